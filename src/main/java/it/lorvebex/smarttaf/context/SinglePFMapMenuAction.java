/*
 * Action-bar action that opens the options menu of the single map activity, giving an on-screen
 * button for the menu key.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class SinglePFMapMenuAction extends AbstractAction {
	final SinglePFMapActivity activity;
	
	SinglePFMapMenuAction(SinglePFMapActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		activity.openOptionsMenu();
	}
}
