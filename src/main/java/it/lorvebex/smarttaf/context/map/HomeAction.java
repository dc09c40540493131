/*
 * Action bar home action for the map screen; tapping it finishes the map activity and returns to
 * the one beneath.
 */
package it.lorvebex.smarttaf.context.map;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

class HomeAction extends ActionBar.AbstractAction {

	final MapActivity activity;

	HomeAction(MapActivity activity, int drawable) {

		super(drawable);
		this.activity = activity;
	}

	@Override
	public void performAction(View view) {
		activity.finish();
	}
}
