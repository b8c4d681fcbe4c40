/*
 * Keeps up to a fixed number of sprites in a packed array and processes, paints and finishes them
 * in insertion order. Removal by object is deferred: removeObject(sprite) only queues the sprite.
 * process then drops queued entries instead of processing them and shifts the later ones down.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

class spriteMng extends mng {

    /* ATRIBUTOS */
    sprite[] objects;
    Vector<sprite> removedObjects = new Vector<sprite>();

    /**
     * Cursor shared by getObject and getNextObject; getObject resets it, so interleaved searches
     * disturb each other.
     */
    int getPos;

    public spriteMng(int _max) {
        nObjectsMax = _max;
        objects = new sprite[nObjectsMax];
    }

    public int getNObjects(byte _id) {
        int n = 0;
        for (int i = 0; i < nObjects; i++) {
            if (objects[i].id == _id)
                n++;
        }

        return n;
    }

    public sprite getObject(byte _id) {
        getPos = 0;
        return getNextObject(_id);
    }

    public sprite getNextObject(byte _id) {
        while (getPos < nObjects) {
            if (objects[getPos].id == _id)
                return objects[getPos++];
            getPos++;
        }

        return null;
    }

    // add a new object
    public boolean addObject(sprite obj) {
        // When the array is full, the sprite is not stored and false is returned.
        if (nObjects < nObjectsMax) {
            objects[nObjects] = obj;
            nObjects++;
            return true;
        }

        return false;
    }

    public void removeObject(sprite obj) {
        removedObjects.addElement(obj);
    }
    
    public void removeObject(int index) {
        Engine.arraycopy(objects, index + 1, objects, index, nObjects - index - 1);
        nObjects--;
        objects[nObjects] = null;
    }

    public void process() {
        int i = 0;
        while (i < nObjects) {
            // With [A, B, C] and B queued: A runs, B is removed leaving [A, C], and i stays put so
            // C runs next.
            if (removedObjects.contains(objects[i])) {
                removedObjects.removeElement(objects[i]);
                removeObject(i);
                continue;
            }
             
            objects[i].process();
            i++;
        }
    }

    public void paint() {
        for (int i = 0; i < nObjects; i++) {
            objects[i].paint();
        }
    }
    
    public void finish() {
        for (int i = 0; i < nObjects; i++) {
            objects[i].finish();
        }
    }
}
