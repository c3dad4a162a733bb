/*
 * Shows a splash of filled rectangles that fade in from white in four timed groups, then hands
 * over to the title screen. progress starts at 0 on reset and rises by 2 each update, and paint
 * turns it into a fade level per group. A held key jumps progress to 100, and the update after it
 * reaches 100 switches the state machine to titleStateId. Each group is a table of {first offset,
 * second offset, width, height} rows that drawSegment blends toward the group's own colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends Screen {
    /**
     * Rows of {first-axis offset, second-axis offset, width, height}; the first group drawn and
     * the first to fade in.
     */
    private static final byte[][] glowRects = {{1, 13, 12, 2}, {11, 12, 1, 1}, {11, 0, 3, 14}, {16, 2, 3, 13},
            {17, 1, 3, 2}, {18, 0, 13, 2}, {29, 1, 3, 2}, {19, 7, 11, 2}, {30, 2, 3, 13}, {35, 1, 3, 14},
            {36, 0, 3, 1}, {38, 1, 2, 1}, {38, 2, 3, 3}, {39, 5, 3, 3}, {40, 8, 3, 2}, {41, 10, 5, 3},
            {42, 13, 3, 2}, {44, 8, 3, 2}, {45, 5, 3, 3}, {46, 2, 3, 3}, {47, 1, 2, 1}, {48, 0, 3, 1},
            {49, 1, 3, 14}, {54, 0, 3, 15}, {57, 0, 9, 2}, {64, 1, 3, 2}, {65, 2, 3, 2}, {57, 13, 11, 2},
            {65, 12, 1, 1}, {66, 3, 3, 11}, {71, 2, 3, 13}, {72, 1, 3, 2}, {73, 0, 13, 2}, {84, 1, 3, 2},
            {85, 2, 3, 13}, {74, 7, 11, 2}, {90, 0, 17, 2}, {97, 2, 3, 13}, {108, 2, 1, 4}, {109, 1, 1, 1},
            {109, 6, 1, 1}, {110, 0, 3, 1}, {110, 2, 1, 4}, {110, 7, 3, 1}, {111, 2, 1, 1}, {111, 4, 1, 1},
            {112, 3, 1, 1}, {112, 5, 1, 1}, {113, 1, 1, 1}, {113, 6, 1, 1}, {114, 2, 1, 4}, {70, 18, 5, 1},
            {70, 19, 1, 2}, {72, 19, 1, 2}, {74, 19, 1, 2}, {76, 19, 1, 1}, {77, 18, 4, 1}, {77, 20, 4, 1},
            {81, 19, 1, 1}, {83, 16, 1, 5}, {84, 18, 4, 1}, {84, 20, 4, 1}, {88, 19, 1, 1}, {90, 16, 1, 1},
            {90, 18, 1, 3}, {92, 16, 1, 5}, {93, 20, 1, 1}, {96, 18, 1, 2}, {97, 20, 3, 1}, {99, 18, 1, 1},
            {97, 17, 2, 3}};
    public static final int logoRectCount = glowRects.length;
    private byte[][] topRects = {{4, 28, 1, 2}, {5, 26, 1, 6}, {6, 25, 7, 8}, {8, 24, 2, 1}, {13, 26, 1, 6},
            {14, 28, 1, 2}, {7, 33, 5, 1}};
    private byte[][] middleRects = {{1, 16, 1, 6}, {2, 15, 1, 8}, {3, 14, 9, 9}, {4, 13, 7, 1}, {6, 12, 3, 1},
            {12, 15, 1, 8}, {13, 16, 1, 6}, {3, 23, 4, 1}, {4, 24, 1, 1}, {11, 23, 1, 1}};
    private byte[][] bottomRects = {{5, 7, 1, 4}, {6, 5, 1, 5}, {7, 4, 1, 6}, {8, 3, 1, 7}, {9, 2, 1, 9},
            {10, 1, 1, 10}, {11, 1, 2, 11}, {13, 0, 1, 13}, {14, 0, 1, 14}, {15, 0, 1, 16}, {16, 1, 2, 17},
            {18, 2, 2, 15}, {20, 3, 1, 13}, {21, 4, 1, 11}, {22, 6, 1, 7}};

    /**
     * Runs from 0 to 100 and sets each group's fade level.
     */
    private int progress;
    private int screenHeight;
    private int screenWidth;
    private int originY;
    private int originX;
    private int lowerY;
    private int lowerX;

    /**
     * Lays out a 320 by 240 screen: originY 62, originX 160, lowerY 67, lowerX 190.
     */
    public final int reset() {
        this.progress = 0;
        this.screenWidth = 320;
        this.screenHeight = 240;
        this.originY = (this.screenHeight / 2) - 58;
        this.originX = (this.screenWidth / 2);
        this.lowerY = this.originY + 5;
        this.lowerX = this.originX + 30;
        return 0;
    }

    /**
     * Progress ignores elapsed and moves 2 per call, so from 0 it reaches 100 on the 50th update
     * and switches on the 51st. The held-key check runs after the switch test, so skipping takes
     * effect one update later.
     */
    public final int update(int elapsed) {
        super.update(elapsed);
        if (this.progress < 100) {
            this.progress += 2;
            if (this.progress > 100) {
                this.progress = 100;
            }
        } else {
            GameManager.getInstance().stateMachine.changeProcess(
                GameManager.getInstance().titleStateId);
        }

        if (super.heldKeys != 0) {
            this.progress = 100;
        }

        return 0;
    }

    /**
     * Each group's level is 0 before its window, rises one per progress unit through it and holds
     * 10 after it. The windows start at 15, 45, 60 and 75, so progress 50 gives levels 10, 5, 0,
     * 0.
     */
    public final int paint(Graphics graphics) {
        int level0 = 0;
        int level1 = 0;
        int level2 = 0;
        int level3 = 0;
        int[] fadeLevels = new int[4];

        if (this.progress < 15) {
            fadeLevels[0] = 0;
        } else if (this.progress >= 15 && this.progress <= 25) {
            fadeLevels[0] = this.progress - 15;
        } else {
            fadeLevels[0] = 10;
        }
        if (this.progress < 45) {
            fadeLevels[1] = 0;
        } else if (this.progress >= 45 && this.progress <= 55) {
            fadeLevels[1] = this.progress - 45;
        } else {
            fadeLevels[1] = 10;
        }
        if (this.progress < 60) {
            fadeLevels[2] = 0;
        } else if (this.progress >= 60 && this.progress <= 70) {
            fadeLevels[2] = this.progress - 60;
        } else {
            fadeLevels[2] = 10;
        }
        if (this.progress < 75) {
            fadeLevels[3] = 0;
        } else if (this.progress >= 75 && this.progress <= 85) {
            fadeLevels[3] = this.progress - 75;
        } else {
            fadeLevels[3] = 10;
        }

        // With reset's originY of 62 both tests pass; before reset, originY is 0 and only the
        // first group is drawn.
        if (this.originY + 40 != 0) {
            this.drawSegment(graphics, glowRects, logoRectCount,
                    128, 128, 128, fadeLevels[0], 0);
        }
        if (this.originY != 0) {
            this.drawSegment(graphics, this.topRects, 7, 46, 2, 118,
                    fadeLevels[1], 1);
            this.drawSegment(graphics, this.middleRects, 10, 117, 88,
                    165, fadeLevels[2], 1);
            this.drawSegment(graphics, this.bottomRects, 15, 192, 176,
                    224, fadeLevels[3], 1);
        }

        GameManager.getInstance().stateMachine.dirtyRect
                .include(0, 0, 239, 319);

        return 0;
    }

    /**
     * Fills white, the colour every group starts from at level 0.
     */
    public final int paintBackground(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 240, 320);
        return 0;
    }

    /**
     * Leaving the screen pins progress at 100.
     */
    public final int onLeave() {
        this.progress = 100;
        return 0;
    }

    // Blends the colour from white towards (red, green, blue) as fadeLevel goes 0..10.
    private void drawSegment(Graphics graphics, byte[][] rectangles,
            int rectCount, int red, int green, int blue, int fadeLevel,
            int offsetStep) {
        // Each channel is target + (255 - target) × (10 - fadeLevel) / 10 in integer math; red 46
        // at level 5 gives 209 × 5 / 10 = 104, plus 46 = 150.
        red = (255 - red) * (10 - fadeLevel) / 10 + red;
        green = (255 - green) * (10 - fadeLevel) / 10 + green;
        blue = (255 - blue) * (10 - fadeLevel) / 10 + blue;
        graphics.setColor(red, green, blue);
        graphics.setClip(0, 0, 240, 320);

        for (int rectIndex = 0; rectIndex < rectCount; ++rectIndex) {
            if (rectIndex < 71) {
                // offsetStep 1 shifts a group +40 on the first axis and -35 on the second; row {4,
                // 28, 1, 2} of topRects lands at 62 + 4 + 40 = 106 and 160 + 28 - 35 = 153.
                graphics.fillRect(this.originY
                        + rectangles[rectIndex][0] + 40 * offsetStep,
                        this.originX + rectangles[rectIndex][1] - 35
                                * offsetStep, rectangles[rectIndex][2],
                        rectangles[rectIndex][3]);
            } else {
                graphics.fillRect(this.lowerY
                        + rectangles[rectIndex][0],
                        this.lowerX + rectangles[rectIndex][1],
                        rectangles[rectIndex][2],
                        rectangles[rectIndex][3]);
            }
        }
    }
}
