package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import java.util.Collections

/**
 * _what picks the action, and _data and _extra are cast to whatever that action expects. A wrong
 * pairing throws ClassCastException.
 */
class DispatchRunnable(val _what: Int, val _data: Any?, val _extra: Any?) : Runnable {
    override fun run() {
        when (_what) {
            0 -> {
                val fragment = _data as ChatListFragment
                fragment.refreshVisibleSelection((_extra as Map<*, *>).keys)
            }
            1 -> {
                val chatListManagerImpl = _data as ChatListManagerImpl
                for (chatList in chatListManagerImpl.chatLists) {
                    // Chat lists that are not ready are skipped and miss this location update.
                    if (!chatList.ready) {
                        // Do not process events
                        continue
                    }
                    LogUtil.logJoined("chatList=", chatList.settings.id, " | processing onEventLocationUpdated event...",
                            "ChatListManagerImpl", "onEventLocationUpdated.runnable")
                    // Code 16384 is the location entry type; also used for media category 4.
                    val chatEntry = ChatListEntryFactory.createEntry(chatList, 16384, _extra as Location)
                    if (chatEntry != null) {
                        ChatListManagerImpl.dispatchEntries(chatList, Collections.singletonList(chatEntry))
                    }
                }
            }
            2 -> {
                val adapter = _data as ParticipantList.Adapter
                val peer = _extra as URI

                for ((index, item) in adapter.items.withIndex()) {
                    if (item is ContactItem) {
                        // Each contact number is normalized and compared in the same toString(1)
                        // form as the peer, so formatting differences still match.
                        val normalized = StringNormalizer.normalizeString(1, item.getPhoneNumber())
                        val uri = UriUtils.parse(normalized)
                        // Every matching row is refreshed, not only the first.
                        if (uri != null && uri.toString(1) == peer.toString(1)) {
                            adapter.refreshItem(index)
                        }
                    }
                }
            }
            3 -> {
                val screen = _data as ChatbotScreen
                ChatbotUtils.handleAction(screen, _extra as String)
            }
            4 -> {
                val callGroupManager = _data as CallGroupManager
                val ftData = _extra as FileTransferInfo
                Logger3.log("GroupChatInfoCache", "onEventIncomingFileTransfer.runnable",
                        "Peer=${ftData.peer}, fromURI=${ftData.from}")
                callGroupManager.onFileTransfer(ftData.peer, ftData.from)
            }
            else -> {
                val task = _data as BitmapLoadTask
                val callback = _extra as ImageLoader.Callback
                val cache = BitmapCacheProvider.get()
                val request = task.request
                // A cache miss is reported as onError; no load is attempted here.
                val bitmap = (cache as BitmapCacheImpl).getBitmap(request.id, request.source, task.width, task.height)

                if (bitmap != null) {
                    callback.onSuccess(bitmap)
                } else {
                    callback.onError(RuntimeException("Invalid request=${task.request}"))
                }
            }
        }
    }
}
