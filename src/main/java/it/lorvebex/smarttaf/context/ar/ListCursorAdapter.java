/*
 * Cursor adapter for the around-me list that shows each row in Android's two-line list item and
 * formats both lines through a ListViewBinder.
 */
package it.lorvebex.smarttaf.context.ar;

import android.support.v4.widget.SimpleCursorAdapter;

class ListCursorAdapter extends SimpleCursorAdapter {
    final AroundMeListActivity activity;

    public ListCursorAdapter(AroundMeListActivity activity) {
        // The cursor starts as null and is supplied later; the activity's COLUMNS map in order
        // onto text1 and text2, and flags 0 registers no content observer.
        super(activity, android.R.layout.simple_list_item_2, null, activity.COLUMNS,
                new int[]{android.R.id.text1, android.R.id.text2},
                0);
        this.activity = activity;
        // The binder gets this adapter so it can reach the activity and the application's selected
        // fiducial id.
        setViewBinder(new ListViewBinder(this));
    }
}
