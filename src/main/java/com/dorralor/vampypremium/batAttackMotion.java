/*
 * Moves an actor toward target by masterSpeed per tick plus a cos/sin swing of size ampx, ampy; a
 * decoration hit undoes the step and shifts the swing phase.
 */
package com.dorralor.vampypremium;

/**
 * Ataque volando del batSkull
 */
class batAttackMotion extends motion
{
	point2d target;
	double masterSpeed,ampx,ampy,addAngleSpeed;
	double angle,addAngle;
	public batAttackMotion( actor owner, point2d _target, double _masterSpeed, double _ampx, double _ampy, double _addAngleSpeed )
		{
			super(owner);
			target=_target;
			masterSpeed=myEngine.getRndDouble()*2+_masterSpeed;
			ampx=_ampx;
			ampy=_ampy;
			addAngleSpeed=_addAngleSpeed;
			angle=myEngine.getRndDouble()*360;
			newAddAngle();
		}
	public boolean process()
	{
		double old_x=myActor.x;
		double old_y=myActor.y;
		double xo=old_x;
		double yo=old_y;
		double dx=target.x-old_x;
		double dy=target.y-old_y;
		double dis=myEngine.sqrt(dx*dx+dy*dy);
		// Scales the offset to length masterSpeed: from (0,0) to (30,40) at speed 5, dis 50 gives
		// f 0.1 and step (3,4); at dis 0 the step is skipped.
		if( dis>0 )
		{
			double f=masterSpeed/dis;
			dx*=f;
			dy*=f;
			xo+=dx;
			yo+=dy;
		}
		angle+=addAngle;
		// grados a radianes
		double _angle=( angle )*Engine.DegreeToRadianFactor;
		myActor.setCoords(
			xo+myEngine.cos(_angle)*ampx,
			yo-myEngine.sin(_angle*1.7)*ampy );
		if( myActor.decorationCollision() )
		{
			newAddAngle();
			myActor.setCoords(old_x,old_y);
		} 
		return false;
	} 

	private void newAddAngle()
	{
		angle+=90;
		addAngle=getDisplacement(addAngleSpeed);
	}
}
