package com.blogspot.jalsarix.poolpro;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

// Database adapter: table schemas, column keys and connection handling.
public class LocationsDbAdapter {

	/**
	 * Android cursor adapters need a column named "_id", so every table's primary key uses this
	 * name.
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * The name column of the technicians table.
	 */
	public static final String KEY_NAME = "name";

	/**
	 * This key belongs to the filesimport table. The chemicals table uses "date_add" instead.
	 */
	public static final String KEY_ADD_DATE = "add_date";
	public static final String KEY_FILENAME = "filename";
	
	// locations & locationsimport:
	public static final String MY_LOOKUP_KEY = "lookup_key";

	/**
	 * These keys name columns shared by the locations and locationsimport tables. A rename must
	 * change both create statements together.
	 */
	public static final String KEY_LOCATION = "location";
	public static final String KEY_CONTACT = "contact";
	public static final String KEY_ACCOUNT = "account";
	public static final String KEY_TECH = "technician";
	/**
	 * "stop" exists only in locations, not in locationsimport, so copying rows between the two
	 * must leave it out.
	 */
	public static final String KEY_STOP = "stop";

	public static final String KEY_ADDRESS1 = "address1";
	public static final String KEY_ADDRESS2 = "address2";
	public static final String KEY_CITY = "city";
	public static final String KEY_STATE = "state";
	public static final String KEY_ZIP = "zip";
	public static final String KEY_HOME_PHONE = "phone";
	public static final String KEY_CELL_PHONE = "cell";
	/**
	 * Column names are case-sensitive in these keys but not in SQLite. Keep the spelling the same
	 * as in the create statements so the keys and the cursor column lookups agree.
	 */
	public static final String KEY_WORK_PHONE = "workPhone";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_WORK_EMAIL = "workEmail";
	public static final String KEY_CC_EMAIL = "ccEmail";
	public static final String KEY_EMAIL_USE = "emailUse";
	public static final String KEY_WORK_EMAIL_USE = "workEmailUse";
	public static final String KEY_CC_EMAIL_USE = "ccEmailUse";

	public static final String KEY_NOTES = "notes";
	public static final String KEY_NOTES2 = "notes2";
	public static final String KEY_TECH_NOTES = "tech_notes";
	public static final String KEY_SANITIZER = "sanitizer";
	public static final String KEY_NEXT_INSP = "next_insp";
	/**
	 * Each date is stored twice, once as display text and once in an _iso form. The _iso copy is
	 * the one that sorts correctly as text.
	 */
	public static final String KEY_NEXT_INSP_ISO = "next_insp_iso";
	public static final String KEY_LAST_INSP = "last_insp";
	public static final String KEY_LAST_INSP_ISO = "last_insp_iso";
	public static final String KEY_HTML_EMAIL = "html_email";
	public static final String KEY_TAB_SETTING = "tab_setting";
	public static final String KEY_FREQUENCY = "inspFrequency";

	/**
	 * Stored as an integer column, unlike the other flags, which are numeric.
	 */
	public static final String KEY_CHECKED = "checked";
	
	public static final String KEY_POOLTYPE = "pooltype";
	public static final String KEY_UNITS = "units";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_LENGTH = "length";
	public static final String KEY_DEPTH1 = "depth1";
	public static final String KEY_DEPTH2 = "depth2";
	public static final String KEY_GALLONS = "gallons";
	public static final String KEY_EXTRA_GALLONS = "extraGallons";
	public static final String KEY_FILTER_BASE = "filter_base";
	public static final String KEY_CUST_RECOMMENDATION = "cust_rec";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";

