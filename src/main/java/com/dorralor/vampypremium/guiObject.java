/*
 * Base for GUI elements: an id, an active flag cleared by remove, and ensureVisibility, which
 * refreshes the screen and then waits two frames.
 */
package com.dorralor.vampypremium;

abstract class guiObject extends GameObject
{
	public boolean active=true;
	public int id;
    Rectangle loc;
    boolean dirty;

	public guiObject(int _id)
	{
		id=_id;
	}
    
    public void remove()
    {
    	active=false;
    }
    
    public void ensureVisibility()
	{
    	gs.refreshScreen();
    	myEngine.waitFrames(2);
	}
	
	public abstract void paint();
	public abstract void process();
    public abstract void dirtyAll();
	
}
