/*
 * Checks the first screen and a set of drawing and text rules on a started Host. The second test
 * draws directly through GraphicsSupport inside host.still, pushes the frame with refreshScreen
 * and reads the holder's snapshot, offset by the border that GraphicsSupport leaves around the
 * play area.
 */
package com.dorralor.vampypremium;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void firstMenuIsDrawnAndAnswersATap() throws Exception {
		Host host = new Host();
		assertTrue(host.until(() -> host.holder.posted > 5, 5000));
		Bitmap screen = host.holder.snapshot();
		int drawn = 0;
		// Every fourth pixel on each axis is sampled; more than 500 that are not opaque black mean
		// the menu was drawn.
		for (int y = 0; y < screen.getHeight(); y += 4)
			for (int x = 0; x < screen.getWidth(); x += 4)
				if (screen.getPixel(x, y) != 0xFF000000) drawn++;
		assertTrue("the sound menu shows", drawn > 500);
		assertEquals(myState.STATE_SOUNDSETTING, host.state());
		host.run("tap 240 528");
		assertTrue("Sound on leads to the logo", host.until(() -> host.state() == myState.STATE_LOGO, 3000));
		assertTrue(GameObject.ss.soundActive);
		host.quit();
	}

	/** What the screens rest on: every point of a list, a shadow beside its fill, a font's new colour, a line cut by characters keeps its last one. */
	@Test
	public void drawingAndTextRules() throws Exception {
		Host host = new Host();
		assertTrue(host.until(() -> host.holder.posted > 5, 5000));
		GraphicsSupport gs = GameObject.gs;
		Bitmap[] screen = {null};
		host.still(() -> {
			gs.setDefaultCanvas();
			gs.setColor(0xFF000000);
			gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);
			gs.setColor(0xFFFF0000);
			gs.drawPoints(new float[] {10, 10, 40, 40});
			gs.setPaintEffect(GraphicsSupport.PAINT_EFFECT_SHADOW);
			gs.setShadowDesp(4);
			gs.setShadowColor(0xFF0000FF);
			gs.fillArea(100, 100, 150, 150);
			gs.setPaintEffect(0);
			host.engine.refreshScreen();
			screen[0] = host.holder.snapshot();
		});
		int bx = (int) gs.borderLeft, by = (int) gs.borderUp;
		// The second point of the list must be drawn too, not only the first.
		assertNotEquals("the second point", 0xFF000000, screen[0].getPixel(bx + 40, by + 40));
		assertEquals("the fill", 0xFFFF0000, screen[0].getPixel(bx + 120, by + 120));
		// A shadow offset of 4 puts the blue copy down and to the right, so a point just past the
		// red fill, at 152, shows the blue.
		assertEquals("its shadow below and right", 0xFF0000FF, screen[0].getPixel(bx + 152, by + 152));

		Font f = new Font(20, new FontAttribs(0xFFFFFFFF));
		f.setMainColor(0xFF00FF00);
		f.attribs.setSize(20);
		assertEquals(0xFF00FF00, f.getMainColor());
		assertEquals(0xFF00FF00, f.attribs.myPaint.getColor());

		PEString.keepWordsIntegrity = false;
		try {
			// With word integrity off, a row is as wide as three a's, so seven a's split into rows
			// of 3, 3 and 1.
			PEString[] rows = new PEString("aaaaaaa").getInRows(f.getTextWidth(new PEString("aaa")), f);
			String[] got = new String[rows.length];
			for (int i = 0; i < rows.length; i++) got[i] = rows[i].getString();
			assertArrayEquals(new String[] {"aaa", "aaa", "a"}, got);
		} finally {
			// The static flag is set back to true even if the assertion fails, so later tests see
			// the default.
			PEString.keepWordsIntegrity = true;
		}
		host.quit();
	}
}
