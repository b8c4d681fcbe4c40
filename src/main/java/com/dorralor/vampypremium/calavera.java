/*
 * A skull decoration in one of four orientations; o selects the anim and indexes the offsets and
 * bounding boxes. Orientations 0, 2 and 3 also get a shadow background sprite, shifted from the
 * skull's drawing position by fixed amounts. Orientation 1 has zero offsets, no bounding box and
 * no shadow.
 */
package com.dorralor.vampypremium;

class calavera extends shadowedDecoration
{	
	public static final int[] ORNATE_SPRITE_CALAVERA_FRAMES = { Gfx_sprites_calavera, Gfx_sprites_calavera, Gfx_sprites_calavera, Gfx_sprites_calavera };
	public static final int[] ORNATE_SPRITE_S_CALAVERA_FRAMES = { Gfx_sprites_sombra_calavera, Gfx_sprites_sombra_calavera, Gfx_sprites_sombra_calavera, Gfx_sprites_sombra_calavera };
	public static final double[] CALAVERA_DESPX = { -14, 0, -14, -14 };
	public static final double[] CALAVERA_DESPY = { -13, 0, -13, -13 };
	/**
	 * Index 1 is null, matching the zero offsets for orientation 1; the boxes for 2 and 3 start at
	 * -4 instead of -8.
	 */
	private static final relativeRectangle[] CALAVERA_BOUNDINGBOX = {
		new relativeRectangle(-10, -8, 20, 16),
		null,
		new relativeRectangle(-10, -4, 20, 16),
		new relativeRectangle(-10, -4, 20, 16)
	};
	decorationInfo myDecorationInfo;
	@Override protected void setDecorationInfo(decorationInfo di) { myDecorationInfo = di; }
	
	public calavera(room _myRoom, decorationInfo di, int o) {
		super(
				_myRoom,
				di,
				CALAVERA_DESPX,
                CALAVERA_DESPY,
                ORNATE_SPRITE_CALAVERA_FRAMES,
                TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
                ANIMS_NO_ANIM_4ROT_TRANSFORM,
                CALAVERA_BOUNDINGBOX
		);
		anim = o;
		// Orientation 1, and any value above 3, matches no case, so no shadow sprite is created
		// here.
		switch (o)
		{
		case 0:	shadow = backgroundSprite.getInanimatedTransformableBackgroundSprite(myRoom, x+0+CALAVERA_DESPX[o], y+12+CALAVERA_DESPY[o], ORNATE_SPRITE_S_CALAVERA_FRAMES, o);	break;
		case 2:	shadow = backgroundSprite.getInanimatedTransformableBackgroundSprite(myRoom, x+0+CALAVERA_DESPX[o], y+1+CALAVERA_DESPY[o],  ORNATE_SPRITE_S_CALAVERA_FRAMES, o);	break;
		case 3:	shadow = backgroundSprite.getInanimatedTransformableBackgroundSprite(myRoom, x+12+CALAVERA_DESPX[o], y+1+CALAVERA_DESPY[o],  ORNATE_SPRITE_S_CALAVERA_FRAMES, o);	break;
		}
		updateCollision();
	}
}
