/*
 * Stands in for the system's wallpaper host in tests. The constructor must run in this order:
 * reset the static scroll width, start the service, and re-register its receivers so they get the
 * service as context. It then creates the engine and slips in a surface holder and a preview flag
 * through private fields. Last, it calls the engine's lifecycle from create to visible. The public
 * fields let tests drive the engine, reach the service's database and read the drawn pixels in
 * frame.
 */
package com.ixvadex.lavapoollibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the wallpaper host, as the start command and the tests need it: creates the SmartCube
 * service and its engine, hands the engine a surface that draws into a Bitmap and tells it
 * whether it runs as a preview, then makes it visible.
 */
public class WallpaperHost {
	public final SmartCube service;
	public final SmartCube.CubeEngine engine;
	public final Bitmap frame;

	public WallpaperHost(boolean preview, int width, int height) throws Exception {
		// A new wallpaper process starts with the scroll width unknown.
		SmartCube.totalOffsetWidht = -1;
		service = Robolectric.setupService(SmartCube.class);
		// Android hands a receiver the context that registered it, Robolectric the sender's.
		for (ShadowApplication.Wrapper wrapper : shadowOf(service.getApplication())
				.getRegisteredReceivers()) {
			if (wrapper.context == service.getBaseContext()) {
				final BroadcastReceiver receiver = wrapper.broadcastReceiver;
				service.unregisterReceiver(receiver);
				// Same filter, but the wrapper hands the service itself to the old receiver.
				service.getApplication().registerReceiver(new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						receiver.onReceive(service, intent);
					}
				}, wrapper.intentFilter);
			}
		}
		engine = (SmartCube.CubeEngine) service.onCreateEngine();
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The engine's getSurfaceHolder returns the private field set next, so every draw lands in
		// frame.
		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(frame);
		set(WallpaperService.Engine.class, engine, "mSurfaceHolder", holder);

		// isPreview() reads the host's engine wrapper, which a bare engine lacks.
		Class<?> wrapperClass = Class.forName(
				"android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
		// allocateInstance builds the wrapper without running any constructor, so no binder
		// arguments are needed. Every field but mIsPreview stays null or zero.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class)
				.invoke(unsafe, wrapperClass);
		set(wrapperClass, wrapper, "mIsPreview", preview);
		set(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);

		// The same order the host uses: create, surface created, surface size, then visible, which
		// starts the redraw loop.
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	private static void set(Class<?> type, Object target, String name, Object value)
			throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** A surface whose canvas draws into one Bitmap. */
	static class BitmapSurfaceHolder extends BaseSurfaceHolder {
		private final Bitmap bitmap;

		BitmapSurfaceHolder(Bitmap bitmap) {
			this.bitmap = bitmap;
			// Sets the frame size so that getSurfaceFrame reports the Bitmap's width and height.
			setSurfaceFrameSize(bitmap.getWidth(), bitmap.getHeight());
		}

		@Override
		public Canvas lockCanvas() {
			// Each lock wraps the same Bitmap, so a frame draws over whatever earlier frames left.
			return new Canvas(bitmap);
		}

		/**
		 * Nothing to post: the pixels are already in the Bitmap.
		 */
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}

		@Override
		public void onUpdateSurface() {
		}

		@Override
		public void onRelayoutContainer() {
		}

		/**
		 * Locking is always allowed, and the surface never reports itself as still being created.
		 */
		@Override
		public boolean onAllowLockCanvas() {
			return true;
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}
	}
}
