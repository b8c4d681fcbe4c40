/*
 * Applies brightness, contrast and a 3x3 channel mix in two matching forms: an Android
 * ColorMatrixColorFilter built in the constructors for drawing bitmaps, and integer fixed-point
 * math for palettes and pixel arrays. Both compute out = c*(mix + b) + 128 per channel, where b
 * already has 128 subtracted.
 */
package com.dorralor.vampypremium;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;

public class colorFilter extends GameObject {
	private static final String LOG_TAG = "colorFilter";

	// fixed-point arithmetic: 1.0 == _CF_UNIDAD
	static final int _CF = 10;
	static final int _CF2 = 2*_CF;
	static final int _CF_UNIDAD = 1<<_CF;
	
	static final int _CF_REDONDEO = _CF_UNIDAD>>1;
	static final int _CF_REDONDEO2 = 1<<(_CF2-1);
	/**
	 * 128.0 in fixed point (131072), the mid-gray level that contrast scales around.
	 */
	static final int CONTRAST_CENTER = (1<<(_CF+7));
	/**
	 * 128 with 20 fractional bits plus half of 2^20, so the final >>20 re-adds the center and
	 * rounds.
	 */
	static final int CONTRAST_CENTER2 = CONTRAST_CENTER * _CF_UNIDAD + _CF_REDONDEO2;
	/**
	 * The default -CONTRAST_CENTER with c at 1.0 makes the integer path return its input
	 * unchanged.
	 */
	int b = -CONTRAST_CENTER;
	int c = _CF_UNIDAD;
	int rr=_CF_UNIDAD, rg=0, rb=0;
	int gr=0, gg=_CF_UNIDAD, gb=0;
	int br=0, bg=0, bb=_CF_UNIDAD;
	
	private ColorMatrixColorFilter myColorFilter;
        
        public colorFilter() { myColorFilter = new ColorMatrixColorFilter(new ColorMatrix()); }
	
	/**
	 * E.g. _b=0 and _c=2048 turn a channel of 200 into 2*(200-128)+128 = 272, which the integer
	 * path clamps to 255.
	 */
	public colorFilter(int _b, int _c) {
		b = _b - CONTRAST_CENTER;
		c = _c;
		float _cf = c / (float)_CF_UNIDAD;
		float _bf = b / (float)_CF_UNIDAD * _cf + 128.0f;
		myColorFilter = new ColorMatrixColorFilter(new ColorMatrix(new float[] {
			_cf, 0, 0, 0, _bf,
			0, _cf, 0, 0, _bf,
			0, 0, _cf, 0, _bf,
			0, 0, 0, 1, 0
		}));
	}
	
	public colorFilter(int _rr, int _rg, int _rb, int _gr, int _gg, int _gb, int _br, int _bg, int _bb) {
		rr=_rr;rg=_rg;rb=_rb;
		gr=_gr;gg=_gg;gb=_gb;
		br=_br;bg=_bg;bb=_bb;
		myColorFilter = new ColorMatrixColorFilter(new ColorMatrix(new float[] {
			_rr/(float)_CF_UNIDAD, _rg/(float)_CF_UNIDAD, _rb/(float)_CF_UNIDAD, 0, 0,
			_gr/(float)_CF_UNIDAD, _gg/(float)_CF_UNIDAD, _gb/(float)_CF_UNIDAD, 0, 0,
			_br/(float)_CF_UNIDAD, _bg/(float)_CF_UNIDAD, _bb/(float)_CF_UNIDAD, 0, 0,
			0, 0, 0, 1, 0
		}));
	}

	public colorFilter(int _b, int _c, int _rr, int _rg, int _rb, int _gr, int _gg, int _gb, int _br, int _bg, int _bb) {
		b = _b - CONTRAST_CENTER;
		c = _c;
		rr=_rr;rg=_rg;rb=_rb;
		gr=_gr;gg=_gg;gb=_gb;
		br=_br;bg=_bg;bb=_bb;
		float _cf = c / (float)_CF_UNIDAD;
		float _bf = b / (float)_CF_UNIDAD * _cf + 128.0f;
		myColorFilter = new ColorMatrixColorFilter(new ColorMatrix(new float[] {
			_rr/(float)_CF_UNIDAD*_cf, _rg/(float)_CF_UNIDAD*_cf, _rb/(float)_CF_UNIDAD*_cf, 0, _bf,
			_gr/(float)_CF_UNIDAD*_cf, _gg/(float)_CF_UNIDAD*_cf, _gb/(float)_CF_UNIDAD*_cf, 0, _bf,
			_br/(float)_CF_UNIDAD*_cf, _bg/(float)_CF_UNIDAD*_cf, _bb/(float)_CF_UNIDAD*_cf, 0, _bf,
			0, 0, 0, 1, 0
		}));
	}
	
