/*
 * The level's heads-up display is built fresh for each level, and its constructor attaches both
 * status bars. The level code then fills it in: one fillFaceBar per queued face, then
 * createInfoText and createStatusbarText, moveFaces each time a face leaves, and tikTik and
 * decreaseScore while playing. At the end it adds a won or failed panel and some buttons. Every
 * placement goes through the single ResolutionModifier rm, whose getters return whatever was last
 * set, so each setFirstSize or setXY must come right before its reads. mTimeText and mScoreText
 * stay null until createStatusbarText runs.
 */
package com.garmevel.stonestackerlite.managers;

import com.garmevel.stonestackerlite.GameLauncher;
import com.garmevel.stonestackerlite.modifiers.ResolutionModifier;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * The level's HUD: the status bars with the level, time, score and faces-left texts, the bar of faces still to
 * drop, the clock, the won and failed panels and their buttons. Sizes and places are on the 480x320 base.
 */
public class BarManager extends HUD {

	/** The last level of this edition: Continue after it opens the get-full episode. */
	private static final int LAST_LEVEL = 15;
	/**
	 * Base height of each status bar; icons start below the top bar and the info text sits this
	 * far above the bottom.
	 */
	private static final float BAR_HEIGHT = 24;
	private static final float ICON_SIZE = 20;
	/**
	 * Vertical step between bar icons: a 20 px icon plus a 6 px gap.
	 */
	private static final float ICON_STEP = 26;
	/**
	 * Base y shared by every panel button; on a 480x320 camera the scale is 1, so buttons span y
	 * 250 to 294.
	 */
	private static final float BUTTON_Y = 250;

	public AnimatedSprite mClock;

	private final GameLauncher mGame;
	private final ResolutionModifier rm;
	/**
	 * Icons in queue order: index 0 is the next face to drop and the one moveFaces removes.
	 */
	private final ArrayList<Sprite> mBarFaces = new ArrayList<Sprite>();
	private ChangeableText mInfoText, mTimeText, mScoreText;

	public BarManager(final GameLauncher pGame) {
		mGame = pGame;
		// On an 800x480 camera the x scale is 800/480, about 1.667, and the y scale is 1.5.
		rm = new ResolutionModifier(480, 320, GameLauncher.CAMERA_WIDTH, GameLauncher.CAMERA_HEIGHT);
		// Both bars use this size; the bottom one is shifted up by its own height so it ends at
		// the camera's bottom edge.
		rm.setFirstSize(480, BAR_HEIGHT);
		attachChild(new Sprite(0, 0, rm.getWidth(), rm.getHeight(), GameLauncher.mStatusBarTopTextureRegion));
		attachChild(new Sprite(0, GameLauncher.CAMERA_HEIGHT - rm.getHeight(), rm.getWidth(), rm.getHeight(), GameLauncher.mStatusBarBottomTextureRegion));
		// Lets a button that took the down of a press also receive its up.
		setTouchAreaBindingEnabled(true);
	}

	/** Shows the icon of the face just added to GameLauncher.faceList, below the others. */
	public void fillFaceBar() {
		// Reads only the newest face, so this must be called once right after each append to
		// faceList; on an empty list get(-1) throws.
		final int type = GameLauncher.faceList.get(GameLauncher.faceList.size() - 1).getType();
		// Any type other than 0, 1 or 2 gets the triangle icon.
		final TextureRegion region = type == 0 ? GameLauncher.mSmallBeamTextureRegion : type == 1 ? GameLauncher.mSmallBoxTextureRegion
				: type == 2 ? GameLauncher.mSmallCircleTextureRegion : GameLauncher.mSmallTriangleTextureRegion;
		rm.setFirstSize(ICON_SIZE, ICON_SIZE);
		final Sprite icon = new Sprite(0, 0, rm.getWidth(), rm.getHeight(), region);
		mBarFaces.add(icon);
		attachChild(icon);
		// Re-places every icon, so the newly added last icon lands below the others.
		placeBarFaces();
	}

	/** The first face leaves the bar and the rest move up. */
	public void moveFaces() {
		// The guard keeps a call on an empty bar from throwing; the text then reads "Faces: 0".
		if (!mBarFaces.isEmpty()) {
			detachChild(mBarFaces.remove(0));
		}
		placeBarFaces();
		// Before createInfoText runs there is no text to update.
		if (mInfoText != null) {
			mInfoText.setText(infoText(mBarFaces.size()));
		}
	}

	private void placeBarFaces() {
		for (int i = 0; i < mBarFaces.size(); i++) {
			// Example: the third icon (i = 2) goes to base y 24 + 4 + 2 * 26 = 80.
			rm.setXY(4, BAR_HEIGHT + 4 + i * ICON_STEP);
			mBarFaces.get(i).setPosition(rm.getX(), rm.getY());
		}
	}

	private static String infoText(final int pFacesLeft) {
		return "Faces: " + pFacesLeft;
	}

	public void createInfoText(final int pFacesCount) {
		// Base y 320 - 24 = 296 puts the text inside the bottom bar.
		rm.setXY(8, 320 - BAR_HEIGHT);
		mInfoText = addText(rm.getX(), rm.getY(), infoText(pFacesCount));
	}

	public void createStatusbarText(final short pLevelId) {
		rm.setXY(8, 0);
		addText(rm.getX(), rm.getY(), "Level " + pLevelId);
		rm.setXY(180, 0);
		mTimeText = addText(rm.getX(), rm.getY(), "Time: 0");
		rm.setXY(330, 0);
		// Starts at 2000; the level code later rewrites it through decreaseScore.
		mScoreText = addText(rm.getX(), rm.getY(), "Score: 2000");
	}

