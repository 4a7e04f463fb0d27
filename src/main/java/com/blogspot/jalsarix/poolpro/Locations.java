/*
 * Lists pool locations from a local database and, depending on the caller mode passed in the
 * launching intent, lets the user select rows for route planning, edit them, or go on to
 * chemicals, history, consumables or photos for one row. onCreate reads preferences, saved state
 * and extras, opens the two database adapters and sets the initial selection; fillData then picks
 * a cursor from the caller, activityType, filter and sort order and binds it to the row adapter.
 * Taps on row widgets reach onClick through view tags, while taps on whole rows go through
 * whereNext, which starts the next activity. Replies come back through onActivityResult, which may
 * finish this screen, switch it to maintain mode or refill the list. Shared state includes
 * myCaller, activityType, the filter fields set by getFilters, and a scroll position kept both in
 * fields and in preferences.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener whose onClick expects each clicked view to carry a
 * MySimpleCursorAdapter.ViewHolder as its tag; its other methods handle list taps, menus, dialogs
 * and activity results.
 */
public class Locations extends ListActivity implements OnClickListener {
	private static final String SAVE_POSITION = "save_position";
	/**
	 * Value of the unitsPref preference that copyContact turns into the unit code "M"; any other
	 * value gives "F".
	 */
	private static final String METRIC_UNITS = "1";
	/**
	 * Caller modes compared with myCaller: CALLER_SELECT shows the selection radios and route
	 * buttons, CALLER_MAINTAIN opens LocationEdit, and the remaining modes choose which activity
	 * whereNext starts.
	 */
	private static final String CALLER_SELECT = "SELECT_LOCATION";
	private static final String CALLER_MAINTAIN = "MAINTAIN_LOCATION";
	private static final String SHOW_HISTORY = "SHOW_HISTORY";
	private static final String ADD_CHEM = "ADD_CHEM";
	private static final String SHOW_CONSUMABLES = "CONSUMABLES";
	private static final String CALLER_PHOTO = "PHOTO";
	private static final String CALLER_NAME = "CALLER";
	private static final String TOGGLE = "TOGGLE";
	private static final String CURRENT_LOC = "CURRENT_LOC";
	private static final String IMPORT = "IMPORT";
	private static final String ADDRESS_FILE = "addresses.csv";
	public static final String LOG_TAG = "Pool Pro";
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	private static final int ACTIVITY_ADD_CHEM = 2;
	private static final int ACTIVITY_EXPORT = 5;
	private static final int ACTIVITY_BESTROUTE = 6;
	/**
	 * Built from Menu.FIRST, which is 1. DELETE_ID and COPY_ID are context menu item ids, while
	 * HISTORY, CONSUMABLES, ACTIVITY_DEFAULT, TAKEPHOTO and ACTIVITY_FILTER are request codes.
	 * COPY_CONTACT works out to 2, the same value as ACTIVITY_ADD_CHEM, so replies from Chemicals
	 * reach the COPY_CONTACT case of onActivityResult.
	 */
	private static final int INSERT_ID = Menu.FIRST;
	private static final int DELETE_ID = Menu.FIRST + 2;
	private static final int COPY_CONTACT = Menu.FIRST + 1;
	private static final int HISTORY = Menu.FIRST + 3;
	private static final int EXPORT_CONTACTS = Menu.FIRST + 4;
	private static final int IMPORT_CONTACTS = Menu.FIRST + 5;
	private static final int CONSUMABLES = Menu.FIRST + 6;
	private static final int COPY_ID = Menu.FIRST + 3;
	private static final int ACTIVITY_DEFAULT = Menu.FIRST + 7;
	private static final int TAKEPHOTO = Menu.FIRST + 8;
	private static final int ACTIVITY_FILTER = Menu.FIRST + 9;
	/**
	 * Ids for showDialog, onCreateDialog and onPrepareDialog; the date picker is 1 and the time
	 * picker 2.
	 */
	private static final int DATE_SCHEDULE_DIALOG_ID = Menu.FIRST;
	private static final int TIME_SCHEDULE_DIALOG_ID = Menu.FIRST + 1;
	/**
	 * Request code for the system contact picker; its reply is passed to copyContact.
	 */
	private static final int CONTACT_PICKER_RESULT = 1001;
	/**
	 * Saved scroll position: index is the adapter position and top the pixel offset given to
	 * setSelectionFromTop. Both are also stored in preferences under "top" and "index", so they
	 * survive a restart.
	 */
	private Integer top;
	private Integer index;
	/**
	 * Last visible position, used only to work out the middle of the visible rows after a stop is
	 * changed.
	 */
	private Integer index2;
	/**
	 * Set by getFilters: each flag is true when the matching value below forms part of myFilter.
	 * All flags and values are passed together to every filtered query.
	 */
	Boolean bGroup;
	Boolean bType;
	Boolean bTechnician;
	Boolean bBillingTerm;
	Boolean bStatus;
	String group;
	String type;
	String technician;
	String billingterm;
	String status;
	/**
	 * Number of "?" placeholders in myFilter, including the closing location clause; a group plus
	 * technician filter gives 3.
	 */
	int filterCount;
	private LinearLayout linFilter;
	private String unitsPreference;
	private String sortOrder;
	private RadioButton buttonAlpha;
	private RadioButton buttonDate;
	private RadioButton buttonStop;
	private RadioGroup mMyRadio;
	private RadioGroup mMyRadio2;
	private ListView mList;
	private RadioButton mToggleSelectAll;
	private RadioButton mToggleSelectToday;
	private RadioButton mToggleSelectNone;
	private Button mLaunchTrippster;
	private Button mLaunchBestRoute;
	private TextView mEmptyList;
	private TextView mFilter;
	/**
	 * Both adapters are opened on the "data" database in onCreate and closed in onDestroy.
	 */
	private LocationsDbAdapter mDbHelper;
	private int locationsCount;
	/**
	 * Managed by the activity through startManagingCursor in fillData.
	 */
	private Cursor locationsCursor;
	private ChemicalsDbAdapter mDbHelper2;
	private Long mRowId;
	/**
	 * Schedule of the row being changed, as "yyyy-MM-dd HH:mm"; onPrepareDialog refreshes the
	 * pickers only once this is set.
	 */
	private String scheduledDateISO;
	private String entryDate;
	/**
	 * Row that updateDate2 writes when a picker reports a new value; set by changeDate, changeTime
	 * and copyAddress.
	 */
	private long mLocationRowId;
	private Boolean gotFilters;
	SharedPreferences preferences;
	SharedPreferences.Editor edit;
	/**
	 * The caller mode. Many methods call equals on it directly, so it must come from the saved
	 * state or the intent extras before they run.
	 */
	private String myCaller;
	/**
	 * Sub-mode passed between activities, such as "IMPORT", "FIXBESTROUTE" or "#onlyOne"; null or
	 * empty means plain browsing.
	 */
	private String activityType;
	/**
	 * Which selection radio is active: 0 none, 1 all, 2 today.
	 */
	private int toggle;
	/**
	 * True when fillData opened the only listed row on its own; the child then receives
	 * "#onlyOne".
	 */
	private Boolean singleEdit = false;
	private int newStop = 0;
	/**
	 * Toggled by the editStops menu item; while true, tapping a row's stop button renumbers it.
	 */
	private Boolean boolEditStops = false;
	/**
	 * SQL where fragment built by getFilters; an empty string means no filter.
	 */
	private String myFilter = "";
	private TextView mPaidText;
	private String zip;
	private String city;
	private String state;
	private String address2;
	private String address1;
	/**
	 * Picker state: setDate2 loads it from a row's schedule, the picker callbacks overwrite parts
	 * of it, and updateDate2 turns it back into a date.
	 */
	private Calendar cal2;
	private int month2;
	private int year2;
	private int day2;
	private int hour2;
	private int minute2;
	/**
	 * Name of the location last touched; it is also stored as the defaultLocation preference.
	 */
	String currentLocation;
	private String mVacuum;
	private String mScreenedIn;
	private String filterType;
	private Menu myMenu;
	private Boolean mState;
	/**
	 * Default-row values that createDefaultLocation sets and copyContact reloads from the
	 * "#DEFAULT" row before inserting an imported contact.
	 */
	private float rate;
	private float orp;
	private float gpm;
	private String includeSuppliesCost;
	private String includeSuppliesPrice;
	private String includeMaintPrice;
	private String includeSupplies;
	private String includeMaint;
	private String includeFixedPrice;
	/**
	 * Result of the install check; null leads to the matching buy dialog instead of the launch.
	 */
	private String installedTrippsterVersion;
	private String installedBestRouteVersion;
	private CheckBox mAddressSelect;
	/**
	 * The purchase dialog shown most recently; its cancel button dismisses whatever this field
	 * holds.
	 */
	Dialog dialog;
	Handler handler;

