package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import it.lorvebex.smarttaf.STApplication;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tracks heading, tilt and GPS location for TrackerListener objects. Sensors and GPS are
 * registered only while at least one listener is present.
 */
public class OrientationTracker implements SensorEventListener, LocationListener {
    // location handling
    /**
     * 10 minutes, older cached locations are ignored
     */
    static long maxLocationAge = 10 * 60 * 1000;
    /**
     * listeners for the tracked objects
     */
    private ArrayList listeners;
    /**
     * the object context, required to get system services
     */
    Context context;
    /**
     * last valid location
     */
    private Location lastLocation;
    // field variables saving most recent sensor readings
    private float smoothAzimuth;
    /**
     * Smoothed azimuth on the shifted range built below, so readings either side of north average
     * without crossing 0/360.
     */
    private float smoothAzimuthUnwrapped;
    private float heading;
    private float tilt; // in deg
    private boolean firstSensorReading = true;
    // tilt filtering
    private float filteredX;
    private float filteredZ;
    private boolean isUpright = true;
    private long lastUpdateTime;
    private final long minUpdateInterval = 250L;
    private Handler handler;
    private Runnable pendingRunnable;

    /**
     * Nothing is registered here; sensors and GPS start when the first listener is added.
     */
    public OrientationTracker(Context context) {
        listeners = new ArrayList();
        this.context = context;
    }

