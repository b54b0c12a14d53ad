// Stand-in for AndEngine's TiledTextureRegion (GLES1): a region cut into columns x rows tiles that holds the
// current tile; nextTile wraps at the tile count.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final BitmapTextureAtlas pTexture, final int pX, final int pY, final int pTileColumns, final int pTileRows) {
		super(pTexture, pX, pY);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	public void nextTile() {
		mCurrentTileIndex = (mCurrentTileIndex + 1) % (mTileColumns * mTileRows);
	}

	/** An independent region on the same tiles, starting at this one's current tile. */
	@Override
	public TiledTextureRegion clone() {
		final TiledTextureRegion clone = new TiledTextureRegion(mTexture, mX, mY, mTileColumns, mTileRows);
		clone.setCurrentTileIndex(mCurrentTileIndex);
		return clone;
	}
}
