package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Class used to show long texts that have to be
 * scrollable and wrapped.
 */
public final class TextPager {

	/** The fontId. */
	private int fontId, align;

	private int x, y, width, height, scrollOffset, linesPerPage, anchorX;

	/** The lines. */
	private Vector lines;
	/** The current line. */
	public String currentLine = "";

	/**
	 * Instantiates a new text pager.
	 */
	public TextPager() {
		lines = new Vector();
	}

	/**
	 * Layout.
	 * 
	 * @param str
	 *            the str
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @param px
	 *            the px
	 * @param py
	 *            the py
	 * @param font
	 *            the font
	 * @param aligns
	 *            the alignment
	 */
	public final void layout(final String str, final int w, final int h,
			final int px, final int py, final int font, final int aligns) {
		lines.removeAllElements();
		this.fontId = font;
		align = aligns;
		this.x = px;
		this.y = py;
		width = w;
		height = h;

		// Align 4 anchors at the right edge, 2 at the centre, and anything else at the left;
		// drawText gets this x with the same align.
		switch (align) {
		case 4:
			anchorX = this.x + this.width; break;
		case 2:
			anchorX = this.x + this.width / 2; break;
		default:
			anchorX = this.x;
		}

		scrollOffset = 0;
		final int sizeH = GameManager.getInstance().fonts.lineHeight(fontId);
		// E.g. a box 100 high with 12 pixel lines holds 8 lines.
		linesPerPage = height / sizeH;

		// Wrapping uses the fontId set above. E.g. 8 lines per page and 3 wrapped lines of 12
		// pixels move y down by 30.
		wrap(str, w);
		// center the text vertically when it is shorter than the box
		if (getLineCount() < linesPerPage)
			this.y += (linesPerPage - getLineCount()) * sizeH >> 1;
	}

	/**
	 * Wrap.
	 * 
	 * @param str
	 *            the str
	 * @param width
	 *            the width
	 */
	public final void wrap(String str, int width) {
		if (str.length() == 0) {
			lines.removeAllElements();
			return;
		}
		int len = str.length();
		int mark;
		// Each line ends at the next newline or the text end, then backs off to the last space
		// that lets it fit. The next line starts just past the break character, which is dropped.
		for (int begin = 0; begin < len; begin = mark + 1) {
			mark = len;
			int newline;
			if ((newline = str.indexOf('\n', begin)) != -1) {
				mark = newline;
			}
			// back off to the last space until the line fits
			while (GameManager.getInstance().fonts.textWidthRange(fontId, str,
					begin, mark - begin) > width) {
				mark--;
				if ((mark = str.lastIndexOf(' ', mark)) == begin || mark == -1) {
					break;
				}
				if (mark < begin) {
					mark = -1;
					break;
				}
			}
			int extra = 0;
			if (mark == -1) {
				// no space to break at: cut the line character by character
				int lineWidth = 0;
				for (int i = begin; i < len; i++) {
					if ((lineWidth += GameManager.getInstance().fonts
							.textWidthRange(fontId, str, i, 1)) > width) {
						extra = 1;
						break;
					}
					// mark ends on the last character that fits, and extra keeps it inside the
					// substring.
					mark = i;
				}
			}
			// Wrapping stops, dropping the remaining text, when no break was found past begin,
			// except for an empty line made by a newline at begin.
			if (mark < begin || mark == begin && str.charAt(begin) != '\n') {
				return;
			}
			lines.addElement(str.substring(begin, mark + extra));
		}
	}

	/**
	 * Scroll up.
	 */
	public final void scrollUp() {
		if (scrollOffset > 0)
			scrollOffset--;
	}

	/**
	 * Scroll down.
	 */
	public final void scrollDown() {
		// Stops once the last line sits on the last visible row.
		if (scrollOffset + height / GameManager.getInstance().fonts.lineHeight(fontId) < lines.size())
			scrollOffset++;
	}

	/**
	 * Scroll position as a percentage of the line count.
	 * 
	 * @return the percentage
	 */
	public final int getScrollPercent(){
		// Percent of lines above the view, e.g. offset 5 of 20 lines gives 25.
		return lines.size() == 0 ? 0 :
			 scrollOffset * 100 / lines.size();
	}

	public final boolean isAtEnd(){
		return  scrollOffset+linesPerPage>= lines.size();
	}

	/**
	 * Paint.
	 * 
	 * @param g
	 *            the g
	 */
	public final void paint(final Graphics g) {
		int i = 0;
		final int lineHeight = GameManager.getInstance().fonts.lineHeight(fontId);
		for ( ; i < height/lineHeight; i++) {
			if(i+scrollOffset>=lines.size())return;
			currentLine = (String)lines.elementAt(i+scrollOffset);
			if (currentLine.length() != 0)
				GameManager.getInstance().fonts.drawText(
						g,
						fontId, currentLine, anchorX,
						y + i * lineHeight, align);
		}
	}

	public final int getLineCount() {
		return lines.size();
	}

}
