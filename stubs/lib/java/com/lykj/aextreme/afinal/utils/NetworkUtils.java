// Stands in for com.lykj.aextreme.afinal.utils.NetworkUtils (the maker's base library, served by no registry):
// whether an active network is available (needs ACCESS_NETWORK_STATE).
package com.lykj.aextreme.afinal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
