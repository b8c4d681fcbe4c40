/*
 * Holds one touch point: an id, one of the action constants, and its x and y coordinates.
 */
package com.dorralor.vampypremium;

public class TouchEvent
{
	public static final int CANCELED = -1;
	public static final int NONE     =  0;
	public static final int RELEASED = 1;
	public static final int PRESSED  = 2;
		
	public static final int DRAGGED  = 3;
	
	int id;
	int action;
	
	int x, y;
		
	public TouchEvent (int _id, int _action, int _x, int _y)
	{
		id = _id;
		action = _action;
		x = _x;
		y = _y;
	}
}
