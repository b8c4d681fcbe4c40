/*
 * An open cabinet door drawn as a floor obstruction, moved 30 units below the position in its
 * decoration info and 44 units left (sec 0) or right (any other sec) of it. Collisions are handed
 * to delayedOnCollision, and collisionAction closes the owning cabinet depending on which side of
 * the door the colliding actor stands.
 */
package com.dorralor.vampypremium;

class cabinetOpenDoor extends floorObstruentDecoration
{	
	public static final int[] CABINET_OPEN_DOOR_FRAMES = { Gfx_sprites_cabinet_opendoor, Gfx_sprites_cabinet_opendoor };
	public static final int[] CABINET_OPEN_DOOR_TRANSFORM = { GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_FLIP_HORIZONTAL };
	private static final double[] CABINET_OPEN_DOOR_DESPX = { -8, -9 };
	private static final double[] CABINET_OPEN_DOOR_DESPY = { -66, -66 };
	private static final relativeRectangle[] CABINET_OPEN_DOOR_BOUNDINGBOX = {
		new relativeRectangle(-8, -12, 16, 18),
		new relativeRectangle(-8, -12, 16, 18)
	};
	cabinetDecorationInfo myDecorationInfo;
	cabinet myCabinet;
	@Override
	protected void setDecorationInfo(decorationInfo di) { myDecorationInfo = (cabinetDecorationInfo) di; }

	public cabinetOpenDoor(room _myRoom, cabinetDecorationInfo _di, cabinet _myCabinet, int _sec) {
		super(
				_myRoom,
				_di,
				CABINET_OPEN_DOOR_DESPX,
                CABINET_OPEN_DOOR_DESPY,
                CABINET_OPEN_DOOR_FRAMES,
                CABINET_OPEN_DOOR_TRANSFORM,
                ANIMS_TWO_FRAMES_NO_TRANSFORM,
                CABINET_OPEN_DOOR_BOUNDINGBOX
				);
		id=ACTOR_ID_CABINET_OPEN_DOOR;
		
		myCabinet      = _myCabinet;
		sec                    = _sec;
		y += 30;
		if (sec==0) x -= 44;
		else x += 44;
		// Runs after x and y are shifted so the collision box matches the door's final position.
		updateCollision();		
	}
    
    @Override public boolean onCollision(actor obj) {
        // Returning true ends the scan in collisionableMng.collision at this door.
        delayedOnCollision(obj, 4);
        return true;
    }

    /**
     * With sec 0 and the door at x 100, an actor at x 107 closes the cabinet and one at 108 does
     * not; any other sec mirrors this test around x-8.
     */
    public void collisionAction(actor obj) {
		if (sec==0) {
			if (obj.x < x+8) myCabinet.close();
		} else {
			if (obj.x > x-8) myCabinet.close();
		}
    }

}
