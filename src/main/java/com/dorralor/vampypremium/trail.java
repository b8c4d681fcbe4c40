/*
 * Ring buffer of up to 100 recent positions. putCoords writes at pos, advances pos with wraparound
 * and counts entries up to the cap, so the oldest points are overwritten. Point objects are
 * reused. init empties the buffer.
 */
package com.dorralor.vampypremium;

class trail extends GameObject{
	private static final int nTrailsMax = 100;
	
	point2d coords[];
	int pos;
	int nTrails;
	
	public trail() {
		coords = new point2d[nTrailsMax];
	}
	
	public void init() {
		pos = 0;
		nTrails = 0;
	}
	
	public void putCoords(double _x, double _y) {
		if (coords[pos] == null) {
			coords[pos] = new point2d(_x, _y);
		} else {
			coords[pos].x = _x;
			coords[pos].y = _y;
		}
		if (++pos >= nTrailsMax)
			pos = 0;
		if (nTrails < nTrailsMax)
			nTrails++;
	}
	
	public point2d getLastCoords() {
		// Reads the slot at pos, which after putCoords is the next write position rather than the
		// entry just written.
		return (nTrails > 0) ? coords[pos] : null;
	}
	
	public boolean removeLastCoords() {
		boolean hasMore;
		// The count is decremented first and pos steps back, wrapping from 0 to 99; false is
		// returned once the count reaches zero.
		if (--nTrails > 0) {
			if (--pos < 0)
				pos = nTrailsMax - 1;
			hasMore = true;
		} else {
			hasMore = false;
		}
		return hasMore;
	}
}
