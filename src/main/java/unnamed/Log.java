/*
 * Echoes each message to standard output and keeps the most recent capacity characters of all
 * logged text in a static buffer, dropping the oldest text first.
 */
package unnamed;

public final class Log
{
  //--------------------------------------------------------------------------
  private static int capacity = 0x4000;
  private static StringBuffer buffer = new StringBuffer ();
  //--------------------------------------------------------------------------
  public static final void log (String s)
  {
    appendToBuffer (s);
    // The newline is appended on its own, so it can push out one old character.
    appendToBuffer ("\n");
    System.out.println (s);
  }
  //--------------------------------------------------------------------------
  private static void appendToBuffer (String value)
  {
    int length = buffer.length ();
    int incoming = value.length ();
    //--------------------------------------------------------------------------
    if ((length + incoming) <= capacity)
    {
      buffer.append (value);
      return;
    }
    //--------------------------------------------------------------------------
    if (incoming >= capacity)
    {
      buffer = null;
      buffer = new StringBuffer (value.substring (incoming - capacity));
      return;
    }
    //--------------------------------------------------------------------------
    buffer.delete (0, (length + incoming) - capacity);
    buffer.append (value);
  }
  //--------------------------------------------------------------------------
}
