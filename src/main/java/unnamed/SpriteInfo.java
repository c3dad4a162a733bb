/*
 * Holds one entry's data: a rectangle x, y, w, h, a character range from startChar to endChar, a
 * cost, a solid flag and a group number, all filled by the constructor.
 */
package unnamed;

public final class SpriteInfo {
    public int x;

    public int y;

    public int w;

    public int h;

    public char startChar;

    public char endChar;

    public int cost;

    public boolean solid;

    public int group;

    public SpriteInfo(int x, int y, int w, int h, char startChar,
            char endChar, int cost, boolean solid, int group) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.startChar = startChar;
        this.endChar = endChar;
        this.cost = cost;
        this.solid = solid;
        this.group = group;
    }
}