	/**
	 * One flag per test on the next chemical record. The same names appear in locations,
	 * locationsimport and defaultval, so adding a test means adding the column to all three.
	 */
	public static final String KEY_CHECKFC = "checkFC";
	public static final String KEY_CHECKTC = "checkTC";
	public static final String KEY_CHECKCC = "checkCC";
	public static final String KEY_CHECKPH = "checkPH";
	public static final String KEY_CHECKTA = "checkTA";
	public static final String KEY_CHECKBR = "checkBR";
	public static final String KEY_CHECKCH = "checkCH";
	public static final String KEY_CHECKCA = "checkCA";
	public static final String KEY_CHECKSA = "checkSA";
	public static final String KEY_CHECKBO = "checkBO";
	public static final String KEY_CHECKTD = "checkTD";
	public static final String KEY_CHECKSI = "checkSI";
	public static final String KEY_CHECKPM = "checkPM";
	public static final String KEY_CHECKPO = "checkPO";
	public static final String KEY_CHECKNI = "checkNI";
	public static final String KEY_CHECKSL = "checkSL";
	public static final String KEY_CHECKCO = "checkCO";
	public static final String KEY_CHECKIR = "checkIR";
	public static final String KEY_CHECKHA = "checkHA";
	public static final String KEY_CHECKTP = "checkTP";
	
	/**
	 * These columns exist in locations and locationsimport. Adding them to a database that already
	 * has data requires ALTER TABLE with defaults, as in fixDatabase, because every column is not
	 * null.
	 */
	public static final String KEY_ORP = "orp";
	public static final String KEY_GPM = "gpm";
	public static final String KEY_CHECK_ORP = "checkORP";
	public static final String KEY_CHECK_GPM = "checkGPM";
	public static final String KEY_CHECK_FP = "checkFP";
	public static final String KEY_CHECK_CHL = "checkCHL";
	public static final String KEY_CHECK_PRH = "checkPRH";
	
	/**
	 * The billing options are stored as text flags, except rate, which is numeric.
	 */
	public static final String KEY_BILLING_TERM = "billingterm";
	public static final String KEY_BILLING_RATE = "rate";
	public static final String KEY_INCLUDE_FIXED_PRICE = "includeFlatPrice";
	// billing options for email
	public static final String KEY_MAINT_INCLUDE_EMAIL = "includeMaint";
	public static final String KEY_MAINT_INCLUDE_PRICE_EMAIL = "includeMaintPrice";
	public static final String KEY_SUPPLIES_INCLUDE_EMAIL = "includeSupplies";
	public static final String KEY_SUPPLIES_INCLUDE_PRICE_EMAIL = "includeSuppliesPrice";
	public static final String KEY_SUPPLIES_INCLUDE_COST_EMAIL = "includeSuppliesCost";

	/**
	 * These keys map to columns named status, cust_group and type. The group column avoids the SQL
	 * word "group".
	 */
	public static final String KEY_STATUS = "status";
	public static final String KEY_GROUP = "cust_group";
	public static final String KEY_TYPE = "type";
	
	/**
	 * These three columns exist only in locations, not in locationsimport.
	 */
	public static final String KEY_VACUUM = "vacuum";
	public static final String KEY_SCREENED_IN = "screened_in";
	public static final String KEY_FILTER_TYPE = "filter_type";

	// filesimport keys:
	public static final String KEY_PHONE_NUMBER = "phonenumber";
	/**
	 * Used together with KEY_FILENAME, KEY_PHONE_NUMBER and KEY_ADD_DATE for the filesimport
	 * table.
	 */
	public static final String KEY_FULL_FILE_NAME = "full_file_name";
	/**
	 * Stored as text, not as a number or boolean.
	 */
	public static final String KEY_PROCESSED = "processed";

