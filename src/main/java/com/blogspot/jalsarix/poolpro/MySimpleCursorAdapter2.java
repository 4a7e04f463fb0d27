/*
 * Binds rows from an import cursor to a list where each imported location can be selected,
 * comparing each one with the existing data first. For each row getView looks up an existing
 * location by name or by account, depending on syncPreference. It then reads the row's stored
 * checked value from the import database and calls checkChemicals to learn whether any imported
 * chemical entry is new. Those results choose the checkbox state and the title colour, and the
 * resolved state is written back with updateLocationSelected. getView and checkChemicals share
 * rowId, matchRowId and newChemicals through fields, so getView sets all three before calling
 * checkChemicals.
 */
package com.blogspot.jalsarix.poolpro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

public class MySimpleCursorAdapter2 extends SimpleCursorAdapter {
	private Cursor importCursor=null;
	private Cursor locationsCursor;
	private Cursor chemicalsCursor;
	private Cursor chemicalsCursor2;

	private int myId;

	private LocationsDbAdapter mDbHelper;
	private LocationsDbAdapter mDbHelper_import;

	private ChemicalsDbAdapter mDbHelper2;
	private ChemicalsDbAdapter mDbHelper2_import;

	private Context context;

	private Boolean ischecked;
	private Boolean newChemicals;

	private int ischeckedInt;

	private long matchRowId;
	private long rowId;
	
	private String entryDateISO;
	private String syncPreference;
	private String prefCustomers;
	private String prefChemicals;
	
    private static final String ACCOUNT_NUMBER = "A";
    private static final String LOCATION_NAME = "L";

	public MySimpleCursorAdapter2(Context context, int layout, 
			Cursor importCursor, String[] from, int[] to, LocationsDbAdapter mDbHelper, LocationsDbAdapter mDbHelper_import, ChemicalsDbAdapter mDbHelper2, ChemicalsDbAdapter mDbHelper2_import, String prefAccountOrLocation, String prefCustomers, String prefChemicals) {
		super(context, layout, importCursor, from, to);
		this.importCursor=importCursor;
		this.context = context;
		this.mDbHelper = mDbHelper;
		this.mDbHelper_import = mDbHelper_import;
		this.mDbHelper2 = mDbHelper2;
		this.mDbHelper2_import = mDbHelper2_import;
		// When this equals LOCATION_NAME, rows are titled and matched by location name; any other
		// value uses the account.
		syncPreference = prefAccountOrLocation;
		this.prefCustomers = prefCustomers;
		this.prefChemicals = prefChemicals;
	}

