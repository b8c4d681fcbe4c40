/*
 * Builds and runs one room of a cell-based map. The constructor turns the room's cells in
 * myMap.cellMatrix into a tile map with 2×2 tiles per cell plus a one-tile border. initDoors then
 * cuts doors into the structural wall codes, and initTileMap swaps those codes for graphic tile
 * ids and scatters furniture; the setAs* methods furnish special rooms. init and finish create and
 * drop the live roomInfo as characters enter and leave. Static fields hold the camera shared by
 * all rooms: setTarget and updateTarget turn one or two followed actors into transX and transY,
 * which paint uses to draw visible tiles directly or to copy a cached buffer that is redrawn when
 * mapBuffer_dirty is set.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

class room extends GameObject
{

    /**
     * WALL_TOP, WALL_BOTTOM, WALL_LEFT and WALL_RIGHT are the single bits 1, 2, 4 and 8, and the
     * constructor ORs them into tiles, so the CLOSED corner codes are exactly their unions: 1|4
     * gives WALL_CLOSED_TOP_LEFT (5), 2|4 gives 6, 1|8 gives 9 and 2|8 gives 10. The OPEN corner
     * codes are ORed in directly at the outer corners of a cell.
     */
    static final int WALL_TOP = 1;
    static final int WALL_BOTTOM = 2;
    static final int WALL_OPEN_TOP_LEFT = 3;
    static final int WALL_LEFT = 4;
    static final int WALL_CLOSED_TOP_LEFT = 5;
    static final int WALL_CLOSED_BOTTOM_LEFT = 6;
    static final int WALL_OPEN_TOP_RIGHT = 7;
    static final int WALL_RIGHT = 8;
    static final int WALL_CLOSED_TOP_RIGHT = 9;
    static final int WALL_CLOSED_BOTTOM_RIGHT = 10;
    static final int WALL_OPEN_BOTTOM_LEFT = 11;
    static final int WALL_OPEN_BOTTOM_RIGHT = 12;

    /**
     * Every floor code carries bit 16, so ORing a shadow code onto FLOOR_NORMAL leaves the shadow
     * code. ORing two shadows combines them: FLOOR_SHADOWED_TOP (17) with FLOOR_SHADOWED_LEFT (20)
     * gives 21, FLOOR_SHADOWED_OPEN_TOP_LEFT, and 18|24 gives 26,
     * FLOOR_SHADOWED_OPEN_BOTTOM_RIGHT.
     */
    static final int FLOOR_NORMAL = 16;
    static final int FLOOR_SHADOWED_TOP = 17;
    static final int FLOOR_SHADOWED_BOTTOM = 18;
    static final int FLOOR_SHADOWED_CLOSED_TOP_LEFT = 19;
    static final int FLOOR_SHADOWED_LEFT = 20;
    static final int FLOOR_SHADOWED_OPEN_TOP_LEFT = 21;
    static final int FLOOR_SHADOWED_OPEN_BOTTOM_LEFT = 22;
    static final int FLOOR_SHADOWED_CLOSED_TOP_RIGHT = 23;
    static final int FLOOR_SHADOWED_RIGHT = 24;
    static final int FLOOR_SHADOWED_OPEN_TOP_RIGHT = 25;
    static final int FLOOR_SHADOWED_OPEN_BOTTOM_RIGHT = 26;
    static final int FLOOR_SHADOWED_CLOSED_BOTTOM_LEFT = 27;
    static final int FLOOR_SHADOWED_CLOSED_BOTTOM_RIGHT = 28;

    /**
     * Door codes are written with plain assignment in initDoors, replacing whatever wall code the
     * tile held. Small doors take one tile; big doors take two, BIG1 and BIG2.
     */
    static final int DOOR_N_SMALL = 32;
    static final int DOOR_S_SMALL = 33;
    static final int DOOR_E_SMALL = 34;
    static final int DOOR_O_SMALL = 35;

    static final int DOOR_N_BIG1 = 36;
    static final int DOOR_N_BIG2 = 37;
    static final int DOOR_S_BIG1 = 38;
    static final int DOOR_S_BIG2 = 39;
    static final int DOOR_E_BIG1 = 40;
    static final int DOOR_E_BIG2 = 41;
    static final int DOOR_O_BIG1 = 42;
    static final int DOOR_O_BIG2 = 43;

    /**
     * Each tile is 80 by 80 pixels. The constructor multiplies tile counts by these values to get
     * width and height, and getTileCenteredX/Y add half a tile.
     */
    public static final int tileW = 80;
    public static final int tileH = 80;

    /**
     * Initial capacity of doors. initDoors trims the array to the exact count once the doors are
     * placed, and addDoor grows it one slot at a time after that.
     */
    private static final int nDoors_MAX = 20;

    /**
     * Camera translation shared by every room. It is set in setTargetCoords and used by paint to
     * offset the room's tiles and sprites.
     */
    public static double transX;
    public static double transY;

    /**
     * Viewport bounds used by paint for clipping and culling; the left and top edges are fixed at
     * 0.
     */
    public static double viewPort_x;
    public static final int viewPort_x1 = 0;
    public static int viewPort_x2;
    public static double viewPort_y;
    public static final int viewPort_y1 = 0;
    public static int viewPort_y2;

    /**
     * Half the side of the lit square that paint leaves around the lamp when the room is dark.
     */
    public static int lamp_l_size;

    public static final int bgColor = 0xFF000000;

    /**
     * Cap on ornate tiles per room, indexed by the TILE_DESC_ORNATE_* codes 0 to 4. initTileMap
     * counts placements per code, and getTile stops choosing ornate tiles for a code once its cap
     * is reached.
     */
    private static final int[] nMaxOrnaments = {4,3,3,3,3};
    /**
     * Range passed to getRndInt when deciding whether to ornament: a draw at or below 100 picks
     * the ornate choice, so a larger entry makes it rarer. Entries 0 to 4 serve the
     * TILE_DESC_ORNATE_* tiles in getTile, and entries 11 to 13 serve the SPRITE_DESC_*
     * decorations in initTileMap.
     */
    private static final int[] ornateLevel =
    {
        350,250,250,250,250,
        0,0,0,0,0,0,
        150,100,300
    };
    public static final int[] uniqueTileGfxIds = map.levels_uniqueTileGfxIds;

    public static final int SPRITE_DESC_ORNATE_NEARWALL_IN_FLOOR = 11;
    public static final int SPRITE_DESC_ORNATE_NEARWALL = 12;
    public static final int SPRITE_DESC_ORNATE_FARWALL = 13;

    public static final int TILE_DESC_ORNATE_FLOOR = 0;
    public static final int TILE_DESC_ORNATE_WALL_TOP = 1;
    public static final int TILE_DESC_ORNATE_WALL_BOTTOM = 2;
    public static final int TILE_DESC_ORNATE_WALL_LEFT = 3;
    public static final int TILE_DESC_ORNATE_WALL_RIGHT = 4;
    public static final int TILE_DESC_FLOOR = 5;
    public static final int TILE_DESC_WALL_TOP = 6;
    public static final int TILE_DESC_WALL_BOTTOM = 7;
    public static final int TILE_DESC_WALL_LEFT = 8;
    public static final int TILE_DESC_WALL_RIGHT = 9;
    public static final int TILE_DESC_MISC = 10;

    public static final double ORNATE_SPRITE_RANDOM_MARGIN = 16;

    /**
     * Codes of the collision map built by generateCollisionMap. TILE_COLLISION_FLOOR is 0, the
     * default of a new byte array, so any tile id that generateCollisionMap does not list ends up
     * as floor. TILE_COLLISION_SPRITE marks floor claimed by furniture in initTileMap.
     */
    public static final byte TILE_COLLISION_FLOOR = 0;
    public static final byte TILE_COLLISION_USED_ROUTE = 1;
    public static final byte TILE_COLLISION_SPRITE = 2;
    public static final byte TILE_COLLISION_SPRITE_2 = 3;
    public static final byte TILE_COLLISION_DOOR = 4;
	public static final byte TILE_COLLISION_OUT = -1;
    public static final byte TILE_COLLISION_WALL = 5;

    public static final int SINGLE_TARGET_MODE = 1;
    public static final int DOUBLE_TARGET_MODE = 2;

    private static final int calavera_out_of_corner_probability = 1000;

    private static final double calavera_position_random_range = 3;
    private static final double calavera_position_in_wall = 10;

    /**
     * Indexed by a tile id from tileMap. tileGfxId gives the index into uniqueTileGfxIds of the
     * image to draw, and tileTransform gives the transform to draw it with, so several tile ids
     * can share one image.
     */
    public static byte[] tileGfxId = null;
    public static byte[] tileTransform = null;
    public static actor target = null;
    static int targetMode = SINGLE_TARGET_MODE;
    private static double cameraDestinationX;
    private static double cameraDestinationY;
    private static double target2_weight;
    private static final double target2_weight_add =  0.05;
    /**
     * Largest distance, in pixels, that the two-target camera goal may lie from the first target;
     * updateTarget pulls a farther midpoint back to this radius.
     */
    private static final double target2_dis_Max = 120;
    public static actor target2 = null;

    /**
     * Shake strength. addQuake keeps it within 0 to 20, and setTargetCoords jitters the camera
     * while it is above zero. In this class it falls only through addQuake with a negative value
     * or through removeStaticObjects.
     */
    public static double quake;

    static Rectangle clipRect;

    //optimization
    public static boolean mapBuffer_dirty = true;

    /**
     * Range for the ghost spawn draw in process. A value of 0 disables ghosts, and larger values
     * make them rarer.
     */
    public static int currentGhostProbability;
    /**
     * Seven 0s, seven 1s and one 2. getNMouses draws from this table for rooms far from the
     * laboratory room.
     */
    private static final int[] nMousesProbability =
    {
        0,0,0,0,0,0,0,1,1,1,1,1,1,1,2
    };

	/**
	 * SINGLE mode drops target2 before the blend reset. Any other value is stored but matches
	 * neither case, so updateTarget then moves the camera in neither mode.
	 */
	public static void setTargetMode(int _targetMode)
	{
        targetMode = _targetMode;
        switch(targetMode)
        {
            case SINGLE_TARGET_MODE:
                target2 = null;
                // falls through: switching modes also resets the double target blend
            case DOUBLE_TARGET_MODE:
				initDoubleTarget();
                break;
        }
    }

	/**
	 * With OPTIMIZE_MAP, the cached map buffer is marked for redraw when there was no target yet,
	 * when the same actor is set again, or when the new actor stands in another room than the old
	 * one. The camera then moves at once through updateTarget, and the target mode is left as it
	 * is.
	 */
	public static void setTarget(actor a)
	{
        if(OPTIMIZE_MAP)
            if(target == null || target == a || target.myRoom != a.myRoom)
                mapBuffer_dirty = true;

        target = a;
        updateTarget();
	}

    /**
     * Uses the same buffer rule as setTarget, keyed on the first actor. Switching to
     * DOUBLE_TARGET_MODE zeroes target2_weight, so the camera starts on a1 and eases toward the
     * shared point over later updateTarget calls.
     */
    public static void setTarget(actor a1, actor a2)
	{
        if(OPTIMIZE_MAP)
            if(target == null || target == a1 || target.myRoom != a1.myRoom)
                mapBuffer_dirty = true;

        target = a1;
        target2 = a2;
		setTargetMode(DOUBLE_TARGET_MODE);

        updateTarget();
    }

    /**
     * In two-target mode the blend restarts from the first target before the camera is placed, so
     * a room change never carries a half-finished ease over.
     */
    public static void targetRoomChange()
    {
        switch(targetMode)
        {
            case DOUBLE_TARGET_MODE:
                initDoubleTarget();
                break;
        }
        updateTarget();
    }

	private static void initDoubleTarget()
	{
		target2_weight = 0;
	}

	public static void updateTarget()
	{
        switch(targetMode)
        {
            case SINGLE_TARGET_MODE:
				if(target != null)
					setTargetCoords(target.x, target.y);
                break;

            // Two-target mode eases the camera from the first target toward a point between both
            // targets. target2_weight is the blend weight, from 0 (camera on target) to 1 (camera on
            // the goal point).
            case DOUBLE_TARGET_MODE:
				// If either target is missing, transX and transY stay as they were.
				if(target == null || target2 == null) return;
                boolean sameRoom = (target.myRoom == target2.myRoom);
                double _xo = target.x;
                double _yo = target.y;
                if(sameRoom)
                {
                    // The goal is the midpoint of both targets. Example: target at (0,0) and
                    // target2 at (400,0) give (200,0), which is 200 pixels from target. That
                    // exceeds 120, so the factor 120/200 = 0.6 pulls the goal back to (120,0).
                    cameraDestinationX = 0.5*_xo + 0.5*target2.x;
                    cameraDestinationY = 0.5*_yo + 0.5*target2.y;

                    double _disX = _xo - cameraDestinationX;
                    double _disY = _yo - cameraDestinationY;

                    double _dis = myEngine.sqrt(_disX*_disX + _disY*_disY);
                    if(_dis > target2_dis_Max)
                    {
                        double _cf = target2_dis_Max/_dis;
                        cameraDestinationX = _xo - _disX*_cf;
                        cameraDestinationY = _yo - _disY*_cf;
                    }
                }

                // The weight used is the one from before this call's step. Starting at 0 and
                // adding 0.05 per call while both targets share a room, the camera reaches the
                // goal after about 20 calls. When the targets are in different rooms, the goal
                // keeps its last value and the weight falls back toward 0, returning the camera to
                // the first target.
                double _f = 1-target2_weight;
                double currentCameraX = _f*_xo + target2_weight*cameraDestinationX;
                double currentCameraY = _f*_yo + target2_weight*cameraDestinationY;

                if(sameRoom)
                {
                    target2_weight += target2_weight_add;
                    target2_weight = (target2_weight > 1)?1:target2_weight;
                }
                else
                {
                    target2_weight -= target2_weight_add;
                    target2_weight = (target2_weight > 0)?target2_weight:0;
                }

				setTargetCoords(currentCameraX,currentCameraY);
                break;
        }
    }

	/**
	 * Accumulates shake and clamps it to 0..20. For example, 15 plus 10 stores 20, and a negative
	 * add can bring the value back down to 0.
	 */
	public static void addQuake(double _add)
	{
        quake += _add;
        quake = (quake > 20)?20:quake;
        quake = (quake < 0)?0:quake;
	}

	/**
	 * The translation is the viewport reference from gs.itrValueX/Y minus the point to follow.
	 * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel and
	 * truncates negative ones toward zero. While quake is positive, getDisplacement(quake) is
	 * added separately on each axis.
	 */
	private static void setTargetCoords(double _x, double _y)
	{
        transX = (int)(gs.itrValueX(viewPort_x ) - _x + 0.5 );
        transY = (int) (gs.itrValueY(viewPort_y ) - _y + 0.5 );
        if(quake > 0)
        {
            transX += getDisplacement(quake);
            transY += getDisplacement(quake);
        }
    }

    /**
     * Clears the shared camera and tile tables and returns to single-target mode with no shake.
     * Unlike finalizeStaticObjects, it leaves clipRect in place.
     */
    public static void removeStaticObjects()
    {
        tileGfxId = null;
        tileTransform = null;
        target = null;
        target2 = null;
        targetMode = SINGLE_TARGET_MODE;
		quake = 0;
    }

    /**
     * Doors of this room; only the first nDoors slots are in use. removeDoor compacts the array,
     * and the trim at the end of initDoors sets it to null when the room has no doors.
     */
    door[] doors = new door[nDoors_MAX];
    /**
     * decorationInfo entries describing static decoration. init turns each entry into a sprite
     * when the room loads, and the setAs* methods append to this list.
     */
    Vector staticSpriteDecoration = new Vector();

	int id;
	int type;

	/**
	 * Counts the characters inside; init raises it and finish lowers it. The room's live state
	 * exists while the count is above zero. Being a byte, it wraps past 127.
	 */
	byte nCharactersInRoom;

    /**
     * Inclusive cell rectangle of the room in myMap.cellMatrix, as given to the constructor.
     */
    int x1;
    int y1;
    int x2;
    int y2;

    boolean processed;
	/**
	 * Pixel size of the whole tile map, including its one-tile border.
	 */
	int width;
	int height;

    /**
     * Indexed [x][y]. It holds the structural WALL_/FLOOR_/DOOR_ codes from the constructor and
     * initDoors, with 0 for outside, until initTileMap replaces it with graphic tile ids. In that
     * form, -1 marks outside and 0 is a wall id.
     */
    byte tileMap[][];

    /**
     * Scaled cell distance to the point given to calcVampyRoomDis, from 1.0 up to 6.0.
     */
    double vampyRoomDis;

    item lamp;

    boolean light = true;
    boolean garlic;

    /**
     * Enemy type ids that init creates through createEnemy; addEnemy appends them one at a time.
     */
    byte enemies[];

    /**
     * Live state of the loaded room, including its collision map and sprite lists. It is null
     * while the room is unloaded. getRandomPosition may create it early, and finish drops it when
     * the last character leaves.
     */
    roomInfo myInfo;

    int nDoors;

    /**
     * Drops the shared references, including clipRect, which paint needs. It leaves the target
     * mode and quake untouched.
     */
    public static void finalizeStaticObjects()
    {
        tileGfxId = null;
        tileTransform = null;
        target = null;
        target2 = null;
        clipRect = null;
    }

    /**
     * Only an item whose id is ACTOR_ID_LAMP is kept; any other item is ignored. A later lamp
     * replaces an earlier one.
     */
    public void addLamp(item it)
	{
        if(it.id == actor.ACTOR_ID_LAMP) lamp = it;
	}

	/**
	 * Clears the slot only when the same item is stored, so removing a different item has no
	 * effect.
	 */
	public void removeLamp(item it)
    {
        if(lamp == it) lamp = null;
	}

    /**
     * Half the pixel width of the tile map; setMainDoorTiles turns it into the middle tile column.
     */
    public int getCenteredX()
    {
        return width >> 1;
    }

    public int getCenteredY()
    {
        return height >> 1;
    }


	/**
	 * Integer midpoint of the cell rectangle: x1 = 2 and x2 = 5 give 7 / 2 = 3.
	 */
	public point2d getCellCoords()
	{
        return new point2d((x1+x2)/2, (y1+y2)/2);
	}

	/**
	 * Turns the cell distance d between the two midpoints into 1 + 0.2·d, capped at 6. For
	 * example, d = 10 gives 3.0, and any d of 25 or more gives 6.0.
	 */
	public void calcVampyRoomDis(point2d vrp)
	{
        point2d rp = getCellCoords();
		vampyRoomDis = 1.0 + 0.2*myEngine.distance(rp.x, rp.y, vrp.x, vrp.y);
        vampyRoomDis = (vampyRoomDis > 6)?6:vampyRoomDis;
	}

	/**
	 * Each cell becomes a 2×2 block of tiles, with one extra tile on every side for walls. A room
	 * from x1 = 2 to x2 = 4 has cw = 3, tw = 3 + 3 + 2 = 8 tiles and a width of 640. Cell x covers
	 * tiles tx = 1 + 2(x − x1) and tx + 1, which is why the loops start at 1 and step by 2.
	 */
	public room(int _id, int _x1, int _y1, int _x2, int _y2, int _type)
	{
		this.id = _id;
		this.type = _type;

        x1 = _x1;
        y1 = _y1;
        x2 = _x2;
        y2 = _y2;

        int cw = _x2-_x1+1;
        int ch = _y2-_y1+1;

        int tw = cw+cw+2;
        int th = ch+ch+2;
        int x;
        int y;
        int tx;
        int ty;

        width = tw*tileW;
        height = th*tileH;

        cell currentCell;
        tileMap = new byte[tw][th];

        for(y = _y1, ty = 1 ; y <= _y2 ; y++, ty+=2)
        {
            for(x = _x1, tx = 1 ; x <= _x2 ; x++, tx+=2)
            {
                // Cells in the rectangle that are empty or belong to another room stay 0
                // (outside), which is how non-rectangular rooms get their outline.
                currentCell = myMap.cellMatrix[x][y];

                if((currentCell != null) && (currentCell.roomID == this.id))
                {
                    // Floor is set by plain assignment, then walls are ORed into the ring of tiles
                    // around the 2×2 block. Walls from neighbouring cells meet in the same tile
                    // and combine. In an L of cells where the upper cell has an E wall and the
                    // cell to its lower right has an N wall, the shared tile gets 8 | 1 = 9, which
                    // is WALL_CLOSED_TOP_RIGHT.
                    tileMap[tx][ty] = tileMap[tx][ty+1] =
                    tileMap[tx+1][ty] = tileMap[tx+1][ty+1] = FLOOR_NORMAL;

                    // cId packs the sides with a positive value as bits N = 1, S = 2, E = 4 and O
                    // = 8, so each of the 16 combinations has its own case. A cId of 0 adds no
                    // walls.
                    int cId = 0;

                    if(currentCell.N > 0)
                        cId |= 1;

                    if(currentCell.S > 0)
                        cId |= 2;

                    if(currentCell.E > 0)
                        cId |= 4;

                    if(currentCell.O > 0)
                        cId |= 8;

                    switch(cId)
                    {
                        case 1:// N
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            break;
                        case 2: // S
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            break;
                        case 3: // N-S
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            break;
                        case 4: // E
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            break;
                        case 5: // N-E
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            // A corner tile is ORed only where two walls of this cell meet. For
                            // example, N together with E adds WALL_OPEN_TOP_RIGHT beyond the ends
                            // of both strips.
                            tileMap[tx+2][ty-1] |= WALL_OPEN_TOP_RIGHT;
                            break;
                        case 6: // S-E
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+2][ty+2] |= WALL_OPEN_BOTTOM_RIGHT;
                            break;
                        case 7: // N-S-E
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            tileMap[tx+2][ty-1] |= WALL_OPEN_TOP_RIGHT;
                            tileMap[tx+2][ty+2] |= WALL_OPEN_BOTTOM_RIGHT;
                            break;
                        case 8: // O
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            break;
                        case 9: // N-O
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            tileMap[tx-1][ty-1] |= WALL_OPEN_TOP_LEFT;
                            break;
                        case 10: // S-O
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            tileMap[tx-1][ty+2] |= WALL_OPEN_BOTTOM_LEFT;
                            break;
                        case 11: // N-S-O
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            tileMap[tx-1][ty-1] |= WALL_OPEN_TOP_LEFT;
                            tileMap[tx-1][ty+2] |= WALL_OPEN_BOTTOM_LEFT;
                            break;
                        case 12: // E-O
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            break;
                        case 13: // N-E-O
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            tileMap[tx+2][ty-1] |= WALL_OPEN_TOP_RIGHT;
                            tileMap[tx-1][ty-1] |= WALL_OPEN_TOP_LEFT;
                            break;
                        case 14: // S-E-O
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            tileMap[tx+2][ty+2] |= WALL_OPEN_BOTTOM_RIGHT;
                            tileMap[tx-1][ty+2] |= WALL_OPEN_BOTTOM_LEFT;
                            break;
                        case 15: // N-S-E-O
                            tileMap[tx][ty-1] |= WALL_TOP;
                            tileMap[tx+1][ty-1] |= WALL_TOP;
                            tileMap[tx][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+1][ty+2] |= WALL_BOTTOM;
                            tileMap[tx+2][ty] |= WALL_RIGHT;
                            tileMap[tx+2][ty+1] |= WALL_RIGHT;
                            tileMap[tx-1][ty] |= WALL_LEFT;
                            tileMap[tx-1][ty+1] |= WALL_LEFT;
                            tileMap[tx+2][ty-1] |= WALL_OPEN_TOP_RIGHT;
                            tileMap[tx-1][ty-1] |= WALL_OPEN_TOP_LEFT;
                            tileMap[tx+2][ty+2] |= WALL_OPEN_BOTTOM_RIGHT;
                            tileMap[tx-1][ty+2] |= WALL_OPEN_BOTTOM_LEFT;
                            break;
                    }
                }
            }
        }

        // shadows next to walls and corners
        for(ty = 0 ; ty < th ; ty++)
        {
            for(tx = 0 ; tx < tw ; tx++)
            {
                int t = tileMap[tx][ty];
                // The switch matches exact codes only, so OPEN corner codes and any other combined
                // value cast no shadow. Shadows are ORed into the neighbouring floor tile: a floor
                // tile right of a WALL_LEFT and below a WALL_TOP ends as 16 | 20 | 17 = 21,
                // FLOOR_SHADOWED_OPEN_TOP_LEFT.
                switch(t)
                {
                    case WALL_TOP:
                        tileMap[tx][ty+1] |= FLOOR_SHADOWED_TOP;
                        break;
                    case WALL_BOTTOM:
                        tileMap[tx][ty-1] |= FLOOR_SHADOWED_BOTTOM;
                        break;
                    case WALL_LEFT:
                        tileMap[tx+1][ty] |= FLOOR_SHADOWED_LEFT;
                        break;
                    case WALL_RIGHT:
                        tileMap[tx-1][ty] |= FLOOR_SHADOWED_RIGHT;
                        break;
                    // A concave corner shades three tiles: the floor beside each wall strip, plus
                    // the diagonal floor tile, which receives a CLOSED shadow code.
                    case WALL_CLOSED_TOP_RIGHT:
                        tileMap[tx][ty+1] |= FLOOR_SHADOWED_TOP;
                        tileMap[tx-1][ty] |= FLOOR_SHADOWED_RIGHT;
                        tileMap[tx-1][ty+1] |= FLOOR_SHADOWED_CLOSED_TOP_RIGHT;
                        break;
                    case WALL_CLOSED_TOP_LEFT:
                        tileMap[tx][ty+1] |= FLOOR_SHADOWED_TOP;
                        tileMap[tx+1][ty] |= FLOOR_SHADOWED_LEFT;
                        tileMap[tx+1][ty+1] |= FLOOR_SHADOWED_CLOSED_TOP_LEFT;
                        break;
                    case WALL_CLOSED_BOTTOM_RIGHT:
                        tileMap[tx][ty-1] |= FLOOR_SHADOWED_BOTTOM;
                        tileMap[tx-1][ty] |= FLOOR_SHADOWED_RIGHT;
                        tileMap[tx-1][ty-1] |= FLOOR_SHADOWED_CLOSED_BOTTOM_RIGHT;
                        break;
                    case WALL_CLOSED_BOTTOM_LEFT:
                        tileMap[tx][ty-1] |= FLOOR_SHADOWED_BOTTOM;
                        tileMap[tx+1][ty] |= FLOOR_SHADOWED_LEFT;
                        tileMap[tx+1][ty-1] |= FLOOR_SHADOWED_CLOSED_BOTTOM_LEFT;
                        break;
                }
            }
        }
	}

    /**
     * Cuts a door into the wall on each side whose value is cell.DOOR. It uses the structural
     * codes the constructor left in tileMap, so it has to run before initTileMap replaces them.
     * Only one door is made per neighbouring room: isNewDoor rejects further openings to an
     * already linked room, and those sides become cell.WALL on both cells so later passes treat
     * them as walls. The array is trimmed to nDoors at the end.
     */
    public void initDoors()
    {
        cell[][] cellMatrix = myMap.cellMatrix;
        nDoors = 0;

        int x, y;
        int tx, ty;

        cell currentCell;
        door tDoor;
        for(y = y1, ty = 1 ; y <= y2 ; y++, ty+=2)
        {
            for(x = x1, tx = 1 ; x <= x2 ; x++, tx+=2)
            {
                currentCell = cellMatrix[x][y];

                if((currentCell != null) && (currentCell.roomID == this.id))
                {
                    int _id;
                    if(currentCell.N == cell.DOOR)
                    {
                        _id = cellMatrix[x][y-1].roomID;
                        if(isNewDoor(_id))
                        {
                            int dx = tx;
                            int dy = ty-1;

                            // In the top strip above the cell, tiles dx and dx+1 are the two door
                            // slots. If the left one is a concave corner, only the right one can
                            // open, giving a small door at dx+1. If the right one is a corner, the
                            // small door goes at dx. Otherwise both tiles form a big door anchored
                            // at dx.
                            if(tileMap[dx][dy] == WALL_CLOSED_TOP_RIGHT )
                            {
                                tileMap[dx+1][dy] = DOOR_N_SMALL;
                                tDoor = new door(this, _id, dx+1, dy, door.N, door.SMALL_DOOR);
                            }
                            else if(tileMap[dx+1][dy] == WALL_CLOSED_TOP_LEFT )
                            {
                                tileMap[dx][dy] = DOOR_N_SMALL;
                                tDoor = new door(this, _id, dx, dy, door.N, door.SMALL_DOOR);
                            }
                            else
                            {
                                tileMap[dx][dy] = DOOR_N_BIG1;
                                tileMap[dx+1][dy] = DOOR_N_BIG2;
                                tDoor = new door(this, _id, dx, dy, door.N, door.BIG_DOOR);
                            }

                            addDoor( tDoor );
                        }
                        else
                        {
                            cellMatrix[x][y-1].S = cell.WALL;
                            currentCell.N = cell.WALL;
                        }
                    }

                    if(currentCell.S == cell.DOOR)
                    {
                        _id = cellMatrix[x][y+1].roomID;
                        if(isNewDoor(_id))
                        {
                            int dx = tx;
                            int dy = ty+2;

                            if(tileMap[dx][dy] == WALL_CLOSED_BOTTOM_RIGHT)
                            {
                                tileMap[dx+1][dy] = DOOR_S_SMALL;
                                tDoor = new door(this, _id, dx+1, dy, door.S, door.SMALL_DOOR);
                            }
                            else if(tileMap[dx+1][dy] == WALL_CLOSED_BOTTOM_LEFT)
                            {
                                tileMap[dx][dy] = DOOR_S_SMALL;
                                tDoor = new door(this, _id, dx, dy, door.S, door.SMALL_DOOR);
                            }
                            else
                            {
                                // S and O big doors put BIG1 on the higher-index tile and BIG2 on
                                // the lower, mirroring N and E. The door object is still anchored
                                // at the lower index.
                                tileMap[dx+1][dy] = DOOR_S_BIG1;
                                tileMap[dx][dy] = DOOR_S_BIG2;
                                tDoor = new door(this, _id, dx, dy, door.S, door.BIG_DOOR);
                            }


                            addDoor( tDoor );
                        }
                        else
                        {
                            cellMatrix[x][y+1].N = cell.WALL;
                            currentCell.S = cell.WALL;
                        }
                    }

                    if(currentCell.E == cell.DOOR)
                    {
                        _id = cellMatrix[x+1][y].roomID;
                        if(isNewDoor(_id))
                        {
                            int dx = tx+2;
                            int dy = ty;

                            if(tileMap[dx][dy] == WALL_CLOSED_BOTTOM_RIGHT)
                            {
                                tileMap[dx][dy+1] = DOOR_E_SMALL;
                                tDoor = new door(this, _id, dx, dy+1, door.E, door.SMALL_DOOR);
                            }
                            else if(tileMap[dx][dy+1] == WALL_CLOSED_TOP_RIGHT)
                            {
                                tileMap[dx][dy] = DOOR_E_SMALL;
                                tDoor = new door(this, _id, dx, dy, door.E, door.SMALL_DOOR);
                            }
                            else
                            {
                                tileMap[dx][dy] = DOOR_E_BIG1;
                                tileMap[dx][dy+1] = DOOR_E_BIG2;
                                tDoor = new door(this, _id, dx, dy, door.E, door.BIG_DOOR);
                            }

                            addDoor( tDoor );
                        }
                        else
                        {
                            cellMatrix[x+1][y].O = cell.WALL;
                            currentCell.E = cell.WALL;
                        }
                    }

                    if(currentCell.O == cell.DOOR)
                    {
                        _id = cellMatrix[x-1][y].roomID;
                        if(isNewDoor(_id))
                        {
                            int dx = tx-1;
                            int dy = ty;

                            if(tileMap[dx][dy] == WALL_CLOSED_BOTTOM_LEFT)
                            {
                                tileMap[dx][dy+1] = DOOR_O_SMALL;
                                tDoor = new door(this, _id, dx, dy+1, door.O, door.SMALL_DOOR);
                            }
                            else if(tileMap[dx][dy+1] == WALL_CLOSED_TOP_LEFT)
                            {
                                tileMap[dx][dy] = DOOR_O_SMALL;
                                tDoor = new door(this, _id, dx, dy, door.O, door.SMALL_DOOR);
                            }
                            else
                            {
                                tileMap[dx][dy+1] = DOOR_O_BIG1;
                                tileMap[dx][dy] = DOOR_O_BIG2;
                                tDoor = new door(this, _id, dx, dy, door.O, door.BIG_DOOR);
                            }

                            addDoor( tDoor );
                        }
                        else
                        {
                            cellMatrix[x-1][y].E = cell.WALL;
                            currentCell.O = cell.WALL;
                        }
                    }
                }
            }
        }

        fitDoorsArray(0);
	}

    /**
     * Swaps the wall tile at (x1, y1) for the bars tile of its orientation. A tile with no
     * orientation (-1), or one past the end of map.BARS_FALSEDOOR_TILES, is left as it is.
     */
    public void putFalseDoorBars(Rectangle rec)
    {
        int _o = this.getWallTileOrientation(rec.x1, rec.y1);
        if((_o >= 0) && (_o < map.BARS_FALSEDOOR_TILES.length))
        {
            tileMap[rec.x1][rec.y1] = map.BARS_FALSEDOOR_TILES[_o];
        }
    }

    /**
     * Reallocates doors to nDoors + extraItems slots and copies the used ones. With no doors, the
     * array becomes null whatever extraItems is.
     */
    private void fitDoorsArray(int extraItems)
    {
        if(nDoors > 0)
        {
            door[] _doors = new door[nDoors+extraItems];
            myEngine.arraycopy(doors, 0, _doors, 0, nDoors);
            doors = _doors;
        }
        else
            doors = null;
    }

    /**
     * When the array is full it grows by exactly one slot, so after the trim in initDoors each
     * door added costs one copy.
     */
    private void addDoor(door newDoor)
    {
        if(nDoors >= doors.length)
        {
            fitDoorsArray(1);
        }
        doors[nDoors] = newDoor;
        nDoors++;
    }

	/**
	 * Doors are matched by nextRoomId, so a second opening into a room already linked counts as
	 * not new.
	 */
	private boolean isNewDoor(int _id)
	{
		for(int i = 0 ; i < nDoors ; i++)
            if( doors[i].nextRoomId == _id )
                return false;
		return true;
    }

    public door getDoor(int _id)
    {
        for(int i = 0 ; i < nDoors ; i++)
            if( doors[i].nextRoomId == _id )
                return doors[i];
        return null;
    }

    public door getDoorByType(byte _type)
    {
        for(int i = 0 ; i < nDoors ; i++)
            if( doors[i].type == _type  )
                return doors[i];

        return null;
    }

    public void closeDoors()
    {
        for(int i = 0 ; i < nDoors ; i++)
            doors[i].close();
    }

    public void openDoors()
    {
        for(int i = 0 ; i < nDoors ; i++)
            doors[i].open();
    }

    public void removeSmallOutDoors()
    {
        int i = 0;
        while(i < nDoors)
        {
            if(doors[i].isOutDoor())
            {
                // removal shifts the next door into slot i
                removeDoor(doors[i]);
                continue;
            }
            i++;
        }
    }

    /**
     * Scans orientations 0 to 3 in turn. It returns the room behind the first BIG_DOOR_VAMPY door
     * whose room has no garlic and no noticeable player. setAsVampyRoom is where this class
     * assigns that door type.
     */
    public room getVampyNextDoorRoomForMovie()
    {
        door d;
        room ro;
        for(byte _o = 0 ; _o <= 3 ; _o++)
            for(int i = 0 ; i < nDoors ; i++)
            {
                d = doors[i];
                if( (d.o == _o) && (d.type == door.BIG_DOOR_VAMPY) )
                    if( (ro = d.getNextRoom()) != null)
                        if( (!ro.garlic) && (ro.getNoticeablePlayer() == null) )
                            return ro;
            }
        return null;
    }

    /**
     * Prefers the current player and falls back to the partner. A player counts only if it is in
     * this room with noticeable set; null means neither qualifies.
     */
    public player getNoticeablePlayer()
    {
        player pl = currentPlayer;
        if((pl.myRoom != this) || !pl.noticeable)
        {
            pl = pl.getPartnerPlayer();
            if((pl.myRoom != this) || !pl.noticeable)
                pl = null;
        }
        return pl;
    }

    /**
     * Falls back to currentVampy when no player qualifies and it is in this room; noticeable is
     * not checked for it.
     */
    public mainActor getNoticeableMainActor()
    {
        mainActor a = getNoticeablePlayer();
        if((a == null)&&(currentVampy.myRoom == this))
            a = currentVampy;
        return a;
    }

	/**
	 * Closes the gap by shifting later doors down one slot and clears the old last slot. It then
	 * removes the door's tiles and asks the next room to drop the twin. If that call comes back
	 * here with a door no longer in the array, the search finds nothing, which stops the exchange.
	 * Null or unknown doors are ignored.
	 */
	public void removeDoor(door d)
	{
        if(d != null)
        {
            for(int i = 0 ; i < nDoors ; i++)
                if( doors[i] == d )
                {
                    if( i < nDoors - 1 )
                        myEngine.arraycopy( doors, i+1, doors, i, nDoors-i-1 );
                    doors[--nDoors] = null;
                    d.removeTiles();
                    d.getNextRoom().removeDoor(d.getTwinDoor());
                    break;
                }
        }
    }

    /**
     * Counts doors of orientation _o from the end of the array backward and removes each one after
     * the first _max found, so the highest-index doors of that side survive. Example: N doors at
     * indices 0, 2 and 3 with _max = 1 lose 2 and 0, and the one from index 3 stays.
     */
    private void removeExtraDoors(int _max, byte _o)
    {
        int _n = 0;
        for(int i = nDoors-1 ; i >=  0; i--)
            if( doors[i].o == _o )
            {
                _n++;
                if(_n > _max)
                {
                    removeDoor(doors[i]);
                }
            }
    }

    /**
     * Removes doors from the end so that no survivor shifts. With four doors and n = 1, indices 3,
     * 2 and 1 go and doors[0] remains; n = 0 removes them all.
     */
    public void reduceDoorsTo(int n)
    {
        for(int i = nDoors-1 ; i >= n; i--)
        {
            removeDoor(doors[i]);
        }
    }

    /**
     * Takes every room reached through a door of this one out of rooms. Rooms not in the vector
     * are skipped by removeElement.
     */
    public void removeOutdoorRooms(Vector rooms)
    {
        room ro;
        for(int i = 0 ; i < nDoors ; i++)
            if((ro = doors[i].getNextRoom()) != null)
                rooms.removeElement(ro);
    }

    /**
     * Turns the structural codes into graphic ids from myMap.levelTileDesc[type], whose rows are
     * indexed by the TILE_DESC_* and SPRITE_DESC_* constants. It then places sprite decoration
     * (cabinets, calaveras, mesitas and mesas) on the floor. Each allow* argument is a budget:
     * every attempt to place that kind uses one unit, whether or not the spot fits.
     */
    public void initTileMap(int allowCalavera, int allowMesita, int allowMesa, int allowCabinet)
    {
        byte[][] levelTilesDesc = myMap.levelTileDesc[this.type];
        int w = tileMap.length;
        int h = tileMap[0].length;

		byte[][] auxTileMap = new byte[w][h];
		int[] nOrnaments = new int[nMaxOrnaments.length];
        int tx,ty;
        byte _tileId;
        for(ty = 0 ; ty < h ; ty++)
        for(tx = 0 ; tx < w ; tx++)
        {
            // Plain walls and floor may come out ornate through getTile, and 0 (outside) becomes
            // -1. Any other code, such as corners, shadows and doors, indexes the TILE_DESC_MISC
            // row directly by its value.
            switch(tileMap[tx][ty])
            {
                case FLOOR_NORMAL:
                    _tileId = getTile(TILE_DESC_FLOOR, TILE_DESC_ORNATE_FLOOR, nOrnaments);
                    break;
                case WALL_TOP:
                   _tileId = getTile(TILE_DESC_WALL_TOP, TILE_DESC_ORNATE_WALL_TOP, nOrnaments);
                    break;
				case WALL_BOTTOM:
				   _tileId = getTile(TILE_DESC_WALL_BOTTOM, TILE_DESC_ORNATE_WALL_BOTTOM, nOrnaments);
					break;
                case WALL_LEFT:
                    _tileId = getTile(TILE_DESC_WALL_LEFT, TILE_DESC_ORNATE_WALL_LEFT, nOrnaments);
                    break;
                case WALL_RIGHT:
                    _tileId = getTile(TILE_DESC_WALL_RIGHT, TILE_DESC_ORNATE_WALL_RIGHT, nOrnaments);
                    break;
                case 0: // OUT
                    _tileId = (byte)-1;
                    break;
                default:
                    _tileId = levelTilesDesc[TILE_DESC_MISC][tileMap[tx][ty]];
                    break;
            }

			auxTileMap[tx][ty] = _tileId;

			// Tile ids 68 to 75 also add a stainDecorationInfo at the tile's centre, with the
			// index 0 to 7 obtained by subtracting 68.
			switch(_tileId)
			{
					case 68:
					case 69:
					case 70:
					case 71:
					case 72:
					case 73:
					case 74:
					case 75:
					staticSpriteDecoration.addElement(new stainDecorationInfo( this.getTileCenteredX(tx), this.getTileCenteredY(ty), (byte) (_tileId - 68)) );
					break;
			}
		}

		// From here on, tileMap holds graphic ids, so the collision map is built from them.
		// auxTileMap is the same array, and edits to either below affect both.
		tileMap = auxTileMap;
		byte[][] spriteDecorationGeneratorMap = this.generateCollisionMap();

        byte _cid;
        int _o;
        int oid;
        // Only interior tiles are tried, so the ±1 neighbour reads stay inside the map. Each
        // SPRITE_DESC row gets its own chance draw, and a successful placement breaks out to the
        // next tile, so a tile holds at most one decoration. Placed pieces mark their tiles
        // TILE_COLLISION_SPRITE, which later tiles test against.
        for(ty = 1 ; ty < h-1 ; ty++)
        for(tx = 1 ; tx < w-1 ; tx++)
        if(spriteDecorationGeneratorMap[tx][ty] == TILE_COLLISION_FLOOR)
        {
            nextDecoration:
            for(int soid = SPRITE_DESC_ORNATE_NEARWALL_IN_FLOOR ; soid <= SPRITE_DESC_ORNATE_FARWALL ; soid++)
                if(myEngine.getRndInt(ornateLevel[soid]) <= 100)
            {
                oid = getARandomValueFormArray(levelTilesDesc[soid]);
                switch(oid)
                {

                    case actor.ACTOR_ID_CABINET:
						if(allowCabinet > 0)
						{
						    allowCabinet--;
                            // A cabinet needs this tile and the one to its right on floor, with
                            // wall above both, and the diagonal tiles beyond each end must be
                            // neither floor nor sprite. It then overwrites the two wall tiles
                            // above it with tile id 0, which generateCollisionMap also classes as
                            // wall.
                            if( (spriteDecorationGeneratorMap[tx][ty] == TILE_COLLISION_FLOOR)
                            && ( spriteDecorationGeneratorMap[tx+1][ty] == TILE_COLLISION_FLOOR)
                            && ( spriteDecorationGeneratorMap[tx][ty-1] == TILE_COLLISION_WALL )
                            && ( spriteDecorationGeneratorMap[tx+1][ty-1] == TILE_COLLISION_WALL )
                            && ( spriteDecorationGeneratorMap[tx-1][ty-1] != TILE_COLLISION_FLOOR )
                            && ( spriteDecorationGeneratorMap[tx-1][ty-1] != TILE_COLLISION_SPRITE )
							&& ( (tx+2) < w )
							&& ( spriteDecorationGeneratorMap[tx+2][ty-1] != TILE_COLLISION_FLOOR )
							&& ( spriteDecorationGeneratorMap[tx+2][ty-1] != TILE_COLLISION_SPRITE ) )
                            {
                                //poner armario
                                spriteDecorationGeneratorMap[tx][ty] = spriteDecorationGeneratorMap[tx+1][ty] = TILE_COLLISION_SPRITE;
                                auxTileMap[tx][ty-1] = auxTileMap[tx+1][ty-1] = 0;
                                staticSpriteDecoration.addElement( createCabinet(tx, ty) );
                                break nextDecoration;
                            }
						}
                        break;

                    case actor.ACTOR_ID_CALAVERA:
						if(allowCalavera > 0)
						{
						    allowCalavera--;
							// A calavera prefers a top corner: wall to the left and above, then
							// wall to the right and above. Failing both, a second draw with range
							// calavera_out_of_corner_probability allows one against a wall above,
							// left or right, in that order. The pixel position starts from the
							// tile origin, is pushed calavera_position_in_wall toward the wall, is
							// corrected by the calavera offset table for its orientation, and adds
							// getRndDouble() scaled by a jitter range.
							if( (spriteDecorationGeneratorMap[tx-1][ty] == TILE_COLLISION_WALL )
							&& ( spriteDecorationGeneratorMap[tx][ty-1] == TILE_COLLISION_WALL) )
							{
                                spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                //LEFT TOP CORNER
                                _cid = getARandomValueFormArray( decorationInfo.ORNATE_SPRITE_CALAVERA_LEFT_CORNER_POSSIBILITIES );

							    _o = this.getCalaveraOrientation(_cid);
                                staticSpriteDecoration.addElement(
                                new decorationInfo(_cid,
                                    tx*tileW - calavera_position_in_wall - calavera.CALAVERA_DESPX[_o] + myEngine.getRndDouble()*calavera_position_random_range,
                                    ty*tileH - calavera_position_in_wall - calavera.CALAVERA_DESPY[_o] + myEngine.getRndDouble()*calavera_position_random_range
                                ));
                                break nextDecoration;
							}
							else if( (spriteDecorationGeneratorMap[tx+1][ty] == TILE_COLLISION_WALL )
							&& ( spriteDecorationGeneratorMap[tx][ty-1] == TILE_COLLISION_WALL) )
							{
                                spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                //RIGHT TOP CORNER
								_cid = getARandomValueFormArray( decorationInfo.ORNATE_SPRITE_CALAVERA_RIGHT_CORNER_POSSIBILITIES );

                                _o = this.getCalaveraOrientation(_cid);
                                staticSpriteDecoration.addElement(
                                new decorationInfo(_cid,
                                    tx*tileW + 50 + calavera_position_in_wall  - calavera.CALAVERA_DESPX[_o] - myEngine.getRndDouble()*calavera_position_random_range,
                                    ty*tileH - calavera_position_in_wall - calavera.CALAVERA_DESPY[_o] + myEngine.getRndDouble()*calavera_position_random_range
                                ));
                                break nextDecoration;
							}
							else if(myEngine.getRndInt(calavera_out_of_corner_probability) <= 100) // Random
                            {
								if( spriteDecorationGeneratorMap[tx][ty-1] == TILE_COLLISION_WALL )
								{
                                    //UP
									spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                    _cid = getARandomValueFormArray( decorationInfo.ORNATE_SPRITE_CALAVERA_UP_POSSIBILITIES );

                                    _o = this.getCalaveraOrientation(_cid);
                                    staticSpriteDecoration.addElement(
                                    new decorationInfo(_cid,
                                        tx*tileW - calavera.CALAVERA_DESPX[_o] + myEngine.getRndDouble()*ORNATE_SPRITE_RANDOM_MARGIN,
                                        ty*tileH - calavera_position_in_wall - calavera.CALAVERA_DESPY[_o] + myEngine.getRndDouble()*calavera_position_random_range
                                    ));
                                    break nextDecoration;
								}
								else if( (spriteDecorationGeneratorMap[tx-1][ty] == TILE_COLLISION_WALL ) )
								{
									spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                    //LEFT
                                    _cid = getARandomValueFormArray( decorationInfo.ORNATE_SPRITE_CALAVERA_LEFT_POSSIBILITIES );
                                    _o = this.getCalaveraOrientation( _cid );
                                    staticSpriteDecoration.addElement(
                                    new decorationInfo(_cid,
                                        tx*tileW - calavera_position_in_wall - calavera.CALAVERA_DESPX[_o] + myEngine.getRndDouble()*calavera_position_random_range,
                                        ty*tileH - calavera.CALAVERA_DESPY[_o] + myEngine.getRndDouble()*ORNATE_SPRITE_RANDOM_MARGIN
                                    ));
                                    break nextDecoration;
								}
								else if( (spriteDecorationGeneratorMap[tx+1][ty] == TILE_COLLISION_WALL ) )
								{
									spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                    //RIGHT
                                    _cid = getARandomValueFormArray( decorationInfo.ORNATE_SPRITE_CALAVERA_RIGHT_POSSIBILITIES );
                                    _o = this.getCalaveraOrientation(_cid);
                                    staticSpriteDecoration.addElement(
                                    new decorationInfo(_cid,
                                        tx*tileW + 50 + calavera_position_in_wall - calavera.CALAVERA_DESPX[_o] - myEngine.getRndDouble()*calavera_position_random_range,
                                        ty*tileH - calavera.CALAVERA_DESPY[_o] + myEngine.getRndDouble()*ORNATE_SPRITE_RANDOM_MARGIN
                                        ));
                                    break nextDecoration;
								}
						    }
						}
                        break;

                    case actor.ACTOR_ID_MESITA_PARED1:

						if(allowMesita > 0)
						{
						    allowMesita--;

                             // There are four tests, one per wall side. The wall must run the
                             // whole side (three tiles), the opposite neighbour must be floor, the
                             // two tiles along the wall must not be doors, and the three tiles on
                             // the open side must hold no sprite. The id passed names where the
                             // wall lies: O for a wall to the left, E to the right, N above, S
                             // below.
                             if( (spriteDecorationGeneratorMap[tx-1][ty-1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx-1][ty+1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx-1][ty] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx+1][ty] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx][ty-1] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx][ty+1] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx+1][ty-1] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx+1][ty] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx+1][ty+1] != TILE_COLLISION_SPRITE ) )
                            {
                                //poner mesita
                                spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                staticSpriteDecoration.addElement( createMesita(tx, ty, actor.ACTOR_ID_MESITA_PARED1_O) );
                                break nextDecoration;
                            }
                            else
                 if( (spriteDecorationGeneratorMap[tx+1][ty-1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx+1][ty+1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx+1][ty] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx-1][ty] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx][ty-1] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx][ty+1] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty-1] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx-1][ty] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx-1][ty+1] != TILE_COLLISION_SPRITE ) )
                            {
                                //poner mesita
                                spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                staticSpriteDecoration.addElement( createMesita(tx, ty, actor.ACTOR_ID_MESITA_PARED1_E) );
                                break nextDecoration;
                            }
                            else
                 if( (spriteDecorationGeneratorMap[tx-1][ty-1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx+1][ty-1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx][ty-1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx][ty+1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx+1][ty] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty+1] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx][ty+1] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx+1][ty+1] != TILE_COLLISION_SPRITE ) )
                            {
                                //poner mesita
                                spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                staticSpriteDecoration.addElement( createMesita(tx, ty, actor.ACTOR_ID_MESITA_PARED1_N) );
                                break nextDecoration;
                            }
                            else
                                 if( (spriteDecorationGeneratorMap[tx-1][ty+1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx+1][ty+1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx][ty+1] == TILE_COLLISION_WALL )
                             && ( spriteDecorationGeneratorMap[tx][ty-1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx+1][ty] != TILE_COLLISION_DOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty-1] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx][ty-1] != TILE_COLLISION_SPRITE )
                             && ( spriteDecorationGeneratorMap[tx+1][ty-1] != TILE_COLLISION_SPRITE ) )
                            {
                                //poner mesita
                                spriteDecorationGeneratorMap[tx][ty] = TILE_COLLISION_SPRITE;
                                staticSpriteDecoration.addElement( createMesita(tx, ty, actor.ACTOR_ID_MESITA_PARED1_S) );
                                break nextDecoration;
                            }
						}
                        break;

                    case actor.ACTOR_ID_MESA1:
		                if( allowMesa > 0 )
                        {
                            allowMesa--;
                            // A mesa needs the 3×3 block around this tile, plus the column to its
                            // right, all on floor; it claims this tile and the next one.
                            if( ( spriteDecorationGeneratorMap[tx+1][ty] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty-1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx-1][ty+1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx][ty-1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx][ty+1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx+1][ty-1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx+1][ty+1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx+2][ty-1] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx+2][ty] == TILE_COLLISION_FLOOR )
                             && ( spriteDecorationGeneratorMap[tx+2][ty+1] == TILE_COLLISION_FLOOR ) )
                            {
                                spriteDecorationGeneratorMap[tx][ty] = spriteDecorationGeneratorMap[tx+1][ty] = TILE_COLLISION_SPRITE;
								staticSpriteDecoration.addElement( createMesa(tx, ty) );
                                break nextDecoration;
                            }
                        }
                        break;
                }
            }
        }
    }

	/**
	 * Pixel position is the tile origin minus the bigTable offset for index 0, with getRndDouble()
	 * times 16 added in x and subtracted in y.
	 */
	public bigTableDecorationInfo createMesa(int tx, int ty)
	{
		return new bigTableDecorationInfo( tx*tileW - bigTable.BIGTABLE_DESPX[0] + myEngine.getRndDouble()*16, ty*tileH - bigTable.BIGTABLE_DESPY[0] - myEngine.getRndDouble()*16 );
	}

	/**
	 * Stands a mesita on floor tile (tx, ty) against the wall its orientation names. The last two
	 * arguments are that wall tile (ty − 1 for N, ty + 1 for S, tx + 1 for E, tx − 1 for O), cast
	 * to byte, so the coordinates must stay under 128. Any other orientation gives null.
	 */
	private smallTableDecorationInfo createMesita(int tx, int ty, byte orientation)
	{
		smallTableDecorationInfo info;

		// The same rnd offset shifts the table along its wall: in x for N and S, and in y for E
		// and O.
		double rnd = getDisplacement(16);
		int _tx = tx*tileW;
		int _ty = ty*tileH;

        switch(orientation)
        {
			case actor.ACTOR_ID_MESITA_PARED1_N:
				info = new smallTableDecorationInfo(orientation, _tx + 29 + rnd + 10.0, _ty + 12 - 6, (byte)tx, (byte)(ty-1) );
				break;

			case actor.ACTOR_ID_MESITA_PARED1_S:
				info = new smallTableDecorationInfo(orientation, _tx + 29 + rnd + 10.0, _ty + 13 + 38, (byte)tx, (byte)(ty+1) );
				break;

			case actor.ACTOR_ID_MESITA_PARED1_E:
				info = new smallTableDecorationInfo(orientation, _tx + 40.0 + 22.0, _ty + 10 + rnd + 10.0, (byte)(tx+1), (byte)ty );
				break;

			case actor.ACTOR_ID_MESITA_PARED1_O:
				info = new smallTableDecorationInfo(orientation, _tx -4 +23, _ty + 10 + rnd + 10.0, (byte)(tx-1), (byte)ty );
				break;

			default:
				info = null;
				break;
		}

		return info;
	}

	/**
	 * Picks a random tile from map.NORMAL_WALL_MESITA_TILES and stands the table on the tile in
	 * front of it. That is below an N wall, above an S wall, left of an E wall, and right of an O
	 * wall or a tile with no orientation. Returns null when no matching tile exists.
	 */
	private smallTableDecorationInfo createMesita()
	{
		smallTableDecorationInfo info;

		Rectangle rec = new Rectangle();

		if( this.getRandomPosition(map.NORMAL_WALL_MESITA_TILES, rec) )
        {

			switch (this.getWallTileOrientation(rec.x1, rec.y1))
			{
			case door.N:
				info = createMesita(rec.x1, rec.y1+1, actor.ACTOR_ID_MESITA_PARED1_N);
				break;

			case door.S:
				info = createMesita(rec.x1, rec.y1 - 1, actor.ACTOR_ID_MESITA_PARED1_S);
				break;

			case door.E:
				info = createMesita(rec.x1 - 1, rec.y1, actor.ACTOR_ID_MESITA_PARED1_E);
				break;

			default:
				info = createMesita(rec.x1+1, rec.y1, actor.ACTOR_ID_MESITA_PARED1_O);
				break;
			}

       }
		else
			info = null;

		return info;
	}

	/**
	 * x is the right edge of tile tx, the seam between the two tiles the cabinet occupies in
	 * initTileMap; y is 10 pixels below the top of row ty.
	 */
	private cabinetDecorationInfo createCabinet(int tx, int ty)
	{
		return new cabinetDecorationInfo((tx+1)*tileW, ty*tileH + 10);
	}

    public void addStaticDecoration(decorationInfo dec)
    {
        staticSpriteDecoration.addElement( dec );
    }

	public boolean removeStaticDecoration(decorationInfo dec)
	{
        return staticSpriteDecoration.removeElement( dec );
	}

    /**
     * Maps the N, E and O calavera ids to indices 0, 2 and 3 into calavera.CALAVERA_DESPX/Y. Any
     * other id is returned unchanged and used as the index.
     */
    private int getCalaveraOrientation(byte _id)
    {
        switch(_id)
        {
            case actor.ACTOR_ID_CALAVERA_N:
				_id = 0;
				break;
			case actor.ACTOR_ID_CALAVERA_E:
				_id = 2;
				break;
			case actor.ACTOR_ID_CALAVERA_O:
				_id = 3;
				break;
        }
        return _id;
    }

	/**
	 * Classes each graphic tile id as outside, wall, door or floor, for movement and placement.
	 * Ids not listed keep the array's default 0, which is TILE_COLLISION_FLOOR, so new floor-like
	 * ids need no entry but new wall or door ids do. The TILE_COLLISION_OUT case matches tile id
	 * -1.
	 */
	protected byte[][] generateCollisionMap()
	{
        int tw = tileMap.length;
        int th = tileMap[0].length;
        byte[][] _collisionMap = new byte[tw][th];

		int ty;
		int tx;

		for(ty = 0 ; ty < th ; ty++)
		for(tx = 0 ; tx < tw ; tx++)
		{
			switch(tileMap[tx][ty])
			{
				case TILE_COLLISION_OUT: // OUT
					_collisionMap[tx][ty] = TILE_COLLISION_OUT;
					break;

				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 28:
				case 29:
				case 30:
				case 31:
				case 32:
				case 33:
				case 34:
				case 35:
				case 84:
				case 85:
				case 86:
				case 87:
				case 88:
				case 89:
				case 90:
				case 91:
				case 92:
				case 93:
				case 94:
				case 95:
				case 96:
				case 97:
				case 98:
				case 99:
				case 100:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 114:
				case 115:
				case 116:
				case 117:
				case 120:
				case 121:
				case 122:
				case 123:
					_collisionMap[tx][ty] = TILE_COLLISION_WALL;
					break;

				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 27:
				case 36:
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
				case 42:
				case 43:
				case 64:
				case 65:
				case 66:
				case 67:
				case 106:
				case 107:
				case 108:
				case 109:
					_collisionMap[tx][ty] = TILE_COLLISION_DOOR;
					break;

				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
				case 59:
				case 60:
				case 61:
				case 62:
				case 63:
				case 68:
				case 69:
				case 70:
				case 71:
				case 72:
				case 73:
				case 74:
				case 75:
				case 76:
				case 77:
				case 78:
				case 79:
				case 80:
				case 81:
				case 82:
				case 83:
				case 110:
				case 111:
				case 112:
				case 113:
				case 118:
				case 119:
					_collisionMap[tx][ty] = TILE_COLLISION_FLOOR;
					break;

				default:
					break;
			}
		}

		return _collisionMap;
	}


	/**
	 * Mirrors each window tile onto the room on the other side of its wall. The tile position is
	 * turned back into a cell: an N window in the top strip of cell row k sits at ty = 2k, and y1
	 * + (ty >> 1) − 1 gives the cell above. (tx − 1) & 1 says which of that cell's two tiles holds
	 * the window. Cells outside the matrix, or empty ones, are skipped.
	 */
	public void fixWindows()
	{
        int w = tileMap.length;
        int h = tileMap[0].length;
        int tx, ty;
        byte _v;
        int _x,_y;
        cell[][] cellMatrix = myMap.cellMatrix;
        cell c;
        for(ty = 0 ; ty < h ; ty++)
        for(tx = 0 ; tx < w ; tx++)
        if( (_v = tileMap[tx][ty]) >= 0 )
        switch(getWindowTileOrientation(_v))
        {
            case door.N:

                _y = y1 + (ty>>1) - 1;
                if(_y >= 0)
                {
                    _x = x1 + ((tx-1)>>1);
                    c = cellMatrix[_x][_y];
                    if(c != null)
                        myMap.myRooms[c.roomID].setWindow(_x, _y, (tx-1)&1, door.S, _v);
                }
                break;

            case door.S:

                    _y = y1 + ((ty-2)>>1) + 1;
                    if(_y < myMap.cellMatrixH)
                    {
                        _x = x1 + ((tx-1)>>1);
                        c = cellMatrix[_x][_y];
                        if(c != null)
                            myMap.myRooms[c.roomID].setWindow(_x, _y, (tx-1)&1, door.N, _v);
                    }
                    break;

            case door.E:

                    _x = x1 + ((tx-2)>>1) + 1;
                    if(_x < myMap.cellMatrixW)
                    {
                        _y = y1 + ((ty-1)>>1);
                        c = cellMatrix[_x][_y];
                        if(c != null)
                            myMap.myRooms[c.roomID].setWindow(_x, _y, (ty-1)&1, door.O, _v);
                    }
                    break;

            case door.O:

                    _x = x1 + (tx>>1) - 1;
                    if(_x >= 0)
                    {
                        _y = y1 + ((ty-1)>>1);
                        c = cellMatrix[_x][_y];
                        if(c != null)
                            myMap.myRooms[c.roomID].setWindow(_x, _y, (ty-1)&1, door.E, _v);
                    }
                    break;
         }
    }

    /**
     * Finds the wall strip on the given side of cell (x, y) in this room's tiles, whose origin is
     * (x − x1)·2 + 1. It writes the window id that map.tileWindowsCorrespondence pairs with the
     * source tile. When the target tile holds one of the ids the inner switch lists, the window
     * goes one tile further along the strip instead.
     */
    private void setWindow(int x, int y, int precise_desp, int orientation, byte tileId)
    {
        int _x = (x - x1)*2+1;
        int _y = (y - y1)*2+1;
        byte t = (Byte)map.tileWindowsCorrespondence.get(new Byte(tileId));
        switch(orientation)
        {
            case door.N:
                _y--;
                switch(tileMap[_x+precise_desp][_y])
                {
                    case 8:
                        tileMap[_x+precise_desp-1][_y] = t;
                        break;
                    case 9:
                        tileMap[_x+precise_desp+1][_y] = t;
                        break;
                    default:
                        tileMap[_x+precise_desp][_y] = t;
                        break;
                }
                break;

            case door.S:
                _y+=2;
                switch(tileMap[_x+precise_desp][_y])
                {
                    case 10:
                        tileMap[_x+precise_desp+1][_y] = t;
                        break;
                    case 11:
                        tileMap[_x+precise_desp-1][_y] = t;
                        break;
                    default:
                        tileMap[_x+precise_desp][_y] = t;
                        break;
                }
                break;

            case door.E:
                _x+=2;
                switch(tileMap[_x][_y+precise_desp])
                {
                    case 9:
                        tileMap[_x][_y+precise_desp-1] = t;
                        break;
                    case 10:
                        tileMap[_x][_y+precise_desp+1] = t;
                        break;
                    default:
                        tileMap[_x][_y+precise_desp] = t;
                        break;
                }
                break;

            case door.O:
                _x--;
                switch(tileMap[_x][_y+precise_desp])
                {
                    case 8:
                        tileMap[_x][_y+precise_desp-1] = t;
                        break;
                    case 11:
                        tileMap[_x][_y+precise_desp+1] = t;
                        break;
                    default:
                        tileMap[_x][_y+precise_desp] = t;
                        break;
                }
                break;
        }

    }

    /**
     * Returns a random entry of row id in this level type's tile table.
     */
    public byte getTile(int id)
    {
        return getARandomValueFormArray(myMap.levelTileDesc[type][id]);
    }

	/**
	 * A plain tile is always drawn first. It is replaced by an ornate one when the count for oid
	 * is under its cap and the chance draw passes. The caller's nOrnaments array carries the
	 * counts across the whole map.
	 */
	public byte getTile(int id, int oid, int[]nOrnaments)
    {
		byte rt = getTile(id);
		if(nOrnaments[oid] < nMaxOrnaments[oid])
		{
			if(myEngine.getRndInt(ornateLevel[oid]) <= 100)
			{
				rt = getTile(oid);
				nOrnaments[oid]++;
			}
		}
        return rt;

	}

	/**
	 * Turns tiles 96 to 99 back into 0 to 3, the inverse of addTorch. getWallTileOrientation
	 * classes each pair alike (96 and 0 as N, 97 and 1 as E, and so on), so the wall keeps its
	 * side.
	 */
	public void removeTorchs()
	{
        int w = tileMap.length;
        int h = tileMap[0].length;
        int tx, ty;

		for(ty = 0 ; ty < h ; ty++)
		for(tx = 0 ; tx < w ; tx++)
		{
			switch( tileMap[tx][ty] )
			{
				case 96:
					tileMap[tx][ty] = 0;
					break;
				case 97:
					tileMap[tx][ty] = 1;
					break;
				case 98:
					tileMap[tx][ty] = 2;
					break;
				case 99:
					tileMap[tx][ty] = 3;
					break;
			}
		}
	}

    /**
     * Draws up to n wall tiles from one shared pool, so no tile is chosen twice, and fewer torches
     * appear when candidates run out. rec ends on the last tile used.
     */
    public void addTorch(int n, Rectangle rec)
    {
        Vector v = getTilesInVector();
        byte _t;
        for(int i = 0 ; i < n ; i++)
            if( this.getRandomPosition(v, map.NORMAL_WALL_TILES, rec ) )
            {
                switch( this.getWallTileOrientation(rec.x1, rec.y1) )
                {
                    case door.N:
                        _t = 96;
                        break;

                    case door.S:
                        _t = 98;
                        break;

                    case door.E:
                        _t = 97;
                        break;

                    default:
                        _t = 99;
                        break;
                }
                tileMap[rec.x1][rec.y1] = _t;
            }
    }

	/**
	 * Maps both sets of window ids, 84–87 and 88–91, back to 0–3 of the same orientation.
	 */
	public void removeWindows()
	{
        int w = tileMap.length;
        int h = tileMap[0].length;
        int tx, ty;

		for(ty = 0 ; ty < h ; ty++)
		for(tx = 0 ; tx < w ; tx++)
		{
			switch( tileMap[tx][ty] )
			{
				case 84:
				case 88:
					tileMap[tx][ty] = 0;
					break;
				case 85:
				case 89:
					tileMap[tx][ty] = 1;
					break;
				case 86:
				case 90:
					tileMap[tx][ty] = 2;
					break;
				case 87:
				case 91:
					tileMap[tx][ty] = 3;
					break;
			}
		}
	}

    /**
     * Search order: first the camera target's own lamp when its id is ACTOR_ID_JONNY,
     * ACTOR_ID_LUCY or ACTOR_ID_VAMPY, then the current player's lamp. After that, when a partner
     * player exists, the partner's lamp and finally the room's own lamp.
     */
    public actor getAnyLamp()
    {
        actor _lamp = null;
        if( (target != null) && ( (target.id == actor.ACTOR_ID_JONNY) || (target.id == actor.ACTOR_ID_LUCY) || (target.id == actor.ACTOR_ID_VAMPY) ) )
            _lamp = ((mainActor)target).getMyLamp(this);
        if ( _lamp == null)
        {
            _lamp = currentPlayer.getMyLamp(this);
            if ( _lamp == null)
            {
                player op = currentPlayer.getPartnerPlayer();
                if ( op != null )
                {
                    _lamp = op.getMyLamp(this);
                    if ( _lamp == null )
                        _lamp = lamp;
                }
            }
        }

        return _lamp;
    }

	/**
	 * Redraws the whole tile map once into Gfxbuf_map at its origin, leaving outside tiles
	 * (negative ids) as bgColor. room_xo and room_yo are zeroed before the background sprites
	 * paint, so they land in buffer coordinates; paint sets both again every frame.
	 */
	private void updateMapBuffer()
	{
        int xf = width/tileW;
        int yf = height/tileH;
		int _xt = 0;
		int _yt = 0;
		int _x = 0;
		int _y = 0;
		byte uniqueTileId;
		byte fullTileId;
    	byte[] _tileColumn;

        gs.setImageCanvas(Gfxbuf_map);
        gs.setClipTr(0, 0, width+4, height+4);
        gs.setColor(bgColor);
        gs.fillAreaTr(0, 0, width+4, height+4);

		int trTileW = gs.trValueX(tileW);
		int trTileH = gs.trValueY(tileH);

		for(_xt = 0, _x = 0 ; _xt < xf ; _xt++, _x+=trTileW)
		{
			for(_yt = 0, _y = 0, _tileColumn = tileMap[_xt] ; _yt < yf ; _yt++, _y+=trTileH)
				if( (fullTileId = _tileColumn[_yt]) >= 0 )
				{
					uniqueTileId = tileGfxId[ fullTileId ];
					gs.drawImage(uniqueTileGfxIds[ uniqueTileId ], _x, _y, GraphicsSupport.POS_UP_LEFT, tileTransform[fullTileId]);
				}
		}

		room_yo = room_xo = 0;

		myInfo.sprites_background_volatile.paint();
        gs.setDefaultCanvas();
	}

    /**
     * Draw order is the background (tiles and background sprites, or the cached buffer), then
     * sortable sprites, then foreground sprites, then the lamp frame when dark, and finally
     * overall sprites on top.
     */
    public void paint()
    {
        if(OPTIMIZE_MAP)
        {
            if(mapBuffer_dirty)
            {
                updateMapBuffer();
                mapBuffer_dirty = false;
            }
        }
        // Screen position of the tile map's top-left corner, converted from the camera
        // translation.
        room_xo = (int)room.gs.trValueX(transX);
        room_yo = (int)room.gs.trValueY(transY);

        clipRect.init(0,0,viewPort_x2,viewPort_y2);
        room.gs.setClip(clipRect);
        room.gs.setPaintEffect(GraphicsSupport.PAINT_NORMAL);
        room.gs.setColor(bgColor);

        int screen_xo = 0;
		int screen_yo = 0;
		int lamp_x1 = 0;
		int lamp_x2 = 0;
		int lamp_y1 = 0;
		int lamp_y2 = 0;

        actor _lamp = getAnyLamp();
        // A room without light is dark while currentRay.currentRayLightValue is 0. With no lamp,
        // only black, eyes and overall sprites are drawn. With a lamp, four black bands cover
        // everything outside a square of side 2·lamp_l_size around it, overlapping its edge by a
        // few pixels, and clipRect shrinks to that square.
        if( (!light) && (currentRay.currentRayLightValue == 0))
        {
            if( _lamp == null )
            {
				room.gs.fillArea(clipRect);
				myInfo.paintEyes();
				myInfo.sprites_overall_volatile.paint();
                return;
            }
            int _add_border = 1;
		    screen_xo = (int)room.gs.trValueX(_lamp.getScreenX());
		    screen_yo = (int)room.gs.trValueY(_lamp.getScreenY());
            lamp_x1 = screen_xo - lamp_l_size;
            lamp_x2 = screen_xo + lamp_l_size;
            lamp_y1 = screen_yo - lamp_l_size;
            lamp_y2 = screen_yo + lamp_l_size;

            room.gs.fillArea(0, 0, viewPort_x2, lamp_y1+2+_add_border);
            room.gs.fillArea(0, lamp_y1, lamp_x1+2+_add_border, lamp_y2);
            room.gs.fillArea(lamp_x2-5-_add_border, lamp_y1, viewPort_x2, lamp_y2);
            room.gs.fillArea(0, lamp_y2-5-_add_border, viewPort_x2, viewPort_y2);

            clipRect.init(lamp_x1+2+_add_border,lamp_y1+2+_add_border,lamp_x2-3-_add_border,lamp_y2-3-_add_border);
        }

		int xt, yt;
		int _xt, _yt;
		int _x, _y;
		int xi,yi;
		int xf,yf;
		int xtf, ytf;
		int wt;
		int ht = 0;

		int trTileW = room.gs.trValueX(tileW);
		int trTileH = room.gs.trValueY(tileH);

		xf = room_xo + room.gs.trValueX(width);
		yf = room_yo + room.gs.trValueY(height);
		// When the room lies entirely outside the viewport, only background is filled, and the
		// sprite passes below are skipped.
		if( (room_xo >= viewPort_x2) || (room_yo >= viewPort_y2) || (xf < viewPort_x1) || (yf < viewPort_y1) ) // El mapeado de la sala no entra en el viewport.
		{
			room.gs.setClip(clipRect);
			room.gs.fillArea(clipRect);
		}
		else // El mapeado de la sala entra en el viewport.
		{
		    if (OPTIMIZE_MAP == false)
            {
                // The unbuffered path draws only the visible tiles. Example with trTileW = 80,
                // room_xo = −130 and viewPort_x2 = 480: xi = 130 gives first column xt = 1
                // starting at x = −50, and wt = (480 + 50 + 79) / 80 = 7 columns reach 510, past
                // the right edge. A room starting inside the viewport fills the gap to its left
                // and starts at column 0.
                xi = viewPort_x1 - room_xo;
                yi = viewPort_y1 - room_yo;

    			if(xi < 0)
    			{
    				room.gs.fillArea(viewPort_x1, viewPort_y1, room_xo, viewPort_y2);
    				xt = 0;
    			}
    			else
    				xt = xi/trTileW;

    			if(yi < 0)
    			{
    				room.gs.fillArea(viewPort_x1, viewPort_y1, viewPort_x2, room_yo);
    				yt = 0;
    			}
    			else
    				yt = yi/trTileH;

                xi = room_xo + (xt * trTileW);
                yi = room_yo + (yt * trTileH);

    			if(xf < viewPort_x2)
    			{
                    // No llena derecha del viewport.
                    room.gs.fillArea(xf, 0,viewPort_x2, viewPort_y2);
                    wt = (xf - xi + trTileW - 1) / trTileW;
    			}
                else
                {
    				wt = (viewPort_x2 - xi + trTileW - 1) / trTileW;
    			}

    			if(yf < viewPort_y2)
                {
                    // No llena inferior del viewport.
    				room.gs.fillArea(0, yf, viewPort_x2, viewPort_y2);

    				ht = (yf - yi + trTileH - 1)/trTileH;
                }
                else
                    ht = (viewPort_y2 - yi + trTileH - 1)/trTileH;

                xtf = xt + wt;
                ytf = yt + ht;

    			byte uniqueTileId;
    			byte fullTileId;
        	    byte[] _tileColumn;
    			room.gs.setClip(clipRect);
    			for(_xt = xt, _x = xi; _xt < xtf ; _xt++, _x+=trTileW)
    			{
    				for(_yt = yt, _y = yi, _tileColumn = tileMap[_xt] ; _yt < ytf ; _yt++, _y+=trTileH)
    				{
    					if( (fullTileId = _tileColumn[_yt]) >= 0 )
    					{
    						uniqueTileId = tileGfxId[ fullTileId ];
    						room.gs.drawImage(uniqueTileGfxIds[ uniqueTileId ], _x, _y, GraphicsSupport.POS_UP_LEFT, tileTransform[fullTileId]);

    					}
    					else
    						room.gs.fillArea(_x,_y, _x+trTileW, _y+trTileH);

    				}
    			}

    			myInfo.sprites_background_volatile.paint();

    			// Sprites drawn after the tiles are clipped to the room's rectangle plus 2 pixels.
    			clipRect.intersection(room_xo, room_yo, xf+2, yf+2);

    			room.gs.setClip(clipRect);

            }

			else // OPTIMIZADO
			{
				// The buffered path fills the bands around the room with bgColor, each overlapping
				// the buffer edge by 2 pixels. It then clips to the room and copies Gfxbuf_map at
				// the camera offset.
				if( room_xo > 0 ) // asegurarse de que toda la mapBuffer está tapada
				{
					// Desenmascara el izdo
					room.gs.fillArea(viewPort_x1, viewPort_y1, room_xo+2, viewPort_y2);
					if( room_yo > 0 )
						room.gs.fillArea(room_xo, viewPort_y1, viewPort_x2, room_yo+2);
				}
				else if( room_yo > 0 ) // asegurarse de que toda la mapBuffer está tapada
					room.gs.fillArea(viewPort_x1, viewPort_y1, viewPort_x2, room_yo+2);

				if( xf <= viewPort_x2 ) // asegurarse de que toda la mapBuffer está tapada
				{
					room.gs.fillArea(xf-2, viewPort_y1, viewPort_x2, viewPort_y2);

					if( yf <= viewPort_y2 ) // asegurarse de que toda la mapBuffer está tapada
						room.gs.fillArea(viewPort_x1, yf-2, xf, viewPort_y2);
				}
				else if( yf <= viewPort_y2 ) // asegurarse de que toda la mapBuffer está tapada
					room.gs.fillArea(viewPort_x1, yf-2, viewPort_x2, viewPort_y2);


				clipRect.intersection(room_xo, room_yo, xf+2, yf+2);

				room.gs.setClip(clipRect);
				room.gs.drawImageTr(Gfxbuf_map ,transX, transY);
			}

			myInfo.sortableSprites.paint();

			myInfo.sprites_foreground_volatile.paint();

            if( (!light) && (currentRay.currentRayLightValue == 0) )
            {
                room.gs.setClip(0,0,viewPort_x2,viewPort_y2);

                // The lamp frame is drawn with the full viewport clip: one corner image flipped or
                // rotated into each corner of the lit square, and side images meeting at the
                // lamp's height.
                room.gs.drawImage(Gfx_lamp_l1, lamp_x1, lamp_y1);
                room.gs.drawImage(Gfx_lamp_l1, lamp_x2, lamp_y1, GraphicsSupport.POS_UP_RIGHT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
                room.gs.drawImage(Gfx_lamp_l1, lamp_x1, lamp_y2, GraphicsSupport.POS_DOWN_LEFT, GraphicsSupport.TRANS_FLIP_VERTICAL);
                room.gs.drawImage(Gfx_lamp_l1, lamp_x2, lamp_y2, GraphicsSupport.POS_DOWN_RIGHT, GraphicsSupport.TRANS_ROT180);

                room.gs.drawImage(Gfx_lamp_l2, lamp_x1, screen_yo, GraphicsSupport.POS_DOWN_LEFT);
                room.gs.drawImage(Gfx_lamp_l2, lamp_x1, screen_yo, GraphicsSupport.POS_UP_LEFT, GraphicsSupport.TRANS_FLIP_VERTICAL);
                room.gs.drawImage(Gfx_lamp_l2, lamp_x2, screen_yo, GraphicsSupport.POS_DOWN_RIGHT, GraphicsSupport.TRANS_FLIP_HORIZONTAL);
                room.gs.drawImage(Gfx_lamp_l2, lamp_x2, screen_yo, GraphicsSupport.POS_UP_RIGHT, GraphicsSupport.TRANS_ROT180);

                myInfo.paintEyes(_lamp);
            }

			myInfo.sprites_overall_volatile.paint();
		}

	}

    /**
     * Zero turns ghost spawning off in process.
     */
    public static void lessGhosts()
    {
        currentGhostProbability = 0;
    }

    /**
     * From 0 the range jumps to 20000, and every further call halves it down to a floor of 1000:
     * 20000, 10000, 5000, 2500, 1250, then 1000, since 625 is raised to the floor. A smaller range
     * makes the spawn draw in process pass more often.
     */
    public static void moreGhosts()
    {
        int minProbability = 1000;
        if(currentGhostProbability > 0)
            currentGhostProbability /= 2;
        else
            currentGhostProbability = 20000;

        currentGhostProbability = (currentGhostProbability > minProbability)?currentGhostProbability:minProbability;

    }

    /**
     * Runs the room's per-frame work at most once until processed is cleared; this class only ever
     * sets the flag.
     */
    public void process()
    {
        if( !processed )
        {
                // Ghosts may spawn only while no movie plays, and never in myMap.roodRoom. The
                // spells room divides the range by 8, so 1000 becomes 125. A ghost that finds no
                // position is not set.
                if( (currentGhostProbability > 0) && (currentGameState.currentMovie == null) && (this != myMap.roodRoom) )
                {
                    int _gp = currentGhostProbability;
                    if(this == myMap.spellsRoom) _gp /= 8;
                    if(myEngine.getRndInt( _gp ) <= 100)
                    {
                        ghost gst = new ghost(this);
                        if(gst.setPosition())
                            gst.set();
                    }
                }
                // The camera follows its target from here on each frame, which also advances the
                // two-target blend.
                updateTarget();

                myInfo.process();

                // myMap.vampyRoom_found is set once the current player stands in the vampy room
                // while currentRay.currentRayLightValue is positive.
                if((currentRay.currentRayLightValue > 0)&&(!myMap.vampyRoom_found))
                    if(currentPlayer.myRoom == myMap.vampyRoom)
                        myMap.vampyRoom_found = true;

                processed = true;
        }
    }

    /**
     * Only the first door that reports the actor must pass through is entered.
     */
    public void mustThroughDoor(mainActor _pl)
    {
        for(int i = 0 ; i < nDoors ; i++)
            if( doors[i].mustThroughDoor(_pl) )
            {
                _pl.enterDoor( doors[i] );
                break;
            }
    }

    /**
     * Returns the next room id of the first door whose inDoor result is non-negative, or -1 when
     * there is none.
     */
    public int inDoor(mainActor _pl)
    {
		for(int i = 0 ; i < nDoors ; i++)
            if( doors[i].inDoor(_pl) >= 0 )
                return  doors[i].nextRoomId;

		return -1;
    }

    public boolean isNextRoom(int nrId)
    {
        for(int i = 0 ; i < nDoors ; i++)
            if( doors[i].nextRoomId == nrId )
                return true;

        return false;
    }

    /**
     * The mouse count falls with the cell distance d to the laboratory room as 13 − d, truncated.
     * d = 5 gives 8. d = 15 gives −2, which lies in −9..0 and is replaced by a draw from
     * nMousesProbability. d = 25 gives −12, which is kept, so addMouses adds none.
     */
    public int getNMouses()
    {
        point2d rp = getCellCoords();
        point2d lrp = myMap.laboratoryRoom.getCellCoords();

        int _n = (int)(13 - myEngine.distance(rp.x, rp.y, lrp.x, lrp.y) );
        if((_n < 1) && (_n >= -9) )
            _n = getARandomValueFormArray( nMousesProbability );

        return _n;
    }

    /**
     * Skips the start room while a movie plays. Mice that find no position are not set.
     */
    public void addMouses()
    {
        if((currentGameState.currentMovie != null)&&(this == myMap.iniRoom))
            return;
        mouse m;
        int _n = getNMouses();
        for(int i = 0 ; i < _n ; i++)
        {
            m = new mouse(this);
            if(m.setPosition())
                m.set();
        }
    }

    /**
     * Builds a fresh pool of every tile as Rectangle(x, y, 0, 0), column by column.
     * getRandomPosition removes entries as it tries them, so each caller needs its own pool.
     */
    public Vector getTilesInVector()
    {
        Vector _v = new Vector();
        int _w = tileMap.length;
        int _h = tileMap[0].length;
        for(int _x = 0 ; _x < _w ; _x++)
        for(int _y = 0 ; _y < _h ; _y++)
                _v.addElement(new Rectangle(_x, _y, 0, 0));

        return _v;
    }

    /**
     * Border tiles only; the four corners are added twice, once by each loop.
     */
    public Vector getExternalTilesInVector()
    {
        Vector _v = new Vector();
        int _w = tileMap.length;
        int _h = tileMap[0].length;
        for(int _x = 0 ; _x < _w ; _x++)
        {
            _v.addElement(new Rectangle(_x, 0, 0, 0));
            _v.addElement(new Rectangle(_x, _h-1, 0, 0));
        }

        for(int _y = 0 ; _y < _h ; _y++)
        {
            _v.addElement(new Rectangle(0, _y, 0, 0));
            _v.addElement(new Rectangle(_w-1, _y, 0, 0));
        }

        return _v;
    }

    /**
     * Draws entries from _v without replacement until it finds one whose tile id is in tileIds.
     * That entry and every rejected one are removed, so passing the same vector again continues
     * with the remaining tiles. myPos gets x1 and y1 only on success; false means the pool ran
     * out.
     */
    public boolean getRandomPosition(Vector _v, byte tileIds[], Rectangle myPos)
    {
        int _rndPos;
        Rectangle pos;
        while( _v.size() > 0 )
        {
            _rndPos = myEngine.getRndInt( _v.size() );
            pos = (Rectangle)_v.elementAt(_rndPos);
			_v.removeElementAt(_rndPos);
            if( contains(tileIds,tileMap[pos.x1][pos.y1])  )
			{
                myPos.x1 = pos.x1;
                myPos.y1 = pos.y1;
                return true;
			}
		}
		return false;
    }

    public boolean getRandomPosition(byte[] tileIds, Rectangle myPos)
    {
        return getRandomPosition(getTilesInVector(), tileIds, myPos);
    }

    /**
     * Keeps drawing matching tiles until one is not beside a mesita; rejected tiles are used up
     * from _v.
     */
    public boolean getRandomWallPositionFreeOfSmallTable(Vector _v, byte[] tileIds, Rectangle myPos)
	{
		while( getRandomPosition(_v, tileIds, myPos) )
		{

            if ( wallTileFreeOfSmallTable(myPos.x1, myPos.y1) )
				return true;

			if(_v.size() <= 0)
				break;
		}

		return false;
	}

    public boolean getRandomWallPositionFreeOfSmallTable(byte[] tileIds, Rectangle myPos)
	{
        return getRandomWallPositionFreeOfSmallTable(getTilesInVector(), tileIds, myPos);
	}

    /**
     * Starting from wall tile (x1, y1), walks away from the wall across floor-like collision
     * tiles. It stores the first tile that is not floor-like, or the map edge (−1 or the length),
     * in x2/y2. Example: an N wall at (3, 0) with floor in rows 1–4 and wall in row 5 gives y2 =
     * 5. A tile with no orientation leaves x2/y2 equal to x1/y1. It reads myInfo.collisionMap, so
     * the room must be loaded.
     */
    public byte getGhostRectangle(Rectangle myPos)
    {
        int w = tileMap.length;
        int h = tileMap[0].length;

        int tx = myPos.x1;
        int ty = myPos.y1;

        byte orientation = this.getWallTileOrientation(tx,ty);
        switch(orientation)
        {
            case door.N:

                for(ty += 1; ty < h ; ty++)
                    if(! isFloorTile(myInfo.collisionMap[tx][ty]) )
                        break;

                break;
            case door.S:

                for(ty -= 1; ty >= 0 ; ty--)
                    if(! isFloorTile(myInfo.collisionMap[tx][ty]) )
                        break;
                break;

            case door.E:

                for(tx -= 1; tx >= 0 ; tx--)
                    if(! isFloorTile(myInfo.collisionMap[tx][ty]) )
                        break;
                break;

            case door.O:

                for(tx += 1; tx < w  ; tx++)
                    if(! isFloorTile(myInfo.collisionMap[tx][ty]) )
                        break;
                break;
        }
        myPos.x2 = tx;
        myPos.y2 = ty;

        return orientation;
    }

    /**
     * Sprite-covered tiles count as floor here.
     */
    public boolean isFloorTile(byte tile)
    {
        return ( (tile == TILE_COLLISION_FLOOR)
        || (tile == TILE_COLLISION_SPRITE)
        || (tile == TILE_COLLISION_SPRITE_2) );
    }

    /**
     * Searches for a rec.x2 × rec.y2 block of plain floor (sprite tiles excluded) and stores its
     * top-left corner in x1/y1. Origins run from 1 to length − 1 − size, so a 4 × 4 block in an 8
     * × 10 map tries x in 1..3 and y in 1..5, keeping the block inside the border. When the block
     * cannot fit at all, it returns true with (1, 1) untested. It creates myInfo and its collision
     * map when they are missing.
     */
    public boolean getRandomPosition(Rectangle rec)
    {
        if(myInfo == null )
            myInfo = new roomInfo(this);
        if(myInfo.collisionMap == null)
            myInfo.collisionMap = generateCollisionMap();

        int _w = tileMap.length - (1+rec.x2);
        int _h = tileMap[0].length - (1+rec.y2);
        int _n = _w*_h;

        if( _n > 0 )
        {
            Vector _v = new Vector();
            for(int _x = 0 ; _x < _w ; _x++)
            for(int _y = 0 ; _y < _h ; _y++)
                    _v.addElement(new Rectangle(_x+1, _y+1, 0, 0));

            int _ww = rec.x2;
            int _hh = rec.y2;
            int _rndPos;
            Rectangle _rec;
            int _xi,_yi,_xf,_yf;
            int _x,_y;
            next:
            for(int i = _n ; i > 0 ; i--)
            {
                // Candidates are drawn without replacement, and the labelled continue moves on at
                // the first non-floor tile in the block.
                _rndPos = myEngine.getRndInt(i);
                _rec = (Rectangle)_v.elementAt(_rndPos);
                _v.removeElementAt(_rndPos);

                _xi = _rec.x1;
                _xf = _xi + _ww;
                _yi = _rec.y1;
                _yf = _yi + _hh;
                for(_x = _xi ; _x < _xf ; _x++)
                for(_y = _yi ; _y < _yf ; _y++)
                        if(myInfo.collisionMap[_x][_y] != TILE_COLLISION_FLOOR)
                            continue next;

                rec.x1 = _xi;
                rec.y1 = _yi;
                return true;
            }
        }
        else
        {
            rec.y1 = rec.x1 = 1;
            return true;
        }
        return false;
    }

    /**
     * Adds one xDecorationInfo at the centre of a random tile from map.X_FLOOR_TILES; returns
     * false if there is none.
     */
    public boolean putX()
    {
        Rectangle _rec = new Rectangle();
        if(this.getRandomPosition(map.X_FLOOR_TILES, _rec))
        {
            this.addStaticDecoration(
            new xDecorationInfo( this.getTileCenteredX(_rec.x1), this.getTileCenteredY(_rec.y1)));
            return true;
        }

        return false;
    }

    /**
     * Runs at most once per room and never in myMap.vampyRoom. It tries map.NORMAL_WALL_TILES and,
     * only if none was placed, map.GARLIC_TILES. The garlic flag set here is what
     * getVampyNextDoorRoomForMovie checks.
     */
    public boolean putGarlics(Rectangle rec)
    {
        if(garlic==false)
            if(this != myMap.vampyRoom)
                if( putGarlics(rec, map.NORMAL_WALL_TILES) || putGarlics(rec, map.GARLIC_TILES) )
                {
                    garlic = true;
                    return true;
                }

        return false;
    }

    /**
     * The cap is a tenth of all tiles: an 8 × 10 map allows up to 8.
     */
    private boolean putGarlics(Rectangle rec, byte[] _tiles)
    {

		Vector v = getTilesInVector();
        return putWallDecorations(rec, _tiles, v, v.size()/10,  actor.ACTOR_ID_GARLIC);
    }

    /**
     * The second tile set is tried only when the first yields nothing.
     */
    public boolean putRacks(Rectangle rec, int _n)
    {
        if(putWallDecorations(rec, map.NORMAL_WALL_RACK_TILES, _n,  actor.ACTOR_ID_RACK) )
            return true;
        return putWallDecorations(rec, map.RACK_TILES, _n,  actor.ACTOR_ID_RACK);
    }

	public boolean putWallDecorations(Rectangle rec, int _n, byte _id)
	{
        if(putWallDecorations(rec, map.NORMAL_WALL_TILES, _n, _id) )
            return true;
        return putWallDecorations(rec, map.GARLIC_TILES, _n, _id);
	}

    private boolean putWallDecorations(Rectangle rec, byte[] _tiles, int _n, byte _id)
    {
        return putWallDecorations(rec, _tiles, getTilesInVector(), _n, _id);
    }

	/**
	 * Places up to _n decorations of id _id, each on a different tile because the pool loses every
	 * tile it tries. rec ends on the last one placed. Returns true when at least one was placed.
	 */
	public boolean putWallDecorations(Rectangle rec, byte[] _tiles, Vector v, int _n, byte _id)
	{
        int putted = 0;
        for(int i = 0 ; (i < _n)&&( v.size() > 0 )&&( this.getRandomPosition(v, _tiles, rec) ) ; i++)
		{
            this.addStaticDecoration(
                    new decorationInfo(_id, this.getTileCenteredX(rec.x1), this.getTileCenteredY(rec.y1)) );
            putted++;
		}

        return putted > 0;
	}

    /**
     * Acts only when an ACTOR_ID_MAINDOOR_TOP sprite exists among the loaded foreground sprites.
     * Closing adds it to the collidable decoration and plays the close sound; opening removes it.
     * The tiles then change, so the collision map is rebuilt and the cached buffer is marked for
     * redraw.
     */
    public void setMainDoor(boolean close)
    {
        sprite _obj = myInfo.sprites_foreground_volatile.getObject(actor.ACTOR_ID_MAINDOOR_TOP);
        if(_obj != null)
        {
            if(close)
            {
                myInfo.collisionableDecoration.addObject(_obj);
                ss.playSound(Sfx_closeMainDoorSound);
            }
            else
                myInfo.collisionableDecoration.removeObject(_obj);

            setMainDoorTiles(close);
            myInfo.collisionMap = generateCollisionMap();
            if(OPTIMIZE_MAP)
                mapBuffer_dirty = true;
        }
    }

    /**
     * Writes a two-tile pair in the top row at the middle columns: 100 and 101 when closed, 118
     * and 119 when open. (getCenteredX() − 1) / tileW picks the left centre column: a 640-pixel
     * map gives 319 / 80 = 3, so tiles 3 and 4.
     */
    private void setMainDoorTiles(boolean closed)
    {
        int _x = (this.getCenteredX()-1)/tileW;
        byte _dt = 100;
        if(!closed)
            _dt = 118;

        tileMap[_x][0] = _dt;
        tileMap[_x+1][0] = (byte)(_dt + 1);
    }

    /**
     * Puts the main door decoration over the middle of the top wall, with its tiles closed. Tile
     * _x − 1 holds a copy of the door tile only while putGarlics runs and is then set to 0. On
     * levels 0 and 3, a mesita stands two columns right of the door against the top wall. On level
     * 0 it holds a book and a plate sits at tile _x − 1; on level 3 it holds a lamp.
     */
    public void setAsIniRoom()
    {
        int _x = (this.getCenteredX()-1)/tileW;
        this.addStaticDecoration(
        new decorationInfo( actor.ACTOR_ID_MAINDOOR_TOP, this.getTileCenteredX(_x), this.getTileCenteredY(0) ) );

        setMainDoorTiles(true);
        tileMap[_x-1][0] = tileMap[_x][0];
        this.putGarlics(new Rectangle());
        tileMap[_x-1][0] = 0;

        if((currentLevel == 0)||(currentLevel == 3))
        {
            smallTableDecorationInfo mesitaDecInfo = createMesita(_x+2, 1, actor.ACTOR_ID_MESITA_PARED1_N);
            this.addStaticDecoration(mesitaDecInfo);
            if(currentLevel == 0)
            {
                mesitaDecInfo.initItem(new msgDecorationInfo(actor.ACTOR_ID_BOOK));
                this.addStaticDecoration(new decorationInfo(actor.ACTOR_ID_PLATE, this.getTileCenteredX(_x-1), this.getTileCenteredY(0)));
            }
            else
            {
                mesitaDecInfo.initItem(new lampItemInfo());
            }
        }
    }

    /**
     * The new sprite is set live and, with OPTIMIZE_MAP, also painted straight into Gfxbuf_map, so
     * the cached buffer shows it without a full redraw. myMap records the footprint as well.
     */
    public void addFootPrint(player pl, byte sec)
    {
        footprintDecorationInfo dec = new footprintDecorationInfo(pl.x, pl.y, sec);
        addStaticDecoration(dec);
        sprite spr = dec.getObject(this);
        spr.set();
        if(OPTIMIZE_MAP)
        {
            gs.setImageCanvas(Gfxbuf_map);
            gs.fullClip();
            spr.absPaint();
            gs.setDefaultCanvas();
        }
        myMap.addFootPrint(this,  dec);
    }

    /**
     * Leaves a single closed door, then furnishes the room. A mesita goes against the wall
     * opposite that door, holding the crucifix item (a note on level 3). A false door goes on a
     * random plain wall tile not beside the mesita, followed by garlic and up to two showcases. At
     * least one door is needed, since doors[0] is read. Returns the false door, or null.
     */
    public door setAsRoodRoom()
    {
        this.removeSmallOutDoors();
        this.reduceDoorsTo(1);
        this.closeDoors();
        door _falseDoor = null;

		smallTableDecorationInfo mesitaDecInfo;
        int tx,ty;

        // The fixed positions fit a floor of tiles 1..2 each way. A door on N puts the table at
        // (2, 2) against row 3; S puts it at (2, 1) against row 0; E puts it at (1, 2) against
        // column 0; O puts it at (2, 2) against column 3.
        switch(doors[0].o)
        {
            case door.N:

                tx = 2; ty = 2;
                mesitaDecInfo = createMesita(tx,ty, actor.ACTOR_ID_MESITA_PARED1_S);
				break;
            case door.S:

                tx = 2; ty = 1;
                mesitaDecInfo = createMesita(tx,ty, actor.ACTOR_ID_MESITA_PARED1_N );
				break;
            case door.E:

                tx = 1; ty = 2;
                mesitaDecInfo = createMesita(tx,ty, actor.ACTOR_ID_MESITA_PARED1_O );
				break;

            default:

                tx = 2; ty = 2;
                mesitaDecInfo = createMesita(tx,ty, actor.ACTOR_ID_MESITA_PARED1_E );
				break;
        }

        this.addStaticDecoration(mesitaDecInfo);

		if (currentLevel == 3)
		{
			myMap.crucifixItemInfo = new msgDecorationInfo(actor.ACTOR_ID_NOTE, R.string.TEXT_NOTE_NO_CRUCIFIX);
		}
		else
			myMap.crucifixItemInfo = new decorationInfo(actor.ACTOR_ID_CRUCIFIX);

        mesitaDecInfo.initItem(myMap.crucifixItemInfo);

        Rectangle _rec = new Rectangle();
        if(this.getRandomWallPositionFreeOfSmallTable(map.NORMAL_WALL_TILES, _rec))
        {
            _falseDoor = this.createFalseDoor(_rec.x1, _rec.y1, -1);
            this.addFalseDoor(_falseDoor);
        }

        Rectangle rec = new Rectangle();
        this.putGarlics(rec);
        this.putWallDecorations(rec, 2, actor.ACTOR_ID_SHOWCASE);

        return _falseDoor;
    }

    /**
     * Marks the doors, builds the furniture corner, adds a false door and torches (or removes
     * torches), and ends by dropping myInfo so that init later rebuilds the collision map from the
     * new tiles.
     */
    public door setAsVampyRoom()
	{
        door _falseDoor = null;
        this.removeSmallOutDoors();

        // putting big doors type 4
        for(int i = 0 ; i < nDoors ; i++)
        {
            // Big doors of this room take BIG_DOOR_VAMPY. For small doors, the twin in the
            // neighbouring room is changed through setType2 instead.
            door d = doors[i];
            switch( d.type )
            {
                case door.BIG_DOOR:
                    d.setType( door.BIG_DOOR_VAMPY );
                    break;
                case door.SMALL_DOOR:
                    d.getTwinDoor().setType2( door.BIG_DOOR_VAMPY );
                    break;
            }
        }

        // putting furniture
        Rectangle _rec = new Rectangle(0, 0, 4, 4);
        // Finds a free 4 × 4 floor block, then shifts its origin by one so tiles 110–113 fill its
        // inner 2 × 2 with a ring of floor around them. The mesita stands on the first of those
        // tiles, and the coffin is offset from the mesita.
        if( getRandomPosition(  _rec ) )
        {
            _rec.x1++;
            _rec.y1++;
            tileMap[_rec.x1][_rec.y1] = 110;
            tileMap[_rec.x1+1][_rec.y1] = 111;
            tileMap[_rec.x1+1][_rec.y1+1] = 112;
            tileMap[_rec.x1][_rec.y1+1] = 113;

            smallTableDecorationInfo mesitaDecInfo = createMesita(_rec.x1, _rec.y1, actor.ACTOR_ID_MESITA_PARED1_N);
            this.addStaticDecoration(mesitaDecInfo);

			// Item on the mesita: fruits in the final state; otherwise a lamp on level 0, a key on
			// levels 1 and 3, and nothing on level 2.
			if(currentGameState._final)
				mesitaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_FRUITS));
			else if(currentLevel == 0)
                mesitaDecInfo.initItem(new lampItemInfo());
			else if( (currentLevel == 1) || (currentLevel == 3) )
				mesitaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_CKEY));

            myMap.coffinDecorationInfo = new decorationInfo(actor.ACTOR_ID_COFFIN, mesitaDecInfo.x+55, mesitaDecInfo.y+50);
            this.addStaticDecoration(myMap.coffinDecorationInfo);

            byte _o = -1;
            // Looks for the wall tile nearest the block origin that has an orientation. Tiles
            // without one are marked outside in the collision map so the next search skips them.
            // The loop relies on the room having at least one such wall tile.
            while(_o == -1)
            {
                this.getNearTileCoords(TILE_COLLISION_WALL, _rec);
                _o = this.getWallTileOrientation(_rec.x2, _rec.y2);
                if(_o == -1)
                    myInfo.collisionMap[_rec.x2][_rec.y2] = TILE_COLLISION_OUT;
            }
            _falseDoor = this.createFalseDoor(_rec.x2, _rec.y2, _o, -1);
            this.addFalseDoor(_falseDoor);

            // A second mesita goes against a random wall. On level 0 it holds the gramophone, and
            // this room becomes myMap.musicRoom.
            mesitaDecInfo = createMesita();
            if(mesitaDecInfo != null)
            {
                this.addStaticDecoration(mesitaDecInfo);
                if(currentLevel == 0)
                {
                    mesitaDecInfo.initItem(new gramophoneItemInfo(1));
                    myMap.musicRoom = this;
                }
            }
        }

        if(currentLevel == 3)
            this.addTorch(3, _rec);
        else
            this.removeTorchs();

        // myInfo was created by getRandomPosition for this setup; clearing it makes init rebuild
        // it from the final tiles.
        this.light = false;
        myInfo.collisionMap = null;
        myInfo = null;

        return _falseDoor;
	}

    /**
     * Makes a dark, sealed room: torches, doors and windows are removed, and a false door is set
     * on a random plain wall tile. A mesa with motifId OUIJA_ID stands at column 2, row 2 +
     * getRndInt(2). It holds a lamp at a fixed offset, a toy on level 0, and a note.
     */
    public door setAsSpellsRoom()
    {
        this.light = false;
        this.removeTorchs();
        this.reduceDoorsTo(0);
        this.removeWindows();

        door _falseDoor = null;
        Rectangle _rec = new Rectangle();
        if(this.getRandomPosition(map.NORMAL_WALL_TILES, _rec))
        {
            _falseDoor = this.createFalseDoor(_rec.x1, _rec.y1, -1);
            this.addFalseDoor(_falseDoor);
        }

        bigTableDecorationInfo mesaDecInfo = createMesa(2, 2+myEngine.getRndInt(2));
        mesaDecInfo.motifId = bigTableDecorationInfo.OUIJA_ID;
        this.addStaticDecoration(mesaDecInfo);

        mesaDecInfo.initItem(new lampItemInfo(), 0, -4, false);
        if(currentLevel == 0)
            mesaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_CARRYCOT_TOY));
        mesaDecInfo.initItem(new msgDecorationInfo(actor.ACTOR_ID_NOTE, R.string.TEXT_NOTE_SPELL_ROOM));

        return _falseDoor;
    }

    /**
     * Removes out doors and keeps one N door (the highest-index one, as removeExtraDoors works).
     * It then leaves every remaining door open by calling closeDoors and then openDoors.
     */
    public void setAsLaboratoryRoom()
    {
        this.removeSmallOutDoors();
        this.removeExtraDoors(1, door.N);
        this.closeDoors();
        this.openDoors();

        this.removeWindows();
        int _tx;
        // The loop ends at the first of columns 1 and 3 whose top tile is not DOOR_N_BIG1, or at 5
        // when both are; the cabinet goes in row 1 at that column.
        for(_tx = 1 ; _tx <= 3 ; _tx+=2 )
            if(tileMap[_tx][0] != DOOR_N_BIG1 )
                break;
        cabinetDecorationInfo cabinetDecInfo = createCabinet(_tx, 1);
        this.addStaticDecoration(cabinetDecInfo);

        bigTableDecorationInfo mesaDecInfo = createMesa(2, 2+myEngine.getRndInt(2));
        this.addStaticDecoration(mesaDecInfo);

        if(currentLevel < 2)
            this.light = true;
        else
            this.light = false;

        // Even levels get the machine setup: machine and potion at fixed offsets on the mesa, a
        // lever linked to the machine on a rack wall tile, and a note in the cabinet. Odd levels
        // get potions and a still, up to three racks, and a locked cabinet holding the syringe, or
        // a note on level 3.
        if( ((currentLevel & 1) == 0) )
        {
            machineItemInfo mii = new machineItemInfo();
            mesaDecInfo.initItem(mii, 50, 30, false);
            mesaDecInfo.initItem(new decorationInfo( actor.ACTOR_ID_POTION2 ), -54, 3, false);

            mesaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_POTION2));

            Rectangle rec = new Rectangle();
            if(this.getRandomPosition( map.NORMAL_WALL_RACK_TILES, rec ))
            {
                machineLeverDecorationInfo mldi = new machineLeverDecorationInfo(
                    this.getTileCenteredX(rec.x1), this.getTileCenteredY(rec.y1), 0,
                    mii);
                this.addStaticDecoration(mldi);
            }

            cabinetDecInfo.initItem(new msgDecorationInfo(actor.ACTOR_ID_NOTE, R.string.TEXT_NOTE_MACHINE));
        }
        else
        {
            mesaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_POTION));
            mesaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_POTION2));
            mesaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_POTION3));
            mesaDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_STILL));

            this.putRacks(new Rectangle(), 3);

            cabinetDecInfo.lock = true;
            if(currentLevel == 3)
                cabinetDecInfo.initItem(new msgDecorationInfo(actor.ACTOR_ID_NOTE, R.string.TEXT_NOTE_NO_SYRINGE));
            else
                cabinetDecInfo.initItem(new decorationInfo(actor.ACTOR_ID_SYRINGE));

        }
        // Each neighbouring room gets a guarding enemy queued in its enemies list; it appears when
        // that room's init runs.
        room ro;
        for(int i = 0 ; i < nDoors ; i++)
            if( (ro = doors[i].getNextRoom()) != null)
                ro.addEnemy(enemy.ENEMY_GUARDING_FRANKY);
    }

    /**
     * Returns the newest matching decoration first, or null.
     */
    public decorationInfo hasOrnament(byte _oid)
    {
        for(int i = staticSpriteDecoration.size()-1 ; i >= 0 ; i--)
        {
            decorationInfo dec = (decorationInfo)staticSpriteDecoration.elementAt(i);
            if( dec.id == _oid )
                return dec;
        }
        return null;
    }

    /**
     * Checks every mesita decoration through isNeighborWallTile, with the coordinates cast to byte
     * for that call.
     */
    public boolean wallTileFreeOfSmallTable(int x, int y)
    {
        byte _x = (byte)x;
        byte _y = (byte)y;
        for(int i = staticSpriteDecoration.size()-1 ; i >= 0 ; i--)
        {
            decorationInfo dec = (decorationInfo)staticSpriteDecoration.elementAt(i);
            switch( dec.id )
            {
                case actor.ACTOR_ID_MESITA_PARED1_N:
                case actor.ACTOR_ID_MESITA_PARED1_S:
                case actor.ACTOR_ID_MESITA_PARED1_E:
                case actor.ACTOR_ID_MESITA_PARED1_O:
                    if(((smallTableDecorationInfo)dec).isNeighborWallTile(_x, _y))
                        return false;
                    break;
            }
        }
        return true;
    }

    /**
     * Once any cabinet is in the room, every N-facing wall tile is refused, wherever the cabinet
     * stands.
     */
    public boolean wallTileFreeOfCabinet(int x, int y)
    {

        if( hasOrnament(actor.ACTOR_ID_CABINET) == null )
            return true;

        return ! (getWallTileOrientation(x, y) == door.N );
    }

	public boolean wallTileOkForChanges(int x, int y)
	{
		return wallTileFreeOfSmallTable(x, y) && wallTileFreeOfCabinet(x, y);
	}

    /**
     * Groups wall-type graphic ids by the side they face: ids 0–3, the window and torch ids that
     * removeWindows and removeTorchs map back to them, and the tiles setMainDoorTiles writes. Any
     * other id gives −1, which callers use to reject the tile.
     */
    public byte getWallTileOrientation(int x, int y)
    {
        int orientation;
        switch( tileMap[x][y] )
        {
            case 0:
            case 84:
            case 88:
            case 92:
            case 96:
            case 100:
            case 101:
            case 102:
            case 106:
            case 114:
            case 118:
            case 119:
            case 120:
                orientation = door.N;
                break;

            case 1:
            case 85:
            case 89:
            case 93:
            case 97:
            case 103:
            case 107:
            case 115:
            case 121:
                orientation = door.E;
                break;

            case 2:
            case 86:
            case 90:
            case 94:
            case 98:
            case 104:
            case 108:
            case 116:
            case 122:
                orientation = door.S;
                break;

            case 3:
            case 87:
            case 91:
            case 95:
            case 99:
            case 105:
            case 109:
            case 117:
            case 123:
                orientation = door.O;
                break;

            default:
                orientation = -1;
                break;
        }
        return (byte)orientation;
    }

    private door createFalseDoor(int _x, int _y, int _nextRoom)
    {
        return createFalseDoor(_x, _y, getWallTileOrientation(_x, _y), _nextRoom);
    }

    private door createFalseDoor(int _x, int _y, byte _o, int _nextRoom)
    {
        return new door(this, _nextRoom, _x, _y, _o , door.SMALL_FALSEDOOR_CLOSED);
    }

    /**
     * Refuses a tile without an orientation; otherwise appends a closed small false door there and
     * sets its tiles.
     */
    public boolean addFalseDoor(int _x, int _y, int _nextRoom)
    {
        byte _o = getWallTileOrientation(_x, _y);
        if(_o != -1)
        {
            addFalseDoor(createFalseDoor(_x,_y,_o,_nextRoom));
            return true;
        }
        return false;
    }

    private void addFalseDoor( door _falseDoor)
    {
        this.addDoor(_falseDoor);
        _falseDoor.setTiles();
    }

	/**
	 * Finds the tile of kind _collisionKind closest to (x1,y1), measured by squared distance, and stores
	 * it in x2/y2. If none exists, x2/y2 are left unchanged.
	 */
	private void getNearTileCoords(byte _collisionKind, Rectangle rec)
	{
		int _xo = rec.x1;
		int _yo = rec.y1;
		int minDis = Integer.MAX_VALUE;

        int w = tileMap.length;
        int h = tileMap[0].length;
        int _x;
        int _y;
		int dx;
		int dy;
		int dis;

        // The scan runs x-major and keeps only strictly closer tiles, so among equally near tiles
        // the one with the lowest x, then the lowest y, wins.
        for(_x = 0 ; _x < w ; _x++)
		for(_y = 0 ; _y < h ; _y++)
			if( myInfo.collisionMap[_x][_y] == _collisionKind )
			{
				dx = _xo - _x;
				dy = _yo - _y;
				if( (dis = dx*dx + dy*dy) < minDis )
				{
					minDis = dis;
					rec.x2 = _x;
					rec.y2 = _y;
				}
			}
	}

    /**
     * The first character to enter builds the live state: roomInfo with a fresh collision map,
     * door init, sprites from staticSpriteDecoration (newest first, stopping when sortableSprites
     * is full), torches, mice and queued enemies. Later entrants only raise the count.
     */
    public void init()
    {
        nCharactersInRoom++;
        if( myInfo == null )
        {
            // On level 3 the vampy room is made dark again on each fresh load.
            if( (this == myMap.vampyRoom) && (currentLevel == 3) )
                light = false;

            myInfo = new roomInfo(this);
            myInfo.collisionMap = generateCollisionMap();

            for(int i = 0 ; i < nDoors ; i++)
                doors[i].init();

            for(int i = staticSpriteDecoration.size() -1 ; (i>=0)&&( myInfo.sortableSprites.nObjects < myInfo.sortableSprites.nObjectsMax ) ; i--  )
                ((decorationInfo)staticSpriteDecoration.elementAt(i)).getObject(this).set();

            byte _o = 0;
            int w = tileMap.length;
            int h = tileMap[0].length;
            for(int y = 0 ; y < h ; y++)
			for(int x = 0 ; x < w ; x++)
            	switch(tileMap[x][y])
                {
                    // torch tiles fall through to accumulate the orientation
                    case 99:
                        // The fall-through sums the orientation: 99 gives 1 + 1 + 1 = 3, 97 gives
                        // 2, 98 gives 1 and 96 gives 0. This matches addTorch, which writes 96 for
                        // N, 98 for S, 97 for E and 99 otherwise, as indices 0, 1, 2 and 3.
                        _o = (byte)1;
                	case 97:
                        _o++;
                	case 98:
                        _o++;
                    case 96:
                        new torch(this,new decorationInfo( actor.ACTOR_ID_TORCH, this.getTileCenteredX(x), this.getTileCenteredY(y)), _o, light).set();
                        _o = 0;
                        break;
				}
			this.addMouses();

            // Each queued enemy is created fresh on every load and set only if it finds a
            // position.
            if(this.enemies != null)
                for(int i = 0 ; i < enemies.length ; i++)
                {
                    enemy e = createEnemy(this.enemies[i]);
                    if(e.setPosition())
                        e.set();
                }
        }
	}

	/**
	 * The entering actor is handed to the door that leads back to oldRoom_id. With OPTIMIZE_MAP, a
	 * camera target entering marks the buffer for redraw.
	 */
	public void enter(mainActor pl, int oldRoom_id)
	{
        if(OPTIMIZE_MAP)
        {
            if(pl == target)
                mapBuffer_dirty = true;
        }

        for(int i = 0 ; i < nDoors ; i++)
            if( doors[i].nextRoomId == oldRoom_id )
            {
                doors[i].enter(pl);
                break;
            }
	}

	/**
	 * Collects the centres of floor and sprite tiles in a square of side 2·(range >> 1) + 1 around
	 * p, clamped to the map. It skips the tiles where lucy or jonny stand when they are in this
	 * room; range 5 gives a 5 × 5 square. With external set, only the outline is taken: the full
	 * top and bottom rows, then the side columns without their corners.
	 */
	public void getNearFloorTilesCoords(Vector v, point2d p, int range, boolean external)
	{
		int midRange = range >> 1;
		int _x;
		int _y;
        int _w = tileMap.length;
        int _h = tileMap[0].length;
        int _xo = (int)(p.x/tileW);
		int _yo = (int)(p.y/tileH);
		int _xi = _xo - midRange;
		int _yi = _yo - midRange;
		int _xf = _xo + midRange;
		int _yf = _yo + midRange;

		if(_xi <= 0) _xi = 0;
		if(_yi <= 0) _yi = 0;
		if(_xf >= _w) _xf = _w - 1;
		if(_yf >= _h) _yf = _h -1;
		byte[][] cm = myInfo.collisionMap;

		int _lx = (int)(lucy.x/tileW);
		int _ly = (int)(lucy.y/tileH);
		int _jx = (int)(jonny.x/tileW);
		int _jy = (int)(jonny.y/tileH);
		boolean lucyInRoom = (lucy.myRoom == this);
		boolean jonnyInRoom = (jonny.myRoom == this);

		if(external)
		{
			for(_x = _xi ; _x <= _xf ; _x++)
			{
				switch(cm[_x][_yi])
				{
					case TILE_COLLISION_FLOOR:
					case TILE_COLLISION_SPRITE:
						if((lucyInRoom && _x == _lx && _yi == _ly)||(jonnyInRoom && _x == _jx && _yi == _jy))
							break;
						v.addElement(new point2d(this.getTileCenteredX(_x), this.getTileCenteredY(_yi)));
						break;
				}

				switch(cm[_x][_yf])
				{
					case TILE_COLLISION_FLOOR:
					case TILE_COLLISION_SPRITE:
						if((lucyInRoom && _x == _lx && _yf == _ly)||(jonnyInRoom && _x == _jx && _yf == _jy))
							break;

						v.addElement(new point2d(this.getTileCenteredX(_x), this.getTileCenteredY(_yf)));
						break;
				}
			}

			for(_y = _yi+1 ; _y < _yf ; _y++)
			{
				switch(cm[_xi][_y])
				{
					case TILE_COLLISION_FLOOR:
					case TILE_COLLISION_SPRITE:
						if((lucyInRoom && _xi == _lx && _y == _ly)||(jonnyInRoom && _xi == _jx && _y == _jy))
							break;

						v.addElement(new point2d(this.getTileCenteredX(_xi), this.getTileCenteredY(_y)));
						break;
				}
				switch(cm[_xf][_y])
				{
					case TILE_COLLISION_FLOOR:
					case TILE_COLLISION_SPRITE:
						if((lucyInRoom && _xf == _lx && _y == _ly)||(jonnyInRoom && _xf == _jx && _y == _jy))
							break;
						v.addElement(new point2d(this.getTileCenteredX(_xf), this.getTileCenteredY(_y)));
						break;
				}
			}
		}
		else
		{
			for(_y = _yi ; _y <= _yf ; _y++)
			for(_x = _xi ; _x <= _xf ; _x++)
			{
				switch(cm[_x][_y])
				{
					case TILE_COLLISION_FLOOR:
					case TILE_COLLISION_SPRITE:
						if( (lucyInRoom && _x == _lx && _y == _ly)||(jonnyInRoom && _x == _jx && _y == _jy) )
							break;

						v.addElement(new point2d(this.getTileCenteredX(_x), this.getTileCenteredY(_y)));
						break;
				}
			}
		}
	}

    /**
     * Makes a uniform pick among open doors other than except; returns null when there is none.
     */
    public door getRandomDoor(door except)
    {
        Vector v = new Vector();
        for(int i = 0 ; i < nDoors ; i++)
        {
            door d = doors[i];
            if((d != except)&&(d.open))
                v.addElement(d);
        }
        int _n = v.size();
        return _n > 0 ? (door)v.elementAt( myEngine.getRndInt( _n ) ) : null;
    }

    /**
     * Compares the direction from persecutor to pursued with the direction from each open door's
     * in-point to pursued, both from myEngine.arcsin. It keeps the door whose direction differs
     * most by absAngleDistance, and returns null when no door is open.
     */
    public door getBestEscapeDoor(actor pursued, actor persecutor)
    {
        double _xo = pursued.x;
        double _yo = pursued.y;
        double _a1 = myEngine.arcsin(_xo - persecutor.x, _yo- persecutor.y);
        double _a2;
        double _adis;
        double _best_adis = Double.MIN_VALUE;
        door _bestDoor = null;
        door _d;
        point2d dp;
        for(int i = 0 ; i < nDoors ; i++)
            if((_d = doors[i]).open)
            {
                dp = _d.getInPoint();
                _a2 = myEngine.arcsin(_xo - dp.x, _yo - dp.y);
                _adis = myEngine.absAngleDistance(_a1, _a2);
                if(_adis > _best_adis)
                {
                    _best_adis = _adis;
                    _bestDoor = _d;
                }
            }

        return _bestDoor;
    }

    /**
     * When the last character leaves, the doors and roomInfo are finished and myInfo and lamp are
     * dropped; the next init rebuilds them.
     */
    public void finish()
    {
        --nCharactersInRoom;
        if(nCharactersInRoom == 0)
        {
            for(int i = 0 ; i < nDoors ; i++)
                doors[i].finish();

            myInfo.finish();
            myInfo = null;
            lamp = null;
        }
	}

    /**
     * Tile 3 gives 3·80 + 40 = 280.
     */
    public double getTileCenteredX(int x)
	{
        return x * tileW + tileW/2;
    }

    public double getTileCenteredY(int y)
	{
        return y * tileH + tileH/2;
    }

    /**
     * Creates one explosion per form point, with x = form_x[i]·formW + _x +
     * getDisplacement(rangeW). The vertical offset form_y[i]·formH + getDisplacement(rangeH) is
     * added to y, or, when _flat, passed on as its own argument while y stays _y. sizes[i] picks
     * the animation from explosion.POSSIBLE_ANIMS and also yields 2·sizes[i] + getRndInt(3). The
     * sound plays only when the camera target is in this room.
     */
    public void addExplosion(double _x, double _y, double formW, double formH, double rangeW, double rangeH, int _speed, double[] form_x, double[] form_y, int[] sizes, boolean _flat)
    {
		int _n = form_x.length;
		for(int i = 0 ; i < _n ; i++)
		{
			double adjustY = form_y[i]*formH + getDisplacement(rangeH);
			double explosionY = _y;
			if(!_flat)
			{
				explosionY += adjustY;
				adjustY = 0;
			}

			new explosion(this, form_x[i]*formW + _x + getDisplacement(rangeW), explosionY, explosion.POSSIBLE_ANIMS[ sizes[i] ], _speed, (sizes[i]<<1)+myEngine.getRndInt(3), adjustY).set();
		}
        if(target.myRoom == this)
            ss.playSound(Sfx_cloudExplosionSound);
    }

    /**
     * Draws at y + _adjusY and passes −_adjusY as the explosion's adjustment.
     */
    public void iniSimpleExplosion(double _x, double _y, double _adjusY)
    {
        new explosion(this, _x, _y + _adjusY, explosion.SHORT_EXPLOSION_ANIMS, 1, 0, -_adjusY).set();
        if(target.myRoom == this)
            ss.playSound(Sfx_cloudExplosionSound);
    }

    /**
     * Matches a decoration id directly or, for mesitas and mesas, an item inside them; cabinets
     * are matched only by their own id.
     */
    public decorationInfo hasElement(byte itemId)
    {
        decorationInfo di;
        byte _id;
        for(int i = staticSpriteDecoration.size()-1 ; i >=0 ; i--)
        {
            di = (decorationInfo)staticSpriteDecoration.elementAt(i);
            _id = di.id;
            if(_id == itemId)
                return di;
            switch(_id)
            {
                case actor.ACTOR_ID_MESITA_PARED1_N:
                case actor.ACTOR_ID_MESITA_PARED1_S:
                case actor.ACTOR_ID_MESITA_PARED1_E:
                case actor.ACTOR_ID_MESITA_PARED1_O:
                case actor.ACTOR_ID_MESA1:
                    if((di = ((itemContainerDecorationInfo)di).hasItem(itemId)) != null)
                        return di;
                    break;
            }
        }
        return null;
    }

    /**
     * Appends each container to its list and this room to the matching room list. When both
     * vectors of a pair are given and start aligned, index i of one names the room for index i of
     * the other. Any of the vectors may be null.
     */
    public void getItemContainers(Vector mesas, Vector mesasGrandes, Vector armarios, Vector mesas_room, Vector mesasGrandes_room, Vector armarios_room)
    {
        decorationInfo di;
        for(int i = staticSpriteDecoration.size()-1 ; i >=0 ; i--)
        {
            di = (decorationInfo)staticSpriteDecoration.elementAt(i);
            switch(di.id)
            {
                case actor.ACTOR_ID_CABINET:
                    if(armarios != null)
                        armarios.addElement(di);
                    if(armarios_room != null)
                        armarios_room.addElement(this);
                    break;

                case actor.ACTOR_ID_MESITA_PARED1_N:
                case actor.ACTOR_ID_MESITA_PARED1_S:
                case actor.ACTOR_ID_MESITA_PARED1_E:
                case actor.ACTOR_ID_MESITA_PARED1_O:
                    if(mesas != null)
                        mesas.addElement(di);
                    if(mesas_room != null)
                        mesas_room.addElement(this);
                    break;

                case actor.ACTOR_ID_MESA1:
                    if(mesasGrandes != null)
                        mesasGrandes.addElement(di);
                    if(mesasGrandes_room != null)
                        mesasGrandes_room.addElement(this);
                    break;
            }
        }
    }

    /**
     * Returns null for an unknown id. Guarding ones are built with myMap.laboratoryRoom.id.
     */
    private enemy createEnemy(byte eId)
    {
        switch(eId)
        {
             case enemy.ENEMY_BAT:
                 return new bat(this);
             case enemy.ENEMY_FRANKY:
                 return new frankyNormal(this);
             case enemy.ENEMY_TICK:
                 return new tick(this);
             case enemy.ENEMY_BATSKULL:
                 return new batSkull(this);
             case enemy.ENEMY_HIDDEN_BAT:
                 return new hiddenBat(this);
             case enemy.ENEMY_GUARDING_FRANKY:
                 return new frankyGuarding(this, myMap.laboratoryRoom.id);
             default:
                 return null;
        }
    }

    /**
     * Grows the array by one slot on each call, copying the old ids.
     */
    public void addEnemy(byte eId)
    {
        int n = 0;
        if(enemies != null)
        {
            n = enemies.length;
            byte[] _enemies = new byte[n+1];
            myEngine.arraycopy(enemies, 0, _enemies, 0, n);
			enemies = _enemies;
        }
        else
            enemies = new byte[1];

        enemies[n] = eId;
    }

    /**
     * Ids 84–87 and 88–91 are the two window sets, in N, E, S, O order; any other id gives −1.
     */
    public static int getWindowTileOrientation(int tileId)
    {
         int i;
         switch(tileId)
         {
             case 84:
             case 88:
                 i = door.N; break;
             case 86:
             case 90:
                 i = door.S; break;
             case 85:
             case 89:
                 i = door.E; break;
             case 87:
             case 91:
                 i = door.O; break;
             default:
                 i = -1; break;
         }
         return i;
    }

    /**
     * Works like getNoticeablePlayer but ignores noticeable.
     */
    public player anyPlayer()
    {
         player pl;
         if(currentPlayer.myRoom == this)
             pl = currentPlayer;
         else
         {
             pl = currentPlayer.getPartnerPlayer();
             if(pl.myRoom != this)
                 pl = null;
         }
         return pl;
    }

    /**
     * While the room is loaded, items with itemId are removed from collisionableDecoration.
     * Otherwise the item that hasItem finds in each container gets its id changed to newItemId, so
     * it will load as that item.
     */
    public void replaceUniqueItems(byte itemId, byte newItemId)
    {
        if( myInfo != null )
         myInfo.collisionableDecoration.removeItems(itemId);
        else
        {
             decorationInfo di;
             for(int i = staticSpriteDecoration.size()-1 ; i >=0 ; i--)
             {
                 di = (decorationInfo)staticSpriteDecoration.elementAt(i);
                 switch(di.id)
                 {
                     case actor.ACTOR_ID_CABINET:
                     case actor.ACTOR_ID_MESITA_PARED1_N:
                     case actor.ACTOR_ID_MESITA_PARED1_S:
                     case actor.ACTOR_ID_MESITA_PARED1_E:
                     case actor.ACTOR_ID_MESITA_PARED1_O:
                     case actor.ACTOR_ID_MESA1:
                         decorationInfo idi = ((itemContainerDecorationInfo)di).hasItem(itemId);
                         if(idi != null)
				idi.id = newItemId;
				break;
			}
		}
	}
    }

    /**
     * Removes the newest decoration with this id. If the room is loaded, it first unsets the live
     * object with that id.
     */
    public void removeUniqueDecoration(byte decorationId)
	{
		decorationInfo di;

		for(int i = staticSpriteDecoration.size()-1 ; i >= 0; i--)
		{
			di = (decorationInfo)staticSpriteDecoration.elementAt(i);
			if(di.id != decorationId)
				continue;

			if(myInfo != null)
				myInfo.collisionableDecoration.getObject(decorationId).unset();

			this.removeStaticDecoration(di);

			break;
        }
    }

}
