package unnamed

import android.view.View
import com.dortatra.wcl.URI
import com.ixvano.android.msg.chats.ui.chatdetails.settings.ActionButtonsSettingProvider

/**
 * The invite button of a chat's details: [kind] 0 — invites the peer [uri] of the action buttons
 * [target] to use the app (by chat, SMS or e-mail, see [SocialInviteUtils.startInvite]).
 */
class InviteClickListener(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val uri: URI?) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = (target as ActionButtonsSettingProvider).fragment
                if (!ActivityStateChecker.isAlive(fragment)) {
                    return
                }
                SocialInviteUtils.startInvite(fragment, InviteParams(ContactUtils.getContact(uri), uri))
            }
            else -> AppLog.warn("InviteClickListener", "onClick", "unknown kind=$kind")
        }
    }
}
