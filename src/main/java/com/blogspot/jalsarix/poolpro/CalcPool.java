/*
 * Pool-size calculator screen: it restores the last width, length, two depths and pool type from
 * the default shared preferences, then computes volume and surface area and shows them in seven
 * unit fields. Every calculation goes through validate(), which runs from the Calculate button,
 * from either radio button, when the second depth field loses focus, and once at the end of
 * onCreate. validate() converts feet to meters unless the units preference is "1", derives cubic
 * and square meters, scales them down when the second radio button is checked, and writes
 * formatted whole numbers. Each successful calculation and the Save button call save(), which
 * writes the inputs back under the same keys onCreate reads.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.NumberFormat;

public class CalcPool extends Activity {
	
	private TextView mTextGallons;
	private TextView mTextImpGallons;
	private TextView mTextLiters;
	private TextView mTextCubicMeters;
	private TextView mTextCubicFeet;
    private TextView mTextSqrFeet;
    private TextView mTextSqrMeters;
    /**
     * Unrounded float results of the last successful validate(); the gallon and litre figures are
     * derived from CubicMeters after the second-radio-button scaling.
     */
    float CubicMeters;
    float CubicFeet;
    float SqrMeters;
    float SqrFeet;
    private EditText textDepth1;
    private EditText textDepth2;
    private EditText textLength;
    private EditText textWidth;
    private RadioButton rb1;
    private RadioButton rb2;
    /**
     * Divisor applied to all results when the second radio button is checked; it is set inside
     * validate() just before use.
     */
    private double multiplier;
    /**
     * Whole-number results shown on screen, produced by round() or the unit converters, which all
     * truncate to int.
     */
    Integer intUSGallons;
    Integer intImpGallons;
    Integer intLiters;
    Integer intCubicMeters;
    Integer intCubicFeet;
    Integer intSqrFeet;
    Integer intSqrMeters;
	Button BtnCalculate;
	Button btnSave;
	/**
	 * Value of "unitsPref" meaning inputs are already in meters; any other value, including the
	 * default "0", is treated as feet.
	 */
	private static final String METRIC_UNITS = "1";
	Button btnClear;
	private String unitsPreference;
	SharedPreferences preferences;
	/**
	 * Cached preference values; onCreate fills them and save() overwrites them just before writing
	 * them back.
	 */
	String mPoolType;
	String mFeetMeters;
	String mWidth;
	String mLength;
	String mDeep;
	String mShallow;
	
  	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //If this is first time run, load preferences from xml
        PreferenceManager.setDefaultValues(this, R.xml.preferences2, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);        
        mPoolType = preferences.getString("poolType","");
        mFeetMeters = preferences.getString("feetMeters", "");
        mWidth = preferences.getString("width", "");
        mLength = preferences.getString("length", "");
        mDeep = preferences.getString("deep", "");
        mShallow = preferences.getString("shallow", "");
        // Read only here, so a units change made elsewhere takes effect the next time this screen
        // is created.
        unitsPreference = preferences.getString("unitsPref","0");
        setContentView(R.layout.pool_size);
        
        if (!PoolPro.freeVersion)
        {
        }
        AdView adView = (AdView) findViewById(R.id.pool_size_adView);
        AdRequest myRequest = new AdRequest();
        adView.loadAd(myRequest);
       
        textWidth = (EditText) findViewById(R.id.editWidth);
        textLength = (EditText) findViewById(R.id.editLength);
        textDepth1 = (EditText) findViewById(R.id.editDepth1);
        textDepth2 = (EditText) findViewById(R.id.editDepth2);
        rb1 = (RadioButton) findViewById(R.id.first);
        rb2 = (RadioButton) findViewById(R.id.second);
        mTextGallons = (EditText) findViewById(R.id.textGallons);
        mTextImpGallons = (TextView) findViewById(R.id.textImpGallons);
        mTextLiters = (TextView) findViewById(R.id.textLiters);
        mTextCubicFeet = (TextView) findViewById(R.id.textCubicFeet);
        mTextCubicMeters = (TextView) findViewById (R.id.textCubicMeters);
        mTextSqrFeet = (TextView) findViewById (R.id.textSqrFeet);
        mTextSqrMeters = (TextView) findViewById (R.id.textSqrMeters) ;
        
        // A saved type of "S" restores the first radio button, any other non-empty value the
        // second, and no saved value defaults to the first.
        if (mPoolType.length()!=0)
        {
        	if (mPoolType.equals("S"))
        		rb1.setChecked(true);
        	else
        		rb2.setChecked(true);
        }
        else
        	rb1.setChecked(true);
        
        // Restores the raw text as saved; nothing here checks that it still parses as a number.
        textWidth.setText(mWidth);
        textLength.setText(mLength);
        textDepth1.setText(mDeep);
        textDepth2.setText(mShallow);
        
        BtnCalculate = (Button) findViewById(R.id.calculate);
        
        BtnCalculate.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		
        		validate();
        	}
        });
        
        btnSave = (Button) findViewById(R.id.save);
        btnSave.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Persists the inputs first, then returns RESULT_OK with an empty Intent to the
        		// caller.
        		save();
        		Intent intent = new Intent();
				//setting pass parameters
				setResult(Activity.RESULT_OK, intent);
				//closing the Activity
                finish();        		
        	}
        });

        btnClear = (Button) findViewById(R.id.clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// Clearing only empties the views; the saved preferences keep their old values
        		// until save() runs again.
        		textWidth.setText("");
        		textLength.setText("");
        		textDepth1.setText("");
        		textDepth2.setText("");
        		mTextGallons.setText("");
        		mTextImpGallons.setText("");
        		mTextLiters.setText("");
        		mTextCubicMeters.setText("");
        		mTextCubicFeet.setText("");
                mTextSqrFeet.setText("");
                mTextSqrMeters.setText("");

        	}
        });
        
        rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	validate();
            }
        });

        rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	validate();
            }
        });
        
        // Losing focus on the last depth field recalculates, so results update without pressing
        // Calculate.
        textDepth2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
 			public void onFocusChange(View v, boolean hasFocus) {
 				if(!hasFocus) {
 					validate();
 				}
 			}
        });
        
        // Initial calculation from the restored values; on a first run with empty fields this only
        // shows the width toast.
        validate();
        
    }
	
    /**
     * Checks the four inputs, computes metric volume and area, converts them to the display units
     * and saves the inputs. Only the first empty field is reported, and in that case neither the
     * outputs nor the preferences change.
     */
    public void validate() {
    	intUSGallons = 0;
    	intCubicMeters = 0;
    	intLiters = 0;
    	intImpGallons = 0;
    	CubicMeters = 0;
    	float inputWidth;
    	float inputLength;
    	float inputDepth1;
    	float inputDepth2;
    	float averageDepth = 0;
                
                if (textWidth.getText().length()==0){
                    Toast.makeText(this, R.string.validWidth, Toast.LENGTH_LONG).show();
                }
                else if (textLength.getText().length()==0){
                    Toast.makeText(this, R.string.validLength, Toast.LENGTH_LONG).show();
                }
                else if (textDepth1.getText().length()==0){
                    Toast.makeText(this, R.string.validShallow, Toast.LENGTH_LONG).show();
                }
                else if (textDepth2.getText().length()==0){
                    Toast.makeText(this, R.string.validDeep, Toast.LENGTH_LONG).show();
                }
                else
                	
                {	
                    //Change value from EditText to a float variable
                	try {
                		inputWidth = Float.parseFloat(textWidth.getText().toString());
                		inputLength = Float.parseFloat(textLength.getText().toString());
                		inputDepth1 = Float.parseFloat(textDepth1.getText().toString());
                		inputDepth2 = Float.parseFloat(textDepth2.getText().toString());
                		
                        // For example, depths of 1 and 2 give an average depth of 1.5.
                        averageDepth = (inputDepth1+inputDepth2)/2;
                
						// Feet are converted to meters at 0.3048 per foot, and the average is
						// recomputed from the converted depths.
						if(!unitsPreference.equals(METRIC_UNITS))
						{
							inputWidth = (float) (inputWidth * 0.3048);
							inputLength = (float) (inputLength * 0.3048);
							inputDepth1 = (float) (inputDepth1 * 0.3048);
							inputDepth2 = (float) (inputDepth2 * 0.3048);
							averageDepth = (inputDepth1 + inputDepth2) / 2;
						}
						
                		// A box of 10 by 5 meters with average depth 1.5 gives 75 cubic meters and
                		// 50 square meters; 75 times 35.3146667 gives about 2648.6 cubic feet, and
                		// 50 times 10.7639104 gives about 538.2 square feet.
                		CubicMeters = inputWidth * inputLength * averageDepth;
                		CubicFeet = (float) (CubicMeters * 35.3146667);
                		SqrMeters = inputWidth * inputLength;
                		SqrFeet = (float) (SqrMeters * 10.7639104);
                		
                		// These truncate toward zero, so the example above shows 2648 cubic feet
                		// and 538 square feet.
                		intCubicMeters = round(CubicMeters);
                		intSqrMeters = round(SqrMeters);
                		intCubicFeet = round(CubicFeet);
                		intSqrFeet = round(SqrFeet);
                		
                		// The second pool type divides both the int and the float results by 1.27;
                		// the ints are truncated again, so 75 cubic meters becomes 59.
                		if (rb2.isChecked())
                		{
                			multiplier = 1.27;
                			intCubicMeters = (int) (intCubicMeters/multiplier);
                			intSqrMeters = (int) (intSqrMeters/multiplier);
                			intCubicFeet = (int) (intCubicFeet/multiplier);
                			intSqrFeet = (int) (intSqrFeet/multiplier);
                			CubicMeters = (float) (CubicMeters/multiplier);
                			CubicFeet = (float) (CubicFeet/multiplier);
                			SqrMeters = (float) (SqrMeters/multiplier);
                			SqrMeters = (float) (SqrMeters/multiplier);
                			
                		}
                		// Computed from the possibly scaled CubicMeters: 75 gives 19812 US
                		// gallons, 75000 litres and 16497 imperial gallons, while 75 / 1.27 gives
                		// about 15600 US gallons.
                		intUSGallons = to_us_gallons(CubicMeters);
                		intLiters = to_litres(CubicMeters);
                    	intImpGallons = to_gallons(CubicMeters);
                    	
                    	// A zero or negative volume, for example from a zero dimension, blanks
                    	// every result instead of showing zeros.
                    	if (intUSGallons>0)
                        {
                           		// Default-locale formatting adds grouping separators, for example
                           		// 19812 shown as "19,812" in an English locale.
                           		NumberFormat nf1 = NumberFormat.getInstance();
                           		
                           		String stringUSGallons = nf1.format(intUSGallons);
                           		String stringImpGallons = nf1.format(intImpGallons);
                           		String stringLiters = nf1.format(intLiters);
                           		String stringCubicMeters = nf1.format(intCubicMeters);
                           		String stringCubicFeet = nf1.format(intCubicFeet);
                           		String stringSqrMeters = nf1.format(intSqrMeters);
                           		String stringSqrFeet = nf1.format(intSqrFeet);
                           		
                                mTextGallons.setText(stringUSGallons);
                                mTextImpGallons.setText(stringImpGallons);
                                mTextLiters.setText(stringLiters);
                                mTextCubicMeters.setText(stringCubicMeters);
                                mTextCubicFeet.setText(stringCubicFeet);
                                mTextSqrFeet.setText(stringSqrFeet);
                                mTextSqrMeters.setText(stringSqrMeters);
                        }
                        else
                        {
                        	mTextGallons.setText("");
                        	mTextImpGallons.setText("");
                            mTextLiters.setText("");
                            mTextCubicMeters.setText("");
                            mTextCubicFeet.setText("");
                            mTextSqrMeters.setText("");
                            mTextSqrFeet.setText("");
                        	
                        }
                        // Runs only after all four values parse, so unparsable text is never saved
                        // by this path.
                        save();
                	}
                	catch (Exception e) {
                           e.printStackTrace();         
                   }
                }
    }
    
    /**
     * Derives the unit and pool-type codes from the current settings, copies the four field texts
     * and writes all six keys. "unitsPref" is only read, never written here; commit() writes
     * synchronously before returning.
     */
    private void save(){
        SharedPreferences.Editor edit = preferences.edit();

        if(!unitsPreference.equals(METRIC_UNITS))
        {
            mFeetMeters = "F";
        }
        else
        {
            mFeetMeters = "M";
        }
        if(rb1.isChecked())
        {
        	mPoolType = "S";
        }
        else
        {
            mPoolType = "O";
        }
        mWidth = textWidth.getText().toString();
        mLength = textLength.getText().toString();
        mDeep = textDepth1.getText().toString();
        mShallow = textDepth2.getText().toString();
        edit.putString("feetMeters", mFeetMeters);
        edit.putString("poolType", mPoolType);
        edit.putString("width", mWidth);
        edit.putString("length", mLength);
        edit.putString("deep", mDeep);
        edit.putString("shallow", mShallow);
        edit.commit();      
    }
	
    /**
     * Rounds to two decimals, then truncates to int, so 12.347 becomes 1234.7, then 1235, then
     * 12.35, then 12.
     */
    private int round(float number)
    {
    	double temp, code;
    	int result;
    	code = 2;
    	temp = Math.round(number * Math.pow(10, code)) / Math.pow(10, code);
    	result = (int) temp;
    	
    	return result;
    }
    
    /**
     * Multiplies cubic meters by 1000, rounds to two decimals and truncates, so 75 gives 75000.
     */
    private int to_litres(float number)
    {
    	double temp, code;
    	int result;
        code = 2;
        number = number * 1000;
        temp = Math.round(number * Math.pow(10, code)) / Math.pow(10, code);
        result = (int) temp;
        return result;
    }
    
    /**
     * Uses 219.97 imperial gallons per cubic meter; the first rounded value is replaced before
     * use, so only the rounded gallon figure is returned, for example 75 giving 16497.75 and then
     * 16497.
     */
    private int to_gallons (float number)
    {
    	double temp, code, gallons;
    	int result;
        code = 2;
        temp = Math.round(number * Math.pow(10, code)) / Math.pow(10, code);
        gallons = number*219.97;
        temp = Math.round(gallons * Math.pow(10, code)) / Math.pow(10, code);
        result = (int) temp;
        return result;
    }
    
    /**
     * Uses 264.17 US gallons per cubic meter, rounded to two decimals and truncated, for example
     * 75 giving 19812.75 and then 19812.
     */
    private int to_us_gallons(float number)
    {
    	double temp, code, gallons;
    	int result;
        code = 2;
        temp = Math.round(number * Math.pow(10, code)) / Math.pow(10, code);
        gallons = number*264.17;
        temp = Math.round(gallons * Math.pow(10, code)) / Math.pow(10, code);
        result = (int) temp;
        
        return result;
    }
}
