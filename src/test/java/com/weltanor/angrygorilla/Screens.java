/*
 * Helpers that drive the app the way a person would, on top of Robolectric. start() registers an
 * accelerometer before building the activity, then runs it through its full setup lifecycle.
 * updates() advances the main looper, on which the engine's updates run here. tilt() sends one
 * accelerometer reading to every registered listener. touch() maps 720x480 scene coordinates onto
 * the view's real size, and shown() reads the engine scene's top layer by reflection.
 */
package com.weltanor.angrygorilla;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.layer.Layer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** Uses the program as a person would: starts it, waits, taps, tilts the phone. */
final class Screens {
	/**
	 * 16 ms per update is about 60 updates a second; 60 updates come to 960 ms.
	 */
	static final int UPDATE_MILLIS = 16;

	private Screens() {
	}

	/** Starts the activity that the manifest names as launcher. */
	static ActivityController<? extends Activity> launch() {
		final Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static ActivityController<? extends Activity> start(final Intent pIntent) {
		final SensorManager sensorManager = sensorManager();
		// Checked first so that several starts in one test do not add a second sensor. The sensor
		// must exist before setup, so that the game can register its listener.
		if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
		try {
			// The intent must name an explicit component; a launch intent or one built with a
			// class does. A missing class fails the test with an AssertionError.
			final Class<? extends Activity> activityClass = Class.forName(pIntent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(activityClass, pIntent).setup();
		} catch (final ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Follows to the screen that the activity opened, closing it if it finished itself. */
	static ActivityController<? extends Activity> next(final ActivityController<? extends Activity> pFrom) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so a second call
		// returns the following start or null.
		final Intent intent = shadowOf(pFrom.get()).getNextStartedActivity();
		assertNotNull("no screen was opened", intent);
		if (pFrom.get().isFinishing()) {
			// A finishing screen is taken through pause, stop and destroy before the next one is
			// built.
			pFrom.pause().stop().destroy();
		}
		return start(intent);
	}

	static void waitMillis(final long pMillis) {
		// Moves the looper clock forward and runs every task that falls due, including timed ones
		// such as splash delays.
		ShadowLooper.idleMainLooper(pMillis, TimeUnit.MILLISECONDS);
	}

	/** Lets the engine run the given number of updates. */
	static void updates(final int pCount) {
		for (int i = 0; i < pCount; i++) {
			waitMillis(UPDATE_MILLIS);
		}
	}

	/** What the activity's current scene shows, in drawing order. */
	static List<Entity> shown(final Activity pActivity) {
		// Only the top layer is read, and its entity index order is the drawing order.
		final Layer layer = ((Engine) ReflectionHelpers.getField(pActivity, "mEngine")).getScene().getTopLayer();
		final List<Entity> entities = new ArrayList<Entity>();
		for (int i = 0; i < layer.getEntityCount(); i++) {
			entities.add(layer.getEntity(i));
		}
		return entities;
	}

	/** A touch at a point of the 720x480 scene, put on the screen's own size. */
	static void touch(final Activity pActivity, final int pAction, final float pX, final float pY) {
		final View view = ((ViewGroup) pActivity.findViewById(android.R.id.content)).getChildAt(0);
		// Maps the scene onto the view: on a 1440x960 view, scene point (300, 200) becomes (600,
		// 400). The event time and meta state are 0.
		final MotionEvent event = MotionEvent.obtain(0, 0, pAction, pX * view.getWidth() / 720f, pY * view.getHeight() / 480f, 0);
		view.dispatchTouchEvent(event);
		// The event came from the pool, so it goes back there once it has been dispatched.
		event.recycle();
	}

	static void tap(final Activity pActivity, final float pX, final float pY) {
		touch(pActivity, MotionEvent.ACTION_DOWN, pX, pY);
		touch(pActivity, MotionEvent.ACTION_UP, pX, pY);
	}

	static void tilt(final float pX, final float pY) {
		final SensorManager sensorManager = sensorManager();
		// x and y carry the tilt and z holds 9.8, gravity with the phone lying flat. Every event
		// has timestamp 1.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { pX, pY, 9.8f }).setTimestamp(1).build());
	}

	private static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
