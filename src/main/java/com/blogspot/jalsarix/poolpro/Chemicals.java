/*
 * Lists the chemical readings stored for one location, each row showing its "date_add" text, and
 * lets the user add, open or delete a reading. The location name, its row id, the caller and the
 * activity type come from restored state, or else from the launching intent, and
 * onSaveInstanceState writes them back. fillData reloads the list from ChemicalsDbAdapter when the
 * screen is created, after a ChemicalEdit screen returns, and after a delete. On a location's
 * first load with no readings, it inserts one blank reading so there is a row to open. Pressing
 * Back hands the activity type back to the caller as the result.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Chemicals extends ListActivity {
	
    /**
     * Request codes for ChemicalEdit; onActivityResult ignores them and reloads the list whatever
     * comes back.
     */
    private static final int ACTIVITY_CREATE = 0;
    private static final int ACTIVITY_EDIT = 1;
    /**
     * Id of the single context-menu item, handled in onContextItemSelected.
     */
    private static final int DELETE_ID = Menu.FIRST + 1;
    /**
     * These keys are shared by the intent extras and the saved instance state, so both sources are
     * read the same way.
     */
    private static final String CALLER_NAME = "CALLER";
    private static final String CURRENT_LOC = "CURRENT_LOC";
    private static final int INSERT_ID = Menu.FIRST;
    
    private ChemicalsDbAdapter mDbHelper;
    private String myCaller;
    private String currentLocation;
    /**
     * Row id of the parent location; it filters fetchAllChemicals and is sent to ChemicalEdit as
     * "parent_id".
     */
    private Long mLocationRowId;
    Cursor chemicalsCursor;
    private String activityType;
    private String entryDateISO;
    
	/**
	 * Guards the blank-reading insert in fillData. It stays true until an insert succeeds or a
	 * delete happens, so deleting the last reading leaves the list empty instead of recreating
	 * one.
	 */
	private Boolean firstTime = true;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chemicals_list);
        
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
        }
		
        if (!PoolPro.freeVersion) {
        }
    	
		AdView adView = (AdView) this.findViewById(R.id.chemicals_adView);
		AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);

        // Restored state wins; the intent extras are read only when no location name was restored.
        myCaller = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CALLER_NAME);
        currentLocation = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CURRENT_LOC);
        mLocationRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id");
        activityType = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("activityType");
       
        if (currentLocation == null) {
            Bundle extras = getIntent().getExtras();
            myCaller = (extras != null) ? extras.getString(CALLER_NAME) : null;
            currentLocation = (extras != null) ? extras.getString(CURRENT_LOC) : null;
            // Bundle.getLong returns 0 when "_id" is missing, so with extras present this is 0
            // rather than null.
            mLocationRowId = (extras != null) ? extras.getLong("_id") : null;
            activityType = (extras != null) ? extras.getString("activityType") : null;
        }
        // The title shows the location name, or a fixed string when none was given.
        setLocation();
        
        // The database must be open before fillData queries it; onDestroy closes it.
        mDbHelper = new ChemicalsDbAdapter(this, "data");
        mDbHelper.open();
        fillData();
        // Registering the list makes a long press open the delete menu built in
        // onCreateContextMenu.
        registerForContextMenu(getListView());

    }

    /**
     * Rebuilds the list adapter from a fresh cursor of this location's readings, first inserting a
     * placeholder reading when the location has none on the first load.
     */
    private void fillData() {
    	// The old cursor is unmanaged before closing, so the activity does not later try to
    	// requery or close it again.
    	if (chemicalsCursor != null) {
    		stopManagingCursor(chemicalsCursor);
    		if (!(chemicalsCursor.isClosed())) {
    			chemicalsCursor.close();
    			chemicalsCursor = null;
    		}
    	}
    	
    	chemicalsCursor = mDbHelper.fetchAllChemicals(mLocationRowId);	
    	startManagingCursor(chemicalsCursor);
    	
    	// Both conditions are needed. A count of 0 alone would re-insert after the user deletes
    	// every reading.
    	if (chemicalsCursor.getCount() == 0 && firstTime) {
            // Create an initial, empty chemical reading for this location
    		String location = currentLocation;
    		Calendar now = Calendar.getInstance();
    		Date myDate = now.getTime();
    		// The ISO-style stamp uses digits in a fixed US locale, so it sorts as text and
    		// matches exactly when deleting maintenance and supplies by date. date_add below
    		// follows the device locale for display.
    		String myFormat = "yyyy-MM-dd HH:mm";
    		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    		String date_add_iso = sdf.format(myDate);
    		String date_add = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(now.getTime());
    		// -1 marks a numeric reading as not yet entered; the same value is used for every
    		// numeric field below.
    		float free_chlorine = -1;
    		float comb_chlorine = -1;
    		float total_chlorine = -1;
    		float bromine = -1;
    		float temp = -1;
    		String temp_type = " ";
    		float si = -1;
    		float phbal = -1;
    		float total_alk = -1;
    		float calc_hardness = -1;
    		float cyanuric_acid = -1;
    		float salt = -1;
            float borate = -1;
            float tds = -1;
            float phmb = -1;
            float phosphate = -1;
    		float nitrate = -1;
    		float silver = -1;
    		float copper = -1;
    		float iron = -1;
            float halogen = -1;
            // Zero-filled buffers of fixed size are stored as the initial list and choice data.
            final byte[] maintlist = new byte[2000];
            final byte[] supplieslist = new byte[2000];
            final byte[] noteslist = new byte[2000];
            final byte[] noteslistposition = new byte[2000];
            final byte[] chemicalchoice = new byte[1000];
            String chemInspNotes = "";
            String chemCustRecNotes = "";
            float filter_before = -1;
            float filter_after = -1;
            float pump_hours = -1;
            String pool_before = "";
            String pool_after = "";
            String weather = "";
            String start_time = "";
            String start_time_iso = "";
            String stop_time = "";
            String stop_time_iso = "";
            String hours_onsite = "";
    		int tabSetting = -1;
    		String inspection_type = "T";
    		String free_chlorine_t1 = "";
    		String comb_chlorine_t1 = "";
    		String total_chlorine_t1 = "";
    		String bromine_t1 = "";
    		String si_t1 = "";
    		String phbal_t1 = "";
    		String total_alk_t1 = "";
    		String calc_hardness_t1 = "";
    		String cyanuric_acid_t1 = "";
    		String salt_t1 = "";
    		String borate_t1 = "";
    		String tds_t1 = "";
    		String phmb_t1 = "";
    		String phosphate_t1 = "";
    		String nitrate_t1 = "";
    		String silver_t1 = "";
    		String copper_t1 = "";
    		String iron_t1 = "";
            String halogen_t1 = "";
            String lsi_t1 = "";
    		String csi_t1 = "";
    		String free_chlorine_t2 = "";
    		String comb_chlorine_t2 = "";
    		String total_chlorine_t2 = "";
    		String bromine_t2 = "";
    		String si_t2 = "";
    		String phbal_t2 = "";
    		String total_alk_t2 = "";
    		String calc_hardness_t2 = "";
    		String cyanuric_acid_t2 = "";
    		String salt_t2 = "";
    		String borate_t2 = "";
    		String tds_t2 = "";
    		String phmb_t2 = "";
    		String phosphate_t2 = "";
    		String nitrate_t2 = "";
    		String silver_t2 = "";
    		String copper_t2 = "";
    		String iron_t2 = "";
            String halogen_t2 = "";
            String lsi_t2 = "";
            String csi_t2 = "";
            String invoice = "";
            float orp_reading = -1;
            float gpm_reading = -1;
            float influent = -1;
            float effluent = -1;

            // The cursor is refetched only when createChemical returns a positive id. If the
            // insert fails, firstTime stays true and the next fillData tries again.
            if (mDbHelper.createChemical(mLocationRowId, location, date_add, date_add_iso, free_chlorine, comb_chlorine, total_chlorine, bromine, temp, temp_type, si, phbal,
            		total_alk, calc_hardness, cyanuric_acid, salt, borate, tds, phmb, phosphate, nitrate, silver, copper, iron, halogen, maintlist, supplieslist, noteslist, noteslistposition, 
            		chemicalchoice, chemInspNotes, chemCustRecNotes, filter_before, filter_after, pump_hours, pool_before, pool_after, weather, start_time, start_time_iso,
            		stop_time, stop_time_iso, hours_onsite, tabSetting, free_chlorine_t1, comb_chlorine_t1, total_chlorine_t1, bromine_t1, si_t1, phbal_t1, total_alk_t1,
            		calc_hardness_t1, cyanuric_acid_t1, salt_t1, borate_t1, tds_t1, phmb_t1, phosphate_t1, nitrate_t1, silver_t1, copper_t1, iron_t1, halogen_t1,
            		lsi_t1, csi_t1, free_chlorine_t2, comb_chlorine_t2, total_chlorine_t2, bromine_t2, si_t2, phbal_t2, total_alk_t2, calc_hardness_t2, cyanuric_acid_t2,
            		salt_t2, borate_t2, tds_t2, phmb_t2, phosphate_t2, nitrate_t2, silver_t2, copper_t2, iron_t2, halogen_t2, lsi_t2, csi_t2, invoice, orp_reading, gpm_reading, influent, effluent, inspection_type) > 0) {
            	chemicalsCursor = mDbHelper.fetchAllChemicals(mLocationRowId);
            	firstTime = false;
            }
    	}

        // Only the "date_add" column is shown, bound to the text2 view of each row.
        String[] from = new String[] { "date_add" };
        int[] to = new int[] { R.id.text2 };

        // Now create a cursor adapter and set it to display using our rows
        SimpleCursorAdapter notes =
            new SimpleCursorAdapter(this, R.layout.chemicals_row, chemicalsCursor, from, to);
        setListAdapter(notes);
    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chemicals, menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Home returns to PoolPro, clearing the activities above it instead of adding another
    	// copy.
    	switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, PoolPro.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
    	case R.id.add:
    		createChemical();
    		return true;
		default:
			return super.onOptionsItemSelected(item);
		}
    	
    }
    

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, DELETE_ID, 0, R.string.menu_delete_chemical);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DELETE_ID:
                // info.id is the database row id of the long-pressed list row.
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            	Cursor savedChemicalCursor = mDbHelper.fetchChemical(info.id);
	        	// The ISO date must be read before the row is deleted, because
	        	// deleteMaintSuppliesByDate matches on the location name and this date.
	        	entryDateISO = savedChemicalCursor.getString(savedChemicalCursor.getColumnIndexOrThrow("date_add_iso"));
	        	savedChemicalCursor.close();
                mDbHelper.deleteMaintSuppliesByDate(currentLocation, entryDateISO);
                mDbHelper.deleteChemical(info.id);
                // Prevents the refresh from inserting a new blank reading if this was the last
                // one.
                firstTime = false;
                fillData();
                return true;
        }


        return super.onContextItemSelected(item);
    }

    /**
     * Opens ChemicalEdit without an "_id" extra, so the editor receives only the location and its
     * parent id.
     */
    private void createChemical() {
        Intent i = new Intent(this, ChemicalEdit.class);
        i.putExtra(CURRENT_LOC, currentLocation);
        i.putExtra("parent_id", mLocationRowId);
        startActivityForResult(i, ACTIVITY_CREATE);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
            // Passes the clicked row id as "_id" so the editor opens that reading.
            Intent i = new Intent(this, ChemicalEdit.class);
            i.putExtra("_id", id);
            i.putExtra(CURRENT_LOC, currentLocation);
            i.putExtra("parent_id", mLocationRowId);
            startActivityForResult(i, ACTIVITY_EDIT);
        
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The repeat check limits this to the first press, ignoring key auto-repeat. The result
		// carries CANCELED as false with RESULT_OK.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// Return the activity type to the caller before finishing
			Bundle bundle = new Bundle();
			bundle.putBoolean("CANCELED", false);
			bundle.putString("activityType", activityType);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(RESULT_OK, mIntent);
			finish();
		}
		

		// The key is still passed to the superclass after finish has been called.
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads whatever the result code or request was, so a saved or discarded edit is
        // reflected either way.
        fillData();

	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These four values are what onCreate reads back first when the activity is recreated.
        outState.putSerializable(CALLER_NAME, myCaller);
        outState.putSerializable(CURRENT_LOC, currentLocation);
        outState.putSerializable("_id", mLocationRowId);
        outState.putSerializable("activityType", activityType);
    }

    @Override
    protected void onPause() {
        super.onPause();
	}

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
        
		// Releases the list cursor the same way fillData does before closing the database it came
		// from.
		if (chemicalsCursor != null) {
    		stopManagingCursor(chemicalsCursor);
    		if (!(chemicalsCursor.isClosed())) {
    			chemicalsCursor.close();
    			chemicalsCursor = null;
    		}
    	}
        
		// Nulling the helper after closing keeps a second close from running on it.
		if (mDbHelper != null) {
			mDbHelper.close();
            mDbHelper = null;
		}
    }
    
    /**
     * Sets the window title from currentLocation and needs no database access, so onCreate calls
     * it before the database is opened.
     */
    private void setLocation() {
    	if (currentLocation == null) {
    		setTitle(getString(R.string.no_location_selected));
    	} else {
    		setTitle(currentLocation);
    	}
    }
    
}
