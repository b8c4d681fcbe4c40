/*
 * Lucy's player setup. Static tables give, for each frame, the sprite, the drawing offset and the
 * bounding box, plus the eye sprites and their offsets. The constructor passes these to player
 * along with her messages, sounds, font, map icon and dead-body item. She picks her next vampire
 * note from counters of vampire contacts and names jonny as her partner. She shows a message the
 * first time she takes each of two toys. Her score, tutorial flags and note and book messages are
 * saved and loaded before the state that player keeps.
 */
package com.dorralor.vampypremium;

class lucy extends player
{
  private static final double adjust_x=-40,adjust_y=-61;

  public static final double myStandarSpeed = 8;

  //Frames
  private static final int[] LUCY_FRAMES=
      {
        //Stand: 0-4
        Gfx_lucy_r1,Gfx_lucy_r2,Gfx_lucy_r3,Gfx_lucy_r4,Gfx_lucy_r5,
        //Walk: 5-14
        Gfx_lucy_ur1,Gfx_lucy_ur2,Gfx_lucy_ur3,Gfx_lucy_ur4,Gfx_lucy_ur5,Gfx_lucy_u1,Gfx_lucy_u2,Gfx_lucy_u3,Gfx_lucy_u4,Gfx_lucy_u5,
        //Run: 15-24
        Gfx_lucy_ur1,Gfx_lucy_ur2,Gfx_lucy_ur3,Gfx_lucy_ur4,Gfx_lucy_ur5,Gfx_lucy_r1,Gfx_lucy_r2,Gfx_lucy_r3,Gfx_lucy_r4,Gfx_lucy_r5,
        //Attack: 25-29
        Gfx_lucy_dr1,Gfx_lucy_dr2,Gfx_lucy_dr3,Gfx_lucy_dr4,Gfx_lucy_dr5,
        //Cogido: 30-39
        Gfx_lucy_d1,Gfx_lucy_d2,Gfx_lucy_d3,Gfx_lucy_d4,Gfx_lucy_d5,Gfx_lucy_dr1,Gfx_lucy_dr2,Gfx_lucy_dr3,Gfx_lucy_dr4,Gfx_lucy_dr5,
        //4. Escondido: 40-43
        Gfx_lucy_collision_r,Gfx_lucy_collision_ur,Gfx_lucy_collision_u,Gfx_lucy_collision_ur,
        //5. VueltaCovil: 44-47
        Gfx_lucy_collision_r,Gfx_lucy_collision_dr,Gfx_lucy_collision_d,Gfx_lucy_collision_dr,
        //6. Fried: 48-51
        Gfx_lucy_scare,Gfx_lucy_dead2,Gfx_lucy_dead3,Gfx_lucy_dead4,
        //7: Sleeping abandon: 52
        Gfx_lucy_vampy,Gfx_lucy_vampy,Gfx_lucy_vampy
      }
  ;

  /**
   * Offsets are indexed like LUCY_FRAMES, so LUCY_FRAMES, both offset arrays and LUCY_BOUNDINGBOX
   * each have 55 entries and must stay in the same order.
   */
  private static final double[] LUCY_DESPX=
      {
        //0. Stand: 0-4
        -25,-25,-25,-25,-25,
        //1. Walk: 5-14
        -24,-23,-23,-23,-23,-25,-25,-25,-25,-25,
        //2. Run: 15-24
        -26,-26,-27,-27,-27,-23,-23,-23,-23,-23,
        //3. Attack: 25-29
        -23,-23,-23,-22,-22,
        //4. Cogido: 30-39
        -25,-25,-25,-24,-24,-25,-25,-25,-26,-26,
        //5. Escondido: 40-43
        -25,-26,-30,-29,
        //6. VueltaCovil: 44-47
        -23,-23,-30,-26,
        //7. Fried: 48-51
        -30,-30,-30,-30,
        //8: Sleeping abandon: 52
        -25,-25,-25
      }
  ;

  private static final double[] LUCY_DESPY=
      {
        //0. Stand: 0-4
        -59,-59,-59,-59,-59,
        //1. Walk: 5-14
        -58,-59,-59,-57,-57,-53,-53,-53,-53,-53,
        //2. Run: 15-24
        -58,-59,-59,-57,-57,-59,-59,-59,-59,-59,
        //3. Attack: 25-29
        -56,-55,-55,-56,-56,
        //4. Cogido: 30-39
        -53,-53,-54,-53,-54,-56,-55,-55,-56,-56,
        //5. Escondido: 40-43
        -61,-59,-56,-59,
        //6. VueltaCovil: 44-47
        -61,-58,-55,-58,
        //7. Fried: 48-51
        -59,-53,-50,-49,
        //8: Sleeping abandon: 52
        -42,-43,-44
      }
  ;

  private static final relativeRectangle lucy_bb =  new relativeRectangle(-12,-20,24,24);

  /**
   * All 55 frames share one box, so her collision area does not change with the animation.
   */
  private static final relativeRectangle[] LUCY_BOUNDINGBOX=
  {
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb,
    lucy_bb,lucy_bb,lucy_bb,lucy_bb,lucy_bb
  };

