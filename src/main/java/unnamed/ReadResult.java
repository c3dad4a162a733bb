/*
 * Returned by DataStream.readValue; callers take the field they expect, such as number or text.
 */
package unnamed;

public final class ReadResult {
	public int number;
	public String text;
	public String[] stringArray;
	public char[] charArray;
	public char character;
	public boolean flag;
	public int[] intArray;
}
