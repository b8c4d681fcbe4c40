/*
 * Runs one playable character, frame by frame, through a state machine of stopped, walking,
 * collision, scared, vampire and dead, and handles whatever the character bumps into in
 * onCollision. Each frame, process reads a direction from getDir (joystick vector, touch
 * destination or assisted-movement script), calls move, then updates heartbeat, timers,
 * footprints, trail and energy. Energy rises with enemy hits, dark rooms and extra time, and
 * passing 1 kills the character. addItem and removeItem keep a two-slot pocket in step with flag
 * and counter fields and with shared map bookkeeping. Delayed effects are queued as timer events
 * and finished in action, many branches read or change the partner from getPartnerPlayer, and save
 * and load must handle fields in the same order.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

/**
 * Abstract: subclasses supply the partner lookup and toy pickup, and the static initLevel resets
 * the two instances jonny and lucy.
 */
abstract class player extends mainActor {
	/**
	 * Collision box size passed to the mainActor constructor; it is static and not final, so a
	 * change applies only to characters built afterwards.
	 */
	public static double collisionBoundingBoxW = 16;
	public static double collisionBoundingBoxH = 13;

	/**
	 * State codes are also indexes into STATE_ANIM_SPEED, and isAlive treats every value below
	 * STATE_VAMPIRE as alive, so their order matters.
	 */
	public static final int STATE_STOPPED = 0;
	public static final int STATE_WALKING = 1;
	public static final int STATE_COLLISION = 2;
	public static final int STATE_SCARED = 3;
	public static final int STATE_VAMPIRE = 4;
	public static final int STATE_DEAD = 5;

	/**
	 * Standing anim ids are laid out so that anim = dir + ANIM_PARADO_UP_LEFT; slot 4, the stop
	 * direction, has no pose and holds null in PLAYER_ANIMS and EYES_ANIM.
	 */
	public static final int ANIM_PARADO_UP = 1;
	public static final int ANIM_PARADO_UP_RIGHT = 2;
	public static final int ANIM_PARADO_RIGHT = 5;
	public static final int ANIM_PARADO_DOWN_RIGHT = 8;
	
	public static final int ANIM_PARADO_DOWN = 7;
	public static final int ANIM_PARADO_DOWN_LEFT = 6;
	public static final int ANIM_PARADO_LEFT = 3;
	public static final int ANIM_PARADO_UP_LEFT = 0;

	/**
	 * Walking ids follow the same layout shifted by 9, so move sets anim = dir +
	 * ANIM_ANDANDO_UP_LEFT; slot 13 is the unused stop slot.
	 */
	public static final int ANIM_ANDANDO_UP = 10;
	public static final int ANIM_ANDANDO_UP_RIGHT = 11;
	public static final int ANIM_ANDANDO_RIGHT = 14;
	public static final int ANIM_ANDANDO_DOWN_RIGHT = 17;
	
	public static final int ANIM_ANDANDO_DOWN = 16;
	public static final int ANIM_ANDANDO_DOWN_LEFT = 15;
	public static final int ANIM_ANDANDO_LEFT = 12;
	public static final int ANIM_ANDANDO_UP_LEFT = 9;

	/**
	 * Collision ids are shifted by 18 (anim = dir + ANIM_COLLISION_UP_LEFT in forcedEnemyImpact);
	 * slot 22 is the unused stop slot.
	 */
	public static final int ANIM_COLLISION_UP = 19;
	public static final int ANIM_COLLISION_UP_RIGHT = 20;
	public static final int ANIM_COLLISION_RIGHT = 23;
	public static final int ANIM_COLLISION_DOWN_RIGHT = 26;

	public static final int ANIM_COLLISION_DOWN = 25;
	public static final int ANIM_COLLISION_DOWN_LEFT = 24;
	public static final int ANIM_COLLISION_LEFT = 21;
	public static final int ANIM_COLLISION_UP_LEFT = 18;

	/**
	 * Single poses placed after the three direction blocks; paint treats any anim above
	 * ANIM_ANDANDO_DOWN_RIGHT, these included, as not walking.
	 */
	public static final int ANIM_SCARED = 27;
	public static final int ANIM_DEAD = 28;
	public static final int ANIM_VAMPY = 29;

	
	/**
	 * Levels for initScared(int); any value above NORMAL_SCARED takes the default branch and uses
	 * scareLongTime.
	 */
	public static final int XLOW_SCARED = 0;
	public static final int LOW_SCARED = 1;
	public static final int NORMAL_SCARED = 2;
	public static final int BIG_SCARED = 3;
	
	/**
	 * Indexes into enemySeen; scare sets the matching entry, so one kind of enemy causes the small
	 * scare only while its entry is still false.
	 */
	public static final int TICK_SEEN_OFFSET = 1;
	public static final int GHOST_SEEN_OFFSET = 2;
	public static final int FRANKY_SEEN_OFFSET = 0;
	
	/**
	 * Bit flags tested against inmuneTo in onCollision; potions assign a single flag or 31, and 31
	 * = 1+2+4+8+16 sets all five bits.
	 */
	static final int INMUNE_TO_BATS = 1;
	static final int INMUNE_TO_TICKS = 2;
	static final int INMUNE_TO_GHOSTS = 4;
	static final int INMUNE_TO_FRANKY = 8;
	static final int INMUNE_TO_BATSKULL = 16;

	/**
	 * Durations counted in process frames or in timer-event delays.
	 */
	private static final int mouseTime = 600;
	private static final int slowTime = 500;
	private static final int potionEffectTime = 10;
	private static final int diesMsgTime = 25;
	private static final int vampireMsgTime = 20;
	private static final int theEndMsgTime = 50;
	private static final int drunkTime = 700;
	private static final int matchingPersonalObjectsTime = 10;
	private static final int vampireCollisionTime = 6;
	private static final int explosionTimeMargin = 5;
	/**
	 * 27000 * 60 / 50 = 32400; dig compares currentPlayingFrame with it, so digging the X by frame
	 * 32400 gives the treasure and later digging gives a too-late note.
	 */
	private static final int treasureTime = 27000 * 60 / 50;
	private static final int ringCountTime = 15;

	
	/**
	 * Indexed by state; avanzaAnim advances only when frame % speed == 0, so the dead animation
	 * (value 3) moves every third frame and the rest move every frame.
	 */
	public static final int[] STATE_ANIM_SPEED = new int[] {
		1,
		1,
		1,
		1,
		1,
		3
	};
	
	/**
	 * One transform per frame index 0 to 54, matching the frames in PLAYER_ANIMS; frames 15 to 29
	 * and 43 to 45 are drawn mirrored horizontally.
	 */
	static final int TRANSFORMS[] = {
		GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE,
		GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE,
		GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE,
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL,
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL,
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL,
		GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE,
		GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE,
		GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_FLIP_HORIZONTAL,
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE,
		GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE
	}; 		
	
	/**
	 * One row per level, indexed by currentLevel; ouijaSpell pairs entries by flipping the low bit
	 * of the index (0 with 1, 2 with 3), so matching objects must sit in adjacent even/odd slots.
	 */
	private static final byte personalObjects[][] = new byte[][] {
			{
				ACTOR_ID_SWORD_TOY,
				ACTOR_ID_SHIELD_TOY,
				ACTOR_ID_DOLL_TOY,
				ACTOR_ID_CARRYCOT_TOY
			},
			{
				ACTOR_ID_CUP,
				ACTOR_ID_TEAPOT
			},
			{
				ACTOR_ID_COLLAR,
				ACTOR_ID_RING
			},
			{
				ACTOR_ID_PEN,
				ACTOR_ID_SCRIPTURE
			}
	};
	/**
	 * Indexed by currentLevel, so four levels, 0 to 3, are covered.
	 */
	private static final int spellPoints[] = new int[] {200, 500, 750, 1000};
	private static final int treasurePoints[] = new int[] {400, 600, 800, 1000};
	/**
	 * process moves the wandering bat to another room only when a random draw in this range is 100
	 * or less, so room changes are rare.
	 */
	private static final int vampiritoChangeRoomProbability = 90000;
	
	/**
	 * Positive deltas push energy toward death, negative ones restore it; addEnergy clamps to
	 * [0,1], so the potion value of -1 always brings energy to 0.
	 */
	public static final double addEnergy_darkroom = 0.025;
	public static final double addEnergy_potion = -1;
	public static final double addEnergy_pumpkin = -0.2;
	public static final double addEnergy_extraTime = 0.015;
	public static final double addEnergy_vampyHuntingPlayer = 0.04;

	/**
	 * Frame thresholds are compared with currentPlayingFrame; the shown-flags are static, so both
	 * characters share them and initGame clears them.
	 */
	protected static final int getObjectsTutorialMsgFrame = 1200;
	protected static boolean getObjectsTutorialMsgShowed;
	protected static final int mainTargetTutorialMsgFrame = 90;
	protected static boolean mainTargetTutorialMsgShowed;
	protected static final int lookMapsTutorialMsgFrame = 1800;
	protected static boolean lookMapsTutorialMsgShowed;
	/**
	 * Per character and MAX_VALUE by default, so the kill-vampire tutorial cannot fire until
	 * tutorialMsgAfterVampyContact schedules it 120 frames ahead.
	 */
	protected int killVampyTutorialMsgFrame = Integer.MAX_VALUE;
	protected boolean killVampyTutorialMsgShowed;

	
	/**
	 * PUT_ITEM_ADDX and PUT_ITEM_ADDY are indexed by dir and give where a put-down item goes
	 * relative to the character; dir 1 (up) gives (0, -40), and index 4, the stop slot, gives (0,
	 * 0).
	 */
	private static final double[] PUT_ITEM_ADDX = new double[] {
		-30,
		0,
		30,
		-35,
		0, 
		35,
		-30,
		0,
		30
	};
	private static final double[] PUT_ITEM_ADDY = new double[] {
		-30,
		-40,
		-30,
		-8,
		0, 
		-8,
		22,
		27,
		22
	};
	
	/**
	 * stateVampireCount milestones: the bat appears and drops items at 15, starts acting at 40,
	 * and the instructions show at 80.
	 */
	private static final int stateVampireStartFrame = 40;
	private static final int stateVampireAppearsFrame = 15;
	private static final int stateVampireInstructionsFrame = 80;
	
	/**
	 * Shared cursors into the chains in noteTextsIDs and bookTextsIDs; each use moves them on to
	 * the next text id, and initGame resets them to the first message.
	 */
	static int normalNextNoteMsg;
	static int normalNextBookMsg;

	/**
	 * Score is shared by both characters and reset by initGame.
	 */
	public static int score;
	static int nameScoreboardX;
	static int heartScoreboardX;
	static int itemScoreboardY;
	
	/**
	 * Per-level one-time guards cleared by initLevel: the treasure reward and the crucifix music
	 * play only the first time.
	 */
	public static boolean treasureFound;
	public static boolean takenCrucifix;
	
	/**
	 * Frame sequences indexed by anim id: single frames for poses, eight-frame cycles for walking,
	 * and null at slots 4, 13 and 22 where the stop direction would go.
	 */
	public static final int[][] PLAYER_ANIMS = new int[][] {
		{
			15
		},	
		{
			10
		},
		{
			5
		},
		{
			20
		},
		null,
		{
			0
		},
		{
			25
		},
		{
			30
		},
		{
			35
		},
		{
			15, 16, 17, 16, 15, 18, 19, 18
		},	
		{
			10, 11, 12, 11, 10, 13, 14, 13
		},
		{
			5, 6, 7, 6, 5, 8, 9, 8
		},
		{
			20, 21, 22, 21, 20, 23, 24, 23
		},
		null,
		{
			0, 1, 2, 1, 0, 3, 4, 3
		},
		{
			25, 26, 27, 26, 25, 28, 29, 28
		},
		{
			30, 31, 32, 31, 30, 33, 34, 33
		},	
		{
			35, 36, 37, 36, 35, 38, 39, 38
		},
		{
			43
		},
		{
			42
		},
		{
			41
		},
		{
			44
		},
		null,
		{
			40
		},
		{
			45
		},
		{
			46
		},
		{
			47
		},
		{
			48
		},
		{
			49, 50, 51
		},
		{
			52, 53, 54
		}
		
	};
	
	
	/**
	 * Eye-sprite frames indexed by the same anim ids as PLAYER_ANIMS, with the same null slots;
	 * the values index EYES_TRANSFORMS.
	 */
	private static final int EYES_ANIM[][] = new int[][] {
		{
			3
		},	
		{
			2
		},
		{
			1
		},
		{
			4
		},
		null,
		{
			0
		},
		{
			5
		},
		{
			6
		},
		{
			7
		},
		{
			3
		},	
		{
			2
		},
		{
			1
		},
		{
			4
		},
		null,
		{
			0
		},
		{
			5
		},
		{
			6
		},
		{
			7
		},
		{
			11
		},
		{
			10
		},
		{
			9
		},
		{
			12
		},
		null,
		{
			8
		},
		{
			13
		},
		{
			14
		},
		{
			15
		},
		{
			14
		},
		{
			14
		},
		{
			16,
			17,
			18
		}
	};

