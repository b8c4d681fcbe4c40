package com.dorralor.vampypremium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorralor.vampypremium.MenuTest.at;
import static com.dorralor.vampypremium.MenuTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/** A new game whose players die (lucy now, jonny 30 frames later) with this score; the end skipped by taps. */
	static void gameOver(Host h, int score) throws Exception {
		h.newGame();
		h.run("pause");
		player.score = score;
		GameObject.lucy.dies();
		GameObject.currentGameState.eventMng.addObject(new timerEvent(GameObject.jonny, GameObject.jonny, 7, 30));
		h.run("resume");
		// Taps on every poll to skip the end screens, for up to 40 s.
		assertTrue(h.until(() -> { tap(h, 240, 300); return h.state() != myState.STATE_GAME; }, 40000));
	}

	static String names(recordsState r) {
		StringBuilder b = new StringBuilder();
		for (PEString n : r.record_name) b.append(n.getString()).append(' ');
		return b.toString().trim();
	}

	/** Game over with a score equal to the 6th row, which makes the table; name entry (letters, ▲/▼, DEL, 3 letters); table saved and kept. */
	@Test
	public void yourNameAfterHighScore() throws Exception {
		Host h = new Host();
		gameOver(h, 200);
		at(h, myState.STATE_YOUR_NAME);
		tap(h, 240, 496);
		tap(h, 240, 572);
		tap(h, 240, 496);
		tap(h, 240, 419);
		tap(h, 240, 419);
		tap(h, 240, 496);
		for (int i = 0; i < 3; i++) tap(h, 240, 572);
		tap(h, 240, 496);
		// The name screen is still state 8 until the final tap.
		assertEquals(8, h.state());
		tap(h, 240, 496);
		at(h, myState.STATE_RECORDS);
		// The second pass reads the table after a fresh start, so the saved table is checked as
		// well as the live one.
		for (int i = 0; i < 2; i++) {
			recordsState r = (recordsState) h.engine.myGame.states[myState.STATE_RECORDS];
			assertEquals("RHO MAC NOR MAM PAP ACC", names(r));
			assertEquals(1, r.record_level[5]);
			h.quit();
			if (i == 0) { h = new Host(); at(h, myState.STATE_SOUNDSETTING); }
		}
	}

	/** A score under the 6th row ends at the splash, unrecorded; updateScores inserts and shifts, ties; missing records do not open; a byte range comes back where it was written. */
	@Test
	public void scoreRules() throws Exception {
		Host h = new Host();
		gameOver(h, 100);
		// 3 is the splash. Nothing is saved under either record name.
		assertEquals(3, h.state());
		assertFalse(GameObject.rs.openRecord(Game.RMS_RECORD_NAME, 0));
		assertFalse(GameObject.rs.openRecord(Game.RMS_GAME_NAME, 0));
		recordsState r = new recordsState();
		// A score tied with NOR lands after it with 2 as the third argument and before it with 3;
		// the sixth row drops off.
		r.updateScores(new PEString("TIE"), 1500, 2);
		assertEquals("RHO MAC NOR TIE MAM PAP", names(r));
		r = new recordsState();
		r.updateScores(new PEString("TOP"), 1500, 3);
		assertEquals("RHO MAC TOP NOR MAM PAP", names(r));
		assertArrayEquals(new int[] {10000, 3000, 1500, 1500, 1000, 600}, r.record_points);
		byte[] back = new byte[5];
		h.still(() -> {
			RMSSupport rs = GameObject.rs;
			rs.openRecord(new PEString("RANGE"), RMSSupport.RMS_WRITE);
			// Only indexes 2..4 are written and read back; the first two bytes of back stay 0.
			rs.writeByteArray(new byte[] {0, 0, 5, 6, 7}, 2, 3);
			rs.closeRecord();
			rs.openRecord(new PEString("RANGE"), RMSSupport.RMS_READ);
			rs.readByteArray(back, 2, 3);
			rs.closeRecord();
		});
		assertArrayEquals(new byte[] {0, 0, 5, 6, 7}, back);
		h.quit();
	}
}
