/*
 * Plays the intro cutscene as a state machine. init prepares each state as it is entered. process
 * runs every frame and moves on when a counter runs out or a narrator message ends. finish does
 * per-state cleanup. The scene runs from a black pause and a narrator line to the vampire
 * appearing in a closed coffin and waking, then a second narrator line, then the vampire walking
 * in from a neighbouring room, and ends with a last black pause. The room's camera target is saved
 * when the scene starts and restored when it ends or is skipped by touch.
 */
package com.dorralor.vampypremium;

class vampyIntroMovie extends movie
{
	private static final int INI_BLACK_SCREEN_STATE			= 0;
	private static final int TEXT1_STATE					= 1;
	private static final int COFFIN_CLOSED_STATE			= 2;
	private static final int COFFIN_OPEN_STATE				= 3;
	private static final int TEXT2_STATE					= 4;
	private static final int VAMPY_LOOKING_FOR_YOU_1_STATE	= 5;
	private static final int VAMPY_LOOKING_FOR_YOU_BLACK_STATE	= 6;
	
	/**
	 * This is assigned only in INI_BLACK_SCREEN_STATE, so the exit code in process relies on that
	 * state having run first.
	 */
	actor oldTarget;
	
	//----------------------------------------------------------------------------------------
	public vampyIntroMovie()
    {
    }
	//----------------------------------------------------------------------------------------
	public void init()
    {
		switch(state)
		{
			case INI_BLACK_SCREEN_STATE:
				ss.stopAllSounds();
				currentGameState.allowGameSfxs = false;
				// There is no break here, so the opening state falls through and also starts the
				// black-screen pause shared with VAMPY_LOOKING_FOR_YOU_BLACK_STATE.
				oldTarget = room.target;
			case VAMPY_LOOKING_FOR_YOU_BLACK_STATE:
				blackScreenPause();
			break;
			
			case TEXT1_STATE:				
				ss.playSound(Sfx_drakySceneMusic);						
				currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_MEANWHILE_MSG, 50);
			break;
			
			case COFFIN_CLOSED_STATE:
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				
				currentVampy.nLamps = 1;
				currentVampy.setRoom(myMap.vampyRoom);				
				// The cast assumes that the vampire room's sortable sprite stored under key 1 is a
				// coffin. Any other type throws ClassCastException.
				coffin coffinObj = (coffin)myMap.vampyRoom.myInfo.sortableSprites.getObject((byte)1);
				currentVampy.appearsInCoffin(coffinObj);
				room.setTarget(currentVampy);
				counter = 50;
			break;
			
			case COFFIN_OPEN_STATE:
				counter = 30;						
				// The awake state receives the same 30 that the state counter holds.
				currentVampy.initAwakeState(counter);		
			break;
				
			case TEXT2_STATE:					
				currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_VAMPY_SCENE_MSG2);
			break;
			
			case VAMPY_LOOKING_FOR_YOU_1_STATE:
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				
				room nextRoom = myMap.vampyRoom.getVampyNextDoorRoomForMovie();
				// With no neighbouring room, or no door from it back into the vampire room, the
				// vampire has nowhere to enter from. The walk is then skipped and the scene goes
				// straight to the closing black pause.
				if (nextRoom != null)
				{					
					door door = nextRoom.getDoor(myMap.vampyRoom.id);
				    if (door != null)
					{
						currentVampy.appearsFromDoor(door);
						currentVampy.setSpeed(7.1);
						currentVampy.setWalkingAnimFromDir();
						
		                if (OPTIMIZE_MAP)
		                {
							room.mapBuffer_dirty = true;
						}
						
						counter = 60;
					}
					else
					{
						changeState(VAMPY_LOOKING_FOR_YOU_BLACK_STATE);	
					}						
				}
				else
				{
					changeState(VAMPY_LOOKING_FOR_YOU_BLACK_STATE);					
				}
			break;
			
			default:
			break;
		}		
	}

	//----------------------------------------------------------------------------------------
	public void process()
    {    	
		boolean exit = false;
		
		switch(state)
		{
			case INI_BLACK_SCREEN_STATE:
				if (processCounter())
				{ 
					changeState(TEXT1_STATE);
				}
			break;
			
			case TEXT1_STATE:				
				if (currentGameState.isNarratorMsgFinished())
				{ 
					changeState(COFFIN_CLOSED_STATE);
				}
			break;
			
			case COFFIN_CLOSED_STATE:
				currentGameState.processVampy();
                if (processCounter())
                {
                	changeState(COFFIN_OPEN_STATE);
                }
			break;
			
			case COFFIN_OPEN_STATE:
				currentGameState.processVampy();
                if (processCounter())
                { 
                	changeState(TEXT2_STATE);
                }
			break;
			
			case TEXT2_STATE:
				if (currentGameState.isNarratorMsgFinished())
				{ 
					changeState(VAMPY_LOOKING_FOR_YOU_1_STATE);
				}
			break;
			
			case VAMPY_LOOKING_FOR_YOU_1_STATE:
				currentGameState.processVampy();
				// The walk ends early as soon as the vampire's room holds a noticeable player;
				// otherwise it ends when the counter of 60 set in init runs out.
				if (processCounter() || currentVampy.myRoom.getNoticeablePlayer() != null)
                { 
                	changeState(VAMPY_LOOKING_FOR_YOU_BLACK_STATE);
                }
			break;
			
			case VAMPY_LOOKING_FOR_YOU_BLACK_STATE:
				if (processCounter())
                { 
                	exit = true;
                }
			break;
			
			default:
			break;
		}
		
		// A touch cannot skip the opening black screen. In any later state, a touch at PRESSED or
		// beyond ends the scene through the same reset as the natural exit.
		if (state > INI_BLACK_SCREEN_STATE && (exit || myEngine.touchAction >= TouchEvent.PRESSED))
		{
			startPlaying();
			// finish is called before the shared reset below, so its per-state cleanup runs first.
			finish();
			room.setTarget(oldTarget);
			currentVampy.nLamps = 0;
			currentVampy.initMissingState();
			currentGameState.canAppearsVampy = true;
		}
	}
	
	//----------------------------------------------------------------------------------------
	public void finish()
    {    	
    	switch(state)
		{
			// Of all the states, only an interruption while the coffin is open gets this extra
			// call.
			case COFFIN_OPEN_STATE:
				currentVampy.initMissingState();
			break;
			
			default:
			break;
		}
	}
}
