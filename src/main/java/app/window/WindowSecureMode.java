package app.window;

/** An enum that represents all the possible states of the secure window flag. */
public enum WindowSecureMode {

    /** A secure mode that indicates the state for the secure window flag should be inherited from somewhere else. */
    Inherit,

    /** A secure mode that indicates the state for the secure window flag should be on. */
    SecureOn,

    /** A secure mode that indicates the state for the secure window flag should be off. */
    SecureOff
}