	private static final int EYES_TRANSFORMS[] = new int[] {
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, //0
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, //1
		GraphicsSupport.TRANS_FLIP_VERTICAL, //2
		GraphicsSupport.TRANS_NONE, //3
		GraphicsSupport.TRANS_NONE, //4
		GraphicsSupport.TRANS_NONE, //5
		GraphicsSupport.TRANS_NONE, //6
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, //7
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, //8
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, //9
		GraphicsSupport.TRANS_FLIP_VERTICAL, //10
		GraphicsSupport.TRANS_NONE, //11
		GraphicsSupport.TRANS_NONE, //12
		GraphicsSupport.TRANS_NONE, //13
		GraphicsSupport.TRANS_NONE, //14
		GraphicsSupport.TRANS_FLIP_HORIZONTAL, //15
		GraphicsSupport.TRANS_NONE, //16
		GraphicsSupport.TRANS_NONE, //17
		GraphicsSupport.TRANS_NONE //18
	};
	
	/**
	 * Offsets of the bat wing sprites from the character, used while it is drawn as a bat.
	 */
	public static final double [] WINGS_LEFT_DESPX = new double[] {-42, -42, -42};			
	public static final double [] WINGS_RIGHT_DESPX = new double[] {14, 14, 14};			
	public static final double [] WINGS_DESPY = new double[] {-35, -35, -35};			
	
	// 90 degrees in radians
	private static final double relativeDrunkAngle = 90 * 0.017453292519943295;
	/**
	 * The wobble amplitude starts at 1.6 and falls by 1.6/700 on each drunk move, so it reaches 0
	 * after 700 moves, the same count as drunkTime when the character walks every frame.
	 */
	private static final double drunkMasterAmpIni = 1.6;
	private static final double drunkMaster_add = -1.6 / 700;
	
	
	/**
	 * Box applied to wall_bb in updateCollision: 120 by 120, starting 60 left of and 80 above the
	 * character's position.
	 */
	private static final relativeRectangle bat_wall_bb = new relativeRectangle(-60, -80, 120, 120); 
	
	/**
	 * batImpactmov is non-null only while the bat is being thrown off by a syringe; when it
	 * finishes, process turns the character back to human.
	 */
	sinMotion batImpactmov;
	batAttackMotion batAttackmov;
	private double scareMovementAmp;
	
	/**
	 * Item that stands in for the body once the death animation ends; the camera switches to it,
	 * and the partner can carry it as a cadaver.
	 */
	item myDeadItem;
	/**
	 * Circular buffer of recent positions: trail_pos is the next slot to write and nTrails counts
	 * filled slots, up to nTrailsMax.
	 */
	room[] trailRooms;
	int nTrails;
	double trail_x[];
	double trail_y[];
	private int nTrailsMax;
	int trail_pos;
	int myDanger2Msg;
	/**
	 * Cursor for initGetTrailCoords/getNextTrailCoords: the room filter, the current slot and the
	 * number of entries left to examine.
	 */
	room getTrailCoords_room;
	int getTrailCoords_i;
	int getTrailCoords_n;
	int stateVampireCount;
	/**
	 * A pending note text, or -1 if none; the next unassigned note picked up shows it instead of
	 * the normal chain.
	 */
	int nextNoteMsg = -1;
	/**
	 * process compares old_dir with new_dir to spot starting and stopping, which start and stop
	 * the step sound.
	 */
	int old_dir = DIR_STOP;
	int new_dir = DIR_STOP;
	actor mouse;
	int nameGfx;
	int mapIconGfx;
	int myDangerMsg;
	int myHitSound;
	/**
	 * Destination cabinet, held from initTeleportation until the teleport action runs.
	 */
	cabinet teletransportCabinet;
	/**
	 * addItem drops myItems[0] when both slots are full, so the pocket works first in, first out.
	 */
	private static final int nMaxItems = 2;
	static final int footprint_freq = 2;
	/**
	 * 90 * 2 = 180; footprint_count goes back to 0 at this value, which gives about 90 footprints
	 * per stain.
	 */
	static final int footprint_maxCount = 90 * footprint_freq;
	int myDeadMsg;
	int myScreamSound;
	int myStepsSound;
	item[] myItems = new item[nMaxItems];
	int myDeathSound;
	int myVampireInstructionsMsg;
	int myToVampireMsg;
	int myPartnerDeadMsg;
	/**
	 * 0 means no footprints; stepping on a stain sets it to 1, and process advances it on each
	 * moving frame.
	 */
	int footprint_count;
	int footPrintSec;
	double vampyProbability;
	int lastDangerMsgFrame;
	int lastTrailSavedCount;
	int takenItemCount;
	int myLevel;
	/**
	 * One flag per enemy kind, indexed by the *_SEEN_OFFSET values.
	 */
	boolean[] enemySeen = new boolean[3];
	int nScaringToVampy_notes;
	int nVampyNotes_readed;
	int nVampyScaringToMe_notes;
	/**
	 * The pair found by ouijaSpell, kept until the MATCHING_PERSONAL_OBJETS_OK event reads them
	 * back from the table.
	 */
	byte matchedPersonalObject1;
	byte matchedPersonalObject2;
	
	
	/**
	 * Flags and counters that mirror the pocket; addItem and removeItem set and clear them, and
	 * save/load store them.
	 */
	boolean ring;
	boolean syringe;
	boolean stake;
	boolean key;
	boolean mace;
	boolean ckey;
	boolean crowbar;
	int nShovels;
	boolean crucifix;
	int nPicks;
	item disk;
	/**
	 * True while the partner carries this character's body; inFloor is then false, so process
	 * skips this character.
	 */
	boolean taken;
	boolean selected = false;
	boolean cadaver;
	/**
	 * Both the stake and the mace must be carried.
	 */
	public boolean canKillVampy() {
		return stake && mace;
	}

	int nGlasses;
	
	/**
	 * heartCount counts down the frames of the current heartbeat frame; a negative value is the
	 * white-flash countdown set by addEnergy after damage.
	 */
	int heartCount;
	int heartFrame;
	/**
	 * inmuneCount is a number of frames after a hit with no enemy collision checks; inmuneTo is a
	 * bit mask of INMUNE_TO_* flags.
	 */
	int inmuneCount;
	int inmuneTo;
	int stoppedFrames;
	/**
	 * Target in room coordinates; getDir stops chasing it once within 20 units or after more than
	 * 8 blocked moves, counted in touchMovementNCollisions.
	 */
	double touchDestinationX;
	double touchDestinationY;
	int touchMovementNCollisions;
	int vampireCollisionCount;
	
	/**
	 * Danger level from 0 to 1; above 0.8 the danger message and a faster heartbeat start, and
	 * above 1 the character dies.
	 */
	double energy = 0;
	/**
	 * Three sine waves, each with its own amplitude and phase step per drunk move; move sums them
	 * to make the sideways wobble.
	 */
	double drunkAmp1 = 2;
	double drunkAngle1_add = 0.77;
	double drunkAmp2 = 3.2;
	double drunkAngle2_add = 0.58;
	double drunkAmp3 = 2.53;
	double drunkAngle3_add = 0.22;
	int drunkCount = 0;
	double drunkAngle1;
	double drunkAngle2;
	double drunkAngle3;
	double drunkMasterAmp;
	int slowCount = 0;
	int nItems = 0;
	int swap_buttom_gfx_id;
	@Override
	public boolean isFearful() {
		return crucifix;
	}
	
	/**
	 * Above 0 it is the frames left in mouse form, below 0 a cooldown after turning back that ends
	 * by restoring speed, and 0 means normal.
	 */
	int mouseCount;

	
	public abstract void nextNoteFromVampy_afterHunted();
	public abstract void nextNoteFromVampy_afterHunting();
	
	public abstract player getPartnerPlayer();
	public abstract void getToy(item it);

	
	/**
	 * The eyes sprite is built from the caller's frame and offset tables plus the shared
	 * EYES_TRANSFORMS and EYES_ANIM.
	 */
	public player(
			double _despX[], 
			double _despY[],
			int _frames[],
			int _transform[],
			int _anims[][],
			relativeRectangle _collisionRectangles[],
			byte _id,
			int _nameGfx,
			int _EYES_FRAMES[],
			double _EYES_DESPX[],
			double _EYES_DESPY[],
			double _standarSpeed,
			double _vampyProbability
	) {
		super(_despX, _despY, _frames, _transform, _anims, _collisionRectangles, _id, 
				new sprite (
					null,
					0,
					0,
					_EYES_DESPX,
					_EYES_DESPY,
					_EYES_FRAMES,
					EYES_TRANSFORMS,
					EYES_ANIM
				),
				_standarSpeed, collisionBoundingBoxW, collisionBoundingBoxH);
		// fullStopped copies the current position into the touch destination, so getDir starts
		// with nothing to walk to.
		fullStopped();
		setStandarSpeed();
		mouse = new mouse(null);
		nameGfx = _nameGfx;
		vampyProbability = _vampyProbability;
		// Wing sprites reuse the bat tables and are drawn only in the vampire state.
		wing_left = new sprite(myRoom, 0, 0, WINGS_LEFT_DESPX, WINGS_DESPY, bat.BAT_WINGS_FRAMES, bat.BAT_WINGS_LEFT_TRANSFORM, bat.BAT_ANIMS);
		wing_right = new sprite(myRoom, 0, 0, WINGS_RIGHT_DESPX, WINGS_DESPY, bat.BAT_WINGS_FRAMES, bat.BAT_WINGS_RIGHT_TRANSFORM, bat.BAT_ANIMS);
	}
	
	
	/**
	 * Resets shared progress for a new game: score, the tutorial flags and the first note and book
	 * texts.
	 */
	public static void initGame() {
		score = 0;
		lookMapsTutorialMsgShowed = false;
		getObjectsTutorialMsgShowed = false;
		mainTargetTutorialMsgShowed = false;
		normalNextNoteMsg = R.string.TEXT_NOTE_MSG_1;
		normalNextBookMsg = R.string.TEXT_BOOK_MSG_1;
	}
	
	/**
	 * Level-wide flags first, then the per-character reset for both instances.
	 */
	public static void initLevel() {
		takenCrucifix = false;
		treasureFound = false;
		jonny.myInitLevel();
		lucy.myInitLevel();
	}
	
	
	/**
	 * Drops every level-specific item the character might carry; removeItem(byte) does nothing for
	 * ids not in the pocket.
	 */
	public void finishLevel() {
		myRoom = null;
		intoCabinet = null;
		removeItem(ACTOR_ID_CARRYCOT_TOY);
		removeItem(ACTOR_ID_CHALICE);
		removeItem(ACTOR_ID_CKEY);
		removeItem(ACTOR_ID_COFFER);
		removeItem(ACTOR_ID_COLLAR);
		removeItem(ACTOR_ID_CROWBAR);
		removeItem(ACTOR_ID_CROWN);
		removeItem(ACTOR_ID_CRUCIFIX);
		removeItem(ACTOR_ID_CUP);
		removeItem(ACTOR_ID_DOLL_TOY);
		removeItem(ACTOR_ID_GLASSES);
		removeItem(ACTOR_ID_KEY);
		removeItem(ACTOR_ID_KEY_LEVEL2);
		removeItem(ACTOR_ID_KEY_LEVEL3);
		removeItem(ACTOR_ID_KEY_LEVEL4);
		removeItem(ACTOR_ID_PICK);
		removeItem(ACTOR_ID_SHIELD_TOY);
		removeItem(ACTOR_ID_SHOVEL);
		removeItem(ACTOR_ID_STILL);
		removeItem(ACTOR_ID_SWORD_TOY);
		removeItem(ACTOR_ID_SYRINGE);
		removeItem(ACTOR_ID_TEAPOT);
		removeItem(ACTOR_ID_TREASURE);
	}
	
	/**
	 * The level number moves forward unless this character is dead and the partner is not carrying
	 * the body; a body left on the floor stays tied to its old level, and inFloor becomes false
	 * for it.
	 */
	public void myInitLevel() {
		inmuneTo = 0;
		fromDoor = null;
		footprint_count = 0;
		enteringDoor = false;
		if (state != STATE_DEAD || getPartnerPlayer().cadaver) {
			myLevel = currentLevel;
		}
	}

