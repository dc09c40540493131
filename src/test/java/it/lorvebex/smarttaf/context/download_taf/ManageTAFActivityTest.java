/*
 * Drives the province-archive screen under Robolectric against a land-registry server started for
 * each test, checking the list rows, the dialogs and what ends up in the FIDUCIALI and PROVINCE
 * tables. Setup builds the activity and waits for its four province rows. Helpers read a row as
 * "title | subtitle", tap a row and return the dialog it opened, and press a dialog button,
 * running pending main-thread work after each action. Rotation recreates the activity through the
 * same controller, so showList must run again to fetch the new activity and list before any row or
 * tap helper is used.
 */
package it.lorvebex.smarttaf.context.download_taf;

import static it.lorvebex.smarttaf.TestSupport.idle;
import static it.lorvebex.smarttaf.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import it.lorvebex.smarttaf.TestSupport;
import it.lorvebex.smarttaf.db.TafDatabaseHelper;
import landregistry.LandRegistryServer;

@RunWith(RobolectricTestRunner.class)
public class ManageTAFActivityTest {

    private LandRegistryServer server;
    private ActivityController<ManageTAFActivity> controller;
    private ManageTAFActivity activity;
    private ListView list;

    @Before
    public void openArchives() throws Exception {
        // AsyncTasks run inline on the calling thread, so a download or delete has finished by the
        // time the button click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh server for every test, stopped again in stopServer.
        server = TestSupport.startLandRegistry();
        controller = Robolectric.buildActivity(ManageTAFActivity.class).setup();
        showList();
    }

    private void showList() throws Exception {
        // After recreate the controller hands back a new activity, so both fields are reassigned;
        // keeping the old list would read a destroyed activity's views.
        activity = controller.get();
        list = activity.findViewById(android.R.id.list);
        // The list fills asynchronously, and row helpers called before this would find a null
        // adapter; four is the number of provinces the tests expect.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    /** Rotates the screen: the activity and its list are made again. */
    private void rotate() throws Exception {
        controller.recreate();
        showList();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private String row(int position) {
        // Builds a fresh row view from the adapter instead of reading an on-screen child, so any
        // position can be read without a layout pass.
        android.view.View view = list.getAdapter().getView(position, null, list);
        return ((TextView) view.findViewById(android.R.id.text1)).getText() + " | "
                + ((TextView) view.findViewById(android.R.id.text2)).getText();
    }

    private AlertDialog tap(int position) {
        // Clearing the recorded dialogs first makes the return value a dialog opened by this
        // click, or null if the click opened none.
        ShadowAlertDialog.reset();
        // The clicked view is passed as null; only the position and id are used.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Each call opens a new helper on the current activity, so counts reflect what the activity
     * has committed.
     */
    private SQLiteDatabase db() {
        return new TafDatabaseHelper(activity).getReadableDatabase();
    }

    @Test
    public void downloadsUpdatesAndDeletesAProvince() throws Exception {
        assertEquals("Aosta (AO) | Mai scaricata", row(0));
        assertEquals("Lodi (LO) | Mai scaricata", row(2));

        // Lodi has never been downloaded, so tapping it asks a plain yes/no question.
        AlertDialog confirm = tap(2);
        assertEquals("Vuoi scaricare l'archivio TAF della provincia di Lodi?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The test server's Lodi archive yields eight points.
        assertEquals(8, DatabaseUtils.queryNumEntries(db(), "FIDUCIALI"));
        Cursor point = db().rawQuery("select LATITIDINE, LONGITUDINE from FIDUCIALI where NOME_CANONICO = 'PF01/0010/C816'", null);
        assertTrue(point.moveToFirst());
        float[] metres = new float[1];
        // Checks the stored coordinates: the named point must lie 546 m from this reference
        // position, within 10 m.
        Location.distanceBetween(45.1603, 9.7050, point.getDouble(0), point.getDouble(1), metres);
        assertEquals(546, metres[0], 10);

        // A dated province moves to the top of the list, so Lodi goes from row 2 to row 0 once its
        // update date shows.
        waitFor(() -> row(0).startsWith("Lodi (LO) | Aggiornata il "));
        // Tapping a downloaded province offers a choice; downloading again leaves the count at 8,
        // so a repeat download replaces its points rather than adding to them.
        AlertDialog choice = tap(0);
        press(choice, AlertDialog.BUTTON_POSITIVE);
        assertEquals(8, DatabaseUtils.queryNumEntries(db(), "FIDUCIALI"));

        // The delete confirmation survives a rotation and still deletes the row tapped.
        press(tap(0), AlertDialog.BUTTON_NEUTRAL);
        rotate();
        // After rotation the recreated activity shows the delete confirmation again, and it is the
        // latest dialog.
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vuoi eliminare i punti della provincia di Lodi?",
                ((TextView) delete.findViewById(android.R.id.message)).getText().toString());
        press(delete, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "FIDUCIALI"));
        // Without a date Lodi returns to its alphabetical place at row 2.
        waitFor(() -> row(2).equals("Lodi (LO) | Mai scaricata"));

        assertEquals("La Spezia (SP) | Mai scaricata", row(1));
        // La Spezia, at row 1, downloads the same way; the count is eight again because Lodi's
        // points were deleted.
        press(tap(1), AlertDialog.BUTTON_POSITIVE);
        assertEquals(8, DatabaseUtils.queryNumEntries(db(), "FIDUCIALI"));
        waitFor(() -> row(0).startsWith("La Spezia (SP) | Aggiornata il "));
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndLeavesTheProvinceUndated() throws Exception {
        // Row 0 is Aosta; confirming its download ends in an error dialog rather than a closed
        // confirmation.
        press(tap(0), AlertDialog.BUTTON_POSITIVE);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Errore", org.robolectric.Shadows.shadowOf(error).getTitle().toString());
        // A failed download dates no province: no PROVINCE row has DATA_AGGIORNAMENTO set.
        assertEquals(0, DatabaseUtils.queryNumEntries(db(), "PROVINCE", "DATA_AGGIORNAMENTO is not null"));
    }

    @Test
    public void aSearchSubmittedOnTheOpenListShowsTheMatchingProvinces() throws Exception {
        // Rotating first checks that a search reaches a recreated activity; rotate also refreshes
        // the list field the wait below reads.
        rotate();
        // newIntent delivers the search to the running activity instead of starting another one.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Lod"));
        // Only Lodi matches "Lod", so the list shrinks from four rows to one.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lodi (LO) | Mai scaricata", row(0));
    }
}
