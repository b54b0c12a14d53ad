// Stand-in for AndEngine's MusicManager (GLES1): no sound device here, so it has nothing to manage.
package org.anddev.andengine.audio.music;

public class MusicManager {
}
