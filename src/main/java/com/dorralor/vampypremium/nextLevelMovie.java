/*
 * Runs the short scripted entrance that starts a new level, in two states. Entering the first
 * state drops the current player, and the partner if alive, in from above the start room. It also
 * closes that room's main door. When the current player's assisted movement list runs out, the
 * second state starts a quake that fades away while a second short movement plays. The movie ends
 * when that movement runs out or on a touch press. It then hands over to a level start movie. The
 * first state's init must run before the second, because it sets the flag the second state reads.
 */
package com.dorralor.vampypremium;

class nextLevelMovie extends movie
{
  private static final int ENTERING1_STATE = 0;
  private static final int ENTERING2_STATE = 1;

  /**
   * Read as pairs of a direction and a number. The first script holds still, moves down, then
   * holds still again.
   */
  public static final byte[] PLAYER_ASSISTED_MOVEMENT_1 = {mainActor.DIR_STOP,5,mainActor.DIR_DOWN,20,mainActor.DIR_STOP,5};
  public static final byte[] PLAYER_ASSISTED_MOVEMENT_2 = {mainActor.DIR_STOP,3,mainActor.DIR_UP,1,mainActor.DIR_STOP,30};

  /**
   * Set only in the first state's init and reused by the second state, so it reflects whether the
   * partner was alive when the entrance began.
   */
  boolean twoPlayers;

  public nextLevelMovie()
  {
  }

  public void init()
  {
    switch (state)
    {
      case ENTERING1_STATE:
        currentGameState.changeSubState(gameState.STATE_PLAYING);
        ss.stopAllSounds();
        currentGameState.allowGameSfxs = true;
        player partner = currentPlayer.getPartnerPlayer();
        twoPlayers = partner.isAlive();
        // The start room's centre is the horizontal reference for where the players are placed.
        room startRoom = myMap.iniRoom;
        currentPlayer.setSpeed(8);
        currentPlayer.initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_1,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);        
        if (twoPlayers)
        {
          // Two players are placed 25 either side of the room centre at y -10, above the room, so
          // the downward movement brings them in.
          lucy.setCoords(startRoom.getCenteredX() - 25,-10);
          jonny.setCoords(startRoom.getCenteredX() + 25,-10);
          partner.setSpeed(8);
          partner.initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_1,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
        }
        else
        {
          currentPlayer.setCoords(startRoom.getCenteredX(),-10);
        }
        // The main door is closed for the entrance; finish reopens it if the movie ends during
        // this state.
        startRoom.setMainDoor(false);
        // The room follows the current player during the entrance.
        room.setTarget(currentPlayer);
        break;

      case ENTERING2_STATE:
        // The quake starts at 12 and each process call in this state lowers it by 0.8.
        room.quake = 12;
        currentPlayer.initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_2,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
        if (twoPlayers) currentPlayer.getPartnerPlayer().initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_2,mainActor.ASSISTED_MOVEMENT_PRIORITY_HI);
        break;
    }
  }

  public void process()
  {
    boolean exit = false;
    switch (state)
    {
      case ENTERING1_STATE:
        currentGameState.processMainActors();
        // Assisted movement is over once its list is null, which moves the movie to the second
        // state.
        if (currentPlayer.assistedMovementList == null) changeState(ENTERING2_STATE);
        break;

      case ENTERING2_STATE:
        room.addQuake(-0.8);
        currentGameState.processMainActors();
        if (currentPlayer.assistedMovementList == null) exit = true;
        break;
    }

    // A touch at or above PRESSED skips the rest of the movie from either state.
    if (exit || myEngine.touchAction >= TouchEvent.PRESSED)
    {
      finish();
      currentGameState.initMovie(new levelStartMovie());
    }
  }

  public void finish()
  {
    switch (state)
    {
      // Only the first state has the door closed, so only it needs the door reopened here.
      case ENTERING1_STATE:
        myMap.iniRoom.setMainDoor(true);
        break;
    }
  }
}
