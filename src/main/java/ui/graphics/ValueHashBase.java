/*
 * Redeclaring hashCode abstract forces each concrete subclass to write its own rather than inherit
 * Object's.
 */
package ui.graphics;

public abstract class ValueHashBase {
    public abstract int hashCode();
}
