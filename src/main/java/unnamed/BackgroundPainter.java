/*
 * Paints a hatch of diagonal lines from two corners in one of five colours picked by an index; the
 * constructor ignores its sheet, and nothing is painted when the area is wider than it is tall.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BackgroundPainter {
	private int colorIndex = 0;

	public BackgroundPainter(FrameSheet sheet) {
	}

	public final void paintBackground(Graphics g, int width, int height) {
		if(width > height) return;
		g.setClip(0, 0, width, height);
		switch(this.colorIndex) {
		case 0:
			g.setColor(7, 40, 116);
			break;
		case 1:
			g.setColor(10, 150, 3);
			break;
		case 2:
			g.setColor(255, 0, 0);
			break;
		case 3:
			g.setColor(30, 255, 0);
			break;
		case 4:
			g.setColor(255, 180, 0);
		}

		// diagonal hatching from the top-left corner
		for(int i = 0; i < height; i += 2) {
			g.drawLine(i, 0, 0, i);
		}

		// diagonal hatching from the bottom-right corner
		int diff = height - width;

		// Lines run from the bottom edge up to the right edge; e.g. width 240, height 320 gives
		// diff 80, so the first line goes from (0,320) to (240,80).
		for(int i = 0; i < width; i += 2) {
			g.drawLine(i, height, width, diff + i);
		}

	}

	public final void setColorIndex(int index) {
		if(index >= 0 && index <= 5) this.colorIndex = index;
	}
}
