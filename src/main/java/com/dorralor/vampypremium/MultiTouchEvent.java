/*
 * Holds touch events in the order they were added and hands them out by removing them: either the
 * newest event overall, or the oldest event that matches an action type, optionally together with
 * a finger id.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

public class MultiTouchEvent {

	private Vector currentEvents;

	public MultiTouchEvent() {
		currentEvents = new Vector();
	}

	public void reset() {
		currentEvents.removeAllElements();
	}

	public boolean hasEvents() {
		return currentEvents.size() > 0;
	}

	public void addEvent(TouchEvent e) {
		currentEvents.addElement(e);
	}

	public int getNEvents() {
		return currentEvents.size();
	}

	public TouchEvent getEvent(int index) {
		return (TouchEvent) currentEvents.elementAt(index);
	}

	/**
	 * Takes from the end, so the most recently added event comes first; returns null when the list
	 * is empty.
	 */
	public TouchEvent getSingleEvent() {
		TouchEvent event = null;
		final int nEvents = currentEvents.size();
		if (nEvents > 0) {
			event = (TouchEvent) currentEvents.lastElement();
			currentEvents.removeElementAt(nEvents - 1);
		}
		return event;
	}

	/**
	 * Scans from the oldest event. Returning right after the removal means the index shift it
	 * causes never affects the loop; returns null when nothing matches.
	 */
	public TouchEvent getSingleEvent(int actionType) {
		TouchEvent aux_event;
		final int nEvents = currentEvents.size();
		for (int i = 0; i < nEvents; i++) {
			aux_event = (TouchEvent) currentEvents.elementAt(i);
			if (aux_event.action == actionType) {
				currentEvents.removeElementAt(i);
				return aux_event;
			}
		}
		return null;
	}

	/**
	 * Same scan as above, but the event must match both the action and the finger id.
	 */
	public TouchEvent getSingleEvent(int actionType,int finger) {
		TouchEvent aux_event;
		final int nEvents = currentEvents.size();
		for (int i = 0; i < nEvents; i++) {
			aux_event = (TouchEvent) currentEvents.elementAt(i);
			if (aux_event.action == actionType && aux_event.id == finger) {
				currentEvents.removeElementAt(i);
				return aux_event;
			}
		}
		return null;
	}

}
