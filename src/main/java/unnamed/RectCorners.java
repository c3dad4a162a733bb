/*
 * Holds two opposite corners in any order and turns them into a Rect.
 */
package unnamed;

public final class RectCorners {
    public int x1 = 0;
    public int y1 = 0;
    public int x2 = 0;
    public int y2 = 0;

    /**
     * Orders each axis so the smaller coordinate is the origin. Corners (10,5) and (4,9) give x 4,
     * y 5, width 6, height 4.
     */
    public final Rect toRect() {
        Rect rect = new Rect();
        int left;
        int right;

        if (this.x1 < this.x2) {
            left = this.x1;
            right = this.x2;
        } else {
            left = this.x2;
            right = this.x1;
        }

        int top;
        int bottom;

        if (this.y1 < this.y2) {
            top = this.y1;
            bottom = this.y2;
        } else {
            top = this.y2;
            bottom = this.y1;
        }
        
        rect.x = left;
        rect.y = top;
        rect.width = (right - left);
        rect.height = (bottom - top);
        
        return rect;
    }
}
