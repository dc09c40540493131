/*
 * Tests the importer that turns fixed-column TAF text records into FIDUCIALI rows, using an
 * in-memory database with origins for two comuni. A point's latitude and longitude come from its
 * north/east grid coordinates, offset from its comune's origin. The helpers north and east turn
 * metres into degrees at LAT so a test can predict where a point should land, and metresFrom
 * measures how far the stored point lies from that prediction. record lays each field at its
 * column in a blank 252-character line, and imported feeds it to importPf and returns the newest
 * row.
 */
package it.lorvebex.smarttaf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FiducialeImporterTest {

    /**
     * The origin position in degrees; ORIGINI stores it in radians.
     */
    private static final double LAT = 45.3138, LON = 9.5037;
    private SQLiteDatabase db;
    private FiducialeImporter importer;

    @Before
    public void createOrigins() {
        // A fresh in-memory database for every test, given the app's tables by createTables.
        db = SQLiteDatabase.create(null);
        TafDatabaseHelper.createTables(db);
        // E648 has two origins, 3000 m east and 1000 m north apart; C816 has the first alone.
        db.execSQL("INSERT INTO ORIGINI (CODICE_COMUNE, LATITIDINE, LONGITUDINE, COORDINATA_N, COORDINATA_E,"
                + " LATITIDINE_2, LONGITUDINE_2, COORDINATA_N_2, COORDINATA_E_2) VALUES ('E648', ?, ?, 51200, 23400, ?, ?, 52200, 26400)",
                new Object[] { Math.toRadians(LAT), Math.toRadians(LON), Math.toRadians(LAT + north(1000)),
                        Math.toRadians(LON + east(3000)) });
        db.execSQL("INSERT INTO ORIGINI (CODICE_COMUNE, LATITIDINE, LONGITUDINE, COORDINATA_N, COORDINATA_E)"
                + " VALUES ('C816', ?, ?, 51200, 23400)", new Object[] { Math.toRadians(LAT), Math.toRadians(LON) });
        importer = new FiducialeImporter(db);
    }

    private static double north(double metres) {
        // Dividing metres by the constant gives radians along a meridian, which are turned into
        // degrees.
        return Math.toDegrees(metres / 6367500.0);
    }

    private static double east(double metres) {
        // Same for east, with the divisor scaled by the cosine of LAT so that a metre east is
        // worth more degrees at this latitude.
        return Math.toDegrees(metres / (6388838.0 * Math.cos(Math.toRadians(LAT))));
    }

    /** A TAF record with the fields at their fixed columns. */
    static String record(String comune, String foglio, String fiduciale, String north, String east) {
        // Each value must be exactly as wide as its field, or replace shifts every later column;
        // north and east, for instance, take 12 characters each.
        StringBuilder line = new StringBuilder(String.format("%-252s", ""));
        line.replace(0, 4, comune).replace(6, 10, foglio).replace(13, 17, fiduciale)
                .replace(18, 29, "00000000012").replace(30, 45, "Spigolo muro N.")
                .replace(101, 113, north).replace(114, 126, east).replace(127, 129, " 2");
        return line.toString();
    }

    private Cursor imported(String comune, String foglio, String fiduciale, String north, String east) {
        assertTrue(importer.importPf(record(comune, foglio, fiduciale, north, east)));
        return db.rawQuery("select * from FIDUCIALI order by _id desc limit 1", null);
    }

    private static double metresFrom(Cursor row, double latitude, double longitude) {
        row.moveToFirst();
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, row.getDouble(row.getColumnIndex("LATITIDINE")),
                row.getDouble(row.getColumnIndex("LONGITUDINE")), metres);
        return metres[0];
    }

    @Test
    public void aPointLandsWhereItsOffsetFromTheOriginsPutsIt() {
        // North 50590 and east 23680 lie 610 m south and 280 m east of the origin's 51200/23400,
        // so the stored point must be within 3 m of here.
        double expectedLat = LAT + north(-610), expectedLon = LON + east(280);
        assertEquals(0, metresFrom(imported("C816", "   1", "   2", "    50590.00", "    23680.00"),
                expectedLat, expectedLon), 3);
        // E648's second origin agrees with its first, so the same record lands in the same place.
        assertEquals(0, metresFrom(imported("E648", "   1", "   2", "    50590.00", "    23680.00"),
                expectedLat, expectedLon), 3);
    }

    @Test
    public void pointsWithoutOriginZeroCoordinatesOrFarOffsetsAreStoredAtZero() {
        // A326 has no origin, so its point is stored at exactly 0,0 but is still inserted.
        assertEquals(0, metresFrom(imported("A326", "   1", "   1", "    50590.00", "    23680.00"), 0, 0), 0);
        assertEquals(0, metresFrom(imported("C816", "   1", "   1", "        0.00", "    23680.00"), 0, 0), 0);
        // 1151300 is 1100100 m north of the origin, which is too far, so the point is stored at
        // zero.
        assertEquals(0, metresFrom(imported("C816", "   1", "   1", "  1151300.00", "    23680.00"), 0, 0), 0);
        // All three records without a usable position still count as imports.
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "FIDUCIALI"));
    }

    @Test
    public void theRecordsFixedColumnsAreReadAndBadFieldsBecomeZeroOrEmpty() {
        // The 'x' makes the east value unreadable, so it is stored as 0.
        Cursor row = imported("C816", "  12", "   7", "    50590.00", "     2368x.0");
        row.moveToFirst();
        // Fiduciale 7 and foglio 12 are trimmed and padded into the canonical name the same way
        // buildPfCode does below.
        assertEquals("PF07/0120/C816", row.getString(row.getColumnIndex("NOME_CANONICO")));
        assertEquals(12, row.getInt(row.getColumnIndex("FOGLIO")));
        // The particella is kept as text, leading zeros included.
        assertEquals("00000000012", row.getString(row.getColumnIndex("PARTICELLA")));
        assertEquals("Spigolo muro N.", row.getString(row.getColumnIndex("MONOGRAFIA_PLANIMETRICA")));
        assertEquals(50590.0, row.getDouble(row.getColumnIndex("COORDINATA_NORD")), 0);
        assertEquals(0.0, row.getDouble(row.getColumnIndex("COORDINATA_EST")), 0);
        assertEquals(2, row.getInt(row.getColumnIndex("ATTENDIBLITA")));

        // A record only eight characters long is still imported, with missing fields set to 0 or
        // empty and no position.
        assertTrue(importer.importPf("C816  ab"));
        Cursor shortRow = db.rawQuery("select FOGLIO, PARTICELLA, LATITIDINE from FIDUCIALI order by _id desc limit 1", null);
        shortRow.moveToFirst();
        assertEquals(0, shortRow.getInt(0));
        assertEquals("", shortRow.getString(1));
        assertEquals(0.0, shortRow.getDouble(2), 0);

        // A blank record is rejected and writes nothing, so the count stays 2.
        assertFalse(importer.importPf("    "));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "FIDUCIALI"));
    }

    @Test
    public void pfCodesPadFiducialeAndFoglioAndDefaultTheAllegato() {
        // The fiduciale is padded to two digits and the foglio to three, followed by the allegato,
        // which defaults to "0"; the last argument is appended to the comune code, and
        // "PF123/123A/E648B" shows that longer values are not cut.
        assertEquals("PF01/0050/E648", FiducialeImporter.buildPfCode("1", "5", "", "E648", ""));
        assertEquals("PF123/123A/E648B", FiducialeImporter.buildPfCode("123", "123", "A", "E648", "B"));
    }
}
