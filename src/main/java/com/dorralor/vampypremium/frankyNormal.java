/*
 * Roaming franky that walks in straight lines along one of four axes, speeding up by 5% per moving
 * frame. It turns back toward a noticeable player once it passes them, and after hitting
 * decoration or another enemy it steps back and picks a new direction. collisionCount pauses
 * movement for 6 frames after a collision, and lastMovementCount keeps direction changes at least
 * 6 frames apart.
 */
package com.dorralor.vampypremium;

class frankyNormal extends franky
{
    private static final double startSpeed=3;
    private static final double speedFactor=1.05;
    private static final double speedMax=16;
    
    double speed;
    /**
     * Frames left before movement resumes.
     */
    int collisionCount;
    /**
     * While above zero, newMovement ignores requests to turn.
     */
    int lastMovementCount;

    public frankyNormal(room _myRoom)
    {
        super(_myRoom, ACTOR_ID_FRANKY);
    }
    
    public void process()
    {
        if ((myEngine.frame&1)==0)
        {
            incSec();
        }
        if (lastMovementCount>0)
        {
            lastMovementCount--;
        }
        if (collisionCount>0)
        {
            collisionCount--;
        }
        else
        {
            player pl=currentPlayer;
            // Speed grows multiplicatively: 3 becomes 3.15, then 3.31, and so on. It reaches the
            // cap of 16 on the 35th moving frame, since 3*1.05^35 ≈ 16.5.
            speed*=speedFactor;
            speed=speed>speedMax?speedMax:speed;
            double old_x=x;
            double old_y=y;
            // The player only counts if noticeable and not immune to franky.
            boolean pl_noticiable=pl.noticeable && (pl.inmuneTo & player.INMUNE_TO_FRANKY)==0;
            // Each case first moves, then turns once the player is behind on that axis. For
            // example, in anim 0 y decreases, and pl.y-y>0 means the player is now below.
            switch (anim)
            {
                case 0: y-=speed;
                        if (pl_noticiable && pl.y-y>0) newMovement();
                      break;
                case 1: y+=speed;
                        if (pl_noticiable && pl.y-y<0) newMovement();
                      break;
                case 2: x+=speed;
                        if (pl_noticiable && pl.x-x<0) newMovement();
                      break;
                case 3: x-=speed;
                        if (pl_noticiable && pl.x-x>0) newMovement();
                      break;
            }
            
            updateCollision();
            if (decorationCollision())
            {
                // Undo this frame's step before turning, so the actor never stays inside an
                // obstacle.
                setCoords(old_x, old_y);
                newMovement();
            }
        }
        super.process();
    }

    /**
     * Does nothing while lastMovementCount is above zero. With a target it chooses the axis with
     * the larger distance, and ties go to the horizontal axis. Without a target it rotates anim by
     * a random amount, e.g. anim 3 with getRndInt returning 1 gives (3+1+1)%4 = 1. Every turn
     * resets speed to 3.
     */
    private void newMovement()
    {
        if (lastMovementCount==0)
        {
            player pl=myRoom.getNoticeablePlayer();
            if (pl!=null && (pl.inmuneTo & player.INMUNE_TO_FRANKY)==0)
            {
                double dx=pl.x-x;
                double dy=pl.y-y;
                if (myEngine.abs(dx)<myEngine.abs(dy))
                {
                    if (dy>0)
                    {
                        anim=1;
                    }
                    else
                    {
                        anim=0;
                    }
                }
                else
                {
                    if (dx>0)
                    {
                        anim=2;
                    }
                    else
                    {
                        anim=3;
                    }
                }
            }
            else
            {
                anim=(anim+myEngine.getRndInt(3)+1)%4;
            }    
            speed=startSpeed;
            lastMovementCount=6;
        }
    }

	/**
	 * Registers in the room lists, then picks a starting direction and a random animation step.
	 */
	public void set()
	{
		super.set();    
		newMovement();
        randomSec();
	}

    public boolean setPosition()
    {
        return searchRandomPosition(map.INTERNAL_FLOOR_TILES);
    }
	
    public boolean onCollision(actor obj)
    {
        switch (obj.id)
        {
            case ACTOR_ID_JONNY:
            case ACTOR_ID_LUCY:
			  	  obj.onCollision(this);
			  	  // Sin break a proposito
		    default:
                    // The two player cases fall through to here, so they also get the 6-frame
                    // pause and the speed reset.
                    collisionCount=6;
                    speed=startSpeed;
            return false;
		  	// These ids return true without changing any state.
		  	case ACTOR_ID_GHOST:
		  	case ACTOR_ID_FRANKY:
            case ACTOR_ID_TICK:
          return true;
		  	case ACTOR_ID_VAMPY:
		  	        push(2.0);
            return false;
        }
    }

    /**
     * Cancels any pause and adds to the speed up to the cap. For example, speed 15 pushed by 2
     * gives 17, which is clamped to 16.
     */
    public void push(double pushFactor)
    {
        collisionCount=0;
        speed+=pushFactor;
        speed=speed>speedMax?speedMax:speed;
    }
    
}
