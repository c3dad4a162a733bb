package unnamed;

public class GameState {
    public int flags;
    public GameScreen3 view = null;
    public int startX;
    public int startY;
    public int speed;
    public int score;
    public int kind;
    public int lastTime;
    public int progress;
    public int offsetX;
    public int index;
    public int curX;
    public int curY;
    public int frame;
    public int delay;
    public int elapsed;
    public int cursor;
    public ParticleEmitter listener = null;
    public FrameSheet currentItem = null;
    public FrameSheet currentSprite = null;
    public Camera camera = new Camera();

    public final void init(int flags, int startX, int startY, int reserved1, int reserved2, int reserved3, int reserved4, int index, int lastTime, int kind, FrameSheet item, ParticleEmitter listener) {
        this.flags = flags;
        this.listener = listener;
        this.startX = startX;
        this.startY = startY;
        this.index = index;
        this.lastTime = lastTime;
        this.kind = kind;
        this.camera.target.y = FixedMath.toFixed(124);
        this.currentItem = item;
        this.currentSprite = this.currentItem;
        this.reset();
    }

    public void reset() {
        this.curX = this.startX;
        this.curY = this.startY;
        this.frame = 0;
        this.cursor = 0;
        this.delay = 0;
        this.elapsed = 0;
    }

    public final void refresh() {
        this.camera.setTarget(this.curX, this.curY);
    }

    public final void handleCommand(int command) {
        if ((this.flags & 1) == 1) {
            switch (command) {
                case 0:
                case 3:
                    this.camera.updateView(command);
                    return;
                case 1:
                case 2:
                default:
            }
        }
    }
}
