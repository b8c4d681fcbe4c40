package com.dorralor.vampypremium;

/**
 * Box relative to an actor's position: offset x,y from the actor and size w,h
 * (boundingBox.update adds the actor's x,y to place it).
 */
class relativeRectangle {
	double x, y;
	double w, h;

	public relativeRectangle(
			double _x,
			double _y,
			double _w,
			double _h ) {
		x= _x;
		y= _y;
		w= _w;
		h= _h;
	}

}
