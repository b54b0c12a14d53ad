// Stand-in for AndEngine's MusicFactory (GLES1): checks that the asset is there and makes the track.
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		Music.checkAsset(pContext, sAssetBasePath + pAssetPath);
		return new Music();
	}
}
