/*
 * Shows the preference screen from R.xml.preferences and keeps the summaries of three list
 * preferences, low chemical level, high chemical level and units, matched to their stored values.
 * onResume reads each stored string, maps "0", "1" or "2" to a label resource, then registers for
 * change callbacks. onPause unregisters, so summaries update live only while the screen is in the
 * foreground. onSharedPreferenceChanged repeats the mapping for the one key that changed.
 */
package com.blogspot.jalsarix.poolpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

/**
 * The activity is its own change listener, which is what onResume registers and onPause removes.
 */
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String KEY_CHECKBOX_PREFERENCE 	= "checkbox_preference";
	public static final String KEY_LIST_PREFERENCE 		= "list_preference";
	
	private EditTextPreference companyInfo;
	private EditTextPreference companyContact;
	private EditTextPreference companyPhone;
	private EditTextPreference companyCell;
	private EditTextPreference companyWebsite;
	private EditTextPreference companyClosing;
	private EditTextPreference companyNote;
	private EditTextPreference companyEmail;
	private EditTextPreference companyCCEmail;
	private EditTextPreference companyBCCEmail;
	private ListPreference mListLowPref;
	private ListPreference mListHighPref;
	private ListPreference mUnitsPref;
	private Preference pref;
	private PreferenceCategory mCategory;
	/**
	 * Default shared preferences; onResume and the change callback both read values from here
	 * rather than from the callback argument.
	 */
	SharedPreferences preferences;
	String prefixStr;
	String chemLowPref;
	String chemHighPref;
	String unitsPreference;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	 
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// These lookups must come after addPreferencesFromResource. The three list preferences are
		// the only ones whose summaries this class changes.
		this.mListLowPref = (ListPreference) getPreferenceScreen().findPreference("chemLowPref");
		this.mListHighPref = (ListPreference) getPreferenceScreen().findPreference("chemHighPref");
		this.mUnitsPref = (ListPreference) getPreferenceScreen().findPreference("unitsPref");
		
		this.companyInfo = (EditTextPreference) getPreferenceScreen().findPreference("companyInfo");
		this.companyContact = (EditTextPreference) getPreferenceScreen().findPreference("");
		this.companyPhone = (EditTextPreference) getPreferenceScreen().findPreference("companyContact");
		this.companyCell = (EditTextPreference) getPreferenceScreen().findPreference("companyCell");
		this.companyWebsite = (EditTextPreference) getPreferenceScreen().findPreference("companyWebsite");
		this.companyClosing = (EditTextPreference) getPreferenceScreen().findPreference("companyClosing");
		this.companyNote = (EditTextPreference) getPreferenceScreen().findPreference("companyNote");
				
		this.companyEmail = (EditTextPreference) getPreferenceScreen().findPreference("companyEmail");
		this.companyCCEmail = (EditTextPreference) getPreferenceScreen().findPreference("defaultCCEmail");
		this.companyBCCEmail = (EditTextPreference) getPreferenceScreen().findPreference("defaultBCCEmail");
		
		// Defaults when nothing is stored yet: low level "0", high level "2", units "0".
		chemLowPref = preferences.getString("chemLowPref", "0");
		chemHighPref = preferences.getString("chemHighPref", "2");
		unitsPreference = preferences.getString("unitsPref", "0");
		
	    EditTextPreference pref = (EditTextPreference) getPreferenceScreen().findPreference("device_id");
	    
		PreferenceGroup mCategory = (PreferenceGroup) this.findPreference("companyPref");
		PreferenceGroup email = (PreferenceGroup) this.findPreference("email");
		PreferenceGroup misc = (PreferenceGroup) this.findPreference("miscPref");

}
	
	/**
	 * Acts only on chemLowPref, chemHighPref and unitsPref and ignores other keys. A value outside
	 * "0" to "2" leaves the summary as it was.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
        
        // Example: choosing the middle entry stores "1", so the low-level summary becomes the
        // middleLevel string.
        if (key.equals("chemLowPref")) {
        	chemLowPref = preferences.getString("chemLowPref", "0");
            if (chemLowPref.equals("0")) {
              	mListLowPref.setSummary(getString(R.string.lowLevel));
			}			
			if(chemLowPref.equals("1"))
			{
				mListLowPref.setSummary(getString(R.string.middleLevel));
			}
			if(chemLowPref.equals("2"))
			{
				mListLowPref.setSummary(getString(R.string.highLevel));
			}
        }
        else if (key.equals("chemHighPref")) {
        	// The high-level list uses the same three labels as the low-level one, but defaults to
        	// "2".
        	chemHighPref = preferences.getString("chemHighPref", "2");
        	if (chemHighPref.equals("0")) {
              	mListHighPref.setSummary(getString(R.string.lowLevel));
			}			
			if(chemHighPref.equals("1"))
			{
				mListHighPref.setSummary(getString(R.string.middleLevel));
			}
			if(chemHighPref.equals("2"))
			{
				mListHighPref.setSummary(getString(R.string.highLevel));
			}
        	
        }
        else if (key.equals("unitsPref")) {
        	// Units map "0" to us, "1" to metric and "2" to imperial.
        	unitsPreference = preferences.getString("unitsPref", "0");
        	 if (unitsPreference.equals("0")) {
               	mUnitsPref.setSummary(getString(R.string.us));
 			}			
			if(unitsPreference.equals("1"))
			{
				mUnitsPref.setSummary(getString(R.string.metric));
			}
			if(unitsPreference.equals("2"))
			{
				mUnitsPref.setSummary(getString(R.string.imperial));
			}        	
		}
        
    }
	
	@Override
    protected void onResume() {
		super.onResume();
         	
           // Set on every resume, so values that changed while the listener was unregistered are
           // shown as well.
           chemLowPref = preferences.getString("chemLowPref", "0");
           if (chemLowPref.equals("0")){
               mListLowPref.setSummary(getString(R.string.lowLevel));
           }
           
		   if(chemLowPref.equals("1")) {
                mListLowPref.setSummary(getString(R.string.middleLevel));
		   }
           if(chemLowPref.equals("2")) {
                mListLowPref.setSummary(getString(R.string.highLevel));
		   }

           chemHighPref = preferences.getString("chemHighPref", "2");
           if (chemHighPref.equals("0")) {
                mListHighPref.setSummary(getString(R.string.lowLevel));
           }
           if (chemHighPref.equals("1")) {
                mListHighPref.setSummary(getString(R.string.middleLevel));
           }
           if (chemHighPref.equals("2")) {
                mListHighPref.setSummary(getString(R.string.highLevel));
           }
           
           unitsPreference = preferences.getString("unitsPref", "0");
           if (unitsPreference.equals("0")) {
                mUnitsPref.setSummary(getString(R.string.us));
           }
           if (unitsPreference.equals("1")) {
                mUnitsPref.setSummary(getString(R.string.metric));
           }
           if (unitsPreference.equals("2")) {
                mUnitsPref.setSummary(getString(R.string.imperial));
           }
		  
           // Registered only after the summaries are set, so the callback handles later changes
           // only.
           getPreferenceScreen().getSharedPreferences()
           .registerOnSharedPreferenceChangeListener(this);
	
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Matches the registration in onResume, so no callbacks arrive while the screen is paused.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}
}
