package com.dorralor.vampypremium;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorralor.vampypremium.GameObject.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VampireTest {
	Host host;
	/**
	 * Every narrator text seen is kept here, so saw() stays true after the message has left the
	 * screen.
	 */
	final Set<String> said = new HashSet<>();

	@After
	public void end() { if (host != null) host.quit(); }

	void still(Runnable r) { host.still(r); }

	void tap(double x, double y) throws Exception { host.run("tap " + (int) x + " " + (int) y); }

	static void give(player p, int id) { p.addItem((item) new decorationInfo((byte) id).getObject(null)); }

	/** Notes the narrator's text on screen; true once the text of string id has shown. */
	boolean saw(int id) {
		PEString[] m = myState.currentMsg;
		if (gameSubState == gameState.STATE_NARRATOR_MSG && m != null) {
			StringBuilder b = new StringBuilder();
			for (PEString r : m) b.append(r.getString());
			// Whitespace is stripped on both sides so line breaks in the shown text don't stop it
			// matching the string resource.
			said.add(b.toString().replaceAll("\\s", ""));
		}
		return said.contains(host.activity.getString(id).replaceAll("\\s", ""));
	}

	/** An enemy on a player raises his fear; too much fear brings panic, death and the death message while the partner plays on; both dead ends the game, back to the title when the score misses the table. */
	@Test
	public void fearKills() throws Exception {
		host = new Host();
		host.newGame();
		gameState g = currentGameState;
		// One-element arrays let the lambdas store values, since captured locals must be
		// effectively final.
		ghost[] gh = {null};
		still(() -> { gh[0] = new ghost(jonny.myRoom); gh[0].setCoords(jonny.x, jonny.y); gh[0].yf = 1e6; gh[0].set(); jonny.energy = 0.5; g.appearsVampyFrame = Integer.MAX_VALUE; });
		double[] fear = {0};
		// Fear is only sampled while Jonny lives, and the peak is kept; it starts at 0.5, so the
		// check below needs a rise past 0.55.
		assertTrue(host.until(() -> { if (jonny.isAlive()) fear[0] = Math.max(fear[0], jonny.energy); return saw(jonny.myDeadMsg) && jonny.isDead(); }, 20000));
		assertTrue("fear rose", fear[0] > 0.55);
		assertTrue("panic", saw(jonny.myDanger2Msg));
		assertTrue(host.until(() -> gameSubState == gameState.STATE_PLAYING, 5000));
		// Sixty more frames show the game doesn't end while one partner is still alive.
		host.frames(60);
		assertFalse(g.theEnd);
		assertTrue(lucy.isAlive());
		// Starting Lucy at 0.95 fear lets her die well within the 15000 limit.
		still(() -> { gh[0].setCoords(lucy.x, lucy.y); lucy.energy = 0.95; });
		assertTrue(host.until(() -> lucy.isDead() && g.theEnd, 15000));
		// Taps through the end screens until the title shows; tap failures are ignored so polling
		// goes on.
		assertTrue(host.until(() -> { if (host.state() == myState.STATE_SPLASH) return true; try { tap(240, 400); } catch (Exception e) {} return false; }, 10000));
	}

	/** A route from a doorway past the room's edge; the vampire hunts and bites a player, who turns into a vampire bat; the bat meets its partner, whose syringe cures it. */
	@Test
	public void biteAndCure() throws Exception {
		host = new Host();
		host.newGame();
		room vr = myMap.vampyRoom;
		still(() -> {
			lucy.setRoom(vr);
			jonny.setRoom(vr);
			coffin c = (coffin) vr.myInfo.sortableSprites.getObject((byte) 1);
			lucy.setFullStoppedDown(c.x - 60, c.y + 30);
			jonny.setFullStoppedDown(c.x - 60, c.y + 70);
			// a route asked from a doorway past the right edge searches the tiles without leaving the map
			vr.myInfo.getRoute(new point2d(vr.myInfo.roomMapPixelW + 40, lucy.y), new point2d(lucy.x, lucy.y), new java.util.Vector());
			currentGameState.appearsVampyFrame = Integer.MAX_VALUE;
			assertTrue(currentVampy.appearsInRoom(vr));
		});
		assertTrue(host.until(() -> jonny.state == player.STATE_VAMPIRE || lucy.state == player.STATE_VAMPIRE, 20000));
		assertTrue("bitten while hunted", currentVampy.bitingCount > 0);
		player p = jonny.state == player.STATE_VAMPIRE ? jonny : lucy, q = p.getPartnerPlayer();
		still(() -> {
			currentVampy.initMissingState();
			give(q, 40);
		});
		assertTrue(host.until(() -> p.isAlive(), 15000));
		assertTrue(q.isAlive());
		assertFalse(q.syringe);
		assertNull(q.getItem((byte) 40));
	}

	/** With a crowbar a player opens the vampire's coffin; his crucifix scares the woken vampire away as a bat (+500), which drops the floor key and starts the hurry-up time. */
	@Test
	public void crucifixScaresVampire() throws Exception {
		host = new Host();
		host.newGame();
		room vr = myMap.vampyRoom;
		coffin[] c = {null};
		still(() -> {
			give(jonny, 30);
			give(jonny, 31);
			jonny.setRoom(vr);
			c[0] = (coffin) vr.myInfo.sortableSprites.getObject((byte) 1);
			jonny.setFullStoppedDown(c[0].x - 60, c[0].y + 30);
			currentVampy.appearsInCoffin(c[0]);
			currentGameState.appearsVampyFrame = Integer.MAX_VALUE;
		});
		host.wait(300);
		// Room coordinates become screen coordinates by adding the room's translation.
		tap(c[0].x + room.transX, jonny.y + room.transY);
		assertTrue(host.until(() -> currentVampy.state >= vampy.STATE_BAT && player.score == 500, 10000));
		assertFalse(jonny.crucifix);
		int left = currentGameState.levelExtraTime - currentGameState.currentPlayingFrame;
		// At most 3600 frames remain; the 100-frame margin covers frames run while waiting.
		assertTrue(left > 3500 && left <= 3600);
		assertTrue(host.until(() -> saw(R.string.TEXT_NARRATOR_VAMPY_CRUCIFIX_SCENE_MSG), 10000));
		assertEquals(vampy.STATE_ESCAPED, currentVampy.state);
		// the key may still be bouncing to its spot, which the message holds until play goes on
		assertTrue("the key lands in the room", host.until(() -> FloorsTest.find(vr, 41) != null, 30000));
	}
}
