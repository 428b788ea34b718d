// Stand-in for the ad network SDK's AdSize: no ad network is reached.
package com.facebook.ads;

public class AdSize {

	/**
	 * Carries no size in this stub; the SDK's BANNER_HEIGHT_50 has a height of 50.
	 */
	public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
