/*
 * Intro screen run as a timeline of five timed substates: black screen, narrator message, black
 * screen and two ray phases. Reaching END_SUBSTATE, releasing fire or pressing back all move to
 * the splash state. init loads the images, starts the music and arms the timeline; finish frees
 * only the two background images. paint draws only while paintAll is set.
 */
package com.dorralor.vampypremium;

class introState extends myState
{
	private static final long INITIAL_MSG_TIME=3600;
	private static final long BLACKSCREEN1_TIME=800;
	private static final long BLACKSCREEN2_TIME=800;
	private static final long RAYS1_TIME=2400;
	private static final long RAYS2_TIME=3200;

	private static final int BLACKSCREEN1_SUBSTATE=0;
	private static final int INITIAL_MSG_SUBSTATE=1;
	private static final int BLACKSCREEN2_SUBSTATE=2;
	private static final int RAYS1_SUBSTATE=3;
	private static final int RAYS2_SUBSTATE=4;
	private static final int END_SUBSTATE=5;

	public void init()
    {
        // Carga las imagenes del splash
      	gs.loadImage(Gfx_splash,R.drawable.splash);
      	gs.loadImage(Gfx_splash_logo,R.drawable.splash_logo);
        // Carga las imagenes Estatica VGA en background
        gs.loadImage(Gfx_menubg1,R.drawable.menubg1,bgFilter_intro,false);
        gs.loadImage(Gfx_menubg2,R.drawable.menubg2,bgFilter_intro,false);
        currentRay.init(null);
        
        myEngine.initKeys();
        allScreenFireButton();
        
        ss.playSound(Sfx_mainMusic, -1, 100);
        
        // Durations must follow the order of the substate constants 0-4; END_SUBSTATE, 5, is
        // entered after the last one.
        initTimeLineSubstates(new long[]{
										 BLACKSCREEN1_TIME,
										 INITIAL_MSG_TIME,
										 BLACKSCREEN2_TIME,
										 RAYS1_TIME,
										 RAYS2_TIME});

        paintAll=true;
    }
    
    public void process()
    {
        // ENTER o CLICK le hacen saltarse esta parte
        if (myEngine.PadFIREex==Engine.PAD_JUST_RELEASED)
    	{
    		// The skip fires when the button is released, not when it is pressed.
    		changeState(STATE_SPLASH);
    	}
    	else
    	{	
        	timeLineSubstateMng();
        }	
    }
    
    protected void timeLineSubstateChanged()
    {
    	switch (tl_substate)
    	{
    		// Falls through on purpose so the message substate also triggers a repaint.
    		case INITIAL_MSG_SUBSTATE: initNarratorMsg(R.string.TEXT_NARRATOR_INTRO);
    						 // No hay break a proposito
			case BLACKSCREEN2_SUBSTATE: paintAll=true; break;
			
			case RAYS1_SUBSTATE:
			case RAYS2_SUBSTATE: currentRay.initRandom(); paintAll=true; break;
			
			// The final substate only changes the state.
			case END_SUBSTATE: changeState(STATE_SPLASH);
		}
    }
    
    public void finish()
    {
    	// Libera los recursos para esta pantalla
        gs.removeImage(Gfx_menubg1);
        // The splash images loaded in init are not removed here.
        gs.removeImage(Gfx_menubg2);
    }
        
    public void paint()
    {
    	switch (tl_substate)
    	{
			case BLACKSCREEN1_SUBSTATE:
			case BLACKSCREEN2_SUBSTATE:  
				if (paintAll)
				{
					paintBlackScreen();
				}	
				break;
				
			case INITIAL_MSG_SUBSTATE:  	
				if (paintAll)
				{
					// TEXTO NARRADOR SUPERPUESTO
        			paintNarratorMsg();
				}
			break;	
			
			case RAYS1_SUBSTATE:
			case RAYS2_SUBSTATE:
			if (paintAll)
			{
					// The backgrounds show only while ray light is above zero; otherwise the
					// screen is painted black.
					if (currentRay.currentRayLightValue>0)
					{	
						gs.drawImage(Gfx_menubg1,0,0,GraphicsSupport.POS_UP_LEFT);
						gs.drawImage(Gfx_menubg2,0,gs.screenHeight,GraphicsSupport.POS_DOWN_LEFT);
					}
					else
					{
						paintBlackScreen();
					}	
			}
			break;	
		}	
    }
    
    public void finishGame()
    {
    }
    
    public void back()
    {
    	// Si se intenta salir, se salta la intro
    	changeState(STATE_SPLASH);
    }
}
