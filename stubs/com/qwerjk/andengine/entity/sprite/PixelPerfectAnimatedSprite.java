/*
 * Replacement for the pixel-perfect collision add-on's sprite (not served here): two
 * pixel-perfect sprites collide only where an opaque pixel of each one's current tile lies on
 * the same scene point; with any other sprite it collides as a plain Sprite.
 */
package com.qwerjk.andengine.entity.sprite;

import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTiledTextureRegion;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class PixelPerfectAnimatedSprite extends AnimatedSprite {
	private final PixelPerfectTiledTextureRegion mPixelPerfectRegion;

	public PixelPerfectAnimatedSprite(final float pX, final float pY, final PixelPerfectTiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		this.mPixelPerfectRegion = pTiledTextureRegion;
	}

	@Override
	public boolean collidesWith(final Sprite pOtherSprite) {
		if (!(pOtherSprite instanceof PixelPerfectAnimatedSprite)) {
			return super.collidesWith(pOtherSprite);
		}
		if (!super.collidesWith(pOtherSprite)) {
			return false;
		}
		final PixelPerfectAnimatedSprite other = (PixelPerfectAnimatedSprite) pOtherSprite;
		final int left = (int) Math.floor(Math.max(this.mX, other.mX));
		final int right = (int) Math.ceil(Math.min(this.mX + this.getWidth(), other.mX + other.getWidth()));
		final int top = (int) Math.floor(Math.max(this.mY, other.mY));
		final int bottom = (int) Math.ceil(Math.min(this.mY + this.getHeight(), other.mY + other.getHeight()));
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (this.isOpaqueAt(x, y) && other.isOpaqueAt(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isOpaqueAt(final int pSceneX, final int pSceneY) {
		return this.mPixelPerfectRegion.isOpaque(this.getCurrentTileIndex(), (int) Math.floor(pSceneX - this.mX), (int) Math.floor(pSceneY - this.mY));
	}
}
