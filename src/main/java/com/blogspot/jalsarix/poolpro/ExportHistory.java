/*
 * Runs off the UI thread to build an Excel workbook for the customers in fetchSelectedLocations.
 * It writes one title row, one header row and one row for each visit whose date_add_iso falls in
 * the day range. It can also add a "no activity" row for a customer with no such visits.
 * onPreExecute shows a progress dialog. doInBackground reads the settings, fills the sheet through
 * row, items, index and flag, and writes the file to Downloads. onPostExecute hides the dialog and
 * either shows the error string held in mError or offers the file through an ACTION_SEND chooser.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Writes the visits of the checked customers in a date range to an Excel sheet in Downloads, with
 * the columns the include* settings choose, then offers the file by email. From the customer
 * selection (fromSelection true) the "useCustomer" setting may hand the choice to each customer's
 * own flags; from a single visit the settings ChemicalEdit has just written are used. The ranges
 * are whole days: a visit counts from the start day through the end day, except that an end at
 * 00:00 of a later day (a single visit's range) is not counted itself. The adapters stay open.
 */
public class ExportHistory extends AsyncTask<Void, Void, Boolean> {

	private final Activity mActivity;
	private final String startDay, endDay;
	/**
	 * Whether visits on endDay itself count; set once in the constructor.
	 */
	private final boolean endIncluded;
	private final LocationsDbAdapter mDbHelper;
	private final ChemicalsDbAdapter mDbHelper2;
	private final boolean fromSelection;
	private final String includeSuggestions, mCaller, mSubject;
	private final SharedPreferences preferences;
	private ProgressDialog dialog;
	private File file;
	/**
	 * The next free sheet row; row() and every createRow call advance it.
	 */
	private int rowNum;
	/**
	 * Defaults to the generic failure message; set to noSelect when no customer is checked.
	 */
	private int mError = R.string.exportBad;

	/**
	 * The reading columns, in header order; "si" is filled from lsi_t1 rather than from a column
	 * of that name.
	 */
	private static final String[] TESTS = { "free_chlorine", "comb_chlorine", "total_chlorine", "bromine", "phbal",
		"total_alk", "calc_hardness", "cyanuric_acid", "salt", "borate", "tds", "phmb", "phosphate", "nitrate",
		"silver", "copper", "iron", "halogen", "temp", "si" };
	private static final String[] OTHER = { "filter_before", "filter_after", "pump_hours", "orp_reading",
		"gpm_reading", "influent", "effluent", "tab_setting", "pool_before", "pool_after", "weather", "start_time",
		"stop_time", "time_on_site" };
	/**
	 * The suggestion texts, joined into one cell when includeSuggestions is "Y".
	 */
	private static final String[] SUGGESTIONS = { "free_chlorine_t2", "comb_chlorine_t2", "total_chlorine_t2",
		"bromine_t2", "phbal_t2", "total_alk_t2", "calc_hardness_t2", "cyanuric_acid_t2", "salt_t2", "borate_t2",
		"tds_t2", "phmb_t2", "phosphate_t2", "nitrate_t2", "silver_t2", "copper_t2", "iron_t2", "halogen_t2",
		"lsi_t2", "csi_t2" };

	public ExportHistory(Activity activity, String startIso, String endIso, LocationsDbAdapter locations,
			ChemicalsDbAdapter chemicals, boolean fromSelection, String includeSuggestions, String caller, String subject) {
		mActivity = activity;
		// Both ISO strings must be at least 10 characters long, because substring throws on
		// anything shorter.
		startDay = startIso.substring(0, 10);
		endDay = endIso.substring(0, 10);
		// For "yyyy-MM-dd HH:mm", substring(10) is " HH:mm". An end at 00:00 of a later day leaves
		// its own day out. A same-day range, or any other end time, takes in the whole end day.
		endIncluded = startDay.equals(endDay) || !endIso.substring(10).trim().equals("00:00");
		mDbHelper = locations;
		mDbHelper2 = chemicals;
		this.fromSelection = fromSelection;
		this.includeSuggestions = includeSuggestions;
		mCaller = caller;
		mSubject = subject;
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(mActivity);
		dialog.setMessage(mActivity.getString(R.string.exporting));
		dialog.show();
	}

	private boolean pref(String key) {
		// Settings are stored as the strings "T" or "F", and a missing key counts as "F".
		return preferences.getString(key, "F").equals("T");
	}

	private boolean inRange(String iso) {
		// The first 10 characters are compared as text, which orders yyyy-MM-dd days correctly; a
		// shorter string is compared whole.
		String day = iso.length() >= 10 ? iso.substring(0, 10) : iso;
		int toEnd = day.compareTo(endDay);
		return day.compareTo(startDay) >= 0 && (toEnd < 0 || (toEnd == 0 && endIncluded));
	}

