/*
 * A coffin decoration with closed and open frames and a fixed shadow. open switches to the open
 * frame and arms a countdown that process decrements once per call, closing the coffin when the
 * count reaches zero. Both open and close play a sound when game sound effects are allowed.
 */
package com.dorralor.vampypremium;

class coffin extends shadowedDecoration
{	
	/**
	 * Number of process calls the coffin stays open before closing itself.
	 */
	static private final int openTime = 130;
	public static final int[] COFFIN_FRAMES = { Gfx_sprites_ataud_cerrado, Gfx_sprites_ataud_abierto };
	public static final int[] S_COFFIN_FRAMES = { Gfx_sprites_sombra_ataud };
	public static final double[] COFFIN_DESPX = { -35, -35 };
	public static final double[] COFFIN_DESPY = { -40, -40 };
	private static final relativeRectangle[] COFFIN_BOUNDINGBOX = {
		new relativeRectangle(-30, -30, 65, 84),
		new relativeRectangle(-30, -30, 75, 84)
	};
	decorationInfo myDecorationInfo;
	@Override protected void setDecorationInfo(decorationInfo di) { myDecorationInfo = di; }

	public coffin(room _myRoom, decorationInfo di) {
		super(
				_myRoom,
				di,
				COFFIN_DESPX,
                COFFIN_DESPY,
                COFFIN_FRAMES,
                TRANSFORM_TWO_FRAMES_NO_TRANSFORM,
                ANIMS_TWO_FRAMES_NO_TRANSFORM,
                COFFIN_BOUNDINGBOX
		);
		
		shadow = backgroundSprite.getInanimatedNoTransformableBackgroundSprite(myRoom, x+23+COFFIN_DESPX[0], y+COFFIN_DESPY[0], S_COFFIN_FRAMES);
        updateCollision();
	}
	@Override public void set()
    {
		super.set();
		// Marks four collision-map points as WALL: the corners of an 80 by 80 square spanning x-40
		// to x+40 and y to y+80.
		double _x1 = x-40, _x2 = _x1+80;
        setToCollisionMap(_x1, y, cell.WALL);
        setToCollisionMap(_x2, y, cell.WALL);
        setToCollisionMap(_x1, y+80, cell.WALL);
        setToCollisionMap(_x2, y+80, cell.WALL);
	}
	int openTimeCount = 0;
    public void open() { setSec(1); openTimeCount=openTime;
    if (currentGameState.allowGameSfxs) ss.playSound(Sfx_openSound);}
    public void close() { setSec(0); openTimeCount=0;
    if (currentGameState.allowGameSfxs) ss.playSound(Sfx_closeSound);}
    public boolean isOpen() { return (sec==1); }
    
    /**
     * A closed coffin never decrements the count, because && short-circuits.
     */
    @Override public void process() { if (isOpen() && --openTimeCount<=0) close(); }
}
