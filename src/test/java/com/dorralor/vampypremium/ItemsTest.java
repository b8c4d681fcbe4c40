package com.dorralor.vampypremium;

import android.media.SoundPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Items and their effects on the first floor's start room. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
	Host host;
	jonny j;
	lucy l;
	room r;

	@After
	public void end() {
		if (host != null) host.quit();
	}

	/** A new game's start room, with no vampire coming, no tips and no item or blood stain the floor plan left on its floor (a stain's message would hold back the X's). */
	void start() throws Exception {
		host = new Host();
		host.newGame();
		j = GameObject.jonny;
		l = GameObject.lucy;
		r = j.myRoom;
		frozen(() -> {
			GameObject.currentGameState.appearsVampyFrame = Integer.MAX_VALUE;
			player.mainTargetTutorialMsgShowed = player.getObjectsTutorialMsgShowed = player.lookMapsTutorialMsgShowed = true;
			for (int i = 0; i < r.myInfo.collisionableDecoration.nObjects; i++) {
				Object o = r.myInfo.collisionableDecoration.objects[i];
				decorationInfo di = o instanceof item ? ((item) o).myDecorationInfo : o instanceof stain ? ((stain) o).myDecorationInfo : null;
				if (di != null) {
					((sprite) o).unset();
					r.removeStaticDecoration(di);
				}
			}
		});
	}

	void frozen(Runnable run) { host.still(run); }

	/** Puts p at (x0,y0), heading for (x1,y1) as a tap there makes it. */
	void walk(player p, double x0, double y0, double x1, double y1) throws Exception {
		frozen(() -> {
			p.setFullStoppedDown(x0, y0);
			p.touchDestinationX = x1;
			p.touchDestinationY = y1;
			p.touchMovementNCollisions = 0;
		});
	}

	/** Walks p up into the bottom of d. */
	void push(player p, actor d, double dy) throws Exception {
		walk(p, d.x, d.y + dy, d.x, d.y - 40);
	}

	item item(int id) {
		return (item) new decorationInfo((byte) id).getObject(r);
	}

	/** Puts a decoration (item, X, cabinet) into the start room, as the game places a dug treasure. */
	@SuppressWarnings("unchecked")
	<T extends sprite> T place(decorationInfo di) throws Exception {
		sprite[] s = new sprite[1];
		frozen(() -> {
			s[0] = di.getObject(r);
			s[0].set();
			r.addStaticDecoration(di);
		});
		return (T) s[0];
	}

	void until(String what, BooleanSupplier c) {
		assertTrue(what, host.until(c, 15000));
	}

	/** Taps until the parchment closes (a tap within its first 0.5 s is ignored). */
	void close() {
		host.wait(600);
		until("closed", () -> { if (GameObject.gameSubState == gameState.STATE_PLAYING) return true; try { host.run("tap 240 400"); } catch (Exception e) {} return false; });
	}

	boolean says(player p, int id) {
		PEString[] m = p.currentTempMsg;
		return m != null && GameObject.myEngine.getText(id).getString().startsWith(m[0].getString().trim());
	}

	int played(int res) throws Exception {
		Field f = SoundSupport.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(GameObject.ss)).getResourcePlaybacks(res).size();
	}

	/** The start room's small table, with its book or emptied. */
	smallTable table(boolean empty) throws Exception {
		smallTable[] t = new smallTable[1];
		frozen(() -> {
			for (int i = 0; i < r.myInfo.collisionableDecoration.nObjects; i++)
				if (r.myInfo.collisionableDecoration.objects[i] instanceof smallTable) t[0] = (smallTable) r.myInfo.collisionableDecoration.objects[i];
			if (empty) t[0].removeItem((byte) 21);
		});
		return t[0];
	}

	/** Pockets: two pockets, a third item swaps with the oldest (sound 21); tables: empty table, put, take with a swap. */
	@Test
	public void pocketsAndTables() throws Exception {
		start();
		smallTable t = table(true);
		push(j, t, 110);
		until("empty table", () -> says(j, R.string.TEXT_ACTOR_VOID_TABLE_MSG));

		int sounds = played(R.raw.take);
		item a = place(new decorationInfo((byte) 33, 170, 280)), b = place(new decorationInfo((byte) 35, 250, 280)), c = place(new decorationInfo((byte) 45, 330, 280));
		walk(j, 100, 280, 330, 280);
		until("third item", () -> j.myItems[1] == c);
		host.wait(300);
		assertTrue(j.nItems == 2 && j.myItems[0] == b && j.nGlasses == 0 && j.nShovels == 1 && j.nPicks == 1);
		assertTrue(a.myRoom == r && a.x == 330 && a.y == 280 && r.staticSpriteDecoration.contains(a.myDecorationInfo));
		until("sound 21", () -> { try { return played(R.raw.take) >= sounds + 3; } catch (Exception e) { return false; } });

		push(j, t, 110);
		until("put", () -> t.myItem == b);
		assertTrue(j.nItems == 1 && j.myItems[0] == c && j.nShovels == 0);
		walk(j, 250, 280, 330, 280);
		until("second pocket", () -> j.myItems[1] == a);
		push(j, t, 110);
		until("take", () -> j.myItems[1] == b);
		assertTrue(j.myItems[0] == a && t.myItem == c && j.nPicks == 0 && j.nShovels == 1);
	}

	/** Books: the table's book shows the first text of the chain, a tap closes it (tip), the next book the next text; notes: used up, next note, the chain cycles. */
	@Test
	public void booksAndNotes() throws Exception {
		start();
		smallTable t = table(false);
		msgDecorationInfo book = (msgDecorationInfo) t.myItem.myDecorationInfo;
		push(j, t, 110);
		until("book", () -> GameObject.gameSubState == gameState.STATE_BOOK_MSG);
		assertTrue(book.msgId == R.string.TEXT_BOOK_MSG_1 && player.normalNextBookMsg == R.string.TEXT_BOOK_MSG_2);
		close();
		until("tip", () -> says(j, R.string.TEXT_ACTOR_READ_BOOKS_MSG));

		msgDecorationInfo book2 = new msgDecorationInfo((byte) 21, 250, 280, -1);
		place(book2);
		walk(j, 100, 280, 330, 280);
		until("next book", () -> GameObject.gameSubState == gameState.STATE_BOOK_MSG);
		assertTrue(book2.msgId == R.string.TEXT_BOOK_MSG_2 && player.normalNextBookMsg == R.string.TEXT_BOOK_MSG_3);
		close();

		msgDecorationInfo note = new msgDecorationInfo((byte) 59, 200, 360, -1);
		place(note);
		walk(j, 100, 360, 330, 360);
		until("note", () -> GameObject.gameSubState == gameState.STATE_BOOK_MSG);
		assertTrue(player.normalNextNoteMsg == R.string.TEXT_NOTE_MSG_2 && !r.staticSpriteDecoration.contains(note));
		close();
		frozen(() -> player.normalNextNoteMsg = R.string.TEXT_NOTE_TO_SERVICE4);
		place(new msgDecorationInfo((byte) 59, 200, 360, -1));
		walk(j, 100, 360, 330, 360);
		until("last note", () -> GameObject.gameSubState == gameState.STATE_BOOK_MSG);
		assertEquals(R.string.TEXT_NOTE_TO_SERVICE1, player.normalNextNoteMsg);
	}

	/** A pumpkin lowers fear; potions act 10 frames after the drink (sound 22): 23 a random effect (here slow), 24 a mouse for 600 frames, 25 death; both need the floor to put them in containers. */
	@Test
	public void potions() throws Exception {
		start();
		smallTable t = table(true);
		Field f = Engine.class.getDeclaredField("rnd");
		f.setAccessible(true);
		f.set(host.engine, new Random() { public int nextInt(int n) { return n == 8 ? 0 : super.nextInt(n); } });
		frozen(() -> { j.energy = 0.5; t.putItem(j, item(26)); });
		push(j, t, 110);
		until("pumpkin", () -> t.myItem == null && says(j, R.string.TEXT_ACTOR_ENERGY_UP_MSG));
		assertEquals(0.3, j.energy, 1e-9);

		int drinks = played(R.raw.drink);
		frozen(() -> t.putItem(j, item(23)));
		push(j, t, 110);
		until("drink", () -> t.myItem == null);
		assertEquals(0, j.slowCount);
		until("slow", () -> j.slowCount > 0 && says(j, R.string.TEXT_ACTOR_GREEN_POTION_SLOW_MSG));
		assertEquals(jonny.myStandarSpeed * 0.6, j.speed, 1e-9);
		assertTrue(played(R.raw.drink) > drinks);

		frozen(() -> t.putItem(j, item(24)));
		push(j, t, 110);
		until("mouse", () -> j.mouseCount > 0 && !j.noticeable);
		assertTrue(j.mouseCount > 540 && j.mouseCount <= 600);

		frozen(() -> { j.setFullStoppedDown(120, 360); t.putItem(l, item(25)); });
		push(l, t, 110);
		until("poison", () -> l.isDead());

		f.set(host.engine, new Random());
		int[] onFloor = new int[1];
		frozen(() -> {
			map m = GameObject.myMap;
			for (int k = 0; k < 30; k++)
				for (room o : new map(false, false).myRooms)
					for (Object d : o.staticSpriteDecoration)
						if (((decorationInfo) d).id >= 23 && ((decorationInfo) d).id <= 26) onFloor[0]++;
			GameObject.myMap = m;
		});
		assertEquals("potions and pumpkins of new first floors lie only in containers", 0, onFloor[0]);
	}

	/** Walks p into cabinet c: the door opens, then the cabinet shuts with p hidden inside. */
	void hide(player p, cabinet c) throws Exception {
		push(p, c, 120);
		until("open", () -> c.isOpen() && p.assistedMovementList == null);
		push(p, c, 60);
	}

	/** Cabinets: a locked one needs the cabinet key, hiding (not noticeable), ring teleport to the partner's cabinet, walking down leaves. */
	@Test
	public void cabinets() throws Exception {
		start();
		frozen(() -> { l.setFullStoppedDown(160, 370); j.setFullStoppedDown(320, 370); });
		cabinet a = place(new cabinetDecorationInfo(160, 250)), b = place(new cabinetDecorationInfo(320, 250));
		frozen(() -> a.myDecorationInfo.lock = true);
		push(l, a, 120);
		until("locked", () -> says(l, R.string.TEXT_ACTOR_MSG_CLOSED_DOOR));
		assertFalse(a.isOpen());
		frozen(() -> l.addItem(item(46)));
		hide(l, a);
		until("hidden", () -> l.intoCabinet == a && !a.isOpen() && !l.fullyNoticeable);

		frozen(() -> j.addItem(item(36)));
		hide(j, b);
		until("teleport", () -> j.intoCabinet == a);
		assertTrue(j.x == a.x - 15 && l.x == a.x + 15 && !b.hiddenActors.contains(j) && a.hiddenActors.contains(j));

		frozen(() -> { l.touchDestinationX = l.x; l.touchDestinationY = l.y + 100; l.touchMovementNCollisions = 0; });
		until("out", () -> a.isOpen() && l.intoCabinet == null && j.intoCabinet == null && l.fullyNoticeable);
	}

	/** Digging the X: a message without tools, the pick digs halfway, then pick and shovel give the treasure; treasure: score and pocket. */
	@Test
	public void diggingTreasure() throws Exception {
		start();
		xDecorationInfo xi = new xDecorationInfo(200, 280);
		x cross = place(xi);
		walk(j, 100, 280, 300, 280);
		until("no tools", () -> says(j, R.string.TEXT_ACTOR_X_MSG));
		assertEquals(0, cross.sec);

		frozen(() -> j.addItem(item(45)));
		walk(j, 100, 280, 300, 280);
		until("pick", () -> cross.sec == 1 && xi.sec == 1);
		until("dug", () -> GameObject.gameSubState == gameState.STATE_PLAYING);
		walk(j, 100, 280, 300, 280);
		until("pick only", () -> says(j, R.string.TEXT_ACTOR_X_USED_ONLY_PICK_MSG));
		assertEquals(1, cross.sec);

		frozen(() -> j.addItem(item(35)));
		walk(j, 100, 280, 300, 280);
		until("shovel", () -> cross.sec == 2);
		until("dug", () -> GameObject.gameSubState == gameState.STATE_PLAYING);
		decorationInfo ti = null;
		for (Object o : r.staticSpriteDecoration) if (((decorationInfo) o).id == 55) ti = (decorationInfo) o;
		assertNotNull(ti);
		int score = player.score;
		walk(j, 100, ti.y, ti.x, ti.y);
		until("treasure", () -> j.nItems == 2 && j.myItems[1].id == 55);
		assertTrue(player.score == score + 400 && player.treasureFound && j.myItems[0].id == 35 && j.nPicks == 0);
	}
}
