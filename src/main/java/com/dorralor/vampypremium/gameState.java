/*
 * Runs the game screen of the program. On entry it loads the images shared by every level. It then
 * builds and tears down one level at a time as currentLevel advances. Each frame, process() gives
 * control to the first match among a confirmation dialog, the staged level loader, the in-game
 * menu, a running movie, or the current sub-state (playing, map, or a book, narrator or scenario
 * parchment). paint() follows the same order of precedence when deciding what to draw. The touch
 * callbacks either raise the engine's soft-key flags, which process() then reads as the options
 * and swap buttons, or steer the current player. Level loading takes two frames: the first shows a
 * loading message and the second frees the old level, builds the next one and may save or restore
 * a game.
 */
package com.dorralor.vampypremium;

/**
 * Besides the touch callbacks, it answers the in-game menu through menuOptionPressed and
 * menuOptionReleased; the remaining listener methods return false without doing anything.
 */
class gameState extends myState implements menuListener, textListener, TouchListener
{
	/**
	 * Sizes the touch-button arrays. Index 0 is the options button, drawn with Gfx_options_buttom,
	 * which raises PadSOFTLEFT. Index 1 is the swap button, drawn with the current player's swap
	 * image, which raises PadSOFTRIGHT.
	 */
	static final int nTouchButtons = 2;
	/**
	 * Values held in gameSubState. process() has no case for STATE_BLACKSCREEN, so in that state
	 * nothing runs; only myPaint draws it. init sets the sub-state to -1, which matches none of
	 * these values.
	 */
	public static final int
		STATE_PLAYING=0,
		STATE_MAP=1,
		STATE_BOOK_MSG=2,
		STATE_NARRATOR_MSG=3,
		STATE_SCENARIO_MSG=4,
		STATE_BLACKSCREEN=5;

	/**
	 * Created in init with the argument 20, advanced once per frame of active play in process, and
	 * dropped in finish.
	 */
	timerEventMng eventMng;

	/**
	 * Zeroing both components stops pad-driven movement. It is called when a pad finger lifts,
	 * when a pad touch falls outside the pad circle, and through resetCurrentPlayerPos whenever
	 * the sub-state changes or the game resumes.
	 */
	public void resetVectorMov(){
		vector_ymov=vector_xmov=0;
	}
	/**
	 * Written by movePlayer in the pad control modes as a vector of length 40 pointing in one of
	 * eight directions; the y component is negated.
	 */
	double vector_xmov=0, vector_ymov=0;

	/**
	 * Both limits count frames of active play, because currentPlayingFrame only advances in
	 * STATE_PLAYING when no menu or movie is running. The values are added to the current frame to
	 * give the levelExtraTime deadline.
	 */
	public static final int extraTimeLimit_crucifix = 27000;
	public static final int extraTimeLimit_vampyScaped = 3600;
	/**
	 * Sets a deadline only when none is pending (initLevel resets levelExtraTime to
	 * Integer.MAX_VALUE), so a second crucifix call cannot push back an earlier deadline. Example:
	 * a call at frame 1000 gives a deadline of 28000.
	 */
	public void initExtraTime_crucifix(){

		if(levelExtraTime==Integer.MAX_VALUE) levelExtraTime = currentPlayingFrame+extraTimeLimit_crucifix;
	}
	
	/**
	 * Unlike the crucifix version, this one always overwrites the deadline. A call at frame 1000
	 * gives 4600 even if a later crucifix deadline was already set.
	 */
	public void initExtraTime_vampyScaped(){
		levelExtraTime = currentPlayingFrame+extraTimeLimit_vampyScaped;
	}
	/**
	 * Once currentPlayingFrame passes levelExtraTime, process shows the hurry-up narrator message
	 * a single time and sets extraTime. initLevel resets both fields.
	 */
	int levelExtraTime;
	boolean extraTime;
	public boolean isPlaying(){return gameSubState==STATE_PLAYING;}

	/**
	 * Control mode at entry, or the mode last written out. backToGame compares it with controlMode
	 * so the controls are saved only when the player actually changed them in the menu.
	 */
	int ini_controlMode;
	/**
	 * canAppearsVampy stays false until currentVampy.appearsToAttack succeeds. While it is false,
	 * process re-checks the vampire-appearance conditions on every playing frame after
	 * appearsVampyFrame.
	 */
	boolean canAppearsVampy;
	int appearsVampyFrame;

	/**
	 * Loader step: 1 shows the loading message on the next process call, 2 rebuilds the level, and
	 * 0 means idle. init and the save dialog set it to 1, and goToNextLevelAfterFinished sets it
	 * to 1 when no dialog is needed.
	 */
	int loadingLevelProcess;
	/**
	 * When mustLoadGame is set, loader step 2 reads the saved record after building level 0 and
	 * rebuilds the level it names. mustSaveGame carries the answer of the save dialog into step 2.
	 */
	boolean mustLoadGame;
	boolean mustSaveGame;
	/**
	 * Makes the first-book remark from the current player happen only once. It is reset when level
	 * 0 is built, and it is written to and read from the saved record.
	 */
	boolean anyBookReaded;

	/**
	 * Taken from the clock once in init. Every build of level 0, including the ending rebuild,
	 * reseeds the engine's generator with it, so both builds start from the same random sequence.
	 */
	long level1Seed;

	//init
	public void init()
	{	confirmationState = NO_CONFIRMATION_SCREEN;

		// init runs once when the game screen is entered: it resets the dialog and menu flags,
		// loads the shared images, lays out the touch controls and queues the first level load.
		ini_controlMode = controlMode;

		// No sub-state matches -1 until loader step 2 calls changeSubState(STATE_PLAYING). Until
		// then myPaint draws nothing and changeSubState takes its default branch.
		gameSubState = -1;
		currentGameState=this;
		inGameMenu = false;
		eventMng = new timerEventMng(20);

		//loading graphics:
		//---master graphics---
		gs.removeImage(Gfxbuf_backgroundImage);
		// Frees these two slots during play; finish loads them again, slot 10 with
		// bgFilter_bright.
		gs.removeImage(Gfx_right);
		gs.removeImage(10);
		// Loads 16 images as one horizontal set starting at the map-symbol id. The same call is
		// used with 4 for the love frames and 3 for the gramophone.
		gs.loadImagesHorizontal(Gfx_sprites_map_symbols, 16, R.drawable.spr_mapsym01);
		gs.loadImage(Gfx_lamp_l1, R.drawable.luz_c1);
		gs.loadImage(Gfx_lamp_l2, R.drawable.luz_c2);
		gs.loadImage(Gfx_scoreboard_the_end, R.drawable.the_end);
		gs.loadImage(Gfx_scoreboard_heart1, R.drawable.sb_heart1);
		gs.loadImage(Gfx_scoreboard_heart2, R.drawable.sb_heart2);
		// The third heart reuses the first heart's resource and tints it through a colorFilter, so
		// no separate drawable is needed.
		gs.loadImage(Gfx_scoreboard_heart3, R.drawable.sb_heart1, new colorFilter(0x20000, 0x400));
		gs.loadImage(Gfx_scoreboard_jonny, R.drawable.sb_jonny);
		gs.loadImage(Gfx_scoreboard_lucy, R.drawable.sb_lucy);
		gs.loadImage(Gfx_swap_buttom_jonny, R.drawable.swap_button_jonny);
		gs.loadImage(Gfx_swap_buttom_lucy, R.drawable.swap_button_lucy);
		gs.loadImage(Gfx_options_buttom, R.drawable.lg_options_button);
		gs.loadImage(Gfx_touch_pad, R.drawable.pad);

		//tileset
		gs.loadImage(Gfx_ojitos_jonny_down, R.drawable.ojos_jonny_d);
		gs.loadImage(Gfx_ojitos_jonny_down_left, R.drawable.ojos_jonny_dl);
		gs.loadImage(Gfx_ojitos_jonny_left, R.drawable.ojos_jonny_l);
		gs.loadImage(Gfx_ojitos_jonny_up_left, R.drawable.ojos_jonny_ul);
		gs.loadImage(Gfx_ojitos_jonny_vampire, R.drawable.ojos_vjonny);
		gs.loadImage(Gfx_ojitos_lucy_down, R.drawable.ojos_lucy_d);
		gs.loadImage(Gfx_ojitos_lucy_down_left, R.drawable.ojos_lucy_dl);
		gs.loadImage(Gfx_ojitos_lucy_left, R.drawable.ojos_lucy_l);
		gs.loadImage(Gfx_ojitos_lucy_up_left, R.drawable.ojos_lucy_ul);
		gs.loadImage(Gfx_ojitos_lucy_vampire, R.drawable.ojos_vlucy);
		gs.loadImage(Gfx_ojitos_collision_down, R.drawable.ojos_collision_d);
		gs.loadImage(Gfx_ojitos_collision_down_left, R.drawable.ojos_collision_dl);
		gs.loadImage(Gfx_ojitos_collision_left, R.drawable.ojos_collision_l);
		gs.loadImage(Gfx_ojitos_collision_up_left, R.drawable.ojos_collision_ul);

		gs.loadImage(Gfx_ojitos_vampy_r, R.drawable.ojos_draky_r);
		gs.loadImage(Gfx_ojitos_vampy_ur, R.drawable.ojos_draky_ur);
		gs.loadImage(Gfx_ojitos_vampy_d, R.drawable.ojos_draky_d);
		gs.loadImage(Gfx_ojitos_vampy_dr, R.drawable.ojos_draky_dr);

		gs.loadImage(Gfx_ojitos_vampy_shy_r, R.drawable.ojos_draky_shy_r);
		gs.loadImage(Gfx_ojitos_vampy_shy_ur, R.drawable.ojos_draky_shy_ur);
		gs.loadImage(Gfx_ojitos_vampy_shy_d, R.drawable.ojos_draky_shy_d);
		gs.loadImage(Gfx_ojitos_vampy_shy_dr, R.drawable.ojos_draky_shy_dr);

		gs.loadImage(Gfx_ojitos_vampy_nip_r, R.drawable.ojos_draky_nip_r);
		gs.loadImage(Gfx_ojitos_vampy_nip_ur, R.drawable.ojos_draky_nip_ur);
		gs.loadImage(Gfx_ojitos_vampy_nip_d, R.drawable.ojos_draky_nip_d);
		gs.loadImage(Gfx_ojitos_vampy_nip_dr, R.drawable.ojos_draky_nip_dr);

		gs.loadImage(Gfx_sprites_bat_vampy, R.drawable.spr_batdraky);

		// A single filter object tints all three wing frames of the vampire's bat form. The plain
		// bat wings are loaded per level in loadCommonGfxsWithColorFilter, with that level's
		// filter.
		colorFilter _cf = new colorFilter(0xFFFE0000, 0x400);
		gs.loadImage(Gfx_sprites_bat_vampy_wings1, R.drawable.spr_bat_wings1, _cf);
		gs.loadImage(Gfx_sprites_bat_vampy_wings2, R.drawable.spr_bat_wings2, _cf);
		gs.loadImage(Gfx_sprites_bat_vampy_wings3, R.drawable.spr_bat_wings3, _cf);

		gs.loadImage(Gfx_traces_jon_up, R.drawable.traces_jon_du);
		gs.loadImage(Gfx_traces_jon_up_left, R.drawable.traces_jon_dul);
		gs.loadImage(Gfx_traces_lu_up, R.drawable.traces_lu_du);
		gs.loadImage(Gfx_traces_lu_up_left, R.drawable.traces_lu_dul);

		gs.loadImagesHorizontal(Gfx_vampy_love, 4, R.drawable.love1);
		gs.loadImage(Gfx_sprites_sombra_calavera, R.drawable.sspr_calavera);
		gs.loadImage(Gfx_sprites_sombra_mesita, R.drawable.sspr_mesita);
		gs.loadImage(Gfx_sprites_sombra_mesa, R.drawable.sspr_mesah);
		gs.loadImage(Gfx_sprites_sombra_ataud, R.drawable.sspr_ataud);
		gs.loadImage(Gfx_sprites_x, R.drawable.spr_x);
		gs.loadImage(Gfx_sprites_stain, R.drawable.spr_stain);
		gs.loadImage(Gfx_sprites_ghost, R.drawable.spr_ghost);

		//Items
		gs.loadImage(Gfx_sprites_crucifix, R.drawable.crucifix);
		gs.loadImage(Gfx_sprites_showcase, R.drawable.spr_showcase);
		gs.loadImage(Gfx_sprites_pumpkin, R.drawable.pumpkin);
		gs.loadImage(Gfx_sprites_fruits, R.drawable.fruits);
		gs.loadImage(Gfx_sprites_potion, R.drawable.potion);
		gs.loadImage(Gfx_sprites_potion2, R.drawable.potion2);
		gs.loadImage(Gfx_sprites_map, R.drawable.map);
		gs.loadImage(Gfx_sprites_book, R.drawable.book);
		gs.loadImage(Gfx_sprites_note, R.drawable.note);
		gs.loadImage(Gfx_sprites_lamp, R.drawable.lamp);
		gs.loadImage(Gfx_sprites_crowbar, R.drawable.crowbar);
		gs.loadImage(Gfx_sprites_glasses, R.drawable.glasses);
		gs.loadImage(Gfx_sprites_shovel, R.drawable.shovel);
		gs.loadImage(Gfx_sprites_pick, R.drawable.pick);
		gs.loadImage(Gfx_sprites_key, R.drawable.dkey);
		gs.loadImage(Gfx_sprites_ring, R.drawable.ring);
		gs.loadImage(Gfx_sprites_disk, R.drawable.disk);
		gs.loadImagesHorizontal(Gfx_sprites_gramophone, 3, R.drawable.gramophone1);

		// These layout values are read from image sizes, so they must come after those images are
		// loaded. The scoreboard is placed from the right edge. Example: with screen width 800,
		// trValueX(15)=15 and a name image 100 wide, nameScoreboardX is 685. With trValueX(5)=5
		// and a heart 40 wide, heartScoreboardX is 685-5-20 = 660.
		room.lamp_l_size = gs.getImageWidth(Gfx_lamp_l1);
		player.itemScoreboardY = gs.trValueY(20) + (gs.getImageHeight(Gfx_boton)>>1);
		player.nameScoreboardX = gs.screenWidth-gs.trValueX(15)-gs.getImageWidth(Gfx_scoreboard_jonny);
		player.heartScoreboardX = player.nameScoreboardX-gs.trValueX(5)-(gs.getImageWidth(Gfx_scoreboard_heart1)>>1);


		// The ghost size is stored through itrValueX/Y rather than as screen pixels like the
		// scoreboard values above.
		ghost.width = gs.itrValueX(gs.getImageWidth(Gfx_sprites_ghost));
		ghost.height = gs.itrValueY(gs.getImageHeight(Gfx_sprites_ghost));

		// Resets the engine buttons and lays out this screen's hit boxes before registering as the
		// touch listener, so the first callback already sees valid button and pad positions.
		myEngine.initTouchButtons();
		initTouchButtons();
		myEngine.addTouchListener(this);

		// The loader increments currentLevel before calling initLevel, so -1 makes the first load
		// build level 0. The preceding finishLevel matches no level case, and the null actor
		// checks skip the rest.
		currentLevel = -1;


		loadingLevelProcess = 1;
		
		level1Seed = Engine.getTime();

		mustSaveGame = false;

		// If the scaled 960x960 offscreen map buffer cannot be created, OPTIMIZE_MAP is switched
		// off for the rest of the session. finish frees the buffer only while the flag is still
		// on.
		if(OPTIMIZE_MAP && !gs.createImage(Gfxbuf_map, (int)gs.trValue(960.0), (int)gs.trValue(960.0), false))OPTIMIZE_MAP = false;

		paintAll = true;
	}

