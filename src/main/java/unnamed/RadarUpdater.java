package unnamed;

import android.content.SharedPreferences;

import it.lorvebex.smarttaf.STApplication;

class RadarUpdater implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		TrackerListener, Runnable {
	
    private final long intervalMs;
	
	final RadarManager radar;
		
	RadarUpdater(RadarManager radar) {
		this.radar = radar;
		this.intervalMs = 1000;
	}
	
	@Override
	public void onOrientationChanged(OrientationTracker tracker) {
		radar.heading = tracker.getHeading();
		radar.updateAll();
	}
	
	@Override
	public void onTiltChanged(OrientationTracker tracker) {
		radar.upright = tracker.isUpright();
		radar.listener.onUprightChanged(radar);
	}
	
	@Override
	public void onLocationUpdated(OrientationTracker tracker) {
		radar.refreshLocation();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
		if (key.equals(STApplication.RADAR_RANGE_KEY)) {
			// The default range is used when the stored value is missing. The loop is posted again
			// at once, so the radar refreshes right away and keeps a single loop.
			radar.radarRange = pref.getFloat(STApplication.RADAR_RANGE_KEY, STApplication.DEFAULT_RADAR_RANGE);
			radar.handler.removeCallbacks(this);
			radar.handler.post(this);
		}
	}

	@Override
	public void run() {
		radar.refreshLocation();
		radar.handler.postDelayed(this, intervalMs);
	}

	
}
