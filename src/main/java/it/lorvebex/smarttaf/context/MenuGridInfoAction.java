/*
 * Info action of the menu grid's action bar; a tap starts STInfoActivity over the grid, and that
 * screen's close action returns here by finishing.
 */
package it.lorvebex.smarttaf.context;

import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class MenuGridInfoAction extends AbstractAction {
	final _MenuGridActivity activity;
	
	MenuGridInfoAction(_MenuGridActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		activity.startActivity(new Intent(activity, STInfoActivity.class));
	}
}
