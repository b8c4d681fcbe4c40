/*
 * Keeps a decoration's shadow in step with it: set, unset and visibility go to the decoration,
 * then to the shadow. Subclasses must assign shadow first, as it is called without a null check.
 */
package com.dorralor.vampypremium;

abstract class shadowedDecoration extends floorObstruentDecoration
{	
	backgroundSprite shadow;
	public shadowedDecoration(room _myRoom, decorationInfo di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims,	relativeRectangle[] _collisionRectangles)
	{
			super(_myRoom, di, _despX, _despY, _frames, _transform, _anims, _collisionRectangles);
	}
	public void set()
	{
		super.set();
		shadow.set();
	}
	public void unset()
	{
		super.unset();
		shadow.unset();
	}
	public void setVisible(boolean v)
	{
		super.setVisible(v);;
		shadow.setVisible(v);;
	}
}
