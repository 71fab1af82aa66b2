/*
 * Stand-in for AndEngine's MusicManager: there is no audio output to manage.
 */
package org.anddev.andengine.audio.music;

public class MusicManager {
}
