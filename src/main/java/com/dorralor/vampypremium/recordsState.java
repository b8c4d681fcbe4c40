/*
 * Keeps the six-entry high score table in step with storage and shows it. updateScores inserts a
 * result, shifts lower entries down, then saves the table. loadRecords and saveRecords read and
 * write each entry's name, level and points in the same order. init draws the table once into the
 * background image and highlights the last inserted entry. process leaves on a fire release, or
 * after 200 frames goes to the splash state.
 */
package com.dorralor.vampypremium;

class recordsState extends myState
{
  public static final int NR = 6;
  public PEString[] record_name = {new PEString("RHO"),
                                   new PEString("MAC"),
                                   new PEString("NOR"),
                                   new PEString("MAM"),
                                   new PEString("PAP"),
                                   new PEString("JUL")};
  /**
   * These three arrays are parallel and kept sorted by points, highest first; index i of each
   * describes the same entry.
   */
  public int[] record_level = {4,3,2,2,1,1};
  public int[] record_points = {10000,3000,1500,1000,600,200};
  /**
   * -1 means no entry is highlighted until updateScores sets it.
   */
  private int lastRecord = -1;

  public void updateScores(PEString yourName,int puntos,int fase)
  {
    lastRecord = 0;
    while (lastRecord < NR)
    {
      // Finds the first entry whose points the new score meets or beats.
      if (puntos >= record_points[lastRecord]) break;
      lastRecord ++;
    }
    // On equal points, a level no higher than the existing entry's places the new score just below
    // it. With 1000 points at level 2, the index moves from 3 to 4.
    if (lastRecord < NR - 1 && puntos == record_points[lastRecord] && fase <= record_level[lastRecord]) lastRecord++;
    // Moving entries down from the bottom drops the last entry and frees the slot at lastRecord.
    for (int j=NR-1;j>lastRecord;j--)
    {
      record_points[j] = record_points[j-1];
      record_name[j] = record_name[j-1];
      record_level[j] = record_level[j-1];
    }

    record_points[lastRecord] = puntos;
    record_name[lastRecord] = yourName;
    record_level[lastRecord] = fase;
    saveRecords();
  }

  public void loadRecords()
  {
    // If the record can't be opened, the built-in table stays in place.
    if (rs.openRecord(Game.RMS_RECORD_NAME,RMSSupport.RMS_READ))
    {
      for (int i=0;i<NR;i++)
      {
        // Field order must match saveRecords exactly, or values land in the wrong arrays.
        record_name[i] = rs.readString();
        record_level[i] = rs.readInt();
        record_points[i] = rs.readInt();
      }
      rs.closeRecord();
    }
  }

  public void saveRecords()
  {
    if (rs.openRecord(Game.RMS_RECORD_NAME,RMSSupport.RMS_WRITE))
    {
      for (int i=0;i<NR;i++)
      {
        rs.writeString(record_name[i]);
        rs.writeInt(record_level[i]);
        rs.writeInt(record_points[i]);
      }
      rs.closeRecord();
    }
  }

  public void init()
  {
    refreshMenuBg(bgFilter_purple);
    // The table is drawn only if the background image canvas can be selected. The frame-limit
    // setup below still runs either way.
    if (gs.setImageCanvas(Gfxbuf_backgroundImage))
    {
      gs.setFont(gameFonts[RECORDS_FONT]);
      gs.setColor(0xFFFFFFFF);
      int step1 = gs.currentFont.height + gs.trValue(15);
      int _y,_h;
      // Total height is the title step plus six narrator-font rows, used to centre the block
      // vertically.
      _h = step1 + gameFonts[NARRATOR_FONT].height * NR;
      _y = (gs.screenHeight - _h)>>1;
      drawWindow(gs.trValue(100) + _h,Gfx_win_parchment);      
      gs.drawText(myEngine.getText(R.string.TEXT_HALL_OF_FAME),gs.midScreenWidth,_y,GraphicsSupport.POS_CENTER);
      _y+=step1;
      for (int i=0;i<NR;i++)
      {
        if (i == lastRecord)
        {
          gs.setFont(gameFonts[BOOK_FONT]);
        }
        else
        {
          gs.setFont(gameFonts[NARRATOR_FONT]);
        }
        gs.drawText(record_name[i],gs.midScreenWidth - gs.trValueX(140),_y);
        gs.drawText(new PEString("" + record_level[i]),gs.midScreenWidth,_y,GraphicsSupport.POS_UP_RIGHT);
        gs.drawText(new PEString("" + record_points[i]),gs.midScreenWidth + gs.trValueX(140),_y,GraphicsSupport.POS_UP_RIGHT);
        // Each row advances by the height of the font just set for it, so the highlighted row can
        // differ in height.
        _y += gs.currentFont.height;
      }
    }
    allScreenFireButton();
    // Sets the frame at which process moves on to the splash state without input.
    waitFrame = frame + 200;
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
    if (myEngine.PadFIREex == Engine.PAD_JUST_RELEASED)
    {
      // A fire release takes priority over the timeout when both happen in the same frame.
      changeState(STATE_MAIN_MENU);
    }
    else if (frame >= waitFrame) changeState(STATE_SPLASH);
  }

  public void paint()
  {
  }

  public void finish()
  {
  }

  public void finishGame()
  {
  }

  public void back()
  {
    changeState(STATE_MAIN_MENU);
  }
}
