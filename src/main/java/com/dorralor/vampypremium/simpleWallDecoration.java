/*
 * A wall decoration that holds its decorationInfo and refreshes its collision once the base
 * constructor has taken the offsets, frames, animations and rectangles.
 */
package com.dorralor.vampypremium;

abstract class simpleWallDecoration extends wallObstruentDecoration
{	
	decorationInfo myDecorationInfo;
	protected void setDecorationInfo(decorationInfo di) {myDecorationInfo=di;}
	
	public simpleWallDecoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims,	relativeRectangle[] _collisionRectangles)
	{
			super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims, _collisionRectangles);
			updateCollision();
	}
}
