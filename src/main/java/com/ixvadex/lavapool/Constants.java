/*
 * Declares the app's constants by extending the library Constants class, so code here also reaches
 * the inherited dialog ids, market indexes and message codes.
 */
package com.ixvadex.lavapool;

/**
 * Each field redeclares a superclass field with the same name and value, hiding it; both classes
 * yield identical values.
 */
public class Constants extends com.ixvadex.lavapoollibrary.Constants {

	public static final boolean isProVersion = true;
	public static final String LOG_TAG = "LavaPool";
	public static final String SHARED_PREFS_NAME = "lavapool_preferences";
	public static final String PREFERENCE_KEY_NEXT_THEME = "preference_next_theme";
	public static final String PREFERENCE_KEY_THEME = "preference_theme";
	public static final String PREFERENCE_KEY_BACKGROUND_IMAGE = "background_image";
	public static final String DATABASE_NAME = "lavapool1";
	public static final int DATABASE_VERSION = 1;
}
