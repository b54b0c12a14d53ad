// Stand-in for AndEngine's SoundManager (GLES1): no sound device here, so it has nothing to manage.
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
