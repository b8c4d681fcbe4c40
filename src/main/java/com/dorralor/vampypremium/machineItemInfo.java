/*
 * Describes a machine placed in a room. getObject builds the live machine sprite and keeps it in
 * myMachine, so a linked lever can reach it through this info.
 */
package com.dorralor.vampypremium;

class machineItemInfo extends decorationInfo {
    machine myMachine;
    // Toggle
    boolean active;
    // Mechanism
    machineLeverDecorationInfo myMachineLeverDecorationInfo;

    public machineItemInfo() {
        super(actor.ACTOR_ID_MACHINE);
    }

    public sprite getObject(room _myRoom) {
        return (myMachine = new machine(_myRoom, this));
    }

    /**
     * The box is not centred on (x, y). For x=100 and y=200 it spans 50..114 across and 164..234
     * down.
     */
    public void getItemBoundingBox(boundingBox bb) {
        bb.x1 = x - 50;
        bb.y1 = y - 36;
        bb.x2 = x + 14;
        bb.y2 = y + 34;
    }
}
