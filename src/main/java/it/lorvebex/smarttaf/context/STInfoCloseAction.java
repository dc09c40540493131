/*
 * Close action for STInfoActivity's action bar; finishing the activity returns to whatever screen
 * started it.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class STInfoCloseAction extends AbstractAction {
	final STInfoActivity activity;
	
	STInfoCloseAction(STInfoActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		activity.finish();
	}
}
