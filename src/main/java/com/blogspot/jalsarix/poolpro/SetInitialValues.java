package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.NumberFormat;

/*
 * SetInitialValues lets the user pick default group, type, technician,
 * billing term, billing rate and include options, and saves them
 * through the database adapter.
 */
public class SetInitialValues extends Activity {
	
	private LocationsDbAdapter mDbHelper;

 	private Button updateButton;

 	private Cursor groupCursor;
 	private Cursor techCursor;
 	private Cursor typeCursor;
 	private Cursor termCursor;
 	
 	private Spinner mSpinnerGroup;
 	private Spinner mSpinnerType;
 	private Spinner mSpinnerTech;
 	private Spinner mSpinnerTerm;
 	 	
	private EditText mStandardBillingRate;

	private CheckBox chkIncludeFixedPrice;
	private CheckBox chkIncludeMaint;
	private CheckBox chkIncludeMaintPrice;
	private CheckBox chkIncludeSupplies;
	private CheckBox chkIncludeSuppliesPrice;
    private CheckBox chkIncludeSuppliesCost;
   	
	private String group;
	private String type;
	private String technician;
	private String billingterm;
	
	private int saveNonePosition;
	private int pos;
	
	private float rate;
	
	private String includeFixedPrice;
	private String includeMaint;
	private String includeMaintPrice;
	private String includeSupplies;
	private String includeSuppliesPrice;
    private String includeSuppliesCost;
    
