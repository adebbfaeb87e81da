/*
 * Holds shared constants: dialog ids, market indexes, preference keys, database name and version,
 * a broadcast action string and message codes.
 */
package com.ixvadex.lavapoollibrary;

public class Constants {

	
	public static final boolean isProVersion = true;	
	/**
	 * Each dialog id differs; no constant here takes 3 or 4.
	 */
	public final static int DIALOG_INFO = 1;
	public final static int DIALOG_HELP = 2;
	public final static int DIALOG_KEY_WAIT = 5;
	public final static int DIALOG_KEY_SEARCH_RESULTS = 6;
	public final static int DIALOG_OTHERAPP = 7;
	public final static int DIALOG_BUYPRO = 8;
	public static final String LOG_TAG = "LavaPool";
	/**
	 * DbAdapter's helper opens the database under this name and version; raising the version makes
	 * onUpgrade drop and recreate the image table, losing stored rows.
	 */
	public static final String DATABASE_NAME = "lavapool1";
	public static final int DATABASE_VERSION = 1;
	public static final String PREFERENCE_KEY_NEXT_THEME = "preference_next_theme";
	public static final String PREFERENCE_KEY_THEME = "preference_theme";
	public static final String PREFERENCE_KEY_BACKGROUND_IMAGE = "background_image";
	public static final int MARKET_PUBLISHER = 0;
	public static final int MARKET_MYPOSITION = 1;
	public static final int MARKET_MAPSRULER = 2;
	public static final String SHARED_PREFS_NAME = "lavapool_preferences";
	public static final String INTENTFILTER_SETTINGS_CONTROL = "com.ixvadex.SmartCubePro.SETTINGS_CONTROL";
	public static final int MSG_HTTP_SUCCESS = 0;
	public static final int MSG_IMAGE_FETCHED = 1;
	public static final int MSG_TEST = 10013;
}
