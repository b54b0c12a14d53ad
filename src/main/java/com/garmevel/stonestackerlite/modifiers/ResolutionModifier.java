package com.garmevel.stonestackerlite.modifiers;

/**
 * Scales sizes and positions given on a base screen (480x320) to the camera: widths and x by the width ratio,
 * heights and y by the height ratio. Set a size with setFirstSize or a position with setXY, then read it back.
 */
public class ResolutionModifier {

	private final float mScaleX, mScaleY;
	private float mWidth, mHeight, mX, mY;

	public ResolutionModifier(final float pBaseWidth, final float pBaseHeight, final float pCameraWidth, final float pCameraHeight) {
		mScaleX = pCameraWidth / pBaseWidth;
		mScaleY = pCameraHeight / pBaseHeight;
	}

	public void setFirstSize(final float pWidth, final float pHeight) {
		mWidth = pWidth * mScaleX;
		mHeight = pHeight * mScaleY;
	}

	public void setXY(final float pX, final float pY) {
		mX = pX * mScaleX;
		mY = pY * mScaleY;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
