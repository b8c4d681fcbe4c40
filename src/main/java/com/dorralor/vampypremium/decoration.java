/*
 * Base for room decorations, taking position and id from a decorationInfo. set registers it
 * through setAsCollisionableDecoration, and unset removes it from
 * myRoom.myInfo.collisionableDecoration.
 */
package com.dorralor.vampypremium;

abstract class decoration extends actor
{
	public decoration(room _myRoom, decorationInfo _di,
                          double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims,
                          relativeRectangle[] _collisionRectangles)
	{
		super(_myRoom, _di.x, _di.y, _despX, _despY, _frames, _transform, _anims, _collisionRectangles, _di.id);
		// Runs before subclass field initializers, so a subclass field assigned here must have no
		// initializer, or that initializer would overwrite it.
		setDecorationInfo(_di);
	}
	
	protected abstract void setDecorationInfo(decorationInfo di);
        
        @Override public void set()
	{
		super.set();
		setAsCollisionableDecoration();
	}
	
	@Override public void unset()
	{
		myRoom.myInfo.collisionableDecoration.removeObject(this);
	}
}
