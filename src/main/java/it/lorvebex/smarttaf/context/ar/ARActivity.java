/*
 * Full-screen camera screen that draws place markers, a radar and a direction arrow over the live
 * preview, driven by a RadarManager. The camera is opened in onCreate and onResume and released in
 * onPause. The manager is created on the first onResume, started on every resume and stopped in
 * onStop. Its three callbacks feed places, heading, range and location into the views. When no
 * location is known, a GPS wait or GPS disabled dialog is shown. Free builds may hide the AR
 * overlay behind a buy dialog. When the device stops being upright, the screen is replaced by
 * RadarActivity.
 */
package it.lorvebex.smarttaf.context.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.DrawableIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.view.ARCameraView;
import it.lorvebex.smarttaf.view.ARView;
import it.lorvebex.smarttaf.view.ClippedRelativeLayout;
import it.lorvebex.smarttaf.view.RadarView;

import java.util.ArrayList;

import unnamed.CadastralLocation;
import unnamed.DebugUtils;
import unnamed.OrientationTracker;
import unnamed.RadarListener;
import unnamed.RadarManager;

/**
 * This class represents the view with the Augmented Reality on it.
 * <p>This comprises:
 * <ul>
 *   <li> The "normal" view with the camera on;
 *   <li> The same view with the on screen markers reporting the POI informations (if on the field of view);
 *   <li> The base layout view which host this half and which can switch from one to another, showing the GPS problem if it is present. (i.e. the gps dialog)
 *   <li> Additional information about the selected POI (the name and the distance), with a relative bottom arrow to find them;
 *   <li> The buttons layers, for interacting with the view.
 * </ul>
 * 
 *
 */
public class ARActivity extends Activity implements RadarListener {

	/**
	 * Dialog ids passed to showDialog and dismissDialog; onCreateDialog switches on them, so each
	 * value must stay distinct.
	 */
	public static final int
	/** The dialog to tell the user that he should upgrade to the paid app version to enjoy all the benefits. */
	DIALOG_BUY_APP = 0,
	/** This is the most general dialog, which tell the user that the GPS is not reachable. */
	DIALOG_GPS_DISABLED = 1,
	/** This is the third dialog, which indicates that the GPS is searching a new location (or the old one). */
	DIALOG_GPS_WAIT = 2;

	private ARCameraView cameraView;

	RelativeLayout baseLayout;

	private RelativeLayout gpsLayout;

	/**
	 * Set only when onCreateDialog builds the buy dialog; updateGpsViews requests that dialog only
	 * while this is still null.
	 */
	Dialog buyAppDialog;

	private TextView accuracyValue;

	private TextView selectedNameTextView;

	private TextView distanceValue;

	private TextView distanceLabel;

	private Camera camera;

	private ARView arView;

	RadarView radarView;

	/**
	 * Null until the first onResume; after that the same instance is the delegate of both arView
	 * and radarView, started on each resume and stopped in onStop.
	 */
	private RadarManager locationSelector;

	private ImageView arrowView;

	private Button infoButton;

	ClippedRelativeLayout bandView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DebugUtils.logInfo("onCreate");
		final STApplication app = (STApplication) getApplicationContext();

		// Title and fullscreen flags are set before setContentView, because requestWindowFeature
		// must be called before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The camera is opened before the layout exists, so startCamera cannot hand it to the view
		// yet; the explicit setCamera call once the views are found does that.
		startCamera();

		setContentView(LayoutIds.ar_view);

		baseLayout = (RelativeLayout) findViewById(ViewIds.baseLayout);

		cameraView = (ARCameraView) findViewById(ViewIds.cameraView);
		// camera can be null here when the device has no camera or opening it threw.
		cameraView.setCamera(camera);

		arrowView = (ImageView) findViewById(ViewIds.arrowView);

		gpsLayout = (RelativeLayout) findViewById(ViewIds.gpsLayout);
		accuracyValue = (TextView) findViewById(ViewIds.accuracyValue);
		distanceValue = (TextView) findViewById(ViewIds.distanceValue);
		distanceLabel = (TextView) findViewById(ViewIds.distanceLabel);
		selectedNameTextView = (TextView) findViewById(ViewIds.selectedNameTextView);

