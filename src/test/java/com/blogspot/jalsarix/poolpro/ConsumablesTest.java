/*
 * Checks the consumables, history and photo screens, each reached by tapping the first customer in
 * a Locations mode, and the reminder chain through OnBootReceiver, BootActivity and AlarmReceiver.
 * setUp makes two customers so that Locations shows a list rather than opening one screen
 * directly. It keeps the first customer's id for maintenance rows and assertions. Tests build the
 * next activity from the intent Locations asked for, drive its views and dialogs, and then check
 * rows, alarms, notifications and result extras.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A customer's consumables with their reminders, history and photos, each opened from Locations. */
@RunWith(RobolectricTestRunner.class)
public class ConsumablesTest {

	Application app;
	LocationsDbAdapter db;
	ChemicalsDbAdapter chem;
	/**
	 * Id of the first customer; each maintenance row and parent_id assertion uses it.
	 */
	long ann;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new LocationsDbAdapter(app, "data").open();
		chem = new ChemicalsDbAdapter(app, "data").open();
		ann = DatabaseTest.createLocation(db, "Ann", "Tampa");
		// A second customer keeps Locations in list mode, since a single customer is opened
		// directly.
		DatabaseTest.createLocation(db, "Bob", "Tampa");
	}

	@After
	public void tearDown() {
		chem.close();
		db.close();
	}

	/** Opens a mode of Locations, taps Ann and returns the screen it asked for. */
	private ShadowActivity.IntentForResult open(String mode) {
		Activity list = CustomersTest.locations(mode);
		CustomersTest.tap(list, 0);
		// The for-result record keeps the intent, so a test can build the screen from it and later
		// hand a result back for it.
		return shadowOf(list).getNextStartedActivityForResult();
	}

	private static boolean back(Activity a) {
		// Returns onKeyDown's own result, so callers can assert that back was handled.
		return a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private long maint(String item, int reminder) {
		// The reminder argument is stored as the row's reminder flag. The message is "Replace "
		// plus the item, which the alarm tests read back as alarm_message.
		return chem.createMaint(ann, item, "", "2030-01-01 09:00", "", "2030-02-01 09:00", "", "2030-01-15 08:30", reminder, "Replace " + item);
	}

	@Test
	public void consumablesListAddEditAndDelete() {
		long filter = maint("Filter", 0);
		Activity a = Robolectric.buildActivity(Consumables.class, open("CONSUMABLES").intent).setup().get();
		ListView list = ((Consumables) a).getListView();
		// Only the Filter row exists at this point.
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(a).clickMenuItem(R.id.add);
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		Activity e = Robolectric.buildActivity(ConsumableEdit.class, add.intent).setup().get();
		((EditText) e.findViewById(R.id.editMaintItem)).setText("Pump");
		((EditText) e.findViewById(R.id.editReminder)).setText("Check pump");
		// The reminder button shows the date and time pickers, and the loop answers each one
		// shown. The date picker's month is zero-based, so month 2 is March and the row stores
		// "2030-03-01 10:15".
		e.findViewById(R.id.setReminder).performClick();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof TimePickerDialog) {
				((TimePickerDialog) d).updateTime(10, 15);
			} else {
				((DatePickerDialog) d).updateDate(2030, 2, 1);
			}
			((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the work posted by the OK click run before the next
			// dialog is handled.
			shadowOf(Looper.getMainLooper()).idle();
		}
		e.findViewById(R.id.confirm).performClick();
		assertTrue(e.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getNextScheduledAlarm();
		// GregorianCalendar(2030, 2, 1, 10, 15) is 1 March 2030 at 10:15 in the local time zone,
		// the same instant the pickers were set to.
		assertEquals(new java.util.GregorianCalendar(2030, 2, 1, 10, 15).getTimeInMillis(), alarm.getTriggerAtMs());
		Intent set = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), set.getComponent().getClassName());
		assertEquals("Check pump", set.getStringExtra("alarm_message"));
		// The new row's id is only known from the alarm intent, so it is read from there.
		long pump = set.getLongExtra("_id", 0);
		assertEquals("Ann", set.getStringExtra("CURRENT_LOC"));
		assertEquals(ann, set.getLongExtra("parent_id", 0));
		assertTrue(set.getLongExtra("my_time", 0) > 0);
		Cursor c = chem.fetchMaint(pump);
		assertEquals("Pump", c.getString(c.getColumnIndexOrThrow("item")));
		assertEquals("2030-03-01 10:15", c.getString(c.getColumnIndexOrThrow("reminder_date_iso")));
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow("reminder")));
		c.close();
		// Handing the editor's result back makes the list requery, giving two rows.
		shadowOf(a).receiveResult(add.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// The new Pump row is listed first, which puts Filter at position 1 for the click and
		// delete below.
		assertEquals("Pump", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());

		list.performItemClick(null, 1, filter);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(filter, edit.getLongExtra("_id", 0));

		// Menu item 2 is the context action that this test expects to remove the Filter row.
		a.onContextItemSelected(new RoboMenuItem(2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 1, filter);
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, chem.fetchMaint(filter).getCount());

		assertTrue(back(a));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The back result carries the activityType that Locations gave this mode.
		assertEquals("EDIT", shadowOf(a).getResultIntent().getStringExtra("activityType"));
		// Pump, replaced today, is older than a cutoff in 2100
		assertEquals(1, chem.deleteMaintOlderThan("2100-01-01 00:00"));
	}

	@Test
	public void consumableNeedsAName() {
		// An explicit _id of 0 with a parent id; the test expects nothing to be stored for it.
		Intent i = new Intent(app, ConsumableEdit.class).putExtra("_id", 0L).putExtra("parent_id", ann).putExtra("CURRENT_LOC", "Ann");
		ActivityController<ConsumableEdit> c = Robolectric.buildActivity(ConsumableEdit.class, i).setup();
		Activity e = c.get();
		((EditText) e.findViewById(R.id.editMaintItem)).setText("  ");
		e.findViewById(R.id.confirm).performClick();
		assertEquals(e.getString(R.string.itemNotBlank), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(back(e));
		// The blank name blocks back as well, so the editor stays open.
		assertFalse(e.isFinishing());
		// Leaving by Home does not store the blank item either
		c.pause().saveInstanceState(new Bundle()).stop();
		assertEquals(0, chem.fetchAllMaint(ann).getCount());
	}

	@Test
	public void reminderNotifiesAndIsArmedAgainAfterBoot() {
		// Only Filter has its reminder flag set, so only Filter is armed again after boot.
		long filter = maint("Filter", 1);
		maint("Pump", 0);
		// The boot receiver starts BootActivity, which arms the alarms and finishes itself during
		// setup.
		new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
		Activity boot = Robolectric.buildActivity(BootActivity.class, started).setup().get();
		assertTrue(boot.isFinishing());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
		// Exactly one alarm: the Pump row, with flag 0, is skipped.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
		assertEquals("Replace Filter", fired.getStringExtra("alarm_message"));
		assertEquals("Ann", fired.getStringExtra("CURRENT_LOC"));
		assertEquals(filter, fired.getLongExtra("_id", 0));

		new AlarmReceiver().onReceive(app, fired);
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// The notification id is the maintenance row id cast to int.
		Notification n = shadowOf(nm).getNotification((int) filter);
		assertEquals("Replace Filter", shadowOf(n).getContentText());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ConsumableEdit.class.getName(), tap.getComponent().getClassName());
		assertEquals(filter, tap.getLongExtra("_id", 0));
		assertEquals(ann, tap.getLongExtra("parent_id", 0));
		// A fired reminder is not armed again.
		Cursor pending = chem.fetchAlarmPending();
		assertEquals(0, pending.getCount());
		pending.close();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp")
	public void historyFollowsTheSanitizer() {
		// The history columns depend on the customer's sanitizer value, set straight in the table.
		CustomersTest.set(ann, "sanitizer", "B");
		byte[] b = new byte[0];
		String[] t = new String[42];
		java.util.Arrays.fill(t, "");
		// Only two readings are given, 3.5 and 7.4. The -1 values are shown as the notEntered
		// text, and the 42 extra strings are all empty.
		chem.createChemical(ann, "Ann", "Jan 1, 2030", "2030-01-01 09:00", -1, -1, -1, 3.5f, -1, "", -1, 7.4f, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				b, b, b, b, b, "", "", -1, -1, -1, "", "", "", "", "", "", "", "", -1, t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7], t[8], t[9], t[10], t[11], t[12],
				t[13], t[14], t[15], t[16], t[17], t[18], t[19], t[20], t[21], t[22], t[23], t[24], t[25], t[26], t[27], t[28], t[29], t[30], t[31], t[32], t[33],
				t[34], t[35], t[36], t[37], t[38], t[39], t[40], t[41], "", -1, -1, -1, -1, "T");
		ShadowActivity.IntentForResult history = open("SHOW_HISTORY");
		Activity a = Robolectric.buildActivity(History.class, history.intent).setup().get();
		ListView list = ((History) a).getListView();
		shadowOf(list).populateItems();
		TextView[] row = new TextView[4];
		int[] ids = { R.id.text1, R.id.text2, R.id.text3, R.id.text4 };
		for (int i = 0; i < 4; i++) {
			// The first row's first four cells.
			row[i] = (TextView) list.getChildAt(0).findViewById(ids[i]);
		}
		assertEquals("Jan 1, 2030", row[0].getText().toString());
		assertEquals("3.5", row[1].getText().toString());
		assertEquals("7.4", row[2].getText().toString());
		assertEquals(a.getString(R.string.notEntered), row[3].getText().toString());
		// This layout has no text6 cell, so this sanitizer shows fewer columns than the chlorine
		// layout below.
		assertNull(list.getChildAt(0).findViewById(R.id.text6));

		// Chlorine's eight columns at 360 dp: "Not entered" breaks only between its words
		CustomersTest.set(ann, "sanitizer", "C");
		Activity c = Robolectric.buildActivity(History.class, open("SHOW_HISTORY").intent).setup().get();
		ListView rows = ((History) c).getListView();
		shadowOf(rows).populateItems();
		View line = rows.getChildAt(0);
		// The row is measured at the 360 dp screen width, exactly, with free height, and then laid
		// out, so that getLayout() holds real line breaks.
		line.measure(View.MeasureSpec.makeMeasureSpec(c.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		line.layout(0, 0, line.getMeasuredWidth(), line.getMeasuredHeight());
		TextView fc = (TextView) line.findViewById(R.id.text2);
		assertEquals(c.getString(R.string.notEntered), fc.getText().toString());
		// Each wrapped line must start just after a space, so no word is split across lines.
		for (int i = 1; i < fc.getLayout().getLineCount(); i++) {
			assertEquals(' ', fc.getText().charAt(fc.getLayout().getLineStart(i) - 1));
		}

		// Back is pressed on the first History screen.
		back(a);
		assertEquals("EDIT", shadowOf(a).getResultIntent().getStringExtra("activityType"));
	}

	@Test
	public void photosGoToTheCustomersFolder() {
		ShadowActivity.IntentForResult photo = open("PHOTO");
		Activity a = Robolectric.buildActivity(TakePhoto.class, photo.intent).setup().get();
		// Drops anything started during setup, so the next read is the camera intent.
		shadowOf(a).clearNextStartedActivities();
		// Photos are expected under the app's external Pictures folder, in a folder named after
		// the customer.
		File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Ann");
		a.findViewById(R.id.beforePicture).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(new File(folder, "before.jpg").getPath(), ((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Another picture needs a name.
		a.findViewById(R.id.anyPicture).performClick();
		// With the name field empty, no camera intent is started.
		assertNull(shadowOf(a).getNextStartedActivity());
		((EditText) a.findViewById(R.id.newFileName)).setText("pump");
		a.findViewById(R.id.anyPicture).performClick();
		assertEquals(new File(folder, "pump.jpg").getPath(), ((android.net.Uri) shadowOf(a).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		back(a);
		assertEquals("PHOTO", shadowOf(a).getResultIntent().getStringExtra("activityType"));

		// From ChemicalEdit (no activityType) no ids go back.
		Intent fromChemicals = new Intent(app, TakePhoto.class).putExtra("CURRENT_LOC", "Ann").putExtra("_id", ann);
		Activity b = Robolectric.buildActivity(TakePhoto.class, fromChemicals).setup().get();
		back(b);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// The result code is OK but no result intent is set.
		assertNull(shadowOf(b).getResultIntent());
	}
}
