/*
 * Runs the main menu screen. init builds a six-option menu with id 1, places it around the option
 * chosen last time and starts an idle countdown of 200 frames. process either waits for soft-key
 * answers while a confirmation or message is up, or runs the GUI objects and switches to the
 * records screen once the countdown runs out. The listener callbacks choose the next state, and
 * every press, change or scroll pushes waitFrame forward again. Help is shown as a separate
 * message object with id 3, whose release restarts the music and comes back here.
 */
package com.dorralor.vampypremium;

class mainMenuState extends myState implements menuListener, textListener {
	/*******************************************************************************/
	/*******************************************************************************/
	/******************************** Constantes ***********************************/
	/*******************************************************************************/
	/*******************************************************************************/
	// Estados
	private final static int MAINMENU_STATE_NORMAL = 0;
	/**
	 * Any value other than normal makes process wait only for soft keys, and makes paint draw the
	 * confirmation message instead of the GUI.
	 */
	private final static int MAINMENU_STATE_CONFIRMING_EXIT = 1;

	private final static int MAINMENU_STATE_SHOWING_MSG = 6;

	// Wait
	private final static int MAINMENU_WAIT_NEXT_ADY = 200;
	/*******************************************************************************/
	/*******************************************************************************/
	/********************************* Variables ***********************************/
	/*******************************************************************************/
	/*******************************************************************************/
	// Última opción seleccionada
	private int lastMainMenuOption;

