package unnamed

import com.dortatra.wcl.COMLibApp

/**
 * Work done once COMLib is initialized; [action] says which:
 * 1 - [JunkUriFilter] subscribes to hidden-conversation events, loads the conversations hidden so
 * far and marks itself initialized.
 */
class ControlRunnable(@JvmField val action: Int) : Runnable {

    override fun run() {
        when (action) {
            1 -> loadHiddenConversations()
            else -> AppLog.error("ControlRunnable", "run", "Unknown action=$action")
        }
    }

    private fun loadHiddenConversations() {
        val peerApi = COMLibApp.comLibCoreInstance().apis().peer()
        // The subscription comes first, so changes that arrive during the load are not lost.
        peerApi.subscribeHistoryHidden(JunkUriFilter)
        val hidden = peerApi.historyGetAllHidden()
        JunkUriFilter.hiddenConversations.clear()
        JunkUriFilter.hiddenConversations.addAll(ChatUriUtils.toConversationIds(hidden))
        JunkUriFilter.hiddenSnapshot.clear()
        JunkUriFilter.hiddenSnapshot.addAll(hidden)
        // Set only after the set is filled, so readers never see a partial list as complete.
        JunkUriFilter.initialized = true
        AppLog.debug("HiddenConversationsManager", "onCOMLibInitialized", "hidden conversations = ${hidden.size}")
    }
}
