/*
 * Generates and draws one castle floor. The constructor calls build until a layout works. Build
 * packs rectangular rooms into a cell grid, records the walls that adjacent rooms share, and opens
 * doors along a random spanning tree plus a few extra links. It then sets up rooms 0 to 4 as the
 * special rooms and reaches the spells room through a false door that has a lever on each side.
 * Next the constructor measures every room's distance to the vampire room and runs populate to
 * place enemies, decorations, the X and the items, after which it drops the generation scratch.
 * During play, other code reports false doors, footprints and the X through the add and set
 * methods. drawMap then scales the grid so it fits the parchment and draws rooms, doors and
 * symbols.
 */
package com.dorralor.vampypremium;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One floor of the castle: a grid of cells split into rectangular rooms, the doors between them,
 * the special rooms and their contents. It also holds the tile tables and draws the map screen.
 */
class map extends GameObject
{
    // Tile sets, as graphic ids of room.tileMap.
    static final byte[] NORMAL_FLOOR_TILES = {44,45,46,47,48,49,50,51,52,53,54,55,56,57,58,59,60,61,62,63,76,77,78,79,80,81,82,83};
    /**
     * putItem draws floor spots for loose items only from these ids; ids 48 to 59 of
     * NORMAL_FLOOR_TILES are left out.
     */
    static final byte[] INTERNAL_FLOOR_TILES = {44,45,46,47,60,61,62,63,76,77,78,79,80,81,82,83};
    static final byte[] X_FLOOR_TILES = {44,45,46,47};
    /**
     * The only wall ids that freeWall and falseDoorTo accept for a lever or a false door. They are
     * the same four ids as rows 6 to 9 of LEVEL_TILE_DESC.
     */
    static final byte[] NORMAL_WALL_TILES = {0,1,2,3};
    static final byte[] NORMAL_WALL_MESITA_TILES = {0,1,2,3};
    static final byte[] NORMAL_WALL_RACK_TILES = {0,1,2,3};
    static final byte[] RACK_TILES = {92,93,94,95,120,121,122,123};
    static final byte[] GARLIC_TILES = {92,93,94,95,84,85,86,87,88,89,90,91};
    static final byte[] GHOST_WALL_INI_TILES = {0,1,2,3,92,93,94,95};
    /**
     * Indexed by wall orientation (0 N, 1 S, 2 E, 3 O).
     */
    static final byte[] BARS_FALSEDOOR_TILES = {114,116,115,117};

    /**
     * Image slots of the 29 tile pictures. room keeps a reference, so it is never reallocated.
     */
    static final int[] levels_uniqueTileGfxIds =
    {
        156,157,158,159,160,161,162,163,164,165,166,167,168,169,170,
        171,172,173,174,175,176,177,178,179,180,181,182,183,184
    };

    /**
     * One row per level, picked by currentLevel in loadTiles. Entry i of a row is loaded into
     * image slot levels_uniqueTileGfxIds[i], so every row needs exactly 29 entries. The rows for
     * levels 2 and 3 reuse the level 2 pictures and swap in only a few of their own.
     */
    static final int[][] levels_uniqueTileResourceIds =
    {
    {
        R.drawable.t1_01, R.drawable.t1_02, R.drawable.t1_03, R.drawable.t1_04, R.drawable.t1_05, R.drawable.t1_06, R.drawable.t1_07, R.drawable.t1_08,
        R.drawable.t1_09, R.drawable.t1_10, R.drawable.t1_11, R.drawable.t1_12, R.drawable.t1_13, R.drawable.t1_14, R.drawable.t1_15, R.drawable.t1_16,
        R.drawable.t1_17, R.drawable.t1_18, R.drawable.t1_19, R.drawable.t1_20, R.drawable.t1_21, R.drawable.t1_22, R.drawable.t1_23, R.drawable.t1_24,
        R.drawable.t1_25, R.drawable.t1_26, R.drawable.t1_27, R.drawable.t1_28, R.drawable.t1_29
    },
    {
        R.drawable.t2_01, R.drawable.t2_02, R.drawable.t2_03, R.drawable.t2_04, R.drawable.t2_05, R.drawable.t2_06, R.drawable.t2_07, R.drawable.t2_08,
        R.drawable.t2_09, R.drawable.t2_10, R.drawable.t2_11, R.drawable.t2_12, R.drawable.t2_13, R.drawable.t2_14, R.drawable.t2_15, R.drawable.t2_16,
        R.drawable.t2_17, R.drawable.t2_18, R.drawable.t2_19, R.drawable.t2_20, R.drawable.t2_21, R.drawable.t2_22, R.drawable.t2_23, R.drawable.t2_24,
        R.drawable.t2_25, R.drawable.t2_26, R.drawable.t2_27, R.drawable.t2_28, R.drawable.t2_29
    },
    {
        R.drawable.t2_01, R.drawable.t2_02, R.drawable.t2_03, R.drawable.t2_04, R.drawable.t2_05, R.drawable.t2_06, R.drawable.t2_07, R.drawable.t2_08,
        R.drawable.t2_09, R.drawable.t2_10, R.drawable.t2_11, R.drawable.t2_12, R.drawable.t2_13, R.drawable.t2_14, R.drawable.t2_15, R.drawable.t2_16,
        R.drawable.t3_17, R.drawable.t2_18, R.drawable.t2_19, R.drawable.t2_20, R.drawable.t2_21, R.drawable.t2_22, R.drawable.t2_23, R.drawable.t2_24,
        R.drawable.t3_25, R.drawable.t3_26, R.drawable.t2_27, R.drawable.t2_28, R.drawable.t2_29
    },
    {
        R.drawable.t2_01, R.drawable.t2_02, R.drawable.t2_03, R.drawable.t2_04, R.drawable.t2_05, R.drawable.t2_06, R.drawable.t2_07, R.drawable.t2_08,
        R.drawable.t2_09, R.drawable.t2_10, R.drawable.t2_11, R.drawable.t2_12, R.drawable.t2_13, R.drawable.t2_14, R.drawable.t2_15, R.drawable.t2_16,
        R.drawable.t2_17, R.drawable.t2_18, R.drawable.t4_19, R.drawable.t4_20, R.drawable.t4_21, R.drawable.t2_22, R.drawable.t2_23, R.drawable.t2_24,
        R.drawable.t2_25, R.drawable.t2_26, R.drawable.t2_27, R.drawable.t2_28, R.drawable.t2_29
    }
    };

