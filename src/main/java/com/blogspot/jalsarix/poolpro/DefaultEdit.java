/*
 * Lets the user view and edit one stored row of default values for each sanitizer type. Four radio
 * buttons pick the type, which maps to the code "C", "B", "S" or "P". Each time the activity
 * resumes, populateFields fetches that type's row, creating it if none exists, records its id in
 * mRowId, and copies its numbers into four text fields per code and its 0/1 flags into the check
 * boxes. saveState reads the widgets back and writes them to that same row id, so a populate must
 * come before any save. Confirm, Back and a sanitizer switch all save, and Reset rewrites the row
 * and reloads it. When the caller string is "ChemicalEdit", the ids it passed in are handed back
 * as the result.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Holds one open database adapter for its whole life, from onCreate to onDestroy. It also keeps
 * the widget references, the id of the row on screen and the values passed through from the
 * caller.
 */
public class DefaultEdit extends Activity {
	
	/**
	 * Opened in onCreate and closed and nulled in onDestroy; every read and write in this class
	 * goes through it.
	 */
	private ChemicalsDbAdapter mDbHelper;
	/**
	 * The checked button decides, through getType, which type's row is loaded and saved. All four
	 * share the single change listener built at the end of onCreate.
	 */
	private RadioButton rbSanitizerChlorine, rbSanitizerBromine, rbSanitizerSalt, rbSanitizerPHMB;
	/**
	 * Kept apart from the per-code check boxes: it maps to column checkCYAFC, and its label is
	 * rebuilt from two string resources on every populate.
	 */
	private CheckBox cbCYA_FC;
	/**
	 * Four text fields per code, numbered 1 to 4. Each maps to the like-named lowercase column
	 * when loading and when saving, e.g. mEditFC3 to fc3.
	 */
	private EditText mEditFC1, mEditFC2, mEditFC3, mEditFC4;
	private EditText mEditTC1, mEditTC2, mEditTC3, mEditTC4;
	private EditText mEditCC1, mEditCC2, mEditCC3, mEditCC4;
	private EditText mEditBR1, mEditBR2, mEditBR3, mEditBR4, mEditSA1, mEditSA2, mEditSA3, mEditSA4;
	private EditText mEditPH1, mEditPH2, mEditPH3, mEditPH4, mEditTA1, mEditTA2, mEditTA3, mEditTA4;
	private EditText mEditCH1, mEditCH2, mEditCH3, mEditCH4, mEditCA1, mEditCA2, mEditCA3, mEditCA4;
	private EditText mEditBO1, mEditBO2, mEditBO3, mEditBO4, mEditTD1, mEditTD2, mEditTD3, mEditTD4;
	private EditText mEditPM1, mEditPM2, mEditPM3, mEditPM4, mEditSI1, mEditSI2, mEditSI3, mEditSI4;
	private EditText mEditPO1, mEditPO2, mEditPO3, mEditPO4, mEditNI1, mEditNI2, mEditNI3, mEditNI4;
	private EditText mEditSL1, mEditSL2, mEditSL3, mEditSL4, mEditCO1, mEditCO2, mEditCO3, mEditCO4;
	private EditText mEditIR1, mEditIR2, mEditIR3, mEditIR4, mEditHA1, mEditHA2, mEditHA3, mEditHA4;
    /**
     * One check box per stored flag column; saveState writes each one back as 1 when checked and 0
     * when not.
     */
    private CheckBox mCheckFC;
    private CheckBox mCheckTC, mCheckCC, mCheckPH, mCheckTA, mCheckBR, mCheckCH;
    private CheckBox mCheckCA, mCheckSA, mCheckBO, mCheckTD, mCheckSI, mCheckPM;
    private CheckBox mCheckPO, mCheckNI, mCheckSL, mCheckCO, mCheckIR, mCheckHA;
    private CheckBox mCheckTP, mCheckORP, mCheckGPM, mCheckFP, mCheckCHL, mCheckPRH;
    /**
     * Flag values as read from the cursor in populateFields; only a value of exactly 1 checks the
     * matching box. Nothing else reads them, since saveState takes the flags straight from the
     * boxes.
     */
    private int mCheckCyaFc;
    private int mCheckFCInt;
    private int mCheckTCInt, mCheckCCInt, mCheckPHInt, mCheckTAInt, mCheckBRInt, mCheckCHInt;
    private int mCheckCAInt, mCheckSAInt, mCheckBOInt, mCheckTDInt, mCheckSIInt, mCheckPMInt;
    private int mCheckPOInt, mCheckNIInt, mCheckSLInt, mCheckCOInt, mCheckIRInt, mCheckHAInt;
    private int mCheckTPInt, mCheckORPInt, mCheckGPMInt, mCheckFPInt, mCheckCHLInt, mCheckPRHInt;
	/**
	 * mRowId is the id of the row now on screen. It is set only by populateFields, is used by
	 * saveState and Reset, and stays null until the first populate. The other two ids are carried
	 * through from the caller and returned unchanged.
	 */
	private Long mRowId, mChemicalRowId, mLocationRowId;
	/**
	 * Caller name and location passed in by the starting component; only the caller value
	 * "ChemicalEdit" makes this screen return a result.
	 */
	private String myCaller, currentLocation;
    /**
     * The most recently fetched row. Each populate and each Reset replaces it, and onDestroy
     * closes whichever cursor it holds last.
     */
    private Cursor defaultValCursor;
    private Button confirmButton;
    private Button cancelButton;
    private Button resetButton;
    /**
     * Keys shared by the incoming extras, the saved instance state and the returned result, so all
     * three must use the same strings. The "_id" and "parent_id" keys are written as literals at
     * each use instead.
     */
    private static final String CALLER_NAME = "CALLER";
    private static final String CURRENT_LOC = "CURRENT_LOC";
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The adapter is opened before any listener can fire, because the listeners below and
        // populateFields in onResume all read or write through it.
        mDbHelper = new ChemicalsDbAdapter(this, "data");
        mDbHelper.open();

