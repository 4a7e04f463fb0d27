/*
 * Imports customer pool locations from an Excel .xls sheet in the public Downloads folder into the
 * locations database. onCreate opens the database adapter, reads the units preference and starts
 * the readExcelFile task. On a worker thread, that task checks the sheet's revision cell, collects
 * a row of per-column defaults and buffers each data row's cells into the shared cells array.
 * writeRow then fills gaps from the defaults, converts dimensions to metric to derive volume, and
 * creates a record unless the name is blank or already found. The task's onPostExecute reports the
 * counts, opens Locations when any were added and closes the helper, which onDestroy leaves open
 * while a task exists.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ImportExcelCustomers extends Activity {

	/**
	 * Opened once in onCreate and used by writeRow on the worker thread; closed by
	 * readExcelFile.onPostExecute, or by onDestroy when no import was started.
	 */
	private LocationsDbAdapter mDbHelper;
	/**
	 * Values compared against the "unitsPref" setting to pick the conversions in writeRow: "1"
	 * metric, "0" US (also the fallback when the setting is absent), "2" imperial.
	 */
	private static final String METRIC_UNITS = "1";
	private static final String US_UNITS = "0";
	private static final String IMPERIAL_UNITS = "2";
	private static final String CURRENT_LOC = "CURRENT_LOC";
	
	private String location, lookupKey, contact, phone, cell, email;
	private String ccEmail, workEmail, emailUse, ccEmailUse, workEmailUse; 
	private String state, account, status, type, group;
	private String custRecNotes, techNotes;
	private String units;
	private String address1, address2, city, zip, work;
	private String last_insp, last_insp_iso, next_insp, next_insp_iso;
	private String includeFixedPrice, includeMaint, includeMaintPrice, includeSupplies, includeSuppliesPrice, includeSuppliesCost;
	private String mScreenedIn, mVacuum, pooltype, sanitizer, filterType;
	
	private Button btnReadExcel;
	/**
	 * Looked up in the public Downloads directory; row 0, cell 0 of its first sheet must read
	 * exactly "2.6.2" or the import stops.
	 */
	private String filename = "CustomerImport_v2.6.2.xls";
	/**
	 * lastRowNum starts at 0, so no row is flushed to writeRow until a cell from row 5 or later
	 * has been stored.
	 */
	int rowNum, lastRowNum, basePressure, tabSetting, checked, checkFC, checkTC, checkCC;
	private int workStop;
	int checkPH, checkTA, checkBR, checkCH, checkCA, checkSA, checkBO, checkTD, latitude, longitude;
	HSSFCell myCell;
	float orp, gpm;
	private float rate;
	int cellNum, lastCellNum, frequency;
	private String currentExpireDateISO;
	private Date expireDate;
	private String technician;
	int checkSI, checkPM, checkPO, checkNI, checkSL, checkCO, checkIR, checkHA, checkTP;
	private String notes;
	String notes2;
	/**
	 * defaults has 100 slots filled from row 2 by column index; cells buffers the current data row
	 * by column index and is sized in doInBackground.
	 */
	private String[] defaults, cells;
	private boolean saved = false;
	private String activityType;
	private double multiplier;
	HSSFRow myRow;
	String unitsPreference;
	SharedPreferences preferences;
	private String billingterm;
	private String[] filenames;
	/**
	 * Stays null when storage is not mounted in onCreate, which is what lets onDestroy close the
	 * helper itself.
	 */
	private AsyncTask<String, Void, Boolean> importTask;

	private String html;
	int checkORP, checkGPM, checkFP, checkCHL, checkPRH;

	float CubicMeters, SqrMeters, CubicFeet, SqrFeet;
	int saveLastCellNum;
	Integer intCubicMeters, intSqrMeters, intCubicFeet, intSqrFeet;
	Integer intUSGallons, intImpGallons, intLiters;
	/**
	 * Boxed counters set to 0 in doInBackground before any writeRow adds to them, then shown in
	 * onPostExecute.
	 */
	Integer locationsAdded, locationsDuplicated;	
	float width=0;
	float length=0;
	float depth1=0;
	float depth2=0;
	float gallons=0;
	float extraGallons=0;
	/**
	 * Hold the sheet's own feet values while writeRow works on metric copies, so the record keeps
	 * the user's units.
	 */
	float saveWidth=0;
	float saveLength=0;
	float saveDepth1=0;
	float saveDepth2=0;
	float averageDepth=0;
	private static final String CALLER_NAME = "CALLER";
	private static final String CALLER_MAINTAIN = "MAINTAIN_LOCATION";
	private Button mSave;	
	Boolean duplicate=false;
	Boolean badRev=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_excel_customers);

        // do the actual work in an AsyncTask to keep the UI thread free for interaction
 	    mDbHelper = new LocationsDbAdapter(this,"data");
 	    // The helper must be open before updateAllLocationSelected and before the task's writeRow
 	    // calls.
 	    mDbHelper.open();
 	    
 	    checked = 0;
 	    // Every existing location is passed 0 here; each record created by writeRow gets checked=1
 	    // instead.
 	    mDbHelper.updateAllLocationSelected(checked);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once; writeRow uses it for every row's stored units and for choosing conversions.
        unitsPreference = preferences.getString("unitsPref",US_UNITS);

		// If storage is not mounted, no task starts and only the toast is shown.
		if (isExternalStorageAvailable()) {
			// read the customers from the file
			importTask = new readExcelFile().execute(filename);	
		}
		else
			Toast.makeText(this, R.string.externalStorage, Toast.LENGTH_LONG).show();		
	}

	/**
	 * Called by doInBackground each time a new data row begins, and once after the last row. It
	 * turns the buffered cells (columns 1–74) into typed fields, derives volume, and inserts at
	 * most one location.
	 */
	public void writeRow() {
		// substitute defaults for missing values and write the location to a database record
		for (int i=0; i<100; i++) {
			// null marks a column never filled and "" a column cleared after the previous row;
			// either takes the row-2 default, or "" when there is none, so the equals calls below
			// never meet null.
			if (cells[i] == null || cells[i].equals("")) {
				if (defaults[i] != null)
					cells[i] = defaults[i];
				else
					cells[i] = "";
			}
    	};
    	
		lookupKey="";
		// Column 0 is never read; columns 1–27 are taken as text after the first-letter
		// capitalization done in doInBackground.
		location=cells[1];
		contact=cells[2];
		account=cells[3];
		// Every imported record gets status "A", whatever the sheet holds.
		status="A";
		group=cells[4];
		type=cells[5];
		technician=cells[6];
		address1=cells[7];
		address2=cells[8];
		city=cells[9];
		state=cells[10];
		zip=cells[11];
		phone=cells[12];
		cell=cells[13];
		work=cells[14];
		email=cells[15];
		emailUse=cells[16];
		workEmail=cells[17];
		workEmailUse=cells[18];
		ccEmail=cells[19];
		ccEmailUse=cells[20];
		html=cells[21];
		notes=cells[22];
		custRecNotes=cells[23];
		techNotes=cells[24];
		notes2=cells[25];
		sanitizer=cells[26];
		pooltype=cells[27];
		// Units come from the preference, not the sheet, so the dimensions below are read in those
		// units.
		units=unitsPreference;
		
		next_insp=""; next_insp_iso="";
		last_insp=""; last_insp_iso="";
		
		 width=0;
		 length=0;
		 depth1=0;
		 depth2=0;
		 gallons=0;  
		 extraGallons=0;
		 frequency=0;
		 basePressure=0;
		 tabSetting=0;
		 rate=0;
		 orp=0;
		 gpm=0;

		// Each parse leaves the 0 set above when the cell is blank or not numeric; numeric cells
		// arrive as text such as "20.0".
		try { width=Float.parseFloat(cells[28].toString()); } catch (Exception e) {e.printStackTrace();}
		try { length=Float.parseFloat(cells[29].toString()); } catch (Exception e) {e.printStackTrace();}
		try { depth1=Float.parseFloat(cells[30].toString()); } catch (Exception e) {e.printStackTrace();}
		try { depth2=Float.parseFloat(cells[31].toString()); } catch (Exception e) {e.printStackTrace();}
		try { extraGallons=Float.parseFloat(cells[32].toString()); } catch (Exception e) {e.printStackTrace();}

		// recalculate database fields for volume;		
		// if units are English, convert them to metric (database units);
		// original values are saved as "save" values and then restored so metric values (database
		// values) can be recalculated (from dimensions) and saved to database;
	    if (! unitsPreference.equals(METRIC_UNITS)) {
	    	// Example in US units: 20 x 40 ft with depths 3 and 8 ft become 6.096 x 12.192 m with
	    	// depths 0.9144 and 2.4384 m.
	    	saveWidth = width;
	    	saveLength = length;
	    	saveDepth1 = depth1;
	    	saveDepth2 = depth2;
	    	
        	width=(float) (width * 0.3048);
        	length=(float) (length * 0.3048);
        	depth1=(float) (depth1 * 0.3048);
        	depth2=(float) (depth2 * 0.3048);
		}

    	// shallow and deep end values are averaged for gallon and cubic meter calculations;
    	averageDepth = (depth1 + depth2) / 2;			

    	// recalculate volume and surface in metric units so they can be saved to database;
        CubicMeters = width*length*averageDepth;

        // convert extra gallons to cubic meters based on units;
        if (extraGallons > 0) {
        	// Extra volume is read as liters in metric, US gallons in US and imperial gallons in
        	// imperial, each turned into cubic meters.
        	if (unitsPreference.equals(METRIC_UNITS))
        	    CubicMeters=(float)(CubicMeters + (extraGallons * 0.001));
        	if (unitsPreference.equals(US_UNITS))
        	    CubicMeters=(float)(CubicMeters + (extraGallons * 0.00378541178));
        	if (unitsPreference.equals(IMPERIAL_UNITS))
        	    CubicMeters=(float)(CubicMeters + (extraGallons * 0.00454609188));
        }
    	// 35.3146667 cubic feet per cubic meter and 10.7639104 square feet per square meter.
    	CubicFeet = (float)(CubicMeters * 35.3146667);
        SqrMeters = width*length;
		SqrFeet=(float)(SqrMeters*10.7639104);
        
		// round volume and surface values off to whole numbers;
		intCubicMeters=round(CubicMeters);
		intSqrMeters=round(SqrMeters);
		intCubicFeet=round(CubicFeet);
		intSqrFeet=round(SqrFeet);
		
        // Capitalization in doInBackground lets a sheet value of "r" match "R" here; any other
        // pool type keeps the rectangular figures.
        if (pooltype.equals("R")){
        	multiplier = 1.27;
        	
        	// if round pool, scale all results by .7854 (divide by 1.27)
        	intCubicMeters=(int) (intCubicMeters / multiplier); 
        	intSqrMeters=(int) (intSqrMeters / multiplier);
        	intCubicFeet=(int) (intCubicFeet / multiplier);
        	intSqrFeet=(int) (intSqrFeet / multiplier);
        	CubicMeters=(float) (CubicMeters / multiplier);
        	CubicFeet=(float) (CubicFeet / multiplier);		 
        	SqrMeters=(float) (SqrMeters / multiplier);
        	SqrMeters=(float) ((SqrMeters) / multiplier);       	
        }

        // compute gallon/liter values;
        intUSGallons=to_us_gallons(CubicMeters);
        intLiters=to_litres(CubicMeters);	
        intImpGallons=to_gallons(CubicMeters);
        
	    // now restore the length and width in imperial units so they can remain displayed in the database;
	    if (! unitsPreference.equals(METRIC_UNITS)) {
	    	// Restores the sheet's feet values, so only the derived volume is in converted units.
	    	width = saveWidth;
	    	length = saveLength;
	    	depth1 = saveDepth1;
	    	depth2 = saveDepth2;
		}

    	// The stored gallons are always US gallons, whatever the units preference.
    	gallons=intUSGallons;
		 	
		// Parsed as float and cast, so "7.0" gives 7 and "7.9" also gives 7.
		try { frequency=(int) Float.parseFloat(cells[33].toString()); } catch (Exception e) {e.printStackTrace();}
		try { basePressure=(int) Float.parseFloat(cells[34].toString()); } catch (Exception e) {e.printStackTrace();}
		try { tabSetting=(int) Float.parseFloat(cells[35].toString()); } catch (Exception e) {e.printStackTrace();}

		billingterm=cells[36];
		try { rate=Float.parseFloat(cells[37].toString()); } catch (Exception e) {e.printStackTrace();}		

		// Reset for every row so one customer's flags never carry over to the next.
		includeFixedPrice="F";
		includeMaint="F";
		includeMaintPrice="F";
		includeSupplies="F";
		includeSuppliesPrice="F";
		includeSuppliesCost="F";
		
		// Only "Y" sets a flag (a typed "y" was capitalized to "Y" earlier); column 42 sets the
		// supplies cost flag and column 43 the supplies price flag.
		if (cells[38].equals("Y")) includeFixedPrice="T";
		if (cells[39].equals("Y")) includeMaint="T";
		if (cells[40].equals("Y")) includeMaintPrice="T";
		if (cells[41].equals("Y")) includeSupplies="T";
		if (cells[42].equals("Y")) includeSuppliesCost="T";
		if (cells[43].equals("Y")) includeSuppliesPrice="T";

		// new default values;
		checked=1;
		latitude=0;
		longitude=0;
		checkFC=0;
		checkTC=0;
		checkCC=0;
		checkPH=0;
		checkTA=0;
		checkBR=0;
		checkCH=0;
		checkCA=0;
		checkSA=0;
		checkBO=0;
		checkTD=0;
		checkSI=0;
		checkPM=0;
		checkPO=0;
		checkNI=0;
		checkSL=0;
		checkCO=0;
		checkIR=0;
		checkHA=0;
		checkTP=0;
		checkORP=0;
		checkGPM=0;
		checkFP=0;
		checkCHL=0;
		checkPRH=0;

		// Columns 44–68 each switch on one test flag, using the same "Y" rule as the billing
		// flags.
		if (cells[44].equals("Y")) checkFC=1;
		if (cells[45].equals("Y")) checkTC=1;
		if (cells[46].equals("Y")) checkCC=1;
		if (cells[47].equals("Y")) checkBR=1;
		if (cells[48].equals("Y")) checkSA=1;
		if (cells[49].equals("Y")) checkPM=1;
		if (cells[50].equals("Y")) checkPH=1;
		if (cells[51].equals("Y")) checkTA=1;
		if (cells[52].equals("Y")) checkCH=1;
		if (cells[53].equals("Y")) checkCA=1;
		if (cells[54].equals("Y")) checkBO=1;
		if (cells[55].equals("Y")) checkTD=1;
		if (cells[56].equals("Y")) checkSI=1;
		if (cells[57].equals("Y")) checkPO=1;
		if (cells[58].equals("Y")) checkNI=1;
		if (cells[59].equals("Y")) checkSL=1;
		if (cells[60].equals("Y")) checkCO=1;
		if (cells[61].equals("Y")) checkIR=1;
		if (cells[62].equals("Y")) checkHA=1;
		if (cells[63].equals("Y")) checkTP=1;
		if (cells[64].equals("Y")) checkORP=1;
		if (cells[65].equals("Y")) checkGPM=1;
		if (cells[66].equals("Y")) checkFP=1;
		if (cells[67].equals("Y")) checkCHL=1;
		if (cells[68].equals("Y")) checkPRH=1;
		
		// Left at 0 when the cell holds no parsable number.
		try { orp=Float.parseFloat(cells[69].toString()); } catch (Exception e) {e.printStackTrace();}		
		try { gpm=Float.parseFloat(cells[70].toString()); } catch (Exception e) {e.printStackTrace();}
		// Parsed as float first like the other whole-number fields, so a numeric cell's "3.0" gives 3.
		try { workStop=(int) Float.parseFloat(cells[71].toString()); } catch (Exception e) {workStop=0;}		

		mScreenedIn="";
		mVacuum="";
		filterType="";
		
		// Any value other than "Y" leaves these as "".
		if (cells[72].equals("Y")) mScreenedIn="Y";
		if (cells[73].equals("Y")) mVacuum="Y";
		// Filter type is copied as text, capitalized but not checked.
		filterType=cells[74];
				
		// check for a duplicate location name;
		duplicate=false;
		
		// if new location is NOT blank, create it;
		Cursor locationCursor=mDbHelper.fetchThisLocation(location);
		// A row counts as a duplicate whenever the lookup returns any row; this happens before the
		// blank-name test below.
		if (locationCursor != null)
			if (locationCursor.getCount() > 0) { 
				duplicate=true;
				locationsDuplicated += 1;
			}
		if (locationCursor != null)
			locationCursor.close();

		// Rows with a blank name or a name already found are skipped; only created rows increase
		// locationsAdded.
		if ( (!location.equals("")) && (!duplicate) ) {
			mDbHelper.createLocation(lookupKey, location, contact, account, status, 
					group, type, technician, address1, address2, city, state, zip, 
					phone, cell, work, email, workEmail, ccEmail, emailUse, workEmailUse, ccEmailUse, 
					notes, sanitizer, next_insp, next_insp_iso, last_insp, last_insp_iso,
					html, pooltype, 
					units, width, length, depth1, depth2, gallons, extraGallons, frequency,
					notes2, checked, latitude, longitude, custRecNotes, techNotes, basePressure,
					checkFC, checkTC, checkCC, checkPH, checkTA, checkBR, 
					checkCH, checkCA, checkSA, checkBO, checkTD, checkSI, checkPM,
					checkPO, checkNI, checkSL, checkCO, checkIR, checkHA, checkTP,
					tabSetting, billingterm, rate, includeFixedPrice, includeMaint, 
					includeMaintPrice, includeSupplies, includeSuppliesPrice, includeSuppliesCost, 
					orp, gpm, checkORP, checkGPM, checkFP, checkCHL, checkPRH, workStop, 
					mScreenedIn, mVacuum, filterType);
			locationsAdded += 1;
		}

		// after processing and saving the record to the database, blank out cells for the next row; 
		for (int i=0; i<100; i++) {
			// Clearing to "" rather than keeping the values makes columns missing from the next
			// row fall back to defaults instead of carrying over.
			cells[i] = "";
    	};
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_import_excel_customers, menu);
		return true;
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageAvailable() { 
		// Only MEDIA_MOUNTED counts as available; a read-only mount returns false here.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}
	
	/* Checks if external storage is available to at least read */
	public static boolean isExternalStorageReadOnly() {
		// True only for MEDIA_MOUNTED_READ_ONLY; readExcelFile.onPreExecute combines it with the
		// check above.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    
	    // A started import may still be writing through the helper; the task closes it when it ends.
	    if (mDbHelper != null && importTask == null) {
	    	// Reached only when onCreate started no task, so nothing else will close the helper.
	    	mDbHelper.close();
	    	mDbHelper = null;
	    }
	}
	
	private int round(float number) {
		// Rounds to two decimals and then truncates toward zero with the int cast, so 12.7 becomes
		// 12.
		return (int) (Math.round(number*Math.pow(10,2))/Math.pow(10,2));
	}
	
	private int to_litres(float number) {
		// Cubic meters times 1000 gives liters; 124.594 becomes 124594.
		return (int) (Math.round(number*1000*Math.pow(10,2))/Math.pow(10,2));
	}

	private int to_gallons(float number) {
		float scale = (float) Math.pow(10,2);
		double  x= (Math.round(number*scale)/scale);
		double y=219.97;
		// Uses 219.97 imperial gallons per cubic meter, with the same round-then-truncate steps as
		// round.
		return (int) (Math.round(number*y*Math.pow(10,2))/Math.pow(10,2));
	}

	private int to_us_gallons(float number) {
		float scale = (float) Math.pow(10,2);
		double  x= (Math.round(number*scale)/scale);
		double y=264.17;
		// Uses 264.17 US gallons per cubic meter; 124.594 gives 32914.
		return (int) (Math.round(number*y*Math.pow(10,2))/Math.pow(10,2));
	}

	private void showError() {
	    // Explains a failed import; its OK button only dismisses the dialog.
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(R.string.wrongExcel)
	           .setMessage(R.string.wrongExcel2)
	           .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();	
	}	
	
	/**
	 * Copies the "data" database file into the app's external files directory under the same name,
	 * with a progress dialog while it runs.
	 */
	public class ExportDatabaseTask extends AsyncTask<Void, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(ImportExcelCustomers.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage(getString(R.string.exporting));
			dialog.show();
		}
		@Override
		protected Boolean doInBackground(final Void... args) {
			// getDatabasePath gives the file behind the "data" database that mDbHelper also uses.
			File dbFile =	getDatabasePath("data");  
			File exportDir = getExternalFilesDir(null);
	    	if (!exportDir.exists()) { 
				exportDir.mkdirs(); 
	    	}
			File file = new File(exportDir, dbFile.getName());
			    			
			try {
				file.createNewFile();
				// createNewFile returns false if the file already exists, so the copy goes ahead
				// either way; an IOException here makes the task report failure.
				FileUtil.copyFile(dbFile, file);

			    // reset the database connection after the copy;
			    new LocationsDbAdapter(ImportExcelCustomers.this, "data").resetDbConnection();

			    return true;
			} catch (IOException e) {
				Log.e("Pool Pro", e.getMessage(), e);
				return false;
			}
		}

		@Override
	    protected void onPostExecute(final Boolean success) {
	        if (dialog.isShowing()) {
	            dialog.dismiss();
	        }
	        if (success) {
	            Toast.makeText(ImportExcelCustomers.this, R.string.exportGood, Toast.LENGTH_SHORT).show();
	        } else {
	        	Toast.makeText(ImportExcelCustomers.this, R.string.exportBad, Toast.LENGTH_SHORT).show();
	        }
	    }
	}
	
	/**
	 * Runs the import: dialog on the UI thread, sheet parsing and writeRow calls on the worker
	 * thread, then the result report and helper close back on the UI thread.
	 */
	public class readExcelFile extends  AsyncTask<String, Void, Boolean> {

		private final ProgressDialog dialog = new ProgressDialog(ImportExcelCustomers.this);

		// can use UI thread here
		protected void onPreExecute() {

		   // When storage is missing or read-only, only the dialog is skipped; doInBackground
		   // still runs and fails to open the file.
		   if (! isExternalStorageAvailable() || isExternalStorageReadOnly()) {
		      Log.w("FileUtils", "Storage not available or read only");
		   		Toast.makeText(ImportExcelCustomers.this, R.string.externalStorage2, Toast.LENGTH_LONG).show();		
		   } else {
	    	   // show the "importing..." message
		       dialog.setMessage(getString(R.string.importx));
		       dialog.show();
		   }
		}
		
		// automatically done on worker thread (separate from UI thread)
		@Override
		protected Boolean doInBackground(final String... args) {

			String tempFileName=args[0];
		    String workString;

			try {
	            FileInputStream myInput;

	            // The sheet must be in the public Downloads directory; the directory is created if
	            // absent, but the file is not.
	            File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	            if (!exportDir.exists()) { 
	            	exportDir.mkdirs(); 
	            }
	            File file = new File(exportDir, tempFileName);
	            Log.w("Pool Pro", "ImportExcelCustomers: " + file.toString());
			
	            // InputStream is to get worksheet
	            myInput = new FileInputStream(file);
	            POIFSFileSystem myFileSystem = new POIFSFileSystem(myInput);
			
	            // create a HSSFWorkbook object from the InputStream
		    	HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
	         
	            // retrieve excel 1st sheet
	            HSSFSheet mySheet = myWorkBook.getSheetAt(0);
			
	            // Counts only rows that exist in the sheet, e.g. 40 rows give a cells array of 40
	            // * 70 + 1000 = 3800 slots.
	            int rows = mySheet.getPhysicalNumberOfRows();
            	defaults = new String[100];
	            try {
	            	cells = new String[(rows *70) + 1000];
	            } catch (Exception e) {
	            	e.printStackTrace();
	            	cells = new String[5000];
	            }
				locationsAdded=0;
				locationsDuplicated=0;
				
				// Makes the revision check run once, on the first row numbered 0.
				Boolean checkWorkSheetRev=true;

				// rows are pulled horizontally in columns;
	            Iterator<Row> rowIter = mySheet.rowIterator();
	            while (rowIter.hasNext()) {
	                myRow = (HSSFRow) rowIter.next();

		    	    rowNum = myRow.getRowNum();
		    	
					if (rowNum == 0 ) {
					    // first check the worksheet revision level (cell 0 value is 2.6.2);
	                	if (checkWorkSheetRev) {
	                		checkWorkSheetRev=false;
	                		
	                		HSSFCell myCell0 = myRow.getCell(0);
	                		// A missing or empty revision cell fails the import before any
	                		// location is written.
	                		if (myCell0 == null || myCell0.toString().equals("")){
		                		return false;
	                		}
	                		
	                		cellNum = myCell0.getColumnIndex();
	                		String workString0 = myCell0.toString();
	                	
	                		// The cell text must equal "2.6.2" exactly; any other value sets
	                		// badRev and ends the import with false.
	                		if (! (workString0.equals("2.6.2"))) {
	                			badRev=true;
	                			return false;
	                		}
	                	}   	    	
					}
		    	
				    // Rows 0 and 1 supply no cells; row 2 holds defaults and rows 3 and 4 are
				    // headers.
				    if (rowNum > 1) {
			        	Iterator<Cell> cellIter = myRow.cellIterator();		            
			        	while(cellIter.hasNext()){
			            	myCell = (HSSFCell) cellIter.next();
			            
				            // make sure the cell is valid and has some content;
				        	if (myCell == null) {
				        		continue;
				        	}
				        	else if (myCell.toString().equals("")){
				        		continue;
				        	}
		            		cellNum = myCell.getColumnIndex();
		            		workString = myCell.toString();
				        
				        	// for text cells, capitalize the first letter and leave the remainder in lower case;
				        	// this removes problems if user types all upper;
				        	if (myCell.getCellType() == Cell.CELL_TYPE_STRING) {
	                    		// Only string cells are changed: "SMITH POOL" becomes "Smith pool"
	                    		// and "y" becomes "Y", which the "Y" and "R" tests in writeRow
	                    		// rely on.
	                    		String x1=workString.substring(0,1).toUpperCase();
	                    		if (workString.length() > 1) {
	                    			String x2=workString.substring(1).toLowerCase();
	                    			workString = x1.concat(x2);
	                    		}
	                    		else 
	                    			workString = x1;
				        	}

				        	Log.w("FileUtils", "cellNum: " + Integer.toString(cellNum) + ", Cell Value: " + workString);
				        
				        	// defaults has 100 slots, so a row-2 cell in column 100 or beyond
				        	// throws; the outer catch then makes the import return false.
				        	if (rowNum == 2) 
				        		defaults[cellNum] = workString;

				    		// skip header rows...;
				    		if (rowNum == 3) 
				    			continue;
				    		if (rowNum == 4) 
				    			continue;
						
				    		if (rowNum >= 5) {
				    			// if we are now on a new row, save the previous row;
				    			if (rowNum != lastRowNum)
				    				if (lastRowNum >= 5)
				    					writeRow();
	                    
				    			cells[cellNum] = workString;
				    		}

				    		lastRowNum = rowNum;
				    		lastCellNum = cellNum;		// captures the end-of-row column;
				    		if (lastCellNum > saveLastCellNum)
				    			saveLastCellNum = lastCellNum;
			        	}	
				    }
	            } 
	            // Also runs when no row 5 or later was read, in which case every column comes from
	            // defaults or is "".
	            writeRow();					// write the last location row;
		            
	            return true;
			} catch (Exception e) {e.printStackTrace(); };
			return false;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
	        if (success) {
				// The toast lists how many rows were created and how many were skipped as
				// duplicates.
				String x = getString(R.string.importGood) + "\n" + 
		 				getString(R.string.locationsAdded) + ": " + locationsAdded.toString() + "\n" +
		 				getString(R.string.locationsDuplicated) + ": " + locationsDuplicated.toString();
    	        Toast.makeText(ImportExcelCustomers.this, x, Toast.LENGTH_LONG).show();
    	        // Locations opens only when at least one record was created, with extras marking
    	        // an import caller.
    	        if (locationsAdded > 0) {
    	            // set the variable accordingly - maintain locations screen
    	            Intent myIntent = new Intent(ImportExcelCustomers.this, Locations.class);
    	            myIntent.putExtra(CALLER_NAME, CALLER_MAINTAIN);
    	            myIntent.putExtra("activityType", "IMPORT");
	        		
    	            ImportExcelCustomers.this.startActivity(myIntent);        	        
	        	}
	        }
	        else {
	        	Toast.makeText(ImportExcelCustomers.this, R.string.importBad, Toast.LENGTH_LONG).show();
	        	showError();
	        }
	        // The import is done with the database, even when the screen has gone meanwhile.
	        mDbHelper.close();
	        // Nulling the field after closing keeps onDestroy from closing the helper a second
	        // time.
	        mDbHelper = null;
	    }
	}
}
