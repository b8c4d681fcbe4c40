package com.dorralor.vampypremium;

/**
 * Las instancias de esta clase son sprites watchados en background_volatile.
 * Deberian ser usados normalmente para un solo frame y ser eliminados despues de ser pintados
 * al ser lista background_volatile limpiada despues de pintar el frame.
 * Notese que la frame no se avanza automaticamente en ninguna animacion que se cree
 */
class backgroundSprite extends sprite
{
	/**
	 * Uses the default one-frame offsets, so the frame is drawn with no displacement table of its
	 * own.
	 */
	public static backgroundSprite getInanimatedNoTransformableBackgroundSprite(room _myRoom, double _x,double _y, int[] uniqueFrame)
	{
		return getInanimatedNoTransformableBackgroundSprite(_myRoom, _x,_y,SPRITE_ONE_FRAME_NO_TRANSFORM_DESPX,SPRITE_ONE_FRAME_NO_TRANSFORM_DESPY,uniqueFrame);
	}
	public static backgroundSprite getInanimatedNoTransformableBackgroundSprite(room _myRoom, double _x,double _y, double despX[], double despY[], int[] uniqueFrame)
	{
		return new backgroundSprite(_myRoom, _x,_y,despX,despY,uniqueFrame,
									TRANSFORM_ONE_FRAME_NO_TRANSFORM,
									ANIMS_NO_ANIM_NO_TRANSFORM);
	}
	public static backgroundSprite getInanimatedTransformableBackgroundSprite(room _myRoom, double _x,double _y, int[] uniqueFrame, int anim)
	{
		return getInanimatedTransformableBackgroundSprite(_myRoom, _x,_y,SPRITE_ONE_FRAME_4ROT_TRANSFORM_DESPX,SPRITE_ONE_FRAME_4ROT_TRANSFORM_DESPY,uniqueFrame, anim);
	}
	/**
	 * anim selects one of the four rotations in ANIMS_NO_ANIM_4ROT_TRANSFORM, so it must be in
	 * that table's range.
	 */
	public static backgroundSprite getInanimatedTransformableBackgroundSprite(room _myRoom, double _x,double _y, double despX[], double despY[], int[] uniqueFrame, int anim)
	{
		backgroundSprite spr=new backgroundSprite(_myRoom, _x,_y,despX, despY,uniqueFrame,
								TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
								ANIMS_NO_ANIM_4ROT_TRANSFORM);
		spr.anim=anim;
		return spr;
	}
	public backgroundSprite( room _myRoom, double _x, double _y, double _despX[], double _despY[], int _frames[], int _transform[], int _anims[][] )
	{
		super( _myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims );
	}
	public void set()
	{ 
		super.set();
		// The volatile background list is cleared after each painted frame, so this sprite shows
		// for one frame unless set again.
		setAsBackground();
	} 
	public void unset()
	{ 
		// Only removes from the volatile list; set must not have registered it anywhere else that
		// needs undoing.
		myRoom.myInfo.sprites_background_volatile.removeObject( this );
	} 
	
}
