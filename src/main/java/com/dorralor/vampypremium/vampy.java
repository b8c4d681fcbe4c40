/*
 * Drives the vampy enemy as a per-tick state machine in process(). It moves between missing,
 * wandering, stalking, scaring, hunting, biting, being scared, fleeing, sleeping in a coffin,
 * waking, attacking, turning into a bat and dying. The appears* methods place a missing vampy in a
 * room, a doorway, a cabinet or a coffin. Each is gated by canAppears and a roll in
 * vampyProbability, with odds taken from per-level tables. Movement follows a list of route
 * points, steered with limited turning in move() and re-planned whenever a door is crossed.
 * Painting picks body, eyes, face and bat-wing frames from parallel tables indexed by anim.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

/**
 * Holds one vampy's state machine; its statics, including the non-final movementAngleChangeMax,
 * are shared by every instance.
 */
class vampy extends mainActor
{
	/**
	 * Ticks the vampy stays shut in a cabinet before process() tries to leave it; closeIntoCabinet
	 * loads this into intoCabinetCount.
	 */
	private static final int intoCabinetTime=300;  

    /**
     * The numeric order matters: isActive() treats every value below STATE_BAT as active, and
     * initMissingState() has no effect from STATE_DEAD upward.
     */
    public static final int STATE_MISSING=0;
	public static final int STATE_NORMAL=1;
	public static final int STATE_HIDE_HUNTING=2;
    public static final int STATE_SCARING=3;
    public static final int STATE_HUNTING=4;
    public static final int STATE_BITING=5;
    public static final int STATE_SCARED=6;
    public static final int STATE_FLEEING=7;
    public static final int STATE_SLEEPING=8;
    public static final int STATE_AWAKE=9;
    public static final int STATE_ATTACK=10;
    public static final int STATE_BAT=11;
    public static final int STATE_DEAD=12;
    public static final int STATE_ESCAPED=13;

	static final double dead_y_adjust=56.0;

	/**
	 * Odds for vampyProbability: the larger the value, the rarer a success, because the random
	 * draw must not exceed 100. The first gates hiding in a cabinet while fleeing; the second
	 * gates heading for the cabinet a hunted player hid in.
	 */
	public static final double vampyHiddenIntoCabinetProbability=5000.0;
	public static final double vampyLockAtCabinetProbability=200.0;
    public static final double jonnyProbabilityInfluence=1.5;
    public static final double lucyProbabilityInfluence=1.0;
    public static final double vampyRoomDisProbabilityInfluence=0.2;

    /**
     * Coffin odds on the same scale: when a player opens the coffin, per tick while sleeping with
     * the coffin open or closed, and when an empty coffin is opened while the vampy is missing.
     */
    public static final double awakedInCoffinProbability=200.0;
	public static final double awakeInOpenCoffinProbability=50000.0;
    public static final double awakeInClosedCoffinProbability=100000.0;
	public static final double attackOutOfCoffinProbability=600.0;
    /**
     * Step count handed to tileCollisionInRoute for every line-of-sight test in this class.
     */
    private static final double visualContactSteps=20.0;
	/**
	 * Half-widths of the box that isNear() tests on each axis; they are not final and are not
	 * assigned in this class.
	 */
	public static double criticalDistanceW;
	public static double criticalDistanceH;
	
    /**
     * Speeds set by initHuntingState, initFleeingState and initAttackState; wandering and stalking
     * use standarSpeed instead.
     */
    public static final double huntingSpeed=7.1;
	public static final double fleeingSpeed=8.75;
    public static final double attackingSpeed=9.0;
    
	/**
	 * Largest heading change per move() while hasInertia is set, in degrees: 12 when wandering, 24
	 * while fleeing. movementAngleChangeMax holds the limit in force.
	 */
	private static final double normal_movementAngleChangeMax=12.0;
	private static final double fleeing_movementAngleChangeMax=24.0;
    /**
     * Squared distance, about 38 units, at which a route point counts as reached, so that move()
     * takes the next one.
     */
    private static final double movementDistanceToDestination=1450.0;
	private static double movementAngleChangeMax=normal_movementAngleChangeMax;
	/**
	 * Speed is nudged by addSpeedABS per move() toward desSpeed, and changeSpeed draws desSpeed
	 * with getDisplacement(speedRandomRange) around masterSpeed.
	 */
	private static final double addSpeedABS=0.05;
	private static final double speedRandomRange=5.0;
    private static final double scareMovementAmp=6.0;
    /**
     * desSpeed is redrawn after speedChangeTime_min ticks plus getRndInt(speedChangeTime_rnd).
     */
    private static final int speedChangeTime_min=10;
	private static final int speedChangeTime_rnd=20;
    /**
     * Bat timeline in toBatCount ticks: the key drops at 20, and at 70 the vampy escapes with a
     * narrator message.
     */
    private static final int toBatStartTime=20;
    private static final int toBatMsgTime=70;
	/**
	 * Death countdown from 80: at 30 the explosion starts and the body is no longer painted, and
	 * at 0 the key drops.
	 */
	private static final int deadFinalTime=80;
	private static final int deadFinalExplosionTime=30;
	/**
	 * Ticks spent in STATE_AWAKE before acting; onOpenCoffin uses the longer value on level 3.
	 */
	private static final int awakeTime=20;
	private static final int awakeTimeLastLevel=40;
    private static final int vampyScaredTime=15;
	/**
	 * When a hunted player gets into a garlic room, the vampy waits missing outside for 500 ticks
	 * plus getRndInt(1500).
	 */
	private static final int waitingOutdoorTime_fixed=500;
	private static final int waitingOutdoorTime_rnd=1500;
	/**
	 * Squared distance, about 158 units, within which a fleeing vampy may hide in a cabinet.
	 */
	private static final double vampyHiddenIntoCabinetDistance=25000.0;
	/**
	 * Ticks after an empty coffin is opened during which appearsInCoffinProbability cannot fire on
	 * a roll.
	 */
	private static final int coffinOpenedTime=300;
	private static final double topSpeed=12.0;
	/**
	 * Ticks with no player in the room before a pursuit is dropped; hunting Lucy doubles the
	 * first, and wandering uses the second.
	 */
	private static final int loseSightOfPlayerTimeMax=200;
	private static final int loseSightOfPlayerTimeMax2=500;
    
	/**
	 * Ticks of record playing after which its effect in vampyProbability stops growing.
	 */
	private static final double DISK_PLAYING_TIME_EFFECT_MAX=400.0;
    
	public static final int despY_adjust=3;

	/**
	 * Face overlay tables, parallel by frame index: offsets, graphics and transforms. Left-facing
	 * entries reuse the right-facing graphic with transform 4.
	 */
	public static final double[] FACE_DESPX=
	{
		-8.0, 4.0,-19.0,-20.0,-21.0,-18.0,-20.0,-18.0,-20.0	
	};

	public static final double[] FACE_DESPY=
	{
		-41.0,-44.0,-42.0,-44.0,-41.0,-42.0,-41.0,-42.0,-57.0
	};

    public static final int[] FACE_FRAMES=
    {
		Gfx_vampy_shy_r,Gfx_vampy_shy_ur,Gfx_vampy_shy_u,Gfx_vampy_shy_ur,Gfx_vampy_shy_r,Gfx_vampy_shy_dr,Gfx_vampy_shy_d,Gfx_vampy_shy_dr,
		Gfx_vampy_scare
    };

	public static final int[] FACE_TRANSFORMS=new int[]
	{
		0,0,0,4,4,4,0,0,0
	};

	/**
	 * Maps anim to face frames: the walking anims 0 to 8 map one to one, and ANIM_FACE_SCARE (9)
	 * maps to frame 8, Gfx_vampy_scare. Entry 4 is null, matching the gap between ANIM_NORMAL_LEFT
	 * and ANIM_NORMAL_RIGHT.
	 */
	public static final int[][] FACE_ANIMS=new int[][]
	{
		new int[]{3},
		new int[]{2},
		new int[]{1},
		new int[]{4},
		null,
		new int[]{0},
		new int[]{5},
		new int[]{6},
		new int[]{7},
		new int[]{8}
	};

    // Descripciones de los frames
    
	public static final int ANIM_NORMAL_UP_LEFT=0;
    /**
     * Walking anims are dir plus ANIM_NORMAL_UP_LEFT and biting anims are dir plus
     * ANIM_BITING_UP_LEFT, so both blocks keep the same direction order, each with one unused slot
     * (4 and 13).
     */
    public static final int ANIM_NORMAL_UP=1;
    public static final int ANIM_NORMAL_UP_RIGHT=2;
    public static final int ANIM_NORMAL_LEFT=3;
    public static final int ANIM_NORMAL_RIGHT=5;
    public static final int ANIM_NORMAL_DOWN_LEFT=6;
    public static final int ANIM_NORMAL_DOWN=7;
    public static final int ANIM_NORMAL_DOWN_RIGHT=8;
    public static final int ANIM_BITING_UP_LEFT=9;
    public static final int ANIM_BITING_UP=10;
    public static final int ANIM_BITING_UP_RIGHT=11;
	public static final int ANIM_BITING_LEFT=12;
	public static final int ANIM_BITING_RIGHT=14;  
	public static final int ANIM_BITING_DOWN_LEFT=15;
	public static final int ANIM_BITING_DOWN=16;
	public static final int ANIM_BITING_DOWN_RIGHT=17;
	public static final int ANIM_SCARED=18;
	public static final int ANIM_SLEEPING=19;
	public static final int ANIM_AWAKE=20;

	public static final int ANIM_DEAD=21;
    public static final int ANIM_BAT=22;

	/**
	 * These two index FACE_ANIMS and EYES_ANIM, not VAMPY_ANIMS.
	 */
	public static final int ANIM_FACE_SCARE=9;
    public static final int ANIM_EYES_SHY=25;
    
	/**
	 * Indexed by anim; each entry lists VAMPY_FRAMES indices. Example: ANIM_BITING_RIGHT (14)
	 * gives frames 8 and 9, the two right-facing nip graphics, and ANIM_BAT (22) gives frames 26
	 * to 28, one bat graphic at three offsets.
	 */
	public static final int[][] VAMPY_ANIMS=new int[][]
	{
        new int[]{3},
		new int[]{2},
		new int[]{1},
		new int[]{4},
		null,
		new int[]{0},
		new int[]{5},
		new int[]{6},
        new int[]{7},
		new int[]{14,15},
		new int[]{12,13},
		new int[]{10,11},
		new int[]{16,17},
		null,
		new int[]{8,9},
		new int[]{18,19},
		new int[]{20,21},
		new int[]{22,23},
		new int[]{6},
		new int[]{24},
		new int[]{24},
		new int[]{25},
		new int[]{26,27,28}
	};

