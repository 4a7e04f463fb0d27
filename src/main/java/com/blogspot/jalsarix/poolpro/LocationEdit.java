/*
 * Edits one location record of a pool-service database. onCreate binds the form and its listeners
 * and, for a new record, pre-fills it from the row named #DEFAULT; onResume then calls
 * populateFields to fill the spinners and load the stored row. calculate turns the pool
 * dimensions, extra water and any typed gallons into volume and area figures in several units.
 * saveState reads every widget back, creates or updates the row through LocationsDbAdapter and,
 * when the address changed and a network is up, starts getGeocode to store coordinates. Confirm,
 * cancel, back and onPause decide when saving happens, sharing the state in mRowId, bSaved and
 * bCancel.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Runs as an activity launched for a result. Confirm, cancel and back each return RESULT_OK with
 * the extras CANCELED, activityType and _id, so a caller can tell a cancel apart only by the
 * CANCELED flag, not by the result code.
 */
public class LocationEdit extends Activity {

    /**
     * Billing rate taken from the rate column on load and from the billing rate field on save. A
     * rate of zero leaves the field blank when the record loads.
     */
    private float rate;
    private static final Calendar now = Calendar.getInstance();
    /**
     * Both statics are created once, when the class loads, so todaysDate is the load time shared
     * by every instance rather than the moment this screen opened. stringToDateISO falls back to
     * this value whenever a timestamp will not parse.
     */
    private static final Date todaysDate = now.getTime();
    /**
     * Opened in onCreate and closed and set to null in onDestroy. Every read and write of the
     * record goes through this helper except the final write of the geocode task, which opens a
     * helper of its own.
     */
    private LocationsDbAdapter mDbHelper;
    Cursor locationsCursor;
    /**
     * Cursors behind the group, type, technician and billing term spinners. populateFields reopens
     * them on each call, and its second set of loops walks them again to match the stored values.
     */
    private Cursor cur1, cur2, cur3, cur4;
    private Spinner mSpinnerGroup, mSpinnerTerm, mSpinnerType, mSpinnerTech;
    private TextView mExtraCapacity, mTextGroup, mTextTerm, mTextType, mTextTech, mTextUnits;
    private Button mUnCheckAll, mLastDate;
    /**
     * Twenty-five option check boxes, each saved as a 0 or 1 column whose name has the same
     * suffix, so mCheckFC is saved as checkFC. unCheckAll sets them all at once.
     */
    private CheckBox mCheckCC, mCheckFC, mCheckCA, mCheckCH, mCheckTC, mCheckPH, mCheckTA, mCheckBR,
            mCheckBO, mCheckTD, mCheckSA, mCheckIR, mCheckHA, mCheckSI, mCheckPM, mCheckPO, mCheckNI, mCheckSL,
            mCheckCO, mCheckTP, mCheckFP, mCheckCHL, mCheckPRH, mCheckORP, mCheckGPM;
    /**
     * Hold the 0/1 column values read in onCreate or populateFields. Only the value 1 ticks the
     * matching box, and loading never clears a box, so loaded ticks are added to whatever is
     * already checked.
     */
    private int mCheckTPInt, mCheckFPInt, mCheckCHLInt, mCheckCOInt, mCheckIRInt, mCheckHAInt, mCheckSIInt, mCheckPMInt,
            mCheckPOInt, mCheckNIInt, mCheckSLInt, mCheckBOInt, mCheckTDInt, mCheckSAInt, mCheckCHInt, mCheckCAInt,
            mCheckPHInt, mCheckTAInt, mCheckCCInt, mCheckFCInt, mCheckTCInt, mCheckPRHInt, mCheckORPInt, mCheckGPMInt,
            mCheckBRInt;
    private RadioButton rbInactive, rbActive, rbPoolSquare, rbPoolRound, rbHTML, rbText, rbSanitizerChlorine,
            rbSanitizerBromine, rbSanitizerSalt, rbSanitizerPHMB, rbScreenedInNo, rbScreenedInYes, rbVacuumNo,
            rbVacuumYes;
    private CheckBox mCheckBoxEmail, mCheckBoxWorkEmail, mCheckBoxCCEmail;
    private LinearLayout mLinEmailInclude, mLinPoolBox, mLinScreen, mHideAllExceptName, linBillingOptions,
            linEmailOptions, linNotesOptions;
    private Button mShowHideCheckBox, mShowHidePoolInfo, mShowHideBilling, mShowHideEmail, mShowHideNotes;
    private EditText mLocationText, mAccountText, mContactText, mStop, mAdd1Text, mAdd2Text, mWidthText, mLengthText,
            mDepth1Text, mDepth2Text, mHomePhoneText, mCellPhoneText, mWorkPhoneText, mCityText, mZipText,
            mEmailText, mWorkEmailText, mCCEmailText, mNotesText, mChemNotesText, mStateText, mExtraWater, mFrequency,
            mLatitude, mLongitude, mCustRecNotes, mTechNotes, mBasePressure, mORP, mGPM, mFilterType,
            mStandardBillingRate;
    private CheckBox chkIncludeFixedPrice, chkIncludeMaint, chkIncludeMaintPrice, chkIncludeSupplies, chkIncludeSuppliesPrice, chkIncludeSuppliesCost;
    private RadioGroup rgScreened_radio;
    private View vwScreened_view;
    String pooltype, sanitizer;
    private String includeFixedPrice, includeMaint, includeMaintPrice, includeSupplies, includeSuppliesPrice, includeSuppliesCost, mHTMLEmail;
    private String mPoolType, mSanitizer, mScreenedIn, mVacuum, activityType, strGroupText, strTypeText, strTechText, billingterm;
    private TextView mTextCubicFeet, mTextCubicMeters, mTextSqrFeet, mTextSqrMeters, mTextGallons, mTextImpGallons, mTextLiters;
    /**
     * defaultLocation starts from the defaultLocation preference, or n/a when that is unset, and
     * is replaced by the saved name after every successful write. unitsPreference holds one of the
     * three unit codes below.
     */
    private String defaultLocation, unitsPreference, filterType; 
    /**
     * Values of the unitsPref preference. Only METRIC_UNITS changes the labels and skips the
     * feet-to-meters step. US_UNITS and IMPERIAL_UNITS differ only in how extra water is
     * converted, and saveState stores F for both.
     */
    private static final String US_UNITS = "0";
    private static final String METRIC_UNITS = "1";
    private static final String IMPERIAL_UNITS = "2";
    SharedPreferences preferences;
    private Button confirmButton, cancelButton;
    /**
     * Ids passed to showDialog. onCreateDialog builds the matching picker the first time, and
     * onPrepareDialog refreshes it before each showing.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 3;
	/**
	 * Lookup key read from the stored row and passed unchanged to updateLocation or
	 * createLocation. It stays empty for a new record.
	 */
	private String mLookupKey = "";
    private Calendar cal;
    /**
     * year to minute hold the current picker values. setDate fills them from a Date and updateDate
     * rebuilds the timestamp from them. workStop is the parsed stop field, 0 when that field is
     * blank or not a number.
     */
    private int pos, year, month, day, hour, minute, workStop;
    int tabSetting;
    String contact, account, status, group, technician, type, address1, address2, city,
    	state, zip, phone, cell, work, email, workEmail, ccEmail, notes, custRecNotes, notes2,
    	emailUse, workEmailUse, ccEmailUse, units,
    	techNotes;
    int basePressure;
    int frequency;
    float orp;
    float gpm;
    String html, lastInsp, lastInspISO, location;
    /**
     * Row id of the record being edited. Null or 0 means the record is not stored yet, and
     * saveState replaces it with the id createLocation returns when that id is positive.
     */
    private Long mRowId;
    /**
     * Set only by the cancel button, so the onPause that follows does not save. onResume clears it
     * again.
     */
    boolean bCancel = false;
    NumberFormat format = NumberFormat.getInstance();
    /**
     * Becomes true after saveState writes, so the onPause that follows confirm or back does not
     * write a second time. populateFields resets it to false only when it loads a stored row.
     */
    private Boolean bSaved = false;
    /**
     * Stays Y unless both saved coordinates are non-zero.
     */
    private String addressBad = "Y";
    private Date myDate;
    private static final NumberFormat numFormat = NumberFormat.getNumberInstance();
    private static final NumberFormat curFormat = NumberFormat.getCurrencyInstance();
    /**
     * Drives the check-all button: true means the next press ticks every box, false means the next
     * press clears them.
     */
    private Boolean boolChecked = true;
    /**
     * Inspection timestamps are kept in two forms: a locale display string and a yyyy-MM-dd HH:mm
     * string. The second, the iso form, is the one parsed back into the pickers.
     */
    String next_insp = "";
    String next_insp_iso = "";
    String last_insp = "";
    String last_insp_iso = "";
    /**
     * Spinner position of the entry whose name equals the none string. It is used when a stored
     * value has no matching entry.
     */
    private int saveNonePosition;
    float width = 0;         // width of pool, feet or meters
    float length = 0;        // length of pool, feet or meters
    float depth1 = 0;        // depth of pool, feet or meters
    float depth2 = 0;        // depth of pool, feet or meters
    /**
     * Dimensions as typed in the user's units. calculate captures them before converting to
     * meters, so saveState can store the typed numbers for non-metric users.
     */
    float saveWidth = 0;
    float saveLength = 0;
    float saveDepth1 = 0;
    float saveDepth2 = 0;
    /**
     * saveAddress is the full address as loaded. saveState builds saveAddress2 the same way from
     * the current fields and geocodes only when the two differ.
     */
    private String saveAddress = "";
    private String saveAddress2 = "";

    float gallons = 0;        // user has calculated or input gallons
    /**
     * A gallons figure typed by the user or loaded from the row. While it is non-zero, calculate
     * reports it as the US gallons instead of the computed volume; the dimension listeners set it
     * back to 0 so the dimensions take over again.
     */
    float saveGallons = 0;
    float extraGallons = 0;
    float averageDepth = 0;
    /**
     * CubicMeters is shared state. calculate recomputes it from the dimensions only when width,
     * length and average depth are all positive; otherwise it keeps the value seeded from typed or
     * stored gallons.
     */
    float CubicMeters;
    float CubicFeet;
    float SqrMeters;
    float SqrFeet;
    /**
     * Rounded figures shown in the labels. intUSGallons is also the value saveState stores as
     * gallons.
     */
    Integer intCubicMeters;
    Integer intCubicFeet;
    Integer intSqrMeters;
    Integer intSqrFeet;
    Integer intUSGallons;
    Integer intImpGallons;
    Integer intLiters;
    /**
     * mChecked is read from the checked column and copied into checked on save, so the value
     * passes through the form unchanged.
     */
    int mChecked = 0;
    int checked = 0;
    /**
     * Divisor that calculate applies to every figure for a round pool.
     */
    private double multiplier;
    /**
     * xLatitude and xLongitude hold the coordinates stored in the row, while latitude and
     * longitude are the values saveState writes. A non-zero xLatitude is what the address
     * listeners take as a sign that stored coordinates exist.
     */
    Double xLatitude = 0.0;
    Double xLongitude = 0.0;
    Double latitude = 0.0;
    Double longitude = 0.0;
    /**
     * Geocode task started from saveState. myGC and values are replaced each time a lookup starts.
     */
    public getGeocode myGC;
    MyData values;


