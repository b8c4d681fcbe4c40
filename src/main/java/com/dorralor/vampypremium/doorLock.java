/*
 * Invisible decoration that door.init places at the door's tile origin, with a collision rectangle
 * chosen by the door's type and orientation. Collisions are handled only for the two playable
 * characters, and they are passed on through delayedOnCollision after FRAMES_TO_COLLISION frames.
 * door calls set on the lock while the door is closed and unset when it opens.
 */
package com.dorralor.vampypremium;

class doorLock extends invisibleDecoration
{
    static final double lockWidth = 40.0;
    door myDoor;

    /**
     * N and S use a 40 by 80 strip 60 from the origin, and E and O use an 80 by 40 strip; the
     * small version offsets the strip by 20 instead of 60.
     */
    private static final relativeRectangle[][] BIG_LOCK_BOUNDINGBOX = new relativeRectangle[][] {
        {new relativeRectangle(60.0, 0.0, 40.0, 80.0)},          // N
        {new relativeRectangle(60.0, 0.0, 40.0, 80.0)},          // S
        {new relativeRectangle(0.0, 60.0, 80.0, 40.0)},          // E
        {new relativeRectangle(0.0, 60.0, 80.0, 40.0)}           // O
    };

    private static final relativeRectangle[][] SMALL_LOCK_BOUNDINGBOX = new relativeRectangle[][] {
        {new relativeRectangle(20.0, 0.0, 40.0, 80.0)},          // N
        {new relativeRectangle(20.0, 0.0, 40.0, 80.0)},          // S
        {new relativeRectangle(0.0, 20.0, 80.0, 40.0)},          // E
        {new relativeRectangle(0.0, 20.0, 80.0, 40.0)}           // O
    };

    /**
     * Rows follow the door type values; the constructor indexes this table by the door's type and
     * then its orientation.
     */
    private static final relativeRectangle[][][] LOCK_BOUNDINGBOX = new relativeRectangle[][][]{
        BIG_LOCK_BOUNDINGBOX,           //BIG_DOOR
        SMALL_LOCK_BOUNDINGBOX,         //SMALL_DOOR
        BIG_LOCK_BOUNDINGBOX,           //BIG_DOOR_MODIFIABLE_OPEN
        BIG_LOCK_BOUNDINGBOX,           //BIG_DOOR_MODIFIABLE_CLOSED
        BIG_LOCK_BOUNDINGBOX,           //BIG_DOOR_VAMPY
        SMALL_LOCK_BOUNDINGBOX,         //SMALL_FALSEDOOR_OPEN
        SMALL_LOCK_BOUNDINGBOX          //SMALL_FALSEDOOR_CLOSED
    };

    public doorLock(room _myRoom, decorationInfo _di, door d)
    {
        super(_myRoom, _di, LOCK_BOUNDINGBOX[d.type][d.o]);
        myDoor = d;
    }

    @Override
    public boolean onCollision(actor obj) {
        // Every other actor is ignored, and the method returns false in all cases.
        if (obj.id == ACTOR_ID_JONNY || obj.id == ACTOR_ID_LUCY) {
            delayedOnCollision(obj, FRAMES_TO_COLLISION);
        }
        return false;
    }
}
