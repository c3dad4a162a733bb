/*
 * Runs an overlay that slides text onto the screen, waits for a key, then slides it away and
 * returns a code chosen by the mode. configure fills the label slots from the shared string table
 * for a mode and layout and restarts the slide; tick moves offset by step each frame; draw places
 * labels at positions derived from offset. The overlay counts as active from configure until tick
 * clears mode. statusText and toggleLabel are static, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameHud {
	public static String statusText = "";
	public static String toggleLabel;
	/**
	 * After configure for modes 1 to 4 this points at nameA or nameB itself rather than at a copy.
	 */
	public String[] lines;
	private String[] nameA;
	private String[] nameB;
	/**
	 * Set by mode 8; the next tick plays sound 4 once and clears it.
	 */
	public boolean effectPending;
	public GameScreen3 game;
	public int mode;
	public int variant;
	/**
	 * Slide distance: 239 after configure, held at 0 while the text rests and waits for a key.
	 */
	public int offset;
	public int layout;
	/**
	 * Change to offset per tick: -30 while sliding in, flipped to +30 by a key to slide out.
	 */
	public int step;
	/**
	 * An offset at or above this ends the overlay; it is one more than the start of 239, so the
	 * first tick cannot end it.
	 */
	public int limit;
	/**
	 * In layout 2, bottomHit and topHit record which of keys 2048 and 512 was pressed; a later
	 * press of the other key starts the slide out.
	 */
	public boolean bottomHit;
	public boolean topHit;
	/**
	 * Set in layout 2 by key 32 once the match is over; it makes mode 7 end with code 5 instead of
	 * 4.
	 */
	public boolean doneFlag;
	public int boardId;
	/**
	 * Eleven text slots: 3 holds the time and 8 the names with puck phase numbers; draw reads only
	 * indices 0 to 8.
	 */
	public String[] labels;
	
	/**
	 * Starts with mode 0, so tick and draw do nothing until configure runs.
	 */
	public GameHud(GameScreen3 game) {
		this.lines = new String[2];
		this.nameA = new String[2];
		this.nameB = new String[2];
		this.effectPending = false;
		this.labels = new String[11];
		this.game = game;
		this.mode = 0;
		
		for(int i = 0; i < 2; ++i) this.nameA[i] = this.nameB[i] = "";
	}

	/**
	 * Clears the labels, loads names for the layout, applies the mode's texts and sounds, then
	 * restarts the slide; it always returns true. Layouts 0 and 1 load the same names, layout 2
	 * uses one name pair for both rows, and any other layout blanks them. With mode 0 the overlay
	 * stays inactive.
	 */
	public final boolean configure(int mode, int variant, int boardId, FrameSheet sheet, int layout) {
		this.mode = mode;
		this.variant = variant;
		this.boardId = boardId;
		this.layout = layout;
		
		// lines may still alias nameA or nameB from an earlier call, so this clear must run before
		// the names are reloaded below, or it would wipe them.
		for(int i = 0; i < 2; ++i) {
			this.lines[i] = "";
		}
		
		for(int i = 0; i < 11; ++i) {
			this.labels[i] = "";
		}
		
		StringTable strings = GameManager.getInstance().strings;
		// Default texts for slots 4 and 5 are the two halves of one table entry joined around a
		// digit; mode 7 swaps in another entry's halves.
		this.labels[4] = strings.getStrings((char)192)[0] + "4" + strings.getStrings((char)192)[1];
		this.labels[5] = strings.getStrings((char)192)[0] + "6" + strings.getStrings((char)192)[1];
		
		switch(this.layout) {
		case 0:
			this.nameA[0] = strings.getStrings('g')[0];
			this.nameB[0] = strings.getStrings('h')[0];
			this.nameA[1] = strings.getStrings('e')[0];
			this.nameB[1] = strings.getStrings('f')[0];
			break;
		case 1:
			this.nameA[0] = strings.getStrings('g')[0];
			this.nameB[0] = strings.getStrings('h')[0];
			this.nameA[1] = strings.getStrings('e')[0];
			this.nameB[1] = strings.getStrings('f')[0];
			break;
		case 2:
			this.nameA[0] = strings.getStrings('`')[0];
			this.nameB[0] = strings.getStrings('a')[0];
			this.nameA[1] = strings.getStrings('`')[0];
			this.nameB[1] = strings.getStrings('a')[0];
			break;
		default:
			for(int i = 0; i < 2; ++i) this.nameA[i] = this.nameB[i] = "";
		}
		
		switch(mode) {
		case 0:
			break;
		case 1:
		case 2:
			GameHud.statusText = strings.getStrings((char)136)[0];
			if(this.layout == 2) {
				this.labels[6] = strings.getStrings((char)194)[0];
				this.labels[7] = strings.getStrings((char)136)[0];
			}
			
			// Modes 1 and 2 take nameB's entries and modes 3 and 4 take nameA's; showLines then
			// writes slots 0 to 3 and 8 from them.
			this.lines = this.nameB;
			this.showLines(this.lines, true);
			break;
		case 3:
		case 4:
			GameHud.statusText = strings.getStrings((char)136)[0];
			if(this.layout == 2) {
				this.labels[7] = strings.getStrings((char)194)[0];
				this.labels[6] = strings.getStrings((char)136)[0];
			}
			
			this.lines = this.nameA;
			this.showLines(this.lines, true);
			break;
		case 5:
			GameManager.getInstance().soundEffects.playSound(7, false);
			GameHud.statusText = strings.getStrings((char)134)[0];
			this.labels[7] = strings.getStrings((char)134)[0];
			this.labels[6] = strings.getStrings((char)135)[0];
			// Modes 5 and 6 show a fixed headline and the time instead of the names; mode 6 picks
			// its sound by layout.
			this.showTimeOnly();
			this.updateScoreLabel();
			break;
		case 6:
			if(this.layout == 2) {
				GameManager.getInstance().soundEffects.playSound(7, false);
			} else {
				GameManager.getInstance().soundEffects.playSound(5, false);
			}
			
			GameHud.statusText = strings.getStrings((char)135)[0];
			this.labels[7] = strings.getStrings((char)135)[0];
			this.labels[6] = strings.getStrings((char)134)[0];
			this.showTimeOnly();
			this.updateScoreLabel();
			break;
		case 7:
			this.labels[1] = strings.getStrings((char)186)[0];
			this.labels[2] = strings.getStrings((char)186)[0];
			this.labels[8] = strings.getStrings((char)187)[0];
			this.labels[4] = strings.getStrings((char)138)[0] + "4" + strings.getStrings((char)138)[1];
			this.labels[5] = strings.getStrings((char)138)[0] + "6" + strings.getStrings((char)138)[1];
			break;
		case 8:
			// The sound waits for the next tick through effectPending; in layout 2 both side slots
			// get the same text.
			this.effectPending = true;
			switch(this.layout) {
			case 0:
			case 1:
				GameHud.statusText = strings.getStrings((char)153)[0];
				this.labels[0] = strings.getStrings((char)152)[0];
				break;
			case 2:
				this.labels[7] = strings.getStrings((char)153)[0];
				this.labels[6] = strings.getStrings((char)153)[0];
			default:
				break;
			}
			break;
		case 9:
			GameHud.statusText = strings.getStrings((char)198)[0];
			this.labels[0] = strings.getStrings((char)198)[0] + this.nameB[0] + strings.getStrings((char)198)[1];
			this.labels[2] = strings.getStrings((char)199)[0];
			GameManager.getInstance().soundEffects.playSound(6, false);
			break;
		case 10:
			GameHud.statusText = strings.getStrings((char)195)[0];
			// Unequal phases name the side whose puck 1 phase is 6 and put statusText's text on
			// that side's slot (7 for puck 1, else 6); e.g. phases 6 and 3 name nameA[0]. Equal
			// phases use one fixed text.
			if(this.game.pucks[1].phase != this.game.pucks[2].phase) {
				this.labels[0] = strings.getStrings((char)196)[0] + (this.game.pucks[1].phase == 6 ? this.nameA[0] : this.nameB[0]) + strings.getStrings((char)196)[1];
				if(this.game.pucks[1].phase == 6) {
					this.labels[7] = strings.getStrings((char)195)[0];
					this.labels[6] = strings.getStrings((char)137)[0];
				} else {
					this.labels[7] = strings.getStrings((char)137)[0];
					this.labels[6] = strings.getStrings((char)195)[0];
				}
			} else {
				this.labels[0] = strings.getStrings((char)197)[0];
			}
			
			if(this.layout == 2) {
				this.labels[8] = this.labels[0];
			}
			break;
		default:
		}
		
		// Restart the slide: starting at 239 and moving -30 per tick, the offset is clamped from
		// -1 to 0 on the eighth tick; once reversed it climbs 30, 60, ... and reaches limit 240 on
		// the eighth tick.
		this.offset = 239;
		this.step = -30;
		this.limit = this.offset + 1;
		this.topHit = false;
		this.bottomHit = false;
		this.doneFlag = false;
		return true;
	}

	/**
	 * Builds the headline from names[1] plus a word chosen by useFirst, then picks the variant
	 * text for slots 1 and 2 (variants 3 and 4 swap theirs when mode is 1), writes the time to
	 * slot 3 and refreshes slot 8. Variants outside 1 to 6 leave slots 1 and 2 unchanged.
	 */
	public final void showLines(String[] names, boolean useFirst) {
		StringTable strings = GameManager.getInstance().strings;
		if(useFirst) {
			toggleLabel = strings.getStrings('i')[0];
		} else {
			toggleLabel = strings.getStrings('j')[0];
		}

		this.labels[0] = names[1] + " " + toggleLabel;
		switch(this.variant) {
		case 1:
			this.labels[1] = strings.getStrings('b')[0];
			this.labels[2] = this.labels[1];
			break;
		case 2:
			this.labels[1] = strings.getStrings('d')[0];
			this.labels[2] = this.labels[1];
			break;
		case 3:
			if(this.mode == 1) {
				this.labels[1] = strings.getStrings('c')[0];
				this.labels[2] = this.labels[1];
			} else {
				this.labels[1] = strings.getStrings('}')[0];
				this.labels[2] = this.labels[1];
			}
			break;
		case 4:
			if(this.mode == 1) {
				this.labels[1] = strings.getStrings('}')[0];
				this.labels[2] = this.labels[1];
			} else {
				this.labels[1] = strings.getStrings('c')[0];
				this.labels[2] = this.labels[1];
			}
			break;
		case 5:
			this.labels[1] = strings.getStrings('~')[0];
			this.labels[2] = this.labels[1];
			break;
		case 6:
			this.labels[1] = strings.getStrings('\u007f')[0];
			this.labels[2] = this.labels[1];
		}
		
		// Minutes, then seconds padded to two digits; e.g. elapsedTicks 125000 gives 2:05.
		this.labels[3] = this.game.elapsedTicks / 60000 
				+ ":" + TextUtil.padNumber(this.game.elapsedTicks / 1000 % 60, 2) 
				+ " " + strings.getStrings('k')[0];
		this.updateScoreLabel();
	}

	/**
	 * Replaces only the headline and the time, leaving the other slots as configure set them.
	 */
	public final void showTimeOnly() {
		StringTable strings = GameManager.getInstance().strings;
		this.labels[0] = strings.getStrings('l')[0];
		this.labels[3] = this.game.elapsedTicks / 60000 
				+ ":" + TextUtil.padNumber(this.game.elapsedTicks / 1000 % 60, 2) 
				+ " " + strings.getStrings('k')[0];
	}
	
	/**
	 * Layout 2 lists nameA[0] with puck 1's phase first; other layouts list nameB[1] with puck 2's
	 * phase first.
	 */
	private void updateScoreLabel() {
		if(this.layout == 2) {
			this.labels[8] = this.nameA[0] 
					+ " " + this.game.pucks[1].phase 
					+ " " + this.nameB[0] 
					+ " " + this.game.pucks[2].phase;
		} else {
			this.labels[8] = this.nameB[1] 
					+ " " + this.game.pucks[2].phase
					+ " " + this.nameA[1] 
					+ " " + this.game.pucks[1].phase;
		}
	}

	/**
	 * Returns 0 while the overlay is sliding, waiting or inactive, and the mode's exit code once
	 * offset reaches limit, clearing mode so later calls return 0. Exits stop all sounds except in
	 * modes 9 and 10, and mode 8 exits with 0.
	 */
	public final int tick(int heldKeys, int pressedKeys) {
		StringTable strings = GameManager.getInstance().strings;
		if(this.effectPending) {
			GameManager.getInstance().soundEffects.playSound(4, false);
			this.effectPending = false;
		}

		if(this.mode != 0) {
			this.offset += this.step;
			if(this.offset >= this.limit) {
				switch(this.mode) {
				case 1:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					return 6;
				case 2:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					return 1;
				case 3:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					return 6;
				case 4:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					return 2;
				case 5:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					return 3;
				case 6:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					return 3;
				case 7:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					return this.doneFlag ? 5 : 4;
				case 8:
					this.mode = 0;
					GameManager.getInstance().sounds.stopAll();
					break;
				case 9:
					this.mode = 0;
					return 7;
				case 10:
					this.mode = 0;
				}
			} else if(this.offset <= 0) {
				this.offset = 0;
				switch(this.layout) {
				case 2:
					// Each of keys 512 and 2048 marks its own side and changes that side's slot;
					// only the other key, pressed after a side is marked, flips step. Pressing
					// both in one tick flips at once, because 512 is checked first.
					if((pressedKeys & 512) != 0) {
						if(this.bottomHit) {
							this.step = -this.step;
						} else {
							this.topHit = true;
							this.labels[4] = strings.getStrings((char)193)[0] + strings.getStrings('a')[0] + strings.getStrings((char)193)[1];
						}
					}

					if((pressedKeys & 2048) != 0) {
						if(this.topHit) {
							this.step = -this.step;
						} else {
							this.bottomHit = true;
							this.labels[5] = strings.getStrings((char)193)[0] + strings.getStrings('`')[0] + strings.getStrings((char)193)[1];
						}
					}

					// Key 32 ends early with doneFlag only when the match is over and slot 4 or 5
					// still holds the text mode 7 wrote, so that side's key has not been pressed
					// yet.
					if((pressedKeys & 32) != 0 && this.game.isMatchOver() && (this.labels[4].compareTo(strings.getStrings((char)138)[0] 
							+ "4" + strings.getStrings((char)138)[1]) == 0 || this.labels[5]
									.compareTo(strings.getStrings((char)138)[0] + "6" + strings.getStrings((char)138)[1]) == 0)) {
						this.doneFlag = true;
						this.step = -this.step;
					}
					break;
				default:
					// Other layouts flip step on any key in this mask.
					if((pressedKeys & 2098192) != 0) {
						this.step = -this.step;
					}
				}
			}
		}

		return 0;
	}

	/**
	 * In layouts 0 and 1 each line is anchored at x 120 and pushed sideways by offset times 2 or
	 * 3, to alternating sides, so all lines arrive together at offset 0, when one more line
	 * appears at the bottom. Layout 2 draws two columns at multiples of the line height from x 0
	 * and 240 and slides them vertically around y 160.
	 */
	public final void draw(Graphics g) {
		StringTable strings = GameManager.getInstance().strings;
		if(this.mode != 0) {
			int lineHeight = GameManager.getInstance().fonts.lineHeight(this.boardId);
			GameManager.getInstance().fonts.glyphWidth(this.boardId);
			g.setColor(16777215);
			switch(this.layout) {
			case 0:
			case 1:
				GameManager.getInstance().fonts.drawText(g, 0, statusText, 120 - this.offset * 2, 120 + 0 * lineHeight, 2);
				GameManager.getInstance().fonts.drawText(g, 0, this.labels[0], 120 - this.offset * 2, 160 + 0 * lineHeight, 2);
				GameManager.getInstance().fonts.drawText(g, 0, this.labels[2], 120 + this.offset * 2, 160 + 1 * lineHeight, 2);
				GameManager.getInstance().fonts.drawText(g, 0, this.labels[8], 120 - this.offset * 3, 160 + 2 * lineHeight, 2);
				GameManager.getInstance().fonts.drawText(g, 0, this.labels[3], 120 + this.offset * 3, 160 + 4 * lineHeight, 2);
				if(this.offset == 0) GameManager.getInstance().fonts.drawText(g, 0, strings.getStrings('m')[0], 0, 320 - lineHeight, 1);
				break;
			case 2:
				GameManager.getInstance().fonts.drawText(g, 2, this.labels[6], 5 * lineHeight, 160 - this.offset * 2, 2);
				GameManager.getInstance().fonts.drawText(g, 2, this.labels[1], 4 * lineHeight, 160 + this.offset * 2, 2);
				GameManager.getInstance().fonts.drawText(g, 2, this.labels[8], 3 * lineHeight, 160 - this.offset * 3, 2);
				GameManager.getInstance().fonts.drawText(g, 2, this.labels[3], 1 * lineHeight, 160 + this.offset * 3, 2);
				GameManager.getInstance().fonts.drawText(g, 2, this.labels[4], 0 * lineHeight, 160 - this.offset * 4, 2);
				GameManager.getInstance().fonts.drawText(g, 1, this.labels[7], 240 - 5 * lineHeight, 160 - this.offset * 2, 2);
				GameManager.getInstance().fonts.drawText(g, 1, this.labels[2], 240 - 4 * lineHeight, 160 + this.offset * 2, 2);
				GameManager.getInstance().fonts.drawText(g, 1, this.labels[8], 240 - 3 * lineHeight, 160 - this.offset * 3, 2);
				GameManager.getInstance().fonts.drawText(g, 1, this.labels[3], 240 - 1 * lineHeight, 160 + this.offset * 3, 2);
				GameManager.getInstance().fonts.drawText(g, 1, this.labels[5], 240 - 0 * lineHeight, 160 - this.offset * 4, 2);
			}
		}

	}

	public final boolean isActive() {
		return this.mode != 0;
	}
}
