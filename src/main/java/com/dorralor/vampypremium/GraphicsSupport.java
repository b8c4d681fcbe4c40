/*
 * Keeps a fixed-size off-screen bitmap that all game drawing goes to, and copies it to the display
 * with letterbox borders. It chooses the asset set whose aspect ratio is closest to the device's,
 * and derives the on-screen size, the borders, an image scaling factor, and the factors that map
 * 480x800 game coordinates to buffer pixels. init must run before any drawing, because it computes
 * those sizes, allocates the buffer and makes it the current canvas. All draw calls go to one
 * shared current canvas, which setImageCanvas and setDefaultCanvas switch. Images are decoded,
 * scaled, colour-filtered and converted to the display's pixel format when loaded, then kept by
 * integer id until removed.
 */
package com.dorralor.vampypremium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Iterator;

public class GraphicsSupport extends GameObject
{
    //---------------------------------------------------------
    //  INITIALIZATION AND SUPPORTED SCREEN RESOLUTIONS
    //---------------------------------------------------------
    int currentSet;

    /**
     * Needed to reach the application resources when images are decoded.
     */
    private Context context;
    private SurfaceHolder holder;
    /**
     * Pixel format of the off-screen buffer and of most loaded images; init picks it from the
     * engine's default pixel format.
     */
    public  Bitmap.Config   myBitmapConfig;
    /**
     * False only for RGB_565; createImage then uses ARGB_8888 when a caller asks for alpha.
     */
    public  boolean         myBitmapConfig_hasAlpha;

    //---------------------------------------------------------
    //  SCREEN AND SCALING
    //---------------------------------------------------------
    private int         deviceWidth, deviceHeight;
    /**
     * Device width divided by height, compared against each asset set's ratio to choose
     * currentSet.
     */
    private double      deviceAR;

    /**
     * One width/height ratio per asset set, filled in the same order as the Game set arrays so
     * that an index here is also an index into them.
     */
    private double[]    supportedAR;
    /**
     * Ratio of the chosen set; any difference from deviceAR above 1e-05 produces letterbox
     * borders.
     */
    public  double      AR;

    /**
     * When false, setPixelSize also overwrites the per-axis factors with its combined ratio;
     * getScreenSize sets it false and then sets the per-axis factors itself.
     */
    public  boolean     transformAR;
    //---------------------------------------------------------------------------------
    //  CRITICAL GAME AND FINAL SCREEN SIZES. 
    //---------------------------------------------------------------------------------
    public  int         gameWidth, gameHeight;
    /**
     * Size of the drawable area inside the borders, which is also the size of the off-screen
     * buffer.
     */
    public  int         screenWidth, screenHeight;
    public  int         scaledScreenWidth, scaledScreenHeight;
    //---------------------------------------------------------------------------------

    public  int         gameSize, screenSize;
    /**
     * Half the screen size, rounded down by the shift.
     */
    public  int         midScreenWidth;
    public  int         midScreenHeight;

    /**
     * Letterbox widths in device pixels; at most one pair is non-zero, and both pairs stay 0 when
     * the ratios match.
     */
    public  double      borderLeft, borderRight;
    public  double      borderUp, borderDown;
    /**
     * True when the device ratio differs from the chosen set's ratio by more than 1e-05.
     */
    public  boolean     borders;

    /**
     * Selects stretching the buffer to realTimeScalingRect and dividing touches by scalingFactor;
     * getScreenSize sets it false, which also makes loadImage scale images as they are decoded.
     */
    boolean     realTimeScaling;
    /**
     * Screen height divided by the chosen set's height, used to resize decoded images.
     */
    double      scalingFactor;

    private Rect        realTimeScalingRect;

    /**
     * Rounds half up for positive sizes: with a factor of 1.5, a 101-pixel side gives 151.5 + 0.5
     * = 152.
     */
    public int getScaledSize(double _osize)
    {
        return (int)(scalingFactor * _osize + 0.5);
    }

    //---------------------------------------------------------------------------------
    //  TRANSFORMATION FACTORS
    //---------------------------------------------------------------------------------
    public  double      trFactor = 1.0, trFactorX, trFactorY;
    /**
     * Float copies of the double factors, so the float overloads of trValue need no conversion.
     */
    public  float       trFactorf = 1.0f, trFactorXf, trFactorYf;
    /**
     * Each factor is also kept as an integer numerator and denominator, so the int overloads can
     * multiply first and divide last without any floating point.
     */
    public  int         trFactor_int1 = 1, trFactor_int2 = 1,
                        trFactorX_int1, trFactorX_int2,
                        trFactorY_int1, trFactorY_int2;

    /**
     * Sets the combined game-to-screen factor as f1/f2, for example (720+1200)/(480+800) = 1.5.
     * When transformAR is false the per-axis factors get the same ratio, so callers that want
     * separate X and Y factors must set them after this call.
     */
    public  void setPixelSize(int f1, int f2)
    {
        trFactor = (double)f1/f2;
        trFactorf = (float)trFactor;
        trFactor_int1 = f1;
        trFactor_int2 = f2;
        if(transformAR == false)
        {
            setTrFactorX(f1,f2);
            setTrFactorY(f1,f2);
        }
    }
    
    private void setTrFactorX(int f1, int f2)
    {
        trFactorX = (double)f1/f2;
        trFactorXf = (float) trFactorX;
        trFactorX_int1 = f1;
        trFactorX_int2 = f2;
    }
    private void setTrFactorY(int f1, int f2)
    {
        trFactorY = (double)f1/f2;
        trFactorYf = (float) trFactorY;
        trFactorY_int1 = f1;
        trFactorY_int2 = f2;
    }

    //---------------------------------------------------------
    //  ENGINE-LIKE FUNCTIONS
    //---------------------------------------------------------
    public GraphicsSupport(Context ct, SurfaceHolder h)
    {
        // Only stored here; nothing is read from the context until an image is loaded.
        context = ct;
        holder = h;

        // The paint that draws every primitive in the current colour; fills, lines and points all
        // share it.
        solidPaint = new Paint();
        solidPaint.setStyle(Paint.Style.FILL);

        // Used only for the outline and shadow passes, so that their colour never changes the main
        // colour held in solidPaint.
        auxPaint = new Paint();
        auxPaint.setStyle(Paint.Style.FILL);

        // One reusable path for triangles, so that no allocation happens per draw.
        drawPath = new Path();
        drawPath.setFillType(Path.FillType.EVEN_ODD);

        // transformation matrixs
        tMatrix = new Matrix();
        // One matrix per TRANS_ constant, indexed by that constant. TRANS_NONE is left as the
        // identity, and each of the others maps the image about the origin, so drawImage and
        // filterImage must add a translation afterwards.
        tMatrixs = new Matrix[8];

        for(int i = 0; i < tMatrixs.length; i++)
            tMatrixs[i] = new Matrix();
        
        // Rotations turn the image about its top-left corner, which moves it out of the positive
        // quadrant.
        tMatrixs[TRANS_ROT90].setRotate(90);
        tMatrixs[TRANS_ROT180].setRotate(180);
        tMatrixs[TRANS_ROT270].setRotate(270);

        tMatrixs[TRANS_FLIP_HORIZONTAL].setScale(-1, 1);
        // Mirroring and then rotating by 90 sends (x, y) to (-y, -x), which puts the image
        // entirely at negative coordinates.
        tMatrixs[TRANS_FLIP_ROT90].setScale(-1, 1);
        tMatrixs[TRANS_FLIP_ROT90].postRotate(90);
        tMatrixs[TRANS_FLIP_VERTICAL].setScale(1, -1);
        // Mirroring and then rotating by 270 sends (x, y) to (y, x), a transpose that stays in the
        // positive quadrant, so this entry needs no translation when drawn.
        tMatrixs[TRANS_FLIP_ROT270].setScale(-1, 1);
        tMatrixs[TRANS_FLIP_ROT270].postRotate(270);
    }

    /**
     * Must run before anything is drawn. The screen sizes have to exist before the buffer can be
     * allocated, and the buffer has to exist before setDefaultCanvas can select it.
     */
    public void init()
    {
        // Records the device size first, because getScreenSize reads deviceWidth and deviceHeight.
        setDeviceScreenSize(myEngine.getWidth(), myEngine.getHeight());
        getScreenSize();

        canvasInitialized = true;

        // RGBA_8888 and RGB_888 get ARGB_8888 and RGBA_4444 gets ARGB_4444. Any other value falls
        // back to RGB_565, which has no alpha. myBitmapConfig_hasAlpha records this for createImage.
        switch (Engine.defaultPixelFormat)
        {
            case PixelFormat.RGBA_8888:
            case PixelFormat.RGB_888:
            {
                Log.d(LOG_TAG, "DoubleBuffer = Bitmap.Config.ARGB_8888");
                myBitmapConfig = Bitmap.Config.ARGB_8888;
                myBitmapConfig_hasAlpha = true;
            }
            break;
            case PixelFormat.RGBA_4444:
            {
                Log.d(LOG_TAG, "DoubleBuffer = Bitmap.Config.ARGB_4444");
                myBitmapConfig = Bitmap.Config.ARGB_4444;
                myBitmapConfig_hasAlpha = true;
            }
            break;
            default:
            {
                Log.d(LOG_TAG, "DoubleBuffer = Bitmap.Config.RGB_565");
                myBitmapConfig = Bitmap.Config.RGB_565;
                myBitmapConfig_hasAlpha = false;
            }
        }

        // The buffer covers only the area inside the borders; screenDump places it at the border
        // offsets when it is copied to the display.
        bufferedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, myBitmapConfig);
        bufferedCanvas = new Canvas(bufferedBitmap);

