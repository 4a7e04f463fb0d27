package com.blogspot.jalsarix.poolpro;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * Wraps the helper that builds and seeds the database used by this adapter.
 */
public class LocationsDbAdapter {
	
	/**
	 * This private class is used to create the database
	 *
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		/**
		 * Context used to resolve the string resources written as default rows. It must be set
		 * before addDefaultData runs, or every getString call throws a NullPointerException.
		 */
		private Context myCtx;
		
		/**
		 * Seeds two lookup tables with fixed starting rows: maintmaster (maintenance items, notes
		 * and supplies) and technicians (dropdown constants grouped by record type). Every call
		 * inserts the full set again and checks nothing first, so running it on a database that
		 * already has these rows leaves duplicates. Names come from myCtx.getString, so they are
		 * stored in whatever language is active when this runs. Changing the device language later
		 * does not rewrite them.
		 */
		public void addDefaultData(SQLiteDatabase mDb)
		{
			// Next populate default maint types
			SQLiteStatement insertStmt;
			// Running display order written to maint_sort. It is incremented before each insert,
			// so the first row gets 1 and the values stay unique and gapless in insert order. With
			// the rows below, the maintenance items take 1 to 18, the notes 19 to 24 and the
			// supplies 25 to 41. To insert a new row in the middle, add its block at that point so
			// the counter renumbers everything after it. Reordering blocks reorders the list the
			// same way.
			long sort=0;
			StringBuilder strSQL = new StringBuilder();
			
			// There are eleven placeholders, matched by position to the eleven columns. Each block
			// below binds all eleven in this order. If a column is added or removed, every block's
			// indexes must shift to match.
			strSQL.append( "insert into maintmaster (maint_item, maint_type, maint_cost, maint_cost_locale, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status) VALUES (?,?,?,?,?,?,?,?,?,?,?)" );
			
			// One compiled statement is reused for every maintmaster row. Only the bound values
			// change between rows.
			insertStmt = mDb.compileStatement( strSQL.toString() );
			
			// The counter is bumped before binding, so this first row is stored with sort 1, not
			// 0.
			sort+=1;
			// The first row binds onto a freshly compiled statement. It needs no clearBindings,
			// unlike every row after it.
			insertStmt.bindString( 1, myCtx.getString(R.string.weeklyMaint));
			// Type "M" marks a maintenance item. Rows typed "N" and "S" follow further down.
			insertStmt.bindString( 2, "M" );
			// Cost and price start at 0, and their locale fields start as empty strings. The same
			// defaults are used for every seeded row.
			insertStmt.bindLong( 3, 0 );
			insertStmt.bindString( 4, "" );
			insertStmt.bindLong( 5, 0 );
			insertStmt.bindString( 6, "" );
			// maint_location is left as an empty string on every default row, so none is tied to a
			// location.
			insertStmt.bindString( 7, "" );
			insertStmt.bindLong( 8, sort );
			insertStmt.bindLong( 9, 0 );
			// indent and quantity both start at 0 on every default row.
			insertStmt.bindLong( 10, 0 );
			// Every seeded row has status "A".
			insertStmt.bindString( 11, "A" );
			insertStmt.executeInsert();

			sort+=1;
			// Clears the previous row's values before rebinding. Every index is rebound below
			// anyway, so this only matters if a later edit skips a binding. In that case the
			// parameter is left unbound rather than silently reusing the last row's value.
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
			
			// From here the rows use type "N". They continue the same sort sequence (19 to 24)
			// instead of restarting, so they list after all "M" rows when ordered by maint_sort.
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
			
			// From here the rows use type "S". They continue the sort sequence at 25 and end at 41
			// with supplies17.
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
			// This is the last maintmaster row. sort ends at 41, which equals the number of rows
			// inserted.
			insertStmt.executeInsert();			
			
			
			//Populate techs table with dropdown constants and types
			strSQL = new StringBuilder();			
			strSQL.append( "insert into technicians (record_type, name) values (?,?)" );
			
			// Compiles a new statement for the two-column insert. The earlier maintmaster
			// statement is not used after this point.
			insertStmt = mDb.compileStatement( strSQL.toString() );
			
			// Record type "G" gets two entries: the none option, then the all option.
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "G" );
			insertStmt.bindString( 2, myCtx.getString(R.string.none ) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "G" );
			insertStmt.bindString( 2, myCtx.getString(R.string.all) );
			insertStmt.executeInsert();
			
			// Record type "T" starts with the same none and all options, then adds three more
			// choices.
			insertStmt.clearBindings();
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
			
			// Record type "H" gets only the none and all options.
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "H" );
			insertStmt.bindString( 2, myCtx.getString(R.string.none ) );
			insertStmt.executeInsert();
			
			insertStmt.clearBindings();
			insertStmt.bindString( 1, "H" );
			insertStmt.bindString( 2, myCtx.getString(R.string.all) );
			insertStmt.executeInsert();
			
			// Record type "BT" starts with none and all, then adds seven frequency choices from
			// per visit through yearly. In total, technicians receives 2 + 5 + 2 + 9 = 18 rows
			// from this method.
			insertStmt.clearBindings();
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
		}
		
	}

}
