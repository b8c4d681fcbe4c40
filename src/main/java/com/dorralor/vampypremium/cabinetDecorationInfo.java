/*
 * Saved state of a cabinet: its open and lock flags plus the info of its single item. getObject
 * builds a live cabinet from this state.
 */
package com.dorralor.vampypremium;

class cabinetDecorationInfo extends decorationInfo implements itemContainerDecorationInfo {
	boolean open;
	boolean lock;
	decorationInfo myItemInfo;
	
	public cabinetDecorationInfo(
			double _x,
			double _y ) {
		super( actor.ACTOR_ID_CABINET, _x, _y );
	}
	
	public decorationInfo hasItem( byte itemId ) {
		// The stored info is returned only when its id matches the one asked for; otherwise the
		// result is null.
		return( myItemInfo != null && myItemInfo.id == itemId? myItemInfo : null );
	}

	public void removeItem( byte itemId ) {
		if( hasItem( itemId ) != null ) {
			myItemInfo= null;
		}
	}

	public boolean initItem( decorationInfo item ) {
		// Any previous item info is replaced, and the call always succeeds. With the cabinet at
		// (100,50), the item goes to (80,52), truncated to short.
		item.x= (short)getItemX();
		item.y= (short)getItemY();
		myItemInfo= item;
		return true;
	}
	
	public double getItemX() {
		return super.x-20;
	}
	
	public double getItemY() {
		return super.y+2;
	}

	public sprite getObject( room _myRoom ) {
		return new cabinet( _myRoom,	this );
	}
}
