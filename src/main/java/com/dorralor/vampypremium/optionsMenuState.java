/*
 * The options menu, covering sound on or off, volume, control mode and a back entry. init builds
 * the menu with each control set to the current value. menuOptionPressed applies each change at
 * once. finish saves the control setting only if the control mode differs from its value when the
 * menu opened. The back option and the back action both return to the main menu.
 */
package com.dorralor.vampypremium;

class optionsMenuState extends myState implements menuListener
{
  /**
   * Control mode at menu entry, compared in finish to decide whether a save is needed.
   */
  int ini_controlMode;
  
  public void init()
  {
    ini_controlMode = controlMode;
    refreshMenuBg(bgFilter_green);
    myEngine.initTouchButtons();
    menu myMenu = createMenu(2,gs.screenHeight * 3 / 5,this);
    // Option index 0 shows sound on, so the starting index is 0 when sound is active and 1
    // otherwise.
    myMenu.addOption(new menuOption(new PEString[]
                     {
                       myEngine.getText(R.string.TEXT_SOUND_ON),
                       myEngine.getText(R.string.TEXT_SOUND_OFF)
                     },
                     vOptionImages,
                     true, (ss.soundActive)?0:1));

    myMenu.addOption(new menuOption(new PEString[]
                     {
                       myEngine.getText(R.string.TEXT_VOLUME_1),
                       myEngine.getText(R.string.TEXT_VOLUME_2),
                       myEngine.getText(R.string.TEXT_VOLUME_3),
                       myEngine.getText(R.string.TEXT_VOLUME_4),
                       myEngine.getText(R.string.TEXT_VOLUME_5),
                       myEngine.getText(R.string.TEXT_VOLUME_6),
                       myEngine.getText(R.string.TEXT_VOLUME_7),
                       myEngine.getText(R.string.TEXT_VOLUME_8),
                       myEngine.getText(R.string.TEXT_VOLUME_9),
                       myEngine.getText(R.string.TEXT_VOLUME_10)
                     },
                     vOptionImages, false, Math.max((ss.getVolume()/10)-1,0)));
    
    myMenu.addOption(new menuOption(new PEString[]
                     {
                       myEngine.getText(R.string.TEXT_CONTROL_FREE),
                       myEngine.getText(R.string.TEXT_CONTROL_PAD_RIGHT),
                       myEngine.getText(R.string.TEXT_CONTROL_PAD_LEFT)
                     },
                     vOptionImages, true, controlMode));

    myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_BACK), optionImages));
    
    myMenu.relocate(0);
    // Touch buttons are closed only after every option has been added.
    myEngine.finishTouchButtons();
    setGUIObject(myMenu);
    myMenu.paint();
  }

  public void gamePause()
  {
  }

  public void gameResume()
  {
  }

  public void process()
  {
    cls();
    guiObjectsMng();
  }

  public void paint()
  {
    guiObjectsPaint();
  }

  public boolean menuOptionPressed(menu obj,int optionId)
  {
    switch (optionId)
    {
      case OPTIONSMENU_SOUND_ON:
      case OPTIONSMENU_SOUND_OFF:
        // Both sound ids just toggle the state rather than setting it to on or off.
        ss.switchOnOff();
        break;

      case OPTIONSMENU_CONTROLMODE_FREE:
      case OPTIONSMENU_CONTROLMODE_PAD_RIGHT:
      case OPTIONSMENU_CONTROLMODE_PAD_LEFT:
        // Offsetting from the free mode id gives 0, 1 or 2 in label order.
        controlMode = optionId - OPTIONSMENU_CONTROLMODE_FREE;
        break;

      case OPTIONSMENU_BACK:
        // Returning true only here reports that the press changed the state.
        changeState(STATE_MAIN_MENU);
        return true;

      default:
        // This reduces to optionId - 1. An id of 5 gives volume 4, stored as 40. Results outside 1
        // to 10 are ignored.
        int _volume = optionId - 3 + 2;
        if (_volume > 0 && _volume <= 10) ss.setVolume(_volume * 10);
        break;
    }

    return false;
  }

  public boolean menuOptionReleased(menu obj,int optionId)
  {
    return false;
  }

  public boolean menuScrolled(menu obj)
  {
    return false;
  }

  public boolean menuOptionChanged(menu obj,int optionId)
  {
    return false;
  }

  public void finish()
  {
    // Unchanged control modes skip the write.
    if (ini_controlMode != controlMode) Game.saveRMS_Controls();
  }

  public void finishGame()
  {
  }

  public void back()
  {
    changeState(STATE_MAIN_MENU);
  }
}