    private void startListening() {
        // SENSORS
        // RegisterOrientation and listen for it
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sm.registerListener(this,
                sm.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
        // also use accelerometer
        sm.registerListener(this,
                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        // GPS LOCATION
        LocationManager locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        // Asks for GPS fixes at most every 1000 ms, with no minimum distance.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                1 * 1000, 0, this);
        // gives an immediate location (if a previous fix exists)
        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Log.d("ARSensorManager", "startListening: getLastKnownLocation: " + lastLocation);
        // check cached location time
        if (lastLocation != null
                && (System.currentTimeMillis() - lastLocation.getTime() > maxLocationAge)) {
            // A cached fix older than maxLocationAge is dropped, so getLocation() returns null
            // until a fresh fix arrives.
            lastLocation = null;
        }
        // Listeners are notified even when lastLocation is null, so they must handle getLocation()
        // returning null.
        notifyLocationUpdated();
    }

    private void stopListening() {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sm.unregisterListener(this);
        LocationManager locationManager = (LocationManager) context.getSystemService(
                Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
        if (handler != null)
            handler.removeCallbacks(this.pendingRunnable);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // process and notify... listeners
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float rawAzimuth = event.values[0];
            // the unwrapped azimuth avoids the jump at the 0/360 boundary while smoothing
            float unwrappedAzimuth = (rawAzimuth > 180) ? rawAzimuth : 360 + rawAzimuth;
            // The first reading seeds both filters, so they do not start from 0 and creep toward
            // the real value over many events.
            if (firstSensorReading) {
                smoothAzimuth = rawAzimuth;
                smoothAzimuthUnwrapped = unwrappedAzimuth;
                firstSensorReading = false;
            } else {
                // low-pass filter
                smoothAzimuth = 0.08f * rawAzimuth + smoothAzimuth * 0.92f;
                // Each event moves the filter 8% toward the new reading. For example, smoothed 100
                // and raw 110 give 100.8.
                smoothAzimuthUnwrapped = unwrappedAzimuth * 0.08f + smoothAzimuthUnwrapped * 0.92f;
            }
            // adjust range
            if (rawAzimuth < 90) {
                // For a raw value below 90 the unwrapped average is near 360..450, so subtracting
                // 360 gives a heading just around 0. It can be slightly negative, for example
                // unwrapped 358 gives -2, so heading is not confined to 0..360.
                heading = smoothAzimuthUnwrapped - 360.0f;
            } else if (rawAzimuth > 270) {
                // use the unwrapped value
                heading = smoothAzimuthUnwrapped;
            } else {
                // Between 90 and 270 the plain average never straddles the 0/360 boundary.
                heading = smoothAzimuth;
            }
            notifyOrientationChanged();
        } else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // tilt
            // low-pass filter to reduce noise
            final float beta = 0.045f;
            final double alpha = 1.0 - beta;
            // handle vertical filter
            float x = values[0];
            float z = values[2];
            filteredX = (float)(filteredX * alpha + x * beta);
            filteredZ = (float)(filteredZ * alpha + z * beta);
            // raw values
            filteredX = x;
            filteredZ = z;
            // calculate arctan with checks for zero values
            if(filteredZ != 0D)
                tilt = (float)Math.atan(filteredX / filteredZ);
            else {
                // A Z of exactly zero is handled on its own, so the quotient above is never taken
                // with a zero divisor.
                if(filteredX < 0) tilt = (float)Math.PI / 2;
                else if(filteredX >= 0) tilt = (float)(-Math.PI / 2);
            }
            // convert to degrees
            tilt = (float)(tilt * (180.0 / Math.PI));
            // atan yields -90..90 degrees, and this moves the value 90 toward zero. For example,
            // 30 becomes -60, -30 becomes 60 and 0 becomes -90.
            if(tilt < 0)
                tilt += 90;
            else
                tilt -= 90;
            // Magnitude of the Z acceleration, compared against the lying and upright thresholds
            // below.
            float val = Math.abs(filteredZ);
            /**
             * check tilt value filter every 250 ms
             * - if the value goes beyond 8, set to not upright
             * - if the value goes below 3, set to upright
             */
            long currentTime = System.currentTimeMillis();
            // The check runs at most once every 250 ms, and readings in between never change
            // isUpright. lastUpdateTime starts at 0, so the first reading always passes.
            if((currentTime - this.lastUpdateTime) > this.minUpdateInterval){
                if(isUpright){
                    if(val > 8){
                        isUpright = false;
                        notifyTiltChanged();
                    }
                }else{
                    if(val < 3){
                        isUpright = true;
                        notifyTiltChanged();
                    }
                }
                lastUpdateTime = currentTime;
            }
            // store the arMode in the application context
            STApplication app = (STApplication)context.getApplicationContext();
            // Written on every accelerometer event, not only on a change. The application context
            // must be an STApplication, or the cast throws.
            app.setArMode(isUpright);
        }
    }

    /**
     * called when a GPS location update arrives
     * (requested in startListening)
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            if (lastLocation == null) {
                // any reading better than nothing
                lastLocation = location;
                notifyLocationUpdated();
            } else if (location.getAccuracy() < lastLocation.getAccuracy()) {
                // trust more accurate position
                lastLocation = location;
                notifyLocationUpdated();
            } else {
                // take a less accurate position only if it is farther than both accuracies
                if (location.distanceTo(lastLocation) > location.getAccuracy() + lastLocation.getAccuracy()) {
                    lastLocation = location;
                }
                // Listeners are notified even when the new fix is discarded and lastLocation is
                // unchanged.
                notifyLocationUpdated();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("ARSensorManager", "onProviderDisabled");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("ARSensorManager", "onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d("ARSensorManager", "onStatusChanged status: " + status);
        Log.d("ARSensorManager", "onStatusChanged satellites: " + extras.getInt("satellites"));
    }

    /**
     * Starts listening when the first listener is added.
     */
    public void addListener(TrackerListener listener) {
        listeners.add(listener);
        // A size of exactly 1 means the list just went from empty to one entry. Adding the same
        // listener twice stores it twice, so it must be removed twice before tracking stops.
        if (listeners.size() == 1)
            startListening();
    }

    /**
     * Stops listening when the last listener is removed.
     */
    public void removeListener(TrackerListener listener) {
        listeners.remove(listener);
        // Stops tracking whenever the list ends up empty, even if the listener was not in it.
        if (listeners.size() < 1)
            stopListening();
    }

    /**
     * Runs on the caller's thread. A listener that adds or removes listeners during the callback
     * makes the iterator throw ConcurrentModificationException.
     */
    private void notifyLocationUpdated() {
        if (listeners == null)
            return;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            TrackerListener listener = (TrackerListener) iter.next();
            listener.onLocationUpdated(this);
        }
    }

    private void notifyOrientationChanged() {
        if (listeners == null)
            return;
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            TrackerListener listener = (TrackerListener) iter.next();
            listener.onOrientationChanged(this);
        }
    }

    private void notifyTiltChanged(){
        if(listeners == null)
            return;
        Iterator iter = listeners.iterator();
        while(iter.hasNext()){
            TrackerListener listener = (TrackerListener)iter.next();
            listener.onTiltChanged(this);
        }
    }

    public Location getLocation() {
        return this.lastLocation;
    }

    public float getHeading() {
        return this.heading;
    }

    /**
     * For example, heading 0 gives 90 and heading 300 gives 390, with no wrapping.
     */
    public float getAdjustedHeading() {
        // heading shifted by 90 degrees
        return this.heading + 90;
    }

    public boolean isUpright() {
        return this.isUpright;
    }

    /**
     * Static, so it can be checked without creating a tracker or registering listeners.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return service.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
