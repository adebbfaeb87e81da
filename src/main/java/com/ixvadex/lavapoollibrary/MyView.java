/*
 * A finger-drawing view. Touch events build a smoothed stroke in mPath, and onDraw paints that
 * stroke live over a scaled background, a fill color and a layer bitmap. When the finger lifts,
 * the stroke is drawn into the off-screen bitmapLayerPath and pushed onto stackPath together with
 * a copy of its Paint. Undo and clear rebuild the off-screen bitmap from that stack, and the two
 * export methods replay the stack onto a transparent bitmap sized from SmartCube fields. touch_up
 * needs canvasLayerPath, which onDraw creates on the first draw while bitmapLayerPath is null.
 */
package com.ixvadex.lavapoollibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvadex.ImageWorks.Util;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Stack;

public class MyView extends View {
	/** following variables are use to hold what finger drawed */
	private static final float TOUCH_TOLERANCE = 4;
	/**
	 * Last accepted touch point: the control point of the next curve segment and the end point
	 * drawn when the finger lifts.
	 */
	private float mX, mY;

	/**
	 * Shared by onDraw and drawPathOnTransparentImage; setPolyToPoly overwrites it on each call,
	 * so no state carries over.
	 */
	private Matrix enlargeAnimationMatrix = new Matrix();
	/**
	 * Holds every finished stroke and is drawn unscaled in onDraw, so it matches touch
	 * coordinates.
	 */
	public Bitmap bitmapLayerPath;
	/**
	 * A fresh instance replaces this after each lift, because the finished one now lives in
	 * stackPath and must not be reset by the next touch_start.
	 */
	private ComplexPath mPath;
	private Paint mBitmapPaint;
	private Bitmap bitmapBackground;
	private Bitmap bitmapLayer;
	private Canvas canvasLayerPath;
	private Paint paintFinger;
	/**
	 * Drawn after the background bitmap in onDraw, so an opaque color here hides that bitmap.
	 */
	private int colorBackground = 0x00FFFFFF;
	private MaskFilter mEmboss;
	private final Paint mTextPaint = new Paint();
	DateFormat dateFormatDate = DateFormat.getDateInstance(DateFormat.SHORT);
	DateFormat dateFormatTime = DateFormat.getTimeInstance(DateFormat.SHORT);
	int fontTextSize = 18;
	Calendar calendar;
	/**
	 * ComplexPath entries in draw order, oldest at the bottom; every replay iterates bottom to
	 * top.
	 */
	Stack stackPath = new Stack();

	public MyView(Context c) {
		super(c);
		initComponents();
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initComponents();
	}

	public Stack getStackPath() {
		return stackPath;
	}

	public void setStackPath(Stack stackPath) {
		// A null stack is replaced by an empty one, so the replay loops and push never meet null.
		this.stackPath = stackPath != null ? stackPath : new Stack();
	}

	public Bitmap getBitmapLayerPath() {
		return bitmapLayerPath;
	}

	public void setBitmapLayerPath(Bitmap bitmapLayerPath) {
		this.bitmapLayerPath = bitmapLayerPath;
	}

	/**
	 * Pixels cannot be removed stroke by stroke, so undo pops the newest path and redraws all
	 * remaining paths onto a blank bitmap of the view's size. An empty stack does nothing.
	 */
	public void deleteLastPath() {
		if (stackPath.size() >= 1) {
			stackPath.pop();

			bitmapLayerPath = Bitmap.createBitmap(this.getWidth(),
					this.getHeight(), Bitmap.Config.ARGB_8888);
			canvasLayerPath = new Canvas(bitmapLayerPath);

			Iterator stackPathIterator = stackPath.iterator();

			while (stackPathIterator.hasNext()) {
				ComplexPath currentPath = (ComplexPath) stackPathIterator
						.next();

				canvasLayerPath.drawPath(currentPath, currentPath.getPaint());
			}

			invalidate();
		}
	}

	/**
	 * Exports the strokes onto a transparent square of screenWidth pixels. bitmapLayer is drawn
	 * before the matrix is applied, so it is not scaled; the strokes are scaled by
	 * fixedCubeFacePixel/screenWidth. For example, with 480 and 240 the strokes shrink by half
	 * into the top-left 240 square.
	 */
	public Bitmap drawPathOnTransparentImage() {

		int width = SmartCube.screenWidth;
		int oldwidth = SmartCube.fixedCubeFacePixel;

		float[] dest = new float[] { 0, 0, 0, oldwidth, oldwidth,
				oldwidth, oldwidth, 0 };

		float[] fixedSrcSurfacePoints = new float[] { 0, 0, 0, width, width,
				width, width, 0 };

		Bitmap bitmap = Bitmap.createBitmap(width, width,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bitmap);

		if (bitmapLayer != null)
			canvas.drawBitmap(bitmapLayer, 0, 0, mBitmapPaint);

		enlargeAnimationMatrix.setPolyToPoly(fixedSrcSurfacePoints, 0, dest, 0,
				4);
		canvas.concat(enlargeAnimationMatrix);

		// This clip is given in the scaled coordinates, so with the 0.5 example it covers device
		// pixels 0 to 240.
		canvas.clipRect(0, 0, width, width);

		Iterator stackPathIterator = stackPath.iterator();

		while (stackPathIterator.hasNext()) {
			ComplexPath currentPath = (ComplexPath) stackPathIterator.next();

			canvas.drawPath(currentPath, currentPath.getPaint());
		}

		return bitmap;
	}

