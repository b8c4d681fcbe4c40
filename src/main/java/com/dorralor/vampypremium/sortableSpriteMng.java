/*
 * Sorts its sprites by ascending y before painting, so sprites lower on screen are drawn later,
 * over higher ones.
 */
package com.dorralor.vampypremium;

class sortableSpriteMng extends spriteMng
{	
	public sortableSpriteMng(int _max)
	{
		super(_max);
	}
	public void paint()
	{
		// The guard keeps quickSort(0, -1) from reading index -1.
		if 	(nObjects>0)
		{
			quickSort(0, nObjects-1);
			super.paint();
		}
	}
	protected void quickSort( int izq , int der )
	{
		int i, j;
		double pivote ;
		i = izq;
		j = der;
		pivote = objects[(izq + der) >> 1].y;
		while (true)
		{
			while (objects[i].y < pivote) i++;
			while (objects[j].y > pivote) j--;
			if ( i <= j )
			{
				sprite aux = objects[i];
				objects[i]= objects[j];
				objects[j] = aux;
				i++; j--;
			}
			if (i > j ) break;;
		}
		if (izq < j) quickSort(izq, j);
		if (i < der) quickSort(i, der);
	}	
}
