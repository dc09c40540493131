package it.lorvebex.smarttaf.context.ar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import it.lorvebex.smarttaf.MenuIds;
import it.lorvebex.smarttaf.LayoutIds;
import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.StringRes;
import it.lorvebex.smarttaf.ViewIds;
import it.lorvebex.smarttaf.view.ClippedRelativeLayout;
import it.lorvebex.smarttaf.view.RadarView;
import it.lorvebex.smarttaf.view.VerticalSeekBar;

import unnamed.CadastralLocation;
import unnamed.OrientationTracker;
import unnamed.RadarListener;
import unnamed.RadarManager;

/**
 * Shows the nearby places on a full screen radar view.
 */
public class RadarActivity extends Activity 
	implements SharedPreferences.OnSharedPreferenceChangeListener, SeekBar.OnSeekBarChangeListener, RadarListener
{
	
	/**
	 * The dialog id for asking user to use AR.
	 */
	public static final int DIALOG_ORIENTATION_ID = 0;
	/**
	 * Ids for the two GPS dialogs. updateGpsDialogs keeps at most one of them showing.
	 */
	public static final int DIALOG_GPS_DISABLED_ID = 1;
	public static final int DIALOG_GPS_WAIT_ID = 2;
	
	/**
	 * Shows the name of the selected place.
	 */
	private TextView selectedNameLabel;
	
	/*
	 * The label showing the range of the radar.
	 */
	private TextView rangeLabel;

	private TextView distanceValue;
	private TextView accuracyValue;
	private TextView distanceLabel;
	private TextView comuneValue;
	private TextView foglioValue;

	/**
	 * The view to draw radar to.
	 */
	RadarView radarView;
	
	ClippedRelativeLayout bandView;
	
	/**
	 * Seek bar to adjust radar range.
	 */
	private VerticalSeekBar rangeSeekBar;

	/**
	 * Our location tracker. Handles reading the location and the places.
	 */
	RadarManager locationTracker;
	
	private Button infoButton;
	private RelativeLayout gpsLayout;
	RelativeLayout baseLayout;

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

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState not used in this override.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{			
		super.onCreate(savedInstanceState);
		
		// If the AR dialog was already shown, onCreateDialog returns null for this id and nothing
		// appears.
		showDialog(DIALOG_ORIENTATION_ID);

		STApplication application = (STApplication)getApplicationContext();

		// Hide status and title bar for the radar layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(LayoutIds.radar_view);
		baseLayout = (RelativeLayout)findViewById(ViewIds.baseLayout);

		// Setup radar view
		radarView = (RadarView) findViewById(ViewIds.radarView);
		radarView.setCameraHorizontalViewAngle(application.getHorizontalViewAngle());
		
		// Setup the labels.
		selectedNameLabel = (TextView) findViewById(ViewIds.selectedNameTextView);
		distanceValue = (TextView)findViewById(ViewIds.distanceValue);		
		distanceLabel = (TextView)findViewById(ViewIds.distanceLabel);		
		accuracyValue = (TextView)findViewById(ViewIds.accuracyValue);
		comuneValue = (TextView)findViewById(ViewIds.comuneValue);
		foglioValue = (TextView)findViewById(ViewIds.foglioValue);
		gpsLayout = (RelativeLayout)findViewById(ViewIds.gpsLayout);

		// Set up the seek bar for the radar range.
		rangeSeekBar = (VerticalSeekBar) findViewById(ViewIds.rangeSeekBar);
		rangeLabel = (TextView) findViewById(ViewIds.rangeLabel);
		rangeSeekBar.setOnSeekBarChangeListener(this);
		// Needs radarView and rangeLabel, so it must come after both are looked up.
		updateRangeLabel();
        
        infoButton = (Button)findViewById(ViewIds.infobutton);
		infoButton.setOnClickListener(new RadarMenuClickListener(this));
		
		bandView = (ClippedRelativeLayout)findViewById(ViewIds.bandView);
		
		ViewTreeObserver vto = baseLayout.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new RadarLayoutListener(this)); 
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Starts tracking our location and syncs the range seek bar.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		STApplication application = (STApplication)getApplicationContext();		
		
		// Make sure the location tracker gets created once.
		if (locationTracker == null) 
		{
			locationTracker = new RadarManager(application.getDataManager(), this, this);
			
			radarView.setLocationSelectorDelegate(locationTracker);			
		}		

		locationTracker.start();

		// Update the seekbar to the correct value.
		syncRangeSeekBar();			
	}

	/**
	 * Stop location tracking until we are again visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	
		locationTracker.stop();				
	}

	/**
	 * Creates the options menu.
	 * 
	 * @param menu the menu to inflate items too.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.radar_activity, menu);
		return true;
	}

	/**
	 * Prepares the options menu.
	 * 
	 * @param menu the menu to prepare.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only enable info if we have selected a place.
		menu.findItem(ViewIds.info).setEnabled(locationTracker.getSelectedItem() != null);

		return true;
	}

	/**
	 * Takes care of the radar view options menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		STApplication appState = (STApplication) getApplication();
		
		// Opens the Fiduciale info activity
		if (item.getItemId() == ViewIds.info) {
			CadastralLocation selected =  locationTracker.getSelectedItem();
			
			// The selection can change between menu preparation and the click.
			if(selected == null)
				return true;
			
			appState.openFiducialeInfo(this, selected.getRowId());
			return true;
		}		
		// Opens the map view.
		else if (item.getItemId() == ViewIds.map) {
			appState.openAroundMeMap(this);
			return true;
		}
		else if (item.getItemId() == ViewIds.list) {
			appState.openAroundMeList(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Applies the radar range of the application state to the view and the label.
	 */
	private void updateRangeLabel() {
		STApplication application = (STApplication)getApplication();
		float radarRange = application.getRadarRange();
		radarView.setRange(radarRange);
		// Rounded to whole meters: 149.6 shows "150m".
		rangeLabel.setText(Math.round(radarRange) + "m");
	}

	/**
	 * Stores the radar range selected with the seek bar.
	 * 
	 * @param seekBar the seek bar changing.
	 * @param progress the new seek bar progress value.
	 * @param fromUser true of user made the change, otherwise false.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (locationTracker != null) 
		{
			float max = locationTracker.getSearchRadius();
			float min = locationTracker.getMinDistance();
			// Progress 0..100 maps linearly onto min..max. With min 10, max 510 and progress 40,
			// the range is 10 + 5 * 40 = 210. Changes are ignored before the tracker exists.
			float value = min + ((max - min) / 100.0f) * rangeSeekBar.getProgress();
			
			STApplication application = (STApplication)getApplication();
			application.setRadarRange(value);
		}
	}
	
	/**
	 * Updates the progress for the seek bar, to match the range specified in the
	 * application state.
	 */
	private void syncRangeSeekBar() 
	{
		// The range maps to the 0-100 progress of the seek bar.
		float max = locationTracker.getSearchRadius();
		float min = locationTracker.getMinDistance();
		
		STApplication application = (STApplication)getApplication();
		float range = application.getRadarRange();
		
		rangeLabel.setText(Math.round(range) + "m");			
		
		// Inverse of onProgressChanged: a range of 210 gives (210 - 10) / 5 = 40. The cast
		// truncates. If max equals min, the division yields Infinity or NaN, which the cast turns
		// into Integer.MAX_VALUE, Integer.MIN_VALUE or 0.
		float ratio = (range - min) / ((max - min) / 100.0f);
		
		rangeSeekBar.setProgress((int)ratio);			
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Updates the range label when the radar range preference changes.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Only the radar range key affects this screen.
		if (key.equals(STApplication.RADAR_RANGE_KEY)) {
			updateRangeLabel();
		} 
	}
	
	/**
	 * Called by location tracker when the location has been updated.
	 */
	@Override
	public void onLocationChanged(RadarManager radar) 
	{
		// Show the places on the radar.
		radarView.setItems(radar.getPlaces());	
		
		Location location = radar.getLastLocation();
		if(location != null && location.hasAccuracy())
		{
			// Rounded half up: an accuracy of 7.5 shows "8m".
			int accuracy = (int)(location.getAccuracy() + 0.5f);		
			accuracyValue.setText(accuracy + "m");
			
			// A fix that has accuracy hides both GPS dialogs. Otherwise updateGpsDialogs chooses
			// which one to show.
			dismissGpsDialogs();
		}
		else
			updateGpsDialogs();
		
		if(radar.getMostCommonFoglio() == null)
		{
			foglioValue.setVisibility(View.INVISIBLE);
		}
		else
		{
			foglioValue.setVisibility(View.VISIBLE);
			foglioValue.setText("" + radar.getMostCommonFoglio());
		}
		
		String comuneMax = radar.getMostCommonComune();
		if(comuneMax == null)
		{
			comuneValue.setVisibility(View.INVISIBLE);
		}
		else
		{
			comuneValue.setVisibility(View.VISIBLE);			
			comuneValue.setText(radar.getMostCommonComune());
		}
		
		radarView.setCodiceComunePrevalente(radar.getMostCommonComune());
		radarView.setFoglioPrevalente(radar.getMostCommonFoglio());
	}

	@Override
	public void onPlacesUpdated(RadarManager radar) 
	{
		updateRadar(radar);
		updateSelectedInfo(radar);

		if(radar.getLastLocation() == null)		
			gpsLayout.setVisibility(View.VISIBLE);
		
		else
			gpsLayout.setVisibility(View.GONE);
	}

	/**
	 * Triggers a repaint of the radar view and rotates the radar.
	 */
	private void updateRadar(RadarManager radarManager) {
		if (radarView != null) {
			if (radarManager.getLastLocation() == null) {
				radarView.setShowPois(false);
			}
			else {
				radarView.setShowPois(true);
			}
			radarView.setScreenDirection(radarManager.getHeading() + 90f);
			radarView.setRange(radarManager.getRadarRange());
			radarView.postInvalidate();
		}
	}

	/**
	 * Updates the information for the selected item. This is the one to move to
	 * when MENU->INFO is pressed.
	 */
	public void updateSelectedInfo(RadarManager radarManager) 
	{
		Location currentLocation = radarManager.getLastLocation();		
		CadastralLocation selectedItem = radarManager.getSelectedItem();
		
		if (selectedItem != null && currentLocation != null) 
		{
			selectedNameLabel.setVisibility(View.VISIBLE);
			selectedNameLabel.setText(selectedItem.getCanonicalName());			

			distanceLabel.setVisibility(View.VISIBLE);
			distanceValue.setVisibility(View.VISIBLE);
			
			// The distance to the selected place is rounded to whole meters.
			int rounded = Math.round(selectedItem.distanceTo(currentLocation));
			distanceValue.setText(rounded + "m");			
		}
		else
		{
			selectedNameLabel.setVisibility(View.INVISIBLE);
			distanceValue.setVisibility(View.INVISIBLE);
			distanceLabel.setVisibility(View.INVISIBLE);
		}
		
		rangeLabel.setText(Math.round(radarManager.getRadarRange()) + "m");			
	}

	@Override
	public void onUprightChanged(RadarManager radar) 
	{
		// Once the device is upright, the AR view replaces the radar. finish keeps the radar off
		// the back stack.
		if(radar.isUpright())
		{						
			// Switch to the AR view without animation.
			Intent intent = new Intent(this, ARActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
						
			// Must follow startActivity to suppress the transition animation.
			overridePendingTransition(0, 0);
			finish();
		}				
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		final STApplication application = (STApplication)getApplication();
		final boolean arDialogShown = application.isArDialogShown();
		
		AlertDialog dialog = null;
		
		// Ask the user to hold the device vertically to use AR.
		if (!arDialogShown && id == DIALOG_ORIENTATION_ID) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setMessage("Per attivare la realtà aumentata posizionare il dispositivo in senso verticale per consentire l’utilizzo della camera");
			builder.setPositiveButton("OK", new RadarDialogOkListener(this));
			dialog = builder.create();
		}
		else 
		{
			switch (id) {
				case DIALOG_GPS_DISABLED_ID: {
					AlertDialog.Builder builder = STApplication.buildGpsDisabledDialog(this);
					builder.setOnCancelListener(new RadarDialogCancelListener(this));
					dialog = builder.create();
					break;
				}
				case DIALOG_GPS_WAIT_ID: {
					dialog = STApplication.createGpsProgressDialog(this,
							new RadarDialogDismissListener(this));
					break;
				}
			}
		}

		return dialog;
	}
	
	private void updateGpsDialogs()
	{		
		// GPS is on but there is no accurate fix yet, so the progress dialog replaces the
		// GPS-disabled one, and the other way round.
		if(OrientationTracker.isGpsEnabled(getApplicationContext()))
		{
			showDialog(DIALOG_GPS_WAIT_ID);
			// dismissDialog throws IllegalArgumentException for an id that was never shown.
			// Catching it makes the dismissal unconditional.
			try { dismissDialog(DIALOG_GPS_DISABLED_ID); } catch (IllegalArgumentException e) { }
		}
		else
		{
			showDialog(DIALOG_GPS_DISABLED_ID);
			try { dismissDialog(DIALOG_GPS_WAIT_ID); } catch (IllegalArgumentException e) { }			
		}
	}
	
	private void dismissGpsDialogs()
	{
		try { dismissDialog(DIALOG_GPS_WAIT_ID); } catch (IllegalArgumentException e) { }
		try { dismissDialog(DIALOG_GPS_DISABLED_ID); } catch (IllegalArgumentException e) { }	
	}
}
