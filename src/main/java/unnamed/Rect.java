/*
 * Axis-aligned rectangle as a top-left corner plus width and height, all zero by default.
 */
package unnamed;

public final class Rect {
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
}