	// technicians keys
	public static final String KEY_REC_TYPE = "record_type";
	
	
	// Database creation sql statement locations table
	private static final String DATABASE_CREATE =
	    "create table locations (_id integer primary key autoincrement, "
	    + "lookup_key text not null, "
	    + "location text not null, "
	    + "contact text not null, "
	    + "account text not null, "
	    + "status text not null, "
	    + "cust_group text not null, "
	    + "type text not null, "
	    + "technician text not null, "
	    + "stop numeric not null, "
	    + "address1 text not null, "
	    + "address2 text not null, "
	    + "city text not null, "
	    + "state text not null, "
	    + "zip text not null, "
	    + "phone text not null, "
	    + "cell text not null, "
	    + "workPhone text not null, "
	    + "email text not null, "
	    + "workEmail text not null, "
	    + "ccEmail text not null, "
	    + "emailUse text not null, "
	    + "workEmailUse text not null, "
	    + "ccEmailUse text not null, "
	    + "notes text not null, "
	    + "sanitizer text not null, "
	    + "next_insp text not null, "
	    + "next_insp_iso text not null, "
	    + "last_insp text not null, "
	    + "last_insp_iso text not null, "
	    + "html_email text not null, "
	    + "pooltype text not null, "
	    + "units text not null, "
	    + "width numeric not null, "
	    + "length numeric not null, "
	    + "depth1 numeric not null, "
	    + "depth2 numeric not null, "
	    + "gallons numeric not null, "
	    + "extraGallons numeric not null, "
	    + "inspFrequency numeric not null, "
	    + "checked integer not null, "
	    + "latitude numeric not null, "
	    + "longitude numeric not null, "
	    + "notes2 text not null, "
	    + "filter_base numeric not null, "
	    + "tech_notes text not null, "
	    + "cust_rec text not null, "
	    // checkbox entries for the next chem record
	    + "checkFC numeric not null, "
	    + "checkTC numeric not null, "
	    + "checkCC numeric not null, "
	    + "checkPH numeric not null, "
	    + "checkTA numeric not null, "
	    + "checkBR numeric not null, "
	    + "checkCH numeric not null, "
	    + "checkCA numeric not null, "
	    + "checkSA numeric not null, "
	    + "checkBO numeric not null, "
	    + "checkTD numeric not null, "
	    + "checkSI numeric not null, "
	    + "checkPM numeric not null, "
	    + "checkPO numeric not null, "
	    + "checkNI numeric not null, "
	    + "checkSL numeric not null, "
	    + "checkCO numeric not null, "
	    + "checkIR numeric not null, "
	    + "checkHA numeric not null, "
	    + "checkTP numeric not null, "
	    + "tab_setting numeric not null,"
	    
	    // *****  BILLING FIELDS
	    + "billingterm text not null, "
	    + "rate numeric not null, " // amount
	    + "includeFlatPrice text not null, " // include fixed price of service in email
	    // billing options for maintenance and supplies:
	    + "includeMaint text not null, " // include list of maintenance in email
	    + "includeMaintPrice text not null, " // include price of maintenance items in email
	    + "includeSupplies text not null, " // include  list of supplies in email?
	    + "includeSuppliesPrice text not null, " // include price of supplies in email?
	    + "includeSuppliesCost text not null, " 
	    
	    // **** END BILLING FIELDS ****
	    
	    + "orp numeric not null, "
	    + "gpm numeric not null, "
	    + "checkORP numeric not null, "
	    + "checkGPM numeric not null, "
	    + "checkFP numeric not null, "
	    + "checkCHL numeric not null, "
	    + "checkPRH numeric not null, "
	    
	    + "screened_in text not null, "
	    + "vacuum text not null, "
	    + "filter_type text not null);";

	/**
	 * The name of the main customer table. It must match the name in DATABASE_CREATE.
	 */
	private static final String DATABASE_TABLE = "locations";

