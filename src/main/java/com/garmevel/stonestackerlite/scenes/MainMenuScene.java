/*
 * Builds the main menu: a background, four buttons and three full-screen overlays (loading,
 * credits, tutorial), all on one Scene, with this object as the scene's area-touch listener.
 * getMainMenuScene must run before any touch arrives, because the handler reads the overlay fields
 * it creates. A button shows frame 1 while pressed and acts on release. The play action runs
 * through AsyncTaskLoader: first it shows the loading overlay and clears every touch area, then it
 * swaps the engine to an EpisodeScene.
 */
package com.garmevel.stonestackerlite.scenes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.garmevel.stonestackerlite.AsyncTaskLoader;
import com.garmevel.stonestackerlite.GameLauncher;
import com.garmevel.stonestackerlite.interfaces.IAsyncCallback;
import com.garmevel.stonestackerlite.interfaces.IStackerConstants;
import com.garmevel.stonestackerlite.modifiers.ResolutionModifier;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.util.GLHelper;

public class MainMenuScene implements Scene.IOnAreaTouchListener, IStackerConstants {

	private Scene mMainMenuScene;

	private AnimatedSprite mBtnPlayGame,mBtnTutorial,mBtnCredits,mBtnMoreGames;
	
	private Sprite mLoading,mCredits,mTutorial;

	private GameLauncher gameLauncher;

	private EpisodeScene mEpisodeScene;

	/**
	 * Scales sizes from a 480x320 layout to the camera size. Each button calls setFirstSize before
	 * reading getWidth/getHeight, so the sizes belong to the last call.
	 */
	private ResolutionModifier rm;

	/**
	 * checkPlay stops the load from starting twice; checkStartDown makes a release act only after
	 * a press.
	 */
	private boolean checkPlay,checkStartDown;
	

	public MainMenuScene(final GameLauncher game) {
		gameLauncher = game;
		gameLauncher.currentScene = "mainmenu";
		
		rm = new ResolutionModifier(480,320,GameLauncher.CAMERA_WIDTH,GameLauncher.CAMERA_HEIGHT);
	}

