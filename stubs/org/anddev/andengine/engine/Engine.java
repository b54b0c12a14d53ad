// Stand-in for AndEngine's Engine (GLES1): draws nothing. Its update loop is a Handler tick on the main
// Looper, and the render view hands it the touches.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine implements Runnable {
	private static final long TICK_MILLIS = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final MusicManager mMusicManager = new MusicManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	public Engine(final EngineOptions pEngineOptions) {
		mEngineOptions = pEngineOptions;
	}

	public Camera getCamera() {
		return mEngineOptions.getCamera();
	}

	public TextureManager getTextureManager() {
		return mTextureManager;
	}

	public FontManager getFontManager() {
		return mFontManager;
	}

	public MusicManager getMusicManager() {
		return mMusicManager;
	}

	public SoundManager getSoundManager() {
		return mSoundManager;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	/** Nothing registers handlers on the engine itself here; a level's handlers live on its scene. */
	public void clearUpdateHandlers() {}

	/** The update loop runs on the main Looper, so the runnable goes there, between two updates. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		mHandler.post(pRunnable);
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTick = SystemClock.uptimeMillis();
			mHandler.postDelayed(this, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(this);
	}

	@Override
	public void run() {
		final long now = SystemClock.uptimeMillis();
		onUpdate((now - mLastTick) / 1000f);
		mLastTick = now;
		if (mRunning) {
			mHandler.postDelayed(this, TICK_MILLIS);
		}
	}

	/** The scene, then the camera and its HUD. */
	public void onUpdate(final float pSecondsElapsed) {
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
		getCamera().onUpdate(pSecondsElapsed);
	}

	/** A view pixel becomes a scene coordinate through the camera's origin; the HUD is tried first. */
	public boolean onTouch(final MotionEvent pMotionEvent) {
		final Camera camera = getCamera();
		final TouchEvent event = new TouchEvent(pMotionEvent.getActionMasked(),
				camera.getMinX() + pMotionEvent.getX(), camera.getMinY() + pMotionEvent.getY());
		if (camera.getHUD() != null && camera.getHUD().onSceneTouchEvent(event)) {
			return true;
		}
		return mScene != null && mScene.onSceneTouchEvent(event);
	}
}
