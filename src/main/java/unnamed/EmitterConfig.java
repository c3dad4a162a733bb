package unnamed;

public final class EmitterConfig {
	public int frames;
	public int spriteRow;
	public int count;
	public int speedX;
	public int speedY;
	public int spread;
	public int drag;
}
