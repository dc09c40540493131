package it.lorvebex.smarttaf.context.ar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.google.android.maps.OverlayItem;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.view.MapView;
import it.lorvebex.smarttaf.view.Updatable;

import java.util.List;

import unnamed.CadastralLocation;
import unnamed.DebugUtils;
import unnamed.FiducialeItem;
import unnamed.RadarListener;
import unnamed.RadarManager;
import unnamed.SingleItemOverlay;

/**
 * Displays a map view with the user position and the nearby places.
 * The places are displayed as markers on the map.
 */
public class AroundMeMapActivity extends MapActivity implements RadarListener, Updatable 
{
	/**
	 * Intent extra read in onCreate with a default of true, so a caller that omits it gets the
	 * options menu, the action bar "more" action and, in landscape, the info button.
	 */
	public static final String showMenuExtra = "show_menu";
	
	/**
	 * Shown from onOptionsItemSelected when STApplication.isMapMenuItem matches the item;
	 * onCreateDialog builds it with buildBuyDialog.
	 */
	public static final int DIALOG_BUY_APP = 0;

	/**
	 * Set after the first non-null location, so the map animates to the device only once and later
	 * fixes move only the device marker.
	 */
	boolean routeCentered = false;

	/**
	 * The zoom level we use when opening the activity.
	 */
	final int zoomLevel = 16;

	/**
	 * The map view we use for visualizing everything.
	 */
	MapView mapView;

	/**
	 * Used for displaying the device location on the map.
	 */
	private SingleItemOverlay deviceOverlay;

	/**
	 * Our cache of places to display on the map.
	 */
	private MapItemOverlay poiOverlay;

	/**
	 * Overlay holding the selected place, if any.
	 */
	private MapItemOverlay selectedOverlay;

	/**
	 * The selected place.
	 */
	private CadastralLocation selectedPlace;

	/**
	 * The location tracker. Handles updating the location and the places for us.
	 */
	private RadarManager locationTracker;

	Location currentLocation;
	
	/**
	 * Posted once on resume and again, 100 ms later, on every update() from the map view.
	 */
	private ActivityRefreshRunnable refreshRunnable = new ActivityRefreshRunnable(this);
	
	/**
	 * Handler used for posting the refresh of the places on the UI thread.
	 */
	Handler handler;

	/**
	 * Map center and zoom level of the last refresh of the places.
	 */
	private GeoPoint lastCenter;
	/**
	 * lastCenter starts null, so the first refreshPois call never returns early.
	 */
	private int lastZoom;
	
	private Button infoButton;

	int pendingCount;
	
	boolean paused;

