/*
 * Common base for the franky enemies. Static tables give 20 frames, their transforms, per-frame
 * draw offsets, one shared bounding box and four looping animations. All of them are handed to the
 * enemy constructor, and the subclass supplies the actor id. set and unset add the actor to, and
 * remove it from, the same two room lists, so they must be called as a pair. Each process call
 * scares both characters and, now and then, plays one of two sounds.
 */
package com.dorralor.vampypremium;

abstract class franky extends enemy
{
    /**
     * Frames 10-14 repeat frames 0-4, and FRANKY_TRANSFORM flips exactly those five horizontally,
     * so one set of images serves two opposite directions.
     */
    static public final int FRANKY_FRAMES[]={Gfx_sprites_franky_r1,Gfx_sprites_franky_r2,Gfx_sprites_franky_r3,Gfx_sprites_franky_r4,
                                             Gfx_sprites_franky_r5,Gfx_sprites_franky_u1,Gfx_sprites_franky_u2,Gfx_sprites_franky_u3,
                                             Gfx_sprites_franky_u4,Gfx_sprites_franky_u5,Gfx_sprites_franky_r1,Gfx_sprites_franky_r2,
                                             Gfx_sprites_franky_r3,Gfx_sprites_franky_r4,Gfx_sprites_franky_r5,Gfx_sprites_franky_d1,
                                             Gfx_sprites_franky_d2,Gfx_sprites_franky_d3,Gfx_sprites_franky_d4,Gfx_sprites_franky_d5
                                            };

    /**
     * Parallel to FRANKY_FRAMES by index; only entries 10-14 are flipped.
     */
    static public final int FRANKY_TRANSFORM[]={GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,
	                                     		GraphicsSupport.TRANS_FLIP_HORIZONTAL,GraphicsSupport.TRANS_FLIP_HORIZONTAL,GraphicsSupport.TRANS_FLIP_HORIZONTAL,GraphicsSupport.TRANS_FLIP_HORIZONTAL,GraphicsSupport.TRANS_FLIP_HORIZONTAL,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE
                                       		   };

    /**
     * The row index is the anim value: 0 up, 1 down, 2 right, 3 left, which is the mapping
     * frankyNormal moves by. Each 10-step row ping-pongs and holds its ends twice, e.g. right is
     * 0,0,1,2,3,4,4,3,2,1.
     */
    static public final int FRANKY_ANIMS[][]=
	{
        {5,5,6,7,8,9,9,8,7,6},             // Arriba
        {15,15,16,17,18,19,19,18,17,16},   // Abajo
        {0,0,1,2,3,4,4,3,2,1},             // Derecha
        {10,10,11,12,13,14,14,13,12,11},   // Izquierda
    };
    
    // Colision Bounding Box
	static private final relativeRectangle franky_bb = new relativeRectangle(-20,-25,40,40);
	/**
	 * The same rectangle is used for all 20 frames, so the hit box never changes with the
	 * animation. The array length must match FRANKY_FRAMES.
	 */
	static private final relativeRectangle FRANKY_BOUNDINGBOX[]=
	{franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb,
	 franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb, franky_bb};
    
    // Despl. al punto de colocacion
    static public final double FRANKY_DESPX[]={-23,-21,-19,-20,-22,-25,-25,-25,-25,-25,
                                               -35,-33,-31,-32,-34,-26,-26,-26,-25,-25};
	/**
	 * Both tables are indexed by frame. Each flipped frame 10-14 keeps the Y offset of its
	 * unflipped twin, but its X offset is 12 smaller, e.g. -23 for frame 0 against -35 for frame
	 * 10.
	 */
	static public final double FRANKY_DESPY[]={-54,-54,-53,-53,-55,-64,-66,-67,-66,-64,
	    	                                   -54,-54,-53,-53,-55,-50,-49,-48,-49,-50};
    
    /**
     * The position starts at 0,0 and is placed later by the subclass's setPosition.
     */
    public franky(room _myRoom, byte _collisionId)
    {
        super(_myRoom, 0, 0, FRANKY_DESPX, FRANKY_DESPY, FRANKY_FRAMES, FRANKY_TRANSFORM, 
              FRANKY_ANIMS, FRANKY_BOUNDINGBOX, _collisionId);
	}
	
    public void set()
    {
	    setAsCollisionableEnemy();
	    setAsSortable();
    }
	
    /**
     * Undoes set by removing the actor from the same two lists it registered in.
     */
    public void unset()
    {
	    myRoom.myInfo.collisionableEnemies.removeObject(this);
	    myRoom.myInfo.sortableSprites.removeObject(this);
    }  
	
    public void process()
    {
	    // Runs on every frame, for both characters, whichever one is being played.
	    lucy.scare(this,player.FRANKY_SEEN_OFFSET);
        jonny.scare(this,player.FRANKY_SEEN_OFFSET);
	    // 1/400 aprox.
        if (myEngine.getRndInt(40000)<=100)
        {
            // Frame parity chooses between the two sounds, so the frame on which the random roll
            // succeeds decides which one plays.
            if ((myEngine.frame&1)==0)
            {
                playSound(Sfx_zombieSound, 1);
            }
            else
            {
                playSound(Sfx_zombie2Sound, 1);
            }
        }
	}    

	/**
	 * Blocked either by decoration (checked with argument 4) or by overlapping any actor in the
	 * room's collisionable-enemy list.
	 */
	protected boolean decorationCollision()
	{
		return decorationCollision((byte)4) ||
			   myRoom.myInfo.collisionableEnemies.collision(this);
	}
}
