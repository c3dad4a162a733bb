package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import lanredex.AirHockeyMIDlet;

import org.junit.After;
import org.microemu.MIDletBridge;

import static org.junit.Assert.fail;

/**
 * The phone the tests play on: the MIDlet in MicroEmulator's Headless runner (its own Timer ticks
 * the game every 66 ms), RMS in files under a private user.home so that a restart reads back what
 * the last run wrote, and keys sent to the canvas with the phone's key codes.
 */
public abstract class Phone {
    /**
     * Negative codes are the device's soft and direction keys. Digit keys go as their character
     * codes, so 52 is '4' and 54 is '6'.
     */
    static final int SOFT_LEFT = -21, SOFT_RIGHT = -22, DOWN = -2, RIGHT = -4, FIRE = -5;
    static final File HOME = new File("target/phone").getAbsoluteFile();

    static {
        // This is set in a static block so that it is in place before the first start() runs the
        // emulator, which keeps the file RMS under target/phone.
        System.setProperty("user.home", HOME.getPath());
    }

    static AirHockeyMIDlet midlet;

    /** Starts the MIDlet; jad lines ("Force-Locale: fr") become its application properties. */
    static void start(String... jad) throws Exception {
        // The old MIDlet is stopped and the old manager dropped so that the await below only
        // passes once the new run has built its own GameManager.
        stop();
        GameManager.instance = null;
        File props = new File(HOME, "app.jad");
        HOME.mkdirs();
        FileWriter w = new FileWriter(props);
        w.write("MIDlet-1: Air Hockey,,lanredex.AirHockeyMIDlet\n");
        for (String line : jad) {
            w.write(line + "\n");
        }
        w.close();
        // The file RMS persists between starts. The system class loader makes the game's statics,
        // such as GameManager.instance, the ones this class reads.
        org.microemu.app.Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
            "--appclassloader", "system", "--rms", "file", "lanredex.AirHockeyMIDlet", "--propertiesjad",
            props.getPath()});
        // The MIDlet counts as started only once the manager, the instance and its canvas all
        // exist.
        await("the MIDlet to start", 10000, () -> gm() != null && AirHockeyMIDlet.getInstance() != null
            && AirHockeyMIDlet.getInstance().gameScreen != null);
        midlet = AirHockeyMIDlet.getInstance();
    }

    /** Starts the MIDlet on a phone it has never run on (no RMS). */
    static void fresh(String... jad) throws Exception {
        stop();
        // Deleting this tree removes every record store, so the game sees a first run.
        wipe(new File(HOME, ".microemulator"));
        start(jad);
    }

    @After
    public void stopPhone() throws Exception {
        stop();
    }

    static void stop() throws Exception {
        // A MIDlet whose canvas was never built is not destroyed. The short sleep lets destroyApp
        // settle before a following start or wipe.
        if (midlet != null && midlet.gameScreen != null) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
            Thread.sleep(100);
        }
        midlet = null;
    }

    static void wipe(File f) {
        // Children are deleted first because File.delete fails on a directory that is not empty.
        // listFiles is null for a plain or missing file, which ends the recursion.
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; ++i) {
            wipe(children[i]);
        }
        f.delete();
    }

    interface Cond {
        boolean holds() throws Exception;
    }

    static void await(String what, long ms, Cond c) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The condition is polled every 10 ms. On timeout the message carries the current screen
        // and menu page.
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + (gm() == null ? "" : "; screen " + gm().stateMachine.currentIndex
                    + ", menu page " + gm().selectedItem));
            }
            Thread.sleep(10);
        }
    }

    static GameManager gm() {
        return GameManager.getInstance();
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String text(int id) {
        return gm().strings.getStrings((char) id)[0];
    }

    static Screen screen() throws Exception {
        ProcessManager pm = gm().stateMachine;
        // Precondition: currentIndex >= 0.
        return (Screen) ((Vector) get(pm, "screens")).elementAt(pm.currentIndex);
    }

    /** Waits until no switch is pending and the current screen has been painted since it began. */
    static Screen settled() throws Exception {
        // The index is checked first so that screen() is never called with -1.
        await("a settled screen", 5000, () -> gm().stateMachine.currentIndex >= 0
            && !(Boolean) get(gm().stateMachine, "switchPending") && !screen().resetPending);
        return screen();
    }

    /** Presses a key and releases it once the game has read it. */
    static void press(int code) throws Exception {
        Screen s = settled();
        // A press counts as read once the queue is empty and elapsed has changed, so at least one
        // tick ran while the key was down.
        int seen = s.elapsed;
        GameScreen canvas = midlet.gameScreen;
        canvas.keyPressed(code);
        await("key " + code + " to be read", 5000, () -> s.pendingKeys == 0 && s.elapsed != seen);
        canvas.keyReleased(code);
        // The canvas is null when the key ended the MIDlet.
        await("key " + code + " to be released", 5000, () -> midlet.gameScreen == null || screen().heldKeys == 0);
    }

    /** Waits for menu page n. */
    static void page(int n) throws Exception {
        await("menu page " + n, 15000, () -> gm().stateMachine.currentIndex == gm().menuStateId
            && ((SpriteData) get(gm().menu, "page")).kind == n && gm().selectedItem == n);
        settled();
    }

    /** Moves the highlight down to the row of string id key and selects it with the left soft key. */
    static void choose(int key) throws Exception {
        // This tries at most 17 rows, then fails if the row was never highlighted.
        for (int i = 0; i < 17 && gm().menu.settings.target.key != key; ++i) {
            press(DOWN);
        }
        if (gm().menu.settings.target.key != key) {
            fail("no row " + key + " on menu page " + gm().selectedItem);
        }
        press(SOFT_LEFT);
    }

    /** Skips the splash and the title with a key each, as an impatient player does. */
    static void skipIntro() throws Exception {
        // Each screen is awaited before its key, so that the key is not spent on the screen
        // before.
        await("the splash", 10000, () -> gm().stateMachine.currentIndex == gm().splashStateId);
        press(FIRE);
        await("the title", 10000, () -> gm().stateMachine.currentIndex == gm().titleStateId);
        press(FIRE);
    }

    /** A first start, the tutorial question answered (63 yes, 64 no), to the main menu. */
    static void mainMenu(int tutorial) throws Exception {
        fresh();
        skipIntro();
        page(37);
        choose(tutorial);
        page(0);
    }

    /** Restarts the MIDlet on the same RMS, to the main menu. */
    static void restart() throws Exception {
        // No wipe happens here, so the RMS from the last run stays and there is no tutorial
        // question.
        start();
        skipIntro();
        page(0);
    }

    /** Chooses a row that starts a match and waits for the match. */
    static GameScreen3 match(int row) throws Exception {
        choose(row);
        await("a match", 10000, () -> gm().stateMachine.currentIndex == gm().matchStateId && gm().match != null);
        settled();
        return gm().match;
    }

    /** The phone pauses the MIDlet, as MicroEmulator does when its window is minimized. */
    static void pauseApp() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // 150 ms is more than two 66 ms ticks.
        Thread.sleep(150);
    }

    static void startApp() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).startApp();
    }

    /**
     * Plays as the players do until cond holds: a key to take each message away and, when the puck
     * comes into a player's half, that player's key held through the swing. Against the computer the
     * player holds FIRE; in a duel the far player (pucks[1]) holds 4 and the near one (pucks[2]) 6.
     */
    static void play(String what, long ms, Cond until) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!until.holds()) {
            GameScreen3 g = gm().match;
            if (System.currentTimeMillis() > end) {
                fail("timed out playing until " + what + (g == null ? "" : "; score " + g.pucks[1].phase + ":"
                    + g.pucks[2].phase + ", tutorial step " + g.tutorial.index));
            }
            if (g == null || gm().stateMachine.currentIndex != gm().matchStateId) {
                Thread.sleep(10);
                continue;
            }
            boolean duel = g.mode == 2;
            // Coordinates carry 12 fraction bits. 160 << 12 is the middle of the 320-unit table,
            // so the puck is in the far half beyond it.
            boolean far = duel && g.pucks[0].curY > 160 << 12;
            Pawn paddle = g.pucks[far ? 1 : 2];
            // && binds tighter than ||. A message is up when the hud is in a mode other than 0 or
            // 7 at offset 0, or when a tutorial popup shows.
            if (g.hud.mode != 0 && g.hud.mode != 7 && g.hud.offset == 0 || g.tutorial.popup.message != null) {
                press(duel ? 52 : FIRE);
                if (duel) {
                    press(54);
                }
            } else if (g.hud.mode == 0 && paddle.state == 0
                && (far ? g.pucks[0].velY >= 0 : g.pucks[0].velY <= 0 && g.pucks[0].curY < 200 << 12)) {
                int key = duel ? far ? 52 : 54 : FIRE;
                midlet.gameScreen.keyPressed(key);
                // The key is held at least 4 × 30 = 120 ms, then until the swing ends (state 0),
                // and never beyond 40 × 30 = 1200 ms.
                for (int i = 0; i < 40 && (i < 4 || paddle.state != 0); ++i) {
                    Thread.sleep(30);
                }
                midlet.gameScreen.keyReleased(key);
                // 70 ms is just over one tick, so the release is read before the next swing.
                Thread.sleep(70);
            } else {
                Thread.sleep(10);
            }
        }
    }
}
