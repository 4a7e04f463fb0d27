/*
 * Stores and reads a pool service program's records in SQLite, mainly across five tables:
 * per-visit chemical readings with their targets and serialized lists, maintenance reminders, a
 * master catalog of maintenance and supply items, per-visit supply line items, and per-sanitizer
 * default ranges with on/off check flags. A caller builds the adapter with a database file name
 * and then calls open(), which creates a DatabaseHelper and keeps the writable handle in mDb.
 * Every query and write goes through that one field, so open() or resetDbConnection() has to run
 * first, and cleanup() or close() ends its use. Writes map arguments onto the KEY_ column names
 * through ContentValues, and reads return Cursors, with the single-row lookups moved to their
 * first row. No table is created or altered here, so the schema must already exist in the file,
 * and deleting a catalog row or type only sets its status to "D" while other deletes remove rows
 * outright.
 */
package com.blogspot.jalsarix.poolpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Database access helper for the chemicals, maint, maintmaster, maintsupplies
 * and defaultval tables. Defines the basic CRUD operations and returns Cursors
 * over the stored rows.
 */
public class ChemicalsDbAdapter {

    /**
     * Primary-key column. Every single-row fetch, update and delete builds its WHERE clause as
     * "_id=" followed by the row id.
     */
    public static final String KEY_ROWID = "_id";
    /**
     * Links chemicals, maint and maintsupplies rows to an owning record, and fetches and bulk
     * deletes filter on it. The chemicals and maint update methods never write it, so those rows
     * keep the parent they were created with.
     */
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_LOCATION = "location";
    /**
     * Display form of the visit date, stored beside the ISO form below. No filter or sort in this
     * class uses it.
     */
    public static final String KEY_DATE_ADD = "date_add";
    /**
     * The sortable date column. Fetches order by it descending, fetchChemicalsByDate matches it
     * exactly and deleteOlderThan compares it with "<", all as text. Stored values and arguments
     * must therefore share one fixed-width ISO layout for text order to equal date order.
     */
    public static final String KEY_DATE_ADD_ISO = "date_add_iso";
    public static final String KEY_FREE_CHLORINE = "free_chlorine";
    public static final String KEY_COMB_CHLORINE = "comb_chlorine";
    public static final String KEY_TOTAL_CHLORINE = "total_chlorine";
    public static final String KEY_BROMINE = "bromine";
    public static final String KEY_TEMP = "temp";
    public static final String KEY_SI = "si";
    /**
     * Used only by the defaultval code, as the second of the four si values beside KEY_SI1,
     * KEY_SI3 and KEY_SI4 declared further down, so renaming it changes that group.
     */
    public static final String KEY_SI2 = "si2";
    public static final String KEY_PHBAL = "phbal";
    public static final String KEY_TOTAL_ALK = "total_alk";
    public static final String KEY_CALC_HARDNESS = "calc_hardness";
    public static final String KEY_CYANURIC_ACID = "cyanuric_acid";
    public static final String KEY_SALT = "salt";
    public static final String KEY_BORATE = "borate";
    /**
     * Text column stored beside the numeric temp column. This class writes the two side by side
     * and never converts between them.
     */
    public static final String KEY_TEMP_TYPE = "temp_type";
    /**
     * The _t1 and _t2 columns are always written from String arguments, unlike the float reading
     * columns they shadow, so they hold whatever text the caller passes, null included.
     */
    public static final String KEY_FREE_CHLORINE_T1 = "free_chlorine_t1";
    public static final String KEY_COMB_CHLORINE_T1 = "comb_chlorine_t1";
    public static final String KEY_TOTAL_CHLORINE_T1 = "total_chlorine_t1";
    public static final String KEY_BROMINE_T1 = "bromine_t1";
    public static final String KEY_SI_T1 = "si_t1";
    public static final String KEY_LSI_T1 = "lsi_t1";
    public static final String KEY_CSI_T1 = "csi_t1";
    public static final String KEY_PHBAL_T1 = "phbal_t1";
    public static final String KEY_TOTAL_ALK_T1 = "total_alk_t1";
    public static final String KEY_CALC_HARDNESS_T1 = "calc_hardness_t1";
    public static final String KEY_CYANURIC_ACID_T1 = "cyanuric_acid_t1";
    public static final String KEY_SALT_T1 = "salt_t1";
    public static final String KEY_BORATE_T1 = "borate_t1";
    public static final String KEY_FREE_CHLORINE_T2 = "free_chlorine_t2";
    public static final String KEY_COMB_CHLORINE_T2 = "comb_chlorine_t2";
    public static final String KEY_TOTAL_CHLORINE_T2 = "total_chlorine_t2";
    public static final String KEY_BROMINE_T2 = "bromine_t2";
    public static final String KEY_SI_T2 = "si_t2";
    public static final String KEY_LSI_T2 = "lsi_t2";
    public static final String KEY_CSI_T2 = "csi_t2";
    public static final String KEY_PHBAL_T2 = "phbal_t2";
    public static final String KEY_TOTAL_ALK_T2 = "total_alk_t2";
    public static final String KEY_CALC_HARDNESS_T2 = "calc_hardness_t2";
    public static final String KEY_CYANURIC_ACID_T2 = "cyanuric_acid_t2";
    public static final String KEY_SALT_T2 = "salt_t2";
    public static final String KEY_BORATE_T2 = "borate_t2";
    /**
     * These five columns receive byte[] arguments and are stored as blobs. This class neither
     * builds nor parses their bytes.
     */
    public static final String KEY_MAINT_LIST = "maintlist";
    public static final String KEY_SUPPLIES_LIST = "supplies";
    public static final String KEY_NOTES_LIST = "noteslist";
    public static final String KEY_CHEMICAL_CHOICE = "chemicalchoice";
    public static final String KEY_NOTES_LIST_POSITION = "noteslistposition";
    public static final String KEY_INSP_NOTES = "insp_notes";
    public static final String KEY_CUST_REC = "cust_rec";
    public static final String KEY_FILTER_BEFORE = "filter_before";
    public static final String KEY_FILTER_AFTER = "filter_after";
    public static final String KEY_PUMP_HOURS = "pump_hours";
    public static final String KEY_PHOSPHATE = "phosphate";
    public static final String KEY_PHOSPHATE_T1 = "phosphate_t1";
    public static final String KEY_PHOSPHATE_T2 = "phosphate_t2";
    public static final String KEY_PHMB = "phmb";
    public static final String KEY_PHMB_T1 = "phmb_t1";
    public static final String KEY_PHMB_T2 = "phmb_t2";
    public static final String KEY_TDS = "tds";
    public static final String KEY_TDS_T1 = "tds_t1";
    public static final String KEY_TDS_T2 = "tds_t2";
    public static final String KEY_NITRATE = "nitrate";
    public static final String KEY_NITRATE_T1 = "nitrate_t1";
    public static final String KEY_NITRATE_T2 = "nitrate_t2";
    public static final String KEY_SILVER = "silver";
    public static final String KEY_SILVER_T1 = "silver_t1";
    public static final String KEY_SILVER_T2 = "silver_t2";
    public static final String KEY_COPPER = "copper";
    public static final String KEY_COPPER_T1 = "copper_t1";
    public static final String KEY_COPPER_T2 = "copper_t2";
    public static final String KEY_IRON = "iron";
    public static final String KEY_IRON_T1 = "iron_t1";
    public static final String KEY_IRON_T2 = "iron_t2";
    public static final String KEY_HALOGEN = "halogen";
    public static final String KEY_HALOGEN_T1 = "halogen_t1";
    public static final String KEY_HALOGEN_T2 = "halogen_t2";
    public static final String KEY_POOL_COND_BEFORE = "pool_before";
    public static final String KEY_POOL_COND_AFTER = "pool_after";
    public static final String KEY_WEATHER = "weather";
    /**
     * Start and stop times each have a display column and an _ISO column, like the dates.
     * updateSelections rewrites the stop pair together with time_on_site.
     */
    public static final String KEY_START = "start_time";
    public static final String KEY_START_ISO = "start_time_iso";
    public static final String KEY_STOP = "stop_time";
    public static final String KEY_STOP_ISO = "stop_time_iso";
    public static final String KEY_ONSITE = "time_on_site";
    public static final String KEY_TAB_SETTING = "tab_setting";
    /**
     * Groups maintmaster and maintsupplies rows. The catalog queries and the type-wide soft delete
     * select on it through a bound parameter.
     */
    public static final String KEY_MAINT_TYPE = "maint_type";
    /**
     * The columns from item through reminder_text belong to the maint table and are used only by
     * the maint create, update and fetch methods.
     */
    public static final String KEY_ITEM = "item";
    public static final String KEY_DATE_REPLACED = "date_replaced";
    public static final String KEY_DATE_REPLACED_ISO = "date_replaced_iso";
    public static final String KEY_NEXT_DATE = "next_replace";
    public static final String KEY_NEXT_DATE_ISO = "next_replace_iso";
    public static final String KEY_REMINDER_DATE = "reminder_date";
    public static final String KEY_REMINDER_DATE_ISO = "reminder_date_iso";
    /**
     * An int flag. fetchAlarmPending returns rows where it equals 1, and updateReminderFlag
     * changes it on its own.
     */
    public static final String KEY_REMINDER = "reminder";
    public static final String KEY_REMINDER_TEXT = "reminder_text";
    public static final String KEY_QUANTITY = "quantity";
    /**
     * In maintmaster, "D" marks a soft-deleted row. The status-filtered catalog fetches leave such
     * rows out only because the caller asks for some other status.
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_MAINT_ITEM = "maint_item";
    public static final String KEY_MAINT_ITEM2 = "maint_item2";
    /**
     * Each money amount has a numeric column and a text "_locale" column. Both are written from
     * separate arguments, and nothing here derives one from the other.
     */
    public static final String KEY_COST_LOCALE = "maint_cost_locale";
    public static final String KEY_COST = "maint_cost";
    public static final String KEY_MAINT_PRICE_LOCALE = "maint_price_locale";
    public static final String KEY_MAINT_PRICE = "maint_price";
    /**
     * Written exactly as passed by createMaintSupplies and updateMaintSupplies. No product of
     * price and quantity is computed in this class.
     */
    public static final String KEY_MAINT_PRICE_EXTENDED = "maint_price_extended";
    public static final String KEY_MAINT_LOCATION = "maint_location";
    public static final String KEY_MAINT_SORT = "maint_sort";
    public static final String KEY_MAINT_INDENT = "indent";
    public static final String KEY_MAINT_DATE = "maint_date";
    public static final String KEY_EXTENDED = "extended";
    public static final String KEY_SANITIZER_TYPE = "sanitizer_type";
    public static final String KEY_INVOICE = "invoice";
    /**
     * Each measurement in defaultval has four numbered columns ending in 1 to 4. createDefaultVal
     * seeds them, and the other default methods rewrite them as a block of four.
     */
    public static final String KEY_BO1 = "bo1";
    public static final String KEY_BO2 = "bo2";
    public static final String KEY_BO3 = "bo3";
    public static final String KEY_BO4 = "bo4";
    public static final String KEY_BR1 = "br1";
    public static final String KEY_BR2 = "br2";
    public static final String KEY_BR3 = "br3";
    public static final String KEY_BR4 = "br4";
    public static final String KEY_CA1 = "ca1";
    public static final String KEY_CA2 = "ca2";
    public static final String KEY_CA3 = "ca3";
    public static final String KEY_CA4 = "ca4";
    public static final String KEY_CC1 = "cc1";
    public static final String KEY_CC2 = "cc2";
    public static final String KEY_CC3 = "cc3";
    public static final String KEY_CC4 = "cc4";
    public static final String KEY_CH1 = "ch1";
    public static final String KEY_CH2 = "ch2";
    public static final String KEY_CH3 = "ch3";
    public static final String KEY_CH4 = "ch4";
    public static final String KEY_CO1 = "co1";
    public static final String KEY_CO2 = "co2";
    public static final String KEY_CO3 = "co3";
    public static final String KEY_CO4 = "co4";
    public static final String KEY_FC1 = "fc1";
    public static final String KEY_FC2 = "fc2";
    public static final String KEY_FC3 = "fc3";
    public static final String KEY_FC4 = "fc4";
    public static final String KEY_HA1 = "ha1";
    public static final String KEY_HA2 = "ha2";
    public static final String KEY_HA3 = "ha3";
    public static final String KEY_HA4 = "ha4";
    public static final String KEY_IR1 = "ir1";
    public static final String KEY_IR2 = "ir2";
    public static final String KEY_IR3 = "ir3";
    public static final String KEY_IR4 = "ir4";
    public static final String KEY_NI1 = "ni1";
    public static final String KEY_NI2 = "ni2";
    public static final String KEY_NI3 = "ni3";
    public static final String KEY_NI4 = "ni4";
    public static final String KEY_PH1 = "ph1";
    public static final String KEY_PH2 = "ph2";
    public static final String KEY_PH3 = "ph3";
    public static final String KEY_PH4 = "ph4";
    public static final String KEY_PM1 = "pm1";
    public static final String KEY_PM2 = "pm2";
    public static final String KEY_PM3 = "pm3";
    public static final String KEY_PM4 = "pm4";
    public static final String KEY_PO1 = "po1";
    public static final String KEY_PO2 = "po2";
    public static final String KEY_PO3 = "po3";
    public static final String KEY_PO4 = "po4";
    public static final String KEY_SA1 = "sa1";
    public static final String KEY_SA2 = "sa2";
    public static final String KEY_SA3 = "sa3";
    public static final String KEY_SA4 = "sa4";
    public static final String KEY_SI1 = "si1";
    public static final String KEY_SI3 = "si3";
    public static final String KEY_SI4 = "si4";
    public static final String KEY_SL1 = "sl1";
    public static final String KEY_SL2 = "sl2";
    public static final String KEY_SL3 = "sl3";
    public static final String KEY_SL4 = "sl4";
    public static final String KEY_TA1 = "ta1";
    public static final String KEY_TA2 = "ta2";
    public static final String KEY_TA3 = "ta3";
    public static final String KEY_TA4 = "ta4";
    public static final String KEY_TC1 = "tc1";
    public static final String KEY_TC2 = "tc2";
    public static final String KEY_TC3 = "tc3";
    public static final String KEY_TC4 = "tc4";
    public static final String KEY_TD1 = "td1";
    public static final String KEY_TD2 = "td2";
    public static final String KEY_TD3 = "td3";
    public static final String KEY_TD4 = "td4";
    /**
     * An int rather than a column name, despite the KEY_ prefix it shares with the column
     * constants.
     */
    public static final int KEY_MAINT_ARRAY_IDX = 2000;
    /**
     * The check flags are stored as ints in defaultval. createDefaultVal seeds each one with 1,
     * and the add and update default methods take them as int arguments.
     */
    public static final String KEY_CHECK_PRH = "checkPRH";
    public static final String KEY_CHECK_CHL = "checkCHL";
    public static final String KEY_CHECK_FP = "checkFP";
    public static final String KEY_CHECK_GPM = "checkGPM";
    public static final String KEY_CHECK_ORP = "checkORP";
    public static final String KEY_CHECKTP = "checkTP";
    public static final String KEY_CHECKHA = "checkHA";
    public static final String KEY_CHECKIR = "checkIR";
    public static final String KEY_CHECKCO = "checkCO";
    public static final String KEY_CHECKSL = "checkSL";
    public static final String KEY_CHECKNI = "checkNI";
    public static final String KEY_CHECKPO = "checkPO";
    public static final String KEY_CHECKPM = "checkPM";
    public static final String KEY_CHECKSI = "checkSI";
    public static final String KEY_CHECKTD = "checkTD";
    public static final String KEY_CHECKBO = "checkBO";
    public static final String KEY_CHECKSA = "checkSA";
    public static final String KEY_CHECKCA = "checkCA";
    public static final String KEY_CHECKCH = "checkCH";
    public static final String KEY_CHECKBR = "checkBR";
    public static final String KEY_CHECKTA = "checkTA";
    public static final String KEY_CHECKPH = "checkPH";
    public static final String KEY_CHECKCC = "checkCC";
    public static final String KEY_CHECKTC = "checkTC";
    public static final String KEY_CHECKFC = "checkFC";
    /**
     * Stored and passed with the check flags, but createDefaultVal seeds it with 0, while every
     * other flag starts at 1.
     */
    public static final String KEY_CYA_FC = "checkCYAFC";
    /**
     * Numeric readings written from float arguments by the chemicals create and update methods, as
     * are influent and effluent below.
     */
    public static final String KEY_ORP_READING = "orp_reading";
    public static final String KEY_GPM_READING = "gpm_reading";
    public static final String KEY_INFLUENT = "influent";
    public static final String KEY_EFFLUENT = "effluent";
    /**
     * Text column. fetchAllChemicalsNoRepairs skips rows whose value is "R", and
     * updateInspectionType fills empty-string values with "T".
     */
    public static final String KEY_INSPECTION_TYPE = "inspection_type";
    /**
     * Log tag used by the helper's onUpgrade.
     */
    private static final String TAG = "ChemicalsDbAdapter";
    
