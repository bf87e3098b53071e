/*
 * Decides whether the device is on a network by asking ConnectivityManager about the active
 * network, choosing the check by Android release. From Q onward it reads the active network's
 * transport capabilities and accepts cellular, Wi-Fi or Ethernet. Older releases read the legacy
 * NetworkInfo type and accept only Wi-Fi or mobile. No active network, or any other transport,
 * gives false; the result reflects the transport only, not whether the server is reachable.
 */
package com.evrivik.phone.tracker.app_2020.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log

class CheckInternet {

    fun checkNetworkConnection(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network  = connectivityManager.activeNetwork
            // capabilities is null when there is no active network, which falls through to false.
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            // Ethernet is not accepted on this path, so a wired-only device before Q reports
            // false.
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork != null) {
                // connected to the internet
                if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    Log.d(AppConstants.TAG_INFO, "checkConnection: true")
                    return true
                } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                    return true
                }
            }
        }

        return false
    }
}
