/*
 * Shows an about page by reading an HTML asset line by line and loading the result into a WebView.
 * As it reads, it fills placeholders with the app version, the package name, the API keys and
 * fixed values. A Flurry session spans onStart to onStop.
 */
package it.lorvebex.smarttaf.context;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class STInfoActivity extends Activity {
	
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        setContentView(LayoutIds.info_view);
        
        ActionBar bar = (ActionBar) findViewById(ViewIds.actionbar);
        
        STInfoCloseAction ca = new STInfoCloseAction(this, DrawableIds.ic_actionbar_home);
        bar.setHomeAction(ca);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(StringRes.app_name);
        String version = "";
        
        try {
			// If the package can't be found, the version stays "" and %app-version% is replaced
			// with nothing.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) { }
        
        WebView wv = (WebView) findViewById(ViewIds.infowebview);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        
        String html = "";
        
        try {
		        InputStream webViewInStream = this.getAssets().open("info_activity_html/Info.html");
		        InputStreamReader isr = new InputStreamReader(webViewInStream);
		        BufferedReader br = new BufferedReader(isr);
		        
		        String line = "";
		        // readLine strips line endings and lines are joined without them, so the page
		        // arrives as one line; a placeholder split across two lines would not be replaced.
		        while((line = br.readLine()) != null) {
		        	// Resources and both keys are fetched again for each line, though their values
		        	// don't change between lines.
		        	Resources res = this.getResources();
		        	String dataVersion = "1872346";
		        	String hotspotCount = "";
		        	String ssidCount = "";
		        	String google_maps_apikey = res.getString(StringRes.google_maps_apikey);
		        	String flurry_apikey = res.getString(StringRes.flurry_apikey);
            
		        	// Placeholders are substituted line by line.
		        	line = line.replace("%app-version%", version);
		        	line = line.replace("%data-version%", dataVersion);
		        	line = line.replace("%hostspot-number%", hotspotCount);
		        	line = line.replace("%ssid-number%", ssidCount);
		        	// Always substitutes "debug-off".
		        	line = line.replace("%debug_css_id%", "debug-off");
		        	line = line.replace("%package%", this.getApplicationContext().getPackageName());
		        	line = line.replace("%google_maps_apikey%", google_maps_apikey);
		        	line = line.replace("%flurry_apikey%", flurry_apikey);
		        	html += line;
		        }
		        
		        // Reached only when every line was read; any exception skips it and leaves html
		        // with the lines appended so far, possibly none.
		        webViewInStream.close();
        	} 
        catch (Exception e)
        { }
        
        // Using the asset folder as the base URL lets relative links and images in the page
        // resolve to files beside Info.html.
        wv.loadDataWithBaseURL("file:///android_asset/info_activity_html/", html, "text/html", "UTF-8", null);
    }
}
