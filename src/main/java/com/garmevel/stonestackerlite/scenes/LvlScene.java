package com.garmevel.stonestackerlite.scenes;

import com.garmevel.stonestackerlite.GameLauncher;
import com.garmevel.stonestackerlite.modifiers.ResolutionModifier;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Builds the level scene of an episode on the bottom screen: 15 level boxes with their numbers and saved stars.
 * An unlocked level starts on the up; a locked one does nothing; back returns to the episodes.
 */
public class LvlScene implements Scene.IOnAreaTouchListener {

	private static final int LEVELS = 15;

	private Scene mScene;

	private AnimatedSprite mBtnBack;

	private final AnimatedSprite[] mLevelBoxes = new AnimatedSprite[LEVELS];

	private GameLauncher gameLauncher;

	private ResolutionModifier rm;

	private final short mEpisode;

	private boolean checkStartDown;

	public LvlScene(final GameLauncher game, final short episode) {
		gameLauncher = game;
		mEpisode = episode;
		gameLauncher.currentScene = "levels";
		rm = new ResolutionModifier(480, 320, GameLauncher.CAMERA_WIDTH, GameLauncher.CAMERA_HEIGHT);
		EpisodeScene.playMenuTrack(gameLauncher);
	}

	public Scene getScene() {
		mScene = new Scene();
		final float top = GameLauncher.CAMERA_HEIGHT * 2;
		mScene.attachChild(new Sprite(0, top, GameLauncher.CAMERA_WIDTH, GameLauncher.CAMERA_HEIGHT, GameLauncher.mEpisodeBackgroundTextureRegion));

		final int lastLvl = gameLauncher.DBM.loadLastLvl();
		// A 5 x 3 grid of 60 px boxes, 80 px apart, each with its stars below it.
		for (int n = 0; n < LEVELS; n++) {
			final short levelId = (short) (mEpisode * LEVELS + n + 1);
			rm.setXY(50 + (n % 5) * 80, 20 + (n / 5) * 90);
			rm.setFirstSize(60, 60);
			final float x = rm.getX(), y = top + rm.getY();
			final AnimatedSprite box = new AnimatedSprite(x, y, rm.getWidth(), rm.getHeight(), GameLauncher.mLevelBoxTextureRegion.clone());
			box.setCurrentTileIndex(levelId <= lastLvl ? 0 : 1);
			mLevelBoxes[n] = box;
			mScene.attachChild(box);
			mScene.registerTouchArea(box);

			final ChangeableText number = new ChangeableText(x, y, GameLauncher.mLvlBoxFont, String.valueOf(n + 1));
			number.setPosition(x + (rm.getWidth() - number.getWidth()) * 0.5f, y + (rm.getHeight() - number.getHeight()) * 0.5f);
			mScene.attachChild(number);

			final float boxHeight = rm.getHeight();
			rm.setFirstSize(60, 20);
			final AnimatedSprite stars = new AnimatedSprite(x, y + boxHeight, rm.getWidth(), rm.getHeight(), GameLauncher.mStarsTextureRegion.clone());
			stars.setCurrentTileIndex(gameLauncher.DBM.loadTotalStars(levelId));
			mScene.attachChild(stars);
		}

		rm.setFirstSize(80, 40);
		mBtnBack = new AnimatedSprite(0, GameLauncher.LEVELHEIGHT - rm.getHeight(), rm.getWidth(), rm.getHeight(), GameLauncher.mBackButtonTextureRegion);
		mScene.attachChild(mBtnBack);
		mScene.registerTouchArea(mBtnBack);

		mScene.setOnAreaTouchListener(this);
		mScene.setTouchAreaBindingEnabled(true);
		return mScene;
	}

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
				gameLauncher.getEngine().setScene(new EpisodeScene(gameLauncher).getScene());
			}
			for (int n = 0; n < LEVELS; n++) {
				// Tile 0 is an unlocked level; a locked one ignores the tap.
				if (pTouchArea.equals(mLevelBoxes[n]) && mLevelBoxes[n].getCurrentTileIndex() == 0) {
					gameLauncher.playSoundClick();
					startLevel((short) (mEpisode * LEVELS + n + 1));
				}
			}
			return true;
		}
		return false;
	}

	private void startLevel(final short levelId) {
		gameLauncher.mLevelId = levelId;
		if (!gameLauncher.gameResourcesLoaded) {
			gameLauncher.loadGameResource();
		}
		gameLauncher.loadGameScene();
		gameLauncher.getEngine().setScene(gameLauncher.getGameScene());
		gameLauncher.pauseMenuMusic();
		gameLauncher.menuMusic = false;
		gameLauncher.playGameMusic();
	}
}
