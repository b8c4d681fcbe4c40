/*
 * A point with double coordinates. It provides squared distance for comparisons without a square
 * root.
 */
package com.dorralor.vampypremium;

class point2d extends GameObject
{
  double x;
  double y;

  public point2d()
  {
  }

  public point2d(double _x,double _y)
  {
    x = _x;
    y = _y;
  }

  public double getSquaredDistance(point2d p)
  {
    double disX = x - p.x;
    double disY = y - p.y;

    // For (0,0) and (3,4) this gives 25, not 5.
    return (disX*disX + disY*disY);
  }
}
