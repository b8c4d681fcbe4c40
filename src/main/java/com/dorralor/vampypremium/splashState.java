/*
 * Plays a timed intro: the splash picture with a drifting logo, the splash alone, a black screen,
 * two narrator credit screens and another black screen, then opens the main menu. init registers
 * one duration per substate with the timeline. timeLineSubstateChanged reacts to each new
 * substate, and paint draws according to tl_substate. A fire release, or back, skips straight to
 * the main menu.
 */
package com.dorralor.vampypremium;

class splashState extends myState {
    private static final int ONLY_SPLASH_SUBSTATE = 1;
    private static final long ONLY_SPLASH_TIME = 1000;
    
    private static final int SPLASH_AND_LOGO_SUBSTATE = 0;
    /**
     * The substate constants also index the duration array built in init, so their values must
     * follow that array's order; the six durations add up to 19000 ms.
     */
    private static final long SPLASH_AND_LOGO_TIME = 1000 + 2000 + 5000 + 800 + 1000;
    
    private static final int BLACKSCREEN1_SUBSTATE = 2;
    private static final long BLACKSCREEN1_TIME = 1000;
    
    private static final int CREDITS_1_SUBSTATE = 3;
    private static final long CREDITS_1_TIME = 2000 + 2000;
    
    private static final int CREDITS_2_SUBSTATE = 4;
    private static final long CREDITS_2_TIME = 2000 + 400;
    
    private static final int BLACKSCREEN2_SUBSTATE = 5;
    private static final long BLACKSCREEN2_TIME = 800;
    
    private static final int END_SUBSTATE = 6;
    
    double logoMovementAmp;
    
    @Override
    public void init() {
        // Frees the background buffer before the splash images are loaded.
        gs.removeImage(Gfxbuf_backgroundImage);
        
        gs.loadImage(Gfx_splash, R.drawable.splash);
        gs.loadImage(Gfx_splash_logo, R.drawable.splash_logo);
        gs.loadImage(Gfx_menubg2, R.drawable.menubg2);
        
        allScreenFireButton();
        
        logoMovementAmp = gs.trValue(60);
        
        // END_SUBSTATE has no entry here; when it becomes current, timeLineSubstateChanged
        // switches to the main menu.
        initTimeLineSubstates(new long[] {SPLASH_AND_LOGO_TIME,
                                          ONLY_SPLASH_TIME,
                                          BLACKSCREEN1_TIME,
                                          CREDITS_1_TIME,
                                          CREDITS_2_TIME,
                                          BLACKSCREEN2_TIME});
    }

    @Override
    public void process() {
        // Checked before the timeline, so the timeline is not advanced on a skip frame.
        if (myEngine.PadFIREex == Engine.PAD_JUST_RELEASED) {
            changeState(STATE_MAIN_MENU);
        }
        else {
            timeLineSubstateMng();
        }
    }

    @Override
    public void back() {
        changeState(STATE_MAIN_MENU);
    }

    @Override
    protected void timeLineSubstateChanged() {
        switch (tl_substate) {
            // No break: entering the first credits screen also falls through and sets paintAll.
            case CREDITS_1_SUBSTATE:
                initNarratorMsg(R.string.TEXT_NARRATOR_CREDITS_1);
                
            case ONLY_SPLASH_SUBSTATE:
            case BLACKSCREEN1_SUBSTATE:
            case BLACKSCREEN2_SUBSTATE:
                paintAll = true;
                break;
                
            case CREDITS_2_SUBSTATE:
                initNarratorMsg(R.string.TEXT_NARRATOR_CREDITS_2);
                paintAll = true;
                break;
                
            case END_SUBSTATE:
                changeState(STATE_MAIN_MENU);
                break;
        }
    }
    
    @Override
    public void finish() {
        gs.removeImage(Gfx_splash);
        gs.removeImage(Gfx_splash_logo);
    }

    @Override
    public void paint() {
        switch (tl_substate) {
            case SPLASH_AND_LOGO_SUBSTATE:
            case ONLY_SPLASH_SUBSTATE:
                gs.drawImage(Gfx_splash, 0, 0, GraphicsSupport.POS_UP_LEFT);
                gs.drawImage(Gfx_menubg2, 0, gs.screenHeight, GraphicsSupport.POS_DOWN_LEFT);

                if (tl_substate == SPLASH_AND_LOGO_SUBSTATE) {
                    // The logo is anchored bottom-centre at 96% of screen height (768 on an
                    // 800-pixel screen), with getDisplacement of the current amplitude added to
                    // both coordinates.
                    gs.drawImage(Gfx_splash_logo, (int) (gs.midScreenWidth + getDisplacement(logoMovementAmp)), (int) (gs.screenHeight * 96 / 100 + getDisplacement(logoMovementAmp)), GraphicsSupport.POS_DOWN_CENTER);
                    // Lowers the amplitude by one per paint; the clamp handles fractional starts,
                    // so 60.5 reaches 0.5, then -0.5, and is reset to 0.
                    if (logoMovementAmp > 0) {
                        logoMovementAmp--;
                        if (logoMovementAmp < 0) {
                            logoMovementAmp = 0;
                        }
                    }
                }
                break;
                
            case CREDITS_1_SUBSTATE:
            case CREDITS_2_SUBSTATE:
                // Drawn only while paintAll is set, which timeLineSubstateChanged does on entering
                // these substates.
                if (paintAll) paintNarratorMsg();
                break;
                
            case BLACKSCREEN1_SUBSTATE:
            case BLACKSCREEN2_SUBSTATE:
                if (paintAll) paintBlackScreen();
                break;
        }
    }

    @Override
    public void finishGame() {
        
    }
    
}
