package unnamed;

/**
 * Immutable offset between two Earth-centered, Earth-fixed points, in the units of
 * GeocentricPoint.
 */
public class EcefOffset {

    public final double x;
    public final double y;
    public final double z;

    public EcefOffset(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
