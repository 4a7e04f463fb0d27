/*
 * Lets the user choose, before an import runs, how each kind of data in the chosen file is
 * handled, and keeps those choices as one-letter codes in the private "eula" preferences file.
 * onCreate takes the file's row id and name from saved state or from the launching intent. It then
 * loads every code and checks the radio button that matches it. saveState does the reverse,
 * turning checked buttons back into codes and committing them; it runs on onSaveInstanceState, on
 * the first back key event and on every onPause. The Import button passes the id and file name on
 * to ImportCustomers and finishes this screen.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class ImportParms extends Activity {

        private Button mImport;
        /**
         * Boxed so that null can mean no id was found in saved state, which sends onCreate on to
         * the intent extras.
         */
        private Long mRowId;
        private String mFileName;
    	private SharedPreferences preferences;
    	/**
    	 * One editor, made in onCreate and reused by every saveState call.
    	 */
    	private SharedPreferences.Editor edit;
    	/**
    	 * Name of the preferences file that holds the import choices, opened with MODE_PRIVATE.
    	 */
    	private static final String PREFERENCES_EULA = "eula";
    	/**
    	 * One radio button per choice; onCreate and saveState map each button to a single code.
    	 */
    	private RadioButton rbSyncLocation, rbSyncAccount, rbNew, rbNewUpdate, rbReplace, 
    		rbChemNothing, rbChemNew, rbMaintNothing, rbMaintNew, rbMaintReplace,
    		rbNotesNothing, rbNotesNew, rbNotesReplace, rbSuppliesNothing, 
    		rbSuppliesNew, rbSuppliesReplace, rbGroupNothing, rbGroupNew, rbGroupReplace,
    		rbCustomerTypeNothing, rbCustomerTypeNew, rbCustomerTypeReplace, 
    		rbTechnicianNothing, rbTechnicianNew, rbTechnicianReplace, rbBillingCycleNothing,
    		rbBillingCycleNew, rbBillingCycleReplace, rbDefNothing, rbDefReplace;
        /**
         * Current code per kind of data: "" when its Nothing button is checked, "N" for New and
         * "R" for Replace, and for customers "U" for NewUpdate. saveState writes them back.
         */
        private String prefCustomers;
    	private String prefChemicals;
    	private String prefMaintenance;
    	private String prefNotes;
    	private String prefSupplies;
    	private String prefGroup;
    	private String prefType;
    	private String prefTech;
    	private String prefBilling;
    	private String prefDefaults;
    	/**
    	 * "L" goes with the Location button and "A" with the Account button; it defaults to "L".
    	 */
    	private String syncPreference;
    	/**
    	 * Starts as the stored show_warning value, or "Y" when that is absent. The warning
    	 * dialog's second button turns it to "N", and saveState stores it.
    	 */
    	private String showWarning;

		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.import_parms);


				// Saved state wins, so a recreated screen keeps the id and file name it had.
				mRowId = savedInstanceState == null ? null :
		                (Long) savedInstanceState.getSerializable("_id");
	            mFileName = savedInstanceState == null ? null :
		                (String) savedInstanceState.getSerializable("full_file_name");
		        if (mRowId == null) {
		            Bundle extras = getIntent().getExtras();
		            // Without the key, getLong gives 0, so a missing id becomes 0. Missing extras
		            // leave both fields null.
		            mRowId = extras != null ? extras.getLong("_id")
		                                    : null;
		            mFileName = extras != null ? extras.getString("full_file_name")
		                                    : null;
		        }
		        
		        rbSyncLocation = (RadioButton) findViewById(R.id.radioSyncLocation);
		        rbSyncAccount = (RadioButton) findViewById(R.id.radioSyncAccount);
		        rbNew = (RadioButton) findViewById(R.id.radioNew);
		        rbNewUpdate = (RadioButton) findViewById(R.id.radioNewUpdate);
		        rbReplace = (RadioButton) findViewById(R.id.radioReplace);
		        rbChemNothing = (RadioButton) findViewById(R.id.radioChemNothing);
		        rbChemNew = (RadioButton) findViewById(R.id.radioChemNew);
		        rbMaintNothing = (RadioButton) findViewById(R.id.radioMaintNothing);
		        rbMaintNew = (RadioButton) findViewById(R.id.radioMaintNew);
		        rbMaintReplace = (RadioButton) findViewById(R.id.radioMaintReplace);
		        rbNotesNothing = (RadioButton) findViewById(R.id.radioNotesNothing);
		        rbNotesNew = (RadioButton) findViewById(R.id.radioNotesNew);
		        rbNotesReplace = (RadioButton) findViewById(R.id.radioNotesReplace);
		        rbSuppliesNothing = (RadioButton) findViewById(R.id.radioSuppliesNothing);
		        rbSuppliesNew = (RadioButton) findViewById(R.id.radioSuppliesNew);
		        rbSuppliesReplace = (RadioButton) findViewById(R.id.radioSuppliesReplace);
		        rbGroupNothing = (RadioButton) findViewById(R.id.radioGroupNothing);
		        rbGroupNew = (RadioButton) findViewById(R.id.radioGroupNew);
		        rbGroupReplace = (RadioButton) findViewById(R.id.radioGroupReplace);
		        rbCustomerTypeNothing = (RadioButton) findViewById(R.id.radioCustomerTypeNothing);
		        rbCustomerTypeNew = (RadioButton) findViewById(R.id.radioCustomerTypeNew);
		        rbCustomerTypeReplace = (RadioButton) findViewById(R.id.radioCustomerTypeReplace);
		        rbTechnicianNothing = (RadioButton) findViewById(R.id.radioTechnicianNothing);
		        rbTechnicianNew = (RadioButton) findViewById(R.id.radioTechnicianNew);
		        rbTechnicianReplace = (RadioButton) findViewById(R.id.radioTechnicianReplace);
		        rbBillingCycleNothing = (RadioButton) findViewById(R.id.radioBillingCycleNothing);
		        rbBillingCycleNew = (RadioButton) findViewById(R.id.radioBillingCycleNew);
		        rbBillingCycleReplace = (RadioButton) findViewById(R.id.radioBillingCycleReplace);
		        rbDefNothing = (RadioButton) findViewById(R.id.radioDefNothing);
		        // rbDefReplace is bound to the radioDefNew view. When it is checked it gives the
		        // code "R"; the defaults group has no "N" code.
		        rbDefReplace = (RadioButton) findViewById(R.id.radioDefNew);
		        
		        preferences = this.getSharedPreferences(PREFERENCES_EULA, Activity.MODE_PRIVATE);
		        edit = preferences.edit();
		    	// Defaults are "L" for sync and "" for the rest. On first use prefCustomers is "",
		    	// which matches none of N, U or R, so no customer button is checked here, while
		    	// each group that has a Nothing button gets that button checked.
		    	syncPreference = preferences.getString("syncPref", "L");
		        prefCustomers = preferences.getString("prefCustomers", "");
		        prefChemicals = preferences.getString("prefChemicals", "");
		        prefMaintenance = preferences.getString("prefMaintenance", "");
		        prefNotes = preferences.getString("prefNotes", "");
		        prefSupplies = preferences.getString("prefSupplies", "");
		        prefGroup = preferences.getString("prefGroup", "");
		        prefType = preferences.getString("prefType", "");
		        prefTech = preferences.getString("prefTech", "");
		        prefBilling = preferences.getString("prefBilling", "");
		        prefDefaults = preferences.getString("prefDefaults", "");
		    	showWarning = preferences.getString("show_warning", "Y");
		        // Each check is independent, so a stored code that matches no button leaves its
		        // group as the layout set it.
		        if(syncPreference.equals("L")) { rbSyncLocation.setChecked(true); }
			    if(syncPreference.equals("A")) { rbSyncAccount.setChecked(true); }
			    if(prefCustomers.equals("N")) { rbNew.setChecked(true); }
			    if(prefCustomers.equals("U")) { rbNewUpdate.setChecked(true); }
			    if(prefCustomers.equals("R")) { rbReplace.setChecked(true); }
			    if(prefChemicals.equals("")) { rbChemNothing.setChecked(true); }
				if(prefChemicals.equals("N")) { rbChemNew.setChecked(true); }
				if(prefMaintenance.equals("")) { rbMaintNothing.setChecked(true); }
			    if(prefMaintenance.equals("N")) { rbMaintNew.setChecked(true); }
			    if(prefMaintenance.equals("R")) { rbMaintReplace.setChecked(true); }
			    if(prefNotes.equals("")) { rbNotesNothing.setChecked(true); }
			    if(prefNotes.equals("N")) { rbNotesNew.setChecked(true); }
			    if(prefNotes.equals("R")) { rbNotesReplace.setChecked(true); }
			    if(prefSupplies.equals("")) { rbSuppliesNothing.setChecked(true); }
			    if(prefSupplies.equals("N")) { rbSuppliesNew.setChecked(true); }
			    if(prefSupplies.equals("R")) { rbSuppliesReplace.setChecked(true); }
			    if(prefGroup.equals("")) { rbGroupNothing.setChecked(true); }
			    if(prefGroup.equals("N")) { rbGroupNew.setChecked(true); }
			    if(prefGroup.equals("R")) { rbGroupReplace.setChecked(true); }
			    if(prefType.equals("")) { rbCustomerTypeNothing.setChecked(true); }
			    if(prefType.equals("N")) { rbCustomerTypeNew.setChecked(true); }
			    if(prefType.equals("R")) { rbCustomerTypeReplace.setChecked(true); }
			    if(prefTech.equals("")) { rbTechnicianNothing.setChecked(true); }
			    if(prefTech.equals("N")) { rbTechnicianNew.setChecked(true); }
			    if(prefTech.equals("R")) { rbTechnicianReplace.setChecked(true); }
			    if(prefBilling.equals("")) { rbBillingCycleNothing.setChecked(true); }
			    if(prefBilling.equals("N")) { rbBillingCycleNew.setChecked(true); }
			    if(prefBilling.equals("R")) { rbBillingCycleReplace.setChecked(true); }
			    if(prefDefaults.equals("")) { rbDefNothing.setChecked(true); }
			    if(prefDefaults.equals("R")) { rbDefReplace.setChecked(true); }

				mImport = (Button) findViewById(R.id.import_button);

				// finish() below leads to onPause, which commits the choices; Android runs that
				// before ImportCustomers is created.
				mImport.setOnClickListener(new View.OnClickListener() {
	            
	            public void onClick(View view) {
	            	Intent i = new Intent(ImportParms.this, ImportCustomers.class);
	                i.putExtra("_id", mRowId);
	                i.putExtra("full_file_name", mFileName);
	            	Log.w("Pool Pro","ImportParms: mRowId=" + mRowId.toString());
	            	Log.w("Pool Pro","ImportParms: mFileName=" + mFileName.toString());
	                startActivity(i);
					finish();
	            }

	        });
	        
	    }
		    /**
		     * When one button per group is checked, each field takes that button's code. When none
		     * is, the field keeps the value loaded in onCreate. For example, prefCustomers loaded
		     * as "" with no customer button checked is written back as "".
		     */
		    private void saveState() {
		    	if(rbSyncLocation.isChecked()) { syncPreference = "L"; }
		    	if(rbSyncAccount.isChecked()) { syncPreference = "A"; }
		    	if(rbNew.isChecked()) { prefCustomers = "N"; }
		    	if(rbNewUpdate.isChecked()) { prefCustomers = "U"; }
		    	if(rbReplace.isChecked()) { prefCustomers = "R"; }
		    	if(rbChemNothing.isChecked()) { prefChemicals = ""; }
		    	if(rbChemNew.isChecked()) { prefChemicals = "N"; }
		    	if(rbMaintNothing.isChecked()) { prefMaintenance = ""; }
		    	if(rbMaintNew.isChecked()) { prefMaintenance = "N"; }
		    	if(rbMaintReplace.isChecked()) { prefMaintenance = "R"; }
		    	if(rbNotesNothing.isChecked()) { prefNotes = ""; }
		    	if(rbNotesNew.isChecked()) { prefNotes = "N"; }
		    	if(rbNotesReplace.isChecked()) { prefNotes = "R"; }
		    	if(rbSuppliesNothing.isChecked()) { prefSupplies = ""; }
		    	if(rbSuppliesNew.isChecked()) { prefSupplies = "N"; }
		    	if(rbSuppliesReplace.isChecked()) { prefSupplies = "R"; }
		    	if(rbGroupNothing.isChecked()) { prefGroup = ""; }
		    	if(rbGroupNew.isChecked()) { prefGroup = "N"; }
		    	if(rbGroupReplace.isChecked()) { prefGroup = "R"; }
		    	if(rbCustomerTypeNothing.isChecked()) { prefType = ""; }
		    	if(rbCustomerTypeNew.isChecked()) { prefType = "N"; }
		    	if(rbCustomerTypeReplace.isChecked()) { prefType = "R"; }
		    	if(rbTechnicianNothing.isChecked()) { prefTech = ""; }
		    	if(rbTechnicianNew.isChecked()) { prefTech = "N"; }
		    	if(rbTechnicianReplace.isChecked()) { prefTech = "R"; }
		    	if(rbBillingCycleNothing.isChecked()) { prefBilling = ""; }
		    	if(rbBillingCycleNew.isChecked()) { prefBilling = "N"; }
		    	if(rbBillingCycleReplace.isChecked()) { prefBilling = "R"; }
		    	if(rbDefNothing.isChecked()) { prefDefaults = ""; }
		    	if(rbDefReplace.isChecked()) { prefDefaults = "R"; }
			    
		    	// Every key is rewritten each time, including show_warning, and commit() stores
		    	// them synchronously.
		    	edit.putString("syncPref", syncPreference);
		    	edit.putString("prefCustomers", prefCustomers);
		    	edit.putString("prefChemicals", prefChemicals);
		    	edit.putString("prefMaintenance", prefMaintenance);
		    	edit.putString("prefNotes", prefNotes);
		    	edit.putString("prefSupplies", prefSupplies);
		    	edit.putString("prefGroup", prefGroup);
		    	edit.putString("prefType", prefType);
		    	edit.putString("prefTech", prefTech);
		    	edit.putString("prefBilling", prefBilling);
		    	edit.putString("prefDefaults", prefDefaults);
		    	edit.putString("show_warning", showWarning);
		    	edit.commit();
		    	
		    }
		    
		    @Override
		    protected void onSaveInstanceState(Bundle outState) {
		        super.onSaveInstanceState(outState);
		        // Keeps the id and file name for recreation; onCreate reads them back with
		        // getSerializable.
		        outState.putSerializable("_id", mRowId);
		        outState.putSerializable("full_file_name", mFileName);
		        saveState();		        
		    }

		    
		    @Override
		    public boolean onKeyDown(int keyCode, KeyEvent event) {
		    	// Only the first event of a held back key saves. super then handles the key as
		    	// usual, and onPause saves again as the screen leaves.
		    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					saveState();
		    	}
				return super.onKeyDown(keyCode, event);
			}

		
		    @Override
		    protected void onPause() {
		        super.onPause();
		        // Runs on every way of leaving the screen, including the Import button and the
		        // back key.
		        saveState();
		    }


			
			/**
			 * Builds and shows a sync warning. OK just closes it, while the second button sets
			 * showWarning to "N", which the next saveState stores.
			 */
			private void showWarning() {
				// Construct an AlertDialog Builder.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.warning2)
					.setMessage(R.string.syncMessage)
					.setPositiveButton(
						R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Do nothing.
							}
						}
					)
					.setNegativeButton(
						R.string.doNotShow,	
						new DialogInterface.OnClickListener () {
							public void onClick(DialogInterface dialog, int which) {
								showWarning = "N";
								dialog.cancel();
							}
						}
					);

		        // Show the Alert Dialog box
		        AlertDialog alert = builder.create();
		        alert.show();
		        
		        
			}
		
}
