/*
 * Models a door between two rooms. It is placed at tile (tx, ty) with an orientation o and a type,
 * and both values index the per-type and per-orientation tables below. init builds the door's
 * collision boxes, its lock and, while the door is open, the foreground sprite. open, close and
 * setType change this door and then its twin door in the next room, so both sides stay in the same
 * state. setTiles writes the door's tiles into the room's tile map and, for a loaded room, into
 * its collision map.
 */
package com.dorralor.vampypremium;

class door extends GameObject
{
    // Door types
    public static final byte BIG_DOOR = 0;
    public static final byte SMALL_DOOR = 1;
    public static final byte BIG_DOOR_MODIFIABLE_OPEN = 2;
    public static final byte BIG_DOOR_MODIFIABLE_CLOSED = 3;
    public static final byte BIG_DOOR_VAMPY = 4;
    public static final byte SMALL_FALSEDOOR_OPEN = 5;
    public static final byte SMALL_FALSEDOOR_CLOSED = 6;

    /**
     * Indexed by orientation; maps N to S, S to N, E to O and O to E.
     */
    public static final byte[] REVERSE_ORIENTATION = {1, 0, 3, 2};
    /**
     * Tile written by removeTiles for each orientation; a big door gets this same value on both of
     * its tiles.
     */
    public static final byte[] TILES_TO_CLOSE = {0, 2, 1, 3};

    /**
     * First tile for each type and orientation; a big door puts this value on one tile and the
     * value plus 4 on its neighbour, so BIG_DOOR facing N uses tiles 12 and 16.
     */
    public static final byte[][] DOOR_TILES = {
        {12, 14, 13, 15},           // BIG_DOOR
        {64, 66, 65, 67},           // SMALL_DOOR
        {36, 38, 37, 39},           // BIG_DOOR_MODIFIABLE_OPEN
        {28, 30, 29, 31},           // BIG_DOOR_MODIFIABLE_CLOSED
        {20, 22, 21, 23},           // BIG_DOOR_VAMPY
        {106, 108, 107, 109},       // SMALL_FALSEDOOR_OPEN
        {102, 104, 103, 105}        // SMALL_FALSEDOOR_CLOSED
    };

    /**
     * One entry per orientation; createTopSprite selects the entry by setting anim to o.
     */
    public static final int[] doors_frames_big1 = {Gfx_sprites_alto_puerta_big1, Gfx_sprites_alto_puerta_big1, Gfx_sprites_alto_puerta_big1, Gfx_sprites_alto_puerta_big1};
    public static final int[] doors_frames_big2 = {Gfx_sprites_alto_puerta_big2, Gfx_sprites_alto_puerta_big2, Gfx_sprites_alto_puerta_big2, Gfx_sprites_alto_puerta_big2};
    public static final int[] doors_frames_small1 = {Gfx_sprites_alto_puerta_small, Gfx_sprites_alto_puerta_small, Gfx_sprites_alto_puerta_small, Gfx_sprites_alto_puerta_small};
    public static final int[] doors_frames_small2 = {Gfx_sprites_alto_puerta_small2, Gfx_sprites_alto_puerta_small2, Gfx_sprites_alto_puerta_small2, Gfx_sprites_alto_puerta_small2};

    /**
     * Rows follow the type values: big frames for big doors, the second big set for
     * BIG_DOOR_VAMPY, and the second small set for both false doors.
     */
    public static final int[][] doors_frames = {
        doors_frames_big1,
        doors_frames_small1,
        doors_frames_big1,
        doors_frames_big1,
        doors_frames_big2,
        doors_frames_small2,
        doors_frames_small2
    };

    /**
     * Offset added to the tile origin to place the top sprite, by orientation; for example, a big
     * door facing N at tile (2, 3) gets its sprite at x = 2 * tileW + 80.
     */
    public static final double[] DOOR_startPoint_addx_big = {80, 80, 40, 40};
    public static final double[] DOOR_startPoint_addx_small = {40, 40, 40, 40};
    public static final double[][] DOOR_startPoint_addx = {
        DOOR_startPoint_addx_big,
        DOOR_startPoint_addx_small,
        DOOR_startPoint_addx_big,
        DOOR_startPoint_addx_big,
        DOOR_startPoint_addx_big,
        DOOR_startPoint_addx_small,
        DOOR_startPoint_addx_small
    };

