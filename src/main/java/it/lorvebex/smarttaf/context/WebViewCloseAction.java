/*
 * Home action of WebViewActivity's action bar; finishing the activity returns to the screen that
 * opened the page.
 */
package it.lorvebex.smarttaf.context;

import android.view.View;

import com.markupartist.android.widget.ActionBar.AbstractAction;

class WebViewCloseAction extends AbstractAction {
	final WebViewActivity activity;
	
	WebViewCloseAction(WebViewActivity activity, int drawable) {
		super(drawable);
		this.activity = activity;
	}
	
	public void performAction(View view) {
		activity.finish();
	}
}
