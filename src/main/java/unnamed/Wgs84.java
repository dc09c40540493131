package unnamed;

/**
 * WGS-84 ellipsoid constants, plus conversions between local east/north/up offsets and ECEF
 * offsets around a reference point.
 */
public class Wgs84 {

    /**
     * Earth equatorial radius - WGS-84 in meters
     */
    static final double EQUATORIAL_RADIUS = 6378137.0;
    /**
     * Earth flattening coefficient - WGS-84
     */
    static final double FLATTENING = 0.0033528106647474805;
    /**
     * Distance from the center to the north (or south) poles
     */
    static final double POLAR_RADIUS = EQUATORIAL_RADIUS * (1 - FLATTENING);
    /**
     * Earth eccentricity based on flattening
     */
    static final double ECCENTRICITY = Math.sqrt(EQUATORIAL_RADIUS * EQUATORIAL_RADIUS - POLAR_RADIUS * POLAR_RADIUS) / EQUATORIAL_RADIUS;
    /**
     * Equals f(2 - f). With f ≈ 0.0033528 this is about 0.0066944.
     */
    static final double ECCENTRICITY_SQUARED = ECCENTRICITY * ECCENTRICITY;
    // fixed offset in radians applied to the reference point in offsetGeodetic
    public static final GeodeticRadians DATUM_OFFSET =
            new GeodeticRadians(1.13494882747742e-05, 3.59731751383275e-06);

    /**
     * Converts an (east, north, up) offset vector to an ECEF offset vector,
     * given a specific reference point.
     *
     * @param point the reference point
     * @param offset the offset in (east, north, up)
     * @return      an EcefOffset corresponding to the specified local offset
     */
    public static EcefOffset enzToEcefOffset(GeodeticRadians point, EnzVector offset) {
        // Uses only two rotations, so the vector's length is preserved. At latitude 0 and
        // longitude 0, east 1, north 2, up 3 maps to x 3, y 1, z 2.
        double lon0 = point.longitude;
        double lat0 = point.latitude;
        double de = offset.east;
        double dn = offset.north;
        double du = offset.up;
        // rotate around the east axis by the latitude
        double q = lat0 - (Math.PI / 2);
        double xd = -Math.cos(q) * dn - du * Math.sin(q);
        double zd = Math.cos(q) * du - Math.sin(q) * dn;
        double yd = de;
        // and then rotate around the Z axis by the longitude
        double xrd = Math.cos(-lon0) * xd + Math.sin(-lon0) * yd;
        double yrd = Math.cos(-lon0) * yd - Math.sin(-lon0) * xd;
        double zrd = zd; // unchanged
        return new EcefOffset(xrd, yrd, zrd);
    }

    /**
     * Converts an ECEF offset vector to an (east, north, up) offset vector,
     * given a specific reference point.
     *
     * @param point the reference point
     * @param offset the offset in ECEF x, y, z
     * @return an EnzVector in (east, north, up)
     */
    public static EnzVector ecefOffsetToEnz(GeodeticRadians point, EcefOffset offset) {
        // Uses only rotations, so the length of the offset is preserved.
        double lon = point.longitude;
        double lat = point.latitude;
        double x = offset.x;
        double y = offset.y;
        double z = offset.z;
        // STEP 1: rotate around the original z-axis by the longitude
        double xr = Math.cos(lon) * x + Math.sin(lon) * y;
        double yr = Math.cos(lon) * y - Math.sin(lon) * x;
        double zr = z; // unchanged
        // STEP 2: rotate around the new axis by the colatitude
        double east = -(Math.cos((Math.PI / 2) - lat) * xr - Math.sin((Math.PI / 2) - lat) * zr);
        double up = Math.cos((Math.PI / 2) - lat) * zr + Math.sin((Math.PI / 2) - lat) * xr;
        double north = yr; // unchanged
        return new EnzVector(east, north, up);
    }

