/*
 * Shows every row that fetchAllTechExp2 returns for the record type in the launching intent, and
 * lets the user add or rename a row through a dialog or delete one by long-pressing it. The
 * database adapter is opened in onCreate and closed in onDestroy, and the click handlers share it.
 * After every add, rename or delete, fillData runs the query again and sets a new adapter, so the
 * list always matches the table. The caller extra chooses only the title and the hint, while
 * record_type chooses which rows are read and written.
 */
package com.blogspot.jalsarix.poolpro;

import android.app.Dialog;
import android.app.ListActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * Lists the customer groups, pool types, technicians or billing terms (technicians rows of the
 * record_type that Maint_Menu passes), and adds, renames and deletes them. The seeded "none" and
 * "all" rows are not listed, so they are never renamed or deleted.
 */
public class Tech extends ListActivity {

	private static final int DELETE_ID = Menu.FIRST + 1;
	/**
	 * Intent extra key that names the launching screen. It decides the title and the hint, but not
	 * which rows are shown.
	 */
	private static final String CALLER_NAME = "CALLER";

	private LocationsDbAdapter mDbHelper;
	private Cursor techCursor;
	private String recType;
	/**
	 * String resource id chosen once in onCreate and set as the hint of every name dialog this
	 * screen opens.
	 */
	private int hint;
	/**
	 * Kept as a field so the button listeners created in showEdit can dismiss it. Each call to
	 * showEdit replaces it with a new dialog.
	 */
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tech_list);

		AdView adView = (AdView) findViewById(R.id.tech_list_adView);
		AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);

		Bundle extras = getIntent().getExtras();
		// The intent must carry extras, because getExtras is used here without a null check.
		recType = extras.getString("record_type");
		String caller = extras.getString(CALLER_NAME);
		// The caller picks the title and the hint of the name field.
		if ("GROUP".equals(caller)) {
			setTitle(R.string.group);
			hint = R.string.groupHint;
		} else if ("TYPE".equals(caller)) {
			setTitle(R.string.type);
			hint = R.string.typeHint;
		} else if ("TERM".equals(caller)) {
			setTitle(R.string.billingOptions);
			hint = R.string.nameHint;
		} else {
			setTitle(R.string.tech);
			hint = R.string.nameHint;
		}

		mDbHelper = new LocationsDbAdapter(this, "data");
		mDbHelper.open();
		fillData();

		Button btnAdd = (Button) findViewById(R.id.add);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A row id of 0 means the dialog adds a new row instead of renaming one.
				showEdit(0, "");
			}
		});
		registerForContextMenu(getListView());
	}

	private void fillData() {
		techCursor = mDbHelper.fetchAllTechExp2(getString(R.string.all), getString(R.string.none), recType);
		startManagingCursor(techCursor);
		String[] from = new String[] { "name" };
		int[] to = new int[] { R.id.text1 };
		setListAdapter(new SimpleCursorAdapter(this, R.layout.tech_row, techCursor, from, to));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The id is the clicked row's id taken from the cursor. The current name is read from the
		// row's view so the dialog opens with it filled in.
		showEdit(id, ((TextView) v.findViewById(R.id.text1)).getText().toString());
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, DELETE_ID, 0, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == DELETE_ID) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// info.id is the id of the long-pressed row. The list is queried again at once so the
			// deleted row disappears.
			mDbHelper.deleteTech(info.id);
			fillData();
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Shows the name dialog; rowId 0 adds a new name. A blank name or one this list already holds
	 * (including "none" and "all") is refused with a toast and the dialog stays open.
	 */
	private void showEdit(final long rowId, String name) {
		dialog = new Dialog(Tech.this);
		dialog.setContentView(R.layout.tech_edit);
		dialog.setTitle(getTitle());
		final EditText editName = (EditText) dialog.findViewById(R.id.editTechItem);
		editName.setHint(hint);
		editName.setText(name);

		Button okButton = (Button) dialog.findViewById(R.id.confirm);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String newName = editName.getText().toString().trim();
				if (newName.equals("")) {
					Toast.makeText(Tech.this, R.string.itemNotBlank, Toast.LENGTH_LONG).show();
					return;
				}
				Cursor c = mDbHelper.fetchTechByName(recType, newName);
				// A name counts as taken only if the table has a row with that name whose first
				// column differs from rowId. For example, renaming row 5 from "Bob" to "Bob" finds
				// row 5 itself, 5 != 5 is false, and the save goes ahead. When adding (rowId 0),
				// any match is refused.
				boolean taken = c.moveToFirst() && c.getLong(0) != rowId;
				c.close();
				if (taken) {
					Toast.makeText(Tech.this, getString(R.string.warning) + " " + newName, Toast.LENGTH_LONG).show();
					return;
				}
				if (rowId == 0) {
					mDbHelper.createTech(recType, newName);
				} else {
					mDbHelper.updateTech(rowId, newName);
				}
				// The list is refreshed before the dialog closes, so the new or renamed name is
				// already there.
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
		// Only the cursor from the latest fillData is held in this field. It is released before
		// the adapter is closed.
		if (techCursor != null) {
			stopManagingCursor(techCursor);
			techCursor.close();
			techCursor = null;
		}
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
}
