/*
 * Game object based on BarObject that also holds one sprite.
 */
package com.weltanor.angrygorilla;

import org.anddev.andengine.entity.sprite.Sprite;

class Banana extends BarObject
{
	Sprite	bSprite;
}
