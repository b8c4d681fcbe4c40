/*
 * Tests an actor's bounding box against each managed actor, stopping at the first hit whose
 * onCollision returns true and purging removed objects while scanning.
 */
package com.dorralor.vampypremium;

class collisionableMng extends spriteMng
{
	public collisionableMng(int _max)
	{
		super(_max);
	}
	
	public boolean collision(actor a)
	{
		boundingBox _bb = a.bb;
		
		// The scan also ends as soon as gameSubState is no longer STATE_PLAYING.
		for (int i=0; i<nObjects && gameSubState == gameState.STATE_PLAYING; i++)
		{
			actor b = (actor) (objects[i]);
			if (removedObjects.contains(b))
			{
				removedObjects.removeElement(b);
				removeObject(i);
				i--;
			}
			else if (a != b && b.collision(_bb) && b.onCollision(a))
				return true;
		}
		
		return false;
	}
}
