/*
 * Handles the three outcomes of an app upgrade version check, and each outcome first clears the
 * checking flag of AppUpgradeManager. Up-to-date schedules the next check with null, resets the
 * "app_upgrade_dialog_shown" preference and refreshes the upgrade state. An available optional
 * update reschedules and resets that flag only when the stored latest version differs. It then
 * works on the main thread, posting a notification when the app is in background or showing the
 * optional upgrade dialog once in foreground, and it records the flag after showing. Mandatory
 * responses are logged and otherwise ignored.
 */
package unnamed

import android.os.Bundle

import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.appstate.AppStateManager
import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.upgradesystem.AppUpgradeManager

/**
 * Callback used to provide notifications about the upgrade version check
 */
class AppUpgradeCallback : UpdateCheckCallback {

    override fun onUpToDate() {
        AppUpgradeManager.setChecking(AppUpgradeManager, false)
        UpgradeCheckScheduler.schedule(null)
        PreferenceStore.getInstance(true).putBoolean("app_upgrade_dialog_shown", false)
        AppUpgradeManager.refreshUpgradeState()
    }

    override fun onUpdateAvailable(body: AppUpgradeNewVersionResponse) {
        AppUpgradeManager.setChecking(AppUpgradeManager, false)
        // This endpoint serves optional upgrades only, so a mandatory response is logged and
        // nothing else happens: no rescheduling and no state refresh.
        if (body.isMandatory) {
            LogHelper.debugWithFlag(
                "HTTP end-point shall be used for optional upgrades only. body.mandatory=",
                "AppUpgradeManager",
                "getCheckForUpdateCallback.onUpdateAvailable",
                body.isMandatory,
            )
            return
        }
        // The stored version defaults to the installed app version. For example, a stored "2.1"
        // and a response "2.2" differ, so the check is rescheduled with "2.2" and the dialog flag
        // is reset; a repeated "2.2" leaves the flag as it is.
        val version: String = PreferenceStore.getInstance(true).getString("app_upgrade_app_latest_version", ActivityUtils.getAppVersion())
        if (version != body.latestVersion) {
            UpgradeCheckScheduler.schedule(body.latestVersion)
            PreferenceStore.getInstance(true).putBoolean("app_upgrade_dialog_shown", false)
        }

        AppUpgradeManager.refreshUpgradeState()
        // The flag and the current activity are read on the main thread when the posted block
        // runs, not when the callback arrives.
        MainThreadExecutor.post("AppUpgradeManager.getCheckForUpdateCallback") {
            val currentActivity = BaseActivity.currentActivity
            // Only proceed if the optional upgrade dialog has not been shown yet
            val dialogShown = PreferenceStore.getInstance(true).getBoolean("app_upgrade_dialog_shown", false)
            if (!dialogShown) {
                // During a call nothing is shown and the flag stays false, so a later response can
                // still offer the upgrade.
                if (CallsOngoingState.isCallOngoing()) {
                    AppLog.debug("AppUpgradeManager", "shouldShowOptionalDialog", "Requested notification during a call. Notification scheduled.")
                } else {
                    // In background, show the notification. Otherwise show the dialog.
                    val isInBackground: Boolean = (AppStateManager.getInstance() as AppStateTracker).isInBackground
                    if (isInBackground) {
                        // The background branch never sets the flag; it also dismisses any upgrade
                        // dialog still open on the current activity, checking the optional one
                        // before the mandatory one.
                        AppUpgradeManager.notifyUpgrade(body.upgradeUrl, false)
                        if (currentActivity != null) {
                            if (WmcDialogHelper.isShowing(currentActivity, "com.ixvano.android.msg.APP_UPGRADE_OPTIONAL")) {
                                WmcDialogHelper.dismiss(currentActivity, "com.ixvano.android.msg.APP_UPGRADE_OPTIONAL")
                            } else if (WmcDialogHelper.isShowing(currentActivity, "com.ixvano.android.msg.APP_UPGRADE_MANDATORY")) {
                                WmcDialogHelper.dismiss(currentActivity, "com.ixvano.android.msg.APP_UPGRADE_MANDATORY")
                            }
                        }
                    } else {
                        // The dialog is built only for a live activity that isn't already showing
                        // it; any what's-new text is appended after a blank line.
                        if (currentActivity != null && !WmcDialogHelper.isShowing(currentActivity, "com.ixvano.android.msg.APP_UPGRADE_OPTIONAL")) {
                            val additionalInfo =
                                if (StringUtils.isNotEmpty(body.whatsNew)) Strings.concat("\n\n", body.whatsNew) else ""
                            val message: String = TextUtil.append(
                                AppUpgradeManager.getString(R.string.app_upgrade_optional_message),
                                additionalInfo,
                            )
                            // The upgrade URL travels in the positive button's extras; the
                            // negative button carries none.
                            val upgradeBundle = DialogBundle(Bundle())
                            upgradeBundle.putString("com.ixvano.android.msg.APP_UPGRADE_URL", body.upgradeUrl)
                            val build2 = DialogBundle(Bundle())
                            val build3 = DialogBundle(Bundle())
                            val buttons: ArrayList<DialogButton> = ArrayList()
                            val extraConfigurations: ArrayList<DialogOption> = ArrayList()
                            val title: String = R.string.app_upgrade_title.toString()
                            val positiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                            positiveButton.text = R.string.app_upgrade_upgrade.toString()
                            positiveButton.extras = upgradeBundle
                            buttons.add(positiveButton.build())
                            val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                            negativeButton.text = R.string.not_now.toString()
                            buttons.add(negativeButton.build())
                            val config = DialogConfig(
                                "com.ixvano.android.msg.APP_UPGRADE_OPTIONAL",
                                true,
                                false,
                                true,
                                title,
                                message,
                                false,
                                buttons,
                                extraConfigurations,
                                build2,
                                build3,
                                null,
                                null,
                            )
                            WmcDialogHelper.show(currentActivity, config)
                            // Setting the flag after show keeps later responses for the same
                            // version from opening the dialog again.
                            PreferenceStore.getInstance(true).putBoolean("app_upgrade_dialog_shown", true)
                        }
                        // Dismiss any pending optional upgrade notification
                        NotificationHelper.getInstance()
                            .dismissNotification(0, -861673302)
                    }
                    OptionalUpgradeTracker.getInstance()
                }
            }
        }
    }

    /**
     * A failed check only clears the checking flag; nothing is rescheduled.
     */
    override fun onFailure() {
        AppUpgradeManager.setChecking(AppUpgradeManager, false)
    }
}
