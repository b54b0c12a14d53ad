// Stand-in for AndEngine's CameraScene (GLES1): a scene fixed to the camera, touched in camera coordinates.
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.input.touch.TouchEvent;

public class CameraScene extends Scene {
	private Camera mCamera;

	public CameraScene() {}

	public CameraScene(final Camera pCamera) {
		mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		return super.onSceneTouchEvent(new TouchEvent(pSceneTouchEvent.getAction(),
				pSceneTouchEvent.getX() - mCamera.getMinX(), pSceneTouchEvent.getY() - mCamera.getMinY()));
	}
}