	/**
	 * While currentMovie is non-null, process runs the movie instead of the sub-state, and no
	 * controls are drawn or accepted. Clearing touchAction keeps the tap that triggered the movie
	 * from carrying into it.
	 */
	public void initMovie(movie mov){
		currentMovie = mov;
		currentMovie.init();
		myEngine.touchAction = TouchEvent.NONE;
	}

	movie currentMovie;

	/**
	 * The outer switch is on the state being left and falls through on purpose. Leaving a book can
	 * trigger the first-book remark. Leaving a book or scenario during the ending goes back to the
	 * records or splash screen and never applies the new state. Leaving any message state clears
	 * currentMsg. Example: leaving STATE_BOOK_MSG for STATE_PLAYING with theEnd false gives the
	 * remark once, clears currentMsg, and then sets gameSubState to 0.
	 */
	public void changeSubState(int _substate)
	{	switch(gameSubState){
		case STATE_BOOK_MSG:
			if(!anyBookReaded){
				anyBookReaded=true;
				currentPlayer.showActorMsg(R.string.TEXT_ACTOR_READ_BOOKS_MSG);
			}
		// Reached both when leaving a scenario and by fall-through from a book. With theEnd set,
		// the break skips the state change and the input reset below.
		case STATE_SCENARIO_MSG:
			if(theEnd){
				backToMenu();
				break;
			}
		case STATE_NARRATOR_MSG:
			currentMsg = null;
		// Every path that does not return to the menu ends here, including leaving STATE_PLAYING
		// or STATE_MAP.
		default:
			gameSubState = _substate;
			
			// When entering the map or any parchment state, clears the actors' speech bubbles. It
			// also pushes firstTimeMsg 500 ms ahead, so a tap within half a second cannot close
			// the new screen.
			switch(gameSubState){
			case STATE_BOOK_MSG:
			case STATE_MAP:
			case STATE_NARRATOR_MSG:
			case STATE_SCENARIO_MSG:
				if(currentPlayer!=null)currentPlayer.removeAllPlayersMsg();
				firstTimeMsg = Engine.getTime()+500;
				break;
			}
			
			// Any movement or touch in progress is dropped on every state change, so walking does
			// not resume after a message closes.
			resetCurrentPlayerPos();
			paintAll = true;
			break;
		}
	}
	/**
	 * Until a message or map state is entered, this initial value keeps the time check in process
	 * from passing.
	 */
	long firstTimeMsg = Long.MAX_VALUE;

	/**
	 * Clears every source of motion: the tap destination, the pad vector, the engine's pending
	 * touch action and both tracked touch events.
	 */
	private void resetCurrentPlayerPos(){
		if(currentPlayer!=null)
			currentPlayer.resetTouchDestination();
		
		resetVectorMov();
		myEngine.touchAction = TouchEvent.NONE;
		motionEvent = null;
		buttonEvent = null;
	}

