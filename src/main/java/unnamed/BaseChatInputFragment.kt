package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.social.WebSearchActivity
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * Base of the input forms of the chat screens: the bar under the messages with the text field,
 * the attach, location, share and quick share buttons, the panels they open (attachments,
 * location, quick share...) and the list of pending messages shown above the bar. A chat screen
 * adds its input form as a child fragment; subclasses give the layout ([getLayoutId]) and set up
 * their own views in [setupViews].
 *
 * Views a layout lacks are replaced by detached views, so a form without, say, an expand button
 * simply never shows one.
 */
abstract class BaseChatInputFragment : BaseChatInputFormFragment() {

    /** Told when the user picks an option of an options message shown in the form. */
    interface OptionListener {
        fun onOptionClicked(option: Any?)
    }

    /** Told when the user taps an item of the form's list. */
    interface GestureListener {
        fun onSingleTap(item: Any?)
    }

    @JvmField
    var optionListener: OptionListener? = null

    @JvmField
    var gestureListener: GestureListener? = null

    /** Gets the touches of the text field before the form handles them. */
    @JvmField
    var touchListener: View.OnTouchListener? = null

    /** The bar holding the text field and the buttons. */
    lateinit var inputContainer: View

    /** The button that expands the form to its full height. */
    lateinit var expandButton: View

    /** The send button, once the views are set up. */
    @JvmField
    var sendButton: View? = null

    /** The text field the message is written in, once the views are set up. */
    @JvmField
    var messageInput: ChatInputField? = null

    /** The list of messages waiting above the bar. */
    lateinit var recyclerView: RecyclerView

    /** The animation shown while a message is being sent, when the layout has one. */
    @JvmField
    var animationView: View? = null

    /** The attach button; a hidden button that is in no layout when the form's layout has none. */
    lateinit var attachButton: android.widget.ImageView

    @JvmField
    var locationButton: View? = null

    @JvmField
    var shareButton: View? = null

    @JvmField
    var quickShareButton: View? = null

    /** The container the panels ([showPanel]) are shown in. */
    @JvmField
    var panelContainer: View? = null

    /** The messages waiting in the form, in the order they are shown. */
    @JvmField
    val messages: MutableList<PendingChatMessage> = ArrayList()

    /** The adapter of the messages shown ([recyclerView]). */
    @JvmField
    val adapter: InputMessagesAdapter = InputMessagesAdapter()

    /** Total size in bytes of the messages waiting in the form. */
    @JvmField
    var totalSize: Long = 0

    /** Position of the selected item of the form's list; -1 for none. */
    @JvmField
    var selectedPosition: Int = -1

    /** The panel opened by the expand button. */
    @JvmField
    var defaultPanel: Int = PANEL_ATTACHMENTS

    /** The panel shown now, or [PANEL_NONE]. */
    @JvmField
    var currentPanel: Int = PANEL_NONE

