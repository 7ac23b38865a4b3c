package com.ixvano.android.msg.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dortatra.wcl.COMLibApp

/** The device's network connectivity. */
object ConnectivityUtils {

    /** Whether the active network is a Wi-Fi network that is connected. */
    @JvmStatic
    fun isWifiConnected(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