        // The layout must be set before the findViewById calls below, or those lookups would
        // return null.
        setContentView(R.layout.default_values);
        
        setTitle(R.string.edit_defaults);
		
		// The ad is only requested when PoolPro.freeVersion is true; otherwise the ad view is left
		// as the layout defines it.
		if (PoolPro.freeVersion) {
		    // Create the adView
		    AdView adView = (AdView)this.findViewById(R.id.defaults_adView);
		    // Initiate a generic request to load it with an ad
		    AdRequest myRequest = new AdRequest();
		    adView.loadAd(myRequest);
		}
		
		// Saved state is tried first, and mChemicalRowId acts as the marker for it. When that id
		// is absent, all four values are reread from the intent extras. That happens on a first
		// launch, and for any caller other than "ChemicalEdit", whose ids onSaveInstanceState does
		// not store.
		myCaller = (savedInstanceState == null) ? null :
			(String) savedInstanceState.getSerializable(CALLER_NAME);
		mChemicalRowId = (savedInstanceState == null) ? null :
			(Long) savedInstanceState.getSerializable("_id");
		currentLocation = (savedInstanceState == null) ? null :
			(String) savedInstanceState.getSerializable(CURRENT_LOC);
		mLocationRowId = (savedInstanceState == null) ? null :
			(Long) savedInstanceState.getSerializable("parent_id");
		if (mChemicalRowId == null) {
			// getExtras returns null when the intent carries no extras, and each read below then
			// falls back to null.
			Bundle extras = getIntent().getExtras();
			myCaller = extras != null ? extras.getString(CALLER_NAME) : null;
 			// Bundle.getLong returns 0 for a missing key, so a launch with extras but without
 			// "_id" or "parent_id" yields 0L, not null. Null results only when there are no extras
 			// at all.
 			mChemicalRowId = extras != null ? extras.getLong("_id")
					: null;
 			mLocationRowId = extras != null ? extras.getLong("parent_id")
					: null;
			currentLocation = extras != null ? extras.getString(CURRENT_LOC) : null;
		}
		
		rbSanitizerChlorine = (RadioButton) findViewById(R.id.chlorine_type);
		rbSanitizerBromine = (RadioButton) findViewById(R.id.bromine_type);
		rbSanitizerSalt = (RadioButton) findViewById(R.id.salt_type);
		rbSanitizerPHMB = (RadioButton) findViewById(R.id.phmb_type);
		// Chlorine is checked before the listeners are attached below, so this default does not
		// run saveState while mRowId is still null. The fields themselves are filled later, by
		// onResume.
		rbSanitizerChlorine.setChecked(true);

