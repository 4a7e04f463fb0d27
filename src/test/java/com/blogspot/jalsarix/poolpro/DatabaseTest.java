/*
 * Tests the database layer through LocationsDbAdapter and ChemicalsDbAdapter, which both open the
 * same "data" file; setUp opens them and tearDown closes them around every test. One test checks
 * what a first open leaves behind: the version and the seeded rows. Another follows a single
 * location from creation through to deletion. The upgrade test fills a fresh file and rewinds it
 * with cutBack, which drops whatever the STEPS entries at or above a target version add. It then
 * starts PoolPro and expects version 23, the fresh file's exact columns, both customers and the
 * full seed counts again.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** The database layer as the screens call it: the "data" database, created and seeded on first open. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	/**
	 * The Robolectric application; its database path is also how the raw SQLiteDatabase handles in
	 * this class find the adapters' "data" file.
	 */
	private Context ctx;
	private LocationsDbAdapter locations;
	private ChemicalsDbAdapter chemicals;

	/** Creates a customer the way PoolPro's one-time check does, with only the name and city set. */
	static long createLocation(LocationsDbAdapter db, String name, String city) {
		// Arguments are positional, and only the second (name) and eleventh (city) vary. The
		// result is whatever id the adapter returns, which the tests treat as valid when positive.
		return db.createLocation("", name, "", "", "A", "None", "None", "None", "", "", city, "", "", "", "", "", "", "", "",
				"Y", "N", "N", "", "C", "", "", "", "", "N", "P", "0", 0, 0, 0, 0, 10000, 0, 7, "", 0, 0, 0, "", "", 0,
				1, 1, 1, 1, 1, 0, 1, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, "Monthly", 0, "F", "T", "F", "T", "T", "F",
				0, 0, 0, 0, 0, 0, 0, 0, "", "", "");
	}

	/**
	 * Both adapters are opened on the same name, so they share one database and each sees the
	 * other's writes.
	 */
	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		locations = new LocationsDbAdapter(ctx, "data").open();
		chemicals = new ChemicalsDbAdapter(ctx, "data").open();
	}

	/**
	 * The upgrade test reassigns both fields, so this closes whichever adapters were opened last,
	 * not necessarily the ones setUp made.
	 */
	@After
	public void tearDown() {
		chemicals.close();
		locations.close();
	}

	/**
	 * Closing here lets a query be passed inline to an assertion without leaving its cursor open.
	 */
	private int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void firstOpenCreatesAndSeedsTheTables() {
		// 23 is also the version the upgrade test expects after PoolPro has started on a rewound
		// file.
		assertEquals(23, locations.getVersion());
		// Each of the four type codes must have exactly one row for the app's "none" string and
		// one for its "all" string.
		for (String type : new String[] {"G", "T", "H", "BT"}) {
			assertEquals(type, 1, count(locations.fetchTechByName(type, ctx.getString(R.string.none))));
			assertEquals(type, 1, count(locations.fetchTechByName(type, ctx.getString(R.string.all))));
		}
		// These four counts are asserted again after an upgrade, so a first open and an upgrade
		// must leave the same master rows.
		assertEquals(18, count(chemicals.fetchAllMaintMaster("M", "A")));
		assertEquals(6, count(chemicals.fetchAllMaintMaster("N", "A")));
		assertEquals(17, count(chemicals.fetchAllMaintMaster("S", "A")));
		assertEquals(8, count(chemicals.fetchAllMaintEquip("E", "A", "#MASTER")));
	}

	@Test
	public void locationIsCreatedFetchedUpdatedSelectedAndDeleted() {
		long id = createLocation(locations, "Smith", "Tampa");
		assertTrue(id > 0);

		// Both cursors are read without moveToFirst, so the adapter's fetch methods must hand them
		// back already on their first row.
		Cursor c = locations.fetchLocation(id);
		assertEquals("Tampa", c.getString(c.getColumnIndexOrThrow("city")));
		c.close();
		c = locations.fetchThisLocation("Smith");
		assertEquals(id, c.getLong(c.getColumnIndexOrThrow("_id")));
		c.close();

		// Two date forms are passed, but only the ISO one is read back from next_insp_iso.
		assertTrue(locations.updateLocationSchedule(id, "Jan 2, 2030", "2030-01-02 00:00"));
		c = locations.fetchLocation(id);
		assertEquals("2030-01-02 00:00", c.getString(c.getColumnIndexOrThrow("next_insp_iso")));
		c.close();

		// Setting the flag on one row makes it the only selected row; updateAllLocationSelected(0)
		// then clears every row.
		assertTrue(locations.updateLocationSelected(id, 1));
		assertEquals(1, count(locations.fetchSelectedLocations()));
		assertTrue(locations.updateAllLocationSelected(0));
		assertEquals(0, count(locations.fetchSelectedLocations()));

		assertTrue(locations.deleteLocation(id));
		// A second delete of the same id returns false, so the result tells whether a row was
		// actually removed.
		assertFalse(locations.deleteLocation(id));
	}

	@Test
	public void fetchOfAMissingIdIsEmpty() {
		// No location with id 9999 is created here, so an empty cursor is expected rather than an
		// exception.
		assertEquals(0, count(locations.fetchLocation(9999)));
	}

	/**
	 * Twenty column names shared by two steps: the version 5 defaultval step and the version 14
	 * locations step.
	 */
	private static final String CHECKS = "checkFC checkTC checkCC checkPH checkTA checkBR checkCH checkCA checkSA checkBO checkTD checkSI checkPM checkPO checkNI checkSL checkCO checkIR checkHA checkTP";

	/** onUpgrade's steps, oldest first: "step table" creates the table, "step table columns" adds the columns. */
	private static final String[] STEPS = {
		"1 defaultval si1 si2 si3 si4",
		"2 locations extraGallons inspFrequency notes2", "2 chemicals insp_notes",
		"3 locations contact account last_insp last_insp_iso html_email checked",
		"4 locations lookup_key latitude longitude",
		"5 chemicals phosphate nitrate silver copper iron halogen",
		"5 defaultval po1 po2 po3 po4 ni1 ni2 ni3 ni4 sl1 sl2 sl3 sl4 co1 co2 co3 co4 ir1 ir2 ir3 ir4 ha1 ha2 ha3 ha4 " + CHECKS, "5 maint",
		"6 locations workPhone workEmail ccEmail emailUse workEmailUse ccEmailUse",
		"7 chemicals maintlist chemicalchoice", "7 maintmaster",
		"8 locations filter_base tech_notes cust_rec",
		"8 chemicals filter_before filter_after pump_hours pool_before pool_after weather start_time start_time_iso stop_time stop_time_iso cust_rec",
		"9 maintsupplies", "9 defaultval sanitizer_type", "9 chemicals noteslist noteslistposition supplies",
		"9 maintmaster maint_type maint_location quantity status", "11 filesimport",
		"14 locations tab_setting " + CHECKS, "14 chemicals time_on_site tab_setting", "14 maintmaster maint_cost maint_cost_locale",
		"15 locations cust_group type technician billingterm rate includeFlatPrice includeMaint includeMaintPrice includeSupplies includeSuppliesPrice includeSuppliesCost",
		"15 chemicals invoice", "15 technicians",
		"16 locations orp gpm checkORP checkGPM checkFP checkCHL checkPRH", "16 chemicals orp_reading gpm_reading influent effluent",
		"16 defaultval checkORP checkGPM checkFP checkCHL checkPRH",
		"18 locations stop", "18 chemicals inspection_type", "18 defaultval checkCYAFC",
		"19 locations screened_in vacuum filter_type", "20 locations status", "21 settings"
	};

	/** Cuts the "data" file back to the given version: what the steps from that version on add goes, newest first. */
	private void cutBack(int version) {
		// Callers close both adapters first, because this takes its own handle on the file and
		// rewrites its schema.
		SQLiteDatabase sql = data();
		// Clearing these rows means the counts checked after the upgrade come from the upgrade
		// itself, not from rows left behind.
		sql.execSQL("delete from maintmaster where maint_type <> 'M'"); // notes and supplies (9), equipment (22)
		// The column list is read before anything is dropped. From version 9 down, every chemicals
		// column ending _t1 or _t2 is removed; free_chlorine_t1, for example, matches ".*_t[12]".
		for (String column : columns(sql).get("chemicals")) {
			if (version <= 9 && column.matches(".*_t[12]")) {
				sql.execSQL("alter table chemicals drop column " + column);
			}
		}
		// Newest first, because a table's columns must go before the table itself: "9 maintmaster
		// maint_type …" is undone before "7 maintmaster" drops maintmaster.
		for (int i = STEPS.length - 1; i >= 0; i--) {
			String[] words = STEPS[i].split(" ");
			// With version 9, every step numbered 9 and above is undone and the "8" steps are
			// kept; with version 1, every step is undone, including defaultval's si1 to si4.
			if (Integer.parseInt(words[0]) >= version) {
				for (int w = 2; w < words.length; w++) {
					sql.execSQL("alter table " + words[1] + " drop column " + words[w]);
				}
				// An entry holding only the number and the table name is a step that created the
				// table, so undoing it drops the whole table.
				if (words.length == 2) {
					sql.execSQL("drop table " + words[1]);
				}
			}
		}
		// Stores the rewound number, so the next open sees an old file and has to upgrade it.
		sql.setVersion(version);
		sql.close();
	}

	private SQLiteDatabase data() {
		return SQLiteDatabase.openDatabase(ctx.getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/** Each table's columns. */
	private static Map<String, Set<String>> columns(SQLiteDatabase sql) {
		// Sorted collections make a failing assertEquals print both schemas in the same order.
		Map<String, Set<String>> tables = new TreeMap<String, Set<String>>();
		// sqlite_ internal tables and android_metadata are left out, so only the app's own tables
		// are compared.
		Cursor t = sql.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite%' and name <> 'android_metadata'", null);
		while (t.moveToNext()) {
			Set<String> names = new TreeSet<String>();
			// Column 1 of each table_info row is the column's name.
			Cursor c = sql.rawQuery("pragma table_info(" + t.getString(0) + ")", null);
			while (c.moveToNext()) {
				names.add(c.getString(1));
			}
			c.close();
			tables.put(t.getString(0), names);
		}
		t.close();
		return tables;
	}

	@Test
	public void dataFilesOfVersion9And1AreUpgradedOnTheFirstStart() {
		// A partial rewind (9) and a full one (1). Each round deletes the file at its end, so the
		// next round starts from a freshly created database.
		for (int version : new int[] {9, 1}) {
			SQLiteDatabase sql = data();
			// The schema of a newly created file, which the upgraded file must match exactly.
			Map<String, Set<String>> fresh = columns(sql);
			sql.close();
			long smith = createLocation(locations, "Smith", "Tampa");
			createLocation(locations, "Jones", "Ocala");
			// One stored visit for Smith, so the new visit below makes two.
			ExportTest.visit(ctx, smith, "Smith", "2020-01-02 10:00", 1.5);
			// Closed before cutBack and before PoolPro starts, so nothing else holds the file
			// during the upgrade.
			chemicals.close();
			locations.close();
			cutBack(version);

			// Starting PoolPro is what must bring the rewound file up to date; the adapters are
			// only reopened afterwards.
			Robolectric.buildActivity(PoolPro.class).setup();
			locations = new LocationsDbAdapter(ctx, "data").open();
			chemicals = new ChemicalsDbAdapter(ctx, "data").open();
			assertEquals(23, locations.getVersion());
			sql = data();
			assertEquals(fresh, columns(sql));
			// Both customers created before the rewind survive the upgrade.
			assertEquals(2, count(sql.rawQuery("select * from locations", null)));
			sql.close();
			assertEquals(18, count(chemicals.fetchAllMaintMaster("M", "A")));
			assertEquals(6, count(chemicals.fetchAllMaintMaster("N", "A")));
			assertEquals(17, count(chemicals.fetchAllMaintMaster("S", "A")));
			assertEquals(8, count(chemicals.fetchAllMaintEquip("E", "A", "#MASTER")));

			// A new visit with its results
			ChemicalEdit ce = Robolectric.buildActivity(ChemicalEdit.class, ChemicalEditTest.fromChemicals("Smith", smith, true)).setup().get();
			// A reading is typed in ChemicalEdit and Results is opened with the intent
			// ChemicalEdit started for a result; pressing update there saves the visit.
			ChemicalEditTest.type(ce, R.id.editFreeChlorine, "2.5");
			ce.findViewById(R.id.results).performClick();
			Intent toResults = shadowOf(ce).getNextStartedActivityForResult().intent;
			Robolectric.buildActivity(Results.class, toResults).setup().get().findViewById(R.id.update).performClick();
			Cursor c = chemicals.fetchAllChemicals(smith);
			assertEquals(2, c.getCount());
			c.close();
			// The _id extra passed on to Results names the row that was saved.
			c = chemicals.fetchChemical(toResults.getExtras().getLong("_id"));
			assertEquals(2.5, c.getDouble(c.getColumnIndexOrThrow("free_chlorine")), 1e-6);
			// cutBack dropped free_chlorine_t1 in both rounds. A non-empty value shows that the
			// column came back and the save fills it.
			assertFalse(c.getString(c.getColumnIndexOrThrow("free_chlorine_t1")).isEmpty());
			c.close();

			chemicals.close();
			locations.close();
			// The adapters are reopened after the delete, so the next round and tearDown both have
			// open adapters on a new file.
			ctx.deleteDatabase("data");
			locations = new LocationsDbAdapter(ctx, "data").open();
			chemicals = new ChemicalsDbAdapter(ctx, "data").open();
		}
	}
}