	/**
	 * Builds the level named by currentLevel. The loader calls it after incrementing, so 4 means
	 * the last level was finished. That case rebuilds level 0 as the ending and falls through into
	 * case 0.
	 */
	private void initLevel()
	{	player pp;
		// 0 means the partner is alive, 1 means Jonny is not and 2 means Lucy is not. The value
		// chooses the argument passed to finalMovie below.
		int deadPlayerCode = 0;

		ss.deallocateAllSounds();
		ss.allocateCache(Sfx_girlHitSound,Sfx_ray2Sound);
		smallTable.initLevel();
		torch.initLevel();
		currentRay.init(null);

		// Only case 4 sets _final back to true. It has to be settled before
		// loadCommonGfxsWithColorFilter, which picks the vampire's scare image from it.
		_final = false;
		switch(currentLevel)
		{
		case 4:
			currentLevel=0;
			// Relies on currentPlayer still holding the last level's player; the partner is the
			// one checked.
			pp=currentPlayer.getPartnerPlayer();
			if(!pp.isAlive()){
				if(pp==jonny)deadPlayerCode=1;
				else deadPlayerCode=2;
				_dead = pp.isDead();
			}
			_final = true;
		case 0:
			myEngine.setRndSeed(level1Seed);
			
			// Switches two entries of level 0's tile resource table between the ending and normal
			// tiles. This must happen before the map is constructed and its tiles are loaded.
			if(_final){
				map.levels_uniqueTileResourceIds[0][27] = R.drawable.t1_30;
				map.levels_uniqueTileResourceIds[0][28] = R.drawable.t1_31;
			}else{
				map.levels_uniqueTileResourceIds[0][27] = R.drawable.t1_28;
				map.levels_uniqueTileResourceIds[0][28] = R.drawable.t1_29;
			}
			// The new map object is not kept here, while the code after the switch reads
			// myMap.iniRoom. The build therefore depends on myMap referring to this map by then.
			new map(false, false);
			map.loadTiles();
			gs.loadImage(Gfx_sprites_alto_puerta_big1, R.drawable.spr_puerta_b1);
			gs.loadImage(Gfx_sprites_alto_puerta_big2, R.drawable.spr_puerta_b2);
			gs.loadImage(Gfx_sprites_alto_puerta_small, R.drawable.spr_puerta_s1);
			gs.loadImage(Gfx_sprites_alto_puerta_small2, R.drawable.spr_puerta_s2);
			gs.loadImage(Gfx_sprites_mesita, R.drawable.spr_mesita1);
			gs.loadImage(Gfx_sprites_mesa, R.drawable.spr_mesah1);
			gs.loadImage(Gfx_sprites_fuego_antorcha1, R.drawable.spr_fuegoa1);
			gs.loadImage(Gfx_sprites_fuego_antorcha2, R.drawable.spr_fuegoa2);
			gs.loadImage(Gfx_sprites_fuego_antorcha3, R.drawable.spr_fuegoa3);
			gs.loadImage(Gfx_sprites_fuego_antorcha4, R.drawable.spr_fuegoa4);
			gs.loadImage(Gfx_sprites_torch_light1, R.drawable.torch_light1);
			gs.loadImage(Gfx_sprites_torch_light2, R.drawable.torch_light2);
			gs.loadImage(Gfx_sprites_torch, R.drawable.torch);

			//Items
			gs.loadImage(Gfx_sprites_sword, R.drawable.sword);
			gs.loadImage(Gfx_sprites_shield, R.drawable.shield);
			gs.loadImage(Gfx_sprites_doll, R.drawable.doll);
			gs.loadImage(Gfx_sprites_carrycot, R.drawable.carrycot);
			gs.loadImage(Gfx_sprites_key_l2, R.drawable.l2key);
			gs.loadImage(Gfx_sprites_chalice, R.drawable.chalice);
			gs.loadImage(Gfx_sprites_machine, R.drawable.machine);

			loadCommonGfxsWithColorFilter(null);
			gs.loadImage(Gfx_sprites_plate, R.drawable.spr_plate);

			gs.loadImage(Gfx_sprites_potion4, R.drawable.potion4);

			mainDoor.height = gs.trValue(20);

			// New actor objects are created only when level 0 is built. Levels 1 to 3 keep the
			// same lucy, jonny and vampy, whose disk and ring fields feed the map constructors
			// below.
			lucy = new lucy();
			jonny = new jonny();
			currentVampy = new vampy();
			break;

		case 1:
			// The first argument is true if either player holds a disk, and the second is true if
			// either has the ring.
			new map(lucy.disk!=null||jonny.disk!=null, lucy.ring||jonny.ring);
			// Level 1 loads no shared character sprites: finishLevel for level 0 keeps the
			// unfiltered set, and this level reuses it.
			map.loadTiles();
			gs.loadImage(Gfx_sprites_alto_puerta_big1, R.drawable.spr_puerta_b1_l2);
			gs.loadImage(Gfx_sprites_alto_puerta_big2, R.drawable.spr_puerta_b2_l2);
			gs.loadImage(Gfx_sprites_alto_puerta_small, R.drawable.spr_puerta_s1_l2);
			gs.loadImage(Gfx_sprites_alto_puerta_small2, R.drawable.spr_puerta_s2_l2);
			// Level 1 uses the candle drawable in the torch slot. Levels 2 and 3 do the same, with
			// their filter.
			gs.loadImage(Gfx_sprites_torch, R.drawable.candle);

			//Actors
			gs.loadImage(Gfx_sprites_tick, R.drawable.spr_tick);
			gs.loadImage(Gfx_sprites_tick_legs1, R.drawable.spr_tick_legs1);
			gs.loadImage(Gfx_sprites_tick_legs2, R.drawable.spr_tick_legs2);
			gs.loadImage(Gfx_sprites_tick_legs3, R.drawable.spr_tick_legs3);

			gs.loadImage(Gfx_sprites_mesita, R.drawable.spr_mesita2);
			gs.loadImage(Gfx_sprites_mesa, R.drawable.spr_mesah2);

			//Items
			gs.loadImage(Gfx_sprites_cup, R.drawable.cup);
			gs.loadImage(Gfx_sprites_teapot, R.drawable.teapot);
			gs.loadImage(Gfx_sprites_key_l3, R.drawable.l3key);
			gs.loadImage(Gfx_sprites_coffer, R.drawable.statuette);

			//Others
			gs.loadImage(Gfx_sprites_ckey, R.drawable.ckey);
			gs.loadImage(Gfx_sprites_padlock, R.drawable.padlock);
			gs.loadImage(Gfx_sprites_rack, R.drawable.spr_rack);
			gs.loadImage(Gfx_sprites_still, R.drawable.still);

			gs.loadImage(Gfx_sprites_syringe, R.drawable.syringe);

			gs.loadImage(Gfx_sprites_potion3, R.drawable.potion3);
			gs.loadImage(Gfx_sprites_potion5, R.drawable.potion5);
			break;

		case 2:
			new map(lucy.disk!=null||jonny.disk!=null, lucy.ring||jonny.ring);
			// One filter is applied to this level's tiles, doors, shared sprites, candle, tick and
			// furniture. The crown, necklace, key, mace and potion below load without it.
			colorFilter filter = new colorFilter(
					0, 1024, 112, 440, -204, 696, -389, 512, 1208, -245, 122
			);
			map.loadTiles(filter);

			gs.loadImage(Gfx_sprites_alto_puerta_big1, R.drawable.spr_puerta_b1_l2, filter);
			gs.loadImage(Gfx_sprites_alto_puerta_big2, R.drawable.spr_puerta_b2_l2, filter);
			gs.loadImage(Gfx_sprites_alto_puerta_small, R.drawable.spr_puerta_s1_l2, filter);
			gs.loadImage(Gfx_sprites_alto_puerta_small2, R.drawable.spr_puerta_s2_l2, filter);

			loadCommonGfxsWithColorFilter(filter);
			gs.loadImage(Gfx_sprites_torch, R.drawable.candle, filter);

			//Actors
			gs.loadImage(Gfx_sprites_tick, R.drawable.spr_tick, filter);
			gs.loadImage(Gfx_sprites_tick_legs1, R.drawable.spr_tick_legs1, filter);
			gs.loadImage(Gfx_sprites_tick_legs2, R.drawable.spr_tick_legs2, filter);
			gs.loadImage(Gfx_sprites_tick_legs3, R.drawable.spr_tick_legs3, filter);

			gs.loadImage(Gfx_sprites_mesa, R.drawable.spr_mesah2, filter);
			gs.loadImage(Gfx_sprites_mesita, R.drawable.spr_mesita3, filter);
			gs.loadImage(Gfx_sprites_calavera_e, R.drawable.spr_calavera_e, filter);
			gs.loadImage(Gfx_sprites_machine, R.drawable.machine, filter);

			gs.loadImage(Gfx_sprites_crow, R.drawable.crown);
			//Items
			gs.loadImage(Gfx_sprites_collar, R.drawable.necklace);
			gs.loadImage(Gfx_sprites_key_l4, R.drawable.l4key);
			gs.loadImage(Gfx_sprites_mace, R.drawable.mace);

			gs.loadImage(Gfx_sprites_potion6, R.drawable.potion6);
			break;

		case 3:
			new map(lucy.disk!=null||jonny.disk!=null, lucy.ring||jonny.ring);
			// Level 3 has its own filter. It covers the same groups as level 2 and also reloads
			// the laboratory images.
			colorFilter filter2 = new colorFilter(
					0, 1024, 706, 112, 1157, -112, 1280, -491, 61, 778, -296
			);
			map.loadTiles(filter2);
			gs.loadImage(Gfx_sprites_alto_puerta_big1, R.drawable.spr_puerta_b1_l2, filter2);
			gs.loadImage(Gfx_sprites_alto_puerta_big2, R.drawable.spr_puerta_b2_l2, filter2);
			gs.loadImage(Gfx_sprites_alto_puerta_small, R.drawable.spr_puerta_s1_l2, filter2);
			gs.loadImage(Gfx_sprites_alto_puerta_small2, R.drawable.spr_puerta_s2_l2, filter2);

			loadCommonGfxsWithColorFilter(filter2);
			gs.loadImage(Gfx_sprites_torch, R.drawable.candle, filter2);

			//Actors
			gs.loadImage(Gfx_sprites_tick, R.drawable.spr_tick, filter2);
			gs.loadImage(Gfx_sprites_tick_legs1, R.drawable.spr_tick_legs1, filter2);
			gs.loadImage(Gfx_sprites_tick_legs2, R.drawable.spr_tick_legs2, filter2);
			gs.loadImage(Gfx_sprites_tick_legs3, R.drawable.spr_tick_legs3, filter2);
			gs.loadImage(Gfx_sprites_mesa, R.drawable.spr_mesah2, filter2);
			gs.loadImage(Gfx_sprites_mesita, R.drawable.spr_mesita3, filter2);
			gs.loadImage(Gfx_sprites_calavera_e, R.drawable.spr_calavera_e, filter2);

			//Items
			gs.loadImage(Gfx_sprites_deeds, R.drawable.deeds);
			gs.loadImage(Gfx_sprites_feather, R.drawable.feather);
			gs.loadImage(Gfx_sprites_stake, R.drawable.stake);
			gs.loadImage(Gfx_sprites_treasure, R.drawable.treasure);

			//Others
			gs.loadImage(Gfx_sprites_ckey, R.drawable.ckey);
			gs.loadImage(Gfx_sprites_padlock, R.drawable.padlock);
			gs.loadImage(Gfx_sprites_rack, R.drawable.spr_rack);
			gs.loadImage(Gfx_sprites_still, R.drawable.still);

			gs.loadImage(Gfx_sprites_potion3, R.drawable.potion3);
			gs.loadImage(Gfx_sprites_potion7, R.drawable.potion7);
			gs.loadImage(Gfx_sprites_mdkey, R.drawable.mdkey);
			break;
		}
		
		
		// Both players start every level in the map's initial room.
		room ir = myMap.iniRoom;
		lucy.setInitialRoom(ir);
		jonny.setInitialRoom(ir);
		player.initLevel();
		currentVampy.initLevel();

		// Level 0, whether a new game or the ending, resets the book flag and the ending counter.
		if(currentLevel==0)
		{	anyBookReaded=false;
			theEnd = false;
			theEndCount = 0;

			//Introduction movie
			if(_final==false)
			{	player.initGame();

				// The intro movie is skipped while a save is being restored. mustLoadGame stays
				// true through both initLevel calls of the load path, so neither plays it.
				if(!mustLoadGame)initMovie(new introductionMovie());
			}
			else switch(deadPlayerCode)
			{	case 0:
					initMovie(new finalMovie(null));
					break;
				case 1:
					initMovie(new finalMovie(jonny));
					break;
				case 2:
					initMovie(new finalMovie(lucy));
					break;
			}
		}
		else initMovie(new nextLevelMovie());

		// Integer.MAX_VALUE means no deadline, because currentPlayingFrame can never exceed it.
		levelExtraTime=Integer.MAX_VALUE;
		extraTime = false;
		// Indexed by currentLevel, which is 0 to 3 here because case 4 has already been turned
		// into 0.
		room.currentGhostProbability = map.ghostProbability[currentLevel];

		uniqueItem.initUniqueItemsFound();
		currentPlayingFrame = 0;
	}

