package com.dorralor.vampypremium;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** Hands every SurfaceView the host's holder (Robolectric's own one never gives a canvas). */
@Implements(SurfaceView.class)
public class ShadowHostSurfaceView extends ShadowSurfaceView {
	/**
	 * One holder per shadow, so a SurfaceView always gets the same holder back.
	 */
	private final HostSurfaceHolder host = new HostSurfaceHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() { return host; }
}