    /**
     * Table names. Every query in the class takes its table from these constants except storeInDB,
     * which names Country directly in its SQL.
     */
    private static final String DATABASE_TABLE2 = "chemicals";
    private static final String DATABASE_TABLE3 = "defaultval";
    private static final String DATABASE_TABLE4 = "maint";
    private static final String DATABASE_TABLE5 = "maintmaster";
    private static final String DATABASE_TABLE6 = "maintsupplies";
    
    /**
     * Assigned by open() and used by close(). close() dereferences it, so calling close() before
     * open() throws NullPointerException. resetDbConnection() leaves it pointing at the old
     * helper.
     */
    private DatabaseHelper mDbHelper;
    /**
     * The single handle that all reads and writes use. open() and resetDbConnection() assign it.
     * cleanup() closes it but keeps the reference, so isopen() is how a caller tells whether it
     * can still be used.
     */
    private SQLiteDatabase mDb;
    private final Context mCtx;
    /**
     * File name handed to DatabaseHelper in open(). resetDbConnection() ignores it and opens a
     * fixed path instead.
     */
    private String DATABASE_NAME;

    /**
     * Database helper class
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        private Context myCtx;
        private String DATABASE_NAME;
        
        /**
         * Passes version 23 and no cursor factory. On the first getWritableDatabase() call the
         * superclass compares 23 with the file's stored user_version: 0 leads to onCreate, a lower
         * number leads to onUpgrade, and afterwards the file is stamped 23.
         */
        DatabaseHelper(Context context, String database){
        	super(context, database, null, 23);
            myCtx = context;
            DATABASE_NAME = database;
        }

        /**
         * Empty, so a file with no stored version is stamped 23 but gains no tables. Every table
         * this class queries must already be present in the file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only logs and changes no table. Once this returns, the helper records 23 as the
            // file's version, so the same upgrade is not offered again on later opens.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion);
            if (newVersion > oldVersion)
                Log.v("Pool Pro upgrade", "Tried to upgrade thru ChemicalsDbAdapter");
            else
                Log.w(TAG, "Don't know how to downgrade. Will not touch database and hope they are compatible.");
        }
    }
    
    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     * @param database name of the database file
     */
    public ChemicalsDbAdapter(Context ctx, String database) {
        // Only stores the arguments. No database work happens until open().
        this.mCtx = ctx;
        this.DATABASE_NAME = database;
    }
    
    /**
     * Open the database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public ChemicalsDbAdapter open() throws SQLException {
    	// Builds a new helper on each call. getWritableDatabase() opens or creates the file and
    	// runs the version check that may call onCreate or onUpgrade. If the file cannot be opened
    	// it throws SQLiteException, which is a subclass of the declared SQLException.
    	mDbHelper = new DatabaseHelper(mCtx, DATABASE_NAME);
        mDb = mDbHelper.getWritableDatabase();
        // Returning this lets construction and opening be chained in one expression, such as new
        // ChemicalsDbAdapter(ctx, name).open().
        return this;
    }

    public void close() {
        // Closing through the helper closes the database it opened. mDb still points at that
        // now-closed handle, so isopen() reports false afterwards.
        mDbHelper.close();
    }

    public void resetDbConnection(){    	
    	// Closes the current handle first so the old connection is not left open once mDb is
    	// reassigned below.
    	cleanup();
    	// Opens a fixed file named "data" in the package's databases directory under
    	// Environment.getDataDirectory(), ignoring DATABASE_NAME and bypassing the helper, so no
    	// version check runs. The flags lack CREATE_IF_NECESSARY, so a missing file throws
    	// SQLiteException. OPEN_READWRITE is 0, so the handle is read-write.
    	mDb = SQLiteDatabase.openDatabase(Environment.getDataDirectory() + "/data/com.blogspot.jalsarix.poolpro/databases/data", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    	return;    	
    }
    
    public void cleanup(){
        // Closes mDb directly instead of through the helper and keeps the reference. Any later
        // query throws IllegalStateException until open() or resetDbConnection() assigns a new
        // handle.
        if (mDb != null && mDb.isOpen())
        	mDb.close();
        return;
    }
    
    public Boolean isopen(){
    	// Returns a boxed Boolean. It is false before open() has run and after cleanup() or
    	// close() has closed the handle.
    	return ((mDb != null && mDb.isOpen()) ? true:false);
    }
    
    /**
     * get database version
     * @return the version of the open database
     */
    public int getVersion() {
    	// Reads the file's user_version. After open() this is 23, because the helper stamps it.
    	// After resetDbConnection() it is whatever the file holds. Throws NullPointerException if
    	// neither method has run.
    	return mDb.getVersion();
    }
    
    /**
     * Create a new chemicals row using the params provided. If the row is
     * successfully created return the new rowId for it, otherwise return
     * a -1 to indicate failure.
     * 
     * @return rowId or -1 if failed
     */
    public long createChemical(long parentRowId, String location, String date, String dateISO, float free_chlorine, float combined_chlorine, float total_chlorine, 
    		float bromine, float dtemp, String dtemp_type, float si, float phbal, float total_alk, float calc_hardness, float cysnuric_acid, float salt, float borate, 
    		float tds, float phmb, float phosphate, float nitrate, float silver, float copper, float iron, float halogen,
    		byte[] maintlist, byte[] supplieslist, byte[] noteslist, byte[] noteslistposition, byte[] chemicalchoice, String inspnotes, String custRec, float filter_before, float filter_after, float pump_hours,
    		String pool_before, String pool_after, String weather, String start_time, String start_time_iso, String stop_time, String stop_time_iso, String on_site, float tab_setting,
    		String free_chlorine_t1, String combined_chlorine_t1, String total_chlorine_t1, String bromine_t1, String si_t1, String phbal_t1, String total_alk_t1, String calc_hardness_t1, String cysnuric_acid_t1, String salt_t1, String borate_t1,
    		String tds_t1, String phmb_t1, String phosphate_t1, String nitrate_t1, String silver_t1, String copper_t1, String iron_t1, String halogen_t1, String lsi_t1, String csi_t1,
    		String free_chlorine_t2, String combined_chlorine_t2, String total_chlorine_t2, String bromine_t2, String si_t2, String phbal_t2, String total_alk_t2, String calc_hardness_t2, String cysnuric_acid_t2, String salt_t2, String borate_t2,
    		String tds_t2, String phmb_t2, String phosphate_t2, String nitrate_t2, String silver_t2, String copper_t2, String iron_t2, String halogen_t2, String lsi_t2, String csi_t2,
    		String invoice, float orp_reading, float gpm_reading, float influent, float effluent, String inspection_type) {
        // Builds one ContentValues keyed by the KEY_ column names, so the order of the put calls
        // does not matter and the parameter order only has to match the call sites. Floats go in
        // as REAL, Strings as TEXT and byte[] as BLOB. A null String or array is stored as NULL.
        ContentValues initialValues = new ContentValues();
        // parent_id is set only here. updateChemical leaves it untouched, so moving a visit to
        // another parent needs a new row.
        initialValues.put(KEY_PARENT_ID, parentRowId);
        initialValues.put(KEY_LOCATION, location);
        initialValues.put(KEY_DATE_ADD, date);
        initialValues.put(KEY_DATE_ADD_ISO, dateISO);      
        initialValues.put(KEY_FREE_CHLORINE, free_chlorine);
        initialValues.put(KEY_COMB_CHLORINE, combined_chlorine);
        initialValues.put(KEY_TOTAL_CHLORINE, total_chlorine);
        initialValues.put(KEY_BROMINE, bromine);
        initialValues.put(KEY_TEMP, dtemp);
        initialValues.put(KEY_TEMP_TYPE, dtemp_type);
        initialValues.put(KEY_SI, si);
        initialValues.put(KEY_PHBAL, phbal);
        initialValues.put(KEY_TOTAL_ALK, total_alk);
        initialValues.put(KEY_CALC_HARDNESS, calc_hardness);
        initialValues.put(KEY_CYANURIC_ACID, cysnuric_acid);
        initialValues.put(KEY_SALT, salt);
        initialValues.put(KEY_BORATE, borate);
        initialValues.put(KEY_TDS, tds);
        initialValues.put(KEY_PHMB, phmb);
        initialValues.put(KEY_PHOSPHATE, phosphate);
        initialValues.put(KEY_NITRATE, nitrate);
        initialValues.put(KEY_SILVER, silver);
        initialValues.put(KEY_COPPER, copper);
        initialValues.put(KEY_IRON, iron);
        initialValues.put(KEY_HALOGEN, halogen);    
        initialValues.put(KEY_MAINT_LIST, maintlist);
        initialValues.put(KEY_SUPPLIES_LIST, supplieslist);
        initialValues.put(KEY_NOTES_LIST, noteslist);
        initialValues.put(KEY_NOTES_LIST_POSITION, noteslistposition);
        initialValues.put(KEY_CHEMICAL_CHOICE, chemicalchoice);
        initialValues.put(KEY_INSP_NOTES, inspnotes);
        initialValues.put(KEY_CUST_REC, custRec);
        initialValues.put(KEY_FILTER_BEFORE, filter_before);
        initialValues.put(KEY_FILTER_AFTER, filter_after);
        initialValues.put(KEY_PUMP_HOURS, pump_hours);
        initialValues.put(KEY_POOL_COND_BEFORE, pool_before);
        initialValues.put(KEY_POOL_COND_AFTER, pool_after);
        initialValues.put(KEY_WEATHER, weather);
        initialValues.put(KEY_START, start_time);
        initialValues.put(KEY_START_ISO, start_time_iso);
        initialValues.put(KEY_STOP, stop_time);
        initialValues.put(KEY_STOP_ISO, stop_time_iso);
        initialValues.put(KEY_ONSITE, on_site);
        initialValues.put(KEY_TAB_SETTING, tab_setting);

        initialValues.put(KEY_FREE_CHLORINE_T1, free_chlorine_t1);
        initialValues.put(KEY_COMB_CHLORINE_T1, combined_chlorine_t1);
        initialValues.put(KEY_TOTAL_CHLORINE_T1, total_chlorine_t1);
        initialValues.put(KEY_BROMINE_T1, bromine_t1);
        initialValues.put(KEY_SI_T1, si_t1);
        initialValues.put(KEY_PHBAL_T1, phbal_t1);
        initialValues.put(KEY_TOTAL_ALK_T1, total_alk_t1);
        initialValues.put(KEY_CALC_HARDNESS_T1, calc_hardness_t1);
        initialValues.put(KEY_CYANURIC_ACID_T1, cysnuric_acid_t1);
        initialValues.put(KEY_SALT_T1, salt_t1);
        initialValues.put(KEY_BORATE_T1, borate_t1);
        initialValues.put(KEY_TDS_T1, tds_t1);
        initialValues.put(KEY_PHMB_T1, phmb_t1);
        initialValues.put(KEY_PHOSPHATE_T1, phosphate_t1);
        initialValues.put(KEY_NITRATE_T1, nitrate_t1);
        initialValues.put(KEY_SILVER_T1, silver_t1);
        initialValues.put(KEY_COPPER_T1, copper_t1);
        initialValues.put(KEY_IRON_T1, iron_t1);
        initialValues.put(KEY_HALOGEN_T1, halogen_t1);
        // The lsi and csi targets exist only in the _t1 and _t2 groups. No matching reading column
        // is written.
        initialValues.put(KEY_LSI_T1, lsi_t1);
        initialValues.put(KEY_CSI_T1, csi_t1);
        
        initialValues.put(KEY_FREE_CHLORINE_T2, free_chlorine_t2);
        initialValues.put(KEY_COMB_CHLORINE_T2, combined_chlorine_t2);
        initialValues.put(KEY_TOTAL_CHLORINE_T2, total_chlorine_t2);
        initialValues.put(KEY_BROMINE_T2, bromine_t2);
        initialValues.put(KEY_SI_T2, si_t2);
        initialValues.put(KEY_PHBAL_T2, phbal_t2);
        initialValues.put(KEY_TOTAL_ALK_T2, total_alk_t2);
        initialValues.put(KEY_CALC_HARDNESS_T2, calc_hardness_t2);
        initialValues.put(KEY_CYANURIC_ACID_T2, cysnuric_acid_t2);
        initialValues.put(KEY_SALT_T2, salt_t2);
        initialValues.put(KEY_BORATE_T2, borate_t2);
        initialValues.put(KEY_TDS_T2, tds_t2);
        initialValues.put(KEY_PHMB_T2, phmb_t2);
        initialValues.put(KEY_PHOSPHATE_T2, phosphate_t2);
        initialValues.put(KEY_NITRATE_T2, nitrate_t2);
        initialValues.put(KEY_SILVER_T2, silver_t2);
        initialValues.put(KEY_COPPER_T2, copper_t2);
        initialValues.put(KEY_IRON_T2, iron_t2);
        initialValues.put(KEY_HALOGEN_T2, halogen_t2);
        initialValues.put(KEY_LSI_T2, lsi_t2);
        initialValues.put(KEY_CSI_T2, csi_t2);

        initialValues.put(KEY_INVOICE, invoice);
        
        initialValues.put(KEY_ORP_READING, orp_reading);
        initialValues.put(KEY_GPM_READING, gpm_reading);
        
        initialValues.put(KEY_INFLUENT, influent);
        initialValues.put(KEY_EFFLUENT, effluent);
        initialValues.put(KEY_INSPECTION_TYPE, inspection_type);
        // SQLiteDatabase.insert catches SQL errors such as a constraint failure, logs them and
        // returns -1 instead of throwing. Callers must check for -1; otherwise the value is the
        // new row's id.
        return mDb.insert(DATABASE_TABLE2, null, initialValues);
    }

