/*
 * The code runs an Android live wallpaper that tiles a theme bitmap across the scrolling home
 * screen and animates growing, glowing circles that a tap resets. Each onCreateEngine call builds
 * a new CubeEngine. While the engine is visible, it redraws itself through a Handler loop. It
 * reads static fields for the screen size, the background bitmap and the theme. A double tap runs
 * WaitThemeTask, which advances the stored theme id in lavapool_preferences and sends a
 * settings-control broadcast. The preference listener and MyBroadcastReceiver both pass keys to
 * processSharedPreferences, which swaps the background bitmap and the paints.
 */
package com.ixvadex.lavapoollibrary;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;
import java.util.Random;

/**
 * The static fields are shared by the service and every engine it creates, so a later engine sees
 * the screen size, theme and background bitmap left by an earlier one.
 */
public class SmartCube extends WallpaperService {
	static float xrot;
	/**
	 * The engine writes these from the surface size. The engine constructor falls back to 480 by
	 * 800 when they are zero or negative.
	 */
	public static int screenWidth; 
	public static int screenHeight; 
	
	public static int doubleTapSelectedFaceId=-1;
	public static int totalLiveWallpaperCanvasWidth=-1;
	public static int totalOffsetWidht=-1;
	public static  int cubeFacePixel=200;
	public static  int fixedCubeFacePixel=200;
	
	
	/**
	 * onSurfaceChanged sets these from percentages stored in preferences; they stay -1 until then.
	 */
	public static  int cubePositionX=-1;
	public static  int cubePositionY=-1;

	
	/**
	 * drawFrame waits this many milliseconds before the next frame, so the loop runs at about 50
	 * frames a second while visible.
	 */
	private static final int refreshMilisecond=20;
	/**
	 * circleCount sizes the circle array and bounds every loop over it. circleMaxSize caps the
	 * random start size at 50 and, with 25 added, sets the size at which a circle respawns.
	 */
	private static final int circleCount = 10;
	private static final int circleMaxSize = 50;
	
	/**
	 * Only makeBitmap2 reads and advances this counter, which cycles from 0 to 17.
	 */
	static int circleGrowRate=0; 

	DbAdapter dbadapter ;
	MyBroadcastReceiver myReceiver;
	
	 /**
	  * drawBackground tiles this bitmap. A theme change or a database image replaces it, and
	  * drawBackground decodes a default when it is null.
	  */
	 static Bitmap Bitmap_Background =null; 
	 static Bitmap Bitmap_Foreground =null; 
	
	/**
	 * Holds the current theme id, from 1 to 6, read from preference_next_theme. drawFrame uses it
	 * to decide whether the paid-version text is drawn in preview.
	 */
	static int themeId=1;
	//-----------------------------------------------------
	 public  BlurMaskFilter filterBlur;
	 /**
	  * setThemePaintByName and the engine constructor rebuild these filters and paints. paintBlur
	  * draws each circle's glow and paintCircle draws its core.
	  */
	 public  EmbossMaskFilter filterEmboss;
	 public  Paint paintBlur; 
	 public  Paint paintEmboss; 
	 public Paint paintCircle;
	 Calendar calendar;
	/**
	 * This repeating shader is built from Bitmap_Background and carried by the engine's mPaint, so
	 * it must be rebuilt whenever that bitmap changes.
	 */
	private BitmapShader bitmapShaderForPatternBackground;

	int drawingTimerCounter=0;
	boolean isCubeBackgroundVisible=true;
	/**
	 * Holds the engine from the latest onCreateEngine call; MyBroadcastReceiver forwards
	 * preference keys only to this engine.
	 */
	CubeEngine myCubeEngine=null;
	/**
	 * These are the four corners of a square with side fixedCubeFacePixel. They are read once when
	 * the service object is built, so later changes to that field do not affect them.
	 */
	float[] fixedSrcSurfacePoints={0, 0, 0, fixedCubeFacePixel, fixedCubeFacePixel, fixedCubeFacePixel, fixedCubeFacePixel, 0};
	int rotateDegree=0;
	/**
	 * All engines of this service post their frame Runnable on this one Handler.
	 */
	private final Handler mHandler = new Handler();

//---------------------------
	

	public void logCustom(String logstring)
	{
	}
	
	
	/**
	 * This override and the lifecycle and binding overrides below only log under the LavaPool tag
	 * and then call the superclass, so behaviour is the same as the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		Log.d("LavaPool","------------------------onConfigurationChanged");
		
		 super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {

		Log.d("LavaPool","------------------------onLowMemory");
		
		super.onLowMemory();
	}
	
	
	
	@Override
	public void onRebind(Intent intent) {

		Log.d("LavaPool","------------------------onRebind");

		super.onRebind(intent);
	}

	public void onStart(Intent intent, int startId) {

		Log.d("LavaPool","------------------------onStart");
		
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d("LavaPool","------------------------onStartCommand");
		
		return super.onStartCommand(intent, flags, startId);
		
	
	}

	@Override
	public boolean onUnbind(Intent intent) {

		Log.d("LavaPool","------------------------onUnbind");
		
		return super.onUnbind(intent);
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn,
			int flags) {

		Log.d("LavaPool","------------------------bindService");
		
		return super.bindService(service, conn, flags);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter, String broadcastPermission,
			Handler scheduler) {

		Log.d("LavaPool","------------------------registerReceiver");
		
		return super.registerReceiver(receiver, filter, broadcastPermission,
				scheduler);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {

		Log.d("LavaPool","------------------------registerReceiver");
		
		return super.registerReceiver(receiver, filter);
	}




	/**
	 * Advances the stored theme on a background thread; the pre and post hooks do nothing.
	 */
	private class WaitThemeTask extends AsyncTask<Integer, Integer, String> {

