/*
 * Runs a physics stacking game as an Android activity on AndEngine and Box2D. At start it sizes a
 * landscape camera three screens tall, loads menu textures, fonts and sounds, and shows the main
 * menu scene. To play a level, loadGameResource loads the play assets and loadGameScene builds a
 * fresh scene and physics world. loadGameScene reads static pieces and a queue of placeable pieces
 * from a level XML asset, then registers a per-frame handler that drives the camera, the score
 * timer, fall and sleep checks and the end of the level. Touches take the next queued piece, drag
 * it and give it a dynamic body on release, while mBodyId, mFaceId and mAnchorCount index both the
 * queue and the game-layer children; a level ends through either lvlComplete or outOfBounds, which
 * store results through DBM. A pause child scene, Flurry analytics and a Mobclix banner with a
 * click timer sit around this loop, and touch input runs on the update thread, so touch and frame
 * handlers share these fields on one thread.
 */
package com.garmevel.stonestackerlite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.garmevel.stonestackerlite.factories.TriangleFactory;
import com.garmevel.stonestackerlite.interfaces.ILevelConstants;
import com.garmevel.stonestackerlite.interfaces.IStackerConstants;
import com.garmevel.stonestackerlite.managers.BarManager;
import com.garmevel.stonestackerlite.managers.CameraManager;
import com.garmevel.stonestackerlite.managers.DBManager;
import com.garmevel.stonestackerlite.managers.ScoreManager;
import com.garmevel.stonestackerlite.managers.StarsManager;
import com.garmevel.stonestackerlite.models.FaceModel;
import com.garmevel.stonestackerlite.modifiers.ResolutionModifier;
import com.garmevel.stonestackerlite.modifiers.ViewGameModifier;
import com.garmevel.stonestackerlite.scenes.EpisodeScene;
import com.garmevel.stonestackerlite.scenes.LvlScene;
import com.garmevel.stonestackerlite.scenes.MainMenuScene;
import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

/**
 * Activity that owns the engine, every scene switch in this class and the whole play loop; it is
 * also the game scene's touch listener and the banner's listener. Its public static camera sizes,
 * fonts and texture regions can be read from any class once onLoadEngine and the load methods have
 * run.
 */
public class GameLauncher extends BaseGameActivity implements IOnSceneTouchListener, ILevelConstants, IStackerConstants, MobclixAdViewListener
{
	/**
	 * Camera size in pixels, taken from the display in onLoadEngine and swapped when needed so the
	 * width is the longer side; a display reporting 480×800 gives 800 wide and 480 high.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	/**
	 * Height of the playable level, three camera heights: on a 480 px tall screen it is 1440, the
	 * camera starts showing y 960 to 1440, and a dropped piece whose y passes 1440 fails the
	 * level.
	 */
	public static int LEVELHEIGHT;
	public static BoundCamera mBoundCamera;
	/**
	 * Selects the track that onResumeGame and onPauseGame start or pause: true for the menu track,
	 * false for the game track; onLoadEngine sets it true.
	 */
	public boolean menuMusic;
	/**
	 * False after onLoadResources and true after the first loadGameScene; onSceneTouchEvent and
	 * openPauseScene do nothing while it is false.
	 */
	public boolean gameResourcesLoaded;
	ResolutionModifier rm;
	private ViewGameModifier vgm;
	private StarsManager STM;
	private ScoreManager SCM;
	public DBManager DBM;
	/* GAME SCENE VALUES */
	private PhysicsWorld mPhysicsWorld;
	/**
	 * Gravity read from vgm each time a scene is built and handed to the new physics world.
	 */
	private float mGravityY;
	/**
	 * Speed in px per second at which goBound moves mMark; set to CAMERA_HEIGHT / 3.6, about 133
	 * px/s on a 480 px tall screen.
	 */
	private float mBoundSpeed;
	/**
	 * Half the height of the last dropped sprite, truncated to a short; goBound aims at
	 * mBoundFace's y plus this, its vertical centre.
	 */
	private short halfBoundHeight;
	/**
	 * Slack in px between mMark and the target before goBound moves the mark in auto mode;
	 * loadGameScene sets it to 0.
	 */
	private int mBoundDistance;
	private int mFontSize;
	/**
	 * Sum of the stored scores of the levels below the last unlocked one, rebuilt from zero in
	 * lvlComplete.
	 */
	private int mTotalScore;
	/**
	 * Score of the running level: 2000 at start, minus 5 for each full second of play before the
	 * last piece is dropped, ending at 0.
	 */
	private int mLevelScore;
	/**
	 * Number of static pieces read from root tags; the player's sprites follow them in the game
	 * layer, from child index mAnchorCount on.
	 */
	private int mAnchorCount;
	/* MAIN MENU SCENE VALUES */
	private MainMenuScene mMainMenuScene;
	/* EPISODE SCENE VALUES */
	private EpisodeScene episodeScene;
	/* LVL SCENE VALUES */
	private LvlScene lvlScene;
	/**
	 * Picks the level asset level<id>.lvl and the keys under which stars, score and unlocks are
	 * stored.
	 */
	public short mLevelId;
	/**
	 * Inserted into the background asset paths, giving e.g. backgrounds/bg_spring_top.png and
	 * backgrounds/bg_spring_bottom.png.
	 */
	public String mEpisodesType = "spring";
	/**
	 * Compared in onSceneTouchEvent and onKeyDown to decide what a touch or the back key does;
	 * initGameValues sets it to "game".
	 */
	public String currentScene = "null";
	// device excluded from analytics
	public static final String devID = "DEVICE_ID_PLACEHOLDER";
		
	/*MOBCLIX VALUES*/	
	private float mTimeHideAds = -1;
	MobclixMMABannerXLAdView adview_banner;
	/**
	 * True until loadGameResource first runs; while true, onSuccessfulLoad keeps a loaded banner
	 * disabled and hidden.
	 */
	private boolean coldstart = true;
	
