package consent;

/**
 * Stand-in for the Adobe Mobile Core LoggingMode, under the name the app imports.
 */
public enum LogLevel {
    DEBUG
}
