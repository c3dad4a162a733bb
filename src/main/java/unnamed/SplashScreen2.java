/*
 * Shows one centred line of text on a black 240 by 320 screen, then moves to the state in
 * nextScreen once update has run three times.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen2 extends Screen {
    public int nextScreen = -1;
    private int frameCount = 0;

    public final int reset() {
        super.reset();
        this.frameCount = 0;
        return 0;
    }

    public final int update(int keyCode) {
        super.update(keyCode);
        ++this.frameCount;
        // The frame count restarts at zero in reset, so each visit waits three updates.
        if (this.frameCount >= 3) {
            GameManager.getInstance().stateMachine.changeProcess(this.nextScreen);
        }

        return 0;
    }

    public final int paint(Graphics graphics) {
        String text = GameManager.getInstance().strings.getStrings('\u0132')[0];
        // The text is centred because subtraction binds before the shift. For example, a
        // 100-pixel-wide text starts at x = (240 - 100) >> 1 = 70.
        GameManager.getInstance().fonts.drawText(graphics, 0, text, 240 - GameManager.getInstance().fonts.textWidth(0, text) >> 1, 320 - GameManager.getInstance().fonts.lineHeight(0) >> 1, 1);
        return 0;
    }

    public final int paintBackground(Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, 240, 320);
        return 0;
    }

    public final int onLeave() {
        return 0;
    }
}
