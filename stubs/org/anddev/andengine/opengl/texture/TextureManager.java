// Stand-in for AndEngine's TextureManager (GLES1): no texture reaches a GPU, so loading keeps nothing.
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {
	public void loadTexture(final BitmapTextureAtlas pTexture) {}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {}
}
