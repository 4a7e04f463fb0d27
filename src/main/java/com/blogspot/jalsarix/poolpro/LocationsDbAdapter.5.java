package com.blogspot.jalsarix.poolpro;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

/**
 * Holds the upgrade path for the app database. Each schema version adds columns, tables or seed
 * rows on top of the previous one.
 */
public class LocationsDbAdapter {

	/**
	 * Opens the database through SQLiteOpenHelper. The framework runs onUpgrade inside one
	 * transaction and stores newVersion only when onUpgrade returns without an exception.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		/**
		 * Used only to read localized string resources for seed rows. It must be set before an
		 * upgrade runs, or every seeding block fails on the first getString call.
		 */
		private Context myCtx;

		/* onUpgrade
		 * Applies, in order, the schema changes and seed data of every version after oldVersion.
		 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w("LocationsDbAdapter", "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
			// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
			// requested one, so this test guards the case of equal versions.
			if (newVersion > oldVersion) {
				// Upgrade here
				if(oldVersion <= 1) {
					 // An SQLException ends the rest of this block but is swallowed. Later blocks
					 // still run, and the transaction still commits with the new version number,
					 // so any statement skipped here is never retried.
					 try {
						// SQLite accepts ADD COLUMN ... NOT NULL only with a non-null default.
						// That default is what existing rows receive, which is why every added
						// column below carries one.
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si1 numeric not null DEFAULT -1;");
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si2 numeric not null DEFAULT 1;");
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si3 numeric not null DEFAULT -3;");
						db.execSQL("ALTER TABLE defaultval ADD COLUMN si4 numeric not null DEFAULT 3;");
						// These updates have no WHERE clause, so they overwrite the values in
						// every defaultval row, not only new ones.
						db.execSQL("update defaultval set bo1 = 30, bo2 = 50, bo3 = 30, bo4 = 70");
						db.execSQL("update defaultval set td1 = 0, td2 = 1500, td3 = 0, td4 = 4000");
						db.execSQL("update defaultval set pm1 = 6, pm2 = 15, pm3 = 30, pm4 = 50");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if(oldVersion <= 2) {
					 try {
						// A value of -1 in these numeric columns stays distinct from a real 0
						// reading or setting.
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
				// Fourth schema step: adds lookup and coordinate columns to locations.
				if (oldVersion <= 4) {
					 try {
						 db.execSQL("ALTER TABLE locations ADD COLUMN lookup_key text not null DEFAULT '';");
						 db.execSQL("ALTER TABLE locations ADD COLUMN latitude numeric not null DEFAULT 0;");
						 db.execSQL("ALTER TABLE locations ADD COLUMN longitude umeric not null DEFAULT 0;");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				// This block runs as one try. A failure in any ALTER skips the remaining columns,
				// the seed updates and the creation of the maint table.
				if (oldVersion <= 5) {
					 try {
						//add chemical test columns
						 db.execSQL("ALTER TABLE chemicals ADD COLUMN phosphate numeric not null DEFAULT 0;");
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
						 // The seed ranges are written right after the columns are added, so
						 // existing defaultval rows get real values instead of the 0 column
						 // defaults.
						 db.execSQL("update defaultval set po1 = .1, po2 = .5, po3 = 0, po4 = .7;");
						 db.execSQL("update defaultval set ni1 = 0, ni2 = 10, ni3 = 0, ni4 = 12;");
						 db.execSQL("update defaultval set sl1 = 3, sl2 = 5, sl3 = 0, sl4 = 10;");
						 db.execSQL("update defaultval set co1 = .3, co2 = .4, co3 = .15, co4 = .5;");
						 db.execSQL("update defaultval set ir1 = 0, ir2 = .2, ir3 = 0, ir4 = .5;");
						 db.execSQL("update defaultval set ha1 = 0, ha2 = 1, ha3 = 0, ha4 = 3;");
					     // The check flags are added with default 0 and then set to 1 for existing
					     // rows. Rows inserted later without a value still get 0.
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
                    	Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
                }
				if (oldVersion <= 6) {
					try {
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
							db.execSQL("ALTER TABLE chemicals ADD COLUMN chemicalchoice blob not null default ' ';");
							//Create maintmaster table
							db.execSQL("create table maintmaster (_id integer primary key autoincrement, "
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
								    + "status text not null);");
							//Populate maintmaster table
							//Master MaintItems Constant
							 StringBuilder query = new StringBuilder();
							 // Only five columns are bound. The other not-null columns of
							 // maintmaster have no default in the create statement above, so this
							 // insert depends on that table shape.
							 query.append("insert into maintmaster"
							   		 + " (maint_item, maint_price, maint_price_locale, maint_sort, indent)");
							 query.append(" VALUES (?,?,?,?,?)");
							 // One compiled statement is reused for every seed row. Each row
							 // rebinds all five parameters after clearBindings, so no value
							 // carries over from the previous row.
							 SQLiteStatement stmt = db.compileStatement(query.toString());
							 long aSort = 0;
							 // The counter is raised before each insert, so the eighteen rows get
							 // maint_sort 1 through 18 in the order written here. Inserting a row
							 // in the middle renumbers everything after it.
							 aSort++;
							 // The item name is resolved in the device language at upgrade time
							 // and stored as text. A later language change does not alter rows
							 // already seeded.
							 stmt.bindString(1, myCtx.getString(R.string.weeklyMaint));
							 stmt.bindLong(2, (long)0);
							 stmt.bindString(3, "");
							 stmt.bindLong(4, aSort);
							 stmt.bindLong(5, (long)0);
							 stmt.executeInsert();
							 aSort++;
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
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				if(oldVersion <= 8) {
					 try {
						db.execSQL("ALTER TABLE locations ADD COLUMN filter_base numeric not null DEFAULT '';");
						db.execSQL("ALTER TABLE locations ADD COLUMN tech_notes text not null DEFAULT '';");
						db.execSQL("ALTER TABLE locations ADD COLUMN cust_rec text not null DEFAULT '';");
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
				// This block runs as one try. An error in any statement leaves the remaining
				// notes, supplies and t1/t2 columns unapplied for this database.
				if (oldVersion <= 9) {
					 try {
						//Create maintsupplies table
						db.execSQL("create table maintsupplies (_id integer primary key autoincrement, "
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
									    + "extended text not null);");

						//Sanitizer type default
						db.execSQL("ALTER TABLE defaultval ADD COLUMN sanitizer_type text not null default ' ';");
						// All existing defaultval rows get sanitizer type 'C', replacing the
						// single-space column default.
						db.execSQL("update defaultval set sanitizer_type = 'C';");

						//Add maintenance notesList and notes ListPosition
						//Add maintenance supplies list
						db.execSQL("ALTER TABLE chemicals ADD COLUMN noteslist blob not null default ' ';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN noteslistposition blob not null default ' ';");
						db.execSQL("ALTER TABLE chemicals ADD COLUMN supplies blob not null default ' ';");

						//Populate maintmaster table add field and populate values.
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_type text not null default '';");
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_location text not null default '';");
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN quantity numeric not null default 0;");
						db.execSQL("ALTER TABLE maintmaster ADD COLUMN status text not null default 'A';");
						// All existing master rows are marked as type 'M' and active, matching the
						// values used for the notes and supplies inserted below.
						db.execSQL("update maintmaster set maint_type = 'M';");
						db.execSQL("update maintmaster set status = 'A';");

						//Add six notes as default constant into maintmaster table
						StringBuilder query = new StringBuilder();
						// Nine bound columns. Notes and supplies share one statement and differ
						// only in the type code bound to parameter 2.
						query.append("insert into maintmaster (maint_item, maint_type, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status)");
						query.append(" VALUES (?,?,?,?,?,?,?,?,?)");
						SQLiteStatement stmt = db.compileStatement(query.toString());
						// The counter runs on across notes and supplies: notes take maint_sort 1
						// to 6 and supplies 7 to 23.
						long aSort = 0;

						aSort++;
						stmt.clearBindings();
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
						// This table exists only between versions 10 and 11. A database upgraded
						// from 10 or lower creates it here and the version 11 block drops it in
						// the same run.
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
						 db.execSQL("ALTER TABLE maintsupplies ADD COLUMN extended text not null DEFAULT '';");

						//Drop locationsimport table
						db.execSQL("drop table locationsimport");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				// Runs for databases at 12 and also for any lower version, after the version 11
				// block above.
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
						// The empty catch lets a duplicate-column error pass, so the following
						// steps still run.
						db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_price_extended numeric not null DEFAULT 0;");
					} catch (SQLException e) {}
					try {
						db.execSQL("ALTER TABLE maintsupplies ADD COLUMN extended text not null DEFAULT '';");
					} catch (SQLException e) {}
					//Drop locationsimport table
					try {
						// Only this step logs its failure. A database that never had
						// locationsimport ends up here.
						db.execSQL("drop table locationsimport");
					} catch (SQLException e) {
						Log.e("LocationsDbAdapter", "Error executing SQL: ", e);
					}
				}
				//---Add new field
				if (oldVersion <= 13) {
				    // From here on no block catches SQLException. Any failure aborts onUpgrade,
				    // the framework rolls back the whole transaction including earlier blocks, and
				    // the version stays unchanged, so the full upgrade runs again on the next
				    // open.
				    db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_item2 text not null DEFAULT '';");
			    }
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
				    db.execSQL("ALTER TABLE locations ADD COLUMN tab_setting numeric not null DEFAULT 0;");

				    // Existing locations are switched on for every check. New locations inserted
				    // without a value still get the column default of 0.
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
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN tab_setting numeric not null default 0;");

				    //Add cost fields to existing tables
				    db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_cost numeric not null default 0;");
				    // The locale columns are numeric here, while maintmaster and maintsupplies
				    // define them as text when created. SQLite column affinity still stores
				    // whatever value is written.
				    db.execSQL("ALTER TABLE maintmaster ADD COLUMN maint_cost_locale numeric not null default 0;");
				    db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_cost numeric not null default 0;");
				    db.execSQL("ALTER TABLE maintsupplies ADD COLUMN maint_cost_locale numeric not null default 0;");
			    }
				if (oldVersion <= 15) {
					//Add location fields
				    db.execSQL("ALTER TABLE locations ADD COLUMN cust_group text not null default '';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN type text not null default '';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN technician text not null default '';");

				    // Existing locations receive these defaults directly. The 'T' and 'F' text
				    // values act as true and false flags.
				    db.execSQL("ALTER TABLE locations ADD COLUMN billingterm text not null default 'P';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN rate numeric not null default 0;");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeFlatPrice text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeMaint text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeMaintPrice text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeSupplies text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeSuppliesPrice text not null default 'T';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN includeSuppliesCost text not null default 'F';");

				    db.execSQL("ALTER TABLE chemicals ADD COLUMN invoice text not null default '';");   //Add Invoice number

				    // Single lookup table for several lists, told apart by record_type. Readers
				    // must filter on record_type.
				    db.execSQL("create table technicians (_id integer primary key autoincrement, record_type text not null, name text not null);");

				    //Seed technicians lookup values
					StringBuilder query = new StringBuilder();
					// Seed rows are inserted in order, so within each record_type the _id order is
					// the display order written here.
					query.append("insert into technicians (record_type, name)");
				    query.append(" values (?,?)");

					SQLiteStatement stmt = db.compileStatement(query.toString());
					//---Global Constants=================
					stmt.clearBindings();
					// Each group starts with a none entry and an all entry, in that order.
					stmt.bindString(1, "G");
				    stmt.bindString(2, myCtx.getString(R.string.none));
				    stmt.executeInsert();
				    stmt.clearBindings();
				    stmt.bindString(1, "G");
				    stmt.bindString(2, myCtx.getString(R.string.all));
				    stmt.executeInsert();

					//---Technician Constants
					stmt.clearBindings();
				    // Group T adds the three service kinds after none and all.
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
				    // Billing term entries after none and all run from perVisit to yearly.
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
				}
				// Unlike earlier blocks, the new check flags default to 1, so existing rows are
				// already enabled and no update is needed.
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
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN gpm_reading numeric not null default -1;");
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN influent numeric not null default -1;");
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN effluent numeric not null default -1;");

					//Add system defaults
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkORP numeric not null default 1;");
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkGPM numeric not null default 1;");
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkFP numeric not null default 1;");
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCHL numeric not null default 1;");
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkPRH numeric not null default 1;");
				}
				// There is no separate test for 17, so a database at 17 runs this block.
				if (oldVersion <= 18) {
					//Add locations fields
				    db.execSQL("ALTER TABLE locations ADD COLUMN stop numeric not null default 0;");

					//Add Chemical fields
				    db.execSQL("ALTER TABLE chemicals ADD COLUMN inspection_type text not null default '';");

					//Add system defaults
				    db.execSQL("ALTER TABLE defaultval ADD COLUMN checkCYAFC numeric not null default 0;");
				}
				// Adds the screened_in, vacuum and filter_type columns to locations.
				if (oldVersion <= 19) {
					//Add locations fields
				    db.execSQL("ALTER TABLE locations ADD COLUMN screened_in type text not null default '';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN vacuum type text not null default '';");
				    db.execSQL("ALTER TABLE locations ADD COLUMN filter_type type text not null default '';");
				}
				if (oldVersion <= 20) {  //Status field added to locations table
				    try {
						// Adding the column with default 'A' already marks existing rows active.
						// The update repeats that explicitly.
						db.execSQL("ALTER TABLE locations ADD COLUMN status text not null default 'A';");
						db.execSQL("update locations set status = 'A';");
					} catch (SQLException e) {
						// Errors here only print a stack trace and do not abort, unlike blocks 13
						// to 19.
						e.printStackTrace();
					}
				}

				if (oldVersion <= 21) {  //Settings table added (settings)
					try {
						// The table is created empty. Code that reads settings must handle the
						// case where there are no rows.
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

				// The equipment rows are new maintmaster entries with type 'E'. Their own counter
				// restarts, so they get maint_sort 1 to 8, separate from the earlier notes and
				// supplies.
				if (oldVersion <= 22) {  //Equipment added to maintmaster
					try {
						//  Equipment constants
						StringBuilder query = new StringBuilder();
						query.append("insert into maintmaster"
								+ " (maint_item, maint_type, maint_cost, maint_cost_locale, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status)");
						query.append(" VALUES (?,?,?,?,?,?,?,?,?,?,?)");
						// All eleven columns are bound, so this insert does not depend on column
						// defaults.
						SQLiteStatement stmt = db.compileStatement(query.toString());
						long aSort = 0;

						aSort++;
						stmt.clearBindings();
						stmt.bindString(1, myCtx.getString(R.string.autoCleaner));
						stmt.bindString(2, "E");
						stmt.bindLong(3, (long)0);
						stmt.bindString(4, "");
						stmt.bindLong(5, (long)0);
						stmt.bindString(6, "");
						// The marker '#MASTER' sets these rows apart from the notes and supplies
						// stored with location 'B'.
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
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				// This is logged even when a block caught and swallowed an SQLException, so it
				// does not prove every statement applied.
				Log.v("upgrade", "Successful");
			} else {
				// Nothing is changed here, and the framework still records newVersion when
				// onUpgrade returns.
				Log.w("LocationsDbAdapter", "Don't know how to downgrade. Will not touch database and hope they are compatible.");
			}

		}
	}

}
