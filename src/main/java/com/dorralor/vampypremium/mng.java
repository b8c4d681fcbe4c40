package com.dorralor.vampypremium;

/**
 * A class that defines a general object manager for a specific type of objects. It keeps
 * the number of objects managed and a variable that limits that number.
 */
abstract class mng extends GameObject {

    /**
     * Current number of objects in this object
     */
    int nObjects;

    /**
     * Maximum number of objects permitted in this object
     */
    int nObjectsMax;

}
