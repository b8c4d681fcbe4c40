/*
 * Stores the position and sec value of an x decoration and builds the sprite for it on request.
 */
package com.dorralor.vampypremium;

class xDecorationInfo extends decorationInfo
{    
	/**
	 * This is written by x.setSec and read back by the x constructor.
	 */
	byte sec;
	//----------------------------------------------------------------------------------------------
    public xDecorationInfo(double _x, double _y)
    {
		super(actor.ACTOR_ID_X, _x, _y);
	}
	//----------------------------------------------------------------------------------------------
    public sprite getObject(room _myRoom)
    {
        // Each call creates a fresh sprite bound to this same info object.
        return new x(_myRoom, this);
	}
}
