/*
 * Runs the screen where the player enters a three-letter name for the records table. A menu offers
 * the 26 letters plus a localized delete option. Pressing an option edits yourName, and changing
 * the highlighted option updates the blinking preview drawn in paint. Once three letters are
 * entered, process switches to the records state. finish then passes the name, the score and the
 * level plus one to that state's updateScores.
 */
package com.dorralor.vampypremium;

class yournameState extends myState implements menuListener
{	
	/**
	 * The same instance is one of the menu letters and the sample used to size each name slot.
	 */
	private static final PEString W_char = new PEString("W");
	
	private PEString[] nameMenuChars = 
	{
		new PEString("A"), new PEString("B"), new PEString("C"), new PEString("D"), 
		new PEString("E"), new PEString("F"), new PEString("G"), new PEString("H"), 
		new PEString("I"), new PEString("J"), new PEString("K"), new PEString("L"), 
		new PEString("M"), new PEString("N"), new PEString("O"), new PEString("P"), 
		new PEString("Q"), new PEString("R"), new PEString("S"), new PEString("T"), new PEString("U"), 
		new PEString("V"), W_char, new PEString("X"), 
		new PEString("Y"), new PEString("Z"), 
		null, //set to the delete option in init
	};
	
	private PEString yourName;
	private int yourName_selectedChar, yourName_addX, yourName_x1;
	private Rectangle yourName_loc = new Rectangle();
						
	//----------------------------------------------------------------------------------------
	yournameState()
    {
    }
	//----------------------------------------------------------------------------------------	
	public void init()
    {
		// The last slot is filled on every init. Its index, length minus 1, is also how
		// menuOptionPressed and paint recognise the delete option.
		nameMenuChars[nameMenuChars.length - 1] = myEngine.getText(R.string.TEXT_DEL);
		
		yourName = new PEString("");
		yourName_selectedChar	= 0;
		
		refreshMenuBg(bgFilter_purple);
		
		myEngine.initTouchButtons();
		
			// Positions are percentages of the screen height. For a height of 800 in portrait, the
			// title sits at 184, the menu at 464 and the window is 560 tall.
			int _y_title = gs.screenHeight * 23 / 100;
			int _y = gs.screenHeight * 58 / 100;
			int _wh = gs.screenHeight * 70 / 100;			
			
			if (gs.isLandscapeScreen())
			{
				_wh = gs.screenHeight;
				_y = gs.screenHeight * 62 / 100;
				_y_title = gs.screenHeight * 13 / 100;
			}
			menu myMenu = createMenu(7, _y, gs.trValue(60) + _y, this);
			for (int i = 0; i < nameMenuChars.length; i++)
			{
				myMenu.addOption(new menuOption(nameMenuChars[i], optionImages));
			}
			// This starts the highlight on the first letter, matching the reset of
			// yourName_selectedChar above.
			myMenu.relocate(yourName_selectedChar);
			
			//draw title
			if (gs.setImageCanvas(Gfxbuf_backgroundImage))
			{
				drawWindow(_wh, Gfx_win_parchment);                            
			}					
			gs.setColor(-1);
			gs.setFont(gameFonts[RECORDS_FONT]);
			gs.drawText(myEngine.getText(R.string.TEXT_YOUR_NAME), gs.midScreenWidth, _y_title, GraphicsSupport.POS_UP_CENTER);
			
		myEngine.finishTouchButtons();
		setGUIObject(myMenu);
		myMenu.paint();
		
		//init name indicator coords (for screen erase on paint)
		gs.setFont(gameFonts[YOURNAME_FONT]);
		// Each letter slot is as wide as "W" plus a scaled 10. With addX 30 and a screen midpoint
		// of 240, the three letters go at 210, 240 and 270, and the erase box spans 180 to 300.
		yourName_addX = gs.currentFont.getTextWidth(W_char) + gs.trValueX(10);
		yourName_x1 = gs.midScreenWidth - yourName_addX;
		yourName_loc.x1 = yourName_x1 - yourName_addX;
		yourName_loc.x2 = yourName_loc.x1 + (yourName_addX * 4);
		// The erase box starts 5% of the screen height plus one font height below the title and
		// ends a scaled 30 above the menu.
		yourName_loc.y1 = _y_title + (gs.screenHeight * 5 / 100) + gs.currentFont.height;
		yourName_loc.y2 = _y - gs.trValue(30);
	}
	//----------------------------------------------------------------------------------------
	public void process()
    {
		cls();
		
		// menuOptionPressed does not check the length, so the three-letter limit is enforced here
		// by leaving the state as soon as it is reached.
		if (yourName.length() == 3)//name complete, no more name typing allowed
		{
			changeState(STATE_RECORDS);
		}
		else
		{
			guiObjectsMng();
		}
	}
	//----------------------------------------------------------------------------------------
	public void finish()
	{
		((recordsState)_game.states[STATE_RECORDS]).updateScores(yourName, player.score, currentGameState.currentLevel + 1);		
	}
	//----------------------------------------------------------------------------------------
	public void gamePause()
    {
	}
	//----------------------------------------------------------------------------------------
	public void gameResume()
    {
	}
	//----------------------------------------------------------------------------------------
	public void finishGame()
    {
	}
	//----------------------------------------------------------------------------------------
	public void back()
    {
	}
	//----------------------------------------------------------------------------------------
	public void paint()
    {
		// On partial repaints only the name area is cleared, so the menu is not erased every
		// frame.
		if (!paintAll)
		{
			gs.clsArea(yourName_loc);
		}
		
		gs.setFont(gameFonts[YOURNAME_FONT]);
		gs.setColor(-12288);
		int _x = yourName_x1;
		// The loop leaves _x on the next free slot, where the preview letter is drawn.
		for (int i = 0; i < yourName.length(); i++, _x += yourName_addX)
		{
			gs.drawText(yourName.substring(i, i + 1), _x, yourName_loc.y1, GraphicsSupport.POS_UP_CENTER);
		}
		
		// The preview is skipped when the highlight is on delete or the name is full. Otherwise it
		// blinks on bit 3 of the frame count: shown for frames 8 to 15, hidden for 0 to 7.
		if (yourName_selectedChar < nameMenuChars.length - 1 && yourName.length() < 3 && (myEngine.frame & 8) != 0)
		{
			gs.drawText(nameMenuChars[yourName_selectedChar], _x, yourName_loc.y1, GraphicsSupport.POS_UP_CENTER);
		}
		
		guiObjectsPaint();
	}
	//----------------------------------------------------------------------------------------
	public boolean menuOptionPressed(menu obj, int optionId)
    {
		if (optionId == nameMenuChars.length - 1)
		{
			// Delete on an empty name does nothing.
			if (yourName.length() > 0)
			{
				yourName = yourName.substring(0, yourName.length() - 1);				
			}                                                              
		}
		else
		{
			// Every other option index maps directly to its letter in nameMenuChars.
			yourName = yourName.concat(nameMenuChars[optionId]);
		}

		return false;
	}
	//----------------------------------------------------------------------------------------
	public boolean menuOptionReleased(menu obj, int optionId)
    {        
	    return false;
	}
	//----------------------------------------------------------------------------------------
	public boolean menuOptionChanged(menu obj, int optionId)
    {     
		// The stored index drives the blinking preview in paint.
		yourName_selectedChar = optionId;
		return false;
	}
	//----------------------------------------------------------------------------------------
	public boolean menuScrolled(menu obj)
    {  		        
	    return false;
	}

};
