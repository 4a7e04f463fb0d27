package com.blogspot.jalsarix.poolpro;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.NumberFormat;

/**
 * Edits one supply item (maintmaster type "S"): its name, cost and price, stored with their
 * currency texts. Without an "_id" extra a new item is made. As in NotesEdit, the item is saved on
 * confirm and on pause, but only when its name is not blank.
 */
public class SuppliesEdit extends Activity {

	private EditText mEditMaintItem;
	private EditText mEditMaintCost;
	private EditText mEditMaintPrice;

	private long mSort;
	private Long mRowId;
	private ChemicalsDbAdapter mDbHelper;
	private static final NumberFormat curFormat = NumberFormat.getCurrencyInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		setContentView(R.layout.supplies_edit);
		AdView adView = (AdView) findViewById(R.id.supplies_edit_adView);
		AdRequest myRequest = new AdRequest();
		adView.loadAd(myRequest);

		// A saved id wins over the intent extra, so a supply inserted before a restart is not
		// inserted again; a missing extra gives 0, a new supply.
		mRowId = (savedInstanceState == null) ? null : (Long) savedInstanceState.getSerializable("_id");
		Bundle extras = getIntent().getExtras();
		if (mRowId == null) {
			mRowId = (extras != null) ? extras.getLong("_id") : 0L;
		}

		mEditMaintItem = (EditText) findViewById(R.id.editMaintItem);
		mEditMaintCost = (EditText) findViewById(R.id.editMaintCost);
		mEditMaintPrice = (EditText) findViewById(R.id.editMaintPrice);

		((Button) findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				saveState();
				setResult(RESULT_OK);
				finish();
			}
		});
		((Button) findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		populateFields();
	}

	private void populateFields() {
		// mRowId is never null here: onCreate sets it to 0 when there is neither a saved id nor an
		// "_id" extra, and 0 means a new item with nothing to load.
		if (mRowId != 0) {
			Cursor c = mDbHelper.fetchMaintMaster(mRowId);
			mEditMaintItem.setText(c.getString(c.getColumnIndexOrThrow("maint_item")).trim());
			mEditMaintCost.setText(amount(c.getFloat(c.getColumnIndexOrThrow("maint_cost"))));
			mEditMaintPrice.setText(amount(c.getFloat(c.getColumnIndexOrThrow("maint_price"))));
			mSort = c.getLong(c.getColumnIndexOrThrow("maint_sort"));
			c.close();
		}
	}

	/**
	 * A zero amount shows as an empty field, and parse reads an empty field back as 0, so an item
	 * with no cost stays at 0 after each edit.
	 */
	private static String amount(float value) {
		return value == 0 ? "" : String.valueOf(value);
	}

	/**
	 * Blank or unreadable text, such as "" or "abc", gives 0, so a bad entry is saved as no amount
	 * rather than stopping the save.
	 */
	private static float parse(EditText field) {
		try {
			return Float.parseFloat(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// saveState runs before the id is stored, so a new item inserted by this save keeps its
		// new id across the restart.
		saveState();
		outState.putSerializable("_id", mRowId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}

	private void saveState() {
		String maintItem = mEditMaintItem.getText().toString().trim();
		if (maintItem.equals("")) {
			return;
		}
		float cost = parse(mEditMaintCost);
		float price = parse(mEditMaintPrice);
		// The currency text follows the device locale; a 0 amount is stored with empty text,
		// matching how amount() shows it.
		String costLocale = (cost == 0) ? "" : curFormat.format(cost);
		String priceLocale = (price == 0) ? "" : curFormat.format(price);
		if (mRowId == 0) {
			long id = mDbHelper.createMaintMaster(maintItem, "S", cost, costLocale, price, priceLocale, "", 0, 0, 0, "A");
			// With an id of 0 or less, mRowId stays 0, so the next save tries the insert again.
			if (id > 0) {
				// A new supply is sorted last: its sort key is its own row id.
				mRowId = id;
				mSort = id;
				mDbHelper.updateMaintMasterSort(id, id);
			}
		} else {
			// mSort keeps the sort key loaded in populateFields, so editing an item does not move
			// it in the list.
			mDbHelper.updateMaintMaster(mRowId, maintItem, "S", cost, costLocale, price, priceLocale, "", mSort, 0, 0, "A");
		}
	}
}
