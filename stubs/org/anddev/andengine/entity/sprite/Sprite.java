/*
 * Stand-in for AndEngine's Sprite: a rectangle the size of its texture region, with rotation
 * values kept as set. Two sprites collide where their rectangles overlap.
 */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity {
	private float mWidth;
	private final float mHeight;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}

	protected Sprite(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	/**
	 * In this stub, contains and collidesWith test unrotated rectangles and ignore the rotation
	 * that is set. AndEngine's sprites test their rotated and scaled outlines.
	 */
	public boolean contains(final float pX, final float pY) {
		return pX >= this.mX && pX < this.mX + this.mWidth && pY >= this.mY && pY < this.mY + this.mHeight;
	}

	public boolean collidesWith(final Sprite pOtherSprite) {
		return pOtherSprite != null
				&& this.mX < pOtherSprite.mX + pOtherSprite.mWidth && pOtherSprite.mX < this.mX + this.mWidth
				&& this.mY < pOtherSprite.mY + pOtherSprite.mHeight && pOtherSprite.mY < this.mY + this.mHeight;
	}
}
