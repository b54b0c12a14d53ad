// Stand-in for AndEngine's HUD (GLES1): a camera scene laid over the game, in camera coordinates; Camera.setHUD
// gives it its camera.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
}
