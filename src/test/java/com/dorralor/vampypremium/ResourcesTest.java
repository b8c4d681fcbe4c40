/*
 * Checks the resource table, and the images loaded for the first floor, against the resources that
 * Robolectric has compiled. The first test walks every nested class of R by reflection; the second
 * compares the images in GraphicsSupport's private map with the sizes of the drawable files.
 */
package com.dorralor.vampypremium;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/** Every id of the committed R names the compiled resource of that type and name. */
	@Test
	public void everyIdOfRIsTheCompiledResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int n = 0;
		for (Class<?> c : R.class.getDeclaredClasses()) {
			String type = c.getSimpleName();
			if (type.equals("layout") || type.equals("id")) continue;   // inflated by nothing, not created
			for (Field f : c.getDeclaredFields()) {
				// getResourceName must give back the package, the type and the field's name for
				// each id.
				assertEquals(f.getName(), "com.dorralor.vampypremium:" + type + "/" + f.getName(), res.getResourceName(f.getInt(null)));
				n++;
			}
		}
		// The count pins how many ids were checked, so an added or dropped resource fails here.
		assertEquals(1004, n);
	}

	/** The first floor's images come through GraphicsSupport's load path at the size of their files. */
	@Test
	public void firstFloorImagesLoadAtTheSizeOfTheirFiles() throws Exception {
		Host host = new Host();
		host.newGame();
		Resources res = host.activity.getResources();
		Map<String, int[]> files = new HashMap<>();
		for (Field f : R.drawable.class.getDeclaredFields()) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, f.getInt(null), o);
			// Only width x height keys are kept; inJustDecodeBounds reads the sizes without
			// decoding any pixels.
			files.put(o.outWidth + "x" + o.outHeight, null);
		}
		Field images = GraphicsSupport.class.getDeclaredField("images");
		images.setAccessible(true);
		int n = 0;
		for (Object o : ((HashMap<?, ?>) images.get(GameObject.gs)).values()) {
			MyImage im = (MyImage) o;
			if (im.bitmap == null || im.oWidth == 0) continue;   // drawn by the game, not loaded
			assertEquals(im.oWidth, im.bitmap.getWidth());
			assertEquals(im.oHeight, im.bitmap.getHeight());
			// An image counts as loaded from a file when its size matches that of some drawable.
			assertTrue(files.containsKey(im.oWidth + "x" + im.oHeight));
			n++;
		}
		assertTrue("images of the floor loaded: " + n, n > 150);
		host.quit();
	}
}
