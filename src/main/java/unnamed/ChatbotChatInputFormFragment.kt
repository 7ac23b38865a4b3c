/*
 * Specializes the base chat input fragment for a chatbot chat. Most base hooks, such as recording,
 * drafts, attachments and the emoji panel, are left as no-ops. The fragment adds a
 * terms-and-conditions view with a checkbox, a subscribe button and a persistent-menu button.
 * setupViews must run once the fragment's view exists, and it looks up these views before the base
 * setup runs. refreshSubscribe stores the chatbot state and shows or hides the terms, and
 * updateSubscribeButton combines that state with connectivity, registration and the checkbox.
 * Technology changes are stored in currentTech, and isChatAvailable (type 2) then decides between
 * full input and an unavailable state, including which share actions are offered.
 */
package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.UiThread
import androidx.core.graphics.ColorUtils
import androidx.core.widget.ImageViewCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.components.ChatbotTermsAndConditionsView
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.URI
import com.witsoftware.wmc.uicomponents.font.FontTextView
import java.util.regex.Pattern

/**
 * ChatbotChatInputFormFragment manages the input form views/actions of a chatbot chat.
 */
class ChatbotChatInputFormFragment : BaseChatInputFragment() {

    /**
     * [ChatbotTermsAndConditionsView] containing Terms & Conditions text
     */
    @JvmField
    var termsView: ChatbotTermsAndConditionsView? = null

    /**
     * Button to subscribe to the bot
     */
    @JvmField
    var subscribeButton: FontTextView? = null

    /**
     * Container of the subscribe button
     */
    @JvmField
    var subscribeContainer: View? = null

    /**
     * Persistent menu button of the bottom bar
     */
    @JvmField
    var persistentMenuButton: View? = null

    /**
     * Container dedicated to the persistent menu button that will be shown alone in the bottom bar
     */
    @JvmField
    var persistentMenuOnlyContainer: View? = null

    @JvmField
    var extraText: String? = null

    /**
     * Created in onActivityCreated; applyChatTheme dereferences it with !!, which holds because
     * onResume, where the theme is applied, comes after onActivityCreated.
     */
    @JvmField
    var customTabTracker: CustomTabManager? = null

    /**
     * Stays -1 until refreshSubscribe is called; any value other than 2 keeps the subscribe button
     * disabled.
     */
    @JvmField
    var chatbotState: Int = -1

    override fun detachListeners() {
        // No need to act on this
    }

    override fun setupViews() {
        // These fields are assigned before the base setup runs, because overrides such as
        // isInputAvailable and onPersistentMenuShown dereference them with !!.
        subscribeButton = view!!.findViewById(R.id.bt_subscribe)
        termsView = view!!.findViewById(R.id.bot_terms)
        subscribeContainer = view!!.findViewById(R.id.bt_subscribe_container)
        persistentMenuButton = view!!.findViewById(R.id.btn_chat_persistent_menu_button)
        persistentMenuOnlyContainer =
            view!!.findViewById(R.id.bt_persistent_menu_only_container)
        super.setupViews()
        // Restores the emoji button's selected look when the emoji panel is already open.
        if (emojiPanelOpen) {
            emojiButton.isSelected = true
        }
        // The menu button shows only when the peer URI yields a display number.
        setMenuButtonVisible(!isPeerNumberEmpty())
        val chatbotName =
            getString(R.string.chatbot_terms_and_conditions)
        val tacText =
            getString(R.string.chatbot_read_and_accept_placeholder, chatbotName)
        // The terms string is inserted into the placeholder, and the same string is what the
        // matcher below looks for, so only that part of the sentence becomes a link.
        termsView!!.getTextView().text = tacText
        // The chatbot name is quoted, so the translated string is matched as literal text. The
        // matcher starts on an empty input; LinkHelper is expected to reset it onto the text.
        val matcher = Pattern.compile(Pattern.quote(chatbotName)).matcher("")
        val textView = termsView!!.getTextView()
        val linkClickListener = LinkClickListener(this)
        val linkColor = AttributeResolver.resolveResourceId(R.attr.defaultLinkSelector)
        // Make the terms part of the text a clickable link
        synchronized(LinkHelper::class.java) {
            val text = textView.text
            // Text that is already Spannable gets its spans in place. Other text is copied into a
            // SpannableString, and the copy is set back only when at least one link was applied.
            if (text is Spannable) {
                if (LinkHelper.applyLinks(text, matcher, linkClickListener, linkColor)) {
                    LinkHelper.addLinkMovementMethod(textView)
                }
            } else {
                val spannable = SpannableString.valueOf(text)
                if (LinkHelper.applyLinks(spannable, matcher, linkClickListener, linkColor)) {
                    LinkHelper.addLinkMovementMethod(textView)
                    textView.text = spannable
                }
            }
        }
        // Checking the box changes whether the subscribe button may be enabled.
        termsView!!.getCheckbox()
            .setOnCheckedChangeListener(CheckedChangeListener(this))
        subscribeButton!!.setOnClickListener(StartActionClickListener(this, 1))
    }