		protected void onPreExecute() { }
		protected String doInBackground(Integer...dummyInt) {

	        String result="";

			// This is the same preference file the engine listens to. The commit below therefore
			// also reaches the engine's onSharedPreferenceChanged with the key
			// preference_next_theme.
			SharedPreferences sharedPreferences = getSharedPreferences("lavapool_preferences", Context.MODE_PRIVATE);
			int themeId=sharedPreferences.getInt("preference_next_theme",1);
			Editor editor=sharedPreferences.edit();
			// Ids cycle from 1 to 6. A stored 6 becomes 7 and wraps back to 1, and a missing value
			// reads as 1 and becomes 2.
			themeId++;
			if(themeId>6)themeId=1;
			editor.putInt("preference_next_theme",themeId);
			editor.commit();


        	// MyBroadcastReceiver receives this broadcast and passes the same key to the current
        	// engine's processSharedPreferences.
        	sendBroadCastToLiveWallpaperService("preference_next_theme");
	        return result;
		}
		protected void onPostExecute(String result) { }

	}
	
	/**
	 * Maps each of the six theme names to its drawable id. Each test runs independently. Any other
	 * name, including a different letter case, returns -1, and a null name throws
	 * NullPointerException.
	 */
	public static int getThemeImageByName(String themeName){
		int themeBackgroundResId=-1;
		      	
    	if(themeName.equals("White"))themeBackgroundResId= R.drawable.white;
    if(themeName.equals("Red"))themeBackgroundResId= R.drawable.red;
	 if(themeName.equals("Blue"))themeBackgroundResId= R.drawable.blue;
	 if(themeName.equals("Grey"))themeBackgroundResId= R.drawable.grey;
	 if(themeName.equals("Yellow"))themeBackgroundResId= R.drawable.yellow;
	 if(themeName.equals("Purple"))themeBackgroundResId= R.drawable.purple;
    
	 return themeBackgroundResId;
	}
	
	
	/**
	 * Maps ids 1 to 6 to White, Red, Blue, Grey, Yellow and Purple in that order; any other id
	 * yields White.
	 */
	public static String getThemeNameById(int id){
		
		String themeName="White";
		      	
		          if(id==1)themeName="White";
		         else if(id==2)themeName="Red";
		         else if(id==3)themeName="Blue";
		         else if(id==4)themeName="Grey";
		         else if(id==5)themeName="Yellow";
		         else if(id==6)themeName="Purple";
		         
	 
   
	 return themeName;
	}
	
	/**
	 * Only id 1 (White) and id 3 (Blue) count as free. Every other id, including out-of-range
	 * ones, is not free, and drawFrame then draws the paid-version text in preview.
	 */
	public static boolean isThemeFreeById(int id){
		
		boolean isThemeFree=false;
		      	
		          if(id==1)isThemeFree=true;
		         else if(id==2)isThemeFree=false;
		         else if(id==3)isThemeFree=true;
		         else if(id==4)isThemeFree=false;
		         else if(id==5)isThemeFree=false;
		         else if(id==6)isThemeFree=false;
		         
	 
   
	 return isThemeFree;
	}
	
   
	 /**
	  * Every call rebuilds all three circle paints and both mask filters, colours them for the
	  * named theme, and returns that theme's drawable id. An unknown name leaves the new paints at
	  * the default black with no mask filters and returns -1.
	  */
	 public int setThemePaintByName(String themeName){
	   	int themeBackgroundResId=-1;
		      	
	   	
	   	paintCircle =new Paint(Paint.ANTI_ALIAS_FLAG);

    	paintBlur=  new Paint();
    	
    	paintEmboss=  new Paint();
    		
    	 // The arguments are the light direction, the ambient level, the specular level and the
    	 // blur radius, as in the EmbossMaskFilter constructor.
    	 filterEmboss = new EmbossMaskFilter(new float[] {-1, 1, 1}, 0.6f, 6, 12.5f);
      	 // A blur radius of 45 with NORMAL style spreads each glow well beyond the circle's drawn
      	 // radius.
      	 filterBlur = new BlurMaskFilter(45, Blur.NORMAL);




    	if(themeName.equals("White"))
    	{
    		themeBackgroundResId= R.drawable.white;



    		paintCircle.setColor(Color.WHITE);

    		paintBlur.setColor(Color.WHITE);
    		paintBlur.setMaskFilter(filterBlur);

    		paintEmboss.setColor(Color.WHITE);
    		// Alpha 204 out of 255 gives the emboss paint 80 percent opacity.
    		paintEmboss.setAlpha(204);
    		paintEmboss.setMaskFilter(filterEmboss);


    	}

    if(themeName.equals("Red"))
    {
    	themeBackgroundResId= R.drawable.red;

    	paintCircle.setColor(Color.YELLOW);

    	paintBlur.setColor(Color.RED);
    	paintBlur.setMaskFilter(filterBlur);

    	paintEmboss.setColor(Color.WHITE);
    	paintEmboss.setAlpha(204);   	
    	paintEmboss.setMaskFilter(filterEmboss);
    	}
    
	 if(themeName.equals("Blue"))
	 {
		 themeBackgroundResId= R.drawable.blue;



		 paintCircle.setColor(Color.WHITE);

		 paintBlur.setColor(Color.BLUE);
		 paintBlur.setMaskFilter(filterBlur);

		 paintEmboss.setColor(Color.WHITE);
		 paintEmboss.setAlpha(204);   	
		 paintEmboss.setMaskFilter(filterEmboss);
	 }
	 if(themeName.equals("Grey"))
	 {
		 themeBackgroundResId= R.drawable.grey;

		 paintCircle.setColor(Color.WHITE);
		 paintBlur.setColor(Color.WHITE);
		 paintBlur.setMaskFilter(filterBlur);

		 paintEmboss.setColor(Color.WHITE);
		 paintEmboss.setAlpha(204);   	
		 paintEmboss.setMaskFilter(filterEmboss);
	 }
	 if(themeName.equals("Yellow"))
	 {
		 themeBackgroundResId= R.drawable.yellow;


		 paintCircle.setColor(Color.WHITE);
		 paintBlur.setColor(Color.YELLOW);
		 paintBlur.setMaskFilter(filterBlur);

		 paintEmboss.setColor(Color.YELLOW);
		 paintEmboss.setAlpha(204);   	
		 paintEmboss.setMaskFilter(filterEmboss);
	 }
    
	 if(themeName.equals("Purple"))
	 {
		 themeBackgroundResId= R.drawable.purple;


		 paintCircle.setColor(0x99e741ff);
		 paintBlur.setColor(Color.BLUE);
		 paintBlur.setMaskFilter(filterBlur);

		 paintEmboss.setColor(Color.BLUE);
		 paintEmboss.setAlpha(204);   	
		 paintEmboss.setMaskFilter(filterEmboss);
	 }
	 
    	
	 return themeBackgroundResId;
	 }

