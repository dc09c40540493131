/*
 * Keeps the list of fiducial points near the device and feeds it to a RadarListener. start
 * registers a RadarUpdater with the orientation tracker and the preferences and posts its
 * repeating loop on the Handler. Each tick calls refreshLocation, which reloads places from the
 * provider when time and movement thresholds allow, re-sorts them by distance and notifies the
 * listener. The updater writes the heading, the upright flag and the radar range straight into the
 * package fields. The selected point lives in the application object as a row id, with NO_ID
 * meaning none, and stop undoes the registrations made by start.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import it.lorvebex.smarttaf.STApplication;
import it.lorvebex.smarttaf.db.FiducialiContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RadarManager implements MapItemSelector {

	/**
	 * Sentinel stored in the application object when no point is selected; it matches no row id
	 * returned by the provider.
	 */
	public static final long NO_ID = -1;
	
	Context context;
	
	Handler handler;
	
	private RadarUpdater updater;
	
	private Location lastLocation;	
	
	// meters
	private float searchRadius = 800f;
	
	private float minDistance = 30f;
	
	/**
	 * Time of the last provider reload, compared with placesRefreshInterval to throttle queries.
	 */
	long lastPlaceUpdate;
	
	/** 
	 * Minimum time interval between two full refresh, in milliseconds. 
	 */
	long placesRefreshInterval = 4000;
	
	/**
	 * A reload also needs the device to have moved at least this many meters since
	 * lastPlacesLocation.
	 */
	long minMoveMeters = 4;
	
	/**
	 * Last location where a full refresh was done.
	 */
	Location lastPlacesLocation;
		
	long lastRefreshTime;

	/**
	 * With this at 0, updateAll skips a refresh only when the clock reads earlier than the last
	 * refresh time.
	 */
	long minRefreshInterval = 0;
	
	float radarRange;
	
	/*
	 * List of nearby locations
	 */
	ArrayList<CadastralLocation> places = new ArrayList<CadastralLocation>();
	
	/*
	 * The most common foglio part among the nearby locations
	 */
	private String mostCommonFoglio;
	
	/*
	 * The most common comune among the nearby locations
	 */
	private String mostCommonComune;
		
	float heading;
	
	boolean upright;
	
	/**
	 * Location data provider
	 */
	OrientationTracker locationSource;
	
	RadarListener listener;
	
	private boolean started;
	
    CadastralLocation nearest;
    
	public RadarManager(OrientationTracker ot, Context context, RadarListener listener) {
		this.locationSource = ot;
		this.context = context;
		// The Handler binds to the constructing thread's looper, so the updater loop and its
		// callbacks run on that thread.
		this.handler = new Handler();
		this.updater = new RadarUpdater(this);
		this.listener = listener;
		this.started = false;
	}
	
	public void start() {
		// The radar range is read from the application at start; afterwards the preference
		// listener in RadarUpdater keeps it current.
		STApplication app = (STApplication) context.getApplicationContext();
		radarRange = app.getRadarRange();
		
		locationSource.addListener(updater);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.registerOnSharedPreferenceChangeListener(updater);
		// Posting the updater starts a loop that calls refreshLocation right away and then reposts
		// itself.
		handler.post(updater);
		updateAll();
		
		started = true;
	}
	
	public void stop() {
		// Removing the pending callback stops the loop; without it, the updater would keep
		// rescheduling itself after stop.
		handler.removeCallbacks(updater);
		PreferenceManager.getDefaultSharedPreferences(context).
			unregisterOnSharedPreferenceChangeListener(updater);
		locationSource.removeListener(updater);
		
		started = false;
	}
	
	final void refreshLocation() {
		// Falls back to the last known GPS fix when the tracker has no location yet. The listener
		// is notified even if both are null.
		lastLocation = locationSource.getLocation();
		if (lastLocation == null) {
			LocationManager lman = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
			lastLocation = lman
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (lastLocation != null) {
			// The order matters: a possible reload replaces places first, then distances are
			// recomputed and the list re-sorted for the current position.
			maybeRefreshPlaces();
			updateDistances(lastLocation);
		}
		listener.onLocationChanged(this);
		updateAll();	
	}
	
	/**
	 * Counts places per comune code and per foglio part, then keeps the key with the highest
	 * count. Codes A, A and B give A. On a tie, the last tied key in HashMap iteration order wins,
	 * and that order is unspecified. Both results start as null and stay null when places is
	 * empty.
	 */
	private void computeMostCommon() {
		//locations per comune
		HashMap<String, Integer> comuni = new HashMap<String, Integer>();
		
		//locations per foglio
		HashMap<String, Integer> fogli = new HashMap<String, Integer>();
		
		for (CadastralLocation place : places) {
			String comune = place.getCodiceComune();
			String foglio = place.getFoglioPart();
			
			if (comuni.containsKey(comune)) {
				comuni.put(comune, comuni.get(comune) + 1);
			}
			else {
				comuni.put(comune, 1);
			}
			
			if (fogli.containsKey(foglio)) {
				fogli.put(foglio, fogli.get(foglio) + 1);
			}
			else {
				fogli.put(foglio, 1);
			}
		}
		
		mostCommonComune = null;
		mostCommonFoglio = null;
		
		if (comuni.values() != null && comuni.values().size() > 0) {
			//populate the most common comune
			int maxNumberComuni = Collections.max(comuni.values());
			
			for (String comune : comuni.keySet()) { 
				// The counts unbox to int here, so the comparison is by value, not by Integer
				// identity.
				if (comuni.get(comune) == maxNumberComuni) {
					mostCommonComune = comune; 
				}
			}
		}
		
		// With no places, the comune and the foglio are both null.
		if (fogli.values() != null && fogli.values().size() > 0) {
			//populate the most common foglio
			int maxNumberFogli = Collections.max(fogli.values());
			
			for (String key : fogli.keySet()) { 
				if (fogli.get(key) == maxNumberFogli) {
					mostCommonFoglio = key; 
				}
			}
		}
	}
	
	final void updateAll() {
		long time = System.currentTimeMillis();
		// Throttles listener notifications; each one that passes records its time.
		if (time - lastRefreshTime < minRefreshInterval) {
			DebugUtils.logInfo("Too soon, skip updateAll: " + (time - lastRefreshTime));
			return;
		}
		lastRefreshTime = time;
		listener.onPlacesUpdated(this);
	}
	
	/**
	 * Reloads from the provider only when a location exists, at least 4000 ms have passed since
	 * the last reload, and the device has moved at least 4 m since then. For example, a fix 3 s
	 * after the last reload returns early. The time and place are recorded only after a reload.
	 */
	private void maybeRefreshPlaces() {
		if (lastLocation == null) {
			return;
		}
		long curTime = System.currentTimeMillis();
		if (curTime - lastPlaceUpdate < placesRefreshInterval) {
			return;
		}
		if (lastPlacesLocation != null
				&& lastPlacesLocation.distanceTo(lastLocation) < minMoveMeters) {
			return;
		}
		loadPlaces(context, lastLocation);
		computeMostCommon();
		lastPlaceUpdate = System.currentTimeMillis();
		lastPlacesLocation = lastLocation;
	}
	
	private void updateDistances(Location from) {
		// Every place gets its bearing and distance from the same observer before sorting, so the
		// comparator sees consistent values.
		for (CadastralLocation place : places) {
			place.updateBearingAndDistance(from);
		}
		
		//no location, skip the ordering
		if (from != null) {
			//order by descending distance
			DistanceComparator cmp = new DistanceComparator();
			// Sorts farthest first, because DistanceComparator reverses the distance order.
			Collections.sort(places, cmp);	
		}
	}
	
	/**
	 * Clears the list before reading, so an empty result leaves no places. Columns are read by
	 * position 0 to 5, which must match the projection order in queryPlacesCursor.
	 */
	private synchronized void loadPlaces(Context context,
			Location lastLocation) {	        
        Cursor cur = queryPlacesCursor(context, lastLocation, searchRadius);
        this.places.clear();
		if (cur.moveToFirst()) {
			do {
			    long rowId = cur.getLong(0);
			    double latitude = cur.getDouble(1);
			    double longitude = cur.getDouble(2);
			    String canonicalName = cur.getString(3);	
			    int foglio = cur.getInt(4);
			    String comune = cur.getString(5);
			    		    
			    //create CadastralLocation
			    CadastralLocation place = 
			    	new CadastralLocation(rowId, canonicalName, latitude, longitude, foglio, comune);			
													
				//verify if inside the search radius
				if (place.distanceTo(lastLocation) < searchRadius) {
					places.add(place);
				}
			} 
			while (cur.moveToNext());
			
			this.updateDistances(lastLocation);
		}
		cur.close();
	}
    
    private static Cursor queryPlacesCursor(Context context, 
    	Location lastLocation, double searchRadius) {
        ContentResolver cr = context.getContentResolver();
                
        // Builds a latitude and longitude bounding box around the device. The longitude span uses
        // the device latitude, because a degree of longitude covers fewer meters away from the
        // equator.
        double radiusLatitude = DebugUtils.metersToLatDegrees(searchRadius);
        double radiusLongitude = DebugUtils.metersToLonDegrees(lastLocation.getLatitude(), searchRadius);
        
        double latMin = lastLocation.getLatitude() - radiusLatitude;
        double latMax = lastLocation.getLatitude() + radiusLatitude;
        
        double lonMin = lastLocation.getLongitude() - radiusLongitude;
        double lonMax = lastLocation.getLongitude() + radiusLongitude;
        
        String projection[] = {
        		"_id",
        		"LATITIDINE",
        		"LONGITUDINE",
        		"NOME_CANONICO",
        		"FOGLIO",
        		"CODICE_COMUNE"
        };
             
       	// The bounds are concatenated into the selection as decimal text rather than passed as
       	// selection arguments.
       	String whereClause = "LATITIDINE" + " between " + latMin + 
       		" and " + latMax + " and " + "LONGITUDINE" + 
       		" between " + lonMin + " and " + lonMax;
       	
        Cursor cur = cr.query(FiducialiContract.CONTENT_URI, projection, 
        	whereClause, null, null);
        
        DebugUtils.logInfo("Update of " + cur.getCount() + " locations");
        return cur;
    }

	public Location getLastLocation() {
		return lastLocation;
	}

	public float getHeading() {
		return heading;
	}

	public boolean isUpright() {
		return upright;
	}
	
	public float getRadarRange() {
		return radarRange;
	}
	
	@Override
	protected void finalize() throws Throwable {
		DebugUtils.logInfo("*********************************");
		super.finalize();
	}
	
	@Override
	public void setSelected(CadastralLocation location, boolean selected) {
		if (selected) {
			((STApplication)context.getApplicationContext()).setSelectedFiducialeId(location.getRowId());
		}
		else {
			((STApplication)context.getApplicationContext()).setSelectedFiducialeId(NO_ID);
		}
	}
	
	@Override
	public boolean isSelected(CadastralLocation location) {
		// A place counts as selected when its row id equals the id stored in the application, so
		// selection survives reloads that replace the CadastralLocation objects.
		return ((STApplication)context.getApplicationContext()).getSelectedFiducialeId() == location.getRowId();
	}
		
	public long getSelectedId() {
		return ((STApplication)context.getApplicationContext()).getSelectedFiducialeId();
	}
	
	@Override
	public CadastralLocation getSelectedItem() {
		// Only the current places are searched, so a selected point that has left the search
		// radius yields null.
		long id = ((STApplication)context.getApplicationContext()).getSelectedFiducialeId(); 
		if (id != NO_ID) {
			for (CadastralLocation place : places) {
				if (place.getRowId() == id) {
					return place;
				}
			}
		}
		return null;
	}

	public ArrayList<CadastralLocation> getPlaces() {
		// Returns a copy, so callers cannot change the internal list, which loadPlaces clears and
		// refills.
		return new ArrayList<CadastralLocation>(places);
	}
	
	public String getMostCommonFoglio() {
		return mostCommonFoglio;	
    }
	
	public String getMostCommonComune() {
		return mostCommonComune;
	}
	
	public boolean isStarted() {
		return started;
	}
	
	public float getSearchRadius() {
		return searchRadius;
	}
	
	public float getMinDistance() {
		return minDistance;
	}
	
}