	/**
	 * Body frame tables, parallel by index with VAMPY_TRANSFORMS, VAMPY_DESPX, VAMPY_DESPY and
	 * VAMPY_BOUNDINGBOX, with 29 entries each; a frame added to one must be added to all of them.
	 */
	private static final int[] VAMPY_FRAMES=
	{
		Gfx_vampy_r,Gfx_vampy_ur,Gfx_vampy_u,Gfx_vampy_ur,Gfx_vampy_r,Gfx_vampy_dr,Gfx_vampy_d,Gfx_vampy_dr,
		Gfx_vampy_nip_r1,Gfx_vampy_nip_r2,Gfx_vampy_nip_ur1,Gfx_vampy_nip_ur2,Gfx_vampy_nip_u1,Gfx_vampy_nip_u2,
		Gfx_vampy_nip_ur1,Gfx_vampy_nip_ur2,Gfx_vampy_nip_r1,Gfx_vampy_nip_r2,Gfx_vampy_nip_dr1,Gfx_vampy_nip_dr2,Gfx_vampy_nip_d1,Gfx_vampy_nip_d2,
		Gfx_vampy_nip_dr1,Gfx_vampy_nip_dr2,Gfx_vampy_asleep,Gfx_vampy_dead,
		Gfx_sprites_bat_vampy,Gfx_sprites_bat_vampy,Gfx_sprites_bat_vampy
	};

	private static final int[] VAMPY_TRANSFORMS=
	{
		0,0,0,4,4,4,
		0,0,0,0,0,0,0,0,
		4,4,4,4,
		4,4,
		0,0,0,0,0,0,0,0,0
	};

	private static final double[] VAMPY_DESPX=
	{
        -25.0,-24.0,-25.0,-21.0,-23.0,-24.0,-25.0,-26.0,  
        -25.0,-25.0,-29.0,-24.0,-38.0,-25.0,
        -29.0,-26.0,-21.0,-31.0,-31.0,-25.0,-38.0,-27.0,
        -32.0,-24.0,-24.0,-24.0,
		-7.0,	-7.0,	-7.0
 	};

	private static final double[] VAMPY_DESPY=
	{
        -54.0,-54.0,-54.0,-54.0,-54.0,-54.0,-54.0,-54.0,  
        -69.0,-53.0,-65.0,-53.0,-60.0,-56.0,
		-65.0,-53.0,-69.0,-53.0,-65.0,-53.0,-60.0,-51.0,
		-65.0,-53.0,-57.0,-58.0,
		-6.5,	-7.5,	-8.5
 	};
	 
	/**
	 * Every body frame shares this 30 by 30 box.
	 */
	private static final relativeRectangle vampy_bb=
		new relativeRectangle(-15.0,-20.0,30.0,30.0);
	private static final relativeRectangle[] VAMPY_BOUNDINGBOX=new relativeRectangle[]
	{
        vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
	    vampy_bb,
		vampy_bb,
		vampy_bb,
		vampy_bb,
		vampy_bb,
        vampy_bb,
        vampy_bb,
		vampy_bb,
		vampy_bb,
		vampy_bb,
		vampy_bb,
		vampy_bb,
		vampy_bb	// Frame de murcielago
	};

	private static final relativeRectangle bat_wall_bb=
		new relativeRectangle(-100.0,-100.0,200.0,180.0);	

	/**
	 * Refreshes the base boxes, then sets wall_bb from the 200 by 180 bat_wall_bb in every state.
	 */
	public void updateCollision()
	{
		super.updateCollision();
		wall_bb.update(this,bat_wall_bb);
	}
	
	/**
	 * Eye overlay anims, indexed by anim like VAMPY_ANIMS. A null entry makes paintEyes draw
	 * nothing, as for ANIM_SLEEPING (19) and ANIM_DEAD (21).
	 */
	private static final int[][] EYES_ANIM=new int[][]
	{
        new int[]{3},
		new int[]{2},
		new int[]{1},
		new int[]{4},
		null,
		new int[]{0},
		new int[]{5},
		new int[]{6},
        new int[]{7},
		new int[]{14,15},
		new int[]{12,13},
		new int[]{10,11},
		new int[]{16,17},
		null,
		new int[]{8,9},
		new int[]{18,19},
		new int[]{20,21},
		new int[]{22,23},
		new int[]{6},
		null,
		new int[]{24},
		null,
		new int[]{28},
		new int[]{27},
		new int[]{26},
		new int[]{29},
		null,
		new int[]{25},
		new int[]{30},
		new int[]{31},
		new int[]{32}
	};

	/**
	 * Eye frame tables, parallel by index with EYES_TRANSFORMS, EYES_DESPX and EYES_DESPY, with 33
	 * entries each.
	 */
	private static final int[] EYES_FRAMES=
	{
		Gfx_ojitos_vampy_r,Gfx_ojitos_vampy_ur,Gfx_ojitos_vampy_d,Gfx_ojitos_vampy_ur,Gfx_ojitos_vampy_r,Gfx_ojitos_vampy_dr,Gfx_ojitos_vampy_d,Gfx_ojitos_vampy_dr,
		Gfx_ojitos_vampy_nip_r,Gfx_ojitos_vampy_nip_r,Gfx_ojitos_vampy_nip_ur,Gfx_ojitos_vampy_nip_ur,Gfx_ojitos_vampy_nip_d,Gfx_ojitos_vampy_nip_d,Gfx_ojitos_vampy_nip_ur,Gfx_ojitos_vampy_nip_ur,
		Gfx_ojitos_vampy_nip_r,Gfx_ojitos_vampy_nip_r,Gfx_ojitos_vampy_nip_dr,Gfx_ojitos_vampy_nip_dr,Gfx_ojitos_vampy_nip_d,Gfx_ojitos_vampy_nip_d,Gfx_ojitos_vampy_nip_dr,Gfx_ojitos_vampy_nip_dr,
		Gfx_ojitos_vampy_nip_d,Gfx_ojitos_vampy_shy_r,Gfx_ojitos_vampy_shy_ur,Gfx_ojitos_vampy_shy_d,Gfx_ojitos_vampy_shy_ur,Gfx_ojitos_vampy_shy_r,Gfx_ojitos_vampy_shy_dr,Gfx_ojitos_vampy_shy_d,Gfx_ojitos_vampy_shy_dr
	};

	private static final int[] EYES_TRANSFORMS=
	{
		0,0,6,4,4,4,0,0,0,0,0,0,6,6,4,4,4,4,4,4,
		0,0,0,0,0,0,0,6,4,4,4,0,0
	};

	private static final double[] EYES_DESPX=
	{
        10.0,5.0,-8.0,-15.0,-16.0,-13.0,-8.0,-1.0,     
        9.0,17.0,0.0,8.0,-9.0,-9.0,-13.0,-21.0,-17.0,-25.0,-14.0,-19.0,  -9.0,-9.0,-2.0,3.0,
		-9.0,10.0,5.0,-8.0,-15.0,-16.0,-13.0,-8.0,-1.0
 	};

	private static final double[] EYES_DESPY=
	{
        -40.0,-46.0,-47.0,-46.0,-40.0,-32.0,-32.0,-32.0,     
        -54.0,-40.0,-52.0,-43.0,-52.0,-46.0,-52.0,-43.0,-54.0,-40.0,-46.0,-32.0,   -46.0,-30.0,-46.0,-32.0,
		-41.0,-40.0,-46.0,-47.0,-46.0,-40.0,-32.0,-32.0,-32.0
 	};

	/**
	 * Wing graphics for the bat form; their offsets, transforms and anims come from the bat class.
	 */
	public static final int[] BAT_WINGS_FRAMES=new int[]
	{
		Gfx_sprites_bat_vampy_wings1,Gfx_sprites_bat_vampy_wings2,Gfx_sprites_bat_vampy_wings3
	};

	/**
	 * Per-level odds indexed by currentLevel, four levels, and passed through appearsProbability;
	 * a larger value makes that kind of appearance rarer.
	 */
	public static final double[] apearsInRoomProbability=new double[]
	{
		3250.0,3000.0,3000.0,2500.0
	};

	public static final double[] apearsFromDoorProbability=new double[]
	{
		70000.0,60000.0,60000.0,50000.0
	};

	public static final double[] apearsToAttackProbability=new double[]
	{
		250000.0,50000.0,40000.0,140000.0
	};

	public static final double[] apearsInCabinetProbability=new double[]
	{
		900.0,800.0,750.0,700.0
	};

	public static final double[] apearsInCoffinProbability=new double[]
	{
		250.0,230.0,230.0,230.0
	};

	/**
	 * Scaring ticks, fewer as the player stands farther away; initScaringState clamps its index to
	 * the last entry.
	 */
	private static final int[] scaringTimes=new int[] {45,40,35,30};

	/**
	 * Waiting memory: locatedRoom is where the vampy lurks, lucyRoom is the garlic room Lucy was
	 * in, and locatedTimeCount is the ticks left. A player standing in locatedRoom passes
	 * appearsProbability without a roll.
	 */
	room locatedRoom;
	room lucyRoom;
	int locatedTimeCount;
    int awakeCount;
    /**
     * Player being scared during STATE_SCARING; it becomes the hunted player when the scare ends.
     */
    player scaredPlayer;
	/**
	 * Door the current route leads out through; updateFeelingRoute re-plans only when the best
	 * escape door differs from it.
	 */
	door currentEscapeDoor;

	/**
	 * masterSpeed is the speed a state set; desSpeed is the drifting target that move() eases
	 * toward.
	 */
	double masterSpeed;
	double desSpeed;
	int speedChangeCount;
	/**
	 * When false, the next move() snaps straight to the destination heading and sets it true; when
	 * true, turning is limited to movementAngleChangeMax.
	 */
	boolean hasInertia=false;
	int intoCabinetCount;

	/**
	 * Coffin the vampy sleeps in; set by appearsInCoffin and cleared by initMissingState.
	 */
	coffin myCoffin;

    int deadFinalCount;
	/**
	 * Counts down from coffinOpenedTime after an empty coffin is opened.
	 */
	int coffinOpenedCount;
    /**
     * Whether the coffin's room was the music room; a change while sleeping wakes the vampy.
     */
    boolean sleepingWithMusic;
    /**
     * Frame at which a record started playing, read by vampyProbability.
     */
    int musicStartedTime;   
    /**
     * While set, the vampy picks no prey, hunting() only moves, and paint draws the face overlay;
     * abucharaoMng keeps it in step with the room's garlic.
     */
    boolean abucharao;
	/**
	 * Ticks left before another enemy contact triggers a reaction; each contact resets it to 5.
	 */
	int collisionCount;
	/**
	 * Route points consumed in order; routePos is the index of the next one to load.
	 */
	Vector myRoute;
	/**
	 * Scratch point reused by each trail walk.
	 */
	point2d playerTrailPoint;
	int routePos;
    /**
     * Destination that move() steers toward.
     */
    double xd;
    double yd;
	/**
	 * huntedPlayer is chased, stalked, attacked or bitten; hunterPlayer is the player the vampy is
	 * scared of and flees from.
	 */
	player huntedPlayer;	
	player hunterPlayer;
	/**
	 * Countdown of STATE_SCARING; hunting starts when it runs out.
	 */
	int scaringTimeCount;	
	/**
	 * Consecutive ticks with neither player in the room.
	 */
	int loseSightOfPlayerCount;   
    int bitingCount;
    /**
     * Ticks since toBat, or preset by appearsAsBat; it drives the bat timeline.
     */
    int toBatCount;
	/**
	 * Face overlay drawn over the body when scared, awake or abucharao.
	 */
	sprite face;

