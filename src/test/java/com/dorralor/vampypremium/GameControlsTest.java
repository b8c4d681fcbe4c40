/*
 * Drives the game through Host with text input lines (taps, drags, back, pause) and checks the
 * static GameObject fields that the game's own thread updates. floor stores a control mode in the
 * preferences before a Host starts, so each test opens on the first floor in that mode. Waits use
 * Host.until with real-time limits, because frames come from the game thread, not from the test.
 */
package com.dorralor.vampypremium;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GameControlsTest {
	/**
	 * Mode 0 is Context.MODE_PRIVATE. The asserts read the control mode and the record key back
	 * from this same file.
	 */
	static SharedPreferences prefs() { return RuntimeEnvironment.getApplication().getSharedPreferences("MyActivity", 0); }

	/** New game with the control mode kept in the records, until play on the first floor. */
	static Host floor(int mode) throws IOException {
		// commit writes synchronously, so the mode is stored before Host builds the activity that
		// reads it; the assert below proves the game took it.
		prefs().edit().putInt("VAMPYPREC_CFG_0", mode).commit();
		Host h = new Host();
		h.newGame();
		h.frames(5);
		assertEquals(mode, GameObject.controlMode);
		return h;
	}

	static item item(room r, double x, double y) {
		// The decoration is made with no room; set then gives it both its room and its position.
		item it = (item) new decorationInfo((byte) 35).getObject(null);
		it.set(r, new point2d(x, y));
		return it;
	}

	/** One gameState/eventMng joins all; drag walks (free mode); an item box taken only where its relativeRectangle reaches; player box follows; swap both ways. */
	@Test
	public void freeWalkBoxesAndSwap() throws Exception {
		Host h = floor(0);
		gameState g = GameObject.currentGameState;
		player j = GameObject.jonny, l = GameObject.lucy;
		// These are identity checks: the Engine's game state, both players and the vampire must
		// hold the very same event manager object.
		assertSame(h.engine.myGame.states[myState.STATE_GAME], g);
		assertSame(j, GameObject.currentPlayer);
		assertSame(g.eventMng, j.eventMng);
		assertSame(g.eventMng, l.eventMng);
		assertSame(g.eventMng, GameObject.currentVampy.eventMng);

		double x0 = j.x, y0 = j.y;
		// Pause destroys the surface, and resume recreates it and presses the dialog's neutral
		// button, so the items are set while the surface is gone.
		h.run("pause");
		item a = item(j.myRoom, x0 + 20, y0 + 50), b = item(j.myRoom, x0 - 30, y0 + 50);
		h.run("resume");
		// Adding room.transX and transY turns world coordinates into screen coordinates. The drag
		// starts 30 px below the player and ends 80 px lower, so it points straight down.
		int sx = (int) Math.round(x0 + room.transX), sy = (int) Math.round(y0 + room.transY);
		h.run("down " + sx + " " + (sy + 30));
		h.frames(1);
		h.run("move " + sx + " " + (sy + 110));
		h.frames(1);
		h.run("up " + sx + " " + (sy + 110));
		// Waits up to 10 s until new_dir is 4 and jonny has gone more than 60 below the start; x
		// may drift by at most 3.
		assertTrue("the drag leads on", h.until(() -> j.new_dir == 4 && j.y > y0 + 60, 10000));
		assertEquals(x0, j.x, 3);
		List<item> pockets = Arrays.asList(j.myItems);
		// Worked case: a sits at x0+20, so its box [x0+10, x0+30) holds x0+16; b sits at x0-30, so
		// its box [x0-40, x0-20) stops short of x0-16.
		assertTrue("its box [x-10, x+10) reaches the walker's point x+16", pockets.contains(a));
		assertFalse("its box ends short of x-16", pockets.contains(b));
		// The bounding box must equal the position plus the collision rectangle of the current
		// animation frame.
		relativeRectangle r = j.collisionRectangles[j.anims[j.anim][j.sec]];
		assertEquals(j.x + r.x, j.bb.x1, 0);
		assertEquals(j.y + r.y, j.bb.y1, 0);
		assertEquals(j.x + r.x + r.w, j.bb.x2, 0);
		assertEquals(j.y + r.y + r.h, j.bb.y2, 0);

		double y1 = j.y;
		// The same point toggles the current player, so the second tap must bring back jonny.
		h.run("tap 400 720");
		assertTrue("swap to lucy", h.until(() -> GameObject.currentPlayer == l, 5000));
		h.run("tap 400 720");
		assertTrue("swap back", h.until(() -> GameObject.currentPlayer == j, 5000));
		assertEquals("a button tap walks nobody", y1, j.y, 0);
		h.quit();
	}

	/** Engine buttons: a removed set gives way to the next one; a cancelled gesture lets go of its key and its press. */
	@Test
	public void buttonsReplacedAndGestureCancelled() throws Exception {
		Host h = LifecycleTest.start();
		Engine e = h.engine;
		boolean[] left = new boolean[2];
		int[] seen = new int[2];
		// still stops the game thread, so the button set-up and touches run with no frame in
		// between; the arrays carry results out of the lambda.
		h.still(() -> {
			e.initTouchButtons(false);
			e.addTouchButtons(new int[] {Engine.TOUCHBUTTON_PadFIRE}, new Rectangle[] {new Rectangle(0, 0, 100, 100)});
			e.removeTouchButtons();
			seen[0] = e.addTouchButtons(new int[] {Engine.TOUCHBUTTON_PadLEFT}, new Rectangle[] {new Rectangle(200, 0, 300, 100)});
			h.touch(MotionEvent.ACTION_DOWN, new String[] {"down", "250", "50"});
			left[0] = e.PadLEFT;
			h.touch(MotionEvent.ACTION_CANCEL, new String[] {"cancel", "250", "50"});
			left[1] = e.PadLEFT;
			seen[1] = e.touchAction;
		});
		assertEquals("the new set starts at 0", 0, seen[0]);
		assertTrue("its button answers", left[0]);
		assertFalse("the cancel lets go of it", left[1]);
		// After the cancel, touchAction must read 1.
		assertEquals("no press is left", 1, seen[1]);
		h.quit();
	}

	/** Pad right steers and stops on lift; menu freezes play, sets pad left (kept), Continue; abort: back resumes, accept goes to the splash, no record. */
	@Test
	public void padMenuAndAbort() throws Exception {
		Host h = floor(1);
		gameState g = GameObject.currentGameState;
		player j = GameObject.jonny;
		double x0 = j.x, y0 = j.y;
		// In mode 1, a tap away from the pad must leave the player where he stands.
		h.run("tap 240 500");
		h.frames(3);
		assertEquals("no walk outside the pad", y0, j.y, 0);
		h.run("down 382 760");
		assertTrue("the pad walks down", h.until(() -> j.y > y0 + 20, 5000));
		h.run("up 382 760");
		assertTrue("lifting stops", h.until(() -> j.new_dir == 4, 5000));
		double y1 = j.y;
		h.frames(5);
		assertEquals(y1, j.y, 0);
		assertEquals(x0, j.x, 1);

		h.run("tap 80 735");
		assertTrue("menu", h.until(() -> g.inGameMenu, 5000));
		// The in-game menu is the last GUI object, with id 6. Frames keep coming, but
		// currentPlayingFrame must not advance.
		assertEquals(6, ((menu) myState.currentGUIObjects.lastElement()).id);
		int pf = GameObject.currentPlayingFrame;
		h.frames(10);
		assertEquals("play freezes", pf, GameObject.currentPlayingFrame);
		h.run("tap 420 544");
		// This tap sets control mode 2, and the check after Continue shows that it reaches the
		// preferences.
		assertTrue("pad left", h.until(() -> GameObject.controlMode == 2, 5000));
		h.run("tap 240 112");
		assertTrue("Continue", h.until(() -> !g.inGameMenu && GameObject.currentPlayingFrame > pf + 5, 5000));
		assertEquals("kept in the records", 2, prefs().getInt("VAMPYPREC_CFG_0", -1));
		h.run("down 98 760");
		assertTrue("the left pad walks down", h.until(() -> j.y > y1 + 20, 5000));
		h.run("up 98 760");

		h.run("back");
		assertTrue(h.until(() -> g.inGameMenu, 5000));
		h.run("tap 240 688");
		assertTrue("abort asks", h.until(() -> g.confirmationState == 3, 5000));
		h.run("tap 440 760");
		assertTrue("back resumes", h.until(() -> g.confirmationState == 0 && !g.inGameMenu, 5000));
		int pf2 = GameObject.currentPlayingFrame;
		assertTrue(h.until(() -> GameObject.currentPlayingFrame > pf2 + 5, 5000));
		h.run("tap 400 735");
		assertTrue(h.until(() -> g.inGameMenu, 5000));
		// The static score is raised to a value worth a record. Aborting must still lead to the
		// splash and write no record key. The score is reset afterwards because it is static.
		player.score = 100000;
		h.run("tap 240 688");
		assertTrue(h.until(() -> g.confirmationState == 3, 5000));
		h.run("tap 40 760");
		assertTrue("splash, not the name entry", h.until(() -> h.state() == myState.STATE_SPLASH, 10000));
		assertFalse("no record", prefs().contains("VAMPYPRER_CFG_0"));
		player.score = 0;
		h.quit();
	}
}
