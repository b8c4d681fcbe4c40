/*
 * Declares the action codes 0 to 8 and one callback method; an implementer receives the object
 * whose action ended together with one of these codes to tell which action it was.
 */
package com.dorralor.vampypremium;

/**
 * Interfaz que reciben las animaciones para informar de que han acabado
 */
public interface actionCallback {
	 static final int BOUNCE_MOVEMENT_ACTION_ID=0;
	 static final int PLAYER_DEAD_ACTION_ID=1;
	 static final int POTION_EFFECT_ACTION_ID=2;
	 static final int PLAYER_TELEPORTING_ACTION_ID=3;
	 static final int PLAYER_TO_VAMPIRE_ACTION_ID=4;
	 static final int MATCHING_PERSONAL_OBJETS_OK_ACTION_ID=5;
	 static final int MATCHING_PERSONAL_OBJETS_FAIL_ACTION_ID=6;
	 static final int PLAYER_FRIED_ACTION_ID=7;
	 static final int THE_END_ACTION_ID=8;
	void action(GameObject obj, int actionID);
}