	public boolean inFloor() {
		return myLevel == currentLevel && !taken;
	}
	
	/**
	 * Plays only for the current character, when energy is over 0.8 or it has stood still for over
	 * 30 frames in normal form; with heartCount of 1 or less it plays only on even frames.
	 */
	private void playHeartSound(int sid) {
		if (this == currentPlayer && currentGameState.allowGameSfxs && (energy > 0.8 || (state == STATE_STOPPED && stoppedFrames > 30 && mouseCount == 0)) && (heartCount > 1 || (currentPlayingFrame & 1) == 0)) {
			ss.playSound(sid);
		}
	}


	
	/**
	 * Schedules the kill-vampire tutorial 120 frames after first contact, only while that message
	 * is unshown and the vampire is active.
	 */
	public void tutorialMsgAfterVampyContact() {
		if (!killVampyTutorialMsgShowed && currentVampy.isActive()) {
			killVampyTutorialMsgFrame = currentPlayingFrame + 120;
		}
	}
	
	
	/**
	 * Screen coordinates are scaled by gs.itrValue and shifted by the room translation into room
	 * coordinates; the blocked-move counter restarts for the new target.
	 */
	public void touchMoveTo(int _x, int _y) {
		touchDestinationX = gs.itrValue(_x) - room.transX;
		touchDestinationY = gs.itrValue(_y) - room.transY;
		touchMovementNCollisions = 0;
	}

	public void resetTouchDestination() {
		touchDestinationX = x;
		touchDestinationY = y;
	}

	
	/**
	 * Makes this the controlled character; the camera follows both this character and the vampire
	 * if it is hunting or scaring it, otherwise this character or its body item.
	 */
	public void selected() {
		ss.stopAllSounds();
		playRoomMusic();
		currentPlayer = this;
		if (currentVampy.isHunting(this) || currentVampy.isScaring(this)) {
			room.setTarget(this, currentVampy);
			currentVampy.startHuntingMusics();
		} 
		else {
			room.setTargetMode(room.SINGLE_TARGET_MODE);
			if (visible) {
				room.setTarget(this);
			} else {
				room.setTarget(myDeadItem);
			}
		}
		selected = true;
		getPartnerPlayer().selected = false;
	}
	
	/**
	 * Applies add once every 64 frames (frame & 63 == 0), and never during assisted movement; for
	 * example 0.025 in a dark room takes 40 steps, 2560 frames, to go from 0 to 1.
	 */
	public void addEnergyByTime(double add) {
		if ((myEngine.frame & 63) == 0 && assistedMovementList == null)
			addEnergy(add);
	}
	
	private static final int addEnergy_heartWhiteFlash_time = 12;
	
	/**
	 * A negative add starts a 12-frame heart flash; crossing 0.8 upward shows myDanger2Msg; above
	 * 1 the character dies unless in mouse form. Example: 0.78 + 0.05 = 0.83 shows the message,
	 * 0.98 + 0.05 = 1.03 kills and is clamped to 1.
	 */
	public void addEnergy(double add) {
		boolean preadd = false;
		if (add < 0) {
			heartFrame = 0;
			heartCount = -addEnergy_heartWhiteFlash_time;
		}
		if (energy <= 0.8)
			preadd = true;
		energy += add;
		energy = energy > 0 ? energy : 0;
		if (energy > 1 && mouseCount == 0) {
			dies();
		} else if (preadd && energy > 0.8){
			currentGameState.showNarratorMsg(myDanger2Msg);
		}
		energy = energy < 1 ? energy : 1;
	}
	
	

	/**
	 * Ignored while entering a door; otherwise picks the duration and jitter amplitude for the
	 * level, stops the steps sound, plays the scream and clears any speech bubble.
	 */
	@Override
	public void initScared(int scaredLevel) {
		if (!enteringDoor) {
			switch (scaredLevel) {
			case XLOW_SCARED:
				initScared(scareXLowTime, 0);
				break;
			case LOW_SCARED:
				initScared(scareLowTime, 10);
				break;
			case NORMAL_SCARED:
				initScared(scareTime, 10);
				break;
			default:
				initScared(scareLongTime, 10);
				break;
			}
			ss.stopSound(myStepsSound);
			ss.playSound(myScreamSound);
			removeActorMsg();
		}
	}
	
	/**
	 * The jitter amplitude is used by paint to shake the sprite; heartCount and heartFrame restart
	 * for the fast scared heartbeat in process.
	 */
	private void initScared(int _time, double _amp) {
		super.initScared(_time);
		heartCount = 0;
		heartFrame = 0;
		anim = ANIM_SCARED;
		sec = 0;
		scareMovementAmp = _amp;
		state = STATE_SCARED;
	}
	
	/**
	 * A 31-frame scare covers the 30-tick timer, after which PLAYER_FRIED_ACTION_ID calls dies; it
	 * has no effect in a cabinet, in mouse form or when not alive.
	 */
	public void fried() {
		if (intoCabinet == null && mouseCount == 0 && isAlive()) {
			initScared(31, 0);
			eventMng.addObject(new timerEvent(this, this, PLAYER_FRIED_ACTION_ID, 30));
		}
	}
	
	/**
	 * The small scare needs a visible, free character in the enemy's room, some light (room light,
	 * a lit ray or a lamp) and the enemy seeing it, and happens once per enemy kind.
	 */
	public void scare(enemy e, int eso) {
		if (
				fullyNoticeable &&
				assistedMovementList == null && 
				!enemySeen[eso] && 
				e.myRoom == myRoom && 
				(myRoom.light || currentRay.currentRayLightValue > 0 || myRoom.getAnyLamp() != null) &&
				e.seen(this)
		) {
			initScared(XLOW_SCARED);
			enemySeen[eso] = true;
		}
	}


	/**
	 * The death animation runs in process, which places myDeadItem when it ends; the timer later
	 * shows the death message and may end the game.
	 */
	public void dies() {
		state = STATE_DEAD;
		anim = ANIM_DEAD;
		sec = 0;
		removeActorMsg();
		finishAssistedMovement();
		eventMng.addObject(new timerEvent(this, this, PLAYER_DEAD_ACTION_ID, diesMsgTime));
		looseItems();
		ss.playSound(myDeathSound);
	}
	

	/**
	 * The character is hidden until stateVampireCount reaches stateVampireAppearsFrame, when
	 * process shows it again as a bat.
	 */
	public void toVampire() {
		state = STATE_VAMPIRE;
		initBatMovs();
		setVisible(false);
		stateVampireCount = 0;
		eventMng.removeObject(this);
		initTransformExplosion();
		anim = ANIM_VAMPY;
		sec = 0;
	}

	/**
	 * Needs the partner, since the attack motion targets it; load calls it again because these
	 * motions are not saved.
	 */
	private void initBatMovs() {
		batmov = new batMotion(this, 2.0);
		batAttackmov = new batAttackMotion(this, getPartnerPlayer(), 3.5, 3.5, 2.5, 20.0);
	}

	
	/**
	 * Drops every carried item; the same vector and radius are passed on, so the search for floor
	 * tiles does not start over for each item.
	 */
	public void looseItems() {
		Vector v = new Vector();
		int radio = 1;
		while (nItems > 0) {
			radio = looseFirstItem(v, radio);
		} 
	}

	public void looseFirstItem() {
		if (nItems > 0) {
			looseFirstItem(new Vector(), 1);
		}
	}
	
	/**
	 * Radius grows 3, 5, 7 and so on until getNearFloorTilesCoords adds at least one tile; the
	 * item in slot 0 is the one dropped.
	 */
	private int looseFirstItem(Vector v, int radio) {
		while (v.size() == 0) {
			radio += 2;
			myRoom.getNearFloorTilesCoords(v, this, radio, true);
		}
		item it = myItems[0];
		removeItem(it);
		looseItem(v, it);
		return radio;
	}
	
	/**
	 * Direction source: an assisted-movement script if present, else the joystick vector
	 * (controlMode > 0, current character only) turned into a destination, else the stored touch
	 * destination.
	 */
	public int getDir() {
		int i;
		if (assistedMovementList == null) {
			if (controlMode > 0) {
				if (this == currentPlayer && (currentGameState.vector_xmov != 0 || currentGameState.vector_ymov != 0)) {
					touchDestinationX = x + currentGameState.vector_xmov;
					touchDestinationY = y + currentGameState.vector_ymov;
					touchMovementNCollisions = 0;
					i = DIR_MOV;
				} else {
					i = DIR_STOP;
				}				
			} else { 
				// Example: a target 15 units away gives DIR_STOP, as does any target after 9
				// blocked moves.
				i = myEngine.distance(x, y, touchDestinationX, touchDestinationY) < 20 || touchMovementNCollisions > 8 ? DIR_STOP : DIR_MOV;
			}
		} else {
			nextAssistedDir();	
			i = currentAssistedDir;
		}
		return i;
	}
	
	@Override
	public void set() {
		super.set();
		// In STATE_VAMPIRE the bat is drawn in the foreground instead of depth-sorted; unset
		// must remove it from the matching list.
		if (state != STATE_VAMPIRE)
			setAsSortable();
		else
			setAsForeground();
	}

	/**
	 * Uses the same state test as set, so the sprite is taken out of the list it was put in.
	 */
	@Override
	public void unset() {
		if (state != STATE_VAMPIRE)
			myRoom.myInfo.sortableSprites.removeObject(this);
		else 
			myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
		super.unset();
	}

	
	/**
	 * Brings the character back standing down at the given point, moves the camera off the body
	 * item, and starts it drunk with zero energy.
	 */
	public void resurrection(room ro, double _x, double _y) {
		setRoom(ro);
		setFullStoppedDown(_x, _y);
		setVisible(true);
		if (room.target == myDeadItem) {
			room.setTarget(this);
		}
		setDrunk();
		energy = 0;
		showActorMsg(R.string.TEXT_ACTOR_MSG_NORMAL);
	}
	
