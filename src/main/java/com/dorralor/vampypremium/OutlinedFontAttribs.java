/*
 * Draws text with a solid outline: the string is painted four times in the outline colour, shifted
 * by outlineSize up, down, left and right, then once in the main colour on top. The anchor sets
 * the alignment of both paints and moves y from the anchor point to the text baseline. init must
 * run before drawText, because it builds outlinePaint as a copy of the base paint. Size reporting
 * and adjustRect grow by outlineSize on each side to cover the drawn rim.
 */
package com.dorralor.vampypremium;

import android.graphics.Canvas;
import android.graphics.Paint;

public class OutlinedFontAttribs extends FontAttribs {

    Paint outlinePaint;
    private int outlineColor;
    private int outlineSize;

    public OutlinedFontAttribs(int _color, int _outlineColor, int _outlineSize) {
        super(_color);
        outlineColor = _outlineColor;
        outlineSize = _outlineSize;
    }

    public OutlinedFontAttribs(int _style, int _color, int _outlineColor, int _outlineSize) {
        super(_style, _color);
        outlineColor = _outlineColor;
        outlineSize = _outlineSize;
    }

    @Override
    public void drawText(Canvas c, String string, int x, int y, int anchor) {

        // DOWN anchors keep y as the baseline, UP anchors add the full font height and CENTER
        // anchors half of it; with height 20, POS_CENTER at y=100 draws on baseline 110. An
        // unlisted anchor keeps whatever alignment was last set.
        switch (anchor) {
            case GraphicsSupport.POS_CENTER:
                myPaint.setTextAlign(Paint.Align.CENTER);
                outlinePaint.setTextAlign(Paint.Align.CENTER);
                y += myFont.height >> 1;
                break;
            case GraphicsSupport.POS_DOWN_LEFT:
                myPaint.setTextAlign(Paint.Align.LEFT);
                outlinePaint.setTextAlign(Paint.Align.LEFT);
                break;
            case GraphicsSupport.POS_DOWN_RIGHT:
                myPaint.setTextAlign(Paint.Align.RIGHT);
                outlinePaint.setTextAlign(Paint.Align.RIGHT);
                break;
            case GraphicsSupport.POS_UP_CENTER:
                myPaint.setTextAlign(Paint.Align.CENTER);
                outlinePaint.setTextAlign(Paint.Align.CENTER);
                y += myFont.height;
                break;
            case GraphicsSupport.POS_UP_LEFT:
                myPaint.setTextAlign(Paint.Align.LEFT);
                outlinePaint.setTextAlign(Paint.Align.LEFT);
                y += myFont.height;
                break;
            case GraphicsSupport.POS_UP_RIGHT:
                myPaint.setTextAlign(Paint.Align.RIGHT);
                outlinePaint.setTextAlign(Paint.Align.RIGHT);
                y += myFont.height;
                break;
            case GraphicsSupport.POS_DOWN_CENTER:
                myPaint.setTextAlign(Paint.Align.CENTER);
                outlinePaint.setTextAlign(Paint.Align.CENTER);
                break;
            case GraphicsSupport.POS_CENTER_LEFT:
                myPaint.setTextAlign(Paint.Align.LEFT);
                outlinePaint.setTextAlign(Paint.Align.LEFT);
                y += myFont.height >> 1;
                break;
            case GraphicsSupport.POS_CENTER_RIGHT:
                myPaint.setTextAlign(Paint.Align.RIGHT);
                outlinePaint.setTextAlign(Paint.Align.RIGHT);
                y += myFont.height >> 1;
                break;
            default:
        }

        y += adjust_y;
        // Each shifted copy lies under the final fill, so only the rim stays visible.
        c.drawText(string, x, y - outlineSize, outlinePaint);
        c.drawText(string, x, y + outlineSize, outlinePaint);
        c.drawText(string, x - outlineSize, y, outlinePaint);
        c.drawText(string, x + outlineSize, y, outlinePaint);

        c.drawText(string, x, y, myPaint);
    }

    @Override
    public void init() {
        super.init();
        // Copied after super.init() so the outline shares the base paint's settings and differs
        // only in colour.
        outlinePaint = new Paint(myPaint);
        outlinePaint.setColor(outlineColor);
    }

    @Override
    public int getExtraWidth() {
        // Counts both sides: outlineSize 2 adds 4 pixels.
        return outlineSize + outlineSize;
    }

    @Override
    public int getExtraHeight() {
        return outlineSize + outlineSize;
    }

    @Override
    public void adjustRect(Rectangle rect) {
        rect.x1 -= outlineSize; rect.y1 -= outlineSize;
        rect.x2 += outlineSize; rect.y2 += outlineSize;
    }
}
