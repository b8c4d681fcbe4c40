/*
 * Base class for wall levers with two positions, held in sec as 0 or 1. turn flips the position
 * and writes it back into the lever's leverDecorationInfo so the state is kept. It then lets the
 * subclass react through turnAction, refreshes the collision, plays the lever sound and, when
 * OPTIMIZE_MAP is set, marks the map buffer for redraw. The frame tables give four orientations
 * for each position.
 */
package com.dorralor.vampypremium;

abstract class lever extends wallObstruentDecoration
{
  //Lever (Palanca)

  public static final int[] LEVER_FRAMES = { Gfx_sprites_palanca_off, Gfx_sprites_palanca_off, Gfx_sprites_palanca_off, Gfx_sprites_palanca_off, Gfx_sprites_palanca_on, Gfx_sprites_palanca_on, Gfx_sprites_palanca_on, Gfx_sprites_palanca_on };
  public static final int[] LEVER_TRANSFORMS = { GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_ROT180,GraphicsSupport.TRANS_ROT90,GraphicsSupport.TRANS_ROT270,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_ROT180,GraphicsSupport.TRANS_ROT90,GraphicsSupport.TRANS_ROT270 };

  /**
   * Each row is one orientation, in the same order as the n, s, e, o boxes. The first entry is the
   * off frame index and the second is the on frame index. Frames 0–3 use the off sprite and 4–7
   * the on sprite, each rotated by none, 180, 90 and 270.
   */
  public static final int[][] LEVER_ANIMS =
  {
    {0,4},
    {1,5},
    {2,6},
    {3,7},
  };

  /**
   * Drawing offsets for each frame, indexed the same way as LEVER_FRAMES.
   */
  static final double[] LEVER_DESPX = {-18,-18,-26,-16,-18,-18,-34,-2};
  static final double[] LEVER_DESPY = {-16,-26,-18,-18,-2,-34,-18,-18};

  static final relativeRectangle[] LEVER_BOUNDINGBOX =
    {
      bb_n,bb_s,bb_e,bb_o,bb_n,bb_s,bb_e,bb_o
    }
  ;

  leverDecorationInfo myDecorationInfo;

  /**
   * The cast throws ClassCastException if the info is not a leverDecorationInfo.
   */
  protected void setDecorationInfo(decorationInfo _myDecorationInfo) { myDecorationInfo = (leverDecorationInfo)_myDecorationInfo; }

  public lever(room _myRoom, leverDecorationInfo _di, int _sec)
  {
    super(_myRoom, _di, LEVER_DESPX, LEVER_DESPY, LEVER_FRAMES, LEVER_TRANSFORMS, LEVER_ANIMS, LEVER_BOUNDINGBOX);
    sec = _sec;
    // This runs after sec is set, so the collision matches the lever's starting position.
    updateCollision();
  }

  public void turn()
  {
    // XOR with 1 turns 0 into 1 and 1 into 0.
    sec ^= 1;
    myDecorationInfo.sec = sec;
    turnAction();
    updateCollision();

    ss.playSound(Sfx_leverSound);

    if  (OPTIMIZE_MAP) room.mapBuffer_dirty = true;
  }

  protected abstract void turnAction();
}