	// Database creation sql statement for settings table (default email)
	private static final String DATABASE_CREATE10 =
		"create table settings (_id integer primary key autoincrement, "
		+ "companyInfo text not null, "
		+ "companyContact text not null, "
		+ "companyPhone text not null, "
		+ "companyCell text not null, "
		+ "companyEmail text not null, "
		+ "companyWebsite text not null, "
		+ "companyClosing text not null, "
		+ "companyNote text not null, "
		+ "defaultCCEmail text not null, "
		+ "defaultBCCEmail text not null, "
		+ "unitsPref text not null, "
		+ "chemLowPref text not null, "
		+ "chemHighPref text not null, "
		+ "defaultSubject text not null, "
		+ "alternateSubject text not null, "
		+ "repairSubject text not null, "
		+ "subjectPrefix text not null, "
		+ "subjectSuffix text not null, "
		+ "greeting text not null, "
		+ "contactPreference text not null, "
		+ "notePosition text not null);";

	/**
	 * The name of the settings table. It must match DATABASE_CREATE10.
	 */
	private static final String DATABASE_TABLE10 = "settings";

	// Database creation sql statement for chemicals table
	private static final String DATABASE_CREATE2 =
			"create table chemicals (_id integer primary key autoincrement, "
			+ "parent_id numeric not null, "
			+ "location text not null, "
			+ "inspection_type text not null, "
			+ "date_add text not null, "
			+ "date_add_iso text not null, "
			+ "free_chlorine numeric not null, "
			+ "comb_chlorine numeric not null, "
			+ "total_chlorine numeric not null, "
			+ "bromine numeric not null, "
			+ "temp numeric not null, "
			+ "temp_type text not null, "
			+ "si numeric not null, "
			+ "phbal numeric not null, "
			+ "total_alk numeric not null, "
			+ "calc_hardness numeric not null, "
			+ "cyanuric_acid numeric not null, "
			+ "salt numeric not null, "
			+ "borate numeric not null, "
			+ "tds numeric not null, "
			+ "phmb numeric not null, "
			+ "phosphate numeric not null, "
			+ "nitrate numeric not null, "
			+ "silver numeric not null, "
			+ "copper numeric not null, "
			+ "iron numeric not null, "
			+ "halogen numeric not null, "
			+ "maintlist blob not null, "
			+ "supplies blob not null, "
			+ "noteslist blob not null, "
			+ "noteslistposition blob not null, "
			+ "chemicalchoice blob not null, "
			+ "insp_notes text not null, "
			+ "filter_before numeric not null, "
			+ "filter_after numeric not null, "
			+ "pump_hours numeric not null, "
			+ "pool_before text not null, "
			+ "pool_after text not null, "
			+ "weather text not null, "
			+ "start_time text not null, "
			+ "start_time_iso text not null, "
			+ "stop_time text not null, "
			+ "stop_time_iso text not null, "
			+ "time_on_site text not null, "
			+ "cust_rec text not null, "
			+ "tab_setting int not null, "
			+ "free_chlorine_t1 text not null, "
			+ "comb_chlorine_t1 text not null, "
			+ "total_chlorine_t1 text not null, "
			+ "bromine_t1 text not null, "
			+ "si_t1 text not null, "
			+ "phbal_t1 text not null, "
			+ "total_alk_t1 text not null, "
			+ "calc_hardness_t1 text not null, "
			+ "cyanuric_acid_t1 text not null, "
			+ "salt_t1 text not null, "
			+ "borate_t1 text not null, "
			+ "tds_t1 text not null, "
			+ "phmb_t1 text not null, "
			+ "phosphate_t1 text not null, "
			+ "nitrate_t1 text not null, "
			+ "silver_t1 text not null, "
			+ "copper_t1 text not null, "
			+ "iron_t1 text not null, "
			+ "halogen_t1 text not null, "
			+ "lsi_t1 text not null, "
			+ "csi_t1 text not null, "
			+ "free_chlorine_t2 text not null, "
			+ "comb_chlorine_t2 text not null, "
			+ "total_chlorine_t2 text not null, "
			+ "bromine_t2 text not null, "
			+ "si_t2 text not null, "
			+ "phbal_t2 text not null, "
			+ "total_alk_t2 text not null, "
			+ "calc_hardness_t2 text not null, "
			+ "cyanuric_acid_t2 text not null, "
			+ "salt_t2 text not null, "
			+ "borate_t2 text not null, "
			+ "tds_t2 text not null, "
			+ "phmb_t2 text not null, "
			+ "phosphate_t2 text not null, "
			+ "nitrate_t2 text not null, "
			+ "silver_t2 text not null, "
			+ "copper_t2 text not null, "
			+ "iron_t2 text not null, "
			+ "halogen_t2 text not null, "
			+ "lsi_t2 text not null, "
			+ "csi_t2 text not null, "
			+ "invoice text not null, "
			+ "orp_reading numeric not null, "
			+ "gpm_reading numeric not null, "
			+ "influent numeric not null, "
			+ "effluent numeric not null);";

