/*
 * Checks IxvaDexCommon's store links and its raw text reading under Robolectric. storePage calls
 * showAndroidMarket from an activity, pops the intent this started off the application's queue,
 * and returns that intent's address.
 */
package com.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IxvaDexCommonTest {
	/** The dialogs that call it run in activities. */
	private final Context context = Robolectric.buildActivity(Library.class).setup().get();
	/**
	 * Started activities are read from this application queue.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	private String storePage(int code) {
		new IxvaDexCommon().showAndroidMarket(context, code);
		return app.getNextStartedActivity().getData().toString();
	}

	@Test
	public void eachStoreCodeOpensItsPageAndOthersThePublisherSearch() {
		assertEquals("market://details?id=com.ixvadex.MyPosition", storePage(IxvaDexCommon.MARKET_MYPOSITION));
		assertEquals("market://details?id=com.ixvadex.MapsRuler2", storePage(IxvaDexCommon.MARKET_MAPSRULER));
		assertEquals("market://details?id=com.ixvadex.smartcubepro", storePage(IxvaDexCommon.MARKET_SMARTCUBE_PRO));
		assertEquals("market://details?id=com.ixvadex.paid.MyPosition", storePage(IxvaDexCommon.MARKET_MYPOSITION_PRO));
		assertEquals("market://search?q=pub:IxvaDex", storePage(IxvaDexCommon.MARKET_PUBLISHER));
		// This code gets no page of its own and falls to the publisher search, like any code
		// without one.
		assertEquals("market://search?q=pub:IxvaDex", storePage(IxvaDexCommon.MARKET_MAPSRULER2_PRO));
	}

	@Test
	public void withoutAStoreAppTheWebPageOpens() {
		// With checks on, starting an intent that nothing resolves throws. Only the browser is
		// registered, for the web address, so the store intent fails and the web page opens
		// instead.
		app.checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/")), browser);

		assertEquals("http://apps.example/", storePage(IxvaDexCommon.MARKET_SMARTCUBE_PRO));
	}

	@Test
	public void rawTextIsReadWhole() {
		String page = IxvaDexCommon.readRawTextFile(context, R.raw.ixvadex);
		assertTrue(page.startsWith("<html>"));
		// trim lets a trailing line break pass; the two ends show that nothing was cut off at
		// either side.
		assertTrue(page.trim().endsWith("</html>"));
	}
}