    static final int[] ghostProbability = {0, 60000, 40000, 20000};

    /**
     * Window graphic id seen from one room -> the same window seen from the room behind the wall.
     */
    static Hashtable tileWindowsCorrespondence;

    /**
     * Pairs of (first graphic id of a group of four, image slot); the four ids of a group are the
     * N, E, S, O rotations of one picture.
     */
    private static final byte[] TILE_GROUPS =
    {
        0,0, 4,1, 8,2, 12,3, 16,4, 20,5, 24,6, 28,7, 32,8, 36,3, 40,4, 44,9, 48,10, 52,11,
        56,12, 60,13, 64,14, 76,16, 80,17, 84,18, 88,19, 92,20, 96,21, 102,23, 106,24, 110,25,
        114,26, 120,26
    };
    /**
     * Rotation index for stain ids 68 to 75, by offset from 68: offsets 1 and 2 swap, and so do 5
     * and 6.
     */
    private static final byte[] STAIN_TRANSFORM = {0,2,1,3,4,6,5,7};
    /**
     * Filled by the static block below and indexed by graphic id 0 to 123. TILE_GFX_ID gives the
     * image slot and TILE_TRANSFORM the rotation index, and room reads both through room.tileGfxId
     * and room.tileTransform.
     */
    private static final byte[] TILE_GFX_ID = new byte[124];
    private static final byte[] TILE_TRANSFORM = new byte[124];
    /**
     * Every id from 0 to 123 is covered by a group, the stain run, or the entries for 100, 101,
     * 118 and 119. Ids left with no transform set keep 0.
     */
    static
    {
        // For the pair (4,1), ids 4, 5, 6 and 7 get slot 1 with transforms 0, 1, 2 and 3. Pairs
        // 36,3 and 40,4 reuse the slots of 12 and 16, and 114 and 120 share slot 26.
        for(int i = 0 ; i < TILE_GROUPS.length ; i += 2)
            for(int r = 0 ; r < 4 ; r++)
            {
                TILE_GFX_ID[TILE_GROUPS[i]+r] = TILE_GROUPS[i+1];
                TILE_TRANSFORM[TILE_GROUPS[i]+r] = (byte)r;
            }
        // The eight stain ids 68 to 75 share slot 15 and take their rotation from STAIN_TRANSFORM;
        // for example, id 69 gets transform 2.
        for(int r = 0 ; r < 8 ; r++)
        {
            TILE_GFX_ID[68+r] = 15;
            TILE_TRANSFORM[68+r] = STAIN_TRANSFORM[r];
        }
        // Ids 100 and 101 share one picture; 101 draws it with transform 4 and 100 with transform
        // 0.
        TILE_GFX_ID[100] = TILE_GFX_ID[101] = 22;
        TILE_TRANSFORM[101] = 4;
        // Ids 118 and 119 each have a slot of their own and keep transform 0.
        TILE_GFX_ID[118] = 27;
        TILE_GFX_ID[119] = 28;
    }

    /**
     * One room type, rows as room.TILE_DESC_* / SPRITE_DESC_*. Row 10 maps every structural code
     * to its graphic id.
     */
    private static final byte[][][] LEVEL_TILE_DESC =
    {{
        {60,61,62,63,76,77,78,79,80,81,82,83,60,61,62,63,76,77,78,79,80,81,82,83,68,70,73,75},
        {84,88,92,96,120},
        {86,90,94,98,122},
        {87,91,95,99,123},
        {85,89,93,97,121},
        {44,45,46,47},
        {0},
        {2},
        {3},
        {1},
        {
            0,0,2,4,3,8,11,5,1,9,10,7,6,0,0,0,
            44,48,50,56,51,52,55,57,49,53,54,59,58,44,44,44,
            64,66,65,67,12,16,14,18,13,17,15,19
        },
        {actor.ACTOR_ID_MESITA_PARED1, actor.ACTOR_ID_CALAVERA, actor.ACTOR_ID_CALAVERA, 0},
        {actor.ACTOR_ID_MESITA_PARED1, actor.ACTOR_ID_CABINET, actor.ACTOR_ID_CALAVERA},
        {actor.ACTOR_ID_MESA1}
    }};

    /**
     * Indexed by currentLevel. populate hands a row to getARandomValueFormArray once per enemy, so
     * an id listed twice, such as the bat on level 0, has two entries to be drawn from.
     */
    private static final byte[][] ENEMIES =
    {
        {enemy.ENEMY_BAT, enemy.ENEMY_BAT, enemy.ENEMY_FRANKY, enemy.ENEMY_HIDDEN_BAT},
        {enemy.ENEMY_BAT, enemy.ENEMY_FRANKY, enemy.ENEMY_TICK, enemy.ENEMY_TICK, enemy.ENEMY_HIDDEN_BAT},
        {enemy.ENEMY_BAT, enemy.ENEMY_FRANKY, enemy.ENEMY_TICK, enemy.ENEMY_BATSKULL, enemy.ENEMY_HIDDEN_BAT},
        {enemy.ENEMY_BAT, enemy.ENEMY_FRANKY, enemy.ENEMY_TICK, enemy.ENEMY_BATSKULL, enemy.ENEMY_BATSKULL, enemy.ENEMY_HIDDEN_BAT}
    };
    /**
     * Placed on every floor by putItems, one item per entry. Lamp, map, book and pumpkin are
     * listed twice, and the key is also in UNIQUE_ITEMS, so it gets two copies.
     */
    private static final byte[] ITEMS =
    {
        actor.ACTOR_ID_KEY, actor.ACTOR_ID_CROWBAR, actor.ACTOR_ID_SHOVEL, actor.ACTOR_ID_PICK,
        actor.ACTOR_ID_LAMP, actor.ACTOR_ID_LAMP, actor.ACTOR_ID_MAP, actor.ACTOR_ID_MAP,
        actor.ACTOR_ID_BOOK, actor.ACTOR_ID_BOOK, actor.ACTOR_ID_NOTE,
        actor.ACTOR_ID_PUMPKIN, actor.ACTOR_ID_PUMPKIN, actor.ACTOR_ID_POTION, actor.ACTOR_ID_POTION2, actor.ACTOR_ID_GLASSES
    };
    /**
     * Indexed by currentLevel and placed right after ITEMS.
     */
    private static final byte[][] LEVEL_ITEMS =
    {
        {actor.ACTOR_ID_SWORD_TOY, actor.ACTOR_ID_SHIELD_TOY, actor.ACTOR_ID_DOLL_TOY},
        {actor.ACTOR_ID_TEAPOT, actor.ACTOR_ID_CUP, actor.ACTOR_ID_POTION3},
        {actor.ACTOR_ID_COLLAR, actor.ACTOR_ID_MACE},
        {actor.ACTOR_ID_SCRIPTURE, actor.ACTOR_ID_PEN, actor.ACTOR_ID_STAKE, actor.ACTOR_ID_POTION3}
    };
    /**
     * putItems places two copies of each of these ids, in different rooms.
     */
    private static final byte[] UNIQUE_ITEMS =
    {
        actor.ACTOR_ID_KEY, actor.ACTOR_ID_STAKE, actor.ACTOR_ID_MACE, actor.ACTOR_ID_COLLAR, actor.ACTOR_ID_RING,
        actor.ACTOR_ID_TEAPOT, actor.ACTOR_ID_DISK, actor.ACTOR_ID_SWORD_TOY, actor.ACTOR_ID_SHIELD_TOY, actor.ACTOR_ID_DOLL_TOY,
        actor.ACTOR_ID_CUP, actor.ACTOR_ID_SCRIPTURE, actor.ACTOR_ID_PEN
    };

