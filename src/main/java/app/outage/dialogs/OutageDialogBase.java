/*
 * Declares an empty abstract type with no members or behaviour.
 */
package app.outage.dialogs;

public abstract class OutageDialogBase {
}
