/*
 * Defines a floor item that lights its room as a lamp and can bounce. While a bounce motion runs,
 * it sits in the room's volatile foreground list instead of being collisionable. initBounce
 * creates the motion, and process() steps it; when it finishes, process() moves the item to
 * sortable, collisionable decoration. set() and unset() pick the matching room list by whether mov
 * is null, and setCoords copies the position into the decoration info.
 */
package com.dorralor.vampypremium;

class item extends floorDecoration implements actionCallback{

	//gfx sprites of items
	public static final int  ITEMS_GFXS[] = {
	     Gfx_sprites_lamp, Gfx_sprites_key, Gfx_sprites_stake, Gfx_sprites_crowbar, Gfx_sprites_crucifix,
	     Gfx_sprites_mace, Gfx_sprites_glasses, Gfx_sprites_collar, Gfx_sprites_shovel, Gfx_sprites_ring,
	     Gfx_sprites_teapot, Gfx_sprites_disk, Gfx_sprites_gramophone, Gfx_sprites_syringe, Gfx_sprites_key_l2,
	     Gfx_sprites_key_l3, Gfx_sprites_key_l4, 0, Gfx_sprites_pick, Gfx_sprites_ckey,
	     Gfx_sprites_still, Gfx_sprites_sword, Gfx_sprites_shield, Gfx_sprites_doll, Gfx_sprites_carrycot,
	     Gfx_sprites_cup, Gfx_sprites_deeds, Gfx_sprites_feather, Gfx_sprites_chalice, Gfx_sprites_coffer,
	     Gfx_sprites_crow, Gfx_sprites_treasure, Gfx_sprites_note, Gfx_jonny_dead4, Gfx_lucy_dead4,
	 };
	 
	/**
	 * The box spans -10 to 10 on both axes around the item's position.
	 */
	static final relativeRectangle itemRR=new relativeRectangle(-10,-10,20,20);
	static final relativeRectangle[] ITEM_BOUNDINGBOX=new relativeRectangle[]{itemRR};
	 

    decorationInfo myDecorationInfo;
    protected void setDecorationInfo(decorationInfo di){
        myDecorationInfo=di;
    }
	
	public item(room _myRoom, decorationInfo _di,
		int[] _frames, double[] _despX, double[] _despY){
		super(_myRoom, _di,_despX,_despY,
			_frames, TRANSFORM_ONE_FRAME_NO_TRANSFORM, ANIMS_NO_ANIM_NO_TRANSFORM, ITEM_BOUNDINGBOX);
		updateCollision();
	}
	public item(room _myRoom, decorationInfo _di,
		int[] _frames, double[] _despX, double[] _despY,
	int[] _transform, int[][] _anims,  relativeRectangle[] _collisionRectangles){
		super(_myRoom, _di,_despX,_despY,
			_frames, _transform, _anims, _collisionRectangles);
			updateCollision();
	}
    public void setCoords(double _x, double _y){
        super.setCoords(_x, _y);
        // The casts to short drop the fractional part of the stored position.
        myDecorationInfo.x=(short)_x;
        myDecorationInfo.y=(short)_y;
    }

	itemContainer myItemContainer;
	motion mov;
	public void set(){
		if (mov==null)super.set();
		else setAsForeground();
		// Both branches register the item as a light, and unset() removes it again in the same
		// way.
		myRoom.addLamp(this);
	}
	
	
	public void set(room ro, point2d _p){
		myRoom=ro;
		setCoords(_p.x,_p.y);
		set();
		// When an item is placed in a room, its info is recorded as one of that room's static
		// decorations.
		myRoom.addStaticDecoration(myDecorationInfo);
	}
	
	public void unset(){
        if (mov==null)super.unset();
        else myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
		myRoom.removeLamp(this);
	}
	
    /**
     * An item reacts only while resting, and only to Jonny or Lucy, by passing itself to them; it
     * always returns false.
     */
    public boolean onCollision(actor obj){
        if (mov ==null){
            if (obj.id==ACTOR_ID_JONNY || obj.id==ACTOR_ID_LUCY)
                obj.onCollision(this);
        }
        return false;
    }	
    
    public void process(){
    	if (mov !=null){
    		// When mov.process() returns true, the bounce has ended, so the item leaves the
    		// foreground list and becomes an ordinary collisionable decoration.
    		if (mov.process()){
    			mov=null;
    			myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
    			setAsSortable();
    			setAsCollisionableDecoration();
    		}
    	}
    }
    
    
    
    public void initBounce(point2d _p){
    	mov=new sinBounceMotion(this,_p,3.5,0.6,20,100);
    }
	
	public void action(GameObject obj, int actionId){
		switch(actionId){
		
		// Action 0 plays the bounce sound, but only when the item's room is the visible one.
		case 0:
			if (isCurrentVisibleRoom())ss.playSound(Sfx_objectBounceSound);
			break;
		
		}
	}
	
	public void exploits()
	{
		// The explosion is centred 48 below the item, plus a random offset, with 32.0 passed as
		// the size.
		myRoom.iniSimpleExplosion(x, y+48+myEngine.getRndDouble(), 32.0);
	}  
	
	public void save(){
		rs.writeByte(id);
	}


    
}
