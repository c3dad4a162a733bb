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
      GameManager.getInstance ().sprites[1].load ();
    }
    else
    {
      GameManager.getInstance ().sprites[2].load ();
    }
    GameManager.getInstance ().initialized = false;
    if (GameManager.getInstance ().skipIntro == false)
    {
      GameManager.getInstance ().dialog = new GameScreen3 ();
      if (GameManager.getInstance ().persistence.hasSavedGame == true)
      {
        if (GameManager.getInstance ().difficulty != 2)
        {
          GameManager.getInstance ().dialog.menu.setEnabled (true);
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
    GameManager.getInstance ().recordStore.open ();
    if ((GameManager.getInstance ().difficulty == 0) || (GameManager.getInstance ().difficulty == 1))
    {
      GameManager.getInstance ().sprites[1].unload ();
    }
    else
    {
      GameManager.getInstance ().sprites[2].unload ();
    }
    if (GameManager.getInstance ().difficulty == 1)
    {
      GameManager.getInstance ().tutorial.stop ();
    }
    return 0;
  }
  //--------------------------------------------------------------------------
}
