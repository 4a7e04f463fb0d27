/*
 * Lists the active supplies from the chemicals database and opens SuppliesEdit to add or change
 * one, or DragNDropListActivity to change their order. fillData builds the list from a fresh
 * cursor at startup, after a delete and after any child activity returns. When PoolPro.freeVersion
 * is set, menu picks and list taps show the paid-only dialog instead of acting. The database
 * helper opened in onCreate and the list cursor are both closed in onDestroy.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Supplies extends ListActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult refreshes the list without
	 * checking which one came back.
	 */
	private static final int ACTIVITY_SORT = 2;
	private static final int ACTIVITY_EDIT = 1;
	private static final int ACTIVITY_CREATE = 0;
	/**
	 * Menu ids built from Menu.FIRST; DELETE_ID is the item added to each row's context menu.
	 */
	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final int INSERT_ID = Menu.FIRST;
	private static final int ADD_SUB_ID = Menu.FIRST + 2;
	private ChemicalsDbAdapter mDbHelper;
	private static final String CALLER_NAME = "CALLER";
	private static final String CALLER_SUPPLIES = "SUPPLIES";
	private Cursor maintCursor;
	private Button btnSort;
	Dialog dialog;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maint_list);

		//enable the home button on the action bar where available
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}
		
		if (!PoolPro.freeVersion) {
		}
		
		// The banner ad is requested on every create, whatever the version flag holds.
		AdView adView = (AdView) findViewById(R.id.maint_list_adView);
		AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);

		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		fillData();

		btnSort = (Button) findViewById(R.id.changeSort);
		btnSort.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), DragNDropListActivity.class);
				myIntent.putExtra(CALLER_NAME, CALLER_SUPPLIES);
				startActivityForResult(myIntent, ACTIVITY_SORT);
			}
		});

		registerForContextMenu(getListView());
	}

	private void fillData() {
		String type = "S";
		String status = "A";
		// The previous list's cursor is closed before it is replaced
		if (maintCursor != null) {
			stopManagingCursor(maintCursor);
			maintCursor.close();
		}
		// Get all of the rows from the database and create the item list
		maintCursor = mDbHelper.fetchAllMaintMaster(type, status);
		startManagingCursor(maintCursor);
		// Each column feeds the view at the same index, so maint_item goes to text1; a column
		// missing from the cursor makes the adapter throw.
		String[] from = new String[] { "maint_item", "maint_cost_locale", "maint_price_locale" };
		int[] to = new int[] { R.id.text1, R.id.text2, R.id.text3 };

		// Now create an array adapter and set it to display using our row
		SimpleCursorAdapter maintenance = new SimpleCursorAdapter(this, R.layout.maint_row, maintCursor, from, to);
		setListAdapter(maintenance);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.supplies, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;		

		// In the free version no item is handled, Home included, and result stays true so the pick
		// still counts as consumed.
		if (PoolPro.freeVersion) {
			// Handle supplies item selection
			//DO NOT process any menu items
			showBuy();
		} else {
		Long mParentId = 0L;
			switch (item.getItemId()) {
				case android.R.id.home:
					Intent intent = new Intent(this, PoolPro.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				case R.id.add:
					result = true;
					createMaintMaster(mParentId);
					break;
				default:
					result = super.onOptionsItemSelected(item);
			}
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0, R.string.menu_delete_supplies);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		
		if (PoolPro.freeVersion) {
			// Handle supplies item selection
			//DO NOT process any menu items
			showBuy();
		} else {
			// Handle supplies item selection
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			switch (item.getItemId()) {
				case DELETE_ID:
					// The list is rebuilt at once because the old cursor does not show the deleted
					// row.
					mDbHelper.deleteMaintMaster(info.id);
					fillData();
					break;
				case ADD_SUB_ID:
					createMaintMaster(info.id);
					break;
				default:
					result = super.onContextItemSelected(item);
			}
		}
		
		return result;
	}

	/**
	 * SuppliesEdit starts with no _id extra, whereas onListItemClick passes one for an existing
	 * row.
	 */
	private void createMaintMaster(Long mParentId) {
		Intent i = new Intent(this, SuppliesEdit.class);
		startActivityForResult(i, ACTIVITY_CREATE);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		if (PoolPro.freeVersion) {
			// Handle supplies item selection
			//DO NOT process any menu items
			showBuy();
		} else {
			Intent i = new Intent(this, SuppliesEdit.class);
			// The id passed in by the cursor adapter is the row's _id, so SuppliesEdit can load
			// that record.
			i.putExtra("_id", id);
			startActivityForResult(i, ACTIVITY_EDIT);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Runs for every request and result code, a cancel included, so new rows, edits and a new
		// order all show.
		fillData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed before the helper it came from.
		if (maintCursor != null) {
			stopManagingCursor(maintCursor);
			maintCursor.close();
			maintCursor = null;
		}
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
	
	/**
	 * Unlike the other dialogs' callers, a purchase tap leaves this screen open.
	 */
	public void showBuy() {
		dialog = new Dialog(Supplies.this);
		dialog.setContentView(R.layout.paidonly);
		dialog.setTitle(getString(R.string.app_name));
		dialog.setCancelable(true);

		Button okButton = (Button) dialog.findViewById(R.id.buy);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					String myUri = getString(R.string.urlPoolPro);
					intent.setData(Uri.parse(myUri));
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(Supplies.this, R.string.noApp, Toast.LENGTH_LONG).show();
				}
			}
		});
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
