/*
 * Left-pads a number's decimal text with zeros to a minimum width.
 */
package unnamed;

public final class TextUtil {
    public static final String padNumber(int value, int width) {
        String text = "" + value;

        // padNumber(42, 6) gives "000042"; text already at or over the width is returned
        // unchanged.
        for (int missing = width - text.length(); missing > 0; --missing) {
            text = "0" + text;
        }

        return text;
    }
}
