/*
 * Plain mutable holder for three integer coordinates, either set directly or copied from another
 * holder.
 */
package unnamed;

public final class Coords {
    public int x;
    public int y;
    public int z;

    public final void set(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copyFrom(Coords other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
    }
}
