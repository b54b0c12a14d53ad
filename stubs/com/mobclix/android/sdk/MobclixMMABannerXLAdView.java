// Stand-in for the Mobclix ad SDK's 320x50 banner (no ad service here).
package com.mobclix.android.sdk;

import android.content.Context;

public class MobclixMMABannerXLAdView extends MobclixAdView {
	public MobclixMMABannerXLAdView(final Context pContext) {
		super(pContext);
	}
}
