/*
 * Map screen that shows fiduciale markers near the visible center, a marker for the selected
 * comune, and optionally the device position. A RadarManager supplies location fixes and the
 * selected id, and the centerOnDevice flag, saved across recreation, decides whether the manager
 * runs. Recentering goes through centerOnLocation, whose animation callback resets the zoom and
 * refreshes both marker overlays. update() and balloon opens in MapMarkersOverlay trigger the same
 * refresh. updateOverlay keeps each overlay attached to the map only while it holds items.
 */
package it.lorvebex.smarttaf.context.map;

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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.markupartist.android.widget.ActionBar;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.R;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.db.FiducialiContract;
import it.lorvebex.smarttaf.view.MapView;
import it.lorvebex.smarttaf.view.Updatable;

import java.util.List;

import unnamed.CadastralLocation;
import unnamed.FiducialeItem;
import unnamed.OrientationTracker;
import unnamed.RadarListener;
import unnamed.RadarManager;
import unnamed.SingleItemOverlay;

public class MapActivity extends com.google.android.maps.MapActivity implements RadarListener, Updatable 
{
	public static final String EXTRA_SHOW_MENU = "show_menu";

	public static final int DIALOG_BUY_APP = 0;
	public static final int DIALOG_GPS_DISABLED = 1;
	public static final int DIALOG_GPS_WAIT = 2;

	/**
	 * Half-width of the square search box around the map center: 0.012 degrees each way, so the
	 * box spans 0.024 degrees of latitude and longitude.
	 */
	private static final double SEARCH_RADIUS_DEGREES = 0.012;
	private static final double MAX_SPAN_DEGREES = 10000.0;

	boolean showMenu;
	boolean ready;



	int dialogId;
	Location lastLocation;

	MapView mapView;	
	/**
	 * While true, updateLocationState keeps the location manager running and recenters on its last
	 * fix. The flag is saved in onSaveInstanceState and restored in onCreate.
	 */
	boolean centerOnDevice = false;

	/**
	 * Zoom level set at creation and restored after every centerOnLocation animation.
	 */
	final int initialZoom = 16;

	/**
	 * Created in onCreate on the main thread, so runnables posted from MapMarkersOverlay run
	 * there.
	 */
	Handler handler;

