/*
 * Action-bar action that opens the options menu of the map info activity it was built with, just
 * as pressing the menu key would.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class FiducialeInfoForMapMenuAction extends AbstractAction {
	final FiducialeInfoForMapActivity activity;
	
	FiducialeInfoForMapMenuAction(FiducialeInfoForMapActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		activity.openOptionsMenu();
	}
}
