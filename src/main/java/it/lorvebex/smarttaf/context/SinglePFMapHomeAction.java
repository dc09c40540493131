/*
 * Home action for the single map: it brings STMenu forward and finishes the map.
 */
package it.lorvebex.smarttaf.context;

import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class SinglePFMapHomeAction extends AbstractAction {
	final SinglePFMapActivity activity;
	
	SinglePFMapHomeAction(SinglePFMapActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		Intent intent = new Intent(activity, STMenu.class);
		// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing STMenu in the task
		// rather than piling another menu on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
