/*
 * getSummary and onClick each look up the tone stored for [uri] and keep no state between calls.
 * getSummary falls back to the default tone for the chatbot's contact key when none was chosen.
 * onClick passes the current tone to the system picker so that it opens with that tone selected.
 */
package unnamed

import android.media.RingtoneManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/**
 * The notification tone row of a chatbot's details: shows the tone chosen for the chatbot (or the
 * default) and, when tapped, opens the system's tone picker (request code 37).
 */
class ChatbotRingtoneBehavior(@JvmField val uri: URI) : SettingItem.OverlayTileProvider() {

    override fun getSummary(setting: BaseSetting): CharSequence? {
        val context = COMLibApp.getContext()
        val chosen = RingtoneUtils.getContactRingtoneUri(context, uri)
        val tone = chosen ?: RingtoneUtils.getDefaultUri(context, ChatUriUtils.toContactKey(uri))
        // A null chosen tone tells getRingtoneTitle that the title shown is the default one.
        return ChatPeerUtils.getRingtoneTitle(context, tone, chosen == null, RingtoneManager.TYPE_NOTIFICATION)
    }

    override fun onClick(context: WmcBaseFragment) {
        val current = RingtoneUtils.getNotificationRingtoneUri(COMLibApp.getContext(), uri)
        val intent = android.content.Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        // If no app handles the picker intent, the failure is logged and a toast tells the user.
        if (!ActivityUtils.startActivityForResultSafe(context, intent, 37)) {
            AppLog.error("ChatbotRingtoneBehavior", "onClick", "No application to handle intent. $intent")
            ActivityUtils.showToast(R.string.action_cant_be_started, 0, context.activity)
        }
    }
}
