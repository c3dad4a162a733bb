/*
 * Holds eleven settings, ten ints and a looping flag, each copied unchanged from the constructor's
 * arguments into a public mutable field; the class has no behaviour of its own.
 */
package unnamed;

public final class LevelConfig {
	public int lifetime;
	public int spriteRow;
	public int budget;
	public int liveCount;
	public int spawnRate;
	public int gravity;
	public int spread;
	public int damping;
	public int baseFrame;
	public int randomMask;
	public boolean looping;

	public LevelConfig(int lifetime, int spriteRow, int budget, int liveCount, int spawnRate, int gravity, int spread, int damping, int baseFrame, int randomMask, boolean looping) {
		this.lifetime = lifetime;
		this.spriteRow = spriteRow;
		this.budget = budget;
		this.liveCount = liveCount;
		this.spawnRate = spawnRate;
		this.gravity = gravity;
		this.spread = spread;
		this.damping = damping;
		this.baseFrame = baseFrame;
		this.randomMask = randomMask;
		this.looping = looping;
	}
}
