/*
 * Checks DbAdapter's table of binary rows and the SmartCubeHelper calls that store bitmaps and
 * serialized objects in it, keeping each row id in the preferences under a key. Every test opens
 * its own adapter in open(). The helper takes the preferences and the adapter on each call, so the
 * two stores stay in step only through those calls. Some tests delete rows or rebuild the table
 * behind the helper's back to show how it copes.
 */
package com.ixvadex.lavapoollibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The image table and the helper that keeps its row ids under preference keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("lavapool_preferences", 0);
	private final SmartCubeHelper helper = new SmartCubeHelper();
	private DbAdapter dbadapter;

	@Before
	public void open() {
		dbadapter = new DbAdapter(context).open();
	}

	private static Bitmap filled(int color) {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void rowsAreInsertedUpdatedAndDeleted() {
		// An insert returns the new row id, which is above 0, and the blob reads back byte for
		// byte.
		long rowId = dbadapter.insertTableCONTENTPROVIDER("object", new byte[] { 1, 2 });
		assertTrue(rowId > 0);
		assertArrayEquals(new byte[] { 1, 2 }, dbadapter.getCONTENTPROVIDER_Blob(rowId));

		assertTrue(dbadapter.updateTableCONTENTPROVIDER(rowId, "object", new byte[] { 3 }));
		assertArrayEquals(new byte[] { 3 }, dbadapter.getCONTENTPROVIDER_Blob(rowId));

		assertTrue(dbadapter.deleteCONTENTPROVIDER_ENTRY(rowId));
		// After a delete, both reads give null rather than throwing, and update and delete report
		// false for the missing row.
		assertNull(dbadapter.getCONTENTPROVIDER_Blob(rowId));
		assertNull(dbadapter.getCONTENTPROVIDER_Bitmap(rowId));
		assertFalse(dbadapter.updateTableCONTENTPROVIDER(rowId, "object", new byte[] { 4 }));
		assertFalse(dbadapter.deleteCONTENTPROVIDER_ENTRY(rowId));
		// A row without data breaks the not null rule and is refused.
		assertEquals(-1, dbadapter.insertTableCONTENTPROVIDER("object", null));
	}

	@Test
	public void aRaisedDatabaseVersionRebuildsTheImageTable() throws Exception {
		long rowId = dbadapter.insertTableCONTENTPROVIDER("object", new byte[] { 1 });
		// mDbHelper is private, so reflection reaches it to call onUpgrade directly with a version
		// one above the current one.
		Field helperField = DbAdapter.class.getDeclaredField("mDbHelper");
		helperField.setAccessible(true);
		SQLiteOpenHelper dbHelper = (SQLiteOpenHelper) helperField.get(dbadapter);
		dbHelper.onUpgrade(dbHelper.getWritableDatabase(), Constants.DATABASE_VERSION,
				Constants.DATABASE_VERSION + 1);
		// The upgrade drops the old rows but leaves a working table: the old id is gone and a new
		// insert succeeds.
		assertNull(dbadapter.getCONTENTPROVIDER_Blob(rowId));
		assertTrue(dbadapter.insertTableCONTENTPROVIDER("object", new byte[] { 2 }) > 0);
	}

	@Test
	public void aKeyKeepsItsRowUntilTheRowIsGoneThenGetsANewOne() {
		helper.setCubeFaceImage(prefs, dbadapter, "image_face1", filled(Color.RED));
		long rowId = prefs.getLong("image_face1", -1);
		helper.setCubeFaceImage(prefs, dbadapter, "image_face1", filled(Color.BLUE));
		// A second set for the same key writes into the same row, so the stored id does not
		// change.
		assertEquals(rowId, prefs.getLong("image_face1", -1));
		assertEquals(Color.BLUE, helper.getCubeFaceImage(prefs, dbadapter, "image_face1").getPixel(0, 0));

		// Deleting the row behind the helper's back leaves a stale id under the key. The next set
		// then stores a new row and a new id.
		dbadapter.deleteCONTENTPROVIDER_ENTRY(rowId);
		helper.setCubeFaceImage(prefs, dbadapter, "image_face1", filled(Color.GREEN));
		assertNotEquals(rowId, prefs.getLong("image_face1", -1));
		assertEquals(Color.GREEN, helper.getCubeFaceImage(prefs, dbadapter, "image_face1").getPixel(0, 0));
	}

	@Test
	public void resetForgetsTheKeyAndDeletesTheRow() {
		helper.setCubeFaceImage(prefs, dbadapter, "image_face2", filled(Color.RED));
		long rowId = prefs.getLong("image_face2", -1);
		helper.resetCubeFaces(prefs, dbadapter, "image_face2");
		// Read with default 0, the value -1 shows that reset writes -1 rather than removing the
		// key.
		assertEquals(-1, prefs.getLong("image_face2", 0));
		assertNull(helper.getCubeFaceImage(prefs, dbadapter, "image_face2"));
		assertNull(dbadapter.getCONTENTPROVIDER_Blob(rowId));
	}

	@Test
	public void objectsRoundTripThroughTheTable() {
		ArrayList<String> strokes = new ArrayList<String>(Arrays.asList("a", "b"));
		// saveObjectToBinary serializes the list, and the bytes go into the table under the key
		// just as an image does.
		helper.saveBinaryToPreferences(prefs, dbadapter, "strokes", helper.saveObjectToBinary(strokes));
		assertEquals(strokes, helper.loadObjectFromBinary(
				helper.getBinareyFromPreferences(prefs, dbadapter, "strokes")));

		// Bytes that do not form a serialized object give null, not an exception; so does a key
		// that was never stored.
		assertNull(helper.loadObjectFromBinary(new byte[] { 1, 2, 3 }));
		assertNull(helper.getBinareyFromPreferences(prefs, dbadapter, "nothing stored"));
	}
}
