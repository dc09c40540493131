/*
 * Application subclass that keeps process-wide state for the activities: an OrientationTracker
 * created in onCreate, the selected fiducial id, an AR-mode flag, a first-launch flag and a lazily
 * cached camera view angle. Settings such as the radar range and the dialog-shown flags live in
 * the default SharedPreferences, so they outlive the process, while the fields above reset when
 * the process restarts. Navigation helpers start the next activity. Most of them also finish the
 * caller without animation, so one screen replaces another rather than stacking on it. Static
 * helpers build the buy, GPS-disabled and GPS-progress dialogs and check the free build by package
 * name.
 */
package it.lorvebex.smarttaf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import it.lorvebex.smarttaf.context.STMenu;
import it.lorvebex.smarttaf.context.ar.ARActivity;
import it.lorvebex.smarttaf.context.ar.AroundMeListActivity;
import it.lorvebex.smarttaf.context.ar.AroundMeMapActivity;
import it.lorvebex.smarttaf.context.ar.FiducialeInfoForAroundMeActivity;
import it.lorvebex.smarttaf.context.ar.RadarActivity;
import it.lorvebex.smarttaf.db.FiducialiContract;

import unnamed.OrientationTracker;

public class STApplication extends Application {

	public static final String MAIN_TAB_KEY = "main";
	
	public static final String RADAR_RANGE_KEY = "radarRange";
	/**
	 * getRadarRange returns this value whenever RADAR_RANGE_KEY has never been written.
	 */
	public static final float DEFAULT_RADAR_RANGE = 500.0f;
	
	/**
	 * These strings are the stored preference keys; renaming one makes values already saved under
	 * the old key unreachable, so the flag reads as false again.
	 */
	static final String PROVINCE_DIALOG_SHOWN_KEY = "whantprovincedialogshown";
	static final String AR_DIALOG_SHOWN_KEY = "ardialogshown";
	public static final String LAST_AR_SHOWN_KEY = "lastTimeARWasShown";
	/**
	 * Also the getLong default, so a timestamp that was never written reads as NO_TIME, which
	 * shouldShowArDialog treats as a first showing.
	 */
	public static final long NO_TIME = 0;
	
	public static String MENU_MAIN_TITLE = "Main Menu SmartTAF";
	public static String MENU_OTHER_TITLE = "Main Menu Altro";
	public static String MENU_AR_TITLE = "Menu AR";
	public static String MENU_MAP_TITLE = "Menu Mappa";
	public static String MENU_POINTS_TITLE = "Menu Elenco Punti";
	public static String MENU_ARCHIVES_TITLE = "Menu Archivi";
	public static String BUY_DIALOG_PLAY_STORE_LABEL = "Buy Dialog Play Store";
	public static String BUY_DIALOG_CANCEL_LABEL = "Buy Dialog Cancel";
	
	/**
	 * Assigned in onCreate, so getDataManager returns null if it is called before the Application
	 * has been created.
	 */
	private OrientationTracker dataManager;
	/**
	 * Starts at 0 and is only changed through setSelectedFiducialeId.
	 */
	private long selectedFiducialeId;
	/**
	 * Chooses the target of openArOrRadar: true opens ARActivity, false (the default) opens
	 * RadarActivity.
	 */
	private boolean arMode;
	
	/**
	 * Starts true for each new process and is cleared by the first consumeFirstLaunch call.
	 */
	private boolean firstLaunch = true;
	
