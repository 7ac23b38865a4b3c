package com.ixvano.android.msg.core

import com.ixvano.android.msg.control.ControlManager
import unnamed.ControlManagerImpl
import unnamed.AppLog
import unnamed.UserInputServiceBridge

/**
 * Serves what the messaging core asks of the app while it handles a push outside the app's
 * screens: it keeps the app's answer to the core ([bridge]) and starts the engine when the core
 * needs background time or has messages to retrieve.
 */
object CoreUserInputService {

    private const val TAG = "CoreUserInputService"

    /** The object that the core calls; made by [initialize]. */
    @Volatile
    @JvmStatic
    var bridge: UserInputServiceBridge? = null
        private set

    /** True while the core has asked for background time and not given it back. */
    @Volatile
    @JvmStatic
    var backgroundActionRunning = false
        private set

    /** Makes the core's user input bridge, once; [force] makes a new one. */
    @JvmStatic
    fun initialize(force: Boolean) {
        synchronized(this) {
            if (bridge != null && !force) {
                return
            }
            bridge = UserInputServiceBridge()
        }
        AppLog.debug(TAG, "initialize", "force=$force")
    }

    /**
     * The core needs the app to run in the background ([start] true) or no longer ([start]
     * false); starting makes sure the engine runs.
     */
    @JvmStatic
    fun handleBackgroundAction(start: Boolean) {
        AppLog.debug(TAG, "handleBackgroundAction", "start=$start")
        backgroundActionRunning = start
        if (start) {
            startEngine("handleBackgroundAction")
        }
    }

    /** The core has messages waiting on the server: the engine is started to fetch them. */
    @JvmStatic
    fun handleRetrieveAction() {
        AppLog.debug(TAG, "handleRetrieveAction", "Retrieving pending messages")
        startEngine("handleRetrieveAction")
    }

    private fun startEngine(method: String) {
        initialize(false)
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        if (controlManager.isRunning()) {
            AppLog.debug(TAG, method, "Engine already running")
            return
        }
        controlManager.initialize(0, false)
    }
}