    /**
     * The chatbot's subscription state is [state]: while it waits for the user's consent (2, with
     * a consent text) the terms and the subscribe button show, the button enabled once they are
     * accepted; once subscribed (0) the text field shows again.
     */
    fun refreshSubscribe(state: Int) {
        // Kept for updateSubscribeButton, which enables the button only while this is 2.
        chatbotState = state
        if (state == 0) {
            setInputVisible(true)
        }
        // Example: state 2 with a consent text shows the terms. State 2 with an empty consent
        // text, or any other state, hides them.
        termsView!!.visibility = if (state == 2 && !TextUtils.isEmpty(consentText)) View.VISIBLE else View.GONE
        // The subscribe container always follows the terms view's visibility, so the button shows
        // only together with the terms.
        subscribeContainer!!.visibility = termsView!!.visibility
        // Runs after the visibility change, because the button's checkbox rule depends on whether
        // the terms are visible.
        updateSubscribeButton()
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.chatbot_chat_input_form_fragment
    }

    override fun isVoiceInputEnabled(): Boolean {
        return false
    }

    override fun getDraftKey(): String {
        // An empty key means this form keeps no draft of its own.
        return ""
    }

    override fun isPeerNumberEmpty(): Boolean {
        return TextUtils.isEmpty(
            DisplayUtils.getDisplayNumber(getPeerUri())
        )
    }

    override fun isInputAvailable(): Boolean {
        // Input counts as available only when the persistent menu is not shown alone, and then
        // only if the base rule also allows it.
        return persistentMenuOnlyContainer!!.visibility != View.VISIBLE && super.isInputAvailable()
    }

    override fun isInputEmpty(): Boolean {
        return TextUtils.isEmpty(inputField.getText())
    }

    @NonNull
    override fun createShareActions(
        @NonNull tech: BubbleSize,
        techPriority: Int,
        isQuickshareEnabled: Boolean,
        @NonNull peers: List<URI>,
        @NonNull shareFilter: ShareFilter, @Nullable serviceCenter: CallGroup?
    ): ShareActionsBuilder.ShareActions {
        return ShareActionsBuilder(tech, techPriority, isQuickshareEnabled, peers, shareFilter, serviceCenter)
            .build()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val callback = CustomTabsFallback(
            null,
            "customTab",
            R.string.chatbot_terms_and_conditions_title
        )
        // The fallback passed here carries no handler, the "customTab" tag and the title string
        // for terms and conditions.
        customTabTracker = CustomTabManager(TAG, callback)
    }

    override fun onResume() {
        super.onResume()
        // The theme is reapplied on every resume, so views pick up a theme that changed while the
        // fragment was paused.
        applyChatTheme()
    }

    override fun onTechnologyChanged(tech: BubbleSize, techState: BubbleLayout) {
        Logger2.debug(TAG, "onTechnologyChanged", "Tech=$tech")
        // Both values are stored before the activity check, so isChatAvailable sees the latest
        // technology even if the update reaches an inactive fragment.
        this.currentTech = tech
        this.currentTechState = techState
        if (!ActivityStateChecker.isFragmentActive(this)) {
            return
        }
        if (isChatAvailable()) {
            updateTechIndicator(tech)
            updateHint(tech)
            updateInputActions()
            setTechMode(tech.type)
        } else {
            // When chat is unavailable, the reason is shown and only the hint is updated, while
            // the indicator and the input actions are left as they were.
            showTechUnavailable(tech.disabledReason)
            updateInputHint(tech)
        }
    }

    override fun updateRecordButton() {
        // No need to act on this
    }

    override fun onReplySuggestion(suggestion: ReplySuggestion) {
        // No need to act on this
    }

    override fun setRecordingActive(active: Boolean) {
        // No need to act on this
    }