    /**
     * Index equals the room id, which is the rectangle's position in rects and each cell's roomID;
     * ids 0 to 4 are the special rooms.
     */
    room[] myRooms;
    /**
     * Indexed [x][y]. After build's fill loop every cell is non-null.
     */
    cell[][] cellMatrix;
    /**
     * Grid size in cells, chosen by build from currentLevel.
     */
    int cellMatrixW;
    int cellMatrixH;
    /**
     * Set to LEVEL_TILE_DESC by the constructor.
     */
    byte[][][] levelTileDesc;

    /**
     * Rooms 0 to 4 under their roles, set at the end of a successful build. drawMap shows the
     * music, key, crucifix and crowbar symbols only while their fields are non-null.
     */
    room iniRoom;
    room vampyRoom;
    room roodRoom;
    room spellsRoom;
    room laboratoryRoom;
    room musicRoom;
    room keyRoom;
    room crucifixRoom;
    room crowbarRoom;
    decorationInfo keyItemInfo;
    decorationInfo crucifixItemInfo;
    decorationInfo coffinDecorationInfo;
    /**
     * Parallel vectors: entry i of lampItemsInfo lies in room i of lampRooms.
     */
    Vector lampRooms = new Vector();
    Vector lampItemsInfo = new Vector();
    /**
     * drawMap shows the coffin symbol only once this is true.
     */
    boolean vampyRoom_found;

    /**
     * Set together by setXRoom; drawMap casts xInfo to xDecorationInfo.
     */
    private room xRoom;
    private decorationInfo xInfo;
    /**
     * False doors to mark on the map, with no duplicates (see addClosedFalseDoor).
     */
    private Vector falseDoors = new Vector();
    /**
     * Becomes true when a false door of or to the spells room is reported. Until then shown hides
     * the spells room, and never resets it to false.
     */
    private boolean spellsRoomFound;
    /**
     * Parallel vectors filled by addFootPrint; drawMap marks only every sixth entry.
     */
    private Vector footPrintRooms = new Vector();
    private Vector footPrintInfos = new Vector();

    // generation
    private Vector rects;
    /**
     * Filled only at [a][b] with a < b. Each element {x, y, s} is a cell side between rooms a and
     * b: s 0 is the cell's east side and s 1 its south side. The entry stays null when the rooms
     * do not touch.
     */
    private Vector[][] bounds;
    /**
     * Symmetric: link sets both [a][b] and [b][a].
     */
    private boolean[][] linked;
    /**
     * Doors opened so far between the laboratory (room 2) and rooms wholly above it; canLink
     * allows only one.
     */
    private int labNorthDoors;

    // map screen
    private int mapX, mapY, mapS;

    /**
     * Maps window ids 84 to 91 to the id in the same group of four whose low two bits differ by 2.
     * For example, 84 maps to 86 and 87 maps to 85, so in N, E, S, O order each window is paired
     * with the opposite rotation.
     */
    static void init()
    {
        tileWindowsCorrespondence = new Hashtable();
        for(int i = 84 ; i < 92 ; i++)
            tileWindowsCorrespondence.put(Byte.valueOf((byte)i), Byte.valueOf((byte)((i & ~3) | ((i+2) & 3))));
    }

    /**
     * The table is null after this call until init runs again.
     */
    public static void finalizeStaticObjects()
    {
        tileWindowsCorrespondence = null;
    }

    static void loadTiles()
    {
        loadTiles(null);
    }

    /**
     * Loads the 29 tile pictures of currentLevel into their fixed image slots, so currentLevel
     * must already hold the new floor.
     */
    static void loadTiles(colorFilter f)
    {
        for(int i = 0 ; i < levels_uniqueTileGfxIds.length ; i++)
            gs.loadImage(levels_uniqueTileGfxIds[i], levels_uniqueTileResourceIds[currentLevel][i], f);
    }

    /**
     * Frees the same slots that loadTiles fills, whatever the level.
     */
    static void removeTiles()
    {
        for(int i = 0 ; i < levels_uniqueTileGfxIds.length ; i++)
            gs.removeImage(levels_uniqueTileGfxIds[i]);
    }

    /**
     * Used below as an index into ranges of size n, such as elementAt(rnd(size)).
     */
    private static int rnd(int n)
    {
        return myEngine.getRndInt(n);
    }

