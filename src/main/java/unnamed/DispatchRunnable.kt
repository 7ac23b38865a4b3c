package unnamed

import com.ixvano.android.msg.db.WmcDatabase
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.NABContact
import com.dortatra.wcl.URI
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.Location
import java.util.Collections

/**
 * Runs one of several deferred tasks, selected by [dispatchMethod].
 */
class DispatchRunnable(firstArg: Any?, secondArg: Any?, val dispatchMethod: Int, thirdArg: Any?) :
    Runnable {
    val firstArg: Any? = firstArg
    val secondArg: Any? = secondArg
    val thirdArg: Any? = thirdArg

    /** The action table of the other call forms, set by the secondary constructors. */
    private var delegate: Runnable? = null

    constructor(what: Int, data: Any?, extra: Any?) : this(null, null, -1, null) {
        delegate = IndexedDispatchRunnable(what, data, extra)
    }

    /**
     * A chat message of the chat shown in [fragment] was added or updated ([event]): the messages
     * are loaded again while the screen has its view.
     */
    constructor(fragment: BaseChatFragment, event: PendingChatMessage) : this(null, null, -1, event) {
        delegate = Runnable {
            if (fragment.view != null) {
                fragment.reloadMessages()
            }
        }
    }

    /**
     * The call form with a [target], the [data] the action works on and the [kind] of action.
     * Kind 0: the conversation [data] (a URI) was marked as read: the chat list [target]
     * ([ChatListFragment]) shows its row without unread messages and updates its menu.
     * Kind 2: see below.
     */
    constructor(target: Any?, data: Any?, kind: Int) : this(null, null, -1, null) {
        delegate = Runnable {
            when (kind) {
                0 -> {
                    val fragment = target as ChatListFragment
                    val adapter = fragment.adapter ?: return@Runnable
                    val position = adapter.indexOf(data as URI)
                    adapter.getEntry(position)?.unreadCount = 0
                    adapter.notifyEntryChanged(position)
                    fragment.updateOptionsMenu()
                }
                // Kind 2: the videos [data] the YouTube picker [target] asked for came in: they
                // replace the grid's videos, or the "no results" text shows when there are none.
                2 -> {
                    val fragment = target as YouTubePickerFragment
                    if (!ActivityStateChecker.isViewAvailable(fragment)) return@Runnable
                    @Suppress("UNCHECKED_CAST")
                    val videos = ArrayList(data as List<Any>)
                    fragment.pbLoading.visibility = android.view.View.GONE
                    fragment.adapter.videos = videos
                    fragment.adapter.refresh()
                    fragment.setLoadingVisible(videos.isEmpty())
                }
                else -> AppLog.error("DispatchRunnable", "run", "Unsupported kind=$kind for $target")
            }
        }
    }

    /** The call form with a [target] and the [kind] of action to run on it. */
    constructor(target: Any?, kind: Int) : this(null, null, -1, null) {
        delegate = Runnable { runOnTarget(target, kind) }
    }

    /**
     * Kind 4: the pre-processing [target] ([PreProcessorHost]) runs its step 4.
     * Kind 6: the one-time code SMS did not come in time ([UserInputNotificationController]):
     * the user is told, and the notification opens the code screen to type it.
     */
    private fun runOnTarget(target: Any?, kind: Int) {
        when (kind) {
            6 -> {
                val controller = target as UserInputNotificationController
                controller.otpTimeoutScheduled = false
                val context = com.dortatra.wcl.COMLibApp.getContext() ?: return
                val intent = IntentCreator.createProvisioningOtpIntent(context)
                controller.notificationShown = true
                ProvisioningNotifier.showNotification(1166716791, intent,
                    UserInputNotificationController.getOtpSmsTimeoutMessage())
            }
            4 -> (target as PreProcessorHost).onPreProcessStep(kind)
            else -> AppLog.error("DispatchRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }

    override fun run() {
        delegate?.let {
            it.run()
            return
        }
        when (dispatchMethod) {
            HANDLE_CONTACT_LIST_CHANGE -> {
                // Step 1: read the cached contacts, the task and the contacts added to the address book
                var originalContacts = firstArg as ArrayList<Contact>
                val task = secondArg as ReplaceAllContactsTask
                val contactsAdded = thirdArg as List<NABContact>

                // Step 2: pair each cached contact with the added contact at the same position
                val recordsCreated: MutableList<ContactPairEntity> = ArrayList<ContactPairEntity>()
                // Relies on contactsAdded being in the same order as originalContacts and at least
                // as long; a shorter list throws IndexOutOfBoundsException.
                for (i in originalContacts.indices) {
                    recordsCreated.add(ContactPairEntity(originalContacts[i].id, contactsAdded[i].id.toLong(), false))
                }

                // Step 3: store the records on the contact pair table
                val contactPairDao: ContactPairDao = WmcDatabase.getInstance().contactPairDao()
                // replaceAll swaps out the whole pairing table in one call rather than merging
                // into it.
                contactPairDao.replaceAll(recordsCreated)
                AppLog.debug(task.taskName, "handleContactListChanged.Runnable",
                    "Inserted " + originalContacts.size + " records on contact pair table")

                // at this point, the temporary replace should be completed.
                task.notifyFinished()
            }
            else -> {
                // Every dispatchMethod other than 0 takes this group-chat branch.
                val fragment = firstArg as GroupChatDeliveryInfoFragment
                val type: GroupChatInfo.GroupChatType = fragment.getGroupChatType()
                fragment.updateChatMessageDeliveryInfo(
                    secondArg as URI, type,
                    thirdArg as GroupChatMessage.ParticipantState,
                )
                fragment.showEmptyState(false)
            }
        }
    }

    companion object {
        private const val HANDLE_CONTACT_LIST_CHANGE = 0
    }
}

/**
 * _what picks the action, and _data and _extra are cast to whatever that action expects. A wrong
 * pairing throws ClassCastException.
 */
class IndexedDispatchRunnable(val _what: Int, val _data: Any?, val _extra: Any?) : Runnable {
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
            // 4 is shared: for a photo screen, its captured picture was stored at _extra.
            4 -> if (_data is com.ixvano.android.msg.media.camera.CameraPhotoFragment) {
                com.ixvano.android.msg.media.camera.CameraLauncher.onPictureStored(_data, _extra as String)
            } else {
                val callGroupManager = _data as CallGroupManager
                val ftData = _extra as FileTransferInfo
                AppLog.log("GroupChatInfoCache", "onEventIncomingFileTransfer.runnable",
                        "Peer=${ftData.peer}, fromURI=${ftData.from}")
                callGroupManager.onFileTransfer(ftData.peer, ftData.from)
            }
            // The rows of a vCard file's contacts are ready for its list.
            5 -> (_data as ContactListFragment).binding.recyclerView.adapter = _extra as VCardContactListAdapter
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
