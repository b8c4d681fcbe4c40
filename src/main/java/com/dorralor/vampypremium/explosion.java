/*
 * Explosion cloud animation over five cloud images: it plays a chosen frame sequence, is kept in
 * its room's sortable sprite list while set, and is drawn shifted vertically by adjustY.
 */
package com.dorralor.vampypremium;

class explosion extends animation {
	public static final int[] EXPLOSION_FRAMES={Gfx_explosion_cloud_1,Gfx_explosion_cloud_2,Gfx_explosion_cloud_3,Gfx_explosion_cloud_4,Gfx_explosion_cloud_5};
	public static final int[] EXPLOSION_TRANSFORM={GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE};
	public static final double[] EXPLOSION_DESPX={-12,-22,-28,-32,-35};
	public static final double[] EXPLOSION_DESPY={-60,-70,-76,-79,-82};
	/**
	 * Each sequence grows through frames 0 to 4, flickers between frames 2 and 4, then shrinks
	 * back to 0; the short, medium and long versions are 21, 29 and 33 steps and differ only in
	 * the number of flicker cycles.
	 */
	public static final int[][] SHORT_EXPLOSION_ANIMS={{0,1,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,1,0}};
	public static final int[][] MEDIUM_EXPLOSION_ANIMS={{0,1,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,1,0}};
	public static final int[][] LONG_EXPLOSION_ANIMS={{0,1,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,3,4,3,2,1,0}};
	/**
	 * Index 0 gives the long sequence, 1 the medium, and both 2 and 3 the short one.
	 */
	public static final int[][][] POSSIBLE_ANIMS={LONG_EXPLOSION_ANIMS,MEDIUM_EXPLOSION_ANIMS,SHORT_EXPLOSION_ANIMS,SHORT_EXPLOSION_ANIMS};

	public static final double[] EXPLOSION_1_FORM_X={0,1,0,-1,0,0.7,-0.7,-0.7,0.7};
	public static final double[] EXPLOSION_1_FORM_Y={1,1,0,1,2,0.30000000000000004,0.30000000000000004,1.7,1.7};
	public static final int[] EXPLOSION_1_SIZES={0,1,1,1,1,2,2,2,2};

	double adjustY;
	
	public explosion(room _myRoom,double _x,double _y,int[][] _anims,int _speed,int _pause,double _adjustY) {
		super(_myRoom,_x,_y,EXPLOSION_DESPX,EXPLOSION_DESPY,EXPLOSION_FRAMES,EXPLOSION_TRANSFORM,_anims,_speed,_pause);
		adjustY=_adjustY;
	}
	public void set() {
		setAsSortable();
	}
	public void unset() {
		myRoom.myInfo.sortableSprites.removeObject(this);
	}
	/**
	 * Shifts the shared room translation only around this sprite's draw and undoes it afterwards,
	 * so sprites painted later are not offset.
	 */
	public void paint() {
		room.transY+=adjustY;
		super.paint();
		room.transY-=adjustY;
	}
}
