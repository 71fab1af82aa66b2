/*
 * Stand-in for AndEngine's SoundManager: there is no audio output to manage.
 */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
