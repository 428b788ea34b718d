// Stand-in for the ad network SDK's banner view: no ad network is reached and it draws nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
	}

	/**
	 * Requests nothing in this stub; the SDK's loadAd fetches a banner over the network.
	 */
	public void loadAd() {
	}
}
