package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Geocodes the selected locations that lack coordinates, then hands every selected location that
 * has coordinates to the installed Best Route app as one intent.
 */
public class SetupBestRoute extends Activity {

	/**
	 * Taken when this screen is made, so each map name carries the day the route is sent.
	 */
	private final Calendar now = Calendar.getInstance();
	private final Date todaysDate = now.getTime();
	int locationCount;
	String installedBestRouteVersion;
	private String activityType;
	Dialog dialog;
	private LocationsDbAdapter mDbHelper;
	Cursor locationsCursor;
	MyData values;
	MyData results;
	public GeocodeTask myGC;
	public Boolean threadrunning;
	double latitude;
	double longitude;
	int count;
	int increment;
	long mRowId;
	String location;
	String address1;
	String city;
	String state;
	String zip;
	Long[] rows;
	private Boolean runAnyway = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setupbestroute);

		//Get the last called activity type from savedInstanceState
		activityType = (savedInstanceState == null) ? null
				: (String) savedInstanceState.getSerializable("activityType");
		//allows us to determine if a background thread was running
		threadrunning = (savedInstanceState == null) ? null
				: (Boolean) savedInstanceState.getSerializable("backgroundthread");

		if (activityType == null) {
			Bundle extras = getIntent().getExtras();
			// With no saved state and no extras, the activity runs as a Best Route request.
			activityType = extras != null ? extras.getString("activityType") : "BESTROUTE";
		}

		//abort if a background thread was running when the state was saved
		if (threadrunning != null && threadrunning == true) {
			Toast.makeText(SetupBestRoute.this, R.string.taskAborted, Toast.LENGTH_LONG).show();
			finish();
		} else {
			mDbHelper = new LocationsDbAdapter(SetupBestRoute.this, "data");
			mDbHelper.open();

			// Starts the flow: geocode first if needed, otherwise go straight to building the Best
			// Route intent.
			getGeocode();
		}
	}

	//reads location information from LocationDB
	public void getGeocode() {
		locationsCursor = null;
		//read the selected rows that have no geocode
		//	if there are any rows with no geocode we need to do that first
		locationsCursor = mDbHelper.fetchSelectedWithNoGeocode();
		startManagingCursor(locationsCursor);
		try {
			if (locationsCursor != null) {
				count = locationsCursor.getCount();
				if (count > 0) {
					values = new MyData(count);
					if (locationsCursor.moveToFirst()) {
						do {
							location = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("location"));
							mRowId = locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id"));
							address1 = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("address1"));
							city = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("city"));
							state = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("state"));
							zip = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("zip"));

							// Null address parts become empty strings so the concatenation below
							// never contains the text "null".
							if (address1 == null) {
								address1 = "";
							}
							if (city == null) {
								city = "";
							}
							if (state == null) {
								state = "";
							}
							if (zip == null) {
								zip = "";
							}
							//create a string that combines all the elements of the address to geocode
							//	string is ready to geocode so each word must be space delimited
							String myAddress = address1.trim() + " " + city.trim() + " " + state.trim() + " " + zip.trim();
							//	store the location, geocodable address, and rowId in MyData class
							values.addData(mRowId, location, myAddress, address1, city, state, zip, 0.0, 0.0);
						} while (locationsCursor.moveToNext());
					}
					//MyGC is used for the background thread
					myGC = new GeocodeTask();
					// The cursor is closed right after this call, which is fine because everything
					// the task needs was copied into values.
					myGC.execute(values);
				} else {
					setupIntent();
				}
			} else {
				setupIntent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopManagingCursor(locationsCursor);
		locationsCursor.close();
	}

	//this occurs when geocoding completed and the results are to be stored in the database
	//only called from the asynchronous process results
	private void updateFile() {
		locationCount = results.getX();
		Long[] id = results.getId();
		Double[] la = results.getLat();
		Double[] lo = results.getLon();
		// Addresses that failed to geocode keep 0.0 and are written back as 0.0.
		for (int i = 0; i < locationCount; i++) {
			//store the geocode in the database
			mDbHelper.updateLocationLatitude(id[i], la[i], lo[i]);

		}

		setupIntent();
	}

	/**
	 * Unless the user chose to continue anyway, rows still lacking a geocode trigger the
	 * missing-geocode dialog instead of the launch.
	 */
	public void setupIntent() {
		locationsCursor = null;
		count = 0;

		// runAnyway is set only from the dialog's cancel button, which stops this check from
		// showing the dialog again.
		if (!runAnyway) {
			locationsCursor = mDbHelper.fetchSelectedWithNoGeocode();
			startManagingCursor(locationsCursor);
			try {
				if (locationsCursor != null) {
					count = locationsCursor.getCount();
				}
			} catch (Exception e) {
			}

			stopManagingCursor(locationsCursor);
			locationsCursor.close();

			if (count > 0) {
				missingGeocode();
				return;
			}
		}

		//this is our main call (requires a geocode to be successful, otherwise it's not loaded)
		locationsCursor = mDbHelper.fetchSelectedLocations();
		startManagingCursor(locationsCursor);
		// With no selected rows the route goes out empty.
		values = new MyData(0);
		try {

			if (locationsCursor != null) {
				count = locationsCursor.getCount();
				if (count > 0) {
					values = new MyData(count);
					if (locationsCursor.moveToFirst()) {
						do {
							location = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("location"));
							mRowId = locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id"));
							address1 = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("address1"));
							city = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("city"));
							state = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("state"));
							zip = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("zip"));
							latitude = locationsCursor.getDouble(locationsCursor.getColumnIndexOrThrow("latitude"));
							longitude = locationsCursor.getDouble(locationsCursor.getColumnIndexOrThrow("longitude"));

							if (address1 == null) {
								address1 = "";
							}
							if (city == null) {
								city = "";
							}
							if (state == null) {
								state = "";
							}
							if (zip == null) {
								zip = "";
							}
							String myAddress = address1.trim() + " " + city.trim() + " " + state.trim() + " " + zip.trim();
							// A row is sent only when both coordinates are nonzero, so
							// locationCount can be smaller than the cursor count.
							if (latitude != 0.0 && longitude != 0.0) {
								values.addData(mRowId, location, myAddress, address1, city, state, zip, latitude, longitude);
							}
						} while (locationsCursor.moveToNext());
					}

				}
			}

		} catch (Exception e) {
		}
		stopManagingCursor(locationsCursor);
		locationsCursor.close();

		// Only the first locationCount slots of these arrays are filled.
		locationCount = values.getX();
		String[] locations = values.getLocation();
		String[] addresses = values.getAddresses();
		Double[] la = values.getLat();
		Double[] lo = values.getLon();

		//find the installed Best Route package, if any
		installedBestRouteVersion = mDbHelper.checkBestRoute();
		if (installedBestRouteVersion != null) {
			// The map name uses the medium date format of the default locale, built from the date
			// this screen was made.
			String myDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(todaysDate);

			//changes specific to Best Route
			String mapName = "PoolPro: " + myDate;
			Intent myIntent = new Intent();
			myIntent.setClassName(installedBestRouteVersion, "com.spiralsoftware.bestroute.ShowLocations");
			myIntent.putExtra("com.spiralsoftware.bestroute.mapName", mapName);
			myIntent.putExtra("com.spiralsoftware.bestroute.locationCount", locationCount);

			myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Each location goes in its own extra keyed by its index, 0 to locationCount-1, and
			// the count extra tells the receiver how many to read.
			for (int i = 0; i < locationCount; i++) {
				String iteration = "com.spiralsoftware.bestroute." + Integer.toString(i);
				// The four fields are joined with the "<!---->" separator, in this order: name,
				// address, latitude, longitude.
				String thisLoc = locations[i] + "<!---->" + addresses[i] + "<!---->" + la[i].toString() + "<!---->" + lo[i].toString();

				myIntent.putExtra(iteration, thisLoc);
			}

			startActivity(myIntent);

			Bundle bundle = new Bundle();

			bundle.putBoolean("CANCELED", false);
			// BESTROUTECOMPLETE tells the caller that the route was handed to the other app.
			bundle.putString("activityType", "BESTROUTECOMPLETE");
			//send responses to the calling activity
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
			finish();
		} else {
			showBuyBestRoute();
		}
	}

	/**
	 * Shown when no Best Route package is found; the buy button opens its store link.
	 */
	public void showBuyBestRoute() {
		dialog = new Dialog(SetupBestRoute.this);
		dialog.setContentView(R.layout.buybestroute);
		dialog.setTitle(getString(R.string.app_name));
		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.buy);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String myUri = getString(R.string.urlBestRoute);
					intent.setData(Uri.parse(myUri));
					startActivity(intent);
					finish();
				} catch (Exception e) {
					Toast.makeText(SetupBestRoute.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * Lets the user go back to fix the addresses (result FIXBESTROUTE) or continue with the
	 * locations that have coordinates.
	 */
	public void missingGeocode() {
		dialog = new Dialog(SetupBestRoute.this);
		dialog.setContentView(R.layout.missinggeocode);
		dialog.setTitle(getString(R.string.app_name));
		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.correct);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Bundle bundle = new Bundle();

					bundle.putBoolean("CANCELED", false);
					bundle.putString("activityType", "FIXBESTROUTE");
					//send responses to the calling activity
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					setResult(RESULT_OK, mIntent);

					finish();
				} catch (Exception e) {
					Toast.makeText(SetupBestRoute.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Set before the call so setupIntent skips the missing-geocode check and this
				// dialog is not shown again.
				runAnyway = true;
				setupIntent();
			}
		});
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (myGC != null) {
			// Cancelling makes doInBackground return null at its next check, and onPostExecute
			// then skips updateFile.
			myGC.cancel(true);
		}
		try {
			if (dialog != null) {  //Check if the dialog is initialized 
				if (dialog.isShowing()) { //check if dialog is showing.
					dialog.dismiss(); //dismiss the dialog 
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// What onPause cancelled or dismissed starts again: geocoding that had not finished, or
		// the dialog that was open.
		if (myGC != null && myGC.isCancelled()) {
			getGeocode();
		} else if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (locationsCursor != null) {
			stopManagingCursor(locationsCursor);
			locationsCursor.close();
			locationsCursor = null;
		}
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
		if (myGC != null) {
			myGC = null;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("activityType", activityType);
		// A task reference that exists marks the state as interrupted, and onCreate then aborts.
		threadrunning = false;
		if (myGC != null) {
			threadrunning = true;
		}
		outState.putSerializable("backgroundthread", threadrunning);
	}

	//geocodes data on a separate thread
	private class GeocodeTask extends AsyncTask<MyData, Void, MyData> {
		private final ProgressDialog dialog = new ProgressDialog(SetupBestRoute.this);

		//can use UI thread here
		protected void onPreExecute() {
			this.dialog.setMessage(getString(R.string.geocode));
			this.dialog.show();
		}

		@Override
		//automatically done on worker thread
		protected MyData doInBackground(MyData... args) {

			//perform geocode lookup
			Geocoder coder = new Geocoder(SetupBestRoute.this);
			List<Address> address;
			Address geoLocation;
			MyData returnData;
			// Only args[0] is used; the task is always started with one MyData.
			int count = args.length;
			String[] s = new String[count];

			int x = 0;
			returnData = args[0];
			String[] gAddresses = returnData.getAddresses();

			for (String myAddresses : gAddresses) {
				//try each address up to six times
				for (int i = 0; i <= 5; i++) {
					if (isCancelled()) {
						return null;
					}
					try {
						//Returns addresses that match name
						address = coder.getFromLocationName(myAddresses, 5);
						if (address == null || address.size() == 0) {
							//OK to check the next field
						} else {
							geoLocation = address.get(0);
							if (geoLocation != null) {
								double latitude = geoLocation.getLatitude();
								double longitude = geoLocation.getLongitude();

								//store the lat/lon for this address
								returnData.update(x, latitude, longitude);

								//successfully geocoded so break out of the loop	
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				//move on to the next address's slot, geocoded or not
				x++;

				if (isCancelled()) {
					return null;
				}
			}
			return returnData;
		}

		//can use UI thread here, this call is triggered only if the thread was not cancelled
		protected void onPostExecute(final MyData geoData) {
			// Without this check, a task cancelled late could still write results after the
			// activity had begun to close.
			if (!isCancelled()) {
				// The task is done, so a later pause has nothing to cancel.
				myGC = null;
				//values are returned successfully
				int myCount = geoData.getX();
				if (myCount > 0) {
					results = geoData;
					updateFile();
				}
				try {
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				} catch (Exception e) {
				}
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			try {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Parallel arrays indexed by slot; x counts the filled slots and is the next slot addData
	 * writes.
	 */
	private class MyData {
		private Long[] id;
		private String[] location;
		private String[] addresses;
		private String[] street;
		private String[] city;
		private String[] state;
		private String[] zip;
		private Double[] lat;
		private Double[] lon;

		int x = 0;

		MyData(int i) {
			id = new Long[i];
			location = new String[i];
			addresses = new String[i];

			street = new String[i];
			city = new String[i];
			state = new String[i];
			zip = new String[i];

			lat = new Double[i];
			lon = new Double[i];
		}

		/**
		 * Does no bounds check: more calls than the capacity given to the constructor throw.
		 */
		public void addData(long id, String l, String a, String street, String city, String state, String zip, double la, double lo) {
			this.id[x] = id;
			location[x] = l;
			addresses[x] = a;
			this.street[x] = street;
			this.city[x] = city;
			this.state[x] = state;
			this.zip[x] = zip;
			lat[x] = la;
			lon[x] = lo;

			x++;
		}

		/**
		 * Changes coordinates only, by slot index, and leaves x as it is.
		 */
		public void update(int i, double la, double lo) {
			lat[i] = la;
			lon[i] = lo;
		}

		public Long[] getId() {
			return id;
		}

		public int getX() {
			return x;
		}

		public String[] getLocation() {
			return location;
		}

		public String[] getAddresses() {
			return addresses;
		}

		public Double[] getLat() {
			return lat;
		}

		public Double[] getLon() {
			return lon;
		}
	}

}