        // Each lookup relies on an id from R.layout.default_values; a missing id would leave the
        // field null and fail at first use in populateFields or saveState.
        cbCYA_FC = (CheckBox) findViewById(R.id.checkBoxCYAFC);
        mEditFC1 = (EditText) findViewById(R.id.editFC1);
        mEditFC2 = (EditText) findViewById(R.id.editFC2);
        mEditFC3 = (EditText) findViewById(R.id.editFC3);
        mEditFC4 = (EditText) findViewById(R.id.editFC4);
        mEditTC1 = (EditText) findViewById(R.id.editTC1);
        mEditTC2 = (EditText) findViewById(R.id.editTC2);
        mEditTC3 = (EditText) findViewById(R.id.editTC3);
        mEditTC4 = (EditText) findViewById(R.id.editTC4);
        mEditCC1 = (EditText) findViewById(R.id.editCC1);
        mEditCC2 = (EditText) findViewById(R.id.editCC2);
        mEditCC3 = (EditText) findViewById(R.id.editCC3);
        mEditCC4 = (EditText) findViewById(R.id.editCC4);
        mEditBR1 = (EditText) findViewById(R.id.editBR1);
        mEditBR2 = (EditText) findViewById(R.id.editBR2);
        mEditBR3 = (EditText) findViewById(R.id.editBR3);
        mEditBR4 = (EditText) findViewById(R.id.editBR4);
        mEditSA1 = (EditText) findViewById(R.id.editSA1);
        mEditSA2 = (EditText) findViewById(R.id.editSA2);
        mEditSA3 = (EditText) findViewById(R.id.editSA3);
        mEditSA4 = (EditText) findViewById(R.id.editSA4);
        mEditPH1 = (EditText) findViewById(R.id.editPH1);
        mEditPH2 = (EditText) findViewById(R.id.editPH2);
        mEditPH3 = (EditText) findViewById(R.id.editPH3);
        mEditPH4 = (EditText) findViewById(R.id.editPH4);
        mEditTA1 = (EditText) findViewById(R.id.editTA1);
        mEditTA2 = (EditText) findViewById(R.id.editTA2);
        mEditTA3 = (EditText) findViewById(R.id.editTA3);
        mEditTA4 = (EditText) findViewById(R.id.editTA4);
        mEditCH1 = (EditText) findViewById(R.id.editCH1);
        mEditCH2 = (EditText) findViewById(R.id.editCH2);
        mEditCH3 = (EditText) findViewById(R.id.editCH3);
        mEditCH4 = (EditText) findViewById(R.id.editCH4);
        mEditCA1 = (EditText) findViewById(R.id.editCA1);
        mEditCA2 = (EditText) findViewById(R.id.editCA2);
        mEditCA3 = (EditText) findViewById(R.id.editCA3);
        mEditCA4 = (EditText) findViewById(R.id.editCA4);
        mEditBO1 = (EditText) findViewById(R.id.editBO1);
        mEditBO2 = (EditText) findViewById(R.id.editBO2);
        mEditBO3 = (EditText) findViewById(R.id.editBO3);
        mEditBO4 = (EditText) findViewById(R.id.editBO4);
        mEditTD1 = (EditText) findViewById(R.id.editTD1);
        mEditTD2 = (EditText) findViewById(R.id.editTD2);
        mEditTD3 = (EditText) findViewById(R.id.editTD3);
        mEditTD4 = (EditText) findViewById(R.id.editTD4);
        mEditPM1 = (EditText) findViewById(R.id.editPM1);
        mEditPM2 = (EditText) findViewById(R.id.editPM2);
        mEditPM3 = (EditText) findViewById(R.id.editPM3);
        mEditPM4 = (EditText) findViewById(R.id.editPM4);
        mEditSI1 = (EditText) findViewById(R.id.editSI1);
        mEditSI2 = (EditText) findViewById(R.id.editSI2);
        mEditSI3 = (EditText) findViewById(R.id.editSI3);
        mEditSI4 = (EditText) findViewById(R.id.editSI4);
        mEditPO1 = (EditText) findViewById(R.id.editPO1);
        mEditPO2 = (EditText) findViewById(R.id.editPO2);
        mEditPO3 = (EditText) findViewById(R.id.editPO3);
        mEditPO4 = (EditText) findViewById(R.id.editPO4);
        mEditNI1 = (EditText) findViewById(R.id.editNI1);
        mEditNI2 = (EditText) findViewById(R.id.editNI2);
        mEditNI3 = (EditText) findViewById(R.id.editNI3);
        mEditNI4 = (EditText) findViewById(R.id.editNI4);
        mEditSL1 = (EditText) findViewById(R.id.editSL1);
        mEditSL2 = (EditText) findViewById(R.id.editSL2);
        mEditSL3 = (EditText) findViewById(R.id.editSL3);
        mEditSL4 = (EditText) findViewById(R.id.editSL4);
        mEditCO1 = (EditText) findViewById(R.id.editCO1);
        mEditCO2 = (EditText) findViewById(R.id.editCO2);
        mEditCO3 = (EditText) findViewById(R.id.editCO3);
        mEditCO4 = (EditText) findViewById(R.id.editCO4);
        mEditIR1 = (EditText) findViewById(R.id.editIR1);
        mEditIR2 = (EditText) findViewById(R.id.editIR2);
        mEditIR3 = (EditText) findViewById(R.id.editIR3);
        mEditIR4 = (EditText) findViewById(R.id.editIR4);
        mEditHA1 = (EditText) findViewById(R.id.editHA1);
        mEditHA2 = (EditText) findViewById(R.id.editHA2);
        mEditHA3 = (EditText) findViewById(R.id.editHA3);
        mEditHA4 = (EditText) findViewById(R.id.editHA4);
        mCheckFC = (CheckBox) findViewById(R.id.checkBoxFC);
        mCheckTC = (CheckBox) findViewById(R.id.checkBoxTC);
        mCheckCC = (CheckBox) findViewById(R.id.checkBoxCC);
        mCheckPH = (CheckBox) findViewById(R.id.checkBoxPH);
        mCheckTA = (CheckBox) findViewById(R.id.checkBoxTA);
        mCheckBR = (CheckBox) findViewById(R.id.checkBoxBR);
        mCheckCH = (CheckBox) findViewById(R.id.checkBoxCH);
        mCheckCA = (CheckBox) findViewById(R.id.checkBoxCA);
        mCheckSA = (CheckBox) findViewById(R.id.checkBoxSA);
        mCheckBO = (CheckBox) findViewById(R.id.checkBoxBO);
        mCheckTD = (CheckBox) findViewById(R.id.checkBoxTD);
        mCheckSI = (CheckBox) findViewById(R.id.checkBoxSI);
        mCheckPM = (CheckBox) findViewById(R.id.checkBoxPM);
        mCheckPO = (CheckBox) findViewById(R.id.checkBoxPO);
        mCheckNI = (CheckBox) findViewById(R.id.checkBoxNI);
        mCheckSL = (CheckBox) findViewById(R.id.checkBoxSL);
        mCheckCO = (CheckBox) findViewById(R.id.checkBoxCO);
        mCheckIR = (CheckBox) findViewById(R.id.checkBoxIR);
        mCheckHA = (CheckBox) findViewById(R.id.checkBoxHA);
        mCheckTP = (CheckBox) findViewById(R.id.checkBoxTP);
        mCheckORP = (CheckBox) findViewById(R.id.checkBoxORP);
        mCheckGPM = (CheckBox) findViewById(R.id.checkBoxGPM);
        mCheckFP = (CheckBox) findViewById(R.id.checkBoxFP);
        mCheckCHL = (CheckBox) findViewById(R.id.checkBoxCHL);
        mCheckPRH = (CheckBox) findViewById(R.id.checkBoxPRH);
        