	/**
	 * A null filter loads the plain images (levels 0 and 1). Levels 2 and 3 pass their tint.
	 * Gfx_vampy_scare depends on _final, so _final must be set before this runs.
	 */
	private void loadCommonGfxsWithColorFilter(colorFilter filter){
		// Each id here is freed again by removeCommonGfxsWithColorFilter before the next level
		// reloads it with a different filter.
		gs.loadImage(Gfx_sprites_mainDoor_up, R.drawable.spr_mdoor_up, filter);

		gs.loadImage(Gfx_jonny_r1, R.drawable.jonny_r1, filter);
		gs.loadImage(Gfx_jonny_r2, R.drawable.jonny_r2, filter);
		gs.loadImage(Gfx_jonny_r3, R.drawable.jonny_r3, filter);
		gs.loadImage(Gfx_jonny_r4, R.drawable.jonny_r4, filter);
		gs.loadImage(Gfx_jonny_r5, R.drawable.jonny_r5, filter);

		gs.loadImage(Gfx_jonny_ur1, R.drawable.jonny_ur1, filter);
		gs.loadImage(Gfx_jonny_ur2, R.drawable.jonny_ur2, filter);
		gs.loadImage(Gfx_jonny_ur3, R.drawable.jonny_ur3, filter);
		gs.loadImage(Gfx_jonny_ur4, R.drawable.jonny_ur4, filter);
		gs.loadImage(Gfx_jonny_ur5, R.drawable.jonny_ur5, filter);

		gs.loadImage(Gfx_jonny_u1, R.drawable.jonny_u1, filter);
		gs.loadImage(Gfx_jonny_u2, R.drawable.jonny_u2, filter);
		gs.loadImage(Gfx_jonny_u3, R.drawable.jonny_u3, filter);
		gs.loadImage(Gfx_jonny_u4, R.drawable.jonny_u4, filter);
		gs.loadImage(Gfx_jonny_u5, R.drawable.jonny_u5, filter);

		gs.loadImage(Gfx_jonny_d1, R.drawable.jonny_d1, filter);
		gs.loadImage(Gfx_jonny_d2, R.drawable.jonny_d2, filter);
		gs.loadImage(Gfx_jonny_d3, R.drawable.jonny_d3, filter);
		gs.loadImage(Gfx_jonny_d4, R.drawable.jonny_d4, filter);
		gs.loadImage(Gfx_jonny_d5, R.drawable.jonny_d5, filter);

		gs.loadImage(Gfx_jonny_dr1, R.drawable.jonny_dr1, filter);
		gs.loadImage(Gfx_jonny_dr2, R.drawable.jonny_dr2, filter);
		gs.loadImage(Gfx_jonny_dr3, R.drawable.jonny_dr3, filter);
		gs.loadImage(Gfx_jonny_dr4, R.drawable.jonny_dr4, filter);
		gs.loadImage(Gfx_jonny_dr5, R.drawable.jonny_dr5, filter);

		gs.loadImage(Gfx_jonny_dead2, R.drawable.jonny_dead2, filter);
		gs.loadImage(Gfx_jonny_dead3, R.drawable.jonny_dead3, filter);
		gs.loadImage(Gfx_jonny_dead4, R.drawable.jonny_dead4, filter);
		gs.loadImage(Gfx_jonny_scare, R.drawable.jonny_scare, filter);
		gs.loadImage(Gfx_jonny_collision_u, R.drawable.jonny_collision_u, filter);
		gs.loadImage(Gfx_jonny_collision_d, R.drawable.jonny_collision_d, filter);
		gs.loadImage(Gfx_jonny_collision_r, R.drawable.jonny_collision_r, filter);
		gs.loadImage(Gfx_jonny_collision_ur, R.drawable.jonny_collision_ur, filter);
		gs.loadImage(Gfx_jonny_collision_dr, R.drawable.jonny_collision_dr, filter);
		gs.loadImage(Gfx_jonny_vampy, R.drawable.jonny_vampy, filter);

		gs.loadImage(Gfx_lucy_r1, R.drawable.lucy_r1, filter);
		gs.loadImage(Gfx_lucy_r2, R.drawable.lucy_r2, filter);
		gs.loadImage(Gfx_lucy_r3, R.drawable.lucy_r3, filter);
		gs.loadImage(Gfx_lucy_r4, R.drawable.lucy_r4, filter);
		gs.loadImage(Gfx_lucy_r5, R.drawable.lucy_r5, filter);

		gs.loadImage(Gfx_lucy_ur1, R.drawable.lucy_ur1, filter);
		gs.loadImage(Gfx_lucy_ur2, R.drawable.lucy_ur2, filter);
		gs.loadImage(Gfx_lucy_ur3, R.drawable.lucy_ur3, filter);
		gs.loadImage(Gfx_lucy_ur4, R.drawable.lucy_ur4, filter);
		gs.loadImage(Gfx_lucy_ur5, R.drawable.lucy_ur5, filter);

		gs.loadImage(Gfx_lucy_u1, R.drawable.lucy_u1, filter);
		gs.loadImage(Gfx_lucy_u2, R.drawable.lucy_u2, filter);
		gs.loadImage(Gfx_lucy_u3, R.drawable.lucy_u3, filter);
		gs.loadImage(Gfx_lucy_u4, R.drawable.lucy_u4, filter);
		gs.loadImage(Gfx_lucy_u5, R.drawable.lucy_u5, filter);

		gs.loadImage(Gfx_lucy_d1, R.drawable.lucy_d1, filter);
		gs.loadImage(Gfx_lucy_d2, R.drawable.lucy_d2, filter);
		gs.loadImage(Gfx_lucy_d3, R.drawable.lucy_d3, filter);
		gs.loadImage(Gfx_lucy_d4, R.drawable.lucy_d4, filter);
		gs.loadImage(Gfx_lucy_d5, R.drawable.lucy_d5, filter);

		gs.loadImage(Gfx_lucy_dr1, R.drawable.lucy_dr1, filter);
		gs.loadImage(Gfx_lucy_dr2, R.drawable.lucy_dr2, filter);
		gs.loadImage(Gfx_lucy_dr3, R.drawable.lucy_dr3, filter);
		gs.loadImage(Gfx_lucy_dr4, R.drawable.lucy_dr4, filter);
		gs.loadImage(Gfx_lucy_dr5, R.drawable.lucy_dr5, filter);

		gs.loadImage(Gfx_lucy_dead2, R.drawable.lucy_dead2, filter);
		gs.loadImage(Gfx_lucy_dead3, R.drawable.lucy_dead3, filter);
		gs.loadImage(Gfx_lucy_dead4, R.drawable.lucy_dead4, filter);
		gs.loadImage(Gfx_lucy_scare, R.drawable.lucy_scare, filter);
		gs.loadImage(Gfx_lucy_collision_u, R.drawable.lucy_collision_u, filter);
		gs.loadImage(Gfx_lucy_collision_d, R.drawable.lucy_collision_d, filter);
		gs.loadImage(Gfx_lucy_collision_r, R.drawable.lucy_collision_r, filter);
		gs.loadImage(Gfx_lucy_collision_ur, R.drawable.lucy_collision_ur, filter);
		gs.loadImage(Gfx_lucy_collision_dr, R.drawable.lucy_collision_dr, filter);
		gs.loadImage(Gfx_lucy_vampy, R.drawable.lucy_vampy, filter);

		gs.loadImage(Gfx_mouse_up1, R.drawable.spr_mouse_u1, filter);
		gs.loadImage(Gfx_mouse_up2, R.drawable.spr_mouse_u2, filter);
		gs.loadImage(Gfx_mouse_up_left1, R.drawable.spr_mouse_ul1, filter);
		gs.loadImage(Gfx_mouse_up_left2, R.drawable.spr_mouse_ul2, filter);
		gs.loadImage(Gfx_vampy_r, R.drawable.draky_r, filter);
		gs.loadImage(Gfx_vampy_ur, R.drawable.draky_ur, filter);
		gs.loadImage(Gfx_vampy_dr, R.drawable.draky_dr, filter);
		gs.loadImage(Gfx_vampy_u, R.drawable.draky_u, filter);
		gs.loadImage(Gfx_vampy_d, R.drawable.draky_d, filter);

		gs.loadImage(Gfx_vampy_shy_r, R.drawable.draky_shy_r, filter);
		gs.loadImage(Gfx_vampy_shy_ur, R.drawable.draky_shy_ur, filter);
		gs.loadImage(Gfx_vampy_shy_u, R.drawable.draky_shy_u, filter);
		gs.loadImage(Gfx_vampy_shy_d, R.drawable.draky_shy_d, filter);
		gs.loadImage(Gfx_vampy_shy_dr, R.drawable.draky_shy_dr, filter);

		gs.loadImage(Gfx_vampy_nip_r1, R.drawable.draky_nip_r1, filter);
		gs.loadImage(Gfx_vampy_nip_r2, R.drawable.draky_nip_r2, filter);
		gs.loadImage(Gfx_vampy_nip_ur1, R.drawable.draky_nip_ur1, filter);
		gs.loadImage(Gfx_vampy_nip_ur2, R.drawable.draky_nip_ur2, filter);
		gs.loadImage(Gfx_vampy_nip_dr1, R.drawable.draky_nip_dr1, filter);
		gs.loadImage(Gfx_vampy_nip_dr2, R.drawable.draky_nip_dr2, filter);
		gs.loadImage(Gfx_vampy_nip_u1, R.drawable.draky_nip_u1, filter);
		gs.loadImage(Gfx_vampy_nip_u2, R.drawable.draky_nip_u2, filter);
		gs.loadImage(Gfx_vampy_nip_d1, R.drawable.draky_nip_d1, filter);
		gs.loadImage(Gfx_vampy_nip_d2, R.drawable.draky_nip_d2, filter);

		gs.loadImage(Gfx_vampy_asleep, R.drawable.draky_asleep, filter);
		if(_final)gs.loadImage(Gfx_vampy_scare, R.drawable.draky2_scare, filter);
		else gs.loadImage(Gfx_vampy_scare, R.drawable.draky_scare, filter);
		gs.loadImage(Gfx_vampy_dead, R.drawable.draky_dead, filter);

		gs.loadImage(Gfx_explosion_cloud_1, R.drawable.spr_cloud1, filter);
		gs.loadImage(Gfx_explosion_cloud_2, R.drawable.spr_cloud2, filter);
		gs.loadImage(Gfx_explosion_cloud_3, R.drawable.spr_cloud3, filter);
		gs.loadImage(Gfx_explosion_cloud_4, R.drawable.spr_cloud4, filter);
		gs.loadImage(Gfx_explosion_cloud_5, R.drawable.spr_cloud5, filter);
		gs.loadImage(Gfx_sprites_calavera, R.drawable.spr_calavera, filter);
		gs.loadImage(Gfx_sprites_ouija, R.drawable.ouija, filter);
		gs.loadImage(Gfx_sprites_ataud_abierto, R.drawable.spr_ataud_a, filter);
		gs.loadImage(Gfx_sprites_ataud_cerrado, R.drawable.spr_ataud_c, filter);
		//Others
		gs.loadImage(Gfx_sprites_palanca_off, R.drawable.palanca_off, filter);
		gs.loadImage(Gfx_sprites_palanca_on, R.drawable.palanca_on, filter);

		gs.loadImage(Gfx_sprites_cabinet_bg, R.drawable.spr_cabinet_bg, filter);
		gs.loadImage(Gfx_sprites_cabinet_top, R.drawable.spr_cabinet_top, filter);
		gs.loadImage(Gfx_sprites_cabinet_closedoor, R.drawable.spr_cabinet_cd, filter);
		gs.loadImage(Gfx_sprites_cabinet_opendoor, R.drawable.spr_cabinet_od, filter);
		gs.loadImage(Gfx_sprites_x2, R.drawable.spr_x2, filter);
		gs.loadImage(Gfx_sprites_x3, R.drawable.spr_x3, filter);
		gs.loadImage(Gfx_sprites_garlic, R.drawable.spr_garlic, filter);

		gs.loadImage(Gfx_sprites_bat, R.drawable.spr_bat, filter);
		gs.loadImage(Gfx_sprites_bat_wings1, R.drawable.spr_bat_wings1, filter);
		gs.loadImage(Gfx_sprites_bat_wings2, R.drawable.spr_bat_wings2, filter);
		gs.loadImage(Gfx_sprites_bat_wings3, R.drawable.spr_bat_wings3, filter);

		gs.loadImage(Gfx_sprites_franky_r1, R.drawable.spr_zombi_r1, filter);
		gs.loadImage(Gfx_sprites_franky_r2, R.drawable.spr_zombi_r2, filter);
		gs.loadImage(Gfx_sprites_franky_r3, R.drawable.spr_zombi_r3, filter);
		gs.loadImage(Gfx_sprites_franky_r4, R.drawable.spr_zombi_r4, filter);
		gs.loadImage(Gfx_sprites_franky_r5, R.drawable.spr_zombi_r5, filter);

		gs.loadImage(Gfx_sprites_franky_u1, R.drawable.spr_zombi_u1, filter);
		gs.loadImage(Gfx_sprites_franky_u2, R.drawable.spr_zombi_u2, filter);
		gs.loadImage(Gfx_sprites_franky_u3, R.drawable.spr_zombi_u3, filter);
		gs.loadImage(Gfx_sprites_franky_u4, R.drawable.spr_zombi_u4, filter);
		gs.loadImage(Gfx_sprites_franky_u5, R.drawable.spr_zombi_u5, filter);

		gs.loadImage(Gfx_sprites_franky_d1, R.drawable.spr_zombi_d1, filter);
		gs.loadImage(Gfx_sprites_franky_d2, R.drawable.spr_zombi_d2, filter);
		gs.loadImage(Gfx_sprites_franky_d3, R.drawable.spr_zombi_d3, filter);
		gs.loadImage(Gfx_sprites_franky_d4, R.drawable.spr_zombi_d4, filter);
		gs.loadImage(Gfx_sprites_franky_d5, R.drawable.spr_zombi_d5, filter);
	}
	/**
	 * Frees the character, enemy and furniture sprites that loadCommonGfxsWithColorFilter loads.
	 * finishLevel calls it for levels 1 to 3 so the next level can reload them with its own tint.
	 */
	private void removeCommonGfxsWithColorFilter(){
		gs.removeImage(Gfx_sprites_mainDoor_up);

		gs.removeImage(Gfx_jonny_r1);
		gs.removeImage(Gfx_jonny_r2);
		gs.removeImage(Gfx_jonny_r3);
		gs.removeImage(Gfx_jonny_r4);
		gs.removeImage(Gfx_jonny_r5);

		gs.removeImage(Gfx_jonny_ur1);
		gs.removeImage(Gfx_jonny_ur2);
		gs.removeImage(Gfx_jonny_ur3);
		gs.removeImage(Gfx_jonny_ur4);
		gs.removeImage(Gfx_jonny_ur5);

		gs.removeImage(Gfx_jonny_u1);
		gs.removeImage(Gfx_jonny_u2);
		gs.removeImage(Gfx_jonny_u3);
		gs.removeImage(Gfx_jonny_u4);
		gs.removeImage(Gfx_jonny_u5);

		gs.removeImage(Gfx_jonny_d1);
		gs.removeImage(Gfx_jonny_d2);
		gs.removeImage(Gfx_jonny_d3);
		gs.removeImage(Gfx_jonny_d4);
		gs.removeImage(Gfx_jonny_d5);

		gs.removeImage(Gfx_jonny_dr1);
		gs.removeImage(Gfx_jonny_dr2);
		gs.removeImage(Gfx_jonny_dr3);
		gs.removeImage(Gfx_jonny_dr4);
		gs.removeImage(Gfx_jonny_dr5);

		gs.removeImage(Gfx_jonny_dead2);
		gs.removeImage(Gfx_jonny_dead3);
		gs.removeImage(Gfx_jonny_dead4);
		gs.removeImage(Gfx_jonny_scare);
		gs.removeImage(Gfx_jonny_collision_r);
		gs.removeImage(Gfx_jonny_collision_ur);
		gs.removeImage(Gfx_jonny_collision_dr);
		gs.removeImage(Gfx_jonny_collision_u);
		gs.removeImage(Gfx_jonny_collision_d);
		gs.removeImage(Gfx_jonny_vampy);

		gs.removeImage(Gfx_lucy_r1);
		gs.removeImage(Gfx_lucy_r2);
		gs.removeImage(Gfx_lucy_r3);
		gs.removeImage(Gfx_lucy_r4);
		gs.removeImage(Gfx_lucy_r5);

		gs.removeImage(Gfx_lucy_ur1);
		gs.removeImage(Gfx_lucy_ur2);
		gs.removeImage(Gfx_lucy_ur3);
		gs.removeImage(Gfx_lucy_ur4);
		gs.removeImage(Gfx_lucy_ur5);

		gs.removeImage(Gfx_lucy_u1);
		gs.removeImage(Gfx_lucy_u2);
		gs.removeImage(Gfx_lucy_u3);
		gs.removeImage(Gfx_lucy_u4);
		gs.removeImage(Gfx_lucy_u5);

		gs.removeImage(Gfx_lucy_d1);
		gs.removeImage(Gfx_lucy_d2);
		gs.removeImage(Gfx_lucy_d3);
		gs.removeImage(Gfx_lucy_d4);
		gs.removeImage(Gfx_lucy_d5);

		gs.removeImage(Gfx_lucy_dr1);
		gs.removeImage(Gfx_lucy_dr2);
		gs.removeImage(Gfx_lucy_dr3);
		gs.removeImage(Gfx_lucy_dr4);
		gs.removeImage(Gfx_lucy_dr5);

		gs.removeImage(Gfx_lucy_dead2);
		gs.removeImage(Gfx_lucy_dead3);
		gs.removeImage(Gfx_lucy_dead4);
		gs.removeImage(Gfx_lucy_scare);
		gs.removeImage(Gfx_lucy_collision_r);
		gs.removeImage(Gfx_lucy_collision_ur);
		gs.removeImage(Gfx_lucy_collision_dr);
		gs.removeImage(Gfx_lucy_collision_u);
		gs.removeImage(Gfx_lucy_collision_d);
		gs.removeImage(Gfx_lucy_vampy);

		gs.removeImage(Gfx_mouse_up1);
		gs.removeImage(Gfx_mouse_up2);
		gs.removeImage(Gfx_mouse_up_left1);
		gs.removeImage(Gfx_mouse_up_left2);
		gs.removeImage(Gfx_vampy_r);
		gs.removeImage(Gfx_vampy_ur);
		gs.removeImage(Gfx_vampy_dr);
		gs.removeImage(Gfx_vampy_u);
		gs.removeImage(Gfx_vampy_d);

		gs.removeImage(Gfx_vampy_shy_r);
		gs.removeImage(Gfx_vampy_shy_ur);
		gs.removeImage(Gfx_vampy_shy_u);
		gs.removeImage(Gfx_vampy_shy_d);
		gs.removeImage(Gfx_vampy_shy_dr);

		gs.removeImage(Gfx_vampy_nip_r1);
		gs.removeImage(Gfx_vampy_nip_r2);
		gs.removeImage(Gfx_vampy_nip_ur1);
		gs.removeImage(Gfx_vampy_nip_ur2);
		gs.removeImage(Gfx_vampy_nip_dr1);
		gs.removeImage(Gfx_vampy_nip_dr2);
		gs.removeImage(Gfx_vampy_nip_u1);
		gs.removeImage(Gfx_vampy_nip_u2);
		gs.removeImage(Gfx_vampy_nip_d1);
		gs.removeImage(Gfx_vampy_nip_d2);

		gs.removeImage(Gfx_vampy_asleep);
		gs.removeImage(Gfx_vampy_scare);
		gs.removeImage(Gfx_vampy_dead);

		gs.removeImage(Gfx_explosion_cloud_1);
		gs.removeImage(Gfx_explosion_cloud_2);
		gs.removeImage(Gfx_explosion_cloud_3);
		gs.removeImage(Gfx_explosion_cloud_4);
		gs.removeImage(Gfx_explosion_cloud_5);
		gs.removeImage(Gfx_sprites_calavera);
		gs.removeImage(Gfx_sprites_ouija);
		gs.removeImage(Gfx_sprites_ataud_abierto);
		gs.removeImage(Gfx_sprites_ataud_cerrado);
		gs.removeImage(Gfx_sprites_palanca_off);
		gs.removeImage(Gfx_sprites_palanca_on);

		gs.removeImage(Gfx_sprites_cabinet_bg);
		gs.removeImage(Gfx_sprites_cabinet_top);
		gs.removeImage(Gfx_sprites_cabinet_closedoor);
		gs.removeImage(Gfx_sprites_cabinet_opendoor);
		gs.removeImage(Gfx_sprites_x2);
		gs.removeImage(Gfx_sprites_x3);
		gs.removeImage(Gfx_sprites_garlic);

		gs.removeImage(Gfx_sprites_bat);
		gs.removeImage(Gfx_sprites_bat_wings1);
		gs.removeImage(Gfx_sprites_bat_wings2);
		gs.removeImage(Gfx_sprites_bat_wings3);

		gs.removeImage(Gfx_sprites_franky_r1);
		gs.removeImage(Gfx_sprites_franky_r2);
		gs.removeImage(Gfx_sprites_franky_r3);
		gs.removeImage(Gfx_sprites_franky_r4);
		gs.removeImage(Gfx_sprites_franky_r5);

		gs.removeImage(Gfx_sprites_franky_u1);
		gs.removeImage(Gfx_sprites_franky_u2);
		gs.removeImage(Gfx_sprites_franky_u3);
		gs.removeImage(Gfx_sprites_franky_u4);
		gs.removeImage(Gfx_sprites_franky_u5);

		gs.removeImage(Gfx_sprites_franky_d1);
		gs.removeImage(Gfx_sprites_franky_d2);
		gs.removeImage(Gfx_sprites_franky_d3);
		gs.removeImage(Gfx_sprites_franky_d4);
		gs.removeImage(Gfx_sprites_franky_d5);
		
		Engine.gc();
	}

