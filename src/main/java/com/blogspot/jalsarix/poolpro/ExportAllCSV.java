package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the customers that ExportSelect left checked (every customer when started without
 * extras) to a CSV file in Downloads, one customer a line under a line of column names, tells
 * where the file is, and finishes.
 */
public class ExportAllCSV extends Activity {

	protected LocationsDbAdapter mDbHelper;
	protected ChemicalsDbAdapter mDbHelper2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		mDbHelper2 = new ChemicalsDbAdapter(this, "data");
		mDbHelper2.open();

		// ExportSelect's my_filter carries "?" without its values; its selection is already
		// stored in the checked column.
		Cursor locations = getIntent().getExtras() == null ? mDbHelper.fetchAllLocations("location")
				: mDbHelper.fetchSelectedLocations();
		// No checked customers means no file is written, only the noSelect toast.
		if (locations.getCount() == 0) {
			Toast.makeText(this, R.string.noSelect, Toast.LENGTH_LONG).show();
		} else {
			File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			// mkdirs does nothing when Downloads already exists; a folder that cannot be made
			// shows up as the IOException below.
			exportDir.mkdirs();
			// FileWriter replaces any earlier export of the same name; subclasses choose the name.
			File file = new File(exportDir, fileName());
			try {
				PrintWriter out = new PrintWriter(new FileWriter(file));
				write(locations, out);
				out.close();
				Toast.makeText(this, getString(R.string.exportGood) + ": " + file, Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Log.e("Pool Pro", e.getMessage(), e);
				Toast.makeText(this, R.string.exportBad, Toast.LENGTH_LONG).show();
			}
		}
		locations.close();
		finish();
	}

	protected String fileName() {
		return "PoolPro_Customers.csv";
	}

	/** One line per customer with every column but the row id and the selection mark. */
	protected void write(Cursor locations, PrintWriter out) {
		// Rewound, as the cursor may come positioned on its first row.
		locations.moveToPosition(-1);
		// Pass -1 is the header and writes column names in place of values; then one pass per
		// customer, so 2 customers give 3 lines.
		for (int row = -1; row == -1 || locations.moveToNext(); row++) {
			StringBuilder line = new StringBuilder();
			int fields = 0;
			for (int i = 0; i < locations.getColumnCount(); i++) {
				String name = locations.getColumnName(i);
				if (name.equals("_id") || name.equals("checked")) continue;
				// fields counts the columns written, so a comma goes before every one but the
				// first, even after skipped columns.
				if (fields++ > 0) line.append(',');
				line.append(csv(row == -1 ? name : locations.getString(i)));
			}
			out.println(line);
		}
	}

	/** A CSV field: quoted when it holds a comma, a quote or a line break. */
	static String csv(String value) {
		// A null column becomes an empty field.
		if (value == null) return "";
		if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
			// Inner quotes are doubled: a"b is written as "a""b".
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
		if (mDbHelper2 != null) {
			mDbHelper2.close();
			mDbHelper2 = null;
		}
	}
}
