/*
 * Scripts the end-game cutscene as a state machine: init holds the setup for the current state,
 * and process polls that state's finish condition (narrator text finished, counter expired or an
 * actor's assisted movement list emptied) and calls changeState. With deadPlayer null both players
 * walk out through the opened main door, the end message shows, and after a black screen the
 * vampire wakes in its coffin. With one player dead, the survivor walks out alone, the partner
 * returns and they talk, and both leave before the same end message, black screen and coffin
 * scene. A touch press in any state returns to the menu.
 */
package com.dorralor.vampypremium;

class finalMovie extends movie{
	private static final int NARRATOR_TEXT1_STATE=0;
	private static final int OPEN_MAINDOOR_STATE=1;
	private static final int OPEN_MAINDOOR2_STATE=2;
	private static final int THE_END_STATE=3;
	private static final int BLACK_SCREEN_STATE=4;
	private static final int NARRATOR_TEXT2_STATE=5;
	private static final int COFFIN_CLOSED_STATE=6;
	private static final int COFFIN_OPEN_STATE=7;
	private static final int FINAL_BLACK_SCREEN_STATE=8;
	private static final int NARRATOR_TEXT3_STATE=9;
	private static final int IS_ALIVE_STATE=10;
	private static final int IS_ALIVE2_STATE=11;
	private static final int IS_ALIVE3_STATE=12;
	private static final int NARRATOR_TEXT4_STATE=13;
	private static final int IS_ALIVE4_STATE=14;
		
	/**
	 * Movements are laid out as direction and amount pairs; since a byte holds at most 127, a
	 * longer walk is split into repeated entries, as in the DIR_UP 127 then DIR_UP 100 of the
	 * GO_OUT paths.
	 */
	public static final byte[] OPEN_MAINDOOR_ASSISTED_MOVEMENT={mainActor.DIR_STOP,30,mainActor.DIR_UP,38};
	public static final byte[] OPEN_MAINDOOR2_ASSISTED_MOVEMENT={mainActor.DIR_STOP,25,mainActor.DIR_UP,38};
	public static final byte[] GO_OUT_ASSISTED_MOVEMENT={mainActor.DIR_STOP,20,mainActor.DIR_UP,127,mainActor.DIR_UP,100};
	public static final byte[] GO_OUT2_ASSISTED_MOVEMENT={mainActor.DIR_STOP,17,mainActor.DIR_UP,127,mainActor.DIR_UP,100};
	public static final byte[] GO_OUT3_ASSISTED_MOVEMENT={mainActor.DIR_STOP,17,mainActor.DIR_UP,5};
	public static final byte[] GO_OUT4_ASSISTED_MOVEMENT={mainActor.DIR_UP,127,mainActor.DIR_UP,100};
	public static final byte[] ALIVE_PLAYER_ASSISTED_MOVEMENT={mainActor.DIR_STOP,2,mainActor.DIR_DOWN,15,mainActor.DIR_STOP,13};
	public static final byte[] DEAD_PLAYER_ASSISTED_MOVEMENT={mainActor.DIR_UP,15,mainActor.DIR_STOP,15};
	public static final byte[] PAUSE_ASSISTED_MOVEMENT={mainActor.DIR_STOP,50};
	public static final byte[] PAUSE2_ASSISTED_MOVEMENT={mainActor.DIR_STOP,60};

