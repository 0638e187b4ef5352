/*
 * Turns a stream of MotionEvents into drag, fling and scale callbacks on one TouchGestureListener.
 * Each event passed to onTouchEvent goes first to a ScaleGestureDetector, whose pinch updates
 * become onScale calls, and then to handleTouchEvent, which follows a single active pointer. A
 * drag begins once that pointer has moved at least the touch slop from where it went down, and
 * each later move then reports its delta. When the pointer lifts, a VelocityTracker fed during the
 * drag decides whether to report a fling. The pointer ID and index, the last position and the drag
 * flag carry over between events, so the tracker relies on events arriving in down, move, up
 * order.
 */
package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Simple utility class to interpret multi-touch events as gestures.
 */
class TouchGestureTracker {

    private final ScaleGestureDetector scaleDetector;
    /**
     * ID of the pointer used to track fling gestures.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Index of activePointerId within the most recent event, recomputed after every event;
     * pointerX and pointerY read coordinates at this index.
     */
    private int activePointerIndex = 0;
    /**
     * Position last reported to the listener, or the touch-down position before a drag starts;
     * move deltas are measured from here.
     */
    private float lastX;
    private float lastY;
    /**
     * Obtained on each ACTION_DOWN, then recycled and set to null on up or cancel, so it is null
     * between gestures.
     */
    private VelocityTracker velocityTracker;
    /**
     * Both thresholds come from ViewConfiguration, already scaled for the device's screen density.
     */
    private final float minFlingVelocity;
    private final float touchSlop;
    private boolean dragStarted;
    private TouchGestureListener listener;

    /**
     *
     * @param context Context used to retrieve application configuration
     *                info for touch events, etc.
     * @param listener Listener that will be called
     *                 when an interpret gesture is recognised.
     */
    TouchGestureTracker(Context context, TouchGestureListener listener) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        touchSlop = vc.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();

                // A NaN or infinite factor is dropped, and returning false tells the detector this
                // update was not consumed.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }

                TouchGestureTracker.this.listener.onScale(factor, detector.getFocusX(), detector.getFocusY());

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to report onScale calls for this gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        // Create our ScaleGestureDetector
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * If reading at activePointerIndex throws, this falls back to the event's first pointer
     * instead of failing.
     */
    private float pointerX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float pointerY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        // Masking removes the pointer-index bits, so secondary-pointer actions such as
        // ACTION_POINTER_UP match their case labels.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                lastX = pointerX(ev);
                lastY = pointerY(ev);
                dragStarted = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Find the index of the active pointer and fetch its position
                float currentX = pointerX(ev);
                float currentY = pointerY(ev);

                float dx = currentX - lastX;
                float dy = currentY - lastY;

                if (!dragStarted) {
                    // lastX and lastY stay at the down position until the drag starts, so slop is
                    // measured from there. A move of (3, 4) gives distance 5, which starts no drag
                    // if touchSlop is 8. Once set, the flag stays true until the next ACTION_DOWN.
                    dragStarted = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }

                if (dragStarted) {
                    listener.onDrag(dx, dy);
                    lastX = currentX;
                    lastY = currentY;

                    // Apart from the down event, only moves made after the drag starts are added,
                    // so the slop phase does not affect the velocity.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (dragStarted && velocityTracker != null) {
                    lastX = pointerX(ev);
                    lastY = pointerY(ev);
                    // The up event is added before computing so the release position counts toward
                    // the velocity.
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = velocityTracker.getXVelocity();
                    float yVelocity = velocityTracker.getYVelocity();
                    // The faster axis decides. Velocities (-300, 1200) give speed 1200, which is
                    // compared with minFlingVelocity. The listener then receives the negated
                    // values (300, -1200).
                    float speed = Math.max(Math.abs(xVelocity), Math.abs(yVelocity));
                    if (speed >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, -xVelocity, -yVelocity);
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Extracts which pointer index is lifting from the action's high bits.
                int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == activePointerId) {
                    // When the active pointer lifts, tracking switches to the other of the first
                    // two pointers and restarts from its position, so the next drag delta does not
                    // jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                    activePointerId = ev.getPointerId(newPointerIndex);
                    lastX = ev.getX(newPointerIndex);
                    lastY = ev.getY(newPointerIndex);
                }
                break;
        }

        // With no active pointer, pointer ID 0 is looked up instead; if that ID is absent, the
        // index can be -1.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        return true;
    }

    /**
     * Stays true from the moment movement passes the slop until the next ACTION_DOWN; up and
     * cancel leave it unchanged.
     */
    public boolean isDragging() {
        return dragStarted;
    }

    /**
     * @return whether a scale gesture is in progress.
     */
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * @param ev {@link android.view.MotionEvent} to interpret
     * @return true if the event is handled and no more needs to be done.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The scale detector sees every event, including the ones the drag logic handles, so a
            // pinch can also produce drag deltas from the active pointer.
            scaleDetector.onTouchEvent(ev);
            return handleTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            // Treat events with invalid pointer data as handled
            return true;
        }
    }
}
