/*
 * Defines the root content URI that every table contract appends its path to.
 */
package it.lorvebex.smarttaf.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class PfContract implements BaseColumns {
    public static final String PATH = "pf";

    public static final String AUTHORITY = loadAuthority();
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    // The authority is supplied by an app-specific subclass loaded by name, if present
    private static String loadAuthority() {
        // Any failure to load or cast the class leaves the authority null.
        String result = null;

        try {
            final PfContract appIdentity = (PfContract)Class.forName(
                    "it.lorvebex.smarttaf.AppIdentity").newInstance();

            result = appIdentity.getAuthority();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The base class returns null; the class loaded above supplies the real authority by
     * overriding this method.
     */
    public String getAuthority() {
        return null;
    }
}