	// Database creation sql statements for defaultvalues table
	private static final String DATABASE_CREATE3 =
    "create table defaultval (_id integer primary key autoincrement, "
    + "sanitizer_type text not null, "
    + "fc1 numeric not null, "
    + "fc2 numeric not null, "
    + "fc3 numeric not null, "
    + "fc4 numeric not null, "
    + "cc1 numeric not null, "
    + "cc2 numeric not null, "
    + "cc3 numeric not null, "
    + "cc4 numeric not null, "
    + "tc1 numeric not null, "
    + "tc2 numeric not null, "
    + "tc3 numeric not null, "
    + "tc4 numeric not null, "
    + "br1 numeric not null, "
    + "br2 numeric not null, "
    + "br3 numeric not null, "
    + "br4 numeric not null, "
    + "ph1 numeric not null, "
    + "ph2 numeric not null, "
    + "ph3 numeric not null, "
    + "ph4 numeric not null, "
    + "ta1 numeric not null, "
    + "ta2 numeric not null, "
    + "ta3 numeric not null, "
    + "ta4 numeric not null, "
    + "ch1 numeric not null, "
    + "ch2 numeric not null, "
    + "ch3 numeric not null, "
    + "ch4 numeric not null, "
    + "ca1 numeric not null, "
    + "ca2 numeric not null, "
    + "ca3 numeric not null, "
    + "ca4 numeric not null, "
    + "sa1 numeric not null, "
    + "sa2 numeric not null, "
    + "sa3 numeric not null, "
    + "sa4 numeric not null, "
    + "bo1 numeric not null, "
    + "bo2 numeric not null, "
    + "bo3 numeric not null, "
    + "bo4 numeric not null, "
    + "td1 numeric not null, "
    + "td2 numeric not null, "
    + "td3 numeric not null, "
    + "td4 numeric not null, "
    + "pm1 numeric not null, "
    + "pm2 numeric not null, "
    + "pm3 numeric not null, "
    + "pm4 numeric not null, "
    + "si1 numeric not null, "
    + "si2 numeric not null, "
    + "si3 numeric not null, "
    + "si4 numeric not null, "
    + "po1 numeric not null, "
    + "po2 numeric not null, "
    + "po3 numeric not null, "
    + "po4 numeric not null, "
    + "ni1 numeric not null, "
    + "ni2 numeric not null, "
    + "ni3 numeric not null, "
    + "ni4 numeric not null, "
    + "sl1 numeric not null, "
    + "sl2 numeric not null, "
    + "sl3 numeric not null, "
    + "sl4 numeric not null, "
    + "co1 numeric not null, "
    + "co2 numeric not null, "
    + "co3 numeric not null, "
    + "co4 numeric not null, "
    + "ir1 numeric not null, "
    + "ir2 numeric not null, "
    + "ir3 numeric not null, "
    + "ir4 numeric not null, "
    + "ha1 numeric not null, "
    + "ha2 numeric not null, "
    + "ha3 numeric not null, "
    + "ha4 numeric not null, " 
    + "checkCYAFC numeric not null, "
    + "checkFC numeric not null, " // checkbox entries for next chem record
    + "checkTC numeric not null, "
    + "checkCC numeric not null, "
    + "checkPH numeric not null, "
    + "checkTA numeric not null, "
    + "checkBR numeric not null, "
    + "checkCH numeric not null, "
    + "checkCA numeric not null, "
    + "checkSA numeric not null, "
    + "checkBO numeric not null, "
    + "checkTD numeric not null, "
    + "checkSI numeric not null, "
    + "checkPM numeric not null, "
    + "checkPO numeric not null, "
    + "checkNI numeric not null, "
    + "checkSL numeric not null, "
    + "checkCO numeric not null, "
    + "checkIR numeric not null, "
    + "checkHA numeric not null, "
    + "checkTP numeric not null, "
    + "checkORP numeric not null, "
    + "checkGPM numeric not null, "
    + "checkFP numeric not null, "
    + "checkCHL numeric not null, "
    + "checkPRH numeric not null);";

