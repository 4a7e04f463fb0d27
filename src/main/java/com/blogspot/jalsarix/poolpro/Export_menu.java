/*
 * Shows an export menu whose three buttons open other screens: two start ExportSelect with a
 * caller tag and a SQL where-clause built from the stored filter preferences, and the third starts
 * Export with no extras. onCreate opens the locations database, builds the clause with getFilters
 * and resets every location's selected flag to 0. onDestroy closes the database. The preference
 * keys read here are the ones the Filter screen writes, so the clause reflects the last saved
 * filter.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Export_menu extends Activity {

	// define ADS ID
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	/**
	 * Starts empty and is replaced in onCreate by getFilters; an empty string means no filter.
	 */
	private String myFilter = "";
	Button btnExportCustomers;
	Button btnExportPPM;
	Button btnExportData;
	private LocationsDbAdapter mDbHelper;
	public  String currentLocation;
	String group;
	String type;
	String technician;
	String billingterm;
	String status;
	SharedPreferences preferences;
	SharedPreferences preferences2;
	/**
	 * These values are passed under CALLER_NAME so ExportSelect can tell which export button was
	 * pressed.
	 */
	private static final String CALLER_EXPORT_CUSTOMER = "CALLER_EXPORT_CUSTOMER";
	private static final String CALLER_EXPORT_PPM = "CALLER_EXPORT_PPM";
	private static final String CALLER_EXPORT_HISTORY = "CALLER_EXPORT_HISTORY";
	private static final String CALLER_NAME         = "CALLER";
	private static final String MY_FILTER         = "my_filter";
	private TextView mFilter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.export_menu);
	       
		//open database
		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		
		// load default settings
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		btnExportCustomers = (Button) findViewById(R.id.exportCustomers);
		btnExportCustomers.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// execute select list of customers screen
		        Intent myIntent = new Intent(v.getContext(), ExportSelect.class);
				myIntent.putExtra(CALLER_NAME, CALLER_EXPORT_CUSTOMER);
				myIntent.putExtra(MY_FILTER, myFilter);  // pass filter
				startActivity(myIntent);
			}
		});
		
		btnExportPPM = (Button) findViewById(R.id.exportPPM);
		btnExportPPM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// execute select list of customers screen
		        Intent myIntent = new Intent(v.getContext(), ExportSelect.class);
				myIntent.putExtra(CALLER_NAME, CALLER_EXPORT_PPM);
				myIntent.putExtra(MY_FILTER, myFilter);  // pass filter
				startActivity(myIntent);
			}
		});
		
		
		btnExportData = (Button) findViewById(R.id.exportData);
		btnExportData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// execute export data screen
		        Intent myIntent = new Intent(v.getContext(), Export.class);
				startActivity(myIntent);
			}
		});
		
		// Assigned after the listeners are attached, which works because they read the field only
		// when clicked, so each click passes this clause.
		myFilter = getFilters();
		
		// clear current location from last pick screen
		mDbHelper.updateAllLocationSelected(0);
    } 
    
    
	/**
	 * fetch all filters from preferences
	 */
	private String getFilters() {
		// Builds an AND-joined clause over group, type, technician and billing term. It skips each
		// value that is empty or equals the localized 'all' string, and doubles single quotes so a
		// value stays inside its literal. Example: group North's and type Salt give cust_group =
		// 'North''s' and type = 'Salt' and location <> '#DEFAULT'. The trim before each ' and '
		// keeps single spaces between parts.
		String myFilter = "";
		// filterText gathers a readable line per condition and falls back to the all-customers
		// string; only the clause is returned.
		String filterText="";
		// get selected filters
		group = preferences.getString("defaultGroup", "");    
		type = preferences.getString("defaultType", "");   
		technician = preferences.getString("defaultTech", "");   
		billingterm = preferences.getString("defaultTerm", "");   
		status =  preferences.getString("status", "");   
		
		// if a group is selected, add the condition to the selection string
		if (!group.equals("") && !group.equals(getString(R.string.all))) {
			myFilter = "cust_group = '" + group.trim().replace("'", "''") + "' ";
			filterText = getString(R.string.group) + ": " + group;					
		}
		
		if (!type.equals("") && !type.equals(getString(R.string.all))) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			myFilter = myFilter.trim() + " type = '" + type.trim().replace("'", "''") + "'";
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
			myFilter = myFilter.trim() + " technician = '" + technician.trim().replace("'", "''") + "'";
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
			myFilter = myFilter.trim() + " billingterm = '" + billingterm.trim().replace("'", "''") + "'";
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n" + getString(R.string.billingOptions) + ": " + billingterm;					
			} else {
				filterText = getString(R.string.billingOptions) + ": " + billingterm;					
			}
		}
	
		//what status to display
		if (!status.equals("")) {
			if (!myFilter.equals("")) {
				myFilter = myFilter.trim() + " and ";
			}
			// The stored status value is not inlined; only its being non-empty matters here, so
			// whoever runs the clause must bind one argument for the '?'.
			myFilter = myFilter.trim() + " status = ? ";  // make sure to set later
			if (!filterText.equals("")) {
				filterText = filterText.trim() + "\n" + getString(R.string.status) + ": " + getString(R.string.active);					
			} else {
				filterText = getString(R.string.status) + ": " + getString(R.string.active);					
			}
		}
		

		// add default exception
		if (!myFilter.equals("")) {
			// The #DEFAULT exclusion is added only when some other condition exists, so with no
			// preferences set the clause stays empty.
			myFilter = myFilter.trim() + " and location <> '#DEFAULT'";					
		} 
		

		
		if (filterText.equals("")) filterText = getString(R.string.allCustomers);					
		
		return myFilter;
	}
    
	@Override 
	protected void onDestroy() { 
	   super.onDestroy();
	   Log.w("Pool Pro", "Export - onDestory");
	   // The isopen check keeps close from running on a helper that is already closed, and nulling
	   // it makes a second call skip the block.
	   if (mDbHelper != null && mDbHelper.isopen()) {
		   mDbHelper.close();
		   mDbHelper = null;
	   }
	}
	
}
