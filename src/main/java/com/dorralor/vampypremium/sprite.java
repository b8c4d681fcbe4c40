/*
 * Drawable room object whose image comes from table-driven animations. anims lists each animation
 * as a sequence of frame indexes; anim picks the sequence and sec the step within it. The
 * resulting frame index selects, in parallel, the image id in frames, the offset in despX/despY
 * and the flag in transform. Shared static tables cover common one-frame cases, including four
 * rotations and eight rotate/flip variants of one image. process, set, unset and finish are empty
 * hooks; stain overrides set and unset.
 */
package com.dorralor.vampypremium;

class sprite extends roomObject {
    /**
     * Zero-filled, so every entry of each table is 0.
     */
    static public final int[] TRANSFORM_ONE_FRAME_NO_TRANSFORM = new int[1];
    static public final int[] TRANSFORM_TWO_FRAMES_NO_TRANSFORM = new int[2];
    static public final int[] TRANSFORM_4_FRAMES_NO_TRANSFORM = new int[4];

    static public final int[] TRANSFORM_ONE_FRAME_4ROT_TRANSFORM;
    static public final int[] TRANSFORM_ONE_FRAME_8_TRANSFORM;
    
    static public final int[][] ANIMS_NO_ANIM_NO_TRANSFORM;
    static public final int[][] ANIMS_TWO_FRAMES_NO_TRANSFORM;
    static public final int[][] ANIMS_NO_ANIM_4ROT_TRANSFORM;
    static public final int[][] ANIMS_NO_ANIM_8_TRANSFORM;
    

    static public final double[] SPRITE_ONE_FRAME_NO_TRANSFORM_DESPX;
    static public final double[] SPRITE_ONE_FRAME_NO_TRANSFORM_DESPY;
    static public final double[] SPRITE_ONE_FRAME_4ROT_TRANSFORM_DESPX;
    static public final double[] SPRITE_ONE_FRAME_4ROT_TRANSFORM_DESPY;

    static {
        // Entry 0 stays 0, the same value the NO_TRANSFORM tables hold, and entries 1–3 give the
        // rotations.
        TRANSFORM_ONE_FRAME_4ROT_TRANSFORM = new int[4];
        TRANSFORM_ONE_FRAME_4ROT_TRANSFORM[1] = GraphicsSupport.TRANS_ROT180;
        TRANSFORM_ONE_FRAME_4ROT_TRANSFORM[2] = GraphicsSupport.TRANS_ROT90;
        TRANSFORM_ONE_FRAME_4ROT_TRANSFORM[3] = GraphicsSupport.TRANS_ROT270;

        TRANSFORM_ONE_FRAME_8_TRANSFORM = new int[8];
        TRANSFORM_ONE_FRAME_8_TRANSFORM[1] = GraphicsSupport.TRANS_ROT180;
        TRANSFORM_ONE_FRAME_8_TRANSFORM[2] = GraphicsSupport.TRANS_ROT90;
        TRANSFORM_ONE_FRAME_8_TRANSFORM[3] = GraphicsSupport.TRANS_ROT270;
        TRANSFORM_ONE_FRAME_8_TRANSFORM[4] = GraphicsSupport.TRANS_FLIP_HORIZONTAL;
        TRANSFORM_ONE_FRAME_8_TRANSFORM[5] = GraphicsSupport.TRANS_FLIP_VERTICAL;
        TRANSFORM_ONE_FRAME_8_TRANSFORM[6] = GraphicsSupport.TRANS_FLIP_ROT90;
        TRANSFORM_ONE_FRAME_8_TRANSFORM[7] = GraphicsSupport.TRANS_FLIP_ROT270;

        ANIMS_NO_ANIM_NO_TRANSFORM = new int[][] {{0}};
        ANIMS_TWO_FRAMES_NO_TRANSFORM = new int[][] {{0, 1}};
        // Each animation here is a single frame whose index equals the animation number, so
        // setting anim alone picks the orientation: anim 5 shows frame 5 with TRANS_FLIP_VERTICAL.
        ANIMS_NO_ANIM_4ROT_TRANSFORM = new int[][] {{0}, {1}, {2}, {3}};
        ANIMS_NO_ANIM_8_TRANSFORM = new int[][] {{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7}};

        SPRITE_ONE_FRAME_NO_TRANSFORM_DESPX = new double[] {0};
        SPRITE_ONE_FRAME_NO_TRANSFORM_DESPY = new double[] {0};
        SPRITE_ONE_FRAME_4ROT_TRANSFORM_DESPX = new double[] {0, 0, 0, 0};
        SPRITE_ONE_FRAME_4ROT_TRANSFORM_DESPY = new double[] {0, 0, 0, 0};
    }

