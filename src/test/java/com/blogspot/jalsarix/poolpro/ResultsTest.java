/*
 * Robolectric tests of Results, each started from a ChemicalEdit visit with typed readings, in the
 * same way ChemicalEdit starts it. Helpers make a customer with a chosen capacity, e-mail flags
 * and HTML flag, type the readings, tap Results, and then read the advice that Results saved,
 * column by column, from that visit's chemicals row. The tests cover doses in US and metric units
 * with the ids handed back to ChemicalEdit, the HTML and plain-text e-mail, no readings, zero
 * capacity, every reading out of range, and no address. enter sets visit, ce and chemId, and
 * column and the echo checks read them, so enter must run first in any test that uses them.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertArrayEquals;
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
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Results started as ChemicalEdit starts it. Expected amounts are worked out by hand from the
 * dose figures in Results (per 10,000 US gal): 15,000 gal, FC 1 → 2 (range 2-4, low level):
 * 302.8 ml × 1 × 1.5 = 454.2 ml = 15.4 US fl oz; pH 7.9 → 7.6 (high level): 354.9 ml × 1.5 × 1.5
 * = 798.5 ml = 27.0 fl oz; TA 60 → 80: 636 g × 2 × 1.5 = 1908 g = 4.21 lb.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	private Context ctx;
	private SharedPreferences prefs;
	private LocationsDbAdapter locations;
	private ChemicalsDbAdapter chemicals;
	private ActivityController<ChemicalEdit> visit;
	private ChemicalEdit ce;
	private long chemId;

	/** A customer with e-mail a@pool.test (work b@, cc c@pool.test) whose report flags include prices */
	static long location(LocationsDbAdapter db, String name, float gallons, String emailUse, String ccEmailUse, String html) {
		// With emailUse and ccEmailUse both "Y" the e-mail test expects a@ and c@ as recipients,
		// and with both "N" the last test expects no mail; gallons is the capacity used in every
		// dose.
		return db.createLocation("", name, "Ann", "", "A", "None", "None", "None", "", "", "Tampa", "", "", "", "", "",
				"a@pool.test", "b@pool.test", "c@pool.test", emailUse, "N", ccEmailUse, "", "C", "", "", "", "", html, "P", "0",
				0, 0, 0, 0, gallons, 0, 7, "", 0, 0, 0, "", "", 0, 1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0,
				0, "Monthly", 0, "F", "T", "T", "T", "T", "F", 0, 0, 0, 0, 0, 0, 0, 0, "", "", "");
	}

	/** A master maintenance (M), note (N) or supply (S) item */
	static long master(ChemicalsDbAdapter db, String type, float price, float cost, String location) {
		// The item name ends with its type letter, so the e-mail test looks for "Test item M"
		// followed by its price.
		return db.createMaintMaster("Test item " + type, type, cost, "", price, "", location, 0, 0, 1, "A");
	}

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		prefs.edit().putString("showDefaults", "N").commit();
		// Both adapters stay open on the same "data" database for the whole test and are closed in
		// tearDown.
		locations = new LocationsDbAdapter(ctx, "data").open();
		chemicals = new ChemicalsDbAdapter(ctx, "data").open();
	}

	@After
	public void tearDown() {
		chemicals.close();
		locations.close();
	}

	/** Enters the readings (id, text pairs) on the customer's visit and taps Results */
	private Intent enter(long locId, Object... readings) {
		visit = Robolectric.buildActivity(ChemicalEdit.class, ChemicalEditTest.fromChemicals("L", locId, false)).setup();
		ce = visit.get();
		// The readings come in pairs of field id and text, so the index steps by two; with none,
		// nothing is typed.
		for (int r = 0; r < readings.length; r += 2) {
			ChemicalEditTest.type(ce, (Integer) readings[r], (String) readings[r + 1]);
		}
		ce.findViewById(R.id.results).performClick();
		Intent i = shadowOf(ce).getNextStartedActivity();
		if (i == null) { // the no-capacity warning: its OK button opens Results
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			i = shadowOf(ce).getNextStartedActivity();
		}
		// This is the chemicals row that Results updates, and column reads from it.
		chemId = i.getExtras().getLong("_id");
		visit.pause(); // ChemicalEdit leaves the screen to Results
		return i;
	}

	private Results open(Intent i) {
		return Robolectric.buildActivity(Results.class, i).setup().get();
	}

	private String column(String name) {
		// Each call opens a new cursor, so it sees what the last update click wrote; an unknown
		// column name throws.
		Cursor c = chemicals.fetchChemical(chemId);
		String value = c.getString(c.getColumnIndexOrThrow(name));
		c.close();
		return value;
	}

	private Intent standard(float gallons, String emailUse, String html) {
		long locId = location(locations, "L", gallons, emailUse, emailUse, html);
		// Calcium hardness 300 is inside its range, which is why calc_hardness_t2 is empty, and
		// the temperature feeds the LSI.
		return enter(locId, R.id.editFreeChlorine, "1", R.id.editTotalChlorine, "1", R.id.editPhBal, "7.9",
				R.id.editTotalAlkalinity, "60", R.id.editCalciumHardness, "300", R.id.editTemperature, "77");
	}

	@Test
	public void dosesInUsAndMetricUnitsAreStoredAndEchoedToChemicalEdit() {
		Intent intent = standard(15000, "Y", "N");
		Results results = open(intent);
		results.findViewById(R.id.update).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(results).getResultCode());
		Intent back = shadowOf(results).getResultIntent();
		// The ids and customer name come back so that ChemicalEdit can update this row instead of
		// adding one.
		assertEquals(chemId, back.getExtras().getLong("_id"));
		assertEquals(intent.getExtras().getLong("parent_id"), back.getExtras().getLong("parent_id"));
		assertEquals("L", back.getStringExtra("CURRENT_LOC"));
		assertEquals("Free chlorine: 1 (2 - 4)", column("free_chlorine_t1"));
		assertEquals("Add 15.4 fl oz Liquid chlorine 12.5%", column("free_chlorine_t2"));
		assertEquals("Add 27.0 fl oz Muriatic acid 31.45%", column("phbal_t2"));
		assertEquals("Add 4.21 lb Sodium bicarbonate", column("total_alk_t2"));
		assertEquals("", column("calc_hardness_t2"));
		// LSI = 7.9 + 0.6 (77 °F) + log 300 - 0.4 + log 60 - 12.1 = 0.26
		assertEquals("0.26", column("lsi_t1"));
		assertEquals(ctx.getString(R.string.saturation), column("lsi_t2"));
		assertTrue(column("stop_time_iso").length() > 0);

		// Metric, and cal hypo chosen for chlorine: 58.2 g × 1.5 = 87 g
		prefs.edit().putString("unitsPref", "1").commit();
		// Results is reopened with the same intent after unitsPref changes to "1", so the second
		// update overwrites the row with metric text.
		results = open(intent);
		// The first Spinner found in table7 is the chlorine product choice, and position 1 is cal
		// hypo.
		Spinner chlorine = findSpinner((ViewGroup) results.findViewById(R.id.table7));
		chlorine.setSelection(1);
		// Lets the selection listener run before the update reads the choice.
		shadowOf(Looper.getMainLooper()).idle();
		results.findViewById(R.id.update).performClick();
		assertEquals("Add 87 g Cal hypo 65%", column("free_chlorine_t2"));
		// The 798.5 ml from the class comment rounds to 799 ml, and 1908 g is shown as 1.91 kg.
		assertEquals("Add 799 ml Muriatic acid 31.45%", column("phbal_t2"));
		assertEquals("Add 1.91 kg Sodium bicarbonate", column("total_alk_t2"));

		// ChemicalEdit adopts the echoed ids: its next save updates the same row and keeps the choice
		shadowOf(ce).receiveResult(intent, Activity.RESULT_OK, back);
		// The pause makes ChemicalEdit save, and a single row for the parent afterwards proves
		// that it updated rather than inserted.
		visit.resume().pause();
		Cursor c = chemicals.fetchAllChemicals(intent.getExtras().getLong("parent_id"));
		assertEquals(1, c.getCount());
		c.close();
		c = chemicals.fetchChemical(chemId);
		// The first byte of the stored choice blob holds the spinner position, 1 for cal hypo.
		assertEquals(1, c.getBlob(c.getColumnIndexOrThrow("chemicalchoice"))[0]);
		c.close();
		assertEquals("Add 87 g Cal hypo 65%", column("free_chlorine_t2"));
	}

	/**
	 * Searches depth first and returns the first Spinner it meets, or null when the group holds
	 * none.
	 */
	private static Spinner findSpinner(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof Spinner) {
				return (Spinner) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				Spinner s = findSpinner((ViewGroup) group.getChildAt(i));
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	@Test
	public void emailGoesToTheAddressesInUseAsHtmlOrTextWithPictures() throws Exception {
		prefs.edit().putString("companyInfo", "Blue Pools").commit();
		// A maintenance item priced at 25 with no location, which the e-mail later lists as
		// $25.00.
		long maint = master(chemicals, "M", 25, 0, "");
		long locId = location(locations, "L", 15000, "Y", "Y", "Y");
		ce = Robolectric.buildActivity(ChemicalEdit.class, ChemicalEditTest.fromChemicals("L", locId, false)).setup().get();
		ChemicalEditTest.type(ce, R.id.editFreeChlorine, "1");
		// The item's checkbox on ChemicalEdit uses the master row id as its view id, so the id is
		// cast to an int to find it.
		ce.findViewById((int) maint).performClick();
		ce.findViewById(R.id.results).performClick();
		Results results = open(shadowOf(ce).getNextStartedActivity());

		results.findViewById(R.id.sendEmail).performClick();
		Intent mail = shadowOf(results).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		assertArrayEquals(new String[] {"a@pool.test", "c@pool.test"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Pool test results - L", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String html = mail.getStringExtra(Intent.EXTRA_HTML_TEXT);
		assertTrue(html, html.startsWith("<html>") && html.trim().endsWith("</body></html>"));
		assertTrue(html, html.contains("<h1>Blue Pools</h1>") && html.contains("<p>Dear Ann,</p>"));
		assertTrue(html, html.contains("<div>Free chlorine: 1 (2 - 4)</div>"));
		assertTrue(html, html.contains("<div><b>Add 15.4 fl oz Liquid chlorine 12.5%</b></div>"));
		assertTrue(html, html.contains("<div>Test item M $25.00</div>"));

		// Plain text, with the customer's pictures attached
		File folder = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "L");
		folder.mkdirs();
		// Empty files are enough, since only the count of attachments is checked.
		new FileOutputStream(new File(folder, "before.jpg")).close();
		new FileOutputStream(new File(folder, "after.jpg")).close();
		((CheckBox) results.findViewById(R.id.sendHtmlEmail)).setChecked(false);
		((CheckBox) results.findViewById(R.id.includePictures)).setChecked(true);
		results.findViewById(R.id.sendEmail).performClick();
		mail = shadowOf(results).getNextStartedActivity();
		// Attachments switch the intent to ACTION_SEND_MULTIPLE and put the file streams in
		// EXTRA_STREAM.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("text/plain", mail.getType());
		ArrayList<?> streams = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, streams.size());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith("Blue Pools\n\nDear Ann,") && text.contains("Free chlorine: 1 (2 - 4)\n"));
	}

	@Test
	public void noReadingsSaySoAndStoreNoAdvice() {
		// No readings are passed, so nothing is typed and Results shows only the notEntered text.
		Results results = open(enter(location(locations, "L", 15000, "Y", "N", "N")));
		assertEquals(ctx.getString(R.string.notEntered), ((TextView) results.findViewById(R.id.textResults)).getText().toString());
		// An empty table7 means that no product spinners are offered, and the update stores empty
		// text.
		assertEquals(0, ((ViewGroup) results.findViewById(R.id.table7)).getChildCount());
		results.findViewById(R.id.update).performClick();
		assertEquals("", column("free_chlorine_t1"));
		assertEquals("", column("lsi_t1"));
	}

	@Test
	public void zeroCapacityNamesTheChemicalsWithoutAmounts() {
		// With 0 gallons ChemicalEdit first shows the no-capacity warning, which enter dismisses
		// with OK; Results then names the product without an amount.
		Results results = open(standard(0, "Y", "N"));
		assertTrue(((TextView) results.findViewById(R.id.textResults)).getText().toString().startsWith(ctx.getString(R.string.noGallons)));
		results.findViewById(R.id.update).performClick();
		assertEquals("Raise with Liquid chlorine 12.5%", column("free_chlorine_t2"));
		assertEquals("Lower with Muriatic acid 31.45%", column("phbal_t2"));
	}

	@Test
	public void everyReadingOutOfItsRangeGetsAdvice() {
		long locId = location(locations, "L", 15000, "Y", "N", "N");
		// Every reading is chosen outside its range, so the loop below can require both text
		// columns for each of the 18 tests.
		Results results = open(enter(locId, R.id.editFreeChlorine, "0.5", R.id.editTotalChlorine, "1.5", R.id.editBromine, "6",
				R.id.editSalt, "1000", R.id.editPHMB, "20", R.id.editPhBal, "7", R.id.editTotalAlkalinity, "200",
				R.id.editCalciumHardness, "1200", R.id.editCyanuricAcid, "10", R.id.editBorate, "60", R.id.editTDS, "3000",
				R.id.editPhosphate, "1", R.id.editNitrate, "20", R.id.editSilver, "0.1", R.id.editCopper, "1",
				R.id.editIron, "1", R.id.editHalogen, "0.5"));
		results.findViewById(R.id.update).performClick();
		for (String test : new String[] {"free_chlorine", "comb_chlorine", "total_chlorine", "bromine", "phbal", "total_alk",
				"calc_hardness", "cyanuric_acid", "salt", "borate", "tds", "phmb", "phosphate", "nitrate", "silver", "copper",
				"iron", "halogen"}) {
			assertTrue(test, column(test + "_t1").length() > 0 && column(test + "_t2").length() > 0);
		}
		// Breakpoint: 10 × 1.0 ppm combined chlorine = 302.8 ml × 10 × 1.5 = 4542 ml = 153.6 fl oz
		assertEquals("Add 153.6 fl oz Liquid chlorine 12.5%", column("comb_chlorine_t2"));
		// 1200 → 400 ppm: replace 800/1200 of 15,000 gal
		assertEquals("Replace 67% of the water (10,000 " + ctx.getString(R.string.usGallons) + ")", column("calc_hardness_t2"));
		// Phosphate advice is a fixed string resource rather than a computed amount.
		assertEquals(ctx.getString(R.string.phosphateRemoval), column("phosphate_t2"));
	}

	@Test
	public void noEmailAddressIsToldAndNothingIsSent() {
		// Both use flags are "N", so no address is selected; Results shows checkEmails and starts
		// no activity.
		Results results = open(standard(15000, "N", "N"));
		results.findViewById(R.id.sendEmail).performClick();
		assertNull(shadowOf(results).getNextStartedActivity());
		assertEquals(ctx.getString(R.string.checkEmails), ShadowToast.getTextOfLatestToast());
	}
}
