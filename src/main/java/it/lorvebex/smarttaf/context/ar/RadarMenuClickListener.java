/*
 * Click listener for a view on the radar screen that opens the radar activity's options menu.
 */
package it.lorvebex.smarttaf.context.ar;

import android.view.View;

class RadarMenuClickListener implements View.OnClickListener {
    final RadarActivity activity;

    RadarMenuClickListener(RadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openOptionsMenu();
    }
}
