/*
 * Keeps up to a fixed number of timer events in a packed array. It ticks each one per process call
 * and drops those that report done. removeObject(actionCallback) drops every event registered with
 * that callback.
 */
package com.dorralor.vampypremium;

class timerEventMng extends mng {
	timerEvent objects[];
	
	public timerEventMng(int _max) {
		nObjectsMax = _max;
		objects = new timerEvent[nObjectsMax];
	}
	
	public boolean addObject(timerEvent obj) {
		boolean added;
		// When the array is full the event is rejected and false is returned; no existing event is
		// overwritten.
		if (nObjects < nObjectsMax) {
			objects[nObjects] = obj;
			nObjects++;
			added = true;
		} else {
			added = false;
		}
		return added;
	}
	
	public void removeObject(actionCallback obj) {
		/* No 'break': several events may share the same callback */
		for (int i = 0; i < nObjects; ) {
			if (objects[i].callback == obj)
				removeObject(i);
			else
				i++;
		}
	}
	
	private void removeObject(int i) {		
		// Later entries shift down one slot, keeping the array packed and in insertion order, and
		// the freed last slot is nulled.
		myEngine.arraycopy(objects, i + 1, objects, i, nObjects - i - 1);
		nObjects--;
		objects[nObjects] = null;
	}
	
	public void process() {
		for (int i = 0; i < nObjects; ) {
			if (objects[i].process())
				removeObject(i);
			else
				i++;
		}
	}
}
