/*
 * Base for room objects that collide: each actor keeps a boundingBox that follows its current
 * frame and position. The frame is picked through anims[anim][sec], and that frame index selects
 * the relative rectangle from collisionRectangles. Every setter that changes frame or position
 * calls updateCollision, so bb stays in step with what is drawn. Subclasses join the room's enemy
 * or decoration lists and override onCollision and decorationCollision, which here report nothing.
 */
package com.dorralor.vampypremium;

/**
 * Clase para modelar cualquier objeto de la habitacion que deba ser recolocado al avanzar la imagen
 * (sprite), es decir, que deba ser recolocado despues de cualquier colision
 * Se usa para decorados y enemigos.
 */
class actor extends sprite implements collisionable {
	
		//ids de actores
		public final static byte ACTOR_ID_COFFIN=1;
		public final static byte ACTOR_ID_LEVER=2;
		public final static byte ACTOR_ID_CABINET=3;
		public final static byte ACTOR_ID_CABINET_OPEN_DOOR=4;
		public final static byte ACTOR_ID_CABINET_CLOSED_DOOR=5;
		public final static byte ACTOR_ID_JONNY=6;
		public final static byte ACTOR_ID_LUCY=7;
		public final static byte ACTOR_ID_DOOR=8;
		public final static byte ACTOR_ID_CALAVERA=9;
		public final static byte ACTOR_ID_CALAVERA_N=10;
		public final static byte ACTOR_ID_CALAVERA_E=11;
		public final static byte ACTOR_ID_CALAVERA_O=12;
		public final static byte ACTOR_ID_MESITA_PARED1=13;
		public final static byte ACTOR_ID_MESITA_PARED1_N=14;
		public final static byte ACTOR_ID_MESITA_PARED1_S=15;
		public final static byte ACTOR_ID_MESITA_PARED1_E=16;
		public final static byte ACTOR_ID_MESITA_PARED1_O=17;
		public final static byte ACTOR_ID_MESA1=18;
		public final static byte ACTOR_ID_MAINDOOR_TOP=19;
		public final static byte ACTOR_ID_TORCH=20;
		public final static byte ACTOR_ID_BOOK=21;
		public final static byte ACTOR_ID_MAP=22;
		public final static byte ACTOR_ID_POTION=23;
		public final static byte ACTOR_ID_POTION2=24;
		public final static byte ACTOR_ID_POTION3=25;
		public final static byte ACTOR_ID_PUMPKIN=26;
		public final static byte ACTOR_ID_LAMP=27;
		public final static byte ACTOR_ID_KEY=28;
		public final static byte ACTOR_ID_STAKE=29;
		public final static byte ACTOR_ID_CROWBAR=30;
		public final static byte ACTOR_ID_CRUCIFIX=31;
		public final static byte ACTOR_ID_MACE=32;
		public final static byte ACTOR_ID_GLASSES=33;
		public final static byte ACTOR_ID_COLLAR=34;
		public final static byte ACTOR_ID_SHOVEL=35;
		public final static byte ACTOR_ID_RING=36;
		public final static byte ACTOR_ID_TEAPOT=37;
		public final static byte ACTOR_ID_DISK=38;
		public final static byte ACTOR_ID_GRAMOPHONE=39;
		public final static byte ACTOR_ID_SYRINGE=40;
		public final static byte ACTOR_ID_KEY_LEVEL2=41;
		public final static byte ACTOR_ID_KEY_LEVEL3=42;
		public final static byte ACTOR_ID_KEY_LEVEL4=43;
		public final static byte ACTOR_ID_KEY_MAINDOOR=44;
		public final static byte ACTOR_ID_PICK=45;
		public final static byte ACTOR_ID_CKEY=46;
		public final static byte ACTOR_ID_STILL=47;
		public final static byte ACTOR_ID_SWORD_TOY=48;
		public final static byte ACTOR_ID_SHIELD_TOY=49;
		public final static byte ACTOR_ID_DOLL_TOY=50;
		public final static byte ACTOR_ID_CARRYCOT_TOY=51;
		public final static byte ACTOR_ID_CUP=52;
		public final static byte ACTOR_ID_SCRIPTURE=53;
		public final static byte ACTOR_ID_PEN=54;
		public final static byte ACTOR_ID_CHALICE=55;
		public final static byte ACTOR_ID_COFFER=56;
		public final static byte ACTOR_ID_CROWN=57;
		public final static byte ACTOR_ID_TREASURE=58;
		public final static byte ACTOR_ID_NOTE=59;
		public final static byte ACTOR_ID_JONNY_ITEM=60;
		public final static byte ACTOR_ID_LUCY_ITEM=61;
		public final static byte ACTOR_ID_FRUITS=62;
		public final static byte ACTOR_ID_X=63;
		public final static byte ACTOR_ID_FOOTPRINT=64;
		public final static byte ACTOR_ID_GARLIC=65;
		public final static byte ACTOR_ID_RACK=66;
		public final static byte ACTOR_ID_PLATE=67;
		public final static byte ACTOR_ID_SHOWCASE=68;
		public final static byte ACTOR_ID_STAIN=69;
		public final static byte ACTOR_ID_DOORLOCK=70;
		public final static byte ACTOR_ID_MOUSE=71;
		public final static byte ACTOR_ID_BAT=72;
		public final static byte ACTOR_ID_GHOST=73;
		public final static byte ACTOR_ID_FRANKY=74;
		public final static byte ACTOR_ID_GUARDING_FRANKY=75;
		public final static byte ACTOR_ID_BATSKULL=76;
		public final static byte ACTOR_ID_TICK=77;
		public final static byte ACTOR_ID_VAMPY=78;
		public final static byte ACTOR_ID_CABINET_TOP=79;
		public final static byte ACTOR_ID_MACHINE=80;
		public final static byte ACTOR_ID_POTION4=81;
		public final static byte ACTOR_ID_POTION5=82;
		public final static byte ACTOR_ID_POTION6=83;
		public final static byte ACTOR_ID_POTION7=84;
		
