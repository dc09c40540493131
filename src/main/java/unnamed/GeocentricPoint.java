/*
 * Immutable Earth-centred, Earth-fixed position in metres that can be shifted by an EcefOffset and
 * converted back to latitude and longitude in radians. toGeodetic uses a closed-form latitude
 * approximation from the Wgs84 constants and returns height 0. toGeodeticApprox uses a similar
 * one-step formula with its own eccentricity literal and also derives the height, and it is the
 * one Wgs84 uses for its results.
 */
package unnamed;

public class GeocentricPoint {

    public final double ecefX;
    public final double ecefY;
    public final double ecefZ;

    public GeocentricPoint(double ecefX, double ecefY, double ecefZ) {
        this.ecefX = ecefX;
        this.ecefY = ecefY;
        this.ecefZ = ecefZ;
    }

    public GeocentricPoint translate(EcefOffset offset) {
        return new GeocentricPoint(ecefX + offset.x, ecefY + offset.y, ecefZ + offset.z);
    }

    @Override
    public String toString() {
        return "geoc(" + ecefX + ", " + ecefY + ", " + ecefZ + ')';
    }

    public GeodeticRadians toGeodetic() {
        double p = Math.sqrt(ecefX * ecefX + ecefY * ecefY); // distance from minor axis
        double r = Math.sqrt(p * p + ecefZ * ecefZ); // r is the distance from the origin (0,0,0)
        // Tangent of the initial parametric latitude, scaled by (1 − f) plus e²·a/r; on the Z axis
        // p is 0 and the division no longer gives a finite value.
        double s_tan = (ecefZ / p) *
                (1.0D - Wgs84.FLATTENING + (Wgs84.ECCENTRICITY_SQUARED * Wgs84.EQUATORIAL_RADIUS / r));
        double s3 = Math.pow(Math.cos(Math.atan(s_tan)), 3);
        double sigma = Math.atan(s_tan);
        double phi = Math.atan2(ecefZ * (1 - Wgs84.FLATTENING) +
                (Wgs84.ECCENTRICITY_SQUARED * Wgs84.EQUATORIAL_RADIUS * Math.pow(Math.sin(sigma), 3)),
                (p - (Wgs84.ECCENTRICITY_SQUARED * Wgs84.EQUATORIAL_RADIUS * s3)) * (1 - Wgs84.FLATTENING)
        );
        // atan2 keeps the longitude in the range −π to π across all four quadrants, which a plain
        // atan(Y/X) would not.
        double lambda = Math.atan2(ecefY, ecefX);
        // Height is not computed on this path and is always reported as 0.
        return new GeodeticRadians(phi, lambda, 0.0D);
    }

    /**
     * Converts to geodetic coordinates, including the height.
     * @return a GeodeticRadians object
     */
    public GeodeticRadians toGeodeticApprox() {
        // first eccentricity
        double ecc = 0.081819190842622;
        // polar radius derived from the eccentricity
        double polarRadius = Math.sqrt(Wgs84.EQUATORIAL_RADIUS * Wgs84.EQUATORIAL_RADIUS * (1.0 - ecc * ecc));
        // second eccentricity
        double ep = Math.sqrt((Wgs84.EQUATORIAL_RADIUS * Wgs84.EQUATORIAL_RADIUS - polarRadius * polarRadius)
                / (polarRadius * polarRadius));
        // distance from Z axis
        double w = Math.sqrt(ecefX * ecefX + ecefY * ecefY);
        double t0 = ecefZ * Wgs84.EQUATORIAL_RADIUS;
        double t1 = polarRadius * w;
        // t2 is the parametric latitude estimate, atan(Z·a / (b·w)), which feeds the sin³ and cos³
        // corrections below.
        double t2 = Math.atan2(t0, t1);
        // calculate longitude
        double lon = Math.atan2(ecefY, ecefX);
        // calculate latitude
        double t7 = polarRadius * (ep * ep) * Math.sin(t2) * Math.sin(t2) * Math.sin(t2) + ecefZ;
        double t8 = w - ecc * ecc * Wgs84.EQUATORIAL_RADIUS * Math.cos(t2)
                * Math.cos(t2) * Math.cos(t2);
        double lat = Math.atan2(t7, t8);
        // calculate altitude
        double u = Wgs84.EQUATORIAL_RADIUS / Math.sqrt(1.0 - ecc * ecc * Math.sin(lat)
                * Math.sin(lat));
        // Height is w / cos(lat) minus the prime vertical radius u; at latitude 0, u equals a, so
        // the height reduces to w − 6378137.
        double alt = w / Math.cos(lat) - u;
        return new GeodeticRadians(lat, lon, alt);
    }

}
