package com.blogspot.jalsarix.poolpro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.Calendar;
import java.util.Date;

public class LocationsDbAdapter {
    private SQLiteDatabase mDb;

    /**
     * Returns the checked rows that still have latitude 0, which this query treats as "not yet
     * geocoded". The row whose location is "#DEFAULT" is always left out. The cursor comes back
     * already on its first row.
     */
    public Cursor fetchSelectedWithNoGeocode() throws SQLException {

    	// The "checked" column holds 1 for a selected row, and this query matches only that value.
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

        // moveToFirst lets callers read the first row at once. If nothing matches, the cursor is
        // still returned but moveToFirst leaves it on no row, so callers must check getCount or
        // the result of moveToFirst before reading.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    
    /**
     * Reads only the coordinates of one row. A latitude of 0 is what fetchSelectedWithNoGeocode
     * takes to mean "no geocode yet".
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
     * The location name is passed as a bound argument, so quotes in the name do not alter the SQL.
     * Every row with that exact name matches, and only the first is current when the cursor is
     * returned.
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
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Matches on an exact account value, bound as an argument. If several rows share the account,
     * the cursor starts on the first of them.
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
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Overwrites every listed column of one row. Callers must pass the current values for fields
     * they do not mean to change. Returns false when no row has this _id.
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
        // The "selected" parameter is stored in the "checked" column that the selection queries
        // filter on.
        args.put("checked", selected);
        args.put("latitude", latitude);
        args.put("longitude", longitude);
        args.put("cust_rec", cust_rec);
        args.put("tech_notes", tech_notes);
        // The base_pressure parameter is stored in the "filter_base" column.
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
		
		args.put("checkORP", check_orp);
		args.put("checkGPM", check_gpm);
		args.put("checkFP", checkFP);
		args.put("checkCHL", checkCHL);
		args.put("checkPRH", checkPRH);

		args.put("tab_setting", tab_setting);
    	args.put("billingterm", billingterm);
    	args.put("rate", rate);

    	// The fixed_price parameter is stored in the "includeFlatPrice" column.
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

        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;
    }

    /**
     * Changes only the next inspection date. The display form and the ISO form are written
     * together so they stay in step.
     */
    public boolean updateLocationSchedule(long rowId, String nextInsp, String nextInspISO) {

        ContentValues args = new ContentValues();
        args.put("next_insp", nextInsp);
        args.put("next_insp_iso", nextInspISO);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    public boolean updateLocationLatitude(long rowId, double latitude, double longitude) {

        ContentValues args = new ContentValues();
        args.put("latitude", latitude);
        args.put("longitude", longitude);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    /**
     * Records a finished visit. Unlike updateLocation, readings of 0 or -1 leave the stored value
     * untouched. For example, orp = 0 keeps the old orp, while orp = 650 overwrites it.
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
        	args.put("tab_setting", tabSetting);
        }
        if ((orp != 0) && (orp != -1)) {
        	args.put("orp", orp);
        }
        if ((gpm != 0) && (gpm != -1)) {
        	args.put("gpm", gpm);
        }
        
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    /**
     * Resets the stop number to 0 only on rows whose checked value is 1. Unselected rows keep
     * their stops.
     */
    public boolean zeroSelectedStops() {
    	int checked = 1;

		ContentValues args = new ContentValues();
    	args.put("stop", 0);
    	return mDb.update("locations", args, "checked" + "=" + checked, null) > 0;

    }

    public boolean updateStop(long rowId, int stop) {

        ContentValues args = new ContentValues();
        args.put("stop", stop);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }

    
    /**
     * myFilter must contain one "?" for each flag that is true, in the order group, type,
     * technician, billingterm, status, followed by a final "?" for the excluded "#DEFAULT"
     * location. If the placeholders and the flags disagree, binding fails or matches the wrong
     * columns. The parameter c is not used here.
     */
    public int getMaxStopWithFilter(String myFilter, String group, String type, String technician,
    		String billingterm, String status, Boolean bGroup, Boolean bType, Boolean bTechnician,
    		Boolean bBillingTerm, Boolean bStatus, int c) {

    	int index = 0;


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
        // The last placeholder is always bound to "#DEFAULT", so the default row is kept out of
        // the maximum.
        statement.bindString(index + 1, "#DEFAULT");
        
        // The long result is narrowed to int, so stop numbers are expected to stay within int
        // range.
        return (int) statement.simpleQueryForLong();

    }

    
    /**
     * Unlike getMaxStopWithFilter, this takes the maximum over every row, including "#DEFAULT".
     */
    public int getMaxStop() {

        String query = "SELECT MAX(" + "stop" + ") from " + "locations";
        SQLiteStatement statement = mDb.compileStatement(query);
        return (int) statement.simpleQueryForLong();

    }

    
    public boolean updateLocationSelected(long rowId, int checked) {

        ContentValues args = new ContentValues();
        args.put("checked", checked);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }

    /**
     * With no where clause, this sets the checked value on every row in the table.
     */
    public boolean updateAllLocationSelected(int checked) {

        ContentValues args = new ContentValues();
        args.put("checked", checked);
        return mDb.update("locations", args, null, null) > 0;

    }

    /**
     * c must equal the number of true flags plus one, for the trailing "#DEFAULT". For example,
     * with bGroup and bStatus true, c must be 3, giving params {group, status, "#DEFAULT"}. A
     * smaller c throws ArrayIndexOutOfBoundsException. A larger c leaves null entries at the end
     * of the array. Placeholder order in myFilter must match the order of the flags below.
     */
    public boolean updateAllLocationSelectedWithFilter(int checked,
    		String myFilter, String group, String type, String technician,
    		String billingterm, String status, Boolean bGroup, Boolean bType, Boolean bTechnician,
    		Boolean bBillingTerm, Boolean bStatus, int c) {

    	int index = 0;
        String[] params = new String[c];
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
        return mDb.update("locations", args, myFilter, params) > 0;

    }

    
    /**
     * Selects or clears the rows whose next_insp_iso falls today. The bounds are compared as
     * strings, so this depends on dateToStringISO producing text that sorts in time order.
     */
    public boolean updateTodaySelected(int checked) {
        ContentValues args = new ContentValues();
        args.put("checked", checked);
        Calendar cal = Calendar.getInstance();
        // HOUR with AM_PM 0 gives midnight. Seconds and milliseconds are not reset, so at 14:37:12
        // the start bound becomes 00:00:12 and the end bound 23:59:12. A value stored for 00:00:00
        // then falls outside the range.
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        Date todayStartDate = cal.getTime();
        String dateStartISO = dateToStringISO(todayStartDate);
        // AM_PM 1 with HOUR 11 gives 23:xx, so this sets the end of the same day.
        cal.set(Calendar.AM_PM, 1);
        cal.set(Calendar.HOUR, 11);
        cal.set(Calendar.MINUTE, 59);
        Date todayEndDate = cal.getTime();
        String dateEndISO = dateToStringISO(todayEndDate);
        return mDb.update("locations", args, "next_insp_iso" + " between '"
        		+ dateStartISO + "' and '" + dateEndISO + "'", null) > 0;

    }
    
    /**
     * myFilter is appended with no bound arguments, so it must contain no "?" placeholders and
     * must be complete SQL on its own.
     */
    public boolean updateTodaySelectedWithFilter(int checked, String myFilter) {
        ContentValues args = new ContentValues();
        args.put("checked", checked);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.AM_PM, 0);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        Date todayStartDate = cal.getTime();
        String dateStartISO = dateToStringISO(todayStartDate);
        cal.set(Calendar.AM_PM, 1);
        cal.set(Calendar.HOUR, 11);
        cal.set(Calendar.MINUTE, 59);
        Date todayEndDate = cal.getTime();
        String dateEndISO = dateToStringISO(todayEndDate);
        return mDb.update("locations", args, "next_insp_iso" + " between '"
        		+ dateStartISO + "' and '" + dateEndISO + "' and "
        		+ myFilter, null) > 0;

    }


    public boolean updateRecommendation(long rowId, String cust_rec) {

        ContentValues args = new ContentValues();
        args.put("cust_rec", cust_rec);
        return mDb.update("locations", args, "_id" + "=" + rowId, null) > 0;

    }
    
    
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
     * Has no where clause, so it writes group, type, technician, rate, billing term and the email
     * flags onto every row, "#DEFAULT" included.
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
        args.put("rate", rate);

    	args.put("includeFlatPrice", fixed_price);
        args.put("includeMaint", includeMaint);
        args.put("includeMaintPrice", includeMaintPrice);
        args.put("includeSupplies", includeSupplies);
        args.put("includeSuppliesPrice", includeSuppliesPrice);
        args.put("includeSuppliesCost", includeSuppliesCost);
        
        return mDb.update("locations", args, null, null) > 0;

    }
    
}