    /**
     * Builds the floor of currentLevel. The flags tell whether a player already carries the disk
     * and the ring; the floor places what they lack.
     */
    public map(boolean playersHaveDisk, boolean playersHaveRing)
    {
        // Set before build and populate run, so code reached from them through the shared myMap
        // sees this floor.
        myMap = this;
        levelTileDesc = LEVEL_TILE_DESC;
        // room reads the tile tables through these static fields, so they must be set before build
        // calls initTileMap.
        room.tileGfxId = TILE_GFX_ID;
        room.tileTransform = TILE_TRANSFORM;

        while(!build());

        // The loop above retries build until a layout takes the special rooms. Every room then
        // gets its distance to the vampire room's cell coordinates.
        for(int i = 0 ; i < myRooms.length ; i++)
            myRooms[i].calcVampyRoomDis(vampyRoom.getCellCoords());

        // Runs after the distances are set and before the scratch below is dropped.
        populate(playersHaveDisk, playersHaveRing);
        // Generation scratch; canLink, link and linkLeaf cannot be used after this.
        rects = null;
        bounds = null;
        linked = null;
    }

    /**
     * Rooms 0..4 are the start room, the vampire room, the laboratory, the chapel and the spells
     * room; the rest of the grid is filled with rectangles of 2..3 cells a side (less where space
     * ends). Returns false when the layout cannot take the special rooms; the caller tries again.
     */
    private boolean build()
    {
        // Cleared on every attempt; populate sets it again only on floors above 0.
        musicRoom = null;
        // Assuming rnd(2) gives 0 or 1, level 0 or 1 is 9 to 10 cells wide and 8 to 9 high, and
        // levels 2 and 3 add one cell to each.
        int w = cellMatrixW = 9 + rnd(2) + (currentLevel >> 1);
        int h = cellMatrixH = 8 + rnd(2) + (currentLevel >> 1);
        cellMatrix = new cell[w][h];
        rects = new Vector();

        // Room 0, the start room: 2 or 3 cells wide and 2 high, centred on the top rows. With w 10
        // and iw 3 it covers columns 3 to 5.
        int iw = 2 + rnd(2);
        place((w - iw) >> 1, 0, iw, 2);
        // The order of these calls fixes the ids: room 1 (vampire) on the two bottom rows, room 2
        // at 2 by 2, room 3 at 1 by 1 and room 4 at 2 by 2, all placed at random.
        placeRandom(2 + rnd(2), 2, h - 2);
        placeRandom(2, 2, -1);
        placeRandom(1, 1, -1);
        placeRandom(2, 2, -1);
        int x, y, rw, rh;
        // Each empty cell found in row-major order starts a room of 2 or 3 cells a side. The width
        // shrinks until the first row is free, then the height until the whole rectangle is free.
        // Since (x,y) itself is empty, this ends at 1 by 1 at worst; for example, a gap of two
        // cells before a placed room cuts rw from 3 to 2.
        for(y = 0 ; y < h ; y++)
            for(x = 0 ; x < w ; x++)
                if(cellMatrix[x][y] == null)
                {
                    rw = 2 + rnd(2);
                    rh = 2 + rnd(2);
                    while(!free(x, y, rw, 1)) rw--;
                    while(!free(x, y, rw, rh)) rh--;
                    place(x, y, rw, rh);
                }

        // Sides inside a room are open; sides between rooms are walls, candidates for a door.
        int n = rects.size();
        bounds = new Vector[n][n];
        linked = new boolean[n][n];
        labNorthDoors = 0;
        cell c, d;
        // Each cell is compared only with its east (s 0) and south (s 1) neighbour, so every
        // shared side is seen exactly once. Grid edges are skipped.
        for(y = 0 ; y < h ; y++)
            for(x = 0 ; x < w ; x++)
            {
                c = cellMatrix[x][y];
                for(int s = 0 ; s < 2 ; s++)
                {
                    if((s == 0) ? (x+1 >= w) : (y+1 >= h))
                        continue;
                    d = (s == 0) ? cellMatrix[x+1][y] : cellMatrix[x][y+1];
                    // Sides inside one room become VOID on both cells. Sides between rooms are
                    // stored under the smaller id first, the order canLink and link use.
                    if(c.roomID == d.roomID)
                    {
                        if(s == 0) c.E = d.O = cell.VOID;
                        else c.S = d.N = cell.VOID;
                    }
                    else
                    {
                        int a = Math.min(c.roomID, d.roomID), b = Math.max(c.roomID, d.roomID);
                        if(bounds[a][b] == null)
                            bounds[a][b] = new Vector();
                        bounds[a][b].addElement(new int[]{x, y, s});
                    }
                }
            }

        // Random spanning tree from the start room, without the chapel and the spells room, then
        // some extra doors; the chapel and the spells room hang from one door each.
        boolean[] in = new boolean[n];
        // Grows a random spanning tree from room 0. Each round lists every allowed pair of a tree
        // room and an outside room, then joins one of them. Rooms 3 and 4 are left out so they can
        // keep a single door.
        in[0] = true;
        Vector cand = new Vector();
        int a, b;
        while(true)
        {
            cand.removeAllElements();
            for(a = 0 ; a < n ; a++)
                if(in[a])
                    for(b = 0 ; b < n ; b++)
                        if(!in[b] && (b != 3) && (b != 4) && canLink(a, b))
                            cand.addElement(new int[]{a, b});
            if(cand.size() == 0)
                break;
            int[] e = (int[])cand.elementAt(rnd(cand.size()));
            link(e[0], e[1]);
            in[e[1]] = true;
        }
        // canLink can refuse rooms that only touch the laboratory or the start room, leaving a
        // room outside the tree; the whole layout is then rejected.
        for(a = 0 ; a < n ; a++)
            if(!in[a] && (a != 3) && (a != 4))
                return false;
        // Each other adjacent, unlinked pair of ordinary rooms gets an extra door with a 1 in 4
        // chance, still keeping rooms 3 and 4 out.
        for(a = 0 ; a < n ; a++)
            for(b = a+1 ; b < n ; b++)
                if((a != 3) && (a != 4) && (b != 3) && (b != 4) && !linked[a][b] && canLink(a, b) && (rnd(4) == 0))
                    link(a, b);
        if(!linkLeaf(3) || !linkLeaf(4))
            return false;

        // Each rect holds inclusive cell corners {x1, y1, x2, y2}, and room ids follow their
        // order.
        myRooms = new room[n];
        int[] r;
        for(int i = 0 ; i < n ; i++)
        {
            r = (int[])rects.elementAt(i);
            myRooms[i] = new room(i, r[0], r[1], r[2], r[3], 0);
        }
        // Three separate passes: every room gets its doors before any tile map is built, and
        // fixWindows runs only once every tile map exists.
        for(int i = 0 ; i < n ; i++)
            myRooms[i].initDoors();
        for(int i = 0 ; i < n ; i++)
            if(i < 5)
                myRooms[i].initTileMap(0, 0, 0, 0);
            else
                myRooms[i].initTileMap(3, 3, 1, 1);
        for(int i = 0 ; i < n ; i++)
            myRooms[i].fixWindows();

        iniRoom = myRooms[0];
        vampyRoom = myRooms[1];
        laboratoryRoom = myRooms[2];
        roodRoom = myRooms[3];
        spellsRoom = myRooms[4];
        vampyRoom.setAsVampyRoom();
        iniRoom.setAsIniRoom();
        laboratoryRoom.setAsLaboratoryRoom();
        roodRoom.setAsRoodRoom();
        // May return a false door (fd) or null. setAsSpellsRoom runs last, after the other special
        // rooms are set up.
        door fd = spellsRoom.setAsSpellsRoom();

        // The spells room is reached through a false door linked to a neighbour room, opened by
        // a lever on either side.
        Rectangle rec = new Rectangle();
        room nr = null;
        // First tries the wall tile of fd itself; if a room lies behind it, fd is pointed at that
        // room.
        if(fd != null)
            if((nr = falseDoorTo(spellsRoom, fd.tx, fd.ty)) != null)
                fd.nextRoomId = nr.id;
        // Otherwise keeps drawing free wall tiles from the spells room until one leads to a room
        // or freeWall finds none.
        Vector v = spellsRoom.getTilesInVector();
        while((nr == null) && freeWall(spellsRoom, v, rec))
            if((nr = falseDoorTo(spellsRoom, rec.x1, rec.y1)) != null)
                spellsRoom.addFalseDoor(rec.x1, rec.y1, nr.id);
        // A lever is needed on each side of the false door; if any step fails, the constructor
        // calls build again.
        return (nr != null) && addLever(nr, spellsRoom) && addLever(spellsRoom, nr);
    }

