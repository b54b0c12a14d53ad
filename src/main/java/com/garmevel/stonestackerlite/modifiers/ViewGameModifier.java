package com.garmevel.stonestackerlite.modifiers;

import android.hardware.SensorManager;

/**
 * Values of the level that follow the screen size: the text size and the Box2D gravity. A metre is always 32 px,
 * so gravity grows with the screen height to make a face fall alike on every screen.
 */
public class ViewGameModifier {

	private static final float BASE_HEIGHT = 320f;
	private static final float BASE_FONT_SIZE = 20f;

	private final float mScale;

	public ViewGameModifier(final float pCameraWidth, final float pCameraHeight) {
		mScale = pCameraHeight / BASE_HEIGHT;
	}

	public float getFontSize() {
		return BASE_FONT_SIZE * mScale;
	}

	/** Downwards in screen coordinates, in metres per second squared. */
	public float getGravityY() {
		return SensorManager.GRAVITY_EARTH * mScale;
	}
}
