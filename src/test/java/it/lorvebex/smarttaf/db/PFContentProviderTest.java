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
        db.execSQL("UPDATE PROVINCE SET DATA_AGGIORNAMENTO = 5");
    }

    private Cursor date(String code) {
        Cursor c = db.rawQuery("select DATA_AGGIORNAMENTO from PROVINCE where CODICE = ?", new String[] { code });
        c.moveToFirst();
        return c;
    }

    @Test
    public void deleteByProvinceRemovesItsPointsAndUndatesIt() {
        resolver.delete(FiducialiContract.CONTENT_URI, null, new String[] { "LO" });
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "FIDUCIALI"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "FIDUCIALI", "CODICE_COMUNE = 'I829'"));
        assertTrue(date("LO").isNull(0));
        assertEquals(5, date("SO").getLong(0));
    }

    @Test
    public void downloadUpdateDatesTheProvinceAndCleanUndatesIt() {
        long before = System.currentTimeMillis();
        Uri download = Uri.withAppendedPath(ProvinceContract.DOWNLOAD_URI, "SP");
        assertEquals(1, resolver.update(download, null, null, null));
        assertTrue(date("SP").getLong(0) >= before);

        resolver.update(download.buildUpon().appendQueryParameter("clean", "true").build(), null, null, null);
        assertTrue(date("SP").isNull(0));
        assertEquals(5, date("LO").getLong(0));
    }

    @Test
    public void queriesHonourTheLimit() {
        Uri limited = ComuniContract.CONTENT_URI.buildUpon().appendQueryParameter("limit", "3").build();
        assertEquals(3, resolver.query(limited, null, null, null, null).getCount());
        assertEquals(7, resolver.query(ComuniContract.CONTENT_URI, null, null, null, null).getCount());
    }
}
