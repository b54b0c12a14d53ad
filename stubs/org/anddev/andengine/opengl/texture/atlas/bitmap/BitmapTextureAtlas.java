// Stand-in for AndEngine's BitmapTextureAtlas (GLES1): no pixels are kept and no texture reaches a GPU.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas {
	public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {}
}