	// Database creation sql statements for maintenance table
	private static final String DATABASE_CREATE4 =
    "create table maint (_id integer primary key autoincrement, "
    + "parent_id numeric not null, "
    + "item text not null, "
    + "date_replaced text not null, "
    + "date_replaced_iso text not null, "
    + "next_replace text not null, "
    + "next_replace_iso text not null, "
    + "reminder_date text not null, "
    + "reminder_date_iso text not null, "
    + "reminder numeric not null, " 
    + "reminder_text text not null);"; 

	// Database creation sql statements for master maintenance/repair item table
	private static final String DATABASE_CREATE5 =
			"create table maintmaster (_id integer primary key autoincrement, "
			+ "maint_item text not null, "
			+ "maint_type text not null, "
			+ "maint_cost numeric not null, "
			+ "maint_cost_locale text not null, "
			+ "maint_price numeric not null, "
			+ "maint_price_locale text not null, "
			+ "maint_location text not null, "
			+ "maint_sort numeric not null, "
			+ "indent numeric not null, "
			+ "quantity numeric not null, "
			+ "status text not null);";

	// Database creation sql statements for maint/supplies table for inspection master list
	private static final String DATABASE_CREATE6 =
				"create table maintsupplies (_id integer primary key autoincrement, "
				+ "parent_id numeric not null, "
				+ "location text not null, "
				+ "maint_date text not null, "
				+ "maint_item text not null, "
				+ "maint_item2 text not null, "
				+ "maint_type text not null, "
				+ "maint_cost numeric not null, "
				+ "maint_cost_locale text not null, "
				+ "maint_price numeric not null, "
				+ "maint_price_extended numeric not null, "
				+ "maint_price_locale text not null, "
				+ "maint_location text not null, "
				+ "maint_sort numeric not null, "
				+ "indent numeric not null, "
				+ "quantity numeric not null, "
				+ "status text not null, "
				+ "extended text not null);";

