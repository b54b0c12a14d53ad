// Stand-in for AndEngine's SoundFactory (GLES1): checks that the asset is there and makes the track.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		Sound.checkAsset(pContext, sAssetBasePath + pAssetPath);
		return new Sound();
	}
}
