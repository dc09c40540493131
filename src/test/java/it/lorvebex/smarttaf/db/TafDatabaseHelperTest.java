/*
 * Tests the static import and parsing helpers of TafDatabaseHelper against an in-memory SQLite
 * database whose tables are rebuilt by createTables before each test. Each test feeds text to an
 * importer through a BufferedReader, as the importers read it line by line, then checks row counts
 * and single columns with raw queries.
 */
package it.lorvebex.smarttaf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class TafDatabaseHelperTest {

    private SQLiteDatabase db;

    @Before
    public void createSchema() {
        // A null path gives an in-memory database, so every test starts from empty tables that no
        // other test can see.
        db = SQLiteDatabase.create(null);
        TafDatabaseHelper.createTables(db);
    }

    private static BufferedReader lines(String text) {
        return new BufferedReader(new StringReader(text));
    }

    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db, table);
    }

    @Test
    public void provinceLinesSkipCommentsEmptyAndShortLines() throws Exception {
        // Of the five lines only "LO=Lodi=Lodi" and "SP=La Spezia=" become rows. The comment, the
        // empty line and "broken", which has no "=", are skipped, which gives the count of 2.
        TafDatabaseHelper.importProvince(lines("; province\n\nLO=Lodi=Lodi\nSP=La Spezia=\nbroken\n"), db);
        assertEquals(2, count("PROVINCE"));
        Cursor c = db.rawQuery("select NOME_FILE_TAF from PROVINCE where CODICE = 'SP'", null);
        assertTrue(c.moveToFirst());
        // An empty third field is stored as NULL rather than as an empty string.
        assertTrue(c.isNull(0));
        // parseProvinceLine returns true for a comment line, so the caller goes on. It returns
        // false for a line with too few fields.
        assertTrue(TafDatabaseHelper.parseProvinceLine(";x", db, new ContentValues()));
        assertFalse(TafDatabaseHelper.parseProvinceLine("LO", db, new ContentValues()));
    }

    @Test
    public void comuneLinesTakeTheirProvinceFromTheHeaderAndNeedTheSeparator() {
        // "[LO]" sets the province for the comuni under it until "[SO]" replaces it.
        // "C816-Codogno" uses a hyphen instead of "=", so it is dropped, leaving two rows.
        TafDatabaseHelper.importComuni(lines("[LO]\nE648=Lodi\nC816-Codogno\n\n[SO]\nI829=Sondrio\n"), db);
        assertEquals(2, count("COMUNI"));
        Cursor c = db.rawQuery("select CODICE_PROVINCIA from COMUNI where CODICE = 'I829'", null);
        assertTrue(c.moveToFirst());
        assertEquals("SO", c.getString(0));
        assertFalse(TafDatabaseHelper.parseComuneLine("E64", db, new ContentValues()));

        // A comune line before any "[..]" header makes importComuni throw. The count staying at 2
        // shows the failed import added nothing.
        try {
            TafDatabaseHelper.importComuni(lines("E648=Lodi\n"), db);
            fail("a comune before any province header stops the import");
        } catch (Exception expected) {
            assertEquals(2, count("COMUNI"));
        }
    }

    @Test
    public void originLinesNeedSevenFieldsAndTwelveForTheSecondOrigin() throws Exception {
        // The four lines have 12, 7, 4 and 9 comma-separated fields, and the last has "abc" where
        // a number belongs.
        TafDatabaseHelper.importOrigini(lines("0,E648,PF1,0.79,0.16,51200,23400,x,0.791,0.166,52200,26400\n"
                + "0,C816,PF2,0.78,0.17,48300,31800\n"
                + "0,I829,PF3,0.80\n"
                + "0,F712,PF4,abc,0.16,60800,18900,x,0.8\n"), db);
        // Only the four-field line is dropped. The nine-field line is still kept because it has
        // the first seven fields.
        assertEquals(3, count("ORIGINI"));
        Cursor c = db.rawQuery("select CODICE_COMUNE, LATITIDINE, LATITIDINE_2 from ORIGINI order by _id", null);
        c.moveToFirst();
        assertEquals(0.791, c.getDouble(2), 1e-9);
        c.moveToNext();
        assertTrue(c.isNull(2));
        c.moveToNext();
        assertEquals("F712", c.getString(0));
        // A non-numeric latitude is stored as 0.0. A line with more than seven but fewer than
        // twelve fields fills no second origin.
        assertEquals(0.0, c.getDouble(1), 0.0);
        assertTrue(c.isNull(2));
    }

    @Test
    public void codesArePaddedWithZeros() {
        // padCodeTo4 adds zeros on the left up to four characters, so "" becomes "0000". It leaves
        // longer codes unchanged.
        assertEquals("0033", TafDatabaseHelper.padCodeTo4("33"));
        assertEquals("0000", TafDatabaseHelper.padCodeTo4(""));
        assertEquals("12345", TafDatabaseHelper.padCodeTo4("12345"));
        assertEquals("05", TafDatabaseHelper.padCodeTo3("5"));
        assertEquals("123", TafDatabaseHelper.padCodeTo3("123"));
        assertEquals("1234", TafDatabaseHelper.padCodeTo3("1234"));
    }
}
