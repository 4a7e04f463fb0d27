package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the names and addresses of the selected customers to addresses.csv in the app's external
 * files folder, which Locations then hands to Trippster, and returns at once.
 */
public class ExportCSV extends Activity {

	private static final String ADDRESS_FILE = "addresses.csv";
	private static final String[] COLUMNS = { "location", "address1", "address2", "city", "state", "zip" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String activityType = (extras != null) ? extras.getString("activityType") : null;
		// With no mounted external storage nothing is written and noMemory is shown, the same as
		// for a write error.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && writeFile()) {
			// Locations reads the extras of every RESULT_OK.
			Intent mIntent = new Intent();
			mIntent.putExtra("CANCELED", false);
			mIntent.putExtra("activityType", activityType);
			setResult(RESULT_OK, mIntent);
		} else {
			Toast.makeText(this, R.string.noMemory, Toast.LENGTH_LONG).show();
			// No Intent here, since Locations reads the extras only of a RESULT_OK.
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean writeFile() {
		LocationsDbAdapter mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		// The cursor comes positioned on its first row.
		Cursor c = mDbHelper.fetchSelectedLocations();
		try {
			// The app's own folder on external storage; each run replaces the previous file.
			FileWriter out = new FileWriter(new File(getExternalFilesDir(null), ADDRESS_FILE));
			out.write("Name,Address,Address 2,City,State,Zip\n");
			// An empty selection still writes the header line; the do-while must not run on a
			// cursor with no row.
			if (c.getCount() > 0) {
				do {
					StringBuilder sb = new StringBuilder();
					for (String column : COLUMNS) {
						if (sb.length() > 0) {
							sb.append(',');
						}
						// Every field is trimmed and quoted, with inner quotes doubled.
						sb.append('"').append(c.getString(c.getColumnIndexOrThrow(column)).trim().replace("\"", "\"\"")).append('"');
					}
					out.write(sb.append('\n').toString());
				} while (c.moveToNext());
			}
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Cursor and adapter are closed whether or not the write succeeded.
			c.close();
			mDbHelper.close();
		}
	}
}
