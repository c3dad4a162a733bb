/*
 * Runs the game as one shared instance that owns every subsystem and a ProcessManager of screens.
 * The constructor builds the subsystems, applies default options and then tries to load saved
 * ones. It registers the splash, title, menu, match and loading screens and starts on splash.
 * update steps the current screen only while runState is 2 and the display is shown, and it does
 * not step again until paint has drawn the pending frame. suspend, resume and pause move runState
 * between 1, 2 and 3, and key events pass to the state machine.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameManager {
    public static GameManager instance;

    public RandomSource random;

    public ProcessManager stateMachine;

    public TextRenderer fonts;

    public ActorList[] sprites;

    public SoundManager sounds;

    public StringTable strings;

    public GlyphTable frameTables;

    public SlotSet menuSheets;

    public SpriteSet matchSheets;

    public SpriteBank duelSheets;

    public SpriteSet2 fontSheets;

    public SoundEffects soundEffects;

    /**
     * Run state read by update: 1 blocks updates, 2 lets the screen advance, 3 is set by pause.
     */
    private Difficulty runState;

    /**
     * Makes the next paint reset the clip once before drawing; set by suspend and resume.
     */
    private boolean needsBackdrop;

    /**
     * Set when a stepped screen asks to be drawn; while it is true, update does not step again
     * until paint clears it.
     */
    private boolean needsRedraw;

    private boolean forceRedraw;

    private boolean altStateFlag;

    private boolean exitRequested;

    /**
     * Countdown in frameTime units; 0 means inactive, and reaching 0 through tickPause restarts
     * menu music.
     */
    public int pauseCountdown;

    public boolean firstRun;

    public boolean initialized;

    public boolean paused;

    public boolean resumed;

    public SplashScreen splashScreen;

    private GameScene titleScreen;

    private GameScreen2 menuScreen;

    private SplashScreen2 loadingScreen;

    public int splashStateId;
    public int titleStateId;
    public int menuStateId;
    public int matchStateId;
    public int loadingStateId;

    public int selectedItem;
    public int matchType;
    public boolean resumeMatch;

    public GameScreen3 match;
    
    public Init menu;
    public OptionsStore persistence;
    public HighScores profiles;
    
    public EffectSet careerRecords;
    public RandomSpawner  level;
    
    
    private int activeStateId;
    private int idleStateId;
    private GameScene2 matchScreen;

    public GameManager() {
        // Must come first, because later lines in this constructor call getInstance().
        instance = this;
        this.needsRedraw = false;
        this.needsBackdrop = false;
        this.pauseCountdown = 0;
        this.forceRedraw = false;
        this.altStateFlag = false;
        this.exitRequested = false;
        this.firstRun = false;
        this.initialized = false;
        this.paused = false;
        this.resumed = false;
        this.strings = null;
        this.frameTables = new GlyphTable();
        this.stateMachine = new ProcessManager();
        this.runState = new Difficulty();
        this.random = new RandomSource();


        this.sprites = new ActorList[4];

        for (int index = 0; index < 4; ++index) {
            this.sprites[index] = new ActorList();
        }

        GameManager.getInstance().match = new GameScreen3();
        GameManager.getInstance().match = null;

        System.gc();

        try {
            Thread.sleep(100L);
        } catch (Exception e) {
        }

        System.gc();

        this.sounds = new SoundManager();
        this.sounds.startThread();

        this.menuSheets = new SlotSet();
        this.matchSheets = new SpriteSet();
        this.duelSheets = new SpriteBank();
        this.fontSheets = new SpriteSet2();
        this.soundEffects = new SoundEffects();
        this.fonts = new TextRenderer();
        this.fonts.load();
        this.persistence = new OptionsStore();
        this.profiles = new HighScores();
        this.careerRecords = new EffectSet();
        this.level = new RandomSpawner();

        // Defaults are applied before load is tried; firstRun is true exactly when load returns
        // false.
        this.persistence.resetDefaults();
        this.firstRun = !this.persistence.load();

        this.menu = new Init();
        
        this.selectedItem = 0;
        this.matchType = 1;
        this.resumeMatch = false;

        this.splashScreen = new SplashScreen();
        this.titleScreen = new GameScene();
        this.menuScreen = new GameScreen2();
        this.matchScreen = new GameScene2();
        this.loadingScreen = new SplashScreen2();

        this.activeStateId = -1;
        this.idleStateId = -1;

        // register screens with manager and capture returned ids
        this.splashStateId = this.stateMachine
                .addProcess(this.splashScreen);
        this.titleStateId = this.stateMachine
                .addProcess(this.titleScreen);
        this.menuStateId = this.stateMachine
                .addProcess(this.menuScreen);
        this.matchStateId = this.stateMachine
                .addProcess(this.matchScreen);
        this.loadingStateId = this.stateMachine
                .addProcess(this.loadingScreen);
        // The splash screen is current first; its own update later switches to titleStateId.
        this.stateMachine.changeProcess(this.splashStateId);
    }

    public static final GameManager getInstance() {
        return instance;
    }

    /**
     * Acts only while the menu screen is current. It clears the countdown and, if the clip at
     * soundIds[3] exists and is not playing, sets menu.musicPending instead of starting the clip
     * here.
     */
    public final void resumeMenuMusic() {
        if (this.stateMachine.currentIndex != this.menuStateId) {
            return;
        }

        this.pauseCountdown = 0;
        SoundClip soundClip;
        if ((soundClip = getInstance().sounds
                .getSound(this.soundEffects.soundIds[3])) != null) {
            if (!soundClip.isPlaying()) {
                this.menu.musicPending = true;
            }
        }
    }

    public final void stopMenuMusic() {
        this.pauseCountdown = 0;
        getInstance().soundEffects.stopSounds(3);
    }

    /**
     * Restarts menu music once the countdown reaches zero or below. From 500 at 40 per frame, it
     * fires on the 13th call at -20, which is clamped to 0.
     */
    public final void tickPause(int amount) {
        if (this.pauseCountdown == 0) {
            return;
        }

        this.pauseCountdown -= amount;

        if (this.pauseCountdown > 0) {
            return;
        }

        this.pauseCountdown = 0;
        this.resumeMenuMusic();
    }

    /**
     * Returns true only when the current screen was stepped. The first call builds the StringTable
     * and loads profiles, even if a later check returns early. A step also passes the same
     * frameTime to tickPause, and a redraw request latches needsRedraw so the next step waits for
     * paint.
     */
    public final boolean update(int frameTime, Canvas canvas, boolean shown) {
        boolean retVal = false;

        if (this.strings == null) {
            this.strings = new StringTable();
            this.profiles.load();
        }

        if (this.runState.state == 1) {
            return retVal;
        }

        if (!shown) {
            return retVal;
        }

        if (this.runState.state == 2) {
            if (!this.needsRedraw || this.forceRedraw) {
                this.stateMachine.update(frameTime);
                this.tickPause(frameTime);

                if (this.stateMachine.needsRedraw) {
                    this.needsRedraw = true;
                }

                retVal = true;
            }
        }

        return retVal;
    }

    /**
     * State 1 blocks further updates, and the next paint resets the clip.
     */
    public final void suspend() {
        this.runState.setState(1);
        this.altStateFlag = false;
        this.needsBackdrop = true;
    }

    /**
     * Re-enables updates; if the match screen is current, match.exitToMenu sends it back to the
     * menu.
     */
    public final void resume() {
        this.altStateFlag = false;
        this.runState.setState(2);
        this.resumed = true;
        this.needsBackdrop = true;
    
        if(this.stateMachine.currentIndex == this.matchStateId)
        {
            this.match.exitToMenu();
        }
    }

    /**
     * Switches to activeStateId when altStateFlag is set, otherwise to idleStateId, and skips the
     * change if that id is already current. runState becomes 3 only in the second case, and any
     * pending exit request is discarded.
     */
    public final void pause() {
        if (this.altStateFlag) {
            if (this.stateMachine.currentIndex != this.activeStateId) {
                this.stateMachine.changeProcess(this.activeStateId);
            }
        } else {
            if (this.stateMachine.currentIndex != this.idleStateId) {
                this.stateMachine.changeProcess(this.idleStateId);
            }
        }

        this.paused = true;

        if (!this.altStateFlag) {
            this.runState.setState(3);
        }

        this.altStateFlag = false;
        this.exitRequested = false;
    }

    public final void requestExit() {
        this.exitRequested = true;
    }

    /**
     * Returns the pending exit request and clears it, so each request is seen once.
     */
    public final boolean consumeExitRequest() {
        boolean result;

        if (result = this.exitRequested) {
            this.exitRequested = false;
        }

        return result;
    }

    /**
     * Draws only when a stepped frame is waiting; clearing needsRedraw afterwards is what lets
     * update step again.
     */
    public final void paint(Graphics g) {
        if (this.needsRedraw || this.forceRedraw) {
            if (this.needsBackdrop) {
                this.needsBackdrop = false;
                GraphicsUtil.resetClip(g);
            }

            this.stateMachine.paint(g);
            this.needsRedraw = false;
        }
    }

    public final boolean pressKey(int key) {
        boolean handled;

        if (handled = this.stateMachine
                .forwardKeyPressed(key)) {
            ;
        }

        return handled;
    }

    public final boolean releaseKey(int key) {
        boolean handled;

        if (handled = this.stateMachine
                .forwardKeyReleased(key)) {
            ;
        }

        return handled;
    }
}