	/**
	 * Draws the strokes at screen size, passes that image to Util.transform with
	 * fixedCubeFacePixel for both sizes, then draws the result at the origin over bitmapLayer on a
	 * transparent square of that size.
	 */
	public Bitmap drawPathOnTransparentImage2() {

		int width = SmartCube.screenWidth;
		int oldwidth = SmartCube.fixedCubeFacePixel;

		Bitmap temBitmap = Bitmap.createBitmap(width, width,
				Bitmap.Config.ARGB_8888);

		temBitmap.eraseColor(Color.TRANSPARENT);

		Canvas canvas = new Canvas(temBitmap);

		Iterator stackPathIterator = stackPath.iterator();

		while (stackPathIterator.hasNext()) {
			ComplexPath currentPath = (ComplexPath) stackPathIterator.next();

			canvas.drawPath(currentPath, currentPath.getPaint());
		}

		temBitmap = Util.transform(new Matrix(), temBitmap, oldwidth,
				oldwidth, true, true);

		Bitmap bitmap = Bitmap.createBitmap(oldwidth, oldwidth,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.TRANSPARENT);

		canvas = new Canvas(bitmap);

		if (bitmapLayer != null)

			canvas.drawBitmap(bitmapLayer, 0, 0, mBitmapPaint);

		if (temBitmap != null) {
			canvas.drawBitmap(temBitmap, 0, 0, mBitmapPaint);
			// The intermediate stroke image is used only here, so it is recycled once drawn.
			temBitmap.recycle();
		}

		return bitmap;
	}

	public void deleteAllPath() {

		// The layer bitmap is recycled before its reference is dropped, so its pixel memory is
		// freed together with the strokes.
		if (bitmapLayer != null)
			bitmapLayer.recycle();

		setBitmapLayer(null);

		stackPath.clear();

		bitmapLayerPath = Bitmap.createBitmap(this.getWidth(),
				this.getHeight(), Bitmap.Config.ARGB_8888);
		canvasLayerPath = new Canvas(bitmapLayerPath);
		invalidate();

	}

	public Bitmap getBitmapLayer() {
		return bitmapLayer;
	}

	public void setBitmapLayer(Bitmap bitmapLayer) {
		this.bitmapLayer = bitmapLayer;
	}

	public Paint getPaintFinger() {
		return paintFinger;
	}

	public void setPaintFinger(Paint paintFinger) {
		this.paintFinger = paintFinger;
	}

	public Canvas getCanvasLayerPath() {
		return canvasLayerPath;
	}

	public void setCanvasLayerPath(Canvas canvasLayerPath) {
		this.canvasLayerPath = canvasLayerPath;
	}

	public int getColorBackground() {
		return colorBackground;
	}

	public void setColorBackground(int colorBackground) {
		this.colorBackground = colorBackground;
	}

	/**
	 * Clearing the background also makes the fill color transparent, so onDraw shows nothing
	 * behind the strokes.
	 */
	public void setBitmapBackground(Bitmap bitmapBackground) {
		this.bitmapBackground = bitmapBackground;

		if (bitmapBackground == null) {
			setColorBackground(Color.TRANSPARENT);
		}
	}

	public Bitmap getBitmapBackground() {
		return bitmapBackground;
	}

	public void initComponents() {
		mPath = new ComplexPath();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		paintFinger = new Paint();

		paintFinger.setAntiAlias(true);
		paintFinger.setDither(true);
		paintFinger.setColor(0x9FFF0050);
		paintFinger.setStyle(Paint.Style.STROKE);

		paintFinger.setStrokeJoin(Paint.Join.ROUND);
		paintFinger.setStrokeCap(Paint.Cap.ROUND);

		// Round joins and caps, together with the 12-pixel width, let the short curve segments
		// join without visible corners.
		paintFinger.setStrokeWidth(12);

		// The arguments are light direction, ambient light, specular strength and blur radius, in
		// the order EmbossMaskFilter takes them.
		mEmboss = new EmbossMaskFilter(new float[] { -1, 1, -1 }, .4f, 6, 3.5f);

		paintFinger.setMaskFilter(mEmboss);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

	}

