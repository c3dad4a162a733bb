/*
 * Measures and draws text in seven font slots, each either a system Font (kind 0) or a FrameSheet
 * of glyph frames (kind 1) that runs left to right, downward or upward. The constructor only loads
 * sprite set 3; load must run before any other method because it builds the per-slot arrays, and
 * for each image slot it sets advance and spacing before setImage, which reads them. textWidth
 * measures a run along its direction through glyphIndex; drawText aligns with that width, clips to
 * the run, records it in the state machine's DirtyRect and draws glyph by glyph.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
	private Object[] fonts;
	private int[] baselines;
	private int[] heights;
	private int[] kinds;
	/**
	 * Direction of travel per slot; for spaced slots setImage scales advanceX by the width of
	 * frame 33, the glyph for 'A'.
	 */
	private int[] advanceX;
	private int[] advanceY;
	private int[] offsetX;
	private int[] offsetY;
	/**
	 * Spaced slots advance by a fixed step instead of each frame's width, with 'I' always taking 4
	 * pixels.
	 */
	private boolean[] spaced;
	private boolean[] wideSet;

	public TextRenderer() {
		this.fonts = null;
		this.heights = null;
		this.baselines = null;
		this.kinds = null;
		this.advanceX = null;
		this.advanceY = null;
		this.offsetX = null;
		this.offsetY = null;
		this.spaced = null;
		this.wideSet = null;

		GameManager.getInstance().sprites[3].load();
	}

	public final void load() {
		this.fonts = new Object[7];
		this.heights = new int[7];
		this.baselines = new int[7];
		this.kinds = new int[7];
		this.advanceX = new int[7];
		this.advanceY = new int[7];
		this.offsetX = new int[7];
		this.offsetY = new int[7];
		this.spaced = new boolean[7];
		this.wideSet = new boolean[7];
		
		// Slot 4 is the only system font: in the MIDP Font class face 64, style 0 and size 8 are
		// proportional, plain and small.
		loadFont(4, 64, 0, 8);
		setAdvance(0, 1, 0);
		setOffset(0, 0, 1);
		this.spaced[0] = false;
		this.wideSet[0] = true;
		setImage(0, GameManager.getInstance().fontSheets.getSprite(2));
		setAdvance(5, 1, 0);
		setOffset(5, 0, 1);
		this.spaced[5] = false;
		this.wideSet[5] = false;
		setImage(5, GameManager.getInstance().fontSheets.getSprite(3));
		// Slot 6 gets no advance, so setImage leaves its height and baseline at 0; it serves as
		// the extra glyph sheet for slot 5.
		setImage(6, GameManager.getInstance().fontSheets.getSprite(4));
		setAdvance(3, 1, 0);
		setOffset(3, 0, 1);
		this.spaced[3] = true;
		this.wideSet[3] = true;
		setImage(3, GameManager.getInstance().fontSheets.getSprite(2));
		// Slots 1 and 2 run vertically, 1 upward and 2 downward; setImage then takes their
		// thickness from frame width.
		setAdvance(1, 0, -1);
		setOffset(1, 1, 0);
		this.spaced[1] = false;
		this.wideSet[1] = true;
		setImage(1, GameManager.getInstance().fontSheets.getSprite(1));
		setAdvance(2, 0, 1);
		setOffset(2, -1, 0);
		this.spaced[2] = false;
		this.wideSet[2] = true;
		setImage(2, GameManager.getInstance().fontSheets.getSprite(0));
	}

	public final int textWidth(int fontId, String text) {
		FrameSheet sheet;
		FrameSheet extraSheet;
		int width = 0;
		Object entry = this.fonts[fontId];
		
		switch(this.kinds[fontId]) {
		case 0:
			Font systemFont = (Font)entry;
			return systemFont.stringWidth(text);
		case 1:
			sheet = (FrameSheet)entry;
			extraSheet = null;
			
			// font 5 takes glyphs from index 66 upward from the sheet of font 6
			if(fontId == 5) {
				extraSheet = (FrameSheet)this.fonts[6];
			}
			
			// Characters glyphIndex rejects add nothing; vertical slots sum frame heights, so the
			// result is the run's length along its direction.
			for(int i = 0; i < text.length(); ++i) {
				int glyph;
				if((glyph = this.glyphIndex(text.charAt(i), fontId)) != -1) {
					if(this.spaced[fontId]) {
						if(text.charAt(i) == 'I') {
							width += 4;
						} else {
							width += sheet.getFrameWidth(33);
						}
					} else if(this.advanceX[fontId] != 0) {
						if(fontId == 5 && glyph - 66 >= 0) {
							width += extraSheet.getFrameWidth(glyph - 66);
						} else {
							width += sheet.getFrameWidth(glyph);
						}
					} else if(this.advanceY[fontId] != 0) {
						width += sheet.getFrameHeight(glyph);
					}
				}
			}
		default:
			return width;
		}
	}

	public final int glyphWidth(int fontId) {
		return this.textWidth(fontId, "A");
	}

	public final int textWidthRange(int fontId, String text, int start, int length) {
		return this.textWidth(fontId, text.substring(start, start + length));
	}

	public final int lineHeight(int fontId) {
		// Image slots store baseline 2 and height first-frame size minus 2, so this gives the
		// first frame's size: a 12-pixel frame gives 12, or 13 for slot 5. For the system font it
		// gives Font.getHeight().
		return fontId == 5 ? this.baselines[fontId] + this.heights[fontId] + 1 : this.baselines[fontId] + this.heights[fontId];
	}

	public final void drawText(Graphics g, int fontId, String text, int x, int y, int anchor) {
		FrameSheet extraSheet;
		// Slots 0, 1 and 2 are drawn in upper case, so their letters reach the sheet as frames 33
		// to 58.
		if(fontId == 0 || fontId == 1 || fontId == 2) {
			text = text.toUpperCase();
		}

		if(this.kinds[fontId] == 0) {
			g.setFont((Font)this.fonts[fontId]);
			// Anchor bit 2 centres on x and bit 4 right-aligns; drawString then gets 20, TOP |
			// LEFT, because the offset is already applied.
			if((anchor & 2) != 0) {
				x -= this.textWidth(fontId, text) >> 1;
			} else if((anchor & 4) != 0) {
				x -= this.textWidth(fontId, text);
			}

			g.setClip(0, 0, 240, 320);
			g.setColor(16777215);
			g.drawString(text, x, y, 20);
		} else {
			FrameSheet sheet = (FrameSheet)this.fonts[fontId];
			extraSheet = null;
			if(fontId == 5) {
				extraSheet = (FrameSheet)this.fonts[6];
			}

			int width = this.textWidth(fontId, text);
			int height = this.lineHeight(fontId);
			// Horizontal runs align on x and clip to the width by lineHeight; slot 5's clip is 12
			// wider and 1 shorter.
			if(this.advanceX[fontId] != 0) {
				if((anchor & 2) != 0) {
					x -= width >> 1;
				} else if((anchor & 4) != 0) {
					x -= width;
				}

				if(fontId == 5) {
					g.setClip(x, y, width + 12, height - 1);
				} else {
					g.setClip(x, y, width, height);
				}
				
				GameManager.getInstance().stateMachine.dirtyRect.include(x, y, x + width - 1, y + height - 1);
			} else if(this.advanceY[fontId] > 0) {
				if((anchor & 2) != 0) {
					y -= width >> 1;
				} else if((anchor & 4) != 0) {
					y -= width;
				}

				g.setClip(x, y, height, width);
				GameManager.getInstance().stateMachine.dirtyRect.include(x, y, x + height - 1, y + width - 1);
			} else if(this.advanceY[fontId] < 0) {
				// Upward runs sit left of x and treat y as the bottom end, so centring and right
				// alignment move y down and the clip spans from y - width to y.
				x -= height;
				if((anchor & 2) != 0) {
					y += width >> 1;
				} else if((anchor & 4) != 0) {
					y += width - 1;
				}

				g.setClip(x, y - width, height, width);
				GameManager.getInstance().stateMachine.dirtyRect.include(x, y - width + 1, x + height - 1, y);
			}

			int glyph;
			if(this.spaced[fontId]) {
				for(int i = 0; i < text.length(); ++i) {
					// Spaced slots map characters directly, without the extended tables;
					// characters with no frame are skipped and do not advance.
					if((glyph = text.charAt(i)) >= 97 && glyph <= 122) {
						glyph = glyph - 97 + 63;
					} else {
						glyph -= 32;
					}

					if(glyph >= 0 && glyph < sheet.getFrameCount()) {
						sheet.drawUnchecked(g, glyph, x, y);
						if(text.charAt(i) == 'I') {
							x += 4;
						} else {
							x += this.advanceX[fontId];
						}

						y += this.advanceY[fontId];
					}
				}
			} else {
				for(int i = 0; i < text.length(); ++i) {
					glyph = text.charAt(i);
					if(text.charAt(i) == ']') {
						glyph = '!';
					}

					if(glyph >= 97 && glyph <= 122) {
						glyph = glyph - 97 + 63;
					} else {
						glyph -= 32;
					}

					// characters beyond the basic set map to accented glyphs
					if(glyph > 88) {
						// Slot 5 uses latinGlyphIndex and all other slots fullwidthGlyphIndex;
						// both return -5 for unlisted characters, which fails the range checks
						// below so nothing is drawn.
						if (fontId == 5) {
							glyph = latinGlyphIndex(text.charAt(i));
						} else {
							char next = 0;
							
							if(i < text.length() - 1) {
								next = text.charAt(i + 1);
							}

							glyph = fullwidthGlyphIndex(text.charAt(i));
						}
					}

					if(fontId == 5 && glyph >= 66) {
						if(glyph - 66 < extraSheet.getFrameCount()) {
							if(this.advanceY[fontId] < 0) {
								y -= extraSheet.getFrameHeight(glyph - 66);
							}

							extraSheet.drawUnchecked(g, glyph - 66, x, y);
							if(this.advanceX[fontId] < 0) {
								x -= extraSheet.getFrameWidth(glyph - 66);
							} else if(this.advanceX[fontId] > 0) {
								x += extraSheet.getFrameWidth(glyph - 66);
							}

							if(this.advanceY[fontId] > 0) {
								y += extraSheet.getFrameHeight(glyph - 66);
							}
						}
					} else if(glyph >= 0 && glyph < sheet.getFrameCount()) {
						// Upward runs step y up by the glyph's height before drawing, so each
						// glyph lands above the previous one.
						if(this.advanceY[fontId] < 0) {
							y -= sheet.getFrameHeight(glyph);
						}

						sheet.drawUnchecked(g, glyph, x, y);
						if(this.advanceX[fontId] < 0) {
							x -= sheet.getFrameWidth(glyph);
						} else if(this.advanceX[fontId] > 0) {
							x += sheet.getFrameWidth(glyph);
						}

						if(this.advanceY[fontId] > 0) {
							y += sheet.getFrameHeight(glyph);
						}
					}
				}
			}
		}
	}

	private int latinGlyphIndex(char c) {
		// Only the low byte of the character is looked up, so characters differing only above bit
		// 7 share an entry.
		switch((char)(c & 255)) {
		case 161:
			return 108;
		case 191:
			return 109;
		case 192:
			return 111;
		case 193:
			return 96;
		case 194:
			return 127;
		case 196:
			return 89;
		case 199:
			return 128;
		case 200:
			return 113;
		case 201:
			return 98;
		case 202:
			return 116;
		case 204:
			return 115;
		case 205:
			return 100;
		case 206:
			return 125;
		case 209:
			return 106;
		case 210:
			return 120;
		case 211:
			return 102;
		case 212:
			return 122;
		case 214:
			return 91;
		case 217:
			return 118;
		case 218:
			return 104;
		case 220:
			return 93;
		case 223:
			return 95;
		case 224:
			return 110;
		case 225:
			return 97;
		case 226:
			return 126;
		case 228:
			return 90;
		case 231:
			return 129;
		case 232:
			return 112;
		case 233:
			return 99;
		case 234:
			return 117;
		case 236:
			return 114;
		case 237:
			return 101;
		case 238:
			return 124;
		case 241:
			return 107;
		case 242:
			return 121;
		case 243:
			return 103;
		case 244:
			return 123;
		case 246:
			return 92;
		case 249:
			return 119;
		case 250:
			return 105;
		case 252:
			return 94;
		}
		
		return -5;
	}

	private int fullwidthGlyphIndex(char c) {
		// Unlike latinGlyphIndex, the full character value is matched, and pairs such as 192 and
		// 224 share one frame.
		switch (c) {
		case 161:
			return 76;
		case 191:
			return 71;
		case 192:
		case 224:
			return 72;
		case 193:
		case 225:
			return 65;
		case 194:
			return 81;
		case 195:
			return 83;
		case 196:
		case 228:
			return 61;
		case 200:
		case 232:
			return 73;
		case 201:
		case 233:
			return 66;
		case 202:
		case 234:
			return 75;
		case 204:
		case 236:
			return 74;
		case 205:
		case 237:
			return 67;
		case 206:
			return 80;
		case 209:
		case 241:
			return 70;
		case 210:
		case 242:
			return 78;
		case 211:
		case 243:
			return 68;
		case 212:
			return 82;
		case 214:
		case 246:
			return 62;
		case 217:
		case 249:
			return 77;
		case 218:
		case 250:
			return 69;
		case 219:
			return 79;
		case 220:
		case 252:
			return 63;
		case 223:
			return 64;
		}
		
		return -5;
	}

	private void loadFont(int id, int face, int style, int size) {
		setAdvance(id, 1, 0);
		setOffset(id, 0, 1);
		this.fonts[id] = Font.getFont(face, style, size);
		this.kinds[id] = 0;
		Font font = (Font)this.fonts[id];
		// Splits the font height at the baseline, so lineHeight adds the parts back to
		// getHeight().
		this.heights[id] = font.getHeight() - font.getBaselinePosition();
		this.baselines[id] = font.getBaselinePosition();
	}

	private void setImage(int id, FrameSheet image) {
		this.fonts[id] = image;
		this.kinds[id] = 1;
		// Horizontal runs take their thickness from the first frame's height, vertical runs from
		// its width; slots with no advance keep height and baseline 0.
		if (this.advanceX[id] != 0) {
			this.heights[id] = image.getFirstFrameHeight() - 2;
			this.baselines[id] = 2;
			if (this.spaced[id]) {
				// Needs spaced set first: the step becomes frame 33's width times the sign set by
				// setAdvance.
				this.advanceX[id] = image.getFrameWidth(33) * this.advanceX[id];
				this.advanceY[id] = image.getFrameHeight(33) * this.advanceY[id];
			}
		} else if (this.advanceY[id] != 0) {
			this.heights[id] = image.getFirstFrameWidth() - 2;
			this.baselines[id] = 2;
		}
	}

	private int glyphIndex(int ch, int id) {
		if (this.kinds[id] != 1) {
			return -1;
		} else {
			int index = ch;
			FrameSheet sheet = (FrameSheet)this.fonts[id];
			// 'a'..'z' map to frames 63..88 and other characters to code minus 32, so ' ' is 0,
			// 'A' is 33 and 'c' is 65; results above 88 go through the extended tables.
			if (index >= 97 && index <= 122) {
				index = index - 97 + 63;
			} else {
				index -= 32;
			}
			if (index > 88) {
				index = id == 5 ? latinGlyphIndex((char)ch) : fullwidthGlyphIndex((char)ch);
			}

			// For slot 5, 'd' maps to 66 and is therefore checked against slot 6's sheet as its
			// frame 0.
			if (id == 5 && index >= 66) {
				if (index - 66 >= ((FrameSheet)this.fonts[6]).getFrameCount()) {
					index = -1;
				}
			} else if (index < 0 || index >= sheet.getFrameCount()) {
				index = -1;
			}

			return index;
		}
	}

	private void setAdvance(int id, int x, int y) {
		this.advanceX[id] = x;
		this.advanceY[id] = y;
	}

	private void setOffset(int id, int x, int y) {
		this.offsetX[id] = x;
		this.offsetY[id] = y;
	}
}
