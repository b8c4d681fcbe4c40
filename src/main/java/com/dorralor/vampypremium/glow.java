/*
 * Flickering light drawn as four rotated copies of one image meeting at x,y. Its animation is an
 * 11-step irregular sequence over two frames, advanced one step per process call.
 */
package com.dorralor.vampypremium;

class glow extends sprite
{
	public static final int glow_frames[]={Gfx_sprites_torch_light1,Gfx_sprites_torch_light2};
	public static final int glow_anims[][]=
	{
		{1,0,0,1,0,1,1,0,0,1,0},
	};
	
	
    public glow(room _myRoom, double _x, double _y)                     
    {
        super(_myRoom,_x,_y,null,null,glow_frames,null,glow_anims);
        // A random starting step keeps nearby glows out of step with each other.
        sec=myEngine.getRndInt(anims[anim].length);
    }
    
    public void paint()
    {
    	if (visible)
    	{
    		int _id=frames[anims[anim][sec]];
    		double _x=x+room.transX;
    		double _y=y+room.transY;
    		// Each copy is anchored at a different corner and rotated by 0, 90, 180 and 270
    		// degrees.
    		gs.drawImageTr(_id,_x,_y,GraphicsSupport.POS_DOWN_RIGHT,GraphicsSupport.TRANS_NONE);
    		gs.drawImageTr(_id,_x,_y,GraphicsSupport.POS_DOWN_LEFT,GraphicsSupport.TRANS_ROT90);
    		gs.drawImageTr(_id,_x,_y,GraphicsSupport.POS_UP_LEFT,GraphicsSupport.TRANS_ROT180);
    		gs.drawImageTr(_id,_x,_y,GraphicsSupport.POS_UP_RIGHT,GraphicsSupport.TRANS_ROT270);
    	}
    }
    
    public void process()
    {
      incSec();
    }
    
}
