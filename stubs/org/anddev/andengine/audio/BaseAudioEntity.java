// Stand-in for AndEngine's audio entities (GLES1): no sound device here, so a track only keeps its play state.
package org.anddev.andengine.audio;

public abstract class BaseAudioEntity {
	private boolean mPlaying;

	public void play() {
		mPlaying = true;
	}

	public void pause() {
		mPlaying = false;
	}

	public void stop() {
		mPlaying = false;
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void setLooping(final boolean pLooping) {}

	public void setVolume(final float pVolume) {}

	/** Opens the asset so that a missing one throws, as a real load does. */
	public static void checkAsset(final android.content.Context pContext, final String pAssetPath) throws java.io.IOException {
		pContext.getAssets().open(pAssetPath).close();
	}
}
