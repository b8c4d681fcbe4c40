/*
 * Defines a floor-obstructing decoration with no frames and an empty paint(), so it only blocks
 * movement. set() adds it to the room's collisionable decorations, and unset() removes it from
 * them.
 */
package com.dorralor.vampypremium;

class invisibleDecoration extends floorObstruentDecoration{

	decorationInfo myDecorationInfo;
	protected void setDecorationInfo(decorationInfo di){
			myDecorationInfo=di;
	}	
	public invisibleDecoration(room _myRoom, decorationInfo _di, relativeRectangle[] _bb){
			super(_myRoom, _di,null,null,null, null, ANIMS_NO_ANIM_NO_TRANSFORM,_bb);
			updateCollision();
		
	}
	

		
	public void set(){
		setAsCollisionableDecoration();
	}
	
	public void unset(){
		myRoom.myInfo.collisionableDecoration.removeObject(this);
	}
	
	public void paint(){
	}	


}