    /**
     * Builds the form. It binds the widgets, hides the collapsible sections, sets the unit labels,
     * resolves the row id and activity type, installs all listeners and, for a new record, copies
     * values from the #DEFAULT row. Loading a stored record is left to populateFields, which
     * onResume calls after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	String myString;
    	
        super.onCreate(savedInstanceState);
        mDbHelper = new LocationsDbAdapter(this, "data");
        mDbHelper.open();

        setContentView(R.layout.location_edit);
        setTitle(R.string.edit_location);

        // Ads load only when PoolPro.freeVersion is set.
        if (PoolPro.freeVersion){
        	AdView adView = (AdView)findViewById(R.id.location_edit_adView);
        	AdRequest myRequest = new AdRequest();
        	adView.loadAd(myRequest);
        }
 
        mHideAllExceptName = (LinearLayout) findViewById(R.id.hideLocInfo);
        mLinScreen = (LinearLayout) findViewById(R.id.linScreen);
      	mShowHideCheckBox = (Button)findViewById(R.id.showHideCheckBox);
   	    mLinEmailInclude = (LinearLayout) findViewById(R.id.linCheckBox);
      	mShowHidePoolInfo = (Button)findViewById(R.id.showHidePool);
   	    mLinPoolBox = (LinearLayout) findViewById(R.id.linPoolBox);
      	mShowHideBilling = (Button)findViewById(R.id.showHideBilling);
   	    linBillingOptions = (LinearLayout) findViewById(R.id.linBillingOptions);
      	mShowHideEmail = (Button)findViewById(R.id.showHideEmail);
   	    linEmailOptions = (LinearLayout) findViewById(R.id.linEmailOptions);
      	mShowHideNotes = (Button)findViewById(R.id.showHideNotes);
   	    linNotesOptions = (LinearLayout) findViewById(R.id.linNotesOptions);

   	    // set visibility to off
   	    mLinPoolBox.setVisibility(View.GONE);
   	    linBillingOptions.setVisibility(View.GONE);
   	    linEmailOptions.setVisibility(View.GONE);
   	    linNotesOptions.setVisibility(View.GONE);
   	    mLinEmailInclude.setVisibility(View.GONE);

   	    // The two preferences read here feed later checks. The default location falls back to n/a
   	    // and the units fall back to the US code when unset.
   	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
   	      
   	    defaultLocation = preferences.getString("defaultLocation", "n/a");
        unitsPreference = preferences.getString("unitsPref", US_UNITS);
        
        mLocationText = (EditText) findViewById(R.id.location);
        mContactText = (EditText) findViewById(R.id.contact);
        mAccountText = (EditText) findViewById(R.id.account);
        rbActive = (RadioButton) findViewById(R.id.radioActive);
        rbInactive = (RadioButton) findViewById(R.id.radioInactive);
        mTextGroup = (TextView) findViewById(R.id.textGroup);
        mSpinnerGroup = (Spinner) findViewById(R.id.spinnerGroup);
        mTextType = (TextView) findViewById(R.id.textType);
        mSpinnerType = (Spinner) findViewById(R.id.spinnerType);
        mTextTech = (TextView) findViewById(R.id.textTech);
        mSpinnerTech = (Spinner) findViewById(R.id.spinnerTech);
        mTextTerm = (TextView) findViewById(R.id.textTerm);
        mSpinnerTerm = (Spinner) findViewById(R.id.spinnerTerm);
        mStop = (EditText) findViewById(R.id.stop);
        mAdd1Text = (EditText) findViewById(R.id.address1);
        mAdd2Text = (EditText) findViewById(R.id.address2);
        mCityText = (EditText) findViewById(R.id.city);
        mStateText = (EditText) findViewById(R.id.state);
        mZipText = (EditText) findViewById(R.id.zip);
        mHomePhoneText = (EditText) findViewById(R.id.homePhone);
        mCellPhoneText = (EditText) findViewById(R.id.cellPhone);
        mWorkPhoneText = (EditText) findViewById(R.id.workPhone);
        mEmailText = (EditText) findViewById(R.id.email);
        mWorkEmailText = (EditText) findViewById(R.id.workEmail);
        mCCEmailText = (EditText) findViewById(R.id.ccEmail);
        mCheckBoxEmail = (CheckBox) findViewById(R.id.checkBoxEmail);
        mCheckBoxWorkEmail = (CheckBox) findViewById(R.id.checkBoxWorkEmail);
        mCheckBoxCCEmail = (CheckBox) findViewById(R.id.checkBoxCCEmail);
        mNotesText = (EditText) findViewById(R.id.notes);
        mWidthText = (EditText) findViewById(R.id.editWidth);
        mLengthText = (EditText) findViewById(R.id.editLength);
        mDepth1Text = (EditText) findViewById(R.id.editDepth1);
        mDepth2Text = (EditText) findViewById(R.id.editDepth2);
        mTextGallons = (EditText) findViewById(R.id.textGallons);
        mTextImpGallons = (TextView) findViewById(R.id.textImpGallons);
        mTextCubicFeet = (TextView) findViewById(R.id.textCubicFeet); 
        mTextCubicMeters = (TextView) findViewById(R.id.textCubicMeters); 
        mTextSqrFeet = (TextView) findViewById(R.id.textSqrFeet); 
        mTextSqrMeters = (TextView) findViewById(R.id.textSqrMeters); 
        mTextLiters = (TextView) findViewById(R.id.textLiters);
        mExtraCapacity = (TextView) findViewById(R.id.extraCapacity);
        mExtraWater = (EditText) findViewById(R.id.extraWater);
        mFrequency = (EditText) findViewById(R.id.frequency);
    	mChemNotesText = (EditText) findViewById(R.id.chemNotes);
        mLastDate = (Button)findViewById(R.id.lastInspection);
        mCustRecNotes = (EditText) findViewById(R.id.custRecNotes);
        mTechNotes = (EditText) findViewById(R.id.techNotes);
        mBasePressure = (EditText) findViewById(R.id.basePressure);
        mORP = (EditText) findViewById(R.id.orp);
        mGPM = (EditText) findViewById(R.id.gpm);
        mLatitude = (EditText) findViewById(R.id.latitude);
        mLongitude = (EditText) findViewById(R.id.longitude);
        mCheckFC = (CheckBox) findViewById(R.id.checkBoxFC);
        mCheckTC = (CheckBox) findViewById(R.id.checkBoxTC);
        mCheckCC = (CheckBox) findViewById(R.id.checkBoxCC);
        mCheckPH = (CheckBox) findViewById(R.id.checkBoxPH);
        mCheckTA = (CheckBox) findViewById(R.id.checkBoxTA);
        mCheckBR = (CheckBox) findViewById(R.id.checkBoxBR);
        mCheckCH = (CheckBox) findViewById(R.id.checkBoxCH);
        mCheckCA = (CheckBox) findViewById(R.id.checkBoxCA);
        mCheckSA = (CheckBox) findViewById(R.id.checkBoxSA);
        mCheckBO = (CheckBox) findViewById(R.id.checkBoxBO);
        mCheckTD = (CheckBox) findViewById(R.id.checkBoxTD);
        mCheckSI = (CheckBox) findViewById(R.id.checkBoxSI);
        mCheckPM = (CheckBox) findViewById(R.id.checkBoxPM);
        mCheckPO = (CheckBox) findViewById(R.id.checkBoxPO);
        mCheckNI = (CheckBox) findViewById(R.id.checkBoxNI);
        mCheckSL = (CheckBox) findViewById(R.id.checkBoxSL);
        mCheckCO = (CheckBox) findViewById(R.id.checkBoxCO);
        mCheckIR = (CheckBox) findViewById(R.id.checkBoxIR);
        mCheckHA = (CheckBox) findViewById(R.id.checkBoxHA);
        mCheckTP = (CheckBox) findViewById(R.id.checkBoxTP);
        mCheckORP = (CheckBox) findViewById(R.id.checkBoxORP);
        mCheckGPM = (CheckBox) findViewById(R.id.checkBoxGPM);
        mCheckFP = (CheckBox) findViewById(R.id.checkBoxFP);
        mCheckCHL = (CheckBox) findViewById(R.id.checkBoxCHL);
        mCheckPRH = (CheckBox) findViewById(R.id.checkBoxPRH);
        mStandardBillingRate = (EditText)findViewById(R.id.standardBillingRate);
        chkIncludeFixedPrice = (CheckBox)findViewById(R.id.checkBoxIncludeFixedPrice);
        chkIncludeMaint = (CheckBox)findViewById(R.id.checkBoxMaint);
        chkIncludeMaintPrice = (CheckBox)findViewById(R.id.checkBoxMaintPrice);
        chkIncludeSupplies = (CheckBox)findViewById(R.id.checkBoxSupplies);
        chkIncludeSuppliesPrice = (CheckBox)findViewById(R.id.checkBoxSuppPrice);
        chkIncludeSuppliesCost = (CheckBox)findViewById(R.id.checkBoxSuppCost);

  	    // Each phone field reformats its own number as the user types.
  	    mHomePhoneText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
 	    mCellPhoneText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
 	    mWorkPhoneText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		// The extra-capacity label reads liters for metric users and gallons for both other unit
		// settings, followed by the spa string.
		myString = getString(R.string.extraCapacity) + " ";
		if (unitsPreference.equals(METRIC_UNITS)){
			myString += getString(R.string.liters);
		}
		else {
			myString += getString(R.string.gallons);
		}
		myString += " ";
		myString += getString(R.string.spa);

		mExtraCapacity.setText(myString);
        
        rbPoolSquare = (RadioButton) findViewById(R.id.square);
        rbPoolRound = (RadioButton) findViewById(R.id.round);
        rbHTML = (RadioButton) findViewById(R.id.radioHTML);
        rbText = (RadioButton) findViewById(R.id.radioText);
        rbSanitizerChlorine = (RadioButton) findViewById(R.id.chlorine_type);
        rbSanitizerBromine = (RadioButton) findViewById(R.id.bromine_type);
        rbSanitizerSalt = (RadioButton) findViewById(R.id.salt_type);
        rbSanitizerPHMB = (RadioButton) findViewById(R.id.phmb_type);
        vwScreened_view = findViewById(R.id.screened_view);
        rgScreened_radio = (RadioGroup) findViewById(R.id.screened_radio);
        rbScreenedInYes = (RadioButton) findViewById(R.id.screened_in_yes);
        rbScreenedInNo = (RadioButton) findViewById(R.id.screened_in_no);
        rbVacuumYes = (RadioButton) findViewById(R.id.vacuum_yes);
        rbVacuumNo = (RadioButton) findViewById(R.id.vacuum_no);
        mFilterType = (EditText) findViewById(R.id.editFilterType);

        confirmButton = (Button) findViewById(R.id.confirm);
        cancelButton = (Button) findViewById(R.id.cancel);
        // The button starts labelled checkAll with boolChecked true, which matches the toggle in
        // its click listener below.
        mUnCheckAll = (Button) findViewById(R.id.unCheckAll);
        mUnCheckAll.setText(R.string.checkAll);
        boolChecked =true;
        
        mTextUnits = (TextView) findViewById(R.id.unitsType); 
        myString = getString(R.string.dim) + " " + getString(R.string.feet);
        if (unitsPreference.equals(METRIC_UNITS)){
        	myString =  getString(R.string.dim) + " " + getString(R.string.meters);
        }
		mTextUnits.setText(myString);

		
        // A recreated activity takes the id and activity type saved by onSaveInstanceState. The
        // launching intent's extras are used only when no id was saved; Bundle.getLong yields 0
        // for a missing key, and 0 is treated like null, meaning a new record.
        mRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id");
        activityType = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("activityType");

        if (mRowId == null) {
            Bundle extras = getIntent().getExtras(); 
            mRowId = (extras != null) ? extras.getLong("_id") : null;
            activityType = (extras != null) ? extras.getString("activityType") : null;
        }
        
        // indicates that we are adding default defaults not default for location
        if (activityType != null){
        	// In DEFAULT mode the screen edits defaults, so name, contact and account are locked
        	// and the title changes.
        	if (activityType.equals("DEFAULT") ){
        		mLocationText.setEnabled(false);
        		mContactText.setEnabled(false);
        		mAccountText.setEnabled(false);
                setTitle(R.string.addDefaults);
        	}
        }

        // Normalised to an empty string so later equals calls and the result bundle never see
        // null.
        if (activityType == null){
        	activityType ="";
        }
        
        //get the current date        
    	cal = Calendar.getInstance();
    	// Seeds the picker fields with the current time. For a stored row, populateFields later
    	// overwrites them from the last inspection.
    	year = cal.get(Calendar.YEAR);
    	month = cal.get(Calendar.MONTH); 
    	day = cal.get(Calendar.DAY_OF_MONTH);
    	hour = cal.get(Calendar.HOUR_OF_DAY);
    	minute = cal.get(Calendar.MINUTE);

    	// One click requests both pickers. changeTime and changeDate each reset the picker fields
    	// from last_insp_iso first. Each dialog's listener calls updateDate, so choosing a date
    	// keeps the current hour and minute, and choosing a time keeps the date.
    	mLastDate.setOnClickListener(new View.OnClickListener() { 			
 				@Override
 				public void onClick(View v) { 					
 					changeTime(mRowId);
 					changeDate(mRowId);
 				}
 			 }
 		);

        // Confirm refuses an empty name with showError and leaves the screen open. Otherwise it
        // saves, returns CANCELED false with the row id and finishes; saveState sets bSaved, which
        // stops onPause from writing again.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
            	boolean goodLocation = true;
            	if(mLocationText.getText().length()==0){
            		showError();
            		goodLocation = false;
            	}
            	if (goodLocation) {
            		saveState();
            		Bundle bundle = new Bundle();
            		bundle.putBoolean("CANCELED", false);
            		bundle.putString("activityType", activityType);
            		bundle.putLong("_id", mRowId);
            		Intent mIntent = new Intent();
            		mIntent.putExtras(bundle);
            		setResult(RESULT_OK, mIntent);
                    finish();
            	}
            }
        });
        
        // Cancel returns CANCELED true without writing and sets bCancel so onPause skips its save.
        // Anything written earlier, by a previous onPause or instance-state save, stays in the
        // database.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
    			Bundle bundle = new Bundle();
    			bundle.putBoolean("CANCELED", true);
        		bundle.putString("activityType", activityType);
        		bundle.putLong("_id", mRowId);
    			Intent mIntent = new Intent();
    			mIntent.putExtras(bundle);
    			setResult(RESULT_OK, mIntent);
    			bCancel = true;
                finish();}
        });
        
        // Each of the five show/hide buttons flips one section between GONE and VISIBLE. All
        // sections start GONE, so the first press shows a section.
        mShowHideCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mLinEmailInclude.getVisibility() == View.GONE){
					mLinEmailInclude.setVisibility(View.VISIBLE);
				}
				else {
					mLinEmailInclude.setVisibility(View.GONE);
				}
			}
        });
        
        mShowHidePoolInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mLinPoolBox.getVisibility() == View.GONE){
					mLinPoolBox.setVisibility(View.VISIBLE);
				}
				else {
					mLinPoolBox.setVisibility(View.GONE);
				}
			}
        });
        
        mShowHideBilling.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(linBillingOptions.getVisibility() == View.GONE){
					linBillingOptions.setVisibility(View.VISIBLE);
				}
				else {
					linBillingOptions.setVisibility(View.GONE);
				}
			}
        });
        
        mShowHideEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(linEmailOptions.getVisibility() == View.GONE){
					linEmailOptions.setVisibility(View.VISIBLE);
				}
				else {
					linEmailOptions.setVisibility(View.GONE);
				}
			}
        });

        mShowHideNotes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(linNotesOptions.getVisibility() == View.GONE){
					linNotesOptions.setVisibility(View.VISIBLE);
				}
				else {
					linNotesOptions.setVisibility(View.GONE);
				}
			}
        });
        
        
        // Alternates between ticking and clearing all twenty-five boxes. The first press passes
        // true to unCheckAll and relabels the button for clearing; the next press passes false and
        // restores the checkAll label.
        mUnCheckAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (boolChecked){
					unCheckAll(boolChecked);
					mUnCheckAll.setText(R.string.unCheckAll);
					boolChecked=false;
				}
				else {
					unCheckAll(boolChecked);
					mUnCheckAll.setText(R.string.checkAll);
					boolChecked=true;
				}
			}
        });

        // Changing the shape recalculates at once, because a round pool divides every figure by
        // the multiplier.
        rbPoolSquare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calculate();
			}
        });

        rbPoolRound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				calculate();
			}
        });

        // When the name field loses focus, a name that another row already has is replaced with the
        // default location and the user is warned. Keeping the default name itself is allowed.
        mLocationText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String newLocation = mLocationText.getText().toString();
					if (!newLocation.equals(defaultLocation)){	
						// fetchThisLocation finds rows with exactly this name. A match whose _id
						// differs from mRowId is a duplicate, while a match on the row being
						// edited is allowed. The cursor is closed on both outcomes.
						locationsCursor = mDbHelper.fetchThisLocation(newLocation);
						startManagingCursor(locationsCursor);
						if(locationsCursor.getCount()!=0 && !Long.valueOf(locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id"))).equals(mRowId)){
							// duplicate - show error msg and reset to default value
							mLocationText.setText(defaultLocation);
							showError2();
						}
				        stopManagingCursor(locationsCursor);
				        locationsCursor.close();
					}
				}
			}
        });

        // Leaving an address field on a stored row that has coordinates sets the row's latitude
        // and longitude to 0, clears both fields and zeroes xLatitude. saveState then takes typed
        // coordinates or starts a fresh geocode. Nothing happens for a new row or one without
        // coordinates.
        mAdd1Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mRowId != null && mRowId != 0) {
						if (xLatitude != 0){
							mDbHelper.updateLocationLatitude(mRowId, 0.0, 0.0);
							xLatitude = 0.0;
							xLongitude = 0.0;
							mLatitude.setText("");
							mLongitude.setText("");
						}
					}
				}
			}
        });

        // Same coordinate clearing as for the first address line.
        mAdd2Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mRowId != null && mRowId != 0) {
						if (xLatitude != 0){
							mDbHelper.updateLocationLatitude(mRowId, 0.0, 0.0);
							xLatitude = 0.0;
							xLongitude = 0.0;
							mLatitude.setText("");
							mLongitude.setText("");
						}
					}
				}
			}
        });

        // Same coordinate clearing when the city changes focus.
        mCityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mRowId != null && mRowId != 0) {
						if (xLatitude != 0){
							mDbHelper.updateLocationLatitude(mRowId, 0.0, 0.0);
							xLatitude = 0.0;
							xLongitude = 0.0;
							mLatitude.setText("");
							mLongitude.setText("");
						}
					}
				}
			}
        });

        // Same coordinate clearing when the state changes focus.
        mStateText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mRowId != null && mRowId != 0) {
						if (xLatitude != 0){
							mDbHelper.updateLocationLatitude(mRowId, 0.0, 0.0);
							xLatitude = 0.0;
							xLongitude = 0.0;
							mLatitude.setText("");
							mLongitude.setText("");
						}
					}
				}
			}
        });

        // Same coordinate clearing when the zip changes focus.
        mZipText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mRowId != null && mRowId != 0) {
						if (xLatitude != 0){
							mDbHelper.updateLocationLatitude(mRowId, 0.0, 0.0);
							xLatitude = 0.0;
							xLongitude = 0.0;
							mLatitude.setText("");
							mLongitude.setText("");
						}
					}
				}

			}
        });

        // Leaving the latitude field clears the stored coordinates but keeps the typed text. With
        // xLatitude now 0, saveState reads the typed latitude and longitude instead of the old
        // stored pair.
        mLatitude.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mRowId != null && mRowId != 0) {
						if (xLatitude != 0){
							mDbHelper.updateLocationLatitude(mRowId, 0.0, 0.0);
							xLatitude = 0.0;
							xLongitude = 0.0;
						}
					}
				}

			}
        });

        // Same handling as the latitude field: the stored pair is cleared and the typed text is
        // kept for saveState to read.
        mLongitude.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if (mRowId != null && mRowId != 0) {
						if (xLatitude != 0){
							mDbHelper.updateLocationLatitude(mRowId, 0.0, 0.0);
							xLatitude = 0.0;
							xLongitude = 0.0;
						}
					}
				}

			}
        });

        // A non-empty width means the volume should come from the dimensions again, so the
        // typed-gallons override is dropped. The figures refresh at the next calculate call, such
        // as leaving depth2 or saving.
        mWidthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String myString = mWidthText.getText().toString();
					if (!myString.equals("")){
						saveGallons = 0;
					}
				}

			}
        });

        // Length drops the gallons override when it gains focus, and again when it loses focus
        // with text in it.
        mLengthText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String myString;
				if (hasFocus == true) {
					saveGallons = 0;
				}
				else {
					myString = mLengthText.getText().toString();
					if (!myString.equals("")){
						saveGallons = 0;
					}
				}
			}
        });

        mDepth1Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String myString = mDepth1Text.getText().toString();
					if (!myString.equals("")){
						saveGallons = 0;
					}
				}
			}
        });

        // Leaving the second depth with text drops the override and recalculates straight away, so
        // the volume labels follow the new dimensions.
        mDepth2Text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String myString = mDepth2Text.getText().toString();
					if (!myString.equals("")){
						saveGallons = 0;
						calculate();
					}
				}
			}
        });

        // Extra water is added on top of the pool volume, so changing it also drops the override
        // and recalculates.
        mExtraWater.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String myString = mExtraWater.getText().toString();
					if (!myString.equals("")){
						saveGallons = 0;
						calculate();
					}
				}
			}
        });

        // Typed gallons become the override. They are parsed with the locale number format, so
        // 12,000 reads as 12000 in a US locale, kept in saveGallons and turned into cubic meters
        // (12000 × 0.00378541 ≈ 45.4) before calculate refreshes the other units. Text that will
        // not parse gives 0, which removes the override.
        mTextGallons.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String strGallons;
					try {
						strGallons = mTextGallons.getText().toString();
						gallons = numFormat.parse(strGallons).floatValue();
					}
					catch (Exception e){
						gallons=0;
						e.printStackTrace();
					}
		            saveGallons = gallons;
		            CubicMeters = (float) (gallons * 0.00378541);
					calculate();
				}
			}
        });

        // A new record starts from the row named #DEFAULT when one exists. Address, status,
        // contact channels, notes, measurements, billing and option flags are copied into the
        // form. Name, contact, account, stop and coordinates are not copied, and the four
        // inspection strings are reset to empty.
        if ((mRowId == null) || (mRowId == 0)) {
        	String defaultsLocation = "#DEFAULT";
            Cursor location = mDbHelper.fetchThisLocation(defaultsLocation);
            Long tempRowId = 0L;
            
            if((location != null) && location.getCount() > 0){
            	tempRowId = location.getLong(location.getColumnIndexOrThrow("_id"));
            	String temp;

            	workStop = 0;
            	status = location.getString(location.getColumnIndexOrThrow("status"));
                mAdd1Text.setText(location.getString(location.getColumnIndexOrThrow("address1")));
                mAdd2Text.setText(location.getString(location.getColumnIndexOrThrow("address2")));
                mCityText.setText(location.getString(location.getColumnIndexOrThrow("city")));
                mStateText.setText(location.getString(location.getColumnIndexOrThrow("state")));
                mZipText.setText(location.getString(location.getColumnIndexOrThrow("zip")));
                group = location.getString(location.getColumnIndexOrThrow("cust_group"));
                type = location.getString(location.getColumnIndexOrThrow("type"));
                technician = location.getString(location.getColumnIndexOrThrow("technician"));
 	       		// Any status other than A shows as inactive.
 	       		if(status.equals("A")){  
	       			rbActive.setChecked(true) ;
	       		}
	       		else{
	       			rbInactive.setChecked(true);
	       		}
                mHomePhoneText.setText(location.getString(location.getColumnIndexOrThrow("phone")));
                mCellPhoneText.setText(location.getString(location.getColumnIndexOrThrow("cell")));
               	mWorkPhoneText.setText(location.getString(location.getColumnIndexOrThrow("workPhone")));
               	mEmailText.setText(location.getString(location.getColumnIndexOrThrow("email")));
               	mWorkEmailText.setText(location.getString(location.getColumnIndexOrThrow("workEmail")));
               	mCCEmailText.setText(location.getString(location.getColumnIndexOrThrow("ccEmail")));
               	// Each email flag is a Y/N string; anything other than Y leaves its box clear.
               	temp = location.getString(location.getColumnIndexOrThrow("emailUse"));
               	mCheckBoxEmail.setChecked(false);
               	if(temp.equals("Y")){
               		mCheckBoxEmail.setChecked(true);
               	}
               	temp = location.getString(location.getColumnIndexOrThrow("workEmailUse"));
               	mCheckBoxWorkEmail.setChecked(false);
               	if(temp.equals("Y")){
               		mCheckBoxWorkEmail.setChecked(true);
               	}
               	temp = location.getString(location.getColumnIndexOrThrow("ccEmailUse"));
               	mCheckBoxCCEmail.setChecked(false);
               	if(temp.equals("Y")){
               		mCheckBoxCCEmail.setChecked(true);
               	}
               	mNotesText.setText(location.getString(location.getColumnIndexOrThrow("notes")));
               	mCustRecNotes.setText(location.getString(location.getColumnIndexOrThrow("cust_rec")));
               	mTechNotes.setText(location.getString(location.getColumnIndexOrThrow("tech_notes")));
               	mPoolType = location.getString(location.getColumnIndexOrThrow("pooltype"));
               	mHTMLEmail = location.getString(location.getColumnIndexOrThrow("html_email"));
               	mSanitizer = location.getString(location.getColumnIndexOrThrow("sanitizer"));
               	mChemNotesText.setText(location.getString(location.getColumnIndexOrThrow("notes2")));
               	
               	// For these numeric columns both 0 and -1 mean unset, so the field stays blank
               	// instead of showing either value.
               	temp = location.getString(location.getColumnIndexOrThrow("inspFrequency"));
               	if((!temp.equals("0")) && (!temp.equals("-1"))){
               		mFrequency.setText(temp);
               	}
               	
               	temp = location.getString(location.getColumnIndexOrThrow("filter_base"));
               	if((!temp.equals("0")) && (!temp.equals("-1"))){
               		mBasePressure.setText(temp);
               	}
               	
               	temp = location.getString(location.getColumnIndexOrThrow("orp"));
               	if((!temp.equals("0")) && (!temp.equals("-1"))){
               		mORP.setText(temp);
               	}

               	temp = location.getString(location.getColumnIndexOrThrow("gpm"));
               	if((!temp.equals("0")) && (!temp.equals("-1"))){
               		mGPM.setText(temp);
               	}

				// A dimension stored as 0 stays blank; only 0 is treated as unset here.
				temp = location.getString(location.getColumnIndexOrThrow("width"));
               	if (!temp.equals("0")){
               		mWidthText.setText(temp);
               		}
				
               	temp = location.getString(location.getColumnIndexOrThrow("length"));
               	if (!temp.equals("0")){
               		mLengthText.setText(temp);
               		}

				temp = location.getString(location.getColumnIndexOrThrow("depth1"));
               	if (!temp.equals("0")){
               		mDepth1Text.setText(temp);
               		}

				temp = location.getString(location.getColumnIndexOrThrow("depth2"));
               	if (!temp.equals("0")){
               		mDepth2Text.setText(temp);
               		}

               	next_insp = "";
               	next_insp_iso = "";
               	last_insp = "";
               	last_insp_iso = "";
              
				temp = location.getString(location.getColumnIndexOrThrow("extraGallons"));
               	// Extra water is shown only when it is neither 0 nor -1.
               	if (temp.equals("0") | temp.equals("-1")){
               	}
               	else {
               		mExtraWater.setText(location.getString(location.getColumnIndexOrThrow("extraGallons")));
               	}
            
               	// Pool type R selects round and any other value selects square. Sanitizer codes C,
               	// B, S and P each select one button, and any other code leaves that group as it
               	// is.
               	if(mPoolType.equals("R")){
                    rbPoolRound.setChecked(true) ;
              		}
             	else{
               		rbPoolSquare.setChecked(true);
               		}
              	if(mHTMLEmail.equals("Y")){
                    rbHTML.setChecked(true) ;
              		}
             	else{
               		rbText.setChecked(true);
               		}
              	if(mSanitizer.equals("C")){
                    rbSanitizerChlorine.setChecked(true) ;
              		}
              	if(mSanitizer.equals("B")){
                    rbSanitizerBromine.setChecked(true) ;
              		}
              	if(mSanitizer.equals("S")){
                    rbSanitizerSalt.setChecked(true) ;
              		}
              	if(mSanitizer.equals("P")){
                    rbSanitizerPHMB.setChecked(true) ;
              		}
            
               	// A non-zero rate is shown in the locale currency format. saveState can read that
               	// form back through its second, currency-based parse.
               	rate = location.getFloat(location.getColumnIndexOrThrow("rate"));
               	if(rate != 0){
               		mStandardBillingRate.setText(curFormat.format(rate));
               	}
               	billingterm = location.getString(location.getColumnIndexOrThrow("billingterm"));

               	// The six billing flags are cleared first so that only the flags stored as T end
               	// up ticked.
               	chkIncludeFixedPrice.setChecked(false);
               	chkIncludeMaint.setChecked(false);
               	chkIncludeMaintPrice.setChecked(false);
               	chkIncludeSupplies.setChecked(false);
               	chkIncludeSuppliesPrice.setChecked(false);
               	chkIncludeSuppliesCost.setChecked(false);

               	includeFixedPrice = location.getString(location.getColumnIndexOrThrow("includeFlatPrice"));
               	includeMaint = location.getString(location.getColumnIndexOrThrow("includeMaint"));
               	includeMaintPrice = location.getString(location.getColumnIndexOrThrow("includeMaintPrice"));
               	includeSupplies = location.getString(location.getColumnIndexOrThrow("includeSupplies"));
               	includeSuppliesPrice = location.getString(location.getColumnIndexOrThrow("includeSuppliesPrice"));
               	includeSuppliesCost = location.getString(location.getColumnIndexOrThrow("includeSuppliesCost"));

               	if (includeFixedPrice.equals("T")){chkIncludeFixedPrice.setChecked(true);}
               	if (includeMaint.equals("T")){chkIncludeMaint.setChecked(true);}
               	if (includeMaintPrice.equals("T")){chkIncludeMaintPrice.setChecked(true);}
               	if (includeSupplies.equals("T")){chkIncludeSupplies.setChecked(true);}
               	if (includeSuppliesPrice.equals("T")){chkIncludeSuppliesPrice.setChecked(true);}
               	if (includeSuppliesCost.equals("T")){chkIncludeSuppliesCost.setChecked(true);}
              
              	mCheckFCInt = location.getInt(location.getColumnIndexOrThrow("checkFC"));
              	mCheckTCInt = location.getInt(location.getColumnIndexOrThrow("checkTC"));
              	mCheckCCInt = location.getInt(location.getColumnIndexOrThrow("checkCC"));
              	mCheckPHInt = location.getInt(location.getColumnIndexOrThrow("checkPH"));
              	mCheckTAInt = location.getInt(location.getColumnIndexOrThrow("checkTA"));
              	mCheckBRInt = location.getInt(location.getColumnIndexOrThrow("checkBR"));
              	mCheckCHInt = location.getInt(location.getColumnIndexOrThrow("checkCH"));
              	mCheckCAInt = location.getInt(location.getColumnIndexOrThrow("checkCA"));
              	mCheckSAInt = location.getInt(location.getColumnIndexOrThrow("checkSA"));
              	mCheckBOInt = location.getInt(location.getColumnIndexOrThrow("checkBO"));
              	mCheckTDInt = location.getInt(location.getColumnIndexOrThrow("checkTD"));
              	mCheckSIInt = location.getInt(location.getColumnIndexOrThrow("checkSI"));
              	mCheckPMInt = location.getInt(location.getColumnIndexOrThrow("checkPM"));
              	mCheckPOInt = location.getInt(location.getColumnIndexOrThrow("checkPO"));
              	mCheckNIInt = location.getInt(location.getColumnIndexOrThrow("checkNI"));
              	mCheckSLInt = location.getInt(location.getColumnIndexOrThrow("checkSL"));
              	mCheckCOInt = location.getInt(location.getColumnIndexOrThrow("checkCO"));
              	mCheckIRInt = location.getInt(location.getColumnIndexOrThrow("checkIR"));
              	mCheckHAInt = location.getInt(location.getColumnIndexOrThrow("checkHA"));
              	mCheckTPInt = location.getInt(location.getColumnIndexOrThrow("checkTP"));
              	mCheckORPInt = location.getInt(location.getColumnIndexOrThrow("checkORP"));
              	mCheckGPMInt = location.getInt(location.getColumnIndexOrThrow("checkGPM"));
              	mCheckFPInt = location.getInt(location.getColumnIndexOrThrow("checkFP"));
              	mCheckCHLInt = location.getInt(location.getColumnIndexOrThrow("checkCHL"));
              	mCheckPRHInt = location.getInt(location.getColumnIndexOrThrow("checkPRH"));

              	if(mCheckFCInt==1){
              		mCheckFC.setChecked(true);
              	}
              	if(mCheckTCInt==1){
              		mCheckTC.setChecked(true);
              	}
              	if(mCheckCCInt==1){
              		mCheckCC.setChecked(true);
              	}
              	if(mCheckPHInt==1){
              		mCheckPH.setChecked(true);
              	}
              	if(mCheckTAInt==1){
              		mCheckTA.setChecked(true);
              	}
              	if(mCheckBRInt==1){
              		mCheckBR.setChecked(true);
              	}
              	if(mCheckCHInt==1){
              		mCheckCH.setChecked(true);
              	}
              	if(mCheckCAInt==1){
              		mCheckCA.setChecked(true);
              	}
              	if(mCheckSAInt==1){
              		mCheckSA.setChecked(true);
              	}
              	if(mCheckBOInt==1){
              		mCheckBO.setChecked(true);
              	}
              	if(mCheckTDInt==1){
              		mCheckTD.setChecked(true);
              	}
              	if(mCheckSIInt==1){
              		mCheckSI.setChecked(true);
              	}
              	if(mCheckPMInt==1){
              		mCheckPM.setChecked(true);
              	}
              	if(mCheckPOInt==1){
              		mCheckPO.setChecked(true);
              	}
              	if(mCheckNIInt==1){
              		mCheckNI.setChecked(true);
              	}
              	if(mCheckSLInt==1){
              		mCheckSL.setChecked(true);
              	}
              	if(mCheckCOInt==1){
              		mCheckCO.setChecked(true);
              	}
              	if(mCheckIRInt==1){
              		mCheckIR.setChecked(true);
              	}
              	if(mCheckHAInt==1){
              		mCheckHA.setChecked(true);
              	}
              	if(mCheckTPInt==1){
              		mCheckTP.setChecked(true);
              	}
              	if(mCheckORPInt==1){
              		mCheckORP.setChecked(true);
              	}
              	if(mCheckGPMInt==1){
              		mCheckGPM.setChecked(true);
              	}
              	if(mCheckFPInt==1){
              		mCheckFP.setChecked(true);
              	}
              	if(mCheckCHLInt==1){
              		mCheckCHL.setChecked(true);
              	}
              	if(mCheckPRHInt==1){
              		mCheckPRH.setChecked(true);
              	}
            }	
            // The defaults cursor is closed directly, since it was never handed to
            // startManagingCursor.
            location.close();
        	
        }
        
    }
    
    /**
     * Fills the four spinners and, for a stored row, loads every field from the database. onResume
     * calls it each time the screen returns, so the form shows what was last written, including
     * anything onPause just saved. The spinner cursors built in the first half must exist before
     * the matching loops in the second half walk them.
     */
    private void populateFields() {
     
    	// fetchAllTechExp is called with the all string and a record type: G fills the group
    	// spinner, T the type spinner, H the technician spinner and BT the billing term spinner.
    	// Each list is labelled from its name column and preselects the entry named like the none
    	// string. If no entry matches, the spinner stays at position 0.
    	String allTechExp = getString(R.string.all);
    	String recType = "G";
  		cur1 = mDbHelper.fetchAllTechExp(allTechExp, recType);
 		startManagingCursor(cur1);
 		if (cur1 != null && cur1.getCount() > 0){

 			// make this an adapter
 			String[] from = new String[] {
 					"name"
 						};
 			int[] to = new int[] { android.R.id.text1, };
 			SimpleCursorAdapter sca = new SimpleCursorAdapter(this, 
 					android.R.layout.simple_spinner_item, cur1, from, to);
 			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 			mSpinnerGroup.setAdapter(sca);
 			String temp;
 			cur1.moveToFirst();
 			do {
 				temp = cur1.getString(cur1.getColumnIndexOrThrow("name"));
 				if(temp.equals(getString(R.string.none))){
 					mSpinnerGroup.setSelection(cur1.getPosition());
 					break;
 				}
 			} while (cur1.moveToNext());
 		
 		}
    	// Same pattern with record type T for the type spinner.
    	allTechExp = getString(R.string.all);
    	recType = "T";
  		cur2 = mDbHelper.fetchAllTechExp(allTechExp, recType);
 		startManagingCursor(cur2);
 		if (cur2 != null && cur2.getCount() > 0){

 			// make this an adapter
 			String[] from = new String[] {
 					"name"
 						};
 			int[] to = new int[] { android.R.id.text1, };
 			SimpleCursorAdapter sca = new SimpleCursorAdapter(this, 
 					android.R.layout.simple_spinner_item, cur2, from, to);
 			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 			mSpinnerType.setAdapter(sca);
 			String temp;
 			cur2.moveToFirst();
 			do {
 				temp = cur2.getString(cur2.getColumnIndexOrThrow("name"));
 				if(temp.equals(getString(R.string.none))){
 					mSpinnerType.setSelection(cur2.getPosition());
 					break;
 				}
 			} while (cur2.moveToNext());
 		
 		}
    	// Same pattern with record type H for the technician spinner.
    	allTechExp = getString(R.string.all);
    	recType = "H";
  		cur3 = mDbHelper.fetchAllTechExp(allTechExp, recType);
 		startManagingCursor(cur3);
 		if (cur3 != null && cur3.getCount() > 0){

 			// make this an adapter
 			String[] from = new String[] {
 					"name"
 						};
 			int[] to = new int[] { android.R.id.text1, };
 			SimpleCursorAdapter sca = new SimpleCursorAdapter(this, 
 					android.R.layout.simple_spinner_item, cur3, from, to);
 			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 			mSpinnerTech.setAdapter(sca);
 			String temp;
 			cur3.moveToFirst();
 			do {
 				temp = cur3.getString(cur3.getColumnIndexOrThrow("name"));
 				if(temp.equals(getString(R.string.none))){
 					mSpinnerTech.setSelection(cur3.getPosition());
 					break;
 				}
 			} while (cur3.moveToNext());
 		
 		}
    	// Same pattern with record type BT for the billing term spinner.
    	allTechExp = getString(R.string.all);
    	recType = "BT";
  		cur4 = mDbHelper.fetchAllTechExp(allTechExp, recType);
 		startManagingCursor(cur4);
 		if (cur4 != null && cur4.getCount() > 0){

 			// make this an adapter
 			String[] from = new String[] {
 					"name"
 						};
 			int[] to = new int[] { android.R.id.text1, };
 			SimpleCursorAdapter sca = new SimpleCursorAdapter(this, 
 					android.R.layout.simple_spinner_item, cur4, from, to);
 			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 			mSpinnerTerm.setAdapter(sca);
 			String temp;
 			cur4.moveToFirst();
 			do {
 				temp = cur4.getString(cur4.getColumnIndexOrThrow("name"));
 				if(temp.equals(getString(R.string.none))){
 					mSpinnerTerm.setSelection(cur4.getPosition());
 					break;
 				}
 			} while (cur4.moveToNext());
 		
 		}
 		// A new record defaults to active.
 		if ((mRowId == null) || (mRowId==0)){
       		status = "A";
               rbActive.setChecked(true);
        }
        if (mRowId != null && mRowId != 0) {
            
            // Everything below reads one row from fetchLocation. bSaved is cleared so the next
            // onPause saves again.
            Cursor location = mDbHelper.fetchLocation(mRowId);
            startManagingCursor(location);
            bSaved = false;
            
        	// returns either A or I
           	status = location.getString(location.getColumnIndexOrThrow("status"));
           	if(status.equals("A")){  
       			rbActive.setChecked(true) ;
           	}
           	else{
           		rbInactive.setChecked(true);
           	}
            mLocationText.setText(location.getString(location.getColumnIndexOrThrow("location")));
            mLookupKey = location.getString(location.getColumnIndexOrThrow("lookup_key"));
            mContactText.setText(location.getString(location.getColumnIndexOrThrow("contact")));
           	mAccountText.setText(location.getString(location.getColumnIndexOrThrow("account")));
           	strGroupText = location.getString(location.getColumnIndexOrThrow("cust_group"));
           	strTypeText = location.getString(location.getColumnIndexOrThrow("type"));
           	strTechText = location.getString(location.getColumnIndexOrThrow("technician"));
           	billingterm = location.getString(location.getColumnIndexOrThrow("billingterm"));
           	// Each spinner is set to the entry whose name equals the stored value.
           	// saveNonePosition remembers where the none entry was seen and is the fallback when
           	// nothing matches; if there is no none entry, the fallback is position 0.
           	String temp;
           	boolean found = false;
           	saveNonePosition = 0;
           	cur1.moveToFirst();
            do {
            	temp = cur1.getString(cur1.getColumnIndexOrThrow("name"));
            	if (temp.equals(getString(R.string.none))){
            		saveNonePosition = cur1.getPosition();
            	}
            	if (temp.equals(strGroupText)){
            		mSpinnerGroup.setSelection(cur1.getPosition());
            		found = true;
            		break;
            	}
            }
           	while (cur1.moveToNext());
            if (!found){
            	mSpinnerGroup.setSelection(saveNonePosition);
           	}
            found = false;
           	saveNonePosition = 0;
           	cur2.moveToFirst();
            do {
            	temp = cur2.getString(cur2.getColumnIndexOrThrow("name"));
            	if (temp.equals(getString(R.string.none))){
            		saveNonePosition = cur2.getPosition();
            	}
            	if (temp.equals(strTypeText)){
            		mSpinnerType.setSelection(cur2.getPosition());
            		found = true;
            		break;
            	}
            }
           	while (cur2.moveToNext());
            if (!found){
            	mSpinnerType.setSelection(saveNonePosition);
           	}
            found = false;
           	saveNonePosition = 0;
           	cur3.moveToFirst();
            do {
            	temp = cur3.getString(cur3.getColumnIndexOrThrow("name"));
            	if (temp.equals(getString(R.string.none))){
            		saveNonePosition = cur3.getPosition();
            	}
            	if (temp.equals(strTechText)){
            		mSpinnerTech.setSelection(cur3.getPosition());
            		found = true;
            		break;
            	}
            }
           	while (cur3.moveToNext());
            if (!found){
            	mSpinnerTech.setSelection(saveNonePosition);
           	}
            found = false;
           	saveNonePosition = 0;
           	cur4.moveToFirst();
            do {
            	temp = cur4.getString(cur4.getColumnIndexOrThrow("name"));
            	if (temp.equals(getString(R.string.none))){
            		saveNonePosition = cur4.getPosition();
            	}
            	if (temp.equals(billingterm)){
            		mSpinnerTerm.setSelection(cur4.getPosition());
            		found = true;
            		break;
            	}
            }
           	while (cur4.moveToNext());
            if (!found){
            	mSpinnerTerm.setSelection(saveNonePosition);
           	}
           	
           	// A stop of 0 means no stop number and leaves the field blank.
           	String tempStop = location.getString(location.getColumnIndexOrThrow("stop"));
           	if (!tempStop.equals("0")){
           		mStop.setText(tempStop);
           	}
           	address1 = location.getString(location.getColumnIndexOrThrow("address1"));
            mAdd1Text.setText(address1);
            address2 = location.getString(location.getColumnIndexOrThrow("address2"));
            mAdd2Text.setText(address2);
            city = location.getString(location.getColumnIndexOrThrow("city"));
            mCityText.setText(city);
            state = location.getString(location.getColumnIndexOrThrow("state"));
            mStateText.setText(state);
            zip = location.getString(location.getColumnIndexOrThrow("zip"));
            mZipText.setText(zip);
            // The stored coordinates go into xLatitude and xLongitude, which the address listeners
            // and saveState check.
            xLatitude = location.getDouble(location.getColumnIndexOrThrow("latitude"));  
            xLongitude = location.getDouble(location.getColumnIndexOrThrow("longitude"));  
            temp = xLatitude.toString();
            if (!temp.equals("0") && !temp.equals("")){
            	mLatitude.setText(temp);
               }
            temp = xLongitude.toString();
            if (!temp.equals("0") && !temp.equals("")){
            	mLongitude.setText(temp);
               }
            mHomePhoneText.setText(location.getString(location.getColumnIndexOrThrow("phone")));
           	mCellPhoneText.setText(location.getString(location.getColumnIndexOrThrow("cell")));
           	mWorkPhoneText.setText(location.getString(location.getColumnIndexOrThrow("workPhone")));
           	mEmailText.setText(location.getString(location.getColumnIndexOrThrow("email")));
           	mWorkEmailText.setText(location.getString(location.getColumnIndexOrThrow("workEmail")));
           	mCCEmailText.setText(location.getString(location.getColumnIndexOrThrow("ccEmail")));
           	// saveAddress is taken as loaded, before any edit, so saveState can tell whether the
           	// address changed.
           	saveAddress = getFullAddress(address1, city, state, zip);
           	temp = location.getString(location.getColumnIndexOrThrow("emailUse"));
           	mCheckBoxEmail.setChecked(false);
           	if(temp.equals("Y")){
           		mCheckBoxEmail.setChecked(true);
           	}
           	temp = location.getString(location.getColumnIndexOrThrow("workEmailUse"));
           	mCheckBoxWorkEmail.setChecked(false);
           	if(temp.equals("Y")){
           		mCheckBoxWorkEmail.setChecked(true);
           	}
           	temp = location.getString(location.getColumnIndexOrThrow("ccEmailUse"));
           	mCheckBoxCCEmail.setChecked(false);
           	if(temp.equals("Y")){
           		mCheckBoxCCEmail.setChecked(true);
           	}
           	mNotesText.setText(location.getString(location.getColumnIndexOrThrow("notes")));
           	mCustRecNotes.setText(location.getString(location.getColumnIndexOrThrow("cust_rec")));
           	mTechNotes.setText(location.getString(location.getColumnIndexOrThrow("tech_notes")));
           	mPoolType = location.getString(location.getColumnIndexOrThrow("pooltype"));
           	mHTMLEmail = location.getString(location.getColumnIndexOrThrow("html_email"));
           	mSanitizer = location.getString(location.getColumnIndexOrThrow("sanitizer"));
           	mChemNotesText.setText(location.getString(location.getColumnIndexOrThrow("notes2")));
           	// checked and tab_setting have no widget on this form; they are kept only so they can
           	// be written back unchanged.
           	mChecked = location.getInt(location.getColumnIndexOrThrow("checked"));
            tabSetting = location.getInt(location.getColumnIndexOrThrow("tab_setting"));
            
           	temp = location.getString(location.getColumnIndexOrThrow("inspFrequency"));
           	if((!temp.equals("0")) && (!temp.equals("-1"))){
           		mFrequency.setText(temp);
           	}
           	
           	temp = location.getString(location.getColumnIndexOrThrow("filter_base"));
           	if((!temp.equals("0")) && (!temp.equals("-1"))){
           		mBasePressure.setText(temp);
           	}
           	
           	temp = location.getString(location.getColumnIndexOrThrow("orp"));
           	if((!temp.equals("0")) && (!temp.equals("-1"))){
           		mORP.setText(temp);
           	}

           	temp = location.getString(location.getColumnIndexOrThrow("gpm"));
           	if((!temp.equals("0")) && (!temp.equals("-1"))){
           		mGPM.setText(temp);
           	}

           	temp = location.getString(location.getColumnIndexOrThrow("width"));
           	if (!temp.equals("0")){
           		mWidthText.setText(temp);
           		}

           	temp = location.getString(location.getColumnIndexOrThrow("length"));
        	if (!temp.equals("0")){
           		mLengthText.setText(temp);
	   		}

        	temp = location.getString(location.getColumnIndexOrThrow("depth1"));
        	if (!temp.equals("0")){
           		mDepth1Text.setText(temp);
	   		}

        	temp = location.getString(location.getColumnIndexOrThrow("depth2"));
        	if (!temp.equals("0")){
           		mDepth2Text.setText(temp);
	   		}
	   		temp = location.getString(location.getColumnIndexOrThrow("extraGallons"));
        	if ((!temp.equals("0")) & (!temp.equals("-1"))){
           		mExtraWater.setText(location.getString(location.getColumnIndexOrThrow("extraGallons")));
           	}

        	// A stored gallons value other than 0 or -1 becomes the override and seeds CubicMeters
        	// (20000 gallons gives about 75.7 cubic meters), so calculate reproduces it even when
        	// no dimensions are stored. A value that will not parse leaves the override at 0.
        	saveGallons=0;
        	temp = location.getString(location.getColumnIndexOrThrow("gallons"));
        	if ((!temp.equals("0")) & (!temp.equals("-1"))){
        		try {
        			gallons = Float.parseFloat(temp);
        			saveGallons = gallons;
        			CubicMeters = (float) (gallons * 0.00378541);
        		}
        		catch (Exception e){
        			gallons = 0;
        		}
        	}

            // The ISO form of the last inspection sets the picker fields; an unparsable value
            // falls back to the class-load time through stringToDateISO. updateDate then rewrites
            // last_insp and last_insp_iso from those fields, so the button always shows a
            // formatted time.
            next_insp = location.getString(location.getColumnIndexOrThrow("next_insp"));
            next_insp_iso = location.getString(location.getColumnIndexOrThrow("next_insp_iso"));
            last_insp = location.getString(location.getColumnIndexOrThrow("last_insp"));
            last_insp_iso = location.getString(location.getColumnIndexOrThrow("last_insp_iso"));
            myDate = stringToDateISO(last_insp_iso);
            setDate(myDate);
            updateDate();

            rate = location.getFloat(location.getColumnIndexOrThrow("rate"));
            if(rate != 0){
            	mStandardBillingRate.setText(curFormat.format(rate));
            }
            chkIncludeFixedPrice.setChecked(false);
            chkIncludeMaint.setChecked(false);
            chkIncludeMaintPrice.setChecked(false);
            chkIncludeSupplies.setChecked(false);
            chkIncludeSuppliesPrice.setChecked(false);
            chkIncludeSuppliesCost.setChecked(false);

            includeFixedPrice = location.getString(location.getColumnIndexOrThrow("includeFlatPrice"));
            includeMaint = location.getString(location.getColumnIndexOrThrow("includeMaint"));
            includeMaintPrice = location.getString(location.getColumnIndexOrThrow("includeMaintPrice"));
            includeSupplies = location.getString(location.getColumnIndexOrThrow("includeSupplies"));
            includeSuppliesPrice = location.getString(location.getColumnIndexOrThrow("includeSuppliesPrice"));
            includeSuppliesCost = location.getString(location.getColumnIndexOrThrow("includeSuppliesCost"));

            if (includeFixedPrice.equals("T")){chkIncludeFixedPrice.setChecked(true);}
            if (includeMaint.equals("T")){chkIncludeMaint.setChecked(true);}
            if (includeMaintPrice.equals("T")){chkIncludeMaintPrice.setChecked(true);}
            if (includeSupplies.equals("T")){chkIncludeSupplies.setChecked(true);}
            if (includeSuppliesPrice.equals("T")){chkIncludeSuppliesPrice.setChecked(true);}
            if (includeSuppliesCost.equals("T")){chkIncludeSuppliesCost.setChecked(true);}

 	    	if(mPoolType.equals("R")){
                rbPoolRound.setChecked(true) ;
          		}
         	else{
           		rbPoolSquare.setChecked(true);
           		}
          	// Only Y selects HTML email; every other value selects plain text.
          	if(!mHTMLEmail.equals("Y")){
          		rbText.setChecked(true);
            }
         	else{
               	rbHTML.setChecked(true) ;
           		}
          	if(mSanitizer.equals("C")){
                rbSanitizerChlorine.setChecked(true) ;
          		}
          	if(mSanitizer.equals("B")){
                rbSanitizerBromine.setChecked(true) ;
          		}
          	if(mSanitizer.equals("S")){
                rbSanitizerSalt.setChecked(true) ;
          		}
          	if(mSanitizer.equals("P")){
                rbSanitizerPHMB.setChecked(true) ;
            	}
            // Screened-in and vacuum accept Y or N. Any other value leaves both buttons of that
            // group as they are.
            mScreenedIn = location.getString(location.getColumnIndexOrThrow("screened_in"));
            mVacuum = location.getString(location.getColumnIndexOrThrow("vacuum"));
          	if(mScreenedIn.equals("Y")){
                rbScreenedInYes.setChecked(true) ;
          		}
          	if(mScreenedIn.equals("N")){
                rbScreenedInNo.setChecked(true) ;
          		}
          	if(mVacuum.equals("Y")){
                rbVacuumYes.setChecked(true) ;
          		}
          	if(mVacuum.equals("N")){
                rbVacuumNo.setChecked(true) ;
          		}
          	mFilterType.setText(location.getString(location.getColumnIndexOrThrow("filter_type")));
	
           	mCheckFCInt = location.getInt(location.getColumnIndexOrThrow("checkFC"));
           	mCheckTCInt = location.getInt(location.getColumnIndexOrThrow("checkTC"));
           	mCheckCCInt = location.getInt(location.getColumnIndexOrThrow("checkCC"));
           	mCheckPHInt = location.getInt(location.getColumnIndexOrThrow("checkPH"));
           	mCheckTAInt = location.getInt(location.getColumnIndexOrThrow("checkTA"));
           	mCheckBRInt = location.getInt(location.getColumnIndexOrThrow("checkBR"));
           	mCheckCHInt = location.getInt(location.getColumnIndexOrThrow("checkCH"));
           	mCheckCAInt = location.getInt(location.getColumnIndexOrThrow("checkCA"));
           	mCheckSAInt = location.getInt(location.getColumnIndexOrThrow("checkSA"));
           	mCheckBOInt = location.getInt(location.getColumnIndexOrThrow("checkBO"));
           	mCheckTDInt = location.getInt(location.getColumnIndexOrThrow("checkTD"));
           	mCheckSIInt = location.getInt(location.getColumnIndexOrThrow("checkSI"));
           	mCheckPMInt = location.getInt(location.getColumnIndexOrThrow("checkPM"));
           	mCheckPOInt = location.getInt(location.getColumnIndexOrThrow("checkPO"));
           	mCheckNIInt = location.getInt(location.getColumnIndexOrThrow("checkNI"));
           	mCheckSLInt = location.getInt(location.getColumnIndexOrThrow("checkSL"));
           	mCheckCOInt = location.getInt(location.getColumnIndexOrThrow("checkCO"));
           	mCheckIRInt = location.getInt(location.getColumnIndexOrThrow("checkIR"));
           	mCheckHAInt = location.getInt(location.getColumnIndexOrThrow("checkHA"));
           	mCheckTPInt = location.getInt(location.getColumnIndexOrThrow("checkTP"));
           	mCheckORPInt = location.getInt(location.getColumnIndexOrThrow("checkORP"));
           	mCheckGPMInt = location.getInt(location.getColumnIndexOrThrow("checkGPM"));
           	mCheckFPInt = location.getInt(location.getColumnIndexOrThrow("checkFP"));
           	mCheckCHLInt = location.getInt(location.getColumnIndexOrThrow("checkCHL"));
           	mCheckPRHInt = location.getInt(location.getColumnIndexOrThrow("checkPRH"));

           	if(mCheckFCInt==1){
           		mCheckFC.setChecked(true);
           	}
           	if(mCheckTCInt==1){
           		mCheckTC.setChecked(true);
           	}
           	if(mCheckCCInt==1){
           		mCheckCC.setChecked(true);
           	}
           	if(mCheckPHInt==1){
           		mCheckPH.setChecked(true);
           	}
           	if(mCheckTAInt==1){
           		mCheckTA.setChecked(true);
           	}
           	if(mCheckBRInt==1){
           		mCheckBR.setChecked(true);
           	}
           	if(mCheckCHInt==1){
           		mCheckCH.setChecked(true);
           	}
           	if(mCheckCAInt==1){
           		mCheckCA.setChecked(true);
           	}
           	if(mCheckSAInt==1){
           		mCheckSA.setChecked(true);
           	}
           	if(mCheckBOInt==1){
           		mCheckBO.setChecked(true);
           	}
           	if(mCheckTDInt==1){
           		mCheckTD.setChecked(true);
           	}
           	if(mCheckSIInt==1){
           		mCheckSI.setChecked(true);
           	}
           	if(mCheckPMInt==1){
           		mCheckPM.setChecked(true);
           	}
           	if(mCheckPOInt==1){
           		mCheckPO.setChecked(true);
           	}
           	if(mCheckNIInt==1){
           		mCheckNI.setChecked(true);
           	}
           	if(mCheckSLInt==1){
           		mCheckSL.setChecked(true);
           	}
           	if(mCheckCOInt==1){
           		mCheckCO.setChecked(true);
           	}
           	if(mCheckIRInt==1){
           		mCheckIR.setChecked(true);
           	}
           	if(mCheckHAInt==1){
           		mCheckHA.setChecked(true);
           	}
           	if(mCheckTPInt==1){
           		mCheckTP.setChecked(true);
           	}
           	if(mCheckORPInt==1){
           		mCheckORP.setChecked(true);
           	}
           	if(mCheckGPMInt==1){
           		mCheckGPM.setChecked(true);
           	}
           	if(mCheckFPInt==1){
           		mCheckFP.setChecked(true);
           	}
           	if(mCheckCHLInt==1){
           		mCheckCHL.setChecked(true);
           	}
           	if(mCheckPRHInt==1){
           		mCheckPRH.setChecked(true);
           	}

  
           	// Recalculates from the loaded dimensions so the volume labels are filled, then
           	// releases the row cursor.
           	calculate();
           	
           	stopManagingCursor(location);
           	location.close();
        }

    }

