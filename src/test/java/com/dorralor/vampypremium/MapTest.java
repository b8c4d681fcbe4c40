/*
 * Checks the floors the game builds and the player's moves through doors, driving a running game
 * through Host. everyFloorIsConnectedAndHoldsItsKeyItems steps gameState through its own level
 * loading and, with the game thread paused, checks each floor with checkFloor, which uses reach
 * and has. mapScreenDoorsLocksAndLevers places the player with moveTo and moves him by screen
 * touches. touch turns room points into screen points through room.transX and room.transY, and
 * approach, hold and walkThrough repeat those touches inside host.until until the wanted state
 * shows. Every change to game objects is made inside frozen, so the game thread never runs while
 * it is half made.
 */
package com.dorralor.vampypremium;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
	Host host;

	interface Step { void run() throws Exception; }

	/** Runs s while the game's thread is stopped (pause), then lets the game go on (resume). */
	void frozen(Step s) throws Exception {
		host.run("pause");
		// The finally resumes even when the step throws or an assertion fails, so the game is
		// never left paused.
		try { s.run(); } finally { host.run("resume"); }
	}

	/** Every floor that gameState's own loading steps build (and the ending's floor 1) can be played through. */
	@Test
	public void everyFloorIsConnectedAndHoldsItsKeyItems() throws Exception {
		host = new Host();
		host.newGame();
		gameState g = GameObject.currentGameState;
		for (int f = 0; ; f++) {
			int fl = f;
			// Items are checked on floors 1 to 4 only (fl below 4); the fifth pass is the ending's
			// floor, where no key items are required.
			frozen(() -> checkFloor("floor " + (fl + 1) + ": ", fl < 4));
			if (f == 4) break;
			map old = GameObject.myMap;
			// Setting loadingLevelProcess to 1 starts gameState's own loading of the next floor;
			// the wait ends when a new map object is in place and the process is back at 0.
			frozen(() -> g.loadingLevelProcess = 1);
			assertTrue(host.until(() -> GameObject.myMap != old && g.loadingLevelProcess == 0, 60000));
		}
		assertTrue("the ending is floor 1 again", GameObject.currentLevel == 0 && g._final);
		host.quit();
	}

	static void checkFloor(String f, boolean items) {
		map m = GameObject.myMap;
		room[] rs = m.myRooms;
		for (room r : rs)
			for (int i = 0; i < r.nDoors; i++) {
				door d = r.doors[i], t;
				String s = f + "room " + r.id + " door " + i + " ";
				assertSame(s, r, d.myRoom);
				// Picks by orientation o how far the door tile is from the wall it must lie on: o
				// 0 needs ty 0, o 1 the last row, o 2 the last column, o 3 tx 0. tileMap[0].length
				// counts the rows of ty and tileMap.length the columns of tx, so with
				// tileMap[0].length 4 and o 1, ty 3 gives 3 + 1 - 4 = 0.
				assertEquals(s + "on its wall", 0, new int[]{d.ty, d.ty + 1 - r.tileMap[0].length, d.tx + 1 - r.tileMap.length, d.tx}[d.o]);
				// A door with no next room must be type 6.
				if (d.nextRoomId < 0) { assertEquals(s + "a false door to nowhere stays shut", 6, d.type); continue; }
				room b = rs[d.nextRoomId];
				assertNotNull(s + "has a twin", t = b.getDoor(r.id));
				// Twins must agree on being a real door (type below 5) or a false one, and on
				// being open, and must face opposite ways as REVERSE_ORIENTATION gives.
				assertTrue(s + "twin alike", d.type < 5 == t.type < 5 && d.open == t.open && t.o == door.REVERSE_ORIENTATION[d.o]);
				// Rooms sit exactly 1 apart on the door's side, e.g. for o 0 the room's y1 of 5
				// against the neighbour's y2 of 4.
				assertEquals(s + "next to its room", 1, new int[]{r.y1 - b.y2, b.y1 - r.y2, b.x1 - r.x2, r.x1 - b.x2}[d.o]);
				// Compares on the axis along the wall: o >> 1 is 0 for orientations 0 and 1 (the x
				// axis) and 1 for 2 and 3 (the y axis). Room coordinates count double against tile
				// offsets, so a room at x1 3 with a door at tx 1 lines up with a neighbour at x1 2
				// whose door is at tx 3 (both give 7).
				assertEquals(s + "in line with its twin", new int[]{2 * r.x1 + d.tx, 2 * r.y1 + d.ty}[d.o >> 1], new int[]{2 * b.x1 + t.tx, 2 * b.y1 + t.ty}[d.o >> 1]);
			}
		// free follows only doors passable without the key; key also follows the type-3 door.
		boolean[] free = reach(rs, m.iniRoom, false), key = reach(rs, m.iniRoom, true);
		for (room r : rs)
			assertEquals(f + "room " + r.id + " reached by open doors", r != m.roodRoom && r != m.spellsRoom, free[r.id]);
		int n = 0;
		for (int i = 0; i < m.roodRoom.nDoors; i++) {
			door d = m.roodRoom.doors[i];
			if (d.type < 5) { n++; assertTrue(f + "chapel door shut for the key", d.type == 3 && !d.open); }
		}
		// Exactly one real door leads into the chapel and it is a shut type 3; with the key the
		// chapel is reached but the spells room still is not.
		assertTrue(f + "one chapel door, the key reaches the chapel only", n == 1 && key[m.roodRoom.id] && !key[m.spellsRoom.id]);
		door fd = null;
		for (int i = 0; i < m.spellsRoom.nDoors; i++) {
			door d = m.spellsRoom.doors[i];
			assertTrue(f + "spells room has false doors only", d.type >= 5);
			if (d.nextRoomId >= 0) fd = d;
		}
		assertNotNull(f + "spells room has a linked false door", fd);
		room b = rs[fd.nextRoomId];
		door t = b.getDoor(m.spellsRoom.id);
		// The spells room's only way in is its linked false door, whose twin must stand in a room
		// reached without the key and be type 6.
		assertTrue(f + "its twin is shut, in a reached room", free[b.id] && t.type == 6);
		for (door x : new door[]{t, fd}) {
			boolean lever = false;
			// A lever counts only if it is a doorLeverDecorationInfo bound to this very door and
			// placed in the door's own room.
			for (Object o : x.myRoom.staticSpriteDecoration) lever |= o instanceof doorLeverDecorationInfo && ((doorLeverDecorationInfo) o).myDoor == x;
			assertTrue(f + "a lever on each side opens it", lever);
		}
		if (items) {
			assertTrue(f + "key", has(rs, free, 28));
			assertTrue(f + "crowbar", has(rs, key, 30));
			// Item 31 is required on floors 1 to 3 (currentLevel 0 to 2) and 29 on floor 4; both
			// need only be reachable with the key.
			assertTrue(f + "crucifix or stake", has(rs, key, GameObject.currentLevel < 3 ? 31 : 29));
		}
	}

	/** Rooms reached from start through open doors, and through the key-locked door if key. */
	static boolean[] reach(room[] rs, room start, boolean key) {
		boolean[] in = new boolean[rs.length];
		ArrayDeque<room> q = new ArrayDeque<>();
		q.add(start);
		in[start.id] = true;
		for (room r; (r = q.poll()) != null; )
			for (int i = 0; i < r.nDoors; i++) {
				door d = r.doors[i];
				// A door is followed if it is linked and of type 0, 1, 2 or 4, or of type 3 when
				// key is set. The flag is set when a room is queued, so no room enters the queue
				// twice.
				if (d.nextRoomId >= 0 && (d.type < 3 || d.type == 4 || key && d.type == 3) && !in[d.nextRoomId]) {
					in[d.nextRoomId] = true;
					q.add(rs[d.nextRoomId]);
				}
			}
		return in;
	}

	/** The item lies in a reached room (not the spells room), on the floor, a table or an unlocked cabinet. */
	static boolean has(room[] rs, boolean[] in, int id) {
		for (room r : rs)
			if (in[r.id])
				for (Object o : r.staticSpriteDecoration)
					if (((decorationInfo) o).id == id || o instanceof itemContainerDecorationInfo && ((itemContainerDecorationInfo) o).hasItem((byte) id) != null
							&& !(o instanceof cabinetDecorationInfo && ((cabinetDecorationInfo) o).lock)) return true;
		return false;
	}

	/** The map screen, walking through a door, the chapel door and its key, a lever and its false door. */
	@Test
	public void mapScreenDoorsLocksAndLevers() throws Exception {
		host = new Host();
		host.newGame();
		player p = GameObject.currentPlayer;
		map m = GameObject.myMap;
		// Decoration 22 is placed 120 below the player; its object is set and added to the room
		// while the game is frozen.
		decorationInfo mi = new decorationInfo((byte) 22, p.x, p.y + 120);
		item[] it = new item[1];
		frozen(() -> {
			GameObject.currentGameState.appearsVampyFrame = Integer.MAX_VALUE;
			(it[0] = (item) mi.getObject(p.myRoom)).set();
			p.myRoom.addStaticDecoration(mi);
		});
		// The tap is sent again on every pass until the substate is the map screen, within 15 s.
		assertTrue("walking onto a map shows the map screen", host.until(() -> { touch("tap", mi.x, mi.y); return GameObject.gameSubState == gameState.STATE_MAP; }, 15000));
		host.frames(3);
		Bitmap b = host.holder.snapshot();
		// bg is the colour 60 below the window's top; pixels that differ from it are counted in x
		// 40 to 439, from 75 below the top to 20 above the bottom, and more than 10000 means the
		// map was drawn.
		int y0 = GameObject.currentWin_y, bg = b.getPixel(40, y0 + 60), n = 0;
		for (int y = y0 + 75; y < y0 + GameObject.currentWin_h - 20; y++)
			for (int x = 40; x < 440; x++) if (b.getPixel(x, y) != bg) n++;
		assertTrue("drawMap draws on the parchment: " + n, n > 10000);
		assertTrue("a tap closes it", host.until(() -> { touch("tap", mi.x, mi.y); return GameObject.gameSubState == gameState.STATE_PLAYING; }, 5000));
		frozen(() -> { it[0].unset(); p.myRoom.removeStaticDecoration(mi); });

		room from = p.myRoom;
		door d = null;
		for (int i = 0; i < from.nDoors; i++) {
			door e = from.doors[i];
			// Picks the open, linked door whose route point is nearest the player.
			if (e.nextRoomId >= 0 && e.open && (d == null || dist(p, e.getRoutePoint()) < dist(p, d.getRoutePoint()))) d = e;
		}
		assertTrue("the player walks through a door into the next room", walkThrough(p, d) && p.myRoom.id == d.nextRoomId);

		door cd = m.roodRoom.getDoorByType((byte) 3), ct = cd.getTwinDoor();
		moveTo(p, ct.myRoom, ct.getRoutePoint().x, ct.getRoutePoint().y);
		String closed = text(R.string.TEXT_ACTOR_MSG_CLOSED_DOOR);
		// The player must reach the door, and holding on it must bring the closed-door message
		// while the chapel door stays shut.
		assertTrue("without the key the chapel door stays locked", approach(p, ct) && hold(() -> closed.equals(msg(p)), ct) && !cd.open);
		// Id 28 is the key that checkFloor looks for; it is made into an item and given to the
		// player.
		frozen(() -> p.addItem((item) new decorationInfo((byte) 28).getObject(p.myRoom)));
		// Walking through with the key must open both twins and turn the chapel door into type 2.
		assertTrue("the key opens it", walkThrough(p, ct) && p.myRoom == m.roodRoom && cd.open && ct.open && cd.type == 2);

		room sr = m.spellsRoom, r;
		door fd = null;
		for (int i = 0; i < sr.nDoors; i++) if (sr.doors[i].nextRoomId >= 0) fd = sr.doors[i];
		door bd = (r = m.myRooms[fd.nextRoomId]).getDoor(sr.id);
		doorLeverDecorationInfo l = null;
		for (Object o : r.staticSpriteDecoration) if (o instanceof doorLeverDecorationInfo && ((doorLeverDecorationInfo) o).myDoor == bd) l = (doorLeverDecorationInfo) o;
		// The wall's orientation is read from the tile under the lever (80 pixels a tile), and the
		// player is put 100 away from the wall: orientation 0 puts him 100 below, 1 above, 2 to
		// the left, 3 to the right.
		int o = r.getWallTileOrientation((int) l.x / 80, (int) l.y / 80);
		moveTo(p, r, l.x + new int[]{0, 0, -100, 100}[o], l.y + new int[]{100, -100, 0, 0}[o]);
		double lx = l.x, ly = l.y;
		// Holding on the lever's point must open the shut back door; its twin fd is then open and
		// type 5, and the lever's sec is 1.
		assertTrue("the lever opens the false door", !bd.open && hold(() -> bd.open, lx, ly) && fd.open && fd.type == 5 && l.sec == 1);
		assertTrue("through it into the spells room", walkThrough(p, bd) && p.myRoom == sr
				&& host.until(() -> GameObject.gameSubState == gameState.STATE_NARRATOR_MSG, 3000));
		host.quit();
	}

	/** Walks p through door d: taps its route point, then holds a finger in the doorway until p is in the next room. */
	boolean walkThrough(player p, door d) {
		room r = d.myRoom;
		return approach(p, d) && hold(() -> p.myRoom != r, d);
	}

	/** Taps the door's route point, in front of it, until p stands there. */
	boolean approach(player p, door d) {
		point2d rp = d.getRoutePoint();
		return host.until(() -> { touch("tap", rp.x, rp.y); return dist(p, rp) < 20; }, 20000);
	}

	boolean hold(BooleanSupplier c, door d) {
		return hold(c, (d.inBox.x1 + d.inBox.x2) / 2, (d.inBox.y1 + d.inBox.y2) / 2);
	}

	/** A finger held on room point (x,y) until c holds; a message in the way is tapped away. */
	boolean hold(BooleanSupplier c, double x, double y) {
		// down records whether a finger is down. While playing, the first pass sends down and
		// later ones move; in any other substate a finger still down is lifted with up, and
		// otherwise a tap is sent to clear the message.
		boolean[] down = {false};
		boolean r = host.until(() -> {
			if (c.getAsBoolean()) return true;
			boolean play = GameObject.gameSubState == gameState.STATE_PLAYING;
			touch(play ? down[0] ? "move" : "down" : down[0] ? "up" : "tap", x, y);
			down[0] = play;
			return false;
		}, 15000);
		// A finger still down when the condition holds is lifted, so later touches start afresh.
		if (down[0]) touch("up", x, y);
		return r;
	}

	/** Setup: p stands at (x,y) in room r, whose enemies are left out; the camera settles on him. */
	void moveTo(player p, room r, double x, double y) throws Exception {
		// Any door entering is left to finish first, within 5 s.
		host.until(() -> !p.enteringDoor, 5000);
		frozen(() -> {
			r.enemies = null;
			p.setRoom(r);
			p.setCoords(x, y);
			p.resetTouchDestination();
			room.setTarget(p);
		});
		// The camera counts as settled when transX and transY are equal before and after a 100 ms
		// wait.
		host.until(() -> { double a = room.transX, b = room.transY; host.wait(100); return a == room.transX && b == room.transY; }, 5000);
	}

	/** Touches the screen where room point (x,y) is shown, kept inside the play area clear of the buttons. */
	void touch(String a, double x, double y) {
		try {
			// A room point plus transX and transY gives the screen point, clamped to x 20 to 460
			// and y 110 to 640; e.g. x 500 with transX -60 gives 440.
			host.run(a + " " + Math.max(20, Math.min(460, (int) (x + room.transX))) + " " + Math.max(110, Math.min(640, (int) (y + room.transY))));
		} catch (IOException e) { throw new RuntimeException(e); }
	}

	static double dist(player p, point2d q) { return Math.hypot(p.x - q.x, p.y - q.y); }

	/**
	 * Runs of whitespace collapse to one space so the text compares equal with what msg builds.
	 */
	static String text(int id) { return GameObject.myEngine.getText(id).getString().replaceAll("\\s+", " ").trim(); }

	static String msg(player p) {
		StringBuilder b = new StringBuilder();
		if (p.currentTempMsg != null) for (PEString s : p.currentTempMsg) b.append(s.getString()).append(' ');
		return b.toString().replaceAll("\\s+", " ").trim();
	}
}
