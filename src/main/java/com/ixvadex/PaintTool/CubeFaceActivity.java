/*
 * Lets the user draw over one face of a cube and keeps that face's images in the database through
 * SmartCubeHelper. The static faceId picks the face, and every image key takes the suffix faceId +
 * 1. onResume loads the background and the drawing layer into the MyView editview. onPause draws
 * them back into bitmaps, saves them and broadcasts the changed key. The transparency checkbox,
 * the toolbar buttons built in initComponents and the gallery-then-crop flow through
 * onActivityResult all change what editview shows, and that is what the next onPause stores.
 */
package com.ixvadex.PaintTool;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.library.IxvaDexCommon;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.ixvadex.ImageWorks.CropImage;
import com.ixvadex.ImageWorks.Util;
import com.ixvadex.lavapoollibrary.ColorPickerDialog;
import com.ixvadex.lavapoollibrary.ColorPickerDialog.OnColorChangedListener;
import com.ixvadex.lavapoollibrary.Constants;
import com.ixvadex.lavapoollibrary.DbAdapter;
import com.ixvadex.lavapoollibrary.MyView;
import com.ixvadex.lavapoollibrary.R;
import com.ixvadex.lavapoollibrary.SettingsActivity1;
import com.ixvadex.lavapoollibrary.SmartCube;
import com.ixvadex.lavapoollibrary.SmartCubeHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

