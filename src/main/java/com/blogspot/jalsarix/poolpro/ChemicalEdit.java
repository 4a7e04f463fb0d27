/*
 * Lets a user enter or edit one inspection record for one pool location: chemical readings, dates,
 * notes, and the maintenance, note and supply items picked for the visit. onCreate reads the
 * location row and the default-values row, then binds the views and their listeners. Each onResume
 * calls populateFields, which loads the record and builds the item rows from the master lists.
 * Each onPause calls saveState, which writes the record, the location schedule and the per-visit
 * item rows back. Dynamic rows use the master row id as the view id, with offsets of 2000, 3000
 * and 4000 for their other views, and share one myPointers tag per row.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * onCreate must finish before the first populateFields call. populateFields depends on the fields
 * onCreate sets: custSanitizer, frequency, basePressure, tabSettingBefore, the notes defaults, the
 * four Calendars and the views. saveState depends on those same fields.
 */
public class ChemicalEdit extends Activity {
	
	// Constants
	private static final String ROWID = "_id";
	/**
	 * Extras and saved-state key for the location row id, kept in mLocationRowId. It is also the
	 * key under which the location id is sent to the Results and DefaultEdit screens.
	 */
	private static final String PROJID = "parent_id";
	/**
	 * Extra that tells DefaultEdit which screen opened it. This class always sends "ChemicalEdit"
	 * under it.
	 */
	private static final String CALLER_NAME = "CALLER";
	private static final String CALLER_PHOTO = "PHOTO";
	/**
	 * Key for the location name string. The name is used to fetch the location row and, together
	 * with the entry date, to find the per-visit maint supplies rows.
	 */
	private static final String CURRENT_LOC = "CURRENT_LOC";
	/**
	 * Compared with the "unitsPref" preference. Only "1" counts as metric, so the default "0" and
	 * any other value mean Fahrenheit.
	 */
	private static final String METRIC_UNITS = "1";
	/**
	 * Passed to ExportHistory as the caller name when the export button runs.
	 */
	private static final String CALLER = "CHEMICALEDIT";
	/**
	 * Request code for DefaultEdit. It is the only request code onActivityResult acts on, by
	 * reloading the screen.
	 */
	private static final int DEFAULT_EDIT = 1;
	/**
	 * Request code for the photo screen. onActivityResult only copies the returned ids for it.
	 */
	private static final int TAKEPHOTO = 9;
	/**
	 * Request code for the Results screen. Like TAKEPHOTO, only its returned ids are copied.
	 */
	private static final int ACTIVITY_RESULTS = 0;	
    /**
     * Dialog ids 1 to 8 pair a date or time picker with one of four date sets: entry, schedule,
     * arrival and departure. onCreateDialog builds the picker for each id and onPrepareDialog
     * refreshes it.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int DATE_SCHEDULE_DIALOG_ID = 2;
    private static final int TIME_DIALOG_ID = 3;
    private static final int TIME_SCHEDULE_DIALOG_ID = 4;
    private static final int ARRIVAL_DATE_DIALOG_ID = 5;
    private static final int DEPARTURE_DATE_DIALOG_ID = 6;
    private static final int ARRIVAL_TIME_DIALOG_ID = 7;
    private static final int DEPARTURE_TIME_DIALOG_ID = 8;
    
    // Database
    private Cursor defaultValCursor;
	/**
	 * Location row fetched once in onCreate and kept managed by the activity until onDestroy
	 * closes it.
	 */
	private Cursor locationsCursor;
	/**
	 * Scratch cursors for the master item list (cur) and for the per-visit detail row (cur2). Both
	 * loops close them after use and set them to null.
	 */
	private Cursor cur;  // For maint supplies master
	private Cursor cur2; // For maint supplies detail
	private ChemicalsDbAdapter mDbHelper;
	private LocationsDbAdapter mDbHelper2;
	
	// Setup variables from defaults file
    private int mCheckFCInt; // Flag to show free chlorine from default table
    private int mCheckTCInt; // Flag to show total chlorine from default table
    private int mCheckPHInt; // Flag to show pH from default table
    private int mCheckTAInt; // Flag to show total alkalinity from default table
    private int mCheckBRInt; // Flag to show bromine from default table
    private int mCheckCHInt; // Flag to show calcium hardness from default table
    private int mCheckCAInt; // Flag to show CA from default table
    private int mCheckSAInt; // Flag to show salt from default table
    private int mCheckBOInt; // Flag to show borate from default table
    private int mCheckTDInt; // Flag to show TDS from default table
    private int mCheckPMInt; // Flag to show PHMB from default table
    private int mCheckPOInt; // Flag to show phosphate from default table
    private int mCheckNIInt; // Flag to show nitrate from default table
    private int mCheckSLInt; // Flag to show silver from default table
    private int mCheckCOInt; // Flag to show copper from default table
    private int mCheckIRInt; // Flag to show iron from default table
    private int mCheckHAInt; // Flag to show halogen from default table
    private int mCheckTPInt; // Flag to show temperature from default table
    private int mCheckORPInt; // Flag to show ORP from default table
    private int mCheckGPMInt; // Flag to show GPM from default table
    /**
     * Flag for the chlorinator tab setting pair. When 0, both the before and the current
     * tab-setting views are hidden.
     */
    private int mCheckCHLInt;

	// Class variables
	private byte[] mMaintList;  // maint suggestions selected
	private byte[] mNotesList;  // notes suggestions selected
	/**
	 * Per-note position, also indexed by master id: 0 means none set, 1 means top, 2 means bottom.
	 * The position label click handler writes it and addOptionToNotesView reads it.
	 */
	private byte[] mNotesListPosition; // location for suggestions selectd
	private byte[] mSuppliesList; // supplies list
    /**
     * Loaded from the record's blob and written back unchanged by saveState. It is 1000 bytes
     * long.
     */
    private byte[] mChemicalChoice;	
	/**
	 * Reused as the loop variable for the current master row in both populateFields and saveState.
	 */
	private long mMaintId;		// Id of row in maint suggestions master
	/**
	 * Holds 0 until saveState finds a detail row for the current item. A nonzero value selects
	 * update or delete instead of create.
	 */
	private Long mSuppliesId;	// Id of row in supplies file
	private int newId;          // view id of the row being added
	/**
	 * Stays 0 when the location stores -1. Both -1 and 0 are shown as "not set".
	 */
	private int basePressure;   // filter base pressure from location record
	/**
	 * Days added to the entry date to get the next scheduled inspection. Stays 0 when the location
	 * stores -1, which puts the schedule on the entry date itself.
	 */
	private int frequency;      // Number of days between inspections
	private float tabSettingBefore; // tab setting before most recent inspection
	/**
	 * Starts as "C" when no location row is found. It picks the default-values row and decides
	 * which sanitizer fields setInputsToDisplay hides.
	 */
	private String custSanitizer;	// C, B, S or P; customer sanitizer type
	private String defaultSubject = ""; // Subject for Excel email
	private String unitsPreference; // metric or English
	private String showNoPoolCapacity; // Y or N To show or do not show no pool capacity warning
	private String showDefaults; // Show or do not show default on opening
	/**
	 * Loaded from preferences, changed by the radio group, and written back to preferences at
	 * every saveState.
	 */
	private String includeSuggestions; // Y, N, or R; for suggestions inspection repair only
    /**
     * Saved with the record. A value of "R" keeps saveState from updating the location's schedule.
     */
    private String inspection_type;	// T for routine inspection, R for repair only
	/**
	 * saveState declares locals with these same names (gpm_reading, orp_reading, tabSetting, gpm,
	 * orp), so its parsed values never reach these fields.
	 */
	private float gpm_reading;		// gpm reading
	private float orp_reading;
    private float tabSetting;
    /**
     * Raw set-point strings from the location row. "-1" or "0" leaves the matching set-point field
     * empty.
     */
    private String gpm_String;
    private String orp_String;
    private float gpm;
    private float orp;
	/**
	 * Pool capacity from the location row. It stays 0 when the row is missing, which leads the
	 * results button to the capacity warning.
	 */
	private long gallons = 0; // Pool capacity; 0 triggers the no pool capacity warning
	/**
	 * Each of these five holds "T" or "F" once its checkbox is clicked, or the location's stored
	 * value before that. The export button copies all five into preferences.
	 */
	private String includeMaint; // T=show maint items in export to Excel
	private String includeMaintPrice; // T=show maint prices in export to Excel
	private String includeSupplies;   // T=show supply items in export to Excel
	private String includeSuppliesPrice; // T=show supply prices in export to Excel
	private String includeSuppliesCost; // T=show supply cost in export to Excel
	/**
	 * False until the departure button is first tapped. saveState only rebuilds the departure
	 * strings from the departure fields when this is true.
	 */
	private Boolean boolDeparture = false;
	/**
	 * The first tap on the arrival button stamps the current time. Later taps open the time and
	 * date pickers instead.
	 */
	private Boolean boolArrival = false;
	/**
	 * Currency format used for the price label on maintenance rows.
	 */
	private NumberFormat nf1= NumberFormat.getCurrencyInstance();
	
    /**
     * Scratch view fields reused by the addOption methods and saveState. They only ever point at
     * the row most recently built or read.
     */
    private CheckBox myCheckBox;
    private EditText qtyView;
    private TextView myView;
    private EditText myView3;
    private TextView myView2;
    /**
     * Next insert position in llMaint. It is reset to 0 whenever the list is cleared; placeNotes
     * and placeSupplies do the same for their lists.
     */
    private int place; // needed to position new views in linear layouts that are added dynamically
    private int placeNotes;
    private int placeSupplies;
    private ImageButton myButton;
	private LinearLayout myLinear;
	/**
	 * Null or 0 means the record is not stored yet. After createChemical returns a new id it is
	 * set here, so later saves update that row instead of adding another.
	 */
	private Long mRowId;
	private Long mLocationRowId;

	private Button confirmButton;
	private Button resultsButton;
	private EditText mEditFreeChlorine;
	private TextView mTextFreeChlorine;
	private EditText mEditTotalChlorine;
	private TextView mTextTotalChlorine;
	private EditText mEditBromine;
	private TextView mTextBromine;
	private TextView mTextSalt;
	private EditText mEditSalt;
	private EditText mEditTemp;
	private TextView mTextTemp;
	private EditText mEditPhBal;
	private TextView mTextOrpSetPoint;
	private EditText mEditOrpSetPoint;
	private TextView mTextOrpReading;
	private EditText mEditOrpReading;
	private TextView mTextGpmPreferred;
	private EditText mEditGpmPreferred;
	private TextView mTextGpmReading;
	private EditText mEditGpmReading;
	private TextView mTextInfluent;
	private EditText mEditInfluent;
	private TextView mTextEffluent;
	private EditText mEditEffluent;
	private TextView mTextPhBal;
	private EditText mEditTotalAlkalinity;
	private TextView mTextTotalAlkalinity;
	private Button mSetDate;
	private Button mSetDateSchedule;
	private Button mSetArrival;
	private Button mSetDeparture;
	private Button mExport;
	private Button mShowHideMaint;
	private Button mShowHideNotes;
	private Button mShowHideNotes2;
	private Button mShowHideSupplies;
	private Button mClearText;
	private Button mClearText2;
	private Button mClearPoolBefore;
	private Button mClearPoolAfter;
	private Button mClearWeather;
	private Button mSaveRec;
	/**
	 * Display string for the entry date. The ISO field that follows holds the same moment as
	 * "yyyy-MM-dd HH:mm", and that ISO string is what gets parsed and stored.
	 */
	private String entryDate;	// Date and time entry added to file
	private String entryDateISO; // Date and time entry in ISO format
	private String scheduledDate; // Date scheduled for next inspection
	private String scheduledDateISO; // Date scheduled for next inspection in ISO
	private String arrivalDate; // Arrival date and time
	private String arrivalDateISO; // Arrival date and time in ISO format
	private String departureDate; // Departure date and time
	private String departureDateISO; // Departure date and time in ISO format
	private String startDateAlpha; // Start of export range
	private String endDateAlpha;   // End of export range
	/**
	 * Picker fields for the entry date. month follows Calendar.MONTH, so January is 0. The groups
	 * ending in 2, Arrival and Departure hold the other three date sets the same way.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
    private int minute;
    private int year2;
    private int month2;
    private int day2;
	private int hour2;
    private int minute2;
    private int yearArrival;
    private int monthArrival;
    private int dayArrival;
	private int hourArrival;
    private int minuteArrival;
    private int yearDeparture;
    private int monthDeparture;
    private int dayDeparture;
	private int hourDeparture;
    private int minuteDeparture;
	private EditText mEditCalciumHardness;
	private TextView mTextCalciumHardness;
	private EditText mEditCyanuricAcid;
	private TextView mTextCyanuricAcid;
	private EditText mEditSilver;
	private TextView mTextSilver;
	private EditText mEditCopper;
	private TextView mTextCopper;
	private EditText mEditBorate;
	private TextView mTextBorate;
	private EditText mEditIron;
	private TextView mTextIron;
	private EditText mEditPHMB;
	private TextView mTextPHMB;
	private EditText mEditTDS;
	private TextView mTextTDS;
	private EditText mEditPhosphate;
	private TextView mTextPhosphate;
	private EditText mEditNitrate;
	private TextView mTextNitrate;
	private EditText mEditTabSetting;
	private TextView mTextTabSetting;
	private TextView mTextTabSettingBefore;
	private EditText mtabSettingBefore;
	private EditText mEditHalogen;
	private TextView mTextHalogen;
	private LinearLayout mhideReschedule;
	private LinearLayout mLin;
	private LinearLayout mLinCheckBox;
    private EditText mBasePressure;
    private EditText mFilterBefore;	// filter
    private EditText mFilterAfter;	// filter
    private EditText mPumpHours;
    private EditText mPoolBefore;
    private EditText mPoolAfter;
    private EditText mWeather;
    private TextView mTextSchedule;
	private TextView mTextNextSchedule;
	private EditText mChemInspNotes;
	private EditText mCustRecNotes;
	/**
	 * Notes as read from the record. The value "@" marks notes the user left blank.
	 */
	private String chemInspNotes;
	private String chemCustRecNotes;
	private String custRecNotes;
	private String techNotes;
	private String defaultNotes;
	/**
	 * Work order read from the record and written back. It is kept as "" when null.
	 */
	private String invoice; // Work order
	private String currentLocation;
	private LinearLayout llMaint;  // Maintenance linear layout
	private LinearLayout llSupplies;  // Supplies linear layout
	private LinearLayout llNotes;  // suggestions linear layout
	private LinearLayout llNotes2; // Notes linear layout
	private LinearLayout myLiteHide;
	private LinearLayout myLiteHide2;
	private CheckBox chkIncludeMaint;
	private CheckBox chkIncludeMaintPrice;
	private CheckBox chkIncludeSupplies;
	private CheckBox chkIncludeSuppliesPrice;
	private CheckBox chkIncludeSuppliesCost;
	private RadioButton mSuggestions;
	private RadioButton mNoSuggestions;
	private RadioButton mRepairOnly;
	private LinearLayout divider;
	private Dialog dialog;
	/**
	 * True while the sum button rewrites the price field. CustomTextWatcher checks it and does
	 * nothing during that rewrite.
	 */
	private Boolean extending = false;
	/**
	 * True while a quantity change rewrites the price field, so the price watcher skips the change
	 * it caused.
	 */
	private Boolean changingQty = false;
	/**
	 * Each of these flags lets only the first row built store itself in its show or hide button's
	 * tag. Opening that list then moves focus to that row.
	 */
	private Boolean suppliesFirstView = true;
	private Boolean maintFirstView = true;
	private Boolean notesFirstView = true;
	private Boolean otherNotesFirstView = true;
	
	// Stored test readings, first and second set
	String free_chlorine_t1;
	String comb_chlorine_t1;
	String total_chlorine_t1;
	String bromine_t1;
	String si_t1;
	String phbal_t1;
	String total_alk_t1;
	String calc_hardness_t1;
	String cyanuric_acid_t1;
	String salt_t1;
	String borate_t1;
	String tds_t1;
	String phmb_t1;		
	String phosphate_t1;
	String nitrate_t1;
	String silver_t1;
	String copper_t1;
	String iron_t1;
	String halogen_t1;
	String lsi_t1 = ""; // Langelier saturation index
	String csi_t1 = "";	// Caldwell saturation index
	String free_chlorine_t2;
	String comb_chlorine_t2;
	String total_chlorine_t2;
	String bromine_t2;
	String si_t2;
	String phbal_t2;
	String total_alk_t2;
	String calc_hardness_t2;
	String cyanuric_acid_t2;
	String salt_t2;
	String borate_t2;
	String tds_t2;
	String phmb_t2;		
	String phosphate_t2;
	String nitrate_t2;
	String silver_t2;
	String copper_t2;
	String iron_t2;
	String halogen_t2;
	String lsi_t2 = "";
	String csi_t2 = "";
	/**
	 * The preferences and their editor are shared by the radio group, the export button and both
	 * dialogs. Each put is committed at once.
	 */
	SharedPreferences preferences;
	private SharedPreferences.Editor edit;
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both adapters must be open before any fetch below. onDestroy closes them.
		super.onCreate(savedInstanceState);
		
		// Open database
        mDbHelper2 = new LocationsDbAdapter(this, "data");
        mDbHelper2.open();
		mDbHelper = new ChemicalsDbAdapter(this, "data");
        mDbHelper.open();

		// Every findViewById call below depends on this layout being set first.
		setContentView(R.layout.chemical_edit);
		
		// The action bar home button exists only from API 14 on. onOptionsItemSelected handles it
		// as android.R.id.home.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}
		
