/*
 * A point in a room that each subclass steps through process(). Screen coordinates add the room's
 * shared translation, and visibility compares its room with the target's.
 */
package com.dorralor.vampypremium;

abstract class roomObject extends point2d
{	
	byte id=-1;
	abstract public void process();
	room myRoom;
	public roomObject(room _myRoom, double _x, double _y)
	{
		super(_x, _y);
		myRoom=_myRoom;		
	}
	public boolean isCurrentVisibleRoom()
	{
		return (room.target!=null && room.target.myRoom==myRoom);
	}
	public double getScreenX()
	{
		return x+room.transX;
	}
	public double getScreenY()
	{
		return y+room.transY;
	}
}
