/*
 * Search action on the STMenu action bar; a tap calls onSearchRequested, the same entry point the
 * device search key uses.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class STMenuSearchAction extends AbstractAction {
	final STMenu menu;
	
	STMenuSearchAction(STMenu menu, int drawable) {
		super(drawable);
		this.menu = menu;
	}
	
	public void performAction(View view) {
		menu.onSearchRequested();
	}
}
