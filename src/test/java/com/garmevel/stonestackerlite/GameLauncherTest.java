/*
 * Robolectric tests drive the whole game through touch events at view pixels on a 480x320
 * landscape screen, where base coordinates equal view pixels. Each test launches a fresh activity.
 * tick advances the paused main looper clock so that engine updates, timers and physics run.
 * Helpers build on each other: openEpisodes taps the menu and waits for the loader, and startLevel
 * then opens the spring episode and taps a column in the first row of levels. Private fields are
 * read by reflection, and the database is closed after each test.
 */
package com.garmevel.stonestackerlite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garmevel.stonestackerlite.managers.BarManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;

import org.anddev.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class GameLauncherTest {
	ActivityController<GameLauncher> controller;
	GameLauncher game;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so the main menu is already shown.
		controller = Robolectric.buildActivity(GameLauncher.class).setup();
		game = controller.get();
	}

	@After
	public void closeDatabase() {
		// Closes the database after each test.
		game.DBM.close();
	}

	Scene scene() {
		return game.getEngine().getScene();
	}

	/** A MotionEvent on the render view at a view pixel. */
	void touch(int action, float x, float y) {
		// The render view is taken as the first child of the content view's first child.
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// Down time, event time and meta state are all 0.
		frame.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tick(double seconds) {
		// idleFor moves the looper clock forward and runs every task that falls due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Ticks the engine until the condition holds (the loader's background work runs on its own thread). */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 500 rounds of a 10 ms sleep plus a 20 ms tick, which is about 5 s of real
		// time and 10 s of looper time before the assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			tick(0.02);
		}
		assertTrue(condition.getAsBoolean());
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void openEpisodes() throws InterruptedException {
		tap(240, 190);
		// The == check works because currentScene is assigned from string literals, which are
		// interned.
		waitFor(() -> game.currentScene == "episodes");
	}

	void startLevel(int column) throws InterruptedException {
		openEpisodes();
		// The point (150, 160) falls on the spring tile, which spans x 75 to 225 and y 85 to 235.
		tap(150, 160);
		assertSame("levels", game.currentScene);
		// The first-row boxes span base x 50 + (c - 1) * 80 to 60 px further, so 80 * c hits
		// column c, e.g. 160 lands in 130 to 190; y 50 is inside 20 to 80.
		tap(80 * column, 50);
	}

	/** Drags the next face from the bar and drops it at a view pixel. */
	void drop(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A move between the down and the up makes the gesture a drag rather than a tap.
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void startShowsMainMenuAndPlaysMenuMusic() {
		assertEquals(480, GameLauncher.CAMERA_WIDTH);
		assertEquals(320, GameLauncher.CAMERA_HEIGHT);
		assertSame("mainmenu", game.currentScene);
		assertTrue(((Music) field(game, "mMenuMusic")).isPlaying());
	}

	@Test
	public void playShowsLoadingThenEpisodes() throws InterruptedException {
		Scene menu = scene();
		tap(240, 190);
		waitFor(() -> game.currentScene == "episodes");
		// Menu child 5 is still visible after the switch.
		assertTrue(menu.getChild(5).isVisible());
		assertNotSame(menu, scene());
	}

	@Test
	public void tutorialAndCreditsOverlaysShowAndCloseOnTap() {
		Scene menu = scene();
		tap(50, 305);
		assertTrue(menu.getChild(7).isVisible());
		tap(240, 190);
		assertFalse(menu.getChild(7).isVisible());
		assertSame("mainmenu", game.currentScene);
		tap(430, 305);
		assertTrue(menu.getChild(6).isVisible());
		tap(10, 10);
		assertFalse(menu.getChild(6).isVisible());
	}

	@Test
	public void moreGamesStartsMarketSearch() {
		tap(240, 305);
		// With checkActivities(true), later unresolved startActivity calls throw
		// ActivityNotFoundException, so the second tap must be caught and leave the scene
		// unchanged.
		assertEquals("market://search?q=pub:Sample%20Studio", shadowOf(game).getNextStartedActivity().getDataString());
		shadowOf(game.getApplication()).checkActivities(true);
		tap(240, 305);
		assertSame("mainmenu", game.currentScene);
	}

	@Test
	public void episodeSceneOpensLevelsGetFullAndBack() throws InterruptedException {
		openEpisodes();
		tap(330, 160);
		assertEquals("market://search?q=pub:Sample%20Studio", shadowOf(game).getNextStartedActivity().getDataString());
		shadowOf(game.getApplication()).checkActivities(true);
		tap(330, 160);
		// Lands on the back button at the bottom left.
		tap(40, 300);
		assertSame("mainmenu", game.currentScene);
		openEpisodes();
		tap(150, 160);
		assertSame("levels", game.currentScene);
		assertEquals(1, game.DBM.loadLastEpisode());
	}

	@Test
	public void lockedLevelIsIgnoredAndUnlockedLevelStartsWithGameMusic() throws InterruptedException {
		// Level 2 is locked on a fresh database (the last level defaults to 1), so the tap on
		// column 2 is ignored.
		startLevel(2);
		assertSame("levels", game.currentScene);
		tap(40, 300);
		assertSame("episodes", game.currentScene);
		tap(150, 160);
		tap(80, 50);
		assertSame("game", game.currentScene);
		assertEquals(1, game.mLevelId);
		assertSame(game.getGameScene(), scene());
		assertFalse(((Music) field(game, "mMenuMusic")).isPlaying());
		assertTrue(((Music) field(game, "mGameMusic")).isPlaying());
	}

	BarManager hud() {
		return (BarManager) GameLauncher.mBoundCamera.getHUD();
	}

	/** The HUD's texts and the number of face icons left in its bar. */
	static List<String> texts(Entity hud) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < hud.getChildCount(); i++) {
			if (hud.getChild(i) instanceof ChangeableText) texts.add(((ChangeableText) hud.getChild(i)).getText());
			// Only box icons are counted, each as "icon".
			if (hud.getChild(i) instanceof Sprite && ((Sprite) hud.getChild(i)).getTextureRegion() == GameLauncher.mSmallBoxTextureRegion) texts.add("icon");
		}
		return texts;
	}

	@Test
	public void droppedFacesSettleOnTheAnchorAndWinTheLevel() throws InterruptedException {
		startLevel(1);
		BarManager bm = hud();
		// The order follows attach order: fillFaceBar ran for both faces before the info and
		// status texts were added.
		assertEquals(Arrays.asList("icon", "icon", "Faces: 2", "Level 1", "Time: 0", "Score: 2000"), texts(bm));
		Entity layer = game.getGameScene().getChild(1);
		drop(240, 150);
		// The layer gains one child per dropped face.
		assertEquals(2, layer.getChildCount());
		tick(0.5);
		assertEquals(1, ((AnimatedSprite) layer.getChild(1)).getCurrentTileIndex());
		tick(2);
		// After 2.5 s the first icon is gone and the time reads 2, since tikTik truncates.
		assertEquals(Arrays.asList("icon", "Faces: 1", "Level 1", "Time: 2", "Score: 1990"), texts(bm));
		drop(240, 100);
		tick(4);
		AnimatedSprite first = (AnimatedSprite) layer.getChild(1);
		assertEquals(860 - 40, first.getY(), 2);
		assertEquals(0, first.getCurrentTileIndex());
		assertTrue(bm.mClock.getCurrentTileIndex() > 0);
		assertNotEquals(View.VISIBLE, game.adview_banner.getVisibility());
		int stars = game.DBM.loadTotalStars((short) 1);
		assertTrue(stars > 0);
		assertTrue(texts(bm).contains(String.valueOf(game.DBM.loadScoreCurrentLvl((short) 1))));
		// Winning level 1 unlocks level 2.
		assertEquals(2, game.DBM.loadLastLvl());
		// Hits the centred Continue button, which spans x 180 to 300 and y 250 to 294.
		tap(240, 270);
		assertEquals(2, game.mLevelId);
		// loadLvl installs a new HUD on the camera.
		assertNotSame(bm, hud());
	}

	void key(int code) {
		// Calls onKeyDown directly instead of dispatching the event.
		game.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Drops the next face off the anchor and waits for it to fall below the level. */
	void failLevel() {
		// Base x 30 is left of where the winning drops land.
		drop(30, 100);
		tick(5);
	}

	@Test
	public void failedLevelOffersSkipTryAgainAndSelectLevel() throws InterruptedException {
		startLevel(1);
		failLevel();
		assertFalse(game.adview_banner.getVisibility() == View.VISIBLE);
		// Hits Skip, which spans x 340 to 460; level 1 is the last unlocked, so 2 is saved.
		tap(400, 270);
		assertEquals(2, game.mLevelId);
		assertEquals(2, game.DBM.loadLastLvl());
		failLevel();
		BarManager bm = hud();
		// Hits Play Again, which spans x 20 to 140: same level, new HUD.
		tap(80, 270);
		assertEquals(2, game.mLevelId);
		assertNotSame(bm, hud());
		failLevel();
		// The centred button returns to the levels, and BaseMenuScene's constructor brings back
		// the menu music.
		tap(240, 270);
		assertSame("levels", game.currentScene);
		assertTrue(((Music) field(game, "mMenuMusic")).isPlaying());
	}

	@Test
	public void levelFifteenOffersTryAgainOnWinAndSkipOnlyAfterFifteenFirstCompletions() throws InterruptedException {
		// Saving 15 unlocks every box before the level scene is built.
		game.DBM.saveLastLvl(15);
		openEpisodes();
		tap(150, 160);
		// Third row, fifth column: n = 14, box x 370 to 430 and y 200 to 260, which is level 15.
		tap(400, 230);
		assertEquals(15, game.mLevelId);
		for (int x : new int[] { 270, 200, 340, 260, 340, 230, 130, 140 }) {
			drop(x, 120);
			tick(2.5);
		}
		tick(11);
		assertEquals(1, game.DBM.loadCounter());
		BarManager bm = hud();
		tap(80, 270);
		assertNotSame(bm, hud());
		failLevel();
		// With the counter below 15, this tap on level 15 keeps the game on level 15; after the
		// counter is set to 15 the same tap leads to the episodes.
		tap(400, 270);
		assertEquals(15, game.mLevelId);
		assertSame("game", game.currentScene);
		game.DBM.saveCounter(15);
		tap(80, 270);
		failLevel();
		tap(400, 270);
		assertSame("episodes", game.currentScene);
	}

	@Test
	public void pauseMenuFreezesTheLevelAndSavesItsSwitchesOnResume() throws InterruptedException {
		startLevel(1);
		// A touch interrupted by the pause menu opening and closing must not block the next drop,
		// which still adds one face.
		touch(MotionEvent.ACTION_DOWN, 240, 150);
		key(KeyEvent.KEYCODE_MENU);
		touch(MotionEvent.ACTION_UP, 240, 150);
		key(KeyEvent.KEYCODE_MENU);
		drop(240, 150);
		tick(1);
		assertEquals(2, game.getGameScene().getChild(1).getChildCount());
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(game.getGameScene().hasChildScene());
		assertNotEquals(View.VISIBLE, game.adview_banner.getVisibility());
		// The level time must stay frozen while the pause menu is shown as a child scene.
		float time = field(game, "takenLvlTime");
		tick(2);
		assertEquals(time, (float) field(game, "takenLvlTime"), 0);
		// These taps change the menu's switches, and the last one closes the menu; the asserts
		// then check that the database holds the new values.
		tap(60, 140);
		tap(60, 200);
		tap(410, 160);
		tap(180, 210);
		tap(240, 290);
		assertFalse(game.getGameScene().hasChildScene());
		assertEquals(View.VISIBLE, game.adview_banner.getVisibility());
		assertFalse(game.DBM.loadSoundState());
		assertFalse(game.DBM.loadMusicState());
		assertFalse(game.DBM.loadAutoCameraState());
		assertEquals(2, game.DBM.loadFingerFrame());
		tick(1);
		assertTrue((float) field(game, "takenLvlTime") > time);
		// In the game, the back key shows a panel whose right button opens the app's market page
		// and whose left button finishes the activity.
		key(KeyEvent.KEYCODE_BACK);
		tap(420, 290);
		assertEquals("market://details?id=com.garmevel.stonestackerlite", shadowOf(game).getNextStartedActivity().getDataString());
		shadowOf(game.getApplication()).checkActivities(true);
		tap(420, 290);
		tap(60, 290);
		assertTrue(game.isFinishing());
	}

	@Test
	public void longIdleOpensThePauseMenu() throws InterruptedException {
		startLevel(1);
		// The pause menu opens on its own somewhere between 149 s and 153 s of idle play.
		tick(149);
		assertFalse(game.getGameScene().hasChildScene());
		tick(4);
		assertTrue(game.getGameScene().hasChildScene());
	}

	@Test
	public void backKeyFinishesMainMenuAndIsIgnoredInEpisodesAndLevels() throws InterruptedException {
		openEpisodes();
		key(KeyEvent.KEYCODE_BACK);
		assertSame("episodes", game.currentScene);
		tap(150, 160);
		key(KeyEvent.KEYCODE_BACK);
		assertSame("levels", game.currentScene);
		assertFalse(game.isFinishing());
		tap(40, 300);
		// Two backs lead from the levels to the episodes and then to the main menu.
		tap(40, 300);
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.isFinishing());
	}

	@Test
	public void activityPauseAndResumeFollowTheCurrentTrack() throws InterruptedException {
		Music menu = field(game, "mMenuMusic");
		// Pausing stops whichever track is current, and resuming restarts only that track.
		controller.pause();
		assertFalse(menu.isPlaying());
		controller.resume();
		assertTrue(menu.isPlaying());
		startLevel(1);
		Music music = field(game, "mGameMusic");
		controller.pause();
		assertFalse(music.isPlaying());
		controller.resume();
		assertTrue(music.isPlaying());
		assertFalse(menu.isPlaying());
	}

	@Test
	public void adClickHidesTheBannerForNinetySecondsOfPlay() throws InterruptedException {
		assertNotEquals(View.VISIBLE, game.adview_banner.getVisibility());
		startLevel(1);
		assertEquals(View.VISIBLE, game.adview_banner.getVisibility());
		game.adview_banner.performClick();
		assertNotEquals(View.VISIBLE, game.adview_banner.getVisibility());
		// Still hidden at 85 s and shown again by 91 s.
		tick(85);
		assertNotEquals(View.VISIBLE, game.adview_banner.getVisibility());
		tick(6);
		assertEquals(View.VISIBLE, game.adview_banner.getVisibility());
	}

	@Test
	public void analyticsSessionAndClickEvents() {
		tap(50, 305);
		controller.pause().stop();
		String log = ShadowLog.getLogsForTag("FlurryAgent").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
		// The session start, the single click event and the session end are logged in that order.
		assertEquals("onStartSession\nlogEvent Button clicks {clicks=Tutorial}\nonEndSession", log);
	}

	void winLevel() {
		drop(240, 150);
		tick(2);
		drop(240, 100);
		tick(4);
	}

	@Test
	public void progressAndSettingsSurviveARestartAndKeepTheBest() throws InterruptedException {
		startLevel(1);
		winLevel();
		int stars = game.DBM.loadTotalStars((short) 1);
		// A forced best of 99999 means the next win cannot raise it.
		game.DBM.saveScoreCurrentLvl((short) 1, 99999);
		game.loadLvl();
		key(KeyEvent.KEYCODE_MENU);
		// This first switch tap turns sound off, which the restarted activity then reads back.
		tap(60, 140);
		tap(240, 290);
		winLevel();
		assertEquals(99999, game.DBM.loadScoreCurrentLvl((short) 1));
		// Closed before a new activity opens the same database file.
		game.DBM.close();
		game = Robolectric.buildActivity(GameLauncher.class).setup().get();
		assertFalse((boolean) field(game, "soundstate"));
		assertEquals(1, game.DBM.loadCounter());
		openEpisodes();
		tap(150, 160);
		// Child 3 is the first stars sprite: it comes after the background, the first box and that
		// box's number.
		assertEquals(stars, ((AnimatedSprite) scene().getChild(3)).getCurrentTileIndex());
		// Column 2, which is level 2, is open after the earlier win.
		tap(160, 50);
		assertEquals(2, game.mLevelId);
	}

	@Test
	public void everyLevelFileLoads() throws InterruptedException {
		startLevel(1);
		// Loads each of the 15 levels into the game scene that is already built.
		for (short id = 1; id <= 15; id++) {
			game.mLevelId = id;
			game.loadLvl();
			assertTrue(GameLauncher.faceList.size() >= 2);
			assertTrue(game.getGameScene().getChild(1).getChildCount() >= 1);
		}
	}

	@Test
	public void triangleFaceRestsOnTheAnchor() throws InterruptedException {
		// Unlocks level 2 so that the column 2 tap starts it.
		game.DBM.saveLastLvl(2);
		startLevel(2);
		drop(200, 150);
		drop(280, 150);
		tick(4);
		// Child 2 is the second face dropped.
		AnimatedSprite triangle = (AnimatedSprite) game.getGameScene().getChild(1).getChild(2);
		assertEquals(860 - 30, triangle.getY(), 2);
		// The rotation, taken modulo 360, ends within 2 degrees of 0.
		assertEquals(0, triangle.getRotation() % 360, 2);
	}

	@Test
	public void cameraFollowsTheFingerThenTheDroppedFace() throws InterruptedException {
		startLevel(1);
		touch(MotionEvent.ACTION_DOWN, 240, 150);
		touch(MotionEvent.ACTION_MOVE, 240, 10);
		tick(1);
		assertTrue(GameLauncher.mBoundCamera.getMinY() < 600);
		touch(MotionEvent.ACTION_UP, 240, 10);
		tick(5);
		assertEquals(640, GameLauncher.mBoundCamera.getMinY(), 0);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void sizesScaleFromTheBaseScreen() {
		AnimatedSprite play = (AnimatedSprite) scene().getChild(1);
		assertEquals(310, play.getWidth(), 0.01);
		assertEquals(100.5, play.getHeight(), 0.01);
		assertEquals(245, play.getX(), 0.01);
	}
}