	/**
	 * Used by finish, which may run at any level, so it calls every per-level remover and then
	 * frees the shared images that init loaded.
	 */
	private void removeAllGameGfxs()
	{
		removeCommonGfxs();

		removeCommonGfxsWithColorFilter();

		removeLevel1ExclusiveItemGfxs();

		removeLevel2ExclusiveItemGfxs();

		removeLevel3ExclusiveItemGfxs();

		removeLevel4ExclusiveItemGfxs();

		removeQuimicLaboratoryGfxs();


		gs.removeImage(Gfx_sprites_machine);

		gs.removeImage(Gfx_sprites_plate);

		gs.removeImage(Gfx_sprites_tick);
		gs.removeImage(Gfx_sprites_tick_legs1);
		gs.removeImage(Gfx_sprites_tick_legs2);
		gs.removeImage(Gfx_sprites_tick_legs3);
		gs.removeImage(Gfx_sprites_calavera_e);

		gs.removeImage(Gfx_sprites_map_symbols);
		gs.removeImage(Gfx_lamp_l1);
		gs.removeImage(Gfx_lamp_l2);

		gs.removeImage(Gfx_scoreboard_the_end);
		gs.removeImage(Gfx_scoreboard_heart1);
		gs.removeImage(Gfx_scoreboard_heart2);
		gs.removeImage(Gfx_scoreboard_heart3);
		gs.removeImage(Gfx_scoreboard_jonny);
		gs.removeImage(Gfx_scoreboard_lucy);
		gs.removeImage(Gfx_swap_buttom_jonny);
		gs.removeImage(Gfx_swap_buttom_lucy);
		gs.removeImage(Gfx_options_buttom);
		gs.removeImage(Gfx_touch_pad);

		gs.removeImage(Gfx_ojitos_jonny_down);
		gs.removeImage(Gfx_ojitos_jonny_down_left);
		gs.removeImage(Gfx_ojitos_jonny_left);
		gs.removeImage(Gfx_ojitos_jonny_up_left);
		gs.removeImage(Gfx_ojitos_jonny_vampire);
		gs.removeImage(Gfx_ojitos_lucy_down);
		gs.removeImage(Gfx_ojitos_lucy_down_left);
		gs.removeImage(Gfx_ojitos_lucy_left);
		gs.removeImage(Gfx_ojitos_lucy_up_left);
		gs.removeImage(Gfx_ojitos_lucy_vampire);
		gs.removeImage(Gfx_ojitos_collision_down);
		gs.removeImage(Gfx_ojitos_collision_down_left);
		gs.removeImage(Gfx_ojitos_collision_left);
		gs.removeImage(Gfx_ojitos_collision_up_left);

		gs.removeImage(Gfx_ojitos_vampy_r);
		gs.removeImage(Gfx_ojitos_vampy_ur);
		gs.removeImage(Gfx_ojitos_vampy_d);
		gs.removeImage(Gfx_ojitos_vampy_dr);

		gs.removeImage(Gfx_ojitos_vampy_shy_r);
		gs.removeImage(Gfx_ojitos_vampy_shy_ur);
		gs.removeImage(Gfx_ojitos_vampy_shy_d);
		gs.removeImage(Gfx_ojitos_vampy_shy_dr);

		gs.removeImage(Gfx_ojitos_vampy_nip_r);
		gs.removeImage(Gfx_ojitos_vampy_nip_ur);
		gs.removeImage(Gfx_ojitos_vampy_nip_d);
		gs.removeImage(Gfx_ojitos_vampy_nip_dr);

		gs.removeImage(Gfx_sprites_bat_vampy);

		gs.removeImage(Gfx_sprites_bat_vampy_wings1);
		gs.removeImage(Gfx_sprites_bat_vampy_wings2);
		gs.removeImage(Gfx_sprites_bat_vampy_wings3);

		gs.removeImage(Gfx_traces_jon_up);
		gs.removeImage(Gfx_traces_jon_up_left);
		gs.removeImage(Gfx_traces_lu_up);
		gs.removeImage(Gfx_traces_lu_up_left);

		gs.removeImage(Gfx_vampy_love);
		gs.removeImage(Gfx_sprites_sombra_calavera);
		gs.removeImage(Gfx_sprites_sombra_mesita);
		gs.removeImage(Gfx_sprites_sombra_mesa);
		gs.removeImage(Gfx_sprites_sombra_ataud);

		gs.removeImage(Gfx_sprites_x);
		gs.removeImage(Gfx_sprites_stain);
		gs.removeImage(Gfx_sprites_ghost);

		//Items
		gs.removeImage(Gfx_sprites_showcase);
		gs.removeImage(Gfx_sprites_pumpkin);
		gs.removeImage(Gfx_sprites_fruits);
		gs.removeImage(Gfx_sprites_potion);
		gs.removeImage(Gfx_sprites_potion2);
		gs.removeImage(Gfx_sprites_map);
		gs.removeImage(Gfx_sprites_book);
		gs.removeImage(Gfx_sprites_note);
		gs.removeImage(Gfx_sprites_lamp);
		gs.removeImage(Gfx_sprites_crowbar);
		gs.removeImage(Gfx_sprites_glasses);
		gs.removeImage(Gfx_sprites_shovel);
		gs.removeImage(Gfx_sprites_pick);
		gs.removeImage(Gfx_sprites_key);
		gs.removeImage(Gfx_sprites_ring);
		gs.removeImage(Gfx_sprites_disk);
		gs.removeImage(Gfx_sprites_gramophone);

		gs.removeImage(Gfx_sprites_fuego_antorcha1);
		gs.removeImage(Gfx_sprites_fuego_antorcha2);
		gs.removeImage(Gfx_sprites_fuego_antorcha3);
		gs.removeImage(Gfx_sprites_fuego_antorcha4);
		gs.removeImage(Gfx_sprites_torch_light1);
		gs.removeImage(Gfx_sprites_torch_light2);
		gs.removeImage(Gfx_sprites_potion4);
		gs.removeImage(Gfx_sprites_potion5);
		gs.removeImage(Gfx_sprites_potion6);
		gs.removeImage(Gfx_sprites_potion7);
		Engine.gc();
	}

	/**
	 * Frees the tiles and the door, torch and table images, which every level's initLevel loads
	 * again with its own resources or filter.
	 */
	private void removeCommonGfxs(){
		map.removeTiles();

		gs.removeImage(Gfx_sprites_alto_puerta_big1);
		gs.removeImage(Gfx_sprites_alto_puerta_big2);
		gs.removeImage(Gfx_sprites_alto_puerta_small);
		gs.removeImage(Gfx_sprites_alto_puerta_small2);
		gs.removeImage(Gfx_sprites_torch);
		gs.removeImage(Gfx_sprites_mesa);
		gs.removeImage(Gfx_sprites_mesita);

		Engine.gc();
	}

	private void removeQuimicLaboratoryGfxs()
	{	gs.removeImage(Gfx_sprites_ckey);
		gs.removeImage(Gfx_sprites_padlock);
		gs.removeImage(Gfx_sprites_rack);
		gs.removeImage(Gfx_sprites_still);

		gs.removeImage(Gfx_sprites_potion3);
		Engine.gc();
	}

	private void removeLevel1ExclusiveItemGfxs(){
		gs.removeImage(Gfx_sprites_sword);
		gs.removeImage(Gfx_sprites_shield);
		gs.removeImage(Gfx_sprites_doll);
		gs.removeImage(Gfx_sprites_carrycot);
		gs.removeImage(Gfx_sprites_key_l2);

		gs.removeImage(Gfx_sprites_chalice);
		Engine.gc();
	}

