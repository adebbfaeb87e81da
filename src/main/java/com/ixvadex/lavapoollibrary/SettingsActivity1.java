/*
 * Settings screen backed by the preference file lavapool_preferences, whose rows open about, help,
 * other-apps and buy dialogs or a feedback command, and which can open straight on one face's
 * sub-screen. Picture choice and cropping run as chained activity results. A gallery pick with
 * request code 1 to 6 leads to a square crop, and code 7 leads to a screen-shaped crop. Crop
 * results come back with the code plus 100 and can loop through a 90-degree rotation. A database
 * adapter is opened in onCreate and closed in onDestroy, and a background task rebuilds the theme
 * background and announces it by broadcast.
 */
package com.ixvadex.lavapoollibrary;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.library.IxvaDexCommon;
import com.ixvadex.ImageWorks.CropImage;
import com.ixvadex.ImageWorks.Util;

public class SettingsActivity1 extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	// this number is adding to requestCode to understand
	// in onActivityResult function if crop or select activity returned
	int REQUEST_CODE_GetImageFromGallery_CROP = 100;

	Uri currImageURI;
	private DbAdapter dbadapter;
	/**
	 * Set in onActivityResult from a crop result as the request code minus 100, e.g. 103 gives 3.
	 */
	public int faceIdforBackgroundThemeTask;
	/**
	 * The crop result Intent that produced faceIdforBackgroundThemeTask.
	 */
	public Intent intentDataforBackgroundThemeTask;

	protected LinearLayout myTitleBarLayout = null;
	protected LinearLayout myTitleContainer = null;

	/**
	 * File name the rotated picture is written under before it is cropped again.
	 */
	public static final String tempBitmapName = "rotatetemp.jpg";

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.settingsactivity);

		// -1 means no face was requested, so the root preference screen stays shown.
		int intentFaceNo = -1;
		Intent queryIntent = getIntent();
		Bundle bundle = null;
		if (queryIntent != null) {
			bundle = queryIntent.getExtras();
		}

		if (bundle != null) {
			intentFaceNo = bundle.getInt("faceno", -1);
		}

		dbadapter = new DbAdapter(this);
		dbadapter.open();

		myTitleContainer = (LinearLayout) findViewById(R.id.LinearLayoutTitleContainer);
		myTitleBarLayout = (LinearLayout) findViewById(R.id.myTitleBarLayout);
		ImageButton mImageButtonBuyPro = (ImageButton) findViewById(R.id.ImageButtonBuyPro);

		mImageButtonBuyPro.setVisibility(View.GONE);

		// Must be set before addPreferencesFromResource so the inflated preferences read and write
		// this file rather than the default one; WaitThemeTask reads the same file by name.
		getPreferenceManager().setSharedPreferencesName(
				"lavapool_preferences");
		addPreferencesFromResource(R.xml.preferences);
		// Registered here and removed in onDestroy; the callback itself does nothing.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		// Each row below opens a managed dialog through showDialog, which calls onCreateDialog the
		// first time an id is used; returning true marks the click as handled.
		PreferenceScreen screenPrefBuyProBanner3 = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_buypro_row3");
		screenPrefBuyProBanner3
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						showDialog(Constants.DIALOG_BUYPRO);
						return true;
					}
				});

		PreferenceScreen screenPrefAbout = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_about");
		screenPrefAbout
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						showDialog(IxvaDexCommon.DIALOG_INFO);
						return true;
					}
				});

		PreferenceScreen screenPrefHelp = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_help");
		screenPrefHelp
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						showDialog(IxvaDexCommon.DIALOG_HELP);
						return true;
					}
				});

		PreferenceScreen screenPrefOtherApp = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_otherapplications");
		screenPrefOtherApp
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						showDialog(IxvaDexCommon.DIALOG_OTHERAPP);
						return true;
					}
				});

		PreferenceScreen screenPrefSuggest = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_bugreport");
		screenPrefSuggest
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						// Feedback is not a dialog: it is handed to the common helper with this
						// activity as context.
						IxvaDexCommon ixvaDexCommon = new IxvaDexCommon();
						ixvaDexCommon.feedBackCommand(SettingsActivity1.this);

						return true;
					}
				});

		// Keys are 1-based while the extra is 0-based, so faceno 2 opens
		// key_preference_select_face3; setPreferenceScreen then replaces the root screen being
		// shown.
		if (intentFaceNo >= 0) {
			PreferenceScreen screenPrefSelectedFaceSetup = (PreferenceScreen) getPreferenceScreen()
					.findPreference(
							"key_preference_select_face" + (intentFaceNo + 1));
			setPreferenceScreen(screenPrefSelectedFaceSetup);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		// Closed before unregistering and before super, matching the open in onCreate.
		dbadapter.close();
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,
			String key) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("LavaPool", "onActivityResult requestCode: " + requestCode);
		// Cancelled or failed picks and crops end the chain here with nothing stored.
		if (resultCode != RESULT_OK) {
			return;
		}

		// Request 7 is a gallery pick that goes to the screen-shaped crop, which returns with code
		// 107.
		if (requestCode == 7) {
			sendIntentForPictureCrop(
					data,
					REQUEST_CODE_GetImageFromGallery_CROP + requestCode,
					false);
		} else if (requestCode > 0
				&& requestCode < 7) {
			Intent i = new Intent(this.getApplicationContext(), CropImage.class);
			i.setData(data.getData());
			Log.d("LavaPool", "path: " + data.getData().getPath());
			i.putExtra("noFaceDetection", true);
			i.putExtra("outputX", SmartCube.fixedCubeFacePixel);
			i.putExtra("outputY", SmartCube.fixedCubeFacePixel);
			i.putExtra("aspectX", 1);
			i.putExtra("aspectY", 1);
			i.putExtra("scale", true);
			i.putExtra("return-data", true);
			startActivityForResult(i, REQUEST_CODE_GetImageFromGallery_CROP
					+ requestCode);

		}

		// Crop results, code 100 or more, are handled here; the crops started above reach this
		// branch only in a later call, when the crop activity returns.
		if (requestCode >= REQUEST_CODE_GetImageFromGallery_CROP) {
			// For example 107 - 100 = 7.
			faceIdforBackgroundThemeTask = requestCode
					- REQUEST_CODE_GetImageFromGallery_CROP;
			intentDataforBackgroundThemeTask = data;

			Bundle extras = data.getExtras();
			if (extras != null) {
				// The crop screen can ask for a rotation instead of a final result; the image path
				// then travels in the Intent action.
				boolean isRotateRequested = extras.getBoolean(
						"requestrotate", false);
				if (isRotateRequested) {
					String path = data.getAction();
					Log.d("LavaPool",
							"SettingsActivity1 "
									+ " onActivityResult isRotateRequested="
									+ path);
					Bitmap bitmapForRotate = BitmapFactory.decodeFile(path);

					// Rotate by 90 degrees, write the result as PNG under tempBitmapName, then
					// reopen the crop with the same request code and isRotatedImage set, so each
					// rotation request comes back through this branch.
					bitmapForRotate = Util.rotate(bitmapForRotate, 90);

					CropImage.OutPutPicture(this, bitmapForRotate,
							tempBitmapName, Bitmap.CompressFormat.PNG, 100);

					sendIntentForPictureCrop(data, requestCode, true);
				}
			}
		}
	}

	/**
	 * Opens a chooser for any image type; the result arrives in onActivityResult with the same
	 * requestCode, where codes 1 to 7 are acted on.
	 */
	public void sendIntentForPictureSelect(int requestCode) {

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"), requestCode);

	}

	public void sendIntentForPictureCrop(Intent data, int requestCode,
			boolean isRotatedImage) {
		// Crop size follows the screen in portrait form, so in landscape the display width and
		// height are swapped. A 480x800 portrait screen gives output and aspect of 960x800, twice
		// the width by the height.
		Display display = ((WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int newWidth = display.getWidth();
		int newHeight = display.getHeight();
		if (!SmartCubeHelper.isOrientationVertical(this)) {
			Log.d("LavaPool", "eger horizantel sa ters oluyor onu duzeltiyoruz...: ");
			newWidth = display.getHeight();
			newHeight = display.getWidth();
		}
		Intent i = new Intent(this.getApplicationContext(), CropImage.class);

		i.setData(data.getData());
		Log.d("LavaPool", "path: " + data.getData().getPath());
		i.putExtra("noFaceDetection", true);
		i.putExtra("outputX", newWidth * 2);
		i.putExtra("outputY", newHeight);
		i.putExtra("aspectX", newWidth * 2);
		i.putExtra("aspectY", newHeight);
		i.putExtra("scale", true);
		// isRotatable lets the crop screen ask for a rotation, which onActivityResult handles.
		i.putExtra("isRotatable", true);
		i.putExtra("isRotatedImage", isRotatedImage);

		startActivityForResult(i, requestCode);

	}

	/**
	 * Looks up the file path column for a content URI and reads the first row; returns the literal
	 * string "null" when the query gives no cursor.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor == null)
			return "null";

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Builds the dialogs named below; any other id yields null. The activity caches each dialog,
	 * so this runs once per id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		System.out.println("onCreateDialog= " + id);

		IxvaDexCommon ixvaDexCommon = new IxvaDexCommon();
		switch (id) {

		case Constants.DIALOG_BUYPRO:
			dialog = ixvaDexCommon.getDIALOG_BUYPRO(this);
			break;

		case IxvaDexCommon.DIALOG_INFO:
			dialog = ixvaDexCommon.getDIALOG_INFO(this);
			break;

		case IxvaDexCommon.DIALOG_HELP:
			dialog = ixvaDexCommon.getDIALOG_HELP(this);
			break;
		case IxvaDexCommon.DIALOG_OTHERAPP:
			dialog = ixvaDexCommon.getDIALOG_OTHERAPP(this);
			break;
		case IxvaDexCommon.DIALOG_KEY_WAIT: {
			dialog = ixvaDexCommon.getDIALOG_KEY_WAIT(this);
			break;
		}

		}
		return dialog;

	}

	/**
	 * Builds a store search URI that searches the publisher by default and switches to a
	 * single-package search when marketSelect matches one of the two Constants values; other
	 * values keep the default. startActivity throws if no app handles the view Intent.
	 */
	public void showAndroidMarket(int marketSelect) {
		String marketUrl = "market://search?q=pub:IxvaDex";
		if (marketSelect == Constants.MARKET_MYPOSITION) {
			marketUrl = "market://search?q=pname:com.ixvadex.MyPosition";
		}
		if (marketSelect == Constants.MARKET_MAPSRULER) {
			marketUrl = "market://search?q=pname:ixvadex.MapsRuler";
		}

		Uri marketUri = Uri.parse(marketUrl);
		Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
		startActivity(marketIntent);
	}

	/**
	 * Returns "versionName (versionCode)" of packageName, for example "1.2 (5)", or "0" when it is
	 * not installed.
	 */
	public String getVersionName(String packageName) {
		PackageInfo pi;
		String versionName = "0";
		PackageManager packageManager = getPackageManager();

		try {
			pi = packageManager.getPackageInfo(packageName, 0);
			versionName = pi.versionName + " ("
					+ Integer.toString(pi.versionCode) + ")";

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Decodes a drawable shrunk for a target size in two passes: the first reads only the bounds
	 * and the second decodes with an integer sample size. The factor is the smaller of
	 * width/xwidth and height/yheight, floored and at least 1. A 1000x800 image for 300x300 gives
	 * min(3.33, 2.67) = 2.67, so inSampleSize is 2 and the result is about 500x400. Undecodable
	 * bounds (-1) and any exception give null.
	 */
	public Bitmap getProcessedBitmap(int intDrawableId, int xwidth, int yheight) {
		// reduce size of the decoded bitmap in memory
		Bitmap tempBitmap = null;
		try {
			// first pass decodes only the bounds of the bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			tempBitmap = BitmapFactory.decodeResource(getResources(),
					intDrawableId, options);

			if (options.outHeight == -1 && options.outWidth == -1) {
				tempBitmap = null;
			} else {
				// setting new height and width

				int width = options.outWidth;
				int height = options.outHeight;

				float scaleFactor;
				// scaleFactor is rounded shrink for the way out.
				scaleFactor = Math.min(((float) width) / xwidth,
						((float) height) / yheight);

				// because there is no such thing as, 0 < scaleFactor < 1
				// if Bitmap need to be extended, because its size is too small
				if (scaleFactor < 1)
					scaleFactor = 1;

				options.inJustDecodeBounds = false;
				options.inSampleSize = (int) Math.floor(scaleFactor);
				tempBitmap = BitmapFactory.decodeResource(getResources(),
						intDrawableId, options);
			}

		} catch (Exception e) {
		}
		return tempBitmap;

	}

	/**
	 * Sends a broadcast carrying the changed preference key for this action. FLAG_UPDATE_CURRENT
	 * with request code 0 makes a matching pending intent take the new key extra, and failures to
	 * send are ignored.
	 */
	public void sendBroadCastToLiveWallpaperService(String key) {
		Intent active = new Intent();
		active.setAction("com.ixvadex.SmartCubePro.SETTINGS_CONTROL");
		active.putExtra("preferenceskey", key);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				active, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pendingIntent.send();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the wait dialog while the background image is rebuilt from the chosen theme. The
	 * rebuild happens only when the theme-changed flag is set.
	 */
	private class WaitThemeTask extends
			AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Runs in UI thread before execution
			showDialog(IxvaDexCommon.DIALOG_KEY_WAIT);
		}

		/**
		 * Runs off the UI thread; the Integer arguments are not read and the result is always
		 * empty.
		 */
		@Override
		protected String doInBackground(Integer... dummyInt) {
			String result = "";
			SharedPreferences sharedPrefs = SettingsActivity1.this
					.getSharedPreferences("lavapool_preferences", Context.MODE_PRIVATE);

			// The flag is cleared and committed before the rebuild, so each setting of the flag
			// triggers one rebuild.
			if (sharedPrefs.getBoolean(
					"key_preference_is_list_theme_changed", false)) {

				SharedPreferences.Editor prefsPrivateEditor = sharedPrefs.edit();
				prefsPrivateEditor.putBoolean(
						"key_preference_is_list_theme_changed", false);
				prefsPrivateEditor.commit();

				// The theme's resource image, Red by default, becomes the shared SmartCube
				// background. It is saved to the database under the background_image key, and the
				// receiver is then told that key changed.
				SmartCubeHelper smartCubeHelper = new SmartCubeHelper();

				String themeName = sharedPrefs.getString(
						"key_preference_list_theme",
						"Red");
				int themeBackgroundResId = SmartCube
						.getThemeImageByName(themeName);
				SmartCube.Bitmap_Background = BitmapFactory.decodeResource(
						getResources(), themeBackgroundResId);
				smartCubeHelper.setCubeFaceImage(sharedPrefs, dbadapter,
						"background_image",
						SmartCube.Bitmap_Background);
				sendBroadCastToLiveWallpaperService("background_image");
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// dismissDialog throws if the wait dialog is not currently managed, for example after
			// the activity was recreated. That exception is ignored.
			try {
				dismissDialog(IxvaDexCommon.DIALOG_KEY_WAIT);
			} catch (Exception e) {
			}

		}

	}
}
