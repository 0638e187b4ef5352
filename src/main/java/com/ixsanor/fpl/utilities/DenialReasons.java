package com.ixsanor.fpl.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Default texts of the payment extension denial codes, keyed "denialReasonCode_" + code; the
 * mobile texts may replace them. Code 7105 is the general denial.
 */
public abstract class DenialReasons {

    /**
     * The default text of each known denial code.
     */
    public static final Map<String, String> DENIAL_REASONS_LIST = new HashMap<>();

    static {
        DENIAL_REASONS_LIST.put("denialReasonCode_7000", "A payment extension could not be set up right now. Please try again later.");
        DENIAL_REASONS_LIST.put("denialReasonCode_7065", "This account already has a payment extension in place.");
        DENIAL_REASONS_LIST.put("denialReasonCode_7080", "The amount due on this account cannot be extended.");
        DENIAL_REASONS_LIST.put("denialReasonCode_7090", "This account has reached the number of payment extensions allowed.");
        DENIAL_REASONS_LIST.put("denialReasonCode_7095", "The due date on this account is too close for a payment extension.");
        DENIAL_REASONS_LIST.put("denialReasonCode_7105", "This account is not eligible for a payment extension.");
    }
}
