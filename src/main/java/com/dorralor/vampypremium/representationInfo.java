package com.dorralor.vampypremium;

/**
 * Esta clase contiene la informacion necesaria para poder reconstruir un objeto sprite por si mismo.
 */

abstract class representationInfo extends GameObject
{
  byte id;
  short x;
  short y;

  public abstract sprite getObject(room myRoom);

  public representationInfo(byte _id)
  {
    id = _id;
  }

  public representationInfo(byte _id,double _x,double _y)
  {
    id = _id;
    // The coordinates are cut down to short for storage, so fractions are lost and values outside
    // the short range wrap.
    x = (short)_x;
    y = (short)_y;
  }
}
