/*
 * Moves an actor in a straight line with ease-out, placing it sin(g) of the way as g climbs toward
 * 90 degrees in dis/_masterSpeed equal steps; process returns true once g reaches 90.
 */
package com.dorralor.vampypremium;

class sinMotion extends motion
{
	double xo, yo, disx, disy, dis, g, addg;
	public sinMotion(actor actor, point2d destination, double _masterSpeed)
	{
		super(actor);
		xo=actor.x;
		yo=actor.y;
		disx=destination.x-xo;
		disy=destination.y-yo;
		dis=Engine.sqrt(disx*disx+disy*disy);
		double steps=(int)(dis/_masterSpeed) ;
		g=0;
		addg=90/steps;
	}
	public boolean process()
	{
		myActor.setCoords
		(
			xo+disx*Engine.sin(g*Engine.DegreeToRadianFactor), 
			yo+	disy*Engine.sin(g*Engine.DegreeToRadianFactor)
		);
		g+=addg;
		return (g>=90);
	}
}
