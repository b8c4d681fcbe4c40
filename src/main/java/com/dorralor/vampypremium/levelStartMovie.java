/*
 * A two-state opening sequence for a level. In the first state all sounds stop and a black pause
 * runs until processCounter reports it has ended. The second state plays the level music and a
 * narrator message chosen by level. When that message finishes, or the screen is pressed, play
 * starts: the players are placed near the centre of the map's initial room facing down, the
 * vampire's appearance frame is scheduled and the room quake is cleared. init prepares each state,
 * and process moves between states through changeState.
 */
package com.dorralor.vampypremium;

class levelStartMovie extends movie
{
  private static final int INI_BLACK_SCREEN_STATE = 0;
  private static final int TEXT1_STATE = 1;

  public levelStartMovie()
  {
  }

  public void init()
  {
    switch(state)
    {
      case INI_BLACK_SCREEN_STATE:
        ss.stopAllSounds();
        blackScreenPause();
        break;

      case TEXT1_STATE:
        ss.playSound(Sfx_levelStartMusic);
        // The message id is TEXT_NARRATOR_1ST_FLOOR plus currentLevel, so the per-floor strings
        // must have consecutive ids. For example, level 2 shows the string two ids after the
        // first-floor one.
        currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_1ST_FLOOR+gameState.currentLevel, 100);
        break;
    }
  }

  public void process()
  {
    switch(state)
    {
      case INI_BLACK_SCREEN_STATE:
        if (processCounter()) changeState(TEXT1_STATE);
        break;

      case TEXT1_STATE:
        // The state holds only while the message is still running and touchAction is below
        // PRESSED. Either a finished message or a press lets play begin.
        if ( (!currentGameState.isNarratorMsgFinished()) && (myEngine.touchAction<TouchEvent.PRESSED) ) break;

        startPlaying();

        // Both players are placed unless there is a current player whose partner is dead. When
        // currentPlayer is null, both are placed.
        boolean twoPlayers = !( (currentPlayer!=null) && (!currentPlayer.getPartnerPlayer().isAlive()) );

        //Place the next player in the iniRoom
        //assuming that there's no obstructor in the center, take the center of the room
        room ro = myMap.iniRoom;

        if (twoPlayers)
        {
          // The players stand 30 px either side of the room centre so they do not overlap. Only
          // lucy's y gets a random fraction added.
          lucy.setCoords(ro.getCenteredX()-30,130+myEngine.getRndDouble());
          jonny.setCoords(ro.getCenteredX()+30,130);

          lucy.finishAssistedMovement();
          jonny.finishAssistedMovement();

          player curPlayer = lucy;
          player otherPlayer = jonny;

          curPlayer.dir = otherPlayer.dir = mainActor.DIR_DOWN;
          curPlayer.fullStopped();
          otherPlayer.fullStopped();
          curPlayer.setStandarSpeed();
          otherPlayer.setStandarSpeed();

          // In the two-player case, jonny is the one marked as selected.
          otherPlayer.selected();
        }
        else
        {
          currentPlayer.setCoords(ro.getCenteredX(),130);
          currentPlayer.finishAssistedMovement();

          currentPlayer.dir = mainActor.DIR_DOWN;
          currentPlayer.fullStopped();
          currentPlayer.setStandarSpeed();

          currentPlayer.selected();
        }

        // The vampire is due 700 frames after the frame on which play starts.
        currentGameState.appearsVampyFrame = currentPlayingFrame+700;

        room.quake=0;
        break;
    }
  }
}
