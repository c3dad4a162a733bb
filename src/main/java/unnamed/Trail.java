/*
 * Holds two pairs of parallel x and y arrays of four slots each, plus a count.
 */
package unnamed;

public final class Trail {
    public int[] xs = new int[4];
    public int[] ys = new int[4];
    public int[] newX = new int[4];
    public int[] newY = new int[4];
    public int count;
}
