/*
 * Wall-mounted torch, or candle on levels after the first, with a fire sprite (two for a candle)
 * and a glow. These are placed in the room's volatile foreground list while the light is on.
 * initLevel must run before any torch is built, because the constructor passes the static offset
 * arrays it selects. animIndex, the wall orientation, picks both the base rotation and the fire
 * animation row. process animates only while lit.
 */
package com.dorralor.vampypremium;

class torch extends wallObstruentDecoration
{
	public static final int fire_anim_speed = 2;
	
	/**
	 * Four entries, one per wall orientation; the same image is rotated by the shared transform
	 * table.
	 */
	public static final int torch_frames[] = new int[]{Gfx_sprites_torch, Gfx_sprites_torch, Gfx_sprites_torch, Gfx_sprites_torch};
	/**
	 * Four flame frames repeated for each of four rotations: torch_fire_anims row k uses indices
	 * 4k..4k+3, so each animation is paired with one rotation in torch_fire_transform.
	 */
	public static final int torch_fire_frames[] = new int[]{Gfx_sprites_fuego_antorcha1, Gfx_sprites_fuego_antorcha2, Gfx_sprites_fuego_antorcha3, Gfx_sprites_fuego_antorcha4, Gfx_sprites_fuego_antorcha1, Gfx_sprites_fuego_antorcha2, Gfx_sprites_fuego_antorcha3, Gfx_sprites_fuego_antorcha4, Gfx_sprites_fuego_antorcha1, Gfx_sprites_fuego_antorcha2, Gfx_sprites_fuego_antorcha3, Gfx_sprites_fuego_antorcha4, Gfx_sprites_fuego_antorcha1, Gfx_sprites_fuego_antorcha2, Gfx_sprites_fuego_antorcha3, Gfx_sprites_fuego_antorcha4};
	public static final int torch_fire_transform[] = new int[]{GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE, GraphicsSupport.TRANS_NONE,
														GraphicsSupport.TRANS_ROT180, GraphicsSupport.TRANS_ROT180, GraphicsSupport.TRANS_ROT180, GraphicsSupport.TRANS_ROT180,
														GraphicsSupport.TRANS_ROT90, GraphicsSupport.TRANS_ROT90, GraphicsSupport.TRANS_ROT90, GraphicsSupport.TRANS_ROT90,
														GraphicsSupport.TRANS_ROT270, GraphicsSupport.TRANS_ROT270, GraphicsSupport.TRANS_ROT270, GraphicsSupport.TRANS_ROT270};
	public static final int torch_fire_anims[][] = new int[][]{new int[]{0, 1, 2, 3}, new int[]{4, 5, 6, 7}, new int[]{8, 9, 10, 11}, new int[]{12, 13, 14, 15}};
	
	public static boolean candle;
	
	/**
	 * Indexed by animIndex, the wall orientation.
	 */
	private static final double TORCH_DESPX[] = new double[]{-7, -9, -30, -2};
	private static final double TORCH_DESPY[] = new double[]{-2, -30, -7, -9};
	private static final double CANDLE_DESPX[] = new double[]{-13, -15, -22, 0};
	private static final double CANDLE_DESPY[] = new double[]{0, -22, -13, -15};
	/**
	 * Per-frame offsets are constant within each group of four, since only the rotation changes
	 * between animations.
	 */
	private static final double TORCH_FIRE_DESPX[] = new double[]{-4, -4, -4, -4,
																-6, -6, -6, -6,
																-2, -2, -2, -2,
																-25, -25, -25, -25};
	private static final double TORCH_FIRE_DESPY[] = new double[]{-25, -25, -25, -25,
																-2, -2, -2, -2,
																-4, -4, -4, -4,
																-6, -6, -6, -6};
	private static final double CANDLE_FIRE1_DESPX[] = new double[]{-12, -12, -12, -12,
																-13, -13, -13, -13,
																-2, -2, -2, -2,
																-25, -25, -25, -25};
	private static final double CANDLE_FIRE1_DESPY[] = new double[]{-25, -25, -25, -25,
																-2, -2, -2, -2,
																-12, -12, -12, -12,
																-13, -13, -13, -13};
	private static final double CANDLE_FIRE2_DESPX[] = new double[]{3, 3, 3, 3,
																2, 2, 2, 2,
																-2, -2, -2, -2,
																-25, -25, -25, -25};
	private static final double CANDLE_FIRE2_DESPY[] = new double[]{-25, -25, -25, -25,
																-2, -2, -2, -2,
																3, 3, 3, 3,
																2, 2, 2, 2};
	/**
	 * The glow is shifted 10 pixels off the base position along an axis chosen by orientation,
	 * fixed at construction.
	 */
	private static final double GLOW_DESPX[] = new double[]{0, 0, 10, -10};
	private static final double GLOW_DESPY[] = new double[]{-10, 10, 0, 0};
	
