/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): the ad events the
 * activities override, each doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
