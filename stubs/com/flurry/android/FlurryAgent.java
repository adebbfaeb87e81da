/*
 * Stand-in for the Flurry analytics service, which no package registry serves. It keeps the
 * calls the app makes and sends nothing anywhere; it only tracks whether a session is open.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	private static boolean reportLocation;
	private static Context sessionContext;

	public static void setReportLocation(boolean report) {
		reportLocation = report;
	}

	public static void onStartSession(Context context, String apiKey) {
		sessionContext = context;
	}

	public static void onEndSession(Context context) {
		if (sessionContext == context) {
			sessionContext = null;
		}
	}
}
