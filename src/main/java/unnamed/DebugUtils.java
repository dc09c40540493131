package unnamed;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

/**
 * Static helpers for angles, logging, word capitalization, cursor and intent dumps, and rough
 * meter-to-degree conversion.
 */
public class DebugUtils {

    /**
     * Earth radius in meters.
     */
    public static double MEAN_RADIUS = 6367500.0;

    /**
     * Normalizes any number to an angle between 0 and 360 degrees.
     * @param b the initial number (in degrees)
     * @return the normalized number in the range 0 to 360
     */
    public static float normalizeDegrees(float b){
        // Java % keeps the sign of the dividend. For example, -30 stays -30 and then becomes 330,
        // while 720 becomes 0.
        b = b % 360f;
        if(b < 0)
            b = 360 + b;
        return b;
    }

    public static boolean isNear(float angle1, float angle2, float epsilon){
        // Plain difference with no wrap-around, so isNear(359, 1, 5) is false.
        float diff = Math.abs(angle1 - angle2);
        return diff < epsilon;
    }

    @Deprecated
    public static void logIgnoringTag(Object ignored, String msg) {
        logInfo(msg);
    }

    public static void logInfo(String msg) {
        log(msg, Log.INFO);
    }

    public static void logError(String msg) {
        log(msg, Log.ERROR);
    }

    // logging is disabled
    public static void log(String msg, int type) {
    }

    /**
     * Takes a string and capitalizes the beginning of every word.
     */
    public static String capitalizeWords(String sourceString) {
        //First make each letter in the string lowercase.
        char[] c = sourceString.toLowerCase().toCharArray();
        boolean found = false;

        // found means the scan is inside a word. For example, "o'NEIL smith" becomes "O'Neil
        // Smith".
        for (int i = 0; i < c.length; i++) {
            //if you find a letter, check whether it's already found a set of letters.
            if (!found && Character.isLetter(c[i])) {
                c[i] = Character.toUpperCase(c[i]);
                found = true;
            }
            else if (Character.isWhitespace(c[i]) || c[i]=='.' || c[i]=='\'') {
                //To go to the next letter if encounter a whitespace or a period or an apostrophe
                found = false;
            }
        }
        return String.valueOf(c);
    }

    /**
     * Dumps the Cursor to the device log window.
     */
    public static void dumpCursor(Cursor c) {
        logError("** Cursor dump **");
        logError("  Cursor count: " + c.getCount());
        // now dump the Cursor's column names
        String[] colNamesArray = c.getColumnNames();
        StringBuffer colNamesBuffer = new StringBuffer();
        for (int i = 0; i < colNamesArray.length; i++) {
            colNamesBuffer.append(colNamesArray[i]).append(", ");
        }
        logError("Column names: " + colNamesBuffer);
        // dump out the contents of the cursor
        if (c.moveToFirst()) {
            String cursorRow = "";
            do {
                cursorRow = DatabaseUtils.dumpCurrentRowToString(c);
                logError("Cursor row: " + cursorRow);
            } while (c.moveToNext());
        }
        logError("rows: " + c.getCount());
        logError("** END dump **");
    }

    /**
     * Dumps the non-null elements of an array to the log.
     */
    public static void dumpArray(Object[] objects) {
        if (objects == null) {
            // The first argument of logIgnoringTag is ignored; only the message is used.
            logIgnoringTag("Util", "    null");
        } else {
            for (int i = 0; i < objects.length; i++) {
                if (objects[i] != null) {
                    logInfo("    " + objects[i].toString());
                }
            }
        }
    }

    /**
     * Convenience method for dumping an Intent's contents to the log.
     */
    public static void dumpIntent(Intent i) {
        log("New Intent: " + i, Log.WARN);  // always log this one at WARN level
        log("    action: " + i.getAction(), Log.WARN);
        log("    data: " + i.getDataString(), Log.WARN);
        log("    SearchManager.QUERY extra: " + i.getStringExtra(SearchManager.QUERY), Log.WARN);
    }

    /**
     * A string of only whitespace counts as blank, the same as null.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().equals("");
    }

    /**
     * With MEAN_RADIUS, 1000 m is about 0.009 degrees of latitude.
     */
    public static double metersToLatDegrees(double meters){
        return Math.toDegrees(meters / MEAN_RADIUS);
    }

    /**
     * Divides by cos(latitude). At 60° a meter spans twice the degrees it does at the equator, and
     * at ±90° the result is infinite.
     */
    public static double metersToLonDegrees(double latitude, double meters){
        return Math.toDegrees(meters / (MEAN_RADIUS * Math.cos(Math.toRadians(latitude))));
    }

}
