/*
 * Defines a three-frame floor decoration whose sec value is kept in its xDecorationInfo, so the
 * value survives when the sprite is rebuilt from that info. Collisions with Jonny or Lucy are
 * passed back to that actor, and set and unset register the sprite in, and remove it from, the
 * room's collision and background lists.
 */
package com.dorralor.vampypremium;

class x extends floorDecoration
{	
	private static final int[] X_FRAMES = {Gfx_sprites_x,Gfx_sprites_x2,Gfx_sprites_x3};
	private static final int[] X_TRANSFORM = {GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE};
	
	/**
	 * There is a single animation that steps through all three frames in order.
	 */
	private static final int[][] X_ANIMS =
	{
		{0,1,2},
	};

	/**
	 * Each frame has its own drawing offset because the three images differ in size. Frame 0 is
	 * shifted by (-22, -22) and frame 2 by (-66, -45).
	 */
	private static final double[] X_DESP_X = {-22.0,-56.0,-66.0};
	private static final double[] X_DESP_Y = {-22.0,-40.0,-45.0};
	
	private static final relativeRectangle rRect = new relativeRectangle(-11.0, -11.0, 22.0, 22.0); 
	private static final relativeRectangle[] X_BOUNDINGBOX = {rRect, rRect, rRect};	
	
	xDecorationInfo myDecorationInfo;
	
	//----------------------------------------------------------------------------------------
    protected void setDecorationInfo(decorationInfo di)
    {
		// The cast requires an xDecorationInfo; any other subtype throws ClassCastException.
		myDecorationInfo = (xDecorationInfo)di;
	}       
	//----------------------------------------------------------------------------------------
	public x(room _myRoom, xDecorationInfo _di)
    {
		super(_myRoom, _di, X_DESP_X, X_DESP_Y, X_FRAMES, X_TRANSFORM,
				X_ANIMS, X_BOUNDINGBOX);
		
		// sec is restored from the info before updateCollision runs.
		sec = _di.sec;
		updateCollision();
	}
	//----------------------------------------------------------------------------------------
	public boolean onCollision(actor obj)
    {
        // Only Jonny and Lucy react. The decoration hands itself to their onCollision, and the
        // false result is returned for every actor.
        if (obj.id == ACTOR_ID_JONNY || obj.id == ACTOR_ID_LUCY)
        {
            obj.onCollision(this);
        } 
		
		return false;
    }
    //----------------------------------------------------------------------------------------
	public void setSec(int _sec)
	{
		super.setSec(_sec);
		
		// The byte cast keeps only the low 8 bits, so a sec of 300 is stored as 44.
		myDecorationInfo.sec = (byte)_sec;
	}
    //----------------------------------------------------------------------------------------
    public void set()
    {
    	// Unlike the wall decorations, this set does not call super.set. It registers only in
    	// these two lists, which unset clears again.
    	setAsCollisionableDecoration();
    	setAsBackground();
    }
    //----------------------------------------------------------------------------------------
    public void unset()
    {
    	myRoom.myInfo.collisionableDecoration.removeObject(this);
    	myRoom.myInfo.sprites_background_volatile.removeObject(this);
    }
}
