package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Brings the data that the free edition's export step left in Downloads (its database backup,
 * PoolPro_Backup, as ManageData writes it) into this edition's "data" database, as ManageData's
 * restore does, and answers RESULT_OK; without the file it says so and answers RESULT_CANCELED.
 */
public class ImportData extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File backup = new File(exportDir, "PoolPro_Backup");
		// An unreadable file counts as missing: the user is told, the caller gets RESULT_CANCELED,
		// and the database is left as it was.
		if (!backup.canRead()) {
			Toast.makeText(this, R.string.noFile, Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		try {
			File dbFile = getDatabasePath("data");
			// On a fresh install the databases folder may not exist yet, and the copy needs it.
			dbFile.getParentFile().mkdirs();
			dbFile.delete();
			FileUtil.copyFile(backup, dbFile);
			// The adapter is opened on the copied file only after the copy, so
			// updateInspectionType runs on the restored data.
			ChemicalsDbAdapter mDbHelper2 = new ChemicalsDbAdapter(this, "data");
			mDbHelper2.open();
			mDbHelper2.updateInspectionType();
			mDbHelper2.close();
			Toast.makeText(this, R.string.importGood, Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
		} catch (IOException e) {
			Log.e("Pool Pro", e.getMessage(), e);
			Toast.makeText(this, R.string.importBad, Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
