/*
 * Stand-in for AndEngine's Engine (the engine is not served here). While resumed it updates
 * about 60 times a second on the main Looper, timed by SystemClock: first its own update
 * handlers, then the current scene. Touches on the render view become scene TouchEvents in
 * camera units. It renders nothing.
 */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements View.OnTouchListener {
	private static final long UPDATE_INTERVAL_MILLIS = 1000 / 60;

	private final EngineOptions mEngineOptions;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final MusicManager mMusicManager = new MusicManager();
	private Scene mScene;
	private boolean mRunning;
	private long mLastTickMillis;

	/**
	 * Here an update runs on the main thread about every 16 ms, since 1000 / 60 in integer
	 * division is 16, and each update is given the uptime elapsed since the last one. AndEngine's
	 * Engine runs its updates on a thread of its own instead.
	 */
	private final Runnable mTick = new Runnable() {
		public void run() {
			Engine.this.mHandler.postDelayed(this, UPDATE_INTERVAL_MILLIS);
			final long now = SystemClock.uptimeMillis();
			final float secondsElapsed = (now - Engine.this.mLastTickMillis) / 1000f;
			Engine.this.mLastTickMillis = now;
			Engine.this.onUpdate(secondsElapsed);
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	public void onResume() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mHandler.post(this.mTick);
		}
	}

	public void onPause() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	protected void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (this.mScene == null) {
			return false;
		}
		final Camera camera = this.mEngineOptions.getCamera();
		final float x = pMotionEvent.getX() * camera.getWidth() / pView.getWidth();
		final float y = pMotionEvent.getY() * camera.getHeight() / pView.getHeight();
		this.mScene.onSceneTouchEvent(new TouchEvent(pMotionEvent.getAction(), x, y));
		return true;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() {
		return this.mMusicManager;
	}
}
