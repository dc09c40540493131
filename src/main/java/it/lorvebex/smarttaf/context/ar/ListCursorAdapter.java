package it.lorvebex.smarttaf.context.ar;

import unnamed.CursorAdapterBase;

class ListCursorAdapter extends CursorAdapterBase {
    final AroundMeListActivity activity;

    public ListCursorAdapter(AroundMeListActivity activity) {
        super(activity, android.R.layout.simple_list_item_2, null, activity.COLUMNS,
                new int[]{android.R.id.text1, android.R.id.text2},
                0);
        this.activity = activity;
        setViewBinder(new ListViewBinder(this));
    }
}
