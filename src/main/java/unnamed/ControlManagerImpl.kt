package unnamed

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.utils.ConfigUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The control module. [initialize] sets COMLib up (through the application, [COMLibApp]) when it
 * is not yet, and starts the account: COMLib then provisions it when needed (asking the user for
 * the number and code) and registers. The manager follows the engine's [State] and the
 * registration (it subscribes to the session's registration events), tells its listeners
 * ([ControlStateListener]) of each change, and hands the provisioned state on to [ConfigManager].
 *
 * It also runs account reconfigurations (logout, account deletion, reset), on its own strand,
 * whose progress is [reconfigureState]: 0 none, 1 pending, 2 resetting the account, 3 reset and
 * restarted, 5 restarting, 6 finished (the account registered again, or logged out), 7 failed; 4 is a reset
 * that needs no restart. The reconfigure flags: bit 2 and bit 4 pick reset modes 1 and 2, bit 16
 * is a full reset (a new account id is stored).
 */
class ControlManagerImpl private constructor() : ControlManager, unnamed.ControlStatus,
    SessionAPI.EventRegistrationCallback {

    /** The engine's [state] as told to the listeners typed with this name (see [PreferenceInterface]). */
    data class ControlStatus(val state: unnamed.ControlStatus.State) {
        override fun toString(): String = state.name
    }

    /** State of the messaging engine. */
    enum class State {
        COMLIB_NOT_INITIALIZED,
        COMLIB_INITIALIZING,
        COMLIB_INITIALIZED,
        COMLIB_RECONFIGURING,
        COMLIB_STOPPED
    }

    /** The [State] values under the name the reconfiguration uses. */
    object ComLibState {
        @JvmField
        val COMLIB_NOT_INITIALIZED = State.COMLIB_NOT_INITIALIZED

        @JvmField
        val COMLIB_INITIALIZING = State.COMLIB_INITIALIZING

        @JvmField
        val COMLIB_INITIALIZED = State.COMLIB_INITIALIZED

        @JvmField
        val COMLIB_RECONFIGURING = State.COMLIB_RECONFIGURING

        @JvmField
        val COMLIB_STOPPED = State.COMLIB_STOPPED
    }

    /** Progress of the current reconfiguration; see the class comment. */
    @JvmField
    @Volatile
    var state: Int = 0

    /** The user accepted the terms: the service is activated. */
    @JvmField
    @Volatile
    var activated: Boolean = true

    /** The service provider's configuration controls the app (the account is provisioned). */
    @JvmField
    @Volatile
    var controlled: Boolean = false

    /** Registration can be attempted: the engine is initialised and the service activated. */
    @JvmField
    @Volatile
    var registrationAvailable: Boolean = false

    /** Told of each change of [reconfigureState], on the main thread. */
    @JvmField
    val reconfigureListeners: CopyOnWriteArrayList<ReconfigureStateListener> = CopyOnWriteArrayList()

    @Volatile
    var comLibState: State = State.COMLIB_NOT_INITIALIZED
        private set

    private val listeners = CopyOnWriteArraySet<Any>()

    @Volatile
    private var sessionState: Session.SessionState = Session.SessionState.REG_STATE_NOT_REGISTERED

    @Volatile
    private var started = false

    private var registrationSubscription: EventSubscription? = null

    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    val reconfigureState: Int
        get() = state

    /** The service is not activated for this account. */
    val restricted: Boolean
        get() = !activated

    val isConnected: Boolean
        get() = isRegistered()

    @get:JvmName("isReadyNow")
    val isReady: Boolean
        get() = isReady()

    /** The user's switch is on, the service activated and the configuration enables it. */
    val isServiceEnabled: Boolean
        get() = isControlEnabled() && activated && ConfigManager.isEnabled

    /** The device can play the audio of notifications. */
    val isAudioNotificationsSupported: Boolean
        get() = COMLibApp.getContext()?.packageManager?.hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT) ?: false

    val chatbotSharingEnabled: Boolean
        get() = ConfigManager.getBoolean(PATH_CHATBOT_SHARING, true)

    init {
        activated = preferences().getBoolean(KEY_TERMS_ACCEPTED, true)
        refreshFlags()
    }

    // Engine

    /**
     * Sets COMLib up when it is not yet and starts the account. [flags] are logged; [force]
     * starts the account again even when it already runs.
     */
    fun initialize(flags: Int, force: Boolean) {
        synchronized(this) {
            if (started && !force && comLibState == State.COMLIB_INITIALIZED) {
                AppLog.debug(TAG, "initialize", "Already initialized. flags=$flags")
                return
            }
            if (comLibState == State.COMLIB_INITIALIZING || comLibState == State.COMLIB_RECONFIGURING) {
                AppLog.debug(TAG, "initialize", "Busy. state=$comLibState")
                return
            }
            comLibState = State.COMLIB_INITIALIZING
        }
        AppLog.info(TAG, "initialize", "flags=$flags, force=$force")
        setComLibState(State.COMLIB_INITIALIZING)
        try {
            val app = COMLibApp.getInstance()
            if (COMLibApp.comLibInstance() == null && app != null) {
                app.setupCOMLib()
            }
        } catch (e: RuntimeException) {
            AppLog.error(TAG, "initialize", "COMLib setup failed! error=$e")
            AppLog.report(e)
        }
        val comLib = COMLibApp.comLibInstance()
        if (comLib == null) {
            AppLog.error(TAG, "initialize", "COMLib not available!")
            setComLibState(State.COMLIB_NOT_INITIALIZED)
            return
        }
        preferences().putInt(KEY_ACCOUNT_ID, comLib.accountId)
        setComLibState(State.COMLIB_INITIALIZED)
        start()
    }

    /** Stops following the account; [clearConfiguration] also forgets its configuration. */
    fun stop(clearConfiguration: Boolean) {
        AppLog.info(TAG, "stop", "clearConfiguration=$clearConfiguration")
        synchronized(this) {
            registrationSubscription?.unsubscribe()
            registrationSubscription = null
            started = false
        }
        sessionState = Session.SessionState.REG_STATE_NOT_REGISTERED
        if (clearConfiguration) {
            ConfigManager.clear()
        }
        setComLibState(State.COMLIB_STOPPED)
    }

    /** Follows the account's registration and starts the account. */
    private fun start() {
        val comLib = COMLibApp.comLibInstance() ?: return
        follow()
        comLib.start()
    }

    /** Follows the registration of the current account and tells the listeners. */
    private fun follow() {
        val comLib = COMLibApp.comLibInstance() ?: return
        synchronized(this) {
            // A subscription moves with the account when COMLib resets it, so one is enough.
            if (registrationSubscription == null) {
                registrationSubscription = comLib.apis().session().subscribeRegistrationEvent(this)
            }
            started = true
        }
        sessionState = comLib.apis().session().sessionState
        refreshFlags()
        notifyStateListeners()
    }

    /** Moves the engine to [state] and tells the listeners. */
    fun setComLibState(state: State) {
        comLibState = state
        AppLog.debug(TAG, "setComLibState", "state=$state")
        refreshFlags()
        notifyStateListeners()
    }

    override fun onEventRegistration(
        state: Session.SessionState,
        error: Session.SessionRegistrationError,
        code: Int,
        expires: Int
    ) {
        AppLog.debug(TAG, "onEventRegistration", "state=$state, error=$error")
        sessionState = state
        // Only a provisioned account registers: its configuration is told before the registration.
        if (state != Session.SessionState.REG_STATE_NOT_REGISTERED) {
            ConfigManager.onAccountProvisioned()
        }
        // The reset account tells how it ended: registered again, or not registered (logged out).
        if (state == Session.SessionState.REG_STATE_REGISTERED || state == Session.SessionState.REG_STATE_NOT_REGISTERED
            && error == Session.SessionRegistrationError.REG_ERROR_NONE) {
            val current = this.state
            if (current == 3 || current == 5) {
                setState(6)
            }
        }
        refreshFlags()
        notifyStateListeners()
    }

    override fun isRegistered(): Boolean = sessionState == Session.SessionState.REG_STATE_REGISTERED

    fun isInitialized(): Boolean = comLibState == State.COMLIB_INITIALIZED && COMLibApp.comLibInstance() != null

    override fun isInitialised(): Boolean = isInitialized()

    fun isComLibReady(): Boolean = isInitialized()

    fun isStarted(): Boolean = started && isInitialized()

    fun isRunning(): Boolean = isStarted()

    /** Started and not being reconfigured. */
    fun isReady(): Boolean = isStarted()

    override fun isActive(): Boolean = isReady()

    override fun isServiceReady(): Boolean = isReady() && isRegistered()

    fun isActivated(): Boolean = activated

    /** The user's switch for the service is on. */
    fun isControlEnabled(): Boolean = preferences().getBoolean(KEY_MASTER_SWITCH, true)

    /** Place predictions can be asked for: the engine is ready and the device is online. */
    fun isPredictionEnabled(): Boolean = isReady() && ConfigUtils.isConnected()

    /** The account has been provisioned and not logged out. */
    fun isLoggedIn(): Boolean = ConfigManager.isConfigurationReady()

    fun isEditingAllowed(): Boolean = isRegistered()

    fun isVoWifiActive(): Boolean = isRegistered() && ConfigUtils.isWifiConnected()

    fun isSchedulingAvailable(): Boolean = isInitialized()

    /** Turns the service on (starting the account) or off (stopping it). */
    fun setMasterSwitch(on: Boolean) {
        preferences().putBoolean(KEY_MASTER_SWITCH, on)
        AppLog.info(TAG, "setMasterSwitch", "on=$on")
        if (on) {
            initialize(0, false)
        } else {
            stop(false)
        }
    }

    fun setTermsAccepted(accepted: Boolean) {
        preferences().putBoolean(KEY_TERMS_ACCEPTED, accepted)
        if (!accepted) {
            // Turned down: the RCS promotion is scheduled again from the next start.
            RcsPromotionPreferences.setForceSchedule(true)
        }
        activated = accepted
        refreshFlags()
        notifyStateListeners()
    }

    // Listeners

    fun addStateListener(listener: Any) {
        listeners.add(listener)
    }

    fun removeStateListener(listener: Any) {
        listeners.remove(listener)
    }

    fun addListener(listener: Any) = addStateListener(listener)

    fun removeListener(listener: Any) = removeStateListener(listener)

    override fun registerListener(listener: Any) = addStateListener(listener)

    fun registerActivatedListener(listener: Any) = addStateListener(listener)

    fun addLoginListener(listener: Any) = addStateListener(listener)

    fun registerApiListener(listener: Any) = addStateListener(listener)

    private fun notifyStateListeners() {
        val state = comLibState
        val status = unnamed.ControlStatus.State.of(state)
        for (listener in listeners) {
            if (listener is ControlStateListener) {
                try {
                    listener.onStateChanged(state)
                    listener.onStateChanged(status)
                } catch (e: RuntimeException) {
                    AppLog.error(TAG, "notifyStateListeners", "Listener failed! listener=$listener, error=$e")
                    AppLog.report(e)
                }
            }
        }
    }

    // Reconfiguration

    fun startReconfigure(flags: Int) = startReconfigure(flags, false)

    /** Starts a reconfiguration with [flags]; one already pending or running is kept unless [force]. */
    fun startReconfigure(flags: Int, force: Boolean) {
        synchronized(this) {
            if ((state == 1 || state == 2) && !force) {
                AppLog.warn(TAG, "startReconfigure", "Reconfigure already in progress. state=$state")
                return
            }
            setState(1)
        }
        AppLog.info(TAG, "startReconfigure", "flags=$flags, force=$force")
        TaskScheduler.schedule(
            StrandTask.TaskBuilder("$TAG.reconfigure")
                .strand(Strand.get(TAG))
                .runnable(ReconfigureRunnable(this, flags))
        )
    }

    /**
     * Starts a reconfiguration with [flags] (logout or account deletion), whose progress the
     * reconfigure screen shows.
     */
    fun reset(flags: Int) {
        startReconfigure(flags)
        val context = COMLibApp.getContext()
        context.startActivity(IntentCreator.createReconfigureIntent(context, flags, true))
    }

    /** Drops a reconfiguration that is still pending; one already running goes on. */
    fun cancelReconfigure(reason: Int) {
        synchronized(this) {
            if (state != 1) {
                AppLog.debug(TAG, "cancelReconfigure", "Nothing pending. state=$state, reason=$reason")
                return
            }
            setState(0)
        }
    }

    /** Forgets the outcome of the last reconfiguration. */
    fun resetReconfigure(action: Int) {
        AppLog.debug(TAG, "resetReconfigure", "action=$action")
        setState(0)
    }

    fun setReconfigureState(state: Int) = setState(state)

    override fun updateStatus(status: Int) = setState(status)

    fun moveToState(state: Int) = setState(state)

    /** Sets [reconfigureState] and tells its listeners. */
    fun setState(state: Int) {
        this.state = state
        AppLog.debug(TAG, "setState", "reconfigureState=$state")
        mainHandler.post {
            for (listener in reconfigureListeners) {
                listener.onReconfigureStateChanged(state)
            }
        }
    }

    private fun refreshFlags() {
        controlled = ConfigManager.isConfigurationReady()
        registrationAvailable = comLibState == State.COMLIB_INITIALIZED && activated
    }

    private fun preferences(): PreferenceStore = PreferenceStore.getInstance()

    companion object {
        private const val TAG = "ControlManagerImpl"
        private const val KEY_ACCOUNT_ID = "comlib_account_id"
        private const val KEY_MASTER_SWITCH = "control_master_switch"
        private const val KEY_TERMS_ACCEPTED = "control_terms_accepted"
        private const val PATH_CHATBOT_SHARING = "/application/serviceproviderext/chatbot/sharing"

        @JvmStatic
        val instance: ControlManagerImpl by lazy { ControlManagerImpl() }

        /**
         * The engine is ready again after a reconfiguration: the manager follows the (new)
         * account's registration and tells its listeners.
         */
        @JvmStatic
        fun onReady() {
            val manager = instance
            AppLog.debug(TAG, "onReady", "reconfigureState=${manager.state}")
            manager.follow()
        }
    }
}
