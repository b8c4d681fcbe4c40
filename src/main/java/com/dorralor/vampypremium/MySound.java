/*
 * Describes one sound request: which sound, how many loops, a volume given in percent and kept as
 * a factor (50 becomes 0.5f), and a start time. Constructors with a leading long delay store time
 * as Engine.getTime() plus that delay; the rest leave time at 0.
 */
package com.dorralor.vampypremium;

class MySound {
	
	boolean isMusic = false;
	int id;
	long startedTime;
	long time = 0;
	int loop = 1;
	float relativeVolume = 1.0f;
	long mTime     = 0;
	
	public MySound (int _id) {
		id = _id;
		init();
	}
	
	public MySound (int _id, int _loop) {
		id = _id;
		loop = _loop;
		init();
	}

	public MySound (int _id, int _loop, int _relativeVolume) {
		id = _id;
		loop = _loop;
		relativeVolume = _relativeVolume / 100f;
		init();
	}

	public MySound (int _id, int _loop, int _relativeVolume, long _mTime) {
		id = _id;
		loop = _loop;
		relativeVolume = _relativeVolume / 100f;
		mTime = _mTime;
		init();
	}

	public MySound (long _time, int _id) {
		time = Engine.getTime() + _time;
		id = _id;
		init();
	}

	public MySound (long _time, int _id, int _loop) {
		time = Engine.getTime() + _time;
		id = _id;
		loop = _loop;
		init();
	}

	public MySound (long _time, int _id, int _loop, int _relativeVolume) {
		time = Engine.getTime() + _time;
		id = _id;
		loop = _loop;
		relativeVolume = _relativeVolume / 100f;
		init();
	}

	public MySound (long _time, int _id, int _loop, int _relativeVolume, long _mTime) {
		time = Engine.getTime() + _time;
		id = _id;
		loop = _loop;
		relativeVolume = _relativeVolume / 100f;
		mTime = _mTime;
		init();
	}

	private void init() {
		// Ids below SoundSupport.nMusics count as music: with nMusics 3, id 2 is music and id 3 is
		// not; each constructor calls this after setting id.
		isMusic = id < SoundSupport.nMusics;
	}
}
