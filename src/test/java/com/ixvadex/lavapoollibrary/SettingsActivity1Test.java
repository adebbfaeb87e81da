/*
 * Drives SettingsActivity1 under Robolectric as a user would and checks which dialog or activity
 * each action produces. start builds the activity through create and resume, so its preference
 * list exists. clickRow finds a preference's row in the list adapter, clicks it, runs the main
 * looper and returns the newest alert dialog. nextStartedData pops one started intent off the
 * application's queue. The image tests hand a picked picture to onActivityResult, run the crop
 * screen that it starts with the same intent, and feed the crop's result back under the crop's
 * request code.
 */
package com.ixvadex.lavapoollibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvadex.ImageWorks.CropImage;
import com.ixvadex.PaintTool.CubeFaceActivityTest;
import com.library.IxvaDexCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallpaper's settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivity1Test {
	/**
	 * The application context; it reads the expected strings and is handed to the picture and file
	 * helpers.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static SettingsActivity1 start(Intent intent) {
		// setup() runs create, start and resume, so the preference list and its adapter exist
		// before any row is clicked.
		return Robolectric.buildActivity(SettingsActivity1.class, intent).setup().get();
	}

	/** Clicks the row of the preference, as a finger on the list does. */
	private static AlertDialog clickRow(SettingsActivity1 activity, String key) {
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		Preference preference = activity.findPreference(key);
		// Rows are matched by identity with the Preference object. If the key has no row, nothing
		// is clicked, and the dialog returned below is whichever one was shown last, possibly from
		// an earlier click.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) {
				list.performItemClick(null, i, i);
			}
		}
		// Runs the work the click posted to the main thread, so a dialog it shows is registered
		// before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static Uri nextStartedData() {
		// Each call takes one intent off the queue, so the calls must follow the order of the
		// starts; with nothing queued this throws NullPointerException.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
	}

	@Test
	public void aboutAndHelpRowsOpenTheirDialogs() {
		SettingsActivity1 activity = start(new Intent());
		assertEquals(context.getString(R.string.dialog_info_title),
				shadowOf(clickRow(activity, "key_preference_select_about")).getTitle());
		assertEquals(context.getString(R.string.menu_help),
				shadowOf(clickRow(activity, "key_preference_select_help")).getTitle());
	}

	@Test
	public void otherAppsRowShowsThePageWhoseLinksOpenTheStore() {
		SettingsActivity1 activity = start(new Intent());
		AlertDialog dialog = clickRow(activity, "key_preference_select_otherapplications");
		WebView page = (WebView) dialog.findViewById(R.id.webView1);
		// The page is loaded as data. This check only proves that the call for code 15 is in its
		// markup, not that a tap reaches it.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Android.showToast(15)"));

		((IxvaDexCommon.JavaScriptInterface) shadowOf(page).getJavascriptInterface("Android")).showToast(15);
		// Calling the Android interface directly stands in for the page's script: showToast(15)
		// must start the store page of the pro cube.
		assertEquals("market://details?id=com.ixvadex.smartcubepro", nextStartedData().toString());

		// A dialog button's listener reaches the dialog's handler as a message, so the looper must
		// run before the started intent can be read.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://search?q=pub:IxvaDex", nextStartedData().toString());
	}

	@Test
	public void bugReportRowStartsTheMailChooserWithTheDeviceDetails() {
		SettingsActivity1 activity = start(new Intent());
		clickRow(activity, "key_preference_select_bugreport");
		// The mail intent comes wrapped in a chooser, and the send intent sits in its EXTRA_INTENT
		// extra.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Model=" + android.os.Build.MODEL));
	}

	@Test
	public void buyProRowShowsTheDialogWhoseButtonsOpenTheProPage() {
		SettingsActivity1 activity = start(new Intent());
		AlertDialog dialog = clickRow(activity, "key_preference_buypro_row3");
		assertEquals(context.getString(R.string.dialog_buypro_title), shadowOf(dialog).getTitle());

		// This image button's click starts the store page at once, with no looper pass, unlike the
		// dialog button below.
		dialog.findViewById(R.id.ImageButtonBuyPro).performClick();
		assertEquals("market://details?id=com.ixvadex.smartcubepro", nextStartedData().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.ixvadex.smartcubepro", nextStartedData().toString());
	}

	@Test
	public void faceNumberOpensThatFacesScreen() {
		SettingsActivity1 activity = start(new Intent().putExtra("faceno", 2));
		// Face numbers count from 0 while the screen keys count from 1: faceno 2 opens
		// key_preference_select_face3.
		assertEquals("key_preference_select_face3", activity.getPreferenceScreen().getKey());
	}

	@Test
	public void aFacePickIsCroppedSquareAndTheCropKeptForThatFace() throws Exception {
		SettingsActivity1 activity = start(new Intent());
		// Request code 3 is a face pick. The crop it starts answers with 103, the pick's code plus
		// 100, just as 7 gives 107 in the next test.
		activity.onActivityResult(3, Activity.RESULT_OK,
				new Intent().setData(CubeFaceActivityTest.picture(context, 60, 20, Color.BLUE)));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(103, crop.requestCode);
		assertEquals(SmartCube.fixedCubeFacePixel, crop.intent.getIntExtra("outputX", 0));
		assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
		// return-data asks the crop screen to hand the result back in the intent; the file case
		// follows in the next test.
		assertTrue(crop.intent.getBooleanExtra("return-data", false));

		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		cropImage.findViewById(R.id.save).performClick();
		Intent result = shadowOf(cropImage).getResultIntent();
		activity.onActivityResult(103, shadowOf(cropImage).getResultCode(), result);
		assertEquals(3, activity.faceIdforBackgroundThemeTask);
		// The crop's result is not applied at once: the face id and the intent are kept in these
		// two fields.
		assertEquals(result, activity.intentDataforBackgroundThemeTask);
	}

	@Test
	public void aBackgroundPickIsCroppedScreenShapedAndATurnIsCroppedAgain() throws Exception {
		SettingsActivity1 activity = start(new Intent());
		activity.onActivityResult(7, Activity.RESULT_OK,
				new Intent().setData(CubeFaceActivityTest.picture(context, 60, 20, Color.BLUE)));
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		assertEquals(new ComponentName(context, CropImage.class), crop.intent.getComponent());
		assertEquals(107, crop.requestCode);
		// A background is cut at twice the display's width and its full height, so the crop's
		// shape follows the screen.
		assertEquals(display.getWidth() * 2, crop.intent.getIntExtra("outputX", 0));
		assertEquals(display.getHeight(), crop.intent.getIntExtra("outputY", 0));
		assertTrue(crop.intent.getBooleanExtra("isRotatable", false));

		CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		// Pressing the turn button ends the crop with a result instead of saving.
		cropImage.findViewById(R.id.OrientationButton).performClick();
		Intent result = shadowOf(cropImage).getResultIntent();
		activity.onActivityResult(107, shadowOf(cropImage).getResultCode(), result);

		assertEquals(7, activity.faceIdforBackgroundThemeTask);
		assertEquals(result, activity.intentDataforBackgroundThemeTask);
		// The settings screen writes the turned picture to this file in the app's private files
		// folder. Width and height come back swapped: 20 by 60 from the 60, 20 pick.
		File turned = context.getFileStreamPath(SettingsActivity1.tempBitmapName);
		Bitmap decoded = BitmapFactory.decodeFile(turned.getPath());
		assertEquals(20, decoded.getWidth());
		assertEquals(60, decoded.getHeight());
		// The turned file goes back to the crop screen under the same request code 107, so one
		// background can loop through several turns before a save.
		ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(107, again.requestCode);
		assertEquals(Uri.fromFile(turned), again.intent.getData());
		assertTrue(again.intent.getBooleanExtra("isRotatedImage", false));

		// Without return-data the crop comes back as a file of the asked size.
		CropImage second = Robolectric.buildActivity(CropImage.class, again.intent).setup().get();
		second.findViewById(R.id.save).performClick();
		Bitmap background = BitmapFactory.decodeFile(shadowOf(second).getResultIntent().getData().getPath());
		// The saved file has exactly the size that was asked for: twice the display width by the
		// display height.
		assertEquals(display.getWidth() * 2, background.getWidth());
		assertEquals(display.getHeight(), background.getHeight());
	}
}
