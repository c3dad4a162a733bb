/*
 * Holds a label, two character strings and a code, and picks one character from the upper or lower
 * string using an index that wraps around.
 */
package unnamed;

public final class CharTable {
    public String label;
    public String upper;
    public String lower;
    public int code;

    public final void set(String label, String upper, String lower, int code) {
        this.label = label;
        this.upper = upper;
        this.lower = lower;
        this.code = code;
    }

    /**
     * The index wraps modulo the chosen string's length, so with upper "ABC" an index of 4 gives
     * "B". An empty string yields "".
     */
    public final String charAt(int index, boolean g, boolean uppercase) {
        int length;

        if (uppercase) {
            length = upper.length();
            if (length > 0) {
                int i = index;

                i = i % length;
                return "" + upper.charAt(i);
            }
        } else {
            length = lower.length();
            if (length > 0) {
                int i = index;

                i = i % length;
                return "" + lower.charAt(i);
            }
        }
        return "";
    }
}
