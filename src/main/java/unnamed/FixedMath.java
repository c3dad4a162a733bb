/*
 * Provides integer fixed-point arithmetic with 12 fractional bits, so 4096 stands for 1.0, along
 * with table-based sine and cosine, an approximate atan2 and a bitwise square root. Angles use
 * 4096 units per turn: bits 10 and 11 pick the quadrant and bits 3 to 9 index the quarter-wave
 * table, so lower bits are dropped and higher bits wrap. atan2 is built on mulLong and divLong.
 * Given a squared fixed-point value, sqrt returns a result in the same 12-bit format.
 */
package unnamed;

public final class FixedMath {
    /**
     * sin and cos read this table only at indices 0 to 127. The entries rise to 4095 over one
     * quadrant and are mirrored and negated for the other three.
     */
    private static final int[] SINE_TABLE = {0, 50, 100, 150, 200, 251, 301, 351, 401, 451, 501, 551, 601, 650, 700, 749, 799, 848, 897, 946, 995, 1043, 1092, 1140, 1189, 1237, 1284, 1332, 1379, 1427, 1474, 1520, 1567, 1613, 1659, 1705, 1751, 1796, 1841, 1886, 1930, 1975, 2018, 2062, 2105, 2148, 2191, 2233, 2275, 2317, 2358, 2399, 2439, 2480, 2519, 2559, 2598, 2637, 2675, 2713, 2750, 2787, 2824, 2860, 2896, 2931, 2966, 3000, 3034, 3068, 3101, 3134, 3166, 3197, 3229, 3259, 3289, 3319, 3348, 3377, 3405, 3433, 3460, 3487, 3513, 3538, 3563, 3588, 3612, 3635, 3658, 3680, 3702, 3723, 3744, 3764, 3784, 3803, 3821, 3839, 3856, 3873, 3889, 3904, 3919, 3933, 3947, 3960, 3973, 3985, 3996, 4007, 4017, 4026, 4035, 4043, 4051, 4058, 4065, 4071, 4076, 4080, 4084, 4088, 4091, 4093, 4094, 4095};

    public static final int toFixed(int value) {
        // A whole number of magnitude 524288 or more no longer fits once shifted; for example 3
        // becomes 12288.
        return value << 12;
    }

    public static final int toInt(int f) {
        // The arithmetic shift floors toward negative infinity, so -2048 (-0.5) gives -1, not 0.
        return f >> 12;
    }

    /**
     * The product is formed in 32 bits before the shift, so it is exact only while a*b fits in an
     * int. For 2.0 times 1.5, 8192*6144 = 50331648, and shifting gives 12288, which is 3.0.
     */
    public static final int mul(int a, int b) {
        int f;

        f = a * b;
        return f >> 12;
    }

    /**
     * A zero divisor returns 0 rather than throwing. d is shifted as an int, so its raw magnitude
     * must stay below 524288.
     */
    public static final int div(int d, int divisor) {
        if (divisor == 0) {
            return 0;
        }
        int f;

        f = d << 12;
        return f / divisor;
    }

    /**
     * Gives the same result as mul, but the product is held in a long, so full-range operands work
     * as long as the shifted result fits in an int.
     */
    public static final int mulLong(int a, int b) {
        long r;

        r = a;
        r *= b;
        return (int) (r >> 12);
    }

    /**
     * The dividend is shifted inside a long, so a large d cannot overflow. A zero divisor still
     * returns 0, and integer division truncates the result toward zero.
     */
    public static final int divLong(int d, int divisor) {
        if (divisor == 0) {
            return 0;
        }

        long r;

        r = d;
        r <<= 12;
        r /= divisor;
        return (int) r;
    }

    /**
     * Plain product with no rescaling, so two fixed-point inputs give a result with 24 fractional
     * bits.
     */
    public static final int mulRaw(int a, int b) {
        return a * b;
    }

    public static final int abs(int v) {
        if (v < 0) {
            v = -v;
        }
        return v;
    }

    /**
     * Quadrant 0 reads the table directly and quadrant 1 reads it mirrored (127 - a); quadrants 2
     * and 3 repeat these with the sign flipped. For angle 1024, quad is 1 and a is 0, so the
     * result is SINE_TABLE[127].
     */
    public static final int sin(int angle) {

        int a, b;
        int quad, dq;

        quad = (angle & 0xc00) >> 10;
        a = (angle & 0x3f8) >> 3;

        switch (quad) {
            case 0: {
                b = SINE_TABLE[a];
            }
            break;
            case 1: {
                dq = 127 - a;
                b = SINE_TABLE[dq];
            }
            break;
            case 2: {
                b = SINE_TABLE[a];
                b = -b;
            }
            break;
            case 3: {
                dq = 127 - a;
                b = SINE_TABLE[dq];
                b = -b;
            }
            break;
            default:
                b = 0;
        }

        return b;
    }

