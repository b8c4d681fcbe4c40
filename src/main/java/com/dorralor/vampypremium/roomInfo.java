/*
 * Keeps one room's runtime state: sprite and box managers, the main actors present, and a byte
 * collision map indexed [x][y] in 80-pixel tiles. The collision map is assigned from outside and
 * must exist before any collision or route call. Collision queries compare a tile's byte with a
 * threshold. Routing joins a straight-line sampler, a greedy tile walk that temporarily marks
 * floor tiles, and a pass that keeps only waypoints in clear sight.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

class roomInfo extends GameObject
{
	private static final int nSpritesMax=120;
	
	spriteMng sprites_background_volatile=new spriteMng(520);
	spriteMng sprites_foreground_volatile=new spriteMng(nSpritesMax);
	spriteMng sprites_overall_volatile=new spriteMng(nSpritesMax);
	boundingBoxMng sprites_invisible_volatile=new boundingBoxMng(nSpritesMax);
	boundingBoxMng doors_extra_boundingBox_volatile=new boundingBoxMng(nSpritesMax);
	sortableSpriteMng sortableSprites=new sortableSpriteMng(nSpritesMax);
	collisionableDecorationMng collisionableDecoration=new collisionableDecorationMng(nSpritesMax);	
	collisionableMng collisionableEnemies=new collisionableMng(nSpritesMax);
	byte[][] collisionMap;
	int roomMapW, roomMapH;
	double roomMapPixelW, roomMapPixelH;
	Vector mainActorsInRoom=new Vector();
	room myRoom;
	/**
	 * Sizes come from the tile map, with x as the first index: 10 by 6 tiles give 800 by 480
	 * pixels.
	 */
	public roomInfo(room _myRoom)
	{
		myRoom=_myRoom;
		roomMapW=myRoom.tileMap.length;
		roomMapH=myRoom.tileMap[0].length;
		roomMapPixelW=roomMapW*80;
		roomMapPixelH=roomMapH*80;
	}
	public void addMainActor(mainActor mainActorToAdd)
	{
		mainActorsInRoom.addElement(mainActorToAdd);
	}
	public void removeMainActor(mainActor mainActorToRemove)
	{
		mainActorsInRoom.removeElement(mainActorToRemove);
	}
	public void paintEyes()
	{
		for (int i=0; i<mainActorsInRoom.size(); i++)
			((mainActor)mainActorsInRoom.elementAt(i)).paintEyes();
	}
	public void paintEyes(actor _lamp)
	{
		for (int i=0; i<mainActorsInRoom.size(); i++)
			((mainActor)mainActorsInRoom.elementAt(i)).paintEyes(_lamp);
	}
	/**
	 * A box hits the outside when any of its four corners lies beyond the room or on an out tile.
	 */
	public boolean exteriorTileCollision(boundingBox _bb)
	{
		return (externalTileCollision(_bb.x1, _bb.y1) || externalTileCollision(_bb.x2, _bb.y1) || externalTileCollision(_bb.x1, _bb.y2) || externalTileCollision(_bb.x2, _bb.y2));
	}

	/**
	 * Points outside the room never collide here, unlike in externalTileCollision.
	 */
	public boolean tileCollision(double x, double y, byte cc)
	{
		return (x>=0 && x<myRoom.width && y>=0 && y<myRoom.height && collisionMap[((int)x)/80][((int)y)/80]>=cc);
	}
	/**
	 * Only raises a tile's value: a tile at 2 given 1 stays 2. There is no bounds check, so the
	 * point must lie inside the room.
	 */
	public void setCollisionMapTile(double _x, double _y, byte cc)
	{
		int tx=(int)_x/80, ty=(int)_y/80;
		if (collisionMap[tx][ty]<cc)
			collisionMap[tx][ty]=cc;
	}
	/**
	 * Corners are tested top-left, top-right, bottom-left, bottom-right, returning true at the
	 * first at or above cc. If the top-left is outside, or the right or bottom edge passes the
	 * room, the untested corners count as free and the result is false.
	 */
	public boolean tileCollision(boundingBox _bb, byte cc)
	{
		boolean result=true;
		if 	(_bb.x1>=0 && _bb.x1<myRoom.width && _bb.y1>=0 && _bb.y1<myRoom.height)
		{
			int _x1=((int)_bb.x1)/80, _y1=((int)_bb.y1)/80;
			if 	(collisionMap[_x1][_y1]>=cc)
					return result;
			if 	(_bb.x2<myRoom.width)
			{
				int _x2=((int)_bb.x2)/80;
				if 	(collisionMap[_x2][_y1]>=cc)
						return result;
				if 	(_bb.y2<myRoom.height )
				{
					int _y2=((int)_bb.y2)/80;
					result=(collisionMap[_x1][_y2]>=cc || collisionMap[_x2][_y2]>=cc);
					return result;
				}
			}
		}
		return false;
	}
	public boolean externalTileCollision(double x, double y)
	{
		return (!(x>=0 && x<myRoom.width && y>=0 && y<myRoom.height) || collisionMap[((int)x)/80][((int)y)/80]==room.TILE_COLLISION_OUT);
	}
	/**
	 * Only the four sprite managers are stepped here.
	 */
	public void process()
	{
		sprites_background_volatile.process();
		sortableSprites.process();
		sprites_foreground_volatile.process();
		sprites_overall_volatile.process();
	}
	//Movement
	private final static double routeSteps=12.0;
	/**
	 * The second threshold is tried only when the first gives no waypoint.
	 */
	public boolean getRoute(point2d po, point2d pd, Vector v)		//true=can reach final point. v is filled with suggested route waypoints
	{
		if (getRoute(po, pd, room.TILE_COLLISION_SPRITE, v)) return true;
		return getRoute(po, pd, room.TILE_COLLISION_SPRITE_2, v);
	}
	/**
	 * A clear straight line adds only pd. Otherwise pd is appended to the tile walk's centres, and
	 * each pass scans back from the end to order for the farthest point in clear sight of po, adds
	 * it, moves po there and restarts just past it. Scanning stops when nothing is in sight, so vf
	 * may end short of pd; the result only says whether vf got any waypoint.
	 */
	public boolean getRoute(point2d po, point2d pd, byte cc, Vector vf)	//true=can reach final point. v is filled with suggested route waypoints
	{
		if (tileCollisionInRoute(po, pd, routeSteps, cc))
		{
			Vector v=new Vector();
			if 	(getRouteTileCoords(v, po, pd))
			{
				v.addElement(pd);
				int i=v.size()-1, order=0;;
				for (; i>=order; i--)
				{
					point2d p=(point2d)v.elementAt(i);
					if 	(!tileCollisionInRoute(po, p, routeSteps, cc))
					{
						vf.addElement(p);	
						po=p;
						order=i+1; 
						// Set to size so that the decrement restarts the scan at the last element.
						i=v.size();
					}
				}
			}
		}
		else
			vf.addElement(pd);
		
		// Without restoring the walk's marks, later walks would treat these tiles as blocked,
		// since they only enter floor tiles.
		int y, x;
		for 	(y=0; y<roomMapH; y++)
			for 	(x=0; x<roomMapW; x++)
				if 	(collisionMap[x][y]==room.TILE_COLLISION_USED_ROUTE) collisionMap[x][y]=room.TILE_COLLISION_FLOOR;
		
		return (vf.size()>0);
	}
	/**
	 * An origin outside the room is a hit, and segments shorter than three steps never are; the
	 * last two samples are skipped. For 100 pixels at step 12, steps is 8, samples advance 12.5
	 * pixels, and only the six from 12.5 to 75 pixels are tested.
	 */
	public boolean tileCollisionInRoute(point2d po, point2d pd, double step, byte cc)
	{
		double xo=po.x, yo=po.y;;
		if 	(xo<0 || xo>=roomMapPixelW || yo<0 || yo>=roomMapPixelH)
				return true;
		
		double xd=pd.x, yd=pd.y, disX, disY;
		disX=xd-xo;
		disY=yd-yo;
		double addX, addY, dis=Engine.sqrt(disX*disX+disY*disY);
		int i, steps=(int)(dis/step);
		if 	(steps<=2)
				return false;
		addX=disX/steps;
		addY=disY/steps;
		steps-=2;
		for 	(i=0; i<steps; i++)
		{
			xo+=addX;	yo+=addY;
			if 	(collisionMap[(int)xo/80][(int)yo/80]>=cc)
					return true;
		}
		return false;
	}
	/**
	 * Each move goes along the axis with the larger remaining distance (ties go vertical), only
	 * onto a floor tile, whose centre is appended to v. Floor tiles stood on are marked used, so
	 * every move enters a fresh floor tile and the walk ends at the destination (true) or stuck at
	 * the origin (false). Stuck elsewhere, v is cleared and the walk restarts at the origin with
	 * the marks kept.
	 */
	public boolean getRouteTileCoords(Vector v, point2d po, point2d pd)
	{
		// An origin outside the room starts from its nearest tile inside.
		int txo=Math.min(Math.max(((int)po.x)/80, 0), roomMapW-1), tyo=Math.min(Math.max(((int)po.y)/80, 0), roomMapH-1), txd=((int)pd.x)/80, tyd=((int)pd.y)/80;
		
		int	tx, ty, addx, addy, tw=roomMapW-1, th=roomMapH-1; 
		boolean canLeft, canRight, canUp, canDown, preferLeft, preferUp;
		boolean cannot=false;
			
		for 	(tx=txo, ty=tyo; ; )
		{
			addx=txd-tx;
			addy=tyd-ty;
			if 	(addx==0 && addy==0)
					return true;
			if 	(collisionMap[tx][ty]==room.TILE_COLLISION_FLOOR)	collisionMap[tx][ty]=room.TILE_COLLISION_USED_ROUTE;
			canLeft=(tx>0 && collisionMap[tx-1][ty]==room.TILE_COLLISION_FLOOR);
			canRight=(tx<tw && collisionMap[tx+1][ty]==room.TILE_COLLISION_FLOOR);
			canUp=(ty>0 && collisionMap[tx][ty-1]==room.TILE_COLLISION_FLOOR);
			canDown=(ty<th && collisionMap[tx][ty+1]==room.TILE_COLLISION_FLOOR);
			cannot=(!canLeft && !canRight && !canUp && !canDown);
			if 	(cannot)
			{
				if (tx==txo && ty==tyo)
						return false;
				else
				{
					v.removeAllElements();
					tx=txo; ty=tyo; 
				}
			}

			if 	(!cannot)
			{
				preferLeft=(txd<tx);
				preferUp=(tyd<ty);				
				//move along the axis with the greater distance first
				if 	(Engine.abs(addx)>Engine.abs(addy))	
				//horizontal
				{
					//prefer left: left, then the preferred vertical side, then the other one, and last right
					if 	(preferLeft)
					{
						if 	(canLeft )
								tx--;
						else if 	(preferUp)
						{
							if (canUp)
								ty--;
							else if (canDown)
								ty++;
							else
								tx++;
						}
						else
						{
							if (canDown)
								ty++;
							else if (canUp)
								ty--;
							else
								tx++;
						}
					}
					else
					//prefer right: right, then the preferred vertical side, then the other one, and last left
					{
						if 	(canRight)
								tx++;
						else if (preferUp)
						{
							if (canUp)
								ty--;
							else if (canDown)
								ty++;
							else
								tx--;
						}
						else
						{
							if (canDown)
								ty++;
							else if (canUp)
								ty--;
							else
								tx--;
						}
					}
				}
				else
				//vertical
				{
					//prefer up: up, then the preferred horizontal side, then the other one, and last down
					if 	(preferUp)
					{
						if 	(canUp)
								ty--;
						else if 	(preferLeft)
						{
							if (canLeft)
								tx--;
							else if (canRight)
								tx++;
							else
								ty++;
						}
						else
						{
							if (canRight)
								tx++;
							else if (canLeft)
								tx--;
							else
								ty++;
						}
					}
					else
					//prefer down: down, then the preferred horizontal side, then the other one, and last up
					{
						if (canDown)
							ty++;
						else if (preferLeft)
						{
							if (canLeft)
								tx--;
							else if (canRight)
								tx++;
							else
								ty--;
						}
						else
						{
							if (canRight)
								tx++;
							else if (canLeft)
								tx--;
							else
								ty--;
						}
					}
				}
				v.addElement(new point2d(myRoom.getTileCenteredX(tx), myRoom.getTileCenteredY(ty)));
			}
		}
	}
	public void finish()
	{
		sprites_background_volatile.finish();
		sprites_foreground_volatile.finish();
		sprites_overall_volatile.finish();
		sortableSprites.finish();
	}
}
