/*
 * Replacement for the pixel-perfect collision add-on's tiled region (not served here): a tiled
 * region that keeps, per pixel of its image, whether the image is opaque there.
 */
package com.qwerjk.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PixelPerfectTiledTextureRegion extends TiledTextureRegion {
	private final boolean[] mOpaque;

	public PixelPerfectTiledTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows, final boolean[] pOpaque) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight, pTileColumns, pTileRows);
		this.mOpaque = pOpaque;
	}

	/** Whether the given tile is opaque at its pixel (pX, pY); false outside the tile or the sheet. */
	public boolean isOpaque(final int pTileIndex, final int pX, final int pY) {
		if (pTileIndex < 0 || pTileIndex >= this.getTileCount() || pX < 0 || pX >= this.getTileWidth() || pY < 0 || pY >= this.getTileHeight()) {
			return false;
		}
		final int sheetX = pTileIndex % this.getTileColumns() * this.getTileWidth() + pX;
		final int sheetY = pTileIndex / this.getTileColumns() * this.getTileHeight() + pY;
		return this.mOpaque[sheetY * this.getWidth() + sheetX];
	}
}
