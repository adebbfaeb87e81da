/*
 * Stand-in for the Flurry analytics service, which no package registry serves. It keeps the
 * calls the app makes and reports nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void setReportLocation(boolean report) {
	}

	/**
	 * Ignores both arguments, whereas the real agent opens a reporting session with the key.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
