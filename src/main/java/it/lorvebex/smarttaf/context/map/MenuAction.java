/*
 * Action bar button that opens the map activity's options menu; the activity adds it only when
 * show_menu is true.
 */
package it.lorvebex.smarttaf.context.map;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

class MenuAction extends ActionBar.AbstractAction {

	final MapActivity activity;

	MenuAction(MapActivity activity, int drawable) {

		super(drawable);
		this.activity = activity;
	}

	@Override
	public void performAction(View view) {
		activity.openOptionsMenu();
	}
}
