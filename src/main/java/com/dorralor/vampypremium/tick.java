/*
 * Enemy that roams the room, alternating by random choice between moving and pausing, often
 * charging at the noticeable player, and scaring both players. The head is the enemy sprite
 * itself. Two leg sprites copy its animation position each frame and are painted beneath it.
 * process counts nFrames down and calls decides when it runs out. A move blocked by decoration or
 * another enemy is undone and triggers a new decision at once.
 */
package com.dorralor.vampypremium;

class tick extends enemy
{
	/**
	 * hiSpeed is the base chasing speed; lowSpeed is both the base wandering speed and the size of
	 * the random extra added to either.
	 */
	private static final double hiSpeed = 8, lowSpeed = 3;
	
	public static final int TICK_HEAD_FRAMES[] = new int[]{Gfx_sprites_tick, Gfx_sprites_tick, Gfx_sprites_tick};
	public static final int TICK_LEGS_FRAMES[] = new int[]{Gfx_sprites_tick_legs1, Gfx_sprites_tick_legs2, Gfx_sprites_tick_legs3};
	public static final int TICK_HEAD_TRANSFORM[] = new int[]{GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE};
	public static final int TICK_LEGS_LEFT_TRANSFORM[] = new int[]{GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE};
	public static final int TICK_LEGS_RIGHT_TRANSFORM[] = new int[]{GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL};
	/**
	 * A single animation cycling frames 0,1,2,1 so the legs step back and forth.
	 */
	public static final int TICK_ANIMS[][] = new int[][]{new int[]{0, 1, 2, 1}};
	
	public static final double TICK_HEAD_DESPX[] = new double[]{-16, -16, -16};
	public static final double TICK_HEAD_DESPY[] = new double[]{-15.5, -16.5, -17.5};
	public static final double TICK_LEGS_LEFT_DESPX[] = new double[]{-27, -27, -27};
	public static final double TICK_LEGS_RIGHT_DESPX[] = new double[]{5, 5, 5};
	public static final double TICK_LEGS_DESPY[] = new double[]{-21, -21, -21};
	
	private static final relativeRectangle tick_bb = new relativeRectangle(-16, -16, 32, 32);
	private static final relativeRectangle TICK_HEAD_BOUNDINGBOX[] = new relativeRectangle[]{tick_bb, tick_bb, tick_bb};
	
	sprite legs_left;
	sprite legs_right;
	
	double addX;
	double addY;
	int nFrames;
	
	public tick(room _myRoom)
	{
		super(_myRoom, 0, 0,
				TICK_HEAD_DESPX, TICK_HEAD_DESPY,
				TICK_HEAD_FRAMES, TICK_HEAD_TRANSFORM,
				TICK_ANIMS,
				TICK_HEAD_BOUNDINGBOX,
				ACTOR_ID_TICK);
		
		legs_left = new sprite(myRoom, 0, 0, TICK_LEGS_LEFT_DESPX, TICK_LEGS_DESPY, TICK_LEGS_FRAMES, TICK_LEGS_LEFT_TRANSFORM, TICK_ANIMS);
		legs_right = new sprite(myRoom, 0, 0, TICK_LEGS_RIGHT_DESPX, TICK_LEGS_DESPY, TICK_LEGS_FRAMES, TICK_LEGS_RIGHT_TRANSFORM, TICK_ANIMS);
		
		// The first decision waits for a random count from randomNFrames(3), so each tick starts
		// its pattern at its own time.
		randomNFrames(3);
	}
	
	public void set()
	{
		setAsCollisionableEnemy();
		setAsSortable();
	}
	
	public void unset()
	{
		myRoom.myInfo.collisionableEnemies.removeObject(this);
		myRoom.myInfo.sortableSprites.removeObject(this);
	}
	
