/*
 * Callbacks OrientationTracker sends on location, heading or upright-state changes.
 */
package unnamed;

public interface TrackerListener {

    public void onLocationUpdated(OrientationTracker ot);
    public void onOrientationChanged(OrientationTracker ot);
    public void onTiltChanged(OrientationTracker ot);

}
