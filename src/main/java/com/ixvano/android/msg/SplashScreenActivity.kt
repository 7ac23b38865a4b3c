/*
 * A splash activity that, while it is in the foreground, watches provisioning state and
 * connectivity and shows blocking dialogs through DialogManager. It turns the button pressed on
 * each dialog into an exit, a retry, a settings screen or an app-replacement flow. onResume
 * registers it as a provisioning observer and connectivity listener and replays the current state
 * at once. onPause undoes both and dismisses its dialogs, so state is only observed between those
 * two calls. State changes reach the UI through SplashDialogRunnable, and button presses come back
 * in processOnDialogResult keyed by dialog id and action. On creation it also handles a
 * push-notification click carried by the launching intent.
 */
package com.ixvano.android.msg

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.annotation.NonNull
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.provisioning.ProvisioningManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.sdk.platform.PlatformService
import unnamed.ActionRunnable
import unnamed.ActivityLauncher
import unnamed.ActivityStateChecker
import unnamed.ControlManagerImpl
import unnamed.DialogBundle
import unnamed.DialogButton
import unnamed.DialogButtonBuilder
import unnamed.DialogConfig
import unnamed.DialogManager
import unnamed.DialogOption
import unnamed.DialogResultListener
import unnamed.IntentCreator
import unnamed.IntentErrorLogger
import unnamed.IntentFactory
import unnamed.LogHelper
import unnamed.AppLog
import unnamed.NetworkUtils
import unnamed.PreferenceStore
import unnamed.ProvisioningFlags
import unnamed.ProvisioningManagerImpl
import unnamed.ProvisioningStateDef
import unnamed.ProvisioningUserInput
import unnamed.PushClickCallback
import unnamed.PushClickHandler
import unnamed.PushMessageId
import unnamed.PushNotificationHandler
import unnamed.PushNotificationInfo
import unnamed.ReplacementNavigator
import unnamed.SplashDialogRunnable
import unnamed.SplashExitAnimation
import unnamed.StrandTask
import unnamed.TaskScheduler
import unnamed.ThemeResolver
import unnamed.UserInputDispatcher

@SuppressLint("CustomSplashScreen")
open class SplashScreenActivity: BaseSplashAnimationActivity(), DialogResultListener, ConfigUtils.ConnectivityListener {

    /**
     * Sets the tag used by this class's log calls, by the intent-failure logs and by the name of
     * the retry task.
     */
    init {
        logTag = "SplashScreenActivity"
    }

    companion object {
        /**
         * The ids that isHandledAction reports as handled. Several of them are also the dialog ids
         * matched in processOnDialogResult and dismissed in onPause; the user-input, upgrade and
         * tablet ids are not matched in this class.
         */
        @JvmField
        val broadcastActions: List<String> = listOf(
            "com.ixvano.android.msg.SPLASH_RCS_SERVICE_WHILE_ROAMING",
            "com.ixvano.android.msg.PROVISIONING_SERVICE_AUTH",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_TEMPORARY_DISABLE",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_PERMANENTLY_DISABLED",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_UNAVAILABLE",
            "com.ixvano.android.msg.SPLASH_APP_NOT_ALLOWED",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED",
            "com.ixvano.android.msg.USER_INPUT_NEW_SIM_CARD",
            "com.ixvano.android.msg.USER_INPUT_SELECT_ACTIVE_SIM",
            "com.ixvano.android.msg.APP_UPGRADE_MANDATORY",
            "com.ixvano.android.msg.USER_INPUT_REQUEST_CELLULAR_NETWORK",
            "com.ixvano.android.msg.USER_INPUT_REQUEST_CELLULAR_NETWORK_REQUEST_WRITE_SETTINGS",
            "com.ixvano.android.msg.BASE_NO_TABLET_SUPPORT",
            "com.ixvano.android.msg.INDUCE_APP_REPLACEMENT"
        )
    }

