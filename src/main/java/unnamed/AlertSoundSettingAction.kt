/*
 * Supplies the summary and click behaviour for a per-contact alert sound setting tied to one URI.
 * The summary names the ringtone in effect. A click opens a ringtone picker straight away when the
 * contact has no sound of its own; otherwise it shows a two-choice dialog to reset to the default
 * or pick another file.
 */
package unnamed

import android.os.Bundle
import com.ixvano.android.msg.R
import com.ixvano.android.msg.WmcApplication
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

class AlertSoundSettingAction(val uri: URI) : SettingItem.OverlayTileProvider() {

    /**
     * Looks up the default ringtone for the contact key and the contact's own ringtone. It then
     * passes getRingtoneTitle the default URI plus a flag that is true when the contact has no
     * ringtone of its own.
     */
    override fun getSummary(setting: BaseSetting): CharSequence {
        val ctx = WmcApplication.isInitialized
        val cx = COMLibApp.getContext()
        val cleanUri = RingtoneUtils.getDefaultUri(cx, ChatUriUtils.toContactKey(uri))
        val alertSoundUri = RingtoneUtils.getContactRingtoneUri(cx, uri)
        return ChatPeerUtils.getRingtoneTitle(cx, cleanUri, alertSoundUri == null, 2)
    }

    override fun onClick(context: WmcBaseFragment) {
        val ctx = WmcApplication.isInitialized
        val cx = COMLibApp.getContext()

        val soundUri = RingtoneUtils.getContactRingtoneUri(cx, uri)
        // With no contact ringtone, the picker is seeded with the default URI. If no activity can
        // take the intent, the failure is logged and a toast is shown.
        if (soundUri == null) {
            val intent =
                AppBackupProvider.get().createRingtonePickerIntent(RingtoneUtils.getDefaultUri(cx, ChatUriUtils.toContactKey(uri)), 2)
            if (!ActivityUtils.startActivityForResultSafe(context, intent, 37)) {
                AppLog.error("ChatDetailsSettingsBuilder", "getChangeAlertSoundSetting.onPress", "No application to handle intent. $intent")
                ActivityUtils.showToast(R.string.action_cant_be_started, 0, context.getActivity())
            }
        } else {
            // The reset choice carries the contact URI and the pick-file choice carries the
            // current sound URI, both under the same extra key.
            val extra1 = DialogBundle(Bundle()).apply { putURI("com.ixvano.android.msg.URI", uri) }
            val extra2 = DialogBundle(Bundle()).apply {
                putUri("com.ixvano.android.msg.URI", soundUri)
            }
            val argument = DialogBundle(Bundle())
            val data = DialogBundle(Bundle())
            WmcDialogHelper.show(
                context,
                DialogConfig(
                    "com.ixvano.android.msg.CONTACT_CHOOSE_ALERT_RINGTONE",
                    true,
                    true,
                    false,
                    R.string.setting_global_alert_sound_title.toString(),
                    "",
                    false,
                    ArrayList<DialogButton>(),
                    ArrayList<WmcDialogOption>().apply {
                        add(ChoiceBuilder("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_SET_DEFAULT").apply {
                            // The title is the resource id written as decimal digits, a form that
                            // CharSequence.resolveText turns back into text.
                            title = R.string.setting_notification_display_ringtone_title_set_default.toString()
                            extras = extra1
                        }.build())
                        add(ChoiceBuilder("com.ixvano.android.msg.DISPLAY_RINGTONE_TITLE_PICK_FILE").apply {
                            title = R.string.setting_notification_display_ringtone_title_pick_file.toString()
                            extras = extra2
                        }.build())
                    },
                    argument,
                    data,
                    null,
                    null
                )
            )
        }
    }
}
