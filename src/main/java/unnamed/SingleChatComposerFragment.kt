package unnamed

import android.os.Bundle
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.filetransfer.FileTransferManager

/**
 * The composer of a new one-to-one chat: the user picks exactly one recipient (a contact from the
 * list or a typed number) before the chat opens. It can use RCS and SMS but not MMS group
 * features, and it cannot add group members.
 */
class SingleChatComposerFragment : ChatComposerFragment(), DialogHost {

    override val composerMode: Int
        get() = ComposerPresenter.TECH_NONE

    override val maxParticipants: Int
        get() = 1

    override val maxChips: Int
        get() = 1

    override val filterMode: Int
        get() = 0

    override val avatarLoader: Presentation?
        get() = null

    override val selectedItems: List<ServiceType>
        get() = listOf(ServiceType.ALL)

    override val inputText: String
        get() = chipInput?.getEnteredText()?.toString() ?: ""

    override fun canAddGroupMembers(): Boolean = false

    override fun canUseMms(): Boolean = false

    override fun canUseRcs(): Boolean = true

    override fun addContactPoint(contactPoint: ContactPoint) {
        // A single chat has one recipient: the picked number replaces whatever was typed.
        val input = chipInput ?: return
        input.addRecipient(contactPoint.rawValue)
    }

    override fun shouldShowResults(query: String?): Boolean = true

    override fun getChipText(index: Int): String {
        val chips = chipInput?.getChipViews() ?: return ""
        return if (index in chips.indices) chips[index].toString() else ""
    }

    override fun indexOfChip(uris: ArrayList<URI>): Int = if (uris.isEmpty()) -1 else 0

    override fun removeUri(uri: URI) {
        selectedUris.remove(uri)
        chipInput?.removeChipForPeer(uri)
    }

    /**
     * Puts the contacts list and, under the composer, the input form: the first message written
     * there comes to [onMessageSelected] through [SingleChatComposerCallback].
     */
    override fun initContactsFragment() {
        addContactsList()
        val form = getComposerInputForm() as? ComposerInputFormFragment ?: ComposerInputFormFragment().also {
            childFragmentManager.beginTransaction().replace(R.id.fl_composer_input_form, it).commit()
        }
        form.callback = SingleChatComposerCallback(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity == null) {
            return
        }
        initChipInput(savedInstanceState)
        initBackground(savedInstanceState)
        chipInput.restoreState(savedInstanceState)
    }

    override fun initBackgroundImage() {}

    override fun setRecipientListener(listener: ChipListener) {}

    /** Told when a panel of the input form shows or hides ([onPanelStateChanged]). */
    private var panelListener: ConfirmationListener? = null

    /** Sets the listener told when a panel of the input form shows or hides. */
    fun setListener(listener: ListenerAdapter) {
        panelListener = listener
    }

    /** A panel of the input form is [visible] in [state] or hidden: the listener is told. */
    fun onPanelStateChanged(visible: Boolean, state: ViewState) {
        if (visible && state != ViewState.HIDDEN) {
            panelListener?.onShow()
        } else {
            panelListener?.onHide()
        }
    }

    /** The user picked [message] to send: the chat with the picked recipient opens and sends it. */
    fun onMessageSelected(message: PendingChatMessage) {
        val context = context ?: return
        val peer = chipInput.getValidPeers().firstOrNull() ?: selectedUris.firstOrNull()
        if (peer == null) {
            AppLog.warn(logTag, "onMessageSelected", "No recipient")
            return
        }
        startActivity(IntentCreator.createChatIntentWithResponse(context, peer, message.content, false, true))
    }

    /**
     * The input form shown under the composer ([R.id.fl_composer_input_form]), where picked files
     * wait to be sent; null while none is shown.
     */
    fun getComposerInputForm(): BaseChatInputFragment? {
        if (!isAdded) {
            return null
        }
        return childFragmentManager.findFragmentById(R.id.fl_composer_input_form) as? BaseChatInputFragment
    }

    /** A peer is RCS capable when its known capabilities show the service available. */
    override fun isRcsCapable(uri: URI?): Boolean {
        if (uri == null) {
            return false
        }
        val info = CapabilitiesManager.getInstance().getCapability(uri)
        return info?.capabilities != null && info.isRcseAvailable
    }

    /** The same peer cannot be picked twice. */
    override fun isPeerAllowed(uri: URI?): Boolean = uri != null && !selectedUris.contains(uri)

    /**
     * Sends the file at [filePath], picked for this chat, with [caption] to [recipients] (the
     * composer's picked peers when none are given). [operation] is where the file came from (the
     * transfer's source); [confirmed] says the user already agreed to send it; [isForward] marks a
     * forwarded file.
     */
    fun sendFromPicker(operation: Int, filePath: String?, caption: String?, recipients: List<*>?,
                       confirmed: Boolean, isForward: Boolean) {
        if (filePath.isNullOrEmpty()) {
            AppLog.warn(logTag, "sendFromPicker", "No file to send")
            return
        }
        val peers: List<URI> = recipients?.filterIsInstance<URI>().orEmpty().ifEmpty { ArrayList(selectedUris) }
        if (peers.isEmpty()) {
            AppLog.warn(logTag, "sendFromPicker", "No recipients")
            return
        }
        AppLog.info(logTag, "sendFromPicker", "operation=$operation, recipients=${peers.size}, confirmed=$confirmed, isForward=$isForward")
        FileTransferManager.getInstance().send(FileTransferRequest(), operation, peers, caption, null, listOf(filePath), -1)
    }
}
