package com.blogspot.jalsarix.poolpro;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

/**
 * Background task that rebuilds maintenance and supplies rows from the byte flag lists stored on
 * each chemical history record. The result is the number of locations.
 */
public class FixDatabase extends AsyncTask<Context, Integer, Integer> {   
    
	// variables
	private LocationsDbAdapter mDbHelper;
	private ChemicalsDbAdapter mDbHelper2;
	private Long mRowId;
	private Cursor locationCursor;     
	private String location;      
	private Cursor chemicalCursor;    
	private String entryDateISO;
	private byte[] mMaintList;
	private byte[] mNotesList;
	private byte[] mNotesListPosition;  
	private byte[] mSuppliesList;  
	private int count;
    private Cursor maint;
    private Cursor maint2;
    private Cursor cur;
    private Cursor cur2;
	private long mMaintId;
	private long mSuppliesId;

    private Context mContext;
    
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Context... args) {

	    // The first Context argument is required. The databases are opened here and closed only in
	    // onPostExecute.
	    mContext = args[0];

        //open customer database
		mDbHelper = new LocationsDbAdapter(mContext, "data");
		mDbHelper.open();

		//open chemical database
		mDbHelper2 = new ChemicalsDbAdapter(mContext, "data");
		mDbHelper2.open();

    	// for each customer
		locationCursor = mDbHelper.fetchAllLocations("location");
		if (locationCursor != null && locationCursor.getCount() > 0) {
			// The location count is the base for the progress percent and the task result. It
			// stays 0 when there are no locations.
			count = locationCursor.getCount(); //use for percent complete 
			locationCursor.moveToFirst();
			do {
				location = locationCursor.getString(locationCursor.getColumnIndexOrThrow("location"));
				// The location name, not this _id, is what the supplies rows are matched on below.
				mRowId = locationCursor.getLong(locationCursor.getColumnIndexOrThrow("_id"));
				// Rows with an _id of 0 are skipped, so they publish no progress.
				if (mRowId != null && mRowId != 0) {
					
					// These are the chemical history rows of this location. Each one is rebuilt on
					// its own.
					chemicalCursor = mDbHelper2.fetchAllChemicals(mRowId);			
				
					if (chemicalCursor != null && chemicalCursor.getCount() > 0) {
						// entry date and flag lists are taken from each history row in turn
						chemicalCursor.moveToFirst();
						do {
						// The entry date is part of the key used to find an existing supplies row
						// for the item.
						entryDateISO = chemicalCursor.getString(chemicalCursor.getColumnIndexOrThrow("date_add_iso"));

						//maintenance list
						mMaintList = new byte[2000];
						// Each zeroed list is replaced by the stored blob read below, so only the
						// fix methods decide its final size.
						for (int i = 0; i < 2000; i++) {
							mMaintList[i] = (byte) 0;
						}
						
						//notes list
						mNotesList = new byte[2000];
						mNotesListPosition = new byte[2000];
						for (int i = 0; i < 2000; i++) {
							mNotesList[i] = (byte) 0;
							mNotesListPosition[i] = (byte) 0;
						}

						//supplies list
						mSuppliesList = new byte[2000];
						for (int i = 0; i < 2000; i++) {
							mSuppliesList[i] = (byte) 0;
						}
						
						// read previous results
						mMaintList = chemicalCursor.getBlob(chemicalCursor.getColumnIndexOrThrow("maintlist"));
						mNotesList = chemicalCursor.getBlob(chemicalCursor.getColumnIndexOrThrow("noteslist"));
						mNotesListPosition = chemicalCursor.getBlob(chemicalCursor.getColumnIndexOrThrow("noteslistposition"));
						mSuppliesList = chemicalCursor.getBlob(chemicalCursor.getColumnIndexOrThrow("supplies"));
												
						// A blob shorter than 2000 bytes is replaced with zeros, so every item on
						// it counts as unused. This keeps the id lookups below in range for ids
						// under 2000.
						fixMaintList();
						fixNotesList();
						fixSuppliesList();
					
				    	String maintType="";
				    	// The status "A" is both the filter for the master rows and the status
				    	// written on each rebuilt row.
				    	String status="A";

				    		cur=null;
				    		cur2=null;
						
					    	//for each maint_type
							for (int i = 1; i < 4; i++) {
									
								// Loop passes 1, 2 and 3 select the M, N and S master lists, read
								// from mMaintList, mNotesList and mSuppliesList.
								if (i==1) maintType = "M";  
								if (i==2) maintType = "N";
								if (i==3) maintType = "S";

								//open maintMaster and iterate through table...if used in this history record, add it to supplies table
								cur = mDbHelper2.fetchAllMaintMaster(maintType, status);
									
								if (cur != null && cur.getCount() > 0) {
									cur.moveToFirst();                                
									do {	
										mMaintId = cur.getLong(cur.getColumnIndex("_id"));
										// The master _id is used directly as an index into the
										// 2000-byte flag lists, so an id of 2000 or more would
										// throw.
										int myId=(int) mMaintId;
										Boolean used=false;
										//check to see if this item was used
										if (i==1 && mMaintList[myId] > 0) used=true;
										// Notes are checked on mNotesList only. mNotesListPosition
										// is not read here.
										if (i==2 && mNotesList[myId] > 0) used=true;
										// Only a positive byte counts as used. Java bytes are
										// signed, so stored values from 128 to 255 read as
										// negative and count as unused.
										if (i==3 && mSuppliesList[myId] >0) used=true;
										if (used) {
											//rebuild file
											//create maintenance
											String maint_item = cur.getString(cur.getColumnIndex("maint_item"));
											String maint_item2 = maint_item;
											String maintItem = maintType;
											// These are the values written for an item with no
											// supplies row yet: cost and price 0, an empty locale
											// and location, extended "N", sort and indent 0,
											// quantity 1.
											float maint_cost = (float) 0;
											String maint_cost_locale="";
											Float maint_price = (float) 0;
											Float maint_price_extended = (float) 0;
											String price_alpha="";
											String extended = "N";
											String maintlocation="";
											long maint_sort=0;
											long indent=0;
											long quantity=1; 
											mSuppliesId=0;
											
											//check to see if maint item has any changes
											cur2 = mDbHelper2.fetchMaintSuppliesItem(maint_item,location,entryDateISO);
											// When a supplies row already exists, its values and
											// id are kept. Otherwise the item is created with a
											// quantity of 1.
											if (cur2.getCount() > 0) {
												cur2.moveToFirst();  // get only 1 record
												mSuppliesId = cur2.getLong(cur2.getColumnIndex("_id"));
												String temp = cur2.getString(cur2.getColumnIndex("maint_item2"));
												if (maintType.equals("S")) { 
													quantity = cur2.getLong(cur2.getColumnIndex("quantity"));
												} else { 
													// Non-supplies items always count as a quantity of
													// 1. Supplies keep their stored quantity.
													quantity = 1;
												}
												maint_item2 = cur2.getString(cur2.getColumnIndex("maint_item2"));
												maint_price = cur2.getFloat(cur2.getColumnIndex("maint_price"));
												maint_price_extended = cur2.getFloat(cur2.getColumnIndex("maint_price_extended"));
												extended = cur2.getString(cur2.getColumnIndex("extended"));       
												maintlocation = cur2.getString(cur2.getColumnIndex("maint_location"));     										
											} 				    					
											
											// mSuppliesId stays 0 when no row matched. The nonzero
											// test below then chooses an insert over an update.
											cur2.close();
											
											// A stored supplies quantity of 0 skips the write for
											// that item.
											if (quantity > 0) {									
												//insert or update data
												if (mSuppliesId != 0 && mSuppliesId != 0) {
													//update record
													mDbHelper2.updateMaintSupplies(mSuppliesId, mMaintId, location, entryDateISO, maint_item, maint_item2, 
															maintItem, maint_cost, maint_cost_locale, maint_price, maint_price_extended, price_alpha,
															 maintlocation, maint_sort, indent, quantity, status, extended);				
												} else {
													//insert record
													mDbHelper2.createMaintSupplies(mMaintId, location, entryDateISO, maint_item, maint_item2, 
															maintItem, maint_cost, maint_cost_locale, maint_price, maint_price_extended, price_alpha,
															 maintlocation, maint_sort, indent, quantity, status, extended);				
												}

											}   //end quantity>0
											
										} // end check for if (used..)											
									} while (cur.moveToNext());
								}   // if maint master cursor 
								// A fresh master cursor is opened for each maintenance type, so
								// this one is closed on every pass.
								cur.close();
								
							}                         //  end of loop through maint types	
					    	
					    } while (chemicalCursor.moveToNext());  // continue for each history record
					    	

					} // end of history cursor					
					// The history cursor is opened once per location and closed here before the
					// next one.
					if (chemicalCursor != null) {
						chemicalCursor.close();
					}
			    	// The share of locations done so far
			    	publishProgress((int) (((locationCursor.getPosition() + 1) / (float) count) * 100));			   
				}   //  end of record id check  		
		    } while (locationCursor.moveToNext());
		}
		if (locationCursor != null) {
			locationCursor.close();
		}
        return count;
    }

    /**
     * This runs on the UI thread after doInBackground returns. It closes the two helpers that
     * doInBackground opened.
     */
    @Override
    protected void onPostExecute(Integer result) {
    	//everything is done so close the database
        mDbHelper.close();
        mDbHelper2.close();
    }
    
    //if the list is too short, replace it with a zeroed list of the right size
    private void fixMaintList() {
    	// A blob of 2000 bytes or more is kept as it is, including any bytes past 2000.
    	if (mMaintList.length <2000) {
			mMaintList = new byte[2000];
			for (int i = 0; i < 2000; i++) {
				mMaintList[i] = (byte) 0;
			}
    	} 
    }

    private void fixNotesList() {
    	// The length check is on mNotesList only. When it is short, mNotesListPosition is replaced
    	// as well, even if it was long enough.
    	if (mNotesList.length <2000) {
			mNotesList = new byte[2000];
			mNotesListPosition = new byte[2000];
			for (int i = 0; i < 2000; i++) {
				mNotesList[i] = (byte) 0;
				mNotesListPosition[i] = (byte) 0;
			}
    	} 
    }

    private void fixSuppliesList() {
    	// This uses the same rule as fixMaintList: shorter than 2000 bytes means zeroed, otherwise
    	// kept.
    	if (mSuppliesList.length <2000) {
			mSuppliesList = new byte[2000];
			for (int i = 0; i < 2000; i++) {
				mSuppliesList[i] = (byte) 0;
			}
    	} 
    }


}
