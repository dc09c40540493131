/*
 * Parses fixed-width fiducial-point (PF) text records, binds their fields to an insert on
 * FIDUCIALI, and computes a latitude and longitude for each one from its comune's origin points in
 * ORIGINI. importPf is the entry point: it calls bindRecord, which binds the raw fields and sets
 * fiducialPoint, codiceComune and canonicalName, and then converts the position. Origin rows are
 * looked up only when the comune code differs from the previous record's, so the cached origins
 * carry over between calls and input grouped by comune needs fewer queries. Call close once all
 * records have been imported.
 */
package it.lorvebex.smarttaf.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DebugUtils;
import unnamed.EnzVector;
import unnamed.GeodeticDegrees;
import unnamed.GeodeticRadians;
import unnamed.Wgs84;

public class FiducialeImporter {

    final SQLiteDatabase database;
    final DatabaseUtils.InsertHelper insertHelper;
    final String originQuery;

    GeodeticRadians fiducialLatLon;

    /**
     * East and north of the record most recently bound, with height fixed at 0.
     */
    EnzVector fiducialPoint;

    /**
     * Primary origin cached for currentComune, as latitude/longitude plus east/north; both are
     * null when the origin is missing or any of its values is zero.
     */
    GeodeticRadians primaryLatLon;
    EnzVector primaryEnz;
    /**
     * Optional second origin; it is used only when both of these fields are non-null and a primary
     * origin exists.
     */
    GeodeticRadians secondaryLatLon;
    EnzVector secondaryEnz;

    /**
     * Comune whose origins are cached; it starts empty, so the first record with a code always
     * triggers a lookup.
     */
    String currentComune = "";
    String codiceComune = "";

    String canonicalName;

    public FiducialeImporter(SQLiteDatabase database) {
        this.database = database;
        this.insertHelper = new DatabaseUtils.InsertHelper(database, FiducialiContract.TABLE_NAME);
        // The query returns at most one ORIGINI row per comune code, binding the code as the
        // single parameter.
        this.originQuery = "select "
                + OriginiContract.LATITUDE_COLUMN + ", "
                + OriginiContract.LONGITUDE_COLUMN + ", "
                + OriginiContract.EAST_COORDINATE_COLUMN + ", "
                + OriginiContract.NORTH_COORDINATE_COLUMN + ", "
                + OriginiContract.LATITUDE_2_COLUMN + ", "
                + OriginiContract.LONGITUDE_2_COLUMN + ", "
                + OriginiContract.EAST_COORDINATE_2_COLUMN + ", "
                + OriginiContract.NORTH_COORDINATE_2_COLUMN + " "
                + "from " + OriginiContract.TABLE_NAME + " "
                + "where " + OriginiContract.COMUNE_CODE_COLUMN + " = ? "
                + "limit 1";
    }

    public void close() {
        insertHelper.close();
    }

