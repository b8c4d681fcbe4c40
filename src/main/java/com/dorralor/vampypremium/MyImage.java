/*
 * Holds one drawable's size and bitmap for the set chosen in Game.gs, with alpha type and per-set
 * IDs read from a typed-array resource. setInfo fills the metadata and scaled size, setBitmap then
 * replaces the size with the real bitmap's dimensions, createCanvas needs that bitmap in place,
 * and remove frees it.
 */
package com.dorralor.vampypremium;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;

class MyImage extends MyImageReferences {

    // image type
    public static final int OPAQUE          = 0;
    public static final int ALPHA_BITMASK   = 1;
    public static final int FULL_ALPHA      = 2;

    /**
     * Scaled size after setInfo, the bitmap's actual size after setBitmap; oWidth and oHeight keep
     * the unscaled resource values.
     */
    public        int      width, height;
    public        int      oWidth, oHeight;
    public        int      nUsedAR;
    public        boolean  indexed;
    public        int[]    ID_per_AR_index;
    public        int      alphaType;
    public        Bitmap   bitmap;
    public        Canvas   canvas;
    
    public boolean loaded;

    //------------------- images load
    public void setInfo(int resourceId, Resources res) {
    	// Read below: index 0 alpha type, 1 indexed flag, then three ints per entry of
    	// Game.MY_SETS_WIDTH: an ID, a width and a height.
    	TypedArray gfxInfo = res.obtainTypedArray(drawablesInfo.get(resourceId));

        alphaType = gfxInfo.getInt(0, 0);
        indexed = gfxInfo.getBoolean(1, false);

        int nARs = Game.MY_SETS_WIDTH.length;
        ID_per_AR_index = new int[nARs];
        int maxAdd = 0;
        for (int i=0; i<nARs; i++) {
            int _v = gfxInfo.getInt(2+3*i, 0);
            ID_per_AR_index[i] = _v;
            if (_v > maxAdd) {
                maxAdd = _v;
            }
        }
        // One more than the largest ID; IDs 0, 1, 1 give 2.
        nUsedAR = maxAdd + 1;
        // The current set's width and height follow its ID: with currentSet 1 they sit at indices
        // 6 and 7.
        int _index = 2+3*Game.gs.currentSet + 1;
        oWidth = gfxInfo.getInt(_index , 0);
        width  = Game.gs.getScaledSize(oWidth);
        oHeight = gfxInfo.getInt(_index + 1 , 0);
        height = Game.gs.getScaledSize(oHeight);
        gfxInfo.recycle();
        
        loaded = true;
    }

    public void setBitmap(Bitmap b) {
        bitmap = b;
        width  = bitmap.getWidth();
        height = bitmap.getHeight();
    }
    
    public void createCanvas() {
        canvas = new Canvas(bitmap);
    }
    
    public void remove() { 

        // releases the memory used by the image
        canvas = null;

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
