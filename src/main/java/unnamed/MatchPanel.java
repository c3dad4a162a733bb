/*
 * Lays out a box of paged text and draws it with an optional caption at bottom left, an optional
 * footer at bottom right and bobbing scroll arrows. open must run first: draw and handleKeys do
 * nothing while message is null, and clearMessage returns the panel to that state. handleKeys
 * turns key flags into codes: 1 scrolled up, 2 scrolled down, 3 select or fire, 4 back, 0 nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MatchPanel {
	public Rect bounds;
	private int fontId;
	public TextPager message = null;
	public int centerX;
	public int titleY;
	public int leftX;
	public int rightY;
	public int alignMode;
	public String footer;
	public String caption;
	public int animTick;

	public MatchPanel() {
		this.bounds = new Rect();
	}

	public final void clearMessage() {
		this.message = null;
	}

	/**
	 * The text area is the height minus two line heights and 4 pixels, cut to whole lines, centred
	 * vertically and inset half a glyph on each side; e.g. height 200 with 16-pixel lines gives
	 * 164, 10 rows, 160 high, top at y + 20.
	 */
	public final void open(int x, int y, int width, int height, String text, int fontId, int alignMode, String footer, String caption, boolean flag) {
		this.message = new TextPager();
		this.fontId = fontId;
		this.alignMode = alignMode;
		this.footer = footer;
		this.caption = caption;
		this.animTick = 0;
		int cellWidth = GameManager.getInstance().fonts.glyphWidth(this.fontId);
		int cellHeight = GameManager.getInstance().fonts.lineHeight(this.fontId);
		this.bounds.x = x;
		this.bounds.y = y;
		this.bounds.width = width;
		this.bounds.height = height;
		int available = this.bounds.height - 2 * cellHeight - 4;
		int rows = available / cellHeight;
		int textHeight = rows * cellHeight;
		// Both arrows sit on the centre line: one 9 pixels below the top, the other near the
		// bottom edge.
		this.centerX = this.bounds.x + (this.bounds.width >> 1);
		this.titleY = this.bounds.y + 9;
		this.leftX = this.centerX;
		this.rightY = this.bounds.y + this.bounds.height - cellHeight + 3;
		// Subtraction binds tighter than >>, so the top is y + (height - textHeight) / 2.
		this.message.layout(text, this.bounds.width - cellWidth, textHeight, this.bounds.x + (cellWidth >> 1),
				this.bounds.y + (this.bounds.height - textHeight >> 1), this.fontId, this.alignMode);
	}

	public final void draw(Graphics g) {
		if(this.message != null) {
			this.message.paint(g);
			if(this.caption != null) {
				int cellWidth = GameManager.getInstance().fonts.glyphWidth(this.fontId);
				int cellHeight = GameManager.getInstance().fonts.lineHeight(this.fontId);
				GameManager.getInstance().fonts.drawText(g, 0, this.caption, cellWidth >> 1, 320 - cellHeight, 1);
			}

			if(this.footer != null) {
				int cellWidth = GameManager.getInstance().fonts.glyphWidth(this.fontId);
				int cellHeight = GameManager.getInstance().fonts.lineHeight(this.fontId);
				GameManager.getInstance().fonts.drawText(g, 0, this.footer, 240 - (cellWidth >> 1), 320 - cellHeight, 4);
			}

			// The phase wraps within 0 to 4095, and the sine shifted right by 11 moves the two
			// arrows in opposite directions.
			this.animTick += 239;
			this.animTick &= 4095;
			int bob = FixedMath.sin(this.animTick) >> 11;
			// Arrows are hidden while paused or resumed; the upper one shows once the text has
			// scrolled, the lower one until the last page.
			if(!GameManager.getInstance().paused && !GameManager.getInstance().resumed) {
				if(this.message.getScrollPercent() != 0) {
					FrameSheet arrows = GameManager.getInstance().menuSheets.getSlot(0);
					GraphicsUtil.drawIndexed(g, arrows, this.centerX - arrows.getOffsetX(0), this.titleY + bob, 0);
				}

				if(!this.message.isAtEnd()) {
					FrameSheet arrows = GameManager.getInstance().menuSheets.getSlot(0);
					GraphicsUtil.drawIndexed(g, arrows, this.leftX - arrows.getOffsetX(1), this.rightY - bob, 1);
				}
			}

		}
	}

	/**
	 * Flags are checked in the order up, down, select or fire, back, and the first match wins.
	 */
	public final int handleKeys(int keys, boolean up, boolean down, boolean select, boolean back, boolean fire) {
		if(this.message == null) {
			return 0;
		} else if(up) {
			this.message.scrollUp();
			return 1;
		} else if(down) {
			this.message.scrollDown();
			return 2;
		} else if(!select && !fire) {
			return back ? 4 : 0;
		} else {
			return 3;
		}
	}
}