	/**
	 * Builds a 40 by 40 white tile with a black 30-pixel square inset 5 pixels on each side.
	 */
	private static Bitmap makeBitmap1() {
		Bitmap bm = Bitmap.createBitmap(40, 40, Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bm);
		c.drawColor(Color.WHITE);
		Paint p = new Paint();
		p.setColor(Color.BLACK);
		c.drawRect(5, 5, 35, 35, p);
		return bm;
	}

	/**
	 * Each call advances the shared circleGrowRate, wrapping from 18 back to 0. It then draws a
	 * blue circle at 80 percent opacity with radius circleGrowRate+10, so the radius runs from 10
	 * to 27 inside a 64 by 64 bitmap.
	 */
	private static Bitmap makeBitmap2() {
		circleGrowRate++;
		if(circleGrowRate>17)circleGrowRate=0;
		Bitmap bm = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.BLUE);
		p.setAlpha(204);
		c.drawCircle(32, 32, circleGrowRate+10, p);
		return bm;
	}

	@Override
	public void onCreate() {
		
		// The database is opened before any engine exists because processSharedPreferences loads
		// background images through dbadapter.
		dbadapter = new DbAdapter(this);
		dbadapter.open();
		
		
		
        myReceiver = new MyBroadcastReceiver();
        // The filter matches the same action string that sendBroadCastToLiveWallpaperService
        // sends.
        IntentFilter filter = new IntentFilter("com.ixvadex.SmartCubePro.SETTINGS_CONTROL");
        registerReceiver(myReceiver, filter);
		
		
			
		
		// Decodes a default tile and its shader. The engine constructor replaces both with the
		// White theme when no background_image id is stored.
		Bitmap_Background= BitmapFactory.decodeResource(getResources(), R.drawable.purple);
		 bitmapShaderForPatternBackground = new BitmapShader(Bitmap_Background,
		          Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		 
		 Matrix matrixForBitmapShaderPattern = new Matrix();
		 float patternRotateDegree=30f;
		 	
		 matrixForBitmapShaderPattern.setRotate(patternRotateDegree);
		
		
		super.onCreate();
	}
	
	
	
	@Override
	public void onDestroy() {
		// Teardown mirrors onCreate: the receiver is unregistered and the database is closed
		// before the superclass runs.
		unregisterReceiver(myReceiver);
		dbadapter.close();
		super.onDestroy();
	}




/**
 * Passes a settings-control broadcast to the current engine. It casts the receiving context to
 * SmartCube, so it relies on this service being the one that registered it.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	SmartCube smartcube=(SmartCube)context;
        
        
    	 if (intent.getAction().compareTo("com.ixvadex.SmartCubePro.SETTINGS_CONTROL") == 0)
         {                              
       	  Log.v("LavaPool","---------------------INTENTFILTER_SETTINGS_CONTROL= com.ixvadex.SmartCubePro.SETTINGS_CONTROL");
       	
       	  String preferenceskey;
       	  
       	  preferenceskey=intent.getStringExtra("preferenceskey");
       	  
       	// A broadcast without a preferenceskey extra becomes image_face. processSharedPreferences
       	// handles none of that key, so it only logs.
       	if(preferenceskey==null)
       	{
       		preferenceskey="image_face";
       	}
         
       	 // This requires myCubeEngine to be set, which happens in onCreateEngine.
       	 smartcube.myCubeEngine.processSharedPreferences(smartcube.myCubeEngine.mPrefs, preferenceskey);
         }
       }	
}




	/**
	 * Each call builds a new engine and replaces the stored reference, so only the newest engine
	 * gets broadcasts. Earlier engines still receive changes through their own preference
	 * listener.
	 */
	@Override
	public Engine onCreateEngine() {
		
		  if(myCubeEngine!=null){
				myCubeEngine = null;
			  logCustom("myCubeEngine!=null");
			}
			
			myCubeEngine= new CubeEngine();
		return myCubeEngine;
	}
	
	
	/**
	 * Draws the wallpaper. It tracks the surface size and scroll offset, keeps the circle
	 * animation state, applies preference changes, and redraws through mDrawCube on the service
	 * Handler.
	 */
	class CubeEngine extends Engine implements
	SharedPreferences.OnSharedPreferenceChangeListener {
	private float mOffset;

	public static final int GROW = 0;
	public static final int SHRINK = 1;
	public static final float ZOOM = .01f;
	public static final int DURATION = 100;
	public static final float MAX_SCALE = 1.2f;
	public static final float MIN_SCALE = 0.8f;
	GestureDetector mGestureDetector;
	long mLastGestureTime;
	public static final int TOUCH_INTERVAL = 100;
	
	
	 /**
	  * Taken from the engine when it is built, then replaced by the holder passed to each surface
	  * callback; drawFrame locks this holder.
	  */
	 SurfaceHolder surfaceHolder=getSurfaceHolder();
	
	private float mCenterX;
	private float mCenterY;
	


	/**
	 * Gates the redraw loop: drawFrame schedules its next frame only while this is true.
	 */
	private boolean mVisible;

	boolean isFaceNumbersVisible=false;

	boolean isMultiTouchZoomEnabled=true;
	boolean isYRotSpinningEnabled=false;
	boolean isThemeVisible=true;
	
	float multiTouch1x=-1;
	float multiTouch1y=-1;
	float multiTouch2x=-1;
	float multiTouch2y=-1;
	
	boolean scrollCubeEnabled=false;
	
	float oldXrot=0;
	float oldYrot=0;
	long userInteractionStartTime=0;
	float oldTimeDifference=0;
	
	int rotationSpeed=20;

	long flipSpinRotationSpeedXROT=0;
	long flipSpinRotationSpeedYROT=0;
	
	float hizlananRotationSpeed=0;
	float speedForYRot=1f;
	float speedForXRot=1f;

	float yrot = 0;



	int altbolge1Y;
	// --------------------
	int ortabolgeY;

	// --------------------
	int ustbolge1Y;

	// --------------------
	int ustbolgeToplam;

	int fontTextSize = 18;

	float zeroTo180 = 0;
	int animationCounter = 0;
	// --------------------
	private final Paint mPaint = new Paint();
	private final Paint mTextPaint = new Paint();
	private final Paint paintDoubleTapText= new Paint();

	private final Runnable mDrawCube = new Runnable() {
	public void run() {
	drawFrame();
	}
	};


	/**
	 * initCircles fills this array. drawRandomCircles and blowBalloon index every slot, so they
	 * depend on the constructor having called initCircles.
	 */
	CircleObject[] circleObject=new CircleObject[circleCount];

	int solUstxTemp=-10000;
	int solUstyTemp=-10000;
	int solAltxTemp=-10000;
	int solAltyTemp=-10000;
	int sagAltxTemp=-10000;
	int sagAltyTemp=-10000;
	int sagUstxTemp=-10000;
	int sagUstyTemp=-10000;

	float xScale=1;
	float yScale=1;

	int[] visibleFaces=new int[6];

	/**
	 * This is the lavapool_preferences file that WaitThemeTask writes. MyBroadcastReceiver also
	 * passes this instance to processSharedPreferences.
	 */
	public SharedPreferences mPrefs;

	/**
	 * Runs before onCreate(SurfaceHolder), so the screen size may still be zero here. It sets up
	 * the paints and the listener, then seeds the circles with 480 by 800 as the fallback size.
	 */
	CubeEngine() {
	logCustom("CubeEngine()");
	mPrefs = getSharedPreferences("lavapool_preferences", Context.MODE_PRIVATE);
	// fall back to the white theme when no background image is stored
	
	long key_background_image=mPrefs.getLong("background_image",-1);
	
	// A missing or negative background_image id means no image is stored, so the White theme tile
	// is used.
	if(key_background_image<0){
	       		
	       		
	    	   
	   		    int themeBackgroundResId=  getThemeImageByName("White");
	       			       			
	       		Bitmap_Background= BitmapFactory.decodeResource(getResources(), themeBackgroundResId);
	       		
	       		bitmapShaderForPatternBackground = new BitmapShader(Bitmap_Background,
	       		          Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	      
		 }



	        paintDoubleTapText.setColor(Color.WHITE);
	        paintDoubleTapText.setTextAlign(Align.CENTER);
	        // Fits the hint text to a 480-pixel width, starting the search at size 44;
	        // paintDoubleTapText keeps the last size measured.
	        int fontSize =setOptimumFontTextSize(paintDoubleTapText, "Double tap to change",480, 44);
	        logCustom("setOptimumFontTextSize="+fontSize);

	final Paint mTextPaint = this.mTextPaint;
	mTextPaint.setColor(Color.BLUE);
	mTextPaint.setAntiAlias(true);

	final Paint mPaint = this.mPaint;
	mPaint.setColor(0xffffffff);
	mPaint.setAntiAlias(true);
	mPaint.setStrokeWidth(2f);
	mPaint.setStrokeCap(Paint.Cap.ROUND);
	mPaint.setStyle(Paint.Style.STROKE);

	// watch for preferences that change
	mPrefs.registerOnSharedPreferenceChangeListener(this);
	//load preferences now
	onSharedPreferenceChanged(mPrefs, null);



	 // The null key passed to the listener above is ignored by processSharedPreferences. These
	 // White defaults are therefore what the first frames use until a key is processed.
	 paintCircle =new Paint(Paint.ANTI_ALIAS_FLAG);
	paintCircle.setColor(Color.WHITE);
				 filterEmboss = new EmbossMaskFilter(new float[] {-1, 1, 1}, 0.6f, 6, 12.5f);
								 filterBlur = new BlurMaskFilter(45, Blur.NORMAL);
						 
									 		paintBlur=  new Paint();
									 		paintBlur.setColor(Color.WHITE);
						 
									 		paintBlur.setMaskFilter(filterBlur);
						 
									 		paintEmboss=  new Paint();
									 		paintEmboss.setColor(Color.WHITE);
									 		paintEmboss.setAlpha(204);
									 		paintEmboss.setMaskFilter(filterEmboss);
						 
									 		// drawBackground passes mPaint to every drawBitmap
									 		// call, and drawPatternLayer fills with it.
									 		mPaint.setShader(bitmapShaderForPatternBackground);
						 
									 		
									 		if(screenWidth<=0){
									 			screenWidth=480;
									 		}
									 		if(screenHeight<=0){
									 			screenHeight=800;
									 		}
						 
									 		// Seeds the circles here so that the first drawFrame
									 		// has objects to draw.
									 		initCircles();
	
	}
	
	/**
	 * Gives each slot a new circle with random size 1 to 50, speeds 3 to 7 and 3 to 5, and growth
	 * 1 to 2. Its position lies anywhere across screen width plus total offset width and down the
	 * screen height. The width falls back to 400, and the total offset to the screen width while
	 * unset. With 480 and 480, for example, startx falls in 0 to 959. screenHeight must be
	 * positive, since Random.nextInt rejects zero.
	 */
	public void initCircles(){
        
		
		if(screenWidth<1)screenWidth=400;
		if(totalOffsetWidht<1)totalOffsetWidht=screenWidth;
		
		
        for (int i = 0; i < circleCount; i++) {
        	
        	circleObject[i] = new CircleObject();
        	circleObject[i].size=new Random().nextInt(circleMaxSize)+1;

	     	 circleObject[i].speedx = new Random().nextInt(5)+3;
	         circleObject[i].speedy = new Random().nextInt(3)+3;
	        
	        circleObject[i].startx = new Random().nextInt(screenWidth+totalOffsetWidht);
	        circleObject[i].starty=new Random().nextInt(screenHeight);
	        
	        circleObject[i].growRate=new Random().nextInt(2)+1; 
	        
        }
    }
	
	
	 

	/**
	 * Resets every circle whose bounding square contains the touch, after shifting the circle's x
	 * by the scroll offset. A reset circle restarts at size 1 and grows by 1 to 3 per frame. Its
	 * new x lies from 5 to twice the width minus 6, and its new y from 5 to the height minus 6; on
	 * 480 by 800 that is x 5 to 954 and y 5 to 794.
	 */
	public void blowBalloon(int eventGetX,int eventGetY,int offsetX){
		
		
		
		for(int i=0;i<circleCount ;i++){
			
			if(isTappedCircle(eventGetX, eventGetY,circleObject[i].startx+offsetX,circleObject[i].starty,circleObject[i].size)){
				
				Log.d("LavaPool", "screenWidth"+screenWidth+ "  screenHeight"+screenHeight);
			
				circleObject[i].size=1;
				circleObject[i].startx = new Random().nextInt((screenWidth-5)*2)+5;
		        circleObject[i].starty=new Random().nextInt(screenHeight-10)+5;
				circleObject[i].growRate=new Random().nextInt(3)+1;  
			}
		
		}
	}
	
	

	/**
	 * Tests a square rather than a disc: the tap counts when both axis distances are strictly
	 * under the radius. For example, with centre (100,100) and radius 20, a tap at (115,118) hits
	 * although it lies about 23 pixels away.
	 */
	public boolean isTappedCircle(int tappedX,int tappedY,int centerX,int centerY,int radious){

		int differencex=Math.abs(tappedX-centerX);
		int differencey=Math.abs(tappedY-centerY);


		if(differencex< radious && differencey< radious ){

			return true;


		}else{
			return false;
		}


	}


	/**
	 * Also a square test: each squared axis distance must stay under 700. Each offset can
	 * therefore be at most 26 pixels, since 26 squared is 676 and 27 squared is 729.
	 */
	public boolean onSnapToItemWithPoint(int x,int y,Point snapPoint) {
		
		
		if(((x-snapPoint.x)*(x-snapPoint.x))<700 && ((y-snapPoint.y)*(y-snapPoint.y))<700){
			return true;
		}
		else{
			return false;
		}


		
	}

	/**
	 * Turns on touch delivery and reads the surface frame size. It then passes every stored
	 * preference key through processSharedPreferences, so saved theme, background and zoom
	 * settings apply before drawing. Keys it does not handle are only logged.
	 */
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
	super.onCreate(surfaceHolder);
		
	this.surfaceHolder=surfaceHolder;
	
	setTouchEventsEnabled(true);
	
	logCustom(" onCreate(SurfaceHolder surfaceHolder)");
		
	//check preferences that were set before.

		screenWidth =surfaceHolder.getSurfaceFrame().width();
		screenHeight = surfaceHolder.getSurfaceFrame().height();
	
		 Object[] mPrefsKeySet=  mPrefs.getAll().keySet().toArray();
		 
	     for(int i=0;i<mPrefsKeySet.length;i++){
	     	 processSharedPreferences(mPrefs,mPrefsKeySet[i].toString());
	     }
	
	}

	
	@Override
	public Bundle onCommand(String action, int x, int y, int z, Bundle extras,
			boolean resultRequested) {
		return super.onCommand(action, x, y, z, extras, resultRequested);
	}

	/**
	 * Stops the preference callbacks and removes any pending frame, so the redraw loop ends with
	 * the engine.
	 */
	@Override
	public void onDestroy() {
	super.onDestroy();
	mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	setTouchEventsEnabled(false);
	logCustom(" onDestroy()");
	
	
	
	
	mHandler.removeCallbacks(mDrawCube);
	}

	/**
	 * Becoming visible draws at once, which also restarts the 20 ms loop. Becoming hidden removes
	 * the pending frame, so drawFrame is not called again.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
	mVisible = visible;
	if (visible) {
		logCustom("Visible");
	drawFrame();
		     
		      
		       // The detector is rebuilt on every show; onTouchEvent passes each event to it.
		       mGestureDetector = new GestureDetector(SmartCube.this, new CustomSimpleOnGestureListener());
		      
	} else {
		logCustom("hidden");
	mHandler.removeCallbacks(mDrawCube);
	}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
	int height) {
		super.onSurfaceChanged(holder, format, width, height);
		this.surfaceHolder=holder;
		logCustom("onSurfaceChanged format:"+format+" height:"+height+" width:"+width);
	// store the size and center of the surface
	
		 screenHeight=height;
		 screenWidth=width;
		
		// For a 480 by 800 surface, ustbolgeToplam and ortabolgeY become (800-480)/2 = 160, and
		// altbolge1Y becomes 160+480 = 640.
		ustbolgeToplam=(screenHeight-screenWidth)/2;
		ustbolge1Y=60;
		ortabolgeY=ustbolgeToplam;
		altbolge1Y=ortabolgeY+screenWidth;
	
	mCenterX = width/2f;
	mCenterY = height/2f;
	
	initCircles();
	
	if(screenWidth==0){
		screenWidth=480;
	}
	if(screenHeight==0){
		screenHeight=800;
	}
	// Stored positions are percentages of the screen size. The default when unset is 1.5 times the
	// centre, 360 on a 480-wide screen. That default gives 480*3.6 = 1728, and the range check
	// below then resets it to 360.
	int tempCubePositionX = mPrefs.getInt("key_preference_cube_positionx", (int) (mCenterX + (mCenterX / 2)));
	// A negative stored value is treated as 50 percent, the screen centre.
	if(tempCubePositionX<0){
	tempCubePositionX=50;	
	}
	cubePositionX=(int) (screenWidth*(1.0f*tempCubePositionX/100));
	
	
	int tempCubePositionY = mPrefs.getInt("key_preference_cube_positiony", (int) (mCenterY + (mCenterY / 2)));
	if(tempCubePositionY<0){
	tempCubePositionY=50;	
	}
	cubePositionY=(int) (screenHeight*(1.0f*tempCubePositionY/100));
	
	
	   // Any position outside 0 to the screen size falls back to three quarters of the way across
	   // or down.
	   if(cubePositionX<0 || cubePositionX>(screenWidth)){cubePositionX=(int) (mCenterX + (mCenterX / 2));}
	   if(cubePositionY<0 || cubePositionY>(screenHeight)){cubePositionY=(int) (mCenterY + (mCenterY / 2));}
	   
	   drawFrame();
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		this.surfaceHolder=holder;
		logCustom("onSurfaceCreated(SurfaceHolder holder)");
	}

	/**
	 * mVisible is cleared along with the pending frame, because drawFrame would otherwise post
	 * itself again after the surface is gone.
	 */
	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		this.surfaceHolder=holder;
		logCustom( "onSurfaceDestroyed(SurfaceHolder holder)");
	mVisible = false;
	mHandler.removeCallbacks(mDrawCube);
	}

	
	int offsetX;
	int offsetY;
	
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xStep,
	float yStep, int xPixels, int yPixels) {
	// store the scroll offset used to shift the drawing
	mOffset = xOffset;
	// drawBackground and drawRandomCircles add offsetX to every x they draw, and blowBalloon adds
	// it to circle centres, so both drawing and hit tests follow the scroll.
	offsetX=xPixels;
	offsetY=yPixels;
	
	if(totalOffsetWidht<0){
		totalOffsetWidht=(int) (xPixels/xOffset);
		initCircles();
	}
	
	drawFrame();
	}
	
	float xCur; 
	float yCur;
	float distCur;
	
	float xPre;
	float yPre;
	float distPre;
	
	float xSec;
	float ySec;
	
	float distDelta;
	
	boolean enlargeWithAnimation;

	int mTouchSlop;

	/**
	 * Only ACTION_DOWN reaches blowBalloon. Every event then goes to the gesture detector, which
	 * reports double taps to CustomSimpleOnGestureListener.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
	final int action = event.getAction();
		
		logCustom("onTouchEvent1 action="+action);
		
	switch (action) {
	case MotionEvent.ACTION_DOWN: {
		
		logCustom("CustomSimpleOnGestureListener:");
		
		// Any exception from the hit test is dropped, so the event still reaches the gesture
		// detector below.
		try{
		
		
		int eventGetX=(int) event.getX() ;
		int eventGetY=(int) event.getY(); 
		
		blowBalloon(eventGetX,eventGetY, offsetX);


		}
		catch(Exception e){}

		
	}
	break;

	
	}
	  
	
	
	mGestureDetector.onTouchEvent(event);
	
	
	super.onTouchEvent(event);
	}

	//------------------------------------------

	
	  class CustomSimpleOnGestureListener extends SimpleOnGestureListener{
	/**
	 * Starts theme cycling off the UI thread; returning true marks the double tap as handled.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
	logCustom("CustomSimpleOnGestureListener :: onDoubleTap");
	
	try {new WaitThemeTask().execute(0);} catch (Exception e2) {}
	
	return true;
	}

	
	}//----------------------------------------------------

	/**
	 * Draws one frame in order: tiled background, circles, then the preview-only hint and
	 * paid-version text. It posts itself again 20 ms later while visible. Removing callbacks first
	 * keeps at most one frame pending, however many offset, surface or visibility callbacks
	 * trigger a draw.
	 */
	void drawFrame() {
	final SurfaceHolder holder = surfaceHolder;

	Canvas c = null;
	try {
		// lockCanvas can return null. The frame is then skipped, but the next one is still
		// scheduled.
		c = holder.lockCanvas();
		if (c != null) {
			
			drawBackground(c);
			drawRandomCircles(c);
			
			if (isPreview()==true ) {
	            drawInfoText(c);
	          }
			if (isPreview()==true && isThemeFreeById(themeId)==false) {
				drawPaidVersionText(c);
			}
	     
	}}
	finally {
	      
	    // Releasing the canvas in finally posts it and frees the surface even if drawing throws.
	    if (c != null)
	      holder.unlockCanvasAndPost(c);
	    }
           
	
	mHandler.removeCallbacks(mDrawCube);
	if (mVisible) {
	mHandler.postDelayed(mDrawCube, refreshMilisecond);
	}  
	              

	}

	
	/**
	 * Tiles the bitmap starting at offsetX, columns left to right across the screen width plus the
	 * scroll distance, and rows downward. For example, a 100-pixel tile, width 480 and offsetX
	 * -240 give i from 0 to 700. Those columns are drawn at x -240 to 460, which covers the
	 * visible 0 to 480.
	 */
	void drawBackground(Canvas c){
		
		// A null bitmap is replaced by the red tile. The black fill below runs only if that decode
		// also returns null.
		if(Bitmap_Background==null)
		{
			Bitmap_Background= BitmapFactory.decodeResource(getResources(), R.drawable.red);
		}
		
				
		 c.save();
		
		if(Bitmap_Background!=null)
		{
			int bitmapWidth= Bitmap_Background.getWidth();
			int bitmapHeight=Bitmap_Background.getHeight();
			
			
			for(int i=0;i<screenWidth+Math.abs(offsetX);i+=bitmapWidth)
			{
			
				c.drawBitmap(Bitmap_Background, i+offsetX, 0, mPaint);
				
				// The first row is already drawn at y 0, so this loop starts one tile height down.
				for(int j=bitmapHeight;j<screenHeight;j+=bitmapHeight)
				{
				c.drawBitmap(Bitmap_Background, i+offsetX, j,  mPaint);
				}
			}
		}
		else{c.drawColor(Color.BLACK);}
		
	    
		c.restore();
	}

	/**
	 * Each frame grows every circle by its growRate. A circle past 75 (circleMaxSize+25) respawns
	 * at size 1 with growth 1 at a random spot in the scrollable area. Only circles near the
	 * scrolled-into strip are drawn: a glow of radius size+5 with paintBlur, then a core capped at
	 * 50 with paintCircle. From size 50 to 75 only the glow keeps growing.
	 */
	void drawRandomCircles(Canvas c){
		 
        for (int i = 0; i < circleCount; i++) {
        	circleObject[i].size=circleObject[i].size+circleObject[i].growRate; 
	     if(circleObject[i].size>(circleMaxSize+25)){
	    	 circleObject[i].size=1; 
	    	 
	    	 circleObject[i].startx = new Random().nextInt(screenWidth+totalOffsetWidht);
	         
	         circleObject[i].starty=new Random().nextInt(screenHeight);
	         
		        circleObject[i].growRate=1; 
		         
	     }
	     
	     int circleSize=circleObject[i].size;
	     
	     
	      	if((screenWidth+Math.abs(offsetX))>= (circleObject[i].startx-(circleSize+5)) && Math.abs(offsetX)<= circleObject[i].startx+(circleSize+5))
	      	{
	      	
	   		 c.drawCircle(offsetX+circleObject[i].startx,circleObject[i].starty,circleSize+5,  paintBlur);
	   		if (circleObject[i].size>circleMaxSize)
	    	 {
	    		 circleSize=circleMaxSize;
	    	 }
	           
	      
	      	c.drawCircle(offsetX+circleObject[i].startx,circleObject[i].starty,circleSize, paintCircle);
	      	
	     }
	      
			 
	       
	      	
		 }
	}
	
	/**
	 * Draws the hint centred at x 240, half of a 480 width, on baseline 90 with
	 * paintDoubleTapText, over a translucent black rectangle.
	 */
	void drawInfoText(Canvas c){
		
		float textsize=paintDoubleTapText.getTextSize();

		Paint backPaint=new Paint();
		backPaint.setColor(0x99000000);

		 c.drawRect(0, 100, 480, textsize, backPaint);
		 
		 c.drawText( "Double tap to change", 240,90, paintDoubleTapText); 
	}
	
	void drawPaidVersionText(Canvas c){
		
		float textsize=paintDoubleTapText.getTextSize();

		Paint backPaint=new Paint();
		backPaint.setColor(0x99000000);
	}


	/**
	 * Fills the whole canvas with mPaint, whose shader repeats the background tile.
	 */
	void drawPatternLayer(Canvas c){

	 c.drawPaint(mPaint);

	}


	
	
	/**
	 * Searches for a text size at which myText leaves 10 to 60 pixels spare in totalWidthPixel. If
	 * the text is too wide, it steps down by 8; if too narrow, it steps up by 1, recursing each
	 * time. Sizes are clamped to 3 to 64, and a clamped call returns without measuring. For
	 * example, if size 44 leaves 5 pixels spare, it tries 36 next.
	 */
	public int setOptimumFontTextSize(Paint paint,String myText, int totalWidthPixel,int fontsize){
		int enkucukFontSize=3;
		int enBuyukFontSize=64;

		if(fontsize<enkucukFontSize) {
			fontsize=enkucukFontSize;
		}


		else if(fontsize>enBuyukFontSize) {
			fontsize=enBuyukFontSize;
		}

		else {
		float textsize=fontsize;
		///-----kendisi buyulebilecek veya kucultulebilecek

		try{
			
			paint.setTextSize(textsize);

			float textwidth=paint.measureText(myText);

			int fark=(int) (totalWidthPixel-textwidth);
			int istenenPaddingPixel=10;
			int izinVerilenPaddingPixel=60;



			if(fark>=istenenPaddingPixel && fark<=izinVerilenPaddingPixel){
				return fontsize;

			}
			else if(fark<istenenPaddingPixel){

				fontsize=fontsize-8;
				fontsize=setOptimumFontTextSize(paint, myText, totalWidthPixel, fontsize);

			}
			else if(fark>izinVerilenPaddingPixel) {

				fontsize=fontsize+1;
				fontsize=setOptimumFontTextSize(paint, myText, totalWidthPixel, fontsize);

			}


		}catch (Exception e){

		}
		}

		return fontsize;

	}

	
	/**
	 * Applies one preference key; a null key or an unknown key only logs. background_image
	 * recolours the paints from the stored theme name, Red by default, and for a positive id loads
	 * that bitmap from the database. preference_next_theme switches to the stored theme's tile and
	 * paints. key_preference_multitouch_zoom sets the zoom flag.
	 */
	public void processSharedPreferences(SharedPreferences sharedPreferences, String key){
    	
		
		logCustom("processSharedPreferences key="+key);
    	if(key != null){
				
    		//background image stored in the database
    		if("background_image".equals(key)){
				 
    			String themeName=sharedPreferences.getString("key_preference_list_theme","Red");
    			setThemePaintByName(themeName);
    			
    		   	
            	 long backgroundImageDBId=sharedPreferences.getLong(key,-1);
             if(backgroundImageDBId>0){   
            	 // Any exception while loading the image or building its shader is swallowed here.
            	 try{Bitmap_Background=dbadapter.getCONTENTPROVIDER_Bitmap(backgroundImageDBId);
            	 bitmapShaderForPatternBackground = new BitmapShader(Bitmap_Background,
 		          Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            	 }catch(Exception e){}
             }
   
           
    			 
    		}
    		
    		else if("preference_next_theme".equals(key)){
    	           
    			themeId=sharedPreferences.getInt("preference_next_theme",1);
    			String themeName=SmartCube.getThemeNameById(themeId);
           
    		   	
    			
    			// The old bitmap is kept aside and recycled only after the new bitmap and shader
    			// are on mPaint, so mPaint never refers to a recycled tile.
    			Bitmap bitmapTempToRecycle = Bitmap_Background;
    			// setThemePaintByName recolours the paints and also returns the drawable id
    			// decoded here.
    			Bitmap_Background = BitmapFactory.decodeResource(
    					getResources(), setThemePaintByName(themeName));
    			
    			
    			bitmapShaderForPatternBackground = new BitmapShader(Bitmap_Background,
    		          Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    			mPaint.setShader(bitmapShaderForPatternBackground);
    			
    			bitmapTempToRecycle.recycle();
    			
    			
    		}   
    		else if (key.equals("key_preference_multitouch_zoom"))
    	        {
    			isMultiTouchZoomEnabled = sharedPreferences.getBoolean(key, true);
    	        
    	        }
    		
			} 
    	
    	
    	
    }
	
	
	/**
	 * Decodes a resource downsampled toward xwidth by yheight. A bounds-only pass reads the size,
	 * and inSampleSize becomes the floor of the smaller of the two ratios, at least 1. For
	 * example, a 1000 by 600 image for 300 by 300 gives ratios 3.33 and 2, so the sample size is 2
	 * and the result is 500 by 300. Returns null if the bounds pass finds no image or anything
	 * throws.
	 */
	public Bitmap getProcessedBitmap(int intDrawableId,int xwidth,int yheight)
	{
		Bitmap tempBitmap=null;

		try{

				//XWIDTH  ve YHEIGMT  sekliyle bitmap ceker
			    BitmapFactory.Options options = new BitmapFactory.Options();
			    options.inJustDecodeBounds = true;
			    // With inJustDecodeBounds set, this call returns null and only fills outWidth and
			    // outHeight.
			    tempBitmap= BitmapFactory.decodeResource(getResources(), intDrawableId,options);

			     if(options.outHeight == -1 && options.outWidth == -1){
			    	 tempBitmap = null;
			     }
			     else
			     {
			    	 
			        int width = options.outWidth;
			        int height = options.outHeight;
			        float scaleWidth = ((float) width) / xwidth;
			        float scaleHeight = ((float) height) / yheight;
			       int scaleFactorInt = (int) Math.floor(Math.min(scaleWidth, scaleHeight));
			               
			        if (scaleFactorInt < 1) {
			            scaleFactorInt = 1;
			        }

			        options.inJustDecodeBounds = false;
			        options.inSampleSize = scaleFactorInt;
			        tempBitmap= BitmapFactory.decodeResource(getResources(), intDrawableId,options);

			     }


			}catch(Exception e){}

		return tempBitmap;
	}

	
	/**
	 * Any write to this preference file, including WaitThemeTask's commit, reaches
	 * processSharedPreferences through here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		processSharedPreferences(sharedPreferences,key); 
		
	}
	
	
	
	///-------------------------------------------------------
	class CircleObject {
	    /**
	     * size is the circle radius in pixels and grows by growRate each frame. startx is measured
	     * in the scrollable area and shifted by offsetX when drawn.
	     */
	    float x;
	    float y;
	    int size;
	    int speedx;
	    int speedy;
	    int startx;
	    int starty;
	    int growRate;
	}

	
	}//-------------------- end of engine class
	
	/**
	 * Puts the key into a settings-control intent, wraps it in a broadcast PendingIntent and sends
	 * it, which reaches MyBroadcastReceiver. FLAG_UPDATE_CURRENT replaces the extra of a matching
	 * existing PendingIntent, so the latest key is the one delivered. Send failures are ignored.
	 */
	public void sendBroadCastToLiveWallpaperService(String key){

		Intent active = new Intent();
		active.setAction("com.ixvadex.SmartCubePro.SETTINGS_CONTROL");
		active.putExtra("preferenceskey", key);
		PendingIntent pendingIntent= PendingIntent.getBroadcast(this, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
	
		try {
			pendingIntent.send();
		} catch (Exception e) {
		     
		}
		
	}
}
