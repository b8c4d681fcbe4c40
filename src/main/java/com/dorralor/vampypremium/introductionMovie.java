/*
 * Scripts the opening cutscene as a five-state sequence that process() walks through in numeric
 * order. init() sets up whichever state is current: narrator text, placing Jonny and Lucy, a room
 * quake, or the scripted walks. process() waits in each state until the narrator message ends or
 * until Jonny's assisted movement list becomes null, then calls changeState. A touch, or the end
 * of the last narrator message, runs finish() and starts a levelStartMovie.
 */
package com.dorralor.vampypremium;

class introductionMovie extends movie{
	
	/**
	 * State ids run from 0 to 4 in the order process() reaches them.
	 */
	private static final int INTRO_TEXT1_STATE         =0;
	private static final int ENTERING1_STATE           =1;
	private static final int ENTERING2_STATE           =2;
	private static final int ENTERING3_STATE           =3;
	private static final int INTRO_TEXT2_STATE         =4;	
		
	
	//********** STATIC MOVEMENTS ********************* 
	public static final byte[] LUCY_ASSISTED_MOVEMENT_1 = {
		mainActor.DIR_STOP,20,	mainActor.DIR_DOWN,20,	mainActor.DIR_STOP,4,	mainActor.DIR_DOWN,8,	mainActor.DIR_STOP,2,
		mainActor.DIR_DOWN_RIGHT,3,	mainActor.DIR_DOWN,1,	mainActor.DIR_STOP,2,	mainActor.DIR_DOWN,3,	mainActor.DIR_STOP,2,
		mainActor.DIR_DOWN,2,	mainActor.DIR_STOP,3,	mainActor.DIR_DOWN,3,	mainActor.DIR_STOP,2,	mainActor.DIR_DOWN,1,
		mainActor.DIR_DOWN_LEFT,1,	mainActor.DIR_STOP,2,	mainActor.DIR_DOWN,5,	mainActor.DIR_STOP,2,	mainActor.DIR_DOWN_LEFT,4,
		mainActor.DIR_STOP,1,	mainActor.DIR_LEFT,1,	mainActor.DIR_STOP,5,	mainActor.DIR_DOWN_LEFT,1,	mainActor.DIR_DOWN,3,
		mainActor.DIR_STOP,6,	mainActor.DIR_DOWN,1,	mainActor.DIR_DOWN_LEFT,2,	mainActor.DIR_LEFT,1,	mainActor.DIR_STOP,8,
	};
	//**********************************************************************************	
	public static final byte[] JONNY_ASSISTED_MOVEMENT_1 = {
		mainActor.DIR_STOP,20,	mainActor.DIR_DOWN,16,	mainActor.DIR_STOP,2,	mainActor.DIR_DOWN,3,	mainActor.DIR_STOP,6,
		mainActor.DIR_DOWN,8,	mainActor.DIR_STOP,3,	mainActor.DIR_DOWN,2,	mainActor.DIR_STOP,1,	mainActor.DIR_DOWN_RIGHT,1,
		mainActor.DIR_STOP,5,	mainActor.DIR_DOWN,3,	mainActor.DIR_STOP,2,	mainActor.DIR_DOWN_LEFT,1,	mainActor.DIR_LEFT,1,
		mainActor.DIR_STOP,3,	mainActor.DIR_DOWN_LEFT,1,	mainActor.DIR_DOWN,7,	mainActor.DIR_STOP,4,	mainActor.DIR_DOWN_RIGHT,3,
		mainActor.DIR_STOP,2,	mainActor.DIR_DOWN,3,	mainActor.DIR_STOP,6,	mainActor.DIR_DOWN_RIGHT,3,	mainActor.DIR_RIGHT,2,
		mainActor.DIR_STOP,10,
	};
	
	/**
	 * Used in ENTERING3_STATE; its counts add up to 91, the same total as Jonny's second table,
	 * and both end with a long upward run.
	 */
	public static final byte[] LUCY_ASSISTED_MOVEMENT_2 = {
		mainActor.DIR_STOP,12,	mainActor.DIR_DOWN,5,	mainActor.DIR_DOWN_LEFT,1,	mainActor.DIR_LEFT,1,	mainActor.DIR_UP_LEFT,1,
		mainActor.DIR_UP,1,	mainActor.DIR_UP_RIGHT,5,	mainActor.DIR_UP,1,	mainActor.DIR_STOP,10,	mainActor.DIR_RIGHT,2,
		mainActor.DIR_STOP,12,	mainActor.DIR_UP,40,
	};
	public static final byte[] JONNY_ASSISTED_MOVEMENT_2 = {
		mainActor.DIR_STOP,12,	mainActor.DIR_DOWN_RIGHT,1,	mainActor.DIR_RIGHT,1,	mainActor.DIR_UP_RIGHT,1,	mainActor.DIR_UP,1,
		mainActor.DIR_UP_LEFT,3,	mainActor.DIR_UP,1,	mainActor.DIR_STOP,17,	mainActor.DIR_LEFT,1,	mainActor.DIR_STOP,13,
		mainActor.DIR_UP,40,
	};
	
