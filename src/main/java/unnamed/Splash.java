/*
 * Animates a two-post sprite through phases 0 to 5, with phase 3 as the rest position. start
 * places both Stepper posts mirrored in x for the given side and parks in state 0. setState queues
 * a new mode; once per 60 units of dt, tick first walks phase back to 3 if a mode change is
 * pending, then steps the current mode's pattern. Each tick passes phase to both posts, and draw
 * and the bound getters use the same phase as the frame index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Splash extends GameState {

    /**
     * The two posts; index 0 gets the negative x step and index 1 the positive one.
     */
    public Stepper[] posts = new Stepper[2];
    /**
     * Frame handle returned by drawFrameClipped and fed back on the next draw; resetCache sets it
     * to -1.
     */
    private int cachedFrame;
    private int current;
    private int previous;
    private int phase;
    private int holdTicks;
    private boolean forward;
    private int delay3;

    public Splash() {
        for (int i = 0; i < 2; i++) {
            posts[i] = new Stepper();
        }
        resetCache();
    }

    public final void start(int startX, int startY, int startAngle, int side, FrameSheet sheet) {
        super.init(startX, startY, startAngle, 0, 0, 0, 0, 0, 0, side, sheet, null);
        delay3 = 0;
        resetCache();

        // Side 0 places the posts at baseOffset + 1310720 along y, and side 1 at toFixed(0) minus
        // baseOffset; any other side leaves the posts unchanged.
        switch (side) {
            case 0:
                posts[0].setState(-Stepper.stepTable[3] << 12, Stepper.baseOffset + 1310720, Stepper.baseOffset, 0);
                posts[1].setState(Stepper.stepTable[3] << 12, Stepper.baseOffset + 1310720, Stepper.baseOffset, 1);
                break;
            case 1:
                posts[0].setState(-Stepper.stepTable[3] << 12, FixedMath.toFixed(0) - Stepper.baseOffset, Stepper.baseOffset, 0);
                posts[1].setState(Stepper.stepTable[3] << 12, FixedMath.toFixed(0) - Stepper.baseOffset, Stepper.baseOffset, 1);
                break;
        }

        // Both are -1, so setState(0) leaves previous -1 and current 0; the first step then finds
        // phase already at 3 and just marks the change done.
        previous = -1;
        current = -1;
        phase = 3;
        posts[0].selectStep(phase);
        posts[1].selectStep(phase);
        setState(0);
    }

    /**
     * Keeps the old mode in previous so tick sees a pending change, and restarts the 60-unit wait.
     * Mode 1 starts backward, modes 2 and 3 forward, and mode 2 also gets a 33-step hold.
     */
    public final void setState(int newState) {
        previous = current;
        current = newState;
        delay3 = 60;

        switch (current) {
            case 0:
                return;
            case 1:
                forward = false;
                break;
            case 2:
                forward = true;
                holdTicks = 33;
                return;
            case 3:
                forward = true;
                return;
        }
    }

    public final void tick(int dt) {
        if ((flags & 1) != 1) return;

        delay3 -= dt;
        if (delay3 < 0) delay3 = 0;

        // One animation step happens each time delay3 runs out, then the wait restarts at 60; e.g.
        // with dt 20 a step comes every third tick.
        if (delay3 == 0) {
            // while a state change is pending, walk the phase back to 3 first
            if (previous != current) {
                if (phase == 3) {
                    previous = current;
                } else if (phase > 3) {
                    phase--;
                } else {
                    phase++;
                }
            } else {
                switch (current) {
                    // Mode 1 dips: phase falls 3, 2, 1, 0, holds 166 steps at 0, climbs back to 3
                    // and returns to mode 0.
                    case 1:
                        if (!forward) {
                            switch (phase) {
                                case 0:
                                    if (--holdTicks == 0) forward = true;
                                    break;
                                case 1:
                                    phase--;
                                    holdTicks = 166;
                                    break;
                                case 2:
                                case 3:
                                    phase--;
                                    break;
                            }
                        } else {
                            switch (phase) {
                                case 0:
                                case 1:
                                case 2:
                                    phase++;
                                    break;
                                case 3:
                                    setState(0);
                                    break;
                            }
                        }
                        break;
                    // Mode 2 swings between 5 and 0 with no end, holding 33 steps at each end;
                    // holdTicks is set on the step that reaches that end.
                    case 2:
                        if (forward) {
                            switch (phase) {
                                case 4:
                                    phase++;
                                    holdTicks = 33;
                                    break;
                                case 5:
                                    if (--holdTicks == 0) forward = false;
                                    break;
                                default:
                                    phase++;
                                    break;
                            }
                        } else {
                            switch (phase) {
                                case 0:
                                    if (--holdTicks == 0) forward = true;
                                    break;
                                case 1:
                                    phase--;
                                    holdTicks = 33;
                                    break;
                                default:
                                    phase--;
                                    break;
                            }
                        }
                        break;
                    // Mode 3 rises 3, 4, 5, holds 166 steps at 5, then falls back to 3 and returns
                    // to mode 0.
                    case 3:
                        if (forward) {
                            switch (phase) {
                                case 3:
                                    phase++;
                                    break;
                                case 4:
                                    phase++;
                                    holdTicks = 166;
                                    break;
                                case 5:
                                    if (--holdTicks == 0) forward = false;
                                    break;
                            }
                        } else {
                            switch (phase) {
                                case 3:
                                    setState(0);
                                    break;
                                case 4:
                                case 5:
                                    phase--;
                                    break;
                            }
                        }
                        break;
                }
            }
            delay3 = 60;
        }
        // The posts follow phase on every tick, even when no step happened.
        posts[0].selectStep(phase);
        posts[1].selectStep(phase);
    }

    public final void draw(FrameSheet sheet, Graphics g) {
        if ((flags & 1) != 1) return;
        cachedFrame = currentItem.drawFrameClipped(g, sheet, cachedFrame, 0, 0, phase, 0);
    }

    public final void resetCache() {
        cachedFrame = -1;
    }

    /**
     * The bounds come from the frame for the current phase, so they change as the animation steps.
     */
    public final int getTop() {
        return currentItem.getTop(phase, 0);
    }

    public final int getBottom() {
        return currentItem.getBottom(phase, 0);
    }

    public final int getLeft() {
        return currentItem.getLeft(phase, 0);
    }

    public final int getRight() {
        return currentItem.getRight(phase, 0);
    }
}
