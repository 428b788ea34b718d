// Stand-in for the ad network SDK's banner view, only named as a field type: no ad network is reached.
package com.google.android.gms.ads;

/**
 * Empty in this stub; the SDK's AdView is a ViewGroup with loadAd.
 */
public class AdView {
}