	/**
	 * Writes values into consecutive cells from column 0. Numbers become numeric cells, and
	 * anything else becomes String.valueOf text, so a null is written as "null".
	 */
	private HSSFRow row(HSSFSheet sheet, Object... values) {
		HSSFRow row = sheet.createRow(rowNum++);
		for (int i = 0; i < values.length; i++) {
			if (values[i] instanceof Number) {
				row.createCell(i).setCellValue(((Number) values[i]).doubleValue());
			} else {
				row.createCell(i).setCellValue(String.valueOf(values[i]));
			}
		}
		return row;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean chemicals = pref("includeChemicals");
		boolean other = pref("includeOtherTests");
		boolean noActivity = pref("includeNoActivity");
		// The per-customer flags apply only to an export started from the customer selection.
		boolean useCustomer = fromSelection && pref("useCustomer");
		boolean suggestions = includeSuggestions.equals("Y");

		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(mActivity.getString(R.string.exportHistory));
		rowNum = 0;
		// The title row: report name, range label, start day, end day, run-date label and the
		// current time.
		row(sheet, mActivity.getString(R.string.exportHistory), mActivity.getString(R.string.dateRange), startDay, endDay,
				mActivity.getString(R.string.runDate), new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));

		// The header: customer, date, visit type, then the chosen groups of columns
		HSSFRow head = sheet.createRow(rowNum++);
		int col = 0;
		head.createCell(col++).setCellValue(mActivity.getString(R.string.location));
		head.createCell(col++).setCellValue(mActivity.getString(R.string.dateAdded));
		head.createCell(col++).setCellValue(mActivity.getString(R.string.chemicalTest));
		if (chemicals) for (String c : TESTS) head.createCell(col++).setCellValue(c);
		if (other) for (String c : OTHER) head.createCell(col++).setCellValue(c);
		if (suggestions) head.createCell(col++).setCellValue(mActivity.getString(R.string.suggestions));
		// These seven columns always appear in the header; for each visit a cell is written only
		// when its setting or flag is on.
		String[] extra = { mActivity.getString(R.string.notes), mActivity.getString(R.string.standardRate),
				mActivity.getString(R.string.maintenance), mActivity.getString(R.string.maintenance) + " " + mActivity.getString(R.string.price),
				mActivity.getString(R.string.supplies), mActivity.getString(R.string.supplies) + " " + mActivity.getString(R.string.price),
				mActivity.getString(R.string.supplies) + " " + mActivity.getString(R.string.cost) };
		int extraCol = col;
		for (String e : extra) head.createCell(col++).setCellValue(e);

		// The do-while reads the first row before moving, so it relies on this cursor already
		// being on its first row.
		Cursor locations = mDbHelper.fetchSelectedLocations();
		try {
			if (locations.getCount() == 0) {
				mError = R.string.noSelect;
				return false;
			}
			do {
				long id = locations.getLong(locations.getColumnIndexOrThrow("_id"));
				String name = locations.getString(locations.getColumnIndexOrThrow("location"));
				// Settings are read again for each customer so that useCustomer can replace them
				// with that customer's own columns.
				boolean fixedPrice = pref("includeFixedPrice"), maint = pref("includeMaint"), maintPrice = pref("includeMaintPrice"),
						supplies = pref("includeSupplies"), suppliesPrice = pref("includeSuppliesPrice"), suppliesCost = pref("includeSuppliesCost");
				if (useCustomer) {
					// The customer column is includeFlatPrice, while the matching setting is
					// includeFixedPrice.
					fixedPrice = flag(locations, "includeFlatPrice");
					maint = flag(locations, "includeMaint");
					maintPrice = flag(locations, "includeMaintPrice");
					supplies = flag(locations, "includeSupplies");
					suppliesPrice = flag(locations, "includeSuppliesPrice");
					suppliesCost = flag(locations, "includeSuppliesCost");
				}
				int visits = 0;
				Cursor c = mDbHelper2.fetchAllChemicals(id);
				while (c.moveToNext()) {
					String iso = c.getString(c.getColumnIndexOrThrow("date_add_iso"));
					if (!inRange(iso)) continue;
					visits++;
					HSSFRow row = sheet.createRow(rowNum++);
					col = 0;
					row.createCell(col++).setCellValue(name);
					row.createCell(col++).setCellValue(iso);
					row.createCell(col++).setCellValue(c.getString(c.getColumnIndexOrThrow("inspection_type")));
					if (chemicals) for (String k : TESTS) {
						// The readings are stored as floats; the index is the LSI text Results stored
						double v = k.equals("si") ? index(c.getString(c.getColumnIndexOrThrow("lsi_t1")))
								: Double.parseDouble(Float.toString(c.getFloat(c.getColumnIndexOrThrow(k))));
						// -1 marks a reading that was not taken
						if (v != -1) row.createCell(col).setCellValue(v);
						// The column advances even when the cell is skipped, so later readings
						// stay under their headers.
						col++;
					}
					if (other) for (String k : OTHER) row.createCell(col++).setCellValue(c.getString(c.getColumnIndexOrThrow(k)));
					if (suggestions) {
						StringBuilder s = new StringBuilder();
						for (String k : SUGGESTIONS) {
							String t = c.getString(c.getColumnIndexOrThrow(k));
							// Empty or whitespace-only suggestions are dropped, and the rest are
							// joined with "; ".
							if (t != null && t.trim().length() > 0) s.append(s.length() > 0 ? "; " : "").append(t.trim());
						}
						row.createCell(col++).setCellValue(s.toString());
					}
					// The extra columns are placed from extraCol, so their position does not
					// depend on how many reading columns came before them.
					row.createCell(extraCol).setCellValue(c.getString(c.getColumnIndexOrThrow("insp_notes")));
					if (fixedPrice) row.createCell(extraCol + 1).setCellValue(locations.getDouble(locations.getColumnIndexOrThrow("rate")));
					// Maintenance uses extraCol+2 and +3, and supplies use +4 to +6, matching the
					// header order.
					if (maint || maintPrice) items(row, extraCol + 2, name, iso, "M", maint, maintPrice, false);
					if (supplies || suppliesPrice || suppliesCost) items(row, extraCol + 4, name, iso, "S", supplies, suppliesPrice, suppliesCost);
				}
				c.close();
				// A customer with no visits in range gets a single row only when includeNoActivity
				// is on.
				if (visits == 0 && noActivity) {
					row(sheet, name, "", mActivity.getString(R.string.noActivity));
				}
			} while (locations.moveToNext());
		} finally {
			// Closes the cursor on the early return too.
			locations.close();
		}

