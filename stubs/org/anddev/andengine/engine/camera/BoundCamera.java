// Stand-in for AndEngine's BoundCamera (GLES1): a camera kept inside its bounds while they are enabled.
package org.anddev.andengine.engine.camera;

/**
 * Bounds narrower than the view pin it to their minimum here; AndEngine centres it on the bounds
 * instead.
 */
public class BoundCamera extends Camera {
	private final float mBoundsMinX, mBoundsMaxX, mBoundsMinY, mBoundsMaxY;
	private boolean mBoundsEnabled;

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pBoundMinX,
			final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight);
		mBoundsMinX = pBoundMinX;
		mBoundsMaxX = pBoundMaxX;
		mBoundsMinY = pBoundMinY;
		mBoundsMaxY = pBoundMaxY;
	}

	public void setBoundsEnabled(final boolean pBoundsEnabled) {
		mBoundsEnabled = pBoundsEnabled;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		if (mBoundsEnabled) {
			mMinX = Math.max(mBoundsMinX, Math.min(mMinX, mBoundsMaxX - mWidth));
			mMinY = Math.max(mBoundsMinY, Math.min(mMinY, mBoundsMaxY - mHeight));
		}
	}
}
