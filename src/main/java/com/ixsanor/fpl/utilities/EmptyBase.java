/*
 * An abstract class with no fields or methods, holding no state.
 */
package com.ixsanor.fpl.utilities;

public abstract class EmptyBase {
}