    /**
     * Returns false when the rectangle runs past the right or bottom edge of the grid or covers a
     * cell already taken.
     */
    private boolean free(int x, int y, int w, int h)
    {
        if((x + w > cellMatrixW) || (y + h > cellMatrixH))
            return false;
        for(int i = x ; i < x + w ; i++)
            for(int j = y ; j < y + h ; j++)
                if(cellMatrix[i][j] != null)
                    return false;
        return true;
    }

    /**
     * The new cells take roomID rects.size() before the add, so a room's id is its index in rects.
     * For example, place(3,0,3,2) stores {3,0,5,1}.
     */
    private void place(int x, int y, int w, int h)
    {
        for(int i = x ; i < x + w ; i++)
            for(int j = y ; j < y + h ; j++)
            {
                cellMatrix[i][j] = new cell(i, j);
                cellMatrix[i][j].roomID = rects.size();
            }
        rects.addElement(new int[]{x, y, x + w - 1, y + h - 1});
    }

    /**
     * A fy of 0 or more fixes the top row. x is drawn from 0 to cellMatrixW - w, so the rectangle
     * never passes the right edge.
     */
    private void placeRandom(int w, int h, int fy)
    {
        int x, y;
        do
        {
            x = rnd(cellMatrixW - w + 1);
            y = (fy >= 0) ? fy : rnd(cellMatrixH - h + 1);
        }
        while(!free(x, y, w, h));
        place(x, y, w, h);
    }

    /**
     * Rooms that share a wall, except the start room with the laboratory, and at most one door on
     * the laboratory's top side (setAsLaboratoryRoom removes the others).
     */
    private boolean canLink(int a, int b)
    {
        // Rooms that share no side cannot be linked.
        if(bounds[Math.min(a, b)][Math.max(a, b)] == null)
            return false;
        if((a == 2) || (b == 2))
        {
            // When one room is the laboratory (id 2), o is the other id; for example, a = 2 and b
            // = 7 gives o = 7.
            int o = a + b - 2;
            if((o == 0) || ((labNorthDoors > 0) && isAboveLab(o)))
                return false;
        }
        return true;
    }

    /**
     * True when room o's bottom row lies above the laboratory's top row. For a room that touches
     * the laboratory, that means it meets the laboratory's top side.
     */
    private boolean isAboveLab(int o)
    {
        return ((int[])rects.elementAt(o))[3] < ((int[])rects.elementAt(2))[1];
    }

    /**
     * Opens a door on one random side between the two rooms, on both cells.
     */
    private void link(int a, int b)
    {
        // Also counts a door between the laboratory and a room above it, which canLink then uses
        // to refuse any further one.
        linked[a][b] = linked[b][a] = true;
        if(((a == 2) && isAboveLab(b)) || ((b == 2) && isAboveLab(a)))
            labNorthDoors++;
        // A random shared side of the pair gets DOOR on both cells that face each other.
        Vector v = bounds[Math.min(a, b)][Math.max(a, b)];
        int[] s = (int[])v.elementAt(rnd(v.size()));
        cell c = cellMatrix[s[0]][s[1]];
        if(s[2] == 0)
        {
            c.E = cell.DOOR;
            cellMatrix[s[0]+1][s[1]].O = cell.DOOR;
        }
        else
        {
            c.S = cell.DOOR;
            cellMatrix[s[0]][s[1]+1].N = cell.DOOR;
        }
    }

    /**
     * The chapel's only door must be a plain door that the key opens: not to the vampire room,
     * the laboratory or the spells room. The spells room loses its door later.
     */
    private boolean linkLeaf(int a)
    {
        // The vampire room (1) is allowed only when a is the spells room (4). If no allowed room
        // touches a, build rejects the layout.
        Vector cand = new Vector();
        for(int b = 0 ; b < rects.size() ; b++)
            if((b != a) && (b != 2) && (b != 3) && (b != 4) && ((a == 4) || (b != 1)) && (bounds[Math.min(a, b)][Math.max(a, b)] != null))
                cand.addElement(Integer.valueOf(b));
        if(cand.size() == 0)
            return false;
        link(a, ((Integer)cand.elementAt(rnd(cand.size()))).intValue());
        return true;
    }

