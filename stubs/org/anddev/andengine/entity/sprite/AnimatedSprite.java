// Stand-in for AndEngine's AnimatedSprite (GLES1): a sprite whose tiled region holds the current tile.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * No timer steps the tile here, as AndEngine's animate calls do; the tile changes only when a
 * caller sets it or calls nextTile.
 */
public class AnimatedSprite extends Sprite {
	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) super.getTextureRegion();
	}

	public int getCurrentTileIndex() {
		return getTextureRegion().getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void nextTile() {
		getTextureRegion().nextTile();
	}
}