		arView = (ARView) findViewById(ViewIds.arView);
		// Both views get the same horizontal view angle from the application, so the overlay and
		// the radar work with one field of view.
		arView.setCameraHorizontalViewAngle(app.getHorizontalViewAngle());

		radarView = (RadarView) findViewById(ViewIds.radarView);
		radarView.setCameraHorizontalViewAngle(app.getHorizontalViewAngle());


		infoButton = (Button)findViewById(ViewIds.infobutton);
		infoButton.setOnClickListener(new ARActivityMenuClickListener(this));

		bandView = (ClippedRelativeLayout)findViewById(ViewIds.bandView);

		// The listener runs after layout passes, when the base layout's sizes are known.
		this.baseLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ARActivityClipLayoutListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		DebugUtils.logInfo("onResume");
		// The camera released in onPause is opened again and handed to the view.
		startCamera();

		// Redraw all
		baseLayout.invalidate();

		final STApplication app = (STApplication) getApplicationContext();

		// Creating the manager only once means later resumes reuse it and the delegates set on
		// both views stay valid.
		if (locationSelector == null) {
			locationSelector = new RadarManager(app.getDataManager(), this,
					this);
			arView.setLocationSelectorDelegate(locationSelector);
			radarView.setLocationSelectorDelegate(locationSelector);
		}
		locationSelector.start();
	}

	@Override
	protected void onPause() {		
		super.onPause();
		DebugUtils.logInfo("onPause");
		// Releasing here lets the camera be used elsewhere while paused; onResume opens it again.
		stopCamera();
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    DebugUtils.logInfo("onStart");
	    FlurryAgent.onStartSession(this, getString(StringRes.flurry_apikey));
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    DebugUtils.logInfo("onStop");
	    FlurryAgent.onEndSession(this);
	    
	    locationSelector.stop();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugUtils.logInfo("onDestroy");
	}


	/**
	 * Opens a camera only if none is held and the device reports the camera feature. Any Throwable
	 * from Camera.open leaves camera null, so every caller must cope with no camera. The camera is
	 * handed over only when both camera and cameraView exist.
	 */
	private void startCamera() {
		DebugUtils.logInfo("start camera");
		if (camera == null
				&& getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA)) {
			try {
				camera = Camera.open();
			} catch (Throwable t) {
				DebugUtils.logInfo("Problem opening camera.");
				camera = null;
			}
		}
		if (camera != null && cameraView != null) {
			cameraView.setCamera(camera);
		}
	}

	/**
	 * The view is detached before stopPreview and release, so it never keeps a released camera.
	 * Clearing the field lets the next startCamera open a fresh one.
	 */
	private void stopCamera() {
		DebugUtils.logInfo("stop camera");
		if (camera != null) {
			if (cameraView != null) {
				cameraView.setCamera(null);
			}
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}



	/**
	 * Pushes the current place list to both views, then chooses between showing the accuracy and
	 * showing a GPS dialog.
	 */
	@Override
	public void onLocationChanged(RadarManager locationSelector) {
		final ArrayList<CadastralLocation> placeArray = locationSelector.getPlaces();
		arView.setItems(placeArray);
		radarView.setItems(placeArray);
		
		final Location currentLocation = locationSelector.getLastLocation();
		if(currentLocation != null && currentLocation.hasAccuracy()) {
			arView.setGpsAccuracy(currentLocation.getAccuracy());
			// Rounds half up to whole metres: an accuracy of 12.6 becomes 13.1, then 13, shown as
			// "13m".
			accuracyValue.setText(((int)(currentLocation.getAccuracy()+0.5f)) + "m");
			dismissLocationDialogs();
		} else {
			// Without a location or an accuracy value, the overlay gets accuracy 0 and a GPS
			// dialog is shown instead.
			arView.setGpsAccuracy(0);
			showLocationDialog();
		}
	}

	@Override
	public void onPlacesUpdated(RadarManager locationSelector) {
		updateArView(locationSelector);
		updateRadarView(locationSelector);
		updateArrow(locationSelector);
		updateSelectedItem(locationSelector);
		updateGpsViews(locationSelector);
	}

	private void updateArView(RadarManager locationSelector) {
		if(locationSelector.getLastLocation() != null) {
			// Location.getAccuracy returns 0 when the fix has no accuracy, matching the 0 used
			// when there is no location at all.
			arView.setGpsAccuracy(locationSelector.getLastLocation().getAccuracy());
		} else {
			arView.setGpsAccuracy(0);
		}
		// The heading is the viewing direction in degrees, here, for the radar and in
		// updateArrow.
		arView.setDirection(locationSelector.getHeading());
		arView.setRange(locationSelector.getRadarRange());
		arView.postInvalidate();
	}

	private void updateRadarView(RadarManager locationSelector) {
		if(locationSelector.getLastLocation() == null) {
			radarView.setShowPois(false);
		} else {
			radarView.setShowPois(true);
		}

		// The radar gets the heading shifted by 90 degrees, so a heading of 10 gives a screen
		// direction of 100.
		radarView.setScreenDirection(locationSelector.getHeading() + 90);
		radarView.setRange(locationSelector.getRadarRange());
		radarView.postInvalidate();
	}

	/**
	 * Name and distance are shown only when both a selected place and a location exist. The
	 * distance is rounded with Math.round, so 41.5 becomes "42m".
	 */
	public void updateSelectedItem(RadarManager locationSelector) {
		final Location currentLocation = locationSelector.getLastLocation();
		final CadastralLocation currentSelectedPlace = locationSelector.getSelectedItem();

		if (currentSelectedPlace != null && currentLocation != null) {
			selectedNameTextView.setVisibility(View.VISIBLE);
			selectedNameTextView.setText(currentSelectedPlace.getCanonicalName());
			distanceLabel.setVisibility(View.VISIBLE);
			distanceValue.setVisibility(View.VISIBLE);
			float diff = currentSelectedPlace.distanceTo(currentLocation);
			distanceValue.setText(Math.round(diff)+"m");
		} else {
			selectedNameTextView.setVisibility(View.INVISIBLE);
			distanceValue.setVisibility(View.INVISIBLE);
			distanceLabel.setVisibility(View.INVISIBLE);
		}
	}


	private void updateArrow(RadarManager locationSelector) {
		final Location currentLocation = locationSelector.getLastLocation();
		final CadastralLocation currentSelectedPlace = locationSelector.getSelectedItem();

		// The arrow appears only when a place is selected, a location is known and the overlay
		// reports the place as out of view.
		if (currentSelectedPlace != null && currentLocation != null && !arView.isInView(currentSelectedPlace)) {
			arrowView.setVisibility(View.VISIBLE);
			float bearingTo = currentLocation
					.bearingTo(currentSelectedPlace);

			// Example: a bearing of 120 becomes 30, and with a heading of 10 the relative bearing
			// is 20.
			bearingTo -= 90;
			// normalize
			bearingTo = DebugUtils.normalizeDegrees(bearingTo);
			float heading = locationSelector.getHeading();
			// bearing of the selected place relative to the current heading
			float relativeBearing = DebugUtils.normalizeDegrees(bearingTo
					- heading);

			// Values strictly between 0 and 180 pick the forward icon, as in the example above.
			// Every other value, including exactly 0 and 180, picks the back icon.
			if (0 < relativeBearing && relativeBearing < 180) {
				arrowView.setBackgroundResource(DrawableIds.ic_menu_forward);
			} else {
				arrowView.setBackgroundResource(DrawableIds.ic_menu_back);
			}
		} else {
			arrowView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onUprightChanged(RadarManager locationSelector) {
		// When the manager reports the device is no longer upright, AR is replaced by the radar screen.
		if(!locationSelector.isUpright())
			switchToRadar();
	}


	private void updateGpsViews(RadarManager locationSelector) {

		// With no location, the GPS layout replaces the camera preview.
		if(locationSelector.getLastLocation() == null) {
			gpsLayout.setVisibility(View.VISIBLE);
			cameraView.setVisibility(View.INVISIBLE);
		} else {
			gpsLayout.setVisibility(View.GONE);
			cameraView.setVisibility(View.VISIBLE);
		}

		// In a free build with a location, the overlay is shown only when shouldShowArDialog
		// returns true. Otherwise the buy dialog is requested once and the overlay is hidden.
		if(STApplication.isFreeBuild(this)) {
			if(locationSelector.getLastLocation() != null) {
				if(((STApplication)getApplication()).shouldShowArDialog()) {
					arView.setVisibility(View.VISIBLE);
				} else {
					if(buyAppDialog == null)
						showDialog(DIALOG_BUY_APP);

					arView.setVisibility(View.GONE);
				}
			}
		} 
	}


	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		AlertDialog.Builder builder;

		switch(id) {
		
		case DIALOG_BUY_APP:
			builder = STApplication.buildBuyDialog(this);
			builder.setMessage(String.format(getString(StringRes.buy_app_dialog_text_aractivity), getString(StringRes.app_name), getString(StringRes.paid_app_name)));

			// Storing the dialog keeps updateGpsViews from requesting it again on later updates.
			buyAppDialog = builder.create();
			dialog = buyAppDialog;
			break;
			
		case DIALOG_GPS_DISABLED:
			builder = STApplication.buildGpsDisabledDialog(this);
			builder.setOnCancelListener(new ARActivityCancelListener(this));
			dialog = builder.create();
			break;
			
		case DIALOG_GPS_WAIT:
			dialog = STApplication.createGpsProgressDialog(this, new ARActivityDialogCancelListener(this));
			break;
			
		// Unknown ids return null and clear the stored buy dialog.
		default:
			buyAppDialog = null;
		}
		
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(MenuIds.ar_activity, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The info item is enabled only while the manager has a selected place.
		menu.findItem(ViewIds.info).setEnabled(locationSelector.getSelectedItem() != null);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final STApplication app = (STApplication) getApplication();

		if (item.getItemId() == ViewIds.info) {
			final CadastralLocation cl = locationSelector.getSelectedItem();
			// The item can still be chosen after the selection is lost; in that case the event is
			// consumed and nothing opens.
			if(cl == null)
				return true;
			
			app.openFiducialeInfo(this, cl.getRowId());
			return true;
		} else if (item.getItemId() == ViewIds.map) {
			app.openAroundMeMap(this);
			return true;
		} else if (item.getItemId() == ViewIds.list) {
			app.openAroundMeList(this);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The no-animation flag together with overridePendingTransition(0,0) removes the transition.
	 * finish() takes this screen off the back stack.
	 */
	private void switchToRadar() {
		final Intent intent = new Intent(this, RadarActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		overridePendingTransition(0,0);
		finish();
	}

	/**
	 * When GPS is enabled the wait dialog is shown, otherwise the disabled dialog; the other one
	 * is dismissed. dismissDialog throws IllegalArgumentException for an id never shown, and that
	 * exception is ignored.
	 */
	private void showLocationDialog() {
		if(OrientationTracker.isGpsEnabled(getApplicationContext())) {
			showDialog(DIALOG_GPS_WAIT);

			try { dismissDialog(DIALOG_GPS_DISABLED); } catch (IllegalArgumentException e) { }
		} else {
			showDialog(DIALOG_GPS_DISABLED);
			
			try { dismissDialog(DIALOG_GPS_WAIT); } catch (IllegalArgumentException e) { }
		}

	}

	/**
	 * Dismisses both GPS dialogs, ignoring the exception for any that was never shown.
	 */
	private void dismissLocationDialogs() {
		try { dismissDialog(DIALOG_GPS_WAIT); } catch (IllegalArgumentException e) { }
		try { dismissDialog(DIALOG_GPS_DISABLED); } catch (IllegalArgumentException e) { }
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
