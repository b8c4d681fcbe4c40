/*
 * The cabinet's closed door, an obstruent decoration that reacts to collisions from jonny, lucy
 * and vampy. When the shared decoration info has its lock flag set, it draws a padlock sprite over
 * itself. getLockPoint returns the centre of its box, but only while the door is visible.
 */
package com.dorralor.vampypremium;

class cabinetClosedDoor extends floorObstruentDecoration {
	public static final int[] CABINET_CLOSED_DOOR_FRAMES= { Gfx_sprites_cabinet_closedoor };
	
	public static final int[] LOCK_FRAMES= { Gfx_sprites_padlock };
	private static final double[] LOCK_DESPX= { 0 };
	private static final double[] LOCK_DESPY= { -26 };
	
	private static final double[] CABINET_CLOSED_DOOR_DESPX= { -42 };
	private static final double[] CABINET_CLOSED_DOOR_DESPY= {  -59 };
	private static final relativeRectangle[] CABINET_CLOSED_DOOR_BOUNDINGBOX= {
		new relativeRectangle( -36, -18, 72, 25 )
	};
	
	cabinetDecorationInfo myDecorationInfo;
	cabinet myCabinet;
	sprite lock;
	
	protected void setDecorationInfo( decorationInfo di ) {
		myDecorationInfo= (cabinetDecorationInfo)di;
	}

	public cabinetClosedDoor( room _myRoom,
				cabinetDecorationInfo _di, cabinet _myCabinet ) {
		super( _myRoom, _di,
			CABINET_CLOSED_DOOR_DESPX, CABINET_CLOSED_DOOR_DESPY, CABINET_CLOSED_DOOR_FRAMES,
			TRANSFORM_ONE_FRAME_NO_TRANSFORM,
			ANIMS_NO_ANIM_NO_TRANSFORM,
			CABINET_CLOSED_DOOR_BOUNDINGBOX );
		id= ACTOR_ID_CABINET_CLOSED_DOOR;
		myCabinet= _myCabinet;
		
		// The y shift is made before the padlock is created and before updateCollision runs, so
		// both use the lowered position.
		y+= 18;	//desplazamos la coordenada y de la puerta
		lock= new sprite(
				null,
				super.x, super.y,
				LOCK_DESPX, LOCK_DESPY,
				LOCK_FRAMES,
				TRANSFORM_ONE_FRAME_NO_TRANSFORM,
				ANIMS_NO_ANIM_NO_TRANSFORM );
		
		//colisión
		updateCollision();
	}

	public boolean onCollision( actor obj ) {
		switch( obj.id ) {
		case ACTOR_ID_JONNY:
		case ACTOR_ID_LUCY:
		case ACTOR_ID_VAMPY:
			delayedOnCollision( obj, 4 );
			break;
		}
		return true;
	}
	
	public point2d getLockPoint() {
		point2d _lp= null;
		if( visible ) {
			// With the closed-door rectangle, the centre falls at the door's x and 5.5 above its
			// shifted y.
			_lp= bb.getMean();
		}
		return _lp;
	}
	
	public void paint() {
		if( visible ) {
			super.paint();
			// The padlock is drawn only when the door itself is visible and the lock flag is set.
			if( myDecorationInfo.lock ) {
				lock.paint();
			}
		}
	}
}
