package unnamed

import android.view.View

/**
 * The chat button of the call controls: opens the chat with the peer of the active call. [kind]
 * 0 is the call controls.
 */
class ContentShareChatClickListener(
    private val fragment: WmcBaseFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val activity = fragment.activity ?: return
        val uri = CallMatcher.getCallUri(BlockingPolicy.getActiveCall())
        if (uri == null) {
            AppLog.warning(fragment.logTag, "onClick", "chat: no active call (kind=$kind)")
            return
        }
        activity.startActivity(IntentCreator.createChatIntentWithoutXms(activity, uri))
    }
}
