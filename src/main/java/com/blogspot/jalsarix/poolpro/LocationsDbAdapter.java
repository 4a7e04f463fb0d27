/*
 * Keeps the SQLite file behind location, inspection, supply, technician lookup, file import and
 * settings records. It declares each table's schema and column names, opens and closes one shared
 * connection in mDb, and offers inserts, queries, updates and deletes, chiefly on locations. A
 * caller constructs the adapter with a context and file name, calls open() before the data
 * methods, and calls close() afterwards. The nested DatabaseHelper creates and seeds every table
 * for a new file, and replays the numbered upgrade steps for an older one. Location lists hide the
 * "#DEFAULT" row, and the filter methods bind their values in a fixed order ending with that
 * marker.
 */
package com.blogspot.jalsarix.poolpro;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

// Database adapter: table schemas, column keys, connection handling, the queries and updates on
// each table, and the helper that creates, upgrades and seeds the database.
public class LocationsDbAdapter {

	/**
	 * Primary key column name used by every table below. Android's CursorAdapter needs a column
	 * with exactly this name in any cursor it shows, which each location query supplies by
	 * selecting "_id" first.
	 */
	public static final String KEY_ROWID = "_id";
	/**
	 * Name column of the technicians table. It is read together with KEY_REC_TYPE, because one
	 * table holds several kinds of lookup rows told apart by record_type.
	 */
	public static final String KEY_NAME = "name";

	/**
	 * Column of filesimport that holds the date text passed to createFilesImport and
	 * updateFilesImport. It is stored as given; no format is imposed here.
	 */
	public static final String KEY_ADD_DATE = "add_date";
	/**
	 * filesimport column holding the short file name. fetchAllFilesImport sorts on it, because it
	 * is the second column of that query's projection.
	 */
	public static final String KEY_FILENAME = "filename";
	
	// locations & locationsimport:
	public static final String MY_LOOKUP_KEY = "lookup_key";

	/**
	 * Location name column. The value "#DEFAULT" (DEFAULT_NEW_CUSTOMER) marks a row that the list
	 * queries exclude through a bound "location <> ?" argument.
	 */
	public static final String KEY_LOCATION = "location";
	/**
	 * Contact name text. Rows added to locations by the version 3 upgrade start with ''.
	 */
	public static final String KEY_CONTACT = "contact";
	/**
	 * Account text. fetchThisAccount matches it exactly and case-sensitively through a bound
	 * argument.
	 */
	public static final String KEY_ACCOUNT = "account";
	/**
	 * The constant name is shortened, but the stored column is "technician". Any SQL written by
	 * hand must use the column string, not the constant's name.
	 */
	public static final String KEY_TECH = "technician";
	/**
	 * Numeric route position. updateStop writes it, zeroSelectedStops clears it on checked rows,
	 * and getMaxStop and getMaxStopWithFilter read its largest value. Rows that existed before the
	 * version 18 upgrade start at 0.
	 */
	public static final String KEY_STOP = "stop";

	/**
	 * The address columns are plain text with no format checks. The version 4 upgrade added none
	 * of them, so they come from the earliest schema.
	 */
	public static final String KEY_ADDRESS1 = "address1";
	public static final String KEY_ADDRESS2 = "address2";
	public static final String KEY_CITY = "city";
	public static final String KEY_STATE = "state";
	public static final String KEY_ZIP = "zip";
	/**
	 * The constant's name says home phone, but the column it names is just "phone". Cursor lookups
	 * must use the string value.
	 */
	public static final String KEY_HOME_PHONE = "phone";
	public static final String KEY_CELL_PHONE = "cell";
	/**
	 * Column names here mix camelCase and snake_case. The string value is what SQLite sees, so
	 * spelling and case must match the CREATE statements exactly.
	 */
	public static final String KEY_WORK_PHONE = "workPhone";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_WORK_EMAIL = "workEmail";
	public static final String KEY_CC_EMAIL = "ccEmail";
	/**
	 * Text flags kept beside each email address. Their values are whatever callers pass; rows
	 * upgraded at version 6 start with ''.
	 */
	public static final String KEY_EMAIL_USE = "emailUse";
	public static final String KEY_WORK_EMAIL_USE = "workEmailUse";
	public static final String KEY_CC_EMAIL_USE = "ccEmailUse";

	/**
	 * General notes text. It is written by createLocation and updateLocation only.
	 */
	public static final String KEY_NOTES = "notes";
	/**
	 * Second notes column, added in the version 2 upgrade with default ''. fixDatabase adds it as
	 * well when it is missing.
	 */
	public static final String KEY_NOTES2 = "notes2";
	/**
	 * Technician-facing notes, added in the version 8 upgrade with default ''.
	 */
	public static final String KEY_TECH_NOTES = "tech_notes";
	/**
	 * Sanitizer text for the location. It sits apart from defaultval's sanitizer_type, which the
	 * version 9 upgrade sets to 'C'.
	 */
	public static final String KEY_SANITIZER = "sanitizer";
	/**
	 * Display form of the next inspection date. It is always written together with next_insp_iso
	 * by updateLocationSchedule and updateLocationSchedule2.
	 */
	public static final String KEY_NEXT_INSP = "next_insp";
	/**
	 * Sortable text companion of next_insp. The NextDate queries order by it, and
	 * updateTodaySelected compares it as a string against bounds in the "yyyy-MM-dd HH:mm" form
	 * made by dateToStringISO.
	 */
	public static final String KEY_NEXT_INSP_ISO = "next_insp_iso";
	/**
	 * Display form of the last inspection date. It is written by updateLocationSchedule2 alongside
	 * the ISO form.
	 */
	public static final String KEY_LAST_INSP = "last_insp";
	/**
	 * Sortable companion of last_insp, used by the LastDate queries. Rows from the version 3
	 * upgrade hold '', which sorts before any dated text.
	 */
	public static final String KEY_LAST_INSP_ISO = "last_insp_iso";
	/**
	 * Text column for the email format choice. Its values are set by callers, and upgraded rows
	 * start with ''.
	 */
	public static final String KEY_HTML_EMAIL = "html_email";
	/**
	 * Numeric tab setting. updateLocationSchedule2 only overwrites it when the value passed is
	 * neither 0 nor -1.
	 */
	public static final String KEY_TAB_SETTING = "tab_setting";
	/**
	 * Stored under the column name "inspFrequency". Rows added by the version 2 upgrade read back
	 * -1 until a caller sets it.
	 */
	public static final String KEY_FREQUENCY = "inspFrequency";

	/**
	 * Selection flag. The selected-row queries and zeroSelectedStops test checked = 1, so any
	 * other value counts as unselected.
	 */
	public static final String KEY_CHECKED = "checked";
	
	/**
	 * Pool shape and size values. The numeric ones are stored from floats by createLocation and
	 * updateLocation.
	 */
	public static final String KEY_POOLTYPE = "pooltype";
	public static final String KEY_UNITS = "units";
	public static final String KEY_WIDTH = "width";
	public static final String KEY_LENGTH = "length";
	public static final String KEY_DEPTH1 = "depth1";
	public static final String KEY_DEPTH2 = "depth2";
	/**
	 * Gallons stored as a numeric value from a float. extraGallons is a separate column, and no
	 * method here adds the two together.
	 */
	public static final String KEY_GALLONS = "gallons";
	/**
	 * Added by the version 2 upgrade with default -1, so older rows read -1 until rewritten.
	 */
	public static final String KEY_EXTRA_GALLONS = "extraGallons";
	/**
	 * Holds the int that createLocation and updateLocation receive as basePressure or
	 * base_pressure. The column name and the parameter name differ.
	 */
	public static final String KEY_FILTER_BASE = "filter_base";
	/**
	 * Recommendation text. updateRecommendation rewrites it alone, and chemicals has a column of
	 * the same name.
	 */
	public static final String KEY_CUST_RECOMMENDATION = "cust_rec";
	/**
	 * Zero here is the marker fetchSelectedWithNoGeocode looks for. It is also the default the
	 * version 4 upgrade gave existing rows.
	 */
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";

	/**
	 * Twenty per-location numeric flags follow, one per chemical test. They are written as ints
	 * and were all set to 1 on existing rows by the version 14 upgrade.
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
	/**
	 * checkTP is the last of the twenty flags that the version 14 step adds and then sets to 1.
	 */
	public static final String KEY_CHECKTP = "checkTP";
	
	/**
	 * Location-level readings added in the version 16 upgrade with default -1.
	 * updateLocationSchedule2 leaves them unchanged when passed 0 or -1.
	 */
	public static final String KEY_ORP = "orp";
	public static final String KEY_GPM = "gpm";
	/**
	 * Five more check flags from the version 16 upgrade. Unlike the earlier twenty, they default
	 * to 1 when the column is added.
	 */
	public static final String KEY_CHECK_ORP = "checkORP";
	public static final String KEY_CHECK_GPM = "checkGPM";
	public static final String KEY_CHECK_FP = "checkFP";
	public static final String KEY_CHECK_CHL = "checkCHL";
	public static final String KEY_CHECK_PRH = "checkPRH";
	
	/**
	 * Billing term text. Rows upgraded at version 15 get 'P', and updateAllEmailSelections sets it
	 * on every row at once.
	 */
	public static final String KEY_BILLING_TERM = "billingterm";
	/**
	 * Stored under the column name "rate", from a float, so the stored double carries float
	 * rounding.
	 */
	public static final String KEY_BILLING_RATE = "rate";
	/**
	 * Stored under the column name "includeFlatPrice". Upgraded rows start with 'T'.
	 */
	public static final String KEY_INCLUDE_FIXED_PRICE = "includeFlatPrice";
	// billing options for email
	public static final String KEY_MAINT_INCLUDE_EMAIL = "includeMaint";
	/**
	 * The email include flags are text. The version 15 upgrade defaults each to 'T', except
	 * includeSuppliesCost, which defaults to 'F'.
	 */
	public static final String KEY_MAINT_INCLUDE_PRICE_EMAIL = "includeMaintPrice";
	public static final String KEY_SUPPLIES_INCLUDE_EMAIL = "includeSupplies";
	public static final String KEY_SUPPLIES_INCLUDE_PRICE_EMAIL = "includeSuppliesPrice";
	/**
	 * Only this include flag defaults to 'F' on upgrade. The others default to 'T'.
	 */
	public static final String KEY_SUPPLIES_INCLUDE_COST_EMAIL = "includeSuppliesCost";

	/**
	 * Status text. The version 20 upgrade adds it and then writes 'A' on every existing row.
	 */
	public static final String KEY_STATUS = "status";
	/**
	 * The column is "cust_group", not "group", which is an SQL keyword and would need quoting as a
	 * column name.
	 */
	public static final String KEY_GROUP = "cust_group";
	/**
	 * Type text, added by the version 15 upgrade with default ''.
	 */
	public static final String KEY_TYPE = "type";
	
	/**
	 * Three text columns added by the version 19 upgrade with default ''. They are written by
	 * createLocation and updateLocation.
	 */
	public static final String KEY_VACUUM = "vacuum";
	public static final String KEY_SCREENED_IN = "screened_in";
	public static final String KEY_FILTER_TYPE = "filter_type";

	// filesimport keys:
	public static final String KEY_PHONE_NUMBER = "phonenumber";
	/**
	 * Full path or name text for an import file, stored as given.
	 */
	public static final String KEY_FULL_FILE_NAME = "full_file_name";
	/**
	 * Processing state text. The two-argument updateFilesImport changes only this column.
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
	 * Name of the table DATABASE_CREATE builds. The methods below write "locations" as a literal,
	 * so renaming the table means editing those strings too.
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
	 * Name of the table DATABASE_CREATE10 builds. fetchSettings, createSettings and updateSettings
	 * spell it as a literal.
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
	 * Name of the import table from DATABASE_CREATE8. The file import methods use the same name as
	 * a literal.
	 */
	private static final String DATABASE_TABLE8 = "filesimport";

	// technicians table
	private static final String DATABASE_CREATE9 =
    "create table technicians (_id integer primary key autoincrement, "
    + "record_type text not null, "
    + "name text not null);";

	/**
	 * Name of the lookup table from DATABASE_CREATE9. It holds technicians and the other dropdown
	 * values told apart by record_type.
	 */
	private static final String DATABASE_TABLE9 = "technicians";

	/**
	 * Log tag for fixDatabase. onUpgrade logs under the same text but writes it as a literal.
	 */
	private static final String TAG = "LocationsDbAdapter";
	
	/**
	 * An instance field despite its constant-style name. Each adapter keeps the file name it was
	 * built with, so different adapters can open different files.
	 */
	private String DATABASE_NAME;
	/**
	 * Public copy of the schema version. SQLiteOpenHelper compares the file against the nested
	 * helper's private constant, which is also 23.
	 */
	public static final int DATABASE_VERSION = 23;

	/**
	 * The location text that marks the default row. The queries repeat the literal "#DEFAULT"
	 * rather than reading this field, so both must change together.
	 */
	public static final String DEFAULT_NEW_CUSTOMER = "#DEFAULT";
	