	private void removeLevel2ExclusiveItemGfxs(){
		gs.removeImage(Gfx_sprites_cup);
		gs.removeImage(Gfx_sprites_teapot);

		gs.removeImage(Gfx_sprites_key_l3);
		gs.removeImage(Gfx_sprites_coffer);

		Engine.gc();
	}

	private void removeLevel3ExclusiveItemGfxs(){
		//Items
		gs.removeImage(Gfx_sprites_collar);
		gs.removeImage(Gfx_sprites_key_l4);
		gs.removeImage(Gfx_sprites_crow);

		Engine.gc();
	}

	private void removeLevel4ExclusiveItemGfxs(){
		gs.removeImage(Gfx_sprites_deeds);
		gs.removeImage(Gfx_sprites_feather);
		gs.removeImage(Gfx_sprites_stake);

		gs.removeImage(Gfx_sprites_mdkey);
		gs.removeImage(Gfx_sprites_treasure);

		Engine.gc();
	}
	/**
	 * Frees what the level being left loaded, so it has to run before currentLevel is incremented.
	 * Level 0 keeps its shared character sprites because level 1 reuses them unfiltered. The actor
	 * null checks cover the first load, when no actors exist yet.
	 */
	private void finishLevel(){
		myMap = null;
		removeCommonGfxs();
		//specific level Graphics:
		switch(currentLevel){
		case 0:
			removeLevel1ExclusiveItemGfxs();

			gs.removeImage(Gfx_sprites_machine);
			gs.removeImage(Gfx_sprites_plate);
			gs.removeImage(Gfx_sprites_potion4);
		break;
		case 1:
			removeCommonGfxsWithColorFilter();
			removeLevel2ExclusiveItemGfxs();
			removeQuimicLaboratoryGfxs();

			gs.removeImage(Gfx_sprites_tick);
			gs.removeImage(Gfx_sprites_tick_legs1);
			gs.removeImage(Gfx_sprites_tick_legs2);
			gs.removeImage(Gfx_sprites_tick_legs3);

			gs.removeImage(Gfx_sprites_potion5);
		break;
		case 2:
			removeCommonGfxsWithColorFilter();
			removeLevel3ExclusiveItemGfxs();

			gs.removeImage(Gfx_sprites_machine);
			gs.removeImage(Gfx_sprites_tick);
			gs.removeImage(Gfx_sprites_tick_legs1);
			gs.removeImage(Gfx_sprites_tick_legs2);
			gs.removeImage(Gfx_sprites_tick_legs3);
			gs.removeImage(Gfx_sprites_calavera_e);

			gs.removeImage(Gfx_sprites_potion6);

		break;
		case 3:
			removeCommonGfxsWithColorFilter();
			removeLevel4ExclusiveItemGfxs();
			removeQuimicLaboratoryGfxs();

			gs.removeImage(Gfx_sprites_tick);
			gs.removeImage(Gfx_sprites_tick_legs1);
			gs.removeImage(Gfx_sprites_tick_legs2);
			gs.removeImage(Gfx_sprites_tick_legs3);
			gs.removeImage(Gfx_sprites_calavera_e);

			gs.removeImage(Gfx_sprites_potion7);
		break;
		}

		if(lucy!=null)lucy.finishLevel();
		if(jonny!=null)jonny.finishLevel();
		if(currentVampy!=null)currentVampy.finishLevel();

		Engine.gc();
	}

	/**
	 * _final marks level 0 being rebuilt as the ending. _dead copies the partner's isDead() at
	 * that point. allowGameSfxs gates the random moan sound on level 3.
	 */
	boolean _final;
	boolean _dead;
	boolean allowGameSfxs;
	
	/**
	 * Each call handles at most one of: a confirmation dialog, a loader step, the menu, a movie,
	 * or the current sub-state.
	 */
	public void process()
	{	switch(confirmationState){
		case ABORT_NORMAL_GAME_CONFIRMATION_SCREEN:
			// Abort dialog: the right soft key declines and resumes play, and the left soft key
			// leaves to the splash screen.
			if(myEngine.PadSOFTRIGHTex==Engine.PAD_JUST_RELEASED){
				confirmationState = NO_CONFIRMATION_SCREEN;
				backToGame();
				break;
			}else if(myEngine.PadSOFTLEFTex==Engine.PAD_JUST_RELEASED){
				changeState(STATE_SPLASH);
			}
			break;
		// Save dialog: either soft key answers, and the left one means save. Without an answer the
		// break freezes everything else while the dialog is up.
		case SAVE_GAME_CONFIRMATION_SCREEN:
			if(	myEngine.PadSOFTRIGHTex==Engine.PAD_JUST_RELEASED ||
				myEngine.PadSOFTLEFTex==Engine.PAD_JUST_RELEASED
			){
				mustSaveGame = myEngine.PadSOFTLEFTex==Engine.PAD_JUST_RELEASED;
				myEngine.initTouchButtons();
				confirmationState = NO_CONFIRMATION_SCREEN;
				// After an answer, control falls into the default branch, so loader step 1 runs in
				// this same call.
				loadingLevelProcess = 1;
			}else break;
		default:
			switch(loadingLevelProcess){
			// Step 1 returns right after showing the loading message, so the message is painted
			// before the slow step 2 runs on the next call.
			case 1:
				ss.stopAllSounds();
				showNarratorMsg(R.string.TEXT_LOADING);
				loadingLevelProcess++;
				return;
			// finishLevel frees the level that is ending before the increment. changeSubState
			// dismisses the loading message before initLevel, which may then start a movie. After
			// the break, the rest of this call runs for the new level.
			case 2:
				finishLevel();
				currentLevel++;
				changeSubState(STATE_PLAYING);
				initLevel();
				loadingLevelProcess = 0;
				
				// Saves after the new level is built, so the stored level is the one being
				// entered. Given the check in goToNextLevelAfterFinished, that is 1 or 2.
				if(mustSaveGame){
					save();
					mustSaveGame = false;
				}else if(mustLoadGame){
					finishLevel();
					load();
					initLevel();
					mustLoadGame = false;
				}
				break;
			}

			// Menu first, then movie, then the sub-state. The menu button is only checked in the
			// last case.
			if(inGameMenu)guiObjectsMng();
			else if(currentMovie!=null)currentMovie.process();
			else
			{	switch(gameSubState)
				{	case STATE_PLAYING:
					currentPlayingFrame++;
					
					// Random ray: the threshold stays at 100 while the range halves in a room
					// without light, so rays are about twice as likely there.
					if( room.target != null){
						int rayProb = 100000;
						if( room.target.myRoom != null){
							if(!room.target.myRoom.light) rayProb = 50000;
						}
						if( myEngine.getRndInt(rayProb)<=100 )
							currentRay.initRandom();
					}
					// Moans happen on level 3 only, use the same 100-in-100000 threshold, and are
					// not restarted while one is still playing.
					if( allowGameSfxs && currentLevel == 3
						&& myEngine.getRndInt( 100000 ) <= 100
						&& !ss.isPlaying( Sfx_moanSound )
					)
						ss.playSound( Sfx_moanSound );
					
					// Shown once per level. Switching to the narrator state pauses play until the
					// message closes.
					if(!extraTime && currentPlayingFrame>levelExtraTime){
						showNarratorMsg(R.string.TEXT_NARRATOR_MSG_HURRYUP, msgTime_s);
						extraTime = true;
					}
					processMainActors();

					//Player swaps
					if( myEngine.PadSOFTRIGHTex==Engine.PAD_JUST_RELEASED&&
						currentMovie==null&&
						!theEnd
					)changePlayer();

					//vampy appearance
					if(!canAppearsVampy &&
						currentPlayingFrame>appearsVampyFrame &&
						( (jonny.inFloor() && jonny.isAlive() && jonny.myRoom.vampyRoomDis>1.7) ||
						  (lucy.inFloor() && lucy.isAlive() && lucy.myRoom.vampyRoomDis>1.7) )
					)if(jonny.myRoom == myMap.vampyRoom){
						if(currentVampy.appearsToAttack(jonny))canAppearsVampy = true;
					}else if(lucy.myRoom == myMap.vampyRoom){
						if(currentVampy.appearsToAttack(lucy))canAppearsVampy = true;
					}else{
						if(currentLevel==0)initMovie(new vampyIntroMovie());
						else initMovie(new vampyReturnsMovie());
					}

					eventMng.process();
					break;
				// During the ending, theEndCount drops once per frame from 320. It exits at zero,
				// or on a touch once the count is below 300. Example: after the 21st decrement the
				// count is 299, so touches in the first 20 frames are ignored. Outside the ending
				// it falls through to the book and map handling.
				case STATE_SCENARIO_MSG:
					if( theEndCount>0&&
						(--theEndCount<=0||
						 (myEngine.touchAction>=TouchEvent.PRESSED && theEndCount<theEndCountTime_toExit)
					)){
						theEndCount = 0;
						backToMenu();
						return;
					}
				case STATE_BOOK_MSG:
				case STATE_MAP:
					// A touch closes the map, book or scenario only after the 500 ms grace, never
					// during the ending. Waiting for release keeps the same touch from steering
					// the player.
					if( !theEnd &&
						Engine.getTime()>=firstTimeMsg&&
						myEngine.touchAction>=TouchEvent.PRESSED )
					{	myEngine.waitUntilNOTouchActions();
						changeSubState(STATE_PLAYING);
					}
					break;
				case STATE_NARRATOR_MSG:
					// Narrator messages also close on their own once isNarratorMsgFinished reports
					// true.
					if( isNarratorMsgFinished()||
						(Engine.getTime()>=firstTimeMsg&&myEngine.touchAction>=TouchEvent.PRESSED)
					){	myEngine.waitUntilNOTouchActions();
						changeSubState(STATE_PLAYING);
					}
					break;
				default:
					break;
				}

				// Runs for every sub-state, so the menu can be opened from messages and the map as
				// well as from play.
				processMenuButton();
			}
		}
	}

	public void backToMenu(){
		// The score is compared against record_points[5]. Example: with 500 stored there, a score
		// of 499 goes to the splash screen and 500 goes to name entry.
		if(player.score < ((recordsState)_game.states[STATE_RECORDS]).record_points[5])
			changeState(STATE_SPLASH);
		else
			changeState(STATE_YOUR_NAME);
	}
	
	/**
	 * Frame counts for the ending: 320 until the automatic exit, and touches are accepted once
	 * fewer than 300 remain.
	 */
	private static final int theEndCountTime = 80*4;
	private static final int theEndCountTime_toExit = 75*4;
	int theEndCount;
	boolean theEnd;
	/**
	 * unprocessed() is called on all three actors before any process(). The rooms are then
	 * processed for each player on the floor and for the vampire unless it is missing.
	 */
	public void processMainActors()
	{	currentVampy.unprocessed();
		jonny.unprocessed();
		lucy.unprocessed();
		currentVampy.process();
		jonny.process();
		lucy.process();
		if(jonny.inFloor())jonny.myRoom.process();
		if(lucy.inFloor())lucy.myRoom.process();
		if(!currentVampy.isMissing())currentVampy.myRoom.process();
	}

	/**
	 * Vampire-only version of processMainActors. It guards on a null room instead of isMissing.
	 */
	public void processVampy()
	{	currentVampy.unprocessed();
		currentVampy.process();
		if( currentVampy.myRoom != null )
			currentVampy.myRoom.process();
	}

	/**
	 * The options touch button raises the left soft key, which opens the menu.
	 */
	public void processMenuButton(){
		if(myEngine.PadSOFTLEFTex==Engine.PAD_JUST_RELEASED)showMenu();
	}

