/*
 * Routes several unrelated callbacks to one untyped target, and each method casts that target to
 * the type its callback needs. An instance therefore serves only the callback whose cast matches
 * its target. Any other callback makes the cast throw ClassCastException.
 */
package unnamed

import com.ixvano.android.msg.contentshare.ContentShareManager
import com.ixvano.android.msg.contentshare.ContentShareManagerImpl
import com.ixvano.android.msg.media.camera.CameraController
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.backup.BackupEstimates

class ChatCallbackAdapter(@JvmField val target: Any?): HistoryAPI.ChatLoadedCallback,
    ContentShareManager.Callback, CameraController.Listener,
    ThreadPinnedChecker, ChatEventSink {

    override fun onShared() =
        (ContentShareManager.getInstance() as ContentShareManagerImpl).shareContent(target as URI)

    override fun onCaptured(path: String?) {
        (target as CameraController.Listener?)?.onCaptured(path)
    }

    /**
     * Returns true when any pinned thread in the target list has an entry URI that
     * ConversationUtils treats as the same conversation. An empty list, or one with no pinned
     * threads, gives false.
     */
    override fun isPinnedConversation(conversationId: ConversationId): Boolean {
        return (target as List<*>).map { it as BackupEstimates.ThreadInfo }
            .filter { it.isHistoryPinned }
            .map { it.someEntryURI() }
            .any { ConversationUtils.isSameConversation(it, conversationId) }
    }

    override fun onChatLoaded(entryIds: List<HistoryEntry>) {
        val fragment = target as BaseChatMediaExchangeFragment
        if (entryIds.isEmpty()) {
            Logger.error(fragment.logTag, "doSendAsSmsAction.loadEntriesIds", "History entries list is empty!")
        } else {
            // Only the first entry is sent; later entries are ignored.
            val entry: HistoryEntry? = entryIds[0]
            if (entry == null) {
                Logger.error(fragment.logTag, "doSendAsSmsAction.loadEntriesIds", "Null history entry found!")
            } else {
                fragment.sendAsSmsHandler.send(entry)
            }
        }
    }

    /**
     * Reports an empty list to the target so it still gets a result after the failure.
     */
    override fun onFailure(ex: Exception) {
        Logger.error("LocationManager", "searchPlaces.addOnFailureListener", "exception=$ex")
        (target as ChatListCallback).onEntriesLoaded(emptyList())
    }

}