		// Lookup the AdView in the layout
	    AdView adView = (AdView) findViewById(R.id.chemical_edit_adView); 
	    AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);
		 
		// Get default values
		PreferenceManager.setDefaultValues(this, R.xml.preferences,	false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		edit = preferences.edit();
		unitsPreference = preferences.getString("unitsPref", "0");
		showNoPoolCapacity = preferences.getString("noPoolCapacity", "Y");
		includeSuggestions = preferences.getString("includeSuggestions", "Y");
		showDefaults = preferences.getString("showDefaults", "Y");
		// The ids saved by onSaveInstanceState come first. The intent extras are used only when no
		// row id was saved.
		mRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable(ROWID);
		currentLocation = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CURRENT_LOC);
		mLocationRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable(PROJID);
		if (mRowId == null) 
		{
			Bundle extras = getIntent().getExtras();
			// Bundle.getLong returns 0 for a missing key, so a caller that sends no row id leaves
			// mRowId at 0, which counts as a new record.
			mRowId = extras != null ? extras.getLong(ROWID) : null;
			mLocationRowId = extras != null ? extras.getLong(PROJID) : null;
			currentLocation = extras != null ? extras.getString(CURRENT_LOC) : null;
		}
		
		setLocation();
		
		// This default must be set before the lookup so the default-values fetch has a sanitizer
		// even when the location row is missing.
		custSanitizer = "C";
		locationsCursor = mDbHelper2.fetchThisLocation(currentLocation);
		startManagingCursor(locationsCursor);
		if (locationsCursor.getCount() != 0) { // If the locations record was found in database
			gallons = locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("gallons"));
			custSanitizer = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("sanitizer"));
			scheduledDate = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("next_insp")); 
			scheduledDateISO = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("next_insp_iso"));
			// The location stores "-1" for "not set". The string is compared first so the int
			// field keeps its 0.
			if (!locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("inspFrequency")).equals("-1")){
				frequency = locationsCursor.getInt(locationsCursor.getColumnIndexOrThrow("inspFrequency"));
			}
			if (!locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("filter_base")).equals("-1")){
				basePressure = locationsCursor.getInt(locationsCursor.getColumnIndexOrThrow("filter_base"));
			}
			tabSettingBefore = locationsCursor.getFloat(locationsCursor.getColumnIndexOrThrow("tab_setting"));
			defaultNotes = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("notes2"));
			custRecNotes = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("cust_rec"));
			techNotes = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("tech_notes"));
			
			orp_String = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("orp"));
			gpm_String = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("gpm"));
			includeMaint = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("includeMaint"));
			includeMaintPrice = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("includeMaintPrice"));
			includeSupplies = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("includeSupplies"));
			includeSuppliesPrice = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("includeSuppliesPrice"));
			includeSuppliesCost = locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("includeSuppliesCost"));
		}


		// One default-values row exists per sanitizer. If none is found, one is created and
		// fetched again. The cursor is closed right away because populateFields fetches its own
		// copy.
		defaultValCursor = mDbHelper.fetchDefaultVal(custSanitizer);    	    
		// If no recommended values exist on the database for this location 
		// Then create it with some standard values
		if (defaultValCursor == null || defaultValCursor.getCount() == 0) {
			mDbHelper.createDefaultVal(0, custSanitizer);
			defaultValCursor = mDbHelper.fetchDefaultVal(custSanitizer);
		}
		// The cursor must stop being managed before it is closed, or the activity would later act
		// on a closed cursor.
		stopManagingCursor(defaultValCursor);
		defaultValCursor.close();
		defaultValCursor = null;
		
		// Linear layouts
		mLin = (LinearLayout) findViewById(R.id.lin);
		// The export options stay hidden until the first tap on the export button.
		mLinCheckBox = (LinearLayout) findViewById(R.id.linCheckBox);
		mLinCheckBox.setVisibility(View.GONE);
		mhideReschedule = (LinearLayout) findViewById(R.id.hideReschedule);
		myLiteHide = (LinearLayout) findViewById(R.id.myLiteHide);
		myLiteHide2 = (LinearLayout) findViewById(R.id.myLiteHide2);
		mSuggestions = (RadioButton) findViewById(R.id.suggestions);  // Radiobutton
		mNoSuggestions = (RadioButton) findViewById(R.id.noSuggestions);
		mRepairOnly = (RadioButton) findViewById(R.id.repairOnly);
		llMaint = (LinearLayout) findViewById(R.id.myLinear);  // Maint items
		// The list is emptied and its insert counter reset so that rows added later start at
		// position 0.
		llMaint.removeAllViews();
		place = 0;
		llNotes = (LinearLayout) findViewById(R.id.myLinearNotes); // Suggestions
		llNotes.removeAllViews();
		placeNotes = 0;
		llSupplies = (LinearLayout) findViewById(R.id.myLinearSupplies);
		llSupplies.removeAllViews();
		placeSupplies = 0;
		llNotes2 = (LinearLayout) findViewById(R.id.myLinearNotes2);
		llNotes2.setVisibility(View.GONE);
		
		// Initialize maintenance list
		mMaintList = new byte[2000]; 
		for (int i=0; i<2000; i++) // reset array elements
		{
			mMaintList[i] = 0; // Default = no
		}
		// Initialize notes list
		mNotesList = new byte[2000]; 
		mNotesListPosition = new byte[2000]; 
		for (int i=0; i<2000; i++) // reset array elements
		{
			mNotesList[i] = 0; // Default = no
			mNotesListPosition[i] = 0; // Default = None
		}
		// Initialize supplies list
		mSuppliesList = new byte[2000]; 
		for (int i=0; i<2000; i++) // reset array elements
		{
			mSuppliesList[i] = 0; // Default = no
		}	
		// Initialize chemical choice 
		mChemicalChoice = new byte[1000]; 
		for (int i=0; i<1000; i++) // reset array elements
		{
			mChemicalChoice[i] = 0; // Default = no
		}	
		
		mEditFreeChlorine = (EditText) findViewById(R.id.editFreeChlorine); // Edit text
		mTextFreeChlorine = (TextView) findViewById(R.id.textFreeChlorine); // Text label
		mEditBromine = (EditText) findViewById(R.id.editBromine);
		mTextBromine = (TextView) findViewById(R.id.textBromine);
		mEditSalt = (EditText) findViewById(R.id.editSalt);
		mTextSalt = (TextView) findViewById(R.id.textSalt);
		mEditTemp = (EditText) findViewById(R.id.editTemperature);
		mTextTemp = (TextView) findViewById(R.id.textTemperature);
		mTextOrpSetPoint = (TextView) findViewById(R.id.textOrpSetPoint); // ORP Set Point 
		mEditOrpSetPoint = (EditText) findViewById(R.id.editOrpSetPoint); // Edit ORP Set Point
		// Set-point fields are for display only: they show values stored on the location, and
		// saveState sends them back to it.
		mEditOrpSetPoint.setFocusableInTouchMode(false);
		mEditOrpSetPoint.setFocusable(false);
		mTextOrpReading = (TextView) findViewById(R.id.textOrpReading); // ORP Reading
		mEditOrpReading = (EditText) findViewById(R.id.editOrpReading); // Edit ORP Reading
		mTextGpmPreferred = (TextView) findViewById(R.id.textGpmPreferred); // GPM Preferred 
		mEditGpmPreferred = (EditText) findViewById(R.id.editGpmPreferred); // Edit GPM Preferred 
		mEditGpmPreferred.setFocusableInTouchMode(false);
		mEditGpmPreferred.setFocusable(false);
		mTextGpmReading = (TextView) findViewById(R.id.textGpmReading); // GPM Reading
		mEditGpmReading = (EditText) findViewById(R.id.editGpmReading); // Edit GPM Reading
		mTextInfluent = (TextView) findViewById(R.id.textInfluent); // Influent
		mEditInfluent = (EditText) findViewById(R.id.editInfluent); // Edit Influent
		mTextEffluent = (TextView) findViewById(R.id.textEffluent); // Effluent
		mEditEffluent = (EditText) findViewById(R.id.editEffluent); // Edit Effluent
		// Base filter pressure is shown from the location and cannot be edited here.
		mBasePressure = (EditText) findViewById(R.id.textBasePressure); // Base Fitler Pressure
		mBasePressure.setFocusableInTouchMode(false);
		mBasePressure.setFocusable(false);
		mFilterBefore = (EditText) findViewById(R.id.editFilterBefore); // Filter
		mFilterAfter = (EditText) findViewById(R.id.editFilterAfter);	
		mPumpHours = (EditText) findViewById(R.id.editPumpHours);	
		mPoolBefore = (EditText) findViewById(R.id.poolBefore);	
		mPoolAfter = (EditText) findViewById(R.id.poolAfter);
		mTextTabSettingBefore = (TextView) findViewById(R.id.chlLastText); // Tab setting before
		mtabSettingBefore = (EditText) findViewById(R.id.chlLastEdit);
		// The tab setting from the previous visit is shown but not edited.
		mtabSettingBefore.setFocusableInTouchMode(false);
		mtabSettingBefore.setFocusable(false);
		mTextTabSetting = (TextView) findViewById(R.id.textTabSetting); // Tab Setting 
		mEditTabSetting = (EditText) findViewById(R.id.editTabSetting);
		mWeather = (EditText) findViewById(R.id.weather);
		mEditTotalChlorine = (EditText) findViewById(R.id.editTotalChlorine); // Total chlorine
		mTextTotalChlorine = (TextView) findViewById(R.id.textTotalChlorine);
		mEditPhBal = (EditText) findViewById(R.id.editPhBal);
		mTextPhBal = (TextView) findViewById(R.id.textPhBal);
		mEditTotalAlkalinity = (EditText) findViewById(R.id.editTotalAlkalinity); // Total alkalinity
		mTextTotalAlkalinity = (TextView) findViewById(R.id.textTotalAlkalinity);
		mEditCalciumHardness = (EditText) findViewById(R.id.editCalciumHardness); // Calcium Hardness
		mTextCalciumHardness = (TextView) findViewById(R.id.textCalciumHardness);
		mEditBorate = (EditText) findViewById(R.id.editBorate); // Borate
		mTextBorate = (TextView) findViewById(R.id.textBorate);
		mEditCyanuricAcid = (EditText) findViewById(R.id.editCyanuricAcid); // Cyanuric Acid
		mTextCyanuricAcid = (TextView) findViewById(R.id.textCyanuricAcid);
		mEditTDS = (EditText) findViewById(R.id.editTDS); // TDS
		mTextTDS = (TextView) findViewById(R.id.textTDS);
		mEditPHMB = (EditText) findViewById(R.id.editPHMB); // PHMB
		mTextPHMB = (TextView) findViewById(R.id.textPHMB);
		mEditPhosphate = (EditText) findViewById(R.id.editPhosphate); // Phosphate
		mTextPhosphate = (TextView) findViewById(R.id.textPhosphate);
		mEditNitrate = (EditText) findViewById(R.id.editNitrate); // Nitrate
		mTextNitrate = (TextView) findViewById(R.id.textNitrate);
		mEditSilver = (EditText) findViewById(R.id.editSilver); // Silver
		mTextSilver = (TextView) findViewById(R.id.textSilver);
		mEditCopper = (EditText) findViewById(R.id.editCopper); // Copper
		mTextCopper = (TextView) findViewById(R.id.textCopper);
		mEditIron = (EditText) findViewById(R.id.editIron); // Iron
		mTextIron = (TextView) findViewById(R.id.textIron);
		mEditHalogen = (EditText) findViewById(R.id.editHalogen); // Halogen
		mTextHalogen = (TextView) findViewById(R.id.textHalogen);
		confirmButton = (Button) findViewById(R.id.confirm2);
		resultsButton = (Button) findViewById(R.id.results);	
		mSetDate = (Button) findViewById(R.id.setDate);	
		mSetDateSchedule = (Button) findViewById(R.id.setDateSchedule);	
		mTextSchedule = (TextView) findViewById(R.id.textSchedule);	
		mTextNextSchedule = (TextView) findViewById(R.id.textNextSchedule);	
		mSetArrival = (Button) findViewById(R.id.arrival);	
		mSetDeparture = (Button) findViewById(R.id.departure);	
		mExport = (Button) findViewById(R.id.export);
		mShowHideMaint = (Button) findViewById(R.id.showHideMaint);
		mShowHideNotes = (Button) findViewById(R.id.showHideNotes);
		mShowHideNotes2 = (Button) findViewById(R.id.showHideNotes2);
		mShowHideSupplies = (Button) findViewById(R.id.showHideSupplies);
		mChemInspNotes = (EditText)findViewById(R.id.chemInspNotes);
		mCustRecNotes = (EditText)findViewById(R.id.custRecNotes);
		mClearText = (Button) findViewById(R.id.clearText);
		mClearText2 = (Button) findViewById(R.id.clearText2);
		mSaveRec = (Button) findViewById(R.id.saveRec);
		mClearPoolBefore = (Button) findViewById(R.id.clearPoolBefore);
		mClearPoolAfter = (Button) findViewById(R.id.clearPoolAfter);
		mClearWeather = (Button) findViewById(R.id.clearWeather);
		
		// The temperature label follows the units preference. saveState stores the unit as
		// temp_type, matching this label.
		String myString = getString(R.string.temperature) + "\n"
						+ getString(R.string.fahrenheit);
		if (unitsPreference.equals(METRIC_UNITS))
		{
			myString = getString(R.string.temperature) + "\n" + getString(R.string.celcius);
		}
		mTextTemp.setText(myString);
		
		chkIncludeMaint = (CheckBox) findViewById(R.id.checkBoxMaint);
		chkIncludeMaintPrice = (CheckBox) findViewById(R.id.checkBoxMaintPrice);
		chkIncludeSupplies = (CheckBox) findViewById(R.id.checkBoxSupplies);
		chkIncludeSuppliesPrice = (CheckBox) findViewById(R.id.checkBoxSuppPrice);
		chkIncludeSuppliesCost = (CheckBox) findViewById(R.id.checkBoxSuppCost);
		
		// All five boxes are cleared first, so only location flags exactly equal to "T" tick them.
		chkIncludeMaint.setChecked(false);
		chkIncludeMaintPrice.setChecked(false);
		chkIncludeSupplies.setChecked(false);
		chkIncludeSuppliesPrice.setChecked(false);
		chkIncludeSuppliesCost.setChecked(false);
		// These flags come from the location record. When that record is missing they stay null,
		// and the boxes stay unchecked.
		if ("T".equals(includeMaint)){chkIncludeMaint.setChecked(true);}
		if ("T".equals(includeMaintPrice)){chkIncludeMaintPrice.setChecked(true);}
		if ("T".equals(includeSupplies)){chkIncludeSupplies.setChecked(true);}
		if ("T".equals(includeSuppliesPrice)){chkIncludeSuppliesPrice.setChecked(true);}
		if ("T".equals(includeSuppliesCost)){chkIncludeSuppliesCost.setChecked(true);}

		// Sets includeSuggestions to Y, N or R from the button now checked, clears the other two
		// buttons, and sets inspection_type to "R" only for repair. Repair hides the readings
		// block and the reschedule views and relabels the date prompt. The other two choices show
		// them again.
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio1); 
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
				inspection_type = "T";
			       if (mSuggestions.isChecked()){
			    	   includeSuggestions = "Y";
			    	   mNoSuggestions.setChecked(false);
			    	   mRepairOnly.setChecked(false);
			       }
			       if (mNoSuggestions.isChecked()){
			    	   includeSuggestions = "N";
			    	   mSuggestions.setChecked(false);
			    	   mRepairOnly.setChecked(false);
			       }			       
			       if (mRepairOnly.isChecked()){
			    	   includeSuggestions = "R";
			    	   mSuggestions.setChecked(false);
			    	   mNoSuggestions.setChecked(false);
			       }
			       if (includeSuggestions.equals("R")){ // If repair only 
			    	   mLin.setVisibility(View.GONE);
			    	   mhideReschedule.setVisibility(View.GONE);
			    	   inspection_type = "R";
					   // Hide reschedule date // Show repair date
			    	   mSetDateSchedule.setVisibility(View.GONE);
			    	   mTextNextSchedule.setVisibility(View.GONE);
			    	   mTextSchedule.setText(getText(R.string.setRepairDate));
			       }
			       else{ // Show next scheduled for routine inspection or test and balance
			    	   mLin.setVisibility(View.VISIBLE);
			    	   mhideReschedule.setVisibility(View.VISIBLE);
			    	   mSetDateSchedule.setVisibility(View.VISIBLE);
			    	   mTextNextSchedule.setVisibility(View.VISIBLE);
			    	   mTextSchedule.setText(getText(R.string.changeScheduleDate));
			       }
			   }
		});
		

		// Set calendars to now
		cal = Calendar.getInstance(); 
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		
		cal2 = Calendar.getInstance(); 
		year2 = cal2.get(Calendar.YEAR);
		month2 = cal2.get(Calendar.MONTH);
		day2 = cal2.get(Calendar.DAY_OF_MONTH);
		hour2 = cal2.get(Calendar.HOUR_OF_DAY);
		minute2 = cal2.get(Calendar.MINUTE);
		
		calArrival = Calendar.getInstance(); 
		yearArrival = calArrival.get(Calendar.YEAR);
		monthArrival = calArrival.get(Calendar.MONTH);
		dayArrival = calArrival.get(Calendar.DAY_OF_MONTH);
		hourArrival = calArrival.get(Calendar.HOUR_OF_DAY);
		minuteArrival = calArrival.get(Calendar.MINUTE);
		
		calDeparture = Calendar.getInstance(); 
		yearDeparture = calDeparture.get(Calendar.YEAR);
		monthDeparture = calDeparture.get(Calendar.MONTH);
		dayDeparture = calDeparture.get(Calendar.DAY_OF_MONTH);
		hourDeparture = calDeparture.get(Calendar.HOUR_OF_DAY);
		minuteDeparture = calDeparture.get(Calendar.MINUTE); 
		
		
		// Saves, reports RESULT_OK to the caller and closes. onPause will save once more as the
		// activity finishes.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				saveState();
				setResult(RESULT_OK);					
				finish();
			}
		});
		
		// Saves first so Results reads the stored record. With gallons at 0, a non-repair visit
		// and the warning preference set to "Y", showError shows the warning and its buttons open
		// Results. With gallons above 0, preference "N" or a repair, Results opens here directly.
		resultsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				saveState();
				if (gallons == 0 && !inspection_type.equals("R") && showNoPoolCapacity.equals("Y")) showError();
				
				if (gallons > 0 || showNoPoolCapacity.equals("N") || inspection_type.equals("R")) {
					Intent i = new Intent(ChemicalEdit.this, Results.class);
					i.putExtra(ROWID, mRowId);
					i.putExtra(CURRENT_LOC, currentLocation);
					i.putExtra(PROJID, mLocationRowId);
					i.putExtra("inspection_type", inspection_type);
					startActivityForResult(i, ACTIVITY_RESULTS);
				}
			}
		});
		
		// Both dialogs are shown one after the other. The date dialog is shown second, so it lies
		// above the time dialog: the user picks the date first, then the time.
		mSetDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeTime(mRowId);
				changeDate(mRowId);
	        }
		});
		
		// Schedule pickers work the same way: both reload year2 to minute2 from scheduledDateISO
		// before showing.
		mSetDateSchedule.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeSchTime(mLocationRowId);
				changeSchDate(mLocationRowId);
	        }
		});
		
		// On the first tap the current time set here becomes the arrival time through
		// updateArrivalDate. On later taps changeArrivalTime and changeArrivalDate reload the
		// fields from arrivalDateISO, so these values are replaced before the pickers show.
		mSetArrival.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar now = Calendar.getInstance(); // Gets the current date and time
				Date newDate = now.getTime();
				calArrival.setTime(newDate);
				yearArrival = calArrival.get(Calendar.YEAR);
				monthArrival = calArrival.get(Calendar.MONTH);
				dayArrival = calArrival.get(Calendar.DAY_OF_MONTH);
				hourArrival = calArrival.get(Calendar.HOUR_OF_DAY);
				minuteArrival = calArrival.get(Calendar.MINUTE);
				if (boolArrival)  // If this has been set already
				{
					changeArrivalTime(mLocationRowId);
					changeArrivalDate(mLocationRowId);
				}
				else
				{
					updateArrivalDate();
				}
				boolArrival = true;
	        }
		});
		
		// On the first tap departure becomes now. On later taps changeDepartureTime resets
		// departure to now before the pickers open, so a tap always restarts from the current
		// time.
		mSetDeparture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar now = Calendar.getInstance(); // Gets the current date and time
				Date newDate = now.getTime();
				calDeparture.setTime(newDate);
				yearDeparture = calDeparture.get(Calendar.YEAR);
				monthDeparture = calDeparture.get(Calendar.MONTH);
				dayDeparture = calDeparture.get(Calendar.DAY_OF_MONTH);
				hourDeparture = calDeparture.get(Calendar.HOUR_OF_DAY);
				minuteDeparture = calDeparture.get(Calendar.MINUTE);
				if (boolDeparture) // If this has been set already
				{
					changeDepartureTime(mLocationRowId);
					changeDepartureDate(mLocationRowId);
				}
				else
				{
					updateDepartureDate();
				}
				boolDeparture = true;
	        }
		});
		
		// Each of these box listeners keeps its flag in step with the box: "T" when checked, "F"
		// otherwise.
		chkIncludeMaint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				includeMaint = "F";
				if (chkIncludeMaint.isChecked()){
					includeMaint = "T";
				}
					
			}
		});

		chkIncludeMaintPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				includeMaintPrice = "F";
				if (chkIncludeMaintPrice.isChecked()){
					includeMaintPrice = "T";
				}
					
			}
		});
		
		chkIncludeSupplies.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					includeSupplies = "F";
				if (chkIncludeSupplies.isChecked()){
					includeSupplies = "T";
				}
					
			}
		});

		chkIncludeSuppliesPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				includeSuppliesPrice = "F";
				if (chkIncludeSuppliesPrice.isChecked()){
					includeSuppliesPrice = "T";
				}
					
			}
		});
		
		chkIncludeSuppliesCost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				includeSuppliesCost = "F";
				if (chkIncludeSuppliesCost.isChecked()){
					includeSuppliesCost = "T";
				}					
			}
		});		
		
		// Send data to Excel
		mExport.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mLinCheckBox.getVisibility() == View.GONE) {
					mLinCheckBox.setVisibility(View.VISIBLE);
					mExport.setText(getString(R.string.exportDataToExcel2) + "\n" + getString(R.string.selectOptions));
				} else {
					// Set values based on  checkboxes
					edit.putString("includeChemicals", "T").commit();
					edit.putString("includeOtherTests", "T").commit();
					edit.putString("includeMaint", includeMaint).commit();
					edit.putString("includeMaintPrice", includeMaintPrice).commit();
					edit.putString("includeSupplies", includeSupplies).commit();
					edit.putString("includeSuppliesPrice", includeSuppliesPrice).commit();
					edit.putString("includeSuppliesCost", includeSuppliesCost).commit();
					edit.putString("includeFixedPrice", "F").commit();
					
					// All locations are cleared first, so this location is the only one selected
					// for the export.
					mDbHelper2.updateAllLocationSelected(0); // Set all to not selected
					mDbHelper2.updateLocationSelected(mLocationRowId, 1); // Set this one to selected

					String myFormat = "yyyy-MM-dd HH:mm"; // ISO format of the entry date
					SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
					Calendar cal = Calendar.getInstance(); 
					Date workDate = cal.getTime(); 
					
					// Start is midnight of the entry day. End is found by setting HOUR_OF_DAY to
					// 24, which the lenient Calendar rolls over to 00:00 of the next day. An entry
					// at 14:30 therefore exports from 00:00 that day to 00:00 the next.
					try 
					{
						// Set start date/time to midnight
						workDate = sdf.parse(entryDateISO);
						cal.setTime(workDate);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						workDate = cal.getTime();
						startDateAlpha = dateToStringISO(workDate);
						// Set end date/time to midnight, add one day
						cal.set(Calendar.HOUR_OF_DAY, 24);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						workDate = cal.getTime();
						endDateAlpha = dateToStringISO(workDate);
					} 
					catch (ParseException e) 
					{
						e.printStackTrace();
					}

					// Saves first so the export reads this visit's current values from the
					// database.
					saveState(); // Save before exporting
					ExportHistory download = new ExportHistory(ChemicalEdit.this, startDateAlpha, endDateAlpha, 
															mDbHelper2, mDbHelper, false, includeSuggestions, CALLER, defaultSubject);
					Log.w("Pool Pro", "download.execute() started");
					download.execute();
					Log.w("Pool Pro", "download.execute() finished");
				}
			}
		});
		
		mClearText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mChemInspNotes.setText("");
			}
		});
		
		mClearText2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mCustRecNotes.setText("");
			}
		});
		
		// Writes the customer recommendation text straight to the location row. populateFields
		// uses that row's value as the default text for later visits.
		mSaveRec.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String chemCustRecNotes = mCustRecNotes.getText().toString();
				mDbHelper2.updateRecommendation(mLocationRowId, chemCustRecNotes);
			}
		});
		
		mClearPoolBefore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					mPoolBefore.setText("");
			}
		});
		
		mClearPoolAfter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mPoolAfter.setText("");
			}
		});
		
		mClearWeather.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mWeather.setText("");
			} 
		});
		
		// Toggles the maintenance list. When it opens, the first row's checkbox, kept in this
		// button's tag, receives focus.
		mShowHideMaint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					if (llMaint.getVisibility() == View.GONE){
						llMaint.setVisibility(View.VISIBLE);
						CheckBox mView = (CheckBox) (mShowHideMaint.getTag());
						if (mView != null) { 			
							// Move focus to the first item
							mView.setFocusable(true);
							mView.requestFocus();
						}	
					}
					else
						llMaint.setVisibility(View.GONE);
			}
		});
		
		mShowHideNotes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					if (llNotes.getVisibility() == View.GONE){
						llNotes.setVisibility(View.VISIBLE);
						CheckBox mView = (CheckBox) (mShowHideNotes.getTag());
						if (mView != null) { 			
							// Move focus to the first item
							mView.setFocusable(true);
							mView.requestFocus();
						}	
					}
					else
						llNotes.setVisibility(View.GONE);
			}
		});
		
		mShowHideNotes2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					if (llNotes2.getVisibility() == View.GONE){
						llNotes2.setVisibility(View.VISIBLE);
						mChemInspNotes.requestFocus();
					}
					else
						llNotes2.setVisibility(View.GONE);
			}
		});
		
		// The supplies tag holds the first row's quantity field rather than a checkbox, so the
		// cast here differs from the other lists.
		mShowHideSupplies.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (llSupplies.getVisibility() == View.GONE){
					llSupplies.setVisibility(View.VISIBLE);
					EditText mView = (EditText) (mShowHideSupplies.getTag());
					if (mView != null) { 			
						// Move focus to the first item
						mView.requestFocus();
					}	
				}
				else
					llSupplies.setVisibility(View.GONE);
			}
		});
		
		// The defaults instructions show only while the "showDefaults" preference is "Y". Its
		// negative button sets it to "N".
		if (showDefaults.equals("Y"))
		{
			showInstructions();
		}
		
	}
	
    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The menu comes from the chemical_edit menu resource. Its item ids are handled in
		// onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.chemical_edit, menu);
		return true;
    }
	
    /* Handles menu item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case android.R.id.home:
			    // This is called when the Home (Up) button is pressed
			    // in the Action Bar.
			    Intent myIntent = new Intent(this, PoolPro.class);
			    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(myIntent);
			    break;
			case R.id.settings:
				Intent createPreferencesIntent2 = new Intent(this, Maint_Menu.class);
				startActivity(createPreferencesIntent2);
				break;
			case R.id.camera:
				// The location row id, not the record id, is sent under the ROWID key here.
				Intent myIntent2 = new Intent(this, TakePhoto.class);
				myIntent2.putExtra(CURRENT_LOC, currentLocation);
				myIntent2.putExtra(ROWID, mLocationRowId);
				startActivityForResult(myIntent2, TAKEPHOTO);
				break;
			case R.id.donate:
				Uri uri = Uri.parse("http://www.app-maker.example/p/donate.html");
				Intent myIntent3 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(myIntent3);
				break;		
			case R.id.defaults:
				// Saves first so a new record has an id to pass. On return, onActivityResult
				// reloads the screen with any changed defaults.
				saveState();
				Intent i = new Intent(this, DefaultEdit.class);
				i.putExtra(ROWID, mRowId);
				i.putExtra(CURRENT_LOC, currentLocation);
				i.putExtra(PROJID, mLocationRowId);
				i.putExtra(CALLER_NAME, "ChemicalEdit");
				startActivityForResult(i, DEFAULT_EDIT);
				Toast.makeText(this, R.string.reecommendedValues, Toast.LENGTH_LONG).show();
				break;				
			default:
				// Ids not handled here go to the framework.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}	
	
	/** onDestroy() is called when activity is destroyed */	
    protected void onDestroy() {
    	// Each cursor and adapter is null-checked because onCreate already closed and cleared
    	// defaultValCursor, and these may be closed already.
    	super.onDestroy();
    	
    	// Close database
    	if (defaultValCursor != null)
    	{
    		stopManagingCursor(defaultValCursor);
    		if (defaultValCursor.isClosed() == false) {
    			defaultValCursor.close();
    			defaultValCursor = null;
    		}
    	}
    	if (locationsCursor != null)
    	{
    		stopManagingCursor(locationsCursor);
    		if (locationsCursor.isClosed() == false) {
    			locationsCursor.close();
    			locationsCursor = null;
    		}
    	}
    	if (mDbHelper != null) {
	        mDbHelper.close();
	        mDbHelper = null;
    	}
    	if (mDbHelper2 != null) {
    		mDbHelper2.close();
    		mDbHelper2 = null;
    	}

 	}	
    
    /** onCreateDialog() is called to create appropriate dialog based on id */
    @Override
    protected Dialog onCreateDialog(int id) {
        // onCreateDialog can run before onResume, for example when a dialog is restored. Without
        // entryDateISO the picker fields are not loaded yet, so populateFields runs first.
        if (entryDateISO == null) {
            populateFields();
        }
        // Each picker opens on its set's stored fields. The false argument gives 12-hour time
        // pickers. An unknown id returns null.
        switch(id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, dateListener, year, month, day);
        case DATE_SCHEDULE_DIALOG_ID:
            return new DatePickerDialog(this, dateListener2, year2, month2, day2);
        case TIME_DIALOG_ID:
            return new TimePickerDialog(this, timeListener, hour, minute, false);
        case TIME_SCHEDULE_DIALOG_ID:
            return new TimePickerDialog(this, timeListener2, hour2, minute2, false);
        case ARRIVAL_DATE_DIALOG_ID:
            return new DatePickerDialog(this, arrivalDateListener, yearArrival,  monthArrival, dayArrival);
        case DEPARTURE_DATE_DIALOG_ID:
            return new DatePickerDialog(this, departureDateListener, yearDeparture,  monthDeparture, dayDeparture);
        case ARRIVAL_TIME_DIALOG_ID:
            return new TimePickerDialog(this, arrivalTimeListener, hourArrival, minuteArrival, false);
        case DEPARTURE_TIME_DIALOG_ID:
            return new TimePickerDialog(this, departureTimeListener, hourDeparture, minuteDeparture, false);    
        }
        return null;
    }
    
    /** onPrepareDialog() is called to set desired values to be shown in the dialog */
    @Override
    protected void onPrepareDialog(int id, Dialog myDialog) {
        // Runs each time a dialog is shown, because dialogs are kept after first creation. It
        // resets the picker to the current fields and titles it with that date in medium style or
        // that time in short style.
        String dateAdded;
        String timeStr;
        
        switch(id) {
        case DATE_DIALOG_ID:
			myDate = stringToDateISO(entryDateISO);
			dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
			((DatePickerDialog) myDialog).updateDate(year, month, day);
			((DatePickerDialog) myDialog).setTitle( dateAdded );
			break;
        case DATE_SCHEDULE_DIALOG_ID:
			myDate2 = stringToDateISO(scheduledDateISO);
			dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate2);
			((DatePickerDialog) myDialog).updateDate(year2, month2, day2);
			((DatePickerDialog) myDialog).setTitle( dateAdded );
        	break;
        case TIME_DIALOG_ID:
			myDate = stringToDateISO(entryDateISO);
			timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDate);
			((TimePickerDialog) myDialog).updateTime(hour, minute);
			((TimePickerDialog) myDialog).setTitle(timeStr);
			break;
        case TIME_SCHEDULE_DIALOG_ID:
			myDate2 = stringToDateISO(scheduledDateISO);
			timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDate2);
			((TimePickerDialog) myDialog).updateTime(hour2, minute2);
			((TimePickerDialog) myDialog).setTitle(timeStr);
			break;
        case ARRIVAL_DATE_DIALOG_ID:
			myDateArrival = stringToDateISO(arrivalDateISO);
			dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDateArrival);
			((DatePickerDialog) myDialog).updateDate(yearArrival, monthArrival, dayArrival);
			((DatePickerDialog) myDialog).setTitle( dateAdded );
        	break;
        case DEPARTURE_DATE_DIALOG_ID:
			myDateDeparture = stringToDateISO(departureDateISO);
			dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDateDeparture);
			((DatePickerDialog) myDialog).updateDate(yearDeparture, monthDeparture, dayDeparture);
			((DatePickerDialog) myDialog).setTitle( dateAdded );
        	break;
        case ARRIVAL_TIME_DIALOG_ID:
			myDateArrival = stringToDateISO(arrivalDateISO);
			timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDateArrival);
			((TimePickerDialog) myDialog).updateTime(hourArrival, minuteArrival);
			((TimePickerDialog) myDialog).setTitle(timeStr);
			break;
        case DEPARTURE_TIME_DIALOG_ID:
			myDateDeparture = stringToDateISO(departureDateISO);
			timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDateDeparture);
			((TimePickerDialog) myDialog).updateTime(hourDeparture, minuteDeparture);
			((TimePickerDialog) myDialog).setTitle(timeStr);
			break;	   		
      }
      
    }
    
	/**
	 * Rebuilds the whole screen from the database on every resume and after DefaultEdit. It first
	 * applies the default-values row (visibility and hints), then fills the record or new-record
	 * defaults, then rebuilds the three item lists. The date fields must be set before the lists,
	 * because the item lookups use entryDateISO.
	 */
	private void populateFields() {	
		String temp;
		String temp1; 

		// Fetched again on every call because onCreate closed its copy. setInputsToDisplay and the
		// hints below read it, and the end of this method closes it.
		defaultValCursor = mDbHelper.fetchDefaultVal(custSanitizer);
		setInputsToDisplay();
		
		// Existing record
		if (mRowId != null && mRowId !=0) 
		{
			Cursor chemical = mDbHelper.fetchChemical(mRowId);
			startManagingCursor(chemical);
		
			inspection_type = chemical.getString(chemical.getColumnIndexOrThrow("inspection_type"));
			// A preference of "R" is not used for a test-and-balance record and falls back to
			// showing suggestions.
			if (inspection_type.equals("T") && includeSuggestions.equals("R")){
				includeSuggestions = "Y";
			}
			if (inspection_type.equals("T")){ // If test and balance
				if (includeSuggestions.equals("Y"))	{
	    	   		mSuggestions.setChecked(true);
				}
				if (includeSuggestions.equals("N")){
	    	   		mNoSuggestions.setChecked(true);
				}
			}
			else {
				// Show repair only
				mRepairOnly.setChecked(true);
    	    	mLin.setVisibility(View.GONE);
    	    	mSetDateSchedule.setVisibility(View.GONE); // Don't show scheduled date for repairs
			   	mTextNextSchedule.setVisibility(View.GONE);
    	    	mTextSchedule.setText(getText(R.string.setRepairDate)); // Show repair date - text 
    	    	inspection_type = "R";
			}
			
			// The lists are cleared because this method runs on every resume. Without this the
			// rows would be added again each time.
			llMaint.removeAllViewsInLayout();
			place = 0;
			llNotes.removeAllViewsInLayout();
			placeNotes = 0;
			llSupplies.removeAllViewsInLayout();
			placeSupplies = 0;
			
			// Only the positions and the supplies blob are read here. Selected maint and notes
			// items come from the per-visit detail rows in the loops below.
			mNotesListPosition = chemical.getBlob(chemical.getColumnIndexOrThrow("noteslistposition"));
			mSuppliesList = chemical.getBlob(chemical.getColumnIndexOrThrow("supplies"));
			// These helpers replace any array shorter than its expected length with a zeroed one,
			// so indexing by master id stays in range. Selections held in a shorter blob are
			// dropped.
			fixMaintList();
			fixNotesList();
			fixNotesListPos();
			fixSuppliesList();
			mChemicalChoice = chemical.getBlob(chemical.getColumnIndexOrThrow("chemicalchoice"));
			fixChemList();
			
			// Last inspection date
			entryDateISO = chemical.getString(chemical.getColumnIndexOrThrow("date_add_iso"));
			myDate = stringToDateISO(entryDateISO);
			// setDate copies the stored date into the picker fields. updateDate then rebuilds the
			// display string, the button text and the ISO string from them.
			setDate(myDate);
			updateDate();
	
    		// Next scheduled inspection
			if (scheduledDateISO.equals("")){ // But if this is a new record
				scheduledDate = entryDate;
				scheduledDateISO = entryDateISO;
			}
			// stringToDateISO already returns the class-load date when parsing fails, so this
			// catch only covers other exceptions.
			try {
				myDate2 = stringToDateISO(scheduledDateISO);
			} catch(Exception e) {
				myDate2 = myDate; 
			}
			// Schedule for first time goes with routine
			if (!inspection_type.equals("R")){
				if (myDate2.compareTo(myDate) <= 0) {
					addDays(myDate, frequency);
				}
				else {
					addDays(myDate2, 0);
				}
			}
			updateDate2();
			
			myDate2 = new Date(year2 - 1900, month2, day2, hour2, minute2);
			scheduledDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate2);
			scheduledDateISO = dateToStringISO(myDate2);
			
			// Arrival date
			arrivalDate = chemical.getString(chemical.getColumnIndexOrThrow("start_time"));
			arrivalDateISO = chemical.getString(chemical.getColumnIndexOrThrow("start_time_iso"));
			if (arrivalDateISO.equals("")){ // But if this is a new record
				arrivalDateISO = entryDateISO;
			}
			myDateArrival = stringToDateISO(arrivalDateISO);
			setArrivalDate(myDateArrival);
			updateArrivalDate();
			
			// Departure date
			departureDate = chemical.getString(chemical.getColumnIndexOrThrow("stop_time"));
			departureDateISO = chemical.getString(chemical.getColumnIndexOrThrow("stop_time_iso"));
			// With no stored departure the button reads "not set". departureDateISO stays empty,
			// so saveState writes empty departure and time-on-site values unless the departure
			// button is used.
			if (departureDateISO.equals("")){ // If this is a new record
				mSetDeparture.setText(getText(R.string.notSet));
			}
			else{
				myDateDeparture = stringToDateISO(departureDateISO);
				setDepartureDate(myDateDeparture);
				updateDepartureDate();
			}
			
			// Notes
			mChemInspNotes.setText(defaultNotes);
			chemInspNotes = chemical.getString(chemical.getColumnIndexOrThrow("insp_notes"));
			if (!(chemInspNotes.equals("")) && !(chemInspNotes.equals("@"))){
				mChemInspNotes.setText(chemInspNotes);
			}
			if (chemInspNotes.equals("@"))
			{
				mChemInspNotes.setText("");
			}
			mCustRecNotes.setText(custRecNotes);
			chemCustRecNotes = chemical.getString(chemical.getColumnIndexOrThrow("cust_rec"));
			if (!(chemCustRecNotes.equals("")) && !(chemCustRecNotes.equals("@"))){
				mCustRecNotes.setText(chemCustRecNotes);
			}
			if (chemCustRecNotes.equals("@"))
			{
				mCustRecNotes.setText("");
			}
			
			mPoolBefore.setText(chemical.getString(chemical.getColumnIndexOrThrow("pool_before")));
			mPoolAfter.setText(chemical.getString(chemical.getColumnIndexOrThrow("pool_after")));
			mWeather.setText(chemical.getString(chemical.getColumnIndexOrThrow("weather")));
			invoice = chemical.getString(chemical.getColumnIndexOrThrow("invoice"));
			if (invoice == null) 
			{
				invoice = "";
			}
			
			// If there is a value in the database
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("free_chlorine")).equals("-1"))){
		    	mEditFreeChlorine.setText(chemical.getString(chemical.getColumnIndexOrThrow("free_chlorine")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("total_chlorine")).equals("-1"))){
		    	mEditTotalChlorine.setText(chemical.getString(chemical.getColumnIndexOrThrow("total_chlorine")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("bromine")).equals("-1"))){
		    	mEditBromine.setText(chemical.getString(chemical.getColumnIndexOrThrow("bromine")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("salt")).equals("-1"))){
		    	mEditSalt.setText(chemical.getString(chemical.getColumnIndexOrThrow("salt")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("phbal")).equals("-1"))){
		    	mEditPhBal.setText(chemical.getString(chemical.getColumnIndexOrThrow("phbal")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("total_alk")).equals("-1"))){
		    	mEditTotalAlkalinity.setText(chemical.getString(chemical.getColumnIndexOrThrow("total_alk")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("calc_hardness")).equals("-1"))){
		    	mEditCalciumHardness.setText(chemical.getString(chemical.getColumnIndexOrThrow("calc_hardness")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("cyanuric_acid")).equals("-1"))){
		    	mEditCyanuricAcid.setText(chemical.getString(chemical.getColumnIndexOrThrow("cyanuric_acid")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("borate")).equals("-1"))){
		    	mEditBorate.setText(chemical.getString(chemical.getColumnIndexOrThrow("borate")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("tds")).equals("-1"))){
		    	mEditTDS.setText(chemical.getString(chemical.getColumnIndexOrThrow("tds")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("phmb")).equals("-1"))){
		    	mEditPHMB.setText(chemical.getString(chemical.getColumnIndexOrThrow("phmb")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("phosphate")).equals("-1"))){
		    	mEditPhosphate.setText(chemical.getString(chemical.getColumnIndexOrThrow("phosphate")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("nitrate")).equals("-1"))){
		    	mEditNitrate.setText(chemical.getString(chemical.getColumnIndexOrThrow("nitrate")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("silver")).equals("-1"))){
		    	mEditSilver.setText(chemical.getString(chemical.getColumnIndexOrThrow("silver")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("copper")).equals("-1"))){
		    	mEditCopper.setText(chemical.getString(chemical.getColumnIndexOrThrow("copper")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("iron")).equals("-1"))){
		    	mEditIron.setText(chemical.getString(chemical.getColumnIndexOrThrow("iron")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("halogen")).equals("-1"))){
		    	mEditHalogen.setText(chemical.getString(chemical.getColumnIndexOrThrow("halogen")));
		    }
		    // The temperature is converted when its stored unit differs from the current
		    // preference. A stored 30 C under Fahrenheit becomes 86; a stored 77 F under metric
		    // becomes 25.
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("temp")).equals("-1"))){
			    int myTemp = chemical.getInt(chemical.getColumnIndexOrThrow("temp"));
			    String sTemp_Type = chemical.getString(chemical.getColumnIndexOrThrow("temp_type"));
			    if (sTemp_Type.equals("C") && !unitsPreference.equals(METRIC_UNITS)){
			    	double doubleTemp = (double) myTemp;
			    	myTemp = (int) Math.round(convertToFahrenheit(doubleTemp));
			    }
			    if (sTemp_Type.equals("F") && unitsPreference.equals(METRIC_UNITS)){
			    	double doubleTemp = (double) myTemp;
			    	myTemp = (int) Math.round(convertToCelcius(doubleTemp));
			    }
		    	mEditTemp.setText(Integer.toString(myTemp));
		    }

		    if (orp_String.equals("-1") || orp_String.equals("0"))
		    {
				temp = getString(R.string.notSet);
				mBasePressure.setText(temp);
		    }
		    else
		    	mEditOrpSetPoint.setText(orp_String);
		    
		    if (gpm_String.equals("-1") || gpm_String.equals("0"))
		    {
				temp = getString(R.string.notSet);
				mBasePressure.setText(temp);
		    }
		    else
		    	mEditGpmPreferred.setText(gpm_String);
		    
		    // Readings stored as "-1" or "0" leave their fields empty.
		    temp1 = chemical.getString(chemical.getColumnIndexOrThrow("orp_reading"));
		    if (!(temp1).equals("-1") && !(temp1).equals("0"))
			{
		    	mEditOrpReading.setText(chemical.getString(chemical.getColumnIndexOrThrow("orp_reading")));
			}
		    
		    temp1 = chemical.getString(chemical.getColumnIndexOrThrow("gpm_reading"));
		    if (!(temp1).equals("-1") && !(temp1).equals("0"))
			{
		    	mEditGpmReading.setText(chemical.getString(chemical.getColumnIndexOrThrow("gpm_reading")));
			}
		    
		    temp1 = chemical.getString(chemical.getColumnIndexOrThrow("influent"));
		    if (!(temp1).equals("-1") && !(temp1).equals("0"))
			{
		    	mEditInfluent.setText(chemical.getString(chemical.getColumnIndexOrThrow("influent")));
			}
		    temp1 = chemical.getString(chemical.getColumnIndexOrThrow("effluent"));
		    if (!(temp1).equals("-1") && !(temp1).equals("0"))
			{
		    	mEditEffluent.setText(chemical.getString(chemical.getColumnIndexOrThrow("effluent")));
			}
		    
			// Get Base Filter Pressure
			if (basePressure == -1 || basePressure == 0){
				temp = getString(R.string.notSet);
				mBasePressure.setText(temp);
			}
			else{
				temp1 = Integer.toString(basePressure);
		    	mBasePressure.setText(temp1);
			}
			
			// If there is a value in the database
		    temp1 = chemical.getString(chemical.getColumnIndexOrThrow("filter_before"));
		    if (!(temp1).equals("-1") && !(temp1).equals("0"))
			{
		    	mFilterBefore.setText(chemical.getString(chemical.getColumnIndexOrThrow("filter_before")));
			}
		    temp1 = chemical.getString(chemical.getColumnIndexOrThrow("filter_after"));
		    if (!(temp1).equals("-1") && !(temp1).equals("0"))
			{
		    	mFilterAfter.setText(chemical.getString(chemical.getColumnIndexOrThrow("filter_after")));
			}
		    
			// Get Before Tab Setting
			if (tabSettingBefore == -1 || tabSettingBefore == 0){
				temp = getString(R.string.notSet);
				mtabSettingBefore.setText(temp);
			}
			else{
				temp1 = Float.toString(tabSettingBefore);
		    	mtabSettingBefore.setText(temp1);
			}
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("tab_setting")).equals("-1")) 
		    	&& !(chemical.getString(chemical.getColumnIndexOrThrow("tab_setting")).equals("0")))
		    {
		    	mEditTabSetting.setText(chemical.getString(chemical.getColumnIndexOrThrow("tab_setting")));
		    }
		    if (!(chemical.getString(chemical.getColumnIndexOrThrow("pump_hours")).equals("-1"))
		    	&& !(chemical.getString(chemical.getColumnIndexOrThrow("pump_hours")).equals("0")))
		    {
		    	mPumpHours.setText(chemical.getString(chemical.getColumnIndexOrThrow("pump_hours")));
		    }
		    mPoolBefore = (EditText) findViewById(R.id.poolBefore);	
		    mPoolAfter = (EditText) findViewById(R.id.poolAfter);
		    mWeather = (EditText) findViewById(R.id.weather);
		    
    		// Stored test readings, first set
    	    free_chlorine_t1 = chemical.getString(chemical.getColumnIndexOrThrow("free_chlorine_t1"));
    	    comb_chlorine_t1 = chemical.getString(chemical.getColumnIndexOrThrow("comb_chlorine_t1"));
    	    total_chlorine_t1 = chemical.getString(chemical.getColumnIndexOrThrow("total_chlorine_t1"));
    	    bromine_t1 = chemical.getString(chemical.getColumnIndexOrThrow("bromine_t1"));
    	    si_t1 = chemical.getString(chemical.getColumnIndexOrThrow("si_t1"));
    	    phbal_t1 = chemical.getString(chemical.getColumnIndexOrThrow("phbal_t1"));
    	    total_alk_t1 = chemical.getString(chemical.getColumnIndexOrThrow("total_alk_t1"));
    	    calc_hardness_t1 = chemical.getString(chemical.getColumnIndexOrThrow("calc_hardness_t1"));
    	    cyanuric_acid_t1 = chemical.getString(chemical.getColumnIndexOrThrow("cyanuric_acid_t1"));
    	    salt_t1 = chemical.getString(chemical.getColumnIndexOrThrow("salt_t1"));
    	    borate_t1 = chemical.getString(chemical.getColumnIndexOrThrow("borate_t1"));
    	    tds_t1 = chemical.getString(chemical.getColumnIndexOrThrow("tds_t1"));
    	    phmb_t1 = chemical.getString(chemical.getColumnIndexOrThrow("phmb_t1"));
    	    phosphate_t1 = chemical.getString(chemical.getColumnIndexOrThrow("phosphate_t1"));
    	    nitrate_t1 = chemical.getString(chemical.getColumnIndexOrThrow("nitrate_t1"));
    	    silver_t1 = chemical.getString(chemical.getColumnIndexOrThrow("silver_t1"));
    	    copper_t1 = chemical.getString(chemical.getColumnIndexOrThrow("copper_t1"));
    	    iron_t1 = chemical.getString(chemical.getColumnIndexOrThrow("iron_t1"));
    	    halogen_t1 = chemical.getString(chemical.getColumnIndexOrThrow("halogen_t1"));
    	    lsi_t1 = chemical.getString(chemical.getColumnIndexOrThrow("lsi_t1"));
    	    csi_t1 = chemical.getString(chemical.getColumnIndexOrThrow("csi_t1"));
    	        		
    	    free_chlorine_t2 = chemical.getString(chemical.getColumnIndexOrThrow("free_chlorine_t2"));
    	    comb_chlorine_t2 = chemical.getString(chemical.getColumnIndexOrThrow("comb_chlorine_t2"));
    	    total_chlorine_t2 = chemical.getString(chemical.getColumnIndexOrThrow("total_chlorine_t2"));
    	    bromine_t2 = chemical.getString(chemical.getColumnIndexOrThrow("bromine_t2"));
    	    si_t2 = chemical.getString(chemical.getColumnIndexOrThrow("si_t2"));
    	    phbal_t2 = chemical.getString(chemical.getColumnIndexOrThrow("phbal_t2"));
    	    total_alk_t2 = chemical.getString(chemical.getColumnIndexOrThrow("total_alk_t2"));
    	    calc_hardness_t2 = chemical.getString(chemical.getColumnIndexOrThrow("calc_hardness_t2"));
    	    cyanuric_acid_t2 = chemical.getString(chemical.getColumnIndexOrThrow("cyanuric_acid_t2"));
    	    salt_t2 = chemical.getString(chemical.getColumnIndexOrThrow("salt_t2"));
    	    borate_t2 = chemical.getString(chemical.getColumnIndexOrThrow("borate_t2"));
    	    tds_t2 = chemical.getString(chemical.getColumnIndexOrThrow("tds_t2"));
    	    phmb_t2 = chemical.getString(chemical.getColumnIndexOrThrow("phmb_t2"));
    	    phosphate_t2 = chemical.getString(chemical.getColumnIndexOrThrow("phosphate_t2"));
    	    nitrate_t2 = chemical.getString(chemical.getColumnIndexOrThrow("nitrate_t2"));
    	    silver_t2 = chemical.getString(chemical.getColumnIndexOrThrow("silver_t2"));
    	    copper_t2 = chemical.getString(chemical.getColumnIndexOrThrow("copper_t2"));
    	    iron_t2 = chemical.getString(chemical.getColumnIndexOrThrow("iron_t2"));
    	    halogen_t2 = chemical.getString(chemical.getColumnIndexOrThrow("halogen_t2"));
    	    lsi_t2 = chemical.getString(chemical.getColumnIndexOrThrow("lsi_t2"));
    	    csi_t2 = chemical.getString(chemical.getColumnIndexOrThrow("csi_t2"));
    	    
		} // End fill existing record

    	// New inspection record
		else 
		{
			// Set default for inspection type
			// Set to routine
			mSuggestions.setChecked(true);
			inspection_type = "T";
			
			// Set show suggestions
			if (includeSuggestions.equals("N")){
	    	   mNoSuggestions.setChecked(true);
			}

			// If blank record, set up reasonable defaults
			mChemInspNotes.setText(defaultNotes);
			mCustRecNotes.setText(custRecNotes);
			// Get Base Filter Pressure
			if (basePressure == -1 || basePressure == 0){
				temp = getString(R.string.notSet);
				mBasePressure.setText(temp);
			}
			else
			{
				temp = Integer.toString(basePressure);
		    	mBasePressure.setText(temp);
			}
			// Get Before Tab Setting
			if (tabSettingBefore == -1 || tabSettingBefore == 0){
				temp = getString(R.string.notSet);
				mtabSettingBefore.setText(temp);
			}
			else{
				temp = Float.toString(tabSettingBefore);
		    	mtabSettingBefore.setText(temp);
			}
			// The entry fields still hold onCreate's current time, so a new visit is dated now.
			updateDate();  // Date/time field that user is inspecting
			
			// Set scheduled date field to the entry date plus frequency from defaults
			myDate = stringToDateISO(entryDateISO);
			if (!inspection_type.equals("R")){
				addDays(myDate, frequency); 
			}
			else{
				myDate = stringToDateISO(scheduledDateISO);
			}
			updateDate2();

			// myDate still holds the entry date, since addDays does not change it. Arrival and the
			// departure fields start at the entry date. Only arrival is shown; the departure
			// button reads "not set".
			calArrival.setTime(myDate);
			yearArrival = calArrival.get(Calendar.YEAR);
			monthArrival = calArrival.get(Calendar.MONTH);
			dayArrival = calArrival.get(Calendar.DAY_OF_MONTH);
			hourArrival = calArrival.get(Calendar.HOUR_OF_DAY);
			minuteArrival = calArrival.get(Calendar.MINUTE);
			updateArrivalDate();

			calDeparture.setTime(myDate);
			yearDeparture = calDeparture.get(Calendar.YEAR);
			monthDeparture = calDeparture.get(Calendar.MONTH);
			dayDeparture = calDeparture.get(Calendar.DAY_OF_MONTH);
			hourDeparture = calDeparture.get(Calendar.HOUR_OF_DAY);
			minuteDeparture = calDeparture.get(Calendar.MINUTE);
			mSetDeparture.setText(getText(R.string.notSet));
		}
	    
		// Each hint shows the default row's range, for example " 1 - 3" followed by the ppm
		// string. pH has no ppm suffix.
		String mCustomHint = " ";

		// Hints show the recommended range for each test
		mCustomHint = mCustomHint + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("fc1"));				
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("fc2")) + getString(R.string.ppm);
		mEditFreeChlorine.setHint(mCustomHint);
		
    	mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("tc1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("tc2")) + getString(R.string.ppm);
		mEditTotalChlorine.setHint(mCustomHint);

    	mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("br1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("br2")) + getString(R.string.ppm);
		mEditBromine.setHint(mCustomHint);
    	
    	mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sa1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sa2")) + getString(R.string.ppm);
		mEditSalt.setHint(mCustomHint);

    	mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ph1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ph2"));
		mEditPhBal.setHint(mCustomHint);

    	mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ta1"));
		mCustomHint = mCustomHint + " - " +  defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ta2")) + getString(R.string.ppm);
		mEditTotalAlkalinity.setHint(mCustomHint);
    	
    	mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ch1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ch2")) + getString(R.string.ppm);
		mEditCalciumHardness.setHint(mCustomHint);
    	mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ca1"));
		mCustomHint = mCustomHint + " - " +  defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ca2")) + getString(R.string.ppm);
		mEditCyanuricAcid.setHint(mCustomHint);
    	mCustomHint = " " +  defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("bo1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("bo2")) + getString(R.string.ppm);
		mEditBorate.setHint(mCustomHint);

		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("td1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("td2")) + getString(R.string.ppm);
		mEditTDS.setHint(mCustomHint);
		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("pm1"));
		mCustomHint = mCustomHint + " - " +  defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("pm2")) + getString(R.string.ppm);
		mEditPHMB.setHint(mCustomHint);
		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("po1"));
		mCustomHint = mCustomHint + " - " +  defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("po2")) + getString(R.string.ppm);
		mEditPhosphate.setHint(mCustomHint);
		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ni1"));
		mCustomHint = mCustomHint + " - " +  defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ni2")) + getString(R.string.ppm);
		mEditNitrate.setHint(mCustomHint);

		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sl1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sl2")) + getString(R.string.ppm);
		mEditSilver.setHint(mCustomHint);
		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("co1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("co2")) + getString(R.string.ppm);
		mEditCopper.setHint(mCustomHint);
		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ir1"));
		mCustomHint = mCustomHint + " - " +  defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ir2")) + getString(R.string.ppm);
		mEditIron.setHint(mCustomHint);
		mCustomHint = " " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ha1"));
		mCustomHint = mCustomHint + " - " + defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ha2")) + getString(R.string.ppm);
		mEditHalogen.setHint(mCustomHint);
		
		// Builds one row for each active ("A") maintenance master. If a detail row for this item,
		// location and entry date exists, the row is ticked and uses the stored price and, when
		// not empty, the renamed text maint_item2.
		String type = "M"; // maintenance  
		String status = "A";
		cur = mDbHelper.fetchAllMaintMaster(type, status);
		cur2 = null;
		
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) 
			{
				// loop thru maint suggestions
    	    	mMaintId = cur.getLong(cur.getColumnIndex("_id")); 
    	    	String maint_item = cur.getString(cur.getColumnIndex("maint_item"));
    	    	Float maint_price = cur.getFloat(cur.getColumnIndex("maint_price"));
    	    	
				// Determine if it has already been selected
				Boolean checked = false; 
	   			// The lookup uses the master's own item name, not the renamed text. saveState
	   			// looks items up the same way.
	   			cur2 = mDbHelper.fetchMaintSuppliesItem(maint_item, currentLocation, entryDateISO);
	   			// If no record found this must mean it is new, or earlier record has been deleted
	   			if (cur2.getCount() > 0) {
		        	cur2.moveToFirst();
					checked = true;
					String maint_item2 = cur2.getString(cur2.getColumnIndex("maint_item2"));
					maint_price = cur2.getFloat(cur2.getColumnIndex("maint_price"));
					if (!(maint_item2).equals("")){
						maint_item = maint_item2;
					}
	   			}
	   			// cur2 is closed inside each pass, so only one detail cursor is open at a time.
	   			cur2.close();
	   			cur2 = null;
		  		addOptionToMaintView(maint_item, maint_price, mMaintId, checked);
		  	}
		}
		cur.close();
		cur = null;
		// Each list stays hidden until its show or hide button is tapped.
		llMaint.setVisibility(View.GONE);
		
		// A bold header row takes position 0 of the notes list, so the note rows start at position
		// 1.
		myLinear = (LinearLayout) getLayoutInflater().inflate(R.layout.suggestion, llNotes, false);
		myView = (TextView) getLayoutInflater().inflate(R.layout.template_text_bold, myLinear, false);
		myView.setText(getString(R.string.sortNotes));
		myLinear.addView(myView);
		llNotes.addView(myLinear, placeNotes);
		placeNotes++;

		// Notes masters give each row a default position (maint_location). A detail row ticks it
		// and may rename it.
		String type1 = "N"; // maintenance - notes
		cur = mDbHelper.fetchAllMaintMaster(type1, status);
		cur2 = null;
		
		if (cur.getCount() > 0) { // fill in items that have already been selected 
			while (cur.moveToNext()) 
			{
				// loop thru notes list
    	    	mMaintId = cur.getLong(cur.getColumnIndex("_id"));
    	    	String maint_item = cur.getString(cur.getColumnIndex("maint_item"));
    	    	String maint_location = cur.getString(cur.getColumnIndex("maint_location"));
    	    	
				// Determine if it has already been selected
				Boolean checked = false; 
	   			cur2 = mDbHelper.fetchMaintSuppliesItem(maint_item, currentLocation, entryDateISO);
	   			// If no record found this must mean it is new, or earlier record has been deleted
	   			if (cur2.getCount() > 0) {
		        	cur2.moveToFirst();
					checked = true;
					String maint_item2 = cur2.getString(cur2.getColumnIndex("maint_item2"));
	    	    	// The detail row's own position wins; an empty one (saveState writes "") keeps
	    	    	// the master's.
	    	    	String detail_location = cur2.getString(cur2.getColumnIndex("maint_location"));
	    	    	if (!detail_location.equals("")) {
	    	    		maint_location = detail_location;
	    	    	}
					if (!(maint_item2).equals("")){
						maint_item = maint_item2;
					}
			   	}
	   			cur2.close();
	   			cur2 = null;
		  		addOptionToNotesView(maint_item, maint_location, mMaintId, checked);
		  	}
		}
		cur.close();
		cur = null;
		llNotes.setVisibility(View.GONE);
		
		// Supplies rows also carry quantity, extended price and the "Y"/"N" extended flag from the
		// detail row. A header row is added first.
		String type2 = "S"; // maintenance - supplies
		cur = mDbHelper.fetchAllMaintMaster(type2, status);
		cur2 = null;
		myLinear = (LinearLayout) getLayoutInflater().inflate(R.layout.supply_head, llSupplies, false);
		llSupplies.addView(myLinear, placeSupplies);
		placeSupplies++;
		
		if (cur.getCount() > 0) { // fill in items that have already been selected 
			while (cur.moveToNext()) {
				// loop thru maint suggestions
    	    	mMaintId = cur.getLong(cur.getColumnIndex("_id"));
    	    	String maint_item = cur.getString(cur.getColumnIndex("maint_item"));
    	    	Float maint_price = cur.getFloat(cur.getColumnIndex("maint_price"));
    	    	// With no detail row, a supply starts with quantity 0 (shown empty), not extended,
    	    	// and its extended price equal to the master price.
    	    	Float maint_price_extended = maint_price;
    	    	String extended = "N";
    	    	float maint_qty = 0;
    	    	
				// Determine if it has already been selected
				Boolean checked = false; 
	   			cur2 = mDbHelper.fetchMaintSuppliesItem(maint_item, currentLocation, entryDateISO);
	   			// If no record found this must mean it is new, or earlier record has been deleted
	   			if (cur2.getCount() > 0) {
		        	cur2.moveToFirst();
					checked = true;
					maint_qty = cur2.getFloat(cur2.getColumnIndex("quantity"));
					String maint_item2 = cur2.getString(cur2.getColumnIndex("maint_item2"));
					maint_price = cur2.getFloat(cur2.getColumnIndex("maint_price"));
					maint_price_extended = cur2.getFloat(cur2.getColumnIndex("maint_price_extended"));
					extended = cur2.getString(cur2.getColumnIndex("extended"));
					if (!(maint_item2).equals("")){
						maint_item = maint_item2;
					}
	   			}
	   			cur2.close();
	   			cur2 = null;
		  		addOptionToSuppliesView(maint_item, maint_price, maint_price_extended, mMaintId, maint_qty, extended, checked);
		  	}
		}
		llSupplies.setVisibility(View.GONE);
		
		cur.close();
		cur = null;

		// Closed here because the default-values cursor is fetched again on each call and is not
		// managed.
		defaultValCursor.close(); 
	}

	/** Saves the record and the ids needed to restore this screen */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The record is saved first, so a new visit gets its row id before the ids are written to
		// the bundle for onCreate to restore.
		super.onSaveInstanceState(outState);
		saveState();
		outState.putSerializable(ROWID, mRowId);
		outState.putSerializable(CURRENT_LOC, currentLocation);
		outState.putSerializable(PROJID, mLocationRowId);
	}
	
	/** onActivityResult() is called when activity called by this activity is finished */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returned extras replace the ids. A missing key gives 0 for the longs and null for the
		// location name. Only DEFAULT_EDIT reloads here, and onResume then reloads again.
		if (resultCode == RESULT_OK){
			if (data != null){
				Bundle extras = data.getExtras();
				mRowId = extras != null ? extras.getLong(ROWID) : null;
				mLocationRowId = extras != null ? extras.getLong(PROJID) : null;
				currentLocation = extras != null ? extras.getString(CURRENT_LOC) : null;
			}
			
			// Handle callbacks from various activities
			switch (requestCode) {
			case DEFAULT_EDIT:
				populateFields();
				break;
			}
		}
	}

	
	/** onPause() is called when activity loses focus */
	@Override
	protected void onPause() {
		super.onPause();
		// Every pause writes the record, so leaving this screen always stores the visit, creating
		// it the first time.
		saveState();
	}

	/** onResume() is called when activity gains focus */
	@Override
	protected void onResume() {
		super.onResume();
		// Because onPause saved first, a new visit already has mRowId on return and loads as a
		// stored record.
		populateFields();
	}
		
    /** Sets plain date field from date variable which is of type Date */
    private void updateDate() {
    	    // Get date
    		myDate = new Date(year - 1900, month, day, hour, minute);
			entryDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate);
			mSetDate.setText(entryDate); // Update mSetDate with formatted text
			entryDateISO = dateToStringISO(myDate);
    }
	
    /** Sets plain date field from date variable which is of type Date */
    private void updateDate2() {
    		// Same rebuild for the schedule. Callers of addDays or setDate2 must call this to
    		// refresh scheduledDateISO and the button.
    		myDate2 = new Date(year2 - 1900, month2, day2, hour2, minute2);
			scheduledDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate2);
			mSetDateSchedule.setText(scheduledDate); // Update mSetDateSchedule with formatted text
			scheduledDateISO = dateToStringISO(myDate2);
    }
    
    /** Sets plain date field from date variable which is of type Date */
    private void updateArrivalDate() {
    		// Same rebuild for arrival. The first tap on the arrival button also uses it to stamp
    		// the current time.
    		myDateArrival = new Date(yearArrival - 1900, monthArrival, dayArrival, hourArrival, minuteArrival);
			arrivalDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDateArrival);
			mSetArrival.setText(arrivalDate); // Update mSetArrival with formatted text
			arrivalDateISO = dateToStringISO(myDateArrival);
    }
    
    /** Sets plain date field from date variable which is of type Date */
    private void updateDepartureDate() {
    		// Same rebuild for departure. saveState calls it when boolDeparture is set, so the
    		// saved departure always comes from these fields.
    		myDateDeparture = new Date(yearDeparture - 1900, monthDeparture, dayDeparture, hourDeparture, minuteDeparture);
			departureDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDateDeparture);
			mSetDeparture.setText(departureDate); // Update mSetDeparture with formatted text
			departureDateISO = dateToStringISO(myDateDeparture);
    }
    
    /** Change month, day, and year member variables (used by dialogs) to same as dateText */    
    private void setDate(Date newDate) {
	    // Loads the entry picker fields from a Date. changeDate and changeTime call it before
	    // showing their dialogs.
	    cal.setTime(newDate);
	    year = cal.get(Calendar.YEAR);
	    month = cal.get(Calendar.MONTH);
	    day = cal.get(Calendar.DAY_OF_MONTH);
	    hour = cal.get(Calendar.HOUR_OF_DAY);
	    minute = cal.get(Calendar.MINUTE);
    }
    
    /** Change month, day, and year member variables (used by dialogs) to same as dateText */    
    private void setDate2(Date newDate) {
	    // Loads the schedule picker fields through cal2.
	    cal2.setTime(newDate);
	    year2 = cal2.get(Calendar.YEAR);
	    month2 = cal2.get(Calendar.MONTH);
	    day2 = cal2.get(Calendar.DAY_OF_MONTH);
	    hour2 = cal2.get(Calendar.HOUR_OF_DAY);
	    minute2 = cal2.get(Calendar.MINUTE);
    }
    
    /** Change month, day, and year member variables (used by dialogs) to same as dateText */    
    private void setArrivalDate(Date newDate) {
	    // Loads the arrival picker fields through calArrival.
	    calArrival.setTime(newDate);
	    yearArrival = calArrival.get(Calendar.YEAR);
	    monthArrival = calArrival.get(Calendar.MONTH);
	    dayArrival = calArrival.get(Calendar.DAY_OF_MONTH);
	    hourArrival = calArrival.get(Calendar.HOUR_OF_DAY);
	    minuteArrival = calArrival.get(Calendar.MINUTE);
    }
    
    /** Change month, day, and year member variables (used by dialogs) to same as dateText */    
    private void setDepartureDate(Date newDate) {
	    // Loads the departure picker fields through calDeparture.
	    calDeparture.setTime(newDate);
	    yearDeparture = calDeparture.get(Calendar.YEAR);
	    monthDeparture = calDeparture.get(Calendar.MONTH);
	    dayDeparture = calDeparture.get(Calendar.DAY_OF_MONTH);
	    hourDeparture = calDeparture.get(Calendar.HOUR_OF_DAY);
	    minuteDeparture = calDeparture.get(Calendar.MINUTE);
    }
   
    
	/** Sets the scheduled date fields to the given date plus number of days */
	private void addDays(Date currentDate, int days) {
	    // Uses a local Calendar so the entry fields held in cal are untouched. Calendar.add rolls
	    // months and years over: day 28 of a 30-day month plus 7 gives day 5 of the next month.
	    // Only cal2 and the year2 to minute2 fields change, so callers must call updateDate2.
	    Calendar cal = Calendar.getInstance(); 
	    cal.setTime(currentDate); 
	    cal.add(Calendar.DATE, days); 
	    Date newDate = cal.getTime();
	    cal2.setTime(newDate);
	    year2 = cal2.get(Calendar.YEAR);
	    month2 = cal2.get(Calendar.MONTH);
	    day2 = cal2.get(Calendar.DAY_OF_MONTH);
	    hour2 = cal2.get(Calendar.HOUR_OF_DAY);
	    minute2 = cal2.get(Calendar.MINUTE);
	}
	
	
	/** Save any edits made to the database */
	private void saveState() {
		
		String myDateFormatted;
		String myDateISO;
		String myDateFormatted2;
		String myDateISO2;
		String myDateFormattedArrival;
		String myDateISOArrival;
		String myDateFormattedDeparture = "";
		String myDateISODeparture = "";
		String time_on_site = "";
		
		String location = currentLocation;
    	// Stores the current suggestions choice, so the next visit starts with it.
    	edit.putString("includeSuggestions", includeSuggestions).commit(); //set preferences for Set Starting Preferences screen
		
		// Last inspection
		myDate = stringToDateISO(entryDateISO);
		myDateFormatted = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate);
		myDateISO = dateToStringISO(myDate);
		String lastInsp = myDateFormatted;
		String lastInspISO = myDateISO;
		
		// Next scheduled inspection
		myDate2 = stringToDateISO(scheduledDateISO);
		myDateFormatted2 = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate2);
		myDateISO2 = dateToStringISO(myDate2);
		String dateScheduled = myDateFormatted2;
		String dateScheduledISO = myDateISO2;

		// Arrival date
		myDateArrival = stringToDateISO(arrivalDateISO);
		myDateFormattedArrival = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDateArrival);
		myDateISOArrival = dateToStringISO(myDateArrival);
		String dateArrival = myDateFormattedArrival;
		String dateArrivalISO = myDateISOArrival;
		
		// Departure date
		if (boolDeparture){
			updateDepartureDate();
		}
		// A null departure becomes "" so the check below and the saved columns stay empty strings.
		if (departureDateISO == null){
			departureDateISO = "";
			departureDate = "";	
			}
		// Time on site is departure minus arrival in whole seconds: hours are seconds / 3600 and
		// minutes the remainder / 60, formatted as "%02d:%02d". Arrival 09:10 and departure 11:45
		// give 9300 s, which is "02:35".
		if (!departureDateISO.equals("")) { // If departure date was selected
			myDate = stringToDateISO(departureDateISO);
			myDateFormattedDeparture = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDateDeparture);
			myDateISODeparture = dateToStringISO(myDateDeparture);
			Integer hours = 0;
			Integer minutes = 0;
			try {
				int timeInSeconds = (int) ((myDate.getTime() - myDateArrival.getTime())/1000); // Time on site in seconds
				hours = timeInSeconds / 3600;
				minutes = (timeInSeconds - hours * 3600) / 60;
				time_on_site = String.format("%02d:%02d", hours, minutes);
			} catch (Exception e) {
				e.printStackTrace();
				hours = 0;
				minutes = 0;
			}
		}
		
		// Notes
		String chemInspNotes = mChemInspNotes.getText().toString();
		// Blank notes are saved as "@" so populateFields shows them blank instead of filling in
		// the location default.
		if (chemInspNotes.equals("")) // If leave blank then make it a @ so it doesn't fill with default text when saved
		{
			chemInspNotes = "@";
		}
		String chemCustRecNotes = mCustRecNotes.getText().toString();
		if (chemCustRecNotes.equals("")) // If leave blank then make it a @ so it doesn't fill with default text when saved
		{
			chemCustRecNotes = "@";
		}
		
	    // Combined chlorine is total minus free, and only when both parsed: total 3.0 and free 2.5
	    // give 0.5. si is always saved as 0 here.
	    float comb_chlorine = 0; // Set to 0 just in case cchlorine test was not done
	    float si = 0; // Set to 0 just in case langelier test was not done
		
		// Maint list
		byte[] maintlist = mMaintList;
		byte[] noteslist = mNotesList;
		byte[] noteslistposition = mNotesListPosition;
		byte[] supplieslist = mSuppliesList;
    	byte[] chemicalchoice = mChemicalChoice;
		
	    float free_chlorine;
		// Each reading uses the same pattern: blank or non-numeric text throws, and -1 is saved,
		// which populateFields treats as "not tested". For example "" saves -1.
		try
		{
		   free_chlorine= Float.parseFloat(mEditFreeChlorine.getText().toString());
		}
		catch (Exception e)
		{
			free_chlorine = -1;
		}
		float total_chlorine;
		try
		{
			total_chlorine = Float.parseFloat(mEditTotalChlorine.getText().toString());
		}
		catch (Exception e)
		{
			total_chlorine = -1;
		}
		if (free_chlorine != -1 && total_chlorine != -1){
			comb_chlorine = total_chlorine - free_chlorine;
		}
		
		float bromine;
		try
		{
		   bromine= Float.parseFloat(mEditBromine.getText().toString());
		}
		catch (Exception e)
		{
			bromine = -1;
		}
	    float salt;
		try
		{
		   salt= Float.parseFloat(mEditSalt.getText().toString());
		}
		catch (Exception e)
		{
			salt = -1;
		}
	    float phBal;
		try
		{
		   phBal= Float.parseFloat(mEditPhBal.getText().toString());
		}
		catch (Exception e)
		{
			phBal = -1;
		}
	    float totalAlkalinity;
		try
		{
			totalAlkalinity = Float.parseFloat(mEditTotalAlkalinity.getText().toString());
		}
		catch (Exception e)
		{
			totalAlkalinity = -1;
		}
		float calciumHardness;
		try
		{
			calciumHardness = Float.parseFloat(mEditCalciumHardness.getText().toString());
		}
		catch (Exception e)
		{
			calciumHardness = -1;
		}
	    float cyanuricAcid;
		try
		{
			cyanuricAcid = Float.parseFloat(mEditCyanuricAcid.getText().toString());
		}
		catch (Exception e)
		{
			cyanuricAcid = -1;
		}
	    float phmb;
		try
		{
			phmb = Float.parseFloat(mEditPHMB.getText().toString());
		}
		catch (Exception e)
		{
			phmb = -1;
		}
	    float tds;
		try
		{
			tds = Float.parseFloat(mEditTDS.getText().toString());
		}
		catch (Exception e)
		{
			tds = -1;
		}
	    float borate;
		try
		{
			borate = Float.parseFloat(mEditBorate.getText().toString());
		}
		catch (Exception e)
		{
			borate = -1;
		}
	    float phosphate;
		try
		{
			phosphate = Float.parseFloat(mEditPhosphate.getText().toString());
		}
		catch (Exception e)
		{
			phosphate = -1;
		}
	    float nitrate;
		try
		{
			nitrate = Float.parseFloat(mEditNitrate.getText().toString());
		}
		catch (Exception e)
		{
			nitrate = -1;
		}
	    float silver;
		try
		{
			silver = Float.parseFloat(mEditSilver.getText().toString());
		}
		catch (Exception e)
		{
			silver = -1;
		}
	    float copper;
		try
		{
			copper = Float.parseFloat(mEditCopper.getText().toString());
		}
		catch (Exception e)
		{
			copper = -1;
		}
	    float iron;
		try
		{
			iron= Float.parseFloat(mEditIron.getText().toString());
		}
		catch (Exception e)
		{
			iron = -1;
		}
	    float halogen;
		try
		{
			halogen= Float.parseFloat(mEditHalogen.getText().toString());
		}
		catch (Exception e)
		{
			halogen = -1;
		}
	    // Saved in the unit currently shown. temp_type below records which one, so populateFields
	    // can convert later.
	    float temperature;
	    try
	    {
	    	temperature = Float.parseFloat(mEditTemp.getText().toString());
	    }
	    catch (Exception e)
	    {
	    	temperature = -1;
	    } 
	    float filterBefore;  // Setting to -1 if unintialized
		try
		{
			filterBefore = Float.parseFloat(mFilterBefore.getText().toString());
		}
		catch (Exception e)
		{
			filterBefore = -1;  // Setting to -1 if unintialized
		}	
	    float filterAfter;
		try
		{
			filterAfter = Float.parseFloat(mFilterAfter.getText().toString());
		}
		catch (Exception e)
		{
			filterAfter = -1;  // Setting to -1 if unintialized
		}
	    float tabSetting;
		try
		{
			tabSetting = Float.parseFloat(mEditTabSetting.getText().toString());
		}
		catch (Exception e)
		{
			tabSetting = -1;  // Setting to -1 if unintialized
		}
	    float pumpHours;
		try
		{
			pumpHours = Float.parseFloat(mPumpHours.getText().toString());
		}
		catch (Exception e)
		{
			pumpHours = -1;
		}
		
		// Temperature type
		String temp_type = "F";
		if (unitsPreference.equals(METRIC_UNITS)){temp_type = "C";} 
		String pool_before = mPoolBefore.getText().toString();
		String pool_after = mPoolAfter.getText().toString();
		String weather = mWeather.getText().toString();
		
		if (invoice == null) 
		{
			invoice = "";
		}
				
	    // The set points come from the display-only fields filled from the location. An empty
	    // field saves -1, which then goes back to the location through updateLocationSchedule2.
	    float orp;
		try
		{
			orp = Float.parseFloat(mEditOrpSetPoint.getText().toString()); // Setpoint
		}
		catch (Exception e)
		{
			orp = -1;
		}
		
	    float orp_reading;
		try
		{
			orp_reading = Float.parseFloat(mEditOrpReading.getText().toString());
		}
		catch (Exception e)
		{
			orp_reading = -1;
		}	
		
	    float gpm;
		try
		{
			gpm = Float.parseFloat(mEditGpmPreferred.getText().toString()); // Preferred
		}
		catch (Exception e)
		{
			gpm = -1;
		}
		
	    float gpm_reading;
		try
		{
			gpm_reading = Float.parseFloat(mEditGpmReading.getText().toString());
		}
		catch (Exception e)
		{
			gpm_reading = -1;
		}	
		
		float influent;
		try
		{
			influent = Float.parseFloat(mEditInfluent.getText().toString());
		}
		catch (Exception e)
		{
			influent = -1;
		}	
		
		float effluent;
		try
		{
			effluent = Float.parseFloat(mEditEffluent.getText().toString());
		}
		catch (Exception e)
		{
			effluent = -1;
		}	
		
		// Clear stored test readings for a new record
		if (mRowId == null || mRowId == 0)
		{
			free_chlorine_t1 = "";
			comb_chlorine_t1 = "";
			total_chlorine_t1 = "";
			bromine_t1 = "";
			si_t1 = "";
			phbal_t1 = "";
			total_alk_t1 = "";
			calc_hardness_t1 = "";
			cyanuric_acid_t1 = "";
			salt_t1 = "";
			borate_t1 = "";
			tds_t1 = "";
			phmb_t1 = "";
			phosphate_t1 = "";
			nitrate_t1 = "";
			silver_t1 = "";
			copper_t1 = "";
			iron_t1 = "";
			halogen_t1 = "";
			lsi_t1 = "";
			csi_t1 = "";
	        		
			free_chlorine_t2 = "";
			comb_chlorine_t2 = "";
			total_chlorine_t2 = "";
			bromine_t2 = "";
			si_t2 = "";
			phbal_t2 = "";
			total_alk_t2 = "";
			calc_hardness_t2 = "";
			cyanuric_acid_t2 = "";
			salt_t2 = "";
			borate_t2 = "";
			tds_t2 = "";
			phmb_t2 = "";
			phosphate_t2 = "";
			nitrate_t2 = "";
			silver_t2 = "";
			copper_t2 = "";
			iron_t2 = "";
			halogen_t2 = "";
			lsi_t2 = "";
			csi_t2 = "";
		}

		// A stored id updates the row. Otherwise a row is created under the location id.
		if (mRowId != null && mRowId != 0) 
		{
			
	    	mDbHelper.updateChemical(mRowId, location, myDateFormatted, myDateISO, 
	    			free_chlorine, comb_chlorine, total_chlorine, bromine, 
	    			temperature, temp_type, si, phBal, totalAlkalinity, calciumHardness, 
	    			cyanuricAcid, salt, borate, tds, phmb, phosphate, nitrate, silver, copper, iron, halogen, 
	    			maintlist, supplieslist, noteslist, noteslistposition, chemicalchoice, 
	    			chemInspNotes, chemCustRecNotes, 
				    filterBefore, filterAfter, pumpHours, pool_before, pool_after, weather, 
				    dateArrival, dateArrivalISO, 
				    myDateFormattedDeparture, myDateISODeparture, time_on_site, tabSetting,
	    			free_chlorine_t1, comb_chlorine_t1, total_chlorine_t1, bromine_t1, si_t1, 
	    			phbal_t1, total_alk_t1, calc_hardness_t1, cyanuric_acid_t1, salt_t1, 
	    			borate_t1, tds_t1, phmb_t1, phosphate_t1, nitrate_t1, 
	    			silver_t1, copper_t1, iron_t1, halogen_t1, lsi_t1, csi_t1, 		
	    			free_chlorine_t2, comb_chlorine_t2, total_chlorine_t2, bromine_t2, si_t2, 
	    			phbal_t2, total_alk_t2, calc_hardness_t2, cyanuric_acid_t2, salt_t2, 
	    			borate_t2, tds_t2, phmb_t2, phosphate_t2, nitrate_t2, 
	    			silver_t2, copper_t2, iron_t2, halogen_t2, lsi_t2, csi_t2,		
	    			invoice, orp_reading, gpm_reading, influent, effluent, inspection_type);
	    } 
	    else 
	    {
	    	long id = mDbHelper.createChemical(mLocationRowId, location, myDateFormatted, myDateISO,
	    			free_chlorine, comb_chlorine, total_chlorine, bromine, 
	    			temperature, temp_type, si, phBal, totalAlkalinity, calciumHardness, 
	    			cyanuricAcid, salt, borate, tds, phmb, phosphate, nitrate, silver, copper, iron, halogen, 
	    			maintlist, supplieslist, noteslist, noteslistposition, chemicalchoice, 
	    			chemInspNotes, chemCustRecNotes, 
				    filterBefore, filterAfter, pumpHours, pool_before, pool_after, weather, 
				    dateArrival, dateArrivalISO, 
				    myDateFormattedDeparture, myDateISODeparture, time_on_site, tabSetting,
	    			free_chlorine_t1, comb_chlorine_t1, total_chlorine_t1, bromine_t1, si_t1, 
	    			phbal_t1, total_alk_t1, calc_hardness_t1, cyanuric_acid_t1, salt_t1, 
	    			borate_t1, tds_t1, phmb_t1, phosphate_t1, nitrate_t1,
	    			silver_t1, copper_t1, iron_t1, halogen_t1, lsi_t1, csi_t1, 		
	    			free_chlorine_t2, comb_chlorine_t2, total_chlorine_t2, bromine_t2, si_t2, 
	    			phbal_t2, total_alk_t2, calc_hardness_t2, cyanuric_acid_t2, salt_t2, 
	    			borate_t2, tds_t2, phmb_t2, phosphate_t2, nitrate_t2,  
	    			silver_t2, copper_t2, iron_t2, halogen_t2, lsi_t2, csi_t2,	
	    			invoice, orp_reading, gpm_reading, influent, effluent, inspection_type);
	        // Keeping the new id makes the next save an update instead of a second insert.
	        if (id > 0) {
	            mRowId = id;
            }
	    }

        // Update locations with next scheduled inspection
        if (!inspection_type.equals("R")){
    		mDbHelper2.updateLocationSchedule2(mLocationRowId, dateScheduled, dateScheduledISO, 
        			lastInsp, lastInspISO, tabSetting, orp, gpm);
        }
        
		// Maint List - if already been selected 
		String type = "";
		String status = "A";
		cur = null;
		cur2 = null;
		// Update maint, notes and supplies which are in the same table
		for (int i = 1; i < 4; i++)
		{
			if (i == 1) // First iteration is for maint
			{
				type = "M"; // maintenance
			}
			if (i == 2) // Second iteration is for notes
			{
				type = "N"; // notes
			}
			if (i == 3) // Third iteration is for supplies
			{
				type = "S"; // supplies
			}
			// Get list from maintenance suggestions master
			cur = mDbHelper.fetchAllMaintMaster(type, status);
			if (cur.getCount() > 0) { // if this file is empty don't loop thru it
				while (cur.moveToNext()) {
				// loop thru maint suggestions file
				mMaintId = cur.getLong(cur.getColumnIndex("_id"));
				String maint_item = cur.getString(cur.getColumnIndex("maint_item"));
				String maint_type = type;
				Float maint_price = 0F;
				Float maint_price_extended = 0F;
				float maint_qty = 0F;
				float maint_cost = 0F;
				float current_maint_cost = 0F;
				if (i == 3)
				{
					current_maint_cost = cur.getFloat(cur.getColumnIndex("maint_cost"));
				}
				String maint_location = "";
				long maint_sort = 0;
				long indent = 0;
				String price_alpha = "";
				String cost_alpha = "";
				String extended = "N";
				
				// Determine if it has already been selected
				myPointers mP;
				// The view id equals the master id. For supplies it finds the quantity field,
				// otherwise the checkbox. Either carries the row's myPointers tag.
				int myId = (int) mMaintId;
				if (i == 3)
				{
					myView = (EditText) findViewById(myId); // qty
					mP = (myPointers) myView.getTag();
				}
				else
				{
					myCheckBox = (CheckBox) findViewById(myId);
					mP = (myPointers) myCheckBox.getTag();
				}
				// Common for all three iterations
				myView2 = (TextView) findViewById(myId + 2000);  // suggested item
				maint_price = mP.price;
				maint_price_extended = mP.priceExtended;
				if (mP.extended == true)
				{
					extended = "Y";
				}

				// A supply's quantity is parsed from its field, and blank or bad text stays 0. A
				// ticked maint or notes box counts as quantity 1.
				if (i == 3)
				{
					try {
						maint_qty = Float.parseFloat(myView.getText().toString());
					} catch (NumberFormatException e) {
					}
				}
				if (i != 3)
				{
					if (myCheckBox.isChecked())
					{
						maint_qty = 1f;
					}
				}
				String maint_item2 = myView2.getText().toString();
				
				// The formatted price is stored only for nonzero prices. A price of 0 leaves it
				// empty.
				try {
					if (maint_price != 0){
						price_alpha = curFormat.format(maint_price);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mSuppliesId = Long.valueOf(0);
	
				// Determine if item been created for this inspection
				cur2 = mDbHelper.fetchMaintSuppliesItem(maint_item, currentLocation, entryDateISO);
				if (cur2.getCount() > 0) { // Record found for this location and inspection date
					cur2.moveToFirst();
					mSuppliesId = cur2.getLong(cur2.getColumnIndex("_id"));
					if (i == 3){
						maint_cost = cur2.getFloat(cur2.getColumnIndex("maint_cost"));
					}
				}
				cur2.close();
				cur2 = null;
				if (i == 3){
					// A stored cost of 0 (or no detail row yet) falls back to the master's current
					// cost, so the first save of a supply picks up the price list cost.
					if (maint_cost == 0){
						maint_cost = current_maint_cost;
					}
					try {
						if (maint_cost != 0){
							cost_alpha = curFormat.format(maint_cost);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// A positive quantity creates the detail row or updates the one found. Zero
				// deletes an existing row. Unticking an item or blanking a supply's quantity
				// removes it from the visit.
				if (maint_qty > 0) 	{
					if (mSuppliesId == null || mSuppliesId == 0) {
						// Create maint supplies record
						mDbHelper.createMaintSupplies(mMaintId, currentLocation, entryDateISO, maint_item, maint_item2,
								   	   maint_type, maint_cost, cost_alpha, maint_price, maint_price_extended, price_alpha,
								   	   maint_location, maint_sort, indent, maint_qty, status, extended);
						
					} else {
		    			// Update existing maint supplies record
						mDbHelper.updateMaintSupplies(mSuppliesId, mMaintId, currentLocation, entryDateISO, maint_item,
								maint_item2, maint_type, maint_cost, cost_alpha, maint_price, maint_price_extended, price_alpha, maint_location, 
								maint_sort, indent, maint_qty, status, extended);
					}
				}
				else {
					if (mSuppliesId != 0) 	{
						// If record created for this event, delete it
						mDbHelper.deleteMaintSupplies(mSuppliesId);	
					}
				}
			}
		  }
			// The master cursor is closed after each pass, before the next type is fetched.
			cur.close();
		}
		cur = null;
	}


	/** Parses a date in ISO format */
	private Date stringToDateISO(String myStringDate) {
		// Parses the stored minute-precision format with Locale.US. Any failure, null input
		// included, returns todaysDate, which is fixed once when the class loads, not at each
		// call.
		String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		Date newDate = todaysDate;
		try {
			newDate = sdf.parse(myStringDate);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		return newDate;
	}
	
	/** Returns the date as a string in ISO format */
	private String dateToStringISO(Date workDate) {
		// Uses the same pattern as stringToDateISO, so the two round-trip at minute precision.
		String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		return sdf.format(workDate);
	}
	
	/** Sets title of header to show the current location selected */
	private void setLocation(){
		// The title shows the location name, or a fixed string when no location was passed.
		if (currentLocation == null){
			setTitle(getString(R.string.no_location_selected));
		}
		else{
			setTitle(currentLocation);
		}
	}
	
	/** Shows warning that there is no volume for this pool */
	private void showError(){
		// Pool volume has not been defined
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle(R.string.poolCapacity)
		       .setMessage(R.string.poolCapacityError)
		       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		        	   // Call results screen
						Intent i = new Intent(ChemicalEdit.this, Results.class);
						i.putExtra(ROWID, mRowId);
						i.putExtra(CURRENT_LOC, currentLocation);
						i.putExtra(PROJID, mLocationRowId);
						startActivityForResult(i, ACTIVITY_RESULTS);
		           }
		       });
		builder2.setNegativeButton(R.string.doNotShow, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   showNoPoolCapacity = "N";
	        	   edit.putString("noPoolCapacity", "N").commit();
					// Call results screen
					Intent i = new Intent(ChemicalEdit.this, Results.class);
					i.putExtra(ROWID, mRowId);
					i.putExtra(CURRENT_LOC, currentLocation);
					i.putExtra(PROJID, mLocationRowId);
					startActivityForResult(i, ACTIVITY_RESULTS);
	        	   dialog.cancel();
	           }
		});
		AlertDialog alert2 = builder2.create();
		alert2.show();
	}
	
	/** Shows initial instructions */
	private void showInstructions(){
		// Instructions to show defaults first time
		AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		builder3.setTitle(R.string.instructions_head)
		       .setMessage(R.string.instructions_details)
		       .setPositiveButton(R.string.showDefaults, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		        	   saveState();
		        	   Intent i = new Intent(ChemicalEdit.this, DefaultEdit.class);
		        	   i.putExtra(ROWID, mRowId);
		        	   i.putExtra(CURRENT_LOC, currentLocation);
		        	   i.putExtra(PROJID, mLocationRowId);
		        	   i.putExtra(CALLER_NAME, "ChemicalEdit");
		        	   startActivityForResult(i, DEFAULT_EDIT);
		        	   Toast.makeText(ChemicalEdit.this, R.string.reecommendedValues, Toast.LENGTH_LONG).show();
		           }
		       });
		builder3.setNegativeButton(R.string.doNotShow, new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   showDefaults = "N";
	        	   edit.putString("showDefaults", "N").commit();
	        	   dialog.cancel();
	           }
		});
		AlertDialog alert3 = builder3.create();
		alert3.show();
	}
	
	/** Converts Fahrenheit to Celcius */
	private double convertToCelcius(double fahrenheit)
	{
		// Math.round returns a whole number, widened back to double: 77 F becomes 25.
		return Math.round((5D/9D) * (fahrenheit - 32));
	}
	
	/** Converts Celcius to Fahrenheit */
	private double convertToFahrenheit(double celcius)
	{
		// Rounded the same way: 30 C becomes 86.
		return Math.round(celcius * (9D/5D) + 32);
	}
	

	// *****************************
	// Calendar Code
	// *****************************
	
	/** Date variables */
	private static final Calendar now = Calendar.getInstance(); // Gets the current date and time
	private static final Date todaysDate = now.getTime();
	private static final NumberFormat numFormat = NumberFormat.getNumberInstance();
	/**
	 * Currency format for the price and cost text stored on detail rows.
	 */
	private static final NumberFormat curFormat = NumberFormat.getCurrencyInstance();
	/**
	 * cal drives the entry date fields. cal2, calArrival and calDeparture do the same for their
	 * sets. All four are created in onCreate, so they are null until then.
	 */
	private Calendar cal;
	private Date myDate;
	private Calendar cal2;
	private Date myDate2;
	private Calendar calArrival;
	private Date myDateArrival;
	private Calendar calDeparture;
	private Date myDateDeparture;
    
    /** Date picker dialog listener */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            year = yr;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();
        }
    };
    
    /** Date picker dialog listener */
    private DatePickerDialog.OnDateSetListener dateListener2 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            year2 = yr;
            month2 = monthOfYear;
            day2 = dayOfMonth;
            updateDate2();
        }
    };
    
    /** Date picker dialog listener */
    private DatePickerDialog.OnDateSetListener arrivalDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            yearArrival = yr;
            monthArrival = monthOfYear;
            dayArrival = dayOfMonth;
            updateArrivalDate();
        }
    };
    
    /** Date picker dialog listener */
    private DatePickerDialog.OnDateSetListener departureDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            yearDeparture = yr;
            monthDeparture = monthOfYear;
            dayDeparture = dayOfMonth;
            updateDepartureDate();
        }
    };
    
    /** Time picker dialog listener */
    private TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        // Each time listener writes only hour and minute, keeps the stored date, and rebuilds its
        // set's strings.
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            hour = hourOfDay;
            minute = minuteOfHour;
            updateDate();
        }
    };
    
    /** Time picker dialog listener */
    private TimePickerDialog.OnTimeSetListener timeListener2 = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            hour2 = hourOfDay;
            minute2 = minuteOfHour;
            updateDate2();
        }
    };
    
    /** Time picker dialog listener */
    private TimePickerDialog.OnTimeSetListener arrivalTimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            hourArrival = hourOfDay;
            minuteArrival = minuteOfHour;
            updateArrivalDate();
        }
    };
    
    /** Time picker dialog listener */
    private TimePickerDialog.OnTimeSetListener departureTimeListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
            hourDeparture = hourOfDay;
            minuteDeparture = minuteOfHour;
            updateDepartureDate();
        }
    };
    
    /** Change date */
	private void changeDate(long id) {
		// Loads the picker fields from the stored entry date before showing, because
		// onCreateDialog and onPrepareDialog read those fields.
		Date newDate = stringToDateISO(entryDateISO);
		setDate(newDate);
		// Show the dialog
		showDialog(DATE_DIALOG_ID);
   }
	
	/** Change time */
	private void changeTime(long id) {
		Date newDate = stringToDateISO(entryDateISO);
		setDate(newDate);
		// Show the dialog
		showDialog(TIME_DIALOG_ID);
   }
	
	/** Change scheduled date */
	private void changeSchDate(long id) {
		// The schedule pickers open on the stored schedule, not on the current time.
		Date newDate = stringToDateISO(scheduledDateISO);
		setDate2(newDate);
		// Show the dialog
		showDialog(DATE_SCHEDULE_DIALOG_ID);
   }
	
	/** Change scheduled time */
	private void changeSchTime(long id) {
		Date newDate = stringToDateISO(scheduledDateISO);
		setDate2(newDate);
		// Show the dialog
		showDialog(TIME_SCHEDULE_DIALOG_ID);
   }
	
	/** Arrival change date */
	private void changeArrivalDate(long id) {
		// The arrival pickers open on the stored arrival.
		Date newDate = stringToDateISO(arrivalDateISO);
		setArrivalDate(newDate);
		// Show the dialog
		showDialog(ARRIVAL_DATE_DIALOG_ID);
   }
	
	/** Arrival change time */
	private void changeArrivalTime(long id) {
		Date newDate = stringToDateISO(arrivalDateISO);
		setArrivalDate(newDate);
		// Show the dialog
		showDialog(ARRIVAL_TIME_DIALOG_ID);
   }
	
	/** Departure change date */
	private void changeDepartureDate(long id) {
        // Unlike the other sets, the departure pickers open on the current time rather than the
        // stored departure.
        Calendar now = Calendar.getInstance(); // Gets the current date and time
		Date newDate = now.getTime();
		setDepartureDate(newDate);
		// Show the dialog
		showDialog(DEPARTURE_DATE_DIALOG_ID);
   }
	
	/** Departure change time */
	private void changeDepartureTime(long id) {
        // Departure is set to now here even if the user then cancels both pickers.
        Calendar now = Calendar.getInstance(); // Gets the current date and time
		Date newDate = now.getTime();
		setDepartureDate(newDate);
		// Update it to "now" as away to reset it when it is updated
		updateDepartureDate();
		// Show the dialog
		showDialog(DEPARTURE_TIME_DIALOG_ID);
   }
    
	/**
	 * Shows or hides each reading from the positioned default-values row, so it must run after
	 * populateFields fetches that row. Everything is made visible first because this runs on every
	 * resume and the flags can change in DefaultEdit. The zero flags are hidden next, and the
	 * sanitizer rules last, so they win: with "B", cyanuric acid is hidden even when its flag is
	 * 1.
	 */
	private void setInputsToDisplay(){
		mCheckFCInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkFC")); // Free chlorine
		mCheckTCInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTC")); // Total chlorine
		mCheckPHInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkPH")); // pH
		mCheckTAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTA")); // Total alkalinity
		mCheckBRInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkBR")); // Bromine
		mCheckCHInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCH")); // Calcium hardness
		mCheckCAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCA")); // CA
		mCheckSAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkSA")); // Salt
		mCheckBOInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkBO")); // Borate
		mCheckTDInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTD")); // Total dissolved solids
		mCheckPMInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkPM")); // PHMB
		mCheckPOInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkPO")); // Phosphate
		mCheckNIInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkNI")); // Nitrate
		mCheckSLInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkSL")); // Silver
		mCheckCOInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCO")); // Copper
		mCheckIRInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkIR")); // Iron
		mCheckHAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkHA")); // Halogen
		mCheckTPInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTP")); // Temperature
		mCheckORPInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkORP")); // ORP
		mCheckGPMInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkGPM")); // GPM/Influent/Effluent
		mCheckCHLInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCHL")); // Chlorinator tab setting
		
		mEditFreeChlorine.setVisibility(View.VISIBLE);
		mTextFreeChlorine.setVisibility(View.VISIBLE);
		mEditFreeChlorine.setVisibility(View.VISIBLE);
		mTextFreeChlorine.setVisibility(View.VISIBLE);
		mEditTotalChlorine.setVisibility(View.VISIBLE);
		mTextTotalChlorine.setVisibility(View.VISIBLE);
		mEditPhBal.setVisibility(View.VISIBLE);
		mTextPhBal.setVisibility(View.VISIBLE);
		mEditTotalAlkalinity.setVisibility(View.VISIBLE);
		mTextTotalAlkalinity.setVisibility(View.VISIBLE);
		mEditBromine.setVisibility(View.VISIBLE);
		mTextBromine.setVisibility(View.VISIBLE);
		mEditCalciumHardness.setVisibility(View.VISIBLE);
		mTextCalciumHardness.setVisibility(View.VISIBLE);
		mEditCyanuricAcid.setVisibility(View.VISIBLE);
		mTextCyanuricAcid.setVisibility(View.VISIBLE);
		mEditSalt.setVisibility(View.VISIBLE);
		mTextSalt.setVisibility(View.VISIBLE);
		mEditBorate.setVisibility(View.VISIBLE);
		mTextBorate.setVisibility(View.VISIBLE);
		mEditTDS.setVisibility(View.VISIBLE);
		mTextTDS.setVisibility(View.VISIBLE);
		mEditPHMB.setVisibility(View.VISIBLE);
		mTextPHMB.setVisibility(View.VISIBLE);
		mEditPhosphate.setVisibility(View.VISIBLE);
		mTextPhosphate.setVisibility(View.VISIBLE);
		mEditNitrate.setVisibility(View.VISIBLE);
		mTextNitrate.setVisibility(View.VISIBLE);
		mEditSilver.setVisibility(View.VISIBLE);
		mTextSilver.setVisibility(View.VISIBLE);
		mEditCopper.setVisibility(View.VISIBLE);
		mTextCopper.setVisibility(View.VISIBLE);
		mEditIron.setVisibility(View.VISIBLE);
		mTextIron.setVisibility(View.VISIBLE);
		mEditHalogen.setVisibility(View.VISIBLE);
		mTextHalogen.setVisibility(View.VISIBLE);
		mEditTemp.setVisibility(View.VISIBLE);
		mTextTemp.setVisibility(View.VISIBLE);
		mTextOrpSetPoint.setVisibility(View.VISIBLE);
		mEditOrpSetPoint.setVisibility(View.VISIBLE);
		mTextOrpReading.setVisibility(View.VISIBLE);
		mEditOrpReading.setVisibility(View.VISIBLE);
		mTextGpmPreferred.setVisibility(View.VISIBLE);
		mEditGpmPreferred.setVisibility(View.VISIBLE);
		mTextGpmReading.setVisibility(View.VISIBLE);
		mEditGpmReading.setVisibility(View.VISIBLE);
		mTextInfluent.setVisibility(View.VISIBLE);
		mEditInfluent.setVisibility(View.VISIBLE);
		mTextEffluent.setVisibility(View.VISIBLE);
		mEditEffluent.setVisibility(View.VISIBLE);
		mTextTabSettingBefore.setVisibility(View.VISIBLE);
		mtabSettingBefore.setVisibility(View.VISIBLE);
		mTextTabSetting.setVisibility(View.VISIBLE);
		mEditTabSetting.setVisibility(View.VISIBLE);
		
		if (mCheckFCInt == 0){
			mEditFreeChlorine.setVisibility(View.GONE);
		}
		if (mCheckFCInt == 0){
			mTextFreeChlorine.setVisibility(View.GONE);
		}
		if (mCheckFCInt == 0){
			mEditFreeChlorine.setVisibility(View.GONE);
		}
		if (mCheckFCInt == 0){
			mTextFreeChlorine.setVisibility(View.GONE);
		}
		if (mCheckTCInt == 0){
			mEditTotalChlorine.setVisibility(View.GONE);
		}
		if (mCheckTCInt == 0){
			mTextTotalChlorine.setVisibility(View.GONE);
		}
		if (mCheckPHInt == 0){
			mEditPhBal.setVisibility(View.GONE);
		}
		if (mCheckPHInt == 0){
			mTextPhBal.setVisibility(View.GONE);
		}
		if (mCheckTAInt == 0){
			mEditTotalAlkalinity.setVisibility(View.GONE);
		}
		if (mCheckTAInt == 0){
			mTextTotalAlkalinity.setVisibility(View.GONE);
		}
		if (mCheckBRInt == 0){
			mEditBromine.setVisibility(View.GONE);
		}
		if (mCheckBRInt == 0){
			mTextBromine.setVisibility(View.GONE);
		}
		if (mCheckCHInt == 0){
			mEditCalciumHardness.setVisibility(View.GONE);
		}
		if (mCheckCHInt == 0){
			mTextCalciumHardness.setVisibility(View.GONE);
		}
		if (mCheckCAInt == 0){
			mEditCyanuricAcid.setVisibility(View.GONE);
		}
		if (mCheckCAInt == 0){
			mTextCyanuricAcid.setVisibility(View.GONE);
		}
		if (mCheckSAInt == 0){
			mEditSalt.setVisibility(View.GONE);
		}
		if (mCheckSAInt == 0){
			mTextSalt.setVisibility(View.GONE);
		}
		if (mCheckBOInt == 0){
			mEditBorate.setVisibility(View.GONE);
		}
		if (mCheckBOInt == 0){
			mTextBorate.setVisibility(View.GONE);
		}
		if (mCheckTDInt == 0){
			mEditTDS.setVisibility(View.GONE);
		}
		if (mCheckTDInt == 0){
			mTextTDS.setVisibility(View.GONE);
		}
		if (mCheckPMInt == 0){
			mEditPHMB.setVisibility(View.GONE);
		}
		if (mCheckPMInt == 0){
			mTextPHMB.setVisibility(View.GONE);
		}
		if (mCheckPOInt == 0){
			mEditPhosphate.setVisibility(View.GONE);
		}
		if (mCheckPOInt == 0){
			mTextPhosphate.setVisibility(View.GONE);
		}
		if (mCheckNIInt == 0){
			mEditNitrate.setVisibility(View.GONE);
		}
		if (mCheckNIInt == 0){
			mTextNitrate.setVisibility(View.GONE);
		}
		if (mCheckSLInt == 0){
			mEditSilver.setVisibility(View.GONE);
		}
		if (mCheckSLInt == 0){
			mTextSilver.setVisibility(View.GONE);
		}
		if (mCheckCOInt == 0){
			mEditCopper.setVisibility(View.GONE);
		}
		if (mCheckCOInt == 0){
			mTextCopper.setVisibility(View.GONE);
		}
		if (mCheckIRInt == 0){
			mEditIron.setVisibility(View.GONE);
		}
		if (mCheckIRInt == 0){
			mTextIron.setVisibility(View.GONE);
		}
		if (mCheckHAInt == 0){
			mEditHalogen.setVisibility(View.GONE);
		}
		if (mCheckHAInt == 0){
			mTextHalogen.setVisibility(View.GONE);
		}
		if (mCheckTPInt == 0){
			mEditTemp.setVisibility(View.GONE);
		}
		if (mCheckTPInt == 0){
			mTextTemp.setVisibility(View.GONE);
		}
		// The ORP flag hides both set point and reading. The GPM flag hides GPM, influent and
		// effluent together.
		if (mCheckORPInt == 0){
			mTextOrpSetPoint.setVisibility(View.GONE);
			mEditOrpSetPoint.setVisibility(View.GONE);
			mTextOrpReading.setVisibility(View.GONE);
			mEditOrpReading.setVisibility(View.GONE);
		}
		if (mCheckGPMInt == 0){
			mTextGpmPreferred.setVisibility(View.GONE);
			mEditGpmPreferred.setVisibility(View.GONE);
			mTextGpmReading.setVisibility(View.GONE);
			mEditGpmReading.setVisibility(View.GONE);
			mTextInfluent.setVisibility(View.GONE);
			mEditInfluent.setVisibility(View.GONE);
			mTextEffluent.setVisibility(View.GONE);
			mEditEffluent.setVisibility(View.GONE);
		}
		if (mCheckCHLInt == 0){
			mTextTabSettingBefore.setVisibility(View.GONE);
			mtabSettingBefore.setVisibility(View.GONE);
			mTextTabSetting.setVisibility(View.GONE);
			mEditTabSetting.setVisibility(View.GONE);
		}

		// Adjust based on sanitizer type
		if (custSanitizer.equals("C")) //   Chlorine - get chlorine
		{
			mEditBromine.setVisibility(View.GONE);
			mTextBromine.setVisibility(View.GONE);
			mEditSalt.setVisibility(View.GONE);
			mTextSalt.setVisibility(View.GONE);
			mEditPHMB.setVisibility(View.GONE);
			mTextPHMB.setVisibility(View.GONE);
		}

		if (custSanitizer.equals("B")) //   Bromine - get bromine
		{
			mEditSalt.setVisibility(View.GONE);
			mTextSalt.setVisibility(View.GONE);
			mEditCyanuricAcid.setVisibility(View.GONE);
			mTextCyanuricAcid.setVisibility(View.GONE);
			mEditPHMB.setVisibility(View.GONE);
			mTextPHMB.setVisibility(View.GONE);
		}
		
		if (custSanitizer.equals("S")) //   Saline - get chlorine and salt
		{
			mEditBromine.setVisibility(View.GONE);
			mTextBromine.setVisibility(View.GONE);
			mEditPHMB.setVisibility(View.GONE);
			mTextPHMB.setVisibility(View.GONE);
		}
		
		if (custSanitizer.equals("P")) //   PHMB - no chlorine, bromine or salt
		{
			mEditBromine.setVisibility(View.GONE);
			mTextBromine.setVisibility(View.GONE);
			mEditSalt.setVisibility(View.GONE);
			mTextSalt.setVisibility(View.GONE);
			mEditFreeChlorine.setVisibility(View.GONE);
			mTextFreeChlorine.setVisibility(View.GONE);
			mEditTotalChlorine.setVisibility(View.GONE);
			mTextTotalChlorine.setVisibility(View.GONE);
		}
	}
	
	/** Add a new item to the maintenance view */
    private void addOptionToMaintView(String myText, Float myPrice, long id, Boolean checked) {
    	// Builds a checkbox, label and price row. The master id must be below 2000, since it
    	// indexes mMaintList. The label's id is +2000, where saveState reads the item text.
    	float priceExtended = 0f;
    	myLinear = (LinearLayout) getLayoutInflater().inflate(R.layout.suggestion, llMaint, false);
    	myView = (TextView) getLayoutInflater().inflate(R.layout.template_text_left, myLinear, false);
        myView.setText(myText);
        myView2 = (TextView) getLayoutInflater().inflate(R.layout.template_text_fixed, myLinear, false);
        // The price label is filled only for nonzero prices.
        if (myPrice != 0){
	        String price;
	        price = nf1.format(myPrice);
	        myView2.setText(price);
        }
        // Generate unique code for view
        newId = (int) id;
        // Use checkbox for tag because easier to identify text view once check box is pushed
        myCheckBox = (CheckBox) getLayoutInflater().inflate(R.layout.template_checkbox, myLinear, false);
        myCheckBox.setId(newId);
        myView.setId(newId + 2000);  // Offset in case need edit text id
        myView2.setId(newId + 3000);  // Offset in case need edit text id
        // Default value for maint list
		myCheckBox.setChecked(false);
        mMaintList[newId] = 0;
        // See if it was checked
        if (checked == true && !PoolPro.freeVersion) { // This is paid version only
        	myCheckBox.setChecked(true);
            mMaintList[newId] = 1;
        }
        if (maintFirstView){
        	mShowHideMaint.setTag(myCheckBox);
        	maintFirstView= false;
        }
        // Add listener to save preference for this item
    	myPointers mPointers = new myPointers(myCheckBox, myView, myView2, myPrice, priceExtended, false);
        myCheckBox.setTag(mPointers);
        myView.setTag(mPointers);
        myView2.setTag(mPointers);
        // While PoolPro.freeVersion is true a tap unticks the box and opens showBuy. Otherwise the
        // byte at the box's id mirrors its state. saveState reads the box itself.
        myCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (PoolPro.freeVersion) { // If this is the free version 
                	cb.setChecked(false);
        			showBuy();
                }
                else{
	                int id = cb.getId();
	                if (cb.isChecked()) {
	                    mMaintList[id] = 1;
	                } else {
	                    mMaintList[id] = 0;
	                }
                }
            }
        });
    	myLinear.addView(myCheckBox);
        myLinear.addView(myView);
        myLinear.addView(myView2);
        llMaint.addView(myLinear, place); 
        place++;
    }
    
	/** Add a new item to the notes view */
    private void addOptionToNotesView(String myText, String location,  long id, Boolean checked) {
    	// Like maintenance rows, but the +3000 view is a top or bottom position label instead of a
    	// price.
    	float myPrice = 0;
    	float priceExtended = 0f;
    	myLinear = (LinearLayout) getLayoutInflater().inflate(R.layout.suggestion, llNotes, false);
    	myView = (TextView) getLayoutInflater().inflate(R.layout.template_text_left, myLinear, false);
        myView.setText(myText);
        // Generate unique code for view
        newId = (int) id;
        // Use checkbox for tag because easier to identify text view once check box is pushed
        myCheckBox = (CheckBox) getLayoutInflater().inflate(R.layout.template_checkbox, myLinear, false);
        myCheckBox.setId(newId);
        // Default value for list
		myCheckBox.setChecked(false);
        mNotesList[newId] = 0;
        // See if it was checked
        if (checked == true && !PoolPro.freeVersion) { // Free version can not do this
        	myCheckBox.setChecked(true);
            mNotesList[newId] = 1;
        }
        if (notesFirstView){
        	mShowHideNotes.setTag(myCheckBox);
        	notesFirstView= false;
        }
        myView2 = (TextView) getLayoutInflater().inflate(R.layout.template_text_fixed, myLinear, false);
        myView2.setTextColor(getResources().getColor(R.color.Blue));  // Set to blue to make is a link
        // Set default to top or bottom
        if (location.equals("T")) {
        	myView2.setText(getString(R.string.top));
        } 
        else {
            myView2.setText(getString(R.string.bottom));
        }
        if (mNotesListPosition[newId] == 1 && !PoolPro.freeVersion) { // Free version can not do this
        	myView2.setText(getString(R.string.top));
        }
        if (mNotesListPosition[newId] == 2 && !PoolPro.freeVersion) { // Free version can not do this
            myView2.setText(getString(R.string.bottom));
        }
        myView.setId(newId + 2000);  // Offset in case need edit text id
        myView2.setId(newId + 3000);  // Offset in case need edit text id
        // Add listener to save preference for this item
    	myPointers mPointers = new myPointers(myCheckBox, myView, myView2, myPrice, priceExtended, false);
        myCheckBox.setTag(mPointers);
        myView.setTag(mPointers);
        myView2.setTag(mPointers);
        myCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                if (PoolPro.freeVersion) { // If this is the free version 
                	cb.setChecked(false);
        			showBuy();
                }
                else{
	                int id = cb.getId();
	                if (cb.isChecked()) {
	                    mNotesList[id] = 1;
	                } else {
	                    mNotesList[id] = 0;
	                }
                }	
            }
        });
        // Tapping the label flips top and bottom, and records 2 for bottom or 1 for top at the
        // index given by the view id minus 3000.
        myView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView tv = (TextView) v;
                if (PoolPro.freeVersion) { // If this is the free version 
        			showBuy();
                }
                else{
	                // Get id - status
	                int id = v.getId() - 3000;
	                String location = tv.getText().toString();
	                if (location.equals(getString(R.string.top))){
	                	tv.setText(getString(R.string.bottom));
	                	mNotesListPosition[id] = (byte) 2;
	                }
	                else
	                {
	                	tv.setText(getString(R.string.top));
	                	mNotesListPosition[id] = (byte) 1;
	                }
                }	
            }
        });
    	myLinear.addView(myCheckBox);
        myLinear.addView(myView);
        myLinear.addView(myView2);
        llNotes.addView(myLinear, placeNotes); 
        placeNotes++;
    }

	/** Add a new item to the supplies view */
    private void addOptionToSuppliesView(String myText, Float myPrice, Float priceExtended, long id, float qty, String extended, Boolean checked) {
    	// Builds quantity (id), item text (+2000), sum button (+4000) and price (+3000), added in
    	// that order. saveState finds a supply by the quantity field's id.
    	myLinear = (LinearLayout) getLayoutInflater().inflate(R.layout.suggestion, llSupplies, false);
    	qtyView = (EditText) getLayoutInflater().inflate(R.layout.template_edit_qty, myLinear, false);
        // Whole quantities show without decimals: 2.0 shows "2" and 2.5 shows "2.5". A quantity of
        // 0 leaves the field empty.
        if (qty != 0){
	        long iPart = (long) qty;
	        if (qty - iPart == 0){
	        	qtyView.setText(Long.toString(iPart));
	        }
	        else{
	        	qtyView.setText(Float.toString(qty));
	        }
        }
        myView2 = (EditText) getLayoutInflater().inflate(R.layout.template_edit_text, myLinear, false);
        myView2.setText(myText);
        myButton = (ImageButton) getLayoutInflater().inflate(R.layout.template_sum, myLinear, false);
        myView3 = (EditText) getLayoutInflater().inflate(R.layout.template_edit_price, myLinear, false);
        // A nonzero price shows with two decimals and locale grouping, so 1500 shows as "1,500.00"
        // where the comma is the grouping sign. When extended is "Y" the extended price is shown
        // instead.
        if (myPrice != 0){
        	String pattern = "###,##0.00";
        	NumberFormat nf = NumberFormat.getNumberInstance();
        	DecimalFormat df = (DecimalFormat) nf;
        	df.applyPattern(pattern);
        	String output = df.format(myPrice);
	    	if (extended.equals("Y")) {
	        	output = df.format(priceExtended);
	    	}
	    	myView3.setText(output);
        }
        // Generate unique code for view
        newId = (int) id;
        qtyView.setId(newId );
        myView2.setId(newId  + 2000);  // Offset in case need edit text id
        myView3.setId(newId  + 3000);  // Offset in case need edit text id
        myButton.setId(newId + 4000);  // Sum
        if (suppliesFirstView){
        	mShowHideSupplies.setTag(qtyView);
        	suppliesFirstView= false;
        }        
        // The button's gravity shows the row's state: BOTTOM means the unit price is shown, TOP
        // means the extended price.
        Boolean boolExtended = false;
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) myButton.getLayoutParams();
        lllp.gravity = Gravity.BOTTOM;
    	if (extended.equals("Y")) {
    		lllp.gravity = Gravity.TOP;
    		boolExtended= true;
    	}
    	myButton.setLayoutParams(lllp);

        // Listeners for quantity and price edits
    	myPointers mPointers = new myPointers(qtyView, myView2, myView3, myButton, myPrice, priceExtended, boolExtended);
        qtyView.setTag(mPointers);
        myButton.setTag(mPointers);
        myView3.setTag(mPointers);
    	String type = "Q"; // Qty
    	qtyView.addTextChangedListener(new CustomTextWatcher(qtyView, type));
    	type = "P";  // Price
    	myView3.addTextChangedListener(new CustomTextWatcher(myView3, type));  
    	// Listener for sum button
        myButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Get price and quantity
            	myPointers mP = (myPointers) v.getTag();
            	EditText etQty = (EditText) mP.mQtyView;
            	EditText etPrice = (EditText) mP.mPriceView;
            	
            	// Helps to ignore listener that change qty and price when entered from here
            	extending = true;
            	// Get values 
            	LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) v.getLayoutParams();
    			float maint_price = 0f;
            	Float maint_qty;
                try {
                	maint_qty = Float.parseFloat(etQty.getText().toString());
                } catch (NumberFormatException e) {
                	maint_qty = 1f;
                }
                if (maint_qty == 0){
                	maint_qty = 1f;
                }
            	String pattern = "###,##0.00";
            	NumberFormat nf = NumberFormat.getNumberInstance();
            	DecimalFormat df = (DecimalFormat) nf;
            	df.applyPattern(pattern);
                try {
                	// Read back with the format that shows it ("1,500.00")
                	maint_price = df.parse(etPrice.getText().toString()).floatValue();
                } catch (Exception e) {  
                }

                if (mP.extended == true) { // If extended, set back to detail
                	maint_price = mP.price;
        	    	mP.extended = false;
                	lllp.gravity = Gravity.BOTTOM;
                }
                else // Extend it
                {
                	lllp.gravity = Gravity.TOP;
					try {
						maint_price = maint_price * maint_qty;
		           		mP.priceExtended = maint_price;
		   	    		mP.extended = true;
					} catch (Exception e) {
						e.printStackTrace();
					} 
                }
                String output = "";
                // A result of 0 or less leaves the price field empty.
                if (maint_price > 0){
                	output = df.format(maint_price);
                }
                etPrice.setText(output);
                // Done helping to ignore listeners that were changed here
                extending = false;
                // Resave because values have been updated
                v.setTag(mP);
                etPrice.setTag(mP);
                etQty.setTag(mP);
                v.setLayoutParams(lllp); // Set based on toggle in lines above
            }
        });

    	myLinear.addView(qtyView);
    	myLinear.addView(myView2);
    	myLinear.addView(myButton);
    	myLinear.addView(myView3);
        llSupplies.addView(myLinear, placeSupplies); 
        placeSupplies++;
    }
    
    /**
     * The buy button opens the URL from the urlPoolPro string. If starting the activity throws,
     * for example because nothing can open it, a toast is shown instead.
     */
    public void showBuy() {
        dialog = new Dialog(ChemicalEdit.this);
        dialog.setContentView(R.layout.paidonly);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setCancelable(true); 

        Button okButton = (Button) dialog.findViewById(R.id.buy);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
            		Intent intent = new Intent(Intent.ACTION_VIEW);
            		String myUri = getString(R.string.urlPoolPro);
            		intent.setData(Uri.parse(myUri));
            		startActivity(intent);
                } catch (Exception e) {
                	Toast.makeText(ChemicalEdit.this, R.string.noApp, Toast.LENGTH_LONG).show(); 
                }
            }
        });
        
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		dialog.dismiss();
            }
        });
 
        dialog.show();
    }

    /** Initialize maintenance list */
    private void fixMaintList(){
    	// A blob shorter than 2000 bytes, including an empty one, is replaced by zeros. Longer
    	// blobs are kept as they are.
    	if (mMaintList.length < 2000){
			mMaintList = new byte[2000]; 
			for (int i=0; i<2000; i++) // reset array elements
			{
				mMaintList[i] = 0; // Default = no
			}
		}
    }
    
    /** Initialize notes list */
    private void fixNotesList(){
    	if (mNotesList.length < 2000){
			mNotesList = new byte[2000]; 
			for (int i=0; i<2000; i++) // reset array elements
			{
				mNotesList[i] = 0; // Default = no
			}
		}
    }
    
    /** Initialize notes list position */
    private void fixNotesListPos(){
    	if (mNotesListPosition.length < 2000){
    		mNotesListPosition = new byte[2000]; 
            for (int i=0; i<2000; i++) // reset array elements
            {
            	mNotesListPosition[i] = 0; // Default = no
            }
    	}
    }
    
    /** Initialize chemical choice list */
    private void fixChemList(){
    	if (mChemicalChoice.length < 1000){
    		mChemicalChoice = new byte[1000]; 
            for (int i=0; i<1000; i++) // reset array elements
            {
            	mChemicalChoice[i] = 0; // Default = no
            }
    	}
    }
    
    /** Initialize supplies list */
    private void fixSuppliesList(){
    	if (mSuppliesList.length < 2000){
    		mSuppliesList = new byte[2000]; 
            for (int i=0; i<2000; i++) // reset array elements
            {
            	mSuppliesList[i] = 0; // Default = no
            }
    	}
    }
    
	/**
	 * Watches one supply row's quantity field ("Q") or price field ("P") and keeps the row's
	 * myPointers prices in step with what is typed. The extending and changingQty flags stop it
	 * reacting to its own writes and to the sum button's.
	 */
	private class CustomTextWatcher implements TextWatcher {
        private EditText mEditText;
        private String fieldType;
        public CustomTextWatcher(EditText editText, String type) {
            mEditText = editText;
            fieldType = type;
        }
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable s) {
        	if (extending || changingQty || s == null){ // Dont' do this if updated by extend button or qty
        		
        	}
        	else // It isn't being called from the extend button - just an update of qty or price in field
        	{
        		if (PoolPro.freeVersion) {
        			showBuy();
        		}
        		else
        		{
	        		float extended_price = 0f;
	        		// The tag is read at each change, so it reflects any earlier update by the sum
	        		// button.
	        		myPointers mPointers = (myPointers) mEditText.getTag();
	        		EditText mQtyView = (EditText) mPointers.mQtyView;
	        		
	                // A blank or non-numeric quantity counts as 1.
	                Float maint_qty = 1f;
	                try {
	                	maint_qty = Float.parseFloat(mQtyView.getText().toString());
	                } catch (NumberFormatException e) {
	                }
	                
	                float maint_price;
	                // == compares references. It matches because addOptionToSuppliesView passes
	                // the literal "Q", and equal literals are the same interned object. A built
	                // string would not match.
	                if (fieldType == "Q"){ // If Qty button updated
	                	changingQty = true;  // Keeps the price update below from running this watcher again
	                	maint_price = mPointers.price;
	                	extended_price = mPointers.priceExtended;
		            	String output = "";
		            	// There is a price entered in detail view
		        		if (maint_price > 0){
		                	String pattern = "###,##0.00";
		                	NumberFormat nf = NumberFormat.getNumberInstance();
		                	DecimalFormat df = (DecimalFormat) nf;
		                	df.applyPattern(pattern);
		                	output = df.format(maint_price);
		                	
				        	// For an extended row the price field shows quantity times unit price:
				        	// unit 12.50 at quantity 3 shows 37.50.
				        	if (mPointers.extended == true) { // If extended, rest the extended value and reformat
		                		extended_price = maint_qty * maint_price;
        		                output = df.format(extended_price);
		                	}
		        		}
		                mPointers.mPriceView.setText(output);
		                changingQty = false; 
	                }
	                else { // it's the price triggerring this
	                	// Reads the typed price back in its display format. For an extended row
	                	// with quantity above 0 the unit price is the shown total divided by
	                	// quantity: 50.00 over 4 gives 12.50. A parse failure sets the unit price
	                	// to 0.
	                	try {
	                		// Read back with the format that shows it ("1,500.00")
	                		DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
	                		df.applyPattern("###,##0.00");
	                		maint_price = df.parse(mPointers.mPriceView.getText().toString()).floatValue();
	                		extended_price = maint_price;
	                		if (mPointers.extended == true && maint_qty > 0) { // If extended, get the detail price
	                			maint_price = extended_price / maint_qty;
	                		}
	                	} catch (Exception e) {
	                		maint_price = 0f;
	                	}
	                } 
	                
	                // Every path then stores the prices, clears extended and moves the button back
	                // to BOTTOM. The tags hold the same object, so setting them again changes
	                // nothing.
	                mPointers.price = maint_price;
        	    	mPointers.priceExtended = extended_price;
        	    	// Reset flags since we are now working with a new figure
        	    	// Reset button to "+-"
                    LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) mPointers.mButton.getLayoutParams();
                    lllp.gravity = Gravity.BOTTOM;
                    mPointers.mButton.setLayoutParams(lllp);
                    // Resave changes just made
		        	mPointers.extended = false;
		        	mPointers.mQtyView.setTag(mPointers);
		        	mPointers.mPriceView.setTag(mPointers);
		        	mPointers.mButton.setTag(mPointers);
        		}
        	}
        }
	}
	
	/**
	 * Each row's views share one instance through setTag. The sum button and CustomTextWatcher
	 * change it in place, and saveState reads price, priceExtended and extended from it.
	 */
	private class myPointers { // Links the views of one list row with its price values
		CheckBox mCheckBox = null;
		TextView mQtyView = null;
		TextView mItemView = null;
		TextView mPriceView = null;
		ImageButton mButton = null;
		float price = 0;
		float priceExtended = 0;
		Boolean extended = false;
		
		/**
		 * Used by maintenance and notes rows: a checkbox with no quantity field or sum button.
		 */
		myPointers(CheckBox checkBox, TextView itemView, TextView priceView, float price, float priceExtended, Boolean extended) {
			mCheckBox = checkBox;
			mQtyView = null;
			mItemView = itemView;
			mPriceView = priceView;
			mButton = null;
			this.price = price;
			this.priceExtended = priceExtended;
			this.extended = extended;
		}
		
		/**
		 * Used by supply rows: quantity field, price field and sum button, with no checkbox.
		 */
		myPointers(EditText qtyView, TextView itemView, EditText priceView, ImageButton button, float price, float priceExtended, Boolean extended) {
			mCheckBox = null;
			mQtyView = qtyView;
			mItemView = itemView;
			mPriceView = priceView;
			mButton = button;
			this.price = price;
			this.priceExtended = priceExtended;
			this.extended = extended;
		}
	}	
    
}
