/*
 * Shows a timed screen whose background is frame 0 of menu sheet slot 2, with frame 1 drawn over
 * it when the language index is 1. Once the inherited elapsed counter reaches 1800, or a key the
 * base class does not consume arrives, it requests the menu state. It sets selectedItem to 37 on
 * first run and to 0 otherwise. reset loads sprite 2 of sprite group 0 and onLeave unloads it, so
 * the two stay paired.
 */
package unnamed;

import lanredex.AirHockeyMIDlet;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends Screen {
    private boolean started;

    public final int reset() {
        super.reset();
        started = true;
        GameManager.getInstance().sprites[0].getSprite(2).loadImage();
        return 0;
    }

    public final int update(int deltaMs) {
        super.update(deltaMs);
        if (elapsed >= 1800 || !started) {
            if (GameManager.getInstance().firstRun) {
                GameManager.getInstance().selectedItem = 37;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            } else {
                GameManager.getInstance().selectedItem = 0;
                GameManager.getInstance().stateMachine.changeProcess(GameManager.getInstance().menuStateId);
            }
        }
        return 0;
    }

    /**
     * A key not consumed by Screen clears started, and the next update treats that like a timeout.
     */
    public final boolean pressKey(int key) {
        boolean done = false;

        done = super.pressKey(key);
        if (!done) {
            // any key
            started = false;
        }
        return done;
    }

    public final boolean releaseKey(int key) {
        boolean done = false;

        done = super.releaseKey(key);

        return done;
    }

    public final int paint(Graphics g) {
        return 0;
    }

    public final int paintBackground(Graphics g) {
        FrameSheet s2;

        GraphicsUtil.resetClip(g);
        s2 = GameManager.getInstance().menuSheets.getSlot(2);
        s2.drawUnchecked(g, 0, 0, 0);
        if (AirHockeyMIDlet.getLanguageIndex() == 1) {
            s2.drawFrame(g, 0, 0, 1);
        }

        return 0;
    }

    public final int onLeave() {
        GameManager.getInstance().sprites[0].getSprite(2).unloadImage();
        return 0;
    }
}
