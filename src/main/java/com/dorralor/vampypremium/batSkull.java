/*
 * Bat that starts asleep at the position of a skull decoration and is not painted until awake.
 * While asleep it checks the player each tick; once close it removes the skull, scares the player,
 * screams and from then on behaves as a bat.
 */
package com.dorralor.vampypremium;

/**
 * Calavera que despierta como murcielago cuando el jugador se acerca.
 */
class batSkull extends bat
	{
		private final static int STATE_SLEEPING=0;
		private final static int STATE_AWAKE=1;
		/**
		 * Compared with squared distance, so the wake radius is about 94.9 units.
		 */
		private final static double minDisToPlayer=3000*3;
		public final static int BATSKULL_FRAMES[]={Gfx_sprites_calavera_e,Gfx_sprites_calavera_e,Gfx_sprites_calavera_e};
		public final static double BATSKULL_DESPX[]={-13.5,-13.5,-13.5};
		public final static double BATSKULL_DESPY[]={-11.5,-12.5,-13.5};
		public final static double BATSKULL_WINGS_LEFT_DESPX[]={-39,-39,-39};
		public final static double BATSKULL_WINGS_RIGHT_DESPX[]={11,11,11};
		calavera myCalavera;
		int state=STATE_SLEEPING;
	
		public batSkull(room _myRoom)
		{
			super(_myRoom);
			frames=BATSKULL_FRAMES;
			despX=BATSKULL_DESPX;
			despY=BATSKULL_DESPY;
			wing_left.despX=BATSKULL_WINGS_LEFT_DESPX;
			wing_right.despX=BATSKULL_WINGS_RIGHT_DESPX;
			// Overrides the bat id so the switch in bat.onCollision treats it as a batskull.
			id=ACTOR_ID_BATSKULL;
		}
		public boolean setPosition()
		{
			// Tries ids 10 to 12 in order and keeps the first skull found; setPosition fails if
			// none exists.
			for(byte _id=ACTOR_ID_CALAVERA_N;myCalavera==null && _id <= ACTOR_ID_CALAVERA_O;++_id)
			{
				myCalavera=(calavera)myRoom.myInfo.sortableSprites.getObject(_id);
			}
			if( myCalavera==null )
				return false;
			setCoords(myCalavera.x,myCalavera.y);
			return true;
		}
		public void process()
		{
			switch(state)
			{
			case STATE_SLEEPING:
				if( currentPlayer.myRoom==myRoom && currentPlayer.fullyNoticeable && currentPlayer.assistedMovementList==null )
				{
					double dx=x-currentPlayer.x;
					double dy=y-currentPlayer.y;
					if( dx*dx+dy*dy < minDisToPlayer )
					{
						myCalavera.unset();
						myCalavera=null;
						state=STATE_AWAKE;
						super.process();
						currentPlayer.initScared(player.XLOW_SCARED);
						playSound(Sfx_batScreamSound, 1);
					}
				}
				break;
			case STATE_AWAKE:
				super.process();
				break;
			}
		}
		public void paint()
		{
			if( state == STATE_AWAKE )
				super.paint();
		}
	}