	/**
	 * Stops movement and sounds, then builds a five-option menu: continue, sound on/off, ten
	 * volume steps, control mode and abort. It paints and refreshes at once, then blocks until all
	 * fingers are lifted, so the opening tap does not select an option.
	 */
	private void showMenu(){
		interruptGame();

		inGameMenu = true;
		paintAll = true;
		myEngine.initTouchButtons(false);

		menu myMenu = createMenu(6, gs.screenHeight*4/5, this);
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_CONTINUE), optionImages));

		// The selected index is 0 when sound is on and 1 when it is off, matching the order of the
		// two labels.
		int soundSubOption=0;
		if(!ss.soundActive)++soundSubOption;
		myMenu.addOption(new menuOption(new PEString[]{
			myEngine.getText(R.string.TEXT_SOUND_ON),
			myEngine.getText(R.string.TEXT_SOUND_OFF)
		}, vOptionImages, true, soundSubOption));


		// The initial volume index is getVolume()/10-1, floored at 0. Example: volume 70 selects
		// index 6 (TEXT_VOLUME_7), and volume 5 gives -1, which becomes 0.
		myMenu.addOption(new menuOption(new PEString[]{
			myEngine.getText(R.string.TEXT_VOLUME_1),
			myEngine.getText(R.string.TEXT_VOLUME_2),
			myEngine.getText(R.string.TEXT_VOLUME_3),
			myEngine.getText(R.string.TEXT_VOLUME_4),
			myEngine.getText(R.string.TEXT_VOLUME_5),
			myEngine.getText(R.string.TEXT_VOLUME_6),
			myEngine.getText(R.string.TEXT_VOLUME_7),
			myEngine.getText(R.string.TEXT_VOLUME_8),
			myEngine.getText(R.string.TEXT_VOLUME_9),
			myEngine.getText(R.string.TEXT_VOLUME_10)
		}, vOptionImages, false, Math.max(ss.getVolume()/10-1, 0)));

		// The initial index is controlMode itself, so the label order must match modes 0, 1 and 2
		// in initTouchButtons.
		myMenu.addOption(new menuOption(
			new PEString[]{
				myEngine.getText(R.string.TEXT_CONTROL_FREE),
				myEngine.getText(R.string.TEXT_CONTROL_PAD_RIGHT),
				myEngine.getText(R.string.TEXT_CONTROL_PAD_LEFT)
			}, vOptionImages, true, controlMode
		));

		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_ABORT), optionImages));

		myMenu.relocate(0);

		gs.setDefaultCanvas();
		myEngine.finishTouchButtons();
		setGUIObject(myMenu);
		paint();

		ss.stopAllSounds();
		ss.playSound(Sfx_paperSound);
		myEngine.refreshScreen();
		myEngine.waitUntilNOTouchActions();
	}

	/**
	 * Leaves the game screen. It unregisters touch, swaps the sound cache back to three sounds,
	 * drops every game object and image, restores the two slots init freed, and starts the main
	 * music.
	 */
	public void finish()
	{	myEngine.removeTouchListener();
		ss.stopAllSounds();
		showLoadingMsgDirect();

		ss.deallocateAllSounds();
		ss.allocateCache(new int[]{Sfx_paperSound,Sfx_raySound,Sfx_ray2Sound});

		room.removeStaticObjects();

		eventMng = null;
		currentMovie = null;

		currentGameState=null;
		myMap = null;
		currentPlayer = null;
		jonny = null;
		lucy = null;
		currentVampy = null;
		familyMember = null;

		removeAllGameGfxs();

		if(OPTIMIZE_MAP) gs.removeImage(Gfxbuf_map);
		gs.loadImage(Gfx_right, R.drawable.right);
		gs.loadImage(10, R.drawable.right, bgFilter_bright);

		ss.playSound(Sfx_mainMusic, -1, 100);
	}

	public void gamePause()
	{
	}

	public void gameResume()
	{
	}

	/**
	 * Follows the precedence of process. Under the menu, the game layer is repainted only when
	 * paintAll is set, while the menu itself is drawn every call.
	 */
	public void paint()
	{	if(confirmationState!=NO_CONFIRMATION_SCREEN){
			if(paintAll)paintConfirmMsg();
		}else if(inGameMenu){
			if(paintAll)myPaint();
			
			gs.fullClip();

			guiObjectsPaint();
		}else myPaint();
	}

	/**
	 * Play is redrawn every call. The map and parchment screens are static, so they are drawn only
	 * when paintAll is set.
	 */
	private void myPaint(){
		switch(gameSubState)
		{	case STATE_BLACKSCREEN:paintBlackScreen();break;
			case STATE_MAP:
				if(paintAll){
					paintGame();
					paintMap();
				}
				break;
			case STATE_PLAYING:
				paintGame();
				break;
			case STATE_BOOK_MSG:
				if(paintAll){
					paintGame();

					drawParchmentMsg(currentMsg, gameFonts[BOOK_FONT]);
				}
				break;
			case STATE_SCENARIO_MSG:
				if(paintAll){
					// During the ending the parchment is drawn on a black screen, with the end
					// image centred on top.
					if(theEnd)paintBlackScreen();
					else paintGame();

					drawParchmentMsg(currentMsg, gameFonts[NARRATOR_FONT]);

					if(theEnd)gs.drawImage(Gfx_scoreboard_the_end, gs.midScreenWidth, gs.midScreenHeight, GraphicsSupport.POS_CENTER);
				}
				break;
			case STATE_NARRATOR_MSG:
				if(paintAll)paintNarratorMsg();

				break;
		}
	}

	/**
	 * Indexed by currentLevel, so it needs one entry for each of levels 0 to 3.
	 */
	private static final int mapTitles[] = new int[]{
		R.string.TEXT_NARRATOR_1ST_FLOOR,
		R.string.TEXT_NARRATOR_2ND_FLOOR,
		R.string.TEXT_NARRATOR_3RD_FLOOR,
		R.string.TEXT_NARRATOR_4TH_FLOOR
	};

	/**
	 * The title is placed relative to currentWin_y, which is read after drawWindow has drawn the
	 * parchment.
	 */
	private void paintMap(){
//Draw floors
		gs.fullClip();

		drawWindow(gs.trValue(450), Gfx_win_parchment);

		myMap.drawMap(currentPlayer, jonny, lucy);

		gs.setFont(gameFonts[NARRATOR_FONT]);
		gs.drawText(myEngine.getText(mapTitles[currentLevel]), gs.midScreenWidth, currentWin_y + gs.trValue(40), GraphicsSupport.POS_UP_CENTER);
		gs.setPaintEffect(GraphicsSupport.PAINT_NORMAL);
	}

	/**
	 * Draws the room of the camera target room.target. Speech bubbles are drawn with the target's
	 * own bubble last, and the scoreboard is drawn only when a player or that player's item is the
	 * target.
	 */
	private void paintGame()
	{	
		actor a=room.target;
		if(a!=null&&a.myRoom!=null)
		{	a.myRoom.paint();
			switch(a.id){
			case actor.ACTOR_ID_JONNY:
			case actor.ACTOR_ID_JONNY_ITEM:
				jonny.paintScoreboard();
				
				lucy.paintActorMsg();
				currentVampy.paintActorMsg();
				jonny.paintActorMsg();
				break;
			case actor.ACTOR_ID_LUCY:
			case actor.ACTOR_ID_LUCY_ITEM:
				lucy.paintScoreboard();

				jonny.paintActorMsg();
				currentVampy.paintActorMsg();
				lucy.paintActorMsg();
				break; 
			case actor.ACTOR_ID_VAMPY:
				lucy.paintActorMsg();
				jonny.paintActorMsg();
				currentVampy.paintActorMsg();
				break;
			}
			if(familyMember!=null)familyMember.paintActorMsg();
		}
//Draw action buttons
		if(currentMovie==null&&
			(!inGameMenu)&&
			currentPlayer!=null)
		{
//Control Buttons
			gs.fullClip();

			gs.drawImage(Gfx_options_buttom,
				touchButtons_x[0], touchButtons_y[0], GraphicsSupport.POS_CENTER);

			gs.drawImage(currentPlayer.swap_buttom_gfx_id,
				touchButtons_x[1], touchButtons_y[1], GraphicsSupport.POS_CENTER);

			if(controlMode>0)
				gs.drawImage(Gfx_touch_pad, touchPad_xo, touchPad_yo, GraphicsSupport.POS_CENTER);
		}
	}

	/**
	 * Options act on press, except Continue, which menuOptionReleased handles. Returning true
	 * after abort reports that the menu has been removed.
	 */
	public boolean menuOptionPressed(menu obj, int optionId)
	{	int _volume;
		switch(optionId){
		case INGAMEMENU_CONTINUE://option
			break;
		case INGAMEMENU_SOUND_ON:
		case INGAMEMENU_SOUND_OFF:
			ss.switchOnOff();
			break;
		case INGAMEMENU_VOLUME_1:
		case INGAMEMENU_VOLUME_2:
		case INGAMEMENU_VOLUME_3:
		case INGAMEMENU_VOLUME_4:
		case INGAMEMENU_VOLUME_5:
		case INGAMEMENU_VOLUME_6:
		case INGAMEMENU_VOLUME_7:
		case INGAMEMENU_VOLUME_8:
		case INGAMEMENU_VOLUME_9:
		case INGAMEMENU_VOLUME_10:
			// VOLUME_k maps to k*10. Example: INGAMEMENU_VOLUME_3 gives 3, so the volume is set to
			// 30. The range check keeps the offset within 1 to 10.
			if((_volume = optionId-INGAMEMENU_VOLUME_1+1)>0&&_volume<=10)ss.setVolume(_volume*10);
			break;
		case INGAMEMENU_CONTROLMODE_FREE:
		case INGAMEMENU_CONTROLMODE_PAD_RIGHT:
		case INGAMEMENU_CONTROLMODE_PAD_LEFT:
			// The offset from INGAMEMENU_CONTROLMODE_FREE is 0, 1 or 2, and the touch layout is
			// rebuilt at once. The change is saved later, in backToGame.
			controlMode = optionId-INGAMEMENU_CONTROLMODE_FREE;
			initTouchButtons();
			break;
		case INGAMEMENU_ABORT://abort
			obj.remove();
			inGameMenu = false;
			
			myEngine.initTouchButtons();
			// Closes the menu and opens the abort dialog, which process then handles.
			confirmationState = ABORT_NORMAL_GAME_CONFIRMATION_SCREEN;
			showConfirmMsg(R.string.TEXT_ABORT_GAME_CONFIRMATION);
			paintAll = true;
			return true;
		}
		return false;
	}

	public boolean menuOptionReleased(menu obj, int optionId){
		switch(optionId){
			case INGAMEMENU_CONTINUE://option
				obj.remove();
				inGameMenu = false;
				backToGame();
				return true;
		}
		return false;
	}

	/**
	 * Shared by Continue and by declining abort. It restarts the room music, clears stale touch
	 * motion, and saves the controls only if the mode changed since the last save.
	 */
	private void backToGame(){
		myEngine.initTouchButtons();

		if( currentPlayer!=null )
			currentPlayer.playRoomMusic();

		resetCurrentPlayerPos();
		if(ini_controlMode!=controlMode){
			Game.saveRMS_Controls();
			ini_controlMode = controlMode;
		}
		paintAll = true;
	}

	public boolean menuScrolled(menu obj){return false;}
	public boolean menuOptionChanged(menu obj, int optionId){return false;}
	public boolean pageChanged(text obj){return false;}

	public void finishGame()
	{
	}
	/**
	 * Switches to the partner only if the partner is on the floor. Otherwise a living current
	 * player says its partner-dead line.
	 */
	private void changePlayer(){
		if(currentPlayer==jonny)
		{	if(lucy.inFloor())
			{	lucy.selected();
				ss.playSound(Sfx_changeSound);
				return;
			}
		}
		else
		{	if(jonny.inFloor())
			{	jonny.selected();
				ss.playSound(Sfx_changeSound);
				return;
			}
		}
		if(currentPlayer.isAlive())currentPlayer.showActorMsg(currentPlayer.myPartnerDeadMsg);
	}

	/**
	 * The parchment is pre-drawn before the state changes. Coming from STATE_PLAYING,
	 * changeSubState takes its default branch and keeps currentMsg.
	 */
	public void showBookMsg(int _msgId)
	{	currentMsg = preDrawParchmentMsg(_msgId,
			gs.midScreenHeight,
			gs.trValue(35), GraphicsSupport.POS_CENTER
		);
		changeSubState(STATE_BOOK_MSG);
		interruptGame();
		ss.playSound(Sfx_paperSound);
	}

	public void showScenarioMsg(int _msgId)
	{	currentMsg = preDrawParchmentMsg(_msgId,
			gs.midScreenHeight,
			gs.trValue(35), GraphicsSupport.POS_CENTER
		);
		changeSubState(STATE_SCENARIO_MSG);
		interruptGame();
		ss.playSound(Sfx_paperSound);
	}

	/**
	 * Lays out the end parchment using the height of the end image. It then enters the scenario
	 * state with theEnd set and the 320-frame countdown started, which makes process leave for the
	 * records or splash screen.
	 */
	public void showEndMsg(boolean sound)
	{	preDrawParchmentMsg2(gs.getImageHeight(Gfx_scoreboard_the_end),
			gs.midScreenHeight,
			35, GraphicsSupport.POS_CENTER
		);
		changeSubState(STATE_SCENARIO_MSG);
		theEnd=true;
		theEndCount=theEndCountTime;
		currentMsg = null;
		
		if( sound ){
			ss.stopAllSounds();
			ss.playSound(Sfx_endingMusic);
		}
	}

	public void showMap()
	{	changeSubState(STATE_MAP);
		interruptGame();
		ss.playSound(Sfx_paperSound);
	}

	/**
	 * Uses the msgTime_m duration. The hurry-up message passes msgTime_s instead.
	 */
	public void showNarratorMsg(int _msgId){
		showNarratorMsg(_msgId, msgTime_m);
	}
	
	/**
	 * Switches the state first, then sets up the message text and duration for STATE_NARRATOR_MSG.
	 */
	public void showNarratorMsg(int _msgId, int count){
		changeSubState(STATE_NARRATOR_MSG);
		initNarratorMsg(_msgId, count);
		interruptGame();
	}

	/**
	 * Stops the step sound and the current player's direction. The tick sound is stopped only from
	 * level 1 on, the levels that load the tick sprites.
	 */
	private void interruptGame(){
		if( currentPlayer!=null ){
			ss.stopSound( currentPlayer.myStepsSound );
			if( currentLevel>=1 ) ss.stopSound(Sfx_tickSound);
			currentPlayer.new_dir = mainActor.DIR_STOP;
		}
	}
	
	/**
	 * Ignored while the menu or a dialog is up. A button hit wins over movement. In free mode
	 * every new press retargets the player; in pad modes only the first free finger steers, while
	 * another finger can still press buttons.
	 */
	public void touchPressed(MultiTouchEvent me) {
		if( !inGameMenu && confirmationState == NO_CONFIRMATION_SCREEN ){
			TouchEvent e = me.getSingleEvent(TouchEvent.PRESSED);
			if( e != null )
				if( !touchButtonsPressed(e.x, e.y, true) ){
					if( canMovePlayer() && (motionEvent==null||controlMode==0) ){
						movePlayer(e.x, e.y);
						motionEvent = e;
					}
				}else buttonEvent = e;
		}
	}

	/**
	 * Handles every drag event in this batch. The steering finger keeps updating movement. If the
	 * button finger slides off both buttons, both pressed markers are cleared; the test call
	 * passes false, so it raises no flags.
	 */
	public void touchDragged(MultiTouchEvent me) {
		TouchEvent e = me.getSingleEvent(TouchEvent.DRAGGED);
		if( e != null ) do{
			if( motionEvent!=null && e.id == motionEvent.id ){
				if( canMovePlayer() ){
					movePlayer(e.x, e.y);
				}
			}else if( buttonEvent!=null && e.id == buttonEvent.id )
				if( !touchButtonsPressed(e.x, e.y, false) )
					touchButtonPressed[ 0 ] = touchButtonPressed[ 1 ] = 0;
		}while((e = me.getSingleEvent(TouchEvent.DRAGGED))!=null);
	}

	/**
	 * In pad modes, lifting the steering finger stops the player. In free mode the tap destination
	 * is kept, so the player finishes walking.
	 */
	public void touchReleased(MultiTouchEvent me) {
		TouchEvent e = me.getSingleEvent(TouchEvent.RELEASED);
		if( e != null ) do{
			if( motionEvent!=null && e.id == motionEvent.id ){
				if( controlMode>0 )resetVectorMov();
				motionEvent = null;
			}else if( buttonEvent!=null && e.id == buttonEvent.id ){
				// Clears the soft-key flag of whichever button lies under the release point.
				touchButtonsReleased(e.x, e.y, true);
				buttonEvent = null;
			}
		}while((e = me.getSingleEvent(TouchEvent.RELEASED))!=null);
	}

