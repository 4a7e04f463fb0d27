/*
 * Drives the export screens end to end against three customers and four visits, then reads the
 * files written to the public Downloads folder. setUp creates the data with
 * DatabaseTest.createLocation and visit, which inserts a chemicals row straight into the file.
 * select walks from Export_menu to ExportSelect and unticks the third row, so every export there
 * should hold only Adams and Baker. start idles the main looper after an activity's setup, so
 * posted work has run before anything is checked. setUpApp, visit, next and start are also used by
 * the other test classes.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Export_menu -> Export / ExportSelect -> ExportHistory, ExportAllCSV, ExportAllPPMCSV. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ExportTest {

	private Context ctx;
	private LocationsDbAdapter db;
	/**
	 * Kept for the group filter test; Baker's id is only needed inside setUp.
	 */
	private long adams, carter;

	/** Storage mounted, background tasks run at once, and the settings' defaults counted as set. */
	static Context setUpApp() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Storage reads as mounted, so the exports can write to Downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Background tasks run on the calling thread, so an export has finished by the time its
		// click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ctx.getSharedPreferences("_has_set_default_values", 0).edit().putBoolean("_has_set_default_values", true).commit();
		return ctx;
	}

	/** Adds a visit with the given free chlorine; every other column empty or 0. */
	static void visit(Context ctx, long parent, String location, String iso, double fc) {
		// Goes straight to the file rather than through an adapter, so every column of whatever
		// schema the file has at that moment gets a value. DatabaseTest relies on this when it
		// adds a visit before rewinding.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(ctx.getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues v = new ContentValues();
		Cursor c = sql.rawQuery("pragma table_info(chemicals)", null);
		while (c.moveToNext()) {
			// Column 2 of table_info is the declared type, matched by prefix. Blob columns get
			// empty bytes, text columns an empty string, and every other type, such as integer or
			// real, gets 0.
			String type = c.getString(2);
			if (type.startsWith("blob")) v.put(c.getString(1), new byte[0]);
			else if (type.startsWith("text")) v.put(c.getString(1), "");
			else v.put(c.getString(1), 0);
		}
		c.close();
		// Removing _id lets SQLite assign the key rather than inserting 0.
		v.remove("_id");
		v.put("parent_id", parent);
		v.put("location", location);
		v.put("inspection_type", "T");
		v.put("date_add_iso", iso);
		v.put("free_chlorine", fc);
		sql.insert("chemicals", null, v);
		sql.close();
	}

	static Intent next(Activity a) {
		// Each call takes the next started intent from the shadow's queue, so two calls return two
		// different starts.
		return shadowOf(a).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		// Work the activity posted during setup runs here, before the caller looks at its views.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Before
	public void setUp() {
		ctx = setUpApp();
		db = new LocationsDbAdapter(ctx, "data").open();
		adams = DatabaseTest.createLocation(db, "Adams", "Tampa");
		long baker = DatabaseTest.createLocation(db, "Baker", "Miami");
		carter = DatabaseTest.createLocation(db, "Carter", "Ocala");
		// Baker has two visits on different days. Only Adams's and Baker's first-of-May visits
		// fall within the date range set in the history test.
		visit(ctx, adams, "Adams", "2030-05-01 15:00", 2.5);
		visit(ctx, baker, "Baker", "2030-05-01 08:00", 3.0);
		visit(ctx, baker, "Baker", "2030-04-20 10:00", 1.0);
		visit(ctx, carter, "Carter", "2030-05-01 11:00", 4.0);
	}

	/** Opens ExportSelect through the export menu's button and unticks Carter's row. */
	private ExportSelect select(int button) {
		Export_menu menu = start(Export_menu.class, new Intent(ctx, Export_menu.class));
		menu.findViewById(button).performClick();
		Intent i = next(menu);
		// The data export goes through Export, which ticks includeChemicalTest and presses
		// export_history; its result intent then opens ExportSelect. The other buttons start
		// ExportSelect directly.
		if (button == R.id.exportData) {
			Export export = start(Export.class, i);
			export.findViewById(R.id.includeChemicalTest).performClick();
			export.findViewById(R.id.export_history).performClick();
			i = shadowOf(export).getNextStartedActivityForResult().intent;
		}
		ExportSelect select = start(ExportSelect.class, i);
		ListView list = select.getListView();
		// One row per customer. The tall h1000dp screen set on the class lets all three be laid
		// out as children.
		assertEquals(3, list.getChildCount());
		list.getChildAt(2).findViewById(R.id.addressSelect).performClick();
		return select;
	}

	private File download(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
	}

	@Test
	public void historyExportWritesTheCheckedCustomersVisitsOfTheDays() throws Exception {
		// Both dates the same day, picked at 09:30: the visit at 15:00 still counts
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("prefStartDate", "2030-05-01 09:30")
			.putString("prefEndDate", "2030-05-01 09:30").commit();
		ExportSelect select = select(R.id.exportData);
		select.findViewById(R.id.launchExport).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(download("PoolPro_History.xls")));
		HSSFSheet sheet = book.getSheetAt(0);
		// Headings are on row 1 and data starts at row 2, so a last row of 3 means exactly two
		// visits: Adams at 15:00 and Baker at 08:00. Baker's April visit and Carter's visit are
		// left out.
		assertEquals("free_chlorine", sheet.getRow(1).getCell(3).getStringCellValue());
		assertEquals(3, sheet.getLastRowNum());
		assertEquals("Adams", sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals(2.5, sheet.getRow(2).getCell(3).getNumericCellValue(), 0.001);
		assertEquals("Baker", sheet.getRow(3).getCell(0).getStringCellValue());
		assertEquals("2030-05-01 08:00", sheet.getRow(3).getCell(1).getStringCellValue());
		// After writing, the export starts a chooser, which the test reads as the next started
		// intent.
		assertEquals(Intent.ACTION_CHOOSER, next(select).getAction());

		// A group name with an apostrophe still gives a filter that is good SQL
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("defaultGroup", "O'Brien").commit();
		Export export = start(Export.class, new Intent(ctx, Export.class));
		export.findViewById(R.id.export_history).performClick();
		// The filter is taken from the intent Export starts and compiled on its own.
		String filter = shadowOf(export).getNextStartedActivityForResult().intent.getStringExtra("my_filter");
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(ctx.getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// compileStatement throws if the text is not valid SQL, so compiling it is the whole
		// check.
		sql.compileStatement("select _id from locations where " + filter).close();
		sql.close();
	}

	@Test
	public void csvExportsWriteTheCheckedCustomersAndTheirReadings() throws Exception {
		ExportSelect select = select(R.id.exportCustomers);
		select.findViewById(R.id.launchExport).performClick();
		start(ExportAllCSV.class, next(select));
		List<String> lines = Files.readAllLines(download("PoolPro_Customers.csv").toPath());
		// A heading line plus one line each for Adams and Baker; the empty field before the name
		// is lookup_key.
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).startsWith("lookup_key,location,"));
		assertTrue(lines.get(1).startsWith(",Adams,"));
		assertTrue(lines.get(2).startsWith(",Baker,"));

		select = select(R.id.exportPPM);
		select.findViewById(R.id.launchExport).performClick();
		start(ExportAllPPMCSV.class, next(select));
		lines = Files.readAllLines(download("PoolPro_PPM.csv").toPath());
		// A heading plus three visits: Adams's one and both of Baker's, with Baker's April visit
		// on the last line.
		assertEquals(4, lines.size());
		assertTrue(lines.get(1).startsWith("Adams,,2030-05-01 15:00,T,2.5,"));
		assertTrue(lines.get(3).startsWith("Baker,,2030-04-20 10:00,T,1.0,"));

		// Filtered to a group, the customers it hides are not exported
		CustomersTest.set(adams, "cust_group", "Pool");
		CustomersTest.set(carter, "cust_group", "Pool");
		select = select(R.id.exportCustomers);
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("defaultGroup", "Pool").commit();
		shadowOf(select).clickMenuItem(R.id.filter);
		// The filter screen's result is handed back as RESULT_OK. Carter, unticked before the
		// filter was applied, is still exported, and Baker, who is outside the group, is not.
		shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		select.findViewById(R.id.launchExport).performClick();
		start(ExportAllCSV.class, next(select));
		lines = Files.readAllLines(download("PoolPro_Customers.csv").toPath());
		assertEquals(3, lines.size());
		assertTrue(lines.get(1).startsWith(",Adams,"));
		assertTrue(lines.get(2).startsWith(",Carter,"));
	}

	@Test
	public void noCustomerSelectedExportsNothing() {
		ExportSelect select = select(R.id.exportData);
		// With every row unticked, the history export shows the noSelect toast and writes no file.
		select.findViewById(R.id.toggleSelectNone).performClick();
		select.findViewById(R.id.launchExport).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ctx.getString(R.string.noSelect), ShadowToast.getTextOfLatestToast());
		assertTrue(!download("PoolPro_History.xls").exists());

		select = select(R.id.exportCustomers);
		select.findViewById(R.id.toggleSelectNone).performClick();
		select.findViewById(R.id.launchExport).performClick();
		// For the CSV export the toast comes from ExportAllCSV itself, so that screen is still
		// started.
		start(ExportAllCSV.class, next(select));
		assertEquals(ctx.getString(R.string.noSelect), ShadowToast.getTextOfLatestToast());
	}
}
