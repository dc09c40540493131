/*
 * Constants for the ORIGINI table, which holds up to two reference points per comune, each as
 * latitude/longitude plus north/east. FiducialeImporter reads one row per comune code from it and
 * treats a zero in any value of a point as that point missing. The interface does not extend
 * BaseColumns, so _ID is taken from BaseColumns explicitly.
 */
package it.lorvebex.smarttaf.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface OriginiContract {
    public static final String TABLE_PATH = "origini";
    public static final String TABLE_NAME = "ORIGINI";

    public static final String ID_COLUMN            = BaseColumns._ID;
    public static final String COMUNE_CODE_COLUMN   = "CODICE_COMUNE";
    public static final String PF_CODE_COLUMN       = "CODICE_PF";
    public static final String LATITUDE_COLUMN      = "LATITIDINE";
    public static final String LONGITUDE_COLUMN     = "LONGITUDINE";
    public static final String NORTH_COORDINATE_COLUMN = "COORDINATA_N";
    public static final String EAST_COORDINATE_COLUMN  = "COORDINATA_E";
    /**
     * The second point's columns are read by the importer, which triangulates only when all four
     * of these values are non-zero.
     */
    public static final String LATITUDE_2_COLUMN = "LATITIDINE_2";
    public static final String LONGITUDE_2_COLUMN = "LONGITUDINE_2";
    public static final String NORTH_COORDINATE_2_COLUMN = "COORDINATA_N_2";
    public static final String EAST_COORDINATE_2_COLUMN = "COORDINATA_E_2";

    /**
     * The qualified names cover only the first point; the second point's columns have no
     * table-prefixed form.
     */
    public static final String QUALIFIED_ID_COLUMN          = TABLE_NAME + "._id";
    public static final String QUALIFIED_COMUNE_CODE_COLUMN = TABLE_NAME + ".CODICE_COMUNE";
    public static final String QUALIFIED_PF_CODE_COLUMN     = TABLE_NAME + ".CODICE_PF";
    public static final String QUALIFIED_LATITUDE_COLUMN    = TABLE_NAME + ".LATITIDINE";
    public static final String QUALIFIED_LONGITUDE_COLUMN   = TABLE_NAME + ".LONGITUDINE";
    public static final String QUALIFIED_NORTH_COORDINATE_COLUMN = TABLE_NAME + ".COORDINATA_N";
    public static final String QUALIFIED_EAST_COORDINATE_COLUMN  = TABLE_NAME + ".COORDINATA_E";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(PfContract.CONTENT_URI, TABLE_PATH);
}