    /**
     * Straight wall tiles with no small table or cabinet against them, drawn from v.
     */
    private boolean freeWall(room r, Vector v, Rectangle rec)
    {
        // Keeps drawing straight wall tiles from v until one passes wallTileOkForChanges, and
        // returns false when getRandomPosition finds none.
        while(r.getRandomPosition(v, NORMAL_WALL_TILES, rec))
            if(r.wallTileOkForChanges(rec.x1, rec.y1))
                return true;
        return false;
    }

    /**
     * Puts a closed false door, leading to r, on the other side of r's wall tile (tx,ty) and
     * returns the room behind, or null when that side does not fit.
     */
    private room falseDoorTo(room r, int tx, int ty)
    {
        // Finds the cell behind the wall. On an east or west wall it is the column past x2 or
        // before x1. On a north or south wall tile columns map to cells two tiles at a time after
        // tile 0, so tx 3 gives cell x1 + 1.
        byte o = r.getWallTileOrientation(tx, ty);
        int cx = (o == door.E) ? r.x2+1 : (o == door.O) ? r.x1-1 : r.x1 + ((tx-1) >> 1);
        int cy = (o == door.N) ? r.y1-1 : (o == door.S) ? r.y2+1 : r.y1 + ((ty-1) >> 1);
        if((cx < 0) || (cy < 0) || (cx >= cellMatrixW) || (cy >= cellMatrixH) || (cellMatrix[cx][cy] == null))
            return null;
        // The room behind must not be the chapel or the laboratory and must not already share a
        // door with r in either direction.
        room b = myRooms[cellMatrix[cx][cy].roomID];
        if((b == roodRoom) || (b == laboratoryRoom) || (r.getDoor(b.id) != null) || (b.getDoor(r.id) != null))
            return null;
        // Moves the tile into b's tile map. Along a north or south wall the column shifts 2 tiles
        // per cell of offset (r.x1 4, b.x1 3, tx 3 gives bx 5). The row becomes b's first row when
        // b lies south of r, and its last row when b lies north.
        int bx = (o < 2) ? tx + 2*(r.x1 - b.x1) : (o == door.E) ? 0 : b.tileMap.length-1;
        int by = (o > 1) ? ty + 2*(r.y1 - b.y1) : (o == door.S) ? 0 : b.tileMap[0].length-1;
        if(!contains(NORMAL_WALL_TILES, b.tileMap[bx][by]) || !b.wallTileOkForChanges(bx, by))
            return null;
        b.addFalseDoor(bx, by, r.id);
        return b;
    }

    /**
     * Puts a lever on a free wall tile of r, tied to r's door toward the room to. Returns false
     * when r has no free wall tile.
     */
    private boolean addLever(room r, room to)
    {
        Rectangle rec = new Rectangle();
        if(!freeWall(r, r.getTilesInVector(), rec))
            return false;
        r.addStaticDecoration(new doorLeverDecorationInfo(r.getTileCenteredX(rec.x1), r.getTileCenteredY(rec.y1), 0, r.getDoor(to.id)));
        return true;
    }

    /**
     * Enemies, darkness, garlic, wall decorations, the X and the items of the floor.
     */
    private void populate(boolean playersHaveDisk, boolean playersHaveRing)
    {
        // Item candidates: every room except the chapel and the spells room.
        Rectangle rec = new Rectangle();
        Vector rooms = new Vector();
        room r;
        for(int i = 0 ; i < myRooms.length ; i++)
        {
            r = myRooms[i];
            if((r != roodRoom) && (r != spellsRoom))
                rooms.addElement(r);
            // Special rooms get no enemies or random decoration; the loop only records any lamp
            // they already hold.
            if(i < 5)
            {
                decorationInfo l = r.hasElement(actor.ACTOR_ID_LAMP);
                if(l != null)
                {
                    lampRooms.addElement(r);
                    lampItemsInfo.addElement(l);
                }
                continue;
            }
            // 0 to 2 enemies per ordinary room.
            for(int k = rnd(3) ; k > 0 ; k--)
                r.addEnemy(getARandomValueFormArray(ENEMIES[currentLevel]));
            // A room goes dark with chance (2 + level) in 10, so 20 percent on level 0 and 50 on
            // level 3; half of the dark rooms are then offered a torch.
            if(rnd(10) < 2 + currentLevel)
            {
                r.light = false;
                if(rnd(2) == 0)
                    r.addTorch(1, rec);
            }
            // Garlic and showcases each come with a 1 in 6 chance. Plates appear only on level 0,
            // and racks (1 or 2) only on odd levels with a 1 in 4 chance.
            if(rnd(6) == 0)
                r.putGarlics(rec);
            if(rnd(6) == 0)
                r.putWallDecorations(rec, 1, actor.ACTOR_ID_SHOWCASE);
            if((currentLevel == 0) && (rnd(6) == 0))
                r.putWallDecorations(rec, 1, actor.ACTOR_ID_PLATE);
            if(((currentLevel & 1) != 0) && (rnd(4) == 0))
                r.putRacks(rec, 1 + rnd(2));
        }

        // Draws ordinary rooms at random until one takes the X, dropping each room that refuses;
        // when none takes it, the start room gets it.
        Vector v = new Vector();
        for(int i = 5 ; i < myRooms.length ; i++)
            v.addElement(myRooms[i]);
        int k;
        while((v.size() > 0) && !((room)v.elementAt(k = rnd(v.size()))).putX())
            v.removeElementAt(k);
        if(v.size() == 0)
            iniRoom.putX();

        // Order matters: the common items take containers first, then the level items, then the
        // ring when no player has it.
        putItems(ITEMS, rooms);
        putItems(LEVEL_ITEMS[currentLevel], rooms);
        if(!playersHaveRing)
            putItems(new byte[]{actor.ACTOR_ID_RING}, rooms);
        if(currentLevel > 0)
        {
            // On levels above 0 the gramophone may lie on the floor. Its room becomes the music
            // room only when the disk is still missing.
            r = putItem(new gramophoneItemInfo(playersHaveDisk ? 0 : 1), rooms, new Vector(), true);
            if(!playersHaveDisk)
                musicRoom = r;
        }
    }

