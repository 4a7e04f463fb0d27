/*
 * Runs ChemicalEdit under Robolectric, opened with the same intent Chemicals sends when a row is
 * tapped or the add menu item is chosen. The tests seed customers and master items in the shared
 * "data" database, drive the screen by clicks and typed text, and then read back what was stored.
 * They check visit readings, arrival and departure times, and the next visit date. They also check
 * the missing-capacity warning, maintenance, note and supply rows with their prices, the camera
 * and defaults menu items, and the Excel export sent by email.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** ChemicalEdit, one visit, started as Chemicals starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChemicalEditTest {

	private Context ctx;
	private LocationsDbAdapter locations;
	private ChemicalsDbAdapter chemicals;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Set to "N" before any activity is built, so every test starts from the same preference.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("showDefaults", "N").commit();
		// Both adapters open the database named "data", the same one the screens write to, so the
		// tests can read what the screens saved.
		locations = new LocationsDbAdapter(ctx, "data").open();
		chemicals = new ChemicalsDbAdapter(ctx, "data").open();
	}

	@After
	public void tearDown() {
		chemicals.close();
		locations.close();
	}

	/** Opens Chemicals for the customer and returns the intent it sends for a new visit (add) or the seeded one (row 0) */
	static Intent fromChemicals(String name, long locId, boolean add) {
		// setup() runs the Chemicals lifecycle through resume, so its list is filled before it is
		// clicked.
		Chemicals list = Robolectric.buildActivity(Chemicals.class, ChemicalsTest.fromLocations(name, locId)).setup().get();
		if (add) {
			shadowOf(list).clickMenuItem(R.id.add);
		} else {
			shadowOf(list.getListView()).performItemClick(0);
		}
		// Returns the intent without starting ChemicalEdit. Each test builds ChemicalEdit with
		// this intent itself.
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * Sets the field text directly, without key events.
	 */
	static void type(ChemicalEdit ce, int id, String text) {
		((EditText) ce.findViewById(id)).setText(text);
	}

	@Test
	public void readingsTimesAndScheduleAreSavedAndResultsStarted() throws Exception {
		// The third argument is the pool capacity. 15000 is nonzero, so opening Results raises no
		// capacity warning here.
		long locId = ResultsTest.location(locations, "L", 15000, "N", "N", "N");
		ChemicalEdit ce = Robolectric.buildActivity(ChemicalEdit.class, fromChemicals("L", locId, true)).setup().get();
		type(ce, R.id.editFreeChlorine, "2.5");
		type(ce, R.id.editTotalChlorine, "3");
		type(ce, R.id.editTemperature, "77");
		// Arrival and departure are tapped back to back, so the time on site stored below is
		// "00:00".
		ce.findViewById(R.id.arrival).performClick();
		ce.findViewById(R.id.departure).performClick();
		// Repair only and back: the schedule shows again and the capacity stays (no warning)
		ce.findViewById(R.id.repairOnly).performClick();
		ce.findViewById(R.id.suggestions).performClick();
		for (int id : new int[] {R.id.hideReschedule, R.id.setDateSchedule, R.id.textNextSchedule}) {
			assertEquals(android.view.View.VISIBLE, ce.findViewById(id).getVisibility());
		}
		ce.findViewById(R.id.results).performClick();

		Intent results = shadowOf(ce).getNextStartedActivityForResult().intent;
		assertEquals(Results.class.getName(), results.getComponent().getClassName());
		assertEquals("L", results.getStringExtra("CURRENT_LOC"));
		assertEquals(locId, results.getExtras().getLong("parent_id"));
		assertEquals("T", results.getStringExtra("inspection_type"));
		long id = results.getExtras().getLong("_id");
		Cursor c = chemicals.fetchChemical(id);
		assertEquals(2.5, c.getDouble(c.getColumnIndexOrThrow("free_chlorine")), 1e-6);
		// Combined chlorine is derived as total minus free: 3 - 2.5 = 0.5.
		assertEquals(0.5, c.getDouble(c.getColumnIndexOrThrow("comb_chlorine")), 1e-6);
		// The pH field was left empty, and the visit stores it as -1.
		assertEquals(-1, c.getDouble(c.getColumnIndexOrThrow("phbal")), 1e-6);
		// "F" is stored because the units preference is still unset at this point. It is changed
		// to metric only further down.
		assertEquals("F", c.getString(c.getColumnIndexOrThrow("temp_type")));
		assertEquals("00:00", c.getString(c.getColumnIndexOrThrow("time_on_site")));
		String entry = c.getString(c.getColumnIndexOrThrow("date_add_iso"));
		c.close();
		// The next visit is the entry date plus the customer's frequency (7 days)
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
		Calendar next = Calendar.getInstance();
		// The stored entry date is parsed with the same pattern, so the expected date keeps the
		// exact minute that was saved.
		next.setTime(iso.parse(entry));
		next.add(Calendar.DAY_OF_MONTH, 7);
		c = locations.fetchLocation(locId);
		assertEquals(iso.format(next.getTime()), c.getString(c.getColumnIndexOrThrow("next_insp_iso")));
		c.close();

		// Reopened with metric units, the stored 77 °F shows as 25 °C
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("unitsPref", "1").commit();
		Intent again = new Intent(ctx, ChemicalEdit.class).putExtra("_id", id).putExtra("CURRENT_LOC", "L").putExtra("parent_id", locId);
		// Converting the stored reading gives (77 - 32) × 5 / 9 = 25 exactly, so the field shows
		// no decimals.
		ChemicalEdit metric = Robolectric.buildActivity(ChemicalEdit.class, again).setup().get();
		assertEquals("25", ((EditText) metric.findViewById(R.id.editTemperature)).getText().toString());
	}

	@Test
	public void noCapacityWarnsThenOpensResultsAndRepairsSkipTheWarning() {
		long locId = ResultsTest.location(locations, "L", 0, "N", "N", "N");
		ChemicalEdit ce = Robolectric.buildActivity(ChemicalEdit.class, fromChemicals("L", locId, false)).setup().get();
		ce.findViewById(R.id.results).performClick();
		// The capacity of 0 makes the results button show a warning instead of starting Results.
		assertNull(shadowOf(ce).getNextStartedActivity());
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ce.getString(R.string.poolCapacityError), shadowOf(warning).getMessage().toString());
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work the negative button posts, which stores noPoolCapacity as "N" and then
		// starts Results.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("N", PreferenceManager.getDefaultSharedPreferences(ctx).getString("noPoolCapacity", "Y"));
		Intent results = shadowOf(ce).getNextStartedActivity();
		assertEquals(Results.class.getName(), results.getComponent().getClassName());
		assertFalse(results.hasExtra("inspection_type"));

		ce.findViewById(R.id.repairOnly).performClick();
		ce.findViewById(R.id.results).performClick();
		// With repair only checked, Results starts at once without the warning, and the inspection
		// type is "R".
		assertEquals("R", shadowOf(ce).getNextStartedActivity().getStringExtra("inspection_type"));

		// A customer whose record is gone opens as one with no capacity
		Intent gone = new Intent(ctx, ChemicalEdit.class).putExtra("CURRENT_LOC", "Gone").putExtra("parent_id", 99L);
		ChemicalEdit missing = Robolectric.buildActivity(ChemicalEdit.class, gone).setup().get();
		missing.findViewById(R.id.results).performClick();
		assertEquals(ce.getString(R.string.poolCapacityError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void maintenanceNotesAndSuppliesAreSavedWithPricesAndPositions() {
		long locId = ResultsTest.location(locations, "L", 15000, "N", "N", "N");
		long maint = ResultsTest.master(chemicals, "M", 25, 0, "");
		long note = ResultsTest.master(chemicals, "N", 0, 0, "T");
		long supply = ResultsTest.master(chemicals, "S", 1500, 12, "");
		ActivityController<ChemicalEdit> controller = Robolectric.buildActivity(ChemicalEdit.class, fromChemicals("L", locId, false)).setup();
		ChemicalEdit ce = controller.get();
		// Each master item's views use ids derived from its row id: the row id itself for the
		// checkbox or quantity field, plus 3000 for the price or place text, and plus 4000 for the
		// multiply button.
		ce.findViewById((int) maint).performClick();
		ce.findViewById((int) note).performClick();
		EditText price = (EditText) ce.findViewById((int) supply + 3000);
		// The price is filled in from the master price of 1500, shown with grouping and two
		// decimals.
		assertEquals("1,500.00", price.getText().toString());
		type(ce, (int) supply, "2");
		ce.findViewById((int) supply + 4000).performClick(); // price × quantity
		// Multiplying by the typed quantity gives 1500 × 2 = 3000.
		assertEquals("3,000.00", price.getText().toString());
		// Pausing saves the visit together with its checked maintenance, note and supply rows.
		controller.pause();

		Cursor c = chemicals.fetchAllChemicals(locId);
		c.moveToFirst();
		String date = c.getString(c.getColumnIndexOrThrow("date_add_iso"));
		assertEquals("", c.getString(c.getColumnIndexOrThrow("stop_time_iso"))); // departure not tapped
		c.close();
		// Maintenance and supply rows are found by customer name and the visit's date_add_iso,
		// which links them to this visit.
		c = chemicals.fetchMaintSuppliesByDateAndType("L", date, "M");
		assertEquals(1, c.getCount());
		assertEquals(25, c.getDouble(c.getColumnIndexOrThrow("maint_price")), 1e-6);
		c.close();
		c = chemicals.fetchMaintSuppliesByDateAndType("L", date, "S");
		assertEquals(2, c.getDouble(c.getColumnIndexOrThrow("quantity")), 1e-6);
		assertEquals(1500, c.getDouble(c.getColumnIndexOrThrow("maint_price")), 1e-6);
		assertEquals(3000, c.getDouble(c.getColumnIndexOrThrow("maint_price_extended")), 1e-6);
		// "Y" marks that the multiply button set the extended price.
		assertEquals("Y", c.getString(c.getColumnIndexOrThrow("extended")));
		// The first save takes the master's cost
		assertEquals(12, c.getDouble(c.getColumnIndexOrThrow("maint_cost")), 1e-6);
		c.close();

		// Rebuilt on resume: the selected note keeps its master's place (top)
		controller.resume();
		assertTrue(((CheckBox) ce.findViewById((int) note)).isChecked());
		assertEquals(ce.getString(R.string.top), ((TextView) ce.findViewById((int) note + 3000)).getText().toString());
	}

	@Test
	public void cameraAndDefaultsMenuItemsStartTheirScreens() {
		long locId = ResultsTest.location(locations, "L", 15000, "N", "N", "N");
		ChemicalEdit ce = Robolectric.buildActivity(ChemicalEdit.class, fromChemicals("L", locId, false)).setup().get();
		// The camera item starts TakePhoto for a result. The _id it passes is the customer's id,
		// not the visit's.
		shadowOf(ce).clickMenuItem(R.id.camera);
		Intent photo = shadowOf(ce).getNextStartedActivityForResult().intent;
		assertEquals(TakePhoto.class.getName(), photo.getComponent().getClassName());
		assertEquals("L", photo.getStringExtra("CURRENT_LOC"));
		assertEquals(locId, photo.getExtras().getLong("_id"));

		shadowOf(ce).clickMenuItem(R.id.defaults);
		Intent defaults = shadowOf(ce).getNextStartedActivity();
		assertEquals(DefaultEdit.class.getName(), defaults.getComponent().getClassName());
		assertEquals("ChemicalEdit", defaults.getStringExtra("CALLER"));
		Cursor c = chemicals.fetchAllChemicals(locId);
		c.moveToFirst();
		// The defaults screen gets the id of the visit that was saved for this customer.
		assertEquals(c.getLong(c.getColumnIndexOrThrow("_id")), defaults.getExtras().getLong("_id"));
		c.close();
		assertEquals(ce.getString(R.string.reecommendedValues), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendToExcelExportsThisVisitAndOffersTheFileByEmail() throws Exception {
		// Mounted storage lets the export write into Downloads.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// AsyncTasks run inline on the calling thread, so the export has finished when the click
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		long locId = ResultsTest.location(locations, "L", 15000, "N", "N", "N");
		DatabaseTest.createLocation(locations, "Other", "Ocala");
		long maint = ResultsTest.master(chemicals, "M", 35, 0, "");
		long pump = ResultsTest.master(chemicals, "S", 1500, 0, "");
		// A supply with a price of 12.75 and no cost, so the supplies total below mixes two
		// prices.
		long tabs = chemicals.createMaintMaster("Tabs", "S", 0, "", 12.75f, "", "", 0, 0, 1, "A");
		ActivityController<ChemicalEdit> visit = Robolectric.buildActivity(ChemicalEdit.class, fromChemicals("L", locId, false)).setup();
		ChemicalEdit ce = visit.get();
		type(ce, R.id.editFreeChlorine, "1.2");
		type(ce, R.id.editPhBal, "7.9");
		type(ce, R.id.editTotalAlkalinity, "60");
		type(ce, R.id.editCalciumHardness, "300");
		type(ce, R.id.editTemperature, "77");
		ce.findViewById((int) maint).performClick();
		type(ce, (int) pump, "2"); // quantities not summed with the sum button
		type(ce, (int) tabs, "3");
		// Results stores its advice and the saturation index on the visit
		ce.findViewById(R.id.results).performClick();
		Intent toResults = shadowOf(ce).getNextStartedActivityForResult().intent;
		// Pausing saves the readings before Results reads the visit.
		visit.pause();
		Results results = Robolectric.buildActivity(Results.class, toResults).setup().get();
		results.findViewById(R.id.update).performClick();
		// The intent that Results sets on update is handed back to ChemicalEdit as an OK result
		// before it resumes.
		shadowOf(ce).receiveResult(toResults, android.app.Activity.RESULT_OK, shadowOf(results).getResultIntent());
		visit.resume();
		ce.findViewById(R.id.export).performClick(); // shows the options
		ce.findViewById(R.id.export).performClick(); // saves and exports
		shadowOf(Looper.getMainLooper()).idle();

		File xls = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PoolPro_History.xls");
		HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(xls));
		// A last row index of 2 means the header is at row 1 and there is a single visit row at
		// row 2.
		assertEquals(2, book.getSheetAt(0).getLastRowNum());
		HSSFRow head = book.getSheetAt(0).getRow(1);
		HSSFRow row = book.getSheetAt(0).getRow(2);
		assertEquals("L", row.getCell(0).getStringCellValue());
		assertEquals(1.2, row.getCell(3).getNumericCellValue(), 0); // as the screen shows it
		// Maps each header text to its column, so the checks below do not depend on column order.
		java.util.Map<String, Integer> col = new java.util.HashMap<>();
		for (int i = 0; i < head.getLastCellNum(); i++) {
			col.put(head.getCell(i).getStringCellValue(), i);
		}
		// LSI = 7.9 + 0.6 (77 °F) + log 300 - 0.4 + log 60 - 12.1 = 0.26
		assertEquals(0.26, row.getCell(col.get("si")).getNumericCellValue(), 1e-9);
		String advice = row.getCell(col.get(ce.getString(R.string.suggestions))).getStringCellValue();
		// The advice includes the acid dose, and the pH reading itself does not appear in it.
		assertTrue(advice, advice.contains("Add 27.0 fl oz Muriatic acid 31.45%") && !advice.contains("7.9"));
		String price = " " + ce.getString(R.string.price);
		assertEquals(35, row.getCell(col.get(ce.getString(R.string.maintenance) + price)).getNumericCellValue(), 1e-9);
		// The quantities are applied at export even though the multiply button was not used: 2 ×
		// 1500 + 3 × 12.75 = 3000 + 38.25 = 3038.25.
		assertEquals(3038.25, row.getCell(col.get(ce.getString(R.string.supplies) + price)).getNumericCellValue(), 1e-9);
		// The export offers the file through a chooser that wraps an ACTION_SEND intent.
		Intent chooser = shadowOf(ce).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(ce.getString(R.string.exportHistory), email.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
