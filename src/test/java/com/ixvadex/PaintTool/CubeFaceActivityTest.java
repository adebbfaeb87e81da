/*
 * Drives the cube face editor under Robolectric and checks what it leaves behind: stored face
 * images, preferences, broadcasts, started activities, the crop screen's result and the colour
 * picker. start builds the activity with a faceId extra, stroke draws on MyView, stored reads a
 * face back, and picture writes a one-colour PNG. stroke, picture and swatches are public so
 * OtherScreensTest reuses them.
 */
package com.ixvadex.PaintTool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvadex.ImageWorks.CropImage;
import com.ixvadex.lavapoollibrary.ColorPickerDialog;
import com.ixvadex.lavapoollibrary.DbAdapter;
import com.ixvadex.lavapoollibrary.MyView;
import com.ixvadex.lavapoollibrary.R;
import com.ixvadex.lavapoollibrary.SettingsActivity1;
import com.ixvadex.lavapoollibrary.SmartCube;
import com.ixvadex.lavapoollibrary.SmartCubeHelper;
import com.library.IxvaDexCommon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cube face editor, the launcher activity. Face id 1 keeps its data under keys ending in 2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CubeFaceActivityTest {
	/**
	 * The background pixel expected once the transparent box is cleared.
	 */
	private static final int PURPLE = 0xFF8E24AA;

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preference file stored() reads faces from and the transparent box writes to.
	 */
	private final SharedPreferences prefs = context.getSharedPreferences("lavapool_preferences", 0);

	/** Each test is a new process: first run not yet checked, screen width not yet known. */
	@Before
	public void newProcess() {
		IxvaDexCommon.isCreatedBefore = false;
		SmartCube.screenWidth = 0;
	}

	private static ActivityController<CubeFaceActivity> start(int faceId) {
		// setup() runs the whole start-up up to resume, so the returned controller's activity is
		// already on screen.
		return Robolectric.buildActivity(CubeFaceActivity.class,
				new Intent().putExtra("faceId", faceId)).setup();
	}

	/** Shows the view once, as the screen does before any touch, then draws a stroke. */
	public static void stroke(MyView view, int y) {
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888)));
		// A horizontal drag from x 20 to 150 along row y, at 0, 10 and 20 ms; callers pass 60 and
		// 120 so two strokes lie apart.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, y, 0));
	}

	/**
	 * Returns on the first pixel with non-zero alpha; a null bitmap fails with a
	 * NullPointerException.
	 */
	private static boolean hasPaint(Bitmap bitmap) {
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	/** A picture file of one colour, as a gallery hands it on. */
	public static Uri picture(Context context, int width, int height, int color) throws Exception {
		// Always the same cache file, so each call overwrites the last picture; PNG keeps the
		// colour exact for the pixel checks.
		File picture = new File(context.getCacheDir(), "picture.png");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return Uri.fromFile(picture);
	}

	private Bitmap stored(String key) {
		DbAdapter dbadapter = new DbAdapter(context).open();
		// Reads the face back through the app's own helper, given both the preferences and the
		// database.
		return new SmartCubeHelper().getCubeFaceImage(prefs, dbadapter, key);
	}

	@Test
	public void strokesAreSavedOnPauseBroadcastAndLoadedOnTheNextStart() {
		// With this true a start skips the EULA and start counting that
		// theEulaShowsUntilAcceptedThenStartsAreCounted covers.
		IxvaDexCommon.isCreatedBefore = true;
		ActivityController<CubeFaceActivity> controller = start(1);
		stroke((MyView) controller.get().findViewById(R.id.MyView), 60);
		// Pausing is what saves: the layer and face are stored and the broadcast sent before the
		// assertions look.
		controller.pause();

		assertTrue(hasPaint(stored("image_face_layer2")));
		assertNotNull(stored("image_face2"));
		// The first broadcast this test produced, the one from the pause.
		Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.ixvadex.SmartCubePro.SETTINGS_CONTROL", broadcast.getAction());
		assertEquals("image_face2", broadcast.getStringExtra("preferenceskey"));

		// A new activity for the same face must load the saved layer on create.
		MyView view = (MyView) start(1).get().findViewById(R.id.MyView);
		assertTrue(hasPaint(view.getBitmapLayer()));
	}

	@Test
	public void toolbarNamesItsButtonsAndDeletesStrokes() {
		IxvaDexCommon.isCreatedBefore = true;
		Activity activity = start(0).get();
		MyView view = (MyView) activity.findViewById(R.id.MyView);
		// The toolbar buttons use drawable ids as view ids; a long click shows the button's name
		// as a toast.
		int[] ids = { R.drawable.ic_input_delete48, R.drawable.ic_menu_delete, R.drawable.ic_menu_edit,
				R.drawable.ic_menu_compose, R.drawable.ic_menu_gallery };
		String[] names = { "Delete Last", "Delete All", "Finger Color", "Background Color", "From Gallery" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performLongClick();
			assertEquals(names[i], ShadowToast.getTextOfLatestToast());
		}

		stroke(view, 60);
		stroke(view, 120);
		// Delete Last drops only the newer of the two strokes; Delete All empties the stack and
		// also clears the layer to null.
		activity.findViewById(R.drawable.ic_input_delete48).performClick();
		assertEquals(1, view.getStackPath().size());
		activity.findViewById(R.drawable.ic_menu_delete).performClick();
		assertEquals(0, view.getStackPath().size());
		assertNull(view.getBitmapLayer());
	}

	@Test
	public void theTransparentBoxIsKeptPerFaceAndAppliedOnResume() {
		IxvaDexCommon.isCreatedBefore = true;
		ActivityController<CubeFaceActivity> controller = start(1);
		CheckBox box = (CheckBox) controller.get().findViewById(R.id.checkBoxTransparent);
		MyView view = (MyView) controller.get().findViewById(R.id.MyView);
		// Face 1 starts with the box checked.
		assertTrue(box.isChecked());

		// The click writes false to the face's preference at once and paints the background
		// purple, checked at (20, 20).
		box.performClick();
		assertFalse(prefs.getBoolean("key_preference_transparent_face2", true));
		assertEquals(PURPLE, view.getBitmapBackground().getPixel(20, 20));

		// The face settings screen turns it back on while the editor is paused.
		controller.pause();
		prefs.edit().putBoolean("key_preference_transparent_face2", true).commit();
		// Resume reads the preference again; afterwards the background may be null or any colour
		// but purple, and both pass.
		controller.resume();
		assertTrue(box.isChecked());
		assertNotEquals(PURPLE, view.getBitmapBackground() == null ? 0
				: view.getBitmapBackground().getPixel(20, 20));
	}

	@Test
	public void theOptionsMenuOpensTheSettingsAndTheFaceSettings() {
		IxvaDexCommon.isCreatedBefore = true;
		CubeFaceActivity activity = start(2).get();
		ShadowActivity shadow = shadowOf(activity);

		// Menu.FIRST + 8 opens SettingsActivity1 for this face with faceno set; Menu.FIRST + 6
		// opens it with no faceno.
		assertTrue(shadow.clickMenuItem(android.view.Menu.FIRST + 8));
		Intent face = shadow.getNextStartedActivity();
		assertEquals(SettingsActivity1.class.getName(), face.getComponent().getClassName());
		assertEquals(2, face.getIntExtra("faceno", -1));

		assertTrue(shadow.clickMenuItem(android.view.Menu.FIRST + 6));
		Intent settings = shadow.getNextStartedActivity();
		assertEquals(SettingsActivity1.class.getName(), settings.getComponent().getClassName());
		assertFalse(settings.hasExtra("faceno"));
	}

	@Test
	public void theEulaShowsUntilAcceptedThenStartsAreCounted() {
		// isCreatedBefore is false from newProcess and nothing is accepted yet, so this first
		// start shows the EULA.
		start(0);
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.eula_title), shadowOf(eula).getTitle());
		eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the click posted before the flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(context.getSharedPreferences("ABSOLUTELYFIRSTRUN", 0)
				.getBoolean("isEULAACCEPTED", false));

		// Each start is made to look like a new process. Runs 1 and 2 show the Help toast; run 3
		// shows the other-apps dialog and no toast. Resetting ShadowToast makes the count cover
		// this start only.
		for (int run = 1; run <= 3; run++) {
			IxvaDexCommon.isCreatedBefore = false;
			ShadowToast.reset();
			start(0);
			if (run < 3) {
				View toast = ShadowToast.getLatestToast().getView();
				assertEquals("Help", ((TextView) toast.findViewById(R.id.message)).getText().toString());
			} else {
				assertEquals(0, ShadowToast.shownToastCount());
				Dialog otherApps = ShadowDialog.getLatestDialog();
				assertEquals(context.getString(R.string.menu_otherapp),
						shadowOf((AlertDialog) otherApps).getTitle());
			}
		}
	}

	@Test
	public void cancellingTheEulaStoresNothing() {
		start(0);
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		eula.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(eula.isShowing());
		// contains() proves the key was never written, not merely set to false.
		assertFalse(context.getSharedPreferences("ABSOLUTELYFIRSTRUN", 0).contains("isEULAACCEPTED"));
	}

	@Test
	public void aGalleryPictureIsCroppedSquareStoredAndShown() throws Exception {
		IxvaDexCommon.isCreatedBefore = true;
		CubeFaceActivity activity = start(1).get();
		activity.findViewById(R.drawable.ic_menu_gallery).performClick();
		// The gallery is asked with request code 0; the crop below uses 1.
		assertEquals(0, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		activity.onActivityResult(0, Activity.RESULT_OK,
				new Intent().setData(picture(context, 300, 100, Color.RED)));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(new ComponentName(context, CropImage.class), crop.intent.getComponent());
		assertEquals(1, crop.requestCode);
		assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(1, crop.intent.getIntExtra("aspectY", 0));

		// The crop intent the editor started is fed straight to CropImage. Save puts the result in
		// the "data" extra, which shows the editor asked for return-data.
		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropImage.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
		Intent result = shadowOf(cropImage).getResultIntent();
		Bitmap face = result.getParcelableExtra("data");
		assertEquals(SmartCube.fixedCubeFacePixel, face.getWidth());
		assertEquals(SmartCube.fixedCubeFacePixel, face.getHeight());
		assertEquals(Color.RED, face.getPixel(100, 100));

		// Returning the crop under code 1 stores the original face and sets the very same bitmap
		// object as the background.
		activity.onActivityResult(1, Activity.RESULT_OK, result);
		assertEquals(Color.RED, stored("image_face_original2").getPixel(100, 100));
		assertSame(face, ((MyView) activity.findViewById(R.id.MyView)).getBitmapBackground());
	}

	@Test
	public void theFingerColourIsPickedFromTheMarkedSet() {
		IxvaDexCommon.isCreatedBefore = true;
		Activity activity = start(0).get();
		MyView view = (MyView) activity.findViewById(R.id.MyView);
		// The colour the picker must mark; every marked swatch is checked against it.
		int initial = view.getPaintFinger().getColor();
		activity.findViewById(R.drawable.ic_menu_edit).performClick();

		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		// The content view holds the picker's rows, and swatches flattens them.
		ViewGroup rows = (ViewGroup) picker.findViewById(android.R.id.content);
		Button marked = null;
		Button black = null;
		for (Button swatch : swatches(rows)) {
			int color = ((ColorDrawable) swatch.getBackground()).getColor();
			if (swatch.getText().length() > 0) {
				marked = swatch;
				assertEquals(initial, color);
			}
			if (color == Color.BLACK) {
				black = swatch;
			}
		}
		assertNotNull(marked);
		// Black is one of the picker's fixed colours, so it is always found; its click reaches the
		// view and dismisses the picker.
		black.performClick();
		assertEquals(Color.BLACK, view.getPaintFinger().getColor());
		assertFalse(picker.isShowing());
	}

	@Test
	public void outPutPictureWritesThePictureAsAPrivateFile() {
		// From Android 7 on, a file that other apps may read is refused with a SecurityException.
		context.getApplicationInfo().targetSdkVersion = 24;
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// The activity is only constructed, with no lifecycle run; the file is decoded back from
		// its path to check the written pixel.
		File file = Robolectric.buildActivity(CubeFaceActivity.class).get().OutPutPicture(context,
				bitmap, "face.png", Bitmap.CompressFormat.PNG, 100);
		assertEquals(Color.RED, BitmapFactory.decodeFile(file.getPath()).getPixel(0, 0));
	}

	/** The colour buttons of a picker, in order. */
	public static java.util.List<Button> swatches(ViewGroup group) {
		// Depth first in child order, so the buttons come back row by row, left to right, as the
		// picker lays them out.
		java.util.List<Button> found = new java.util.ArrayList<Button>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button) {
				found.add((Button) child);
			} else if (child instanceof ViewGroup) {
				found.addAll(swatches((ViewGroup) child));
			}
		}
		return found;
	}
}
