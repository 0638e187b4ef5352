/*
 * Two axis values, vertical and horizontal, for choosing a direction.
 */
package app.gesture2;

public enum Orientation {
    Vertical,
    Horizontal
}
