/*
 * Three states a preference can be in: SET, PENDING or NONE.
 */
package consent;

public enum PreferenceState {

    SET,
    PENDING,
    NONE
}
