/*
 * Saved data for a small table beside a wall tile: its position, its id and the info of the item
 * on it. getObject turns this into a smallTable, and initItem moves an item to the table's item
 * spot.
 */
package com.dorralor.vampypremium;

class smallTableDecorationInfo extends decorationInfo implements itemContainerDecorationInfo
{
	private final static short[] ITEMS_DESPX={0, 0, 2, -3};
	private final static short[] ITEMS_DESPY={8, 11, 18, 16};
	byte tx, ty;
	decorationInfo myItemInfo;
	public boolean isNeighborWallTile(byte _tx, byte _ty)
	{
		return (tx==_tx && ty==_ty); 
	}
	public smallTableDecorationInfo(byte _id, double _x, double _y, byte _tx, byte _ty)
	{
		super(_id, _x, _y);
		tx=_tx; ty=_ty;
	}
	public decorationInfo hasItem(byte itemId)
	{
		return (myItemInfo==null || myItemInfo.id!=itemId?null:myItemInfo);
	}
	public boolean initItem(decorationInfo item)
	{
		item.x=(short)getItemX();
		item.y=(short)getItemY();
		myItemInfo=item;
		return true;
	}
	/**
	 * Offsets are indexed by id minus 14, so only ids 14 to 17 work; any other id throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double getItemX(){return x+ITEMS_DESPX[id-14];}
	public double getItemY(){return y+ITEMS_DESPY[id-14];}
	/**
	 * Ids other than the four handled return null.
	 */
	public sprite getObject(room _myRoom)
	{
		smallTable _sT=null;
		switch (id)
		{
			case actor.ACTOR_ID_MESITA_PARED1_N:
				_sT=new smallTable(_myRoom, this, 0);
				break;
			case actor.ACTOR_ID_MESITA_PARED1_S:
				_sT=new smallTable(_myRoom, this, 1);
				break;
			case actor.ACTOR_ID_MESITA_PARED1_E:
				_sT=new smallTable(_myRoom, this, 2);
				break;
			case actor.ACTOR_ID_MESITA_PARED1_O:
				_sT=new smallTable(_myRoom, this, 3);
				break;
		}
		return _sT;
	}
	public void removeItem(byte itemId)
	{
		if 	(hasItem(itemId)!=null) myItemInfo=null;
	}
}
