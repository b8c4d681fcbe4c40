/*
 * Runs a full-screen game view by keeping three state machines side by side: the activity
 * lifecycle (activityState), the drawing surface (surfaceState) and the game itself (appState),
 * each with a previous value for logging. Lifecycle callbacks go through setActivityState, which
 * turns them into setAppState transitions. setAppState creates the Engine on first initialization,
 * stops and restarts its main thread around pauses, and tears it down on destroy. The onSurface*
 * entry points react to surface events: the first change after creation initializes the game and
 * locks orientation, and the main thread starts only once a surface is displayed. While paused, a
 * dialog appears once the activity is resuming and a surface exists, and dismissing it resumes
 * play.
 */
package com.dorralor.vampypremium;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Locale;

/**
 * Also acts as the pause dialog's click and cancel listener, so both ways of closing it end in the
 * same resume path.
 */
public class MyActivity extends Activity implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private static final String LOG_TAG = "MyActivity";

	public static final int APPSTATE_PRE 				= 0;
    public static final int APPSTATE_INITIALIZING 		= 1;
    public static final int APPSTATE_RUNNING 			= 2;
    public static final int APPSTATE_PAUSED 			= 3;
    public static final int APPSTATE_DESTROYING 		= 4;

    public static final int ACTIVITY_PRE 				= 0;
    public static final int ACTIVITY_CREATING 			= 1;
    public static final int ACTIVITY_STARTING 			= 2;
    public static final int ACTIVITY_RESUMING 			= 3;
    public static final int ACTIVITY_RUNNING 			= 4;
    public static final int ACTIVITY_PAUSED 			= 5;
    public static final int ACTIVITY_STOPPED 			= 6;
    public static final int ACTIVITY_RESTARTING 		= 7;
    public static final int ACTIVITY_DESTROYING 		= 8;

    public static final int SURFACE_PRE 				= 0;
    public static final int SURFACE_CREATED 			= 1;
    public static final int SURFACE_DISPLAYED 			= 2;
    public static final int SURFACE_REMOVED 			= 3;

	/**
	 * Every transition copies the old value into the matching prev* field first, so STATE_DEBUG
	 * can show both.
	 */
	int appState 			= APPSTATE_PRE;
	int activityState 		= ACTIVITY_PRE;
	int surfaceState 		= SURFACE_PRE;
	
	int prevAppState 		= APPSTATE_PRE;
	int prevActivityState 	= ACTIVITY_PRE;
	int prevSurfaceState 	= SURFACE_PRE;

    private AlertDialog pauseDialog;

	/**
	 * Set only by onExitGame; the next transition into APPSTATE_DESTROYING then kills the whole
	 * process.
	 */
	boolean userExit;
    private static final int DIALOG_PAUSE = 0;
    private Engine engine;
    private Locale defaultLocale;

    /**
     * Guards the one-time engine.initGame() call in onSurfaceChanged; launch() resets it to false.
     */
    boolean initialized;

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate(Bundle)"); STATE_DEBUG();
        super.onCreate(savedInstanceState);

        // From APPSTATE_PRE this leads to launch(), which builds the Engine and makes it the
        // content view.
        setActivityState(ACTIVITY_CREATING);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(LOG_TAG, "onConfigurationChanged"); STATE_DEBUG();
    	super.onConfigurationChanged(newConfig);
    }

	@Override
	protected void onRestart() {
        Log.d(LOG_TAG, "onRestart"); STATE_DEBUG();
		super.onRestart();

        setActivityState(ACTIVITY_RESTARTING);
	}

    @Override
    protected void onStart() {
        Log.d(LOG_TAG, "onStart"); STATE_DEBUG();
        super.onStart();

        setActivityState(ACTIVITY_STARTING);
    }

	@Override
	protected void onResume() {
        Log.d(LOG_TAG, "onResume"); STATE_DEBUG();
		super.onResume();

        setActivityState(ACTIVITY_RESUMING);
	}

	@Override
	protected void onPause() {
        Log.d(LOG_TAG, "onPause: isFinishing = " + isFinishing()); STATE_DEBUG();
		super.onPause();

        // Unless the activity is finishing, this pauses the game and stops its main thread.
        setActivityState(ACTIVITY_PAUSED);
	}
	
    @Override
    protected void onStop() {
        Log.d(LOG_TAG, "onStop: isFinishing = " + isFinishing()); STATE_DEBUG();
        super.onStop();

        setActivityState(ACTIVITY_STOPPED);
    }

    @Override
    protected void onDestroy() {
        Log.d(LOG_TAG, "onDestroy(): isFinishing = " + isFinishing()); STATE_DEBUG();
        super.onDestroy();

        setActivityState(ACTIVITY_DESTROYING);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        Log.d(LOG_TAG, "onKeyDown(int, KeyEvent)"); STATE_DEBUG();
        // The search key is consumed on both press and release, so the system never acts on it.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d(LOG_TAG, "onKeyUp(int, KeyEvent)"); STATE_DEBUG();
        if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
        return super.onKeyUp(keyCode, event);
    }

	@Override
	protected Dialog onCreateDialog(int id) {
        Log.d(LOG_TAG, "onCreateDialog(int)"); STATE_DEBUG();

        Dialog dialog = null;
	    AlertDialog.Builder builder;
	    // Only DIALOG_PAUSE is built; any other id returns null.
	    switch(id) {
	    	case DIALOG_PAUSE:
	    		builder = new AlertDialog.Builder(this);
	    		builder.setMessage(getResources().getText(R.string.TEXT_PAUSE_MSG2));
	    		builder.setCancelable(true);
	    		builder.setOnCancelListener(this);
	    		builder.setNeutralButton(getResources().getText(R.string.TEXT_PAUSE_CONTINUE), this);
				// Kept so removePauseMsg can tell whether a managed dialog currently exists.
				pauseDialog = builder.create();
	    		dialog = pauseDialog;
	    		break;
	    }
	    return dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
        removePauseMsg();
        // From APPSTATE_PAUSED this restores the game locale, resumes the engine and restarts its
        // main thread.
        setAppState(MyActivity.APPSTATE_RUNNING);
	}

	/** Back or a touch outside closes the pause dialog as its button does. */
	@Override
	public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult()"); STATE_DEBUG();
    }

    @Override
    public void onBackPressed() {
        Log.d(LOG_TAG, "onBackPressed()"); STATE_DEBUG();

        // Back is handed to the game instead of calling super, so it never finishes the activity
        // on its own; with no engine or game it does nothing.
        if (engine != null && engine.myGame != null) {
            engine.myGame.back();
        }
    }

	public void onExitGame() {
        Log.d(LOG_TAG, "onExitGame()"); STATE_DEBUG();
        // The finish() path then runs onPause and onStop while finishing, and onStop's move to
        // APPSTATE_DESTROYING kills the process because this flag is set.
        userExit = true;
        Log.d(LOG_TAG, "Activity.finish()");
        finish();
	}

    private void launch() {
        // Window features must be requested before setContentView adds content, so these run ahead
        // of creating the Engine.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Full Screen 
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        userExit = false;
        initialized = false;

        // Captured before the Engine is built; restoreLocale returns to it whenever the game
        // pauses or is destroyed.
        defaultLocale = Locale.getDefault();
		engine = new Engine(this);
        setContentView(engine);
    }

    //----------------------------------------- Locale set -----------------------------------------

    private void restoreLocale() {
        setLocale(defaultLocale);
    }
    
    public void setLocale(Locale locale) {
        // A fresh Configuration carries only the locale, and updateConfiguration applies it to
        // this activity's resources, so later lookups use that language.
        Configuration config = new Configuration();
        config.locale = locale;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(config, dm);
    }

    //----------------------------------------------------------------------------------------------

    public void onSurfaceCreated() {
        prevSurfaceState = surfaceState;
        surfaceState = SURFACE_CREATED;
        STATE_DEBUG();

        engine.setDefaultPixelFormat();
        // A surface recreated while paused brings the pause dialog back, provided showPauseMsg's
        // other checks also hold.
        switch (appState) {
            case APPSTATE_PAUSED:
                showPauseMsg();
                break;
        }
    }

    public void onSurfaceChanged() {
        prevSurfaceState = surfaceState;
        surfaceState = SURFACE_DISPLAYED;
        STATE_DEBUG();

        // Only the first change right after creation initializes the game; later ones skip this
        // because initialized stays true until the next launch().
        if (prevSurfaceState == SURFACE_CREATED && !initialized) {
            engine.initGame();

            // Orientation is fixed to the shape the view first had: 800x480 locks landscape, while
            // 480x800 and a square view lock portrait.
            if (engine.getWidth() > engine.getHeight()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            initialized = true;
        }


        switch (appState) {
            // The main thread is started only here, with a surface displayed; this is what moves
            // the game from initializing to running.
            case APPSTATE_INITIALIZING:
                engine.createMainThread();
                setAppState(APPSTATE_RUNNING);
                break;
            case APPSTATE_PAUSED:
                showPauseMsg();
                break;
        }
    }

    public void onSurfaceDestroyed() {
        prevSurfaceState = surfaceState;
        surfaceState = SURFACE_REMOVED;
        STATE_DEBUG();

        switch (appState) {
            case APPSTATE_PAUSED:
                Log.d(LOG_TAG, "pauseDialog = " + pauseDialog);
                removePauseMsg();
                // falls through: the main thread is stopped as well
            case APPSTATE_INITIALIZING:
            case APPSTATE_RUNNING:
            case APPSTATE_DESTROYING:
                // engine is null once APPSTATE_DESTROYING has already torn it down.
                if (engine != null) {
                    engine.killMainThread();
                }
                break;
        }
    }

    private void showPauseMsg() {
        // All three must hold: game paused, activity in onResume, and a surface present; otherwise
        // nothing is shown and a later surface or resume callback tries again.
        if (appState == APPSTATE_PAUSED  && activityState == ACTIVITY_RESUMING &&
            (surfaceState == SURFACE_CREATED || surfaceState == SURFACE_DISPLAYED)) {
            showDialog(DIALOG_PAUSE);
        }
    }

    private void removePauseMsg() {
        // removeDialog discards the managed dialog so the next showDialog rebuilds it through
        // onCreateDialog; the null check limits this to once per shown dialog.
        if (pauseDialog != null) {
            removeDialog(DIALOG_PAUSE);
            pauseDialog = null;
        }
    }

    /**
     * Maps each lifecycle step onto a game-state change, then records the new activity state.
     */
    private void setActivityState(int newState) {

        prevActivityState = activityState;
        switch (newState) {
            case ACTIVITY_CREATING:
                if (prevActivityState != ACTIVITY_PRE) {    // no se está iniciando por primera vez.
                    Log.d(LOG_TAG, "No se esta iniciando por primera vez.");
                    STATE_DEBUG();
                }
                // APPSTATE_INITIALIZING launches only from APPSTATE_PRE or APPSTATE_DESTROYING, so
                // an activity created again after a destroy builds a new Engine.
                setAppState(APPSTATE_INITIALIZING);
                break;
            case ACTIVITY_STARTING:
                // From APPSTATE_PAUSED setAppState returns without changes, so a game paused
                // before onStop is still paused after onStart.
                setAppState(APPSTATE_INITIALIZING);
                break;
            case ACTIVITY_RESUMING:
                switch (appState) {
                    case APPSTATE_PAUSED:
                        // Set before showPauseMsg because its check requires ACTIVITY_RESUMING;
                        // the return skips the shared assignment at the end.
                        activityState=newState;
                        showPauseMsg();
                        activityState=newState;
                        return;
                }
                break;
            case ACTIVITY_PAUSED:
                // A finishing activity is not paused; onStop moves it to APPSTATE_DESTROYING
                // instead.
                if (! isFinishing()) {
                    setAppState(APPSTATE_PAUSED);
                }
                break;
            case ACTIVITY_STOPPED:
                if (isFinishing()) {
                    setAppState(APPSTATE_DESTROYING);
                }
                break;
            case ACTIVITY_DESTROYING:
                setAppState(APPSTATE_DESTROYING);
                break;
        }
        activityState = newState;
    }

    /**
     * Runs the side effects picked by the pair of old and new state, then stores the new state;
     * pairs not listed only store it.
     */
    public void setAppState(int newState) {
        prevAppState = appState;
        switch (newState) {
            case APPSTATE_INITIALIZING:
                switch (prevAppState) {
                    case APPSTATE_PRE:
                    case APPSTATE_DESTROYING:
                        launch();
                        break;
                    // Returning here skips the final assignment, so appState stays
                    // APPSTATE_PAUSED.
                    case APPSTATE_PAUSED:
                        return;
                }
                break;
            case APPSTATE_RUNNING:
                switch (prevAppState) {
                    case APPSTATE_INITIALIZING:
                        // ACTIVITY_RUNNING has no case in setActivityState, so this call only
                        // records it.
                        setActivityState(ACTIVITY_RUNNING);
                        break;
                    case APPSTATE_PAUSED:
                        // Reverses the pause steps: game locale, engine resume, then a new main
                        // thread.
                        engine.gameLocale();
                        engine.resume();
                        engine.createMainThread();
                        setActivityState(ACTIVITY_RUNNING);
                        break;
                }
                break;
            case APPSTATE_PAUSED:
                switch (prevAppState) {
                    case APPSTATE_RUNNING:
                        // The thread is stopped before the engine pauses, and the launch-time
                        // locale is restored while the game is paused.
                        engine.killMainThread();
                        engine.pause();
                        restoreLocale();
                        break;
                }
                break;
            case APPSTATE_DESTROYING:
                // Cleanup runs once even though both onStop while finishing and onDestroy request
                // destroying.
                if (prevAppState != APPSTATE_DESTROYING) {
                    removePauseMsg();

                    if (engine != null) {
                        engine.destroy();
                        engine = null;
                    }

                    restoreLocale();
                    appState = newState;
                }
                // Checked on every destroying transition, so onExitGame ends the process at the
                // first one reached.
                if (userExit) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    userExit = false;
                }
                break;
        }
        appState = newState;
    }

    /**
     * Logs previous and current values of all three states as two aligned rows.
     */
    private void STATE_DEBUG() {
		Log.d(LOG_TAG, "prevAppState = " + prevAppState + ", prevActivityState = " + prevActivityState + ", prevSurfaceState = " + prevSurfaceState);
		Log.d(LOG_TAG, "    appState = " + appState + ",     activityState = " + activityState + ",     surfaceState = " + surfaceState);
    }
}
