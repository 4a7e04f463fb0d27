package com.blogspot.jalsarix.poolpro;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class LocationsDbAdapter {

 private static class DatabaseHelper extends SQLiteOpenHelper {
	 private Context myCtx;
 
	 /**
	  * Inserts eight default equipment rows into maintmaster, all located under "#MASTER". The
	  * caller supplies db, and this method opens no transaction of its own. Running it twice adds
	  * duplicate rows unless a constraint on maintmaster rejects them.
	  */
	 public void addDefaultEquip(SQLiteDatabase db){

		    StringBuilder sb = new StringBuilder();
		    // Incremented before each insert, so the rows get maint_sort values 1 through 8 in the
		    // order written here: auto cleaner 1, chlorinator 2, up to vacuum 8.
		    long maint_sort = 0;
		    
		    sb.append("insert into maintmaster (maint_item, maint_type, maint_cost, maint_cost_locale, maint_price, maint_price_locale, maint_location, maint_sort, indent, quantity, status) VALUES ")
		      .append("(?,?,?,?,?,?,?,?,?,?,?)");

		    // One statement is compiled and reused for every row; clearBindings before each row
		    // keeps values from the previous row out of the next insert.
		    final SQLiteStatement stmt = db.compileStatement(sb.toString());
		    		    
		    // fill with default item data
		    // Auto Cleaner
		    maint_sort=maint_sort+1;
		    stmt.clearBindings();
		    // Item names come from string resources, so they are stored in the device language at
		    // the time of insertion and do not change if the locale changes later.
		    stmt.bindString(1,myCtx.getString(R.string.autoCleaner));
		    stmt.bindString(2,"E");
		    // Cost and price start at 0, and their locale columns are bound to empty strings
		    // rather than left NULL.
		    stmt.bindLong(3, 0);
		    stmt.bindString(4,"");
		    stmt.bindLong(5, 0);
		    stmt.bindString(6,"");
		    stmt.bindString(7,"#MASTER");
		    // Keep this after the increment above; moving it earlier would make the first row use
		    // sort value 0.
		    stmt.bindLong(8, maint_sort);
		    stmt.bindLong(9, 0);
		    stmt.bindLong(10, 0);
		    stmt.bindString(11, "A");		    
		    // A failed insert throws here and stops the remaining rows.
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
		    
	 }
 
	 
 }
 
}
