package com.dorralor.vampypremium;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstMenuIsDrawnAndAnswersATap() throws Exception {
		Host host = new Host();
		assertTrue(host.until(() -> host.holder.posted > 5, 5000));
		Bitmap screen = host.holder.snapshot();
		int drawn = 0;
		for (int y = 0; y < screen.getHeight(); y += 4)
			for (int x = 0; x < screen.getWidth(); x += 4)
				if (screen.getPixel(x, y) != 0xFF000000) drawn++;
		assertTrue("the sound menu shows", drawn > 500);
		assertEquals(0, host.state());
		host.run("tap 240 528");
		assertTrue("Sound on leads to the logo", host.until(() -> host.state() == 1, 3000));
		assertTrue(GameObject.ss.soundActive);
		host.quit();
	}
}
