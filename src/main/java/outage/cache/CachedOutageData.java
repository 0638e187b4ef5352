package outage.cache;

/**
 * The last status reply of one account, kept in storm mode with the time it was stored.
 */
public class CachedOutageData {

    /**
     * The status reply as JSON text.
     */
    private String worsePacket;
    /**
     * When the reply was stored, in milliseconds since the epoch.
     */
    private long timestamp;

    public String getWorsePacket() {
        return worsePacket;
    }

    public void setWorsePacket(String worsePacket) {
        this.worsePacket = worsePacket;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
