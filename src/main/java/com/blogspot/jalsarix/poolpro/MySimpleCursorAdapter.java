/*
 * Binds each row of a location cursor to a list item that shows the location name, a two-line
 * address, the stop number, the next and last inspection dates and a select checkbox. When the row
 * has phone numbers, it also shows a spinner that can place a call. getView moves the shared
 * cursor to the row, reads every column it needs, formats the ISO date columns through
 * stringToDateISO, then fills the view the superclass returns and tags its children with a fresh
 * ViewHolder. The myId field carries the current row id from getView into the ViewHolder
 * constructor, so it must be set before the holder is built. The icons, checkbox and spinner are
 * hidden unless the caller string equals SELECT_LOCATION and PoolPro.NOGPS is false.
 */
package com.blogspot.jalsarix.poolpro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MySimpleCursorAdapter extends SimpleCursorAdapter {
	/**
	 * The same cursor given to the superclass; getView moves it itself, so after a call it rests
	 * on the row drawn last.
	 */
	private Cursor c=null;
	/**
	 * Reassigned to the current row's spinner on each getView call; the selection listener reads
	 * its state from its parent argument, not from this field.
	 */
	Spinner s1;
	/**
	 * Row id of the row most recently bound, read by the ViewHolder constructor.
	 */
	private int myId;
	private Context context;
	private static final String CALLER_SELECT = "SELECT_LOCATION";
	/**
	 * Compared with CALLER_SELECT to decide whether the icon, checkbox and spinner controls stay
	 * visible.
	 */
	private String myCaller;

	public MySimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, String caller) {
		super(context, layout, c, from, to);
		this.c=c;
		this.context = context;
		myCaller = caller;
	}

	/**
	 * The position is used to move this.c before any column is read, because every getString below
	 * reads the cursor's current row.
	 */
	@Override
	public View getView(int pos, View myRow, ViewGroup parent) {
		String myPhone;
		String myCell;
		String myWork;
		int myAddressSelect;
		String h = "";
		// Shadows the cursor field c, so from here on the cursor is reached only as this.c.
		String c = "";
		String w = "";
		String tempStop;
		String last;
		String temp;

		this.c.moveToPosition(pos);
		// The _id column is read as text and parsed to an int.
		myId = Integer.parseInt(this.c.getString(this.c.getColumnIndex("_id")));
		String myLocation = this.c.getString(this.c.getColumnIndex("location"));
		String myAdd1 = this.c.getString(this.c.getColumnIndex("address1"));
		String myCity = this.c.getString(this.c.getColumnIndex("city"));
		String myState = this.c.getString(this.c.getColumnIndex("state"));
		String myZip = this.c.getString(this.c.getColumnIndex("zip"));
		String myLastDate = this.c.getString(this.c.getColumnIndex("last_insp"));
		String myLastDateISO = this.c.getString(this.c.getColumnIndex("last_insp_iso"));
		String myInspDate = this.c.getString(this.c.getColumnIndex("next_insp"));
		String scheduledDateISO = this.c.getString(this.c.getColumnIndexOrThrow("next_insp_iso"));
		myPhone = this.c.getString(this.c.getColumnIndex("phone"));
		myCell = this.c.getString(this.c.getColumnIndex("cell"));
		myWork = this.c.getString(this.c.getColumnIndex("workPhone"));
		myAddressSelect = this.c.getInt(this.c.getColumnIndex("checked"));
		int stop = this.c.getInt(this.c.getColumnIndex("stop"));

		// Both formatted dates come from the ISO columns; the display columns next_insp and
		// last_insp only decide whether a date or the not-set text is shown.
		Date myDate = stringToDateISO(scheduledDateISO);

		// Uses the default locale, with MEDIUM style for the date and SHORT style for the time.
		String dateAdded = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
		
		String timeStr = DateFormat.getTimeInstance(DateFormat.SHORT).format(myDate);
		
		myDate = stringToDateISO(myLastDateISO);

		String myLastInsp = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);

		// The superclass may hand back a recycled row, so every state set below (text, visibility,
		// checked) is set on each path or it would carry over from an earlier row.
		View v = super.getView(pos, myRow, parent);

		// Built after myId is assigned above, so the holder records this row's id.
		ViewHolder holder = new ViewHolder(v);

		// Address on two lines: street, then city, state and zip separated by single spaces, each
		// part trimmed.
		StringBuilder sb = new StringBuilder();
		sb.append(myAdd1.trim());
		sb.append("\n");
		sb.append(myCity.trim());
		sb.append(" ");
		sb.append(myState.trim());
		sb.append(" ");
		sb.append(myZip.trim());

		TextView myTextView = (TextView) v.findViewById(R.id.text1);
		TextView myTextView2 = (TextView) v.findViewById(R.id.text2);
		Button myStop = (Button) v.findViewById(R.id.stop);
		Button mSetDate = (Button) v.findViewById(R.id.setDate);
		TextView mInspDate = (TextView) v.findViewById(R.id.inspDate);
		ImageButton myImage = (ImageButton) v.findViewById(R.id.icon1);
		ImageButton myImage2 = (ImageButton) v.findViewById(R.id.icon2);
		ImageButton myImage3 = (ImageButton) v.findViewById(R.id.icon3);
		ImageButton myImage4 = (ImageButton) v.findViewById(R.id.icon4);
		CheckBox myCheckBox = (CheckBox) v.findViewById(R.id.addressSelect);

		myTextView.setTag(holder);
		myTextView.setText(myLocation);
		myTextView.setFocusable(false);
		
		myTextView2.setText(sb.toString());
		myTextView2.setTag(holder);
		myTextView2.setFocusable(false);

		tempStop = context.getString(R.string.stop) + ": " + Integer.toString(stop);
		myStop.setText(tempStop);
		myStop.setTag(holder);
		myStop.setFocusable(false);

		// Only non-empty numbers get a labelled entry, made of the label string, a colon and the
		// trimmed number.
		if (!myPhone.equals("")) {
			h = context.getString(R.string.h) + ": " + myPhone.trim();
		}
		if (!myCell.equals("")) {
			c = context.getString(R.string.c) + ": " + myCell.trim();
		}
		if (!myWork.equals("")) {
			w = context.getString(R.string.w) + ": " + myWork.trim();
		}
		// The call prompt goes first when at least one number exists, so with all three numbers
		// the list is the prompt, then home, cell and work.
		List<String> items = new ArrayList<String>();

		if (!(TextUtils.isEmpty(h)) || !(TextUtils.isEmpty(c)) || !(TextUtils.isEmpty(w))) {
			items.add(context.getString(R.string.call));
		}
		if (!TextUtils.isEmpty(h)) {
			items.add(h);
		}
		if (!TextUtils.isEmpty(c)) {
			items.add(c);
		}
		if (!TextUtils.isEmpty(w)) {
			items.add(w);
		}

		s1 = (Spinner) v.findViewById(R.id.spinner1);
		// With no numbers the spinner is hidden; a recycled row shows it again when it has some.
		if (items.isEmpty()) {
			s1.setVisibility(View.GONE);
		}
		else {
			s1.setVisibility(View.VISIBLE);
			String[] phoneNumbers = new String[items.size()];
			phoneNumbers = items.toArray(phoneNumbers);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, phoneNumbers);
			s1.setAdapter(adapter);
			// The tag marks the initial selection fired when the adapter is set, which must not place a call
			s1.setTag(true);
			s1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View selectedItemView, int pos, long id) {

					// The tag is true only for the selection the spinner fires after its adapter
					// is set; it is set to false at the end of every callback, so later picks
					// place a call.
					Boolean first = (Boolean) parent.getTag();
					if (first == false) {
						if (pos != -1) {
							try {
								// Strips spaces, parentheses, commas, hyphens, periods, colons and
								// the capitals C, H and W; for example the text '(555) 123-4567'
								// becomes '5551234567'.
								String number = parent.getItemAtPosition(pos).toString().replaceAll("[ (),-.:CHW]", "");
								Intent callIntent = new Intent(Intent.ACTION_CALL);
								callIntent.setData(Uri.parse("tel:"+number));
								// Android requires this flag to start an activity from a context
								// that is not an Activity.
								callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(callIntent);
							}
							catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, R.string.badPhone, Toast.LENGTH_LONG).show();
							}
						}
					}
					parent.setTag(false);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}
			});
		}
		// Date and time are shown only when the next_insp display column is non-empty.
		if (!myInspDate.equals("")) {
			mSetDate.setText(dateAdded + "\n" + timeStr);
		}
		else {
			mSetDate.setText(R.string.notSet);
		}
		mSetDate.setTag(holder);
		mSetDate.setFocusable(false);

		if (!myLastDate.equals("")) {
			last = context.getString(R.string.last);
			temp = last + "\n" + myLastInsp;
			mInspDate.setText(temp);
		}
		else {
			mInspDate.setText(R.string.notSet);
		}
		mInspDate.setTag(holder);
		mInspDate.setFocusable(false);

		myImage.setTag(holder);
		myImage.setFocusable(false);
		myImage2.setTag(holder);
		myImage2.setFocusable(false);
		myImage3.setTag(holder);
		myImage3.setFocusable(false);
		myImage4.setTag(holder);
		myImage4.setFocusable(false);

		myCheckBox.setTag(holder);
		myCheckBox.setFocusable(false);
		// The checked column stores 1 for selected; any other value leaves the box clear.
		if (myAddressSelect == 1) {
			myCheckBox.setChecked(true);
		}
		else {
			myCheckBox.setChecked(false);
		}
		// This is the only place the icons and checkbox change visibility, and it hides the
		// spinner even when the branch above made it visible.
		if (!myCaller.equals(CALLER_SELECT) || (PoolPro.NOGPS==true)) {
			myImage.setVisibility(View.GONE);
			myImage2.setVisibility(View.GONE);
			myImage3.setVisibility(View.GONE);
			myImage4.setVisibility(View.GONE);
			myCheckBox.setVisibility(View.GONE);
			s1.setVisibility(View.GONE);
		}
		return(v);
	}

	/**
	 * Holds one row's child views and id; a new one is made on each getView call and set as the
	 * tag of each child view.
	 */
	class ViewHolder {
		ImageButton icon1 = null;
		ImageButton icon2 = null;
		ImageButton icon3 = null;
		ImageButton icon4 = null;
		TextView myTextView = null;
		TextView myTextView2 = null;
		Button myStop = null;
		Button myButton = null;
		TextView myTextView3 = null;
		CheckBox myCheckBox = null;
		long myRowId = 0;
		View myParent = null;

		ViewHolder(View base) {
			myTextView=(TextView)base.findViewById(R.id.text1);
			myTextView2=(TextView)base.findViewById(R.id.text2);
			myStop=(Button)base.findViewById(R.id.stop);
			myButton=(Button)base.findViewById(R.id.setDate);
			myTextView3=(TextView)base.findViewById(R.id.inspDate);
			icon1=(ImageButton)base.findViewById(R.id.icon1);
			icon2=(ImageButton)base.findViewById(R.id.icon2);
			icon3=(ImageButton)base.findViewById(R.id.icon3);
			icon4=(ImageButton)base.findViewById(R.id.icon4);
			myCheckBox=(CheckBox)base.findViewById(R.id.addressSelect);

			// Copies the outer myId, so it holds whichever row getView read last.
			myRowId = myId;
			myParent = base;
		}
	}

	/**
	 * Parses a 'yyyy-MM-dd HH:mm' string in the US locale; on ParseException it returns the
	 * current time, so an unparsable date is shown as today.
	 */
	private Date stringToDateISO(String myStringDate) {
		String myFormat = "yyyy-MM-dd HH:mm";
		Date myDate;

		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		Calendar now=Calendar.getInstance();
		myDate = now.getTime();

		try {
			myDate = sdf.parse(myStringDate);
		}
		catch (ParseException e) {
		}
		return(myDate);
	} 
}
