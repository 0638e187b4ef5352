/*
 * Declares an empty abstract base type that response classes can extend.
 */
package com.ixsanor.fpl.network.responsepojos;

public abstract class BasePojo {
}