    public static final double[] DOOR_startPoint_addy_big = {50, 60, 100, 100};
    public static final double[] DOOR_startPoint_addy_small = {50, 60, 60, 60};
    public static final double[][] DOOR_startPoint_addy = {
        DOOR_startPoint_addy_big,
        DOOR_startPoint_addy_small,
        DOOR_startPoint_addy_big,
        DOOR_startPoint_addy_big,
        DOOR_startPoint_addy_big,
        DOOR_startPoint_addy_small,
        DOOR_startPoint_addy_small
    };

    /**
     * createTopSprite passes the whole per-orientation row for the door's type to the actor.
     */
    public static final double[] DOOR_despX_big = {-42, -41, -18, -60};
    public static final double[] DOOR_despX_small = {-40, -39, -18, -60};
    public static final double[][] DOOR_despX = {
        DOOR_despX_big,
        DOOR_despX_small,
        DOOR_despX_big,
        DOOR_despX_big,
        DOOR_despX_big,
        DOOR_despX_small,
        DOOR_despX_small
    };

    public static final double[] DOOR_despY_big = {-70, -38, -63, -61};
    public static final double[] DOOR_despY_small = {-70, -38, -60, -60};
    public static final double[][] DOOR_despY = {
        DOOR_despY_big,
        DOOR_despY_small,
        DOOR_despY_big,
        DOOR_despY_big,
        DOOR_despY_big,
        DOOR_despY_small,
        DOOR_despY_small
    };

    /**
     * Collision rectangles of the top sprite, shared by every type; inDoor tests actors against
     * the resulting box.
     */
    private static final relativeRectangle[] DOOR_BOUNDINGBOX = new relativeRectangle[]
    {
        new relativeRectangle(-40.0, -60.0, 80.0, 40.0),
        new relativeRectangle(-40.0, 30.0, 80.0, 30.0),
        new relativeRectangle(20.0, -60.0, 30.0, 80.0),
        new relativeRectangle(-50.0, -60.0, 30.0, 80.0),
    };

    private static final double big_boundingBox_w = 50.0f;
    private static final double small_boundingBox_w = 10;
    private static final double tunnelW = 60.0f;
    private static final double routePointDis = 60.0;

    private static final double boundingBox_EO_adjustY1 = 10.0f;
    private static final double boundingBox_EO_adjustY2 = 8.0f;

    /**
     * Offsets from the tile origin, indexed [type][orientation][slot]: init uses slots 0 and 1 as
     * blockers and slot 2 as inBox, and getRoutePoint uses slot 3, which it reads from the x1 and
     * y1 tables only.
     */
    private static final double[][] boundingBox_x1_big = new double[][]{
        {0, 110, 60, 80},           // N
        {0, 110, 60, 80},           // S
        {0, 0, 6.0, -60},           // E
        {0, 0, 0, 140},             // O
    };

    private static final double[][] boundingBox_x1_small = new double[][]{
        {0, 70, 20, 40},            // N
        {0, 70, 20, 40},            // S
        {0, 0, 6.0, -60},           // E
        {0, 0, 0, 140},             // O
    };


    /**
     * Small rows serve SMALL_DOOR and both false doors; every other type uses the big rows.
     */
    private static final double[][][] boundingBox_x1 = new double[][][]{
        boundingBox_x1_big,
        boundingBox_x1_small,
        boundingBox_x1_big,
        boundingBox_x1_big,
        boundingBox_x1_big,
        boundingBox_x1_small,
        boundingBox_x1_small
    };

    private static final double[][] boundingBox_x2_big = new double[][]{
        {50, 160, 100},             // N
        {50, 160, 100},             // S
        {80.0, 80.0, 80},           // E
        {80.0, 80.0, 74},           // O
    };

    private static final double[][] boundingBox_x2_small = new double[][]{
        {small_boundingBox_w, 80, 60},      // N
        {small_boundingBox_w, 80, 60},      // S
        {80.0, 80.0, 80},                   // E
        {80.0, 80.0, 74},                   // O
    };

    private static final double[][][] boundingBox_x2 = new double[][][]{
        boundingBox_x2_big,
        boundingBox_x2_small,
        boundingBox_x2_big,
        boundingBox_x2_big,
        boundingBox_x2_big,
        boundingBox_x2_small,
        boundingBox_x2_small
    };

    private static final double[][] boundingBox_y1_big = new double[][]{
        {0, 0, small_boundingBox_w, 140},   // N
        {0, 0, 6.0, -60},                   // S
        {0, 118, 60, 100},                  // E
        {0, 118, 60, 100},                  // O
    };

