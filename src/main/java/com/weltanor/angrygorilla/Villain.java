/*
 * BarObject subtype holding an animated sprite, two tile integers and removeTimer.
 */
package com.weltanor.angrygorilla;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

class Villain extends BarObject
{
 AnimatedSprite vSprite; 
 
 int  nVillainTileIndex;
 int  nVillainFreezeFrame;
 int  removeTimer;
 

}
