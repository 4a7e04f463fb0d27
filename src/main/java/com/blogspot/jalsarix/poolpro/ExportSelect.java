/*
 * An Android list screen where the user picks which customer locations go into an export. onCreate
 * opens two database adapters and restores the date range, caller tag and filter from the saved
 * state or the launching intent. It then calls getFilters, which builds a SQL where-clause from
 * the filter preferences and marks the matching rows selected in the database. Each onResume calls
 * fillData, which queries locations by filter and sort order and binds them to a row adapter;
 * checkbox clicks write each row's selection back to the database. The export button acts on the
 * caller tag: history runs an ExportHistory task, while the customer and ppm exports start CSV
 * activities with the filter.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ExportSelect extends ListActivity implements View.OnClickListener {
	

	/**
	 * Request codes for activities started for a result; onActivityResult acts only on
	 * ACTIVITY_FILTER.
	 */
	private static final int ACTIVITY_EXPORT_CUSTOMER=2;
	private static final int ACTIVITY_EXPORT_HISTORY=1;
	private static final int ACTIVITY_EXPORT_PPM=3;
	private static final int ACTIVITY_FILTER=4;

	
	private TextView mFilter;
	private Long mRowId;
	Handler handler;
	/**
	 * Tag passed to ExportHistory as the name of the screen that started the export.
	 */
	private static final String CALLER = "EXPORTSELECT";
	private TextView mPaidText;
	private static final String TOGGLE = "TOGGLE";
	private static final String 	ADDRESS_FILE =	"addresses.csv";
	private static final String our_unit_type = "1"; // metric
	private LocationsDbAdapter mDbHelper;
	private ChemicalsDbAdapter mDbHelper2;
	private String unitsPreference;
	private String sortOrder;
    private TextView mEmptyList;
    /**
     * The three sort buttons and the two select buttons show their state by background: blue marks
     * the active choice, yellow the others.
     */
    private Button buttonAlpha, buttonDate, buttonStop, mToggleSelectAll, mToggleSelectNone, mStartExport;
    private CheckBox mAddressSelect;
    /**
     * Records the last whole-list action, 1 for select all and 0 for select none; it is kept
     * across recreation through onSaveInstanceState.
     */
    private int toggle;
    /**
     * myCaller holds one of the CALLER_EXPORT_* tags and picks what the export button does, and
     * the two dates bound the history export.
     */
    private String myCaller, startDateAlpha, endDateAlpha;
	private static final String CALLER_NAME = "CALLER";
	private static final String MY_FILTER = "my_filter";
	private static final String CALLER_EXPORT_HISTORY = "CALLER_EXPORT_HISTORY";
	private static final String CALLER_EXPORT_CUSTOMER = "CALLER_EXPORT_CUSTOMER";
	private static final String CALLER_EXPORT_PPM = "CALLER_EXPORT_PPM";
	/**
	 * The cursor bound to the list, kept so fillData can release it before taking the next one.
	 */
	private Cursor locationsCursor;
    private int locationsCount;
    /**
     * Where-clause built by getFilters, or empty when no filter is set; fillData and both select
     * actions branch on whether it is empty.
     */
    private String myFilter = "";
    private String  includeSuggestions;
	private String installedBestRouteVersion, currentLocation, activityType, installedTrippsterVersion;
    private Boolean mState, singleEdit = false;
    /**
     * Filter values and flags filled by getFilters and passed with myFilter to the adapter, so the
     * adapter can bind one argument per active condition.
     */
    String group, type, technician, billingterm, status;
    int filterCount;
    Boolean bGroup, bType, bTechnician, bBillingTerm, bStatus;
    SharedPreferences preferences;
	SharedPreferences.Editor edit;
	Dialog dialog;
	private String defaultSubject = "";

	
	

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exports_list);
		Log.w("Pool Pro", "ExportSelect - onCreate");

		// The action bar and its home button exist only from API 14 on; android.R.id.home is
		// handled in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			getActionBar().setHomeButtonEnabled(true);
		}	
		
		
		if (PoolPro.freeVersion){ 
			AdView adView = (AdView)this.findViewById(R.id.locations_adView);
			AdRequest myRequest = new AdRequest();
			adView.loadAd(myRequest);//ADS		
		}


		
		
		// Both adapters stay open for the activity's lifetime and are closed in onDestroy.
		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		mDbHelper2 = new ChemicalsDbAdapter(this, "data");
		mDbHelper2.open();


		// Saved state wins over intent extras; the extras are read only when no start date was
		// restored, so a null saved start date also falls back to the intent.
		startDateAlpha = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("start_date_alpha");
		endDateAlpha = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("end_date_alpha");
		myCaller = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CALLER_NAME);
		myFilter = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(MY_FILTER);

		
		if (startDateAlpha == null) {
			Bundle extras = getIntent().getExtras();
			startDateAlpha = extras != null ? extras.getString("start_date_alpha") : null;
			endDateAlpha = extras != null ? extras.getString("end_date_alpha") : null;
			myCaller = extras != null ? extras.getString(CALLER_NAME) : null;
			myFilter = extras != null ? extras.getString(MY_FILTER) : null;
		}
		

		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    edit = preferences.edit();
	    // sortOrder values are "0" for name, "1" for next inspection date and "2" for route stop;
	    // any other stored value leaves all three buttons at their layout default.
	    unitsPreference = preferences.getString("unitsPref", "0");

	    sortOrder = preferences.getString("sortOrder", "0"); // defaults to alpha order
	    includeSuggestions = preferences.getString("includeSuggestions", "Y");
	    // A non-null saved bundle always has TOGGLE, because onSaveInstanceState always writes it.
	    toggle = (savedInstanceState == null) ? 0 : ((Integer) savedInstanceState.getSerializable(TOGGLE)).intValue();


       buttonAlpha = (Button)findViewById(R.id.sortName);
       buttonDate = (Button)findViewById(R.id.sortDate);
       buttonStop = (Button)findViewById(R.id.sortStop);
       mToggleSelectAll = (Button)findViewById(R.id.toggleSelectAll);
       mToggleSelectNone = (Button)findViewById(R.id.toggleSelectNone);
       mStartExport = (Button)findViewById(R.id.launchExport);
       
       mEmptyList = (TextView) findViewById(android.R.id.empty);
       mFilter = (TextView) findViewById(R.id.filter);
       
       mToggleSelectAll.setBackgroundResource(R.drawable.btn_yellow); 
       mToggleSelectNone.setBackgroundResource(R.drawable.btn_yellow); 


       // highlight the button for the current sort order
		if (sortOrder.equals("0")) {
		       buttonAlpha.setBackgroundResource(R.drawable.btn_blue);
		       buttonDate.setBackgroundResource(R.drawable.btn_yellow);
		       buttonStop.setBackgroundResource(R.drawable.btn_yellow);
		} else if (sortOrder.equals("1")) {
		       buttonAlpha.setBackgroundResource(R.drawable.btn_yellow);
		       buttonDate.setBackgroundResource(R.drawable.btn_blue);
		       buttonStop.setBackgroundResource(R.drawable.btn_yellow);
		} else if (sortOrder.equals("2")){
		       buttonAlpha.setBackgroundResource(R.drawable.btn_yellow);
		       buttonDate.setBackgroundResource(R.drawable.btn_yellow);
		       buttonStop.setBackgroundResource(R.drawable.btn_blue);
		}

		
		
		
	    	setTitle(R.string.locationSelect); 

	    	// Each sort button saves its order to preferences, so the next visit opens with the
	    	// same order, and then reloads the list.
	    	buttonAlpha.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View view) {
		       	   buttonAlpha.setBackgroundResource(R.drawable.btn_blue); 
		       	   buttonStop.setBackgroundResource(R.drawable.btn_yellow); 
		       	   buttonDate.setBackgroundResource(R.drawable.btn_yellow); 
		           edit.putString("sortOrder", "0");
		           edit.commit();
		           sortOrder = "0";
		           fillData();
		         }
		});

		buttonDate.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		     	   buttonDate.setBackgroundResource(R.drawable.btn_blue); 
		     	   buttonAlpha.setBackgroundResource(R.drawable.btn_yellow); 
		     	   buttonStop.setBackgroundResource(R.drawable.btn_yellow); 
		     	   edit.putString("sortOrder", "1");
		     	   edit.commit();
		     	   sortOrder = "1";
		     	   fillData();
		        }
		});
		
		buttonStop.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		     	   buttonStop.setBackgroundResource(R.drawable.btn_blue); 
		     	   buttonAlpha.setBackgroundResource(R.drawable.btn_yellow); 
		     	   buttonDate.setBackgroundResource(R.drawable.btn_yellow); 
		     	   edit.putString("sortOrder", "2").commit();
		     	   sortOrder = "2";
		     	   // Route-stop order also resets the stored list position keys, so the list is
		     	   // not restored to an offset from a different ordering.
		     	   edit.putInt("top", 0).commit(); // reset the saved list position
		     	   edit.putInt("index", 0).commit(); 
		     	   fillData();
		        }
		});


		// Clearing every row first means that with a filter active, rows outside the filter end up
		// unselected rather than keeping an old selection.
		mToggleSelectAll.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	          	   mDbHelper.updateAllLocationSelected(0);
	          	   if (!myFilter.equals("")) { // select only the addresses matching the filter
	          		mDbHelper.updateAllLocationSelectedWithFilter(1, myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount);
	          	   } else {
            	   mDbHelper.updateAllLocationSelected(1);
	          	   }
	            	  toggle = 1;	               
	       	      mToggleSelectAll.setBackgroundResource(R.drawable.btn_blue); 
	       	      mToggleSelectNone.setBackgroundResource(R.drawable.btn_yellow); 
	          	  fillData();
	        }
		});
			
		// Only the database flags change here; fillData rereads them so the checkboxes match.
		mToggleSelectNone.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
	          	   mDbHelper.updateAllLocationSelected(0);
	            	  toggle = 0;	               // UNSELECT all addresses
	       	      mToggleSelectAll.setBackgroundResource(R.drawable.btn_yellow); 
	       	      mToggleSelectNone.setBackgroundResource(R.drawable.btn_blue); 
	          	  fillData();
	        }
		});

		
		// Each branch compares myCaller with a tag, so a null caller throws here and an unknown
		// tag does nothing.
		mStartExport.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View view) {
				if (myCaller.equals(CALLER_EXPORT_HISTORY)) {				
				    // The history export runs in the background over the date range, using both
				    // adapters and the includeSuggestions preference.
				    ExportHistory download = new ExportHistory(ExportSelect.this, startDateAlpha, endDateAlpha, mDbHelper, mDbHelper2, true, includeSuggestions, CALLER, defaultSubject);		
				    Log.w("Pool Pro", "download.execute() started");
				    download.execute();
				    Log.w("Pool Pro", "download.execute() finished");
				}
				// The CSV activities receive the filter string; the row selection they act on
				// lives in the database, not in the intent.
				if (myCaller.equals(CALLER_EXPORT_CUSTOMER)) {				
			    	Intent myIntent = new Intent(ExportSelect.this, ExportAllCSV.class);
			    	myIntent.putExtra(CALLER_NAME, CALLER_EXPORT_CUSTOMER );
			    	myIntent.putExtra(MY_FILTER, myFilter );
					ExportSelect.this.startActivity(myIntent);
				}
				if (myCaller.equals(CALLER_EXPORT_PPM)) {				
			    	Intent myIntent = new Intent(ExportSelect.this, ExportAllPPMCSV.class); // ppm CSV
			    	myIntent.putExtra(CALLER_NAME, CALLER_EXPORT_PPM );
			    	myIntent.putExtra(MY_FILTER, myFilter );
					ExportSelect.this.startActivity(myIntent);
				}

	        }
		}); //end mStartExport listener
		

        registerForContextMenu(getListView());
        // This replaces any filter from the intent or saved state with one rebuilt from the
        // current preferences, and it resets the selection to all matching rows.
        myFilter = getFilters();


	} // end onCreate
	


	

	/**
	 * Rebuilds the list from the database. The query depends on whether myFilter is empty and on
	 * sortOrder, and the ORDER BY string is passed to the adapter, e.g. "stop, next_insp_iso" for
	 * route order. myFilter must not be null, so getFilters has to have run first; onResume
	 * follows onCreate, so that holds.
	 */
	private void fillData() {
		Log.w("Pool Pro", "ExportSelect - fillData()");		
		// Get all of the rows from the database and create the item list
		Boolean fixGeocodeError = false;
		singleEdit = false;
		// The cursor of the last fill is let go before the new one is taken
		if (locationsCursor != null) {
			stopManagingCursor(locationsCursor);
			locationsCursor.close();
		}

		
		
		if (!myFilter.equals("")) { // filter is active
			if (sortOrder.equals("0")) // sort by customer name
				locationsCursor = mDbHelper.fetchlLocationsWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount, "location");
			else if (sortOrder.equals("1")) // sort by next inspection date
				locationsCursor = mDbHelper.fetchlLocationsWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount, "next_insp_iso, location");
			else // sort by route order
				locationsCursor = mDbHelper.fetchlLocationsWithFilter(myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount, "stop, next_insp_iso");
		} else { // NO FILTER	
			// Without a filter, activityType "FIXBESTROUTE" replaces the sorted full list with
			// rows from fetchSelectedWithNoGeocode, ignoring sortOrder.
			if (activityType != null && activityType.equals("FIXBESTROUTE")) { // open exportSelect to see addresses with no geocodes
					locationsCursor = mDbHelper.fetchSelectedWithNoGeocode();
					fixGeocodeError = false;
			} else { // no filter
				if(sortOrder.equals("0")) // sort by customer name
					locationsCursor = mDbHelper.fetchAllLocations("location");
				else if(sortOrder.equals("1")) // sort by next inspection date
					locationsCursor = mDbHelper.fetchAllLocations("next_insp_iso, location");
				else 
					locationsCursor = mDbHelper.fetchAllLocations("stop, next_insp_iso");
			}
		} 
		
		// Letting the activity manage the cursor ties it to the activity lifecycle until fillData
		// releases it on the next reload.
		startManagingCursor(locationsCursor);
        locationsCount = locationsCursor.getCount();

        
        // The empty text is set only for zero rows; the list shows android.R.id.empty by itself
        // when the adapter is empty.
        if (locationsCount == 0) {
        	mEmptyList.setText(R.string.no_locations2);
        }
        	
      // Create an array to specify the fields we want to display
		String[] from = new String[]{"location", "last_insp"};

        // and the target views
      int[] to = new int[]{R.id.text1, R.id.text2};

      // Now create a cursor adapter and set it to display
      MySimpleCursorAdapter3 locations = 
              new MySimpleCursorAdapter3(this, R.layout.exports_row, locationsCursor, from, to, myCaller, mDbHelper);
      		// The row adapter gets the caller tag and the locations adapter, so rows can use both
      		// when they are bound.
      		setListAdapter(locations);
       
 
} // end Fill Data
	

	// User clicked on a location 
	// or checked/unchecked the row checkbox
	@Override
	public void onClick(View view) {

		// Row views carry a ViewHolder from MySimpleCursorAdapter3 as their tag, which gives the
		// database row id without another query.
		MySimpleCursorAdapter3.ViewHolder myViewHolder = (MySimpleCursorAdapter3.ViewHolder) view.getTag();
		long myId = myViewHolder.myRowId;				
		String addressString = myViewHolder.myTextView2.getText().toString();
		Boolean fixGeocode = false;
		
		// Reads the location name for the clicked row and saves it as defaultLocation; this runs
		// for every click, not only checkbox clicks.
		Cursor checkCoords = mDbHelper.fetchLocation(myId);
		startManagingCursor(checkCoords);
		currentLocation  = checkCoords.getString(checkCoords.getColumnIndexOrThrow("location"));
		stopManagingCursor(checkCoords);
		checkCoords.close();            
		edit.putString("defaultLocation", currentLocation);
		edit.commit();
		

		
		// Only a checkbox changes selection, and it writes its new checked state straight to that
		// row in the database.
		if (view instanceof CheckBox ) {		    	
			mAddressSelect = (CheckBox) view;
	      	if (mAddressSelect.isChecked()) {
	      		setSelected(myId, 1);
	      	} else {
	      		setSelected(myId, 0);
	      	}
	       // After a single-row change the selection is mixed, so neither Select All nor Select
	       // None stays highlighted.
	       mToggleSelectAll.setBackgroundResource(R.drawable.btn_yellow); 
	       mToggleSelectNone.setBackgroundResource(R.drawable.btn_yellow); 
		}
 
}

	
	  /*
     * Set up the export menu
      */

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
        	super.onCreateOptionsMenu(menu);
            getMenuInflater().inflate(R.menu.export, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                // Home returns to the main screen; CLEAR_TOP removes activities above an existing
                // PoolPro instead of stacking a new one.
                case android.R.id.home:
                	Intent myIntent = new Intent(this, PoolPro.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(myIntent);
                    return true;
                // Filter is started for a result so onActivityResult can rebuild the filter once
                // the user confirms.
                case R.id.filter:
                	myIntent = new Intent(this, Filter.class);
                	startActivityForResult(myIntent,ACTIVITY_FILTER);
                	return true;
                // Donate opens a web page in the browser.
                case R.id.donate:                      
    				Uri uriUrl = Uri.parse("http://www.pool-app.example/p/donate.html");
    				myIntent = new Intent(Intent.ACTION_VIEW, uriUrl);
    				startActivity(myIntent);
                    return true;       
            }
        	
            return super.onOptionsItemSelected(item);
        }  
        
        @Override
        protected void onActivityResult(int requestCode, int resultCode,  Intent myIntent) {
        	if (resultCode == RESULT_OK) {
        		Bundle extras = myIntent.getExtras(); 
        	}

        	// do stuff depending on the caller	
        	if (resultCode == RESULT_OK) {
        		// Only an OK result from the filter screen rebuilds the filter; onResume follows,
        		// and its fillData shows the newly filtered rows.
        		switch(requestCode) {
					case ACTIVITY_FILTER:    
					 myFilter = getFilters(); 
					  break;
 	        	}
        	}
        		        	
        }

       // Back key returns to the main screen
       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
           // The first back press, not its auto-repeats, returns to the main screen and ends this
           // activity; the event still goes to the superclass after that.
           if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
           	Intent myIntent = new Intent(this, PoolPro.class);
               myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               this.startActivity(myIntent);
               this.finish();
           }
           return super.onKeyDown(keyCode, event);
       }
       




       
   	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves everything onCreate restores, so a recreated screen keeps its caller, date range
		// and filter.
		super.onSaveInstanceState(outState);
		outState.putSerializable("start_date_alpha", startDateAlpha);
		outState.putSerializable("end_date_alpha", endDateAlpha);
		outState.putSerializable(MY_FILTER, myFilter);
		outState.putSerializable(CALLER_NAME, myCaller);
		outState.putSerializable(TOGGLE, toggle);
		
	}
   	
    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, which also picks up selection changes made by
        // other screens.
        fillData();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Nulling the adapters after closing them keeps a later checkOpen from using a closed
        // adapter.
        super.onDestroy();
		Log.w("Pool Pro", "ExportSelect - onDestory");		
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
     * Writes one row's selected flag, 1 for selected and 0 for not.
     */
    private void setSelected (long id, int selected) {
    		mDbHelper.updateLocationSelected(id, selected);
    }
    

	/**
	 * Reopens both adapters only when the locations adapter is null or closed; the chemicals
	 * adapter is not checked on its own.
	 */
	private void checkOpen() {
		if(mDbHelper == null || !mDbHelper.isopen()) {
			mDbHelper = new LocationsDbAdapter(this, "data");
			mDbHelper.open();	
			mDbHelper2 = new ChemicalsDbAdapter(this, "data");
			mDbHelper2.open();	
		}	
	}
	
	
    /**
     * Builds the where-clause from the filter preferences, sets the filter label, and resets the
     * selection to the matching rows. Each active condition adds a "?" placeholder and one to
     * filterCount. For example, group "North" plus a technician gives "cust_group = ? and
     * technician = ? and location <> ?" with filterCount 3. It uses preferences, mFilter,
     * mDbHelper and the select buttons, so it must run after onCreate has set all of these.
     */
    private String getFilters() {
    	String myFilter = "";
    	String strFilterText = "";    
        bGroup = false;
        bType = false;
        bTechnician = false;
        bBillingTerm = false;
        bStatus = false;
        filterCount = 0;
        // Values that are empty or equal to the localized "all" string add no condition.
        group = preferences.getString("defaultGroup", "");            
        type = preferences.getString("defaultType", "");
        technician = preferences.getString("defaultTech", "");
        billingterm = preferences.getString("defaultTerm", "");
        status = preferences.getString("status", "");

   
        if (!group.equals("") && !group.equals(getString(R.string.all))) {
        	myFilter = "cust_group = ? "; // filter by selected group
			strFilterText = getString(R.string.group) + ": " + group;
        	bGroup = true;
        	filterCount = filterCount + 1;
        }
        if (!type.equals("") && !type.equals(getString(R.string.all))) { // filter by selected type
        	// The trim before " and " joins conditions with single spaces, no matter which earlier
        	// condition came first.
        	if (!myFilter.equals("")) { myFilter = myFilter.trim() + " and "; } // filter can already include the customer group filter
        	myFilter = myFilter.trim() + " type = ? ";
        	bType = true; // filter by selected type
        	filterCount = filterCount + 1;
        	if (!strFilterText.equals("")) {
        		strFilterText = strFilterText.trim() + "\n" + getString(R.string.type) + ": " + type;
        	} else {
        		strFilterText = getString(R.string.type) + ": " + type;
        	}	
        }
        if (!technician.equals("") && !technician.equals(getString(R.string.all))) { // filter by selected technician
        	if (!myFilter.equals("")) { myFilter = myFilter.trim() + " and "; }
        	myFilter = myFilter.trim() + " technician = ? ";
        	bTechnician = true;
        	filterCount = filterCount + 1;
        	if (!strFilterText.equals("")) {
        		strFilterText = strFilterText.trim() + "\n" + getString(R.string.technician) + ": " + technician;
        	} else {
        		strFilterText = getString(R.string.technician) + ": " + technician;
        	}
        }
        if (!billingterm.equals("") && !billingterm.equals(getString(R.string.all))) {
        	if (!myFilter.equals("")) { myFilter = myFilter.trim() + " and ";  }
        	myFilter = myFilter.trim() + " billingterm = ? ";
        	bBillingTerm = true;
        	filterCount = filterCount + 1;
        	if (!strFilterText.equals("")) {
        		strFilterText = strFilterText.trim() + "\n" + getString(R.string.billingOptions) + ": " + billingterm;
        	} else {
        		strFilterText = getString(R.string.billingOptions) + ": " + billingterm;
        	}
        }
        // Any non-empty status adds the condition, but the label always shows the active string
        // rather than the stored value.
        if (!status.equals("")) {
        	if (!myFilter.equals("")) {  myFilter = myFilter.trim() + " and "; }
        	myFilter = myFilter.trim() + " status = ? ";
        	bStatus = true;
        	filterCount = filterCount + 1;
        	if (!strFilterText.equals("")) {
                strFilterText = strFilterText.trim() + "\n" + getString(R.string.status) + ": " + getString(R.string.active);
        	} else {
                strFilterText = getString(R.string.status) + ": " + getString(R.string.active);
        	}
        }
        // The extra location condition is added only when some other condition exists, and it is
        // counted so filterCount matches the number of placeholders.
        if (!myFilter.equals("")) {
    		myFilter = myFilter.trim() + " and location <> ? ";
        	filterCount = filterCount + 1;
        }

        // With no conditions, the label reads as all customers.
        if (strFilterText.equals("")) {
        	strFilterText = getString(R.string.allCustomers);
        }
        mFilter.setText(strFilterText);
        
        // Building a filter always resets the selection to exactly the matching rows, undoing any
        // manual checkbox changes.
        mDbHelper.updateAllLocationSelected(0); // the addresses the filter hides end up unselected
        if (!myFilter.equals("")) { // select all addresses matching the filter
     	   mDbHelper.updateAllLocationSelectedWithFilter(1, myFilter, group, type, technician, billingterm, status, bGroup, bType, bTechnician, bBillingTerm, bStatus, filterCount);
    	   } else {
     	   mDbHelper.updateAllLocationSelected(1);
    	   }
     	  // The select-all state set here matches what the Select All button would have done.
     	  toggle = 1;	               
	      mToggleSelectAll.setBackgroundResource(R.drawable.btn_blue); 
	      mToggleSelectNone.setBackgroundResource(R.drawable.btn_yellow); 

    	// Returns an empty string when no condition is active, which fillData and the select
    	// handlers treat as no filter.
    	return myFilter;
    }
  

}
