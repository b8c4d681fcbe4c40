/*
 * A short animation spawned in a room that rises while swaying from side to side. It is added to
 * the room's overall sprite list, and unset removes it from the volatile list.
 */
package com.dorralor.vampypremium;

class love extends animation
{
  private static final int loveAnimSpeed = 2;

  public static final int[] LOVE_FRAMES = { Gfx_vampy_love, Gfx_vampy_love, Gfx_vampy_love+1, Gfx_vampy_love+2 };
  public static final int[] LOVE_TRANSFORM = new int[4];

  public static final double[] LOVE_DESP = { -8, -8, -8, -8 };

  public static final int[][] LOVE_ANIMS =
  {
    {3,2,1,0,0,1,2,3,2,1,0,1,2,3}
  };

  /**
   * The rise per frame is 2 plus three times a random double, negated so that y decreases.
   */
  double addY=-(2+myEngine.getRndDouble()*3);
  /**
   * Field initialisers run after the superclass constructor has set x, so xo holds the spawn x.
   */
  double xo=x;
  double sina=myEngine.getRndDouble()*Math.PI*2;

  public love(room _myRoom, double _x, double _y)
  {
    super(_myRoom, _x, _y, LOVE_DESP, LOVE_DESP, LOVE_FRAMES, LOVE_TRANSFORM, LOVE_ANIMS, loveAnimSpeed);
  }

  public void set() { setAsOverall(); }

  public void unset() { myRoom.myInfo.sprites_overall_volatile.removeObject(this); }

  public void process()
  {
    y+=addY;
    // x swings up to 10 px either side of xo, starting from a random phase.
    x=xo+Engine.sin(sina)*10;
    sina+=0.25;
    super.process();
  }
}
