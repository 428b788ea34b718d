// Stand-in for the ad network SDK's AdError: no ad network is reached, so none is ever reported.
package com.facebook.ads;

/**
 * Empty in this stub; the SDK's AdError has getErrorCode and getErrorMessage.
 */
public class AdError {
}
