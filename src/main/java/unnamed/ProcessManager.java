/*
 * Holds the game's screens and runs at most one at a time, identified by its insertion index.
 * changeProcess only records a switch, which the next update carries out: it calls onLeave on the
 * old screen and reset on the new one, or routes through the loading screen first. Key events go
 * to the current screen. paint draws only after an update that did not switch screens.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ProcessManager {
    private Vector screens;
    /**
     * -1 means no screen yet, and update, the key methods and paint all check for it.
     */
    public int currentIndex;
    public int requestedIndex;
    public int previousIndex;
    private boolean switchPending;
    public boolean needsRedraw;
    public DirtyRect dirtyRect;
    private boolean overlayShown = false;

    public ProcessManager() {
        screens = new Vector();
        dirtyRect = new DirtyRect();

        currentIndex = -1;
        previousIndex = -1;
        needsRedraw = false;
    }

    /**
     * The returned index is the screen's ID for changeProcess; it stays valid because screens are
     * only appended.
     */
    public final int addProcess(Screen s) {
        screens.addElement(s);
        return screens.size() - 1;
    }

    /**
     * Out-of-range IDs are ignored. A valid ID overwrites any earlier pending request, so only the
     * last request before update takes effect.
     */
    public final void changeProcess(int newState) {
        System.out.println(" change process " + newState);
        if (newState >= 0 && newState < screens.size()) {
            requestedIndex = newState;
            switchPending = true;
        }
    }

    /**
     * The current screen is updated before the switch check, so a change it requests inside its
     * own update takes effect in this same call.
     */
    public final void update(int deltaMs) {
        Screen s;

        if (currentIndex != -1) {
            s = (Screen) screens.elementAt(currentIndex);
            s.update(deltaMs);
            needsRedraw = true;
        }
        // do we need to switch?
        if (switchPending) {
            // Cleared so paint skips the frame in which the switch happens; the next update sets
            // it again.
            needsRedraw = false;
            if (currentIndex != -1) {
                s = (Screen) screens.elementAt(currentIndex);
                s.onLeave();
            }

            previousIndex = currentIndex;
            currentIndex = requestedIndex;
            switchPending = false;
            if (currentIndex != -1) {
                // Because && binds tighter than ||, overlayShown guards only the first group:
                // entering the match or menu state from a different screen that is not the title.
                // The second group, a menu request with selectedItem 2, 4 or 5, goes through the
                // loading screen whatever overlayShown is.
                if (!overlayShown && ((currentIndex == GameManager.getInstance().matchStateId || currentIndex == GameManager.getInstance().menuStateId) && (currentIndex != previousIndex) && (previousIndex != GameManager.getInstance().titleStateId) || (requestedIndex == GameManager.getInstance().menuStateId && (GameManager.getInstance().selectedItem == 4 || GameManager.getInstance().selectedItem == 5 || GameManager.getInstance().selectedItem == 2)))) {
                    SplashScreen2 splash;
                    // The screen at loadingStateId must be a SplashScreen2. It keeps the real
                    // target in nextScreen while currentIndex points at the loading screen itself.
                    splash = (SplashScreen2) screens.elementAt(GameManager.getInstance().loadingStateId);
                    splash.nextScreen = currentIndex;
                    currentIndex = GameManager.getInstance().loadingStateId;
                    splash.reset();
                    // When the loading screen later requests its target, this flag makes the first
                    // group fail, so the target is reset directly and the flag is cleared again.
                    overlayShown = true;
                    return;
                } else {
                    s = (Screen) screens.elementAt(currentIndex);
                    s.reset();
                    // Marks the new screen as unpainted since its reset; paint clears the mark
                    // after the first full paint.
                    s.resetPending = true;
                    overlayShown = false;
                }
            }
        }
    }

    public final boolean forwardKeyPressed(int key) {
        boolean done = false;
        Screen s;

        if (currentIndex != -1) {
            s = (Screen) screens.elementAt(currentIndex);
            done = s.pressKey(key);
        }

        return done;
    }

    public final boolean forwardKeyReleased(int key) {
        boolean done = false;
        Screen s;

        if (currentIndex != -1) {
            s = (Screen) screens.elementAt(currentIndex);
            done = s.releaseKey(key);
        }

        return done;
    }

    public final void paint(Graphics g) {
        Screen s;

        if (!needsRedraw) {
            return;
        }

        if (currentIndex != -1) {
            // reset the dirty rectangle
            dirtyRect.reset();
            s = (Screen) screens.elementAt(currentIndex);
            // A pause or resume flag aborts this paint and is cleared. The check is repeated after
            // the background so that a flag set in the meantime also stops the foreground.
            if (GameManager.getInstance().paused || GameManager.getInstance().resumed) {
                // skip the rest
                GameManager.getInstance().paused = false;
                GameManager.getInstance().resumed = false;
                return;
            }
            s.paintBackground(g);
            if (GameManager.getInstance().paused || GameManager.getInstance().resumed) {
                // skip the rest
                GameManager.getInstance().paused = false;
                GameManager.getInstance().resumed = false;
                return;
            }
            s.paint(g);
            s.resetPending = false;
        }
    }
}
