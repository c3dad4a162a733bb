/*
 * Holds one stage FrameSheet and three SlotArray tracks. setup loads the shared bounds table into
 * every track, then sets two middle-track targets and halves two right-track depths; render only
 * draws the stage at the origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Background {

    /**
     * Four rows of three fixed-point values, paired mirror-wise on the first value (negative,
     * positive); the last value is 1310720 in rows 0–1 and zero in rows 2–3.
     */
    public static final int[][] bounds = new int[4][3];

    public int friction;
    public SlotArray leftTrack = new SlotArray();
    public SlotArray midTrack = new SlotArray();
    public SlotArray rightTrack = new SlotArray();
    public FrameSheet stage = null;

    public final void setup(FrameSheet stage, int minX) {
        friction = 4064;
        leftTrack.applyAll(bounds);
        midTrack.applyAll(bounds);
        rightTrack.applyAll(bounds);
        midTrack.cells[2].target.z = 655360;
        midTrack.cells[3].target.z = 655360;
        // The right shift halves the z copied from bounds and keeps its sign.
        rightTrack.cells[0].target.z >>= 1;
        rightTrack.cells[1].target.z >>= 1;
        this.stage = stage;
    }

    public final void render(Graphics g) {
        stage.drawUnchecked(g, 0, 0, 0);
    }

    static {
        bounds[0][0] = -393216;
        bounds[0][1] = FixedMath.toFixed(128);
        bounds[0][2] = 1310720;
        bounds[1][0] = 393216;
        bounds[1][1] = FixedMath.toFixed(128);
        bounds[1][2] = 1310720;
        bounds[2][0] = 393216;
        bounds[2][1] = FixedMath.toFixed(128);
        bounds[2][2] = FixedMath.toFixed(0);
        bounds[3][0] = -393216;
        bounds[3][1] = FixedMath.toFixed(128);
        bounds[3][2] = FixedMath.toFixed(0);
    }
}
