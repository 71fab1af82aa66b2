/*
 * First splash screen: it shows gfx/logo.png centered in a 720×480 landscape camera and, three
 * seconds after loading completes, closes itself and opens MenuScreenProjectActivity. mHandler is
 * created in onLoadEngine, the first AndEngine callback, so it already exists when onLoadComplete
 * posts mLaunchTask to it. onStop withdraws the pending task and onRestart schedules it again, so
 * the timer only runs while the splash is in use. The display metrics read at start are stored in
 * a field and have no effect on the fixed camera size.
 */
package com.weltanor.angrygorilla;

import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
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

public class Logo extends BaseGameActivity
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static int CAMERA_WIDTH = 720;
	private static int CAMERA_HEIGHT = 480;

	// ===========================================================
	// Fields
	// ===========================================================

	private Camera mCamera;

	private Texture mTexture;

	private TextureRegion mSplashTextureRegion;
	private Handler mHandler;

	DisplayMetrics displayMetrics;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public Engine onLoadEngine() 
	{
		// Fills displayMetrics with the default display's size and density, queried through the
		// window manager.
		displayMetrics = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Created here, before onLoadComplete posts the launch task to it.
		this.mHandler = new Handler();
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(), this.mCamera));
	}

	public void onLoadResources() 
	{
		// The logo is placed at (0, 0) in this 1024×512 texture and must fit inside it. It becomes
		// drawable only after loadTexture.
		this.mTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mSplashTextureRegion = TextureRegionFactory.createFromAsset(this.mTexture, this, "gfx/logo.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mTexture);

	}

	public Scene onLoadScene() 
	{
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene(1);

		// Centers the logo: a 512×256 image gives (104, 112), because (720-512)/2 is 104 and
		// (480-256)/2 is 112.
		final int centerX = (CAMERA_WIDTH - this.mSplashTextureRegion.getWidth()) / 2;
		final int centerY = (CAMERA_HEIGHT - this.mSplashTextureRegion.getHeight()) / 2;
		final Sprite splash = new Sprite(centerX, centerY, this.mSplashTextureRegion);

		scene.getTopLayer().addEntity(splash);

		return scene;
	}

	@Override
	public void onLoadComplete() {
		// The three-second wait starts only after resources and scene are ready, so the logo stays
		// on screen for the full delay.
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
		// Runs once per post. finish() comes before startActivity, so Logo leaves the back stack
		// and Back from the next screen does not return here.
		public void run() {
			Log.v("splash", "3 second");
			Logo.this.finish();
			Intent myIntent = new Intent(Logo.this, MenuScreenProjectActivity.class);
			startActivity(myIntent);
		}
	};
}
