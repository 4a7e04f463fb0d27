package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * This screen shows one visit's readings against the recommended ranges of the customer's
 * sanitizer, the chemical and amount that brings each reading outside its range to the target
 * level, and the saturation indexes. It stores those choices on the visit and sends the visit
 * report to the customer by e-mail.
 */
public class Results extends Activity {

	private static final String ROWID = "_id";
	private static final String PROJID = "parent_id";
	private static final String CURRENT_LOC = "CURRENT_LOC";
	private static final String METRIC_UNITS = "1";
	private static final String IMPERIAL_UNITS = "2";
	private static final int TAKEPHOTO = 9;

	// The tests, by their index in chemicalchoice: the reading's column, the defaults row's range
	// prefix (x1 - x2 is the range) and the label.
	private static final String[] COLUMN = {"free_chlorine", "comb_chlorine", "total_chlorine", "bromine", "phbal",
		"total_alk", "calc_hardness", "cyanuric_acid", "salt", "borate", "tds", "phmb", "phosphate", "nitrate",
		"silver", "copper", "iron", "halogen"};
	/**
	 * COLUMN, RANGE, LABEL and HIGH_WORD must keep the same order and length. Index i is the same
	 * test in each, and it is also byte i of the stored chemicalchoice.
	 */
	private static final String[] RANGE = {"fc", "cc", "tc", "br", "ph", "ta", "ch", "ca", "sa", "bo", "td", "pm",
		"po", "ni", "sl", "co", "ir", "ha"};
	private static final int[] LABEL = {R.string.freeChlorine, R.string.combChlorine, R.string.totalChlorine,
		R.string.bromine, R.string.phBal, R.string.totAlk, R.string.calciumHardness, R.string.cyanuricAcid,
		R.string.salt, R.string.borate, R.string.tds, R.string.phmb, R.string.phosphate, R.string.nitrate,
		R.string.silver, R.string.copper, R.string.iron, R.string.halogen};
	/**
	 * These are the tests that doses() or the saturation indexes handle by name; the other tests
	 * go through the shared paths.
	 */
	private static final int FC = 0, CC = 1, TC = 2, PH = 4, TA = 5, CH = 6, CA = 7, SA = 8, BO = 9, TD = 10;

	/**
	 * One chemical that moves a reading: the amount (ml when liquid, else g) per 10,000 US gallons
	 * for a change of step. 10,000 US gal = 37,854 L, so 1 ppm there is 37.85 g of the active
	 * substance; the figures below are that stoichiometry, or where marked the rule-of-thumb
	 * figure printed on the product labels and pool-service dosing charts.
	 */
	private static class Dose {
		final int name; final double amount; final double step; final boolean liquid;
		Dose(int name, double amount, double step, boolean liquid) {
			this.name = name; this.amount = amount; this.step = step; this.liquid = liquid;
		}
	}
	// Free chlorine +1 ppm, in the order of the chemicalType array: liquid chlorine 12.5% (125 g
	// available chlorine per litre: 37.85 / 125 = 302.8 ml = 10.2 fl oz), cal hypo 65% (58.2 g =
	// 2.05 oz), dichlor 56% (67.6 g = 2.4 oz), trichlor 90% (42.1 g = 1.5 oz), lithium hypo 35%
	// (108.2 g = 3.8 oz).
	private static final Dose[] CHLORINE = {new Dose(R.string.liquidChlorine, 302.8, 1, true),
		new Dose(R.string.calHypo65, 58.2, 1, false), new Dose(R.string.dichlor, 67.6, 1, false),
		new Dose(R.string.trichlor, 42.1, 1, false), new Dose(R.string.lithiumHypo, 108.2, 1, false)};
	// pH +0.2: soda ash 6 oz (170.1 g); pH -0.2: muriatic acid 31.45% 12 fl oz (354.9 ml) or dry
	// acid 16 oz (453.6 g). Label/dosing-chart figures, for total alkalinity near 100 ppm.
	private static final Dose[] PH_UP = {new Dose(R.string.sodaAshe, 170.1, 0.2, false)};
	private static final Dose[] PH_DOWN = {new Dose(R.string.muriaticAcid, 354.9, 0.2, true),
		new Dose(R.string.dryAcid, 453.6, 0.2, false)};
	// Total alkalinity ±10 ppm as CaCO3 = 378.5 g CaCO3 = 7.57 equivalents: sodium bicarbonate
	// 7.57 × 84.0 = 636 g (1.4 lb); muriatic acid 31.45% (10.0 mol HCl per litre) 757 ml (25.6 fl
	// oz); dry acid 93% 7.57 × 120.1 / 0.93 = 977 g (2.15 lb).
	private static final Dose[] TA_UP = {new Dose(R.string.sodiumBicarbonate, 636, 10, false)};
	private static final Dose[] TA_DOWN = {new Dose(R.string.muriaticAcid, 757, 10, true),
		new Dose(R.string.dryAcid, 977, 10, false)};
	// Calcium hardness +10 ppm as CaCO3 = 3.785 mol Ca: calcium chloride dihydrate × 147.0 =
	// 556 g (1.2 lb); calcium chloride 94% × 111.0 / 0.94 = 447 g.
	private static final Dose[] CH_UP = {new Dose(R.string.calicumChlorideDihydrate, 556, 10, false),
		new Dose(R.string.calicumChloride, 447, 10, false)};
	// Cyanuric acid +10 ppm: 378.5 g (13.4 oz). Salt +100 ppm: 3785 g (8.3 lb). Borate +1 ppm as
	// boron: boric acid 37.85 × 61.83 / 10.81 = 216.5 g.
	private static final Dose[] CA_UP = {new Dose(R.string.solidStabilizer, 378.5, 10, false)};
	private static final Dose[] SA_UP = {new Dose(R.string.salt, 3785, 100, false)};
	private static final Dose[] BO_UP = {new Dose(R.string.boricAcid, 216.5, 1, false)};

