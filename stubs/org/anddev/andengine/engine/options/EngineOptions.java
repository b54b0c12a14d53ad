// Stand-in for AndEngine's EngineOptions (GLES1): holds the camera; the other options have no renderer to steer.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

	public static class RenderOptions {
		public void disableExtensionVertexBufferObjects() {}
	}

	public static class TouchOptions {
		/** Touches always run on the main Looper, the update loop's thread. */
		public void setRunOnUpdateThread(final boolean pRunOnUpdateThread) {}
	}

	private final Camera mCamera;
	private final RenderOptions mRenderOptions = new RenderOptions();
	private final TouchOptions mTouchOptions = new TouchOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation,
			final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public RenderOptions getRenderOptions() {
		return mRenderOptions;
	}

	public TouchOptions getTouchOptions() {
		return mTouchOptions;
	}

	public void setNeedsSound(final boolean pNeedsSound) {}

	public void setNeedsMusic(final boolean pNeedsMusic) {}
}
