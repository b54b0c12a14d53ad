package com.garmevel.stonestackerlite.managers;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A mark that the camera chases (or that follows the finger); resetCamera puts it back where it was created.
 */
public class CameraManager extends Sprite {

	private final float mStartX, mStartY;

	public CameraManager(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		mStartX = pX;
		mStartY = pY;
	}

	public void resetCamera() {
		setPosition(mStartX, mStartY);
	}
}
