/*
 * Runs as one JUnit test: start finds the activities through the package manager, screen builds
 * and draws each, and write stores every bitmap as a PNG named after the screen. The wallpaper
 * settings activity is found from the wallpaper service's meta-data rather than by name.
 */
package com.ixvadex;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixvadex.lavapoollibrary.WallpaperHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays Android. Starts every MAIN/LAUNCHER activity of the manifest and
 * the wallpaper service as the wallpaper host would, opens the wallpaper's settings activity, and
 * writes a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			screen(Class.forName(info.activityInfo.name).asSubclass(Activity.class));
		}

		// The host's frame is written only after 200 ms of main looper time, so drawing work
		// posted for that span runs first.
		WallpaperHost host = new WallpaperHost(true, 480, 800);
		shadowOf(context.getMainLooper()).idleFor(Duration.ofMillis(200));
		write("SmartCube", host.frame);

		List<ResolveInfo> wallpapers = pm.queryIntentServices(
				new Intent("android.service.wallpaper.WallpaperService"), PackageManager.GET_META_DATA);
		// WallpaperInfo parses the service's meta-data, which is why the query asks for
		// GET_META_DATA. Only the first service found is used, and with none found get(0) throws.
		String settings = new WallpaperInfo(context, wallpapers.get(0)).getSettingsActivity();
		screen(Class.forName(settings).asSubclass(Activity.class));
	}

	private static void screen(Class<? extends Activity> activityClass) throws Exception {
		// setup() takes the activity through create, start and resume and makes it visible; idling
		// then runs what it posted before the decor view is drawn.
		Activity activity = Robolectric.buildActivity(activityClass).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// createBitmap throws when the width or height is 0, so a decor view that was never laid
		// out stops the run here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		write(activityClass.getSimpleName(), bitmap);
	}

	private static void write(String name, Bitmap bitmap) throws Exception {
		// A relative path, so the screens land under the directory the test run starts in.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Launch: wrote " + new File(dir, name + ".png"));
	}
}
