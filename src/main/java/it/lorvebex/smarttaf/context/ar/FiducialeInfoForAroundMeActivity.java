/*
 * Extends the fiducial info screen with an options menu that opens the radar or map for this
 * point, downloads its monograph through PdfDownloadTask, or hands the coordinates to Street View
 * or a maps app. A Flurry session is started in onStart and ended in onStop. The menu works on
 * rowId, latitude, longitude, canonicalName, municipalityCode and sheetNumber inherited from
 * FiducialeInfoActivity.
 */
package it.lorvebex.smarttaf.context.ar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.context.FiducialeInfoActivity;

import unnamed.PdfDownloadTask;

public class FiducialeInfoForAroundMeActivity extends FiducialeInfoActivity {		

    @Override
	protected void onStart() {
		super.onStart();
		
		// Starts the Flurry session.
		FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
	}
    
	/**
	 * Ends the Flurry session.
	 */
	@Override
	public void onStop() {
		super.onStop();
		
		FlurryAgent.onEndSession(this);
	}
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        ActionBar bar = (ActionBar)findViewById(ViewIds.actionbar);
		// Adds an overflow action to the action bar that the parent layout provides, after
		// super.onCreate has run.
		bar.addAction(new FiducialeMenuAction(this, DrawableIds.ic_actionbar_more));
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.fiduciale_info_activity_aroundme, menu);
		return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	// A zero in either coordinate counts as no position, so both entries that build URIs from
    	// latitude and longitude are disabled.
    	if(longitude == 0 || latitude == 0) {
    		menu.findItem(ViewIds.street_view).setEnabled(false);
    		menu.findItem(ViewIds.google_maps).setEnabled(false);
    	}
    		
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Parent menu items are handled first; the entries below are checked only when the parent
    	// returns false.
    	if(super.onOptionsItemSelected(item))
    		return true;
    	       	
    	STApplication appState = (STApplication) getApplication();
    	
    	if(item.getItemId() == ViewIds.radar) {
    		// Stores rowId through setSelectedFiducialeId before the radar or map opens.
    		appState.setSelectedFiducialeId(rowId);
    		appState.openArOrRadar(this, true);
    		return true;
    	}
    	else if(item.getItemId() == ViewIds.map) {
    		appState.setSelectedFiducialeId(rowId);
    		appState.openAroundMeMap(this);
    		return true;
    	}    	
    	else if(item.getItemId() == ViewIds.monografia) {    		
    		openMonografia();
    		return true;
    	}
    	else if(item.getItemId() == ViewIds.street_view) {    		
    		openStreetView();
    		return true;
    	}
    	else if(item.getItemId() == ViewIds.google_maps) {    		
    		openMaps();
    		return true;
    	}
    	
    	return super.onOptionsItemSelected(item);
    }
    
    private void openStreetView() {
		StringBuilder data = new StringBuilder();
		// For example, latitude 45.5 and longitude 9.2 give
		// google.streetview:cbll=45.5,9.2&cbp=1,0,,0,1.0&mz=15, where the cbp and mz parts are
		// fixed.
		data.append("google.streetview:");
		data.append("cbll=");
		data.append(latitude).append(",").append(longitude);
		data.append("&cbp=1,0,,0,1.0&mz=15");
		Uri uri = Uri.parse(data.toString());
		// ACTION_VIEW lets whichever installed app handles the URI scheme show the location.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(intent);
    }
    
    private void openMaps() {
		StringBuilder data = new StringBuilder();
		// For example, geo:45.5,9.2 for latitude 45.5 and longitude 9.2.
		data.append("geo:");
		data.append(latitude).append(",").append(longitude);
		Uri uri = Uri.parse(data.toString());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(intent);
    }
    
    private void openMonografia() 
    {
    	PdfDownloadTask task = new PdfDownloadTask(this, canonicalName, municipalityCode, sheetNumber);
		// The null Void array passes no arguments, so the task works only from the values given to
		// its constructor.
		task.execute((Void[]) null);
    }
}