    /**
     * Each matched dialog-and-action pair performs its effect and returns true. Any pair not
     * matched, including an unlisted action on a known dialog, falls through to the superclass
     * call at the end.
     */
    final override fun processOnDialogResult(
        @NonNull dialogId: String,
        @NonNull action: String,
        @NonNull extras: DialogBundle
    ): Boolean {
        when (dialogId) {
            "com.ixvano.android.msg.SPLASH_APP_NOT_ALLOWED" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    killApplication()
                    return true
                }
            }
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_UNAVAILABLE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    doRetryAction()
                    return true
                }
                // The process survives only when ProvisioningFlags.shouldKeepRunning is true; the
                // control manager is then stopped with false. Otherwise the application is killed.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == action) {
                    if (ProvisioningFlags.shouldKeepRunning()) {
                        (ControlManager.getInstance() as ControlManagerImpl).stop(false)
                    } else {
                        killApplication()
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.PROVISIONING_SERVICE_AUTH" -> {
                // The positive button opens Wi-Fi settings, and the neutral button continues over
                // mobile data.
                val isPositive = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action
                val userInput = ProvisioningUserInput.DISABLE_WIFI_DIALOG_SHOWN
                if (isPositive) {
                    IntentCreator.getInstance()
                    val intent = IntentFactory.wifiSettingsIntent()
                    // If no activity resolves the settings intent, the failure is logged and a
                    // short snackbar is shown over the content root. The press still counts as
                    // handled.
                    if (!ActivityLauncher.tryStart(this, intent)) {
                        IntentErrorLogger.log("No application to handle intent. ", intent, logTag, "processOnDialogResult")
                        Snackbar.make(findViewById(android.R.id.content), R.string.action_cant_be_started, Snackbar.LENGTH_SHORT)
                            .show()
                    }
                    // The contains check comes before the cast. The don't-show-again preference is
                    // written and the input dispatched only when the checkbox extra is present and
                    // true, so an unchecked positive press dispatches nothing.
                    if (extras.contains("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED")
                        && extras.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferenceStore.getForUser(true).putBoolean("disable_wifi_dont_show_again", true)
                        UserInputDispatcher.dispatch(userInput)
                    }
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == action) {
                    // Continuing is accepted only when a mobile network is available, and the
                    // process is killed otherwise. Here the input is dispatched whether or not the
                    // box is checked; only the preference write depends on it.
                    if (NetworkUtils.isMobileNetworkAvailable()) {
                        ProvisioningFlags.wifiWarningAccepted = true
                        if (extras.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                            PreferenceStore.getForUser(true).putBoolean("disable_wifi_dont_show_again", true)
                        }
                        UserInputDispatcher.dispatch(userInput)
                    } else {
                        killApplication()
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.SPLASH_RCS_SERVICE_WHILE_ROAMING" -> {
                // The roaming dialog reverses the Wi-Fi dialog's roles: positive exits the app and
                // neutral opens Wi-Fi settings.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    killApplication()
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == action) {
                    IntentCreator.getInstance()
                    val intent = IntentFactory.wifiSettingsIntent()
                    if (!ActivityLauncher.tryStart(this, intent)) {
                        IntentErrorLogger.log("No application to handle intent. ", intent, logTag, "processOnDialogResult")
                        Snackbar.make(findViewById(android.R.id.content), R.string.action_cant_be_started, Snackbar.LENGTH_SHORT)
                            .show()
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED" -> {
                // The button roles are the reverse of the server-unavailable dialog: here positive
                // stops the control manager or kills the app, and neutral retries.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    if (ProvisioningFlags.shouldKeepRunning()) {
                        (ControlManager.getInstance() as ControlManagerImpl).stop(false)
                    } else {
                        killApplication()
                    }
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == action) {
                    doRetryAction()
                    return true
                }
            }
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_PERMANENTLY_DISABLED" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    killApplication()
                    return true
                }
            }
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_TEMPORARY_DISABLE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    killApplication()
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" == action) {
                    doRetryAction()
                    return true
                }
            }
            "com.ixvano.android.msg.INDUCE_APP_REPLACEMENT" -> {
                // The positive button opens the URL from the extras in a viewer and reports an
                // outcome string to ReplacementNavigator. For example, an empty URL leaves
                // "ERROR_URL", a launch with no handler gives "ERROR_INTENT", and a successful
                // launch gives "REPLACE".
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val url = extras.get("com.ixvano.android.msg.URL") as String
                    // The default covers both the empty-URL and the null-uri branches, so neither
                    // needs to set the result.
                    var result = "ERROR_URL"
                    if (url.length == 0) {
                        AppLog.info("InduceAppReplaceUtils", "induceAppReplacement", "Invalid url!")
                    } else {
                        val uri: Uri? = Uri.parse(url)
                        if (uri == null) {
                            AppLog.info("InduceAppReplaceUtils", "induceAppReplacement", "Invalid url uri! url=" + url)
                        } else {
                            IntentCreator.getInstance()
                            val intent = IntentFactory.viewIntent(uri)
                            if (!ActivityLauncher.tryStart(this, intent)) {
                                IntentErrorLogger.log("No application to handle intent. ", intent, "InduceAppReplaceUtils",
                                    "induceAppReplacement")
                                Toast.makeText(this, R.string.action_cant_be_started, Toast.LENGTH_SHORT).show()
                                result = "ERROR_INTENT"
                            } else {
                                result = "REPLACE"
                            }
                        }
                    }
                    // This runs on every path of the positive branch, so the navigator gets
                    // exactly one of the three outcomes.
                    ReplacementNavigator.handleResult(this, result)
                    return true
                }
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == action) {
                    // Declining the replacement reports "SMS_MODE" instead of any URL outcome.
                    ReplacementNavigator.handleResult(this, "SMS_MODE")
                    return true
                }
            }
            else -> {}
        }
        return super.processOnDialogResult(dialogId, action, extras)
    }

    final override fun keepScreenOn(): Boolean = false

    final override fun showsActionBar(): Boolean = false

    /**
     * The logo and the transition come from theme attributes, resolved each time they are asked
     * for.
     */
    final override fun logoResId(): Int = ThemeResolver.resolve(R.attr.splashscreenLogoResource)

    final override fun transitionResId(): Int = ThemeResolver.resolve(R.attr.splashscreenTransitionResource)

    /**
     * Shows the app not allowed dialog with the given message; its only button exits the application.
     */
    @UiThread
    fun showAppNotAllowedDialog(@StringRes messageResId: Int) {
        val extras = DialogBundle(Bundle())
        val results = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<DialogOption>()
        val title = R.string.app_name.toString()
        val message = messageResId.toString()
        // This positive action id is the one processOnDialogResult matches under
        // SPLASH_APP_NOT_ALLOWED to kill the application.
        val exitButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        exitButton.label = R.string.dialog_exit.toString()
        buttons.add(exitButton.build())
        DialogManager.show(this,
            DialogConfig("com.ixvano.android.msg.SPLASH_APP_NOT_ALLOWED", true, false, false, title, message, false,
                buttons, options, extras, results, null, null))
    }

    /**
     * Closes all activities of the task and kills the application process.
     */
    fun killApplication() {
        // finishAffinity runs only on a live activity. It ends this activity and the ones below it
        // in the task that share its affinity. The process is killed in both cases.
        if (isDestroyed) {
            AppLog.warn("ActivityUtils", "finishAffinity", "activity already destroyed")
        } else {
            finishAffinity()
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    /**
     * Schedules ActionRunnable(1) as a StrandTask named after logTag, with timeout 10 and mode 1.
     * The method returns before the retry itself runs.
     */
    fun doRetryAction() {
        val builder = StrandTask.Builder(logTag + ".doRetryAction")
        builder.timeout = 10
        builder.mode = 1
        builder.runnable = ActionRunnable(1)
        TaskScheduler.schedule(builder)
    }

    /**
     * Shows the temporarily disabled error dialog with exit and retry buttons.
     */
    @UiThread
    fun showTemporaryDisabledDialog() {
        val extras = DialogBundle(Bundle())
        val results = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<DialogOption>()
        val title = R.string.dialog_error.toString()
        val message = R.string.error_code_not_initialized.toString()
        val exitButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        exitButton.label = R.string.dialog_exit.toString()
        buttons.add(exitButton.build())
        // The neutral button is what the TEMPORARY_DISABLE branch maps to doRetryAction, and the
        // positive button kills the app.
        val retryButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
        retryButton.label = R.string.dialog_retry.toString()
        buttons.add(retryButton.build())
        DialogManager.show(this,
            DialogConfig("com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_TEMPORARY_DISABLE", true, false, false,
                title, message, false, buttons, options, extras, results, null, null))
    }

    final override fun isHandledAction(@NonNull action: String): Boolean = broadcastActions.contains(action)

    /**
     * Back sends the whole task to the background instead of finishing the splash, so the activity
     * and its state survive.
     */
    final override fun onBackPressed() {
        moveTaskToBack(true)
    }

    /**
     * The layout and views are set up first. The first-run marker is then reset, the exit
     * animation is attached on newer platforms, and the launching intent is handled last.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen_activity)
        setUpViews()
        LogHelper.logDebug(StringBuilder("isFirstRun="), isFirstRun, logTag, "onCreate")
        if (isFirstRun) {
            PreferenceStore.getDefault().putInt("first_run", 0)
        }
        // The platform splashScreen API exists only from API 31 (S), so older devices skip the
        // custom exit animation.
        if (ActivityStateChecker.isAtLeast(Build.VERSION_CODES.S)) {
            splashScreen.setOnExitAnimationListener(SplashExitAnimation())
        }
        handleIntent(intent)
    }

    /**
     * Only replaces what getIntent returns. handleIntent runs only from onCreate, so a new intent
     * reaching this running instance is stored but not processed here.
     */
    final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * A null intent or any action other than "push_notification_click" is ignored. Both parcelable
     * extras are read with the typed getParcelable on API 33 and above, and with the older untyped
     * overload below that.
     */
    private fun handleIntent(intent: Intent?) {
        intent ?: return
        if (intent.action == "push_notification_click") {
            val extras = intent.extras
            val pushNotificationInfo = (if (extras == null) null
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    extras.getParcelable("extra_push_notification_info", PushNotificationInfo::class.java)
                else extras.getParcelable<Parcelable>("extra_push_notification_info")) as PushNotificationInfo?
            val extras1 = intent.extras
            val pushMessageId = (if (extras1 != null)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    extras1.getParcelable("extra_push_notification_message_id", PushMessageId::class.java)
                else extras1.getParcelable<Parcelable>("extra_push_notification_message_id")
                else null) as PushMessageId?

            if (pushNotificationInfo != null && pushMessageId != null) {
                AppLog.info("PushNotificationIntentHandler", "handleIntent",
                    "info=$pushNotificationInfo, messageId=$pushMessageId")
                val pushNotificationHandler = PushNotificationHandler()
                AppLog.info("PushNotificationInteractionHandler", "handleClick",
                    "Click action received for info= $pushNotificationInfo")
                // The click handler receives the info plus a callback that bundles a new
                // PushNotificationHandler with the same info and message id.
                PushClickHandler.handle(
                    pushNotificationInfo,
                    PushClickCallback(
                        pushNotificationHandler,
                        pushNotificationInfo,
                        pushMessageId
                    )
                )
            } else {
                // If either extra is missing, the click is only logged as an error and nothing is
                // dispatched.
                AppLog.error("PushNotificationIntentHandler", "handleIntent",
                    "Missing mandatory extra: info=$pushNotificationInfo, messageId=$pushMessageId")
            }
        }
    }

    /**
     * The observer and the connectivity listener are removed before super.onPause. The seven
     * splash and provisioning dialogs are then dismissed so none stay up while paused; the
     * app-replacement dialog is not in this list.
     */
    final override fun onPause() {
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).observers.remove(this)
        ConfigUtils.unregister(this)
        DialogManager.dismiss(this,
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_UNAVAILABLE",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_TEMPORARY_DISABLE",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_PERMANENTLY_DISABLED",
            "com.ixvano.android.msg.PROVISIONING_SERVICE_AUTH",
            "com.ixvano.android.msg.SPLASH_RCS_SERVICE_WHILE_ROAMING",
            "com.ixvano.android.msg.SPLASH_APP_NOT_ALLOWED"
            )
        super.onPause()
    }

    /**
     * Registering first and then replaying the current state makes the dialogs reflect any change
     * that happened while the activity was paused.
     */
    final override fun onResume() {
        super.onResume()
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).addObserver(this)
        ConfigUtils.register(this)
        onProvisioningStateChanged((ProvisioningManager.getInstance() as ProvisioningManagerImpl).provisioningState)
    }

    /**
     * Receives provisioning state changes and handles them on the UI thread.
     *
     * @param state The provisioning state.
     */
    @SuppressLint("SwitchIntDef")
    final override fun onProvisioningStateChanged(@ProvisioningStateDef state: Int) {
        // runOnUiThread runs the runnable at once when called on the UI thread and posts it
        // otherwise. This lets observer callbacks arrive from any thread.
        runOnUiThread(SplashDialogRunnable(this, state))
    }

    final override fun useWideLayout(): Boolean = false

    final override fun themeResId(): Int = ThemeResolver.resolve(R.attr.applicationSplashTheme)

    /**
     * Nothing happens while the provisioning state is zero or below. Otherwise only the current IP
     * network state is checked, not the passed connected and roaming values.
     */
    final override fun onConnectivityChanged(connected: Boolean, roaming: Boolean) {
        if ((ProvisioningManager.getInstance() as ProvisioningManagerImpl).provisioningState <= 0) {
            return
        }
        // Once connected over a non-type-2 IP network, the provisioning auth dialog is no longer needed
        if (PlatformService.getInstance().network().isIPNetworkConnected()
            && PlatformService.getInstance().network().getIPNetworkType() != 2) {
            DialogManager.dismiss(this, "com.ixvano.android.msg.PROVISIONING_SERVICE_AUTH")
        }
    }

}
