/*
 * These are the callbacks a menu makes for touch and scroll events. Returning true from a press or
 * release stops the menu from processing further touches that frame.
 */
package com.dorralor.vampypremium;

interface menuListener {
	public abstract boolean menuOptionReleased(menu obj, int optionId);

	public abstract boolean menuOptionPressed(menu obj, int optionId);

	public abstract boolean menuOptionChanged(menu obj, int optionId);

	public abstract boolean menuScrolled(menu obj);
}
