package unnamed

import com.ixvano.android.msg.control.ControlManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.PeerAPI

/**
 * Keeps track of all hidden conversations.
 */
object JunkUriFilter : PeerAPI.EventHistoryHiddenCallback, ControlStateListener {

    @JvmField
    @Volatile
    var initialized = false

    @JvmField
    val hiddenConversations: MutableSet<ConversationId> = ListUtils.newConcurrentSet()

    @JvmField
    val listeners: MutableSet<HiddenStateListener> = ListUtils.newConcurrentSet()

    /** The peers hidden as last seen (loaded at start, then kept by [onHistoryHidden]). */
    @JvmField
    val hiddenSnapshot: MutableSet<URI> = ListUtils.newConcurrentSet()

    /** Same set as [hiddenSnapshot], as the snapshot's reload fills it. */
    @Suppress("UNCHECKED_CAST")
    val hiddenUris: MutableSet<URI?>
        get() = hiddenSnapshot as MutableSet<URI?>

    /** Whether [hiddenSnapshot] was loaded in full at least once. */
    @JvmField
    @Volatile
    var snapshotLoaded = false

    @JvmStatic
    fun isHidden(uri: URI): Boolean {
        // Before COMLib is up the hidden set is empty, so false is returned and an exception is
        // logged rather than thrown.
        if (!initialized) {
            val exception = IllegalStateException(
                "Cannot get conversation hidden state. COMLib is not initialized. uri = $uri")
            AppLog.logException(exception)
            return false
        }

        val conversationId = ChatUriUtils.toConversationId(uri)
        return hiddenConversations.contains(conversationId)
    }

    /**
     * Sets visibility for a set of conversations.
     *
     * @param callback Result of operation
     * @param uris URIs of conversations that should be set visible/hidden
     * @param isHidden If set to `true`, mark conversations as hidden. If `false`, mark as visible.
     */
    @JvmStatic
    fun setHidden(callback: PeerAPI.PeerListOperationCallback?,
                  uris: List<URI>, isHidden: Boolean) {
        // Calls made before initialization are dropped and the callback is never invoked.
        if (!initialized) {
            val exception = IllegalStateException(
                "Cannot change conversations hidden state. COMLib is not initialized. uris = $uris, isHidden = $isHidden")
            AppLog.logException(exception)
            return
        }

        val comLibCore = COMLibApp.comLibCoreInstance()
        comLibCore.apis().peer().historySetHidden(callback, uris, isHidden)
    }

    /** Same as [setHidden] (the name some callers use). */
    @JvmStatic
    fun updateHidden(callback: PeerAPI.PeerListOperationCallback?, uris: List<URI>, isHidden: Boolean) {
        setHidden(callback, uris, isHidden)
    }

    /**
     * Adds a new hidden state listener.
     */
    @JvmStatic
    fun addListener(listener: HiddenStateListener) {
        listeners.add(listener)
    }

    fun onComLibInitialized() {
        val control = ControlManager.getInstance() as ControlManagerImpl
        // Unregistering first makes this a one-shot; later state changes do not reload the data.
        control.removeStateListener(this)

        val builder = StrandTask.TaskBuilder("HiddenConversationsManager.onCOMLibInitialized")
        builder.runnable = ControlRunnable(1)
        TaskScheduler.submit(builder)
    }

    /**
     * Receive a list of uris and its corresponding hidden state.
     *
     * @param uris List of uris
     * @param isHidden Effective hidden state of the input list
     */
    override fun onHistoryHidden(uris: List<URI>, isHidden: Boolean) {
        AppLog.log("HiddenConversationsManager", "onHistoryHidden", "uris size = " + uris.size +", isHidden = $isHidden")
        val conversationIds = ChatUriUtils.toConversationIds(uris)
        if (isHidden) {
            // The cache is updated synchronously so isHidden is correct before the listeners are
            // told.
            hiddenConversations.addAll(conversationIds)
            hiddenSnapshot.addAll(uris)
        } else {
            hiddenConversations.removeAll(conversationIds)
            hiddenSnapshot.removeAll(uris)
        }

        val builder = StrandTask.TaskBuilder("HiddenConversationsManager.onHistoryHidden")
        val strand = Strand.StrandFactory.create("HiddenConversationsManager")
        // A sequential strand delivers hide and show notifications to listeners in the order they
        // arrived.
        strand.sequential = true
        builder.strand = strand
        builder.runnable = HiddenStateRunnable(uris, isHidden)
        TaskScheduler.submit(builder)
    }

    override fun onStateChanged(state: ControlManagerImpl.State) {
        AppLog.log("HiddenConversationsManager", "onStateChanged", "State=$state")
        val control = ControlManager.getInstance() as ControlManagerImpl
        if (control.isInitialized()) {
            onComLibInitialized()
        }
    }

    /**
     * Registers for state changes and also handles the case where COMLib is already initialized
     * when this object is created.
     */
    init {
        val control = ControlManager.getInstance() as ControlManagerImpl
        control.addStateListener(this)

        if (control.isInitialized()) {
            onComLibInitialized()
        }
    }

}
