package app.gesture;

/**
 * Listens for gestures reported by {@link TouchGestureTracker}.
 */
interface TouchGestureListener {
    /**
     * Event fired when a drag in progress updates.
     *
     * @param dx Change in cumulative X coordinate since translation
     *           was last applied.
     * @param dy Change in cumulative Y coordinate since translation
     */
    void onDrag(float dx, float dy);

    /**
     * Event fired when a fling motion is detected.
     *
     * @param startX X start coordinate of velocity event
     * @param startY Y start coordinate of velocity event
     * @param velocityX velocity on X axis
     * @param velocityY velocity on Y axis
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * Event fired when a scaling operation in progress updates.
     *
     * @param scaleFactor Scaling factor to be applied to current
     *                    scale setting
     * @param focusX Cumulative focal point X coordinate of scaling operation
     * @param focusY Cumulative focal point Y coordinate of scaling operation
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
