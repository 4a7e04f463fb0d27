package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database layer as the screens call it: the "data" database, created and seeded on first open. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private Context ctx;
	private LocationsDbAdapter locations;
	private ChemicalsDbAdapter chemicals;

	/** Creates a customer the way PoolPro's one-time check does, with only the name and city set. */
	static long createLocation(LocationsDbAdapter db, String name, String city) {
		return db.createLocation("", name, "", "", "A", "None", "None", "None", "", "", city, "", "", "", "", "", "", "", "",
				"Y", "N", "N", "", "C", "", "", "", "", "N", "P", "0", 0, 0, 0, 0, 10000, 0, 7, "", 0, 0, 0, "", "", 0,
				1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, "Monthly", 0, "F", "T", "F", "T", "T", "F",
				0, 0, 0, 0, 0, 0, 0, 0, "", "", "");
	}

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		locations = new LocationsDbAdapter(ctx, "data").open();
		chemicals = new ChemicalsDbAdapter(ctx, "data").open();
	}

	@After
	public void tearDown() {
		chemicals.close();
		locations.close();
	}

	private int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void firstOpenCreatesAndSeedsTheTables() {
		assertEquals(23, locations.getVersion());
		for (String type : new String[] {"G", "T", "H", "BT"}) {
			assertEquals(type, 1, count(locations.fetchTechByName(type, ctx.getString(R.string.none))));
			assertEquals(type, 1, count(locations.fetchTechByName(type, ctx.getString(R.string.all))));
		}
		assertEquals(18, count(chemicals.fetchAllMaintMaster("M", "A")));
		assertEquals(6, count(chemicals.fetchAllMaintMaster("N", "A")));
		assertEquals(17, count(chemicals.fetchAllMaintMaster("S", "A")));
		assertEquals(8, count(chemicals.fetchAllMaintEquip("E", "A", "#MASTER")));
	}

	@Test
	public void locationIsCreatedFetchedUpdatedSelectedAndDeleted() {
		long id = createLocation(locations, "Smith", "Tampa");
		assertTrue(id > 0);

		Cursor c = locations.fetchLocation(id);
		assertEquals("Tampa", c.getString(c.getColumnIndexOrThrow("city")));
		c.close();
		c = locations.fetchThisLocation("Smith");
		assertEquals(id, c.getLong(c.getColumnIndexOrThrow("_id")));
		c.close();

		assertTrue(locations.updateLocationSchedule(id, "Jan 2, 2030", "2030-01-02 00:00"));
		c = locations.fetchLocation(id);
		assertEquals("2030-01-02 00:00", c.getString(c.getColumnIndexOrThrow("next_insp_iso")));
		c.close();

		assertTrue(locations.updateLocationSelected(id, 1));
		assertEquals(1, count(locations.fetchSelectedLocations()));
		assertTrue(locations.updateAllLocationSelected(0));
		assertEquals(0, count(locations.fetchSelectedLocations()));

		assertTrue(locations.deleteLocation(id));
		assertFalse(locations.deleteLocation(id));
	}

	@Test
	public void fetchOfAMissingIdIsEmpty() {
		assertEquals(0, count(locations.fetchLocation(9999)));
	}
}