	@Override
	public void process() {
		// The processed flag keeps a character from running twice in one frame; characters on
		// another level or being carried are skipped.
		if (!processed && inFloor()) {
			moved = false;
			switch (state) {
			case STATE_DEAD:
				// The visible test makes this run once: after the non-looping death animation
				// ends, the body item replaces the sprite and the camera follows it.
				if (visible && avanzaAnim(false)) {
					myDeadItem.set(myRoom, this);
					if (room.target == this) {
						room.setTarget(myDeadItem);
					}	
					setVisible(false);
				}
				break;
			case STATE_SCARED:
				// Scared heartbeat: frame 1 lasts 2 frames and frame 0 lasts 1; when scareCount
				// runs out the character is stopped.
				if (--heartCount <= 0) {
					heartFrame ^= 1;
					if (heartFrame == 0) {
						heartCount = 1;
					} else {
						heartCount = 2;
					}
				}
				if (--scareCount <= 0) {
					stopped();
				}
				break;
			case STATE_VAMPIRE: 
				stateVampireCount++;
				// The cases are the milestone constants, so each fires on exactly one count value.
				switch (stateVampireCount) {
				case stateVampireAppearsFrame:
					setVisible(true);
					looseItems();
					break;
				case stateVampireInstructionsFrame:
					if (this == currentPlayer && 
						currentPlayer.getPartnerPlayer().isAlive() &&
						currentPlayer.getPartnerPlayer().myRoom != myRoom
					) {
						showActorMsg(myVampireInstructionsMsg, 120);						
					}
					break;
				case stateVampireStartFrame:
					changeToForeground();
					eventMng.addObject(new timerEvent(this, this, PLAYER_TO_VAMPIRE_ACTION_ID, vampireMsgTime));
					break;				
				}
				if (stateVampireCount >= stateVampireStartFrame) {
					if (batImpactmov != null) {
						// When the impact motion ends, the bat becomes human again; this break
						// leaves the state switch early and skips incSec and the wing update.
						if (batImpactmov.process()) {
							batmov = null;
							batAttackmov = null;
							batImpactmov = null;
							initTransformExplosion();
							changeToSortable(); 
							stopped();
							showActorMsg(R.string.TEXT_ACTOR_MSG_NORMAL);
							break;
						}
					} else {
						player pp = getPartnerPlayer();
						// The bat attacks only when the partner is in the same room and fully
						// noticeable; otherwise it wanders.
						if (pp.myRoom == myRoom && pp.fullyNoticeable) {
							batAttackmov.process();
							if (pp.assistedMovementList == null && bb.collision(pp.bb)) {
								// Contact must last vampireCollisionTime (6) frames in a row; a
								// frame apart resets the count.
								if (++vampireCollisionCount >= vampireCollisionTime) {
									// A syringe is used up and throws the bat to a random floor
									// tile nearby.
									if (pp.syringe) {
										pp.removeItem(ACTOR_ID_SYRINGE);
										Vector v = new Vector();
										int radio = 1;
										while (v.size() == 0) {
											radio += 2;
											myRoom.getNearFloorTilesCoords(v, this, radio, true);
										}
										batImpactmov = new sinMotion(this, (point2d)v.elementAt(myEngine.getRndInt(v.size())), 12);
										break;
									}
									else if (pp.crucifix) {
										initTransformExplosion();
										changeToSortable(); 
										dies();
										break;
									}
									else {
										// With neither item the partner becomes a vampire too.
										pp.toVampire();
									}
								}
							} else {
								vampireCollisionCount = 0;
							}
						} else {
							batmov.process();
							// A room change happens only when this room is not on screen, and
							// never into a garlic room or the room of the camera target.
							if (!isCurrentVisibleRoom() && myEngine.getRndInt(vampiritoChangeRoomProbability) <= 100) {
								door d = myRoom.getRandomDoor(null);
								if (d != null) {
									room nr = d.getNextRoom();
									if (!nr.garlic && room.target.myRoom != nr) {
										point2d _p = d.getTwinDoor().getRoutePoint();
										setRoom(nr);
										setCoords(_p.x, _p.y);
									}
								}
							}
						}
					}
				}
				incSec();
				updateBatWingsCoords();
				break;
				
			default:		
				if (this == currentPlayer) {
					// White flash after damage: heartCount climbs from -12 to 0, toggling bit 2 of
					// heartFrame on each even value, then frame 0 returns.
					if (heartCount < 0) {
						heartCount ++;
						if (heartCount == 0) {
							heartFrame = 0;
						} else if ((heartCount & 1) == 0) {
							heartFrame ^= 2;
						}
					} else if (--heartCount <= 0) {
						heartFrame ^= 1;
						if (heartFrame == 0) {
							heartCount = 5 - (int)(energy * 5);
							playHeartSound(Sfx_heartBeat1Sound);
						} else {
							heartCount = 20 - (int)(energy * 19);
							playHeartSound(Sfx_heartBeat2Sound);
						}
					}
					// Tutorial messages show only while the vampire is missing and no other
					// temporary message is up, at most one per frame, in this priority order.
					if (currentVampy.isMissing() && currentTempMsg == null) {
						if (!mainTargetTutorialMsgShowed && currentPlayingFrame > mainTargetTutorialMsgFrame) {
							mainTargetTutorialMsgShowed = true;
							showActorMsg(R.string.TEXT_ACTOR_TUTORIAL_MAIN_TARGET_MSG, 120);
						} else if (!getObjectsTutorialMsgShowed && currentPlayingFrame > getObjectsTutorialMsgFrame) {
							getObjectsTutorialMsgShowed = true;
							showActorMsg(R.string.TEXT_ACTOR_TUTORIAL_GET_OBJETCS_MSG, 120);
						} else if (!lookMapsTutorialMsgShowed && currentPlayingFrame > lookMapsTutorialMsgFrame) {
							lookMapsTutorialMsgShowed = true;
							showActorMsg(R.string.TEXT_ACTOR_TUTORIAL_LOOK_MAPS_MSG, 120);
						} else if (!killVampyTutorialMsgShowed && currentPlayingFrame > killVampyTutorialMsgFrame) {
							killVampyTutorialMsgShowed = true;
							showActorMsg(R.string.TEXT_ACTOR_TUTORIAL_KILL_VAMPY_TARGET_MSG, 120);
						} 
					} 
				}
				// The mouse countdown pauses during assisted movement; at 0 the character turns
				// back with an explosion and a 5-frame negative cooldown before speed is restored.
				if (mouseCount > 0) {
					if (assistedMovementList == null && --mouseCount == 0) {
						initTransformExplosion();
						mouseCount = -5;
						stopped();
					}
				} else if (mouseCount < 0) {
					if (++mouseCount == 0) {
						setStandarSpeed();
					}
				} else {
					// Slow, drunk and pickup timers run only in normal form.
					if (slowCount > 0 && --slowCount == 0) {
						setSpeed(standarSpeed);
					}
					if (drunkCount > 0) {
						--drunkCount;
					}
					if (takenItemCount > 0) {
						--takenItemCount; 
					}
				}
				
				old_dir = new_dir;
				new_dir = getDir();
				if (new_dir != DIR_STOP) {
					if (mouseCount == 0) {
						// Steps start only when moving begins, and not above 0.8 energy, where the
						// heartbeat is heard instead.
						if (old_dir == DIR_STOP && currentGameState.allowGameSfxs && energy <= 0.8 && currentGameState.isPlaying()) {
	                        ss.playSound(myStepsSound, 0);
	                    }
					}
					move(new_dir);
					avanzaAnim(true);
					if (footprint_count > 0) {
						// Prints fall on even counts before the increment; the last term
						// alternates 1, 0, 1 as the count goes 3, 5, 7, so left and right feet
						// alternate. The counter returns to 0 at 180.
						if (footprint_count++ % 2 == 0) {
							myRoom.addFootPrint(this, (byte) (footPrintSec + angleDir + angleDir + ((footprint_count / 2) & 1)));
						}
						footprint_count = footprint_count >= footprint_maxCount ? 0 : footprint_count;
					}
				} else {
					if (mouseCount == 0) {
						if (old_dir != DIR_STOP && currentGameState.allowGameSfxs) {
							ss.stopSound(myStepsSound); 
						}
					}
					switch (state) {
					case STATE_STOPPED:
						stoppedFrames ++;
						if (anim == ANIM_SCARED) {
							// While standing in the scared pose, a random draw sometimes swaps it
							// for the normal down-facing pose.
							if (assistedMovementList == null && myEngine.getRndInt(18) == 0) {
								anim = ANIM_PARADO_DOWN;
							}
						} 
						break;
					case STATE_WALKING:
						fullStopped();
						break;
					case STATE_COLLISION:
						if (assistedMovementList == null)
							fullStopped();
						break;
					}
				}
				process_throughDoor();
				// The counter is set to 4 after each save and drops by one per frame, so trail
				// points are saved at most once every four frames, and only on frames with
				// movement.
				if (lastTrailSavedCount > 0) 
				    lastTrailSavedCount --;
				if (moved && lastTrailSavedCount == 0) {
				    saveTrailCoords();
				    lastTrailSavedCount = 4;
				}  
				if (currentGameState.extraTime) {
					addEnergyByTime(addEnergy_extraTime);
				}
				if (!myRoom.light && myRoom.getAnyLamp() == null) {
					addEnergyByTime(addEnergy_darkroom);
				} 
			}
			// Recomputed every frame for every state: mouse form, death or vampire state make the
			// character unnoticeable, and a cabinet makes it not fully noticeable.
			noticeable = (mouseCount == 0) && isAlive();
			fullyNoticeable = noticeable && intoCabinet == null;
			currentVampy.appearsFromDoorProbability(this);
			if (isAlive() ) {			
				// For 7 frames after a hit, enemy collisions are not checked at all.
				if (inmuneCount > 0) {
					inmuneCount --;
				}
				else if (fullyNoticeable && !enteringDoor) {
					myRoom.myInfo.collisionableEnemies.collision(this);
				}
				if (!myRoom.light) {
					currentVampy.appearsToAttackProbability(this);
				}
			}
			processed = true;
		}
	}

	
	/**
	 * A living character enters the given room, a vampire is put at the centre of a random
	 * garlic-free room, and a dead one is left as it is.
	 */
	public void setInitialRoom(room ir) {
		if (isAlive()) {
			setRoom(ir);
		} else if (state == STATE_VAMPIRE) {
			Vector v = new Vector();
			myMap.getRoomsInVector(v);
			room ro = myMap.getRandomFreeOfGarlicsRoom(v);
			setRoom(ro);
			setCoords(ro.getCenteredX(), ro.getCenteredY());
		}
	}
	
	
	@Override
	public void setRoom(room r) {
		// Before leaving, the current character stops its old room's music, and from level 1 on
		// also the tick sound.
		if (this == currentPlayer) {
			if (myRoom == myMap.musicRoom) {
				ss.stopSound(Sfx_mainMusic);		
			} else if (myRoom == myMap.spellsRoom) {
				ss.stopSound(Sfx_spellRoomMusic);
			} else if (myRoom == myMap.roodRoom) {
				ss.stopSound(Sfx_crucifixRoomMusic);		
			}
			if (currentLevel >= 1) {
				ss.stopSound(Sfx_tickSound);		
			}
		}
		super.setRoom(r);
		if (isAlive()) {			
			if (r == myMap.roodRoom ) {
				currentGameState.initExtraTime_crucifix();
			}
			else if (r == myMap.vampyRoom) {
				// The vampire room counts as found only if the character carries a lamp.
				if (nLamps > 0) {
					myMap.vampyRoom_found = true;
				}
 				currentVampy.appearsInCoffinProbability(this);
			} else if (myRoom.light) { 
				decorationInfo xdi = myRoom.hasElement(ACTOR_ID_X);
				if (xdi != null) {
					myMap.setXRoom(myRoom, xdi);
				}
				door d = myRoom.getDoorByType(door.SMALL_FALSEDOOR_CLOSED);
				if (d != null) {
					myMap.addClosedFalseDoor(d);
				}
			}
			currentVampy.appearsInRoomProbability(this);
		}
	}
	
	public void setFullStoppedDown(double _x, double _y) {
		setCoords(_x, _y);
		dir = DIR_DOWN;
		fullStopped();
	}
	
	public void fullStopped() {
		stopped();
		// The standing pose follows the facing: dir + ANIM_PARADO_UP_LEFT.
		anim = dir + ANIM_PARADO_UP_LEFT;
		sec = 0;
		resetTouchDestination();
	}
	
	private void stopped() {
		state = STATE_STOPPED;
		stoppedFrames = 0;
		new_dir = DIR_STOP;
	}

	@Override
	public boolean avanzaAnim(boolean cyclic) {
		// Throttles animation by state; a false return also means the death animation is not yet
		// done.
		return myEngine.frame % STATE_ANIM_SPEED[state] == 0 ? super.avanzaAnim(cyclic) : false; 
	}

	/**
	 * Speed goes to 60% for 500 frames; setSpeed applies the cadaver factor on top.
	 */
	public void setSlow() {
		slowCount = slowTime;
		setSpeed(standarSpeed * 0.6);
	}
	
	public void setDrunk() {
		drunkCount = drunkTime;
		drunkMasterAmp = drunkMasterAmpIni;
	}
	
	public void setStandarSpeed() {
		drunkCount = slowCount = 0;
		setSpeed(standarSpeed);
	}

	@Override
	public void setSpeed(double s) {
		super.setSpeed(s);
		// Example: standard speed 2.0 becomes 1.4 while carrying the body, and 1.2 slowed becomes
		// 0.84; in mouse form the factor is left out.
		if (cadaver && mouseCount == 0) {
			applyCadaverToSpeed();
		}
	}

	/**
	 * applyCadaverToSpeed and removeCadaverToSpeed must be called in pairs, since one multiplies
	 * by 0.7 and the other divides by it.
	 */
	protected void applyCadaverToSpeed() {
		speed *= 0.7;
		speed_z *= 0.7;
	}

