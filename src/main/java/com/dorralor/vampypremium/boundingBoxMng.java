/*
 * A fixed-capacity list of bounding boxes that reports whether a point or an actor's box hits any
 * of them. addObject returns false once the list is full. removeObject finds a box by identity,
 * shifts the later entries down one place, and clears the freed slot so the remaining order is
 * kept.
 */
package com.dorralor.vampypremium;

class boundingBoxMng extends mng {
	boundingBox[] objects;
	
	public boundingBoxMng(
			int _max ) {
		nObjectsMax= _max;
		objects= new boundingBox[ nObjectsMax ];
	}

	public boolean addObject( boundingBox obj ) {
		if( nObjects< nObjectsMax ) {
			objects[ nObjects ]= obj;
			nObjects++;
			return true;
		}
		return false;
	}
	
	public boolean removeObject( boundingBox obj ) {
		for( int i=0; i<nObjects; i++ ) {
			if( objects[ i ]== obj ) {
				// Removing index 1 of 4 copies the 2 entries after it down one slot.
				myEngine.arraycopy( objects, i+1, objects, i, nObjects-i-1 );
				nObjects--;
				objects[ nObjects ]= null;
				return true;
			}
		}
		return false;
	}

	public boolean collision(
			double _x,
			double _y ) {
		for( int i=0; i<nObjects; i++ ) {
			if( objects[ i ].collision( _x, _y ) ) {
				return true;
			}
		}
		return false;
	}

	public boolean collision( actor act ) {
		boundingBox _bb= act.bb;
		for( int i=0; i<nObjects; i++ ) {
			if( objects[ i ].collision( _bb ) ) {
				return true;
			}
		}
		return false;
	}
}
