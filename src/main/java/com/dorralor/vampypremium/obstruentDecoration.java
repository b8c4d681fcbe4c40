/*
 * Decorations that block the players, with the effect held back per actor. Jonny, Lucy or Vampy
 * each get their own collision counter the first time they touch the decoration. The actor's own
 * collision handler only runs when that counter's process call reports true.
 */
package com.dorralor.vampypremium;

import java.util.Hashtable;

abstract class obstruentDecoration extends decoration
{
  public static final int FRAMES_TO_COLLISION = 8;

  /**
   * Maps each actor that has touched this decoration to its collision counter; entries persist
   * across frames so counting continues.
   */
  Hashtable collisioners = new Hashtable();

  public obstruentDecoration(room _myRoom,
                             decorationInfo _di,
                             double[] _despX,
                             double[] _despY,
                             int[] _frames,
                             int[] _transform,
                             int[][] _anims,                             
                             relativeRectangle[] _collisionRectangles)
  {
    super(_myRoom,_di,_despX,_despY,_frames,_transform,_anims,_collisionRectangles);
  }

  public boolean delayedOnCollision(actor obj,int maxCount)
  {
    // The counter is created with maxCount only on first contact; later calls reuse it and ignore
    // maxCount.
    collisionCounter cc = (collisionCounter)collisioners.get(obj);
    if (cc == null)
    {
      cc = new collisionCounter(maxCount);
      collisioners.put(obj,cc);
    }

    boolean collided;
    if (cc.process())
    {
      obj.onCollision(this);
      collided = true;
    }
    else
    {
      collided = false;
    }
    return collided;
  }

  public boolean onCollision(actor obj)
  {
    // Other actors get no collision callback from here, but the method still reports true for
    // every actor.
    if (obj.id == ACTOR_ID_JONNY  || obj.id == ACTOR_ID_LUCY || obj.id == ACTOR_ID_VAMPY)
    {
      delayedOnCollision(obj,FRAMES_TO_COLLISION);
    }
    return true;
  }
}