    /**
     * Creates a picker the first time each id is shown, using the current picker fields.
     * populateFields runs first when last_insp_iso is null. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
    	
    	if (last_insp_iso == null) {
    		populateFields();
    	}
    	Dialog dialog = null;
    	
      	switch(id) {
    	case DATE_DIALOG_ID:
    		dialog = new DatePickerDialog(this, dateListener, year, month, day);
    		break;
    	case TIME_DIALOG_ID:
    		dialog = new TimePickerDialog(this, timeListener, hour, minute, false);
    		break;
    	default:
    		dialog = null;
    		break;
    	}
    	return dialog;
    }
    	
    	/**
    	 * Runs before every showing, so a reused dialog is moved to the current picker fields. Its
    	 * title is the stored last inspection, as a medium date or a short time.
    	 */
    	@Override
    	protected void onPrepareDialog(int id, Dialog myDialog) {
    		String timeStr;
    		String dateAdded;
    		DatePickerDialog dateDialog;
    		TimePickerDialog timeDialog;
    		
    		switch (id) {
    		case DATE_DIALOG_ID:
            	myDate = stringToDateISO(last_insp_iso);
            	dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
        		dateDialog = (DatePickerDialog)myDialog;
        		dateDialog.updateDate(year, month, day);
        		dateDialog.setTitle(dateAdded);
        		break;
    		case TIME_DIALOG_ID:
    	    	myDate = stringToDateISO(last_insp_iso);
    	    	timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDate);
    			timeDialog = (TimePickerDialog)myDialog;
    			timeDialog.updateTime(hour, minute);
    			timeDialog.setTitle(timeStr);    			
    			break;
    		}
    	}

    /**
     * Choosing a date keeps the current hour and minute; updateDate rebuilds the timestamp and the
     * button text.
     */
    private DatePickerDialog.OnDateSetListener dateListener =

    	new DatePickerDialog.OnDateSetListener() {

				public void onDateSet(DatePicker view, int yr, int monthOfYear, 
	    		int dayOfMonth) {
    			year = yr;
    			month = monthOfYear;
    			day = dayOfMonth;
    			updateDate();
    		}
    	};

    /**
     * Choosing a time keeps the current date; updateDate again rebuilds both timestamp strings.
     */
    private TimePickerDialog.OnTimeSetListener timeListener =

    	new TimePickerDialog.OnTimeSetListener() {

				public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
					hour = hourOfDay;
					minute = minuteOfHour;
					updateDate();
				}
    	};

    /**
     * Resets the picker fields from last_insp_iso before showing the date dialog, so the dialog
     * opens on the stored value rather than on an earlier, abandoned choice.
     */
    private void changeDate(long id){
    	Date newDate = stringToDateISO(last_insp_iso);
    	setDate(newDate);
    	showDialog(DATE_DIALOG_ID);
    	}
    
    /**
     * Same reset from last_insp_iso before showing the time dialog.
     */
    private void changeTime(long id){
    	Date newDate = stringToDateISO(last_insp_iso);
    	setDate(newDate);
    	showDialog(TIME_DIALOG_ID);
    	}
    
    /**
     * Builds a Date from the picker fields in local time using the year-minus-1900 constructor,
     * with seconds at zero. It writes the display form (medium date, short time) to last_insp and
     * the button, and the sortable yyyy-MM-dd HH:mm form to last_insp_iso.
     */
    private void updateDate() {
    	myDate = new Date(year - 1900,month,day,hour,minute);
    	last_insp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate);
    	mLastDate.setText(last_insp);
    	last_insp_iso = dateToStringISO(myDate); 
    	}

    /**
     * Copies a Date into the shared Calendar, then from the Calendar into year, month (0-based),
     * day, hour and minute.
     */
    private void setDate(Date newDate){
    	cal.setTime(newDate);
    	year = cal.get(Calendar.YEAR);
    	month = cal.get(Calendar.MONTH); 
    	day = cal.get(Calendar.DAY_OF_MONTH);
    	hour = cal.get(Calendar.HOUR_OF_DAY);
    	minute = cal.get(Calendar.MINUTE);
    }
    
    /**
     * A fixed pattern with Locale.US keeps the stored string independent of the device language,
     * so it parses back the same way and its fixed-width fields sort correctly as text.
     */
    private String dateToStringISO(Date workDate){
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);	
		return sdf.format(workDate);
    }

    /**
     * Parses the yyyy-MM-dd HH:mm form. On a ParseException, for example with an empty string, it
     * returns todaysDate, the time the class was loaded.
     */
    private Date stringToDateISO(String myStringDate){
    	
    	Date newDate=todaysDate;
        String myFormat = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		try {
			newDate = sdf.parse(myStringDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		} 
		return newDate;		
    }

    /**
     * Saves the record whenever the name is non-empty and records the id and activity type, so a
     * recreated activity edits the same row instead of creating another. With an empty name
     * nothing is saved, and the recreated activity reads its id from the intent again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mLocationText.getText().length()>0){
            saveState();
            outState.putSerializable("_id", mRowId);
            outState.putSerializable("activityType", activityType);
        }
    }
 
    /**
     * On the first back press, not an auto-repeat, the name is checked for duplicates unless it
     * equals the default location of a stored row. A duplicate shows the error and consumes the
     * key, so the screen stays open; otherwise the record is saved and a non-cancel result is set
     * before finishing.
     */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
        	String newLocation = mLocationText.getText().toString();
        	if (!newLocation.equals(defaultLocation) || mRowId == null){	
        		Cursor locationsCursor = mDbHelper.fetchThisLocation(newLocation);
        		startManagingCursor(locationsCursor);
        		if(locationsCursor.getCount()!=0 && !Long.valueOf(locationsCursor.getLong(locationsCursor.getColumnIndexOrThrow("_id"))).equals(mRowId)){
        			// duplicate - show error msg
        			showError2();
        			return true;
        		}
        		stopManagingCursor(locationsCursor);
        		locationsCursor.close();
        	}
           	saveState();
           	Bundle bundle = new Bundle();
			bundle.putBoolean("CANCELED", false);
    		bundle.putString("activityType", activityType);
    		bundle.putLong("_id", mRowId);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
	/**
	 * Saves on every pause while the name is non-empty, unless the user cancelled or the record
	 * was already saved since it was last loaded.
	 */
	@Override
	protected void onPause() {
		    super.onPause();
		    if((mLocationText != null) && (mLocationText.getText().length()>0)){    
			    if (!bCancel && !bSaved) {   	
		    		saveState();
		    	}
		    }
	}

	/**
	 * Clears the cancel flag and reloads from the database, which also rebuilds the spinner
	 * cursors.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bCancel = false;
		populateFields();
	}

    /**
     * Closes the helper and drops the reference, so nothing in this activity can use mDbHelper
     * after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDbHelper != null)
        {
            mDbHelper.close();
            mDbHelper = null;
        }
    }

    /**
     * Reads the whole form back into fields, recalculates and writes one row: updateLocation for a
     * stored id, createLocation otherwise. An empty name skips the write entirely. After a write
     * it records the name as the default location and, when the full address changed and a network
     * is present, geocodes it in the background.
     */
    private void saveState() {
    	Cursor mycursor;
    	
    	location = mLocationText.getText().toString();
        contact = mContactText.getText().toString();
        account = mAccountText.getText().toString();
        if (rbActive.isChecked()){
        	status = "A";
        }
        else {
        	status = "I";
        }
       	try {
       		// The stored group, type, technician and billing term come from column 2 of the cursor
       		// row behind the selected spinner item. Any failure, for example a spinner left
       		// without an adapter because its list was empty, stores the none string instead.
       		pos = mSpinnerGroup.getSelectedItemPosition();
       		mycursor = (Cursor)mSpinnerGroup.getItemAtPosition(pos); 
       		group = mycursor.getString(2);
       	}
       	catch(Exception e){
       		group = getString(R.string.none);
       	}

       	try {
       		pos = mSpinnerType.getSelectedItemPosition();
       		mycursor = (Cursor)mSpinnerType.getItemAtPosition(pos); 
       		type = mycursor.getString(2);
       	}
       	catch(Exception e){
       		type = getString(R.string.none);
       	}

       	try {
       		pos = mSpinnerTech.getSelectedItemPosition();
       		mycursor = (Cursor)mSpinnerTech.getItemAtPosition(pos); 
       		technician = mycursor.getString(2);
       	}
       	catch(Exception e){
       		technician = getString(R.string.none);
       	}

       	try {
       		pos = mSpinnerTerm.getSelectedItemPosition();
       		mycursor = (Cursor)mSpinnerTerm.getItemAtPosition(pos); 
       		billingterm = mycursor.getString(2);
       	}
       	catch(Exception e){
       		billingterm = getString(R.string.none);
       	}

   		// A blank or non-numeric stop becomes 0, which populateFields later shows as blank.
   		String workStopAlph = mStop.getText().toString();
   		try {
   			workStop = Integer.parseInt(workStopAlph);
   		}
   		catch(Exception e){
   			workStop = 0;
   		}

       	address1 = mAdd1Text.getText().toString();
       	address2 = mAdd2Text.getText().toString();
       	city = mCityText.getText().toString();
       	state = mStateText.getText().toString();
       	zip = mZipText.getText().toString();
       	phone = mHomePhoneText.getText().toString();
        cell = mCellPhoneText.getText().toString();
      	work = mWorkPhoneText.getText().toString();
      	email = mEmailText.getText().toString();
       	workEmail = mWorkEmailText.getText().toString();
       	ccEmail = mCCEmailText.getText().toString();
       	
       	emailUse = "N";
       	if (mCheckBoxEmail.isChecked()){
       		emailUse = "Y";
       	}

       	workEmailUse = "N";
       	if (mCheckBoxWorkEmail.isChecked()){
       		workEmailUse = "Y";
       	}
       	ccEmailUse = "N";
       	if (mCheckBoxCCEmail.isChecked()){
       		ccEmailUse = "Y";
       	}
    	notes = mNotesText.getText().toString();
       	notes2 = mChemNotesText.getText().toString();
       	custRecNotes = mCustRecNotes.getText().toString();
       	techNotes = mTechNotes.getText().toString();

    	// The stored inspection time is parsed and reformatted to produce both the display string
    	// and the ISO string written to the row. An unparsable value becomes the class-load time.
    	myDate = stringToDateISO(last_insp_iso);
    	lastInsp = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(myDate);
    	lastInspISO = dateToStringISO(myDate); 
      	
      	// Units are stored as M for metric and as F for both the US and imperial settings.
      	units = "";
   		if (!unitsPreference.equals(METRIC_UNITS)){
        	units = "F";
        }
        else {
        	units = "M";
        }
         
      	if(rbPoolSquare.isChecked()) {
      		pooltype = "S";
      	}
      	else {
      		pooltype = "R";
      	}

      	if(rbHTML.isChecked()) {
      		html = "Y";
      	}
      	else {
      		html = "N";
      	}

      	// When more than one sanitizer button is checked, the later one wins; with none checked
      	// the sanitizer is stored as an empty string.
      	sanitizer = "";
      	if(rbSanitizerChlorine.isChecked()) {
      		sanitizer = "C";
      	}
      	
      	if(rbSanitizerBromine.isChecked()) {
      		sanitizer = "B";
      	}

      	if(rbSanitizerSalt.isChecked()) {
      		sanitizer = "S";
      	}
      	
      	if(rbSanitizerPHMB.isChecked()) {
      		sanitizer = "P";
      	}

      	// Screened-in and vacuum are stored as empty strings unless one of their buttons is
      	// checked.
      	mScreenedIn = "";
      	mVacuum = "";
      	if(rbScreenedInYes.isChecked()) {
      		mScreenedIn = "Y";
      	}

      	if(rbScreenedInNo.isChecked()) {
      		mScreenedIn = "N";
      	}

      	if(rbVacuumYes.isChecked()) {
      		mVacuum = "Y";
      	}

      	if(rbVacuumNo.isChecked()) {
      		mVacuum = "N";
      	}

        filterType = mFilterType.getText().toString();

       	// Each billing flag is stored as T when its box is ticked and F otherwise.
       	includeFixedPrice = "F";
       	includeMaint = "F";
       	includeMaintPrice = "F";
       	includeSupplies = "F";
       	includeSuppliesPrice = "F";
       	includeSuppliesCost = "F";

       	if (chkIncludeFixedPrice.isChecked()){includeFixedPrice = "T";}
       	if (chkIncludeMaint.isChecked()){includeMaint = "T";}
       	if (chkIncludeMaintPrice.isChecked()){includeMaintPrice = "T";}
       	if (chkIncludeSupplies.isChecked()){includeSupplies = "T";}
       	if (chkIncludeSuppliesPrice.isChecked()){includeSuppliesPrice = "T";}
       	if (chkIncludeSuppliesCost.isChecked()){includeSuppliesCost = "T";}
      
       	// The rate is first parsed as a plain number, for example 45.50. If that fails or gives 0,
       	// it is parsed with the currency format, which accepts the form populateFields displays,
       	// such as $45.50 in a US locale. If both fail, 0 is stored.
       	String strRate = mStandardBillingRate.getText().toString();
       	try {
       		rate = numFormat.parse(strRate).floatValue();
       	}
       	catch (Exception e){
       		rate=0;
       	}
          if (rate == 0){
        	  try {
        		  rate = curFormat.parse(strRate).floatValue();
        	  }
          catch (Exception e) {
        	rate = 0;  
        	  }
          };

       	// ORP and GPM are parsed here, but calculate below reads them again with Float.parseFloat
       	// and turns a blank or non-numeric entry into -1. That -1 is what gets stored for an empty
       	// field, and populateFields hides it on load.
       	String temp = mORP.getText().toString();
       	try {
       		orp = numFormat.parse(temp).floatValue();
       	}
       	catch (Exception e){
      		orp=0;
       	}
       	temp = mGPM.getText().toString();
       	try {
       		gpm = numFormat.parse(temp).floatValue();
       	}
       	catch (Exception e){
       		gpm=0;
       	}
    
       	// calculate also refreshes frequency, basePressure, extraGallons and intUSGallons, which
       	// are stored below. It converts width to depth2 into meters and keeps the typed values in
       	// saveWidth to saveDepth2.
       	calculate();
         
        if (location == null || location.length() == 0 ) {
        } 
        else {
        	// For non-metric users the typed feet values replace the converted meters, so the
        	// dimensions are stored in the units the user typed.
        	if (!unitsPreference.equals(METRIC_UNITS)){
        		width = saveWidth;
        		length = saveLength;
        		depth1 = saveDepth1;
        		depth2 = saveDepth2;
        	}
        	// The stored gallons value is intUSGallons: the typed override when present, otherwise
        	// the computed US figure.
        	gallons = intUSGallons;
        	checked = mChecked;
			latitude = xLatitude;
			longitude = xLongitude;
			// Stored coordinates take priority. Typed latitude and longitude are used only when no
			// stored latitude exists. A partial or non-numeric entry is skipped.
			if ( latitude == 0){
				String temp1 = mLatitude.getText().toString();
				try {
					latitude = Double.valueOf(temp1);
				} catch (NumberFormatException e) {
				}
				temp1 = mLongitude.getText().toString();
				try {
					longitude = Double.valueOf(temp1);
				} catch (NumberFormatException e) {
				}
			}
			
        	// Each box maps to a 0/1 column, and an unchecked box stores 0.
        	int checkFC = 0;
        	int checkTC = 0;
            int checkCC = 0;
        	int checkPH = 0;
        	int checkTA = 0;
        	int checkBR = 0;
            int checkCH = 0;
        	int checkCA = 0;
        	int checkSA = 0;
        	int checkBO = 0;
            int checkTD = 0;
        	int checkSI = 0;
        	int checkPM = 0;
        	int checkPO = 0;
            int checkNI = 0;
        	int checkSL = 0;
        	int checkCO = 0;
        	int checkIR = 0;
        	int checkHA = 0;
        	int checkTP = 0;
        	int checkORP = 0;
        	int checkGPM = 0;
        	int checkFP = 0;
        	int checkCHL = 0;
        	int checkPRH = 0;

        	if(mCheckFC.isChecked()) {
        		checkFC = 1;
        	}
        	if(mCheckTC.isChecked()) {
        		checkTC = 1;
        	}
        	if(mCheckCC.isChecked()) {
        		checkCC = 1;
        	}
        	if(mCheckPH.isChecked()) {
        		checkPH = 1;
        	}
        	if(mCheckTA.isChecked()) {
        		checkTA = 1;
        	}
        	if(mCheckBR.isChecked()) {
        		checkBR = 1;
        	}
        	if(mCheckCH.isChecked()) {
        		checkCH = 1;
        	}
        	if(mCheckCA.isChecked()) {
        		checkCA = 1;
        	}
        	if(mCheckSA.isChecked()) {
        		checkSA = 1;
        	}
        	if(mCheckBO.isChecked()) {
        		checkBO = 1;
        	}
        	if(mCheckTD.isChecked()) {
        		checkTD = 1;
        	}
        	if(mCheckSI.isChecked()) {
        		checkSI = 1;
        	}
        	if(mCheckPM.isChecked()) {
        		checkPM = 1;
        	}
        	if(mCheckPO.isChecked()) {
        		checkPO = 1;
        	}
        	if(mCheckNI.isChecked()) {
        		checkNI = 1;
        	}
        	if(mCheckSL.isChecked()) {
        		checkSL = 1;
        	}
        	if(mCheckCO.isChecked()) {
        		checkCO = 1;
        	}
        	if(mCheckIR.isChecked()) {
        		checkIR = 1;
        	}
        	if(mCheckHA.isChecked()) {
        		checkHA = 1;
        	}
        	if(mCheckTP.isChecked()) {
        		checkTP = 1;
        	}
        	if(mCheckORP.isChecked()) {
        		checkORP = 1;
        	}
        	if(mCheckGPM.isChecked()) {
        		checkGPM = 1;
        	}
        	if(mCheckFP.isChecked()) {
        		checkFP = 1;
        	}
        	if(mCheckCHL.isChecked()) {
        		checkCHL = 1;
        	}
        	if(mCheckPRH.isChecked()) {
        		checkPRH = 1;
        	}

        	// Both calls take the same values in the same order after the row id. createLocation
        	// returns the new id; a non-positive id leaves mRowId unchanged, so the next save
        	// tries to create the row again.
        	if (mRowId != null && mRowId != 0) {

        		mDbHelper.updateLocation(mRowId, mLookupKey, location, contact, account, status, group, type, technician,
 	                   address1, address2, city, state, zip, phone, cell, work, email, workEmail, ccEmail, 
 	                   emailUse, workEmailUse, ccEmailUse, notes, sanitizer, next_insp, next_insp_iso, lastInsp, lastInspISO, 
 	                   html, pooltype, units, width, length, depth1, depth2, gallons, extraGallons, frequency, notes2, checked,
 	                   latitude, longitude, custRecNotes, techNotes, basePressure, 
 	                   checkFC, checkTC, checkCC, checkPH, checkTA, checkBR, checkCH, checkCA, checkSA, checkBO,
 	                   checkTD, checkSI, checkPM, checkPO, checkNI, checkSL, checkCO, checkIR, checkHA, checkTP, 
 	                   tabSetting, billingterm, rate,
 	                   includeFixedPrice, includeMaint, includeMaintPrice, includeSupplies, includeSuppliesPrice, 
 	                   includeSuppliesCost,
 	                   orp, gpm, checkORP, checkGPM, checkFP, checkCHL, checkPRH, workStop, mScreenedIn, mVacuum, 
 	                   filterType );
        	}
        	else {
        		long id = mDbHelper.createLocation(mLookupKey, location, contact, account, status, group, type, technician,
                    address1, address2, city, state, zip, phone, cell, work, email, workEmail, ccEmail,  
                    emailUse, workEmailUse, ccEmailUse, notes, sanitizer, next_insp, next_insp_iso, lastInsp, lastInspISO, 
                    html, pooltype, units, width, length, depth1, depth2, gallons, extraGallons, frequency, notes2, 
                    checked, latitude, longitude, custRecNotes, techNotes, basePressure, 
                    checkFC, checkTC, checkCC, checkPH, checkTA, checkBR, checkCH, checkCA, checkSA, checkBO,
 	                checkTD, checkSI, checkPM, checkPO, checkNI, checkSL, checkCO, checkIR, checkHA, checkTP, 
 	                tabSetting, billingterm, rate,
 	                includeFixedPrice, includeMaint, includeMaintPrice, includeSupplies, includeSuppliesPrice, 
 	                includeSuppliesCost,
 	                orp, gpm, checkORP, checkGPM, checkFP, checkCHL, checkPRH, workStop, mScreenedIn, mVacuum, filterType );
                if (id > 0) {
                	mRowId = id;
                }
        	}

        	// The saved name becomes the default location both in preferences and in
        	// defaultLocation. The name-focus check and the back-key check skip the duplicate
        	// lookup for that name.
        	bSaved = true;
        	Log.w("Pool Pro", "file updated");
        	
            SharedPreferences.Editor edit = preferences.edit();
        	edit.putString("defaultLocation", location);
        	edit.commit();	
        	defaultLocation = location;
        	
        	addressBad = "Y";
			if (latitude != 0 & longitude != 0){
				addressBad="N";
			}
          	// Geocoding starts only when there is a connection, PoolPro.NOGPS is off and the full
          	// address differs from the one loaded. A new record loads an empty saveAddress, so any
          	// complete address is geocoded. One entry is queued with zero coordinates, and the
          	// calling thread then sleeps for one second after starting the task.
          	if(haveInternet(this) && !PoolPro.NOGPS){
           		values = new MyData(1);
           		saveAddress2 = getFullAddress(address1,  city,  state,  zip);
           		if (!saveAddress.equals(saveAddress2)){
       				values.addData(mRowId, location, saveAddress2, address1, city, state, zip, 0, 0);
           			myGC = new getGeocode();
           			myGC.execute(values);
           			try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
           		}
           	}
        }       
    }
    
    /**
     * Shown when confirm is pressed with an empty name; OK only closes the dialog.
     */
    private void showError(){
   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	builder.setTitle(R.string.locationSetup)
          	.setMessage(R.string.locationError)
          	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          		public void onClick(DialogInterface dialog, int id) {
   		           	} 
   		});
   		AlertDialog alert = builder.create();
   		alert.show();
   }
    
    /**
     * Shown when another row already uses this name; OK only closes the dialog.
     */
    private void showError2(){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.locationSetup)
           	.setMessage(R.string.dupLocation)
           	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
           		public void onClick(DialogInterface dialog, int id) {
    		           	} 
    		});
    		AlertDialog alert = builder.create();
    		alert.show();
    }
        
    /**
     * Rounds to two decimals and then truncates to an int, so 124.594 becomes 12459, then 124.59,
     * then 124.
     */
    private int round(float number){
    	float dec_places = 2;
    	return (int)(Math.round(number*Math.pow(10, dec_places))/Math.pow(10,dec_places));
    	}

    /**
     * Multiplies cubic meters by 1000, rounds to two decimals and truncates, so 124.594 gives
     * 124594.
     */
    private int to_litres(float number){
    	float dec_places = 2;
    	return (int)(Math.round(number*1000*Math.pow(10, dec_places))/Math.pow(10,dec_places));
    	}
    
    /**
     * Multiplies cubic meters by 219.97, rounds to two decimals and truncates, so 124.594 gives
     * about 27406.
     */
    private int to_imp_gallons(float number){
    	float dec_places = 2;
    	double d = Math.round(number*Math.pow(10, dec_places))/Math.pow(10,dec_places);
    	double dNumber = number * 219.97;
    	return (int)(Math.round(Math.pow(10, dec_places) * dNumber)/Math.pow(10,dec_places));
		}

    /**
     * Multiplies cubic meters by 264.17, rounds to two decimals and truncates, so 124.594 gives
     * roughly 32,900.
     */
    private int to_us_gallons(float number){
    	float dec_places = 2;
    	double d = Math.round(number*Math.pow(10, dec_places))/Math.pow(10,dec_places);
    	double dNumber = number * 264.17;
    	return (int)(Math.round(Math.pow(10, dec_places) * dNumber)/Math.pow(10,dec_places));
		}
    
    /**
     * Recomputes every volume and area figure from the form. It resets and re-parses frequency,
     * base pressure, dimensions, extra water, ORP and GPM, converts to meters unless the units are
     * metric, builds cubic meters, applies the round-pool divisor and writes the labels. Blank or
     * bad numbers count as 0, except ORP and GPM, which become -1.
     */
    private void calculate() {
    	int frequency2;
        String strExtraGallons;
    		width = 0;         // width of pool, feet or meters
    		length = 0;        // length of pool, feet or meters
    		depth1 = 0;        // depth of pool, feet or meters
    		depth2 = 0;        // depth of pool, feet or meters
			saveWidth = 0;
    		saveLength = 0;
    		saveDepth1 = 0;
    		saveDepth2 = 0;

    		gallons = 0;        // user has calculated or input gallons
    		extraGallons = 0;        // used for extraGallons Water
    		averageDepth = 0;
    		frequency = 0;
			basePressure = 0;      	
    		orp = 0;
    		gpm = 0;
   		
    		// Frequency and base pressure must be whole numbers; a decimal entry such as 7.5 fails
    		// Integer.parseInt and leaves them at 0.
    		try {
        		frequency2 = Integer.parseInt(mFrequency.getText().toString());
        		frequency = frequency2;
        	}
        	catch (Exception e){        		
        	}
    		try {
        		frequency2 = Integer.parseInt(mBasePressure.getText().toString());
        		basePressure = frequency2;
        	}
        	catch (Exception e){        		
        	}
        	try {
        		width = Float.parseFloat(mWidthText.getText().toString());
        	}
            catch (Exception e){        		
        	}
        	try {
        		length = Float.parseFloat(mLengthText.getText().toString());
            }
            catch (Exception e){
        	}
        	try {
        		depth1 = Float.parseFloat(mDepth1Text.getText().toString());
            }
            catch (Exception e){
        	}
        	try {
        		depth2 = Float.parseFloat(mDepth2Text.getText().toString());
            }
            catch (Exception e){
        	}
        	try {
        		averageDepth = (depth1+depth2)/2;
            }
            catch (Exception e){
        	}
        	// Extra water is parsed with the locale number format, so grouping separators such as
        	// in 1,500 are accepted.
        	try {
        		strExtraGallons = mExtraWater.getText().toString();
        		extraGallons = numFormat.parse(strExtraGallons).floatValue();
            }
            catch (Exception e){
        		extraGallons = 0;
        	}
        	try {
        		orp = Float.parseFloat(mORP.getText().toString());
            }
            catch (Exception e){
            	orp=-1;
        	}
        	try {
        		gpm = Float.parseFloat(mGPM.getText().toString());
            }
               catch (Exception e){
            	gpm=-1;
        	}
        	
        	// Non-metric entries are kept in saveWidth to saveDepth2 and scaled by 0.3048 to
        	// meters, and the average depth is recomputed from the scaled depths. For example, 20
        	// × 40 ft with depths 3 and 8 becomes 6.096 × 12.192 m with an average depth of 1.6764
        	// m, about 124.6 cubic meters.
        	if (!unitsPreference.equals(METRIC_UNITS)){
        		saveWidth = width;
        		saveLength = length;
        		saveDepth1 = depth1;
        		saveDepth2 = depth2;
    			width = (float) (width * 0.3048);
    			length = (float) (length * 0.3048);
    			depth1 = (float) (depth1 * 0.3048);
    			depth2 = (float) (depth2 * 0.3048);
        		averageDepth = (depth1+depth2)/2;
    		}
               	
			// If any dimension is missing, CubicMeters is left as it was, which keeps a volume
			// seeded from typed or stored gallons.
			if (width > 0 && length > 0 && averageDepth > 0)
			{
			CubicMeters = width * length * averageDepth;
			}
			
			// Extra water is added in the user's units: liters (.001 m3), US gallons
			// (.00378541178 m3) or imperial gallons (.00454609188 m3).
			if (extraGallons > 0){
				if (unitsPreference.equals(METRIC_UNITS)){
					CubicMeters = (float) (CubicMeters + (extraGallons * .001));
				}
				if (unitsPreference.equals(US_UNITS)){
					CubicMeters = (float) (CubicMeters + (extraGallons * .00378541178));
				}
				if (unitsPreference.equals(IMPERIAL_UNITS)){
					CubicMeters = (float) (CubicMeters + (extraGallons * .00454609188));
				}
			}
							
			// Cubic feet and square feet come from the metric values. The 124.6 cubic-meter
			// example gives about 4400 cubic feet, and its 74.3 square meters about 800 square
			// feet.
			CubicFeet = (float) (CubicMeters * 35.3146667);
			SqrMeters = width * length;
			SqrFeet = (float) (SqrMeters * 10.7639104);
			
            intCubicMeters = round(CubicMeters);
            intSqrMeters = round(SqrMeters);
            intCubicFeet = round(CubicFeet);
            intSqrFeet = round(SqrFeet);
            
            // For a round pool, the four rounded figures and the float volumes are divided by
            // 1.27, so the 4400 cubic-foot example shows about 3464.
            if (rbPoolRound.isChecked()) {
            	multiplier = 1.27;             // needs to be measured more exactly if possible
            	intCubicMeters = (int)(intCubicMeters/ multiplier);
            	intSqrMeters = (int)(intSqrMeters/ multiplier);
            	intCubicFeet = (int)(intCubicFeet/ multiplier);
            	intSqrFeet = (int)(intSqrFeet/ multiplier);
            	CubicMeters = (float)(CubicMeters/ multiplier);
            	CubicFeet = (float)(CubicFeet/ multiplier);
            	SqrMeters = (float)(SqrMeters/ multiplier);
            	SqrMeters = (float)(SqrMeters/ multiplier);
              }
          
            // a gallons value entered by the user takes precedence over the calculated one
            if(saveGallons != 0){
            	intUSGallons = (int)saveGallons;
            }
            else {
            	// Without an override, the US figure comes from cubic meters after the round-pool
            	// divisor. Liters and imperial gallons always come from cubic meters, so they
            	// follow a typed gallons value only through the CubicMeters it seeded.
            	intUSGallons = to_us_gallons(CubicMeters);
            }
            intLiters = to_litres(CubicMeters);
            intImpGallons = to_imp_gallons(CubicMeters);
            
            // The labels are filled only when the US figure is positive; otherwise all seven are
            // cleared. Extra water is rewritten in locale format only when it is non-zero.
            if (intUSGallons > 0){
                java.text.NumberFormat nf1 =  java.text.NumberFormat.getInstance();
                String stringUSGallons = nf1.format(intUSGallons);
            	String stringExtraGallons = nf1.format(extraGallons);
            	String stringImpGallons = nf1.format(intImpGallons);
            	String stringLiters = nf1.format(intLiters);
            	String stringCubicMeters = nf1.format(intCubicMeters);
            	String stringCubicFeet = nf1.format(intCubicFeet);
            	String stringSqrMeters = nf1.format(intSqrMeters);
            	String stringSqrFeet = nf1.format(intSqrFeet);

            	mTextGallons.setText(stringUSGallons);
            	if(extraGallons!=0){
            		mExtraWater.setText(stringExtraGallons);
            	}
            	mTextImpGallons.setText(stringImpGallons);
            	mTextLiters.setText(stringLiters);
            	mTextCubicMeters.setText(stringCubicMeters);
            	mTextCubicFeet.setText(stringCubicFeet);
            	mTextSqrFeet.setText(stringSqrFeet);
            	mTextSqrMeters.setText(stringSqrMeters);

            }
            else {
            	mTextGallons.setText("");
            	mTextImpGallons.setText("");
            	mTextLiters.setText("");
            	mTextCubicMeters.setText("");
            	mTextCubicFeet.setText("");
            	mTextSqrFeet.setText("");
            	mTextSqrMeters.setText("");
            }
        }
    
    /**
     * Reports whether the active network is connected; having no active network counts as offline.
     */
    public static boolean haveInternet(Context ctx) {
        
    	NetworkInfo info = ((ConnectivityManager) ctx
            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null) { 
            return false;
        }
        return info.isConnected();
    }
  	  
  	/**
  	 * Sets all twenty-five option boxes to the value of check, so true ticks them all and false
  	 * clears them all.
  	 */
  	public void unCheckAll(Boolean check){
  		  
  		mCheckFC.setChecked(check);
  		mCheckTC.setChecked(check);
  		mCheckCC.setChecked(check);
  		mCheckPH.setChecked(check);
  		mCheckTA.setChecked(check);
  		mCheckBR.setChecked(check);
  		mCheckCH.setChecked(check);
  		mCheckCA.setChecked(check);
  		mCheckSA.setChecked(check);
  		mCheckBO.setChecked(check);
  		mCheckTD.setChecked(check);
  		mCheckSI.setChecked(check);
  		mCheckPM.setChecked(check);
  		mCheckPO.setChecked(check);
  		mCheckNI.setChecked(check);
  		mCheckSL.setChecked(check);
  		mCheckCO.setChecked(check);
  		mCheckIR.setChecked(check);
  		mCheckHA.setChecked(check);
  		mCheckTP.setChecked(check);
  		mCheckORP.setChecked(check);
  		mCheckGPM.setChecked(check);
  		mCheckFP.setChecked(check);
  		mCheckCHL.setChecked(check);
  		mCheckPRH.setChecked(check);
  	}

  	/**
  	 * Trims street, city, state and zip and joins them with single spaces. Null parts count as
  	 * empty, and an empty street, city or state gives an empty string, so every incomplete address
  	 * yields the same empty value. An empty zip leaves a trailing space.
  	 */
  	private String getFullAddress(String address1, String city, String state, String zip){
		String myAddress="";
		
		if (address1 == null) address1 = "";
		if (city == null) city = "";
		if (state == null) state = "";
		if (zip == null) zip = "";
		
		if (address1.equals("") || city.equals("") || state.equals("")){
		} else {
			myAddress = address1.trim() + " " + city.trim() + " " + state.trim() + " " + zip.trim();
		}
	return myAddress;		
	} 
  	
	/**
	 * Builds a dialog whose OK button cancels it.
	 */
	private void showCommaError(){
	   	AlertDialog.Builder builder = new AlertDialog.Builder(LocationEdit.this);
	   	builder.setTitle(R.string.commaError)
	          	.setMessage(R.string.noComma)
	          	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	          		public void onClick(DialogInterface dialog, int id) {
	  		               dialog.cancel();
				           } 
				});
				AlertDialog alert = builder.create();
				alert.show();
		}
	
	/**
	 * Parallel arrays of fixed capacity holding the addresses to geocode and their coordinates. x
	 * counts the filled slots; addData writes at x and then advances it, so adding more entries
	 * than the capacity throws ArrayIndexOutOfBoundsException.
	 */
	private class MyData  {
		     int x=0;
		     private Long[] id;
		     private String[] location;
		     private String[] addresses;
		     private String[] street;
		     private String[] city;
		     private String[] state;
		     private String[] zip;
		     private Double[] lat;
		     private Double[] lon;
		     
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
		     
		     public void addData(long id, String l, String a, String street, String city, String state, String zip, double la, double lo) {
		    	 this.id[x] = id;
		    	 this.location[x] = l;
		         this.addresses[x] = a;
		         this.street[x] = street;
		         this.city[x] = city;
		         this.state[x] = state;
		         this.zip[x] = zip;
		         this.lat[x] = la;
		         this.lon[x] = lo;
		         x++;
		      } 	     
		     
		     /**
		      * Overwrites the coordinates of slot i in place; the geocoder uses it to record each
		      * result.
		      */
		     public void update(int i, double la, double lo){
		    	 this.lat[i]=la;
		    	 this.lon[i]=lo;
		     }
		     
		     /**
		      * The getters return the arrays held by this object, so the background step and
		      * onPostExecute read the same data.
		      */
		     public Long[] getId() {
		    	 return this.id;
		      }
		     
		     public int getX() {
		    	 return this.x;
		      }
		     
		      public String[] getAddresses() {
		         return this.addresses;
		      }
		      
		      public Double[] getLat() {
		         return this.lat;
		      }

		      public Double[] getLon() {
		         return this.lon;
		      }	      
		   }
		
  	
  	  /**
  	   * Looks up coordinates off the UI thread and writes them to the database when done. The
  	   * progress dialog shows from onPreExecute until onPostExecute or onCancelled dismisses it.
  	   */
  	  private class getGeocode extends AsyncTask<MyData, Void, MyData> {
  		     private final ProgressDialog dialog = new ProgressDialog(LocationEdit.this);

  		     // can use UI thread here
			protected void onPreExecute() {
  		        this.dialog.setMessage(getString(R.string.geocode));
  		        this.dialog.show();
  		     }

  		     // automatically done on worker thread (separate from UI thread)
  		         protected MyData doInBackground(MyData... args) {
  		     	
  		     	Double la = 0.0;
  		     	Double lo = 0.0;
  		    	Geocoder coder;
  		    	// Only the first MyData argument is used. Each address gets up to six
  		    	// getFromLocationName attempts asking for up to five matches. The first non-null
  		    	// match fills the next slot and stops the attempts; exceptions are printed and the
  		    	// next attempt follows. A cancelled task returns null.
  		    	int count = args.length;
  		    	coder = new Geocoder(LocationEdit.this);
  		    	String[] ss = new String[count];
  		    	MyData returnData = args[0];
  		    	String[] gAddresses = returnData.getAddresses();
  		    	int x = 0;
  		    	for (String myAddress : gAddresses) {
  		    		for (int i=0; i <= 5; i++){  // try up to six times to get a geo location  		    			
  		    			if (isCancelled()) {
  		    				return null;
  		    			}
	 		    		 try {
  		    			     List<Address> address = coder.getFromLocationName(myAddress,5);
  		                     if (address == null || address.size() == 0){
							 }
	 		                	 
  		                 	else {
  		                  		Address geoLocation = address.get(0);
  		                  		if (geoLocation != null) {
  		                  			la = geoLocation.getLatitude();
  		                  			lo = geoLocation.getLongitude();
  		                  			returnData.update(x,la,lo);
  		                  			x++;
  		                  			break;
  		                  		}
  		                  	}
	 			    	}
 			     	  	 catch(Exception e) {
 			     	  		 e.printStackTrace();
 			         	}
  		    		}  // for int i
 			     	  	
  		    		if (isCancelled()) {
  		    			return null;
  		    		}
  		    		
		     	} // for loop - go to next address
  		       return returnData;
  		     } // end doInBackground method

  		     // can use UI thread here
  		 @SuppressWarnings("boxing")
		protected void onPostExecute(final MyData geoData) {
  		     	if (!isCancelled()){
  		     		int j=0;
  		     		int i=0;
  		     		Long[] id = new Long[10];
  		     		Double[] la = null;
  		     		Double[] lo = null;
  		     		Double xla=0.0;
  		     		Double xlo=0.0;
  		     		Double mla=0.0;
  		     		Double mlo=0.0;
  		     		id[0]=0L;
  		     		// The screen may have closed, and its helper with it, before the geocoder answered,
  		     		// so the task writes through a helper of its own.
  		     		LocationsDbAdapter db = new LocationsDbAdapter(LocationEdit.this, "data").open();
  		     		try {
  		     			j=geoData.getX();
  		     			id=geoData.getId();
  		     			la=geoData.getLat();
  		     			lo=geoData.getLon();
  		     			for (i=0; i<j; i++){
  		     				db.updateLocationLatitude(id[i], la[i], lo[i]);
  		     			}
  		     		} catch (Exception e1) {
						e1.printStackTrace();
					}
  		     		
  		     		if (j > 0){
  		     			try {
  		     				i = j - 1;
  		     				xla = la[i];
  		     				xlo = lo[j - 1];
  		     				if (xla == 0){
  		     					String temp = mLatitude.getText().toString();
  		     					if (!temp.equals("")){
  		     						xla = Double.valueOf(temp);
  		     					}
  		     					temp = mLongitude.getText().toString();
  		     					if (!temp.equals("")){
  		     						xlo = Double.valueOf(temp);
  		     					}
  		     				}
  		     				if (xla !=0 && xlo !=0){
  		     					db.updateLocationLatitude(id[0], xla, xlo);
  		     				}
  		     			}
  		     			catch (Exception e2) {
						e2.printStackTrace();
  		     			}
  		     		}
  		     		db.close();
  		     		try {
						if (dialog != null && dialog.isShowing()){
						    dialog.dismiss();
						} 
					} catch (Exception e) {
					}
  		     	}
  		     }

  		     /**
  		      * Dismisses the progress dialog when the task is cancelled, ignoring any exception
  		      * thrown while doing so.
  		      */
  		     @Override
  		     @SuppressWarnings("deprecation")
			protected void onCancelled() {
  		     	super.onCancelled();
  		     	try{
  		     		if (dialog != null && dialog.isShowing()){
  		     			dialog.dismiss();
  		     		}
  		     	}
  		     	catch (Exception e){
  		     		
  		     	}
  		     }
  		 }	
  	
}
