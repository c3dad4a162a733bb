/*
 * Drawing helpers for a 240 by 320 screen. A static clip box with inclusive edges is set by
 * resetClip or setClip. setClipIfVisible uses it to cull and clamp each rectangle before applying
 * it to the Graphics object. The fill, rectangle and line helpers add each drawn area to the state
 * machine's dirty rectangle. The sprite helpers shift frames by per-frame origins taken from the
 * frame sheet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil {
    /**
     * Bounds are inclusive: the full screen is 0..239 by 0..319, so a width is right - left + 1.
     */
    private static int clipLeft = 0;
    private static int clipRight = 0;
    private static int clipTop = 0;
    private static int clipBottom = 0;
    private final static int[] BRC_DIRECTIONS = new int[]{0, 0, 1, 1, 0, 0, -1, -1,};

    /**
     * For each frame, places a new Camera with second coordinate 128.0 and a third coordinate that
     * falls by heightStep per frame from maxDisplacement, or equals forceHeight for all frames
     * when that is nonzero. The frame's offset becomes the projected screen position minus its
     * bufferE/bufferF origin. With five frames and maxDisplacement 400, heightStep is 100, so the
     * values run 400, 300, 200, 100, 0.
     */
    public final static void jitterPoints(FrameSheet set, int maxDisplacement, int forceHeight) {
        int heightStep;
        int y;
        int yf;
        int frame;
        int displacement;

        // A single frame would divide by zero here, so the step becomes 0 and that frame uses
        // maxDisplacement.
        if (set.getFrameCount() > 1) {
            heightStep = maxDisplacement / (set.getFrameCount() - 1);
        } else {
            heightStep = 0;
        }
        Camera cam = new Camera();
        for (frame = 0; frame < set.getFrameCount(); frame++) {
            displacement = frame;

            if (forceHeight != 0) {
                cam.setPosition(0, FixedMath.toFixed(128), forceHeight);
            } else {
                cam.setPosition(0, FixedMath.toFixed(128), maxDisplacement - displacement * heightStep);
            }
            cam.updateView(0);
            char originX = set.frameSet.bufferE[displacement];
            y = set.frameSet.bufferF[displacement];
            yf = FixedMath.toInt(cam.screenPos.x) - originX;
            displacement = FixedMath.toInt(cam.screenPos.y) - y;
            set.setOffset(frame, yf, displacement);

        }
    }

    /**
     * Subtracts the frame's origin so that (sx, sy) is where that frame's origin point lands.
     */
    public final static void drawIndexed(Graphics g, FrameSheet sprite, int sx, int sy, int index) {
        sprite.drawClipped(g, index, sx - sprite.frameSet.bufferE[index], sy - sprite.frameSet.bufferF[index]);
    }

    /**
     * Clamps position to 0..maxLength and maps it inversely onto the frames; maxLength must be
     * nonzero because it is the divisor. With 5 frames and maxLength 100, position 30 gives 70 * 4
     * / 100 = 2, position 0 gives the last frame, and maxLength gives frame 0.
     */
    public final static void drawAlongTrack(Graphics g, FrameSheet sprite, int sx, int sy, int position, int maxLength) {
        int index;
        int r;

        if (position < 0) {
            position = 0;
        } else if (position > maxLength) {
            position = maxLength;
        }
        r = maxLength - position;
        index = r * (sprite.getFrameCount() - 1) / maxLength;
        sprite.drawClipped(g, index, sx - sprite.getOffsetX(index), sy - sprite.getOffsetY(index));

    }

    public final static void fillRect(Graphics g, Rect r, int color) {
        g.setColor(color);
        g.fillRect(r.x, r.y, r.width, r.height);
        GameManager.getInstance().stateMachine.dirtyRect.addRect(r);
    }

    public final static void drawRect(Graphics g, Rect r, int color) {
        g.setColor(color);
        g.drawRect(r.x, r.y, r.width, r.height);
        GameManager.getInstance().stateMachine.dirtyRect.addRect(r);
    }

    public final static void drawLine(Graphics g, RectCorners l, int color) {
        g.setColor(color);
        g.drawLine(l.x1, l.y1, l.x2, l.y2);
        GameManager.getInstance().stateMachine.dirtyRect.addRect(l.toRect());
    }

    public final static void resetClip(Graphics g) {
        clipLeft = 0;
        clipRight = 239;
        clipTop = 0;
        clipBottom = 319;

        g.setClip(0, 0, 240, 320);
    }

    /**
     * Only records the bounds for setClipIfVisible; the Graphics clip is left unchanged.
     */
    public final static void setClip(int left, int right, int top, int bottom) {
        clipLeft = left;
        clipRight = right;
        clipTop = top;
        clipBottom = bottom;
    }

    /**
     * Returns false without touching g when the rectangle lies wholly outside the clip box.
     * Otherwise it clamps each edge to the box and clips g to the overlap. With clip 0..239, x1 =
     * -10 and width 30, x2 is 19, x1 clamps to 0, and the clip is 20 wide.
     */
    public final static boolean setClipIfVisible(Graphics g, int x1, int y1, int width, int height) {
        int x2;
        int y2;

        x2 = x1 + width - 1;
        y2 = y1 + height - 1;

        if (y2 < clipTop) {
            return false;
        }
        if (y1 > clipBottom) {
            return false;
        }
        if (x2 < clipLeft) {
            return false;
        }
        if (x1 > clipRight) {
            return false;
        }

        if (y1 < clipTop) {
            y1 = clipTop;
        }
        if (y2 > clipBottom) {
            y2 = clipBottom;
        }
        if (x1 < clipLeft) {
            x1 = clipLeft;
        }
        if (x2 > clipRight) {
            x2 = clipRight;
        }

        g.setClip(x1, y1, x2 - x1 + 1, y2 - y1 + 1);

        return true;
    }

}
