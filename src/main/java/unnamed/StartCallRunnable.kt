package unnamed

import com.ixvano.android.msg.chats.ui.chatdetails.settings.ActionButtonsSettingProvider

/**
 * A call put off until its permissions were granted: [kind] 0 — the action buttons of a chat's
 * details ([target]) start the call with the parameters [argument].
 */
class StartCallRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ActionButtonsSettingProvider).startCall(argument as CallStartParams)
            else -> AppLog.warn("StartCallRunnable", "run", "unknown kind=$kind")
        }
    }
}
