/*
 * Reads and changes the notification vibrate setting for a settings list. vibrateState derives the
 * shown toggle from whether notifications are enabled, the API level, the system ringer mode and
 * the stored app setting, in that order. onStateChanged runs first when the user flips the toggle:
 * on API 26 and above it may stop and show a confirmation dialog instead of passing the change on.
 * applyVibrateSetting then refuses the change while the ringer is silent or vibrate, and otherwise
 * reports it, stores it and dismisses notifications through a VibrateCallback.
 */
package unnamed

import android.app.NotificationChannel
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.notifications.BackupService
import com.ixvano.android.msg.control.migration.StorageMigrationService
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.report.ReportGenericData
import com.dortatra.wcl.api.settings.Settings
import com.witsoftware.libs.notifications.NotificationForegroundService
import java.util.Arrays

/**
 * Controller which handles the Vibrate setting.
 */
class VibrateSettingHandler(val owner: SettingsInitializer) : ListItemOption.OptionHandler() {

    /**
     * The setting is offered only while notifications are enabled, the same condition vibrateState
     * checks first.
     */
    override fun isAvailable(): Boolean = NotificationHelper.isNotificationsEnabled()

    /**
     * Retrieves the vibrate state used to initialize the UI
     */
    override fun vibrateState(): Boolean {

        // With notifications off the toggle always shows off, whatever the ringer mode or stored
        // value.
        if (!NotificationHelper.isNotificationsEnabled()) {
            return false
        }

        // Below API 26 the ringer mode is never consulted; only the stored NOTIFICATION_VIBRATE
        // value, resolved with a default of false, decides.
        if (!ActivityStateChecker.isApiAtLeast(Build.VERSION_CODES.O)) {
            // The user configuration specific from WMC app
            return DialogButtonHelper.resolveBoolean("setting_notification_vibrate", false,
                    (SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.NOTIFICATION_VIBRATE))
        }

        // Ringer mode at system level
        val context = COMLibApp.getContext()
        // A missing audio service is treated as vibrate off rather than failing.
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (audio == null) {
            return false
        }

        // The ringer mode overrides the stored value: vibrate mode gives true and silent mode
        // gives false, even if the user saved the opposite. Only normal mode falls through to the
        // stored setting.
        val ringer = audio.ringerMode
        if (ringer == AudioManager.RINGER_MODE_VIBRATE) {
            return true
        } else if (ringer == AudioManager.RINGER_MODE_SILENT) {
            return false
        }

        // Vibrate setting when notifications enabled
        return if (!NotificationHelper.isNotificationsEnabled()) {
            false
        } else DialogButtonHelper.resolveBoolean("setting_notification_vibrate", false,
                (SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.NOTIFICATION_VIBRATE))

    }

