/*
 * Flying enemy drawn as a head sprite plus two wings sharing one frame set, the right wing flipped
 * horizontally. Each tick advances the frame, lets batMotion move the head and copies the head's
 * state to both wings. bb handles hits with the player and other enemies, while wall_bb is what
 * decorationCollision tests against exterior tiles.
 */
package com.dorralor.vampypremium;

/**
 * Murcielago.
 * Al chocar con el jugador le causa efecto de terror instantaneamente.
 * Al chocar con un objeto decorativo debe cambiar de direccion.
 */
class bat extends enemy
	{
		public final static int BAT_HEAD_FRAMES[]={Gfx_sprites_bat,Gfx_sprites_bat,Gfx_sprites_bat};
		public final static int BAT_WINGS_FRAMES[]={Gfx_sprites_bat_wings1,Gfx_sprites_bat_wings2,Gfx_sprites_bat_wings3};
		public final static int BAT_HEAD_TRANSFORM[]={GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE};
		public final static int BAT_WINGS_LEFT_TRANSFORM[]={GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE,GraphicsSupport.TRANS_NONE};
		public final static int BAT_WINGS_RIGHT_TRANSFORM[]={GraphicsSupport.TRANS_FLIP_HORIZONTAL,GraphicsSupport.TRANS_FLIP_HORIZONTAL,GraphicsSupport.TRANS_FLIP_HORIZONTAL};
		public final static int BAT_ANIMS[][]={{0,1,2}};
		public final static double BAT_HEAD_DESPX[]={-7,-7,-7};
		/**
		 * The head offset shifts by one unit per frame, so the head bobs as the wings flap.
		 */
		public final static double BAT_HEAD_DESPY[]={-6.5,-7.5,-8.5};
		public final static double BAT_WINGS_LEFT_DESPX[]={-31,-31,-31};
		public final static double BAT_WINGS_RIGHT_DESPX[]={3,3,3};
		public final static double BAT_WINGS_DESPY[]={-15,-15,-15};
		private final static relativeRectangle bat_bb=new relativeRectangle(-25,0,50,30);
		private final static relativeRectangle bat_wall_bb=new relativeRectangle(-50,-50,100,100);
		private final static relativeRectangle BAT_HEAD_BOUNDINGBOX[]={
			bat_bb, bat_bb, bat_bb
		};
		
		boundingBox wall_bb=new boundingBox();
		/**
		 * Wings start at 0,0 and get their real position each tick from cloneAnimPosition in
		 * process().
		 */
		sprite wing_left=new sprite(myRoom,0,0,BAT_WINGS_LEFT_DESPX,BAT_WINGS_DESPY,BAT_WINGS_FRAMES,BAT_WINGS_LEFT_TRANSFORM,BAT_ANIMS);
		sprite wing_right=new sprite(myRoom,0,0,BAT_WINGS_RIGHT_DESPX,BAT_WINGS_DESPY,BAT_WINGS_FRAMES,BAT_WINGS_RIGHT_TRANSFORM,BAT_ANIMS);
		batMotion mov=new batMotion(this,4);
		public bat(room _myRoom)
		{
			super(_myRoom,0,0,BAT_HEAD_DESPX,BAT_HEAD_DESPY,BAT_HEAD_FRAMES,BAT_HEAD_TRANSFORM,BAT_ANIMS,BAT_HEAD_BOUNDINGBOX,ACTOR_ID_BAT);
		}
		public void setVisible(boolean _visible)
		{
			super.setVisible(_visible);
			wing_left.setVisible(_visible);
			wing_right.setVisible(_visible);
		}
		public void set()
		{
			setAsCollisionableEnemy();
			setAsForeground();
		}
		public void unset()
		{
			myRoom.myInfo.collisionableEnemies.removeObject(this);
			myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
		}
		public void process()
		{
			// Order matters: the wings copy the head only after it has moved, so they are drawn
			// where the head ends up this tick.
			incSec();
			mov.process();
			wing_left.cloneAnimPosition(this);
			wing_right.cloneAnimPosition(this);
		}
		public void paint()
		{
			wing_left.paint();
			wing_right.paint();
			super.paint();
		}
		public void updateCollision()
		{
			// wall_bb is refreshed with bb on every setter call, so each step batMotion tries is
			// tested against an up-to-date wall box.
			super.updateCollision();
			wall_bb.update(this,bat_wall_bb);
		}
		public boolean setPosition()
		{
			return searchRandomPosition(map.INTERNAL_FLOOR_TILES);
		}
		protected boolean decorationCollision()
		{
			return myRoom.myInfo.exteriorTileCollision(wall_bb);
		}
		public boolean onCollision(actor obj)
		{
			boolean collisionRegistered=false;
			
			// Player hits are handed to the player's own onCollision and stay unregistered; bat,
			// ghost and batskull hits return true; any other id returns false.
			switch(obj.id)
			{
			case ACTOR_ID_JONNY:
			case ACTOR_ID_LUCY:
				obj.onCollision(this);
				break;
			case ACTOR_ID_BAT:
			case ACTOR_ID_GHOST:
			case ACTOR_ID_BATSKULL:
					collisionRegistered=true;
				break;
			}
			
			return collisionRegistered;
		}
	}
