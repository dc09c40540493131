package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

/**
 * Home icon action of the grid activity.
 */
class MenuGridHomeAction extends AbstractAction {
	final _MenuGridActivity activity;
	
	MenuGridHomeAction(_MenuGridActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
	}
}
