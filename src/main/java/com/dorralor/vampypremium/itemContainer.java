package com.dorralor.vampypremium;

/**
 * Anything that can hold items; lookups are by item id or by player.
 */
public interface itemContainer{
	void removeItem(byte id);
	item getItem(byte id);
	boolean hasItem(player p);
	void putItem(player p, item _item);
	/**
	 * remove decides whether the player may actually take the item.
	 */
	item getItem(player p, boolean remove);
	
}
