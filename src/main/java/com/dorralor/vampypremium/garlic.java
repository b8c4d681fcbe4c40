/*
 * Wall decoration that uses a single image in four orientations. The per-orientation offsets and
 * bounding boxes are passed along with the shared four-rotation transform and no-animation tables.
 */
package com.dorralor.vampypremium;

class garlic extends simpleWallDecoration
{
    private static final int GARLIC_FRAMES[]={Gfx_sprites_garlic, Gfx_sprites_garlic, Gfx_sprites_garlic, Gfx_sprites_garlic};
    private static final double GARLIC_DESPX[]={-40,-40,-36,-20};
    private static final double GARLIC_DESPY[]={-20,-36,-40,-40};
    /**
     * Indexed by orientation in the same order as the offset tables, following the side labels.
     */
    protected static final relativeRectangle GARLIC_BOUNDINGBOX[]={new relativeRectangle(-40,0,32,40),     // Izquierda
                                                                   new relativeRectangle(-40,-40,32,40),   // Arriba
                                                                   new relativeRectangle(-40,-40,40,32),   // Derecha
                                                                   new relativeRectangle(0,-40,40,32)};    // Abajo
    
	public garlic(room _myRoom, decorationInfo _di)
	{
        super(_myRoom,_di,GARLIC_DESPX,GARLIC_DESPY,GARLIC_FRAMES,
              TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
              ANIMS_NO_ANIM_4ROT_TRANSFORM,
              GARLIC_BOUNDINGBOX);
    }
}
