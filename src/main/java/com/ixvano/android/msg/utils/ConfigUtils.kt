/*
 * Answers screen, network, audio and configuration questions from the app context, which may be
 * null, in which case most queries return false or nothing. Connectivity listeners share one
 * copy-on-write list: the first one added registers a broadcast receiver, each broadcast re-reads
 * the active network and calls three callbacks on every listener, and removing the last one
 * unregisters it. Audio queries go to AudioManager, and headset listeners and receivers are handed
 * on to HeadsetWiredController. Feature switches read ConfigManager paths, each with its own
 * default at the call.
 */
package com.ixvano.android.msg.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.WindowInsets
import com.dortatra.wcl.COMLibApp
import unnamed.ConfigManager
import unnamed.AppLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Facts about the device and the app's configuration that screens ask for: the screen class
 * (tablet, large screen, shown as dialog), connectivity (with listeners told of each change), call
 * audio (headsets, audio focus, through [HeadsetWiredController]) and feature switches read from
 * [ConfigManager].
 */
object ConfigUtils {
    private const val TAG = "ConfigUtils"
    /**
     * Compared with smallestScreenWidthDp, the smaller screen side, so rotating the device does
     * not change the answer.
     */
    private const val TABLET_MIN_WIDTH_DP = 600

    private const val PATH_TAB_NAVIGATION = "/application/serviceproviderext/ui/tabnavigation"
    private const val PATH_CHATBOT_TAB = "/application/serviceproviderext/chatbot/tabenabled"
    private const val PATH_FCD = "/application/serviceproviderext/fcd/enabled"
    private const val PATH_CALL_SCREEN_MODE = "/application/serviceproviderext/calls/callscreenmode"
    private const val PATH_VOICE_CALL_STREAM = "/application/serviceproviderext/calls/voicecallstream"
    private const val PATH_IDENTITY_SHARING = "/application/serviceproviderext/chatbot/identitysharing"
    private const val PATH_BILLED_TO_ANDROID = "/application/serviceproviderext/nab/billedtoandroid"
    /**
     * Auto-accept defaults to allowed, while its override defaults to off.
     */
    private const val PATH_AUTO_ACCEPT_ALLOWED = "/application/im/ftautacceptallowed"
    private const val PATH_AUTO_ACCEPT_OVERRIDE = "/application/serviceproviderext/im/ftautacceptoverride"
    /**
     * Holds a comma-separated list of network names, read by isExcluded.
     */
    private const val PATH_EXCLUDED_WIFI = "/application/serviceproviderext/vowifi/excludedssids"

    /** Told of connectivity changes (see [ConnectivityCallbacks]). */
    interface ConnectivityListener : ConnectivityCallbacks

    /** Told of connectivity changes while a screen is shown (see [ConnectivityCallbacks]). */
    interface LifecycleListener : ConnectivityCallbacks

    /** Time format of the date formatters: 0 follows the device, 1 is 12-hour, 2 is 24-hour. */
    @JvmField
    @Volatile
    var mode: Int = 0

    @JvmStatic
    val apiLevel: Int
        get() = Build.VERSION.SDK_INT

    @JvmStatic
    val useBilledToAndroidNabSources: Boolean
        get() = ConfigManager.getBoolean(PATH_BILLED_TO_ANDROID, false)

    @JvmStatic
    val isAutoAcceptAllowed: Boolean
        get() = ConfigManager.getBoolean(PATH_AUTO_ACCEPT_ALLOWED, true)

    @JvmStatic
    val isAutoAcceptOverridden: Boolean
        get() = ConfigManager.getBoolean(PATH_AUTO_ACCEPT_OVERRIDE, false)

    /**
     * Copy-on-write, so notifyConnectivityChanged can iterate without the lock while add and
     * remove change the list under synchronized(listeners).
     */
    private val listeners = CopyOnWriteArrayList<ConnectivityCallbacks>()

