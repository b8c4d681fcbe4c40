/*
 * Defines Jonny, one of the two player characters. The constructor hands his sprite, offset,
 * bounding-box and eye tables to player, then sets his messages, sounds, font, trail and the item
 * he leaves on death. The note methods count his contacts with the vampire and, on the first one,
 * also change Lucy's next note if she has read any. getToy shows a one-time message for each toy.
 */
package com.dorralor.vampypremium;

class jonny extends player{

    private static final double adjust_x=-40;
    private static final double adjust_y=-61;
    /**
     * This is passed to player as his normal speed, and the intro walks him at half of it.
     */
    public static final double myStandarSpeed=8.0;
   

//*** TOY ****
	boolean shieldToyTaken;
	boolean swordToyTaken;
	
	/**
	 * There are 55 frames in rows of five: eight direction rows with right-side images reused,
	 * then collision, scared, dead and vampire frames. The offset and box tables are read at the
	 * same index.
	 */
	private static final int[] JONNY_FRAMES= {
         Gfx_jonny_r1, Gfx_jonny_r2, Gfx_jonny_r3, Gfx_jonny_r4, Gfx_jonny_r5,
         Gfx_jonny_ur1, Gfx_jonny_ur2, Gfx_jonny_ur3, Gfx_jonny_ur4, Gfx_jonny_ur5,
         Gfx_jonny_u1, Gfx_jonny_u2, Gfx_jonny_u3, Gfx_jonny_u4, Gfx_jonny_u5,
         Gfx_jonny_ur1, Gfx_jonny_ur2, Gfx_jonny_ur3, Gfx_jonny_ur4, Gfx_jonny_ur5,
         Gfx_jonny_r1, Gfx_jonny_r2, Gfx_jonny_r3, Gfx_jonny_r4, Gfx_jonny_r5,
         Gfx_jonny_dr1, Gfx_jonny_dr2, Gfx_jonny_dr3, Gfx_jonny_dr4, Gfx_jonny_dr5,
         Gfx_jonny_d1, Gfx_jonny_d2, Gfx_jonny_d3, Gfx_jonny_d4, Gfx_jonny_d5,
         Gfx_jonny_dr1, Gfx_jonny_dr2, Gfx_jonny_dr3, Gfx_jonny_dr4, Gfx_jonny_dr5,
         Gfx_jonny_collision_r, Gfx_jonny_collision_ur, Gfx_jonny_collision_u, Gfx_jonny_collision_ur, Gfx_jonny_collision_r,
         Gfx_jonny_collision_dr, Gfx_jonny_collision_d, Gfx_jonny_collision_dr, Gfx_jonny_scare, Gfx_jonny_dead2,
         Gfx_jonny_dead3, Gfx_jonny_dead4, Gfx_jonny_vampy, Gfx_jonny_vampy, Gfx_jonny_vampy,
	};
		
	/**
	 * Each entry gives the draw offset in x for the frame at the same index; this table has 55
	 * entries, matching JONNY_FRAMES.
	 */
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
		
	/**
	 * Each entry gives the y offset for the frame at the same index, also 55 entries.
	 */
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
	 * All 55 frames share one box that spans x from -12 to 12 and y from -20 to 4.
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
	         Gfx_ojitos_jonny_left, Gfx_ojitos_jonny_up_left, Gfx_ojitos_jonny_down, Gfx_ojitos_jonny_up_left, Gfx_ojitos_jonny_left,
	         Gfx_ojitos_jonny_down_left, Gfx_ojitos_jonny_down, Gfx_ojitos_jonny_down_left,
	         Gfx_ojitos_collision_left, Gfx_ojitos_collision_up_left, Gfx_ojitos_collision_down, Gfx_ojitos_collision_up_left, Gfx_ojitos_collision_left,
	         Gfx_ojitos_collision_down_left, Gfx_ojitos_collision_down, Gfx_ojitos_collision_down_left,
	         Gfx_ojitos_jonny_vampire, Gfx_ojitos_jonny_vampire, Gfx_ojitos_jonny_vampire,
	    };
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
			// Builds the item dropped when Jonny dies from its decoration info, with no room yet.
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
		// The pre-increment makes the first call hit case 1; later calls leave nextNoteMsg
		// unchanged.
		switch(++nVampyScaringToMe_notes){
		case 1:
			nextNoteMsg=R.string.TEXT_NOTE_TO_JONNY1;
			// Once Lucy has read any vampire note, her next note is replaced as well.
			if (lucy.nVampyNotes_readed>0) lucy.nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY4;
			break;
		}
	}

	public void nextNoteFromVampy_afterHunted(){
		tutorialMsgAfterVampyContact();
		// This uses a separate counter from nextNoteFromVampy_afterHunting, so each path gets its
		// own first note.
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
		// Nothing happens unless getItem accepts the item; after that, any id other than the two
		// toys is ignored.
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
