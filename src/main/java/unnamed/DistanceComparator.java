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
		int distanceComparison = compareDistanceValues(ar1, ar2);
				
		return distanceComparison;
	}
	
	private int compareDistanceValues(CadastralLocation ar1, CadastralLocation ar2) {
		float distance1 = ar1.getDistance();
		float distance2 = ar2.getDistance();
		int retValue = Float.compare(distance2, distance1);
		return retValue;
	}
}
