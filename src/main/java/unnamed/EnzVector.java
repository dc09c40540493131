/*
 * Immutable local offset in east, north and up metres; minus subtracts component by component, so
 * a.minus(b) is the vector from b to a.
 */
package unnamed;

public class EnzVector {

    public final double east;

    public final double north;

    public final double up;

    public EnzVector(double east, double north, double up) {
        this.east = east;
        this.north = north;
        this.up = up;
    }

    public EnzVector minus(EnzVector other) {
        return new EnzVector(east - other.east, north - other.north, up - other.up);
    }

    @Override
    public String toString() {
        return "enz" +
                "(" + east + ", " + north + ", " + up + ')';
    }

}
