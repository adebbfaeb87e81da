/*
 * Checks Util.transform by reading back real pixels under Robolectric's native graphics. One test
 * puts a wide striped source into a square, where it must be filled centred with its sides cut.
 * The other puts a small source in without scaleUp, where it must keep its size, centred on
 * transparency.
 */
package com.ixvadex.ImageWorks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

	@Test
	public void transformFillsTheTargetCentredAndCutsTheRest() {
		// Four 100 px bands: red, green, blue, yellow.
		Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(source);
		int[] bands = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
		Paint paint = new Paint();
		for (int i = 0; i < 4; i++) {
			paint.setColor(bands[i]);
			canvas.drawRect(100 * i, 0, 100 * (i + 1), 200, paint);
		}

		Bitmap face = Util.transform(new Matrix(), source, 100, 100, true, true);
		assertEquals(100, face.getWidth());
		assertEquals(100, face.getHeight());
		// Scale is max(100/400, 100/200) = 0.5 and the shift is (100 - 200) / 2 = -50. Target x 10
		// therefore reads source x 120, in the green band, and x 90 reads x 280, in blue.
		assertEquals(Color.GREEN, face.getPixel(10, 50));
		assertEquals(Color.BLUE, face.getPixel(90, 50));
		assertTrue(source.isRecycled());
	}

	@Test
	public void transformWithoutScaleUpKeepsASmallSourcesSize() {
		Bitmap source = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Bitmap face = Util.transform(new Matrix(), source, 100, 100, false, false);
		// Without scaleUp the scale of 2 is cut to 1 and the source is shifted by (100 - 50) / 2 =
		// 25, so it covers 25 to 74. Points 10 and 80 fall outside it, 30 and 70 inside.
		assertEquals(Color.TRANSPARENT, face.getPixel(10, 10));
		assertEquals(Color.RED, face.getPixel(30, 30));
		assertEquals(Color.RED, face.getPixel(70, 70));
		assertEquals(Color.TRANSPARENT, face.getPixel(80, 80));
		assertTrue(!source.isRecycled());
	}
}
