/*
 * Reports network reachability from the system ConnectivityManager: one method checks the active
 * network of any type, the other checks only the Wi-Fi network, and both need a Context to reach
 * the service.
 */
package com.custom.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internet_Check {

    public static boolean checkInternetConnection(Context context) {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only if an active network exists and is both available and connected;
        // getActiveNetworkInfo is queried anew for each of the three tests.
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }

    }
    
    
    
    public static boolean checkWiFi(Context context){
    	ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
			        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi == null) {
				return false;
			} else if (mWifi.isConnected()) {
				return true;
			}
			return false;
    }

}
