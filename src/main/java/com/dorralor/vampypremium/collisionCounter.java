/*
 * Counts consecutive engine frames in which process is called, returning true only on the frame
 * the run reaches maxCount; a skipped frame resets the count.
 */
package com.dorralor.vampypremium;

class collisionCounter extends GameObject {
    int count;
    int maxCount;
    int lastFrame;
    
    public collisionCounter(int _maxCount) {
        maxCount = _maxCount; 
        lastFrame = myEngine.frame;
        reset();
    }
    
    public void reset() { count = 0; }
    
    /**
     * E.g. maxCount 2: calls on the next two frames give false then true, later frames give false,
     * and a gap resets the count to 0.
     */
    public boolean process() {
        boolean rc = false;
        if (lastFrame!=myEngine.frame) {
            if (lastFrame == myEngine.frame-1) {
                if (++count == maxCount) rc = true;
                else rc = false;
            } else reset();
            lastFrame = myEngine.frame;
        }
        return rc;
    }
    
}
