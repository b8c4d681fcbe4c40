/*
 * Decoration drawn in depth order with the room's other sprites: set and unset run the base step,
 * then add or remove it from the sortable list, and it can write a tile code into the room's
 * collision map.
 */
package com.dorralor.vampypremium;

class floorDecoration extends decoration {
		
	decorationInfo myDecorationInfo;

	public floorDecoration(room _myRoom,decorationInfo _di,double[] _despX,double[] _despY,int[] _frames,int[] _transform,int[][] _anims,relativeRectangle[] _collisionRectangles) {
		super(_myRoom,_di,_despX,_despY,_frames,_transform,_anims,_collisionRectangles);	
	}
	public void set() {
		super.set();
		setAsSortable();
	}
	public void unset() {
		super.unset();
		myRoom.myInfo.sortableSprites.removeObject(this);
	}
	protected void setDecorationInfo(decorationInfo di) {
		myDecorationInfo=di;
	}
	public void setToCollisionMap(double _x,double _y,byte cc) {
        myRoom.myInfo.setCollisionMapTile(_x,_y,cc);		
	}
}
