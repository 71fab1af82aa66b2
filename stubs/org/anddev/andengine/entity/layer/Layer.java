/*
 * Stand-in for AndEngine's Layer: the entities of a scene layer, in drawing order.
 */
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;

public class Layer extends Entity {
	private final ArrayList<Entity> mEntities = new ArrayList<Entity>();

	public Layer() {
		super(0, 0);
	}

	public void addEntity(final Entity pEntity) {
		this.mEntities.add(pEntity);
	}

	public boolean removeEntity(final Entity pEntity) {
		return this.mEntities.remove(pEntity);
	}

	public int getEntityCount() {
		return this.mEntities.size();
	}

	public Entity getEntity(final int pIndex) {
		return this.mEntities.get(pIndex);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (final Entity entity : new ArrayList<Entity>(this.mEntities)) {
			entity.onUpdate(pSecondsElapsed);
		}
	}
}
