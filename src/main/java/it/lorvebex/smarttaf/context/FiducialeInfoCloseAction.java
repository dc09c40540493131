/*
 * Action-bar action that, when tapped, asks the application to open its main menu from the info
 * activity and then finishes that activity.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

import it.lorvebex.smarttaf.STApplication;

class FiducialeInfoCloseAction extends AbstractAction {
	final FiducialeInfoActivity activity;
	
	FiducialeInfoCloseAction(FiducialeInfoActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		((STApplication)activity.getApplicationContext()).openMainMenu(activity);
		activity.finish();
	}
}