    private static final double[][] boundingBox_y1_small = new double[][]{
        {0, 0, small_boundingBox_w, 140},   // N
        {0, 0, 6.0, -60},                   // S
        {0, 78, 20, 60},                    // E
        {0, 78, 20, 60},                    // O
    };

    private static final double[][][] boundingBox_y1 = new double[][][]{
        boundingBox_y1_big,
        boundingBox_y1_small,
        boundingBox_y1_big,
        boundingBox_y1_big,
        boundingBox_y1_big,
        boundingBox_y1_small,
        boundingBox_y1_small
    };

    private static final double[][] boundingBox_y2_big = new double[][]{
        {80.0, 80.0, 74},           // N
        {80.0, 80.0, 96},           // S
        {60, 160, 100},             // E
        {60, 160, 100},             // O
    };

    private static final double[][] boundingBox_y2_small = new double[][]{
        {80.0, 80.0, 74},           // N
        {80.0, 80.0, 96},           // S
        {20, 80, 60},               // E
        {20, 80, 60},               // O
    };

    private static final double[][][] boundingBox_y2 = new double[][][]{
        boundingBox_y2_big,
        boundingBox_y2_small,
        boundingBox_y2_big,
        boundingBox_y2_big,
        boundingBox_y2_big,
        boundingBox_y2_small,
        boundingBox_y2_small
    };

    /**
     * Orientation values index the second dimension of the tables and pick the neighbour tile of a
     * big door in setTiles.
     */
    public static final byte N = 0;
    public static final byte S = 1;
    public static final byte E = 2;
    public static final byte O = 3;

    public static final double DOOR_collision_w = 80.0;
    public static final double DOOR_collision_h = 30.0;

    private static final double inBoxWidth = 40.0;
    private static final double inBoxHeight = 74.0;
    
    private static final int player_adjust_y = 20;
    private static final double additional_boundingBox_adjustX = 18.0;
    private static final double additional_boundingBox_adjustY = 20.0;

    /**
     * Per-orientation direction toward the door; ASSISTED_MOVEMENT_FROMDOOR below holds the
     * opposite direction, and enter uses that one.
     */
    public static final byte[][] ASSISTED_MOVEMENT_INDOOR = new byte[][]{
        {mainActor.DIR_UP, 127},       //N
        {mainActor.DIR_DOWN, 127},       //S
        {mainActor.DIR_RIGHT, 127},       //E
        {mainActor.DIR_LEFT, 127}        //O
    };
    public static final byte[][] ASSISTED_MOVEMENT_FROMDOOR = new byte[][]{
        {mainActor.DIR_DOWN, 127},       //N
        {mainActor.DIR_UP, 127},       //S
        {mainActor.DIR_LEFT, 127},       //E
        {mainActor.DIR_RIGHT, 127}        //O
    };
    public byte getReverseOrientation() {
        return REVERSE_ORIENTATION[o];
    }

    /**
     * Kept in step with the twin door by open and close.
     */
    boolean open;
    /**
     * A negative value makes getNextRoom return null.
     */
    int nextRoomId;
    room myRoom;
    doorLock lock;
    /**
     * Orientation, one of N, S, E or O.
     */
    byte o;
    byte type;
    /**
     * Tile coordinates; the room tile map is indexed [tx][ty].
     */
    int tx, ty;
    /**
     * Area built from slot 2; it is null before init and after finish.
     */
    boundingBox inBox;
    /**
     * Foreground sprite, present only while the door is open in a loaded room; its bounding box is
     * what inDoor tests.
     */
    actor myRepInfo;

    public door(room _myRoom, int _nextRoomId, int _tx, int _ty, byte _o, byte _type)
    {
        myRoom = _myRoom;
        nextRoomId = _nextRoomId;
        tx = _tx;
        ty = _ty;
        o = _o;
        type = _type;
        // Only the two closed types start closed.
        open = (type != BIG_DOOR_MODIFIABLE_CLOSED && type != SMALL_FALSEDOOR_CLOSED);
    }

    /**
     * Slot 3 offsets from the tile origin; for a big door facing N this gives (tx * tileW + 80, ty
     * * tileH + 140).
     */
    public point2d getRoutePoint() {
        return new point2d(tx * room.tileW + boundingBox_x1[type][o][3],
            ty * room.tileH + boundingBox_y1[type][o][3]);
    }

