package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The data exchange between devices through the Dropbox account linked in ManualLogon. Upload puts
 * this device's database into the account's folder named by the device_id setting, after
 * CheckDirectory has made sure the folder exists. Download fetches the database each other device
 * uploaded into a local file, records it in the filesimport table and opens ImportList. The Excel
 * buttons open ImportExcelCustomers and put the empty customer sheet into Downloads.
 */
public class Sync extends Activity {

	/**
	 * The setting that names this device's folder in the account; downloads skip the folder with
	 * this name.
	 */
	private static final String DEVICE_ID = "device_id";
	private static final String SYNC_FILE = "datasync";
	private DropboxAPI<AndroidAuthSession> mApi;
	private SharedPreferences preferences;
	private String deviceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		((Button) findViewById(R.id.upload_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (linked()) {
					// An empty id gives no folder to upload into, so the upload is refused before
					// any task starts.
					if (deviceId.equals("")) {
						Toast.makeText(Sync.this, R.string.noId, Toast.LENGTH_LONG).show();
					} else {
						// Both tasks run one after the other on AsyncTask's serial executor
						new CheckDirectory(Sync.this, mApi, "/" + deviceId).execute();
						new UploadTask().execute();
					}
				}
			}
		});
		((Button) findViewById(R.id.download_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (linked()) {
					new DownloadTask().execute();
				}
			}
		});
		((Button) findViewById(R.id.import_excel_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Sync.this, ImportExcelCustomers.class));
			}
		});
		((Button) findViewById(R.id.load_excel_button)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				provideSheet();
			}
		});
	}

	/** Reads the link and the device id afresh, since ManualLogon or the settings may have changed them. */
	private boolean linked() {
		mApi = ManualLogon.buildApi(this);
		deviceId = preferences.getString(DEVICE_ID, "");
		if (!mApi.getSession().isLinked()) {
			Toast.makeText(this, R.string.noAuth, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/** Puts the empty customer sheet into Downloads, unless a sheet of that name is already there. */
	private void provideSheet() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		File file = new File(dir, PoolPro.ExcelImport);
		// An existing sheet is never overwritten, so entries already typed into it are kept.
		if (!file.exists()) {
			// The empty sheet ships with the app as an asset
			try {
				InputStream in = getAssets().open(PoolPro.ExcelImport);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				// read returns -1 at end of stream, which ends the copy.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				Log.e("Pool Pro", e.getMessage(), e);
				Toast.makeText(this, R.string.exportBad, Toast.LENGTH_LONG).show();
				return;
			}
		}
		Toast.makeText(this, getString(R.string.excelFile) + " " + file, Toast.LENGTH_LONG).show();
	}

	private class UploadTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * The dialog is built with the task, on the UI thread that calls execute.
		 */
		private final ProgressDialog dialog = new ProgressDialog(Sync.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.uploading));
			dialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// The live database file is sent, with its length read just before the upload.
			File dbFile = getDatabasePath("data");
			try {
				InputStream in = new FileInputStream(dbFile);
				try {
					mApi.putFileOverwrite("/" + deviceId + "/" + SYNC_FILE, in, dbFile.length());
				} finally {
					in.close();
				}
				return true;
			} catch (Exception e) {
				Log.e("Pool Pro", "Sync upload: " + e.getMessage(), e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(Sync.this, success ? R.string.uploadGood : R.string.dropboxError, Toast.LENGTH_LONG).show();
		}
	}

	/** Returns the number of files fetched, or -1 when the account could not be read. */
	private class DownloadTask extends AsyncTask<Void, Void, Integer> {
		private final ProgressDialog dialog = new ProgressDialog(Sync.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.downloadContacts));
			dialog.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// This task opens its own adapter and closes it after the loop, also when the listing
			// fails.
			LocationsDbAdapter mDbHelper = new LocationsDbAdapter(Sync.this, "data");
			mDbHelper.open();
			int count = 0;
			try {
				// Each folder at the root holds one device's upload; files at the root are skipped
				// below.
				DropboxAPI.Entry root = mApi.metadata("/", 1000, null, true, null);
				for (DropboxAPI.Entry dir : root.contents) {
					String device = dir.fileName();
					if (!dir.isDir || device.equals(deviceId)) {
						continue;
					}
					// The local copy is named after the device, e.g. folder "van2" gives
					// "van2_datasync" beside the app's database.
					File local = getDatabasePath(device + "_" + SYNC_FILE);
					local.getParentFile().mkdirs();
					// An earlier copy from the same device is truncated and replaced here.
					OutputStream out = new FileOutputStream(local);
					try {
						mApi.getFile(dir.path + "/" + SYNC_FILE, null, out);
					} catch (DropboxException e) {
						// a device folder with nothing uploaded yet
						out.close();
						local.delete();
						continue;
					}
					out.close();
					// Locale.US keeps the timestamp in ASCII digits whatever the device's locale.
					String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
					mDbHelper.createFilesImport(SYNC_FILE, device, now, local.getPath(), "N");
					count++;
				}
			} catch (Exception e) {
				Log.e("Pool Pro", "Sync download: " + e.getMessage(), e);
				// Files fetched and recorded before the failure keep their filesimport rows; only
				// the count is lost.
				count = -1;
			}
			mDbHelper.close();
			return count;
		}

		@Override
		protected void onPostExecute(Integer count) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// ImportList opens only when at least one file was fetched.
			if (count < 0) {
				Toast.makeText(Sync.this, R.string.dropboxError, Toast.LENGTH_LONG).show();
			} else if (count == 0) {
				Toast.makeText(Sync.this, R.string.directoryEmpty, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(Sync.this, R.string.downloadComplete, Toast.LENGTH_LONG).show();
				startActivity(new Intent(Sync.this, ImportList.class));
			}
		}
	}
}
