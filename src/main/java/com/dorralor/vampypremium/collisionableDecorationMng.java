/*
 * Collision manager for room decorations. removeItems strips an item id from each item-holding
 * decoration, and decorationCollision tests a point against the decorations, reporting each
 * decoration once per caller-supplied Vector.
 */
package com.dorralor.vampypremium;

import java.util.Vector;

class collisionableDecorationMng extends collisionableMng
{
	public collisionableDecorationMng(int _max)
	{
		super(_max);
	}
    
    /**
     * Only the listed ids are cast to itemContainer; all other decorations are skipped.
     */
    public void removeItems(byte itemId) {
        for (int i=0; i<nObjects; i++) {
            switch (objects[i].id) {
            case actor.ACTOR_ID_CABINET:
            case actor.ACTOR_ID_MESITA_PARED1_N:
            case actor.ACTOR_ID_MESITA_PARED1_S:
            case actor.ACTOR_ID_MESITA_PARED1_E:
            case actor.ACTOR_ID_MESITA_PARED1_O:
            case actor.ACTOR_ID_MESA1:
                ((itemContainer)objects[i]).removeItem(itemId);
                break;
            }
        }
    }
	
	public boolean decorationCollision(actor a, double _x, double _y, Vector v)
	{
		for (int i=0; i<nObjects && gameSubState == gameState.STATE_PLAYING; i++)
		{
			actor b = (actor) (objects[i]);
			// Objects queued in removedObjects are purged here; i-- makes the loop test index i
			// again after removeObject(i).
			if (removedObjects.contains(b))
			{
				removedObjects.removeElement(b);
				removeObject(i);
				i--;
			}
			else if (a != b && b.collision(_x,_y) && v.contains(b) == false)
			{
				v.addElement(b);
				// v records decorations already handled, so a caller reusing it across points
				// calls onCollision at most once per decoration; a true return stops the scan.
				if (b.onCollision(a)) return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Same as above, but ignores decorations whose id equals except.
	 */
	public boolean decorationCollision(actor a, double _x, double _y, byte except, Vector v)
	{
		for (int i=0; i<nObjects && gameSubState == gameState.STATE_PLAYING; i++)
		{
			actor b = (actor) (objects[i]);
			if (removedObjects.contains(b))
			{
				removedObjects.removeElement(b);
				removeObject(i);
				i--;
			}
			else if (b.id != except && a != b && b.collision(_x,_y) && v.contains(b) == false)
			{
				v.addElement(b);
				if (b.onCollision(a)) return true;
			}
		}
		
		return false;
	}
}
