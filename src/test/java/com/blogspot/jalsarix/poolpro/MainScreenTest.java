/*
 * Exercises the main PoolPro screen and the screens it opens directly, under Robolectric, checking
 * started intents, request codes, preferences and database rows. Each test works in the
 * application's default shared preferences and the "data" database. That database is read through
 * LocationsDbAdapter and ChemicalsDbAdapter, or through raw SQLiteDatabase where a row must be
 * forged. The first start queues a Help intent, so start() consumes it and later
 * getNextStartedActivity calls see only what a button or menu item started. oneTimeTest drives the
 * capacity dialog and returns the ChemicalEdit request it produces, which several tests then
 * follow into the database.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The main screen PoolPro and the screens of its own area, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private Context ctx;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Fixes the locale so grouped number texts such as 19,812 and the yyyy-MM-dd dates compare
		// as written.
		Locale.setDefault(Locale.US);
	}

	/** Starts the main screen and takes the Help screen that the first start opens. */
	private PoolPro start() {
		PoolPro main = Robolectric.buildActivity(PoolPro.class).setup().get();
		// Drops the Help intent the first start queues; without this the next
		// getNextStartedActivity would return Help instead of the screen a test clicked.
		shadowOf(main).getNextStartedActivity();
		return main;
	}

	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	private static String className(Intent i) {
		return i.getComponent().getClassName();
	}

	/** The one-time test dialog: enters the capacity and presses OK. */
	private IntentForResult oneTimeTest(PoolPro main, String capacity) {
		// The dialog this opens is the one ShadowDialog.getLatestDialog returns next.
		main.findViewById(R.id.oneTimeTest).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editGallons)).setText(capacity);
		d.findViewById(R.id.ok).performClick();
		// OK closes the dialog and starts ChemicalEdit for result, and that request is what gets
		// returned.
		assertFalse(d.isShowing());
		return shadowOf(main).getNextStartedActivityForResult();
	}

	@Test
	public void firstStartCreatesTheDatabasesAndOpensHelpInsideTheTrial() {
		PoolPro main = Robolectric.buildActivity(PoolPro.class).setup().get();

		// On a first start Help is the only screen launched, no dialog is shown and no customer is
		// selected.
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(Help.class.getName(), className(help));
		assertEquals("HELP", help.getStringExtra("CALLER"));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(ctx.getString(R.string.no_location_selected), main.getTitle().toString());

		assertTrue(ctx.getDatabasePath("datasync").exists());
		ChemicalsDbAdapter chem = new ChemicalsDbAdapter(ctx, "data").open();
		// Opening the chemicals adapter finds the maintenance master list already seeded with the
		// active items counted here.
		assertEquals(18, count(chem.fetchAllMaintMaster("M", "A")));
		chem.close();

		SharedPreferences eula = ctx.getSharedPreferences("eula", 0);
		// The first start clears FIRSTRUN, records the current version, stores today as trialCheck
		// and sets expire_date 30 days later.
		assertFalse(eula.getBoolean("FIRSTRUN", true));
		assertEquals("2.6.2", eula.getString("VERSION", ""));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar cal = Calendar.getInstance();
		assertEquals(day.format(cal.getTime()), prefs.getString("trialCheck", ""));
		cal.add(Calendar.DAY_OF_MONTH, 30);
		assertTrue(eula.getString("expire_date", "").startsWith(day.format(cal.getTime())));
		// The unit system, high chemical level and mail subject defaults are written on the first
		// start.
		assertEquals("0", prefs.getString("unitsPref", null));
		assertEquals("2", prefs.getString("chemHighPref", null));
		assertEquals(ctx.getString(R.string.myResults2), prefs.getString("defaultSubject", null));

		// the next start opens no Help, and the change log only after an update
		eula.edit().putString("VERSION", "2.6.1").commit();
		// With an older VERSION stored, the next start opens ChangeLog for result and rewrites
		// VERSION; Help is not opened again.
		PoolPro again = Robolectric.buildActivity(PoolPro.class).setup().get();
		IntentForResult log = shadowOf(again).getNextStartedActivityForResult();
		assertEquals(ChangeLog.class.getName(), className(log.intent));
		assertEquals(18, log.requestCode);
		// Robolectric keeps started intents in two separate queues, so the same ChangeLog intent
		// is read from the plain queue too, and the null after it shows nothing else was started.
		assertEquals(log.intent, shadowOf(again).getNextStartedActivity());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertEquals("2.6.2", eula.getString("VERSION", ""));
	}

	@Test
	public void buttonsOpenTheirScreensAndTheChosenCustomerShowsOnReturn() {
		PoolPro main = start();
		// Each row gives the button id, the expected screen, the CALLER extra (null where none is
		// sent) and the request code.
		Object[][] cases = {
				{R.id.maintainPoolId, Locations.class, "MAINTAIN_LOCATION", 1},
				{R.id.changePoolId, Locations.class, "SELECT_LOCATION", 0},
				{R.id.enterChemicals, Locations.class, "ADD_CHEM", 2},
				{R.id.history, Locations.class, "SHOW_HISTORY", 4},
				{R.id.consumables, Locations.class, "CONSUMABLES", 7},
				{R.id.picture, Locations.class, "PHOTO", 16},
				{R.id.calculateSize, CalcPool.class, null, 0},
				{R.id.sync, Sync.class, null, 13},
				{R.id.maint_menu, Maint_Menu.class, null, -1},
				{R.id.exportData, Export_menu.class, null, -1}};
		IntentForResult r = null;
		for (Object[] c : cases) {
			main.findViewById((Integer) c[0]).performClick();
			r = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(((Class<?>) c[1]).getName(), className(r.intent));
			assertEquals(c[2], r.intent.getStringExtra("CALLER"));
			assertEquals(c[3], r.requestCode);
			// Screens reached with a CALLER also get the title text in CURRENT_LOC, which is
			// no_location_selected while no customer is chosen.
			if (c[2] != null) {
				assertEquals(ctx.getString(R.string.no_location_selected), r.intent.getStringExtra("CURRENT_LOC"));
			}
		}

		// Locations hands the chosen customer back in the preference defaultLocation
		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		long id = DatabaseTest.createLocation(db, "Smith", "Tampa");
		db.close();
		prefs.edit().putString("defaultLocation", "Smith").commit();
		// An OK result from Locations makes the main screen reread defaultLocation and retitle
		// itself with the chosen customer.
		shadowOf(main).receiveResult(new Intent(main, Locations.class), Activity.RESULT_OK, new Intent());
		assertEquals(ctx.getString(R.string.currentLocation) + " Smith", main.getTitle().toString());

		// Once a customer is chosen, a screen opened from the main buttons gets its title in
		// CURRENT_LOC and its row _id.
		main.findViewById(R.id.history).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getTitle().toString(), next.getStringExtra("CURRENT_LOC"));
		assertEquals(id, next.getLongExtra("_id", 0));
	}

	@Test
	public void oneTimeTestMakesATemporaryCustomerAndVisitForChemicalEdit() {
		PoolPro main = start();
		// A capacity of 20000 creates a temporary customer and a test visit, then starts
		// ChemicalEdit for result with the visit as _id and the customer as parent_id.
		IntentForResult r = oneTimeTest(main, "20000");
		assertEquals(ChemicalEdit.class.getName(), className(r.intent));
		assertEquals(3, r.requestCode);
		assertEquals("#oneTimeCheck", r.intent.getStringExtra("CURRENT_LOC"));
		long locId = r.intent.getLongExtra("parent_id", 0);
		long visitId = r.intent.getLongExtra("_id", 0);

		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		ChemicalsDbAdapter chem = new ChemicalsDbAdapter(ctx, "data").open();
		Cursor c = db.fetchLocation(locId);
		assertEquals("#oneTimeCheck", c.getString(c.getColumnIndexOrThrow("location")));
		assertEquals("C", c.getString(c.getColumnIndexOrThrow("sanitizer")));
		assertEquals(20000, c.getInt(c.getColumnIndexOrThrow("gallons")));
		c.close();
		c = chem.fetchChemical(visitId);
		assertEquals("#oneTimeCheck", c.getString(c.getColumnIndexOrThrow("location")));
		assertEquals("T", c.getString(c.getColumnIndexOrThrow("inspection_type")));
		// Readings of the new test visit start at -1 rather than 0, as the free chlorine field
		// shows.
		assertEquals(-1, c.getFloat(c.getColumnIndexOrThrow("free_chlorine")), 0);
		c.close();
		// The entered capacity is also kept in the defaultGallons preference.
		assertEquals(20000, Float.parseFloat(prefs.getString("defaultGallons", "")), 0);

		// back from ChemicalEdit the temporary customer and its visit are gone
		shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(0, count(db.fetchThisLocation("#oneTimeCheck")));
		assertEquals(0, count(chem.fetchAllChemicals(locId)));
		assertEquals(ctx.getString(R.string.no_location_selected), main.getTitle().toString());
		chem.close();
		db.close();
	}

	@Test
	public void oneTimeCapacityIsShownBackInTheUsersUnitsAndBadInputGivesNone() {
		// With metric units the dialog labels the field in liters, and a value entered in liters
		// is shown back unchanged.
		prefs.edit().putString("unitsPref", "1").commit();
		PoolPro main = start();
		oneTimeTest(main, "30000");
		main.findViewById(R.id.oneTimeTest).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.poolCapacity) + " in liters", text(d.findViewById(R.id.textGallons)));
		assertEquals("30000", text(d.findViewById(R.id.editGallons)));   // as entered
		d.dismiss();

		// kept in US gallons: 12,000 gal shows as 45,424.9 L, rounded
		prefs.edit().putString("unitsPref", "0").commit();
		// Entered while units are US, then read back after switching to metric.
		oneTimeTest(start(), "12000");
		prefs.edit().putString("unitsPref", "1").commit();
		main = start();
		main.findViewById(R.id.oneTimeTest).performClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals("45425", text(d.findViewById(R.id.editGallons)));
		d.dismiss();

		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		// An empty or non-numeric capacity still creates the test visit, with 0 gallons both on
		// the customer and in defaultGallons.
		for (String bad : new String[] {"", "abc"}) {
			IntentForResult r = oneTimeTest(main, bad);
			assertEquals(ChemicalEdit.class.getName(), className(r.intent));
			Cursor c = db.fetchLocation(r.intent.getLongExtra("parent_id", 0));
			assertEquals(0, c.getFloat(c.getColumnIndexOrThrow("gallons")), 0);
			c.close();
			assertEquals(0, Float.parseFloat(prefs.getString("defaultGallons", "")), 0);
		}
		db.close();
	}

	@Test
	public void deleteHistoryRemovesTestsOlderThanTheDays() {
		PoolPro main = start();
		// The one-time test gives a visit dated today; it is copied below with a back-dated
		// date_add_iso, so exactly one row is old enough to delete.
		long locId = oneTimeTest(main, "15000").intent.getLongExtra("parent_id", 0);
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(ctx.getDatabasePath("data").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor c = sql.query("chemicals", null, null, null, null, null, null);
		c.moveToFirst();
		ContentValues old = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(c, old);
		c.close();
		// Removing _id lets SQLite give the copy a new key instead of clashing with the original.
		old.remove("_id");
		old.put("date_add_iso", "2020-01-01 10:00");
		sql.insert("chemicals", null, old);
		assertEquals(2, DatabaseUtils.queryNumEntries(sql, "chemicals"));

		// A non-numeric day count gives the dltHistoryProblem toast and deletes nothing; 30 days
		// removes the single back-dated row and reports a count of 1.
		String[] days = {"x", "30"};
		String[] toasts = {ctx.getString(R.string.dltHistoryProblem), ctx.getString(R.string.deleted) + " 1"};
		for (int i = 0; i < days.length; i++) {
			main.findViewById(R.id.deleteHistory).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.editDays)).setText(days[i]);
			d.findViewById(R.id.ok).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		ChemicalsDbAdapter chem = new ChemicalsDbAdapter(ctx, "data").open();
		c = chem.fetchAllChemicals(locId);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The visit that remains is today's, not the copy.
		assertFalse(c.getString(c.getColumnIndexOrThrow("date_add_iso")).startsWith("2020"));
		c.close();
		chem.close();
		sql.close();
	}

	@Test
	public void startOfVersion244RebuildsTheMaintenanceOfEveryVisit() {
		// The repair runs as an AsyncTask, and running it inline lets the checks follow start()
		// directly.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// With this old version name the start runs its database repair and sets DB_FIX.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "2.4.4";
		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		long smith = DatabaseTest.createLocation(db, "Smith", "Tampa");
		db.close();
		ChemicalsDbAdapter chem = new ChemicalsDbAdapter(ctx, "data").open();
		Cursor m = chem.fetchAllMaintMaster("M", "A");
		m.moveToFirst();
		// maintlist is stored as a byte array with a 1 at the _id of the first active maintenance
		// item, so each visit records that item as done.
		byte[] used = new byte[2000];
		used[m.getInt(m.getColumnIndexOrThrow("_id"))] = 1;
		String item = m.getString(m.getColumnIndexOrThrow("maint_item"));
		m.close();
		String[] visits = {"2020-01-02 10:00", "2020-02-03 10:00"};
		for (String date : visits) {
			ExportTest.visit(ctx, smith, "Smith", date, 1.5);
		}
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(ctx.getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Every visit gets that maintlist and empty notes, note-position and supplies blobs, which
		// is what the repair reads.
		sql.execSQL("update chemicals set maintlist = ?, noteslist = x'', noteslistposition = x'', supplies = x''", new Object[] {used});
		sql.close();

		start();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("DB_FIX", false));
		for (String date : visits) {
			// After the repair each visit has exactly one supply row for the item, with quantity
			// 1.
			Cursor c = chem.fetchMaintSuppliesItem(item, "Smith", date);
			assertEquals(date, 1, c.getCount());
			assertEquals(1, c.getLong(c.getColumnIndexOrThrow("quantity")));
			c.close();
		}
		chem.close();
	}

	@Test
	public void poolSizeIsCalculatedInTheChosenUnitsAndSaved() {
		prefs.edit().putString("unitsPref", "1").commit();
		CalcPool calc = Robolectric.buildActivity(CalcPool.class).setup().get();
		// Opening CalcPool before any dimensions are entered shows the validWidth toast.
		assertEquals(ctx.getString(R.string.validWidth), ShadowToast.getTextOfLatestToast());
		int[] fields = {R.id.editWidth, R.id.editLength, R.id.editDepth1, R.id.editDepth2};
		String[] metres = {"5", "10", "1", "2"};
		for (int i = 0; i < 4; i++) {
			((EditText) calc.findViewById(fields[i])).setText(metres[i]);
		}
		// Metric 5 by 10 m with depths 1 and 2 averages 1.5 m, giving 75 cubic meters, 75,000
		// liters and 50 square meters; the other texts are conversions of these.
		calc.findViewById(R.id.calculate).performClick();
		int[] outputs = {R.id.textGallons, R.id.textImpGallons, R.id.textLiters, R.id.textCubicMeters,
				R.id.textCubicFeet, R.id.textSqrMeters, R.id.textSqrFeet};
		String[] rectangle = {"19,812", "16,497", "75,000", "75", "2,648", "50", "538"};
		for (int i = 0; i < outputs.length; i++) {
			assertEquals(rectangle[i], text(calc.findViewById(outputs[i])));
		}
		// The second shape recomputes from the same fields and gives a smaller volume, and saving
		// afterwards stores poolType O.
		calc.findViewById(R.id.second).performClick();
		assertEquals("15,600", text(calc.findViewById(R.id.textGallons)));
		assertEquals("59,055", text(calc.findViewById(R.id.textLiters)));

		// Save returns OK, finishes, and writes the dimensions, the shape and M for metric into
		// preferences.
		calc.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(calc).getResultCode());
		assertTrue(calc.isFinishing());
		assertEquals("5", prefs.getString("width", ""));
		assertEquals("2", prefs.getString("shallow", ""));
		assertEquals("O", prefs.getString("poolType", ""));
		assertEquals("M", prefs.getString("feetMeters", ""));

		// in US units the same fields are feet
		prefs.edit().putString("unitsPref", "0").putString("poolType", "S").putString("width", "10")
				.putString("length", "20").putString("deep", "3").putString("shallow", "6").commit();
		// A new CalcPool fills its fields from these preferences and calculates at once: 10 by 20
		// ft at an average 4.5 ft is 900 cubic feet, and 900 times 7.48 is 6,732 US gallons.
		calc = Robolectric.buildActivity(CalcPool.class).setup().get();
		assertEquals("6,732", text(calc.findViewById(R.id.textGallons)));
		assertEquals("25,485", text(calc.findViewById(R.id.textLiters)));
	}

	@Test
	public void setInitialValuesGivesEveryCustomerTheDefaults() {
		LocationsDbAdapter db = new LocationsDbAdapter(ctx, "data").open();
		long id = DatabaseTest.createLocation(db, "Smith", "Tampa");
		SetInitialValues s = Robolectric.buildActivity(SetInitialValues.class).setup().get();
		// The term spinner starts on the none row, whose third cursor column holds the shown name.
		Cursor term = (Cursor) ((Spinner) s.findViewById(R.id.spinnerTerm)).getSelectedItem();
		assertEquals(ctx.getString(R.string.none), term.getString(2));
		((EditText) s.findViewById(R.id.standardBillingRate)).setText("12.50");
		// Update writes the term, the rate and the include flags to the existing customer, then
		// returns OK and finishes.
		s.findViewById(R.id.update).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());

		Cursor c = db.fetchLocation(id);
		assertEquals("None", c.getString(c.getColumnIndexOrThrow("billingterm")));
		assertEquals(12.5, c.getFloat(c.getColumnIndexOrThrow("rate")), 0.001);
		assertEquals("T", c.getString(c.getColumnIndexOrThrow("includeMaintPrice")));
		assertEquals("F", c.getString(c.getColumnIndexOrThrow("includeSuppliesCost")));
		c.close();
		db.close();

		// The screen's settings menu item opens Maint_Menu.
		shadowOf(s).clickMenuItem(R.id.menu_settings);
		assertEquals(Maint_Menu.class.getName(), className(shadowOf(s).getNextStartedActivity()));
	}

	@Test
	public void settingsShowEveryKeyAndKeepTheSummariesInStep() {
		Preferences p = Robolectric.buildActivity(Preferences.class).setup().get();
		// Each key must exist on the settings screen; a missing one fails with the key as the
		// message.
		String[] keys = {"companyInfo", "companyContact", "companyPhone", "companyCell", "companyEmail",
				"companyWebsite", "companyClosing", "companyNote", "defaultCCEmail", "defaultBCCEmail", "unitsPref",
				"chemLowPref", "chemHighPref", "defaultSubject", "alternateSubject", "repairSubject", "subjectPrefix",
				"subjectSuffix", "greeting", "contactPreference", "notePosition", "device_id"};
		for (String key : keys) {
			assertNotNull(key, p.findPreference(key));
		}
		ListPreference units = (ListPreference) p.findPreference("unitsPref");
		ListPreference high = (ListPreference) p.findPreference("chemHighPref");
		assertEquals(ctx.getString(R.string.us), units.getSummary());
		assertEquals(ctx.getString(R.string.highLevel), high.getSummary());
		// Setting a list value stores it and updates the summary to the matching entry.
		units.setValue("2");
		high.setValue("1");
		assertEquals(ctx.getString(R.string.imperial), units.getSummary());
		assertEquals(ctx.getString(R.string.middleLevel), high.getSummary());
		assertEquals("2", prefs.getString("unitsPref", ""));
	}

	@Test
	public void menuOpensItsScreensAndTheSupportLinks() {
		PoolPro main = start();
		// Each menu item with the screen it must start; the recommended-values toast checked after
		// the loop comes from one of these items.
		Object[][] cases = {{R.id.settings, Preferences.class}, {R.id.help, Help.class},
				{R.id.changelog, ChangeLog.class}, {R.id.about, About.class}, {R.id.manage_data, ManageData.class},
				{R.id.defaults, DefaultEdit.class}};
		for (Object[] c : cases) {
			shadowOf(main).clickMenuItem((Integer) c[0]);
			assertEquals(((Class<?>) c[1]).getName(), className(shadowOf(main).getNextStartedActivity()));
		}
		assertEquals(ctx.getString(R.string.reecommendedValues), ShadowToast.getTextOfLatestToast());

		// Support starts a chooser whose EXTRA_INTENT is the prepared ACTION_SEND mail.
		shadowOf(main).clickMenuItem(R.id.support);
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Pool Pro Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		int[] links = {R.id.web_support, R.id.facebook, R.id.donate};
		String[] urls = {"http://www.site.example/p/pool-pro-help.html",
				"http://www.facebook.com/pages/Example-Page/000000000000000", "http://www.site.example/p/donate.html"};
		// Each link item starts ACTION_VIEW with its page's address as the data.
		for (int i = 0; i < links.length; i++) {
			shadowOf(main).clickMenuItem(links[i]);
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(Uri.parse(urls[i]), view.getData());
		}
	}

	@Test
	public void helpAboutAndChangeLogShowTheirPages() throws Exception {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		assertEquals("file:///android_asset/PoolProHelp.htm",
				shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		// Opening the asset shows that the page the WebView loads is packaged.
		ctx.getAssets().open("PoolProHelp.htm").close();

		About about = Robolectric.buildActivity(About.class).setup().get();
		// About shows the version name.
		assertEquals("Version 2.6.2", text(about.findViewById(R.id.textVersion)));

		ChangeLog log = Robolectric.buildActivity(ChangeLog.class).setup().get();
		assertEquals("file:///android_asset/PoolProChangeLog.htm",
				shadowOf((WebView) log.findViewById(R.id.change_webview)).getLastLoadedUrl());
		// Translate starts a view intent, and close finishes the change log screen.
		log.findViewById(R.id.translate).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(log).getNextStartedActivity().getAction());
		log.findViewById(R.id.close).performClick();
		assertTrue(log.isFinishing());
	}
}
