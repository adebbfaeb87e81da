package com.ixvadex.ImageWorks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvadex.lavapoollibrary.R;
import com.ixvadex.lavapoollibrary.SettingsActivity1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picture of the intent's data Uri with a frame of aspectX:aspectY that the user drags.
 * Save returns the framed part scaled to outputX x outputY, in the extra "data" when return-data
 * is set and otherwise as a file Uri. With isRotatable the orientation button returns the whole
 * picture in the file SettingsActivity1.tempBitmapName, with the extra requestrotate.
 */
public class CropImage extends Activity {
	/** File name of a crop returned as a Uri rather than in the "data" extra. */
	private static final String croppedBitmapName = "cropped.png";

	private Bitmap bitmap;
	private Bundle extras;
	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);
		extras = getIntent().getExtras();

		try {
			InputStream inputStream = getContentResolver().openInputStream(
					getIntent().getData());
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An unreadable picture ends the crop as cancelled.
		if (bitmap == null) {
			finish();
			return;
		}

		cropView = (CropView) findViewById(R.id.image);
		cropView.setImage(bitmap, extras.getInt("aspectX", 1),
				extras.getInt("aspectY", 1));

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSaveClicked();
			}
		});

		if (extras.getBoolean("isRotatable", false)) {
			View orientationButton = findViewById(R.id.OrientationButton);
			orientationButton.setVisibility(View.VISIBLE);
			orientationButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					File file = OutPutPicture(CropImage.this, bitmap,
							SettingsActivity1.tempBitmapName,
							Bitmap.CompressFormat.PNG, 100);
					// SettingsActivity1 reads the path from the action, turns the picture and
					// crops the Uri again.
					Intent result = new Intent(file.getPath(), Uri.fromFile(file));
					result.putExtra("requestrotate", true);
					setResult(RESULT_OK, result);
					finish();
				}
			});
		}
	}

	private void onSaveClicked() {
		int outputX = extras.getInt("outputX");
		int outputY = extras.getInt("outputY");
		Bitmap croppedBitmap = Bitmap.createBitmap(outputX, outputY,
				Bitmap.Config.ARGB_8888);
		Rect frame = new Rect();
		cropView.crop.round(frame);
		new Canvas(croppedBitmap).drawBitmap(bitmap, frame, new Rect(0, 0,
				outputX, outputY), new Paint(Paint.FILTER_BITMAP_FLAG));

		Intent result = new Intent();
		if (extras.getBoolean("return-data", false)) {
			result.putExtra("data", croppedBitmap);
		} else {
			result.setData(Uri.fromFile(OutPutPicture(this, croppedBitmap,
					croppedBitmapName, Bitmap.CompressFormat.PNG, 100)));
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Writes the bitmap to the app's file of that name and returns the file.
	 */
	public static File OutPutPicture(Context context, Bitmap mBitmap,
			String fileName, Bitmap.CompressFormat compressformat, int quality) {
		try {
			FileOutputStream fOut = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			mBitmap.compress(compressformat, quality, fOut);
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return context.getFileStreamPath(fileName);
	}

	/**
	 * Shows the picture fitted and centred, with the crop frame over it; a finger moves the frame
	 * within the picture.
	 */
	public static class CropView extends View {
		/** The crop frame, in the picture's pixels. */
		final RectF crop = new RectF();
		private Bitmap bitmap;
		private final Paint framePaint = new Paint();
		private float lastX;
		private float lastY;

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setColor(Color.YELLOW);
		}

		/** The frame starts as the largest of aspectX:aspectY that fits, centred. */
		void setImage(Bitmap bitmap, int aspectX, int aspectY) {
			this.bitmap = bitmap;
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			float scale = Math.min(width / aspectX, height / aspectY);
			float frameWidth = aspectX * scale;
			float frameHeight = aspectY * scale;
			crop.set((width - frameWidth) / 2, (height - frameHeight) / 2,
					(width + frameWidth) / 2, (height + frameHeight) / 2);
			invalidate();
		}

		private float getScale() {
			return Math.min((float) getWidth() / bitmap.getWidth(),
					(float) getHeight() / bitmap.getHeight());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float scale = getScale();
			canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2,
					(getHeight() - bitmap.getHeight() * scale) / 2);
			canvas.scale(scale, scale);
			canvas.drawBitmap(bitmap, 0, 0, null);
			framePaint.setStrokeWidth(3 / scale);
			canvas.drawRect(crop, framePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float scale = getScale();
				// The frame stays inside the picture.
				float dx = Math.max(-crop.left, Math.min((event.getX() - lastX)
						/ scale, bitmap.getWidth() - crop.right));
				float dy = Math.max(-crop.top, Math.min((event.getY() - lastY)
						/ scale, bitmap.getHeight() - crop.bottom));
				crop.offset(dx, dy);
				invalidate();
			}
			lastX = event.getX();
			lastY = event.getY();
			return true;
		}
	}
}
