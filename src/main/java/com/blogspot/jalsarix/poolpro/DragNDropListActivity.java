package com.blogspot.jalsarix.poolpro;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Reorders the notes (CALLER "NOTES") or supplies (CALLER "SUPPLIES") master list: the user
 * presses an item's grip, drags it and drops it on the place it should take. Each drop stores
 * the new order as the items' maint_sort (1, 2, 3 ...) and sets RESULT_OK.
 */
public class DragNDropListActivity extends ListActivity {

	private ChemicalsDbAdapter mDbHelper;
	private final ArrayList<Long> mIds = new ArrayList<Long>();
	private final ArrayList<String> mItems = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	/**
	 * The adapter position being dragged, or INVALID_POSITION while no drag is under way.
	 */
	private int mDragFrom = AdapterView.INVALID_POSITION;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dragndroplistview);

		String caller = getIntent().getStringExtra("CALLER");
		// Any caller other than "SUPPLIES" reorders the notes list, type "N".
		String type = "SUPPLIES".equals(caller) ? "S" : "N";
		mDbHelper = new ChemicalsDbAdapter(this, "data");
		mDbHelper.open();
		// Ids and names are copied into lists so a drop can rearrange them in memory before
		// writing the sort.
		Cursor c = mDbHelper.fetchAllMaintMaster(type, "A");
		while (c.moveToNext()) {
			mIds.add(c.getLong(c.getColumnIndexOrThrow("_id")));
			mItems.add(c.getString(c.getColumnIndexOrThrow("maint_item")));
		}
		c.close();
		mAdapter = new ArrayAdapter<String>(this, R.layout.dragitem, R.id.TextView01, mItems);
		setListAdapter(mAdapter);

		getListView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent ev) {
				ListView list = (ListView) v;
				int x = (int) ev.getX();
				int y = (int) ev.getY();
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A drag starts only on an item's grip, so the rest of the row still scrolls.
						int from = list.pointToPosition(x, y);
						if (from == AdapterView.INVALID_POSITION) {
							return false;
						}
						// getChildAt counts visible rows only, so the adapter position is shifted
						// by the first visible one.
						View row = list.getChildAt(from - list.getFirstVisiblePosition());
						if (x > row.findViewById(R.id.ImageView01).getRight()) {
							return false;
						}
						mDragFrom = from;
						row.setPressed(true);
						return true;
					case MotionEvent.ACTION_MOVE:
						// Moves are claimed only during a drag, so the list does not scroll under
						// the dragged item.
						return mDragFrom != AdapterView.INVALID_POSITION;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (mDragFrom == AdapterView.INVALID_POSITION) {
							return false;
						}
						// The drop place is the lowest row whose top is above the finger, so a drop
						// above the list lands first and one below it lands last.
						int to = list.getFirstVisiblePosition();
						// Row 0 is the default and later rows override it, so the last row whose
						// top is at or above y wins. With first visible 5 and y between the tops
						// of children 2 and 3, to is 7.
						for (int i = 1; i < list.getChildCount(); i++) {
							if (list.getChildAt(i).getTop() <= y) {
								to = list.getFirstVisiblePosition() + i;
							}
						}
						// A cancelled gesture ends the drag without moving anything.
						if (ev.getAction() == MotionEvent.ACTION_UP) {
							drop(mDragFrom, to);
						}
						mDragFrom = AdapterView.INVALID_POSITION;
						for (int i = 0; i < list.getChildCount(); i++) {
							list.getChildAt(i).setPressed(false);
						}
						return true;
				}
				return false;
			}
		});
	}

	/** Moves the item at from to the place to, and stores the whole list's order. */
	private void drop(int from, int to) {
		if (from == to) {
			return;
		}
		// Removing first shifts later items up one, so to is already the final index: from 1 to 3
		// turns [a, b, c, d] into [a, c, d, b].
		mIds.add(to, mIds.remove(from));
		mItems.add(to, mItems.remove(from));
		mAdapter.notifyDataSetChanged();
		for (int i = 0; i < mIds.size(); i++) {
			// Every row is renumbered, not just the moved ones, so the sorts stay 1 to n with no
			// gaps or ties.
			mDbHelper.updateMaintMasterSort(mIds.get(i), i + 1);
		}
		// Set only once something has moved; leaving without a drop keeps the default
		// RESULT_CANCELED.
		setResult(RESULT_OK);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}
}
