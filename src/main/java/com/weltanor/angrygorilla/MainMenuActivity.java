/*
 * Main menu screen. It loads a background, three image buttons, a custom font and a click sound,
 * then builds one scene where touching New Game, Help or About plays a press effect and opens
 * BalanceActivity, GameHelp or GameAbout. BaseGameActivity calls onLoadEngine, onLoadResources and
 * onLoadScene in that order, so textures, fonts, the sound and myPrefs are all set before
 * onLoadScene uses them. New Game also advances a run counter kept in the default shared
 * preferences and passes it on as the "counter" extra. The best score stored under "HighScore" in
 * the "AG" preferences is shown near the lower right.
 */
package com.weltanor.angrygorilla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class MainMenuActivity extends BaseGameActivity {

	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 720;
	private static final int CAMERA_HEIGHT = 480;

	protected static final int MENU_PLAY = 100;
	protected static final int MENU_SOUND = 101;
	protected static final int MENU_CONTINUE = 99;
	protected static final int MENU_ABOUTS = 103;
	protected static final int MENU_HELP = 102;
	protected static final int MENU_ABOUT = 0;
	protected static final int MENU_QUIT = 1;

	/**
	 * Both counters are static, so they live as long as the process rather than this activity.
	 * count is also the fallback value when no "count" entry is stored yet.
	 */
	public static int count2 = 0;
	public static int count = 0;

	// ===========================================================
	// Fields
	// ===========================================================

	protected Camera mCamera;

	protected Scene mMainScene;

	private Texture mMenuBackTexture;
	private TextureRegion mMenuBackTextureRegion;
	private Texture texFont;
	public TextureRegion texRegMoreGames;
	public TextureRegion texRegRateUs;
	public TextureRegion aboutReg;
	public TextureRegion helpReg;
	public TextureRegion newGameReg;
	public TextureRegion contReg;

	Font font;

	public Sprite newGameSprite, helpSprite, aboutSprite, contSprite,
			moreGamesSprite, rateUsSprite;

	private Font mFont;

	private Texture mFontTexture;

	protected MenuScene mPopUpMenuScene;

	private Texture mPopUpTexture;

	private boolean popupDisplayed;
	protected MenuScene mStaticMenuScene;
	protected TextureRegion mMenuHelpTextureRegion;
	protected TextureRegion mMenuOptionsTextureRegion;
	protected TextureRegion mMenuPlayTextureRegion;
	protected TextureRegion mMenuScoresTextureRegion;
	protected TextureRegion mPopUpQuitTextureRegion;

	private Texture contImg;
	private Texture helpImg;
	private Texture aboutImg;
	private Texture newGameImg;
	private Texture mpopTexture1;

	private Texture texMoreGames;
	private Texture texRateUs;
	
	private Sound menuSound;

	SharedPreferences myPrefs;

	/**
	 * When true, New Game removes the Level and Life entries from myPrefs before launching the
	 * game.
	 */
	boolean continueBool;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public Engine onLoadEngine() {

		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// setNeedsSound(true) turns on the engine's sound manager, which SoundFactory uses below
		// to create menuSound.
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new FillResolutionPolicy(), this.mCamera).setNeedsSound(true));
	}

	public void onLoadResources() {
		/*
		 * Textures.
		 */
		this.mFontTexture = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// White default-typeface font at size 55. Its texture is loaded together with it so its
		// glyphs can be drawn.
		mFont = new Font(this.mFontTexture, Typeface.create(Typeface.DEFAULT,
				Typeface.NORMAL), 55, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(this.mFontTexture);
		this.mEngine.getFontManager().loadFont(this.mFont);

		// Each image below is placed at the origin of its own texture, so it has to fit that
		// texture's size. Every width and height here is a power of two.
		this.mMenuBackTexture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		newGameImg = new Texture(1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		contImg = new Texture(512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		helpImg = new Texture(1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		aboutImg = new Texture(1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		texMoreGames = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		texRateUs = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		

		/*
		 * Texture regions. Font. Sounds. Preferences (for highscore).
		 */
		this.mMenuBackTextureRegion = TextureRegionFactory.createFromAsset(
				this.mMenuBackTexture, this, "gfx/bg.png", 0, 0);

		this.texFont = new Texture(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		String fontPath = "fonts/AndyFont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		// The asset typeface in bold, at size 55 and white. This is the font used for the score
		// text.
		font = new Font(texFont, Typeface.create(tf, Typeface.BOLD), 55, true,
				Color.WHITE);

		contReg = TextureRegionFactory.createFromAsset(contImg, this,
				"gfx/continue.png", 0, 0);
		this.newGameReg = TextureRegionFactory.createFromAsset(newGameImg,
				this, "gfx/newgame.png", 0, 0);
		this.helpReg = TextureRegionFactory.createFromAsset(helpImg, this,
				"gfx/help1.png", 0, 0);
		this.aboutReg = TextureRegionFactory.createFromAsset(aboutImg, this,
				"gfx/about1.png", 0, 0);
		
		this.texRegMoreGames = TextureRegionFactory.createFromAsset(texMoreGames,
				this, "gfx/games.png", 0, 0);
		this.texRegRateUs = TextureRegionFactory.createFromAsset(texRateUs,
				this, "gfx/rate.png", 0, 0);

		this.mEngine.getFontManager().loadFont(font);

		// One call loads every menu texture, including texFont for the custom font. The regions
		// created above can only be drawn once their textures are loaded here.
		this.mEngine.getTextureManager().loadTextures(this.mMenuBackTexture,
				contImg, newGameImg, helpImg, aboutImg, texFont, texMoreGames, texRateUs);

		this.mPopUpTexture = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mpopTexture1 = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Sets the folder that later sound asset names resolve against, so "menu.mp3" is read from
		// gfx/sound/.
		SoundFactory.setAssetBasePath("gfx/sound/");

		// If loading the sound fails, only the stack trace is printed and menuSound keeps its null
		// default.
		try {
			this.menuSound = SoundFactory.createSoundFromAsset(
					mEngine.getSoundManager(), this, "menu.mp3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*
		 * Make pref for highscore.
		 */
		this.myPrefs = this.getSharedPreferences("AG",
				MODE_PRIVATE);
		popupDisplayed = false;
	}

	public Scene onLoadScene() {

		this.mEngine.registerUpdateHandler(new FPSLogger());

		// Integer centering in the 720×480 camera: a 720×480 background lands at (0, 0), and an
		// 800×480 one at (-40, 0).
		final int centerX = (CAMERA_WIDTH - this.mMenuBackTextureRegion
				.getWidth()) / 2;
		final int centerY = (CAMERA_HEIGHT - this.mMenuBackTextureRegion
				.getHeight()) / 2;

		this.mMainScene = new Scene(1);
		/* Create the sprites and add them to the scene. */

		Sprite menuBack = new Sprite(centerX, centerY, mMenuBackTextureRegion);
		// Positions are fixed camera coordinates. This sprite only gets touches because it is
		// registered as a touch area further down.
		this.newGameSprite = new Sprite(475, 100, this.newGameReg) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// On press the sprite widens by half its current width, for example 300 to 450,
				// and the click sound starts.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) 
				{
					menuSound.play();
					MainMenuActivity.this.newGameSprite
							.setWidth(3 * MainMenuActivity.this.newGameSprite
									.getWidth() / 2);
				}

				// On release the width goes back to the region's own width and the sound stops, so
				// the button looks normal again before the game opens.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					menuSound.stop();
					MainMenuActivity.this.newGameSprite
							.setWidth(MainMenuActivity.this.newGameReg
									.getWidth());

					if (continueBool) {
						Log.v("new game", "delete record");
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.remove("Level");
						prefsEditor.remove("Life");
						// commit() writes the removals synchronously, before the activity finishes
						// and the game starts.
						prefsEditor.commit();
					}

					// finish() takes the menu off the back stack, so leaving the game does not
					// return here. The Intent is only started after the counter work below.
					MainMenuActivity.this.finish();
					Intent myIntent = new Intent(MainMenuActivity.this,
							BalanceActivity.class);

					// Counter trace: a stored count of 4 gives count2 4 and count 5. Then 5 is
					// written and read back into count2, so the extra "counter" is 5. With nothing
					// stored and a static count of 0, the extra is 1.
					SharedPreferences saved_values2 = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					count2 = saved_values2.getInt("count", count);
					System.out.println("====1  count2 " + count2);

					// Goes on from the stored count, so a process restart does not start it from 0.
					count = count2 + 1;
					System.out.println("==== 2 count++; :" + count);

					SharedPreferences saved_values = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = saved_values.edit();
					editor.putInt("count", count);
					editor.commit();

					// Reads back the value just committed, so the extra always matches what is
					// stored.
					count2 = PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).getInt("count", 0);
					System.out.println("==== 3 count2  " + count2);

					myIntent.putExtra("counter", count2);

					startActivity(myIntent);
				}
				// Returning true claims every touch action on this sprite, including moves between
				// press and release.
				return true;
			}
		};

		// Grows and plays the sound on press like New Game. On release it opens GameHelp without
		// finishing, so Back from help comes back to this menu.
		this.helpSprite = new Sprite(460, 200, this.helpReg) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					menuSound.play();
					MainMenuActivity.this.helpSprite
							.setWidth(MainMenuActivity.this.helpSprite
									.getWidth()
									+ MainMenuActivity.this.helpSprite
											.getWidth() / 2);

				}

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					menuSound.stop();
					MainMenuActivity.this.helpSprite
							.setWidth(MainMenuActivity.this.helpReg.getWidth());

					Intent help = new Intent(MainMenuActivity.this, GameHelp.class);
					startActivity(help);
				}
				return true;
			}
		};

		// Same press and release handling as Help, but it opens GameAbout and keeps the menu
		// underneath it.
		this.aboutSprite = new Sprite(500, 300, this.aboutReg) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
					menuSound.play();
					MainMenuActivity.this.aboutSprite
							.setWidth(MainMenuActivity.this.aboutSprite
									.getWidth()
									+ MainMenuActivity.this.aboutSprite
											.getWidth() / 2);

				}

				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					menuSound.stop();
					MainMenuActivity.this.aboutSprite
							.setWidth(MainMenuActivity.this.aboutReg
									.getWidth());

					Intent about = new Intent(MainMenuActivity.this, GameAbout.class);
					startActivity(about);
				}
				return true;
			}
		};

		/*
		 * Grab the current highest score from preferences.
		 */

		String score = myPrefs.getString("HighScore", null);

		// HighScore is read as a string. When it is missing the text shows "0". The ChangeableText
		// has room for at most 10 characters.
		if (score != null)
			this.scoreTxt = new ChangeableText(610, 425, this.font, score, 10);

		else
			this.scoreTxt = new ChangeableText(610, 425, this.font, "0", 10);

		// Entities are drawn in the order they are added: the background first, then the buttons
		// and score on top.
		mMainScene.getTopLayer().addEntity(menuBack);
		mMainScene.getTopLayer().addEntity(newGameSprite);
		mMainScene.getTopLayer().addEntity(helpSprite);
		mMainScene.getTopLayer().addEntity(aboutSprite);
		mMainScene.getTopLayer().addEntity(scoreTxt);
		// Only these three sprites get onAreaTouched calls. The background and score text are not
		// registered as touch areas.
		mMainScene.registerTouchArea(newGameSprite);
		mMainScene.registerTouchArea(helpSprite);
		mMainScene.registerTouchArea(aboutSprite);

		return mMainScene;
	}

	/**
	 * Score display built in onLoadScene at (610, 425) with the custom asset font.
	 */
	ChangeableText scoreTxt;

	/**
	 * Back finishes the activity. Every key, Back included, returns false without reaching the
	 * superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent pEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			return false;

		}
		return false;
	}

	@Override
	public void onLoadComplete() {

	}
}
