package com.garmevel.stonestackerlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameLauncherTest {
	ActivityController<GameLauncher> controller;
	GameLauncher game;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(GameLauncher.class).setup();
		game = controller.get();
	}

	Scene scene() {
		return game.getEngine().getScene();
	}

	/** A MotionEvent on the render view at a view pixel. */
	void touch(int action, float x, float y) {
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		frame.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tick(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	@Test
	public void startShowsMainMenu() {
		assertEquals(480, GameLauncher.CAMERA_WIDTH);
		assertEquals(320, GameLauncher.CAMERA_HEIGHT);
		assertSame("mainmenu", game.currentScene);
		assertNotNull(scene());
		tick(1);
	}
}
