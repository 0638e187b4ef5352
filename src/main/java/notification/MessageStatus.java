/*
 * Four statuses a message can hold: received, queued, opened or dismissed.
 */
package notification;

public enum MessageStatus {
    RECEIVED,
    QUEUED,
    OPENED,
    DISMISSED
}
