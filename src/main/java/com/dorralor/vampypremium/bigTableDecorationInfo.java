package com.dorralor.vampypremium;

import java.util.Vector;

/**
 * Saved state of a big table: its motif and the infos of the items on it.
 */
class bigTableDecorationInfo extends decorationInfo implements itemContainerDecorationInfo {
	Vector myItemsInfo= new Vector();
	byte motifId;

	public static final byte OUIJA_ID= 1;
	
	public bigTableDecorationInfo(
			double _x,
			double _y ) {
		// Both constructors use decoration type 18; without a motif id, motifId stays 0 and no
		// motif is drawn.
		super( actor.ACTOR_ID_MESA1, _x, _y );
	}

	public bigTableDecorationInfo(
			double _x,
			double _y,
			byte _motifId ) {
		super( actor.ACTOR_ID_MESA1, _x, _y );
		motifId= _motifId;
	}
	
	public decorationInfo hasItem( byte itemId ) {
		decorationInfo di;
		for( int i_i= myItemsInfo.size()-1; i_i>=0; i_i-- ) {
			di= (decorationInfo)myItemsInfo.elementAt( i_i );
			if( di.id== itemId ) {
				return di;
			}
		}
		return null;
	}
	
	public boolean initItem( decorationInfo item ) {
		// Random placement; the 0,0 arguments are overwritten on each try.
		return initItem( item, 0, 0, true );
	}
	
	public boolean initItem(
			decorationInfo item,
			double _x,
			double _y,
			boolean _rndpos ) {
		boundingBox bb1= new boundingBox();
		boundingBox bb2= new boundingBox();
		
		int nLoops= 0;
		while( true ) {
			// Gives up after 99 tries and returns false, leaving the item unadded.
			if( ++nLoops == 100 ) {	//evitamos bucles infinitos
				return false;
			}
			
			if( _rndpos ) {
				// A random spot is picked, then one coordinate is pushed to an edge of the item
				// area, so random items sit on the table border.
				_x= -13 + (myEngine.getRndDouble()*26);
				_y= bigTable.items_area_y1 + (myEngine.getRndDouble()*bigTable.items_area_h);
				//llevamos el item a uno de los bordes de la zona
				switch( myEngine.getRndInt( 4 ) ) {
				case 0:
					_x= bigTable.items_area_x1;
					break;
				case 1:
					_x= bigTable.items_area_x2;
					break;
				case 2:
					_y= bigTable.items_area_y1;
					break;
				case 3:
					_y= bigTable.items_area_y2;
					break;
				}
			}

			// Coordinates are stored as short, so fractional positions are truncated.
			item.x= (short)(x+_x);
			item.y= (short)(y+_y);
		
			if( _rndpos ) {
				item.getItemBoundingBox( bb1 );
				// miramos sus colisiones con los ya existentes. Si hubiera colisión, repetimos el proceso desde el comienzo
				decorationInfo di;
				// Cleared before the check; it is set back to true only on overlap, which forces
				// another try.
				_rndpos= false;
				for( int i_i= myItemsInfo.size()-1; i_i>=0; i_i-- ) {
					di= (decorationInfo)myItemsInfo.elementAt( i_i );
					di.getItemBoundingBox( bb2 );
					if( bb2.collision( bb1 ) ) {
						_rndpos= true;
						break;
					}
				}
			}

			//si finalmente ha habido suerte colocamos el item en esta posición; si no, repetimos todo el proceso yendo al comienzo
			if( !_rndpos ) {
				addItem( item );
				return true;
			}
		}
	}
	
	public void addItem( decorationInfo item ) {
		myItemsInfo.addElement( item );
	}
	
	public void removeItem( decorationInfo item ) {
		myItemsInfo.removeElement( item );
	}
	
	public sprite getObject( room _myRoom ) {
		return new bigTable( _myRoom, this );
	}
	
	public void removeItem( byte itemId ) {
		decorationInfo di= hasItem( itemId );
		if( di != null ) {
			removeItem( di );
		}
	}
}
