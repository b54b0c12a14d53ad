// Stand-in for AndEngine's TextureManager (GLES1): keeps the loaded atlases; no texture reaches a GPU.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	private final ArrayList<BitmapTextureAtlas> mTextures = new ArrayList<BitmapTextureAtlas>();

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		mTextures.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		mTextures.addAll(Arrays.asList(pTextures));
	}
}
