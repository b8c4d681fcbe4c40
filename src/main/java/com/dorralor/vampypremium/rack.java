/*
 * A wall decoration that draws the rack sprite in four rotations. It uses the full wall bounding
 * box rather than the plain one plate uses.
 */
package com.dorralor.vampypremium;

class rack extends simpleWallDecoration
{
  private static final int[] RACK_FRAMES = {Gfx_sprites_rack,Gfx_sprites_rack,Gfx_sprites_rack,Gfx_sprites_rack};
  /**
   * One offset per rotation; the last two rotations swap the x and y values of the first two.
   */
  private static final double[] RACK_DESPX = {-40,-40,-23,-23};
  private static final double[] RACK_DESPY = {-23,-23,-40,-40};

  public rack(room _myRoom,decorationInfo _di)
  {
    super(_myRoom,_di,
          RACK_DESPX,
          RACK_DESPY,
          RACK_FRAMES,
          TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
          ANIMS_NO_ANIM_4ROT_TRANSFORM,
          FULL_WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX);
  }
}
