/*
 * Holds one game object's start position, current position, velocity and last-hit data, plus a
 * Camera that follows it. init copies the setup values and fixes the camera's target y. It then
 * calls reset, which puts the object back at its start with zero velocity. refresh passes the
 * current position to the camera. handleCommand forwards camera commands only when bit 0 of flags
 * is set.
 */
package unnamed;

public class GameState {
    public int flags;
    public GameScreen3 view = null;
    public int startX;
    public int startY;
    public int speed;
    public int score;
    public int kind;
    public int radius;
    public int progress;
    public int offsetX;
    public int index;
    public int curX;
    public int curY;
    public int velX;
    public int lastHitter;
    public int hitCode;
    public int velY;
    public ParticleEmitter listener = null;
    public FrameSheet currentItem = null;
    public FrameSheet currentSprite = null;
    public Camera camera = new Camera();

    /**
     * The four reserved parameters are accepted but not stored. currentSprite starts as the same
     * sheet as currentItem.
     */
    public final void init(int flags, int startX, int startY, int reserved1, int reserved2, int reserved3, int reserved4, int index, int radius, int kind, FrameSheet item, ParticleEmitter listener) {
        this.flags = flags;
        this.listener = listener;
        this.startX = startX;
        this.startY = startY;
        this.index = index;
        this.radius = radius;
        this.kind = kind;
        // The target y is converted to fixed point once here; refresh later calls setTarget with
        // curX and curY.
        this.camera.target.y = FixedMath.toFixed(124);
        this.currentItem = item;
        this.currentSprite = this.currentItem;
        this.reset();
    }

    /**
     * Clears velocity and hit data along with the position, so a restarted object keeps no motion
     * or last hitter.
     */
    public void reset() {
        this.curX = this.startX;
        this.curY = this.startY;
        this.velX = 0;
        this.velY = 0;
        this.lastHitter = 0;
        this.hitCode = 0;
    }

    public final void refresh() {
        this.camera.setTarget(this.curX, this.curY);
    }

    public final void handleCommand(int command) {
        // Commands 0 and 3 reach the camera only when bit 0 of flags is set; every other command,
        // or a clear bit, does nothing.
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
