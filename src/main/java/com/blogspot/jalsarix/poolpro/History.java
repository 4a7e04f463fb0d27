/*
 * Reads the customer's sanitizer from the locations table, picks the matching list layout, row
 * layout and column set, then binds the customer's chemicals cursor through a ViewBinder that
 * formats every reading column. The locations adapter is opened and closed inside onCreate, while
 * the chemicals adapter stays open for the activity's life because its cursor is managed, and
 * onDestroy closes it. Back hands activityType to the caller as a RESULT_OK.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.NumberFormat;

/**
 * One customer's water-test history, newest first. The list and row layouts follow the customer's
 * sanitizer (B, C, P or S); a reading of -1 was not entered and shows as such.
 */
public class History extends ListActivity {

	/**
	 * Extra key for the customer's name, used only in the title.
	 */
	private static final String CURRENT_LOC = "CURRENT_LOC";

	private String currentLocation;
	private long mLocationRowId;
	private String activityType;
	private ChemicalsDbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		currentLocation = (extras != null) ? extras.getString(CURRENT_LOC) : null;
		// Without extras the row id is 0 and both strings are null.
		mLocationRowId = (extras != null) ? extras.getLong("_id") : 0;
		activityType = (extras != null) ? extras.getString("activityType") : null;

		// Any sanitizer other than "B", "S" or "P", null included, falls through to the chlorine
		// layouts and columns.
		String sanitizer = "C";
		LocationsDbAdapter locations = new LocationsDbAdapter(this, "data");
		locations.open();
		Cursor location = locations.fetchLocation(mLocationRowId);
		// An empty location cursor keeps the default "C".
		if (location.getCount() > 0) {
			sanitizer = location.getString(location.getColumnIndexOrThrow("sanitizer"));
		}
		location.close();
		locations.close();

		// The columns of each sanitizer's row, in the order of its row layout (text1 is the date).
		int list = R.layout.history_list_c;
		int row = R.layout.history_row_c;
		String[] from = { "date_add", "free_chlorine", "comb_chlorine", "total_chlorine", "phbal", "total_alk", "calc_hardness", "cyanuric_acid" };
		if ("B".equals(sanitizer)) {
			list = R.layout.history_list_b;
			row = R.layout.history_row_b;
			from = new String[] { "date_add", "bromine", "phbal", "total_alk", "calc_hardness" };
		} else if ("S".equals(sanitizer)) {
			list = R.layout.history_list_s;
			row = R.layout.history_row_s;
			from = new String[] { "date_add", "free_chlorine", "phbal", "total_alk", "calc_hardness", "cyanuric_acid", "salt" };
		} else if ("P".equals(sanitizer)) {
			list = R.layout.history_list_p;
			row = R.layout.history_row_p;
			from = new String[] { "date_add", "phmb", "phbal", "total_alk", "calc_hardness" };
		}
		// Eight view ids cover the longest column set, chlorine's eight; myTo is cut to
		// from.length so the adapter gets arrays of equal length, e.g. bromine's five columns map
		// to text1 to text5.
		int[] to = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6, R.id.text7, R.id.text8 };
		int[] myTo = new int[from.length];
		System.arraycopy(to, 0, myTo, 0, from.length);

		setContentView(list);
		// Ads load only in the free edition.
		if (PoolPro.freeVersion) {
			AdView adView = (AdView) this.findViewById(R.id.history_adView);
			adView.loadAd(new AdRequest());
		}
		setTitle(getString(R.string.history) + ": " + currentLocation);

		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		Cursor chemicals = mDbHelper.fetchAllChemicalsNoRepairs(mLocationRowId);
		// The activity now closes or requeries the cursor with its own lifecycle.
		startManagingCursor(chemicals);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, row, chemicals, from, myTo);
		final String notEntered = getString(R.string.notEntered);
		// Default-locale formatting, so a reading of 7.5 shows with the local decimal separator.
		final NumberFormat number = NumberFormat.getInstance();
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int column) {
				// Returning false lets the adapter bind the date as plain text itself.
				if (view.getId() == R.id.text1) {
					return false;
				}
				// Every other column is read as a float; -1 shows the not-entered text, anything
				// else is formatted, e.g. 7.40 shows as "7.4".
				float value = cursor.getFloat(column);
				((TextView) view).setText(value == -1 ? notEntered : number.format(value));
				return true;
			}
		});
		setListAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Locations reads the extras of every RESULT_OK, so Back returns them with activityType.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent mIntent = new Intent();
			mIntent.putExtra("CANCELED", false);
			mIntent.putExtra("activityType", activityType);
			setResult(RESULT_OK, mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulled after closing so the adapter is closed only once.
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
}
