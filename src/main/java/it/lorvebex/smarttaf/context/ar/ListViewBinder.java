/*
 * Formats the around-me list rows: the first bound column becomes a title marked with " *" when
 * its row is the fiducial selected in the application, and the second becomes a whole-metre
 * distance.
 */
package it.lorvebex.smarttaf.context.ar;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import it.lorvebex.smarttaf.STApplication;

import android.support.v4.widget.SimpleCursorAdapter;

class ListViewBinder implements SimpleCursorAdapter.ViewBinder {

    final ListCursorAdapter adapter;

    ListViewBinder(ListCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int index) {
        boolean consumed = false;

        // The index is the cursor column being bound; any column other than 0 or 1 returns false
        // and falls back to the adapter's default binding.
        if (index == 0) {
            long lastSelected = ((STApplication) adapter.activity.getApplication())
                    .getSelectedFiducialeId();
            String stringId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            // The row id is read by column name, but the title and distance by fixed positions 1
            // and 2.
            String text = cursor.getString(1);

            // Example: a row with _id "42" while the selected id is 42 shows "Name *"; a
            // non-numeric _id would throw NumberFormatException.
            if (Long.parseLong(stringId) == lastSelected) {
                text += " *";
            }
            ((TextView) view).setText(text);
            consumed = true;
        } else if (index == 1) {
            float distance = cursor.getFloat(2);
            ((TextView) view).setText(String.format("%.0fm", distance));
            consumed = true;
        }
        return consumed;
    }
}