    /**
     * Update the chemicals using the details provided. The chemicals to be
     * updated is specified using the rowId, and it is altered to use the chemicals
     * values passed in
     * 
     * @param rowId id of the row to update
     * @return true if the row was successfully updated, false otherwise
     */
    public boolean updateChemical(long rowId, String location, String dateAdd, String dateAddISO, float free_chlorine, float combined_chlorine, float total_chlorine, float bromine, 
    		float dtemp, String dtemp_type, float si, float phbal, float total_alk, float calc_hardness, float cysnuric_acid, float salt, float borate, float tds, 
    		float phmb, float phosphate, float nitrate, float silver, float copper, float iron, float halogen, 
    		byte[] maintlist, byte[] supplieslist,  byte[] noteslist, byte[] noteslistposition, byte[] chemicalchoice, 
    		String inspnotes, String custRec, float filter_before, float filter_after, float pump_hours, 
    		String pool_before, String pool_after, String weather, String start_time, String start_time_iso, String stop_time, String stop_time_iso, String on_site, float tab_setting,
    		String free_chlorine_t1, String combined_chlorine_t1, String total_chlorine_t1, String bromine_t1, String si_t1, String phbal_t1, String total_alk_t1, String calc_hardness_t1, String cysnuric_acid_t1, String salt_t1, String borate_t1,
    		String tds_t1, String phmb_t1, String phosphate_t1, String nitrate_t1, String silver_t1, String copper_t1, String iron_t1, String halogen_t1, String lsi_t1, String csi_t1,
    		String free_chlorine_t2, String combined_chlorine_t2, String total_chlorine_t2, String bromine_t2, String si_t2, String phbal_t2, String total_alk_t2, String calc_hardness_t2, String cysnuric_acid_t2, String salt_t2, String borate_t2,
    		String tds_t2, String phmb_t2, String phosphate_t2, String nitrate_t2, String silver_t2, String copper_t2, String iron_t2, String halogen_t2, String lsi_t2, String csi_t2,
    		String invoice, float orp_reading, float gpm_reading, float influent, float effluent, String inspection_type) {
        // Writes the same columns as createChemical except parent_id. Every other stored field is
        // replaced, blobs included, so a caller that wants to keep a value must pass the stored
        // one back.
        ContentValues args = new ContentValues();
        args.put(KEY_LOCATION, location);
        args.put(KEY_DATE_ADD, dateAdd);
        args.put(KEY_DATE_ADD_ISO, dateAddISO);
        args.put(KEY_FREE_CHLORINE, free_chlorine);
        args.put(KEY_COMB_CHLORINE, combined_chlorine);
        args.put(KEY_TOTAL_CHLORINE, total_chlorine);
        args.put(KEY_BROMINE, bromine);
        args.put(KEY_TEMP, dtemp);
        args.put(KEY_TEMP_TYPE, dtemp_type);
        args.put(KEY_SI, si);
        args.put(KEY_PHBAL, phbal);
        args.put(KEY_TOTAL_ALK, total_alk);       
        args.put(KEY_CALC_HARDNESS, calc_hardness);
        args.put(KEY_CYANURIC_ACID, cysnuric_acid);
        args.put(KEY_SALT, salt);
        args.put(KEY_BORATE, borate);
        args.put(KEY_TDS, tds);
        args.put(KEY_PHMB, phmb);
        args.put(KEY_PHOSPHATE, phosphate);
        args.put(KEY_NITRATE, nitrate);
        args.put(KEY_SILVER, silver);
        args.put(KEY_COPPER, copper);
        args.put(KEY_IRON, iron);
        args.put(KEY_HALOGEN, halogen);   
        args.put(KEY_MAINT_LIST, maintlist);
        args.put(KEY_SUPPLIES_LIST, supplieslist);
        args.put(KEY_NOTES_LIST, noteslist);
        args.put(KEY_NOTES_LIST_POSITION, noteslistposition);
        args.put(KEY_CHEMICAL_CHOICE, chemicalchoice);
        args.put(KEY_INSP_NOTES, inspnotes);
        args.put(KEY_CUST_REC, custRec);
        args.put(KEY_FILTER_BEFORE, filter_before);
        args.put(KEY_FILTER_AFTER, filter_after);
        args.put(KEY_PUMP_HOURS, pump_hours);
        args.put(KEY_POOL_COND_BEFORE, pool_before);
        args.put(KEY_POOL_COND_AFTER, pool_after);
        args.put(KEY_WEATHER, weather);
        args.put(KEY_START, start_time);
        args.put(KEY_START_ISO, start_time_iso);
        args.put(KEY_STOP, stop_time);
        args.put(KEY_STOP_ISO, stop_time_iso);
        args.put(KEY_ONSITE, on_site);
        args.put(KEY_TAB_SETTING, tab_setting);
        
        args.put(KEY_FREE_CHLORINE_T1, free_chlorine_t1);
        args.put(KEY_COMB_CHLORINE_T1, combined_chlorine_t1);
        args.put(KEY_TOTAL_CHLORINE_T1, total_chlorine_t1);
        args.put(KEY_BROMINE_T1, bromine_t1);
        args.put(KEY_SI_T1, si_t1);
        args.put(KEY_PHBAL_T1, phbal_t1);
        args.put(KEY_TOTAL_ALK_T1, total_alk_t1);
        args.put(KEY_CALC_HARDNESS_T1, calc_hardness_t1);
        args.put(KEY_CYANURIC_ACID_T1, cysnuric_acid_t1);
        args.put(KEY_SALT_T1, salt_t1);
        args.put(KEY_BORATE_T1, borate_t1);
		args.put(KEY_TDS_T1, tds_t1);
		args.put(KEY_PHMB_T1, phmb_t1);
		args.put(KEY_PHOSPHATE_T1, phosphate_t1);
		args.put(KEY_NITRATE_T1, nitrate_t1);
		args.put(KEY_SILVER_T1, silver_t1);
		args.put(KEY_COPPER_T1, copper_t1);
		args.put(KEY_IRON_T1, iron_t1);
		args.put(KEY_HALOGEN_T1, halogen_t1);
        args.put(KEY_LSI_T1, lsi_t1);
        args.put(KEY_CSI_T1, csi_t1);
        
        args.put(KEY_FREE_CHLORINE_T2, free_chlorine_t2);
        args.put(KEY_COMB_CHLORINE_T2, combined_chlorine_t2);
        args.put(KEY_TOTAL_CHLORINE_T2, total_chlorine_t2);
        args.put(KEY_BROMINE_T2, bromine_t2);
        args.put(KEY_SI_T2, si_t2);
        args.put(KEY_PHBAL_T2, phbal_t2);
        args.put(KEY_TOTAL_ALK_T2, total_alk_t2);
        args.put(KEY_CALC_HARDNESS_T2, calc_hardness_t2);
        args.put(KEY_CYANURIC_ACID_T2, cysnuric_acid_t2);
        args.put(KEY_SALT_T2, salt_t2);
        args.put(KEY_BORATE_T2, borate_t2);
		args.put(KEY_TDS_T2, tds_t2);
		args.put(KEY_PHMB_T2, phmb_t2);
		args.put(KEY_PHOSPHATE_T2, phosphate_t2);
		args.put(KEY_NITRATE_T2, nitrate_t2);
		args.put(KEY_SILVER_T2, silver_t2);
		args.put(KEY_COPPER_T2, copper_t2);
		args.put(KEY_IRON_T2, iron_t2);
		args.put(KEY_HALOGEN_T2, halogen_t2);
        args.put(KEY_LSI_T2, lsi_t2);
        args.put(KEY_CSI_T2, csi_t2);
        
        args.put(KEY_INVOICE, invoice);    
        args.put(KEY_ORP_READING, orp_reading);
        args.put(KEY_GPM_READING, gpm_reading);
                
        args.put(KEY_INFLUENT, influent);
        args.put(KEY_EFFLUENT, effluent);      
        args.put(KEY_INSPECTION_TYPE, inspection_type);
        
        // rowId is a long concatenated into the WHERE text, so no quoting is involved. The result
        // is true when one or more rows changed and false when the id matches nothing.
        return mDb.update(DATABASE_TABLE2, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * Update the chemicals invoice field
     *
     * @param rowId
     * @param invoice
     * @return true if the row was updated
     */
    public boolean updateChemicalInvoice(long rowId, String invoice) {
    	// Touches only the invoice column. Every other value in the row stays as stored.
    	ContentValues args = new ContentValues();
        args.put(KEY_INVOICE, invoice);
        return mDb.update(DATABASE_TABLE2, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * Update the chemicals selections
     * 
     * @param rowId
     * @return true if the row was updated
     */
    public boolean updateSelections(long rowId, byte[] chemicalchoice, 
    	String free_chlorine_t1, String combined_chlorine_t1, String total_chlorine_t1, String bromine_t1, String si_t1, String phbal_t1, String total_alk_t1, String calc_hardness_t1, String cysnuric_acid_t1, String salt_t1, String borate_t1,
    	String tds_t1, String phmb_t1, String phosphate_t1, String nitrate_t1, String silver_t1, String copper_t1, String iron_t1, String halogen_t1, String lsi_t1, String csi_t1,
    	String free_chlorine_t2, String combined_chlorine_t2, String total_chlorine_t2, String bromine_t2, String si_t2, String phbal_t2, String total_alk_t2, String calc_hardness_t2, String cysnuric_acid_t2, String salt_t2, String borate_t2,
    	String tds_t2, String phmb_t2, String phosphate_t2, String nitrate_t2, String silver_t2, String copper_t2, String iron_t2, String halogen_t2, String lsi_t2, String csi_t2,
    	String stop_time, String stop_time_iso, String on_site) {
    
    	// Rewrites the chemical-choice blob, both target groups and the stop and on-site time
    	// fields. Readings, notes, the other lists, the start time and the invoice keep their
    	// stored values.
    	ContentValues cargs = new ContentValues();
        cargs.put(KEY_CHEMICAL_CHOICE, chemicalchoice);
        
        cargs.put(KEY_FREE_CHLORINE_T1, free_chlorine_t1);
        cargs.put(KEY_COMB_CHLORINE_T1, combined_chlorine_t1);
        cargs.put(KEY_TOTAL_CHLORINE_T1, total_chlorine_t1);
        cargs.put(KEY_BROMINE_T1, bromine_t1);
        cargs.put(KEY_SI_T1, si_t1);
        cargs.put(KEY_PHBAL_T1, phbal_t1);
        cargs.put(KEY_TOTAL_ALK_T1, total_alk_t1);
        cargs.put(KEY_CALC_HARDNESS_T1, calc_hardness_t1);
        cargs.put(KEY_CYANURIC_ACID_T1, cysnuric_acid_t1);
        cargs.put(KEY_SALT_T1, salt_t1);
        cargs.put(KEY_BORATE_T1, borate_t1);
		cargs.put(KEY_TDS_T1, tds_t1);
		cargs.put(KEY_PHMB_T1, phmb_t1);
		cargs.put(KEY_PHOSPHATE_T1, phosphate_t1);
		cargs.put(KEY_NITRATE_T1, nitrate_t1);
		cargs.put(KEY_SILVER_T1, silver_t1);
		cargs.put(KEY_COPPER_T1, copper_t1);
		cargs.put(KEY_IRON_T1, iron_t1);
		cargs.put(KEY_HALOGEN_T1, halogen_t1);
		cargs.put(KEY_LSI_T1, lsi_t1);
        cargs.put(KEY_CSI_T1, csi_t1);
		
        cargs.put(KEY_FREE_CHLORINE_T2, free_chlorine_t2);
        cargs.put(KEY_COMB_CHLORINE_T2, combined_chlorine_t2);
        cargs.put(KEY_TOTAL_CHLORINE_T2, total_chlorine_t2);
        cargs.put(KEY_BROMINE_T2, bromine_t2);
        cargs.put(KEY_SI_T2, si_t2);
        cargs.put(KEY_PHBAL_T2, phbal_t2);
        cargs.put(KEY_TOTAL_ALK_T2, total_alk_t2);
        cargs.put(KEY_CALC_HARDNESS_T2, calc_hardness_t2);
        cargs.put(KEY_CYANURIC_ACID_T2, cysnuric_acid_t2);
        cargs.put(KEY_SALT_T2, salt_t2);
        cargs.put(KEY_BORATE_T2, borate_t2);
		cargs.put(KEY_TDS_T2, tds_t2);
		cargs.put(KEY_PHMB_T2, phmb_t2);
		cargs.put(KEY_PHOSPHATE_T2, phosphate_t2);
		cargs.put(KEY_NITRATE_T2, nitrate_t2);
		cargs.put(KEY_SILVER_T2, silver_t2);
		cargs.put(KEY_COPPER_T2, copper_t2);
		cargs.put(KEY_IRON_T2, iron_t2);
		cargs.put(KEY_HALOGEN_T2, halogen_t2);
		cargs.put(KEY_LSI_T2, lsi_t2);
        cargs.put(KEY_CSI_T2, csi_t2);
        
        cargs.put(KEY_STOP, stop_time);
        cargs.put(KEY_STOP_ISO, stop_time_iso);
        cargs.put(KEY_ONSITE, on_site);
        
        // As in the other single-row updates, an unknown rowId gives false rather than an
        // exception.
        return mDb.update(DATABASE_TABLE2, cargs, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * Set the inspection type to "T" on all chemicals rows where it is empty
     * 
     * @return true if any row was updated
     */	
    public boolean updateInspectionType() {
    	ContentValues args = new ContentValues();
        // The filter matches empty strings only. In SQL, NULL = '' is never true, so rows whose
        // inspection_type is NULL stay NULL, and those rows also drop out of
        // fetchAllChemicalsNoRepairs.
        args.put(KEY_INSPECTION_TYPE, "T");
        return mDb.update(DATABASE_TABLE2, args, KEY_INSPECTION_TYPE + " = ''", null) > 0;
    }
 
    /**
     * Delete the chemical with the given rowId
     * 
     * @param rowId id of chemicals to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteChemical(long rowId) {
        // Returns false when no row has that id. The id is concatenated as in the updates.
        return mDb.delete(DATABASE_TABLE2, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteAllChemical(long parentRowId) {
        // Removes every chemicals row under one parent in a single statement, despite the singular
        // name. Returns false when the parent had none.
        return mDb.delete(DATABASE_TABLE2, KEY_PARENT_ID + "=" + parentRowId, null) > 0;
    }
    
    public boolean deleteAllChemicals() {
        // A null WHERE clause deletes every row. The result is false when the table was already
        // empty.
        return mDb.delete(DATABASE_TABLE2, null, null) > 0;
    }

    /**
     * Delete chemicals with an ISO date earlier than the given cutoff date
     * @param cutOffDate ISO date string
     * @return number of rows deleted
     */
    public int deleteOlderThan(String cutOffDate){
    			  // Compares as text with the cutoff bound as a parameter, so the cutoff must use
    			  // the same ISO layout as the stored values. Rows whose date_add_iso is NULL are
    			  // kept, because NULL < x is never true. Returns the deleted count, which is 0
    			  // when nothing is older.
    			  return mDb.delete(DATABASE_TABLE2, KEY_DATE_ADD_ISO+" < ?", 
	              		new String[] {cutOffDate});
    }
    
    /**
     * Return a Cursor over the list of all chemicals of the given parent
     * 
     * @return Cursor over all chemicals rows
     */
    public Cursor fetchAllChemicals(Long parentRowId) {
        // The projection lists every column createChemical writes except parent_id, and the
        // Cursor's column positions follow this order, so inserting or reordering a name shifts
        // every later index for code that reads by position. A null parentRowId concatenates to
        // "parent_id=null", which SQL never counts as true, so the Cursor is empty. The newest
        // date_add_iso comes first.
        return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID, KEY_LOCATION, KEY_DATE_ADD, KEY_DATE_ADD_ISO, KEY_FREE_CHLORINE, KEY_COMB_CHLORINE, KEY_TOTAL_CHLORINE, KEY_BROMINE, KEY_TEMP, KEY_TEMP_TYPE, 
        		KEY_SI, KEY_PHBAL, KEY_TOTAL_ALK, KEY_CALC_HARDNESS, KEY_CYANURIC_ACID, KEY_SALT, KEY_BORATE, KEY_TDS, KEY_PHMB, KEY_PHOSPHATE, KEY_NITRATE, KEY_SILVER, KEY_COPPER, KEY_IRON, KEY_HALOGEN, 
        		KEY_MAINT_LIST, KEY_SUPPLIES_LIST, KEY_NOTES_LIST, KEY_NOTES_LIST_POSITION, KEY_CHEMICAL_CHOICE, KEY_INSP_NOTES, KEY_CUST_REC, KEY_FILTER_BEFORE, KEY_FILTER_AFTER, KEY_PUMP_HOURS,
        		KEY_POOL_COND_BEFORE, KEY_POOL_COND_AFTER, KEY_WEATHER, KEY_START, KEY_START_ISO, KEY_STOP, KEY_STOP_ISO, KEY_ONSITE, KEY_TAB_SETTING, KEY_FREE_CHLORINE_T1, KEY_COMB_CHLORINE_T1, KEY_TOTAL_CHLORINE_T1, 
        		KEY_BROMINE_T1, KEY_SI_T1, KEY_PHBAL_T1, KEY_TOTAL_ALK_T1, KEY_CALC_HARDNESS_T1, KEY_CYANURIC_ACID_T1, KEY_SALT_T1, KEY_BORATE_T1, KEY_TDS_T1, KEY_PHMB_T1, KEY_PHOSPHATE_T1, KEY_NITRATE_T1, KEY_SILVER_T1, KEY_COPPER_T1, KEY_IRON_T1, KEY_HALOGEN_T1,
        		KEY_LSI_T1, KEY_CSI_T1, KEY_FREE_CHLORINE_T2, KEY_COMB_CHLORINE_T2, KEY_TOTAL_CHLORINE_T2, KEY_BROMINE_T2, KEY_SI_T2, KEY_PHBAL_T2, KEY_TOTAL_ALK_T2, KEY_CALC_HARDNESS_T2, KEY_CYANURIC_ACID_T2, KEY_SALT_T2, KEY_BORATE_T2, 
        		KEY_TDS_T2, KEY_PHMB_T2, KEY_PHOSPHATE_T2, KEY_NITRATE_T2, KEY_SILVER_T2, KEY_COPPER_T2, KEY_IRON_T2, KEY_HALOGEN_T2,
        		KEY_LSI_T2, KEY_CSI_T2, KEY_INVOICE, 
        		KEY_ORP_READING, KEY_GPM_READING, KEY_INFLUENT, KEY_EFFLUENT, KEY_INSPECTION_TYPE
        		}, KEY_PARENT_ID + "=" + parentRowId, null, null, null, KEY_DATE_ADD_ISO + " desc", null);
    }

    /**
     * Return a Cursor over the list of all chemicals of the given parent, excluding repairs
     * 
     * @return Cursor over all chemicals rows that are not repairs
     */
    public Cursor fetchAllChemicalsNoRepairs(Long parentRowId) {
    	// "R" is bound as a parameter rather than concatenated. Rows whose inspection_type is NULL
    	// are excluded as well, since NULL <> 'R' is not true.
    	String[] args = new String[1];
    	args[0] = "R";
    	
        return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID, KEY_LOCATION, KEY_DATE_ADD, KEY_DATE_ADD_ISO, KEY_FREE_CHLORINE, KEY_COMB_CHLORINE, KEY_TOTAL_CHLORINE, KEY_BROMINE, KEY_TEMP, KEY_TEMP_TYPE, 
        		KEY_SI, KEY_PHBAL, KEY_TOTAL_ALK, KEY_CALC_HARDNESS, KEY_CYANURIC_ACID, KEY_SALT, KEY_BORATE, KEY_TDS, KEY_PHMB, KEY_PHOSPHATE, KEY_NITRATE, KEY_SILVER, KEY_COPPER, KEY_IRON, KEY_HALOGEN, 
        		KEY_MAINT_LIST, KEY_SUPPLIES_LIST, KEY_NOTES_LIST, KEY_NOTES_LIST_POSITION, KEY_CHEMICAL_CHOICE, KEY_INSP_NOTES, KEY_CUST_REC, KEY_FILTER_BEFORE, KEY_FILTER_AFTER, KEY_PUMP_HOURS,
        		KEY_POOL_COND_BEFORE, KEY_POOL_COND_AFTER, KEY_WEATHER, KEY_START, KEY_START_ISO, KEY_STOP, KEY_STOP_ISO, KEY_ONSITE, KEY_TAB_SETTING, KEY_FREE_CHLORINE_T1, KEY_COMB_CHLORINE_T1, KEY_TOTAL_CHLORINE_T1, 
        		KEY_BROMINE_T1, KEY_SI_T1, KEY_PHBAL_T1, KEY_TOTAL_ALK_T1, KEY_CALC_HARDNESS_T1, KEY_CYANURIC_ACID_T1, KEY_SALT_T1, KEY_BORATE_T1, KEY_TDS_T1, KEY_PHMB_T1, KEY_PHOSPHATE_T1, KEY_NITRATE_T1, KEY_SILVER_T1, KEY_COPPER_T1, KEY_IRON_T1, KEY_HALOGEN_T1,
        		KEY_LSI_T1, KEY_CSI_T1, KEY_FREE_CHLORINE_T2, KEY_COMB_CHLORINE_T2, KEY_TOTAL_CHLORINE_T2, KEY_BROMINE_T2, KEY_SI_T2, KEY_PHBAL_T2, KEY_TOTAL_ALK_T2, KEY_CALC_HARDNESS_T2, KEY_CYANURIC_ACID_T2, KEY_SALT_T2, KEY_BORATE_T2, 
        		KEY_TDS_T2, KEY_PHMB_T2, KEY_PHOSPHATE_T2, KEY_NITRATE_T2, KEY_SILVER_T2, KEY_COPPER_T2, KEY_IRON_T2, KEY_HALOGEN_T2,
        		KEY_LSI_T2, KEY_CSI_T2, KEY_INVOICE, 
        		KEY_ORP_READING, KEY_GPM_READING, KEY_INFLUENT, KEY_EFFLUENT, KEY_INSPECTION_TYPE
        		}, KEY_PARENT_ID + "=" + parentRowId + " and " + KEY_INSPECTION_TYPE + " <> ?", args, null, null, KEY_DATE_ADD_ISO + " desc", null);
    }

    /**
     * Return a Cursor positioned at the chemicals row that matches the given rowId
     * 
     * @param rowId id of the row to retrieve
     * @return Cursor positioned to matching row, if found
     */
    public Cursor fetchChemical(long rowId) throws SQLException {
        // Same projection as fetchAllChemicals, with DISTINCT requested and the rowId concatenated
        // into the filter.
        Cursor mCursor =
                        mDb.query(true, DATABASE_TABLE2, new String[] {KEY_ROWID, KEY_LOCATION, KEY_DATE_ADD, KEY_DATE_ADD_ISO, KEY_FREE_CHLORINE, KEY_COMB_CHLORINE, KEY_TOTAL_CHLORINE, KEY_BROMINE, KEY_TEMP, KEY_TEMP_TYPE, 
                        		KEY_SI, KEY_PHBAL, KEY_TOTAL_ALK, KEY_CALC_HARDNESS, KEY_CYANURIC_ACID, KEY_SALT, KEY_BORATE, KEY_TDS, KEY_PHMB, KEY_PHOSPHATE, KEY_NITRATE, KEY_SILVER, KEY_COPPER, KEY_IRON, KEY_HALOGEN, 
                        		KEY_MAINT_LIST, KEY_SUPPLIES_LIST, KEY_NOTES_LIST, KEY_NOTES_LIST_POSITION, KEY_CHEMICAL_CHOICE, KEY_INSP_NOTES, KEY_CUST_REC, KEY_FILTER_BEFORE, KEY_FILTER_AFTER, KEY_PUMP_HOURS,
                        		KEY_POOL_COND_BEFORE, KEY_POOL_COND_AFTER, KEY_WEATHER, KEY_START, KEY_START_ISO, KEY_STOP, KEY_STOP_ISO, KEY_ONSITE, KEY_TAB_SETTING, KEY_FREE_CHLORINE_T1, KEY_COMB_CHLORINE_T1, KEY_TOTAL_CHLORINE_T1, 
                        		KEY_BROMINE_T1, KEY_SI_T1, KEY_PHBAL_T1, KEY_TOTAL_ALK_T1, KEY_CALC_HARDNESS_T1, KEY_CYANURIC_ACID_T1, KEY_SALT_T1, KEY_BORATE_T1, KEY_TDS_T1, KEY_PHMB_T1, KEY_PHOSPHATE_T1, KEY_NITRATE_T1, KEY_SILVER_T1, KEY_COPPER_T1, KEY_IRON_T1, KEY_HALOGEN_T1,
                        		KEY_LSI_T1, KEY_CSI_T1, KEY_FREE_CHLORINE_T2, KEY_COMB_CHLORINE_T2, KEY_TOTAL_CHLORINE_T2, KEY_BROMINE_T2, KEY_SI_T2, KEY_PHBAL_T2, KEY_TOTAL_ALK_T2, KEY_CALC_HARDNESS_T2, KEY_CYANURIC_ACID_T2, KEY_SALT_T2, KEY_BORATE_T2, 
                        		KEY_TDS_T2, KEY_PHMB_T2, KEY_PHOSPHATE_T2, KEY_NITRATE_T2, KEY_SILVER_T2, KEY_COPPER_T2, KEY_IRON_T2, KEY_HALOGEN_T2,
                        		KEY_LSI_T2, KEY_CSI_T2, KEY_INVOICE, 
                        		KEY_ORP_READING, KEY_GPM_READING, KEY_INFLUENT, KEY_EFFLUENT, KEY_INSPECTION_TYPE
                        		}, KEY_ROWID + "=" + rowId, null,
                                null, null, null, null);
        // The result of moveToFirst is not checked. An unknown rowId returns an empty Cursor whose
        // getters throw CursorIndexOutOfBoundsException, so callers should test getCount() before
        // reading.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Return a cursor on the chemicals with an add date of date
     * 
     * @param date
     * @return Cursor over the matching chemicals rows
     */
    public Cursor fetchChemicalsByDate(Long parentRowId, String date) {
    	// The date is bound and matched with "=", so it must equal the stored date_add_iso text
    	// exactly, including any time part. All matching rows share that value, so the descending
    	// sort leaves their relative order up to SQLite.
    	String[] args = new String[1];
    	args[0] = date;
    	
        return mDb.query(DATABASE_TABLE2, new String[] {KEY_ROWID, KEY_LOCATION, KEY_DATE_ADD, KEY_DATE_ADD_ISO, KEY_FREE_CHLORINE, KEY_COMB_CHLORINE, KEY_TOTAL_CHLORINE, KEY_BROMINE, KEY_TEMP, KEY_TEMP_TYPE, 
        		KEY_SI, KEY_PHBAL, KEY_TOTAL_ALK, KEY_CALC_HARDNESS, KEY_CYANURIC_ACID, KEY_SALT, KEY_BORATE, KEY_TDS, KEY_PHMB, KEY_PHOSPHATE, KEY_NITRATE, KEY_SILVER, KEY_COPPER, KEY_IRON, KEY_HALOGEN, 
        		KEY_MAINT_LIST, KEY_SUPPLIES_LIST, KEY_NOTES_LIST, KEY_NOTES_LIST_POSITION, KEY_CHEMICAL_CHOICE, KEY_INSP_NOTES, KEY_CUST_REC, KEY_FILTER_BEFORE, KEY_FILTER_AFTER, KEY_PUMP_HOURS,
        		KEY_POOL_COND_BEFORE, KEY_POOL_COND_AFTER, KEY_WEATHER, KEY_START, KEY_START_ISO, KEY_STOP, KEY_STOP_ISO, KEY_ONSITE, KEY_TAB_SETTING, KEY_FREE_CHLORINE_T1, KEY_COMB_CHLORINE_T1, KEY_TOTAL_CHLORINE_T1, 
        		KEY_BROMINE_T1, KEY_SI_T1, KEY_PHBAL_T1, KEY_TOTAL_ALK_T1, KEY_CALC_HARDNESS_T1, KEY_CYANURIC_ACID_T1, KEY_SALT_T1, KEY_BORATE_T1, KEY_TDS_T1, KEY_PHMB_T1, KEY_PHOSPHATE_T1, KEY_NITRATE_T1, KEY_SILVER_T1, KEY_COPPER_T1, KEY_IRON_T1, KEY_HALOGEN_T1,
        		KEY_LSI_T1, KEY_CSI_T1, KEY_FREE_CHLORINE_T2, KEY_COMB_CHLORINE_T2, KEY_TOTAL_CHLORINE_T2, KEY_BROMINE_T2, KEY_SI_T2, KEY_PHBAL_T2, KEY_TOTAL_ALK_T2, KEY_CALC_HARDNESS_T2, KEY_CYANURIC_ACID_T2, KEY_SALT_T2, KEY_BORATE_T2, 
        		KEY_TDS_T2, KEY_PHMB_T2, KEY_PHOSPHATE_T2, KEY_NITRATE_T2, KEY_SILVER_T2, KEY_COPPER_T2, KEY_IRON_T2, KEY_HALOGEN_T2,
        		KEY_LSI_T2, KEY_CSI_T2, KEY_INVOICE, 
        		KEY_ORP_READING, KEY_GPM_READING, KEY_INFLUENT, KEY_EFFLUENT, KEY_INSPECTION_TYPE
        		}, KEY_PARENT_ID + " = " + parentRowId + " and " + KEY_DATE_ADD_ISO + " = ?", args, null, null, KEY_DATE_ADD_ISO + " desc", null);
    }

    /**
     * Create a new maint using the params provided. If the maint is
     * successfully created return the new rowId for it, otherwise return
     * a -1 to indicate failure.
     * 
     * @return rowId or -1 if failed
     */
    public long createMaint(long parentRowId, String title, String add_date, String add_date_iso, String next, String next_iso, String reminder_date, String reminder_iso, int reminder, String reminder_text) {
        // Inserts into maint. reminder is an int flag that fetchAlarmPending later compares with
        // 1. As with createChemical, insert returns -1 on failure instead of throwing.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PARENT_ID, parentRowId);
        initialValues.put(KEY_ITEM, title);
        initialValues.put(KEY_DATE_REPLACED, add_date);
        initialValues.put(KEY_DATE_REPLACED_ISO, add_date_iso);
        initialValues.put(KEY_NEXT_DATE, next);
        initialValues.put(KEY_NEXT_DATE_ISO, next_iso);
        initialValues.put(KEY_REMINDER_DATE, reminder_date);
        initialValues.put(KEY_REMINDER_DATE_ISO, reminder_iso);
        initialValues.put(KEY_REMINDER, reminder);
        initialValues.put(KEY_REMINDER_TEXT, reminder_text);
        return mDb.insert(DATABASE_TABLE4, null, initialValues);
    }

    /**
     * Update the maint using the details provided. The maint to be
     * updated is specified using the rowId, and it is altered to use the maint
     * values passed in
     * 
     * @param rowId id of the maint to update
     * @return true if the maint was successfully updated, false otherwise
     */
    public boolean updateMaint(long rowId, String title, String add_date, String add_date_iso, String next, String next_iso, String reminder_date, String reminder_iso, int reminder, String reminder_text) {
        // Replaces every maint column except _id and parent_id, which keeps the row under the
        // parent it was created with.
        ContentValues args = new ContentValues();
        args.put(KEY_ITEM, title);
        args.put(KEY_DATE_REPLACED, add_date);
        args.put(KEY_DATE_REPLACED_ISO, add_date_iso);
        args.put(KEY_NEXT_DATE, next);
        args.put(KEY_NEXT_DATE_ISO, next_iso); 
        args.put(KEY_REMINDER_DATE, reminder_date);
        args.put(KEY_REMINDER_DATE_ISO, reminder_iso);
        args.put(KEY_REMINDER, reminder);
        args.put(KEY_REMINDER_TEXT, reminder_text);
        return mDb.update(DATABASE_TABLE4, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Delete the maint with the given rowId
     * 
     * @param rowId id of maint to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteMaint(long rowId) {
        return mDb.delete(DATABASE_TABLE4, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteAllMaint(long parentRowId) {
        // Deletes all maint rows of one parent and returns false when there were none.
        return mDb.delete(DATABASE_TABLE4, KEY_PARENT_ID + "=" + parentRowId, null) > 0;
    }
    
    public boolean deleteAllMaint2() {
        // Empties the maint table. Returns false if it was already empty.
        return mDb.delete(DATABASE_TABLE4, null, null) > 0;
    }

    /**
     * Delete maints with an ISO replaced date earlier than the given cutoff date
     * @param cutOffDate ISO date string
     * @return number of rows deleted
     */
    public int deleteMaintOlderThan(String cutOffDate){
    			  // Same text comparison as deleteOlderThan, applied to date_replaced_iso. Rows
    			  // with a NULL date are kept.
    			  return mDb.delete(DATABASE_TABLE4, KEY_DATE_REPLACED_ISO+" < ?", 
	              		new String[] {cutOffDate});
    }
    
    /**
     * Return a Cursor over the list of all maint of the given parent
     * 
     * @return Cursor over all maint rows
     */
    public Cursor fetchAllMaint(Long parentRowId) {
        // Sorted by the display column date_replaced rather than its _iso twin, so rows come back
        // in descending text order of that string. Text compares character by character, so in
        // this descending order a value starting "9" comes ahead of one starting "10".
        return mDb.query(DATABASE_TABLE4, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_ITEM, KEY_DATE_REPLACED, KEY_DATE_REPLACED_ISO, KEY_NEXT_DATE, KEY_NEXT_DATE_ISO, KEY_REMINDER_DATE, KEY_REMINDER_DATE_ISO, KEY_REMINDER, KEY_REMINDER_TEXT},
        		KEY_PARENT_ID + "=" + parentRowId, null, null, null, KEY_DATE_REPLACED + " desc", null);
    }
    public Cursor fetchAlarmPending(){
    	// Pending means reminder equals 1. The value is concatenated, rows from every parent are
    	// returned, and the sort matches fetchAllMaint.
    	int mreminde = 1;
    	
        return mDb.query(DATABASE_TABLE4, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_ITEM, KEY_DATE_REPLACED, KEY_DATE_REPLACED_ISO, KEY_NEXT_DATE, KEY_NEXT_DATE_ISO, KEY_REMINDER_DATE, KEY_REMINDER_DATE_ISO, KEY_REMINDER, KEY_REMINDER_TEXT},
		KEY_REMINDER + "=" + mreminde, null, null, null, KEY_DATE_REPLACED + " desc", null);
    }

    /**
     * Return a Cursor positioned at the maint that matches the given rowId
     * 
     * @param rowId id of maint to retrieve
     * @return Cursor positioned to matching maint, if found
     */
    public Cursor fetchMaint(long rowId) throws SQLException {
        Cursor mCursor =
                        mDb.query(true, DATABASE_TABLE4, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_ITEM, KEY_DATE_REPLACED, KEY_DATE_REPLACED_ISO, KEY_NEXT_DATE, KEY_NEXT_DATE_ISO, KEY_REMINDER_DATE, KEY_REMINDER_DATE_ISO, KEY_REMINDER, KEY_REMINDER_TEXT},
                                        KEY_ROWID + "=" + rowId, null,
                                        null, null, null, null);
        // Positioned on the first row without checking the result, as in fetchChemical. An unknown
        // id leaves an empty Cursor.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

	public boolean updateReminderFlag(long rowId, int reminder) {
		// Only the reminder flag changes. Writing 0, for example, removes the row from
		// fetchAlarmPending's results while its dates and text stay as stored.
		ContentValues args = new ContentValues();
		args.put(KEY_REMINDER, reminder);
		return mDb.update(DATABASE_TABLE4, args, KEY_ROWID + "=" + rowId, null) > 0;
		
	}
    
    /**
     * Create a new maintmaster using the params provided. If the maint is
     * successfully created return the new rowId for it, otherwise return
     * a -1 to indicate failure.
     * 
     * @return rowId or -1 if failed
     */
    public long createMaintMaster(String item, String maint_type, float cost_decimal, String cost_alpha, float price_decimal, String price_alpha, String location, long sort, long indent, float quantity, String status) {
        // maintmaster rows have no parent. Item, type and status are what the name and list
        // fetches match on, and sort followed by item sets the list order.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MAINT_ITEM, item);
        initialValues.put(KEY_MAINT_TYPE, maint_type);
        initialValues.put(KEY_COST, cost_decimal);
        initialValues.put(KEY_COST_LOCALE, cost_alpha);
        initialValues.put(KEY_MAINT_PRICE, price_decimal);
        initialValues.put(KEY_MAINT_PRICE_LOCALE, price_alpha);
        initialValues.put(KEY_MAINT_LOCATION, location);
        initialValues.put(KEY_MAINT_SORT, sort);
        initialValues.put(KEY_MAINT_INDENT, indent);
        initialValues.put(KEY_QUANTITY, quantity);
        initialValues.put(KEY_STATUS, status);
        return mDb.insert(DATABASE_TABLE5, null, initialValues);
    }

    /**
     * Update the maintmaster using the details provided. The maint to be
     * updated is specified using the rowId, and it is altered to use the maint
     * values passed in; the type is not changed
     * 
     * @param rowId id of the maintmaster row to update
     * @return true if the row was successfully updated, false otherwise
     */
    public boolean updateMaintMaster(long rowId, String item, String maint_type, float cost_decimal, String cost_alpha, float price_decimal, String price_alpha, String location, long sort, long indent, float quantity, String status) {
        // Type is not written, so that argument is ignored and a row keeps the type it was
        // created with.
        ContentValues args = new ContentValues();
        args.put(KEY_MAINT_ITEM, item);
        args.put(KEY_COST, cost_decimal);
        args.put(KEY_COST_LOCALE, cost_alpha);
        args.put(KEY_MAINT_PRICE, price_decimal);
        args.put(KEY_MAINT_PRICE_LOCALE, price_alpha);
        args.put(KEY_MAINT_LOCATION, location);
        args.put(KEY_MAINT_SORT, sort);
        args.put(KEY_MAINT_INDENT, indent);
        args.put(KEY_QUANTITY, quantity);
        args.put(KEY_STATUS, status);
        return mDb.update(DATABASE_TABLE5, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Update the maint sort field of the maintmaster row specified by rowId
     * 
     * @param rowId id of the row to update
     * @param sort new sort value
     * @return true if the row was successfully updated, false otherwise
     */
    public boolean updateMaintMasterSort(long rowId, long sort) {
        // Only maint_sort changes. The catalog lists order by this value first and by item text
        // second, so two rows with equal sort values fall back to item order.
        ContentValues args = new ContentValues();
        args.put(KEY_MAINT_SORT, sort);
        return mDb.update(DATABASE_TABLE5, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Mark the maintmaster with the given rowId as deleted
     * 
     * @param rowId id of maintmaster to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteMaintMaster(long rowId) {
        ContentValues args = new ContentValues();
        // A soft delete: the row stays and only its status becomes "D". It still appears in
        // fetchAllMaintMasterWithDeletes and in any status-filtered fetch that asks for "D".
        args.put(KEY_STATUS, "D");
        return mDb.update(DATABASE_TABLE5, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteAllMaintMaster(String type) {
        // Soft-deletes every row of one type, with the type bound as a parameter. Returns false
        // when the type has no rows.
        ContentValues args = new ContentValues();
        args.put(KEY_STATUS, "D");
        return mDb.update(DATABASE_TABLE5, args, KEY_MAINT_TYPE + " = ?", new String[] {type}) > 0;
    }
    
    public boolean deleteAllMaintMaster2() {
    	boolean test;
    	// A hard delete, unlike the other catalog deletes. The boolean is captured before the
    	// sequence reset, so the return value reflects only this delete.
    	test = mDb.delete(DATABASE_TABLE5, null, null) > 0;
    	// Removing the table's sqlite_sequence entry makes the next AUTOINCREMENT id start again
    	// at 1. If no table in the file was declared with AUTOINCREMENT, the sqlite_sequence table
    	// does not exist and execSQL throws after the rows are already deleted.
    	mDb.execSQL("delete from SQLITE_SEQUENCE where name='"+DATABASE_TABLE5+"';");
        return test;
    }

    /**
     * Return a Cursor positioned at the maintmaster row that matches the given rowId
     * 
     * @param rowId id of the row to retrieve
     * @return Cursor positioned to matching row, if found
     */
    public Cursor fetchMaintMaster(long rowId) throws SQLException {
        Cursor mCursor = mDb.query(true, DATABASE_TABLE5, new String[] {KEY_ROWID, KEY_MAINT_ITEM, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS}, 
        		KEY_ROWID + "=" + rowId, null, null, null, null, null);
        // Positioned on the first row without checking the result, so an unknown id yields an
        // empty Cursor.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Return a Cursor positioned at the maintmaster row that matches the given item
     * 
     * @param item to look for
     * @param type to look for
     * @return Cursor positioned to matching row, if found
     */
    public Cursor fetchMaintMasterByName(String item, String type, String status) throws SQLException {
        // All three values are bound and compared with SQLite's default equality, so case must
        // match exactly. A null in the argument array makes the bind step throw
        // IllegalArgumentException. To look up soft-deleted rows, pass "D" as the status rather
        // than null.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE5, new String[] {KEY_ROWID, KEY_MAINT_ITEM, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS}, 
        		KEY_MAINT_ITEM + " = ? and " + KEY_MAINT_TYPE + " = ? and " + KEY_STATUS + " = ? ", new String[] {item, type, status}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Return a Cursor over the list of all maintmaster rows of a type and status
     * 
     * @param type of equipment
     * @return Cursor over the matching rows
     */
    public Cursor fetchAllMaintMaster(String type, String status) throws SQLException {
        // The status argument is required. Passing "D" lists only soft-deleted rows, and any other
        // value hides them. Rows are ordered by maint_sort, then maint_item.
        return mDb.query(DATABASE_TABLE5, new String[] {KEY_ROWID, KEY_MAINT_ITEM, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS}, 
        		KEY_MAINT_TYPE + " = ? and " + KEY_STATUS + " = ?",
        		new String[] {type, status},
                null, null, KEY_MAINT_SORT + ", " + KEY_MAINT_ITEM, null);
    }

    /**
     * Return a Cursor over the list of all equipment of a type and status at a location
     * 
     * @param type of equipment
     * @return Cursor over the matching rows
     */
    public Cursor fetchAllMaintEquip(String type, String status, String location) throws SQLException {
        // Adds maint_location to the filter. The location is bound like the others, so a null
        // argument throws instead of matching NULL locations.
        return mDb.query(DATABASE_TABLE5, new String[] {KEY_ROWID, KEY_MAINT_ITEM, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS}, 
        		KEY_MAINT_TYPE + " = ? and " + KEY_STATUS + " = ? and " + KEY_MAINT_LOCATION + " =? ",
        		new String[] {type, status, location},
                null, null, KEY_MAINT_SORT + ", " + KEY_MAINT_ITEM, null);
    }

    /**
     * Return a Cursor over the list of all maintmaster rows of a type, including deleted ones
     * 
     * @return Cursor over the matching rows
     */
    public Cursor fetchAllMaintMasterWithDeletes(String type) throws SQLException {
        // Filters on type alone, so rows of every status, "D" included, come back in the same sort
        // order as fetchAllMaintMaster.
        return mDb.query(DATABASE_TABLE5, new String[] {KEY_ROWID, KEY_MAINT_ITEM, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS}, 
        		KEY_MAINT_TYPE + " = ? ",
        		new String[] {type},
                null, null, KEY_MAINT_SORT + ", " + KEY_MAINT_ITEM, null);
    }

    public long createMaintSupplies(long parent_id, String location, String date, String item, String item2, String type, float cost, String cost_locale, float price, float price_extended, String price_locale, 
    		String m_location, long sort, long indent, float quantity, String status, String extended) {
        // Inserts a maintsupplies row. parent_id, location and maint_date are the keys the later
        // fetches and deleteMaintSuppliesByDate select on. The extended price is stored exactly as
        // given.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_PARENT_ID, parent_id);
        initialValues.put(KEY_LOCATION, location);
        initialValues.put(KEY_MAINT_DATE, date);
        initialValues.put(KEY_MAINT_ITEM, item);
        initialValues.put(KEY_MAINT_ITEM2, item2);
        initialValues.put(KEY_MAINT_TYPE, type);
        initialValues.put(KEY_COST, cost);
        initialValues.put(KEY_COST_LOCALE, cost_locale);
        initialValues.put(KEY_MAINT_PRICE, price);
        initialValues.put(KEY_MAINT_PRICE_EXTENDED, price_extended);
        initialValues.put(KEY_MAINT_PRICE_LOCALE, price_locale);
        initialValues.put(KEY_MAINT_LOCATION, m_location);
        initialValues.put(KEY_MAINT_SORT, sort);
        initialValues.put(KEY_MAINT_INDENT, indent);
        initialValues.put(KEY_QUANTITY, quantity);
        initialValues.put(KEY_STATUS, status);
        initialValues.put(KEY_EXTENDED, extended);
        return mDb.insert(DATABASE_TABLE6, null, initialValues);
    }
    
    public boolean updateMaintSupplies(long rowId, long parent_id, String location, String date, String item, String item2, String type, float cost, String cost_locale, float price, float price_extended, String price_locale, String m_location, long sort, long indent, float quantity, String status, String extended) {
        // The type and m_location arguments are not put here, so maint_type and maint_location
        // keep their values from creation. Every other column, parent_id included, is replaced.
        ContentValues args = new ContentValues();
        args.put(KEY_PARENT_ID, parent_id);
        args.put(KEY_LOCATION, location);
        args.put(KEY_MAINT_DATE, date);
        args.put(KEY_MAINT_ITEM, item);
        args.put(KEY_MAINT_ITEM2, item2);
        args.put(KEY_COST, cost);
        args.put(KEY_COST_LOCALE, cost_locale);
        args.put(KEY_MAINT_PRICE, price);
        args.put(KEY_MAINT_PRICE_EXTENDED, price_extended);
        args.put(KEY_MAINT_PRICE_LOCALE, price_locale);
        args.put(KEY_MAINT_SORT, sort);
        args.put(KEY_MAINT_INDENT, indent);
        args.put(KEY_QUANTITY, quantity);
        args.put(KEY_STATUS, status);
        args.put(KEY_EXTENDED, extended);
        return mDb.update(DATABASE_TABLE6, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean updateMaintSuppliesItem(long rowId, String item) {
        ContentValues args = new ContentValues();
        // Only maint_item changes. The row's type, prices and sort order stay as stored.
        args.put(KEY_MAINT_ITEM, item);
        return mDb.update(DATABASE_TABLE6, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean updateMaintSuppliesSort(long rowId, long sort) {
        ContentValues args = new ContentValues();
        // Only maint_sort changes. fetchAllMaintSupplies orders by this value first, then by item.
        args.put(KEY_MAINT_SORT, sort);
        return mDb.update(DATABASE_TABLE6, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public boolean deleteMaintSupplies(long rowId) {
        // Hard delete by id. Returns false when no row has that id.
        return mDb.delete(DATABASE_TABLE6, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    public boolean deleteAllMaintSupplies() {
        // Empties maintsupplies. Unlike deleteAllMaintMaster2, it leaves sqlite_sequence alone.
        return mDb.delete(DATABASE_TABLE6, null, null) > 0;
    }

    public Cursor fetchMaintSupplies(long rowId) throws SQLException {
        // rowId is concatenated into the filter, and the Cursor is moved to its first row without
        // checking, so an unknown id gives an empty Cursor.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE6, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_LOCATION, KEY_MAINT_DATE, 
        		KEY_MAINT_ITEM, KEY_MAINT_ITEM2, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_EXTENDED, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS, KEY_EXTENDED}, 
        		KEY_ROWID + " = " + rowId, null, 
        		null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    public Cursor fetchMaintSuppliesParent(long parent_id, String location, String date) throws SQLException {
    	// selectionArgs are Strings, so the id is converted first. For example, parent_id 42 is
    	// bound as "42".
    	String cParent_id = Long.toString(parent_id);
        // Matches parent, location and date together. No order is given, so with several matches
        // the Cursor starts on whichever row SQLite returns first.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE6, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_LOCATION, KEY_MAINT_DATE, 
        		KEY_MAINT_ITEM, KEY_MAINT_ITEM2, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_EXTENDED, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS, KEY_EXTENDED}, 
        		KEY_PARENT_ID + " = ? and " + KEY_LOCATION + " = ? and " + KEY_MAINT_DATE + " = ? ", new String[] {cParent_id, location, date},
        		null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchMaintSuppliesItem(String item, String location, String date) throws SQLException {
        // The same lookup keyed by item name instead of parent. Several rows with the same item,
        // location and date leave the Cursor on an unspecified one of them.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE6, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_LOCATION, KEY_MAINT_DATE, 
        		KEY_MAINT_ITEM, KEY_MAINT_ITEM2, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_EXTENDED, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS, KEY_EXTENDED}, 
        		KEY_MAINT_ITEM + " = ? and " + KEY_LOCATION + " = ? and " + KEY_MAINT_DATE + " = ? ", new String[] {item, location, date},
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchMaintSuppliesByDate(String location, String date) throws SQLException {
        // Every supply row for one location and date, unordered, with the Cursor moved to the
        // first.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE6, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_LOCATION, KEY_MAINT_DATE, 
        		KEY_MAINT_ITEM, KEY_MAINT_ITEM2, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_EXTENDED, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS, KEY_EXTENDED}, 
        		KEY_LOCATION + " = ? and " + KEY_MAINT_DATE + " = ? ", new String[] {location, date},
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor fetchMaintSuppliesByDateAndType(String location, String date, String type) throws SQLException {
        // Narrows the location-and-date lookup by maint_type. All three values are bound, so none
        // of them may be null.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE6, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_LOCATION, KEY_MAINT_DATE, 
        		KEY_MAINT_ITEM, KEY_MAINT_ITEM2, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_EXTENDED, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS, KEY_EXTENDED}, 
        		KEY_LOCATION + " = ? and " + KEY_MAINT_DATE + " = ?  and " + KEY_MAINT_TYPE + " = ?",  new String[] {location, date, type},
                null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor fetchAllMaintSupplies(String type) throws SQLException {
        // One type across every location and date, ordered by maint_sort then item. This is the
        // only supplies fetch that is not moved to its first row before returning.
        return mDb.query(DATABASE_TABLE6, new String[] {KEY_ROWID, KEY_PARENT_ID, KEY_LOCATION, KEY_MAINT_DATE, 
        		KEY_MAINT_ITEM, KEY_MAINT_ITEM2, KEY_MAINT_TYPE, KEY_COST, KEY_COST_LOCALE, KEY_MAINT_PRICE, KEY_MAINT_PRICE_EXTENDED, KEY_MAINT_PRICE_LOCALE, KEY_MAINT_LOCATION, KEY_MAINT_SORT, KEY_MAINT_INDENT, KEY_QUANTITY, KEY_STATUS, KEY_EXTENDED}, 
        		KEY_MAINT_TYPE + " = ?", new String[] {type},
                null, null, KEY_MAINT_SORT + ", " + KEY_MAINT_ITEM, null);
    }

    public boolean deleteMaintSuppliesByDate(String location, String date) {
        // The column names are written as literal text here rather than KEY_LOCATION and
        // KEY_MAINT_DATE, so renaming those constants would leave this filter on the old names.
        // Removes every supply row for the location and date.
        return mDb.delete(DATABASE_TABLE6, "location = ? and maint_date = ? ", new String[] {location, date}) > 0;
    }
    
    public Cursor fetchDefaultVal(String type) {
        // The type is bound, and no order is given, so if several rows share a sanitizer type the
        // Cursor starts on whichever SQLite returns first. The projection lists the four values
        // per measurement, with si2 as the second si value, then checkCYAFC, then the check flags.
        Cursor mCursor =
        		mDb.query(DATABASE_TABLE3, new String[] {KEY_ROWID, KEY_SANITIZER_TYPE,
                		KEY_FC1, KEY_FC2, KEY_FC3, KEY_FC4, KEY_CC1, KEY_CC2, KEY_CC3, KEY_CC4,
                		KEY_TC1, KEY_TC2, KEY_TC3, KEY_TC4, KEY_BR1, KEY_BR2, KEY_BR3, KEY_BR4,
                		KEY_PH1, KEY_PH2, KEY_PH3, KEY_PH4, KEY_TA1, KEY_TA2, KEY_TA3, KEY_TA4,
                		KEY_CH1, KEY_CH2, KEY_CH3, KEY_CH4, KEY_CA1, KEY_CA2, KEY_CA3, KEY_CA4,
                		KEY_SA1, KEY_SA2, KEY_SA3, KEY_SA4, KEY_BO1, KEY_BO2, KEY_BO3, KEY_BO4,
                		KEY_TD1, KEY_TD2, KEY_TD3, KEY_TD4, KEY_PM1, KEY_PM2, KEY_PM3, KEY_PM4,
                		KEY_SI1, KEY_SI2, KEY_SI3, KEY_SI4, KEY_PO1, KEY_PO2, KEY_PO3, KEY_PO4,
                		KEY_NI1, KEY_NI2, KEY_NI3, KEY_NI4, KEY_SL1, KEY_SL2, KEY_SL3, KEY_SL4,
                		KEY_CO1, KEY_CO2, KEY_CO3, KEY_CO4, KEY_IR1, KEY_IR2, KEY_IR3, KEY_IR4,
                		KEY_HA1, KEY_HA2, KEY_HA3, KEY_HA4, KEY_CYA_FC,
                		KEY_CHECKFC, KEY_CHECKTC, KEY_CHECKCC, KEY_CHECKPH, KEY_CHECKTA, KEY_CHECKBR, KEY_CHECKCH, KEY_CHECKCA, KEY_CHECKSA,
		        		KEY_CHECKBO, KEY_CHECKTD, KEY_CHECKSI,KEY_CHECKPM,KEY_CHECKPO, KEY_CHECKNI, KEY_CHECKSL, KEY_CHECKCO,
		        		KEY_CHECKIR, KEY_CHECKHA,
		                KEY_CHECKTP, KEY_CHECK_ORP, KEY_CHECK_GPM, KEY_CHECK_FP, KEY_CHECK_CHL, KEY_CHECK_PRH
		                }, KEY_SANITIZER_TYPE + " = ?",
		                new String[] {type}, null, null, 
                               null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor fetchAllDefaultVal() {
        Cursor mCursor =
        		mDb.query(DATABASE_TABLE3, new String[] {KEY_ROWID, KEY_SANITIZER_TYPE, KEY_CYA_FC,
                		KEY_FC1, KEY_FC2, KEY_FC3, KEY_FC4, KEY_CC1, KEY_CC2, KEY_CC3, KEY_CC4,
                		KEY_TC1, KEY_TC2, KEY_TC3, KEY_TC4, KEY_BR1, KEY_BR2, KEY_BR3, KEY_BR4,
                		KEY_PH1, KEY_PH2, KEY_PH3, KEY_PH4, KEY_TA1, KEY_TA2, KEY_TA3, KEY_TA4,
                		KEY_CH1, KEY_CH2, KEY_CH3, KEY_CH4, KEY_CA1, KEY_CA2, KEY_CA3, KEY_CA4,
                		KEY_SA1, KEY_SA2, KEY_SA3, KEY_SA4, KEY_BO1, KEY_BO2, KEY_BO3, KEY_BO4,
                		KEY_TD1, KEY_TD2, KEY_TD3, KEY_TD4, KEY_PM1, KEY_PM2, KEY_PM3, KEY_PM4,
                		KEY_SI1, KEY_SI2, KEY_SI3, KEY_SI4, KEY_PO1, KEY_PO2, KEY_PO3, KEY_PO4,
                		KEY_NI1, KEY_NI2, KEY_NI3, KEY_NI4, KEY_SL1, KEY_SL2, KEY_SL3, KEY_SL4,
                		KEY_CO1, KEY_CO2, KEY_CO3, KEY_CO4, KEY_IR1, KEY_IR2, KEY_IR3, KEY_IR4,
                		KEY_HA1, KEY_HA2, KEY_HA3, KEY_HA4, KEY_CYA_FC,
                		KEY_CHECKFC, KEY_CHECKTC, KEY_CHECKCC, KEY_CHECKPH, KEY_CHECKTA, KEY_CHECKBR, KEY_CHECKCH, KEY_CHECKCA, KEY_CHECKSA,
		        		KEY_CHECKBO, KEY_CHECKTD, KEY_CHECKSI,KEY_CHECKPM,KEY_CHECKPO, KEY_CHECKNI, KEY_CHECKSL, KEY_CHECKCO,
		        		KEY_CHECKIR, KEY_CHECKHA, KEY_CHECKTP, KEY_CHECK_ORP, KEY_CHECK_GPM, KEY_CHECK_FP, KEY_CHECK_CHL,
		                KEY_CHECK_PRH
		                }, null, null, null, null,
                               null, null);
        		
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public boolean deleteAllDefaultVal() {
        // Removes every defaults row, whatever its sanitizer type.
        return mDb.delete(DATABASE_TABLE3, null, null) > 0;
    }

	/**
	 * create, store new and update initial defaults
	 * if id = 0 then create otherwise update
	 * @param id row to update, or 0 to insert a new row
	 * @param sanitizerType sanitizer type the defaults belong to
	 */
	public void createDefaultVal(long id, String sanitizerType) {
		// Fixed seed values, four per measurement. For example, pH gets 7.4 and 7.6 in slots 1 and
		// 2, with 7.2 and 7.8 in slots 3 and 4 lying outside them. The si seeds are -1, 1, -3 and
		// 3, so negative values occur in these columns. All are doubles and are stored as REAL.
		double FCDouble1 = 2.0;
		double FCDouble2 = 4.0;
		double FCDouble3 = 1.0;
		double FCDouble4 = 7.0;
		double CCDouble1 = 0;
		double CCDouble2 = 0.2;
		double CCDouble3 = 0;
		double CCDouble4 = 0.2;
		double TCDouble1 = 2.0;
		double TCDouble2 = 4.0;
		double TCDouble3 = 1.0;
		double TCDouble4 = 8.0;
		double BRDouble1 = 2.0;
		double BRDouble2 = 3.0;
		double BRDouble3 = 1.0;
		double BRDouble4 = 5.0;
		double PHDouble1 = 7.4;
		double PHDouble2 = 7.6;
		double PHDouble3 = 7.2;
		double PHDouble4 = 7.8;
		double TADouble1 = 80.0;
		double TADouble2 = 120.0;
		double TADouble3 = 60.0;
		double TADouble4 = 180.0;
		double CHDouble1 = 200.0;
		double CHDouble2 = 400.0;
		double CHDouble3 = 150.0;
		double CHDouble4 = 1000.0;
		double CADouble1 = 30.0;
		double CADouble2 = 50.0;
		double CADouble3 = 10.0;
		double CADouble4 = 150.0;
		double SADouble1 = 2500.0;
		double SADouble2 = 4000.0;
		double SADouble3 = 2000.0;
		double SADouble4 = 6000.0;
		double BODouble1 = 30.0;
		double BODouble2 = 50.0;
		double BODouble3 = 30.0;
		double BODouble4 = 70.0;
		double TDDouble1 = 1000.0;
		double TDDouble2 = 2000.0;
		double TDDouble3 = 0.0;
		double TDDouble4 = 3000.0;
		double PMDouble1 = 6.0;
		double PMDouble2 = 15.0;
		double PMDouble3 = 30.0;
		double PMDouble4 = 50.0;
		double SIDouble1 = -1.0;
		double SIDouble2 = 1.0;
		double SIDouble3 = -3.0;
		double SIDouble4 = 3.0;
	  	double PODouble1 = 0.0;
	  	double PODouble2 = 0.5;
		double PODouble3 = 0.0;
		double PODouble4 = 0.7;
		double NIDouble1 = 0;
		double NIDouble2 = 10;
		double NIDouble3 = 0;
		double NIDouble4 = 12;
		double SLDouble1 = 0.03;
		double SLDouble2 = 0.05;
		double SLDouble3 = 0.02;
		double SLDouble4 = 0.08;
		double CODouble1 = 0.4;
		double CODouble2 = 0.6;
		double CODouble3 = 0.15;
		double CODouble4 = 0.8;
		double IRDouble1 = 0;
		double IRDouble2 = 0.2;
		double IRDouble3 = 0;
		double IRDouble4 = 0.5;
		double HADouble1 = 1.0;
		double HADouble2 = 5.0;
		double HADouble3 = 1.0;
		double HADouble4 = 8.0;
		
		// The flags are 0 or 1 ints. Every flag except bCheckCYAFC starts at 1.
		int bCheckFC = 1;
		int bCheckTC = 1;
		int bCheckCC = 1;
		int bCheckPH = 1;
		int bCheckTA = 1;
		int bCheckBR = 1;
		int bCheckCH = 1;
		int bCheckCA = 1;
		int bCheckSA = 1;
		int bCheckBO = 1;
		int bCheckTD = 1;
		int bCheckSI = 1;
		int bCheckPM = 1;
		int bCheckPO = 1;
		int bCheckNI = 1;
		int bCheckSL = 1;
		int bCheckCO = 1;
		int bCheckIR = 1;
		int bCheckHA = 1;
		int bCheckCYAFC = 0;
		int bCheckTP = 1;
		int bCheckORP = 1;
		int bCheckGPM = 1;
		int bCheckFP = 1;
		int bCheckCHL = 1;
		int bCheckPRH = 1;

        ContentValues args = new ContentValues();
        // sanitizer_type is written on both the insert and the update path, so the update also
        // relabels the row with the given type. The add and update default methods below never
        // write this column.
        args.put(KEY_SANITIZER_TYPE, sanitizerType);
        args.put(KEY_CYA_FC, bCheckCYAFC);
        
        args.put(KEY_FC1, FCDouble1);
        args.put(KEY_FC2, FCDouble2);
        args.put(KEY_FC3, FCDouble3);
        args.put(KEY_FC4, FCDouble4);
        
        args.put(KEY_CC1, CCDouble1);
        args.put(KEY_CC2, CCDouble2);
        args.put(KEY_CC3, CCDouble3);
        args.put(KEY_CC4, CCDouble4);
        
        args.put(KEY_TC1, TCDouble1);
        args.put(KEY_TC2, TCDouble2);
        args.put(KEY_TC3, TCDouble3);
        args.put(KEY_TC4, TCDouble4);
        
        args.put(KEY_BR1, BRDouble1);
        args.put(KEY_BR2, BRDouble2);
        args.put(KEY_BR3, BRDouble3);
        args.put(KEY_BR4, BRDouble4);
        
        args.put(KEY_PH1, PHDouble1);
        args.put(KEY_PH2, PHDouble2);
        args.put(KEY_PH3, PHDouble3);
        args.put(KEY_PH4, PHDouble4);
        
        args.put(KEY_TA1, TADouble1);
        args.put(KEY_TA2, TADouble2);
        args.put(KEY_TA3, TADouble3);
        args.put(KEY_TA4, TADouble4);
        
        args.put(KEY_CH1, CHDouble1);
        args.put(KEY_CH2, CHDouble2);
        args.put(KEY_CH3, CHDouble3);
        args.put(KEY_CH4, CHDouble4);
        
        args.put(KEY_CA1, CADouble1);
        args.put(KEY_CA2, CADouble2);
        args.put(KEY_CA3, CADouble3);
        args.put(KEY_CA4, CADouble4);
        
        args.put(KEY_SA1, SADouble1);
        args.put(KEY_SA2, SADouble2);
        args.put(KEY_SA3, SADouble3);
        args.put(KEY_SA4, SADouble4);
        
        args.put(KEY_BO1, BODouble1);
        args.put(KEY_BO2, BODouble2);
        args.put(KEY_BO3, BODouble3);
        args.put(KEY_BO4, BODouble4);
        
        args.put(KEY_TD1, TDDouble1);
        args.put(KEY_TD2, TDDouble2);
        args.put(KEY_TD3, TDDouble3);
        args.put(KEY_TD4, TDDouble4);
        
        args.put(KEY_PM1, PMDouble1);
        args.put(KEY_PM2, PMDouble2);
        args.put(KEY_PM3, PMDouble3);
        args.put(KEY_PM4, PMDouble4);
        
        args.put(KEY_SI1, SIDouble1);
        args.put(KEY_SI2, SIDouble2);
        args.put(KEY_SI3, SIDouble3);
        args.put(KEY_SI4, SIDouble4);

        args.put(KEY_PO1, PODouble1);
        args.put(KEY_PO2, PODouble2);
        args.put(KEY_PO3, PODouble3);
        args.put(KEY_PO4, PODouble4);
        
        args.put(KEY_NI1, NIDouble1);
        args.put(KEY_NI2, NIDouble2);
        args.put(KEY_NI3, NIDouble3);
        args.put(KEY_NI4, NIDouble4);
        
        args.put(KEY_SL1, SLDouble1);
        args.put(KEY_SL2, SLDouble2);
        args.put(KEY_SL3, SLDouble3);
        args.put(KEY_SL4, SLDouble4);
        
        args.put(KEY_CO1, CODouble1);
        args.put(KEY_CO2, CODouble2);
        args.put(KEY_CO3, CODouble3);
        args.put(KEY_CO4, CODouble4);
        
        args.put(KEY_IR1, IRDouble1);
        args.put(KEY_IR2, IRDouble2);
        args.put(KEY_IR3, IRDouble3);
        args.put(KEY_IR4, IRDouble4);
        
        args.put(KEY_HA1, HADouble1);
        args.put(KEY_HA2, HADouble2);
        args.put(KEY_HA3, HADouble3);
        args.put(KEY_HA4, HADouble4);

        args.put(KEY_CHECKFC, bCheckFC);
        args.put(KEY_CHECKTC, bCheckTC);
        args.put(KEY_CHECKCC, bCheckCC);
        args.put(KEY_CHECKPH, bCheckPH);
        args.put(KEY_CHECKTA, bCheckTA);
        args.put(KEY_CHECKBR, bCheckBR);
        args.put(KEY_CHECKCH, bCheckCH);
        args.put(KEY_CHECKCA, bCheckCA);
        args.put(KEY_CHECKSA, bCheckSA);
        args.put(KEY_CHECKBO, bCheckBO);
        args.put(KEY_CHECKTD, bCheckTD);
        args.put(KEY_CHECKSI, bCheckSI);
        args.put(KEY_CHECKPM, bCheckPM);
        args.put(KEY_CHECKPO, bCheckPO);
        args.put(KEY_CHECKNI, bCheckNI);
        args.put(KEY_CHECKSL, bCheckSL);
        args.put(KEY_CHECKCO, bCheckCO);
        args.put(KEY_CHECKIR, bCheckIR);
        args.put(KEY_CHECKHA, bCheckHA);
        args.put(KEY_CHECKTP, bCheckTP);
        args.put(KEY_CHECK_ORP, bCheckORP);
        args.put(KEY_CHECK_GPM, bCheckGPM);
        args.put(KEY_CHECK_FP, bCheckFP);
        args.put(KEY_CHECK_CHL, bCheckCHL);
        args.put(KEY_CHECK_PRH, bCheckPRH);
        
        // An id of 0 inserts a new row. Any other id overwrites that row with the seeds. The
        // insert and update results are dropped, so the caller learns nothing of a failed insert
        // or an id that matches no row.
        if (id == 0)
        	mDb.insert(DATABASE_TABLE3, null, args);
        else
        	mDb.update(DATABASE_TABLE3, args, KEY_ROWID + "=" + id, null);
	}
	
	public long createAddDefaultVal(double FCDouble1, double FCDouble2, double FCDouble3, double FCDouble4,
			double CCDouble1, double CCDouble2, double CCDouble3, double CCDouble4,
			double TCDouble1, double TCDouble2, double TCDouble3, double TCDouble4,
			double BRDouble1, double BRDouble2, double BRDouble3, double BRDouble4,
			double PHDouble1, double PHDouble2, double PHDouble3, double PHDouble4,
			double TADouble1, double TADouble2, double TADouble3, double TADouble4,
			double CHDouble1, double CHDouble2, double CHDouble3, double CHDouble4,
			double CADouble1, double CADouble2, double CADouble3, double CADouble4,
			double SADouble1, double SADouble2, double SADouble3, double SADouble4,
			double BODouble1, double BODouble2, double BODouble3, double BODouble4,
			double TDDouble1, double TDDouble2, double TDDouble3, double TDDouble4,
			double PMDouble1, double PMDouble2, double PMDouble3, double PMDouble4,
			double SIDouble1, double SIDouble2, double SIDouble3, double SIDouble4,
		  	double PODouble1, double PODouble2, double PODouble3, double PODouble4,
		  	double NIDouble1, double NIDouble2, double NIDouble3, double NIDouble4,
		  	double SLDouble1, double SLDouble2, double SLDouble3, double SLDouble4,
		  	double CODouble1, double CODouble2, double CODouble3, double CODouble4,
		  	double IRDouble1, double IRDouble2, double IRDouble3, double IRDouble4,
		  	double HADouble1, double HADouble2, double HADouble3, double HADouble4,
			int bCheckCYAFC, int bCheckFC, int bCheckTC, int bCheckCC, int bCheckPH, int bCheckTA,
			int bCheckBR, int bCheckCH, int bCheckCA, int bCheckSA, int bCheckBO, int bCheckTD,
			int bCheckSI, int bCheckPM, int bCheckPO, int bCheckNI, int bCheckSL, int bCheckCO,
			int bCheckIR, int bCheckHA, int bCheckTP, int bCheckORP, int bCheckGPM, int bCheckFP,
			int bCheckCHL, int bCheckPRH) {
		
        // Writes no sanitizer_type, so the new row gets the column's default, and
        // fetchDefaultVal(type) finds it only if that default equals the type requested. Returns
        // the new id, or -1 on failure.
        ContentValues args = new ContentValues();
        args.put(KEY_FC1, FCDouble1);
        args.put(KEY_FC2, FCDouble2);
        args.put(KEY_FC3, FCDouble3);
        args.put(KEY_FC4, FCDouble4);
        
        args.put(KEY_CC1, CCDouble1);
        args.put(KEY_CC2, CCDouble2);
        args.put(KEY_CC3, CCDouble3);
        args.put(KEY_CC4, CCDouble4);
        
        args.put(KEY_TC1, TCDouble1);
        args.put(KEY_TC2, TCDouble2);
        args.put(KEY_TC3, TCDouble3);
        args.put(KEY_TC4, TCDouble4);
        
        args.put(KEY_BR1, BRDouble1);
        args.put(KEY_BR2, BRDouble2);
        args.put(KEY_BR3, BRDouble3);
        args.put(KEY_BR4, BRDouble4);
        
        args.put(KEY_PH1, PHDouble1);
        args.put(KEY_PH2, PHDouble2);
        args.put(KEY_PH3, PHDouble3);
        args.put(KEY_PH4, PHDouble4);
        
        args.put(KEY_TA1, TADouble1);
        args.put(KEY_TA2, TADouble2);
        args.put(KEY_TA3, TADouble3);
        args.put(KEY_TA4, TADouble4);
        
        args.put(KEY_CH1, CHDouble1);
        args.put(KEY_CH2, CHDouble2);
        args.put(KEY_CH3, CHDouble3);
        args.put(KEY_CH4, CHDouble4);
        
        args.put(KEY_CA1, CADouble1);
        args.put(KEY_CA2, CADouble2);
        args.put(KEY_CA3, CADouble3);
        args.put(KEY_CA4, CADouble4);
        
        args.put(KEY_SA1, SADouble1);
        args.put(KEY_SA2, SADouble2);
        args.put(KEY_SA3, SADouble3);
        args.put(KEY_SA4, SADouble4);
        
        args.put(KEY_BO1, BODouble1);
        args.put(KEY_BO2, BODouble2);
        args.put(KEY_BO3, BODouble3);
        args.put(KEY_BO4, BODouble4);
        
        args.put(KEY_TD1, TDDouble1);
        args.put(KEY_TD2, TDDouble2);
        args.put(KEY_TD3, TDDouble3);
        args.put(KEY_TD4, TDDouble4);
        
        args.put(KEY_PM1, PMDouble1);
        args.put(KEY_PM2, PMDouble2);
        args.put(KEY_PM3, PMDouble3);
        args.put(KEY_PM4, PMDouble4);
        
        args.put(KEY_SI1, SIDouble1);
        args.put(KEY_SI2, SIDouble2);
        args.put(KEY_SI3, SIDouble3);
        args.put(KEY_SI4, SIDouble4);

        // ContentValues holds one value per key, so these second puts of the pm and si columns
        // replace the first ones with the same arguments. If the two blocks are ever edited
        // separately, the later one wins.
        args.put(KEY_PM1, PMDouble1);
        args.put(KEY_PM2, PMDouble2);
        args.put(KEY_PM3, PMDouble3);
        args.put(KEY_PM4, PMDouble4);
        
        args.put(KEY_SI1, SIDouble1);
        args.put(KEY_SI2, SIDouble2);
        args.put(KEY_SI3, SIDouble3);
        args.put(KEY_SI4, SIDouble4);

        args.put(KEY_PO1, PODouble1);
        args.put(KEY_PO2, PODouble2);
        args.put(KEY_PO3, PODouble3);
        args.put(KEY_PO4, PODouble4);
        
        args.put(KEY_NI1, NIDouble1);
        args.put(KEY_NI2, NIDouble2);
        args.put(KEY_NI3, NIDouble3);
        args.put(KEY_NI4, NIDouble4);
        
        args.put(KEY_SL1, SLDouble1);
        args.put(KEY_SL2, SLDouble2);
        args.put(KEY_SL3, SLDouble3);
        args.put(KEY_SL4, SLDouble4);
        
        args.put(KEY_CO1, CODouble1);
        args.put(KEY_CO2, CODouble2);
        args.put(KEY_CO3, CODouble3);
        args.put(KEY_CO4, CODouble4);
        
        args.put(KEY_IR1, IRDouble1);
        args.put(KEY_IR2, IRDouble2);
        args.put(KEY_IR3, IRDouble3);
        args.put(KEY_IR4, IRDouble4);
        
        args.put(KEY_HA1, HADouble1);
        args.put(KEY_HA2, HADouble2);
        args.put(KEY_HA3, HADouble3);
        args.put(KEY_HA4, HADouble4);

        args.put(KEY_CYA_FC, bCheckCYAFC);
        args.put(KEY_CHECKFC, bCheckFC);
        args.put(KEY_CHECKTC, bCheckTC);
        args.put(KEY_CHECKCC, bCheckCC);
        args.put(KEY_CHECKPH, bCheckPH);
        args.put(KEY_CHECKTA, bCheckTA);
        args.put(KEY_CHECKBR, bCheckBR);
        args.put(KEY_CHECKCH, bCheckCH);
        args.put(KEY_CHECKCA, bCheckCA);
        args.put(KEY_CHECKSA, bCheckSA);
        args.put(KEY_CHECKBO, bCheckBO);
        args.put(KEY_CHECKTD, bCheckTD);
        args.put(KEY_CHECKSI, bCheckSI);
        args.put(KEY_CHECKPM, bCheckPM);
        args.put(KEY_CHECKPO, bCheckPO);
        args.put(KEY_CHECKNI, bCheckNI);
        args.put(KEY_CHECKSL, bCheckSL);
        args.put(KEY_CHECKCO, bCheckCO);
        args.put(KEY_CHECKIR, bCheckIR);
        args.put(KEY_CHECKHA, bCheckHA);
        args.put(KEY_CHECKTP, bCheckTP);
        args.put(KEY_CHECK_ORP, bCheckORP);
        args.put(KEY_CHECK_GPM, bCheckGPM);
        args.put(KEY_CHECK_FP, bCheckFP);
        args.put(KEY_CHECK_CHL, bCheckCHL);
        args.put(KEY_CHECK_PRH, bCheckPRH);
        
        // insert reports failure as -1 rather than throwing, as in the other create methods.
        return mDb.insert(DATABASE_TABLE3, null, args);
	}

	/**
	 * Update the defaults using the details provided. The row to be updated is
	 * specified using the rowId, and it is altered to use the default values
	 * passed in
	 * 
	 * @param rowId
	 *            id of the row to update
	 * @return true if the row was successfully updated, false otherwise
	 */
	public boolean updateDefaultVal(long rowId, double FCDouble1, double FCDouble2, double FCDouble3, double FCDouble4,
			double CCDouble1, double CCDouble2, double CCDouble3, double CCDouble4,
			double TCDouble1, double TCDouble2, double TCDouble3, double TCDouble4,
			double BRDouble1, double BRDouble2, double BRDouble3, double BRDouble4,
			double PHDouble1, double PHDouble2, double PHDouble3, double PHDouble4,
			double TADouble1, double TADouble2, double TADouble3, double TADouble4,
			double CHDouble1, double CHDouble2, double CHDouble3, double CHDouble4,
			double CADouble1, double CADouble2, double CADouble3, double CADouble4,
			double SADouble1, double SADouble2, double SADouble3, double SADouble4,
			double BODouble1, double BODouble2, double BODouble3, double BODouble4,
			double TDDouble1, double TDDouble2, double TDDouble3, double TDDouble4,
			double PMDouble1, double PMDouble2, double PMDouble3, double PMDouble4,
			double SIDouble1, double SIDouble2, double SIDouble3, double SIDouble4,
		  	double PODouble1, double PODouble2, double PODouble3, double PODouble4,
		  	double NIDouble1, double NIDouble2, double NIDouble3, double NIDouble4,
		  	double SLDouble1, double SLDouble2, double SLDouble3, double SLDouble4,
		  	double CODouble1, double CODouble2, double CODouble3, double CODouble4,
		  	double IRDouble1, double IRDouble2, double IRDouble3, double IRDouble4,
		  	double HADouble1, double HADouble2, double HADouble3, double HADouble4,
			int bCheckCYAFC, int bCheckFC, int bCheckTC, int bCheckCC, int bCheckPH, int bCheckTA,
			int bCheckBR, int bCheckCH, int bCheckCA, int bCheckSA, int bCheckBO, int bCheckTD,
			int bCheckSI, int bCheckPM, int bCheckPO, int bCheckNI, int bCheckSL, int bCheckCO,
			int bCheckIR, int bCheckHA, int bCheckTP, int bCheckORP, int bCheckGPM, int bCheckFP,
			int bCheckCHL, int bCheckPRH) {
		
		// Rewrites every range and flag column of the row but not sanitizer_type, so the row keeps
		// its type and fetchDefaultVal still finds it under that type.
		ContentValues args = new ContentValues();
        args.put(KEY_FC1, FCDouble1);
        args.put(KEY_FC2, FCDouble2);
        args.put(KEY_FC3, FCDouble3);
        args.put(KEY_FC4, FCDouble4);
        
        args.put(KEY_CC1, CCDouble1);
        args.put(KEY_CC2, CCDouble2);
        args.put(KEY_CC3, CCDouble3);
        args.put(KEY_CC4, CCDouble4);
        
        args.put(KEY_TC1, TCDouble1);
        args.put(KEY_TC2, TCDouble2);
        args.put(KEY_TC3, TCDouble3);
        args.put(KEY_TC4, TCDouble4);
        
        args.put(KEY_BR1, BRDouble1);
        args.put(KEY_BR2, BRDouble2);
        args.put(KEY_BR3, BRDouble3);
        args.put(KEY_BR4, BRDouble4);
        
        args.put(KEY_PH1, PHDouble1);
        args.put(KEY_PH2, PHDouble2);
        args.put(KEY_PH3, PHDouble3);
        args.put(KEY_PH4, PHDouble4);
        
        args.put(KEY_TA1, TADouble1);
        args.put(KEY_TA2, TADouble2);
        args.put(KEY_TA3, TADouble3);
        args.put(KEY_TA4, TADouble4);
        
        args.put(KEY_CH1, CHDouble1);
        args.put(KEY_CH2, CHDouble2);
        args.put(KEY_CH3, CHDouble3);
        args.put(KEY_CH4, CHDouble4);
        
        args.put(KEY_CA1, CADouble1);
        args.put(KEY_CA2, CADouble2);
        args.put(KEY_CA3, CADouble3);
        args.put(KEY_CA4, CADouble4);
        
        args.put(KEY_SA1, SADouble1);
        args.put(KEY_SA2, SADouble2);
        args.put(KEY_SA3, SADouble3);
        args.put(KEY_SA4, SADouble4);
        
        args.put(KEY_BO1, BODouble1);
        args.put(KEY_BO2, BODouble2);
        args.put(KEY_BO3, BODouble3);
        args.put(KEY_BO4, BODouble4);
        
        args.put(KEY_TD1, TDDouble1);
        args.put(KEY_TD2, TDDouble2);
        args.put(KEY_TD3, TDDouble3);
        args.put(KEY_TD4, TDDouble4);
        
        args.put(KEY_PM1, PMDouble1);
        args.put(KEY_PM2, PMDouble2);
        args.put(KEY_PM3, PMDouble3);
        args.put(KEY_PM4, PMDouble4);
        
        args.put(KEY_SI1, SIDouble1);
        args.put(KEY_SI2, SIDouble2);
        args.put(KEY_SI3, SIDouble3);
        args.put(KEY_SI4, SIDouble4);

        // As in createAddDefaultVal, these repeated pm and si puts overwrite the earlier ones with
        // identical arguments, and the later block is what gets stored.
        args.put(KEY_PM1, PMDouble1);
        args.put(KEY_PM2, PMDouble2);
        args.put(KEY_PM3, PMDouble3);
        args.put(KEY_PM4, PMDouble4);
        
        args.put(KEY_SI1, SIDouble1);
        args.put(KEY_SI2, SIDouble2);
        args.put(KEY_SI3, SIDouble3);
        args.put(KEY_SI4, SIDouble4);

        args.put(KEY_PO1, PODouble1);
        args.put(KEY_PO2, PODouble2);
        args.put(KEY_PO3, PODouble3);
        args.put(KEY_PO4, PODouble4);
        
        args.put(KEY_NI1, NIDouble1);
        args.put(KEY_NI2, NIDouble2);
        args.put(KEY_NI3, NIDouble3);
        args.put(KEY_NI4, NIDouble4);
        
        args.put(KEY_SL1, SLDouble1);
        args.put(KEY_SL2, SLDouble2);
        args.put(KEY_SL3, SLDouble3);
        args.put(KEY_SL4, SLDouble4);
        
        args.put(KEY_CO1, CODouble1);
        args.put(KEY_CO2, CODouble2);
        args.put(KEY_CO3, CODouble3);
        args.put(KEY_CO4, CODouble4);
        
        args.put(KEY_IR1, IRDouble1);
        args.put(KEY_IR2, IRDouble2);
        args.put(KEY_IR3, IRDouble3);
        args.put(KEY_IR4, IRDouble4);
        
        args.put(KEY_HA1, HADouble1);
        args.put(KEY_HA2, HADouble2);
        args.put(KEY_HA3, HADouble3);
        args.put(KEY_HA4, HADouble4);
		
        args.put(KEY_CYA_FC, bCheckCYAFC);
        args.put(KEY_CHECKFC, bCheckFC);
        args.put(KEY_CHECKTC, bCheckTC);
        args.put(KEY_CHECKCC, bCheckCC);
        args.put(KEY_CHECKPH, bCheckPH);
        args.put(KEY_CHECKTA, bCheckTA);
        args.put(KEY_CHECKBR, bCheckBR);
        args.put(KEY_CHECKCH, bCheckCH);
        args.put(KEY_CHECKCA, bCheckCA);
        args.put(KEY_CHECKSA, bCheckSA);
        args.put(KEY_CHECKBO, bCheckBO);
        args.put(KEY_CHECKTD, bCheckTD);
        args.put(KEY_CHECKSI, bCheckSI);
        args.put(KEY_CHECKPM, bCheckPM);
        args.put(KEY_CHECKPO, bCheckPO);
        args.put(KEY_CHECKNI, bCheckNI);
        args.put(KEY_CHECKSL, bCheckSL);
        args.put(KEY_CHECKCO, bCheckCO);
        args.put(KEY_CHECKIR, bCheckIR);
        args.put(KEY_CHECKHA, bCheckHA);
        args.put(KEY_CHECKTP, bCheckTP);
        args.put(KEY_CHECK_ORP, bCheckORP);
        args.put(KEY_CHECK_GPM, bCheckGPM);
        args.put(KEY_CHECK_FP, bCheckFP);
        args.put(KEY_CHECK_CHL, bCheckCHL);
        args.put(KEY_CHECK_PRH, bCheckPRH);

        // False when rowId matches no row. The id is concatenated as in the other updates.
        return mDb.update(DATABASE_TABLE3, args, KEY_ROWID + "=" + rowId, null) > 0;
	}
	
    public void storeInDB(int[] countryCode, long rowId) throws IOException, SQLException 
    { 
              // Packs each int into a single byte. writeByte keeps only the low 8 bits, so 300
              // becomes 44 and -1 becomes the byte 0xFF.
              ByteArrayOutputStream bout = new ByteArrayOutputStream(); 
              DataOutputStream dout = new DataOutputStream(bout); 
              for (int i : countryCode) { 
            	  dout.writeByte(i); 
              } 
              // Closing flushes the DataOutputStream into bout before toByteArray reads the packed
              // bytes.
              dout.close(); 
              byte[] codeBytes = bout.toByteArray(); 
      
              // A SELECT on a Country table with the packed bytes bound as the code. execute()
              // discards any result rows, so the method returns nothing and writes nothing to the
              // database.
              String sql = "SELECT * FROM Country WHERE code = ?"; 
              // compileStatement runs before the try, so a missing Country table or invalid SQL
              // throws from here without passing through the catch or the finally.
              SQLiteStatement statement = mDb.compileStatement(sql); 
                
              // Failures while binding or running are printed and passed on to the caller, and
              // no result rows are read here.
              try { 
            	  // Index 1 is the single "?" placeholder. SQLite compares blobs byte for byte, so
            	  // only an identically packed value compares equal.
            	  statement.bindBlob(1, codeBytes); 
                  statement.execute(); 
              } catch (Exception e) { 
                  e.printStackTrace(); 
                  throw e;
              } finally {
                  // Runs on both success and failure and releases the compiled statement.
                  statement.close();
              } 
    }

}
