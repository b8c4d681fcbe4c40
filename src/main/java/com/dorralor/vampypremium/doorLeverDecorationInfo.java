/*
 * Holds a lever's position and sec value together with the target door, and builds a doorLever
 * tied to that door for a room.
 */
package com.dorralor.vampypremium;

class doorLeverDecorationInfo extends leverDecorationInfo
{
    door myDoor;

    public doorLeverDecorationInfo(double _x, double _y, int _sec, door _myDoor)
    {
        super(actor.ACTOR_ID_LEVER, _x, _y, _sec);
        myDoor = _myDoor;
    }

    @Override
    public sprite getObject(room _myRoom)
    {
        return new doorLever(_myRoom, this, sec);
    }
}