    /**
     * Unique items get two copies in different rooms, inside containers, so that the first copy
     * seen turns the other into a pumpkin. Potions and pumpkins (23-26) never lie on the floor:
     * player.onCollision takes them from a container.
     */
    private void putItems(byte[] ids, Vector rooms)
    {
        // used is reset for every id, so only two copies of the same item are kept in different
        // rooms.
        for(int i = 0 ; i < ids.length ; i++)
        {
            byte id = ids[i];
            Vector used = new Vector();
            for(int c = contains(UNIQUE_ITEMS, id) ? 2 : 1 , k = 0 ; k < c ; k++)
            {
                decorationInfo di = (id == actor.ACTOR_ID_LAMP) ? new lampItemInfo() : ((id == actor.ACTOR_ID_BOOK) || (id == actor.ACTOR_ID_NOTE)) ? new msgDecorationInfo(id) : new decorationInfo(id);
                // Only the first copy may fall back to the floor, and never a potion or pumpkin. A
                // second copy with no free container is not placed.
                room r = putItem(di, rooms, used, (k == 0) && ((id < actor.ACTOR_ID_POTION) || (id > actor.ACTOR_ID_PUMPKIN)));
                // Lamps are recorded with their room for the map's lamp symbols.
                if((r != null) && (id == actor.ACTOR_ID_LAMP))
                {
                    lampRooms.addElement(r);
                    lampItemsInfo.addElement(di);
                }
            }
        }
    }

    /**
     * Puts the item into a random free container of a room not in used, or else, if floor is set,
     * on the floor of a random room.
     */
    private room putItem(decorationInfo di, Vector rooms, Vector used, boolean floor)
    {
        // Every container added to c has its room in cr at the same index, and each removal below
        // takes both entries so they stay paired.
        Vector c = new Vector();
        Vector cr = new Vector();
        room r;
        for(int i = 0 ; i < rooms.size() ; i++)
            if(!used.contains(r = (room)rooms.elementAt(i)))
                r.getItemContainers(c, c, c, cr, cr, cr);
        while(c.size() > 0)
        {
            int k = rnd(c.size());
            decorationInfo t = (decorationInfo)c.elementAt(k);
            r = (room)cr.elementAt(k);
            c.removeElementAt(k);
            cr.removeElementAt(k);
            // A big table decides through initItem alone; a cabinet or small table must also still
            // be empty.
            if((t instanceof bigTableDecorationInfo) ? ((bigTableDecorationInfo)t).initItem(di)
                : (t instanceof cabinetDecorationInfo) ? (((cabinetDecorationInfo)t).myItemInfo == null) && ((cabinetDecorationInfo)t).initItem(di)
                : (((smallTableDecorationInfo)t).myItemInfo == null) && ((smallTableDecorationInfo)t).initItem(di))
            {
                used.addElement(r);
                return r;
            }
        }
        // With floor set, random candidate rooms are tried until one has a free inner floor tile,
        // and the item is centred on that tile.
        if(!floor)
            return null;
        Rectangle rec = new Rectangle();
        do
            r = (room)rooms.elementAt(rnd(rooms.size()));
        while(!r.getRandomPosition(INTERNAL_FLOOR_TILES, rec));
        di.x = (short)r.getTileCenteredX(rec.x1);
        di.y = (short)r.getTileCenteredY(rec.y1);
        r.addStaticDecoration(di);
        used.addElement(r);
        return r;
    }

    void addFalseDoor(door d)
    {
        addClosedFalseDoor(d);
        // Marks the spells room as found when the door belongs to it or leads to it. The flag only
        // ever goes from false to true.
        spellsRoomFound |= (d.myRoom == spellsRoom) || (d.nextRoomId == spellsRoom.id);
    }

    void addClosedFalseDoor(door d)
    {
        // The same door reported twice is stored once.
        if(!falseDoors.contains(d))
            falseDoors.addElement(d);
    }

    void addFootPrint(room r, footprintDecorationInfo d)
    {
        footPrintRooms.addElement(r);
        footPrintInfos.addElement(d);
    }

    void setXRoom(room r, decorationInfo xdi)
    {
        xRoom = r;
        xInfo = xdi;
    }

    /**
     * The room where the item was seen keeps its copy.
     */
    void replaceUniqueItems(room seenIn, byte itemId, byte newItemId)
    {
        for(int i = 0 ; i < myRooms.length ; i++)
            if(myRooms[i] != seenIn)
                myRooms[i].replaceUniqueItems(itemId, newItemId);
    }

    /**
     * Appends every room except the spells room to v.
     */
    void getRoomsInVector(Vector v)
    {
        for(int i = 0 ; i < myRooms.length ; i++)
            if(myRooms[i] != spellsRoom)
                v.addElement(myRooms[i]);
    }

    /**
     * Draws rooms out of v until one has no garlic; the vampire room never has any.
     */
    room getRandomFreeOfGarlicsRoom(Vector v)
    {
        // Empties v as it draws, and falls back to the vampire room once v is empty.
        while(v.size() > 0)
        {
            int k = rnd(v.size());
            room r = (room)v.elementAt(k);
            v.removeElementAt(k);
            if(!r.garlic)
                return r;
        }
        return vampyRoom;
    }

    /**
     * Every room is shown except the spells room, until spellsRoomFound is set.
     */
    private boolean shown(room r)
    {
        return (r != spellsRoom) || spellsRoomFound;
    }

    /**
     * Draws map symbol i (image 295+i) at room pixel (x,y); cell (x1,y1) of the room starts at
     * pixel 80.
     */
    private void symbol(int i, room r, double x, double y)
    {
        // Each cell is 160 room pixels and mapS screen pixels. With mapS 40, x 240 lands 40 pixels
        // right of the room's left edge, one cell over.
        if(shown(r))
            gs.drawImage(Gfx_sprites_map_symbols + i, mapX + mapS*r.x1 + (int)((x - 80)*mapS/160), mapY + mapS*r.y1 + (int)((y - 80)*mapS/160), GraphicsSupport.POS_CENTER);
    }

