/*
 * A wall decoration drawn from a single frame, with a fixed 76x40 relative bounding box. set
 * registers it as collisionable and foreground, and unset removes it from both lists of the room
 * info, so the two are called as a pair. paint lifts the clip only while it draws.
 */
package com.dorralor.vampypremium;

class mainDoor extends simpleWallDecoration {

    static int height;
    // Frames
    private final static int MAINDOOR_FRAMES[] = { Gfx_sprites_mainDoor_up };
    // Desplazamientos según el frame
    private static final double MAINDOOR_DESPX[] = { -25 };
    /**
     * Offsets are kept per frame, with one entry matching the single frame in MAINDOOR_FRAMES.
     */
    private static final double MAINDOOR_DESPY[] = { -85 };
    // Bounding box
    protected final static relativeRectangle MAINDOOR_BOUNDINGBOX[] = { new relativeRectangle(0, 0, 76, 40) };

    public mainDoor(room _myRoom, decorationInfo _di) {
        super(_myRoom, _di, MAINDOOR_DESPX, MAINDOOR_DESPY, MAINDOOR_FRAMES, TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
                ANIMS_NO_ANIM_4ROT_TRANSFORM, MAINDOOR_BOUNDINGBOX);
    }

    // Definir
    public void set() {
        setAsCollisionableDecoration();
        setAsForeground();
    }

    // Deshacer
    public void unset() {
        myRoom.myInfo.collisionableDecoration.removeObject(this);
        myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
    }

    // Pintar
    public void paint() {
        // The current clip is saved before widening to the full clip, and restored after
        // super.paint so that later drawing keeps the clip it had.
        Rectangle currentClip = gs.getCurrentClip();
        gs.fullClip();
        super.paint();
        gs.setClip(currentClip);
    }
}
