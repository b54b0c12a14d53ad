package com.garmevel.stonestackerlite.managers;

import com.garmevel.stonestackerlite.GameLauncher;

/**
 * Keeps the best score of each level: a worse replay never lowers it.
 */
public class ScoreManager {

	private final GameLauncher mGame;

	public ScoreManager(final GameLauncher pGame) {
		mGame = pGame;
	}

	public void saveScoreCurrentLvl(final short pLevelId, final int pScore) {
		if (pScore > mGame.DBM.loadScoreCurrentLvl(pLevelId)) {
			mGame.DBM.saveScoreCurrentLvl(pLevelId, pScore);
		}
	}
}