    /**
     * Needs myRoom.myInfo to be set, because it adds boxes to that room's lists.
     */
    public void init()
    {
        double xo = tx * room.tileW;
        double yo = ty * room.tileH;
        // Slots 0 and 1 go into sprites_invisible_volatile, the list that
        // enemy.decorationCollision checks.
        for (int i = 0; i < 2; i++) {
            myRoom.myInfo.sprites_invisible_volatile.addObject(new boundingBox(
                boundingBox_x1[type][o][i] + xo,
                boundingBox_y1[type][o][i] + yo,
                boundingBox_x2[type][o][i] + xo,
                boundingBox_y2[type][o][i] + yo));
        }
        // Create also the rectangle for detecting the character around the door
        switch (o) {
            // For E, the left edge moves right by 18 and the bottom grows by 20; for a big door
            // the box spans xo+18 to xo+80 and yo to yo+80. N and S add no extra box.
            case E:
                myRoom.myInfo.doors_extra_boundingBox_volatile.addObject(
                    new boundingBox(boundingBox_x1[type][o][0] + xo + additional_boundingBox_adjustX,
                        boundingBox_y1[type][o][0] + yo,
                        boundingBox_x2[type][o][0] + xo,
                        boundingBox_y2[type][o][0] + yo + additional_boundingBox_adjustY));
                break;
            // Mirror of the E case: the right edge moves left by 18, so a big door spans xo to
            // xo+62.
            case O:
                myRoom.myInfo.doors_extra_boundingBox_volatile.addObject(
                    new boundingBox(
                    boundingBox_x1[type][o][0] + xo,
                    boundingBox_y1[type][o][0] + yo,
                    boundingBox_x2[type][o][0] + xo - additional_boundingBox_adjustX,
                    boundingBox_y2[type][o][0] + yo + additional_boundingBox_adjustY));
        }

        // The lock sits at the tile origin and has to exist before the branch below calls lock.set
        // on a closed door.
        lock = new doorLock(myRoom, new decorationInfo(actor.ACTOR_ID_DOORLOCK, xo, yo), this);
        if (open) {
            createTopSprite();
        } else {
            lock.set();
        }
        // For a big door facing N this spans (xo+60, yo+10) to (xo+100, yo+74).
        inBox = new boundingBox(boundingBox_x1[type][o][2] + xo,
            boundingBox_y1[type][o][2] + yo, boundingBox_x2[type][o][2] + xo, boundingBox_y2[type][o][2] + yo);
    }

    /**
     * False before init and after finish, because inBox is null then.
     */
    public boolean mustThroughDoor(mainActor _pl) {
        return (inBox != null && _pl.collision(inBox));
    }

    /**
     * Returns -1 while the door is closed, since no sprite exists then.
     */
    public int inDoor(actor _actor) {
        return (myRepInfo != null && _actor.collision(myRepInfo.bb)) ? nextRoomId : -1;
    }

    public boolean inBoxCollision(boundingBox _bb) {
        return (inBox != null ? inBox.collision(_bb) : false);
    }

