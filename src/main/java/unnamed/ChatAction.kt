package unnamed

import com.dortatra.wcl.URI

/**
 * A chat action, made of its [type], the object it acts on ([target]) and its [argument]. Run as
 * a task it performs the action: type 0 shows the announcement [target] in the bar of the
 * announcement controller [argument], a tap on the bar going to the screen's
 * [OverlayParamsListener.handleOverlayParams]; type 1 opens, from the dialer [target], the chat with the
 * number [argument]; type 2 runs, in the chat [target], the action of the chatbot suggestion
 * [argument] (a [SuggestedReply]: open an url, dial, show a location, offer a calendar event; a
 * plain reply has none). Chat screens are also told of capability events as actions whose [type]
 * names the capability (4 SMS, 4194304 calls).
 */
class ChatAction(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val announcement = target as AnnouncementEvent
                val controller = argument as AnnouncementController
                val bar = controller.consumer.rolloutHost() ?: return
                bar.show(announcement)
                // A tap on the bar goes to the screen that handles its announcements.
                bar.setInteractionCallback { (controller.consumer as? OverlayParamsListener)?.handleOverlayParams(announcement) }
            }
            1 -> (target as CallsDialerFragment).startChatAction(argument as URI)
            2 -> (argument as SuggestedReply).takeIf { it.type != SuggestedReply.TYPE_REPLY }
                ?.let { ChatbotActions.handleSuggestedAction(target as androidx.fragment.app.Fragment, null, it, true) }
            else -> AppLog.warn("ChatAction", "run", "Action type $type has nothing to run")
        }
    }
}
