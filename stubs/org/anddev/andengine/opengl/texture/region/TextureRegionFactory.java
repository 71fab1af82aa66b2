/*
 * Stand-in for AndEngine's TextureRegionFactory: reads the asset at the base path plus its name
 * and makes a region of the image's size. The base path is a static setting and stays set.
 */
package org.anddev.andengine.opengl.texture.region;

import android.content.Context;
import android.graphics.Bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;

public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final Bitmap bitmap = AssetTextureSource.decode(pContext, sAssetBasePath + pAssetPath);
		// The image is not added to the texture here, unlike AndEngine.
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, bitmap.getWidth(), bitmap.getHeight());
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final Bitmap bitmap = AssetTextureSource.decode(pContext, sAssetBasePath + pAssetPath);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, bitmap.getWidth(), bitmap.getHeight(), pTileColumns, pTileRows);
	}
}
