/*
 * Builds the export options screen and launches an export. It reads stored "T"/"F" preference
 * strings to set the checkboxes and radio buttons, and commits each change straight back to shared
 * preferences. The start and end dates are held as Date fields, copied into
 * year/month/day/hour/minute fields that the two date-picker dialogs read and write. They travel
 * as "yyyy-MM-dd HH:mm" strings to preferences and to ExportSelect. getFilters turns stored filter
 * preferences into a where clause with "?" placeholders plus a display text. A RESULT_OK from an
 * export activity finishes this screen, while one from Filter rebuilds the clause.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Export extends Activity {
	Button btnStartDate, btnEndDate, btnExportHistory, btnExportCustomers,
			btnExportPPM;
	/**
	 * The unsuffixed year, month, day, hour and minute fields hold the start date's parts, and the
	 * fields ending in 2 hold the end date's. setDate and setDate2 fill them from a Date, and the
	 * dialog callbacks overwrite the year, month and day. Month is zero-based, as Calendar.MONTH
	 * and DatePicker both use it.
	 */
	private int year;
	private int year2;
	private int month;
	private int month2;
	private int day;
	private int day2;
	private int hour;
	private int hour2;
	private int minute;
	private int minute2;
	private String strDate;
	Date myDate, myDate2;
	SharedPreferences preferences, preferences2;
	/**
	 * One editor shared by every listener and by saveState; each put is followed by its own
	 * commit, so every change is written at once.
	 */
	SharedPreferences.Editor edit;
	private CheckBox mCheckBox, mCheckOtherSettings, mNoActivity,
			chkIncludeFixedPrice, chkIncludeMaint, chkIncludeMaintPrice,
			chkIncludeSupplies, chkIncludeSuppliesPrice,
			chkIncludeSuppliesCost;
	private TextView mFilter;
	private RadioButton radioCustomer, radioOverRide;
	/**
	 * Each include string mirrors the preference key of the same name and holds "T" or "F".
	 */
	private String includeChemicals, includeOtherTests, includeNoActivity,
			includeFixedPrice, includeMaint, includeMaintPrice,
			includeSupplies, includeSuppliesPrice, includeSuppliesCost,
			useCustomer, prefStartDate, prefEndDate;
	String startDate, startDateAlpha, endDate, endDateAlpha;
	String group, type, technician, status, billingterm;
	private Calendar cal, cal2;
	private String myCaller;
	private Boolean boolIncludeChemical, gotFilters;
	private final Calendar now = Calendar.getInstance();
	/**
	 * This is evaluated when the screen is made, so every "today" default in this activity is the
	 * moment the screen opens.
	 */
	private final Date todaysDate = now.getTime();
	/**
	 * Dialog ids that tell the start and end pickers apart in onCreateDialog and onPrepareDialog.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int DATE_DIALOG_ID_2 = 2;
	/**
	 * Request codes matched in onActivityResult; the first three mark an export started from this
	 * screen, the last the Filter screen.
	 */
	private static final int ACTIVITY_EXPORT_HISTORY = 1;
	private static final int ACTIVITY_EXPORT_CUSTOMER = 2;
	private static final int ACTIVITY_EXPORT_PPM = 3;
	private static final int ACTIVITY_FILTER = 4;
	private static final String START_DATE = "start_date";
	private static final String END_DATE = "end_date";
	private static final String MY_FILTER = "my_filter";
	private static final String CALLER_EXPORT_HISTORY = "CALLER_EXPORT_HISTORY";
	private static final String CALLER_EXPORT_CUSTOMER = "CALLER_EXPORT_CUSTOMER";
	private static final String CALLER_EXPORT_PPM = "CALLER_EXPORT_PPM";
	private static final String CALLER_NAME = "CALLER";
	/**
	 * Where clause built by getFilters and sent as the "my_filter" extra; empty means no
	 * filtering.
	 */
	private String myFilter = "";
	private LocationsDbAdapter mDbHelper;
	private ChemicalsDbAdapter mDbHelper2;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.export);

		// Both adapters are opened on the same "data" name here and closed in onDestroy.
		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		mDbHelper2 = new ChemicalsDbAdapter(this,
				"data");
		mDbHelper2.open();

		// Get preferences
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		edit = preferences.edit();

		strDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
				todaysDate);

		mCheckBox = (CheckBox) findViewById(R.id.includeChemicalTest);
		mCheckOtherSettings = (CheckBox) findViewById(R.id.includeOtherTest);
		mFilter = (TextView) findViewById(R.id.filter);
		// Price and supplies checkboxes and preferences
		chkIncludeFixedPrice = (CheckBox) findViewById(R.id.checkBoxIncludeFixedPrice);
		chkIncludeMaint = (CheckBox) findViewById(R.id.checkBoxMaint);
		chkIncludeMaintPrice = (CheckBox) findViewById(R.id.checkBoxMaintPrice);
		chkIncludeSupplies = (CheckBox) findViewById(R.id.checkBoxSupplies);
		chkIncludeSuppliesPrice = (CheckBox) findViewById(R.id.checkBoxSuppPrice);
		chkIncludeSuppliesCost = (CheckBox) findViewById(R.id.checkBoxSuppCost);

		radioCustomer = (RadioButton) findViewById(R.id.radioCustomer);
		radioOverRide = (RadioButton) findViewById(R.id.radioOverRide);

		// All six start unchecked and are set below only when the stored value is exactly "T", so
		// any other stored value leaves them clear.
		chkIncludeFixedPrice.setChecked(false);
		chkIncludeMaint.setChecked(false);
		chkIncludeMaintPrice.setChecked(false);
		chkIncludeSupplies.setChecked(false);
		chkIncludeSuppliesPrice.setChecked(false);
		chkIncludeSuppliesCost.setChecked(false);
		includeChemicals = preferences.getString("includeChemicals", "F");
		includeOtherTests = preferences.getString("includeOtherTests", "F");
		includeFixedPrice = preferences.getString("includeFixedPrice", "F");
		includeMaint = preferences.getString("includeMaint", "F");
		includeMaintPrice = preferences.getString("includeMaintPrice", "F");
		includeSupplies = preferences.getString("includeSupplies", "F");
		includeSuppliesPrice = preferences.getString("includeSuppliesPrice",
				"F");
		includeSuppliesCost = preferences.getString("includeSuppliesCost", "F");

		// These hold the dates of the last history export. Both are parsed only when a start date
		// is stored; otherwise both stay today. A string that fails to parse also falls back to
		// today inside stringToDateISO.
		prefStartDate = preferences.getString("prefStartDate", "");
		prefEndDate = preferences.getString("prefEndDate", "");
		myDate = todaysDate;
		myDate2 = todaysDate;
		if (!prefStartDate.equals("")) {
			myDate = stringToDateISO(prefStartDate);
			myDate2 = stringToDateISO(prefEndDate);
		}
		startDateAlpha = dateToStringISO(myDate);
		endDateAlpha = dateToStringISO(myDate2);

		if (includeFixedPrice.equals("T"))
			chkIncludeFixedPrice.setChecked(true);
		if (includeMaint.equals("T"))
			chkIncludeMaint.setChecked(true);
		if (includeMaintPrice.equals("T"))
			chkIncludeMaintPrice.setChecked(true);
		if (includeSupplies.equals("T"))
			chkIncludeSupplies.setChecked(true);
		if (includeSuppliesPrice.equals("T"))
			chkIncludeSuppliesPrice.setChecked(true);
		if (includeSuppliesCost.equals("T"))
			chkIncludeSuppliesCost.setChecked(true);

		// "T" selects the customer option and disables the six price and supply checkboxes. Their
		// checked state is kept, so switching back to override shows the earlier choices.
		useCustomer = preferences.getString("useCustomer", "F");
		if (useCustomer.equals("T")) {
			radioCustomer.setChecked(true);
			// PP checkboxes
			chkIncludeFixedPrice.setEnabled(false);
			chkIncludeMaint.setEnabled(false);
			chkIncludeMaintPrice.setEnabled(false);
			chkIncludeSupplies.setEnabled(false);
			chkIncludeSuppliesPrice.setEnabled(false);
			chkIncludeSuppliesCost.setEnabled(false);
		} else {
			radioOverRide.setChecked(true);
		}

		// Each radio listener toggles the six checkboxes' enabled state and commits the matching
		// useCustomer value, so the choice holds the next time the screen opens.
		radioCustomer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// PP checkboxes
				chkIncludeFixedPrice.setEnabled(false);
				chkIncludeMaint.setEnabled(false);
				chkIncludeMaintPrice.setEnabled(false);
				chkIncludeSupplies.setEnabled(false);
				chkIncludeSuppliesPrice.setEnabled(false);
				chkIncludeSuppliesCost.setEnabled(false);

				useCustomer = "T";
				edit.putString("useCustomer", useCustomer).commit();
			}
		});

		radioOverRide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// PP checkboxes
				chkIncludeFixedPrice.setEnabled(true);
				chkIncludeMaint.setEnabled(true);
				chkIncludeMaintPrice.setEnabled(true);
				chkIncludeSupplies.setEnabled(true);
				chkIncludeSuppliesPrice.setEnabled(true);
				chkIncludeSuppliesCost.setEnabled(true);

				useCustomer = "F";
				edit.putString("useCustomer", useCustomer).commit();
			}
		});

		// Each checkbox listener maps the new checked state to "T" or "F" and commits it at once,
		// so the choice is stored even if the screen is left without going through saveState.
		chkIncludeFixedPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chkIncludeFixedPrice.isChecked()) {
					includeFixedPrice = "T";
				}
				if (!chkIncludeFixedPrice.isChecked()) {
					includeFixedPrice = "F";
				}
				edit.putString("includeFixedPrice", includeFixedPrice).commit();
			}
		});

		chkIncludeMaint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chkIncludeMaint.isChecked()) {
					includeMaint = "T";
				}
				if (!chkIncludeMaint.isChecked()) {
					includeMaint = "F";
				}
				edit.putString("includeMaint", includeMaint).commit();
			}
		});

		chkIncludeMaintPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chkIncludeMaintPrice.isChecked()) {
					includeMaintPrice = "T";
				}
				if (!chkIncludeMaintPrice.isChecked()) {
					includeMaintPrice = "F";
				}
				edit.putString("includeMaintPrice", includeMaintPrice).commit();
			}
		});

		chkIncludeSupplies.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chkIncludeSupplies.isChecked()) {
					includeSupplies = "T";
				}
				if (!chkIncludeSupplies.isChecked()) {
					includeSupplies = "F";
				}
				edit.putString("includeSupplies", includeSupplies).commit();
			}
		});

		chkIncludeSuppliesPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chkIncludeSuppliesPrice.isChecked()) {
					includeSuppliesPrice = "T";
				}
				if (!chkIncludeSuppliesPrice.isChecked()) {
					includeSuppliesPrice = "F";
				}
				edit.putString("includeSuppliesPrice", includeSuppliesPrice)
						.commit();
			}
		});

		chkIncludeSuppliesCost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (chkIncludeSuppliesCost.isChecked()) {
					includeSuppliesCost = "T";
				}
				if (!chkIncludeSuppliesCost.isChecked()) {
					includeSuppliesCost = "F";
				}
				edit.putString("includeSuppliesCost", includeSuppliesCost)
						.commit();
			}
		});


		// Get existing value and use settings
		mCheckBox.setChecked(true);
		// Here the box starts checked and only an exact "F" clears it. This is the reverse of the
		// price checkboxes, which are set only by an exact "T".
		if (includeChemicals.equals("F")) {
			mCheckBox.setChecked(false);
		}

		mCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCheckBox.isChecked()) {
					includeChemicals = "T";
				}
				if (!mCheckBox.isChecked()) {
					includeChemicals = "F";
				}
				edit.putString("includeChemicals", includeChemicals).commit();
			}
		});

		mCheckOtherSettings.setChecked(true);
		if (includeOtherTests.equals("F")) {
			mCheckOtherSettings.setChecked(false);
		}

		mCheckOtherSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mCheckOtherSettings.isChecked()) {
					includeOtherTests = "T";
				}
				if (!mCheckOtherSettings.isChecked()) {
					includeOtherTests = "F";
				}
				edit.putString("includeOtherTests", includeOtherTests).commit();
			}
		});

		// Get no-activity checkbox option
		mNoActivity = (CheckBox) findViewById(R.id.includeNoActivity);
		includeNoActivity = preferences.getString("includeNoActivity", "F");
		mNoActivity.setChecked(true);
		if (includeNoActivity.equals("F")) {
			mNoActivity.setChecked(false);
		}

		mNoActivity.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mNoActivity.isChecked()) {
					includeNoActivity = "T";
				}
				if (!mNoActivity.isChecked()) {
					includeNoActivity = "F";
				}
				edit.putString("includeNoActivity", includeNoActivity).commit();
			}
		});

		// capture our View elements
		btnStartDate = (Button) findViewById(R.id.startDate);
		// display the start and end dates on their buttons
		startDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
		// The label joins the localized caption and the medium-style date, formatted in the device
		// locale.
		btnStartDate.setText(getString(R.string.startDate) + ": " + startDate);
		btnStartDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeDate();
			}
		});

		btnEndDate = (Button) findViewById(R.id.endDate);
		endDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate2);
		btnEndDate.setText(getString(R.string.endDate) + ": " + endDate);
		btnEndDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeDate2();
			}
		});

		btnExportHistory = (Button) findViewById(R.id.export_history);
		btnExportHistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dates are rebuilt from myDate and myDate2 at click time, so any dialog
				// changes are included. They are stored as prefStartDate and prefEndDate for the
				// next opening, then passed to ExportSelect with the filter and caller tag.
				startDateAlpha = dateToStringISO(myDate);
				endDateAlpha = dateToStringISO(myDate2);

				edit.putString("prefStartDate", startDateAlpha).commit();
				edit.putString("prefEndDate", endDateAlpha).commit();

				Intent myIntent = new Intent(Export.this,
						ExportSelect.class);
				myIntent.putExtra("start_date_alpha", startDateAlpha);
				myIntent.putExtra("end_date_alpha", endDateAlpha);
				myIntent.putExtra(CALLER_NAME, CALLER_EXPORT_HISTORY);
				myIntent.putExtra("my_filter", myFilter);
				startActivityForResult(myIntent, ACTIVITY_EXPORT_HISTORY);
			}
		});

		// initialise the calendars from the selected dates
		cal = Calendar.getInstance();
		cal2 = Calendar.getInstance();
		setDate(myDate);
		setDate2(myDate2);
		myFilter = getFilters();

		// clear the selected flag on all locations
		mDbHelper.updateAllLocationSelected(0);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.export, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent myIntent;
		boolean returnVal = true;
		// Home returns to PoolPro with CLEAR_TOP, which removes activities above an existing
		// PoolPro instance. Filter is opened for a result, and unknown ids are left to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			myIntent = new Intent(this, PoolPro.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;

		case R.id.filter:
			myIntent = new Intent(this, Filter.class);
			startActivityForResult(myIntent, ACTIVITY_FILTER);
			break;

		// Opens a web page through a view intent, handled by whatever browser the device offers.
		case R.id.donate:
			Uri uri = Uri
					.parse("http://www.appmaker.example/p/donate.html");
			myIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(myIntent);
			break;

		default:
			returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK is acted on; a cancelled export or filter leaves this screen open and
		// unchanged.
		if (resultCode == RESULT_OK) {
			data.getExtras();
			switch (requestCode) {
			case ACTIVITY_EXPORT_HISTORY:
				finish();
				break;
			case ACTIVITY_EXPORT_CUSTOMER:
				finish();
				break;
			case ACTIVITY_EXPORT_PPM:
				finish();
				break;
			case ACTIVITY_FILTER:
				// Rebuilds the clause and the display text from preferences as they stand now.
				myFilter = getFilters();
				break;
			}
		}
	}

	/**
	 * The date fields are refreshed from myDate before showing, so onPrepareDialog puts the picker
	 * on the current start date.
	 */
	private void changeDate() {
		setDate(myDate);
		showDialog(DATE_DIALOG_ID);
	}

	private void changeDate2() {
		setDate2(myDate2);
		showDialog(DATE_DIALOG_ID_2);
	}

	/**
	 * Copies every part of the date, including hour and minute, which the picker callback keeps
	 * when it rebuilds myDate.
	 */
	private void setDate(Date newDate) {
		cal.setTime(newDate);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
	}

	private void setDate2(Date newDate) {
		cal2.setTime(newDate);
		year2 = cal2.get(Calendar.YEAR);
		month2 = cal2.get(Calendar.MONTH);
		day2 = cal2.get(Calendar.DAY_OF_MONTH);
		hour2 = cal2.get(Calendar.HOUR_OF_DAY);
		minute2 = cal2.get(Calendar.MINUTE);
	}

	// the datepicker callback
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}
	};

	// the datepicker callback
	private DatePickerDialog.OnDateSetListener dateListener2 = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			year2 = yr;
			month2 = monthOfYear;
			day2 = dayOfMonth;
			updateDate2();
		}
	};

	// create the start and end date picker dialogs
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, dateListener, year, month, day);
			break;
		case DATE_DIALOG_ID_2:
			dialog = new DatePickerDialog(this, dateListener2, year2, month2,
					day2);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog myDialog) {
		String dateAdded;
		DatePickerDialog dateDialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
					this.myDate);
			dateDialog = (DatePickerDialog) myDialog;
			dateDialog.updateDate(year, month, day);
			dateDialog.setTitle(dateAdded);
			break;
		case DATE_DIALOG_ID_2:
			dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
					this.myDate2);
			dateDialog = (DatePickerDialog) myDialog;
			dateDialog.updateDate(year2, month2, day2);
			dateDialog.setTitle(dateAdded);
			break;
		}
	}

	private void updateDate() {
		// The deprecated Date constructor counts years from 1900, so subtracting 1900 undoes that
		// offset. Month stays zero-based as the picker supplies it.
		this.myDate = new Date(year - 1900, month, day, hour, minute);
		startDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
				this.myDate);
		btnStartDate.setText(getString(R.string.startDate) + "\n" + startDate);
	}

	private void updateDate2() {
		// Same rebuild as updateDate, using the end-date fields and keeping their stored hour and
		// minute.
		this.myDate2 = new Date(year2 - 1900, month2, day2, hour2, minute2);
		endDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
				this.myDate2);
		btnEndDate.setText(getString(R.string.endDate) + "\n" + endDate);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of zero limits this to the first key-down event; holding the key does not
		// save again. The event still passes to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveState();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Rewrites the stored include values from the fields, committing each put separately.
	 */
	private void saveState() {
		edit.putString("includeFixedPrice", includeFixedPrice).commit();
		edit.putString("includeMaint", includeMaint).commit();
		edit.putString("includeMaintPrice", includeMaintPrice).commit();
		edit.putString("includeSupplies", includeSupplies).commit();
		edit.putString("includeSuppliesPrice", includeSuppliesPrice).commit();
		edit.putString("includeSuppliesCost", includeSuppliesCost).commit();
		edit.putString("includeChemicals", includeChemicals).commit();
		edit.putString("includeNoActivity", includeNoActivity).commit();
	}

	@Override
	protected void onResume() {
		Log.w("Pool Pro", "Export - onResume()");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.w("Pool Pro", "Export - onDestory");
		// Each adapter is closed only if present and open, then set to null so a second pass skips
		// it.
		if (mDbHelper != null && mDbHelper.isopen()) {
			mDbHelper.close();
			mDbHelper = null;
		}
		if (mDbHelper2 != null && mDbHelper2.isopen()) {
			mDbHelper2.close();
			mDbHelper2 = null;
		}
	}

	private String dateToStringISO(Date workDate) {
		// Convert date to string
		String myFormat = "yyyy-MM-dd HH:mm";
		// Locale.US keeps the digits and layout fixed whatever the device locale. stringToDateISO
		// parses the same pattern, so a round trip keeps minutes but drops seconds.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		return sdf.format(workDate);
	}

	/**
	 * Reads five filter preferences and, as side effects, stores them in the fields and writes the
	 * display text to mFilter. For example, with only group and technician set, the result is
	 * "cust_group = ? and technician = ? and location <> '#DEFAULT'".
	 */
	private String getFilters() {
		// This local shadows the field of the same name; onCreate and onActivityResult assign the
		// returned value to the field.
		String myFilter = "";
		String filterText = "";

		// read filter values from preferences
		group = preferences.getString("defaultGroup", "");
		type = preferences.getString("defaultType", "");
		technician = preferences.getString("defaultTech", "");
		billingterm = preferences.getString("defaultTerm", "");
		status = preferences.getString("status", "");

		// A value counts as a filter only when non-empty and different from the localized "all"
		// string.
		if (!group.equals("") && !group.equals(getString(R.string.all))) {
			myFilter = "cust_group = ? ";
			filterText = getString(R.string.group) + ": " + group;
		}

		if (!type.equals("") && !type.equals(getString(R.string.all))) {
			if (!myFilter.equals("")) {
				// Conditions are joined with " and "; the trim() calls keep single spaces between
				// clauses. For example, group and type give "cust_group = ? and type = ?".
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " type = ? ";
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n"
						+ getString(R.string.type) + ": " + type;
			} else {
				filterText = getString(R.string.type) + ": " + type;
			}
		}
		if (!technician.equals("")
				&& !technician.equals(getString(R.string.all))) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " technician = ? ";
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n"
						+ getString(R.string.technician) + ": " + technician;
			} else {
				filterText = getString(R.string.technician) + ": " + technician;
			}
		}
		if (!billingterm.equals("")
				&& !billingterm.equals(getString(R.string.all))) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " billingterm = ? ";
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n"
						+ getString(R.string.billingOptions) + ": "
						+ billingterm;
			} else {
				filterText = getString(R.string.billingOptions) + ": "
						+ billingterm;
			}
		}

		// Unlike the others, any non-empty status adds a clause, even one equal to "all". The
		// display text then always shows the localized active label rather than the stored value.
		if (!status.equals("")) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			// Like the clauses above, this leaves a "?" placeholder rather than the value, so whoever
			// runs the returned filter binds one argument for each, in this order.
			myFilter = myFilter.trim() + " status = ? ";
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n"
						+ getString(R.string.status) + ": "
						+ getString(R.string.active);
			} else {
				filterText = getString(R.string.status) + ": "
						+ getString(R.string.active);
			}
		}

		// Filter out default
		if (!myFilter.equals("")) {
			myFilter = myFilter.trim()
					+ " and location <> '#DEFAULT'";
		}

		// With no filter chosen, the label shows the all-customers text.
		if (filterText.equals(""))
			filterText = getString(R.string.allCustomers);
		mFilter.setText(filterText);

		return myFilter;
	}

	private Date stringToDateISO(String myStringDate) {
		String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		// Starts as today so a failed parse, including an empty string, returns the screen's
		// opening date instead of null.
		Date newDate = todaysDate;

		try {
			newDate = sdf.parse(myStringDate);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return newDate;
	}

}
