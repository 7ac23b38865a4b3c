/*
 * Reconciles the peer API's current hidden conversations with JunkUriFilter.hiddenSnapshot each
 * time it runs. An empty result clears the snapshot. An empty snapshot sends every retrieved
 * conversation to onHistoryHidden. Otherwise only conversations missing from the snapshot are
 * sent, so ones already recorded are not reported again.
 */
package unnamed

import com.dortatra.wcl.COMLibApp

class HiddenConversationsRestorer : Runnable {

    override fun run() {
        val hiddenConversations = COMLibApp.comLibCoreInstance().apis().peer().historyGetAllHidden()
        if (hiddenConversations.isEmpty()) {
            AppLog.debug("HiddenConversationsManager", "onHiddenConversationsRestored", "No hidden conversations. Clearing snapshot. Previous snapshot count = " + JunkUriFilter.hiddenSnapshot.size)
            JunkUriFilter.hiddenSnapshot.clear()
        } else if (JunkUriFilter.hiddenSnapshot.isEmpty()) {
            AppLog.debug("HiddenConversationsManager", "onHiddenConversationsRestored", "Previous snapshot was empty. Marking all retrieved conversations as hidden")
            JunkUriFilter.onHistoryHidden(hiddenConversations, true)
        } else {
            // Conversations hidden now that were not in the previous snapshot
            val newConversations = CollectionUtils.difference(hiddenConversations, JunkUriFilter.hiddenSnapshot)
            // Only additions lead to onHistoryHidden; conversations that are no longer hidden are
            // not acted on in this branch.
            if (newConversations.isEmpty()) {
                AppLog.debug("HiddenConversationsManager", "onHiddenConversationsRestored", "No hidden conversations change.")
            } else {
                AppLog.debug("HiddenConversationsManager", "onHiddenConversationsRestored", "Hidden conversations changed. Marking only new conversations as hidden")
                JunkUriFilter.onHistoryHidden(newConversations, true)
            }
        }
    }
}