	private static double[] DESPX, DESPY, FIRE_DESPX, FIRE_DESPY;
	
	public static void initLevel() {
		// Level 0 uses torches and every later level uses candles; candle also decides whether
		// myFire2 is created and managed.
		candle = (currentLevel > 0);
		if (candle) {
			DESPX = CANDLE_DESPX;
			DESPY = CANDLE_DESPY;
			FIRE_DESPX = CANDLE_FIRE1_DESPX;
			FIRE_DESPY = CANDLE_FIRE1_DESPY;
		} else {
			DESPX = TORCH_DESPX;
			DESPY = TORCH_DESPY;
			FIRE_DESPX = TORCH_FIRE_DESPX;
			FIRE_DESPY = TORCH_FIRE_DESPY;
		}
	}
	
	glow myGlow;
	sprite myFire;
	sprite myFire2;
	boolean light;
	
	decorationInfo myDecorationInfo;
	
	protected void setDecorationInfo(decorationInfo di) {
		myDecorationInfo = di;
	}
	
	public void set() {
		super.set();
		// The light sprites are re-added on set only while the torch is lit.
		if (light)
			setLight();
	}
	
	public void unset() {
		super.unset();
		if (light)
			unsetLight();
	}
	
	private void setLight() {
		myRoom.myInfo.sprites_foreground_volatile.addObject(myGlow);
		myRoom.myInfo.sprites_foreground_volatile.addObject(myFire);
		if (candle)
			myRoom.myInfo.sprites_foreground_volatile.addObject(myFire2);
	}
	
	private void unsetLight() {
		myRoom.myInfo.sprites_foreground_volatile.removeObject(myGlow);
		myRoom.myInfo.sprites_foreground_volatile.removeObject(myFire);
		if (candle)
			myRoom.myInfo.sprites_foreground_volatile.removeObject(myFire2);
	}
	
	public void setLight(boolean on) {
		light = on;
		if (light) {
			// Turning the light on also sets the room's light flag.
			myRoom.light = true;
			setLight();
		} else {
			unsetLight();
		}
	}
	
	public torch(room _myRoom, decorationInfo _di, byte animIndex, boolean _light)
	{
		super(_myRoom, _di,
				DESPX, DESPY,
				torch_frames, TRANSFORM_ONE_FRAME_4ROT_TRANSFORM,
				ANIMS_NO_ANIM_4ROT_TRANSFORM, WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX);
		
		myGlow = new glow(_myRoom, x + GLOW_DESPX[animIndex], y + GLOW_DESPY[animIndex]);
		myFire = new sprite(_myRoom, x, y, FIRE_DESPX, FIRE_DESPY, torch_fire_frames, torch_fire_transform, torch_fire_anims);
		// Both the fire animation row and the torch's own anim follow the orientation; randomSec
		// gives each flame a different starting frame.
		myFire.anim = anim = animIndex;
		myFire.randomSec();
		if (candle) {
			// The second candle flame uses its own fixed offset arrays rather than
			// FIRE_DESPX/FIRE_DESPY.
			myFire2 = new sprite(_myRoom, x, y, CANDLE_FIRE2_DESPX, CANDLE_FIRE2_DESPY, torch_fire_frames, torch_fire_transform, torch_fire_anims);
			myFire2.anim = anim = animIndex;
			myFire2.randomSec();
		}
		
		light = _light;
		updateCollision();
	}
	
	public void process() {
		if (light) {
			// With fire_anim_speed 2, the flames advance one frame on every second engine frame.
			if (myEngine.frame % fire_anim_speed == 0) {
				myFire.incSec();
				if (candle)
					myFire2.incSec();
			}
			myGlow.process();
		}
	}
	
	/**
	 * Drops the arrays chosen by initLevel; initLevel must run again before new torches are built.
	 */
	public static void finalizeStaticObjects() {
		DESPX = null;
		DESPY = null;
		FIRE_DESPX = null;
		FIRE_DESPY = null;
	}
}
