/*
 * Second splash screen: it shows gfx/splash.png centered in a 720×480 landscape camera and, three
 * seconds after loading completes, closes itself and opens MainMenuActivity. The handler is
 * created in onLoadEngine, the first AndEngine callback, so it exists by the time onLoadComplete
 * posts mLaunchTask to it. onStop withdraws a pending launch and onRestart schedules a new one, so
 * the menu only opens after the splash has been on screen. Because the task calls finish() before
 * starting the menu, Back from the menu does not return to this screen.
 */
package com.weltanor.angrygorilla;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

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

public class MenuScreenProjectActivity extends BaseGameActivity {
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

	private TextureRegion mSplashTextureRegion;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public Engine onLoadEngine() 
	{
		// Created in the first load callback, before onLoadComplete or onRestart post anything to
		// it.
		this.mHandler = new Handler();
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.mCamera));
	}

	public void onLoadResources() 
	{
		// The splash image is placed at (0, 0) in this 1024×512 texture and must fit inside it. It
		// becomes drawable after loadTexture.
		this.mTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSplashTextureRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/splash.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mTexture);

	}

	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene(1);

		// Centers the splash: a 640×400 image gives (40, 40), because (720-640)/2 and (480-400)/2
		// are both 40.
		final int centerX = (CAMERA_WIDTH - this.mSplashTextureRegion.getWidth()) / 2;
		final int centerY = (CAMERA_HEIGHT - this.mSplashTextureRegion.getHeight()) / 2;
		final Sprite splash = new Sprite(centerX, centerY, this.mSplashTextureRegion);

		scene.getTopLayer().addEntity(splash);

		return scene;
	}

	@Override
	public void onLoadComplete() {
		// Runs mLaunchTask 3000 ms after loading finishes; onStop cancels it if the activity is
		// left sooner.
		this.mHandler.postDelayed(this.mLaunchTask, 3000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Left before the three seconds: nothing opens while the splash is not shown.
		this.mHandler.removeCallbacks(this.mLaunchTask);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back on the splash: the three seconds start again, once onLoadComplete has run.
		if (this.mSplashTextureRegion != null) {
			this.mHandler.postDelayed(this.mLaunchTask, 3000);
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	private Runnable mLaunchTask = new Runnable() {
		// Runs once for each post. removeCallbacks in onStop drops it while it is still waiting.
		public void run() {
			Log.v("splash", "3 second");
			MenuScreenProjectActivity.this.finish();
			Intent myIntent = new Intent(MenuScreenProjectActivity.this,
					MainMenuActivity.class);
			startActivity(myIntent);
		}
	};
	/**
	 * Set in onLoadEngine and shared by onLoadComplete, onStop and onRestart to post or withdraw
	 * mLaunchTask.
	 */
	private Handler mHandler;
}
