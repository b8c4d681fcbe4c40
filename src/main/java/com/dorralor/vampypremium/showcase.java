/*
 * A wall decoration with one showcase frame per orientation. The four offset pairs place the
 * sprite for each of the four rotations, and the wall bounding box gives its collision.
 */
package com.dorralor.vampypremium;

class showcase extends simpleWallDecoration
{
	private final static int SHOWCASE_FRAMES[]={ Gfx_sprites_showcase, Gfx_sprites_showcase, Gfx_sprites_showcase, Gfx_sprites_showcase};
	private final static double SHOWCASE_DESPX[]={-26, -26, -56, -20};
	private final static double SHOWCASE_DESPY[]={-20, -56, -26, -26};
	public showcase(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, SHOWCASE_DESPX, SHOWCASE_DESPY, SHOWCASE_FRAMES, TRANSFORM_ONE_FRAME_4ROT_TRANSFORM, ANIMS_NO_ANIM_4ROT_TRANSFORM, WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX);
	}
}
