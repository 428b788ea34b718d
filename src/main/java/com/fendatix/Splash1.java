/*
 * Shared mutable statics; tests assign an id and reset it to null after each test.
 */
package com.fendatix;

/**
 * The ad unit ids the screens read. No id is known, so both stay unset and the screens show no ad.
 */
public class Splash1 {

	public static String facebook_banner_id;
	public static String facebook_interstitial_id;
}