    /**
     * Calculates a GeodeticRadians offset from 'here' by the offset
     * which is the difference between initialVector and finalVector.
     *
     * @param here geodetic reference coordinates
     * @param initialVector a vector from here to some other point
     * @param finalVector another vector from here to some other point
     * @return the offset position
     */
    public static GeodeticRadians offsetGeodetic(
            GeodeticRadians here, EnzVector initialVector, EnzVector finalVector) {
        // find offset vector as the difference
        EnzVector offset = finalVector.minus(initialVector);
        // make local adjustment to here coords
        GeodeticRadians past = here.plus(Wgs84.DATUM_OFFSET);
        // When finalVector.east is above 1,000,000 the rotation uses here itself; otherwise it
        // uses here shifted by DATUM_OFFSET. Translation always starts from the unshifted here.
        EcefOffset ecefOffset = (finalVector.east > 1000000)
                ? Wgs84.enzToEcefOffset(here, offset)
                : Wgs84.enzToEcefOffset(past, offset);
        GeocentricPoint ecefPoint = here.toGeocentric();
        ecefPoint = ecefPoint.translate(ecefOffset);
        // The result includes a height, taken from toGeodeticApprox.
        return ecefPoint.toGeodeticApprox();
    }

    /**
     * Maps the fix point from the frame of beta1/beta2 onto the local frame
     * of here1/here2 (centered on their midpoint) and returns its position.
     *
     * @param here1 first reference point
     * @param beta1 first reference point in the fix point's frame
     * @param here2 second reference point
     * @param beta2 second reference point in the fix point's frame
     * @param ifixpoint the point to locate, in the frame of beta1/beta2
     * @return the position of the fix point
     */
    public static GeodeticRadians triangulate(
            GeodeticRadians here1, EnzVector beta1, GeodeticRadians here2, EnzVector beta2,
            EnzVector ifixpoint) {
        // compute midpoint
        GeodeticRadians midpoint = new GeodeticRadians((here1.latitude + here2.latitude) / 2.0,
                (here1.longitude + here2.longitude) / 2.0);
        // The midpoint is the plain average of latitudes and longitudes, and its height is 0.
        GeocentricPoint midpointECEFPoint = midpoint.toGeocentric();
        GeocentricPoint p1ECEFPoint = here1.toGeocentric();
        GeocentricPoint p2ECEFPoint = here2.toGeocentric();
        double xm = midpointECEFPoint.ecefX,
                ym = midpointECEFPoint.ecefY,
                zm = midpointECEFPoint.ecefZ;
        double x1 = p1ECEFPoint.ecefX,
                y1 = p1ECEFPoint.ecefY,
                z1 = p1ECEFPoint.ecefZ;
        double x2 = p2ECEFPoint.ecefX,
                y2 = p2ECEFPoint.ecefY,
                z2 = p2ECEFPoint.ecefZ;
        // Offsets relative to the midpoint, so both reference points are expressed in a local
        // frame centered there.
        EcefOffset p1Offsets = new EcefOffset(x1 - xm, y1 - ym, z1 - zm);
        EcefOffset p2Offsets = new EcefOffset(x2 - xm, y2 - ym, z2 - zm);
        EnzVector p1enz = ecefOffsetToEnz(midpoint, p1Offsets);
        EnzVector p2enz = ecefOffsetToEnz(midpoint, p2Offsets);
        double n1 = p1enz.north,
                e1 = p1enz.east,
                n2 = p2enz.north,
                e2 = p2enz.east;
        double be1 = beta1.east,
                bn1 = beta1.north,
                be2 = beta2.east,
                bn2 = beta2.north;
        // coefficients of the similarity transform between the two frames
        double k = ((e2 - e1) * (be2 - be1) - (n2 - n1) * (bn2 - bn1))
                / ((bn2 - bn1) * (bn2 - bn1) + (be2 - be1) * (be2 - be1));
        // Divides by be2 - be1, so beta1 and beta2 must differ in east, or the result is infinite
        // or NaN.
        double m = (n2 - n1 + (bn2 - bn1) * k) / (be2 - be1);
        double fixNorth = ifixpoint.north,
                fixEast = ifixpoint.east;
        // The up component is forced to 0, so the offset lies in the midpoint's tangent plane. The
        // final height comes from toGeodeticApprox.
        EcefOffset finalOffsetECEF = enzToEcefOffset(midpoint, new EnzVector(
                m * fixEast - k * fixNorth + (n1 - m * be1 + k * bn1),
                e1 - m * bn1 - k * be1 + (m * fixNorth + k * fixEast),
                0.0));
        // add result to original midpoint (as vector)
        xm += finalOffsetECEF.x;
        ym += finalOffsetECEF.y;
        zm += finalOffsetECEF.z;
        // finally end up back to lat-lon representation
        GeocentricPoint geocentricFinalPoint = new GeocentricPoint(xm, ym, zm);
        return geocentricFinalPoint.toGeodeticApprox();
    }

}
