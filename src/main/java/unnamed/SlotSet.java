package unnamed;

public final class SlotSet
{
  //--------------------------------------------------------------------------
  private int[] slotIds = new int[3];
  //--------------------------------------------------------------------------
  public SlotSet ()
  {
    slotIds[0] = GameManager.getInstance ().sprites[0].add (GameManager.getInstance ().frameTables.getGlyph ('\0'));
    slotIds[1] = GameManager.getInstance ().sprites[0].add (GameManager.getInstance ().frameTables.getGlyph ('\u000b'));
    slotIds[2] = GameManager.getInstance ().sprites[0].add (GameManager.getInstance ().frameTables.getGlyph ('\u001b'));
  }
  //--------------------------------------------------------------------------
  public final FrameSheet getSlot (int index)
  {
    if (index < 0 || index >= 3)
    {
      return null;
    }
    return GameManager.getInstance ().sprites[0].getSprite (slotIds[index]);
  }
  //--------------------------------------------------------------------------
}
