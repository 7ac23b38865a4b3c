/*
 * Turns provisioning state changes into a single user-facing notification and runs a five-minute
 * OTP timeout on the main thread. States that request a phone number, primary id, OTP or terms
 * post a notification whose intent opens the matching screen, and ConfigUtils decides between
 * tablet and phone activities. A set of other states dismisses that notification.
 * notificationShown and otpTimeoutScheduled record what is outstanding, so dismissal and timer
 * cancellation happen only when something is pending. Static helpers build the OTP SMS timeout
 * text and report a wrong OTP, as a dialog in the foreground or as a notification in the
 * background.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.ixvano.android.msg.R
import com.ixvano.android.msg.appstate.AppStateManager
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSTabletActivity
import com.ixvano.android.msg.provisioning.ui.ProvisioningTabletActivity
import com.ixvano.android.msg.provisioning.ui.terms.TermsAndConditionsActivity
import com.ixvano.android.msg.provisioning.ui.terms.TermsAndConditionsTabletActivity
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp

class UserInputNotificationController : ProvisioningListener {

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    var notificationShown = false

    @JvmField
    var otpTimeoutScheduled = false

    /**
     * A single instance is kept so that removeCallbacks cancels exactly what postDelayed
     * scheduled.
     */
    @JvmField
    val otpTimeoutRunnable = DispatchRunnable(this, 6)

    override fun onProvisioningStateChanged(@ProvisioningState state: Int) {
        // Check if we need to reset OTP timeout timer
        if (state != 4 && otpTimeoutScheduled) {
            otpTimeoutScheduled = false
            handler.removeCallbacks(otpTimeoutRunnable)
        }

        when (state) {
            -4, -3, -2, -1, 0, 1, in 7..26 -> {
                if (notificationShown) {
                    // This id matches every showNotification call below, so it dismisses whichever
                    // request notification is current.
                    NotificationHelper.getInstance().dismissNotification(0, 1166716791)
                    notificationShown = false
                }
            }

            ProvisioningManagerImpl.STATE_MSISDN_REQUESTED -> {
                BackupService.getIntentCreator()
                val context = COMLibApp.getContext()
                val intent = IntentCreator.createPhoneNumberIntent(context)
                val text = COMLibApp.getContext().getString(R.string.provisioning_joyn_phone_text)
                notificationShown = true
                ProvisioningNotifier.showNotification(1166716791, intent, text)
            }

            ProvisioningManagerImpl.STATE_PRIMARY_ID_REQUESTED -> {
                BackupService.getIntentCreator()
                val context = COMLibApp.getContext()
                val intent = Intent(
                    context,
                    if (ConfigUtils.isTablet()) ProvisioningLoginACSTabletActivity::class.java
                    else ProvisioningLoginACSActivity::class.java
                )
                // With FLAG_ACTIVITY_SINGLE_TOP an activity already on top is
                // reused and not stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                val text = COMLibApp.getContext().getString(R.string.provisioning_joyn_phone_text)
                notificationShown = true
                ProvisioningNotifier.showNotification(1166716791, intent, text)
            }

            ProvisioningManagerImpl.STATE_OTP_REQUESTED -> {
                BackupService.getIntentCreator()
                val context = COMLibApp.getContext()
                val intent = IntentCreator.createPasswordIntent(context)
                val text = COMLibApp.getContext().getString(R.string.provisioning_joyn_password_text)
                notificationShown = true
                ProvisioningNotifier.showNotification(1166716791, intent, text)
                // Re-entering the OTP state restarts the timer rather than adding a second callback.
                if (otpTimeoutScheduled) {
                    otpTimeoutScheduled = false
                    handler.removeCallbacks(otpTimeoutRunnable)
                }
                otpTimeoutScheduled = true
                // 300000 ms is five minutes, after which otpTimeoutRunnable runs on the main
                // thread unless it was cancelled first.
                handler.postDelayed(otpTimeoutRunnable, 300000L)
            }

            ProvisioningManagerImpl.STATE_TERMS_REQUESTED -> {
                BackupService.getIntentCreator()
                val context = COMLibApp.getContext()
                val intent = Intent(
                    context,
                    if (ConfigUtils.isTablet()) TermsAndConditionsTabletActivity::class.java
                    else TermsAndConditionsActivity::class.java
                )
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                val text = COMLibApp.getContext()
                    .getString(R.string.provisioning_notification_terms_conditions_text)
                notificationShown = true
                ProvisioningNotifier.showNotification(1166716791, intent, text)
            }

            else -> AppLog.error(
                IllegalArgumentException("Unsupported ProvisioningState value: $state")
            )
        }
    }

    companion object {
        @JvmStatic
        fun getOtpSmsTimeoutMessage(): String {
            // The number the user typed is preferred; TextUtils.isEmpty also catches null, and in
            // that case the active SIM slot's number is used.
            var msisdn = ProvisioningUserInput.msisdn
            if (TextUtils.isEmpty(msisdn)) {
                val activeSimSlotInfo = SimSlotManager.getActiveSimSlotInfo()
                msisdn = SimSlotManager.getMsisdn(activeSimSlotInfo)

                AppLog.debug(
                    "UserInputNotificationController",
                    "getOtpSmsTimeoutMessage",
                    "No msisdn in input, using active sim slot info:$activeSimSlotInfo"
                )
            }
            // msisdn becomes the format argument of the timeout string, so whichever number was
            // found appears in the message.
            val message = COMLibApp.getContext()
                .getString(R.string.dialog_provisioning_otp_sms_failed, msisdn)
            return message
        }

        @JvmStatic
        fun showWrongOtpNotification(context: Context, dialogHost: WmcDialogHost?) {
            val appStateManager = AppStateManager.getInstance()
            val appState = appStateManager as AppState
            // In the foreground an in-app dialog appears on dialogHost, and in the background a
            // system notification is posted instead.
            if (!appState.inBackground) {
                val buttons = ArrayList<DialogButton>()
                val wmcDialogOptions = ArrayList<WmcDialogOption>()
                val title = R.string.dialog_provisioning_wrong_otp_title.toString()
                val message = R.string.dialog_provisioning_wrong_otp_message.toString()
                val config = DialogConfig("com.ixvano.android.msg.USER_INPUT_OTP_WRONG", true, true, false, title, message, false, buttons, wmcDialogOptions, DialogBundle(Bundle()), DialogBundle(Bundle()), null, null)
                val builder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                val positiveButtonText = R.string.dialog_provisioning_wrong_otp_positive_button.toString()
                builder.label = positiveButtonText
                config.addButton(builder)
                WmcDialogHelper.showDialog(dialogHost, config)
            } else {
                BackupService.getIntentCreator()
                val intent = Intent(
                    context,
                    if (ConfigUtils.isTablet()) ProvisioningTabletActivity::class.java
                    else ProvisioningActivity::class.java
                )
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // A time-based action makes each intent differ under Intent.filterEquals; if
                // currentTimeMillis returns 5000, the action is "6000".
                intent.action = "" + (System.currentTimeMillis() + 1000L)
                intent.putExtra(
                    "com.ixvano.android.msg.intent.extra.PROVISIONING",
                    "com.ixvano.android.msg.intent.extra.USER_INPUT.WRONG.OTP"
                )
                // The notification is posted on the general notification channel, with the ticker
                // and title both taken from the wrong-OTP title string.
                val value = NotificationChannels.getChannelId(context, "GENERAL_NOTIFICATION_CHANNEL")
                val notification = CallNotificationBuilder(0, 342653380, value)
                notification.setSmallIconID(ThemeResolver.resolveAttribute(R.attr.applicationNotificationIcon))
                val ticker = context.getString(R.string.dialog_provisioning_wrong_otp_title)
                notification.setTicker(ticker)
                val title = context.getString(R.string.dialog_provisioning_wrong_otp_title)
                notification.setTitle(title)
                val text = context.getString(R.string.dialog_provisioning_wrong_otp_message)
                notification.setText(text)
                notification.intent = intent
                val preferences = NotificationPreferences.current()
                notification.preferences = preferences
                notification.setOngoing(false)
                val notificationHelper = NotificationHelper.getInstance()
                notificationHelper.createNotification(notification)
            }
        }
    }

}
