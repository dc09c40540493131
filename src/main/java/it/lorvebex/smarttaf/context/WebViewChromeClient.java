/*
 * Progress callback for WebViewActivity that, past 95 percent, marks the page loaded and dismisses
 * the spinner, ignoring the exception thrown when no spinner is showing.
 */
package it.lorvebex.smarttaf.context;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;
	
	WebViewChromeClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}

	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress > 95) {
			activity.pageLoaded = true;
			try {
				activity.dismissDialog(WebViewActivity.progressDialogId);
			} catch (IllegalArgumentException e) {}
		}
	}
}
