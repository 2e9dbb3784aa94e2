/*
 * Reports whether the device has a connected active network. It returns false instead of throwing
 * when the context, the service or the network info is missing.
 */
package com.zalvitro.recruit.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用 (needs ACCESS_NETWORK_STATE).
 */
public class IsNetUtils {

    public static boolean isNetAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is known but not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }
}
