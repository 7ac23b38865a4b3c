package com.ixvano.android.msg.calls.receiver

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import com.ixvano.android.msg.SafeBroadcastReceiver
import com.ixvano.android.msg.WmcApplication
import com.dortatra.wcl.COMLibApp

import unnamed.ContentChangeObserver
import unnamed.RingerModeState

/**
 * Receiver for ringer mode changes, which also observes the vibrate when ringing setting
 */
class RingerModeReceiver : SafeBroadcastReceiver() {

    init {
        // Observe changes of the vibrate when ringing setting on the main thread
        val uri = Settings.System.getUriFor("vibrate_when_ringing")
        val handler = Handler(Looper.getMainLooper())
        val observer = ContentChangeObserver(handler)
        val started = WmcApplication.isStarted
        COMLibApp.getContext().contentResolver.registerContentObserver(uri, false, observer)
    }

    /* Update the ringer mode state when a change occurs to the device ringer mode */
    override fun onSafeReceive(context: Context?, intent: Intent) {
        RingerModeState.update()
    }
}
