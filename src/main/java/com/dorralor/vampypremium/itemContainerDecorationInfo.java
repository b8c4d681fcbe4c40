/*
 * Finds, removes and initialises items held by decoration info.
 */
package com.dorralor.vampypremium;

public interface itemContainerDecorationInfo{
	decorationInfo hasItem(byte id);
	void removeItem(byte id);
    boolean initItem(decorationInfo di);
}
