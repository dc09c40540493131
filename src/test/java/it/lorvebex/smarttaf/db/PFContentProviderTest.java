/*
 * Calls the app's content provider through a ContentResolver over a database holding two points,
 * in comuni E648 and I829, with every province's update date set to 5. The tests cover deleting a
 * province's points by its code, marking a province downloaded or cleaned through the download
 * URI, the limit query parameter, and the list URIs that filter comuni by province and points by
 * comune.
 */
package it.lorvebex.smarttaf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PFContentProviderTest {

    private ContentResolver resolver;
    private SQLiteDatabase db;

    @Before
    public void fillDatabase() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        db = new TafDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO FIDUCIALI (NOME_CANONICO, CODICE_COMUNE) VALUES ('PF01/0010/E648', 'E648')");
        db.execSQL("INSERT INTO FIDUCIALI (NOME_CANONICO, CODICE_COMUNE) VALUES ('PF01/0010/I829', 'I829')");
        // A date of 5 on every province lets a test tell a row a call changed from one it left
        // alone.
        db.execSQL("UPDATE PROVINCE SET DATA_AGGIORNAMENTO = 5");
    }

    private Cursor date(String code) {
        Cursor c = db.rawQuery("select DATA_AGGIORNAMENTO from PROVINCE where CODICE = ?", new String[] { code });
        c.moveToFirst();
        return c;
    }

    @Test
    public void deleteByProvinceRemovesItsPointsAndUndatesIt() {
        // The province code goes in the selection args with a null selection; only the E648 point
        // is removed, so the call returns 1.
        assertEquals(1, resolver.delete(FiducialiContract.CONTENT_URI, null, new String[] { "LO" }));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "FIDUCIALI"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "FIDUCIALI", "CODICE_COMUNE = 'I829'"));
        // LO loses its date while SO keeps 5.
        assertTrue(date("LO").isNull(0));
        assertEquals(5, date("SO").getLong(0));
    }

    @Test
    public void downloadUpdateDatesTheProvinceAndCleanUndatesIt() {
        long before = System.currentTimeMillis();
        Uri download = Uri.withAppendedPath(ProvinceContract.DOWNLOAD_URI, "SP");
        // Updating DOWNLOAD_URI with a code stamps that province with the current time, so the
        // date is at least the time taken before the call.
        assertEquals(1, resolver.update(download, null, null, null));
        assertTrue(date("SP").getLong(0) >= before);
        // Querying the same URI returns that province's row.
        Cursor province = resolver.query(download, new String[] { "NOME" }, null, null, null);
        assertTrue(province.moveToFirst());
        assertEquals("La Spezia", province.getString(0));

        // With clean=true the date of SP alone is cleared.
        resolver.update(download.buildUpon().appendQueryParameter("clean", "true").build(), null, null, null);
        assertTrue(date("SP").isNull(0));
        assertEquals(5, date("LO").getLong(0));
    }

    @Test
    public void queriesHonourTheLimit() {
        // The limit parameter caps the rows: 3 of the 7 comuni.
        Uri limited = ComuniContract.CONTENT_URI.buildUpon().appendQueryParameter("limit", "3").build();
        assertEquals(3, resolver.query(limited, null, null, null, null).getCount());
        assertEquals(7, resolver.query(ComuniContract.CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void listUrisJoinComuniToTheirProvinceAndPointsToTheirComune() {
        // Comuni of province _id 1, sorted by name: two rows, with Codogno first.
        Cursor comuni = resolver.query(Uri.withAppendedPath(ComuniContract.PROVINCE_URI, "1"),
                new String[] { "COMUNI._id", "COMUNI.NOME" }, null, null, "COMUNI.NOME");
        assertEquals(2, comuni.getCount());
        comuni.moveToFirst();
        assertEquals("Codogno", comuni.getString(1));

        // Comune _id 1 holds the single E648 point.
        Cursor points = resolver.query(Uri.withAppendedPath(FiducialiContract.COMUNE_URI, "1"),
                new String[] { "FIDUCIALI._id", "FIDUCIALI.NOME_CANONICO" }, null, null, null);
        assertEquals(1, points.getCount());
        points.moveToFirst();
        assertEquals("PF01/0010/E648", points.getString(1));

        // The _id in the path picks the row, and the selection naming I829 does not filter it out:
        // the E648 row still comes back.
        Cursor one = resolver.query(Uri.withAppendedPath(FiducialiContract.CONTENT_URI, points.getString(0)),
                new String[] { "CODICE_COMUNE" }, "CODICE_COMUNE = 'I829'", null, null);
        assertTrue(one.moveToFirst());
        assertEquals("E648", one.getString(0));
    }
}
