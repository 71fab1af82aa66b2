/*
 * Stand-in for AndEngine's Sound: keeps whether it is playing; no audio is put out.
 */
package org.anddev.andengine.audio.sound;

public class Sound {
	private boolean mPlaying;

	public void play() {
		this.mPlaying = true;
	}

	public void stop() {
		this.mPlaying = false;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}
}
