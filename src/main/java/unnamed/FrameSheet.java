/*
 * Draws frames of one sprite strip. A SaveRecord gives each frame's drawing offset (data, bufferB)
 * and size (bufferC, bufferD), and one PNG holds all frames side by side when isNullType is true,
 * otherwise stacked. setFrameSet must come before loadImage, which loads the image and records
 * where each frame starts in it. Drawing clips to one frame's rectangle and draws the whole image
 * shifted so that frame falls inside the clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameSheet {
	private Image image;
	public SaveRecord frameSet;
	private int[] offsetX;
	private int[] offsetY;
	private int[] frameStarts;

	public FrameSheet() {
		image = null;
		frameSet = null;
		offsetX = null;
		offsetY = null;
	}

	/**
	 * Replaces the set, drops any loaded image and sizes the per-frame arrays to the new count, so
	 * loadImage must run again.
	 */
	public final void setFrameSet(SaveRecord set) {
		frameSet = set;
		char count = frameSet.size();
		image = null;
		offsetX = new int[count];
		offsetY = new int[count];
		frameStarts = new int[count];

		for (int index = 0; index < count; index++) {
			offsetX[index] = 0;
			offsetY[index] = 0;
			frameStarts[index] = 0;
		}
	}

	public final boolean loadImage() {
		if (isLoaded()) {
			return true;
		}

		try {
			// A missing or unreadable file ends here with false, and frameStarts is left
			// untouched.
			image = Image.createImage(new StringBuffer().append("/res/").append(frameSet.name).append(".png").toString());
		} catch (Exception error) {
			return false;
		} catch (OutOfMemoryError oom) {
			// After running out of memory the image stays null; the loop below still fills
			// frameStarts, but the method returns false.
			System.out.println(new StringBuffer().append("OOM: /res/").append(frameSet.name).append(".png").append(Runtime.getRuntime().freeMemory()).toString());
			System.gc();

			try {
				Thread.sleep(100L);
			} catch (Exception ignored) {
			}

			System.gc();
		}

		int accumulated = 0;

		try {
			// Each start is the sum of the sizes before it: widths 16, 24 and 8 give starts 0, 16
			// and 40.
			for (int index = 0; index < frameSet.size(); index++) {
				frameStarts[index] = accumulated;
				if (frameSet.isNullType()) {
					accumulated += frameSet.bufferC[index];
				} else {
					accumulated += frameSet.bufferD[index];
				}
			}
		} catch (Exception error) {
			image = null;
		}

		return isLoaded();
	}

	public final void unloadImage() {
		if (image != null) {
			System.out.println(new StringBuffer().append("\n\nstart to unload image /res/").append(frameSet.name).append(".png").toString());
		}

		image = null;
	}

	public final boolean isLoaded() {
		if (image == null) {
			return false;
		}

		return true;
	}

	public final int getFirstFrameWidth() {
		return frameSet.bufferC[0];
	}

	public final int getFirstFrameHeight() {
		return frameSet.bufferD[0];
	}

	public final int getFrameWidth(int frameIndex) {
		return frameSet.bufferC[frameIndex];
	}

	public final int getFrameHeight(int frameIndex) {
		return frameSet.bufferD[frameIndex];
	}

	/**
	 * Per-frame offsets are stored for callers; the drawing methods here do not read them.
	 */
	public final int getOffsetX(int frameIndex) {
		return offsetX[frameIndex];
	}

	public final int getOffsetY(int frameIndex) {
		return offsetY[frameIndex];
	}

	public final void setOffset(int frameIndex, int x, int y) {
		offsetX[frameIndex] = x;
		offsetY[frameIndex] = y;
	}

	public final void drawFrame(Graphics g, int xPos, int yPos, int frameIndex) {
		drawClipped(g, frameIndex, xPos + frameSet.data[frameIndex], yPos + frameSet.bufferB[frameIndex]);
	}

	/**
	 * Same as drawFrame; channel is not read, and frameIndex is returned.
	 */
	public final int drawFrameAt(Graphics g, int channel, int xPos, int yPos, int frameIndex) {
		drawClipped(g, frameIndex, xPos + frameSet.data[frameIndex], yPos + frameSet.bufferB[frameIndex]);
		int previousFrame = frameIndex;
		return previousFrame;
	}

	/**
	 * Clips to bodyFrame's rectangle and, if it is visible, marks it dirty and draws mask's image
	 * at the origin inside that clip. It then draws shadowFrame through drawGuarded, which applies
	 * its own clip test. Returns shadowFrame whether or not anything was drawn.
	 */
	public final int drawFrameClipped(Graphics g, FrameSheet mask, int framePadding, int centerX, int centerY, int shadowFrame, int bodyFrame) {
		int returnValue = shadowFrame;
		boolean hasClip = false;
		if (hasClip = GraphicsUtil.setClipIfVisible(g, centerX + frameSet.data[bodyFrame], centerY + frameSet.bufferB[bodyFrame], frameSet.bufferC[bodyFrame], frameSet.bufferD[bodyFrame])) {
			GameManager.getInstance().stateMachine.dirtyRect.include(centerX + frameSet.data[bodyFrame], centerY + frameSet.bufferB[bodyFrame], centerX + frameSet.data[bodyFrame] + frameSet.bufferC[bodyFrame] - 1, centerY + frameSet.bufferB[bodyFrame] + frameSet.bufferD[bodyFrame] - 1);
			mask.drawUnchecked(g, 0, 0, 0);
			drawGuarded(g, shadowFrame, centerX + frameSet.data[shadowFrame], centerY + frameSet.bufferB[shadowFrame]);
		}

		return returnValue;
	}

	public final int getLeft(int frameIndex, int xPos) {
		return xPos + frameSet.data[frameIndex];
	}

	public final int getRight(int frameIndex, int xPos) {
		// Edges are inclusive: xPos 100, offset 3 and width 10 give left 103 and right 112.
		return xPos + frameSet.data[frameIndex] + frameSet.bufferC[frameIndex] - 1;
	}

	public final int getTop(int frameIndex, int yPos) {
		return yPos + frameSet.bufferB[frameIndex];
	}

	public final int getBottom(int frameIndex, int yPos) {
		return yPos + frameSet.bufferB[frameIndex] + frameSet.bufferD[frameIndex] - 1;
	}

	public final void drawClipped(Graphics g, int frameIndex, int xPos, int yPos) {
		boolean hasClip = false;
		if (!(hasClip = GraphicsUtil.setClipIfVisible(g, xPos, yPos, frameSet.bufferC[frameIndex], frameSet.bufferD[frameIndex]))) {
			return;
		}

		if (frameSet.isNullType()) {
			// Anchor 20 is Graphics.TOP | Graphics.LEFT; subtracting the frame's start puts that
			// frame's slice at xPos under the clip.
			g.drawImage(image, xPos - frameStarts[frameIndex], yPos, 20);
		} else {
			g.drawImage(image, xPos, yPos - frameStarts[frameIndex], 20);
		}

		GameManager.getInstance().stateMachine.dirtyRect.include(xPos, yPos, xPos + frameSet.bufferC[frameIndex] - 1, yPos + frameSet.bufferD[frameIndex] - 1);
	}

	/**
	 * Like drawClipped, but does not add the frame to the dirty rectangle.
	 */
	public final void drawGuarded(Graphics g, int frameIndex, int xPos, int yPos) {
		boolean hasClip = false;
		if (!(hasClip = GraphicsUtil.setClipIfVisible(g, xPos, yPos, frameSet.bufferC[frameIndex], frameSet.bufferD[frameIndex]))) {
			return;
		}

		if (frameSet.isNullType()) {
			g.drawImage(image, xPos - frameStarts[frameIndex], yPos, 20);
		} else {
			g.drawImage(image, xPos, yPos - frameStarts[frameIndex], 20);
		}
	}

	/**
	 * Draws without clipping or dirty marking; channel is used as the frame index for the image
	 * shift.
	 */
	public final void drawUnchecked(Graphics g, int channel, int xPos, int yPos) {
		if (frameSet.isNullType()) {
			g.drawImage(image, xPos - frameStarts[channel], yPos, 20);
		} else {
			g.drawImage(image, xPos, yPos - frameStarts[channel], 20);
		}
	}

	public final int getFrameCount() {
		return frameSet.size();
	}
}
