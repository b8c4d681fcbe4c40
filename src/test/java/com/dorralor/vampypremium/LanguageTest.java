/*
 * Starts the game on a Japanese device, picks a language in the first menu by tapping, and
 * compares the engine's texts with the app's resources for that locale. The Spanish choice is
 * checked again after a pause and resume and once the logo screen is reached; a second Host then
 * checks English.
 */
package com.dorralor.vampypremium;

import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The +ja qualifier gives a device language that the game does not offer, so its language menu
 * comes up first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+ja")
public class LanguageTest {
	/** A device language outside the six shows the language menu; Spanish then holds, also after a pause. */
	@Test
	public void chosenLanguageSetsTheTexts() throws Exception {
		Host host = new Host();
		assertTrue(host.until(() -> host.holder.posted > 3, 5000));
		host.run("tap 240 260");   // Español
		String off = host.engine.getText(R.string.TEXT_SOUND_OFF).getString();
		assertEquals(text(host, "es", R.string.TEXT_SOUND_OFF), off);
		assertNotEquals(text(host, "en", R.string.TEXT_SOUND_OFF), off);
		host.run("pause");
		host.run("resume");
		assertEquals(off, host.engine.getText(R.string.TEXT_SOUND_OFF).getString());
		host.run("tap 240 528");   // sound on, then the logo and the rest in Spanish
		assertTrue(host.until(() -> host.state() == myState.STATE_LOGO, 3000));
		assertEquals(text(host, "es", R.string.TEXT_NARRATOR_INTRO), host.engine.getText(R.string.TEXT_NARRATOR_INTRO).getString());
		host.quit();

		Host en = new Host();
		assertTrue(en.until(() -> en.holder.posted > 3, 5000));
		en.run("tap 240 168");   // English
		assertEquals(text(en, "en", R.string.TEXT_SOUND_OFF), en.engine.getText(R.string.TEXT_SOUND_OFF).getString());
		en.quit();
	}

	/**
	 * The expected string comes from Android resources under a Configuration for the given locale,
	 * not from the engine under test.
	 */
	private static String text(Host host, String lang, int id) {
		Configuration c = new Configuration();
		c.setLocale(new Locale(lang));
		return host.activity.createConfigurationContext(c).getString(id);
	}
}
