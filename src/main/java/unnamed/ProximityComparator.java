/*
 * A Comparator that orders Location objects by their distance from a fixed origin, nearest first.
 * The origin is set once, from coordinates or from a Location.
 */
package unnamed;

import android.location.Location;

import java.util.Comparator;

public class ProximityComparator implements Comparator {

	double latitude;	
	double longitude;

	public ProximityComparator(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public ProximityComparator(Location l) {
		this.latitude = l.getLatitude();
		this.longitude = l.getLongitude();
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareDistanceFromOrigin((Location) o1, (Location) o2);
	}
	
	public int compareDistanceFromOrigin(Location l1, Location l2) {
		float res1[] = new float[1];
		float res2[] = new float[1];
		
		// distanceBetween writes the distance in meters into element 0 of the given array.
		Location.distanceBetween(latitude, longitude, l1.getLatitude(), l1.getLongitude(), res1);
		Location.distanceBetween(latitude, longitude, l2.getLatitude(), l2.getLongitude(), res2);
		
		// Gives -1, 0 or 1 for ordinary distances. For example, points 120 m and 300 m from the
		// origin compare as -1.
		return res1[0] < res2[0] ? -1 : (res1[0] == res2[0] ? 0 : (res1[0] > res2[0] ? 1 : -999));
	}
}
