/*
 * Lets the user pick the customer filter kept in default shared preferences. Four spinners for
 * group, type, technician and billing term are filled from the locations database by record type,
 * and two radio buttons choose active-only or all status. onCreate reads the stored values and
 * preselects matching rows. saveState reads the selections back and writes them under the keys
 * that Export_menu's getFilters reads. Go and Back save and return RESULT_OK, onPause saves too,
 * and the saved flag, cleared in onResume, keeps one visible session from writing twice.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Filter extends Activity {
	
	// variables
	private LocationsDbAdapter mDbHelper;
	private Resources       res;
	private Long mRowId;
	private RadioButton rbActive;
	private RadioButton rbAll;
	private Button btnGo;
	String group;
	String type;
	String technician;
	String billingterm;
	String status;
	String recType;
	/**
	 * Shared by the four preselection loops; each loop resets it before scanning.
	 */
	private Boolean found;
	/**
	 * Position of the 'all' row in the spinner being scanned, or 0 if that cursor has no such row.
	 */
	int saveAllPosition;
	Cursor locationsCursor;
	private Spinner mSpinnerGroup;
	private Spinner mSpinnerType;
	private Spinner mSpinnerTech;
	private Spinner mSpinnerTerm;
	/**
	 * The four spinner cursors are handed to startManagingCursor, so the activity manages them
	 * with its lifecycle.
	 */
	private Cursor cur1;
	private Cursor cur2;
	private Cursor cur3;
	private Cursor cur4;
	SharedPreferences preferences;
	private SharedPreferences.Editor edit;
	private Boolean saved;
	private int    pos;
	private String[]   customerTypes;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// open database
		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		
        setContentView(R.layout.filter);
        setTitle(R.string.edit_location);
        
        // Ads are requested only when PoolPro.freeVersion is set; otherwise the AdView gets no
        // request.
        if (PoolPro.freeVersion){
	         // Look up the AdView and initiate an ad request
	         AdView adView = (AdView) findViewById(R.id.location_edit_adView);
	         AdRequest myRequest = new AdRequest();
	         adView.loadAd(myRequest);
        }
        
		//preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		edit = preferences.edit();
        
		group = preferences.getString("defaultGroup", "");    
		type = preferences.getString("defaultType", "");   
		technician = preferences.getString("defaultTech", "");   
		billingterm = preferences.getString("defaultTerm", "");   		
		status = preferences.getString("status", "");   		
		

		//get all stuff
		//groups
		mSpinnerGroup = (Spinner) findViewById(R.id.spinnerGroup);
		mSpinnerType = (Spinner) findViewById(R.id.spinnerType);
		mSpinnerTech = (Spinner) findViewById(R.id.spinnerTech);
		mSpinnerTerm = (Spinner) findViewById(R.id.spinnerTerm);
		
		rbActive = (RadioButton) findViewById(R.id.radioActive);
		rbAll = (RadioButton) findViewById(R.id.radioAll);
		
		btnGo = (Button) findViewById(R.id.go);
		// Go saves before setting RESULT_OK and finishing, so the preferences are already written
		// when the result is delivered.
		btnGo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				// save changes
				saveState();

				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				finish();	
			}
		});
		
		// get group
		String allTechExp = getString(R.string.none);
		// fetchAllTechExp gets the 'none' string and a record type; the four spinners differ only
		// in type G, T, H or BT. This recType is a local that hides the field of the same name.
		String recType = "G";   // group
		cur1 = mDbHelper.fetchAllTechExp(allTechExp,recType);
		startManagingCursor(cur1);
		// With no rows the spinner gets no adapter, and saveState later falls back to the 'none'
		// string for it.
		if (cur1 != null && cur1.getCount() > 0) {
	    	String[] from = new String[] { "name" };
	        int[] to = new int[] { android.R.id.text1 };
		    SimpleCursorAdapter sca = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item, cur1, from, to);
			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerGroup.setAdapter(sca);
			
			//find selected preference item
			// Force spinner to select the proper group.
			found = false;
			saveAllPosition = 0;
			cur1.moveToFirst();
			// Scans rows in order and stops at the first whose name equals the stored group,
			// remembering the position of the 'all' row met on the way. Example: with rows none,
			// all, Pump and stored Pump, position 2 is selected. With an empty stored value
			// nothing matches, the scan runs to the end and position 1 is selected. With neither a
			// match nor an 'all' row, position 0 is used.
			do {
				String temp = cur1.getString(cur1.getColumnIndexOrThrow("name"));
				// save position of all so that it can be defaulted top
				if (temp.equals(getString(R.string.all))) {
					saveAllPosition = cur1.getPosition();
				}
				if (temp.equals(group)) {
					mSpinnerGroup.setSelection(cur1.getPosition());
					found = true;
					break;
				}
			} while (cur1.moveToNext());  
			if (!found) {
				mSpinnerGroup.setSelection(saveAllPosition);
			}				
		}
		
		// get type
		allTechExp = getString(R.string.none);
		recType = "T";   // type
		cur2 = mDbHelper.fetchAllTechExp(allTechExp,recType);
		startManagingCursor(cur2);
		if (cur2 != null && cur2.getCount() > 0) {
	    	String[] from = new String[] { "name" };
	        int[] to = new int[] { android.R.id.text1 };
		    SimpleCursorAdapter sca = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item, cur2, from, to);
			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerType.setAdapter(sca);
			
			//find selected preference item
			// Force spinner to select the proper type.
			found = false;
			saveAllPosition = 0;
			cur2.moveToFirst();
			do {
				String temp = cur2.getString(cur2.getColumnIndexOrThrow("name"));
				// save position of all so that it can be defaulted top
				if (temp.equals(getString(R.string.all))) {
					saveAllPosition = cur2.getPosition();
				}
				if (temp.equals(type)) {
					mSpinnerType.setSelection(cur2.getPosition());
					found = true;
					break;
				}
			} while (cur2.moveToNext());  

			if (!found) {
				mSpinnerType.setSelection(saveAllPosition);
			}	
		}
		
		// get technician
		allTechExp = getString(R.string.none);
		recType = "H";   // technician
		cur3 = mDbHelper.fetchAllTechExp(allTechExp,recType);
		startManagingCursor(cur3);
		if (cur3 != null && cur3.getCount() > 0) {
	    	String[] from = new String[] { "name" };
	        int[] to = new int[] { android.R.id.text1 };
		    SimpleCursorAdapter sca = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item, cur3, from, to);
			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerTech.setAdapter(sca);
			
			//find selected preference item
			// Force spinner to select the proper technician.
			found = false;
			saveAllPosition = 0;
			cur3.moveToFirst();
			// As above, a match stops the scan before any later 'all' row is recorded, which does
			// not matter because saveAllPosition is used only when nothing matched.
			do {
				String temp = cur3.getString(cur3.getColumnIndexOrThrow("name"));
				// save position of all so that it can be defaulted top
				if (temp.equals(getString(R.string.all))) {
					saveAllPosition = cur3.getPosition();
				}
				if (temp.equals(technician)) {
					mSpinnerTech.setSelection(cur3.getPosition());
					found = true;
					break;
				}
			} while (cur3.moveToNext());  
			if (!found) {
				mSpinnerTech.setSelection(saveAllPosition);
			}				

		}
		
		// get billing term
		allTechExp = getString(R.string.none);
		recType = "BT";   // billing terms
		cur4 = mDbHelper.fetchAllTechExp(allTechExp,recType);
		startManagingCursor(cur4);
		if (cur4 != null && cur4.getCount() > 0) {
	    	String[] from = new String[] { "name" };
	        int[] to = new int[] { android.R.id.text1 };
		    SimpleCursorAdapter sca = new SimpleCursorAdapter(this,android.R.layout.simple_spinner_item, cur4, from, to);
			sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinnerTerm.setAdapter(sca);
			
			//find selected preference item
			// Force spinner to select the proper billing term.
			found = false;
			saveAllPosition = 0;
			cur4.moveToFirst();
			do {
				String temp = cur4.getString(cur4.getColumnIndexOrThrow("name"));
				// save position of all so that it can be defaulted top
				if (temp.equals(getString(R.string.all))) {
					saveAllPosition = cur4.getPosition();
				}
				if (temp.equals(billingterm)) {
					mSpinnerTerm.setSelection(cur4.getPosition());
					found = true;
					break;
				}
			} while (cur4.moveToNext());  

			if (!found) {
				mSpinnerTerm.setSelection(saveAllPosition);
			}				
		}
		
		//active status
		if (status.equals("A")) {
			rbActive.setChecked(true);
		} else {
			rbAll.setChecked(true);
		}
		
		// Cleared after setup so the first pause or Go writes the selections.
		saved = false;
	}
	
	
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.filter, menu);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item){
		boolean result = true;
		Intent myIntent = null;
		Uri weburl = null;
		
		switch (item.getItemId()) {
		
			// Up returns to PoolPro with CLEAR_TOP, which drops activities above it; the save
			// happens in the onPause that follows.
			case android.R.id.home:
				myIntent = new Intent(this, PoolPro.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				break;

			case R.id.donate:
				// Opens the donation page in whatever app handles ACTION_VIEW.
				weburl = Uri.parse("http://www.donations.example/p/donate.html");
				myIntent = new Intent(Intent.ACTION_VIEW, weburl);
				startActivity(myIntent);
	            break;

			default:
	            // Unhandled items go to the superclass, and its answer is returned.
	            result = super.onOptionsItemSelected(item);
		}
        
        return result;
	}
	
	//detect when Back button is pressed and save the filter
	@Override
		  public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // Only the first Back event saves and sets the result, not auto-repeats.
		    // super.onKeyDown then does the normal Back handling, which finishes the activity with
		    // that result.
		    if (keyCode == KeyEvent.KEYCODE_BACK
		        && event.getRepeatCount() == 0) {
		       	// save changes
				saveState();

				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
		    }


		    return super.onKeyDown(keyCode, event);
		  }
	
	@Override
	protected void onPause() {
		// Saving here covers leaving the screen other than by Go or Back, such as Home or Up.
		super.onPause();
		
		// save state
		saveState();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Choices made after a pause are saved again.
		saved = false;
	}

	@Override 
	protected void onDestroy() { 
	   super.onDestroy();
	   if (mDbHelper != null) {
		   mDbHelper.close();
		   mDbHelper = null;
	   }
	}
	
	private void saveState() {
	    
		// The flag is cleared on each resume, so only a repeat save before the next resume (the
		// onPause after Go or Back) is skipped.
		if (!saved) {  //check saved flag before saving to avoid duplicates
			Cursor mycursor;  // temp cursor
			
			// Get selected group
			try {   // fall back to none when the selection cannot be read
				// The stored value is read from column index 2 of the selected row, by position
				// rather than by column name. When a spinner has no adapter, getItemAtPosition
				// returns null and the read throws, so the catch stores the 'none' string.
				pos = mSpinnerGroup.getSelectedItemPosition();
				mycursor = (Cursor) mSpinnerGroup.getItemAtPosition(pos);   
				group = mycursor.getString(2);		
				} catch (Exception e) {
					group = getString(R.string.none);
				}
					
			try {
				pos = mSpinnerType.getSelectedItemPosition();
				mycursor = (Cursor) mSpinnerType.getItemAtPosition(pos);   
				type = mycursor.getString(2);	
				} catch (Exception e) {
					type = getString(R.string.none);
				}
					
			try {
				pos = mSpinnerTech.getSelectedItemPosition();
				mycursor = (Cursor) mSpinnerTech.getItemAtPosition(pos);   
				technician = mycursor.getString(2);	
				} catch (Exception e) {
					technician = getString(R.string.none);
				}
					
			try {
				pos = mSpinnerTerm.getSelectedItemPosition();
				mycursor = (Cursor) mSpinnerTerm.getItemAtPosition(pos);   
				billingterm = mycursor.getString(2);		
				} catch (Exception e) {
					billingterm = getString(R.string.none);
				}
					
		    // 'A' means active only. An empty status makes Export_menu's getFilters add no status
		    // condition.
		    if (rbActive.isChecked()) status = "A";	
		    else status = "";
		    
		    // save current preferences
			edit.putString("defaultGroup", group).commit(); // update
			edit.putString("defaultType", type).commit(); // update
			edit.putString("defaultTech", technician).commit(); // update
			edit.putString("defaultTerm", billingterm).commit(); // update
			edit.putString("status", status).commit(); // update

		}		
		// Set even when nothing was written, so repeated calls do nothing until onResume clears
		// it.
		saved = true;
	}	
}
