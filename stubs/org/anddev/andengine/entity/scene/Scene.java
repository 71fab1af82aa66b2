/*
 * Stand-in for AndEngine's Scene: layers of entities, update handlers and touch areas. An
 * update runs the handlers, then the entities (which animates animated sprites). A touch goes to
 * the first registered area that holds the point and takes it, else to the scene's listener.
 */
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final Layer[] mLayers;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private boolean mTouchAreaBindingEnabled;
	private Sprite mBoundTouchArea;
	private IOnSceneTouchListener mOnSceneTouchListener;

	public Scene(final int pLayerCount) {
		super(0, 0);
		this.mLayers = new Layer[pLayerCount];
		for (int i = 0; i < pLayerCount; i++) {
			this.mLayers[i] = new Layer();
		}
	}

	public Layer getTopLayer() {
		return this.mLayers[this.mLayers.length - 1];
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public void registerTouchArea(final Sprite pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		for (final Layer layer : this.mLayers) {
			layer.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		if (this.mBoundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
			final Sprite boundTouchArea = this.mBoundTouchArea;
			if (action == TouchEvent.ACTION_UP) {
				this.mBoundTouchArea = null;
			}
			return boundTouchArea.onAreaTouched(pSceneTouchEvent, x - boundTouchArea.getX(), y - boundTouchArea.getY());
		}
		// In this stub the local point is the touch point minus the sprite's position, so rotation
		// is ignored. AndEngine converts scene coordinates to local ones through the shape's whole
		// transformation.
		for (final Sprite touchArea : this.mTouchAreas) {
			if (touchArea.contains(x, y) && touchArea.onAreaTouched(pSceneTouchEvent, x - touchArea.getX(), y - touchArea.getY())) {
				if (this.mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
					this.mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}
}
