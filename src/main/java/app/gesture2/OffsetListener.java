/*
 * A callback that receives a single float offset value.
 */
package app.gesture2;

public interface OffsetListener {
    void onOffset(float offset);
}
