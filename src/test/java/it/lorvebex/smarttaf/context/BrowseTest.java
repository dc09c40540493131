/*
 * Robolectric tests that follow the browsing path from the main menu to a single point. A menu row
 * opens the province list, a province opens its comuni, a comune opens its points, and a point
 * opens its detail screen. Each list screen is rotated once after loading, to check that it
 * restores its rows and still answers searches. Lodi is downloaded through TestSupport first, so
 * every expected name and count comes from that archive. A second test checks the detail menu for
 * a point with zero coordinates and for an id that has no row.
 */
package it.lorvebex.smarttaf.context;

import static it.lorvebex.smarttaf.TestSupport.idle;
import static it.lorvebex.smarttaf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.NumberFormat;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.TestSupport;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.download_taf.ProvinceListActivity;
import it.lorvebex.smarttaf.context.list.ComuneMapActivity;
import it.lorvebex.smarttaf.context.list.ComuniListActivity;
import it.lorvebex.smarttaf.context.list.FiducialiListActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Polls through TestSupport.waitFor until the adapter exists, holds exactly rows items and the
     * list's parent is VISIBLE. Checking the count alone could pass before the loading view is
     * swapped out. The check fails after about a thousand polls of 10 ms each.
     */
    private static ListView loadedList(Activity activity, int rows) throws Exception {
        ListView list = activity.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
                && ((View) list.getParent()).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Opens a list screen, lets it load and rotates it once. */
    private static <T extends Activity> ActivityController<T> rotated(Class<T> screen, Intent intent, int rows)
            throws Exception {
        // setup() runs create, start and resume, and the list must finish loading before
        // recreate(). That way the rotation restores a loaded screen. Callers reach the new
        // instance through controller.get().
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        loadedList(controller.get(), rows);
        return controller.recreate();
    }

    /** Sends a search to the screen and waits for its list to hold that many rows. */
    private static void search(ActivityController<?> controller, String query, int rows) throws Exception {
        // newIntent hands ACTION_SEARCH to the running instance instead of starting a new one. The
        // list is looked up after the call, so it belongs to the current, possibly recreated,
        // activity.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        ListView list = controller.get().findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == rows);
    }

    /**
     * Inflates a fresh row with a null convertView, so the text comes from how the adapter binds
     * that position.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, ListView list, int position) {
        // Only position and id reach the click listener, since no view is passed.
        // getNextStartedActivity pops the queued intent, so each tap's intent can be read once.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Fast scroll by letter: on, and sections from the list's alphabet indexer. */
    private static boolean fastScroll(ListView list) {
        // mFastScrollEnabled is a private ListView field, read by reflection. If the adapter is
        // not a SectionIndexer, the cast throws, so the test fails rather than returning false.
        return (Boolean) ReflectionHelpers.getField(list, "mFastScrollEnabled")
                && ((SectionIndexer) list.getAdapter()).getSectionForPosition(0) >= 0;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(ViewIds.actionbar_title)).getText().toString();
    }

    @Test
    public void fromTheMenuToAPointsDetailAndItsMenu() throws Exception {
        STMenu menu = STMenuTest.startMenu().get();
        // Province 1 is Lodi. The menu serves as the Activity the download task is built with.
        TestSupport.downloadProvince(menu, 1, "Lodi");

        // Row 2 of the menu is the province list, as the screen order in STMenuTest shows.
        Intent intent = tap(menu, menu.getListView(), 2);
        // Only Lodi was downloaded, so the list holds one row before and after the rotation.
        ActivityController<ProvinceListActivity> provincesScreen = rotated(ProvinceListActivity.class, intent, 1);
        ProvinceListActivity provinces = provincesScreen.get();
        ListView list = loadedList(provinces, 1);
        assertEquals("Lodi (LO)", text(list, 0, android.R.id.text1));
        assertTrue(fastScroll(list));

        intent = tap(provinces, list, 0);
        // The search goes to the province screen that was just tapped. "Mil" matches no downloaded
        // province, so its list empties to 0 rows. The comuni intent was captured beforehand.
        search(provincesScreen, "Mil", 0);
        // Lodi holds two comuni: Codogno is row 0, and row 1 carries code E648.
        ActivityController<ComuniListActivity> comuniScreen = rotated(ComuniListActivity.class, intent, 2);
        ComuniListActivity comuni = comuniScreen.get();
        assertEquals("SmartTAF - Lodi", title(comuni));
        list = loadedList(comuni, 2);
        assertEquals("Codogno", text(list, 0, android.R.id.text1));
        // text2 of a comune row holds its code, and the canonical names of that comune's points
        // end with the same code.
        assertEquals("E648", text(list, 1, android.R.id.text2));
        assertTrue(fastScroll(list));

        // Row 1 is the comune whose four points are checked below. Its intent is kept before the
        // search narrows the list to one row.
        intent = tap(comuni, list, 1);
        // After the rotation a search reaches the restored list.
        search(comuniScreen, "Cod", 1);

        // Here recreate() follows setup() without waiting for the load, unlike rotated(). The list
        // must still end up with its four points.
        FiducialiListActivity points = Robolectric.buildActivity(FiducialiListActivity.class, intent).setup()
                .recreate().get();
        assertEquals("SmartTAF - Lodi", title(points));
        list = loadedList(points, 4);
        assertEquals("PF01/0010/E648", text(list, 0, android.R.id.text1));
        assertEquals("PF03/0020/E648", text(list, 3, android.R.id.text1));

        // The action bar item opens the comune map with the same data URI the points list was
        // started with.
        points.findViewById(ViewIds.actionbar_item).performClick();
        Intent map = shadowOf(points).getNextStartedActivity();
        assertEquals(ComuneMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(intent.getData(), map.getData());

        intent = tap(points, list, 0);
        FiducialeInfoWithMapAndMonografiaActionActivity detail =
                Robolectric.buildActivity(FiducialeInfoWithMapAndMonografiaActionActivity.class, intent).setup().get();
        assertEquals("SmartTAF - PF01/0010/E648", title(detail));
        ListView fields = detail.getListView();
        assertEquals("PF01/0010/E648", text(fields, 0, android.R.id.text1));
        // Each detail row shows the value in text1 and the field label in text2.
        assertEquals("Nome", text(fields, 0, android.R.id.text2));
        // Formatting 51550.0 with the default locale's NumberFormat keeps the assertion
        // independent of the JVM locale.
        assertEquals(NumberFormat.getInstance().format(51550.0), text(fields, 2, android.R.id.text1));

        // Street view brings up a dialog offering the full app, and its positive button starts a
        // market: intent for it.
        shadowOf(detail).clickMenuItem(ViewIds.street_view);
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(buy.isShowing());
        buy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=it.synoto.smarttaf.full",
                shadowOf(detail).getNextStartedActivity().getData().toString());
        // Google Maps shows the same dialog instance again, so buy is reused. Its negative button
        // only dismisses it.
        shadowOf(detail).clickMenuItem(ViewIds.google_maps);
        assertTrue(buy.isShowing());
        buy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(buy.isShowing());

        // The map item stores the point id, which is the last segment of the detail's data URI, in
        // STApplication before starting SinglePFMapActivity.
        shadowOf(detail).clickMenuItem(ViewIds.map);
        assertEquals(SinglePFMapActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Long.parseLong(intent.getData().getLastPathSegment()),
                ((STApplication) detail.getApplication()).getSelectedFiducialeId());

        // Home on the points screen starts the menu and finishes the current screen.
        points.findViewById(ViewIds.actionbar_home_btn).performClick();
        assertEquals(STMenu.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        assertTrue(points.isFinishing());
    }

    /**
     * Point 7 exists with latitude and longitude 0, and point 8 has no row at all. Both must
     * disable street view and Google Maps but keep the plain map enabled.
     */
    @Test
    public void aPointWithoutCoordinatesOrRowDisablesStreetViewAndMaps() throws Exception {
        STMenu menu = STMenuTest.startMenu().get();
        // The row is written straight through the database helper, so it exists before any detail
        // screen queries it.
        new it.lorvebex.smarttaf.db.TafDatabaseHelper(menu).getWritableDatabase().execSQL(
                "INSERT INTO FIDUCIALI (_id, NOME_CANONICO, LATITIDINE, LONGITUDINE) VALUES (7, 'PF07/0010/A326', 0, 0)");
        for (String id : new String[] { "7", "8" }) {
            Intent intent = new Intent(Intent.ACTION_VIEW, FiducialiContract.CONTENT_URI.buildUpon().appendPath(id).build());
            FiducialeInfoWithMapAndMonografiaActionActivity detail =
                    Robolectric.buildActivity(FiducialeInfoWithMapAndMonografiaActionActivity.class, intent).setup().get();
            // The options menu is built by hand with RoboMenu. The create and prepare callbacks
            // run in the framework's order, so the enabled flags reflect onPrepareOptionsMenu.
            Menu options = new RoboMenu(detail);
            detail.onCreateOptionsMenu(options);
            detail.onPrepareOptionsMenu(options);
            assertFalse(options.findItem(ViewIds.street_view).isEnabled());
            assertFalse(options.findItem(ViewIds.google_maps).isEnabled());
            assertTrue(options.findItem(ViewIds.map).isEnabled());
            // An existing point yields 13 field rows even with most columns empty. A missing one
            // yields an empty list and no error.
            assertEquals(id.equals("7") ? 13 : 0, detail.getListView().getAdapter().getCount());
        }
    }
}
