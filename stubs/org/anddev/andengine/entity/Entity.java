/*
 * Stand-in for AndEngine's entity base: a position and a visibility flag; nothing is drawn.
 */
package org.anddev.andengine.entity;

public class Entity {
	protected float mX;
	protected float mY;
	private boolean mVisible = true;

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/**
	 * Does nothing here; AndEngine's runs the entity's modifiers and update handlers.
	 */
	public void onUpdate(final float pSecondsElapsed) {
	}
}