		confirmButton = (Button) findViewById(R.id.confirm3);
		cancelButton = (Button) findViewById(R.id.cancel);
		resetButton = (Button) findViewById(R.id.reset);
		
		// Confirm saves the fields to the current row first, so the edits reach the database
		// whoever the caller is. Only for the "ChemicalEdit" caller does it then return the
		// passed-in ids.
		confirmButton.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View view) {
				saveState();
				
				if ((myCaller != null) && myCaller.equals("ChemicalEdit")) {
					// The bundle mirrors the keys and values this activity was started with, so
					// the caller gets back exactly what it sent. putLong unboxes both Long ids, so
					// they must be non-null on this path.
					Bundle bundle = new Bundle();
					bundle.putString(CALLER_NAME, myCaller);
					bundle.putLong("_id", mChemicalRowId);
					bundle.putString(CURRENT_LOC, currentLocation);
					bundle.putLong("parent_id", mLocationRowId);
					Intent mIntent = new Intent();
					mIntent.putExtras(bundle);
					// For any other caller no setResult call is made anywhere in this class, so
					// the activity finishes with the default result, RESULT_CANCELED.
					setResult(RESULT_OK, mIntent);
				}
				finish();
			}
		});
		
		// Cancel leaves without calling saveState, so text typed since the last save is dropped.
		// Values already saved by a sanitizer switch stay in the database.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				finish();
			}
		});
		
		// Reset passes the current mRowId and type to createDefaultVal, whereas populateFields
		// passes 0L when no row exists. It does not save first, so any unsaved edits are
		// overwritten when the fields reload.
		resetButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				String type = getType();
				mDbHelper.createDefaultVal(mRowId, type);
				Toast.makeText(DefaultEdit.this, R.string.default_reset, Toast.LENGTH_LONG).show();
				// populateFields fetches again on its own, so it replaces the cursor assigned
				// here; the activity closes this one at destroy.
				defaultValCursor = mDbHelper.fetchDefaultVal(type);
				startManagingCursor(defaultValCursor);
				populateFields();
			}
		});
		
        // Writes the fields to mRowId, which still names the row loaded for the previous type,
        // then populateFields loads the row for whatever getType now reports. Reversing the two
        // calls would overwrite the edits with the new row's values before they were saved.
        CompoundButton.OnCheckedChangeListener radioListener =
			new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				saveState();
				switch (button.getId())
				{}
				populateFields();
			}
		};
		rbSanitizerChlorine.setOnCheckedChangeListener(radioListener);
		rbSanitizerBromine.setOnCheckedChangeListener(radioListener);
		rbSanitizerSalt.setOnCheckedChangeListener(radioListener);
		rbSanitizerPHMB.setOnCheckedChangeListener(radioListener);
    }
    
    /**
     * Returns "C" unless a later test overrides it; the tests run in the order bromine "B", salt
     * "S", PHMB "P". If several buttons were checked, the last of these wins. With only salt
     * checked the result is "S"; with none checked it stays "C".
     */
    public String getType() {
		String type = "C";
		if (rbSanitizerBromine.isChecked()) {
			type = "B";
		}
		if (rbSanitizerSalt.isChecked()) {
			type = "S";
		}
		if (rbSanitizerPHMB.isChecked()) {
			type = "P";
		}
    	return type;
    }
    
    /**
     * Loads the row for the current type into every widget and sets mRowId. When the fetch yields
     * null or no rows, a row is created with the id argument 0L and fetched again. The values are
     * then read from that refetched cursor.
     */
    private void populateFields() {
		String type = getType();
    	// Each fetched cursor is registered with startManagingCursor, so the activity keeps
    	// tracking it through its lifecycle. That holds even after defaultValCursor moves on to a
    	// newer cursor.
    	defaultValCursor = mDbHelper.fetchDefaultVal(type);
        startManagingCursor(defaultValCursor);
        if ((defaultValCursor == null) || (defaultValCursor.getCount()==0)) {
        	mDbHelper.createDefaultVal(0L, type);
        	defaultValCursor = mDbHelper.fetchDefaultVal(type);
        	startManagingCursor(defaultValCursor);
        }
        // mRowId must be set here before any save, because saveState and Reset both write to this
        // id. Reading without a move call requires fetchDefaultVal to hand back a cursor already
        // positioned on the row.
        mRowId = defaultValCursor.getLong(
                defaultValCursor.getColumnIndexOrThrow("_id")
        );
        
        // The check box label joins two string resources on separate lines and is set again on
        // every populate.
        String temp = getString(R.string.cyaFC) + "\n" + getString(R.string.tfp);
        cbCYA_FC.setText(temp);
        
        // Column names are the lowercase code plus the index, e.g. "ph2" for mEditPH2.
        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column, so these
        // names must stay in step with the table.
        mEditFC1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("fc1")));
        mEditFC2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("fc2")));
        mEditFC3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("fc3")));
        mEditFC4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("fc4")));
        mEditTC1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("tc1")));
        mEditTC2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("tc2")));
        mEditTC3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("tc3")));
        mEditTC4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("tc4")));
        mEditCC1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("cc1")));
        mEditCC2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("cc2")));
        mEditCC3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("cc3")));
        mEditCC4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("cc4")));
        mEditBR1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("br1")));
        mEditBR2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("br2")));
        mEditBR3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("br3")));
        mEditBR4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("br4")));
        mEditSA1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sa1")));
        mEditSA2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sa2")));
        mEditSA3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sa3")));
        mEditSA4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sa4")));
        mEditPH1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ph1")));
        mEditPH2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ph2")));
        mEditPH3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ph3")));
        mEditPH4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ph4")));
        mEditTA1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ta1")));
        mEditTA2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ta2")));
        mEditTA3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ta3")));
        mEditTA4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ta4")));
        mEditCH1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ch1")));
        mEditCH2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ch2")));
        mEditCH3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ch3")));
        mEditCH4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ch4")));
        mEditCA1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ca1")));
        mEditCA2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ca2")));
        mEditCA3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ca3")));
        mEditCA4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ca4")));
        mEditBO1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("bo1")));
        mEditBO2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("bo2")));
        mEditBO3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("bo3")));
        mEditBO4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("bo4")));
        mEditTD1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("td1")));
        mEditTD2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("td2")));
        mEditTD3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("td3")));
        mEditTD4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("td4")));
        mEditPM1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("pm1")));
        mEditPM2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("pm2")));
        mEditPM3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("pm3")));
        mEditPM4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("pm4")));
        mEditSI1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("si1")));
        mEditSI2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("si2")));
        mEditSI3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("si3")));
        mEditSI4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("si4")));
        mEditPO1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("po1")));
        mEditPO2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("po2")));
        mEditPO3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("po3")));
        mEditPO4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("po4")));
        mEditNI1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ni1")));
        mEditNI2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ni2")));
        mEditNI3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ni3")));
        mEditNI4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ni4")));
        mEditSL1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sl1")));
        mEditSL2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sl2")));
        mEditSL3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sl3")));
        mEditSL4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("sl4")));
        mEditCO1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("co1")));
        mEditCO2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("co2")));
        mEditCO3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("co3")));
        mEditCO4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("co4")));
        mEditIR1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ir1")));
        mEditIR2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ir2")));
        mEditIR3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ir3")));
        mEditIR4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ir4")));
        mEditHA1.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ha1")));
        mEditHA2.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ha2")));
        mEditHA3.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ha3")));
        mEditHA4.setText(defaultValCursor.getString(defaultValCursor.getColumnIndexOrThrow("ha4")));
        
        // checkCYAFC belongs to cbCYA_FC, not to any of the mCheck boxes.
        mCheckCyaFc = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCYAFC"));
        
        mCheckFCInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkFC"));
        mCheckTCInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTC"));
        mCheckCCInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCC"));
        mCheckPHInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkPH"));
        mCheckTAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTA"));
        mCheckBRInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkBR"));
        mCheckCHInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCH"));
        mCheckCAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCA"));
        mCheckSAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkSA"));
        mCheckBOInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkBO"));
        mCheckTDInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTD"));
        mCheckSIInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkSI"));
        mCheckPMInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkPM"));
        mCheckPOInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkPO"));
        mCheckNIInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkNI"));
        mCheckSLInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkSL"));
        mCheckCOInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCO"));
        mCheckIRInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkIR"));
        mCheckHAInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkHA"));
        mCheckTPInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkTP"));
        mCheckORPInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkORP"));
        mCheckGPMInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkGPM"));
        mCheckFPInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkFP"));
        mCheckCHLInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkCHL"));
        mCheckPRHInt = defaultValCursor.getInt(defaultValCursor.getColumnIndexOrThrow("checkPRH"));
        
        // Every box is cleared before the flags are applied, because the same widgets are reused
        // when the type changes. Without this, a box checked for one type would stay checked for a
        // type whose flag is 0.
        cbCYA_FC.setChecked(false);
        mCheckFC.setChecked(false);
        mCheckTC.setChecked(false);
        mCheckCC.setChecked(false);
        mCheckPH.setChecked(false);
        mCheckTA.setChecked(false);
        mCheckBR.setChecked(false);
        mCheckCH.setChecked(false);
        mCheckCA.setChecked(false);
        mCheckSA.setChecked(false);
        mCheckBO.setChecked(false);
        mCheckTD.setChecked(false);
        mCheckSI.setChecked(false);
        mCheckPM.setChecked(false);
        mCheckPO.setChecked(false);
        mCheckNI.setChecked(false);
        mCheckSL.setChecked(false);
        mCheckCO.setChecked(false);
        mCheckIR.setChecked(false);
        mCheckHA.setChecked(false);
        mCheckTP.setChecked(false);
        mCheckORP.setChecked(false);
        mCheckGPM.setChecked(false);
        mCheckFP.setChecked(false);
        mCheckCHL.setChecked(false);
        mCheckPRH.setChecked(false);
        
        // Only the exact value 1 checks a box. A stored 2, for example, leaves the box clear, and
        // the next saveState writes that flag back as 0.
        if (mCheckCyaFc == 1) {
            cbCYA_FC.setChecked(true);
        }
        if (mCheckFCInt == 1) {
            mCheckFC.setChecked(true);
        }
        if (mCheckTCInt == 1) {
            mCheckTC.setChecked(true);
        }
        if (mCheckCCInt == 1) {
        	mCheckCC.setChecked(true);
        }
        if (mCheckPHInt == 1) {
            mCheckPH.setChecked(true);
        }
        if (mCheckTAInt == 1) {
        	mCheckTA.setChecked(true);
        }
        if (mCheckBRInt == 1) {
            mCheckBR.setChecked(true);
        }
        if (mCheckCHInt == 1) {
        	mCheckCH.setChecked(true);
        }
        if (mCheckCAInt == 1) {
            mCheckCA.setChecked(true);
        }
        if (mCheckSAInt == 1) {
        	mCheckSA.setChecked(true);
        }
        if (mCheckBOInt == 1) {
            mCheckBO.setChecked(true);
        }
        if (mCheckTDInt == 1) {
        	mCheckTD.setChecked(true);
        }
        if (mCheckSIInt == 1) {
            mCheckSI.setChecked(true);
        }
        if (mCheckPMInt == 1) {
        	mCheckPM.setChecked(true);
        }
        if (mCheckPOInt == 1) {
            mCheckPO.setChecked(true);
        }
        if (mCheckNIInt == 1) {
        	mCheckNI.setChecked(true);
        }
        if (mCheckSLInt == 1) {
            mCheckSL.setChecked(true);
        }
        if (mCheckCOInt == 1) {
        	mCheckCO.setChecked(true);
        }
        if (mCheckIRInt == 1) {
            mCheckIR.setChecked(true);
        }
        if (mCheckHAInt == 1) {
        	mCheckHA.setChecked(true);
        }
        if (mCheckTPInt == 1) {
            mCheckTP.setChecked(true);
        }
        if (mCheckORPInt == 1) {
        	mCheckORP.setChecked(true);
        }
        if (mCheckGPMInt == 1) {
            mCheckGPM.setChecked(true);
        }
        if (mCheckFPInt == 1) {
        	mCheckFP.setChecked(true);
        }
        if (mCheckCHLInt == 1) {
            mCheckCHL.setChecked(true);
        }
        if (mCheckPRHInt == 1) {
        	mCheckPRH.setChecked(true);
        }
        
        
    }
    
    /**
     * Saves the fields to the database before the state bundle is filled, so edits survive the
     * activity being destroyed. Caller values go into the bundle only for the "ChemicalEdit"
     * caller; for any other caller, onCreate rereads them from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
        if ((myCaller != null) && myCaller.equals("ChemicalEdit")) {
	        outState.putSerializable(CALLER_NAME, myCaller);
	        outState.putSerializable("_id", mChemicalRowId);
	        outState.putSerializable(CURRENT_LOC, currentLocation);
	        outState.putSerializable("parent_id", mLocationRowId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
 
    }

    /**
     * Reloads from the database every time the activity comes to the front, first start included,
     * since onCreate never calls populateFields. This is what gives mRowId a value before any
     * button can be used.
     */
    @Override
    protected void onResume() {
        super.onResume();
        populateFields();
    }
    
    /**
     * Acts only on the first Back key event, ignoring repeats, so holding the key does not save
     * again. It saves and sets the result the same way Confirm does, then still passes the event
     * on to the superclass. Other keys go straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		//handle key
    		saveState();
			if ((myCaller != null) && myCaller.equals("ChemicalEdit")) {
				Bundle bundle = new Bundle();
				bundle.putString(CALLER_NAME, myCaller);
				bundle.putLong("_id", mChemicalRowId);
				bundle.putString(CURRENT_LOC, currentLocation);
				bundle.putLong("parent_id", mLocationRowId);
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				setResult(RESULT_OK, mIntent);
			}
			finish();
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Parses every text field and check box and writes them all to the row in mRowId through one
     * updateDefaultVal call. Each value starts at 0, so a field whose text fails to parse is saved
     * as 0 rather than keeping its old stored value; an empty field is one such case.
     */
    private void saveState() {
        
    	// Example: "7.4" is saved as 7.4, while "" and "abc" are saved as 0. Double.parseDouble
    	// trims surrounding white space, so " 3 " gives 3.0.
    	double fc1=0;
        double fc2=0;
        double fc3=0;
        double fc4=0;
        double cc1=0;
        double cc2=0;
        double cc3=0;
        double cc4=0;
        double tc1=0;
        double tc2=0;
        double tc3=0;
        double tc4=0;
        double br1=0;
        double br2=0;
        double br3=0;
        double br4=0;
        double ph1=0;
        double ph2=0;
        double ph3=0;
        double ph4=0;
        double ta1=0;
        double ta2=0;
        double ta3=0;
        double ta4=0;
        double ch1=0;
        double ch2=0;
        double ch3=0;
        double ch4=0;
        double ca1=0;
        double ca2=0;
        double ca3=0;
        double ca4=0;
        double sa1=0;
        double sa2=0;
        double sa3=0;
        double sa4=0;
        double bo1=0;
        double bo2=0;
        double bo3=0;
        double bo4=0;
        double td1=0;
        double td2=0;
        double td3=0;
        double td4=0;
        double pm1=0;
        double pm2=0;
        double pm3=0;
        double pm4=0;
        double si1=0;
        double si2=0;
        double si3=0;
        double si4=0;
        double po1=0;
        double po2=0;
        double po3=0;
        double po4=0;
        double ni1=0;
        double ni2=0;
        double ni3=0;
        double ni4=0;
        double sl1=0;
        double sl2=0;
        double sl3=0;
        double sl4=0;
        double co1=0;
        double co2=0;
        double co3=0;
        double co4=0;
        double ir1=0;
        double ir2=0;
        double ir3=0;
        double ir4=0;
        double ha1=0;
        double ha2=0;
        double ha3=0;
        double ha4=0;
        // Flags start at 0 and become 1 only for checked boxes, so every stored flag written here
        // is either 0 or 1.
        int checkCyaFc=0;
        int checkFC=0;
        int checkTC=0;
        int checkCC=0;
        int checkPH=0;
        int checkTA=0;
        int checkBR=0;
        int checkCH=0;
        int checkCA=0;
        int checkSA=0;
        int checkBO=0;
        int checkTD=0;
        int checkSI=0;
        int checkPM=0;
        int checkPO=0;
        int checkNI=0;
        int checkSL=0;
        int checkCO=0;
        int checkIR=0;
        int checkHA=0;
        int checkTP=0;
        int checkORP=0;
        int checkGPM=0;
        int checkFP=0;
        int checkCHL=0;
        int checkPRH=0;
        
        // Only this first field prints the stack trace of a parse failure. The other fields fail
        // silently, some catching any Exception and some only NumberFormatException, and in every
        // case unparseable text leaves the value at 0.
        try {
			fc1 = Double.parseDouble(mEditFC1.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		};
		
		try {
			fc2 = Double.parseDouble(mEditFC2.getText().toString());
		} catch (Exception e) {

		};
		
		try {
			fc3 = Double.parseDouble(mEditFC3.getText().toString());
		} catch (Exception e) {

		};
		
		try {
			fc4 = Double.parseDouble(mEditFC4.getText().toString());
		} catch (Exception e) {

		};
		
        try {
        	cc1 = Double.parseDouble(mEditCC1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	cc2 = Double.parseDouble(mEditCC2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	cc3 = Double.parseDouble(mEditCC3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	cc4 = Double.parseDouble(mEditCC4.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
			tc1 = Double.parseDouble(mEditTC1.getText().toString());
		} catch (Exception e) {
			
		};
		
		try {
			tc2 = Double.parseDouble(mEditTC2.getText().toString());
		} catch (Exception e) {
			
		};
		
		try {
			tc3 = Double.parseDouble(mEditTC3.getText().toString());
		} catch (Exception e) {

		};
		
		try {
			tc4 = Double.parseDouble(mEditTC4.getText().toString());
		} catch (Exception e) {
			
		};
		
		       
        try {
        	br1 = Double.parseDouble(mEditBR1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	br2 = Double.parseDouble(mEditBR2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	br3 = Double.parseDouble(mEditBR3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	br4 = Double.parseDouble(mEditBR4.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	sa1 = Double.parseDouble(mEditSA1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	sa2 = Double.parseDouble(mEditSA2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	sa3 = Double.parseDouble(mEditSA3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	sa4 = Double.parseDouble(mEditSA4.getText().toString());
        } catch (Exception e) {
        	
        };
        try {
        	ph1 = Double.parseDouble(mEditPH1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ph2 = Double.parseDouble(mEditPH2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	ph3 = Double.parseDouble(mEditPH3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ph4 = Double.parseDouble(mEditPH4.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	ta1 = Double.parseDouble(mEditTA1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ta2 = Double.parseDouble(mEditTA2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	ta3 = Double.parseDouble(mEditTA3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ta4 = Double.parseDouble(mEditTA4.getText().toString());
        } catch (Exception e) {
        	
        };
        try {
        	ch1 = Double.parseDouble(mEditCH1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ch2 = Double.parseDouble(mEditCH2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	ch3 = Double.parseDouble(mEditCH3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ch4 = Double.parseDouble(mEditCH4.getText().toString());
        } catch (Exception e) {
        	
        };
        try {
        	ca1 = Double.parseDouble(mEditCA1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ca2 = Double.parseDouble(mEditCA2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	ca3 = Double.parseDouble(mEditCA3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	ca4 = Double.parseDouble(mEditCA4.getText().toString());
        } catch (Exception e) {
        	
        };
        try {
        	bo1 = Double.parseDouble(mEditBO1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	bo2 = Double.parseDouble(mEditBO2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	bo3 = Double.parseDouble(mEditBO3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	bo4 = Double.parseDouble(mEditBO4.getText().toString());
        } catch (Exception e) {
        	
        };
        try {
			td1 = Double.parseDouble(mEditTD1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			td2 = Double.parseDouble(mEditTD2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			td3 = Double.parseDouble(mEditTD3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			td4 = Double.parseDouble(mEditTD4.getText().toString());
		} catch (NumberFormatException e) {

		};
		
        try {
			pm1 = Double.parseDouble(mEditPM1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			pm2 = Double.parseDouble(mEditPM2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			pm3 = Double.parseDouble(mEditPM3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			pm4 = Double.parseDouble(mEditPM4.getText().toString());
		} catch (NumberFormatException e) {

		};

		try {
        	si1 = Double.parseDouble(mEditSI1.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	si2 = Double.parseDouble(mEditSI2.getText().toString());
        } catch (Exception e) {
        	
        };
        
        try {
        	si3 = Double.parseDouble(mEditSI3.getText().toString());
        } catch (Exception e) {
        	
        };

        try {
        	si4 = Double.parseDouble(mEditSI4.getText().toString());
        } catch (Exception e) {
        	
        };
        try {
			po1 = Double.parseDouble(mEditPO1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			po2 = Double.parseDouble(mEditPO2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			po3 = Double.parseDouble(mEditPO3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			po4 = Double.parseDouble(mEditPO4.getText().toString());
		} catch (NumberFormatException e) {

		};
		
        try {
			ni1 = Double.parseDouble(mEditNI1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			ni2 = Double.parseDouble(mEditNI2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			ni3 = Double.parseDouble(mEditNI3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			ni4 = Double.parseDouble(mEditNI4.getText().toString());
		} catch (NumberFormatException e) {

		};
        try {
			sl1 = Double.parseDouble(mEditSL1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			sl2 = Double.parseDouble(mEditSL2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			sl3 = Double.parseDouble(mEditSL3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			sl4 = Double.parseDouble(mEditSL4.getText().toString());
		} catch (NumberFormatException e) {

		};

        try {
			co1 = Double.parseDouble(mEditCO1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			co2 = Double.parseDouble(mEditCO2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			co3 = Double.parseDouble(mEditCO3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			co4 = Double.parseDouble(mEditCO4.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			ir1 = Double.parseDouble(mEditIR1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			ir2 = Double.parseDouble(mEditIR2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			ir3 = Double.parseDouble(mEditIR3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			ir4 = Double.parseDouble(mEditIR4.getText().toString());
		} catch (NumberFormatException e) {

		};
		
        try {
			ha1 = Double.parseDouble(mEditHA1.getText().toString());
		} catch (NumberFormatException e) {
			
		};
		
		try {
			ha2 = Double.parseDouble(mEditHA2.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			ha3 = Double.parseDouble(mEditHA3.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		try {
			ha4 = Double.parseDouble(mEditHA4.getText().toString());
		} catch (NumberFormatException e) {

		};
		
		// A checked box becomes 1 and an unchecked one stays 0, matching how populateFields checks
		// only boxes whose stored value is exactly 1.
		if (cbCYA_FC.isChecked()) {
			checkCyaFc = 1;
		}
		
		if (mCheckFC.isChecked()) {
			checkFC = 1;
		}
		
		if (mCheckTC.isChecked()) {
			checkTC = 1;
		}
		
		if (mCheckCC.isChecked()) {
			checkCC = 1;
		}
		
		if (mCheckPH.isChecked()) {
			checkPH = 1;
		}
		
		if (mCheckTA.isChecked()) {
			checkTA = 1;
		}
		
		if (mCheckBR.isChecked()) {
			checkBR = 1;
		}
		
		if (mCheckCH.isChecked()) {
			checkCH = 1;
		}
		
		if (mCheckCA.isChecked()) {
			checkCA = 1;
		}
		
		if (mCheckSA.isChecked()) {
			checkSA = 1;
		}
		
		if (mCheckBO.isChecked()) {
			checkBO = 1;
		}
		
		if (mCheckTD.isChecked()) {
			checkTD = 1;
		}
		
		if (mCheckSI.isChecked()) {
			checkSI = 1;
		}
		
		if (mCheckPM.isChecked()) {
			checkPM = 1;
		}
		
		if (mCheckPO.isChecked()) {
			checkPO = 1;
		}
		
		if (mCheckNI.isChecked()) {
			checkNI = 1;
		}
		
		if (mCheckSL.isChecked()) {
			checkSL = 1;
		}
		
		if (mCheckCO.isChecked()) {
			checkCO = 1;
		}
		
		if (mCheckIR.isChecked()) {
			checkIR = 1;
		}
		
		if (mCheckHA.isChecked()) {
			checkHA = 1;
		}
		
		if (mCheckTP.isChecked()) {
			checkTP = 1;
		}
		
		if (mCheckORP.isChecked()) {
			checkORP = 1;
		}
		
		if (mCheckGPM.isChecked()) {
			checkGPM = 1;
		}
		
		if (mCheckFP.isChecked()) {
			checkFP = 1;
		}
		
		if (mCheckCHL.isChecked()) {
			checkCHL = 1;
		}
		
		if (mCheckPRH.isChecked()) {
			checkPRH = 1;
		}      
        
        // The arguments are positional. cc1 to cc4 come before tc1 to tc4 here, unlike the order
        // of the fields and columns elsewhere in this class. Any change to updateDefaultVal's
        // parameter list must keep this exact order.
        mDbHelper.updateDefaultVal(mRowId, fc1, fc2, fc3, fc4, cc1, cc2, cc3, cc4, tc1,
        		tc2, tc3, tc4, br1, br2, br3, br4, ph1, ph2, ph3, ph4, ta1, ta2, ta3, ta4,
        		ch1, ch2, ch3, ch4, ca1, ca2, ca3, ca4, sa1, sa2, sa3, sa4, bo1, bo2, bo3,
        		bo4, td1, td2, td3, td4, pm1, pm2, pm3, pm4, si1, si2, si3, si4, po1, po2,
        		po3, po4, ni1, ni2, ni3, ni4, sl1, sl2, sl3, sl4, co1, co2, co3, co4, ir1,
        		ir2, ir3, ir4, ha1, ha2, ha3, ha4, checkCyaFc, checkFC, checkTC, checkCC,
        		checkPH, checkTA, checkBR, checkCH, checkCA, checkSA, checkBO, checkTD, checkSI,
        		checkPM, checkPO, checkNI, checkSL, checkCO, checkIR, checkHA, checkTP, checkORP,
        		checkGPM, checkFP, checkCHL, checkPRH);
        
    }

    /**
     * Closes the last fetched cursor after stopping its management, then closes the adapter. Both
     * fields are nulled so nothing in this class keeps pointing at a closed object. Earlier
     * cursors that populateFields replaced remain registered with the activity.
     */
    @Override
    protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before onResume has ever run
		// populateFields.
		if(defaultValCursor != null) {
			stopManagingCursor(defaultValCursor);
			defaultValCursor.close();
			defaultValCursor = null;
			}
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
    }
}
