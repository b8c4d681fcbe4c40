/*
 * A machine item that can be switched on and off. When it is turned on, it shakes around its
 * stored position, adds to the room quake each frame, closes the room's doors and plays its start
 * sound followed by a loop. A storm script then begins 15 frames plus a random offset later:
 * lightning rays, an explosion near an inserted cadaver, a narrator message and, at the end,
 * turning its linked lever, frying any player in the room and reviving the player whose cadaver is
 * inside. Turning it off restores its position, opens the doors and stops the loop.
 */
package com.dorralor.vampypremium;

class machine extends item
{
  //Machine (Máquina)

  public static final int[] ITEM_MACHINE_FRAMES = { Gfx_sprites_machine };

  private static final double[] ITEM_MACHINE_DESPX = {-30};
  private static final double[] ITEM_MACHINE_DESPY = {-50};

  static final relativeRectangle[] ITEM_MACHINE_BOUNDINGBOX =
  {
    new relativeRectangle(-70,-42,86,72)
  };

  item cadaver;

  double o_x,o_y;

  /**
   * Integer.MAX_VALUE keeps the storm from starting; turn sets a real frame when the machine is
   * switched on.
   */
  int stormFrame = Integer.MAX_VALUE;

  //Storm events, one entry per frame after stormFrame (0 = nothing)
  private static final byte[] storm = new byte[181];

  static
  {
    storm[0]   = 1;
    storm[65]  = 2;
    storm[110] = 1;
    storm[129] = 2;
    storm[138] = 1;
    storm[153] = 2;
    storm[158] = 3;
    storm[161] = 1;
    storm[166] = 1;
    storm[169] = 2;
    storm[174] = 2;
    storm[179] = 4;
    storm[180] = 5;
  }

  public machine(room _myRoom, machineItemInfo _mi)
  {
    super(_myRoom,_mi, ITEM_MACHINE_FRAMES, ITEM_MACHINE_DESPX, ITEM_MACHINE_DESPY, TRANSFORM_ONE_FRAME_NO_TRANSFORM, ANIMS_NO_ANIM_NO_TRANSFORM, ITEM_MACHINE_BOUNDINGBOX);
  }

  public void process()
  {
    if (isActive())
    {
      // Each axis jitters around o_x and o_y, which turn records, so the machine must be turned on
      // before process moves it.
      x=o_x+getDisplacement(6);
      y=o_y+getDisplacement(6);

      room.addQuake(0.4);

      // This if has no braces and controls the whole switch that follows.
      if (currentPlayingFrame>=stormFrame)

      switch (storm[currentPlayingFrame-stormFrame])
      {
        case 1:
          //New RandomRay
          currentRay.init(ray.rayLight1);
          break;

        case 2:
          //New RandomRay
          currentRay.init(ray.rayLight2);
          break;

        case 3:
          //Explosion near the cadaver
          if (cadaver!=null)
              myRoom.addExplosion(cadaver.x-44,cadaver.y-14,60,55,10,10,2,
                              explosion.EXPLOSION_1_FORM_X, explosion.EXPLOSION_1_FORM_Y, explosion.EXPLOSION_1_SIZES, true);
          break;

        case 4:
          //Strange Door
          if (isCurrentVisibleRoom()) currentGameState.showNarratorMsg(R.string.TEXT_NARRATOR_FALSEDOORS_SCENE_MSG,msgTime_s);
          break;

        case 5:
          //Switch off
          ((machineItemInfo)myDecorationInfo).myMachineLeverDecorationInfo.myMachineLever.turn();

          //Fry
          if (jonny.myRoom==myRoom) jonny.fried();
          if (lucy.myRoom==myRoom)  lucy.fried();

          if (cadaver!=null)
          {
            //Resurrection
            (cadaver.id==ACTOR_ID_JONNY_ITEM ? jonny : lucy).resurrection(myRoom,x-46,y-48);
            // Passing false clears the cadaver without playing the take sound.
            removeCadaver(false);
          }
          break;


        default:
          break;
      }
    }
    else
    {
      room.addQuake(-0.5);
    }
  }

  public void turn()
  {
    ((machineItemInfo)myDecorationInfo).active^=true;

    if (isActive())
    {
      stormFrame=currentPlayingFrame+15+myEngine.getRndInt(50);

      //Bloc the doors
      myRoom.closeDoors();

      o_x=x; o_y=y;
      ss.stopSound(Sfx_machineOff);
      ss.playSound(Sfx_machineOn);
      // The loop is timed to start once the start sound has played for its full length.
      ss.playSound(ss.getSoundLength(Sfx_machineOn),Sfx_machineLoop,0);
    }
    else
    {
      stormFrame=Integer.MAX_VALUE;

      //Unbloc the doors
      myRoom.openDoors();

      // Setting x and y back to o_x and o_y undoes the jitter from process.
      x=o_x; y=o_y;
      ss.stopSound(Sfx_machineOn);
      ss.stopSound(Sfx_machineLoop);
      ss.playSound(Sfx_machineOff);
    }
  }

  public void insertCadaver(item _cadaver)
  {
    // The cadaver moves into this room at the machine's position with sec set to 1. removeCadaver
    // reverses this by clearing myRoom and setting sec to 0.
    cadaver = _cadaver;
    cadaver.myRoom = myRoom;
    cadaver.clonePosition(this);
    cadaver.sec=1;
    ss.playSound(Sfx_takeSound);
  }

  //If sound is true sound is added
  public item removeCadaver(boolean _sound)
  {
    // Returns the cadaver that was inside, or null if the machine was empty.
    item _cadaver = cadaver;

    if (cadaver != null)
    {
      if (_sound) ss.playSound(Sfx_takeSound);
      cadaver.myRoom = null;
      cadaver.sec = 0;
      cadaver = null;
    }

    return _cadaver;
  }

  public void paint()
  {
    // The cadaver is painted first so the machine is drawn over it.
    if (cadaver!=null) cadaver.paint();
    super.paint();
  }

  public boolean isActive()         { return ((machineItemInfo)myDecorationInfo).active; }
  public boolean cadaverInserted()  { return (cadaver != null); }

  /**
   * The back-reference in the info is cleared before the usual finish runs.
   */
  public void finish()  { ((machineItemInfo)myDecorationInfo).myMachine=null; super.finish(); }
}