        // Makes the new buffer the drawing target and clips it to its full size.
        setDefaultCanvas();
    }

    //---------------------------------------------------------------------------------
    //  SCREEN RESOLUTIONS AND STORAGE MANAGEMENT FOR NORMAD SCREEN AND OFFSCREEN
    //---------------------------------------------------------------------------------
    private Bitmap          bufferedBitmap = null ;
    /**
     * Canvas over bufferedBitmap, kept so that setDefaultCanvas can return to it after drawing
     * into an image.
     */
    private Canvas          bufferedCanvas = null ;

    /**
     * Current drawing target used by every draw call; it is null until init runs, and only the
     * clip and clear methods check for that.
     */
    private Canvas          canvas = null ;
    /**
     * True while drawing goes to the screen buffer, false after setImageCanvas; clsArea uses it to
     * decide whether the screen needs flushing.
     */
    public  boolean         defaultCanvas;
    private boolean         canvasInitialized;

    /**
     * Only stores the size and raises refreshAll; the borders and factors are recomputed only when
     * getScreenSize runs, which init does.
     */
    public void setDeviceScreenSize(int w, int h)
    {
        Log.d(LOG_TAG, "setDeviceScreenSize(" + w + "," + h + ")");
        deviceWidth = w;
        deviceHeight = h;

        // initGraphicsContext has an empty body here.
        initGraphicsContext();

        refreshAll = true;
    }

    /**
     * Raised on every size change and not cleared anywhere in this class.
     */
    public boolean refreshAll;

    /**
     * Computes every screen-dependent value from the device size: the asset set, the borders, the
     * buffer size, the scaling factor and the game-to-screen factors.
     */
    private void getScreenSize()
    {
        Log.d(LOG_TAG, "INFORMACION DE PANTALLA:");
        
        Log.d(LOG_TAG, "deviceWidth = " + deviceWidth);
        Log.d(LOG_TAG, "deviceHeight = " + deviceHeight);


        // Game logic uses a fixed 480x800 portrait coordinate space, whatever the device size.
        gameWidth = 480;
        gameHeight = 800;
        transformAR = false;

        // Mean of width and height, (480 + 800) >> 1 = 640.
        gameSize = (gameWidth + gameHeight) >> 1;

        // The two arrays are read as matched pairs, so they must have the same length and at least
        // one entry.
        int[] srcGfxsW = Game.MY_SETS_WIDTH;
        int[] srcGfxsH = Game.MY_SETS_HEIGHT;

        // Example: a 720x1280 device gives 720 / 1280 = 0.5625.
        deviceAR = (double) deviceWidth / deviceHeight;
        Log.d(LOG_TAG, "AR del terminal = " + deviceAR);

        int nSets = srcGfxsW.length;
        supportedAR = new double[nSets];
        for (int i = 0; i < supportedAR.length; i++)
        {
            supportedAR[i] = (double) srcGfxsW[i] / srcGfxsH[i];
            
            Log.d(LOG_TAG, "AR del set n." + i + " = " + supportedAR[i]);
        }

        // Walks the sets from last to first with a strict comparison, so when two sets are equally
        // close the one with the higher index wins.
        double minDif = Double.MAX_VALUE;
        for (int i = nSets - 1; i >= 0; i--)
        {
            double dif = Math.abs(deviceAR - supportedAR[i]);
            if (dif < minDif)
            {
                currentSet = i;
                minDif = dif;
                AR = supportedAR[i];
            }
        }

        Log.d(LOG_TAG, "AR = " + AR);

                Log.d(LOG_TAG, "Current set = " + srcGfxsW[currentSet] + "x" + srcGfxsH[currentSet]);


        // Block adjusting
        borders = Math.abs(deviceAR - AR) > 1e-05;

        // With a 0.6 set on a 0.5625 device, the device is relatively taller, so the bars go top
        // and bottom: (1280 - 720 / 0.6) / 2 = 40 each.
        if (!borders)
        {
              Log.d(LOG_TAG, "Sin bordes.");
        }
        else if (deviceAR < AR)
        {
             // Se apilan bordes arriba y abajo
             borderUp = borderDown = (deviceHeight - (deviceWidth / AR)) / 2;

                Log.d(LOG_TAG, "borderUp = " + borderUp);
                Log.d(LOG_TAG, "orderDown = " + borderDown);
        }
        else 
        {
            // A relatively wider device gets side bars instead, for example a 0.6 set on an
            // 800x1280 device (0.625) gives (800 - 1280 * 0.6) / 2 = 16 each.
            borderLeft = borderRight = (deviceWidth - (deviceHeight * AR)) / 2;

            Log.d(LOG_TAG, "borderLeft = " + borderLeft);
            Log.d(LOG_TAG, "borderRight = " + borderRight);

        }


        // Adds 0.5 before truncating so fractional borders round to the nearest pixel: 1280 -
        // (int)(80.5) = 1200 in the top and bottom example.
        screenWidth = deviceWidth  - (int) (borderLeft + borderRight + 0.5);
        screenHeight = deviceHeight  - (int) (borderUp + borderDown + 0.5);

                Log.d(LOG_TAG, "screenWidth = " + screenWidth);
                Log.d(LOG_TAG, "screenHeight = " + screenHeight);

        // Example: a 1200-pixel screen height with an 800-high set gives 1.5. Only the height is
        // used, because the chosen set already has the closest ratio.
        scalingFactor = screenHeight / (double) srcGfxsH[currentSet];

                Log.d(LOG_TAG, "scalingFactor = " + scalingFactor);


        // Decoded images are therefore resized once to the buffer's scale in loadImage, and
        // screenDump copies the buffer without stretching.
        realTimeScaling = false;
        dumpPaint = null;

        midScreenWidth = screenWidth >> 1;
        midScreenHeight = screenHeight >> 1;
        screenSize = (screenWidth + screenHeight) >> 1;


                Log.d(LOG_TAG, "midScreenHeight = " + midScreenHeight);

        // The per-axis factors must be set after this call, because setPixelSize overwrites them
        // with the combined ratio while transformAR is false.
        setPixelSize(screenWidth + screenHeight, gameWidth + gameHeight);
        // Example: 720 / 480 gives X factor 1.5 and 1200 / 800 gives Y factor 1.5.
        setTrFactorX(screenWidth,gameWidth);
        setTrFactorY(screenHeight,gameHeight);
    }

    /**
     * Compares the raw device size, not the bordered screen size.
     */
    public boolean isLandscapeScreen()
    {
        return deviceWidth > deviceHeight;
    }

    public static final boolean DEMO = false;
    /**
     * Stays null in the code shown here, so the buffer is copied to the display with the default
     * paint.
     */
    private Paint dumpPaint;


    /**
     * Copies the finished frame to the display canvas. Without real-time scaling it is drawn
     * unscaled at the top-left border offset, so the bars keep whatever the display canvas already
     * holds there.
     */
    public void screenDump(Canvas displayCanvas)
    {
        if (realTimeScaling)
        {
            displayCanvas.drawBitmap(bufferedBitmap, null, realTimeScalingRect, dumpPaint);
        }
        else
        {
            displayCanvas.drawBitmap(bufferedBitmap, (int)borderLeft, (int)borderUp, dumpPaint);
        }
    }

    /**
     * Converts a display touch position to buffer pixels by removing the left border; with
     * borderLeft 16, a touch at x = 100 maps to 84.
     */
    public int getScreenTouchX(float x)
    {
        if (realTimeScaling)
        {
            // De tamaño real de pantalla a juego
            return (int) (x / scalingFactor - borderLeft);
        }
        else
        {
            // The result is still in buffer pixels; itrValueX converts it to game coordinates.
            return (int) (x - borderLeft);
        }
    }

    /**
     * Same as getScreenTouchX for the vertical axis: with borderUp 40, y = 100 maps to 60.
     */
    public int getScreenTouchY(float y)
    {
        if (realTimeScaling)
        {
            return (int) (y / scalingFactor - borderUp);
        }
        else
        {
            return (int) (y - borderUp);
        }
    }

    //---------------------------------------------------------------------------------
    //  CANVAS INITIALIZATION AND DRAWING MANAGEMENT
    //---------------------------------------------------------------------------------
    public void initGraphicsContext()
    {
        // DUMMY
    }

    /**
     * Makes the screen buffer the drawing target again after setImageCanvas and resets its clip to
     * the whole buffer.
     */
    public void setDefaultCanvas()
    {
        canvas = bufferedCanvas;
        defaultCanvas = true;

        initGraphicsContext();
        fullClip();
    }

    //---------------------------------------------------------------------------------
    //  CANVAS CLIPPING UTILITIES
    //---------------------------------------------------------------------------------

    public void setClip(int x1, int y1, int x2, int y2)
    {
        // Replaces any current clip rather than narrowing it. Every save above the base level is
        // undone first, so a clip never nests inside an earlier one, and the bounds actually
        // applied are kept for getCurrentClip.
        if (canvas != null)
        {
            // This also pops any save made by clipRect or by a caller directly on this canvas.
            while (canvas.getSaveCount() > 1)
            {
                canvas.restore();
            }
            // Saving before clipping lets the next setClip undo this clip by restoring.
            canvas.save();
            canvas.clipRect(x1, y1, x2, y2);
            canvas.getClipBounds(_currentClip);
        }
    }
    
    /**
     * Last applied clip bounds, which setClip and clipRect update through getClipBounds.
     */
    private Rect _currentClip = new Rect();

    /**
     * Reused object returned by getCurrentClip, so a caller that keeps it will see it change on
     * the next call.
     */
    private Rectangle currentClip = new Rectangle();

    /**
     * Copies the stored clip bounds into the shared Rectangle; these are the bounds after
     * clipping, not the values passed in.
     */
    public Rectangle getCurrentClip()
    {
        currentClip.x1 = _currentClip.left;
        currentClip.y1 = _currentClip.top;
        currentClip.x2 = _currentClip.right;
        currentClip.y2 = _currentClip.bottom;
        return currentClip;
    }


    /**
     * Clips to the size of the current canvas, which is the buffer size or, after setImageCanvas,
     * the image size.
     */
    public void fullClip()
    { 
        if (canvas != null)
        {
            setClip(0,0,canvas.getWidth(),canvas.getHeight());
        }
    }

    public void setClip(Rectangle rec)
    {
        setClip(rec.x1, rec.y1, rec.x2, rec.y2);
    }

    /**
     * Converts game coordinates with the per-axis factors and then replaces the clip.
     */
    public void setClipTr(int x1, int y1, int x2, int y2)
    {
        setClip(trValueX(x1), trValueY(y1), trValueX(x2),trValueY(y2));
    }
    
    public void setClipTr(Rectangle clipRec)
    {
        setClip(trValueX(clipRec.x1), trValueY(clipRec.y1), trValueX(clipRec.x2),trValueY(clipRec.y2));
    }

    /**
     * Narrows the current clip instead of replacing it: each call adds a save and intersects with
     * the existing clip, until the next setClip or fullClip undoes them all.
     */
    public void clipRect(int x1, int y1, int x2, int y2)
    {
        if (canvas != null)
        {
            canvas.save();
            canvas.clipRect(x1, y1, x2, y2);
            canvas.getClipBounds(_currentClip);
        }
    }

    public void clipRect(Rectangle rec)
    {
        clipRect(rec.x1, rec.y1, rec.x2, rec.y2);
    }

    public void clipRectTr(int x1, int y1, int x2, int y2)
    {
        clipRect(trValueX(x1), trValueY(y1), trValueX(x2), trValueY(y2));
    }

    public void clipRectTr(Rectangle rec)
    {
        clipRect(trValueX(rec.x1), trValueY(rec.y1), trValueX(rec.x2), trValueY(rec.y2));
    }

    /**
     * Clears an area in buffer pixels; see clsArea(int, int, int, int).
     */
    public void clsArea(Rectangle r)
    {
        clsArea(r.x1, r.y1, r.x2, r.y2);
    }
    

    /**
     * Clears a rectangle either by redrawing the background image at the canvas origin, clipped to
     * the rectangle, or by filling it with the current colour and paint effect.
     */
    public void clsArea(int x1, int y1, int x2, int y2)
    {
        if (canvas != null)
        {
            // Checks only that an entry exists for the id; drawImage still skips the draw if that
            // entry has no bitmap.
            if (bgImage_id >= 0 && (images.get(bgImage_id) != null))
            {
                // The save and restore keep the temporary clip from lasting past the background
                // draw.
                canvas.save();
                canvas.clipRect(x1, y1, x2, y2);
                drawImage(bgImage_id, 0, 0);
                canvas.restore();
            }
            else
            {
                // Uses fillArea, so an outline or shadow effect that is still set is drawn around
                // the cleared area too.
                fillArea(x1, y1, x2, y2);
            }
            // Any clip set before the clear is lost, because the current canvas is reset to its
            // full size here.
            fullClip();
            // Only clears on the screen buffer mark it for flushing; clears inside an image canvas
            // leave the flag as it was.
            mustFlush |= defaultCanvas;
        }
    }

    /**
     * Uses the buffer size, so on an image canvas it clears only the part that overlaps
     * 0..screenWidth and 0..screenHeight.
     */
    public void cls()
    {
        clsArea(0, 0, screenWidth, screenHeight);
    }
    

    public void clsAreaTr(Rectangle r)
    {
        clsAreaTr(r.x1, r.y1, r.x2, r.y2);
    }
    
    /**
     * Converts game coordinates to buffer pixels with the per-axis factors before clearing.
     */
    public void clsAreaTr(int x1, int y1, int x2, int y2)
    {
        clsArea(trValueX(x1), trValueY(y1), trValueX(x2), trValueY(y2));
    }

    public void clearLimits()
    {
    }

    //---------------------------------------------------------------------------------
    //  SCREEN REFRESHING
    //---------------------------------------------------------------------------------
    // Set when the default canvas has been drawn on; cleared once the screen is refreshed.
    public static boolean mustFlush = false;


    /**
     * Delegates to the engine and then clears the static flush flag shared by every instance.
     */
    public void refreshScreen()
    {
        myEngine.refreshScreen();
        mustFlush = false;
    }

    //-------------------------------------------------------------------------
    //  PAINT AND COLOR
    //-------------------------------------------------------------------------

    public static final int PAINT_NORMAL    = 0;
    /**
     * Draws a rectangle larger by currentOutlineSize in every direction, or four shifted copies of
     * a line, in the outline colour underneath the shape.
     */
    public static final int PAINT_EFFECT_OUTLINE = 1;
    /**
     * Draws a copy moved down and right by currentShadowDesp, in the shadow colour, underneath the
     * shape.
     */
    public static final int PAINT_EFFECT_SHADOW = 2;

    /**
     * Applies to fillArea and drawLine only; points, triangles and images ignore it.
     */
    private int currentPaintEffect = PAINT_NORMAL;

    private int currentOutlineSize = 1;
    private int currentShadowDesp = 1;

    /**
     * Float copies kept alongside the int sizes; the drawing code shown reads only the int
     * versions.
     */
    private float currentOutlineSize_f = 1.0f;
    private float currentShadowDesp_f = 1.0f;


    /**
     * Expects one of the PAINT_ constants; any other value draws as PAINT_NORMAL.
     */
    public void setPaintEffect(int _effect)
    {
        currentPaintEffect = _effect;
    }

    /**
     * Size in buffer pixels; it is not converted by the game-to-screen factors.
     */
    public void setOutlineSize(int _outlineSize)
    {
        currentOutlineSize = _outlineSize;
        currentOutlineSize_f = (float)_outlineSize;
    }

    /**
     * Offset in buffer pixels, applied to both x and y.
     */
    public void setShadowDesp(int _shadowDesp)
    {
        currentShadowDesp = _shadowDesp;
        currentShadowDesp_f = (float)_shadowDesp;
    }

    private Paint solidPaint;
    private Paint auxPaint;
    /**
     * Not read anywhere in the code shown.
     */
    private Paint demoPaint = new Paint();
    private Path drawPath;

    /**
     * Mirrors the colour held in solidPaint.
     */
    private int currentColor;
    private int currentOutlineColor;
    private int currentShadowColor;

    /**
     * Changes solidPaint directly, so the new colour applies to every later fill, line, point and
     * triangle.
     */
    public void setColor(int argb)
    {
        solidPaint.setColor(argb);
        currentColor = argb;
    }
    /**
     * Only stored; fillArea and drawLine copy it into auxPaint when they draw.
     */
    public void setOutlineColor(int argb)
    {
        currentOutlineColor = argb;
    }
    public void setShadowColor(int argb)
    {
        currentShadowColor = argb;
    }

    /**
     * Uses addition, so each component must be in 0..255 or it spills into the next channel.
     * Example: (255, 255, 0, 0) gives 0xFFFF0000, which is negative as an int because alpha sits
     * in the sign bit.
     */
    public int getARGBColor(int alpha, int r, int g, int b)
    {
        return (alpha << 24) + (r << 16) + (g << 8) + b;
    }

    public void setColor(int alpha, int r, int g, int b)
    {
        setColor(getARGBColor(alpha, r, g, b));
    }

    public void setOutlineColor(int alpha, int r, int g, int b)
    {
        currentOutlineColor = getARGBColor(alpha, r, g, b);
    }

    public void setShadowColor(int alpha, int r, int g, int b)
    {
        currentShadowColor = getARGBColor(alpha, r, g, b);
    }

    // PRIMITIVE DRAWING /////////////////////////////////////////////////
    public void fillArea(int x1, int y1, int x2, int y2)
    {
        // Draws the effect first so that the main fill drawn last covers it.
        switch(currentPaintEffect)
        {
            case PAINT_EFFECT_OUTLINE:
            {
                auxPaint.setColor(currentOutlineColor);
                // The outline rectangle extends one size past every edge of the fill.
                canvas.drawRect(x1 - currentOutlineSize,
                                            y1 - currentOutlineSize,
                                            x2 + currentOutlineSize,
                                            y2 + currentOutlineSize,
                                            auxPaint);
            }
            break;

            case PAINT_EFFECT_SHADOW:
            {
                auxPaint.setColor(currentShadowColor);
                // The shadow is the fill moved down and right by the shadow offset, so the fill
                // drawn next leaves its bottom and right strips showing.
                canvas.drawRect(x1 + currentShadowDesp,
                                            y1 + currentShadowDesp,
                                            x2 + currentShadowDesp,
                                            y2 + currentShadowDesp,
                                            auxPaint);
            }
            break;

            // PAINT_NORMAL and unknown values add nothing before the main fill.
            case PAINT_NORMAL:
            default:
            {
                // DUMMY
            }
        }
        // Dereferences canvas without a null check, so init must have run.
        canvas.drawRect(x1,y1,x2,y2,solidPaint);
    }
    /**
     * Game coordinates are converted with the per-axis factors; the outline and shadow sizes stay
     * in buffer pixels.
     */
    public void fillAreaTr(int x1, int y1, int x2, int y2)
    {
        fillArea(trValueX(x1), trValueY(y1), trValueX(x2), trValueY(y2));
    }

    public void fillArea(Rectangle rec)
    {
        fillArea(rec.x1, rec.y1, rec.x2,rec.y2);
    }
    public void fillAreaTr(Rectangle rec)
    {
        fillArea(trValueX(rec.x1), trValueY(rec.y1), trValueX(rec.x2),trValueY(rec.y2));
    }


    /**
     * Draws a line in the current colour, with the current paint effect drawn underneath first.
     */
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        switch(currentPaintEffect)
        {
            case PAINT_EFFECT_OUTLINE:
            {
                // The outline is four copies shifted left, right, up and down by the outline size;
                // no stroke width is set, so each copy uses solidPaint's default stroke.
                auxPaint.setColor(currentOutlineColor);
                canvas.drawLine(x1 - currentOutlineSize, y1, x2 - currentOutlineSize,y2, auxPaint);
                canvas.drawLine(x1 + currentOutlineSize, y1, x2 + currentOutlineSize,y2, auxPaint);
                canvas.drawLine(x1, y1 - currentOutlineSize, x2,y2 - currentOutlineSize, auxPaint);
                canvas.drawLine(x1, y1 + currentOutlineSize, x2,y2 + currentOutlineSize, auxPaint);
            }
            break;

            // The shadow is a single copy shifted diagonally down and right.
            case PAINT_EFFECT_SHADOW:
            {
                auxPaint.setColor(currentShadowColor);
                canvas.drawLine(x1 + currentShadowDesp, y1 + currentShadowDesp, x2 + currentShadowDesp,y2 + currentShadowDesp, auxPaint);
            }
            break;

            case PAINT_NORMAL:
            default:
            {
                // DUMMY
            }
        }
        canvas.drawLine(x1,y1,x2,y2, solidPaint);
    }
    /**
     * Converts both end points from game coordinates with the per-axis factors.
     */
    public void drawLineTr(int x1, int y1, int x2, int y2)
    {
        drawLine(trValueX(x1), trValueY(y1), trValueX(x2), trValueY(y2));
    }


    /**
     * Scratch matrix that is reset from tMatrixs and translated on each transformed draw or
     * filter, so it is shared and not reentrant.
     */
    private Matrix tMatrix;
    private Matrix[] tMatrixs;

    /**
     * Draws one point with solidPaint, so its size follows that paint's stroke width.
     */
    public void drawPoint(int x, int y)
    {
        canvas.drawPoint(x, y, solidPaint);
    }
    /**
     * Converts through the float overloads, so fractional buffer positions are kept instead of
     * being truncated.
     */
    public void drawPointTr(int x, int y)
    {
        drawPoint(trValueX((float)x), trValueY((float)y));
    }

    public void drawPoint(float x, float y)
    {
        canvas.drawPoint(x, y, solidPaint);
    }
    public void drawPointTr(float x, float y)
    {
        drawPoint(trValueX(x), trValueY(y));
    }

    public void drawPoint(double x, double y)
    {
        canvas.drawPoint((float)x, (float)y, solidPaint);
    }

    /**
     * The doubles are narrowed to float before conversion.
     */
    public void drawPointTr(double x, double y)
    {
        drawPoint(trValueX((float)x), trValueY((float)y));
    }

    /**
     * Draws every point in the array; it must hold an even number of floats, x then y for each
     * point.
     */
    public void drawPoints(float[] pts)
    {
        // Android reads the count argument as a number of floats, two for each point.
        canvas.drawPoints(pts, 0, pts.length, solidPaint);
    }

    /**
     * offset and count are counted in floats, not in points.
     */
    public void drawPoints(float[] pts, int offset, int count)
    {
        canvas.drawPoints(pts, offset, count, solidPaint);
    }

    /**
     * Converts to float and fills the triangle with the current colour; the paint effect is not
     * applied.
     */
    public void fillTriangle(int x1, int y1,
                            int x2, int y2,
                            int x3, int y3)
    {
        fillTriangle((float)x1, (float)y1, (float)x2, (float)y2, (float)x3, (float)y3);
    }
    public void fillTriangleTr(int x1, int y1,
                                    int x2, int y2,
                                   int x3, int y3)
    {
        fillTriangle(  trValueX((float)x1), trValueY((float)y1),
                            trValueX((float)x2), trValueY((float)y2),
                            trValueX((float)x3), trValueY((float)y3)
                        );
    }


    /**
     * Builds a closed path through the three corners and fills it with the current colour.
     */
    public void fillTriangle(float x1, float y1,
                               float x2, float y2,
                               float x3, float y3)
    {

        // We accept device friendly float like: -1.2f or 842.52f
        drawPath.reset();
        drawPath.moveTo(x1, y1);
        drawPath.lineTo(x2, y2);
        drawPath.lineTo(x3, y3);
        // Explicitly returns to the first corner, closing the outline.
        drawPath.lineTo(x1, y1);

        // The shared path was set to EVEN_ODD fill in the constructor; for a single triangle this
        // makes no visible difference.
        canvas.drawPath(drawPath,solidPaint);
    }

    public void fillTriangleTr(float x1, float y1,
                                      float x2, float y2,
                                      float x3, float y3)
    {
        fillTriangle(   trValueX(x1), trValueY(y1),
                             trValueX(x2), trValueY(y2),
                             trValueX(x3), trValueY(y3)
                         );
    }
    
    public void fillTriangle(double x1, double y1,
                                  double x2, double y2,
                                  double x3, double y3)
    {
        fillTriangle((float)x1, (float)y1, (float)x2, (float)y2, (float)x3, (float)y3);
    }
    public void fillTriangleTr(double x1, double y1,
                                      double x2, double y2,
                                      double x3, double y3)
    {
        fillTriangle(  trValueX((float)x1), trValueY((float)y1),
                            trValueX((float)x2), trValueY((float)y2),
                            trValueX((float)x3), trValueY((float)y3)
                        );
    }

    /**
     * Converts game units to buffer pixels with the combined factor, multiplying before the
     * integer division, so the product must fit in an int. Example: factor 1920/1280, value 100
     * gives 192000 / 1280 = 150.
     */
    public int trValue(int numero){return trFactor_int1*numero/trFactor_int2;}
    /**
     * Inverse of the int trValue, truncated as well, so a round trip can lose up to one unit.
     */
    public int itrValue(int numero){return trFactor_int2*numero/trFactor_int1;}

    public double trValue(double numero){return trFactor*numero;}
    public double itrValue(double numero){return numero/trFactor;}

    public float trValue(float numero){return trFactorf*numero;}
    public float itrValue(float numero){return numero/trFactorf;}

    /**
     * Horizontal game-to-buffer conversion, for example 720 * 100 / 480 = 150 with a 720-wide
     * screen.
     */
    public int trValueX(int numero){return trFactorX_int1*numero/trFactorX_int2;}
    /**
     * Turns buffer X back into game X, for example 480 * 150 / 720 = 100; this is the step after
     * getScreenTouchX.
     */
    public int itrValueX(int numero){return trFactorX_int2*numero/trFactorX_int1;}

    public double trValueX(double numero){return trFactorX*numero;}
    public double itrValueX(double numero){return numero/trFactorX;}

    public float trValueX(float numero){return trFactorXf*numero;}
    public float itrValueX(float numero){return numero/trFactorXf;}

    /**
     * Vertical game-to-buffer conversion with the integer Y ratio; for example 1200 * 400 / 800 =
     * 600.
     */
    public int trValueY(int numero){return trFactorY_int1*numero/trFactorY_int2;}
    /**
     * Turns buffer Y back into game Y, the step after getScreenTouchY.
     */
    public int itrValueY(int numero){return trFactorY_int2*numero/trFactorY_int1;}

    public double trValueY(double numero){return trFactorY*numero;}
    public double itrValueY(double numero){return numero/trFactorY;}

    public float trValueY(float numero){return trFactorYf*numero;}
    public float itrValueY(float numero){return numero/trFactorYf;}

    //---------------------------------------------------------------------------------
    //  IMAGE LOADING, STORAGE AND DRAWING
    //---------------------------------------------------------------------------------
    public static final int TRANS_NONE              = 0;
    /**
     * Indexes into tMatrixs; the transform argument of the draw and filter methods must be one of
     * these eight values.
     */
    public static final int TRANS_ROT90             = 1;
    public static final int TRANS_ROT180            = 2;
    public static final int TRANS_ROT270            = 3;
    public static final int TRANS_FLIP_HORIZONTAL   = 4;
    public static final int TRANS_FLIP_ROT90        = 5;
    public static final int TRANS_FLIP_VERTICAL     = 6;
    public static final int TRANS_FLIP_ROT270    = 7;

    /**
     * Anchor values give the point of the image or text that lands on (x, y); any other value is
     * treated as top-left.
     */
    public static final int POS_UP_LEFT            = 0;
    public static final int POS_UP_RIGHT           = 1;
    public static final int POS_DOWN_LEFT          = 2;
    public static final int POS_DOWN_RIGHT         = 3;
    public static final int POS_CENTER             = 4;
    public static final int POS_UP_CENTER          = 5;
    public static final int POS_CENTER_LEFT        = 6;
    public static final int POS_CENTER_RIGHT       = 7;
    public static final int POS_DOWN_CENTER        = 8;


    // storage
    public  int bgImage_id = -1;
    /**
     * Loaded and created images by caller-chosen id; entries can be created by getImageInfo before
     * any bitmap exists.
     */
    private HashMap<Integer, MyImage> images = new HashMap<Integer, MyImage>();
    /**
     * Maps the first id of a strip loaded by loadImagesHorizontal or loadImagesVertical to the
     * number of ids in it, so that removeImage can free the whole strip.
     */
    private HashMap<Integer, Integer> stripIDs = new HashMap<Integer, Integer>();

    /**
     * Chosen way of turning a bitmask alpha image into a 16-bit format: 0 means not yet detected,
     * 1 means alpha extraction with a shader, 2 means SRC_IN blending. Nothing in this class sets
     * it back to 0, so detection happens only once.
     */
    int alphaBitmapMethod = 0;


    /**
     * Draws an image with its top-left corner at (x, y); unknown ids and images without a bitmap
     * are skipped silently.
     */
    public void drawImage(int imageId, int x, int y)
    {
        MyImage image = images.get(imageId);
        if (image != null && image.bitmap != null)
        {
            canvas.drawBitmap(image.bitmap, x, y, null);
        }
    }

    public void drawImage(int imageId, int x, int y, int anchor)
    {
        MyImage image = images.get(imageId);
        if (image != null && image.bitmap != null)
        {
            drawImage(image.bitmap, x, y, anchor);
        }
    }

    /**
     * Shifts the position by the full or half bitmap size so that the anchored point lands on (x,
     * y); halves are rounded down by the shift. Example: POS_CENTER with a 50x30 image at (100,
     * 100) draws at (75, 85).
     */
    private void drawImage(Bitmap image, int x, int y, int anchor)
    {
        switch (anchor)
        {
            case POS_UP_RIGHT:
                canvas.drawBitmap(image, x - image.getWidth(), y, null);
            break;

            case POS_DOWN_LEFT:
                canvas.drawBitmap(image, x, y - image.getHeight(), null);
            break;

            case POS_DOWN_RIGHT:
                canvas.drawBitmap(image, x - image.getWidth(), y - image.getHeight(), null);
            break;

            case POS_CENTER:
                canvas.drawBitmap(image, x - (image.getWidth() >> 1), y - (image.getHeight() >> 1), null);
            break;

            case POS_UP_CENTER:
                canvas.drawBitmap(image, x - (image.getWidth() >> 1), y, null);
            break;

            case POS_CENTER_LEFT:
                canvas.drawBitmap(image, x, y - (image.getHeight() >> 1), null);
            break;

            case POS_CENTER_RIGHT:
                canvas.drawBitmap(image, x - image.getWidth(), y - (image.getHeight() >> 1), null);
            break;

            case POS_DOWN_CENTER:
                canvas.drawBitmap(image, x - (image.getWidth() >> 1), y - image.getHeight(), null);
            break;

            default:
                canvas.drawBitmap(image, x, y, null);
            break;
        }
    }

    public void drawImageTr(int imageId, int x, int y)
    {
        drawImage(imageId, trValueX(x), trValueY(y));
    }

    public void drawImageTr(int imageId, int x, int y, int anchor)
    {
        drawImage(imageId, trValueX(x), trValueY(y), anchor);
    }

    /**
     * TRANS_NONE takes the plain anchored path; any other transform goes through the matrix path.
     */
    public void drawImage(int imageId, int x, int y, int anchor, int transform)
    {
        if (transform == TRANS_NONE)
        {
            drawImage(imageId, x, y, anchor);
        }
        else
        {
            MyImage image = images.get(imageId);
            if (image != null && image.bitmap != null)
            {
                drawImage(image.bitmap, x, y, anchor, transform, canvas);
            }
        }
    }

    /**
     * Places a rotated or mirrored bitmap with a matrix: the transform is applied about the origin
     * and the result is then translated back into place.
     */
    private void drawImage(Bitmap image, int x, int y, int anchor, int transform, Canvas _canvas)
    {
        // The anchor offsets below use the untransformed width and height, even for the quarter
        // turns.
        int w = image.getWidth();
        int h = image.getHeight();
        int offX = 0;
        int offY = 0;

        // offset of the anchor point
        switch (anchor)
        {
            case POS_UP_RIGHT:
                offX = -w;
            break;

            case POS_DOWN_LEFT:
                offY = -h;
            break;

            case POS_DOWN_RIGHT:
                offX = -w;
                offY = -h;
            break;

            case POS_CENTER:
                offX = -(w >> 1);
                offY = -(h >> 1);
            break;

            case POS_UP_CENTER:
                offX = -(w >> 1);
            break;

            case POS_CENTER_LEFT:
                offY = -(h >> 1);
            break;

            case POS_CENTER_RIGHT:
                offX = -w;
                offY = -(h >> 1);
            break;

            case POS_DOWN_CENTER:
                offX = -(w >> 1);
                offY = -h;
            break;

            default:
            break;
        }

        // Starts from a fresh copy of the transform so that no translation is left over from a
        // previous draw.
        tMatrix.set(tMatrixs[transform]);
        switch (transform)
        {
            // A 90-degree turn maps the image to x in -h..0 and y in 0..w, so h is added to x to
            // move it back.
            case TRANS_ROT90:
                tMatrix.postTranslate(x + offX + h, y + offY);
            break;

            // A half turn maps the image to negative x and y, so both w and h are added.
            case TRANS_ROT180:
                tMatrix.postTranslate(x + offX + w, y + offY + h);
            break;

            // A 270-degree turn maps it to y in -w..0, so only w is added to y.
            case TRANS_ROT270:
                tMatrix.postTranslate(x + offX, y + offY + w);
            break;

            case TRANS_FLIP_HORIZONTAL:
                tMatrix.postTranslate(x + offX + w, y + offY);
            break;

            // Mirror then a quarter turn maps (x, y) to (-y, -x), so h is added to x and w to y.
            case TRANS_FLIP_ROT90:
                tMatrix.postTranslate(x + offX + h, y + offY + w);
            break;

            case TRANS_FLIP_VERTICAL:
                tMatrix.postTranslate(x + offX, y + offY + h);
            break;

            // This transform is a transpose that already lies in the positive quadrant, so only
            // the position and anchor are applied.
            case TRANS_FLIP_ROT270:
                tMatrix.postTranslate(x + offX, y + offY);
            break;

            default:
            break;
        }
        // Draws on the canvas passed in rather than the current field, although the only caller
        // here passes the current canvas.
        _canvas.drawBitmap(image, tMatrix, null);
    }

    public void drawImageTr(int imageId, int x, int y, int anchor, int transform)
    {
        drawImage(imageId, trValueX(x), trValueY(y), anchor, transform);
    }

    /**
     * The double overloads convert with the double factors and then truncate toward zero.
     */
    public void drawImageTr(int imageId, double x, double y)
    {
        drawImage(imageId, (int) trValueX(x), (int) trValueY(y));
    }

    public void drawImageTr(int imageId, double x, double y, int anchor)
    {
        drawImage(imageId, (int) trValueX(x), (int) trValueY(y), anchor);
    }

    public void drawImageTr(int imageId, double x, double y, int anchor, int transform)
    {
        drawImage(imageId, (int) trValueX(x), (int) trValueY(y), anchor, transform);
    }


    /**
     * Returns -1 for an unknown id; otherwise the width stored in the image entry, which can exist
     * before any bitmap does.
     */
    public int getImageWidth(int image_id)
    {
        MyImage image = images.get(image_id);
        return (image != null) ? image.width : -1;
    }

    public int getImageHeight(int image_id)
    {
        MyImage image = images.get(image_id);
        return (image != null) ? image.height : -1;
    }

    /**
     * Ready means the entry exists and has a bitmap.
     */
    public boolean isImageReady(int image_id)
    {
        MyImage image = images.get(image_id);
        return (image != null && image.bitmap != null);
    }

    /**
     * Loads without a colour filter; see the four-argument version.
     */
    public boolean loadImage(int image_id, int resource_id)
    {
        return loadImage(image_id, resource_id, null);
    }


    public boolean loadImage(int image_id, int resource_id, colorFilter cfilter)
    {
        return loadImage(image_id, resource_id, cfilter, true);
    }

    private static final String LOG_TAG = "GraphicsSupport";

    /**
     * Returns the existing entry or puts a new empty one under the id, so repeated calls never
     * replace an entry.
     */
    private MyImage getOrCreateImage(int image_id)
    {
        MyImage image = images.get(image_id);
        if (image == null)
        {
            image = new MyImage();
            images.put(image_id, image);
        }
        return image;
    }
    
    /**
     * Reads the resource information into the entry without decoding pixels; it does nothing for
     * entries whose info is already loaded.
     */
    public void getImageInfo(int image_id, int resource_id)
    { 
        MyImage image = getOrCreateImage(image_id);
        if(image.loaded) return;
        image.setInfo(resource_id, context.getResources());        
    }

    
    /**
     * Decodes a resource into the image with this id. When scaling, filtering or a different
     * display format is needed, the pixels are redrawn into a new bitmap of the scaled size.
     * Returns false on out-of-memory, argument or other exceptions, after logging them.
     * processAlpha is not read here.
     */
    public boolean loadImage(int image_id, int resource_id, colorFilter cfilter, boolean processAlpha)
    {
        Log.d(LOG_TAG, "loadImage(" + image_id + ", resource_id = " + resource_id + ", cfilter = " + cfilter+ ", processAlpha = " + processAlpha);

        try
        {
            // The entry is created before decoding, so a failed load can still leave an empty
            // entry under this id.
            MyImage image = getOrCreateImage(image_id);

            // An image that is already loaded is decoded again only when a filter is given;
            // otherwise the call returns true without doing anything.
            if (!isImageReady(image_id) || cfilter != null)
            {
                // POR EL MOMENTO, PODEMOS INICIALIZAR LA INFORMACIÓN SI NO ESTÁ CARGADA TODAVIA, O CUANDO SEA NECESARIO EXTRAER LA INFORMACIÓN, COMO 
                // CUANDO HAY QUE HACERLO PARA CREAR LA IMAGEN CON EL COLORFILTER
                Log.d(LOG_TAG, "image.loaded = " + image.loaded);
                // Resource info is read once per entry; it supplies alphaType, indexed and the
                // per-set resource offsets that the later steps use.
                if(!image.loaded)
                {
                    image.setInfo(resource_id, context.getResources());    
                    Log.d(LOG_TAG, "Carga por primera vez: AlphaType = " + image.alphaType + ", indexed = " + image.indexed);
                }

                Bitmap bitmap;
                boolean scaling = (scalingFactor != 1.0 && !realTimeScaling) ? true : false;
                // Points the call at the copy of the resource made for the chosen asset set.
                resource_id = resolveResourceId(resource_id, image);

                // cargamos siempre en ARGB_8888 para escalar con una calidad correcta - en RGB 565 el resultado es muy malo
                // cualquier indexada y PNG son forzadas automaticamente a ARGB_8888
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Turns off density scaling during decode, so the bitmap keeps its pixel size and
                // scalingFactor alone decides the final size.
                options.inScaled = false;
                bitmap = BitmapFactory.decodeResource(context.getResources(), resource_id, options);

                Log.d(LOG_TAG, "BitmapConfig recien cargado = " + bitmap.getConfig() + ", w = " + bitmap.getWidth() + ", h = " + bitmap.getHeight() + ", getRowBytes() = " + bitmap.getRowBytes());

                // The decoded bitmap is kept as is only when there is no filter, no scaling, and
                // the display format is ARGB_8888.
                if(cfilter != null || scaling == true || (myBitmapConfig != Bitmap.Config.ARGB_8888))
                {
                    // Opaque images, and targets that have alpha, can be drawn straight into the
                    // target format; other images go through an ARGB_8888 intermediate so that
                    // scaling keeps its quality.
                    boolean directConvertion = (image.alphaType == MyImage.OPAQUE || myBitmapConfig == Bitmap.Config.ARGB_4444 || myBitmapConfig == Bitmap.Config.ARGB_8888) ? true : false;

                    // Scaled size with rounding, for example 64 pixels at a factor of 1.5 gives
                    // 96.
                    int _w = getScaledSize(bitmap.getWidth());
                    int _h = getScaledSize(bitmap.getHeight());
                    Log.d(LOG_TAG, "scaled w = " + _w + ", scaled h = " + _h + ", directConvertion = " + directConvertion);

                    {
                        Bitmap finalBitmap = null;
                        if (directConvertion)
                        {
                            finalBitmap = Bitmap.createBitmap(_w, _h, myBitmapConfig);
                        }
                        else
                        {
                            // Bitmap auxiliar para poder escalas las imágenes de 8 bits y PNGS con calidad
                            finalBitmap = Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);
                        }

                        // Filtering and dithering smooth the resampling when the bitmap is scaled
                        // into the new size.
                        Paint aux_paint = new Paint();
                        aux_paint.setDither(true);
                        aux_paint.setAntiAlias(true);
                        aux_paint.setFilterBitmap(true);

                        // Non-opaque images start fully transparent, so the areas the source
                        // leaves clear stay clear.
                        if (image.alphaType != MyImage.OPAQUE)
                        {
                            finalBitmap.eraseColor(0);
                        }

                        if (cfilter != null)
                        {
                            aux_paint.setColorFilter(cfilter.getColorFilter());
                        }

                        Canvas finalBitmapCanvas = new Canvas(finalBitmap);
                        // Scaling stretches the source into the whole new bitmap; otherwise it is
                        // copied unscaled at the origin.
                        if (scaling)
                        {
                            finalBitmapCanvas.drawBitmap(bitmap, null, new Rect(0, 0, _w, _h), aux_paint);
                        }
                        else
                        {
                            finalBitmapCanvas.drawBitmap(bitmap, 0, 0, aux_paint);
                        }
                        // The decoded source is no longer needed once its pixels have been drawn
                        // into finalBitmap.
                        bitmap.recycle();

                        // Only bitmask-alpha images that went through the ARGB_8888 intermediate
                        // reach here: their colours are reduced to the display format, while the
                        // alpha mask from the intermediate is kept.
                        if (!directConvertion && image.alphaType == MyImage.ALPHA_BITMASK)
                        {
                            // NOS ENCONTRAMOS EN EL CASO DE QUE LA IMAGEN NO SE HA PODIDO CONVERTIR A UN BITMAP
                            // EN EL NUEVO FORMATO (RGB565 O RGBA 4444) Y HEMOS TENIDO QUE HACERLO POR ARGB_8888
                            // PARA PODER ESCALARLA. AHORA TENEMOS QUE APLICAR LA TRANSPARENCIA; EL METODO
                            // ELEGIDO SE GUARDA EN alphaBitmapMethod
                            int[] _pixels = null;
                            int[] _pixels_bak = null;

                            Paint aux_paint1 = new Paint();
                            aux_paint1.setDither(true);
                            aux_paint1.setAntiAlias(true);
                            aux_paint1.setFilterBitmap(true);

                            boolean done = false;
                            // Each pass builds a reduced-colour copy of finalBitmap, then combines
                            // that copy's colours with finalBitmap's alpha using the method in
                            // alphaBitmapMethod.
                            while (!done)
                            {
                                // Drawing into a bitmap in the display format reduces the colours
                                // to that format.
                                Bitmap _16bitBitmap = Bitmap.createBitmap(_w, _h, myBitmapConfig);
                                Canvas aux_canvas = new Canvas(_16bitBitmap);
                                aux_canvas.drawBitmap(finalBitmap, 0, 0, aux_paint1);

                                // The inner loop repeats only while the method is still
                                // undetected, so detection and the first real use can happen
                                // within one load.
                                do
                                {
                                    switch (alphaBitmapMethod)
                                    {
                                        // First pass while undetected: back up the ARGB_8888
                                        // pixels, then try SRC_IN, which keeps finalBitmap's alpha
                                        // and takes colour from the reduced copy.
                                        case 0:
                                            /**
                                             ** FASE DE DETECCION DEL METODO PARA APLICAR LA TRANSPARENCIA **
                                             ** 0 = PIXELS_TO_ALPHA **
                                             ** 1 = DRAWTEXT_ALPHA **
                                             ** 2 = PORER_DUFF_ALPHA
                                            **/
                                            if (_pixels == null)
                                            {
                                                _pixels = new int[_w * _h];
                                                _pixels_bak = new int[_w * _h];
                                                // The backup lets the later probe undo the trial
                                                // SRC_IN draw.
                                                finalBitmap.getPixels(_pixels_bak, 0, _w, 0, 0, _w, _h);

                                                // la primera pasada aplica tambien el PORTER DUFF
                                                aux_paint1 = new Paint();
                                                aux_paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                                finalBitmapCanvas.drawBitmap(_16bitBitmap, 0, 0, aux_paint1);
                                                done = (alphaBitmapMethod == 2) ? true : false;
                                                break;
                                            }

                                            /**
                                              ** FASE PREVIA DE PRUEBA DE LOS METODOS **
                                            **/
                                            finalBitmap.getPixels(_pixels, 0, _w, 0, 0, _w, _h);
                                            for (int _i = _w * _h - 1; _i >= 0; _i--) // pruebo si para el método PIXELS_TO_ALPHA el primer pixels tiene el alpha por encima de 255
                                            {
                                                if ((_pixels[_i] >> 24) > 0xFF)
                                                {
                                                    alphaBitmapMethod = 2; // vamos a por el POTER DUFF MODE
                                                    done = true;
                                                    break;
                                                }
                                            }
                                            // Restores the pixels from before the trial, so the
                                            // chosen method always starts from the untouched
                                            // intermediate.
                                            finalBitmap.setPixels(_pixels_bak, 0, _w, 0, 0, _w, _h);
                                            // Records method 1 and leaves done false, so the outer
                                            // loop makes a new reduced copy and runs method 1 on
                                            // it.
                                            alphaBitmapMethod = 1;
                                            break;

                                        case 1:
                                            // Method 1 takes the alpha mask of the intermediate
                                            // and paints through it with the reduced copy as a
                                            // shader, so the reduced colours appear only where the
                                            // mask is set.
                                            Bitmap aImage = finalBitmap.extractAlpha();
                                            aux_paint1 = new Paint();
                                            aux_paint1.setShader(new BitmapShader(_16bitBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                                            aux_paint1.setColor(Color.TRANSPARENT);
                                            finalBitmapCanvas.drawBitmap(aImage, 0, 0, aux_paint1);
                                            aImage.recycle();
                                            done = true;

                                            break;

                                        // Method 2 is the SRC_IN blend alone, which keeps the
                                        // destination's alpha and takes the source's colour.
                                        case 2:
                                            aux_paint1 = new Paint();
                                            aux_paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                                            finalBitmapCanvas.drawBitmap(_16bitBitmap, 0, 0, aux_paint1);
                                            done = (alphaBitmapMethod == 2) ? true : false;
                                            break;
                                    }
                                }
                                while (alphaBitmapMethod == 0);

                                // The reduced copy is freed on each outer pass; the intermediate
                                // keeps the result.
                                _16bitBitmap.recycle();
                                _pixels = null;
                            }
                        }

                        // Bitmaps drawn into here are mutable, so an immutable copy is kept
                        // instead, and the mutable original is recycled only when the copy
                        // succeeded.
                        if (finalBitmap.isMutable())
                        {
                            bitmap = finalBitmap.copy(finalBitmap.getConfig(), false);
                            if (bitmap != null)
                            {
                                finalBitmap.recycle();
                            }
                        }
                        else
                        {
                            bitmap = finalBitmap;
                        }
                    }
                }
                
                // Stores the final bitmap, replacing any bitmap the entry held before.
                image.setBitmap(bitmap);
            }
            
            Log.d(LOG_TAG, "image.bitmap.BitmapConfig = " + image.bitmap.getConfig() + ", image.bitmap.isMutable() = " + image.bitmap.isMutable());

            return true;
        }
        catch (OutOfMemoryError e)
        {
            Log.d(LOG_TAG, "EXCEPTION: " + e.getMessage());
        }
        catch (IllegalArgumentException e)
        {
            Log.d(LOG_TAG, "EXCEPTION: " + e.getMessage());
        }
        catch (Exception e)
        {
            Log.d(LOG_TAG, "EXCEPTION: " + e.getMessage());
        }
        return false;
    }

    private int resolveResourceId(int resource_id, MyImage image)
    {
        // Adds the entry's offset for the chosen asset set to the base resource id; the per-set
        // offsets come from setInfo.
        return image.ID_per_AR_index[currentSet] + resource_id;
    }

    /**
     * Loads a strip with no filter; see the five-argument version.
     */
    public boolean loadImagesHorizontal(int image_id, int nImages, int resource_id)
    {
        return loadImagesHorizontal(image_id, nImages, resource_id, null, true);
    }


    public boolean loadImagesHorizontal(int image_id, int nImages, int resource_id, colorFilter cfilter)
    {
        return loadImagesHorizontal(image_id, nImages, resource_id, cfilter, true);
    }


    /**
     * Loads nImages consecutive ids starting at image_id. Every id after the first uses the
     * previous resource id plus the first image's nUsedAR, so with nUsedAR 3 and resource R the
     * ids get R, R+3, R+6 and so on. Returns true only if every image loaded.
     */
    public boolean loadImagesHorizontal(int image_id, int nImages, int resource_id, colorFilter cfilter, boolean processAlpha)
    {
        boolean rc = false;
        // When the first image fails, nothing else is loaded and the strip is not recorded.
        if(loadImage(image_id, resource_id, cfilter) == false)
        {
            rc = true;
        }
        if(!rc)
        {
            // The step between frames comes from the first image only, so every frame in the strip
            // must use the same number of per-set resources.
            int add = images.get(image_id).nUsedAR;
            for (int i=1; i < nImages; i++)
            {
                resource_id += add;
                // A failed frame does not stop the loop; it only makes the final result false.
                rc |= !loadImage(image_id + i, resource_id, cfilter);
            }
            // Recorded even when a later frame failed, so removeImage on the first id still walks
            // the whole range.
            stripIDs.put(image_id, nImages);
        }
        return !rc;
    }

    public boolean loadImagesVertical(int image_id, int nImages, int resource_id)
    {
        return loadImagesVertical(image_id, nImages, resource_id, null, true);
    }


    public boolean loadImagesVertical(int image_id, int nImages, int resource_id, colorFilter cfilter)
    {
        return loadImagesVertical(image_id, nImages, resource_id, cfilter, true);
    }


    /**
     * Identical to loadImagesHorizontal: the same step between resources and the same strip
     * record.
     */
    public boolean loadImagesVertical(int image_id, int nImages, int resource_id, colorFilter cfilter, boolean processAlpha)
    {
        boolean rc = false;
        if(loadImage(image_id, resource_id, cfilter) == false)
        {
            rc = true;
        }
        if(!rc)
        {
            int add = images.get(image_id).nUsedAR;
            for (int i=1; i < nImages; i++)
            {
                resource_id += add;
                rc |= !loadImage(image_id + i, resource_id, cfilter);
            }
            stripIDs.put(image_id, nImages);
        }
        return !rc;
    }

    /**
     * Makes des_image_id a rotated or mirrored copy of src_image_id through the matching transform
     * matrix, using the same translations as drawImage with no position or anchor. Returns false
     * when the source has no bitmap or memory runs out.
     */
    public boolean filterImage(int src_image_id, int des_image_id, int transform)
    {
        Log.d(LOG_TAG, "filterImage(" + src_image_id + ", des_image_id = " + des_image_id + ", transform = " + transform);

        MyImage src_image = images.get(src_image_id), des_image;
        if(src_image != null && src_image.bitmap != null)
        {
            // transform must be 0..7, since it indexes tMatrixs directly.
            tMatrix.set(tMatrixs[transform]);
            switch(transform)
            {
                case TRANS_ROT90:
                    tMatrix.postTranslate(src_image.height, 0);
                break;

                case TRANS_ROT180:
                    tMatrix.postTranslate(src_image.width, src_image.height);
                break;

                case TRANS_ROT270:
                    tMatrix.postTranslate(0, src_image.width);
                break;

                case TRANS_FLIP_HORIZONTAL:
                    tMatrix.postTranslate(src_image.width, 0);
                break;

                case TRANS_FLIP_ROT90:
                    tMatrix.postTranslate(src_image.height, src_image.width);
                break;

                case TRANS_FLIP_VERTICAL:
                    tMatrix.postTranslate(0, src_image.height);
                break;

                // This transform is a transpose that already lies in the positive quadrant, as in
                // drawImage.
                case TRANS_FLIP_ROT270:
                break;
            }


            try
            {
                des_image = getOrCreateImage(des_image_id);
                // Copies the whole source with the matrix applied and no filtering; the
                // destination entry is created if missing and its bitmap replaced.
                des_image.setBitmap(Bitmap.createBitmap(src_image.bitmap, 0, 0, src_image.width, src_image.height, tMatrix, false));
            }
            catch (OutOfMemoryError e)
            {
                Log.d(LOG_TAG, "EXCEPTION: " + e.getMessage());
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Replaces an image's bitmap in place with the filter's result. cfilter must not be null, and
     * a null result leaves the entry without a bitmap and returns false. processAlpha is not read
     * here.
     */
    public boolean filterImage(int image_id, colorFilter cfilter, boolean processAlpha)
    {
        Log.d(LOG_TAG, "filterImage(" + image_id + ", cfilter = " + cfilter + ", processAlpha = " + processAlpha);

        MyImage src_image = images.get(image_id);
        if(src_image != null && src_image.bitmap != null)
        {
            src_image.bitmap = cfilter.getFilteredBitmap(src_image.bitmap, false);
            if(src_image.bitmap != null)
            {
                return true;
            }
        }
        return false;
    }


    /**
     * Makes a blank drawable image of w by h and gives it its own canvas, so that setImageCanvas
     * can target it.
     */
    public boolean createImage(int image_id, int w, int h, boolean processalpha)
    {
        Log.d(LOG_TAG, "createImage(" + image_id + ", w = " + w + ", h = " + h);
        
        try
        {
            Bitmap bitmap;
            // An alpha request on an RGB_565 display gets ARGB_8888; otherwise the display format
            // is used, so alpha requests on ARGB_4444 or ARGB_8888 displays get that format.
            if(processalpha == true && myBitmapConfig_hasAlpha != true)
            {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            else
            {
                bitmap = Bitmap.createBitmap(w, h, myBitmapConfig);
            }

            MyImage des_image = getOrCreateImage(image_id);
            // Replaces the bitmap of any existing entry with this id.
            des_image.setBitmap(bitmap);
            des_image.createCanvas();
        }
        catch (OutOfMemoryError e)
        {
            Log.d(LOG_TAG, "EXCEPTION: " + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Same as the four-argument createImage, but fills the new bitmap with the given ARGB colour
     * first.
     */
    public boolean createImage(int image_id, int w, int h, int color, boolean processalpha)
    {
        Log.d(LOG_TAG, "createImage(" + image_id + ", w = " + w + ", h = " + h + ", color = " + color);

        try
        {
            Bitmap bitmap;
            if(processalpha == true && myBitmapConfig_hasAlpha != true)
            {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            else
            {
                bitmap = Bitmap.createBitmap(w, h, myBitmapConfig);
            }

            // On an RGB_565 bitmap the colour's alpha has no effect.
            bitmap.eraseColor(color);
            MyImage des_image = getOrCreateImage(image_id);
            des_image.setBitmap(bitmap);
            des_image.createCanvas();
        }
        catch (OutOfMemoryError e)
        {
            Log.d(LOG_TAG, "EXCEPTION: " + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Creates nImages images with consecutive ids; the loop continues after a failure and the
     * result is true only if all succeed. The ids are not recorded as a strip.
     */
    public boolean createImages(int image_id, int nImages, int w, int h, boolean processalpha)
    {
        boolean rc = false;
        for (int i = 0; i < nImages; i++)
        {
            rc |= !createImage(i + image_id, w, h, processalpha);
        }
        return !rc;
    }

    /**
     * For the first id of a recorded strip, removes every image in the strip; for any other id,
     * removes only that image. The entries stay in the map, so a later load reuses them.
     */
    public void removeImage(int image_id)
    {
        // Passing an id from the middle of a strip removes only that one image and leaves the
        // strip record in place.
        if (stripIDs.containsKey(image_id))
        {
            int numImages = stripIDs.get(image_id).intValue();
            for (int i = 0; i < numImages; i++)
            {
                MyImage image = images.get(image_id + i);
                if (image != null)
                {
                    image.remove();
                }
            }
            // The record is dropped so that the first id can later hold a single image again.
            stripIDs.remove(image_id);
        }
        else
        {
            MyImage image = images.get(image_id);
            if (image != null)
            {
                image.remove();
            }
        }
    }


    /**
     * Both ends are inclusive; a strip whose first id is in range is removed whole, even past f.
     */
    public void removeImages(int i, int f)
    {
        while (i <= f)
        {
            removeImage(i);
            i++;
        }
    }

    /**
     * Unlike removeImage, this also drops every entry from the map. stripIDs is left as is, so a
     * later removeImage on an old strip id finds no entries to remove.
     */
    public void removeAllImages()
    {
        Iterator<MyImage> it = images.values().iterator();
        while (it.hasNext())
        {
            MyImage image = it.next();
            image.remove();
            it.remove();
        }
        images.clear();
    }

    /**
     * Sends all later drawing into the image's canvas until setDefaultCanvas is called. Returns
     * false, leaving the target unchanged, for unknown ids or images without a canvas, such as
     * those not made by createImage.
     */
    public boolean setImageCanvas(int image_id)
    {
        MyImage image = images.get(image_id);
        if (image != null && image.canvas != null)
        {
            defaultCanvas = false;
            // The image canvas keeps whatever clip it already had; call fullClip or setClip to
            // reset it.
            canvas = image.canvas;
            initGraphicsContext();
            return true;
        }

        return false;
    }

    /**
     * Sets the image that clsArea redraws instead of filling; the id is not checked until a clear
     * happens.
     */
    public void setBackgroundImage(int im)
    {
        bgImage_id = im;
    }

    public void removeBackgroundImage()
    {
        bgImage_id = -1;
    }

    //---------------------------------------------------------------------------------
    //  CUSTOMIZED FONT DRAWING
    //---------------------------------------------------------------------------------
    public Font currentFont = null;

	/**
	 * Passing null disables drawText until a font is set again.
	 */
	public void setFont(Font f)
	{
        if(currentFont != f)
		{
            currentFont = f;    
		}
	}
	
    public void drawText(PEString pestring, int x, int y)
    {
		drawText(pestring, x, y, POS_UP_LEFT);
    }
    
    /**
     * Draws one string at (x, y) with the given anchor; a null string or no font draws nothing.
     */
    public void drawText(PEString pestring, int x, int y, int anchor)
    {
        if(pestring==null || currentFont == null) return;

        // Draws straight onto the current canvas, so text follows setImageCanvas too.
        currentFont.attribs.drawText(canvas, pestring.getString(), x, y, anchor);
    }
	
	public void drawText(PEString[] _text, int x, int y, int anchor)
	{
		drawText(_text, x, y, anchor, 0 , _text.length);
	}
	
	
	/**
	 * Draws lines i up to f - 1 one font height apart, moving the start up first so the block as a
	 * whole honours the vertical anchor. A current font is required, since its height is read
	 * before any null check.
	 */
	public void drawText(PEString[] text, int x, int y, int anchor, int i, int f)
	{
        // Only the upper bound is clamped; i must already be within range and not above f.
        if(f > text.length)
            f = text.length;

		switch (anchor)
		{
		// Bottom anchors lift the whole block by its height, for example 3 lines of height 20
		// start 60 pixels higher.
		case POS_DOWN_CENTER:
		case POS_DOWN_LEFT:
		case POS_DOWN_RIGHT:
			y -= currentFont.height*(f-i);
			break;
		// Centre anchors lift by half the line count rounded down, for example 5 lines of height
		// 20 give (5 >> 1) * 20 = 40.
		case POS_CENTER:
		case POS_CENTER_LEFT:
		case POS_CENTER_RIGHT:
			y -= currentFont.height*((f-i) >> 1);
			break;
		default:
			break;
		}
        
		// Each line also gets the anchor, so horizontal alignment is applied to each line on its
		// own width.
		while (i < f)
		{
			drawText(text[i], x, y, anchor);
			i++;
			y += currentFont.height; 
		}
	}
	
	/**
	 * Only the position is converted from game coordinates; the text size is not scaled.
	 */
	public void drawTextTr(PEString cadena, int x, int y)
	{
		drawText(cadena, trValueX(x), trValueY(y));
	}
	
	public void drawTextTr(PEString cadena, int x, int y, int anchor)
	{
		drawText(cadena, trValueX(x), trValueY(y), anchor);
	}
	
	public void drawTextTr(PEString[] _text, int x, int y, int anchor)
	{
		drawTextTr(_text, x, y, anchor, 0 ,_text.length);
	}
	
	/**
	 * Converts the starting position only; the line spacing stays one font height in buffer
	 * pixels.
	 */
	public void drawTextTr(PEString[] _text, int x, int y, int anchor, int i, int f)
	{
		drawText(_text, trValueX(x), trValueY(y), anchor, i, f);
	}
	

	/**
	 * Devuelve el ancho de un carácter
	 */
	public int getTextWidth(char c)
	{
		return currentFont.getTextWidth(c);
	}

	/**
	 * Measured with the current font, which must be set.
	 */
	public int getTextWidth(PEString s)
	{
		return currentFont.getTextWidth(s);
	}
	/**
	 * Devuelve un PEString convertido en un array de PEStrings cada uno de ellos correspondiente a una fila de texto
	 * @param _text
	 * @param maxWidth, ancho máximo de cada línea en pixeles
	 */
	public PEString[] getTextInRows(PEString _text, int maxWidth)
	{
		// The split uses the current font's widths, so the result changes with setFont.
		return _text.getInRows(maxWidth, currentFont);
	}

	/**
	 * Same as getTextInRows(PEString, int), with the separator passed on to the split.
	 */
	public PEString[] getTextInRows(PEString _text, int maxWidth, char separator)
	{
		return _text.getInRows(maxWidth, separator, currentFont);
	}


    /**
     * Frees every image bitmap when the garbage collector finalizes this object.
     */
    @Override
    public void finalize()
    {
        removeAllImages();
    }
}
