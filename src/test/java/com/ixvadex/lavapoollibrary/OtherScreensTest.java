/*
 * Drives the theme screen, the drawing screen, MyView's font sizing and the library screen under
 * Robolectric. It reuses CubeFaceActivityTest's stroke and swatches helpers. The toolbars are
 * checked through the toasts their long clicks show, and their clicks through stored preferences,
 * broadcasts, the stroke stack and the view's colour.
 */
package com.ixvadex.lavapoollibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvadex.PaintTool.CubeFaceActivityTest;
import com.library.Library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme screen, the drawing screen and the library screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void themeScreensGalleryButtonMovesTheWallpaperToTheNextTheme() {
		// Any AsyncTask the screen starts runs at once on the calling thread, so the gallery
		// click's work is done before the assertions.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity activity = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
		activity.findViewById(R.drawable.ic_menu_gallery).performLongClick();
		assertEquals("From Gallery", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.drawable.ic_menu_gallery).performClick();
		// The next-theme preference, read with a default of 1, must have moved on to 2.
		assertEquals(2, context.getSharedPreferences("lavapool_preferences", 0)
				.getInt("preference_next_theme", 1));
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.ixvadex.SmartCubePro.SETTINGS_CONTROL", broadcast.getAction());
		assertEquals("preference_next_theme", broadcast.getStringExtra("preferenceskey"));
	}

	@Test
	public void themeScreensBackgroundColourComesFromThePicker() {
		Activity activity = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
		activity.findViewById(R.drawable.ic_menu_compose).performClick();
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		List<Button> swatches = CubeFaceActivityTest.swatches(
				(ViewGroup) picker.findViewById(android.R.id.content));
		// The view's transparent start colour is not among the fixed ones, so it leads, marked.
		assertEquals("\u2713", swatches.get(0).getText().toString());
		for (Button swatch : swatches) {
			// The yellow swatch's click passes yellow to the view and closes the picker.
			if (((ColorDrawable) swatch.getBackground()).getColor() == Color.YELLOW) {
				swatch.performClick();
			}
		}
		assertEquals(Color.YELLOW, ((MyView) activity.findViewById(R.id.MyView)).getColorBackground());
	}

	@Test
	public void drawingScreenUndoesTheLastStrokeOnlyAndDeletesAll() {
		Activity activity = Robolectric.buildActivity(TransparentActivityReal.class).setup().get();
		// The drawing screen has eight toolbar buttons, three more than the cube face editor.
		int[] ids = { R.drawable.ic_input_delete48, R.drawable.ic_menu_delete, R.drawable.ic_menu_edit,
				R.drawable.ic_menu_compose, R.drawable.ic_menu_gallery, R.drawable.ic_menu_share,
				R.drawable.ic_menu_save, R.drawable.ic_menu_load };
		String[] names = { "Delete Last", "Delete All", "Finger Color", "Background Color",
				"From Gallery", "Share", "Quick Save", "Quick Load" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performLongClick();
			assertEquals(names[i], ShadowToast.getTextOfLatestToast());
		}

		MyView view = (MyView) activity.findViewById(R.id.MyView);
		CubeFaceActivityTest.stroke(view, 60);
		// The first stroke is kept to show that undo removes the newest stroke and leaves this one
		// in place.
		Object first = view.getStackPath().get(0);
		CubeFaceActivityTest.stroke(view, 120);
		activity.findViewById(R.drawable.ic_input_delete48).performClick();
		assertEquals(1, view.getStackPath().size());
		assertEquals(first, view.getStackPath().get(0));

		activity.findViewById(R.drawable.ic_menu_delete).performClick();
		assertEquals(0, view.getStackPath().size());
	}

	@Test
	public void aLongTextGetsTheLargestFontSizeThatLeavesTenPixels() {
		// Two hundred 'W' characters, made by replacing the NULs of a fresh char array.
		String text = new String(new char[200]).replace('\0', 'W');
		Paint paint = new Paint();
		paint.setTextSize(20);
		// Each point of size adds far more than 50 pixels, so no size leaves 10 to 60 free.
		int width = (int) paint.measureText(text) + 5;
		// At size 20 only 5 pixels stay free, fewer than ten, so 19 is the largest size that
		// leaves ten.
		assertEquals(19, new MyView(context).getOptimumFontTextSize(text, width, 18));
	}

	@Test
	public void libraryShowsItsLayout() {
		Activity activity = Robolectric.buildActivity(Library.class).setup().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		// The first child of the content view is the library's layout, whose first child shows the
		// app's name.
		assertEquals(context.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
	}
}