	/*BOX2D GAME LOGIC VALUES*/	
	private FixtureDef SKELETON_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0, 0.5f);
	/**
	 * Both fixture defs use density 1, elasticity 0 and friction 0.5; addBody sets this one's
	 * restitution to 0.2 before each dynamic body, while static pieces use the skeleton def
	 * unchanged.
	 */
	private FixtureDef FACE_FIXTURE_DEF = PhysicsFactory.createFixtureDef(1f, 0, 0.5f);
	/**
	 * Number of pieces dropped in this level, and so also the faceList index of the next piece to
	 * hand out.
	 */
	private  int mBodyId;
	/**
	 * Number of children in the game layer: mAnchorCount static pieces plus each sprite addFace
	 * has created, so the newest sprite is child mFaceId - 1.
	 */
	private  int mFaceId;
	/**
	 * Pieces listed in bar tags; the level is fully placed when mBodyId reaches this, and
	 * onSceneTouchEvent then ignores touches.
	 */
	private int mFacesCount;
	/**
	 * Pieces to hand out, in the order of the bar tags in the level file; addFace, addBody and the
	 * release sound read the entry at mBodyId.
	 */
	public static ArrayList<FaceModel> faceList;
	/**
	 * Time mark in seconds: during play the next whole second at which the score drops, after the
	 * last drop the time of the next clock tick, stepping by 0.833 s.
	 */
	private float mTik;
	/**
	 * Seconds since the last piece was dropped; drives the clock ticks, the 10 s timeout and the
	 * star grading.
	 */
	private float waitingTime;
	/**
	 * Seconds since every piece was found asleep; the level completes once it passes 1.
	 */
	private float oneSecDelay;
	/**
	 * Vertical gap used by touch offset modes 0 and 2, set in setContactDistance.
	 */
	private float mContactDistance;
	/**
	 * Count of sleeping dropped pieces in the current faceAnimate pass; zeroed whenever it does
	 * not equal mFacesCount.
	 */
	private short happyFace;
	/**
	 * Seconds since the last touch; gameUpdate opens the pause scene once it reaches about 152.
	 */
	private float mDowntime;
	/**
	 * Seconds of play in this level before the last drop, stopping at the < 1000 check; passed to
	 * bm.tikTik each frame.
	 */
	private float takenLvlTime;
	/**
	 * Play time across levels, loaded through DBM in initGameValues and saved back when a level
	 * ends, whether won or lost.
	 */
	private float totalLvlTime;
	/**
	 * Where a held piece sits against the finger: 0 above it, 1 centred on it, 2 below it; stored
	 * when the pause scene closes.
	 */
	private int mTouchOffSet;
	/**
	 * Whether the camera follows the last dropped piece right now; cleared on each touch down, set
	 * on release when autoCameraSwitch is on.
	 */
	private boolean autoCamera;
	/**
	 * The player's auto camera setting from the pause menu, loaded and saved through DBM.
	 */
	private boolean autoCameraSwitch;
	private boolean musicstate;
	private boolean soundstate;
	/**
	 * True once the last piece is dropped and the end clock runs; it stops the per-second score
	 * loss.
	 */
	private boolean okclock;
	private boolean lvlfailed;
	private boolean lvlsuccess;
	private boolean allHappy;
	/**
	 * True from the first drop until lvlComplete; the score timer, fall checks and end detection
	 * run only while it holds.
	 */
	private boolean levelrun;
	/**
	 * True while a piece is held between a touch down and its release.
	 */
	private boolean checkStartDown;
	
	/*MANAGERS*/	
	private BarManager bm;
	/**
	 * Mark moved to the finger's y on each drag; goBound follows it when auto camera is off.
	 */
	private CameraManager mHandMark;
	/**
	 * Entity the camera chases; goBound moves it toward mHandMark or toward the last dropped
	 * piece.
	 */
	private CameraManager mMark;	

		
	/* TEXTURE AND FONT */	
    private static final byte LAYER_BACKGROUND = 0;
    /**
     * Child indices of mGameScene: loadGameScene attaches LAYER_COUNT empty entities, backgrounds
     * go under index 0 and all pieces under index 1.
     */
    private static final byte LAYER_GAME_AREA = 1;
    private static final byte LAYER_COUNT = 2;
    /**
     * Tag and attribute names read from the level XML; root tags are static pieces and bar tags
     * are pieces the player places.
     */
    private static final String TAG_ENTITY_ROOT = "root";
	private static final String TAG_ENTITY_BAR = "bar";
    private static final String TAG_ENTITY_ATTRIBUTE_X = "X";
    private static final String TAG_ENTITY_ATTRIBUTE_Y = "Y";
    private static final String TAG_ENTITY_ATTRIBUTE_WIDTH = "W";
    private static final String TAG_ENTITY_ATTRIBUTE_HEIGHT = "H";
    private static final String TAG_ENTITY_ATTRIBUTE_ANGLE = "A";
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE = "T";
    
    /**
     * Type codes found in the T attribute; fillBar maps them to the ints 0 beam, 1 box, 2 circle
     * and 3 triangle that addFace, addBody and the release sounds switch on.
     */
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE_BEAM = "0";
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE_BOX = "1";
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE_CIRCLE = "2";
    private static final String TAG_ENTITY_ATTRIBUTE_TYPE_TRIANGLE = "3";
    
    private Music mMenuMusic, mGameMusic;
    private Sound mSoundClick, mSoundClock, mSoundSuccessful, mSoundFailed, mSoundStartLvl, 
    mSoundBox, mSoundCircle, mSoundTriangle, mSoundBeam, mSoundScroll;
    
	 /**
	  * Each public static region below is paired with the private atlas holding its image;
	  * onLoadResources fills the menu ones and loadGameResource the play ones.
	  */
	 public static StrokeFont mFont;
	 private BitmapTextureAtlas mFontTexture;
	 
	 public static Font mLvlBoxFont;
	 private BitmapTextureAtlas mLvlBoxFontTexture;
	 
     public static TextureRegion mBottomBackgroundTextureRegion;
	 private BitmapTextureAtlas mBottomBackgroundTexture;
	 
     public static TextureRegion mTopBackgroundTextureRegion;
	 private BitmapTextureAtlas mTopBackgroundTexture;
	 
     public static TiledTextureRegion mBoxFaceTextureRegion;
	 private BitmapTextureAtlas mBoxFaceTexture;
	 
     public static TiledTextureRegion mCircleFaceTextureRegion;
	 private BitmapTextureAtlas mCircleFaceTexture;
	 
     public static TiledTextureRegion mTriangleFaceTextureRegion;
	 private BitmapTextureAtlas mTriangleFaceTexture;
	 
     public static TiledTextureRegion mBeamFaceTextureRegion;
	 private BitmapTextureAtlas mBeamFaceTexture;
	 
     public static TiledTextureRegion mBackButtonTextureRegion;
	 private BitmapTextureAtlas mBackButtonTexture;
	 
     public static TextureRegion mStatusBarTopTextureRegion;
	 private BitmapTextureAtlas mStatusBarTopTexture;
	 
     public static TextureRegion mStatusBarBottomTextureRegion;
	 private BitmapTextureAtlas mStatusBarBottomTexture;
	 
     public static TextureRegion mSmallBoxTextureRegion;
	 private BitmapTextureAtlas mSmallBoxTexture;
	 
     public static TextureRegion mSmallCircleTextureRegion;
	 private BitmapTextureAtlas mSmallCircleTexture;
	 
     public static TextureRegion mSmallTriangleTextureRegion;
	 private BitmapTextureAtlas mSmallTriangleTexture;
	 
     public static TextureRegion mSmallBeamTextureRegion;
	 private BitmapTextureAtlas mSmallBeamTexture;
	 
     public static TextureRegion mSuccessfulTextureRegion;
	 private BitmapTextureAtlas mSuccessfulTexture;
       
     public static TextureRegion mFailedTextureRegion;
	 private BitmapTextureAtlas mFailedTexture;
	 
     public static TiledTextureRegion mContinueTextureRegion;
	 private BitmapTextureAtlas mContinueTexture;
	 
     public static TiledTextureRegion mPlayAgainTextureRegion;
	 private BitmapTextureAtlas mPlayAgainTexture;
	 
     public static TiledTextureRegion mSelectLevelTextureRegion;
	 private BitmapTextureAtlas mSelectLevelTexture;
	 
     public static TiledTextureRegion mSkipLevelTextureRegion;
	 private BitmapTextureAtlas mSkipLevelTexture;
	      
     public static TiledTextureRegion mClockTextureRegion;
	 private BitmapTextureAtlas mClockTexture;
	 
     public static TextureRegion mPauseTextureRegion;
	 private BitmapTextureAtlas mPauseTexture;
     
	 public static TiledTextureRegion mSoundTextureRegion;
	 private BitmapTextureAtlas mSoundTexture;
	 
	 public static TiledTextureRegion mMusicTextureRegion;
	 private BitmapTextureAtlas mMusicTexture;
	 
	 public static TiledTextureRegion mAutoCameraTextureRegion;
	 private BitmapTextureAtlas mAutoCameraTexture;
	 
	 public static TiledTextureRegion mMoreGamesTextureRegion;
	 private BitmapTextureAtlas mMoreGamesTexture;
	 
	 public static TiledTextureRegion mCreditsBtnTextureRegion;
	 private BitmapTextureAtlas mCreditsBtnTexture;
	 
	 public static TextureRegion mCreditsTextureRegion;
	 private BitmapTextureAtlas mCreditsTexture;
	 
	 public static TextureRegion mLoadingTextureRegion;
	 private BitmapTextureAtlas mLoadingTexture;
	 
	 public static TextureRegion mTutorialScreenTextureRegion;
	 private BitmapTextureAtlas mTutorialScreenTexture;
	 
     public static TiledTextureRegion mArrowTextureRegion;
	 private BitmapTextureAtlas mArrowTexture;
     
	 public static TiledTextureRegion mFramesTextureRegion;
	 private BitmapTextureAtlas mFramesTexture;
	 
	 public static TiledTextureRegion mResumeButtonTextureRegion;
	 private BitmapTextureAtlas mResumeButtonTexture;
	 
	 public static TextureRegion mLevelScoreTextureRegion;
	 private BitmapTextureAtlas mLevelScoreTexture;
	 
	 public static TextureRegion mTotalScoreTextureRegion;
	 private BitmapTextureAtlas mTotalScoreTexture;
	 
	 public static TextureRegion mSpringTextureRegion;
	 public static TextureRegion mGetFullTextureRegion;
	 private BitmapTextureAtlas mEpisodesTexture;
	 
	 public static TiledTextureRegion mStarsTextureRegion;
	 private BitmapTextureAtlas mStarsTexture;
	 
	 public static TextureRegion mEpisodeBackgroundTextureRegion;
	 private BitmapTextureAtlas mEpisodeBackgroundTexture;
	 
	 public static TextureRegion mEpisodeShadowTextureRegion;
	 private BitmapTextureAtlas mEpisodeShadowTexture;
	 
	 public static TextureRegion mMenuBackgroundTextureRegion;
	 private BitmapTextureAtlas mMenuBackgroundTexture;
	 
	 public static TiledTextureRegion mPlayGameTextureRegion;
	 private BitmapTextureAtlas mPlayGameTexture;
	 
	 public static TiledTextureRegion mTutorialTextureRegion;
	 private BitmapTextureAtlas mTutorialTexture;
	 
	 public static TiledTextureRegion mExitButtonTextureRegion;
	 private BitmapTextureAtlas mExitButtonTexture;
	 
	 public static TiledTextureRegion mReviewButtonTextureRegion;
	 private BitmapTextureAtlas mReviewButtonTexture;
	 
	 public static TiledTextureRegion mLevelBoxTextureRegion;
	 private BitmapTextureAtlas mLevelBoxTexture;
	 
	 public static TiledTextureRegion mNumTextureRegion;
	 private BitmapTextureAtlas mNumTexture;
    
	 /*MENU*/	 
	 private AnimatedSprite mSoundSwitch;
	 /**
	  * Controls of the pause scene, built by createPauseScene and rebuilt with every game scene.
	  */
	 private AnimatedSprite mMusicSwitch;	 
	 private AnimatedSprite mAutoCameraSwitch;
	 private AnimatedSprite mArrowLeft;
	 private AnimatedSprite mArrowRight;	 
	 private AnimatedSprite mResumeButton;
	 private AnimatedSprite mQuitButton;
	 private AnimatedSprite mReviewButton;
	 
	 
    /*SCENES*/    
	private  Scene mGameScene;
	/**
	 * Child scene that openPauseScene attaches to or removes from mGameScene.
	 */
	private  CameraScene mPauseScene;
	private AnimatedSprite mFrames;
	private AnimatedSprite mBoundFace;
	private Sprite mPauseHeader;

    
	
	/**
	 * Sizes the camera, creates the managers and reads the stored settings before the engine is
	 * built, so the later load steps and createPauseScene find them ready.
	 */
	@Override
	public Engine onLoadEngine()
	{ 		
		Display display = ((WindowManager)
				getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		 		
		CAMERA_WIDTH = display.getWidth();
		CAMERA_HEIGHT = display.getHeight(); 
		
		// Landscape needs the width to be the longer side, so on a device reporting portrait sizes
		// the two are swapped.
		if (CAMERA_WIDTH < CAMERA_HEIGHT){
			CAMERA_WIDTH = display.getHeight();
	    	CAMERA_HEIGHT = display.getWidth();
        }
		DBM = new DBManager(this.getBaseContext());  
		STM = new StarsManager(this);
		SCM = new ScoreManager(this);
	    // Stored settings are read once here; openPauseScene writes them back when the overlay
	    // closes.
	    autoCameraSwitch = DBM.loadAutoCameraState();
		soundstate = DBM.loadSoundState();
		musicstate = DBM.loadMusicState();
		mTouchOffSet = DBM.loadFingerFrame();
		
		rm = new ResolutionModifier(480, 320,CAMERA_WIDTH, CAMERA_HEIGHT);
		vgm = new ViewGameModifier(CAMERA_WIDTH,CAMERA_HEIGHT);
		LEVELHEIGHT = CAMERA_HEIGHT * 3;
		// Camera starts on the bottom screen of the level, y from LEVELHEIGHT - CAMERA_HEIGHT, and
		// is bounded to x 0..CAMERA_WIDTH and y 0..LEVELHEIGHT once loadGameScene enables bounds.
		mBoundCamera = new BoundCamera(0, LEVELHEIGHT - CAMERA_HEIGHT, CAMERA_WIDTH, CAMERA_HEIGHT, 0, CAMERA_WIDTH, 0, LEVELHEIGHT);
		
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(CAMERA_WIDTH,CAMERA_HEIGHT), mBoundCamera);
		
		// Vertex buffer objects are turned off, so vertex data is sent from client memory on each
		// draw.
		engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();
		
		// Touch events run on the update thread, the same one as the update handlers, so
		// onSceneTouchEvent and gameUpdate share counters and sprites without passing work between
		// threads.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setNeedsSound(true);  
		engineOptions.setNeedsMusic(true);
		menuMusic = true;		
		mEngine = new Engine(engineOptions);    
		return mEngine;	 
	}

	/**
	 * Loads the menu, episode and level-select assets and all music and sounds, then starts the
	 * menu track; play assets wait for loadGameResource.
	 */
	@Override
	public void onLoadResources()
	{   		
		
		// font
		
		FontFactory.setAssetBasePath("font/");
		// Font size is one twenty-fourth of the camera width: 480 px gives 20, 800 px gives 33.
		int lvlBoxFontSize = (int) (CAMERA_WIDTH*0.041666666666666f);
	    mLvlBoxFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mLvlBoxFont = FontFactory.createFromAsset(mLvlBoxFontTexture, this, "LuckiestGuy.ttf", lvlBoxFontSize, true, Color.WHITE);
		mEngine.getTextureManager().loadTexture(mLvlBoxFontTexture);
		mEngine.getFontManager().loadFont(mLvlBoxFont);
		
		
		
		//pics
		
	    BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/"); 
	    
	    mMenuBackgroundTexture = new BitmapTextureAtlas(1024, 512,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
	 	mMenuBackgroundTextureRegion 
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenuBackgroundTexture, 
	 			this, "backgrounds/"+"bg_menu"+".png", 0, 0);
	 	
	 	// Buttons are cut into 1 column by 2 rows; the pause-scene buttons in this class show tile
	 	// 1 while pressed and tile 0 otherwise.
	 	mPlayGameTexture = new BitmapTextureAtlas(512, 256,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
	    mPlayGameTextureRegion = BitmapTextureAtlasTextureRegionFactory
	 	.createTiledFromAsset(mPlayGameTexture, this, "buttons/"+"btn_play"+".png", 0, 0, 1, 2);
	    
	    mTutorialTexture = new BitmapTextureAtlas(256, 128,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
	    mTutorialTextureRegion = BitmapTextureAtlasTextureRegionFactory
	 	.createTiledFromAsset(mTutorialTexture, this, "buttons/"+"btn_tutorial"+".png", 0, 0, 1, 2);
	    
	    mMoreGamesTexture = new BitmapTextureAtlas(256, 128,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
	    mMoreGamesTextureRegion = BitmapTextureAtlasTextureRegionFactory
	 	.createTiledFromAsset(mMoreGamesTexture, this, "buttons/"+"btn_moregames"+".png", 0, 0, 1, 2);
	    
	    mCreditsBtnTexture = new BitmapTextureAtlas(256, 128,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
	    mCreditsBtnTextureRegion = BitmapTextureAtlasTextureRegionFactory
	 	.createTiledFromAsset(mCreditsBtnTexture, this, "buttons/"+"btn_credits"+".png", 0, 0, 1, 2);
	 	
	    mCreditsTexture = new BitmapTextureAtlas(1024, 512,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
	 	mCreditsTextureRegion 
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mCreditsTexture, 
	 			this, "misc/"+"credits"+".png", 0, 0);
	 	
	    mEpisodeBackgroundTexture = new BitmapTextureAtlas(1024, 512,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
	 	mEpisodeBackgroundTextureRegion 
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mEpisodeBackgroundTexture, 
	 			this, "backgrounds/"+"bg_episode"+".png", 0, 0);
	 	
	    mEpisodeShadowTexture = new BitmapTextureAtlas(512, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
	 	mEpisodeShadowTextureRegion 
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mEpisodeShadowTexture, 
	 			this, "misc/"+"episode_shadow"+".png", 0, 0);
	 	
	 	// Two regions share one 256×512 atlas, at y 0 and y 256, so each image has to fit in
	 	// 256×256 to keep them apart.
	 	mEpisodesTexture = new BitmapTextureAtlas(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);     
	 	mSpringTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mEpisodesTexture, 
	 	        this, "episodes/"+"episode_spring"+".png", 0, 0);	
	 	mGetFullTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mEpisodesTexture, 
	 	        this, "episodes/"+"episode_getfull"+".png", 0, 256);  
	 	
	 	mLevelBoxTexture = new BitmapTextureAtlas(256, 128,	
	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mLevelBoxTextureRegion = BitmapTextureAtlasTextureRegionFactory
	    .createTiledFromAsset(mLevelBoxTexture, this, "misc/"+"lvlBox"+".png", 0, 0, 2, 1);	
	    
	 	// The top background is loaded here with the episode type current at start.
	 	mTopBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
		TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mTopBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTopBackgroundTexture,
				this, "backgrounds/"+"bg_"+mEpisodesType+"_top"+".png", 0, 0); 
		
		mStarsTexture = new BitmapTextureAtlas(128, 256,	
		TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
		mStarsTextureRegion = BitmapTextureAtlasTextureRegionFactory
		.createTiledFromAsset(mStarsTexture, this, "misc/"+"stars"+".png", 0, 0, 1, 4);	
		
 	    mLevelScoreTexture = new BitmapTextureAtlas(256, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
 	    mLevelScoreTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLevelScoreTexture, 
	 			this, "misc/"+"levelScore"+".png", 0, 0);
 	    
 	    mTotalScoreTexture = new BitmapTextureAtlas(256, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
 	    mTotalScoreTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTotalScoreTexture, 
	 			this, "misc/"+"totalScore"+".png", 0, 0);
 	           
   	    mBackButtonTexture = new BitmapTextureAtlas(256, 256, 
   	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
   	    mBackButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
   	    .createTiledFromAsset(mBackButtonTexture, this, "buttons/"+"btn_back"+".png", 0, 0, 1, 2);	
   	    
   	    mLoadingTexture = new BitmapTextureAtlas(1024, 512,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
   	    mLoadingTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mLoadingTexture, 
	 			this, "misc/"+"loading"+".png", 0, 0);
   	   
   	    mTutorialScreenTexture = new BitmapTextureAtlas(1024, 512,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
   	    mTutorialScreenTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mTutorialScreenTexture, 
	 			this, "misc/"+"tutorial"+".png", 0, 0);
   	   
   	    // Cut into 10 columns by 3 rows, 30 tiles.
   	    mNumTexture = new BitmapTextureAtlas(512, 128,	TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
   	    mNumTextureRegion = BitmapTextureAtlasTextureRegionFactory
	 	.createTiledFromAsset(mNumTexture, this, "misc/"+"num"+".png", 0, 0, 10, 3);
	 			
		// All menu atlases are handed to the texture manager in one call; a region can only be
		// drawn after its atlas is loaded.
		mEngine.getTextureManager().loadTextures(mTopBackgroundTexture, 
		mStarsTexture, mLevelScoreTexture, mTotalScoreTexture, mBackButtonTexture, mLoadingTexture, mTutorialScreenTexture, mMenuBackgroundTexture, 
		mPlayGameTexture, mTutorialTexture, mMoreGamesTexture, mCreditsBtnTexture, 
		mCreditsTexture, mEpisodeBackgroundTexture, mEpisodeShadowTexture, mEpisodesTexture, mLevelBoxTexture, mNumTexture);
		
		//sound
		
		try {
			// An IOException here is only logged, leaving the music fields null; playMenuMusic and
			// the other music methods check for null.
			MusicFactory.setAssetBasePath("mfx/");
			mMenuMusic = MusicFactory.createMusicFromAsset(getMusicManager(), this, "menuMusic.ogg");
			mGameMusic = MusicFactory.createMusicFromAsset(getMusicManager(), this, "gameMusic.ogg");

			
		} 
			catch (IOException e)
		{
				Debug.e(e);
		}
		
		try {
			SoundFactory.setAssetBasePath("mfx/");
			mSoundClick = SoundFactory.createSoundFromAsset(getSoundManager(), this, "click.ogg");
			mSoundClock = SoundFactory.createSoundFromAsset(getSoundManager(), this, "tik.ogg");
			mSoundScroll = SoundFactory.createSoundFromAsset(getSoundManager(), this, "episodesScroll.ogg");
			mSoundStartLvl = SoundFactory.createSoundFromAsset(getSoundManager(), this, "startLvl.ogg");
			mSoundSuccessful = SoundFactory.createSoundFromAsset(getSoundManager(), this, "success.ogg");
			mSoundFailed = SoundFactory.createSoundFromAsset(getSoundManager(), this, "failed.ogg");
			mSoundBox = SoundFactory.createSoundFromAsset(getSoundManager(), this, "voiceBox.ogg");
			mSoundCircle = SoundFactory.createSoundFromAsset(getSoundManager(), this, "voiceCircle.ogg");
			mSoundTriangle = SoundFactory.createSoundFromAsset(getSoundManager(), this, "voiceTriangle.ogg");
			mSoundBeam = SoundFactory.createSoundFromAsset(getSoundManager(), this, "beam.ogg");						
		} 
			catch (IOException e)
		{
				Debug.e(e);
		}
		// Music, click, clock, scroll and beam sounds play at full volume; the level start, result
		// and piece voices at 0.8.
		mMenuMusic.setVolume(1.0f);
		mGameMusic.setVolume(1.0f);
		mSoundClick.setVolume(1.0f);
		mSoundClock.setVolume(1.0f);
		mSoundScroll.setVolume(1.0f);
		mSoundStartLvl.setVolume(0.8f);
		mSoundSuccessful.setVolume(0.8f);
		mSoundFailed.setVolume(0.8f);
		mSoundBox.setVolume(0.8f);
		mSoundCircle.setVolume(0.8f);
		mSoundTriangle.setVolume(0.8f);
		mSoundBeam.setVolume(1.0f);
		gameResourcesLoaded = false;
		// Starts the menu track only if music is on in the stored settings.
		playMenuMusic();
			
	}	
	
	public void playSoundClick(){
		if(soundstate){			
			mSoundClick.play();	
		}
	}
	
	public void playSoundScroll(){
		if(soundstate){			
			mSoundScroll.play();	
		}
	}
	
	
	/**
	 * Starts the menu track and loops it; does nothing when music is off or the track did not
	 * load.
	 */
	public void playMenuMusic(){
		if(mMenuMusic != null && musicstate){		
		mMenuMusic.play();
		mMenuMusic.setLooping(true);
		}
	}
	
	/**
	 * Looping is cleared before pausing; because of the musicstate check this does nothing once
	 * music is switched off, so callers pause before clearing the flag.
	 */
	public void pauseMenuMusic(){
		if(mMenuMusic != null && musicstate && mMenuMusic.isPlaying()){
		mMenuMusic.setLooping(false);
		mMenuMusic.pause();
		}
	}
	
	/**
	 * Same rules as playMenuMusic for the game track; the pause menu's music switch sets
	 * musicstate true before calling this.
	 */
	public void playGameMusic(){
		if(mGameMusic != null && musicstate){		
		mGameMusic.play();
		mGameMusic.setLooping(true);		
		}
	}
	
	/**
	 * Pauses the game track only while it is playing and music is on.
	 */
	public void pauseGameMusic(){
		if(mGameMusic != null && musicstate && mGameMusic.isPlaying()){				
		mGameMusic.setLooping(false);
		mGameMusic.pause();
		}
	}
	

	/**
	 * The first scene is the main menu, built by MainMenuScene with this activity.
	 */
	@Override
	public Scene onLoadScene()
	{		
		
		/*mainMenuScene*/
		
		mMainMenuScene = new MainMenuScene(this);
		return mMainMenuScene.getMainMenuScene();
	}
	/**
	 * Restarts whichever track menuMusic selects when the activity resumes.
	 */
	@Override
	public void onResumeGame()
    {
		
		if(menuMusic){
			playMenuMusic();
		}else{
			playGameMusic();
		}
		
    }

    /**
     * Pauses whichever track menuMusic selects when the activity pauses.
     */
    @Override
    public void onPauseGame()
    {

    	if(menuMusic){
			pauseMenuMusic();
		}else{
			pauseGameMusic();
		}
    	
    }

	@Override
	public void onLoadComplete()
	{
		
	}	
	
	/**
	 * Starts a Flurry session unless the device ID equals devID; a null device ID never equals it,
	 * so such devices are counted.
	 */
	@Override
    public void onStart()
    {
		super.onStart();
		if(!devID.equals(getDeviceID())){
    		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
    	}
    }
 
    /**
     * Ends the session under the same device check as onStart.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        if(!devID.equals(getDeviceID())){
        	FlurryAgent.onEndSession(this);
        	}
    }
    
    /**
     * Logs a Button clicks event with the value under the key clicks; null or empty values are
     * dropped.
     */
    public static void sendClick(String pValue){
    	
    	if(pValue != null && pValue.length() != 0){
	    	Map<String,String> params = new HashMap<String, String>();
	    	params.put("clicks", pValue);
	    	FlurryAgent.logEvent("Button clicks",params);
    	}
    }
    
    /**
     * Logs a Game Statistic event with the title as key and the value as value, e.g. "2 star"
     * mapped to "7 level"; skipped when either string is null or empty.
     */
    public static void sendGameStatistic(String pTitle, String pValue){
    	
    	if(pTitle != null && pTitle.length() != 0
    	&& pValue != null && pValue.length() != 0){
			Map<String,String> params = new HashMap<String, String>();
	    	params.put(pTitle, pValue);
	    	FlurryAgent.logEvent("Game Statistic",params);
		}
    }
    
    /**
     * True only when an active network exists and reports connected; no active network gives
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
    
    /**
     * Device ID from the telephony service; this class uses it only to compare with devID before
     * each analytics call.
     */
    public String getDeviceID(){
    	
    	return ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId();
    }
	
    /**
     * Builds the stroke font and loads every texture used in play, then requests a banner; it has
     * to run before loadGameScene, whose sprites and pause controls draw from these regions.
     */
    public void loadGameResource()
    {
    	
    	mFontSize = (int) (vgm.getFontSize());
    	// Stroke width is one 480th of the camera width, truncated: 1 px at 480 and also at 800,
    	// where it is 1.67.
    	int strokeSize = (int) (CAMERA_WIDTH*0.0020833333333333f);
    	mFontTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
 		mFont = new StrokeFont(mFontTexture, Typeface.createFromAsset(this.getAssets(), "font/LuckiestGuy.ttf"), mFontSize, true, Color.WHITE, strokeSize, Color.BLACK);
 		
 		mEngine.getTextureManager().loadTextures(mFontTexture);
 		mEngine.getFontManager().loadFont(mFont);
    	 	
    	mBottomBackgroundTexture = new BitmapTextureAtlas(1024, 1024,
    	TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
    	// The bottom background path uses the episode type current when this runs.
    	mBottomBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBottomBackgroundTexture,
    			this, "backgrounds/"+"bg_"+mEpisodesType+"_bottom"+".png", 0, 0); 
    	
    	mBoxFaceTexture = new BitmapTextureAtlas(512, 256,	
    	TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
    	// Face images have 2 tiles side by side; faceAnimate switches each dropped piece between
    	// tile 0 and tile 1.
    	mBoxFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mBoxFaceTexture, this, "faces/"+"faceBox"+".png", 0, 0, 2, 1);	
    	
    	mCircleFaceTexture = new BitmapTextureAtlas(512, 256,	
    	TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
    	mCircleFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mCircleFaceTexture, this, "faces/"+"faceCircle"+".png", 0, 0, 2, 1);	
    	
    	mTriangleFaceTexture = new BitmapTextureAtlas(512, 128,	
    	TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
    	mTriangleFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mTriangleFaceTexture, this, "faces/"+"faceTriangle"+".png", 0, 0, 2, 1);	
    	
    	mBeamFaceTexture = new BitmapTextureAtlas(32, 32,	
   	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
    	// The beam is a one-tile tiled region so it can back an AnimatedSprite like the other
    	// pieces.
    	mBeamFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mBeamFaceTexture, this, "misc/"+"beam"+".png", 0, 0, 1, 1);	
    	
    	mStatusBarTopTexture = new BitmapTextureAtlas(32, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mStatusBarTopTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStatusBarTopTexture, 
	 			this, "misc/"+"statusBarTop"+".png", 0, 0);
    	
    	mStatusBarBottomTexture = new BitmapTextureAtlas(32, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mStatusBarBottomTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mStatusBarBottomTexture, 
	 			this, "misc/"+"statusBarBottom"+".png", 0, 0);
    	
    	mSmallBoxTexture = new BitmapTextureAtlas(32, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mSmallBoxTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSmallBoxTexture, 
	 			this, "misc/"+"smallBox"+".png", 0, 0);
    
    	mSmallCircleTexture = new BitmapTextureAtlas(32, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mSmallCircleTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSmallCircleTexture, 
	 			this, "misc/"+"smallCircle"+".png", 0, 0);
    	
    	mSmallTriangleTexture = new BitmapTextureAtlas(32, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mSmallTriangleTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSmallTriangleTexture, 
	 			this, "misc/"+"smallTriangle"+".png", 0, 0);
     	
    	mSmallBeamTexture = new BitmapTextureAtlas(64, 32,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mSmallBeamTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSmallBeamTexture, 
	 			this, "misc/"+"beam"+".png", 0, 0);
    	   
    	mSuccessfulTexture = new BitmapTextureAtlas(512, 256,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mSuccessfulTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mSuccessfulTexture, 
	 			this, "misc/"+"successful"+".png", 0, 0);
    	 
    	mFailedTexture = new BitmapTextureAtlas(512, 256,	TextureOptions.BILINEAR_PREMULTIPLYALPHA);  
    	mFailedTextureRegion  
	 	= BitmapTextureAtlasTextureRegionFactory.createFromAsset(mFailedTexture, 
	 			this, "misc/"+"failed"+".png", 0, 0);
    	 
    	mContinueTexture = new BitmapTextureAtlas(512, 256,	
    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
    	mContinueTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mContinueTexture, this, "buttons/"+"btn_continue"+".png", 0, 0, 1, 2);
    	 
    	mPlayAgainTexture = new BitmapTextureAtlas(512, 256,	
    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
    	mPlayAgainTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mPlayAgainTexture, this, "buttons/"+"btn_tryagain"+".png", 0, 0, 1, 2);
    	 
    	mSelectLevelTexture = new BitmapTextureAtlas(512, 256,	
    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
    	mSelectLevelTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mSelectLevelTexture, this, "buttons/"+"btn_selectlevel"+".png", 0, 0, 1, 2);
    
    	mSkipLevelTexture = new BitmapTextureAtlas(512, 256,	
    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
    	mSkipLevelTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mSkipLevelTexture, this, "buttons/"+"btn_skiplvl"+".png", 0, 0, 1, 2);
    	   
    	mClockTexture = new BitmapTextureAtlas(1024, 256,	
    		TextureOptions.BILINEAR_PREMULTIPLYALPHA);   
    	// The clock is cut into 6×2 = 12 tiles; the end clock moves one tile per 0.833 s tick, and
    	// twelve ticks fit inside its 10 s window.
    	mClockTextureRegion = BitmapTextureAtlasTextureRegionFactory
    	.createTiledFromAsset(mClockTexture, this, "misc/"+"clock"+".png", 0, 0, 6, 2);	
    	   
    	mPauseTexture = new BitmapTextureAtlas(512, 256,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	mPauseTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createFromAsset(mPauseTexture, this,"misc/"+"pause"+".png", 0, 0);
          
    	mSoundTexture = new BitmapTextureAtlas(256, 128,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	// Switch images with 2 tiles side by side: createPauseScene shows tile 0 when the setting
 	   	// is on and tile 1 when off.
 	   	mSoundTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mSoundTexture, this,"buttons/"+"btn_sound"+".png", 0, 0, 2, 1);
 	   	
 	   	mMusicTexture = new BitmapTextureAtlas(256, 128,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	mMusicTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mMusicTexture, this,"buttons/"+"btn_music"+".png", 0, 0, 2, 1);
 	   	
 	   	mAutoCameraTexture = new BitmapTextureAtlas(256, 128,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	mAutoCameraTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mAutoCameraTexture, this,"buttons/"+"btn_autocamera"+".png", 0, 0, 2, 1);
 	   
 	    mArrowTexture = new BitmapTextureAtlas(128, 256,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	mArrowTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mArrowTexture, this,"buttons/"+"btn_arrow"+".png", 0, 0, 1, 2);
 	    
 	    mFramesTexture = new BitmapTextureAtlas(256, 128,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	// Three tiles, one per touch offset mode, so the tile index equals mTouchOffSet.
 	   	mFramesTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mFramesTexture, this,"misc/"+"offset"+".png", 0, 0, 3, 1);
 	    
 	    mExitButtonTexture = new BitmapTextureAtlas(256, 256,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	mExitButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mExitButtonTexture, this,"buttons/"+"btn_exit"+".png", 0, 0, 1, 2);
 	   	
 	    mResumeButtonTexture = new BitmapTextureAtlas(256, 256,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	mResumeButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mResumeButtonTexture, this,"buttons/"+"btn_resume"+".png", 0, 0, 1, 2);
 	   	
 	    mReviewButtonTexture = new BitmapTextureAtlas(256, 256,	
 	    TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
 	   	mReviewButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory
 	   	.createTiledFromAsset(mReviewButtonTexture, this,"buttons/"+"btn_review"+".png", 0, 0, 1, 2);
  
    	mEngine.getTextureManager().loadTextures(
    			mBottomBackgroundTexture, mBoxFaceTexture,
    			mCircleFaceTexture, mTriangleFaceTexture, mBeamFaceTexture,
    			mStatusBarTopTexture, mStatusBarBottomTexture, mSmallBoxTexture,
    			mSmallCircleTexture, mSmallTriangleTexture, mSmallBeamTexture,
    			mClockTexture,
    			mSuccessfulTexture, mFailedTexture, 
    			mContinueTexture, mPlayAgainTexture, mSelectLevelTexture, mSkipLevelTexture,
    			mPauseTexture, mSoundTexture, mMusicTexture, mAutoCameraTexture, mArrowTexture, 
    			mFramesTexture, mExitButtonTexture,mResumeButtonTexture, mReviewButtonTexture
    			);

    	
		// coldstart turns false before getMobclixAd adds this activity as listener and asks for an
		// ad.
		coldstart = false;
		getMobclixAd();
	
    }
    
    
    /**
     * Null after openChooseLvl or openGetFull until loadGameScene runs again.
     */
    public Scene getGameScene(){
    	return mGameScene;
    }
    
    
    /**
     * Builds a new scene, physics world, camera marks, bar and level each time a level starts or
     * restarts; settings and textures from earlier loads are reused.
     */
    public void loadGameScene() { 
 
    	mGameScene = new Scene();
    	// Layer entities have to exist before anything is attached, since pieces are addressed by
    	// child index inside LAYER_GAME_AREA.
    	for(int i = 0; i < LAYER_COUNT; i++) {
    	mGameScene.attachChild(new Entity());
    	}
    	// The top background spans y 1-H to H+1 and the bottom one H to 3H, each two screens tall;
    	// with H = 480 that is -479..481 and 480..1440, covering the level to LEVELHEIGHT.
    	// Dithering on first draw softens colour banding.
    	mGameScene.getChild(LAYER_BACKGROUND).attachChild(new Sprite(0, 1 - CAMERA_HEIGHT, CAMERA_WIDTH, CAMERA_HEIGHT*2, mTopBackgroundTextureRegion) {
    	 @Override
    	 protected void onInitDraw(GL10 pGL) {
    	 super.onInitDraw(pGL);
    	 GLHelper.enableDither(pGL);
    	 }
    	 });
    	mGameScene.getChild(LAYER_BACKGROUND).attachChild(new Sprite(0, CAMERA_HEIGHT, CAMERA_WIDTH, CAMERA_HEIGHT*2, mBottomBackgroundTextureRegion) {
    	 @Override
    	 protected void onInitDraw(GL10 pGL) {
    	 super.onInitDraw(pGL);
    	 GLHelper.enableDither(pGL);
    	 }
    	 });
    	mGameScene.setTouchAreaBindingEnabled(true);
    	
    	mGravityY = vgm.getGravityY();    	
    	// The previous world is disposed before being replaced, which frees the native Box2D
    	// memory of the last level.
    	if (mPhysicsWorld != null) {
     		mPhysicsWorld.dispose();
    	}
    	// Fixed steps of 33 per second, about 0.03 s each, with sleeping allowed, which
    	// faceAnimate needs to find resting pieces, plus 10 velocity and 7 position iterations.
    	mPhysicsWorld = new FixedStepPhysicsWorld(33, new Vector2(0, mGravityY),
    	true, 10, 7);    	
    	// Registered on the scene, so the world only steps while the scene updates; opening the
    	// pause overlay halts it.
    	mGameScene.registerUpdateHandler(mPhysicsWorld);     
    	
    		
    	// Both marks start at the centre of the bottom screen, x W/2 and y LEVELHEIGHT - H/2; on
    	// an 800×480 screen that is 400, 1200.
    	mMark = new CameraManager(CAMERA_WIDTH / 2, LEVELHEIGHT - CAMERA_HEIGHT / 2, 1f, 1f, mSmallBeamTextureRegion); 
    	mHandMark = new CameraManager(CAMERA_WIDTH / 2, LEVELHEIGHT - CAMERA_HEIGHT / 2, 1f, 1f, mSmallBeamTextureRegion); 
    	faceList = new ArrayList<FaceModel>();
    	bm = new BarManager(this);

    	// Order matters: initGameValues clears faceList and zeroes the counters that the XML
    	// loaders then raise, setContactDistance sets the gap before any piece is placed, and the
    	// info text needs mFacesCount from the level file.
    	initGameValues();	
    	setContactDistance();
    	loadLevelFromXML();
    	bm.createInfoText(mFacesCount);
    	bm.createStatusbarText(mLevelId);
    	gameUpdate();
    	mBoundSpeed = CAMERA_HEIGHT/3.6f;
    	mBoundDistance = CAMERA_HEIGHT*0;
    	mBoundCamera.setBoundsEnabled(true);    	
    	// The camera chases mMark rather than a piece, so goBound decides how fast the view
    	// scrolls.
    	mBoundCamera.setChaseEntity(mMark);
    	mBoundCamera.setHUD(bm);
    	// The pause scene is rebuilt here so its switches start from the current settings.
    	createPauseScene();
    	if(!gameResourcesLoaded){
    		gameResourcesLoaded = true;
    	}
    	// The scene is new on each call, so this listener is attached every time.
    	if(!mGameScene.hasOnSceneTouchListener()){
    		mGameScene.setOnSceneTouchListener(this);
        	mGameScene.setTouchAreaBindingEnabled(true);
   
    	}
    	
    	
    }
    
    /**
     * Resets per-level counters and flags before the level file is read; it also restarts the ad
     * timer on the new scene and tries to show the banner.
     */
    private void initGameValues() {
    	
    	faceList.clear();
    
    	mBodyId = 0;
    	mFaceId = 0;
    	mFacesCount = 0;
    	mAnchorCount = 0;
       	okclock = false;
       	mTik = 1;
       	levelrun = false;
       	lvlfailed = false;      	
       	lvlsuccess = false;      	
       	waitingTime = 0;
       	happyFace = 0;
       	allHappy = false;
       	oneSecDelay = 0;
       	autoCamera = false;
       	takenLvlTime = 0;
       	mLevelScore = 2000;
       	mTotalScore = 0;       	
       	mDowntime = 0;
       	checkStartDown = false;
       	// Total play time is carried over from storage and keeps growing during this level.
       	totalLvlTime = DBM.loadTotalTime();
       	currentScene = "game";
       	
       	// A running ad timer lived in a handler of the previous scene, which no longer updates, so
       	// a new handler is registered on this scene.
       	if(mTimeHideAds != -1){
       		checkMobclixAds();
       	}
       	// Shows the banner unless the click timer is still running.
       	mobclixShow();
    }    
    
    /**
     * Counts seconds of live play after a banner click and shows the banner again past 90; the
     * handler stays registered but does nothing while mTimeHideAds is -1.
     */
    private void checkMobclixAds(){
    	mGameScene.registerUpdateHandler(new IUpdateHandler(){
    		@Override
    		public void onUpdate(float pSecondsElapsed) {
    			// Time after a win or a loss is not counted.
    			if(mTimeHideAds != -1 && !lvlfailed && !lvlsuccess)mTimeHideAds+=pSecondsElapsed;
    			
    			if(mTimeHideAds > 90 && !lvlfailed && !lvlsuccess){
    				mTimeHideAds = -1;
    				mobclixShow();
    			}
    		}
    		@Override
    		public void reset() 
    		{    			
    		}
    	});
    	
    }
    
    /**
     * Registers the per-frame handler of play: camera movement, idle pause, score timer, fall and
     * sleep checks, end clock and level completion, all on the update thread.
     */
    private void gameUpdate(){  
    	mGameScene.registerUpdateHandler(new IUpdateHandler(){
    		@Override
    		public void onUpdate(float pSecondsElapsed) {
    	
    			
    			// The camera moves every frame, also before the first drop and after the level
    			// ends.
    			goBound(pSecondsElapsed);
    					
    				// pause the game after a long idle time
    	    		if(!lvlfailed && !lvlsuccess && mDowntime < 152)mDowntime +=pSecondsElapsed;
    	    		else if(!lvlfailed && !lvlsuccess && mDowntime > 150){
    	    			// With the < 152 guard mDowntime keeps growing until it reaches 152, then
    	    			// this branch zeroes it and opens the pause overlay, about 152 s after the
    	    			// last touch.
    	    			mDowntime = 0;
    	    			openPauseScene();
    	    		}
   
    			// The score timer runs between the first drop and the last one; the end clock or a
    			// failure stops it.
    			if(!okclock && levelrun
    			&& !lvlfailed){
    			
    				totalLvlTime += pSecondsElapsed;
    				
    				if(takenLvlTime < 1000){    		
    				takenLvlTime += pSecondsElapsed;    		
    				bm.tikTik(takenLvlTime);
            		}    				
    				
    				// mTik is the next whole second: at 3.2 s of play the marks 1, 2 and 3 have
    				// passed, each taking 5, so 2000 becomes 1985; after 400 s it reaches 0 and
    				// stays there.
    				if( mLevelScore > 1 && takenLvlTime > mTik){         			

    						mLevelScore-=5;
    	        			bm.decreaseScore(mLevelScore);    	        			
    	                	mTik+=1;           
    				}
    			}
    			    			
    			// Fall checks and face tiles run once a piece has been dropped; both loops visit
    			// only dropped pieces.
    			if(!lvlfailed  && levelrun && mBodyId > 0){
    				checkDropFace();    				
    			}  
    			
    			if(!lvlfailed && levelrun  && mBodyId > 0){
    			faceAnimate();   			
    			}
    			
    			// Runs each frame once every piece in the bar has been dropped, until the level
    			// ends either way.
    			if(!lvlfailed && mFacesCount == mBodyId && levelrun){  						
    							
    					
    			
    					// First frame of this phase: the clock appears, mTik is reused as the next
    					// tick time starting at 0.833 s, and waitingTime restarts.
    					if(!okclock){
    						okclock = true; 					
    						bm.addClock();    						
                        	mTik = 0.833f;		
                        	waitingTime = 0;
                        	if(soundstate){
                        		mSoundClock.play();
                        		}
    									
    					} 
    			
    					if(okclock){
    					totalLvlTime += pSecondsElapsed;
    					
    					// Each 0.833 s inside the first 10 s plays a tick and advances the clock
    					// one tile, at 0.833, 1.666 and so on up to 9.996 s.
    					if(waitingTime > mTik && waitingTime < 10){        	 	
        			    if(soundstate){
                    		mSoundClock.play();
                    		}
        			    mTik +=0.833f; 
        			    bm.mClock.nextTile();
                    			}
    				
    					}
    					waitingTime+=pSecondsElapsed;
    					
    			// After 10 s the level completes even if pieces still move, graded one star;
    			// lvlComplete clears levelrun, so this phase ends.
    			if(waitingTime > 10){
    				
    				lvlComplete();
    				
    			}	
    				
    			// Once faceAnimate finds every piece asleep the level completes one second later;
    			// pieces at rest 0.8 s after the last drop end it at about 1.8 s, which grades
    			// three stars.
    			if(allHappy){
    				
    				oneSecDelay+=pSecondsElapsed;
    				
    					if(oneSecDelay > 1){    	
    						lvlComplete();    					
    					}
    				}	
    		
    			
    			}   					
    		}
    	@Override
    	public void reset() 
    	{    			
    	}
    	});
    	
    	
    	
    }
    
    /**
     * Ends a won level: stops play, plays the success sound, grades stars from waitingTime, stores
     * stars, score, time and unlocks, sums the total score and sets up the result buttons.
     */
    private void  lvlComplete(){
    	// Clearing levelrun stops the end branches of gameUpdate, so this runs once per level.
    	levelrun = false;
		lvlsuccess = true;
		mobclixHide();
		
		if(soundstate){	
    		mSoundClock.stop();
			mSoundSuccessful.play();
    	}
			
		int starAmount = 0;
		
		// The counter goes up only the first time a level is completed (no stars saved yet) and
		// stops at 60. It gates the level-15 buttons here and the skip button in outOfBounds.
		if(DBM.loadTotalStars(mLevelId) == 0 && DBM.loadCounter() < 60){
			DBM.saveCounter(DBM.loadCounter()+1);
		}
				// Stars by seconds since the last drop: under 3 s gives 3, under 6 s gives 2,
				// above 6 s gives 1; e.g. 4.5 s gives 2.
				if(waitingTime - 1 < 2 ){
					
					starAmount = 3;
					
				}else if(waitingTime- 1 < 5){
					
					starAmount = 2;
					
				}else if(waitingTime- 1 > 5){
					
					starAmount = 1;
				}
				// Reported only for a graded result on a device other than devID.
				if(starAmount != 0 && !devID.equals(getDeviceID())){
					sendGameStatistic(starAmount+" star", mLevelId+" level");
				}
				
				STM.saveStars(mLevelId, starAmount);
				// The stored score is the level score times the stars, e.g. 1950 × 2 = 3900.
				SCM.saveScoreCurrentLvl(mLevelId, mLevelScore * starAmount);
				DBM.saveTotalTime(totalLvlTime);
				// The next level unlocks only when this is the newest unlocked level and not a
				// multiple of 15; finishing level 7 with 7 unlocked stores 8, while 15, 30 and 45
				// unlock nothing here.
				if(mLevelId % 15 != 0 && DBM.loadLastLvl()  == mLevelId){
					DBM.saveLastLvl(mLevelId+1);
				}
				if(mLevelId == 15  && DBM.loadLastLvl()< 16){
					DBM.saveLastLvl(mLevelId);
				}	
				
				// Adds the stored scores of levels 1 up to one below the last unlocked level; with
				// last level 5 that is levels 1 to 4.
				for(int i = 1; i < DBM.loadLastLvl();i++){
					mTotalScore+=DBM.loadScoreCurrentLvl((short) i);
				}
				
				// Level 15 with the counter below 15 gets the select-level and try-again buttons
				// instead of the continue button.
				if(mLevelId == 15  && DBM.loadCounter()< 15){
				 bm.initSelectLvlButtonWithTryAgain();
				}else{
				 bm.initContinueButton();
				}
				bm.addSuccessful(starAmount);
				bm.showScoreText(mLevelScore * starAmount, mTotalScore);
				 
			   
    }
    
 
    
/**
 * Restarts play in place: removes engine update handlers and every child and touch area of the bar
 * and scene, then builds a new game scene and shows it.
 */
public void loadLvl(){
	   
		mEngine.clearUpdateHandlers();		
     	bm.detachChildren();
     	bm.clearTouchAreas();
     	mGameScene.clearTouchAreas();
     	mGameScene.detachChildren();
     	loadGameScene();
		mEngine.setScene(getGameScene());
		
		
		
		
	}

/**
 * Leaves play for level select: tears down the bar and scene, drops their references and asks for
 * a collection, then shows a LvlScene for the stored last episode minus one.
 */
public void openChooseLvl(){	

	    mEngine.clearUpdateHandlers();
		bm.detachChildren();
		bm.clearTouchAreas();
		bm = null;
		mGameScene.clearTouchAreas();
		mGameScene.detachChildren();
		mGameScene = null;
		System.gc();
		lvlScene = new LvlScene(this,(short) (DBM.loadLastEpisode() -1));
		
		 // After this bm and mGameScene are null; openPauseScene checks mGameScene, and the old
		 // scene's handlers stop because that scene is no longer set on the engine.
		 mMark.resetCamera();
		 mEngine.setScene(lvlScene.getScene());	
	    	 
	    	 
}

/**
 * Same teardown as openChooseLvl, followed by the episode scene.
 */
public void openGetFull(){	

    mEngine.clearUpdateHandlers();
	bm.detachChildren();
	bm.clearTouchAreas();
	bm = null;
	mGameScene.clearTouchAreas();
	mGameScene.detachChildren();
	mGameScene = null;
	System.gc();
	episodeScene = new EpisodeScene(this);
	
	 mMark.resetCamera();
	 mEngine.setScene(episodeScene.getScene());	
    	 
    	 
}

	/**
	 * Handles the drag and drop of one piece: down creates the sprite for faceList at mBodyId,
	 * move drags it and the hand mark, up gives it a body and advances mBodyId. Touches outside
	 * play, before resources load, after the last drop or after a failure return false.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {		
		if(currentScene == "game" && gameResourcesLoaded
		&& mPhysicsWorld != null && mFacesCount != mBodyId && !lvlfailed){
						
		if (pSceneTouchEvent.isActionDown()){					
			// A face taken before the pause menu opened and never dropped is still held: the touch
			// picks it up again rather than taking another from the bar.
			if(!checkStartDown){
				checkStartDown = true;
				addFace(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()); 
				bm.moveFaces();
			};
			// Any touch takes the camera off auto mode so it follows the finger, and resets idle
			// time.
			autoCamera = false;
			mDowntime = 0;
			return true;
				
		}else if(pSceneTouchEvent.isActionMove() && checkStartDown){
				// Only y changes; the hand mark keeps its starting x at the screen centre.
				mHandMark.setPosition(mHandMark.getX(),pSceneTouchEvent.getY());
				final AnimatedSprite face = (AnimatedSprite)mGameScene.getChild(LAYER_GAME_AREA).getChild(mFaceId - 1);
				float pointY = 0;

				// Same three modes as addFace; with touch y 300, rm.getHeight() at 40 and a gap of
				// 40, mode 0 puts the sprite top at 220, mode 1 at 280 and mode 2 at 320.
				if(mTouchOffSet == 0){
					pointY = pSceneTouchEvent.getY()- rm.getHeight() - mContactDistance ;
				}else if(mTouchOffSet == 1){
					pointY = pSceneTouchEvent.getY()- rm.getHeight()*0.5f;
				}else if(mTouchOffSet == 2){
					pointY = pSceneTouchEvent.getY()+ mContactDistance*0.5f;
				}

				// x centres the sprite on the finger.
				face.setPosition(pSceneTouchEvent.getX() - face.getWidth() /2 , pointY);
				if(mDowntime > 30){
					mDowntime = 0;
				}
				 
				
		
				return true;
				

		}else if (pSceneTouchEvent.isActionUp() && checkStartDown){
				
			if(checkStartDown){
				checkStartDown = false;
			};
			
			// Auto camera resumes on release only when the pause-menu setting allows it.
			if(autoCameraSwitch){
			autoCamera = true;
			}
			
			// The voice is chosen by the type of the piece being released, still at index mBodyId.
			if(soundstate){
			
				if(faceList.get(mBodyId).getType() == 1){
					mSoundBox.play();
				}else if(faceList.get(mBodyId).getType() == 2){
					mSoundCircle.play();
				}else if(faceList.get(mBodyId).getType() == 3){
					mSoundTriangle.play();
				}else if(faceList.get(mBodyId).getType() == 0){
					mSoundBeam.play();
				}
				
			}
			// addBody reads faceList at mBodyId and the newest sprite, so it runs before mBodyId
			// is advanced.
			addBody();
			mBodyId++;
	
			// The first drop starts the level timer and the per-frame checks.
			if(!levelrun){
				levelrun = true;
			}	
			mDowntime = 0;
			
			
			return true;

		}			
		}
		return false;
	}

 
	/**
	 * Moves mMark, the camera target, only vertically at mBoundSpeed px per second: toward the
	 * last dropped piece in auto mode, toward mHandMark otherwise.
	 */
	private void goBound(float pSecondsElapsed){
			
		if(autoCamera){
			// Screen y grows downward, so a mark below the piece's centre moves up at full speed
			// and one above it moves down at 70%: 133 and 93 px/s on a 480 px screen. autoCamera
			// turns on in the same release that calls addBody, so mBoundFace is set whenever this
			// runs.
			if(mMark.getY() > mBoundFace.getY() + halfBoundHeight){
				if(mMark.getY() - mBoundFace.getY() > mBoundDistance){
					mMark.setPosition(mMark.getX(), mMark.getY() - mBoundSpeed * pSecondsElapsed);
				}
			}else if(mMark.getY() < mBoundFace.getY() + halfBoundHeight){
				if(mMark.getY() - mBoundFace.getY() < mBoundDistance){
					mMark.setPosition(mMark.getX(), mMark.getY() + mBoundSpeed * 0.7f * pSecondsElapsed);			
				}
			}
		}else if(!autoCamera){	
			// Manual mode keeps a dead zone: the mark moves up only when more than H/3 below the
			// hand mark and down only when more than H/2.8 above it, 160 px and about 171 px with
			// H = 480.
			if(mMark.getY() > mHandMark.getY() + CAMERA_HEIGHT/3f){
				if(mMark.getY() - mHandMark.getY() > 0){
					mMark.setPosition(mMark.getX(), mMark.getY() - mBoundSpeed * pSecondsElapsed);
				}
			}else if(mMark.getY() < mHandMark.getY() - CAMERA_HEIGHT/2.8f){
				if(mMark.getY() - mHandMark.getY() < 0){
					mMark.setPosition(mMark.getX(), mMark.getY() + mBoundSpeed * pSecondsElapsed);			
				}
			}	
			
		}
			
		
			
	}
    /**
     * Creates the sprite of the next queued piece under the finger and appends it to the game
     * layer; its body comes later in addBody.
     */
    private void addFace(final float pX, final float pY) {
    	
   
    	final float width = faceList.get(mBodyId).getWidth();
		final float height = faceList.get(mBodyId).getHeight();
		final int angle = faceList.get(mBodyId).getAngle();
		final int type = faceList.get(mBodyId).getType();
    	
    	float pointY = 0;
    	rm.setFirstSize(width, height);		
 
    	AnimatedSprite face;  
    	
    	// Offset modes set the sprite's top relative to the finger: 0 a full height plus the gap
    	// above it, 1 centred, 2 half the gap below.
    	if(mTouchOffSet == 0){
  		pointY = pY - rm.getHeight() - mContactDistance ;   		
    	}else if(mTouchOffSet == 1){
    	pointY = pY - rm.getHeight()*0.5f;    		
    	}else if(mTouchOffSet == 2){
    	pointY = pY + mContactDistance*0.5f;    		
    	}

		// x centres the sprite on the touch.
		final float fX = pX-rm.getWidth()/2;
		if(type == 1){	
		// Each sprite gets a cloned region so its tile index, which faceAnimate changes, belongs
		// to that sprite alone.
		face = new AnimatedSprite(fX, pointY, rm.getWidth(), rm.getHeight(), mBoxFaceTextureRegion.clone()) { @Override
    	   protected void onInitDraw(GL10 pGL) {
    	super.onInitDraw(pGL); GLHelper.enableDither(pGL); } };
    	face.setRotation(angle); 	    	
     }else if(type == 2){   
    	face = new AnimatedSprite(fX, pointY, rm.getWidth(), rm.getHeight(),mCircleFaceTextureRegion.clone()) { @Override
 	   protected void onInitDraw(GL10 pGL) {
 	super.onInitDraw(pGL); GLHelper.enableDither(pGL); } };
     	face.setRotation(angle); 
     }else if(type == 3){
     	// Triangles are half as tall as they are wide, matching addSkeleton.
     	face = new AnimatedSprite(fX, pointY, rm.getWidth(), rm.getWidth()/2, mTriangleFaceTextureRegion.clone()) { @Override
  	   protected void onInitDraw(GL10 pGL) {
  	super.onInitDraw(pGL); GLHelper.enableDither(pGL); } };
      	face.setRotation(angle);  
     }else if(type == 0){
      	face = new AnimatedSprite(fX, pointY, rm.getWidth(), rm.getHeight(),mBeamFaceTextureRegion.clone()) { @Override
  	   protected void onInitDraw(GL10 pGL) {
  	super.onInitDraw(pGL); GLHelper.enableDither(pGL); } };     	 
     	// A beam angle of -1 leaves the beam unrotated; the other types always take their angle.
     	if(angle != -1){
     		face.setRotation(angle); 
     	}
 
     }else 		throw new IllegalArgumentException();
 
    	// Appending keeps the layer order static pieces first, then player sprites in drop order,
    	// which the index ranges in checkDropFace and faceAnimate depend on.
    	mGameScene.getChild(LAYER_GAME_AREA).attachChild(face);
		mFaceId++;
	}
    
	/**
	 * Gives the newest sprite a dynamic body of the queued type and links them so the sprite
	 * follows the body; the sprite becomes the auto-camera target.
	 */
	private void addBody(){	
		int type = faceList.get(mBodyId).getType();
		// The shared def gets restitution 0.2 before every dynamic body; static pieces use
		// SKELETON_FIXTURE_DEF, which keeps elasticity 0.
		FACE_FIXTURE_DEF.restitution = 0.2f;
		final AnimatedSprite face = (AnimatedSprite)mGameScene.getChild(LAYER_GAME_AREA).getChild(mFaceId - 1);
		
					
		Body body;
					
        if(type == 1) { 
       	// The box centre in pixels is the left edge plus half the width plus width/64; a 64 px
       	// wide face gets its centre 33 px right of its edge. The shape is 97% of the sprite (64 px
       	// becomes 62.08 px), so neighbouring sprites overlap slightly before they touch.
       	body = PhysicsFactory.createBoxBody(mPhysicsWorld, face.getX()+(face.getWidth())*0.5f/32f+ face.getWidth()*0.5f, 
        face.getY()+(face.getHeight())*0.5f/32f + face.getHeight()*0.5f, face.getWidth()*0.97f ,face.getHeight()*0.97f,face.getRotation(),BodyType.DynamicBody, FACE_FIXTURE_DEF, PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT);
                             
        }else if(type == 2){  
        // The circle uses the same centre formula as the box and a radius of 97% of half the
        // scaled width: a 64 px sprite gets 31.04 px.
        body = PhysicsFactory.createCircleBody(mPhysicsWorld, face.getX()+face.getWidth()*0.5f/32f+ face.getWidth()
        *0.5f, face.getY()+face.getHeight()*0.5f/32f + face.getHeight()*0.5f, 
        face.getWidthScaled()*0.5f*0.97f, face.getRotation(),BodyType.DynamicBody, FACE_FIXTURE_DEF, PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT);

        }else if(type == 3){           
        // Triangle and beam bodies are built from the sprite itself, without the extra centre
        // offset.
        body = TriangleFactory.createTriangleBody(mPhysicsWorld, face, BodyType.DynamicBody, FACE_FIXTURE_DEF);
              
        }else if(type == 0){
        body = PhysicsFactory.createBoxBody(mPhysicsWorld, face,BodyType.DynamicBody, FACE_FIXTURE_DEF);            

         }else throw new IllegalArgumentException();  
		
		// Position and rotation updates are on, so each physics step moves and turns the sprite to
		// match its body.
		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face, body, true, true));
		mBoundFace = face;
		// Truncated to a short: a 45 px sprite gives 22.
		halfBoundHeight = (short) (face.getHeight() *0.5f);
	}

	private void checkDropFace() {
		if(!lvlfailed){	
			// Indices cover only dropped pieces: with 3 static pieces and 2 drops, children 3 and
			// 4; a held piece at index 5 is not checked.
			for(int i = mAnchorCount; i <= mBodyId + mAnchorCount - 1; i++) {
				final AnimatedSprite face = (AnimatedSprite)mGameScene.getChild(LAYER_GAME_AREA).getChild(i);
				// A face falling below the bottom of the level fails it; outOfBounds acts only on
				// its first call.
				if(face.getY() > LEVELHEIGHT) {
					outOfBounds();					
				}
			}
		}
	}
	
	/**
	 * Shows tile 0 on sleeping pieces and tile 1 on awake ones, and sets allHappy when every piece
	 * in the bar has been dropped and all are asleep in one frame.
	 */
	private void faceAnimate(){
		
		for(int i = mAnchorCount; i <= mBodyId + mAnchorCount - 1; i++) {
					final AnimatedSprite face = (AnimatedSprite)mGameScene.getChild(LAYER_GAME_AREA).getChild(i);
					final PhysicsConnector facePhysicsConnector = mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(face);
					// Box2D puts a body to sleep after it has rested a short time, which this
					// physics world allows.
					if(!facePhysicsConnector.getBody().isAwake() ){		
						happyFace ++;						
						if(face.getCurrentTileIndex() == 1){
							face.nextTile();
						}						
					}else if(facePhysicsConnector.getBody().isAwake()){				
						if(face.getCurrentTileIndex() == 0){
						face.nextTile();
						}
					}
		}
		// happyFace counts only dropped pieces but is compared with mFacesCount, so allHappy can
		// only be set after the last drop; 3 pieces with 2 asleep give 2, which is reset to 0.
		// allHappy itself is cleared only by initGameValues.
		if(happyFace != mFacesCount)happyFace = 0;
		
		if(happyFace == mFacesCount) allHappy = true;
		
	}
    
	/**
	 * Fails the level once: reports it, lets go of any held piece, saves play time, hides the
	 * banner, plays the failure sound and sets up the result buttons.
	 */
	private void outOfBounds() {	
		if(!lvlfailed){
        lvlfailed = true;
        if(!devID.equals(getDeviceID())){
    		sendGameStatistic("very hard", mLevelId+" level");
    	    }
        // A held piece is let go so the drag and release branches stop.
        if(checkStartDown){
			checkStartDown = false;
		};
        DBM.saveTotalTime(totalLvlTime);
		
		mobclixHide();
		if(soundstate){
    		mSoundClock.stop();
			  mSoundFailed.play();
    			}
		bm.addFailed();     
	 	bm.initPlayAgainButton();
	 	bm.initSelectLvlButton();
	 	
	 	// Skip is offered on every level not a multiple of 15, and on 15, 30 and 45 only once the
	 	// counter raised in lvlComplete reaches the level number; a counter of 20 allows it on 15
	 	// but not on 30.
	 	if(mLevelId % 15 != 0){
	 		bm.initSkipLvlButton();
	 	}
	 	if(mLevelId == 15 && DBM.loadCounter() >= 15){
	 		bm.initSkipLvlButton();
	 	}else if(mLevelId == 30 && DBM.loadCounter() >= 30){
	 		bm.initSkipLvlButton();
	 	}else if(mLevelId == 45 && DBM.loadCounter() >= 45){
	 		bm.initSkipLvlButton();
	 	}
		}
	}    
	
/**
 * Builds one static piece from the level file: a sprite of the given type, size and angle with a
 * static body linked to it, attached to the game layer of pScene.
 */
private void addSkeleton(final Scene pScene, final float pX, final float pY, final float pWidth, final float pHeight, final int angle, final String pType){

	AnimatedSprite face;
	Body body;
	
	if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_BOX)) {        
	       	// Static pieces share the original regions; their tiles are never switched, since
	       	// faceAnimate visits only dropped pieces.
	       	face = new AnimatedSprite(pX, pY, pWidth, pHeight, mBoxFaceTextureRegion);
	       	face.setRotation(angle);
	       	body = PhysicsFactory.createBoxBody(mPhysicsWorld, face, BodyType.StaticBody, SKELETON_FIXTURE_DEF);	       	 
	        }
	else if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_CIRCLE)){	
	       	face = new AnimatedSprite(pX, pY, pWidth, pHeight, mCircleFaceTextureRegion);
	       	face.setRotation(angle);
	       	body = PhysicsFactory.createCircleBody(mPhysicsWorld, face, BodyType.StaticBody, SKELETON_FIXTURE_DEF);
	       	
	        }
	else if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_TRIANGLE))	{      
            	// Triangles are half as tall as wide, as in addFace.
            	face = new AnimatedSprite(pX, pY, pWidth, (pWidth/2), mTriangleFaceTextureRegion);
            	face.setRotation(angle);
            	body = TriangleFactory.createTriangleBody(mPhysicsWorld, face, BodyType.StaticBody, SKELETON_FIXTURE_DEF);
	        }
	else if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_BEAM))	{       	       	
           	face = new AnimatedSprite(pX, pY, pWidth, pHeight, mBeamFaceTextureRegion);
           	face.setRotation(angle);
           	body = PhysicsFactory.createBoxBody(mPhysicsWorld, face, BodyType.StaticBody, SKELETON_FIXTURE_DEF);
	        }
	else {
            throw new IllegalArgumentException();
        }
	
	mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face, body, true, true));
	pScene.getChild(LAYER_GAME_AREA).attachChild(face);
		
}

