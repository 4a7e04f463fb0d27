/*
 * Lists notes stored through ChemicalsDbAdapter and sends the user to NotesEdit to add or change
 * one, or to DragNDropListActivity to reorder them. onCreate opens the adapter and fills the list
 * from a cursor. Every return from a launched activity refills the list, so it shows whatever that
 * activity saved. In the free version, menu, context-menu and row-click actions open a purchase
 * dialog instead of acting. onDestroy releases the cursor and the adapter opened in onCreate.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Notes extends ListActivity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult does not tell them apart
	 * and refreshes for each one.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	private static final int ACTIVITY_SORT = 2;
	
	private static final int INSERT_ID = Menu.FIRST;
	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final int ADD_SUB_ID = Menu.FIRST + 2;
	/**
	 * Extra key and value that tell DragNDropListActivity which kind of list it is sorting.
	 */
	private static final String CALLER_NAME = "CALLER";
	private static final String CALLER_NOTES = "NOTES";

	/**
	 * Replaced on every fillData call and closed in onDestroy.
	 */
	private Cursor notesCursor;
	private ChemicalsDbAdapter mDbHelper;
	private Button btnSort;
	Dialog dialog;
	
@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_list);

        // The home button is enabled only on API 14 and up; onOptionsItemSelected handles its
        // android.R.id.home click.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
 	        {
 	        	getActionBar().setHomeButtonEnabled(true);
 	        }
        
	    if (!PoolPro.freeVersion) {	
	    	
	    } else {
	    	
	
	    }
 		AdView notes_list_adView = (AdView) findViewById(R.id.notes_list_adView);
	 	AdRequest myRequest = new AdRequest(); 
	 	notes_list_adView.loadAd(myRequest); // load the ad

        // The adapter must be open before fillData queries it.
        mDbHelper = new ChemicalsDbAdapter(this, "data");
        mDbHelper.open();
        fillData();

		btnSort = (Button) findViewById(R.id.changeSort);
		btnSort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
								   	
				Intent myIntent = new Intent(v.getContext(),  com.blogspot.jalsarix.poolpro.DragNDropListActivity.class);
				myIntent.putExtra(CALLER_NAME, CALLER_NOTES);  //determines the type of dnd list
	        	startActivityForResult(myIntent, ACTIVITY_SORT);
		        
            }
        });
        registerForContextMenu(getListView());
    }

/**
 * Queries rows with the same type "N" and status "A" that NotesEdit.saveState writes, and binds
 * each row's maint_item to text1 in notes_row. Because it runs again after deletes and returns,
 * each call builds a fresh cursor and adapter.
 */
private void fillData() {
	    	
        notesCursor = mDbHelper.fetchAllMaintMaster("N","A");
        startManagingCursor(notesCursor);
        String[] from = new String[] { "maint_item" };
        int[] to = new int[] { R.id.text1 };
        
        // Create an array to specify the fields we want to display in the list (only TITLE)
        // Now create a simple cursor adapter and set it to display
        SimpleCursorAdapter maintenance = 
	            new SimpleCursorAdapter(this, R.layout.notes_row, notesCursor, from, to);
        setListAdapter(maintenance);
    }

public boolean onCreateOptionsMenu(Menu menu){
	super.onCreateOptionsMenu(menu);
	MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.notes, menu); 
	return true;
}
  
public boolean onOptionsItemSelected(MenuItem item) {
	boolean result = true;
    Long mParentId = 0L; //showing top level
	// In the free version every menu item, home included, only shows the purchase dialog.
	if (PoolPro.freeVersion){
		showBuy();
	} else {
		switch(item.getItemId()) {
		case R.id.add: // add a new note
			createMaintMaster(mParentId);
	        break;
	      
	      case android.R.id.home:
	       	    Intent intent = new Intent(this, PoolPro.class);
	       	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       	    startActivity(intent);
	       	    break;

	      default:
	      			result = super.onOptionsItemSelected(item);
	    }
	}
   return result;
}

@Override
public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    menu.add(0, DELETE_ID, Menu.NONE, R.string.menu_delete_chemical);
}

@Override
public boolean onContextItemSelected(MenuItem item) {
	boolean result = true;
	if (PoolPro.freeVersion){
		showBuy();
	} else {
    
      	// info.id is the row id of the long-pressed item, which the cursor adapter takes from the
      	// query's _id column.
      	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      	switch(item.getItemId()) {
      		case DELETE_ID:
      				mDbHelper.deleteMaintMaster(info.id);
      				fillData();
      				break;
      		case ADD_SUB_ID:
      				createMaintMaster(info.id);
      				break;
      		default:
             	result = super.onContextItemSelected(item);
      	}
	}
   return result;
 }

/**
 * Opens NotesEdit with no extras, so it starts with no row id and inserts a new note when it
 * saves.
 */
private void createMaintMaster(Long mParentId) {
	  Intent i = new Intent(this, NotesEdit.class);
	  startActivityForResult(i, ACTIVITY_CREATE);
	 
}

@Override
protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
	if (PoolPro.freeVersion){
		showBuy();
	} else {
      Intent i = new Intent(this, NotesEdit.class);
      // NotesEdit reads this long under "_id" and loads that note.
      i.putExtra("_id", id);
      startActivityForResult(i, ACTIVITY_EDIT);
      
	}
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
 
    super.onActivityResult(requestCode, resultCode, intent);
    // Refreshes for every request and result code, cancel included, so anything the launched
    // screen saved appears.
    fillData();

}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Managing stops before the close so the activity no longer handles the cursor afterwards.
	if (notesCursor != null){
		stopManagingCursor(notesCursor);
		notesCursor.close();
	    notesCursor = null;
	}
	if (mDbHelper != null){
 	    mDbHelper.close();
	    mDbHelper = null;
	}

}

/**
 * Builds a new dialog on each call and keeps it in the field so the cancel listener can dismiss
 * it.
 */
public void showBuy() {
	dialog = new Dialog(Notes.this);
	dialog.setContentView(R.layout.paidonly);
	dialog.setTitle(getString(R.string.app_name));
	dialog.setCancelable(true);
	
	Button okButton = (Button) dialog.findViewById(R.id.buy);
	okButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {

	            	try{
	 
						Intent intent = new Intent(Intent.ACTION_VIEW); 
						// If no app can handle the VIEW intent, startActivity throws and the catch
						// shows a toast instead.
						String myUri = getString(R.string.urlPoolPro);
						intent.setData(Uri.parse(myUri)); 
						
						startActivity(intent);
	
					}
					catch(Exception e){
						Toast.makeText(Notes.this, R.string.noApp, Toast.LENGTH_LONG).show();	
					}
	            	
	            }
	});
	
	Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
	cancelButton.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	dialog.dismiss();
	            }
	});
	
	 
	//now that the dialog is set up, it's time to show it    
	dialog.show();
}
}