    /** The attachment source last picked ("GALLERY", "CAMERA"...), or null. */
    @JvmField
    var attachmentSource: String? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The layout of the form. */
    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        detachListeners()
        panelSheet = null
        super.onDestroyView()
    }

    /** Finds the form's views; subclasses find theirs and then call this. */
    open fun setupViews() {
        val root = requireView()
        inputContainer = root.findViewById(R.id.input_container) ?: root
        expandButton = root.findViewById(R.id.input_expand_button) ?: detachedView()
        recyclerView = root.findViewById(R.id.input_messages_list) ?: RecyclerView(requireContext())
        recyclerView.adapter = adapter
        animationView = root.findViewById(R.id.input_animation_view)
        attachButton = root.findViewById(R.id.input_attach_button)
            ?: android.widget.ImageView(requireContext()).apply { visibility = View.GONE }
        locationButton = root.findViewById(R.id.input_location_button)
        shareButton = root.findViewById(R.id.input_share_button)
        quickShareButton = root.findViewById(R.id.input_quick_share_button)
        panelContainer = root.findViewById(R.id.input_panel_container)
        sendButton = root.findViewById(R.id.chat_input_form_send)
        messageInput = inputField
        messageInput?.setOnTouchListener(ForwardingTouchListener(this))
        expandButton.setOnClickListener { if (isExpandable()) expand() else showPanel(defaultPanel) }
        attachButton?.setOnClickListener { showPanel(PANEL_ATTACHMENTS) }
        locationButton?.setOnClickListener { showLocationPanel() }
        quickShareButton?.setOnClickListener { showPanel(PANEL_QUICK_SHARE) }
        root.findViewById<ViewGroup>(R.id.input_quick_share_actions)?.let { actions ->
            for (item in 0 until actions.childCount) {
                actions.getChildAt(item).setOnClickListener { showQuickShare(item) }
            }
        }
        // The audio item is the chat's quick share mode 1 (QuickShareUtils): it records a clip.
        root.findViewById<View>(R.id.quick_share_item)?.setOnClickListener { (parentFragment as? BaseChatFragment)?.onItemClicked(1, it) }
        root.findViewById<View>(R.id.input_panel_camera)?.setOnClickListener { selectAttachmentSource("CAMERA") }
        // The send button hands the text to the chat the form is in.
        sendButton?.setOnClickListener { (parentFragment as? BaseChatFragment)?.onSendPressed(this, inputField.text?.toString().orEmpty()) }
        // A long press on it in a one-to-one chat asks when to send the text instead (scheduling).
        sendButton?.setOnLongClickListener {
            val chat = parentFragment as? SingleChatFragment
            if (chat != null && !inputField.text.isNullOrEmpty()) ScheduleHelper.showSendMessageIn(chat)
            chat != null
        }
        root.findViewById<View>(R.id.input_panel_gallery)?.setOnClickListener { selectAttachmentSource("GALLERY") }
        root.findViewById<View>(R.id.input_panel_audio)?.setOnClickListener { selectAttachmentSource("AUDIO") }
    }

    /** Drops the listeners set on the views; called when the view goes away. */
    open fun detachListeners() {
        touchListener = null
        gestureListener = null
        optionListener = null
    }

    private fun detachedView(): View {
        val view = View(requireContext())
        view.visibility = View.GONE
        return view
    }

    /** The participants the form offers (mentions, sharing) for the conversation [conversationId]. */
    @JvmField
    var participants: List<URI> = emptyList()

    /** The participants the text to send mentions (sent with it, [BaseChatFragment.sendMessage]). */
    @JvmField
    var taggedParticipants: List<URI> = emptyList()

    /**
     * Gives the form the participants of the group conversation [conversationId] in the thread
     * [threadId], and the [group] itself.
     */
    open fun updateParticipants(conversationId: ConversationId?, threadId: Long, participants: List<URI>, group: CallGroup?) {
        this.participants = ArrayList(participants)
        refresh()
    }

    /** The technology the form sends with, for the screens that choose it (broadcasts). */
    @JvmField
    var target: TechPreference? = null

    /** The SIM slot the form sends from; -1 for the default. */
    @JvmField
    var simSlot: Int = -1

    /**
     * Sets the form up to send to the [participants] of [group] with the technology [target] from
     * the SIM [simSlot].
     */
    open fun sendToGroup(target: TechPreference, simSlot: Int, participants: List<URI>, group: CallGroup) {
        this.target = target
        this.simSlot = simSlot
        this.participants = ArrayList(participants)
        refresh()
    }

    /** Whether the form can grow to its full height now. */
    open fun isExpandable(): Boolean = expandButton.visibility == View.VISIBLE && !expandButton.isSelected

    /** Grows the form to its full height. */
    open fun expand() {
        expandButton.isSelected = true
        inputContainer.visibility = View.VISIBLE
    }

    /** Shows the given panel under the bar, or hides the panels for [PANEL_NONE]. */
    open fun showPanel(panel: Int) {
        currentPanel = panel
        // The quick share has a sheet of its own; the other panels share the panel container.
        panelContainer?.visibility = if (panel == PANEL_NONE || panel == PANEL_QUICK_SHARE) View.GONE else View.VISIBLE
        view?.findViewById<View>(R.id.input_quick_share_container)?.visibility = if (panel == PANEL_QUICK_SHARE) View.VISIBLE else View.GONE
        val chat = parentFragment as? BaseChatFragment
        if (panel == PANEL_QUICK_SHARE && chat != null) {
            showPanelFragment(StoreShareNavFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("com.ixvano.android.msg.intent.extra.EXTRA_IS_SHARE_FROM_CHAT", true)
                    putSerializable("com.ixvano.android.msg.intent.extra.CHAT_URI", chat.chatUri)
                }
            })
        }
    }

    /**
     * Opens the quick share [item]: 0 the sticker panel, else the web search of GIFs (1), Google
     * Images (2) or YouTube (3), whose pick is the chat's result ([REQUEST_WEB_SEARCH]).
     */
    fun showQuickShare(item: Int) {
        val chat = parentFragment as? BaseChatFragment ?: return
        if (item == 0) {
            showPanel(PANEL_QUICK_SHARE)
            return
        }
        val screen = listOf(GiphySearchFragment::class.java, GoogleImagesShareFragment::class.java, YouTubePickerFragment::class.java)[item - 1]
        showPanel(PANEL_NONE)
        chat.startActivityForResult(Intent(requireContext(), WebSearchActivity::class.java)
            .putExtra(WebSearchActivity.EXTRA_FRAGMENT, screen.name), REQUEST_WEB_SEARCH)
    }

    /** The sheet the panel fragments are shown in, once one was shown. */
    private var panelSheet: BottomSheetController? = null

    /**
     * Shows the media panel [panel] (sticker share...) in the sheet under the bar: what it
     * produces goes to the chat the form is in ([BubbleInfo]); the sheet closing closes the panel.
     */
    fun showPanelFragment(panel: Fragment) {
        val sheetView = view?.findViewById<View>(R.id.input_panel_sheet) ?: return
        childFragmentManager.beginTransaction().replace(R.id.input_quick_share_content, panel).commitNow()
        val sheet = panelSheet ?: BottomSheetController(sheetView).also { sheet ->
            sheet.toolbarHost = ToolbarHost { sheetView.findViewById(R.id.input_panel_toolbar) }
            sheet.panels.add(object : PanelStateListener {
                override fun onViewStateChanged(oldViewState: Int, newViewState: Int) {}

                override fun onPanelDismissed() = showPanel(PANEL_NONE)

                override fun onPanelSlide(yAxisPosition: Int) {}
            })
            panelSheet = sheet
        }
        sheet.chatInfo = (parentFragment as? BaseChatFragment)?.chatUri
        sheet.setExpanded(true)
        (panel as? GalleryEventListener)?.let {
            it.setPanelListener(parentFragment as? BubbleInfo)
            it.setPanelController(sheet)
        }
    }

    /** Closes the attachment panel when it is open. */
    open fun closeAttachmentPanel() {
        if (currentPanel == PANEL_ATTACHMENTS) {
            showPanel(PANEL_NONE)
        }
    }

    /** Opens the attachment panel on the given source ("GALLERY", "CAMERA"...). */
    open fun selectAttachmentSource(source: String) {
        attachmentSource = source
        showPanel(PANEL_ATTACHMENTS)
        (parentFragment as? BaseChatFragment)?.openAttachmentSource(source)
    }

    /** Opens the location panel; in a chat, the location screen to pick a location to send. */
    open fun showLocationPanel() {
        val chat = parentFragment as? BaseChatFragment
        if (chat != null) chat.openLocationPicker() else showPanel(PANEL_LOCATION)
    }

    /** Called once the hide animation of the bar has ended. */
    open fun onHideComplete() {
        showPanel(PANEL_NONE)
    }

    /** Refreshes the form's buttons to the chat's current state. */
    open fun refresh() {
        refreshList(false)
    }

    /** Whether the waiting messages can be shown now. */
    open fun canShowMessages(): Boolean = view != null && isAdded

    /**
     * Puts [message] in the form to wait for the send: it is counted in [totalSize] and shown in
     * the list of waiting messages ([ActionRunnable3] kind 3); [scrollToEnd] scrolls the list to
     * it.
     */
    fun postMessage(message: PendingChatMessage, scrollToEnd: Boolean) {
        messages.add(message)
        ActionRunnable3(3, this, message).run()
        refreshList(scrollToEnd)
    }

    /** Refreshes the list of waiting messages, scrolling to the newest when [scrollToEnd] is set. */
    open fun refreshList(scrollToEnd: Boolean) {
        if (!canShowMessages()) {
            return
        }
        recyclerView.visibility = if (messages.isEmpty()) View.GONE else View.VISIBLE
        val adapter = recyclerView.adapter ?: return
        adapter.notifyDataSetChanged()
        if (scrollToEnd && adapter.itemCount > 0) {
            recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
    }

    /** Runs [runnable] on the main thread after the current work. */
    override fun postRunnable(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    /** Whether the quick share button is offered now. */
    override fun isQuickShareAvailable(): Boolean = quickShareButton?.visibility == View.VISIBLE

    /** Whether sharing (files, location, contacts) is offered now. */
    open fun canShare(): Boolean {
        val button = shareButton ?: attachButton ?: return false
        return button.visibility == View.VISIBLE && button.isEnabled
    }

    /** Tells the user that the pending content cannot be shared in this chat. */
    open fun showFileTransferWarning() {
        val context = context ?: return
        Toast.makeText(context, R.string.chat_dialog_share_not_available_message, Toast.LENGTH_LONG).show()
    }

    companion object {
        const val PANEL_NONE = 0
        const val PANEL_ATTACHMENTS = 1
        const val PANEL_LOCATION = 2
        const val PANEL_QUICK_SHARE = 3

        /** The request of the quick share's web searches. */
        const val REQUEST_WEB_SEARCH = 147
    }

    /** The field the message is composed in ([messageInput]), null before the views are set up. */
    val messageComposer: ChatInputField?
        get() = messageInput
}
