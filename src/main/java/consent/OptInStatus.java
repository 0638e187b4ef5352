/*
 * Maps opt-in states to lowercase wire strings; fromString compares each one ignoring case, so
 * "OptedIn" gives OPT_IN, and null or any unmatched text gives UNKNOWN.
 */
package consent;

public enum OptInStatus {
    OPT_IN("optedin"),
    OPT_OUT("optedout"),
    UNKNOWN("optunknown");

    private final String value;

    OptInStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static OptInStatus fromString(String text) {
        for (OptInStatus status : OptInStatus.values()) {
            if (status.value.equalsIgnoreCase(text)) {
                return status;
            }
        }
        return UNKNOWN;
    }

}
