/*
 * Hosts an Android game on a SurfaceView, which drives each frame and turns touches into virtual
 * pad keys. The MyActivity constructor builds the graphics, storage and sound supports, puts them
 * and the engine into GameObject's static fields, and then creates the Game. Surface callbacks are
 * passed on to the activity. Each tick checks the activity, surface and app states, then repaints,
 * runs the game and sound, posts the screen, waits out the frame and updates the key history.
 * onTouch collects one TouchEvent per pointer, matches them against registered button rectangles
 * to set the Pad flags, and hands the same event to an optional listener. Static helpers cover
 * timing, random numbers and angle maths in degrees.
 */
package com.dorralor.vampypremium;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * The view registers itself as both its holder's callback and its own touch listener in the
 * MyActivity constructor. Its public Pad fields and touch fields are written by onTouch and read
 * between frames.
 */
public class Engine extends SurfaceView
	implements SurfaceHolder.Callback, View.OnTouchListener {
	private static final String LOG_TAG="Engine";
	
	public static final double PI=Math.PI;
	/**
	 * Multiplying degrees by this value gives radians, for example 180 * factor = PI.
	 */
	public static final double DegreeToRadianFactor = 0.0174532925199432957692369076848861271344287188854172545609719144;
	
	/**
	 * Set at the end of every waitFrame; the next wait is measured from it.
	 */
	private long lastFrameTime;		//Time of the last frame (ms)
	/**
	 * Static, so the value is shared by every Engine. It is only applied to the holder when
	 * setDefaultPixelFormat runs.
	 */
	public static int defaultPixelFormat;
    public GraphicsSupport gs;
    public SoundSupport ss;
    public RMSSupport rs;
    private Resources resources;

    //Unique instance of the whole game
	public Game myGame;
	
	//Frame por el que va la simulación
	public int frame;
	
	//Actividad y superficie del sistema
	private SurfaceHolder holder;
	private EngineThread thread;
	MyActivity context;
	
	/**
	 * Static and changed by setWaitMS, so a new value affects every later waitFrame.
	 */
	static private int REFRESH_MS=33;		//Frame duration in ms (33 = 30 fps)
	private boolean gameStarted;
	
	public BluetoothSupport bs;
	
	//Multitouch data
	public static boolean supportMultiTouch;
	/**
	 * One instance is reused: each touch resets and refills it, and the listener receives this
	 * same object every time.
	 */
	private MultiTouchEvent currentMultiTouchEvent = new MultiTouchEvent();
	
	
	/**
	 * Only the superclass is set up here. The holder callback, touch listener, context, supports
	 * and Game are created only by the MyActivity constructor below.
	 */
	public Engine(Context _context,AttributeSet attrs) {
		super(_context,attrs);
	}
	
	/**
	 * These four overrides only log the call and defer to SurfaceView.
	 */
	@Override
	public void onAttachedToWindow() {
		Log.d(LOG_TAG,"onAttachedToWindow()");
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		Log.d(LOG_TAG,"onDetachedFromWindow()");
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		Log.d(LOG_TAG,"onMeasure("+widthMeasureSpec+", "+heightMeasureSpec+")");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		Log.d(LOG_TAG,"onWindowVisibilityChanged("+visibility+")");
		super.onWindowVisibilityChanged(visibility);
	}
	
	/**
	 * The order matters: the engine and its supports are stored in GameObject's statics before new
	 * Game() runs. Because those fields are static, a second Engine replaces what the first one
	 * stored.
	 */
	public Engine(MyActivity _context) {
		super(_context);
		Log.d(LOG_TAG,"<init>(Context)");
		//Creación de los parámetros
		this.context=_context;
        // Recorded only; holder.setFormat is not called until setDefaultPixelFormat runs.
        defaultPixelFormat=PixelFormat.RGB_565;
		holder = getHolder();
		holder.addCallback(this);
		resources=context.getResources();
		this.setOnTouchListener(this);

		setFocusable(true);
        setFocusableInTouchMode(true);
        
        //Support Multitouch?
        supportMultiTouch=(context.getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch"));
        Log.d(LOG_TAG,"supportMultiTouch = "+supportMultiTouch);
        
        //Creación de los motores de ejecución
        GameObject.myEngine=this;
		// The chained assignments store the same instance in both the engine field and the
		// GameObject static.
		GameObject.gs=gs=new GraphicsSupport(context,holder);
		GameObject.rs=rs=new RMSSupport(context);
		GameObject.ss=ss=new SoundSupport(context);
		myGame=new Game();		
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(LOG_TAG,"surfaceCreated(SurfaceHolder)");
		// No thread is started here; the activity decides what to do once the surface exists.
		context.onSurfaceCreated();
	}
	
	/**
	 * gs.init runs before myGame.initGame, so the graphics support is ready before the game sets
	 * itself up.
	 */
	public void initGame() {
		gs.init();
		myGame.initGame();		
		Log.d(LOG_TAG,"Game is being initialized.");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height) {
		Log.d(LOG_TAG,"surfaceChanged(SurfaceHolder, "+format+", "+width+", "+height+")");
		context.onSurfaceChanged();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(LOG_TAG,"surfaceDestroyed(SurfaceHolder)");
        context.onSurfaceDestroyed();
	}
	
    /**
     * Any value not listed below leaves the holder's format unchanged, with no error.
     */
    public void setDefaultPixelFormat() {
    	//Only these formats are applied to the holder
    	switch(defaultPixelFormat)
    	{
    	case PixelFormat.RGBA_8888:
    	case PixelFormat.RGBX_8888:
    	case PixelFormat.RGB_888:
    	case PixelFormat.RGB_565:
    	case PixelFormat.RGBA_5551:
    	case PixelFormat.RGBA_4444:
    	case PixelFormat.RGB_332:
    		holder.setFormat(defaultPixelFormat);
    		break;
    	}
    }
	/**
	 * The started thread is kept in thread so that killMainThread can stop it and join it later.
	 */
	public void createMainThread() {
		//Creación de la thread del sistema
		thread = new EngineThread(this);
		thread.start();	
	}
	
	/**
	 * Does nothing but clear the field when no thread exists. Otherwise it asks the thread to stop
	 * and blocks until it has ended.
	 */
	public void killMainThread()
	{
		if (thread!=null) {
			thread.kill();
			// An InterruptedException during join is ignored and the join is retried, so this
			// method only returns once the thread has finished.
			boolean retry = true;
			while(retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {}
			}
		}
		thread = null;
	}
	
	/**
	 * Each part is null-checked; the game is paused before sound, and resume below uses the same
	 * order.
	 */
	public void pause() {
		Log.d(LOG_TAG,"pause()");
		if (myGame!=null) {
			myGame.gamePause();
		}
		if (ss!=null) {
			ss.pause();
		}
	}
	
	public void resume() {
		Log.d(LOG_TAG,"resume()");
		if (myGame!=null) {
			myGame.gameResume();
		}
		if (ss!=null) {
			ss.resume();
		}
	}
	
	public void exitGame() {
		Log.d(LOG_TAG,"exitGame()");
		context.onExitGame();
	}
	
	/**
	 * Only the game is finished here; the frame thread is stopped separately by killMainThread.
	 */
	public void destroy() {
		Log.d(LOG_TAG,"destroy()");
		if (myGame!=null) {
			myGame.finishGame();
		}
	}
	
	/**
	 * Only asks the VM to collect garbage; the VM may ignore the request.
	 */
	static public void gc() {
		System.gc();
	}
	
	/**
	 * Returns true (consumed) only when gs exists and the app is RUNNING; otherwise nothing is
	 * updated. For each handled event the shared MultiTouchEvent is rebuilt with one entry per
	 * pointer, the Pad flags are recomputed from it, and then the listener is called. touchAction,
	 * touchX and touchY track only the primary pointer.
	 */
	public boolean onTouch(View v,MotionEvent ev) {
		final int action;
		boolean rc=false;
	
		if (gs!=null && context.appState==MyActivity.APPSTATE_RUNNING) {
			rc=true;
	
	    	action=ev.getAction();
	    	// Masking drops the pointer-index bits, so the switch sees only the action kind.
	    	final int maskedAction=action&MotionEvent.ACTION_MASK;
	    	if (maskedAction!=MotionEvent.ACTION_CANCEL) {
	    		if (supportMultiTouch) {
	    			//Pointer that caused the event
	    			final int pIndex=action>>MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	    			final int pId=ev.getPointerId(pIndex);
	    			final int pX=gs.getScreenTouchX(ev.getX(pIndex));
	    			final int pY=gs.getScreenTouchY(ev.getY(pIndex));
	    			final int nPointers=ev.getPointerCount();
	    			switch(maskedAction) {
	    				// The first finger also updates the primary touch fields, then falls
	    				// through to the shared per-pointer handling.
	    				case MotionEvent.ACTION_DOWN:
	    					touchAction=TouchEvent.PRESSED;
	    					touchX=gs.getScreenTouchX(ev.getX());
	    					touchY=gs.getScreenTouchY(ev.getY());
	    					//falls through
	    				case MotionEvent.ACTION_POINTER_DOWN:
	    					// The finger that changed is added as PRESSED and every other finger
	    					// as DRAGGED, so the event lists all fingers that are down.
	    					currentMultiTouchEvent.reset();
	    					pointerPressed(pX,pY,pId);
	    					for(int i=0;i<nPointers;i++) {
	    						if (i!=pIndex) {
	    							pointerDragged(gs.getScreenTouchX(ev.getX(i)), gs.getScreenTouchY(ev.getY(i)), ev.getPointerId(i));
	    						}
	    					}
	    					mngTouchButtonsEvents();
	    					if(myTouchListener!=null) {
	    						myTouchListener.touchPressed(currentMultiTouchEvent);
	    					}
	    					break;
	    					
	    				case MotionEvent.ACTION_UP:
	    					touchAction=TouchEvent.RELEASED;
	    					touchX=gs.getScreenTouchX(ev.getX());
	    					touchY=gs.getScreenTouchY(ev.getY());
	    					//falls through
	    				case MotionEvent.ACTION_POINTER_UP:
	    					currentMultiTouchEvent.reset();
	    					pointerReleased(pX,pY,pId);
	    					for(int i=0;i<nPointers;i++) {
	    						if (i!=pIndex) {
	    							pointerDragged(gs.getScreenTouchX(ev.getX(i)), gs.getScreenTouchY(ev.getY(i)), ev.getPointerId(i));
	    						}
	    					}
	    					mngTouchButtonsEvents();
	    					if(myTouchListener!=null) {
	    						myTouchListener.touchReleased(currentMultiTouchEvent);
	    					}
	    					break;
	    					
	    				// A move reports every pointer as DRAGGED; pX, pY and pId are not used
	    				// here.
	    				case MotionEvent.ACTION_MOVE:
	    					touchAction=TouchEvent.DRAGGED;
	    					touchX=gs.getScreenTouchX(ev.getX());
	    					touchY=gs.getScreenTouchY(ev.getY());
	    					currentMultiTouchEvent.reset();
	    					for(int i=0;i<nPointers;i++) {
	    						pointerDragged(gs.getScreenTouchX(ev.getX(i)), gs.getScreenTouchY(ev.getY(i)), ev.getPointerId(i));
	    					}
	    					mngTouchButtonsEvents();
	    					if(myTouchListener!=null) {
	    						myTouchListener.touchDragged(currentMultiTouchEvent);
	    					}
	    					break;
	    			}
	    		} else {
	    			// Without multitouch, every entry uses pointer id 0 and the coordinates from
	    			// ev.getX() and ev.getY().
	    			switch(maskedAction) {
	    				case MotionEvent.ACTION_DOWN:
	    					touchAction=TouchEvent.PRESSED;
	    					touchX=gs.getScreenTouchX(ev.getX());
	    					touchY=gs.getScreenTouchY(ev.getY());
	    					currentMultiTouchEvent.reset();
	    					pointerPressed(touchX,touchY,0);
	    					mngTouchButtonsEvents();
	    					if(myTouchListener!=null) {
	    						myTouchListener.touchPressed(currentMultiTouchEvent);
	    					}
	    					break;
	    					
	    				case MotionEvent.ACTION_UP:
	    					touchAction=TouchEvent.RELEASED;
	    					touchX=gs.getScreenTouchX(ev.getX());
	    					touchY=gs.getScreenTouchY(ev.getY());
	    					currentMultiTouchEvent.reset();
	    					pointerReleased(touchX,touchY,0);
	    					mngTouchButtonsEvents();
	    					if(myTouchListener!=null) {
	    						myTouchListener.touchReleased(currentMultiTouchEvent);
	    					}
	    					break;
	    					
	    				case MotionEvent.ACTION_MOVE:
	    					touchAction=TouchEvent.DRAGGED;
	    					touchX=gs.getScreenTouchX(ev.getX());
	    					touchY=gs.getScreenTouchY(ev.getY());
	    					currentMultiTouchEvent.reset();
	    					pointerDragged(touchX,touchY,0);
	    					mngTouchButtonsEvents();
	    					if(myTouchListener!=null) {
	    						myTouchListener.touchDragged(currentMultiTouchEvent);
	    					}
	    					break;
	    			}
	    		}
	    	} else {
	    		// A cancelled gesture releases every pointer, so no key or press is left held.
	    		touchAction=TouchEvent.RELEASED;
	    		currentMultiTouchEvent.reset();
	    		for(int i=0;i<ev.getPointerCount();i++) {
	    			// Pointer ids are used only when multitouch is supported, so both paths
	    			// release the same ids they pressed.
	    			pointerReleased(gs.getScreenTouchX(ev.getX(i)), gs.getScreenTouchY(ev.getY(i)), supportMultiTouch?ev.getPointerId(i):0);
	    		}
	    		mngTouchButtonsEvents();
	    		if(myTouchListener!=null) {
	    			myTouchListener.touchReleased(currentMultiTouchEvent);
	    		}
	    	}
		}
		return rc;
	}

	//Multi-touch auxiliars
	private void pointerPressed(int touchX,int touchY,int pid) {
		currentMultiTouchEvent.addEvent(new TouchEvent(pid,TouchEvent.PRESSED,touchX,touchY));
	}
	private void pointerDragged(int touchX,int touchY,int pid) {
		currentMultiTouchEvent.addEvent(new TouchEvent(pid,TouchEvent.DRAGGED,touchX,touchY));
	}
	private void pointerReleased(int touchX,int touchY,int pid) {
		currentMultiTouchEvent.addEvent(new TouchEvent(pid,TouchEvent.RELEASED,touchX,touchY));
	}
	/**
	 * Synchronized with the button-list methods so the lists cannot change during a scan. When any
	 * buttons exist, every flag is cleared and rebuilt from the current pointers. PRESSED and
	 * DRAGGED set the buttons under them; RELEASED sets none. Example: finger 0 stays on FIRE
	 * while finger 1 lifts off LEFT; the event holds DRAGGED(0) and RELEASED(1), so PadFIRE
	 * becomes true and PadLEFT false. With no buttons the flags are left alone.
	 */
	private synchronized void mngTouchButtonsEvents() {
		int nEvent,nEvents;
		TouchEvent tev;

		if (nTouchButtons>0) {
			allKeysToFalse();
			nEvents=currentMultiTouchEvent.getNEvents();
			for(nEvent=0;nEvent<nEvents;nEvent++) {
				tev=currentMultiTouchEvent.getEvent(nEvent);
				switch(tev.action) {
					case TouchEvent.PRESSED:
					case TouchEvent.DRAGGED:
						touchButtonPressed(tev.x,tev.y);
						break;
				}
			}
		}
	}
	
	//Touch management
	public int touchAction;
	/**
	 * Screen coordinates from gs.getScreenTouchX and gs.getScreenTouchY for the primary pointer;
	 * touchAction holds a TouchEvent action constant.
	 */
	public int touchX;
	public int touchY;
	
	/**
	 * Only one listener is held; addTouchListener replaces it and removeTouchListener clears it.
	 */
	private TouchListener myTouchListener;
	/**
	 * Blocks while the primary pointer is still pressed or dragged, then resets the action to
	 * NONE.
	 */
	public void initTouchActions() {
		//Antes que nada, espera a que no estén usando esta variable...
		waitUntilNOTouchActions();
		touchAction=TouchEvent.NONE;
	}
	
	public void addTouchListener(TouchListener tl) {
		myTouchListener=tl;
	}
	
	public void removeTouchListener() {
		myTouchListener=null;
	}
	
	//Touch buttons management
	private int nTouchButtons=0;
	/**
	 * Counts the added buttons whose code is PadUSER or higher; finishTouchButtons sizes the
	 * user-key arrays from this count.
	 */
	private int nExVk=0;
	/**
	 * Parallel lists: entry i of touchButton_key is the code for rectangle i of touchButton_rects.
	 */
	private ArrayList<Integer> touchButton_key=new ArrayList<Integer>();
	private ArrayList<Rectangle> touchButton_rects=new ArrayList<Rectangle>();
	
	public final static int TOUCHBUTTON_PadPOUND = 1;
	public final static int TOUCHBUTTON_PadSTAR = 2;
	public final static int TOUCHBUTTON_PadFIRE = 3;
	public final static int TOUCHBUTTON_PadLEFT = 4;
	public final static int TOUCHBUTTON_PadRIGHT = 5;
	public final static int TOUCHBUTTON_PadUP = 6;
	public final static int TOUCHBUTTON_PadDOWN = 7;
	public final static int TOUCHBUTTON_PadSOFTLEFT = 8;
	public final static int TOUCHBUTTON_PadSOFTRIGHT = 9;
	public final static int TOUCHBUTTON_PadNUM0 = 10;
	public final static int TOUCHBUTTON_PadNUM1 = 11;
	public final static int TOUCHBUTTON_PadNUM2 = 12;
	public final static int TOUCHBUTTON_PadNUM3 = 13;
	public final static int TOUCHBUTTON_PadNUM4 = 14;
	public final static int TOUCHBUTTON_PadNUM6 = 15;
	public final static int TOUCHBUTTON_PadNUM7 = 16;
	public final static int TOUCHBUTTON_PadNUM8 = 17;
	public final static int TOUCHBUTTON_PadNUM9 = 18;
	/**
	 * Codes from this value upward are user keys: 19 maps to PadUSER[0], 20 to PadUSER[1], and so
	 * on.
	 */
	public final static int TOUCHBUTTON_PadUSER = 19;
	
	public void initTouchButtons() {
		initTouchButtons(true);
	}
	
	/**
	 * Under the lock, it clears both lists, both counters and the user-key arrays. User buttons
	 * therefore do nothing until finishTouchButtons runs again.
	 */
	public void initTouchButtons(boolean bWait) {
		if (bWait) {
			//Antes que nada, espera a que no estén usando esta variable...
			waitUntilNOTouchActions();
		}
		synchronized(this) {
			touchButton_key.clear();
			touchButton_rects.clear();
			nTouchButtons=0;
			nExVk=0;
			removeUserKeys();
		}
	}

	/**
	 * Returns the index of the first button added by this call; two calls with 3 and then 2
	 * buttons return 0 and 3. rects must be at least as long as vk, or indexing rects throws.
	 * Example: codes {3,19,21} add 2 to nExVk.
	 */
	public synchronized int addTouchButtons(int vk[],Rectangle rects[]) {
		int nb,rc,n;
		
		rc=nTouchButtons;
		n=vk.length;
		for(nb=0;nb<n;nb++) {
			if (vk[nb]>=TOUCHBUTTON_PadUSER) {
				nExVk++;
			}
			touchButton_key.add(Integer.valueOf(vk[nb])); 
			touchButton_rects.add(rects[nb]);
		}
		nTouchButtons+=n;
		
		return rc;
	}
	
	/**
	 * Call this after the last addTouchButtons. It allocates new arrays, so any earlier user-key
	 * states are lost. Continuing {3,19,21}: the arrays have length 2, and code 21 (index 2) is
	 * then ignored by touchButtonPressed's range check.
	 */
	public void finishTouchButtons() {
		setUserKeys(nExVk);
	}
	
	/**
	 * The buttons are dropped, so the next addTouchButtons starts at index 0 again. PadUSER is
	 * kept until initTouchButtons.
	 */
	public synchronized void removeTouchButtons() {
		//No hay botones predefinidos
		touchButton_key.clear();
		touchButton_rects.clear();
		nTouchButtons=0;
	}
	
	/**
	 * Every rectangle containing the point is checked, so overlapping buttons all set their keys.
	 * Codes not listed in the cases go to the default branch, which only sets a user key when the
	 * offset fits the PadUSER array.
	 */
	private void touchButtonPressed(int x,int y) {
		int nVk;
		
		for(int i=0;i<nTouchButtons;i++) {
			if (touchButton_rects.get(i).collision(x,y)) {
				nVk=touchButton_key.get(i).intValue();
				switch(nVk) {
					default: 
						if (PadUSER!=null) {
							nVk-=TOUCHBUTTON_PadUSER;
							if (nVk>=0 && nVk<PadUSER.length) {
								PadUSER[nVk]=true;
							}
						}
						break;
					
					case TOUCHBUTTON_PadPOUND:
						PadPOUND=true;
						break;
					case TOUCHBUTTON_PadSTAR:
						PadSTAR=true;
						break;
					case TOUCHBUTTON_PadFIRE:
						PadFIRE=true;
						break;
					case TOUCHBUTTON_PadLEFT:
						PadLEFT=true;
						break;
					case TOUCHBUTTON_PadRIGHT:
						PadRIGHT=true;
						break;
					case TOUCHBUTTON_PadUP:
						PadUP=true;
						break;
					case TOUCHBUTTON_PadDOWN:
						PadDOWN=true;
						break;
					case TOUCHBUTTON_PadSOFTLEFT:
						PadSOFTLEFT=true;
						break;
					case TOUCHBUTTON_PadSOFTRIGHT:
						PadSOFTRIGHT=true;
						break;
					case TOUCHBUTTON_PadNUM0:
						PadNUM0=true;
						break;
					case TOUCHBUTTON_PadNUM1:
						PadNUM1=true;
						break;
					case TOUCHBUTTON_PadNUM2:
						PadNUM2=true;
						break;
					case TOUCHBUTTON_PadNUM3:
						PadNUM3=true;
						break;
					case TOUCHBUTTON_PadNUM4:
						PadNUM4=true;
						break;
					case TOUCHBUTTON_PadNUM6:
						PadNUM6=true;
						break;
					case TOUCHBUTTON_PadNUM7:
						PadNUM7=true;
						break;
					case TOUCHBUTTON_PadNUM8:
						PadNUM8=true;
						break;
					case TOUCHBUTTON_PadNUM9:
						PadNUM9=true;
						break;
				}
			}
		}
	}
	
	//Paquete de espera de acciones en touch
	public void waitUntilNOTouchActions() {
		while (context.appState==MyActivity.APPSTATE_RUNNING 
				&& (touchAction==TouchEvent.PRESSED || touchAction==TouchEvent.DRAGGED)) {
			try {
				sleep(33L);
			} catch(Exception e) {}
		}
	}
	

	//PAD states management
	public static final int PAD_RELEASED=0x00;
	/**
	 * Each ...ex field holds two bits of history: bit 0 is "down this frame" and bit 1 is "down
	 * last frame". So 0 means released, 1 just pressed, 2 just released and 3 held.
	 */
	public static final int PAD_JUST_PRESSED=0x01;
	public static final int PAD_JUST_RELEASED=0x02;
	public static final int PAD_PRESSED=0x03;
	
	/**
	 * Each key has a boolean for its current state, set by touch, and an int history in the PAD_
	 * values, updated by keyStateManagement.
	 */
	public boolean PadPOUND;
	public int PadPOUNDex;

	public boolean PadSTAR;
	public int PadSTARex;

	public boolean PadFIRE;
	public int PadFIREex;

	public boolean PadLEFT;
	public int PadLEFTex;
	
	public boolean PadRIGHT;
	public int PadRIGHTex;
	
	public boolean PadUP;
	public int PadUPex;
	
	public boolean PadDOWN;
	public int PadDOWNex;

	public boolean PadSOFTLEFT;
	public int PadSOFTLEFTex;
	
	public boolean PadSOFTRIGHT;
	public int PadSOFTRIGHTex;

	public boolean PadNUM0;
	public int PadNUM0ex;
	public boolean PadNUM1;
	public int PadNUM1ex;
	public boolean PadNUM2;
	public int PadNUM2ex;
	public boolean PadNUM3;
	public int PadNUM3ex;
	public boolean PadNUM4;
	public int PadNUM4ex;
	public boolean PadNUM6;
	public int PadNUM6ex;
	public boolean PadNUM7;
	public int PadNUM7ex;
	public boolean PadNUM8;
	public int PadNUM8ex;
	public boolean PadNUM9;
	public int PadNUM9ex;
	
	/**
	 * Both arrays stay null until setUserKeys runs; touch and key handling skip user keys while
	 * they are null.
	 */
	public boolean PadUSER[]=null;
	public int PadUSERex[]=null;
	
	/**
	 * New arrays start all false or 0. A count of 0 gives empty arrays, and a negative count
	 * throws NegativeArraySizeException.
	 */
	public void setUserKeys(int nk) {
		PadUSER=new boolean[nk];
		PadUSERex=new int[nk];
	}
	
	public void removeUserKeys() {
		PadUSER=null;
		PadUSERex=null;
	}
	
	/**
	 * Clears both the current flags and the histories, so no key reports a press or release on the
	 * next frame.
	 */
	public void initKeys() {
		allKeysToFalse();
		PadNUM8ex=PAD_RELEASED;
		PadNUM6ex=PAD_RELEASED;
		PadNUM4ex=PAD_RELEASED;
		PadNUM2ex=PAD_RELEASED;
		PadNUM9ex=PAD_RELEASED;
		PadNUM7ex=PAD_RELEASED;
		PadNUM3ex=PAD_RELEASED;
		PadNUM1ex=PAD_RELEASED;
		PadNUM0ex=PAD_RELEASED;

		PadSOFTRIGHTex=PAD_RELEASED;
		PadSOFTLEFTex=PAD_RELEASED;
		PadDOWNex=PAD_RELEASED;
		PadUPex=PAD_RELEASED;
		PadRIGHTex=PAD_RELEASED;
		PadLEFTex=PAD_RELEASED;
		PadFIREex=PAD_RELEASED;
		PadSTARex=PAD_RELEASED;
		PadPOUNDex=PAD_RELEASED;

		if (PadUSERex!=null) {
			for(int i=0;i<PadUSERex.length;i++) {
				PadUSERex[i]=PAD_RELEASED;
			}
		}
	}
	
	/**
	 * Only the current flags are cleared; the histories are left for keyStateManagement to age.
	 */
	private void allKeysToFalse() {
		if (PadUSER!=null) {
			for(int i=0;i<PadUSER.length;i++) {
				PadUSER[i]=false;
			}
		}
		PadNUM8=false;
		PadNUM6=false;
		PadNUM4=false;
		PadNUM2=false;
		PadNUM9=false;
		PadNUM7=false;
		PadNUM3=false;
		PadNUM1=false;
		PadNUM0=false;

		PadSOFTRIGHT=false;
		PadSOFTLEFT=false;
		PadDOWN=false;
		PadUP=false;
		PadRIGHT=false;
		PadLEFT=false;
		PadFIRE=false;
		PadSTAR=false;
		PadPOUND=false;
	}
	
	/**
	 * For each key the history is shifted left, bit 0 is set if the key is down, and the value is
	 * masked to two bits. Holding for two frames gives 0 to 1 (JUST_PRESSED) to 3 (PRESSED).
	 * Releasing then gives 6&3=2 (JUST_RELEASED), then 4&3=0 (RELEASED).
	 */
	private void keyStateManagement() {
		PadPOUNDex<<=1;
		PadSTARex<<=1;
		PadFIREex<<=1;
		PadLEFTex<<=1;
		PadRIGHTex<<=1;
		PadUPex<<=1;
		PadDOWNex<<=1;
		PadSOFTLEFTex<<=1;
		PadSOFTRIGHTex<<=1;
		if (PadPOUND) {
			PadPOUNDex|=PAD_JUST_PRESSED;
		}
		if (PadSTAR) {
			PadSTARex|=PAD_JUST_PRESSED;
		}
		if (PadFIRE) {
			PadFIREex|=PAD_JUST_PRESSED;
		}
		if (PadLEFT) {
			PadLEFTex|=PAD_JUST_PRESSED;
		}
		if (PadRIGHT) {
			PadRIGHTex|=PAD_JUST_PRESSED;
		}
		if (PadUP) {
			PadUPex|=PAD_JUST_PRESSED;
		}
		if (PadDOWN) {
			PadDOWNex|=PAD_JUST_PRESSED;
		}
		if (PadSOFTLEFT) {
			PadSOFTLEFTex|=PAD_JUST_PRESSED;
		}
		if (PadSOFTRIGHT) {
			PadSOFTRIGHTex|=PAD_JUST_PRESSED;
		}
		PadPOUNDex&=PAD_PRESSED;
		PadSTARex&=PAD_PRESSED;
		PadFIREex&=PAD_PRESSED;
		PadLEFTex&=PAD_PRESSED;
		PadRIGHTex&=PAD_PRESSED;
		PadUPex&=PAD_PRESSED;
		PadDOWNex&=PAD_PRESSED;
		PadSOFTLEFTex&=PAD_PRESSED;
		PadSOFTRIGHTex&=PAD_PRESSED;
		
		// PadUSER is indexed with PadUSERex's length; setUserKeys always creates the two arrays
		// together with the same size.
		if (PadUSERex!=null) {
			for(int i=0;i<PadUSERex.length;i++) {
				PadUSERex[i]<<=1;
				if (PadUSER[i]) {
					PadUSERex[i]|=PAD_JUST_PRESSED;
				}
				PadUSERex[i]&=PAD_PRESSED;
			}
		}
		
		// The number keys take the same three steps as the pad keys above, only in smaller groups.
		PadNUM0ex<<=1;
		PadNUM1ex<<=1;
		PadNUM3ex<<=1;
		PadNUM7ex<<=1;
		PadNUM9ex<<=1;
		if (PadNUM0) {
			PadNUM0ex|=PAD_JUST_PRESSED;
		}
		if (PadNUM1) {
			PadNUM1ex|=PAD_JUST_PRESSED;
		}
		if (PadNUM3) {
			PadNUM3ex|=PAD_JUST_PRESSED;
		}
		if (PadNUM7) {
			PadNUM7ex|=PAD_JUST_PRESSED;
		}
		if (PadNUM9) {
			PadNUM9ex|=PAD_JUST_PRESSED;
		}
		PadNUM0ex&=PAD_PRESSED;
		PadNUM1ex&=PAD_PRESSED;
		PadNUM3ex&=PAD_PRESSED;
		PadNUM7ex&=PAD_PRESSED;
		PadNUM9ex&=PAD_PRESSED;

		PadNUM2ex<<=1;
		PadNUM4ex<<=1;
		PadNUM6ex<<=1;
		PadNUM8ex<<=1;
		if (PadNUM2) {
			PadNUM2ex|=PAD_JUST_PRESSED;
		}
		if (PadNUM4) {
			PadNUM4ex|=PAD_JUST_PRESSED;
		}
		if (PadNUM6) {
			PadNUM6ex|=PAD_JUST_PRESSED;
		}
		if (PadNUM8) {
			PadNUM8ex|=PAD_JUST_PRESSED;
		}
		PadNUM2ex&=PAD_PRESSED;
		PadNUM4ex&=PAD_PRESSED;
		PadNUM6ex&=PAD_PRESSED;
		PadNUM8ex&=PAD_PRESSED;
	}

	//Versiones de funciones simples
	public static long getTime() {
		return System.currentTimeMillis();
	}

	public static void arraycopy(Object src,int srcOffset,Object dst,int dstOffset,int length) {
		System.arraycopy(src,srcOffset,dst,dstOffset,length);
	}

	//Locks the current thread (frame) the selected amount of time in milliseconds
	public static boolean sleep(long ms) {
		boolean rc=false;
		try {
			Thread.sleep(ms);
			rc=true;
		} catch(Exception e) {}
		return rc;
	}
	/**
	 * No check is made: 0 or a negative value means waitFrame never waits.
	 */
	public static void setWaitMS(int ms) {
		REFRESH_MS=ms;
	}

	//Reads until the buffer is full or the stream ends
	static byte[] readNBytes(DataInputStream is,int nb) throws IOException {
		byte rc[]=new byte[nb];
		int offset,nbytes;
		boolean retry;
	    for (offset=0,retry=true; retry; ) {
			nbytes=is.read(rc,offset,rc.length-offset);
	        offset+=nbytes;
	        // Stops when read reports end of stream (-1) or when the buffer is full.
	        retry=!((nbytes==-1)|(offset>=rc.length));
	    }
	    return rc;
	}
	
	//Implementación de wait frames
	public void waitFrames(int frames) {
		for(int i=0;i<frames;i++) {
			waitFrame();
		}
	}
	
	/**
	 * Waits only for what is left of REFRESH_MS since lastFrameTime. Example: lastFrameTime 1000,
	 * now 1020, REFRESH_MS 33 gives a 13 ms wait. At now 1040 the result is -7, so there is no
	 * wait. The wait holds this object's monitor, which the synchronized touch-button methods also
	 * use.
	 */
	public void waitFrame() {
		long waitMs;
		try {
			waitMs=lastFrameTime-System.currentTimeMillis()+REFRESH_MS;
			if(waitMs>0) {
				synchronized(this) {
					wait(waitMs);
				}
			}
		} catch(Exception e) {
			Log.e(LOG_TAG,e.toString());
		}
		// lastFrameTime is taken after the wait, so the next frame is measured from this frame's end.
		// Overruns are not made up later.
		lastFrameTime=System.currentTimeMillis();
	}

	//Simple random number generator
	private Random rnd=new Random();
	
	public void setRndSeed(long seed) {
		rnd.setSeed(seed);
	}
	
	public int getRndInt(int max) {
		// Returns 0 to max-1; a max of 0 or less makes Random.nextInt throw
		// IllegalArgumentException.
		return rnd.nextInt(max);
	}
	
	public float getRndFloat() {
		return rnd.nextFloat();
	}
	
	public double getRndDouble() {
		return rnd.nextDouble();
	}

	//Puentes con bluetooth
	public void notifyBluetoothStarted() {
		// Each bridge forwards to bs, which this class never assigns, so bs must be set before any
		// of these runs.
		bs.notifyBluetoothStarted();
	}
	
	public void deviceDiscovered(BluetoothDevice d) {
		bs.deviceDiscovered(d);
	}
	
	public void notifyBtInquiryCompleted() {
		bs.inquiryCompleted();
	}
	
	public void notifyBtDiscoverable(boolean discoverable) {
		bs.notifyBtDiscoverable(discoverable);
	}
	
	//Implementación del sistema de textos según idioma
	Locale myLocale;
	/**
	 * iddb is an Android string resource id, resolved against the current resource configuration.
	 */
	public PEString getText(int iddb) {
		Log.d(LOG_TAG,"getText(text id = "+iddb);	//Es para depuración...
		return new PEString(resources.getString(iddb));
	}
	public PEString getUserLanguage() {
		// The language code of the resources' configuration locale, for example "es", which can be
		// compared with the LANG_ISO_ values.
		return new PEString(resources.getConfiguration().locale.getLanguage());
	}
	public void setLanguage(PEString language) {
		// The locale is kept so that gameLocale can apply it again later.
		myLocale=new Locale(language.getString());
		context.setLocale(myLocale);
	}
	public void gameLocale() {
		if (myLocale!=null) {
			context.setLocale(myLocale);
		}
	}
	public void loadAllTexts() {
	}
	public void loadTexts(int mapid[]) {
	}
	
	//Language constants
	public static final PEString LANG_ISO_ENGLISH=new PEString("en");
	public static final PEString LANG_ISO_SPANISH=new PEString("es");
	public static final PEString LANG_ISO_FRENCH=new PEString("fr");
	public static final PEString LANG_ISO_ITALIAN=new PEString("it");
	public static final PEString LANG_ISO_GERMAN=new PEString("de");
	public static final PEString LANG_ISO_PORTUGUESE=new PEString("pt");
	public static final PEString LANG_ISO_CHINESE=new PEString("zh");

	/**
	 * The finally block posts the canvas only if lockCanvas returned one. The dump runs while
	 * holding the holder's monitor.
	 */
	public void refreshScreen() {
		Canvas c=null; 
		try {
			c=holder.lockCanvas(null);
			synchronized(holder) {
				gs.screenDump(c);
			}
		} finally {
			if (c!=null) {
				holder.unlockCanvasAndPost(c);
			}
		}
	}
	
	//math functions
	public static int abs(int a) {
		return Math.abs(a);
	}
	public static double abs(double a) {
		return Math.abs(a);
	}
	public static double cos(double a) {
		return Math.cos(a);
	}
	public static double sin(double a) {
		return Math.sin(a);
	}
	public static double sqrt(double a) {
		return Math.sqrt(a);
	}
	
	/**
	 * Euclidean distance; for example, (0,0) to (3,4) gives 5.
	 */
	public static double distance(double x1,double y1,double x2,double y2) {
		double dx=x1-x2;
		double dy=y1-y2;
		return Math.sqrt(dx*dx+dy*dy);
	}

	//Angle in degrees of the vector (_x,_y), looked up in arcsinTable
	public static double arcsin(double _x,double _y) {
		int p;
		double deg=0.0;
		double x=_x,y=_y;
		
		if (x<0) {
			x=-x;
			p=0x01;
		} else {
			p=0x00;
		}
		if (y<0) {
			y=-y;
			p+=0x04;
		}
		if (x>y) {
			//the table only covers ratios up to 1 (0..45 degrees)
			double aux=x;
			x=y;
			y=aux;
			p+=0x02;
		}
		if (y!=0) {
			// The index is ratio × (length-1), truncated; ratio 0 reads the first entry (0) and
			// ratio 1 reads the last (45).
			deg=arcsinTable[(int)((x/y)*ARCSIN_NGRADOS)];
			switch(p) {
				case 0x00:
					deg+=270.0;
					break;
				case 0x01:
					deg=270.0-deg;
					break;
				case 0x02:
					deg=360.0-deg;
					break;
				case 0x04:
					deg=90.0-deg;	
					break;
				case 0x03:
					deg+=180.0;
					break;
				case 0x05:
					deg+=90.0;
					break;
				case 0x07:
					deg=180.0-deg;
					break;
			}
		}
		return deg;
	}
	public final static double arcsinTable[]={
		0.0, 0.11212467000483774, 0.22424848122371066, 0.336370574910119,
		0.4484900923964887, 0.5606061751336225, 0.6727179647301381, 0.7848246029918882, 0.8969252319613567,
		1.0090189939570295, 1.1211050316127316, 1.233182487916931, 1.345250506251999, 1.4573082304334246,
		1.5693548047489854, 1.6813893739978545, 1.793411083529659, 1.9054190792834684, 2.017412507826719,
		2.1293905163940634, 2.241352252926147, 2.3532968661083045, 2.465223505409165, 2.5771313211191753,
		2.689019464389025, 2.8008870872679736, 2.91273334274208, 3.0245573847723186, 3.136358368332588,
		3.248135449447605, 3.35988778523068, 3.471614533921367, 3.583314854922985, 3.6949879088400106,
		3.8066328575153348, 3.918248864067376, 4.029835092927057, 4.141390709874622, 4.252914882076309,
		4.364406778120879, 4.475865568055951, 4.587290423424213, 4.698680517299441, 4.810035024322345,
		4.921353120736266, 5.032633984422658, 5.1438767949364195, 5.255080733541014, 5.366244983243421,
		5.477368728828878, 5.588451156895438, 5.699491455888316, 5.810488816134037, 5.921442429874377,
		6.032351491300095, 6.143215196584443, 6.2540327439164685, 6.364803333534088, 6.475526167756945,
		6.586200451019037, 6.696825389901103, 6.807400193162802, 6.917924071774626, 7.028396238949605,
		7.138815910174731, 7.249182303242181, 7.359494638280258, 7.469752137784098, 7.57995402664612,
		7.690099532186217, 7.800187884181699, 7.910218314896954, 8.020190059112872, 8.130102354155978,
		8.239954439927315, 8.34974555893105, 8.459474956302786, 8.569141879837645, 8.678745580018026,
		8.788285310041113, 8.89776032584608, 9.007169886141032, 9.116513252429643, 9.225789689037512,
		9.334998463138238, 9.44413884477918, 9.55321010690695, 9.662211525392596, 9.77114237905648,
		9.880001949692879, 9.98878952209426, 10.097504384075286, 10.206145826496474, 10.314713143287598,
		10.423205631470731, 10.531622591183043, 10.639963325699231, 10.748227141453665, 10.856413348062244,
		10.96452125834389, 11.072550188341765, 11.180499457344174, 11.288368387905132, 11.396156305864642,
		11.503862540368607, 11.611486423888493, 11.719027292240618, 11.826484484605151, 11.933857343544767,
		12.041145215023015, 12.148347448422333, 12.255463396561757, 12.362492415714312, 12.469433865624062,
		12.57628710952287, 12.68305151414679, 12.789726449752186, 12.896311290131495, 13.002805412628662,
		13.109208198154288, 13.215519031200417, 13.32173729985501, 13.427862395816113, 13.533893714405691,
		13.639830654583125, 13.745672618958402, 13.85141901380499, 13.957069249072369, 14.062622738398256,
		14.168078899120509, 14.273437152288704, 14.378696922675392, 14.48385763878703, 14.588918732874635,
		14.693879640944036, 14.79873980276591, 14.903498661885408, 15.00815566563153, 15.112710265126145,
		15.217161915292738, 15.321510074864795, 15.425754206393902, 15.529893776257541, 15.633928254666548,
		15.737857115672282, 15.841679837173496, 15.945395900922858, 16.049004792533196, 16.152506001483474,
		16.255899021124367, 16.359183348683647, 16.462358485271153, 16.565423935883583, 16.66837920940889,
		16.77122381863042, 16.87395728023076, 16.976579114795268, 17.07908884681535, 17.181486004691415,
		17.28377012073552, 17.385940731173804, 17.487997376148545, 17.589939599719994, 17.691766949867908,
		17.793478978492793, 17.895075241416894, 17.99655529838487, 18.097918713064203, 18.199165053045398,
		18.300293889841804, 18.401304798889225, 18.502197359545278, 18.602971155088447, 18.703625772716897,
		18.804160803547006, 18.904575842611656, 19.004870488858266, 19.105044345146545, 19.20509701824601,
		19.305028118833267, 19.404837261489, 19.50452406469475, 19.604088150829433, 19.703529146165614,
		19.802846680865542, 19.902040388976953, 20.001109908428628, 20.100054881025688, 20.198874952444736,
		20.297569772228687, 20.396138993781406, 20.49458227436211, 20.592899275079567, 20.691089660886057,
		20.789153100571102, 20.887089266755016, 20.984897835882194, 21.08257848821424, 21.180130907822818,
		21.277554782582413, 21.374849804162718, 21.472015668020973, 21.569052073394033, 21.66595872329023,
		21.76273532448107, 21.859381587492734, 21.95589722659736, 22.052281959804166, 22.148535508850365,
		22.24465759919193, 22.340647959994136, 22.436506324121964, 22.532232428130282, 22.6278260122539,
		22.723286820397426, 22.81861460012496, 22.91380910264961, 23.008870082822877, 23.103797299123837,
		23.19859051364819, 23.29324949209714, 23.387774003766136, 23.482163821533437, 23.576418721848537,
		23.670538484720456, 23.764522893705877, 23.858371735897133, 23.952084801910065, 24.04566188587172,
		24.139102785407957, 24.232407301630868, 24.32557523912611, 24.418606405940086, 24.511500613567005,
		24.604257676935813, 24.696877414397022, 24.789359647709407, 24.88170420202657, 24.973910905883407,
		25.065979591182476, 25.157910093180227, 25.24970225047316, 25.341355904983796, 25.432870901946693,
		25.524247089894185, 25.615484320642167, 25.706582449275707, 25.797541334134554, 25.888360836798665,
		25.979040822073443, 26.06958115797513, 26.159981715715862, 26.250242369688884, 26.34036299745349,
		26.430343479719976, 26.52018370033453, 26.609883546264, 26.699442907580586, 26.78886167744653,
		26.87813975209865, 26.96727703083286, 27.056273415988635, 27.145128812933354, 27.233843130046655,
		27.322416278704676, 27.410848173264267, 27.499138731047147, 27.587287872324005, 27.675295520298516,
		27.763161601091383, 27.850886043724284, 27.93846878010374, 28.025909745005013, 28.11320887605596,
		28.20036611372073, 28.28738140128359, 28.3742546848326, 28.460985913243306, 28.54757503816237,
		28.63402201399119, 28.720326797869486, 28.80648934965886, 28.89250963192635, 28.97838760992788,
		29.064123251591834, 29.149716527502452, 29.235167410883303, 29.32047587758075, 29.405641906047315,
		29.490665477325127, 29.575546575029282, 29.660285185331247, 29.744881296942225, 29.829334901096512,
		29.91364599153488, 29.997814564487904, 30.08184061865932, 30.16572415520941, 30.24946517773828,
		30.333063692269313, 30.4165197072324, 30.499833233447433, 30.583004284107563, 30.66603287476261,
		30.748919023302456, 30.831662749940428, 30.914264077196655, 30.99672302988158, 31.07903963507925,
		31.161213922130898, 31.243245922618264, 31.325135670347198, 31.40688320133104, 31.48848855377421,
		31.56995176805569, 31.651272886712622, 31.732451954423844, 31.813489017993522, 31.894384126334757,
		31.975137330453244, 32.05574868343095, 32.13621824040986, 32.21654605857564, 32.29673219714146,
		32.376776717331815, 32.45667968236627, 32.536441157443456, 32.616061209724826, 32.695539908318715,
		32.77487732426425, 32.85407353051536, 32.93312860192485, 33.01204261522849, 33.090815649029096,
		33.169447783780775, 33.24793910177306, 33.326289687115214, 33.4044996257205, 33.482569005290514,
		33.56049791529962, 33.63828644697931, 33.71593469330275, 33.793442748969234, 33.87081071038882,
		33.94803867566689, 34.02512674458891, 34.10207501860503, 34.17888360081493, 34.25555259595265,
		34.33208211037143, 34.40847225202862, 34.48472313047072, 34.56083485681834, 34.63680754375136,
		34.71264130549398, 34.788336257800026, 34.863892517938126, 34.93931020467702, 35.01458943827099,
		35.08973034044517, 35.16473303438116, 35.239597644702464, 35.314324297460146, 35.388913120118474,
		35.463364241540596, 35.53767779197438, 35.61185390303824, 35.685892707707005, 35.75979434029788,
		35.83355893645653, 35.90718663314308, 35.98067756861832, 36.0540318824299, 36.12724971539861,
		36.20033120960471, 36.27327650837431, 36.34608575626587, 36.418759099056736, 36.491296683729686,
		36.56369865845965, 36.635965172600365, 36.70809637667122, 36.78009242234414, 36.851953462430366,
		36.92367965086765, 36.99527114270715, 37.06672809410059, 37.13805066228748, 37.209239005582376,
		37.28029328336215, 37.3512136560534, 37.42200028511996, 37.49265333305034, 37.5631729633454,
		37.63355934050594, 37.70381263002047, 37.773932998353025, 37.84392061293098, 37.913775642133004,
		37.983498255277084, 38.0530886226086, 38.122546915288375, 38.191873305381, 38.26106796584309,
		38.330131070511555, 38.39906279409206, 38.467863312147564, 38.536532801086764, 38.60507143815279,
		38.6734794014119, 38.74175686974221, 38.8099040228225, 38.87792104112117, 38.94580810588516,
		39.01356539912903, 39.08119310362399, 39.14869140288717, 39.21606048117077, 39.28330052345142,
		39.35041171541959, 39.41739424346892, 39.4842482946859, 39.550974056839316, 39.61757171836996,
		39.684041468380364, 39.75038349662458, 39.81659799349801, 39.882685150027356, 39.94864515786066,
		40.01447820925725, 40.080184497077994, 40.14576421477542, 40.21121755638399, 40.27654471651051,
		40.34174589032439, 40.40682127354824, 40.47177106244834, 40.53659545382524, 40.60129464500447,
		40.66586883382722, 40.73031821864119, 40.79464299829142, 40.85884337211123, 40.922919539913266,
		40.98687170198047, 41.050700059057306, 41.11440481234092, 41.17798616347237, 41.24144431452801,
		41.3047794680108, 41.367991826841894, 41.431081594352, 41.49404897427309, 41.55689417073, 41.6196173882321,
		41.68221883166517, 41.744698706283145, 41.80705721770008, 41.86929457188209, 41.93141097513935,
		41.99340663411827, 42.05528175579355, 42.11703654746046, 42.178671216727096, 42.240185971506705,
		42.30158102001014, 42.36285657073824, 42.424012832474396, 42.48505001427719, 42.54596832547293,
		42.60676797564841, 42.667449174643686, 42.72801213254488, 42.78845705967707, 42.84878416659725,
		42.908993664087234, 42.969085763146886, 43.0290606749871, 43.08891861102303, 43.14865978286731,
		43.20828440232338, 43.26779268137876, 43.32718483219855, 43.38646106711882, 43.445621598640194,
		43.504666639421366, 43.56359640227276, 43.622411100150224, 43.681110946148785, 43.73969615349641,
		43.79816693554789, 43.85652350577872, 43.91476607777913, 43.972894865247994, 44.03091008198704,
		44.088811941894846, 44.14660065896108, 44.204276447260725, 44.26183952094839, 44.31929009425257,
		44.376628381470134, 44.43385459696067, 44.49096895514107, 44.54797167048, 44.604862957492514,
		44.661643030734744, 44.718312104798535, 44.77487039430625, 44.83131811390547, 44.887655478263994,
		44.943882702064585, 44.99999999999999};
	/**
	 * Static fields initialize in textual order, so this must stay below arcsinTable.
	 */
	private static final double ARCSIN_NGRADOS= arcsinTable.length-1;
	
	//A set of useful functions with angles (using degrees)
	public static double absAngleDistance(double a,double b) {
		//the result is [0,180]
		double d=Math.abs(fixAngleValue(a)-fixAngleValue(b));
		if (d>180) {
			d=360-d;
		}
		return d;
	}
	
	/**
	 * Gives the shortest signed turn from a to b. Examples: 10 to 30 gives 20, 350 to 10 gives 20,
	 * and 10 to 350 gives -20. An exact difference of 180 returns -180.
	 */
	public static double angleDistance(double a,double b) {
		//the result is [-180,180]
		double d=fixAngleValue(a)-fixAngleValue(b);
		if (d>180) {
			d=360-d;
			return d;
		} else {
			if(d<-180) {
				d=-360-d;
				return d;
			} else {
				return -d;
			}
		}
	}
	
	/**
	 * Midpoint on the shorter arc, not normalized. Examples: 350 and 10 give 360, and 350 and 30
	 * give 370.
	 */
	public static double medianAngle(double a,double b) {
		a=fixAngleValue(a);
		b=fixAngleValue(b);
		double d=Math.abs(a-b);
		double rc;
		if (d>180) {
			rc=(a+b)/2.0+180;
		} else {
			rc=(a+b)/2.0;
		}
		return rc;
	}

	/**
	 * Moves from a toward b by fraction p along the shorter arc; p=0 gives a and p=1 gives b.
	 * Example: a=350, b=10, p=0.5 gives 350+20*0.5=360. Results are not normalized.
	 */
	public static double medianAngle(double a,double b,double p) {
		a=fixAngleValue(a);
		b=fixAngleValue(b);
		double d=Math.abs(a-b);
		double rc;
		if (d>180) {
			if (a<b) {
				rc=a-(360-d)*p;
			} else {
				rc=a+(360-d)*p;
			}
		} else {
			if (a>b) {
				rc=a-d*p;
			} else {
				rc=a+d*p;
			}
		}
		return rc;
	}
	
	/**
	 * Java's % keeps the sign, so -30 stays -30 before the +360 turns it into 330; 720 gives 0.
	 */
	public static double fixAngleValue(double a) {
		//the result is [0,360)
		a=a%360;
		if (a<0) {
			a+=360;
		}
		return a;
	}
	
	/**
	 * One frame step. The listed non-running activity states just wait a frame, while unknown
	 * states return without waiting. A surface that is not created or displayed also only waits.
	 * Key histories update after the wait, so a touch during frame n shows as JUST_PRESSED to
	 * processGame in frame n+1.
	 */
	public void tick() {
		switch(context.activityState) {
			case MyActivity.ACTIVITY_CREATING:
			case MyActivity.ACTIVITY_STARTING:
			case MyActivity.ACTIVITY_RESUMING:
			case MyActivity.ACTIVITY_PAUSED:
			case MyActivity.ACTIVITY_STOPPED:
			case MyActivity.ACTIVITY_RESTARTING:
			case MyActivity.ACTIVITY_DESTROYING:
				waitFrame();
				return;
			case MyActivity.ACTIVITY_RUNNING:
				break;
			default:
				return;
		}
		switch(context.surfaceState) {
			default:
				waitFrame();
				return;
			case MyActivity.SURFACE_CREATED:
			case MyActivity.SURFACE_DISPLAYED:
				break;
		}
        if (context.appState==MyActivity.APPSTATE_RUNNING) {
        	if (gs!=null && gs.refreshAll) {
        		// A full repaint happens only when gs.refreshAll is set, and the flag is cleared
        		// afterwards so it runs once per request.
        		gs.clearLimits();
        		myGame.paintAll();
        		gs.refreshAll=false;
        	}
    		if (myGame!=null) {
    			myGame.processGame();
    		}
    		if (ss!=null) {
    			ss.processSound();
    		}
    		if (gs!=null) {
    			gs.refreshScreen();
    		}

    		// Counts only frames run while the app is RUNNING.
    		frame++;
    		
    		waitFrame();

    		//Key states are updated after the frame
        	keyStateManagement();
    	} else {
    		waitFrame();
    	}
	}
}
