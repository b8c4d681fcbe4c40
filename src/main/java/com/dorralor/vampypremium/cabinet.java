/*
 * A cabinet built from a background, a top decoration, two open-door sprites and a closed door.
 * Which doors show follows the open flag kept in its cabinetDecorationInfo. It holds at most one
 * item, and that item is only set active while the cabinet is open. Closing the cabinet on a main
 * actor standing inside records them in hiddenActors. Opening it releases them, clears the lock
 * flag and activates the item again.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

class cabinet extends floorObstruentDecoration implements itemContainer {
	public static final int[] CABINET_BG_FRAMES= { Gfx_sprites_cabinet_bg };
	public static final int[] CABINET_TOP_FRAMES= { Gfx_sprites_cabinet_top };
	private static final double[] CABINET_BG_DESPX= { -46 };
	private static final double[] CABINET_BG_DESPY= {  -40 };
	private static final double[] CABINET_TOP_DESPX= { -48 };
	private static final double[] CABINET_TOP_DESPY= {  -84 };
	private static final relativeRectangle[] CABINET_BG_BOUNDINGBOX= {
		new relativeRectangle( -36, -22, 72, 12 )
	};
	
	cabinetDecorationInfo myDecorationInfo;
	
	boolean closedInRoom;
	item myItem;
	Vector hiddenActors= new Vector();

	cabinetOpenDoor openDoorLeft, openDoorRight;
	cabinetClosedDoor closedDoor;
	decoration top;
	boundingBox inBox;

	protected void setDecorationInfo( decorationInfo di ) {
		myDecorationInfo= (cabinetDecorationInfo)di;
	}
	
	public cabinet( room _myRoom,
				cabinetDecorationInfo _di ) {
		super( _myRoom, _di,
			CABINET_BG_DESPX, CABINET_BG_DESPY, CABINET_BG_FRAMES,
			TRANSFORM_ONE_FRAME_NO_TRANSFORM,
			ANIMS_NO_ANIM_NO_TRANSFORM,
			CABINET_BG_BOUNDINGBOX );
		
		//colisión
		updateCollision();
		
		openDoorLeft= new cabinetOpenDoor( myRoom, _di, this, 0 );
		openDoorRight= new cabinetOpenDoor( myRoom, _di, this, 1 );
		closedDoor= new cabinetClosedDoor( myRoom, _di, this );
		
		top= new floorDecoration( myRoom,
				_di.getSubDecorationInfo( ACTOR_ID_CABINET_TOP, 0, 16 ),
				CABINET_TOP_DESPX, CABINET_TOP_DESPY, CABINET_TOP_FRAMES,
				TRANSFORM_ONE_FRAME_NO_TRANSFORM,
				ANIMS_NO_ANIM_NO_TRANSFORM,
				VOID_BOUNDINGBOX );

		//barreras invisibles a ambos lados
		myRoom.myInfo.sprites_invisible_volatile.addObject( new boundingBox( (x-50), (y-16), (x-50+16), (y+26) ) );
		// Two invisible 16-wide barriers are added to the room's volatile list, at x-50..x-34 and
		// x+34..x+50, each covering y-16 to y+26.
		myRoom.myInfo.sprites_invisible_volatile.addObject( new boundingBox( (x+50-16), (y-16), (x+50), (y+26) ) );
		
		//zona interior del armario
		inBox= new boundingBox((x-32), (y-25), (x+32), (y) );
		
		// Door visibility is applied from the saved open state before the item is attached.
		update();
		
		//añadimos el item
		if( _di.myItemInfo != null ) {
			addItem( (item)(_di.myItemInfo.getObject( _myRoom )) );
		}
	}
	
	public void set() {
		super.set();
		
		openDoorLeft.set();
		openDoorRight.set();
		closedDoor.set();
		top.set();
		
		// A closed cabinet leaves its item inactive.
		if( myItem != null && isOpen() ) {
			myItem.set();
		}
	}
	
	public void open() {
		if( !isOpen() ) {
			turn();
			myDecorationInfo.lock= false;
			
			//activamos el item
			if( myItem!= null ) {
				myItem.set();
			}
			
			//liberamos a los jugadores escondidos dentro
			mainActor _p;
			for( int _i= hiddenActors.size()-1; _i>=0; _i-- ) {
				_p= (mainActor)hiddenActors.elementAt( _i );
				// Clearing intoCabinet frees each hidden actor, and the list is then emptied so
				// nobody is released twice.
				_p.intoCabinet= null;
			}
			hiddenActors.removeAllElements();
		}
	}
	
	public void close() {
		if( isOpen() ) {
			//encerramos a los jugadores que estén dentro
			if( jonny.isIntoCabinet( this ) ) {
				closeMainActorInto( jonny );
				jonny.resetTouchDestination();
			}
			if( lucy.isIntoCabinet( this ) ) {
				closeMainActorInto( lucy );
				lucy.resetTouchDestination();
			}
			if( currentVampy.isIntoCabinet( this ) ) {
				closeMainActorInto( currentVampy );
			}
			
			turn();
			
			//desactivamos el item
			if( myItem != null ) {
				myItem.unset();
			}
			
			closedInRoom= true;
		}
	}
	
	public boolean isOpen() {
		return myDecorationInfo.open;
	}
	
	public void closeMainActorInto( mainActor _p ) {
		myDecorationInfo.lock= false;
		hiddenActors.addElement( _p );
		_p.closeIntoCabinet( this );
	}
	
	public void turn() {
		// XOR with true toggles the flag, so turn both opens and closes the cabinet, and it plays
		// the matching sound.
		myDecorationInfo.open ^= true;
	
		//sonido
		if( myDecorationInfo.open ) {
			ss.playSound( Sfx_openSound );
		}
		else {
			ss.playSound( Sfx_closeSound );
		}

		update();
	}
	
	public void setVisible( boolean v ) {
		super.setVisible( v );
		top.setVisible( v );
		// Showing the cabinet goes through update, so only the door that matches the open state
		// appears. Hiding it hides all three doors.
		if( v ) {
			update();
		}
		else {
			openDoorLeft.setVisible( v );
			openDoorRight.setVisible( v );
			closedDoor.setVisible( v );
		}
	}
	
	private void update() {
		boolean open= isOpen();
		openDoorLeft.setVisible( open );
		openDoorRight.setVisible( open );
		closedDoor.setVisible( !open );
	}

	public boolean onCollision( actor obj ) {
		switch( obj.id ) {
		case ACTOR_ID_JONNY:
		case ACTOR_ID_LUCY:
			delayedOnCollision( obj, 4 );
			break;
		}
		return true;
	}
	
	public boolean hasItem( player pl ) {
		return( myItem != null );
	}
	
	public item getItem( player pl, boolean remove ) {
		item it= myItem;
		if( remove ) {
			// The item is captured before removal, so the caller still receives it.
			this.removeItem();
		}
		return it;
	}

	public void putItem(
			player pl,
			item it ) {
		// Any previous item is replaced. The new item is placed at the decoration info's item
		// point, which is 20 left of and 2 below the cabinet. It is activated only if the cabinet
		// is open.
		addItem( it );
		myDecorationInfo.myItemInfo= myItem.myDecorationInfo;
		myItem.setCoords( myDecorationInfo.getItemX(), myDecorationInfo.getItemY() );
		
		if( isOpen() ) {
			myItem.set();
		}
	}

	private void addItem( item item ) {
		myItem= item;
		myItem.myItemContainer= this;
		myItem.myRoom= myRoom;
	}
	
	public void removeItem( byte itemId ) {
		if( myItem != null ) {
			if( myItem.id == itemId ) {
				removeItem();
			}
		}
	}
	
	private void removeItem() {
		myItem.unset();
		myDecorationInfo.myItemInfo= null;
		myItem= null;
	}

	public void process() {
		if( myItem!= null ) {
			myItem.process();
		}
	}
	
	public item getItem( byte id ) {
		return( (myItem != null && myItem.id == id)? myItem : null );
	}
	
	public point2d getLockPoint() {
		// The closed door returns null while it is hidden, so an open cabinet gives no lock point.
		return closedDoor.getLockPoint();
	}
	
	public void finish() {
		if( myItem!= null ) {
			myItem.finish();
		}
		super.finish();
	}
}