/**
 * Queues one placeable piece, turning the XML type code into the int type used elsewhere and
 * calling bm.fillFaceBar once per piece. An unknown code throws IllegalArgumentException, which
 * escapes loadLevelFromXML because only IOException is caught there.
 */
private void fillBar(final int pWidth, final int pHeight,final int pAngle,final String pType){
	
	final FaceModel face;
	
	if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_BOX)) {        
		face = new FaceModel(pWidth, pHeight, pAngle, 1);	       	 
	   }
	else if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_CIRCLE)){	
		face = new FaceModel(pWidth, pHeight, pAngle, 2);
	        }
	else if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_TRIANGLE))	{      
		face = new FaceModel(pWidth, pHeight, pAngle, 3);
	      	
	        }
	else if(pType.equals(TAG_ENTITY_ATTRIBUTE_TYPE_BEAM))	{       	       	
		face = new FaceModel(pWidth, pHeight, pAngle, 0);
	        }
	else {
           throw new IllegalArgumentException();
	}
	faceList.add(face);
	bm.fillFaceBar();
	
}

	/**
	 * Parses level/level<mLevelId>.lvl, e.g. level/level7.lvl: root tags become static pieces at
	 * once, bar tags queue pieces for the player in file order.
	 */
	public void loadLevelFromXML(){
	
		final LevelLoader levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");
		
		// The level tag gets an empty loader so it is accepted without action.
		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader(){
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
		
			}
		});
		

		levelLoader.registerEntityLoader(TAG_ENTITY_ROOT, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes){
			 
				final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_X);
				final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_Y);
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
				final int height = SAXUtils.getIntAttributeOrThrow(pAttributes,TAG_ENTITY_ATTRIBUTE_HEIGHT);
				final int angle = SAXUtils.getIntAttributeOrThrow(pAttributes,TAG_ENTITY_ATTRIBUTE_ANGLE);
				final String type = SAXUtils.getAttributeOrThrow(pAttributes,TAG_ENTITY_ATTRIBUTE_TYPE);
			
				rm.setFirstSize(width, height);
				rm.setXY(x, y);
				// Static pieces are shifted up one screen height from the y returned by rm.
				addSkeleton(mGameScene, rm.getX(), rm.getY() - CAMERA_HEIGHT, rm.getWidth(), rm.getHeight(), angle, type);
				
				mAnchorCount++;
				// mFaceId follows mAnchorCount so the first player sprite takes the next child
				// index.
				mFaceId = mAnchorCount;
				
			}
			   
		   });
		
		levelLoader.registerEntityLoader(TAG_ENTITY_BAR, new LevelLoader.IEntityLoader() {
			@Override
			public void onLoadEntity(final String pEntityName, final Attributes pAttributes) {
				 
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, TAG_ENTITY_ATTRIBUTE_WIDTH);
				final int height = SAXUtils.getIntAttributeOrThrow(pAttributes,TAG_ENTITY_ATTRIBUTE_HEIGHT);
				final int angle = SAXUtils.getIntAttributeOrThrow(pAttributes,TAG_ENTITY_ATTRIBUTE_ANGLE);
				final String type = SAXUtils.getAttributeOrThrow(pAttributes,TAG_ENTITY_ATTRIBUTE_TYPE);
			
				fillBar(width, height, angle, type);
				
				mFacesCount++;
			}
			   
		   });
	   
	   try{	
		   // An IOException is only logged; if no bar tag was read, mFacesCount stays 0, equal to
		   // mBodyId, so onSceneTouchEvent ignores every touch.
		   levelLoader.loadLevelFromAsset(this, "level" + mLevelId + ".lvl");
	   } 
	
			catch (final IOException e){
				Debug.e(e);
	   	}
	  
	
	}
	
	/**
	 * Must run before any piece is placed, since addFace and the drag branch read
	 * mContactDistance.
	 */
	private void setContactDistance() {
    	rm.setFirstSize(40f, 0);
     	mContactDistance = rm.getWidth(); 	
    }
	
    /**
     * Builds the pause overlay: sound, music and auto camera switches, a touch offset picker with
     * two arrows, and quit, resume and store-page buttons. Switches change the fields at once;
     * openPauseScene stores them when the overlay closes.
     */
    protected void createPauseScene()
    {

     // A CameraScene draws in screen space, so the overlay stays in place however far the level
     // camera has scrolled.
     mPauseScene = new CameraScene(mBoundCamera);

        // init background
    	float blackWidth = CAMERA_WIDTH*1.2f;
     	float blackHeight = CAMERA_HEIGHT*1.2f;

     	
     	
     	// The backdrop is stretched to 1.2 times the screen from the top-left corner so it covers
     	// the whole view.
     	mPauseScene.attachChild(new Sprite(0, 0, blackWidth, blackHeight, mStatusBarTopTextureRegion));       //static background         

        // pause header
        rm.setFirstSize(191f, 135f);     
        float headerX = CAMERA_WIDTH/2 - rm.getWidth()*0.5f;
        float headerY = CAMERA_HEIGHT/4 - rm.getHeight()*0.5f;
       mPauseHeader = new Sprite(headerX, headerY , rm.getWidth(), rm.getHeight(), mPauseTextureRegion);   
       mPauseScene.attachChild(mPauseHeader); //static
      
      //Sound
        rm.setFirstSize(160*0.4f, 160*0.4f); 
        float soundX = rm.getWidth()*0.5f;
        float soundY = CAMERA_HEIGHT/2 - rm.getHeight()*0.8f;
       mSoundSwitch = new AnimatedSprite(soundX, soundY, rm.getWidth(), rm.getHeight(), mSoundTextureRegion)
           {
           	@Override
           	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

           		if (pSceneTouchEvent.isActionDown()){
           			playSoundClick();
           		  // Tile and flag change together only when they agree, so the icon keeps matching
           		  // soundstate.
           		  if (mSoundSwitch.getCurrentTileIndex() == 0 && soundstate){
           		 	  mSoundSwitch.setCurrentTileIndex(1);        		 	
           		 	  if(soundstate){
           		 		soundstate = false;
           		 	  }
           		  }else{
           			 if (mSoundSwitch.getCurrentTileIndex() == 1 && !soundstate){
           		 	  mSoundSwitch.setCurrentTileIndex(0);  
           		 	  if(!soundstate){
          		 		soundstate = true;
          		 	  }
           			 }
           		  }           		  
           		  return true; 
           		}else{
           			return false; 
           		}
           	}
           };
           	// The starting tile comes from the loaded setting: 0 when on, 1 when off.
           	if(soundstate){
           		mSoundSwitch.setCurrentTileIndex(0);
        	}else{
        		mSoundSwitch.setCurrentTileIndex(1);
        	}
           mPauseScene.registerTouchArea(mSoundSwitch);
           mPauseScene.attachChild(mSoundSwitch); //static
          //Music 
           
           rm.setFirstSize(160*0.4f, 160*0.4f);
           float musicX = rm.getWidth()*0.5f;
           float musicY = CAMERA_HEIGHT/2 + rm.getHeight()*0.1f;
          mMusicSwitch = new AnimatedSprite(musicX, musicY, rm.getWidth(), rm.getHeight(), mMusicTextureRegion)
           {
           	@Override
           	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

           		if (pSceneTouchEvent.isActionDown()){
           		  playSoundClick();
           		  if (mMusicSwitch.getCurrentTileIndex() == 0 && musicstate){
           		 	  mMusicSwitch.setCurrentTileIndex(1);        		 	
           		 	  if(musicstate){
           		 		// The game track is paused while musicstate is still true, because
           		 		// pauseGameMusic does nothing once it is false; the opposite branch sets
           		 		// the flag before playGameMusic for the same reason.
           		 		pauseGameMusic();
           		 		musicstate = false;
           		 	  }
           		  }else{
           			 if (mMusicSwitch.getCurrentTileIndex() == 1 && !musicstate){
           		 	  mMusicSwitch.setCurrentTileIndex(0);  
           		 	  if(!musicstate){
          		 		musicstate = true;
          		 		playGameMusic();
          		 	  }
           			 }
           		  }           		  
           		  return true; 
           		}else{
           			return false; 
           		}
           	}
           };
           if(musicstate){
           		mMusicSwitch.setCurrentTileIndex(0);
        	}else{
        		mMusicSwitch.setCurrentTileIndex(1);
        	}
          mPauseScene.registerTouchArea(mMusicSwitch);
          mPauseScene.attachChild(mMusicSwitch); //static
          
          
          // Reuses the size set for the music switch and sits one and a half widths from the right
          // edge.
          float autoCameraX = CAMERA_WIDTH - rm.getWidth()*1.5f;
          float autoCameraY = CAMERA_HEIGHT/2 - rm.getHeight()*0.5f;
          mAutoCameraSwitch = new AnimatedSprite(autoCameraX, autoCameraY, rm.getWidth(), rm.getHeight(), mAutoCameraTextureRegion)
           {
           	@Override
           	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

           		if (pSceneTouchEvent.isActionDown()){
           		  playSoundClick();
           		  if (mAutoCameraSwitch.getCurrentTileIndex() == 0 && autoCameraSwitch){
           		 	  mAutoCameraSwitch.setCurrentTileIndex(1);        		 	
           		 	  if(autoCameraSwitch){
           		 		autoCameraSwitch = false;
           		 	  }
           		  }else{
           			 if (mAutoCameraSwitch.getCurrentTileIndex() == 1 && !autoCameraSwitch){
           		 	  mAutoCameraSwitch.setCurrentTileIndex(0);  
           		 	  if(!autoCameraSwitch){
          		 		autoCameraSwitch = true;
          		 	  }
           			 }
           		  }           		  
           		  return true; 
           		}else{
           			return false; 
           		}
           	}
           };  
           	if(autoCameraSwitch){
           		mAutoCameraSwitch.setCurrentTileIndex(0);
        	}else{
        		mAutoCameraSwitch.setCurrentTileIndex(1);
        	}
          mPauseScene.registerTouchArea(mAutoCameraSwitch);
          mPauseScene.attachChild(mAutoCameraSwitch); //static

          rm.setFirstSize(58f, 64f);         
          float framesX = CAMERA_WIDTH/2 - rm.getWidth()*0.5f;
          float framesY = (mPauseHeader.getY() + mPauseHeader.getHeight()) + rm.getHeight()*0.5f;         
          mFrames = new AnimatedSprite(framesX, framesY, rm.getWidth(), rm.getHeight(), mFramesTextureRegion);
          // The picker starts at the stored offset mode.
          mFrames.setCurrentTileIndex(mTouchOffSet);  
          mPauseScene.attachChild(mFrames);  	
              
              
          rm.setFirstSize(58f, 64f);
          float arrowLeftX = mFrames.getX() - rm.getWidth();
          float arrowLeftY = mFrames.getY() + mFrames.getHeight()*0.5f - rm.getHeight()*0.5f;
          mArrowLeft = new AnimatedSprite(arrowLeftX,arrowLeftY, rm.getWidth(), rm.getHeight(), mArrowTextureRegion)
           {
           	@Override
           	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

           		if (pSceneTouchEvent.isActionDown()){  	             		  	           		  

           				// The left arrow steps the mode backward, 0 to 2 to 1 to 0, on touch down;
           				// its click sound plays on release.
           				if (mFrames.getCurrentTileIndex() == 0){
           					mFrames.setCurrentTileIndex(2);  
           					mTouchOffSet = 2;
           				}
           				else if (mFrames.getCurrentTileIndex() == 1){
           					mFrames.setCurrentTileIndex(0);  
           					mTouchOffSet = 0;
           				}
           				else if (mFrames.getCurrentTileIndex() == 2){
           					mFrames.setCurrentTileIndex(1);  
           					mTouchOffSet = 1;
           				}
           				if (mArrowLeft.getCurrentTileIndex() == 0){
           					mArrowLeft.nextTile(); 
           				}
           		  return true; 
           		}else{
           			if (pSceneTouchEvent.isActionUp()){
           				playSoundClick();
           			if (mArrowLeft.getCurrentTileIndex() == 1){
   					mArrowLeft.nextTile();   					
           			}
           			return true;
           			}
           			return false;
           		}
           	}
           };
           	mArrowLeft.setCurrentTileIndex(0);
       
           mPauseScene.registerTouchArea(mArrowLeft);
           mPauseScene.attachChild(mArrowLeft);

          rm.setFirstSize(64, 64);     
          float arrowRightX =  mFrames.getX() + mFrames.getWidth();
          float arrowRightY = mArrowLeft.getY();
      	  // The right arrow takes a cloned region so its pressed tile is apart from the left
      	  // arrow's, and is flipped to point the other way.
      	  mArrowRight = new AnimatedSprite(arrowRightX, arrowRightY, rm.getWidth(), rm.getHeight(), mArrowTextureRegion.clone())
           {
           	@Override
           	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

           		if (pSceneTouchEvent.isActionDown()){	
           				// nextTile wraps after the third tile, so the mode goes 0, 1, 2, 0 and
           				// mTouchOffSet reads it back from the tile.
           				mFrames.nextTile(); 
           				mTouchOffSet = mFrames.getCurrentTileIndex();
           				if (mArrowRight.getCurrentTileIndex() == 0){
           					mArrowRight.nextTile(); 
           				}
           		  return true; 
           		}else{
           			if (pSceneTouchEvent.isActionUp()){
           				playSoundClick();
           			if (mArrowRight.getCurrentTileIndex() == 1){
   					mArrowRight.nextTile();   					
           			}
           			return true;
           			}
           			return false;
           		}
           	}
           };
           	mArrowRight.setFlippedHorizontal(true);
           	mArrowRight.setCurrentTileIndex(0);        
           	mPauseScene.registerTouchArea(mArrowRight);
           	mPauseScene.attachChild(mArrowRight);
          
     
           rm.setFirstSize(132f, 73f); 
           float quitY = CAMERA_HEIGHT - rm.getHeight();
          mQuitButton = new AnimatedSprite(0, quitY, rm.getWidth(),rm.getHeight(), mExitButtonTextureRegion)
           {
           	@Override
           	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

           		if (pSceneTouchEvent.isActionDown()){ 
           		  if (mQuitButton.getCurrentTileIndex() == 0){
           		  	mQuitButton.nextTile();   					
           		  }
           		  return true; 
           		}else{
           			if (pSceneTouchEvent.isActionUp()){
           				playSoundClick();
           				if (mQuitButton.getCurrentTileIndex() == 1){
           					mQuitButton.nextTile();   					
           				}
           				finish();	
           				return true; 
           			}else{
           				return false; 
           			}
           		}
           	}
           };
           mQuitButton.setCurrentTileIndex(0);
           mPauseScene.registerTouchArea(mQuitButton);
           mPauseScene.attachChild(mQuitButton);
   
         //Resume Button
           rm.setFirstSize(154f, 73f); 
           float resumeX = CAMERA_WIDTH/2 - rm.getWidth()*0.5f;
           float resumeY = CAMERA_HEIGHT - rm.getHeight();
          mResumeButton = new AnimatedSprite(resumeX,resumeY, rm.getWidth(), rm.getHeight(), mResumeButtonTextureRegion)
           {
           	@Override
           	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

           		if (pSceneTouchEvent.isActionDown()){              		  	           		  

           			if (mResumeButton.getCurrentTileIndex() == 0){
           				mResumeButton.nextTile();   					
           			}

           			return true; 
           		}else{
           			if (pSceneTouchEvent.isActionUp()){
           				playSoundClick();
           				if (mResumeButton.getCurrentTileIndex() == 1){
           					mResumeButton.nextTile();   					
           				}

           				// Resume calls openPauseScene, which closes the overlay since it is
           				// already the child scene.
           				openPauseScene();
           				return true; 
           			}else{
           				return false; 
           			}
           		}
           	}
           };
           mResumeButton.setCurrentTileIndex(0);
           mPauseScene.registerTouchArea(mResumeButton);
           mPauseScene.attachChild(mResumeButton);
         //Review Button
           rm.setFirstSize(132f, 73f); 
           float reviewX = CAMERA_WIDTH - rm.getWidth();
           float reviewY = CAMERA_HEIGHT - rm.getHeight();
          mReviewButton = new AnimatedSprite(reviewX,reviewY, rm.getWidth(), rm.getHeight(), mReviewButtonTextureRegion)
           {
           	@Override
        	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        		
        		if (pSceneTouchEvent.isActionDown()){           		
        		  if (mReviewButton.getCurrentTileIndex() == 0){
        		  	mReviewButton.nextTile();   					
        		  }           		
        		  return true; 
        		}else{
        			if (pSceneTouchEvent.isActionUp()){

        				playSoundClick();
        				if (mReviewButton.getCurrentTileIndex() == 1){
        					mReviewButton.nextTile();   					
        				}  
        				// A click event is sent for devices other than devID, then the app's store
        				// page is opened with an ACTION_VIEW intent.
        				if(!devID.equals(getDeviceID())){
        					sendClick("Review");	
        				}
    					final Intent goMarket = new Intent(Intent.ACTION_VIEW);
    					goMarket.setData(Uri.parse("market://details?id=com.garmevel.stonestackerlite"));
    					try {
    						startActivity(goMarket);
    					} catch (ActivityNotFoundException e) {
    						// No app on the device handles market links; the pause menu stays open.
    					}
        				return true; 
        			}else{
        				return false; 
        			}
        		}
        	}
           };
           mReviewButton.setCurrentTileIndex(0);
           mPauseScene.registerTouchArea(mReviewButton);
           // Binding sends move and up events to the area that got the down, so each button sees
           // its own release even if the finger slides off it.
           mPauseScene.setTouchAreaBindingEnabled(true);
           mPauseScene.attachChild(mReviewButton);
           
           
           // No scene background is drawn, so the game stays visible around the overlay's sprites.
           mPauseScene.setBackgroundEnabled(false);        

    }
    
    /**
     * Toggles the pause overlay during live play: closing it shows the banner and bar and stores
     * the four settings, opening it hides both and attaches the overlay. After a win or loss, or
     * with no game scene, it does nothing.
     */
    public void openPauseScene() {
    	
    	if(gameResourcesLoaded && mGameScene != null && !lvlfailed && !lvlsuccess){
    		
    		if (mGameScene.hasChildScene()){
    			mobclixShow();
    			mGameScene.clearChildScene();
    			bm.setVisible(true);
    			DBM.saveSoundState(soundstate); 
    			DBM.saveMusicState(musicstate);
    			DBM.saveFingerFrame(mTouchOffSet);
    			DBM.saveAutoCameraState(autoCameraSwitch);
    			
    		}else
    		{
    			mobclixHide();
    			bm.setVisible(false);
    			// Attached with modal update and touch but not modal draw: the game is still
    			// drawn, while its physics and update handlers stop and touches reach only the
    			// overlay.
    			mGameScene.setChildScene(mPauseScene, false, true, true);   			
    		}
    	}
    }
    /**
     * Menu key toggles pause; back toggles pause in play, closes the activity on the main menu and
     * is consumed without action in any other scene. Repeated presses and other keys go to the
     * base class.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount()==0) {
        	
        	openPauseScene();
        	
        }
        else if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) {
        	if(currentScene != "episodes"  && currentScene != "levels"){
            if(currentScene == "game"){
            	
                openPauseScene();
                
    		}else if(currentScene == "mainmenu"){
    			
    			finish();
    			
    		}
        	}
        }
        else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    /**
     * Replaces the base layout with a frame holding the render view and, above it, a banner at
     * bottom centre that starts disabled and invisible until mobclixShow.
     */
    @Override
    protected void onSetContentView() {
          
        final FrameLayout.LayoutParams layoutFF = new FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
       
    final FrameLayout frameLayout = new FrameLayout(this);
       
    adview_banner = new MobclixMMABannerXLAdView(this);
    adview_banner.setTestMode(false);   
    
    adview_banner.setEnabled(false);
    adview_banner.setVisibility(View.INVISIBLE);
    this.mRenderSurfaceView = new RenderSurfaceView(this);
    // The render view gets the engine as its renderer before it is added to the layout.
    this.mRenderSurfaceView.setRenderer(this.mEngine);
       
    final FrameLayout.LayoutParams AdViewLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); 
    
   // The surface keeps the base activity's layout params, so its size still follows the engine's
   // resolution policy.
   final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) super.createSurfaceViewLayoutParams()); 
    
    
    frameLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams); 
    // Added last, so the banner draws above the game view.
    frameLayout.addView(adview_banner, AdViewLayoutParams); // Adding the second view.
      
    this.setContentView(frameLayout, layoutFF);
    }
    
    /**
     * While coldstart is true a loaded banner is disabled and hidden; otherwise visibility is left
     * to mobclixShow and mobclixHide.
     */
    @Override
      public void onSuccessfulLoad(MobclixAdView view) {
    	if(coldstart){         
          if(adview_banner.isEnabled())adview_banner.setEnabled(false);
          view.setVisibility(View.INVISIBLE);
               }
      }

      /**
       * A failed load changes nothing; the banner keeps its current state.
       */
      @Override
      public void onFailedLoad(MobclixAdView view, int errorCode) {}

      @Override
      public void onAdClick(MobclixAdView adView) {
    	  // Hide runs before the timer is set, since show and hide act only while mTimeHideAds is
    	  // -1. Starting at 1 brings the ad back after about 89 more seconds of level play. This
    	  // callback runs on the UI thread, so the timer and its handler are set on the update thread.
    	  mobclixHide();
    	  runOnUpdateThread(new Runnable() {
    		  @Override
    		  public void run() {
    			  mTimeHideAds = 1;
    			  checkMobclixAds();
    		  }
    	  });
      }

      @Override
      public void onCustomAdTouchThrough(MobclixAdView adView, String text) {}



      @Override
      public boolean onOpenAllocationLoad(MobclixAdView adView,
    		  int openAllocationCode) {
              return false;
      }

      /**
       * Keyword and query strings handed to the ad SDK for its requests.
       */
      @Override
      public String keywords() {
              return "demo,mobclix";
      }

      @Override
      public String query() {
              return "query";
      }
      /**
       * Enables and shows the banner on the UI thread, where Android views must be changed;
       * nothing happens while the click timer runs.
       */
      private void mobclixShow(){

          runOnUiThread(new Runnable() 
          			{
     	@Override
          public void run() {
       if(adview_banner != null && mTimeHideAds == -1 ){ 
    
            if(!adview_banner.isEnabled())adview_banner.setEnabled(true);
      
           adview_banner.setVisibility(View.VISIBLE);
          
                 }
             }
          		
          		}
          
              );

      }
      
      /**
       * Counterpart of mobclixShow, also run on the UI thread and also skipped while the click
       * timer runs.
       */
      public void mobclixHide(){

      		  runOnUiThread(new Runnable() 
      {
	@Override
      public void run() {
   if(adview_banner != null && mTimeHideAds == -1){
	   
     if(adview_banner.isEnabled())adview_banner.setEnabled(false);
   
   adview_banner.setVisibility(View.INVISIBLE);
    
     	}

         }
		
		}

              );
}
      
      /**
       * Registers this activity for banner callbacks before asking for an ad, so the load result
       * reaches onSuccessfulLoad or onFailedLoad.
       */
      private void getMobclixAd(){
      	        adview_banner.addMobclixAdViewListener(this);
      	        adview_banner.getAd();
      }

   
  
	
}