    override fun onComposerStateChanged(state: ComposerState) {
        // No need to act on this
    }

    override fun updateLocationButton() {
        // No need to act on this
    }

    override fun onMenuStateChanged(state: ViewState) {
        super.onMenuStateChanged(state)
        // A menu state change resets both looks of the persistent-menu button.
        persistentMenuButton!!.isSelected = false
        persistentMenuButton!!.isActivated = false
    }

    override fun onAttachmentSelected(attachment: AttachmentInfo) {
        // No need to act on this
    }

    override fun hideAttachmentPanel() {
        // No need to act on this
    }

    override fun onDraftLoaded(text: String) {
        // No need to act on this
    }

    override fun updateSendButton() {
        // No need to act on this
    }

    override fun onPersistentMenuHidden() {
        persistentMenuButton!!.isSelected = false
        persistentMenuButton!!.isActivated = false
        // Once the menu is hidden, neither the button nor the stand-alone container stays
        // highlighted.
        persistentMenuOnlyContainer!!.isSelected = false
    }

    override fun onPersistentMenuShown() {
        persistentMenuOnlyContainer!!.isSelected = true
        val selected = isPersistentMenuExpanded()
        // An expanded menu gives selected true and activated false, and a collapsed menu gives the
        // reverse.
        persistentMenuButton!!.isSelected = selected
        persistentMenuButton!!.isActivated = !selected
    }

    override fun setAttachmentPanelVisible(visible: Boolean) {
        // No need to act on this
    }

    override fun onSuggestionsChanged(suggestions: List<PendingChatMessage>) {
        // No need to act on this
    }

    override fun restoreInputState() {
        setInputEnabled(true)
        requestInputFocus()
    }

    override fun updateShareActions(
        @NonNull tech: BubbleSize,
        @NonNull techPriority: BubbleLayout,
        @NonNull peers: List<URI>, @Nullable serviceCenter: CallGroup?
    ) {
        // While quick share is enabled, nothing below runs, so filters, actions and the GIF
        // keyboard keep their current state.
        if (quickShare != null && quickShare!!.isEnabled()) {
            Logger2.debug(TAG, "updateShareActions", "quickshare is enabled")
            return
        }
        val shareFilter =
            if (chat == null) ShareFilter.NONE else chat!!.getShareFilter()
        Logger2.debug(
            TAG,
            "updateShareActions",
            "Tech=$tech Peers=" + peers.size + " ShareFilter=" + shareFilter
        )
        if (isChatAvailable()) {
            updateShareFilter(techPriority, shareFilter)
            // This flag shapes the built actions only; whether the input field offers the GIF
            // keyboard is decided further down from the file-transfer technology.
            val gifKeyboardAllowed = quickShare != null && quickShare!!.isGifKeyboardAllowed()
            val actions =
                buildShareActions(tech, gifKeyboardAllowed, peers, shareFilter, serviceCenter)
            shareActionsAvailable = actions.available
            setShareActions(actions.items)
            refreshShareActions()
            val mbcState = FileTransferTechUtils.getTech(
                attachedActivity
            )
            // A file-transfer technology of type 0 disables the GIF keyboard, and any other type
            // enables it.
            if (mbcState!!.type == 0) {
                inputField.setGifKeyboardAvailable(false)
            } else {
                inputField.setGifKeyboardAvailable(true)
            }
        } else {
            // When the chat is unavailable, no share actions are offered, and both the actions and
            // the GIF keyboard are hidden.
            shareActionsAvailable = false
            updateShareFilter(techPriority, shareFilter)
            refreshShareActions()
            setShareActionsVisible(false)
            inputField.setGifKeyboardAvailable(false)
        }
    }

    override fun stopVoiceRecording() {
        // No need to act on this
    }

    override fun setEmojiPanelVisible(visible: Boolean) {
        // No need to act on this
    }

    override fun onChatClosed(byUser: Boolean) {
        // No need to act on this
    }

    // Internals

    override fun updateInputHint(@NonNull tech: BubbleSize) {
        // Type 0 uses a disabled hint built from the reason and the intent argument. Type 2 uses
        // inputHint, or the default placeholder when that is empty. Any other type only logs an
        // error and leaves the hint as it was.
        when (tech.type) {
            0 -> {
                val hint = MessageDispatcher.getDisabledHint(
                    tech.disabledReason,
                    arguments!!.getString(".intent.extra.EXTRA_INPUT_HINT_FOR_CHAT_DISABLED")
                )
                inputField.setHint(hint)
            }
            2 -> if (!TextUtils.isEmpty(inputHint)) {
                inputField.setHint(inputHint)
            } else {
                inputField.setHint(R.string.chat_message_textfield_placeholder)
            }
            else -> Logger2.error(IllegalArgumentException("Unsupported tech value: $tech"))
        }
    }

