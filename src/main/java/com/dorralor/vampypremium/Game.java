/*
 * Runs the game as a state machine over a fixed array of screen states. initGame builds the shared
 * static helpers, the text-chain maps, the fonts, the sounds and the saved settings, then enters
 * the sound-setting state. processGame runs once per frame: it handles a pending back press,
 * advances the ray effect, runs the current state and paints. back() only raises a flag that the
 * next frame consumes. finishGame tears down the current state, sound and graphics support, and
 * the static objects of each listed class.
 */
package com.dorralor.vampypremium;

import java.util.HashMap;
import java.util.Vector;

class Game extends GameObject {

    public final static int MY_GAME_WIDTH = 480;
    public final static int MY_GAME_HEIGHT = 800;

    public final static int ASPECT_RATIO_3_5 = 0;
    public final static int ASPECT_RATIO_2_3 = 1;
    public final static int ASPECT_RATIO_3_4 = 2;
    public final static int ASPECT_RATIO_4_3 = 3;
    public final static int ASPECT_RATIO_5_3 = 4;

    /**
     * Reference sizes indexed by the ASPECT_RATIO_* constants. For example, index ASPECT_RATIO_4_3
     * (3) gives 640 by 480 and index ASPECT_RATIO_3_5 (0) gives the 480 by 800 base size.
     */
    public final static int[] MY_SETS_WIDTH = new int[] { MY_GAME_WIDTH,
	    MY_GAME_WIDTH, MY_GAME_WIDTH, 640, 800 };
    public final static int[] MY_SETS_HEIGHT = new int[] { MY_GAME_HEIGHT,
	    720, 640, MY_GAME_WIDTH, MY_GAME_WIDTH };

    /**
     * Record names passed to rs.openRecord: initGame and saveRMS_Controls use the control record
     * for controlMode, and initGame reads the game record's first boolean as the saved-game flag.
     */
    public final static PEString RMS_CONTROL_NAME = new PEString(
	    "VAMPYPREC_CFG");
    public final static PEString RMS_RECORD_NAME = new PEString(
	    "VAMPYPRER_CFG");
    public final static PEString RMS_GAME_NAME = new PEString("VAMPYP_GAME");

    myState currentState;
    int nPlayers;
    public static final boolean MY_GAME_TRANSFORM_AR = false;
    public static final boolean REALTIME_SCALING_FOR_LARGER_SCREENS = false;

    /**
     * The array index is the id passed to initState, so entries must stay in the order of the
     * myState STATE_* ids; initGame, for example, casts states[myState.STATE_RECORDS] to
     * recordsState.
     */
    public myState[] states = new myState[] { new soundSettingState(),//
	    new logoState(),// 
	    new introState(), //
	    new splashState(), //
	    new mainMenuState(),//
	    new optionsMenuState(), //
	    new recordsState(), //
	    new gameState(),
	    new yournameState() //
    };

    /**
     * Stays -1, with currentState null, until the first initState call, which is why the pause,
     * resume, finish and back handlers check for null.
     */
    int currentStateId = -1;

    public Game() {
	// Registers this instance in a static field so that states can reach the game.
	state._game = this;
    }

