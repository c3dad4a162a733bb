/*
 * Runs a match as a screen. reset loads the sprite bank for the match type and either builds a
 * fresh match or resumes the existing one; update and both paint calls forward to that match;
 * onLeave stops sounds and unloads the bank. Types 0 and 1 use sprites[1] and other types use
 * sprites[2], so matchType must not change between reset and onLeave, or the bank unloaded would
 * not be the one loaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScene2 extends Screen
{
  //--------------------------------------------------------------------------
  public final int reset ()
  {
    super.reset ();
    //--------------------------------------------------------------------------
    if ((GameManager.getInstance ().matchType == 0) || (GameManager.getInstance ().matchType == 1))
    {
      GameManager.getInstance ().sprites[1].load ();
    }
    else
    {
      GameManager.getInstance ().sprites[2].load ();
    }
    // Cleared on every entry, whether the match is new or resumed.
    GameManager.getInstance ().initialized = false;
    if (GameManager.getInstance ().resumeMatch == false)
    {
      // For a fresh match, the tutorial is reset only when it is active and the match type is not
      // 2; then the mode is set and career record tracking starts.
      GameManager.getInstance ().match = new GameScreen3 ();
      if (GameManager.getInstance ().persistence.tutorialActive == true)
      {
        if (GameManager.getInstance ().matchType != 2)
        {
          GameManager.getInstance ().match.tutorial.reset (true);
        }
      }
      GameManager.getInstance ().match.setMode (0, GameManager.getInstance ().matchType);
      GameManager.getInstance ().careerRecords.start ();
    }
    else
    {
      // resumeMatch is a one-shot flag that is consumed here, so the next entry builds a new match
      // unless the flag is set again.
      GameManager.getInstance ().resumeMatch = false;
    }
    // Runs for both new and resumed matches.
    GameManager.getInstance ().match.reset ();
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int update (int dt)
  {
    super.update (dt);
    GameManager.getInstance ().match.update (dt, heldKeys, pressedKeys);
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int paint (Graphics graphics)
  {
    GameManager.getInstance ().match.paintScene (graphics);
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int paintBackground (Graphics graphics)
  {
    // The background pass uses render, while paint uses paintScene on the same match.
    GameManager.getInstance ().match.render (graphics);
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int onLeave ()
  {
    GameManager.getInstance ().sounds.stopAll ();
    if ((GameManager.getInstance ().matchType == 0) || (GameManager.getInstance ().matchType == 1))
    {
      GameManager.getInstance ().sprites[1].unload ();
    }
    else
    {
      GameManager.getInstance ().sprites[2].unload ();
    }
    // Profiles are saved on leaving only for match type 1.
    if (GameManager.getInstance ().matchType == 1)
    {
      GameManager.getInstance ().profiles.save ();
    }
    return 0;
  }
  //--------------------------------------------------------------------------
}
