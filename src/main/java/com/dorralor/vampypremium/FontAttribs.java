/*
 * Keeps a font's style, color and Android Paint, and draws text placed by GraphicsSupport anchor
 * codes. Font's constructor links itself as myFont and then calls setSize, which builds the Paint,
 * shrinks it to fit the requested height and computes the baseline offset. drawText, init and
 * setMainColor all use myPaint, so setSize must run before them.
 */
package com.dorralor.vampypremium;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class FontAttribs extends GameObject {

	/**
	 * A style indexes types, so only 0 to 3 are valid; index 3, bold italic, has no constant.
	 */
	public static final int
	FONT_STYLE_NORMAL			= 0,
	FONT_STYLE_ITALIC			= 1,
	FONT_STYLE_BOLD				= 2;
	
	private static final Typeface types[] = {
		Typeface.create(Typeface.DEFAULT, Typeface.NORMAL),
		Typeface.create(Typeface.DEFAULT, Typeface.ITALIC),
		Typeface.create(Typeface.DEFAULT, Typeface.BOLD),
		Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC),
	};
	
	int
	color,
	style = FONT_STYLE_NORMAL,
	adjust_y;
	
	Font
	myFont;
	
	Paint
	myPaint;
	
	/** CONSTRUCTORES */
	public FontAttribs(int _color){
		color = _color;
	}
	
	public FontAttribs(int _style, int _color){
		color = _color;
		style = _style;
	}
	
	/***************************************************************************
	 * Asigna el tamaño a la fuente
	 **************************************************************************/
	public void setSize(int _size) {

		myPaint = new Paint();
		myPaint.setSubpixelText(true);
		myPaint.setAntiAlias(true);
		myPaint.setTextSize(_size);
		myPaint.setTypeface(types[style]);

		Paint.FontMetrics fm = new Paint.FontMetrics(); 
		myPaint.getFontMetrics(fm);
		
		// Lowers the text size one step at a time until the line span (bottom minus top plus
		// leading) fits within _size.
		while ((fm.bottom - fm.top + fm.leading) > _size) { 
			myPaint.setTextSize(myPaint.getTextSize() - 1.f); 
			myPaint.getFontMetrics(fm); 
		}
		
		// Needs myFont already set; the height is the requested size plus the extra, not the
		// measured span.
		myFont.height = getExtraHeight() + _size;

		// fm.top is negative, so with height 20 and top -18 adjust_y is -2; for POS_UP_LEFT the
		// baseline then lands at y + 20 - 2, putting the glyph tops at y.
		adjust_y = (int)-(myFont.height + fm.top);
		init();
	}
	
	/**
	 * Anchors below the text draw it ending at y, centered ones shift y by half the height, and
	 * any unlisted anchor keeps the previous alignment and shift.
	 */
	public void drawText(Canvas c, String string, int x, int y, int anchor) {
		switch (anchor) {
			case GraphicsSupport.POS_UP_LEFT:
				myPaint.setTextAlign(Paint.Align.LEFT);
				y+=myFont.height;
				break;
			case GraphicsSupport.POS_UP_RIGHT:
				myPaint.setTextAlign(Paint.Align.RIGHT);
				y+=myFont.height;
				break;
			case GraphicsSupport.POS_DOWN_LEFT:
				myPaint.setTextAlign(Paint.Align.LEFT);
				break;
			case GraphicsSupport.POS_DOWN_RIGHT:
				myPaint.setTextAlign(Paint.Align.RIGHT);
				break;
			case GraphicsSupport.POS_CENTER:
				myPaint.setTextAlign(Paint.Align.CENTER);
				y+=myFont.height >> 1;
				break;
			case GraphicsSupport.POS_UP_CENTER:
				myPaint.setTextAlign(Paint.Align.CENTER);
				break;
			case GraphicsSupport.POS_CENTER_LEFT:
				myPaint.setTextAlign(Paint.Align.LEFT);
				y+=myFont.height >> 1;
				break;
			case GraphicsSupport.POS_CENTER_RIGHT:
				myPaint.setTextAlign(Paint.Align.RIGHT);
				y+=myFont.height >> 1;
				break;
			case GraphicsSupport.POS_DOWN_CENTER:
				myPaint.setTextAlign(Paint.Align.CENTER);
				break;
		}
		c.drawText(string, x, adjust_y + y, myPaint);
	}

	/**
	 * Inicializa los colores de la fuente
	 */
	public void init(){
		setMainColor(color);
	}
	
	public void setMainColor(int _color){
		color = _color;
		myPaint.setColor(_color);
	}
	
	public int getExtraWidth(){
		return 0;
	}
	
	public int getExtraHeight(){
		return 0;
	}
	
	public void adjustRect(Rectangle rect) {
		
		
	}
}
