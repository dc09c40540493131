/*
 * Shows a single fiducial on a Google map. onCreate builds the map view, a balloon marker overlay
 * and the action bar. Each onResume reads the selected fiducial id from the application and looks
 * the point up. It then puts one marker for the point on the overlay, titles the bar with its
 * canonical name, centers the map on it and sets zoom 16. The options menu toggles satellite view,
 * and the map menu item opens the buy dialog.
 */
package it.lorvebex.smarttaf.context;

import android.app.Dialog;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.view.MapView;
import it.lorvebex.smarttaf.view.Updatable;

import java.util.List;

import unnamed.CadastralLocation;
import unnamed.DebugUtils;
import unnamed.FiducialeBalloonOverlay;
import unnamed.FiducialeItem;

/**
 * Map of a single fiducial. Its id is read from the application's getSelectedFiducialeId, which the
 * detail screen sets before starting this activity.
 */
public class SinglePFMapActivity extends MapActivity implements Updatable {
	
	public final static int DIALOG_ID = 0;
		
	/**
	 * Created once in onCreate, before the first onResume needs it; each load clears it and adds
	 * at most one item.
	 */
	private FiducialeBalloonOverlay markerOverlay = null;
	boolean routeDisplayed = false;
	
	MapView mapView;
	ActionBar actionBar;
	/**
	 * Stays null until a lookup runs. An id of -1 skips the lookup and leaves the previous value,
	 * while a lookup that finds nothing sets it to null.
	 */
	private CadastralLocation fiducial;
	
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
		
		int orientation = this.getResources().getConfiguration().orientation;
        
        // Requesting the window feature must happen before setContentView.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        				     	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        setContentView(LayoutIds.map_activity);
		
		mapView = (MapView) findViewById(ViewIds.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setListener(this);

		markerOverlay = new FiducialeBalloonOverlay(this, 
				getResources().getDrawable(DrawableIds.red_marker), mapView);
		
		actionBar = (ActionBar) findViewById(ViewIds.actionbar);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		SinglePFMapHomeAction homeAction = 
	        new SinglePFMapHomeAction(this, DrawableIds.ic_actionbar_home);
		actionBar.setHomeAction( homeAction );
		
		SinglePFMapMenuAction menuAction = 
	        new SinglePFMapMenuAction(this, DrawableIds.ic_actionbar_more);
		actionBar.addAction(menuAction);
		
		Button info = (Button) findViewById(ViewIds.infobutton);
		// GONE removes the button from the layout, so it takes no space.
		info.setVisibility(View.GONE);
		
		DebugUtils.logError("Starting SinglePFMapActivity");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		loadFiducial();
		centerMapOn(this.fiducial);
		// The zoom is set right after animateTo starts, so it applies even when no fiducial was
		// found and the map isn't moved.
		mapView.getController().setZoom(16);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(
				MenuIds.singlepf_map_activity, 
				menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// rc stays true for the two items handled here; anything else takes the superclass result.
		boolean rc = true;
		
		if (STApplication.isMapMenuItem(this, item)) {
			showDialog(DIALOG_ID);
		}
		else if (item.getItemId() == ViewIds.menuitem_satellite) {
			mapView.setSatellite(!mapView.isSatellite());
		} else {
			rc = super.onOptionsItemSelected(item);
		}

		return rc;
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// Required by the Google Maps MapActivity; no route is drawn on this screen.
		return false;
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {

        switch(id) {
        case DIALOG_ID:
        	return STApplication.buildBuyDialog(this).create();
        }
        return null;
    }
    
    /**
	 * Centers the map on a fiducial.
	 * 
	 * @param fiducial
	 */
	private void centerMapOn(Location fiducial) {
	
		// With a null location the map is left where it is.
		if (fiducial != null) {
           MapController mapControl = mapView.getController();
           double lat = fiducial.getLatitude();
           double lon = fiducial.getLongitude();
           // GeoPoint takes microdegrees: 45.4642035 × 1E6 = 45464203.5, truncated by the cast to
           // 45464203.
           mapControl.animateTo(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)));
           mapView.invalidate();
		}
	}
	
	@Override
	public void update() { }
	
	void loadFiducial() {
		// Cleared before the id check, so an id of -1 leaves the overlay without items.
		markerOverlay.clearItems();
		
		STApplication app = (STApplication) this.getApplication();
		long lastFiducial = app.getSelectedFiducialeId();
		
		if (lastFiducial != -1) {
			this.fiducial = CadastralLocation.findById(this, lastFiducial);
			
			if (fiducial != null) {
				// Update the action bar with the canonical name...
                // 
                String title = String.format("%s - %s", 
                		getString(StringRes.short_app_name), 
                		fiducial.getCanonicalName());
                actionBar.setTitle(title);
                
                GeoPoint point = new GeoPoint(
                		(int) (fiducial.getLatitude() * 1E6),
						(int) (fiducial.getLongitude() * 1E6));

                FiducialeItem item = new 
                	FiducialeItem(
                		point,
                		fiducial.getRowId(),
                		fiducial.getCanonicalName(),
                		fiducial.getCodiceComune(),
                		false);
                
                markerOverlay.addItem(item);
                
                // Attaches the overlay the first time it has an item; later calls find it already
                // attached and add nothing.
                syncOverlay(mapView, markerOverlay);
			}
		}
	}
	
	/**
	 * Adds the overlay to the map when it has items and
	 * removes it when it is empty.
	 * 
	 * @param mapView
	 * @param piOverlay
	 */
	private static void syncOverlay(MapView mapView, ItemizedOverlay piOverlay) {
		List<Overlay> overlays = mapView.getOverlays();
		
		// The contains checks keep the overlay list free of duplicates and make repeated calls
		// harmless; only this one overlay is ever added or removed.
		if (piOverlay.size() > 0 && !overlays.contains(piOverlay)) {
			mapView.getOverlays().add(piOverlay);
		}
		else if (piOverlay.size() < 1 && overlays.contains(piOverlay)) {
			mapView.getOverlays().remove(piOverlay);
		}
	}
	
}