	/**
	 * Null when both players survived; otherwise alivePlayer is set to its partner and process
	 * takes the one-player branch.
	 */
	player deadPlayer;
	player alivePlayer;
	/**
	 * Copied into counter when THE_END_STATE starts: 470 on the two-player path, 210 after the
	 * one-player scene.
	 */
	int endTime;
	public finalMovie(player _deadPlayer) {
		deadPlayer=_deadPlayer;
		if (deadPlayer!=null) {
			alivePlayer=deadPlayer.getPartnerPlayer();	
		}
	}
	public void init() {
		switch (state) {
			case NARRATOR_TEXT1_STATE:
				// Stops every sound and blocks in-game effects so only the final music plays;
				// COFFIN_CLOSED_STATE turns effects back on.
				ss.stopAllSounds();
				currentGameState.allowGameSfxs=false;
				ss.playSound(Sfx_finalSceneMusic);
				if (deadPlayer==null) {
					currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_TWO_PLAYERS_THE_END_SCENE_MSG1,150);
				} else {
					currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_ONE_PLAYER_THE_END_SCENE_MSG1,90);
				}
			break;
			case OPEN_MAINDOOR_STATE:
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				room ro=myMap.iniRoom;
				lucy.setSpeed(5);
				jonny.setSpeed(5);
				if (deadPlayer==null) {
					// The two players stand 24 units either side of the start room's centre, at
					// slightly different depths.
					lucy.setCoords(ro.getCenteredX()-24,240.0);
					jonny.setCoords(ro.getCenteredX()+24,248.0);
					lucy.initAssistedMovement(OPEN_MAINDOOR_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
					jonny.initAssistedMovement(OPEN_MAINDOOR2_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
					// The state ends when currentPlayer's assisted list empties, so in the
					// two-player case it waits on jonny's movement.
					currentPlayer=jonny;		
				} else {
					// Puts the dead player out of view; IS_ALIVE_STATE places it back in the start
					// room.
					deadPlayer.setCoords(-100,-100);
					alivePlayer.setCoords(ro.getCenteredX(),240.0);
					alivePlayer.initAssistedMovement(OPEN_MAINDOOR_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
					currentPlayer=alivePlayer;
				}
				room.setTarget(currentPlayer);
			break;				
			case OPEN_MAINDOOR2_STATE:
				myMap.iniRoom.setMainDoor(false);
				ss.playSound(Sfx_openSound);
				if (deadPlayer==null) {
					lucy.setSpeed(3);
					jonny.setSpeed(3);
					lucy.initAssistedMovement(GO_OUT_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
					jonny.initAssistedMovement(GO_OUT2_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);				
				} else {
					alivePlayer.setSpeed(3);
					// The lone player's GO_OUT3 walk is far shorter than the two-player GO_OUT
					// walks.
					alivePlayer.initAssistedMovement(GO_OUT3_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				}
			break;
			case THE_END_STATE:
				currentGameState.showEndMsg(false);
				// process sets endTime just before entering this state, so the counter matches the
				// path that led here.
				counter=endTime;
			break;
			case BLACK_SCREEN_STATE:
				blackScreenPause();
				counter=45;
			break;
			case NARRATOR_TEXT2_STATE:
				currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_THE_END_SCENE_MSG8,60);	
			break;
			case COFFIN_CLOSED_STATE:
				currentGameState.allowGameSfxs=true;
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				currentVampy.nLamps=1;
				currentVampy.setRoom(myMap.vampyRoom);
				// Relies on slot 1 of the vampire room's sortable sprites holding the coffin.
				currentVampy.appearsInCoffin((coffin)(myMap.vampyRoom.myInfo.sortableSprites.getObject((byte)1)));
				room.setTarget(currentVampy);
				counter=50;
			break;
			case COFFIN_OPEN_STATE:
				// The same count of 15 drives this state and the vampire's awake state, so they
				// finish together.
				counter=15;
				currentVampy.initAwakeState(counter);
			break;
			case FINAL_BLACK_SCREEN_STATE:
				blackScreenPause();
				counter=110;
				ss.playSound(Sfx_drakyLaughSound);
			break;
			case NARRATOR_TEXT3_STATE:
				currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_THE_END_SCENE_MSG2,80);	
			break;
			case IS_ALIVE_STATE:
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				// Reached only on the one-player path, so deadPlayer and alivePlayer are both set
				// here.
				deadPlayer.setCoords(myMap.iniRoom.getCenteredX(),360.0);
				alivePlayer.setSpeed(8);
				deadPlayer.setSpeed(8);
				alivePlayer.initAssistedMovement(ALIVE_PLAYER_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				deadPlayer.initAssistedMovement(DEAD_PLAYER_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				if (deadPlayer==lucy) {
					deadPlayer.showActorMsg(R.string.TEXT_ACTOR_LUCY_THE_END_SCENE_MSG3,30);	
				} else {
					deadPlayer.showActorMsg(R.string.TEXT_ACTOR_JONNY_THE_END_SCENE_MSG3,30);	
				}
			break;
			case IS_ALIVE2_STATE:
				alivePlayer.initAssistedMovement(PAUSE_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				deadPlayer.initAssistedMovement(PAUSE_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				if (alivePlayer==lucy) {
					alivePlayer.showActorMsg(R.string.TEXT_ACTOR_LUCY_THE_END_SCENE_MSG4,35);	
				} else {
					alivePlayer.showActorMsg(R.string.TEXT_ACTOR_JONNY_THE_END_SCENE_MSG4,35);	
				}
			break;
			case IS_ALIVE3_STATE:
				alivePlayer.initAssistedMovement(PAUSE2_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				deadPlayer.initAssistedMovement(PAUSE2_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				if (currentGameState._dead){
					deadPlayer.showActorMsg(R.string.TEXT_ACTOR_THE_END_SCENE_MSG5,40);	
				} else {
					deadPlayer.showActorMsg(R.string.TEXT_ACTOR_THE_END_SCENE_MSG6,40);	
				}
			break;
			case NARRATOR_TEXT4_STATE:
				currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_THE_END_SCENE_MSG7,70);	
			break;
			case IS_ALIVE4_STATE:
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				room mri=myMap.iniRoom;
				// Both players are placed back at the start room with their depths swapped from
				// OPEN_MAINDOOR_STATE, and the camera target is refreshed before they walk out
				// with the same movement.
				lucy.setCoords(mri.getCenteredX()-24,248.0);
				jonny.setCoords(mri.getCenteredX()+24,240.0);
				room.updateTarget();
				lucy.setSpeed(3);
				jonny.setSpeed(3);
				lucy.initAssistedMovement(GO_OUT4_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
				jonny.initAssistedMovement(GO_OUT4_ASSISTED_MOVEMENT,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
			break;
		}
	}
	public void process() {
		boolean exit=false;
		switch (state) {
			case NARRATOR_TEXT1_STATE:
				if (gameState.isNarratorMsgFinished()) {
					changeState(OPEN_MAINDOOR_STATE);
				}
			break;
			case OPEN_MAINDOOR_STATE:
				currentGameState.processMainActors();
				if (currentPlayer.assistedMovementList==null) {
					changeState(OPEN_MAINDOOR2_STATE);
				}
			break;
			case OPEN_MAINDOOR2_STATE:
				currentGameState.processMainActors();
				if (currentPlayer.assistedMovementList==null) {
					// The door walk decides the path: two players go straight to the end message,
					// one player goes on to the partner's return.
					if (deadPlayer==null) {
						endTime=470;
						changeState(THE_END_STATE);
					} else {
						changeState(NARRATOR_TEXT3_STATE);	
					}
				}
			break;
			case THE_END_STATE:
				if (processCounter()) {
					currentGameState.theEnd=false;
					changeState(BLACK_SCREEN_STATE);
				}
			break;
			case BLACK_SCREEN_STATE:
				if (processCounter()) {
					changeState(NARRATOR_TEXT2_STATE);
				}
			break;
			case NARRATOR_TEXT2_STATE:
				if (gameState.isNarratorMsgFinished()) {
					changeState(COFFIN_CLOSED_STATE);
				}
			break;
			case COFFIN_CLOSED_STATE:
				currentGameState.processVampy();
				if (processCounter()) {
					changeState(COFFIN_OPEN_STATE);
				}
			break;
			case COFFIN_OPEN_STATE:
				currentGameState.processVampy();
				if (processCounter()) {
					changeState(FINAL_BLACK_SCREEN_STATE);
				}
			break;
			case FINAL_BLACK_SCREEN_STATE:
				// Only this state sets exit, ending the movie after the final black screen.
				if (processCounter()) {
					exit=true;
				}
			break;
			case NARRATOR_TEXT3_STATE:
				if (gameState.isNarratorMsgFinished()) {
					changeState(IS_ALIVE_STATE);
				}
			break;
			case IS_ALIVE_STATE:
				currentGameState.processMainActors();
				// In these states only alivePlayer's list is polled to advance.
				if (alivePlayer.assistedMovementList==null) {
					changeState(IS_ALIVE2_STATE);
				}
			break;
			case IS_ALIVE2_STATE:
				currentGameState.processMainActors();
				if (alivePlayer.assistedMovementList==null) {
					changeState(IS_ALIVE3_STATE);
				}
			break;
			case IS_ALIVE3_STATE:
				currentGameState.processMainActors();
				if (alivePlayer.assistedMovementList==null) {
					changeState(NARRATOR_TEXT4_STATE);
				}
			break;
			case NARRATOR_TEXT4_STATE:
				if (gameState.isNarratorMsgFinished()) {
					changeState(IS_ALIVE4_STATE);
				}
			break;
			case IS_ALIVE4_STATE:
				currentGameState.processMainActors();
				if (alivePlayer.assistedMovementList==null) {
					endTime=210;
					changeState(THE_END_STATE);
				}
			break;
		}
		// A touch at or above PRESSED skips the rest of the scene from any state.
		if (exit || myEngine.touchAction>=TouchEvent.PRESSED) {
			currentGameState.backToMenu();
		}
	}
}
