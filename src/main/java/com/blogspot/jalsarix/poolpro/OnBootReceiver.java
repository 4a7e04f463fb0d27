/*
 * Starts BootActivity from the application context on each broadcast received;
 * FLAG_ACTIVITY_NEW_TASK is required when launching from outside an activity.
 */
package com.blogspot.jalsarix.poolpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){
            Context ctx = MyApplication.getAppContext();
            Intent myIntent = new Intent(ctx, BootActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(myIntent);
    }
}
