/*
 * Pairs an int position with a char value in public mutable fields.
 */
package unnamed;

public final class IndexedChar {
	public int index;
	public char symbol;

	public IndexedChar(int position, char value) {
		index = position;
		symbol = value;
	}
}
