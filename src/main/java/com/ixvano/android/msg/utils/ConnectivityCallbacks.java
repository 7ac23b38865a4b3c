package com.ixvano.android.msg.utils;

/**
 * The connectivity callbacks of {@link ConfigUtils}'s listeners, each with an empty default so a
 * listener (Kotlin or Java) implements only the ones it wants. All three are called, on the main
 * thread, each time the device's connectivity changes: {@code connected} tells whether a network
 * is connected, the second argument whether it is mobile data, Wi-Fi, or roaming.
 */
public interface ConnectivityCallbacks {
    default void onConnectivityChanged(boolean connected, boolean mobileData) {
    }

    default void onConnectionChanged(boolean connected, boolean wifi) {
    }

    default void onStateChanged(boolean connected, boolean roaming) {
    }
}