	/**
	 * Nothing is set here; state and the shared actors come from movie.
	 */
	public introductionMovie(){
	}
	
	public void init(){
		switch(state){
		case INTRO_TEXT1_STATE:
			// Sounds already playing are stopped before the intro music starts.
			ss.stopAllSounds();
			currentGameState.allowGameSfxs=false; //disable game sounds
			ss.playSound(Sfx_introMusic);
			// The second argument is the duration passed with the message; process() polls
			// isNarratorMsgFinished() to leave this state.
			currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_INI_SCENE_MSG1,180);
			break;
			
		case ENTERING1_STATE:{
			currentGameState.changeSubState(gameState.STATE_PLAYING);
			room ro=myMap.iniRoom;
			// Both players start at negative y, Lucy 8 left of the room centre and 38 further out
			// than Jonny, who stands 4 right of centre.
			lucy.setCoords(ro.getCenteredX()-8,-48);
			jonny.setCoords(ro.getCenteredX()+4,-10);
			
			// 8.0/2.0 gives 4.0, half of Jonny's myStandarSpeed of 8.0, so the entry is a slow
			// walk.
			lucy.setSpeed(8.0/2.0);
			jonny.setSpeed(8.0/2.0);
			currentPlayer=jonny;
			// The main door stays closed while they walk in; finish() reopens it if the intro is
			// skipped in this state.
			ro.setMainDoor(false);
			room.setTarget(jonny);
			// The high priority is passed to both players so the scripted path drives them rather
			// than normal input.
			lucy.initAssistedMovement(LUCY_ASSISTED_MOVEMENT_1,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
			jonny.initAssistedMovement(JONNY_ASSISTED_MOVEMENT_1,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
			break;
		}
		case ENTERING2_STATE:
			// The quake starts at 12, and process() passes -0.8 to room.addQuake on each call in
			// ENTERING2 and ENTERING3.
			room.quake=12;
			// A very short stop lets ENTERING2 end soon, since only the end of Jonny's list moves
			// on to the next state.
			lucy.initAssistedMovement(mainActor.ASSISTED_MOVEMENT_VERY_SHORT_STOP,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
			jonny.initAssistedMovement(mainActor.ASSISTED_MOVEMENT_VERY_SHORT_STOP,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
			break;	
			
		case ENTERING3_STATE:
			// This undoes the half speed set in ENTERING1.
			lucy.setStandarSpeed();
			jonny.setStandarSpeed();
			lucy.initScared(player.LOW_SCARED);
			jonny.initScared(player.LOW_SCARED);
			lucy.initAssistedMovement(LUCY_ASSISTED_MOVEMENT_2,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
			jonny.initAssistedMovement(JONNY_ASSISTED_MOVEMENT_2,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
			break;	
					
		case INTRO_TEXT2_STATE:
			currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_INI_SCENE_MSG2,150);
			break;
	
		}
	}	
	
	public void process(){
		boolean exit=false;
		switch(state){
		
		case INTRO_TEXT1_STATE:
			if (currentGameState.isNarratorMsgFinished())changeState(ENTERING1_STATE);
			break;	
			
		case ENTERING1_STATE:
			currentGameState.processMainActors();
			// Only Jonny's list is checked, so Lucy's one-step-longer script may still be running
			// when the state changes.
			if (jonny.assistedMovementList==null)changeState(ENTERING2_STATE);
			break;
			
		case ENTERING2_STATE:
			room.addQuake(-0.8);			
			currentGameState.processMainActors();
			if (jonny.assistedMovementList==null) changeState(ENTERING3_STATE);
			break;
		
		case ENTERING3_STATE:
			room.addQuake(-0.8);
			currentGameState.processMainActors();
			if (jonny.assistedMovementList==null) changeState(INTRO_TEXT2_STATE);
			break;
			
		case INTRO_TEXT2_STATE:		
			if (currentGameState.isNarratorMsgFinished())exit=true;
		break;		
		}
		//a touch skips the intro in any state
		if (exit || myEngine.touchAction>=TouchEvent.PRESSED){
			// finish() runs before the next movie starts so that a skip during ENTERING1 still
			// reopens the door.
			finish();
			currentGameState.initMovie(new levelStartMovie());
		}
	}
	
	/**
	 * Only ENTERING1 needs cleanup, because that is the only state whose init closes the main
	 * door.
	 */
	public void finish(){
		switch(state){
			case ENTERING1_STATE:
				myMap.iniRoom.setMainDoor(true);	
			break;
		}
	}

}
