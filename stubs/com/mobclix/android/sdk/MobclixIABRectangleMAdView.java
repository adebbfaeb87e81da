/*
 * Stand-in for a Mobclix ad service view size, which no package registry serves; see MobclixAdView.
 */
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class MobclixIABRectangleMAdView extends MobclixAdView {
	public MobclixIABRectangleMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