	/**
	 * Fallback for getHorizontalViewAngle when the device reports no camera feature or reading the
	 * camera fails.
	 */
	public final float DEFAULT_VIEW_ANGLE = 50.0f;
	/**
	 * A negative value means not yet computed; getHorizontalViewAngle only treats a positive
	 * value as cached.
	 */
	float viewAngle = -1.0f;
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.dataManager = new OrientationTracker(this);
	}

	/**
	 * Returns the cached angle if it is positive. Otherwise it opens the camera once to read the
	 * horizontal view angle, falling back to DEFAULT_VIEW_ANGLE, and stores the result in
	 * viewAngle. A camera that reports 0 is stored but not treated as cached, because 0 > 0 is
	 * false, so the next call opens the camera again.
	 */
	public float getHorizontalViewAngle() {
		
		if (this.viewAngle > 0) {
			return this.viewAngle;
		}
		
		float angle = this.DEFAULT_VIEW_ANGLE;
		PackageManager packageManager = this.getPackageManager();
		
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			try {
				// Camera.open can throw when the camera is in use or unavailable; the catch below
				// then leaves angle at the default.
				Camera camera = Camera.open();
				Camera.Parameters params = camera.getParameters();
				// The camera is released right after getParameters, before the angle is read from
				// the Parameters object already obtained, so it is held only for that one call.
				camera.release();
				angle = params.getHorizontalViewAngle();
				this.viewAngle = angle;
				return this.viewAngle;
			}
			catch (Throwable t) {
				// nothing, just use default view angle
			}
		}
		
		// Reached when there is no camera or the camera read failed; caching the positive default
		// of 50 means later calls skip the camera.
		this.viewAngle = angle;
		
		return this.viewAngle;
	}
	
	public OrientationTracker getDataManager() {
		return this.dataManager;
	}

	public long getSelectedFiducialeId() {
		return selectedFiducialeId;
	}

	public void setSelectedFiducialeId(long selectedFiducialeId) {
		this.selectedFiducialeId = selectedFiducialeId;
	}

	public boolean isArMode() {
		return arMode;
	}

	public void setArMode(boolean arMode) {
		this.arMode = arMode;
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes an STMenu already in the task come to the front with the
	 * activities above it removed, instead of stacking a second menu.
	 */
	public void openMainMenu(Activity callingActivity) {
		
		Intent intent = new Intent(callingActivity, STMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		callingActivity.startActivity(intent);
	}
	
	/**
	 * With finishCurrent true, the caller is replaced by the AR or radar screen with no
	 * transition, so Back does not return to it. With false, the caller stays on the back stack
	 * under the new screen.
	 */
	public void openArOrRadar(Activity callingActivity, boolean finishCurrent) {

		Intent intent;
	
		if (this.arMode == true) {
			intent = new Intent(callingActivity, ARActivity.class);
		}
		else {
			intent = new Intent(callingActivity, RadarActivity.class);
		}
		
		if (finishCurrent) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			callingActivity.startActivity(intent);
			// overridePendingTransition(0, 0) must come right after startActivity to suppress the
			// transition; with finish() following, the swap looks instant.
			callingActivity.overridePendingTransition(0, 0);
			callingActivity.finish();
		}
		else {
			callingActivity.startActivity(intent);
		}
	}

	/**
	 * Always replaces the caller with the map screen without animation, the same sequence as
	 * openArOrRadar with finishCurrent true.
	 */
	public void openAroundMeMap(Activity callingActivity) {
		
		Intent intent = new Intent(callingActivity, AroundMeMapActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		callingActivity.startActivity(intent);
		callingActivity.overridePendingTransition(0, 0);
		callingActivity.finish();
	}


	/**
	 * Same replace-without-animation sequence as openAroundMeMap, targeting the list screen.
	 */
	public void openAroundMeList(Activity callingActivity) {

		Intent intent = new Intent(callingActivity, AroundMeListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		callingActivity.startActivity(intent);
		callingActivity.overridePendingTransition(0, 0);
		callingActivity.finish();
	}

	/**
	 * Builds an item URI by appending the id as a path segment to FiducialiContract.CONTENT_URI
	 * (id 42 gives CONTENT_URI followed by /42) and passes it as the intent data, then replaces
	 * the caller without animation.
	 */
	public void openFiducialeInfo(Activity callingActivity, final long id) {
		
		Intent intent = new Intent(callingActivity, FiducialeInfoForAroundMeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		Uri uri = FiducialiContract.CONTENT_URI;
		// id + "" renders the long in decimal, so the appended segment holds only digits and
		// possibly a leading minus sign, with nothing that needs encoding.
		uri = uri.buildUpon().appendEncodedPath(id + "").build();
		
		intent.setData(uri);
		callingActivity.startActivity(intent);
		callingActivity.overridePendingTransition(0, 0);
		callingActivity.finish();
	}


	/**
	 * Reads from the default SharedPreferences on every call; nothing is cached in a field.
	 */
	public float getRadarRange() {
		return PreferenceManager.getDefaultSharedPreferences(this).getFloat(RADAR_RANGE_KEY, DEFAULT_RADAR_RANGE);
	}
	
	public void setRadarRange(float range) {
		
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putFloat(RADAR_RANGE_KEY, range);
		// commit writes synchronously, so a getRadarRange call right afterwards sees the new
		// value.
		editor.commit();
	}
	
	public boolean isProvinceDialogShown() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				PROVINCE_DIALOG_SHOWN_KEY, false);
	}

	public void setProvinceDialogShown(boolean show) {
		
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(PROVINCE_DIALOG_SHOWN_KEY, show);
		editor.commit();
	}

	public boolean isArDialogShown() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
				AR_DIALOG_SHOWN_KEY, false);
	}

	/**
	 * Only ever stores true; this class offers no way to reset the flag.
	 */
	public void markArDialogShown() {
		
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putBoolean(AR_DIALOG_SHOWN_KEY, true);
		editor.commit();
	}

	public long getLastArShownTime() {
		return PreferenceManager.getDefaultSharedPreferences(this).getLong(
				STApplication.LAST_AR_SHOWN_KEY, NO_TIME);
	}

	public void setLastArShownTime(long time) {
		
		Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putLong(STApplication.LAST_AR_SHOWN_KEY, time);
		editor.commit();
	}
	
	/**
	 * Paid builds always get true. In the free build the stored timestamp gives a 30-second window
	 * after each reset and an hour of silence after that. Example with lastTime = T: at T + 20000
	 * ms, 20000 < 30000 gives true with no reset. At T + 1200000 neither test passes, giving
	 * false. At T + 3601000, 3601000 > 3600000 gives true and the stored time becomes now. A
	 * missing timestamp also gives true and records now.
	 */
	public boolean shouldShowArDialog() {
		
		if (isFreeBuild(this) == false) {
			return true;
		}
		
		final long now = System.currentTimeMillis();
		final long lastTime = getLastArShownTime();
		// Both limits are floats, so the long difference now - lastTime is widened to float in the
		// comparisons below.
		final float hour = 1000.0f * 3600.0f;
		final float afewSeconds = 1000.0f * 30.0f;
		boolean needReset = false;
		boolean result = false;
		
		if (lastTime == NO_TIME) {
			needReset = true;
			result = true;
		} else if ((now - lastTime) > hour) {
			needReset = true;
			result = true;
		}
		else if ((now - lastTime) < afewSeconds) {
			result = true;
		}
		
		// Only the first-time and over-an-hour branches write the timestamp, so the 30-second
		// window is measured from the last reset, not from the latest call.
		if (needReset) {
			setLastArShownTime(now);
		}
				
		return result;
	}
	 
	/**
	 * @return true if the app is the free-version
	 */
	public static boolean isFreeBuild(Context context) {
		// quite hard-coded...
		return context.getApplicationContext()
			.getPackageName().endsWith("full") ==  false;
	}
	
	
	/**
	 * @return true if this is the free version and the item is one of the map menu items
	 */
	public static boolean isMapMenuItem(Context callingContext, MenuItem menuItem) {
		
		// Only the free build can return true, and only for the satellite, street view and google
		// maps item ids; in the paid build every item gives false.
		if (STApplication.isFreeBuild(callingContext)) {
			
			if (menuItem.getItemId() == ViewIds.menuitem_satellite ||
				menuItem.getItemId() == ViewIds.street_view ||
				menuItem.getItemId() == ViewIds.google_maps) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * The message comes from String.format, with buy_app_dialog_text as the pattern and
	 * paid_app_name as its argument. The builder is returned unbuilt so the caller can create and
	 * show it. Back cancels the dialog, which goes to CancelEventListener, while the negative
	 * button goes to CancelClickListener.
	 */
	public static AlertDialog.Builder buildBuyDialog(Context callingContext) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(callingContext);
		
		builder.setCancelable(true);
		builder.setMessage(
				String.format(callingContext.getString(StringRes.buy_app_dialog_text),
						callingContext.getString(StringRes.paid_app_name)));
		
		// Both button labels are literals rather than string resources, so they do not change with
		// the device locale, unlike the message.
		String playStoreLabel = "Play Store";
		String cancelLabel =  "Ci penso";
		
		builder.setPositiveButton(playStoreLabel, new PaidAppDialogListener(callingContext));
		builder.setNegativeButton(cancelLabel, new CancelClickListener());
		builder.setOnCancelListener(new CancelEventListener());
		
		return builder;
	}
	
	
	/**
	 * Creates and returns a dialog telling the user that GPS is disabled
	 * @return gpsDisabledDialogBuilder
	 */
	   public static AlertDialog.Builder buildGpsDisabledDialog(Context callerContext) {
	        // Title, message and both button labels come from string resources. The positive
	        // button receives the caller's context through LocationSettingsListener.
	        AlertDialog.Builder gpsDisabledDialogBuilder = new AlertDialog.Builder(callerContext);
	        gpsDisabledDialogBuilder.setTitle(callerContext.getString(StringRes.aroundme_activity_gps_disabled_dialog_title));
	        gpsDisabledDialogBuilder.setMessage(callerContext.getString(StringRes.aroundme_activity_gps_disabled_dialog_message));
	        gpsDisabledDialogBuilder.setCancelable(true);
	        gpsDisabledDialogBuilder.setPositiveButton(callerContext.getString(StringRes.aroundme_activity_gps_disabled_dialog_button), new LocationSettingsListener(callerContext));
	        gpsDisabledDialogBuilder.setNegativeButton(callerContext.getString(StringRes.dialog_button_concel), new CancelButtonListener());
	        
	        return gpsDisabledDialogBuilder;
	    }
	    
	    /**
	     * Creates and returns a ProgressDialog to be shown when application is waiting for GPS signal 
	     * @return dialog
	     */
	    public static ProgressDialog createGpsProgressDialog(final Context callerContext, final DialogInterface.OnCancelListener cancelListener) {
	           // The dialog is indeterminate because no progress value exists while waiting for a
	           // fix. Cancelling by Back runs the caller's cancelListener, and the neutral button
	           // gets its own CancelDialogListener. The dialog is returned without being shown.
	           ProgressDialog dialog = new ProgressDialog(callerContext, StyleRes.ProgressDialog);
	           dialog.setTitle(callerContext.getString(StringRes.aroundme_activity_gps_dialog_title));
	           dialog.setIndeterminate(true);
	           dialog.setMessage(callerContext.getString(StringRes.aroundme_activity_gps_dialog_message));
	           dialog.setCancelable(true);
	           dialog.setOnCancelListener(cancelListener);
	           dialog.setButton(ProgressDialog.BUTTON_NEUTRAL, callerContext.getString(StringRes.dialog_button_concel), new CancelDialogListener());
	           return dialog;
	    }

	    /**
	     * Returns true on the first call after the Application is created and false on every later
	     * call; since the flag is not persisted, a new process starts at true again.
	     */
	    public boolean consumeFirstLaunch() {
	    	boolean isFirst = firstLaunch;
	    	firstLaunch = false;
	    	return isFirst;
	    }

}