    @UiThread
    fun showPersistentMenuOnly() {
        // The menu button is hidden and the container is shown alone instead; it takes focus and
        // its clicks go to a listener with code 1.
        persistentMenuButton!!.visibility = View.GONE
        persistentMenuOnlyContainer!!.visibility = View.VISIBLE
        persistentMenuOnlyContainer!!.requestFocus()
        persistentMenuOnlyContainer!!.setOnClickListener(
            FragmentClickListener(
                this,
                1
            )
        )
    }

    @UiThread
    fun applyChatTheme() {
        // Apply theme to Terms and Conditions text view
        val chatTheme: ChatTheme = ChatUriResolver.getChatTheme(chatUri)
        termsView!!.applyChatTheme(chatTheme)
        val quickShareActionsAdapter: QuickShareActionsAdapter =
            quickShareAdapter
        // Equal themes are skipped, so the adapter refreshes only when the theme actually changes.
        if (chatTheme == quickShareActionsAdapter.chatTheme) {
            Logger2.debug(
                "QuickShareActionsAdapter",
                "applyChatTheme",
                "Received chat theme equals to internal chatTheme. Discarding event."
            )
        } else {
            quickShareActionsAdapter.chatTheme = chatTheme
            quickShareActionsAdapter.refresh()
        }

        // Subscribe button
        subscribeButton!!.setTextColor(
            chatTheme.getColorStateList(
                context,
                R.attr.chatbotActionsTextSelector
            )
        )
        // Alpha 128 out of 255 makes the text-selection highlight the accent colour at about half
        // opacity.
        inputField.setHighlightColor(
            ColorUtils.setAlphaComponent(
                chatTheme.accentColor,
                128
            )
        )

        // Persistent Menu
        ImageViewCompat.setImageTintList(attachButton, chatTheme.getIconTint())
        val persistentMenuTint: ColorStateList = chatTheme.getMenuIconTint()
        // Both persistent-menu images, the bottom-bar button and the one inside the stand-alone
        // container, get the same menu tint.
        ImageViewCompat.setImageTintList(persistentMenuButton as ImageView, persistentMenuTint)
        ImageViewCompat.setImageTintList(
            persistentMenuOnlyContainer!!.findViewById<View>(R.id.btn_chat_persistent_menu_only_button) as ImageView,
            persistentMenuTint
        )

        // Custom Tabs
        customTabTracker!!.toolbarColor = chatTheme.getToolbarColor()
    }

    @UiThread
    fun updateSubscribeButton() {
        // The checks run in order, and the first that fails disables the button. Example:
        // connected and registered, terms visible but unchecked, gives disabled. With the terms
        // hidden, the checkbox is not looked at and only state 2 is still required.
        if (!ConfigUtils.isConnected()) {
            subscribeButton!!.isEnabled = false
            return
        }
        if (!(ControlManager.getInstance() as ControlStatus).isRegistered) {
            subscribeButton!!.isEnabled = false
            return
        }
        if (termsView!!.visibility != View.GONE && !termsView!!.checkboxView.isChecked()
        ) {
            subscribeButton!!.isEnabled = false
            return
        }
        if (chatbotState != 2) {
            subscribeButton!!.isEnabled = false
            return
        }
        subscribeButton!!.isEnabled = true
    }

    fun isChatAvailable(): Boolean {
        // A null technology counts as unavailable.
        return currentTech != null && currentTech!!.type == 2
    }

    companion object {
        private const val TAG = "ChatbotChatInputFormFragment"
    }

    /** The messages waiting in the form. */
    val cache: InputMessagesAdapter
        get() = adapter

    /** Whether the user asked to send while messages still waited in the form. */
    @JvmField
    var pendingSend = false

    /** Leaves the form as a back press of its screen. */
    fun onBackPressed2() {
        // Without an attached activity nothing happens.
        activity?.onBackPressed()
    }

    /**
     * Only records the flag; nothing else reads or acts on it here.
     */
    fun hasPendingSend(pending: Boolean) {
        pendingSend = pending
    }
}
