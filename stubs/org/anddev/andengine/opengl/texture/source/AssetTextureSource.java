/*
 * Stand-in for AndEngine's asset texture source: decodes an image asset, and throws naming the
 * path when it can't be read.
 */
package org.anddev.andengine.opengl.texture.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetTextureSource {
	public static Bitmap decode(final Context pContext, final String pAssetPath) {
		Bitmap bitmap = null;
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed loading asset: " + pAssetPath, e);
		}
		if (bitmap == null) {
			throw new IllegalArgumentException("Failed decoding asset: " + pAssetPath);
		}
		return bitmap;
	}
}
