/*
 * Action-bar action that opens the options menu of the map-and-monografia info activity it holds,
 * giving an on-screen button for that menu.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class FiducialeInfoWithMapMonografiaMenuAction extends AbstractAction {
	final FiducialeInfoWithMapAndMonografiaActionActivity activity;
	
	FiducialeInfoWithMapMonografiaMenuAction(FiducialeInfoWithMapAndMonografiaActionActivity activity,
		int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		activity.openOptionsMenu();
	}
}
