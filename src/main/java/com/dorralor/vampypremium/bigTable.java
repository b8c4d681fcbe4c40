/*
 * A table decoration that keeps the items lying on it in a list sorted by y, and can show a motif
 * sprite over its top and a shadow under it. The constructor rebuilds the list from the item infos
 * stored in its bigTableDecorationInfo. putItem clamps a drop point into the item area, records
 * the item's info in that same decoration info and inserts the item. removeItem undoes both steps,
 * so the live list and the saved infos stay matched. process, paint and finish are passed on to
 * every item, and lamps are registered with or dropped from the room as they come and go.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

class bigTable extends shadowedDecoration implements itemContainer {
	/**
	 * Shared scratch box reused by hasItem on every call. Being static, it is common to all
	 * tables.
	 */
	static boundingBox aux_bb;
	
	public static final double items_area_w= 90;
	public static final double items_area_h= 45;
	/**
	 * The item area is given relative to the table position: x runs from -45 to 45 and y from 0 to
	 * 45.
	 */
	public static final double items_area_x1= -items_area_w/2;
	public static final double items_area_x2= items_area_w/2;
	public static final double items_area_y1= 0;
	public static final double items_area_y2= items_area_h;
	
	public static final int[] ORNATE_SPRITE_TABLE1_FRAMES= { Gfx_sprites_mesa };
	public static final int[] ORNATE_SPRITE_S_TABLE1_FRAMES= { Gfx_sprites_sombra_mesa };
	public static final double[] BIGTABLE_DESPX=  { -70 };
	public static final double[] BIGTABLE_DESPY=  { -17 };
	/**
	 * Resolved against the table position, this spans x-69 to x+69 and y-2 to y+64.
	 */
	private static final relativeRectangle[] BIGTABLE_BOUNDINGBOX = {
		new relativeRectangle( -69, -2, 138, 66 )
	};

	public static final int[] OUIJA_FRAMES= { Gfx_sprites_ouija };
	private static final double[] OUIJA_DESPX=  { -36 };
	private static final double[] OUIJA_DESPY=  { 12 };
	
	bigTableDecorationInfo myDecorationInfo;

	Vector myItems= new Vector();
	sprite motif;

	protected void setDecorationInfo(
			decorationInfo di ) {
		myDecorationInfo= (bigTableDecorationInfo)di;
	}

	public bigTable( room _myRoom,
			bigTableDecorationInfo di ) {
		super( _myRoom, di,
		BIGTABLE_DESPX, BIGTABLE_DESPY,
		ORNATE_SPRITE_TABLE1_FRAMES,
		TRANSFORM_ONE_FRAME_NO_TRANSFORM,
		ANIMS_NO_ANIM_NO_TRANSFORM,
		BIGTABLE_BOUNDINGBOX );
		
		// The shadow sits 8 right and 5 down from the table sprite, which puts its corner at x-62,
		// y-12.
		shadow= backgroundSprite.getInanimatedNoTransformableBackgroundSprite( myRoom, 
				super.x + 8 + BIGTABLE_DESPX[ 0 ],
				super.y + 5 + BIGTABLE_DESPY[ 0 ],
				ORNATE_SPRITE_S_TABLE1_FRAMES );
		
		switch( myDecorationInfo.motifId ) {
		case bigTableDecorationInfo.OUIJA_ID:
			motif= new sprite( null,
					super.x, super.y,
					OUIJA_DESPX, OUIJA_DESPY,
					OUIJA_FRAMES,
					TRANSFORM_ONE_FRAME_NO_TRANSFORM,
					ANIMS_NO_ANIM_NO_TRANSFORM );
			break;
		}
		
		{
			myItems= new Vector();
			item it;
			// Walking backwards means that items with equal y keep their stored order. For infos A
			// and B with the same y, B goes in first, then A is inserted before B, giving [A, B].
			for( int i_i= di.myItemsInfo.size()-1; i_i>=0; i_i-- ) {
				it= (item)((decorationInfo)di.myItemsInfo.elementAt( i_i )).getObject( _myRoom );
				addItem( it );
			}
		}

		//Colisión
		updateCollision();
	}
	
	public void set() {
		super.set();
		
		//agregamos lámparas
		{
			// Two collision tiles are set at the ends of the item area, at x-40 and x+40 (45 in
			// from each edge, then 5 more), both 23 below the table y.
			double _x= super.x-items_area_w/2+5;
			double _y= super.y+23;
			setToCollisionMap( _x, _y, room.TILE_COLLISION_SPRITE_2 );
			setToCollisionMap( _x+items_area_w-10, _y, room.TILE_COLLISION_SPRITE_2 );
			
			item it= getItem( ACTOR_ID_LAMP );
			if( it != null ) {
				myRoom.addLamp( it );
			}
		}
	}
	
	public boolean hasItem( player pl ) {
		int n= myItems.size();
		if( n > 0 ) {
			//determinamos zona en la cual se podría encontrar el objeto
			double plx= pl.getPutItemX();
			double ply= pl.getPutItemY();
			// The probe is a 30x30 box centred on the player's put point; any item overlapping it
			// counts.
			aux_bb.x1= plx-15;
			aux_bb.x2= plx+15;
			aux_bb.y1= ply-15;
			aux_bb.y2= ply+15;
			
			item it;
			for( int i=0; i<n; i++ ) {
				it= (item)myItems.elementAt( i );
				if( it.collision( aux_bb ) ) {
					return true;
				}
			}
		}
		return false;
	}
	
	public item getItem( player pl, boolean remove ) {
		item myIt= null;
		
		int n= myItems.size();
		if( n > 0 ) {
			//buscamos el item más cercano al jugador
			double plx= pl.getPutItemX();
			double ply= pl.getPutItemY();
			
			// Distances are squared, so an item farther than about 3162 units (the square root of
			// 10000000) is never chosen. Items at an equal distance resolve to the first one in
			// the list.
			double minDis= 10000000.0;
			double dis;
			item it;
			for( int i=0; i<n; i++ ) {
				it= (item)myItems.elementAt( i );
				double disx= plx-it.x;
				double disy= ply-it.y;
				dis= disx*disx+disy*disy;
				if( dis < minDis ) {
					minDis= dis;
					myIt= it;
				}
			}
		}
		
		if( myIt != null && remove ) {
			removeItem( myIt );
		}
		
		return myIt;
	}
	
	public void putItem( player pl, item it) {
		putItem( it, pl.getPutItemX(), pl.getPutItemY() );
	}
	
	public void putItem(
			item it,
			double plx,
			double ply ) {
		// A lamp becomes the room lamp here and is also passed to addLamp at the end of the
		// method.
		if( it.id == ACTOR_ID_LAMP ) {
			myRoom.lamp= it;
		}
		bigTableDecorationInfo di= myDecorationInfo;
		
		double _x1= super.x + items_area_x1;
		double _x2= super.x + items_area_x2;
		double _y1= super.y + items_area_y1;
		double _y2= super.y + items_area_y2;

		// Clamping keeps the item inside the table area. With the table at (200,100) the area is x
		// 155..245 and y 100..145, so a drop point of (260,90) becomes (245,100).
		if( plx > _x2 ) plx= _x2;
		if( plx < _x1 ) plx= _x1;
		if( ply > _y2 ) ply= _y2;
		if( ply < _y1 ) ply= _y1;

		it.setCoords( plx, ply );

		di.addItem( it.myDecorationInfo );
		addItem( it );

		myRoom.addLamp( it );
	}

	/**
	 * Insertion keeps myItems sorted by y, and the new item goes before the first item whose y is
	 * equal or greater. Inserting y=20 into [10,30] gives [10,20,30]. paint relies on this order
	 * to draw nearer items last.
	 */
	private void addItem( item item ) {
		item.myItemContainer= this;
		item.myRoom= myRoom;

		double _y= item.y;
		int n= myItems.size();
		for( int i=0; i<n; i++ ) {
			if( ((item)myItems.elementAt( i )).y >= _y ) {
				myItems.insertElementAt( item, i );
				return;
			}
		}
		myItems.addElement( item );
	}

	public void removeItem( byte itemId ) {
		item it;
		// Iterating downwards keeps the remaining indices valid after each removal. Every item
		// with the id is removed, not only the first.
		for( int i_i= myItems.size()-1; i_i>=0; i_i-- ) {
			it= (item)myItems.elementAt( i_i );
			if( it.id== itemId ) {
				removeItem( it );
			}
		}
	}

	private void removeItem( item myIt ) {
		myItems.removeElement( myIt );
		myDecorationInfo.removeItem( myIt.myDecorationInfo );

		myRoom.removeLamp( myIt );
	}
	
	public item getItem( byte id ) {
		item it;
		int n= myItems.size();
		for( int i=0; i<n; i++ ) {
			it= (item)myItems.elementAt( i );
			if( it.id == id ) {
				return it;
			}
		}
		return null;
	}

	public void process() {
		int n= myItems.size();
		for( int i=0; i<n; i++ ) {
			((item)myItems.elementAt( i )).process();
		}
	}
	
	public void paint() {
		// Drawing order is table, then motif, then items from lowest y to highest.
		super.paint();
		
		if( motif!= null ) motif.paint();

		if( myItems!= null ) {
			int n= myItems.size();
			for( int i=0; i<n; i++ ) {
				((item)myItems.elementAt( i )).paint();
			}
		}
	}

	public void finish() {
		if( myItems!= null ) {
			int n= myItems.size();
			for( int i=0; i<n; i++ ) {
				((item)myItems.elementAt( i )).finish();
			}
		}
		super.finish();
	}
	
	public static void finalizeStaticObjects() {
		aux_bb= null;
	}
}
