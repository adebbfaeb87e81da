/*
 * Runs the wallpaper engine inside WallpaperHost, whose surface draws into a Bitmap, and checks
 * that Bitmap's pixels after draws, touches, scrolls and settings changes. The main looper is
 * paused, so the engine's timed redraws run only when idle advances its clock. AsyncTasks run
 * inline on the calling thread. Settings go to the lavapool_preferences file, the one the engine
 * reads. lineUpCircles moves the circles to known spots, so they neither hide the probed tile
 * pixels nor shift between checks.
 */
package com.ixvadex.lavapoollibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallpaper as the host runs it. Theme tiles are 40 px squares: a square of the theme's
 * colour from 6 to 33 on a dark ground, so (20, 20) shows the colour and (2, 20) the ground.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartCubeTest {
	/**
	 * The tile colour of theme 2, the theme that one double tap moves to from theme 1.
	 */
	private static final int RED = 0xFFD32F2F;

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("lavapool_preferences", 0);

	@Before
	public void runTasksInline() {
		// Background work then runs inside execute on the calling thread. A result posted back to
		// the main thread still waits for the looper, hence the idle(0) calls.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Puts the ten circles in the dark gaps of row y = 402, at x = 42, 82, ..., 402, far from the top. */
	private static void lineUpCircles(SmartCube.CubeEngine engine) {
		// Size 10 and grow rate 1 give every circle the same known start. The tap test reads 10 as
		// untouched, and the draw test measures growth from it.
		for (int i = 0; i < engine.circleObject.length; i++) {
			engine.circleObject[i].startx = 40 * (i + 1) + 2;
			engine.circleObject[i].starty = 402;
			engine.circleObject[i].size = 10;
			engine.circleObject[i].growRate = 1;
		}
	}

	private static void idle(long millis) {
		// Advances the paused looper's clock and runs all work due by then, so 100 ms covers five
		// 20 ms frames.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void touch(SmartCube.CubeEngine engine, int action, long time, int x, int y) {
		// Down time and meta state stay 0; only the event time varies, and that is what tells one
		// tap from a double tap.
		engine.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
	}

	private static void doubleTap(SmartCube.CubeEngine engine, int x, int y) {
		// Two taps of 50 ms each, with the second down 100 ms after the first up; then idle(0)
		// runs whatever the gesture posted.
		touch(engine, MotionEvent.ACTION_DOWN, 1000, x, y);
		touch(engine, MotionEvent.ACTION_UP, 1050, x, y);
		touch(engine, MotionEvent.ACTION_DOWN, 1150, x, y);
		touch(engine, MotionEvent.ACTION_UP, 1200, x, y);
		idle(0);
	}

	@Test
	public void drawsTheWhiteTileAndTenCirclesEvery20msWhileVisible() throws Exception {
		WallpaperHost host = new WallpaperHost(false, 480, 800);
		assertEquals(10, host.engine.circleObject.length);
		lineUpCircles(host.engine);
		host.engine.drawFrame();

		assertEquals(Color.WHITE, host.frame.getPixel(20, 20));
		assertNotEquals(Color.WHITE, host.frame.getPixel(2, 20));
		for (int i = 0; i < 10; i++) {
			// Each circle's centre is white even though row 402 is tile row 2, the dark ground, so
			// the circle itself is what is read.
			assertEquals(Color.WHITE, host.frame.getPixel(40 * (i + 1) + 2, 402));
		}

		int size = host.engine.circleObject[0].size;
		idle(100);
		// The check allows 4 rather than 5 growth steps in those five 20 ms frames, leaving one
		// frame of slack.
		assertTrue(host.engine.circleObject[0].size >= size + 4);

		host.engine.onVisibilityChanged(false);
		size = host.engine.circleObject[0].size;
		idle(100);
		// Once the engine is hidden the loop posts no more frames, so the size stays put.
		assertEquals(size, host.engine.circleObject[0].size);
	}

	@Test
	public void scrollingShiftsTheDrawing() throws Exception {
		WallpaperHost host = new WallpaperHost(false, 480, 800);
		lineUpCircles(host.engine);
		// Hiding first stops the timed frames, so the Bitmap holds only the draw that
		// onOffsetsChanged makes itself.
		host.engine.onVisibilityChanged(false);
		// The fifth argument is the x offset in pixels, here -20.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -20, 0);

		// The tile that started at x = 0 now starts at x = -20.
		assertEquals(Color.WHITE, host.frame.getPixel(2, 20));
		// Screen x 20 is now tile x 40, the next tile's ground. The first circle moves from x 42
		// to x 22.
		assertNotEquals(Color.WHITE, host.frame.getPixel(20, 20));
		assertEquals(Color.WHITE, host.frame.getPixel(22, 402));
	}

	@Test
	public void aTapPopsTheCircleUnderItOnly() throws Exception {
		WallpaperHost host = new WallpaperHost(false, 480, 800);
		lineUpCircles(host.engine);
		host.engine.onVisibilityChanged(false);

		// (240, 600) lies far from row 402, so no circle is hit and all stay at size 10.
		touch(host.engine, MotionEvent.ACTION_DOWN, 0, 240, 600);
		for (SmartCube.CubeEngine.CircleObject circle : host.engine.circleObject) {
			assertEquals(10, circle.size);
		}

		// (85, 405) is 3 px right of and 3 px below circle 1 at (82, 402). Circles 0 and 2, at x
		// 42 and 122, are 43 and 37 px away, so only circle 1 drops to size 1.
		touch(host.engine, MotionEvent.ACTION_DOWN, 0, 85, 405);
		assertEquals(1, host.engine.circleObject[1].size);
		assertEquals(10, host.engine.circleObject[0].size);
		assertEquals(10, host.engine.circleObject[2].size);
	}

	@Test
	public void aDoubleTapMovesToTheNextThemeAndDrawsIt() throws Exception {
		WallpaperHost host = new WallpaperHost(false, 480, 800);
		doubleTap(host.engine, 240, 600);

		assertEquals(2, prefs.getInt("preference_next_theme", 1));
		// Moves the circles off the probe pixel, so (20, 20) shows only the tile.
		lineUpCircles(host.engine);
		host.engine.drawFrame();
		assertEquals(RED, host.frame.getPixel(20, 20));
	}

	@Test
	public void theSixthThemeWrapsToTheFirst() throws Exception {
		// Written before the host is built, so the engine starts on theme 6.
		prefs.edit().putInt("preference_next_theme", 6).commit();
		WallpaperHost host = new WallpaperHost(false, 480, 800);
		doubleTap(host.engine, 240, 600);

		// The default here is 0, so a missing value cannot pass as theme 1.
		assertEquals(1, prefs.getInt("preference_next_theme", 0));
		host.engine.drawFrame();
		assertEquals(Color.WHITE, host.frame.getPixel(20, 20));
	}

	/** Only the hint's text is pure white inside its dark band, which dims all below it. */
	private static int whitePixelsInHintBand(Bitmap frame) {
		int white = 0;
		for (int y = 46; y < 100; y++) {
			for (int x = 0; x < 480; x++) {
				white += frame.getPixel(x, y) == Color.WHITE ? 1 : 0;
			}
		}
		return white;
	}

	@Test
	public void thePreviewAsksForADoubleTap() throws Exception {
		WallpaperHost preview = new WallpaperHost(true, 480, 800);
		preview.engine.drawFrame();
		// In the preview, the hint's dark band covers (20, 50). That is tile point (20, 10), which
		// the home frame shows white.
		assertNotEquals(Color.WHITE, preview.frame.getPixel(20, 50));
		assertTrue(whitePixelsInHintBand(preview.frame) > 100);

		WallpaperHost home = new WallpaperHost(false, 480, 800);
		home.engine.drawFrame();
		assertEquals(Color.WHITE, home.frame.getPixel(20, 50));
	}

	private void storeGreenBackground(DbAdapter dbadapter) {
		Bitmap tile = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		tile.eraseColor(Color.GREEN);
		new SmartCubeHelper().setCubeFaceImage(prefs, dbadapter, "background_image", tile);
	}

	@Test
	public void settingsReachTheEngineByBroadcast() throws Exception {
		WallpaperHost host = new WallpaperHost(false, 480, 800);
		// With the listener gone, the changes below can reach the engine only through the
		// broadcast.
		host.engine.mPrefs.unregisterOnSharedPreferenceChangeListener(host.engine);
		storeGreenBackground(host.service.dbadapter);
		prefs.edit().putBoolean("key_preference_multitouch_zoom", false).commit();
		host.engine.drawFrame();
		// Before the broadcast the engine still draws the white theme tile.
		assertEquals(Color.WHITE, host.frame.getPixel(20, 20));

		for (String key : new String[] { "background_image", "key_preference_multitouch_zoom" }) {
			context.sendBroadcast(new Intent("com.ixvadex.SmartCubePro.SETTINGS_CONTROL")
					.putExtra("preferenceskey", key));
		}
		// Delivers both broadcasts and runs the work they post.
		idle(0);
		lineUpCircles(host.engine);
		host.engine.drawFrame();
		// (2, 2) is normally tile ground, so green there shows the stored picture is drawn.
		assertEquals(Color.GREEN, host.frame.getPixel(2, 2));
		assertFalse(host.engine.isMultiTouchZoomEnabled);
	}

	@Test
	public void aNewEngineAppliesTheStoredSettings() throws Exception {
		DbAdapter dbadapter = new DbAdapter(context).open();
		// Stored before the host exists, so only the engine's start-up reading of the settings can
		// pick them up.
		storeGreenBackground(dbadapter);
		prefs.edit().putBoolean("key_preference_multitouch_zoom", false).commit();

		WallpaperHost host = new WallpaperHost(false, 480, 800);
		lineUpCircles(host.engine);
		host.engine.drawFrame();
		assertEquals(Color.GREEN, host.frame.getPixel(2, 2));
		assertFalse(host.engine.isMultiTouchZoomEnabled);
	}
}
