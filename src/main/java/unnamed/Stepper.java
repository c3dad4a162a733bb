/*
 * Holds a position, an angle and a direction flag; selectStep sets the angle from a six-entry
 * table, negated when reverse is 0.
 */
package unnamed;

public final class Stepper {
	public static final int baseOffset = FixedMath.toFixed(3);
	public static int[] stepTable = new int[6];
	public int reverse;
	public int x;
	public int angle;
	public int y;

	public final void setState(int angle, int y, int x, int reverse) {
		this.angle = angle;
		this.y = y;
		this.x = x;
		this.reverse = reverse;
	}

	public final void selectStep(int index) {
		if(this.reverse == 0) {
			this.angle = -stepTable[index];
		} else {
			this.angle = stepTable[index];
		}

	}

	static {
		// Entries fall by about 78643 per step from 393216, each raised by baseOffset; the last is
		// plain 0.
		stepTable[0] = 393216 + baseOffset;
		stepTable[1] = 314572 + baseOffset;
		stepTable[2] = 235929 + baseOffset;
		stepTable[3] = 157286 + baseOffset;
		stepTable[4] = 78643 + baseOffset;
		stepTable[5] = 0;
	}
}
