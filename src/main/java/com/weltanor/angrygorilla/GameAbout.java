/*
 * Static About screen that shows gfx/about.jpg centered in a 720×480 landscape camera. AndEngine
 * calls onLoadEngine, onLoadResources and onLoadScene in that order, so mHelpTextureRegion is set
 * before the scene reads its size. Nothing here handles touch or keys, so the default Back
 * behavior closes the screen.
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

public class GameAbout extends BaseGameActivity
{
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
		// The first EngineOptions argument asks for fullscreen, and FillResolutionPolicy stretches
		// the 720×480 camera over the whole display without keeping the aspect ratio.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.mCamera));
	}

	public void onLoadResources() 
	{
		// The image is placed at (0, 0) in this 1024×512 texture, so it has to fit that size. The
		// region can only be drawn after loadTexture below.
		this.mTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mHelpTextureRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/about.jpg", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mTexture);
	}

	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());
		// A scene with one layer, so getTopLayer() returns that single layer.
		final Scene scene = new Scene(1);

		// Integer centering: a 600×400 image lands at (60, 40). An image bigger than the camera
		// gets a negative offset and is cropped evenly on both sides.
		final int centerX = (CAMERA_WIDTH - this.mHelpTextureRegion.getWidth()) / 2;
		final int centerY = (CAMERA_HEIGHT - this.mHelpTextureRegion.getHeight()) / 2;
		final Sprite help = new Sprite(centerX, centerY, this.mHelpTextureRegion);

		scene.getTopLayer().addEntity(help);

		return scene;
	}
	
	@Override
	public void onLoadComplete() {
		
	}
}
