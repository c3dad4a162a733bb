/*
 * Pairs a Node target with an index; clear() sets null and -1, the state the constructor also
 * starts from.
 */
package unnamed;

public final class Selection {
    public Node target = null;
    public int index;

    public Selection() {
        this.clear();
    }

    public final void clear() {
        this.target = null;
        this.index = -1;
    }
}
