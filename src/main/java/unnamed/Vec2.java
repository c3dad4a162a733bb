/*
 * A 2D vector with 12-bit fixed-point components, scaled, measured and normalized through
 * FixedMath.
 */
package unnamed;

public final class Vec2 {
    public int x;
    public int y;

    public Vec2() {
        x = 0;
        y = 0;
    }

    public final void copyFrom(Vec2 other) {
        x = other.x;
        y = other.y;
    }

    public final void scale(int s) {
        x = FixedMath.mulLong(x, s);
        y = FixedMath.mulLong(y, s);
    }

    public final int length() {
        int d;

        d = FixedMath.mulLong(x, x) + FixedMath.mulLong(y, y);

        return FixedMath.sqrt(d);
    }

    public final void negate() {
        x = -x;
        y = -y;
    }

    /**
     * Multiplies each component by the fixed-point reciprocal of the length. For (3.0, 4.0), raw
     * (12288, 16384), the squared length is 102400 and the length 20480. The reciprocal is 819,
     * giving about (2457, 3276). A zero vector stays zero.
     */
    public final void normalize() {
        int d, o;

        d = FixedMath.mulLong(x, x) + FixedMath.mulLong(y, y);

        d = FixedMath.sqrt(d);
        if (d > 0) {
            o = 4096;
            o = FixedMath.div(o, d);
            x = FixedMath.mul(x, o);
            y = FixedMath.mul(y, o);
        } else {
            x = 0;
            y = 0;
        }
    }

    public final void setXY(int i, int j) {
        x = i;
        y = j;
    }
}
