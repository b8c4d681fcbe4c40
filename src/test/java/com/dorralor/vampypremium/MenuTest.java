package com.dorralor.vampypremium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The IOException is wrapped so the call can be used inside until() lambdas.
	 */
	static void tap(Host h, int x, int y) {
		try { h.run("tap " + x + " " + y); } catch (IOException e) { throw new RuntimeException(e); }
	}

	/** Waits for state s and a few of its frames (its init is done). */
	static void at(Host h, int s) { at(h, s, 15000); }

	/** Within ms, so that the state's own timeout cannot stand in for the input. */
	static void at(Host h, int s, int ms) {
		assertTrue("state " + s, h.until(() -> h.state() == s, ms));
		// Three more frames of the state must pass, so its init is done.
		int f = state.frame;
		assertTrue(h.until(() -> state.frame > f + 2, 5000));
	}

	/** Starts the game and reaches the main menu: Sound on, then logo, intro and splash each skipped by a tap. */
	static Host menu() throws IOException {
		Host h = new Host();
		h.toMainMenu();
		return h;
	}

	static int[] area(Host h, int x, int y, int w, int hh) {
		// Row-major pixels, stride w, taken from the latest posted surface.
		int[] p = new int[w * hh];
		h.holder.snapshot().getPixels(p, 0, w, x, y, w, hh);
		return p;
	}

	/** "Sound off"; logo skipped by a tap; intro and splash skipped by back. */
	@Test
	public void soundOffAndSkips() throws Exception {
		Host h = new Host();
		at(h, myState.STATE_SOUNDSETTING);
		tap(h, 240, 272);
		at(h, myState.STATE_LOGO);
		assertFalse(GameObject.ss.soundActive);
		tap(h, 240, 400);
		at(h, myState.STATE_INTRO, 1500);
		h.run("back");
		at(h, myState.STATE_SPLASH, 3000);
		h.run("back");
		at(h, myState.STATE_MAIN_MENU, 3000);
		h.quit();
	}

	/** Back on the logo exits the game. */
	@Test
	public void backOnLogoExits() throws Exception {
		Host h = new Host();
		at(h, myState.STATE_SOUNDSETTING);
		tap(h, 240, 528);
		at(h, myState.STATE_LOGO);
		h.run("back");
		assertTrue(h.until(() -> h.activity.isFinishing(), 5000));
		h.quit();
	}

	/** Load without a saved game, hall of fame (also with a button added before the menu), help pages, exit with confirmation. */
	@Test
	public void mainMenuOptions() throws Exception {
		Host h = menu();
		myState m = h.engine.myGame.states[myState.STATE_MAIN_MENU];
		assertFalse(GameObject.savedGame);
		tap(h, 240, 226);
		// Load without a saved game shows confirmationState 6; the left-half tap at 442 closes it.
		assertTrue(h.until(() -> m.confirmationState == 6, 3000));
		tap(h, 40, 760);
		assertTrue(h.until(() -> m.confirmationState == 0 && myState.inMainMenu, 3000));
		at(h, myState.STATE_MAIN_MENU);
		h.still(() -> { Engine e = h.engine; menu mm = (menu) myState.currentGUIObjects.lastElement();
			// A fire pad, 1 by 1 at the corner, is added before the menu relocates; the
			// hall-of-fame tap must still reach its button.
			e.initTouchButtons(false); e.addTouchButtons(new int[] {Engine.TOUCHBUTTON_PadFIRE}, new Rectangle[] {new Rectangle(0, 0, 1, 1)}); mm.relocate(2); e.finishTouchButtons(); });
		tap(h, 240, 340);
		at(h, myState.STATE_RECORDS, 3000);
		tap(h, 240, 400);
		at(h, myState.STATE_MAIN_MENU);
		tap(h, 240, 570);
		assertTrue(h.until(() -> !myState.inMainMenu, 3000));
		h.frames(3);
		// The 80 by 30 strip at (200, 565) changes when the page turns, and it must match again
		// after turning back.
		int[] page1 = area(h, 200, 565, 80, 30);
		tap(h, 412, 579);
		assertTrue("► turns the page", h.until(() -> !Arrays.equals(page1, area(h, 200, 565, 80, 30)), 3000));
		tap(h, 68, 579);
		assertTrue("◄ turns it back", h.until(() -> Arrays.equals(page1, area(h, 200, 565, 80, 30)), 3000));
		tap(h, 240, 648);
		assertTrue(h.until(() -> myState.inMainMenu, 3000));
		at(h, myState.STATE_MAIN_MENU);
		tap(h, 240, 686);
		assertTrue(h.until(() -> m.confirmationState == 1, 3000));
		// Right half: exit turned down. The left half at 470 accepts.
		tap(h, 440, 770);
		assertTrue(h.until(() -> m.confirmationState == 0 && myState.inMainMenu, 3000));
		at(h, myState.STATE_MAIN_MENU);
		assertFalse(h.activity.isFinishing());
		tap(h, 240, 686);
		assertTrue(h.until(() -> m.confirmationState == 1, 3000));
		tap(h, 40, 770);
		assertTrue(h.until(() -> h.activity.isFinishing(), 5000));
		h.quit();
	}

	/** New game; continue: a game saved by gameState.save is found at the next start and loaded. */
	@Test
	public void loadSavedGame() throws Exception {
		Host h = new Host();
		h.newGame();
		h.run("pause");
		// Saved while paused with level 1 and score 1234; the next Host must find the save and
		// load both values.
		GameObject.currentGameState.currentLevel = 1;
		player.score = 1234;
		GameObject.currentGameState.save();
		h.run("resume");
		h.quit();
		h = menu();
		assertTrue(GameObject.savedGame);
		tap(h, 240, 226);
		at(h, myState.STATE_GAME);
		assertTrue(h.until(() -> GameObject.currentGameState != null && GameObject.currentGameState.currentLevel == 1
				&& GameObject.currentGameState.loadingLevelProcess == 0 && !GameObject.currentGameState.mustLoadGame, 20000));
		assertEquals(1234, player.score);
		h.quit();
	}
}
