/*
 * Shows a MyView with a row of eight icon buttons beneath it, built the same way as the theme
 * screen: each button's view id is its drawable id, and click and long-click dispatch on it.
 * Clicks can remove the last drawn path, remove all paths, pick the finger paint color or pick the
 * background color. The remaining four icons have no click action. Every icon's long-click shows a
 * text label.
 */
package com.ixvadex.lavapoollibrary;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Toast;

public class TransparentActivityReal extends Activity {
	/**
	 * Set in onCreate; every click branch that acts calls into it, so it must be found in the
	 * layout before the menu is used.
	 */
	MyView editview;
	/**
	 * Eight entries, shown left to right in this order; each doubles as a button id, so the
	 * entries must stay distinct for dispatch to tell them apart.
	 */
	private Integer[] menuSlideIds = { R.drawable.ic_input_delete48,
			R.drawable.ic_menu_delete, R.drawable.ic_menu_edit,
			R.drawable.ic_menu_compose, R.drawable.ic_menu_gallery,
			R.drawable.ic_menu_share, R.drawable.ic_menu_save,
			R.drawable.ic_menu_load, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.transparentactivity);

		editview = (MyView) findViewById(R.id.MyView);

		LinearLayout LinearLayoutBottomMenu = (LinearLayout) findViewById(R.id.LinearLayoutBottomMenu);

		// For eight entries this appends eight wrapped buttons to the bottom menu in array order.
		for (int i = 0; i < menuSlideIds.length; i++) {
			Button currentButton = new Button(this);

			currentButton.setBackgroundResource(R.drawable.gallery_background_1);
			currentButton.setCompoundDrawablesWithIntrinsicBounds(menuSlideIds[i], 0, 0, 0);
			
			currentButton.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			// the drawable id doubles as the button id
			currentButton.setId(menuSlideIds[i]);

			// The id read here is the drawable id set just above.
			currentButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSlideMenuClickListener(v.getId());
				}
			});

			currentButton
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							onSlideMenuLongClickListener(v.getId());
							// Returning true keeps a long press from also firing
							// onSlideMenuClickListener.
							return true;
						}
					});

			LinearLayout linearLayoutKare = new LinearLayout(this);
			linearLayoutKare.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Pixel padding of 7 on each side and 2 on top spaces the buttons apart.
			linearLayoutKare.setPadding(7, 2, 7, 0);
			linearLayoutKare.addView(currentButton);

			LinearLayoutBottomMenu.addView(linearLayoutKare);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The activity finishes whenever it stops, so leaving it ends this instance.
		finish();
	}

	public void setFullScreen() {
		// Must be called before setContentView, since window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void onSlideMenuLongClickListener(int currentId)

	{
		// Each label matches the icon's click action; an unmatched id shows nothing.
		if (currentId == R.drawable.ic_input_delete48) {
			Toast.makeText(TransparentActivityReal.this, "Delete Last",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_delete) {
			Toast.makeText(TransparentActivityReal.this, "Delete All",
					Toast.LENGTH_SHORT).show();

		} else if (currentId == R.drawable.ic_menu_edit) {
			Toast.makeText(TransparentActivityReal.this, "Finger Color",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_compose) {
			Toast.makeText(TransparentActivityReal.this, "Background Color",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_gallery) {
			Toast.makeText(TransparentActivityReal.this, "From Gallery",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_share) {
			Toast.makeText(TransparentActivityReal.this, "Share",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_save) {
			Toast.makeText(TransparentActivityReal.this, "Quick Save",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_load) {
			Toast.makeText(TransparentActivityReal.this, "Quick Load",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void onSlideMenuClickListener(int currentId)

	{
		// Ids are compared to drawable resources because setId used them; a click on the last four
		// icons matches a branch that does nothing.
		if (currentId == R.drawable.ic_input_delete48) {
			editview.deleteLastPath();
		} else if (currentId == R.drawable.ic_menu_delete) {
			editview.deleteAllPath();

		} else if (currentId == R.drawable.ic_menu_edit) {
			// The picker starts from the finger paint's current color, and the callback sets the
			// chosen color directly on the Paint object that getPaintFinger returns.
			ColorPickerDialog.OnColorChangedListener mOnColorChangedListener = new ColorPickerDialog.OnColorChangedListener() {
				public void colorChanged(int color) {
					editview.getPaintFinger().setColor(color);
				}
			};
			ColorPickerDialog cpd = new ColorPickerDialog(this,
					mOnColorChangedListener, editview.getPaintFinger()
							.getColor());
			cpd.show();

		} else if (currentId == R.drawable.ic_menu_compose) {
			// The callback stores the background color and calls invalidate so MyView redraws with
			// it.
			ColorPickerDialog.OnColorChangedListener mOnColorChangedListener = new ColorPickerDialog.OnColorChangedListener() {
				public void colorChanged(int color) {
					editview.setColorBackground(color);
					editview.invalidate();
				}
			};
			ColorPickerDialog cpd = new ColorPickerDialog(this,
					mOnColorChangedListener, editview.getColorBackground());
			cpd.show();
		} else if (currentId == R.drawable.ic_menu_gallery) {

		} else if (currentId == R.drawable.ic_menu_share) {

		} else if (currentId == R.drawable.ic_menu_save) {

		} else if (currentId == R.drawable.ic_menu_load) {

		}

	}

}
