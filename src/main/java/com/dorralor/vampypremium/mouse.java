/*
 * Drives a wandering mouse enemy that flees from the main actor. The constructor picks a random
 * speed. Each call to process runs a two-state machine: in the normal state the mouse moves in
 * random directions for random stretches of frames, and in the fleeing state it runs away at a
 * higher speed, deflecting around decoration. setAngle keeps the animation in step with the
 * heading, and setAddXY turns that heading into a per-frame step. While set, the mouse is in the
 * room's collision and sort lists, and unset takes it out of both.
 */
package com.dorralor.vampypremium;

class mouse extends enemy {

	public static final int[] MOUSE_FRAMES = { Gfx_mouse_up1, Gfx_mouse_up_left1, Gfx_mouse_up1, Gfx_mouse_up_left1, Gfx_mouse_up1, Gfx_mouse_up_left1,
			Gfx_mouse_up1, Gfx_mouse_up_left1, Gfx_mouse_up2, Gfx_mouse_up_left2, Gfx_mouse_up2, Gfx_mouse_up_left2, Gfx_mouse_up2, Gfx_mouse_up_left2, Gfx_mouse_up2, Gfx_mouse_up_left2 };

	public static final int[] MOUSE_TRANSFORM = { GraphicsSupport.TRANS_ROT90, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_FLIP_ROT270, GraphicsSupport.TRANS_FLIP_VERTICAL, GraphicsSupport.TRANS_FLIP_VERTICAL, GraphicsSupport.TRANS_ROT180, GraphicsSupport.TRANS_ROT90, GraphicsSupport.TRANS_FLIP_HORIZONTAL,
			GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_FLIP_ROT270, GraphicsSupport.TRANS_FLIP_VERTICAL, GraphicsSupport.TRANS_FLIP_VERTICAL, GraphicsSupport.TRANS_ROT180 };

	/**
	 * Each of the 18 entries lists indices into MOUSE_FRAMES. The first nine give one frame, and
	 * the last nine give two frames, where the second index is the first plus 8. Entries 4 and 13
	 * are null.
	 */
	public static final int[][] MOUSE_ANIMS = { { 3 },
			{ 2 },
			{ 1 },
			{ 4 },
			null,
			{ 0 },
			{ 5 },
			{ 6 },
			{ 7 },
			{ 3, 11 },
			{ 2, 10 },
			{ 1, 9 },
			{ 4, 12 },
			null,
			{ 0, 8 },
			{ 5, 13 },
			{ 6, 14 },
			{ 7, 15 }
	};

	public static final double[] MOUSE_DESPX = { -12, -9, -5, -9, -12, -9, -5,
			-9, -12, -9, -5, -9, -12, -9, -5, -9 };

	public static final double[] MOUSE_DESPY = { -5, -9, -12, -9, -5, -9, -12,
			-9, -5, -9, -12, -9, -5, -9, -12, -9 };

	private static final relativeRectangle mouse_bb_h = new relativeRectangle(
			-9, -5, 18, 10);

	private static final relativeRectangle mouse_bb_v = new relativeRectangle(
			-5, -9, 10, 18);

	private static final relativeRectangle mouse_bb_d = new relativeRectangle(
			-6, -6, 12, 12);

	/**
	 * Holds one box per frame, repeating a horizontal, diagonal, vertical, diagonal pattern that
	 * matches the offset tables.
	 */
	private static final relativeRectangle[] MOUSE_BOUNDINGBOX = { mouse_bb_h,
			mouse_bb_d, mouse_bb_v, mouse_bb_d, mouse_bb_h, mouse_bb_d,
			mouse_bb_v, mouse_bb_d, mouse_bb_h, mouse_bb_d, mouse_bb_v,
			mouse_bb_d, mouse_bb_h, mouse_bb_d, mouse_bb_v, mouse_bb_d, };

	double speed, angle, addx, addy;

	static private final int STATE_NORMAL = 0;
	static private final int STATE_FLEEING = 1;

	int state = STATE_NORMAL;

	/**
	 * This value is compared with the squared distance, so the threshold of 9000 is a true
	 * distance of about 94.9 units.
	 */
	private final static double minDisToPlayer = 90 * 100;

	public mouse(room _myRoom) {
		super(_myRoom, 0, 0, MOUSE_DESPX, MOUSE_DESPY, MOUSE_FRAMES,
				MOUSE_TRANSFORM, MOUSE_ANIMS, MOUSE_BOUNDINGBOX,
				ACTOR_ID_MOUSE);

		speed = 6.0 + myEngine.getRndDouble() * 3.0;
	}

