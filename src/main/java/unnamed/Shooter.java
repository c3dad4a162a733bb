/*
 * Runs a timed power-up item. While idle it sometimes picks a random weapon and corner, shows it
 * for a fixed span, and when a qualifying pawn touches it, applies that weapon's effect to pucks
 * or goals until a countdown ends, then undoes it. tick drives the states 0 idle, 1 waiting, 2
 * visible and 3 effect running; tryAttack is the only path from state 2 into attackTarget. The
 * listener hears each step through onEvent codes. The paint methods read state, timer, frameIndex,
 * offset and delay2 as tick leaves them, to draw the bob or blink and the time left.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Shooter extends GameState {

    /**
     * Static weapon table: entry i's index seeds reloadCounters[i], and its symbol looks up the
     * caption string.
     */
    public static final IndexedChar[] weapons = new IndexedChar[9];
    /**
     * Spawn points in whole units, one per corner: two at y 268 and two at y 49, mirrored in x.
     */
    public static final int[][] spawnOffsets = {
        {-72, 268}, {72, 268}, {-72, 49}, {72, 49}
    };
    /**
     * Shared by all instances: the goal side that slot 2's effect changed, so that state 3 can
     * restore goals[sideIndex].
     */
    public static int sideIndex = 0;

    private int state;
    private int slot;
    private int timer;
    private int angle;
    private int offset;
    private int idleTicks;
    private int frameIndex;
    private int delay2;
    /**
     * Per-weapon draw counts: a weapon spawns only when its counter reaches zero, and the counter
     * is then refilled from weapons[i].index.
     */
    private int[] reloadCounters = new int[9];
    public String caption;
    public String text;
    private int switchIndex;
    private int lane;
    public boolean ready;
    private int shootFrames;
    private int totalFrames;

    public Shooter() {
        for (int i = 0; i < 9; i++) {
            reloadCounters[i] = weapons[i].index;
        }
        // The visible span runs from timer == shootFrames to totalFrames, so it always lasts 150
        // ticks; e.g. lifetime 90 gives shootFrames 60 and totalFrames 210.
        shootFrames = LevelTable.levels[1].lifetime * 2 / 3;
        totalFrames = 150 + shootFrames;
        delay2 = 0;
    }

    public final void reset() {
        super.reset();
        state = 0;
        slot = 0;
        idleTicks = 0;
        lastHitter = -1;
        frameIndex = 0;
        ready = false;
    }

    public final void tick(int dt) {
        // delay2 counts down by dt and clamps at zero before the active check, so an effect's
        // timer keeps running even while this item is inactive.
        delay2 -= dt;
        if (delay2 < 0) delay2 = 0;
        if ((flags & 1) != 1) return;

        switch (kind) {
            case 5:
                switch (state) {
                    case 0:
                        // Spawning waits while view.tutorial.index or view.hud.mode is nonzero or
                        // the listener is active, and idleTicks does not advance meanwhile.
                        if (view.tutorial.index != 0 || view.hud.mode != 0 || listener.active) break;
                        // every 128 idle ticks a random weapon may spawn at one of the four corners
                        if (++idleTicks != 128) break;
                        idleTicks = 0;
                        int rnd1 = GameManager.getInstance().random.nextBounded(256);
                        int rnd2 = GameManager.getInstance().random.nextBounded(256);
                        // Bits 3–4 of rnd1 choose the corner, e.g. rnd1 200 gives 200>>3 = 25 and
                        // 25&3 = 1, so spawn point (72, 268); rnd2 % 9 picks the weapon, e.g. 255
                        // gives 3.
                        int corner = rnd1 >> 3 & 3;
                        int weaponIdx = rnd2 % 9;
                        // A weapon whose table index is zero never spawns, and its counter is left
                        // untouched.
                        if (weapons[weaponIdx].index == 0) break;
                        if (--reloadCounters[weaponIdx] == 0) {
                            startX = FixedMath.toFixed(spawnOffsets[corner][0]);
                            startY = FixedMath.toFixed(spawnOffsets[corner][1]);
                            // In view mode 2 the frame is the weapon index. Otherwise the item is
                            // moved down by a 128th of toFixed(320), and the two y-268 corners use
                            // the second frame set, weaponIdx + 9.
                            if (view.mode == 2) {
                                frameIndex = weaponIdx;
                            } else if (corner < 2) {
                                startY += FixedMath.toFixed(320) >> 7;
                                frameIndex = weaponIdx + 9;
                            } else {
                                startY += FixedMath.toFixed(320) >> 7;
                                frameIndex = weaponIdx;
                            }
                            curX = startX;
                            curY = startY;
                            // Refills the counter and keeps the weapon in slot for the caption,
                            // the effect and its later undo.
                            reloadCounters[weaponIdx] = weapons[weaponIdx].index;
                            slot = weaponIdx;
                            state = 1;
                            timer = 0;
                            angle = 0;
                            listener.onEvent(1, this);
                        }
                        break;
                    case 1:
                        timer++;
                        // State 1 is a silent wait; timer keeps counting so that state 2 carries
                        // on from shootFrames.
                        if (timer != shootFrames) break;
                        caption = GameManager.getInstance().strings.getStrings(weapons[slot].symbol)[0];
                        state = 2;
                        break;
                    case 2:
                        // angle has 4096 steps per turn; adding 136 and masking wraps it, so a
                        // full cycle takes about 30 ticks.
                        angle += 136;
                        angle &= 0xFFF;
                        switch (view.mode) {
                            case 2:
                                // Mode 2 shakes instead of bobbing. In the first 8 ticks of every
                                // 32, timer bits pick the offset: timer 1 gives 1, timer 2 gives
                                // 0, timer 34 gives -1. Otherwise it rests at 0.
                                if ((timer & 31) < 8) {
                                    offset = (timer & 2) != 0
                                            ? ((timer & 32) != 0 ? -1 : 0)
                                            : ((timer & 32) != 0 ? 0 : 1);
                                } else {
                                    offset = 0;
                                }
                                break;
                            default:
                                // Other modes bob on a sine of angle scaled by 16181 through
                                // mulLong. abs keeps the offset non-negative, so the item only
                                // moves up on screen, because paintWeapon subtracts it.
                                offset = FixedMath.sin(angle);
                                offset = FixedMath.mulLong(offset, 16181);
                                offset = FixedMath.abs(offset);
                                break;
                        }
                        // The item vanishes at totalFrames; event 0 fires earlier,
                        // listener.lifetime ticks before that.
                        if (++timer == totalFrames) {
                            state = 0;
                        } else if (timer == totalFrames - listener.lifetime) {
                            listener.onEvent(0, this);
                        }
                        break;
                    case 3:
                        // State 3 waits for the effect countdown, then returns to idle and undoes
                        // what attackTarget did for this slot, using the lane, switchIndex or
                        // sideIndex saved there.
                        if (delay2 != 0) break;
                        state = 0;
                        switch (slot) {
                            case 0:
                                view.pucks[0].jumped = false;
                                break;
                            case 1:
                                break;
                            case 2:
                                view.goals[sideIndex].setState(0);
                                break;
                            case 3:
                                view.pucks[lane].setAltSprite(false);
                                break;
                            case 4:
                                break;
                            case 5:
                                view.pucks[0].setLocked(0, false);
                                break;
                            case 6:
                                view.pucks[switchIndex].slowed = false;
                                break;
                            case 7:
                                view.pucks[0].setSeeking(0, false);
                                break;
                            case 8:
                                view.pucks[0].setMirroring(false);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Handles contact. A target whose kind is nonzero cancels the item with event 4. Kind 0 starts
     * state 3, plays sound 10, applies slot's effect with its duration in delay2, then reports
     * event 3.
     */
    public final void attackTarget(Pawn target) {
        int my, other;
        if (((GameState) target).kind != 0) {
            state = 0;
            listener.onEvent(4, this);
        } else {
            int otherSide;
            state = 3;
            GameManager.getInstance().soundEffects.playSound(10, false);
            // Maps the target's side: side 1 gives my 0, otherSide 1, other 2; any other side
            // gives my 1, otherSide 0, other 1. other indexes view.pucks for slots 3 and 6.
            if (target.side == 1) {
                my = 0;
                otherSide = 1;
                sideIndex = 1;
                other = 2;
            } else {
                my = 1;
                otherSide = 0;
                sideIndex = 0;
                other = 1;
            }
            switch (slot) {
                case 0:
                    target.jumped = true;
                    delay2 = 10000;
                    listener.onEvent(3, this);
                    break;
                case 1:
                    view.goals[my].setState(3);
                    // Durations differ per slot. paintLabels shows delay2 / 1000, so 9960 reads 9
                    // at the start while 10000 reads 10.
                    delay2 = 9960;
                    listener.onEvent(3, this);
                    break;
                case 2:
                    view.goals[otherSide].setState(2);
                    delay2 = 31680;
                    listener.onEvent(3, this);
                    break;
                case 3:
                    // lane and switchIndex keep the chosen puck so tick resets that same one
                    // later.
                    lane = other;
                    view.pucks[lane].setAltSprite(true);
                    delay2 = 10000;
                    listener.onEvent(3, this);
                    break;
                case 4:
                    view.goals[1 - my].setState(1);
                    delay2 = 9960;
                    listener.onEvent(3, this);
                    break;
                case 5:
                    target.setLocked(target.side, true);
                    delay2 = 10000;
                    listener.onEvent(3, this);
                    break;
                case 6:
                    switchIndex = other;
                    view.pucks[switchIndex].slowed = true;
                    delay2 = 10000;
                    listener.onEvent(3, this);
                    break;
                case 7:
                    target.setSeeking(otherSide, true);
                    delay2 = 10000;
                    listener.onEvent(3, this);
                    break;
                case 8:
                    target.setMirroring(true);
                    delay2 = 10000;
                    listener.onEvent(3, this);
                    break;
            }
        }
    }

    public final void tryAttack(Pawn target) {
        // Both this item and the target need flag bit 0 set, and only a visible item (state 2)
        // whose circle overlaps the target's starts an attack.
        if ((flags & 1) == 1 && (((GameState) target).flags & 1) == 1) {
            if (state == 2 && view.physics.circlesOverlap(this, target)) {
                attackTarget(target);
            }
        }
    }

    public final void paintWeapon(Graphics g, int viewportId, int mode) {
        // Draws only while active and visible; viewport 0 lifts the sprite by offset, and viewport
        // 3 blinks it instead.
        if ((flags & 1) != 1 || state != 2) return;
        int frame;
        switch (viewportId) {
            case 0:
                GraphicsUtil.drawIndexed(g, currentItem,
                        FixedMath.toInt(camera.screenPos.x),
                        FixedMath.toInt(camera.screenPos.y) - FixedMath.toInt(offset),
                        frameIndex);
                break;
            case 3:
                // In viewport 3 the first 2 ticks of every 32 show frame 18. Otherwise bit 5 of
                // timer switches between frames 2*frameIndex and 2*frameIndex+1, e.g. frameIndex 4
                // toggles 8 and 9.
                if ((timer & 31) < 2) {
                    frame = 18;
                } else {
                    frame = (timer & 32) != 0 ? frameIndex << 1 : (frameIndex << 1) + 1;
                }
                GraphicsUtil.drawIndexed(g, currentItem,
                        FixedMath.toInt(camera.screenPos.x),
                        FixedMath.toInt(camera.screenPos.y),
                        frame);
                break;
        }
    }

    public final void paintLabels(Graphics g, int viewportId, int mode) {
        if ((flags & 1) != 1) return;

        int labelHeight = GameManager.getInstance().fonts.lineHeight(mode);
        int labelWidth = GameManager.getInstance().fonts.glyphWidth(mode);

        // Viewport 0 puts the caption two glyph widths above the item while it is visible, and the
        // countdown near the bottom edge while the effect runs. Viewport 3 draws each label twice,
        // with fonts 2 and 1, the second copy at y mirrored as 320 minus y.
        switch (viewportId) {
            case 0:
                switch (state) {
                    case 2:
                        GameManager.getInstance().fonts.drawText(g, 0, caption,
                                FixedMath.toInt(camera.screenPos.x), FixedMath.toInt(camera.screenPos.y) - (labelWidth << 1), 2);
                        break;
                    case 3:
                        // Countdown text uses whole thousands of delay2, e.g. 5400 gives 5, passed
                        // to padNumber with width 2.
                        text = caption + " : " + TextUtil.padNumber(delay2 / 1000, 2);
                        GameManager.getInstance().fonts.drawText(g, 0, text, 0, 320 - labelWidth, 1);
                        break;
                }
                break;
            case 3:
                switch (state) {
                    case 2:
                        GameManager.getInstance().fonts.drawText(g, 2, caption,
                                FixedMath.toInt(camera.screenPos.x) - (labelWidth << 1), FixedMath.toInt(camera.screenPos.y), 2);
                        GameManager.getInstance().fonts.drawText(g, 1, caption,
                                FixedMath.toInt(camera.screenPos.x) - (labelWidth << 1), 320 - FixedMath.toInt(camera.screenPos.y), 2);
                        break;
                    case 3:
                        text = caption + " : " + TextUtil.padNumber(delay2 / 1000, 2);
                        GameManager.getInstance().fonts.drawText(g, 2, text, 0, labelHeight, 1);
                        GameManager.getInstance().fonts.drawText(g, 1, text, 240, 305, 1);
                        break;
                }
                // Viewport 3 draws the item with frameIndex whenever it is active, whatever the
                // state.
                GraphicsUtil.drawIndexed(g, currentItem,
                        FixedMath.toInt(camera.screenPos.x), FixedMath.toInt(camera.screenPos.y), frameIndex);
                break;
        }
    }

    static {
        weapons[0] = new IndexedChar(1, 'u');
        weapons[1] = new IndexedChar(1, 'r');
        weapons[2] = new IndexedChar(1, 'y');
        weapons[3] = new IndexedChar(1, 'x');
        weapons[4] = new IndexedChar(1, 'p');
        weapons[5] = new IndexedChar(1, 's');
        weapons[6] = new IndexedChar(1, 'z');
        weapons[7] = new IndexedChar(1, 'n');
        weapons[8] = new IndexedChar(1, 't');
    }
}