	// import table parallel to locations table
	private static final String DATABASE_CREATE7 =
    "create table locationsimport (_id integer primary key autoincrement, "
    + "lookup_key text not null, " 
    + "location text not null, "
    + "contact text not null, "
    + "account text not null, "
    + "status text not null, "
    + "cust_group text not null, "
    + "type text not null, "
    + "technician text not null, "
    + "address1 text not null, "
    + "address2 text not null, "
    + "city text not null, "
    + "state text not null, "
    + "zip text not null, "
    + "phone text not null, "
    + "cell text not null, "
    + "workPhone text not null, "
    + "email text not null, "
    + "workEmail text not null, "
    + "ccEmail text not null, "
    + "emailUse text not null, "
    + "workEmailUse text not null, "
    + "ccEmailUse text not null, "
    + "notes text not null, "
    + "sanitizer text not null, "
    + "next_insp text not null, "
    + "next_insp_iso text not null, "
    + "last_insp text not null, "
    + "last_insp_iso text not null, "
    + "html_email text not null, "
    + "pooltype text not null, "
    + "units text not null, "
    + "width numeric not null, "
    + "length numeric not null, "
    + "depth1 numeric not null, "
    + "depth2 numeric not null, "
    + "gallons numeric not null, "
    + "extraGallons numeric not null, "
    + "inspFrequency numeric not null, "
    + "checked integer not null, "
    + "latitude numeric not null, "
    + "longitude numeric not null, "
    + "notes2 text not null, "
    + "filter_base numeric not null, "
    + "tech_notes text not null, "
    + "cust_rec text not null, "
    // checkbox entries for the next chem record
    + "checkFC numeric not null, "
    + "checkTC numeric not null, "
    + "checkCC numeric not null, "
    + "checkPH numeric not null, "
    + "checkTA numeric not null, "
    + "checkBR numeric not null, "
    + "checkCH numeric not null, "
    + "checkCA numeric not null, "
    + "checkSA numeric not null, "
    + "checkBO numeric not null, "
    + "checkTD numeric not null, "
    + "checkSI numeric not null, "
    + "checkPM numeric not null, "
    + "checkPO numeric not null, "
    + "checkNI numeric not null, "
    + "checkSL numeric not null, "
    + "checkCO numeric not null, "
    + "checkIR numeric not null, "
    + "checkHA numeric not null, "
    + "checkTP numeric not null, "
    + "tab_setting numeric not null,"
    + "billingterm text not null, "
    + "rate numeric not null, "
    + "includeFlatPrice text not null, "
    + "includeMaint text not null, "
    + "includeMaintPrice text not null, "
    + "includeSupplies text not null, "
    + "includeSuppliesPrice text not null, "
    + "includeSuppliesCost text not null, "
    + "orp numeric not null, "
    + "gpm numeric not null, "
    + "checkORP numeric not null, "
    + "checkGPM numeric not null, "
    + "checkFP numeric not null, "
    + "checkCHL numeric not null, "
    + "checkPRH numeric not null);";

	// import files table
	private static final String DATABASE_CREATE8 =
    "create table filesimport (_id integer primary key autoincrement, "
    + "filename text not null, "
    + "phonenumber text not null, "
    + "add_date text not null, "
    + "full_file_name text not null, "
    + "processed text not null);"; 

	/**
	 * The name of the import files table. It must match DATABASE_CREATE8.
	 */
	private static final String DATABASE_TABLE8 = "filesimport";

	// technicians table
	private static final String DATABASE_CREATE9 =
    "create table technicians (_id integer primary key autoincrement, "
    + "record_type text not null, "
    + "name text not null);";

	/**
	 * The name of the technicians table. It must match DATABASE_CREATE9.
	 */
	private static final String DATABASE_TABLE9 = "technicians";

	/**
	 * The log tag used for errors from this adapter.
	 */
	private static final String TAG = "LocationsDbAdapter";
	
	/**
	 * This is set only by the constructor. open() and resetDbConnection() both use it to locate
	 * the database file.
	 */
	private String DATABASE_NAME;
	/**
	 * The schema version passed to the helper. Raising it triggers the helper's upgrade path on
	 * existing installs, so each bump must come with matching upgrade code for the tables below.
	 */
	public static final int DATABASE_VERSION = 23;

	/**
	 * A special customer name for the default new-customer entry. It must not clash with a real
	 * location name.
	 */
	public static final String DEFAULT_NEW_CUSTOMER = "#DEFAULT";
	
