package com.ixsanor.fpl.network.responsepojos.resworsepojos;

import H4.c_2;

/**
 * Read-only flags. Both read false unless filled in.
 */
public class GeneralInfoPacket {
    @c_2("blackOutHours")
    private boolean blackOutHours;

    @c_2("stackingFlag")
    private boolean stackingFlag;

    public boolean isBlackOutHours() {
        return blackOutHours;
    }

    public boolean isStackingFlag() {
        return stackingFlag;
    }
}