	// What lowers a high reading when no chemical does: replacing part of the water, or an
	// instruction.
	private static final int WATER = -1;
	/**
	 * The 0 entries (combined chlorine, pH, alkalinity) are never read, because doses() always has
	 * a chemical for those readings when they are high.
	 */
	private static final int[] HIGH_WORD = {R.string.stopChlorine, 0, R.string.stopChlorine, R.string.stopChlorine,
		0, 0, WATER, WATER, WATER, WATER, WATER, R.string.highPPM, R.string.phosphateRemoval, WATER,
		R.string.copperSilver, R.string.ironRemoval, R.string.ironRemoval, R.string.stopChlorine};

	// Database
	private ChemicalsDbAdapter mDbHelper;
	private LocationsDbAdapter mDbHelper2;

	private Long mRowId;
	private Long mLocationRowId;
	private String currentLocation;
	private String inspection_type;
	private SharedPreferences preferences;
	private String unitsPreference;
	private double gallons;
	/**
	 * -1 in reading means "not tested". low and high come from the defaults row of the customer's
	 * sanitizer.
	 */
	private double[] reading = new double[COLUMN.length];
	private double[] low = new double[COLUMN.length];
	private double[] high = new double[COLUMN.length];
	private String[] t1 = new String[COLUMN.length];
	private String[] t2 = new String[COLUMN.length];
	private TextView[] adviceView = new TextView[COLUMN.length];
	/**
	 * Byte i is the chosen chemical for test i, as an index into that test's Dose list.
	 */
	private byte[] mChemicalChoice;
	private String lsi_t1 = "", lsi_t2 = "", csi_t1 = "", csi_t2 = "";
	private String dateAdd, dateAddISO, stopTime, stopTimeISO, onSite, inspNotes, custRec;
	private byte[] mNotesListPosition;
	private String contact = "", html = "N", includeMaint = "F", includeMaintPrice = "F", includeSupplies = "F",
		includeSuppliesPrice = "F", includeSuppliesCost = "F";
	private ArrayList<String> recipients = new ArrayList<String>();
	private RadioButton mSubject1, mSubject2, mSubject3;
	private CheckBox mHtml, mPictures;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper2 = new LocationsDbAdapter(this, "data");
		mDbHelper2.open();
		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		setContentView(R.layout.results);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}
		AdView adView = (AdView) findViewById(R.id.results_adView);
		adView.loadAd(new AdRequest());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		unitsPreference = preferences.getString("unitsPref", "0");
		Bundle extras = getIntent().getExtras();
		// Without extras, or without a key, the ids are 0.
		mRowId = extras != null ? extras.getLong(ROWID) : 0L;
		mLocationRowId = extras != null ? extras.getLong(PROJID) : 0L;
		currentLocation = extras != null ? extras.getString(CURRENT_LOC) : null;
		// Two of ChemicalEdit's three calls leave the type out; only test visits reach those.
		inspection_type = extras != null ? extras.getString("inspection_type") : null;
		if (inspection_type == null) {
			inspection_type = "T";
		}
		setTitle(currentLocation == null ? getString(R.string.no_location_selected) : currentLocation);

		// The customer: capacity (US gallons), sanitizer, addresses and report flags
		String sanitizer = "C";
		// With no customer selected, a lookup on "" finds nothing. Gallons then stays 0 and the
		// advice gives no amounts.
		Cursor loc = mDbHelper2.fetchThisLocation(currentLocation == null ? "" : currentLocation);
		if (loc.getCount() > 0) {
			gallons = loc.getDouble(loc.getColumnIndexOrThrow("gallons"));
			sanitizer = loc.getString(loc.getColumnIndexOrThrow("sanitizer"));
			contact = loc.getString(loc.getColumnIndexOrThrow("contact"));
			html = loc.getString(loc.getColumnIndexOrThrow("html_email"));
			includeMaint = loc.getString(loc.getColumnIndexOrThrow("includeMaint"));
			includeMaintPrice = loc.getString(loc.getColumnIndexOrThrow("includeMaintPrice"));
			includeSupplies = loc.getString(loc.getColumnIndexOrThrow("includeSupplies"));
			includeSuppliesPrice = loc.getString(loc.getColumnIndexOrThrow("includeSuppliesPrice"));
			includeSuppliesCost = loc.getString(loc.getColumnIndexOrThrow("includeSuppliesCost"));
			String[][] address = {{"email", "emailUse"}, {"workEmail", "workEmailUse"}, {"ccEmail", "ccEmailUse"}};
			for (String[] a : address) {
				String email = loc.getString(loc.getColumnIndexOrThrow(a[0]));
				// An address is used only when its flag is "Y" and it is not blank; it is stored
				// trimmed.
				if ("Y".equals(loc.getString(loc.getColumnIndexOrThrow(a[1]))) && email != null && email.trim().length() > 0) {
					recipients.add(email.trim());
				}
			}
		}
		loc.close();

		// The ranges of the customer's sanitizer, created as ChemicalEdit does when missing
		Cursor def = mDbHelper.fetchDefaultVal(sanitizer);
		if (def.getCount() == 0) {
			def.close();
			mDbHelper.createDefaultVal(0, sanitizer);
			def = mDbHelper.fetchDefaultVal(sanitizer);
		}
		for (int i = 0; i < COLUMN.length; i++) {
			// Column names are the RANGE prefix plus 1 or 2, e.g. "ph1" and "ph2" for the pH
			// range.
			low[i] = def.getDouble(def.getColumnIndexOrThrow(RANGE[i] + "1"));
			high[i] = def.getDouble(def.getColumnIndexOrThrow(RANGE[i] + "2"));
		}
		def.close();

		// The visit: readings (-1 = not tested) and what was stored before
		Cursor chem = mDbHelper.fetchChemical(mRowId);
		for (int i = 0; i < COLUMN.length; i++) {
			reading[i] = chem.getDouble(chem.getColumnIndexOrThrow(COLUMN[i]));
		}
		// ChemicalEdit writes combined chlorine 0 unless both chlorine readings were taken
		if (reading[TC] == -1) {
			reading[CC] = -1;
		}
		double temp = chem.getDouble(chem.getColumnIndexOrThrow("temp"));
		if (temp != -1 && "C".equals(chem.getString(chem.getColumnIndexOrThrow("temp_type")))) {
			// All later formulas expect °F, e.g. 25 °C becomes 77 °F. -1 (not tested) is left as
			// it is.
			temp = temp * 9 / 5 + 32;
		}
		mChemicalChoice = chem.getBlob(chem.getColumnIndexOrThrow("chemicalchoice"));
		if (mChemicalChoice == null || mChemicalChoice.length < 1000) {
			// A missing or short blob is replaced by zeros, so every test starts on its first
			// chemical and any index below 1000 is in range.
			mChemicalChoice = new byte[1000];
		}
		mNotesListPosition = chem.getBlob(chem.getColumnIndexOrThrow("noteslistposition"));
		dateAdd = chem.getString(chem.getColumnIndexOrThrow("date_add"));
		dateAddISO = chem.getString(chem.getColumnIndexOrThrow("date_add_iso"));
		stopTime = chem.getString(chem.getColumnIndexOrThrow("stop_time"));
		stopTimeISO = chem.getString(chem.getColumnIndexOrThrow("stop_time_iso"));
		onSite = chem.getString(chem.getColumnIndexOrThrow("time_on_site"));
		inspNotes = chem.getString(chem.getColumnIndexOrThrow("insp_notes"));
		custRec = chem.getString(chem.getColumnIndexOrThrow("cust_rec"));
		chem.close();

		showResults(temp);

		mSubject1 = (RadioButton) findViewById(R.id.subject1);
		mSubject2 = (RadioButton) findViewById(R.id.subject2);
		mSubject3 = (RadioButton) findViewById(R.id.subject3);
		mSubject1.setText(preferences.getString("defaultSubject", getString(R.string.myResults2)));
		mSubject2.setText(preferences.getString("alternateSubject", getString(R.string.myResults3)));
		mSubject3.setText(preferences.getString("repairSubject", getString(R.string.myResults4)));
		(inspection_type.equals("R") ? mSubject3 : mSubject1).setChecked(true);
		mHtml = (CheckBox) findViewById(R.id.sendHtmlEmail);
		mHtml.setChecked("Y".equals(html));
		mPictures = (CheckBox) findViewById(R.id.includePictures);

		((Button) findViewById(R.id.update)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				storeSelections();
				// ChemicalEdit adopts these ids, so they must be the visit's own
				Intent i = new Intent();
				i.putExtra(ROWID, mRowId.longValue());
				i.putExtra(CURRENT_LOC, currentLocation);
				i.putExtra(PROJID, mLocationRowId.longValue());
				setResult(RESULT_OK, i);
				finish();
			}
		});
		((Button) findViewById(R.id.sendEmail)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				storeSelections();
				sendEmail();
			}
		});
	}

	/** Fills the readings rows, the dosing advice and the saturation indexes */
	private void showResults(double temp) {
		LinearLayout table = (LinearLayout) findViewById(R.id.table7);
		StringBuilder notes = new StringBuilder();
		boolean any = false;
		for (int i = 0; i < COLUMN.length; i++) {
			t1[i] = "";
			t2[i] = "";
			// Repair visits show no readings. Their t1 and t2 stay empty, so nothing is stored or
			// reported for them.
			if (reading[i] == -1 || inspection_type.equals("R")) {
				continue;
			}
			any = true;
			t1[i] = getString(LABEL[i]) + ": " + number(reading[i], 2) + " (" + number(low[i], 2) + " - " + number(high[i], 2) + ")";
			LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.suggestion, table, false);
			TextView text = (TextView) getLayoutInflater().inflate(R.layout.template_text_left, row, false);
			text.setText(t1[i]);
			row.addView(text);
			table.addView(row);
			Dose[] doses = doses(i);
			// A reading exactly on low or high counts as in range and gets no advice.
			if (reading[i] >= low[i] && reading[i] <= high[i]) {
				continue;
			}
			row = (LinearLayout) getLayoutInflater().inflate(R.layout.suggestion, table, false);
			if (doses != null && doses.length > 1) {
				Spinner spinner = new Spinner(this);
				String[] names = new String[doses.length];
				for (int d = 0; d < doses.length; d++) {
					names[d] = getString(doses[d].name);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adapter);
				// A stored choice outside this test's list falls back to the first chemical.
				if (mChemicalChoice[i] >= doses.length || mChemicalChoice[i] < 0) {
					mChemicalChoice[i] = 0;
				}
				spinner.setSelection(mChemicalChoice[i]);
				final int test = i;
				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						mChemicalChoice[test] = (byte) position;
						advise(test);
					}
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				row.addView(spinner);
			}
			adviceView[i] = (TextView) getLayoutInflater().inflate(R.layout.template_text_left, row, false);
			row.addView(adviceView[i]);
			table.addView(row);
			advise(i);
		}
		if (!any) {
			notes.append(getString(R.string.notEntered)).append("\n");
		} else if (gallons <= 0) {
			notes.append(getString(R.string.noGallons)).append("\n");
		}

		// Langelier saturation index, the published form: LSI = pH + TF + CF + AF - 12.1 (12.2
		// when TDS is 1000 ppm or more), with TF from the temperature table below, CF = log10(CH)
		// - 0.4 and AF = log10(TA - CYA / 3), the alkalinity corrected for cyanurate.
		double ph = reading[PH], ta = reading[TA], ch = reading[CH];
		// A cyanuric acid reading of -1 (not tested) counts as 0 in both indexes.
		double cya = Math.max(reading[CA], 0);
		double carb = ta - cya / 3;
		// Both logarithms need positive arguments, so CH and the corrected alkalinity must be
		// above 0. Example: TA 100 with CYA 30 gives 90.
		if (any && ph != -1 && ta != -1 && ch > 0 && carb > 0 && temp != -1) {
			// The temperature factor is d/10 for the highest entry at or below the temperature.
			// For example, 78 °F passes 76 at index 6, so TF = 0.6; below 32 °F, TF stays 0.
			double[] degrees = {32, 37, 46, 53, 60, 66, 76, 84, 94, 105};
			double tf = 0;
			for (int d = 0; d < degrees.length; d++) {
				if (temp >= degrees[d]) {
					tf = d / 10.0;
				}
			}
			// Example: pH 7.5, 78 °F, CH 300, TA 100, CYA 30 gives 7.5 + 0.6 + (2.477 - 0.4) +
			// 1.954 - 12.1 ≈ 0.03, which counts as balanced.
			double lsi = ph + tf + Math.log10(ch) - 0.4 + Math.log10(carb) - (reading[TD] >= 1000 ? 12.2 : 12.1);
			lsi_t1 = number(lsi, 2);
			lsi_t2 = balance(lsi);
			// Calcite saturation index (Wojtowicz, Journal of the Swimming Pool and Spa Industry):
			// CSI = pH - 6.9395 + log10(CH) + log10(CarbAlk) - 2.56 √I / (1 + 1.65 √I)
			// - 1412.5 / (T°C + 273.15), with CarbAlk = TA - 0.38772 CYA / (1 + 10^(6.83 - pH))
			// - 4.63 borate / (1 + 10^(9.11 - pH)) and the ionic strength I = (1.5 CH + TA) / 50045
			// + salt / 58440.
			double borate = Math.max(reading[BO], 0), salt = Math.max(reading[SA], 0);
			double carbAlk = ta - 0.38772 * cya / (1 + Math.pow(10, 6.83 - ph)) - 4.63 * borate / (1 + Math.pow(10, 9.11 - ph));
			// Acid or borate can push the carbonate alkalinity to 0 or below. The log would then
			// be undefined, so no CSI is shown.
			if (carbAlk > 0) {
				double ionic = Math.sqrt((1.5 * ch + ta) / 50045 + salt / 58440);
				double csi = ph - 6.9395 + Math.log10(ch) + Math.log10(carbAlk) - 2.56 * ionic / (1 + 1.65 * ionic)
						- 1412.5 / ((temp - 32) * 5 / 9 + 273.15);
				csi_t1 = number(csi, 2);
				csi_t2 = balance(csi);
			}
			notes.append(getString(R.string.langSaturation)).append(": ").append(lsi_t1).append(" ").append(lsi_t2);
			if (csi_t1.length() > 0) {
				notes.append("\n").append(getString(R.string.si)).append(": ").append(csi_t1).append(" ").append(csi_t2);
			}
		}
		((TextView) findViewById(R.id.textResults)).setText(notes.toString().trim());
	}

	/** The chemicals that bring reading i to its range, or null when none does */
	private Dose[] doses(int i) {
		// "Raise" means below the range; anything else is treated as above it. The result is only
		// used for readings outside the range.
		boolean raise = reading[i] < low[i];
		switch (i) {
		case FC: return raise ? CHLORINE : null;
		// Combined chlorine is lowered by adding chlorine, so a high reading uses the chlorine
		// list.
		case CC: return raise ? null : CHLORINE;
		case PH: return raise ? PH_UP : PH_DOWN;
		case TA: return raise ? TA_UP : TA_DOWN;
		case CH: return raise ? CH_UP : null;
		case CA: return raise ? CA_UP : null;
		case SA: return raise ? SA_UP : null;
		case BO: return raise ? BO_UP : null;
		default: return null;
		}
	}

	/**
	 * Works out the advice for reading i: the target level within the range is the low, middle or
	 * high of it as chemLowPref (raising) or chemHighPref (lowering) chooses, and the amount scales
	 * with the change and the capacity.
	 */
	private void advise(int i) {
		boolean raise = reading[i] < low[i];
		String level = raise ? preferences.getString("chemLowPref", "0") : preferences.getString("chemHighPref", "2");
		// "0" picks the low end, "1" the middle, and any other value the high end. By default,
		// raising aims at the low end and lowering aims at the high end.
		double target = level.equals("0") ? low[i] : level.equals("1") ? (low[i] + high[i]) / 2 : high[i];
		double change = Math.abs(target - reading[i]);
		if (i == CC) {
			// Breakpoint chlorination: free chlorine of ten times the combined chlorine
			change = 10 * reading[i];
		}
		Dose[] doses = doses(i);
		if (doses != null) {
			// A choice past the end of the list uses the last chemical.
			Dose dose = doses[Math.min(mChemicalChoice[i], doses.length - 1)];
			if (gallons <= 0) {
				t2[i] = getString(raise ? R.string.raise : R.string.lower) + " " + getString(dose.name);
			} else {
				// Example: liquid chlorine, FC from 1 to 3 in 20,000 gal: 302.8 × 2 / 1 × 20000 /
				// 10000 = 1211.2 ml.
				double amount = dose.amount * change / dose.step * gallons / 10000;
				t2[i] = getString(R.string.add) + " " + (dose.liquid ? volume(amount) : weight(amount)) + " " + getString(dose.name);
			}
		} else if (raise) {
			t2[i] = getString(R.string.lowPPM);
		} else if (HIGH_WORD[i] == WATER) {
			// This is the fraction of water to replace, assuming fill water with none of the
			// substance. Example: CH 600 with target 400 gives 1/3, which is 6,667 of 20,000 gal.
			// reading[i] is above high here, so it is non-zero.
			double part = (reading[i] - target) / reading[i];
			t2[i] = gallons <= 0 ? getString(R.string.water)
					: getString(R.string.waterReplace, number(part * 100, 0), waterVolume(part * gallons));
		} else {
			t2[i] = getString(HIGH_WORD[i]);
		}
		if (adviceView[i] != null) {
			adviceView[i].setText(t2[i]);
		}
	}

	private String balance(double index) {
		// Indexes from -0.3 to 0.3 inclusive count as balanced.
		return getString(index < -0.3 ? R.string.noSat : index > 0.3 ? R.string.noSat2 : R.string.saturation);
	}

	/**
	 * Drops trailing zeros (2.5 rather than 2.50), for readings and indexes.
	 */
	private String number(double value, int decimals) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(decimals);
		nf.setMinimumFractionDigits(0);
		return nf.format(value);
	}

	/**
	 * Keeps trailing zeros, for amounts with a fixed precision.
	 */
	private String fixed(double value, int decimals) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMaximumFractionDigits(decimals);
		nf.setMinimumFractionDigits(decimals);
		return nf.format(value);
	}

	/** A liquid amount in the units preference: ml/L, US or imperial fluid ounces */
	private String volume(double ml) {
		if (unitsPreference.equals(METRIC_UNITS)) {
			return ml < 1000 ? fixed(ml, 0) + " ml" : fixed(ml / 1000, 2) + " L";
		}
		// Any value other than "1" and "2" (the default is "0") gives US fluid ounces. An imperial
		// fl oz is 28.4131 ml; a US fl oz is 29.5735 ml.
		double ounces = ml / (unitsPreference.equals(IMPERIAL_UNITS) ? 28.4131 : 29.5735);
		return fixed(ounces, 1) + " fl " + getString(R.string.ounces);
	}

	/** A dry amount in the units preference: g/kg, or ounces below a pound and pounds above */
	private String weight(double grams) {
		if (unitsPreference.equals(METRIC_UNITS)) {
			return grams < 1000 ? fixed(grams, 0) + " g" : fixed(grams / 1000, 2) + " kg";
		}
		// Uses avoirdupois ounces (28.3495 g), 16 to the pound; there is no separate imperial
		// weight.
		double ounces = grams / 28.3495;
		return ounces < 16 ? fixed(ounces, 1) + " " + getString(R.string.ounces) : fixed(ounces / 16, 2) + " " + getString(R.string.pounds);
	}

	/** A volume of pool water, given in US gallons */
	private String waterVolume(double usGallons) {
		if (unitsPreference.equals(METRIC_UNITS)) {
			// 1 US gal = 3.78541 L = 0.832674 imperial gal.
			return fixed(usGallons * 3.78541, 0) + " " + getString(R.string.liters);
		}
		if (unitsPreference.equals(IMPERIAL_UNITS)) {
			return fixed(usGallons * 0.832674, 0) + " " + getString(R.string.impGallons);
		}
		return fixed(usGallons, 0) + " " + getString(R.string.usGallons);
	}

	/** Stores the choices, the advice texts, the indexes and the departure time on the visit */
	private void storeSelections() {
		if (stopTimeISO == null || stopTimeISO.equals("")) {
			// The report closes the visit: departure is now unless it was recorded
			Date now = new Date();
			stopTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(now);
			stopTimeISO = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(now);
		}
		// Each group has an empty string after the bromine entry, so the 18 tests fill 19 slots;
		// the group then ends with the LSI and CSI entries. The order must match updateSelections'
		// parameters.
		mDbHelper.updateSelections(mRowId, mChemicalChoice,
				t1[0], t1[1], t1[2], t1[3], "", t1[4], t1[5], t1[6], t1[7], t1[8], t1[9],
				t1[10], t1[11], t1[12], t1[13], t1[14], t1[15], t1[16], t1[17], lsi_t1, csi_t1,
				t2[0], t2[1], t2[2], t2[3], "", t2[4], t2[5], t2[6], t2[7], t2[8], t2[9],
				t2[10], t2[11], t2[12], t2[13], t2[14], t2[15], t2[16], t2[17], lsi_t2, csi_t2,
				stopTime, stopTimeISO, onSite == null ? "" : onSite);
	}

	// Report line kinds, each with its raw HTML template
	private static final int[] TEMPLATE = {R.raw.sectionhead1, R.raw.sectionhead1u, R.raw.sectionhead3,
		R.raw.sectionbody, R.raw.detailline, R.raw.detaillinebold, R.raw.space, R.raw.signature};
	/**
	 * Indexes into TEMPLATE; the two lists must stay in the same order.
	 */
	private static final int HEAD1 = 0, HEAD1U = 1, HEAD3 = 2, BODY = 3, DETAIL = 4, BOLD = 5, SPACE = 6, SIGNATURE = 7;

	/** Sends the visit report to the customer's addresses whose use flag is "Y" */
	private void sendEmail() {
		if (recipients.isEmpty()) {
			Toast.makeText(this, R.string.checkEmails, Toast.LENGTH_LONG).show();
			return;
		}
		String subject = (mSubject2.isChecked() ? mSubject2 : mSubject3.isChecked() ? mSubject3 : mSubject1).getText().toString();
		// subjectPrefix/subjectSuffix: "0" nothing, "1" the customer's name, "2" the visit date
		String[] add = {"", currentLocation, dateAdd};
		// Values outside 0..2 are clamped, and an unparsable setting gives 0 (nothing). A null
		// customer name or date would print as "null".
		String prefix = add[Math.min(Math.max(intPref("subjectPrefix", "0"), 0), 2)];
		String suffix = add[Math.min(Math.max(intPref("subjectSuffix", "1"), 0), 2)];
		// Example: prefix "0" and suffix "1" give "<subject> - <customer>".
		subject = (prefix.length() > 0 ? prefix + " - " : "") + subject + (suffix.length() > 0 ? " - " + suffix : "");

		ArrayList<Object[]> lines = report();
		Intent i = new Intent(Intent.ACTION_SEND);
		if (mHtml.isChecked()) {
			StringBuilder body = new StringBuilder(raw(R.raw.htmlhead).replace("%TEXT%", TextUtils.htmlEncode(subject)));
			for (Object[] line : lines) {
				// Text is encoded before newlines become <br/>, so the tags are not escaped.
				String text = TextUtils.htmlEncode((String) line[1]).replace("\n", "<br/>");
				body.append(raw(TEMPLATE[(Integer) line[0]]).replace("%TEXT%", text));
			}
			body.append(raw(R.raw.endoffile));
			i.setType("text/html");
			// Apps that read only EXTRA_TEXT still get formatted text; others can use the raw
			// HTML.
			i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body.toString()));
			i.putExtra(Intent.EXTRA_HTML_TEXT, body.toString());
		} else {
			StringBuilder body = new StringBuilder();
			for (Object[] line : lines) {
				// Detail lines follow each other directly; every other kind is followed by a blank
				// line.
				body.append(line[1]).append((Integer) line[0] == DETAIL ? "\n" : "\n\n");
			}
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
		}
		i.putExtra(Intent.EXTRA_EMAIL, recipients.toArray(new String[0]));
		String cc = preferences.getString("defaultCCEmail", "");
		String bcc = preferences.getString("defaultBCCEmail", "");
		if (cc.length() > 0) {
			i.putExtra(Intent.EXTRA_CC, new String[] {cc});
		}
		if (bcc.length() > 0) {
			i.putExtra(Intent.EXTRA_BCC, new String[] {bcc});
		}
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		if (mPictures.isChecked()) {
			// TakePhoto keeps a customer's pictures in a folder named after the customer
			File[] files = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), currentLocation).listFiles();
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// listFiles gives null when the customer has no picture folder, which means no
			// attachments.
			for (int f = 0; files != null && f < files.length; f++) {
				if (files[f].isFile()) {
					uris.add(Uri.fromFile(files[f]));
				}
			}
			// ACTION_SEND takes one Uri; two or more need ACTION_SEND_MULTIPLE with a list.
			if (uris.size() == 1) {
				i.putExtra(Intent.EXTRA_STREAM, uris.get(0));
			} else if (uris.size() > 1) {
				i.setAction(Intent.ACTION_SEND_MULTIPLE);
				i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			}
		}
		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.noApp, Toast.LENGTH_LONG).show();
		}
	}

	private int intPref(String key, String def) {
		try {
			return Integer.parseInt(preferences.getString(key, def));
		} catch (NumberFormatException e) {
			// An unparsable setting reads as 0.
			return 0;
		}
	}

	/** The report's lines: {kind, text} */
	private ArrayList<Object[]> report() {
		ArrayList<Object[]> lines = new ArrayList<Object[]>();
		ArrayList<Object[]> bottom = new ArrayList<Object[]>();
		String company = preferences.getString("companyInfo", "");
		if (company.length() > 0) {
			lines.add(new Object[] {HEAD1, company});
		}
		// contactPreference "0" greets the contact, otherwise the customer's name
		String name = preferences.getString("contactPreference", "0").equals("0") && contact != null && contact.length() > 0
				? contact : currentLocation;
		lines.add(new Object[] {BODY, preferences.getString("greeting", getString(R.string.dear)) + " " + name + ","});

		// Notes: placed by their own choice (1 top, 2 bottom), else by the master item, else by the
		// notePosition setting ("1" top)
		Cursor c = mDbHelper.fetchMaintSuppliesByDateAndType(currentLocation, dateAddISO, "N");
		for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) {
			int master = c.getInt(c.getColumnIndexOrThrow("parent_id"));
			// The per-visit choice is indexed by the master item's id. A missing blob or an id
			// outside it counts as 0 (no choice).
			int position = mNotesListPosition != null && master >= 0 && master < mNotesListPosition.length ? mNotesListPosition[master] : 0;
			if (position == 0) {
				Cursor m = mDbHelper.fetchMaintMaster(master);
				String where = m.getCount() > 0 ? m.getString(m.getColumnIndexOrThrow("maint_location")) : "";
				m.close();
				// maint_location "T" or "B" on the master item decides next; only after that does
				// the global setting apply.
				position = "T".equals(where) ? 1 : "B".equals(where) ? 2 : preferences.getString("notePosition", "0").equals("1") ? 1 : 2;
			}
			(position == 1 ? lines : bottom).add(new Object[] {BODY, itemName(c)});
		}
		c.close();

		lines.add(new Object[] {HEAD1U, getString(R.string.testResults) + " " + dateAdd});
		// Only an explicit "N" hides the advice lines.
		boolean suggestions = !preferences.getString("includeSuggestions", "Y").equals("N");
		for (int i = 0; i < COLUMN.length; i++) {
			if (t1[i].length() > 0) {
				lines.add(new Object[] {DETAIL, t1[i]});
			}
			if (suggestions && t2[i].length() > 0) {
				lines.add(new Object[] {BOLD, t2[i]});
			}
		}
		if (lsi_t1.length() > 0) {
			lines.add(new Object[] {DETAIL, getString(R.string.langSaturation) + ": " + lsi_t1 + " " + lsi_t2});
		}
		if (csi_t1.length() > 0) {
			lines.add(new Object[] {DETAIL, getString(R.string.si) + ": " + csi_t1 + " " + csi_t2});
		}
		// "@" counts as empty, like null and "".
		if (inspNotes != null && inspNotes.length() > 0 && !inspNotes.equals("@")) {
			lines.add(new Object[] {BODY, inspNotes});
		}
		if (custRec != null && custRec.length() > 0 && !custRec.equals("@")) {
			lines.add(new Object[] {BODY, custRec});
		}

		// Maintenance and supplies, with the prices the customer's flags allow
		NumberFormat money = NumberFormat.getCurrencyInstance();
		double total = 0;
		boolean priced = false;
		if (includeMaint.equals("T")) {
			c = mDbHelper.fetchMaintSuppliesByDateAndType(currentLocation, dateAddISO, "M");
			if (c.getCount() > 0) {
				lines.add(new Object[] {HEAD3, getString(R.string.maintenance)});
			}
			for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) {
				String text = itemName(c);
				if (includeMaintPrice.equals("T")) {
					double price = c.getDouble(c.getColumnIndexOrThrow("maint_price"));
					text = text + " " + money.format(price);
					total += price;
					priced = true;
				}
				lines.add(new Object[] {DETAIL, text});
			}
			c.close();
		}
		if (includeSupplies.equals("T")) {
			c = mDbHelper.fetchMaintSuppliesByDateAndType(currentLocation, dateAddISO, "S");
			if (c.getCount() > 0) {
				lines.add(new Object[] {HEAD3, getString(R.string.supplies)});
			}
			for (boolean ok = c.moveToFirst(); ok; ok = c.moveToNext()) {
				double qty = c.getDouble(c.getColumnIndexOrThrow("quantity"));
				String text = number(qty, 2) + " " + itemName(c);
				if (includeSuppliesPrice.equals("T")) {
					// An "extended" line carries its own total; otherwise the total is unit price
					// × quantity.
					double price = "Y".equals(c.getString(c.getColumnIndexOrThrow("extended")))
							? c.getDouble(c.getColumnIndexOrThrow("maint_price_extended"))
							: c.getDouble(c.getColumnIndexOrThrow("maint_price")) * qty;
					text = text + " " + money.format(price);
					total += price;
					priced = true;
				}
				if (includeSuppliesCost.equals("T")) {
					text = text + " (" + getString(R.string.cost) + " " + money.format(c.getDouble(c.getColumnIndexOrThrow("maint_cost")) * qty) + ")";
				}
				lines.add(new Object[] {DETAIL, text});
			}
			c.close();
		}
		// A total appears only when at least one price was printed, even if the total is 0.
		if (priced) {
			lines.add(new Object[] {BOLD, getString(R.string.total) + " " + money.format(total)});
		}
		// Notes placed at the bottom go after the totals and before the signature.
		lines.addAll(bottom);

		lines.add(new Object[] {SPACE, ""});
		StringBuilder signature = new StringBuilder();
		for (String key : new String[] {"companyClosing", "companyContact", "companyInfo", "companyPhone", "companyCell",
				"companyEmail", "companyWebsite", "companyNote"}) {
			String value = preferences.getString(key, "");
			if (value.length() > 0) {
				signature.append(value).append("\n");
			}
		}
		if (signature.length() > 0) {
			lines.add(new Object[] {SIGNATURE, signature.toString().trim()});
		}
		return lines;
	}

	/** The item as shown on the visit: its edited name, or the master name */
	private String itemName(Cursor c) {
		String name = c.getString(c.getColumnIndexOrThrow("maint_item2"));
		return name == null || name.length() == 0 ? c.getString(c.getColumnIndexOrThrow("maint_item")) : name;
	}

	/** Reads a raw report template */
	private String raw(int id) {
		InputStream in = getResources().openRawResource(id);
		// "\A" matches only the start of input, so the whole resource is read as one token; an
		// empty resource gives "".
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = s.hasNext() ? s.next() : "";
		try {
			in.close();
		} catch (IOException e) {
		}
		return text;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.results, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent home = new Intent(this, PoolPro.class);
			home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(home);
			return true;
		case R.id.camera:
			// Pictures taken here can go with the report
			Intent photo = new Intent(this, TakePhoto.class);
			photo.putExtra(CURRENT_LOC, currentLocation);
			// TakePhoto gets the customer's row id, not the visit's.
			photo.putExtra(ROWID, mLocationRowId);
			startActivityForResult(photo, TAKEPHOTO);
			return true;
		case R.id.settings:
			startActivity(new Intent(this, Maint_Menu.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
		if (mDbHelper2 != null) {
			mDbHelper2.close();
			mDbHelper2 = null;
		}
	}
}
