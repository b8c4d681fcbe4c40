/*
 * Ghost that crosses a strip of wall in a straight line and removes itself once it passes the far
 * end. setPosition picks a start tile, gets a strip and direction from the room and centres the
 * path on one tile row or column. It also starts the ghost one size before the strip and ends it
 * one size after. paint clips drawing to the strip, so the ghost is only visible inside it.
 * Decoration is ignored, and a sound plays once when the ghost comes within 100 of the current
 * player.
 */
package com.dorralor.vampypremium;

class ghost extends enemy
{

    /**
     * Range of the random part of the speed, added to the fixed 8.
     */
    static final double masterSpeed=8;
  
    static public final int GHOST_FRAMES[]={Gfx_sprites_ghost,Gfx_sprites_ghost};
    
    static public final int GHOST_TRANSFORM[]={GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_FLIP_HORIZONTAL};

    static public final int GHOST_ANIMS[][]=
    {
        {0,1}
    };
    
    // Colision Bounding Box
    static private final relativeRectangle ghost_bb = new relativeRectangle(-25,-30,50,60);
    static private final relativeRectangle GHOST_BOUNDINGBOX[]=
    {ghost_bb, ghost_bb};
    
    // Despl. al punto de colocacion
    static public final double GHOST_DESPX[]={-30.5,-30.5};
    static public final double GHOST_DESPY[]={-36.5,-36.5};
    
    /**
     * After setPosition at most one of these is nonzero, depending on direction.
     */
    double speedX=0;
    double speedY=0;
    /**
     * Taken from getGhostRectangle. 0 moves toward +y, 1 toward -y, 2 toward -x, and 3 (and any
     * other value in process) toward +x.
     */
    byte direction;
    /**
     * End coordinate on the axis of travel; process unsets the ghost once it passes it.
     */
    double xf,yf;
    
    /**
     * Static and not assigned here; used as the margin before and after the strip.
     */
    public static double width;
    public static double height;
    
    /**
     * Clip bounds in room coordinates, shifted by room.transX/transY only at paint time.
     */
    double clippingRectangle_x1,clippingRectangle_y1;
    double clippingRectangle_x2,clippingRectangle_y2;
    
    /**
     * Makes the sound play at most once per ghost.
     */
    boolean soundPlayed;
    
    // static allocations
    static Rectangle clippingRectangle;
    /**
     * Drops the shared rectangle reference.
     */
    public static void finalizeStaticObjects()
    {
        clippingRectangle=null;
    }
    
    public ghost(room _myRoom)
    {
        super(_myRoom, 0, 0, GHOST_DESPX, GHOST_DESPY, GHOST_FRAMES, GHOST_TRANSFORM, 
              GHOST_ANIMS, GHOST_BOUNDINGBOX, ACTOR_ID_GHOST);
    }
    
    public void set()
    {
    	setAsCollisionableEnemy();
        setAsOverall();
    }
    
    public void unset()
    {
    	myRoom.myInfo.collisionableEnemies.removeObject(this);
        myRoom.myInfo.sprites_overall_volatile.removeObject(this);
    }
    
    public void process()
    {
        // The two frames (normal and mirrored) alternate every 5th frame.
        if ((myEngine.frame%5)==0)
        {
            incSec();
        }
        setCoords(x+speedX,y+speedY);
        // Noticiabilidad por grados
        lucy.scare(this,player.GHOST_SEEN_OFFSET);
        jonny.scare(this,player.GHOST_SEEN_OFFSET);
        // unset only takes the ghost out of the room lists, so the rest of this call still runs.
        switch (direction)
        {
            case 0: if (y>yf) unset();
                            break;
            case 1: if (y<yf) unset();
                            break;
            case 2: if (x<xf) unset();
                            break;
            default: if (x>xf) unset();
                            break;
        }
        // Sonido
        if (!soundPlayed && currentGameState.allowGameSfxs && currentPlayer.myRoom==myRoom && currentPlayer.fullyNoticeable)
        {
        	// Needs game sounds enabled, the current player in this room and fully noticeable, and
        	// a distance below 100.
        	if (myEngine.distance(x, y, currentPlayer.x, currentPlayer.y)<100)
        	{
        		ss.playSound(Sfx_ghostSound);
        		soundPlayed=true;
        	}
        }
    }
    