    /**
     * Both formats are fixed to the default locale when the class loads. The separators and
     * currency symbol accepted for the rate follow that locale.
     */
    private static final NumberFormat numFormat = NumberFormat.getNumberInstance();
    private static final NumberFormat curFormat = NumberFormat.getCurrencyInstance();
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_initial_values);
	     
		// show/hide ads depending on version, if free version, then show ads otherwise hide
		if(PoolPro.freeVersion)
		{
			AdView adView = (AdView) this.findViewById(R.id.location_edit_adView);
		    AdRequest myRequest = new AdRequest();
		    adView.loadAd(myRequest);
		}

	    mDbHelper = new LocationsDbAdapter(this, "data");
	    mDbHelper.open();
 	    
		mSpinnerTerm = (Spinner) findViewById(R.id.spinnerTerm);						
		mSpinnerGroup = (Spinner) findViewById(R.id.spinnerGroup);						
		mSpinnerType = (Spinner) findViewById(R.id.spinnerType);
		mSpinnerTech = (Spinner) findViewById(R.id.spinnerTech);
		mStandardBillingRate = (EditText) findViewById(R.id.standardBillingRate);
		chkIncludeFixedPrice = (CheckBox) findViewById(R.id.checkBoxIncludeFixedPrice);
        chkIncludeMaint = (CheckBox) findViewById(R.id.checkBoxMaint);
        chkIncludeMaintPrice = (CheckBox) findViewById(R.id.checkBoxMaintPrice);
        chkIncludeSupplies = (CheckBox) findViewById(R.id.checkBoxSupplies);
        chkIncludeSuppliesPrice = (CheckBox) findViewById(R.id.checkBoxSuppPrice);
        chkIncludeSuppliesCost = (CheckBox) findViewById(R.id.checkBoxSuppCost);
     
        updateButton = (Button) findViewById(R.id.update);
        
        // default rate and billing term
    	rate = (float) 0.0;
    	
    	// This default is always replaced in saveState, by the selected term or by "none".
    	billingterm = getString(R.string.monthly);
    	
    	// terms    	
    	termCursor = mDbHelper.fetchAllTechExp(getString(R.string.all),"BT");
 	       
    	// The activity takes over this cursor's lifecycle, deactivating and requerying it as the
    	// activity stops and restarts. It is not closed by hand here.
    	startManagingCursor(termCursor);
	       
    	if (termCursor != null && termCursor.getCount() > 0) 
    	{
    		// Create an array to specify the fields we want to display in the list (only name)
    		String[] from = new String[]{"name"};
	       		
    		// and an array of the fields we want to bind those fields to (in this case just text1)
    		int[] to = new int[]{android.R.id.text1};

    		// Now create a simple cursor adapter and set it to display
    		SimpleCursorAdapter sca = new SimpleCursorAdapter(this, 
    				android.R.layout.simple_spinner_item, termCursor, from, to);	       
    		sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		mSpinnerTerm.setAdapter(sca);
    			       		
    		// The whole cursor is scanned, so if several rows are named "none" the last one is
    		// selected. If none matches, the spinner stays at its default first item.
    		saveNonePosition = -1;
    		// The do-while reads the first row before any check. It relies on the getCount() > 0
    		// test above to avoid reading an empty cursor. After the loop the cursor sits past the
    		// last row.
    		termCursor.moveToFirst();
    		do
    		{  
    			String temp = termCursor.getString(termCursor.getColumnIndexOrThrow("name"));
    			if(temp.equals(getString(R.string.none)))
    			{    				    				
    				saveNonePosition = termCursor.getPosition();
    			}
    		} while(termCursor.moveToNext());
    			
    		if(saveNonePosition != -1)
    		{
    			mSpinnerTerm.setSelection(saveNonePosition);
    		}
    	}
	 
    	// group
    	groupCursor = mDbHelper.fetchAllTechExp(getString(R.string.all),"G");
 	       
    	startManagingCursor(groupCursor);
	       
    	if (groupCursor != null && groupCursor.getCount() > 0) 
    	{
    		// Create an array to specify the fields we want to display in the list (only name)
    		String[] from = new String[]{"name"};
	       		
    		// and an array of the fields we want to bind those fields to (in this case just text1)
    		int[] to = new int[]{android.R.id.text1};

    		// Now create a simple cursor adapter and set it to display
    		SimpleCursorAdapter sca = new SimpleCursorAdapter(this, 
    				android.R.layout.simple_spinner_item, groupCursor, from, to);	       
    			       
    		sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		mSpinnerGroup.setAdapter(sca);
    			       		
    		saveNonePosition = -1;
    		groupCursor.moveToFirst();
    		do
    		{  
    			String temp = groupCursor.getString(groupCursor.getColumnIndexOrThrow("name"));
    				    			
    			if(temp.equals(getString(R.string.none)))
    			{    				    				
    				saveNonePosition = groupCursor.getPosition();
        		}
    		} while(groupCursor.moveToNext());
    			
    		if(saveNonePosition != -1)
    		{
    			mSpinnerGroup.setSelection(saveNonePosition);
    		}
    	}
    	
    	
       	// type
        typeCursor = mDbHelper.fetchAllTechExp(getString(R.string.all),"T");
 	       
    	startManagingCursor(typeCursor);
	       
    	if (typeCursor != null && typeCursor.getCount() > 0) 
    	{
    		// Create an array to specify the fields we want to display in the list (only name)
    		String[] from = new String[]{"name"};
	       		
    		// and an array of the fields we want to bind those fields to (in this case just text1)
    		int[] to = new int[]{android.R.id.text1};

    		// Now create a simple cursor adapter and set it to display
    		SimpleCursorAdapter sca = new SimpleCursorAdapter(this, 
    				android.R.layout.simple_spinner_item, typeCursor, from, to);	       
    			       
    		sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		mSpinnerType.setAdapter(sca);
    			       		
    		saveNonePosition = -1;
    		typeCursor.moveToFirst();
    		do
    		{  
    			String temp = typeCursor.getString(typeCursor.getColumnIndexOrThrow("name"));
    			if(temp.equals(getString(R.string.none)))
    			{    				    				
    				saveNonePosition = typeCursor.getPosition();
    			}
    		} while(typeCursor.moveToNext());    			
    			
    		if(saveNonePosition != -1)
    		{
    			mSpinnerType.setSelection(saveNonePosition);
    		}
    	}
    	

    	// technician 	
        techCursor = mDbHelper.fetchAllTechExp(getString(R.string.all),"H");
 	       
    	startManagingCursor(techCursor);
	       
    	if (techCursor != null && techCursor.getCount() > 0) 
    	{
    		// Create an array to specify the fields we want to display in the list (only name)
    		String[] from = new String[]{"name"};
	       		
    		// and an array of the fields we want to bind those fields to (in this case just text1)
    		int[] to = new int[]{android.R.id.text1};

    		// Now create a simple cursor adapter and set it to display
    		SimpleCursorAdapter sca = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, techCursor, from, to);	       
    		sca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		mSpinnerTech.setAdapter(sca);
    			       		
    		saveNonePosition = -1;
    		techCursor.moveToFirst();
    		do
    		{  
    			String temp = techCursor.getString(techCursor.getColumnIndexOrThrow("name"));
    				    			
    			if(temp.equals(getString(R.string.none)))
    			{    				    				
    				saveNonePosition = techCursor.getPosition();
    			}
    		} while(techCursor.moveToNext());
    			
    		if(saveNonePosition != -1)
    		{
    			mSpinnerTech.setSelection(saveNonePosition);
    		}
    	}
        
    	// initial values for include items
    	includeFixedPrice = "F";
    	includeMaint  = "T";
    	includeMaintPrice  = "T";
    	includeSupplies = "T";
    	includeSuppliesPrice = "T";	
    	includeSuppliesCost = "F";
    	
        chkIncludeFixedPrice.setChecked(false);
        chkIncludeMaint.setChecked(true);
        chkIncludeMaintPrice.setChecked(true);
        chkIncludeSupplies.setChecked(true);
        chkIncludeSuppliesPrice.setChecked(true);
        chkIncludeSuppliesCost.setChecked(false);
    	
        // saveState also runs again from onPause as the activity finishes, so the same values are
        // written twice.
        updateButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
            	saveState();
            	// RESULT_OK lets the calling activity know the update button was used rather than
            	// back.
            	setResult(RESULT_OK); 
            	finish();		// return to previous activity
            															
            }
        });
 
 		
	} // end of OnCreate

	/*
	 * onCreateOptionsMenu
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.set_initial_values, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{

			case android.R.id.home:
			{
				// app icon in action bar clicked; go home
				Intent intent = new Intent(this, PoolPro.class);
				// This reuses an existing PoolPro instance and removes the activities above it,
				// instead of stacking a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	// clear intent stack
				startActivity(intent);
				break;
			}
			// The default branch sits between the cases, but that does not change matching.
			// Unhandled items go to the superclass, while handled ones fall through to return
			// true.
			default:
				return super.onOptionsItemSelected(item);

			case R.id.menu_settings:
			{

				Intent intent = new Intent(this, Maint_Menu.class);
				startActivity(intent);
				
				break;
			}
		}
	    // Returning true marks the home and settings items as consumed.
	    return true;
	}
	
	/**
	 * This runs from the update button, onPause and onSaveInstanceState. Leaving the screen any
	 * way, even without pressing update, writes the current spinner, checkbox and rate values to
	 * the database.
	 */
	private void saveState() 
	{
		Cursor mycursor;

		// Cursor columns are 0 based, so column index 2 is the 3rd column, which holds the name.
		// If nothing can be read from the spinner, the value falls back to "none".
	
		try{
			    pos = mSpinnerGroup.getSelectedItemPosition();
	   	        // If a spinner has no adapter because its cursor was null or empty, pos is -1 and
	   	        // the item is null. The resulting exception is caught, and the value falls back to
	   	        // "none".
	   	        mycursor = (Cursor)mSpinnerGroup.getItemAtPosition(pos);
        		group = mycursor.getString(2);
        } catch (Exception e) {
        		group = getString(R.string.none);
     	}
		
		// column index 2 is the type name
		try{
			    pos = mSpinnerType.getSelectedItemPosition();	   	        
			    mycursor = (Cursor)mSpinnerType.getItemAtPosition(pos);
       	
			    type = mycursor.getString(2);	   	        	
        } catch (Exception e) {
              	type = getString(R.string.none);
        }				
		
		// column index 2 is the technician name
		try{
			    pos = mSpinnerTech.getSelectedItemPosition();
			    mycursor = (Cursor)mSpinnerTech.getItemAtPosition(pos);
       	       	
			    technician = mycursor.getString(2);	   	        	
        } catch (Exception e) {
        	technician = getString(R.string.none);
        }
		
		// column index 2 is the billing term name
		try{
			    pos = mSpinnerTerm.getSelectedItemPosition();
			    mycursor = (Cursor)mSpinnerTerm.getItemAtPosition(pos);
       	       	
			    billingterm = mycursor.getString(2);
       	
        } catch (Exception e) {
        	billingterm = getString(R.string.none);	   	        	
        }
		
		// Every flag is reset to "F" first, so only checked boxes become "T". Nothing from an
		// earlier call carries over.
		includeFixedPrice = "F";
    	includeMaint = "F";
    	includeMaintPrice = "F";
    	includeSupplies = "F";
    	includeSuppliesPrice = "F";
    	includeSuppliesCost = "F";
    	
		if(chkIncludeFixedPrice.isChecked() == true)
    	{
    		includeFixedPrice = "T";
    	}
    	
    	if(chkIncludeMaint.isChecked() == true)
    	{
    		includeMaint = "T";
    	}
    	
    	if(chkIncludeMaintPrice.isChecked() == true)
    	{
    		includeMaintPrice = "T";
    	}
    	 
    	if(chkIncludeSupplies.isChecked() == true)
    	{
    		includeSupplies = "T";
    	}
    	
    	if(chkIncludeSuppliesPrice.isChecked() == true)
    	{
    		includeSuppliesPrice = "T";
    	}
    	 
     	if(chkIncludeSuppliesCost.isChecked() == true)
    	{
     		includeSuppliesCost = "T";
    	}
		
		// try a plain number first, then a currency amount
		String strRate = mStandardBillingRate.getText().toString();
		try
		{
			// NumberFormat.parse reads only as much of the text as it can from the start, so
			// "12abc" gives 12. Text that starts with no digit, or an empty field, throws here and
			// leaves rate at zero.
			rate  = numFormat.parse(strRate).floatValue();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			rate = (float) 0.0;
	    }
		
		// A zero result means either the plain parse failed or the user typed 0. Both cases retry
		// as currency, so "$12.50" (in a dollar locale) fails above and becomes 12.5 here. A true
		// 0 simply stays 0.
		if(rate==(float)0.0)
		{
			try
			{
				 rate = curFormat.parse(strRate).floatValue();
			} 
		    catch (Exception e) 
		    {
		    	rate = (float) 0.0;
			}
		}

		// saved each time the activity is paused
		mDbHelper.updateAllEmailSelections(group, type, technician, rate, billingterm, includeFixedPrice, 
				includeMaint, includeMaintPrice, includeSupplies, includeSuppliesPrice, includeSuppliesCost);
    }
    

    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
    	super.onSaveInstanceState(outState);
    	// State is written to the database here rather than into outState. Nothing is restored
    	// from the Bundle in onCreate.
    	saveState();  
    }

    @Override
    protected void onPause() 
    {
       	super.onPause();
      	// super.onPause is called first, and the database is still open at this point. The adapter
      	// opened in onCreate is closed only in onDestroy, so later saves keep using it.
      	saveState();
    }    

    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	mDbHelper.close();
    }
}
