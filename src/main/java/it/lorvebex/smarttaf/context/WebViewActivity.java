/*
 * Shows the page whose address arrives as the launching intent's data in a WebView, with a spinner
 * dialog while it loads. WebViewChromeClient sets pageLoaded and dismisses the spinner once
 * progress passes 95, onResume shows the spinner again only while pageLoaded is false, and onPause
 * dismisses it. WebViewUrlClient keeps link taps inside the view, and the action bar's home action
 * finishes the activity. Flurry sessions run from onStart to onStop.
 */
package it.lorvebex.smarttaf.context;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.StyleRes;

public class WebViewActivity extends Activity {
	static final public int progressDialogId = 0;
	
	private ActionBar actionBar;
	
	/**
	 * Set by WebViewChromeClient once the page is nearly loaded.
	 */
	boolean pageLoaded;
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	protected void onResume() {
		super.onResume();
		// The spinner shows again on a return only while the page is still loading.
		if (!pageLoaded) {
			showDialog(progressDialogId);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// dismissDialog throws IllegalArgumentException when the spinner was never shown, for
		// example after loading finished, so that case is ignored.
		try {
			dismissDialog(progressDialogId);
		} catch (IllegalArgumentException e) {}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//This needs to be first: disable title
		if (this.getResources().getConfiguration().orientation ==
			Configuration.ORIENTATION_LANDSCAPE) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(LayoutIds.web_view_activity);

		//get actionbar and setup home action
		actionBar = (ActionBar) findViewById(ViewIds.actionbar);
		WebViewCloseAction homeAction = new WebViewCloseAction(this, DrawableIds.ic_actionbar_home);
		actionBar.setHomeAction(homeAction);
		actionBar.setDisplayHomeAsUpEnabled(true);

		//setup of the web view
		WebView mWebView = (WebView) findViewById(ViewIds.webview);
		mWebView.setWebChromeClient(new WebViewChromeClient(this));
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		mWebView.setWebViewClient(new WebViewUrlClient(this));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The intent must carry a data URI, because without one getData returns null and this line
		// throws.
		mWebView.loadUrl(getIntent().getData().toString());
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progBar;
	
		switch(id) {
		case progressDialogId:
			progBar = new ProgressDialog(this, StyleRes.ProgressDialog);
			progBar.setTitle("Caricamento");
			progBar.setMessage("Attendi...");
			progBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Being cancelable lets the back key close the spinner while the page keeps loading.
			progBar.setCancelable(true);
			progBar.show();
			break;
		default:
			progBar = null;
		}
		
		return progBar;
	}

}
