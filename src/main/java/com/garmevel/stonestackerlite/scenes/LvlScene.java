package com.garmevel.stonestackerlite.scenes;

import com.garmevel.stonestackerlite.GameLauncher;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;

/**
 * Builds the level scene of an episode: 15 level boxes with their numbers and saved stars. An unlocked level
 * starts; a locked one does nothing; back returns to the episodes.
 */
public class LvlScene extends BaseMenuScene {

	private static final int LEVELS = 15;

	private final AnimatedSprite[] mLevelBoxes = new AnimatedSprite[LEVELS];

	private final short mEpisode;

	public LvlScene(final GameLauncher game, final short episode) {
		super(game, "levels");
		mEpisode = episode;
	}

	@Override
	protected void attachParts(final float top) {
		final int lastLvl = gameLauncher.DBM.loadLastLvl();
		// A 5 x 3 grid of 60 px boxes, 80 px apart, each with its stars below it.
		for (int n = 0; n < LEVELS; n++) {
			final short levelId = (short) (mEpisode * LEVELS + n + 1);
			rm.setXY(50 + (n % 5) * 80, 20 + (n / 5) * 90);
			rm.setFirstSize(60, 60);
			final float x = rm.getX(), y = top + rm.getY();
			final AnimatedSprite box = new AnimatedSprite(x, y, rm.getWidth(), rm.getHeight(), GameLauncher.mLevelBoxTextureRegion.clone());
			// Tile 0 is an unlocked level, tile 1 a locked one.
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
	}

	@Override
	protected void onBack() {
		gameLauncher.getEngine().setScene(new EpisodeScene(gameLauncher).getScene());
	}

	@Override
	protected void onPartTouched(final Scene.ITouchArea pTouchArea) {
		for (int n = 0; n < LEVELS; n++) {
			if (pTouchArea.equals(mLevelBoxes[n]) && mLevelBoxes[n].getCurrentTileIndex() == 0) {
				gameLauncher.playSoundClick();
				startLevel((short) (mEpisode * LEVELS + n + 1));
			}
		}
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
