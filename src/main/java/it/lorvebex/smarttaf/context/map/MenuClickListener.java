/*
 * Click listener for the map's info button that opens the activity's options menu, like the action
 * bar menu action.
 */
package it.lorvebex.smarttaf.context.map;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final MapActivity activity;

	MenuClickListener(MapActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
		activity.openOptionsMenu();
    }
}
