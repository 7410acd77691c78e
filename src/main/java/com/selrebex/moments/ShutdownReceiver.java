/*
 * Saves the accumulated usage time through UsageTracker when the device shuts down, including a
 * vendor quick-boot power-off broadcast that some devices send instead of the standard action.
 */
package com.selrebex.moments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrebex.moments.usage.UsageTracker;

public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action.equals(Intent.ACTION_SHUTDOWN) || action.equals("com.htc.intent.action.QUICKBOOT_POWEROFF")) {

            // save
            UsageTracker.saveUsageTime(context);
        }

    }
}
