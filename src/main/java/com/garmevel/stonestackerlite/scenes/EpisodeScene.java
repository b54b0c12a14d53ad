/*
 * BaseMenuScene.getScene calls attachParts with the top of the bottom screen, and this scene
 * places two 150x150 tiles side by side in it. After a touch ends, onPartTouched receives the tile
 * that was touched. The spring tile saves episode 1 and opens levels 1 to 15; the get-full tile
 * sends a view intent for a market search.
 */
package com.garmevel.stonestackerlite.scenes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.garmevel.stonestackerlite.GameLauncher;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Builds the episode scene: the spring episode opens its levels, the get-full tile opens the market and back
 * returns to the main menu.
 */
public class EpisodeScene extends BaseMenuScene {

	private Sprite mSpring, mGetFull;

	public EpisodeScene(final GameLauncher game) {
		super(game, "episodes");
	}

	@Override
	protected void attachParts(final float top) {
		rm.setFirstSize(150, 150);
		// Centres the tiles vertically: top + (320 - 150) / 2 = top + 85 on a 480x320 camera.
		final float tileY = top + (GameLauncher.CAMERA_HEIGHT - rm.getHeight()) * 0.5f;
		// The tiles sit 0.1 of a tile width either side of centre. On 480 wide, spring spans x 75
		// to 225 and get-full spans 255 to 405, leaving a 30 px gap.
		mSpring = attachEpisode(GameLauncher.CAMERA_WIDTH * 0.5f - rm.getWidth() * 1.1f, tileY, GameLauncher.mSpringTextureRegion);
		mGetFull = attachEpisode(GameLauncher.CAMERA_WIDTH * 0.5f + rm.getWidth() * 0.1f, tileY, GameLauncher.mGetFullTextureRegion);
	}

	/** An episode tile over its shadow. */
	private Sprite attachEpisode(final float pX, final float pY, final TextureRegion pRegion) {
		final Sprite episode = new Sprite(pX, pY, rm.getWidth(), rm.getHeight(), pRegion);
		// The shadow is a strip a tenth of the tile's height directly below it, attached first so
		// that it draws under the tile.
		mScene.attachChild(new Sprite(pX, pY + rm.getHeight(), rm.getWidth(), rm.getHeight() * 0.1f, GameLauncher.mEpisodeShadowTextureRegion));
		mScene.attachChild(episode);
		mScene.registerTouchArea(episode);
		return episode;
	}

	@Override
	protected void onBack() {
		gameLauncher.getEngine().setScene(new MainMenuScene(gameLauncher).getMainMenuScene());
	}

	@Override
	protected void onPartTouched(final Scene.ITouchArea pTouchArea) {
		gameLauncher.playSoundClick();
		if (pTouchArea.equals(mSpring)) {
			// Episode index 0 makes LvlScene number its boxes 0 * 15 + n + 1, that is levels 1 to
			// 15.
			gameLauncher.DBM.saveLastEpisode(1);
			gameLauncher.getEngine().setScene(new LvlScene(gameLauncher, (short) 0).getScene());
		} else if (pTouchArea.equals(mGetFull)) {
			final Intent myIntent = new Intent(Intent.ACTION_VIEW);
			myIntent.setData(Uri.parse("market://search?q=pub:Sample%20Studio"));
			try {
				gameLauncher.startActivity(myIntent);
			} catch (ActivityNotFoundException e) {
				// No app on the device handles market links; the episodes stay shown.
			}
		}
	}
}
