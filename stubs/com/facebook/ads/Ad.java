// Stand-in for the ad network SDK's Ad type: no ad network is reached.
package com.facebook.ads;

/**
 * No methods in this stub, unlike the SDK's Ad, which declares loadAd and destroy.
 */
public interface Ad {
}