    public void paint()
    {
    	gs.setClipTr((int)(clippingRectangle_x1+room.transX),(int)(clippingRectangle_y1+room.transY),
					 (int)(clippingRectangle_x2+room.transX),(int)(clippingRectangle_y2+room.transY));
		super.paint();
		// Restores full clipping so sprites painted later are not cut to this strip.
		gs.fullClip();
    }
    
    public boolean setPosition()
    {
        boolean result=false;
        // On false the ghost stays unplaced and its speeds stay zero.
        if (myRoom.getRandomPosition(map.GHOST_WALL_INI_TILES, clippingRectangle))                
        {
            direction=myRoom.getGhostRectangle(clippingRectangle);
            switch (direction)
            {
                // Example: if tile centres give y1=100 and y2=300 and height is 40, the ghost
                // starts at y=60 and is removed after passing 340.
                case 0:               speedY=getRandomSpeed();
                                      clippingRectangleVerticalAdjust();
                                      clippingRectangle_y1=myRoom.getTileCenteredY(clippingRectangle.y1);
                                      clippingRectangle_y2=myRoom.getTileCenteredY(clippingRectangle.y2);
                                      y=clippingRectangle_y1-height;
                                      yf=clippingRectangle_y2+height;
                                   break;
                case 1:               speedY=-getRandomSpeed();
                                      clippingRectangleVerticalAdjust();
                                      // Assigned the other way round, so the ghost still enters at
                                      // the y1 end of the strip and leaves past the y2 end.
                                      clippingRectangle_y1=myRoom.getTileCenteredY(clippingRectangle.y2);
                                      clippingRectangle_y2=myRoom.getTileCenteredY(clippingRectangle.y1);
                                      y=clippingRectangle_y2+height;
                                      yf=clippingRectangle_y1-height;
                                   break;
                case 2:               speedX=-getRandomSpeed();
                                      clippingRectangleHorizontalAdjust();
                                      clippingRectangle_x1=myRoom.getTileCenteredX(clippingRectangle.x2);
                                      clippingRectangle_x2=myRoom.getTileCenteredX(clippingRectangle.x1);
                                      x=clippingRectangle_x2+width;
                                      xf=clippingRectangle_x1-width;
                                   break;
                case 3:               speedX=getRandomSpeed();
                                      clippingRectangleHorizontalAdjust();
                                      clippingRectangle_x1=myRoom.getTileCenteredX(clippingRectangle.x1);
                                      clippingRectangle_x2=myRoom.getTileCenteredX(clippingRectangle.x2);
                                      x=clippingRectangle_x1-width;
                                      xf=clippingRectangle_x2+width;
                                   break;
                default:
                                   break;
            }   
            updateCollision();
            result=true;
        } 
        return result;
    }
    
    /**
     * For vertical travel, x is fixed at the centre of column x1, and the clip spans exactly that
     * column. For example, column 3 with tileW 40 clips 120 to 160.
     */
    private void clippingRectangleVerticalAdjust()
    {
        x=myRoom.getTileCenteredX(clippingRectangle.x1);
        clippingRectangle_x1=clippingRectangle.x1*room.tileW;
        clippingRectangle_x2=clippingRectangle_x1+room.tileW;
    }
    
    /**
     * Same as the vertical case, but on the row axis, using tileH.
     */
    private void clippingRectangleHorizontalAdjust()
    {
        y=myRoom.getTileCenteredY(clippingRectangle.y1);
        clippingRectangle_y1=clippingRectangle.y1*room.tileH;
        clippingRectangle_y2=clippingRectangle_y1+room.tileH;
    }
    
    private double getRandomSpeed()
    {
        // Yields 8 plus masterSpeed times getRndDouble.
        return 8+masterSpeed*myEngine.getRndDouble();
    }
    
    // No hay colision despues de los objetos especiales (abarca paredes)
    protected boolean decorationCollision()
    {
        // Always false, so the ghost passes through walls and other decoration.
        return false;
    }

    public boolean onCollision(actor obj)
    {
    	switch (obj.id)
    	{
    		case ACTOR_ID_JONNY:
    		// Only the two characters react; other ids are ignored.
    		case ACTOR_ID_LUCY:obj.onCollision(this);
    	}
        return false;
    }
    
}
