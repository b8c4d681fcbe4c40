package com.dorralor.vampypremium;

/**
 * Player character Jonny; every frame, offset and bounding box table has the same length and is
 * indexed in the same way.
 */
class jonny extends player{

    private static final double adjust_x=-40;
    private static final double adjust_y=-61;
    public static final double myStandarSpeed=8.0;
   

//*** TOY ****
	boolean shieldToyTaken;
	boolean swordToyTaken;
	
	/**
	 * JONNY_FRAMES, JONNY_DESPX, JONNY_DESPY and JONNY_BOUNDINGBOX each have 55 entries and must
	 * keep matching lengths.
	 */
	private static final int[] JONNY_FRAMES= {
         16, 17, 18, 19, 20,
         21, 22, 23, 24, 25,
         26, 27, 28, 29, 30,
         21, 22, 23, 24, 25,
         16, 17, 18, 19, 20,
         36, 37, 38, 39, 40,
         31, 32, 33, 34, 35,
         36, 37, 38, 39, 40,
         45, 46, 47, 46, 45,
         49, 48, 49, 44, 41,
         42, 43, 50, 50, 50,
	};
		
	private static final double[] JONNY_DESPX={
		 -20,-20,  -20, -20, -19,   
         -23,-25,	-26, -21, -21,
         -25	, -25,	-22, -26, -27,
        -24, -25,	-26, -22, -20,
        -21, -21,  -21,-21,  -21,
        -21,-21,	-21, -22, -24,
		-25,-25,   -26,-24,  -23,
		-20,-20,   -20, -22,-23,
		-20,  -30,-31,  -34,-21,
		-27,  -31, -30, -31,-31,
		-31,   -31, -20.5,-20.5,-20.5,
	};	
		
	private static final double[] JONNY_DESPY={
	 -53,-54,  -54, -53, -53,   
         -53,-53,	-53, -53, -53,
         -53	, -53, -53, -53, -53,
        -53, -53,	-53, -53, -53,
        -53, -54, -54,-53,  -53,
		 -52,-52,   -52,-52, -52,
		 -53,-53,   -53,-53, -53,
		 -52,-52,    -52,-52,  -52,
		 -55,-55,    -55,-55,  -55,
         -54, -55,  -54, -61, -50,
         -49, -49,	-42, -43, -44,
	};

	//*** BOUNDING BOX ****
	private static final  relativeRectangle jonny_bb = new relativeRectangle(-12,-20,24,24);
	/**
	 * One shared box is used for all 55 frames, so the hit area never changes with the animation.
	 */
	private static final  relativeRectangle[] JONNY_BOUNDINGBOX ={
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,  
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,			                         
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,			                         
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,		
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,
			jonny_bb, jonny_bb, jonny_bb, jonny_bb, jonny_bb,        
	};	
	

	//********* EYE STATES *******************
	    private static final int[] EYES_FRAMES={
	         88, 89, 86, 89, 88,
	         87, 86, 87,
	         98, 99, 96, 99, 98,
	         97, 96, 97,
	         90, 90, 90,
	    };
	   /**
	    * The eye tables are indexed together with EYES_FRAMES; all three have 19 entries.
	    */
	   private static final double[] EYES_DESPX={
	         10, -2,   -10,   -14,   -16,
	         -16,  -10,   0,   9,   -3,
	         -11,  -15,   -17,   -17, -11,
	         
	         -1,   -10,   -10, -10,
	    };
	   private static final double[] EYES_DESPY={
	         -36, -42,   -42,   -42,   -36,
	         -28,  -26,   -28,   -37,   -43,
	         -43,  -43,   -37, -29,     -27,
	         
	         -29, -16, -17,   -18,    
	    };	
	    
	 public jonny()	{  	
			
	    	// Item collisions react to ACTOR_ID_JONNY and ACTOR_ID_LUCY.
	    	super(
	    		//COORDINATES
	    		JONNY_DESPX,JONNY_DESPY,
	    		JONNY_FRAMES,TRANSFORMS,
	    		PLAYER_ANIMS,
	    		//BOUNDING BOX
	    		JONNY_BOUNDINGBOX,	    		
	           //OTHER PARAMETERS
	    		ACTOR_ID_JONNY,Gfx_scoreboard_jonny,
	    	    //EYE STATES
	    		EYES_FRAMES, EYES_DESPX, EYES_DESPY,
	    //OTHERS
	    		 myStandarSpeed, 1.5					            
	    
	    	);

			footPrintSec=0;	
			myDangerMsg=R.string.TEXT_NARRATOR_MSG_JONNY_TROUBLE;
			myDanger2Msg=R.string.TEXT_NARRATOR_MSG_JONNY_PANIC;
			myToVampireMsg=R.string.TEXT_NARRATOR_MSG_JONNY_VAMPIRE;
			myVampireInstructionsMsg=R.string.TEXT_ACTOR_JONNY_VAMPIRE_INSTRUCTIONS_MSG;
			myDeadMsg=R.string.TEXT_NARRATOR_MSG_JONNY_DEAD;
			myPartnerDeadMsg=R.string.TEXT_NARRATOR_MSG_LUCY_DEAD;
			mapIconGfx=Gfx_sprites_map_symbols;
			swap_buttom_gfx_id=Gfx_swap_buttom_lucy;
			// Builds the item dropped when Jonny dies from decoration info 60, with no room yet.
			myDeadItem=(item)new decorationInfo(ACTOR_ID_JONNY_ITEM).getObject(null);
			myFont=gameFonts[JONNY_FONT];
			myHitSound=Sfx_boyHitSound;
			myDeathSound=Sfx_boyDeathSound;
			myScreamSound=Sfx_boyScreamSound;
			myStepsSound=Sfx_boyStepsSound;
			initTrail(30);
			Gfxbuf_actorText_id=Gfxbuf_actorText_jonny;
	 }

	public void nextNoteFromVampy_afterHunting(){
		tutorialMsgAfterVampyContact();
		// The count goes up before the switch, so the first contact gives 1; later contacts fall
		// through with no new note.
		switch(++nVampyScaringToMe_notes){
		case 1:
			nextNoteMsg=R.string.TEXT_NOTE_TO_JONNY1;
			// Lucy's pending note is replaced only after she has read at least one note.
			if (lucy.nVampyNotes_readed>0) lucy.nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY4;
			break;
		}
	}

	public void nextNoteFromVampy_afterHunted(){
		tutorialMsgAfterVampyContact();
		switch(++nScaringToVampy_notes){
		case 1:
			nextNoteMsg=R.string.TEXT_NOTE_TO_JONNY3;
			if (lucy.nVampyNotes_readed>0) lucy.nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY4;
			break;
		}
	}

	public player getPartnerPlayer(){
		return gameState.lucy;
	}

	public void getToy(item obj){
		// The toy message plays only the first time that toy is picked up, and only when getItem
		// succeeds.
		if (getItem(obj)){
			switch(obj.id){
			case ACTOR_ID_SWORD_TOY:
				if (!swordToyTaken){
					showActorMsg(R.string.TEXT_ACTOR_SWORD_TOY_MSG,msgTime_s);
					swordToyTaken=true;
				}
				break;
			case ACTOR_ID_SHIELD_TOY:
				if (!shieldToyTaken){
					showActorMsg(R.string.TEXT_ACTOR_SHIELD_TOY_MSG,msgTime_s);
					shieldToyTaken=true;
				}
				break;
			}
		}
	}
}
