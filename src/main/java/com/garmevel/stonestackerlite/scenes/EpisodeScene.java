package com.garmevel.stonestackerlite.scenes;

import android.content.Intent;
import android.net.Uri;

import com.garmevel.stonestackerlite.GameLauncher;
import com.garmevel.stonestackerlite.modifiers.ResolutionModifier;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Builds the episode scene on the bottom screen: the spring episode opens its levels, the get-full tile opens
 * the market and back returns to the main menu. Each acts on the up.
 */
public class EpisodeScene implements Scene.IOnAreaTouchListener {

	private Scene mScene;

	private Sprite mSpring, mGetFull;

	private AnimatedSprite mBtnBack;

	private GameLauncher gameLauncher;

	private ResolutionModifier rm;

	private boolean checkStartDown;

	public EpisodeScene(final GameLauncher game) {
		gameLauncher = game;
		gameLauncher.currentScene = "episodes";
		rm = new ResolutionModifier(480, 320, GameLauncher.CAMERA_WIDTH, GameLauncher.CAMERA_HEIGHT);
		playMenuTrack(gameLauncher);
	}

	/** A scene opened from a level brings the menu track back. */
	static void playMenuTrack(final GameLauncher game) {
		if (!game.menuMusic) {
			game.pauseGameMusic();
			game.menuMusic = true;
			game.playMenuMusic();
		}
	}

	public Scene getScene() {
		mScene = new Scene();
		final float top = GameLauncher.CAMERA_HEIGHT * 2;
		mScene.attachChild(new Sprite(0, top, GameLauncher.CAMERA_WIDTH, GameLauncher.CAMERA_HEIGHT, GameLauncher.mEpisodeBackgroundTextureRegion));

		rm.setFirstSize(150, 150);
		final float tileY = top + (GameLauncher.CAMERA_HEIGHT - rm.getHeight()) * 0.5f;
		mSpring = addEpisode(GameLauncher.CAMERA_WIDTH * 0.5f - rm.getWidth() * 1.1f, tileY, GameLauncher.mSpringTextureRegion);
		mGetFull = addEpisode(GameLauncher.CAMERA_WIDTH * 0.5f + rm.getWidth() * 0.1f, tileY, GameLauncher.mGetFullTextureRegion);

		rm.setFirstSize(80, 40);
		mBtnBack = new AnimatedSprite(0, GameLauncher.LEVELHEIGHT - rm.getHeight(), rm.getWidth(), rm.getHeight(), GameLauncher.mBackButtonTextureRegion);
		mScene.attachChild(mBtnBack);
		mScene.registerTouchArea(mBtnBack);

		mScene.setOnAreaTouchListener(this);
		mScene.setTouchAreaBindingEnabled(true);
		return mScene;
	}

	private Sprite addEpisode(final float pX, final float pY, final org.anddev.andengine.opengl.texture.region.TextureRegion pRegion) {
		final Sprite episode = new Sprite(pX, pY, rm.getWidth(), rm.getHeight(), pRegion);
		mScene.attachChild(new Sprite(pX, pY + rm.getHeight(), rm.getWidth(), rm.getHeight() * 0.1f, GameLauncher.mEpisodeShadowTextureRegion));
		mScene.attachChild(episode);
		mScene.registerTouchArea(episode);
		return episode;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionDown()) {
			checkStartDown = true;
			if (pTouchArea.equals(mBtnBack) && mBtnBack.getCurrentTileIndex() != 1) mBtnBack.nextTile();
			return true;
		} else if (checkStartDown && pSceneTouchEvent.isActionUp()) {
			checkStartDown = false;
			gameLauncher.playSoundClick();
			if (pTouchArea.equals(mBtnBack)) {
				if (mBtnBack.getCurrentTileIndex() != 0) mBtnBack.nextTile();
				gameLauncher.getEngine().setScene(new MainMenuScene(gameLauncher).getMainMenuScene());
			} else if (pTouchArea.equals(mSpring)) {
				gameLauncher.DBM.saveLastEpisode(1);
				gameLauncher.getEngine().setScene(new LvlScene(gameLauncher, (short) 0).getScene());
			} else if (pTouchArea.equals(mGetFull)) {
				final Intent myIntent = new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse("market://search?q=pub:Sample%20Studio"));
				gameLauncher.startActivity(myIntent);
			}
			return true;
		}
		return false;
	}
}
