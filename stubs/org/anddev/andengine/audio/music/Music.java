// Stand-in for AndEngine's Music (GLES1): a track's play state; no sound device here.
package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
}
