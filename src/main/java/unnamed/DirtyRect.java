/*
 * Keeps one bounding box, in inclusive coordinates limited to columns 0..239 and rows 0..319, that
 * grows to cover every rectangle passed in until reset empties it.
 */
package unnamed;

public final class DirtyRect {
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;
	private boolean empty;

	public DirtyRect() {
		this.reset();
	}

	public final void reset() {
		this.minX = 0;
		this.minY = 0;
		this.maxX = 0;
		this.maxY = 0;
		this.empty = true;
	}

	public final void addRect(Rect rect) {
		// Width and height become inclusive edges: x 10 with width 4 covers columns 10 to 13.
		this.include(rect.x, rect.y, rect.x + rect.width - 1, rect.y + rect.height - 1);
	}

	public final void include(int left, int top, int right, int bottom) {
		if (left > 239) return;
		if (top > 319) return;
		if (right < 0) return;
		if (bottom < 0) return;

		// A rectangle partly outside is clamped, so (-5, 10, 300, 20) is recorded as (0, 10, 239,
		// 20).
		if (left < 0) left = 0;
		if (top < 0) top = 0;
		if (right > 239) right = 239;
		if (bottom > 319) bottom = 319;

		// The first rectangle after a reset replaces the zeroed bounds instead of being merged
		// with them.
		if (this.empty) {
			this.minX = left;
			this.minY = top;
			this.maxX = right;
			this.maxY = bottom;
			this.empty = false;
			return;
		}

		if (left < this.minX) this.minX = left;
		if (top < this.minY) this.minY = top;
		if (right > this.maxX) this.maxX = right;
		if (bottom > this.maxY) this.maxY = bottom;
	}
}
