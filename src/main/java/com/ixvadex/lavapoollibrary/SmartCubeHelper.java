/*
 * Helpers that store bitmaps and serialized objects as rows of DbAdapter's content-provider table
 * and keep each row id in SharedPreferences under a caller's key. Writers first try to update the
 * row recorded under the key and insert a new row when there is none or the update reports
 * failure, then write back the resulting id. Readers turn a missing key (-1) into null. The class
 * also decodes and scales bitmaps and tells portrait from landscape by display size.
 */
package com.ixvadex.lavapoollibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SmartCubeHelper {

	/**
	 * Compresses the bitmap into memory and returns the encoded bytes, as used for PNG rows in the
	 * database.
	 */
	public byte[] getBitmaptoByte(Bitmap mBitmap, Bitmap.CompressFormat compressformat, int quality) {

		ByteArrayOutputStream screenShotImageOutputStream = new ByteArrayOutputStream();

		mBitmap.compress(compressformat, quality, screenShotImageOutputStream);
		byte[] screenShotImageBuffer = screenShotImageOutputStream.toByteArray();
		return screenShotImageBuffer;
	}

	/**
	 * Same two-pass scaled decode as SettingsActivity1.getProcessedBitmap but from a file path; an
	 * unreadable path leaves the bounds at -1 and yields null.
	 */
	public Bitmap getProcessedBitmap(String image_path, int xwidth, int yheight) {
		// reduce size of the decoded bitmap in memory
		Bitmap tempBitmap = null;
		try {
			// first pass decodes only the bounds of the bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			tempBitmap = BitmapFactory.decodeFile(image_path, options);

			if (options.outHeight == -1 && options.outWidth == -1) {
				tempBitmap = null;
			} else {
				// here we get image height and width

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
				tempBitmap = BitmapFactory.decodeFile(image_path, options);
			}

		} catch (Exception e) {
		}
		return tempBitmap;

	}

	public static boolean isOrientationVertical(Context ctx) {
		boolean vertical = true;
		DisplayMetrics dm = new DisplayMetrics();

		WindowManager w = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		w.getDefaultDisplay().getMetrics(dm);
		Log.v("orienatation", String.valueOf(dm.widthPixels)
				+ String.valueOf(dm.heightPixels));

		// Integer division gives 0 only when width is less than height, so portrait means strictly
		// taller than wide, and a square screen counts as horizontal.
		if (dm.widthPixels / dm.heightPixels < 1) {
			vertical =  true;
		} else {
			vertical = false;
		}
		return vertical;
	}

	/**
	 * Stretches the bitmap to exactly newWidth by newHeight with separate factors and filtering
	 * on, e.g. 200x100 to 400x400 uses 2.0 and 4.0; any exception gives null.
	 */
	public Bitmap getScaledBitmap(Bitmap originalBitmap, int newWidth, 
			int newHeight) {
			Bitmap tempBitmap = null;
			try {
				
			int width = originalBitmap.getWidth();
			int height = originalBitmap.getHeight();
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);

			// "RECREATE" THE NEW BITMAP
			tempBitmap= Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);

		
		} catch (Exception e) {
			}
			return tempBitmap;
	}
	

	
	
	public long saveCanvasToFile(DbAdapter dbadapter, long rowId, Bitmap bitmapToSave) {

		Log.d("LavaPool", "SmartCubeHelper "
				+ " saveCanvasToFile"
				+ " rowId=" + rowId);
		long _rowId = -1;
		if (bitmapToSave == null) {
			return _rowId;
		}

		String mime_type = "image/png";
		boolean isUpdated = false;
		// Row ids of 0 or less, including the -1 default for an unknown key, skip the update and
		// go straight to insert.
		if (rowId > 0) {
			isUpdated = dbadapter.updateTableCONTENTPROVIDER(rowId, mime_type,
					getBitmaptoByte(bitmapToSave,
							Bitmap.CompressFormat.PNG, 100));
		}
		Log.d("LavaPool", "SmartCubeHelper "
				+ " saveCanvasToFile" + " isUpdated=" + isUpdated);
		// A failed update also falls back to inserting a new row, so the returned id can differ
		// from rowId.
		if (!isUpdated) {
			_rowId = dbadapter.insertTableCONTENTPROVIDER(mime_type,
					getBitmaptoByte(bitmapToSave,
							Bitmap.CompressFormat.PNG, 100));
		} else {
			_rowId = rowId;
		}

		return _rowId;
	}

	public long saveBinaryToFile(DbAdapter dbadapter, long rowId,
			byte[] byteArray) {

		long _rowId = -1;

		// An empty array stores nothing and returns -1.
		if (byteArray.length < 1) {

			return _rowId;
		}

		String mime_type = "object";
		boolean isUpdated = false;
		if (rowId > 0) {
			isUpdated = dbadapter.updateTableCONTENTPROVIDER(rowId, mime_type,
					byteArray);
		}

		if (!isUpdated) {
			_rowId = dbadapter.insertTableCONTENTPROVIDER(mime_type, byteArray);
		} else {
			_rowId = rowId;
		}

		return _rowId;
	}

	/**
	 * Saves the bitmap to the row already recorded under key, or to a new row. The resulting id is
	 * written back, since the insert path can change it. A null bitmap changes nothing.
	 */
	public void setCubeFaceImage(SharedPreferences sharedPrefs, DbAdapter dbadapter, String key,
			Bitmap processedBitmapOriginal) {
		Log.d("LavaPool", "SmartCubeHelper "
				+ " setCubeFaceImage" + " key=" + key);
		if (processedBitmapOriginal == null) {
			return;
		}
		SharedPreferences.Editor prefsEditor = sharedPrefs
				.edit();
		long rowId = sharedPrefs.getLong(key, -1);
		Log.d("LavaPool", "SmartCubeHelper "
				+ " setCubeFaceImage" + " rowId=" + rowId);
		rowId = saveCanvasToFile(dbadapter, rowId, processedBitmapOriginal);
		Log.d("LavaPool", "SmartCubeHelper "
				+ " setCubeFaceImage" + " rowId=" + rowId);
		// The id is stored first, and the checkbox key after it is built from that same id, e.g.
		// row 12 gives key_preference_parent_checkbox_picture_face12.
		prefsEditor.putLong(key, rowId);

		// check picture checkbox
		prefsEditor.putBoolean(
				"key_preference_parent_checkbox_picture_face" + rowId,
				true);

		prefsEditor.commit();
	}

	/**
	 * Forgets the row id under key and commits, then deletes that row; an absent key passes -1 to
	 * the delete.
	 */
	public void resetCubeFaces(SharedPreferences sharedPrefs, DbAdapter dbadapter, String key) {
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
		long rowId = sharedPrefs.getLong(key, -1);
		prefsEditor.putLong(key, -1);
		
		prefsEditor.commit();

		// deleting pic from database
		dbadapter.deleteCONTENTPROVIDER_ENTRY(rowId);
		
		
	}

	/**
	 * Stores a blob and records its id under key; an empty array records -1, so
	 * getBinareyFromPreferences then returns null.
	 */
	public void saveBinaryToPreferences(SharedPreferences sharedPrefs,
			DbAdapter dbadapter, String key, byte[] byteArray) {
		SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

		long rowId = sharedPrefs.getLong(key, -1);
		rowId = saveBinaryToFile(dbadapter, rowId, byteArray);
		prefsEditor.putLong(key, rowId);

		prefsEditor.commit();

	}

	public long getCubeFaceImageRowId(SharedPreferences sharedPrefs,
			String preferencesKey) {

		long rowId = sharedPrefs.getLong(preferencesKey, -1);

		return rowId;

	}

	public Bitmap getCubeFaceImage(SharedPreferences sharedPrefs,
			DbAdapter dbadapter, String preferencesKey) {
		long rowId = getCubeFaceImageRowId(sharedPrefs, preferencesKey);
		if (rowId < 0) {
			return null;

		}
		// Only ids of 0 or more reach the database, and DbAdapter turns the row into a Bitmap.
		return dbadapter.getCONTENTPROVIDER_Bitmap(rowId);

	}

	public byte[] getBinareyFromPreferences(SharedPreferences sharedPrefs,
			DbAdapter dbadapter, String preferencesKey) {
		long rowId = sharedPrefs.getLong(preferencesKey, -1);
		if (rowId < 0) {
			return null;

		}
		return dbadapter.getCONTENTPROVIDER_Blob(rowId);

	}

	/**
	 * Java-serializes the object; on IOException the bytes written before the failure are
	 * returned.
	 */
	public byte[] saveObjectToBinary(Object SerializableObject) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream outStream = new ObjectOutputStream(baos);
			outStream.writeObject(SerializableObject);
			outStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/**
	 * Reverses saveObjectToBinary; null input, read errors and unknown classes all give null, and
	 * the caller must cast the result.
	 */
	public Object loadObjectFromBinary(byte[] byteArray) {
		Object o = null;

		if (byteArray != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
			try {
				ObjectInputStream inStream = new ObjectInputStream(bais);
				o = inStream.readObject();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		return o;
	}

}
