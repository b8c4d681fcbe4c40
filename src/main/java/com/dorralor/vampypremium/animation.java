/*
 * Plays a sprite's frame sequence once, optionally after a hidden start delay, and unsets itself
 * when incSec reports the sequence done.
 */
package com.dorralor.vampypremium;

/**
 * Animacion no modificable una vez creada y eliminada automaticamente al acabar su secuencia de frames
 */
class animation extends sprite {
	int speed;
	int cont;
	
	public animation(room _myRoom, double _x,double _y, double _despX[],double _despY[],int _frames[],int _transform[],int _anims[][], int _speed ,int _iniPause)
	{
		super(_myRoom,_x,_y,_despX,_despY,_frames,_transform,_anims);
		speed=_speed;
		cont=-_iniPause;
	}
	public animation(room _myRoom, double _x,double _y, double _despX[],double _despY[],int _frames[],int _transform[],int _anims[][], int _speed)
	{
		super(_myRoom,_x,_y,_despX,_despY,_frames,_transform,_anims);
		speed=_speed;
	}
	public void process()
	{
		// Compares cont before incrementing: with iniPause 3 and speed 2, cont runs -3, -2, -1, 0
		// without effect and the first frame advance happens on the fifth call; speed 0 would make
		// cont % speed throw.
		if( cont++ > 0  )
		{
			if( cont % speed ==0 )
			{
				if( incSec() )
				{
					unset();
				} 
			} 
		} 
	}

	public void paint()
	{
		if( cont >= 0 )
			super.paint();
	} 
}
