/*
 * Lists the import files held in the "data" database, one row per file showing its phonenumber,
 * add_date and processed columns, and lets the user pick one to import. The database helper opened
 * in onCreate backs every query. fillData swaps in a fresh cursor and adapter, and it runs again
 * on each resume and after any child result, so the list follows imports done on other screens.
 * Tapping a row in the free version shows a paid-only dialog; otherwise the row's full_file_name
 * is read and ImportParms is started with the row id and that name. onDestroy closes the cursor
 * and then the database.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ImportList extends ListActivity {

	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	private static final int ACTIVITY_SORT = 2;
	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final int INSERT_ID = Menu.FIRST;
	private static final int ADD_SUB_ID = Menu.FIRST + 2;
    private static final String CALLER_SUPPLIES = "IMPORT_LIST";
    private static final String CALLER_NAME = "CALLER";
	private Button btnSort;
    private LocationsDbAdapter mDbHelper;
    private Cursor importCursor;
    Dialog dialog;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_list);
        // setHomeButtonEnabled needs API level 14, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { getActionBar().setHomeButtonEnabled(true); }
        
        // Ads load only when the app runs as the free version.
        if (PoolPro.freeVersion == true) {
			AdView adView = (AdView)this.findViewById(R.id.maint_list_adView);
			AdRequest myRequest = new AdRequest();
			adView.loadAd(myRequest);
		}
        
        
        // The helper must be open before fillData, which queries it.
        mDbHelper = new LocationsDbAdapter(this,"data");
        mDbHelper.open();
        fillData();        
        registerForContextMenu(getListView());
    }

    /**
     * Rebuilds the list from scratch: it closes the previous cursor, fetches all import files and
     * binds them to a new adapter. It is called from onCreate, onResume and onActivityResult, so a
     * first start queries twice.
     */
    private void fillData() {
    	
    	// The cursor of the last fill is let go before the new one is taken
    	if (importCursor != null) {
    		stopManagingCursor(importCursor);
    		importCursor.close();
    	}
    	importCursor = mDbHelper.fetchAllFilesImport();
        
    	// A managed cursor follows the activity's lifecycle. The old one is unmanaged and closed
    	// above so that repeated refills do not pile up open cursors.
    	startManagingCursor(importCursor);
        
        // Columns map to views by position: phonenumber to text1, add_date to text2 and processed
        // to text3.
        String[] from = new String[] { "phonenumber", "add_date", "processed" };
        int[] to = new int[] { R.id.text1, R.id.text2, R.id.text3 };
        
        // Now create an array adapter and set it to display using our row
        SimpleCursorAdapter maintenance =
            new SimpleCursorAdapter(this, R.layout.import_row, importCursor, from, to);
        setListAdapter(maintenance);
    }

    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        if (PoolPro.freeVersion == true) {
        	showBuy();
        } else {
        
        // Look up the selected import file and pass its id and file name on to ImportParms.
	        Cursor fileCursor = mDbHelper.fetchFilesImport(id);
	    	if (fileCursor == null) Log.w("Pool Pro","ImportList: importCursor == null");
        	else Log.w("Pool Pro","ImportList: importCursor != null");
	        // Reads at the cursor's current position, so fetchFilesImport has to return the cursor
	        // already on the matching row.
	        String temp = fileCursor.getString(fileCursor.getColumnIndexOrThrow("full_file_name"));
	        fileCursor.close();
	    	Log.w("Pool Pro","ImportList: Filename=" +temp.toString());
	        Intent i = new Intent(this, ImportParms.class);
	        i.putExtra("_id", id);
	        i.putExtra("full_file_name", temp);
	        Log.w("Pool Pro","ImportList: Starting intent ImportParms");
	        // Started without asking for a result; the list is still refreshed by onResume when
	        // the user comes back.
	        startActivity(i);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Refills whatever the request or result code, since any child may have changed the files.
        fillData();

    }
    
        
     @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    
    @Override
    protected void onPause() {
        super.onPause();
        
    }

    
    @Override
    protected void onResume() {
        super.onResume();
     
        fillData();
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database it reads from, and both fields are nulled
        // afterwards.
        if (importCursor != null) {
	    	stopManagingCursor(importCursor);
	    	importCursor.close();
	    	importCursor=null;
	    }
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper=null;
		}
	}
    
    public void showBuy(){
		
    	// A new dialog is built on each call and kept in a field so the cancel button's listener
    	// can reach it.
    	dialog = new Dialog(this);

    	dialog.setContentView(R.layout.paidonly);
    	dialog.setTitle(getString(R.string.app_name));
    	dialog.setCancelable(true);
    	
    	// set up button
    	Button okButton = (Button) dialog.findViewById(R.id.buy);
    	okButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			try {
	    			// Opens the URL from resources with whatever app handles ACTION_VIEW for it.
	    			Intent intent = new Intent(Intent.ACTION_VIEW);
	    			String myUri = getString(R.string.urlPoolPro);
	    			intent.setData(Uri.parse(myUri));
	
	    			startActivity(intent);
    			}
    			catch (Exception e) {
    				// Nothing is installed that handles this action
    				Toast.makeText(ImportList.this, R.string.noApp, Toast.LENGTH_LONG).show();
    			}
    		}
    	});
    	Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
    	cancelButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    		}
    	});
    	// now that the dialog is set up, it's time to show it    
    	dialog.show();
    	
}
}
