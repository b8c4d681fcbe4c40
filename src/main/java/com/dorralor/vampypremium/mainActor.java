/*
 * Base class for the player-controlled and companion characters: it moves a character through a
 * room's tile walls, runs scripted "assisted" movements, handles room changes through doors, shows
 * speech text over the character, and saves and loads its state. Each move samples sixteen points
 * around the actor and trims the step so the actor slides along walls and round corners. Assisted
 * movements are byte programs of direction and count pairs that nextAssistedDir steps through, and
 * a new program replaces the running one only if its priority is not lower. Room changes run unset
 * on the old room before set on the new one, and prePaint must be paired with postPaint because
 * the saved clip is one static shared by every instance.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

//
// mainActor
// base class for main characters in the game
//
abstract class mainActor extends actor implements actionCallback, speakerActor
{

	// constants
	public static final int DIR_UP_LEFT      =  0;
	/**
	 * The nine directions form a 3x3 grid indexed row*3+column, with row 0 up and column 0 left,
	 * so DIR_STOP (4) is the centre cell.
	 */
	public static final int DIR_UP           =  1;
	public static final int DIR_UP_RIGHT     =  2;
	public static final int DIR_LEFT         =  3;
	public static final int DIR_STOP         =  4;
	public static final int DIR_RIGHT        =  5;
	public static final int DIR_DOWN_LEFT    =  6;
	public static final int DIR_DOWN         =  7;
	public static final int DIR_DOWN_RIGHT   =  8;

	/**
	 * One past the last direction index plus one more, giving 10.
	 */
	public static final int DIR_MOV = DIR_DOWN_RIGHT + 2;

	/**
	 * Indexed by direction code; the DIR_STOP and DIR_RIGHT entries are both 0.0.
	 */
	public static final double ANGLE_FROM_DIR[] = { 135.0,  90.0,   45.0,  180.0,   0.0, 0.0,  225.0,  270.0,   315.0 };
	/**
	 * Indexed by the octant from getAngleDir, counter-clockwise from right (0 = right, 2 = up, 4 =
	 * left, 6 = down), since angles grow with the upward direction as ANGLE_FROM_DIR shows.
	 */
	public static final int    DIR_FROM_ANGLE[] = { DIR_RIGHT, DIR_UP_RIGHT, DIR_UP,
												    DIR_UP_LEFT, DIR_LEFT, DIR_DOWN_LEFT,
													DIR_DOWN, DIR_DOWN_RIGHT };

	// assisted movement
	public static final int ASSISTED_MOVEMENT_PRIORITY_FREE   = 0;
	/**
	 * A program starts only when its priority is at least the running one, so equal priorities
	 * replace each other and FREE marks that none is running.
	 */
	public static final int ASSISTED_MOVEMENT_PRIORITY_LOW    = 1;
	public static final int ASSISTED_MOVEMENT_PRIORITY_NORMAL = 2;
	public static final int ASSISTED_MOVEMENT_PRIORITY_HI     = 3;

	/**
	 * Each program is a list of {direction, count} byte pairs read by nextAssistedDir; a count
	 * holds that direction for that many further calls.
	 */
	public static final byte[] ASSISTED_MOVEMENT_VERY_VERY_SHORT_STOP = { DIR_STOP, 2 };
	public static final byte[] ASSISTED_MOVEMENT_VERY_SHORT_STOP = { DIR_STOP, 3 };
	public static final byte[] ASSISTED_MOVEMENT_SHORT_STOP = { DIR_STOP, 6 };
	public static final byte[] ASSISTED_MOVEMENT_NORMAL_STOP = { DIR_STOP, 15 };
	public static final byte[] ASSISTED_MOVEMENT_LONG_STOP = { DIR_STOP, 25 };
	/**
	 * A count of -1 is decremented away from zero and never reaches it again, so this stop lasts
	 * until finishAssistedMovement or a new program replaces it.
	 */
	public static final byte[] ASSISTED_MOVEMENT_VERY_LONG_STOP = { DIR_STOP, (byte)-1 };

	// cte
	protected static final int scareTime = 20;
	protected static final int scareLongTime = 40;
	protected static final int scareLowTime = 8;
	protected static final int scareXLowTime = 6;
	/**
	 * Stored squared (164 pixels) so paintEyes can compare it with a squared distance and skip a
	 * square root.
	 */
	protected static final double eyesDistanceToLamp = 164*164;

	// vars
	int state;

	/**
	 * Octant 0..7 derived from angle by getAngleDir; used as an index into DIR_FROM_ANGLE.
	 */
	int angleDir;        // angle direction of the actor
	double angle;
	int dir;             // graphic direction
	int nLamps;
	int scareCount;
	boolean moved;       // true if the last move changed the coords
	double speed;        // speed of the actor
	/**
	 * Set to 0.4 of speed by setSpeed; move uses it as the minimum sideways push when sliding
	 * round a single blocked corner.
	 */
	double speed_z;      // speed of the actor when uses 2 directions in movement
	double standarSpeed; // standar speed
	sprite eyes;
	batMotion batmov;     // bat wings move frames controller
	sprite wing_left, wing_right;    // bat wings if the actor transforms to bat.
	boundingBox wall_bb = new boundingBox();   // collision model
	boolean processed;   // true if the actor is processed this frame after change the room
				                       // or false if this actor preserv room status

	byte[] assistedMovementList;   // program to perform an "automated" movement
	int assistedMovementList_pos;
	int currentAssistedMovement_priority = ASSISTED_MOVEMENT_PRIORITY_FREE;
	/**
	 * Per-instance program so callers can rewrite its count and restart it without allocating a
	 * new array.
	 */
	byte[] MUTABLE_ASSISTED_MOVEMENT = { DIR_STOP, 1 }; // mutable assisted movement to avoid allocation new arrays
	/**
	 * Calls left on the current step; nextAssistedDir reads the next pair when this reaches zero.
	 */
	int currentAssistedCont;
	int currentAssistedDir;


	Vector decorationCollisioned = new Vector(); // collised decorations.
	                                             // decorations are removed in mainActor.move().

	// use precise collision to detect centered objects avoiding the within-rectangular-bb problem
      double preciseCollision_p0_despX;
      double preciseCollision_p0_despY;
      double preciseCollision_p1_despX;
      double preciseCollision_p1_despY;
      double preciseCollision_p2_despX;
      double preciseCollision_p2_despY;
      double preciseCollision_p3_despX;
      double preciseCollision_p3_despY;
      double preciseCollision_p4_despX;
      double preciseCollision_p4_despY;
      double preciseCollision_p5_despX;
      double preciseCollision_p5_despY;
      double preciseCollision_p6_despX;
      double preciseCollision_p6_despY;
      double preciseCollision_p7_despX;
      double preciseCollision_p7_despY;

      double preciseCollision_p8_despX;
	double preciseCollision_p8_despY;
	double preciseCollision_p9_despX;
	double preciseCollision_p9_despY;
	double preciseCollision_p10_despX;
	double preciseCollision_p10_despY;
	double preciseCollision_p11_despX;
	double preciseCollision_p11_despY;

	double preciseCollision_p12_despX;
	double preciseCollision_p12_despY;
	double preciseCollision_p13_despX;
	double preciseCollision_p13_despY;
	double preciseCollision_p14_despX;
	double preciseCollision_p14_despY;
	double preciseCollision_p15_despX;
	double preciseCollision_p15_despY;

	// messages
	PEString currentTempMsg[]; // already break in lines
	/**
	 * Must be set before showActorMsg, which uses it to wrap and size the text.
	 */
	Font myFont;
	int Gfxbuf_actorText_id;
	/**
	 * Frames left before the message is removed; 0 keeps it until removeActorMsg is called.
	 */
	int tempMsg_count; // time to show msg

	// doors
	boolean enteringDoor;
	boolean fullyNoticeable;
	boolean noticeable;
	door fromDoor;



	// clip saved in prePaint and restored in postPaint
	static Rectangle currentClip;

	// finalization
	public static void finalizeStaticObjects()
	{
		// Drops the static clip reference so it does not outlive the game session.
		currentClip = null;
	}

	// cabinet
	cabinet intoCabinet;


	// event manager
	timerEventMng eventMng;


	/////////////////////////////////////////
	// public methods
	/////////////////////////////////////////
    public mainActor( double[] _despX, double[] _despY,
						int[] _frames, int[] _transform, int[][] _anims,
						relativeRectangle[] _collisionRectangles, byte _id,
						sprite _eyes, double _standarSpeed,
						double preciseBoundingBox_w, double preciseBoundingBox_h )
	{
		// The actor is built with no room and at (0, 0); setRoom and setCoords place it later.
		super( null, 0.0, 0.0, _despX, _despY, _frames, _transform, _anims, _collisionRectangles, _id );

	// precise bb
	preciseCollision_p0_despX = preciseBoundingBox_w;
	// With w = 6 and h = 4, p1 is (6, -4) at the top-right corner and p8 is (6, -2) on the right
	// edge, so the box is 12 by 8 around the actor's position.
	preciseCollision_p0_despY = 0;
	preciseCollision_p1_despX =  preciseBoundingBox_w;
	preciseCollision_p1_despY = - preciseBoundingBox_h;
	preciseCollision_p2_despX = 0;
	preciseCollision_p2_despY = - preciseBoundingBox_h;
	preciseCollision_p3_despX = - preciseBoundingBox_w;
	preciseCollision_p3_despY = - preciseBoundingBox_h;

	preciseCollision_p4_despX = - preciseBoundingBox_w;
	preciseCollision_p4_despY = 0;
	preciseCollision_p5_despX = - preciseBoundingBox_w;
	preciseCollision_p5_despY = preciseBoundingBox_h;
	preciseCollision_p6_despX = 0;
	preciseCollision_p6_despY = preciseBoundingBox_h;
	preciseCollision_p7_despX = preciseBoundingBox_w;
	preciseCollision_p7_despY = preciseBoundingBox_h;

    // The midpoint probes sit halfway between a corner and an edge centre; the diagonal cases of
    // move test two of them per axis.
    preciseCollision_p8_despX = preciseBoundingBox_w;
	preciseCollision_p8_despY = - preciseBoundingBox_h/2.0;
	preciseCollision_p9_despX = preciseBoundingBox_w/2.0;
	preciseCollision_p9_despY = - preciseBoundingBox_h;
	preciseCollision_p10_despX = - preciseBoundingBox_w/2.0;
	preciseCollision_p10_despY = - preciseBoundingBox_h;
	preciseCollision_p11_despX = - preciseBoundingBox_w;
	preciseCollision_p11_despY = - preciseBoundingBox_h/2.0;

	preciseCollision_p12_despX = - preciseBoundingBox_w;
	preciseCollision_p12_despY = preciseBoundingBox_h/2.0;
	preciseCollision_p13_despX = - preciseBoundingBox_w/2.0;
	preciseCollision_p13_despY = preciseBoundingBox_h;
	preciseCollision_p14_despX = preciseBoundingBox_w/2.0;
	preciseCollision_p14_despY = preciseBoundingBox_h;
	preciseCollision_p15_despX = preciseBoundingBox_w;
	preciseCollision_p15_despY = preciseBoundingBox_h/2.0;

		// starting attributes
		eventMng = currentGameState.eventMng;
		standarSpeed = _standarSpeed;
		dir = DIR_DOWN;
		eyes = _eyes;
	}

	public void getAngleDir()
	{
		// Shifting by half an octant rounds to the nearest 45 degrees; for example 100 gives
		// 122.5/45 = 2.72, truncated to 2, which DIR_FROM_ANGLE maps to DIR_UP.
		angleDir = (int) ((angle+22.5)/45.0);
		// Wraps the top value back to 0: an angle of 350 gives 8, and (8 + 8) % 8 = 0, which is
		// right.
		angleDir = (angleDir + 8) % 8;
	}

	protected void lookAt( point2d p )
	{
		// Computes the angle from the actor to p, then derives both the octant and the graphic
		// direction from it so they agree.
		angle = myEngine.arcsin( p.x - x, p.y - y );
		getAngleDir();
		dir = DIR_FROM_ANGLE[ angleDir ];
	}

	public boolean isIntoCabinet(cabinet cab)
	{
		// True only when the cabinet is in the actor's own room and its inner box touches the
		// actor's bounding box.
		return  myRoom == cab.myRoom &&
				cab.inBox.collision(bb);
	}

	public void closeIntoCabinet(cabinet _cab)
	{
		// Once this is set the actor counts as inside this cabinet.
		intoCabinet = _cab;
		// put the actor behind the cabinet
		setCoords( x, intoCabinet.y + 7 + myEngine.getRndDouble() );
	}

	public actor getMyLamp(room _room)
	{
		// The actor acts as its own lamp only when it carries at least one lamp and is in the
		// asked room; otherwise null.
		return ( (myRoom == _room && nLamps > 0 ) ) ? this :null;
	}

    protected boolean decorationCollision()
    {
		// Tests the wall bounding box against the room's exterior tiles.
		return myRoom.myInfo.exteriorTileCollision(wall_bb);
    }

	/**
	 * Per-point tile test used by move; subclasses decide which tiles of kind cc block the point
	 * (px, py).
	 */
	abstract protected boolean decorationCollision(double px, double py, byte cc);

    public void set()
    {
		// Needs myRoom already assigned; initialises the room and then registers this actor in the
		// room's info.
		myRoom.init();
		myRoom.myInfo.addMainActor(this);
    }

    public void unset()
    {
		// Unregisters before finishing the room, then clears myRoom, so a later set needs a new
		// setMyRoom first.
		myRoom.myInfo.removeMainActor(this);
		myRoom.finish();
		myRoom = null;
    }

    protected void changeToForeground()
    {
        // Moves the actor from the depth-sorted sprite list to the foreground layer.
        myRoom.myInfo.sortableSprites.removeObject(this);
        setAsForeground();
    }

    protected void changeToSortable()
    {
        // Reverse of changeToForeground: takes the actor out of the volatile foreground list and
        // back into depth sorting.
        myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
        setAsSortable();
    }

	public void initScared( int _time )
	{
		// Restarts the animation frame and faces down for the scare, which lasts _time counts.
		sec = 0;
		scareCount = _time;
		dir = DIR_DOWN;
	}
	public abstract boolean isFearful();

	public void setSpeed(double s)
	{
		speed = s;
		// Example: setSpeed(2) gives speed_z = 0.8.
		speed_z = 0.4*speed;
	}

	public void enterDoor(door d)
	{
		// The door's orientation o selects the walk-in program; it runs at normal priority, so a
		// higher-priority program already running keeps going.
		initAssistedMovement( door.ASSISTED_MOVEMENT_INDOOR[d.o] );
		enteringDoor = true;
	}

	protected boolean enteringDoor()
	{
		// Returns true only on the frame the actor leaves the box of the door it came through.
		boolean rc = false;
		if( fromDoor != null )
		{
			// Waits until the actor is clear of the arrival door before giving control back,
			// ending the scripted walk and restarting music for the current player.
			if( !fromDoor.inBoxCollision(bb) )
			{
				fromDoor = null;
				finishAssistedMovement();
				enteringDoor = false;
				if( this == currentPlayer )
					playRoomMusic();
				rc = true;
			}
		}
		else
		{
			// A non-negative index names the room the door leads to; a negative value means the
			// actor is not in a door.
			int nextRoom = myRoom.inDoor(this);
			if( nextRoom >= 0 )
				setRoomFromDoor(myMap.myRooms[ nextRoom ]);
		}
		return rc;
	}

	public void playRoomMusic()
	{
		// Only these three rooms start a track; in any other room the music is left as it is.
		if( myRoom == myMap.musicRoom )
			ss.playSound( Sfx_mainMusic, 0 );
		else if( myRoom == myMap.roodRoom )
			ss.playSound( Sfx_crucifixRoomMusic, 0 );
		else if( myRoom == myMap.spellsRoom )
			ss.playSound( Sfx_spellRoomMusic, 0 );
	}

	public void unprocessed()
	{
		// Clears the processed flag on the actor and, if it has one, its room, so both are handled
		// again.
		processed = false;
		if( myRoom != null )
			myRoom.processed = false;
	}

	public void setMyRoom( room r )
	{
			// Keeps the eyes sprite in the same room as the actor.
			eyes.myRoom = myRoom = r;
	}

	public void setRoom(room r)
	{
		// Does nothing when r is already the current room, so set is not run twice for one room.
		if( myRoom != r )
		{
			// The old room is released before myRoom changes, because unset works on myRoom.
			unsetCurrentRoom();
			setMyRoom(r);
			set();
		}
    }

	public void unsetCurrentRoom()
	{
		// Nothing to release on the first placement, when no room is set yet.
		if( myRoom != null )
			unset();
	}

	public void setRoomFromDoor(room r)
	{
			// Kept before setRoom replaces myRoom, so the new room can be told which room the
			// actor came from.
			room oldRoom = myRoom;
			setRoom(r);
			// The entry call is skipped on the first placement; if r is the current room setRoom
			// does nothing but enter is still called.
			if( oldRoom != null )
				myRoom.enter(this, oldRoom.id);
	}

	protected void updateBatWingsCoords()
	{
		// Wings copy the body's position and frame index so they animate in step with it.
		wing_left.clonePosition( this );
		wing_left.sec = sec;
		wing_right.clonePosition( this );
		wing_right.sec = sec;
	}

	public void prePaint()
	{
		// In the initial room the clip is widened upward by the main door's height so the actor
		// can be drawn over that area.
		if( myRoom == myMap.iniRoom )
		{
			// Saved in a static, so one actor's prePaint must be followed by its postPaint before
			// another actor calls prePaint.
			currentClip = gs.getCurrentClip();
			gs.setClip( currentClip.x1, currentClip.y1 - mainDoor.height, currentClip.x2, currentClip.y2 );
		}
    }

	public void postPaint()
	{
		// Restores the clip saved by prePaint; the room test must match prePaint's.
		if( myRoom == myMap.iniRoom )
			gs.setClip( currentClip );
    }

	protected void paintBat()
	{
		// Wings are painted first so the body is drawn over them.
		wing_left.paint();
		wing_right.paint();
		super.paint();
	}

	public boolean avanzaAnim( boolean cyclic )
	{
		boolean rc;

		// Cyclic animations return whatever incSec returns.
		if( cyclic )
			rc = incSec();
		else if( sec < anims[anim].length - 1 )
		{
			sec++;
			rc = false;
		}
		else
			rc = true;

		return rc;
	}

	public void iniExplosion( double _x, double _y, double _w, double _h, double _r, boolean _flat )
	{
		// The same _r is used for both radii, with a fixed form and sizes of the first explosion
		// type.
		myRoom.addExplosion(_x, _y, _w, _h, _r, _r, 1, explosion.EXPLOSION_1_FORM_X, explosion.EXPLOSION_1_FORM_Y, explosion.EXPLOSION_1_SIZES, _flat);
		// Holds the actor still for 25 steps at normal priority after the explosion starts.
		initAssistedMovement( ASSISTED_MOVEMENT_LONG_STOP );
	}

	protected boolean move( double addx, double addy )
	{
		double _old_x, _old_y;
		boolean rc = false;

		// Kept to compute moved after the step.
		_old_x = x;
		_old_y = y;

		int c;

		// Probe positions all come from the requested step; the trimmed addx and addy only change
		// the final coordinates.
		double new_x = x + addx;
		double new_y = y + addy;

		// The checks depend on the facing dir, not on the signs of addx and addy; any other dir,
		// such as DIR_STOP, moves with no wall test.
		switch( dir )
		{
			case DIR_UP:
            {
                // Top-centre hit: vertical motion is cancelled.
                if( decorationCollision( new_x + preciseCollision_p2_despX, preciseCollision_p2_despY + new_y, room.TILE_COLLISION_WALL ) )
                {
                    addy = 0;
                    rc = true;
                }
                // c is a bitmask: 1 for the top-left corner p3, 2 for the top-right corner p1.
                c = 0;
                if( decorationCollision( new_x + preciseCollision_p3_despX, preciseCollision_p3_despY + new_y, room.TILE_COLLISION_WALL ) )
                    c++;
                if( decorationCollision( new_x + preciseCollision_p1_despX, preciseCollision_p1_despY + new_y, room.TILE_COLLISION_WALL ) )
                    c+=2;
                // One corner blocked halves the vertical step and pushes sideways away from it by
                // at least speed_z; with speed 2, moving up by -2 with only p3 blocked gives addy
                // = -1 and addx = 0.8, sliding right.
                switch( c )
                {
                    // solo esquina izquierda, hacia la derecha
                    case 1:
                    {
                        addy *= 0.5;
                        if( addx < speed_z )
                            addx = speed_z;
                        rc = true;
                        break;
                    }
                    // solo esquina derecha, hacia la izquierda
                    case 2:
                    {
                        addy *= 0.5;
                        if( addx > -speed_z )
                            addx = -speed_z;
                        rc = true;
                        break;
                    }
                    // ambas esquinas, top colision
                    case 3:
                    {
                        addy = 0;
                        rc = true;
                        break;
                    }
                }
                // Sideways motion, including any push just added, stops if the side edge centre in
                // that direction is blocked.
                if( addx > 0 && decorationCollision( new_x + preciseCollision_p0_despX, preciseCollision_p0_despY + new_y, room.TILE_COLLISION_WALL ) )
                {
                    addx = 0;
                    rc = true;
                }
                if( addx < 0 && decorationCollision( new_x + preciseCollision_p4_despX, preciseCollision_p4_despY + new_y, room.TILE_COLLISION_WALL ) )
                {
                    addx = 0;
                    rc = true;
                }
                break;
			}

			case DIR_DOWN:
            {
                // Same scheme as DIR_UP, using the bottom edge: p6 centre, p5 left corner as bit
                // 1, p7 right corner as bit 2.
                if( decorationCollision( new_x + preciseCollision_p6_despX, preciseCollision_p6_despY + new_y, room.TILE_COLLISION_WALL ) )
                {
                    addy = 0;
                    rc = true;
                }
                c = 0;
                if( decorationCollision( new_x + preciseCollision_p5_despX, preciseCollision_p5_despY + new_y, room.TILE_COLLISION_WALL ) )
                    c++;
                if( decorationCollision( new_x + preciseCollision_p7_despX, preciseCollision_p7_despY + new_y, room.TILE_COLLISION_WALL ) )
                    c+=2;
                switch( c )
                {
                    // solo esquina izquierda, hacia la derecha
                    case 1:
                    {
                        addy *= 0.5;
                        if( addx < speed_z )
                            addx = speed_z;
                        rc = true;
                        break;
                    }
                    // solo esquina derecha, hacia la izquierda
                    case 2:
                    {
                        addy *= 0.5;
                        if( addx > -speed_z )
                            addx = -speed_z;
                        rc = true;
                        break;
                    }
                    // ambas esquinas, bottom colision
                    case 3:
                    {
                        addy = 0;
                        rc = true;
                        break;
                    }
                }
                if( addx > 0 && decorationCollision( new_x + preciseCollision_p0_despX, preciseCollision_p0_despY + new_y, room.TILE_COLLISION_WALL ) )
                {
                    addx = 0;
                    rc = true;
                }
                if( addx < 0 && decorationCollision( new_x + preciseCollision_p4_despX, preciseCollision_p4_despY + new_y, room.TILE_COLLISION_WALL ) )
                {
                    addx = 0;
                    rc = true;
                }
                break;
			}

		case DIR_LEFT:
        {
            // Left edge centre blocked stops horizontal motion; corners p3 (top, bit 1) and p5
            // (bottom, bit 2) give the slide as in the vertical cases.
            if( decorationCollision( new_x + preciseCollision_p4_despX, preciseCollision_p4_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addx = 0;
                rc = true;
            }
            c = 0;
            if( decorationCollision( new_x + preciseCollision_p3_despX, preciseCollision_p3_despY + new_y, room.TILE_COLLISION_WALL ) )
                c++;
            if( decorationCollision( new_x + preciseCollision_p5_despX, preciseCollision_p5_despY + new_y, room.TILE_COLLISION_WALL ) )
                c+=2;
            switch( c )
            {
                // solo esquina superior, hacia abajo
                case 1:
                {
                    // Only the top-left corner blocked: halve horizontal motion and push downward
                    // by at least speed_z.
                    addx *= 0.5;
                    if( addy < speed_z )
                        addy = speed_z;
                    rc = true;
                    break;
                }
                // solo esquina inferior, hacia arriba
                case 2:
                {
                    addx *= 0.5;
                    if( addy > -speed_z )
                        addy = -speed_z;
                    rc = true;
                    break;
                }
                // ambas esquinas, left colision
                case 3:
                {
                    addx = 0;
                    rc = true;
                    break;
                }
            }
            // Vertical motion stops if the bottom or top edge centre in that direction is blocked.
            if( addy > 0 && decorationCollision( new_x + preciseCollision_p6_despX, preciseCollision_p6_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            if( addy < 0 && decorationCollision( new_x + preciseCollision_p2_despX, preciseCollision_p2_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            break;
        }

		case DIR_RIGHT:
		{
            // Mirror of DIR_LEFT on the right edge: p0 centre, p1 top corner as bit 1, p7 bottom
            // corner as bit 2.
            if( decorationCollision( new_x + preciseCollision_p0_despX, preciseCollision_p0_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addx = 0;
                rc = true;
            }
            c = 0;
            if( decorationCollision( new_x + preciseCollision_p1_despX, preciseCollision_p1_despY + new_y, room.TILE_COLLISION_WALL ) )
                c++;
            if( decorationCollision( new_x + preciseCollision_p7_despX, preciseCollision_p7_despY + new_y, room.TILE_COLLISION_WALL ) )
                c+=2;
            switch( c )
            {
                // solo esquina superior, hacia abajo
                case 1:
                {
                    addx *= 0.5;
                    if( addy < speed_z )
                        addy = speed_z;
                    rc = true;
                    break;
                }
                // solo esquina inferior, hacia arriba
                case 2:
                {
                    addx *= 0.5;
                    if( addy > -speed_z )
                        addy = -speed_z;
                    rc = true;
                    break;
                }
                // ambas esquinas, right colision
                case 3:
                {
                    addx = 0;
                    rc = true;
                    break;
                }
            }
            if( addy > 0 && decorationCollision( new_x + preciseCollision_p6_despX, preciseCollision_p6_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            if( addy < 0 && decorationCollision( new_x + preciseCollision_p2_despX, preciseCollision_p2_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            break;
        }

        // DEPTH
		case DIR_UP_RIGHT:
        {
            // Diagonals test the two midpoints on the right edge for X and the two on the top edge
            // for Y, blocking each axis on its own so the actor slides along whichever wall it
            // meets.
            if( decorationCollision( new_x + preciseCollision_p8_despX, preciseCollision_p8_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p15_despX, preciseCollision_p15_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addx = 0;
                rc = true;
            }
            if( decorationCollision( new_x + preciseCollision_p9_despX, preciseCollision_p9_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p10_despX, preciseCollision_p10_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            break;
        }
		case DIR_UP_LEFT:
        {
            // Up-left: left edge midpoints p11 and p12 block X, top edge midpoints p10 and p9
            // block Y.
            if( decorationCollision( new_x + preciseCollision_p11_despX, preciseCollision_p11_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p12_despX, preciseCollision_p12_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addx = 0;
                rc = true;
            }
            if( decorationCollision( new_x + preciseCollision_p10_despX, preciseCollision_p10_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p9_despX, preciseCollision_p9_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            break;
        }

        case DIR_DOWN_LEFT:
        {
            // Down-left: left edge midpoints block X, bottom edge midpoints p13 and p14 block Y.
            if( decorationCollision( new_x + preciseCollision_p12_despX, preciseCollision_p12_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p11_despX, preciseCollision_p11_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addx = 0;
                rc = true;
            }
            if( decorationCollision( new_x + preciseCollision_p13_despX, preciseCollision_p13_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p14_despX, preciseCollision_p14_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            break;
        }

        case DIR_DOWN_RIGHT:
        {
            // Down-right: right edge midpoints p15 and p8 block X, bottom edge midpoints block Y.
            if( decorationCollision( new_x + preciseCollision_p15_despX, preciseCollision_p15_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p8_despX, preciseCollision_p8_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addx = 0;
                rc = true;
            }
            if( decorationCollision( new_x + preciseCollision_p14_despX, preciseCollision_p14_despY + new_y, room.TILE_COLLISION_WALL ) ||
                decorationCollision( new_x + preciseCollision_p13_despX, preciseCollision_p13_despY + new_y, room.TILE_COLLISION_WALL ) )
            {
                addy = 0;
                rc = true;
            }
            break;
        }
        // DEPTH
    }

	// move the actor
	setCoords( x + addx, y + addy );
	// True whenever the coordinates changed, so a fully blocked step leaves moved false.
	moved = x!=_old_x || y!=_old_y;

		// clear the decorations collisioned during this move,
		// so they can be checked again in the next one
		decorationCollisioned.removeAllElements();

		// True when any probe hit and the step was trimmed, even if the actor still moved.
		return rc;
	}

	public void paintEyes( actor _lamp )
	{
			// Measured from a point 22 above the actor's y.
			double disx = _lamp.x - x;
			double disy = _lamp.y - (y-22);
			// Example: a lamp 100 right and 150 above that point gives 10000 + 22500 = 32500 >
			// 26896, so the eyes are drawn; closer lamps hide them.
			if( disx*disx + disy*disy > eyesDistanceToLamp )
				paintEyes();
	}
	public abstract void paintEyes();

	public void initAssistedMovement( byte[] _assistedMovementList )
	{
		// default priority
		initAssistedMovement(_assistedMovementList, ASSISTED_MOVEMENT_PRIORITY_NORMAL);
	}

	public void initAssistedMovement( byte[] _assistedMovementList, int priority )
	{
		// A lower-priority request is ignored while a higher one runs.
		if( priority >= currentAssistedMovement_priority )
		{
    		currentAssistedMovement_priority = priority;
    		assistedMovementList = _assistedMovementList;
    		assistedMovementList_pos = 0;
    		// Zeroing the count makes the nextAssistedDir call below load the first pair at once;
    		// an empty array ends the program at once, and a null one throws NullPointerException
    		// on its length.
    		currentAssistedCont = 0;
    		nextAssistedDir();
		}
	}

	public void finishAssistedMovement()
	{
		// Clearing the program and resetting the priority to FREE lets a request of any priority
		// start next.
		assistedMovementList  = null;
		currentAssistedMovement_priority = ASSISTED_MOVEMENT_PRIORITY_FREE;
	}

	protected void nextAssistedDir()
	{
		// Example: {DIR_STOP, 6} loads count 6 at init; the next six calls count it down to 0, and
		// the seventh finds no pair left and finishes.
		if( currentAssistedCont-- == 0 )
		{
		    if( assistedMovementList_pos < assistedMovementList.length )
		    {
                // Pairs are read two bytes at a time, so a program of odd length reads past the
                // end of the array.
                currentAssistedDir = assistedMovementList[ assistedMovementList_pos++ ];
                currentAssistedCont = assistedMovementList[ assistedMovementList_pos++ ];
		    }
		    else
            {
                finishAssistedMovement();
            }
		}
	}

	public void scaredPaint( double _rx, double _ry )
	{
		double old_x, old_y;
		old_x = x;
		old_y = y;
		// Draws the actor at (_rx, _ry) and then puts x and y back, so game logic never sees the
		// shifted position.
		x = _rx;
		y = _ry;

	// Uses the base paint, not a subclass override.
	super.paint();

		x = old_x;
		y = old_y;
	}

	protected boolean looseItem( Vector v, item it )
	{
		// Returns false and leaves the item untouched when v has no free spots.
		if( v.size() > 0 )
		{
			it.myRoom = myRoom;
			// A random spot is taken and removed from v so two items never land on the same spot.
			int _pos = myEngine.getRndInt( v.size() );
			point2d _p = (point2d)v.elementAt( _pos );

			v.removeElementAt( _pos );
			// The landing spot is jittered by getDisplacement(20) on both axes.
			_p.y += getDisplacement( 20 );
			_p.x += getDisplacement( 20 );

			// The item starts at the actor and bounces to the chosen spot.
			it.setCoords( x, y );
			it.initBounce(_p);

			decorationInfo di = it.myDecorationInfo;
			// The landing spot is stored in the decoration record as whole shorts, so the room
			// keeps the item there.
			di.x = (short)_p.x;
			di.y = (short)_p.y;
			it.set();
			myRoom.addStaticDecoration( di );
			return true;
		}
		return false;
	}

	public void paintScoreboard(){}

	///////////////////////////////////////
	// speakerActor
	// show and paint messages over actor
	//////////////////////////////////////
	public void showActorMsg( int _msgId )
	{
		// Shows the message for the default time msgTime_m.
		showActorMsg( _msgId, msgTime_m );
	}

	public void showActorMsg( int _msgId, int _time )
	{
		tempMsg_count = _time;
		// Wraps the text at spaces to fit parchmentMsg_w and stores the rows.
		currentTempMsg = myEngine.getText( _msgId ).
					getInRows( parchmentMsg_w,
					' ',
					myFont );

		// The image is as tall as the rows need: a font height per row.
		int _h = myFont.height * currentTempMsg.length;
		// Recreates the buffer under the same id, so a new message replaces any message already
		// shown.
		gs.createImage( Gfxbuf_actorText_id, parchmentMsg_w, _h, 0, true );
		gs.setImageCanvas( Gfxbuf_actorText_id );
		gs.setFont( myFont );
		// Draws the rows centred in the buffer, then restores the default canvas so later drawing
		// goes to the screen.
		gs.drawText( currentTempMsg, parchmentMsg_w>>1, 0, GraphicsSupport.POS_UP_CENTER );
		gs.setDefaultCanvas();

	}

	public void subtleShowActorMsg( int _msgId, int _time )
	{
		// Does not replace a message already on screen, and stays silent while currentVampy is fearful.
		if( currentTempMsg == null && !currentVampy.isFearful() )
			showActorMsg( _msgId, _time );
	}

	public void removeActorMsg()
	{
		tempMsg_count = 0;
		currentTempMsg = null;
		gs.removeImage( Gfxbuf_actorText_id );
		// Frees the text image and asks the engine to collect garbage.
		Engine.gc();
	}
	public void paintActorMsg()
	{
		// Draws only while a message exists and the actor's room is the visible one.
		if( currentTempMsg != null && isCurrentVisibleRoom() )
		{
			// Anchored bottom-centre at 80 units above the actor's feet, so the text sits over the
			// head.
			gs.drawImage( Gfxbuf_actorText_id, (int)gs.trValue( x ) + room_xo, (int)gs.trValueY(y - 80) + room_yo, GraphicsSupport.POS_DOWN_CENTER );
			// Counts only frames in which the message is painted; a time of 3 shows it for three
			// frames and removes it on the third, while 0 never expires.
			if( tempMsg_count > 0 && --tempMsg_count == 0 )
				removeActorMsg();
		}
	}

	protected item loadItem( byte itemId )
	{
		item loaded = null;
		// Builds a fresh item from its id; any id not listed returns null.
		switch( itemId )
		{
            // lamp
            case ACTOR_ID_LAMP:
	            loaded = (item)(new lampItemInfo()).getObject(null);
            break;
			// decoration
            case ACTOR_ID_MACE:
            case ACTOR_ID_RING:
            case ACTOR_ID_DISK:
                loaded = (item)(new decorationInfo( itemId )).getObject(null);
            break;
            // gramophone
            case ACTOR_ID_GRAMOPHONE:
            	loaded = (item)(new gramophoneItemInfo( 0 )).getObject(null);
            break;
        }
		return loaded;
	}

	protected void saveItem( item it )
	{
		// A null item is saved as the single byte -1.
		if( it != null )
			it.save();
		else
			rs.writeByte( (byte)-1 );
	}

	public void load()
	{
		// Fields are read in the order save writes them; the two methods must change together.
		state = rs.readInt();
		nLamps = rs.readInt();
		anim = rs.readInt();
		sec = rs.readInt();
		visible = rs.readBoolean();
	}

	public void save()
	{
		rs.writeInt( state );
		rs.writeInt( nLamps );
		rs.writeInt( anim );
		rs.writeInt( sec );
		rs.writeBoolean( visible );
	}

} // end mainActor
