// Stand-in for the Mobclix ad SDK's listener (no ad service here): the callbacks GameLauncher implements.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
	void onSuccessfulLoad(MobclixAdView pAdView);

	void onFailedLoad(MobclixAdView pAdView, int pErrorCode);

	void onAdClick(MobclixAdView pAdView);

	void onCustomAdTouchThrough(MobclixAdView pAdView, String pText);

	boolean onOpenAllocationLoad(MobclixAdView pAdView, int pOpenAllocationCode);

	String keywords();

	String query();
}