	/**
	 * Counts the frames left before a new movement is chosen. Zero forces a new choice on the next
	 * step.
	 */
	int nFrames;

	public void process() {
		mainActor pl;
		double dx = 0, dy = 0, dis = 0;

		pl = myRoom.getNoticeableMainActor();

		if (pl != null) {

			dx = x - pl.x;
			dy = y - pl.y;

			dis = dx * dx + dy * dy;

		}

		switch (state) {
		case STATE_NORMAL:

			// There is no break in this branch, so control falls through into STATE_FLEEING and
			// the mouse starts running in the same frame.
			if (pl != null && dis < minDisToPlayer) {

				// starts fleeing right away in this same frame
				state = STATE_FLEEING;
				nFrames = 0;
			} else {

				if (nFrames > 0) {

					nFrames--;

				} else {

					newMovement();
					setAngle(myEngine.getRndDouble() * 360.0);

					// 70% to move
					if (myEngine.getRndInt(100) > 30) {

						setAddXY(speed);

					} else
						addx = addy = 0;

				}

				double old_x = x, old_y = y;

				setCoords(x + addx, y + addy);

				// On a hit the move is undone, and nFrames is reset so a fresh direction is picked
				// next frame.
				if (decorationCollision()) {

					nFrames = 0;
					setCoords(old_x, old_y);

				}

				break;
			}

		case STATE_FLEEING:

			// _a keeps the heading from the start of the frame, so the deflection angles below are
			// relative to it.
			double _speed = speed * 1.5, _a = angle;

			if (nFrames > 0) {

				nFrames--;

			} else {

				newMovement();

				// dx and dy point from the player to the mouse, so the heading leads away from the
				// player.
				setAngle(Engine.arcsin(dx, dy));
				setAddXY(_speed);

			}

			double old_x = x, old_y = y;

			int _n = checkAngles.length;

			// Tries the current step first. On each hit it reverts and turns by the next offset:
			// 15, -15, 30 and so on, up to 180. If every try collides, the mouse stays where it
			// was this frame.
			for (int i = 0; i < _n; i++) {

				setCoords(x + addx, y + addy);

				if (decorationCollision()) {
					setCoords(old_x, old_y);
					setAngle(checkAngles[i] + _a);
					setAddXY(_speed);
				} else
					break;
			}

			// This test uses the distance measured at the start of the frame.
			if (dis >= minDisToPlayer || pl == null)
				state = STATE_NORMAL;

			break;
		}
	}

	private final static double checkAngles[] = { 15, -15, 30, -30, 45, -45,
			60, -60, 75, -75, 90, -90, 105, -105, 120, -120, 135, -135, 150,
			-150, 165, -165, 180 };

	private void newMovement() {

		nFrames = myEngine.getRndInt(15) + 5;

	}

	private void setAngle(double _a) {

		angle = myEngine.fixAngleValue(_a);

		// Splits the circle into eight 45-degree sectors centred on multiples of 45. For example,
		// 100 gives 122.5/45 = 2.72, which is sector 2, and 350 gives 372.5/45 = 8.28, which wraps
		// to sector 0.
		anim = player.DIR_FROM_ANGLE[(int) ((angle + 22.5) / 45.0 % 8)];

	}

	private void setAddXY(double _speed) {

		// degrees to radians
		double _angle = angle * Engine.DegreeToRadianFactor;

		// The y step is negated so that 90 degrees gives addy = -speed, which moves toward smaller
		// y.
		addx = myEngine.cos(_angle) * _speed;
		addy = -myEngine.sin(_angle) * _speed;

	}

	public void set() {

		setAsCollisionableEnemy();
		setAsSortable();

	}

	public void unset() {

		myRoom.myInfo.collisionableEnemies.removeObject(this);
		myRoom.myInfo.sortableSprites.removeObject(this);

	}

	public boolean setPosition() {

		return searchRandomPosition(map.NORMAL_FLOOR_TILES);

	}

	protected boolean decorationCollision() {

		return decorationCollision((byte) 4);

	}

	public boolean onCollision(actor obj) {

		switch (obj.id) {

		case ACTOR_ID_JONNY:
		case ACTOR_ID_LUCY:
			playSound(Sfx_mouseScreamSound, 1);
			break;

		}

		// Plays a scream when touching Jonny or Lucy and always reports false, whatever was hit.
		return false;

	}

}
