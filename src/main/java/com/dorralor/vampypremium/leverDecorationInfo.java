/*
 * Stores a lever's position, sec, together with the id and coordinates that decorationInfo keeps.
 */
package com.dorralor.vampypremium;

abstract class leverDecorationInfo extends decorationInfo
{
  int sec;

  public leverDecorationInfo(byte _id, double _xo, double _yo, int _sec)
  {
    super(_id, _xo, _yo);
    sec = _sec;
  }
}