    /**
     * Uses the same lookup as sin, a quarter turn ahead: quadrant 0 is mirrored, 1 is negated, 2
     * is mirrored and negated, and 3 is direct. Angle 0 therefore gives SINE_TABLE[127].
     */
    public static final int cos(int angle) {
        int a, b;
        int quad, dq;

        quad = (angle & 0xc00) >> 10;
        a = (angle & 0x3f8) >> 3;
        switch (quad) {
            case 0: {
                dq = 127 - a;
                b = SINE_TABLE[dq];
            }
            break;
            case 1: {
                b = SINE_TABLE[a];
                b = -b;
            }
            break;
            case 2: {
                dq = 127 - a;
                b = SINE_TABLE[dq];
                b = -b;
            }
            break;
            case 3: {
                b = SINE_TABLE[a];
            }
            break;
            default:
                b = 0;
        }

        return b;
    }

    /**
     * Splits the plane into four cases by the signs of x and y. Each case adds a fixed base (3584,
     * 512, 1536 or 2560) to a ratio of sums and differences scaled by 512. The +1 on each
     * denominator avoids division by zero in most cases, and divLong returns 0 when it is still
     * zero. With x = 4096 and y = 0, the second branch gives -512 * 4096 / 4097, truncated to
     * -511, plus 512, so 1.
     */
    public static final int atan2(int x, int y) {
        int angle;

        if (x > 0) {
            if (y < 0) {
                int scaled = mulLong(x + y, 512);

                angle = divLong(scaled, (y - x) + 1);
                angle = 3584 - angle;
            } else {
                int scaled = mulLong(y - x, 512);

                angle = divLong(scaled, (x + y) + 1);
                angle += 512;
            }
        } else if (y > 0) {
            int scaled = mulLong(x + y, 512);

            angle = divLong(scaled, (x - y) + 1);
            angle += 1536;
        } else {
            int scaled = mulLong(y - x, 512);

            angle = divLong(scaled, (y + x) + 1);

            angle += 2560;
        }

        return angle;
    }

    /**
     * Restoring square root: it tries each root bit from 32768 down to 1. Each b = (a << k) + bit²
     * equals (a + bit)² - a², so subtracting it keeps r equal to the input minus a². Negative
     * input returns 0.
     */
    public static final int sqrt(int r) {
        int a, v = 0;
        int b;

        if (r < 0) {
            return 0;
        }

        a = 0;

        // The top bit is handled alone because 32768² is 2^30, the largest bit-square an int can
        // hold.
        if (r >= 1073741824) {
            a = 32768;
            r -= 1073741824;
        }

        b = (a << 15) + 268435456;
        if (r >= b) {
            a = a + 16384;
            r -= b;
        }

        b = (a << 14) + 67108864;
        if (r >= b) {
            a = a + 8192;
            r -= b;
        }

        b = (a << 13) + 16777216;
        if (r >= b) {
            a = a + 4096;
            r -= b;
        }

        b = (a << 12) + 4194304;
        if (r >= b) {
            a = a + 2048;
            r -= b;
        }

        b = (a << 11) + 1048576;
        if (r >= b) {
            a = a + 1024;
            r -= b;
        }

        b = (a << 10) + 262144;
        if (r >= b) {
            a = a + 512;
            r -= b;
        }

        b = (a << 9) + 65536;
        if (r >= b) {
            a = a + 256;
            r -= b;
        }

        b = (a << 8) + 16384;
        if (r >= b) {
            a = a + 128;
            r -= b;
        }

        b = (a << 7) + 4096;
        if (r >= b) {
            a = a + 64;
            r -= b;
        }

        b = (a << 6) + 1024;
        if (r >= b) {
            a = a + 32;
            r -= b;
        }

        b = (a << 5) + 256;
        if (r >= b) {
            a = a + 16;
            r -= b;
        }

        b = (a << 4) + 64;
        if (r >= b) {
            a = a + 8;
            r -= b;
        }

        b = (a << 3) + 16;
        if (r >= b) {
            a = a + 4;
            r -= b;
        }

        b = (a << 2) + 4;
        if (r >= b) {
            a = a + 2;
            r -= b;
        }

        // For the last bit, 1, (a + 1)² - a² is 2a + 1. r is not reduced because it is not read
        // again.
        b = a + a + 1;
        if (r >= b) {
            a = a + 1;
        }

        // The integer root of a raw 12-bit value carries 6 fractional bits, so shifting by 6
        // restores 12. Input 4096 (1.0) gives root 64 and returns 4096; input 102400 (25.0) gives
        // 320 and returns 20480 (5.0).
        v = a << 6;

        return v;
    }
}
