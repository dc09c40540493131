/*
 * Robolectric tests of the main menu STMenu. They cover the first-use dialog, the four menu rows
 * and the screens they start, the search suggestions for comuni and points, and the comuni search
 * in archive management. Other screen tests reuse startMenu so that DbPrepareTask has finished
 * before they begin. AsyncTasks run in line, so each task has completed by the time its execute
 * call returns.
 */
package it.lorvebex.smarttaf.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.lorvebex.smarttaf.ViewIds;
import static it.lorvebex.smarttaf.TestSupport.waitFor;
import it.lorvebex.smarttaf.context.ar.RadarActivity;
import it.lorvebex.smarttaf.context.download_taf.ManageTAFActivity;
import it.lorvebex.smarttaf.context.download_taf.ProvinceListActivity;
import it.lorvebex.smarttaf.context.list.ComuniListActivity;
import it.lorvebex.smarttaf.context.list.FiducialiListActivity;
import it.lorvebex.smarttaf.context.map.MapActivity;

@RunWith(RobolectricTestRunner.class)
public class STMenuTest {

    @Before
    public void runTasksInLine() {
        // Runs every AsyncTask on the calling thread, so DbPrepareTask finishes inside setup()
        // instead of on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts STMenu and lets its DbPrepareTask finish. */
    public static ActivityController<STMenu> startMenu() {
        ActivityController<STMenu> controller = Robolectric.buildActivity(STMenu.class).setup();
        // Drains the main looper, so work posted by the finished task has run before the
        // controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String started(STMenu menu) {
        // Pops the next started intent. If nothing was started, this throws NullPointerException.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartAsksOnceAndRowsOpenTheirScreens() {
        // The first start shows the dialog. NO dismisses it without starting any screen.
        STMenu menu = startMenu().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // Clearing the dialog record lets the second start show that the question is not asked
        // again, because any new dialog would become the latest.
        ShadowAlertDialog.reset();
        menu = startMenu().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ListView list = menu.getListView();
        assertEquals(4, list.getAdapter().getCount());
        // The row order fixed by the menu is radar, map, province list, then archive management.
        Class<?>[] screens = { RadarActivity.class, MapActivity.class, ProvinceListActivity.class,
                ManageTAFActivity.class };
        for (int row = 0; row < 4; row++) {
            // Each click passes a real row view and uses the row number as its id. Each click must
            // start exactly the matching screen.
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            assertEquals(screens[row].getName(), started(menu));
        }

        // Home on the menu itself finishes the menu.
        menu.findViewById(ViewIds.actionbar_home_btn).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void yesOnTheFirstUseDialogOpensArchiveManagement() {
        STMenu menu = startMenu().get();
        // YES leads straight to archive management.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ManageTAFActivity.class.getName(), started(menu));
    }

    private static Cursor suggest(STMenu menu, String typed) {
        // Queries the suggestion path of the comuni+fiduciali authority directly, with a limit of
        // 50. The selection " ?" carries the typed text as its only argument.
        Uri uri = Uri.parse("content://it.example.smarttaf/comuni+fiduciali/"
                + SearchManager.SUGGEST_URI_PATH_QUERY).buildUpon().appendQueryParameter("limit", "50").build();
        return menu.getContentResolver().query(uri, null, " ?", new String[] { typed }, null);
    }

    @Test
    public void searchSuggestsComuniAndPointsAndOpensThem() {
        ActivityController<STMenu> controller = startMenu();
        STMenu menu = controller.get();
        // No point exists until this row is inserted under comune E648. The later suggestion URI
        // shows it gets _id 1.
        new it.lorvebex.smarttaf.db.TafDatabaseHelper(menu).getWritableDatabase().execSQL(
                "INSERT INTO FIDUCIALI (NOME_CANONICO, CODICE_COMUNE) VALUES ('PF02/0010/E648', 'E648')");

        // "Lo" matches only Lodi, whose code E648 is the suggestion's second line.
        Cursor comuni = suggest(menu, "Lo");
        assertTrue(comuni.moveToFirst());
        assertEquals(1, comuni.getCount());
        assertEquals("Lodi", comuni.getString(comuni.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("E648", comuni.getString(comuni.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        // Replays what picking a suggestion sends: a VIEW intent on its data URI, with the comune
        // name as extra data. That name becomes the points list's title extra.
        Intent view = new Intent(Intent.ACTION_VIEW,
                Uri.parse(comuni.getString(comuni.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA))));
        view.putExtra(SearchManager.EXTRA_DATA_KEY, "Lodi");
        controller.newIntent(view);
        Intent list = shadowOf(menu).getNextStartedActivity();
        assertEquals(FiducialiListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Lodi", list.getStringExtra("title"));
        assertTrue(list.getData().toString().endsWith("/fiduciali/comune/1"));

        // Lowercase "pf02" still finds PF02/0010/E648, so point matching ignores case. The second
        // line shows the comune name, not the code.
        Cursor points = suggest(menu, "pf02");
        assertTrue(points.moveToFirst());
        assertEquals("PF02/0010/E648", points.getString(points.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        assertEquals("Lodi", points.getString(points.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_2)));
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(points.getString(points.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)))));
        Intent detail = shadowOf(menu).getNextStartedActivity();
        assertEquals(FiducialeInfoWithMapAndMonografiaActionActivity.class.getName(),
                detail.getComponent().getClassName());
        assertTrue(detail.getData().toString().endsWith("/fiduciali/1"));

        // Text that matches nothing yields an empty cursor.
        assertEquals(0, suggest(menu, "Zz").getCount());
    }

    @Test
    public void theComuniSearchFiltersTheArchivesAndItsSuggestionOpensTheComune() throws Exception {
        startMenu();
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "spez");
        ManageTAFActivity archives = Robolectric.buildActivity(ManageTAFActivity.class, search).setup().get();
        ListView list = archives.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        Cursor row = (Cursor) list.getAdapter().getItem(0);
        assertEquals("La Spezia", row.getString(row.getColumnIndex("NOME")));

        // A VIEW intent that reaches the comuni list with a query forwards its data URI unchanged
        // to the points list of that comune.
        ActivityController<ComuniListActivity> comuni = Robolectric.buildActivity(ComuniListActivity.class,
                new Intent().putExtra("title", "Lodi")).setup();
        Uri lodi = Uri.parse("content://it.example.smarttaf/fiduciali/comune/1");
        comuni.newIntent(new Intent(Intent.ACTION_VIEW, lodi).putExtra(SearchManager.QUERY, "lo"));
        Intent points = shadowOf(comuni.get()).getNextStartedActivity();
        assertEquals(FiducialiListActivity.class.getName(), points.getComponent().getClassName());
        assertEquals(lodi, points.getData());
    }
}
