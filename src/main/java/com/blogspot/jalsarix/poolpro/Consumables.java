/*
 * Shows one customer's consumables and routes adds and edits to ConsumableEdit, passing the maint
 * row id, the customer row id and the customer name. The customer context comes from a restored
 * state or from the launching intent, and it is saved again in onSaveInstanceState. The list is
 * rebuilt from a fresh cursor after every delete and every return from ConsumableEdit. When the
 * user presses Back, the screen hands activityType back to its caller. Its single
 * ChemicalsDbAdapter is opened in onCreate and closed in onDestroy.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * One customer's consumables (table maint): lists them, adds and edits them through
 * ConsumableEdit, and deletes them from the context menu.
 */
public class Consumables extends ListActivity {

	/**
	 * Request codes that let onActivityResult tell a new item from an edit.
	 */
	private static final int ACTIVITY_CREATE = 0;
	private static final int ACTIVITY_EDIT = 1;
	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final String CALLER_NAME = "CALLER";
	private static final String CURRENT_LOC = "CURRENT_LOC";

	private ChemicalsDbAdapter mDbHelper;
	private String myCaller;
	private String currentLocation;
	/**
	 * The customer's row id in the locations table, passed to ConsumableEdit as parent_id.
	 */
	private Long mLocationRowId;
	/**
	 * Not used here except to be handed back to the caller on Back.
	 */
	private String activityType;
	Cursor maintCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consumables_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}
		if (PoolPro.freeVersion) {
			AdView adView = (AdView) this.findViewById(R.id.consumables_adView);
			adView.loadAd(new AdRequest());
		}

		// A restored state takes priority over the launching intent, as in Chemicals.
		myCaller = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CALLER_NAME);
		currentLocation = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable(CURRENT_LOC);
		mLocationRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id");
		activityType = (savedInstanceState == null) ? null : (String) savedInstanceState.getSerializable("activityType");
		// currentLocation marks a restored state: when it is null, all four fields are read from
		// the intent extras instead.
		if (currentLocation == null) {
			Bundle extras = getIntent().getExtras();
			myCaller = (extras != null) ? extras.getString(CALLER_NAME) : null;
			currentLocation = (extras != null) ? extras.getString(CURRENT_LOC) : null;
			// getLong returns 0 when the extra is missing, so the field is then 0 and not null.
			mLocationRowId = (extras != null) ? extras.getLong("_id") : null;
			activityType = (extras != null) ? extras.getString("activityType") : null;
		}
		// The title falls back to a placeholder string when there is no customer name.
		setTitle(currentLocation == null ? getString(R.string.no_location_selected) : currentLocation);

		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		fillData();
		registerForContextMenu(getListView());
	}

	private void fillData() {
		// The previous cursor is closed before requerying, so repeated refreshes do not pile up
		// open cursors.
		if (maintCursor != null) {
			stopManagingCursor(maintCursor);
			maintCursor.close();
		}
		// Fetches the maint rows by the customer row id.
		maintCursor = mDbHelper.fetchAllMaint(mLocationRowId);
		startManagingCursor(maintCursor);
		// Puts the item and next_replace columns into the two text views of each consumables_row.
		String[] from = new String[] { "item", "next_replace" };
		int[] to = new int[] { R.id.text1, R.id.text2 };
		setListAdapter(new SimpleCursorAdapter(this, R.layout.consumables_row, maintCursor, from, to));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.consumables, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = new Intent(this, PoolPro.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		case R.id.add:
			// Row id 0 tells ConsumableEdit to start a new item.
			editConsumable(0, ACTIVITY_CREATE);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0, R.string.menu_delete_maint);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == DELETE_ID) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// info.id is the row's _id, which SimpleCursorAdapter takes from the cursor, so it is
			// the maint row to delete.
			mDbHelper.deleteMaint(info.id);
			fillData();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		editConsumable(id, ACTIVITY_EDIT);
	}

	/** ConsumableEdit takes the maint row id (0 for a new item), the customer row id and name. */
	private void editConsumable(long id, int requestCode) {
		Intent i = new Intent(this, ConsumableEdit.class);
		i.putExtra("_id", id);
		i.putExtra("parent_id", mLocationRowId);
		i.putExtra(CURRENT_LOC, currentLocation);
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// ConsumableEdit returns RESULT_OK with no Intent after a save. Its Cancel returns
		// CANCELED with the row id, which for a new item is a row an earlier pause already saved.
		Bundle extras = (intent != null) ? intent.getExtras() : null;
		// Only cancelled creates are undone. For example, a new item saved as row 12 during a
		// pause, then cancelled, is deleted here; a cancelled edit keeps its row.
		if (requestCode == ACTIVITY_CREATE && extras != null && extras.getBoolean("CANCELED") && extras.getLong("_id") > 0) {
			mDbHelper.deleteMaint(extras.getLong("_id"));
		}
		// Runs after every return, saved or cancelled, so the list reflects any pause-time save.
		fillData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Locations reads the extras of every RESULT_OK, so Back returns them with activityType.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent mIntent = new Intent();
			mIntent.putExtra("CANCELED", false);
			mIntent.putExtra("activityType", activityType);
			setResult(RESULT_OK, mIntent);
			finish();
		}
		// The key still goes on to the superclass after finish.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Serializable puts let onCreate read the values back with a cast, including a null
		// mLocationRowId.
		outState.putSerializable(CALLER_NAME, myCaller);
		outState.putSerializable(CURRENT_LOC, currentLocation);
		outState.putSerializable("_id", mLocationRowId);
		outState.putSerializable("activityType", activityType);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the field keeps a second call from closing the adapter twice.
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
}
