package com.garmevel.stonestackerlite.scenes;

import com.garmevel.stonestackerlite.GameLauncher;
import com.garmevel.stonestackerlite.modifiers.ResolutionModifier;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The way of the episode and level scenes: a scene on the bottom screen over the episode background with a back
 * button, which shows tile 1 while pressed. Touches act on the up.
 */
abstract class BaseMenuScene implements Scene.IOnAreaTouchListener {

	protected Scene mScene;

	private AnimatedSprite mBtnBack;

	protected final GameLauncher gameLauncher;

	protected final ResolutionModifier rm;

	private boolean checkStartDown;

	BaseMenuScene(final GameLauncher game, final String sceneName) {
		gameLauncher = game;
		gameLauncher.currentScene = sceneName;
		rm = new ResolutionModifier(480, 320, GameLauncher.CAMERA_WIDTH, GameLauncher.CAMERA_HEIGHT);
		// A scene opened from a level brings the menu track back.
		if (!gameLauncher.menuMusic) {
			gameLauncher.pauseGameMusic();
			gameLauncher.menuMusic = true;
			gameLauncher.playMenuMusic();
		}
	}

	public Scene getScene() {
		mScene = new Scene();
		final float top = GameLauncher.CAMERA_HEIGHT * 2;
		mScene.attachChild(new Sprite(0, top, GameLauncher.CAMERA_WIDTH, GameLauncher.CAMERA_HEIGHT, GameLauncher.mEpisodeBackgroundTextureRegion));
		attachParts(top);

		rm.setFirstSize(80, 40);
		mBtnBack = new AnimatedSprite(0, GameLauncher.LEVELHEIGHT - rm.getHeight(), rm.getWidth(), rm.getHeight(), GameLauncher.mBackButtonTextureRegion);
		mScene.attachChild(mBtnBack);
		mScene.registerTouchArea(mBtnBack);

		mScene.setOnAreaTouchListener(this);
		mScene.setTouchAreaBindingEnabled(true);
		return mScene;
	}

	/** Attaches and registers the scene's own parts below the top of the bottom screen. */
	protected abstract void attachParts(float top);

	protected abstract void onBack();

	/** An up on one of the scene's own parts. */
	protected abstract void onPartTouched(Scene.ITouchArea pTouchArea);

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			checkStartDown = true;
			if (pTouchArea.equals(mBtnBack) && mBtnBack.getCurrentTileIndex() != 1) mBtnBack.nextTile();
			return true;
		} else if (checkStartDown && pSceneTouchEvent.isActionUp()) {
			checkStartDown = false;
			if (pTouchArea.equals(mBtnBack)) {
				gameLauncher.playSoundClick();
				if (mBtnBack.getCurrentTileIndex() != 0) mBtnBack.nextTile();
				onBack();
			} else {
				onPartTouched(pTouchArea);
			}
			return true;
		}
		return false;
	}
}
