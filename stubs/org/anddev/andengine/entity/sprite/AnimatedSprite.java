/*
 * Stand-in for AndEngine's AnimatedSprite: a sprite one tile in size that steps through the
 * tiles of its region on scene updates. A tile index past the last tile is kept as set.
 */
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	private static final int LOOP_CONTINUOUSLY = -1;

	private final int mTileCount;
	private int mCurrentTileIndex;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int mFirstTileIndex;
	private int mLastTileIndex;
	private int mLoopsLeft;
	private long mFrameMillisElapsed;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
		this.mTileCount = pTiledTextureRegion.getTileCount();
	}

	public void animate(final long pFrameDurationEach) {
		final long[] frameDurations = new long[this.mTileCount];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations, 0, this.mTileCount - 1, LOOP_CONTINUOUSLY);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount) {
		this.mFrameDurations = pFrameDurations;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLastTileIndex = pLastTileIndex;
		this.mLoopsLeft = pLoopCount;
		this.mFrameMillisElapsed = 0;
		this.mCurrentTileIndex = pFirstTileIndex;
		this.mAnimationRunning = true;
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mAnimationRunning) {
			return;
		}
		this.mFrameMillisElapsed += (long) (pSecondsElapsed * 1000);
		while (this.mAnimationRunning && this.mFrameMillisElapsed >= this.frameDuration()) {
			this.mFrameMillisElapsed -= this.frameDuration();
			if (this.mCurrentTileIndex < this.mLastTileIndex) {
				this.mCurrentTileIndex++;
			} else if (this.mLoopsLeft == LOOP_CONTINUOUSLY || --this.mLoopsLeft > 0) {
				this.mCurrentTileIndex = this.mFirstTileIndex;
			} else {
				this.mAnimationRunning = false;
			}
		}
	}

	private long frameDuration() {
		final int frame = this.mCurrentTileIndex - this.mFirstTileIndex;
		return frame >= 0 && frame < this.mFrameDurations.length ? Math.max(1, this.mFrameDurations[frame]) : 1;
	}
}
