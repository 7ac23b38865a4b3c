package unnamed

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/**
 * The input form of a chat as its chat screen drives it: the text field ([inputField]) with its
 * hint, the send state, the technology the chat sends with ([currentTech]), the share actions, the
 * persistent menu of a chatbot ([menuButton], [menuContainer]) and the start / consent part of a
 * chatbot that is not subscribed yet ([startActionContainer], [consentCheckBox]).
 *
 * The views are looked up in the form's view when first used; a view the layout lacks is a
 * detached view, so a form without it simply never shows it.
 */
abstract class BaseChatInputFormFragment : InputForm() {

    /** A quick share in progress on the form. */
    class QuickShare(private val enabled: Boolean, private val gifKeyboardAllowed: Boolean) {
        fun isEnabled(): Boolean = enabled

        fun isGifKeyboardAllowed(): Boolean = gifKeyboardAllowed
    }

    /** The chat the form writes to, as far as sharing is concerned. */
    class Chat(private val shareFilter: ShareFilter) {
        fun getShareFilter(): ShareFilter = shareFilter
    }

    /** The chat's subscription state, as the chatbot screen sets it (0 subscribed). */
    @JvmField
    var subscribeState: Int = -1

    /** The consent text the user accepts when subscribing, or null. */
    @JvmField
    var consentText: String? = null

    /** A hint shown instead of the technology's hint when not empty. */
    @JvmField
    var hintOverride: String? = null

    /** The hint the chat screen gave (its arguments), or null. */
    @JvmField
    var inputHint: String? = null

    /** The technology the chat sends with now, and its state. */
    @JvmField
    var currentTech: BubbleSize? = null

    @JvmField
    var currentTechState: BubbleLayout? = null

    /** Why the input is disabled, or null. */
    @JvmField
    var inputState: InputState<*>? = null

    /** The most bytes a message may have (0 for no limit). */
    @JvmField
    var maxTextLimit: Int = 0

    /** Whether share actions can be offered now. */
    @JvmField
    var shareActionsAvailable: Boolean = false

    /** Whether the emoji panel is open. */
    @JvmField
    var emojiPanelOpen: Boolean = false

    @JvmField
    var quickShare: QuickShare? = null

    @JvmField
    var chat: Chat? = null

    /** The share actions shown (their ids). */
    @JvmField
    val shareActions: MutableList<Int> = ArrayList()

    private var shareFilter: ShareFilter = ShareFilter.NONE
    private var chatInputEnabled = true
    private var persistentMenuExpanded = false
    private var pendingSubscription = false
    private val detachedViews = HashMap<Int, View>()

    /** The adapter of the quick share actions. */
    val quickShareAdapter: QuickShareActionsAdapter by lazy { QuickShareActionsAdapter(requireContext()) }

    /** The peer of the chat, from the form's arguments. */
    val contactUri: URI?
        get() = arguments?.getSerializable(EXTRA_CHAT_ID) as? URI

    /** The chat's uri (the peer). */
    val chatUri: URI?
        get() = contactUri

    /** The activity the form is in. */
    val attachedActivity: Activity?
        get() = activity

    val inputView: View
        get() = find(R.id.chat_input_form_input)

    /** The text field (the form's [R.id.input_message]). */
    val inputField: ChatInputField
        get() = find(R.id.input_message) as? ChatInputField ?: ChatInputField(requireContext()).also {
            detachedViews[R.id.input_message] = it
        }

    val emojiButton: View
        get() = find(R.id.chat_input_form_emoji)

    private val sendView: View
        get() = find(R.id.chat_input_form_send)

    val menuButton: View
        get() = find(R.id.btn_chat_persistent_menu_button)

    val menuContainer: View
        get() = find(R.id.chat_input_form_menu_container)

    val startActionContainer: View
        get() = find(R.id.chat_input_form_start_container)

    val startActionButton: TextView
        get() = find(R.id.chat_input_form_start_button) as? TextView ?: TextView(requireContext()).also {
            detachedViews[R.id.chat_input_form_start_button] = it
        }

    val consentCheckBox: CheckBox
        get() = find(R.id.chat_input_form_consent) as? CheckBox ?: CheckBox(requireContext()).also {
            detachedViews[R.id.chat_input_form_consent] = it
        }

    private fun find(id: Int): View =
        view?.findViewById(id) ?: detachedViews.getOrPut(id) { View(requireContext()).apply { visibility = View.GONE } }

    // ----- text -----

    override fun getText(): CharSequence? = inputField.text

    /** Puts [text] in the field; [moveCursorToEnd] puts the cursor at its end. */
    override fun setText(text: CharSequence?, moveCursorToEnd: Boolean) {
        inputField.setText(text)
        if (moveCursorToEnd) {
            inputField.setSelection(inputField.text?.length ?: 0)
        }
        refreshSendButton()
    }

    open fun isInputEmpty(): Boolean = (inputField.text as Editable?).isNullOrEmpty()

    /** Whether text can be typed now. */
    open fun isInputAvailable(): Boolean = inputView.visibility == View.VISIBLE && inputField.isEnabled

