/*
 * Shows a MyView and, under it, a row of four icon buttons built from a drawable-id array. Each
 * button uses its drawable id as its view id, so clicks and long-clicks both dispatch on those
 * ids. A click on the compose icon opens a color picker for the view's background. A click on the
 * gallery icon runs a background task that advances a stored theme number through 1..6, commits it
 * and broadcasts the key it changed, with a wait dialog shown meanwhile. Long-clicks only show a
 * text label.
 */
package com.ixvadex.lavapoollibrary;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.library.IxvaDexCommon;

public class ThemeSelectActivity extends Activity {
	/**
	 * Looked up in onCreate; the color-picker callbacks read and write its background, so it must
	 * be set before any button can be clicked.
	 */
	MyView editview;
	/**
	 * Array order is the left-to-right button order. Each entry is both the icon and the button
	 * id, so two equal entries would run the same dispatch branch.
	 */
	private Integer[] menuSlideIds = { R.drawable.ic_menu_compose,
			R.drawable.ic_menu_gallery, R.drawable.ic_menu_save,
			R.drawable.ic_menu_load, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.themeselectactivity);

		editview = (MyView) findViewById(R.id.MyView);

		LinearLayout LinearLayoutBottomMenu = (LinearLayout) findViewById(R.id.LinearLayoutBottomMenu);

		// One padded wrapper per entry is appended to the bottom menu, so these four ids give four
		// buttons in array order.
		for (int i = 0; i < menuSlideIds.length; i++) {
			Button currentButton = new Button(this);

			currentButton.setBackgroundResource(R.drawable.gallery_background_1);
			currentButton.setCompoundDrawablesWithIntrinsicBounds(
					menuSlideIds[i], 0, 0, 0);

			currentButton.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			// the drawable id doubles as the button id
			currentButton.setId(menuSlideIds[i]);

			// v.getId() returns the drawable id assigned above, which is what the dispatch methods
			// compare against.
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
							// Returning true marks the long press as handled, so Android does not
							// also deliver a normal click for it.
							return true;
						}
					});

			LinearLayout linearLayoutKare = new LinearLayout(this);
			linearLayoutKare.setLayoutParams(new Gallery.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Padding is in pixels: 7 left and right, 2 on top, none below.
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
		// Finishing on stop removes the activity once it leaves the screen, so it is not kept in
		// the back stack.
		finish();
	}

	/**
	 * requestWindowFeature is only accepted before setContentView, so this must run before content
	 * is set.
	 */
	public void setFullScreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Ids with no matching branch show nothing.
	 */
	public void onSlideMenuLongClickListener(int currentId)

	{
		if (currentId == R.drawable.ic_menu_compose) {
			Toast.makeText(ThemeSelectActivity.this, "Background Color",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_gallery) {
			Toast.makeText(ThemeSelectActivity.this, "From Gallery",
					Toast.LENGTH_SHORT).show();

		} else if (currentId == R.drawable.ic_menu_save) {
			Toast.makeText(ThemeSelectActivity.this, "Quick Save",
					Toast.LENGTH_SHORT).show();
		} else if (currentId == R.drawable.ic_menu_load) {
			Toast.makeText(ThemeSelectActivity.this, "Quick Load",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void onSlideMenuClickListener(int currentId)

	{
		if (currentId == R.drawable.ic_menu_compose) {
			// The picker starts from the current background color; the callback stores the chosen
			// color and calls invalidate so the view redraws with it.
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

			try {
				// Runs the theme change off the UI thread; the argument 0 is not read by the task.
				new WaitThemeTask().execute(0);
			} catch (Exception e) {

			}

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DIALOG_KEY_WAIT builds a dialog; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case Constants.DIALOG_KEY_WAIT:
			dialog = new IxvaDexCommon().getDIALOG_KEY_WAIT(this);
			break;
		}
		return dialog;
	}

	/**
	 * onPreExecute shows the wait dialog, doInBackground updates the preferences and broadcasts,
	 * and onPostExecute dismisses the dialog.
	 */
	private class WaitThemeTask extends AsyncTask<Integer, Integer, String> {
		// can use UI thread here
		protected void onPreExecute() {
			showDialog(Constants.DIALOG_KEY_WAIT);
		}

		// automatically done on worker thread (separate from UI thread)
		protected String doInBackground(final Integer... dummyInt) {
			String result = "";
			SharedPreferences mSharedPreferences = getSharedPreferences(
					"lavapool_preferences", Context.MODE_PRIVATE);
			// Defaults to 1 when the key is absent, so the first run stores 2.
			int preference_next_theme = mSharedPreferences.getInt(
					"preference_next_theme", 1);

			SharedPreferences.Editor prefEditor = mSharedPreferences.edit();

			// This flag is cleared in the same commit as the new theme number.
			prefEditor.putBoolean("key_preference_is_list_theme_changed", false);

			// cycle through themes 1..6
			preference_next_theme = preference_next_theme + 1;
			// Wraps after 6: a stored 6 becomes 7 and then 1, while a stored 3 becomes 4.
			if (preference_next_theme > 6)
				preference_next_theme = 1;

			prefEditor.putInt("preference_next_theme",
					preference_next_theme);
			// commit writes synchronously, so the new value is saved before the broadcast below is
			// sent.
			prefEditor.commit();
			sendBroadCastToLiveWallpaperService("preference_next_theme");
			return result;
		}

		// can use UI thread here
		protected void onPostExecute(String result) {
			try {
				// dismissDialog throws if no dialog with this id was ever shown.
				dismissDialog(Constants.DIALOG_KEY_WAIT);
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Sends a broadcast whose "preferenceskey" extra names the preference that changed.
	 * FLAG_UPDATE_CURRENT makes an existing matching PendingIntent (request code 0, same action)
	 * take this extra. send() throws CanceledException if the PendingIntent was cancelled.
	 */
	public void sendBroadCastToLiveWallpaperService(String key) {
		Intent active = new Intent();
		active.setAction("com.ixvadex.SmartCubePro.SETTINGS_CONTROL");
		active.putExtra("preferenceskey", key);
		PendingIntent operation = PendingIntent.getBroadcast(this, 0, active,
				PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			operation.send();
		} catch (Exception e) {

		}
	}

}
