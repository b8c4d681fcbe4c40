/*
 * Provides the shared base for menu and screen states, with mostly static helpers. changeState
 * finishes the current state through _game and starts the next one. GUI objects added with
 * setGUIObject are kept in one shared Vector, which guiObjectsMng processes and guiObjectsPaint
 * draws every frame, dropping any that become inactive. The message helpers build menus and text
 * between initTouchButtons and finishTouchButtons and draw into the background image buffer. They
 * set paintAll so that the next cls and paint redraw everything. Timeline substates hold absolute
 * end times, which gameResume shifts by the length of a pause.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

abstract class myState extends state {

	static protected int msgCount;
	public static final int STATE_SOUNDSETTING = 0;
	public static final int STATE_LOGO = 1;
	public static final int STATE_INTRO = 2;
	public static final int STATE_SPLASH = 3;
	public static final int STATE_MAIN_MENU = 4;
	public static final int STATE_OPTIONS_MENU = 5;
	public static final int STATE_RECORDS = 6;
	public static final int STATE_GAME = 7;
	public static final int STATE_YOUR_NAME = 8;

	static final int optionImages[] = { Gfx_boton, 6 };

	static final int vOptionImages[] = { Gfx_boton_right, 8, };

	static Vector currentGUIObjects;
	protected static PEString currentMsg[];
	public static Rectangle MENU_VK_RECTS[];
	public static final int MENU_VK_KEYS[] = { Engine.TOUCHBUTTON_PadFIRE, };
	static final int SOUNDSETTINGMENU_SOUND_ON = 1;
	static final int SOUNDSETTINGMENU_SOUND_OFF = 0;
	// MAIN MENU
	static final int MAINMENU_ONE_PLAYER = 0;
	static final int MAINMENU_SAVE_GAME = 1;
	static final int MAINMENU_HALL_OF_FAME = 2;
	static final int MAINMENU_OPTIONS = 3;
	static final int MAINMENU_HELP = 4;
	static final int MAINMENU_EXIT = 5;

	static final int OPTIONSMENU_SOUND_ON = 0;
	static final int OPTIONSMENU_SOUND_OFF = 1;
	static final int OPTIONSMENU_VOLUME_1 = 2;
	static final int OPTIONSMENU_VOLUME_2 = 3;
	static final int OPTIONSMENU_VOLUME_3 = 4;
	static final int OPTIONSMENU_VOLUME_4 = 5;
	static final int OPTIONSMENU_VOLUME_5 = 6;
	static final int OPTIONSMENU_VOLUME_6 = 7;
	static final int OPTIONSMENU_VOLUME_7 = 8;
	static final int OPTIONSMENU_VOLUME_8 = 9;
	static final int OPTIONSMENU_VOLUME_9 = 10;
	static final int OPTIONSMENU_VOLUME_10 = 11;
	static final int OPTIONSMENU_CONTROLMODE_FREE = 12;
	static final int OPTIONSMENU_CONTROLMODE_PAD_RIGHT = 13;
	static final int OPTIONSMENU_CONTROLMODE_PAD_LEFT = 14;
	static final int OPTIONSMENU_BACK = 15;

	static final int INGAMEMENU_CONTINUE = 0;
	static final int INGAMEMENU_SOUND_ON = 1;
	static final int INGAMEMENU_SOUND_OFF = 2;
	static final int INGAMEMENU_VOLUME_1 = 3;
	static final int INGAMEMENU_VOLUME_2 = 4;
	static final int INGAMEMENU_VOLUME_3 = 5;
	static final int INGAMEMENU_VOLUME_4 = 6;
	static final int INGAMEMENU_VOLUME_5 = 7;
	static final int INGAMEMENU_VOLUME_6 = 8;
	static final int INGAMEMENU_VOLUME_7 = 9;
	static final int INGAMEMENU_VOLUME_8 = 10;
	static final int INGAMEMENU_VOLUME_9 = 11;
	static final int INGAMEMENU_VOLUME_10 = 12;
	static final int INGAMEMENU_CONTROLMODE_FREE = 13;
	static final int INGAMEMENU_CONTROLMODE_PAD_RIGHT = 14;
	static final int INGAMEMENU_CONTROLMODE_PAD_LEFT = 15;
	static final int INGAMEMENU_ABORT = 16;

	static final int NO_CONFIRMATION_SCREEN = 0;
	static final int EXIT_CONFIRMATION_SCREEN = 1;
	static final int MORE_GAMES_CONFIRMATION_SCREEN = 2;
	static final int ABORT_NORMAL_GAME_CONFIRMATION_SCREEN = 3;
	static final int ABORT_TRIAL_GAME_CONFIRMATION_SCREEN = 4;
	static final int START_TRIAL_CONFIRMATION_SCREEN = 5;
	static final int NO_SAVED_GAME_CONFIRMATION_SCREEN = 6;
	static final int SAVE_GAME_CONFIRMATION_SCREEN = 7;
	long tl_end_times[];
	int tl_substate, confirmationState = NO_CONFIRMATION_SCREEN;
	boolean back_key_event;

	static boolean inMainMenu, inGameMenu, inGamePause;
	
	
	static final colorFilter bgFilter_intro = new colorFilter(0, 1024,
			307, 0, 0, 204, 716, 0, 0, 0, 921);

	static final colorFilter bgFilter_red = new colorFilter(0, 1024,
			512, 409, 307, 0, 0, 0, 0, 0, 0);

	static final colorFilter bgFilter_green = new colorFilter(0, 1024, 0, 0, 0,
			0, 1024, 0, 0, 0, 614);

	static final colorFilter bgFilter_purple = new colorFilter(0, 1024, 204,
			307, 307, 0, 0, 0, 204, 204, 819);

	static final colorFilter bgFilter_bright = new colorFilter(
			49152, 1424);

	public static void changeState(int newState) {

		changeState(newState, false);

	}

	public static void changeStateDirect(int newState) {

		changeState(newState, true);

	}

	private static void changeState(int newState, boolean direct) {

		// waitFrame is pushed to the maximum, and nextState is recorded before the current state
		// is finished.
		waitFrame = Integer.MAX_VALUE;
		nextState = newState;

		_game.finishState();

		// currentRay.initRandom runs only for the non-direct path used by changeState.
		if (!direct)
			currentRay.initRandom();

		_game.initState(newState);

	}

	public abstract void back();

	protected static menu createMenu(int _id, int _h, menuListener listener) {

		// Centres a block of height _h vertically. With a screen height of 800 and _h of 200, the
		// offset is 300 and the menu spans 300 to 500.
		int _offset = (gs.screenHeight - _h) >> 1;

		return createMenu(_id, _offset, gs.screenHeight - _offset, listener);

	}

	protected static menu createMenu(int _id, int _y1, int _y2,
			menuListener listener) {

		return new menu(_id, gs.midScreenWidth, _y1, _y2, gameFonts[MENU_FONT],
				new int[] { Gfx_right, 10, Gfx_right, 10 }, new int[] { GraphicsSupport.TRANS_FLIP_ROT90, GraphicsSupport.TRANS_FLIP_ROT90, GraphicsSupport.TRANS_ROT90, GraphicsSupport.TRANS_ROT90 },
				gs.trValueY(20), listener);

	}

	protected static text createMsg(int _id, PEString _text, Rectangle _rect,
			textListener listener) {

		return new text(_id, _text, gameFonts[NARRATOR_FONT], gameFonts[NARRATOR_FONT], GraphicsSupport.POS_UP_CENTER,
				_rect, new int[] { Gfx_right, 10, Gfx_right, 10 }, new int[] { GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE },
				gs.trValueY(20), listener);

	}

	protected static void acceptMsg(int _id, PEString _text,
			PEString _buttonText, Object listener) {

		acceptMsg(_id, _text, _buttonText, gs.trValueY(150), gs.trValueY(650),
				listener);

	}

	/**
	 * The listener is cast to both menuListener and textListener, so it must implement both types
	 * or the casts throw.
	 */
	protected static void acceptMsg(int _id, PEString _text,
			PEString _buttonText, int _y1, int _y2, Object listener) {

		menuOption acceptOption;
		menu acceptMenu;
		text myMsg;

		int _y = (_y1 + _y2) >> 1;
		// The window is centred between _y1 and _y2, with a height chosen by getWindowHeight for
		// the parchment. The OK button sits 50 scaled units above the bottom, and the text fills
		// the area from 50 below the top down to 80 above the bottom, less the button height.
		int _h = getWindowHeight(_y2 - _y1, Gfx_win_parchment);

		int top = _y - (_h >> 1), bottom = top + _h;

		myEngine.initTouchButtons();

		int _OKbotonH = gs.getImageHeight(Gfx_boton);
		int _msgW = parchmentMsg_w >> 1;

		acceptMenu = createMenu(_id, ((bottom - gs.trValueY(50)) - _OKbotonH),
				bottom - gs.trValueY(50), (menuListener) listener);
		acceptOption = new menuOption(_buttonText, optionImages);
		acceptMenu.addOption(acceptOption);
		acceptMenu.relocate(0);

		myMsg = createMsg(
				5,
				_text,
				new Rectangle(gs.midScreenWidth - _msgW, gs.trValueY(50) + top,
						gs.midScreenWidth + _msgW, (bottom - gs.trValueY(80))
								- _OKbotonH), (textListener) listener);

		myEngine.finishTouchButtons();

		// The parchment is drawn into the background buffer only if that canvas can be selected.
		if (gs.setImageCanvas(Gfxbuf_backgroundImage))
			drawWindow(top, bottom, Gfx_win_parchment);

		setGUIObject(acceptMenu);
		setGUIObject(myMsg);
		paintAll = true;

		cls();

	}

	protected static void setGUIObject(guiObject obj) {

		currentGUIObjects.addElement(obj);
		// Input is reinitialised whenever a GUI object is added.
		myEngine.initKeys();

	}

	protected static void simpleMsg(PEString _text, textListener l) {

		simpleMsg(_text, false, l);
	}

	protected static void simpleMsg(PEString _text, boolean direct,
			textListener l) {

		text msg;

		myEngine.initTouchButtons();

		msg = createMsg(
				5,
				_text,
				new Rectangle(gs.trValueX(80), gs.trValueY(200), gs
						.trValueX(400), gs.trValueY(600)), l);

		// A direct message paints on the default canvas and does not clear first. Otherwise it
		// paints into the background image buffer and clears.
		msg.cls = !direct;

		if (direct)
			gs.setDefaultCanvas();
		else
			gs.setImageCanvas(Gfxbuf_backgroundImage);

		myEngine.finishTouchButtons();

		setGUIObject(msg);
		paintAll = true;

		cls();
	}

	protected static void guiObjectsMng() {

		guiObject obj;
		int i;

		for (i = 0; i < currentGUIObjects.size(); i++) {

			obj = ((guiObject) currentGUIObjects.elementAt(i));

			obj.process();

			// Decrementing i after a removal keeps the next element from being skipped, since the
			// Vector shifts the later elements down.
			if (obj.active == false) {

				currentGUIObjects.removeElement(obj);
				i--;

			}

		}

	}

	public static void allScreenFireButton() {

		myEngine.initTouchButtons();
		myEngine.addTouchButtons(MENU_VK_KEYS, MENU_VK_RECTS);
		myEngine.finishTouchButtons();

	}

	public static void cls() {

		if (paintAll) {

			gs.setDefaultCanvas();
			gs.cls();

		}

	}

	protected static void paintBlackScreen() {

		gs.setColor(0xff000000);
		gs.fullClip();
		gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);

	}

	public static void refreshMenuBg(colorFilter filter) {

		if (!gs.isImageReady(Gfxbuf_backgroundImage))
			gs.createImage(Gfxbuf_backgroundImage, gs.screenWidth, gs.screenHeight,
					false);

		// Each image is loaded, drawn, removed and followed by gc, so only one of the two is
		// loaded at a time. menubg1 is drawn last, anchored at the top-left, over menubg2, which
		// is anchored at the bottom-left.
		if (gs.setImageCanvas(Gfxbuf_backgroundImage)) {

			gs.loadImage(Gfx_menubg2, R.drawable.menubg2, filter, false);
			gs.drawImage(Gfx_menubg2, 0, gs.screenHeight, GraphicsSupport.POS_DOWN_LEFT);
			gs.removeImage(Gfx_menubg2);
			Engine.gc();

			gs.loadImage(Gfx_menubg1, R.drawable.menubg1, filter, false);
			gs.drawImage(Gfx_menubg1, 0, 0, GraphicsSupport.POS_UP_LEFT);
			gs.removeImage(Gfx_menubg1);
			Engine.gc();

			gs.setBackgroundImage(Gfxbuf_backgroundImage);

			paintAll = true;

		}

	}

	protected static void guiObjectsPaint() {

		guiObject obj;
		int i;

		for (i = 0; i < currentGUIObjects.size(); i++) {

			obj = ((guiObject) currentGUIObjects.elementAt(i));

			// When paintAll is set, every object is marked fully dirty so the whole object
			// repaints.
			if (paintAll)
				obj.dirtyAll();

			obj.paint();

		}

	}

	protected static void initNarratorMsg(int _msgId) {

		initNarratorMsg(_msgId, 80);

	}

	protected static void initNarratorMsg(int _msgId, int count) {

		currentMsg = preDrawParchmentMsg(_msgId, gs.midScreenHeight,
				gs.trValue(50), GraphicsSupport.POS_CENTER);
		msgCount = count;

	}

	protected static void paintNarratorMsg() {

		paintBlackScreen();
		drawParchmentMsg(currentMsg, gameFonts[NARRATOR_FONT]);

	}

	/**
	 * Decrements on each call and returns true once the count reaches zero. With the default of
	 * 80, it first returns true on the 80th call.
	 */
	protected static boolean isNarratorMsgFinished() {

		return --msgCount <= 0;

	}

	public static void finalizeStaticObjects() {

		currentGUIObjects = null;
		MENU_VK_RECTS = null;
		currentMsg = null;

	}

	public static void showLoadingMsgDirect() {

		gs.setDefaultCanvas();
		initNarratorMsg(R.string.TEXT_LOADING);
		paintNarratorMsg();
		gs.refreshScreen();

	}

	/**
	 * The caller's array is rewritten in place from durations into absolute end times and kept.
	 * For example, {1000, 500, 2000} at time T becomes {T+1000, T+1500, T+3500}.
	 */
	protected void initTimeLineSubstates(long _times[]) {

		int i;

		// durations are turned into absolute end times
		_times[0] += Engine.getTime();

		for (i = 1; i < _times.length; i++)
			_times[i] += _times[i - 1];

		tl_end_times = _times;
		tl_substate = 0;

	}

	protected void timeLineSubstateMng() {

		long _time = Engine.getTime();

		// Advances at most one substate per call, and only when the end time of the current
		// substate has passed. If several end times have passed, the state catches up one step per
		// call.
		for (int i = 0; i < tl_end_times.length; i++) {

			if (_time > tl_end_times[i])
				if (tl_substate == i) {
					tl_substate++;
					timeLineSubstateChanged();
					return;
				}

		}

	}

	protected void timeLineSubstateChanged() {
	}

	long _pausedTime;

	@Override
	public void gamePause() {
		_pausedTime = Engine.getTime();
	}

	@Override
	public void gameResume() {
		// _pausedTime is reused to hold the pause length. Every end time is pushed back by that
		// amount so the timeline ignores the pause.
		_pausedTime = Engine.getTime() - _pausedTime;
		if (tl_end_times != null)
			for (int i = 0; i < tl_end_times.length; i++)
				tl_end_times[i] += _pausedTime;

	}
}