	/**
	 * Hands the body tables and an eyes sprite to the base constructor, then builds the separate
	 * face sprite and the two wing sprites from the bat class tables. The vampy starts out
	 * missing.
	 */
	public vampy()
	{
		super(VAMPY_DESPX,VAMPY_DESPY,VAMPY_FRAMES,VAMPY_TRANSFORMS,VAMPY_ANIMS,
			  VAMPY_BOUNDINGBOX,ACTOR_ID_VAMPY,
			  new sprite(null,0.0,0.0,EYES_DESPX,EYES_DESPY,EYES_FRAMES,
				  		 EYES_TRANSFORMS,EYES_ANIM),6.0,14.0,11.0);
		myRoute=new Vector();
		playerTrailPoint=new point2d(0.0,0.0);
		face=new sprite(null,0.0,0.0,FACE_DESPX,FACE_DESPY,FACE_FRAMES,
						FACE_TRANSFORMS,FACE_ANIMS);
		state=STATE_MISSING;
		batmov=new batMotion(this,4.0);
		wing_left=new sprite(myRoom,0.0,0.0,bat.BAT_WINGS_LEFT_DESPX,bat.BAT_WINGS_DESPY,
							 BAT_WINGS_FRAMES,bat.BAT_WINGS_LEFT_TRANSFORM,
							 bat.BAT_ANIMS);
		wing_right=new sprite(myRoom,0.0,0.0,bat.BAT_WINGS_RIGHT_DESPX,bat.BAT_WINGS_DESPY,
							  BAT_WINGS_FRAMES,bat.BAT_WINGS_RIGHT_TRANSFORM,
							  bat.BAT_ANIMS);
		myFont=gameFonts[VAMPY_FONT];
		Gfxbuf_actorText_id=Gfxbuf_actorText_vampy;
	}

	/**
	 * At level start, hides the vampy, clears canAppearsVampy so that canAppears fails, and pushes
	 * appearsVampyFrame to Integer.MAX_VALUE.
	 */
	public void initLevel()
	{
		coffinOpenedCount=0;
		currentGameState.canAppearsVampy=false;
		currentGameState.appearsVampyFrame=Integer.MAX_VALUE;
		state=STATE_MISSING;
	}

	/**
	 * Drops the cabinet and room references at level end.
	 */
	public void finishLevel()
	{
		intoCabinet=null;
		myRoom=null;
	}

	/**
	 * A bat goes in the foreground list and every other state goes in the sortable list, plus the
	 * enemy collision list; unset picks the list from the current state in the same way.
	 */
	public void set()
	{
		super.set();
		if (state!=STATE_BAT) setAsSortable();
		else setAsForeground();
		setAsCollisionableEnemy();
	}

	public void unset()
	{
		if (state!=STATE_BAT) myRoom.myInfo.sortableSprites.removeObject(this);
		else myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
		myRoom.myInfo.collisionableEnemies.removeObject(this);
		super.unset();
	}

	/**
	 * Keeps the face sprite in the same room and clears any message shown.
	 */
	public void setMyRoom(room r)
	{
		super.setMyRoom(r);
		face.myRoom=r;
		removeActorMsg();
	}

	/**
	 * Starts the intoCabinetTime countdown that process() runs before leaving the cabinet.
	 */
	public void closeIntoCabinet(cabinet _cab)
	{
		super.closeIntoCabinet(_cab);
		intoCabinetCount=intoCabinetTime;
	}

    public void perceivePlayMusic()
    {
        musicStartedTime=currentGameState.currentPlayingFrame;
    }

    public boolean isFearful() {return isActive() && (state!=STATE_MISSING) && (state!=STATE_SLEEPING);}

