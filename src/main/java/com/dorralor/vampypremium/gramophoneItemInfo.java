/*
 * Saved gramophone state: the disk flag and a factory that builds a gramophone bound to this info.
 */
package com.dorralor.vampypremium;

class gramophoneItemInfo extends decorationInfo
{
    int disk;
    
    public gramophoneItemInfo(int _disk)
    {
        super(actor.ACTOR_ID_GRAMOPHONE);
        disk=_disk;
    }
    
    public sprite getObject(room _myRoom)
    {
        return new gramophone(_myRoom, this);
    }
}
