package com.ixvadex.ImageWorks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Bitmap helpers shared by the crop screen, the cube face editor and the settings screen.
 */
public class Util {

	/**
	 * Returns a copy of the bitmap turned clockwise by degrees.
	 */
	public static Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales source with scaler by the larger of the two ratios, so that it fills targetWidth x
	 * targetHeight, centred; what does not fit is cut. A 400x200 source into 100x100 is scaled by
	 * 0.5 and loses 50 px on the left and the right. Without scaleUp a smaller source keeps its
	 * size and stays centred on a transparent ground. With recycle the source is recycled.
	 */
	public static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth,
			int targetHeight, boolean scaleUp, boolean recycle) {
		float scale = Math.max((float) targetWidth / source.getWidth(),
				(float) targetHeight / source.getHeight());
		if (!scaleUp && scale > 1) {
			scale = 1;
		}
		scaler.setScale(scale, scale);
		scaler.postTranslate((targetWidth - source.getWidth() * scale) / 2,
				(targetHeight - source.getHeight() * scale) / 2);

		Bitmap target = Bitmap.createBitmap(targetWidth, targetHeight,
				Bitmap.Config.ARGB_8888);
		new Canvas(target).drawBitmap(source, scaler, new Paint(
				Paint.FILTER_BITMAP_FLAG));
		if (recycle) {
			source.recycle();
		}
		return target;
	}
}