    /**************************************************/
    /***************** INSTANCE        ****************/
    /**************************************************/
    
    boolean visible = true;

    /*********************************************/
    /**************** ATTRIBUTES *****************/
    /*********************************************/
    
    int anim = 0;
    int sec = 0;
    
    /**
     * despX, despY, frames and transform are indexed by frame number, so every value in anims must
     * be below each of their lengths.
     */
    double[] despX;
    double[] despY;

    
    int[] frames;
    int[] transform;
    int[][] anims;
    
    public sprite(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims) {
        super(_myRoom, _x, _y);
        
        despX = _despX;
        despY = _despY;
        frames = _frames;
        transform = _transform;
        anims = _anims;
    }
    
    /**
     * Copies the animation and step as well as the position; clonePosition copies the position
     * alone.
     */
    public void cloneAnimPosition(sprite _s) {
        clonePosition(_s);

        anim = _s.anim;
        sec = _s.sec;
    }
    
    public void clonePosition(sprite _s) {
        x = _s.x;
        y = _s.y;
    }
    
    public void process() {
        //doNothing
    }
    
    public void set() {
        //doNothing
    }

    public void unset() {
        //doNothing
    }
    
    /**
     * Each setAs method only adds this sprite to one list in myRoom.myInfo; removal is left to the
     * subclass, as stain.unset shows.
     */
    public void setAsBackground() {
        myRoom.myInfo.sprites_background_volatile.addObject(this);
    }

    public void setAsSortable() {
        myRoom.myInfo.sortableSprites.addObject(this);
    }

    public void setAsForeground() {
        myRoom.myInfo.sprites_foreground_volatile.addObject(this);
    }
    
    public void setAsOverall() {
        myRoom.myInfo.sprites_overall_volatile.addObject(this);
    }
    
    /**
     * Advances the animation step and wraps it around at the end of the current animation
     * @return If the animation has been completed
     */
    public boolean incSec() {
        // With anims[anim] = {0, 1}: sec 0 becomes 1 and false is returned; sec 1 becomes 2, wraps
        // to 0 and true is returned.
        boolean re = false;
        sec++;
        if (sec >= anims[anim].length) {
            sec = 0;
            re = true;
        }
        return re;
    }
    
    public void randomSec() {
        sec = myEngine.getRndInt(anims[anim].length);
    }
    
    public void paint() {
        if (visible) {
            int _frame = anims[anim][sec];
            // Offsets are added in world units before trValueX/trValueY convert them, and then the
            // room origin room_xo/room_yo is added.
            gs.drawImage(frames[_frame], (int) gs.trValueX(x + despX[_frame]) + room_xo, (int) gs.trValueY(y + despY[_frame]) + room_yo, GraphicsSupport.POS_UP_LEFT, transform[_frame]);
        }
    }

    /**
     * Unlike paint, this ignores visible and the room origin and passes the unscaled coordinates
     * to drawImageTr.
     */
    public void absPaint() {
        int _frame = anims[anim][sec];
        gs.drawImageTr(frames[_frame], (x + despX[_frame]), (y + despY[_frame]), GraphicsSupport.POS_UP_LEFT, transform[_frame]);
    }

    public void setVisible(boolean v) {
        visible = v;
    }
    
    public void finish() {
        //doNothing
    }
}
