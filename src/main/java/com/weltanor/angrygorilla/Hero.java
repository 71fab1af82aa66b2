/*
 * BarObject subtype that adds the nTileIndex and nFreezeFrame integers.
 */
package com.weltanor.angrygorilla;

class Hero extends BarObject
{
	
	public int nTileIndex;
	public int nFreezeFrame;
}
