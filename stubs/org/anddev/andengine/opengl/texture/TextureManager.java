/*
 * Stand-in for AndEngine's TextureManager: holds the textures it is given.
 */
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;

public class TextureManager {
	private final ArrayList<Texture> mTextures = new ArrayList<Texture>();

	public void loadTexture(final Texture pTexture) {
		this.mTextures.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		this.mTextures.addAll(Arrays.asList(pTextures));
	}
}