//Move player with touchscreen
	TouchEvent motionEvent;
	TouchEvent buttonEvent;

	/**
	 * Movement is accepted only in active play with a current player, no menu, no dialog and no
	 * movie.
	 */
	private boolean canMovePlayer(){
		return (!inGameMenu)
			&&confirmationState==NO_CONFIRMATION_SCREEN
			&&gameSubState==STATE_PLAYING
			&&currentMovie==null
			&&currentPlayer!=null;
	}

	private void movePlayer(int x, int y){
		if(controlMode>0){
			// The squared distance is compared with touchPad_r, which initTouchButtons stores
			// squared, so no square root is needed.
			int _disx=x-touchPad_xo, _disy=y-touchPad_yo;
			if((_disx*_disx+_disy*_disy)<touchPad_r){
				// snap the pad direction to one of 8 directions (45 degree steps)
				int _a=(int)((Engine.arcsin(_disx, _disy)+22.5)/45);
				vector_xmov=40*Engine.cos(_a*45*Engine.DegreeToRadianFactor);
				vector_ymov=-40*Engine.sin(_a*45*Engine.DegreeToRadianFactor);

			}else resetVectorMov();
		}
		else currentPlayer.touchMoveTo(x,y);
	}

	/**
	 * touchPad_r holds the pad radius only while initTouchButtons runs; it then holds the squared
	 * radius.
	 */
	int touchPad_xo, touchPad_yo, touchPad_r=0;

	/**
	 * Lays out both buttons and the pad for controlMode. The pad radius is half the pad image
	 * width plus 18 scaled units. Mode 0 puts the buttons in the two bottom corners and has no
	 * pad. Mode 1 stacks them at the left with the pad on the right, and mode 2 mirrors that.
	 */
	public void initTouchButtons()
	{	touchPad_r=(gs.getImageWidth(Gfx_touch_pad)/2)+gs.trValue(18);

		switch(controlMode)
		{	case 0:
				touchButtons_x = new int[]{
					gs.trValue(80), gs.screenWidth-gs.trValue(80)
				};
				touchButtons_y = new int[]{
					gs.screenHeight-gs.trValue( 80),
					gs.screenHeight-gs.trValue( 80)
				};
				break;
			case 1:
				touchButtons_x = new int[]{
					gs.trValue(80), gs.trValue(80)
				};
				touchButtons_y = new int[]{
					gs.screenHeight-gs.trValue( 65),
					gs.screenHeight-gs.trValue(170)
				};
				touchPad_xo = gs.screenWidth-touchPad_r;
				break;
			case 2:
				touchButtons_x = new int[]{
					gs.screenWidth-gs.trValue(80), gs.screenWidth-gs.trValue(80)
				};
				touchButtons_y = new int[]{
					gs.screenHeight-gs.trValue( 65),
					gs.screenHeight-gs.trValue(170)
				};
				touchPad_xo=touchPad_r;
				break;
		}

		// The pad centre sits one radius from the bottom edge, and one radius from its side edge
		// in modes 1 and 2. Mode 0 leaves touchPad_xo unchanged, which is harmless because the pad
		// is neither drawn nor used for input in that mode.
		touchPad_yo = gs.screenHeight-touchPad_r;
		touchPad_r=touchPad_r*touchPad_r;
		touchButtons_w = new int[]{
			gs.trValue( 80), gs.trValue( 80)
		};
		touchButtons_h = new int[]{
			gs.trValue( 80), gs.trValue( 80)
		};

		// Each hit box is centred on its button and 80 scaled units square. Example: in mode 0 on
		// an 800x480 screen with a scale of 1, button 0 spans x 40 to 120 and y 360 to 440.
		for(int i=0;i<nTouchButtons;i++)
		{	touchButtons_x1[i] = touchButtons_x[i]-(touchButtons_w[i]>>1);
			touchButtons_y1[i] = touchButtons_y[i]-(touchButtons_h[i]>>1);
			touchButtons_x2[i] = touchButtons_x[i]+(touchButtons_w[i]>>1);
			touchButtons_y2[i] = touchButtons_y[i]+(touchButtons_h[i]>>1);
		}

		// Drops any tracked fingers, since their positions may refer to the old layout.
		motionEvent = null;
		buttonEvent = null;
	}

	/**
	 * With action true it marks the button and raises its soft-key flag. With false it only
	 * reports whether the point lies on a button.
	 */
	public boolean touchButtonsPressed(int x, int y, boolean action)
	{	int b = touchButtonsCollision(x, y);
		if(b>=0)
		{	if(action)
			{	touchButtonPressed[b] = 1;
				switch(b)
				{	case 0:
						myEngine.PadSOFTLEFT = true;
						break;
					case 1:
						myEngine.PadSOFTRIGHT = true;
						break;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Clears the pressed marker, and with action true the soft-key flag, of the button under the
	 * point. It returns false when the point misses both buttons.
	 */
	public boolean touchButtonsReleased(int x, int y, boolean action)
	{	int b = touchButtonsCollision(x, y);
		if(b>=0)
		{	touchButtonPressed[b] = 0;
			if(action)switch(b)
			{	case 0:
					myEngine.PadSOFTLEFT = false;
					break;
				case 1:
					myEngine.PadSOFTRIGHT = false;
					break;
			}
			return true;
		}
		return false;
	}

	/**
	 * The bounds are strict, so a point exactly on a box edge misses. The first matching index
	 * wins if the boxes overlap.
	 */
	public int touchButtonsCollision(int x, int y)
	{	int b;
		for(b=0;b<nTouchButtons;b++)
			if(
				x>touchButtons_x1[b]&&
				x<touchButtons_x2[b]&&
				y>touchButtons_y1[b]&&
				y<touchButtons_y2[b]
			)return b;
		return -1;
	}

	int[] touchButtons_x;
	int[] touchButtons_y;
	int[] touchButtons_w;
	int[] touchButtons_h;
	/**
	 * Corner arrays sized once for the two buttons; initTouchButtons overwrites them on each
	 * layout.
	 */
	int[] touchButtons_x1 = new int[nTouchButtons];
	int[] touchButtons_y1 = new int[nTouchButtons];
	int[] touchButtons_x2 = new int[nTouchButtons];
	int[] touchButtons_y2 = new int[nTouchButtons];
	int[] touchButtonPressed = new int[nTouchButtons];

	/**
	 * The system back key opens the menu only when no menu, dialog or movie is active.
	 */
	public void back(){
		if(!inGameMenu && confirmationState==NO_CONFIRMATION_SCREEN && currentMovie==null)
			showMenu();
	}

	/**
	 * After level 0 or 1, once the treasure is found, asks whether to save. The dialog's answer
	 * then starts the loader. Otherwise the next level loads directly. Example: finishing level 1
	 * with the treasure shows the dialog, and saying yes stores level 2.
	 */
	public void goToNextLevelAfterFinished(){
		if(currentLevel<2&&player.treasureFound){
			ss.stopAllSounds();
			confirmationState = SAVE_GAME_CONFIRMATION_SCREEN;
			showConfirmMsg(R.string.TEXT_SAVE_GAME_MSG);
			paintAll = true;
		}else loadingLevelProcess = 1;
	}
	
	/**
	 * Reads the record in the order save writes it: a validity flag, the level, the book flag,
	 * Lucy, Jonny, the vampire and the current player's id. If the flag is false nothing else is
	 * read, and any id other than Jonny's selects Lucy.
	 */
	public void load(){
		if(rs.openRecord(Game.RMS_GAME_NAME, RMSSupport.RMS_READ)){
			if(rs.readBoolean()){
				currentLevel = rs.readInt();
				anyBookReaded = rs.readBoolean();
				
				lucy.load();
				jonny.load();
				currentVampy.load();
				
				byte id = rs.readByte();
				
				if(id==actor.ACTOR_ID_JONNY)currentPlayer=jonny;
				else currentPlayer=lucy;
			}
			rs.closeRecord();
		}
	}
	/**
	 * savedGame is set only when the record could be opened for writing.
	 */
	public void save(){
		if(rs.openRecord(Game.RMS_GAME_NAME, RMSSupport.RMS_WRITE)){
			rs.writeBoolean(true);
			rs.writeInt(currentLevel);
			rs.writeBoolean(anyBookReaded);
			
			lucy.save();
			jonny.save();
			currentVampy.save();
			
			rs.writeByte(currentPlayer.id);
			rs.closeRecord();
			savedGame = true;
		}
	}
}
