package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.ixvano.android.msg.BaseSplashAnimationActivity
import com.ixvano.android.msg.provisioning.smsotp.SmsOtpRetrievalReceiver
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The provisioning module (handed out by
 * [com.ixvano.android.msg.provisioning.ProvisioningManager.getInstance]): it keeps the
 * provisioning state (see [ProvisioningState] for the values) and tells it to its [listeners]
 * and to the splash screens in [observers].
 *
 * The state follows COMLib as the app sees it:
 * - the messaging engine, through the control manager ([ControlManagerImpl]): an engine that is
 *   not initialised, initialising, reconfiguring or stopped gives -1, -2, -3 or -4;
 * - once the engine runs, the user input that COMLib's provisioning asks for (the app's
 *   [COMLibApp.getUserInput], whose events come as [DialogFlag]): the phone number gives 2, the
 *   primary identity 3, the one-time code 4, the terms 6; a request that is withdrawn or
 *   answered goes back to 0;
 * - the registration of the account (COMLib's session): registering gives 0, registered 1, a
 *   failed provisioning (a request declined) 7;
 * - the configuration: a configuration with version -1 gives 18 (disabled for good), with
 *   version 0 gives 20 (disabled for now).
 *
 * Listeners are told on the thread of the change. [startProvisioning] and [stopProvisioning] start
 * and stop waiting, on a screen, for the SMS that carries the one-time code.
 */
class ProvisioningManagerImpl : ProvisioningService, ControlStateListener, ConfigRegistryCallbacks,
    SessionAPI.EventRegistrationCallback, ProvisioningListener {

    /** The splash screens told of each state change (through their onProvisioningStateChanged). */
    @JvmField
    val observers = CopyOnWriteArrayList<BaseSplashAnimationActivity>()

    /** The listeners told of each state change. */
    @JvmField
    val listeners = CopyOnWriteArrayList<ProvisioningListener>()

    /** Whether the last configuration was made on this device, without the provisioning server. */
    @JvmField
    @Volatile
    var isLocal = false

    @Volatile
    private var currentState: Int

    /** The state of the open user input request (2, 3, 4 or 6), 0 when none is open. */
    @Volatile
    private var requestState = 0

    /** The last engine state told by the control manager. */
    @Volatile
    private var engineState: ControlManagerImpl.State

    /** Whether the manager follows the engine's user input and registration already. */
    private var following = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The receivers waiting for the one-time code SMS, by screen. */
    private val otpReceivers = WeakHashMap<Activity, BroadcastReceiver>()

    init {
        val control = ControlManagerImpl.instance
        engineState = control.comLibState
        currentState = engineStateOf(engineState)
        control.addStateListener(this)
        ConfigManager.addListener(this)
        // An engine initialised before this manager existed tells no change any more.
        mainHandler.post {
            if (ControlManagerImpl.instance.isInitialized()) {
                onComlibInitialized()
                updateProvisioningState(stateOfRunningEngine(), true)
            }
        }
    }

    /** The provisioning state; see [ProvisioningState]. */
    @get:JvmName("provisioningState")
    @ProvisioningState
    val provisioningState: Int
        get() = currentState

    /** Same as [provisioningState]. */
    @ProvisioningState
    val state: Int
        get() = currentState

    /** Same as [provisioningState]. */
    @ProvisioningState
    fun getProvisioningState(): Int = currentState

    /** The account's configuration, or null while the account is not provisioned. */
    val configuration: Configuration?
        get() = ConfigManager.configuration

    /** Tells [listener] of each state change; adding one twice has no effect. */
    fun registerListener(listener: ProvisioningListener) {
        listeners.addIfAbsent(listener)
    }

    /** Same as [registerListener]. */
    fun attachListener(listener: ProvisioningListener) = registerListener(listener)

    /** Tells the splash screen [observer] of each state change; adding one twice has no effect. */
    fun addObserver(observer: BaseSplashAnimationActivity) {
        observers.addIfAbsent(observer)
        observer.followProvisioningState(currentState)
    }

    /**
     * Sets the state to [state] and tells the listeners and observers when it changed, or always
     * when [force] is set.
     */
    fun updateProvisioningState(@ProvisioningState state: Int, force: Boolean) {
        val changed: Boolean
        synchronized(this) {
            changed = currentState != state
            currentState = state
        }
        if (!changed && !force) {
            return
        }
        AppLog.debug(TAG, "updateProvisioningState", "state=$state, force=$force")
        for (listener in listeners) {
            try {
                listener.onProvisioningStateChanged(state)
            } catch (e: RuntimeException) {
                AppLog.error(TAG, "updateProvisioningState", "Listener failed! listener=$listener, error=$e")
                AppLog.report(e)
            }
        }
        for (observer in observers) {
            observer.onProvisioningStateChanged(state)
            observer.followProvisioningState(state)
        }
    }

    /**
     * The engine is initialised: from now on the manager follows the user input that COMLib asks
     * for and the account's registration. Runs once.
     */
    fun onComlibInitialized() {
        synchronized(this) {
            if (following) {
                return
            }
            following = true
        }
        AppLog.debug(TAG, "onComlibInitialized", "")
        followUserInput()
        val comLib = COMLibApp.comLibInstance()
        if (comLib == null) {
            AppLog.warn(TAG, "onComlibInitialized", "COMLib not available!")
            return
        }
        // The subscription moves with the account when COMLib resets it, so one is enough.
        comLib.apis().session().subscribeRegistrationEvent(this)
    }

    /**
     * Applies [configuration]: version -1 disables the service for good (18), version 0 for now
     * (20); any other version ends such a state. [force] tells the listeners even when the state
     * stays the same.
     */
    fun applyConfiguration(configuration: Configuration?, force: Boolean) {
        if (configuration == null) {
            AppLog.debug(TAG, "applyConfiguration", "No configuration")
            return
        }
        val version = try {
            configuration.getStringList(PATH_VERSION).firstOrNull()?.trim()?.toIntOrNull()
        } catch (e: Configuration.ConfigNotFound) {
            null
        }
        AppLog.debug(TAG, "applyConfiguration", "version=$version, isLocal=$isLocal, force=$force")
        val state = when {
            version == -1 -> STATE_DISABLED_PERMANENTLY
            version == 0 -> STATE_DISABLED_TEMPORARILY
            currentState == STATE_DISABLED_PERMANENTLY || currentState == STATE_DISABLED_TEMPORARILY ->
                if (ControlManagerImpl.instance.isInitialized()) stateOfRunningEngine() else engineStateOf(engineState)
            else -> currentState
        }
        updateProvisioningState(state, force)
    }

    /**
     * Starts waiting, on [activity], for the SMS that carries the one-time code: when it comes
     * (the SMS User Consent broadcast of the SMS Retriever API), [SmsOtpRetrievalReceiver] hands
     * its consent intent to [SmsOtpResultNotifier], which starts it for a result (request code 99)
     * on the screen in front; that screen reads the code from it. [listener] is also
     * told of the state changes.
     */
    fun startProvisioning(activity: Activity, listener: ProvisioningListener) {
        registerListener(listener)
        synchronized(otpReceivers) {
            if (otpReceivers.containsKey(activity)) {
                return
            }
            val receiver = SmsOtpRetrievalReceiver()
            // The SMS Retriever broadcast comes from Google Play services, another app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED)
            } else {
                activity.registerReceiver(receiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null)
            }
            otpReceivers[activity] = receiver
        }
        AppLog.debug(TAG, "startProvisioning", "Waiting for the OTP SMS. activity=$activity")
    }

    /** Stops waiting, on [activity], for the one-time code SMS (see [startProvisioning]). */
    fun stopProvisioning(activity: Activity, listener: ProvisioningListener) {
        val receiver = synchronized(otpReceivers) { otpReceivers.remove(activity) } ?: return
        try {
            activity.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            AppLog.warn(TAG, "stopProvisioning", "Receiver not registered. activity=$activity")
        }
        AppLog.debug(TAG, "stopProvisioning", "Stopped waiting for the OTP SMS. listener=$listener")
    }

    // The engine, through the control manager.

    override fun onStateChanged(state: ControlManagerImpl.State) {
        val previous = engineState
        engineState = state
        if (state == ControlManagerImpl.State.COMLIB_INITIALIZED) {
            // Runs on the thread that initialised the engine, before the account starts, so no
            // request of the account is missed.
            onComlibInitialized()
            updateProvisioningState(stateOfRunningEngine(), previous != state)
            if (previous != state) {
                // Then the managers that need the engine and the RCS promotion. That task stops
                // this manager's following of the engine, which the states above still need.
                mainHandler.post {
                    TaskRunnable5(3, this, state).run()
                    ControlManagerImpl.instance.addStateListener(this)
                }
            }
            return
        }
        if (state == ControlManagerImpl.State.COMLIB_RECONFIGURING || state == ControlManagerImpl.State.COMLIB_STOPPED) {
            // The requests of the account are void.
            requestState = 0
        }
        updateProvisioningState(engineStateOf(state), false)
    }

    // The user input, through its events.

    override fun onDialogFlag(flag: DialogFlag) {
        val state = when (flag) {
            DialogFlag.MSISDN_REQUEST -> STATE_MSISDN_REQUESTED
            DialogFlag.PRIMARY_ID_REQUEST -> STATE_PRIMARY_ID_REQUESTED
            DialogFlag.OTP_REQUEST, DialogFlag.WRONG_OTP_REQUEST -> STATE_OTP_REQUESTED
            DialogFlag.SHOW_TERMS -> STATE_TERMS_REQUESTED
            DialogFlag.CANCEL_MSISDN_REQUEST -> if (requestState == STATE_MSISDN_REQUESTED) 0 else -1
            DialogFlag.CANCEL_PRIMARY_ID_REQUEST -> if (requestState == STATE_PRIMARY_ID_REQUESTED) 0 else -1
            DialogFlag.CANCEL_OTP_REQUEST -> if (requestState == STATE_OTP_REQUESTED) 0 else -1
            DialogFlag.CANCEL_SHOW_TERMS -> if (requestState == STATE_TERMS_REQUESTED) 0 else -1
            else -> -1
        }
        if (state < 0) {
            return
        }
        AppLog.debug(TAG, "onDialogFlag", "flag=$flag, requestState=$state")
        if (flag == DialogFlag.MSISDN_REQUEST) {
            // A number asked for again after one was given means the number was refused.
            ProvisioningFlags.verificationFailed = requestState == STATE_MSISDN_REQUESTED
        }
        requestState = state
        if (state == 0) {
            updateProvisioningState(stateOfRunningEngine(), false)
        } else {
            // A request asked again (a wrong code, a refused number) is told again.
            updateProvisioningState(state, true)
        }
    }

    // The account's registration.

    override fun onEventRegistration(
        state: Session.SessionState,
        error: Session.SessionRegistrationError,
        code: Int,
        expires: Int
    ) {
        AppLog.debug(TAG, "onEventRegistration", "state=$state, error=$error")
        requestState = 0
        val provisioningState = when {
            state == Session.SessionState.REG_STATE_REGISTERED -> STATE_REGISTERED
            state == Session.SessionState.REG_STATE_NOT_REGISTERED &&
                error != Session.SessionRegistrationError.REG_ERROR_NONE -> STATE_FAILED
            else -> STATE_IN_PROGRESS
        }
        if (provisioningState != STATE_FAILED) {
            ProvisioningFlags.verificationFailed = false
        }
        updateProvisioningState(provisioningState, false)
    }

    // The configuration.

    override fun onConfigurationUpdated(configuration: Configuration, local: Boolean) {
        mainHandler.post { onConfigurationUpdatedOnMainThread(local) }
    }

    /**
     * Records a new account (its identity differs from the last one seen) and applies the
     * configuration again when it changed between local and not.
     */
    private fun onConfigurationUpdatedOnMainThread(local: Boolean) {
        if (!local) {
            val identity = ConfigManager.getString(PATH_IDENTITY, "")
            if (TextUtils.isEmpty(identity)) {
                AppLog.debug(TAG, "onConfigurationUpdated.post", "Config has not a defined account.")
                return
            }
            val preferences = PreferenceStore.getInstance(true)
            val lastUsername = preferences.getString(KEY_LAST_USERNAME, "")
            if (!TextUtils.equals(lastUsername, identity)) {
                AppLog.debug(TAG, "onConfigurationUpdated.post", "New account old=$lastUsername | new=$identity")
                preferences.putString(KEY_LAST_USERNAME, identity)
                preferences.putBoolean(KEY_NEW_ACCOUNT, true)
            }
        }
        if (isLocal != local) {
            AppLog.debug(TAG, "onConfigurationUpdated.post", "isLocal=$local | wasLocal=$isLocal")
            isLocal = local
            applyConfiguration(configuration, true)
        }
    }

    /** The state while the engine runs: from the open request and the registration. */
    private fun stateOfRunningEngine(): Int {
        val comLib = COMLibApp.comLibInstance() ?: return STATE_NOT_INITIALIZED
        if (comLib.apis().session().sessionState == Session.SessionState.REG_STATE_REGISTERED) {
            return STATE_REGISTERED
        }
        val request = requestState
        return if (request != 0) request else STATE_IN_PROGRESS
    }

    /** Follows the user input events that the app dispatches (number, code and terms requests). */
    private fun followUserInput() {
        UserInputDispatcher.addListener(this)
        ProvisioningUserInput.addListener(this)
        // A number asked for before this manager followed the input is still waiting for the user.
        if (ProvisioningUserInput.msisdnCallback != null) {
            onDialogFlag(DialogFlag.MSISDN_REQUEST)
        }
    }

    companion object {
        private const val TAG = "ProvisioningManagerImpl"

        /** The engine is not initialised. */
        const val STATE_NOT_INITIALIZED = -1

        /** The engine is initialising. */
        const val STATE_INITIALIZING = -2

        /** The engine is being reconfigured. */
        const val STATE_RECONFIGURING = -3

        /** The engine is stopped. */
        const val STATE_STOPPED = -4

        /** The engine runs; provisioning or registration is under way, nothing is asked. */
        const val STATE_IN_PROGRESS = 0

        /** The account is registered. */
        const val STATE_REGISTERED = 1

        /** The phone number is asked for. */
        const val STATE_MSISDN_REQUESTED = 2

        /** The primary identity (number and service provider) is asked for. */
        const val STATE_PRIMARY_ID_REQUESTED = 3

        /** The one-time code is asked for. */
        const val STATE_OTP_REQUESTED = 4

        /** The terms wait for the user. */
        const val STATE_TERMS_REQUESTED = 6

        /** Provisioning ended without an account. */
        const val STATE_FAILED = 7

        /** The service is disabled for good. */
        const val STATE_DISABLED_PERMANENTLY = 18

        /** The service is disabled for now. */
        const val STATE_DISABLED_TEMPORARILY = 20

        /** The request code of the SMS consent screen, as the provisioning screen reads it. */
        const val REQUEST_CODE_SMS_USER_CONSENT = 99

        private const val PATH_VERSION = "/vers/version"
        private const val PATH_IDENTITY = "/application/public_user_identity_list/public_user_identity"
        private const val KEY_LAST_USERNAME = "last_config_username"
        private const val KEY_NEW_ACCOUNT = "new_account_registered"


        /** The state of the engine when it is not initialised. */
        private fun engineStateOf(state: ControlManagerImpl.State): Int = when (state) {
            ControlManagerImpl.State.COMLIB_NOT_INITIALIZED -> STATE_NOT_INITIALIZED
            ControlManagerImpl.State.COMLIB_INITIALIZING -> STATE_INITIALIZING
            ControlManagerImpl.State.COMLIB_RECONFIGURING -> STATE_RECONFIGURING
            ControlManagerImpl.State.COMLIB_STOPPED -> STATE_STOPPED
            ControlManagerImpl.State.COMLIB_INITIALIZED -> STATE_IN_PROGRESS
        }
    }
}