	private MapMarkersOverlay fiducialeOverlay;
    private MapMarkersOverlay selectedOverlay;
	private SingleItemOverlay deviceMarkerOverlay;
	private RadarManager locationManager;
	private CadastralLocation selectedComune;
	/**
	 * Last center and zoom for which fiduciali were loaded; refreshNearbyFiducialiAndDisplay skips
	 * the query when neither has changed.
	 */
	private GeoPoint lastMapCenter;
	private int lastZoomLevel;
	private Button infoButton;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, getString(R.string.flurry_apikey));
    }

	@SuppressWarnings("unchecked")
	@Override
	public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);

		// Stops location updates whenever the activity leaves the screen; onResume restarts them
		// through updateLocationState if centerOnDevice is still set.
		locationManager.stop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("centerOnDevice", centerOnDevice);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		if (icicle != null) {
			// Restored before onResume reads it in updateLocationState.
			centerOnDevice = icicle.getBoolean("centerOnDevice", false);
		}

		// In landscape the title is hidden and the window goes fullscreen; requestWindowFeature
		// must run before the setContentView call below.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Hide the window title.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		handler = new Handler();

		super.setContentView(R.layout.map_activity);

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setListener(this);
		MapController controller = mapView.getController();
		controller.setZoom(initialZoom);

        // Blue markers hold nearby fiduciali and red holds the selected comune; each is attached
        // to the map only once it has items.
        fiducialeOverlay = new MapMarkersOverlay(this, this, getResources().getDrawable(R.drawable.blue_marker), mapView);
        selectedOverlay = new MapMarkersOverlay(this, this, getResources().getDrawable(R.drawable.red_marker), mapView);
		deviceMarkerOverlay = new SingleItemOverlay(getResources().getDrawable(R.drawable.device_marker));

		// Defaults to true, so the menu shows unless the caller passes false.
		showMenu = getIntent().getBooleanExtra(EXTRA_SHOW_MENU, true);

		STApplication application = (STApplication) getApplicationContext();
		locationManager = new RadarManager(application.getDataManager(), this, this);

        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setHomeAction(new HomeAction(this, R.drawable.ic_actionbar_home));

		actionBar.setTitle(R.string.app_name);

		if (showMenu) {
			actionBar.addAction(new MenuAction(this, R.drawable.ic_actionbar_more));
		}

        infoButton = (Button) findViewById(R.id.infobutton);
        // Opens the options menu, the same as the action bar's menu action.
        infoButton.setOnClickListener(new MenuClickListener(this));
		infoButton.setVisibility(View.GONE);

		// When consumeFirstLaunch returns true, the map starts over Italy at zoom 7 instead of the
		// default center at initialZoom.
		if (((STApplication)getApplication()).consumeFirstLaunch()) {

			// On first launch, show the whole of Italy.
			centerOnItaly();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The location state is handled first and the selected comune after it, so if both apply,
		// the animateTo toward the comune is issued last.
		updateLocationState();

		refreshSelectedComune();

		if(selectedComune != null) {
			centerOnLocation(selectedComune);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing for callers that passed show_menu
		// false.
		if (!showMenu) {
			return false;
		}

		getMenuInflater().inflate(MenuIds.map_activity, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

	    boolean result = false;

		// Items that isMapMenuItem accepts are intercepted with the purchase dialog and their own
		// actions do not run.
		if (STApplication.isMapMenuItem(this, item)) {
			result = true;
			this.showDialog(DIALOG_BUY_APP);
		} else {

			if (item.getItemId() == R.id.menuitem_go_to_myself) {
				setCenterOnDevice(true);
				result = true;
	        } else if (item.getItemId() == R.id.menuitem_satellite) {
				mapView.setSatellite(!mapView.isSatellite());
				result = true;
			} else {
				result = super.onOptionsItemSelected(item);
		    }
		}

		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Stays null for any id other than the three dialog constants.
		Dialog dialog = null;
		AlertDialog.Builder builder;

		switch (id) {

		case DIALOG_BUY_APP:
			builder = STApplication.buildBuyDialog(this);
			dialog = builder.create();
			break;

		case DIALOG_GPS_DISABLED:
			builder = STApplication.buildGpsDisabledDialog(this);
			// Cancelling either GPS dialog turns device-centering off.
			builder.setOnCancelListener(new CenterOffCancelListener(this));
			dialog = builder.create();
			break;

		case DIALOG_GPS_WAIT:
			dialog = STApplication.createGpsProgressDialog(this, new CenterOffDialogListener(this));
			break;
		}

		return dialog;
	}




	/**
	 * Single place where the flag changes, so location tracking, the dialogs and the device marker
	 * follow it right away.
	 */
	void setCenterOnDevice(boolean centerOnDevice) {
		this.centerOnDevice = centerOnDevice;
		updateLocationState();
	}

	private void updateLocationState() {

		if (centerOnDevice) {

			// Starts the manager only if it is not already running, so repeated calls from
			// onResume do not restart it.
			if (!locationManager.isStarted()) {
				locationManager.start();
			}

			// May be null before the first fix; then the marker is cleared and the map stays put.
			// Later fixes through onLocationChanged move the marker but do not recenter.
			Location location = locationManager.getLastLocation();
			showDeviceLocation(location);

			if (location != null) {
				centerOnLocation(location);
			}
		} else {

			locationManager.stop();

			// dismissDialog throws when that dialog was never shown; this call swallows that case.
			try {
				dismissDialog(DIALOG_GPS_WAIT);
			} catch (Exception e) {
			 // IGNORE
			}

			showDeviceLocation(null);
			mapView.invalidate();

		}
	}

	/**
	 * Called when an update has no fix. With GPS enabled it shows the waiting dialog, and
	 * otherwise the GPS-disabled dialog; the other one is dismissed so only one is visible.
	 */
	private void showGpsDialog() {

		if (OrientationTracker.isGpsEnabled(getApplicationContext())) {
			showDialog(DIALOG_GPS_WAIT);

			try {
				dismissDialog(DIALOG_GPS_DISABLED);
			} catch(IllegalArgumentException e) {
				//IGNORE
			}
		} else {
			showDialog(DIALOG_GPS_DISABLED);

			try {
				dismissDialog(DIALOG_GPS_WAIT);
			} catch(IllegalArgumentException e) {
				//IGNORE
			}
		}
	}

	/**
	 * Used once a fix arrives; each dismiss is guarded because either dialog may never have been
	 * shown.
	 */
	private void dismissDialogs() {
		try {
			dismissDialog(DIALOG_GPS_WAIT);
		} catch (IllegalArgumentException e) {
			// Ignore.
		}
		try {
			dismissDialog(DIALOG_GPS_DISABLED);
		} catch (IllegalArgumentException e) {
			// Ignore.
		}
	}

	private void centerOnLocation(Location location) {

		if (location == null)
			return;

		MapController controller = mapView.getController();

		final double latitude = location.getLatitude();
		final double longitude = location.getLongitude();

		// Degrees are converted to integer microdegrees, so 12.5 becomes 12500000, and the cast
		// truncates toward zero. The runnable runs when the animation ends.
		controller.animateTo(new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)),
				new CenterAnimationRunnable(this, controller));
	}

	private void centerOnItaly() {
		MapController controller = mapView.getController();
		// Centers on 42.5 N, 12.5 E in microdegrees at zoom 7; no completion runnable is passed
		// here.
		controller.animateTo(new GeoPoint(42500000, 12500000));
		controller.setZoom(7);
		mapView.invalidate();
	}

	@Override
	public void update() {
		refreshNearbyFiducialiAndDisplay();
	}

	/**
	 * Clears the red overlay. When the RadarManager has a selected id other than -1 that resolves
	 * to a CadastralLocation, it stores that location in selectedComune and adds one marker for
	 * it; onResume and showFiducialiOverlay read this field.
	 */
	void refreshSelectedComune() {

		selectedOverlay.clear();

		if(locationManager != null) {
			long selectedId = locationManager.getSelectedId();
			if(selectedId != -1) {
				selectedComune = CadastralLocation.findById(this, selectedId);
				if(selectedComune != null) {
					GeoPoint point = new GeoPoint((int)(selectedComune.getLatitude() * 1e6), (int)(selectedComune.getLongitude() * 1e6));
					FiducialeItem fiducialeItem = new FiducialeItem(point,
							selectedComune.getRowId(),
							selectedComune.getCanonicalName(),
							selectedComune.getCodiceComune(), true);

					selectedOverlay.addItem(fiducialeItem);

					updateOverlay(mapView, selectedOverlay);
				}
			}
		}

	}
	/**
	 * Puts the fiduciali of the cursor on the map, except the one
	 * at the position of the selected comune.
	 *
	 * @param cursor
	 */
	void showFiducialiOverlay(Cursor cursor) {

		// Clearing first means a null or empty cursor leaves the blue overlay with no items.
		fiducialeOverlay.clear();

		if (cursor != null && cursor.moveToFirst()) {

			do {
				
				long identifier = cursor.getLong(cursor.getColumnIndex("_id"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("LATITIDINE"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("LONGITUDINE"));
				String canonicalName = cursor.getString(cursor.getColumnIndex("NOME_CANONICO"));

				GeoPoint geopoint = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
				FiducialeItem fiducialeItem = new FiducialeItem(geopoint, identifier, canonicalName, null, true);
				
				// Exact double comparison: a fiduciale at exactly the selected comune's
				// coordinates is left out, since that point is drawn by selectedOverlay.
				if(selectedComune == null || !(selectedComune.getLatitude() == latitude && selectedComune.getLongitude() == longitude)) {
					fiducialeOverlay.addItem(fiducialeItem);
				}

			} while (cursor.moveToNext());

			// The overlay is attached or detached and redrawn once, after all rows have been
			// added.
			updateOverlay(mapView, fiducialeOverlay);
		}
	}
	
	/**
	 * Called after recenter animations, from update() and after balloon opens. It reloads only
	 * when the center or zoom has changed since the last load, so repeated calls at the same view
	 * do nothing.
	 */
	final void refreshNearbyFiducialiAndDisplay() {

		GeoPoint mapCenter = mapView.getMapCenter();

		if(!mapCenter.equals(lastMapCenter) || lastZoomLevel != mapView.getZoomLevel()) {

			lastZoomLevel = mapView.getZoomLevel();
			lastMapCenter = mapView.getMapCenter();
			
			// spans are in microdegrees
			if (mapView.getLatitudeSpan() > 40000.0 || mapView.getLongitudeSpan() > 40000.0) {
				// Above 40000 microdegrees, which is 0.04 degrees, in either direction, markers
				// are cleared instead of queried.
				showFiducialiOverlay(null);
			} else {

				// A Location with an empty provider name, used only to carry the center
				// coordinates into queryNearby.
				Location mapLocation = new Location("");
				mapLocation.setLatitude(mapCenter.getLatitudeE6() / 1E6);
				mapLocation.setLongitude(mapCenter.getLongitudeE6() / 1E6);

				// A synchronous content resolver query on the calling thread.
				Cursor cursor = queryNearby(this, mapLocation, SEARCH_RADIUS_DEGREES);

				if (cursor != null) {
					showFiducialiOverlay(cursor);
					// Closed right after showFiducialiOverlay has built its items from the rows.
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Selects rows inside a square box of plus or minus radius degrees. For example, center
	 * latitude 45.0 with radius 0.012 gives latitudes between about 44.988 and 45.012. The bounds
	 * are written into the SQL text as double literals, and no sort order is requested.
	 */
	public static Cursor queryNearby(Context context, Location location, double radius) {
		
		ContentResolver contentResolver = context.getContentResolver();
		
		double minLatitude = location.getLatitude() - radius;
		double maxLatitude = location.getLatitude() + radius;
		double minLongitude = location.getLongitude() - radius;
		double maxLongitude = location.getLongitude() + radius;
		
		String[] projection = {"_id", "LATITIDINE", "LONGITUDINE", "NOME_CANONICO"};
		String selection = "LATITIDINE between " + minLatitude + " and " + maxLatitude + " and LONGITUDINE between " + minLongitude + " and " + maxLongitude;
		return contentResolver.query(FiducialiContract.CONTENT_URI, projection, selection, null, null);
	}

	void showDeviceLocation(Location location) {

		if (location == null) {
			// A null location clears the device marker; updateLocationState redraws the map after
			// this call.
			deviceMarkerOverlay.setItem(null);
		} else {

			GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
			// Title and snippet are empty because the item only marks the position.
			OverlayItem item = new OverlayItem(point, "", "");

			deviceMarkerOverlay.setItem(item);
			updateOverlay(mapView, deviceMarkerOverlay);
		}
	}

	/**
	 * Adds the overlay when it holds items and is not yet attached, and removes it when it is
	 * empty and attached, so it is never added twice. The map is always redrawn.
	 */
	private static void updateOverlay(MapView mapView, ItemizedOverlay overlay) {
		List<Overlay> overlays = mapView.getOverlays();
		if (overlay.size() > 0 && !overlays.contains(overlay)) {
			mapView.getOverlays().add(overlay);
		} else if(overlay.size() < 1 && overlays.contains(overlay)) {
			mapView.getOverlays().remove(overlay);
		}

		mapView.invalidate();
	}

	@Override
	public void onLocationChanged(RadarManager place) {

		// Shows or clears the device marker on every update and swaps the GPS dialogs: no fix
		// shows the waiting or disabled dialog, and a fix dismisses both. The map is not
		// recentered here.
		Location lastLocation = place.getLastLocation();
		showDeviceLocation(lastLocation);

		if(lastLocation == null) {
			showGpsDialog();
		} else {
			dismissDialogs();
		}
	}

	/**
	 * Place and orientation updates are ignored.
	 */
	@Override
	public void onPlacesUpdated(RadarManager place) {}

	@Override
	public void onUprightChanged(RadarManager place) {}
}
