/*
 * Routes wired-headset plug events, Bluetooth headset connection changes and media button presses
 * from one shared broadcast receiver to four listener lists, split by listener interface and by
 * event kind. A screen calls registerReceiver with its context before any event can arrive, and
 * unregisterReceiver when done; the contexts registered so far are tracked in a weak map so each
 * is registered once. onReceive picks the lists to notify from the intent action. The listener
 * lists are copy-on-write, so a listener added or removed during a dispatch does not change the
 * iteration in progress.
 */
package com.ixvano.android.msg.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.KeyEvent
import unnamed.AppLog
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches headsets for the call screens: a wired headset plugged in or out, a Bluetooth headset
 * connecting or disconnecting, and the headset's media button. The broadcasts are received while a
 * screen has registered the receiver with [registerReceiver]; registered listeners are told on the
 * main thread.
 */
object HeadsetWiredController {
    private const val TAG = "HeadsetWiredController"

    /** Told of headset events (call control screen). */
    interface Listener {
        /** A wired headset was plugged in or out. */
        fun onHeadsetPlayPressed()

        fun onHeadsetMediaButtonPressed()

        fun onBluetoothHeadsetConnected(isConnected: Boolean)
    }

    /** Told of headset events (incoming call screen). */
    interface HeadsetListener {
        fun onHeadsetMediaButton()

        fun onBluetoothHeadsetChanged(connected: Boolean)
    }

    /**
     * A Listener in this list gets plug events and media button presses; one in bluetoothListeners
     * gets only connection changes, so a screen wanting all three registers with both methods.
     */
    private val wiredListeners = CopyOnWriteArrayList<Listener>()
    private val bluetoothListeners = CopyOnWriteArrayList<Listener>()
    /**
     * HeadsetListeners here get only media button presses; no plug event reaches any
     * HeadsetListener.
     */
    private val wiredHeadsetListeners = CopyOnWriteArrayList<HeadsetListener>()
    private val bluetoothHeadsetListeners = CopyOnWriteArrayList<HeadsetListener>()

    /** Receivers registered per context. */
    private val receivers = WeakHashMap<Context, BroadcastReceiver>()

    /**
     * This one instance is registered with every context, so each registered context delivers the
     * same broadcast to the same listeners.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // The state extra is only logged (-1 when absent); listeners are told of every
                    // plug broadcast whatever its value.
                    AppLog.debug(TAG, "onReceive", "Wired headset state=" + intent.getIntExtra("state", -1))
                    wiredListeners.forEach { it.onHeadsetPlayPressed() }
                }
                BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                    // A broadcast without EXTRA_STATE counts as disconnected, so listeners get
                    // false.
                    val connected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                        BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED
                    AppLog.debug(TAG, "onReceive", "Bluetooth headset connected=$connected")
                    bluetoothListeners.forEach { it.onBluetoothHeadsetConnected(connected) }
                    bluetoothHeadsetListeners.forEach { it.onBluetoothHeadsetChanged(connected) }
                }
                Intent.ACTION_MEDIA_BUTTON -> {
                    val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    // Reacting only to the key release makes one press (down then up) notify once;
                    // a broadcast with no key event also counts as a press.
                    if (event == null || event.action == KeyEvent.ACTION_UP) {
                        wiredListeners.forEach { it.onHeadsetMediaButtonPressed() }
                        wiredHeadsetListeners.forEach { it.onHeadsetMediaButton() }
                    }
                }
            }
        }
    }

    /**
     * addIfAbsent ignores a listener already present, so registering twice still gives one
     * callback per event.
     */
    fun registerWiredListener(listener: Listener) {
        wiredListeners.addIfAbsent(listener)
    }

    fun unregisterWiredListener(listener: Listener) {
        wiredListeners.remove(listener)
    }

    fun registerBluetoothListener(listener: Listener) {
        bluetoothListeners.addIfAbsent(listener)
    }

    fun unregisterBluetoothListener(listener: Listener) {
        bluetoothListeners.remove(listener)
    }

    /**
     * The overload is chosen by the listener's interface, which selects the list.
     */
    fun registerWiredListener(listener: HeadsetListener) {
        wiredHeadsetListeners.addIfAbsent(listener)
    }

    fun unregisterWiredListener(listener: HeadsetListener) {
        wiredHeadsetListeners.remove(listener)
    }

    fun registerBluetoothListener(listener: HeadsetListener) {
        bluetoothHeadsetListeners.addIfAbsent(listener)
    }

    fun unregisterBluetoothListener(listener: HeadsetListener) {
        bluetoothHeadsetListeners.remove(listener)
    }

    /** Starts receiving the headset broadcasts for [context] (once per context). */
    fun registerReceiver(context: Context?) {
        if (context == null) {
            return
        }
        synchronized(receivers) {
            // A context already present is not registered again.
            if (receivers.containsKey(context)) {
                return
            }
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_HEADSET_PLUG)
                addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                addAction(Intent.ACTION_MEDIA_BUTTON)
            }
            try {
                context.registerReceiver(receiver, filter)
                // The context is recorded only once registration succeeded, so after a failure a
                // later call tries again.
                receivers[context] = receiver
            } catch (e: RuntimeException) {
                AppLog.warn(TAG, "registerReceiver", "Unable to register headset receiver: $e")
            }
        }
    }

    /** Stops receiving the headset broadcasts for [context]. */
    fun unregisterReceiver(context: Context?) {
        if (context == null) {
            return
        }
        synchronized(receivers) {
            // The entry is removed before unregistering, so it is gone even if the unregister call
            // throws.
            val registered = receivers.remove(context) ?: return
            try {
                context.unregisterReceiver(registered)
            } catch (e: IllegalArgumentException) {
                AppLog.warn(TAG, "unregisterReceiver", "Receiver not registered: $e")
            }
        }
    }

    /** True while a Bluetooth headset is connected. */
    fun isBluetoothHeadsetConnected(): Boolean = try {
        // With no Bluetooth adapter the left side is null and the comparison gives false.
        BluetoothAdapter.getDefaultAdapter()?.getProfileConnectionState(BluetoothProfile.HEADSET) ==
            BluetoothProfile.STATE_CONNECTED
    } catch (e: SecurityException) {
        // A SecurityException, such as when the Bluetooth permission is not granted, is reported
        // as not connected.
        false
    }
}
