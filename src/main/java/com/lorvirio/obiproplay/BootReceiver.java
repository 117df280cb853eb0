package com.lorvirio.obiproplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the launcher screen when the device has booted, if auto boot was set to yes in the
 * settings.
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && "setyes".equals(context.getSharedPreferences("setautobootoption", 0).getString("currentbootornot", ""))) {
            context.startActivity(new Intent(context, InstructionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
