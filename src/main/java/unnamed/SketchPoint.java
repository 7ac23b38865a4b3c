/*
 * An immutable value type: equal coordinates make equal points, which is how SketchPath.isPoint
 * spots a tap.
 */
package unnamed;

/**
 * One touch position of a sketch stroke, in draw area pixels.
 */
public final class SketchPoint {
    public final float x;
    public final float y;

    public SketchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SketchPoint)) {
            return false;
        }
        SketchPoint point = (SketchPoint) other;
        // Float.compare, unlike ==, counts NaN as equal to itself and 0.0f as unequal to -0.0f,
        // matching the bits hashCode uses.
        return Float.compare(x, point.x) == 0 && Float.compare(y, point.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
    }

    @Override
    public String toString() {
        return "SketchPoint(x=" + x + ", y=" + y + ")";
    }
}
