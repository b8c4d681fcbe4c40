/*
 * Shows a first-run setup screen that asks for the interface language only when the stored one is
 * missing or not among six supported ISO codes, then asks whether sound is on. init either goes
 * straight to the sound menu or builds a six-entry language menu. menuOptionReleased replaces the
 * language menu with the sound menu, and later sets ss.soundActive and moves to the logo state.
 * The field state records which menu is on screen and picks the branch taken on each release.
 */
package com.dorralor.vampypremium;

// Asks for the language first when none is set, then asks whether sound should be on.
class soundSettingState extends myState implements menuListener {
    /**
     * 0 while the language menu is shown, 1 once the sound menu replaces it; only init and
     * menuOptionReleased set it.
     */
    int state = 0;
    
    @Override
    public void init() {
        gs.loadImage(Gfx_boton, R.drawable.boton);
        gs.loadImage(Gfx_boton_right, R.drawable.boton_right);
        gs.loadImage(6, R.drawable.boton, bgFilter_bright);
        gs.loadImage(8, R.drawable.boton_right, bgFilter_bright);
        gs.loadImagesVertical(Gfx_win_parchment, 2, R.drawable.parchment1);
        gs.loadImage(Gfx_right, R.drawable.right);
        gs.loadImage(10, R.drawable.right, bgFilter_bright);
        gs.loadImage(Gfx_accept, R.drawable.accept);
        gs.loadImage(Gfx_back, R.drawable.back);
        
        // Two touch areas sized by the accept and back images, placed at the bottom-left and
        // bottom-right corners of the screen.
        myConfirmScreenVK_rects = new Rectangle[] {new Rectangle(0, gs.screenHeight - gs.getImageHeight(Gfx_accept),
                                                                gs.getImageWidth(Gfx_accept), gs.screenHeight),
                                                   new Rectangle(gs.screenWidth - gs.getImageWidth(Gfx_back),
                                                                gs.screenHeight - gs.getImageHeight(Gfx_back),
                                                                gs.screenWidth, gs.screenHeight)};
        
        // Accept and back each get a one-element array holding the same Rectangle objects as the
        // combined array.
        myConfirmScreenVK_accept_rects = new Rectangle[] {myConfirmScreenVK_rects[0]};
        myConfirmScreenVK_back_rects = new Rectangle[] {myConfirmScreenVK_rects[1]};
        
        // Multiplies before dividing so integer arithmetic keeps precision: a 200-pixel parchment
        // gives 200*17/10 = 340.
        parchmentMsg_w = gs.getImageWidth(Gfx_win_parchment) * 17 / 10;
        
        PEString currentLang = myEngine.getUserLanguage();
        //If already set, go on
        if (currentLang != null &&
            (currentLang.equals(Engine.LANG_ISO_ENGLISH) || currentLang.equals(Engine.LANG_ISO_SPANISH) ||
             currentLang.equals(Engine.LANG_ISO_FRENCH) || currentLang.equals(Engine.LANG_ISO_GERMAN) ||
             currentLang.equals(Engine.LANG_ISO_ITALIAN) || currentLang.equals(Engine.LANG_ISO_PORTUGUESE))) {

            // The full text set is loaded before initSoundSettingMenu, because that menu reads
            // TEXT_SOUND_OFF and TEXT_SOUND_ON through getText.
            myEngine.loadAllTexts();
            initSoundSettingMenu();
            state = 1;
        }
        // If not, we ask for it
        else {
            // English is only provisional here; the choice made in menuOptionReleased replaces it.
            myEngine.setLanguage(Engine.LANG_ISO_ENGLISH);
            
            int[] _langs = new int[6];
            
            _langs[0] = R.string.TEXT_ENGLISH;
            _langs[1] = R.string.TEXT_SPANISH;
            _langs[2] = R.string.TEXT_FRENCH;
            _langs[3] = R.string.TEXT_GERMAN;
            _langs[4] = R.string.TEXT_ITALIAN;
            _langs[5] = R.string.TEXT_PORTUGUESE;
            
            // Only the six language names are loaded for now; loadAllTexts runs after a language
            // is picked.
            myEngine.loadTexts(_langs);
            myEngine.initTouchButtons();

            // Height is the smaller of six button rows and the screen minus a margin: with
            // 60-pixel buttons and 24 spacing, 84*6 = 504; on a 480 screen minus 100 that gives
            // 380, so 380 is used.
            menu myMenu = createMenu(8, Math.min((gs.getImageHeight(Gfx_boton) + gs.trValue(24)) * _langs.length, gs.screenHeight - gs.trValue(100)), this);
            
            // Options are added in the same order as the ISO codes in menuOptionReleased, so an
            // option id maps directly to its language.
            myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_ENGLISH), optionImages));
            myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_SPANISH), optionImages));
            myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_FRENCH), optionImages));
            myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_GERMAN), optionImages));
            myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_ITALIAN), optionImages));
            myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_PORTUGUESE), optionImages));
            
            myMenu.relocate(0);
            initMenu(myMenu);

            myEngine.finishTouchButtons();
        }
    }

    @Override
    public void back() {
        // Going back from this screen leaves the game instead of returning to another state.
        myEngine.exitGame();
    }
    
    @Override
    public void process() {
        gs.setColor(0xFF000000);
        cls();
        guiObjectsMng();
    }
    
    @Override
    public void finish() {
        
    }
    
    @Override
    public void gamePause() {
        
    }
    
    @Override
    public void gameResume() {
        
    }
    
    @Override
    public void paint() {
        guiObjectsPaint();
    }
    
    public boolean menuOptionReleased(menu obj, int optionId) {
        switch (state) {
            // Language asking
            case 0:
                obj.remove();
                
                PEString[] langs = new PEString[6];
                langs[0] = Engine.LANG_ISO_ENGLISH;
                langs[1] = Engine.LANG_ISO_SPANISH;
                langs[2] = Engine.LANG_ISO_FRENCH;
                langs[3] = Engine.LANG_ISO_GERMAN;
                langs[4] = Engine.LANG_ISO_ITALIAN;
                langs[5] = Engine.LANG_ISO_PORTUGUESE;

                // optionId is used as an array index, so an id outside 0–5 would throw
                // ArrayIndexOutOfBoundsException.
                myEngine.setLanguage(langs[optionId]);
                myEngine.loadAllTexts();
                initSoundSettingMenu();
                state = 1;
                break;
            // Sound asking
            case 1:
                // Any option other than SOUNDSETTINGMENU_SOUND_ON turns sound off.
                if (optionId == SOUNDSETTINGMENU_SOUND_ON) {
                    ss.soundActive = true;
                }
                else {
                    ss.soundActive = false;
                }
                
                changeStateDirect(STATE_LOGO);
                break;
        }
        
        return true;
    }
    
    public boolean menuOptionPressed(menu obj, int n) {
        return false;
    }
    
    public boolean menuOptionChanged(menu obj, int n) {
        return false;
    }
    
    public boolean menuScrolled(menu obj) {
        return false;
    }
    
    public void finishGame() {
        
    }
    
    /**
     * Registers the menu as the active GUI object, sets paintAll, clears the screen to black and
     * paints the menu once.
     */
    private void initMenu(menu myMenu) {
        setGUIObject(myMenu);

        paintAll = true;
        gs.setColor(0xFF000000);
        cls();
        myMenu.paint();
    }

    /**
     * Built between initTouchButtons and finishTouchButtons, like the language menu in init, with
     * the off option added before on. The height is screenHeight/2.5 truncated, so 800 gives 320.
     */
    private void initSoundSettingMenu() {
        myEngine.initTouchButtons();
        menu myMenu = createMenu(0, (int) (gs.screenHeight / 2.5), this);
        myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_SOUND_OFF), optionImages));
        myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_SOUND_ON), optionImages));
        myMenu.relocate(0);
        initMenu(myMenu);
        myEngine.finishTouchButtons();
    }

}
