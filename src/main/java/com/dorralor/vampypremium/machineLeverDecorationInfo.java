/*
 * Lever placement data tied to one machineItemInfo. The constructor links the two infos to each
 * other, and getObject records the built lever so machineLever.finish can later clear it.
 */
package com.dorralor.vampypremium;

class machineLeverDecorationInfo extends leverDecorationInfo {
	// Toggles
	machineLever myMachineLever;
	// Mechanism
	machineItemInfo myMachineItemInfo;

	/**
	 * After the base setup, the machine info and this lever info are made to point at each other.
	 */
	public machineLeverDecorationInfo(double _x, double _y, int _sec, machineItemInfo _myMachineItemInfo) {
		super(actor.ACTOR_ID_LEVER, _x, _y, _sec);
		// Pointers
		(_myMachineItemInfo.myMachineLeverDecorationInfo = this).myMachineItemInfo = _myMachineItemInfo;
	}

	public sprite getObject(room _myRoom) {
		return (myMachineLever = new machineLever(_myRoom, this, sec));
	}
}
