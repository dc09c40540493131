package unnamed;

/**
 * onPlacesUpdated also fires on orientation changes, through updateAll.
 */
public interface RadarListener {
	
	/**
	 * Called when the location has changed.
	 */
	public void onLocationChanged(RadarManager radar);
	
	/**
	 * Called when places update.
	 */
	public void onPlacesUpdated(RadarManager radar);
	
	/**
	 * Called when moving state changes.
	 */
	public void onMovingChanged(RadarManager radar);

}
