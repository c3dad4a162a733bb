package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameManager {
    public static GameManager instance;

    public RandomSource random;

    public ProcessManager stateMachine;

    public TextRenderer world;

    public ActorList[] sprites;

    public SoundManager sounds;

    public StringTable strings;

    public GlyphTable frameTables;

    public SlotSet menuSheets;

    public SpriteSet matchSheets;

    public SpriteBank duelSheets;

    public SpriteSet2 fontSheets;

    public SoundEffects soundEffects;

    private Difficulty inputState;

    private boolean needsBackdrop;

    private boolean needsRedraw;

    private boolean forceRedraw;

    private boolean altStateFlag;

    private boolean pendingFlag;

    public int pauseCountdown;

    public boolean saveMissing;

    public boolean initialized;

    public boolean stateChanged;

    public boolean quitRequested;

    public SplashScreen splashScreen;

    private GameScene titleScreen;

    private GameScreen2 gameScreen;

    private SplashScreen2 helpScreen;

    public int splashStateId;
    public int titleStateId;
    public int gameStateId;
    public int optionsStateId;
    public int helpStateId;

    public int selectedItem;
    public int difficulty;
    public boolean skipIntro;

    public GameScreen3 match;
    
    public Init gameState;
    public OptionsStore persistence;
    public HighScores profiles;
    
    public EffectSet careerRecords;
    public RandomSpawner  level;
    
    
    private int activeStateId;
    private int idleStateId;
    private GameScene2 optionsScreen;

    public GameManager() {
        instance = this;
        this.needsRedraw = false;
        this.needsBackdrop = false;
        this.pauseCountdown = 0;
        this.forceRedraw = false;
        this.altStateFlag = false;
        this.pendingFlag = false;
        this.saveMissing = false;
        this.initialized = false;
        this.stateChanged = false;
        this.quitRequested = false;
        this.strings = null;
        this.frameTables = new GlyphTable();
        this.stateMachine = new ProcessManager();
        this.inputState = new Difficulty();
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
        this.world = new TextRenderer();
        this.world.load();
        this.persistence = new OptionsStore();
        this.profiles = new HighScores();
        this.careerRecords = new EffectSet();
        this.level = new RandomSpawner();

        this.persistence.resetDefaults();
        this.saveMissing = !this.persistence.load();

        this.gameState = new Init();
        
        this.selectedItem = 0;
        this.difficulty = 1;
        this.skipIntro = false;

        this.splashScreen = new SplashScreen();
        this.titleScreen = new GameScene();
        this.gameScreen = new GameScreen2();
        this.optionsScreen = new GameScene2();
        this.helpScreen = new SplashScreen2();

        this.activeStateId = -1;
        this.idleStateId = -1;

        // register screens with manager and capture returned ids
        this.splashStateId = this.stateMachine
                .addProcess(this.splashScreen);
        this.titleStateId = this.stateMachine
                .addProcess(this.titleScreen);
        this.gameStateId = this.stateMachine
                .addProcess(this.gameScreen);
        this.optionsStateId = this.stateMachine
                .addProcess(this.optionsScreen);
        this.helpStateId = this.stateMachine
                .addProcess(this.helpScreen);
        this.stateMachine.changeProcess(this.splashStateId);
    }

    public static final GameManager getInstance() {
        return instance;
    }

    public final void checkSavedGame() {
        if (this.stateMachine.currentIndex != this.gameStateId) {
            return;
        }

        this.pauseCountdown = 0;
        SoundClip soundClip;
        if ((soundClip = getInstance().sounds
                .getSound(this.soundEffects.soundIds[3])) != null) {
            if (!soundClip.isReady()) {
                this.gameState.savedGameFound = true;
            }
        }
    }

    public final void clearSavedGame() {
        this.pauseCountdown = 0;
        getInstance().soundEffects.stopSounds(3);
    }

    public final void tickPause(int amount) {
        if (this.pauseCountdown == 0) {
            return;
        }

        this.pauseCountdown -= amount;

        if (this.pauseCountdown > 0) {
            return;
        }

        this.pauseCountdown = 0;
        this.checkSavedGame();
    }

    public final boolean handleInput(int frameTime, Canvas canvas, boolean isPressed) {
        boolean retVal = false;

        if (this.strings == null) {
            this.strings = new StringTable();
            this.profiles.load();
        }

        if (this.inputState.state == 1) {
            return retVal;
        }

        if (!isPressed) {
            return retVal;
        }

        if (this.inputState.state == 2) {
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

    public final void openMenu() {
        this.inputState.setState(1);
        this.altStateFlag = false;
        this.needsBackdrop = true;
    }

    public final void quit() {
        this.altStateFlag = false;
        this.inputState.setState(2);
        this.quitRequested = true;
        this.needsBackdrop = true;
    
        if(this.stateMachine.currentIndex == this.optionsStateId)
        {
            this.match.exitToMenu();
        }
    }

    public final void restoreState() {
        if (this.altStateFlag) {
            if (this.stateMachine.currentIndex != this.activeStateId) {
                this.stateMachine.changeProcess(this.activeStateId);
            }
        } else {
            if (this.stateMachine.currentIndex != this.idleStateId) {
                this.stateMachine.changeProcess(this.idleStateId);
            }
        }

        this.stateChanged = true;

        if (!this.altStateFlag) {
            this.inputState.setState(3);
        }

        this.altStateFlag = false;
        this.pendingFlag = false;
    }

    public final void flagPending() {
        this.pendingFlag = true;
    }

    public final boolean consumePendingFlag() {
        boolean result;

        if (result = this.pendingFlag) {
            this.pendingFlag = false;
        }

        return result;
    }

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

    public final boolean tick(int frameTime) {
        int unused = 0;
        boolean handled;

        if (handled = this.stateMachine
                .forwardKeyPressed(frameTime)) {
            ;
        }

        return handled;
    }

    public final boolean releaseKey(int frameTime) {
        int unused = 0;
        boolean handled;

        if (handled = this.stateMachine
                .forwardKeyReleased(frameTime)) {
            ;
        }

        return handled;
    }
}