	public void process()
	{
		// The animation advances only when both velocity components are non-zero.
		if ((addX != 0) && (addY != 0))
			incSec();
		
		if (nFrames > 0)
			nFrames--;
		else
			decides();
		
		double old_x = x;
		double old_y = y;
		setCoords(x + addX, y + addY);
		
		// On a blocked move the old position is restored and a new action is chosen immediately
		// instead of waiting for nFrames to expire.
		if (decorationCollision()) {
			setCoords(old_x, old_y);
			decides();
		}
		
		legs_left.cloneAnimPosition(this);
		legs_right.cloneAnimPosition(this);
		
		lucy.scare(this, player.TICK_SEEN_OFFSET);
		jonny.scare(this, player.TICK_SEEN_OFFSET);
	}
	
	private void decides()
	{
		// A roll above 40 starts a move; otherwise the tick pauses.
		if (myEngine.getRndInt(100) > 40)
			initMovement();
		else
			stopMovement();
	}
	
	private void randomNFrames(int n)
	{
		// The count is n plus getRndInt(n), so both the minimum and the spread scale with n.
		nFrames = myEngine.getRndInt(n) + n;
	}
	
	private void stopMovement()
	{
		addX = addY = 0;
		sec = 0;
		// Pauses use a base of 15 frames, longer than the base of 6 for a random wander leg.
		randomNFrames(15);
		ss.stopSound(Sfx_tickSound);
	}
	
	private void initMovement()
	{
		player pl = myRoom.getNoticeablePlayer();
		// A chase happens only when a player is noticeable, not inside a cabinet, not immune to
		// ticks, and a further roll is at most 70.
		if ((pl != null) && (pl.intoCabinet == null) && ((pl.inmuneTo & player.INMUNE_TO_TICKS) == 0) && (myEngine.getRndInt(100) <= 70)) { // Usually heads for the player
			double dx = pl.x - x;
			double dy = pl.y - y;
			double dis = myEngine.sqrt(dx * dx + dy * dy);
			double speed = hiSpeed + myEngine.getRndDouble() * lowSpeed;
			// arcsin(dx, dy) gives the heading in degrees that the two-argument initMovement
			// converts to a velocity.
			initMovement(myEngine.arcsin(dx, dy), speed);
			// Frames needed to cover the distance at this speed, plus one: a distance of 100 at
			// speed 10 gives 11 frames, so the tick reaches about the player's spot and then
			// decides again.
			nFrames = (int)(dis / speed) + 1;
		} else {
			initMovement(myEngine.getRndDouble() * 360, lowSpeed + myEngine.getRndDouble() * lowSpeed);
			randomNFrames(6);
		}
		if (currentGameState.isPlaying())
			playSound(Sfx_tickSound, 0);
	}
	
	private void initMovement(double _a, double _speed)
	{
		double angle = _a * Engine.DegreeToRadianFactor;
		addX = myEngine.cos(angle) * _speed;
		// Sine is negated so that angles run counterclockwise on a screen whose y grows downward.
		addY = - myEngine.sin(angle) * _speed;
	}
	
	public void paint()
	{
		// Legs are painted first so the head is drawn over them.
		legs_left.paint();
		legs_right.paint();
		
		super.paint();
	}
	
	public boolean setPosition()
	{
		return searchRandomPosition(map.INTERNAL_FLOOR_TILES);
	}

	protected boolean decorationCollision()
	{
		return decorationCollision((byte) 4) || myRoom.myInfo.collisionableEnemies.collision(this);
	}

	/**
	 * For a player the player's own onCollision handles the contact and false is returned; the
	 * listed enemy ids return true; any other id returns false.
	 */
	public boolean onCollision(actor obj)
	{
		boolean _return = false;
		switch (obj.id)
		{
		case ACTOR_ID_JONNY:
		case ACTOR_ID_LUCY:
			obj.onCollision(this);
			break;
		case ACTOR_ID_GHOST:
		case ACTOR_ID_FRANKY:
		case ACTOR_ID_TICK:
		case ACTOR_ID_VAMPY:
			_return = true;
			break;
		}
		return _return;
	}

}
