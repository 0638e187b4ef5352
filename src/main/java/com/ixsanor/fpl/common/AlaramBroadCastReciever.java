/*
 * Hands every received alarm broadcast to FPLApplication's timeout handler, so the application
 * object must be an FPLApplication.
 */
package com.ixsanor.fpl.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlaramBroadCastReciever extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent) {

        ((FPLApplication) context.getApplicationContext()).alarmBroadCastTimeOut(context);

    }

}