    /**
     * Set only when registration succeeded, and cleared by stopWatching; read and written under
     * the listeners lock from add and remove.
     */
    private var connectivityReceiver: BroadcastReceiver? = null

    /**
     * Null until the app context exists; every caller treats null as "no answer".
     */
    private val context: Context?
        get() = COMLibApp.getContext()

    // Screen

    /** A tablet: the smallest screen width is at least 600 dp. */
    @JvmStatic
    fun isTablet(): Boolean {
        val configuration = context?.resources?.configuration ?: return false
        // A phone with a smallest width of 411 dp gives false; a tablet of 800 dp gives true.
        return configuration.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP
    }

    @JvmStatic
    fun isTabletMode(): Boolean = isTablet()

    /** The screen is of the large size class or above. */
    @JvmStatic
    fun isLargeScreen(): Boolean {
        val configuration = context?.resources?.configuration ?: return false
        // The mask keeps only the size class; the classes rise small, normal, large, xlarge, so
        // xlarge counts as large too.
        return (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
            Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /** Secondary screens are shown as dialogs on tablets. */
    @JvmStatic
    fun shouldShowAsDialog(): Boolean = isTablet()

    @JvmStatic
    fun isShowAsDialog(): Boolean = isTablet()

    @JvmStatic
    fun isDialogMode(): Boolean = isTablet()

    /** Settings open as a list of their own on phones, beside their content on tablets. */
    @JvmStatic
    fun useSettingsList(): Boolean = !isTablet()

    /** The window has system gesture insets on a side (gesture navigation). */
    @JvmStatic
    fun hasSystemGestureInsets(insets: WindowInsets?): Boolean {
        // systemGestureInsets exists only from API 29 (Q), so older devices report false.
        if (insets == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false
        }
        val gestures = insets.systemGestureInsets
        // Only the side insets count; a bottom-only gesture inset returns false.
        return gestures.left > 0 || gestures.right > 0
    }

    // Feature switches

    @JvmStatic
    fun isFeatureEnabled(): Boolean = ConfigManager.isEnabled

    @JvmStatic
    fun isEnabled(): Boolean = ConfigManager.isEnabled

    @JvmStatic
    fun isConfigEnabled(): Boolean = ConfigManager.isEnabled

    @JvmStatic
    fun isConfigured(): Boolean = ConfigManager.isConfigurationReady()

    @JvmStatic
    fun isTabNavigationEnabled(): Boolean = ConfigManager.getBoolean(PATH_TAB_NAVIGATION, true)

    @JvmStatic
    fun isChatbotTabEnabled(): Boolean = ConfigManager.getBoolean(PATH_CHATBOT_TAB, true)

    @JvmStatic
    fun isFcdEnabled(): Boolean = ConfigManager.getBoolean(PATH_FCD, true)

    @JvmStatic
    fun isCallScreenModeEnabled(): Boolean = ConfigManager.getBoolean(PATH_CALL_SCREEN_MODE, false)

    @JvmStatic
    fun isVoiceCallStreamPreferred(): Boolean = ConfigManager.getBoolean(PATH_VOICE_CALL_STREAM, false)

    @JvmStatic
    fun isIdentitySharingEnabled(): Boolean = ConfigManager.getBoolean(PATH_IDENTITY_SHARING, false)

    /** The Wi-Fi network [name] is on the configured list of networks left out of Wi-Fi calling. */
    @JvmStatic
    fun isExcluded(name: String?): Boolean {
        // A null or empty name is never excluded, and the configuration is not read.
        if (name.isNullOrEmpty()) {
            return false
        }
        // With "Home, Office" configured and name "office", the split gives "Home" and " Office";
        // trimming and ignoring case make the second match, so the result is true.
        return ConfigManager.getString(PATH_EXCLUDED_WIFI, "")
            .split(',')
            .any { it.trim().equals(name.trim(), ignoreCase = true) }
    }

    // Connectivity

    @JvmStatic
    fun isConnected(): Boolean = activeCapabilities() != null

    @JvmStatic
    fun isNetworkConnected(): Boolean = isConnected()

    @JvmStatic
    fun isWifiConnected(): Boolean =
        activeCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmStatic
    fun isWifi(): Boolean = isWifiConnected()

    @JvmStatic
    fun isMobileDataConnection(): Boolean =
        activeCapabilities()?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

    @JvmStatic
    fun isCellular(): Boolean = isMobileDataConnection()

    private fun isRoaming(): Boolean {
        val capabilities = activeCapabilities() ?: return false
        return !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
    }

    private fun activeCapabilities(): NetworkCapabilities? {
        // No context or no connectivity service gives null, so every connectivity query reads
        // false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return null
        // Reading the active network needs the network-state permission; without it the
        // SecurityException is logged and treated as no network.
        return try {
            // No active network means null, so isConnected is false.
            val network = manager.activeNetwork ?: return null
            manager.getNetworkCapabilities(network)
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "activeCapabilities", "No access to the network state: $e")
            null
        }
    }

    /**
     * Every register, unregister and lifecycle alias leads to the same add and remove and the same
     * list, whichever name a caller uses.
     */
    @JvmStatic
    fun register(listener: ConnectivityCallbacks) = addListener(listener)

    @JvmStatic
    fun unregister(listener: ConnectivityCallbacks) = removeListener(listener)

    @JvmStatic
    fun registerListener(listener: ConnectivityCallbacks) = addListener(listener)

    @JvmStatic
    fun unregisterListener(listener: ConnectivityCallbacks) = removeListener(listener)

    @JvmStatic
    fun addLifecycleListener(listener: ConnectivityCallbacks) = addListener(listener)

    @JvmStatic
    fun removeLifecycleListener(listener: ConnectivityCallbacks) = removeListener(listener)

    /** The first listener starts watching connectivity; the last one removed stops it. */
    @JvmStatic
    fun addListener(listener: ConnectivityCallbacks) {
        // The lock makes adding and the receiver check one step, so two first listeners cannot
        // register two receivers.
        synchronized(listeners) {
            listeners.addIfAbsent(listener)
            // If an earlier start failed, the field is still null, so the next add tries again.
            if (connectivityReceiver == null) {
                startWatching()
            }
        }
    }

    @JvmStatic
    fun removeListener(listener: ConnectivityCallbacks) {
        synchronized(listeners) {
            listeners.remove(listener)
            // Also runs when the listener was not in the list; stopWatching returns at once when
            // nothing is registered.
            if (listeners.isEmpty()) {
                stopWatching()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun startWatching() {
        val context = context ?: return
        // The intent's contents are ignored; each broadcast triggers a fresh read of the active
        // network.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                notifyConnectivityChanged()
            }
        }
        try {
            // CONNECTIVITY_ACTION is deprecated in the platform, hence the suppression; a failed
            // registration is logged and leaves connectivityReceiver null.
            context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            connectivityReceiver = receiver
        } catch (e: RuntimeException) {
            AppLog.warn(TAG, "startWatching", "Unable to watch connectivity: $e")
        }
    }

    private fun stopWatching() {
        val receiver = connectivityReceiver ?: return
        // Cleared before unregistering, so a failing unregister cannot leave the field pointing at
        // a receiver.
        connectivityReceiver = null
        try {
            // Without a context the receiver is not unregistered, but the field is cleared anyway.
            context?.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            AppLog.warn(TAG, "stopWatching", "Receiver not registered: $e")
        }
    }

    private fun notifyConnectivityChanged() {
        // The state is read once, before the loop, so every listener gets the same values even if
        // the network changes meanwhile.
        val connected = isConnected()
        val mobileData = isMobileDataConnection()
        val wifi = isWifiConnected()
        // Roaming means the network lacks NOT_ROAMING; with no network it is false.
        val roaming = isRoaming()
        AppLog.debug(TAG, "onConnectivityChanged", "connected=$connected, wifi=$wifi, mobileData=$mobileData")
        for (listener in listeners) {
            // Each listener gets all three callbacks in this order, whichever it overrides.
            listener.onConnectivityChanged(connected, mobileData)
            listener.onConnectionChanged(connected, wifi)
            listener.onStateChanged(connected, roaming)
        }
    }

    // Call audio

    @JvmStatic
    fun isHeadsetWired(): Boolean {
        // Without an audio manager, no wired headset is reported.
        val audio = audioManager() ?: return false
        @Suppress("DEPRECATION")
        return audio.isWiredHeadsetOn
    }

    /** Call audio goes to a Bluetooth headset. */
    @JvmStatic
    fun isBluetoothAudio(): Boolean {
        val audio = audioManager() ?: return false
        // True when SCO audio is on or the controller reports a connected Bluetooth headset.
        @Suppress("DEPRECATION")
        return audio.isBluetoothScoOn || HeadsetWiredController.isBluetoothHeadsetConnected()
    }

    @JvmStatic
    fun requestAudioFocus(activity: Activity?) {
        // Uses the activity as context when given, and the app context when it is null.
        val audio = audioManager(activity) ?: return
        // A null focus listener means no focus-change callbacks; the transient gain is asked on
        // the voice call stream.
        @Suppress("DEPRECATION")
        audio.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    @JvmStatic
    fun abandonAudioFocus(activity: Activity?) {
        val audio = audioManager(activity) ?: return
        // Abandons the focus asked with the same null listener in requestAudioFocus.
        @Suppress("DEPRECATION")
        audio.abandonAudioFocus(null)
    }

    @JvmStatic
    fun registerHeadsetListener(listener: HeadsetWiredController.Listener) =
        HeadsetWiredController.registerWiredListener(listener)

    @JvmStatic
    fun unregisterHeadsetListener(listener: HeadsetWiredController.Listener) =
        HeadsetWiredController.unregisterWiredListener(listener)

    @JvmStatic
    fun registerBluetoothListener(listener: HeadsetWiredController.Listener) =
        HeadsetWiredController.registerBluetoothListener(listener)

    @JvmStatic
    fun unregisterBluetoothListener(listener: HeadsetWiredController.Listener) =
        HeadsetWiredController.unregisterBluetoothListener(listener)

    /** Listens to the wired headset (and its media button), receiving through the app context. */
    @JvmStatic
    fun registerWired(listener: HeadsetWiredController.HeadsetListener) {
        // The listener is added before the receiver is registered, so the first headset event
        // already reaches it.
        HeadsetWiredController.registerWiredListener(listener)
        HeadsetWiredController.registerReceiver(context)
    }

    @JvmStatic
    fun unregisterWired(listener: HeadsetWiredController.HeadsetListener) =
        HeadsetWiredController.unregisterWiredListener(listener)

    /** Listens to the Bluetooth headset, receiving through the app context. */
    @JvmStatic
    fun registerBluetooth(listener: HeadsetWiredController.HeadsetListener) {
        HeadsetWiredController.registerBluetoothListener(listener)
        HeadsetWiredController.registerReceiver(context)
    }

    @JvmStatic
    fun unregisterBluetooth(listener: HeadsetWiredController.HeadsetListener) =
        HeadsetWiredController.unregisterBluetoothListener(listener)

    /**
     * Unlike registerWired and registerBluetooth, these register and unregister the receiver
     * through the given activity.
     */
    @JvmStatic
    fun registerReceiver(activity: Activity?) = HeadsetWiredController.registerReceiver(activity)

    @JvmStatic
    fun unregisterReceiver(activity: Activity?) = HeadsetWiredController.unregisterReceiver(activity)

    /**
     * source defaults to null, which falls back to the app context.
     */
    private fun audioManager(source: Context? = null): AudioManager? =
        (source ?: context)?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
}