public class CubeFaceActivity extends Activity implements
		OnSharedPreferenceChangeListener, MobclixAdViewListener {

	/**
	 * Zero-based face index shared by every instance because it is static. Keys add one, so faceId
	 * 2 reads and writes "image_face3", "image_face_layer3" and "image_face_original3". It is set
	 * from the launching intent in initComponents and from saved state in onRestoreInstanceState.
	 */
	public static int faceId = 0;
	public static int applicationVersionCode = 0;
	public static ProgressDialog dialogWait = null;

	private DbAdapter dbadapter;

	public String androidId;

	private SharedPreferences sharedPreferences;

	/**
	 * Opens the "lavapool_preferences" file once and caches it. The inner call resolves to the
	 * framework's two-argument getSharedPreferences, so it does not recurse. All face image keys
	 * passed to SmartCubeHelper and the per-face checkbox keys live in this file.
	 */
	public SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			sharedPreferences = getSharedPreferences(
					"lavapool_preferences", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	/**
	 * Replaces the cached instance, so later getter calls return this one instead of opening the
	 * preferences file.
	 */
	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	private MobclixIABRectangleMAdView adview;
	private MobclixMMABannerXLAdView adview_banner;
	private Paint paintBackground;
	Bitmap bitmapTransparent;
	private static final String LOG_TAG = "SmartCube";

	public static final String PREFS_DONT_SHOW_AGAIN = "dontshowagain";
	public static final String PREFS_NAME = "MyPositonPrefsFile";

	// ***********************
	// * Activity methods
	public void onStart() {
		super.onStart();
		// Location reporting is turned off before the analytics session starts. onStop ends the
		// session.
		FlurryAgent.setReportLocation(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	protected void onResume() {
		Log.d(LOG_TAG, "onResume");

		// The shared screen width is filled only while it is still below 1, so the first resume
		// sets it and later ones keep it.
		if (SmartCube.screenWidth < 1) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			SmartCube.screenWidth = display.getWidth();
		}
		// The adapter is checked here because loadBitmapFaces below reads face images from it.
		dbadapter.checkAndOpenDB();

		// The per-face checkbox state defaults to true when no key is stored. It must be read
		// before loadBitmapFaces, which chooses the background from isCubeBackgroundVisible. If
		// setChecked changes the box's state, the listener from initComponents runs first and
		// writes the same value back.
		isCubeBackgroundVisible = this.getSharedPreferences().getBoolean(
				"key_preference_transparent_face" + (faceId + 1),
				true);
		checkBoxTransparent = (CheckBox) findViewById(R.id.checkBoxTransparent);
		checkBoxTransparent.setChecked(isCubeBackgroundVisible);

		loadBitmapFaces();

		super.onResume();
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		Log.d(LOG_TAG, "CubeFaceActivity onSharedPreferenceChanged " + "key="
				+ key);

	}

	@Override
	protected void onPause() {
		Log.d(LOG_TAG, "onPause Start");
		// The display width is the side of the square bitmap that the visible face is composed
		// into below.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();

		SmartCubeHelper smartCubeHelper = new SmartCubeHelper();
		// The drawing layer alone is always saved as "image_face_layer" plus the face number,
		// whichever way the checkbox is set.
		Bitmap bitmapKareLayer = editview.drawPathOnTransparentImage2();
		smartCubeHelper.setCubeFaceImage(this.getSharedPreferences(),
				dbadapter, "image_face_layer"
						+ (faceId + 1), bitmapKareLayer);

		// With the background hidden, the face image and the layer image are the same bitmap, so
		// the cube face shows only the drawing.
		if (!isCubeBackgroundVisible) {
			// Send transparent image to database
			smartCubeHelper.setCubeFaceImage(this.getSharedPreferences(),
					dbadapter, "image_face"
							+ (faceId + 1), bitmapKareLayer);
		} else {
			// Send generated image to database
			Bitmap bitmapKareEdited = Bitmap.createBitmap(width, width,
					Config.ARGB_8888);
			bitmapKareEdited.eraseColor(Color.TRANSPARENT);
			Canvas canvasKareEdited = new Canvas(bitmapKareEdited);

			editview.draw(canvasKareEdited);

			// Scale to the fixed cube face size before saving
			bitmapKareEdited = Util.transform(new Matrix(), bitmapKareEdited,
					SmartCube.fixedCubeFacePixel, SmartCube.fixedCubeFacePixel,
					true, true);
			smartCubeHelper.setCubeFaceImage(this.getSharedPreferences(),
					dbadapter, "image_face"
							+ (faceId + 1), bitmapKareEdited);

			// After the face is saved, the composed bitmap and the view's path and background
			// bitmaps are recycled and nulled. loadBitmapFaces then rebuilds them from the
			// database on the next resume.
			bitmapKareEdited.recycle();

			if (editview.bitmapLayerPath != null) {
				editview.bitmapLayerPath.recycle();
			}
			editview.bitmapLayerPath = null;

			if (editview.getBitmapBackground() != null) {
				editview.getBitmapBackground().recycle();
			}
			editview.setBitmapBackground(null);

			System.gc();
		}

		// recycle
		if (bitmapKareLayer != null) {
			// The layer is recycled only after both setCubeFaceImage calls that may use it have
			// returned.
			bitmapKareLayer.recycle();
		}

		editview.release();

		// Broadcasts the key of the face image just written under the extra "preferenceskey", so a
		// listener for this action can reload that face.
		Intent intent = new Intent();
		intent.setAction("com.ixvadex.SmartCubePro.SETTINGS_CONTROL");
		intent.putExtra(
				"preferenceskey",
				"image_face" + (faceId + 1));
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
		// its extras with this face's key. A failing send is swallowed so the pause still
		// completes.
		PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			pending.send();
		} catch (Exception e) {
		}

		super.onPause();

		Log.d(LOG_TAG, "onPause Finished");
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		// editview already exists here because onCreate runs before restore. Missing values fall
		// back to white, the fixed finger colour, and -1 for faceId.
		editview.setColorBackground(savedInstanceState.getInt("colorBackground",
				Color.WHITE));
		editview.getPaintFinger().setColor(
				savedInstanceState.getInt("colorFinger", 0x9FFF0050));

		faceId = savedInstanceState.getInt("faceId", -1);

		super.onRestoreInstanceState(savedInstanceState); // Always call the
															// superclass so it
															// can restore the
															// view hierarchy

	}

	protected void onSaveInstanceState(Bundle outState) {
		// Stores the same three values under the keys that onRestoreInstanceState reads back.
		outState.putInt("faceId",
				faceId);
		outState.putInt("colorBackground", editview.getColorBackground());
		outState.putInt("colorFinger", editview.getPaintFinger().getColor());

		super.onSaveInstanceState(outState);
	}

	/**
	 * Options menu item ids, as offsets from Menu.FIRST, compared in onOptionsItemSelected.
	 */
	private final static int MENU_CLEAR = Menu.FIRST;
	private final static int MENU_SAVE_IMAGE = Menu.FIRST + 1;
	private final static int MENU_LOAD_IMAGE = Menu.FIRST + 2;
	private final static int MENU_SHARE = Menu.FIRST + 4;
	private final static int MENU_SEND_SMS = Menu.FIRST + 5;
	private final static int MENU_SETTINGS = Menu.FIRST + 6;
	private final static int MENU_SLIDE_MENU = Menu.FIRST + 7;
	private final static int MENU_SETTINGS_FACES = Menu.FIRST + 8;

	private SmartCube mBoundSmartCubeService;
	private boolean mIsBound;

	private boolean mIsServiceStarted = false;

	String sms_body;
	int carrier;

	Gallery galleryMenu;
	LinearLayout LinearLayoutBottomMenu = null;

	CheckBox checkBoxTransparent;
	/**
	 * When true, the face's original picture sits under the drawing and the composed image is
	 * saved. When false, a placeholder drawable is shown and only the layer is saved. It is
	 * written by the checkbox listener and read in onResume, onPause and loadBitmapFaces.
	 */
	boolean isCubeBackgroundVisible = true;

	/**
	 * These drawable ids serve both as toolbar icons and as the View ids of the toolbar buttons.
	 * The click handlers compare v.getId() against these same ids, and ImageAdapter indexes this
	 * array too.
	 */
	private Integer[] menuSlideIds = { R.drawable.ic_input_delete48,
			R.drawable.ic_menu_delete, R.drawable.ic_menu_edit,
			R.drawable.ic_menu_compose, R.drawable.ic_menu_gallery };
	protected LinearLayout myTitleBarLayout = null;
	protected LinearLayout myTitleContainer = null;
	Double roundedLat = 1.0;
	Double roundedLng = 1.0;

	public int tempFileQuality;
	public boolean isFilePublic;
	public boolean isDeleteFileAfter24Hours;
	/**
	 * The two request codes chain together: a gallery pick (0) starts the crop (1), and the crop's
	 * result becomes the face's original image.
	 */
	int REQUEST_CODE_GetImageFromGallery = 0;
	int REQUEST_CODE_GetImageFromGallery_CROP = 1;
	private static final String PREFERENCE_DATABASEINFO = "DATABASEINFO";
	private static final String PREFERENCE_HELP_SHOWN_BEFORE = "PREFERENCE_HELP_SHOWN_BEFORE";

	public void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		dbadapter.checkAndOpenDB();
		Log.d(LOG_TAG, "onActivityResult");
		// Cancelled or failed results from either request are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_CODE_GetImageFromGallery) {
			Uri uri = dataIntent.getData();
			startCropActivity(uri);

		}
		if (requestCode == REQUEST_CODE_GetImageFromGallery_CROP) {
			// The cropped bitmap arrives in the "data" extra because startCropActivity asks for
			// "return-data". It is saved as the face's original and shown at once as the
			// background.
			Bundle extras = dataIntent.getExtras();
			if (extras != null) {
				Bitmap bitmapKareOriginal = extras.getParcelable("data");
				SmartCubeHelper smartCubeHelper = new SmartCubeHelper();
				smartCubeHelper.setCubeFaceImage(this.getSharedPreferences(),
						dbadapter,
						"image_face_original"
								+ (faceId + 1),
						bitmapKareOriginal);
				editview.setBitmapBackground(bitmapKareOriginal);
			}
		}
	}

	/**
	 * Asks CropImage for a square 1:1 crop scaled to fixedCubeFacePixel on each side. The result
	 * comes back to onActivityResult under REQUEST_CODE_GetImageFromGallery_CROP.
	 */
	public void startCropActivity(Uri i_ParamUri) {

		int width = 0;
		int height = 0;
		editview = (MyView) findViewById(R.id.MyView);
		if (editview != null) {
			width = editview.getWidth();
			height = editview.getHeight();
		}
		if (width < 1) {
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight() - 48;
		}

		Intent intent = new Intent(getApplicationContext(), CropImage.class);

		intent.setData(i_ParamUri);

		Log.d(LOG_TAG, "path: " + i_ParamUri.getPath());
		intent.putExtra("noFaceDetection", true); // No face detection
		intent.putExtra("outputX", SmartCube.fixedCubeFacePixel);
		intent.putExtra("outputY", SmartCube.fixedCubeFacePixel);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true); // return the cropped bitmap in the result

		startActivityForResult(intent, REQUEST_CODE_GetImageFromGallery_CROP);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Everything later lifecycle methods use, including editview, dbadapter and faceId, is set
		// up here.
		initComponents();

		// The first-run routine runs only while IxvaDexCommon.isCreatedBefore is false.
		if (!IxvaDexCommon.isCreatedBefore) {
			new IxvaDexCommon().firstRun(this);
		}

	}

	public void initComponents() {

		// The database is opened here and closed in onDestroy.
		dbadapter = new DbAdapter(this);
		dbadapter.open();

		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sendtcactivity);

		// Registers for preference changes, then calls the handler once with a null key and once
		// for each stored key. The handler only logs.
		this.getSharedPreferences().registerOnSharedPreferenceChangeListener(
				this);

		onSharedPreferenceChanged(this.getSharedPreferences(), null);

		Set<String> mPrefsKeySet = this.getSharedPreferences().getAll()
				.keySet();

		for (int i = 0; i < this.getSharedPreferences().getAll().size(); i++) {
			onSharedPreferenceChanged(this.sharedPreferences, mPrefsKeySet
					.toArray()[i].toString());
		}

		checkBoxTransparent = (CheckBox) findViewById(R.id.checkBoxTransparent);
		// Saves the box state for this face and swaps the background. Unchecked shows the purple
		// placeholder, decoded once and reused until recycled. Checked shows the original image
		// from the database. bitmapTransparent is shared with loadBitmapFaces, so whichever
		// drawable was decoded first stays in use until it is recycled.
		checkBoxTransparent
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean isChecked) {
						isCubeBackgroundVisible = isChecked;
						Log.d(LOG_TAG, "onCheckedChanged " + isChecked);

						SharedPreferences.Editor editor = CubeFaceActivity.this
								.getSharedPreferences().edit();
						editor.putBoolean(
								"key_preference_transparent_face"
										+ (faceId + 1),
								isCubeBackgroundVisible);
						editor.commit();

						if (!isCubeBackgroundVisible) {
							if (bitmapTransparent == null
									|| bitmapTransparent.isRecycled()) {
								bitmapTransparent = BitmapFactory
										.decodeResource(getResources(),
												R.drawable.purple);
							}
							editview.setBitmapBackground(bitmapTransparent);
						} else {
							editview.setBitmapBackground(getBitmapKareOriginalFromDB());
						}
						// Redraws the view with the new background right away.
						editview.invalidate();

					}
				});

		myTitleContainer = (LinearLayout) findViewById(R.id.LinearLayoutTitleContainer);
		myTitleBarLayout = (LinearLayout) findViewById(R.id.myTitleBarLayout);

		adview_banner = (MobclixMMABannerXLAdView) findViewById(R.id.advertising_banner_view);
		// This activity receives the banner's load callbacks. A successful load hides the title
		// bar.
		adview_banner.addMobclixAdViewListener(this);

		editview = (MyView) findViewById(R.id.MyView);

		Bundle extras = getIntent().getExtras();
		// With extras present but no "faceId" key, getInt returns 0. With no extras at all, the
		// static faceId keeps its previous value.
		if (extras != null) {
			faceId = extras.getInt("faceId");
		}
		LinearLayoutBottomMenu = (LinearLayout) findViewById(R.id.LinearLayoutBottomMenu);

		// Builds one button for each entry in menuSlideIds, wraps each in a padded layout and adds
		// it to the bottom bar. A button's id is its drawable id, which is how the click and
		// long-click handlers tell the buttons apart.
		for (int i = 0; i < menuSlideIds.length; i++) {
			Button currentButton = new Button(this);
			currentButton.setBackgroundResource(R.drawable.gallery_background_1);
			currentButton.setCompoundDrawablesWithIntrinsicBounds(
					menuSlideIds[i], 0, 0, 0);
			currentButton.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			currentButton.setId(menuSlideIds[i]);

			currentButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onSlideMenuClickListener(v.getId());
				}
			});

			currentButton.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					onSlideMenuLongClickListener(v.getId());
					// Returning true consumes the long press, so the button's click action does
					// not run as well.
					return true;
				}
			});

			LinearLayout linearLayoutKare = new LinearLayout(this);
			linearLayoutKare.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			linearLayoutKare.setPadding(7, 2, 7, 0);
			linearLayoutKare.addView(currentButton);

			LinearLayoutBottomMenu.addView(linearLayoutKare);
		}

		ImageButton imageButtonBuyPro = (ImageButton) findViewById(R.id.ImageButtonBuyPro);
		imageButtonBuyPro.setVisibility(View.GONE);
	}

	/**
	 * Original background bitmap of the face; falls back to the saved face
	 * image and stores it as the original.
	 * 
	 * @return
	 */
	private Bitmap getBitmapKareOriginalFromDB() {
		// Looks first for the stored original. If there is none, it takes the saved face image and
		// stores it as the original, so later calls find the original directly.
		Bitmap bitmapKareOriginal;
		SmartCubeHelper smartCubeHelper = new SmartCubeHelper();
		bitmapKareOriginal = smartCubeHelper.getCubeFaceImage(
				this.getSharedPreferences(),
				dbadapter,
				"image_face_original" + (faceId + 1));

		if (bitmapKareOriginal == null) {
			bitmapKareOriginal = smartCubeHelper.getCubeFaceImage(
					this.getSharedPreferences(),
					dbadapter,
					"image_face" + (faceId + 1));
			smartCubeHelper.setCubeFaceImage(this.getSharedPreferences(),
					dbadapter,
					"image_face_original"
							+ (faceId + 1),
					bitmapKareOriginal);
		}
		return bitmapKareOriginal;
	}

	/**
	 * Loading Drawings for Cube Face
	 */
	public void loadBitmapFaces() {
		// Sets the background first, chosen by isCubeBackgroundVisible, then the drawing layer. If
		// no layer is stored yet, a new ARGB_8888 bitmap sized screen width by screen width is
		// used.
		Bitmap bitmapKareLayer;
		SmartCubeHelper smartCubeHelper = new SmartCubeHelper();

		if (!isCubeBackgroundVisible) {
			if (bitmapTransparent == null || bitmapTransparent.isRecycled()) {
				bitmapTransparent = BitmapFactory.decodeResource(
						getResources(), R.drawable.blue);
			}
			editview.setBitmapBackground(bitmapTransparent);
		} else {
			editview.setBitmapBackground(getBitmapKareOriginalFromDB());
		}

		// Layer Bitmap in any case
		bitmapKareLayer = smartCubeHelper.getCubeFaceImage(
				this.getSharedPreferences(),
				dbadapter,
				"image_face_layer" + (faceId + 1));

		if (bitmapKareLayer == null) {
			// No stored layer: create an empty one sized from the screen
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = display.getWidth();
			bitmapKareLayer = Bitmap.createBitmap(width, width,
					Config.ARGB_8888);
		}

		editview.setBitmapLayer(bitmapKareLayer);

	}

	/**
	 * Null passes through unchanged. Otherwise the bitmap is scaled to a square whose side is the
	 * screen width.
	 */
	public Bitmap getScaledBitmapForMyView(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();

		Bitmap bmp_scaled = Util.transform(new Matrix(), bitmap, width, width,
				true, true);

		return bmp_scaled;
	}

	/**
	 * Resolves the Uri to a file path, decodes it down-sampled for the screen size, then stretches
	 * it to exactly screen width by height. The two axes scale separately, so the aspect ratio can
	 * change.
	 */
	public Bitmap createBitmapFromUri(Uri i_ParamUri) {
		// Getting image size info from screen info
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		String image_path = getRealPathFromURI(i_ParamUri);
		Bitmap bmp = getProcessedBitmap(image_path, width, height);

		return getScaledBitmap(bmp, width, height);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the adapter opened in initComponents.
		dbadapter.close();
	}

	MyView editview;

	/**
	 * A long press only shows a short toast label for the pressed toolbar button.
	 */
	public void onSlideMenuLongClickListener(int itemID) {
		if (itemID == R.drawable.ic_input_delete48) {
			Toast.makeText(this, "Delete Last", Toast.LENGTH_SHORT).show();
		} else if (itemID == R.drawable.ic_menu_delete) {
			Toast.makeText(this, "Delete All", Toast.LENGTH_SHORT).show();
		} else if (itemID == R.drawable.ic_menu_edit) {
			Toast.makeText(this, "Finger Color", Toast.LENGTH_SHORT).show();
		} else if (itemID == R.drawable.ic_menu_compose) {
			Toast.makeText(this, "Background Color", Toast.LENGTH_SHORT).show();
		} else if (itemID == R.drawable.ic_menu_gallery) {
			Toast.makeText(this, "From Gallery", Toast.LENGTH_SHORT).show();
		} else if (itemID == R.drawable.ic_menu_share) {
			Toast.makeText(this, "Share", Toast.LENGTH_SHORT).show();
		} else if (itemID == R.drawable.ic_menu_save) {
			Toast.makeText(this, "Quick Save", Toast.LENGTH_SHORT).show();
		} else if (itemID == R.drawable.ic_menu_load) {
			Toast.makeText(this, "Quick Load", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Dispatches a toolbar click by drawable id: remove the last path, remove all paths, pick the
	 * finger colour, pick the background colour, or choose a gallery image. Each colour picker
	 * opens on the current colour. The gallery chooser's result arrives in onActivityResult under
	 * request code 0.
	 */
	public void onSlideMenuClickListener(int itemID) {
		if (itemID == R.drawable.ic_input_delete48) {
			commandMENU_CLEAR();
		} else if (itemID == R.drawable.ic_menu_delete) {
			editview.deleteAllPath();
		} else if (itemID == R.drawable.ic_menu_edit) {
			// ********************
			// * Pick a color

			OnColorChangedListener mOnColorChangedListener = new OnColorChangedListener() {
				public void colorChanged(int color) {
					editview.getPaintFinger().setColor(color);
				}
			};

			new ColorPickerDialog(this, mOnColorChangedListener, editview
					.getPaintFinger().getColor()).show();

		} else if (itemID == R.drawable.ic_menu_compose) {
			// ********************
			// * Pick a color

			OnColorChangedListener mOnColorChangedListener = new OnColorChangedListener() {
				public void colorChanged(int color) {
					editview.setColorBackground(color);
					// Invalidating redraws the view so the new background colour shows at once.
					editview.invalidate();
				}
			};

			new ColorPickerDialog(this, mOnColorChangedListener, editview
					.getColorBackground()).show();
		} else if (itemID == R.drawable.ic_menu_gallery) {
			// **********************
			// * Pick an image from the Gallery

			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"),
					REQUEST_CODE_GetImageFromGallery);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Only these two items are added to the options menu.
		MenuItem item5 = menu.add(0, MENU_SETTINGS_FACES, 0,
				getString(R.string.menu_settings_face));
		item5.setIcon(R.drawable.ic_menu_preferences_face48);

		MenuItem item6 = menu.add(0, MENU_SETTINGS, 0,
				getString(R.string.menu_settings));
		item6.setIcon(R.drawable.ic_menu_preferences);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SETTINGS:
			// Both settings entries start SettingsActivity1 in a new task. The face entry also
			// passes the zero-based faceId as "faceno".
			Intent detailIntent = new Intent(this, SettingsActivity1.class);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(detailIntent);
			break;

		case MENU_SETTINGS_FACES:

			Intent intentSettings = new Intent(this, SettingsActivity1.class);

			intentSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intentSettings.putExtra("faceno", CubeFaceActivity.faceId);

			startActivity(intentSettings);
			break;

		case MENU_SLIDE_MENU:
			// The one-time hint flag lives in its own preferences file. After the first toast it
			// is set to true, and later presses only toggle the toolbar's visibility.
			SharedPreferences settings = getSharedPreferences(
                    PREFERENCE_HELP_SHOWN_BEFORE, Context.MODE_PRIVATE);
			boolean isSlideMenuHelpShownBefore = settings.getBoolean(
					"isSlideMenuHelpShownBefore", false);

			if (!isSlideMenuHelpShownBefore) {
				Toast.makeText(this, "Long press for tooltip",
						Toast.LENGTH_SHORT).show();
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("isSlideMenuHelpShownBefore", true);
				editor.commit(); // Apply changes
			}

			HorizontalScrollView HorizontalScrollViewToolBarMenu = (HorizontalScrollView) findViewById(R.id.HorizontalScrollViewToolBarMenu);
			if (HorizontalScrollViewToolBarMenu.getVisibility() == View.VISIBLE) {
				HorizontalScrollViewToolBarMenu.setVisibility(View.GONE);
			} else {
				HorizontalScrollViewToolBarMenu.setVisibility(View.VISIBLE);

			}
			break;

		default:
			// Unknown ids are left to the superclass. Handled ids fall through and return true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	public void commandMENU_CLEAR() {
		// Removes only the most recent path, unlike the delete-all toolbar button.
		editview.deleteLastPath();
	}

	public static final int DIALOG_SEND_SETUP = 7;
	public static final int DIALOG_SMSCHOICE = 8;
	private static final int DIALOG_WAIT_UPLOAD = 9;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only the three shared dialog ids build a dialog. Any other id returns null.
		Dialog dialog = null;

		IxvaDexCommon commonUI = new IxvaDexCommon();

		switch (id) {

		case Constants.DIALOG_BUYPRO:
			dialog = commonUI.getDIALOG_BUYPRO(this);
			break;

		case IxvaDexCommon.DIALOG_OTHERAPP:
			dialog = commonUI.getDIALOG_OTHERAPP(this);
			break;

		case IxvaDexCommon.DIALOG_EULA:
			dialog = commonUI.getDIALOG_EULA(this);
			break;
		}
		return dialog;
	}

	public void setPereference(String key, String value) {
		// Writes to PREFS_NAME, which is a separate file from lavapool_preferences. commit writes
		// synchronously.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Compresses the bitmap into the app's private file storage under fileName and returns that
	 * file's location from getFileStreamPath.
	 */
	public File OutPutPicture(Context context, Bitmap mBitmap, String fileName,
			Bitmap.CompressFormat compressformat, int quality) {
		FileOutputStream fOut = null;

		try {
			fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		mBitmap.compress(compressformat, quality, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return context.getFileStreamPath(fileName);
	}

	/**
	 * Compresses into memory and returns the encoded bytes. quality runs from 0 to 100, and the
	 * platform ignores it for PNG.
	 */
	public byte[] getBitmaptoByte(Bitmap mBitmap,
			Bitmap.CompressFormat compressformat, int quality) {

		ByteArrayOutputStream screenShotImageOutputStream = new ByteArrayOutputStream();

		mBitmap.compress(compressformat, quality, screenShotImageOutputStream);

		byte[] screenShotImageBuffer = screenShotImageOutputStream
				.toByteArray();

		return screenShotImageBuffer;
	}

	/**
	 * Reads this package's version code, or returns 0 when the package lookup fails.
	 */
	public int getApplicationVersionCode() {
		int versionCode = 0;

		PackageManager pm = this.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public String getAndroidId() {
		String android_id = Secure.getString(getContentResolver(),
				Secure.ANDROID_ID);

		// A missing id becomes the text "null", so callers always get a non-null string.
		if (android_id == null) {
			android_id = "null";
		}

		Log.i("Send.Tc", "android_id=" + android_id);

		return android_id;

	}

	public String getMoreTrustableUniqeId() {
		String MoreTrustableUniqeId = "";

		Log.i("Send.Tc", "MoreTrustableUniqeId=" + MoreTrustableUniqeId);

		return MoreTrustableUniqeId;
	}

	/**
	 * Scales each axis on its own. For example, 1000x2000 into 480x800 uses 0.48 horizontally and
	 * 0.4 vertically. Any exception, such as a null bitmap, is swallowed and null is returned.
	 */
	public Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {

		Bitmap tempBitmap = null;
		try {

			int xsize = bitmap.getWidth();
			int ysize = bitmap.getHeight();

			float scaleWidth = ((float) width) / xsize;
			float scaleHeight = ((float) height) / ysize;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, xsize, ysize,
					matrix, true);
		} catch (Exception ex) {

		}

		return tempBitmap;

	}

	/**
	 * Decodes in two passes. The first reads only the bounds, and if both come back as -1 the
	 * resource could not be read. The sample factor is the floor of the smaller size ratio, but at
	 * least 1. For example, 2000x3000 into 480x800 gives ratios 4.17 and 3.75, so the factor is 3,
	 * which the decoder may round down to a power of two. 2000x1500 gives 1.875, so the image
	 * decodes at full size.
	 */
	public Bitmap getProcessedBitmap(int i_intDrawableId, int xwidth, int yheight) {
		// First decode with inJustDecodeBounds=true to check dimensions

		Bitmap tempBitmap = null;
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			tempBitmap = BitmapFactory.decodeResource(getResources(),
					i_intDrawableId, options);

			// Bounds could not be decoded
			if (options.outHeight == -1 && options.outWidth == -1) {
				tempBitmap = null;
			} else {

				final int width = options.outWidth;
				final int height = options.outHeight;

				float scaleWidth = ((float) width) / xwidth;
				float scaleHeight = ((float) height) / yheight;

				float scale = Math.min(scaleWidth, scaleHeight);

				int intScaleFactor = (int) Math.floor(scale);
				if (intScaleFactor < 1)
					intScaleFactor = 1; // small image
										// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				options.inSampleSize = intScaleFactor;
				tempBitmap = BitmapFactory.decodeResource(getResources(),  i_intDrawableId,
						options);
			}
		} catch (Exception ex) {

		}

		return tempBitmap;

	}

	/**
	 * Same two-pass, sample-size decode as the resource version, but it reads from a file path.
	 * Any exception returns null.
	 */
	public Bitmap getProcessedBitmap(String i_StrImagePath, int xwidth, int yheight) {
		// First decode with inJustDecodeBounds=true to check dimensions

		Bitmap tempBitmap = null;
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			tempBitmap = BitmapFactory.decodeFile(i_StrImagePath, options);

			// Bounds could not be decoded
			if (options.outHeight == -1 && options.outWidth == -1) {
				tempBitmap = null;
			} else {

				final int width = options.outWidth;
				final int height = options.outHeight;

				float scaleWidth = ((float) width) / xwidth;
				float scaleHeight = ((float) height) / yheight;

				float scale = Math.min(scaleWidth, scaleHeight);

				int intScaleFactor = (int) Math.floor(scale);
				if (intScaleFactor < 1)
					intScaleFactor = 1; // small image
										// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				options.inSampleSize = intScaleFactor;
				tempBitmap = BitmapFactory.decodeFile(i_StrImagePath, options);
			}
		} catch (Exception ex) {

		}

		return tempBitmap;

	}

	/**
	 * Reads the media DATA column from the first row of the query. managedQuery ties the cursor's
	 * lifecycle to this activity.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Supplies one ImageView for each entry in menuSlideIds, making a new view on every call
	 * instead of reusing convertView. The position is used as both item and id.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return menuSlideIds.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			i.setImageResource(menuSlideIds[position]);
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			i.setBackgroundResource(R.drawable.gallery_background_1);
			return i;
		}
	}

	public String keywords() {
		return null;
	}

	public void onAdClick(MobclixAdView arg0) {

	}

	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {

	}

	/**
	 * A failed ad load is only logged, and the title bar stays visible.
	 */
	public void onFailedLoad(MobclixAdView adview_banner_, int errorCode) {
		Log.v(LOG_TAG, " MobclixAdvertisingView The ad request failed with error code: "
				+ errorCode);

	}

	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
		return false;
	}

	public void onSuccessfulLoad(MobclixAdView arg0) {
		Log.v(LOG_TAG, "MobclixAdvertisingView The ad request was successful!");
		// Once a banner loads, the title bar is hidden to make room for it.
		myTitleBarLayout.setVisibility(View.GONE);

	}

	public String query() {
		return null;
	}

}
