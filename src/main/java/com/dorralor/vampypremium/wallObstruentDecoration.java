/*
 * Serves as the base for obstacle decorations mounted on walls. The constructor looks up the
 * orientation of the wall tile under the decoration and stores it as the animation index. set and
 * unset add the sprite to, and remove it from, the room's background sprite list on top of the
 * parent's registration. Two static tables give subclasses narrow and full-width collision
 * rectangles per orientation.
 */
package com.dorralor.vampypremium;

//decoration attached to a wall, oriented after the wall tile it stands on
abstract class wallObstruentDecoration extends obstruentDecoration
{	
	//----------------------------------------------------------------------------------------------
    protected static final relativeRectangle
    	bb_n = new relativeRectangle(-25.0, 0.0, 50.0, 40.0),
    	bb_s = new relativeRectangle(-25.0, -40.0, 50.0, 40.0),
    	bb_e = new relativeRectangle(-40.0, -15.0, 40.0, 50.0),
		bb_o = new relativeRectangle(0.0, -15.0, 40.0, 50.0);
	
	/**
	 * Both tables list one rectangle per orientation in the same order, so a single orientation
	 * index picks matching narrow and full boxes.
	 */
	protected static final relativeRectangle[]
		WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX = {bb_n, bb_s, bb_e, bb_o};
	
	//wider collision zones, one per wall orientation
	protected static final relativeRectangle[] FULL_WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX = 
	{
		new relativeRectangle(-40.0, 0.0, 80.0, 40.0),
		new relativeRectangle(-40.0, -40.0, 80.0, 40.0),
		new relativeRectangle(-40.0, -40.0, 40.0, 80.0),
		new relativeRectangle(0.0, -40.0, 40.0, 80.0)
	}; 
	
    //----------------------------------------------------------------------------------------------
	public wallObstruentDecoration(room _myRoom, decorationInfo _di, double[] _despX,
			double[] _despY, int[] _frames, int[] _transform, int[][] _anims,
			relativeRectangle[] _collisionRectangles) {
		
		super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims,
				_collisionRectangles);
		
		// Integer division turns the pixel position into the tile column and row. A result of -1
		// from the lookup is replaced so that anim stays a valid index.
		anim = myRoom.getWallTileOrientation((int)x / room.tileW, (int)y / room.tileH);
        if (anim == -1)
		{
		   anim = 0;//no type specified     
		}
	}
    //----------------------------------------------------------------------------------------
    public void set()
    {
    	super.set();
    	setAsBackground();
    }
    //----------------------------------------------------------------------------------------
    public void unset()
    {
    	super.unset();
    	// This removes the entry that setAsBackground added in set.
    	myRoom.myInfo.sprites_background_volatile.removeObject(this);
    }
}
