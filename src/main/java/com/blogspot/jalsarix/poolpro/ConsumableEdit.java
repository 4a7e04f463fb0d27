/*
 * Lets the user create or edit one maintenance item of a location: its name, the date it was done,
 * the next due date, and an optional reminder whose text is scheduled as an alarm. The
 * maintenance, next and reminder date-times each live in a parallel group of fields: a Calendar,
 * year-to-minute parts, a display string and a "yyyy-MM-dd HH:mm" string. Picker callbacks set the
 * parts, and updateDate, updateDate2 and updateDate3 rebuild the strings from them.
 * populateFields, run on each resume, loads the stored row or builds defaults from the location's
 * inspection frequency. saveState inserts or updates the row, then sets or cancels the item's
 * alarm.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConsumableEdit extends Activity {
	private EditText mMaintItem; // global so can be used by onKeyDown
	private Button confirmButton;
	private Button cancelButton;
	private Button mSetMaintDate;
	private Button mSetNextDate;
	private Button mSetReminder;
	private CheckBox mCheckBoxReminder;
	private EditText mEditReminder;
	private ChemicalsDbAdapter mDbHelper;
	private LocationsDbAdapter mDbHelper2;
	/**
	 * Row being edited; null or 0 means no row exists yet, and saveState replaces it with the id
	 * createMaint returns so later saves update that row instead of inserting again.
	 */
	private Long mRowId;
	/**
	 * Passed to createMaint as the owner of a new row and forwarded as an extra in the reminder
	 * alarm.
	 */
	private Long mLocationRowId;
	private Cursor consumables;
	/**
	 * Set by the cancel button so onPause skips saving; onResume clears it again.
	 */
	private boolean bCancel = false;
	/**
	 * True once saveState has written the row; populateFields clears it for a stored row, so the
	 * pause after every resume saves again.
	 */
	private Boolean bSaved = false;
	private static final String CURRENT_LOC = "CURRENT_LOC";
	private String myItem = "";
	private String myEditReminder;
	/**
	 * 1 when the reminder box is ticked, 0 otherwise; written to the row's reminder column.
	 */
	private int mReminder;
	private Cursor locationsCursor;
	/**
	 * Days between the maintenance date and the default next date of a new item; stays 0 when the
	 * location is not found or its inspFrequency is "-1".
	 */
	private int frequency;
	private Date checkDate;
	/**
	 * Captured once when the class loads. It is only what stringToDateISO returns for text that
	 * does not parse; the "reminder in the past" checks compare against the moment of the tap.
	 */
	private static final Calendar now = Calendar.getInstance();
	private static final Date todaysDate = now.getTime();

	int MY_NOTIFICATION_ID;
	String currentLocation;
	SharedPreferences preferences;
	NotificationManager mNotificationManager;
	
	// Dialog ids for the date and time pickers
	private static final int NEXT_DATE_DIALOG_ID = 2;
	private static final int REMINDER_DATE_DIALOG_ID = 3;
	private static final int MAINT_DATE_DIALOG_ID = 1;
	private static final int REMINDER_TIME_DIALOG_ID = 4;

	Long myLong;
	/**
	 * The row id narrowed to int, used as the PendingIntent request code so each item has its own
	 * alarm slot.
	 */
	int requestCode;
	long myAlarmTime, myMaintTime;
	
	/**
	 * Maintenance group: updateDate rebuilds maintDate, maintDateISO and cal from the
	 * year-to-minute parts below.
	 */
	private Calendar cal;
	private Date myDate;
	private String maintDate;
	private String maintDateISO;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;

	/**
	 * Next-date group; cal2's time becomes the my_time extra of the reminder alarm.
	 */
	private Calendar cal2;
	private Date myDate2;
	private String nextDate;
	private String nextDateISO;
	private int year2;
	private int month2;
	private int day2;
	private int hour2;
	private int minute2;

	/**
	 * Reminder group; cal3's time is the moment the alarm fires.
	 */
	private Calendar cal3;
	private Date myDate3;
	private String reminderDate;
	private String reminderDateISO;
	private int year3;
	private int month3;
	private int day3;
	private int hour3;
	private int minute3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both adapters open the same "data" database; onDestroy closes them.
		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		mDbHelper2 = new LocationsDbAdapter(this, "data");
		mDbHelper2.open();

	    setContentView(R.layout.consumable_edit);
	    if (PoolPro.freeVersion) {
	        AdView adView = (AdView)this.findViewById(R.id.consumable_edit_adView);
	        AdRequest myRequest = new AdRequest();
	        adView.loadAd(myRequest);
	    }

		// Put in default values for preferences in case the user has never opened the preference screen
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Saved state wins over the launching intent, so a recreated activity keeps a row id
		// assigned by an earlier insert rather than the intent's original value.
		mRowId = (savedInstanceState == null) ? null :
			(Long) savedInstanceState.getSerializable("_id");
		currentLocation = (savedInstanceState == null) ? null :
			(String) savedInstanceState.getSerializable(CURRENT_LOC);
		mLocationRowId = (savedInstanceState == null) ? null :
			(Long) savedInstanceState.getSerializable("parent_id");
		if (mRowId == null) {
			Bundle extras = getIntent().getExtras();
			// getLong yields 0 when the extra is absent, which populateFields and saveState treat
			// as a new item.
			mRowId = extras != null ? extras.getLong("_id")
					: null;
			mLocationRowId = extras != null ? extras.getLong("parent_id")
					: null;
			currentLocation = extras !=null ? extras.getString(CURRENT_LOC)
					: null;
		}
		setLocation();
	    // Get the current frequency for maintenance
	    locationsCursor = mDbHelper2.fetchThisLocation(currentLocation);
        startManagingCursor(locationsCursor);
        if (locationsCursor.getCount() != 0) {
        	// The column is compared as text so the "-1" marker for no frequency leaves frequency
        	// at 0.
        	if (!locationsCursor.getString(locationsCursor.getColumnIndexOrThrow("inspFrequency")).equals("-1")) {
        		frequency = locationsCursor.getInt(locationsCursor.getColumnIndexOrThrow("inspFrequency"));
        	}
        }

		mMaintItem = (EditText) findViewById(R.id.editMaintItem);
		confirmButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
		mSetMaintDate = (Button) findViewById(R.id.setMaintDate);
		mSetNextDate = (Button) findViewById(R.id.setNextDate);
		mSetReminder = (Button) findViewById(R.id.setReminder);
		mCheckBoxReminder = (CheckBox) findViewById(R.id.checkBoxReminder);
		mEditReminder = (EditText) findViewById(R.id.editReminder);

		// Get the current date and time for date entry and initialize default values
		// These will later be populated with the date from the database
	    cal = Calendar.getInstance();
	    // All three groups start at the current date and time; a new item keeps these for its
	    // maintenance date, and populateFields overwrites them for a stored row.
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
	    cal3 = Calendar.getInstance();
	    year3 = cal3.get(Calendar.YEAR);
	    month3 = cal3.get(Calendar.MONTH);
	    day3 = cal3.get(Calendar.DAY_OF_MONTH);
	    hour3 = cal3.get(Calendar.HOUR_OF_DAY);
	    minute3 = cal3.get(Calendar.MINUTE);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
		        // Checks run in order: blank name, then, if the reminder is ticked, a past
		        // reminder time, then blank reminder text; each failure shows an alert and keeps
		        // the screen open without saving.
		        myItem = mMaintItem.getText().toString();
		        // Get rid of any whitespace
		        myItem = myItem.trim();
		        if (myItem.equals("")) {
					CharSequence text = getText(R.string.itemNotBlank);
					showError((String) text);
		            return;
				}
		        if (mCheckBoxReminder.isChecked()) {
		        	// A checked reminder must be later than now and must carry non-blank
		        	// text before anything is saved.
		        	checkDate = stringToDateISO(reminderDateISO); 
		        	if (checkDate.before(new Date())) {
		        		CharSequence text = getText(R.string.dateLessThan);
		        		showError((String) text);
		        		return;
		        	}
		        	myEditReminder = mEditReminder.getText().toString();
			        // Get rid of any whitespace
		        	myEditReminder = myEditReminder.trim();
		            if (myEditReminder.equals("")) {
		    			CharSequence text = getText(R.string.itemNotBlank);
		    			showError((String) text);
		                return;
		    		}
		        }
				// saveState sets bSaved, so the onPause that follows finish does not write the row
				// a second time.
				saveState();
		        setResult(RESULT_OK);
		        finish();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Reports CANCELED with the row id to the caller; bCancel then stops onPause from
				// saving, so edits since the last save are dropped.
				Bundle bundle = new Bundle();
				bundle.putBoolean("CANCELED", true);
				bundle.putLong("_id", mRowId);
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
		        setResult(RESULT_OK, mIntent);
		        bCancel = true;
				finish();
			}
		});

		mSetMaintDate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				changeMaintDate(mRowId);
			}
		});
		mSetNextDate.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				changeNextDate(mRowId);
			}
		});
		mSetReminder.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Both pickers are requested, time first and then date; each callback runs
				// updateDate3 on its own.
				changeReminderTime(mRowId);
				changeReminderDate(mRowId);
			}
		});
		mCheckBoxReminder.setOnClickListener(new Button.OnClickListener() {
			// Refreshes the reminder button label and mReminder to match the new tick state.
			public void onClick(View v) {
				updateDate3();
			}
		});

	}

	// date and time pickers
	@Override
	protected Dialog onCreateDialog(int id) {
		// A dialog restored after rotation can be built before onResume has run populateFields, so
		// the fields are loaded here first while maintDateISO is still unset.
		if (maintDateISO == null) {
			populateFields();
		}
	    Dialog mDialog = null;
	    // Each picker opens on its own group's parts; the time picker is given false, so it uses a
	    // 12-hour display.
	    switch (id) {
	    	case MAINT_DATE_DIALOG_ID:
	    		mDialog = new DatePickerDialog(this, dateListener, year, month,day);
	    		break;					
	    	case NEXT_DATE_DIALOG_ID:
	    		mDialog = new DatePickerDialog(this, dateListener2, year2, month2,day2);
	    		break;					
	    	case REMINDER_DATE_DIALOG_ID:
	    		mDialog = new DatePickerDialog(this, dateListener3, year3, month3,day3);
	    		break;					
	    	case REMINDER_TIME_DIALOG_ID:
	    		mDialog = new TimePickerDialog(this, timeListener3, hour3, minute3, false);
	    		break;
	    	
	    }
	    return mDialog;
	}

    // onPrepareDialog - called every time the dialog is used
	// the onCreateDialog is only called the first time a dialog is used and when returned from a rotation
    @Override
    protected void onPrepareDialog(int id, Dialog myDialog) {
            // Runs on every showing: resets the picker to the current parts and titles it with the
            // stored date read back from its ISO string.
            switch (id) {
            case MAINT_DATE_DIALOG_ID:
            		myDate = stringToDateISO(maintDateISO);
    				maintDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
                    ((DatePickerDialog) myDialog).updateDate(year, month, day);
                    ((DatePickerDialog) myDialog).setTitle(maintDate);
                    break;
            case NEXT_DATE_DIALOG_ID:
            		myDate2 = stringToDateISO(nextDateISO);
    				// maintDate is reused here for the next date's text; saveState rebuilds
    				// maintDate from maintDateISO before writing, so the stored text is
    				// unaffected.
    				maintDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate2);
            		((DatePickerDialog) myDialog).updateDate(year2, month2, day2);
                    ((DatePickerDialog) myDialog).setTitle(maintDate);
                    break;
            case REMINDER_DATE_DIALOG_ID:
            		myDate3 = stringToDateISO(reminderDateISO);
    				String dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate3);
            		((DatePickerDialog) myDialog).updateDate(year3, month3, day3);
                    ((DatePickerDialog) myDialog).setTitle(dateAdded);
                    break;
            case REMINDER_TIME_DIALOG_ID:
            		myDate3 = stringToDateISO(reminderDateISO);
    				String timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDate3);
            		((TimePickerDialog) myDialog).updateTime(hour3, minute3);
                    ((TimePickerDialog) myDialog).setTitle(timeStr);
                    break;
            }
    }

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
	    // Picker months are 0-based like Calendar.MONTH, so they are stored unchanged; hour and
	    // minute keep their previous values.
	    public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
	      year = yr;
	      month = monthOfYear;
	      day = dayOfMonth;
	      updateDate();
	    }
	};
	
	private void updateDate() {
		// The Date constructor takes the year minus 1900 and a 0-based month, so the picker's
		// four-digit year is offset before building it.
		myDate = new Date(year-1900, month, day, hour, minute);
		maintDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
        mSetMaintDate.setText(maintDate);
        maintDateISO = dateToStringISO(myDate);
        
        cal.setTime(myDate);
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener dateListener2 = new DatePickerDialog.OnDateSetListener() {
	    public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
		  year2 = yr;
	      month2 = monthOfYear;
	      day2 = dayOfMonth;
	      updateDate2();
	    }
	};

	private void updateDate2() {
		myDate2 = new Date(year2-1900, month2, day2, hour2, minute2);
		nextDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate2);
        mSetNextDate.setText(nextDate);
        nextDateISO = dateToStringISO(myDate2);
        
        cal2.setTime(myDate2);
        // Set the reminder date to the new next_date
        year3 = year2;
        month3 = month2;
        day3 = day2;
        hour3 = hour2;
        minute3 = minute2;
        // Because hour3 and minute3 were copied too, picking a next date also replaces the
        // reminder's time, e.g. a 09:00 reminder takes the next date's own time.
        updateDate3();
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener dateListener3 = new DatePickerDialog.OnDateSetListener() {
	    public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
		  year3 = yr;
	      month3 = monthOfYear;
	      day3 = dayOfMonth;
	      updateDate3();
	    }
	};

	private void updateDate3() {
		myDate3 = new Date(year3-1900, month3, day3, hour3, minute3);
		reminderDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT).format(myDate3);
        // Only the button label depends on the box; the ISO string and cal3 are updated either
        // way, so unticking keeps the chosen time for a later tick.
        if (mCheckBoxReminder.isChecked()) {
            mSetReminder.setText(reminderDate);
            mReminder = 1;
        } else {
        	mSetReminder.setText(getText(R.string.noReminder));
        	mReminder = 0;
        }
        reminderDateISO = dateToStringISO(myDate3);
        cal3.setTime(myDate3);
	}

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener timeListener3 = new TimePickerDialog.OnTimeSetListener() {
	    // Only the time changes; the reminder's day stays as last set.
	    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
			  hour3 = hourOfDay;
			  minute3 = minuteOfHour;
			  updateDate3();
	    }
	};

	/**
	 * Splits a Date into the maintenance group's parts so the picker and updateDate start from it.
	 */
	private void setDate(Date newDate) {
		cal.setTime(newDate);
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
	}

	/**
	 * Same split for the next-date group; setDate3 below does it for the reminder group.
	 */
	private void setDate2(Date newDate) {
		cal2.setTime(newDate);
		year2 = cal2.get(Calendar.YEAR);
		month2 = cal2.get(Calendar.MONTH);
		day2 = cal2.get(Calendar.DAY_OF_MONTH);
		hour2 = cal2.get(Calendar.HOUR_OF_DAY);
		minute2 = cal2.get(Calendar.MINUTE);
	}
	private void setDate3(Date newDate) {
		cal3.setTime(newDate);
		year3 = cal3.get(Calendar.YEAR);
		month3 = cal3.get(Calendar.MONTH);
		day3 = cal3.get(Calendar.DAY_OF_MONTH);
		hour3 = cal3.get(Calendar.HOUR_OF_DAY);
		minute3 = cal3.get(Calendar.MINUTE);
	}
	/**
	 * Moves the next and reminder groups to currentDate plus days, keeping the time of day; the
	 * local cal leaves the maintenance group alone, and Calendar.add rolls over month ends, e.g.
	 * 28 days after the 10th of a 30-day month lands on the 8th of the following month.
	 */
	private void addDays(Date currentDate, int days) {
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

		cal3.setTime(newDate);
		year3 = cal3.get(Calendar.YEAR);
		month3 = cal3.get(Calendar.MONTH);
		day3 = cal3.get(Calendar.DAY_OF_MONTH);
		hour3 = cal3.get(Calendar.HOUR_OF_DAY);
		minute3 = cal3.get(Calendar.MINUTE);
	}

	private void populateFields() {
		if (mRowId != null && mRowId != 0) {
			// Cleared so the next onPause writes this row again.
			bSaved = false;
			consumables = mDbHelper.fetchMaint(mRowId);
			startManagingCursor(consumables);
			mMaintItem.setText(consumables.getString(consumables.getColumnIndexOrThrow("item")));
			mEditReminder.setText(consumables.getString(consumables.getColumnIndexOrThrow("reminder_text")));
			mReminder = consumables.getInt(consumables.getColumnIndexOrThrow("reminder"));
			if (mReminder == 1) {
				mCheckBoxReminder.setChecked(true);
			} else {
				mCheckBoxReminder.setChecked(false);
			}

			maintDateISO = consumables.getString(consumables.getColumnIndexOrThrow("date_replaced_iso"));
    		myDate = stringToDateISO(maintDateISO);
			// Set the default maint values to the ones specified in the database
	    	setDate(myDate);
    		// The parts were just filled from the stored value, so updateDate rebuilds the label
    		// and ISO string from that value rather than from the current time.
    		updateDate();

    		nextDateISO = consumables.getString(consumables.getColumnIndexOrThrow("next_replace_iso"));
    		myDate = stringToDateISO(nextDateISO);
			// Set the default next values to the ones specified in the database
			setDate2(myDate);
			// updateDate2 copies the next date into the reminder group, so the stored reminder
			// must be loaded after it, as below, or it would be replaced by the next date.
			updateDate2();

			reminderDateISO = consumables.getString(consumables.getColumnIndexOrThrow("reminder_date_iso"));
    		myDate = stringToDateISO(reminderDateISO);
			// Set the default reminder values to the ones specified in the database
			setDate3(myDate);
			updateDate3();

		} else {
			// This is a new entry - set default dates and times
			updateDate();
    		// updateDate has turned the current-time parts from onCreate into maintDateISO;
    		// addDays offsets it, so with frequency 7 and a 14:30 maintenance time, next date and
    		// reminder become seven days later at 14:30.
    		myDate = stringToDateISO(maintDateISO);
			addDays(myDate,frequency);
			updateDate2();
			updateDate3();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// For a non-blank item this gives a new entry its row id before the id goes into outState,
		// so the recreated activity updates that row instead of inserting another.
		saveState();
		outState.putSerializable("_id", mRowId);
		outState.putSerializable(CURRENT_LOC, currentLocation);
		outState.putSerializable("parent_id", mLocationRowId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same checks as confirm; returning true on a failed check consumes the key
		// so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK  &&
				event.getRepeatCount() == 0) {
			boolean ret = true;
		    // need this to prevent blank items from being added to database
		    // get the current item value to make sure it is not blank
	        myItem = mMaintItem.getText().toString();
	        // Get rid of any whitespace
	        myItem = myItem.trim();
	        if (myItem.equals("")) {
				CharSequence text = getText(R.string.itemNotBlank);
				showError((String) text);
	            return ret;
			}
	        if (mCheckBoxReminder.isChecked()) {
	    		// Reminders should be in the future
	        	checkDate = stringToDateISO(reminderDateISO);
	        	if (checkDate.before(new Date())) {
	        		CharSequence text = getText(R.string.dateLessThan);
	        		showError((String) text);
	        		return ret;
	        	} 
	        	myEditReminder = mEditReminder.getText().toString();
	        	myEditReminder = myEditReminder.trim();
	        	if (myEditReminder.equals("")) {
	    			CharSequence text = getText(R.string.itemNotBlank);
	    			showError((String) text);
	    			return ret;
	        	}
	        }
			saveState();
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancel skips saving, and a save already made since the last resume is not repeated.
		if (!bCancel) {
			if (!bSaved) {
				saveState();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the stored row, or rebuilds defaults for a new item, on every resume.
		bCancel = false;
		populateFields();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each managed cursor is released from activity management before it is closed, then both
		// adapters are closed.
		if (locationsCursor != null) {
			stopManagingCursor(locationsCursor);
			locationsCursor.close();
			locationsCursor = null;
		}
		if (consumables != null) {
			stopManagingCursor(consumables);
	        consumables.close();
	        consumables = null;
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
	
	/**
	 * Rebuilds the display strings from the ISO strings, so the two forms stored in the database
	 * always describe the same instant. An item with a blank name is not saved.
	 */
	private void saveState() {
		if (mMaintItem.getText().toString().trim().equals("")) {
			return;
		}
		myDate = stringToDateISO(maintDateISO);
		maintDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
    	myDate2 = stringToDateISO(nextDateISO);
		nextDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate2);
    	myDate3 = stringToDateISO(reminderDateISO);
		reminderDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.SHORT).format(myDate3);
        // The name is stored untrimmed; trimming only serves the blank check above.
        myItem = mMaintItem.getText().toString();
        myEditReminder = mEditReminder.getText().toString();
        if (mCheckBoxReminder.isChecked()) {
			mReminder = 1;
		} else {
			mReminder = 0;
		}

		if (mRowId != null && mRowId != 0) {
	        mDbHelper.updateMaint(mRowId, myItem, maintDate, maintDateISO, nextDate, nextDateISO, 
	        		reminderDate, reminderDateISO, mReminder, myEditReminder);
		} else {
			long id = mDbHelper.createMaint(mLocationRowId, myItem, maintDate, maintDateISO,
					nextDate, nextDateISO, reminderDate, reminderDateISO, mReminder, myEditReminder);
			// Only a positive id is kept, so a failed insert leaves mRowId as it was.
			if (id > 0) {
				mRowId = id;
			}
		}
		// Record that it has been saved
		bSaved = true;
		// This effectively sets up a unique number under which the notification will be filed
		myLong = mRowId;
		requestCode = myLong.intValue();

	    // Alarm time comes from cal3 and the my_time extra from cal2, which the update and set
	    // methods keep in step with the parts.
	    myAlarmTime = cal3.getTimeInMillis();
	    myMaintTime = cal2.getTimeInMillis();
		if (mCheckBoxReminder.isChecked()) {
			Intent intent = new Intent(this, AlarmReceiver.class);
			intent.putExtra("alarm_message",myEditReminder);
			intent.putExtra("_id",mRowId);
			intent.putExtra("CURRENT_LOC",currentLocation);
			intent.putExtra("parent_id",mLocationRowId);
			intent.putExtra("my_time",myMaintTime);
			// The request code keeps each item's reminder separate from the others
			PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP counts wall-clock time and wakes the device; setting an alarm with an
			// equal PendingIntent replaces this item's earlier alarm.
			am.set(AlarmManager.RTC_WAKEUP, myAlarmTime, sender);
		} else {
			// If checkbox is not selected cancel any existing reminders
			
			try {
				// Matches the intent scheduled above by target class and request code; extras are
				// not part of that match, so they can be left out.
				Intent intent = new Intent(this, AlarmReceiver.class);
			    PendingIntent sender = PendingIntent.getBroadcast(this, requestCode, intent, 0);
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am.cancel(sender);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Parses the minute-precision ISO form with Locale.US so digits and separators do not depend
	 * on the device language; text that fails to parse yields the class-load time.
	 */
	private Date stringToDateISO(String myStringDate) {
		final String myFormat = "yyyy-MM-dd HH:mm"; 
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		Date newDate = todaysDate;
		try {
			newDate = sdf.parse(myStringDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return newDate;
	}
	
	/**
	 * Inverse of stringToDateISO; seconds are dropped, so a round trip of 14:30:45 gives 14:30:00.
	 */
	private String dateToStringISO(Date workDate) {
		final String myFormat = "yyyy-MM-dd HH:mm"; 
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
		return sdf.format(workDate);
	}

	/**
	 * The title shows the location name, or a fixed message when none was passed in.
	 */
	private void setLocation() {
		if (currentLocation == null) {
			setTitle(getString(R.string.no_location_selected));
		} else {
			String tempLocation = getString(R.string.currentLocation)+" "+currentLocation;
			setTitle(tempLocation);
		}
	}

	/**
	 * The OK button has no action of its own; pressing it only dismisses the alert.
	 */
	private void showError(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name)
			   .setMessage(message)
		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Loads the stored maintenance date into the parts before showing, so onPrepareDialog opens
	 * the picker on it.
	 */
	private void changeMaintDate(long id) {
		Date newDate = stringToDateISO(maintDateISO);
		setDate(newDate);
		showDialog(MAINT_DATE_DIALOG_ID);
	}

	/**
	 * Same for the next date, so its picker opens on the stored value.
	 */
	private void changeNextDate(long id) {
		Date newDate = stringToDateISO(nextDateISO);
		setDate2(newDate);
		showDialog(NEXT_DATE_DIALOG_ID);
	}

	private void changeReminderDate(long id) {
		Date newDate = stringToDateISO(reminderDateISO);
		setDate(newDate);
		showDialog(REMINDER_DATE_DIALOG_ID);
	}

	private void changeReminderTime(long id) {
		Date newDate = stringToDateISO(reminderDateISO);
		setDate(newDate);
		showDialog(REMINDER_TIME_DIALOG_ID);
		// Showing the time picker ticks the reminder box; setChecked does not fire the box's click
		// listener, so the button label changes only when a picker callback runs updateDate3.
		mCheckBoxReminder.setChecked(true);
	}

}