    /**
     * Needs myRepInfo, so the door must be open; the player is placed at the sprite's position
     * with a random addition to y.
     */
    public void enter(mainActor _pl)
    {
        // Put player behind door
        _pl.fromDoor = this;
        _pl.enteringDoor = true;
        _pl.setCoords(myRepInfo.x, myRepInfo.y + myEngine.getRndDouble());
        // Starts movement away from the door, then copies the assisted direction into dir so the
        // player faces the way it walks.
        _pl.initAssistedMovement(ASSISTED_MOVEMENT_FROMDOOR[o]);
        _pl.dir = _pl.currentAssistedDir;
        // Only an open false door entered by either of the two playable characters triggers the
        // message, registers the door and misleads the vampire.
        if (type == SMALL_FALSEDOOR_OPEN && (_pl.id == actor.ACTOR_ID_JONNY || _pl.id == actor.ACTOR_ID_LUCY)) {
            currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_FALSEDOORS_SCENE_MSG, msgTime_s);
            myMap.addFalseDoor(this);
            currentVampy.mislead((player) _pl);
        }
        if (_pl == room.target) {
            room.targetRoomChange();
        }
    }

    /**
     * A closed BIG_DOOR or BIG_DOOR_MODIFIABLE_CLOSED becomes BIG_DOOR_MODIFIABLE_OPEN, and
     * SMALL_FALSEDOOR_CLOSED becomes SMALL_FALSEDOOR_OPEN; any other type returns without changing
     * the open flag.
     */
    public void open()
    {
        if (open) {
            return;
        }
        switch (type) {
            case BIG_DOOR:
            case BIG_DOOR_MODIFIABLE_CLOSED:
                type = BIG_DOOR_MODIFIABLE_OPEN;
                break;
            case SMALL_FALSEDOOR_CLOSED:
                type = SMALL_FALSEDOOR_OPEN;
                break;
            default:
                return;
        }
        setTiles();
        // The sprite and the lock exist only in a loaded room; an unloaded room gets only its tile
        // map updated by setTiles.
        if (isActiveRoom()) {
            createTopSprite();
            lock.unset();
            if (isCurrentVisibleRoom()) {
                // Skips the sound if it is already playing, so it does not restart.
                if (!ss.isPlaying(Sfx_openSound)) {
                    ss.playSound(Sfx_openSound);
                }
                if (OPTIMIZE_MAP) {
                    room.mapBuffer_dirty = true;
                }
            }
        }
        // The flag is set before the twin call, so when the twin calls back into this door the
        // early return ends the recursion.
        open = true;
        getTwinDoor().open();
    }

    public void close()
    {
        if (!open) {
            return;
        }
        // A plain BIG_DOOR that gets closed becomes the modifiable closed type, so a later open
        // gives BIG_DOOR_MODIFIABLE_OPEN.
        switch (type) {
            case BIG_DOOR:
            case BIG_DOOR_MODIFIABLE_OPEN:
                type = BIG_DOOR_MODIFIABLE_CLOSED;
                break;
            case SMALL_FALSEDOOR_OPEN:
                type = SMALL_FALSEDOOR_CLOSED;
                break;
            default:
                return;
        }
        setTiles();
        if (isActiveRoom()) {
            removeTopSprite();
            lock.set();
            if (isCurrentVisibleRoom()) {
                if (!ss.isPlaying(Sfx_closeSound)) {
                    ss.playSound(Sfx_closeSound);
                }
                if (OPTIMIZE_MAP) {
                    room.mapBuffer_dirty = true;
                }
            }
        }
        // Set before the twin call for the same reason as in open.
        open = false;
        getTwinDoor().close();
    }

    // Changes the type of this door only
    public void setType2(byte _type)
    {
        type = _type;
        setTiles();
    }

    /**
     * Changes the type on both sides but leaves the open flag, the sprite and the lock as they
     * are.
     */
    public void setType(byte _type)
    {
        setType2(_type);
        getTwinDoor().setType2(_type);
    }

    /**
     * Sprite position is the tile origin plus the start offsets; updateCollision runs here so the
     * box is valid before inDoor first tests it.
     */
    private void createTopSprite()
    {
        myRepInfo = new actor(myRoom, tx * room.tileW + DOOR_startPoint_addx[type][o],
            ty * room.tileH + DOOR_startPoint_addy[type][o], DOOR_despX[type],
            DOOR_despY[type], doors_frames[type], sprite.TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
            sprite.ANIMS_NO_ANIM_4ROT_TRANSFORM, DOOR_BOUNDINGBOX, actor.ACTOR_ID_DOOR);
        myRepInfo.anim = o;
        myRepInfo.updateCollision();
        myRepInfo.setAsForeground();
    }

    /**
     * Does nothing when no sprite exists; afterwards inDoor returns -1.
     */
    private void removeTopSprite()
    {
        if (myRepInfo != null) {
            myRoom.myInfo.sprites_foreground_volatile.removeObject(myRepInfo);
            myRepInfo = null;
        }
    }

    public void setTiles()
    {
        byte[][] tileMap = myRoom.tileMap;
        int
            tx1 = tx, ty1 = ty,
            tx2 = tx, ty2 = ty;
        byte t1 = DOOR_TILES[type][o];
        switch (type) {
            case BIG_DOOR:
            case BIG_DOOR_MODIFIABLE_OPEN:
            case BIG_DOOR_MODIFIABLE_CLOSED:
            case BIG_DOOR_VAMPY:
                // Picks the two tiles of a big door: for N, (tx, ty) takes t1 and (tx+1, ty) takes
                // t1+4; for S the two tiles swap, and E and O work the same way along y.
                switch (o) {
                    case N:
                        tx2++;
                        break;
                    case S:
                        tx1++;
                        break;
                    case E:
                        ty2++;
                        break;
                    case O:
                        ty1++;
                        break;
                }
                tileMap[tx1][ty1] = t1;
                tileMap[tx2][ty2] = (byte) (t1 + 4);
                break;
            case SMALL_DOOR:
            case SMALL_FALSEDOOR_OPEN:
            case SMALL_FALSEDOOR_CLOSED:
                tileMap[tx][ty] = t1;
                break;
        }
        // Only the modifiable and false types change collision; BIG_DOOR, SMALL_DOOR and
        // BIG_DOOR_VAMPY leave the collision map as it is.
        if (isActiveRoom()) {
            byte[][] collisionMap = myRoom.myInfo.collisionMap;
            switch (type) {
                case BIG_DOOR_MODIFIABLE_OPEN:
                    collisionMap[tx1][ty1] = collisionMap[tx2][ty2] = room.TILE_COLLISION_DOOR;
                    break;
                case BIG_DOOR_MODIFIABLE_CLOSED:
                    collisionMap[tx1][ty1] = collisionMap[tx2][ty2] = room.TILE_COLLISION_WALL;
                    break;
                case SMALL_FALSEDOOR_OPEN:
                    collisionMap[tx][ty] = room.TILE_COLLISION_DOOR;
                    break;
                case SMALL_FALSEDOOR_CLOSED:
                    collisionMap[tx][ty] = room.TILE_COLLISION_WALL;
                    break;
            }
        }
    }

    /**
     * Uses the same tile choice as setTiles but writes TILES_TO_CLOSE[o]; the collision map is not
     * changed.
     */
    public void removeTiles()
    {
        byte[][] tileMap = myRoom.tileMap;
        byte t = TILES_TO_CLOSE[o];
        int tx1, ty1, tx2, ty2;
        switch (type) {
            case BIG_DOOR:
            case BIG_DOOR_MODIFIABLE_OPEN:
            case BIG_DOOR_MODIFIABLE_CLOSED:
            case BIG_DOOR_VAMPY:
                tx1 = tx;
                ty1 = ty;
                tx2 = tx;
                ty2 = ty;
                switch (o) {
                    case N:
                        tx2++;
                        break;
                    case S:
                        tx1++;
                        break;
                    case E:
                        ty2++;
                        break;
                    case O:
                        ty1++;
                        break;
                }
                tileMap[tx1][ty1] = t;
                tileMap[tx2][ty2] = t;
                break;
            case SMALL_DOOR:
            case SMALL_FALSEDOOR_OPEN:
            case SMALL_FALSEDOOR_CLOSED:
                tileMap[tx][ty] = t;
                break;
        }
    }

    public room getNextRoom() {
        return ((nextRoomId >= 0) ? myMap.myRooms[nextRoomId] : null);
    }

    /**
     * The door in the next room that leads back here, found by this room's id.
     */
    public door getTwinDoor() {
        return getNextRoom().getDoor(myRoom.id);
    }

    /**
     * Checks the twin door's type, not this door's.
     */
    public boolean isOutDoor() {
        return (getTwinDoor().type == SMALL_DOOR);
    }

    /**
     * A room counts as loaded while myInfo is set; collision maps and sprite lists live there.
     */
    private boolean isActiveRoom() {
        return (myRoom.myInfo != null);
    }

    /**
     * True when room.target is in this door's room.
     */
    public boolean isCurrentVisibleRoom() {
        return (room.target != null && room.target.myRoom == myRoom);
    }

    /**
     * Drops the references built by init and createTopSprite; after this, getInPoint can no longer
     * be used.
     */
    public void finish()
    {
        myRepInfo = null;
        inBox = null;
        lock = null;
    }

    /**
     * Needs inBox, so it is valid only after init and before finish; for E and O the point moves
     * by 20 in y.
     */
    public point2d getInPoint()
    {
        point2d p = inBox.getMean();
        if (o == O || o == E) {
            p.y += player_adjust_y;
        }
        return p;
    }

    /**
     * Moves the in point by a fixed amount per orientation: +50 in y for N, -38 in y for S, -44 in
     * x for E and +44 in x for O.
     */
    public point2d getFrankyGuardingPoint()
    {
        point2d returnPoint2d = getInPoint();
        switch (o) {
        case N:
            returnPoint2d.y += 50;
            break;
        case S:
            returnPoint2d.y -= 38;
            break;
        case E:
            returnPoint2d.x -= 44;
            break;
        case O:
            returnPoint2d.x += 44;
            break;
        }
        return returnPoint2d;
    }


    /**
     * True if either side of the door pair is in the given room.
     */
    public boolean isDoorFromRoom(room ro) {
        return (myRoom == ro || getTwinDoor().myRoom == ro);
    }
}