	/**
	 * The context is kept for the lifetime of the adapter and is only used when the helper is
	 * created in open().
	 */
	private final Context mCtx;
	/**
	 * Null until open() or resetDbConnection() is called. Every query method depends on it.
	 */
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;

	
	/**
	 * Adds four columns to existing tables by ALTER TABLE. Each column is "not null" and has a
	 * DEFAULT, because SQLite refuses to add a NOT NULL column without a default once the table
	 * holds rows. The statements run in order in one try block. If one fails, for example because
	 * the column already exists, the statements after it are skipped. The error is only logged, so
	 * calling this twice leaves the schema as the first call made it.
	 */
	public void fixDatabase() {

		try {
			// A default of -1 fills this column on every row that existed before the column was
			// added.
			mDb.execSQL("ALTER TABLE locations ADD COLUMN extraGallons numeric not null DEFAULT -1;");
			mDb.execSQL("ALTER TABLE locations ADD COLUMN inspFrequency numeric not null DEFAULT -1;");
			// Text columns get an empty string rather than null as their default, so the "not
			// null" rule holds for old rows.
			mDb.execSQL("ALTER TABLE locations ADD COLUMN notes2 text not null DEFAULT '';");
			// This statement touches the chemicals table, so the method needs mDb to be the
			// database that holds both locations and chemicals.
			mDb.execSQL("ALTER TABLE chemicals ADD COLUMN insp_notes text not null DEFAULT '';");

		} catch (SQLException e) {
			// SQLException here is android.database.SQLException, which is what execSQL throws.
			// Failures are swallowed after logging, and the caller gets no signal.
			Log.e(TAG, "Error executing SQL: ", e);
		}
	}
	
	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 *
	 * @param ctx the Context within which to work
	 */
	public LocationsDbAdapter(Context ctx, String database) {
		mCtx = ctx;
		DATABASE_NAME = database;
	}

	/**
	 * Open the locations database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure
	 *
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
public LocationsDbAdapter open() throws SQLException {
	// Each call makes a new helper for the stored database name and replaces the previous one
	// without closing it. Open the adapter once and pair that with close().
	mDbHelper = new DatabaseHelper(mCtx, DATABASE_NAME);
	// This opens the database for writing, or creates or upgrades it through the helper. It throws
	// if neither is possible, which is the SQLException the method declares.
	mDb = mDbHelper.getWritableDatabase();

	return this;
}

	/**
	 * Closes through the helper. It throws NullPointerException if open() was never called,
	 * because mDbHelper is only set there.
	 */
	public void close() {
		mDbHelper.close();
	}

	/**
	 * Reopens the named database directly from its file path and bypasses the helper. No create or
	 * upgrade step runs here, so the file must already exist.
	 */
	public void resetDbConnection() {
		// Any current connection is closed before mDb is replaced, so the old handle is not left
		// open.
		cleanup();
		
		// The path is built from the data directory, the fixed package folder and DATABASE_NAME.
		// For a name "pool.db" this gives "<data
		// dir>/data/com.blogspot.jalsarix.poolpro/databases/pool.db".
		String path_to_database_file = Environment
		.getDataDirectory()
		+ "/data/com.blogspot.jalsarix.poolpro/databases/" 
		+ DATABASE_NAME;

	// NO_LOCALIZED_COLLATORS skips the locale collator setup. Without the OPEN_READWRITE flag the
	// database opens with the default read-write mode. It throws if the file is missing or cannot
	// be opened.
	mDb = SQLiteDatabase.openDatabase(path_to_database_file,
		null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	}

	/**
	 * Closes only mDb. mDbHelper is left as it is, and this is safe to call when nothing is open.
	 */
	public void cleanup() {
		if (mDb != null && mDb.isOpen())
			mDb.close();
	}
	
	/**
	 * The result is true only when a connection exists and is still open. It never returns null,
	 * despite the boxed Boolean type.
	 */
	public Boolean isopen() {

		if (mDb != null && mDb.isOpen()) {
			return true;
		} else {
		return false;
		}

	}

	// get db version
	public int getVersion() {
		// This reads the schema version stored in the database file, not DATABASE_VERSION. It
		// throws NullPointerException if no connection has been opened.
		return mDb.getVersion();
	}

}
