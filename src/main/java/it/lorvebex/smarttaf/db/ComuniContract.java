/*
 * Constants for the COMUNI table: its table name, its column names, the same columns prefixed with
 * the table name, and the content URIs under the shared PF authority. The only code that runs is
 * the URI building, done once when the interface is loaded.
 */
package it.lorvebex.smarttaf.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface ComuniContract extends BaseColumns {
    public static final String TABLE_PATH = "comuni";
    public static final String TABLE_NAME = "COMUNI";

    public static final String ID_COLUMN                   = _ID;
    public static final String NAME_COLUMN                 = "NOME";
    public static final String CODE_COLUMN                 = "CODICE";
    public static final String PROVINCE_CODE_COLUMN        = "CODICE_PROVINCIA";

    /**
     * Prefixing with the table name keeps these columns unambiguous in joins, where another table
     * may also have NOME or CODICE.
     */
    public static final String QUALIFIED_ID_COLUMN              = TABLE_NAME + "._id";
    public static final String QUALIFIED_NAME_COLUMN            = TABLE_NAME + ".NOME";
    public static final String QUALIFIED_CODE_COLUMN            = TABLE_NAME + ".CODICE";
    public static final String QUALIFIED_PROVINCE_CODE_COLUMN   = TABLE_NAME + ".CODICE_PROVINCIA";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(PfContract.CONTENT_URI, TABLE_PATH);
    /**
     * PROVINCE_URI nests under CONTENT_URI, so it changes whenever TABLE_PATH or the authority
     * changes.
     */
    public static final Uri PROVINCE_URI = Uri.withAppendedPath(CONTENT_URI, "provincia");
}
