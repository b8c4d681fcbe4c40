/*
 * Holds, for each collectable kind, the sprite frame ids and matching draw offsets, and turns a
 * placement record (an id byte plus a position x, y) into a live sprite for a room. getObject
 * switches on the id and builds a coffin, calavera, main door, item, uniqueItem, garlic, rack,
 * plate or showcase, passing this record so the new object can read id and position from it. Item
 * kinds get their FRAMES array and its two offset arrays from the constants below, so adding a
 * kind means adding its three arrays and a switch case. getSubDecorationInfo derives further
 * records at a shifted position, and getItemBoundingBox fills a fixed-size box around the
 * position.
 */
package com.dorralor.vampypremium;

class decorationInfo extends representationInfo {

	//item data:
	//map:
	public final static int[]
			ITEM_MAP_FRAMES = {Gfx_sprites_map};
	/**
	 * X offset handed to the item constructor together with the frames. Entry i pairs with entry i
	 * of the FRAMES array, so each offset array has as many entries as its FRAMES array, here one.
	 */
	private final static double[] ITEM_MAP_DESPX = {-21};
	/**
	 * Y offset, paired the same way with ITEM_MAP_FRAMES; the map is the only kind whose x and y
	 * offsets are equal at -21 besides sword, crow and the level-4 key's own pair.
	 */
	private final static double[] ITEM_MAP_DESPY = {-21};
	//book:
	public final static int[]
			ITEM_BOOK_FRAMES = {Gfx_sprites_book};
	/**
	 * Book offsets; the same one-entry layout holds for every single-frame item below.
	 */
	private final static double[] ITEM_BOOK_DESPX = {-23};
	private final static double[] ITEM_BOOK_DESPY = {-22};
	//crucifix:
	public final static int[]
			ITEM_CRUCIFIX_FRAMES = {Gfx_sprites_crucifix};
	private final static double[] ITEM_CRUCIFIX_DESPX = {-18};
	private final static double[] ITEM_CRUCIFIX_DESPY = {-21};
	//crowbar:
	public final static int[]
			ITEM_CROWBAR_FRAMES = {Gfx_sprites_crowbar};
	private final static double[] ITEM_CROWBAR_DESPX = {-18};
	private final static double[] ITEM_CROWBAR_DESPY = {-16};
	//key:
	public final static int[]
			ITEM_KEY_FRAMES = {Gfx_sprites_key};
	private final static double[] ITEM_KEY_DESPX = {-16};
	private final static double[] ITEM_KEY_DESPY = {-18};
	//potion:
	public final static int[]
			ITEM_POTION_FRAMES = {Gfx_sprites_potion};
	/**
	 * The seven potion variants differ only in their frame; getObject hands all of them the shared
	 * ITEM_POTION_DESPX and ITEM_POTION_DESPY, so those one-entry offset arrays must keep matching
	 * each variant's one-entry frame array.
	 */
	public final static int[]
			ITEM_POTION2_FRAMES = {Gfx_sprites_potion2};
	public final static int[]
			ITEM_POTION3_FRAMES = {Gfx_sprites_potion3};
	public final static int[]
			ITEM_POTION4_FRAMES = {Gfx_sprites_potion4};
	public final static int[]
			ITEM_POTION5_FRAMES = {Gfx_sprites_potion5};
	public final static int[]
			ITEM_POTION6_FRAMES = {Gfx_sprites_potion6};
	public final static int[]
			ITEM_POTION7_FRAMES = {Gfx_sprites_potion7};
	/**
	 * Shared by every potion case from POTION to POTION7 in getObject; changing these moves all
	 * seven potions at once.
	 */
	private final static double[] ITEM_POTION_DESPX = {-15};
	private final static double[] ITEM_POTION_DESPY = {-19};
	//stake:
	public final static int[]
			ITEM_STAKE_FRAMES = {Gfx_sprites_stake};
	private final static double[] ITEM_STAKE_DESPX = {-20};
	private final static double[] ITEM_STAKE_DESPY = {-17};
	//pumpkin:
	public final static int[]
			ITEM_PUMPKIN_FRAMES = {Gfx_sprites_pumpkin};
	private final static double[] ITEM_PUMPKIN_DESPX = {-20};
	private final static double[] ITEM_PUMPKIN_DESPY = {-22};
	//glasses:
	public final static int[]
			ITEM_GLASSES_FRAMES = {Gfx_sprites_glasses};
	private final static double[] ITEM_GLASSES_DESPX = {-18};
	private final static double[] ITEM_GLASSES_DESPY = {-16};
	//mace:
	public final static int[]
			ITEM_MACE_FRAMES = {Gfx_sprites_mace};
	private final static double[] ITEM_MACE_DESPX = {-19};
	private final static double[] ITEM_MACE_DESPY = {-18};
	//collar:
	public final static int[]
			ITEM_COLLAR_FRAMES = {Gfx_sprites_collar};
	private final static double[] ITEM_COLLAR_DESPX = {-16};
	private final static double[] ITEM_COLLAR_DESPY = {-19};
	//shovel:
	public final static int[]
			ITEM_SHOVEL_FRAMES = {Gfx_sprites_shovel};
	private final static double[] ITEM_SHOVEL_DESPX = {-19};
	private final static double[] ITEM_SHOVEL_DESPY = {-19};
	//ring:
	public final static int[]
			ITEM_RING_FRAMES = {Gfx_sprites_ring};
	private final static double[] ITEM_RING_DESPX = {-16};
	private final static double[] ITEM_RING_DESPY = {-17};
	//teapot:
	public final static int[]
			ITEM_TEAPOT_FRAMES = {Gfx_sprites_teapot};
	private final static double[] ITEM_TEAPOT_DESPX = {-21};
	private final static double[] ITEM_TEAPOT_DESPY = {-16};
	//disk:
	public final static int[]
			ITEM_DISK_FRAMES = {Gfx_sprites_disk};
	private final static double[] ITEM_DISK_DESPX = {-16};
	private final static double[] ITEM_DISK_DESPY = {-16};
	//syringe:
	public final static int[]
			ITEM_SYRINGE_FRAMES = {Gfx_sprites_syringe};
	private final static double[] ITEM_SYRINGE_DESPX = {-19};
	private final static double[] ITEM_SYRINGE_DESPY = {-19};
	//key level 2:
	public final static int[]
			ITEM_KEY_LEVEL2_FRAMES = {Gfx_sprites_key_l2};
	private final static double[] ITEM_KEY_LEVEL2_DESPX = {-19};
	private final static double[] ITEM_KEY_LEVEL2_DESPY = {-18};
	//key level 3:
	public final static int[]
			ITEM_KEY_LEVEL3_FRAMES = {Gfx_sprites_key_l3};
	private final static double[] ITEM_KEY_LEVEL3_DESPX = {-19};
	private final static double[] ITEM_KEY_LEVEL3_DESPY = {-18};
	//key level 4:
	public final static int[]
			ITEM_KEY_LEVEL4_FRAMES = {Gfx_sprites_key_l4};
	private final static double[] ITEM_KEY_LEVEL4_DESPX = {-19};
	private final static double[] ITEM_KEY_LEVEL4_DESPY = {-19};
	//main door key:
	public final static int[]
			ITEM_MAINDOOR_KEY_FRAMES = {Gfx_sprites_mdkey};
	private final static double[] ITEM_MAINDOOR_KEY_DESPX = {-19};
	private final static double[] ITEM_MAINDOOR_KEY_DESPY = {-22};
	//pick:
	public final static int[]
			ITEM_PICK_FRAMES = {Gfx_sprites_pick};
	private final static double[] ITEM_PICK_DESPX = {-19};
	private final static double[] ITEM_PICK_DESPY = {-19};
	//creepy key:
	public final static int[]
			ITEM_CKEY_FRAMES = {Gfx_sprites_ckey};
	private final static double[] ITEM_CKEY_DESPX = {-16};
	private final static double[] ITEM_CKEY_DESPY = {-18};
	//still:
	public final static int[]
			ITEM_STILL_FRAMES = {Gfx_sprites_still};
	private final static double[] ITEM_STILL_DESPX = {-21};
	private final static double[] ITEM_STILL_DESPY = {-22};
	//sword:
	public final static int[]
			ITEM_SWORD_FRAMES = {Gfx_sprites_sword};
	private final static double[] ITEM_SWORD_DESPX = {-21};
	private final static double[] ITEM_SWORD_DESPY = {-21};
	//shield:
	public final static int[]
			ITEM_SHIELD_FRAMES = {Gfx_sprites_shield};
	private final static double[] ITEM_SHIELD_DESPX = {-23};
	private final static double[] ITEM_SHIELD_DESPY = {-24};
	//doll:
	public final static int[]
			ITEM_DOLL_FRAMES = {Gfx_sprites_doll};
	private final static double[] ITEM_DOLL_DESPX = {-22};
	private final static double[] ITEM_DOLL_DESPY = {-26};
	//carrycot:
	public final static int[]
			ITEM_CARRYCOT_FRAMES = {Gfx_sprites_carrycot};
	private final static double[] ITEM_CARRYCOT_DESPX = {-25};
	private final static double[] ITEM_CARRYCOT_DESPY = {-26};
	//cup:
	public final static int[]
			ITEM_CUP_FRAMES = {Gfx_sprites_cup};
	private final static double[] ITEM_CUP_DESPX = {-16};
	private final static double[] ITEM_CUP_DESPY = {-17};
	//scripture:
	public final static int[]
			ITEM_SCRIPTURE_FRAMES = {Gfx_sprites_deeds};
	private final static double[] ITEM_SCRIPTURE_DESPX = {-23};
	private final static double[] ITEM_SCRIPTURE_DESPY = {-22};
	//pen:
	public final static int[]
			ITEM_PEN_FRAMES = {Gfx_sprites_feather};
	private final static double[] ITEM_PEN_DESPX = {-21};
	private final static double[] ITEM_PEN_DESPY = {-17};
	//chalice:
	public final static int[]
			ITEM_CHALICE_FRAMES = {Gfx_sprites_chalice};
	private final static double[] ITEM_CHALICE_DESPX = {-18};
	private final static double[] ITEM_CHALICE_DESPY = {-23};
	//coffer:
	public final static int[]
			ITEM_COFFER_FRAMES = {Gfx_sprites_coffer};
	private final static double[] ITEM_COFFER_DESPX = {-18};
	private final static double[] ITEM_COFFER_DESPY = {-26};
	//crow:
	public final static int[]
			ITEM_CROW_FRAMES = {Gfx_sprites_crow};
	private final static double[] ITEM_CROW_DESPX = {-21};
	private final static double[] ITEM_CROW_DESPY = {-21};
	//treasure:
	public final static int[]
			ITEM_TREASURE_FRAMES = {Gfx_sprites_treasure};
	private final static double[] ITEM_TREASURE_DESPX = {-24};
	private final static double[] ITEM_TREASURE_DESPY = {-26};
	//note:
	public final static int[]
			ITEM_NOTE_FRAMES = {Gfx_sprites_note};
	private final static double[] ITEM_NOTE_DESPX = {-21};
	private final static double[] ITEM_NOTE_DESPY = {-20};
	//dead jonny:
	public final static int[]
			ITEM_DEAD_JONNY_FRAMES = {Gfx_jonny_dead4, Gfx_jonny_dead4};
	/**
	 * Frame 0 sits at (-31, -49) and the rotated frame 1 at (-78, -39); the larger x shift and
	 * smaller y shift go with the 90 degree turn.
	 */
	private final static double[] ITEM_DEAD_JONNY_DESPX = {-31, -78};
	private final static double[] ITEM_DEAD_JONNY_DESPY = {-49, -39};
	//dead lucy:
	public final static int[]
			ITEM_DEAD_LUCY_FRAMES = {Gfx_lucy_dead4, Gfx_lucy_dead4};
	/**
	 * Same layout as the Jonny body except frame 0's x offset is -30 instead of -31; frame 1 uses
	 * identical offsets.
	 */
	private final static double[] ITEM_DEAD_LUCY_DESPX = {-30, -78};
	private final static double[] ITEM_DEAD_LUCY_DESPY = {-49, -39};
	//fruits:
	public final static int[]
			ITEM_FRUITS_FRAMES = {Gfx_sprites_fruits};
	private final static double[] ITEM_FRUITS_DESPX = {-22};
	private final static double[] ITEM_FRUITS_DESPY = {-24};

