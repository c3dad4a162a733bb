package lanredex;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameManager;
import unnamed.GameScreen;
import unnamed.Log;

/**
 * The Class AirHockeyMIDlet.
 */
public class AirHockeyMIDlet extends MIDlet {

    /** Static instance of this object. */
    private static AirHockeyMIDlet instance;

    /** Timer driving the game loop. */
    private Timer timer;

    /** Game engine custom class. */
    private GameManager gameEngine;

    /** Game screen. */
    public GameScreen gameScreen;

    /** The display. */
    public javax.microedition.lcdui.Display display;

    // Language globals
    /**
     * Index for languages.
     */
    public static int languageIndex = 0;

    /** The language code. */
    public static String languageCode; // language code (from locale)

    /** The locale. */
    public static String locale; // Locale (from system)

    /** The forced locale. */
    public static String forcedLocale; // Force a specific Locale

    /**
     * Instantiates a new air hockey midlet.
     */
    public AirHockeyMIDlet() {
        // Must be set before loadLanguage runs, because loadLanguage reads the Force-Locale
        // property through getInstance().
        instance = this;

        loadLanguage();
        timer = null;

        gameEngine = null;

        gameScreen = null;
        initScreens();
    }

    /**
     * Inits the screens.
     */
    private void initScreens() {
        gameEngine = new GameManager();

        // Create new instance of canvas
        gameScreen = new GameScreen();

        display = Display.getDisplay(this);

        display.setCurrent(gameScreen);
    }

    /**
     * Gets the single instance of AirHockeyMIDlet.
     * 
     * @return single instance of AirHockeyMIDlet
     */
    public static final AirHockeyMIDlet getInstance() {
        return instance;
    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    public final void startApp() throws MIDletStateChangeException {
        Log.log("StartApp");
        resumeGame();
    }

    /**
     * Resume game.
     */
    private void resumeGame() {
        try {
            loadLanguage();
        } catch (Exception e) {
            System.out.println("thronwing at 11111111111");
        }
        try {
            // The engine stays suspended while the timer and screen are set up, and is resumed
            // only at the end.
            gameEngine.suspend();

            // Only one timer exists at a time. pauseApp and destroyApp cancel it and set it to
            // null, so the next resume schedules a fresh one, since a cancelled Timer cannot be
            // reused.
            if (timer == null) {

                TimerTask task = new TimerTask() {
                    /*
                     * (non-Javadoc)
                     * @see java.util.TimerTask#run()
                     */
                    public final void run() {
                        try {
                            now = System.currentTimeMillis();
                            // scheduleAtFixedRate fires late runs back to back to catch up, and
                            // any run within 40 ms of the previous one is dropped. lastTick moves
                            // even on a dropped run, so a whole burst of close runs is skipped.
                            if (now < lastTick + 40) {
                                // skip ticks that come less than 40 ms apart
                                lastTick = now;
                                return;
                            } else {
                                lastTick = now;
                            }
                            ((GameCanvas) AirHockeyMIDlet.getInstance().gameScreen)
                                    .getKeyStates();
                            // The engine always gets the 66 ms timer period as its elapsed time,
                            // not the measured gap.
                            boolean repaintNeeded = getEngine(
                                    AirHockeyMIDlet.this).update(66,
                                    gameScreen, gameScreen.shown);
                            if (repaintNeeded) {
                                (gameScreen).repaint();
                                (gameScreen).serviceRepaints();
                            }
                            if (getEngine(AirHockeyMIDlet.this)
                                    .consumeExitRequest())
                                destroyApp(true);
                        } catch (Exception e) {
                            return;
                        }
                    }

                    private long now =0;
                    private long lastTick=0;
                    private final AirHockeyMIDlet owner=AirHockeyMIDlet.this;
                };
                timer = new Timer();
                // The first tick runs at once, then one every 66 ms.
                timer.scheduleAtFixedRate(task, 0, 66);
            }

            try {
                AirHockeyMIDlet.getInstance().gameScreen.showNotify();
            } catch (Exception e) {
                System.out.println("Exception in AirHockeyMIDlet::pauseApp()");
            }

            gameEngine.resume();
        } catch (Exception ee) {
            return;
        }
    }

    /**
     * Gets the language index.
     * 
     * @return the language index
     */
    public static final int getLanguageIndex() {
        return languageIndex;
    }

    /**
     * Load language.
     */
    public static final void loadLanguage() {
        // Languages config.
        locale = System.getProperty("microedition.locale");
        forcedLocale = AirHockeyMIDlet.getInstance()
                .getAppProperty("Force-Locale");

        // A Force-Locale application property of two or more characters overrides the device
        // locale. A missing or shorter locale falls back to "en".
        if ((forcedLocale != null) && (forcedLocale.length() > 1)) {
            locale = forcedLocale;
        }
        if ((locale == null) || (locale.length() < 2)) {
            locale = "en";
        }

        // Only the first two characters count, e.g. "pt-BR" gives "pt" and index 2.
        languageCode = locale.substring(0, 2);

        // An unlisted language leaves languageIndex at its previous value, which is 0 on first
        // load.
        if (languageCode.equals("en")) {
            languageIndex = 0; // English language.
        }

        if (languageCode.equals("fr")) {
            languageIndex = 1; // French language.
        }

        if (languageCode.equals("pt")) {
            languageIndex = 2; // Portuguese language.
        }

        if (languageCode.equals("es")) {
            languageIndex = 3; // Spanish language.
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    public final void pauseApp() {
        Log.log("Pause App");
        loadLanguage();
        try {
            try {
                GameManager.getInstance().sounds.onHide();
            } catch (Exception e1) {
                System.out.println("Exception in AirHockeyMIDlet::pauseApp()");
            }

            getEngine(this).pause();

            // Stop timer
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception ee) {
            return;
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     */
    public final void destroyApp(final boolean unconditional)
            throws MIDletStateChangeException {

        // Stop timer.
        if (timer != null) {
            // The timer is cancelled before the screen is dropped, since each tick dereferences
            // gameScreen.
            timer.cancel();
            timer = null;
        }

        gameScreen = null;
        notifyDestroyed();
    }

    /**
     * Gets the engine.
     * 
     * @param midlet
     *            the midlet
     * @return the engine
     */
    public static final GameManager getEngine(final AirHockeyMIDlet midlet) {
        return midlet.gameEngine;
    }

} // AirHockeyMIDlet
