/*
 * Constants for the FIDUCIALI table: its table name, the column names that FiducialeImporter binds
 * each imported PF record to, some of the same columns prefixed with the table name, and its
 * content URIs. The column strings go straight into SQL and inserts, so they must match the
 * table's column names exactly as spelled.
 */
package it.lorvebex.smarttaf.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface FiducialiContract extends BaseColumns {
    public static final String TABLE_PATH = "fiduciali";
    public static final String TABLE_NAME = "FIDUCIALI";

    public static final String ID_COLUMN                        = _ID;
    public static final String COMUNE_CODE_COLUMN               = "CODICE_COMUNE";
    public static final String SECTION_CODE_COLUMN              = "CODICE_SEZIONE";
    public static final String FOGLIO_COLUMN                    = "FOGLIO";
    public static final String ALLEGATO_COLUMN                  = "ALLEGATO";
    public static final String FIDUCIALE_COLUMN                 = "FIDUCIALE";
    /**
     * Holds the code built by FiducialeImporter.buildPfCode.
     */
    public static final String CANONICAL_NAME_COLUMN            = "NOME_CANONICO";
    public static final String PARCEL_COLUMN                    = "PARTICELLA";
    public static final String PLANIMETRIC_MONOGRAPH_COLUMN     = "MONOGRAFIA_PLANIMETRICA";
    /**
     * NORTH_COORDINATE_COLUMN and EAST_COORDINATE_COLUMN hold the raw north and east values parsed
     * from the record.
     */
    public static final String NORTH_COORDINATE_COLUMN          = "COORDINATA_NORD";
    public static final String EAST_COORDINATE_COLUMN           = "COORDINATA_EST";
    public static final String RELIABILITY_COLUMN               = "ATTENDIBLITA";
    public static final String ALTIMETRIC_MONOGRAPH_COLUMN      = "MONOGRAFIA_ALTIMETRICA";
    public static final String ALTIMETRIC_RELIABILITY_COLUMN    = "ATTENDIBILITA_ALTIMETRICA";
    /**
     * LATITUDE_COLUMN and LONGITUDE_COLUMN hold degrees computed on import, or 0,0 when no
     * position could be derived.
     */
    public static final String LATITUDE_COLUMN                  = "LATITIDINE";
    public static final String LONGITUDE_COLUMN                 = "LONGITUDINE";

    /**
     * Qualified names keep columns unambiguous in joins with tables that share names such as
     * CODICE_COMUNE.
     */
    public static final String QUALIFIED_ID_COLUMN              = TABLE_NAME + "._id";
    public static final String QUALIFIED_CANONICAL_NAME_COLUMN  = TABLE_NAME + ".NOME_CANONICO";
    public static final String QUALIFIED_COMUNE_CODE_COLUMN     = TABLE_NAME + ".CODICE_COMUNE";
    public static final String QUALIFIED_FOGLIO_COLUMN          = TABLE_NAME + ".FOGLIO";
    public static final String QUALIFIED_FIDUCIALE_COLUMN       = TABLE_NAME + ".FIDUCIALE";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(PfContract.CONTENT_URI, TABLE_PATH);
    /**
     * COMUNE_URI is a sub-path of CONTENT_URI, used to address fiducials by comune.
     */
    public static final Uri COMUNE_URI = Uri.withAppendedPath(CONTENT_URI, "comune");
}
