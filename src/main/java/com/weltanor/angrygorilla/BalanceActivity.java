/*
 * Runs a tilt-to-balance game: a hero walks along a branch that pivots at its top middle, villains
 * drop onto it and each one that slides off an end scores a point. A one-shot timer loads the
 * assets and builds the game scene, whose update handler calls sceneUpdateH every frame.
 * Accelerometer or drag input sets the bar angle through recompute_bar_theta, which moves all
 * balancing objects onto the new line. Shared flags pick each frame's phase: bInit resets,
 * bStartSession counts down, bSuspend halts updates and bGamePause blocks tilt. When the hero
 * vanishes or the bar falls, re_init saves the best score and shows try-again and ads.
 */
package com.weltanor.angrygorilla;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.qwerjk.andengine.entity.sprite.PixelPerfectAnimatedSprite;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTextureRegionFactory;
import com.qwerjk.andengine.opengl.texture.region.PixelPerfectTiledTextureRegion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.primitive.Line;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Acts as its own scene touch listener for drag tilting, accelerometer listener for device
 * tilting, and listener for the Facebook interstitial loaded by loadFbAd.
 */
public class BalanceActivity extends BaseGameActivity implements
		Scene.IOnSceneTouchListener, IAccelerometerListener, InterstitialAdListener {
	public static int tutorialCount2 = 0;
	/**
	 * Screen positions below are worked out from these at class load, so the 720 by 480 camera
	 * fixes them before any sprite exists.
	 */
	private static int CAMERA_WIDTH = 720;
	private static int CAMERA_HEIGHT = 480;

	/**
	 * Speeds are in pixels per frame, added to X and Y once per update; the MAX values cap growth
	 * caused by bar tilt.
	 */
	private static float VILLAIN_INIT_VELOCITY = 6f;
	private static float BANANA_INIT_VELOCITY = 8f;
	private static float HERO_INIT_VELOCITY = 4f;
	private static float HERO_MAX_VELOCITY = 20f;
	private static float VILLAIN_MAX_VELOCITY = 22f;
	private static float BANANA_MAX_VELOCITY = 25f;

	/**
	 * Frames between villain drops while the score is 10 or less; above that if_drop_villain
	 * derives a shorter gap from it.
	 */
	private static int VILLAIN_DROP_TIMER = 36;

	/**
	 * 480 - 60 + 10 = 430; falling objects and the falling bar stop once their Y passes this.
	 */
	private static final int GROUND_ZERO = CAMERA_HEIGHT - 60 + 10;
	/**
	 * Subtracted from X and Y when placing sprites, so X and Y mark a point inside the sprite
	 * rather than its top-left corner.
	 */
	private static final int X_ADJUST_PIXELS = 30;
	private static final int Y_ADJUST_PIXELS = 65;
	/**
	 * 6 * 30 - 5 = 175: new villains and bananas start this far above bar_Y0, so at 240 they start
	 * at Y = 65.
	 */
	private static final int BRANCH_ABOVE_DEL_Y = 6 * X_ADJUST_PIXELS - 5;
	/**
	 * 65 + 170 = 235: the branch monkeys sit at Y = 240 - 235 = 5, and the snake and rope are
	 * placed relative to the same height.
	 */
	private static final int BRANCH_ABOVE_DEL_Y0 = Y_ADJUST_PIXELS + 170;
	/**
	 * Starts at 720 - 200 = 520 but is replaced by the branch sprite's width once redraw_Bar first
	 * runs.
	 */
	private static int bar_width = CAMERA_WIDTH - 200;
	private static final int bar_Y00 = CAMERA_HEIGHT / 2;
	private static final int bar_left_X = 100; // Left end of the bar
	/**
	 * Pivot X of the bar, 520 / 2 + 100 = 360 at first, recomputed from the real sprite width in
	 * redraw_Bar.
	 */
	private static int bar_X0 = bar_width / 2 + bar_left_X;
	/**
	 * bar_Y0 moves down while the bar falls; bar_Y keeps the start value 240 so re_init can put
	 * the bar back.
	 */
	private static int bar_Y0 = bar_Y00;
	private static final int bar_Y = bar_Y0;
	/**
	 * Worked out once at class load from the starting bar_X0 of 360, giving 230, 320 and 400; they
	 * do not follow later changes to bar_X0. Bananas drop at one of these three X values.
	 */
	static final int Monkeys_3_1_X = bar_X0 - 130;
	static final int Monkeys_3_2_X = bar_X0 - 40;
	static final int Monkeys_3_3_X = bar_X0 + 40;

	/**
	 * The bar falls once more than this many villains balance at once, so the seventh landed
	 * villain brings it down.
	 */
	private static int MAX_VILLAINS_FALL_BAR = 6;
	int nCountTimer; // Timer for first 3,2,1 when game is started
	boolean bInitSession; // true until the 3,2,1 countdown is set up
	private boolean bStartSession; // true while the 3,2,1 countdown runs
	int nCurrentTile; // Tile currently loaded for 3,2,1

	Random random_generator = new Random();
	private Camera mCamera;
	private Scene scene;
	/**
	 * Starts true so the very first gameplay update runs re_init and sets up a fresh game.
	 */
	private boolean bInit = true;
	/**
	 * Read from the launching intent's "counter" extra; values up to 3 show the tutorial overlay
	 * during the countdown.
	 */
	int counterValue = 0;
	private boolean bFirst_re_init = true;
	private int nScore = 0;
	private ChangeableText scoreText;
	private Font mFont;
	private Font mFont1;
	private ChangeableText bestText;
	private ChangeableText lastScoreText;

	/**
	 * Holds only villains that have landed; the one still dropping is kept in myNewVillain until
	 * it reaches the bar.
	 */
	private ArrayList<Villain> MyVillains;
	private AnimatedSprite Monkeys_3_Sprite1, Monkeys_3_Sprite2,
			Monkeys_3_Sprite3, ropeSprite;
	private Hero MyHero; // Created in loadScene(), placed by init_Hero()
	private Line myBarLine;
	private Sprite BarBranchSprite;
	PixelPerfectAnimatedSprite Snake_Sprite;
	private PixelPerfectAnimatedSprite HeroSprite;
	PopupWindow Popup = null;

	// **** Bar textures
	private Texture bgTexture;
	private TextureRegion bgTextureRegion;
	private Texture bonusTexture;
	private TextureRegion bonusTextureRegion;
	TextureRegion gamePauseRegion;
	Texture gamePauseTexture;
	Sprite gamePauseSprite;

	TiledTextureRegion pauseRegion;
	Texture pauseTexture;
	AnimatedSprite pauseSprite;

	TiledTextureRegion soundRegion;
	AnimatedSprite soundSprite;

	Texture soundImg;
	/**
	 * soundBool is the user's sound setting; soundVal and pauseVal are set on touch down and
	 * cleared on touch up so one press toggles only once.
	 */
	boolean soundBool = true;
	int soundVal;
	int pauseVal;

	Texture tryImgTexture;
	TextureRegion tryImgRegion;
	Sprite tryAgainSprite;
	/**
	 * Best score as read and updated by bestScore, shown on the try-again screen.
	 */
	int hScore = 0;
	private TiledTextureRegion start321TiledTextureRegion;
	private TiledTextureRegion trnsReg;
	private Texture start321Texture;
	private Texture trnsTexture;
	private TiledTextureRegion tutorialReg;
	private AnimatedSprite start321Sprite, tutorialSprite;
	private Texture tutorialTexture;
	private AnimatedSprite trnsSpr;

	private Texture Monkeys_3_1_Texture, Monkeys_3_2_Texture,
			Monkeys_3_3_Texture;
	private TiledTextureRegion Monkeys_3_1_TextureRegion,
			Monkeys_3_2_TextureRegion, Monkeys_3_3_TextureRegion;

	private Texture ropeTexture;
	private TiledTextureRegion ropeTiledTextureRegion;
	private Texture HeroTiledTexture;
	private PixelPerfectTiledTextureRegion HeroTiledTextureRegion;
	private Texture FallingGorillaTexture;
	private PixelPerfectTiledTextureRegion FallingGorillaTextureRegion;
	private Texture FallingGorillaLeftTexture;
	private PixelPerfectTiledTextureRegion FallingGorillaLeftTextureRegion;
	private Texture SnakeBittenFallingGorillaTexture;
	private PixelPerfectTiledTextureRegion SnakeBittenFallingGorillaTextureRegion;
	/**
	 * bPopUpBonus makes sceneUpdateH show the bonus image instead of running gameplay;
	 * bPopUpBonus_Init marks the frame that adds it.
	 */
	private boolean bPopUpBonus;
	private boolean bPopUpBonus_Init;
	private Texture BananaTexture;
	private TextureRegion BananaTextureRegion;
	private Sprite bonusSprite;
	/**
	 * Counts villains landed since the last banana; at 5 the next drop becomes a banana.
	 */
	private int nVillainsInaRow;
	private boolean bAnimateInitVillain;
	private boolean bAnimateBanana;
	private boolean bDropNewVillain;
	private boolean bBananaDropYes;

	private Texture BarBranchTexture;
	private TextureRegion BarBranchTextureRegion;

	private Music bgSound; // Background Music
	private Sound crashSound; // Sound effects on crash
	private Sound fallingSound; // Sound effects on villains falling
	/**
	 * bGamePause blocks tilt input and snake steps but lets frames run; bSuspend stops the update
	 * handler from calling sceneUpdateH at all.
	 */
	private boolean bGamePause;
	private boolean bSleep;
	/**
	 * Delay SleepNext waits for on the next update where bSleep is set; the flag clears itself
	 * after one sleep.
	 */
	private long nGlobalSleepMilli; // Global SleepTime for thread usage
	private float cumulSec;
	private long DateTimeMilli_0;
	/**
	 * Set by coroutine_fall_bar; blocks tilt and new villain drops until re_init clears it.
	 */
	private boolean bBarFalling; // When bar falling

	private Texture demoTexture;
	private boolean bHiSpeed;
	private int nSnakeBittenTimer;

	/**
	 * Snake that pops up on the branch and can bite the gorilla.
	 */
	class Snake {
		/**
		 * Counts down the frames left at the current snake tile before the next step.
		 */
		int nSnakeFreezeFrame;
		/**
		 * Frames of rest left after a full forward-and-back cycle; sceneUpdateH calls snake_rest
		 * while it is above zero.
		 */
		private int nSnakeRest;
		int nSnakeTileIndex;
		private boolean bSnakeStart;
		private boolean bSnakeAnimateDir;
		private boolean bSnakeAnimate;
		/**
		 * Once true (score above 50) the forward pass reaches tile 9 instead of 3 and the rest
		 * grows from 40 to 400 frames.
		 */
		private boolean bBiteEnabled;
		/**
		 * Set when a backward pass ends, marking a full cycle so coroutine_snake_animate can start
		 * the rest.
		 */
		boolean bForwardnBackward;

		/**
		 * Places the snake once, at X 165 and Y 240 - 235 + 47 = 52, and sets bSnakeStart so the
		 * first gameplay frame starts its cycle.
		 */
		void snake_init() {
			Snake_Sprite = new PixelPerfectAnimatedSprite(0, 0,
					SnakeTextureRegion);
			scene.getTopLayer().addEntity(Snake_Sprite);
			Snake_Sprite.setPosition(165, bar_Y00 - BRANCH_ABOVE_DEL_Y0
					+ 42 + 5);
			bSnakeStart = true;
			MySnake.bBiteEnabled = false;
		}

		/**
		 * Resets the cycle to tile 0 with a freeze count of 1, so the first step happens on the
		 * very next animate call, and checks for a bite at once.
		 */
		void snake_start() {
			Snake_Sprite.setCurrentTileIndex(
					nSnakeTileIndex = 0);

			nSnakeFreezeFrame = 1; /* Animate 1 frames then move on */

			bSnakeStart = false;
			bSnakeAnimate = true;
			bSnakeAnimateDir = true;
			bForwardnBackward = false;
			nSnakeRest = 0;
			if_snake_gorilla_collision();
		}

		/**
		 * Steps one tile every 8 frames, forward to a limit, back to tile 0, then forward once;
		 * each step checks for a bite. With bite off a cycle shows tiles 0,1,2,3,2,1,0,1 before
		 * resting 40 frames.
		 */
		void coroutine_snake_animate() {
			if (bSnakeAnimate == true && bGamePause == false) {
				--nSnakeFreezeFrame;
				if (nSnakeFreezeFrame <= 0) {
					nSnakeFreezeFrame = 8; /*
											 * Freeze frames at this tile for
											 * this count
											 */
					if (bSnakeAnimateDir == true) {
						// Limit is 4 tiles (0 to 3) normally and 10 tiles (0 to 9) once biting is
						// enabled.
						if (++nSnakeTileIndex < (bBiteEnabled == true ? 10 : 4))
							Snake_Sprite
									.setCurrentTileIndex(nSnakeTileIndex);
						else {
							// Going past the limit steps back two: with bite off, index 4 becomes
							// 2, so tile 3 is not shown twice.
							Snake_Sprite
									.setCurrentTileIndex(nSnakeTileIndex -= 2);
							/*
							 * Just freeze for a few frames. Then move on
							 */

							bSnakeAnimateDir = false;

						}
					}

					else {
						// Walking back below 0 sets tile 1 and flags the cycle as done.
						if (--nSnakeTileIndex >= 0) {
							Snake_Sprite
									.setCurrentTileIndex(nSnakeTileIndex);

						} else {
							Snake_Sprite.setCurrentTileIndex(
									nSnakeTileIndex = 1);

							/*
							 * Just freeze for a few frames. Then move on
							 */
							bSnakeAnimateDir = true; /* Set forward direction */
							bForwardnBackward = true;
						}
					}
					// After a full cycle the snake stops animating and rests; otherwise any rest
					// count is cleared so snake_rest is not called.
					if (bForwardnBackward == true) {
						nSnakeRest = (bBiteEnabled == true ? 400 : 40);
						/* Give some rest to the brave scared gorilla */
						bSnakeStart = false;
						bSnakeAnimate = false;
					} else {
						nSnakeRest = 0;
					}
					if_snake_gorilla_collision();
				}
			}
		}

		/**
		 * Holds tile 0 while the rest counts down; when it reaches 0, bSnakeStart makes the next
		 * frame call snake_start.
		 */
		void snake_rest() {
			if (nSnakeRest != 0) {
				if (--nSnakeRest > 0) {
					Snake_Sprite.setCurrentTileIndex(nSnakeTileIndex = 0);

					/*
					 * Holds the current position for this synchronous wait time
					 */
				} else {
					Snake_Sprite.setCurrentTileIndex(nSnakeTileIndex = 0);
					/*
					 * Just freeze for a few frames. Then move on
					 */
					bSnakeStart = true; /*
										 * Snake starts once animation ends
										 */
				}
			}
		}

		/**
		 * This is the location of attempted collision between snake and gorilla
		 */
		void if_snake_gorilla_collision() {
			// Uses pixel-perfect collision between the snake and hero sprites; a bite swaps the
			// hero to the 4-tile bitten animation that redraw_Hero then plays.
			if (Snake_Sprite.collidesWith(HeroSprite) && bGamePause == false) {
				MyHero.MyState = BarObject.State.SNAKEBITTEN;
				if (HeroSprite != null) {
					scene.getTopLayer().removeEntity(HeroSprite);
					HeroSprite = null;
				}

				HeroSprite = new PixelPerfectAnimatedSprite(0, 0,
						SnakeBittenFallingGorillaTextureRegion);
				scene.getTopLayer().addEntity(HeroSprite);
				MyHero.nTileIndex = 0;
				MyHero.nFreezeFrame = 0;
				// Blocks tilt, snake steps and further bites while the bitten and falling
				// animation runs; re_init clears it.
				bGamePause = true;
			}
		}
	}

	private Snake MySnake;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);

		// When the AdMob interstitial is closed a new one is requested at once, so the next game
		// over has one ready.
		adMobAd = new com.google.android.gms.ads.InterstitialAd(this);
		adMobAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adMobAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();

				loadAds();

			}

		});
		// With no extras counterValue stays 0, which shows the tutorial.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			counterValue = extras.getInt("counter");
		}
		System.out.println("=== counterValue " + counterValue);
	}

	private com.google.android.gms.ads.InterstitialAd adMobAd;

	/**
	 * The ad calls are run on the UI thread because this is also called from re_init on the
	 * engine's update thread.
	 */
	private void loadAds() {
		runOnUiThread(new Runnable() {
			public void run() {

				loadInterstitial();
			}
		});

	}

	/**
	 * Requests a new ad only when none is loaded, marked as family-designed and child-directed
	 * through the AdMob network extras.
	 */
	public void loadInterstitial() {
		if (!adMobAd.isLoaded()) {

			Bundle extras = new Bundle();
			extras.putBoolean("is_designed_for_families", true);

			AdRequest adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.tagForChildDirectedTreatment(true).build();

			adMobAd.loadAd(adRequest);
		}
	}

	/**
	 * Does nothing if no ad has loaded yet, so that game over shows no AdMob ad.
	 */
	public void showInterstitial() {

		if (adMobAd.isLoaded()) {
			adMobAd.show();

		}
	}

	/**
	 * Fixes a 720 by 480 landscape camera that FillResolutionPolicy stretches to the screen, and
	 * asks the engine for sound and music support.
	 */
	@Override
	public Engine onLoadEngine() {
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.LANDSCAPE, new FillResolutionPolicy(),
				mCamera).setNeedsSound(true).setNeedsMusic(true));
	}

	/**
	 * The 0.01 s timer unregisters itself, so the heavy loading runs only once, after the splash
	 * scene from onLoadScene is on screen.
	 */
	@Override
	public void onLoadComplete() {
		mEngine.registerUpdateHandler(new TimerHandler(0.01f,
				new ITimerCallback() {
					public void onTimePassed(final TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						loadResources();
						loadScene();
						// Hides the splash scene before the game scene built by loadScene replaces
						// it.
						mScene.setVisible(false);
						mEngine.setScene(scene);
					}
				}));
	}

	/**
	 * Loads only the splash and loading images; the game's assets wait for loadResources. myPrefs
	 * must be set here because bestScore reads it.
	 */
	@Override
	public void onLoadResources() {
		menuTexture = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menuRegion = TextureRegionFactory.createFromAsset(menuTexture, this,
				"gfx/splash.png", 0, 0);

		loadingTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		loadingRegion = TextureRegionFactory.createFromAsset(loadingTexture,
				this, "gfx/loading.png", 0, 0);
		myPrefs = this.getSharedPreferences("AG", MODE_PRIVATE);
		mEngine.getTextureManager().loadTextures(menuTexture, loadingTexture);
	}

	/**
	 * Splash scene: the full-screen splash image with the loading image placed at the bottom-right
	 * corner.
	 */
	@Override
	public Scene onLoadScene() {
		mScene = new Scene(1);
		Sprite menuSprite = new Sprite(0, 0, menuRegion);
		Sprite loadingSprite = new Sprite(CAMERA_WIDTH
				- loadingRegion.getWidth(), CAMERA_HEIGHT
				- loadingRegion.getHeight(), loadingRegion);
		mScene.getTopLayer().addEntity(menuSprite);
		mScene.getTopLayer().addEntity(loadingSprite);
		return mScene;
	}

	/**
	 * Creates every game texture, region, font and sound, then uploads the textures; must finish
	 * before loadScene, which builds sprites from these regions.
	 */
	void loadResources() {
		int nTextureDim = 512;

		// All asset paths below are relative to gfx/, including the sound files under sound/.
		PixelPerfectTextureRegionFactory.setAssetBasePath("gfx/");
		TextureRegionFactory.setAssetBasePath("gfx/");
		SoundFactory.setAssetBasePath("gfx/");
		MusicFactory.setAssetBasePath("gfx/");
		bgTexture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		bgTextureRegion = TextureRegionFactory.createFromAsset(bgTexture, this,
				"Background.jpg", 0, 0);

		bonusTexture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		bonusTextureRegion = TextureRegionFactory.createFromAsset(bonusTexture,
				this, "Bonus.png", 0, 0);

		gamePauseTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gamePauseRegion = TextureRegionFactory.createFromAsset(
				gamePauseTexture, this, "gamepause.png", 0, 0);

		tryImgTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		tryImgRegion = TextureRegionFactory.createFromAsset(tryImgTexture,
				this, "tryagain.png", 0, 0);

		soundImg = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Tiled regions split the image into columns by rows; here tile 0 is the sound-on icon and
		// tile 1 the sound-off icon used by soundSprite.
		soundRegion = TextureRegionFactory.createTiledFromAsset(soundImg, this,
				"sound1.png", 0, 0, 2, 1);

		tutorialTexture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		tutorialReg = TextureRegionFactory.createTiledFromAsset(tutorialTexture,
				this, "tutorial.png", 0, 0, 2, 1);

		trnsTexture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		trnsReg = TextureRegionFactory.createTiledFromAsset(trnsTexture, this,
				"trns.png", 0, 0, 1, 1);

		Monkeys_3_1_Texture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// gfx/ is set for TextureRegionFactory & PixelPerfect..Factory
		Monkeys_3_1_TextureRegion = TextureRegionFactory.createTiledFromAsset(
				Monkeys_3_1_Texture, this, "Monkey1_frames.png", 0, 0, 3, 1);

		Monkeys_3_2_Texture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// gfx/ is set for TextureRegionFactory & PixelPerfect..Factory
		Monkeys_3_2_TextureRegion = TextureRegionFactory.createTiledFromAsset(
				Monkeys_3_2_Texture, this, "Monkey2_frames.png", 0, 0, 4, 1);

		Monkeys_3_3_Texture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// gfx/ is set for TextureRegionFactory & PixelPerfect..Factory
		Monkeys_3_3_TextureRegion = TextureRegionFactory.createTiledFromAsset(
				Monkeys_3_3_Texture, this, "Monkey3_frames.png", 0, 0, 3, 1);

		HeroTiledTexture = new Texture(2 * nTextureDim, 2 * nTextureDim,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FallingGorillaTexture = new Texture(2 * nTextureDim, 2 * nTextureDim,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FallingGorillaLeftTexture = new Texture(2 * nTextureDim,
				2 * nTextureDim, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		SnakeBittenFallingGorillaTexture = new Texture(2 * nTextureDim,
				2 * nTextureDim, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// gfx/ is set for TextureRegionFactory & PixelPerfect..Factory
		BananaTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		BarBranchTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		start321Texture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		ropeTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Gorilla.png is cut into 11 by 2 = 22 tiles, and each falling image into 5 by 2 = 10
		// tiles, which is why redraw_Hero ends the fall at tile 10.
		HeroTiledTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(HeroTiledTexture, this, "Gorilla.png", 0,
						0, 11, 2);
		FallingGorillaTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(FallingGorillaTexture, this,
						"FallingGorillaRight.png", 0, 0, 5, 2);
		FallingGorillaLeftTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(FallingGorillaLeftTexture, this,
						"FallingGorillaLeft.png", 0, 0, 5, 2);
		SnakeBittenFallingGorillaTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(SnakeBittenFallingGorillaTexture, this,
						"SnakeBittenGorilla.png", 0, 0, 4, 1);

		start321TiledTextureRegion = TextureRegionFactory.createTiledFromAsset(
				start321Texture, this, "timer.png", 0, 0, 3, 1);

		ropeTiledTextureRegion = TextureRegionFactory.createTiledFromAsset(
				ropeTexture, this, "rope.png", 0, 0, 7, 1);
		BananaTextureRegion = TextureRegionFactory.createFromAsset(
				BananaTexture, this, "Banana.png", 0, 0);

		BarBranchTextureRegion = TextureRegionFactory.createFromAsset(
				BarBranchTexture, this, "BarBranch.png", 0, 0);
		MonkeyFallingFromBranchTexture = new Texture(2 * nTextureDim,
				2 * nTextureDim, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		MonkeyOnTheBarTexture = new Texture(2 * nTextureDim, 2 * nTextureDim,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		MonkeyFallingFromBarTexture = new Texture(2 * nTextureDim,
				2 * nTextureDim, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		pauseTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		SnakeTexture = new Texture(2 * nTextureDim, 2 * nTextureDim,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// New Sprites
		MonkeyFallingFromBranchTextureRegion = TextureRegionFactory
				.createTiledFromAsset(MonkeyFallingFromBranchTexture, this,
						"MonkeyFallingFromBranch.png", 0, 0, 5, 1);
		MonkeyOnTheBarTextureRegion = TextureRegionFactory
				.createTiledFromAsset(MonkeyOnTheBarTexture, this,
						"MonkeyOnTheBar.png", 0, 0, 11, 1);
		MonkeyFallingFromBarTextureRegion = TextureRegionFactory
				.createTiledFromAsset(MonkeyFallingFromBarTexture, this,
						"MonkeyFallingFromBar.png", 0, 0, 6, 1);
		SnakeTextureRegion = PixelPerfectTextureRegionFactory
				.createTiledFromAsset(SnakeTexture, this, "snake.png", 0, 0,
						5, 2);
		pauseRegion = TextureRegionFactory.createTiledFromAsset(pauseTexture,
				this, "pause.png", 0, 0, 2, 1);
		// The menu, help and about screens name their images from the assets root
		TextureRegionFactory.setAssetBasePath("");
		// Regions draw nothing until their textures are loaded into the texture manager here.
		mEngine.getTextureManager().loadTextures(
				MonkeyFallingFromBranchTexture, MonkeyOnTheBarTexture,
				MonkeyFallingFromBarTexture, SnakeTexture, gamePauseTexture,
				tryImgTexture, soundImg, tutorialTexture, trnsTexture);
		mEngine.getTextureManager().loadTextures(bgTexture, HeroTiledTexture,
				BananaTexture, BarBranchTexture);
		mEngine.getTextureManager().loadTextures(Monkeys_3_1_Texture,
				Monkeys_3_2_Texture, Monkeys_3_3_Texture);
		mEngine.getTextureManager().loadTexture(bonusTexture);

		mEngine.getTextureManager().loadTextures(start321Texture,
				ropeTexture);

		mEngine.getTextureManager().loadTextures(FallingGorillaTexture,
				FallingGorillaLeftTexture, SnakeBittenFallingGorillaTexture,
				pauseTexture);

		mFontTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		mFontTexture1 = new Texture(512, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The font is read through the AssetManager from the assets root, not from gfx/.
		String fontPath = "fonts/AndyFont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		mFont = new Font(mFontTexture, Typeface.create(tf, Typeface.BOLD),
				40.0f, true, Color.WHITE);

		mFont1 = new Font(mFontTexture1, Typeface.create(tf, Typeface.NORMAL),
				40.0f, true, Color.WHITE);
		mEngine.getTextureManager().loadTextures(mFontTexture, mFontTexture1);

		mEngine.getFontManager().loadFont(mFont);
		mEngine.getFontManager().loadFont(mFont1);

		// If loading fails the sound fields stay null; startSound and stopSound check for null,
		// and the effects are only played when non-null in most paths.
		try {
			bgSound = MusicFactory.createMusicFromAsset(
					mEngine.getMusicManager(), this, "sound/jungle.mp3");
			crashSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "sound/success.wav");
			fallingSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "sound/crash.mp3");
			bgSound.setLooping(true);
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

		// Accelerometer events start arriving here, but onAccelerometerChanged ignores them while
		// bInit or the countdown is set.
		this.enableAccelerometerSensor(this);
	}

	private Texture MonkeyFallingFromBranchTexture;
	private TiledTextureRegion MonkeyFallingFromBranchTextureRegion;
	private Texture MonkeyOnTheBarTexture;
	private TiledTextureRegion MonkeyOnTheBarTextureRegion;
	private Texture MonkeyFallingFromBarTexture;
	private TiledTextureRegion MonkeyFallingFromBarTextureRegion;
	private Texture SnakeTexture;
	private PixelPerfectTiledTextureRegion SnakeTextureRegion;

	private Texture mFontTexture;
	private Texture mFontTexture1;

	Texture menuTexture;
	Texture loadingTexture;

	TextureRegion menuRegion;
	TextureRegion loadingRegion;
	Scene mScene;

	// **** Bar object variables
	private int ropeTileIndex;

	/**
	 * bar_theta is the radian form of bar_theta_degrees, kept in step by recompute_bar_theta and
	 * re_init for the sin and cos maths.
	 */
	private float bar_theta; // theta in radians
	private float bar_theta_degrees; // theta in degrees
	private float prev_bar_theta_degrees; // theta in degrees

	private boolean bNextDrag = false;
	// **** End of bar variables

	private int NextVillainTimer;
	private float deviceCoeff;
	private float fAccel;

	private Sprite bgSprite;

	Villain myNewVillain;
	Banana myNewBanana;

	/**
	 * Selects accelerometer tilt when true and touch dragging when false.
	 */
	boolean bMobileDevice = true;
	boolean bSuspend;
	private static final int MAX_CALIBRATE = 20;
	private boolean bCalibrate = true;
	private int nCalibrate = 0;
	private int nUpdates;

	/**
	 * Tilt is applied only during active play: after the reset, after the countdown, not paused
	 * and not suspended.
	 */
	@Override
	public void onAccelerometerChanged(AccelerometerData pAccelerometerData) {

		if (bInit == false && bStartSession == false && bGamePause == false
				&& bMobileDevice == true && bSuspend == false) {
			
			// Readings with Y within 0.1 of zero are ignored.
			if (pAccelerometerData != null
					&& Math.abs(pAccelerometerData.getY()) > 0.1) {

				// The 3 offset makes a Y reading of 3 level: Y = 3 gives delY = 0 and 0 degrees. X
				// is used only to test for exactly zero.
				recompute_bar_theta(pAccelerometerData.getX(),
						pAccelerometerData.getY() - 3.00f);
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		// Dragging tilts the bar only when accelerometer mode is off and play is active.
		if (bMobileDevice == false && bInit == false && bStartSession == false && bGamePause == false) {
			switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_MOVE:
				final float fTouchX = pSceneTouchEvent.getX();
				final float fTouchY = pSceneTouchEvent.getY();
				// Passes the offset from the pivot; with the pivot at 360, a touch 300 px to the
				// right gives 300 / 30 = 10 degrees.
				recompute_bar_theta(fTouchX - bar_X0, fTouchY - bar_Y0);
				break;
			}
		}
		// Always reports the touch as handled, even when it is ignored.
		return true;
	}

	int adsCount = 0;
	boolean tryAgainHidden = false;

	/**
	 * The back key offers to leave for the main menu, pausing first if a game is in progress.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			try {

				// Pauses only while a game is running: try-again hidden, hero not vanished and no
				// reset pending.
				if (tryAgainSprite.isVisible() == false
						&& MyHero.MyState != BarObject.State.VANISHED
						&& bInit != true) {
					gamePause();
				}

				new AlertDialog.Builder(BalanceActivity.this)
						.setTitle("Warning!")
						.setMessage("Are you sure you want to quit?")
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Saves the score of the current game as a best-score
										// candidate before leaving.
										lastScore = nScore;
										bestScore();
										finish();
										Intent myIntent = new Intent(
												BalanceActivity.this,
												MainMenuActivity.class);
										startActivity(myIntent);
									}
								}
								
								)
								.setNegativeButton("Cancel",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
				
			} catch (final Throwable e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Turns input into a bar angle, clamps it to 35 degrees either way, redraws the bar and moves
	 * all balancing objects onto it. Synchronized with sceneUpdateH because both move the same
	 * objects from different threads.
	 */
	synchronized void recompute_bar_theta(float delX, float delY) {
		// No tilt while the bar falls, the hero is being bitten or the bonus popup shows.
		if (bBarFalling == false
				&& MyHero.MyState != BarObject.State.SNAKEBITTEN
				&& bPopUpBonus == false) {
			if (bMobileDevice == false) {
				bar_theta_degrees = (delX / 30);
			} else {
				// Tilt: degrees = delY * 70 / 20 * 1.1 * 1.2, which is about 4.62 per unit. For
				// example, delY = 5 gives about 23.1 degrees.
				final float disp_y = 70 * delY / 20 * 1.1f;
				bar_theta_degrees = disp_y * 1.2f;
				// An X reading of exactly zero forces a level bar.
				if (delX == 0) { /* Freeze horizontal rotation */
					bar_theta_degrees = 0;
				}

			}
			/* Freeze theta to maximum 35 degrees */
			if (bar_theta_degrees > 35) {
				bar_theta_degrees = 35;
			} else if (bar_theta_degrees < -35) {
				bar_theta_degrees = -35;
			}
			// Stored in radians too, for the cos and sin used in the position maths.
			bar_theta = (float) Math.toRadians(bar_theta_degrees);

			// The bar must be redrawn first; prev_bar_theta_degrees then records the angle just
			// used.
			redraw_Bar(bar_Y0);
			rotate_objects_following_bar();
			prev_bar_theta_degrees = bar_theta_degrees;
		}

	}

	/**
	 * Creates the branch sprite on first use, then places it at X 110 and the given Y and turns it
	 * around the middle of its top edge.
	 */
	void redraw_Bar(int newY) {
		if (BarBranchSprite == null) {
			BarBranchSprite = new Sprite(0, 0, BarBranchTextureRegion);
			scene.getTopLayer().addEntity(BarBranchSprite);
			// The real sprite width replaces the 520 estimate, and the pivot X is moved to its
			// middle.
			bar_width = (int) BarBranchSprite.getWidth();
			bar_X0 = bar_width / 2 + bar_left_X;
			// Re-adding the rope puts it after the branch in the layer, so it draws on top of it.
			scene.getTopLayer().removeEntity(ropeSprite);
			scene.getTopLayer().addEntity(ropeSprite);
		}
		// Also stores newY so the fall in coroutine_fall_bar moves the pivot down with it.
		bar_Y0 = newY;

		BarBranchSprite.setPosition(110, bar_Y0);
		bar_width = (int) BarBranchSprite.getWidth();
		BarBranchSprite.setRotationCenter(bar_width / 2, 0); // Middle of the top edge
		BarBranchSprite.setRotation(bar_theta_degrees);
	}

	/**
	 * Draws the hero and advances the bitten or falling animations; after the sprite is removed at
	 * the end of a fall it does nothing.
	 */
	void redraw_Hero() {

		if (HeroSprite != null) {
			HeroSprite.setPosition(MyHero.X - X_ADJUST_PIXELS,
					(MyHero.Y - Y_ADJUST_PIXELS) - 22);
			if (MyHero.MyState == BarObject.State.SNAKEBITTEN) {
				HeroSprite.setCurrentTileIndex(MyHero.nTileIndex);
				// Bitten tiles 0 to 3 are each held 4 frames; when the index reaches 4 the hero
				// switches to a falling sprite facing the side it is on.
				if (MyHero.nTileIndex <= 3) {
					/* Freeze frames during snake bite */
					if (++MyHero.nFreezeFrame > 3) {
						MyHero.nTileIndex++;
						MyHero.nFreezeFrame = 0;
					}
				} else {
					MyHero.MyState = BarObject.State.FALLING;
					if (HeroSprite != null) {
						scene.getTopLayer().removeEntity(HeroSprite);
						HeroSprite = null;
					}
					if (MyHero.X <= bar_left_X) {
						HeroSprite = new PixelPerfectAnimatedSprite(0, 0,
								FallingGorillaLeftTextureRegion);
					} else {
						HeroSprite = new PixelPerfectAnimatedSprite(0, 0,
								FallingGorillaTextureRegion);
					}
					scene.getTopLayer().addEntity(HeroSprite);
					MyHero.nTileIndex = 0;
					MyHero.nFreezeFrame = 0;

				}

			} else if (MyHero.MyState == BarObject.State.FALLING
					|| MyHero.MyState == BarObject.State.VANISHED) {
				HeroSprite.setCurrentTileIndex(MyHero.nTileIndex);
				// Falling tiles 0 to 3 are held 4 frames and later ones 2, with a 100 ms sleep at
				// each step; at tile 10 the sprite is removed.
				if (++MyHero.nFreezeFrame > (MyHero.nTileIndex >= 4 ? 1 : 3)) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					MyHero.nTileIndex++;
					MyHero.nFreezeFrame = 0;
				}
				if (MyHero.nTileIndex >= 10) {
					MyHero.MyState = BarObject.State.VANISHED;
					if (HeroSprite != null) {
						scene.getTopLayer().removeEntity(HeroSprite);
						HeroSprite = null;
					}
				}
			}
		}
	}

	/**
	 * Places a villain's sprite; only falling or vanished villains have their tiles stepped here,
	 * as the others run their own animate loop.
	 */
	void redraw_Villain(Villain v) {

		v.vSprite.setPosition(v.X - X_ADJUST_PIXELS, v.Y - Y_ADJUST_PIXELS);
			if (v.MyState == BarObject.State.INIT
					|| v.MyState == BarObject.State.BALANCING) /*
																 * Don't
																 * update
																 * tile
																 */{
			}

			else if (v.MyState == BarObject.State.FALLING
					|| v.MyState == BarObject.State.VANISHED) {
				v.vSprite.setCurrentTileIndex(v.nVillainTileIndex);
				// Tiles 0 and 1 are held 6 frames and later ones 4; the index stops at 5, the last
				// of the 6-tile falling-from-bar image.
				if (++v.nVillainFreezeFrame > (v.nVillainTileIndex < 2 ? 5 : 3)) {
					v.nVillainTileIndex++;

					if (v.nVillainTileIndex > 5)
						v.nVillainTileIndex = 5;
					v.nVillainFreezeFrame = 0;
				}
			}
		}

	void redraw_Banana(Banana b) {

		b.bSprite.setPosition(b.X - X_ADJUST_PIXELS, b.Y - Y_ADJUST_PIXELS);

	}


	/**
	 * Each gameplay frame: counts down to the next drop, starts a new villain or swaps it for a
	 * banana, and moves whichever is dropping down to the bar.
	 */
	void if_drop_villain() { /*
							 * This is supposed to decide if villain is to be
							 * tossed
							 */

		if (MyHero.MyState == BarObject.State.VANISHED
				|| bBarFalling == true) {
		} else {

			// A countdown only runs when nothing is dropping.
			if (bAnimateInitVillain == false && bAnimateBanana == false
					&& --NextVillainTimer <= 0) { // New villain animation
				bDropNewVillain = true;// must wait for this animation to
										// finish before storing Villain in
										// queue
			}
			if (bDropNewVillain == true) {
				bDropNewVillain = false;

				// Above score 10 the gap gets short: at score 11, 36 / 12 = 3, so the draw is 0 to
				// 2, and the floor below lifts it to 36 / 10 = 3. Higher scores give the same
				// 3-frame gap.
				if (nScore > 10) {
					NextVillainTimer = random_generator
							.nextInt(VILLAIN_DROP_TIMER / (nScore + 1) > 0 ? VILLAIN_DROP_TIMER
									/ (nScore + 1)
									: 2);
				} else {
					NextVillainTimer = VILLAIN_DROP_TIMER;
				}

				if (NextVillainTimer < VILLAIN_DROP_TIMER / 10) // set min
																// limit
					NextVillainTimer = VILLAIN_DROP_TIMER / 10;

				// Drops the sprite of any villain still held before starting a new one.
				if (myNewVillain != null) {
					scene.getTopLayer().removeEntity(
							myNewVillain.vSprite);
				}
				myNewVillain = new Villain();
				init_Villain(myNewVillain); // New villain for animation
				// Shift to animation co-routine
				bAnimateInitVillain = true;
			}

			// On the frame the sixth villain starts, after 5 have landed, a banana replaces it and
			// the count starts over.
			if (bBananaDropYes == true && bAnimateInitVillain == true
					&& nVillainsInaRow >= 5) {
				nVillainsInaRow = 0;

				myNewBanana = new Banana();
				init_Banana(myNewBanana); // New banana for animation
				bAnimateBanana = true;
				// Shift to animation co-routine
				bAnimateInitVillain = false;
				scene.getTopLayer().removeEntity(myNewVillain.vSprite);
				myNewVillain = null; /* The banana replaces this villain */

			}

			// The villain falls 7 px per frame from 175 above the bar, landing after 25 frames,
			// and is clamped to the bar line.
			if (bAnimateInitVillain == true) {
				myNewVillain.Y += 7;
				if (myNewVillain.Y > bar_Y0) {
					myNewVillain.Y = bar_Y0;
				}
				redraw_Villain(myNewVillain);
				if (myNewVillain.Y >= bar_Y0) {
					bAnimateInitVillain = false;
					nVillainsInaRow++;
					myNewVillain.MyState = BarObject.State.BALANCING;
					scene.getTopLayer().removeEntity(myNewVillain.vSprite);
					// On landing it gets a sprite from a clone of the on-bar region, so each
					// balancing villain keeps its own tile state while animating.
					myNewVillain.vSprite = new AnimatedSprite(0, 0,
							MonkeyOnTheBarTextureRegion.clone());
					myNewVillain.vSprite.animate(200);
					scene.getTopLayer().addEntity(myNewVillain.vSprite);
					// Store in the queue
					MyVillains.add(myNewVillain);
					myNewVillain = null;
				}
			} else if (bAnimateBanana == true) {
				if (myNewBanana != null) {
					if_drop_animate_banana(myNewBanana);
				}
			}
		}
	}


	/**
	 * Lowers the banana 6 px per frame, clamped so it stops exactly on bar_Y0 (175 / 6 means 30
	 * frames); on landing it scores 10 if it touches the hero and is then removed.
	 */
	void if_drop_animate_banana(Banana myNewBanana) {
		myNewBanana.Y += 6;
		if (myNewBanana.Y > bar_Y0) {
			myNewBanana.Y = bar_Y0;
		}
		redraw_Banana(myNewBanana);
		if (myNewBanana.Y == bar_Y0) {
			myNewBanana.MyState = BarObject.State.BALANCING;
			if (HeroSprite.collidesWith(myNewBanana.bSprite)) {
				nScore += 10;
				scoreText.setText("" + nScore);
				bPopUpBonus = true; // Put up the bonus popup on collision
				bPopUpBonus_Init = true;
			}
			bAnimateBanana = false;
			scene.getTopLayer().removeEntity(myNewBanana.bSprite);
		}
	}

	/**
	 * Starts a villain above the bar's pivot with a looping fall animation; if_drop_villain then
	 * lowers it.
	 */
	void init_Villain(Villain myV) {
		myV.MyState = BarObject.State.INIT;
		/* Sprite needs to made from TextureRegion for each Villain */
		myV.vSprite = new AnimatedSprite(0, 0,
				MonkeyFallingFromBranchTextureRegion);
		myV.vSprite.animate(200);
		scene.getTopLayer().addEntity(myV.vSprite);

		// Removing and re-adding the hero puts it last in the layer, so it draws over the new
		// villain.
		scene.getTopLayer().removeEntity(HeroSprite); /* Bring it to top */
		scene.getTopLayer().addEntity(HeroSprite);

		// Sets X equal to prev_X, so bDir starts false.
		myV.X = myV.prev_X = bar_X0;
		myV.Y = myV.prev_Y = bar_Y0 - BRANCH_ABOVE_DEL_Y;
		myV.Velocity = VILLAIN_INIT_VELOCITY;
		// Special handling for bDir at start
		myV.bDir = (myV.X > myV.prev_X);
	}

	/**
	 * Starts a banana 175 px above the bar under one of the three branch monkeys, picked at
	 * random.
	 */
	void init_Banana(Banana myB) {
		myB.MyState = BarObject.State.INIT;
		/* Sprite needs to made from TextureRegion for each Banana */
		myB.bSprite = new Sprite(0, 0, BananaTextureRegion);
		scene.getTopLayer().addEntity(myB.bSprite);
		ArrayList<Integer> xPosArray = new ArrayList<Integer>();
		xPosArray.add(Monkeys_3_1_X);
		xPosArray.add(Monkeys_3_2_X);
		xPosArray.add(Monkeys_3_3_X);
		/* Drop below one of the three monkeys at random */
		myB.X = myB.prev_X = xPosArray.get(random_generator.nextInt(3));
		myB.Y = myB.prev_Y = bar_Y0 - BRANCH_ABOVE_DEL_Y;
		myB.Velocity = BANANA_INIT_VELOCITY;
		// Special handling for bDir at start
		myB.bDir = (myB.X > myB.prev_X);
	}

	/**
	 * Places the hero on the pivot at speed 8, in balancing state, with a fresh looping sprite
	 * replacing any old one.
	 */
	void init_Hero() {
		/*
		 * Hero structure is allocated at the program start and is never
		 * destroyed
		 */
		MyHero.X = MyHero.prev_X = bar_X0;
		MyHero.Y = MyHero.prev_Y = bar_Y0;
		MyHero.MyState = BarObject.State.BALANCING;
		MyHero.Velocity = HERO_INIT_VELOCITY * 2;
		MyHero.bDir = MyHero.X > MyHero.prev_X; // Special handling for bDir at
												// start
		if (HeroSprite != null) {
			scene.getTopLayer().removeEntity(HeroSprite);
			HeroSprite = null;
		}

		HeroSprite = new PixelPerfectAnimatedSprite(0, 0,
				HeroTiledTextureRegion);
		scene.getTopLayer().addEntity(HeroSprite);
		HeroSprite.animate(50);
	}

	/**
	 * Moves the gorilla along the tilted bar and lets it fall off either end.
	 */
	void recompute_HeroPos() {
		final float tilted_bar_left, tilted_bar_right;
		// A falling hero drops 10 px per frame and vanishes below 430.
		if (MyHero.MyState == BarObject.State.FALLING) {
			MyHero.Y += 10;
			if (MyHero.Y > GROUND_ZERO) {
				MyHero.MyState = BarObject.State.VANISHED;
			}
		} else {
			// Tilt speeds the hero up: at 28 degrees it gains 1 px per frame each frame.
			MyHero.Velocity += Math.abs(bar_theta_degrees) / 28;
			// Minimum speed grows with the score
			final int nParam = (nScore / 100 > 6 ? 6 : nScore / 100);
			// The floor rises from 4 in six steps per 100 points: at score 250, 4 + 16 * 2 / 6 ≈
			// 9.33.
			MyHero.Velocity = Math.max(MyHero.Velocity, HERO_INIT_VELOCITY
					+ (HERO_MAX_VELOCITY - HERO_INIT_VELOCITY) * nParam / 6f);
			if (MyHero.Velocity > HERO_MAX_VELOCITY) {
				MyHero.Velocity = HERO_MAX_VELOCITY;
			} else if (MyHero.Velocity < 0.0f) {
				MyHero.Velocity = HERO_INIT_VELOCITY;
			}
			// The hero moves right when the bar tilts positive and left otherwise, and Y always
			// grows by the sine part.
			if (bar_theta_degrees > 0.0f)
				MyHero.X += MyHero.Velocity * Math.cos(bar_theta);
			else
				MyHero.X -= MyHero.Velocity * Math.cos(bar_theta);

			MyHero.Y += MyHero.Velocity * Math.abs(Math.sin(bar_theta));
			tilted_bar_left = bar_left_X;
			tilted_bar_right = bar_left_X + bar_width;
			// Leaving the bar's span from 100 to 100 + bar_width starts the fall, with the falling
			// image picked by the side it left.
			if (MyHero.X < tilted_bar_left || MyHero.X > tilted_bar_right) {
				MyHero.MyState = BarObject.State.FALLING;

				if (HeroSprite != null) {
					scene.getTopLayer().removeEntity(HeroSprite);
					HeroSprite = null;
				}
				if (MyHero.X < tilted_bar_left) {
					HeroSprite = new PixelPerfectAnimatedSprite(0, 0,
							FallingGorillaLeftTextureRegion);
				} else {
					HeroSprite = new PixelPerfectAnimatedSprite(0, 0,
							FallingGorillaTextureRegion);
				}

				scene.getTopLayer().addEntity(HeroSprite);
				MyHero.nTileIndex = 0;
				MyHero.nFreezeFrame = 0;
			}
			// Reversing direction drops speed back to 4; the floor above lifts it again next
			// frame.
			MyHero.bDir = (MyHero.X > MyHero.prev_X); // Is
																		// direction
																		// right?
			if (MyHero.bDir != MyHero.prev_bDir) {
				MyHero.Velocity = HERO_INIT_VELOCITY; // Gorilla back-tracked.
														// Define new velocity
														// now
			}
			MyHero.prev_X = MyHero.X;
			MyHero.prev_Y = MyHero.Y;
			MyHero.prev_bDir = MyHero.bDir;
		}
	}

	/**
	 * Check for multiple villains and multiple states... MyV.X values to be
	 * changed here...
	 */
	void recompute_VillainsPos() {
		float tilted_bar_left, tilted_bar_right;
		// Vanished villains are collected first and removed after the loop, because removing from
		// the list while iterating it would throw ConcurrentModificationException.
		final ArrayList<Villain> removeList = new ArrayList<Villain>();
		for (final Villain v : MyVillains) {
			if (v.MyState == BarObject.State.VANISHED) {
				// Stopping before playing restarts the sound when several villains land close
				// together.
				if (soundBool && fallingSound != null) {
					fallingSound.stop();
					fallingSound.play();
				}
				removeList.add(v);
			} else if (v.MyState == BarObject.State.FALLING) {
				v.Y += 10;
				// Falling villains drop 10 px per frame and vanish below 430 + 12 = 442.
				if (v.Y > GROUND_ZERO + 12) { // Villain has reached the ground
					v.MyState = BarObject.State.VANISHED;
				}
			} else {
				// Villains gain speed faster than the hero: at 16 degrees they gain 1 px per frame
				// each frame, capped at 22.
				v.Velocity += Math.abs(bar_theta_degrees) / 16;
				if (v.Velocity > VILLAIN_MAX_VELOCITY) {
					v.Velocity = VILLAIN_MAX_VELOCITY;
				} else if (v.Velocity < 0.0f) {
					v.Velocity = VILLAIN_INIT_VELOCITY;
				}
				if (bar_theta_degrees > 0.0f) {
					v.X += v.Velocity * Math.cos(bar_theta);
				} else {
					v.X -= v.Velocity * Math.cos(bar_theta);
				}

				v.Y += v.Velocity * Math.abs(Math.sin(bar_theta));

				tilted_bar_left = bar_left_X;
				tilted_bar_right = bar_left_X + bar_width;
				// A villain leaving either end gets the falling sprite, turned 180 degrees for the
				// right end, and scores one point.
				if (v.X < tilted_bar_left || v.X > tilted_bar_right) {
					v.MyState = BarObject.State.FALLING;
					if (v.vSprite != null) {
						scene.getTopLayer().removeEntity(v.vSprite);
						v.vSprite = null;
					}
					v.vSprite = new AnimatedSprite(0, 0,
							MonkeyFallingFromBarTextureRegion);
					if (v.X > tilted_bar_right)
						v.vSprite.setRotation(180.0f);

					scene.getTopLayer().addEntity(v.vSprite);
					v.nVillainTileIndex = 0;
					nScore++;
					scoreText.setText("" + nScore);
				}
				v.bDir = (v.X > v.prev_X); // Is direction
															// right?
				if (v.bDir != v.prev_bDir) {
					v.Velocity = VILLAIN_INIT_VELOCITY; // Swung in opposite
														// on... define new
														// velocity now
				}
				v.prev_X = v.X;
				v.prev_Y = v.Y;
				v.prev_bDir = v.bDir;
			}
		}
		// To remove the dead villains from the list
		for (final Villain v : removeList) {
			MyVillains.remove(v);
			scene.getTopLayer().removeEntity(v.vSprite);
		}
	}

	/**
	 * Keeps each balancing object's distance from the pivot and puts it back on the bar line at
	 * the new angle, on the same side. Example: pivot (360, 240), hero at (460, 240), 10 degrees:
	 * radius 100 gives X ≈ 458.5 and Y ≈ 257.4.
	 */
	void rotate_objects_following_bar() {
		if (MyHero.MyState == BarObject.State.BALANCING) {
			final float x2 = (MyHero.X - bar_X0) * (MyHero.X - bar_X0);
			final float y2 = (MyHero.Y - bar_Y0) * (MyHero.Y - bar_Y0);
			final float radius = (float) Math.sqrt(x2 + y2);

			if (MyHero.X < bar_X0) {
				MyHero.X = (float) (bar_X0 - Math.abs(radius
						* Math.cos(bar_theta)));
			} else {
				MyHero.X = (float) (bar_X0 + Math.abs(radius
						* Math.cos(bar_theta)));
			}
			// For positive angles the right half sits below the pivot and the left half above;
			// negative angles swap this.
			if (MyHero.X >= bar_X0) {
				if (bar_theta_degrees < 0.0f) {
					MyHero.Y = (float) (bar_Y0 - Math.abs(radius
							* Math.sin(bar_theta)));
				} else {
					MyHero.Y = (float) (bar_Y0 + Math.abs(radius
							* Math.sin(bar_theta)));
				}
			} else {
				if (bar_theta_degrees < 0.0f) {
					MyHero.Y = (float) (bar_Y0 + Math.abs(radius
							* Math.sin(bar_theta)));
				} else {
					MyHero.Y = (float) (bar_Y0 - Math.abs(radius
							* Math.sin(bar_theta)));
				}
			}
		}
		for (final Villain v : MyVillains) {
			if (v.MyState == BarObject.State.BALANCING) {
				final float x2 = (v.X - bar_X0) * (v.X - bar_X0);
				final float y2 = (v.Y - bar_Y0) * (v.Y - bar_Y0);
				final float radius = (float) Math.sqrt(x2 + y2);

				if (v.X < bar_X0) {
					v.X = (float) (bar_X0 - Math
							.abs(radius * Math.cos(bar_theta)));
				} else {
					v.X = (float) (bar_X0 + Math
							.abs(radius * Math.cos(bar_theta)));
				}
				if (v.X >= bar_X0) {
					if (bar_theta_degrees < 0.0f) {
						v.Y = (float) (bar_Y0 - Math.abs(radius
								* Math.sin(bar_theta)));
					} else {
						v.Y = (float) (bar_Y0 + Math.abs(radius
								* Math.sin(bar_theta)));
					}
				} else {
					if (bar_theta_degrees < 0.0f) {
						v.Y = (float) (bar_Y0 + Math.abs(radius
								* Math.sin(bar_theta)));
					} else {
						v.Y = (float) (bar_Y0 - Math.abs(radius
								* Math.sin(bar_theta)));
					}
				}
			}

		}
	}

	/**
	 * Builds the game scene once: background, branch monkeys, snake, rope, score text, buttons and
	 * overlays, and the per-frame update handler. The hero, villain list and snake are created
	 * here, before any frame runs.
	 */
	void loadScene() { // This includes all sprites added to scene

		scene = new Scene(1);

		bgSprite = new Sprite(0, 0, bgTextureRegion);
		scene.getTopLayer().addEntity(bgSprite);

		Monkeys_3_Sprite1 = new AnimatedSprite(0, 0,
				Monkeys_3_1_TextureRegion);
		scene.getTopLayer().addEntity(Monkeys_3_Sprite1);
		Monkeys_3_Sprite1.setPosition(Monkeys_3_1_X, bar_Y00
				- BRANCH_ABOVE_DEL_Y0);
		Monkeys_3_Sprite1.animate(700);

		Monkeys_3_Sprite2 = new AnimatedSprite(0, 0,
				Monkeys_3_2_TextureRegion);
		scene.getTopLayer().addEntity(Monkeys_3_Sprite2);
		Monkeys_3_Sprite2.setPosition(Monkeys_3_2_X, bar_Y00
				- BRANCH_ABOVE_DEL_Y0);
		Monkeys_3_Sprite2.animate(700);

		Monkeys_3_Sprite3 = new AnimatedSprite(0, 0,
				Monkeys_3_3_TextureRegion);
		scene.getTopLayer().addEntity(Monkeys_3_Sprite3);
		Monkeys_3_Sprite3.setPosition(Monkeys_3_3_X, bar_Y00
				- BRANCH_ABOVE_DEL_Y0);
		Monkeys_3_Sprite3.animate(700);

		MyHero = new Hero();
		MyVillains = new ArrayList<Villain>();
		MySnake = new Snake();
		MySnake.snake_init();

		scene.setTouchAreaBindingEnabled(true);

		ropeSprite = new AnimatedSprite(0, 0, ropeTiledTextureRegion);
		scene.getTopLayer().addEntity(ropeSprite);
		ropeSprite.setPosition(Monkeys_3_2_X - 10, bar_Y00 - BRANCH_ABOVE_DEL_Y0
				+ 50);
		scene.setOnSceneTouchListener(this);

		// Placeholder text; re_init sets the score, and coroutineStartSession sets the last and
		// best values.
		scoreText = new ChangeableText(625, 20, mFont, "Balance of gorilla !!");
		lastScoreText = new ChangeableText(390, 178, mFont1,
				"Balance of gorilla !!");
		lastScoreText.setVisible(false);
		bestText = new ChangeableText(390, 230, mFont1,
				"Balance of gorilla !!");
		bestText.setVisible(false);
		scene.getTopLayer().addEntity(scoreText);

		// Pause button: tile 0 means running and pauses the game; tile 1 means paused and resumes
		// it, restarting the animations at their usual rates. Ignored while try-again is shown.
		pauseSprite = new AnimatedSprite(10, CAMERA_HEIGHT
				- pauseRegion.getHeight(), pauseRegion) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& pauseVal == 0
						&& MyHero.MyState != BarObject.State.VANISHED
						&& bInit != true) {
					pauseVal = 1;
					if (!tryAgainSprite.isVisible()) {
						if (pauseSprite.getCurrentTileIndex() == 0) {
							gamePause();
						} else {

							if (MyHero.MyState != BarObject.State.VANISHED) {
								pauseSprite.setCurrentTileIndex(0);
								bSuspend = false;
								HeroSprite.animate(50);
								Monkeys_3_Sprite1.animate(700);
								Monkeys_3_Sprite2.animate(700);
								Monkeys_3_Sprite3.animate(700);
								for (Villain v : MyVillains) {

									v.vSprite.animate(200);
								}
								if (myNewVillain != null)
									myNewVillain.vSprite.animate(200);

								gamePauseSprite.setVisible(false);
								bGamePause = false;
								if (soundBool) {
									startSound();
								}
							}

						}
					}
				}
				// Releasing the finger re-arms the button for the next press.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					pauseVal = 0;
				}
				return true;
			}
		};

		// X subtracts half the region width because the region holds two tiles side by side, so
		// one tile is flush with the right edge.
		soundSprite = new AnimatedSprite(CAMERA_WIDTH
				- soundRegion.getWidth() / 2, CAMERA_HEIGHT
				- soundRegion.getHeight(), soundRegion) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Toggles music off on tile 0 and back on on tile 1; ignored while suspended.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& soundVal == 0 && bSuspend == false) {
					soundVal = 1;
					if (soundSprite.getCurrentTileIndex() == 0) {
						soundSprite.setCurrentTileIndex(1);
						stopSound();
						soundBool = false;
					} else {

						soundSprite.setCurrentTileIndex(0);
						soundBool = true;

						if (soundBool) {
							startSound();
						}

					}

				}

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& bSuspend == false) {
					soundVal = 0;
				}
				return true;
			}
		};

		scene.getTopLayer().addEntity(pauseSprite);
		scene.getTopLayer().addEntity(soundSprite);

		gamePauseSprite = new Sprite(170, 194 + 224, gamePauseRegion);
		gamePauseSprite.setVisible(false);

		// Try-again tap hides the score texts and resumes updates, so the countdown pending from
		// re_init starts.
		tryAgainSprite = new Sprite(104, 126, tryImgRegion) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN
						&& tryAgainSprite.isVisible()) {

					tryAgainSprite.setVisible(false);
					bestText.setVisible(false);
					lastScoreText.setVisible(false);
					tryAgainHidden = true;
					bSuspend = false;
					HeroSprite.animate(50);
					Monkeys_3_Sprite1.animate(700);
					Monkeys_3_Sprite2.animate(700);
					Monkeys_3_Sprite3.animate(700);

					for (Villain v : MyVillains) {
						v.vSprite.animate(200);
					}
					if (myNewVillain != null)
						myNewVillain.vSprite.animate(200);

					bGamePause = false;
					if (soundBool) {
						startSound();
					}
					return true;
				}
				return true;
			}
		};

		scene.getTopLayer().addEntity(gamePauseSprite);
		scene.getTopLayer().addEntity(tryAgainSprite);

		// Touch areas receive taps independently of the scene touch listener used for dragging.
		scene.registerTouchArea(pauseSprite);
		scene.registerTouchArea(soundSprite);
		scene.registerTouchArea(tryAgainSprite);

		if (soundBool) {
			startSound();
		}
		// While bSuspend is set no game logic runs at all.
		scene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (bSuspend == false)
					sceneUpdateH(pSecondsElapsed);

			}

		});

	}

	/**
	 * Freezes play: shows the pause overlay and tile 1, stops every sprite animation and the
	 * music, and suspends updates. Synchronized with sceneUpdateH and recompute_bar_theta.
	 */
	private synchronized void gamePause() {
		
		pauseSprite.setCurrentTileIndex(1);
		bSuspend = true;
		HeroSprite.stopAnimation();
		Monkeys_3_Sprite1.stopAnimation();
		Monkeys_3_Sprite2.stopAnimation();
		Monkeys_3_Sprite3.stopAnimation();

		for (Villain v : MyVillains) {
			v.vSprite.stopAnimation();
		}

		bGamePause = true;
		if (myNewVillain != null)
			myNewVillain.vSprite.stopAnimation();
		gamePauseSprite.setVisible(true);
		stopSound();
	}

	/**
	 * Counts game overs: the first shows the AdMob interstitial if one is loaded, the second
	 * requests a Facebook one, which onAdLoaded shows, and resets the count.
	 */
	private void displayAds() {
		adsCount++;

		// Alternate between the AdMob and the Facebook interstitial
		runOnUiThread(new Runnable() {
			public void run() {
				if (adsCount == 2) {
					loadFbAd();

					adsCount = 0;
				}

				else if (adsCount == 1) {
					showInterstitial();

				}

			}
		});

	}

	private InterstitialAd FbAd;

	private void loadFbAd() {

		// The previous ad lets go of this listener before the next one is made.
		if (FbAd != null) {
			FbAd.destroy();
		}
		FbAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");

		FbAd.setAdListener(this);
		FbAd.loadAd();
	}

	/**
	 * Freezes play like gamePause but shows try-again and an ad instead of the pause overlay,
	 * leaving the pause button's tile unchanged.
	 */
	private void gameOverPause() {
		tryAgainHidden = false;
		tryAgainSprite.setVisible(true);
		displayAds();
		bSuspend = true;
		HeroSprite.stopAnimation();
		Monkeys_3_Sprite1.stopAnimation();
		Monkeys_3_Sprite2.stopAnimation();
		Monkeys_3_Sprite3.stopAnimation();

		for (Villain v : MyVillains) {
			v.vSprite.stopAnimation();
		}

		bGamePause = true;
		if (myNewVillain != null)
			myNewVillain.vSprite.stopAnimation();
		stopSound();
	}

	/**
	 * Order per update: optional sleep, pending reset, countdown, then gameplay. Gameplay waits
	 * until the countdown has finished. Tilt and the pause paths run on the UI thread and move or
	 * walk over the same villains, so they take the same lock.
	 */
	private synchronized void sceneUpdateH(final float pSecondsElapsed) {

		if (bSleep == true) {
			SleepNext();
		}

		// A reset can start the countdown in the same frame.
		if (bInit == true) {
			re_init();
		}
		/* Proceed only if session is taken care of */
		if (bStartSession == true) {
			coroutineStartSession();
		} else {

			/* The snake bites only once the score is above 50 */
			if (nScore > 50) {
				MySnake.bBiteEnabled = true;
			}
			// At most one snake phase runs per frame: starting, stepping or resting.
			if (MySnake.bSnakeStart == true) {
				MySnake.snake_start();
			} else if (MySnake.bSnakeAnimate == true) {
				MySnake.coroutine_snake_animate();
			} else if (MySnake.nSnakeRest > 0) {
				MySnake.snake_rest();
			}

			if (bPopUpBonus == true) { /* Show the bonus popup */
				coroutine_popup_bonus();
			} else {
				// The score starts at 0 and only grows here, so this sets both flags on every
				// gameplay frame without a popup.
				if (nScore >= 0) {
					bHiSpeed = true;
					bBananaDropYes = true;
				}
				// The full count only runs when the list is larger than 6; the bar falls with 7 or
				// more balancing villains.
				if (MyVillains.size() > MAX_VILLAINS_FALL_BAR) {
					int nBal = 0;

					for (Villain v : MyVillains)
						if (v.MyState == BarObject.State.BALANCING) {
							nBal++;
						}
					if (nBal > MAX_VILLAINS_FALL_BAR) {
						coroutine_fall_bar();
						// Returning skips hero and villain movement, so the fall runs alone until
						// it finishes.
						return;
					}
				}

				redraw_Bar(bar_Y0);

				if_drop_villain();

				// After the crash sound and a 1 s pause the next frame resets through re_init.
				if (MyHero.MyState == BarObject.State.VANISHED) {
					stopSound();
					if (soundBool && crashSound != null)
						crashSound.play();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					tryAgainSprite.setVisible(true);
					/* Gorilla is dead. Finish game */

					bInit = true; /*
									 * and initialize the game again - time
									 * for rebirth
									 */
				} else {
					recompute_HeroPos();
					redraw_Hero();
					recompute_VillainsPos();
					for (final Villain v : MyVillains) {
						redraw_Villain(v);
					}
				}
			}
		}
	}

	/**
	 * Lowers the bar, hero and villains 10 px per frame; from 240 that takes 19 frames until the
	 * bar passes 430. The rope steps through tiles to 6, then the game ends.
	 */
	void coroutine_fall_bar() {

		if (bBarFalling == false) {
			bBarFalling = true;

		}
		bar_Y0 += 10;
		if (bar_Y0 <= GROUND_ZERO) {
			MyHero.Y += 10;
			redraw_Hero();
			for (final Villain v : MyVillains) {
				v.Y += 10;
				redraw_Villain(v);
			}
			redraw_Bar(bar_Y0);
			if (++ropeTileIndex >= 7) {
				ropeTileIndex = 6;
			}
			ropeSprite.setCurrentTileIndex(ropeTileIndex);
			// update rope animation
			return;
		}
		bInit = true;
		stopSound();
		if (soundBool)
			crashSound.play();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		tryAgainSprite.setVisible(true);

	}

	private int lastScore;
	SharedPreferences myPrefs;

	/**
	 * Ends the last game and arms a new one: saves the score, resets all state, clears villains
	 * and starts the countdown. From the second call on it also shows the scores and try-again and
	 * pauses.
	 */
	private void re_init() {
		tryAgainHidden = true;
		lastScore = nScore;
		bestScore();

		bInit = false;

		bGamePause = false;
		bBarFalling = false;
		tryAgainSprite.setVisible(false);

		ropeTileIndex = 0;
		ropeSprite.setCurrentTileIndex(ropeTileIndex);

		if (Snake_Sprite != null)
			Snake_Sprite.setCurrentTileIndex(0);

		nUpdates = 0;

		// A 1 degree starting tilt is positive, so the hero begins walking right.
		bar_theta_degrees = 1;
		prev_bar_theta_degrees = 1;
		bar_theta = (float) (Math.toRadians(bar_theta_degrees));

		bar_Y0 = bar_Y;
		redraw_Bar(bar_Y0);

		init_Hero();
		redraw_Hero();

		bAnimateInitVillain = false;
		bAnimateBanana = false;
		NextVillainTimer = 10; /* Frames before the first villain drops */
		nVillainsInaRow = 0; /*
							 * After x (=5) villains in a row, a banana drops
							 * from random hole instead of a Villain
							 */
		bBananaDropYes = false;
		nScore = 0;
		scoreText.setText("" + nScore);
		for (final Villain v : MyVillains) {
			scene.getTopLayer().removeEntity(
					v.vSprite);
		}
		if (myNewVillain != null) {
			scene.getTopLayer().removeEntity(
					myNewVillain.vSprite);
			myNewVillain = null;
		}
		if (myNewBanana != null) {
			scene.getTopLayer().removeEntity(myNewBanana.bSprite);
			myNewBanana = null;
		}

		// These are re-added when coroutineStartSession sets up the next countdown.
		scene.getTopLayer().removeEntity(tryAgainSprite);
		scene.getTopLayer().removeEntity(bestText);
		scene.getTopLayer().removeEntity(lastScoreText);

		// restart the 3,2,1 countdown
		bStartSession = true;
		bInitSession = true;
		if (bFirst_re_init == true) {
			bFirst_re_init = false;
		}

		MyVillains.clear();
		bPopUpBonus = false;
		bPopUpBonus_Init = false;
		MySnake.bSnakeStart = true;
		MySnake.bBiteEnabled = false;
		// Begin music
		startSound();

		// gameBool is false only for the first reset, so the start of the app skips the game-over
		// screen.
		if (gameBool) {

			bestText.setVisible(true);
			lastScoreText.setVisible(true);
			gameOverPause();
		}
		gameBool = true;
		loadAds();

	}

	/**
	 * Two-frame popup: the first frame adds the bonus image above the pivot, the second waits 50
	 * ms and removes it.
	 */
	void coroutine_popup_bonus() {
		if (bPopUpBonus_Init == true) {
			if (bonusSprite == null) {
				bonusSprite = new Sprite(0, 0, bonusTextureRegion);
			}
			scene.getTopLayer().addEntity(bonusSprite);
			bonusSprite.setPosition(bar_X0, bar_Y0 - 100);
			bPopUpBonus_Init = false;
		} else {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			scene.getTopLayer().removeEntity(bonusSprite);
			bPopUpBonus = false;
		}
	}

	/**
	 * First call sets up the countdown; each tile then shows 20 frames, so tiles 0, 1 and 2 last
	 * 60 frames in all before gameplay starts.
	 */
	void coroutineStartSession() {
		if (bInitSession == true) {
			start321Sprite = new AnimatedSprite(0, 0,
					start321TiledTextureRegion);
			trnsSpr = new AnimatedSprite(0, 0, trnsReg);
			tutorialSprite = new AnimatedSprite(0, 0, tutorialReg);
			tutorialSprite.setPosition(CAMERA_WIDTH / 2
					- tutorialSprite.getWidth() / 2, CAMERA_HEIGHT / 2
					- tutorialSprite.getHeight() / 2);
			// The tutorial is only shown for the first few games
			if (counterValue <= 3) {
				// Alternates the two tutorial tiles at 300 ms each, with 6 as the last argument.
				tutorialSprite.animate(new long[] { 300, 300 }, 0, 1, 6);
			}
			// The tutorial and its backdrop are added only after try-again was dismissed.
			if (counterValue <= 3 && tryAgainHidden) {
				scene.getTopLayer().addEntity(trnsSpr);
			}
			scene.getTopLayer().addEntity(start321Sprite);
			if (counterValue <= 3 && tryAgainHidden) {
				scene.getTopLayer().addEntity(tutorialSprite);
			}
			scene.getTopLayer().addEntity(tryAgainSprite);
			scene.getTopLayer().addEntity(bestText);
			scene.getTopLayer().addEntity(lastScoreText);
			bestText.setText("" + hScore);
			lastScoreText.setText("" + lastScore);
			int w = (int) start321Sprite.getWidth();
			int h = (int) start321Sprite.getHeight();
			start321Sprite.setPosition(CAMERA_WIDTH / 2 - w / 2,
					CAMERA_HEIGHT - h);
			nCurrentTile = 0;
			nCountTimer = 20;
			start321Sprite.setCurrentTileIndex(nCurrentTile);
			bInitSession = false;
		} else if (--nCountTimer <= 0) {
			nCurrentTile++;
			if (nCurrentTile >= 3) {
				scene.getTopLayer().removeEntity(trnsSpr);
				scene.getTopLayer().removeEntity(tutorialSprite);
				scene.getTopLayer().removeEntity(start321Sprite);
				bStartSession = false;
			} else {
				nCountTimer = 20;
				start321Sprite.setCurrentTileIndex(nCurrentTile);
			}
		}
	}

	/**
	 * Clears bSleep first so each request sleeps only once.
	 */
	void SleepNext() {
		bSleep = false;
		try {
			Thread.sleep(nGlobalSleepMilli);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void stopSound() {
		if (bgSound != null) {
			bgSound.pause();
		}
	}

	private void startSound() {
		if (bgSound != null) {
			bgSound.play();
		}
	}

	/**
	 * Suspends only during active play. pauseOnResume makes onResume come back in the paused state
	 * instead of running straight on.
	 */
	@Override
	protected void onPause() {
		// Suspension is skipped when try-again shows, as play is already stopped then.
		super.onPause();
		Log.w("onPause", "pause method calling");
		this.disableAccelerometerSensor();
		if (tryAgainSprite != null && !tryAgainSprite.isVisible()) {
			bSuspend = true;
			pauseOnResume = true;

			Log.v("pause", "Pause met called");

			stopSound();

		}
		this.mEngine.onPause();

	}

	/**
	 * Comes back paused rather than running straight on when onPause suspended an active game.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		this.enableAccelerometerSensor(this);

		this.mEngine.onResume();

		if (tryAgainSprite != null && !tryAgainSprite.isVisible()) {
			bSuspend = false;

			if (pauseOnResume) {
				gamePause();

				pauseOnResume = false;
			}
		}
	}

	boolean pauseOnResume;

	/**
	 * Reads the stored HighScore string, treats a missing one as 0, and stores lastScore when it
	 * is higher; hScore then holds the best for display.
	 */
	void bestScore() {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.remove("Score");

		String s1 = null;
		if (myPrefs != null) {
			s1 = myPrefs.getString("HighScore", null);
		}
		if (s1 == null) {
			hScore = 0;
		} else {
			hScore = Integer.parseInt(s1);
		}
		if (lastScore > hScore) {
			prefsEditor.putString("HighScore", "" + lastScore);
			hScore = lastScore;
		}

		prefsEditor.commit();
	}

	/**
	 * Set at the end of each re_init; see the check there.
	 */
	boolean gameBool;

	@Override
	public void onAdClicked(Ad ad) {
	}

	/**
	 * A Facebook ad is shown as soon as it loads.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		if (FbAd != null) {
			FbAd.show();
		}
	}

	@Override
	public void onError(Ad ad, AdError adError) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

}
