/*
 * Close action for the STMenu action bar; a tap simply finishes the menu activity.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class STMenuCloseAction extends AbstractAction {
	final STMenu menu;
	
	STMenuCloseAction(STMenu menu, int drawable) {
		super(drawable);
		this.menu = menu;
	}
	
	public void performAction(View view) {
		menu.finish();
	}
}
