/*
 * Re-arms the reminders that ChemicalsDbAdapter.fetchAlarmPending returns, then finishes without
 * showing anything. For each row it looks up the customer's name through LocationsDbAdapter and
 * builds the extras that AlarmReceiver reads. It then sets an RTC_WAKEUP alarm at the row's
 * reminder_date_iso. Both adapters are opened before the loop and closed after it.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Started by OnBootReceiver after a reboot, which clears all alarms: arms each pending consumable
 * reminder again, the way ConsumableEdit arms one, then finishes.
 */
public class BootActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChemicalsDbAdapter mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		LocationsDbAdapter mDbHelper2 = new LocationsDbAdapter(this, "data");
		mDbHelper2.open();
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Cursor maint = mDbHelper.fetchAlarmPending();
		while (maint.moveToNext()) {
			long rowId = maint.getLong(maint.getColumnIndexOrThrow("_id"));
			long parentId = maint.getLong(maint.getColumnIndexOrThrow("parent_id"));
			// Stays null when fetchLocation returns no rows; the cursor is read only when it has
			// rows.
			String location = null;
			Cursor c = mDbHelper2.fetchLocation(parentId);
			if (c.getCount() > 0) {
				location = c.getString(c.getColumnIndexOrThrow("location"));
			}
			c.close();
			Intent intent = new Intent(this, AlarmReceiver.class);
			intent.putExtra("alarm_message", maint.getString(maint.getColumnIndexOrThrow("reminder_text")));
			intent.putExtra("_id", rowId);
			intent.putExtra("CURRENT_LOC", location);
			intent.putExtra("parent_id", parentId);
			intent.putExtra("my_time", millis(maint.getString(maint.getColumnIndexOrThrow("next_replace_iso"))));
			// The row id as request code keeps each item's alarm apart, and FLAG_UPDATE_CURRENT
			// replaces the extras of an alarm already armed for the same row.
			PendingIntent sender = PendingIntent.getBroadcast(this, (int) rowId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.set(AlarmManager.RTC_WAKEUP, millis(maint.getString(maint.getColumnIndexOrThrow("reminder_date_iso"))), sender);
		}
		maint.close();
		mDbHelper2.close();
		mDbHelper.close();
		finish();
	}

	/** The stored "yyyy-MM-dd HH:mm" time in milliseconds; now when it does not parse. */
	private long millis(String dateISO) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(dateISO).getTime();
		} catch (ParseException e) {
			// A time that does not parse falls back to the current time, so AlarmManager fires
			// that reminder right away.
			return System.currentTimeMillis();
		}
	}
}
