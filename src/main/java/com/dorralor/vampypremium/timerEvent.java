/*
 * One-shot countdown: process decrements counter and, when it reaches zero, calls callback.action
 * with the owner and the action id. process returns true once the event is finished.
 */
package com.dorralor.vampypremium;

public class timerEvent {
	actionCallback callback;		// Action Callback
	GameObject object;				// Game Object owner
	int actionId;					// Action to be called
	int counter;					// Counter
	
	public timerEvent(actionCallback _callback, GameObject _object, int _actionId, int _counter) {
		callback = _callback;
		object = _object;
		actionId = _actionId;
		counter = _counter;
	}
	
	public boolean process() {
		boolean done = true;
		// A counter of zero or less fires nothing and reports done at once.
		if (counter > 0) {
			if (--counter == 0) {
				callback.action(object, actionId);
			} else {
				done = false;
			}
		}
		return done;
	}
}
