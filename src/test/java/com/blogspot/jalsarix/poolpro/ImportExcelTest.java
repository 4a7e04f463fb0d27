/*
 * Writes .xls sheets with Apache POI to Downloads under PoolPro.ExcelImport and runs the import
 * the way the Sync screen starts it. Customers are then checked by name through
 * LocationsDbAdapter. writeSheet lays the cells out, runImport goes through Sync to
 * ImportExcelCustomers, and customer asserts exactly one match before returning its cursor. The
 * tests cover volumes in imperial units, name-only rows, an import that outlives its screen, a
 * wrong version or missing file, and the sheet the app itself provides.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Sync's Excel buttons -> ImportExcelCustomers reading CustomerImport_v2.6.2.xls from Downloads. */
@RunWith(RobolectricTestRunner.class)
public class ImportExcelTest {

	private Context ctx;
	private File sheetFile;
	private LocationsDbAdapter db;

	@Before
	public void setUp() {
		ctx = ExportTest.setUpApp();
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The folder is created so that writeSheet can write its file there.
		downloads.mkdirs();
		sheetFile = new File(downloads, PoolPro.ExcelImport);
		db = new LocationsDbAdapter(ctx, "data").open();
	}

	/** A1 the version, row 3 the defaults, rows 4-5 headings, then one customer a row from row 6. */
	private void writeSheet(String version, Object[]... customers) throws Exception {
		// Each customer array holds pairs of column index and value. For example, { 1, "Brown" }
		// puts "Brown" in column B of that row; strings become text cells and any other Number
		// becomes a numeric cell.
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue(version);
		// F3 holds "RESIDENTIAL", which the imported customer's type reads back as "Residential".
		sheet.createRow(2).createCell(5).setCellValue("RESIDENTIAL");
		sheet.createRow(3).createCell(1).setCellValue("location");
		for (int r = 0; r < customers.length; r++) {
			// Index 5 is the sheet's row 6, so the first customer sits on row 6.
			HSSFRow row = sheet.createRow(5 + r);
			for (int i = 0; i < customers[r].length; i += 2) {
				Object v = customers[r][i + 1];
				if (v instanceof String) row.createCell((Integer) customers[r][i]).setCellValue((String) v);
				else row.createCell((Integer) customers[r][i]).setCellValue(((Number) v).doubleValue());
			}
		}
		FileOutputStream out = new FileOutputStream(sheetFile);
		book.write(out);
		out.close();
	}

	/** The import as Sync's import_excel_button starts it. */
	private ImportExcelCustomers runImport() {
		Sync sync = ExportTest.start(Sync.class, new Intent(ctx, Sync.class));
		sync.findViewById(R.id.import_excel_button).performClick();
		return ExportTest.start(ImportExcelCustomers.class, ExportTest.next(sync));
	}

	private Cursor customer(String name) {
		Cursor c = db.fetchThisLocation(name);
		assertEquals(name, 1, c.getCount());
		return c;
	}

	private static double get(Cursor c, String column) {
		return c.getDouble(c.getColumnIndexOrThrow(column));
	}

	@Test
	public void sheetRowsBecomeCustomersWithTheirVolumes() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("unitsPref", "2").commit();
		// An existing customer is there before the import; the toast still counts only the 2
		// imported rows, and the list shows only those.
		DatabaseTest.createLocation(db, "Earlier", "Tampa");
		writeSheet("2.6.2",
				new Object[] { 0, 1, 1, "SMITH POOL", 28, 20, 29, 40, 30, 3, 31, 6, 32, 1000, 69, 650, 70, 40, 71, 3 },
				new Object[] { 0, 2, 1, "Jones", 28, 10, 29, 20, 30, 4, 31, 4 },
				new Object[] { 0, 3, 2, "Contact without a name" });
		ImportExcelCustomers activity = runImport();

		// The third row has no name in column B, so it is not counted as an added customer.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(ctx.getString(R.string.locationsAdded) + ": 2\n"
				+ ctx.getString(R.string.locationsDuplicated) + ": 0"));
		Intent locations = ExportTest.next(activity);
		assertEquals("IMPORT", locations.getStringExtra("activityType"));
		// The list then shows the imported customers only
		assertEquals(2, ExportTest.start(Locations.class, locations).getListAdapter().getCount());

		// Imperial units: feet, and the extra water in imperial gallons
		Cursor smith = customer("Smith pool");
		// Columns 28 and 29 are multiplied by the mean of columns 30 and 31: (3 + 6) / 2 = 4.5.
		// The cubic feet are turned into m³ and column 32's 1000 imperial gallons are added, then
		// ×264.17 gives US gallons, within 2.
		double m3 = 20 * 40 * 4.5 * Math.pow(0.3048, 3) + 1000 * 0.00454609188;
		assertEquals(m3 * 264.17, get(smith, "gallons"), 2);
		assertEquals("Residential", smith.getString(smith.getColumnIndexOrThrow("type")));
		// Column 69 becomes orp and column 71 becomes stop.
		assertEquals(650, get(smith, "orp"), 0);
		assertEquals(3, get(smith, "stop"), 0);
		smith.close();
		// Blank ORP and GPM cells do not take the row before's values
		Cursor jones = customer("Jones");
		// Jones's depths 4 and 4 give a mean of 4, and no column 32 means no extra water.
		assertEquals(10 * 20 * 4 * Math.pow(0.3048, 3) * 264.17, get(jones, "gallons"), 2);
		assertEquals(0, get(jones, "orp"), 0);
		assertEquals(0, get(jones, "gpm"), 0);
		jones.close();

		// Rows holding only a name are a customer each
		writeSheet("2.6.2", new Object[] { 1, "Brown" }, new Object[] { 1, "Green" });
		runImport();
		customer("Brown").close();
		customer("Green").close();

		// The screen is turned or closed while the import runs: the import still completes
		List<Runnable> later = new ArrayList<>();
		// Background tasks are now queued instead of run, so the activity can be destroyed before
		// the import's work starts.
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		writeSheet("2.6.2", new Object[] { 1, "White" });
		Robolectric.buildActivity(ImportExcelCustomers.class).setup().pause().stop().destroy();
		// The queued work runs only after destroy, and White must still be stored.
		later.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		customer("White").close();
	}

	@Test
	public void wrongVersionOrMissingSheetIsRefused() throws Exception {
		// A version cell other than "2.6.2" is refused and nothing from the sheet is stored.
		writeSheet("2.6.1", new Object[] { 0, 1, 1, "Smith" });
		runImport();
		assertEquals(ctx.getString(R.string.importBad), ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, db.fetchThisLocation("Smith").getCount());

		sheetFile.delete();
		// The dialog from the first attempt is cleared, so the next assertNotNull must see a new
		// one.
		ShadowAlertDialog.reset();
		runImport();
		assertEquals(ctx.getString(R.string.importBad), ShadowToast.getTextOfLatestToast());
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void providedSheetIsTheVersionTheImportReads() throws Exception {
		Sync sync = ExportTest.start(Sync.class, new Intent(ctx, Sync.class));
		// load_excel_button writes the provided sheet to the same file the import reads.
		sync.findViewById(R.id.load_excel_button).performClick();
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(sheetFile));
		assertEquals(PoolPro.sheetVersion, book.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		assertEquals("location", book.getSheetAt(0).getRow(3).getCell(1).getStringCellValue());
		// Headings on row 4 run from "location" in column B to "filter_type" in column 74.
		assertEquals("filter_type", book.getSheetAt(0).getRow(3).getCell(74).getStringCellValue());
		runImport();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(ctx.getString(R.string.importGood)));
	}
}
