package com.blogspot.jalsarix.poolpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Placeholder until the receiver is written (issue 3).
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
