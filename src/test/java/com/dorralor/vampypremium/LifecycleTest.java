/*
 * Drives the game through a Host under Robolectric to check pausing, resuming and the ways out of
 * the game. start waits for the sound menu to be posted several times, go repeats an input line
 * until the wanted state number shows, and mainMenu chains these from the sound menu to the main
 * menu. music reads a player's state by reflection, so the game's own sound flags stay untouched.
 * exits checks that the activity finishes and then, after Host.quit, that the process was killed.
 */
package com.dorralor.vampypremium;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
	static Host start() {
		Host h = new Host();
		// posted > 5 waits for more than five frames handed to the surface holder, so the menu has
		// been drawn and not only entered; 20 s allows for the first start.
		assertTrue("the sound menu runs", h.until(() -> h.state() == myState.STATE_SOUNDSETTING && h.holder.posted > 5, 20000));
		return h;
	}

	static void go(Host h, String line, int state) throws IOException {
		h.frames(3);
		// The line is sent at most three times, each try waiting up to 6 s, and the loop stops
		// once the state is reached; the assertEquals names the line that failed.
		for (int i = 0; i < 3 && h.state() != state; i++) {
			h.run(line);
			h.until(() -> h.state() == state, 6000);
		}
		assertEquals(line, state, h.state());
	}

	/** Sound on, logo tapped, intro and splash skipped by back: the main menu. */
	static Host mainMenu() throws IOException {
		Host h = start();
		go(h, "tap 240 528", 1);
		go(h, "tap 240 400", 2);
		go(h, "back", 3);
		go(h, "back", 4);
		h.frames(5);
		return h;
	}

	/** Music id's player, read without SoundSupport.isPlaying (which rewrites its flags). */
	static boolean music(int id) throws Exception {
		Field f = SoundSupport.class.getDeclaredField("players");
		f.setAccessible(true);
		// Takes slot id of the private players array of the shared SoundSupport; a null slot
		// counts as not playing.
		MediaPlayer m = ((MediaPlayer[]) f.get(GameObject.ss))[id];
		return m != null && m.isPlaying();
	}

	static void exits(Host h) {
		assertTrue("the activity finishes", h.until(h.activity::isFinishing, 10000));
		h.quit();
		assertTrue("the process ends", ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Back on the sound question exits the game. */
	@Test
	public void backInSoundMenuExits() throws Exception {
		Host h = start();
		h.run("back");
		exits(h);
	}

	/** Pause stops thread and music, the pause dialog's Continue resumes, and so does back on it; the exit parchment's back stays, back in the menu exits. */
	@Test
	public void pauseContinueAndBackInMainMenu() throws Exception {
		Host h = mainMenu();
		assertTrue("menu music plays", music(1));
		h.run("pause");
		assertEquals(MyActivity.APPSTATE_PAUSED, h.activity.appState);
		// The frame counter and the posted count are taken here so the 500 ms wait can show that
		// neither moves while paused.
		int f = h.engine.frame, p = h.holder.posted;
		h.wait(500);
		assertEquals("no frame while paused", f, h.engine.frame);
		assertEquals(p, h.holder.posted);
		assertFalse("music paused", music(1));

		h.run("resume");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("the pause dialog showed", d);
		assertEquals(h.activity.getText(R.string.TEXT_PAUSE_MSG2).toString(), shadowOf(d).getMessage().toString());
		assertEquals(h.activity.getText(R.string.TEXT_PAUSE_CONTINUE).toString(), d.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		// Checked as soon as run("resume") returns: the dialog must already be closed and the
		// state must be running.
		assertFalse("Continue closes it", d.isShowing());
		assertEquals(MyActivity.APPSTATE_RUNNING, h.activity.appState);
		assertTrue("the game runs again", h.until(() -> h.engine.frame > f + 5 && h.holder.posted > p + 5, 10000));
		assertTrue("music resumes", music(1));

		h.run("pause");
		// This time the activity is resumed through its controller and handed a new surface of the
		// engine's size, and idle lets the pending work run, so a second pause dialog is up for
		// back to be pressed on it.
		h.controller.resume();
		h.holder.create(h.engine.getWidth(), h.engine.getHeight());
		h.idle();
		AlertDialog d2 = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d2 != d && d2.isShowing());
		d2.onBackPressed();
		h.idle();
		assertEquals("back on the dialog goes on too", MyActivity.APPSTATE_RUNNING, h.activity.appState);
		int f2 = h.engine.frame;
		assertTrue(h.until(() -> h.engine.frame > f2 + 5, 10000));

		mainMenuState mm = (mainMenuState) h.engine.myGame.states[myState.STATE_MAIN_MENU];
		h.run("tap 240 686");
		assertTrue("Exit asks", h.until(() -> mm.confirmationState == 1, 5000));
		// The right-hand point (440, 760) declines the exit; exitAcceptedFinishes accepts with the
		// left-hand point (40, 760).
		h.run("tap 440 760");
		assertTrue("back on the parchment: the menu again", h.until(() -> mm.confirmationState == 0 && mm.inMainMenu, 8000));
		h.frames(3);
		// 4 is the state number that mainMenu reaches as the main menu.
		assertEquals(4, h.state());
		assertFalse(h.activity.isFinishing());
		h.run("back");
		exits(h);
	}

	/** Exit, then accept on the parchment, ends the game. */
	@Test
	public void exitAcceptedFinishes() throws Exception {
		Host h = mainMenu();
		mainMenuState mm = (mainMenuState) h.engine.myGame.states[myState.STATE_MAIN_MENU];
		h.run("tap 240 686");
		assertTrue("Exit asks", h.until(() -> mm.confirmationState == 1, 5000));
		assertFalse(h.activity.isFinishing());
		h.run("tap 40 760");
		exits(h);
	}
}
