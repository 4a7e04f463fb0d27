package com.blogspot.jalsarix.poolpro;

import android.database.Cursor;

import java.io.PrintWriter;

/**
 * The readings variant of ExportAllCSV: every water test of the checked customers, one visit a
 * line with its readings in parts per million (pH, temperature and the saturation index as
 * measured); a reading not taken is left empty.
 */
public class ExportAllPPMCSV extends ExportAllCSV {

	/**
	 * The column order of both the header and every line.
	 */
	private static final String[] READINGS = { "free_chlorine", "comb_chlorine", "total_chlorine", "bromine", "phbal",
		"total_alk", "calc_hardness", "cyanuric_acid", "salt", "borate", "tds", "phmb", "phosphate", "nitrate",
		"silver", "copper", "iron", "halogen", "temp", "si", "orp_reading", "gpm_reading" };

	@Override
	protected String fileName() {
		return "PoolPro_PPM.csv";
	}

	@Override
	protected void write(Cursor locations, PrintWriter out) {
		StringBuilder line = new StringBuilder("location,account,date_add_iso,inspection_type");
		for (String name : READINGS) line.append(',').append(name);
		out.println(line);
		// Rewound, as the cursor may already sit on its first row.
		locations.moveToPosition(-1);
		while (locations.moveToNext()) {
			String location = locations.getString(locations.getColumnIndexOrThrow("location"));
			String account = locations.getString(locations.getColumnIndexOrThrow("account"));
			Cursor c = mDbHelper2.fetchAllChemicals(locations.getLong(locations.getColumnIndexOrThrow("_id")));
			while (c.moveToNext()) {
				// One builder serves every line; clearing it drops the header or the previous
				// visit.
				line.setLength(0);
				line.append(csv(location)).append(',').append(csv(account)).append(',')
					.append(c.getString(c.getColumnIndexOrThrow("date_add_iso"))).append(',')
					.append(c.getString(c.getColumnIndexOrThrow("inspection_type")));
				for (String name : READINGS) {
					double v = c.getDouble(c.getColumnIndexOrThrow(name));
					// The -1 mark of a reading not taken becomes an empty field; others print as
					// Java doubles, e.g. 7.2 or 80.0.
					line.append(',').append(v == -1 ? "" : String.valueOf(v));
				}
				out.println(line);
			}
			c.close();
		}
	}
}