    private void doorMark(door d, int i)
    {
        // Door tiles are 80 pixels, so this is the door tile's centre. Doors other than small and
        // false doors move half a tile along their wall: along x on north and south walls, along y
        // otherwise.
        double x = d.tx*80 + 40;
        double y = d.ty*80 + 40;
        if((d.type != door.SMALL_DOOR) && (d.type < door.SMALL_FALSEDOOR_OPEN))
        {
            if(d.o < 2) x += 40;
            else y += 40;
        }
        // A symbol index draws that symbol. A negative one fills a small square of half-side
        // mapS/6 + 1 instead, light when the door is open and dark red when it is closed.
        if(i >= 0)
        {
            symbol(i, d.myRoom, x, y);
            return;
        }
        room r = d.myRoom;
        int mx = mapX + mapS*r.x1 + (int)((x - 80)*mapS/160);
        int my = mapY + mapS*r.y1 + (int)((y - 80)*mapS/160);
        int q = mapS/6 + 1;
        gs.setColor(d.open ? 0xFFE8C888 : 0xFF901808);
        gs.fillArea(mx - q, my - q, mx + q, my + q);
    }

    private void drawPlayer(player p, int i)
    {
        // Players with no room, or not in the floor, are not drawn.
        if(p.inFloor() && (p.myRoom != null))
            symbol(i, p.myRoom, p.x, p.y);
    }

    /**
     * The map screen, inside the parchment window that gameState.paintMap has just drawn. Symbols:
     * 0 jonny, 1 lucy, 2 coffin, 3 key, 4 crucifix, 5 lamp, 6 crowbar, 7 X, 8 dug X, 9 open false
     * door, 10 closed false door, 11 footprint (every 6th), 12 main door, 13 music, 15 chapel.
     */
    void drawMap(player current, player jonny, player lucy)
    {
        // mapS is the largest whole cell size that fits both the width aw and the height ah; for
        // example, aw 600 and ah 500 on a 10 by 9 grid give min(60, 55) = 55. The grid is centred
        // across the screen and inside ah, starting 75 scaled units below the window top.
        int aw = 2*(gs.getImageWidth(Gfx_win_parchment) - gs.trValue(40));
        int ah = currentWin_h - gs.trValue(120);
        mapS = Math.min(aw/cellMatrixW, ah/cellMatrixH);
        mapX = gs.midScreenWidth - ((mapS*cellMatrixW) >> 1);
        mapY = currentWin_y + gs.trValue(75) + ((ah - mapS*cellMatrixH) >> 1);
        gs.setPaintEffect(GraphicsSupport.PAINT_NORMAL);

        room r;
        int i, k;
        // Rooms first, as translucent fills with an outline; the current player's room is
        // brighter.
        for(i = 0 ; i < myRooms.length ; i++)
            if(shown(r = myRooms[i]))
            {
                int x1 = mapX + mapS*r.x1;
                int y1 = mapY + mapS*r.y1;
                int x2 = mapX + mapS*(r.x2+1);
                int y2 = mapY + mapS*(r.y2+1);
                gs.setColor((r == current.myRoom) ? 0x90C89858 : 0x60604020);
                gs.fillArea(x1, y1, x2, y2);
                gs.setColor(0xFF3C2010);
                gs.drawLine(x1, y1, x2, y1);
                gs.drawLine(x1, y2, x2, y2);
                gs.drawLine(x1, y1, x1, y2);
                gs.drawLine(x2, y1, x2, y2);
            }
        // Only ordinary doors are drawn from the rooms; false doors come only from falseDoors, so
        // a false door appears only once it has been reported.
        for(i = 0 ; i < myRooms.length ; i++)
            if(shown(r = myRooms[i]))
                for(k = 0 ; k < r.nDoors ; k++)
                    if(r.doors[k].type < door.SMALL_FALSEDOOR_OPEN)
                        doorMark(r.doors[k], -1);

        for(i = 0 ; i < falseDoors.size() ; i++)
        {
            door d = (door)falseDoors.elementAt(i);
            doorMark(d, d.open ? 9 : 10);
        }
        for(i = 0 ; i < footPrintRooms.size() ; i += 6)
        {
            decorationInfo d = (decorationInfo)footPrintInfos.elementAt(i);
            symbol(11, (room)footPrintRooms.elementAt(i), d.x, d.y);
        }
        // in the room's top cell, below its main door, clear of the floor's title above the map
        symbol(12, iniRoom, iniRoom.getCenteredX(), 160);
        symbol(15, roodRoom, roodRoom.getCenteredX(), roodRoom.getCenteredY());
        if(musicRoom != null)
            symbol(13, musicRoom, musicRoom.getCenteredX(), musicRoom.getCenteredY());
        for(i = 0 ; i < lampRooms.size() ; i++)
        {
            decorationInfo d = (decorationInfo)lampItemsInfo.elementAt(i);
            symbol(5, (room)lampRooms.elementAt(i), d.x, d.y);
        }
        // The coffin shows only after the vampire room is found and a coffin is known.
        if(vampyRoom_found && (coffinDecorationInfo != null))
            symbol(2, vampyRoom, coffinDecorationInfo.x, coffinDecorationInfo.y);
        if((keyRoom != null) && (keyItemInfo != null))
            symbol(3, keyRoom, keyItemInfo.x, keyItemInfo.y);
        if((crucifixRoom != null) && (crucifixItemInfo != null))
            symbol(4, crucifixRoom, crucifixItemInfo.x, crucifixItemInfo.y);
        // The crowbar symbol disappears once either player carries the crowbar.
        if((crowbarRoom != null) && !jonny.crowbar && !lucy.crowbar)
            symbol(6, crowbarRoom, crowbarRoom.getCenteredX(), crowbarRoom.getCenteredY());
        // A sec below 2 draws the plain X, and 2 or more draws the dug X.
        if(xRoom != null)
            symbol((((xDecorationInfo)xInfo).sec < 2) ? 7 : 8, xRoom, xInfo.x, xInfo.y);

        // The other player is drawn first, so the current player's symbol is painted on top.
        if(current == jonny)
            drawPlayer(lucy, 1);
        else
            drawPlayer(jonny, 0);
        drawPlayer(current, (current == jonny) ? 0 : 1);
    }
}
