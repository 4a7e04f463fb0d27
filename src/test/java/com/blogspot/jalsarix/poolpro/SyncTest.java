/*
 * Tests that drive the app's sync screens under Robolectric, checking toasts, files in a temporary
 * account folder and rows in the "data" database. Before each test, setUp points the Dropbox
 * client at a fresh folder through "dropbox.root", opens the database and reads the default
 * preferences; the helpers share these fields. Activities are clicked through in the app's order:
 * link on ManualLogon, upload or download on Sync, then ImportList, ImportParms and
 * ImportCustomers. The last test copies the database into the downloads folder and passes results
 * between ImportDataAsk and ImportData by hand.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** ManualLogon's link, Sync's upload and download through the Dropbox stand-in, ImportList -> ImportParms -> ImportCustomers, ImportDataAsk -> ImportData. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SyncTest {

	/**
	 * New and empty for each test, so files uploaded in one test never show up in another.
	 */
	@Rule
	public TemporaryFolder dropbox = new TemporaryFolder();
	private Context ctx;
	private LocationsDbAdapter db;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ctx = ExportTest.setUpApp();
		// DropboxAPI.root() reads this property on each call, so every client made after this line
		// uses the temporary folder.
		System.setProperty("dropbox.root", dropbox.getRoot().getPath());
		db = new LocationsDbAdapter(ctx, "data").open();
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Opens its own read-write connection on the same database file, runs one statement with bound
	 * arguments and closes it, so tests can change rows that the adapter has no method for.
	 */
	private void sql(String sql, Object... args) {
		SQLiteDatabase d = SQLiteDatabase.openDatabase(ctx.getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		d.execSQL(sql, args);
		d.close();
	}

	/** Links the account the way the sign-in returns to ManualLogon. */
	private ManualLogon link() {
		ActivityController<ManualLogon> c = Robolectric.buildActivity(ManualLogon.class,
				new Intent(ctx, ManualLogon.class).putExtra("CALLER", "MANUALS")).setup();
		// The shown session counts the sign-in as successful only after startAuthentication has
		// been called; the pause and resume cycle below stands for coming back from the sign-in
		// page.
		c.get().findViewById(R.id.auth_button).performClick();
		return c.pause().resume().get();
	}

	private Sync sync(int button) {
		Sync s = ExportTest.start(Sync.class, new Intent(ctx, Sync.class));
		s.findViewById(button).performClick();
		// Runs the work that the click queued on the main looper, so toasts and started activities
		// can be read afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		return s;
	}

	private int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Reads the cursor's current row, so the cursor must already sit on a row; it is closed before
	 * the value is returned.
	 */
	private String field(Cursor c, String column) {
		String v = c.getString(c.getColumnIndexOrThrow(column));
		c.close();
		return v;
	}

	/** ImportParms with these choices, then ImportCustomers on the ticks it shows. */
	private void importWith(Intent parms, int... choices) {
		ActivityController<ImportParms> c = Robolectric.buildActivity(ImportParms.class, parms).setup();
		// Clicks happen in the given order, so a later choice in the same radio group replaces an
		// earlier one.
		for (int id : choices) c.get().findViewById(id).performClick();
		c.get().findViewById(R.id.import_button).performClick();
		c.pause();
		ImportCustomers ic = ExportTest.start(ImportCustomers.class, ExportTest.next(c.get()));
		ic.findViewById(R.id.importSelected).performClick();
		// Shows that importSelected ended the customer screen.
		assertTrue(ic.isFinishing());
	}

	@Test
	public void manualLogonLinksUnlinksAndShowsManuals() throws Exception {
		new File(dropbox.getRoot(), "Manuals").mkdirs();
		// A one-byte file, so the manuals listing has one entry named pump.pdf.
		Files.write(new File(dropbox.getRoot(), "Manuals/pump.pdf").toPath(), new byte[] { 1 });
		ManualLogon logon = link();
		assertEquals(ctx.getString(R.string.publicDropBox), ((TextView) logon.findViewById(R.id.logged_in_display)).getText().toString());
		logon.findViewById(R.id.manuals_button).performClick();
		String page = shadowOf((WebView) logon.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("pump.pdf</a>"));

		// A second start finds the token kept by link, so the auth click below unlinks and clears
		// that preference.
		logon = ExportTest.start(ManualLogon.class, new Intent(ctx, ManualLogon.class));
		logon.findViewById(R.id.auth_button).performClick();
		assertNull(prefs.getString(ManualLogon.ACCESS_TOKEN, null));
		logon.findViewById(R.id.manuals_button).performClick();
		assertEquals(ctx.getString(R.string.noAuth), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadThenDownloadAndImportWithEachChoice() {
		long adams = DatabaseTest.createLocation(db, "Adams", "Tampa");
		long baker = DatabaseTest.createLocation(db, "Baker", "Tampa");
		sql("update locations set account = ? where _id = ?", "A1", adams);
		sql("update locations set account = ? where _id = ?", "B2", baker);
		// Adams gets one visit, which the upload carries.
		ExportTest.visit(ctx, adams, "Adams", "2030-05-01 15:00", 2.5);
		link();
		// The device id names the upload folder; with "111" the file lands at 111/datasync.
		prefs.edit().putString("device_id", "111").commit();
		sync(R.id.upload_button);
		assertEquals(ctx.getString(R.string.uploadGood), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dropbox.getRoot(), "111/datasync").isFile());

		// This device then loses Adams and renames Baker; another device downloads
		sql("delete from chemicals where parent_id = ?", adams);
		sql("delete from locations where _id = ?", adams);
		sql("update locations set location = ?, city = ? where _id = ?", "Baker Pool", "Old", baker);
		DatabaseTest.createLocation(db, "Zed", "Ocala");
		// Downloading as device 222 finds device 111's folder and records one import row for it,
		// not yet processed.
		prefs.edit().putString("device_id", "222").commit();
		Sync s = sync(R.id.download_button);
		Cursor files = db.fetchAllFilesImport();
		assertEquals(1, files.getCount());
		files.moveToFirst();
		assertEquals("111", files.getString(files.getColumnIndexOrThrow("phonenumber")));
		assertEquals("N", field(files, "processed"));

		ImportList list = ExportTest.start(ImportList.class, ExportTest.next(s));
		ListView lv = list.getListView();
		assertEquals("111", ((TextView) lv.getChildAt(0).findViewById(R.id.text1)).getText().toString());
		// Clicking the first row gives the intent for ImportParms; that same intent is reused for
		// all three imports below.
		lv.performItemClick(lv.getChildAt(0), 0, lv.getAdapter().getItemId(0));
		Intent parms = ExportTest.next(list);

		// By account, new only: Adams comes back with his visit, Baker Pool (B2) stays as it is
		importWith(parms, R.id.radioSyncAccount, R.id.radioNew, R.id.radioChemNew);
		// Exactly one chemical row: the visit came back with Adams.
		assertEquals(1, count(new ChemicalsDbAdapter(ctx, "data").open().fetchAllChemicals(
				db.fetchThisLocation("Adams").getLong(0))));
		assertEquals("Old", field(db.fetchThisLocation("Baker Pool"), "city"));
		Cursor done = db.fetchFilesImport(lv.getAdapter().getItemId(0));
		assertEquals("Y", field(done, "processed"));

		// By account, update: Baker Pool becomes Baker of Tampa again; no visit twice
		importWith(parms, R.id.radioNewUpdate);
		assertEquals("Tampa", field(db.fetchThisLocation("Baker"), "city"));
		assertEquals(0, count(db.fetchThisLocation("Baker Pool")));
		assertEquals(1, count(new ChemicalsDbAdapter(ctx, "data").open().fetchAllChemicals(
				db.fetchThisLocation("Adams").getLong(0))));

		// By name, replace: only the other device's customers remain
		importWith(parms, R.id.radioSyncLocation, R.id.radioReplace, R.id.radioChemNothing);
		assertEquals(0, count(db.fetchThisLocation("Zed")));
		assertEquals(2, count(db.fetchAllLocations("location")));
	}

	@Test
	public void unlinkedOrEmptyAccountTransfersNothing() {
		// Nothing has been linked yet, so the upload is refused with noAuth.
		sync(R.id.upload_button);
		assertEquals(ctx.getString(R.string.noAuth), ShadowToast.getTextOfLatestToast());
		link();
		prefs.edit().putString("device_id", "111").commit();
		// The account is linked but its folder is empty: a directoryEmpty toast, no next activity
		// and no import row.
		Sync s = sync(R.id.download_button);
		assertEquals(ctx.getString(R.string.directoryEmpty), ShadowToast.getTextOfLatestToast());
		assertNull(ExportTest.next(s));
		assertEquals(0, count(db.fetchAllFilesImport()));
	}

	@Test
	public void freeEditionDataIsImported() throws Exception {
		long free = DatabaseTest.createLocation(db, "Free", "Tampa");
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		// The adapter is closed before the database file is copied and reopened after the import.
		db.close();
		FileUtil.copyFile(ctx.getDatabasePath("data"), new File(downloads, "PoolPro_Backup"));
		// Free is deleted after the backup, so finding it at the end proves the import brought it
		// back.
		sql("delete from locations where _id = ?", free);

		ActivityController<ImportDataAsk> c = Robolectric.buildActivity(ImportDataAsk.class).setup();
		// Confirms the dialog that ImportDataAsk shows on start.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent export = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		assertEquals(ctx.getString(R.string.trialIntent), export.getAction());
		// Feeding RESULT_OK back to ImportDataAsk makes it start ImportData for a result.
		shadowOf(c.get()).receiveResult(export, Activity.RESULT_OK, null);
		Intent importData = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		ImportData data = Robolectric.buildActivity(ImportData.class, importData).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(data).getResultCode());
		shadowOf(c.get()).receiveResult(importData, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
		// The import leaves "n/a" as the default location.
		assertEquals("n/a", prefs.getString("defaultLocation", ""));
		db = new LocationsDbAdapter(ctx, "data").open();
		assertEquals(1, count(db.fetchThisLocation("Free")));
	}
}
