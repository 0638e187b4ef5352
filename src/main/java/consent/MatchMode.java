/*
 * Enumerates two matching modes, LAST_SET and ANY, with no fields or behaviour.
 */
package consent;

public enum MatchMode {
    LAST_SET,
    ANY,
}
