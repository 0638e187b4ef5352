package pushmodel;

/**
 * The push message options that MFPPush.loadMessageOptions reads from the push preferences with
 * Gson. No option is read from it.
 */
public class MessageOptions {
}
