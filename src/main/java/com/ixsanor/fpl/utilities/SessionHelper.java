package com.ixsanor.fpl.utilities;

import android.content.Context;

/**
 * Reads the signed-in session.
 */
public abstract class SessionHelper {

    /**
     * The session token of the signed-in user, empty when signed out.
     */
    public static String getSession(Context context) {
        return AppWidePreferences.getJwtToken(context);
    }
}