    /**
     * One transform per frame of the dead-player items: index 0 unrotated, index 1 turned by
     * TRANS_ROT90. Must stay the same length as the dead Jonny and Lucy FRAMES arrays.
     */
    public static final int[] ITEM_DEAD_PLAYER_TRANSFORM = {GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_ROT90};
    /**
     * One rectangle per frame, both item.itemRR, so the collision area does not change when the
     * body is drawn rotated.
     */
    static final relativeRectangle[] ITEM_DEAD_PLAYER_BOUNDINGBOX = {item.itemRR, item.itemRR};


    /**
     * Actor ids for the left corner: four CALAVERA_N entries then three CALAVERA_O. Repeats set
     * how often each id appears, e.g. index 0 to 3 yield N and 4 to 6 yield O.
     */
    public static final byte[] ORNATE_SPRITE_CALAVERA_LEFT_CORNER_POSSIBILITIES = {actor.ACTOR_ID_CALAVERA_N, actor.ACTOR_ID_CALAVERA_N, actor.ACTOR_ID_CALAVERA_N, actor.ACTOR_ID_CALAVERA_N, actor.ACTOR_ID_CALAVERA_O, actor.ACTOR_ID_CALAVERA_O,actor.ACTOR_ID_CALAVERA_O};
    /**
     * Six entries, two N and four O, so this list leans to O where the corner list above leans to
     * N.
     */
    public static final byte[] ORNATE_SPRITE_CALAVERA_LEFT_POSSIBILITIES =        {actor.ACTOR_ID_CALAVERA_N, actor.ACTOR_ID_CALAVERA_N, actor.ACTOR_ID_CALAVERA_O, actor.ACTOR_ID_CALAVERA_O, actor.ACTOR_ID_CALAVERA_O, actor.ACTOR_ID_CALAVERA_O};
    /**
     * Mirror of the left corner list with CALAVERA_E in place of CALAVERA_O: four N, three E.
     */
    public static final byte[] ORNATE_SPRITE_CALAVERA_RIGHT_CORNER_POSSIBILITIES = {actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_E,actor.ACTOR_ID_CALAVERA_E,actor.ACTOR_ID_CALAVERA_E};
    /**
     * Mirror of the left list: two N, four E out of six.
     */
    public static final byte[] ORNATE_SPRITE_CALAVERA_RIGHT_POSSIBILITIES = {actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_E,actor.ACTOR_ID_CALAVERA_E,actor.ACTOR_ID_CALAVERA_E,actor.ACTOR_ID_CALAVERA_E};
    /**
     * The only list mixing all three ids: four N, two E and two O, eight entries in all.
     */
    public static final byte[] ORNATE_SPRITE_CALAVERA_UP_POSSIBILITIES = {actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_N,actor.ACTOR_ID_CALAVERA_E,actor.ACTOR_ID_CALAVERA_E,actor.ACTOR_ID_CALAVERA_O,actor.ACTOR_ID_CALAVERA_O};


