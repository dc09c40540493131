/*
 * A Comparator that sorts CadastralLocation objects by their cached distance, farthest first.
 * Elements of any other type cause a ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders by descending distance.
 */
public class DistanceComparator implements Comparator {
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByDistance((CadastralLocation) o1, (CadastralLocation) o2);
	}
	
	public int compareByDistance(CadastralLocation ar1, CadastralLocation ar2) {
		return compareDistanceValues(ar1, ar2);
	}
	
	private int compareDistanceValues(CadastralLocation ar1, CadastralLocation ar2) {
		float distance1 = ar1.getDistance();
		float distance2 = ar2.getDistance();
		// The arguments are swapped to reverse the order: distances 10 and 50 give a positive
		// result, so 50 sorts first.
		return Float.compare(distance2, distance1);
	}
}
