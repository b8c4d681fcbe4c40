/*
 * Item shown until it is first seen. The first paint with its screen position inside the viewport
 * makes the map replace unique items with pumpkins and sets this item's found flag, so the
 * replacement happens once. initUniqueItemsFound must run before paint, because the flag array is
 * indexed by id - 27.
 */
package com.dorralor.vampypremium;

class uniqueItem extends item
{
	public static boolean[] UNIQUE_ITEMS_FOUND;
	public static void initUniqueItemsFound()
	{
		UNIQUE_ITEMS_FOUND = new boolean[ITEMS_GFXS.length];
	}
	
	public uniqueItem(room _myRoom, decorationInfo _di, int[] _frames, double[] _despX, double[] _despY) {
		super(_myRoom, _di, _frames, _despX, _despY);
	}
	
	public void paint() {
		if (!UNIQUE_ITEMS_FOUND[id - 27]) {
			int _x = (int)gs.trValueX(x) + room_xo;
			int _y = (int)gs.trValueY(y) + room_yo;
			// The test is strict, so a point exactly on a viewport edge does not count as seen.
			if ((_x > 0) && (_x < room.viewPort_x2) && (_y > 0) && (_y < room.viewPort_y2)) {
				myMap.replaceUniqueItems(myRoom, id, ACTOR_ID_PUMPKIN);
				UNIQUE_ITEMS_FOUND[id - 27] = true;
				// On level 0, while the crucifix has not been taken, the map records this key's
				// room and decoration info.
				if ((id == ACTOR_ID_KEY) && (currentLevel == 0) && (!player.takenCrucifix)) {
					myMap.keyRoom = myRoom;
					myMap.keyItemInfo = myDecorationInfo;
				}
			}
		}
		super.paint();
	}

	public static void finalizeStaticObjects() {
		UNIQUE_ITEMS_FOUND = null;
	}
}
