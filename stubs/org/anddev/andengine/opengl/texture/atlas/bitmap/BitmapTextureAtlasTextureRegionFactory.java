// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (GLES1): opens the image asset and makes the
// region; a missing asset is reported through Debug.e. No pixels are drawn.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		openAsset(pContext, pAssetPath);
		// Unlike AndEngine, nothing is added to the atlas and the region takes no size from the
		// image; the asset is only opened and closed.
		return new TextureRegion(pAtlas, pX, pY);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pTileColumns, final int pTileRows) {
		openAsset(pContext, pAssetPath);
		return new TiledTextureRegion(pAtlas, pX, pY, pTileColumns, pTileRows);
	}

	private static void openAsset(final Context pContext, final String pAssetPath) {
		try {
			pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
		} catch (final IOException e) {
			Debug.e("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + sAssetBasePath + pAssetPath, e);
		}
	}
}