	public ColorMatrixColorFilter getColorFilter() { return myColorFilter; }
	
	/**
	 * Draws _img through the filter into a new bitmap and recycles _img, so callers must not use
	 * it afterwards. A missing config becomes ARGB_8888 for images with alpha when
	 * gs.myBitmapConfig has none, else gs.myBitmapConfig. Returns null on OutOfMemoryError.
	 */
	public Bitmap getFilteredBitmap(Bitmap _img, boolean mutable) {
		try{
                    Bitmap.Config _bc = _img.getConfig();
                    if (_bc == null)
                    {
                        if (_img.hasAlpha() && gs.myBitmapConfig_hasAlpha == false)
                            _bc = Bitmap.Config.ARGB_8888;
                        else
                            _bc = gs.myBitmapConfig;
                    }
                    final Bitmap mutableBitmap = Bitmap.createBitmap(_img.getWidth(), _img.getHeight(), _bc );
                    mutableBitmap.eraseColor(0);
                    final Canvas canvas = new Canvas(mutableBitmap);
                    final Paint _myPaint = new Paint();

                    _myPaint.setColorFilter( getColorFilter() );
                    _myPaint.setDither(true);
                    _myPaint.setAntiAlias(true);
                    _myPaint.setFilterBitmap(true);

                    canvas.drawBitmap(_img, 0, 0, _myPaint);
                    _img.recycle();
                    Bitmap _r_img = mutableBitmap;
                    // If copy returns null, the mutable bitmap is returned instead of an immutable
                    // one.
                    if (mutable == false){
                        _r_img = mutableBitmap.copy(_bc, false);
                        if (_r_img!=null)
                            mutableBitmap.recycle();
                        else
                            _r_img = mutableBitmap;
                    }
                    return _r_img;
		}
		catch(OutOfMemoryError e)
		{
	        Log.d(LOG_TAG, "EXCEPTION: "+e.getMessage());
		}
		return null;
	}
	
	/**
	 * Filters packed R,G,B byte triples in place; the length must be a multiple of 3.
	 */
	public void getFilteredPalette(byte[] _paletteBuffer) {
		for (int _i=0,_len=_paletteBuffer.length; _i<_len; ) {
			int _color = getFilteredINT_888Color( _paletteBuffer[_i] & 0xFF, _paletteBuffer[_i+1] & 0xFF, _paletteBuffer[_i+2] & 0xFF);
			_paletteBuffer[_i++] = (byte) ((_color >>> 16) & 0xFF);
			_paletteBuffer[_i++] = (byte) ((_color >>>  8) & 0xFF);
			_paletteBuffer[_i++] = (byte) ((_color       ) & 0xFF);
		}
	}
	
	public void getFilteredINT_8888Array(int[] _imgBuffer) {
		for (int _i=0,_len=_imgBuffer.length; _i<_len; _i++) {
			int _color = _imgBuffer[_i];
			_imgBuffer[_i] = (_color & 0xFF000000) | getFilteredINT_888Color( (_color >>> 16) & 0xFF, (_color >>> 8) & 0xFF, _color & 0xFF);
		}
	}
	
	public int getFilteredINT_888Color(int _r, int _g, int _b) {
		// Mixed channels carry 10 fractional bits, e.g. rr=1024 and _r=200 give 204800.
		int _nr = rr*_r+rg*_g+rb*_b;
		int _ng = gr*_r+gg*_g+gb*_b;
		int _nb = br*_r+bg*_g+bb*_b;
		// With the defaults: (-131072+204800)*1024 + 134742016 = 210239488, and >>20 gives 200.
		_nr = (b + _nr) * c + CONTRAST_CENTER2 >>(_CF+10);
		_ng = (b + _ng) * c + CONTRAST_CENTER2 >>(_CF+10);
		_nb = (b + _nb) * c + CONTRAST_CENTER2 >>(_CF+10);
		if (_nr>255) _nr = 255;if (_nr<0) _nr = 0;
		if (_ng>255) _ng = 255;if (_ng<0) _ng = 0;
		if (_nb>255) _nb = 255;if (_nb<0) _nb = 0;
		return (_nr<<16) + (_ng<<8) + (_nb); 
	}
	
}
