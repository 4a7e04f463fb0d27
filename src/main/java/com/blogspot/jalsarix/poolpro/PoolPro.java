/*
 * Runs the app's main screen: it loads preferences, opens three database adapters (two on "data",
 * one on "datasync"), shows the current location in the title, and wires each button to another
 * activity, usually Locations with a CALLER_NAME extra that picks its mode. onCreate also runs
 * one-time set-up steps, each gated by a preference flag and sometimes by the exact version name,
 * and a trial-expiry check. That check keeps its date both in the "eula" preferences file and in a
 * file in the public Downloads folder. Results from child activities come back through
 * onActivityResult, which reopens the adapters when needed and always calls setLocation to refresh
 * the title and mRowId. The one-time test builds a temporary "#oneTimeCheck" location with a blank
 * chemical record and opens ChemicalEdit on it; that location is deleted when the test ends.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PoolPro extends Activity {
	public static final String ExcelImport = "CustomerImport_v2.6.2.xls";
	public static final String sheetVersion = "2.6.2";

	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	public static final String LOG_TAG = "Pool Pro";

	/**
	 * Name of a second SharedPreferences file, read through preferences2, which also holds the
	 * expiry date, FIRSTRUN, VERSION and the INIT_* set-up flags, apart from the default
	 * preferences.
	 */
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";
	
	/**
	 * Key in preferences2 for the expiry date, stored as "yyyy-MM-dd HH:mm" text.
	 */
	private static final String EXPIRE_DATE = "expire_date";
	private static final String DEVICE_ID = "device_id";
	private static final String UNITS_PREFERENCE = "UNITS_PREFERENCE";
	private static final String DB_FIX = "DB_FIX";
	private static final String SHOW_CONSUMABLES = "CONSUMABLES";
	private static final String SHOW_HISTORY = "SHOW_HISTORY";

	SharedPreferences preferences;
	private SharedPreferences.Editor edit;     
	SharedPreferences preferences2;
	private SharedPreferences.Editor edit2;

	private Date todaysDate;
	private SimpleDateFormat sdf;
	private String myFormat;
	private Date expireDate;

	private static final String CALLER_NAME = "CALLER";
	private static final String CALLER_SELECT = "SELECT_LOCATION";
	private static final String CALLER_MAINTAIN = "MAINTAIN_LOCATION";
	private static final String CALLER_HELP = "HELP";
	private static final String CALLER_PHOTO = "PHOTO";
	private static final String CALLER_TECH = "TECH";
	private static final String CURRENT_LOC = "CURRENT_LOC";
	private static final String ADD_CHEM = "ADD_CHEM";
	/**
	 * Compared with the "unitsPref" preference: "1" means liters and "2" imperial gallons; any
	 * other value leaves quantities in US gallons.
	 */
	private static final String METRIC_UNITS = "1";
	private static final String IMPERIAL_UNITS = "2";

	private Long mRowId;
	private Long chemId;

	/**
	 * Request codes for startActivityForResult; onActivityResult acts on ONE_TIME_TEST, UPGRADE,
	 * CHECK_TRIAL and EXPORT, and every other result only refreshes the location.
	 */
	private static final int ACTIVITY_SELECT=0;
	private static final int ACTIVITY_MAINTAIN=1;
	private static final int ACTIVITY_ADD_CHEM=2;
	private static final int ONE_TIME_TEST=3;
	private static final int HISTORY=4;
	private static final int EXPORT=5;
	private static final int CONSUMABLES=7;
	private static final int MAINTENANCE=8;
	private static final int NOTES=9;
	private static final int SUPPLIES=10;
	private static final int UPGRADE=11;
	private static final int CHECK_TRIAL=12;
	private static final int SYNC=13;
	private static final int EXPORTDATA=14;
	private static final int TIPS=15;
	private static final int TAKEPHOTO=16;
	private static final int TECH=17;
	private static final int CHANGE_LOG=18;
	private static final int SETUP=19;
	int basePressure;
	private Context mContext;


	/**
	 * mDbHelper and mDbHelper2 open the same "data" database; mDbHelper3 opens "datasync". All
	 * three are closed and reopened together in onActivityResult.
	 */
	private LocationsDbAdapter mDbHelper;
	private ChemicalsDbAdapter mDbHelper2;
	private Cursor locationsCursor;
	private LocationsDbAdapter mDbHelper3;
	Button btnMaintainPoolId, btnChangePoolId, btnEnterChemicals, btnCalcPoolSize, btnHistory, btnOneTimeTest;
	Button btnDltHistory, btnTakePhoto, btnConsumables, btnMaintMenu, btnSync, btnExportData;
	String imported, notes2;
	int tabSetting, frequency, checked, latitude, longitude;
	private int stop;
	private String mScreenedIn, mVacuum, filterType;

	public static final Boolean freeVersion = false;
	public static final Boolean homeVersion = false;
	public static final Boolean PoolProTrial = false;
	public static final Boolean NOGPS = false;


	private int days = 0;

	float gpm, orp;
	float width = (float) 0.0;
	float length = (float) 0.0;
	float depth1 = (float) 0.0;
	float depth2 = (float) 0.0;
	float gallons = (float) 0.0;
	float extraGallons = (float) 0.0;
	String defaultGallons = "";
	private float rate;

	String versionName = "";
	String trialVersionName = "";

	TextView textGallons;
	EditText editGallons;
	EditText editDays;
	private RadioButton rbSanitizerChlorine = null;
	private RadioButton rbSanitizerBromine = null;

	private String defaultLocation;
	public String currentLocation;
	private String location;
	private String email;
	private String emailUse;
	private String workEmail;
	private String workEmailUse;
	private String number;
	private String ccEmail;
	private String ccEmailUse;
	private String sanitizer;
	private String notes;
	private String lookupKey;
	private String inspection_type;
	private String contact;
	private String account;
	private String status;
	private String group;
	private String type;
	private String technician;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String zip;
	private String phone;
	private String unitsPreference;
	private String cell;
	private String work;
	private String next_insp;
	private String next_insp_iso;
	private String last_insp;
	private String last_insp_iso;
	private String html;
	private String pooltype;
	private String units;
	private String custRecNotes;
	private String techNotes;
	private String includeFixedPrice, includeMaint, includeMaintPrice, includeSupplies, includeSuppliesPrice, includeSuppliesCost;
	private String billingterm;
	private String currentExpireDateISO;
	private String packageName;
	public static final String proPackage = "com.blogspot.jalsarix.poolpro";
	public static final String homePackage = "com.blogspot.jalsarix.poolprohome";
	public static final String noGPSPackage = "com.blogspot.jalsarix.poolpronogps2";
	public static final String trialPackage = "com.blogspot.jalsarix.poolprotrial";
	public static final String trialHomePackage = "com.blogspot.jalsarix.poolprohometrial";
	public static final String trialNoGPSPackage = "com.blogspot.jalsarix.poolpronogpst";
	private String lastTrialCheck;
	private String newTrialCheck;
	private Date lastTrialCheckDate;
	private String 	sNewDate;
	Dialog dialog;
	/**
	 * Created once when the class loads and never reset, so each now.getTime() returns that same
	 * instant for the life of the process, not the current clock time.
	 */
	private static final Calendar now = Calendar.getInstance();


	/**
	 * Progress dialog shown only while the one-time 2.4.4 database fix runs.
	 */
	private ProgressDialog dialog2=null;

	/**
	 * Order matters here: the preferences and the three adapters must be ready before setLocation,
	 * and the buttons' listeners read currentLocation and mRowId when they are clicked, not when
	 * they are created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		todaysDate = now.getTime();

		// The final false applies the XML defaults only on the first run, so values the user has
		// already saved are kept.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		edit = preferences.edit();     
		defaultLocation = preferences.getString("defaultLocation", "n/a");
		unitsPreference = preferences.getString("unitsPref", "0");
		defaultGallons = preferences.getString("defaultGallons", "");
		imported = preferences.getString("imported", "N");

		Date myDate = now.getTime();
		myFormat = "yyyy-MM-dd";
		sdf = new SimpleDateFormat(myFormat, Locale.US);
		newTrialCheck = sdf.format(myDate);
		// "2014-01-01" is a fallback for the first run; it differs from any later date, so the
		// trial check below runs the first time.
		lastTrialCheck = preferences.getString("trialCheck", "2014-01-01");
		lastTrialCheckDate =  stringToDateISO_2(lastTrialCheck);		
		// Writes the value back unchanged, so the fallback date is stored when the key did not
		// exist yet.
		edit.putString("trialCheck", lastTrialCheck).commit();

		preferences2 = getSharedPreferences(PREFERENCES_EULA, 0);
		edit2 = preferences2.edit();
		// The EULA flag is set to true on every start, so the check in importData passes once
		// onCreate has run.
		edit2.putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();

		number="";
		mContext = getApplicationContext();
		TelephonyManager tm;
		// getLine1Number may fail or return null depending on the device; any exception is caught
		// and number stays "".
		try {
			tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			number = tm.getLine1Number();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		String deviceId = preferences.getString(DEVICE_ID, "");
		// The number is saved as the device id only once: when a non-empty number was read and no
		// id is stored yet.
		if ((number != null) && deviceId.equals("") && !number.equals("")){
			edit.putString(DEVICE_ID, number ).commit();
		}

		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			versionName = "";            
		}

		AdView adView = (AdView) findViewById(R.id.main_adView);	
		AdRequest myRequest = new AdRequest();	 
		adView.loadAd(myRequest);
		
		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();

		mDbHelper2 = new ChemicalsDbAdapter(this, "data");
		mDbHelper2.open();
		
		// If the "datasync" database cannot be opened, a dialog is shown whose OK button closes
		// the activity.
		try {
			mDbHelper3 = new LocationsDbAdapter( this, "datasync");
			mDbHelper3.open();  
		} catch (SQLException e1) {
			e1.printStackTrace();
			showBadVersion();
		}
		
		// Sets currentLocation and mRowId from the "defaultLocation" preference, before any button
		// can pass them on.
		setLocation();

		// The Locations buttons differ only in the CALLER_NAME extra and the request code; some of
		// them also pass mRowId as "_id", which is null when no location is selected.
		btnMaintainPoolId = (Button) findViewById(R.id.maintainPoolId);
		btnMaintainPoolId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Locations.class);
				myIntent.putExtra(CALLER_NAME,CALLER_MAINTAIN); 
				myIntent.putExtra(CURRENT_LOC,currentLocation); 
				startActivityForResult(myIntent, ACTIVITY_MAINTAIN);
			}
		});

		btnChangePoolId = (Button) findViewById(R.id.changePoolId);
		btnChangePoolId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Locations.class);
				myIntent.putExtra(CALLER_NAME,CALLER_SELECT); 
				myIntent.putExtra(CURRENT_LOC,currentLocation); 
				startActivityForResult(myIntent, ACTIVITY_SELECT);
			}
		});

		btnEnterChemicals = (Button) findViewById(R.id.enterChemicals);
		btnEnterChemicals.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Locations.class);
				myIntent.putExtra(CALLER_NAME,ADD_CHEM); 
				myIntent.putExtra(CURRENT_LOC,currentLocation); 
				myIntent.putExtra("_id", mRowId); 
				startActivityForResult(myIntent, ACTIVITY_ADD_CHEM);
			}
		});

		// Uses the ACTIVITY_SELECT code as well, so its result only leads to the setLocation
		// refresh.
		btnCalcPoolSize = (Button) findViewById(R.id.calculateSize);
		btnCalcPoolSize.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), CalcPool.class);
				startActivityForResult(myIntent, ACTIVITY_SELECT);                
			}
		});

		btnOneTimeTest = (Button) findViewById(R.id.oneTimeTest);
		btnOneTimeTest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addOneTimeCheck();
			}
		});

		btnHistory = (Button) findViewById(R.id.history);
		btnHistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Locations.class);
				myIntent.putExtra(CALLER_NAME, SHOW_HISTORY);
				myIntent.putExtra(CURRENT_LOC,currentLocation); 
				myIntent.putExtra("_id", mRowId);
				startActivityForResult(myIntent, HISTORY);  
			}
		});

		btnDltHistory = (Button) findViewById(R.id.deleteHistory);
		btnDltHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteHistory();
			}
		});
		
		
		btnConsumables = (Button) findViewById(R.id.consumables);
		btnConsumables.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Locations.class);
				myIntent.putExtra(CALLER_NAME, SHOW_CONSUMABLES);
				myIntent.putExtra(CURRENT_LOC,currentLocation); 
				startActivityForResult(myIntent, CONSUMABLES);        
			}
		});
		btnMaintMenu = (Button) findViewById(R.id.maint_menu);
		btnMaintMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Maint_Menu.class);
				startActivity(myIntent);		
			}
		});
		

		btnSync = (Button) findViewById(R.id.sync);
		btnSync.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Sync.class);
				startActivityForResult(myIntent, SYNC);
			}
		});
		
		btnExportData = (Button) findViewById(R.id.exportData);
		btnExportData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Export_menu.class);
				startActivity(myIntent);
			}
		});

		btnTakePhoto = (Button) findViewById(R.id.picture);
		btnTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), Locations.class);
				myIntent.putExtra(CALLER_NAME, CALLER_PHOTO);
				myIntent.putExtra(CURRENT_LOC,currentLocation); 
				startActivityForResult(myIntent, TAKEPHOTO);
			}
		});

		// The units dialog is shown at most once, and only when the installed version is exactly
		// "1.04".
		if (!preferences.getBoolean(UNITS_PREFERENCE, false) && versionName.equals("1.04")){ 
			showUnits();
			preferences.edit().putBoolean(UNITS_PREFERENCE, true).commit();
		}

		// Runs the maintenance/supplies fix once, for version "2.4.4" only; the flag is stored
		// right after fixMaintSupplies returns.
		if (!preferences.getBoolean(DB_FIX, false) && versionName.equals("2.4.4")) {  
			dialog2 = new ProgressDialog(this);  
			dialog2.setMessage(mContext.getString(R.string.updating));
			dialog2.show();
			fixMaintSupplies();
			preferences.edit().putBoolean(DB_FIX, true).commit();
			// The progress dialog is dismissed as soon as fixMaintSupplies returns.
			if (dialog2.isShowing()) { dialog2.dismiss(); }
		}  

		// The trial expiry is checked at most once per day
		Date newDate = getToday();
		if (!lastTrialCheckDate.equals(newDate)) {
			// An empty stored expiry means none is saved in preferences: the date is taken from
			// the external file, or a new one 30 days ahead is created, and then saved to
			// preferences.
			currentExpireDateISO = preferences2.getString(EXPIRE_DATE, "");
			if (currentExpireDateISO.equals("")){		
				currentExpireDateISO = getExternalFile();
				edit2.putString(EXPIRE_DATE, currentExpireDateISO).commit();
			} else {
				// A stored expiry already exists; createExternalFile writes it to the Downloads
				// file only if that file is missing, and never overwrites it.
				createExternalFile();
			}

			// Returns null when the text does not parse as "yyyy-MM-dd HH:mm" (for example an
			// empty string), and null is treated as expired below.
			expireDate = stringToDateISO(currentExpireDateISO);
			try{
				// Example: on first run at 2015-03-10 10:00 the stored expiry is "2015-04-09
				// 10:00". It is not before todaysDate, so "2015-03-10" is saved as trialCheck and
				// the check is skipped for the rest of that day.
				if ((expireDate == null) || expireDate.before(todaysDate)) {
					showBuy2();
				} else {
					// Called only to set sNewDate, today's "yyyy-MM-dd" text, which is then saved
					// as trialCheck.
					getToday();
					edit.putString("trialCheck", sNewDate).commit();
				}
			}catch(Exception e){
				e.printStackTrace();
				showBuy2();
			}
		}
		// First-run block; storing VERSION here makes the change-log check below see no change, so
		// only Help is shown on a fresh install.
		if (preferences2.getBoolean("FIRSTRUN", true)) {
			edit2.putBoolean("FIRSTRUN", false).commit();
			edit2.putString("VERSION", versionName).commit();

			// Only offers to import data when the "imported" flag is still "N" and an activity
			// handles the trialIntent action.
			CopyFromFreeVersion();

			Intent myIntent = new Intent(this, Help.class);
			myIntent.putExtra(CALLER_NAME, CALLER_HELP);
			myIntent.putExtra(CURRENT_LOC,currentLocation); 
			startActivity(myIntent);
		}

		// The flag is set only when at least one location exists, so with an empty table this is
		// checked again on each start of version "2.4.8".
		String init_2_4_8 = preferences2.getString("INIT_2_4_8", "N");
		if ((versionName.equals("2.4.8")) && init_2_4_8.equals("N")) {
			Cursor cur = mDbHelper.fetchAllLocations("location");
			if ((cur != null) && (cur.getCount() > 0)) {
				edit2.putString("INIT_2_4_8", "Y").commit();
				Intent myIntent2 = new Intent(this, SetInitialValues.class);
				startActivityForResult(myIntent2, SETUP);
			}
			if (cur != null) {
				cur.close();
			}
		}

		// Runs updateInspectionType once on any version, then marks it done in preferences2.
		String init_2_5_7 = preferences2.getString("INIT_2_5_7", "N");
		if (init_2_5_7.equals("N")) {
			edit2.putString("INIT_2_5_7", "Y").commit();
			mDbHelper2.updateInspectionType();
		}

		// The change log opens each time the stored VERSION differs from the installed
		// versionName, for example after an update.
		String firstShowChangeLog = preferences2.getString("VERSION", " ");
		if (!firstShowChangeLog.equals(versionName)) {
			edit2.putString("VERSION", versionName).commit();
			Intent myIntent = new Intent(this, ChangeLog.class);
			startActivityForResult(myIntent, CHANGE_LOG);         
		}

	}

	/**
	 * Inflates the main_menu resource; returning true makes the menu show.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	/**
	 * Each known item starts an activity or an external intent; unknown ids go to the superclass,
	 * whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Uri uri;
		Intent i;
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.about:
			startActivity(new Intent(this, About.class));		
			break;
		case R.id.settings:
			showSettings();
			break;
		case R.id.defaults:
			showDefaults();
			break;
		case R.id.help:
			Intent myHelpIntent = new Intent(this, Help.class);
			myHelpIntent.putExtra(CALLER_NAME, CALLER_HELP);
			myHelpIntent.putExtra(CURRENT_LOC,currentLocation); 
			startActivity(myHelpIntent);
			break;
		case R.id.changelog:
			startActivity(new Intent(this, ChangeLog.class));		
			break;
		case R.id.manage_data:
			startActivityForResult(new Intent(this, ManageData.class), EXPORT);		
			break;
		case R.id.support:
			i = new Intent(Intent.ACTION_SEND); 
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});  
			i.putExtra(Intent.EXTRA_SUBJECT, "Pool Pro Support");
			startActivity(Intent.createChooser(i, "Select email application."));
			break;
		case R.id.web_support:
			uri = Uri.parse("http://www.site.example/p/pool-pro-help.html"); i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		case R.id.facebook:
			uri = Uri.parse("http://www.facebook.com/pages/Example-Page/000000000000000"); i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		case R.id.donate:
			uri = Uri.parse("http://www.site.example/p/donate.html"); i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void showSettings() {
		Intent i = new Intent(this, Preferences.class);
		startActivity(i);
	}

	/**
	 * Only shows information: the OK button has no action and nothing is saved here; the caller
	 * saves the "shown" flag.
	 */
	private void showUnits() {
		LayoutInflater inflater =  (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.units, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.units_title);
		builder.setView(layout);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});		
		builder.create().show();
	}

	/**
	 * The toast is shown over the DefaultEdit screen as it opens.
	 */
	private void showDefaults() {
		Intent i = new Intent(this, DefaultEdit.class);
		startActivity(i);
		Toast.makeText(this, R.string.reecommendedValues, Toast.LENGTH_LONG).show();
	}	

	/**
	 * Reloads the "defaultLocation" preference on each call, so a location chosen in a child
	 * activity appears here after it returns.
	 */
	private void setLocation(){
		mRowId = null;
		defaultLocation = preferences.getString("defaultLocation", "n/a");
		locationsCursor = mDbHelper.fetchThisLocation(defaultLocation);
		// A null cursor triggers fixDatabase and one more query; the result of that second query
		// is used as is.
		if (locationsCursor == null) {
			mDbHelper.fixDatabase();

			locationsCursor = mDbHelper.fetchThisLocation(defaultLocation);
		}
		// The cursor is handed to the activity so it follows the activity's lifecycle.
		startManagingCursor(locationsCursor);
		// When a row matches, its "_id" becomes mRowId; when none matches, mRowId stays null and
		// the title shows that no location is selected.
		if (locationsCursor.getCount() != 0) {
			currentLocation = getString(R.string.currentLocation) + " " + defaultLocation;
			mRowId = locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id"));
		} else { 
			currentLocation = getString(R.string.no_location_selected);
		}
		setTitle(currentLocation);
	}

	/**
	 * Every result passes through here, whatever its code, and always ends with setLocation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// extras stays null when the child returned no intent; the CHECK_TRIAL branch then stores
		// "" as the expiry.
		Bundle extras = null;
		if (intent != null) {
			extras = intent.getExtras();
		}

		if ((requestCode == EXPORT || requestCode == UPGRADE) && mDbHelper != null) {
			// A restore replaces the "data" file: the connections opened on the old one are dropped
			mDbHelper.close();
			mDbHelper2.close();
			mDbHelper3.close();
			mDbHelper = null;
		}
		// Also reopens the adapters if onDestroy or an earlier step left mDbHelper null, so the
		// code below can use all three.
		if (mDbHelper == null) {
			mDbHelper = new LocationsDbAdapter(this, "data");
			mDbHelper.open();


			mDbHelper2 = new ChemicalsDbAdapter(this, "data");
			mDbHelper2.open();
			mDbHelper3 = new LocationsDbAdapter(this, "datasync");
			mDbHelper3.open();
		}

		// Codes not listed below have no branch and only lead to the setLocation refresh.
		switch (requestCode) {
		case ONE_TIME_TEST:
			// Ends the one-time test: the temporary location and its chemical records are removed
			// whatever the result code.
			location = "#oneTimeCheck";        	
				deleteLocation(location);
				currentLocation = getString(R.string.no_location_selected);
				setTitle(currentLocation);
			break;
		// ManageData was started from the expired-trial dialog's save button; the dialog is shown
		// again when it returns.
		case UPGRADE:
			showBuy2();
			break;

		case CHECK_TRIAL:
			// finish() only schedules the activity to close; the lines after it still run.
			if (resultCode == RESULT_CANCELED){
				finish();
			}
			currentExpireDateISO = "";
			// Expiry date returned by the child under the EXPIRE_DATE key; it is saved before
			// being checked.
			currentExpireDateISO = (extras!=null) ? extras.getString(EXPIRE_DATE):"";
			edit2.putString(EXPIRE_DATE, currentExpireDateISO).commit();

			try {
				expireDate = stringToDateISO(currentExpireDateISO);

				// Same test as in onCreate: a missing, unparsable or past date shows the purchase
				// dialog, otherwise today is saved as trialCheck.
				if ((expireDate == null) || expireDate.before(todaysDate)) {
					showBuy2();
				} else {
					getToday();
					edit.putString("trialCheck", sNewDate).commit();
				}

			}catch(Exception e){
				e.printStackTrace();
				showBuy2();
			}
			break;
		}
		// After a one-time test, "defaultLocation" still names the deleted "#oneTimeCheck", so
		// this finds no row and the title shows no location selected.
		setLocation();
	}

	/**
	 * Runs the data import only after the EULA flag is set; onCreate sets it on every start.
	 */
	public void importData(){
		if (preferences2.getBoolean(PREFERENCE_EULA_ACCEPTED, false) == true) {
			CopyFromFreeVersion();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the "top" and "index" preferences to 0 each time this screen comes back to the
		// foreground.
		edit.putInt("top", 0).commit();
		edit.putInt("index", 0).commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Closes the location cursor and each adapter that is still open, and sets them to null so
	 * nothing uses them later.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (locationsCursor != null) {
			stopManagingCursor(locationsCursor);
			locationsCursor.close();
			locationsCursor = null;
		}

		if (mDbHelper != null && mDbHelper.isopen()) {
			mDbHelper.close();
			mDbHelper = null;
		}
		if (mDbHelper2 != null && mDbHelper2.isopen()) {
			mDbHelper2.close();
			mDbHelper2 = null;
		}
		if (mDbHelper3 != null && mDbHelper3.isopen()) {
			mDbHelper3.close();
			mDbHelper3 = null;
		}

	}

	/**
	 * Flow: remove any leftover temporary location, fill the dialog with the default capacity, and
	 * on OK create the location and one chemical record, then open ChemicalEdit. The location is
	 * removed again on cancel or when ChemicalEdit returns.
	 */
	private void addOneTimeCheck(){
		// Set to 0 so the OK handler can tell whether createLocation replaced it with a real row
		// id.
		mRowId = (long) 0;
		location = "#oneTimeCheck";
		gallons = 0;
		// If the stored value does not parse, gallons stays 0 and the capacity field is left
		// empty.
		defaultGallons = preferences.getString("defaultGallons", "");
		try {
			if (defaultGallons != ""){
				gallons = Float.parseFloat(defaultGallons);
				// The default is kept in US gallons; it is shown in the user's units
				if (unitsPreference.equals(METRIC_UNITS)) {
					// Example: a stored 10000 becomes about 37854 liters, or about 8327 imperial
					// gallons with the "2" setting.
					gallons /= 0.264172052;
				}
				if (unitsPreference.equals(IMPERIAL_UNITS)) {
					gallons /= 1.20095042;
				}
			}
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		// Filled from the radio buttons when OK is pressed.
		sanitizer = "";

		// Clears a temporary location that an earlier test did not remove, so only one exists at a
		// time.
		deleteLocation(location);

		// The dialog is kept in a field so the button handlers can dismiss it.
		dialog = new Dialog(this); 
		dialog.setContentView(R.layout.quickcheck); 
		dialog.setTitle(getString(R.string.oneTimeTest)); 
		dialog.setCancelable(true); 

		Button okButton = (Button) dialog.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Converts the entry back to US gallons before saving: 37854 liters ×
					// 0.264172052 ≈ 10000. Text that does not parse gives 0.
					gallons = Float.parseFloat(editGallons.getText().toString());
					if (unitsPreference.equals(METRIC_UNITS)) {
						gallons *= 0.264172052;
					}
					if (unitsPreference.equals(IMPERIAL_UNITS)) {
						gallons *= 1.20095042;
					}
				} catch (Exception e){
					gallons = (float) 0.0;
				}

				// The sanitizer code is "C" for chlorine and "B" for bromine; any other choice, or
				// none, gives "S".
				if (rbSanitizerChlorine.isChecked()) {
					sanitizer = "C";
				} else if (rbSanitizerBromine.isChecked()) {
					sanitizer = "B";
				} else {
					sanitizer = "S";
				}
				String inString = Float.toString(gallons);

				edit.putString("defaultGallons", inString).commit();
				createLocation();
				// ChemicalEdit opens only when createLocation stored a positive row id; otherwise
				// the dialog stays open.
				if ((mRowId != null) && (mRowId != 0)) {
					Intent myIntent = new Intent(PoolPro.this, ChemicalEdit.class);
					myIntent.putExtra(CURRENT_LOC, location); 
					myIntent.putExtra("parent_id", mRowId);
					myIntent.putExtra("_id", chemId);
					startActivityForResult(myIntent, ONE_TIME_TEST);	
					dialog.dismiss();
				}
			}
		});

		// Cancel deletes the location only if one was already created; the title is reset in both
		// cases.
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				location = "#oneTimeCheck";
				deleteLocation(location);
				currentLocation = getString(R.string.no_location_selected);
				setTitle(currentLocation);
				dialog.dismiss();
			}
		});
		// These views are found after the listeners are set, but before show(), so they are ready
		// when a button is clicked.
		textGallons = (TextView) dialog.findViewById(R.id.textGallons);
		editGallons = (EditText) dialog.findViewById(R.id.editGallons);
		rbSanitizerChlorine = (RadioButton) dialog.findViewById(R.id.chlorine_type);
		rbSanitizerBromine = (RadioButton) dialog.findViewById(R.id.bromine_type); 

		String myString;
		myString = getString(R.string.poolCapacity) + " " + getString(R.string.in) + " ";
		// The label says liters for the metric setting and gallons for every other setting.
		if (unitsPreference.equals(METRIC_UNITS)){
			myString += getString(R.string.liters);
		} else {
			myString += getString(R.string.gallons);
		} 
		textGallons.setText(myString);

		// Shows the rounded capacity, for example 37854; with 0 the field is left empty.
		if (gallons != 0) {
			editGallons.setText(Integer.toString(Math.round(gallons)));
		}
		dialog.show(); 

	}

	/**
	 * Uses the location, sanitizer and gallons fields set by the caller; every other column gets a
	 * fixed blank default.
	 */
	private void createLocation(){
		lookupKey = "";
		// The defaults here include inspection type "T", status "A", a frequency of 7 and each
		// check flag set to 1.
		inspection_type = "T";
		contact = "";
		account = "";
		status = "A";
		group = "";
		type = "";
		technician = "";
		stop = 0;
		address1 = "";
		address2 = "";
		city = "";
		state = "";
		zip = "";
		phone = "";
		cell = "";
		work = "";
		email = "";
		workEmail = "";
		ccEmail = "";
		emailUse = "";
		workEmailUse = "";
		ccEmailUse = "";
		notes = "";

		custRecNotes = "";
		techNotes = "";

		pooltype = "";
		units = "";
		next_insp = "";
		next_insp_iso = "";
		last_insp = "";
		last_insp_iso = "";
		html = "N";
		width = (float) 0.0;
		length = (float) 0.0;
		depth1 = (float) 0.0;
		depth2 = (float) 0.0;
		frequency = 7;
		basePressure = 0;
		tabSetting = 0;
		notes2 = "";
		checked = 0;
		latitude = 0;
		longitude = 0;
		orp = 0;
		gpm = 0;
		int checkFC = 1; int checkTC = 1; int checkCC = 1; int checkPH = 1; int checkTA = 1; int checkBR = 1; int checkCH = 1;
		int checkCA = 1; int checkSA = 1; int checkBO = 1; int checkTD = 1; int checkSI = 1; int checkPM = 1; int checkPO = 1;
		int checkNI = 1; int checkSL = 1; int checkCO = 1; int checkIR = 1; int checkHA = 1; int checkTP = 1; int checkORP = 1;
		int checkGPM = 1; int checkFP = 1; int checkCHL = 1; int checkPRH = 1;
		billingterm = "P";
		rate = 0;
		includeFixedPrice = "F";
		includeMaint =  "T";
		includeMaintPrice = "T";
		includeSupplies = "T";
		includeSuppliesPrice = "T";
		includeSuppliesCost = "F";
		mScreenedIn = "";
		mVacuum = "";
		filterType = "";

		// Returns the new row id; the code below treats a value of 0 or less as a failure and does
		// nothing more.
		long id = mDbHelper.createLocation(lookupKey, location, contact, account, status, group,
				type, technician, address1, address2, city, state, zip, phone, cell, work, email, workEmail, 
				ccEmail, emailUse, workEmailUse, ccEmailUse, notes, sanitizer, next_insp, next_insp_iso, 
				last_insp, last_insp_iso, html, pooltype, units, width, length, depth1, depth2,
				gallons, extraGallons, frequency, notes2, checked, latitude, longitude, custRecNotes, techNotes, 
				basePressure, checkFC, checkTC, checkCC, checkPH, checkTA, checkBR, checkCH, checkCA,
				checkSA, checkBO, checkTD, checkSI, checkPM, checkPO, checkNI, checkSL, checkCO, checkIR,
				checkHA, checkTP, tabSetting, billingterm, rate, includeFixedPrice, includeMaint, includeMaintPrice,
				includeSupplies, includeSuppliesPrice, includeSuppliesCost, orp, gpm, checkORP, checkGPM, checkFP, checkCHL, checkPRH,
				stop, mScreenedIn, mVacuum, filterType);

		// On success the temporary location also becomes "defaultLocation", so setLocation finds
		// it while ChemicalEdit is open.
		if (id > 0) {
			mRowId = id;
			edit.putString("defaultLocation", location ).commit();

			final Calendar now = Calendar.getInstance();
			Date myDate = now.getTime();
			final String myFormat = "yyyy-MM-dd HH:mm";
			SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
			String date_add_iso = sdf.format(myDate);
			String date_add = DateFormat.getDateInstance().format(myDate);
			// Every numeric reading starts at -1.0, while orp_reading, gpm_reading, influent and
			// effluent start at 0.0.
			float free_chlorine =  (float) -1.0;
			float comb_chlorine = (float) -1.0;
			float total_chlorine =  (float) -1.0;
			float bromine = (float) -1.0;
			float temp = (float) -1.0;
			String temp_type = " ";
			float si = (float) -1.0;
			float phbal = (float) -1.0;
			float total_alk = (float) -1.0;
			float calc_hardness = (float) -1.0;
			float cyanuric_acid = (float) -1.0;
			float salt = (float) -1.0;
			float borate = (float) -1.0;
			float tds = (float) -1.0;
			float phmb = (float) -1.0;
			float phosphate = (float) -1.0;
			float nitrate = (float) -1.0;
			float silver = (float) -1.0;
			float copper = (float) -1.0;
			float iron = (float) -1.0;
			float halogen = (float) -1.0;
			// Zero-filled buffers of fixed size (2000 bytes, or 1000 for chemicalchoice) passed as
			// the record's blob columns.
			byte[] maintlist = new byte[2000];
			byte[] supplieslist = new byte[2000];
			byte[] noteslist = new byte[2000];
			byte[] noteslistposition = new byte[2000];
			byte[] chemicalchoice = new byte[1000];
			String chemCustRecNotes = "";
			float filter_before = (float) -1.0;
			float filter_after = (float) -1.0;
			float pump_hours = (float) -1.0;
			tabSetting = 0;
			String pool_before = "";
			String pool_after = "";
			String weather = "";
			String start_time = "";
			String start_time_iso = "";
			String stop_time = "";
			String stop_time_iso = "";
			String hours_onsite = "";
			String free_chlorine_t1 = "";
			String comb_chlorine_t1 = "";
			String total_chlorine_t1 = "";
			String bromine_t1 = "";
			String si_t1 = "";
			String phbal_t1 = "";
			String total_alk_t1 = "";
			String calc_hardness_t1 = "";
			String cyanuric_acid_t1 = "";
			String salt_t1 = "";
			String borate_t1 = "";
			String tds_t1 = "";
			String phmb_t1 = "";
			String phosphate_t1 = "";
			String nitrate_t1 = "";
			String silver_t1 = "";
			String copper_t1 = "";
			String iron_t1 = "";
			String halogen_t1 = "";
			String lsi_t1 = "";
			String csi_t1 = "";
			String free_chlorine_t2 = "";
			String comb_chlorine_t2 = "";
			String total_chlorine_t2 = "";
			String bromine_t2 = "";
			String si_t2 = "";
			String phbal_t2 = "";
			String total_alk_t2 = "";
			String calc_hardness_t2 = "";
			String cyanuric_acid_t2 = "";
			String salt_t2 = "";
			String borate_t2 = "";
			String tds_t2 = "";
			String phmb_t2 = "";
			String phosphate_t2 = "";
			String nitrate_t2 = "";
			String silver_t2 = "";
			String copper_t2 = "";
			String iron_t2 = "";
			String halogen_t2 = "";
			String lsi_t2 = "";
			String csi_t2 = "";
			String invoice = "";
			float orp_reading = (float) 0.0;
			float gpm_reading = (float) 0.0;
			float influent = (float) 0.0;	
			float effluent = (float) 0.0;

			// chemId is the "_id" that the OK handler passes to ChemicalEdit; the record is dated
			// now, both as display text and as "yyyy-MM-dd HH:mm".
			chemId =  mDbHelper2.createChemical(mRowId, location, date_add, 
					date_add_iso, free_chlorine, comb_chlorine, total_chlorine, bromine, 
					temp, temp_type, si,	phbal, total_alk, calc_hardness, cyanuric_acid, salt,
					borate, tds, phmb, phosphate, nitrate, silver, copper, iron, halogen, maintlist, supplieslist, noteslist, noteslistposition, chemicalchoice, notes2, chemCustRecNotes,
					filter_before, filter_after, pump_hours, pool_before, pool_after, weather, 
					start_time, start_time_iso, stop_time, stop_time_iso, hours_onsite, tabSetting, free_chlorine_t1, comb_chlorine_t1, total_chlorine_t1,
					bromine_t1, si_t1, phbal_t1, total_alk_t1, calc_hardness_t1, cyanuric_acid_t1,
					salt_t1, borate_t1, tds_t1, phmb_t1, phosphate_t1, nitrate_t1, silver_t1, copper_t1, iron_t1, halogen_t1, lsi_t1, csi_t1,
					free_chlorine_t2, comb_chlorine_t2, total_chlorine_t2, bromine_t2, si_t2, phbal_t2,
					total_alk_t2, calc_hardness_t2, cyanuric_acid_t2, salt_t2, borate_t2, tds_t2, 
					phmb_t2, phosphate_t2, nitrate_t2, silver_t2, copper_t2, iron_t2, halogen_t2, lsi_t2, csi_t2, invoice,
					orp_reading, gpm_reading, influent, effluent, inspection_type);

		}
	}

	/**
	 * Removes the location's chemical records first, then the location, and only when the name
	 * matches a row.
	 */
	private void deleteLocation(String locToDelete){
		Cursor locationsCursor = mDbHelper.fetchThisLocation(locToDelete);
		startManagingCursor(locationsCursor);
		if (locationsCursor.getCount() != 0) {
			long id = locationsCursor.getLong(locationsCursor
					.getColumnIndexOrThrow("_id"));

			// Uses the id from the cursor's current row.
			mDbHelper2.deleteAllChemical(id);
			mDbHelper.deleteLocation(id);
		}
		stopManagingCursor(locationsCursor);

		locationsCursor.close();
	} 

	/**
	 * Asks for a number of days and deletes chemical records older than that, then reports the
	 * count in a toast.
	 */
	private void deleteHistory(){
		dialog = new Dialog(this); 
		dialog.setContentView(R.layout.delete_history); 
		dialog.setTitle(getString(R.string.deleteHistory)); 
		dialog.setCancelable(true); 

		Button okButton = (Button) dialog.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Text that is not a whole number throws; the catch shows an error toast and
					// closes the dialog.
					days = Integer.parseInt(editDays.getText().toString());
				
						int deleted = deleteChemicals(days);
						String numDeleted = getString(R.string.deleted) + " " + Integer.toString(deleted);
						Toast.makeText(PoolPro.this, numDeleted, Toast.LENGTH_LONG).show();
				} catch (Exception e){
					Toast.makeText(PoolPro.this, R.string.dltHistoryProblem, Toast.LENGTH_LONG).show();
					dialog.dismiss();
					return;
				}
				dialog.dismiss();	
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		editDays = (EditText) dialog.findViewById(R.id.editDays);

		dialog.show(); 
	}

	/**
	 * Example: days = 30 with todaysDate 2015-03-10 10:00 gives the cutoff "2015-02-08 10:00",
	 * which goes to deleteOlderThan; the method returns the count it reports.
	 */
	private int deleteChemicals(int days){

		Date cutOffDate = subDays(todaysDate, days);
		String sCutOffDate = dateToStringISO(cutOffDate);
		int deleted = mDbHelper2.deleteOlderThan(sCutOffDate);
		return deleted;
	}

	/**
	 * Calendar.add with a negative count handles month and year boundaries; a negative days value
	 * moves the date forward instead.
	 */
	private Date subDays(Date currentDate, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.add(Calendar.DAY_OF_MONTH, (days * -1));
		Date newDate = cal.getTime();
		return newDate;
	}

	/**
	 * Produces the same "yyyy-MM-dd HH:mm" form that stringToDateISO parses.
	 */
	private String dateToStringISO(Date workDate) {
		final String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		String dateISO = sdf.format(workDate);
		return dateISO;
	}

	/**
	 * Offers a data import at most once: "imported" is saved as "Y" before any check, so later
	 * calls do nothing.
	 */
	private void CopyFromFreeVersion(){
		packageName = this.getPackageName();

		if (imported.equals("N")) {
			preferences.edit().putString("imported", "Y").commit();

			// Only the pro, home and no-GPS package names are checked; other builds just set the
			// flag.
			if (packageName.equals(proPackage) || packageName.equals(homePackage) || packageName.equals(noGPSPackage)) {
				String intentToCheck = (String) this.getText(R.string.trialIntent);

				PackageManager packageManager = this.getPackageManager();
				Intent intent = new Intent(intentToCheck);
				// Looks for any installed activity that handles the trialIntent string action; the
				// import is offered only if at least one is found.
				List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				final boolean isAvailable;				            
				if (list.size() > 0) {
					isAvailable = true;
				} else {
					isAvailable = false;
				}

				if (isAvailable) {
					Intent myIntent = new Intent(this, ImportDataAsk.class);
					try {
						// Uses the EXPORT code, so the adapters are reopened when ImportDataAsk
						// returns.
						startActivityForResult(myIntent, EXPORT);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}       
		}
	}

	/**
	 * A full-width dialog pinned to the top; it can be cancelled and does not close the activity.
	 */
	public void showBuy(){
		dialog = new Dialog(this); 
		dialog.setContentView(R.layout.paidonly); 
		dialog.setTitle(getString(R.string.app_name)); 
		dialog.setCancelable(true); 

		// FILL_PARENT with no dim and FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach
		// the windows behind it.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		lp.dimAmount = 0.0f; 
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		dialog.getWindow().setAttributes(lp);

		Button okButton = (Button) dialog.findViewById(R.id.buy);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String myUri = getString(R.string.urlPoolPro);
					intent.setData(Uri.parse(myUri));
					startActivity(intent); 
			} catch (Exception e) {
					Toast.makeText(PoolPro.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});

		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shown when the trial has expired and cannot be cancelled; the buy, uninstall and cancel
	 * buttons all close the activity, while save opens ManageData and brings this dialog back on
	 * return.
	 */
	public void showBuy2(){

		dialog = new Dialog(this); 
		dialog.setContentView(R.layout.buy_pool_pro); 
		dialog.setTitle(getString(R.string.app_name)); 
		dialog.setCancelable(false); 

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		lp.dimAmount = 0.0f; 
		lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		dialog.getWindow().setAttributes(lp);
		
		Button saveButton = (Button) dialog.findViewById(R.id.save);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// On return the UPGRADE branch reopens the adapters and calls showBuy2 again.
					startActivityForResult(new Intent(PoolPro.this, ManageData.class), UPGRADE);
					dialog.dismiss();
				} catch (Exception e) {
					Toast.makeText(PoolPro.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		Button okButton = (Button) dialog.findViewById(R.id.buy);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String myUri = getString(R.string.urlPoolPro);
					intent.setData(Uri.parse(myUri));
					startActivity(intent);	

					dialog.dismiss();
					// The activity closes only once the store intent has started; if it fails, a
					// toast is shown and the dialog stays.
					finish();
				} catch (Exception e) {
					Toast.makeText(PoolPro.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Button uninstallButton = (Button) dialog.findViewById(R.id.uninstall);
		uninstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try{
					// Starts the system uninstall screen for the trial package.
					Intent intent = new Intent(Intent.ACTION_DELETE);
					intent.setData(Uri.parse("package:com.blogspot.jalsarix.poolprotrial"));
					startActivity(intent);	
					dialog.dismiss();
					finish();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel also closes the activity, so the app cannot be used past the expiry.
				dialog.dismiss();
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active; the exception that follows is
	 * caught, so the result is false.
	 */
	public boolean isOnline() {   
		ConnectivityManager cm =    
			    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE); 
			        if (cm != null) {   
			            try {                               
			                return cm.getActiveNetworkInfo().isConnectedOrConnecting();     
			            }    catch (Exception e) {   
			                e.printStackTrace();    
			            }   
			        }
			
			        return false;   
			    }

	/**
	 * Strict to the "yyyy-MM-dd HH:mm" pattern: text that does not parse returns null, never
	 * todaysDate.
	 */
	private Date stringToDateISO(String myStringDate) {
		final String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		Date newDate = todaysDate;

		try {
			newDate = sdf.parse(myStringDate);

		} catch (Exception e1) {
			e1.printStackTrace();
			newDate = null;
		}
		return newDate;
	}

	/**
	 * Parses a "yyyy-MM-dd" date at midnight; unlike stringToDateISO, text that does not parse
	 * gives todaysDate instead of null.
	 */
	private Date stringToDateISO_2(String myStringDate) {
		final String myFormat = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		Date newDate = todaysDate;
		try {
			newDate = sdf.parse(myStringDate);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return newDate;
	}

	/**
	 * Adds calendar days with Calendar, so month ends roll over correctly.
	 */
	private Date addDays(Date currentDate, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		cal.add(Calendar.DAY_OF_MONTH, days);
		Date newDate = cal.getTime();
		return newDate;
	}

	/**
	 * Passes this activity to FixDatabase.execute and returns without waiting for a result.
	 */
	public void fixMaintSupplies() {
		FixDatabase fix = new FixDatabase();
		fix.execute(this);
	}

	/**
	 * Same check as the "2.4.8" block in onCreate, but with no version test: the SETUP screen
	 * opens once, as soon as any location exists.
	 */
	private void newSetup(){
		String init_2_4_8 = preferences2.getString("INIT_2_4_8", "N");
		if (init_2_4_8.equals("N")) {
			Cursor cur = mDbHelper.fetchAllLocations("location");
			if ((cur != null) && (cur.getCount() > 0)) {
				cur.close();
				edit2.putString("INIT_2_4_8", "Y").commit();
				Intent myIntent2 = new Intent(this, SetInitialValues.class);
				startActivityForResult(myIntent2, SETUP);
			}
		}

	}

	/**
	 * Shown when the "datasync" database fails to open; its OK button closes the activity.
	 */
	private void showBadVersion() {

		LayoutInflater inflater =  (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// The bad_version layout is attached to the bad_version_view group when that view is found
		// in the current layout.
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.bad_version_view);
		View layout = inflater.inflate(R.layout.bad_version, viewGroup);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.poolProVersion);
		builder.setView(layout);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});       
		builder.create().show();
	}

	/**
	 * Sets sNewDate to the "yyyy-MM-dd" text and returns it parsed back, so it compares equal to a
	 * trialCheck date saved the same day.
	 */
	private Date getToday(){
		Date newDate = now.getTime();
		myFormat = "yyyy-MM-dd";
		sdf = new SimpleDateFormat(myFormat, Locale.US);

		sNewDate = sdf.format(newDate);
		return stringToDateISO_2(sNewDate);	
	}

	// Reads the stored expiry date from external storage, or writes a new one 30 days ahead
	private String getExternalFile() {
		Date expireDate;
		// Default expiry: 30 days after the `now` instant, formatted as "yyyy-MM-dd HH:mm".
		Date currentDate = now.getTime();
		expireDate = addDays(currentDate, 30);
		String newExpireDateISO = dateToStringISO(expireDate);

		if (isExternalStorageAvail()){
			try {
				File myFile;
				File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				String filename = "System_6552685";
				myFile = new File(exportDir, filename); 

				// An existing file wins over the default; the content is returned even if it is
				// not a valid date, and the caller then treats it as expired.
				if (myFile.exists()) { 
					StringBuilder text = new StringBuilder();
					BufferedReader br = null;
					br = new BufferedReader(new FileReader(myFile));

					String line;
					// Lines are joined without separators, so a one-line file is returned exactly
					// as written.
					while ((line = br.readLine()) != null) {
						text.append(line);
					}
					br.close();				
					newExpireDateISO = text.toString();

					return newExpireDateISO;
				} else {
					// The file is missing, so it is created holding the default date, which is
					// then returned.
					myFile.createNewFile();
					byte[] data = newExpireDateISO.getBytes();

					try {
						FileOutputStream fos = new FileOutputStream(myFile);
						fos.write(data);
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}

					return newExpireDateISO;
				}					
			}  catch (Exception e) { e.printStackTrace(); } 
		}
		return newExpireDateISO;
	}

	/**
	 * Writes currentExpireDateISO to the Downloads file only when that file is missing; an
	 * existing file is left unchanged.
	 */
	private void createExternalFile() {		
		if (isExternalStorageAvail()){
			try {
				File myFile;
				File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				String filename = "System_6552685";
				myFile = new File(exportDir, filename); 

				if (!myFile.exists()) {
					myFile.createNewFile();
					byte[] data = currentExpireDateISO.getBytes();

					try {
						FileOutputStream fos = new FileOutputStream(myFile);
						fos.write(data);
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}  catch (Exception e) { e.printStackTrace(); } 
		}
	}

	/**
	 * Returns true only for MEDIA_MOUNTED; read-only media count as unavailable, because the
	 * caller may need to write.
	 */
	private boolean isExternalStorageAvail(){
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mExternalStorageAvailable = mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			mExternalStorageAvailable = true;
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageAvailable = mExternalStorageWriteable = false;
		}

		return (mExternalStorageAvailable && mExternalStorageWriteable);
	}

}
