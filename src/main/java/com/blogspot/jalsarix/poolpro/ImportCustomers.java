/*
 * Opens four adapters in onCreate, two on the local "data" database and two on the import file,
 * and hands all of them to the list adapter so it can compare rows when ticking. importSelected
 * then works through a separate SQLiteDatabase connection with the file attached, doing every
 * delete, insert and update inside one transaction, so an exception rolls all of them back.
 * copyTests and copyRows build rows through values, which drops _id so local keys come from
 * SQLite. Only after the transaction ends, the file is detached and the connection closed is the
 * file marked processed and the activity finished.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Imports another device's data from a downloaded database file (extras _id = its filesimport
 * row, full_file_name). It lists the file's customers, ticked by MySimpleCursorAdapter2 as the
 * ImportParms choices in prefs "eula" suggest, and on importSelected brings in the ticked
 * customers (matched by name or by account: new ones added, matching ones updated when customers
 * are updated, all present ones removed first when they are replaced), their new water tests, and
 * the lists those choices ask for (added to or replaced), then marks the file processed.
 */
public class ImportCustomers extends ListActivity {

	/**
	 * Name of the preferences file that holds the import choices.
	 */
	private static final String PREFERENCES_EULA = "eula";
	private LocationsDbAdapter mDbHelper, mDbHelper_import;
	private ChemicalsDbAdapter mDbHelper2, mDbHelper2_import;
	/** The "data" database with the import file attached as "imp", for copying whole rows. */
	private SQLiteDatabase mDb;
	private Cursor importCursor;
	private long mRowId;
	private String mFileName;
	private String syncPreference, prefCustomers, prefChemicals;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations_import_list);
		Bundle extras = getIntent().getExtras();
		mRowId = extras.getLong("_id");
		mFileName = extras.getString("full_file_name");

		preferences = getSharedPreferences(PREFERENCES_EULA, Activity.MODE_PRIVATE);
		// "A" matches customers by account; any other value matches by location name.
		syncPreference = preferences.getString("syncPref", "L");
		// "N" only adds new customers, "U" also updates matching ones, "R" deletes every local
		// customer first.
		prefCustomers = preferences.getString("prefCustomers", "N");
		// "N" copies water tests; the default "" copies none.
		prefChemicals = preferences.getString("prefChemicals", "");

		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		mDbHelper2 = new ChemicalsDbAdapter(this, "data");
		mDbHelper2.open();
		mDbHelper_import = new LocationsDbAdapter(this, mFileName);
		mDbHelper_import.open();
		mDbHelper2_import = new ChemicalsDbAdapter(this, mFileName);
		mDbHelper2_import.open();
		// Only on a fresh start; after a restart the ticks already stored in the import file are
		// kept.
		if (savedInstanceState == null) {
			// -1: no choice made yet, so the adapter ticks each row by the choices
			mDbHelper_import.updateAllLocationSelected(-1);
		}

		TextView directions = (TextView) findViewById(R.id.importDirections2);
		// Under "N" the layout's own directions stay.
		if (prefCustomers.equals("U")) directions.setText(R.string.customerUpdateNote);
		if (prefCustomers.equals("R")) directions.setText(R.string.custReplaceNote);

		((Button) findViewById(R.id.importSelected)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				importSelected();
			}
		});
		fillData();
	}

	private void fillData() {
		importCursor = mDbHelper_import.fetchAllLocations("location");
		startManagingCursor(importCursor);
		String[] from = new String[] { "location", "address1", "city" };
		int[] to = new int[] { R.id.text1, R.id.text2, R.id.text3 };
		setListAdapter(new MySimpleCursorAdapter2(this, R.layout.locations_import_row, importCursor, from, to,
				mDbHelper, mDbHelper_import, mDbHelper2, mDbHelper2_import, syncPreference, prefCustomers, prefChemicals));
	}

	/** The row checkbox (android:onClick in locations_import_row) stores the choice in the import file. */
	public void onClick(View view) {
		// The holder was set as the tag by the adapter, and myRowId is the row in the import file;
		// clicks on views other than checkboxes store nothing.
		MySimpleCursorAdapter2.ViewHolder holder = (MySimpleCursorAdapter2.ViewHolder) view.getTag();
		if (view instanceof CheckBox) {
			mDbHelper_import.updateLocationSelected(holder.myRowId, ((CheckBox) view).isChecked() ? 1 : 0);
		}
	}

	private void importSelected() {
		// A connection of its own on the data file, so the import file can be attached for this
		// import only and closed afterwards.
		mDb = SQLiteDatabase.openDatabase(getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// After this, "imp." names the import file's tables in every query below.
		mDb.execSQL("attach database ? as imp", new Object[] { mFileName });
		StringBuilder result = new StringBuilder(getString(R.string.importGood));
		// Everything from here to setTransactionSuccessful commits or rolls back together.
		mDb.beginTransaction();
		try {
			int added = 0, updated = 0;
			if (prefCustomers.equals("R")) {
				// Tests go before customers because the subquery needs the customer rows still
				// present; the "#DEFAULT" row and its tests stay.
				mDb.delete("chemicals", "parent_id in (select _id from locations where location <> ?)", new String[] { "#DEFAULT" });
				mDb.delete("locations", "location <> ?", new String[] { "#DEFAULT" });
			}
			// Only rows ticked as 1 are imported; rows at 0 or still at -1 are skipped.
			Cursor c = mDb.rawQuery("select * from imp.locations where checked = ? and location <> ?", new String[] { "1", "#DEFAULT" });
			while (c.moveToNext()) {
				ContentValues row = values(c);
				// The local copy is stored unticked.
				row.put("checked", 0);
				String key = syncPreference.equals("A") ? "account" : "location";
				Cursor match = mDb.query("locations", new String[] { "_id" }, key + " = ?", new String[] { row.getAsString(key) }, null, null, null);
				long id;
				// Only the first matching local customer is used.
				if (match.moveToFirst()) {
					id = match.getLong(0);
					// Under "N" an existing customer is left as is but still gets the new tests
					// below.
					if (!prefCustomers.equals("N")) {
						mDb.update("locations", row, "_id = ?", new String[] { String.valueOf(id) });
						updated++;
					}
				} else {
					id = mDb.insert("locations", null, row);
					added++;
				}
				match.close();
				// Tests are read by the import file's _id and written under the local id.
				if (prefChemicals.equals("N")) {
					copyTests(c.getLong(c.getColumnIndexOrThrow("_id")), id, row.getAsString("location"));
				}
			}
			c.close();
			result.append('\n').append(getString(R.string.locationsAdded)).append(": ").append(added);
			result.append('\n').append(getString(R.string.locationsUpdated)).append(": ").append(updated);

			// Each list is copied by its own choice: maintmaster items of type M, N and S with
			// status "A", then technicians rows of record types G, T, H and BT.
			list(result, "prefMaintenance", "maintmaster", "maint_type = ? and status = ?", new String[] { "M", "A" }, "maint_item", R.string.maintAdded);
			list(result, "prefNotes", "maintmaster", "maint_type = ? and status = ?", new String[] { "N", "A" }, "maint_item", R.string.notesAdded);
			list(result, "prefSupplies", "maintmaster", "maint_type = ? and status = ?", new String[] { "S", "A" }, "maint_item", R.string.suppliesAdded);
			list(result, "prefGroup", "technicians", "record_type = ?", new String[] { "G" }, "name", R.string.groupsAdded);
			list(result, "prefType", "technicians", "record_type = ?", new String[] { "T" }, "name", R.string.typesAdded);
			list(result, "prefTech", "technicians", "record_type = ?", new String[] { "H" }, "name", R.string.techniciansAdded);
			list(result, "prefBilling", "technicians", "record_type = ?", new String[] { "BT" }, "name", R.string.billingAdded);
			// Defaults are only ever replaced whole: a null where deletes every row, and replace
			// skips the name check that would need where and args.
			if (preferences.getString("prefDefaults", "").equals("R")) {
				copyRows("defaultval", null, null, null, true);
				result.append('\n').append(getString(R.string.defaultAdded));
			}
			// Without this mark, endTransaction rolls everything back.
			mDb.setTransactionSuccessful();
		} finally {
			// The transaction ends before the detach, since SQLite refuses to detach a database
			// inside a transaction.
			mDb.endTransaction();
			mDb.execSQL("detach database imp");
			mDb.close();
		}
		// Reached only when no exception left the block above.
		mDbHelper.updateFilesImport(mRowId, "Y");
		Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Copies every column of the current row; removing _id makes insert assign a new key and keeps
	 * update from changing one.
	 */
	private static ContentValues values(Cursor c) {
		ContentValues row = new ContentValues();
		DatabaseUtils.cursorRowToContentValues(c, row);
		row.remove("_id");
		return row;
	}

	/** The imported customer's visits whose date the customer here does not have yet. */
	private void copyTests(long importId, long id, String location) {
		// A test is skipped when the local customer already has one with the same date_add_iso,
		// e.g. a second import of the same file adds nothing; copied tests take the local parent
		// id and customer name.
		Cursor t = mDb.rawQuery("select * from imp.chemicals where parent_id = ?", new String[] { String.valueOf(importId) });
		while (t.moveToNext()) {
			ContentValues test = values(t);
			if (DatabaseUtils.queryNumEntries(mDb, "chemicals", "parent_id = ? and date_add_iso = ?",
					new String[] { String.valueOf(id), test.getAsString("date_add_iso") }) == 0) {
				test.put("parent_id", id);
				test.put("location", location);
				mDb.insert("chemicals", null, test);
			}
		}
		t.close();
	}

	/** One list by its choice: "N" adds the names not here yet, "R" replaces the list, "" leaves it. */
	private void list(StringBuilder result, String pref, String table, String where, String[] args, String name, int label) {
		// A blank choice skips the list and adds no line to the summary.
		String choice = preferences.getString(pref, "");
		if (!choice.equals("")) {
			// Any choice other than "R" merges by name.
			int n = copyRows(table, where, args, name, choice.equals("R"));
			result.append('\n').append(getString(label)).append(": ").append(n);
		}
	}

	private int copyRows(String table, String where, String[] args, String name, boolean replace) {
		if (replace) {
			mDb.delete(table, where, args);
		}
		// The same where and args select the rows to delete here and to read from the import file.
		Cursor c = mDb.rawQuery("select * from imp." + table + (where == null ? "" : " where " + where), args);
		int n = 0;
		while (c.moveToNext()) {
			ContentValues row = values(c);
			if (!replace) {
				// The key check adds the name to the list's own filter, e.g. for groups:
				// "record_type = ? and name = ?" with {"G", name}.
				String[] keyArgs = new String[args.length + 1];
				System.arraycopy(args, 0, keyArgs, 0, args.length);
				keyArgs[args.length] = row.getAsString(name);
				// A name already in the local list is not added again and not counted.
				if (DatabaseUtils.queryNumEntries(mDb, table, where + " and " + name + " = ?", keyArgs) > 0) continue;
			}
			mDb.insert(table, null, row);
			n++;
		}
		c.close();
		return n;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the adapters it came from.
		if (importCursor != null) {
			stopManagingCursor(importCursor);
			importCursor.close();
		}
		mDbHelper_import.close();
		mDbHelper2_import.close();
		mDbHelper.close();
		mDbHelper2.close();
	}
}
