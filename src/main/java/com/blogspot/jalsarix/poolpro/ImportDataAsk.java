/*
 * Asks the user, in a dialog shown as soon as the screen is created, whether to import, then runs
 * two child activities in turn. OK launches whatever activity handles the action named in the
 * trialIntent string resource, under request code EXPORT. When that returns RESULT_OK,
 * onActivityResult starts ImportData under request code IMPORT. When that also returns RESULT_OK,
 * the defaultLocation preference is set to "n/a" and this screen finishes with RESULT_OK. Cancel
 * or the back key finishes the screen at once.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class ImportDataAsk extends Activity {
	
	/**
	 * Request codes that let onActivityResult tell the two steps apart: EXPORT (Menu.FIRST, which
	 * is 1) tags the action-string launch and IMPORT (2) tags the ImportData launch.
	 */
	private static final int IMPORT = Menu.FIRST + 1;
	private static final int EXPORT = Menu.FIRST + 0;
	private static final String LOG_TAG = "PoolPro.ExportData";
	/**
	 * Default shared preferences, set in onCreate before the dialog can lead to onActivityResult
	 * writing to them.
	 */
	SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.import_data_ask);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
	   	showDataImport();
		}
	
	
	private void showDataImport() {
    	LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.import_data_ask_dialog,
            (ViewGroup) findViewById(R.id.export_view));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.importx);
        builder.setView(layout);
		builder.setCancelable(true);
		// Dismissed with the back key, the dialog closes its host screen too, as Cancel does
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		 // Add the action buttons
		builder.setPositiveButton(R.string.ok,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
    			    // The action comes from a string resource, so the started screen is whichever
    			    // installed activity registers that action.
    			    String intentToStart = (String) getText(R.string.trialIntent);
    				
    			    Intent intent = new Intent(intentToStart);
    				try {
    					startActivityForResult(intent, EXPORT);
    				}
    				catch (Exception e) {
    					// Nothing is installed that handles this action
    					Toast.makeText(ImportDataAsk.this, R.string.noApp, Toast.LENGTH_LONG).show();
    				}
				}
			}
		);
		builder.setNegativeButton(R.string.cancel,
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// cancel() also runs the cancel listener above, which finishes the screen as
					// well.
					dialog.cancel();
					finish();
			}
		});
		
		AlertDialog myDialog = builder.create();
	    
		// Show the import data dialog
        myDialog.show();
        
	}


	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any other result from either step only logs a warning, and the screen is not finished.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EXPORT:
				// Back from the export step: start the import
        		Intent myIntent = new Intent(this, ImportData.class);
        		startActivityForResult(myIntent, IMPORT);
				break;
			case IMPORT:
				// Back from the import: reset the default location to n/a
				preferences.edit().putString("defaultLocation", "n/a").commit();
				setResult(RESULT_OK);
				finish();
			}
        } else { Log.w(LOG_TAG, "Warning: activity result not ok"); }
	}

}
