/*
 * Home action of the menu grid's action bar: it asks the application to open the main menu from
 * the grid, without finishing the grid activity.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

import it.lorvebex.smarttaf.STApplication;

class MenuGridHomeAction extends AbstractAction {
	final _MenuGridActivity activity;
	
	MenuGridHomeAction(_MenuGridActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		((STApplication)activity.getApplicationContext()).openMainMenu(activity);
	}
}
