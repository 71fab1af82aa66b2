/*
 * Replacement for the pixel-perfect collision add-on's region factory (not served here): reads
 * the asset at its own base path plus the name and records each pixel's opacity from its alpha.
 */
package com.qwerjk.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;

public class PixelPerfectTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static PixelPerfectTiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final Bitmap bitmap = AssetTextureSource.decode(pContext, sAssetBasePath + pAssetPath);
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		final boolean[] opaque = new boolean[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			opaque[i] = (pixels[i] >>> 24) != 0;
		}
		return new PixelPerfectTiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, width, height, pTileColumns, pTileRows, opaque);
	}
}
