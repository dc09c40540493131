/*
 * Click listener for the map's info button; it opens the activity's options menu, which still
 * depends on showMenu.
 */
package it.lorvebex.smarttaf.context.list;

import android.view.View;

class ComuneMapMenuClickListener implements View.OnClickListener {

    final ComuneMapActivity activity;

    ComuneMapMenuClickListener(final ComuneMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openOptionsMenu();
    }

}
