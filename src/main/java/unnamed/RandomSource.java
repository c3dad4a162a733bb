/*
 * Gives a random int from 0 to bound-1, or 0 when bound isn't positive.
 */
package unnamed;

import java.util.Random;

public final class RandomSource {
	public Random rng = new Random();

	public final int nextBounded(int bound) {
		return bound > 0 ? (this.rng.nextInt() & Integer.MAX_VALUE) % bound : 0;
	}
}