		File exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}
		// A file of this name already in Downloads is overwritten.
		file = new File(exportDir, mActivity.getString(R.string.excelFileName));
		try {
			FileOutputStream out = new FileOutputStream(file);
			workbook.write(out);
			out.close();
			return true;
		} catch (Exception e) {
			Log.e("Pool Pro", "ExportHistory (" + mCaller + "): " + e.getMessage(), e);
			return false;
		}
	}

	private static double index(String text) {
		try {
			// Parses with the device locale, so "1,5" in a comma-decimal locale gives 1.5; failure
			// gives -1, which leaves the cell empty like an untaken reading.
			return NumberFormat.getNumberInstance().parse(text).doubleValue();
		} catch (Exception e) {
			return -1;
		}
	}

	private static boolean flag(Cursor c, String column) {
		// Only the exact text "T" counts as on; null or anything else counts as off.
		return "T".equals(c.getString(c.getColumnIndexOrThrow(column)));
	}

	/** The visit's maintenance ("M") or supplies ("S"): the items, their price total and their cost total. */
	private void items(HSSFRow row, int col, String location, String iso, String type, boolean names, boolean price, boolean cost) {
		StringBuilder s = new StringBuilder();
		double priceTotal = 0, costTotal = 0;
		Cursor c = mDbHelper2.fetchMaintSuppliesByDateAndType(location, iso, type);
		// The count guard keeps the do-while from reading a row of an empty cursor.
		if (c.getCount() > 0) do {
			float qty = c.getFloat(c.getColumnIndexOrThrow("quantity"));
			s.append(s.length() > 0 ? "; " : "").append(c.getString(c.getColumnIndexOrThrow("maint_item")));
			if (type.equals("S")) s.append(" x ").append(qty);
			// As the report: a maintenance item's price, a supply's extended price or price times quantity
			double amount = c.getDouble(c.getColumnIndexOrThrow("maint_price"));
			if (type.equals("S")) {
				// For example, a price of 4.00 and a quantity of 3 give 12.00, unless extended is
				// "Y", in which case the stored extended price is used instead.
				amount = "Y".equals(c.getString(c.getColumnIndexOrThrow("extended")))
						? c.getDouble(c.getColumnIndexOrThrow("maint_price_extended")) : amount * qty;
			}
			priceTotal += amount;
			// Cost is always unit cost times quantity, for maintenance items as well.
			costTotal += c.getDouble(c.getColumnIndexOrThrow("maint_cost")) * qty;
		} while (c.moveToNext());
		c.close();
		// The totals are always computed, but only the parts turned on are written.
		if (names) row.createCell(col).setCellValue(s.toString());
		if (price) row.createCell(col + 1).setCellValue(priceTotal);
		if (cost) row.createCell(col + 2).setCellValue(costTotal);
	}

	@Override
	protected void onPostExecute(Boolean success) {
		// Dismisses the progress dialog only if it is still showing.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		if (!success) {
			Toast.makeText(mActivity, mError, Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(mActivity, mActivity.getString(R.string.exportGood) + ": " + file, Toast.LENGTH_LONG).show();
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("application/vnd.ms-excel");
		// An empty subject falls back to the report's title.
		email.putExtra(Intent.EXTRA_SUBJECT, mSubject.equals("") ? mActivity.getString(R.string.exportHistory) : mSubject);
		email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		try {
			mActivity.startActivity(Intent.createChooser(email, mActivity.getString(R.string.exportHistory)));
		} catch (Exception e) {
			// Shown when the chooser cannot be started.
			Toast.makeText(mActivity, R.string.noApp, Toast.LENGTH_LONG).show();
		}
	}
}
