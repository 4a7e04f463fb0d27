package com.blogspot.jalsarix.poolpro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class LocationsDbAdapter {
	
	/**
	 * Must be an open, writable database before any method here is called; every method
	 * dereferences it directly.
	 */
	private SQLiteDatabase mDb;
	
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
		// Several column names differ from their parameter names. html goes to html_email,
		// frequency to inspFrequency, custRecNotes to cust_rec, basePressure to filter_base and
		// fixed_price to includeFlatPrice. The read queries use the column names.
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
		initialValues.put("html_email", html);
		initialValues.put("pooltype", pooltype);
		initialValues.put("units", units);
		initialValues.put("width", width);
		initialValues.put("length", length);
		initialValues.put("depth1", depth1);
		initialValues.put("depth2", depth2);
		initialValues.put("gallons", gallons);
		initialValues.put("extraGallons", extraGallons);
		initialValues.put("inspFrequency", frequency);
		initialValues.put("notes2", notes2);
		initialValues.put("checked", checked);
		initialValues.put("latitude", latitude);
		initialValues.put("longitude", longitude);
		initialValues.put("cust_rec", custRecNotes);
		initialValues.put("tech_notes", techNotes);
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
		initialValues.put("rate", rate);
		initialValues.put("includeFlatPrice", fixed_price);	
		initialValues.put("includeMaint", includeMaint);
		initialValues.put("includeMaintPrice", includeMaintPrice);
		initialValues.put("includeSupplies", includeSupplies);
		initialValues.put("includeSuppliesPrice", includeSuppliesPrice);
		initialValues.put("includeSuppliesCost", includeSuppliesCost);
		initialValues.put("stop", stop);		
		initialValues.put("screened_in", screened_in);
		initialValues.put("vacuum", vacuum);
		initialValues.put("filter_type", filter_type);
	
		// insert returns the new row id, or -1 if the row could not be written, for example on a
		// constraint failure. A null String value is stored as SQL NULL.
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

		// True only if at least one row had this _id; an unknown id returns false.
		return mDb.delete("locations", "_id=" + rowId, null) > 0;
	}
	/**
	 * Delete all locations
	 * 
	 * @return true if deleted, false otherwise
	 */
	
	public boolean deleteLocations() {
			
			// A null where clause removes every row, including the "#DEFAULT" row that the list
			// queries hide. The result is false when the table was already empty.
			return mDb.delete("locations", null, null) > 0;
		}

	/**
	 * Return a Cursor over the list of all locations in the database for reading
	 * @param mySort criteria for database query
	 * @return Cursor over all locations
	 */
	public Cursor fetchAllLocations(String mySort) {

		// The row whose location is "#DEFAULT" is left out of every list. mySort is passed as the
		// ORDER BY text; null leaves the order up to SQLite.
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

		// Sorts on the ISO copy of the date rather than next_insp, because ISO text sorts
		// chronologically as plain strings. Location breaks ties between rows with the same date.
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

		// Same ordering rule as the next-date list, applied to last_insp_iso, with location as the
		// tie-breaker.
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
		// Next free slot in filterParms; it ends at the index where the "#DEFAULT" argument goes.
		int arg = 0;
		// filterCount must equal the number of true flags plus one for the trailing "#DEFAULT"
		// argument. For example, with bGroup and bStatus true it must be 3, giving {group, status,
		// "#DEFAULT"}. A smaller count throws ArrayIndexOutOfBoundsException, and a larger one
		// leaves null entries in the argument array. A null flag throws NullPointerException when
		// it is unboxed.
		String[] filterParms = new String[filterCount];
		// The flags are tested in a fixed order: group, type, technician, billingterm, status. The
		// "?" placeholders in myFilter must appear in that same order, because arguments bind by
		// position.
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
		// Always the last argument, so myFilter must end with the placeholder that excludes the
		// "#DEFAULT" row, for example "... and location <> ?".
		filterParms[arg] = "#DEFAULT";

		// The column list is the same in every query in this class. Code reading the cursor may
		// rely on these names, so a column added here also belongs in createLocation and in the
		// other queries.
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

		// No selection arguments are bound, so myFilter must be complete SQL with no "?". This
		// query adds no "#DEFAULT" exclusion of its own, so myFilter has to supply one if that row
		// should be hidden.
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

		// Same contract as the next-date filter: myFilter carries no "?" and must exclude
		// "#DEFAULT" itself if needed.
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

		// Looks up by _id only, so unlike the list queries this can return the "#DEFAULT" row. The
		// id is a long concatenated into the SQL, so it cannot inject text.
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
		// Moving to the first row lets callers read columns straight away. When no row has this
		// _id, the cursor is empty and moveToFirst returns false. Callers should check getCount
		// instead of expecting an exception.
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
		// Rows are selected when checked is exactly 1; the stored value comes from the int passed
		// to createLocation.
		int checked = 1;
		// Same "#DEFAULT" exclusion as the lists, sorted by location name. The cursor is placed on
		// the first row, so it is empty when nothing is checked.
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
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

}
