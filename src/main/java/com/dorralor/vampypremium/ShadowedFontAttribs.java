/*
 * Draws text with a drop shadow. A copy of the text paint, recoloured to the shadow colour, is
 * drawn offset by shadowDesp to the right and down, and then the main text is drawn over it. init
 * must run before drawText, because it builds the shadow paint from the base paint. The extra-size
 * methods and adjustRect report the shadow's overhang so that layout can leave room for it.
 */
package com.dorralor.vampypremium;

import android.graphics.Canvas;
import android.graphics.Paint;

class ShadowedFontAttribs extends FontAttribs
{
	Paint shadowPaint;
	int shadowColor;
	int shadowDesp; //"shadowDesp" must be greater than zero
	
	/**
	 * This constructor keeps the given offset as it is, unlike the four-argument one, which raises
	 * zero or below to 1.
	 */
	public ShadowedFontAttribs(int _color, int _shadowColor, int _shadowDesp)
	{
		super(_color);
		shadowColor = _shadowColor;
		shadowDesp  = _shadowDesp;
	}	
	
	public ShadowedFontAttribs(int _style, int _color, int _shadowColor, int _shadowDesp)
	{
		super(_style, _color);
		shadowColor = _shadowColor;
		shadowDesp  = _shadowDesp>0?_shadowDesp:1;
	}
	
	/**
	 * Turns the anchor's y into a baseline for Canvas.drawText. Top anchors add the full font
	 * height, centre rows add half (a height of 20 adds 10), and bottom rows add nothing. Both
	 * paints get the same alignment so that shadow and text line up. An unknown anchor keeps the
	 * alignment left by the previous call.
	 */
	@Override
	public void drawText (Canvas c, String string, int x, int y, int anchor)
	{
		  //Sets anchor characteristic
		  switch (anchor)
		  {
		   case GraphicsSupport.POS_UP_LEFT: //top left
			   myPaint.setTextAlign(Paint.Align.LEFT);
			   shadowPaint.setTextAlign(Paint.Align.LEFT);
			   y += myFont.height; 
		   break;
		   case GraphicsSupport.POS_UP_RIGHT: //top right
			   myPaint.setTextAlign(Paint.Align.RIGHT);
			   shadowPaint.setTextAlign(Paint.Align.RIGHT);
			   y += myFont.height; 
		   break;
		   case GraphicsSupport.POS_DOWN_LEFT: //bottom left
			   myPaint.setTextAlign(Paint.Align.LEFT);
			   shadowPaint.setTextAlign(Paint.Align.LEFT);
		   break;
		   case GraphicsSupport.POS_DOWN_RIGHT: //bottom right
			   myPaint.setTextAlign(Paint.Align.RIGHT);
			   shadowPaint.setTextAlign(Paint.Align.RIGHT);
		   break;

		   case GraphicsSupport.POS_CENTER: //center
			   myPaint.setTextAlign(Paint.Align.CENTER);
			   shadowPaint.setTextAlign(Paint.Align.CENTER);
			   y += (myFont.height>>1); 
		   break;
		   case GraphicsSupport.POS_UP_CENTER: //center top
			   myPaint.setTextAlign(Paint.Align.CENTER);
			   shadowPaint.setTextAlign(Paint.Align.CENTER);
			   y += myFont.height; 
		   break;
		   case GraphicsSupport.POS_CENTER_LEFT: //center left
			   myPaint.setTextAlign(Paint.Align.LEFT);
			   shadowPaint.setTextAlign(Paint.Align.LEFT);
			   y += (myFont.height>>1); 
		   break;
		   case GraphicsSupport.POS_CENTER_RIGHT: //center right
			   myPaint.setTextAlign(Paint.Align.RIGHT);
			   shadowPaint.setTextAlign(Paint.Align.RIGHT);
			   y += (myFont.height>>1); 
		   break;
		   case GraphicsSupport.POS_DOWN_CENTER: //center bottom
			   myPaint.setTextAlign(Paint.Align.CENTER);
			   shadowPaint.setTextAlign(Paint.Align.CENTER);
		   break;
		   default: break;
		  }
		  y += adjust_y;
		  
		  // The shadow is drawn first so the main text is painted over it.
		  c.drawText(string, shadowDesp+x, shadowDesp+y, shadowPaint);
		  c.drawText(string, x, y, myPaint);
	}
	
    @Override
    public void init()
    {
		super.init();
    	
		// Copies myPaint after super.init so that the shadow shares its font settings; calling
		// init again rebuilds the shadow paint from the current paint.
		shadowPaint = new Paint (myPaint);
		shadowPaint.setColor(shadowColor);
    }
    
    @Override
    public int getExtraWidth()
    {
    	return shadowDesp;
    }

    @Override
    public int getExtraHeight()
    {
    	return shadowDesp;
    }
	
	/**
	 * Widens the box's right and bottom edges by the shadow offset, matching getExtraWidth and
	 * getExtraHeight.
	 */
	@Override
	public void adjustRect (Rectangle rect)
	{
		rect.x2 += shadowDesp;
		rect.y2 += shadowDesp;
	}
}
