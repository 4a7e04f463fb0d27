package com.blogspot.jalsarix.poolpro;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationsDbAdapter {
	private SQLiteDatabase mDb;
	private String DATABASE_NAME;
	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * SQLiteOpenHelper compares this number with the version stored in the database file;
		 * raising it makes the framework run the upgrade path on existing installs, so any schema
		 * change in onCreate must be matched there.
		 */
		private static final int DATABASE_VERSION = 23;
		private Context myCtx;
		private String DATABASE_NAME;

		DatabaseHelper(Context context, String database) {
			// A null cursor factory means the framework's default cursor is used.
			super(context, database, null, DATABASE_VERSION);
			myCtx = context;
			DATABASE_NAME = database;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// Every column is declared not null, so each insert into locations must supply a value
			// for all of them or the insert fails and returns -1.
			db.execSQL("create table locations (_id integer primary key autoincrement, lookup_key text not null, location text not null, contact text not null, account text not null, status text not null, cust_group text not null, type text not null, technician text not null, stop numeric not null, address1 text not null, address2 text not null, city text not null, state text not null, zip text not null, phone text not null, cell text not null, workPhone text not null, email text not null, workEmail text not null, ccEmail text not null, emailUse text not null, workEmailUse text not null, ccEmailUse text not null, notes text not null, sanitizer text not null, next_insp text not null, next_insp_iso text not null, last_insp text not null, last_insp_iso text not null, html_email text not null, pooltype text not null, units text not null, width numeric not null, length numeric not null, depth1 numeric not null, depth2 numeric not null, gallons numeric not null, extraGallons numeric not null, inspFrequency numeric not null, checked integer not null, latitude numeric not null, longitude numeric not null, notes2 text not null, filter_base numeric not null, tech_notes text not null, cust_rec text not null, checkFC numeric not null, checkTC numeric not null, checkCC numeric not null, checkPH numeric not null, checkTA numeric not null, checkBR numeric not null, checkCH numeric not null, checkCA numeric not null, checkSA numeric not null, checkBO numeric not null, checkTD numeric not null, checkSI numeric not null, checkPM numeric not null, checkPO numeric not null, checkNI numeric not null, checkSL numeric not null, checkCO numeric not null, checkIR numeric not null, checkHA numeric not null, checkTP numeric not null, tab_setting numeric not null,billingterm text not null, rate numeric not null, includeFlatPrice text not null, includeMaint text not null, includeMaintPrice text not null, includeSupplies text not null, includeSuppliesPrice text not null, includeSuppliesCost text not null, orp numeric not null, gpm numeric not null, checkORP numeric not null, checkGPM numeric not null, checkFP numeric not null, checkCHL numeric not null, checkPRH numeric not null, screened_in text not null, vacuum text not null, filter_type text not null);");
			// As with locations, all columns are not null; callers creating an inspection row must
			// provide every reading, including both _t1 and _t2 text variants.
			db.execSQL("create table chemicals (_id integer primary key autoincrement, parent_id numeric not null, location text not null, inspection_type text not null, date_add text not null, date_add_iso text not null, free_chlorine numeric not null, comb_chlorine numeric not null, total_chlorine numeric not null, bromine numeric not null, temp numeric not null, temp_type text not null, si numeric not null, phbal numeric not null, total_alk numeric not null, calc_hardness numeric not null, cyanuric_acid numeric not null, salt numeric not null, borate numeric not null, tds numeric not null, phmb numeric not null, phosphate numeric not null, nitrate numeric not null, silver numeric not null, copper numeric not null, iron numeric not null, halogen numeric not null, maintlist blob not null, supplies blob not null, noteslist blob not null, noteslistposition blob not null, chemicalchoice blob not null, insp_notes text not null, filter_before numeric not null, filter_after numeric not null, pump_hours numeric not null, pool_before text not null, pool_after text not null, weather text not null, start_time text not null, start_time_iso text not null, stop_time text not null, stop_time_iso text not null, time_on_site text not null, cust_rec text not null, tab_setting int not null, free_chlorine_t1 text not null, comb_chlorine_t1 text not null, total_chlorine_t1 text not null, bromine_t1 text not null, si_t1 text not null, phbal_t1 text not null, total_alk_t1 text not null, calc_hardness_t1 text not null, cyanuric_acid_t1 text not null, salt_t1 text not null, borate_t1 text not null, tds_t1 text not null, phmb_t1 text not null, phosphate_t1 text not null, nitrate_t1 text not null, silver_t1 text not null, copper_t1 text not null, iron_t1 text not null, halogen_t1 text not null, lsi_t1 text not null, csi_t1 text not null, free_chlorine_t2 text not null, comb_chlorine_t2 text not null, total_chlorine_t2 text not null, bromine_t2 text not null, si_t2 text not null, phbal_t2 text not null, total_alk_t2 text not null, calc_hardness_t2 text not null, cyanuric_acid_t2 text not null, salt_t2 text not null, borate_t2 text not null, tds_t2 text not null, phmb_t2 text not null, phosphate_t2 text not null, nitrate_t2 text not null, silver_t2 text not null, copper_t2 text not null, iron_t2 text not null, halogen_t2 text not null, lsi_t2 text not null, csi_t2 text not null, invoice text not null, orp_reading numeric not null, gpm_reading numeric not null, influent numeric not null, effluent numeric not null);");
			db.execSQL("create table defaultval (_id integer primary key autoincrement, sanitizer_type text not null, fc1 numeric not null, fc2 numeric not null, fc3 numeric not null, fc4 numeric not null, cc1 numeric not null, cc2 numeric not null, cc3 numeric not null, cc4 numeric not null, tc1 numeric not null, tc2 numeric not null, tc3 numeric not null, tc4 numeric not null, br1 numeric not null, br2 numeric not null, br3 numeric not null, br4 numeric not null, ph1 numeric not null, ph2 numeric not null, ph3 numeric not null, ph4 numeric not null, ta1 numeric not null, ta2 numeric not null, ta3 numeric not null, ta4 numeric not null, ch1 numeric not null, ch2 numeric not null, ch3 numeric not null, ch4 numeric not null, ca1 numeric not null, ca2 numeric not null, ca3 numeric not null, ca4 numeric not null, sa1 numeric not null, sa2 numeric not null, sa3 numeric not null, sa4 numeric not null, bo1 numeric not null, bo2 numeric not null, bo3 numeric not null, bo4 numeric not null, td1 numeric not null, td2 numeric not null, td3 numeric not null, td4 numeric not null, pm1 numeric not null, pm2 numeric not null, pm3 numeric not null, pm4 numeric not null, si1 numeric not null, si2 numeric not null, si3 numeric not null, si4 numeric not null, po1 numeric not null, po2 numeric not null, po3 numeric not null, po4 numeric not null, ni1 numeric not null, ni2 numeric not null, ni3 numeric not null, ni4 numeric not null, sl1 numeric not null, sl2 numeric not null, sl3 numeric not null, sl4 numeric not null, co1 numeric not null, co2 numeric not null, co3 numeric not null, co4 numeric not null, ir1 numeric not null, ir2 numeric not null, ir3 numeric not null, ir4 numeric not null, ha1 numeric not null, ha2 numeric not null, ha3 numeric not null, ha4 numeric not null, checkCYAFC numeric not null, checkFC numeric not null, checkTC numeric not null, checkCC numeric not null, checkPH numeric not null, checkTA numeric not null, checkBR numeric not null, checkCH numeric not null, checkCA numeric not null, checkSA numeric not null, checkBO numeric not null, checkTD numeric not null, checkSI numeric not null, checkPM numeric not null, checkPO numeric not null, checkNI numeric not null, checkSL numeric not null, checkCO numeric not null, checkIR numeric not null, checkHA numeric not null, checkTP numeric not null, checkORP numeric not null, checkGPM numeric not null, checkFP numeric not null, checkCHL numeric not null, checkPRH numeric not null);");
			db.execSQL("create table maint (_id integer primary key autoincrement, parent_id numeric not null, item text not null, date_replaced text not null, date_replaced_iso text not null, next_replace text not null, next_replace_iso text not null, reminder_date text not null, reminder_date_iso text not null, reminder numeric not null, reminder_text text not null);");
			db.execSQL("create table maintmaster (_id integer primary key autoincrement, maint_item text not null, maint_type text not null, maint_cost numeric not null, maint_cost_locale text not null, maint_price numeric not null, maint_price_locale text not null, maint_location text not null, maint_sort numeric not null, indent numeric not null, quantity numeric not null, status text not null);");
			db.execSQL("create table maintsupplies (_id integer primary key autoincrement, parent_id numeric not null, location text not null, maint_date text not null, maint_item text not null, maint_item2 text not null, maint_type text not null, maint_cost numeric not null, maint_cost_locale text not null, maint_price numeric not null, maint_price_extended numeric not null, maint_price_locale text not null, maint_location text not null, maint_sort numeric not null, indent numeric not null, quantity numeric not null, status text not null, extended text not null);");
			db.execSQL("create table filesimport (_id integer primary key autoincrement, "
					+ "filename text not null, "
					+ "phonenumber text not null, "
					+ "add_date text not null, "
					+ "full_file_name text not null, "
					+ "processed text not null);");
			db.execSQL("create table technicians (_id integer primary key autoincrement, "
					+ "record_type text not null, "
					+ "name text not null);");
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

			// The default rows are inserted inside onCreate, so they are written only once, when
			// the database file is first created, and not on later opens.
			addDefaultData(db);
			addDefaultEquip(db);
		}

	}

	/**
	 * Formats with a fixed pattern and Locale.US so the stored text sorts chronologically and does
	 * not change with the device language. For example, 5 March 2021 at 14:07 becomes "2021-03-05
	 * 14:07". Seconds are dropped.
	 */
	private String dateToStringISO(Date workDate){
		String myFormat = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		String dateISO = sdf.format(workDate);
		return dateISO;
	}

	//Returns the package name of the installed Best Route edition, or null if none is installed
	public String checkBestRoute(){
		List<ApplicationInfo> packages;
		PackageManager pm;
		String installedBestRouteVersion = null;

		pm = mCtx.getPackageManager();
		// Lists every installed application, so the cost of this call grows with the number of
		// packages on the device; checkTrippster repeats the same scan.
		packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		// get a list of installed packages.
		ArrayList<String> pkgName = new ArrayList<String>();
		for (ApplicationInfo packageInfo : packages) {
			pkgName.add(packageInfo.packageName);
		}

		// Editions are checked in a fixed order, so when several are installed the first match
		// wins: the beta edition, then pro, then ad-free, then free.
		if(pkgName.contains("com.spiralsoftware.bestrouteprobeta"))
			installedBestRouteVersion = "com.spiralsoftware.bestrouteprobeta";
		else if(pkgName.contains("com.spiralsoftware.bestroutepro"))
			installedBestRouteVersion = "com.spiralsoftware.bestroutepro";
		else if(pkgName.contains("com.spiralsoftware.bestrouteadfree"))
			installedBestRouteVersion = "com.spiralsoftware.bestrouteadfree";
		else if(pkgName.contains("com.spiralsoftware.bestroutefree"))
			installedBestRouteVersion = "com.spiralsoftware.bestroutefree";

		return installedBestRouteVersion;
	}

	//Checks for installed Trippster app via package name
	public String checkTrippster(){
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
		ContentValues args = new ContentValues();
		args.put("filename", filename);
		args.put("phonenumber", phonenumber);
		args.put("add_date", add_date);
		args.put("full_file_name", full_file_name);
		args.put("processed", processed);

		// Returns -1 when the insert fails, for example when a null argument hits a not null
		// column.
		return mDb.insert("filesimport", null, args);
	}

	/**
	 * Update the file import record specified by rowId with the values provided.
	 * 
	 * @param rowId id of record to update
	 * @return true if the record was successfully updated, false otherwise
	 */
	public boolean updateFilesImport(long rowId, String filename, String phonenumber, String add_date, String full_file_name, String processed) {
		ContentValues args = new ContentValues();
		args.put("filename", filename);
		args.put("phonenumber", phonenumber);
		args.put("add_date", add_date);
		args.put("full_file_name", full_file_name);
		args.put("processed", processed);

		// The row id is concatenated into the where clause rather than bound; this is only sound
		// because rowId is a long, so it can never carry text into the SQL.
		return mDb.update("filesimport", args, "_id=" + rowId, null) > 0;
	}

	public boolean updateFilesImport(long rowId, String processed) {
		ContentValues args = new ContentValues();
		args.put("processed", processed);

		// Updates only the processed column; every other column of the row keeps its stored value,
		// unlike the full overload above.
		return mDb.update("filesimport", args, "_id=" + rowId, null) > 0;
	}

	/**
	 * Returns false when the table was already empty, since no rows were deleted; this is not an
	 * error.
	 */
	public boolean deleteAllFilesImport() {

		return mDb.delete("filesimport", null , null) > 0;

	}


	/**
	 * Return a Cursor over all file import records
	 * 
	 * @return Cursor over all file import records
	 */
	public Cursor fetchAllFilesImport() {

		// The order-by "2 desc" is a column position, not a name: it sorts by the second selected
		// column, filename, descending. Reordering the projection array changes the sort key.
		return mDb.query("filesimport", new String[] {"_id", "filename", "phonenumber", "add_date", "full_file_name", "processed"}, null, null, null, null, "2 desc", null);
	}

	/**
	 * Return a Cursor positioned at the file import record that matches the given rowId
	 * 
	 * @param rowId id of record to retrieve
	 * @return Cursor positioned to matching record, if found
	 */
	public Cursor fetchFilesImport(long rowId) throws SQLException {

		// The distinct flag has no effect here because _id is unique, so at most one row matches.
		Cursor mCursor =

				mDb.query(true, "filesimport", new String[] {"_id", "filename", "phonenumber", "add_date", "full_file_name", "processed"}, "_id=" + rowId, null,
						null, null, null, null);
		if (mCursor != null) {
			// The result of moveToFirst is ignored; when no row matches, the cursor is returned
			// empty and reading from it will fail, so callers should check getCount first.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	/**
	 * Returns the new row id, or -1 if the insert fails.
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
		// The type is passed as a bound argument, so any text is matched literally.
		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "record_type = ?", new String[]{recType},
				null, null, "name", null);
	}

	/**
	 * Excludes one name, such as a placeholder entry, from the list. Because of the not equal
	 * test, rows whose name equals the argument are dropped even when the type matches.
	 */
	public Cursor fetchAllTechExp(String allTechExp, String recType) {

		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "name <> ? and record_type = ?", new String[]{allTechExp, recType}, null, null,
				"name",null);
	}

	/**
	 * Same as fetchAllTechExp but excludes two names.
	 */
	public Cursor fetchAllTechExp2(String allTechExp, String allTechExp2, String recType) {

		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "name <> ? and name <> ? and record_type = ?", new String[]{allTechExp, allTechExp2, recType}, null, null,
				"name",null);

	}

	public Cursor fetchTech(long rowId) {

		Cursor mCursor =

				mDb.query(true, "technicians", new String[] {"_id", "record_type", "name"}, "_id=" + rowId, null,
						null, null, null, null);
		// Same positioning rule as fetchFilesImport: an unmatched id yields an empty cursor.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor fetchTechByName(String type, String name) {

		// Both type and name are bound; if duplicate names exist for a type, all matching rows are
		// returned in no set order.
		return mDb.query("technicians", new String[] {"_id", "record_type", "name"}, "record_type = ? and name = ? ", new String[]{type, name}, null, null, null, null);
	}


	/**
	 * Delete the technician record with the given rowId
	 * 
	 * @param rowId id of record to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteTech(long rowId) {

		return mDb.delete("technicians", "_id=" + rowId, null) > 0;
	}

	/**
	 * Removes every technician row of this type only; rows of other types are kept.
	 */
	public boolean deleteAllTech(String recType) {

		return mDb.delete("technicians", "record_type = ?" , new String[]{recType}) > 0;

	}

	/**
	 * All 21 values go into not null columns, so passing null for any of them makes the insert
	 * fail with -1.
	 */
	public long createSettings(String companyInfo, String companyContact, String companyPhone, String companyCell, String companyEmail, 
							   String companyWebsite, String companyClosing, String companyNote, String defaultCCEmail, String defaultBCCEmail,
							   String unitsPref, String chemLowPref, String chemHighPref, String defaultSubject, String alternateSubject, String repairSubject,
							   String subjectPrefix, String subjectSuffix, String greeting, String contactPreference, String notePosition) {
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
		return mDb.insert("settings", null, args);
	}

	/**
	 * Overwrites every settings column of the given row; there is no partial update, so callers
	 * must pass current values for fields they do not mean to change.
	 */
	public boolean updateSettings(long rowId, String companyInfo, String companyContact, String companyPhone, String companyCell, String companyEmail,
								  String companyWebsite, String companyClosing, String companyNote, String defaultCCEmail, String defaultBCCEmail,
								  String unitsPref, String chemLowPref, String chemHighPref, String defaultSubject, String alternateSubject, String repairSubject,
								  String subjectPrefix, String subjectSuffix, String greeting, String contactPreference, String notePosition){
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

		return mDb.update("settings", args, "_id=" + rowId, null) > 0;
	}


	/**
	 * No where clause or ordering is used, so the cursor starts at whichever settings row the
	 * database returns first; this assumes a single settings row.
	 */
	public Cursor fetchSettings() {
		Cursor mCursor =

				mDb.query("settings", new String[] {"_id", "companyInfo", "companyContact", "companyPhone", "companyCell", "companyEmail",
						"companyWebsite", "companyClosing", "companyNote", "defaultCCEmail", "defaultBCCEmail",
						"unitsPref", "chemLowPref", "chemHighPref", "defaultSubject", "alternateSubject", "repairSubject",
						"subjectPrefix", "subjectSuffix", "greeting", "contactPreference", "notePosition"}, null, null,
						null, null, null, null);
		// An empty settings table yields an empty cursor, positioned with no current row.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

}
