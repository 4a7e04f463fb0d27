/*
 * Manages the master equipment list: it lists entries from fetchAllMaintEquip and opens a dialog
 * to add or rename an entry. The context menu deletes an entry. Each change writes through
 * ChemicalsDbAdapter and then calls fillData, which sets a new cursor adapter. Entries are stored
 * as maintmaster rows whose only filled fields are the name, type "E", location "#MASTER", a sort
 * value and "A". The adapter and the last cursor are released in onDestroy.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Lists the master equipment list (maintmaster type "E" at location "#MASTER") and adds, renames
 * and deletes its entries.
 */
public class Equip extends ListActivity {

	private static final int DELETE_ID = Menu.FIRST + 1;
	private static final String MASTER = "#MASTER";

	private ChemicalsDbAdapter mDbHelper;
	private Cursor equipCursor;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.equip_list);
		// getActionBar is called without a version check, unlike Consumables.
		getActionBar().setHomeButtonEnabled(true);

		AdView adView = (AdView) findViewById(R.id.equip_list_adView);
		AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);

		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		fillData();
		registerForContextMenu(getListView());
	}

	private void fillData() {
		// Each call sets a new managed cursor; fillData runs after every add, rename and delete.
		equipCursor = mDbHelper.fetchAllMaintEquip("E", "A", MASTER);
		startManagingCursor(equipCursor);
		String[] from = new String[] { "maint_item" };
		int[] to = new int[] { R.id.text1 };
		setListAdapter(new SimpleCursorAdapter(this, R.layout.equip_row, equipCursor, from, to));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.equip, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.add:
				showEdit(0);
				return true;
			case android.R.id.home:
				Intent intent = new Intent(this, PoolPro.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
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
			// info.id is the maintmaster row id, taken from the cursor's _id column.
			mDbHelper.deleteMaintMaster(info.id);
			fillData();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		showEdit(id);
	}

	/**
	 * Shows the edit dialog for the entry rowId, or for a new one (sorted last, its sort being its
	 * row id) when rowId is 0; a blank name is refused with a toast.
	 */
	private void showEdit(final long rowId) {
		// The field holds the latest dialog, which the button listeners dismiss.
		dialog = new Dialog(Equip.this);
		dialog.setContentView(R.layout.equip_edit);
		dialog.setTitle(R.string.equip);
		final EditText editItem = (EditText) dialog.findViewById(R.id.editMaintItem);
		// Stays 0 for a new entry; an existing entry keeps its maint_sort, so renaming it does not
		// change its place.
		long oldSort = 0;
		if (rowId != 0) {
			Cursor c = mDbHelper.fetchMaintMaster(rowId);
			editItem.setText(c.getString(c.getColumnIndexOrThrow("maint_item")));
			oldSort = c.getLong(c.getColumnIndexOrThrow("maint_sort"));
			c.close();
		}
		// A final copy is needed for the anonymous listener to read it.
		final long sort = oldSort;

		Button okButton = (Button) dialog.findViewById(R.id.confirm);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String item = editItem.getText().toString().trim();
				// A blank or all-space name returns before any write, so the dialog stays open for
				// another try.
				if (item.equals("")) {
					Toast.makeText(Equip.this, R.string.equipNotBlank, Toast.LENGTH_LONG).show();
					return;
				}
				if (rowId == 0) {
					// The row is inserted with sort 0 and then given its own row id as its sort,
					// e.g. row 17 gets maint_sort 17.
					long id = mDbHelper.createMaintMaster(item, "E", 0, "", 0, "", MASTER, 0, 0, 0, "A");
					mDbHelper.updateMaintMasterSort(id, id);
				} else {
					// The rename rewrites every field with the same fixed values as an insert,
					// except that it keeps the old sort.
					mDbHelper.updateMaintMaster(rowId, item, "E", 0, "", 0, "", MASTER, sort, 0, 0, "A");
				}
				// Refreshes the list before closing the dialog so the change shows at once.
				fillData();
				dialog.dismiss();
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is unmanaged before it is closed, so the activity does not touch it again.
		if (equipCursor != null) {
			stopManagingCursor(equipCursor);
			equipCursor.close();
			equipCursor = null;
		}
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
}
