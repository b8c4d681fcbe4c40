/*
 * Floor stain decoration drawn in one of eight rotate/flip orientations of the same image, chosen
 * by the decoration info's o. Once registered by set, it passes collisions with the two player
 * actors on to them. After used() marks the shared info, those collisions are ignored.
 */
package com.dorralor.vampypremium;

class stain extends floorDecoration {
    private static final int[] STAIN_FRAMES = {
        Gfx_sprites_stain, Gfx_sprites_stain, Gfx_sprites_stain, Gfx_sprites_stain, Gfx_sprites_stain, Gfx_sprites_stain, Gfx_sprites_stain, Gfx_sprites_stain
    };

    private static final double[] STAIN_DESP_X = {
        -30, -30, -30, -30, -30, -30, -30, -30
    };

    private static final double[] STAIN_DESP_Y = {
        -35, -35, -35, -35, -35, -35, -35, -35
    };

    private static final relativeRectangle rRect = new relativeRectangle(-6, -6, 12, 12);
    
    private static final relativeRectangle[] STAIN_BOUNDINGBOX = {
        rRect, rRect, rRect, rRect, rRect, rRect, rRect, rRect
    };

    /**
     * No initializer, so if setDecorationInfo runs during the superclass constructor, its value is
     * not overwritten afterwards.
     */
    stainDecorationInfo myDecorationInfo;

    @Override
    protected void setDecorationInfo(decorationInfo di) {
        myDecorationInfo = (stainDecorationInfo) di;
    }

    public stain(room _myRoom, stainDecorationInfo _di) {
        super(_myRoom, _di, STAIN_DESP_X, STAIN_DESP_Y, STAIN_FRAMES, TRANSFORM_ONE_FRAME_8_TRANSFORM, ANIMS_NO_ANIM_8_TRANSFORM, STAIN_BOUNDINGBOX);
        anim = _di.o;
        updateCollision();
    }

    public boolean onCollision(actor obj) {
        if ((obj.id == ACTOR_ID_JONNY || obj.id == ACTOR_ID_LUCY) &&
                !myDecorationInfo.used) {
            obj.onCollision(this);
        }

        // Always returns false, whether or not the actor was notified.
        return false;
    }

    public void set() {
        setAsCollisionableDecoration();
        setAsBackground();
        setToCollisionMap(x, y, room.TILE_COLLISION_SPRITE);
    }

    public void unset() {
        myRoom.myInfo.collisionableDecoration.removeObject(this);
        myRoom.myInfo.sprites_background_volatile.removeObject(this);
    }
    
    public void used() {
        myDecorationInfo.used = true;
    }

}
