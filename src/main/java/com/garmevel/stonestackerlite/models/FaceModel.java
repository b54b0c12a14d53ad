package com.garmevel.stonestackerlite.models;

/**
 * A face waiting in the bar: its size and angle on the 480x320 base and its type (0 beam, 1 box, 2 circle,
 * 3 triangle).
 */
public class FaceModel {

	private final int mWidth, mHeight, mAngle, mType;

	public FaceModel(final int pWidth, final int pHeight, final int pAngle, final int pType) {
		mWidth = pWidth;
		mHeight = pHeight;
		mAngle = pAngle;
		mType = pType;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getAngle() {
		return mAngle;
	}

	public int getType() {
		return mType;
	}
}
