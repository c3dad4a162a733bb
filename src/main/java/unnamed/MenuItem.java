/*
 * One menu row, which starts enabled, unselected and needing a redraw. clearRedraw lowers that
 * flag.
 */
package unnamed;

public final class MenuItem {
    public String label = "";
    public boolean enabled;
    public boolean needsRedraw;
    public boolean selected;

    public MenuItem() {
        this.enabled = true;
        this.needsRedraw = true;
        this.selected = false;
    }

    public final void clearRedraw() {
        this.needsRedraw = false;
    }
}
