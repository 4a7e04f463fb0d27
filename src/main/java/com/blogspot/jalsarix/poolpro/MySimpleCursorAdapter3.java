/*
 * Binds each row of a location cursor to a list item showing the location name, a two-line
 * address, the stop number, the last inspection date and a select checkbox. getView moves the
 * shared cursor to the row and reads its columns, formatting the last-inspection date through
 * stringToDateISO. It then fills the view the superclass returns and tags its children with a new
 * ViewHolder. The checkbox state comes from a separate database fetch by row id through mDbHelper
 * rather than from the list cursor, so it shows the checked value stored at the time the row is
 * drawn.
 */
package com.blogspot.jalsarix.poolpro;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MySimpleCursorAdapter3 extends SimpleCursorAdapter {
	private Cursor c=null;
	private Cursor c2;
	private int myId;
	private Context context;
	private static final String CALLER_SELECT = "SELECT_LOCATION";
	private String myCaller;
	private LocationsDbAdapter mDbHelper;

	public MySimpleCursorAdapter3(Context context, int layout, Cursor c, String[] from, int[] to, String caller, LocationsDbAdapter mDbHelper) {
		super(context, layout, c, from, to);
		this.c=c;
		this.context = context;
		myCaller = caller;
		this.mDbHelper = mDbHelper;
	}

	@Override
	public View getView(int pos, View myRow, ViewGroup parent) {
		String tempStop;
		String last;
		String temp;
		String myLastInsp;

		// The cursor is moved first because every column read below comes from its current row.
		c.moveToPosition(pos);
		myId = Integer.parseInt(c.getString(c.getColumnIndex("_id")));
		String myLocation = c.getString(c.getColumnIndex("location"));
		String myAdd1 = c.getString(c.getColumnIndex("address1"));
		String myCity = c.getString(c.getColumnIndex("city"));
		String myState = c.getString(c.getColumnIndex("state"));
		String myZip = c.getString(c.getColumnIndex("zip"));
		String myLastDate = c.getString(c.getColumnIndex("last_insp"));
		String myLastDateISO = c.getString(c.getColumnIndex("last_insp_iso"));
		int stop = c.getInt(c.getColumnIndex("stop"));

		// The display column last_insp only chooses between this formatted ISO date and the
		// not-set text.
		Date myDate = stringToDateISO(myLastDateISO);

		myLastInsp = DateFormat.getDateInstance(DateFormat.MEDIUM).format(myDate);
		
		View v = super.getView(pos, myRow, parent);

		ViewHolder tag = (ViewHolder) v.getTag();

		// Created after myId is assigned, so the holder records this row's id.
		ViewHolder holder = new ViewHolder(v);

		// Address on two lines: street, then the trimmed city, state and zip separated by spaces.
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
		TextView myStop = (TextView) v.findViewById(R.id.stop);
		TextView mInspDate = (TextView) v.findViewById(R.id.inspDate);
		CheckBox myCheckBox = (CheckBox) v.findViewById(R.id.addressSelect);

		myTextView.setTag(holder);
		myTextView.setText(myLocation);
		myTextView.setFocusable(false);
		
		myTextView2.setText(sb.toString());
		myTextView2.setTag(holder);
		myTextView2.setFocusable(false);

		// The label string and the stop number are joined with a colon and a space.
		tempStop = context.getString(R.string.stop) + ": " + Integer.toString(stop);
		myStop.setText(tempStop);
		myStop.setTag(holder);
		myStop.setFocusable(false);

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

		long myId2 = myId;
		// Reads checked from the database for this id; 1 checks the box and any other value clears
		// it, and the fetched cursor is closed straight after.
		c2 = mDbHelper.fetchLocation(myId2);
		int myAddressSelect = c2.getInt(c2.getColumnIndex("checked"));
		c2.close();
		
		myCheckBox.setTag(holder);
		myCheckBox.setFocusable(false);
		if (myAddressSelect == 1) {
			myCheckBox.setChecked(true);
		}
		else {
			myCheckBox.setChecked(false);
		}

		return(v);
	}

	/**
	 * Child views and row id of one row, set as the tag of each child view; a new one is built on
	 * each getView call.
	 */
	class ViewHolder {
		TextView myTextView = null;
		TextView myTextView2 = null;
		TextView myTextView3 = null;
		TextView myStop = null;
		CheckBox myCheckBox = null;
		long myRowId = 0;
		View myParent = null;

		ViewHolder(View base) {
			myTextView=(TextView)base.findViewById(R.id.text1);
			myTextView2=(TextView)base.findViewById(R.id.text2);
			myTextView3=(TextView)base.findViewById(R.id.inspDate);
			myStop=(TextView)base.findViewById(R.id.stop);
			myCheckBox=(CheckBox)base.findViewById(R.id.addressSelect);

			// Copies the outer myId, so getView must assign it before building the holder.
			myRowId = myId;
			myParent = base;
		}
	}

	/**
	 * Parses 'yyyy-MM-dd HH:mm' in the US locale and falls back to the current time on
	 * ParseException, so an unparsable stored date shows today's date.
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
