package com.blogspot.jalsarix.poolpro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Receives a consumable's reminder, armed by ConsumableEdit or BootActivity, and posts a
 * notification with its text for that customer. Tapping it opens the item in ConsumableEdit.
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final String CHANNEL = "reminders";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// The maint row id; cast to int it is the request code for this item's alarm, notification
		// and edit screen alike.
		long rowId = extras.getLong("_id");
		String location = extras.getString("CURRENT_LOC");

		Intent edit = new Intent(context, ConsumableEdit.class);
		edit.putExtra("_id", rowId);
		edit.putExtra("parent_id", extras.getLong("parent_id"));
		edit.putExtra("CURRENT_LOC", location);
		// A receiver has no task of its own, so the edit screen needs FLAG_ACTIVITY_NEW_TASK to
		// start.
		edit.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// One PendingIntent per row id; FLAG_UPDATE_CURRENT puts this alarm's extras into any
		// earlier one for the same item.
		PendingIntent pi = PendingIntent.getActivity(context, (int) rowId, edit, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android O a notification needs a channel; creating it again on every alarm leaves
		// the existing one in place.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.maintReminder), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon).setContentTitle(context.getString(R.string.maintReminder) + ": " + location)
				.setContentText(extras.getString("alarm_message")).setContentIntent(pi).setAutoCancel(true);
		// The row id files each item's notification apart, as it does its alarm.
		nm.notify((int) rowId, builder.build());

		// The reminder has fired, so BootActivity no longer arms it after a reboot.
		ChemicalsDbAdapter mDbHelper = new ChemicalsDbAdapter(context, "data");
		mDbHelper.open();
		mDbHelper.updateReminderFlag(rowId, 0);
		mDbHelper.close();
	}
}
