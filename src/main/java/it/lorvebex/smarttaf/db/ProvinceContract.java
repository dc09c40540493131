/*
 * Constants for the PROVINCE table and its URIs: province name, code, TAF file name and update
 * date. The URIs hang off the shared PF authority. CLEAN_PATH is a separate path segment that is
 * not used to build any URI in this interface.
 */
package it.lorvebex.smarttaf.db;

import android.net.Uri;
import android.provider.BaseColumns;

public interface ProvinceContract extends BaseColumns {
    public static final String TABLE_PATH = "province";
    public static final String CLEAN_PATH = "clean";
    public static final String TABLE_NAME = "PROVINCE";

    public static final String NAME_COLUMN = "NOME";
    public static final String CODE_COLUMN = "CODICE";
    public static final String TAF_FILE_NAME_COLUMN = "NOME_FILE_TAF";
    public static final String UPDATE_DATE_COLUMN = "DATA_AGGIORNAMENTO";

    /**
     * These table-prefixed names let the columns be used unambiguously when PROVINCE is joined
     * with other tables, for example COMUNI, which also has NOME and CODICE.
     */
    public static final String QUALIFIED_NAME_COLUMN        = TABLE_NAME + ".NOME";
    public static final String QUALIFIED_CODE_COLUMN        = TABLE_NAME + ".CODICE";
    public static final String QUALIFIED_TAF_FILE_NAME_COLUMN = TABLE_NAME + ".NOME_FILE_TAF";
    public static final String QUALIFIED_UPDATE_DATE_COLUMN = TABLE_NAME + ".DATA_AGGIORNAMENTO";

    public static final Uri CONTENT_URI = Uri.withAppendedPath(PfContract.CONTENT_URI, TABLE_PATH);
    /**
     * DOWNLOAD_URI nests under CONTENT_URI.
     */
    public static final Uri DOWNLOAD_URI = Uri.withAppendedPath(CONTENT_URI, "download");
}
