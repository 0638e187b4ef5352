/*
 * Exposes two read-only boolean flags bound to the JSON keys blackOutHours and stackingFlag; each
 * stays false when its key is missing.
 */
package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import com.google.gson.annotations.SerializedName;

public class GeneralInfoPacket {
    @SerializedName("blackOutHours")
    private boolean blackOutHours;

    @SerializedName("stackingFlag")
    private boolean stackingFlag;

    public boolean isBlackOutHours() {
        return blackOutHours;
    }

    public boolean isStackingFlag() {
        return stackingFlag;
    }
}