	/*******************************************************************************/
	/*******************************************************************************/
	/****************************** Método e Interfaces ****************************/
	/*******************************************************************************/
	/*******************************************************************************/
	// Inicializar
	public void init() {
		// The state is reset first, so a menu entered again after a confirmation starts in the
		// normal branches of process and paint.
		confirmationState = MAINMENU_STATE_NORMAL;

		// Filtro del fondo
		refreshMenuBg(bgFilter_red);
		// Reservamos pulsaciones
		myEngine.initTouchButtons();
		// Índice con las opciones del menu principal
		menu myMenu;
		(myMenu = createMenu(1, gs.screenHeight * 4 / 5, this)).addOption(
				new menuOption(myEngine.getText(R.string.TEXT_ONE_PLAYER), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_LOAD_GAME), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_HALL_OF_FAME), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_OPTIONS), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_HELP), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_EXIT), optionImages));
		// relocate registers the option rectangles through myEngine.addTouchButtons, so it must
		// run between initTouchButtons and finishTouchButtons. lastMainMenuOption sets where the
		// scroll window starts.
		myMenu.relocate(lastMainMenuOption);
		myEngine.finishTouchButtons();
		setGUIObject(myMenu);
		myMenu.paint();
		// Esperamos
		waitFrame = frame + MAINMENU_WAIT_NEXT_ADY;
		// Menú principal
		inMainMenu = true;
		// Inicializar teclas
		myEngine.initKeys();
	}

	// Procesar
	public void process() {
		// While a confirmation or message is shown, the GUI objects are not processed, so the menu
		// cannot be touched.
		switch (confirmationState) {
			case MAINMENU_STATE_CONFIRMING_EXIT:
				// The right soft key cancels and goes back to STATE_MAIN_MENU. The left soft key
				// confirms and exits the game.
				if (myEngine.PadSOFTRIGHTex == Engine.PAD_JUST_RELEASED) {
					confirmationState = MAINMENU_STATE_NORMAL;
					changeState(STATE_MAIN_MENU);
				} else if (myEngine.PadSOFTLEFTex == Engine.PAD_JUST_RELEASED) {
					myEngine.exitGame();
				}
				break;
			case MAINMENU_STATE_SHOWING_MSG:
				// The no-saved-game message has only the left soft key as its answer, and that
				// returns to the menu.
				if (myEngine.PadSOFTLEFTex == Engine.PAD_JUST_RELEASED) {
					confirmationState = MAINMENU_STATE_NORMAL;
					changeState(STATE_MAIN_MENU);
				}
				break;
			default:
				// guiObjectsMng runs the menu, whose listener callbacks may change state or clear
				// inMainMenu before the idle check below.
				cls();
				guiObjectsMng();
				// Menú principal
				if (inMainMenu) {
					// Contamos
					if (frame >= waitFrame) {
						// This is the idle timeout. If init ran at frame 1000, the switch happens
						// at frame 1200 unless an option event moves waitFrame forward.
						changeState(STATE_RECORDS);
					}
				}
				break;
		}
	}

	// Finalizar
	public void finish() {
		// Salimos del menú principal
		inMainMenu = false;
	}

	// Pause
	public void gamePause() {
	}

	// Resume
	public void gameResume() {
	}

	// Pintar
	public void paint() {
		// ¿Confirmación?
		if (confirmationState != MAINMENU_STATE_NORMAL) {
			// Pintamos el mensaje
			if (paintAll) {
				// The message is painted only while paintAll is set, and the listener sets it
				// whenever it opens a message.
				paintConfirmMsg();
			}
		} else {
			guiObjectsPaint();
		}
	}

	/*******************************************************************************/
	/*******************************************************************************/
	/***************************** Interfaz Menú listener **************************/
	/*******************************************************************************/
	/*******************************************************************************/
	// Liberar
	public boolean menuOptionReleased(menu obj, int optionId) {
		// obj.id tells the main menu (1) from the help message (3). Returning true makes
		// menu.process stop handling further touches in the same frame.
		switch (obj.id) {
			// Menú principal
			case 1:
				// Guardamos la última opción seleccionada
				lastMainMenuOption = optionId;
				// Según la opción seleccionada
				switch (optionId) {
					// Un jugador
					case MAINMENU_ONE_PLAYER:
						// Directamente
						changeStateDirect(STATE_GAME);
						// Jugar
						currentRay.init(null);
						return true;
					case MAINMENU_SAVE_GAME:
						// ¿Juego salvado?
						if (savedGame) {
							((gameState) _game.states[STATE_GAME]).mustLoadGame = true;
							// The load flag is set on the game state before the switch, so that
							// state sees it when it starts.
							changeStateDirect(STATE_GAME);
							// Jugar
							currentRay.init(null);
							return true;
						} else {
							// Without a saved game, a message is shown instead, and process then
							// waits for the left soft key.
							confirmationState = MAINMENU_STATE_SHOWING_MSG;
							showConfirmMsg(R.string.TEXT_NO_SAVED_GAME_MSG, true, false);
							paintAll = true;
							return true;
						}
					case MAINMENU_HALL_OF_FAME:
						changeState(STATE_RECORDS);
						return true;
					case MAINMENU_OPTIONS:
						changeState(STATE_OPTIONS_MENU);
						return true;
					case MAINMENU_HELP:
						// Help removes the main menu and opens a text message with id 3 that
						// reports back to this listener. inMainMenu is cleared, so the idle timer
						// stops and back returns to the menu instead of exiting.
						obj.remove();
						// Guardamos y pintamos el menú principal
						refreshMenuBg(bgFilter_red);
						// Módulo de mensajes
						int y_margin = gs.screenHeight / 10;
						// The margin is a tenth of the screen height in portrait (80 for a height
						// of 800) and zero in landscape.
						if (gs.isLandscapeScreen()) {
							y_margin = 0;
						}
						acceptMsg(3, myEngine.getText(R.string.TEXT_HELP_CONTENT_MSG), myEngine.getText(R.string.TEXT_OK),
								y_margin, gs.screenHeight - y_margin, this);
						inMainMenu = false;
						// Apagamos los sonidos
						ss.stopAllSounds();
						// Melodía
						ss.playSound(Sfx_paperSound);
						return true;
					case MAINMENU_EXIT:
						confirmationState = MAINMENU_STATE_CONFIRMING_EXIT;
						showConfirmMsg(R.string.TEXT_EXIT_GAME_CONFIRMATION);
						paintAll = true;
						return true;
				}
				// This is reached only for an optionId with no case above, and it restarts the
				// idle countdown.
				waitFrame = frame + MAINMENU_WAIT_NEXT_ADY;
				break;
			case 3:
				// Closing help plays the main music again, which the help option had stopped, and
				// returns to the main menu state.
				ss.playSound(Sfx_mainMusic, -1, 100);
				changeState(STATE_MAIN_MENU);
				return true;
		}
		return false;
	}

	// Pulsar
	public boolean menuOptionPressed(menu obj, int optionId) {
		// Press, change and scroll events only push the idle timeout back, and they return false
		// so the menu keeps processing.
		waitFrame = frame + MAINMENU_WAIT_NEXT_ADY;
		return false;
	}

	// Activar
	public boolean menuOptionChanged(menu obj, int optionId) {
		// Esperamos
		waitFrame = frame + MAINMENU_WAIT_NEXT_ADY;
		return false;
	}

	// Listener del menú principal - Scroll
	public boolean menuScrolled(menu obj) {
		waitFrame = frame + MAINMENU_WAIT_NEXT_ADY;
		return false;
	}

	/*******************************************************************************/
	/*******************************************************************************/
	/*************************** Interfaz Text listener ****************************/
	/*******************************************************************************/
	/*******************************************************************************/
	public boolean pageChanged(text obj) {
		// Melodía del menú de ayuda
		ss.playSound(Sfx_paperSound);
		return false;
	}

	/*******************************************************************************/
	/*******************************************************************************/
	/******************************* Interfaz Game listener ************************/
	/*******************************************************************************/
	/*******************************************************************************/
	// Fin del juego
	public void finishGame() {
	}

	/*******************************************************************************/
	/*******************************************************************************/
	/******************************* Botón atrás del sistema ***********************/
	/*******************************************************************************/
	/*******************************************************************************/
	public void back() {
		// Mira el estado actual
		if (inMainMenu) {
			// From the main menu, back exits the game. While help is shown, it returns to the menu
			// instead.
			myEngine.exitGame();
		} else {
			changeState(STATE_MAIN_MENU);
		}
	}
}
