/*
 * A wall decoration that draws the plate sprite in four rotations. The offsets swap x and y
 * between the first two and last two rotations.
 */
package com.dorralor.vampypremium;

class plate extends simpleWallDecoration
{
  private static final int[] PLATE_FRAMES = {Gfx_sprites_plate,Gfx_sprites_plate,Gfx_sprites_plate,Gfx_sprites_plate};
  /**
   * One offset per rotation, paired by index with PLATE_DESPY and PLATE_FRAMES.
   */
  private static final double[] PLATE_DESPX = {-18,-18,-13,-13};
  private static final double[] PLATE_DESPY = {-13,-13,-18,-18};

  public plate(room _myRoom,decorationInfo _di)
  {
    super(_myRoom,_di,
          PLATE_DESPX,
          PLATE_DESPY,
          PLATE_FRAMES,
          TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
          ANIMS_NO_ANIM_4ROT_TRANSFORM,
          WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX);
  }
}
