/*
 * Mutable holder of one flag and six ints, with no methods.
 */
package unnamed;

public final class Particle {
    public boolean active;
    public int age;
    public int x;
    public int y;
    public int velX;
    public int velY;
    public int frame;
}
