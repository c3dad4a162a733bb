/*
 * Base for the screens the state machine runs, turning key callbacks into per-update key masks.
 * pressKey and releaseKey set and clear bits in keyState as events arrive. Each update then
 * snapshots that mask into heldKeys and derives edge-triggered pressedKeys, which subclasses test
 * with isHeld and isPressed. paint, paintBackground and onLeave do nothing here and return 0,
 * leaving behaviour to subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Screen {
    public int elapsed;
    /**
     * Live key mask, one bit per recognised code, changed immediately by pressKey and releaseKey.
     */
    private int keyState;
    /**
     * Snapshot of keyState taken by the last update.
     */
    public int heldKeys;
    /**
     * Bits that went down since the previous update.
     */
    public int pressedKeys;
    /**
     * keyState as of the most recent press; lets update report a key that was pressed and released
     * between two updates.
     */
    public int pendingKeys = 0;

    /**
     * Once set by reset, every later update wipes all key state before computing edges.
     */
    public boolean resetPending = false;

    public Screen() {
        this.elapsed = 0;
        this.heldKeys = 0;
        this.keyState = 0;
        this.pressedKeys = 0;
    }

    /**
     * Clears timing and key state and arms resetPending.
     */
    public int reset() {
        this.elapsed = 0;
        this.heldKeys = 0;
        this.keyState = 0;
        this.pressedKeys = 0;
        this.resetPending = true;
        return 0;
    }

    /**
     * pressedKeys keeps bits set now but absent from the previous snapshot, so heldKeys 0x4 and
     * keyState 0x5 give 0x1. If pendingKeys differs from keyState, something was released since
     * the last press. The press snapshot is then reported as both held and pressed for this
     * update. Equal values mean the normal edge check already saw it.
     */
    public int update(int frameTime) {
        this.elapsed += frameTime;

        if (this.resetPending) {
            this.pendingKeys = 0;
            this.heldKeys = 0;
            this.pressedKeys = 0;
            this.keyState = 0;
        }

        this.pressedKeys = this.keyState & (this.keyState ^ this.heldKeys);
        this.heldKeys = this.keyState;

        if (this.pendingKeys != 0) {
            if (this.pendingKeys != this.keyState) {
                this.heldKeys = this.pendingKeys;
                this.pressedKeys = this.pendingKeys;
                this.pendingKeys = 0;
            } else {
                this.pendingKeys = 0;
            }
        }

        return 0;
    }

    /**
     * Sets one distinct bit per recognised code; codes 48 through 57 map to 0x20 through 0x4000,
     * doubling each step. Unrecognised codes change no bit and return false. Every call still
     * copies keyState into pendingKeys.
     */
    public boolean pressKey(int key) {
        boolean result = false;

        switch (key) {
        case -21:
            this.keyState |= 0x200000;
            result = true;
            break;
        case -22:
            this.keyState |= 0x400000;
            result = true;
            break;

        case 1:
            this.keyState |= 0x4;
            result = true;
            break;
        case 2:
            this.keyState |= 0x1;
            result = true;
            break;
        case 5:
            this.keyState |= 0x2;
            result = true;
            break;
        case 6:
            this.keyState |= 0x8;
            result = true;
            break;
        case 8:
            this.keyState |= 0x10;
            result = true;
            break;
        case 9:
            this.keyState |= 0x20000;
            result = true;
            break;
        case 10:
            this.keyState |= 0x40000;
            result = true;
            break;
        case 11:
            this.keyState |= 0x80000;
            result = true;
            break;
        case 12:
            this.keyState |= 0x100000;
            result = true;
            break;
        case 35:
            this.keyState |= 0x10000;
            result = true;
            break;
        case 42:
            this.keyState |= 0x8000;
            result = true;
            break;

        case 48:
            this.keyState |= 0x20;
            result = true;
            break;
        case 49:
            this.keyState |= 0x40;
            result = true;
            break;
        case 50:
            this.keyState |= 0x80;
            result = true;
            break;
        case 51:
            this.keyState |= 0x100;
            result = true;
            break;
        case 52:
            this.keyState |= 0x200;
            result = true;
            break;
        case 53:
            this.keyState |= 0x400;
            result = true;
            break;
        case 54:
            this.keyState |= 0x800;
            result = true;
            break;
        case 55:
            this.keyState |= 0x1000;
            result = true;
            break;
        case 56:
            this.keyState |= 0x2000;
            result = true;
            break;
        case 57:
            this.keyState |= 0x4000;
            result = true;
            break;
        }

        this.pendingKeys = this.keyState;
        return result;
    }

    /**
     * Clears the bit pressKey set for the same code but leaves pendingKeys alone, so a tap shorter
     * than one update is still reported.
     */
    public boolean releaseKey(int key) {
        boolean result = false;

        switch (key) {
        case -21:
            this.keyState &= 0xFFDFFFFF;
            result = true;
            break;
        case -22:
            this.keyState &= 0xFFBFFFFF;
            result = true;
            break;

        case 1:
            this.keyState &= 0xFFFFFFFB;
            result = true;
            break;
        case 2:
            this.keyState &= 0xFFFFFFFE;
            result = true;
            break;
        case 5:
            this.keyState &= 0xFFFFFFFD;
            result = true;
            break;
        case 6:
            this.keyState &= 0xFFFFFFF7;
            result = true;
            break;
        case 8:
            this.keyState &= 0xFFFFFFEF;
            result = true;
            break;
        case 9:
            this.keyState &= 0xFFFDFFFF;
            result = true;
            break;
        case 10:
            this.keyState &= 0xFFFBFFFF;
            result = true;
            break;
        case 11:
            this.keyState &= 0xFFF7FFFF;
            result = true;
            break;
        case 12:
            this.keyState &= 0xFFEFFFFF;
            result = true;
            break;
        case 35:
            this.keyState &= 0xFFFEFFFF;
            result = true;
            break;
        case 42:
            this.keyState &= 0xFFFF7FFF;
            result = true;
            break;

        case 48:
            this.keyState &= 0xFFFFFFDF;
            result = true;
            break;
        case 49:
            this.keyState &= 0xFFFFFFBF;
            result = true;
            break;
        case 50:
            this.keyState &= 0xFFFFFF7F;
            result = true;
            break;
        case 51:
            this.keyState &= 0xFFFFFEFF;
            result = true;
            break;
        case 52:
            this.keyState &= 0xFFFFFDFF;
            result = true;
            break;
        case 53:
            this.keyState &= 0xFFFFFBFF;
            result = true;
            break;
        case 54:
            this.keyState &= 0xFFFFF7FF;
            result = true;
            break;
        case 55:
            this.keyState &= 0xFFFFEFFF;
            result = true;
            break;
        case 56:
            this.keyState &= 0xFFFFDFFF;
            result = true;
            break;
        case 57:
            this.keyState &= 0xFFFFBFFF;
            result = true;
            break;
        }

        return result;
    }

    public int paint(Graphics g) {
        return 0;
    }

    public int paintBackground(Graphics g) {
        return 0;
    }

    public int onLeave() {
        return 0;
    }

    /**
     * True if any bit of key is held, so a mask of several keys tests for any of them.
     */
    public final boolean isHeld(int key) {
        return !((this.heldKeys & key) == 0);
    }

    /**
     * Same any-bit test against the keys newly pressed at the last update.
     */
    public final boolean isPressed(int key) {
        return !((this.pressedKeys & key) == 0);
    }
}
