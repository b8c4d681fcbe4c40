/*
 * Lever that drives one door; turning it calls close or open on that door, and door propagates the
 * change to its twin door.
 */
package com.dorralor.vampypremium;

class doorLever extends lever
{
    // 0 -> Close door, otherwise -> Open door
    door myDoor;

    public doorLever(room _myRoom, doorLeverDecorationInfo _di, int _sec)
    {
        super(_myRoom, _di, _sec);
        myDoor = _di.myDoor;
    }

    @Override
    protected void turnAction()
    {
        if (sec == 0) {
            myDoor.close();
        } else {
            myDoor.open();
        }
    }
}
