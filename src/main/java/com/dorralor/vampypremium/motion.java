package com.dorralor.vampypremium;

/**
 * <p>
 * This is an abstract class that defines a motion an actor has programmed.
 * This motion is defined in it's process function and is programmable.</p>
 * 
 */
abstract class motion extends GameObject {

	/**
	 * The actor that is affected by this motion
	 */
	actor myActor;

	/**
	 * Define the actor that has this motion.
	 */
	public motion(actor _actor) {
		// The actor is kept by reference, so process() changes that same actor.
		myActor = _actor;
	}

	/**
	 * Runs one step of the motion.
	 */
	public abstract boolean process();

}
