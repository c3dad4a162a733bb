package unnamed;

public final class LevelConfig {
	public int frames;
	public int spriteRow;
	public int count;
	public int speedX;
	public int speedY;
	public int spread;
	public int drag;
	public int damping;
	public int baseFrame;
	public int randomMask;
	public boolean looping;

	public LevelConfig(int frames, int spriteRow, int count, int speedX, int speedY, int spread, int drag, int damping, int baseFrame, int randomMask, boolean looping) {
		this.frames = frames;
		this.spriteRow = spriteRow;
		this.count = count;
		this.speedX = speedX;
		this.speedY = speedY;
		this.spread = spread;
		this.drag = drag;
		this.damping = damping;
		this.baseFrame = baseFrame;
		this.randomMask = randomMask;
		this.looping = looping;
	}
}
