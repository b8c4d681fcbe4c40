/*
 * Splash screen state. init clears the screen to colour -1, draws the logo centred, plays a
 * jingle, sets a deadline 2500 time units ahead, registers for touches and preloads three sounds.
 * process moves straight to the intro once the deadline passes or a touch has set mustExit. finish
 * unregisters the touch listener and frees the logo image.
 */
package com.dorralor.vampypremium;

class logoState extends myState implements TouchListener
{
  boolean mustExit;

  public void init()
  {
    //0: Logo
    gs.loadImage(Gfx_logo,R.drawable.logo1);

    allScreenFireButton();
    paintAll=true;
    mustExit = false;
    paint();
    ss.playSound(Sfx_joyco);
    gs.refreshScreen();
    // waitTime is an absolute time, compared against Engine.getTime() in process.
    waitTime = Engine.getTime()+2500;
    myEngine.addTouchListener(this);

    ss.allocateCache( new int[] { Sfx_paperSound,Sfx_raySound,Sfx_ray2Sound } );
  }

  public void process()
  {
    if ( (mustExit) || (Engine.getTime()>=waitTime) )
    {
      changeStateDirect(STATE_INTRO);
    }
  }

  public void gamePause() { }

  public void gameResume() { }

  public void paint()
  {
    if (paintAll)
    {
      gs.setColor(-1);
      gs.setPaintEffect(GraphicsSupport.PAINT_NORMAL);
      gs.fullClip();
      gs.fillArea(0,0,gs.screenWidth,gs.screenHeight);

      // After a touch the screen is repainted blank, without the logo, before the state changes.
      if (!mustExit)
      {
        gs.drawImage(Gfx_logo,gs.midScreenWidth,gs.midScreenHeight,GraphicsSupport.POS_CENTER);
      }
    }
  }

  public void finishGame()
  {
  }

  public void finish()
  {
    myEngine.removeTouchListener();
    gs.removeImage(Gfx_logo);
  }

  public void touchPressed(MultiTouchEvent me)
  {
    // The check means only the first touch repaints; any further touches do nothing.
    if (!mustExit)
    {
      paintAll=true;
      mustExit = true;
      paint();
      gs.refreshScreen();
    }
  }

  public void touchDragged(MultiTouchEvent me)
  {
  }

  public void touchReleased(MultiTouchEvent me)
  {
  }

  public void back()
  {
    myEngine.exitGame();
  }
}
