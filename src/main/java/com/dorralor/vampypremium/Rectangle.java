/*
 * Axis-aligned box with inclusive corners that can test a point, grow to cover other boxes, or
 * shrink to their overlap.
 */
package com.dorralor.vampypremium;

class Rectangle
{
    int x1;
    int x2;
    int y1;
    int y2;

    public Rectangle(){}

    public Rectangle (int _x1, int _y1, int _x2, int _y2)
    {
        init(_x1, _y1, _x2, _y2);
    }

    public void init(int _x1, int _y1, int _x2, int _y2)
    {
        x1 = _x1;
        y1 = _y1;
        x2 = _x2;
        y2 = _y2;
    }
    
    /**
     * Edges count as inside, so the box (0,0)-(10,10) contains the point (10,10).
     */
    public boolean collision (int x, int y)
	{
		return (x >= x1 && x <= x2 && y >= y1 && y <= y2);
	}
    
    /**
     * Each minimum starts above its maximum, so the first add replaces every side: add(2,3,5,7)
     * yields exactly that box. Until then collision is false for every point.
     */
    public void initAsImposibleRectangle()
    {
    	x1 = Integer.MAX_VALUE;
    	y1 = Integer.MAX_VALUE;
    	x2 = Integer.MIN_VALUE;
    	y2 = Integer.MIN_VALUE;
    }
    
    public void add (int _x1, int _y1, int _x2, int _y2)
    {
    	if (_x1 < x1) x1 = _x1;
    	if (_y1 < y1) y1 = _y1;
    	if (_x2 > x2) x2 = _x2;
    	if (_y2 > y2) y2 = _y2;
    }
    
    public void add (Rectangle rect)
    {
    	add (rect.x1, rect.y1, rect.x2, rect.y2);
    }
    
    /**
     * Boxes that do not overlap leave x1 > x2 or y1 > y2, and collision then returns false for
     * every point.
     */
    public void intersection (int _x1, int _y1, int _x2, int _y2)
    {
    	if (_x1 > x1) x1 = _x1;
    	if (_y1 > y1) y1 = _y1;
    	if (_x2 < x2) x2 = _x2;
    	if (_y2 < y2) y2 = _y2;
    }
    
    public void intersection (Rectangle rect)
    {
    	intersection (rect.x1, rect.y1, rect.x2, rect.y2);
    }
}