	public void release() {

		if (bitmapLayerPath != null)
			bitmapLayerPath.recycle();

		// After this, the next onDraw finds bitmapLayerPath null and creates a new bitmap and
		// canvas.
		bitmapLayerPath = null;

		if (bitmapBackground != null)
			bitmapBackground.recycle();

		bitmapBackground = null;

		if (bitmapLayer != null)
			bitmapLayer.recycle();

		bitmapLayer = null;

		System.gc();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		int width = SmartCube.screenWidth;
		// A screenWidth below 1 falls back to the canvas width.
		if (width < 1) {
			width = canvas.getWidth();
		}

		int oldwidth = SmartCube.fixedCubeFacePixel;

		// Created lazily as a width-by-width square the first time onDraw runs with no stroke
		// bitmap.
		if (bitmapLayerPath == null) {

			bitmapLayerPath = Bitmap.createBitmap(width, width,
					Bitmap.Config.ARGB_8888);
			bitmapLayerPath.eraseColor(Color.TRANSPARENT);

			canvasLayerPath = new Canvas(bitmapLayerPath);

		}

		// Maps the fixedCubeFacePixel square onto the screen square. For example, 240 to 480
		// scales the background, color and layer by 2.
		float[] fixedSrcSurfacePoints = new float[] { 0, 0, 0, oldwidth,
				oldwidth, oldwidth, oldwidth, 0 };

		float[] dest = new float[] { 0, 0, 0, width, width, width, width, 0 };
		// save and restore keep that scaling off the stroke bitmap and the live path, which are
		// drawn in touch coordinates.
		canvas.save();

		enlargeAnimationMatrix.setPolyToPoly(fixedSrcSurfacePoints, 0, dest, 0,
				4);
		canvas.concat(enlargeAnimationMatrix);

		if (bitmapBackground != null && !bitmapBackground.isRecycled()) {
			canvas.drawBitmap(bitmapBackground, 0, 0, mBitmapPaint);
		}

		canvas.drawColor(colorBackground);

		if (bitmapLayer != null)
			canvas.drawBitmap(bitmapLayer, 0, 0, mBitmapPaint);

		canvas.restore();

		canvas.drawBitmap(bitmapLayerPath, 0, 0, mBitmapPaint);

		canvas.drawPath(mPath, paintFinger);
	}

	private String getDateString() {
		calendar = Calendar.getInstance();
		return dateFormatDate.format(calendar.getTime());
	}

	private String getTimeString() {
		calendar = Calendar.getInstance();
		return dateFormatTime.format(calendar.getTime());
	}

	public int getOptimumFontTextSize(String myText, int totalWidthPixel,
			int fontsize) {
		// The result stays within 3 to 64. The size drops by 8 while the slack is under 10 pixels
		// and rises by 1 while it is over 60 and the next size still leaves 10.
		if (fontsize < 3) {
			return 3;
		}

		if (fontsize > 64) {
			return 64;
		}

		try {
			mTextPaint.setTextSize(fontsize);
			float textwidth = mTextPaint.measureText(myText);
			// The slack is cut to an int. For example, a width of 200 and text measuring 185.7
			// give 14, which is in range, so that size is returned.
			int fark = (int) (totalWidthPixel - textwidth);
			if (fark >= 10 && fark <= 60) {
				return fontsize;
			} else if (fark < 10) {
				// Shrinking by 8 can overshoot. From size 5 with slack under 10, the call recurses
				// with -3 and returns 3.
				return getOptimumFontTextSize(myText, totalWidthPixel,
						fontsize - 8);
			} else if (fark > 60) {
				// Probes one size up first, so growth stops before the slack would fall under 10.
				mTextPaint.setTextSize(fontsize + 1);
				if (totalWidthPixel - mTextPaint.measureText(myText) < 10) {
					return fontsize;
				}
				return getOptimumFontTextSize(myText, totalWidthPixel,
						fontsize + 1);
			}
		} catch (Exception e) {
		}

		return fontsize;
	}

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 4 pixels on both axes are ignored without updating mX and mY, so small moves
		// add up until one axis reaches 4.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// Using the previous point as the control point and the midpoint as the end smooths
			// the curve. The last point stays pending until touch_up connects it with lineTo.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	private void touch_up() {
		mPath.lineTo(mX, mY);

		// The stroke is rasterized before being stored, so it stays visible without a replay.
		canvasLayerPath.drawPath(mPath, paintFinger);

		/** save ComplexPath object with Paint */
		mPath.setPaint(new Paint(paintFinger));

		stackPath.push(mPath);

		// relive mPath before on Touch Event Handled
		mPath = new ComplexPath();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// These defaults are used if reading the coordinates throws.
		float x = 1;
		float y = 1;

		try {

			x = event.getX();
			y = event.getY();
		} catch (Exception ex) {

		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		// True is returned for every action so the view keeps receiving the move and up events of
		// the gesture.
		return true;
	}

	/** Path that keeps the Paint it was drawn with. */
	class ComplexPath extends Path implements Serializable {
		/**
		 * Set from a copy of paintFinger in touch_up, so later changes to the finger paint do not
		 * change how stored strokes replay.
		 */
		Paint paint;

		public Paint getPaint() {
			return paint;
		}

		public void setPaint(Paint paint) {
			this.paint = paint;
		}

	}
}