	boolean showMenu;
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Starts the Flurry session.
		FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
	}

	/**
	 * Ends the Flurry session and stops tracking the location.
	 */
	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);

		locationTracker.stop();
	}

	/**
	 * Initializes the map view and user menu
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Hide the title bar and go full screen in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		handler = new Handler();
		
		setContentView(LayoutIds.map_activity);
				
		// Setup the map view
		mapView = (MapView) findViewById(ViewIds.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setListener(this);
		mapView.getController().setZoom(zoomLevel);

		// Set up the marker overlay
		poiOverlay = new MapItemOverlay(this, this, getResources().getDrawable(
				DrawableIds.blue_marker), mapView);
		selectedOverlay = new MapItemOverlay(this, this, getResources()
				.getDrawable(DrawableIds.red_marker), mapView);
		deviceOverlay = new SingleItemOverlay(getResources().getDrawable(
				DrawableIds.device_marker));

		showMenu = getIntent().getBooleanExtra(showMenuExtra, true);
		
		STApplication application = (STApplication) getApplicationContext();
		locationTracker = new RadarManager(application.getDataManager(),
				this, this);
		
		ActionBar bar = (ActionBar)findViewById(ViewIds.actionbar);
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeAction(new MapHomeAction(this, DrawableIds.ic_actionbar_home));	
		bar.setTitle(String.format("%s - Posizione Corrente", getString(StringRes.short_app_name)));
		if(showMenu)
			bar.addAction(new MapMenuAction(this, DrawableIds.ic_actionbar_more));
		
		infoButton = (Button)findViewById(ViewIds.infobutton);
		infoButton.setOnClickListener(new MapMenuClickListener(this));
		// In landscape the action bar is hidden, so the info button takes over its menu action,
		// and only when showMenu is set.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	bar.setVisibility(View.GONE);
        	if(showMenu)
        		infoButton.setVisibility(View.VISIBLE);
        	else
        		infoButton.setVisibility(View.GONE);
	    }
		else
			infoButton.setVisibility(View.GONE);
		
		DebugUtils.logError("Starting AroundMeMapActivity");
	}

	/**
	 * Resumes location tracking and shows the selected place.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Start tracking the device and load places.
		locationTracker.start();		

		// Updates the marker for the selected place.
		updateSelectedPlace();
		
		handler.post(refreshRunnable);		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(!showMenu)
			return false;
		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.aroundme_map_activity, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return showMenu;
	}
	
	/**
	 * Handles the options menu items.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(STApplication.isMapMenuItem(this, item)) {
			showDialog(DIALOG_BUY_APP);
			return true;
		}
		
		STApplication appState = (STApplication) getApplication();

		if (item.getItemId() == ViewIds.ar) {
			appState.openArOrRadar(this, true);
			return true;
		} else if (item.getItemId() == ViewIds.list) {
			appState.openAroundMeList(this);
			return true;
		} else if (item.getItemId() == ViewIds.menuitem_satellite) {
			mapView.setSatellite(!mapView.isSatellite());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case DIALOG_BUY_APP: {
			AlertDialog.Builder builder = STApplication.buildBuyDialog(this);
			dialog = builder.create();
			break;
		}
		}

		return dialog;
	}
	
	/**
	 * Used to check if we are displaying the route in this activity or not.
	 * 
	 * @return true if displaying the route in this activity, false otherwise.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Centers the map on the specified location.
	 * 
	 * @param location
	 *            The location to center the map on.
	 */
	private void centerOn(Location location) {
		if (location != null) {
			MapController controller = mapView.getController();
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// GeoPoint takes microdegrees: 45.4642 becomes 45464200. The int cast truncates toward
			// zero.
			GeoPoint center = new GeoPoint((int) (latitude * 1000000),
					(int) (longitude * 1000000));
		
			controller.animateTo(center);
		
			mapView.invalidate();
		}
	}

	/**
	 * Called by the map view; schedules a refresh of the displayed places.
	 */
	@Override
	public void update() 
	{	
		// Each call queues another run; nothing here removes a run that is still pending.
		handler.postDelayed(refreshRunnable, 100);
	}

	/**
	 * Updates the selected place.
	 */
	void updateSelectedPlace() {
		// Cleared before the lookup, so a place that can no longer be found gets no marker.
		selectedOverlay.clearItems();
		selectedPlace = null;

		// Adds the selected place, if any.
		if (locationTracker != null) {
			long selectedId = locationTracker.getSelectedId();
			// -1 means no place is selected.
			if (selectedId != -1) {
				selectedPlace = CadastralLocation.findById(this, selectedId);
				if (selectedPlace != null) {
					GeoPoint selectedPoint = new GeoPoint(
							(int) (selectedPlace.getLatitude() * 1000000),
							(int) (selectedPlace.getLongitude() * 1000000));
					FiducialeItem item = new FiducialeItem(selectedPoint,
							selectedPlace.getRowId(), selectedPlace
									.getCanonicalName(), selectedPlace
									.getCodiceComune(), true);
					selectedOverlay.addItem(item);
				}
			}
		}
		syncOverlay(mapView, selectedOverlay);
	}

	/**
	 * Adds the places to the map view using an overlay.
	 * 
	 * @param cursor
	 *            A cursor iterating over rows with places.
	 */
	void loadPlaces(Cursor cursor) {
		poiOverlay.clearItems();

		// A null or empty cursor returns with poiOverlay already cleared.
		if (cursor == null || !cursor.moveToFirst()) {
			return;
		}

		do {
			// Column names must match the projection requested in queryNearby, spelling included.
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			double latitude = cursor.getDouble(cursor
					.getColumnIndex("LATITIDINE"));
			double longitude = cursor.getDouble(cursor
					.getColumnIndex("LONGITUDINE"));
			
			String name = cursor.getString(cursor.getColumnIndex("NOME_CANONICO"));

			GeoPoint point = new GeoPoint((int) (latitude * 1000000),
					(int) (longitude * 1000000));
			
			FiducialeItem item = new FiducialeItem(point, id, name, null,
					true);
			
			// Avoid double markers for selected item.
			if (selectedPlace == null || selectedPlace.getLatitude() != latitude
					|| selectedPlace.getLongitude() != longitude) 
			{
				poiOverlay.addItem(item);
			}
		} while (cursor.moveToNext());

		// Make sure places are displayed
		syncOverlay(mapView, poiOverlay);
	}	
	
	final void refreshPois() {
		// Only refresh when the map center or the zoom level changed.
		GeoPoint center = mapView.getMapCenter();

		// Skips the rebuild when neither the center nor the zoom changed since the last run.
		if (center.equals(lastCenter) && lastZoom == mapView.getZoomLevel())
			return;

		lastZoom = mapView.getZoomLevel();
		lastCenter = mapView.getMapCenter();

		poiOverlay.clearItems();
		
		for (CadastralLocation place : locationTracker.getPlaces()) 
		{
			long id = place.getRowId();
			double latitude = place.getLatitude();
			double longitude = place.getLongitude();				
			String name = place.getCanonicalName();
			GeoPoint point = new GeoPoint((int) (latitude * 1000000),
					(int) (longitude * 1000000));
			FiducialeItem item = new FiducialeItem(point, id, name, null, true);

			// Avoid double markers for selected item.
			if (selectedPlace == null || selectedPlace.getLatitude() != latitude
					|| selectedPlace.getLongitude() != longitude) 
			{
				poiOverlay.addItem(item);
			}
		}

		// Make sure places are displayed
		syncOverlay(mapView, poiOverlay);
	}

	/**
	 * Queries the places whose latitude and longitude lie within the given
	 * offset from the provided location.
	 */
	public static Cursor queryNearby(Context context, Location location, double maxDist) {
		ContentResolver resolver = context.getContentResolver();

		String[] columns = { "_id", "LATITIDINE", "LONGITUDINE", "NOME_CANONICO" };
		double lat1 = location.getLatitude() - maxDist;
		double lat2 = location.getLatitude() + maxDist;
		double lng1 = location.getLongitude() - maxDist;
		double lng2 = location.getLongitude() + maxDist;
		
		// For 45.0, 9.0 and maxDist 0.01 this gives "LATITIDINE between 44.99 and 45.01 and
		// LONGITUDINE between 8.99 and 9.01".
		String where = "LATITIDINE between " + lat1 + " and " + lat2 + " and " + 
				"LONGITUDINE between " + lng1 + " and " + lng2;

		Cursor cursor = resolver.query(FiducialiContract.CONTENT_URI, columns, where,
				null, null);

		return cursor;
	}

	/**
	 * Updates the user marker on the map.
	 */
	void updateDeviceMarker(Location location) {
		if (location == null) {
			deviceOverlay.setItem(null);
		} else {
			GeoPoint locationPoint = new GeoPoint(
					(int) (location.getLatitude() * 1e6), (int) (location
							.getLongitude() * 1e6));
			OverlayItem item = new OverlayItem(locationPoint, "", "");
			deviceOverlay.setItem(item);
			syncOverlay(mapView, deviceOverlay);
		}
	}

	/**
	 * Syncs up the markers (places) from the overlay with the overlay list of the
	 * map view. Will remove and add as needed. Will also invalidate the view to
	 * force a repaint.
	 */
	private static void syncOverlay(MapView mapView, ItemizedOverlay overlay) {
		// Rule: the overlay sits in the map's list only while it holds at least one item, and it
		// is never added twice.
		List<Overlay> overlays = mapView.getOverlays();

		// Add the overlay if we have any items (if not already added)
		if (overlay.size() > 0 && !overlays.contains(overlay)) {
			mapView.getOverlays().add(overlay);
		}

		// Remove the overlay if we have no items.
		else if (overlay.size() < 1 && overlays.contains(overlay)) {
			mapView.getOverlays().remove(overlay);
		}

		mapView.invalidate();
	}

	@Override
	public void onLocationChanged(RadarManager radar) 
	{
		// A null location is ignored, so the device marker keeps its last position.
		Location location = radar.getLastLocation();
		
		if(location == null)
			return;
		
		updateDeviceMarker(location);
		
		if(!routeCentered)
		{
			centerOn(location);
			routeCentered = true;
		}			
	}

	/**
	 * Place updates are not drawn here. poiOverlay is filled by refreshPois and loadPlaces.
	 */
	@Override
	public void onPlacesUpdated(RadarManager radar) 
	{
	}

	@Override
	public void onUprightChanged(RadarManager radar) 
	{	
	}
}