	/**
	 * Order matters here: the views are looked up before getFilters, because getFilters writes the
	 * filter label, and the adapters are opened before the first selection update.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.locations_list);
		mList = getListView();

		// The home button is enabled only on API 14 and later; onOptionsItemSelected handles its
		// android.R.id.home item.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ActionBar actionBar = getActionBar();
			actionBar.setHomeButtonEnabled(true);
		}

		if (PoolPro.freeVersion) {
		} else {
		}

		// A new ad request is sent each time the activity is created.
		AdView adView = (AdView) this.findViewById(R.id.locations_adView);
		AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);

		// preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		edit = preferences.edit();
		unitsPreference = preferences.getString("unitsPref", "0");
		sortOrder = preferences.getString("sortOrder", "0");
		top = preferences.getInt("top", 0);
		index = preferences.getInt("index", 0);
		if (top == null || index == null) {
			top = 0;
			index = 0;
		}

		// Saved state takes priority. The intent extras are read only when no caller was saved,
		// which is the first creation.
		myCaller = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CALLER_NAME);
		currentLocation = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CURRENT_LOC);
		toggle = (savedInstanceState == null) ? 0 : (Integer) savedInstanceState.getSerializable(TOGGLE);
		activityType = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("activityType");

		if (myCaller == null) {
			Bundle extras = getIntent().getExtras();
			myCaller = (extras != null) ? extras.getString(CALLER_NAME) : null;
			currentLocation = (extras != null) ? extras.getString(CURRENT_LOC) : null;
			activityType = (extras != null) ? extras.getString("activityType") : null;
		}

		buttonAlpha = (RadioButton) findViewById(R.id.sortName);
		buttonDate = (RadioButton) findViewById(R.id.sortDate);
		buttonStop = (RadioButton) findViewById(R.id.sortStop);
		mMyRadio = (RadioGroup) findViewById(R.id.myRadio);
		mMyRadio2 = (RadioGroup) findViewById(R.id.myRadio2);
		mToggleSelectAll = (RadioButton) findViewById(R.id.toggleSelectAll);
		mToggleSelectToday = (RadioButton) findViewById(R.id.toggleSelectToday);
		mToggleSelectNone = (RadioButton) findViewById(R.id.toggleSelectNone);
		mLaunchTrippster = (Button) findViewById(R.id.launchTrippster);
		mLaunchBestRoute = (Button) findViewById(R.id.launchBestRoute);
		mEmptyList = (TextView) findViewById(android.R.id.empty);
		mFilter = (TextView) findViewById(R.id.filter);
		linFilter = (LinearLayout) findViewById(R.id.linFilter);

		// Sets the filter fields and label as well as returning the where fragment, so later
		// queries can pass the same values along.
		myFilter = getFilters();

		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		mDbHelper2 = new ChemicalsDbAdapter(this, "data");
		mDbHelper2.open();
		// Selection is reset first, then all rows (or the filtered ones) are marked. The screen
		// opens in the "select all" state, except after an import, which has marked the imported rows.
		if (!(myCaller.equals(CALLER_MAINTAIN) && activityType != null && activityType.equals("IMPORT"))) {
		mDbHelper.updateAllLocationSelected(0);
		if (!myFilter.equals("")) {
			mDbHelper.updateAllLocationSelectedWithFilter(1, myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount);
		} else {
			mDbHelper.updateAllLocationSelected(1);
		}
		}
		// After the selection update the screen always starts with "All" checked, even in import
		// mode, where the imported rows stay marked.
		toggle = 1;
		mToggleSelectAll.setChecked(true);
		mToggleSelectToday.setChecked(false);
		mToggleSelectNone.setChecked(false);

		// Only the select mode shows the selection radios and route buttons; every other caller
		// hides them.
		if (!myCaller.equals(CALLER_SELECT)) {
			mToggleSelectAll.setVisibility(View.GONE);
			mToggleSelectToday.setVisibility(View.GONE);
			mToggleSelectNone.setVisibility(View.GONE);
			mLaunchTrippster.setVisibility(View.GONE);
			mLaunchBestRoute.setVisibility(View.GONE);
		} else {
			mEmptyList.setText(R.string.no_locations2);
		}

		String title = getResources().getString(R.string.locationSelect);
		// A stored sortOrder other than "0", "1" or "2" leaves no sort button checked, and
		// fillData then sorts by stop.
		if (sortOrder.equals("0")) {
			buttonAlpha.setChecked(true);
		} else if (sortOrder.equals("1")) {
			buttonDate.setChecked(true);
		} else if (sortOrder.equals("2")) {
			buttonStop.setChecked(true);
		}
		this.setTitle(title);
		// Each sort button stores the new order and resets the scroll position to the top, since
		// the old position points to a different row once the order changes.
		buttonAlpha.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				sortOrder = "0";
				edit.putString("sortOrder", sortOrder).commit();
				top = 0;
				index = 0;
				edit.putInt("top", 0).commit();
				edit.putInt("index", 0).commit();
				fillData();
			}
		});
		buttonDate.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				sortOrder = "1"; // Order by next inspection date
				edit.putString("sortOrder", sortOrder).commit();
				top = 0;
				index = 0;
				edit.putInt("top", 0).commit();
				edit.putInt("index", 0).commit();
				fillData();
			}
		});
		buttonStop.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				sortOrder = "2"; // Order by stops
				edit.putString("sortOrder", sortOrder).commit();
				top = 0;
				index = 0;
				edit.putInt("top", 0).commit();
				edit.putInt("index", 0).commit();
				fillData();
			}
		});
		// Clears every mark, then marks either the filtered rows or all rows, then redraws the
		// list.
		mToggleSelectAll.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDbHelper.updateAllLocationSelected(0);
				if (!myFilter.equals("")) {
					mDbHelper.updateAllLocationSelectedWithFilter(1, myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount);
				} else {
					mDbHelper.updateAllLocationSelected(1);
				}
				toggle = 1;
				fillData();
			}
		});
		mToggleSelectToday.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDbHelper.updateAllLocationSelected(0);
				if (!myFilter.equals("")) {
					// "Today" respects the active filter: of the filtered rows, those due today
					// are selected (the filter's "?" values are bound by the fetch).
					String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
					// A row counts as due today when its stored "yyyy-MM-dd HH:mm" value starts
					// with today's "yyyy-MM-dd".
					Cursor c = mDbHelper.fetchlLocationsWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount, "location");
					while (c.moveToNext()) {
						if (c.getString(c.getColumnIndexOrThrow("next_insp_iso")).startsWith(today)) {
							setSelected(c.getLong(c.getColumnIndexOrThrow("_id")), 1);
						}
					}
					c.close();
				} else {
					mDbHelper.updateTodaySelected(1);
				}
				toggle = 2;
				fillData();
			}
		});
		// Clears every mark; toggle 0 records that nothing is selected.
		mToggleSelectNone.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDbHelper.updateAllLocationSelected(0);
				toggle = 0;
				fillData();
			}
		});
		// The Trippster launch runs several checks in order: paid version, helper installed,
		// network available, and at least one selected row. Then ExportCSV runs for result, and
		// its reply triggers exportToTrippster.
		mLaunchTrippster.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (PoolPro.freeVersion) {
					showBuy();
				} else {
					installedTrippsterVersion = mDbHelper.checkTrippster();
					if (installedTrippsterVersion == null) {
						showBuyTrippster();
					} else {
						if (haveInternet(Locations.this)) {
							// This local cursor hides the field of the same name, so the list's
							// own cursor is left alone; it is closed right after counting.
							Cursor locationsCursor = mDbHelper.fetchSelectedLocations();
							if (locationsCursor != null) {
								int count = locationsCursor.getCount();
								locationsCursor.close();
								if (count == 0) {
									showError2();
									return;
								}
							}
							Intent i = new Intent(Locations.this, ExportCSV.class);
							i.putExtra("activityType", " ");
							startActivityForResult(i, ACTIVITY_EXPORT);
						} else {
							showError();
						}
					}
				}
			}
		});
		// Same checks as the Trippster button, except that SetupBestRoute is started with the
		// current location and "BESTROUTE".
		mLaunchBestRoute.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (PoolPro.freeVersion) {
					showBuy();
				} else {
					installedBestRouteVersion = mDbHelper.checkBestRoute();
					if (installedBestRouteVersion == null) {
						showBuyBestRoute();
					} else {
						if (haveInternet(Locations.this)) {
							Cursor locationsCursor = mDbHelper.fetchSelectedLocations();
							if (locationsCursor != null) {
								int count = locationsCursor.getCount();
								locationsCursor.close();
								if (count == 0) {
									showError2();
									return;
								}
							}
							Intent i = new Intent(Locations.this, SetupBestRoute.class);
							i.putExtra("CURRENT_LOC", currentLocation);
							i.putExtra("activityType", "BESTROUTE");
							startActivityForResult(i, ACTIVITY_BESTROUTE);
						} else {
							showError();
						}
					}
				}
			}
		});

		// Loads the pickers with the current time, so onCreateDialog has values even before a
		// row's schedule is loaded.
		cal2 = Calendar.getInstance();
		year2 = cal2.get(Calendar.YEAR);
		month2 = cal2.get(Calendar.MONTH);
		day2 = cal2.get(Calendar.DAY_OF_MONTH);
		hour2 = cal2.get(Calendar.HOUR_OF_DAY);
		minute2 = cal2.get(Calendar.MINUTE);

		// The context menu is registered for every caller, but onCreateContextMenu adds items only
		// in maintain mode.
		registerForContextMenu(getListView());
	}

	/**
	 * Rebuilds the list, and runs on each resume and after most changes. Import mode shows only
	 * the selected rows. FIXBESTROUTE clears myFilter first, so it always falls through to the
	 * query for selected rows without a geocode. Otherwise the filtered or the full list is used,
	 * ordered by name, by next inspection then name, or by stop then next inspection.
	 */
	private void fillData() {
		if (activityType != null && activityType.equals("FIXBESTROUTE")) {
			myFilter = "";
		}
		locationsCursor = null;
		Boolean checkSingle = false;
		singleEdit = false;
		// Only non-select callers may open a lone row on their own; import and FIXBESTROUTE switch
		// this off below.
		if (!myCaller.equals(CALLER_SELECT)) {
			checkSingle = true;
		}
		if (myCaller.equals(CALLER_MAINTAIN) && activityType != null && activityType.equals("IMPORT")) {
			// if we are in this mode, we need to show the selected location
			// only
			checkSingle = false;
			locationsCursor = mDbHelper.fetchSelectedLocations();
		} else {
			if (!myFilter.equals("")) {
				if (sortOrder.equals("0")) {
					locationsCursor = mDbHelper.fetchlLocationsWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount, "location");
				} else if (sortOrder.equals("1")) {
					locationsCursor = mDbHelper.fetchlLocationsWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount, "next_insp_iso, location");
				} else {
					locationsCursor = mDbHelper.fetchlLocationsWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount, "stop, next_insp_iso");
				}
			} else {
				if (activityType != null && activityType.equals("FIXBESTROUTE")) {
					locationsCursor = mDbHelper.fetchSelectedWithNoGeocode();
					checkSingle = false;
				} else {
					if (sortOrder.equals("0")) {
						locationsCursor = mDbHelper.fetchAllLocations("location");
					} else if (sortOrder.equals("1")) {
						locationsCursor = mDbHelper.fetchAllLocations("next_insp_iso, location");
					} else {
						locationsCursor = mDbHelper.fetchAllLocations("stop, next_insp_iso");
					}
				}
			}
		}
		startManagingCursor(locationsCursor);
		locationsCount = locationsCursor.getCount();
		// For callers other than select and maintain, with no filter and exactly one row, the row
		// opens at once with singleEdit set. The child then gets "#onlyOne", and an "#onlyOne"
		// reply makes onActivityResult finish this screen too.
		if (!myCaller.equals(CALLER_MAINTAIN)) {
			if (myFilter.equals("") && checkSingle) {
				if (locationsCount == 1) {
					if (locationsCursor.moveToFirst()) {
						mRowId = locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id"));
						singleEdit = true;
						whereNext(mRowId);
					}
				}
			}
		}
		// In maintain mode the empty-list text is left as the layout's own text.
		if (!myCaller.equals(CALLER_MAINTAIN)) {
			if (locationsCount == 0) {
				mEmptyList.setText(R.string.no_locations2);
			}
		}
		// Shows the location and next_insp columns in text1 and text2; the adapter also receives
		// myCaller.
		String[] from = { "location", "next_insp" };
		int[] to = { R.id.text1, R.id.text2 };
		MySimpleCursorAdapter notes = new MySimpleCursorAdapter(this, R.layout.locations_row, locationsCursor, from, to, myCaller);
		setListAdapter(notes);
		if (myCaller.equals(CALLER_SELECT)) {
		}
		// Restores the saved position: row index is placed top pixels below the top of the list.
		if (top != null && index != null) {
			mList.setSelectionFromTop(index, top);
		}
	}

	/**
	 * The tests run from the narrowest type to the widest. CheckBox comes first because it is also
	 * a Button and a TextView, and the selected flag keeps later branches from running again. A
	 * Button other than setDate or stop reaches the TextView branch, since Button extends
	 * TextView, and copies the address. Only ImageButtons, which are not TextViews, reach the
	 * paid-version check.
	 */
	public void onClick(View v) {
		// Get tag field running off click
		MySimpleCursorAdapter.ViewHolder myViewHolder = (MySimpleCursorAdapter.ViewHolder) v.getTag();
		long myId = myViewHolder.myRowId;
		// Text of the holder's second text view, used as the query in the navigation and map
		// intents.
		String address = myViewHolder.myTextView2.getText().toString();
		Boolean selected = false;
		// get current location
		Cursor location = mDbHelper.fetchLocation(myId);
		startManagingCursor(location);
		currentLocation = location.getString(location.getColumnIndexOrThrow("location"));
		stopManagingCursor(location);
		location.close();
		edit.putString("defaultLocation", currentLocation);
		edit.commit();
		// check which was pushed
		if (v instanceof CheckBox) {
			// add or remove the location from the selected locations
			selected = true;
			mAddressSelect = (CheckBox) v;
			if (mAddressSelect.isChecked()) {
				setSelected(myId, 1);
			} else {
				setSelected(myId, 0);
			}
			// A manual check or uncheck no longer matches any preset, so all three radios are
			// cleared.
			mToggleSelectAll.setChecked(false);
			mToggleSelectToday.setChecked(false);
			mToggleSelectNone.setChecked(false);
		}
		if (v instanceof Button && !selected) {
			Button button = (Button) v;
			int intWhichButton = button.getId();
			if (intWhichButton == R.id.setDate) {
				selected = true;
				// Both pickers are opened, the date picker last. Each writes the schedule on its
				// own through updateDate2 when it is set.
				changeTime(myId);
				changeDate(myId);
				return;
			}
			if (intWhichButton == R.id.stop) {
				selected = true;
				// The stop number is read back from the button label by removing the localized
				// "Stop: " prefix; an unreadable label counts as 0. An unnumbered row gets the
				// highest stop plus one, counted within the filter when one is active, and a
				// numbered row is reset to 0. For example, with a highest stop of 4, the first tap
				// gives 5 and the second gives 0.
				if (boolEditStops) {
					String removeStop = getResources().getString(R.string.stop) + ": ";
					String sStop = button.getText().toString();
					Integer currentStop = 0;
					try {
						currentStop = Integer.valueOf(sStop.replace(removeStop, ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (currentStop == 0) {
						if (!myFilter.equals("")) {
							newStop = mDbHelper.getMaxStopWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount);
						} else {
							newStop = mDbHelper.getMaxStop();
						}
						newStop++;
					} else {
						newStop = 0;
					}
					mDbHelper.updateStop(myId, newStop);
					ListView l = getListView();
					// Keeps the list near the tapped area by saving the middle visible position,
					// so first 10 and last 16 give 13. top is the list view's own top coordinate.
					index = l.getFirstVisiblePosition();
					index2 = l.getLastVisiblePosition();
					index = (index + index2) / 2;
					top = (v == null) ? 0 : l.getTop();
					edit.putInt("top", top).commit();
					edit.putInt("index", index).commit();
					fillData();
				}
				return;
			}
		}
		if (v instanceof TextView && !selected) {
			selected = true;
			copyAddress(myId);
			Toast.makeText(this, R.string.addressCopied, Toast.LENGTH_LONG).show();
		} else if (!selected) {
			if (PoolPro.freeVersion) {
				showBuy();
			} else {
				if (v instanceof ImageButton && !selected) {
					// Check for geocoding
					Double latitude = (double) 0;
					Double longitude = (double) 0;
					Cursor latCursor = mDbHelper.fetchLatitude(myId);
					if (latCursor != null) {
						latitude = latCursor.getDouble(latCursor.getColumnIndexOrThrow("latitude"));
						longitude = latCursor.getDouble(latCursor.getColumnIndexOrThrow("longitude"));
						latCursor.close();
					}
					selected = true;
					ImageButton button2 = (ImageButton) v;
					int intWhichButton2 = button2.getId();
					if (intWhichButton2 == R.id.icon1) {
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + address));
						try {
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(this, R.string.noApp, Toast.LENGTH_LONG).show();
						}
					}
					if (intWhichButton2 == R.id.icon2) {
						Intent mapLauncherIntent;
						// Uses the stored coordinates only when both are non-zero; otherwise the
						// map app searches for the address text with "geo:0,0?q=".
						String myURI = "geo:" + Double.toString(latitude) + ", " + Double.toString(longitude);
						if (latitude != 0 && longitude != 0) {
							mapLauncherIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(myURI));
						} else {
							mapLauncherIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + address));
						}
						try {
							startActivity(mapLauncherIntent);
						} catch (Exception e) {
							Toast.makeText(this, R.string.noApp, Toast.LENGTH_LONG).show();
						}
					}
					if (intWhichButton2 == R.id.icon3) {
						copyAddress(myId);
					}
					if (intWhichButton2 == R.id.icon4) {
						// Opens chemicals for this row just as whereNext does for the ADD_CHEM
						// caller, marking it "#onlyOne" if the row was opened on its own.
						Intent myIntent = new Intent(this, Chemicals.class);
						myIntent.putExtra(CALLER_NAME, ADD_CHEM);
						myIntent.putExtra(CURRENT_LOC, currentLocation);
						myIntent.putExtra("_id", myId);
						if (singleEdit) {
							myIntent.putExtra("activityType", "#onlyOne");
						} else {
							myIntent.putExtra("activityType", "EDIT");
						}
						startActivityForResult(myIntent, ACTIVITY_ADD_CHEM);
					}
				}
			}
		}
	}

	/**
	 * Back returns to the PoolPro screen with CLEAR_TOP and finishes this one; the key is still
	 * passed on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			Intent myIntent = new Intent(this, PoolPro.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Records the row as the default location and saves the scroll position. For select and
	 * add-chemical callers, non-empty tech notes are shown first, and whereNext runs only when the
	 * user presses OK.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Cursor location = mDbHelper.fetchLocation(id);
		startManagingCursor(location);
		currentLocation = location.getString(location.getColumnIndexOrThrow("location"));
		edit.putString("defaultLocation", currentLocation);
		edit.commit();
		// get top and index
		index = l.getFirstVisiblePosition();
		top = (v == null) ? 0 : l.getTop();
		edit.putInt("top", top).commit();
		edit.putInt("index", index).commit();

		String techMessage = location.getString(location.getColumnIndexOrThrow("tech_notes"));

		if (!techMessage.equals("") && (myCaller.equals(CALLER_SELECT) || myCaller.equals(ADD_CHEM))) {
			showTechMessage(techMessage, id);
		} else {
			stopManagingCursor(location);
			location.close();
			whereNext(id);
		}
	}

	/**
	 * Sends a chosen row to the screen the caller asked for, passing _id, the location name and an
	 * activityType. In select mode nothing is started, so a tap only records the location.
	 */
	protected void whereNext(long id) {
		Cursor location = mDbHelper.fetchLocation(id);
		startManagingCursor(location);
		currentLocation = location.getString(location.getColumnIndexOrThrow("location"));
		stopManagingCursor(location);
		location.close();
		edit.putString("defaultLocation", currentLocation);
		edit.commit();
		if (myCaller.equals(CALLER_MAINTAIN)) {
			// go directly to edit location
			Intent i = new Intent(this, LocationEdit.class);
			i.putExtra("_id", id);
			i.putExtra(CURRENT_LOC, currentLocation);
			// The sub-mode passed to LocationEdit is chosen in this order: FIXBESTROUTE, then a
			// lone row ("#onlyOne"), then IMPORT, otherwise EDIT.
			if (activityType != null && activityType.equals("FIXBESTROUTE")) {
				i.putExtra("activityType", "FIXBESTROUTE");
			} else if (singleEdit) {
				i.putExtra("activityType", "#onlyOne");
			} else if (activityType != null && activityType.equals("IMPORT")) {
				i.putExtra("activityType", activityType);
			} else {
				i.putExtra("activityType", "EDIT");
			}
			startActivityForResult(i, ACTIVITY_EDIT);
		}
		if (myCaller.equals(ADD_CHEM)) {
			// go directly to edit chemicals
			Intent myIntent = new Intent(this, Chemicals.class);
			myIntent.putExtra(CALLER_NAME, ADD_CHEM);
			myIntent.putExtra(CURRENT_LOC, currentLocation);
			myIntent.putExtra("_id", id);
			if (singleEdit) {
				myIntent.putExtra("activityType", "#onlyOne");
			} else {
				myIntent.putExtra("activityType", "EDIT");
			}
			startActivityForResult(myIntent, ACTIVITY_ADD_CHEM);
		}
		if (myCaller.equals(SHOW_HISTORY)) {
			// go directly to view history
			Intent myIntent = new Intent(this, History.class);
			myIntent.putExtra(CALLER_NAME, SHOW_HISTORY);
			myIntent.putExtra(CURRENT_LOC, currentLocation);
			myIntent.putExtra("_id", id);
			if (singleEdit) {
				myIntent.putExtra("activityType", "#onlyOne");
			} else {
				myIntent.putExtra("activityType", "EDIT");
			}
			startActivityForResult(myIntent, HISTORY);
		}
		if (myCaller.equals(SHOW_CONSUMABLES)) {
			// go directly to view consumables
			Intent myIntent = new Intent(this, Consumables.class);
			myIntent.putExtra(CALLER_NAME, SHOW_CONSUMABLES);
			myIntent.putExtra(CURRENT_LOC, currentLocation);
			myIntent.putExtra("_id", id);
			if (singleEdit) {
				myIntent.putExtra("activityType", "#onlyOne");
			} else {
				myIntent.putExtra("activityType", "EDIT");
			}
			startActivityForResult(myIntent, CONSUMABLES);
		}
		if (myCaller.equals(CALLER_PHOTO)) {
			// go directly to take photo
			Intent myIntent = new Intent(this, TakePhoto.class);
			myIntent.putExtra(CURRENT_LOC, currentLocation);
			myIntent.putExtra("_id", id);
			myIntent.putExtra("activityType", "PHOTO");
			startActivityForResult(myIntent, TAKEPHOTO);
		}
	}

	/**
	 * Both branches inflate the same menu. Maintain mode disables only clearStops, while other
	 * callers also hide insert, copy-contact and defaults, and can clear stops only while stops
	 * are being edited.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.myMenu = menu;
		if (myCaller.equals(CALLER_MAINTAIN)) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.locations, menu);
			MenuItem mI = menu.findItem(R.id.clearStops);
			mI.setEnabled(false);
		} else if (!myCaller.equals(CALLER_MAINTAIN)) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.locations, menu);
			MenuItem mI = menu.findItem(R.id.insert);
			mI.setVisible(false);
			mI.setEnabled(false);
			mI = menu.findItem(R.id.copy);
			mI.setVisible(false);
			mI.setEnabled(false);
			mI = menu.findItem(R.id.defaults);
			mI.setVisible(false);
			mI.setEnabled(false);
			if (!boolEditStops) {
				menu.findItem(R.id.clearStops).setEnabled(false);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Goes up to PoolPro without finishing this activity, unlike the back key.
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed in the action bar.
			Intent intent = new Intent(this, PoolPro.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case R.id.filter:
			intent = new Intent(Locations.this, Filter.class);
			startActivityForResult(intent, ACTIVITY_FILTER);
			return true;
		case R.id.defaults:
			editAccountDefaults();
			return true;
		// A new row can land anywhere in the sort order, so the scroll position is reset to the
		// top first.
		case R.id.insert:
			top = 0;
			index = 0;
			edit.putInt("top", 0).commit();
			edit.putInt("index", 0).commit();
			createLocation();
			return true;
		// Toggles between editing and locking stops, swapping the item title and enabling
		// clearStops only while editing; the route buttons are hidden during editing.
		case R.id.editStops:
			MenuItem mI = myMenu.findItem(R.id.editStops);
			MenuItem mI2 = myMenu.findItem(R.id.clearStops);
			if (!myFilter.equals("")) {
				newStop = mDbHelper.getMaxStopWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount);
			} else {
				newStop = mDbHelper.getMaxStop();
			}
			// Locking stops again shows the route buttons once more, in pick mode only.
			if (boolEditStops) {
				boolEditStops = false;
				mI.setTitle(R.string.editStops);
				mI2.setEnabled(false);
				if (myCaller.equals(CALLER_SELECT)) {
					mLaunchTrippster.setVisibility(View.VISIBLE);
					mLaunchBestRoute.setVisibility(View.VISIBLE);
					fillData();
				}
			} else {
				boolEditStops = true;
				mI.setTitle(R.string.lockStops);
				mI2.setEnabled(true);
				mLaunchTrippster.setVisibility(View.GONE);
				mLaunchBestRoute.setVisibility(View.GONE);
			}
			return true;
		case R.id.clearStops:
			clearStops();
			return true;
		case R.id.copy:
			getContact();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Delete and copy-address are offered only in maintain mode.
		if (myCaller.equals(CALLER_MAINTAIN)) {
			menu.add(0, DELETE_ID, 0, R.string.menu_delete);
			menu.add(0, COPY_ID, 0, R.string.copy_address);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case DELETE_ID:
			// The chemical and maintenance records of the row are removed before the row itself,
			// and the default location falls back to the "no location selected" text.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			mDbHelper2.deleteAllChemical(info.id);
			mDbHelper2.deleteAllMaint(info.id);
			mDbHelper.deleteLocation(info.id);
			edit.putString("defaultLocation", getString(R.string.no_location_selected));
			edit.commit();
			fillData();
			return true;
		case COPY_ID:
			info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// Sharing an address is for the paid version only; the free version gets the buy
			// dialog.
			if (!PoolPro.freeVersion) {
				copyAddress(info.id);
			} else {
				showBuy();
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Passes a null _id with "ADD", so LocationEdit starts a new row; its reply comes back as
	 * ACTIVITY_CREATE.
	 */
	private void createLocation() {
		Long id = null;
		Intent i = new Intent(this, LocationEdit.class);
		i.putExtra("_id", id);
		i.putExtra("activityType", "ADD");
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	/**
	 * Opens the "#DEFAULT" row, which acts as the template for imported contacts, creating it
	 * first when it does not exist. The first matching row is used if there are several.
	 */
	private void editAccountDefaults() {
		Long id = (long) 0;
		currentLocation = "#DEFAULT";
		Cursor location = mDbHelper.fetchThisLocation(currentLocation);
		if ((location != null) && (location.getCount() > 0)) {
			// just take first record
			id = location.getLong(location.getColumnIndexOrThrow("_id"));
			location.close();
		} else {
			// insert default account
			id = createDefaultLocation();
		}
		location.close();
		edit.putString("defaultLocation", currentLocation);
		edit.commit();
		Intent i = new Intent(this, LocationEdit.class);
		i.putExtra("_id", id);
		i.putExtra(CURRENT_LOC, currentLocation);
		i.putExtra("activityType", "DEFAULT");
		startActivityForResult(i, ACTIVITY_DEFAULT);
	}

	/**
	 * Opens the system contact picker; the chosen contact's URI comes back under
	 * CONTACT_PICKER_RESULT.
	 */
	private void getContact() {
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(contactPickerIntent, CONTACT_PICKER_RESULT);
	}

	private void exportContacts() {
		Intent exp = new Intent(this, ExportAllCSV.class);
		startActivity(exp);
	}

	private void importContacts() {
		Intent imp = new Intent(this, ImportCustomers.class);
		startActivity(imp);
	}

	/**
	 * Only RESULT_OK replies are examined, but the list is refilled at the end in every case
	 * except the "#onlyOne" early return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			// getLong gives 0 when the key is missing, so mRowId is 0 rather than null whenever
			// extras exist.
			mRowId = (extras != null) ? extras.getLong("_id") : null;
			activityType = (extras != null) ? extras.getString("activityType") : "";
			mState = (extras != null) ? extras.getBoolean("CANCELED") : false;
			if (activityType == null) {
				activityType = "";
			}
			if (mState == null) {
				mState = false;
			}
			// A child opened for a lone row passes success back up and closes this screen as well,
			// except after taking a photo.
			if (activityType.equals("#onlyOne") && requestCode != TAKEPHOTO) {
				setResult(RESULT_OK);
				finish();
				return;
			}
			switch (requestCode) {
			case ACTIVITY_DEFAULT:
				break;
			// "BESTROUTECOMPLETE" finishes this screen. Otherwise the screen switches to maintain
			// mode, so that if the reply's activityType is FIXBESTROUTE, fillData lists the
			// selected rows that lack a geocode and a tap opens them in LocationEdit.
			case ACTIVITY_BESTROUTE:
				if (activityType != null) {
					if (activityType.equals("BESTROUTECOMPLETE")) {
						setResult(RESULT_OK);
						finish();
					}
				}
				myCaller = CALLER_MAINTAIN;
				mToggleSelectAll.setVisibility(View.GONE);
				mToggleSelectToday.setVisibility(View.GONE);
				mToggleSelectNone.setVisibility(View.GONE);
				mLaunchTrippster.setVisibility(View.GONE);
				mLaunchBestRoute.setVisibility(View.GONE);
				break;
			case ACTIVITY_CREATE:
				// After a contact import, a reply marked IMPORT and CANCELED deletes the row that
				// copyContact had just inserted. Any other reply clears activityType so the list
				// leaves import mode.
				if (mRowId != null && mRowId != 0 && activityType.equals("IMPORT") && mState) {
					deleteContact(mRowId);
				} else {
					activityType = "";
				}
				break;
			case ACTIVITY_EDIT:
				// While fixing geocodes, the screen stays in maintain mode as long as selected
				// rows still lack one. Once none remain, it goes on to SetupBestRoute.
				if (activityType != null && activityType.equals("FIXBESTROUTE")) {
					Cursor location = mDbHelper.fetchSelectedWithNoGeocode();
					startManagingCursor(location);
					int count = 0;
					if (location != null) {
						count = location.getCount();
					}
					stopManagingCursor(location);
					location.close();
					if (count > 0) {
						myCaller = CALLER_MAINTAIN;
						mToggleSelectAll.setVisibility(View.GONE);
						mToggleSelectToday.setVisibility(View.GONE);
						mToggleSelectNone.setVisibility(View.GONE);
						mLaunchTrippster.setVisibility(View.GONE);
						mLaunchBestRoute.setVisibility(View.GONE);
						break;
					} else {
						Intent i = new Intent(this, SetupBestRoute.class);
						i.putExtra("CURRENT_LOC", currentLocation);
						i.putExtra("activityType", "BESTROUTE");
						startActivityForResult(i, ACTIVITY_BESTROUTE);
						break;
					}
				}
				break;
			case ACTIVITY_EXPORT:
				// ExportCSV has returned, so the Trippster trip is started next.
				exportToTrippster();
				break;
			case COPY_CONTACT:
				break;
			case CONSUMABLES:
				break;
			// After a photo this screen closes.
			case TAKEPHOTO:
				finish();
				break;
			case ACTIVITY_FILTER:
				// Reloads the filter fields and label from the preferences that the Filter screen
				// edits.
				myFilter = getFilters();
				// In pick mode the checked radio makes the selection again for the new filter.
				if (myCaller.equals(CALLER_SELECT)) {
					findViewById(mMyRadio2.getCheckedRadioButtonId()).performClick();
				}
				break;
			case CONTACT_PICKER_RESULT:
				copyContact(data);
				break;
			default:
				break;
			}
		}
		fillData();
	}

	/**
	 * Makes sure addresses.csv exists in the app's external files directory (createNewFile leaves
	 * an existing file in place), then asks Trippster to start a new trip named "poolpro" from
	 * that file in a new task.
	 */
	private void exportToTrippster() {
		File file = null;
		if (isExternalStorageAvail()) {
			try {
				File exportDir = getExternalFilesDir(null);
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				file = new File(exportDir, ADDRESS_FILE);
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent("trippster.intent.action.NEW_TRIP");
			intent.putExtra("trippster.intent.extra.FILE_NAME", file.getAbsolutePath());
			intent.putExtra("trippster.intent.extra.TRIP_NAME", "poolpro");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(this, R.string.noApp, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.noMemory, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True only for a mounted, writable state; a read-only mount returns false.
	 */
	private boolean isExternalStorageAvail() {
		return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}

	/**
	 * Saves the four values onCreate reads back. Sort order, filter and scroll position live in
	 * preferences instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(TOGGLE, toggle);
		outState.putSerializable(CALLER_NAME, myCaller);
		outState.putSerializable(CURRENT_LOC, currentLocation);
		outState.putSerializable("activityType", activityType);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Refilling on each resume shows changes that child activities made to the rows.
		super.onResume();
		fillData();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closes both database adapters and nulls them, so a second close is skipped.
		super.onDestroy();
		try {
			if (mDbHelper != null) {
				mDbHelper.close();
				mDbHelper = null;
			}
			if (mDbHelper2 != null) {
				mDbHelper2.close();
				mDbHelper2 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// *** LISTEN FOR CALENDAR AND TIME PICKER CHANGES ***
	private DatePickerDialog.OnDateSetListener dateListener2 = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked date, keeping the hour and minute from setDate2, and writes the
		// schedule at once.
		public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
			year2 = yr;
			month2 = monthOfYear;
			day2 = dayOfMonth;
			updateDate2();
		}
	};

	private TimePickerDialog.OnTimeSetListener timeListener2 = new TimePickerDialog.OnTimeSetListener() {
		// Stores the picked time, keeping the date from setDate2, and writes the schedule at once.
		public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			hour2 = hourOfDay;
			minute2 = minuteOfHour;
			updateDate2();
		}
	};

	// *** CALLBACK FOR DIALOGS ***
	protected Dialog onCreateDialog(int id) {
		// The dialog for each id is created once and reused; onPrepareDialog refreshes it before
		// each display. The time picker uses a 12-hour display, and unknown ids give null.
		switch (id) {
		case DATE_SCHEDULE_DIALOG_ID:
			return new DatePickerDialog(this, dateListener2, year2, month2, day2);
		case TIME_SCHEDULE_DIALOG_ID:
			return new TimePickerDialog(this, timeListener2, hour2, minute2, false);
		}
		return null;
	}

	// *** UPDATE THE DIALOGS BEFORE THEY BECOME ACTIVE
	protected void onPrepareDialog(int id, Dialog myDialog) {
		// Until a row's schedule has been loaded, the dialogs are shown unchanged. Afterwards they
		// are set to the picker fields and titled with the row's date or time in the device's
		// medium or short format.
		if (scheduledDateISO != null) {
			Date myDate;
			myDate = this.stringToDateISO(scheduledDateISO);
			switch (id) {
			case DATE_SCHEDULE_DIALOG_ID:
				String dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
				DatePickerDialog dateDialog = (DatePickerDialog) myDialog;
				dateDialog.updateDate(year2, month2, day2);
				dateDialog.setTitle(dateAdded);
				break;
			case TIME_SCHEDULE_DIALOG_ID:
				String timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDate);
				TimePickerDialog timeDialog = (TimePickerDialog) myDialog;
				timeDialog.updateTime(hour2, minute2);
				timeDialog.setTitle(timeStr);
				break;
			}
		}
	}

	/**
	 * Loads the row's schedule into the picker fields before showing the date dialog; a value that
	 * fails to parse becomes the current time.
	 */
	private void changeDate(long id) {
		mLocationRowId = id;
		Cursor location = mDbHelper.fetchLocation(id);
		scheduledDateISO = location.getString(location.getColumnIndexOrThrow("next_insp_iso"));
		location.close();
		Date myDate = stringToDateISO(scheduledDateISO);
		setDate2(myDate);
		showDialog(DATE_SCHEDULE_DIALOG_ID);
	}

	private void changeTime(long id) {
		mLocationRowId = id;
		Cursor location = mDbHelper.fetchLocation(id);
		scheduledDateISO = location.getString(location.getColumnIndexOrThrow("next_insp_iso"));
		location.close();
		Date myDate = stringToDateISO(scheduledDateISO);
		setDate2(myDate);
		showDialog(TIME_SCHEDULE_DIALOG_ID);
	}

	private void copyAddress(long id) {
		mLocationRowId = id;
		Cursor location = mDbHelper.fetchLocation(id);
		address1 = location.getString(location.getColumnIndexOrThrow("address1"));
		address2 = location.getString(location.getColumnIndexOrThrow("address2"));
		city = location.getString(location.getColumnIndexOrThrow("city"));
		state = location.getString(location.getColumnIndexOrThrow("state"));
		zip = location.getString(location.getColumnIndexOrThrow("zip"));
		location.close();
		StringBuilder sb = new StringBuilder();
		sb.append(address1.trim());
		sb.append(" ");
		sb.append(address2.trim());
		sb.append(" ");
		sb.append(city.trim());
		sb.append(" ");
		sb.append(state.trim());
		sb.append(" ");
		sb.append(zip.trim());
		try {
			sb.append("\n" + "http://");
			Intent i = new Intent();
			i.setAction(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.putExtra(Intent.EXTRA_TEXT, sb.toString());
			startActivity(Intent.createChooser(i, "Send pool address...."));
		} catch (Exception e) {
			Toast.makeText(this, R.string.noApp, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 1 marks the row as selected, 0 unmarks it.
	 */
	private void setSelected(long id, int checked) {
		mDbHelper.updateLocationSelected(id, checked);
	}

	// *** GET THE DATE AND TIME FROM THE CALENDAR AND TIME PICKERS ***
	private void updateDate2() {
		// The deprecated Date constructor counts years from 1900, hence year2 minus 1900; month2
		// stays 0-based as Calendar gives it. The localized display form and the ISO form are both
		// stored, then the list is redrawn.
		Date myDate = new Date(year2 - 1900, month2, day2, hour2, minute2);
		entryDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate);
		scheduledDateISO = dateToStringISO(myDate);
		mDbHelper.updateLocationSchedule(mLocationRowId, entryDate, scheduledDateISO);
		fillData();
	}

	// *** SET CALENDAR AND TIME PICKER WITH THE CURRENT DATE AND TIME ***
	private void setDate2(Date myDate) {
		// Splits the date into the picker fields in the default time zone.
		cal2.setTime(myDate);
		year2 = cal2.get(Calendar.YEAR);
		month2 = cal2.get(Calendar.MONTH);
		day2 = cal2.get(Calendar.DAY_OF_MONTH);
		hour2 = cal2.get(Calendar.HOUR_OF_DAY);
		minute2 = cal2.get(Calendar.MINUTE);
	}

	// *** CONVERT FROM INTERNATIONAL DATE FORMAT YYYY-MM-DD HH:MM ***
	private Date stringToDateISO(String myStringDate) {
		// A value that fails to parse gives the current time instead, so the pickers open on now.
		String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		Calendar now = Calendar.getInstance();
		Date myDate = now.getTime();
		try {
			myDate = sdf.parse(myStringDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return myDate;
	}

	// *** CONVERT TO INTERNATIONAL DATE FORMAT YYYY-MM-DD HH:MM ***
	private String dateToStringISO(Date workDate) {
		// Locale.US keeps ASCII digits whatever the device locale, so stored values sort and
		// prefix-match consistently.
		String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		return sdf.format(workDate);
	}

	/**
	 * Purchase prompt for the free version; its buy button opens the store page for the paid app,
	 * and a failure to open it shows the no-app toast.
	 */
	public void showBuy() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.paidonly);
		dialog.setTitle(getString(R.string.app_name));
		dialog.setCancelable(true);
		// set up text
		mPaidText = (TextView) dialog.findViewById(R.id.paidtext);
		// set up button
		Button okButton = (Button) dialog.findViewById(R.id.buy);
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					String myUri = getString(R.string.urlPoolPro);
					intent.setData(Uri.parse(myUri));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Locations.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the tech notes. rowId is final so the OK listener can pass it to whereNext, and
	 * closing the dialog any other way does not go on.
	 */
	public void showTechMessage(String techMessage, final long rowId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.techNotes).setMessage(techMessage).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				whereNext(rowId);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Prompt to get the BestRoute helper, built the same way as showBuy but with its own layout
	 * and link.
	 */
	public void showBuyBestRoute() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.buybestroute);
		dialog.setTitle(getString(R.string.app_name));
		dialog.setCancelable(true);
		// set up button
		Button okButton = (Button) dialog.findViewById(R.id.buy);
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					String myUri = getString(R.string.urlBestRoute);
					intent.setData(Uri.parse(myUri));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Locations.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Prompt to get the Trippster helper, built the same way as showBuy but with its own layout
	 * and link.
	 */
	public void showBuyTrippster() {
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.buytrippster);
		dialog.setTitle(getString(R.string.app_name));
		dialog.setCancelable(true);
		// set up button
		Button okButton = (Button) dialog.findViewById(R.id.buy);
		okButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					String myUri = getString(R.string.urlTrippster);
					intent.setData(Uri.parse(myUri));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Locations.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Imports a picked contact in two stages: first it reads name, phones, postal address, note
	 * and e-mails from the contacts provider, then it builds a new row from the "#DEFAULT"
	 * template with the contact's values laid over it.
	 */
	public void copyContact(Intent data) {
		Cursor cursor = null;
		String email = "";
		String note = "";
		String street = "";
		String city = "";
		String state = "";
		String postalCode = "";
		String poBox = "";
		String homePhone = "";
		String cellPhone = "";
		String workPhone = "";
		String otherEmail = "";
		String ccEmail = "";
		String tstreet = "";
		String tcity = "";
		String tstate = "";
		String tpostalCode = "";
		String tpoBox = "";
		String temail = "";
		String lookupKey = "";
		String name = "";
		try {
			Uri result = data.getData();
			// get the contact id from the Uri
			String id = result.getLastPathSegment();
			// query the contact itself
			Cursor cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + "=?", new String[] { id }, null);
			if (cur != null) {
				if (cur.getCount() > 0) {
					while (cur.moveToNext()) {
						lookupKey = cur.getString(cur.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
						name = cur.getString(cur.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
						String hasPhone = cur.getString(cur.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER));
						if (Integer.parseInt(hasPhone) > 0) {
							// the contact has a number, so query its phones
							Cursor pCur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
									new String[] { id }, null);
							String phone;
							int phoneType;
							// Within each phone type, the last number listed is the one kept.
							while (pCur.moveToNext()) {
								phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_HOME) {
									homePhone = phone;	
								}
								if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
									cellPhone = phone;
								}
								if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_WORK) {
									workPhone = phone;
								}
							}
							pCur.close();
						}
					}
				}
				cur.close();
			}
			// With no home number the work number takes its place; both may still be empty.
			if (homePhone.equals("")) {
				if (workPhone != null) {
					homePhone = workPhone;
				}
			}
			String addrWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
			String[] addrWhereParams = new String[] { id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
			Cursor addrCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, addrWhere, addrWhereParams, null);
			int addrType;
			// Each address is first kept as the latest seen, and a home address also becomes the
			// chosen one. After the loop, if no home street was found, the last address seen is
			// used.
			while (addrCur.moveToNext()) {
				tpoBox = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));
				tstreet = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
				tcity = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
				tstate = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
				tpostalCode = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
				addrType = addrCur.getInt(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
				if (addrType == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME) {
					poBox = tpoBox;
					street = tstreet;
					city = tcity;
					state = tstate;
					postalCode = tpostalCode;
				}
			}
			if (street.equals("")) {
				if (!tstreet.equals("")) {
					poBox = tpoBox;
					street = tstreet;
					city = tcity;
					state = tstate;
					postalCode = tpostalCode;
				}
			}
			addrCur.close();
			String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
			String[] noteWhereParams = new String[] { id, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };
			Cursor noteCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, noteWhere, noteWhereParams, null);
			// Only the first note is kept.
			if (noteCur.moveToFirst()) {
				note = noteCur.getString(noteCur.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
			}
			noteCur.close();
			Cursor emailCur = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
					new String[] { id }, null);
			int emailType;
			// Home, work and other e-mails fill the three e-mail fields; within each type the last
			// one listed wins.
			while (emailCur.moveToNext()) {
				temail = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				emailType = emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
				if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_HOME) {
					email = temail;
				}
				if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_WORK) {
					otherEmail = temail;
				}
				if (emailType == ContactsContract.CommonDataKinds.Email.TYPE_OTHER) {
					ccEmail = temail;
				}
			}
			// With no home e-mail, the last e-mail seen of any type is used.
			if (email.equals("")) {
				if (!temail.equals("")) {
					email = temail;
				}
			}
			emailCur.close();
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
		}

		String contact = "";
		String units;
		String account = "";
		String status = "A";
		if (!unitsPreference.equals(METRIC_UNITS)) {
			units = "F";
		} else {
			units = "M";
		}
		float width = 0.0f;
		float length = 0.0f;
		float depth1 = 0.0f;
		float depth2 = 0.0f;
		float gallons = 0;
		// -1 is kept unless the template row holds another value for extra gallons.
		float extraGallons = -1;
		int checked = 0;
		double latitude = 0;
		double longitude = 0;
		int tabSetting = 0;
		int checkFC = 1;
		int checkTC = 1;
		int checkCC = 1;
		int checkPH = 1;
		int checkTA = 1;
		int checkBR = 1;
		int checkCH = 1;
		int checkCA = 1;
		int checkSA = 1;
		int checkBO = 1;
		int checkTD = 1;
		int checkSI = 1;
		int checkPM = 1;
		int checkPO = 1;
		int checkNI = 1;
		int checkSL = 1;
		int checkCO = 1;
		int checkIR = 1;
		int checkHA = 1;
		int checkTP = 1;
		int checkORP = 1;
		int checkGPM = 1;
		int checkFP = 1;
		int checkCHL = 1;
		int checkPRH = 1;
		int frequency = 7;
		int basePressure = 0;
		int stop = 0;

		// A contact is imported only when it has a display name. The address, phone and e-mail
		// fields from the contact override the "#DEFAULT" row, and everything else is copied from
		// that row.
		if (name != null && !name.equals("")) {
			String defaultsLocation = "#DEFAULT";
			cursor = mDbHelper.fetchThisLocation(defaultsLocation);
			// Without a template row yet, one is made first, as the Defaults menu item does.
			if (cursor.getCount() == 0) {
				cursor.close();
				createDefaultLocation();
				cursor = mDbHelper.fetchThisLocation(defaultsLocation);
			}
			Long id = (long) 0;

			if ((cursor != null) && cursor.getCount() > 0) {
				id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				// A new row starts without a stop number.
				stop = 0;
				// fetch default information
				String address1 = cursor.getString(cursor.getColumnIndexOrThrow("address1"));
				String address2 = cursor.getString(cursor.getColumnIndexOrThrow("address2"));
				String zcity = cursor.getString(cursor.getColumnIndexOrThrow("city"));
				String zstate = cursor.getString(cursor.getColumnIndexOrThrow("state"));
				String zip = cursor.getString(cursor.getColumnIndexOrThrow("zip"));
				String group = cursor.getString(cursor.getColumnIndexOrThrow("cust_group"));
				String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
				String technician = cursor.getString(cursor.getColumnIndexOrThrow("technician"));
				String phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
				String cell = cursor.getString(cursor.getColumnIndexOrThrow("cell"));
				String zWorkPhone = cursor.getString(cursor.getColumnIndexOrThrow("workPhone"));
				String zemail = cursor.getString(cursor.getColumnIndexOrThrow("email"));
				String workEmail = cursor.getString(cursor.getColumnIndexOrThrow("workEmail"));
				String zCCEmail = cursor.getString(cursor.getColumnIndexOrThrow("ccEmail"));
				String emailUse = cursor.getString(cursor.getColumnIndexOrThrow("emailUse"));
				String workEmailUse = cursor.getString(cursor.getColumnIndexOrThrow("workEmailUse"));
				String ccEmailUse = cursor.getString(cursor.getColumnIndexOrThrow("ccEmailUse"));
				String notes = cursor.getString(cursor.getColumnIndexOrThrow("notes"));
				String custRecNotes = cursor.getString(cursor.getColumnIndexOrThrow("cust_rec"));
				String techNotes = cursor.getString(cursor.getColumnIndexOrThrow("tech_notes"));
				String pooltype = cursor.getString(cursor.getColumnIndexOrThrow("pooltype"));
				String sanitizer = cursor.getString(cursor.getColumnIndexOrThrow("sanitizer"));
				// Schedule and last-inspection dates start empty rather than being copied from the
				// template.
				String next_insp = "";
				String next_insp_iso = "";
				String last_insp = "";
				String last_insp_iso = "";
				String html = cursor.getString(cursor.getColumnIndexOrThrow("html_email"));
				String notes2 = cursor.getString(cursor.getColumnIndexOrThrow("notes2"));
				frequency = cursor.getInt(cursor.getColumnIndexOrThrow("inspFrequency"));
				basePressure = cursor.getInt(cursor.getColumnIndexOrThrow("filter_base"));
				orp = cursor.getFloat(cursor.getColumnIndexOrThrow("orp"));
				gpm = cursor.getFloat(cursor.getColumnIndexOrThrow("gpm"));
				width = cursor.getFloat(cursor.getColumnIndexOrThrow("width"));
				length = cursor.getFloat(cursor.getColumnIndexOrThrow("length"));
				depth1 = cursor.getFloat(cursor.getColumnIndexOrThrow("depth1"));
				depth2 = cursor.getFloat(cursor.getColumnIndexOrThrow("depth2"));
				String extraGallonCursor = cursor.getString(cursor.getColumnIndexOrThrow("extraGallons"));
				// The stored text is compared first, so "-1" keeps the local -1 while a value such
				// as "12.5" is read as 12.5.
				if (!extraGallonCursor.equals("-1")) {
					extraGallons = cursor.getFloat(cursor.getColumnIndexOrThrow("extraGallons"));
				}
				// These land in the shared fields, replacing whatever createDefaultLocation just
				// put there.
				rate = cursor.getFloat(cursor.getColumnIndexOrThrow("rate"));
				String billingterm = cursor.getString(cursor.getColumnIndexOrThrow("billingterm"));
				includeFixedPrice = cursor.getString(cursor.getColumnIndexOrThrow("includeFlatPrice"));
				includeMaint = cursor.getString(cursor.getColumnIndexOrThrow("includeMaint"));
				includeMaintPrice = cursor.getString(cursor.getColumnIndexOrThrow("includeMaintPrice"));
				includeSupplies = cursor.getString(cursor.getColumnIndexOrThrow("includeSupplies"));
				includeSuppliesPrice = cursor.getString(cursor.getColumnIndexOrThrow("includeSuppliesPrice"));
				includeSuppliesCost = cursor.getString(cursor.getColumnIndexOrThrow("includeSuppliesCost"));
				mScreenedIn = cursor.getString(cursor.getColumnIndexOrThrow("screened_in"));
				mVacuum = cursor.getString(cursor.getColumnIndexOrThrow("vacuum"));
				filterType = cursor.getString(cursor.getColumnIndexOrThrow("filter_type"));
				checkFC = cursor.getInt(cursor.getColumnIndexOrThrow("checkFC"));
				checkTC = cursor.getInt(cursor.getColumnIndexOrThrow("checkTC"));
				checkCC = cursor.getInt(cursor.getColumnIndexOrThrow("checkCC"));
				checkPH = cursor.getInt(cursor.getColumnIndexOrThrow("checkPH"));
				checkTA = cursor.getInt(cursor.getColumnIndexOrThrow("checkTA"));
				checkBR = cursor.getInt(cursor.getColumnIndexOrThrow("checkBR"));
				checkCH = cursor.getInt(cursor.getColumnIndexOrThrow("checkCH"));
				checkCA = cursor.getInt(cursor.getColumnIndexOrThrow("checkCA"));
				checkSA = cursor.getInt(cursor.getColumnIndexOrThrow("checkSA"));
				checkBO = cursor.getInt(cursor.getColumnIndexOrThrow("checkBO"));
				checkTD = cursor.getInt(cursor.getColumnIndexOrThrow("checkTD"));
				checkSI = cursor.getInt(cursor.getColumnIndexOrThrow("checkSI"));
				checkPM = cursor.getInt(cursor.getColumnIndexOrThrow("checkPM"));
				checkPO = cursor.getInt(cursor.getColumnIndexOrThrow("checkPO"));
				checkNI = cursor.getInt(cursor.getColumnIndexOrThrow("checkNI"));
				checkSL = cursor.getInt(cursor.getColumnIndexOrThrow("checkSL"));
				checkCO = cursor.getInt(cursor.getColumnIndexOrThrow("checkCO"));
				checkIR = cursor.getInt(cursor.getColumnIndexOrThrow("checkIR"));
				checkHA = cursor.getInt(cursor.getColumnIndexOrThrow("checkHA"));
				checkTP = cursor.getInt(cursor.getColumnIndexOrThrow("checkTP"));
				checkORP = cursor.getInt(cursor.getColumnIndexOrThrow("checkORP"));
				checkGPM = cursor.getInt(cursor.getColumnIndexOrThrow("checkGPM"));
				checkFP = cursor.getInt(cursor.getColumnIndexOrThrow("checkFP"));
				checkCHL = cursor.getInt(cursor.getColumnIndexOrThrow("checkCHL"));
				checkPRH = cursor.getInt(cursor.getColumnIndexOrThrow("checkPRH"));
				cursor.close();

				// The contact's display name becomes the location name.
				String curLocation = name;
				// A contact value replaces the template value only when it is non-empty; the PO
				// box goes into address2.
				if (street != null && !street.equals("")) {
					address1 = street;
				}
				if (poBox != null && !poBox.equals("")) {
					address2 = poBox;
				}
				if (city != null && !city.equals("")) {
					zcity = city;
				}
				if (state != null && !state.equals("")) {
					zstate = state;
				}
				if (postalCode != null && !postalCode.equals("")) {
					zip = postalCode;
				}
				if (homePhone != null && !homePhone.equals("")) {
					phone = homePhone;
				}
				if (cellPhone != null && !cellPhone.equals("")) {
					cell = cellPhone;
				}
				if (workPhone != null && !workPhone.equals("")) {
					zWorkPhone = workPhone;
				}
				if (email != null && !email.equals("")) {
					zemail = email;
				}
				if (otherEmail != null && !otherEmail.equals("")) {
					workEmail = otherEmail;
				}
				if (ccEmail != null && !ccEmail.equals("")) {
					zCCEmail = ccEmail;
				}
				// Notes come only from the contact's note, not from the template's notes.
				String znotes = note;
				// Null text columns are turned into empty strings before the insert.
				if (address1 == null) {
					address1 = "";
				}
				if (address2 == null) {
					address2 = "";
				}
				if (zcity == null) {
					zcity = "";
				}
				if (zstate == null) {
					zstate = "";
				}
				if (zip == null) {
					zip = "";
				}
				if (phone == null) {
					phone = "";
				}
				if (cell == null) {
					cell = "";
				}
				if (zemail == null) {
					zemail = "";
				}
				if (znotes == null) {
					znotes = "";
				}
				long newRowId;
				// Contact and account start empty; gallons, selection, coordinates and tab setting
				// start at 0.
				newRowId = mDbHelper.createLocation(lookupKey, curLocation, contact, account, status, group, type, technician, address1, address2, zcity, zstate, zip, phone, cell, zWorkPhone, zemail,
						workEmail, zCCEmail, emailUse, workEmailUse, ccEmailUse, znotes, sanitizer, next_insp, next_insp_iso, last_insp, last_insp_iso, html, pooltype, units, width, length, depth1,
						depth2, gallons, extraGallons, frequency, notes2, checked, latitude, longitude, custRecNotes, techNotes, basePressure, checkFC, checkTC, checkCC, checkPH, checkTA, checkBR,
						checkCH, checkCA, checkSA, checkBO, checkTD, checkSI, checkPM, checkPO, checkNI, checkSL, checkCO, checkIR, checkHA, checkTP, tabSetting, billingterm, rate,
						includeFixedPrice, includeMaint, includeMaintPrice, includeSupplies, includeSuppliesPrice, includeSuppliesCost, orp, gpm, checkORP, checkGPM, checkFP, checkCHL, checkPRH, stop,
						mScreenedIn, mVacuum, filterType);
				// On success the new row opens in LocationEdit as IMPORT. onActivityResult deletes
				// the row again if that screen replies IMPORT with CANCELED set.
				if (newRowId > 0) {
					mRowId = newRowId;
					currentLocation = name;
					edit.putString("defaultLocation", currentLocation);
					edit.commit();
					// bring up edit screen
					Intent i = new Intent(this, LocationEdit.class);
					i.putExtra("_id", newRowId);
					i.putExtra("activityType", "IMPORT");
					i.putExtra(CURRENT_LOC, currentLocation);
					startActivityForResult(i, ACTIVITY_CREATE);
				}
			}
		} else {
			// A contact without a display name is not imported.
			Toast.makeText(this, R.string.problemContact, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Removes the row's chemical records and then the row, resets the default location and redraws
	 * the list.
	 */
	private void deleteContact(Long id) {
		mDbHelper2.deleteAllChemical(id);
		mDbHelper.deleteLocation(id);
		edit.putString("defaultLocation", getString(R.string.no_location_selected));
		edit.commit();
		fillData();
	}

	/**
	 * True only when there is an active network that reports itself connected.
	 */
	public static boolean haveInternet(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}
		return true;
	}

	/**
	 * Shown when a route launch finds no network connection.
	 */
	private void showError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.noInternet).setMessage(R.string.noInternet2).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Shown when a route launch finds no selected rows.
	 */
	private void showError2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.location).setMessage(R.string.selectLocations).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Inserts the "#DEFAULT" template row: location, contact and account are all "#DEFAULT", every
	 * check is on, frequency is 7, sanitizer "C", html "N" and billing term "P". It also resets
	 * the shared price and setting fields, and returns the new row id from createLocation.
	 */
	private long createDefaultLocation() {
		long newRowId;
		String contact = "#DEFAULT";
		String account = "#DEFAULT";
		String status = "A";
		int stop = 0;
		String units = "";
		String location = "#DEFAULT";
		String group = "";
		String address1 = "";
		String address2 = "";
		String city = "";
		String state = "";
		String zip = "";
		String phone = "";
		String cell = "";
		String work = "";
		String email = "";
		String workEmail = "";
		String ccEmail = "";
		String emailUse = "";
		String workEmailUse = "";
		String ccEmailUse = "";
		String notes = "";
		String next_insp = "";
		String next_insp_iso = "";
		String last_insp = "";
		String last_insp_iso = "";
		String sanitizer = "C";
		String html = "N";
		float width = 0;
		float length = 0;
		float depth1 = 0;
		float depth2 = 0;
		float gallons = 0;
		float extraGallons = 0;
		int frequency = 7;
		String notes2 = "";
		int checked = 0;
		int latitude = 0;
		int longitude = 0;
		String type = "";
		String technician = "";
		int checkFC = 1;
		int checkTC = 1;
		int checkCC = 1;
		int checkPH = 1;
		int checkTA = 1;
		int checkBR = 1;
		int checkCH = 1;
		int checkCA = 1;
		int checkSA = 1;
		int checkBO = 1;
		int checkTD = 1;
		int checkSI = 1;
		int checkPM = 1;
		int checkPO = 1;
		int checkNI = 1;
		int checkSL = 1;
		int checkCO = 1;
		int checkIR = 1;
		int checkHA = 1;
		int checkTP = 1;
		int checkORP = 1;
		int checkGPM = 1;
		int checkFP = 1;
		int checkCHL = 1;
		int checkPRH = 1;
		int basePressure = 0;
		int tabSetting = 0;
		String pooltype = "";
		String custRecNotes = "";
		String techNotes = "";
		mScreenedIn = "";
		mVacuum = "";
		filterType = "";
		String lookupKey = "";
		String billingterm = "P";
		rate = (float) 0.00;
		orp = 0.00f;
		gpm = 0.00f;
		includeFixedPrice = "F";
		includeMaint = "T";
		includeMaintPrice = "T";
		includeSupplies = "T";
		includeSuppliesPrice = "T";
		includeSuppliesCost = "F";
		newRowId = mDbHelper.createLocation(lookupKey, location, contact, account, status, group, type, technician, address1, address2, city, state, zip, phone, cell, work, email, workEmail,
				ccEmail, emailUse, workEmailUse, ccEmailUse, notes, sanitizer, next_insp, next_insp_iso, last_insp, last_insp_iso, html, pooltype, units, width, length, depth1, depth2, gallons,
				extraGallons, frequency, notes2, checked, latitude, longitude, custRecNotes, techNotes, basePressure, checkFC, checkTC, checkCC, checkPH, checkTA, checkBR, checkCH, checkCA,
				checkSA, checkBO, checkTD, checkSI, checkPM, checkPO, checkNI, checkSL, checkCO, checkIR, checkHA, checkTP, tabSetting, billingterm, rate, includeFixedPrice, includeMaint,
				includeMaintPrice, includeSupplies, includeSuppliesPrice, includeSuppliesCost, orp, gpm, checkORP, checkGPM, checkFP, checkCHL, checkPRH, stop, mScreenedIn, mVacuum, filterType);
		return newRowId;
	}

	/**
	 * Builds the where fragment from the filter preferences. An empty value or the localized "All"
	 * skips a column, while any non-empty status adds a status test labelled as active. For
	 * example, a group and a technician give "cust_group = ? and technician = ? and location <> ?"
	 * with filterCount 3. It also sets the flags, the values and the label text shown on screen.
	 */
	private String getFilters() {
		String myFilter = "";
		String filterText = "";
		bGroup = false;
		bType = false;
		bTechnician = false;
		bBillingTerm = false;
		bStatus = false;
		filterCount = 0;
		group = preferences.getString("defaultGroup", "");
		type = preferences.getString("defaultType", "");
		technician = preferences.getString("defaultTech", "");
		billingterm = preferences.getString("defaultTerm", "");
		status = preferences.getString("status", "");
		// check for selections
		if (!group.equals("") && !group.equals(getString(R.string.all))) {
			myFilter = "cust_group = ? ";
			filterText = getString(R.string.group) + ": " + group;
			bGroup = true;
			filterCount++;
		}
		if (!type.equals("") && !type.equals(getString(R.string.all))) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " type = ? ";
			bType = true;
			filterCount++;
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n" + getString(R.string.type) + ": " + type;
			} else {
				filterText = getString(R.string.type) + ": " + type;
			}
		}
		if (!technician.equals("") && !technician.equals(getString(R.string.all))) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " technician = ? ";
			bTechnician = true;
			filterCount++;
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n" + getString(R.string.technician) + ": " + technician;
			} else {
				filterText = getString(R.string.technician) + ": " + technician;
			}
		}
		if (!billingterm.equals("") && !billingterm.equals(getString(R.string.all))) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " billingterm = ? ";
			bBillingTerm = true;
			filterCount++;
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n" + getString(R.string.billingOptions) + ": " + billingterm;
			} else {
				filterText = getString(R.string.billingOptions) + ": " + billingterm;
			}
		}
		if (!status.equals("")) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " status = ? ";
			bStatus = true;
			filterCount++;
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n" + getString(R.string.status) + ": " + getString(R.string.active);
			} else {
				filterText = getString(R.string.status) + ": " + getString(R.string.active);
			}
		}
		// The location exclusion is added, and counted, only when some other filter is active.
		if (!myFilter.equals("")) {
			myFilter = myFilter.trim() + " and location <> ? ";
			filterCount++;
		}
		// With no filter at all, the label reads as all customers.
		if (filterText.equals("")) {
			filterText = getString(R.string.allCustomers);
		}
		mFilter.setText(filterText);
		return myFilter;
	}

	/**
	 * Asks for confirmation first; OK resets the stops of the selected rows to 0 and redraws the
	 * list, while Cancel changes nothing.
	 */
	private void clearStops() {
		LayoutInflater factory = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = factory.inflate(R.layout.clear_stops, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.clearStops);
		builder.setView(layout);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				newStop = 0;
				mDbHelper.zeroSelectedStops();
				fillData();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
