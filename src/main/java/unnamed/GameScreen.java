/*
 * A full-screen canvas that forwards platform callbacks to the GameManager singleton: painting,
 * key presses and releases, and visibility changes. The shown field records whether the canvas is
 * on screen. On returning to view in the match state, the canvas restarts the match through reset
 * and resumes sound with onShow(false) instead of onShow(true). Exceptions from painting and from
 * visibility handling are swallowed, so they never propagate back to the platform.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas
{
  //--------------------------------------------------------------------------
  public boolean shown;
  //--------------------------------------------------------------------------
  public GameScreen ()
  {
    // Passing false keeps the keyPressed and keyReleased callbacks enabled, and the key handling
    // below depends on them.
    super (false);
    super.setFullScreenMode (true);
    shown = false;
  }
  //--------------------------------------------------------------------------
  public final void hideNotify ()
  {
    try
    {
      GameManager.getInstance ().sounds.onHide ();
    } catch (Exception e) {}
    // Set after the try, so the flag drops even if the sound call throws.
    shown = false;
  }
  //--------------------------------------------------------------------------
  public final void showNotify ()
  {
    // Set before the try, so the flag is raised even if the handling below throws.
    shown = true;
    try
    {
      if (GameManager.getInstance ().stateMachine.currentIndex == GameManager.getInstance ().matchStateId)
      {
        GameManager.getInstance ().sounds.onShow (false);
        GameManager.getInstance ().match.reset ();
      }
      else
      {
        GameManager.getInstance ().sounds.onShow (true);
      }
    } catch (Exception e) {}
  }
  //--------------------------------------------------------------------------
  public final void paint (Graphics g)
  {
    try
    {
      GameManager.getInstance ().paint (g);
    } catch (Exception e) {}
  }
  //--------------------------------------------------------------------------
  public final void keyPressed (int keyCode)
  {
    boolean used = false;
    //--------------------------------------------------------------------------
    used = GameManager.getInstance ().pressKey (keyCode);
    if (used == false)
    {
      used = GameManager.getInstance ().pressKey (getGameAction (keyCode));
    }
    if (used == false)
    {
      super.keyPressed (keyCode);
    }
  }
  //--------------------------------------------------------------------------
  public final void keyReleased (int keyCode)
  {
    boolean used = false;
    //--------------------------------------------------------------------------
    used = GameManager.getInstance ().releaseKey (keyCode);
    if (used == false)
    {
      used = GameManager.getInstance ().releaseKey (getGameAction (keyCode));
    }
    if (used == false)
    {
      super.keyReleased (keyCode);
    }  
  }
  //--------------------------------------------------------------------------
}
