/*
 * Click listener for a view on the map screen that opens the map activity's options menu.
 */
package it.lorvebex.smarttaf.context.ar;

import android.view.View;

class MapMenuClickListener implements View.OnClickListener {
    final AroundMeMapActivity activity;

    MapMenuClickListener(AroundMeMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openOptionsMenu();
    }
}
