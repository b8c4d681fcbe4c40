/*
 * Callbacks for press, release and drag of a MultiTouchEvent.
 */
package com.dorralor.vampypremium;

public interface TouchListener
{
	void touchPressed (MultiTouchEvent event); 
	void touchReleased(MultiTouchEvent event);
	void touchDragged (MultiTouchEvent event);
}