	/**
	 * Context used to build the helper, to resolve the database path in resetDbConnection, and to
	 * reach the package manager.
	 */
	private final Context mCtx;
	/**
	 * The one connection every data method uses. It is null until open() or resetDbConnection()
	 * runs, so data calls before then throw NullPointerException.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Set only by open(). close() calls it, so close() before open() fails.
	 */
	private DatabaseHelper mDbHelper;

	
	/**
	 * Adds, on the already open mDb, the four columns of the version 2 upgrade step. All four
	 * statements share one try, so the first column that already exists raises an error that skips
	 * the rest. The error is logged and not rethrown, and the method reports nothing to its
	 * caller.
	 */
	public void fixDatabase() {

		try {
			mDb.execSQL("ALTER TABLE locations ADD COLUMN extraGallons numeric not null DEFAULT -1;");
			mDb.execSQL("ALTER TABLE locations ADD COLUMN inspFrequency numeric not null DEFAULT -1;");
			mDb.execSQL("ALTER TABLE locations ADD COLUMN notes2 text not null DEFAULT '';");
			mDb.execSQL("ALTER TABLE chemicals ADD COLUMN insp_notes text not null DEFAULT '';");

		} catch (SQLException e) {
			// The exception is swallowed after logging, so the caller cannot tell which of the
			// four columns were added.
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
		// Only stores the context and file name. No file is opened or created until open() or
		// resetDbConnection().
		mCtx = ctx;
		// Copied to the instance field so later calls to open() and resetDbConnection() address
		// this same file.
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
	// A new helper is built on every call and replaces any earlier one held in mDbHelper.
	mDbHelper = new DatabaseHelper(mCtx, DATABASE_NAME);
	// getWritableDatabase creates the file and runs onCreate when it is new, or onUpgrade when its
	// stored version is below 23, before it returns. Any exception there reaches the caller of
	// open().
	mDb = mDbHelper.getWritableDatabase();

	// Returning this lets a caller write new LocationsDbAdapter(ctx, name).open() in one
	// expression.
	return this;
}

	/**
	 * Closes mDb, which resetDbConnection may have opened apart from the helper, then the helper.
	 * It throws NullPointerException if open() was never called, because mDbHelper is only set
	 * there.
	 */
	public void close() {
		cleanup();
		// Closing the helper closes the database it opened. mDb is left non-null but closed, so
		// isopen() reports false afterwards.
		mDbHelper.close();
	}

	/**
	 * Replaces mDb with a handle opened directly from the file, bypassing the helper, so no
	 * onCreate or onUpgrade runs. The flags lack CREATE_IF_NECESSARY, so the file must already
	 * exist. They also lack OPEN_READONLY, so the handle is read-write. mDbHelper is left as it
	 * was.
	 */
	public void resetDbConnection() {
		// The old handle is closed first, so this adapter never holds two of its own connections
		// to the same file.
		cleanup();
		
		// The file the helper opens: the app's own databases folder, whatever the user or device.
		String path_to_database_file = mCtx.getDatabasePath(DATABASE_NAME).getPath();

	// NO_LOCALIZED_COLLATORS skips the locale collator setup. If the open throws, the exception
	// reaches the caller and mDb still refers to the handle cleanup just closed.
	mDb = SQLiteDatabase.openDatabase(path_to_database_file,
		null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	}

	/**
	 * Does nothing when mDb is null or already closed, so repeat calls, and calls before open(),
	 * raise no error.
	 */
	public void cleanup() {
		if (mDb != null && mDb.isOpen())
			mDb.close();
	}
	
	/**
	 * Reports whether mDb exists and is open. The boxed Boolean it returns is never null.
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
		// Reads the version stored in the file. The helper sets it to 23 after onCreate or
		// onUpgrade, while a handle from resetDbConnection reports whatever the file holds. Throws
		// NullPointerException before any open.
		return mDb.getVersion();
	}

	
	/**
	 * Create a new location using the values provided. If the location is
	 * successfully created return the new rowId for that location, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param location
	 *            Name of the pool
	 * @return rowId or -1 if failed
	 */
	public long createLocation(String lookupKey, String location, String contact, String account, String status, String cust_group, String type, String technician,
			String address1, String address2, String city, String state, String zip, 
			String phone, String cell, String workPhone, String email, String workEmail, String ccEmail, String emailUse, String workEmailUse, String ccEmailUse,
			String notes, String sanitizer, String next_insp, String next_insp_iso, String last_insp, String last_insp_iso, String html, String pooltype, 
			String units, float width, float length, float depth1, float depth2, float gallons, float extraGallons, int frequency, 
			String notes2, int checked, double latitude, double longitude, String custRecNotes, String techNotes, int basePressure, int checkFC,
			int checkTC, int checkCC, int checkPH, int checkTA, int checkBR, int checkCH, int checkCA, int checkSA, int checkBO,
			int checkTD, int checkSI, int checkPM, int checkPO, int checkNI, int checkSL, int checkCO, int checkIR, int checkHA, 
			int checkTP, int tab_setting, String billingterm, float rate, String fixed_price, String includeMaint, String includeMaintPrice, String includeSupplies, 
			String includeSuppliesPrice, String includeSuppliesCost, float orp, float gpm, int checkORP, int checkGPM, int checkFP, int checkCHL, 
			int checkPRH, int stop, String screened_in, String vacuum, String filter_type) {
		// Every column of locations is declared not null with no default, so each one is put here.
		// A null String argument makes the insert fail, and SQLiteDatabase.insert then returns -1
		// instead of throwing.
		ContentValues initialValues = new ContentValues();
		initialValues.put("lookup_key", lookupKey);
		initialValues.put("location", location);
		initialValues.put("contact", contact);
		initialValues.put("account", account);
		initialValues.put("status", status);
		initialValues.put("cust_group", cust_group);
		initialValues.put("type", type);
		initialValues.put("technician", technician);
		initialValues.put("address1", address1);
		initialValues.put("address2", address2);
		initialValues.put("city", city);
		initialValues.put("state", state);
		initialValues.put("zip", zip);
		initialValues.put("phone", phone);
		initialValues.put("cell", cell);		
		initialValues.put("workPhone", workPhone);		
		initialValues.put("email", email);
		initialValues.put("workEmail", workEmail);
		initialValues.put("ccEmail", ccEmail);
		initialValues.put("emailUse", emailUse);
		initialValues.put("workEmailUse", workEmailUse);
		initialValues.put("ccEmailUse", ccEmailUse);
		initialValues.put("notes", notes);
		initialValues.put("sanitizer", sanitizer);
		initialValues.put("next_insp", next_insp);
		initialValues.put("next_insp_iso", next_insp_iso);
		initialValues.put("last_insp", last_insp);
		initialValues.put("last_insp_iso", last_insp_iso);
		// The parameter is named html, but the column it fills is html_email.
		initialValues.put("html_email", html);
		initialValues.put("pooltype", pooltype);
		initialValues.put("units", units);
		// Floats are widened to doubles when bound. For example, width 0.1f is stored as
		// 0.10000000149011612, not 0.1.
		initialValues.put("width", width);
		initialValues.put("length", length);
		initialValues.put("depth1", depth1);
		initialValues.put("depth2", depth2);
		initialValues.put("gallons", gallons);
		initialValues.put("extraGallons", extraGallons);
		// The parameter frequency fills the column inspFrequency.
		initialValues.put("inspFrequency", frequency);
		initialValues.put("notes2", notes2);
		// checked takes the int the caller passes. Only the value 1 makes the row show up in the
		// selected-row queries.
		initialValues.put("checked", checked);
		// Latitude and longitude are doubles and keep full double precision. Passing 0 for
		// latitude leaves the row in fetchSelectedWithNoGeocode's results.
		initialValues.put("latitude", latitude);
		initialValues.put("longitude", longitude);
		// custRecNotes goes to cust_rec and techNotes to tech_notes; the parameter names do not
		// match the columns.
		initialValues.put("cust_rec", custRecNotes);
		initialValues.put("tech_notes", techNotes);
		// basePressure is stored in filter_base.
		initialValues.put("filter_base", basePressure);
		initialValues.put("orp", orp);
		initialValues.put("gpm", gpm);
		initialValues.put("checkFC", checkFC);
		initialValues.put("checkTC", checkTC);
		initialValues.put("checkCC", checkCC);
		initialValues.put("checkPH", checkPH);
		initialValues.put("checkTA", checkTA);
		initialValues.put("checkBR", checkBR);
		initialValues.put("checkCH", checkCH);
		initialValues.put("checkCA", checkCA);
		initialValues.put("checkSA", checkSA);
		initialValues.put("checkBO", checkBO);
		initialValues.put("checkTD", checkTD);
		initialValues.put("checkSI", checkSI);
		initialValues.put("checkPM", checkPM);
		initialValues.put("checkPO", checkPO);
		initialValues.put("checkNI", checkNI);
		initialValues.put("checkSL", checkSL);
		initialValues.put("checkCO", checkCO);
		initialValues.put("checkIR", checkIR);
		initialValues.put("checkHA", checkHA);
		initialValues.put("checkTP", checkTP);
		initialValues.put("checkORP", checkORP);
		initialValues.put("checkGPM", checkGPM);
		initialValues.put("checkFP", checkFP);
		initialValues.put("checkCHL", checkCHL);
		initialValues.put("checkPRH", checkPRH);
		initialValues.put("tab_setting", tab_setting);
		initialValues.put("billingterm", billingterm);
		// rate arrives as a float, so 19.99f is stored as the double 19.989999771118164.
		initialValues.put("rate", rate);
		// fixed_price fills the column includeFlatPrice.
		initialValues.put("includeFlatPrice", fixed_price);	
		initialValues.put("includeMaint", includeMaint);
		initialValues.put("includeMaintPrice", includeMaintPrice);
		initialValues.put("includeSupplies", includeSupplies);
		initialValues.put("includeSuppliesPrice", includeSuppliesPrice);
		initialValues.put("includeSuppliesCost", includeSuppliesCost);
		// stop is the route position. New rows usually get a value relative to getMaxStop, but
		// nothing here enforces that.
		initialValues.put("stop", stop);		
		initialValues.put("screened_in", screened_in);
		initialValues.put("vacuum", vacuum);
		initialValues.put("filter_type", filter_type);
	
		// Returns the new _id. Because _id is autoincrement, ids of deleted rows are not handed
		// out again.
		return mDb.insert("locations", null, initialValues);
	}

	/**
	 * Delete the location with the given rowId
	 * 
	 * @param rowId
	 *            id of location to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteLocation(long rowId) {

		// The id is written into the where text as a number; rowId 42 gives "_id=42". Only the
		// locations row goes, and no other table is touched.
		return mDb.delete("locations", "_id=" + rowId, null) > 0;
	}
	/**
	 * Delete all locations
	 * 
	 * @return true if deleted, false otherwise
	 */
	
	public boolean deleteLocations() {
			
			// A null where clause deletes every row, including the "#DEFAULT" row the list queries
			// hide. The result is true when at least one row was removed.
			return mDb.delete("locations", null, null) > 0;
		}

	/**
	 * Return a Cursor over the list of all locations in the database for reading
	 * @param mySort criteria for database query
	 * @return Cursor over all locations
	 */
	public Cursor fetchAllLocations(String mySort) {

		// mySort goes verbatim into ORDER BY, for example "location" or "stop, location". A null
		// mySort leaves the order to SQLite. Every location query lists the same columns in the
		// same order, so a new column must be added to each list before callers can read it.
		return mDb.query("locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, "location <> ?", new String[] { "#DEFAULT" }, null, null, mySort);
	}
	/**
	 * Return a Cursor over the list of all locations in the database for reading
	 * sorted by next insp date
	 * @return Cursor over all locations
	 */
	public Cursor fetchAllLocationsNextDate() {

		// next_insp_iso is text, so rows sort by string comparison. With zero-padded "yyyy-MM-dd
		// HH:mm" text that matches time order, for instance "09:05" before "10:00" on the same
		// day. Rows holding '' come first, and ties fall back to the location name.
		return mDb.query("locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, "location <> ?", new String[] { "#DEFAULT" }, null, null, "next_insp_iso, location");
	}
	/**
	 * Return a Cursor over the list of all locations in the database for reading
	 * sorted by last insp date
	 * @return Cursor over all locations
	 */
	public Cursor fetchAllLocationsLastDate() {

		// Same projection and exclusion as above, ordered by last_insp_iso. Rows that never had an
		// inspection recorded and still hold '' sort ahead of every dated row.
		return mDb.query("locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, "location <> ?", new String[] { "#DEFAULT" }, null, null, "last_insp_iso, location");
	}
	/**
	 * Return a Cursor over the list of all locations in the database for reading with a filter
	 * @param myFilter criteria for database query
	 * @return Cursor over all locations
	 */
	public Cursor fetchlLocationsWithFilter(String myFilter, String group, String type, String technician, String billingterm, String status, 
			Boolean bGroup, Boolean bType, Boolean bTechnician, Boolean bBillingTerm, Boolean bStatus, int filterCount, String mySort) {
		// arg counts the slots filled so far. The fixed order of the if blocks decides which
		// placeholder in myFilter each value fills.
		int arg = 0;
		// filterCount must equal the number of true flags plus one. For example, with only bType
		// and bTechnician true it must be 3, giving {type, technician, "#DEFAULT"}, and myFilter
		// must hold three placeholders in that order, such as "type = ? and technician = ? and
		// location <> ?".
		String[] filterParms = new String[filterCount];
		// The flags are boxed Booleans, so a null flag throws NullPointerException when it is
		// unboxed here.
		if (bGroup) {
			filterParms[arg] = group;
			arg++;
		}
		if (bType) {
			filterParms[arg] = type;
			arg++;
		}
		if (bTechnician) {
			filterParms[arg] = technician;
			arg++;
		}
		if (bBillingTerm) {
			filterParms[arg] = billingterm;
			arg++;
		}
		if (bStatus) {
			filterParms[arg] = status;
			arg++;
		}
		// The marker always takes the slot after the last true flag, so the final placeholder in
		// myFilter is the one that receives "#DEFAULT".
		filterParms[arg] = "#DEFAULT";

		// myFilter becomes the where clause and mySort the ORDER BY, both as raw text, while the
		// filter values are passed as bound arguments.
		return mDb.query("locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, myFilter, filterParms, null, null, mySort);
	}
	
	/**
	 * Return a Cursor over the list of all locations in the database for reading with a filter
	 * sorted by next insp date
	 * @return Cursor over all locations
	 */
	public Cursor fetchlLocationsWithFilterNextDate(String myFilter) {

		// myFilter is used with no arguments, so it may not contain a placeholder. The "#DEFAULT"
		// row comes back unless myFilter excludes it itself.
		return mDb.query("locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, myFilter, null, null, null, "next_insp_iso, location");
	}
	/**
	 * Return a Cursor over the list of all locations in the database for reading with a filter
	 * sorted by last insp date
	 * @return Cursor over all locations
	 */
	public Cursor fetchlLocationsWithFilterLastDate(String myFilter) {

		// Same rule as the NextDate variant: the where text must be complete without arguments.
		// Rows come back by last_insp_iso text, then by location.
		return mDb.query("locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, myFilter, null, null, null, "last_insp_iso, location");
	}
	
	/**
	 * Return a Cursor positioned at the location that matches the given rowId
	 * 
	 * @param rowId
	 *            id of location to retrieve
	 * @return Cursor positioned to matching location, if found
	 * @throws SQLException
	 *             if location could not be found/retrieved
	 */
	public Cursor fetchLocation(long rowId) throws SQLException {

		// query(true, ...) asks for SELECT DISTINCT. Because _id is in the projection, every row
		// is already distinct, so the result is the single row with that id or nothing.
		Cursor mCursor =

		mDb.query(true, "locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, "_id=" + rowId, null, null, null, null, null);
		// The cursor is moved to its first row so callers can read columns at once. When no row
		// has this id, moveToFirst returns false and the cursor is empty; no exception is thrown.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
	
	/**
	 * Return a Cursor positioned at the first checked location, sorted by location
	 * @return Cursor over the checked locations
	 */
	public Cursor fetchSelectedLocations() throws SQLException {
		// 1 is the selected value that updateLocationSelected and the bulk setters write into
		// checked.
		int checked = 1;
		// Returns checked rows only, sorted by location name, with the "#DEFAULT" row excluded by
		// the bound argument.
		Cursor mCursor =

		mDb.query(true, "locations",
				new String[] { "_id", "lookup_key", "location", "contact", "account", "status", "cust_group", "type", "technician", "address1", "address2", "city", "state", "zip", 
			"phone", "cell", "workPhone", "email", "workEmail", "ccEmail", "emailUse", "workEmailUse", "ccEmailUse", "notes", "sanitizer",
			"next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email", "pooltype", "units", "width", "length", "depth1", "depth2", 
			"gallons", "extraGallons", "inspFrequency", "notes2", "checked", "latitude", "longitude", "cust_rec", "tech_notes", "filter_base", 
			"checkFC", "checkTC", "checkCC", "checkPH", "checkTA", "checkBR", "checkCH", "checkCA", "checkSA", "checkBO", "checkTD", "checkSI",
			"checkPM", "checkPO", "checkNI", "checkSL", "checkCO", "checkIR", "checkHA", "checkTP", "tab_setting", "billingterm", "rate",
			"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice", "includeSuppliesCost", "orp", "gpm", "checkORP",
			"checkGPM", "checkFP", "checkCHL", "checkPRH", "stop", "screened_in", "vacuum", "filter_type" }, "checked=" + checked + " and location <> ?", new String[] { "#DEFAULT" }, null, null, "location", null);
		// Positioned on the first checked location. When none is checked the cursor is empty and
		// getCount() is 0.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

    /**
     * Returns checked rows whose latitude is exactly 0, excluding the "#DEFAULT" row. These are
     * rows never given a nonzero latitude by createLocation, updateLocation or
     * updateLocationLatitude. Longitude is not tested, and no ORDER BY is given.
     */
    public Cursor fetchSelectedWithNoGeocode() throws SQLException {

    	// Built into the where text as a number, giving "checked=1 and latitude = 0 and location
    	// <> ?".
    	int vChecked = 1;

        Cursor mCursor = mDb.query(true, "locations", new String[] {"_id",
        		"lookup_key",
                "location", "contact", "account", "status", "cust_group", "type",
                "technician", "address1", "address2",
                "city", "state", "zip", "phone", "cell", "workPhone", "email",
                "workEmail", "ccEmail", "emailUse",
                "workEmailUse", "ccEmailUse", "notes", "sanitizer",
                "next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email",
                "pooltype", "units", "width",
                "length", "depth1", "depth2", "gallons", "extraGallons", "inspFrequency",
                "notes2", "checked", "latitude", "longitude", "cust_rec",
                "tech_notes", "filter_base", 
                "checkFC", "checkTC", "checkCC", "checkPH",
        		"checkTA", "checkBR", "checkCH", "checkCA",
        		"checkSA", "checkBO", "checkTD", "checkSI", "checkPM",
        		"checkPO", "checkNI", "checkSL", "checkCO", "checkIR",
        		"checkHA", "checkTP",
        		"tab_setting", "billingterm", "rate",
        		"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice",
        		"includeSuppliesCost",
        		"orp", "gpm", "checkORP", "checkGPM",
        		"checkFP", "checkCHL", "checkPRH",
        		"stop",
                "screened_in", "vacuum", "filter_type"}, "checked" + "=" + vChecked +
                        " and " + "latitude" + " = 0" +
                        " and " + "location" + " <> ?",
                new String[] {"#DEFAULT"},
                null, null, null, null);

        // Left on the first ungeocoded row, or empty when every checked row already has a
        // latitude.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    /**
     * Column 0 of the cursor is latitude and column 1 is longitude. Both read 0 for a row that was
     * never geocoded.
     */
    public Cursor fetchLatitude(long rowId) throws SQLException {

        Cursor mCursor = mDb.query(true, "locations", new String[] {"latitude",
				"longitude"}, "_id" + "=" + rowId,
                null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Exact, case-sensitive match on the location text through a bound argument. Unlike the list
     * queries, it does not exclude "#DEFAULT", so passing DEFAULT_NEW_CUSTOMER fetches that row.
     * When several rows share a name, the cursor starts on whichever one SQLite returns first.
     */
    public Cursor fetchThisLocation(String location) throws SQLException {

        Cursor mCursor = mDb.query(true, "locations", new String[] {"_id",
        		"lookup_key",
        		"location", "contact", "account", "status", "cust_group", "type",
                "technician", "address1", "address2",
                "city", "state", "zip", "phone", "cell", "workPhone", "email",
                "workEmail", "ccEmail", "emailUse",
                "workEmailUse", "ccEmailUse", "notes", "sanitizer",
                "next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email",
                "pooltype", "units", "width",
                "length", "depth1", "depth2", "gallons", "extraGallons", "inspFrequency",
                "notes2", "checked", "latitude", "longitude", "cust_rec",
                "tech_notes", "filter_base", 
                "checkFC", "checkTC", "checkCC", "checkPH",
        		"checkTA", "checkBR", "checkCH", "checkCA",
        		"checkSA", "checkBO", "checkTD", "checkSI", "checkPM",
        		"checkPO", "checkNI", "checkSL", "checkCO", "checkIR",
        		"checkHA", "checkTP",
        		"tab_setting", "billingterm", "rate",
        		"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice",
        		"includeSuppliesCost",
        		"orp", "gpm", "checkORP", "checkGPM",
        		"checkFP", "checkCHL", "checkPRH",
        		"stop",
                "screened_in", "vacuum", "filter_type"}, "location" + " = ?",
                new String[] {location},
                null, null, null, null);
        // Positioned on the first match. An unknown name gives an empty cursor, not an exception.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Finds rows by exact account text, again without excluding "#DEFAULT". The account column is
     * not declared unique, so several rows can match.
     */
    public Cursor fetchThisAccount(String account) throws SQLException {

        Cursor mCursor = mDb.query(true, "locations", new String[] {"_id",
        		"lookup_key",
                "location", "contact", "account", "status", "cust_group", "type",
                "technician", "address1", "address2",
                "city", "state", "zip", "phone", "cell", "workPhone", "email",
                "workEmail", "ccEmail", "emailUse",
                "workEmailUse", "ccEmailUse", "notes", "sanitizer",
                "next_insp", "next_insp_iso", "last_insp", "last_insp_iso", "html_email",
                "pooltype", "units", "width",
                "length", "depth1", "depth2", "gallons", "extraGallons", "inspFrequency",
                "notes2", "checked", "latitude", "longitude", "cust_rec", 
                "tech_notes", "filter_base", 
                "checkFC", "checkTC", "checkCC", "checkPH",
        		"checkTA", "checkBR", "checkCH", "checkCA",
        		"checkSA", "checkBO", "checkTD", "checkSI", "checkPM",
        		"checkPO", "checkNI", "checkSL", "checkCO", "checkIR",
        		"checkHA", "checkTP",
        		"tab_setting", "billingterm", "rate",
        		"includeFlatPrice", "includeMaint", "includeMaintPrice", "includeSupplies", "includeSuppliesPrice",
        		"includeSuppliesCost",
        		"orp", "gpm", "checkORP", "checkGPM",
        		"checkFP", "checkCHL", "checkPRH",
        		"stop",
                "screened_in", "vacuum", "filter_type"}, "account" + " = ?",
                new String[] {account},
                null, null, null, null);
        // Positioned on the first matching account, with no ordering among several matches.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Overwrites every column of the row, so a caller changing one field must pass the current
     * values of all the others. The result is true only when a row with rowId exists, and a null
     * String makes update throw, because the columns are not null.
     */
    public boolean updateLocation(long rowId, String lookup, String location,
            String contact, String account, String status, String cust_group,
            String type, String technician,
            String address1, String address2, String city, String state,
            String zip,
            String phone, String cell, String workPhone, String email,
            String workEmail, String ccEmail, String emailUse,
            String workEmailUse, String ccEmailUse, String notes,
            String sanitizer,
            String next_insp, String next_insp_iso,
            String last_insp, String last_insp_iso, String html,
            String pooltype, String units, float width, float length,
            float depth1, float depth2, float gallons, float extraGallons,
            int inspFrequency, String notes2, int selected,
            double latitude, double longitude, String cust_rec,
            String tech_notes, int base_pressure, 
            int checkFC, int checkTC, int checkCC, int checkPH,
                int checkTA, int checkBR, int checkCH, int checkCA,
                int checkSA, int checkBO, int checkTD, int checkSI, int checkPM,
                int checkPO, int checkNI, int checkSL, int checkCO, int checkIR,
                int checkHA, int checkTP,
                int tab_setting,
                String billingterm, float rate,
                String fixed_price, String includeMaint, String includeMaintPrice,
                String includeSupplies, String includeSuppliesPrice,
                String includeSuppliesCost,
                float orp, float gpm, int check_orp,
                int check_gpm, int checkFP, int checkCHL, int checkPRH,
                int stop,
            	String screened_in, String vacuum, String filter_type) {

        ContentValues args = new ContentValues();
        args.put("lookup_key", lookup);
        args.put("location", location);
        args.put("contact", contact);
        args.put("account", account);
        args.put("status", status);
        args.put("cust_group", cust_group);
        args.put("type", type);
        args.put("technician", technician);
        args.put("address1", address1);
        args.put("address2", address2);
        args.put("city", city);
        args.put("state", state);
        args.put("zip", zip);
        args.put("phone", phone);
        args.put("cell", cell);
        args.put("workPhone", workPhone);
        args.put("email", email);
        args.put("workEmail", workEmail);
        args.put("ccEmail", ccEmail);
        args.put("emailUse", emailUse);
        args.put("workEmailUse", workEmailUse);
        args.put("ccEmailUse", ccEmailUse);
        args.put("notes", notes);
        args.put("sanitizer", sanitizer);
        args.put("next_insp", next_insp);
        args.put("next_insp_iso", next_insp_iso);
        args.put("last_insp", last_insp);
        args.put("last_insp_iso", last_insp_iso);
        // The parameter html fills html_email.
        args.put("html_email", html);
        args.put("pooltype", pooltype);
        args.put("units", units);
        args.put("width", width);
        args.put("length", length);
        args.put("depth1", depth1);
        args.put("depth2", depth2);
        args.put("gallons", gallons);
        args.put("extraGallons", extraGallons);
        args.put("inspFrequency", inspFrequency);
        args.put("notes2", notes2);
        // The parameter selected is stored in checked.
        args.put("checked", selected);
        args.put("latitude", latitude);
        args.put("longitude", longitude);
        args.put("cust_rec", cust_rec);
        args.put("tech_notes", tech_notes);
        // base_pressure is stored in filter_base.
        args.put("filter_base", base_pressure);
        
        args.put("checkFC", checkFC);
		args.put("checkTC", checkTC);
		args.put("checkCC", checkCC);
		args.put("checkPH", checkPH);
		args.put("checkTA", checkTA);
		args.put("checkBR", checkBR);
		args.put("checkCH", checkCH);
		args.put("checkCA", checkCA);
		args.put("checkSA", checkSA);
		args.put("checkBO", checkBO);
		args.put("checkTD", checkTD);
		args.put("checkSI", checkSI);
		args.put("checkPM", checkPM);
		args.put("checkPO", checkPO);
		args.put("checkNI", checkNI);
		args.put("checkSL", checkSL);
		args.put("checkCO", checkCO);
		args.put("checkIR", checkIR);
		args.put("checkHA", checkHA);
		args.put("checkTP", checkTP);
		
		// check_orp and check_gpm fill checkORP and checkGPM; only the parameter spelling differs.
		args.put("checkORP", check_orp);
		args.put("checkGPM", check_gpm);
		args.put("checkFP", checkFP);
		args.put("checkCHL", checkCHL);
		args.put("checkPRH", checkPRH);

		args.put("tab_setting", tab_setting);
    	args.put("billingterm", billingterm);
    	args.put("rate", rate);

    	args.put("includeFlatPrice", fixed_price);
        args.put("includeMaint", includeMaint);
        args.put("includeMaintPrice", includeMaintPrice);
        args.put("includeSupplies", includeSupplies);
        args.put("includeSuppliesPrice", includeSuppliesPrice);
        args.put("includeSuppliesCost", includeSuppliesCost);
        
        args.put("orp", orp);
        args.put("gpm", gpm);
        args.put("stop", stop);

        
        args.put("screened_in", screened_in);
        args.put("vacuum", vacuum);
        args.put("filter_type", filter_type);

        // Returns false when rowId matches no row, for example after the row was deleted
        // elsewhere.
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;
    }

    /**
     * Touches only next_insp and next_insp_iso. The last inspection fields, tab_setting, orp and
     * gpm stay as stored.
     */
    public boolean updateLocationSchedule(long rowId, String nextInsp, String nextInspISO) {

        ContentValues args = new ContentValues();
        args.put("next_insp", nextInsp);
        args.put("next_insp_iso", nextInspISO);
        // The two values are written together, so the display date and the sortable date stay in
        // step only if the caller passes matching forms.
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    /**
     * A nonzero latitude takes the row out of fetchSelectedWithNoGeocode's results, and writing 0
     * puts it back.
     */
    public boolean updateLocationLatitude(long rowId, double latitude, double longitude) {

        ContentValues args = new ContentValues();
        args.put("latitude", latitude);
        args.put("longitude", longitude);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    /**
     * Writes both inspection dates and their ISO forms on every call. The three readings are
     * written only when a real value is passed.
     */
    public boolean updateLocationSchedule2(long rowId, String nextInsp, String nextInspISO, String lastInsp,
    		String lastInspISO, float tabSetting, float orp, float gpm) {

        ContentValues args = new ContentValues();
        args.put("next_insp", nextInsp);
        args.put("next_insp_iso", nextInspISO);
        args.put("last_insp", lastInsp);
        args.put("last_insp_iso", lastInspISO);
        // 0 and -1 mean "no reading": keep the stored value
        if ((tabSetting != 0) && (tabSetting != -1)) {
        	// tabSetting arrives as a float, so 3.0f is stored as 3.0.
        	args.put("tab_setting", tabSetting);
        }
        // For example, orp 7.2 is stored, while orp 0 or -1 leaves the previous orp in place. The
        // gpm test below works the same way.
        if ((orp != 0) && (orp != -1)) {
        	args.put("orp", orp);
        }
        if ((gpm != 0) && (gpm != -1)) {
        	args.put("gpm", gpm);
        }
        
        // The args always hold the four date fields, so even with all three readings skipped the
        // update still writes something and returns true for an existing row.
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    /**
     * Resets stop to 0 on every row with checked = 1, including "#DEFAULT" if it is checked;
     * unchecked rows keep their stop. Returns false when no row is checked.
     */
    public boolean zeroSelectedStops() {
    	int checked = 1;

		ContentValues args = new ContentValues();
    	args.put("stop", 0);
    	return mDb.update("locations", args, "checked" + "=" + checked, null) > 0;

    }

    /**
     * Sets one row's route position. Nothing here checks that another row already uses the same
     * stop number.
     */
    public boolean updateStop(long rowId, int stop) {

        ContentValues args = new ContentValues();
        args.put("stop", stop);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }

    
    /**
     * myFilter must contain one "?" for each flag that is true, in the order group, type,
     * technician, billingterm, status, followed by a final "?" for the excluded "#DEFAULT"
     * location. If the placeholders and the flags disagree, binding fails or matches the wrong
     * columns. The parameter filterCount is not used here.
     */
    public int getMaxStopWithFilter(String myFilter, String group, String type, String technician,
    		String billingterm, String status, Boolean bGroup, Boolean bType, Boolean bTechnician,
    		Boolean bBillingTerm, Boolean bStatus, int filterCount) {

    	// index counts the values bound so far. Each bindString uses index + 1, because SQLite
    	// statement parameters are numbered from 1.
    	int index = 0;


        // myFilter is spliced in as raw text. MAX over no matching rows yields NULL, which
        // simpleQueryForLong reads as 0, so an empty match returns 0.
        String query = "SELECT MAX(" + "stop" + ") from " + "locations" + " where " + myFilter;
        SQLiteStatement statement = mDb.compileStatement(query);
        if (bGroup) {
        	statement.bindString(index + 1, group);
        	index += 1;
        }
        if (bType) {
        	statement.bindString(index + 1, type);
        	index += 1;
        }
        if (bTechnician) {
        	statement.bindString(index + 1, technician);
        	index += 1;
        }
        if (bBillingTerm) {
        	statement.bindString(index + 1, billingterm);
        	index += 1;
        }
        if (bStatus) {
        	statement.bindString(index + 1, status);
        	index += 1;
        }
        // The marker always follows the last bound filter value. With bGroup and bStatus true it
        // lands at parameter 3.
        statement.bindString(index + 1, "#DEFAULT");
        
        // The aggregate always yields exactly one row, so simpleQueryForLong has a row to read.
        // The long is narrowed to int.
        int maxStop = (int) statement.simpleQueryForLong();
        // Closing the statement releases its compiled SQL. A new one is compiled on each call.
        statement.close();
        return maxStop;

    }

    
    /**
     * Looks at every row, checked or not and "#DEFAULT" included. For stops 1, 2 and 5 the result
     * is 5, and an empty table gives 0.
     */
    public int getMaxStop() {

        String query = "SELECT MAX(" + "stop" + ") from " + "locations";
        SQLiteStatement statement = mDb.compileStatement(query);
        int maxStop = (int) statement.simpleQueryForLong();
        statement.close();
        return maxStop;

    }

    
    /**
     * Sets checked on one row only. Pass 1 to select it and any other value to clear it.
     */
    public boolean updateLocationSelected(long rowId, int checked) {

        ContentValues args = new ContentValues();
        args.put("checked", checked);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }

    /**
     * A null where clause changes every row, including the hidden "#DEFAULT" one, and returns
     * false only on an empty table.
     */
    public boolean updateAllLocationSelected(int checked) {

        ContentValues args = new ContentValues();
        args.put("checked", checked);
        return mDb.update("locations", args, null, null) > 0;

    }

    /**
     * filterCount must equal the number of true flags plus one, for the trailing "#DEFAULT". For example,
     * with bGroup and bStatus true, filterCount must be 3, giving params {group, status, "#DEFAULT"}. A
     * smaller filterCount throws ArrayIndexOutOfBoundsException. A larger filterCount leaves null entries at the end
     * of the array. Placeholder order in myFilter must match the order of the flags below.
     */
    public boolean updateAllLocationSelectedWithFilter(int checked,
    		String myFilter, String group, String type, String technician,
    		String billingterm, String status, Boolean bGroup, Boolean bType, Boolean bTechnician,
    		Boolean bBillingTerm, Boolean bStatus, int filterCount) {

    	int index = 0;
        String[] params = new String[filterCount];
        if (bGroup) {
        	params[index] = group;
        	index += 1;
        }
        if (bType) {
        	params[index] = type;
        	index += 1;
        }
        if (bTechnician) {
        	params[index] = technician;
        	index += 1;
        }
        if (bBillingTerm) {
        	params[index] = billingterm;
        	index += 1;
        }
        if (bStatus) {
        	params[index] = status;
        	index += 1;
        }
        params[index] = "#DEFAULT";

        
        ContentValues args = new ContentValues();
        args.put("checked", checked);
        // Rows that do not match myFilter keep their checked value. The return is true when at
        // least one row matched.
        return mDb.update("locations", args, myFilter, params) > 0;

    }

    
    /**
     * Sets checked on rows whose next_insp_iso falls on today, in the device's time zone, by
     * comparing text bounds built with dateToStringISO. Rows due on other days keep their value;
     * nothing is cleared.
     */
    public boolean updateTodaySelected(int checked) {
        ContentValues args = new ContentValues();
        args.put("checked", checked);
        // Calendar.getInstance uses the default time zone and locale, so "today" is the device's
        // current local date.
        Calendar cal = Calendar.getInstance();
        // HOUR with AM_PM 0 gives midnight. Seconds are not reset, but dateToStringISO keeps only
        // hours and minutes, so the bounds are 00:00 and 23:59 and a visit stored for 00:00 is in.
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        Date todayStartDate = cal.getTime();
        String dateStartISO = dateToStringISO(todayStartDate);
        // With AM_PM set to PM and HOUR to 11, Calendar resolves HOUR_OF_DAY to 23, so together
        // with MINUTE 59 the upper bound is today at 23:59.
        cal.set(Calendar.AM_PM, Calendar.PM);
        cal.set(Calendar.HOUR, 11);
        cal.set(Calendar.MINUTE, 59);
        Date todayEndDate = cal.getTime();
        String dateEndISO = dateToStringISO(todayEndDate);
        // BETWEEN is inclusive at both ends and compares strings here. A next_insp_iso of today at
        // 14:30 lies between today's "00:00" and "23:59" texts, while '' sorts below the lower
        // bound and is never matched.
        return mDb.update("locations", args, "next_insp_iso" + " between '"
        		+ dateStartISO + "' and '" + dateEndISO + "'", null) > 0;

    }
    
    /**
     * Uses the same day bounds as updateTodaySelected and appends myFilter after "and". Because
     * and binds tighter than or, a filter containing or must be parenthesised to apply to today's
     * rows only. myFilter may not contain a placeholder, since no arguments are passed.
     */
    public boolean updateTodaySelectedWithFilter(int checked, String myFilter) {
        ContentValues args = new ContentValues();
        args.put("checked", checked);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.AM_PM, Calendar.AM);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        Date todayStartDate = cal.getTime();
        String dateStartISO = dateToStringISO(todayStartDate);
        cal.set(Calendar.AM_PM, Calendar.PM);
        cal.set(Calendar.HOUR, 11);
        cal.set(Calendar.MINUTE, 59);
        Date todayEndDate = cal.getTime();
        String dateEndISO = dateToStringISO(todayEndDate);
        return mDb.update("locations", args, "next_insp_iso" + " between '"
        		+ dateStartISO + "' and '" + dateEndISO + "' and "
        		+ myFilter, null) > 0;

    }


    /**
     * Replaces cust_rec only. The rest of the row is not touched.
     */
    public boolean updateRecommendation(long rowId, String cust_rec) {

        ContentValues args = new ContentValues();
        args.put("cust_rec", cust_rec);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    
    /**
     * Writes the six email include flags of one row. They are text values such as the 'T' or 'F'
     * the upgrade defaults use.
     */
    public boolean updateEmailSelections(long rowId, String fixed_price, String includeMaint,
    		String includeMaintPrice, String includeSupplies, String includeSuppliesPrice,
    		String includeSuppliesCost) {

        ContentValues args = new ContentValues();
        args.put("includeFlatPrice", fixed_price);
        args.put("includeMaint", includeMaint);
        args.put("includeMaintPrice", includeMaintPrice);
        args.put("includeSupplies", includeSupplies);
        args.put("includeSuppliesPrice", includeSuppliesPrice);
        args.put("includeSuppliesCost", includeSuppliesCost);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    /**
     * With no where clause, every row, including "#DEFAULT", gets the same group, type,
     * technician, billing term, rate and include flags. Per-row differences in those columns are
     * lost.
     */
    public boolean updateAllEmailSelections(String cust_group, String type, String technician, Float rate, 
    		String billingterm, String fixed_price, String includeMaint,
    		String includeMaintPrice, String includeSupplies, String includeSuppliesPrice,
    		String includeSuppliesCost) {

        ContentValues args = new ContentValues();

        args.put("cust_group", cust_group);
        args.put("type", type);
        args.put("technician", technician);
        args.put("billingterm", billingterm);
        // rate is a boxed Float that ContentValues accepts as null. The column is not null, so a
        // null rate, or any null String here, makes update throw SQLiteConstraintException instead
        // of returning false.
        args.put("rate", rate);

    	args.put("includeFlatPrice", fixed_price);
        args.put("includeMaint", includeMaint);
        args.put("includeMaintPrice", includeMaintPrice);
        args.put("includeSupplies", includeSupplies);
        args.put("includeSuppliesPrice", includeSuppliesPrice);
        args.put("includeSuppliesCost", includeSuppliesCost);
        
        // Returns true when the table has at least one row.
        return mDb.update("locations", args, null, null) > 0;

    }
    
	/**
	 * A static nested class, so it cannot reach the adapter's fields. It keeps its own context for
	 * the R.string lookups used in seeding.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * This is the number SQLiteOpenHelper compares with the file's stored version. onCreate
		 * runs only for a new file, so a schema change needs this raised together with a matching
		 * onUpgrade block.
		 */
		private static final int DATABASE_VERSION = 23;
		/**
		 * Seeded item names are read in the device's language at the moment the file is created or
		 * upgraded, and they stay in that language afterwards.
		 */
		private Context myCtx;
		private String DATABASE_NAME;

		DatabaseHelper(Context context, String database) {
			// A null factory gives the default cursor type. The version passed here decides
			// whether onCreate, onUpgrade or neither runs on open.
			super(context, database, null, DATABASE_VERSION);
			myCtx = context;
			DATABASE_NAME = database;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Runs once, for a file without tables, inside a transaction that SQLiteOpenHelper
			// opens. If any statement throws, nothing is kept, the version stays 0, and the next
			// open tries again.
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_CREATE2);
			db.execSQL(DATABASE_CREATE3);
			db.execSQL(DATABASE_CREATE4);
			db.execSQL(DATABASE_CREATE5);
			db.execSQL(DATABASE_CREATE6);
			// The tables share no foreign keys, so the creation order matters only in that the
			// seeding below needs maintmaster and technicians to exist.
			db.execSQL(DATABASE_CREATE8);
			db.execSQL(DATABASE_CREATE9);
			db.execSQL(DATABASE_CREATE10);

			// Seeds the maintenance, note and supply items of maintmaster, and all technicians
			// lookup rows. Must come after the CREATE statements above.
			addDefaultData(db);
			// Adds the eight equipment rows separately, with their own sort numbers starting again
			// at 1.
			addDefaultEquip(db);
		}

		/* onUpgrade
		 * Applies, in order, the schema changes and seed data of every version after oldVersion.
		 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Written at warning level so every upgrade leaves one log line naming both versions.
			Log.w("LocationsDbAdapter", "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
			// The blocks below test oldVersion <= N with no else, so every block from the file's
			// version upward runs in sequence. For oldVersion 20 the blocks for 20, 21 and 22 run;
			// for oldVersion 17 the first to run is the one for 18, since no block tests 17.
			if (newVersion > oldVersion) {
				// Upgrade here
				if(oldVersion <= 1) {
					 // A block wrapped in try stops at its first failing statement, logs it and
					 // lets the upgrade go on. A block without try lets the exception leave
					 // onUpgrade, which discards the whole upgrade transaction and keeps the
					 // stored version.
					 try {
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si1 numeric not null DEFAULT -1;");
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si2 numeric not null DEFAULT 1;");
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si3 numeric not null DEFAULT -3;");
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si4 numeric not null DEFAULT 3;");
						// These updates rewrite every existing defaultval row with fixed numbers,
						// replacing whatever was stored there.
						db.execSQL("update defaultval set bo1 = 30, bo2 = 50, bo3 = 30, bo4 = 70");
						db.execSQL("update defaultval set td1 = 0, td2 = 1500, td3 = 0, td4 = 4000");
						db.execSQL("update defaultval set pm1 = 6, pm2 = 15, pm3 = 30, pm4 = 50");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if(oldVersion <= 2) {
					 try {
						// The same four columns fixDatabase adds. If one already exists, the
						// statements after it in this block are skipped.
						db.execSQL("ALTER TABLE locations ADD COLUMN extraGallons numeric not null DEFAULT -1;");
						db.execSQL("ALTER TABLE locations ADD COLUMN inspFrequency numeric not null DEFAULT -1;");
						db.execSQL("ALTER TABLE locations ADD COLUMN notes2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN insp_notes text not null DEFAULT '';");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if(oldVersion <= 3) {
					 try {
						 // Text columns added with '' and checked with 0, so old rows read as
						 // having no contact, no account, no last inspection and no selection.
						 db.execSQL("ALTER TABLE locations ADD COLUMN contact text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN account text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN last_insp text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN last_insp_iso text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN html_email text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN checked integer not null DEFAULT 0;");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
			    }
				if (oldVersion <= 4) {
					 try {
						 // lookup_key starts as '', and latitude and longitude start at 0, which
						 // marks every old row as not yet geocoded.
						 db.execSQL("ALTER TABLE locations ADD COLUMN lookup_key text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN latitude numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE locations ADD COLUMN longitude umeric not null DEFAULT 0;");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if (oldVersion <= 5) {
					 try {
						//add chemical test columns
						 db.execSQL("ALTER TABLE chemicals ADD COLUMN phosphate numeric not null DEFAULT 0;");
						 // Each new reading column defaults to 0, so chemicals rows recorded
						 // earlier read 0 for these tests.
						 db.execSQL("ALTER TABLE chemicals ADD COLUMN nitrate numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE chemicals ADD COLUMN silver numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE chemicals ADD COLUMN copper numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE chemicals ADD COLUMN iron numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE chemicals ADD COLUMN halogen numeric not null DEFAULT 0;");
						// add defaults
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN po1 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN po2 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN po3 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN po4 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ni1 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ni2 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ni3 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ni4 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN sl1 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN sl2 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN sl3 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN sl4 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN co1 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN co2 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN co3 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN co4 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ir1 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ir2 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ir3 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ir4 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ha1 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ha2 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ha3 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN ha4 numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkFC numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkTC numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCC numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkPH numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkTA numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkBR numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCH numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCA numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkSA numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkBO numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkTD numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkSI numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkPM numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkPO numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkNI numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkSL numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCO numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkIR numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkHA numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE defaultval ADD COLUMN checkTP numeric not null DEFAULT 0;");
						 // The new columns first take 0 from their DEFAULT and are then set on
						 // every existing row; after this, po1 is .1 and po4 is .7 everywhere.
						 db.execSQL("update defaultval set po1 = .1, po2 = .5, po3 = 0, po4 = .7;");
						 db.execSQL("update defaultval set ni1 = 0, ni2 = 10, ni3 = 0, ni4 = 12;");
						 db.execSQL("update defaultval set sl1 = 3, sl2 = 5, sl3 = 0, sl4 = 10;");
						 db.execSQL("update defaultval set co1 = .3, co2 = .4, co3 = .15, co4 = .5;");
						 db.execSQL("update defaultval set ir1 = 0, ir2 = .2, ir3 = 0, ir4 = .5;");
						 db.execSQL("update defaultval set ha1 = 0, ha2 = 1, ha3 = 0, ha4 = 3;");
					     // Enables all twenty test flags on each defaultval row. The columns were
					     // just added with default 0.
					     db.execSQL("update defaultval set checkFC = 1;");
					     db.execSQL("update defaultval set checkTC = 1;");
					     db.execSQL("update defaultval set checkCC = 1;");
					     db.execSQL("update defaultval set checkPH = 1;");
					     db.execSQL("update defaultval set checkTA = 1;");
					     db.execSQL("update defaultval set checkBR = 1;");
					     db.execSQL("update defaultval set checkCH = 1;");
					     db.execSQL("update defaultval set checkCA = 1;");
					     db.execSQL("update defaultval set checkSA = 1;");
					     db.execSQL("update defaultval set checkBO = 1;");
					     db.execSQL("update defaultval set checkTD = 1;");
					     db.execSQL("update defaultval set checkSI = 1;");
					     db.execSQL("update defaultval set checkPM = 1;");
					     db.execSQL("update defaultval set checkPO = 1;");
					     db.execSQL("update defaultval set checkNI = 1;");
					     db.execSQL("update defaultval set checkSL = 1;");
					     db.execSQL("update defaultval set checkCO = 1;");
					     db.execSQL("update defaultval set checkIR = 1;");
					     db.execSQL("update defaultval set checkHA = 1;");
					     // The maint table is created after these updates, so a failure in any
					     // earlier statement of this block also leaves maint uncreated.
					     db.execSQL("update defaultval set checkTP = 1;");
					     //Create maint table
					     db.execSQL("create table maint (_id integer primary key autoincrement, "    +
									    "parent_id numeric not null, " +
									    "item text not null, " +
									    "date_replaced text not null, " +
									    "date_replaced_iso text not null, " +
									    "next_replace text not null, " +
									    "next_replace_iso text not null, " +
									    "reminder_date text not null, " +
									    "reminder_date_iso text not null, " +
									    "reminder numeric not null, " +
									    "reminder_text text not null);");
                    } catch (SQLException e) {
                    	// Logged and skipped. The version 6 block and those after it still run.
                    	Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
                }
				if (oldVersion <= 6) {
					try {
						 // Six contact columns added with default '', matching the text columns of
						 // the fresh schema.
						 db.execSQL("ALTER TABLE locations ADD COLUMN workPhone text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN workEmail text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN ccEmail text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN emailUse text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN workEmailUse text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN ccEmailUse text not null DEFAULT '';");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if(oldVersion <= 7) {
				     try {
							//Add column to chemical table------
							db.execSQL("ALTER TABLE chemicals ADD COLUMN maintlist blob not null default ' ';");
							// The blob columns get a one-space text default, so older chemicals
							// rows hold ' ' rather than an empty value.
							db.execSQL("ALTER TABLE chemicals ADD COLUMN chemicalchoice blob not null default ' ';");
							//Create maintmaster table
							db.execSQL("create table maintmaster (_id integer primary key autoincrement, "
								    + "maint_item text not null, "
								    + "maint_price numeric not null, "
								    + "maint_price_locale text not null, "
								    + "maint_sort numeric not null, "
								    + "indent numeric not null);");
							//Populate maintmaster table
							//Master MaintItems Constant
							 StringBuilder query = new StringBuilder();
							 // All five columns of the table as created above are bound; the
							 // version 9 and 14 blocks add the others with defaults.
							 query.append("insert into maintmaster"
							   		 + " (maint_item, maint_price, maint_price_locale, maint_sort, indent)");
							 // Five placeholders, one per column named above.
							 query.append(" VALUES (?,?,?,?,?)");
							 // Compiled once and rebound for each of the eighteen rows.
							 SQLiteStatement stmt = db.compileStatement(query.toString());
							 // Starts at 0 and is incremented before each insert, so the items get
							 // maint_sort 1 to 18 in the order written.
							 long aSort = 0;
							 aSort++;
							 // The first row is the weeklyMaint string with maint_sort 1. Price
							 // and indent are 0, and the locale is empty.
							 stmt.bindString(1, myCtx.getString(R.string.weeklyMaint));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 // Clearing the bindings before each rebind keeps a value from the
							 // previous row from carrying over if a bind is ever left out.
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.addWater));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.backWash));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.brush));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.checkPool));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.cleanedPool));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.emptyBaskets));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.skimmedPool));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.vaccumedPool));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.acidWash));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.cleanedCartridge));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.cleanedDE));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.cleanedSand));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.maintainChl));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.maintainSalt));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.maintainWater));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.openPool));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
							 stmt.clearBindings();
							 stmt.bindString(1, myCtx.getString(R.string.closePool));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 // Releases the compiled insert. If the create above fails because
							 // maintmaster already exists, control jumps to the catch and none of
							 // these rows are added.
							 stmt.close();
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if(oldVersion <= 8) {
					 try {
						// filter_base is numeric with an empty-string default, so older rows hold
						// '', which Cursor.getInt reads as 0.
						db.execSQL("ALTER TABLE locations ADD COLUMN filter_base numeric not null DEFAULT '';");
						db.execSQL("ALTER TABLE locations ADD COLUMN tech_notes text not null DEFAULT '';");
						db.execSQL("ALTER TABLE locations ADD COLUMN cust_rec text not null DEFAULT '';");
						// The filter pressures and pump hours start at -1 on older chemicals rows.
						// Text fields start at ''.
						db.execSQL("ALTER TABLE chemicals ADD COLUMN filter_before numeric not null DEFAULT -1;");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN filter_after numeric not null DEFAULT -1;");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN pump_hours numeric not null DEFAULT -1;");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN pool_before text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN pool_after text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN weather text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN start_time text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN start_time_iso text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN stop_time text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN stop_time_iso text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN cust_rec text not null DEFAULT '';");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if (oldVersion <= 9) {
					 try {
						//Create maintsupplies table
						db.execSQL("create table maintsupplies (_id integer primary key autoincrement, "
									    + "parent_id numeric not null, "
									    + "location text not null, "
									    + "maint_date text not null, "
									    + "maint_item text not null, "
									    + "maint_type text not null, "
									    + "maint_price numeric not null, "
									    + "maint_price_locale text not null, "
									    + "maint_location text not null, "
									    + "maint_sort numeric not null, "
									    + "indent numeric not null, "
									    + "quantity numeric not null, "
									    + "status text not null);");

						//Sanitizer type default
						db.execSQL("ALTER TABLE defaultval ADD COLUMN sanitizer_type text not null default ' ';");
						// Every existing defaultval row gets sanitizer type 'C', overriding the
						// one-space default just applied.
						db.execSQL("update defaultval set sanitizer_type = 'C';");

						//Add maintenance notesList and notes ListPosition
						//Add maintenance supplies list
						db.execSQL("ALTER TABLE chemicals ADD COLUMN noteslist blob not null default ' ';");
						// noteslistposition and supplies get the same one-space blob default as
						// the version 7 blob columns.
						db.execSQL("ALTER TABLE chemicals ADD COLUMN noteslistposition blob not null default ' ';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN supplies blob not null default ' ';");

						//Populate maintmaster table add field and populate values.
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_type text not null default '';");
						// maint_location, quantity and status are added with defaults. The status
						// column's 'A' default is also written explicitly two lines below.
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_location text not null default '';");
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN quantity numeric not null default 0;");
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN status text not null default 'A';");
						// Runs before the note and supply inserts below, so only the eighteen rows
						// from the version 7 step become type 'M'. The new rows bind 'N' or 'S'
						// themselves.
						db.execSQL("update maintmaster set maint_type = 'M';");
						db.execSQL("update maintmaster set status = 'A';");

						//Add six notes as default constant into maintmaster table
						StringBuilder query = new StringBuilder();
						// Nine columns here, against five in the version 7 insert, because
						// maint_type, maint_location, quantity and status now exist.
						query.append("insert into maintmaster (maint_item, maint_type, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status)");
						query.append(" VALUES (?,?,?,?,?,?,?,?,?)");
						SQLiteStatement stmt = db.compileStatement(query.toString());
						// aSort restarts at 0, so the six notes get maint_sort 1 to 6 and the
						// seventeen supplies 7 to 23.
						long aSort = 0;

						aSort++;
						stmt.clearBindings();
						// The first note row binds note1 with quantity 0 and status 'A'.
						stmt.bindString(1, myCtx.getString(R.string.note1));
						stmt.bindString(2, "N");   //note type
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");  //bottom location
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.note2));
						stmt.bindString(2, "N");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.note3));
						stmt.bindString(2, "N");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.note4));
						stmt.bindString(2, "N");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.note5));
						stmt.bindString(2, "N");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.note6));
						stmt.bindString(2, "N");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();

						//Add seventeen supplies constant into maintmaster table
						aSort++;
						stmt.clearBindings();
						// Supplies continue the same counter, so supplies1 gets maint_sort 7.
						stmt.bindString(1, myCtx.getString(R.string.supplies1));
						stmt.bindString(2, "S");   //supplies type
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");   //bottom location
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies2));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies3));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies4));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies5));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies6));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies7));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies8));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies9));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies10));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies11));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies12));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies13));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies14));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies15));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies16));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.supplies17));
						stmt.bindString(2, "S");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindString(5, "B");
						stmt.bindLong(6, aSort);
						stmt.bindLong(7, (long)0);
						stmt.bindLong(8, (long)0);
						stmt.bindString(9, "A");
						stmt.executeInsert();
						// The statement is closed before the column additions, which use execSQL
						// and need no compiled statement.
						stmt.close();

						//Add text columns for the t1 and t2 values
						db.execSQL("ALTER TABLE chemicals ADD COLUMN free_chlorine_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN comb_chlorine_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN total_chlorine_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN bromine_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN si_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN phbal_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN total_alk_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN calc_hardness_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN cyanuric_acid_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN salt_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN borate_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN tds_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN phmb_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN phosphate_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN nitrate_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN silver_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN copper_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN iron_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN halogen_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN lsi_t1 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN csi_t1 text not null DEFAULT '';");

						// The _t2 set mirrors the _t1 set column for column, also defaulting to
						// ''.
						db.execSQL("ALTER TABLE chemicals ADD COLUMN free_chlorine_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN comb_chlorine_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN total_chlorine_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN bromine_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN si_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN phbal_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN total_alk_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN calc_hardness_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN cyanuric_acid_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN salt_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN borate_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN tds_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN phmb_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN phosphate_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN nitrate_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN silver_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN copper_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN iron_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN halogen_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN lsi_t2 text not null DEFAULT '';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN csi_t2 text not null DEFAULT '';");
			        } catch (SQLException e) {
				       Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
			        }
				}
				if (oldVersion <= 10) {
					 try {
						// Created here and dropped again by the version 11 step, so a file
						// upgraded past 11 ends up without this table.
						db.execSQL("create table locationsimport (_id integer primary key autoincrement, lookup_key text not null, "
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
									        + "html_email text not null, pooltype text not null, "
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
											+ "checkPRH numeric not null);");
					 } catch (SQLException e) {
						 Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					 }
				}
				if (oldVersion <= 11) {
					 // Creates filesimport, adds two maintsupplies columns, then drops
					 // locationsimport. All three share one try, so a failure partway leaves the
					 // later steps undone.
					 try {
						//Build filesimport table
					    db.execSQL("create table filesimport (_id integer primary key autoincrement, "
					   		 + "filename text not null, "
					   		 + "phonenumber text not null, "
					   		 + "add_date text not null, "
					   		 + "full_file_name text not null, "
					    	 + "processed text not null);");

						//Add new fields
						 db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_price_extended numeric not null DEFAULT 0;");
						 // maint_price_extended defaults to 0 and extended to '', so older
						 // maintsupplies rows read as not extended.
						 db.execSQL("ALTER TABLE maintsupplies ADD COLUMN extended text not null DEFAULT '';");

						//Drop locationsimport table
						db.execSQL("drop table locationsimport");
					} catch (SQLException e) {
						// Logged only. The version 12 block repeats these steps individually for
						// files where this one stopped early.
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				// Each step has its own try, so one failure does not block the next. Upgrading
				// from 10, the version 11 block already did all three, so here the create and both
				// ALTERs fail silently and the drop logs a "no such table" error.
				if (oldVersion <= 12) {
					//Repeat the version 11 steps one by one, ignoring those already applied
					try {
						//Build filesimport table
						db.execSQL("create table filesimport (_id integer primary key autoincrement, "
								+ "filename text not null, "
								+ "phonenumber text not null, "
								+ "add_date text not null, "
								+ "full_file_name text not null, "
								+ "processed text not null);");
					} catch (SQLException e) {}

					//Add new fields
					try {
						// The empty catch discards the duplicate-column error that a file which
						// finished the version 11 step gets here.
						db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_price_extended numeric not null DEFAULT 0;");
					} catch (SQLException e) {}
					// Same as above for the extended column.
					try {
						db.execSQL("ALTER TABLE maintsupplies ADD COLUMN extended text not null DEFAULT '';");
					} catch (SQLException e) {}
					//Drop locationsimport table
					try {
						// When the table is already gone, the error reaches the catch below and is
						// logged, and the upgrade continues.
						db.execSQL("drop table locationsimport");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				//---Add new field
				if (oldVersion <= 13) {
				    // This statement has no try. If the column already exists, the exception ends
				    // onUpgrade and the whole upgrade transaction is rolled back.
				    db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_item2 text not null DEFAULT '';");
			    }
				// None of the statements in this block are wrapped in try. Any failure here undoes
				// every block already applied in this run and leaves the stored version unchanged.
				if (oldVersion <= 14) {
					//Add new fields
					db.execSQL("ALTER TABLE locations ADD COLUMN checkFC numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkTC numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkCC numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkPH numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkTA numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkBR numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkCH numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkCA numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkSA numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkBO numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkTD numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkSI numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkPM numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkPO numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkNI numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkSL numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkCO numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkIR numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkHA numeric not null DEFAULT 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkTP numeric not null DEFAULT 0;");
				    // tab_setting is added with 0, the value updateLocationSchedule2 treats as
				    // "keep the stored value".
				    db.execSQL("ALTER TABLE locations ADD COLUMN tab_setting numeric not null DEFAULT 0;");

				    // The flags are added with default 0 and then set to 1 on every existing
				    // location, so old rows start with all twenty tests enabled.
				    db.execSQL("update locations set checkFC = 1;");
				    db.execSQL("update locations set checkTC = 1;");
				    db.execSQL("update locations set checkCC = 1;");
				    db.execSQL("update locations set checkPH = 1;");
				    db.execSQL("update locations set checkTA = 1;");
				    db.execSQL("update locations set checkBR = 1;");
				    db.execSQL("update locations set checkCH = 1;");
				    db.execSQL("update locations set checkCA = 1;");
				    db.execSQL("update locations set checkSA = 1;");
				    db.execSQL("update locations set checkBO = 1;");
				    db.execSQL("update locations set checkTD = 1;");
				    db.execSQL("update locations set checkSI = 1;");
				    db.execSQL("update locations set checkPM = 1;");
				    db.execSQL("update locations set checkPO = 1;");
				    db.execSQL("update locations set checkNI = 1;");
				    db.execSQL("update locations set checkSL = 1;");
				    db.execSQL("update locations set checkCO = 1;");
				    db.execSQL("update locations set checkIR = 1;");
				    db.execSQL("update locations set checkHA = 1;");
				    db.execSQL("update locations set checkTP = 1;");

					//Add time on site
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN time_on_site text not null default '';");
				    // chemicals gets its own time_on_site text and tab_setting, separate from the
				    // locations column of the same name.
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN tab_setting numeric not null default 0;");

				    //Add cost fields to existing tables
				    db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_cost numeric not null default 0;");
				    // The cost columns are added to both maintmaster and maintsupplies with 0, so
				    // older items show no cost until edited.
				    db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_cost_locale numeric not null default 0;");
				    db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_cost numeric not null default 0;");
				    db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_cost_locale numeric not null default 0;");
			    }
				if (oldVersion <= 15) {
					//Add location fields
				    db.execSQL("ALTER TABLE locations ADD COLUMN cust_group text not null default '';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN type text not null default '';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN technician text not null default '';");

				    // Existing locations get billing term 'P' and rate 0. The include flags below
				    // default to 'T', except includeSuppliesCost.
				    db.execSQL("ALTER TABLE locations ADD COLUMN billingterm text not null default 'P';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN rate numeric not null default 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeFlatPrice text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeMaint text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeMaintPrice text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeSupplies text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeSuppliesPrice text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeSuppliesCost text not null default 'F';");

				    db.execSQL("ALTER TABLE chemicals ADD COLUMN invoice text not null default '';");   //Add Invoice number

				    // The technicians table first appears here for upgraded files. A new file gets
				    // it from DATABASE_CREATE9 in onCreate.
				    db.execSQL("create table technicians (_id integer primary key autoincrement, record_type text not null, name text not null);");

				    //Seed technicians lookup values
					StringBuilder query = new StringBuilder();
					query.append("insert into technicians (record_type, name)");
				    query.append(" values (?,?)");

					// Seeds the same eighteen rows, in the same order, that addDefaultData writes
					// into technicians for a new file: two 'G', five 'T', two 'H' and nine 'BT'
					// records.
					SQLiteStatement stmt = db.compileStatement(query.toString());
					//---Global Constants=================
					stmt.clearBindings();
					// The record_type code is bound as parameter 1 and the localized name as
					// parameter 2, matching the column list.
					stmt.bindString(1, "G");
				    stmt.bindString(2, myCtx.getString(R.string.none));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "G");
				    stmt.bindString(2, myCtx.getString(R.string.all));
				    stmt.executeInsert();

					//---Technician Constants
					stmt.clearBindings();
				    stmt.bindString(1, "T");
				    stmt.bindString(2, myCtx.getString(R.string.none));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "T");
				    stmt.bindString(2, myCtx.getString(R.string.all));
				    stmt.executeInsert();
					stmt.clearBindings();
				    stmt.bindString(1, "T");
				    stmt.bindString(2, myCtx.getString(R.string.regularMaint));
				    stmt.executeInsert();
					stmt.clearBindings();
				    stmt.bindString(1, "T");
				    stmt.bindString(2, myCtx.getString(R.string.onDemand));
				    stmt.executeInsert();
					stmt.clearBindings();
				    stmt.bindString(1, "T");
				    stmt.bindString(2, myCtx.getString(R.string.repairOnly));
				    stmt.executeInsert();

					//---"H" Constants
					stmt.clearBindings();
				    stmt.bindString(1, "H");
				    stmt.bindString(2, myCtx.getString(R.string.none));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "H");
				    stmt.bindString(2, myCtx.getString(R.string.all));
				    stmt.executeInsert();

					//---Billing Term Constants
					stmt.clearBindings();
				    // Nine 'BT' rows follow, from none through yearly, each a localized string.
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.none));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.all));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.perVisit));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.weekly));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.biWeekly));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.semiMonthly));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.monthly));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.quarterly));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "BT");
				    stmt.bindString(2, myCtx.getString(R.string.yearly));
				    stmt.executeInsert();
				    // The statement is closed only after the last insert. An exception before this
				    // point leaves the upgrade to be rolled back.
				    stmt.close();
				}
				if (oldVersion <= 16) {
					//Add locations fields
				    db.execSQL("ALTER TABLE locations ADD COLUMN orp numeric not null default -1;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN gpm numeric not null default -1;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkORP numeric not null default 1;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkGPM numeric not null default 1;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkFP numeric not null default 1;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkCHL numeric not null default 1;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN checkPRH numeric not null default 1;");

					//Add Chemical fields
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN orp_reading numeric not null default -1;");
				    // The new chemicals readings default to -1, so older inspection rows read as
				    // having no such reading.
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN gpm_reading numeric not null default -1;");
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN influent numeric not null default -1;");
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN effluent numeric not null default -1;");

					//Add system defaults
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkORP numeric not null default 1;");
				    // defaultval gets the same five flags, each defaulting to 1.
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkGPM numeric not null default 1;");
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkFP numeric not null default 1;");
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCHL numeric not null default 1;");
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkPRH numeric not null default 1;");
				}
				// A file at version 17 starts here, since no block tests 17. The three new columns
				// default to 0, '' and 0.
				if (oldVersion <= 18) {
					//Add locations fields
				    db.execSQL("ALTER TABLE locations ADD COLUMN stop numeric not null default 0;");

					//Add Chemical fields
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN inspection_type text not null default '';");

					//Add system defaults
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCYAFC numeric not null default 0;");
				}
				// The three text columns are added with default ''. Like the blocks since 13, this
				// one has no try, so a failure rolls back the whole upgrade.
				if (oldVersion <= 19) {
					//Add locations fields
				    db.execSQL("ALTER TABLE locations ADD COLUMN screened_in type text not null default '';");
				    // vacuum and filter_type follow the same pattern as screened_in.
				    db.execSQL("ALTER TABLE locations ADD COLUMN vacuum type text not null default '';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN filter_type type text not null default '';");
				}
				// A failure here is printed and the upgrade continues to the version 21 block.
				if (oldVersion <= 20) {  //Status field added to locations table
				    try {
						// Existing rows get status 'A' from the default.
						db.execSQL("ALTER TABLE locations ADD COLUMN status text not null default 'A';");
						// Writes 'A' on every row again, so each location ends with status 'A'.
						db.execSQL("update locations set status = 'A';");
					} catch (SQLException e) {
						// printStackTrace writes to standard error, which Android forwards to
						// logcat under the System.err tag.
						e.printStackTrace();
					}
				}

				// The settings table is created empty. No default row is inserted here or in
				// onCreate, so fetchSettings returns an empty cursor until createSettings runs.
				if (oldVersion <= 21) {  //Settings table added (settings)
					try {
						db.execSQL("create table settings (_id integer primary key autoincrement, "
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
								+ "notePosition text not null);");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

				// Adds the same eight equipment rows that addDefaultEquip writes for a new file:
				// type 'E', location "#MASTER", and maint_sort 1 to 8.
				if (oldVersion <= 22) {  //Equipment added to maintmaster
					try {
						//  Equipment constants
						StringBuilder query = new StringBuilder();
						query.append("insert into maintmaster"
								+ " (maint_item, maint_type, maint_cost, maint_cost_locale, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status)");
						// Eleven placeholders, one per column listed above, bound in that order
						// below.
						query.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");
						SQLiteStatement stmt = db.compileStatement(query.toString());
						// Starts at 0 and is incremented before each insert, giving the equipment
						// rows maint_sort 1 to 8.
						long aSort = 0;

						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.autoCleaner));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						// "#MASTER" in maint_location sets these equipment rows apart from the
						// maintenance, note and supply items, which hold '' or 'B' there.
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.chlorinator));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.flowMeter));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.heater));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.motor));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.pressureGauge));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.pump));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.vacuum));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						stmt.bindString(7, "#MASTER");
						stmt.bindLong(8, aSort);
						stmt.bindLong(9, (long)0);
						stmt.bindLong(10, (long)0);
						stmt.bindString(11, "A");
						stmt.executeInsert();
						// Closed after the eighth row. An exception before this point is printed,
						// and the remaining equipment rows are not added.
						stmt.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// Logged at verbose level once every block has run.
				Log.v("upgrade", "Successful");
			} else {
				// Reached only if newVersion is not above oldVersion. No statement runs and the
				// schema stays as it is.
				Log.w("LocationsDbAdapter", "Don't know how to downgrade. Will not touch database and hope they are compatible.");
			}

		}
		
		/**
		 * Called only from onCreate, with the database being created. The parameter is named mDb
		 * but is this method's argument, not the adapter's field, which a static class cannot
		 * reach.
		 */
		public void addDefaultData(SQLiteDatabase mDb)
		{
			// Next populate default maint types
			SQLiteStatement insertStmt;
			// One counter across three groups: maintenance items get 1 to 18, notes 19 to 24 and
			// supplies 25 to 41, so the whole seeded list has a single increasing order.
			long sort=0;
			StringBuilder strSQL = new StringBuilder();
			
			// The eleven columns are bound by position, so the order of binds 1 to 11 below must
			// follow this column list.
			strSQL.append( "insert into maintmaster (maint_item, maint_type, maint_cost, maint_cost_locale, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status) VALUES (?,?,?,?,?,?,?,?,?,?,?)" );
			
			// Compiled once for all forty-one maintmaster rows, then closed before the technicians
			// insert is compiled.
			insertStmt = mDb.compileStatement( strSQL.toString() );
			
			// The first row needs no clearBindings, because a freshly compiled statement has no
			// bound values.
			sort+=1;
			insertStmt.bindString( 1, myCtx.getString(R.string.weeklyMaint));
			// Type 'M' for the eighteen maintenance items. Notes use 'N' and supplies 'S' further
			// down.
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			// maint_location is '' for every row this method adds, while equipment rows use
			// "#MASTER".
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();

			sort+=1;
			// Each later row clears the previous bindings before rebinding all eleven values.
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.addWater));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.backWash));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.brush));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.checkPool));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.cleanedPool));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.emptyBaskets));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.skimmedPool));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.vaccumedPool));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();
		
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.acidWash));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();
		
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.cleanedCartridge));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.cleanedDE));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.cleanedSand));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.maintainChl));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.maintainSalt));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.maintainWater));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.openPool));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			// closePool is the eighteenth and last maintenance item, with maint_sort 18.
			insertStmt.bindString( 1, myCtx.getString(R.string.closePool));
			insertStmt.bindString( 2, "M" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			// Notes start here, so note1 gets maint_sort 19.
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.note1));
			insertStmt.bindString( 2, "N" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.note2));
			insertStmt.bindString( 2, "N" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.note3));
			insertStmt.bindString( 2, "N" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.note4));
			insertStmt.bindString( 2, "N" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.note5));
			insertStmt.bindString( 2, "N" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			// note6 is the last note, with maint_sort 24.
			insertStmt.bindString( 1, myCtx.getString(R.string.note6));
			insertStmt.bindString( 2, "N" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			// Supplies start here, so supplies1 gets maint_sort 25.
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies1));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies2));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies3));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies4));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies5));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies6));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies7));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies8));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies9));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies10));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies11));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies12));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies13));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			

			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies14));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies15));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies16));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			sort+=1;
			insertStmt.clearBindings();
			// supplies17 is the last row, with maint_sort 41.
			insertStmt.bindString( 1, myCtx.getString(R.string.supplies17));
			insertStmt.bindString( 2, "S" );
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			insertStmt.bindLong( 10, 0 );
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();			
			
			
			//Populate techs table with dropdown constants and types
			strSQL = new StringBuilder();			
			// Two placeholders: record_type first, then name.
			strSQL.append( "insert into technicians (record_type, name) values (?,?)" );
			
			// Compiles a new statement for the two-column insert. The earlier maintmaster
			// statement is closed first, as it is not used after this point.
			insertStmt.close();
			insertStmt = mDb.compileStatement( strSQL.toString() );
			
			insertStmt.clearBindings();
			// The 'G' rows hold the localized none and all strings. These same strings can later
			// serve as the names that fetchAllTechExp excludes.
			insertStmt.bindString( 1, "G" );
			insertStmt.bindString( 2, myCtx.getString(R.string.none ) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "G" );
			insertStmt.bindString( 2, myCtx.getString(R.string.all) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			// Five 'T' rows: none, all, regular maintenance, on demand and repair only, each read
			// from R.string.
			insertStmt.bindString( 1, "T" );
			insertStmt.bindString( 2, myCtx.getString(R.string.none ) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "T" );
			insertStmt.bindString( 2, myCtx.getString(R.string.all) );
			insertStmt.executeInsert();

			insertStmt.clearBindings();
			insertStmt.bindString( 1, "T" );
			insertStmt.bindString( 2, myCtx.getString(R.string.regularMaint) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "T" );
			insertStmt.bindString( 2, myCtx.getString(R.string.onDemand) );
			insertStmt.executeInsert();

			insertStmt.clearBindings();
			insertStmt.bindString( 1, "T" );
			insertStmt.bindString( 2, myCtx.getString(R.string.repairOnly) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			// Two 'H' rows with the localized none and all strings, in the same pattern as 'G'.
			insertStmt.bindString( 1, "H" );
			insertStmt.bindString( 2, myCtx.getString(R.string.none ) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "H" );
			insertStmt.bindString( 2, myCtx.getString(R.string.all) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			// Nine 'BT' rows, from none through yearly, in the same order as the version 15
			// upgrade seeds them.
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.none ) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.all) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.perVisit) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.weekly) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.biWeekly) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.semiMonthly) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.monthly) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.quarterly) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "BT" );
			insertStmt.bindString( 2, myCtx.getString(R.string.yearly) );
			insertStmt.executeInsert();
			// Closes the technicians insert. Every statement this method compiled is now closed.
			insertStmt.close();
		}
 
	 /**
	  * Adds the eight equipment rows to maintmaster for a new file. It has its own sort counter,
	  * so the rows get maint_sort 1 to 8 no matter how many items addDefaultData wrote.
	  */
	 public void addDefaultEquip(SQLiteDatabase db){

		    StringBuilder sb = new StringBuilder();
		    // Increased before each insert, so the auto cleaner row gets 1 and the vacuum row 8.
		    long maint_sort = 0;
		    
		    sb.append("insert into maintmaster (maint_item, maint_type, maint_cost, maint_cost_locale, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status) VALUES ")
		      .append("(?,?,?,?,?,?,?,?,?,?,?)");

		    // One compiled statement is rebound for all eight rows and closed at the end.
		    final SQLiteStatement stmt = db.compileStatement(sb.toString());
		    		    
		    // fill with default item data
		    // Auto Cleaner
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.autoCleaner));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    // "#MASTER" is bound into maint_location for every equipment row.
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();

		    //Chlorinator
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.chlorinator));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();
		    
		    //Flow Meter
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.flowMeter));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();

		    //Heater
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.heater));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();
		    
		    //Motor
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.motor));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();
		    
		    //Pressure Gauge
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.pressureGauge));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();

		    //Pump
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.pump));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();

		    //Vacuum
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    stmt.bindString(1,myCtx.getString(R.string.vacuum));
		    stmt.bindString(2,"E");
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    stmt.executeInsert();
		    // Releases the statement after the eighth insert.
		    stmt.close();
		    
	 }
	}


	/**
	 * Formats a date as "yyyy-MM-dd HH:mm" in the default time zone. The fields are zero-padded
	 * and fixed-width, so comparing two results as text gives the same order as comparing the
	 * times, which the BETWEEN bounds in updateTodaySelected rely on.
	 */
	private String dateToStringISO(Date workDate){
		String myFormat = "yyyy-MM-dd HH:mm";
		// Locale.US keeps ASCII digits whatever the device language. HH is the 24-hour field, so
		// 9:05 in the evening formats as "21:05". A new formatter on each call avoids sharing a
		// SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		return sdf.format(workDate);
	}

	//Returns the package name of the installed Best Route edition, or null if none is installed
	public String checkBestRoute(){
		// Makes no database access. It builds a list of every installed package name, then tests
		// four fixed names in order. The first one found is returned, so with two of them
		// installed the one tested earlier wins.
		List<ApplicationInfo> packages;
		PackageManager pm;
		String installedBestRouteVersion = null;

		pm = mCtx.getPackageManager();
		// GET_META_DATA asks for each app's meta-data bundle, but only packageName is read below.
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		// get a list of installed packages.
		ArrayList<String> pkgName = new ArrayList<String>();
		// Copies the names into a list so each later test is a plain contains check.
		for (ApplicationInfo packageInfo : packages) {
			pkgName.add(packageInfo.packageName);
		}

		// The order of these four tests decides which name is returned when several are present.
		if(pkgName.contains("com.spiralsoftware.bestrouteprobeta"))
			installedBestRouteVersion = "com.spiralsoftware.bestrouteprobeta";
		else if(pkgName.contains("com.spiralsoftware.bestroutepro"))
			installedBestRouteVersion = "com.spiralsoftware.bestroutepro";
		else if(pkgName.contains("com.spiralsoftware.bestrouteadfree"))
			installedBestRouteVersion = "com.spiralsoftware.bestrouteadfree";
		else if(pkgName.contains("com.spiralsoftware.bestroutefree"))
			installedBestRouteVersion = "com.spiralsoftware.bestroutefree";

		// null when none of the four names is installed.
		return installedBestRouteVersion;
	}

	//Checks for installed Trippster app via package name
	public String checkTrippster(){
		// Same scan as checkBestRoute with a single fixed package name. It returns that name when
		// the package is installed and null otherwise.
		List<ApplicationInfo> packages;
		PackageManager pm;
		String installedTrippsterVersion = null;

		pm = mCtx.getPackageManager();
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		// get a list of installed packages.
		ArrayList<String> pkgName = new ArrayList<String>();
		for (ApplicationInfo packageInfo : packages) {
			pkgName.add(packageInfo.packageName);
		}

		// Exact, case-sensitive match on the full package name.
		if(pkgName.contains("com.randroid.trippster"))
			installedTrippsterVersion = "com.randroid.trippster";

		return installedTrippsterVersion;
	}


	/**
	 * Create a new file import record from the values provided.
	 * 
	 * @return rowId or -1 if failed
	 */
	public long createFilesImport(String filename, String phonenumber, String add_date, String full_file_name, String processed) {
		// All five columns are not null, so a null argument makes the insert fail, and insert then
		// returns -1 instead of throwing.
		ContentValues args = new ContentValues();
		args.put("filename", filename);
		args.put("phonenumber", phonenumber);
		args.put("add_date", add_date);
		args.put("full_file_name", full_file_name);
		args.put("processed", processed);

		// Returns the new _id, which is never reused because the key is autoincrement.
		return mDb.insert("filesimport", null, args);
	}

	/**
	 * Update the file import record specified by rowId with the values provided.
	 * 
	 * @param rowId id of record to update
	 * @return true if the record was successfully updated, false otherwise
	 */
	public boolean updateFilesImport(long rowId, String filename, String phonenumber, String add_date, String full_file_name, String processed) {
		// Overwrites all five columns of the row. The result is false when rowId matches nothing.
		ContentValues args = new ContentValues();
		args.put("filename", filename);
		args.put("phonenumber", phonenumber);
		args.put("add_date", add_date);
		args.put("full_file_name", full_file_name);
		args.put("processed", processed);

		// A null argument violates a not-null column and makes update throw rather than return
		// false.
		return mDb.update("filesimport", args, "_id=" + rowId, null) > 0;
	}

	/**
	 * Changes only the processed column, leaving name, phone number and dates as stored.
	 */
	public boolean updateFilesImport(long rowId, String processed) {
		ContentValues args = new ContentValues();
		args.put("processed", processed);

		return mDb.update("filesimport", args, "_id=" + rowId, null) > 0;
	}

	public boolean deleteAllFilesImport() {

		// Deletes every import record. Returns false when the table was already empty.
		return mDb.delete("filesimport", null , null) > 0;

	}


	/**
	 * Return a Cursor over all file import records
	 * 
	 * @return Cursor over all file import records
	 */
	public Cursor fetchAllFilesImport() {

		// "2 desc" orders by the second column of the projection, filename, in descending text
		// order, so "b" comes before "a". Reordering the projection would change the sort.
		return mDb.query("filesimport", new String[] {"_id", "filename", "phonenumber", "add_date", "full_file_name", "processed"}, null, null, null, null, "2 desc", null);
	}

	/**
	 * Return a Cursor positioned at the file import record that matches the given rowId
	 * 
	 * @param rowId id of record to retrieve
	 * @return Cursor positioned to matching record, if found
	 */
	public Cursor fetchFilesImport(long rowId) throws SQLException {

		// A DISTINCT query on _id, so at most one row comes back.
		Cursor mCursor =

				mDb.query(true, "filesimport", new String[] {"_id", "filename", "phonenumber", "add_date", "full_file_name", "processed"}, "_id=" + rowId, null,
						null, null, null, null);
		// Positioned on the record if found. Otherwise the cursor is empty and no exception is
		// thrown.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Inserts one lookup row. Nothing stops a duplicate name within a record type, and insert
	 * returns -1 when either value is null.
	 */
	public long createTech(String recType, String name) {
		ContentValues args = new ContentValues();
		args.put("record_type", recType);
		args.put("name", name);

		return mDb.insert("technicians", null, args);
	}

	/**
	 * Update the name of the technician record specified by rowId
	 * 
	 * @param rowId id of record to update
	 * @param name new name
	 * @return true if the record was successfully updated, false otherwise
	 */
	public boolean updateTech(long rowId, String name) {
		// Renames one row and leaves its record_type as it was.
		ContentValues args = new ContentValues();
		args.put("name", name);

		return mDb.update("technicians", args, "_id=" + rowId, null) > 0;
	}


	/**
	 * Return a Cursor over all technician records of the given type, ordered by name
	 * 
	 * @return Cursor over matching records
	 */
	public Cursor fetchAllTech(String recType) {
		// Binds the record type and sorts by name with SQLite's default binary collation, so
		// uppercase names come before lowercase ones: "Zed" before "adam".
		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "record_type = ?", new String[]{recType},
				null, null, "name", null);
	}

	public Cursor fetchAllTechExp(String allTechExp, String recType) {

		// Leaves out rows whose name equals allTechExp exactly. For example, passing the same
		// localized string the seeding wrote from R.string.all drops that seeded row from the
		// list.
		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "name <> ? and record_type = ?", new String[]{allTechExp, recType}, null, null,
				"name",null);
	}

	public Cursor fetchAllTechExp2(String allTechExp, String allTechExp2, String recType) {

		// Same as fetchAllTechExp with two excluded names, for example both seeded none and all
		// rows of a type.
		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "name <> ? and name <> ? and record_type = ?", new String[]{allTechExp, allTechExp2, recType}, null, null,
				"name",null);

	}

	public Cursor fetchTech(long rowId) {

		// DISTINCT query on one _id, returning at most one row.
		Cursor mCursor =

				mDb.query(true, "technicians", new String[] {"_id", "record_type", "name"}, "_id=" + rowId, null,
						null, null, null, null);
		// Positioned on the row if it exists. Otherwise the cursor is empty and getCount() is 0.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor fetchTechByName(String type, String name) {

		// Unlike fetchTech, this cursor is not moved, so callers must call moveToFirst before
		// reading. A type and name pair with no row gives an empty cursor.
		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "record_type = ? and name = ? ", new String[]{type, name}, null, null, null, null);
	}


	/**
	 * Delete the technician record with the given rowId
	 * 
	 * @param rowId id of record to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteTech(long rowId) {

		// Removes one lookup row by id. Seeded rows can be removed the same way.
		return mDb.delete("technicians", "_id=" + rowId, null) > 0;
	}

	public boolean deleteAllTech(String recType) {

		// Deletes every row of one record type, the seeded none and all rows included.
		return mDb.delete("technicians", "record_type = ?" , new String[]{recType}) > 0;

	}

	public long createSettings(String companyInfo, String companyContact, String companyPhone, String companyCell, String companyEmail, 
							   String companyWebsite, String companyClosing, String companyNote, String defaultCCEmail, String defaultBCCEmail,
							   String unitsPref, String chemLowPref, String chemHighPref, String defaultSubject, String alternateSubject, String repairSubject,
							   String subjectPrefix, String subjectSuffix, String greeting, String contactPreference, String notePosition) {
		// Each call adds a new row, because the table has no uniqueness rule. Callers that want
		// one settings row must use updateSettings once it exists.
		ContentValues args = new ContentValues();
		args.put("companyInfo", companyInfo);
		args.put("companyContact", companyContact);
		args.put("companyPhone", companyPhone);
		args.put("companyCell", companyCell);
		args.put("companyEmail", companyEmail);
		args.put("companyWebsite", companyWebsite);
		args.put("companyClosing", companyClosing);
		args.put("companyNote", companyNote);
		args.put("defaultCCEmail", defaultCCEmail);
		args.put("defaultBCCEmail", defaultBCCEmail);
		args.put("unitsPref", unitsPref);
		args.put("chemLowPref", chemLowPref);
		args.put("chemHighPref", chemHighPref);
		args.put("defaultSubject", defaultSubject);
		args.put("alternateSubject", alternateSubject);
		args.put("repairSubject", repairSubject);
		args.put("subjectPrefix", subjectPrefix);
		args.put("subjectSuffix", subjectSuffix);
		args.put("greeting", greeting);
		args.put("contactPreference", contactPreference);
		args.put("notePosition", notePosition);
		// Returns the new _id, or -1 when a null argument breaks a not-null column.
		return mDb.insert("settings", null, args);
	}

	public boolean updateSettings(long rowId, String companyInfo, String companyContact, String companyPhone, String companyCell, String companyEmail,
								  String companyWebsite, String companyClosing, String companyNote, String defaultCCEmail, String defaultBCCEmail,
								  String unitsPref, String chemLowPref, String chemHighPref, String defaultSubject, String alternateSubject, String repairSubject,
								  String subjectPrefix, String subjectSuffix, String greeting, String contactPreference, String notePosition){
		// Overwrites all twenty-one columns of the row with the given values.
		ContentValues args = new ContentValues();
		args.put("companyInfo", companyInfo);
		args.put("companyContact", companyContact);
		args.put("companyPhone", companyPhone);
		args.put("companyCell", companyCell);
		args.put("companyEmail", companyEmail);
		args.put("companyWebsite", companyWebsite);
		args.put("companyClosing", companyClosing);
		args.put("companyNote", companyNote);
		args.put("defaultCCEmail", defaultCCEmail);
		args.put("defaultBCCEmail", defaultBCCEmail);
		args.put("unitsPref", unitsPref);
		args.put("chemLowPref", chemLowPref);
		args.put("chemHighPref", chemHighPref);
		args.put("defaultSubject", defaultSubject);
		args.put("alternateSubject", alternateSubject);
		args.put("repairSubject", repairSubject);
		args.put("subjectPrefix", subjectPrefix);
		args.put("subjectSuffix", subjectSuffix);
		args.put("greeting", greeting);
		args.put("contactPreference", contactPreference);
		args.put("notePosition", notePosition);

		// False when no row has rowId, for example before createSettings has ever run.
		return mDb.update("settings", args, "_id=" + rowId, null) > 0;
	}


	public Cursor fetchSettings() {
		// No where clause and no ORDER BY. When several rows exist, which one comes first is left
		// to SQLite.
		Cursor mCursor =

				mDb.query("settings", new String[] {"_id", "companyInfo", "companyContact", "companyPhone", "companyCell", "companyEmail",
						"companyWebsite", "companyClosing", "companyNote", "defaultCCEmail", "defaultBCCEmail",
						"unitsPref", "chemLowPref", "chemHighPref", "defaultSubject", "alternateSubject", "repairSubject",
						"subjectPrefix", "subjectSuffix", "greeting", "contactPreference", "notePosition"}, null, null,
						null, null, null, null);
		// Positioned on the first row. On a freshly created or upgraded file the table is empty,
		// so moveToFirst returns false.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}
}