	//constructors:
	public decorationInfo(byte _id) {
		// Builds a record carrying only the id; the position handling is left to
		// representationInfo.
		super(_id);
	}

	public decorationInfo(byte _id, double _x, double _y) {
		// Builds a record with id and position, the form getSubDecorationInfo uses.
		super(_id, _x, _y);
	}

	/**
	 * Derives a new record for another id placed relative to this one; this record is not changed.
	 * For x = 100, y = 50 with addx = 10 and addy = -5 the new record sits at (110, 45).
	 */
	public decorationInfo getSubDecorationInfo(byte _id, double addx, double addy) {
		return new decorationInfo(_id, x + addx, y + addy);
	}

	//returns the suitable decoration subtype for this kind of sprite, or null for unknown ids
	@Override
	public sprite getObject(room _myRoom) {
		// Declared as decoration, so every object built below is a decoration subtype even though
		// the method returns the wider sprite type. Any id with no case leaves it null.
		decoration myOb = null;
		switch (id) {
			// Each case builds a fresh object on every call and passes this record, so two calls
			// give two separate sprites for the same placement.
			case actor.ACTOR_ID_COFFIN: {
				myOb = new coffin(_myRoom, this);
			}
			break;
			// The third calavera argument is 0 for N, 2 for E and 3 for O; no case here passes 1.
			// These three ids are the ones the ORNATE possibility lists draw from.
			case actor.ACTOR_ID_CALAVERA_N: {
				myOb = new calavera(_myRoom, this, 0);
			}
			break;
			case actor.ACTOR_ID_CALAVERA_E: {
				myOb = new calavera(_myRoom, this, 2);
			}
			break;
			case actor.ACTOR_ID_CALAVERA_O: {
				myOb = new calavera(_myRoom, this, 3);
			}
			break;
			case actor.ACTOR_ID_MAINDOOR_TOP: {
				myOb = new mainDoor(_myRoom, this);
			}
			break;
			// Plain item cases pass the kind's frame array with its own x and y offset arrays from
			// the constants above.
			case actor.ACTOR_ID_BOOK: {
				myOb = new item(_myRoom, this, ITEM_BOOK_FRAMES, ITEM_BOOK_DESPX, ITEM_BOOK_DESPY);
			}
			break;
			case actor.ACTOR_ID_MAP: {
				myOb = new item(_myRoom, this, ITEM_MAP_FRAMES, ITEM_MAP_DESPX, ITEM_MAP_DESPY);
			}
			break;
			case actor.ACTOR_ID_POTION: {
				myOb = new item(_myRoom, this, ITEM_POTION_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			}
			break;
			case actor.ACTOR_ID_POTION2: {
				myOb = new item(_myRoom, this, ITEM_POTION2_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			}
			break;
			case actor.ACTOR_ID_POTION3: {
				myOb = new item(_myRoom, this, ITEM_POTION3_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			}
			break;
			case actor.ACTOR_ID_POTION4: {
				myOb = new item(_myRoom, this, ITEM_POTION4_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			}
			break;
			case actor.ACTOR_ID_POTION5: {
				myOb = new item(_myRoom, this, ITEM_POTION5_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			}
			break;
			case actor.ACTOR_ID_POTION6: {
				myOb = new item(_myRoom, this, ITEM_POTION6_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			}
			break;
			case actor.ACTOR_ID_POTION7: {
				myOb = new item(_myRoom, this, ITEM_POTION7_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			}
			break;
			case actor.ACTOR_ID_PUMPKIN: {
				myOb = new item(_myRoom, this, ITEM_PUMPKIN_FRAMES, ITEM_PUMPKIN_DESPX, ITEM_PUMPKIN_DESPY);
			}
			break;
			// Key, stake, mace, collar, ring, teapot, disk, sword, shield, doll, cup, scripture
			// and pen build a uniqueItem instead of an item, with the same argument shape; the
			// other item kinds build a plain item.
			case actor.ACTOR_ID_KEY: {
				myOb = new uniqueItem(_myRoom, this, ITEM_KEY_FRAMES, ITEM_KEY_DESPX, ITEM_KEY_DESPY);
			}
			break;
			case actor.ACTOR_ID_STAKE: {
				myOb = new uniqueItem(_myRoom, this, ITEM_STAKE_FRAMES, ITEM_STAKE_DESPX, ITEM_STAKE_DESPY);
			}
			break;
			case actor.ACTOR_ID_CROWBAR: {
				myOb = new item(_myRoom, this, ITEM_CROWBAR_FRAMES, ITEM_CROWBAR_DESPX, ITEM_CROWBAR_DESPY);
			}
			break;
			case actor.ACTOR_ID_CRUCIFIX: {
				myOb = new item(_myRoom, this, ITEM_CRUCIFIX_FRAMES, ITEM_CRUCIFIX_DESPX, ITEM_CRUCIFIX_DESPY);
			}
			break;
			case actor.ACTOR_ID_MACE: {
				myOb = new uniqueItem(_myRoom, this, ITEM_MACE_FRAMES, ITEM_MACE_DESPX, ITEM_MACE_DESPY);
			}
			break;
			case actor.ACTOR_ID_GLASSES: {
				myOb = new item(_myRoom, this, ITEM_GLASSES_FRAMES, ITEM_GLASSES_DESPX, ITEM_GLASSES_DESPY);
			}
			break;
			case actor.ACTOR_ID_COLLAR: {
				myOb = new uniqueItem(_myRoom, this, ITEM_COLLAR_FRAMES, ITEM_COLLAR_DESPX, ITEM_COLLAR_DESPY);
			}
			break;
			case actor.ACTOR_ID_SHOVEL: {
				myOb = new item(_myRoom, this, ITEM_SHOVEL_FRAMES, ITEM_SHOVEL_DESPX, ITEM_SHOVEL_DESPY);
			}
			break;
			case actor.ACTOR_ID_RING: {
				myOb = new uniqueItem(_myRoom, this, ITEM_RING_FRAMES, ITEM_RING_DESPX, ITEM_RING_DESPY);
			}
			break;
			case actor.ACTOR_ID_TEAPOT: {
				myOb = new uniqueItem(_myRoom, this, ITEM_TEAPOT_FRAMES, ITEM_TEAPOT_DESPX, ITEM_TEAPOT_DESPY);
			}
			break;
			case actor.ACTOR_ID_DISK: {
				myOb = new uniqueItem(_myRoom, this, ITEM_DISK_FRAMES, ITEM_DISK_DESPX, ITEM_DISK_DESPY);
			}
			break;
			case actor.ACTOR_ID_SYRINGE: {
				myOb = new item(_myRoom, this, ITEM_SYRINGE_FRAMES, ITEM_SYRINGE_DESPX, ITEM_SYRINGE_DESPY);
			}
			break;
			// The level keys and the main door key are plain items, unlike ACTOR_ID_KEY above,
			// which builds a uniqueItem.
			case actor.ACTOR_ID_KEY_LEVEL2: {
				myOb = new item(_myRoom, this, ITEM_KEY_LEVEL2_FRAMES, ITEM_KEY_LEVEL2_DESPX, ITEM_KEY_LEVEL2_DESPY);
			}
			break;
			case actor.ACTOR_ID_KEY_LEVEL3: {
				myOb = new item(_myRoom, this, ITEM_KEY_LEVEL3_FRAMES, ITEM_KEY_LEVEL3_DESPX, ITEM_KEY_LEVEL3_DESPY);
			}
			break;
			case actor.ACTOR_ID_KEY_LEVEL4: {
				myOb = new item(_myRoom, this, ITEM_KEY_LEVEL4_FRAMES, ITEM_KEY_LEVEL4_DESPX, ITEM_KEY_LEVEL4_DESPY);
			}
			break;
			case actor.ACTOR_ID_KEY_MAINDOOR: {
				myOb = new item(_myRoom, this, ITEM_MAINDOOR_KEY_FRAMES, ITEM_MAINDOOR_KEY_DESPX, ITEM_MAINDOOR_KEY_DESPY);
			}
			break;

			case actor.ACTOR_ID_PICK: {
				myOb = new item(_myRoom, this, ITEM_PICK_FRAMES, ITEM_PICK_DESPX, ITEM_PICK_DESPY);
			}
			break;
			case actor.ACTOR_ID_CKEY: {
				myOb = new item(_myRoom, this, ITEM_CKEY_FRAMES, ITEM_CKEY_DESPX, ITEM_CKEY_DESPY);
			}
			break;
			case actor.ACTOR_ID_STILL: {
				myOb = new item(_myRoom, this, ITEM_STILL_FRAMES, ITEM_STILL_DESPX, ITEM_STILL_DESPY);
			}
			break;
			case actor.ACTOR_ID_SWORD_TOY: {
				myOb = new uniqueItem(_myRoom, this, ITEM_SWORD_FRAMES, ITEM_SWORD_DESPX, ITEM_SWORD_DESPY);
			}
			break;
			case actor.ACTOR_ID_SHIELD_TOY: {
				myOb = new uniqueItem(_myRoom, this, ITEM_SHIELD_FRAMES, ITEM_SHIELD_DESPX, ITEM_SHIELD_DESPY);
			}
			break;
			case actor.ACTOR_ID_DOLL_TOY: {
				myOb = new uniqueItem(_myRoom, this, ITEM_DOLL_FRAMES, ITEM_DOLL_DESPX, ITEM_DOLL_DESPY);
			}
			break;
			case actor.ACTOR_ID_CARRYCOT_TOY: {
				myOb = new item(_myRoom, this, ITEM_CARRYCOT_FRAMES, ITEM_CARRYCOT_DESPX, ITEM_CARRYCOT_DESPY);
			}
			break;
			case actor.ACTOR_ID_CUP: {
				myOb = new uniqueItem(_myRoom, this, ITEM_CUP_FRAMES, ITEM_CUP_DESPX, ITEM_CUP_DESPY);
			}
			break;
			case actor.ACTOR_ID_SCRIPTURE: {
				myOb = new uniqueItem(_myRoom, this, ITEM_SCRIPTURE_FRAMES, ITEM_SCRIPTURE_DESPX, ITEM_SCRIPTURE_DESPY);
			}
			break;
			case actor.ACTOR_ID_PEN: {
				myOb = new uniqueItem(_myRoom, this, ITEM_PEN_FRAMES, ITEM_PEN_DESPX, ITEM_PEN_DESPY);
			}
			break;
			case actor.ACTOR_ID_CHALICE: {
				myOb = new item(_myRoom, this, ITEM_CHALICE_FRAMES, ITEM_CHALICE_DESPX, ITEM_CHALICE_DESPY);
			}
			break;
			case actor.ACTOR_ID_COFFER: {
				myOb = new item(_myRoom, this, ITEM_COFFER_FRAMES, ITEM_COFFER_DESPX, ITEM_COFFER_DESPY);
			}
			break;
			case actor.ACTOR_ID_CROWN: {
				myOb = new item(_myRoom, this, ITEM_CROW_FRAMES, ITEM_CROW_DESPX, ITEM_CROW_DESPY);
			}
			break;
			case actor.ACTOR_ID_TREASURE: {
				myOb = new item(_myRoom, this, ITEM_TREASURE_FRAMES, ITEM_TREASURE_DESPX, ITEM_TREASURE_DESPY);
			}
			break;
			case actor.ACTOR_ID_NOTE: {
				myOb = new item(_myRoom, this, ITEM_NOTE_FRAMES, ITEM_NOTE_DESPX, ITEM_NOTE_DESPY);
			}
			break;
			// Dead-player items use the longer item constructor, adding the per-frame transforms,
			// sprite.ANIMS_TWO_FRAMES_NO_TRANSFORM and the per-frame bounding boxes, so all four
			// per-frame arrays are indexed by the same frame number.
			case actor.ACTOR_ID_JONNY_ITEM: {
				myOb = new item(_myRoom, this, ITEM_DEAD_JONNY_FRAMES, ITEM_DEAD_JONNY_DESPX, ITEM_DEAD_JONNY_DESPY, ITEM_DEAD_PLAYER_TRANSFORM, sprite.ANIMS_TWO_FRAMES_NO_TRANSFORM, ITEM_DEAD_PLAYER_BOUNDINGBOX);
			}
			break;
			// Same constructor shape as the Jonny body, differing only in Lucy's frames and
			// offsets.
			case actor.ACTOR_ID_LUCY_ITEM: {
				myOb = new item(_myRoom, this, ITEM_DEAD_LUCY_FRAMES, ITEM_DEAD_LUCY_DESPX, ITEM_DEAD_LUCY_DESPY, ITEM_DEAD_PLAYER_TRANSFORM, sprite.ANIMS_TWO_FRAMES_NO_TRANSFORM, ITEM_DEAD_PLAYER_BOUNDINGBOX);
			}
			break;
			case actor.ACTOR_ID_FRUITS: {
				myOb = new item(_myRoom, this, ITEM_FRUITS_FRAMES, ITEM_FRUITS_DESPX, ITEM_FRUITS_DESPY);
			}
			break;
			// These last four kinds take no frame or offset data from this class; they are built
			// from the room and this record alone.
			case actor.ACTOR_ID_GARLIC: {
				myOb = new garlic(_myRoom, this);
			}
			break;
			case actor.ACTOR_ID_RACK: {
				myOb = new rack(_myRoom, this);
			}
			break;
			case actor.ACTOR_ID_PLATE: {
				myOb = new plate(_myRoom, this);
			}
			break;
			case actor.ACTOR_ID_SHOWCASE: {
				myOb = new showcase(_myRoom, this);
			}
			break;
		}
		// Returns null for any id outside the cases above, so callers must check before using the
		// result.
		return myOb;
	}


	/**
	 * Writes into the caller's box rather than allocating one, overwriting all four fields. The id
	 * is not read, so every kind gets the same 28 by 28 square centred on x, y; for x = 100, y =
	 * 60 the box runs from (86, 46) to (114, 74).
	 */
	public void getItemBoundingBox(boundingBox bb) {
		bb.x1 = x - 14;
		bb.y1 = y - 14;
		bb.x2 = x + 14;
		bb.y2 = y + 14;
	}

}
