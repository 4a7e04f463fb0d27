/*
 * Edits one note: the user types its text and toggles a top/bottom button, then the note is
 * written through ChemicalsDbAdapter as a maint master row with type "N" and status "A". The row
 * id comes from saved state or the "_id" extra, and null or 0 means a new note. onResume loads the
 * row into the fields. saveState runs on confirm, in onPause and in onSaveInstanceState; it
 * inserts the first time, then updates, because the insert stores the new id in mRowId.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.NumberFormat;

public class NotesEdit extends Activity {

	private EditText mEditMaintItem;
	private Button mBtnPosition;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Sort value read from the loaded row and written back on update; 0 until a row is loaded.
	 */
	private Long mSort;
	private Long mRowId;
	private Long mIndent;
	private Cursor note;
	private ChemicalsDbAdapter mDbHelper;
	private static final NumberFormat numFormat = NumberFormat.getNumberInstance();
	private static final NumberFormat curFormat = NumberFormat.getCurrencyInstance();

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
          mDbHelper = new ChemicalsDbAdapter(this, "data");
          mDbHelper.open();
	        setContentView(R.layout.notes_edit);
	        if (!PoolPro.freeVersion) {	
		    	
		    } else {
		    	
		
		    }
	 		AdView notes_edit_adView = (AdView) findViewById(R.id.notes_edit_adView);
		 	AdRequest myRequest = new AdRequest(); 
		 	notes_edit_adView.loadAd(myRequest); // load the ad
		 	

	        // Saved state takes priority over the launching intent, so the id of a note already
	        // inserted before a restart is kept and no second row is inserted.
	        mRowId = (savedInstanceState == null) ? null :
	            (Long) savedInstanceState.getSerializable("_id");

	        Bundle extras = getIntent().getExtras(); 

	        if (mRowId == null){
	        	// getLong returns 0 when "_id" is absent, and saveState and populateFields treat 0
	        	// the same as null.
	        	mRowId = (extras != null) ? extras.getLong("_id") : null;
	        } 

	        mEditMaintItem = (EditText) findViewById(R.id.editMaintItem);
	        mBtnPosition = (Button) findViewById(R.id.btnPosition);
	        confirmButton = (Button) findViewById(R.id.confirm);
	        cancelButton = (Button) findViewById(R.id.cancel);

	        confirmButton.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View view) {
	                saveState();
	                setResult(RESULT_OK);
	                finish();
	            }

	        });

	        cancelButton.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View view) {
	                finish();
	            }

	        });
	                
			// Toggles the label between the top and bottom strings; saveState reads the label text
			// back to decide between T and B.
			mBtnPosition.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	Button tv = (Button) v;
	            	String location = tv.getText().toString();
					if (location.equals(getString(R.string.top))) {
						tv.setText(getString(R.string.bottom));
					} 
					else {
						tv.setText(getString(R.string.top));
					}
					
	            }
	        });

	    }

	    /**
	     * Resets mSort to 0, then for an existing row loads its text, position and sort. Any
	     * maint_location other than "T" is shown as bottom.
	     */
	    private void populateFields() {
	        mSort = 0L;
	   
	        if (mRowId != null && mRowId != 0) {
	            note = mDbHelper.fetchMaintMaster(mRowId);
	            startManagingCursor(note);
	            mEditMaintItem.setText(note.getString(note.getColumnIndexOrThrow("maint_item")).trim());
	            
	            if (note.getString(note.getColumnIndex("maint_location")).equals("T")) {
	            	mBtnPosition.setText(getString(R.string.top));
	            } 
	            else 
	            {
	            	mBtnPosition.setText(getString(R.string.bottom));
	            }
	 
	            mSort = note.getLong(note.getColumnIndexOrThrow("maint_sort"));
	        }
	    }
	    
	   
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	        saveState();
	        outState.putSerializable("_id", mRowId);
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        saveState();

	    }

	    @Override
	    protected void onResume() {
	        super.onResume();
	        populateFields();

	    }

		@Override
		protected void onDestroy() { 
			super.onDestroy();
			if (note != null){   //closing the cursor
				stopManagingCursor(note);
				if (!note.isClosed()) {
					note.close();
					note = null;
				}
			}
			if (mDbHelper != null){   //and the db too
	 	        mDbHelper.close();
			    mDbHelper = null;
			}
			
		}
	    
	    /**
	     * Writes nothing when the trimmed text is empty, so a blank new note is never inserted.
	     */
	    private void saveState() {
	    	String maintType = "N";
	    	float maintPrice = 0;
	    	String price_alpha = "";
	    	long maint_sort =  mSort;
	    	long indent = 0;
	    	float quantity = 0;
	    	String status = "A";
	    	 
	    	String maintItem = "";
			try {
				maintItem = mEditMaintItem.getText().toString().trim();
			} 
			catch (Exception e) {
			}

	        if (!maintItem.equals("")) {
	        	
            // Position is stored as "T" only when the label equals the top string; any other label
            // is stored as "B".
            String maintlocation = mBtnPosition.getText().toString();
 		           
            		if (maintlocation.equals(getString(R.string.top))) {
	            		maintlocation = "T";
	            	} 
	            	else {
	            		maintlocation = "B";
	            	}
 		           
              	// Cost, price, indent, quantity and the alpha fields are fixed, so only text,
              	// location and sort vary between saves.
              	float maint_cost = 0;
              	String maint_cost_locale = "";
              	
	             if (mRowId == null || mRowId == 0) {
	            	 long id = mDbHelper.createMaintMaster(maintItem, maintType, maint_cost, maint_cost_locale, maintPrice,  price_alpha,
	            									maintlocation, maint_sort, indent,  quantity, status);
	            	 
	            	 // A non-positive id leaves mRowId unset, so the next save tries to insert
	            	 // again. On success the new id also becomes the sort value: row 42 gets sort
	            	 // 42.
	            	 if (id > 0) {
	                     mRowId = id;
	                     mSort = mRowId;
	 
	            		 mDbHelper.updateMaintMasterSort(mRowId, id);
	                 }
	            	    	 
	             } 
	             else {
	                mDbHelper.updateMaintMaster(mRowId, maintItem,maintType, maint_cost, maint_cost_locale, maintPrice,  price_alpha,
	                							maintlocation, maint_sort, indent,  quantity, status);
	            }
	        }
	        
	    }

}