	private ChangeableText addText(final float pX, final float pY, final String pText) {
		final ChangeableText text = new ChangeableText(pX, pY, GameLauncher.mFont, pText);
		attachChild(text);
		return text;
	}

	public void tikTik(final float pSeconds) {
		// The cast truncates, so 2.9 s shows "Time: 2".
		mTimeText.setText("Time: " + (int) pSeconds);
	}

	/**
	 * Writes the value passed in; any subtraction is done by the caller.
	 */
	public void decreaseScore(final int pScore) {
		mScoreText.setText("Score: " + pScore);
	}

	public void addClock() {
		rm.setXY(208, 40);
		rm.setFirstSize(64, 64);
		// AnimatedSprite keeps its current tile in its region, so each animated sprite here gets
		// its own clone of the shared region.
		mClock = new AnimatedSprite(rm.getX(), rm.getY(), rm.getWidth(), rm.getHeight(), GameLauncher.mClockTextureRegion.clone());
		attachChild(mClock);
	}

	/**
	 * A 300-wide panel at base x 90 is centred on x 240.
	 */
	private void addPanel(final TextureRegion pRegion) {
		rm.setXY(90, 40);
		rm.setFirstSize(300, 200);
		attachChild(new Sprite(rm.getX(), rm.getY(), rm.getWidth(), rm.getHeight(), pRegion));
	}

	public void addSuccessful(final int pStars) {
		addPanel(GameLauncher.mSuccessfulTextureRegion);
		rm.setXY(180, 80);
		rm.setFirstSize(120, 40);
		final AnimatedSprite stars = new AnimatedSprite(rm.getX(), rm.getY(), rm.getWidth(), rm.getHeight(), GameLauncher.mStarsTextureRegion.clone());
		// The star count is used directly as the tile index.
		stars.setCurrentTileIndex(pStars);
		attachChild(stars);
	}

	public void showScoreText(final int pLevelScore, final int pTotalScore) {
		// Both label sprites reuse this size; their numbers go to the right of them at base x 270.
		rm.setFirstSize(150, 24);
		rm.setXY(110, 140);
		attachChild(new Sprite(rm.getX(), rm.getY(), rm.getWidth(), rm.getHeight(), GameLauncher.mLevelScoreTextureRegion));
		rm.setXY(270, 140);
		addText(rm.getX(), rm.getY(), String.valueOf(pLevelScore));
		rm.setXY(110, 180);
		attachChild(new Sprite(rm.getX(), rm.getY(), rm.getWidth(), rm.getHeight(), GameLauncher.mTotalScoreTextureRegion));
		rm.setXY(270, 180);
		addText(rm.getX(), rm.getY(), String.valueOf(pTotalScore));
	}

	public void addFailed() {
		addPanel(GameLauncher.mFailedTextureRegion);
	}

	public void initContinueButton() {
		// Spans base x 180 to 300 and so is centred on 240.
		addButton(GameLauncher.mContinueTextureRegion, 180, new Runnable() {
			@Override
			public void run() {
				nextLevel();
			}
		});
	}

	public void initPlayAgainButton() {
		// Sits on the left, spanning base x 20 to 140.
		addButton(GameLauncher.mPlayAgainTextureRegion, 20, new Runnable() {
			@Override
			public void run() {
				mGame.loadLvl();
			}
		});
	}

	public void initSelectLvlButton() {
		// Takes the same spot as Continue, so a panel carries only one of the two.
		addButton(GameLauncher.mSelectLevelTextureRegion, 180, new Runnable() {
			@Override
			public void run() {
				mGame.openChooseLvl();
			}
		});
	}

	/** Skipping the last unlocked level unlocks the next, as winning it would. */
	public void initSkipLvlButton() {
		// Sits on the right, spanning base x 340 to 460.
		addButton(GameLauncher.mSkipLevelTextureRegion, 340, new Runnable() {
			@Override
			public void run() {
				// Example: skipping level 1 while the saved last level is 1 saves 2. Skipping
				// level 15 saves nothing, and nextLevel then opens get-full. Skipping an older
				// level leaves progress unchanged.
				if (mGame.mLevelId % LAST_LEVEL != 0 && mGame.DBM.loadLastLvl() == mGame.mLevelId) {
					mGame.DBM.saveLastLvl(mGame.mLevelId + 1);
				}
				nextLevel();
			}
		});
	}

	public void initSelectLvlButtonWithTryAgain() {
		initSelectLvlButton();
		initPlayAgainButton();
	}

	private void nextLevel() {
		// mLevelId is raised before loadLvl, so the reload runs with the new id.
		if (mGame.mLevelId >= LAST_LEVEL) {
			mGame.openGetFull();
		} else {
			mGame.mLevelId++;
			mGame.loadLvl();
		}
	}

	/** A tiled button on the HUD: tile 1 while pressed, the click sound and its action on the up. */
	private void addButton(final TiledTextureRegion pRegion, final float pX, final Runnable pAction) {
		rm.setXY(pX, BUTTON_Y);
		rm.setFirstSize(120, 44);
		final AnimatedSprite button = new AnimatedSprite(rm.getX(), rm.getY(), rm.getWidth(), rm.getHeight(), pRegion.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// A down shows tile 1 and consumes the touch; a move returns false.
				if (pSceneTouchEvent.isActionDown()) {
					setCurrentTileIndex(1);
					return true;
				} else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					mGame.playSoundClick();
					// The sound plays before the action, since the action may load a new level and
					// HUD.
					pAction.run();
					return true;
				}
				return false;
			}
		};
		// Registering on the HUD is what routes touches to the button.
		registerTouchArea(button);
		attachChild(button);
	}
}
