// Stand-in for AndEngine's TextureRegion (GLES1): a place in an atlas.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
	protected final BitmapTextureAtlas mTexture;
	protected final int mX, mY;

	public TextureRegion(final BitmapTextureAtlas pTexture, final int pX, final int pY) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
	}
}
