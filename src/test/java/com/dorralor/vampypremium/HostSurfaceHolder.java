package com.dorralor.vampypremium;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.CopyOnWriteArrayList;

/** The window system's part (a stand-in): a surface holder whose canvas draws into a screen bitmap. */
public class HostSurfaceHolder implements SurfaceHolder {
	private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
	private Bitmap screen;
	private boolean created;
	public int posted;

	public void addCallback(Callback cb) { callbacks.add(cb); }
	public void removeCallback(Callback cb) { callbacks.remove(cb); }
	public boolean isCreating() { return false; }
	public void setType(int type) {}
	public void setFixedSize(int w, int h) {}
	public void setSizeFromLayout() {}
	public void setFormat(int format) {}
	public void setKeepScreenOn(boolean on) {}
	public Canvas lockCanvas() { return lockCanvas(null); }
	public synchronized Canvas lockCanvas(Rect dirty) { return created ? new Canvas(screen) : null; }
	public synchronized void unlockCanvasAndPost(Canvas c) { posted++; notifyAll(); }
	public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
	public Surface getSurface() { return null; }

	/** What the window system does when the window shows: a surface, then its size. */
	public void create(int w, int h) {
		synchronized (this) {
			if (screen == null) screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			created = true;
		}
		for (Callback cb : callbacks) cb.surfaceCreated(this);
		for (Callback cb : callbacks) cb.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
	}

	/** As on a phone, the surface goes only once surfaceDestroyed has returned. */
	public void destroy() {
		for (Callback cb : callbacks) cb.surfaceDestroyed(this);
		synchronized (this) { created = false; }
	}

	public synchronized Bitmap snapshot() { return screen.copy(Bitmap.Config.ARGB_8888, false); }
}
