/*
 * Exercises the Locations customer list in each CALLER mode, plus the Filter screen, the route
 * setup screen and ExportCSV, with fakes for the geocoder and the contacts provider. The static
 * helpers set, locations, tap, ok and pref are shared with the other test classes, which use the
 * same "data" database and default preferences. Each test seeds customers through
 * LocationsDbAdapter or direct SQL and starts Locations. It then checks the started intent,
 * request code and extras, and feeds results back with receiveResult to follow a chain of screens.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The customer list (Locations) in each mode PoolPro opens it with, Filter, and the route apps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomersTest.Geo.class)
public class CustomersTest {

	/** The geocoder: the framework's own waits for a service that is absent here. */
	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Static and shared by every query; setUp clears it so each test starts with no answers.
		 */
		static List<Address> found = new ArrayList<Address>();

		@Implementation
		protected List<Address> getFromLocationName(String name, int max) {
			// Every query, whatever the name or max, gets the whole list, so an empty list means
			// the address is not found.
			return found;
		}

		static void answer(double lat, double lon) {
			Address a = new Address(Locale.US);
			a.setLatitude(lat);
			a.setLongitude(lon);
			found.add(a);
		}
	}

	/** The phone's contacts: one contact with a home phone, address, note and e-mail. */
	public static class Contacts extends ContentProvider {
		/**
		 * The URI path picks the rows. "/contacts" gives the single contact. Any other path except
		 * "/data" gives a phone or e-mail row, chosen by whether the path ends in "phones".
		 * "/data" gives the postal address when the postal item type is among the selection args,
		 * and the note otherwise.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			String path = uri.getPath();
			MatrixCursor c;
			if (path.equals("/contacts")) {
				c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				// The _ID of 1 matches the contact URI that maintainAddsDefaultsAndDeletes hands
				// back from the picker.
				c.addRow(new Object[] { 1, "k1", "Jane Doe", "1" });
			} else if (!path.equals("/data")) { // phones or e-mails: number or address, type
				c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE });
				c.addRow(new Object[] { path.endsWith("phones") ? "111" : "jane@mail.example", ContactsContract.CommonDataKinds.Phone.TYPE_HOME });
			} else if (Arrays.asList(args).contains(StructuredPostal.CONTENT_ITEM_TYPE)) {
				c = new MatrixCursor(new String[] { StructuredPostal.POBOX, StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE, StructuredPostal.TYPE });
				c.addRow(new Object[] { "", "1 Elm St", "Tampa", "FL", "33601", StructuredPostal.TYPE_HOME });
			} else {
				c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Note.NOTE });
				c.addRow(new Object[] { "Gate code 12" });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	Application app;
	LocationsDbAdapter db;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new LocationsDbAdapter(app, "data").open();
		Geo.found.clear();
		// Runs AsyncTask work inline, so geocoding has finished by the time the calling method
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		db.close();
	}

	/** Sets one column of a customer. */
	static void set(long id, String column, Object value) {
		// Writes through a separate connection to the same database file. The column name is
		// joined into the SQL, so it must be a real column; the value and id are bound.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		sql.execSQL("update locations set " + column + " = ? where _id = ?", new Object[] { value, id });
		sql.close();
	}

	/** Locations as PoolPro starts it. */
	static Activity locations(String caller) {
		// The mode goes in CALLER, which decides what a tap opens.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Locations.class).putExtra("CALLER", caller).putExtra("CURRENT_LOC", "x");
		return Robolectric.buildActivity(Locations.class, i).setup().get();
	}

	static void tap(Activity a, int position) {
		ListView l = ((Locations) a).getListView();
		// Passes the adapter's own item id, as a real click would, because Locations acts on that
		// id.
		l.performItemClick(null, position, l.getAdapter().getItemId(position));
	}

	/** Presses OK on the latest alert. */
	static void ok() {
		// Button -1 is DialogInterface.BUTTON_POSITIVE. Idling lets the click's posted work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, null);
	}

	private List<String> selected() {
		List<String> names = new ArrayList<String>();
		Cursor c = db.fetchSelectedLocations();
		// No moveToFirst is called, so this relies on fetchSelectedLocations returning a cursor
		// already on its first row; an empty cursor adds nothing.
		for (boolean ok = c.getCount() > 0; ok; ok = c.moveToNext()) {
			names.add(c.getString(c.getColumnIndexOrThrow("location")));
		}
		c.close();
		return names;
	}

	private void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Registers the package, so the route buttons find the app installed.
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	@Test
	public void eachModeOpensItsScreenForTheTappedCustomer() {
		DatabaseTest.createLocation(db, "Ann", "Tampa");
		long bob = DatabaseTest.createLocation(db, "Bob", "Tampa");
		// Each row holds the CALLER, the expected screen, its request code and the activityType it
		// must carry.
		Object[][] modes = { { "MAINTAIN_LOCATION", LocationEdit.class, 1, "EDIT" }, { "ADD_CHEM", Chemicals.class, 2, "EDIT" },
				{ "SHOW_HISTORY", History.class, 4, "EDIT" }, { "CONSUMABLES", Consumables.class, 7, "EDIT" }, { "PHOTO", TakePhoto.class, 9, "PHOTO" } };
		for (Object[] mode : modes) {
			Activity a = locations((String) mode[0]);
			// Position 1 is the second customer, so every check expects that customer's id and
			// name.
			tap(a, 1);
			ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(((Class<?>) mode[1]).getName(), next.intent.getComponent().getClassName());
			assertEquals(mode[2], next.requestCode);
			assertEquals(bob, next.intent.getLongExtra("_id", 0));
			assertEquals("Bob", next.intent.getStringExtra("CURRENT_LOC"));
			assertEquals(mode[3], next.intent.getStringExtra("activityType"));
		}
		// Picking the current customer: tech notes are shown first, OK picks.
		set(bob, "tech_notes", "Gate code 12");
		Activity a = locations("SELECT_LOCATION");
		// Clears any start left over from setup, so the null check below only sees what the tap
		// started.
		shadowOf(a).clearNextStartedActivities();
		tap(a, 1);
		assertEquals("Gate code 12", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ok();
		assertEquals("Bob", pref("defaultLocation"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void oneCustomerOpensDirectlyAndTheChainUnwinds() {
		long ann = DatabaseTest.createLocation(db, "Ann", "Tampa");
		Activity a = locations("ADD_CHEM");
		// With a single customer, Locations starts the chemicals screen during setup without a
		// tap, marking it "#onlyOne".
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Chemicals.class.getName(), next.getComponent().getClassName());
		assertEquals("#onlyOne", next.getStringExtra("activityType"));
		assertEquals(ann, next.getLongExtra("_id", 0));
		// Receiving "#onlyOne" back makes Locations finish with OK as well, unwinding the chain.
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("activityType", "#onlyOne"));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void filterThenTodayAndStops() {
		// The same yyyy-MM-dd prefix that the schedule values below use for today.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		// Creates the two groups so that the Filter spinner can list them.
		db.createTech("G", "Pool A");
		db.createTech("G", "Pool B");
		long[] ids = new long[3];
		// Two customers are in the first group, one scheduled today and one in 2001; the third is
		// today but in the other group.
		String[][] rows = { { "Ann", "Pool A", today + " 10:00" }, { "Bob", "Pool A", "2001-01-01 10:00" }, { "Cy", "Pool B", today + " 11:00" } };
		for (int i = 0; i < 3; i++) {
			ids[i] = DatabaseTest.createLocation(db, rows[i][0], "Tampa");
			set(ids[i], "cust_group", rows[i][1]);
			db.updateLocationSchedule(ids[i], "", rows[i][2]);
		}
		Activity a = locations("SELECT_LOCATION");
		shadowOf(a).clickMenuItem(R.id.filter);
		ShadowActivity.IntentForResult toFilter = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Filter.class.getName(), toFilter.intent.getComponent().getClassName());

		// A call comes in first; the choice made after it is still saved.
		Activity f = Robolectric.buildActivity(Filter.class, toFilter.intent).setup().pause().resume().get();
		Spinner groups = (Spinner) f.findViewById(R.id.spinnerGroup);
		for (int i = 0; i < groups.getCount(); i++) {
			// Column 2 of the spinner's cursor holds the group name.
			if (((Cursor) groups.getItemAtPosition(i)).getString(2).equals("Pool A")) {
				groups.setSelection(i);
			}
		}
		f.findViewById(R.id.go).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
		assertEquals("Pool A", pref("defaultGroup"));

		shadowOf(a).receiveResult(toFilter.intent, Activity.RESULT_OK, shadowOf(f).getResultIntent());
		// Only the two customers in the chosen group remain.
		assertEquals(2, ((Locations) a).getListView().getAdapter().getCount());
		assertEquals("Group: Pool A", ((TextView) a.findViewById(R.id.filter)).getText().toString());
		// All stays checked and now selects only the filtered customers.
		assertEquals(List.of("Ann", "Bob"), selected());
		// Today, within the filter: only Ann.
		a.findViewById(R.id.toggleSelectToday).performClick();
		assertEquals(List.of("Ann"), selected());

		// Stops: unlocked, an unnumbered stop gets the next number; locking shows the route buttons again.
		shadowOf(a).clickMenuItem(R.id.editStops);
		// In stop-editing mode the route launch buttons are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.launchBestRoute).getVisibility());
		ListView l = ((Locations) a).getListView();
		shadowOf(l).populateItems();
		// The first row has no stop number and none exist yet, so it gets 1.
		l.getChildAt(0).findViewById(R.id.stop).performClick();
		Cursor c = db.fetchLocation(ids[0]);
		assertEquals(1, c.getInt(c.getColumnIndexOrThrow("stop")));
		c.close();
		// Clearing stops asks for confirmation first, answered by ok().
		shadowOf(a).clickMenuItem(R.id.clearStops);
		ok();
		assertEquals(0, db.getMaxStop());
		shadowOf(a).clickMenuItem(R.id.editStops);
		assertEquals(View.VISIBLE, a.findViewById(R.id.launchBestRoute).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.launchTrippster).getVisibility());
	}

	@Test
	public void maintainAddsDefaultsAndDeletes() {
		// A stored defaultTerm preference, after which the template row is expected to hold "P"
		// and 7.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("defaultTerm", "Monthly").commit();
		long ann = DatabaseTest.createLocation(db, "Ann", "Tampa");
		Activity a = locations("MAINTAIN_LOCATION");
		shadowOf(a).clickMenuItem(R.id.insert);
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		// Add uses request code 0 and the defaults screen uses 8; the tests pin these values.
		assertEquals(0, add.requestCode);
		assertEquals("ADD", add.intent.getStringExtra("activityType"));

		shadowOf(a).clickMenuItem(R.id.defaults);
		ShadowActivity.IntentForResult defaults = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(8, defaults.requestCode);
		assertEquals("DEFAULT", defaults.intent.getStringExtra("activityType"));
		// The defaults menu creates a "#DEFAULT" row, and its id is the one sent to the editor.
		Cursor c = db.fetchThisLocation("#DEFAULT");
		assertEquals(defaults.intent.getLongExtra("_id", 0), c.getLong(c.getColumnIndexOrThrow("_id")));
		assertEquals("P", c.getString(c.getColumnIndexOrThrow("billingterm")));
		assertEquals(7, c.getInt(c.getColumnIndexOrThrow("inspFrequency")));
		c.close();
		// The billing-term filter still holds after the template row is made.
		shadowOf(a).receiveResult(defaults.intent, Activity.RESULT_OK, new Intent().putExtra("activityType", "DEFAULT"));
		// The template row is not counted, so the list still shows only the one customer.
		assertEquals(1, ((Locations) a).getListView().getAdapter().getCount());

		// A phone contact becomes a customer with the template's other values; Cancel in the editor drops it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		shadowOf(a).clickMenuItem(R.id.copy);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
		ShadowActivity.IntentForResult imported = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("IMPORT", imported.intent.getStringExtra("activityType"));
		long jane = imported.intent.getLongExtra("_id", 0);
		c = db.fetchLocation(jane);
		// Each pair is a column and its expected value. The column name doubles as the failure
		// message.
		for (String[] v : new String[][] { { "location", "Jane Doe" }, { "phone", "111" }, { "address1", "1 Elm St" }, { "zip", "33601" }, { "notes", "Gate code 12" },
				{ "email", "jane@mail.example" }, { "billingterm", "P" }, { "inspFrequency", "7" } }) {
			assertEquals(v[0], v[1], c.getString(c.getColumnIndexOrThrow(v[0])));
		}
		c.close();
		assertEquals("Ann", ((Cursor) ((Locations) a).getListView().getAdapter().getItem(0)).getString(2));
		// A CANCELED result that carries the imported id makes Locations delete that row.
		shadowOf(a).receiveResult(imported.intent, Activity.RESULT_OK, new Intent().putExtra("activityType", "IMPORT").putExtra("CANCELED", true).putExtra("_id", jane));
		assertEquals(0, db.fetchLocation(jane).getCount());

		final long id = ann;
		// Context item 3 is expected to delete the customer and reset the defaultLocation
		// preference to the no_location_selected text.
		a.onContextItemSelected(new RoboMenuItem(3) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, id);
			}
		});
		assertEquals(0, db.fetchLocation(ann).getCount());
		assertEquals(app.getString(R.string.no_location_selected), pref("defaultLocation"));
	}

	@Test
	public void bestRouteGeocodesTheSelectedAndHandsThemOn() {
		install("com.spiralsoftware.bestroutefree");
		long ann = DatabaseTest.createLocation(db, "Ann", "Town");
		set(ann, "address1", "1 Main St");
		// The geocoder will answer every query with this one point.
		Geo.answer(1.5, 2.5);
		Activity a = locations("SELECT_LOCATION");
		a.findViewById(R.id.launchBestRoute).performClick();
		ShadowActivity.IntentForResult setup = shadowOf(a).getNextStartedActivityForResult();
		// Route setup uses request code 6 and the export uses 5.
		assertEquals(6, setup.requestCode);

		// The screen turns off before the geocoder answers; geocoding starts again when it is back.
		ShadowPausedAsyncTask.overrideExecutor(r -> { });
		ActivityController<SetupBestRoute> sc = Robolectric.buildActivity(SetupBestRoute.class, setup.intent).setup().pause();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity s = sc.resume().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent route = shadowOf(s).getNextStartedActivity();
		assertEquals("com.spiralsoftware.bestroute.ShowLocations", route.getComponent().getClassName());
		assertEquals("com.spiralsoftware.bestroutefree", route.getComponent().getPackageName());
		assertEquals(1, route.getIntExtra("com.spiralsoftware.bestroute.locationCount", 0));
		// Name, street with city, latitude and longitude, joined by the separator string.
		assertEquals("Ann<!---->1 Main St Town  <!---->1.5<!---->2.5", route.getStringExtra("com.spiralsoftware.bestroute.0"));
		assertEquals("BESTROUTECOMPLETE", shadowOf(s).getResultIntent().getStringExtra("activityType"));

		shadowOf(a).receiveResult(setup.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		// The BESTROUTECOMPLETE result makes Locations finish too.
		assertTrue(a.isFinishing());
	}

	@Test
	public void routeErrors() {
		// setUp cleared the geocoder answers, so this address cannot be found.
		long ann = DatabaseTest.createLocation(db, "Ann", "Nowhere");
		Activity a = locations("SELECT_LOCATION");
		// No route app installed.
		a.findViewById(R.id.launchBestRoute).performClick();
		// With no route app installed, the dialog offers a buy button and nothing is started.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.buy));
		assertNull(shadowOf(a).getNextStartedActivity());

		install("com.spiralsoftware.bestroutefree");
		install("com.randroid.trippster");
		// With nothing selected, both route buttons show the selectLocations alert instead of
		// starting anything.
		a.findViewById(R.id.toggleSelectNone).performClick();
		for (int id : new int[] { R.id.launchBestRoute, R.id.launchTrippster }) {
			a.findViewById(id).performClick();
			assertEquals(app.getString(R.string.selectLocations), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		// Route setup itself, with nothing selected, still ends.
		Activity none = Robolectric.buildActivity(SetupBestRoute.class, new Intent().putExtra("activityType", "BESTROUTE")).setup().get();
		// Even with an empty selection the setup screen sets its completion result.
		assertEquals("BESTROUTECOMPLETE", shadowOf(none).getResultIntent().getStringExtra("activityType"));

		// A customer the geocoder can't find: "correct" lists it alone, in maintain mode.
		a.findViewById(R.id.toggleSelectAll).performClick();
		a.findViewById(R.id.launchBestRoute).performClick();
		ShadowActivity.IntentForResult setup = shadowOf(a).getNextStartedActivityForResult();
		// Geocoding fails for the only selected customer, so the setup screen shows its dialog.
		ActivityController<SetupBestRoute> sc = Robolectric.buildActivity(SetupBestRoute.class, setup.intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Another app comes forward and goes again: the dialog is back.
		Activity s = sc.pause().resume().get();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.correct).performClick();
		assertEquals("FIXBESTROUTE", shadowOf(s).getResultIntent().getStringExtra("activityType"));
		shadowOf(a).receiveResult(setup.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		// After FIXBESTROUTE, Locations hides the route buttons and acts as in maintain mode.
		assertEquals(View.GONE, a.findViewById(R.id.launchBestRoute).getVisibility());
		tap(a, 0);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(LocationEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals("FIXBESTROUTE", edit.getStringExtra("activityType"));
		assertEquals(ann, edit.getLongExtra("_id", 0));
	}

	@Test
	public void trippsterGetsTheExportedAddresses() throws Exception {
		install("com.randroid.trippster");
		long ann = DatabaseTest.createLocation(db, "Ann", "Tampa");
		set(ann, "address1", "1 \"Main\" St");
		DatabaseTest.createLocation(db, "Bob", "Tampa");
		Activity a = locations("SELECT_LOCATION");
		shadowOf(((Locations) a).getListView()).populateItems();
		((Locations) a).getListView().getChildAt(1).findViewById(R.id.addressSelect).performClick();
		a.findViewById(R.id.launchTrippster).performClick();
		ShadowActivity.IntentForResult export = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(5, export.requestCode);

		ActivityController<ExportCSV> e = Robolectric.buildActivity(ExportCSV.class, export.intent).setup();
		// Before storage is marked mounted, the export cancels and shows the noMemory toast.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(e.get()).getResultCode());
		assertEquals(app.getString(R.string.noMemory), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		e = Robolectric.buildActivity(ExportCSV.class, export.intent).setup();
		assertEquals(Activity.RESULT_OK, shadowOf(e.get()).getResultCode());
		File csv = new File(app.getExternalFilesDir(null), "addresses.csv");
		// A header line and one row. Every field is quoted and each inner quote is doubled.
		assertEquals(List.of("Name,Address,Address 2,City,State,Zip", "\"Ann\",\"1 \"\"Main\"\" St\",\"\",\"Tampa\",\"\",\"\""), Files.readAllLines(csv.toPath()));

		shadowOf(a).receiveResult(export.intent, Activity.RESULT_OK, shadowOf(e.get()).getResultIntent());
		// The export result makes Locations start the route app's new-trip action, passing the CSV
		// path and a trip name, while Locations stays open.
		Intent trip = shadowOf(a).getNextStartedActivity();
		assertEquals("trippster.intent.action.NEW_TRIP", trip.getAction());
		assertEquals(csv.getAbsolutePath(), trip.getStringExtra("trippster.intent.extra.FILE_NAME"));
		assertEquals("poolpro", trip.getStringExtra("trippster.intent.extra.TRIP_NAME"));
		assertFalse(a.isFinishing());
	}
}
