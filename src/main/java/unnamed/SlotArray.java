/*
 * Owns four cameras; applyAll sets camera i from positions[i][0..2], so positions needs four rows
 * of three values.
 */
package unnamed;

public final class SlotArray {
	public Camera[] cells = new Camera[4];

	public SlotArray() {
		for(int i = 0; i < 4; ++i) this.cells[i] = new Camera();
	}

	public final void applyAll(int[][] positions) {
		for(int i = 0; i < 4; ++i) this.cells[i].setPosition(positions[i][0], positions[i][1], positions[i][2]);
	}
}
