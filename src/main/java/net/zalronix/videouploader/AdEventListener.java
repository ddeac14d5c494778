/*
 * Relays AdMob ad lifecycle callbacks to a BaseAdActivity. Loaded, opened, closed and
 * left-application each become an AnalyticsEvent in the "UI"/"Ads" category, passed to showResult.
 * A failed load is only logged.
 */
package net.zalronix.videouploader;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import net.zalronix.videouploader.events.AnalyticsEvent;

final class AdEventListener extends AdListener {

	// Dependencies =======================================================

	final BaseAdActivity activity;

	// Creation and Cleanup ===============================================

	AdEventListener(BaseAdActivity activity) {
		this.activity = activity;
	}

	// Public Operations ==================================================

	@Override
	public final void onAdLoaded() {
		Log.v("Uploader", "The admob ad request was successful!");
		
		activity.showResult(new AnalyticsEvent("UI", "Ads", "Displayed"));
	}

	@Override
	public final void onAdFailedToLoad(int errorCode) {
		// A failed load produces no AnalyticsEvent, so load failures appear only in the verbose
		// log, tagged with the numeric error code.
		Log.v("Uploader", "The admob ad request failed with error code: " + errorCode);
	}

	@Override
	public final void onAdOpened() {
		activity.showResult(new AnalyticsEvent("UI", "Ads", "Opened"));
	}

	@Override
	public final void onAdClosed() {
		activity.showResult(new AnalyticsEvent("UI", "Ads", "Closed"));
	}

	@Override
	public final void onAdLeftApplication() {
		activity.showResult(new AnalyticsEvent("UI", "Ads", "Left Application"));
	}

}