    fun setInputEnabled(enabled: Boolean) {
        inputField.isEnabled = enabled
        refreshSendButton()
    }

    /** Enables or disables the whole input (text, send and share). */
    fun setChatInputEnabled(enabled: Boolean) {
        setInputEnabled(enabled)
        chatInputEnabled = enabled
        refreshShareActions()
    }

    /** Disables the input for good (the chat cannot take messages). */
    fun disableInput() {
        setChatInputEnabled(false)
        setText("", false)
    }

    fun setInputVisible(visible: Boolean) {
        inputView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun requestInputFocus() {
        if (!inputField.isEnabled) {
            return
        }
        inputField.requestFocus()
        val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Whether the form's views exist and are laid out. */
    fun isViewReady(): Boolean = view?.isLaidOut == true

    /** Lays the form out again. */
    fun refreshLayout() {
        view?.requestLayout()
    }

    // ----- send and hint -----

    /** Enables the send button when there is text to send. */
    /** Whether the form is composing a message with attachments (a file goes in as one more). */
    fun isActive(): Boolean = attachments.isNotEmpty()

    /** Attaches [item] to the message being written; [refresh] updates the send button. */
    fun addAttachment(item: AttachmentItem, refresh: Boolean) {
        attachments.add(item)
        if (refresh) {
            refreshSendButton()
        }
    }

    fun refreshSendButton() {
        sendView.isEnabled = inputField.isEnabled && !isInputEmpty()
    }

    /** Shows the send button as available ([enabled]) or not. */
    fun updateSendButton(enabled: Boolean) {
        sendView.isEnabled = enabled
    }

    /** Same as [updateSendButton]. */
    fun setSendEnabled(enabled: Boolean) = updateSendButton(enabled)

    open fun updateSendButton() {
        refreshSendButton()
    }

    /** Shows the hint of the technology in use again. */
    fun refreshHint() {
        currentTech?.let { updateHint(it) }
    }

    /** Shows the hint for [tech]: the override when set, else the technology's hint. */
    fun updateHint(tech: BubbleSize?) {
        val override = hintOverride
        if (!override.isNullOrEmpty()) {
            inputField.hint = override
            return
        }
        if (tech != null) {
            updateInputHint(tech)
        }
    }

    /** Shows the hint for the chat technology [tech]. */
    fun updateHint(tech: ChatTech?) {
        updateHint(toBubbleSize(tech))
    }

    /** Shows the hint for [tech] (the form's own hints). */
    open fun updateInputHint(tech: BubbleSize) {
        inputField.setHint(R.string.chat_message_textfield_placeholder)
    }

    /** The input is set up for the chat technology [tech] with the SIM [sim], for [peers]. */
    fun updateInput(tech: ChatTech?, sim: SimInfo?, peers: List<URI?>, serviceCenter: CallGroup?) {
        updateInput(tech, sim?.slot ?: -1, peers, serviceCenter)
    }

    /** The input is set up for the chat technology [tech] with the SIM of slot [sim], for [peers]. */
    fun updateInput(tech: ChatTech?, sim: Int, peers: List<URI?>, serviceCenter: CallGroup?) {
        val bubble = toBubbleSize(tech)
        val state = currentTechState ?: BubbleLayout()
        AppLog.debug(logTag, "updateInput", "tech=$tech sim=$sim peers=${peers.size}")
        onTechnologyChanged(bubble, state)
        updateShareActions(bubble, state, peers.filterNotNull(), serviceCenter)
    }

    /** The input is set up for the technology [tech] and the input kind [inputTech], for [peers]. */
    override fun updateTech(tech: TechPreference, inputTech: InputTech, peers: List<URI?>, serviceCenter: CallGroup?) {
        val bubble = BubbleSize(tech.type, tech.subtype)
        val state = BubbleLayout(inputTech.type)
        AppLog.debug(logTag, "updateTech", "tech=${tech.type} input=${inputTech.type} peers=${peers.size}")
        onTechnologyChanged(bubble, state)
        updateShareActions(bubble, state, peers.filterNotNull(), serviceCenter)
    }

    private fun toBubbleSize(tech: ChatTech?): BubbleSize {
        val current = currentTech
        if (tech == null) {
            return current ?: BubbleSize(0, 0)
        }
        val type = if (FileTransferTechUtils.isSupported(tech)) 1 else 2
        return BubbleSize(type, 0)
    }

    // ----- technology -----

    /** The chat's technology changed to [tech] in [techState]. */
    open fun onTechnologyChanged(tech: BubbleSize, techState: BubbleLayout) {
        currentTech = tech
        currentTechState = techState
        updateHint(tech)
    }

    /** Shows the technology [tech] in use. */
    fun updateTechIndicator(tech: BubbleSize) {
        AppLog.debug(logTag, "updateTechIndicator", "tech=${tech.type}")
    }

    /** Sets the form up for sending with technology type [type]. */
    fun setTechMode(type: Int) {
        setInputEnabled(type != 0)
    }

    /** Shows that the technology cannot be used now, for [reason]. */
    fun showTechUnavailable(reason: Int) {
        AppLog.info(logTag, "showTechUnavailable", "reason=$reason")
        setInputEnabled(false)
    }

    /** Shows the actions the technology allows. */
    fun updateInputActions() {
        refreshSendButton()
        refreshShareActions()
    }

    // ----- share actions -----

    /** The share actions for the technology, made by [createShareActions]. */
    fun buildShareActions(
        tech: BubbleSize, gifKeyboardAllowed: Boolean, peers: List<URI>, filter: ShareFilter, serviceCenter: CallGroup?,
    ): ShareActionsBuilder.ShareActions =
        createShareActions(tech, tech.type, quickShare?.isEnabled() == true || gifKeyboardAllowed, peers, filter, serviceCenter)

    open fun createShareActions(
        tech: BubbleSize, techPriority: Int, isQuickshareEnabled: Boolean, peers: List<URI>, shareFilter: ShareFilter,
        serviceCenter: CallGroup?,
    ): ShareActionsBuilder.ShareActions =
        ShareActionsBuilder(tech, techPriority, isQuickshareEnabled, peers, shareFilter, serviceCenter).build()

    /** The share actions for [tech] and [peers] are shown again. */
    open fun updateShareActions(tech: BubbleSize, techPriority: BubbleLayout, peers: List<URI>, serviceCenter: CallGroup?) {
        val actions = buildShareActions(tech, false, peers, chat?.getShareFilter() ?: shareFilter, serviceCenter)
        shareActionsAvailable = actions.available
        setShareActions(actions.items)
        refreshShareActions()
    }

    fun updateShareFilter(techPriority: BubbleLayout?, filter: ShareFilter) {
        shareFilter = filter
        currentTechState = techPriority ?: currentTechState
    }

    fun setShareActions(items: List<Int>) {
        shareActions.clear()
        shareActions.addAll(items)
    }

    /** Shows the share actions when available. */
    fun refreshShareActions() {
        setShareActionsVisible(chatInputEnabled && shareActionsAvailable && shareActions.isNotEmpty())
    }

    fun setShareActionsVisible(visible: Boolean) {
        quickShareAdapter.setActions(if (visible) shareActions else emptyList())
    }

    // ----- persistent menu and subscription -----

    fun isPersistentMenuExpanded(): Boolean = persistentMenuExpanded

    /** Opens the chatbot's persistent menu. */
    fun openPersistentMenu() {
        persistentMenuExpanded = true
        menuContainer.visibility = View.VISIBLE
        onPersistentMenuShown()
    }

    /** Closes the persistent menu (the button stays). */
    fun collapseMenu() {
        if (!persistentMenuExpanded && menuContainer.visibility != View.VISIBLE) {
            return
        }
        persistentMenuExpanded = false
        menuContainer.visibility = View.GONE
        onPersistentMenuHidden()
    }

    /** Hides the persistent menu. */
    fun hidePersistentMenu() {
        collapseMenu()
    }

    /** Hides the persistent menu and its button. */
    fun hideMenuButton() {
        collapseMenu()
        menuButton.visibility = View.GONE
    }

    fun setMenuButtonVisible(visible: Boolean) {
        menuButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Whether the user asked to subscribe and the answer has not come yet. */
    fun hasPendingSubscription(): Boolean = pendingSubscription

    fun setPendingSubscription(pending: Boolean) {
        pendingSubscription = pending
    }

    /** The peer of the chat. */
    fun getPeerUri(): URI? = contactUri

    // ----- hooks of the forms -----

    open fun isVoiceInputEnabled(): Boolean = true

    /** The key the draft of the form is kept under ("" for none). */
    open fun getDraftKey(): String = contactUri?.toString() ?: ""

    open fun isPeerNumberEmpty(): Boolean = contactUri == null

    open fun updateRecordButton() {}

    open fun onReplySuggestion(suggestion: ReplySuggestion) {}

    open fun setRecordingActive(active: Boolean) {}

    open fun onComposerStateChanged(state: ComposerState) {}

    open fun updateLocationButton() {}

    open fun onMenuStateChanged(state: ViewState) {
        persistentMenuExpanded = state == ViewState.EXPANDED
    }

    open fun onAttachmentSelected(attachment: AttachmentInfo) {}

    open fun hideAttachmentPanel() {}

    /**
     * Loads the next page of the conversation's history into a form that lists it (on large
     * screens); the base form lists no history.
     */
    open fun loadMoreHistory() {}

    open fun onDraftLoaded(text: String) {
        setText(text, true)
    }

    open fun onPersistentMenuHidden() {}

    open fun onPersistentMenuShown() {}

    open fun setAttachmentPanelVisible(visible: Boolean) {}

    open fun onSuggestionsChanged(suggestions: List<PendingChatMessage>) {}

    open fun restoreInputState() {
        setInputEnabled(true)
    }

    open fun stopVoiceRecording() {}

    open fun setEmojiPanelVisible(visible: Boolean) {
        emojiPanelOpen = visible
    }

    open fun onChatClosed(byUser: Boolean) {}

    companion object {
        /** The argument holding the chat's peer. */
        const val EXTRA_CHAT_ID = "com.ixvano.android.msg.intent.extra.EXTRA_CHAT_ID"
    }
}
