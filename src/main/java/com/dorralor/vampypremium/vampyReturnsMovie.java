/*
 * Plays the cutscene in which the vampire returns, as a state machine. init sets up each state on
 * entry, process advances it every frame on counters or finished narrator messages, and finish
 * does per-state cleanup. After a black pause and a narrator line, the vampire arrives as a bat,
 * explodes, turns back and speaks. A second narrator line follows, then he walks in from a
 * neighbouring room before a final black pause. The camera target saved at the start is restored
 * when the scene ends or is skipped by touch.
 */
package com.dorralor.vampypremium;

class vampyReturnsMovie extends movie
{
	private static final int INI_BLACK_SCREEN_STATE			= 0;
	private static final int TEXT1_STATE					= 1;
	private static final int BAT_STATE						= 2;
    private static final int EXPLOSION_STATE				= 3;
	private static final int VAMPY_CALM_STATE				= 4;
    private static final int TEXT2_STATE					= 5;
    private static final int VAMPY_LOOKING_FOR_YOU_1_STATE	= 6;
	private static final int VAMPY_LOOKING_FOR_YOU_BLACK_STATE	= 7;
	
	actor oldTarget;
	
	//----------------------------------------------------------------------------------------
	public vampyReturnsMovie()
    {
    }
	//----------------------------------------------------------------------------------------
	public void init()
    {
		switch(state)
		{
			case INI_BLACK_SCREEN_STATE:
				ss.stopAllSounds();
				// Game sound effects stay on through the bat, explosion and speech states and are
				// switched off at TEXT2_STATE.
				currentGameState.allowGameSfxs = true;
				oldTarget = room.target;
			// There is no break, so the opening state also starts the black-screen pause used by
			// the last state.
			case VAMPY_LOOKING_FOR_YOU_BLACK_STATE:
				blackScreenPause();
			break;
			
			case TEXT1_STATE:				
				ss.playSound(Sfx_drakySceneMusic);				
				currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_MEANWHILE_MSG, 50);
			break;
			
			case BAT_STATE:
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				
				currentVampy.nLamps = 1;
				// The bat appears in the vampire room and the camera follows it for a counter of
				// 40.
				currentVampy.appearsAsBat(myMap.vampyRoom);
				room.setTarget(currentVampy);				
				counter = 40;
			break;
			
			case EXPLOSION_STATE:
				// The vampire is made sortable before the explosion starts. The explosion lasts
				// only a counter of 10.
				currentVampy.changeToSortable();
				currentVampy.iniExplosion();
				counter = 10;
			break;
			
			case VAMPY_CALM_STATE:
				// fromBat restores the vampire's normal form before he shows his line, which is
				// held for a counter of 60.
				currentVampy.fromBat();		
				
				currentVampy.showActorMsg(R.string.TEXT_ACTOR_FUCKING_CHILDREN_MSG);
				counter = 60;
			break;			
			
			case TEXT2_STATE:
				currentGameState.allowGameSfxs = false;
				currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_VAMPY_RETURN_SCENE_MSG);	
			break;
			
			case VAMPY_LOOKING_FOR_YOU_1_STATE:
				currentGameState.changeSubState(gameState.STATE_PLAYING);
				
				room nextRoom = myMap.vampyRoom.getVampyNextDoorRoomForMovie();
				// If there is no neighbouring room, or no door back into the vampire room, the
				// walk is skipped and the scene jumps to the closing black pause.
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
				if(processCounter())
				{ 
					changeState(TEXT1_STATE);
				}
			break;
			
			case TEXT1_STATE:				
				if (currentGameState.isNarratorMsgFinished())
				{ 
					changeState(BAT_STATE);
				}
			break;
			
			case BAT_STATE:
				currentGameState.processVampy();
                if(processCounter())
                {
                	changeState(EXPLOSION_STATE);
                }
			break;
			
			case EXPLOSION_STATE:
				currentGameState.processVampy();
                if(processCounter())
                { 
                	changeState(VAMPY_CALM_STATE);
                }
			break;
			
			case VAMPY_CALM_STATE:				
				currentGameState.processVampy();
                if(processCounter())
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
				// The walk stops when the counter runs out or when the vampire's room has a
				// noticeable player, whichever happens first.
				if(processCounter() || currentVampy.myRoom.getNoticeablePlayer() != null)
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
		
		// A touch cannot skip the opening black screen. After it, a touch ends the scene through
		// the same reset that runs when the final pause expires.
		if (state > INI_BLACK_SCREEN_STATE && (exit || myEngine.touchAction >= TouchEvent.PRESSED))
		{
			startPlaying();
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
			// Only an interruption during the speech state, where the vampire has just left his
			// bat form, gets this extra call.
			case VAMPY_CALM_STATE:
				currentVampy.initMissingState();
			break;
			
			default:
			break;
		}
	}
}
