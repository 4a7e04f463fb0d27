/*
 * Drives the Chemicals visit list under Robolectric against the shared "data" database. setUp
 * opens both adapters and creates one customer. Each test starts the screen with the intent from
 * fromLocations and then checks one path: the list and its editor intents, deleting a visit, or
 * the back result. The customer id from setUp is the parent id that every intent assertion
 * compares against.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Chemicals, one customer's visits, started as Locations starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChemicalsTest {

	private LocationsDbAdapter locations;
	private ChemicalsDbAdapter chemicals;
	private long locId;

	/** The intent Locations sends (Locations.java:643-652) */
	static Intent fromLocations(String name, long id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Chemicals.class);
		// Chemicals reads each of these extras. The "#onlyOne" activityType is handed back on back
		// press, as backReturnsTheActivityType checks.
		i.putExtra("CALLER", "ADD_CHEM");
		i.putExtra("CURRENT_LOC", name);
		i.putExtra("_id", id);
		i.putExtra("activityType", "#onlyOne");
		return i;
	}

	@Before
	public void setUp() {
		locations = new LocationsDbAdapter(RuntimeEnvironment.getApplication(), "data").open();
		// Both adapters open the same database name, so a visit written through one is seen by the
		// other.
		chemicals = new ChemicalsDbAdapter(RuntimeEnvironment.getApplication(), "data").open();
		locId = DatabaseTest.createLocation(locations, "Smith", "Tampa");
	}

	@After
	public void tearDown() {
		chemicals.close();
		locations.close();
	}

	@Test
	public void listsTheVisitsOpensOneAndAddsOne() {
		// setup() runs create, start and resume, so any seeding done while the screen starts up
		// has happened by the next line.
		Chemicals activity = Robolectric.buildActivity(Chemicals.class, fromLocations("Smith", locId)).setup().get();
		assertEquals("Smith", activity.getTitle().toString());
		// An empty list is seeded with one blank visit
		Cursor c = chemicals.fetchAllChemicals(locId);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The seeded visit's id, which must come back as the edit intent's _id.
		long chemId = c.getLong(c.getColumnIndexOrThrow("_id"));
		assertEquals("-1", c.getString(c.getColumnIndexOrThrow("free_chlorine")));
		c.close();
		ListView list = activity.getListView();
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(list).performItemClick(0);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChemicalEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(chemId, edit.getLongExtra("_id", 0));
		assertEquals("Smith", edit.getStringExtra("CURRENT_LOC"));
		// parent_id ties the editor to the customer from setUp.
		assertEquals(locId, edit.getExtras().getLong("parent_id"));

		shadowOf(activity).clickMenuItem(R.id.add);
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChemicalEdit.class.getName(), add.getComponent().getClassName());
		// An add is told apart from an edit by having no _id extra, while parent_id still names
		// the customer.
		assertFalse(add.hasExtra("_id"));
		assertEquals(locId, add.getExtras().getLong("parent_id"));
	}

	@Test
	public void deleteRemovesTheVisitAndItsItemsWithoutReseeding() {
		Chemicals activity = Robolectric.buildActivity(Chemicals.class, fromLocations("Smith", locId)).setup().get();
		Cursor c = chemicals.fetchAllChemicals(locId);
		c.moveToFirst();
		final long chemId = c.getLong(c.getColumnIndexOrThrow("_id"));
		String date = c.getString(c.getColumnIndexOrThrow("date_add_iso"));
		c.close();
		// The supply row uses the same customer name and the visit's date_add_iso, which is how
		// fetchMaintSuppliesByDate finds it after the delete.
		chemicals.createMaintSupplies(1, "Smith", date, "Brush", "Brush", "M", 0, "", 25, 25, "", "", 0, 0, 1, "A", "N");

		// The activity reads the row id from getMenuInfo, so overriding it targets the seeded
		// visit without a real long press.
		activity.onContextItemSelected(new RoboMenuItem(android.view.Menu.FIRST + 1) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, chemId);
			}
		});
		assertEquals(0, count(chemicals.fetchAllChemicals(locId)));
		assertEquals(0, count(chemicals.fetchMaintSuppliesByDate("Smith", date)));
		// Once the only visit is deleted the list stays empty; the blank visit is not seeded
		// again.
		assertEquals(0, activity.getListView().getAdapter().getCount());
	}

	@Test
	public void backReturnsTheActivityType() {
		Chemicals activity = Robolectric.buildActivity(Chemicals.class, fromLocations("Smith", locId)).setup().get();
		// Action 0 is ACTION_DOWN.
		activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The default of true makes this fail unless CANCELED is present and false.
		assertFalse(result.getBooleanExtra("CANCELED", true));
		assertEquals("#onlyOne", result.getStringExtra("activityType"));
	}

	private static int count(Cursor c) {
		// Closing here lets callers pass a fresh fetch straight in.
		int n = c.getCount();
		c.close();
		return n;
	}
}
