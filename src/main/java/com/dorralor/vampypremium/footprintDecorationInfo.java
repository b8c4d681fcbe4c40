/*
 * Keeps a footprint's position and sec value, and on request builds a background sprite with fixed
 * footprint frames, offsets and transforms, passing sec on to it.
 */
package com.dorralor.vampypremium;

class footprintDecorationInfo extends decorationInfo {
	
	/**
	 * A single animation that steps once through all 32 frame slots in order.
	 */
	private static final int[][] FOOTPRINT_ANIMS={{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31}};
	public static final int[] FOOTPRINT_TRANSFORM={1,5,1,4,0,4,0,7,3,7,3,6,2,6,2,5,1,5,1,4,0,4,0,7,3,7,3,6,2,6,2,5};
	/**
	 * Slots 0-15 use the Gfx_traces_jon images and 16-31 the Gfx_traces_lu images; the frame,
	 * transform and offset arrays all hold 32 entries indexed by slot, and the transform and
	 * offset patterns repeat after 16.
	 */
	public static final int[] FOOTPRINT_FRAMES={Gfx_traces_jon_up,Gfx_traces_jon_up,Gfx_traces_jon_up_left,Gfx_traces_jon_up_left,Gfx_traces_jon_up,Gfx_traces_jon_up,Gfx_traces_jon_up_left,Gfx_traces_jon_up_left,Gfx_traces_jon_up,Gfx_traces_jon_up,Gfx_traces_jon_up_left,Gfx_traces_jon_up_left,Gfx_traces_jon_up,Gfx_traces_jon_up,Gfx_traces_jon_up_left,Gfx_traces_jon_up_left,Gfx_traces_lu_up,Gfx_traces_lu_up,Gfx_traces_lu_up_left,Gfx_traces_lu_up_left,Gfx_traces_lu_up,Gfx_traces_lu_up,Gfx_traces_lu_up_left,Gfx_traces_lu_up_left,Gfx_traces_lu_up,Gfx_traces_lu_up,Gfx_traces_lu_up_left,Gfx_traces_lu_up_left,Gfx_traces_lu_up,Gfx_traces_lu_up,Gfx_traces_lu_up_left,Gfx_traces_lu_up_left};
	public static final double[] FOOTPRINT_DESPX={-4,-4,-11,0,-11,3,-11,0,-4,-4,0,-11,3,-11,0,-11,-4,-4,-11,0,-11,3,-11,0,-4,-4,0,-11,3,-11,0,-11};
	public static final double[] FOOTPRINT_DESPY={-11,3,-11,0,-6.5,-6.5,0,-11,3,-11,0,-11,-6,-6,-11,0,-11,3,-11,0,-6.5,-6.5,0,-11,3,-11,0,-11,-6,-6,-11,0};
	byte sec;
	
	public footprintDecorationInfo(double _x,double _y,byte _sec){
		super(actor.ACTOR_ID_FOOTPRINT,_x,_y);
		sec=_sec;
	}
	/**
	 * Builds a new sprite on each call, placed at the stored x and y.
	 */
	public sprite getObject(room _myRoom) {
		backgroundSprite spr=new backgroundSprite(_myRoom,x,y,FOOTPRINT_DESPX,FOOTPRINT_DESPY,FOOTPRINT_FRAMES,FOOTPRINT_TRANSFORM,FOOTPRINT_ANIMS);
		spr.sec=sec;
		return(spr);
	}
}
