/*
 * Holds one saved record: a name, a type character and six char arrays, all filled by load from a
 * DataStream. load reads eight values in a fixed order (name, type, data, then five more arrays),
 * and that order must match the order in which the stream was written.
 */
package unnamed;

public final class SaveRecord
{
  //--------------------------------------------------------------------------
  public String name = "";
  public char type  = 0x01;
  //--------------------------------------------------------------------------
  public char [] data = null;
  public char [] bufferB = null;
  public char [] bufferC = null;
  public char [] bufferD = null;
  public char [] bufferE = null;
  public char [] bufferF = null;
  //--------------------------------------------------------------------------
  public final char size ()
  {
    // The length is cast to char, so a length above 65535 wraps around.
    return (char) (data.length);
  }
  //--------------------------------------------------------------------------
  public final boolean isNullType ()
  {
    // A fresh record has type 1, so this returns false until load reads a type of 0.
    if (type == 0)
    {
      return true;
    }
    return false;
  }
  //--------------------------------------------------------------------------
  public final void load (DataStream dataStream)
  {
    //--------------------------------------------------------------------------
    name = (dataStream.readValue ().text);
    type = (dataStream.readValue ().character);
    //--------------------------------------------------------------------------
    data = dataStream.readValue ().charArray;
    bufferB = dataStream.readValue ().charArray;
    bufferC = dataStream.readValue ().charArray;
    bufferD = dataStream.readValue ().charArray;
    bufferE = dataStream.readValue ().charArray;
    bufferF = dataStream.readValue ().charArray;
    //--------------------------------------------------------------------------
  }
  //--------------------------------------------------------------------------
}
