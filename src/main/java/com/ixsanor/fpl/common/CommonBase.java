/*
 * Empty abstract base class; subclasses inherit no fields or methods from it.
 */
package com.ixsanor.fpl.common;

public abstract class CommonBase {
}