    /**
     * Returns false and inserts nothing when the record has no comune code. Otherwise it always
     * inserts a row and returns true, even when the position falls back to 0,0.
     */
    public boolean importPf(String recordText) {
        // Starts a fresh set of bindings for this row; the binds in bindRecord and below must all
        // come after it.
        insertHelper.prepareForInsert();

        bindRecord(recordText);

        GeodeticRadians latLonRad;

        if (codiceComune.length() == 0) {
            DebugUtils.logInfo("WARNING: invalid PF (no codice comune)");
            return false;
        } else if (!currentComune.equals(codiceComune)) {
            // The cache is cleared before the query, so a comune with no usable origin can never
            // reuse the previous comune's origins.
            currentComune = codiceComune;
            
            primaryLatLon = null;
            primaryEnz = null;
            secondaryLatLon = null;
            secondaryEnz = null;

            final Cursor cursor = database.rawQuery(originQuery,
                    new String[] {currentComune});

            if (cursor.moveToFirst()) {
                final double latitude = cursor.getDouble(cursor.getColumnIndex(OriginiContract.LATITUDE_COLUMN));
                final double longitude = cursor.getDouble(cursor.getColumnIndex(OriginiContract.LONGITUDE_COLUMN));
                final double east = cursor.getDouble(cursor.getColumnIndex(OriginiContract.EAST_COORDINATE_COLUMN));
                final double north = cursor.getDouble(cursor.getColumnIndex(OriginiContract.NORTH_COORDINATE_COLUMN));
                
                final double latitude2 = cursor.getDouble(cursor.getColumnIndex(OriginiContract.LATITUDE_2_COLUMN));
                final double longitude2 = cursor.getDouble(cursor.getColumnIndex(OriginiContract.LONGITUDE_2_COLUMN));
                final double east2 = cursor.getDouble(cursor.getColumnIndex(OriginiContract.EAST_COORDINATE_2_COLUMN));
                final double north2 = cursor.getDouble(cursor.getColumnIndex(OriginiContract.NORTH_COORDINATE_2_COLUMN));

                // A zero in any of the four second-origin values disables the second origin, so
                // the conversion falls back to the single-origin offset.
                if (latitude2 == 0.0 || longitude2 == 0.0 || east2 == 0.0 || north2 == 0.0) {
                    DebugUtils.logInfo("WARNING: no origin comune: " + currentComune); 
                    
                    secondaryLatLon = null;
                    secondaryEnz = null;
                } else {
                    secondaryLatLon = new GeodeticRadians(latitude2, longitude2);
                    secondaryEnz = new EnzVector(east2, north2, 0);
                }
                
                // A bad primary origin clears the second origin too, because every conversion path
                // needs the primary one.
                if (latitude == 0.0 || longitude == 0.0 || east == 0.0 || north == 0.0) {
                    DebugUtils.logInfo("WARNING: no origin comune: " + currentComune); 
                    
                    primaryLatLon = null;
                    primaryEnz = null;
                    secondaryLatLon = null;
                    secondaryEnz = null;
                } else {
                    primaryLatLon = new GeodeticRadians(latitude, longitude);
                    primaryEnz = new EnzVector(east, north, 0);                
                }                
            } else {
                // With no ORIGINI row, all four origin fields stay null from the reset above, so
                // every record of this comune is stored at 0,0.
                DebugUtils.logInfo("WARNING: invalid Origine for PF (empty cursor): " + currentComune);
            }

            cursor.close();
            
            DebugUtils.logInfo("Origine: " + currentComune);
        }

        // Offset between the primary origin and the fiducial point
        final EnzVector enzPlaceMark =
                null == primaryEnz || null == fiducialPoint
                ? null
                : primaryEnz.minus(fiducialPoint);

        // Evaluate latitude/longitude and store
        // Filter out obviously wrong points by their distance from the origin
        if (primaryLatLon == null || primaryEnz == null) {
            // A position of 0,0 marks a row that has no computed position.
            DebugUtils.logInfo("No coordinates for origin: " + currentComune);
            latLonRad = new GeodeticRadians(0, 0);
        } else if (
                fiducialPoint == null
                        || fiducialPoint.east == 0
                        || fiducialPoint.north == 0) {
            // A zero east or north in the record is treated as a missing coordinate.
            DebugUtils.logInfo("Null or zero fiduciale ENZ coordinates: " + canonicalName);
            latLonRad = new GeodeticRadians(0, 0);
        } else if (enzPlaceMark != null
                && (Math.abs(enzPlaceMark.east) > 1000000.0
                    || Math.abs(enzPlaceMark.north) > 1000000.0)) {
            // Example: a primary east of 1,500,000 and a fiducial east of 300,000 give an offset
            // of 1,200,000, which is above 1,000,000, so the point is stored at 0,0.
            DebugUtils.logInfo("WARNING: filtering obviously wrong point in comune: " + currentComune);
            latLonRad = new GeodeticRadians(0, 0);
        } else if (secondaryLatLon != null && secondaryEnz != null) {
            // With two valid origins, the position is triangulated from both; the else branch
            // offsets it from the primary origin alone.
            latLonRad = Wgs84.triangulate(primaryLatLon, primaryEnz, secondaryLatLon, secondaryEnz, fiducialPoint);
        } else {
            latLonRad = Wgs84.offsetGeodetic(primaryLatLon, primaryEnz, fiducialPoint);
        }

        // The position is computed in radians but stored in degrees.
        final GeodeticDegrees latLonDeg = latLonRad.toDegrees();

        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.LATITUDE_COLUMN), latLonDeg.latitude);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.LONGITUDE_COLUMN), latLonDeg.longitude);

        // Writes the row with the fields bound in bindRecord plus the latitude and longitude bound
        // just above.
        insertHelper.execute();
        
        return true;
    }

    /**
     * Cuts each field from fixed character ranges (start, end), then binds it to its column. The
     * gaps between ranges are skipped separator positions; for example, north is read from 101 to
     * 113 and east from 114 to 126.
     */
    public void bindRecord(String recordText) {
        final String codiceComune       = TafDatabaseHelper.substringTrimmed(recordText, 0, 4);
        final String codiceSezione      = TafDatabaseHelper.substringTrimmed(recordText, 4, 5);
        final String foglio             = TafDatabaseHelper.substringTrimmed(recordText, 6, 10);
        final String allegato           = TafDatabaseHelper.substringTrimmed(recordText, 11, 12);
        final String fiduciale          = TafDatabaseHelper.substringTrimmed(recordText, 13, 17);
        final String particella         = TafDatabaseHelper.substringTrimmed(recordText, 18, 29);
        final String planimetricMonograph = TafDatabaseHelper.substringTrimmed(recordText, 30, 100);
        final String coordinataNord     = TafDatabaseHelper.substringTrimmed(recordText, 101, 113);
        final String coordinataEst      = TafDatabaseHelper.substringTrimmed(recordText, 114, 126);
        final String attendibilita      = TafDatabaseHelper.substringTrimmed(recordText, 127, 129);
        final String altimetricMonograph = TafDatabaseHelper.substringTrimmed(recordText, 165, 236);
        final String attendibilitaAltim = TafDatabaseHelper.substringTrimmed(recordText, 236, 239);

        // Numeric fields are converted before binding; text fields such as allegato and particella
        // are bound as trimmed strings.
        final int foglioValue           = TafDatabaseHelper.parseIntOrZero(foglio);
        final int fiducialeValue        = TafDatabaseHelper.parseIntOrZero(fiduciale);
        final double coordinataNordVal  = TafDatabaseHelper.parseDoubleOrZero(coordinataNord);
        final double coordinataEstVal   = TafDatabaseHelper.parseDoubleOrZero(coordinataEst);
        final int attendibilitaValue    = TafDatabaseHelper.parseIntOrZero(attendibilita);
        final int attendibilitaAltimValue = TafDatabaseHelper.parseIntOrZero(attendibilitaAltim);

        canonicalName = buildPfCode(fiduciale, foglio, allegato, codiceComune, codiceSezione);

        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.COMUNE_CODE_COLUMN), codiceComune);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.SECTION_CODE_COLUMN), codiceSezione);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.FOGLIO_COLUMN), foglioValue);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.ALLEGATO_COLUMN), allegato);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.FIDUCIALE_COLUMN), fiducialeValue);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.PARCEL_COLUMN), particella);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.PLANIMETRIC_MONOGRAPH_COLUMN), planimetricMonograph);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.NORTH_COORDINATE_COLUMN), coordinataNordVal);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.EAST_COORDINATE_COLUMN), coordinataEstVal);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.RELIABILITY_COLUMN), attendibilitaValue);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.ALTIMETRIC_MONOGRAPH_COLUMN), altimetricMonograph);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.ALTIMETRIC_RELIABILITY_COLUMN), attendibilitaAltimValue);
        insertHelper.bind(insertHelper.getColumnIndex(FiducialiContract.CANONICAL_NAME_COLUMN), canonicalName);

        // The record stores north before east, but EnzVector takes east first, so the order is
        // swapped here.
        fiducialPoint = new EnzVector(coordinataEstVal, coordinataNordVal, 0.0);
        // Set last; importPf reads this value right after this call to decide whether to reload
        // the origins.
        this.codiceComune = codiceComune;
    }

    /**
     * Builds "PF" + padded fiduciale + "/" + padded foglio-and-allegato + "/" + comune code +
     * section code. An empty allegato becomes "0", so the foglio string is always followed by one
     * allegato character before it is padded to four.
     */
    public static String buildPfCode(String fiduciale, String foglio,
            String allegato, String codiceComune, String codiceSezione) {
        final String fidString      = TafDatabaseHelper.padCodeTo3(fiduciale);
        final String allegatoString = allegato.length() == 0 ? "0" : allegato;
        final String foglioString   = TafDatabaseHelper.padCodeTo3(foglio);
        final String allegFoglioStr = TafDatabaseHelper.padCodeTo4(foglioString + allegatoString);

        return "PF" + fidString + "/" + allegFoglioStr + "/" + codiceComune + codiceSezione;
    }
}
