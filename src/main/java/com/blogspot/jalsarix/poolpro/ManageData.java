/*
 * Backs up and restores the app's "data" SQLite database through one fixed file, "PoolPro_Backup",
 * in the public Downloads directory, and asks for a yes/no confirmation before either. Before
 * copying the database out, the export writes the default SharedPreferences into the database's
 * settings row, so the backup carries them. The import copies the backup into a side file, swaps
 * it in for the database, then reads the settings row back into preferences. Each operation runs
 * in an AsyncTask whose onPostExecute shows a toast, sets RESULT_OK and finishes the activity. The
 * many string fields are scratch state shared by both tasks.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class ManageData extends Activity
{
   /**
    * Tag for the backup and restore path logs and for the IOException logs in both tasks.
    */
   public static final String LOG_TAG = "Pool Pro";
   private Button exportDbToSdButton, importDbFromSdButton;
   /**
    * Both adapters are built on the database name "data", the same name getDatabasePath uses for
    * the file copies. mDbHelper reads and writes the settings row, and mDbHelper2 is used only
    * after an import, to call updateInspectionType.
    */
   private LocationsDbAdapter mDbHelper;
   private ChemicalsDbAdapter mDbHelper2;
   /**
    * One field per settings value. Export fills them from preferences and import fills them from
    * the database row. They are not cleared between runs, so each task overwrites all of them
    * before use.
    */
   private String companyInfo, companyContact, companyPhone, companyCell, companyEmail, 
   				  companyWebsite, companyClosing, companyNote, 
   				  defaultCCEmail, defaultBCCEmail, contactPreference, notePosition, errorMsg, 
   				  unitsPref, chemLowPref, chemHighPref, defaultSubject, alternateSubject, 
   				  repairSubject, subjectPrefix, subjectSuffix, defaultGreeting;
   /**
    * Cursor over the settings row. It is passed to startManagingCursor so the activity tracks it.
    */
   private Cursor mCursor;
   /**
    * The _id of the settings row that export updates.
    */
   private Long mRowId;
   /**
    * Single editor reused for every putString during import.
    */
   private SharedPreferences.Editor edit;
   SharedPreferences preferences;
   
	//=========================================================================================================
   /** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState) 
   {
	   	super.onCreate(savedInstanceState);
	   	setContentView(R.layout.managedata);
	
	   	// The name must stay "data" to match the file that the tasks copy. Otherwise settings
	   	// would go to one database while another file is backed up.
	   	mDbHelper = new LocationsDbAdapter(this, "data");
	   	mDbHelper2 = new ChemicalsDbAdapter(this, "data");
	   	
        exportDbToSdButton = (Button) this.findViewById(R.id.exportdbtosdbutton);
        exportDbToSdButton.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
        	   
        		// Export starts only after "yes" and only if external storage is writable. "No"
        		// just lets the dialog close with nothing done.
        		new AlertDialog.Builder(ManageData.this)
				.setMessage(getString(R.string.areYouSure2))
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() 
				{
				    public void onClick(DialogInterface dialog, int which) 
				    {          
						if (isExternalStorageAvail() == true)
						{
							// A new task object is made on every confirmation because an AsyncTask
							// instance can be executed only once.
							new ExportDatabaseTask().execute();
						}
						else
						{
							Toast.makeText(ManageData.this, R.string.externalStorage, Toast.LENGTH_SHORT).show();
						}   
				    } // End onClick
				})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() 
						{
	                		public void onClick(DialogInterface dialog, int which) 
	                		{          
								// Dismiss the dialog...
	                		} // End onClick
						})
				.show(); // End Alert Dialog
          } //end onClick
        }); //end setOnClickListener

        importDbFromSdButton = (Button) this.findViewById(R.id.importdbfromsdbutton);
        importDbFromSdButton.setOnClickListener(new View.OnClickListener()
        {
           @Override
           public void onClick(View v)
           {
        	   
        		// Mirrors the export dialog but starts ImportDatabaseTask, with its own
        		// confirmation and storage-failure messages.
        		new AlertDialog.Builder(ManageData.this)
				.setMessage(getString(R.string.areYouSure))
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{          
						// The same read-write check applies here. Media mounted read-only shows
						// the externalStorage2 toast and nothing is imported.
						if (isExternalStorageAvail() == true)
						{
							new ImportDatabaseTask().execute();
						}
						else
						{
							Toast.makeText(ManageData.this, R.string.externalStorage2, Toast.LENGTH_SHORT).show();
						}   
					} // End onClick
				})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() 
						{
		                	public void onClick(DialogInterface dialog, int which) 
		                	{          
								// Dismiss the dialog...
		                	} // End onClick
						})
				.show(); //End Alert Dialog

           } //end onClick
        }); //end setOnClickListener
   } // End onCreate
   
	//=========================================================================================================

   private boolean isExternalStorageAvail() 
   {
   	
	   // The state string from Environment is compared against its constants below.
	   String state = Environment.getExternalStorageState();
	   boolean mExternalStorageAvailable = false;
	   boolean mExternalStorageWriteable = false;
	   
	   // Maps the three cases to two flags. For example, MEDIA_MOUNTED_READ_ONLY gives available
	   // true and writeable false, so the result is false. Any state other than the two mounted
	   // ones gives false for both flags.
	   if (Environment.MEDIA_MOUNTED.equals(state)) 
	   {
	       // We can read and write the media
	       mExternalStorageAvailable = mExternalStorageWriteable = true;
	   } 
	   else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
	   {
	       // We can only read the media
	       mExternalStorageAvailable = true;
	       mExternalStorageWriteable = false;
	   } 
	   else 
	   {
	       // Something else is wrong. It may be one of many other states, but all we need
	       //  to know is we can neither read nor write
	       mExternalStorageAvailable = mExternalStorageWriteable = false;
	   } // End if
	   
	   // Storage counts as usable only when it can be both read and written.
	   boolean externalStorageOK = mExternalStorageAvailable && mExternalStorageWriteable;
	   
	   return externalStorageOK;
   } // End isExternalStorageAvail
   
	//=========================================================================================================

   public class ExportDatabaseTask extends AsyncTask<Void, Void, Boolean> 
   {
	   /**
	    * The dialog is built with the activity as context when the task object is made, which
	    * happens on the UI thread at click time.
	    */
	   private final ProgressDialog dialog = new ProgressDialog(ManageData.this);
	   Context ctx = ManageData.this;
	
       // can use UI thread here
       protected void onPreExecute() 
       {
          // Runs on the UI thread before doInBackground, so the dialog is showing while the copy
          // runs.
          this.dialog.setMessage(getString(R.string.exporting));
          this.dialog.show();
       } // End onPreExecute
   
       // automatically done on worker thread (separate from UI thread)
       protected Boolean doInBackground(final Void... args) 
       {
		   // Get any entries that have been saved in preferences to put into DB...

		   preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		   // If a preference was never saved, text fields default to empty strings. Choice fields
		   // default to the literal codes given here, and subjects and greeting default to the
		   // app's localized strings.
		   companyInfo = preferences.getString("companyInfo", "");
		   companyContact = preferences.getString("companyContact", "");
		   companyPhone = preferences.getString("companyPhone", "");
		   companyCell = preferences.getString("companyCell", "");
		   companyEmail = preferences.getString("companyEmail", "");
		   companyWebsite = preferences.getString("companyWebsite", "");
		   companyClosing = preferences.getString("companyClosing", "");
		   companyNote = preferences.getString("companyNote", "");
		   defaultCCEmail = preferences.getString("defaultCCEmail", "");
		   defaultBCCEmail = preferences.getString("defaultBCCEmail", "");
		   unitsPref = preferences.getString("unitsPref", "0");
		   chemLowPref = preferences.getString("chemLowPref", "0");
		   chemHighPref = preferences.getString("chemHighPref", "2");
		   defaultSubject = preferences.getString("defaultSubject", ctx.getString(R.string.myResults2));
		   alternateSubject = preferences.getString("alternateSubject", ctx.getString(R.string.myResults3));
		   repairSubject = preferences.getString("repairSubject", ctx.getString(R.string.myResults4));
		   subjectPrefix = preferences.getString("subjectPrefix", "0");
		   subjectSuffix = preferences.getString("subjectSuffix", "1");
		   defaultGreeting = preferences.getString("greeting", ctx.getString(R.string.dear));
		   contactPreference = preferences.getString("contactPreference", "0");
		   notePosition = preferences.getString("notePosition", "0");

		   // The adapter must be open before fetchSettings. It is closed again before the raw file
		   // copy below.
		   mDbHelper.open();
		
		   mCursor = mDbHelper.fetchSettings();
		   startManagingCursor(mCursor);
		   
		   // Any existing row is updated in place. A null cursor or zero rows instead creates the
		   // settings row, so after this step the database holds the current preferences either
		   // way.
		   if((mCursor != null) && (mCursor.getCount() > 0))
		   {
			    //Record found - update it...
				mRowId = mCursor.getLong(mCursor.getColumnIndex("_id"));
				// If the _id read is 0, row 1 is updated instead.
				if (mRowId == 0) mRowId = (long) 1; // Default is row 1 in case no preferences are set yet...
				
				// Update the settings row with preferences
			    mDbHelper.updateSettings(mRowId, companyInfo, companyContact, companyPhone, companyCell, companyEmail,
			    						companyWebsite, companyClosing, companyNote,
			    						defaultCCEmail, defaultBCCEmail, unitsPref, chemLowPref, chemHighPref,
			    						defaultSubject, alternateSubject, repairSubject, subjectPrefix, subjectSuffix, defaultGreeting, contactPreference, notePosition);
		   }
		   else
		   {
			    //No record found - create it...
			   mDbHelper.createSettings(companyInfo, companyContact, companyPhone, companyCell, companyEmail, 
										companyWebsite, companyClosing, companyNote, 
										defaultCCEmail, defaultBCCEmail, unitsPref, chemLowPref, chemHighPref, 
										defaultSubject, alternateSubject, repairSubject, subjectPrefix, subjectSuffix, defaultGreeting, contactPreference, notePosition);
		   } // End if mCursor
		   
		   mDbHelper.close();

           //Backup the db  	
           File dbFile = getDatabasePath("data");
           // The backup always goes to the shared Downloads directory, which is created first if
           // missing. The result of mkdirs is not checked.
           File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
           
           if (!exportDir.exists()) 
           {
               exportDir.mkdirs();
           } // End if
           
           // The fixed name means each export overwrites the previous backup. The import looks for
           // this exact name.
           File file = new File(exportDir, "PoolPro_Backup");
           Log.w(LOG_TAG, "ManageData: Backup: " + file.toString());

           try 
           {
            // createNewFile returns false rather than throwing when the file already exists, so a
            // second export still proceeds to the copy.
            file.createNewFile();
            FileUtil.copyFile(dbFile, file);
            return true;
           } 
           catch (IOException e) 
           {
               // Only IOException is caught here. It turns into false and the exportBad toast.
               Log.e(LOG_TAG, e.getMessage(), e);
               return false;
           } // End try
	   } // End doInBackground
 	   
       //can use UI thread here
       protected void onPostExecute(final Boolean success) 
       {
          // Dismisses the dialog only if it is still showing.
          if (this.dialog.isShowing())
          {
             this.dialog.dismiss();
          } // End if
          
          if (success)
          {
                Toast.makeText(ManageData.this, R.string.exportGood, Toast.LENGTH_SHORT).show();
          }
          else 
          {
                Toast.makeText(ManageData.this, R.string.exportBad, Toast.LENGTH_SHORT).show();
          } // End if
          
          // RESULT_OK is set and the screen closes whether or not the export succeeded.
          setResult(RESULT_OK);
          finish();
       } // End onPostExecute
   } // End ExportDatabaseTask

	//=========================================================================================================

   private class ImportDatabaseTask extends AsyncTask<Void, Void, String> 
   {
	   /**
	    * The String result is an error message, where null means the restore succeeded.
	    */
	   private final ProgressDialog dialog = new ProgressDialog(ManageData.this);
	   Context ctx = ManageData.this;
	
	   // can use UI thread here
       protected void onPreExecute() 
       {
    	   
          this.dialog.setMessage(getString(R.string.importDatabase));
          this.dialog.show();
          
       } // End onPreExecute

       // automatically done on worker thread (separate from UI thread)
       protected String doInBackground(final Void... args) 
       {

    	   File dbBackupFile;
           File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
           dbBackupFile = new File(exportDir, "PoolPro_Backup");
           
           Log.w(LOG_TAG, "ManageData: Restore: " + dbBackupFile.toString());
           
           // A missing or unreadable backup returns a message before the database file is touched,
           // and that message is shown in the importBad toast.
           if (!dbBackupFile.exists()) 
           {
               return getString(R.string.noFile);
           } // End if
           
           if (!dbBackupFile.canRead()) 
           {
               return getString(R.string.noFile2);
           } // End if
           
           File dbFile = getDatabasePath("data");
           // The backup is copied beside the database first, so a failed copy leaves the data as it was
           File restoreFile = new File(dbFile.getPath() + ".restore");
           
           try 
           {
               // The backup is first copied into "<database path>.restore", and the database is
               // deleted only after that copy completes without an IOException.
               restoreFile.createNewFile();
               FileUtil.copyFile(dbBackupFile, restoreFile);
               if (dbFile.exists()) 
               {
                       dbFile.delete();
               } // End if
               // renameTo returns false instead of throwing. The IOException thrown here carries
               // the database path as its message, and that message ends up in the toast.
               if (!restoreFile.renameTo(dbFile))
               {
                   throw new IOException(dbFile.getPath());
               } // End if
               // Reached only when both the copy and the rename succeeded.
               new LocationsDbAdapter(ManageData.this, "data")
                       .resetDbConnection();
               // Cleared so that an error left over from an earlier run is not reported.
               errorMsg = null;
           } 
           catch (IOException e) 
           {
               Log.e(LOG_TAG, e.getMessage(), e);
               // The exception message becomes the text shown after "importBad: " in
               // onPostExecute.
               errorMsg = e.getMessage();
           } // End try

           // Runs even when the restore failed. In that case preferences are reloaded from
           // whatever database file is now in place.
           mDbHelper.open();
           mCursor = mDbHelper.fetchSettings();
		   startManagingCursor(mCursor);
		   
		   // If there is no settings row, preferences are left unchanged.
		   if((mCursor != null) && (mCursor.getCount() > 0))
		   {
			    //Record found - get DB...
			    companyInfo = mCursor.getString(mCursor.getColumnIndexOrThrow("companyInfo"));
			    companyContact = mCursor.getString(mCursor.getColumnIndexOrThrow("companyContact"));
			    companyPhone = mCursor.getString(mCursor.getColumnIndexOrThrow("companyPhone"));
			    companyCell = mCursor.getString(mCursor.getColumnIndexOrThrow("companyCell"));
			    companyEmail = mCursor.getString(mCursor.getColumnIndexOrThrow("companyEmail"));
			    companyWebsite = mCursor.getString(mCursor.getColumnIndexOrThrow("companyWebsite"));
			    companyClosing = mCursor.getString(mCursor.getColumnIndexOrThrow("companyClosing"));
			    companyNote = mCursor.getString(mCursor.getColumnIndexOrThrow("companyNote"));
			    defaultCCEmail = mCursor.getString(mCursor.getColumnIndexOrThrow("defaultCCEmail"));
			    defaultBCCEmail = mCursor.getString(mCursor.getColumnIndexOrThrow("defaultBCCEmail"));
			    unitsPref = mCursor.getString(mCursor.getColumnIndexOrThrow("unitsPref"));
			    chemLowPref = mCursor.getString(mCursor.getColumnIndexOrThrow("chemLowPref"));
			    chemHighPref = mCursor.getString(mCursor.getColumnIndexOrThrow("chemHighPref"));
			    defaultSubject =  mCursor.getString(mCursor.getColumnIndexOrThrow("defaultSubject"));
			    alternateSubject =  mCursor.getString(mCursor.getColumnIndexOrThrow("alternateSubject"));
			    repairSubject =  mCursor.getString(mCursor.getColumnIndexOrThrow("repairSubject"));
			    subjectPrefix =  mCursor.getString(mCursor.getColumnIndexOrThrow("subjectPrefix"));
			    subjectSuffix =  mCursor.getString(mCursor.getColumnIndexOrThrow("subjectSuffix"));
			    // The database column and the preference key are both "greeting", but the value is
			    // held in the field defaultGreeting.
			    defaultGreeting =  mCursor.getString(mCursor.getColumnIndexOrThrow("greeting"));
			    contactPreference =  mCursor.getString(mCursor.getColumnIndexOrThrow("contactPreference"));
			    notePosition =  mCursor.getString(mCursor.getColumnIndexOrThrow("notePosition"));

			    // Update the preferences db with the values from the table...

			    preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
			    // Every putString is followed by commit, so each value is written to storage as it
			    // is set rather than in one batch.
			    edit = preferences.edit();
			    edit.putString("companyInfo", companyInfo).commit();
			    edit.putString("companyContact", companyContact).commit();
			    edit.putString("companyPhone", companyPhone).commit();
			    edit.putString("companyCell", companyCell).commit();
			    edit.putString("companyEmail", companyEmail).commit();
			    edit.putString("companyWebsite", companyWebsite).commit();
			    edit.putString("companyClosing", companyClosing).commit();
			    edit.putString("companyNote", companyNote).commit();
			    edit.putString("defaultCCEmail", defaultCCEmail).commit();
			    edit.putString("defaultBCCEmail", defaultBCCEmail).commit();
			    edit.putString("unitsPref", unitsPref).commit();
			    edit.putString("chemLowPref", chemLowPref).commit();
			    edit.putString("chemHighPref", chemHighPref).commit();
			    edit.putString("defaultSubject", defaultSubject).commit();
			    edit.putString("alternateSubject", alternateSubject).commit();
			    edit.putString("repairSubject", repairSubject).commit();
			    edit.putString("subjectPrefix", subjectPrefix).commit();
			    edit.putString("subjectSuffix", subjectSuffix).commit();
			    edit.putString("greeting", defaultGreeting).commit();
				edit.putString("contactPreference", contactPreference).commit();
				edit.putString("notePosition", notePosition).commit();
			    
		   } // End if mCursor
		   
		   mDbHelper.close();

           // A null return means success. Otherwise it is the message from the last IOException.
           return errorMsg;
       } // End Do In Background

       //can use UI thread here
       protected void onPostExecute(final String errMsg) 
       {
    	   
          if (this.dialog.isShowing()) 
          {
             this.dialog.dismiss();
          } // End if
          
          // Null shows importGood. Otherwise the toast shows importBad, ": " and the message, for
          // example the database path when the rename failed.
          if (errMsg == null)
          {
                Toast.makeText(ManageData.this, R.string.importGood, Toast.LENGTH_SHORT).show();
          }
          else 
          {
                Toast.makeText(ManageData.this, getString(R.string.importBad) + ": " + errMsg, Toast.LENGTH_SHORT).show();
          } // End if
           
          // Runs on the UI thread after every import, even a failed one. Both adapters are opened,
          // mDbHelper2 calls updateInspectionType, and both are closed and set to null. Nothing
          // uses them afterwards because the activity finishes next.
          mDbHelper.open();
          mDbHelper2.open();
          mDbHelper2.updateInspectionType();
          mDbHelper.close();
          mDbHelper2.close();
          mDbHelper = null;
          mDbHelper2 = null;
           
          // As with export, RESULT_OK is returned regardless of the outcome.
          setResult(RESULT_OK);
          finish();
           
       } // End onPostExecute
   } // End ImportDatabaseTask
   
//=========================================================================================================
    
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
	    // Only delegates to the superclass. No extra state is saved, and a running task keeps its
	    // own dialog.
	    super.onSaveInstanceState(outState);
	} // End onSaveInstanceState

	//=========================================================================================================
	
	@Override
	protected void onPause() 
	{
	    // Only delegates to the superclass. The tasks are not paused or cancelled here.
	    super.onPause();
	} // End onPause

	//=========================================================================================================
	
	@Override
	protected void onResume() 
	{
	    // Only delegates to the superclass. Nothing is reloaded on resume.
	    super.onResume();
	} // End onResume

//=========================================================================================================
  
} // End public class ManageData
