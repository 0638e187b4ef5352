/*
 * Checked exception that writes its message, and its cause when given, to the error log as soon as
 * it is constructed.
 */
package com.ixsanor.fpl.common;

import android.util.Log;

public class CustomException extends Exception {

    public CustomException(String message, Throwable ex) {
        super(message, ex);
        Log.e("CustomException::", "Messsage::" + message, ex);
    }

    public CustomException(String message) {
        super(message);
        Log.e("CustomException::", "Messsage::" + message);
    }


}
