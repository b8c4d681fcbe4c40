/*
 * Drifts an actor on a curving heading; after each run of 30 plus getRndInt(100) ticks, or a
 * blocked step, newAngle turns it 90 degrees and picks a new turn rate and speeds.
 */
package com.dorralor.vampypremium;

/**
 * Movimiento de los murcielagos.
 * Lenta y aleatoria, con rebotes simples
 */
class batMotion extends motion
	{
		double addAngle;
		int nFrames;
		double speedX,speedY;
		double masterSpeed;
		double angle;
		public batMotion( actor owner, double _masterSpeed)
		{
			super(owner);
			masterSpeed=myEngine.getRndDouble()*2+_masterSpeed;
			angle=myEngine.getRndDouble()*360;
		}
		public boolean process()
		{
			// nFrames starts at 0, so the first call picks a heading and speeds before any
			// movement.
			if( nFrames > 0 )
			{
				nFrames--;
			}
			else
			{
				nFrames=30+myEngine.getRndInt(100);
				newAngle();
			} 
			double old_x=myActor.x;
			double old_y=myActor.y;
			angle+=addAngle;
			// grados a radianes
			double _angle=( angle )*Engine.DegreeToRadianFactor;
			double addx=myEngine.cos(_angle)*speedX;
			double addy=-myEngine.sin(_angle)*speedY;
			myActor.setCoords(myActor.x+addx,myActor.y+addy);
			if( myActor.decorationCollision() )
			{
				nFrames=0;
				myActor.setCoords(old_x,old_y);
			} 
			return false;
		} 

		private void newAngle()
		{
			angle+=90;
			addAngle=myEngine.getRndDouble()*16-8;
			// speedX and speedY are drawn separately, so the bat may move faster along one axis
			// than the other.
			speedX=masterSpeed+myEngine.getRndDouble()*masterSpeed;
			speedY=masterSpeed+myEngine.getRndDouble()*masterSpeed;
		}
	}
