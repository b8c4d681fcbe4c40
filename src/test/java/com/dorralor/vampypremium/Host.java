package com.dorralor.vampypremium;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for MyActivity under Robolectric: starts it, delivers the surface callbacks,
 * lets the game's own EngineThread run, and takes the user's input as text lines.
 */
public class Host {
	public final ActivityController<MyActivity> controller;
	public final MyActivity activity;
	public final Engine engine;
	public final HostSurfaceHolder holder;
	File out = new File("target/screens");

	public Host() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MyActivity.class).setup();
		activity = controller.get();
		engine = (Engine) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		holder = (HostSurfaceHolder) engine.getHolder();
		holder.create(engine.getWidth(), engine.getHeight());
	}

	/** One input line: tap X Y, down/move/up X Y, back, pause, resume, wait MS, shot FILE.png, quit. */
	public boolean run(String line) throws IOException {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "tap": touch(MotionEvent.ACTION_DOWN, w); seen(); touch(MotionEvent.ACTION_UP, w); seen(); break;
			case "down": touch(MotionEvent.ACTION_DOWN, w); break;
			case "move": touch(MotionEvent.ACTION_MOVE, w); break;
			case "up": touch(MotionEvent.ACTION_UP, w); break;
			case "back": activity.onBackPressed(); wait(150); break;
			case "pause": controller.pause(); holder.destroy(); break;
			case "resume":
				controller.resume();
				holder.create(engine.getWidth(), engine.getHeight());
				idle();
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
				idle();
				break;
			case "wait": wait(Integer.parseInt(w[1])); break;
			case "shot": shot(new File(out, w[1])); break;
			case "quit": quit(); return false;
			default: if (!w[0].isEmpty() && !w[0].startsWith("#")) throw new IllegalArgumentException(line);
		}
		return !activity.isFinishing();
	}

	void touch(int action, String[] w) {
		long t = SystemClock.uptimeMillis();
		engine.dispatchTouchEvent(MotionEvent.obtain(t, t, action, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0));
	}

	/** Real time passes for the game's thread; what it posts to the main looper runs meanwhile. */
	public void wait(int ms) {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
			idle();
			if (activity.isFinishing()) break;
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Lets n whole frames of the game's thread pass (a finger is seen only by a frame). */
	public void frames(int n) {
		int f = engine.frame;
		until(() -> engine.frame > f + n || activity.isFinishing(), 10000);
	}

	/** A finger is seen only by a frame; a press that changes the state holds the game until it lifts. */
	void seen() {
		int f = engine.frame;
		until(() -> engine.frame > f + 1 || activity.isFinishing(), 1000);
	}

	/** Runs a set-up while the game's thread is stopped. */
	public void still(Runnable r) {
		engine.killMainThread();
		r.run();
		engine.createMainThread();
	}

	/** Waits up to ms for the game to reach a condition; false if it did not. */
	public boolean until(java.util.function.BooleanSupplier done, int ms) {
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean(); wait(50))
			if (System.currentTimeMillis() > end) return false;
		return true;
	}

	/** Sound on, then the logo, intro and splash skipped by taps, as a person reaches the main menu. */
	public void toMainMenu() throws IOException {
		until(() -> holder.posted > 3, 5000);
		if (!until(() -> { if (state() == myState.STATE_MAIN_MENU) return true; try { run(state() == myState.STATE_SOUNDSETTING ? "tap 240 528" : "tap 240 400"); } catch (IOException e) {} return false; }, 30000))
			throw new AssertionError("no main menu");
		frames(5);
	}

	/** New game from the main menu, its movies skipped by taps, until the first floor is played. */
	public void newGame() throws IOException {
		toMainMenu();
		if (!until(() -> { gameState g = GameObject.currentGameState;
				if (state() == myState.STATE_GAME && g != null && g.loadingLevelProcess == 0 && g.currentMovie == null && GameObject.gameSubState == gameState.STATE_PLAYING && GameObject.currentPlayer != null) return true;
				try { run(state() == myState.STATE_MAIN_MENU ? "tap 240 112" : "tap 240 400"); } catch (IOException e) {} return false; }, 60000))
			throw new AssertionError("no first floor: state " + state() + (GameObject.currentGameState == null ? "" : " loading " + GameObject.currentGameState.loadingLevelProcess + " movie " + GameObject.currentGameState.currentMovie + " player " + GameObject.currentPlayer));
	}

	public int state() { return engine.myGame.currentStateId; }

	void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	public void shot(File f) throws IOException {
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) { holder.snapshot().compress(Bitmap.CompressFormat.PNG, 100, o); }
	}

	/** As the system ends an activity: pause, surface gone, stop, destroy. */
	public void quit() {
		idle();
		if (!activity.isDestroyed()) {
			controller.pause();
			holder.destroy();
			controller.stop().destroy();
		}
	}
}
