/*
 * A lever whose turn action is forwarded to the machine linked through its decoration info.
 * Finishing clears that info's reference to this lever before the base teardown runs.
 */
package com.dorralor.vampypremium;

class machineLever extends lever {
	public machineLever(room _myRoom, machineLeverDecorationInfo _di, int _sec) {
		super(_myRoom, _di, _sec);
	}

	// Actions
	protected void turnAction() {
		((machineLeverDecorationInfo) myDecorationInfo).myMachineItemInfo.myMachine.turn();
	}

	// Finalizar
	public void finish() {
		((machineLeverDecorationInfo) myDecorationInfo).myMachineLever = null;
		// Continuamos
		super.finish();
	}
}
