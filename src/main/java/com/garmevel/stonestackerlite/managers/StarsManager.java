package com.garmevel.stonestackerlite.managers;

import com.garmevel.stonestackerlite.GameLauncher;

/**
 * Keeps the best stars of each level: a worse replay never lowers them.
 */
public class StarsManager {

	private final GameLauncher mGame;

	public StarsManager(final GameLauncher pGame) {
		mGame = pGame;
	}

	public void saveStars(final short pLevelId, final int pStars) {
		if (pStars > mGame.DBM.loadTotalStars(pLevelId)) {
			mGame.DBM.saveTotalStars(pLevelId, pStars);
		}
	}
}
