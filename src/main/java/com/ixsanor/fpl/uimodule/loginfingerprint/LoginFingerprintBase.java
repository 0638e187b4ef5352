/*
 * Empty abstract class with no members, so subclasses gain nothing by extending it.
 */
package com.ixsanor.fpl.uimodule.loginfingerprint;

public abstract class LoginFingerprintBase {
}
