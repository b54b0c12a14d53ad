// Stand-in for AndEngine's Sound (GLES1): a track's play state; no sound device here.
package org.anddev.andengine.audio.sound;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Sound extends BaseAudioEntity {
}
