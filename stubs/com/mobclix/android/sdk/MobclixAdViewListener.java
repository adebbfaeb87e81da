/*
 * Stand-in for the Mobclix ad service's listener, which no package registry serves. The stand-in
 * views load no ad, so nothing calls these methods.
 */
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	String keywords();

	String query();

	void onAdClick(MobclixAdView adView);

	void onCustomAdTouchThrough(MobclixAdView adView, String url);

	void onFailedLoad(MobclixAdView adView, int errorCode);

	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

	void onSuccessfulLoad(MobclixAdView adView);
}
