package com.dorralor.vampypremium;

import android.content.SharedPreferences;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorralor.vampypremium.GameObject.*;
import static org.junit.Assert.*;

/**
 * Robolectric runs the Android classes on the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorsTest {
	Host host;

	/**
	 * A fresh Host per test; skipped if the constructor failed.
	 */
	@After
	public void end() { if (host != null) host.quit(); }

	void still(Runnable r) { host.still(r); }

	/** A person's tap: down, 150 ms, up (a tap that acts on press may hold the game until the finger is up). */
	void tap(double x, double y) throws Exception { String at = (int) x + " " + (int) y; host.run("down " + at); host.wait(150); host.run("up " + at); host.wait(150); }

	/** Taps at (x,y), or below the current player if x < 0, until c holds. */
	boolean tapUntil(BooleanSupplier c, double x, double y) {
		// The condition is checked before every tap, so no tap follows once it holds; 20 s limit.
		return host.until(() -> { if (c.getAsBoolean()) return true;
			// 100 px below the player in screen terms, clamped to y 640.
			try { if (x < 0) tap(currentPlayer.x + room.transX, Math.min(currentPlayer.y + room.transY + 100, 640)); else tap(x, y); } catch (Exception e) { throw new RuntimeException(e); }
			return false; }, 20000);
	}

	boolean playing(int level) {
		gameState g = currentGameState;
		return host.state() == myState.STATE_GAME && currentLevel == level && g.loadingLevelProcess == 0 && g.currentMovie == null && g.confirmationState == 0 && gameSubState == gameState.STATE_PLAYING;
	}

	/** Movies skipped by taps until the floor is played. */
	void floor(int level) { assertTrue(tapUntil(() -> playing(level), 240, 400)); }

	/** The floor key lies just below the current player, who walks onto it (the loading may pass between two looks). */
	void key(int id) {
		gameState g = currentGameState;
		int level = currentLevel;
		still(() -> { player p = currentPlayer; ((item) new decorationInfo((byte) id).getObject(p.myRoom)).set(p.myRoom, new point2d(p.x, p.y + 24)); });
		// Stops at a loading start, at the save prompt (7) or at the next floor.
		assertTrue(tapUntil(() -> g.loadingLevelProcess > 0 || g.confirmationState == 7 || currentLevel > level, -1, 0));
	}

	static sprite find(room r, int id) {
		for (sprite s : r.myInfo.sortableSprites.objects) if (s != null && s.id == id) return s;
		return null;
	}

	/** The key of a floor finished with its treasure brings the save prompt; accept saves VAMPYP_GAME; the hurry-up kills both, THE END, the name entry for a table score; Load game resumes the saved floor. */
	@Test
	public void saveAndContinue() throws Exception {
		host = new Host();
		host.newGame();
		gameState g = currentGameState;
		// A lamp and the treasure make the key bring the save prompt.
		still(() -> { jonny.addItem((item) new lampItemInfo().getObject(null)); player.treasureFound = true; });
		key(41);
		assertEquals(7, g.confirmationState);
		assertEquals(1000, player.score);
		tap(30, 785);
		assertTrue(host.until(() -> savedGame, 20000));
		SharedPreferences sp = host.activity.getPreferences(0);
		assertTrue(sp.getBoolean("VAMPYP_GAME_0", false));
		assertEquals(1, sp.getInt("VAMPYP_GAME_1", -1));
		assertEquals(1000, sp.getInt("VAMPYP_GAME_3", -1));
		assertEquals(27, sp.getInt("VAMPYP_GAME_51", -1));
		assertEquals(6, sp.getInt("VAMPYP_GAME_80", -1));
		assertFalse(sp.contains("VAMPYP_GAME_81"));
		floor(1);
		// Extra time starts in 30 frames, and low energy lets it kill both players soon.
		still(() -> { g.levelExtraTime = g.currentPlayingFrame + 30; jonny.energy = lucy.energy = 0.99; });
		assertTrue(host.until(() -> g.extraTime, 5000));
		player j = jonny, l = lucy;
		assertTrue(host.until(() -> j.isDead() && l.isDead() && g.theEnd, 20000));
		host.frames(3);
		assertEquals("THE END shows", myState.STATE_GAME, host.state());
		assertTrue(tapUntil(() -> host.state() == myState.STATE_YOUR_NAME, 240, 400));
		assertTrue(tapUntil(() -> host.state() == myState.STATE_RECORDS, 240, 495));
		assertTrue(tapUntil(() -> host.state() == myState.STATE_MAIN_MENU, 240, 400));
		host.frames(5);
		tap(240, 226);
		assertTrue(host.until(() -> host.state() == myState.STATE_GAME && currentGameState != null && currentGameState.loadingLevelProcess == 0 && currentGameState.currentMovie != null, 20000));
		assertEquals(1, currentLevel);
		assertEquals(1000, player.score);
		assertSame(jonny, currentPlayer);
		assertNotNull(jonny.getItem((byte) 27));
		assertTrue(jonny.isAlive() && lucy.isAlive());
	}

	/** No save without the answer, the treasure or past floor 2; stake and mace kill the vampire on floor 4, his key starts the ending, then the name entry. */
	@Test
	public void floorsToTheEnding() throws Exception {
		host = new Host();
		host.newGame();
		gameState g = currentGameState;
		still(() -> player.treasureFound = true);
		key(41);
		// Declines the save.
		tap(450, 785);
		floor(1);
		assertFalse(savedGame);
		assertFalse(host.activity.getPreferences(0).contains("VAMPYP_GAME_0"));
		key(42);
		// Without the treasure no prompt comes.
		assertEquals(0, g.confirmationState);
		floor(2);
		still(() -> player.treasureFound = true);
		key(43);
		// Past floor 2 no prompt comes even with the treasure.
		assertEquals(0, g.confirmationState);
		floor(3);
		assertTrue("the crucifix, loaded once, stays", gs.isImageReady(Gfx_sprites_crucifix));
		assertTrue("the mace is carried on", gs.isImageReady(Gfx_sprites_mace));
		assertEquals(6000, player.score);
		room vr = myMap.vampyRoom;
		coffin[] c = {null};
		still(() -> {
			lucy.addItem((item) new decorationInfo((byte) 30).getObject(null));
			jonny.addItem((item) new decorationInfo((byte) 29).getObject(null));
			jonny.addItem((item) new decorationInfo((byte) 32).getObject(null));
			lucy.setRoom(vr);
			jonny.setRoom(vr);
			c[0] = (coffin) find(vr, 1);
			lucy.setFullStoppedDown(c[0].x - 60, c[0].y + 30);
			jonny.setFullStoppedDown(c[0].x - 60, c[0].y + 70);
			currentVampy.appearsInCoffin(c[0]);
			lucy.selected();
			room.lessGhosts();
			g.appearsVampyFrame = Integer.MAX_VALUE;
		});
		host.wait(300);
		tap(c[0].x + room.transX, lucy.y + room.transY);
		// The kill is worth 500 points.
		assertTrue(host.until(() -> currentVampy.state == vampy.STATE_DEAD && player.score == 6500, 10000));
		// the death message (160 frames), the count to the key's drop (80) and its bounce (up to 70)
		assertTrue(host.until(() -> find(vr, 44) != null, 30000));
		// the key may lie by a table or the coffin, out of reach from above: lucy steps onto it as a walk does
		item k = (item) find(vr, 44);
		still(() -> k.onCollision(lucy));
		assertTrue(tapUntil(() -> g.currentMovie instanceof finalMovie, -1, 0));
		// The key is worth 4000 more.
		assertEquals(10500, player.score);
		assertTrue(g._final);
		assertTrue(tapUntil(() -> host.state() == myState.STATE_YOUR_NAME, 240, 400));
	}
}