	public Scene getMainMenuScene() {
		mMainMenuScene = new Scene();
		// The background sits at y = CAMERA_HEIGHT*2, the same base the play button's y is
		// measured from.
		mMainMenuScene.attachChild(new Sprite(0, GameLauncher.CAMERA_HEIGHT*2, GameLauncher.CAMERA_WIDTH,GameLauncher.CAMERA_HEIGHT, GameLauncher.mMenuBackgroundTextureRegion){
			@Override
            protected void onInitDraw(GL10 pGL) 
            {
                    super.onInitDraw(pGL);
                    // Dithering is switched on for this sprite's first draw only.
                    GLHelper.enableDither(pGL);
            }
		});
		
		rm.setFirstSize(186, 67);
		// Centred horizontally, half a screen below the background's top. If CAMERA_WIDTH is 480
		// and the scaled width is 186, then x = 240 - 93 = 147.
		mBtnPlayGame = new AnimatedSprite(GameLauncher.CAMERA_WIDTH/2 - rm.getWidth()*0.5f, GameLauncher.CAMERA_HEIGHT*2 + GameLauncher.CAMERA_HEIGHT/2, rm.getWidth(), rm.getHeight(), GameLauncher.mPlayGameTextureRegion);
		mMainMenuScene.attachChild(mBtnPlayGame);
		mMainMenuScene.registerTouchArea(mBtnPlayGame);
		
		rm.setFirstSize(103, 27);
		// The bottom row is aligned to LEVELHEIGHT minus the button height: tutorial on the left,
		// more games centred, credits on the right.
		mBtnTutorial = new AnimatedSprite(0, GameLauncher.LEVELHEIGHT - rm.getHeight(), rm.getWidth(), rm.getHeight(), GameLauncher.mTutorialTextureRegion);
		mMainMenuScene.attachChild(mBtnTutorial);
		mMainMenuScene.registerTouchArea(mBtnTutorial);
		
		rm.setFirstSize(126, 27);
		mBtnMoreGames = new AnimatedSprite(GameLauncher.CAMERA_WIDTH/2 - rm.getWidth()*0.5f, GameLauncher.LEVELHEIGHT - rm.getHeight(), rm.getWidth(), rm.getHeight(), GameLauncher.mMoreGamesTextureRegion);
		mMainMenuScene.attachChild(mBtnMoreGames);
		mMainMenuScene.registerTouchArea(mBtnMoreGames);
		
		rm.setFirstSize(93, 27);
		mBtnCredits = new AnimatedSprite(GameLauncher.CAMERA_WIDTH - rm.getWidth(), GameLauncher.LEVELHEIGHT - rm.getHeight(), rm.getWidth(), rm.getHeight(), GameLauncher.mCreditsBtnTextureRegion);
		mMainMenuScene.attachChild(mBtnCredits);
		mMainMenuScene.registerTouchArea(mBtnCredits);
		
		// The overlays are attached after the buttons, so they draw on top of them.
		initLoading();
		
		initCredits();
		
		initTutorial();
		
		mMainMenuScene.setOnAreaTouchListener(this);
		// Binding sends the later events of a gesture to the area that took the press, so the
		// release reaches the same button.
		mMainMenuScene.setTouchAreaBindingEnabled(true);

		gameLauncher.mobclixHide();
		// Resets both flags, because a rebuilt menu reuses this object.
		checkStartDown = false;
		checkPlay = false;
		
		return mMainMenuScene;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final Scene.ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean handled = true;
		// Menu buttons only react while neither overlay (tutorial, credits) is shown
		if(!pTouchArea.equals(mTutorial) && !mTutorial.isVisible()){
			if(!pTouchArea.equals(mCredits) && !mCredits.isVisible()){
				if(pSceneTouchEvent.isActionDown()){
					if(!checkStartDown)checkStartDown = true;
					
					if(pTouchArea.equals(mBtnPlayGame)){
						// On a two-frame button, nextTile flips 0 to 1. The index check stops a
						// repeated press from flipping it back.
						if(mBtnPlayGame.getCurrentTileIndex()!=1)mBtnPlayGame.nextTile();
					}else if(pTouchArea.equals(mBtnTutorial)){
						if(mBtnTutorial.getCurrentTileIndex()!=1)mBtnTutorial.nextTile();
					}else if(pTouchArea.equals(mBtnMoreGames)){
						if(mBtnMoreGames.getCurrentTileIndex()!=1)mBtnMoreGames.nextTile();
					}else if(pTouchArea.equals(mBtnCredits)){
						if(mBtnCredits.getCurrentTileIndex()!=1)mBtnCredits.nextTile();
					}	
				}else if(checkStartDown && pSceneTouchEvent.isActionUp()){
					
					// Cleared so that a second release with no press in between does nothing.
					if(checkStartDown)checkStartDown = false;
					
					if(pTouchArea.equals(mBtnPlayGame)){
						gameLauncher.playSoundClick();
						// Puts the button back on frame 0 before its action runs.
						if(mBtnPlayGame.getCurrentTileIndex()!=0)mBtnPlayGame.nextTile();
						playGame();
					}else if(pTouchArea.equals(mBtnTutorial)){
						gameLauncher.playSoundClick();
						if(mBtnTutorial.getCurrentTileIndex()!=0)mBtnTutorial.nextTile();
						showTutorial();
					}else if(pTouchArea.equals(mBtnMoreGames)){
						gameLauncher.playSoundClick();
						if(mBtnMoreGames.getCurrentTileIndex()!=0)mBtnMoreGames.nextTile();
						showMoreGames();
					}else if(pTouchArea.equals(mBtnCredits)){
						gameLauncher.playSoundClick();
						if(mBtnCredits.getCurrentTileIndex()!=0)mBtnCredits.nextTile();
						showCredits();
					}
				}else{
					// Moves, and releases with no prior press, are reported as not handled.
					handled = false;
				}	
			}else{
				handled = false;
			}
		}else{
			handled = false;
		}
		
		return handled;
	}