	/**
	 * Runs once per tick: the processed flag, set at the end, makes later calls return at once.
	 * Shared counters tick first, then a vampy shut in a cabinet only waits; otherwise the current
	 * state's branch runs.
	 */
	public void process()
	{
		if (processed) return;
		if (coffinOpenedCount>0) coffinOpenedCount--;
		if (collisionCount>0) collisionCount--;
		if (intoCabinet!=null) 
		{
			if (intoCabinetCount>0) intoCabinetCount--;
			else
			{
				// When the cabinet countdown ends, the vampy leaves by opening the cabinet only if
				// a player is in the room and a wander route is found; otherwise it vanishes.
				if ((myRoom.anyPlayer()!=null) && initNormalState(null)) intoCabinet.open();
				else initMissingState();
			}	
		}
		else
		{
			switch (state) 
			{
				// A wait set in move() runs down here. If Lucy leaves the room she had escaped
				// into, the vampy appears at once in the room where it waited; if the timer ends
				// first, the memory is dropped.
				case STATE_MISSING:
					if (locatedTimeCount>0) 
					{
						locatedTimeCount--;
						if (locatedTimeCount==0) 
						{
							locatedRoom=null;
							lucyRoom=null;
						}
						else if (lucyRoom!=lucy.myRoom)
						{
							appearsInRoom(locatedRoom);
							locatedRoom=null;
							lucyRoom=null;
							locatedTimeCount=0;
						}
					}
					break;
				// Prey is only chosen when not abucharao and outside an assisted movement. A
				// fearful player who is near and in sight scares the vampy; a huntable one is
				// scared when near and in sight, and stalked otherwise.
				case STATE_NORMAL:
					abucharaoMng();
					if (loseSightOfPlayer(loseSightOfPlayerTimeMax2)) initMissingState();
					else
					{
						move();
						if (!abucharao && (assistedMovementList==null))
						{
							player po=getPreferredPlayerToHunt();
							if (po!=null) 
							{
								if (po.isFearful())
								{
									if (nearVisualContact(po)) initScaredState(po);
								}
								else if (canHunt(po)) 
								{
									 if (nearVisualContact(po)) initScaringState(po);
									 else initHideHuntingState(po);
								}
							}
						}
					}
					break;
				// Stalking: once the target is near, in sight, not fearful and huntable, the vampy
				// jumps out to scare; otherwise it keeps following.
				case STATE_HIDE_HUNTING:
					abucharaoMng();
					if (loseSightOfPlayer(loseSightOfPlayerTimeMax)) initMissingState();
					else
					{
						if (!abucharao && (assistedMovementList==null)
							&& mustHunt(huntedPlayer)) initScaringState(huntedPlayer);
						else hunting();
					}
					break;
				// Holds the biting pose facing the player until the countdown from
				// initScaringState ends, then hunts that player.
				case STATE_SCARING:
					if (--scaringTimeCount>0) updateBitingAnim(scaredPlayer);
					else initHuntingState(scaredPlayer);
					break;
				case STATE_HUNTING:
				{
					abucharaoMng();
					int _loseSightOfPlayerTimeMax=loseSightOfPlayerTimeMax;
					// Hunting Lucy doubles the patience, from 200 to 400 ticks, and emits a love
					// sprite every eighth frame.
					if (huntedPlayer==lucy)
					{
						_loseSightOfPlayerTimeMax+=_loseSightOfPlayerTimeMax;
						if ((myEngine.frame&7)==0) newLove();
					}
					if (loseSightOfPlayer(_loseSightOfPlayerTimeMax)) 
					{
						huntedPlayer.nextNoteFromVampy_afterHunting();
						initMissingState();
					}
					else hunting();
					break;
                }
				case STATE_BITING:
					// On every 20th tick, incSec is called. While it returns false the player is
					// held still, and Lucy gets two love sprites; once it returns true, a living
					// player is turned and the vampy wanders off after a long stop.
					if (++bitingCount%20==0)
                    {
                        if (!incSec())
                        {
                            if (huntedPlayer==lucy) 
							{
								newLove();
								newLove();
							}
                            huntedPlayer.initAssistedMovement(ASSISTED_MOVEMENT_LONG_STOP);
                            if (isCurrentVisibleRoom()) ss.playSound(Sfx_drakyNibbleSound);
                        }
                        else
                        {
                            if ((huntedPlayer!=null) && huntedPlayer.isAlive()) 
                                huntedPlayer.toVampire();
                            setWalkingAnimFromDir();
                            initNormalState(null);
                            initAssistedMovement(ASSISTED_MOVEMENT_LONG_STOP);
                        }
                    }
					break;
                // Counts down the scare, then tries to flee on every tick until an escape route is
                // found, since initFleeingState leaves the state unchanged when it fails.
                case STATE_SCARED:	
				   if (--scareCount<=0) initFleeingState();
				   break;
				// Gives up after loseSightOfPlayerTimeMax ticks with no player in the room,
				// returns to wandering when the hunter is no longer alive, and otherwise keeps
				// fleeing.
				case STATE_FLEEING:
					if (loseSightOfPlayer(loseSightOfPlayerTimeMax))
					{
						hunterPlayer.showActorMsg(R.string.TEXT_ACTOR_VAMPY_SCAPES_MSG);
						hunterPlayer.nextNoteFromVampy_afterHunted();
						initMissingState();
					}
					else if (!hunterPlayer.isAlive()) initNormalState(null);
					else fleeing();
					break;
				// Sleeping reacts only while a player stands in the room outside a cabinet; with
				// none and no movie running, the vampy vanishes.
				case STATE_SLEEPING:
				{
					player inRoomPlayer=getPreferredInRoomPlayer();
					if (inRoomPlayer!=null)
					{
						// A change of music room since the last check wakes the vampy at once.
						boolean sleepingWithMusic_old=sleepingWithMusic;
						sleepingWithMusic=myMap.musicRoom==myRoom;
						if (sleepingWithMusic_old!=sleepingWithMusic) initAwakeState();
						else
						{
							if (myCoffin.isOpen()) 
							{
								if (vampyProbability(inRoomPlayer,awakeInOpenCoffinProbability)) initAwakeState();
							}
							else 
							{
								// With the coffin closed, a crucifix without a crowbar, carried by
								// this player or by a partner in the room, multiplies the odds by
								// 4 and so makes waking four times rarer.
								boolean crucifixWithoutCrowbar;
								if (inRoomPlayer.crucifix && !inRoomPlayer.crowbar) crucifixWithoutCrowbar=true;
								else crucifixWithoutCrowbar=false;
								if (!crucifixWithoutCrowbar)
								{
									player _op=inRoomPlayer.getPartnerPlayer();
									if (inRoom(_op) && _op.crucifix && (!_op.crowbar)) crucifixWithoutCrowbar=true;
									else crucifixWithoutCrowbar=false;
								}
								double _prob=awakeInClosedCoffinProbability;
								if (crucifixWithoutCrowbar) _prob*=4.0;
								if (vampyProbability(inRoomPlayer,_prob)) initAwakeState();
							}
						}
					}
					else if (currentGameState.currentMovie==null) initMissingState();
					break;
				}
				case STATE_AWAKE:
					if (--awakeCount<=0)
					{
						// The distance passed is squared, so this means 95 units. A player who can
						// kill the vampy kills it, one with a crucifix turns it into a bat, and
						// anyone else is attacked; with nobody near, it faces down and wanders.
						player np=getNearestPlayer(95.0*95.0);
						if (np!=null)
						{
							if (np.canKillVampy())
							{
								dies();
								// Both outcomes add 500 to the static player.score.
								player.score += 500;
							}
							else if (np.crucifix)
							{
								toBat(np);
								player.score += 500;
							}
							else initAttackState(np);
						}
						else
						{
							dir=DIR_DOWN;
							angle=ANGLE_FROM_DIR[dir];
							setWalkingAnimFromDir();
							initNormalState(null);
						}
					}
					break;
				case STATE_ATTACK:
					// Charges straight at the hunted player while that player is fully noticeable
					// and in the same room; otherwise it wanders, or vanishes if no route is
					// found.
					if (huntedPlayer.fullyNoticeable && (huntedPlayer.myRoom==myRoom)) 
					{
						setDestinationPoint(huntedPlayer);
						move();
					}
					else if (!initNormalState(null)) initMissingState();
					break;
				case STATE_BAT:
					// The key drops at tick 20; escape, the narrator message and the sounds come
					// at tick 70. Ticks 21 to 69, and every tick after 70, fly by assisted
					// movement or batmov. appearsAsBat starts at 71, which skips both events.
					if (++toBatCount==toBatStartTime) releaseKey();
					else if (toBatCount==toBatMsgTime)
					{
						scaped();
						currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_VAMPY_CRUCIFIX_SCENE_MSG,msgTime_xl);
		                ss.stopAllSounds();
		                ss.playSound(Sfx_achievementMusic);
                        ss.playSound(7000L,Sfx_drakyLaughSound);
					}
					else if (toBatCount>toBatStartTime)
					{
						if (assistedMovementList!=null) nextAssistedDir();
						else batmov.process();
						incSec();
						updateBatWingsCoords();
					}
					break;
                case STATE_DEAD:
					// At deadFinalExplosionTime the explosion starts, and at 0 the key drops.
					if (deadFinalCount>0) 
					{
						if (--deadFinalCount==deadFinalExplosionTime) iniExplosion();
						else if (deadFinalCount==0) releaseKey();
					}
                    break;
                case STATE_ESCAPED:    // Se ha perdido
                    break;
			}
		}
		processed=true;
	}

	/**
	 * Drops this level's key, id ACTOR_ID_KEY_LEVEL2 plus currentLevel, using the floor tile
	 * coordinates near the vampy gathered by getNearFloorTilesCoords.
	 */
	private void releaseKey()
	{
		Vector v=new Vector();		
		myRoom.getNearFloorTilesCoords(v,this,5,false);
		looseItem(v,(item)(new decorationInfo((byte)(currentLevel+ACTOR_ID_KEY_LEVEL2),x,y)).getObject(myRoom));
	}
	
	/**
	 * abucharao follows the room's garlic, except that once it is set it stays set while an
	 * assisted movement runs.
	 */
	private void abucharaoMng()
	{
		if (!abucharao || (assistedMovementList==null)) abucharao=myRoom.garlic;
	}
	
	private void newLove()
	{
		(new love(myRoom,x,y-8.0)).set();		
	}
	
	public void action(GameObject obj,int actionId) {}

	/**
	 * Returns true once neither player has been in the room for timeMax consecutive calls; any
	 * call with one present resets the count.
	 */
	private boolean loseSightOfPlayer(int timeMax)
	{
		boolean result=false;
		if ((lucy.myRoom==myRoom) || (jonny.myRoom==myRoom)) loseSightOfPlayerCount=0;
		else 
		{
			loseSightOfPlayerCount++;
			if (loseSightOfPlayerCount>=timeMax) result=true;
		}
		return result;
	}

	public boolean isHunting(player p)
	{
		return ((state==STATE_HUNTING) && (huntedPlayer==p));
	}

	public boolean isScaring(player p)
	{
		return ((state==STATE_SCARING) && (scaredPlayer==p));
	}	

    public boolean isMissing() {return ((state==STATE_MISSING) || (state==STATE_ESCAPED));}
    
	/**
	 * States 0 to 10 count as active, missing and sleeping included.
	 */
	public boolean isActive() {return (state<STATE_BAT);}

	private boolean fearfulInRoom(player p) {return (inRoom(p) && p.isFearful());}
	
	/**
	 * A player counts as in the room only while also noticeable.
	 */
	private boolean inRoom(player p) {return ((p.myRoom==myRoom) && (p.noticeable));}

	private boolean isNear(point2d p)
	{
		return (myEngine.abs(x-p.x)<criticalDistanceW)
			   && (myEngine.abs(y-p.y)<criticalDistanceH);
	}

	private boolean inCabinet(player p) {return (inRoom(p) && (p.intoCabinet!=null));}

	/**
	 * Sight needs the player in the room, out of cabinets, and a clear line under
	 * room.TILE_COLLISION_DOOR; directContact tests the same line under
	 * room.TILE_COLLISION_SPRITE_2.
	 */
	private boolean visualContact(player p)
	{
		return (inRoom(p) && (p.intoCabinet==null)
			&& (!myRoom.myInfo.tileCollisionInRoute(this,p,visualContactSteps,room.TILE_COLLISION_DOOR)));
	}

	private boolean nearVisualContact(player p)
	{
		return (visualContact(p) && isNear(p));
	}

	private boolean directContact(player p)
	{
		return (inRoom(p) && (p.intoCabinet==null)
			&& (!myRoom.myInfo.tileCollisionInRoute(this,p,visualContactSteps,room.TILE_COLLISION_SPRITE_2)));
	}

	private boolean mustHunt(player pl)
	{
		return (nearVisualContact(pl) && (!pl.isFearful()) && canHunt(pl));
	}

	/**
	 * A player in a cabinet, or one not noticeable, can't be hunted, and one in the room can. A
	 * noticeable player elsewhere can be hunted when some point of their trail, walked from
	 * initGetTrailCoords(myRoom), is reachable in a straight line. Each walk is closed with
	 * finishGetTrailCoords.
	 */
	private boolean canHunt(player pl)
	{
		boolean found=true;
		if (pl.intoCabinet==null)
		{
			if (!inRoom(pl)) 
			{
				if (pl.noticeable)
				{
					found=false;
					pl.initGetTrailCoords(myRoom);
					while (!found && pl.getNextTrailCoords(playerTrailPoint))
					{
						if (myRoom.myInfo.tileCollisionInRoute(this,playerTrailPoint,
															   visualContactSteps,room.TILE_COLLISION_SPRITE_2))
							found=false;
						else found=true;
					}
					pl.finishGetTrailCoords();
				}
				else found=false;
			}
		} else found=false;
		return found;
	}

	public boolean isIntoCabinet(cabinet cab)
	{
		// Only the moving states count, so a missing, sleeping, awake, bat, dead or escaped vampy
		// is never into a cabinet.
		return ((state==STATE_NORMAL) || (state==STATE_HIDE_HUNTING)
                || (state==STATE_SCARING) || (state==STATE_HUNTING)
                || (state==STATE_BITING) || (state==STATE_SCARED) 
                || (state==STATE_FLEEING) || (state==STATE_ATTACK))
			&& super.isIntoCabinet(cab);
	}

	public boolean onCollision(actor obj)
	{
		// Reacts only while active. It returns true only after handling a contact with a
		// noticeable player in one of the listed states, and false in every other case.
		boolean result=true;
		if (isActive())
		{
			switch (obj.id)
			{
				case ACTOR_ID_CABINET:
				case ACTOR_ID_CALAVERA:
				case ACTOR_ID_CALAVERA_N:
				case ACTOR_ID_CALAVERA_E:
				case ACTOR_ID_CALAVERA_O:
				case ACTOR_ID_MESITA_PARED1_N:
				case ACTOR_ID_MESITA_PARED1_S:
				case ACTOR_ID_MESITA_PARED1_E:
				case ACTOR_ID_MESITA_PARED1_O:
				{
					// Turn away from the obstacle
					if (myEngine.angleDistance(angle,myEngine.arcsin(obj.x-x,obj.y-y))>0.0)
						angle=myEngine.fixAngleValue(angle-135.0);
					else angle=myEngine.fixAngleValue(angle+135.0);
					// Keeps inertia on so that move() turns back toward the destination by at most
					// movementAngleChangeMax per tick.
					hasInertia=true;
					break;
				}
				case ACTOR_ID_JONNY:
				case ACTOR_ID_LUCY:
				{
					player _p=((player)obj);
					// A non-noticeable player sends the vampy back to wandering. Otherwise, unless
					// the vampy is in a cabinet or either side is entering a door, a crucifix
					// turns it into a bat. In the calmer states the player handles the contact,
					// while a hunting or attacking vampy bites.
					if (!_p.noticeable) initNormalState(null);
					else if ((intoCabinet==null) && (!enteringDoor)
                             && (!_p.enteringDoor))
					{
						switch (state) 
						{
							case STATE_NORMAL:
							case STATE_HIDE_HUNTING:
                                case STATE_SCARING:
		                        case STATE_BITING:
                                case STATE_SCARED:
							case STATE_FLEEING:
								if (_p.crucifix) toBat(_p);
                                else obj.onCollision(this);
								return result;
							case STATE_HUNTING:
							case STATE_ATTACK:
								if (_p.crucifix) toBat(_p);
								else initBitingState(_p);
								return result;
						}
					}
					break;
				}
				case ACTOR_ID_BAT:
			    case ACTOR_ID_FRANKY:
			    case ACTOR_ID_BATSKULL:
				case ACTOR_ID_TICK:
		            switch (state) 
		            {
						case STATE_NORMAL:
                        case STATE_HIDE_HUNTING:
						case STATE_HUNTING:
						case STATE_FLEEING:
							// collisionCount is reset to 5 on every contact, so a reaction fires
							// only after five ticks with no contact.
							if (collisionCount==0)
							{
								abucharao=true;
								if (assistedMovementList==null) initAssistedMovement(ASSISTED_MOVEMENT_VERY_VERY_SHORT_STOP);
								obj.onCollision(this);
								// Adds getRndInt(2) to the message id to vary the text.
								showActorMsg(R.string.TEXT_ACTOR_AWAY1_MSG+myEngine.getRndInt(2),msgTime_xs);
							}
							collisionCount=5;
		            }
					break;
				// Touching a cabinet door toggles the cabinet: an open door closes it and a closed
				// door opens it.
				case ACTOR_ID_CABINET_OPEN_DOOR:
					((cabinetOpenDoor)obj).myCabinet.close();
					break;
				case ACTOR_ID_CABINET_CLOSED_DOOR:
					((cabinetClosedDoor)obj).myCabinet.open();
					break;
			    default:
			    	break;
			}
		}
		return false;
	}

	public boolean decorationCollision(double _x,double _y)
	{
		// Blocks on collisionable decoration (with the coffin id passed along), invisible sprites
		// and the extra door boxes.
		roomInfo ri=myRoom.myInfo;
		return
			ri.collisionableDecoration.decorationCollision(this,_x,_y,
														   ACTOR_ID_COFFIN,decorationCollisioned) 
			|| ri.sprites_invisible_volatile.collision(_x,_y) 
			|| ri.doors_extra_boundingBox_volatile.collision(_x,_y); 
	 }	

	public boolean decorationCollision(double _x,double _y,byte cc)
	{
		// Tile collision is checked only when none of the decoration tests collide.
		return 
		(   decorationCollision(_x,_y)?true:myRoom.myInfo.tileCollision(_x,_y,cc));
	}

	public void paint()
	{
		// A scared vampy jitters body and face together by getDisplacement(scareMovementAmp) on
		// each axis. A sleeping one shows only with the coffin open, the bat only after the
		// key-drop tick, and the dead body only until the explosion starts.
		switch (state) 
		{
			default:
                super.paint();
				// Scared and awake anims show the scare face; an abucharao vampy shows its face
				// unless it is in a scaring, biting or attacking pose.
				if ((anim==ANIM_SCARED) || (anim==ANIM_AWAKE))
                    paintScaredFace(x,y);
				else if (abucharao)
				{
					if ((state!=STATE_SCARING) && (state!=STATE_BITING) &&
						(state!=STATE_ATTACK)) paintAbucharaoFace();
				}
    			break;
            case STATE_SLEEPING:
                if  (myCoffin.isOpen()) super.paint();
                break;
            case STATE_MISSING:
            case STATE_ESCAPED:
	            break;
            case STATE_SCARED:
			{ 
				double _x=x+getDisplacement(scareMovementAmp);
				double _y=y+getDisplacement(scareMovementAmp);
				scaredPaint(_x,_y);
				paintScaredFace(_x,_y);
				break;
			}
			case STATE_BAT:
				if (toBatCount>toBatStartTime) paintBat();
				break;
		    case STATE_DEAD:
		    	if (deadFinalCount>deadFinalExplosionTime) super.paint();
				break;
		}
	}

	private void paintScaredFace(double _x,double _y)
	{
		face.x=_x;
		face.y=_y;
		face.anim=ANIM_FACE_SCARE;
		face.paint();
	}

	private void paintAbucharaoFace()
	{
		// Only anims below FACE_FRAMES.length (9), the walking range, have a face in FACE_ANIMS.
		if (anim<FACE_FRAMES.length)
		{
			face.x=x;
			face.y=y;
			face.anim=anim;
			face.paint();
		}
	}

	public void paintEyes()
	{
		// Eyes are skipped on every 50th frame, inside a cabinet, in the listed states, and for
		// null EYES_ANIM entries; otherwise they copy the body's position, anim and sec.
		if ((intoCabinet==null) && ((myEngine.frame%50)!=0)) 
		{
			switch (state) 
			{
				case STATE_SLEEPING:
				case STATE_BAT:
				case STATE_DEAD:
				case STATE_ESCAPED:
					break;
				default:
					if (eyes.anims[anim]!=null) 
					{
						eyes.x=x;
						eyes.y=y;
						eyes.anim=anim;
						eyes.sec=sec;
						eyes.paint();
					}
			}
		}
	}

	/**
	 * Sets both the real speed and masterSpeed, then draws a fresh target around it.
	 */
	public void setSpeed(double _sp)
	{
		super.setSpeed(_sp);
		masterSpeed=_sp;
		changeSpeed();
	}

	/**
	 * move() then eases speed toward desSpeed by 0.05 per tick until speedChangeCount runs out and
	 * a new target is drawn.
	 */
	private void changeSpeed()
	{
		desSpeed=masterSpeed+getDisplacement(speedRandomRange);
		speedChangeCount=speedChangeTime_min+myEngine.getRndInt(speedChangeTime_rnd);
	}

	private void clearRoute()
	{
		myRoute.removeAllElements();
		routePos=0;
	}

	private void setDestinationPoint(point2d p) 
	{
		xd=p.x;
		yd=p.y;
	}

	/**
	 * Loads the next route point as the destination and advances routePos; returns false once the
	 * route is used up.
	 */
	private boolean updateDestinationPoint()
	{
		boolean result;
		if (myRoute.size()>routePos) 
		{
			setDestinationPoint((point2d)(myRoute.elementAt(routePos)));
			routePos++;
			result=true;
		}
		else result=false;
		return result;
	}

	/**
	 * distance is squared. Only players who are in the room, and so noticeable, are considered.
	 */
	private player getNearestPlayer(double distance)
	{
		double lucyDis=Double.MAX_VALUE;
		if (inRoom(lucy)) lucyDis=getSquaredDistance(lucy);
		double jonnyDis=Double.MAX_VALUE;
		if (inRoom(jonny)) jonnyDis=getSquaredDistance(jonny);
		// Both in range: Lucy wins if she can kill the vampy or is fearful; failing that Jonny
		// wins if he can or is; otherwise the closer one wins, Lucy on a tie. Example: Lucy at
		// 1600, Jonny at 900, neither special, gives Jonny. With only one in range, that one is
		// returned; with none, null.
		return ((lucyDis<=distance)?
				((jonnyDis<=distance)?
				 ((lucy.canKillVampy()==false) && (!lucy.isFearful())?
				  ((jonny.canKillVampy()==false) && (!jonny.isFearful())?
				   ((lucyDis<=jonnyDis)?lucy:jonny):jonny):lucy):lucy):
				((jonnyDis<=distance)?jonny:null));
	}

	private player getPreferredInRoomPlayer()
	{
		// Lucy first when she is in the room and not in a cabinet, then Jonny; otherwise null.
		return (inRoom(lucy) && (lucy.intoCabinet==null))?lucy:
	                ((inRoom(jonny) && (jonny.intoCabinet==null))?jonny:null);
	}

	/**
	 * A fearful player who is near and in sight comes first, Jonny before Lucy. Otherwise the
	 * in-room player, or their partner, is returned if huntable; with nobody in the room, Lucy and
	 * then Jonny if their trail reaches this room.
	 */
	private player getPreferredPlayerToHunt()
	{
		player pp;
		if (fearfulInRoom(jonny) && nearVisualContact(jonny)) pp=jonny;
		else if (fearfulInRoom(lucy) && nearVisualContact(lucy)) pp=lucy;
		else
		{
			pp=getPreferredInRoomPlayer();
			if (pp!=null)
			{
				if (!canHunt(pp))
				{
					pp=pp.getPartnerPlayer();
					if (!canHunt(pp)) pp=null;
				}
			}
            else if (canHunt(lucy)) pp=lucy;
            else if (canHunt(jonny)) pp=jonny;
            else pp=null;
		}
		return pp;
	}
    
	/**
	 * Plans to a point and loads its first route point as the destination.
	 */
	public boolean generateNormalRoute(point2d pd)
	{
		boolean result;
		if (generateRoute(pd))
		{
			updateDestinationPoint();
			result=true;
		}
		else result=false;
		return result;
	}

	public boolean generateNormalRoute(door myDoor)
	{
		boolean result;
		// Plans to the door getRandomDoor(myDoor) gives and records it as the escape door; when
		// that fails, routeNotFound heads straight for myDoor.
		door outDoor=myRoom.getRandomDoor(myDoor);
		if ((outDoor!=null) && generateRoute(outDoor)) 
		{
			updateDestinationPoint();
			currentEscapeDoor=outDoor;
			result=true;
		}
		else result=routeNotFound(myDoor);
		return result;
	}

	public boolean generateNormalRouteToDoor(door outDoor)
	{
		boolean result;
		// Plans to the given door; if that fails, falls back to generateNormalRoute(outDoor),
		// which asks for a random door.
		if ((outDoor!=null) && generateRoute(outDoor)) 
		{
			updateDestinationPoint();
			currentEscapeDoor=outDoor;
			result=true;
		}
		else result=generateNormalRoute(outDoor);
		return result;
	}

	/**
	 * Builds a one-point route to the door's route point with no pathfinding, and fails only for a
	 * null door. The destination isn't loaded here; move() picks the point up once the current one
	 * is reached.
	 */
	private boolean routeNotFound(door myDoor)
	{
		boolean result;
		clearRoute();
		currentEscapeDoor=myDoor;
		if (myDoor!=null) 
		{
			myRoute.addElement(myDoor.getRoutePoint());
			result=true;
		}
		else result=false;
		return result;
	}	

	private boolean generateEscapeRoute(door myDoor)
	{
		boolean result;
		actor obs;
		door outDoor;
		// While the hunter is in the room, asks for the best door away from them; otherwise takes
		// a random one. It falls back to a straight line to myDoor only when currentPlayer is in
		// this room.
		if ((obs=getRouteObstacle())!=null) outDoor=myRoom.getBestEscapeDoor(this,obs);
		else outDoor=myRoom.getRandomDoor(myDoor);
		if ((outDoor!=null) && generateRoute(outDoor))
		{
			updateDestinationPoint();
			currentEscapeDoor=outDoor;
			result=true;
		}
		else if (currentPlayer.myRoom==myRoom) result=routeNotFound(myDoor);
		else result=false;
		return result;
	}

	private actor getRouteObstacle()
	{
		return (hunterPlayer.myRoom==myRoom)?hunterPlayer:null;
	}

	/**
	 * Re-plans during flight when the best escape door changes, and keeps the old route if the new
	 * plan fails.
	 */
	private void updateFeelingRoute()
	{
		actor obs;
		if ((obs=getRouteObstacle())!=null)
		{
			door outDoor=myRoom.getBestEscapeDoor(this,obs);
			if ((outDoor!=null) && (currentEscapeDoor!=outDoor))
			{
				if (generateRoute(outDoor))
				{						 
					updateDestinationPoint();
					currentEscapeDoor=outDoor;
				}
			}
		}
	}

	/**
	 * Routes to the door's route point, then appends its in point, so the doorway is the last
	 * step.
	 */
	private boolean generateRoute(door outDoor)
	{
		boolean result;
		if (generateRoute(outDoor.getRoutePoint()))
		{
			myRoute.addElement(outDoor.getInPoint());
			result=true;
		}
		else result=false;
		return result;
	}

	/**
	 * Clears the old route even when planning fails. Fleeing plans under
	 * room.TILE_COLLISION_SPRITE_2, while other states use the default; the target itself is
	 * appended as the last point.
	 */
	private boolean generateRoute(point2d pd)
	{
		boolean result;
		clearRoute();
		boolean _ok;
		if (state==vampy.STATE_FLEEING)
			_ok=myRoom.myInfo.getRoute(this,pd,room.TILE_COLLISION_SPRITE_2,myRoute); 
		else 
			_ok=myRoom.myInfo.getRoute(this,pd,myRoute); 
		if (_ok)
		{
			myRoute.addElement(pd);
			result=true;
		}
		else result=false;
		return result;
	}

	/**
	 * One movement step. Without an assisted movement it steers toward the destination; with one
	 * it takes the scripted direction and returns on DIR_STOP. It then moves, eases speed, sets
	 * the anim, and handles any door crossing.
	 */
	private void move()
	{
		double ad;

		if (assistedMovementList==null)
		{
			double disX=xd-x;
			double disY=yd-y;
			switch (state)
			{
				case STATE_NORMAL:
				case STATE_FLEEING:
					// Skips each route point already within reach. When the route runs out and the
					// vampy is within 12 units (144 squared), a new wander or escape route is
					// planned.
					while (true)
					{
						double dis=disX*disX+disY*disY;
						if (dis<=movementDistanceToDestination)
						{					
							if (!updateDestinationPoint())
							{							
								if (dis<=144.0)
								{
									if (state==STATE_NORMAL) generateNormalRoute((door)null);
									else generateEscapeRoute(null);
								}						
								break;
							}
							disX=xd-x;
							disY=yd-y;
						}
						else break;
					}
					break;			
				default:
					break;
			}
			ad=myEngine.arcsin(disX,disY);		
			// A 40 degree difference is cut to 12 in one tick under the normal limit.
			if (hasInertia)
			{
				double disa=myEngine.angleDistance(angle,ad);
				if (disa>movementAngleChangeMax) disa=movementAngleChangeMax;
				if (disa<-movementAngleChangeMax) disa=-movementAngleChangeMax;
				angle=myEngine.fixAngleValue(angle+disa);
			}
			else
			{
				angle=ad;
				hasInertia=true;
			}
			getAngleDir();
			dir=DIR_FROM_ANGLE[angleDir];
		}		
		else
		{
			nextAssistedDir();
			dir=currentAssistedDir;
			if (dir==DIR_STOP) return;
			angle=ANGLE_FROM_DIR[dir];
		}

		double _speed=speed;
		// Garlic slows the step to 70%, so a hunting speed of 7.1 gives about 4.97.
		if (myRoom.garlic) _speed*=0.7;
		ad=angle*Engine.DegreeToRadianFactor;
		double addx=myEngine.cos(ad)*_speed;
		double addy=-myEngine.sin(ad)*_speed;

		if (speedChangeCount>0)
			if (--speedChangeCount==0) changeSpeed();
		if (desSpeed>speed) super.setSpeed(speed+addSpeedABS);
		else super.setSpeed(speed-addSpeedABS);

		move(addx,addy);

		if (state==STATE_ATTACK) anim=dir+ANIM_BITING_UP_LEFT;
		else setWalkingAnimFromDir();

		// The door the vampy came in by, read before the door step runs.
		door myDoor=fromDoor;

		if (process_throughDoor())
		{
		
			// A new plan is made for the state only after entering a room with more than one door
			// that is free of garlic, or while fleeing.
			if (((state==STATE_FLEEING) || !myRoom.garlic) && (myRoom.nDoors!=1))
			{
				switch (state) 
				{
					case STATE_NORMAL:
						generateNormalRoute(myDoor);
						break;
					case STATE_FLEEING:
						generateEscapeRoute(myDoor);
						break;
					case STATE_HUNTING:
						// No case break here: when the hunted player isn't in the new room,
						// inertia is dropped so the next step snaps, and execution falls into the
						// stalking case.
						if (huntedPlayer.myRoom!=myRoom) hasInertia=false;
					case STATE_HIDE_HUNTING:		
					{
						// If the room beyond myDoor has garlic, the trail is reset. With nobody in
						// this room, the vampy waits outside when it hunts Lucy, or when Lucy is
						// there, fully noticeable and not fearful; otherwise it wanders or
						// vanishes.
						room _player_room=myDoor.getNextRoom();
						if (_player_room.garlic)
						{
							huntedPlayer.resetTrail();
							if (myRoom.anyPlayer()==null)
							{
								if ((huntedPlayer!=lucy) && ((lucy.myRoom!=_player_room) || (!lucy.fullyNoticeable) || lucy.isFearful()))
								{	
									if (!initNormalState(myDoor)) initMissingState();									
								}
								else 
								{
									lucyRoom=_player_room;
									locatedRoom=myRoom;
									locatedTimeCount=waitingOutdoorTime_fixed+myEngine.getRndInt(waitingOutdoorTime_rnd);							
									initMissingState();
								}
							}
							else initNormalState(myDoor);
						}
						else if (inCabinet(huntedPlayer))
						{
							// After a won roll, a hunted player hiding in a cabinet draws the
							// vampy to the cabinet's lock point; if the roll or the route fails,
							// it wanders or vanishes.
							if (!vampyProbability(huntedPlayer,vampyLockAtCabinetProbability)
								|| !initRouteToCabinet(huntedPlayer.intoCabinet))
								if (!initNormalState(myDoor)) initMissingState();
						}
						break;
					}
				}
			}
			else
			{
				// In a one-door room, or a garlic room when not fleeing, the vampy heads back to
				// the door's in point without inertia, and a hunt in the visible room plays the
				// outdoor message.
				clearRoute();
				setDestinationPoint(myDoor.getInPoint());
				hasInertia=false;
				if (((state==STATE_HUNTING) || (state==STATE_HIDE_HUNTING)) && isCurrentVisibleRoom())
				{
					huntedPlayer.showActorMsg(R.string.TEXT_ACTOR_MSG_DRAKY_OUTDOOR);
					huntedPlayer.nextNoteFromVampy_afterHunting();
					ss.playSound(Sfx_drakyAfraidSound);
				}
			}
		}
	}

    /**
     * While a door is being entered, returns enteringDoor()'s result. Otherwise lets
     * myRoom.mustThroughDoor run, except while attacking, and returns false.
     */
    private boolean process_throughDoor()
    {
        boolean result;
        if (enteringDoor) result=enteringDoor();
        else 
        {
            if (state!=STATE_ATTACK) myRoom.mustThroughDoor(this);
            result=false;
        }
        return result;
    }

	public void setWalkingAnimFromDir()
	{
 		if (dir!=DIR_STOP) anim=dir+ANIM_NORMAL_UP_LEFT;
	}

	/**
	 * When abucharao or in an assisted movement, it only moves. When chasing Jonny, a Lucy in
	 * sight takes over: the vampy is scared if she is fearful and near, and scares or stalks her
	 * if she is huntable. When chasing Lucy, a fearful Jonny near and in sight scares it.
	 * Otherwise toPlayer steers.
	 */
	private void hunting()
	{
		if (abucharao || (assistedMovementList!=null)) move();
		else
		{
			huntedPlayer.addEnergyByTime(0.04);
			if (huntedPlayer.id==ACTOR_ID_JONNY)
			{
				if (visualContact(lucy))
				{
					if (lucy.isFearful())
					{
						if (isNear(lucy))
						{
							initScaredState(lucy);
							return;
						}
					}
					else if (canHunt(lucy))
					{
						if (isNear(lucy)) 
						{
							if (initScaringState(lucy)) return;
						}
						else initHideHuntingState(lucy);	
					}
				}
			}
			else if (nearVisualContact(jonny) && jonny.isFearful()) 
			{
				initScaredState(jonny);
				return;
			}
			toPlayer(huntedPlayer); 
		}
	}

	/**
	 * Re-plans the escape first. A hunter who is in the room and no longer fearful gets scared or
	 * stalked in turn; with no player in the room the vampy may hide in a cabinet. Otherwise it
	 * keeps moving along the route.
	 */
	private void fleeing()
	{
		updateFeelingRoute();
		if (assistedMovementList==null)
		{
			if (inRoom(hunterPlayer) && (!hunterPlayer.isFearful()))
			{
				if (canHunt(hunterPlayer)) 
				{
					if (isNear(hunterPlayer)) 
					{
						if (initScaringState(hunterPlayer)) return;
					}
					else initHideHuntingState(hunterPlayer);
				}
			}
			else if (myRoom.anyPlayer()==null)
			{
				cabinet _cab;
				roomInfo ri=myRoom.myInfo;
				// Rewinds the list cursor so that getNextObject walks the cabinets from the start.
				ri.sortableSprites.getPos=0;
				// Try to hide inside a nearby cabinet
				do
				{
					_cab=(cabinet)(ri.sortableSprites.getNextObject(ACTOR_ID_CABINET));
					if ((_cab!=null) && (_cab.getSquaredDistance(this)<vampyHiddenIntoCabinetDistance) 
						     && (!isIntoCabinet(_cab)))
					{
						if (vampyProbability(hunterPlayer,vampyHiddenIntoCabinetProbability))
						{
							x=_cab.x;
							_cab.closeMainActorInto(this);
							if (_cab.isOpen()) _cab.turn();
							return;
						}
						// A lost roll ends the search, so only the first eligible cabinet is tried
						// on each tick.
						_cab=null;
					}
				}
				while (_cab!=null);
			}
		}
		move();
	}
	
	/**
	 * Routes to the cabinet's lock point and wanders there; inertia and the turn limit are left as
	 * they are.
	 */
	public boolean initRouteToCabinet(cabinet cab)
	{
		boolean result;
		if (generateNormalRoute(cab.getLockPoint()))
		{
			initNormalState();
			result=true;
		}
		else result=false;
		return result;
	}
   
	/**
	 * Gives up if the hunted player is not noticeable, and is scared by a fearful one in sight.
	 * Otherwise it heads for the cabinet they hid in, goes straight when in direct contact, or
	 * follows the first reachable trail point; failing that, it plans a route while they are in
	 * the room. It ends with move() unless it was scared.
	 */
	public void toPlayer(player pl) 
	{
		if (assistedMovementList==null)
		{		 
			if (!huntedPlayer.noticeable)
			{
    		    huntedPlayer.nextNoteFromVampy_afterHunting();
				initNormalState(null);
			}
			else if (huntedPlayer.isFearful() && nearVisualContact(huntedPlayer)) 
			{						
				initScaredState(huntedPlayer);
				return;
			}
			else if (inCabinet(huntedPlayer)) 
			{
				if (!initRouteToCabinet(huntedPlayer.intoCabinet)) initNormalState(null);
			}
			else if (directContact(huntedPlayer)) setDestinationPoint(huntedPlayer);
			else
			{
		 		boolean found=false;
		 		if (pl.noticeable)
		 		{
			        pl.initGetTrailCoords(myRoom);
				    while (!found && pl.getNextTrailCoords(playerTrailPoint)) 
				    {
                        if (myRoom.myInfo.tileCollisionInRoute
			     		    (this,playerTrailPoint,visualContactSteps,room.TILE_COLLISION_SPRITE_2))
                            found=false;
                        else found=true;
				    }
					pl.finishGetTrailCoords();
				 }
				 if (found) setDestinationPoint(playerTrailPoint);
				 else if (inRoom(huntedPlayer) && !generateNormalRoute(huntedPlayer))
				 {
    				 huntedPlayer.nextNoteFromVampy_afterHunting();
					 initNormalState(null);
				 }
			}
		}
		move();		
	}
    
	/**
	 * Music stops before the state changes because stopHuntingMusics switches on the current
	 * state. The death countdown then runs in process().
	 */
	public void dies()
	{
		stopHuntingMusics();
		ss.playSound(Sfx_drakyAfraidSound);
		state=STATE_DEAD;
		anim=ANIM_DEAD;
		sec=0;
		deadFinalCount=deadFinalTime;
		currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_VAMPY_DEAD_SCENE_MSG,msgTime_l);
		room.setTargetMode(room.SINGLE_TARGET_MODE);
		currentGameState.initExtraTime_vampyScaped();
		removeActorMsg();
	}

	/**
	 * Removes the vampy from the room lists before marking it escaped, so unset() still sees the
	 * old state's list.
	 */
	public void scaped()
	{
		unset();
		state=STATE_ESCAPED;
	}

	/**
	 * Stops music while the old state still holds. Takes the crucifix from the player and holds
	 * them still, moves the vampy to the foreground, and explodes; process() then runs the bat
	 * timeline.
	 */
	public void toBat(player _p)
	{
		stopHuntingMusics();
		ss.playSound(Sfx_drakyAfraidSound);
		state=STATE_BAT;
		anim=ANIM_BAT;
		sec=0;
		toBatCount=0;
		changeToForeground();
		_p.removeItem(ACTOR_ID_CRUCIFIX);
		_p.initAssistedMovement(ASSISTED_MOVEMENT_LONG_STOP);
		_p.resetTouchDestination();
		iniExplosion();
		room.setTargetMode(room.SINGLE_TARGET_MODE);
		currentGameState.initExtraTime_vampyScaped();
		_p.nextNoteFromVampy_afterHunted();
		removeActorMsg();
	}
	
    /**
     * Faces down, wanders with no route planned, and starts a very long stop.
     */
    public void fromBat()
    {
		dir=DIR_DOWN;
		angle=ANGLE_FROM_DIR[dir];
		setWalkingAnimFromDir();
		initNormalState();
	    initAssistedMovement(ASSISTED_MOVEMENT_VERY_LONG_STOP);
    }

    public void iniExplosion()
    {
		iniExplosion(x,y+4.0,30.0,24.0,8.0,false);
	}
    
	/**
	 * Succeeds only when a route is found; it then resets inertia and the turn limit for
	 * wandering.
	 */
	public boolean initNormalState(door fd)
	{
		boolean result=false;
		if (generateNormalRoute(fd)) 
		{
			initNormalState();
			hasInertia=false;
			movementAngleChangeMax=normal_movementAngleChangeMax; 
			result=true;
		}
		return result;
	}

	/**
	 * Like initNormalState(door), but routed to a chosen door.
	 */
	public boolean initNormalStateToDoor(door tod)
	{
		boolean result=false;
		if (generateNormalRouteToDoor(tod)) 
		{
			initNormalState();
			hasInertia=false;
			result=true;
		}
		return result;
	}

	/**
	 * Plans no route itself; callers plan first. Music stops while the old state still holds.
	 */
	public void initNormalState()
	{
		stopHuntingMusics();
		abucharao=false;
		setSpeed(standarSpeed);
		state=STATE_NORMAL;
		sec=0;
	}

	/**
	 * Refused while the player is entering a door. Otherwise the vampy scares the player, sets the
	 * countdown and forgets the hunted player.
	 */
	private boolean initScaringState(player p)
	{
		boolean result;
		if (!p.enteringDoor)
		{
			updateBitingAnim(p);
			scarePlayer(p);
			// getSquaredDistance is compared with squared values elsewhere (95*95), so sqrt gives the
			// real distance in units of 80. For example, a distance of 170 gives index 2, which is
			// 35 frames of scaring.
			int _dis=(int)(myEngine.sqrt(getSquaredDistance(p))/80.0);
			int _disMax=scaringTimes.length-1;
			scaringTimeCount=scaringTimes[_dis<=_disMax?_dis:_disMax];
			scaredPlayer=p;
			huntedPlayer=null;
			removeActorMsg();
			state=STATE_SCARING;
			if (isCurrentVisibleRoom()) ss.playSound(Sfx_drakyScareSound);
			result=true;
		}
		else result=false;
		return result;
	}

	/**
	 * If the player is room.target, room.setTarget is called with the vampy.
	 */
	private void scarePlayer(player pl)
	{
		if (room.target==pl) room.setTarget(pl,this);
		pl.initScared(player.NORMAL_SCARED);
	}

	private void updateBitingAnim(player p)
	{
		lookAt(p);
		anim=dir+vampy.ANIM_BITING_UP_LEFT;
		sec=0;
	}

	/**
	 * Ignored while the player is entering a door. Otherwise it locks the target mode, removes the
	 * player from eventMng, stops the chase music if the room is visible, and starts the 20-tick
	 * bite cycle in process().
	 */
	private void initBitingState(player p)
	{
		if (!p.enteringDoor)
		{
		    updateBitingAnim(p);
			huntedPlayer=p;
			abucharao=false;
			bitingCount=0;
			room.setTargetMode(room.SINGLE_TARGET_MODE);
			p.initScared(player.NORMAL_SCARED);
			eventMng.removeObject(p); 
			removeActorMsg();
			if (isCurrentVisibleRoom()) 
			{
				stopHuntingMusics();
				ss.playSound(Sfx_drakyScareSound);
			}
			state=STATE_BITING;
		}
	}
	
	/**
	 * Music starts only after the state is set, since startHuntingMusics switches on it; it plays
	 * when the prey is room.target or the room is visible.
	 */
	private void initHuntingState(player p)
	{
		huntedPlayer=p;
		setSpeed(huntingSpeed);
		state=STATE_HUNTING;
   	    if ((huntedPlayer==room.target) || isCurrentVisibleRoom()) startHuntingMusics(); 
	}

	/**
	 * Stalks at normal speed with no hunter.
	 */
	private void initHideHuntingState(player p)
	{
		huntedPlayer=p;
		hunterPlayer=null;
		setSpeed(standarSpeed); 
		state=STATE_HIDE_HUNTING;
	}

	/**
	 * process() decrements scareCount and starts fleeing once it reaches zero. A player not in an
	 * assisted movement is turned to face the vampy and stopped.
	 */
	private void initScaredState(player p)
	{
		super.initScared(vampyScaredTime);
		anim=ANIM_SCARED;
		sec=0;
		huntedPlayer=null;
		hunterPlayer=p;
		state=STATE_SCARED;
		if (p.assistedMovementList==null)
		{
			p.lookAt(currentVampy);
			p.initAssistedMovement(ASSISTED_MOVEMENT_NORMAL_STOP);
		}
		showActorMsg(R.string.TEXT_ACTOR_ARGH_MSG,msgTime_s);
		if (isCurrentVisibleRoom()) ss.playSound(Sfx_drakyAfraidSound);
	}

	/**
	 * Fails, leaving the state unchanged, when no escape route is found. On success, abucharao is
	 * set, the assisted movement ends, and the turn limit widens to 24.
	 */
	private boolean initFleeingState()
	{
		boolean result;

		if (generateEscapeRoute(null)) 
		{
			abucharao=true;
			hasInertia=false;
			movementAngleChangeMax=fleeing_movementAngleChangeMax;
			finishAssistedMovement();
			if (room.target==hunterPlayer) room.setTarget(hunterPlayer,this);
			setSpeed(fleeingSpeed);
			state=STATE_FLEEING;
	   		if ((hunterPlayer==room.target) || isCurrentVisibleRoom()) startHuntingMusics(); 
			result=true;
		}
		else result=false;
		return result;
	}

	/**
	 * Drops the scare or pursuit only when it concerns the given player.
	 */
	public void mislead(player pl)
	{
		switch (state) 
		{
		case STATE_SCARING:
			if (pl==scaredPlayer) initMissingState();
			break;
		case STATE_HUNTING:
		case STATE_HIDE_HUNTING:
			if (pl==huntedPlayer) initMissingState();
			break;
		}
	}

    /**
     * Stops music only in the two states that start it.
     */
    public void stopHuntingMusics()
    {
        switch (state) 
        {
            case STATE_HUNTING:
			case STATE_FLEEING:
                ss.stopMusics();
                break;
        }
    }

    /**
     * Picks one of two chase tracks by the parity of currentPlayingFrame.
     */
    public void startHuntingMusics()
    {
        switch (state) 
        {
            case STATE_HUNTING:
			{
                ss.stopMusics();
                int _m;
                if ((currentPlayingFrame&1)==0) _m=Sfx_huntingMusic;
                else _m=Sfx_hunting2Music;
                ss.playSound(_m,0);   
			    break;
			}
            case STATE_FLEEING:
                ss.stopMusics();
                ss.playSound(Sfx_shyVampyMusic,0);   
			    break;
        }
    }
	
	/**
	 * Has no effect once dead or escaped. Otherwise it clears players, doors, route memory,
	 * cabinet and coffin, and leaves the room; music stops before the state changes.
	 */
	public void initMissingState()
	{
		if (state<STATE_DEAD)
		{
			stopHuntingMusics();
            huntedPlayer=null;
            hunterPlayer=null;
            scaredPlayer=null;
            fromDoor=null;
            currentEscapeDoor=null;
            loseSightOfPlayerCount=0;
			room.setTargetMode(room.SINGLE_TARGET_MODE);
            intoCabinet=null;
            finishAssistedMovement();
            unsetCurrentRoom();
			enteringDoor=false;
			abucharao=false;
	        myCoffin=null;
	        movementAngleChangeMax=normal_movementAngleChangeMax;
            state=STATE_MISSING;
		}
	}

	public void initAwakeState() {initAwakeState(awakeTime);}

    /**
     * Opens the coffin if needed and counts down _time ticks in STATE_AWAKE.
     */
    public void initAwakeState(int _time)
	{
		if (!myCoffin.isOpen()) myCoffin.open();
		awakeCount=_time;
		anim=ANIM_AWAKE;
		state=STATE_AWAKE;
	}

	/**
	 * Faces and charges the player at attackingSpeed, giving them a big scare and making them drop
	 * their items.
	 */
	private void initAttackState(player pl)
	{
		huntedPlayer=pl;
		updateBitingAnim(pl);
		setSpeed(attackingSpeed);
		hasInertia=false;
		state=STATE_ATTACK;
		pl.initScared(player.BIG_SCARED);
		pl.looseItems();
		if (isCurrentVisibleRoom()) ss.playSound(Sfx_drakyScareSound);
	}

	public boolean appearsFromDoorProbability(player pl)
	{
		boolean result;
		// Only on a won roll, appears from a random door in the player's room.
		if (appearsProbability(pl,apearsFromDoorProbability[currentLevel]))
			result=appearsFromDoor(pl);
		else result=false;
		return result;
	}

	public boolean appearsInRoomProbability(player pl)
	{
		boolean result=false;
		// On level 3, in the spells room, the vampy appears whenever canAppears allows it;
		// otherwise a roll decides.
		if ((canAppears(pl) && (currentLevel==3) && (pl.myRoom==myMap.spellsRoom))
			|| appearsProbability(pl,apearsInRoomProbability[currentLevel]))
			result=appearsInRoom(pl.myRoom);
		return result;
	}

	public boolean appearsInCoffinProbability(player pl)
	{
		boolean result;
		// On level 3 or in the music room it appears whenever canAppears allows it. Otherwise it
		// needs both the coffinOpenedCount lock to have run out and a roll.
		if (canAppears(pl) && ((currentLevel==3) || (myMap.musicRoom==pl.myRoom)
			|| ((coffinOpenedCount==0)
			&& appearsProbability(pl,apearsInCoffinProbability[currentLevel]))))
		{
			appearsInCoffin(pl);
			result=true;
		}
		else result=false;
		return result;
	}

	public boolean appearsInCabinetProbability(player pl,cabinet cab)
	{
		boolean result;
		// Skipped when the cabinet is marked closedInRoom.
		if (!cab.closedInRoom 
			&& appearsProbability(pl,apearsInCabinetProbability[currentLevel]))
			result=appearsInCabinet(cab);
		else result=false;
		return result;
	}

	public boolean appearsToAttackProbability(player pl)
	{
		boolean result;
		if (appearsProbability(pl,apearsToAttackProbability[currentLevel]))
			result=appearsToAttack(pl);
		else result=false;
		return result;
	}

	private boolean appearsProbability(player pl,double prob)
	{
		boolean result;
		// Passes without a roll when the player is in the room where the vampy waits.
		if (canAppears(pl) && ((locatedRoom==pl.myRoom) || vampyProbability(pl,prob)))
			result=true;
		else result=false;
		return result;
	}

	private boolean canAppears(player pl)
    {
        // Appearing needs the gate open, a missing vampy, a living player, and no garlic in that
        // player's room.
        return (currentGameState.canAppearsVampy && (state==STATE_MISSING) && pl.isAlive() && (!pl.myRoom.garlic));
    }
		
	/**
	 * Returns true when getRndInt(_prob) is at most 100, so a smaller _prob is likelier. Example:
	 * prob 200, with vampyRoomDis and the player's factor both 1, gives getRndInt(200).
	 */
	private boolean vampyProbability(player pl,double prob) 
	{
        boolean result=true;
        // A player who is not fully noticeable halves the part above 100: 5000 becomes 2550,
        // making success likelier.
        if (!pl.fullyNoticeable) prob=100.0+(prob-100.0)*0.5;
        // In the music room, unless it is also the vampy room, the value shrinks as the record
        // plays: after 100 ticks by a factor of 0.75, and after 400 or more to 0, which the floor
        // below turns into 1.
        if ((pl.myRoom==myMap.musicRoom) && (myMap.musicRoom!=myMap.vampyRoom))
        {
            double playingTime=currentPlayingFrame-musicStartedTime;
		    if (playingTime>DISK_PLAYING_TIME_EFFECT_MAX) playingTime=DISK_PLAYING_TIME_EFFECT_MAX; 
            prob*=(DISK_PLAYING_TIME_EFFECT_MAX-playingTime)/DISK_PLAYING_TIME_EFFECT_MAX;
        }
		int _prob=(int)(pl.myRoom.vampyRoomDis*prob*pl.vampyProbability);
		// Floored at 1, so the draw always has at least one value.
		if (_prob<=0) _prob=1;		
        return (myEngine.getRndInt(_prob)>100?false:result); 
	}

	public boolean appearsFromDoor(player pl)
	{
		return appearsFromDoor(pl.myRoom.getRandomDoor(null));
	}

	/**
	 * Fails for a null door or when the room beyond the door has garlic; the vampy enters through
	 * the door before the route is planned.
	 */
	public boolean appearsFromDoor(door d)
	{
		if ((d!=null) && !d.getNextRoom().garlic)
		{
			setRoom(d.myRoom);
			d.enter(this);
			if (initNormalState(d))	
			{
				appears();
				return true;
			}
		}
		return false;
	}

	public boolean appearsInRoom(room r)
	{
		boolean result;
		setRoom(r);
		// Puts the vampy on a random free floor tile and plans a route; on failure it leaves the
		// room again.
		if (searchRandomPosition(r,map.NORMAL_FLOOR_TILES) && initNormalState(null))	
		{
			appears();
			result=true;
		}
		else
		{
			unsetCurrentRoom();
			result=false;
		}
		return result;
	}

    public boolean appearsToAttack(player pl)
    {	
		boolean result=false;
    	// Only in a dark room, and only for a player who is fully noticeable and not entering a
    	// door.
    	if (pl.fullyNoticeable && !pl.enteringDoor && !pl.myRoom.light)
    	{
			point2d po=new point2d();
			actor _lamp=pl.myRoom.getAnyLamp();
			double _dis=164.0;
			double _dis2=_dis*0.8;
			roomInfo ri=pl.myRoom.myInfo;
			double _xd=pl.x+myEngine.getRndDouble();
			double _yd=pl.y+myEngine.getRndDouble();
			double _angle=pl.angle+180.0;
			double _anglef=_angle+360.0;
			// Tries 16 bearings, 22.5 degrees apart, at 164 units from the player, starting
			// straight behind them.
			while (_angle<_anglef)
			{
			 double _radians=_angle*Engine.DegreeToRadianFactor;
			 po.x=myEngine.cos(_radians)*_dis+_xd;
			 po.y=_yd-myEngine.sin(_radians)*_dis;
			 // A point needs a clear line to the player, and, if the room has a lamp, more than
			 // 131.2 units (0.8 of 164) from it.
			 if (!ri.tileCollisionInRoute(po,pl,visualContactSteps,room.TILE_COLLISION_SPRITE_2))
			 {
				if ((_lamp==null) || (myEngine.distance(po.x,po.y,_lamp.x,_lamp.y)>_dis2))
				{
					setRoom(pl.myRoom);
					setCoords(po.x,po.y);
					appears();
					initAttackState(pl);
					// The danger message shows only when the attacked player isn't currentPlayer.
					if (currentPlayer!=pl) currentGameState.showNarratorMsg(pl.myDangerMsg,msgTime_s);
					return true;
				}
			 }
			 _angle+=22.5;
			}
    	}
		return result;
    }

    public void appearsInCoffin(player pl)
    {
		// Uses the coffin object that getObject(ACTOR_ID_COFFIN) finds among the sortable sprites
		// of the player's room.
		appearsInCoffin((coffin)(pl.myRoom.myInfo.sortableSprites.getObject(ACTOR_ID_COFFIN)));
	}

    public void appearsInCoffin(coffin cof)
    {
		// Lies asleep at the coffin plus (1, 21); sleepingWithMusic records the music room now, so
		// a later change wakes the vampy.
		myCoffin=cof;
		setRoom(myCoffin.myRoom);
		setCoords(myCoffin.x+1.0,myCoffin.y+21.0);
		appears();
        sleepingWithMusic=(myMap.musicRoom==myRoom);
		anim=ANIM_SLEEPING;
        state=STATE_SLEEPING;
    }	

    public void appearsAsBat(room ro)
    {	
		// Starts the bat already past the key drop and escape ticks, centred in the room.
		state=STATE_BAT;
		anim=ANIM_BAT;
		sec=0;
       	toBatCount=toBatMsgTime+1;
		setRoom(ro);
		setCoords(ro.getCenteredX(),ro.getCenteredY());
		appears();
    }
    
    public void onOpenCoffin(player pl)
    {
        // A sleeping vampy wakes if the player is fearful, on level 3 (with the longer awake
        // time), or on a roll; otherwise it shows a sleep message. Either way, a player who is
        // neither fearful nor able to kill it is scared.
        if (state==STATE_SLEEPING)
        {
            if (pl.isFearful() || (currentLevel==3)
				|| vampyProbability(pl,awakedInCoffinProbability))
			{
				if (currentLevel==3) initAwakeState(awakeTimeLastLevel);
				else initAwakeState();
			}
            else showActorMsg(R.string.TEXT_ACTOR_ZZZ_MSG,msgTime_s);
            if (!pl.isFearful() && !pl.canKillVampy()) scarePlayer(pl);
		}
		else
		{
			// The lock on coffin appearances starts either way.
			coffinOpenedCount=coffinOpenedTime;
			// Short-circuit order: the roll and appearsToAttack run only while the vampy is
			// missing. The void-coffin message shows when that sequence fails and the vampy is
			// active; a successful surprise attack shows no message.
			if (((state!=STATE_MISSING) 
                || !vampyProbability(pl,attackOutOfCoffinProbability)
			    || !appearsToAttack(pl))
				&& isActive()) pl.showActorMsg(R.string.TEXT_ACTOR_MSG_VOID_COFFIN);
		}
    }

	public boolean appearsInCabinet(cabinet cab)
	{
		boolean result;
		// Appears at the cabinet plus 4 in y and plans a route; on failure it leaves the room
		// again.
		setRoom(cab.myRoom);
		setCoords(cab.x,cab.y+4.0);
		if (initNormalState(null))	
		{
			appears();
			result=true;
		}
		else
		{
			unsetCurrentRoom();
			result=false;
		}
		return result;
	}

	/**
	 * Clears the waiting memory and any message on every appearance.
	 */
	private void appears()
    {
        locatedRoom=null;
        lucyRoom=null;
        locatedTimeCount=0;
		sec=0;
		removeActorMsg();
    }

	/**
	 * Keeps drawing random positions from the room's tile list until one has no decoration
	 * collision, stopping when the list empties or getRandomPosition fails.
	 */
	protected boolean searchRandomPosition(room ro,byte[] tiles)
	{
		Rectangle myPos=new Rectangle();
		Vector _v=ro.getTilesInVector(); 
		while ((_v.size()>0) && (ro.getRandomPosition(_v,tiles,myPos)))
		{
			setCoords(ro.getTileCenteredX(myPos.x1),ro.getTileCenteredY(myPos.y1));
			if (!ro.myInfo.collisionableDecoration.collision(this))
			{
				return true;
			}
		}
		return false;
	}
}
