package com.dorralor.vampypremium;

import android.util.Log;

/******************************************************************************
 *
 *  Clase indispensable para que la aplicación funcione.
 *
 ******************************************************************************/
public class EngineThread extends Thread {
	
	private static final String LOG_TAG = "EngineThread";
	
	Engine myEngine;
	/**
	 * Volatile so that kill, called from another thread, is seen by the loop.
	 */
	volatile boolean looping;

	/** CONSTRUCTOR */
	public EngineThread(Engine _myEngine) {
		Log.d(LOG_TAG, "<init>()");
		myEngine = _myEngine;
		looping = true;
	}

	/***************************************************************************
	 * 	Ejecuta el engine especificado en el constructor hasta que se llame a kill()
	 **************************************************************************/
	public void run() {
		Log.d(LOG_TAG, "run()");
		// tick is called back to back with no sleep, so any pacing has to happen inside tick. kill
		// takes effect only after the current tick returns.
		while (looping) {
			myEngine.tick();
		}
		myEngine = null;
	}

	/***************************************************************************
	 *  Detiene el bucle del engine
	 **************************************************************************/
	public void kill() {
		looping = false;
	}
}