	protected void removeCadaverToSpeed() {
		speed /= 0.7;
		speed_z /= 0.7;
	}

	
	
	
	/**
	 * angle is kept in degrees and turned into radians here; for DIR_MOV it points at the touch
	 * destination and dir is then derived from angleDir.
	 */
	public boolean move(int _dir) {
		if (_dir == DIR_MOV) {
			angle = myEngine.arcsin(touchDestinationX - x, touchDestinationY - y);
		} else {
			dir = _dir;
			angle = ANGLE_FROM_DIR[_dir];
		}
		double _angle = angle * 0.017453292519943295;
		getAngleDir();
		if (_dir == DIR_MOV) {
			dir = DIR_FROM_ANGLE[angleDir];
		}
		state = STATE_WALKING;
		anim = dir + ANIM_ANDANDO_UP_LEFT;
		double addx, addy;
		// Drunk: base speed drops to 75% and a sideways push at angle + 90 degrees is added; at
		// the start its size can reach 1.6 * (2 + 3.2 + 2.53) = 12.37. y is subtracted because
		// screen y grows downward.
		if (drunkCount > 0) {
			double _speed = speed * 0.75;
			addx = myEngine.cos(_angle) * _speed;
			addy = -myEngine.sin(_angle) * _speed;	
			double amp = drunkMasterAmp * (
					myEngine.sin(drunkAngle1) * drunkAmp1 + 
					myEngine.sin(drunkAngle2) * drunkAmp2 + 
					myEngine.sin(drunkAngle3) * drunkAmp3);

			drunkAngle1 += drunkAngle1_add;
			drunkAngle2 += drunkAngle2_add;
			drunkAngle3 += drunkAngle3_add;
			double drunkAngle = _angle + relativeDrunkAngle;
			addx += myEngine.cos(drunkAngle) * amp;
			addy -= myEngine.sin(drunkAngle) * amp;
			drunkMasterAmp += drunkMaster_add;
 		} else {
			addx = myEngine.cos(_angle) * speed; 
			addy = -myEngine.sin(_angle) * speed;
		}
		
		// Moving downward from inside a cabinet opens it.
		if (intoCabinet != null && addy > 0) {
			 intoCabinet.open();
		}
		
		// A true result from the two-argument move is counted as a blocked step toward giving up
		// on the touch target.
		if (move(addx, addy)) {
			touchMovementNCollisions++;
		}

		return true;
	}
	
	
	@Override
	public boolean onCollision(actor obj) {
    	// Nothing reacts while the character is unnoticeable (mouse form, dead or vampire) or
    	// scared; only the partner case returns true.
    	if (noticeable && state != STATE_SCARED) {
    		switch (obj.id) {
    		case ACTOR_ID_COFFIN:
    			{
    				coffin _obj = (coffin) obj;
    				if (!_obj.isOpen()) {
    					// The coffin opens only from its left side within 60 units vertically, and
    					// only with a crowbar.
    					if (x < obj.x && myEngine.abs(y - obj.y) < 60) {
        					if (crowbar) {
        						_obj.open();
        						currentVampy.onOpenCoffin(this);
        					} else {
        						showActorMsg(R.string.TEXT_ACTOR_MSG_CLOSED_COFFIN, msgTime_s); 
        					}
    					} else {
    						showActorMsg(R.string.TEXT_ACTOR_MSG_CLOSED_COFFIN2, msgTime_s);
    					}
    				}
    			}
    			break;
    		case ACTOR_ID_LEVER:
    			{
        			lever _obj = (lever) obj;
       				_obj.turn();
        			if (_obj.sec == 1) {
        				showActorMsg(R.string.TEXT_ACTOR_LEVER_ACTION_MSG);
        			}
        			break;
    			}
    		case ACTOR_ID_CABINET:
    			if (intoCabinet == null) {
    				cabinet _obj = (cabinet) obj;
    				_obj.close();
    				player op = getPartnerPlayer();
    				// With both characters in different cabinets, whoever has the ring teleports
    				// into the other's cabinet, this character first.
    				if (op != null && op.intoCabinet != null && op.intoCabinet != intoCabinet) {
        				if (ring) { 
        					initTeleportation();
        				} else if (op.ring) {
        					op.initTeleportation();
        				}
    				}
    			}
    			break;
   			case ACTOR_ID_CABINET_OPEN_DOOR:
   				if (intoCabinet == null) {
    				cabinetOpenDoor _obj = (cabinetOpenDoor) obj;
   					_obj.collisionAction(this);
   				}
   				break;
   			case ACTOR_ID_CABINET_CLOSED_DOOR:
   				if (intoCabinet == null) {
   					cabinetClosedDoor _obj = (cabinetClosedDoor) obj;
    				// A locked cabinet needs ckey; opening it starts a short assisted stop and may
    				// bring the vampire.
    				if (!_obj.myDecorationInfo.lock || ckey) {
    					_obj.myCabinet.open();
    					initAssistedMovement(ASSISTED_MOVEMENT_SHORT_STOP);
    					currentVampy.appearsInCabinetProbability(this, _obj.myCabinet);
    				} else {
    					showActorMsg(R.string.TEXT_ACTOR_MSG_CLOSED_DOOR, msgTime_s);
    				}
   				}
   				break;
   			case ACTOR_ID_JONNY:
   			case ACTOR_ID_LUCY:
   				// A stopped character that is touched is pushed one step in the mover's facing
   				// through the shared MUTABLE_ASSISTED_MOVEMENT buffer; returning true blocks the
   				// mover.
   				if (state == STATE_STOPPED) {
   					player pl = (player) obj;
   					MUTABLE_ASSISTED_MOVEMENT[0] = (byte) pl.dir;
   					MUTABLE_ASSISTED_MOVEMENT[1] = 1;
   					initAssistedMovement(MUTABLE_ASSISTED_MOVEMENT);
   				}
				return true;
   			case ACTOR_ID_MESITA_PARED1_N:
   			case ACTOR_ID_MESITA_PARED1_S:
   			case ACTOR_ID_MESITA_PARED1_E:
   			case ACTOR_ID_MESITA_PARED1_O:
   			case ACTOR_ID_MESA1:
   				{
   					// The ouija table is the big table whose motifId is 1.
   					boolean _ouijaTable = obj.id == ACTOR_ID_MESA1 && ((bigTable)obj).myDecorationInfo.motifId == 1; 
   					itemContainer _obj = (itemContainer) obj;
   					if (_obj.hasItem(this)) {
   						item _it = _obj.getItem(this, false);
   						// With both slots full and a non-note item on the ouija table, the spell
   						// runs first with myItems[0], which the pickup then swaps onto the table.
   						if (_ouijaTable && nItems > 1 && _it.id != ACTOR_ID_NOTE) {
   							ouijaSpell((bigTable)obj, _it);
       					}
   						// Taking the item goes back through onCollision, so its own case (tool,
   						// toy, potion and so on) handles it.
   						onCollision(_it);
   						getObjectsTutorialMsgShowed = true;	   						
   					} else {
   						if (nItems > 0) {
   							if (_ouijaTable) {
       							ouijaSpell((bigTable)obj, null);
   							}
   							_obj.putItem(this, myItems[0]);
   							removeItem(myItems[0]);
   							ss.playSound(Sfx_takeSound);
   						} else {
   							if (!_ouijaTable) {
       							showActorMsg(R.string.TEXT_ACTOR_VOID_TABLE_MSG, msgTime_s);
   							} else {
       							showActorMsg(R.string.TEXT_ACTOR_VOID_OUIJA_TABLE_MSG);
   							}
   						}
   					}
   					// A table touched while entering a door resumes the door entry afterward.
   					if (enteringDoor && fromDoor != null) {
   						enterDoor(fromDoor);
   						fromDoor = null;
   					}
   				}
   				break;

   			case ACTOR_ID_MAINDOOR_TOP:
				if (currentGameState.currentMovie == null) {
					// Neither key opens the main door; only the message differs.
					if (key || ckey)
						showActorMsg(R.string.TEXT_ACTOR_MSG_KEY_FAIL, msgTime_s);
					else
						showActorMsg(R.string.TEXT_ACTOR_MSG_CLOSED_DOOR, msgTime_s);
				}
				break;
   			case ACTOR_ID_TORCH:
   				{
   					torch _obj = (torch) obj;
   					if (_obj.light) {
   						showActorMsg(R.string.TEXT_ACTOR_MSG_TORCH_ALREADY_ON, msgTime_s); 
   					} else {
   						if (nLamps > 0) {
   							_obj.setLight(true);
   							ss.playSound(Sfx_fireSound);
    					} else {
    						showActorMsg(R.string.TEXT_ACTOR_MSG_TORCH_LAMP_NEEDED, msgTime_s);
    					} 
   					}
   				}
   				break;
    		case ACTOR_ID_BOOK:
    			{
    				msgDecorationInfo mdi = (msgDecorationInfo) ((item)obj).myDecorationInfo;
   					// A book with msgId -1 takes the next text in the chain and keeps it, so
   					// rereading shows the same text.
   					if (mdi.msgId == -1) {
        				mdi.msgId = normalNextBookMsg;
        				if (bookTextsIDs.containsKey(normalNextBookMsg) ) {
        					normalNextBookMsg = bookTextsIDs.get(normalNextBookMsg).intValue();
        				}
      				}
  					currentGameState.showBookMsg(mdi.msgId);
	   			}
    			break;
    		case ACTOR_ID_MAP:
    			currentGameState.showMap();
    			lookMapsTutorialMsgShowed = true;
    			// Without glasses, a random draw sometimes adds a hint while the map is open.
    			if (nGlasses == 0 && myEngine.getRndInt(3) == 0) {
    				showActorMsg(R.string.TEXT_ACTOR_MAP_WITHOUT_GLASSES_MSG);
    			}
    			break;
    		// potions: the effect is applied later by a timer event
    		case ACTOR_ID_POTION:
    		case ACTOR_ID_POTION2:
    		case ACTOR_ID_POTION3:
    		case ACTOR_ID_POTION4:
    		case ACTOR_ID_POTION5:
    		case ACTOR_ID_POTION6:
    		case ACTOR_ID_POTION7:
    			{
    				itemContainer _obj = ((item)obj).myItemContainer;
    				_obj.getItem(this, true);
    				eventMng.addObject(new timerEvent(this, obj, POTION_EFFECT_ACTION_ID, potionEffectTime));
    				showActorMsg(R.string.TEXT_ACTOR_MOMENT_OF_CONFUSION_MSG, msgTime_xs);
    				ss.playSound(Sfx_drinkSound);
    			}
    			break;
    		case ACTOR_ID_PUMPKIN:
    		case ACTOR_ID_FRUITS:
    			{
    				itemContainer _obj = ((item)obj).myItemContainer;
    				_obj.getItem(this, true);
    				ss.playSound(Sfx_energySound);
    				// Food lowers energy by 0.2 and stops the character.
    				addEnergy(addEnergy_pumpkin);
    				stopped();
    				showActorMsg(R.string.TEXT_ACTOR_ENERGY_UP_MSG, msgTime_s);
    			}
    			break;
    		case ACTOR_ID_STILL:
    			showActorMsg(R.string.TEXT_ACTOR_SMELL_OF_BLOOD_MSG, msgTime_s);
    			getItem((item)obj);
    			break;
    		case ACTOR_ID_LAMP:
    		case ACTOR_ID_KEY:
    		case ACTOR_ID_STAKE:
    		case ACTOR_ID_CROWBAR:
    		case ACTOR_ID_MACE:
    		case ACTOR_ID_GLASSES:
    		case ACTOR_ID_COLLAR:
    		case ACTOR_ID_SHOVEL:
    		case ACTOR_ID_RING:
    		case ACTOR_ID_TEAPOT:
    		case ACTOR_ID_DISK:
    		case ACTOR_ID_SYRINGE:
    		case ACTOR_ID_PICK:
    		case ACTOR_ID_CKEY:
    		case ACTOR_ID_CUP:
    		case ACTOR_ID_SCRIPTURE:
    		case ACTOR_ID_PEN:
    		case ACTOR_ID_JONNY_ITEM:
    		case ACTOR_ID_LUCY_ITEM:
    			getItem((item)obj);
    			break;
    		case ACTOR_ID_CRUCIFIX:
    			getItem((item)obj);
    			if (!takenCrucifix) {
	       			ss.playSound(Sfx_crucifixMusic);
	       			takenCrucifix = true;
   				} 
    			break;
			case ACTOR_ID_GRAMOPHONE:
			{
	    		// takenItemCount (4 frames after a swap) keeps a disk from being taken and put
	    		// back at once; with no disk involved, or during the cooldown, getItem is tried on
	    		// the gramophone itself.
	    		if (takenItemCount == 0) {
	    			gramophone gp = (gramophone)obj;
	    			if (gp.diskInserted()) {
		    			if (nItems < 2) {
		   					disk = gp.removeDisk();
		   					addItem(disk);
		   					takenItemCount = 4;
		   				} else {
		   					showActorMsg(R.string.TEXT_ACTOR_MSG_NO_PLACE_IN_POCKETS, msgTime_s);
		   				}
	    			}
	    			else if (disk != null) {
	    				gp.insertDisk(disk);
	    				removeItem(disk);
						takenItemCount = 4;
						showActorMsg(R.string.TEXT_ACTOR_INSERT_DISK_MSG, msgTime_s);
					} else {
	    				getItem((item)obj);
	    			} 
	    		} else {
	    			getItem((item)obj);
	    		}
				break;
			}
			// Each level key adds its points and ends the level.
			case ACTOR_ID_KEY_LEVEL2:
				score += 1000;
				currentGameState.goToNextLevelAfterFinished();
				break;
			case ACTOR_ID_KEY_LEVEL3:
				score += 2000;
				currentGameState.goToNextLevelAfterFinished();
				break;
			case ACTOR_ID_KEY_LEVEL4:
				score += 3000;
				currentGameState.goToNextLevelAfterFinished();
				break;
			case ACTOR_ID_KEY_MAINDOOR:
				score += 4000;
				currentGameState.goToNextLevelAfterFinished();
				break;
    		case ACTOR_ID_SWORD_TOY:
    		case ACTOR_ID_SHIELD_TOY:
    		case ACTOR_ID_DOLL_TOY:
    		case ACTOR_ID_CARRYCOT_TOY:
    			getToy((item)obj);	
    			break;
            case ACTOR_ID_CHALICE:
            case ACTOR_ID_COFFER:
            case ACTOR_ID_CROWN:
            case ACTOR_ID_TREASURE:
                // The first treasure of a level gives score by level and a message, with a second
                // text from level 2 on.
                if (!treasureFound) {
                	score += treasurePoints[currentLevel];
                    int _txt = R.string.TEXT_NARRATOR_MSG_TREASURE_FOUND;
                    if (currentLevel >= 2) {
                        _txt = R.string.TEXT_NARRATOR_MSG_TREASURE_FOUND2;
                    }
                    currentGameState.showNarratorMsg(_txt, msgTime_l);
                    ss.stopAllSounds();
	       			ss.playSound(Sfx_achievementMusic);
	       			treasureFound = true;
                } 
                getItem((item)obj);
                break;
   			case ACTOR_ID_NOTE:
    			{
    				// A loose note is removed from the room, one in a container from the
    				// container; assigned text first, then a pending note from the vampire, then
    				// the next normal note.
    				item it = (item)obj;
    				msgDecorationInfo ndi = (msgDecorationInfo)it.myDecorationInfo;
    				if (it.myItemContainer == null) {
    					it.unset();
    					myRoom.removeStaticDecoration(ndi);
    				} else {
    					it.myItemContainer.removeItem(ndi.id);
    				}
    				boolean noteToMe = false;
    				int _textId;
    				if (ndi.msgId == -1) {
            			if (nextNoteMsg != -1) {
            				nVampyNotes_readed ++;
            				_textId = nextNoteMsg;
            				nextNoteMsg = -1;
            				noteToMe = true;
            			} else {
            				_textId = normalNextNoteMsg;
            				if (noteTextsIDs.containsKey(normalNextNoteMsg) ) {
            					normalNextNoteMsg = noteTextsIDs.get(normalNextNoteMsg).intValue();
            				} else {
            					break;
            				}
            			}
    				} else {
    					_textId = ndi.msgId;
    				}
        			currentGameState.showBookMsg(_textId);
                	if (noteToMe) {
        				showActorMsg(R.string.TEXT_ACTOR_NOTE_TO_ME_MSG);
                	}
    			}
    			break;
    		case ACTOR_ID_X:
    			{
    				x _x = (x)obj;
        			// No digging while the vampire hunts or scares this character. X stages: 0
        			// untouched, 1 dug with a pick, 2 fully dug. A pick alone takes 0 to 1, a
        			// shovel alone takes 1 to 2, both take 0 or 1 to 2. The map always records the
        			// X room.
        			if (!currentVampy.isHunting(this) && !currentVampy.isScaring(this)) {
            			int _sec = _x.sec;
        				if (nShovels == 0) {
        					if (nPicks == 0) {
        						switch (_sec) {
	        					case 0:
	        						subtleShowActorMsg(R.string.TEXT_ACTOR_X_MSG, msgTime_s);
	        						break;
	        					case 1:
	        						break;
        						}
        					} else {
        						switch (_sec) {
	        					case 0:
	        						dig(_x, 1);
	        						break;
	        					case 1:
	        						subtleShowActorMsg(R.string.TEXT_ACTOR_X_USED_ONLY_PICK_MSG, msgTime_s);
	        						break;
	        					case 2:
	        						break;
        						}
        					}
        				} else {
        					if (nPicks == 0) {
        						switch (_sec) {
	        					case 0:
	        						subtleShowActorMsg(R.string.TEXT_ACTOR_X_ONLY_SHOVEL_MSG, msgTime_s);
	        						break;
	        					case 1:
	        						dig(_x, 2);
	        						break;
	        					case 2:
	        						break;
        						}
        					} else {
        						switch (_sec) {
	        					case 0:
	        					case 1:
	        						dig(_x, 2);
	        						break;
	        					case 2:
	        						break;
        						}
        					}
        				}
        			}
					myMap.setXRoom(myRoom, _x.myDecorationInfo);
    			}
    			break;
    		case ACTOR_ID_GARLIC: 
    			showActorMsg(R.string.TEXT_ACTOR_MSG_GARLIC, msgTime_s);
    			break;
    		case ACTOR_ID_RACK:
    			showActorMsg(R.string.TEXT_ACTOR_MSG_FAIL, msgTime_s);
    			break;
    		case ACTOR_ID_PLATE:
    			currentGameState.showScenarioMsg(R.string.TEXT_BOOK_MSG_CASTLE_PLATE);
       			break; 
    		case ACTOR_ID_SHOWCASE:
    			showActorMsg(R.string.TEXT_ACTOR_MSG_BEAUTIFUL, msgTime_s);
    			break; 
    		case ACTOR_ID_STAIN:
    			if (currentGameState.currentMovie == null) {
                	// Starts the footprint counter; process then drops footprints while the
                	// character walks.
                	footprint_count = 1;
					((stain)obj).used();
					subtleShowActorMsg(R.string.TEXT_ACTOR_STAIN_MSG, msgTime_s);
    			}
				break; 
   			case ACTOR_ID_DOORLOCK:
   			{
   				doorLock dl = (doorLock) obj;
   				door _obj = dl.myDoor;
    			switch (_obj.type) {
    			case door.BIG_DOOR_MODIFIABLE_CLOSED:
    				// The plain key opens only doors that belong to the rood room.
    				if (key) {
    					if (_obj.isDoorFromRoom(myMap.roodRoom)) {
    						_obj.open();
    					} else {
        					showActorMsg(R.string.TEXT_ACTOR_MSG_KEY_FAIL, msgTime_s);
    					}
    				} else if (ckey) {
    					showActorMsg(R.string.TEXT_ACTOR_MSG_KEY_FAIL, msgTime_s);
    				} else {
    					showActorMsg(R.string.TEXT_ACTOR_MSG_CLOSED_DOOR, msgTime_s);
    				}
    				break;
    			case door.SMALL_FALSEDOOR_CLOSED:
					myMap.addClosedFalseDoor(_obj);
					showActorMsg(R.string.TEXT_ACTOR_FALSE_DOOR_MSG, msgTime_xs);
    				break;
    			}
   			}
				break;
    		case ACTOR_ID_BAT: 
    			// Impact strength depends on the enemy; cabinets and matching immunity bits block
    			// it, but the vampire case checks neither, and the guarding monster uses
    			// forcedEnemyImpact, which ignores assisted movement.
    			if (intoCabinet == null  && (inmuneTo & INMUNE_TO_BATS) == 0) {
    				enemyImpact(0.05);
    			}
    			break;
    		case ACTOR_ID_GHOST:
    			if (intoCabinet == null && (inmuneTo & INMUNE_TO_GHOSTS) == 0) {
    				enemyImpact(0.1);
    			}
    			break;
    		case ACTOR_ID_FRANKY:
	    		if (intoCabinet == null && (inmuneTo & INMUNE_TO_FRANKY) == 0) {
	    			enemyImpact(0.04);
	    		}
    			break;
    		case ACTOR_ID_GUARDING_FRANKY:
	    		if ((inmuneTo & INMUNE_TO_FRANKY) == 0) {
	    			forcedEnemyImpact(0.5);
	    		}
    			break;
			case ACTOR_ID_BATSKULL:
	    		if (intoCabinet == null && (inmuneTo & INMUNE_TO_BATSKULL) == 0) {
	    			enemyImpact(0.08);
				}
				break;
			case ACTOR_ID_TICK:
	    		if (intoCabinet == null && (inmuneTo & INMUNE_TO_TICKS) == 0) {
	    			enemyImpact(0.08);
				}
				break;
    		case ACTOR_ID_VAMPY:
    			enemyImpact(0.05);
    			break;
   			case ACTOR_ID_MACHINE:
   				{
   					machine m = (machine) obj;
   					// An empty machine takes the carried body; a full one gives the body back if a
   					// slot is free.
   					if (!m.cadaverInserted()) {
   						if (cadaver) {
							item it =  getPartnerPlayer().myDeadItem;
   							m.insertCadaver(it);
   							removeItem(it);
   						}
   					}
   					else {
   		   				if (nItems < 2) {
   		   					addItem(m.removeCadaver(true));
   		   				} else {
   		   					showActorMsg(R.string.TEXT_ACTOR_MSG_NO_PLACE_IN_POCKETS, msgTime_s);
   		   				}
   					}
   				}
   				break;
			default:
				return false;
    		}
    	}
		return false;
    }
	
	
	/**
	 * Looks up myItems[0] in this level's pairs; _j ^= 1 picks its partner (index 2 gives 3).
	 * Success is queued only if the table holds that partner and it is not the item being taken
	 * off; the return ends the loop after the match.
	 */
	public void ouijaSpell(bigTable bt, item _it) {
		byte _personalObjects[] = personalObjects[currentLevel];
		for (int _j = 0; _j < _personalObjects.length; _j ++) {
			matchedPersonalObject1 = _personalObjects[_j];
			if (myItems[0].id == matchedPersonalObject1) {
				_j ^= 1;
				matchedPersonalObject2 = _personalObjects[_j];
				if (bt.myDecorationInfo.hasItem(matchedPersonalObject2) != null && (_it == null || _it.id != matchedPersonalObject2)) {
					eventMng.addObject(new timerEvent(this, bt, MATCHING_PERSONAL_OBJETS_OK_ACTION_ID, matchingPersonalObjectsTime));
				}
				return;
			}
		} 
		// A held item that matches no pair and is not a lamp calls the wrong-spell event,
		// which brings more ghosts.
		if (myItems[0].id != ACTOR_ID_LAMP) {
			eventMng.addObject(new timerEvent(this, null, MATCHING_PERSONAL_OBJETS_FAIL_ACTION_ID, matchingPersonalObjectsTime));
		}
	}

 
	/**
	 * Blocked for 4 frames after the last pickup. With both slots full, the oldest item (saved
	 * first, since addItem drops it) goes back to the container or onto the floor where the new
	 * item lay.
	 */
	protected boolean getItem(item it) {
		boolean taken = true;
		if (takenItemCount == 0) {
			itemContainer ic = it.myItemContainer;
			boolean mustChange = nItems == 2;
 			item old_it = myItems[0];
			if (ic != null) {
				if (addItem(ic.getItem(this, true)) && mustChange) {
					ic.putItem(this, old_it);
				}
			} else {
				it.unset(); 
				myRoom.removeStaticDecoration(it.myDecorationInfo);
				if (addItem(it) && mustChange) {
					old_it.set(myRoom, it);
				}
			}
			takenItemCount = 4;
	    	ss.playSound(Sfx_takeSound);
		} else {
			taken = false;
		}
		return taken;
	}
	