		/**
		 * A single zero-sized rectangle; it fits as collisionRectangles only when every entry of
		 * anims is frame 0, since any other frame index would fall outside this one-element array.
		 */
		public static final relativeRectangle VOID_BOUNDINGBOX[]={
			new relativeRectangle(0.0,0.0,0.0,0.0)
		};
		/**
		 * World-space box for the current frame, rebuilt by updateCollision from this actor and
		 * its frame's relative rectangle.
		 */
		boundingBox bb=new boundingBox();
		/**
		 * Indexed by frame number, the value stored in anims[anim][sec], not by sec; it needs an
		 * entry for every frame number the anims table uses.
		 */
		relativeRectangle collisionRectangles[];
		/**
		 * The constructor stores the rectangles and id but does not compute bb; it is first filled
		 * when a setter or updateCollision runs.
		 */
		public actor(room _myRoom, double _x,double _y, double _despX[],double _despY[],int _frames[],int _transform[],int _anims[][], relativeRectangle _collisionRectangles[],byte _id)
		{
			super(_myRoom,_x,_y,_despX,_despY,_frames,_transform,_anims);
			collisionRectangles=_collisionRectangles;
			id=_id;
		}
		/**
		 * Adds this actor to the room's collisionableEnemies list; bat calls it from set() and
		 * removes itself again in unset().
		 */
		public void setAsCollisionableEnemy()
		{
			myRoom.myInfo.collisionableEnemies.addObject(this);
		}
		public void setAsCollisionableDecoration()
		{
			myRoom.myInfo.collisionableDecoration.addObject(this);
		}
		/*************************************************
		 * Cambia la frame del actor y actualiza su BB *
		 *************************************************/
		public void setSec(int _sec)
		{
			sec=_sec;
			updateCollision();
			
		}

		/*******************************************
		 * Cambia la animacion del actor y actualiza su BB  *
		 *******************************************/
		public void setAnim(int _anim)
		{
		
			// sec is kept as is, so the new animation must have at least sec+1 entries or the
			// lookup in updateCollision throws.
			anim=_anim;
			updateCollision();	
		}

		/*********************
		 * Cambia anim y sec *
		 *********************/
		public void setAnimSec(int _anim, int _sec)
		{
			anim=_anim;
			sec=_sec;
			updateCollision();
			
		} 

		/**************************
		 * Cambia las coordenadas *
		 **************************/
		public void setCoords(double _x, double _y)
		{
			// Moving through this method rather than writing x and y keeps bb aligned; batMotion
			// and batAttackMotion rely on that when they test decorationCollision right after
			// moving.
			x=_x;
			y=_y;
			updateCollision();
			
		}
		public void setCoords(point2d p)
		{
			setCoords(p.x,p.y);
		}
		/**************************
		 * Actualiza su bounding Box  *
		 **************************/
		public void updateCollision()
		{
			// Example with bat: anims is {{0,1,2}}, so anim 0 and sec 2 give frame 2, and
			// collisionRectangles[2] is the bat's head rectangle.
			bb.update(this,collisionRectangles[anims[anim][sec]]);
		}

		/******************************
		 * Comprueba colision  *
		 ******************************/
		public boolean collision(boundingBox _bb)
		{
	        // An invisible actor never collides, whatever its box overlaps.
	        return (visible && bb.collision(_bb));
		} 

		/******************************
		 * Comprueba colision con un punto *
		 ******************************/
		public boolean collision(double _x, double _y)
		{
	        // Same visibility rule for a single point test.
	        return (visible && bb.collision(_x,_y));
		}
		

		/************************************
		 * Es llamada cuando se produce una colision con un collisionable *
		 ************************************/
		public boolean onCollision(actor obj)
		{
			// Default ignores the hit and returns false, meaning the collision is not registered;
			// bat returns true only for other flying enemies.
			return false;
		} 
		/********************************
		 * Es llamada cuando se produce una colision con los decorados *
		 ********************************/
		protected boolean decorationCollision()
		{
			// Default reports no blocking, so a motion using this actor never reverts a move
			// unless a subclass overrides it, as bat does with exterior tiles.
			return false;
		}
}
