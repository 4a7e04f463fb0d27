/*
 * Tests each screen reached from Maint_Menu by clicking the menu's button and building the started
 * activity with that exact intent. List screens are driven through helpers that read row texts
 * from the adapter, tap rows, long-press to delete and drag rows on the reorder screen. Child
 * editors are built from the parent's start-for-result request, and back() hands their result code
 * to the parent. Each step idles the main looper so posted work and list refreshes finish before
 * the next check. Changes are checked both on screen and in the database through the two adapters
 * opened in setUp.
 */
package com.blogspot.jalsarix.poolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Maint_Menu's jobs, each opened the way the menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class MaintMenuTest {

	private ChemicalsDbAdapter chemicals;
	private LocationsDbAdapter locations;
	private Maint_Menu menu;

	@Before
	public void setUp() {
		// As PoolPro does at start: the locations adapter creates and seeds the database.
		locations = new LocationsDbAdapter(RuntimeEnvironment.getApplication(), "data").open();
		// Both adapters use the "data" database; they stay open for the tests' direct queries and
		// are closed in tearDown.
		chemicals = new ChemicalsDbAdapter(RuntimeEnvironment.getApplication(), "data").open();
		menu = Robolectric.buildActivity(Maint_Menu.class).setup().get();
	}

	@After
	public void tearDown() {
		chemicals.close();
		locations.close();
	}

	/** Clicks the menu's button and builds the activity it starts with the started intent. */
	private <T extends Activity> T open(int button, Class<T> cls) {
		menu.findViewById(button).performClick();
		// Fails at once if the button started a different screen than expected.
		return start(shadowOf(menu).getNextStartedActivity(), cls);
	}

	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs whatever the new screen posted to the main looper before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Starts the child that the list screen asked for, lets it run, then hands its result back. */
	private static <T extends Activity> T child(Activity parent, Class<T> cls) {
		return start(shadowOf(parent).getNextStartedActivityForResult().intent, cls);
	}

	private static void back(Activity parent, Activity child) {
		// Passes the child's own intent and result code, with no data, so the parent handles it as
		// a return from that child, then idles so the list is refreshed.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts the list shows in the view textId of each row. */
	private static List<String> shown(ListActivity a, int textId) {
		ListView l = a.getListView();
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < l.getCount(); i++) {
			// Each row's view is built from the adapter rather than taken from laid-out children,
			// so rows off screen are read too.
			r.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(textId)).getText().toString());
		}
		return r;
	}

	private static int row(ListActivity a, String text) {
		int pos = shown(a, R.id.text1).indexOf(text);
		// A text that is not listed fails with the text as the message instead of giving -1.
		assertTrue(text, pos >= 0);
		return pos;
	}

	private static void tap(ListActivity a, String text) {
		ListView l = a.getListView();
		int pos = row(a, text);
		// Selecting scrolls the row into view; after the idle, getChildAt needs the position
		// relative to the first visible row.
		l.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
		l.performItemClick(l.getChildAt(pos - l.getFirstVisiblePosition()), pos, l.getItemIdAtPosition(pos));
	}

	/** Long-presses the row and picks the context menu's only item, Delete. */
	private static void delete(ListActivity a, String text) {
		ListView l = a.getListView();
		int pos = row(a, text);
		l.setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
		l.showContextMenuForChild(l.getChildAt(pos - l.getFirstVisiblePosition()));
		// The long press shows the context menu as an alert dialog, and item 0 is Delete.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Object screen, int id, String text) {
		// The view is looked up by id in either a dialog or an activity.
		View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		((EditText) v).setText(text);
	}

	private static void click(Object screen, int id) {
		(screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the row at from by its grip and drops it on the row at to, as a finger would. */
	private static void drag(ListView l, int from, int to) {
		long t = SystemClock.uptimeMillis();
		View a = l.getChildAt(from), b = l.getChildAt(to);
		// Down at the middle of the source row, a move halfway between the two rows' tops, and up
		// at the middle of the target row, all at x 4, near the left edge.
		int[][] steps = { { MotionEvent.ACTION_DOWN, a.getTop() + a.getHeight() / 2 },
				{ MotionEvent.ACTION_MOVE, (a.getTop() + b.getTop()) / 2 }, { MotionEvent.ACTION_UP, b.getTop() + b.getHeight() / 2 } };
		for (int[] s : steps) {
			MotionEvent ev = MotionEvent.obtain(t, t, s[0], 4, s[1], 0);
			// The list must consume every event, otherwise the drag did not take.
			assertTrue(l.dispatchTouchEvent(ev));
			ev.recycle();
		}
	}

	private static List<String> names(Cursor c) {
		List<String> r = new ArrayList<String>();
		while (c.moveToNext()) {
			r.add(c.getString(c.getColumnIndexOrThrow("name")));
		}
		c.close();
		return r;
	}

	private int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void notesAddEditDeleteAndReorder() {
		Notes notes = open(R.id.notes, Notes.class);
		shadowOf(notes).clickMenuItem(R.id.add);
		NotesEdit edit = child(notes, NotesEdit.class);
		type(edit, R.id.editMaintItem, "Gate code 1234");
		// Toggling btnPosition once places the note at the bottom, as reopening it shows.
		click(edit, R.id.btnPosition);
		click(edit, R.id.confirm);
		back(notes, edit);
		assertTrue(shown(notes, R.id.text1).contains("Gate code 1234"));

		tap(notes, "Gate code 1234");
		edit = child(notes, NotesEdit.class);
		assertEquals("Gate code 1234", ((EditText) edit.findViewById(R.id.editMaintItem)).getText().toString());
		assertEquals(edit.getString(R.string.bottom), ((TextView) edit.findViewById(R.id.btnPosition)).getText().toString());
		type(edit, R.id.editMaintItem, "Gate code 4321");
		click(edit, R.id.confirm);
		back(notes, edit);
		// The edit renamed the same master note rather than adding one.
		assertEquals(1, count(chemicals.fetchMaintMasterByName("Gate code 4321", "N", "A")));

		click(notes, R.id.changeSort);
		// The reorder screen must start in the list's order; dragging row 0 onto row 2 moves the
		// first item to third place.
		DragNDropListActivity sort = child(notes, DragNDropListActivity.class);
		List<String> before = shown(sort, R.id.TextView01);
		assertEquals(shown(notes, R.id.text1), before);
		drag(sort.getListView(), 0, 2);
		List<String> after = new ArrayList<String>(before);
		after.add(2, after.remove(0));
		assertEquals(after, shown(sort, R.id.TextView01));
		// The new order is already saved with an OK result before the screen returns.
		assertEquals(Activity.RESULT_OK, shadowOf(sort).getResultCode());
		back(notes, sort);
		assertEquals(after, shown(notes, R.id.text1));

		// Deleting removes the row from the list and the note from the master table.
		delete(notes, "Gate code 4321");
		assertFalse(shown(notes, R.id.text1).contains("Gate code 4321"));
		assertEquals(0, count(chemicals.fetchMaintMasterByName("Gate code 4321", "N", "A")));
	}

	@Test
	public void suppliesAddEditDeleteAndReorderWithCostAndPrice() {
		// Cost and price are shown formatted in the default currency.
		NumberFormat money = NumberFormat.getCurrencyInstance();
		Supplies supplies = open(R.id.supplies, Supplies.class);
		shadowOf(supplies).clickMenuItem(R.id.add);
		SuppliesEdit edit = child(supplies, SuppliesEdit.class);
		type(edit, R.id.editMaintItem, "Pool brush");
		type(edit, R.id.editMaintCost, "10");
		type(edit, R.id.editMaintPrice, "15.5");
		click(edit, R.id.confirm);
		back(supplies, edit);
		int pos = row(supplies, "Pool brush");
		assertEquals(money.format(10), shown(supplies, R.id.text2).get(pos));
		assertEquals(money.format(15.5), shown(supplies, R.id.text3).get(pos));

		tap(supplies, "Pool brush");
		edit = child(supplies, SuppliesEdit.class);
		// The editor shows the stored cost as a float text, so 10 reads back as 10.0.
		assertEquals("10.0", ((EditText) edit.findViewById(R.id.editMaintCost)).getText().toString());
		type(edit, R.id.editMaintPrice, "20");
		click(edit, R.id.confirm);
		back(supplies, edit);
		assertEquals(money.format(20), shown(supplies, R.id.text3).get(row(supplies, "Pool brush")));
		assertEquals(1, count(chemicals.fetchMaintMasterByName("Pool brush", "S", "A")));

		click(supplies, R.id.changeSort);
		DragNDropListActivity sort = child(supplies, DragNDropListActivity.class);
		List<String> before = shown(sort, R.id.TextView01);
		assertEquals(shown(supplies, R.id.text1), before);
		// Dragging row 1 onto row 0 swaps the first two items, and the list keeps that order after
		// the return.
		drag(sort.getListView(), 1, 0);
		back(supplies, sort);
		List<String> after = new ArrayList<String>(before);
		after.add(0, after.remove(1));
		assertEquals(after, shown(supplies, R.id.text1));

		delete(supplies, "Pool brush");
		assertFalse(shown(supplies, R.id.text1).contains("Pool brush"));
	}

	@Test
	public void maintenanceItemsAddEditDeleteReachTheVisitChecklist() {
		Maint maint = open(R.id.maintenance, Maint.class);
		shadowOf(maint).clickMenuItem(R.id.add);
		// Maintenance items are added in a dialog rather than a child activity.
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.editMaintItem, "Cleaned tiles");
		type(d, R.id.editMaintPrice, "25");
		click(d, R.id.confirm);
		assertFalse(d.isShowing());
		int pos = row(maint, "Cleaned tiles");
		assertEquals(NumberFormat.getCurrencyInstance().format(25), shown(maint, R.id.text3).get(pos));
		// ChemicalEdit builds each visit's checklist from this query; the new item comes last.
		Cursor c = chemicals.fetchAllMaintMaster("M", "A");
		c.moveToLast();
		assertEquals("Cleaned tiles", c.getString(c.getColumnIndexOrThrow("maint_item")));
		c.close();

		tap(maint, "Cleaned tiles");
		d = ShadowDialog.getLatestDialog();
		type(d, R.id.editMaintItem, "Cleaned the tile line");
		// A sort value of 0 moves the renamed item to the top of the list.
		type(d, R.id.editMaintSort, "0");
		click(d, R.id.confirm);
		assertEquals("Cleaned the tile line", shown(maint, R.id.text1).get(0));

		delete(maint, "Cleaned the tile line");
		assertFalse(shown(maint, R.id.text1).contains("Cleaned the tile line"));
		assertEquals(0, count(chemicals.fetchMaintMasterByName("Cleaned the tile line", "M", "A")));
	}

	@Test
	public void equipmentAddEditDelete() {
		Equip equip = open(R.id.equip, Equip.class);
		// The list starts with eight seeded equipment rows, and a new item is listed after them.
		assertEquals(8, shown(equip, R.id.text1).size());
		shadowOf(equip).clickMenuItem(R.id.add);
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.editMaintItem, "Skimmer");
		click(d, R.id.confirm);
		assertEquals("Skimmer", shown(equip, R.id.text1).get(8));

		tap(equip, "Skimmer");
		d = ShadowDialog.getLatestDialog();
		assertEquals("Skimmer", ((EditText) d.findViewById(R.id.editMaintItem)).getText().toString());
		type(d, R.id.editMaintItem, "Skimmer lid");
		click(d, R.id.confirm);
		// The rename changes the row instead of adding one, so the master count is eight plus the
		// one new item.
		assertEquals(1, count(chemicals.fetchAllMaintEquip("E", "A", "#MASTER")) - 8);
		assertEquals(1, count(chemicals.fetchMaintMasterByName("Skimmer lid", "E", "A")));

		delete(equip, "Skimmer lid");
		assertEquals(8, shown(equip, R.id.text1).size());
	}

	@Test
	public void groupsTypesTechniciansAndTermsAddRenameDelete() {
		String none = menu.getString(R.string.none), all = menu.getString(R.string.all);
		// Button ids and the record_type each Tech screen is opened with, in matching order.
		int[] buttons = { R.id.group, R.id.type, R.id.tech, R.id.term };
		String[] types = { "G", "T", "H", "BT" };
		for (int i = 0; i < 4; i++) {
			Tech tech = open(buttons[i], Tech.class);
			assertEquals(types[i], tech.getIntent().getStringExtra("record_type"));
			click(tech, R.id.add);
			Dialog d = ShadowDialog.getLatestDialog();
			type(d, R.id.editTechItem, "Name " + types[i]);
			click(d, R.id.confirm);
			assertTrue(shown(tech, R.id.text1).contains("Name " + types[i]));
			// LocationEdit's spinners list all but "all", Filter's all but "none".
			assertTrue(names(locations.fetchAllTechExp(all, types[i])).containsAll(Arrays.asList(none, "Name " + types[i])));
			assertTrue(names(locations.fetchAllTechExp(none, types[i])).containsAll(Arrays.asList(all, "Name " + types[i])));

			tap(tech, "Name " + types[i]);
			d = ShadowDialog.getLatestDialog();
			type(d, R.id.editTechItem, "Renamed " + types[i]);
			click(d, R.id.confirm);
			assertEquals(1, count(locations.fetchTechByName(types[i], "Renamed " + types[i])));
			assertEquals(0, count(locations.fetchTechByName(types[i], "Name " + types[i])));

			delete(tech, "Renamed " + types[i]);
			assertFalse(shown(tech, R.id.text1).contains("Renamed " + types[i]));
			assertEquals(0, count(locations.fetchTechByName(types[i], "Renamed " + types[i])));
			// Deleting a named row leaves the seeded none and all rows in place.
			assertEquals(1, count(locations.fetchTechByName(types[i], none)));
			assertEquals(1, count(locations.fetchTechByName(types[i], all)));
		}
	}

	@Test
	public void tipsAndManualsOpenFromTheMenu() {
		Tips tips = open(R.id.tips, Tips.class);
		assertEquals(tips.getString(R.string.tips), tips.getTitle().toString());
		// Tips shows a single text view whose text is the construction message.
		View page = ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(tips.getString(R.string.construction), ((TextView) page).getText().toString());
		menu.findViewById(R.id.manuals).performClick();
		Intent manuals = shadowOf(menu).getNextStartedActivity();
		assertEquals(ManualLogon.class.getName(), manuals.getComponent().getClassName());
		assertEquals("MANUALS", manuals.getStringExtra("CALLER"));
	}

	@Test
	public void blankAndDuplicateNamesAreRefusedAndNoneAllAreKept() {
		Tech tech = open(R.id.type, Tech.class);
		String none = tech.getString(R.string.none);
		List<String> listed = shown(tech, R.id.text1);
		// The seeded rows are not listed, so they cannot be renamed or deleted.
		assertFalse(listed.contains(none));
		assertFalse(listed.contains(tech.getString(R.string.all)));
		click(tech, R.id.add);
		Dialog d = ShadowDialog.getLatestDialog();
		// A name of only spaces counts as blank: the dialog stays open with the itemNotBlank
		// toast.
		type(d, R.id.editTechItem, "  ");
		click(d, R.id.confirm);
		assertTrue(d.isShowing());
		assertEquals(tech.getString(R.string.itemNotBlank), ShadowToast.getTextOfLatestToast());
		// The seeded none name is refused as a duplicate with a warning toast.
		type(d, R.id.editTechItem, none);
		click(d, R.id.confirm);
		assertTrue(d.isShowing());
		assertEquals(tech.getString(R.string.warning) + " " + none, ShadowToast.getTextOfLatestToast());
		// Renaming a listed type to another listed name is refused too.
		tap(tech, listed.get(0));
		d = ShadowDialog.getLatestDialog();
		type(d, R.id.editTechItem, listed.get(1));
		click(d, R.id.confirm);
		assertTrue(d.isShowing());
		assertEquals(listed, shown(tech, R.id.text1));
		// After these refusals the list is unchanged and the none row is still single.
		assertEquals(1, count(locations.fetchTechByName("T", none)));

		Maint maint = open(R.id.maintenance, Maint.class);
		shadowOf(maint).clickMenuItem(R.id.add);
		d = ShadowDialog.getLatestDialog();
		// Empty maintenance and equipment items are refused with their own toasts, and nothing is
		// added.
		click(d, R.id.confirm);
		assertTrue(d.isShowing());
		assertEquals(maint.getString(R.string.itemNotBlank), ShadowToast.getTextOfLatestToast());

		Equip equip = open(R.id.equip, Equip.class);
		shadowOf(equip).clickMenuItem(R.id.add);
		d = ShadowDialog.getLatestDialog();
		click(d, R.id.confirm);
		assertTrue(d.isShowing());
		assertEquals(equip.getString(R.string.equipNotBlank), ShadowToast.getTextOfLatestToast());
		assertEquals(8, shown(equip, R.id.text1).size());
	}
}
