/*
 * An axis-aligned rectangle that includes its x1/y1 edges and excludes its x2/y2 edges. update
 * positions it from an actor's coordinates plus a relative offset and size. Box overlap is strict,
 * so boxes that only touch, such as x 0..10 and x 10..20, do not collide.
 */
package com.dorralor.vampypremium;

class boundingBox implements collisionable {
	double x1, y1;
	double x2, y2;
	
	public boundingBox() {
	}
	
	public boundingBox(
			double _x1,
			double _y1,
			double _x2,
			double _y2 ) {
		x1= _x1;
		y1= _y1;
		x2= _x2;
		y2= _y2;
	}
	
	public void update( actor act, relativeRectangle rect ) {
		x1= act.x + rect.x;
		y1= act.y + rect.y;
		x2= x1 + rect.w;
		y2= y1 + rect.h;
	}
	
	public boolean collision(
			double _x,
			double _y ) {
		return( _x >= x1 && _x < x2
				&&
				_y >= y1 && _y < y2 );
	}
	
	public boolean collision( boundingBox bb ) {
		return ( x1 < bb.x2 && y1 < bb.y2 &&
				 x2 > bb.x1 && y2 > bb.y1 );
	}
	
	public point2d getMean() {
		return new point2d( (x1+x2)/2, (y1+y2)/2 );
	}
	
	public void paint( room currentRoom ) {
		// The box is shifted by the room translation before it is filled on screen.
		GameObject.gs.fillAreaTr( (int)(x1+room.transX), (int)(y1+room.transY),
				(int)(x2+room.transX), (int)(y2+room.transY) );
	}

}
