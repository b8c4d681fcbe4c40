/*
 * Moves an actor as sinMotion does while lifting it in bounces. Each bounce is a half sine of g2,
 * and after each one the next runs 1.6 times faster and 0.4 times as high, and the actor's
 * callback is told.
 */
package com.dorralor.vampypremium;

class sinBounceMotion extends sinMotion
{
	private final static double bounceAmpFactor=0.4;
	private final static double bounceSpeedFactor=1.6;
	double g2, bounceHeight, addg2;
	actionCallback callback;
	/**
	 * Height is distance times _f clamped to [_min, _max]: 200*0.25=50 with limits 10 and 40 gives
	 * 40. The first bounce runs four times faster than g.
	 */
	public sinBounceMotion(actor actor, point2d destination, double _masterSpeed, double _f, double _min, double _max)
	{
		super(actor, destination, _masterSpeed);
		bounceHeight=dis*_f; 
		bounceHeight=(bounceHeight>_max?_max:bounceHeight);
		bounceHeight=(bounceHeight<_min?_min:bounceHeight);
		addg2=addg*4;
		callback=(actionCallback)actor;
	}
	public boolean process()
	{
		boolean finished=false;
		myActor.setCoords
		(
			xo+disx*Engine.sin(g*Engine.DegreeToRadianFactor), 
			yo+	disy*Engine.sin(g*Engine.DegreeToRadianFactor)
			-Engine.sin(g2*Engine.DegreeToRadianFactor)*bounceHeight
		);
		g2+=addg2;
		if 	(g2>180)
		{
			g2-=180;
			addg2*=bounceSpeedFactor;
			 bounceHeight*=bounceAmpFactor ;
			if 	(callback!=null) callback.action(this, 0);
		}
		g+=addg;
		if 	(g>=90) finished=true;	//The motion ends at 90 degrees
		return finished;
	}
}
