/*
 * Robolectric tests of the ManageData screen's export and import buttons, each confirmed with Yes,
 * checking the toast, the result code and the data. The first test makes a customer and settings
 * and exports them, then checks that the Downloads file is a byte copy of the "data" database and
 * that the settings were copied into it. It then changes both, imports, and checks that the old
 * values return and that the main screen's title follows. The second test covers an import with no
 * backup, an import whose backup is a folder, and an export with storage removed.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** ManageData: the database and the settings backed up to Downloads and restored from there. */
@RunWith(RobolectricTestRunner.class)
public class ManageDataTest {

	private Context ctx;
	private SharedPreferences prefs;
	private File backup;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Storage is reported as mounted so export can run; the second test switches it to removed
		// to reach the storage error.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Async tasks run inline on the calling thread, so the copy is done by the time the click
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Every file assertion reads this path in the public Downloads folder.
		backup = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PoolPro_Backup");
	}

	/** Opens ManageData, presses the button and answers Yes. */
	private ManageData press(int button) {
		ManageData m = Robolectric.buildActivity(ManageData.class).setup().get();
		m.findViewById(button).performClick();
		// The buttons only open a confirm dialog, so nothing happens until its positive button is
		// pressed; idling the main looper then runs whatever was posted back, such as the toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return m;
	}

	private int customers(String name) {
		// Opens a new adapter on the "data" database, so the count reflects the file on disk after
		// an import has replaced it.
		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		Cursor c = db.fetchThisLocation(name);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	@Test
	public void backupToDownloadsAndRestoreBringBackTheDataAndTheSettings() throws Exception {
		// The main screen, with Smith chosen, opens ManageData from its menu
		PoolPro main = Robolectric.buildActivity(PoolPro.class).setup().get();
		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		long id = DatabaseTest.createLocation(db, "Smith", "Tampa");
		db.close();
		prefs.edit().putString("defaultLocation", "Smith").commit();
		shadowOf(main).clickMenuItem(R.id.manage_data);
		// Kept so that receiveResult at the end can hand main the same request it made.
		Intent toManageData = shadowOf(main).getNextStartedActivityForResult().intent;
		// The two text settings go through the Preferences screen, while unitsPref is written
		// straight into the shared preferences.
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		((EditTextPreference) settings.findPreference("companyInfo")).setText("ACME Pools");
		((EditTextPreference) settings.findPreference("defaultCCEmail")).setText("office@acme.example");
		prefs.edit().putString("unitsPref", "1").commit();

		ManageData m = press(R.id.exportdbtosdbutton);
		assertEquals(ctx.getString(R.string.exportGood), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		assertTrue(m.isFinishing());
		assertArrayEquals(Files.readAllBytes(ctx.getDatabasePath("data").toPath()), Files.readAllBytes(backup.toPath()));
		// Export also stores the current preferences in the database's settings row, and that is
		// how they travel inside the backup.
		db = new LocationsDbAdapter(ctx, "data").open();
		Cursor c = db.fetchSettings();
		assertEquals("ACME Pools", c.getString(c.getColumnIndexOrThrow("companyInfo")));
		assertEquals("office@acme.example", c.getString(c.getColumnIndexOrThrow("defaultCCEmail")));
		c.close();

		db.deleteLocation(id);
		db.close();
		// The customer and all three settings change after the backup, so only a restore can bring
		// back the earlier values.
		prefs.edit().putString("companyInfo", "Other").putString("defaultCCEmail", "").putString("unitsPref", "0").commit();

		m = press(R.id.importdbfromsdbutton);
		assertEquals(ctx.getString(R.string.importGood), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		assertEquals(1, customers("Smith"));
		assertEquals("ACME Pools", prefs.getString("companyInfo", ""));
		assertEquals("office@acme.example", prefs.getString("defaultCCEmail", ""));
		assertEquals("1", prefs.getString("unitsPref", ""));
		// Back on the main screen, the restored file is the one in use
		shadowOf(main).receiveResult(toManageData, Activity.RESULT_OK, null);
		// The title is rebuilt from defaultLocation when the result arrives, so "Smith" shows only
		// if the restored customer is readable.
		assertEquals(ctx.getString(R.string.currentLocation) + " Smith", main.getTitle().toString());
	}

	@Test
	public void restoreWithoutABackupOrBackupWithoutStorageChangesNothing() {
		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		DatabaseTest.createLocation(db, "Smith", "Tampa");
		db.close();
		prefs.edit().putString("companyInfo", "ACME Pools").commit();

		// With no backup file the toast joins importBad and noFile with ": ", and neither the
		// customer nor the settings change.
		press(R.id.importdbfromsdbutton);
		assertEquals(ctx.getString(R.string.importBad) + ": " + ctx.getString(R.string.noFile), ShadowToast.getTextOfLatestToast());
		assertEquals(1, customers("Smith"));
		assertEquals("ACME Pools", prefs.getString("companyInfo", ""));

		// A backup that cannot be copied (here a folder of that name) leaves the data as it was
		backup.mkdirs();
		press(R.id.importdbfromsdbutton);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(ctx.getString(R.string.importBad)));
		assertEquals(1, customers("Smith"));
		backup.delete();

		// With storage removed, export stops at the storage check: it shows only that toast,
		// writes no file, and keeps the screen open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ManageData m = press(R.id.exportdbtosdbutton);
		assertEquals(ctx.getString(R.string.externalStorage), ShadowToast.getTextOfLatestToast());
		assertFalse(backup.exists());
		assertFalse(m.isFinishing());
	}
}
