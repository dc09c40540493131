/*
 * Immutable latitude and longitude in degrees with height fixed at 0; toRadians converts both
 * angles and returns a GeodeticRadians whose height is also 0.
 */
package unnamed;

public class GeodeticDegrees {

    public final double latitude;
    public final double longitude;
    public final double height;

    public GeodeticDegrees(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = 0.0;
    }

    @Override
    public String toString() {
        return "llhD(" + latitude + ", " + longitude + ", " + height + ')';
    }

    public GeodeticRadians toRadians() {
        return new GeodeticRadians(
                Math.toRadians(latitude),
                Math.toRadians(longitude)
        );
    }

}
