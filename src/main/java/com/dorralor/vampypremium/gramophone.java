/*
 * Gramophone item whose anim value doubles as the disk-inserted flag and is mirrored in
 * gramophoneItemInfo.disk, so the state survives in the decoration info. insertDisk and removeDisk
 * keep anim, the stored flag, the held disk, the map's music room and the music in step with each
 * other.
 */
package com.dorralor.vampypremium;

class gramophone extends item
{
    static public final int ITEM_GRAMOPHONE_FRAMES[]={270,271,272};
    
    static private final double ITEM_GRAMOPHONE_DESPX[]={-25,-25,-25};
	static private final double ITEM_GRAMOPHONE_DESPY[]={-23,-23,-23};
    
    public static final int ITEM_GRAMOPHONE_TRANSFORM[]={GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE};

    public static final int ITEM_GRAMOPHONE_ANIM[][]=
    {	/*Inicial*/		{0},
        /*Sonando*/		{1,2},
    };
    
    static final relativeRectangle ITEM_GRAMOPHONE_BOUNDINGBOX[]={itemRR, itemRR, itemRR};
	
    item disk;
    
	public gramophone(room _myRoom, gramophoneItemInfo _di) 
	{
		super(_myRoom, _di, ITEM_GRAMOPHONE_FRAMES, ITEM_GRAMOPHONE_DESPX, ITEM_GRAMOPHONE_DESPY,
		      ITEM_GRAMOPHONE_TRANSFORM,ITEM_GRAMOPHONE_ANIM, ITEM_GRAMOPHONE_BOUNDINGBOX);
        // The saved flag is used directly as the animation row, so it must be 0 or 1. When it is
        // 1, a new disk item is built to stand as the held disk.
        anim=_di.disk;
        if (diskInserted())
        {
            disk=(item)(new decorationInfo(ACTOR_ID_DISK)).getObject(myRoom);
        }
	}
    
    public void process()
    {
        super.process();
        // Only the playing animation advances, one step every second frame.
        if (anim==1)
        {
            if ((myEngine.frame&1)==0)
            {
                incSec();
            }
        }
    }

	public void insertDisk(item _disk)
    {
        gramophoneItemInfo myDecorationInfo=(gramophoneItemInfo)this.myDecorationInfo;
        anim=1;
        myDecorationInfo.disk=1;
        disk=_disk;
        myMap.musicRoom=myRoom;
        // Sounds play only if the current player is in this room, but vampy is notified either
        // way.
        if (currentPlayer.myRoom==myRoom)
        {
        	ss.playSound(Sfx_mainMusic,0);
            ss.playSound(Sfx_takeSound);
        }
        currentVampy.perceivePlayMusic();
    }
    
    public item removeDisk()
    {
    	myMap.musicRoom=null;
    	ss.stopSound(Sfx_mainMusic);
        ss.playSound(Sfx_takeSound);
        gramophoneItemInfo myDecorationInfo=(gramophoneItemInfo)this.myDecorationInfo;
        // sec is reset because row 0 has a single step, so a step of 1 left over from the playing
        // row would index past it.
        sec=0;
        anim=0;
        myDecorationInfo.disk=0;
        item _disk=disk;
        disk=null;
        // Returns null if no disk was held.
        return _disk;
    }
    
    public boolean diskInserted()
    {
        return anim==1;
    }
}