    /**
     * Before a change is passed on, this checks whether it would flip vibration on a channel that
     * has notifications showing. For example, turning vibrate on while channel A has shouldVibrate
     * false and a posted notification opens the dialog. A channel that already vibrates, or one
     * with nothing posted, is passed over.
     */
    override fun onStateChanged(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>,
                                setting: ListItemOption, state: Boolean) {
        // A fragment that is no longer valid is logged and the change is dropped.
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            CrashLogger.logException("executeOnStateChanged: Invalid fragment!")
            return
        }
        val context = fragment.context
        if (ActivityStateChecker.isApiAtLeast(Build.VERSION_CODES.O)) {
            val notificationManager = NotificationChannels.getNotificationManager(context)
            // Without a notification manager the channel check is skipped and the change goes
            // straight to notifyStateChanged.
            if (notificationManager == null) {
                AppLog.warning("NotificationChannelUtils", "willVibrationChangeDismissNotifications", "Invalid notification manager!")
            } else {
                val notifiedChannelIds = NotificationChannels.getNotifiedChannelIds(notificationManager)
                // With an empty tray no channel can be affected, so the scan is skipped.
                if (!notifiedChannelIds.isEmpty()) {
                    val notificationChannels = NotificationChannels.getNotificationChannels(notificationManager)
                    val iterator: Iterator<NotificationChannel>
                    iterator = notificationChannels.iterator()
                    while (true) {
                        val notificationChannel: NotificationChannel
                        if (!iterator.hasNext()) {
                            break
                        }
                        notificationChannel = iterator.next()
                        if (notificationChannel.shouldVibrate() != state) { // Vibration will change
                            if (notifiedChannelIds.contains(notificationChannel.id)) { // Channel has notifications
                                AppLog.info("NotificationChannelUtils", "willVibrationChangeDismissNotifications",
                                        "Notification will be dismissed! First found channel=" + notificationChannel.id)
                                // The requested state rides on the positive button's payload, so
                                // the dialog result carries the value the user asked for.
                                val builder = DialogBundle(Bundle())
                                builder.putBoolean("com.ixvano.android.msg.NOTIFICATION_CHANNEL_SHOULD_VIBRATE", state)
                                val payload = DialogBundle(Bundle())
                                val extras = DialogBundle(Bundle())

                                val buttons = ArrayList<DialogButton>()
                                val options = ArrayList<WmcDialogOption>()

                                val notification_channel_info_change_confirmation_dialog_title = R.string.notification_channel_info_change_confirmation_dialog_title.toString()
                                val notification_channel_info_change_confirmation_dialog_message = R.string.notification_channel_info_change_confirmation_dialog_message.toString()

                                val negativeBuilder = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                                negativeBuilder.text = R.string.notification_channel_info_change_confirmation_dialog_cancel_button.toString()

                                // Adds the negative button to the list and starts the positive one
                                val positiveBuilder = DialogButtonBuilder2.addButton(negativeBuilder, "value", buttons,
                                        "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                                positiveBuilder.text = R.string.notification_channel_info_change_confirmation_dialog_continue_button.toString()
                                positiveBuilder.payload = builder

                                buttons.add(positiveBuilder.build())

                                WmcDialogHelper.show(fragment, DialogConfig("com.ixvano.android.msg.NOTIFICATION_CHANNEL_VIBRATION_CHANGE_DIALOG", true,
                                        false, false, notification_channel_info_change_confirmation_dialog_title,
                                        notification_channel_info_change_confirmation_dialog_message, false, buttons, options, payload, extras,
                                        null, null))

                                // Returning here skips the notifyStateChanged call at the end, so
                                // at most one dialog is shown, for the first matching channel in
                                // iteration order.
                                BaseSetting.behavior.notifyStateChanged(fragment)
                                return
                            } else {
                                // Channel does not have notifications, no need to warn
                            }
                        } else {
                            // Vibration will not change for this channel
                        }
                    }
                } else {
                    // No notifications present in the notification tray
                }
            }
        }
        // Reached below API 26, without a notification manager, with an empty tray, or when no
        // channel with posted notifications would change its vibration.
        notifyStateChanged(fragment, adapter, setting, state)
    }

    /**
     * Apply the vibrate setting into the native APIs.
     *
     * @param fragment     The affected Fragment instance.
     * @param adapter      The adapter of the settings list.
     * @param state        The new desired vibrate state.
     */
    override fun applyVibrateSetting(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, state: Boolean) {
        val context = COMLibApp.getContext()
        if (ActivityStateChecker.isApiAtLeast(Build.VERSION_CODES.O)) {
            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            val ringer = audio?.ringerMode
            // While the ringer is silent or vibrate, vibrateState ignores the stored value, so the
            // change is refused with a toast and nothing is reported or saved. A null audio
            // service leaves ringer null and is refused the same way.
            if (audio == null || ringer == AudioManager.RINGER_MODE_SILENT || ringer == AudioManager.RINGER_MODE_VIBRATE) {
                Toast.makeText(fragment.context, R.string.setting_notification_vibrate_warning,
                        Toast.LENGTH_SHORT).show()
                BaseSetting.behavior.notifyStateChanged(fragment)
                return
            }
        }

        // The report records the state as "yes" or "no", and putBoolean on the returned object
        // stores it under the same key that vibrateState reads.
        val builder: ReportGenericData = ReportHelper.createReport("ux-setting-vibrate")
        ReportUtils.addParamAndSend(builder, "state", if (state) "yes" else "no", builder, false)
                .putBoolean("setting_notification_vibrate", state)

        if (ActivityStateChecker.isApiAtLeast(Build.VERSION_CODES.O)) {
            // On API 26 and above, the VibrateCallback gets the context and the new state and is
            // handed to dismissNotifications together with three service classes.
            val callback = VibrateCallback(context, state)
            NotificationChannels.dismissNotifications(context, Arrays.asList(BackupService::class.java,
                    NotificationForegroundService::class.java,
                    StorageMigrationService::class.java), callback)
        }

        // The value sent to the library comes from CallMatcher.vibrateOnRing, not from the state
        // parameter.
        COMLibApp.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_VIBRATEONRINGENABLED,
                CallMatcher.vibrateOnRing.isEnabled())
    }

}
