/*
 * Stand-in for AndEngine's TextureOptions: the one preset the game uses.
 */
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