	/**
	 * Places the character facing down at (+18, -36) from the X; a full dig spawns the level's
	 * treasure, id ACTOR_ID_CHALICE + currentLevel, or a too-late note after treasureTime.
	 */
	private void dig(x _x, int _sec) {
		currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_FALSEDOORS_SCENE_MSG, msgTime_s);
		_x.setSec(_sec);
		setFullStoppedDown(_x.x + 18, _x.y - 36);
		if (_sec == 2) {
			decorationInfo idi;
            if (currentPlayingFrame <= treasureTime) { 
            	idi = new decorationInfo((byte) (currentLevel + ACTOR_ID_CHALICE), _x.x, _x.y + 4);
            } else {
            	idi = new msgDecorationInfo(ACTOR_ID_NOTE, _x.x, _x.y + 4, R.string.TEXT_NOTE_TOO_LATE);
            }
   			item it = (item) idi.getObject(myRoom);
   			it.set();
   			myRoom.addStaticDecoration(idi);
		}
		if (OPTIMIZE_MAP) {
			room.mapBuffer_dirty = true;
		}
 	}
	
	/**
	 * Both characters must be in cabinets; this one leaves its cabinet's list, takes the partner's
	 * cabinet as destination, and the move happens 15 ticks later in action.
	 */
	public void initTeleportation() {
		intoCabinet.hiddenActors.removeElement(this);
		teletransportCabinet = getPartnerPlayer().intoCabinet;
		initCabinetExplosion();
		eventMng.addObject(new timerEvent(this, this, PLAYER_TELEPORTING_ACTION_ID, ringCountTime));
	}
	
	public void initTransformExplosion() {
		iniExplosion(x, y + 4, 21, 18, 6, false);
		sec = 0;
		anim = ANIM_SCARED;
	}

	
	public void initCabinetExplosion() {
		iniExplosion(intoCabinet.x, intoCabinet.y + 17, 24, 14, 6, true);
	}
	
	/**
	 * Returns false only for null; when full, slot 0 is removed first, so its flags are cleared
	 * before the new item's are set.
	 */
	public boolean addItem(item it) {
		boolean _result = true;
		if (it != null) {
			if (nItems == nMaxItems) {
				removeItem(myItems[0]);
			}
			myItems[nItems++] = it;
			switch (it.id){
			case ACTOR_ID_LAMP:
				nLamps++;
				// A carried lamp is taken off the map's lamp lists; removeItem puts it back while
				// playing.
				myMap.lampRooms.removeElement(myRoom);
				myMap.lampItemsInfo.removeElement(it.myDecorationInfo);
				break;
			case ACTOR_ID_KEY:
				key = true;
				myMap.keyRoom = null;
				break;
			case ACTOR_ID_CRUCIFIX:
				crucifix = true;
				myMap.crucifixRoom = null;
				break;
			case ACTOR_ID_GLASSES: 
				nGlasses ++;
				break;
			case ACTOR_ID_SHOVEL:
				nShovels++;
				break;
			case ACTOR_ID_DISK:
				disk = it;
				break;
			case ACTOR_ID_PICK:
				nPicks++;
				break;
			case ACTOR_ID_STILL:
				vampyProbability = vampyProbability / 2;
				break;
			case ACTOR_ID_JONNY_ITEM:
			case ACTOR_ID_LUCY_ITEM:
				getPartnerPlayer().taken = true;
				cadaver = true;
				applyCadaverToSpeed();
				break;
			default:
				crowbar |= it.id == ACTOR_ID_CROWBAR;
				ckey |= it.id == ACTOR_ID_CKEY;
				ring |= it.id == ACTOR_ID_RING;
				syringe |= it.id == ACTOR_ID_SYRINGE;
				stake |= it.id == ACTOR_ID_STAKE;
				mace |= it.id == ACTOR_ID_MACE;
				break;
			}
			// The carried item is detached from its room, container and motion.
			it.myRoom = null;
			it.myItemContainer = null;
			it.mov = null;
		} else {
			_result = false;
		}
		return _result;
	}
	
	
	/**
	 * Returns the first match in slot order, or null.
	 */
	public item getItem(byte _id) {
		for (int i = 0; i < nItems; i ++) {
			if (myItems[i].id == _id)
				return myItems[i];
		}
		return null;
	}	
	
	
	public boolean removeItem(byte _id) {
		item it = getItem(_id);
		return it != null ? removeItem(it) : false;
	}
	
	/**
	 * Shifts later slots down by one, reverses the flags and counters set by addItem, and updates
	 * map records only while playing; dropping the body puts the partner into this room.
	 */
	public boolean removeItem(item it) {
		boolean found = false;
		if (nItems > 0) {
			for (int i = 0; i < nItems; i ++) {
				if (myItems[i] == it) {
					for (int j = i + 1; j < nItems; j ++) {
						myItems[j - 1] = myItems[j];
					}
					switch (it.id){
					case ACTOR_ID_LAMP:
						nLamps--;
						if (currentGameState.isPlaying()) {
							myMap.lampRooms.addElement(myRoom);
							myMap.lampItemsInfo.addElement(it.myDecorationInfo);
						}
		        		break;
					case ACTOR_ID_KEY:
						key = false;
						break;
					case ACTOR_ID_STAKE:
						stake = false;
						break;
					case ACTOR_ID_CROWBAR:
						crowbar = false;
						if (currentGameState.isPlaying()) {
							myMap.crowbarRoom = myRoom;
						}
						break;
					case ACTOR_ID_CRUCIFIX:
						crucifix = false;
						if (currentGameState.isPlaying() && currentVampy.isActive()) {
							myMap.crucifixRoom = myRoom;
						}
						break;
					case ACTOR_ID_MACE:
						mace = false;
						break;
					case ACTOR_ID_GLASSES: 
						nGlasses--;
						break;
					case ACTOR_ID_SHOVEL:
						nShovels --;
						break;
					case ACTOR_ID_RING:
						ring = false;
						break;
					case ACTOR_ID_DISK:
						disk = null;
						break;
					case ACTOR_ID_SYRINGE:
						syringe = false;
						break;
					case ACTOR_ID_PICK:
						nPicks --;
						break;
					case ACTOR_ID_CKEY:
						ckey = false;
						break;
					case ACTOR_ID_STILL:
						vampyProbability = vampyProbability * 2;
						break;
					case ACTOR_ID_JONNY_ITEM:
					case ACTOR_ID_LUCY_ITEM:
						{
							player _pl = getPartnerPlayer();
							_pl.setRoom(myRoom);
							_pl.taken = false;
							cadaver = false;
							removeCadaverToSpeed();
						}
						break;
					}
					myItems[--nItems] = null;
					return true;
				}
			} 
		}
		return found;
	}
	
	/**
	 * When a door entry completes, a dark-room warning may show and the touch target is reset, so
	 * a target from the old room is not chased.
	 */
	private boolean process_throughDoor() {
		if (enteringDoor) {
			if (enteringDoor()) {
				if (!myRoom.light && myRoom.getAnyLamp() == null) {
					showActorMsg(R.string.TEXT_ACTOR_NO_LIGHT_IN_ROOM_MSG, msgTime_xs);
				}
				resetTouchDestination();
				return true;
			}
		} else {
			myRoom.mustThroughDoor(this);
		}
		return false;
	}

	
	public double getPutItemX() {
		return x + PUT_ITEM_ADDX[dir];
	}
	
	public double getPutItemY() {
		return y + PUT_ITEM_ADDY[dir];
	}
	
    /**
     * Mouse form lasts 600 frames; footprints and the pickup cooldown are cleared, and speed
     * effects are dropped.
     */
    public void toMouse() {
    	mouseCount = mouseTime;
    	footprint_count = 0;
    	takenItemCount = 0;
    	setStandarSpeed();
		initTransformExplosion();
		stopped();
		ss.stopSound(myStepsSound);
    }

	@Override
	public void paint() {
		if (visible) {
			prePaint();	
	    	switch (state) {
	    	case STATE_SCARED:
	    		// The scared pose is drawn with a random jitter of up to scareMovementAmp on both
	    		// axes.
	    		scaredPaint(x + getDisplacement(scareMovementAmp), y + getDisplacement(scareMovementAmp));
	    		break;
	    	case STATE_VAMPIRE:
	    		paintBat();
	    		break;
	    	default:
	    		if (mouseCount != 0) {
	    			mouse.x = x;
	    			mouse.y = y;
	    			// The mouse reuses walking and standing anims with sec reduced to 0 or 1; any
	    			// other pose is shown as standing down.
	    			if (anim > ANIM_ANDANDO_DOWN_RIGHT) {
	    				mouse.anim = ANIM_PARADO_DOWN;
	    				mouse.sec = 0; 
	    			} else {
		    			mouse.anim = anim;
		    			mouse.sec = sec & 1;
	    			}
	    			mouse.paint();
	    		} else {
					super.paint();
	    		}
	    		break;
	    	}
			postPaint();
		}
	}
	
	@Override
	public void paintEyes() {
		// Eyes are skipped when dead, in a cabinet or in mouse form, and on every 50th frame,
		// which gives a blink.
		if (state != STATE_DEAD && intoCabinet == null && myEngine.frame % 50 != 0  && mouseCount == 0) {
			if (state == STATE_VAMPIRE) {
				eyes.cloneAnimPosition(this);
			} else {
				eyes.clonePosition(this);
				eyes.anim = anim;
				eyes.sec = 0;
			}
			eyes.paint();
		}
	}
	
	@Override
	public void paintScoreboard() {
		if (currentGameState.currentMovie == null && !gameState.inGameMenu) {
			gs.fullClip();
			gs.drawImage(Gfx_boton, gs.trValueX(124), itemScoreboardY, GraphicsSupport.POS_CENTER_RIGHT);
			if (nItems > 0) {
				int _x = 80;
				// Item icons are indexed from ACTOR_ID_LAMP; slot 0 is drawn at x 80 and slot 1 at
				// x 30.
				gs.drawImage(item.ITEMS_GFXS[myItems[0].id - ACTOR_ID_LAMP], gs.trValueX(_x), itemScoreboardY, GraphicsSupport.POS_CENTER);
				if (nItems > 1) {
					_x -= 50;
					gs.drawImage(item.ITEMS_GFXS[myItems[1].id - ACTOR_ID_LAMP], gs.trValueX(_x), itemScoreboardY, GraphicsSupport.POS_CENTER);
				}
			}
			if (isAlive()) {
				gs.drawImage(Gfx_scoreboard_heart1 + heartFrame, heartScoreboardX, itemScoreboardY, GraphicsSupport.POS_CENTER);
			}
			gs.drawImage(nameGfx, nameScoreboardX, itemScoreboardY, GraphicsSupport.POS_CENTER_LEFT);
		}
	}

   
	public void removeAllPlayersMsg() {
		removeActorMsg();
		player pl = getPartnerPlayer();
		if (pl != null) {
			pl.removeActorMsg();
		}
	}
	

	/**
	 * Hits during assisted movement, such as the short stop right after a hit, are ignored.
	 */
	protected void enemyImpact(double impactPower) {
		if (assistedMovementList == null) {
			forcedEnemyImpact(impactPower);
		}
	}
	
	
	protected void forcedEnemyImpact(double impactPower) {
		// A draw below 30 out of 100 drops the first item; then comes the collision pose, a very
		// short assisted stop, 7 frames without enemy checks and the energy gain.
		if (myEngine.getRndInt(100) < 30) {
			looseFirstItem();
		}
    	state = STATE_COLLISION;
    	anim = dir + ANIM_COLLISION_UP_LEFT;
 		sec = 0;
 		initAssistedMovement(ASSISTED_MOVEMENT_VERY_VERY_SHORT_STOP);
 		inmuneCount = 7;    	
    	addEnergy(impactPower);
		if (this != currentPlayer) {
	        // A hit on the character not being controlled shows a narrator warning at most once
	        // every 150 frames.
	        if (currentPlayingFrame - lastDangerMsgFrame > 150) {
	    		currentGameState.showNarratorMsg(myDangerMsg, msgTime_s);
	    		lastDangerMsgFrame = currentPlayingFrame;
	    	}
		}
		ss.playSound(myHitSound);
	}
	
	
	@Override
	protected boolean decorationCollision(double _x, double _y, byte cc) {
		boolean result;
		roomInfo ri = myRoom.myInfo;
		// Blocking checks in order: decoration, invisible sprites, extra door boxes (skipped in
		// mouse form), the partner, then tiles.
		if (ri.collisionableDecoration.decorationCollision(this, _x, _y, decorationCollisioned)) {
			result = true;
		} else if (ri.sprites_invisible_volatile.collision(_x, _y)) {
			result = true;
		} else if (mouseCount == 0 && ri.doors_extra_boundingBox_volatile.collision(_x, _y)) {
			result = true;
		} else {
			player op = getPartnerPlayer();
			// The partner is handled once per move through decorationCollisioned, and its
			// onCollision returning true blocks this move.
			if (op.myRoom == myRoom && op.collision(_x, _y) && !decorationCollisioned.contains(op)) {
				decorationCollisioned.addElement(op);
				if(op.onCollision(this)) {
					return true;
				}
			}
			result = myRoom.myInfo.tileCollision(_x, _y, cc);
		}
		return result;
	}
	
	
	
	
    /**
     * Must run before saveTrailCoords, which writes into these arrays.
     */
    protected void initTrail(int n) {
    	nTrailsMax = n;
    	trail_x = new double[nTrailsMax];
        trail_y = new double[nTrailsMax];
        trailRooms = new room[nTrailsMax];
    }

    public void resetTrail() {
    	nTrails = 0;
    }
    
    /**
     * Example with a size of 3: saves go to slots 0, 1, 2, 0 and so on, and nTrails stops at 3.
     */
    public void saveTrailCoords() {
    	trailRooms[trail_pos] = myRoom;
        trail_x[trail_pos] = x;
        trail_y[trail_pos] = y;
    	trail_pos = nextTrailPos(trail_pos);
    	if (nTrails < nTrailsMax) {
    		++nTrails;
    	}
    }
    
    
    private int nextTrailPos(int _pos) {
    	int i = _pos + 1;
    	return i >= nTrailsMax ? 0 : i; 
    }

    private int prevTrailPos(int _pos) {
    	int i = _pos - 1;
    	return i < 0 ? nTrailsMax - 1 : i;  
    }

    public void initGetTrailCoords(room _r) {
    	getTrailCoords_room = _r;
    	getTrailCoords_i = trail_pos;
    	getTrailCoords_n = nTrails;
    }
    
    /**
     * Walks from the newest entry back to the oldest and returns only points in the chosen room;
     * false once all nTrails entries have been checked.
     */
    public boolean getNextTrailCoords(point2d p) {
    	while (getTrailCoords_n > 0) {
        	getTrailCoords_i = prevTrailPos(getTrailCoords_i);
    		--getTrailCoords_n;
        	if (trailRooms[getTrailCoords_i] == getTrailCoords_room) {
        		p.x = trail_x[getTrailCoords_i];
        		p.y = trail_y[getTrailCoords_i];
        		return true;
        	}
    	}
    	return false;
    }
    
    public void finishGetTrailCoords() {
    	getTrailCoords_room = null;
    }
    
    public boolean isAlive() {
    	return state < STATE_VAMPIRE;
    }

    /**
     * isDead is true only in STATE_DEAD, while isAlive is also false for a vampire.
     */
    public boolean isDead() {
    	return state == STATE_DEAD;
    }

    
	@Override
	public void action(GameObject obj, int actionId) {
		switch (actionId) {
		case PLAYER_DEAD_ACTION_ID:
			currentGameState.showNarratorMsg(myDeadMsg);
			initTheEnd();
			break;
		// potion effect
		case POTION_EFFECT_ACTION_ID:
			if (noticeable) {
				switch (((item) obj).id) {
				case ACTOR_ID_POTION:
					// 0 slows, 1 makes drunk, 2 and 3 cure both (with a message only if one was
					// active), 5 to 8 restore full energy; values with no case do nothing.
					switch (myEngine.getRndInt(8)) {
					case 0:
						setSlow();
						showActorMsg(R.string.TEXT_ACTOR_GREEN_POTION_SLOW_MSG);
						break;
					case 1:
						setDrunk();
						showActorMsg(R.string.TEXT_ACTOR_GREEN_POTION_DRUNK_MSG);
						break;
					case 2:
					case 3:
						if (slowCount > 0 || drunkCount > 0) {
							showActorMsg(R.string.TEXT_ACTOR_GREEN_POTION_ANTIDOTE_MSG);
						}
						setStandarSpeed();
						break;
					case 5:
					case 6:
					case 7:
					case 8:
						ss.playSound(Sfx_energySound);
						addEnergy(addEnergy_potion);
						stopped();
						showActorMsg(R.string.TEXT_ACTOR_ENERGY_UP_MSG);
						break;
					}
					break;
				case ACTOR_ID_POTION2:
					toMouse();
					break;
				case ACTOR_ID_POTION3:
					// Adding 2.0 always takes energy past 1, so the character dies unless in mouse
					// form.
					addEnergy(2.0);
					break;
				case ACTOR_ID_POTION4:
					// Immunity potions replace the mask rather than adding to it, so only the last
					// one counts.
					inmuneTo = INMUNE_TO_BATS;
					break;
				case ACTOR_ID_POTION5:
					inmuneTo = INMUNE_TO_TICKS;
					break;
				case ACTOR_ID_POTION6:
					inmuneTo = INMUNE_TO_FRANKY;
					break;
				case ACTOR_ID_POTION7:
					inmuneTo = 31;
					break;
				}
			}
			break;
		// teleport through the partner's cabinet
		case PLAYER_TELEPORTING_ACTION_ID:
			setRoom(teletransportCabinet.myRoom);
			player op = getPartnerPlayer();
			// If the partner is still in the destination cabinet, the two are placed 15 units
			// either side of its centre.
			if (op != null && op.intoCabinet == teletransportCabinet) {
				op.setFullStoppedDown(teletransportCabinet.x + 15, op.y);
				x = teletransportCabinet.x - 15;
			} else {
				x = teletransportCabinet.x;
			}
			teletransportCabinet.closeMainActorInto(this);
			teletransportCabinet = null;
			initCabinetExplosion();
			resetTouchDestination();
			if (OPTIMIZE_MAP) {
				room.mapBuffer_dirty = true;
			}
			break;
		case PLAYER_TO_VAMPIRE_ACTION_ID:
			currentGameState.showNarratorMsg(myToVampireMsg);
			ss.playSound(Sfx_vampireMusic);
			initTheEnd();
			break;
		// matching personal objects on the ouija table
		case MATCHING_PERSONAL_OBJETS_OK_ACTION_ID:
			{
				// The table must still hold both objects when the delay ends; they explode only if
				// the table's room has loaded info, and are replaced by the level's potion, id
				// ACTOR_ID_POTION4 + currentLevel.
				bigTable bt = (bigTable) obj;
				item _it1 = bt.getItem(matchedPersonalObject1);
				item _it2 = bt.getItem(matchedPersonalObject2);
				if (_it1 != null && _it2 != null) {
					if (bt.myRoom.myInfo != null) { 
						_it1.exploits();
						_it2.exploits();
					}
					bt.removeItem(matchedPersonalObject1);
					bt.removeItem(matchedPersonalObject2);
					decorationInfo idi = new decorationInfo((byte) (currentLevel + ACTOR_ID_POTION4));
					bt.putItem((item) idi.getObject(myRoom), _it1.x, _it1.y);
					
					room.lessGhosts();
    				score += spellPoints[currentLevel];
					double fmx = bt.x;
					double fmy = bt.y + 35;
					// The spirit appears under the table, or beside the character if the table is
					// in another room.
					if (myRoom != bt.myRoom) {
						fmx = x;
						fmy = y - 20;
					}
					
					removeActorMsg();
					switch (matchedPersonalObject1) {
					case ACTOR_ID_COLLAR:
					case ACTOR_ID_RING:
						familyMember = new marcuFamilyMember(myRoom, fmx, fmy, marcuFamilyMember.WIFE);
						familyMember.showActorMsg(R.string.TEXT_ACTOR_WIFE_SPIRIT_THANKS_MSG, msgTime_l);
						break;
					case ACTOR_ID_TEAPOT:
					case ACTOR_ID_CUP:
						familyMember = new marcuFamilyMember(myRoom, fmx, fmy, marcuFamilyMember.GRANDMOTHER);
						familyMember.showActorMsg(R.string.TEXT_ACTOR_GRANDMOTHER_SPIRIT_THANKS_MSG, msgTime_l);
						break;
					case ACTOR_ID_SWORD_TOY:
					case ACTOR_ID_SHIELD_TOY:
						familyMember = new marcuFamilyMember(myRoom, fmx, fmy, marcuFamilyMember.SON);
						familyMember.showActorMsg(R.string.TEXT_ACTOR_SON_SPIRIT_THANKS_MSG, msgTime_l);
						break;
					case ACTOR_ID_DOLL_TOY:
					case ACTOR_ID_CARRYCOT_TOY:
						familyMember = new marcuFamilyMember(myRoom, fmx, fmy, marcuFamilyMember.DAUGHTER);
						familyMember.showActorMsg(R.string.TEXT_ACTOR_DAUGHTER_SPIRIT_THANKS_MSG, msgTime_l);
						break;
					case ACTOR_ID_SCRIPTURE:
					case ACTOR_ID_PEN:
						familyMember = new marcuFamilyMember(myRoom, fmx, fmy, marcuFamilyMember.COSTI);
						familyMember.showActorMsg(R.string.TEXT_ACTOR_COSTI_SPIRIT_THANKS_MSG, msgTime_l);
						break;
					} 
				}
			}   
			break;
		// wrong spell
		case MATCHING_PERSONAL_OBJETS_FAIL_ACTION_ID:
			room.moreGhosts();
			ss.playSound(Sfx_moan2Sound);
			break;
		case PLAYER_FRIED_ACTION_ID:
			dies();
			break;
		case THE_END_ACTION_ID:
			// The end message is shown only once.
			if (!currentGameState.theEnd) currentGameState.showEndMsg(true);
			break;
		}
	}
	
	
	/**
	 * The end is queued only when the partner is dead or a vampire as well, that is, when both
	 * characters are lost.
	 */
	private void initTheEnd() {
		if (!getPartnerPlayer().isAlive()) {
	 		eventMng.addObject(new timerEvent(this, this, THE_END_ACTION_ID, theEndMsgTime));
		}
	}
	
	
	@Override
	public void updateCollision() {
		super.updateCollision();
		wall_bb.update(this, bat_wall_bb);
	}
	
	
	@Override
	public boolean isIntoCabinet(cabinet cab) {
		// Dead or vampire characters never count as being inside a cabinet.
		return isAlive() && super.isIntoCabinet(cab);
	}
	
	
	@Override
	protected item loadItem(byte itemId) {
		// Body item ids in a save resolve to the partner's myDeadItem instead of a new item.
		item loaded;
		switch (itemId) {
		case ACTOR_ID_JONNY_ITEM:
		case ACTOR_ID_LUCY_ITEM:
			loaded = getPartnerPlayer().myDeadItem;
			break;
		default:
			loaded = super.loadItem(itemId);
			break;
		}
		return loaded;
	}

	@Override
	public void load() {
		// Reads in the same order save writes; the bat motions are rebuilt for a vampire because
		// they are not stored, and the disk reference is linked again from the loaded items.
		super.load();
		switch (state) {
		case STATE_VAMPIRE:
			initBatMovs();
			break;
		}
		killVampyTutorialMsgFrame = rs.readInt();
		killVampyTutorialMsgShowed = rs.readBoolean();
		myLevel = rs.readInt();
		nItems = rs.readInt();
		int i;
		for (i = 0; i < nMaxItems; i ++) {
			byte itemId = rs.readByte();
			item _it = loadItem(itemId);
			myItems[i] = _it;
			if (_it != null) {
				switch (itemId) {
				case ACTOR_ID_DISK:
					disk = _it;
					break;
				}
			}
		}
		crucifix = rs.readBoolean();
		crowbar = rs.readBoolean();
 		ring = rs.readBoolean();
		key = rs.readBoolean();
		ckey = rs.readBoolean();
		syringe = rs.readBoolean();
		stake = rs.readBoolean();
        mace = rs.readBoolean();
		cadaver = rs.readBoolean();
        nGlasses = rs.readInt();
        nPicks = rs.readInt();
        nShovels = rs.readInt();
        taken = rs.readBoolean();
        selected = rs.readBoolean();
        nextNoteMsg = rs.readInt();
        nVampyScaringToMe_notes = rs.readInt();
        nScaringToVampy_notes = rs.readInt();
        nVampyNotes_readed = rs.readInt();
        for (i = 0; i < enemySeen.length; i ++) {
        	enemySeen[i] = rs.readBoolean();
        }
        stateVampireCount = rs.readInt();
	}
	
	@Override
	public void save() {
		super.save();
		rs.writeInt(killVampyTutorialMsgFrame);
		rs.writeBoolean(killVampyTutorialMsgShowed);
		rs.writeInt(myLevel);
		rs.writeInt(nItems);
		int i;
		for (i = 0; i < nMaxItems; i ++) {
			saveItem(myItems[i]);
		}
		rs.writeBoolean(crucifix);
		rs.writeBoolean(crowbar);
		rs.writeBoolean(ring);
		rs.writeBoolean(key);
		rs.writeBoolean(ckey);
		rs.writeBoolean(syringe);
		rs.writeBoolean(stake);
        rs.writeBoolean(mace);
		rs.writeBoolean(cadaver);
        rs.writeInt(nGlasses);
        rs.writeInt(nPicks);
        rs.writeInt(nShovels);
        rs.writeBoolean(taken);
        rs.writeBoolean(selected);
        rs.writeInt(nextNoteMsg);
        rs.writeInt(nVampyScaringToMe_notes);
        rs.writeInt(nScaringToVampy_notes);
        rs.writeInt(nVampyNotes_readed);
        for (i = 0; i < enemySeen.length; i ++) {
        	rs.writeBoolean(enemySeen[i]);
        }
        rs.writeInt(stateVampireCount);
	}
	
}
