/*
 * Provides phone-keypad text entry drawn as a centred box. Repeated taps on a key cycle through
 * that key's characters, and the choice is committed when another key is pressed or when a
 * countdown runs out. In name mode it takes letters, toggles case with the pound key and rejects a
 * name another slot already uses; in numeric mode each key commits at once and the text must reach
 * exactly maxLength. Callers call open, then feed handleKey a key bitmask and the elapsed time
 * each step and call paint; handleKey returns true once enter accepts the text, after commitText
 * has run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MultiTapInput
{
  //--------------------------------------------------------------------------
  final static int Key0 = (1 << 5);
  final static int Key1 = (1 << 6);
  final static int Key2 = (1 << 7);
  final static int Key3 = (1 << 8);
  final static int Key4 = (1 << 9);
  final static int Key5 = (1 << 10);
  final static int Key6 = (1 << 11);
  final static int Key7 = (1 << 12);
  final static int Key8 = (1 << 13);
  final static int Key9 = (1 << 14);
  final static int KeyPound = (1 << 15);
  //--------------------------------------------------------------------------
  private CharTable [] keys;
  //--------------------------------------------------------------------------
  private Rect boxRect = new Rect ();
  /**
   * Rebuilt from text on every paint; glyph, currentChar, prefix, lowerText and lowerTarget
   * likewise hold only the latest intermediate values.
   */
  public String displayText;
  public String text;
  public String glyph;
  public String currentChar;
  public String lowerTarget;
  public String lowerText;
  public String prefix;
  //--------------------------------------------------------------------------
  private boolean upperCase = false;
  /**
   * Index into keys of the key now being tapped, or -1 when there is none.
   */
  private int lastKeyIndex;
  private int tapCount = 0;
  /**
   * 1 while the character at cursor is shown in text but not yet committed, otherwise 0; cursor
   * counts only committed characters, so while a character is pending, text is one longer than
   * cursor.
   */
  private int pendingState;
  /**
   * Reset to 2000 on each tap and reduced by dt in each handleKey call while a character is
   * pending.
   */
  private int tapTimeout;
  //--------------------------------------------------------------------------
  private int cursor = 0;
  private boolean predictive = true;
  //--------------------------------------------------------------------------
  private int maxLength = 7;
  //--------------------------------------------------------------------------
  public MultiTapInput ()
  {
    text = "";
    cursor = 0;
    //--------------------------------------------------------------------------
    lastKeyIndex = -1;
    tapTimeout = 0;
    //--------------------------------------------------------------------------
    keys = new CharTable[11];
    for (int i = 0; i < 11; i++)
    {
      keys[i] = new CharTable ();
    }
    keys[0].set ("0", "0", "0", Key0);
    keys[1].set ("1", "1", "1", Key1);
    keys[2].set ("abc2", "ABC2", "2", Key2);
    keys[3].set ("def3", "DEF3", "3", Key3);
    keys[4].set ("ghi4", "GHI4", "4", Key4);
    keys[5].set ("jkl5", "JKL5", "5", Key5);
    keys[6].set ("mno6", "MNO6", "6", Key6);
    keys[7].set ("pqrs7", "PQRS7", "7", Key7);
    keys[8].set ("tuv8", "TUV8", "8", Key8);
    keys[9].set ("wxyz9", "WXYZ9", "9", Key9);
    keys[10].set (" ", " ", "", KeyPound);
    //--------------------------------------------------------------------------
    pendingState = 0;
  }
  //--------------------------------------------------------------------------
  public final boolean open (int x, int y, int screenW, int screenH, boolean predictive_)
  {
    predictive = predictive_;
    //--------------------------------------------------------------------------
    int charWidth = 0;
    if (predictive == true)
    {
      maxLength = 7;
      charWidth = GameManager.getInstance ().fonts.textWidth (5, "W");
    }
    else
    {
      maxLength = 7;
      charWidth = GameManager.getInstance ().fonts.textWidth (5, "8");
    }
    text = "";
    lastKeyIndex = -1;
    upperCase = false;
    tapCount = 0;
    cursor = 0;
    // Room for maxLength characters plus three spare: with a character width of 8 this is 80, or
    // 96 in numeric mode once the dash room is added.
    int width = (charWidth * maxLength) + (charWidth * 3);
    if (predictive == false)
    {
      // room for the two dashes of the numeric layout
      width += charWidth * 2;
    }
    int height = GameManager.getInstance ().fonts.lineHeight (5)
               + (charWidth * 2);
    // Centres the box within the given area; a box wider than screenW gets an offset to the left
    // of x.
    boxRect.x = x + ((screenW - width) / 2);
    boxRect.y = y + ((screenH - height) / 2);
    boxRect.width = width;
    boxRect.height = height;
    setIndicator (0);
    return true;
  }
  //--------------------------------------------------------------------------
  public final void paint (Graphics graphics)
  {
    int i;
    //--------------------------------------------------------------------------
    displayText = "";
    // Numeric text is shown with dashes before its fourth and seventh characters, so 1234567
    // appears as 123-456-7.
    if (predictive == false)
    {
      for (i = 0; i < text.length (); i++)
      {
        if ((i == 3) || (i == 6))
        {
          displayText = displayText + "-";
        }      
        displayText = displayText + text.charAt (i);
      }
    }
    else
    {
      displayText = text;
    }
    //--------------------------------------------------------------------------
    int strHeight = GameManager.getInstance ().fonts.lineHeight (5);
    GraphicsUtil.setClipIfVisible (graphics, 0, 0, 240 - 1, 320 - 1);
    GraphicsUtil.fillRect (graphics, boxRect, 0x000000);
    GraphicsUtil.drawRect (graphics, boxRect, 0xffffff);
    //--------------------------------------------------------------------------
    int startX = boxRect.x + (boxRect.width / 2);
    int startY = boxRect.y + ((boxRect.height - strHeight) >> 1);
    Rect textRect = new Rect ();
    textRect.width = GameManager.getInstance ().fonts.glyphWidth (5);
    // Starts half the displayed text's width to the right of the box centre.
    textRect.x = startX + (GameManager.getInstance ().fonts.textWidth (5, displayText) / 2);
    boolean atEnd = false;
    if (text.length () > 0)
    {
      // cursor is below the length only while a pending character sits at cursor; the highlight
      // then takes that character's width and ends where it started.
      if (cursor < text.length ())
      {
        String char1 = text.substring (cursor, cursor + 1);
        glyph = char1;
        textRect.width = GameManager.getInstance ().fonts.textWidth (5, char1);
        textRect.x -= textRect.width;
      }
      else
      {
        atEnd = true;      
      }
    }
    else
    {
      atEnd = true;      
    }
    //--------------------------------------------------------------------------
    if (atEnd == true)
    {
      textRect.x -= (textRect.width / 2);
      startX -= (textRect.width / 2);
    }
    textRect.y = startY;
    textRect.height = strHeight;
    GraphicsUtil.setClipIfVisible (graphics, 0, 0, 240 - 1, 320 - 1);
    // Filled before the text is drawn, so the characters appear over the highlight.
    GraphicsUtil.fillRect (graphics, textRect, 0x0055cc);
    //--------------------------------------------------------------------------
    if (text.length () >= 1)
    {
      GameManager.getInstance ().fonts.drawText (graphics, 5,
                                               displayText,
                                               startX,
                                               startY,
                                               2);
    }
    //--------------------------------------------------------------------------
  }
  //--------------------------------------------------------------------------
  public final boolean handleKey (int dt, int key)
  {
    int i;
    
    for (i = 0; i < (10 + 1); i++)
    {
      CharTable k = keys[i];
      //--------------------------------------------------------------------------
      if ((key & k.code) == k.code)
      {
        currentChar = k.charAt (0, upperCase, predictive);
        //--------------------------------------------------------------------------
        if ((currentChar.trim ().equals ("") == true) && (text.trim ().equals ("") == true))
        {
          return false;
        }
        //--------------------------------------------------------------------------
        boolean allowed  = false;
        if ((currentChar == " ") && (text.length () > 0))
        {
          allowed = true;
        }
        else if (currentChar.length () == 1)
        {
          allowed = true;          
        }
        if (allowed == true)
        {
          setIndicator (0);
          // Another tap on the same key moves to its next character and restarts the countdown.
          if (lastKeyIndex == i)
          {
            tapCount++;
            tapTimeout = 2 * 1000;
            pendingState = 1;
          }
          else
          {
            //--------------------------------------------------------------------------
            if (pendingState == 1)
            {
              // At maxLength the pending character is dropped and the loop ends, so later keys in
              // the same mask are not handled.
              if (cursor == maxLength)
              {
                pendingState = 0;
                tapTimeout = 0;
                break;
              }
              //--------------------------------------------------------------------------
              text = text.substring (0, cursor++) + keys[lastKeyIndex].charAt (tapCount, upperCase, predictive);
              tapTimeout = 2 * 1000;
              upperCase = false;
              tapCount = 0;
            }
            else
            {
              pendingState = 1;
              tapTimeout = 2 * 1000;
            }
            //--------------------------------------------------------------------------
            lastKeyIndex = i;
            tapCount = 0;
          }
          //--------------------------------------------------------------------------              
        }
        //--------------------------------------------------------------------------
      }
    }
    //--------------------------------------------------------------------------
    if ((predictive == true) && ((key & KeyPound) == KeyPound))
    {
      upperCase = !upperCase;
    }
    if ((key & 0x400000) == 0x400000) //clear
    {
      lastKeyIndex = -1;
      upperCase = false;
      // While a character is pending, clear removes that shown character and leaves cursor alone;
      // otherwise it deletes the last committed character and moves cursor back.
      if (pendingState == 1)
      {
        if (text.length () > 0)
        {
          text = text.substring (0, text.length () - 1);
          tapTimeout = 0;
          pendingState = 0;
          tapCount = 0;
        }
      }
      else
      {
        if (text.length () > 0)
        {
          text = text.substring (0, text.length () - 1);
        }
        if (cursor > 0)
        {
          cursor--;
        }
      }
    }
    //--------------------------------------------------------------------------
    switch (pendingState)
    {
      case 1:
        if (cursor == maxLength)
        {          
          pendingState = 0;
          tapTimeout = 0;
          break;
        }
        //--------------------------------------------------------------------------
        prefix = text.substring (0, cursor);
        text = prefix + keys[lastKeyIndex].charAt (tapCount, upperCase, predictive);
        tapTimeout -= dt;
        // Numeric mode commits in the same call, while name mode commits once the countdown goes
        // below zero: with dt of 50 the tap call leaves 1950, and the 41st call without another
        // tap reaches -50 and commits.
        if ((tapTimeout < 0) || (predictive == false))
        {
          tapTimeout = 0;
          pendingState = 0;
          cursor++;
          tapCount = 0;
          upperCase = false;
          lastKeyIndex = -1;
        }
        break;
      default:
        break;
    }
    //--------------------------------------------------------------------------
    if ((key & 0x200010) != 0) //enter
    {
      // Validation result codes 1, 2 and 3 map to indicator types 2, 1 and 3; setIndicator gives
      // type 3 the same label as type 0.
      switch (validateInput ())
      {
        case 0:
          commitText ();
          setIndicator (0);
          // Only accepted input returns true; every other path returns false.
          return true;
        case 1:
          setIndicator (2);
          break;
        case 2:
          setIndicator (1);
          break;
        case 3:
          setIndicator (3);
          break;
        default:
          break;
      }
    }
    return false;
  }
  //--------------------------------------------------------------------------
  public final void commitText ()
  {
    // Upper-casing leaves digits as they are; only in name mode is the result stored as the name
    // of the current slot's player profile.
    text = text.toUpperCase ();
    if (predictive == true)
    {
      GameManager.getInstance ().profiles.players[GameManager.getInstance ().persistence.slot].name = text;
    }
  }
  //--------------------------------------------------------------------------
  private boolean textEquals (String s)
  {
    // Compares case-insensitively by lower-casing both strings into the public scratch fields.
    lowerText = text.toLowerCase ();
    lowerTarget = s.toLowerCase ();
    if (lowerText.compareTo (lowerTarget) == 0)
    {
      return true;
    }
    return false;
  }
  //--------------------------------------------------------------------------
  // 0 = valid, 1 = name already used by another slot, 2 = empty, 3 = wrong length
  private int validateInput ()
  {
    // Text made only of spaces counts as empty and gives 2.
    if ((text.length () == 0) || (text.trim ().equals ("") == true))
    {
      return 2;
    }
    else if (text.length () == 0)
    {
      return 2;
    }
    else if (predictive == true)
    {
      //--------------------------------------------------------------------------
      for (int i = 0; i < 8; i++)
      {
        if ((i != GameManager.getInstance ().persistence.slot) &&
             textEquals (GameManager.getInstance ().profiles.players[i].name) == true)
        {
          return 1;
        }
      }
    }
    else if (text.length () != maxLength)
    {
      return 3;      
    }
    //--------------------------------------------------------------------------
    return 0;
  }
  //--------------------------------------------------------------------------
  private void setIndicator (int type)
  {
    if (predictive == false)
    {
      return;
    }
    // Types 0 and 3 and any other unlisted type keep this default string id; the label goes into
    // the menu slot chosen by settings.index.
    int value = 249;
    switch (type)
    {
      case 1:
        value = 250;
        break;
      case 2:
        value = 248;
        break;
      default:
        break;    
    }
    int opt = GameManager.getInstance ().menu.settings.index;
    GameManager.getInstance ().menu.slots[opt].label = GameManager.getInstance ().strings.getStrings ((char) value)[0];
  }
  //--------------------------------------------------------------------------
}
