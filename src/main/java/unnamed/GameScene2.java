package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScene2 extends Screen
{
  //--------------------------------------------------------------------------
  public final int reset ()
  {
    super.reset ();
    //--------------------------------------------------------------------------
    if ((GameManager.getInstance ().difficulty == 0) || (GameManager.getInstance ().difficulty == 1))
    {
      GameManager.getInstance ().sprites[1].runAll ();
    }
    else
    {
      GameManager.getInstance ().sprites[2].runAll ();
    }
    GameManager.getInstance ().initialized = false;
    if (GameManager.getInstance ().skipIntro == false)
    {
      GameManager.getInstance ().dialog = new GameScreen3 ();
      if (GameManager.getInstance ().persistence.tutorialDone == true)
      {
        if (GameManager.getInstance ().difficulty != 2)
        {
          GameManager.getInstance ().dialog.menu.reset (true);
        }
      }
      GameManager.getInstance ().dialog.setMode (0, GameManager.getInstance ().difficulty);
      GameManager.getInstance ().effects.start ();
    }
    else
    {
      GameManager.getInstance ().skipIntro = false;
    }
    GameManager.getInstance ().dialog.reset ();
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int update (int dt)
  {
    super.update (dt);
    GameManager.getInstance ().dialog.update (dt, heldKeys, pressedKeys);
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int paint (Graphics graphics)
  {
    GameManager.getInstance ().dialog.paintScene (graphics);
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int paintOverlay (Graphics graphics)
  {
    GameManager.getInstance ().dialog.render (graphics);
    return 0;
  }
  //--------------------------------------------------------------------------
  public final int onEnter ()
  {
    GameManager.getInstance ().recordStore.pauseAll ();
    if ((GameManager.getInstance ().difficulty == 0) || (GameManager.getInstance ().difficulty == 1))
    {
      GameManager.getInstance ().sprites[1].resetAll ();
    }
    else
    {
      GameManager.getInstance ().sprites[2].resetAll ();
    }
    if (GameManager.getInstance ().difficulty == 1)
    {
      GameManager.getInstance ().tutorial.save ();
    }
    return 0;
  }
  //--------------------------------------------------------------------------
}
