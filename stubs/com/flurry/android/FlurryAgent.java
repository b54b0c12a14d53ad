// Stand-in for the Flurry analytics SDK (no analytics service here): sends nothing anywhere and logs each call.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(final Context pContext, final String pApiKey) {
		Log.i(TAG, "onStartSession");
	}

	public static void onEndSession(final Context pContext) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(final String pEventId, final Map<String, String> pParameters) {
		Log.i(TAG, "logEvent " + pEventId + " " + pParameters);
	}
}