	private void playGame(){
		// Only a fresh getMainMenuScene resets checkPlay, so repeated taps during loading start a
		// single load.
		if(!checkPlay){
			checkPlay = true;

			IAsyncCallback callback = new IAsyncCallback(){
				@Override
				public void workToDo() {
					mLoading.setVisible(true);
					// Removing the touch areas blocks the buttons and overlays while loading is
					// underway.
					mMainMenuScene.clearTouchAreas();
				}

				@Override
				public void onComplete() {

					gameLauncher.currentScene = "null";

					mEpisodeScene = new EpisodeScene(gameLauncher);
					gameLauncher.getEngine().setScene(mEpisodeScene.getScene());
					// Drops the menu scene reference before asking for a collection, so the old
					// scene can be freed.
					mMainMenuScene = null;
					Runtime.getRuntime().gc();
				}
			};

			new AsyncTaskLoader().execute(callback);
		}
	}
	
	private void initLoading(){
		mLoading = new Sprite(0, GameLauncher.LEVELHEIGHT-GameLauncher.CAMERA_HEIGHT, GameLauncher.CAMERA_WIDTH,GameLauncher.CAMERA_HEIGHT, GameLauncher.mLoadingTextureRegion);
		mLoading.setVisible(false);
		mMainMenuScene.attachChild(mLoading);
	}
	
	private void initCredits(){
		mCredits = new Sprite(0, GameLauncher.LEVELHEIGHT-GameLauncher.CAMERA_HEIGHT, GameLauncher.CAMERA_WIDTH,GameLauncher.CAMERA_HEIGHT, GameLauncher.mCreditsTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean handled = false;	
				// An overlay hides only on release and only while it is visible; otherwise the
				// touch is left unhandled.
				if(mCredits.isVisible() && pSceneTouchEvent.isActionUp()){
					mCredits.setVisible(false);
					handled = true;
				}
				return handled;
			}
		};
		
		mCredits.setVisible(false);
		mMainMenuScene.registerTouchArea(mCredits);
		mMainMenuScene.attachChild(mCredits);
	}
	
	private void initTutorial(){
		mTutorial = new Sprite(0, GameLauncher.LEVELHEIGHT-GameLauncher.CAMERA_HEIGHT, GameLauncher.CAMERA_WIDTH,GameLauncher.CAMERA_HEIGHT, GameLauncher.mTutorialScreenTextureRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				boolean handled = false;	
				if(mTutorial.isVisible() && pSceneTouchEvent.isActionUp()){
					mTutorial.setVisible(false);
					handled = true;
				}
				return handled;
			}
		};
		
		mTutorial.setVisible(false);
		mMainMenuScene.registerTouchArea(mTutorial);
		mMainMenuScene.attachChild(mTutorial);
	}
	
	private void showTutorial(){
		mTutorial.setVisible(true);
		
		// The click is reported unless the device ID equals a fixed string.
		if(!"355117042005465".equals(gameLauncher.getDeviceID())){
			GameLauncher.sendClick("Tutorial");
		}
	}
	private void showMoreGames(){
		if(!"355117042005465".equals(gameLauncher.getDeviceID())){
			GameLauncher.sendClick("MoreGames");
		}
		final Intent myIntent = new Intent(Intent.ACTION_VIEW);
		// Opens a market search for the publisher's games.
		myIntent.setData(Uri.parse("market://search?q=pub:Sample%20Studio"));
		try {
			// If no app can open the link, the exception is swallowed and the menu stays as it is.
			gameLauncher.startActivity(myIntent);
		} catch (ActivityNotFoundException e) {
			// No app on the device handles market links; the menu stays as it is.
		}
	}
	private void showCredits(){
		if(!"355117042005465".equals(gameLauncher.getDeviceID())){
			GameLauncher.sendClick("Credits");
		}
		// The overlay covers the menu until a release hides it.
		mCredits.setVisible(true);
	}
}