  /**
   * The 19 eye sprites line up entry for entry with EYES_DESPX and EYES_DESPY.
   */
  private static final int[] EYES_FRAMES=
  {
    Gfx_ojitos_lucy_left,Gfx_ojitos_lucy_up_left,Gfx_ojitos_lucy_down,Gfx_ojitos_lucy_up_left,Gfx_ojitos_lucy_left,
    Gfx_ojitos_lucy_down_left,Gfx_ojitos_lucy_down,Gfx_ojitos_lucy_down_left,Gfx_ojitos_collision_left,
    Gfx_ojitos_collision_up_left,Gfx_ojitos_collision_down,Gfx_ojitos_collision_up_left,Gfx_ojitos_collision_left,
    Gfx_ojitos_collision_down_left,Gfx_ojitos_collision_down,Gfx_ojitos_collision_down_left,
    Gfx_ojitos_lucy_vampire,Gfx_ojitos_lucy_vampire,Gfx_ojitos_lucy_vampire

  };
  private static final double[] EYES_DESPX=
      {
        7,-4,-10,-14,-14,
        -11,-10,-6,6,
        -5,-11,-15,-15,
        -12,-11,-7,
        -10,-10,-10
      }
  ;
  private static final double[] EYES_DESPY=
      {
        -36,-42,-42,-42,-36,
        -29,-26,-29,-37,
        -43,-43,-43,-37,
        -30,-27,-30,
        -14,-15,-16
      }
  ;

  /**
   * These flags limit each toy message to the first pickup of that toy.
   */
  boolean dollToyTaken;
  boolean carrycotToyTaken;

  public lucy()
  {
    super(LUCY_DESPX, LUCY_DESPY, LUCY_FRAMES, TRANSFORMS, PLAYER_ANIMS, LUCY_BOUNDINGBOX, ACTOR_ID_LUCY, Gfx_scoreboard_lucy, EYES_FRAMES, EYES_DESPX, EYES_DESPY, myStandarSpeed, 1);
    footPrintSec = 16;

    myDangerMsg   = R.string.TEXT_NARRATOR_MSG_LUCY_TROUBLE;
    myDanger2Msg  = R.string.TEXT_NARRATOR_MSG_LUCY_PANIC;

    myToVampireMsg= R.string.TEXT_NARRATOR_MSG_LUCY_VAMPIRE;

    myVampireInstructionsMsg=R.string.TEXT_ACTOR_LUCY_VAMPIRE_INSTRUCTIONS_MSG;

    myDeadMsg     = R.string.TEXT_NARRATOR_MSG_LUCY_DEAD;
    myPartnerDeadMsg = R.string.TEXT_NARRATOR_MSG_JONNY_DEAD;

    mapIconGfx = Gfx_sprites_map_symbols + 1;
    swap_buttom_gfx_id=Gfx_swap_buttom_jonny;
    // The cast fails if this id does not build an item. machine matches this item's id to decide
    // whether to revive jonny or lucy.
    myDeadItem = (item)new decorationInfo(ACTOR_ID_LUCY_ITEM).getObject(null);

    myFont=gameFonts[LUCY_FONT];

    myHitSound    = Sfx_girlHitSound;
    myDeathSound  = Sfx_girlDeathSound;
    myScreamSound = Sfx_girlScreamSound;
    myStepsSound  = Sfx_girlStepsSound;
    initTrail(40);

    Gfxbuf_actorText_id = Gfxbuf_actorText_lucy;
  }

  public void nextNoteFromVampy_afterHunting()
  {
    tutorialMsgAfterVampyContact();

    nVampyScaringToMe_notes++;
    switch (nVampyScaringToMe_notes)
    {
      case 1:
        nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY1;
        if (jonny.nVampyNotes_readed>0) jonny.nextNoteMsg=R.string.TEXT_NOTE_TO_JONNY2;
        break;

      default:
        switch (nVampyNotes_readed)
        {
          case 0:
            nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY1;
            break;

          case 1:
            nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY2;
            break;
        }
        break;
    }
  }

  public void nextNoteFromVampy_afterHunted()
  {
    tutorialMsgAfterVampyContact();

    nScaringToVampy_notes++;
    switch (nScaringToVampy_notes)
    {
      case 1:
        nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY3;
        break;

      case 2:
        nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY5;
        break;

      case 3:
        nextNoteMsg=R.string.TEXT_NOTE_TO_LUCY6;
        break;
    }
  }

  /**
   * levelStartMovie checks whether this partner is alive to decide whether to place one player or
   * two.
   */
  public player getPartnerPlayer() { return currentGameState.jonny;  }

  public void getToy(item _actualToy)
  {
    // A toy message is shown only when getItem accepts the item.
    if (getItem(_actualToy))
    {
      switch (_actualToy.id)
      {
        case ACTOR_ID_DOLL_TOY:
          if (!dollToyTaken)
          {
            showActorMsg(R.string.TEXT_ACTOR_DOLL_TOY_MSG, msgTime_s);
            dollToyTaken=true;
          }
          break;

        case ACTOR_ID_CARRYCOT_TOY:
          if (!carrycotToyTaken)
          {
            showActorMsg(R.string.TEXT_ACTOR_CARRYCOT_TOY_MSG, msgTime_s);
            carrycotToyTaken = true;
          }
          break;
      }
    }
  }

  /**
   * The read order must match save exactly: an int, three booleans and two ints, followed by the
   * player's own data.
   */
  public void load()
  {
    score                         = rs.readInt();
    mainTargetTutorialMsgShowed   = rs.readBoolean();
    getObjectsTutorialMsgShowed   = rs.readBoolean();
    lookMapsTutorialMsgShowed     = rs.readBoolean();
    normalNextNoteMsg             = rs.readInt();
    normalNextBookMsg             = rs.readInt();

    super.load();
  }

  public void save()
  {
    rs.writeInt(score);
    rs.writeBoolean(mainTargetTutorialMsgShowed);
    rs.writeBoolean(getObjectsTutorialMsgShowed);
    rs.writeBoolean(lookMapsTutorialMsgShowed);
    rs.writeInt(normalNextNoteMsg);
    rs.writeInt(normalNextBookMsg);

    super.save();
  }
}
