/*
 * Keeps one ChemicalsDbAdapter open for the activity's life; fillData queries the active type "M"
 * items again and rebinds the list after every add, edit and delete. A list tap or the Add menu
 * item opens showEdit, whose OK handler parses the fields, writes the row and refreshes the list,
 * while the context menu deletes by the row id the list supplies.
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

import java.text.NumberFormat;

/**
 * Lists the master maintenance items (maintmaster type "M", the checklist ChemicalEdit offers on
 * each visit) and adds, edits and deletes them; an item has a name, a price and a sort number.
 */
public class Maint extends ListActivity {

	/**
	 * Context-menu item id for delete.
	 */
	private static final int DELETE_ID = Menu.FIRST + 1;
	/**
	 * Default-locale currency, e.g. 12.5 formats as "$12.50" in a US locale.
	 */
	private static final NumberFormat curFormat = NumberFormat.getCurrencyInstance();

	private ChemicalsDbAdapter mDbHelper;
	private Cursor maintCursor;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maint_list);
		// The home icon is handled in onOptionsItemSelected.
		getActionBar().setHomeButtonEnabled(true);

		AdView adView = (AdView) findViewById(R.id.maint_list_adView);
		AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);
		// Items are ordered by their sort number, which the edit dialog sets.
		findViewById(R.id.changeSort).setVisibility(View.GONE);

		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		fillData();
		registerForContextMenu(getListView());
	}

	private void fillData() {
		// Type "M" with status "A": active maintenance items only.
		maintCursor = mDbHelper.fetchAllMaintMaster("M", "A");
		startManagingCursor(maintCursor);
		// The list shows the stored locale strings; a zero price was stored as "", so its cell
		// stays empty.
		String[] from = new String[] { "maint_item", "maint_cost_locale", "maint_price_locale" };
		int[] to = new int[] { R.id.text1, R.id.text2, R.id.text3 };
		setListAdapter(new SimpleCursorAdapter(this, R.layout.maint_row, maintCursor, from, to));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.maint, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.add:
				showEdit(0);
				return true;
			case android.R.id.home:
				// CLEAR_TOP brings back the PoolPro screen already on the stack and closes the
				// ones above it.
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
			// info.id is the _id of the pressed row, from the cursor adapter.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			mDbHelper.deleteMaintMaster(info.id);
			// A new cursor is fetched so the deleted row disappears.
			fillData();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// id is the row's _id; 0 is reserved for a new item.
		showEdit(id);
	}

	/**
	 * Shows the edit dialog for the item rowId, or for a new item when rowId is 0. A new item
	 * without a sort number goes to the end of the list (its sort is its own row id, as NotesEdit
	 * does), an edited one keeps its sort; a blank name is refused with a toast.
	 */
	private void showEdit(final long rowId) {
		dialog = new Dialog(Maint.this);
		dialog.setContentView(R.layout.maint_edit);
		dialog.setTitle(R.string.maintenance);
		final EditText editItem = (EditText) dialog.findViewById(R.id.editMaintItem);
		final EditText editPrice = (EditText) dialog.findViewById(R.id.editMaintPrice);
		final EditText editSort = (EditText) dialog.findViewById(R.id.editMaintSort);
		long oldSort = 0;
		if (rowId != 0) {
			Cursor c = mDbHelper.fetchMaintMaster(rowId);
			editItem.setText(c.getString(c.getColumnIndexOrThrow("maint_item")));
			float price = c.getFloat(c.getColumnIndexOrThrow("maint_price"));
			// A zero price shows as a blank field.
			editPrice.setText(price == 0 ? "" : String.valueOf(price));
			oldSort = c.getLong(c.getColumnIndexOrThrow("maint_sort"));
			editSort.setText(String.valueOf(oldSort));
			c.close();
		}
		// Final copy so the OK listener can keep the old sort when the field is left blank.
		final long keptSort = oldSort;

		Button okButton = (Button) dialog.findViewById(R.id.confirm);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String item = editItem.getText().toString().trim();
				if (item.equals("")) {
					Toast.makeText(Maint.this, R.string.itemNotBlank, Toast.LENGTH_LONG).show();
					return;
				}
				// A blank or unreadable price becomes 0, which also stores a blank locale string.
				float price = 0;
				try {
					price = Float.parseFloat(editPrice.getText().toString());
				} catch (NumberFormatException e) {
				}
				String priceLocale = (price == 0) ? "" : curFormat.format(price);
				// -1 stands for no sort entered; a blank, unreadable or negative entry such as
				// "-5" all count as none.
				long sort = -1;
				try {
					sort = Long.parseLong(editSort.getText().toString().trim());
				} catch (NumberFormatException e) {
				}
				if (rowId == 0) {
					// Created first, then given its sort, because the default sort is its own id,
					// e.g. new row 42 with no sort gets sort 42 and follows older items.
					long id = mDbHelper.createMaintMaster(item, "M", 0, "", price, priceLocale, "", 0, 0, 0, "A");
					mDbHelper.updateMaintMasterSort(id, sort < 0 ? id : sort);
				} else {
					// An edit with a blank sort keeps the old one, e.g. old 7 stays 7, while "3"
					// sets 3.
					mDbHelper.updateMaintMaster(rowId, item, "M", 0, "", price, priceLocale, "", sort < 0 ? keptSort : sort, 0, 0, "A");
				}
				// A blank name returned early above, so the dialog stays open until a valid save
				// or Cancel.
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
		// Cursor and adapter are nulled after closing so each is closed once.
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
}