	@Override
	public View getView(int pos, View myRow, ViewGroup parent) {

		int myCount;
		int alreadyChecked;

		importCursor.moveToPosition(pos);
		myId = Integer.parseInt(importCursor.getString(importCursor.getColumnIndex("_id")));
		String myAccount = importCursor.getString(importCursor.getColumnIndex("account"));
		String myLocation = importCursor.getString(importCursor.getColumnIndex("location"));
		String myAddress = importCursor.getString(importCursor.getColumnIndex("address1"));
		String myCity = importCursor.getString(importCursor.getColumnIndex("city"));
		String myState = importCursor.getString(importCursor.getColumnIndex("state"));

		// City and state appear only when city is non-empty, as the trimmed city, a comma and the
		// trimmed state.
		String myCityState = "";
		if (!(myCity.equals(""))) {
			myCityState = myCity.trim() + ", " + myState.trim();
		}
		
		View v = super.getView(pos, myRow, parent);

		// Reuses a holder found on the root view, or else builds one; its fields are overwritten
		// below either way.
		ViewHolder holder = (ViewHolder) v.getTag();

		if (holder == null) {
			holder = new ViewHolder(v);
		}

		TextView myTextView = (TextView) v.findViewById(R.id.text1);
		TextView myTextView2 = (TextView) v.findViewById(R.id.text2);
		TextView myTextView3 = (TextView) v.findViewById(R.id.text3);
		CheckBox myCheckBox = (CheckBox) v.findViewById(R.id.addressSelect);

		if (syncPreference.equals(LOCATION_NAME)) {
			myTextView.setText(myLocation);
		}
		else {
			myTextView.setText(myAccount);
		}		
		myTextView.setFocusable(false);

		myTextView2.setText(myAddress);		
		myTextView2.setFocusable(false);

		myTextView3.setText(myCityState);
		myTextView3.setFocusable(false);

		myCheckBox.setFocusable(false);

		// Looks for an existing location with the same name or account; the count and the _id of
		// the first row tell whether this import row has a match.
		if (syncPreference.equals(LOCATION_NAME)) {
			locationsCursor = mDbHelper.fetchThisLocation(myLocation);
		}
		else {
			locationsCursor = mDbHelper.fetchThisAccount(myAccount);
		}
		myCount = 0;
		matchRowId = 0;
		
		if (locationsCursor != null) {
			myCount = locationsCursor.getCount();
			if (myCount > 0) {
				// matchRowId stays 0 when nothing matches, and checkChemicals uses it as the
				// existing row to compare against.
				matchRowId = locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id"));
			}
		}
		locationsCursor.close();

		rowId = myId;
		locationsCursor = mDbHelper_import.fetchLocation(rowId);
		// -1 means no choice is stored yet for this import row; 1 means selected, and anything
		// else means clear.
		alreadyChecked = locationsCursor.getInt(locationsCursor.getColumnIndexOrThrow("checked"));
		locationsCursor.close();

		// Reset here because checkChemicals only ever sets it to true.
		newChemicals = false;

		checkChemicals();

		// An undecided row defaults to selected when the location has no match, when prefCustomers
		// is U or R, or when prefChemicals is N and new chemicals exist. For example, a matched
		// row with prefCustomers set to some other value, prefChemicals N and one unmatched
		// chemical date comes out checked.
		if (alreadyChecked == -1) {
			myCheckBox.setChecked(false);
			ischecked = false;
			ischeckedInt = 0;
			if (myCount == 0 || prefCustomers.equals("U") || prefCustomers.equals("R") || (prefChemicals.equals("N") && newChemicals)) {
				myCheckBox.setChecked(true);
				ischecked = true;
				ischeckedInt = 1;
			}
		}
		else {
			if (alreadyChecked == 1) {
				myCheckBox.setChecked(true);
				ischecked = true;
				ischeckedInt = 1;
			}
			else {
				myCheckBox.setChecked(false);
				ischecked = false;
				ischeckedInt = 0;
			}
		}
		// Set to white first so a recycled view loses its old colour; green marks a location with
		// no match, and yellow marks a matched one with new chemical entries.
		myTextView.setTextColor(Color.WHITE);
		
		if (myCount == 0) {
			myTextView.setTextColor(Color.GREEN);
		}

		else {
			if (newChemicals == true) {
				myTextView.setTextColor(Color.YELLOW);
			}
		}
		
		// Writing the state back resolves a -1 row on its first display, so later redraws take the
		// stored 0 or 1 instead of recomputing the defaults.
		mDbHelper_import.updateLocationSelected(myId, ischeckedInt);

		holder.myCheckBox = myCheckBox;
		// Overwrites what the ViewHolder constructor copied, which for a new holder was the
		// ischecked value left over from the previous row.
		holder.checked = ischecked;
		holder.myRowId = myId;

		myTextView.setTag(holder);
		myTextView2.setTag(holder);
		myTextView3.setTag(holder);
		myCheckBox.setTag(holder);

		return(v);
	}

	/**
	 * Checkbox, row id and check state of one row, attached as the tag of each child view.
	 */
	class ViewHolder {
		CheckBox myCheckBox = null;
		long myRowId = 0;
		Boolean checked = false;

		ViewHolder(View base) {
			myCheckBox=(CheckBox)base.findViewById(R.id.addressSelect);

			myRowId = myId;
			checked = ischecked;
		}
	}
	
	// Sets newChemicals when an imported chemical entry has no match by date in the existing data
	private void checkChemicals() {

		// For each imported chemical entry of rowId, queries the existing entries of matchRowId
		// with the same date_add_iso; the first date with no result ends the loop.
		chemicalsCursor = mDbHelper2_import.fetchAllChemicals(rowId);

		if (chemicalsCursor != null) {
			// The do-while reads the first row before it calls moveToNext, so the count check
			// keeps it away from an empty cursor.
			chemicalsCursor.moveToFirst();
			if ((chemicalsCursor.getCount()) > 0) {

				do {
					entryDateISO = chemicalsCursor.getString(chemicalsCursor.getColumnIndexOrThrow("date_add_iso"));

					chemicalsCursor2 = mDbHelper2.fetchChemicalsByDate(matchRowId, entryDateISO);
					
					if ((chemicalsCursor2 == null) || (chemicalsCursor2.getCount() == 0)) {
						newChemicals = true;
						if (chemicalsCursor2 != null) {
							chemicalsCursor2.close();
						}
						break;
					}
					if (chemicalsCursor2 != null) {
						chemicalsCursor2.close();
					}

				} while (chemicalsCursor.moveToNext());
			}

			if (chemicalsCursor2 != null) {
				chemicalsCursor2.close();
			}

			if (chemicalsCursor != null) {
				chemicalsCursor.close();
			}
		}
	}
}
