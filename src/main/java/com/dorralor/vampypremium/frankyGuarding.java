/*
 * Stationary franky placed at the door that leads to a given room, facing the opposite way to that
 * door. It does not animate until a player character touches it; after that it advances one step
 * every second frame.
 */
package com.dorralor.vampypremium;

class frankyGuarding extends franky
{
    int guardingRoomId;
    /**
     * Set by the first touch from either character and never cleared here.
     */
    boolean collisioned;
    
    public frankyGuarding(room _myRoom, int _guardingRoomId)
    {
        super(_myRoom, ACTOR_ID_GUARDING_FRANKY);
        guardingRoomId=_guardingRoomId;
    }
    
    public void process()
    {
        if (collisioned)
        {
            if ((myEngine.frame&1)==0)
            {
                incSec();
            }
        }
        super.process();
    }

    /**
     * Returns false, leaving the actor unplaced, when the room has no door for guardingRoomId.
     * Animation starts at step 3.
     */
    public boolean setPosition()
    {
        boolean result=false;
        door d=myRoom.getDoor(guardingRoomId);
        if (d!=null)
        {
            setCoords(d.getFrankyGuardingPoint());
            anim=d.getReverseOrientation();
            sec=3;
            result=true;
        }
        return result;
    }
    
    public boolean onCollision(actor obj)
    {
        switch (obj.id)
        {
            case ACTOR_ID_JONNY:
            case ACTOR_ID_LUCY:
 			  	    // Passes the collision on so the character can react to it.
 			  	    obj.onCollision(this);
                collisioned=true;
 			  	  break;
        }
        return false;
    }

}
