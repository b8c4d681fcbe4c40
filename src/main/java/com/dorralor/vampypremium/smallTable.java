/*
 * A floor table with a shadow that holds at most one item, shown in one of four orientations.
 * initLevel must run before any table is built, since the constructor reads its offsets;
 * finalizeStaticObjects clears them. Placing or removing the item keeps the table's field, the
 * item's container and room, and the table info's item link in step, while the room's lamp list
 * gains or loses the item.
 */
package com.dorralor.vampypremium;

class smallTable extends shadowedDecoration implements itemContainer
{
	public static double[] SHADOW_DESPX, SHADOW_DESPY, SMALLTABLE_DESPX, SMALLTABLE_DESPY;
	
	private final static int ORNATE_SPRITE_LITTLE_TABLE1_FRAMES[]={ Gfx_sprites_mesita, Gfx_sprites_mesita, Gfx_sprites_mesita, Gfx_sprites_mesita};
	private final static int ORNATE_SPRITE_S_LITTLE_TABLE1_FRAMES[]={ Gfx_sprites_sombra_mesita, Gfx_sprites_sombra_mesita, Gfx_sprites_sombra_mesita, Gfx_sprites_sombra_mesita};
	private final static relativeRectangle[] SMALLTABLE_BOUNDINGBOX={new relativeRectangle(-29,-2,58,36), new relativeRectangle(-25, -4, 52, 40), new relativeRectangle(-21,4,47,42), new relativeRectangle(-26,4,47,42)};
	
	/**
	 * Levels 0 and 1 get their own offsets; any other level uses the default set.
	 */
	public static void initLevel()
	{
		switch (currentLevel)
		{
			case 0:
				SMALLTABLE_DESPX=new double[]{-29, -29, -22, -23};
				SMALLTABLE_DESPY=new double[]{-12, -13, -10, -10};
				SHADOW_DESPX=new double[]{-26, -27, -25, -17};
				SHADOW_DESPY=new double[]{-5, -15, -7, -7};
				break;
			case 1:
				SMALLTABLE_DESPX=new double[]{-29, -29, -23, -38};
				SMALLTABLE_DESPY=new double[]{-23, -14, -13, -13};
				SHADOW_DESPX=new double[]{-27, -27, -25, -19};
				SHADOW_DESPY=new double[]{-3, -16, -10, -10};
				break;
			default:
				SMALLTABLE_DESPX=new double[]{-29, -29, -28, -27};
				SMALLTABLE_DESPY=new double[]{-14, -17, -10, -10};
				SHADOW_DESPX=new double[]{-23, -23, -27, -15};
				SHADOW_DESPY=new double[]{1, -16, -2, -2};
		}
	}
	smallTableDecorationInfo myDecorationInfo;
	protected void setDecorationInfo(decorationInfo di) {myDecorationInfo=(smallTableDecorationInfo)di;}
	item myItem;

	/**
	 * o, from 0 to 3, picks the animation and the shadow offsets. An item recorded in the info is
	 * rebuilt and placed on the table before the collision refresh.
	 */
	public smallTable(room _myRoom, smallTableDecorationInfo di, int o)
	{
		super(_myRoom, di, SMALLTABLE_DESPX, SMALLTABLE_DESPY, ORNATE_SPRITE_LITTLE_TABLE1_FRAMES, TRANSFORM_ONE_FRAME_4ROT_TRANSFORM, ANIMS_NO_ANIM_4ROT_TRANSFORM, SMALLTABLE_BOUNDINGBOX);
		anim=o;
		shadow=backgroundSprite.getInanimatedTransformableBackgroundSprite(myRoom, x+SHADOW_DESPX[o], y+SHADOW_DESPY[o], ORNATE_SPRITE_S_LITTLE_TABLE1_FRAMES, o);
		if 	(di.myItemInfo!=null) addItem((item)di.myItemInfo.getObject(_myRoom));
		updateCollision();
	}
	public void set()
	{
		super.set();
		item  itemOnTable= getItem(ACTOR_ID_LAMP);			//An item on the table is registered as a lamp
		if 	(itemOnTable!=null)
				myRoom.addLamp(itemOnTable);
	}
	public boolean hasItem(player pl)
	{
		return (myItem!=null);
	}
	public item getItem(player pl, boolean remove)
	{
		item it=myItem;
		if 	(remove) removeItem();
		return it;
	}
	/**
	 * Unlike set, this adds any item to the lamp list, whatever its id. The item lands halfway
	 * between the player's put point and the table's item spot: (100,200) and (120,180) give
	 * (110,190). addItem must come first, since the later lines read myItem.
	 */
	public void putItem(player pl, item it)
	{
		addItem(it);
		myRoom.addLamp(it);
		myDecorationInfo.myItemInfo=myItem.myDecorationInfo;
		myItem.setCoords((pl.getPutItemX()+myDecorationInfo.getItemX())/2.0, (pl.getPutItemY()+myDecorationInfo.getItemY())/2.0);
	}
	public item getItem(byte id)
	{
		return myItem!=null && myItem.id==id?myItem:null;
	}
	private void addItem(item newItem)
	{
		myItem=newItem;
		myItem.myRoom=myRoom;
		myItem.myItemContainer=this;
	}
	public void removeItem(byte itemId)
	{
		if 	(myItem!=null && myItem.id==itemId) removeItem();
	}
	/**
	 * Clears the info link too, so a table later built from that info starts empty.
	 */
	private void removeItem()
	{
		myRoom.removeLamp(myItem);
		myItem=null;
		myDecorationInfo.myItemInfo=null;
	}
	public void process()
	{
		if 	(myItem!=null) myItem.process();
	}
	/**
	 * The item is painted after the table, so it is drawn over it.
	 */
	public void paint()
	{
		super.paint();
		if 	(myItem!=null) myItem.paint();
	}
	public void finish()
	{
		if 	(myItem!=null) myItem.finish();
		super.finish();
	}
	public static void finalizeStaticObjects()
	{
		SMALLTABLE_DESPX=null;
		SMALLTABLE_DESPY=null;
		SHADOW_DESPX=null;
		SHADOW_DESPY=null;
	}
}
