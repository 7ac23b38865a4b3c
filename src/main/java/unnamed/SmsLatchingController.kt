package unnamed

import androidx.annotation.WorkerThread
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.chats.revoke.RevokeManager
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the SMS Latching state per peer and updates it on incoming messages, file transfers
 * and capability updates.
 *
 * The SMS Latching mode setting has 3 values:
 * - 0: Inactive
 * - 1: Active
 * - 2: Ask the user
 */
class SmsLatchingController : SmsLatchingManager,
    RevokeManagerListener, ConversationAPI.EventMessageAddedCallback, ConversationAPI.EventFileTransferAddedCallback,
    CapabilityCallback {

    private val LOG_TAG: String = "LatchingControllerImpl"

    /**
     * The Event Subscriptions for the [ConversationAPI.EventMessageAddedCallback]
     * and [ConversationAPI.EventFileTransferAddedCallback] associated with each peer that has SMS Latching active
     */
    val activeSubscriptions = HashMap<URI, ArrayList<EventSubscription>>()

    /**
     * Collection that stores the **latest** received latching related content, per peer
     */
    val latchEntries = HashMap<URI, LatchEntryInfo>()

    /**
     * Listeners notified about SMS Latching state changes
     */
    val listeners = CopyOnWriteArrayList<SmsLatchingListener>()

    /**
     * Registers once with the revoke manager, then subscribes to all message and file transfer
     * events; per-peer filtered subscriptions are added only when latching activates.
     */
    init {
        (RevokeManager.getInstance() as RevokeManagerImpl).apply {
            if (!observers.contains(this@SmsLatchingController)) {
                observers.add(this@SmsLatchingController)
            }
        }
        COMLibApp.comLibInstance().apis().conversation().apply {
            subscribeEventMessageAdded(this@SmsLatchingController)
            subscribeFileTransferAddedEvent(this@SmsLatchingController)
        }
    }

    override fun removeObserver(listener: SmsLatchingListener) {
        listeners.remove(listener)
    }

    override fun addObserver(listener: SmsLatchingListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun onMessageRevoked(
        uri: URI,
        outgoingUri: URI?,
        message: HistoryID,
        success: Boolean
    ) {
    }

    /**
     * Work runs on one named strand, so activation, deactivation and entry checks for all peers
     * run one after another.
     */
    override fun onStarted(uri: URI) {
        StrandTask.TaskBuilder("${LOG_TAG}.activateSmsLatchingForUri")
            .strand(Strand.forName(LOG_TAG))
            .runnable { internalActivateSmsLatchingForUri(uri) }
        .submit()
    }

    override fun onCompleted(uri: URI, notificationCallback: ChatNotificationCallback?) {
        StrandTask.TaskBuilder("${LOG_TAG}.checkSMSLatchingState")
            .strand(Strand.forName(LOG_TAG))
            .runnable {
                COMLibApp.comLibCoreInstance().apis().history()
                    .loadChat(SmsLatchingChatLoadedCallback(notificationCallback, this, uri), uri, null, true)
            }
        .submit()
    }

    /**
     * A peer is cancelable exactly while it has active latching subscriptions.
     */
    override fun isCancelable(uri: URI): Boolean {
        val cancelable: Boolean
        synchronized(activeSubscriptions) {
            cancelable = activeSubscriptions.containsKey(uri)
        }
        return cancelable
    }

    override fun onEntryDeleted(uri: URI, message: HistoryID, byMe: Boolean) {
    }

    override fun onEntryResent(
        uri: URI,
        previousIdentifier: URI?,
        message: HistoryID,
        success: Boolean
    ) {
        // Only a successful resend that keeps its original identifier restarts latching.
        if (success && previousIdentifier == null) {
            LogHelper.logWithValue("uri=", uri, LOG_TAG, "onEntryResent")
            onStarted(uri)
        }
    }

    override fun onCancelled(uri: URI) {
        internalDeactivateSmsLatchingForUri(uri)
    }

    /**
     * Mode 1 activates latching; any answer, accepted or not, marks the pending entry handled so
     * the user is not asked again for it.
     */
    override fun onProgress(uri: URI, mode: Int) {
        Logger.debug(LOG_TAG, "processSmsLatchingOptionForUri", "User selected latching mode=$mode for uri=$uri")
        StrandTask.TaskBuilder("${LOG_TAG}.processSmsLatchingOptionForUri")
            .strand(Strand.forName(LOG_TAG))
            .runnable {
                if (mode == 1) {
                    internalActivateSmsLatchingForUri(uri)
                }
                updateSmsLatchEntryHandled(uri)
            }
        .submit()
    }

    @WorkerThread
    fun internalActivateSmsLatchingForUri(uri: URI) {
        synchronized(activeSubscriptions) {
            if (activeSubscriptions.containsKey(uri))
                return
        }

        // Start listeners message & files received
        val messageEventSubscription =
            COMLibApp.comLibInstance().apis().conversation()
                .subscribeFilteredEventMessageAdded(this, uri)

        val fileEventSubscription =
            COMLibApp.comLibInstance().apis().conversation()
                .subscribeFilteredFileTransferAddedEvent(this, uri)

        val eventSubs = ArrayList<EventSubscription>(2)
        eventSubs.add(messageEventSubscription)
        eventSubs.add(fileEventSubscription)

        // Start sms latching listener for capabilities
        CapabilitiesManager.getInstance().subscribeCapabilities(uri, this)

        // The map entry is what makes a peer count as active for the other checks.
        synchronized(activeSubscriptions) {
            // Store the subscription so we can cancel it later
            activeSubscriptions.put(uri, eventSubs)
        }

        LogHelper.logWithValue("uri=", uri, LOG_TAG, "internalActivateSmsLatchingForUri")
        for (listener in listeners) {
            listener.onSmsLatchingChanged(uri, true)
        }
    }

    /**
     * Also reached from event callbacks, so the teardown is moved onto the strand.
     */
    fun internalDeactivateSmsLatchingForUri(uri: URI) {
        StrandTask.TaskBuilder("${LOG_TAG}.internalDeactivateSmsLatchingForUri")
            .strand(Strand.forName(LOG_TAG))
            .runnable {
                synchronized(activeSubscriptions) {
                    activeSubscriptions.remove(uri)?.let {
                        for (evsub in it) {
                            EventSubscriptionProvider.unsubscribe(
                                evsub
                            )
                        }
                    }
                }
                // This peer's capabilities are unsubscribed, the other latched peers' stay, and
                // listeners are told false even if the peer had no active entry.
                CapabilitiesManager.getInstance().unsubscribe(uri, this)
                LogHelper.logWithValue("uri=", uri, LOG_TAG, "internalDeactivateSmsLatchingForUri")
                for (listener in listeners) {
                    listener.onSmsLatchingChanged(uri, false)
                }
            }
        .submit()
    }

    /**
     * Keeps only the newest entry per peer. Returns false for a first, unhandled or newer entry,
     * storing it when new; returns true for an already handled one or one older than the stored
     * one. An entry with the same timestamp but another id counts as newer.
     */
    @WorkerThread
    fun isSmsLatchEntryHandled(uri: URI, newLatchEntryInfo: LatchEntryInfo) : Boolean {
        val latchEntryInfo = latchEntries[uri]

        if(latchEntryInfo == null) {
            LogHelper.logWithValue("No entries processed for uri=", uri, LOG_TAG, "isSMSLatchEntryHandled")
            // No entries exist, just put the new one
            latchEntries[uri] = newLatchEntryInfo

            // The entry is not handled
            return false
        }

        if(latchEntryInfo.historyId == newLatchEntryInfo.historyId) {
            if(latchEntryInfo.handled) {
                Logger.debug(LOG_TAG,
                    "isSMSLatchEntryHandled",
                    "Entry already processed for uri=$uri latchEntryInfo=$latchEntryInfo newLatchEntryInfo=$newLatchEntryInfo")
                return true
            }

            Logger.debug(LOG_TAG,
                "isSMSLatchEntryHandled",
                "Entry not processed for uri=$uri latchEntryInfo=$latchEntryInfo newLatchEntryInfo=$newLatchEntryInfo")
            return false
        }

        if(newLatchEntryInfo.timestamp.before(latchEntryInfo.timestamp)) {
            Logger.debug(LOG_TAG,
                "isSMSLatchEntryHandled",
                "Entry is before the current for uri=$uri latchEntryInfo=$latchEntryInfo newLatchEntryInfo=$newLatchEntryInfo")
            // This entry is older than the one received, ignore, this just means
            // we asynchronously received an older entry while a newer one was handled
            return true
        }

        Logger.debug(LOG_TAG,
            "isSMSLatchEntryHandled",
            "The entry need to be processed for=$uri latchEntryInfo=$latchEntryInfo newLatchEntryInfo=$newLatchEntryInfo")
        // Add the new latch entry as the latest
        latchEntries[uri] = newLatchEntryInfo

        // This isn't handled
        return false
    }

    fun onXmsContentReceived(uri: URI, latchEntryInfo: LatchEntryInfo) {
        StrandTask.TaskBuilder("${LOG_TAG}.onXmsContentReceived")
            .strand(Strand.forName(LOG_TAG))
            .runnable {
                if( !isSmsLatchEntryHandled(uri, latchEntryInfo) ) {
                    onXmsContentReceivedInternal(uri, null)
                }
            }
        .submit()
    }

    @WorkerThread
    fun onXmsContentReceivedInternal(uri: URI, contentCallback: ChatNotificationCallback?) {
        LogHelper.logWithValue("peer=", uri, LOG_TAG, "onXmsContentReceivedInternal")
        // Check whether SMS Latching is active for peer
        synchronized(activeSubscriptions) {
            if (activeSubscriptions.containsKey(uri)) {
                // SMS Latching is already active for peer
                Logger.debug(LOG_TAG, "onXmsContentReceivedInternal", "SMSLatching already active for peer=$uri")
                // Still mark the latest latch entry as handled
                updateSmsLatchEntryHandled(uri)
                // We check if contentCallback is not null, this means that the call to onXmsContentReceiverInternal
                // came from a callback in onCompleted(uri, notificationCallback) and since we return
                // early we need to send a response back
                contentCallback?.sendQuickReply(true)
                return
            }
        }

        // Check mode state
        val mode: Int = (SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.SMS_LATCHING_MODE)
        // Mode values: 0 inactive, 1 active, 2 ask the user.
        when (mode) {
            0 -> {
                // SMSLatching is disabled
                LogHelper.logWithValue("SMSLatching inactive for peer=", uri, LOG_TAG, "onXmsContentReceivedInternal")
                // Set the handled entry before returning
                updateSmsLatchEntryHandled(uri)
                // We check if contentCallback is not null, this means that the call to onXmsContentReceiverInternal
                // came from a callback in onCompleted(uri, notificationCallback) and since we return
                // early we need to send a response back
                contentCallback?.sendQuickReply(true)
            }
            1 -> {
                // SMSLatching is active
                LogHelper.logWithValue("SMSLatching active for peer=", uri, LOG_TAG, "onXmsContentReceivedInternal")
                internalActivateSmsLatchingForUri(uri)
                // Set the handled entry before returning
                updateSmsLatchEntryHandled(uri)
                // We check if contentCallback is not null, this means that the call to onXmsContentReceiverInternal
                // came from a callback in onCompleted(uri, notificationCallback) and since we return
                // early we need to send a response back
                contentCallback?.sendQuickReply(true)
            }
            // The entry stays unhandled so a later message can ask again until onProgress handles
            // it.
            2 -> {
                // SMSLatching asks the user
                LogHelper.logWithValue("SMSLatching asking for peer=", uri, LOG_TAG, "onXmsContentReceivedInternal")
                // We check if contentCallback is not null, this means that the call to onXmsContentReceiverInternal
                // came from a callback in onCompleted(uri, notificationCallback) and since we return
                // early we need to send a response back
                contentCallback?.sendQuickReply(false)

                // Tell the listeners that SMSLatching is asking for user interaction
                for(listener in listeners) {
                    listener.onSmsLatchingPermissionRequired(uri)
                }

                // The entry is not marked as handled here
            }
            else -> {
                // This mode is invalid, report it
                Logger.report(IllegalArgumentException("Invalid SMSLatching Mode=$mode"))
                // We check if contentCallback is not null, this means that the call to onXmsContentReceiverInternal
                // came from a callback in onCompleted(uri, notificationCallback) and since we return
                // early we need to send a response back
                contentCallback?.sendQuickReply(true)
            }
        }
    }

    override fun onEventFileTransferAdded(fileTransferInfo: FileTransferInfo?) {
        // Throws on a null event.
        if( !fileTransferInfo!!.isIncoming) {
            // Ignore outgoing messages
            return
        }

        // Non end-to-end content from the peer ends latching for them.
        if(FileTransferTechUtils.isEndToEndFileTransferTech(fileTransferInfo.tech)) {
            // Handle file or location from end-to-end; the history type is 16384 for a location, 2 for a file
            val historyType = if(fileTransferInfo is Location) {
                16384
            } else {
                2
            }

            var historyId = HistoryID(historyType, fileTransferInfo.id)

            // Create a latchEntryInfo for the message received
            val latchEntryInfo = LatchEntryInfo(
                historyId,
                fileTransferInfo.timestamp,
                false
            )
            onXmsContentReceived(fileTransferInfo.peer, latchEntryInfo)
        } else {
            Logger.debug(LOG_TAG, "onEventFileTransferAdded", fileTransferInfo.describeFileTransfer())
            // Deactivate, the peer has now sent a file using a different technology
            internalDeactivateSmsLatchingForUri(fileTransferInfo.peer)
        }
    }

    override fun onEventMessageAdded(chatMessage: ChatMessage?) {
        // Throws on a null event.
        if(!chatMessage!!.incoming) {
            // Ignore outgoing messages
            return
        }
        if(FileTransferTechUtils.isEndToEndMessageTech(chatMessage.tech)) {
            // Handle end-to-end message; history type 1 is a chat message
            var historyId = HistoryID(1, chatMessage.id)

            // Create a latchEntryInfo for the message received
            val latchEntryInfo = LatchEntryInfo(
                historyId,
                chatMessage.timestamp,
                false
            )
            onXmsContentReceived(chatMessage.peer, latchEntryInfo)
        } else {
            Logger.debug(LOG_TAG, "onEventMessageAdded", chatMessage.describeMessage())
            // Deactivate, the peer has now sent a message using a different technology
            internalDeactivateSmsLatchingForUri(chatMessage.peer)
        }
    }
    /**
     * Replaces the stored entry with a handled copy; logs an error when there is none or it is
     * already handled.
     */
    @WorkerThread
    fun updateSmsLatchEntryHandled(uri: URI) {
        val entryInfo = latchEntries[uri]
        if(entryInfo != null && !entryInfo.handled) {
            latchEntries[uri] = LatchEntryInfo(entryInfo.historyId, entryInfo.timestamp, true)
        } else {
            Logger.error(LOG_TAG, "updateSMSLatchEntryHandled", "There is no point to update a entry that does not exist nor update an already handled entry, for uri=$uri")
        }
    }

    override fun onCapabilitiesUpdate(uri: URI, isNetworkFetch: Boolean) {
        Logger.debug(LOG_TAG, "onCapabilitiesUpdate", "peer=$uri isNetworkFetch=$isNetworkFetch")
        // Only network-fetched capabilities can turn latching off; local updates are ignored.
        if(!isNetworkFetch) {
            Logger.debug(LOG_TAG, "onCapabilitiesUpdate", "Local update ignoring")
            // This is a local update of the current capabilities
            // Ignore and return
            return
        }
        val anotherCapabilities = CapabilitiesManager.getInstance().getCapabilities(uri)

        if(anotherCapabilities != null && anotherCapabilities.isEndToEnd()) {
            internalDeactivateSmsLatchingForUri(uri)
        } else {
            Logger.debug(LOG_TAG, "onCapabilitiesUpdate", "Capabilities are not from end-to-end exchange")
        }
    }

    companion object {
        /** The app's controller, built at the app's start (WmcApplication). */
        @JvmStatic
        val instance: SmsLatchingController by lazy { SmsLatchingController() }
    }
}
