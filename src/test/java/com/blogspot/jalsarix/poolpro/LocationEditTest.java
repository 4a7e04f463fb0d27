/*
 * Drives LocationEdit and DefaultEdit under Robolectric as a user would, reaching the editor the
 * way the Locations list's menu does. It then checks what reaches the locations table through a
 * LocationsDbAdapter opened on the same "data" database. setUp runs every AsyncTask inline and
 * empties the geocoder shadow's answers, so a test that wants a position must queue one with
 * CustomersTest.Geo.answer first. One test swaps in a collecting executor so it can run the
 * geocoder task by hand. Results are read from the activity's result intent and then from the
 * database by the returned _id.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding and editing a customer (LocationEdit), the account defaults, and DefaultEdit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomersTest.Geo.class)
public class LocationEditTest {

	/**
	 * Opened before each test and closed after it; the tests read the rows LocationEdit wrote
	 * through it.
	 */
	LocationsDbAdapter db;

	@Before
	public void setUp() {
		db = new LocationsDbAdapter(RuntimeEnvironment.getApplication(), "data").open();
		CustomersTest.Geo.found.clear();
		// Runs each AsyncTask's background work on the calling thread at once, so a save that
		// geocodes finishes inside performClick; the first test replaces this executor for its own
		// run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		db.close();
	}

	/** The editor as Locations' menu item starts it. */
	private ShadowActivity.IntentForResult fromMenu(int item) {
		// CustomersTest.locations opens the customer list with the given caller; clicking the menu
		// item queues the editor's start-for-result request, which is returned so LocationEdit can
		// be built with exactly that intent.
		Activity list = CustomersTest.locations("MAINTAIN_LOCATION");
		shadowOf(list).clickMenuItem(item);
		return shadowOf(list).getNextStartedActivityForResult();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String column(Cursor c, String name) {
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	@Test
	public void addACustomerAndGeocodeItsAddress() {
		ShadowActivity.IntentForResult add = fromMenu(R.id.insert);
		ActivityController<LocationEdit> le = Robolectric.buildActivity(LocationEdit.class, add.intent).setup();
		Activity a = le.get();
		type(a, R.id.location, "Smith");
		type(a, R.id.address1, "1 Main St");
		type(a, R.id.city, "Austin");
		type(a, R.id.state, "TX");
		CustomersTest.Geo.answer(30.25, -97.75);
		List<Runnable> geocoder = new ArrayList<Runnable>();
		// Collects the geocoder task instead of running it, so the screen can be destroyed first
		// and the lookup run only afterwards; the row must still get its position once the
		// activity is gone.
		ShadowPausedAsyncTask.overrideExecutor(geocoder::add);
		a.findViewById(R.id.confirm).performClick();
		// The screen is gone before the geocoder answers.
		le.pause().stop().destroy();
		geocoder.get(0).run();
		// Runs the main-looper work posted by the finished task, after which the result intent and
		// the stored position are checked.
		shadowOf(Looper.getMainLooper()).idle();

		Intent result = shadowOf(a).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("ADD", result.getStringExtra("activityType"));
		assertFalse(result.getBooleanExtra("CANCELED", true));
		Cursor c = db.fetchLocation(result.getLongExtra("_id", 0));
		assertEquals("Smith", column(c, "location"));
		assertEquals("A", column(c, "status"));
		// With no account defaults a new customer is a rectangular, chlorine pool
		assertEquals("S", column(c, "pooltype"));
		assertEquals("C", column(c, "sanitizer"));
		// A new customer gets "None" in each of the four lists.
		for (String list : new String[] { "cust_group", "type", "technician", "billingterm" }) {
			assertEquals(list, "None", column(c, list));
		}
		assertEquals(30.25, c.getDouble(c.getColumnIndexOrThrow("latitude")), 1e-9);
		assertEquals(-97.75, c.getDouble(c.getColumnIndexOrThrow("longitude")), 1e-9);
		c.close();
		// Saving also makes the new customer the current one through the defaultLocation
		// preference.
		assertEquals("Smith", CustomersTest.pref("defaultLocation"));
	}

	@Test
	public void nameIsRequiredAndUniqueAndAnAddressNotFoundKeepsNoPosition() {
		// An existing customer whose name the new one will try to reuse below.
		long ann = DatabaseTest.createLocation(db, "Ann", "Tampa");
		Activity a = Robolectric.buildActivity(LocationEdit.class, fromMenu(R.id.insert).intent).setup().get();
		// Confirming with an empty name shows the locationError dialog and keeps the screen open.
		a.findViewById(R.id.confirm).performClick();
		assertEquals(a.getString(R.string.locationError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(a.isFinishing());

		EditText name = (EditText) a.findViewById(R.id.location);
		name.setText("Ann");
		// The focus-loss listener is called directly to run the duplicate check; a clash shows
		// dupLocation and replaces the name with n/a.
		name.getOnFocusChangeListener().onFocusChange(name, false);
		assertEquals(a.getString(R.string.dupLocation), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("n/a", name.getText().toString());
		name.setText("Ann");
		// Back with a duplicate name is consumed (onKeyDown returns true) and the screen does not
		// finish.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());

		name.setText("Bob");
		type(a, R.id.address1, "Nowhere 0");
		type(a, R.id.city, "Austin");
		type(a, R.id.state, "TX");
		// A latitude of "-" does not parse as a number, and no geocoder answer is queued, so the
		// address is not found and the saved latitude stays 0.
		type(a, R.id.latitude, "-");
		a.findViewById(R.id.confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Cursor c = db.fetchThisLocation("Bob");
		assertEquals(0.0, c.getDouble(c.getColumnIndexOrThrow("latitude")), 0);
		c.close();

		// Editing Ann while Bob is the current customer: her own name is no duplicate.
		a = Robolectric.buildActivity(LocationEdit.class, new Intent().putExtra("_id", ann).putExtra("activityType", "EDIT")).setup().get();
		// The duplicate check leaves out the row being edited, so focus loss keeps the customer's
		// own name, and back then finishes the screen.
		name = (EditText) a.findViewById(R.id.location);
		name.getOnFocusChangeListener().onFocusChange(name, false);
		assertEquals("Ann", name.getText().toString());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void volumeFromDimensionsInEachUnitSystem() {
		// unitsPref, width, length, depths, extra water, then US gallons, liters and cubic meters shown
		String[][] cases = { { "0", "20", "40", "3", "8", "500", "33,414", "126,486", "126" },
				{ "1", "5", "10", "1.5", "1.5", "1000", "20,076", "76,000", "76" },
				{ "2", "20", "40", "3", "8", "500", "33,514", "126,867", "126" } };
		for (String[] x : cases) {
			// unitsPref is written before each build so the new LocationEdit starts in that unit
			// system.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("unitsPref", x[0]).commit();
			Activity a = Robolectric.buildActivity(LocationEdit.class, new Intent().putExtra("activityType", "ADD")).setup().get();
			type(a, R.id.editWidth, x[1]);
			type(a, R.id.editLength, x[2]);
			type(a, R.id.editDepth1, x[3]);
			type(a, R.id.editDepth2, x[4]);
			type(a, R.id.extraWater, x[5]);
			// The square button recomputes the volume with the two depths averaged. In the first
			// case 20 by 40 ft at 5.5 ft is 4400 cubic feet, about 32,914 US gallons, and the 500
			// extra makes 33,414. In the third case the extra 500 counts as imperial gallons,
			// about 600 US gallons, hence 33,514.
			a.findViewById(R.id.square).performClick();
			assertEquals(x[0], x[6], text(a, R.id.textGallons));
			assertEquals(x[0], x[7], text(a, R.id.textLiters));
			assertEquals(x[0], x[8], text(a, R.id.textCubicMeters));
		}
	}

	@Test
	public void accountDefaultsPrefillNewCustomers() {
		ShadowActivity.IntentForResult defaults = fromMenu(R.id.defaults);
		// The defaults entry opens LocationEdit with the name field disabled and the addDefaults
		// title; what is confirmed there becomes the account defaults.
		Activity a = Robolectric.buildActivity(LocationEdit.class, defaults.intent).setup().get();
		assertFalse(a.findViewById(R.id.location).isEnabled());
		assertEquals(a.getString(R.string.addDefaults), a.getTitle().toString());
		type(a, R.id.city, "Austin");
		type(a, R.id.frequency, "14");
		a.findViewById(R.id.confirm).performClick();

		// A new customer opened after that starts with the saved city and frequency filled in.
		Activity b = Robolectric.buildActivity(LocationEdit.class, fromMenu(R.id.insert).intent).setup().get();
		assertEquals("Austin", text(b, R.id.city));
		assertEquals("14", text(b, R.id.frequency));
	}

	@Test
	public void defaultRangesPerSanitizer() {
		// As ChemicalEdit opens it.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DefaultEdit.class).putExtra("_id", 5L).putExtra("CURRENT_LOC", "Ann")
				.putExtra("parent_id", 3L).putExtra("CALLER", "ChemicalEdit");
		// DefaultEdit is built with the extras ChemicalEdit passes; the first pH field's starting
		// value is kept to compare after reset.
		Activity a = Robolectric.buildActivity(DefaultEdit.class, i).setup().get();
		String ph = text(a, R.id.editPH1);
		type(a, R.id.editPH1, "7.3");
		// Switching the sanitizer to bromine and back to chlorine must not overwrite a value the
		// user typed.
		a.findViewById(R.id.bromine_type).performClick();
		a.findViewById(R.id.chlorine_type).performClick();
		assertEquals("7.3", text(a, R.id.editPH1));
		// Reset restores the stored default range, replacing the typed 7.3, and confirms with the
		// default_reset toast.
		a.findViewById(R.id.reset).performClick();
		assertEquals(a.getString(R.string.default_reset), ShadowToast.getTextOfLatestToast());
		assertEquals(ph, text(a, R.id.editPH1));
		// Confirming puts CALLER, _id and parent_id back into the result intent unchanged.
		a.findViewById(R.id.confirm3).performClick();
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("ChemicalEdit", result.getStringExtra("CALLER"));
		assertEquals(5L, result.getLongExtra("_id", 0));
		assertEquals(3L, result.getLongExtra("parent_id", 0));
	}
}
