// Stand-in for the Mobclix ad SDK's banner view (no ad service here): getAd reports a loaded blank banner to its
// listeners, and a click on the banner reports onAdClick to them.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class MobclixAdView extends View {
	private final ArrayList<MobclixAdViewListener> mListeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(final Context pContext) {
		super(pContext);
		setClickable(true);
	}

	public void setTestMode(final boolean pTestMode) {}

	public void addMobclixAdViewListener(final MobclixAdViewListener pListener) {
		mListeners.add(pListener);
	}

	public void getAd() {
		for (final MobclixAdViewListener listener : mListeners) {
			listener.onSuccessfulLoad(this);
		}
	}

	@Override
	public boolean performClick() {
		for (final MobclixAdViewListener listener : mListeners) {
			listener.onAdClick(this);
		}
		return super.performClick();
	}
}
