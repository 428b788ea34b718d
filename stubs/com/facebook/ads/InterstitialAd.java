// Stand-in for the ad network SDK's interstitial: no ad network is reached. loadAd reports
// onAdLoaded at once so that the app's own callback runs; show draws nothing and only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

	private InterstitialAdListener listener;

	/**
	 * This stub drops the context and placement id; the SDK's keeps the id for getPlacementId.
	 */
	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onAdLoaded(this);
		}
	}

	public void show() {
		Log.i("InterstitialAd", "shown");
	}
}
