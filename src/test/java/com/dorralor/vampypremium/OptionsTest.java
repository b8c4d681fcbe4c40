/*
 * Checks the options menu by screen taps on a Host that starts at the main menu, reading the
 * game's sound flag, the stream volume and the preferences to verify each choice. soundAndVolume
 * also reads SoundSupport's private soundPool by reflection to see what the shadow pool played.
 * controlModeKept restarts the Host twice to see the stored control mode read back, then a value
 * out of range replaced.
 */
package com.dorralor.vampypremium;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorralor.vampypremium.MenuTest.at;
import static com.dorralor.vampypremium.MenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	/** Sound on/off acts on the press of either half, a music still in its time plays again; volume 1..10 by the halves; "Back" to the menu; a new sound range keeps the cached sounds. */
	@Test
	public void soundAndVolume() throws Exception {
		Host h = MenuTest.menu();
		tap(h, 240, 456);
		at(h, myState.STATE_OPTIONS_MENU);
		assertTrue(GameObject.ss.soundActive);
		h.still(() -> GameObject.ss.playSound(GameObject.Sfx_vampireMusic));
		// Sound turns off on the press itself; the up and the 150 ms wait then let the release
		// pass before the other half is pressed.
		h.run("down 100 192");
		assertTrue("off on press", h.until(() -> !GameObject.ss.soundActive, 3000));
		h.run("up 100 192");
		h.wait(150);
		h.run("down 380 192");
		assertTrue("on on press", h.until(() -> GameObject.ss.soundActive, 3000));
		// Music 3, started before the sound was turned off, must be playing again once it is
		// turned on.
		assertTrue("the vampire music plays on", LifecycleTest.music(3));
		h.run("up 380 192");
		h.wait(150);
		AudioManager am = h.activity.getSystemService(AudioManager.class);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		tap(h, 100, 330);
		// Volume n of 10 becomes n tenths of the stream's maximum, truncated: with a maximum of
		// 15, volume 1 gives (int) 1.5 = 1 and volume 2 gives 3.
		assertTrue("volume 1", h.until(() -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == (int) (0.1f * max), 3000));
		tap(h, 380, 330);
		assertTrue("volume 2", h.until(() -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == (int) (0.2f * max), 3000));
		tap(h, 240, 606);
		at(h, myState.STATE_MAIN_MENU);
		SoundSupport ss = GameObject.ss;
		// After everything is released two ranges are cached one after the other; sound 30 from
		// the first range must still play from the pool that the second call builds.
		h.still(() -> { ss.deallocateAllSounds(); ss.allocateCache(30, 30); ss.allocateCache(31, 31); ss.playSound(30); });
		Field pool = SoundSupport.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		assertTrue("the cached sound is in the new pool", shadowOf((SoundPool) pool.get(ss)).wasResourcePlayed(R.raw.paper));
		h.quit();
	}

	/** Control mode saved on leaving options, read at the next start; a stored mode out of range gives 1. */
	@Test
	public void controlModeKept() throws Exception {
		Host h = MenuTest.menu();
		// (controlMode + 2) % 3 is the mode one step back among 0 to 2, e.g. 1 gives 0 and 0 gives
		// 2.
		int mode = (GameObject.controlMode + 2) % 3;
		tap(h, 240, 456);
		at(h, myState.STATE_OPTIONS_MENU);
		tap(h, 100, 468);
		assertTrue(h.until(() -> GameObject.controlMode == mode, 3000));
		tap(h, 240, 606);
		at(h, myState.STATE_MAIN_MENU);
		SharedPreferences p = h.activity.getPreferences(0);
		assertEquals(mode, p.getInt("VAMPYPREC_CFG_0", -1));
		h.quit();
		// Another mode is set before the restart, so the assertion shows the value came back from
		// the preferences.
		GameObject.controlMode = (mode + 1) % 3;
		h = new Host();
		at(h, myState.STATE_SOUNDSETTING);
		assertEquals(mode, GameObject.controlMode);
		// 7 lies outside 0 to 2, so the next start must fall back to mode 1.
		p.edit().putInt("VAMPYPREC_CFG_0", 7).commit();
		h.quit();
		h = new Host();
		at(h, myState.STATE_SOUNDSETTING);
		assertEquals(1, GameObject.controlMode);
		h.quit();
	}
}
