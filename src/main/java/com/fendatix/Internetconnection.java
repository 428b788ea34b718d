/*
 * One stateless static check over the system connectivity service; any Context will do, and
 * nothing is kept between calls.
 */
package com.fendatix;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, so that ads are only asked for when online.
 */
public class Internetconnection {

	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// No active network gives null and so false; an active network that is not connected also
		// gives false.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
