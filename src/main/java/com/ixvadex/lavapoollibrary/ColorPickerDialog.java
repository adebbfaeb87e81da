package com.ixvadex.lavapoollibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows a set of colours, the initial one marked among them; a touched colour goes to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.GRAY,
			Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, 0xFF800080, Color.MAGENTA, 0xFF804000 };
	private static final int COLUMNS = 4;

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener,
			int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a color");

		// The initial colour leads the set when it is not one of the fixed colours.
		int[] colors = COLORS;
		boolean isInitialListed = false;
		for (int color : COLORS) {
			isInitialListed |= color == mInitialColor;
		}
		if (!isInitialListed) {
			colors = new int[COLORS.length + 1];
			colors[0] = mInitialColor;
			System.arraycopy(COLORS, 0, colors, 1, COLORS.length);
		}

		LinearLayout rows = new LinearLayout(getContext());
		rows.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < colors.length; i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				rows.addView(row);
			}
			final int color = colors[i];
			Button swatch = new Button(getContext());
			swatch.setBackgroundColor(color);
			if (color == mInitialColor) {
				// A mark that stays readable on light and dark colours alike.
				swatch.setText("\u2713");
				swatch.setTextColor(Color.red(color) + Color.green(color)
						+ Color.blue(color) > 382 ? Color.BLACK : Color.WHITE);
			}
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mListener.colorChanged(color);
					dismiss();
				}
			});
			row.addView(swatch, new LinearLayout.LayoutParams(72, 72));
		}
		setContentView(rows);
	}
}
