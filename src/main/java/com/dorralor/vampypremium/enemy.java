/*
 * Abstract base for enemy actors. It holds the enemy kind values, a screen-sized visibility test,
 * random placement on chosen tiles, a collision check against decoration and tiles, and sound
 * playback limited to the visible room. The static screen_bb is shared by all enemies, and seen
 * moves it onto the calling enemy each time.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

abstract class enemy extends actor {
	public static final byte ENEMY_BAT = 0;
	public static final byte ENEMY_FRANKY = 1;
	public static final byte ENEMY_TICK = 2;
	public static final byte ENEMY_BATSKULL = 3;
	public static final byte ENEMY_HIDDEN_BAT = 4;
	public static final byte ENEMY_GUARDING_FRANKY = 5;

	/**
	 * A 480 by 800 area centred on the enemy, used by seen.
	 */
	static final relativeRectangle screen_rr = new relativeRectangle(-240.0, -400.0, 480.0, 800.0);
	/**
	 * seen dereferences this shared box, so it must be set before seen is called;
	 * finalizeStaticObjects sets it back to null.
	 */
	static boundingBox screen_bb;

	public abstract boolean setPosition();

	// Whether the player lies inside the screen area centred on this enemy
	public boolean seen(player pl) {
		screen_bb.update(this, screen_rr);
		return screen_bb.collision(pl.x, pl.y);
	}

	public enemy(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames,
			int[] _transform, int[][] _anims, relativeRectangle[] _collisionRectangles, byte _id) {
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims, _collisionRectangles, _id);
	}

	/**
	 * Keeps picking random positions on the given tiles and places the enemy at the tile centre;
	 * it returns true on the first spot without decoration collision and false once the vector is
	 * empty or getRandomPosition fails.
	 */
	protected boolean searchRandomPosition(byte[] tiles) {
		Vector _v = myRoom.getTilesInVector();
		Rectangle myPos = new Rectangle();
		while (_v.size() > 0 && myRoom.getRandomPosition(_v, tiles, myPos)) {
			setCoords(myRoom.getTileCenteredX(myPos.x1), myRoom.getTileCenteredY(myPos.y1));
			if (!decorationCollision())
				return true;
		}
		return false;
	}

	/**
	 * Includes the invisible sprites list, which holds the door blockers added by door.init, and
	 * tile collision of class cc.
	 */
	protected boolean decorationCollision(byte cc) {
		return myRoom.myInfo.collisionableDecoration.collision(this)
				|| myRoom.myInfo.sprites_invisible_volatile.collision(this)
				|| myRoom.myInfo.tileCollision(bb, cc);
	}

	/**
	 * Plays only when game sounds are allowed and the room is the visible one, and does not
	 * restart a sound that is already playing.
	 */
	public void playSound(int sid, int loop) {
		if (currentGameState.allowGameSfxs && isCurrentVisibleRoom()) {
			if (!ss.isPlaying(sid)) {
				ss.playSound(sid, loop);
			}
		}
	}

	public static void finalizeStaticObjects() {
		screen_bb = null;
	}

}
