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
	 * Called when the device is raised upright or laid down.
	 */
	public void onUprightChanged(RadarManager radar);

}
