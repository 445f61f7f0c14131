// Stand-in for the ad service's interstitial: with no ad service there is no ad to load or show,
// so isLoaded() stays false and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
