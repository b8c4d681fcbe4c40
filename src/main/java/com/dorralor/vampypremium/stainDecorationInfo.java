/*
 * Persistent record of one stain's position, orientation o and used flag; getObject builds a fresh
 * stain that shares this record.
 */
package com.dorralor.vampypremium;

class stainDecorationInfo extends decorationInfo {
    boolean used = false;
    byte o;
    
    public stainDecorationInfo(double _x, double _y, byte _o) {
        super(actor.ACTOR_ID_STAIN, _x, _y);
        
        o = _o;
    }
    
    public sprite getObject(room _myRoom) {
        return new stain(_myRoom, this);
    }

}
