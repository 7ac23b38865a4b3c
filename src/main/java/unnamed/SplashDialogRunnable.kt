/*
 * Runs on the splash screen to swap whichever splash dialog is showing for the one that fits a
 * given code. It first dismisses the open dialogs by tag, then branches on the code. Some codes
 * call ready-made methods on the activity. The others build a DialogConfig from a tag, a title, a
 * text, button builders and empty bundles, and pass it to DialogManager.show. A code with no
 * branch still closes the listed dialogs but shows nothing new.
 */
package unnamed

import android.os.Bundle

import com.ixvano.android.msg.R
import com.ixvano.android.msg.SplashScreenActivity
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.sdk.platform.PlatformService

import java.util.ArrayList

/**
 * Holds the splash activity that the dialogs attach to and the code that picks the dialog; both
 * are fixed when built, so a different dialog needs a new runnable.
 */
class SplashDialogRunnable(
    val activity: SplashScreenActivity,
    val dialogCode: Int
) : Runnable {

    /**
     * Dismissing always comes before showing, so a dialog with one of the listed tags is closed
     * before its replacement opens instead of being stacked under it.
     */
    override fun run() {
        // The list has six of the seven tags the branches below build, plus
        // SPLASH_APP_NOT_ALLOWED; INDUCE_APP_REPLACEMENT from code 26 is not listed, so a
        // replacement dialog already open stays open.
        DialogManager.dismissDialogs(
            activity,
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_UNAVAILABLE",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_TEMPORARY_DISABLE",
            "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_PERMANENTLY_DISABLED",
            "com.ixvano.android.msg.PROVISIONING_SERVICE_AUTH",
            "com.ixvano.android.msg.SPLASH_RCS_SERVICE_WHILE_ROAMING",
            "com.ixvano.android.msg.SPLASH_APP_NOT_ALLOWED"
        )

        // The handled codes are 15, 17 to 23 and 26; codes 16, 24, 25 and any other value reach
        // the empty else branch.
        when (dialogCode) {
            15 -> activity.showTemporaryDisabledDialog()

            17 -> {
                // The provisioning-authentication dialog is built only when the platform reports
                // IP network type 2; any other value falls back to the same temporary-disabled
                // dialog as code 15.
                if (PlatformService.getInstance().network().getIPNetworkType() == 2) {
                    val bundle = DialogBundle(Bundle())
                    val dialogBundle = DialogBundle(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val options = ArrayList<WmcDialogOption>()
                    val title = R.string.error_code_title_service_authentication.toString()
                    val text = R.string.error_code_text_service_authentication.toString()
                    val positiveBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    positiveBuilder.text = R.string.dialog_settings.toString()
                    buttons.add(positiveBuilder.build())
                    // The constructor gets only the positive button; the neutral button and any
                    // check option are added afterwards through addButton and addCheckOption on
                    // the config.
                    val config = DialogConfig(
                        "com.ixvano.android.msg.PROVISIONING_SERVICE_AUTH",
                        true, false, false, title, text, false,
                        buttons, options, bundle, dialogBundle, null, null
                    )
                    // With the flag on, the dialog gets a "don't show again" check option and a
                    // neutral "not now" button; with it off, the neutral button reads "exit" and
                    // no check option is added.
                    val isDontShowAgain = FeatureFlags.isDontShowAgainEnabled()
                    if (isDontShowAgain) {
                        val checkOption = DialogCheckOption()
                        checkOption.text = R.string.dialog_dont_show_again.toString()
                        config.addCheckOption(checkOption)
                        val neutralBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                        neutralBuilder.text = R.string.not_now.toString()
                        config.addButton(neutralBuilder)
                    } else {
                        val neutralBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                        neutralBuilder.text = R.string.dialog_exit.toString()
                        config.addButton(neutralBuilder)
                    }
                    DialogManager.show(activity, config)
                } else {
                    activity.showTemporaryDisabledDialog()
                }
            }

            // Permanently disabled: one positive button only, with the exit text, under the tag
            // that the dismissal above also clears.
            18 -> {
                val bundle = DialogBundle(Bundle())
                val dialogBundle = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.error_title_disabled_permanently.toString()
                val text = R.string.error_code_disabled_permanently.toString()
                val positiveBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positiveBuilder.text = R.string.dialog_exit.toString()
                buttons.add(positiveBuilder.build())
                val config = DialogConfig(
                    "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_PERMANENTLY_DISABLED",
                    true, false, false, title, text, false,
                    buttons, options, bundle, dialogBundle, null, null
                )
                DialogManager.show(activity, config)
            }

            19 -> {
                val bundle = DialogBundle(Bundle())
                val dialogBundle = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.error_code_title_service_roaming_authentication.toString()
                val text = R.string.error_code_text_service_roaming_authentication.toString()
                val positiveBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positiveBuilder.text = R.string.dialog_exit.toString()
                // newButton receives the positive builder, the buttons list and the neutral tag;
                // only the neutral builder's result is added here explicitly, so where the
                // positive button ends up depends on newButton.
                val neutralBuilder = DialogButtonBuilder2.newButton(
                    positiveBuilder, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
                )
                neutralBuilder.text = R.string.dialog_settings.toString()
                buttons.add(neutralBuilder.build())
                val config = DialogConfig(
                    "com.ixvano.android.msg.SPLASH_RCS_SERVICE_WHILE_ROAMING",
                    true, false, false, title, text, false,
                    buttons, options, bundle, dialogBundle, null, null
                )
                DialogManager.show(activity, config)
            }

            // Temporarily disabled: the same shape as code 19, with an exit positive button and a
            // retry neutral button.
            20 -> {
                val bundle = DialogBundle(Bundle())
                val dialogBundle = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.error_title_disabled_temporarily.toString()
                val text = R.string.error_code_disabled_temporarily.toString()
                val positiveBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positiveBuilder.text = R.string.dialog_exit.toString()
                val neutralBuilder = DialogButtonBuilder2.newButton(
                    positiveBuilder, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
                )
                neutralBuilder.text = R.string.dialog_retry.toString()
                buttons.add(neutralBuilder.build())
                val config = DialogConfig(
                    "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_TEMPORARY_DISABLE",
                    true, false, false, title, text, false,
                    buttons, options, bundle, dialogBundle, null, null
                )
                DialogManager.show(activity, config)
            }

            21 -> {
                // The not-authorized message is shown when at least one SIM slot is counted or the
                // config check passes; for example, zero slots with the config off shows the SIM
                // card message instead.
                if (SimSlotManager.getSimSlotCount() > 0 || ConfigUtils.isConfigEnabled()) {
                    activity.showAppNotAllowedDialog(R.string.error_code_not_authorized)
                } else {
                    activity.showAppNotAllowedDialog(R.string.login_error_sim_card)
                }
            }

            22 -> {
                // The text chosen here goes to the NEUTRAL builder, not the positive one. It is
                // exit by default and becomes the skip text when AccountUtils allows a skip;
                // POSITIVE always gets the retry text.
                var postiveButtonTextRes = R.string.dialog_exit
                val shouldShowSkipButton = AccountUtils.shouldShowSkipButton()
                if (shouldShowSkipButton) {
                    postiveButtonTextRes = R.string.error_code_disabled_server_unavailable_skip_button
                }
                val bundle = DialogBundle(Bundle())
                val dialogBundle = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.error_title_disabled_server_unavailable.toString()
                val text = R.string.error_code_disabled_server_unavailable.toString()
                val neutralBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                neutralBuilder.text = postiveButtonTextRes.toString()
                val positiveBuilder = DialogButtonBuilder2.newButton(
                    neutralBuilder, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
                )
                positiveBuilder.text = R.string.error_code_disabled_server_unavailable_retry_button.toString()
                buttons.add(positiveBuilder.build())
                val config = DialogConfig(
                    "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED_SERVER_UNAVAILABLE",
                    true, false, false, title, text, false,
                    buttons, options, bundle, dialogBundle, null, null
                )
                DialogManager.show(activity, config)
            }

            23 -> {
                // Unlike code 22, the chosen text (exit, or the SMS-mode text when a skip is
                // allowed) goes to the POSITIVE button, and NEUTRAL gets retry.
                var postiveButtonTextRes = R.string.dialog_exit
                val shouldShowSkipButton = AccountUtils.shouldShowSkipButton()
                if (shouldShowSkipButton) {
                    postiveButtonTextRes = R.string.error_otp_config_dialog_sms_mode_button_text
                }
                val bundle = DialogBundle(Bundle())
                val dialogBundle = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.error_otp_config_title.toString()
                val text = R.string.error_otp_config_message.toString()
                val positiveBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positiveBuilder.text = postiveButtonTextRes.toString()
                val neutralBuilder = DialogButtonBuilder2.newButton(
                    positiveBuilder, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
                )
                neutralBuilder.text = R.string.dialog_retry.toString()
                buttons.add(neutralBuilder.build())
                // This dialog uses the plain SPLASH_COMLIB_STATE_CHANGED tag, the first one
                // dismissed above.
                val config = DialogConfig(
                    "com.ixvano.android.msg.SPLASH_COMLIB_STATE_CHANGED",
                    true, false, false, title, text, false,
                    buttons, options, bundle, dialogBundle, null, null
                )
                DialogManager.show(activity, config)
            }

            26 -> {
                val url = ReplacementNavigator.getReplacementUrl()
                // With no replacement URL, no dialog is built; a warning is logged and
                // ReplacementNavigator shows its error with the key ERROR_URL.
                if (url.isEmpty()) {
                    val tag = activity.logTag
                    AppLog.warn(tag, "showInduceAppReplacementDialog", "Url is no longer valid!")
                    ReplacementNavigator.showError(activity, "ERROR_URL")
                } else {
                    // The URL is put in a bundle that only the positive button carries, so the
                    // action taken from that button can read it under the URL key; the dialog's
                    // own bundles stay empty.
                    val initFragmentData = DialogBundle(Bundle())
                    initFragmentData.putString("com.ixvano.android.msg.URL", url)
                    val bundle = DialogBundle(Bundle())
                    val dialogBundle = DialogBundle(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val options = ArrayList<WmcDialogOption>()
                    val title = R.string.dialog_induce_app_replacement_title.toString()
                    val text = R.string.dialog_induce_app_replacement_description.toString()
                    val negativeBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                    negativeBuilder.text = R.string.dialog_induce_app_replacement_negative_action.toString()
                    val positiveBuilder = DialogButtonBuilder2.newButton(
                        negativeBuilder, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
                    )
                    positiveBuilder.text = R.string.dialog_induce_app_replacement_positive_action.toString()
                    positiveBuilder.bundle = initFragmentData
                    buttons.add(positiveBuilder.build())
                    // INDUCE_APP_REPLACEMENT is the only tag built here that run does not dismiss
                    // first, so running code 26 twice can open this dialog twice.
                    val config = DialogConfig(
                        "com.ixvano.android.msg.INDUCE_APP_REPLACEMENT",
                        true, false, false, title, text, false,
                        buttons, options, bundle, dialogBundle, null, null
                    )
                    DialogManager.show(activity, config)
                }
            }

            else -> { /* do nothing */ }
        }
    }
}
