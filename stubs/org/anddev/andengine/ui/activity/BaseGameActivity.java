/*
 * Stand-in for AndEngine's BaseGameActivity (the engine is not served here). It runs the
 * engine's load callbacks at the points the game expects, hands the content view's touches to
 * the engine and turns accelerometer readings into AccelerometerData. Nothing is drawn.
 */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;

public abstract class BaseGameActivity extends Activity {
	protected Engine mEngine;
	private boolean mGameLoaded;
	private SensorEventListener mAccelerometerListener;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		final View renderView = new View(this);
		renderView.setOnTouchListener(this.mEngine);
		this.setContentView(renderView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.mGameLoaded) {
			this.mGameLoaded = true;
			this.onLoadResources();
			this.mEngine.setScene(this.onLoadScene());
			this.onLoadComplete();
		}
		this.mEngine.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mEngine.onPause();
	}

	protected boolean enableAccelerometerSensor(final IAccelerometerListener pAccelerometerListener) {
		this.disableAccelerometerSensor();
		final SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer == null) {
			return false;
		}
		this.mAccelerometerListener = new SensorEventListener() {
			public void onSensorChanged(final SensorEvent pEvent) {
				pAccelerometerListener.onAccelerometerChanged(new AccelerometerData(pEvent.values[0], pEvent.values[1], pEvent.values[2]));
			}

			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
			}
		};
		return sensorManager.registerListener(this.mAccelerometerListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	protected void disableAccelerometerSensor() {
		if (this.mAccelerometerListener != null) {
			((SensorManager) this.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this.mAccelerometerListener);
			this.mAccelerometerListener = null;
		}
	}
}
