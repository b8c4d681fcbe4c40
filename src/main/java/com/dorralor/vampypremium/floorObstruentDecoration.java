package com.dorralor.vampypremium;

/**
 * Obstructing decoration placed on the floor; joins the sortable sprites so it is drawn in depth
 * order, and marks its tiles in the collision map.
 */
abstract class floorObstruentDecoration extends obstruentDecoration {
		
	public floorObstruentDecoration(room _myRoom,decorationInfo _di,double[] _despX,double[] _despY,int[] _frames,int[] _transform,int[][] _anims,relativeRectangle[] _collisionRectangles) {
		super(_myRoom,_di,_despX,_despY,_frames,_transform,_anims,_collisionRectangles);	
	}
	//Funcio que situa la decoracio en el joc
	public void set() {
		super.set();
		setAsSortable();
	}
	//Funcio que treu la decoracio del joc
	public void unset() {
		super.unset();
		myRoom.myInfo.sortableSprites.removeObject(this);
	}
	/**
	 * Writes the collision code cc into the room's collision map tile containing _x,_y, which is
	 * how the decoration blocks movement.
	 */
	public void setToCollisionMap(double _x,double _y,byte cc) {
        myRoom.myInfo.setCollisionMapTile(_x,_y,cc);		
	}
}
