/*
 * Static Help screen that shows gfx/help.jpg centered in a 720×480 landscape camera stretched over
 * the display. The engine, the texture and then the scene are built through the AndEngine
 * callbacks in that order, so the region exists before its size is used for centering. There is no
 * input handling, so Back closes the screen and returns to the activity that started it.
 */
package com.weltanor.angrygorilla;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class GameHelp extends BaseGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 720;
	private static final int CAMERA_HEIGHT = 480;

	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	private Texture mTexture;

	private TextureRegion mHelpTextureRegion;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public Engine onLoadEngine() 
	{
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The first EngineOptions argument asks for fullscreen, and FillResolutionPolicy fills the
		// screen without keeping the camera's aspect ratio.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.mCamera));
	}

	public void onLoadResources() 
	{
		// Writes a line to standard output, which Android sends to the system log.
		System.out.println("Game help");
		// The help image goes at (0, 0) in this 1024×512 texture and must fit inside it. The
		// region becomes drawable once loadTexture runs.
		this.mTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mHelpTextureRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/help.jpg", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mTexture);
	}

	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene(1);

		// Example: a 700×460 image is placed at (10, 10). Integer division drops the half pixel
		// when the difference is odd.
		final int centerX = (CAMERA_WIDTH - this.mHelpTextureRegion.getWidth()) / 2;
		final int centerY = (CAMERA_HEIGHT - this.mHelpTextureRegion.getHeight()) / 2;
		final Sprite help = new Sprite(centerX, centerY, this.mHelpTextureRegion);

		scene.getTopLayer().addEntity(help);

		return scene;
	}

	@Override
	public void onLoadComplete() 
	{
	}
}
