/*
 * Records how many items were dropped and why. Instances are made through a Builder whose defaults
 * are a count of 0 and REASON_UNKNOWN. Each Reason constant carries a fixed integer code from 0 to
 * 6, exposed through the ReasonCode interface.
 */
package prinonex;

import codes.ReasonCode;

public final class DropInfo {
    public  static enum  Reason implements ReasonCode{
      REASON_UNKNOWN(0),
      MESSAGE_TOO_OLD(1),
      CACHE_FULL(2),
      PAYLOAD_TOO_BIG(3),
      MAX_RETRIES_REACHED(4),
      INVALID_PAYLOD(5),
      SERVER_ERROR(6);

      private final int code;

        Reason(int code) {
            this.code = code;
        }

        @Override
        public int getCode(){
            return code;
        }
    }

    private final long count;
    private final Reason reason;

    /**
     * DEFAULT holds an instance built with the builder defaults: count 0 and REASON_UNKNOWN.
     */
    private static final DropInfo DEFAULT = new Builder().build();

    /**
     * The constructor and the Builder constructor are package-private, so code outside prinonex
     * gets instances only through builder().
     */
    DropInfo(long count, Reason reason) {
        this.count = count;
        this.reason = reason;
    }

    public static Builder builder() {
        return new Builder();
    }

    public final static class Builder {

        private long count = 0;
        private Reason reason = Reason.REASON_UNKNOWN;

        Builder() {
        }

        public DropInfo build() {
            return new DropInfo(count, reason);
        }

        /**
         * Sets the count of specific drop reason
         */
        public Builder setCount(long count) {
            // No range check is made, so a negative count is stored as given.
            this.count = count;
            return this;
        }

        /**
         * Sets the reason of a specific drop reason.
         */
        public Builder setReason(Reason reason) {
            this.reason = reason;
            return this;
        }

    }

    public long getCount() {
        return this.count;
    }

    public Reason getReason() {
        return this.reason;
    }
}