    /**
     * Must run before processGame, because currentState is only set by the initState call at its
     * end; the static objects it allocates are released again by finishGame.
     */
    public void initGame() {
	room.clipRect = new Rectangle();
	myState.currentGUIObjects = new Vector();
	ghost.clippingRectangle = new Rectangle();
	enemy.screen_bb = new boundingBox();
	bigTable.aux_bb = new boundingBox(0, 0, 0, 0);
	currentRay = new ray();
	// Each text id maps to the id shown next. The last book page maps to itself, so the book stops
	// there; notes 1 to 16 lead into a service-note loop (SERVICE1, GUESTLIST, SERVICE2, SERVICE3,
	// SERVICE4, back to SERVICE1), so following the chain never reaches a missing key.
	bookTextsIDs = new HashMap<Integer, Integer>();
	noteTextsIDs = new HashMap<Integer, Integer>();

	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_1, R.string.TEXT_BOOK_MSG_2);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_2, R.string.TEXT_BOOK_MSG_3);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_3, R.string.TEXT_BOOK_MSG_4);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_4, R.string.TEXT_BOOK_MSG_5);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_5, R.string.TEXT_BOOK_MSG_6);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_6, R.string.TEXT_BOOK_MSG_7);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_7, R.string.TEXT_BOOK_MSG_8);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_8, R.string.TEXT_BOOK_MSG_9);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_9, R.string.TEXT_BOOK_MSG_10);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_10, R.string.TEXT_BOOK_MSG_11);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_11, R.string.TEXT_BOOK_MSG_12);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_12, R.string.TEXT_BOOK_MSG_13);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_13, R.string.TEXT_BOOK_MSG_14);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_14, R.string.TEXT_BOOK_MSG_15);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_15, R.string.TEXT_BOOK_MSG_16);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_16, R.string.TEXT_BOOK_MSG_17);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_17, R.string.TEXT_BOOK_MSG_18);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_18, R.string.TEXT_BOOK_MSG_19);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_19, R.string.TEXT_BOOK_MSG_20);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_20, R.string.TEXT_BOOK_MSG_21);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_21, R.string.TEXT_BOOK_MSG_22);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_22, R.string.TEXT_BOOK_MSG_23);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_23, R.string.TEXT_BOOK_MSG_24);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_24, R.string.TEXT_BOOK_MSG_25);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_25, R.string.TEXT_BOOK_MSG_26);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_26, R.string.TEXT_BOOK_MSG_27);
	bookTextsIDs.put(R.string.TEXT_BOOK_MSG_27, R.string.TEXT_BOOK_MSG_27);

	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_1, R.string.TEXT_NOTE_MSG_2);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_2, R.string.TEXT_NOTE_MSG_3);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_3, R.string.TEXT_NOTE_MSG_4);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_4, R.string.TEXT_NOTE_MSG_5);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_5, R.string.TEXT_NOTE_MSG_6);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_6, R.string.TEXT_NOTE_MSG_7);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_7, R.string.TEXT_NOTE_MSG_8);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_8, R.string.TEXT_NOTE_MSG_9);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_9, R.string.TEXT_NOTE_MSG_10);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_10, R.string.TEXT_NOTE_MSG_11);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_11, R.string.TEXT_NOTE_MSG_12);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_12, R.string.TEXT_NOTE_MSG_13);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_13, R.string.TEXT_NOTE_MSG_14);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_14, R.string.TEXT_NOTE_MSG_15);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_15, R.string.TEXT_NOTE_MSG_16);
	noteTextsIDs.put(R.string.TEXT_NOTE_MSG_16,
		R.string.TEXT_NOTE_TO_SERVICE1);
	noteTextsIDs.put(R.string.TEXT_NOTE_TO_SERVICE1,
		R.string.TEXT_NOTE_GUESTLIST);
	noteTextsIDs.put(R.string.TEXT_NOTE_GUESTLIST,
		R.string.TEXT_NOTE_TO_SERVICE2);
	noteTextsIDs.put(R.string.TEXT_NOTE_TO_SERVICE2,
		R.string.TEXT_NOTE_TO_SERVICE3);
	noteTextsIDs.put(R.string.TEXT_NOTE_TO_SERVICE3,
		R.string.TEXT_NOTE_TO_SERVICE4);
	noteTextsIDs.put(R.string.TEXT_NOTE_TO_SERVICE4,
		R.string.TEXT_NOTE_TO_SERVICE1);

	// Cargamos una imagen de referencia para fijar gs.pixelSize.
	gs.loadImage(Gfx_tiles_level1, R.drawable.t1_01);
	// Ties the reference tile's width to MY_GAME_HEIGHT / 10 = 80 game units; only the width is
	// needed, so the image is removed right after.
	gs.setPixelSize(gs.getImageWidth(Gfx_tiles_level1), MY_GAME_HEIGHT / 10);
	gs.removeImage(Gfx_tiles_level1);

	Engine.gc();
	// A 33 ms wait gives roughly 30 frames per second.
	Engine.setWaitMS(33);
	// Seeding from the current time makes random sequences differ between runs.
	myEngine.setRndSeed(Engine.getTime());

	// inicializamos las fuentes
	int shadowW = Math.max(1, gs.trValue(MY_GAME_WIDTH / 100));
	int borderW = Math.max(1, gs.trValue(3));
	// States pick fonts by the index noted beside each entry, so new fonts go at the end. Sizes
	// are game units passed through trValue, e.g. MY_GAME_WIDTH / 12 = 40 for fonts 00 and 01.
	gameFonts = new Font[] {
		// 00
		new Font(gs.trValue(MY_GAME_WIDTH / 12), new ShadowedFontAttribs(
			0xFFF6D8C7, 0xFF201010, shadowW)),
		// 01
		new Font(gs.trValue(MY_GAME_WIDTH / 12), new ShadowedFontAttribs(
			0xFFC01010, 0xFFA68857, shadowW)),
		// 02
		new Font(gs.trValue(42), new ShadowedFontAttribs(
			0xFF301010, 0xFFA68857, shadowW)),
		// 03
		new Font(gs.trValue(MY_GAME_WIDTH / 15), new ShadowedFontAttribs(
			FontAttribs.FONT_STYLE_ITALIC, 0xFF301010, 0xFFA68857, Math.max(1, gs.trValue(2)))),
		// 04
		new Font(gs.trValue(MY_GAME_WIDTH / 15), new ShadowedFontAttribs(
			0xFF301010, 0xFFA68857, Math.max(1, gs.trValue(2)))),
		// 05
		new Font(gs.trValue(35), new OutlinedFontAttribs(
			0xFFFEB0E3, 0xFF100800, borderW)),
		// 06
		new Font(gs.trValue(35), new OutlinedFontAttribs(
			0xFFC0F1FF, 0xFF001010, borderW)), // 35
		// 07
		new Font(gs.trValue(35), new FontAttribs(0xFF62B1EE)), // 35
		// 08
		new Font(gs.trValue(35), new FontAttribs(0xFFF46EAD)), // 35
		// 09
		new Font(gs.trValue(35), new FontAttribs(0xFFECE168)), // 35
		// 10
		new Font(gs.trValue(35), new FontAttribs(0xFFCF84FA)), // 35
		// 11
		new Font(gs.trValue(35), new FontAttribs(0xFF7AE16F)), // 35
		// 12
		new Font(gs.trValue(35), new OutlinedFontAttribs(
			0xFFFF0000, 0xFF100000, borderW)), // 35
		// 13
		new Font(gs.trValue(38), new FontAttribs(FontAttribs.FONT_STYLE_BOLD,
			0xFF666666)) //
	};
	// Half the screen size in each axis, less 30, converted back with itrValue.
	vampy.criticalDistanceW = gs.itrValue((gs.screenWidth * 0.5 - 30));
	vampy.criticalDistanceH = gs.itrValue((gs.screenHeight * 0.5 - 30));

	room.viewPort_x2 = gs.screenWidth;
	room.viewPort_y2 = gs.screenHeight;

	// The view port starts centred on the screen, while x2 and y2 hold its full size.
	room.viewPort_x = gs.midScreenWidth;
	room.viewPort_y = gs.midScreenHeight;

	// A single menu touch rectangle covering the whole screen.
	myState.MENU_VK_RECTS = new Rectangle[] {//
	new Rectangle(0, 0, gs.screenWidth, gs.screenHeight),//
	};

	// init the sound support
	ss.initSoundSupport(new int[] {
		R.raw.joyco,// 0
			R.raw.mainmusic,// 1
			R.raw.huntingmusic,// 2
			R.raw.vampiremusic,// 3
			R.raw.levelstartmusic,// 4
			R.raw.endingmusic,// 5
			R.raw.intromusic,// 6
			R.raw.drakyscenemusic,// 7
			R.raw.finalmusic,// 8
			R.raw.triunfmusic,// 9
			R.raw.shymusic, R.raw.crucifixmusic,// 11
			R.raw.chapelmusic,// 12
			R.raw.hunting2music,// 13
			R.raw.spellroommusic,// 14

			// SOUND FX
			R.raw.girlhit,// 15
			R.raw.girldeath,// 16
			R.raw.boyhit,// 17
			R.raw.boydeath,// 18
			R.raw.lever,// 19
			R.raw.energy,// 20
			R.raw.take,// 21
			R.raw.drink,// 22
			R.raw.change,// 23
			R.raw.open,// 24
			R.raw.close,// 25
			R.raw.cloudexplosion,// 26
			R.raw.drakyscare,// 27
			R.raw.drakyafraid,// 28
			R.raw.drakynibble,// 29
			R.raw.paper,// 30
			R.raw.closemaindoor,// 31
			R.raw.ray,// 32
			R.raw.machineon,// 33
			R.raw.machineloop,// 34
			R.raw.machineoff,// 35
			R.raw.girlscream,// 36
			R.raw.boyscream,// 37

			R.raw.girlsteps,// 38
			R.raw.boysteps,// 39

			R.raw.fire,// 40
			R.raw.heartbeat1,// 41
			R.raw.heartbeat2,// 42
			R.raw.objectbounce,// 43
			R.raw.tick,// 44
			R.raw.ghost,// 45
			R.raw.mousescream,// 46
			R.raw.batscream,// 47

			R.raw.drakylaugh,// 48
			R.raw.zombie2,// 49
			R.raw.moan,// 50
			R.raw.moan2,// 51
			R.raw.zombie,// 52
			R.raw.ray2// 53
		}, 15);

	// duracion de cada fichero de sonido en ms
	ss.setSoundLength(new long[] { 3657, 33111, 19292, 6570, 3854, 10019,
		20311, 21173, // 7
		46433, 6074, 19605, // 10
		1999, // 11
		23707, // 12
		15295, // 13
		32040, // 14
		417, // 15
		1236, // 16
		522, // 17
		626, // 18
		493, // 19
		476, // 20
		147, // 21
		591, // 22
		470, // 23
		626, // 24
		470, // 25
		1253, // 26
		1831, // 27
		1177, // 28
		347, // 29
		450, // 30
		1853, // 31
		2899, // 32
		2449, // 33
		440, // 34
		3569, // 35
		963, // 36
		1275, // 37
		522, 522, // 39
		516, 391, // 41
		391, // 42
		107, // 43
		208, // 44
		5413, // 45
		376, // 46
		1275, // 47
		3076, 2031, // 49
		10264, // 50
		16538, // 51
		2972, // 52
		3944 // 53
	});

	// RMS UPDATE DATA
	if (rs.openRecord(RMS_CONTROL_NAME, RMSSupport.RMS_READ)) {
	    // Only values 0 to 2 are accepted; anything else, e.g. a stored 5 or -1, falls back to 1.
	    controlMode = rs.readInt();
	    if (controlMode > 2 || controlMode < 0) {
		controlMode = 1;
	    }
	    // Closed only inside the if, since the record was opened only when openRecord returned
	    // true.
	    rs.closeRecord();
	}
	((recordsState) states[myState.STATE_RECORDS]).loadRecords();

	// The && short-circuits, so readBoolean runs only when the record opened; with no saved game
	// record, savedGame is false.
	savedGame = rs.openRecord(RMS_GAME_NAME, RMSSupport.RMS_READ)
		&& rs.readBoolean();
	// Called whether or not the open above succeeded.
	rs.closeRecord();

	map.init();

	// The game always starts in the sound-setting state.
	initState(myState.STATE_SOUNDSETTING);
    }

    public void processGame() {
	// The order matters: frame count, pending back press, ray update, state logic, then paint, so
	// each frame paints the state as it was just processed.
	state.frame++;

	// The back press is handled here on the game loop rather than in back(), and the flag is
	// cleared so one press acts once.
	if (currentState.back_key_event) {
	    currentState.back();
	    currentState.back_key_event = false;
	}

	// The OR keeps a full-repaint request raised elsewhere when the ray reports no change; paint()
	// clears the flag afterwards.
	state.paintAll |= currentRay.process();

	currentState.process();

	paint();

    }

    /**
     * currentState is null before initGame, so an early pause or resume is ignored.
     */
    public void gamePause() {
	if (currentState != null)
	    currentState.gamePause();
    }

    public void gameResume() {
	if (currentState != null)
	    currentState.gameResume();
    }

    public void finishGame() {

	// The current state finishes first, before the sound and graphics support it may use are
	// finalized.
	if (currentState != null) {
	    currentState.finishGame();
	}

	if (ss != null)
	    ss.finalize();

	if (gs != null)
	    gs.finalize();

	smallTable.finalizeStaticObjects();
	bigTable.finalizeStaticObjects();
	enemy.finalizeStaticObjects();
	ghost.finalizeStaticObjects();
	mainActor.finalizeStaticObjects();
	map.finalizeStaticObjects();
	room.finalizeStaticObjects();
	torch.finalizeStaticObjects();
	uniqueItem.finalizeStaticObjects();
	myState.finalizeStaticObjects();
	state.finalizeStaticObjects();
	GameObject.finalizeStaticObjects();
    }

    /**
     * Stores controlMode; if the record cannot be opened for writing, nothing is saved and no
     * error is reported.
     */
    public static void saveRMS_Controls() {
	if (rs.openRecord(Game.RMS_CONTROL_NAME, RMSSupport.RMS_WRITE)) {
	    rs.writeInt(controlMode);
	    rs.closeRecord();
	}
    }

    /**
     * Does not finish the previous state itself; finishState is the separate step that clears the
     * GUI list and finishes currentState. back_key_event is cleared so an earlier press does not
     * act on the new state, and touch actions are reset after init.
     */
    public void initState(int id) {
	currentStateId = id;
	currentState = states[currentStateId];
	currentState.back_key_event = false;
	currentState.init();
	myEngine.initTouchActions();
    }

    public void finishState() {
	// The shared GUI list is emptied before the state's own finish.
	myState.currentGUIObjects.removeAllElements();
	currentState.finish();
	Engine.gc();
    }

    public void paint() {

	gs.setDefaultCanvas();

	// A ray light value of -1 replaces the whole frame with a solid fill instead of the state's
	// paint; fullClip comes first so an earlier clip cannot limit the fill.
	if (currentRay.currentRayLightValue == -1) {
	    gs.setColor(0xFFFFFFFF);
	    gs.fullClip();
	    gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);
	} else {
	    currentState.paint();
	}

	// Reset after every paint, so a full repaint request covers one frame only.
	state.paintAll = false;
    }

    public void paintAll() {
	state.paintAll = true;
    }

    /**
     * Only sets a flag; processGame consumes it at the start of the next frame.
     */
    public void back() {
	if (currentState != null) {
	    currentState.back_key_event = true;
	}
    }

}
