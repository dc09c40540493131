/*
 * Immutable latitude, longitude and height, with angles in radians; it serves as reference point
 * and result type for the Wgs84 conversions. plus adds all three components, and toDegrees drops
 * the height. toGeocentric projects the point onto ECEF using the WGS-84 equatorial radius and
 * squared eccentricity.
 */
package unnamed;

public class GeodeticRadians {

    public final double latitude;
    public final double longitude;
    public final double height;

    public GeodeticRadians(double latitude, double longitude, double height) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = height;
    }

    public GeodeticRadians(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = 0.0;
    }

    /**
     * Component-wise sum, which Wgs84.offsetGeodetic uses to shift a point by DATUM_OFFSET.
     */
    public GeodeticRadians plus(GeodeticRadians other) {
        return new GeodeticRadians(
                latitude + other.latitude,
                longitude + other.longitude,
                height + other.height);
    }

    @Override
    public String toString() {
        return "llhR(" + latitude + ", " + longitude + ", " + height + ')';
    }

    /**
     * The height is not passed on, so the GeodeticDegrees result always has height 0.
     */
    public GeodeticDegrees toDegrees() {
        return new GeodeticDegrees(
                Math.toDegrees(latitude),
                Math.toDegrees(longitude));
    }

    /**
     * Calculates the ECEF position from latitude, longitude and height
     * with respect to the ellipsoid center.
     */
    public GeocentricPoint toGeocentric() {
        double cos_lat = Math.cos(latitude);  // intermediate calculation
        double sin_lat = Math.sin(latitude);  // and so on...
        double cos_lon = Math.cos(longitude);
        double sin_lon = Math.sin(longitude);
        // prime vertical radius of curvature
        double rn = Wgs84.EQUATORIAL_RADIUS / Math.sqrt(1.0 - Wgs84.ECCENTRICITY_SQUARED * Math.pow(sin_lat, 2));
        // Z scales rn by (1 − e²) because the meridian section is flattened; at latitude 0, sin is
        // 0 and Z is 0 whatever the height.
        double t_const = ((rn * (1 - Wgs84.ECCENTRICITY_SQUARED)) + height) * sin_lat;
        // Example: latitude 0, longitude 0 and height 0 give rn = a, so X = 6378137 and Y = Z = 0.
        double ecefX = (height + rn) * cos_lat * cos_lon;
        double ecefY = (height + rn) * cos_lat * sin_lon;
        double ecefZ = t_const;
        return new GeocentricPoint(ecefX, ecefY, ecefZ);
    }

}
