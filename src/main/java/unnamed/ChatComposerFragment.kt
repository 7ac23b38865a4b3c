/*
 * Runs a chat composer screen: the user builds a recipient list as chips above a content area, and
 * a contacts list can be swapped in for that area. Concrete subclasses supply the mode, limits,
 * chip lookups and background and contacts setup through abstract members. initChipInput must run
 * before initBackground, onResume, onSaveInstanceState and any chip callback, because they all
 * reach chipInput or composerController. Recipients come from the fragment arguments into
 * selectedUris, from contact taps through toggleContact and addRecipient, and from typed chips.
 * The chip add and remove callbacks keep the presenter's peerStates, capability subscriptions and
 * the contacts list's selection in step, and onResume and onPause register and unregister the same
 * listeners.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.components.ChatBackgroundImageView
import com.ixvano.android.msg.components.composer.ComposerRecipientChip
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.contacts.list.ui.ContactsListFragment
import com.ixvano.android.msg.notifications.NotificationHelper
import com.dortatra.wcl.URI
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The fragment implements the listener interfaces itself, so it is the callback object handed to
 * the contact, capability, announcement, chip and dialog helpers. Many of those callbacks are
 * final, so subclasses cannot change how recipients are added or how dialogs remove chips.
 */
@Suppress("TooManyFunctions")
abstract class ChatComposerFragment : WmcBaseFragment(),
    ComposerHost,
    ListVisibilityListener,
    ChatScreenHost<ChatComposerAction>,
    ComposerRecipientsController.RecipientsListener,
    BackgroundCallback,
    ContactSelectionCallback,
    ViewCallbacks,
    ToolbarOwner {

    interface Listener

    @set:JvmName("setComposerToolbar") var toolbar: CustomToolbar? = null

    /**
     * Recipients passed in through the arguments. Its size decides whether onResume and onPause
     * set or clear a single composer peer. toggleContact and addRecipient ignore any contact point
     * whose URI is already here, and the list becomes the picker config's third group.
     */
    val selectedUris = ArrayList<URI>()
    /**
     * Existing group members from the arguments; buildContactPickerConfig merges them with the
     * chips' valid peers into the picker's second group.
     */
    val groupParticipants = ArrayList<URI>()
    /**
     * Changed only when the arguments carry the key; otherwise it stays false.
     */
    var hidePermanentUris: Boolean = false

    /**
     * Set only in the single-number argument case, to the same URI that is added to selectedUris.
     */
    var lastUri: URI? = null

    /**
     * Created in initChipInput from the saved state. It is bound in onResume and unbound in
     * onPause, and its peerStates map holds a per-peer allowed flag that the chip callbacks add
     * and remove.
     */
    var composerController: ComposerPresenter? = null
    /**
     * Created in initChipInput, resumed in onResume and released in onDestroyView, so it must
     * exist before any of those run.
     */
    var lifecycleHelper: ComposerLifecycle? = null
    /**
     * Assigned at the end of initChipInput; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chipInput: ComposerRecipientsController
    /**
     * Created in onActivityCreated. onResume and onNetworkChanged either queue the permission
     * announcement or remove it by TECH_ANNOUNCEMENT_ID, depending on contact sync.
     */
    var techController: AnnouncementController? = null
    /**
     * Looked up in initBackground just before initBackgroundImage runs, so subclass code in that
     * hook can use it.
     */
    var backgroundImage: ChatBackgroundImageView? = null
    /**
     * Found in onActivityCreated when a view exists, and returned unchanged by getRolloutBar.
     */
    @JvmField var rolloutBar: RolloutHost? = null

    /**
     * Passed as the mode of the contact picker config; subclasses override it to change the
     * picker's input mode.
     */
    open val inputMode: InputMode
        get() = InputMode.NONE

    /**
     * Copied into the presenter's mode in initChipInput before its first refresh.
     */
    abstract val composerMode: Int

    /**
     * Inserted into the max-participants dialog message by showMaxParticipantsWarning.
     */
    abstract val maxParticipants: Int

    /**
     * Used as the contacts list's limit in addContactsList and as the picker config's limit.
     */
    abstract val maxChips: Int

    abstract val filterMode: Int

    abstract val avatarLoader: Presentation?

    abstract val selectedItems: List<ServiceType>

    /**
     * These three flags are read only in initChipInput, as ComposerPresenter constructor
     * arguments, so changes after that have no effect until initChipInput runs again.
     */
    abstract fun canAddGroupMembers(): Boolean

    abstract fun canUseMms(): Boolean

    abstract fun canUseRcs(): Boolean

    /**
     * Called by addRecipient only after the contact point resolved to a URI that is not in
     * selectedUris; the subclass decides how the chip is built.
     */
    abstract fun addContactPoint(contactPoint: ContactPoint)

    /**
     * Indicates whether the search results should be shown
     *
     * @param query
     * The search query
     * @return `true` if the results should be shown, `false`
     * otherwise
     */
    abstract fun shouldShowResults(query: String?): Boolean

    /**
     * showMaxParticipantsWarning calls it with the index that indexOfChip returns for the chips'
     * valid peers, and shows the result as the existing participant's name.
     */
    abstract fun getChipText(index: Int): String

    /**
     * Shown as the new contact's name in the max-participants dialog.
     */
    abstract val inputText: String

    abstract fun indexOfChip(uris: ArrayList<URI>): Int

    abstract fun removeUri(uri: URI)

    /**
     * Called from initBackground after the chip listener is set, so subclass setup can rely on
     * that listener.
     */
    abstract fun initContactsFragment()

    abstract fun initBackgroundImage()

    /**
     * initBackground passes a ChipListener built around this fragment.
     */
    abstract fun setRecipientListener(listener: ChipListener)

    /**
     * Returns null when the fragment is not active, when the container is empty, or when it holds
     * a fragment that is not a WmcBaseFragment; the activity check runs before
     * childFragmentManager is touched.
     */
    val contentFragment: WmcBaseFragment?
        get() {
            if (!ActivityStateChecker.isActive(this)) {
                return null
            }
            val fragment = childFragmentManager.findFragmentById(R.id.fl_content_fragment)
            return if (fragment is WmcBaseFragment) fragment else null
        }

    /**
     * The as ContactsListFragment? cast yields null for an empty container, but a fragment of
     * another type in that container throws ClassCastException.
     */
    val contactsFragment: ContactsListFragment?
        get() {
            if (!ActivityStateChecker.isActive(this)) {
                return null
            }
            return childFragmentManager.findFragmentById(R.id.fl_contacts_fragment) as ContactsListFragment?
        }

    /** Puts the address book's contacts in [R.id.fl_contacts_fragment]: a tap picks one as a recipient ([toggleContact]). */
    fun addContactsList() {
        // Adds the list only when the container is empty, so repeated calls keep the existing list
        // and its selection state.
        if (childFragmentManager.findFragmentById(R.id.fl_contacts_fragment) == null) {
            childFragmentManager.beginTransaction().replace(R.id.fl_contacts_fragment, ContactsListFragment.newInstance(maxChips)).commit()
        }
    }

    /**
     * Swaps the visibility of contacts and content
     *
     * @param hiddenView     TargetView to be gone
     * @param displayedView TargetView to be visible
     */
    fun swapFragmentVisibility(hiddenView: View, displayedView: View) {
        // Skips only when both views are already in the target state; if just one of them is, both
        // fades still run.
        if (hiddenView.visibility == View.GONE && displayedView.visibility == View.VISIBLE) {
            return
        }

        // Both fades take the platform's medium animation time, so the swap runs as one
        // cross-fade.
        val duration = resources.getInteger(android.R.integer.config_mediumAnimTime)
        ViewUtils.fadeOut(duration, hiddenView)
        ViewUtils.fadeIn(displayedView, duration, true)
    }

    @UiThread
    fun showContentFragment() {
        AppLog.debug(logTag, "showContentsFragmentContainer", "")
        if (!ActivityStateChecker.isActive(this)) {
            return
        }

        // Fades in the content container and fades out the contacts container.
        val contentView = view!!.findViewById<View>(R.id.fl_content_fragment)
        swapFragmentVisibility(view!!.findViewById(R.id.fl_contacts_fragment), contentView)
    }

    @UiThread
    fun showContactsFragment() {
        AppLog.debug(logTag, "showContactsFragmentContainer", "")
        if (!ActivityStateChecker.isActive(this)) {
            return
        }
        // Mirror of showContentFragment: the contacts container fades in and the content container
        // fades out.
        swapFragmentVisibility(view!!.findViewById(R.id.fl_content_fragment), view!!.findViewById(R.id.fl_contacts_fragment))
    }

    /**
     * Builds the presenter from the subclass flags and the saved state. It then wires a single
     * ComposerRecipientsController into the chip field as its touch, text-change, editor-action
     * and layout-change listener.
     */
    open fun initChipInput(savedInstanceState: Bundle?) {
        composerController = ComposerPresenter(canUseRcs(), canUseMms(), canAddGroupMembers(), savedInstanceState)
        val mode = composerMode
        val controller = composerController!!
        controller.mode = mode
        // refresh is called after the mode is set, so it already sees composerMode.
        controller.refresh()
        // Uses the fragment view, so initChipInput has to be called after onCreateView has
        // returned a view.
        lifecycleHelper = ComposerLifecycle(this, view)

        val composerRecipients = view!!.findViewById<ViewGroup>(R.id.contact_recipients)
        val recipients = ComposerRecipientsController()
        recipients.inflater = LayoutInflater.from(composerRecipients.context)
        recipients.container = composerRecipients
        val editText = composerRecipients.findViewById<EditText>(R.id.composer_chip_input)
        recipients.editText = editText
        // Unlimited lines with horizontal scrolling off make typed text wrap onto new lines among
        // the chips instead of scrolling sideways.
        editText.maxLines = Int.MAX_VALUE
        editText.setHorizontallyScrolling(false)
        recipients.listener = this
        composerRecipients.setOnTouchListener(recipients)
        editText.addTextChangedListener(recipients)
        editText.setOnEditorActionListener(recipients)
        editText.addOnLayoutChangeListener(LayoutChangeListener(recipients))
        // The controller keeps the field's hint and a text color resolved from the
        // composerChipInputTextColor theme attribute.
        recipients.hint = editText.hint
        recipients.textColor = ContextCompat.getColor(
            composerRecipients.context, AttributeResolver.resolve(R.attr.composerChipInputTextColor))
        // Assigned last, so everything else in this method reads the local controller and not the
        // lateinit field.
        chipInput = recipients
    }

    /**
     * Returns early without a view. It must follow initChipInput because it attaches a runner to
     * chipInput's edit text.
     */
    fun initBackground(savedInstanceState: Bundle?) {
        if (view == null) {
            return
        }
        backgroundImage = view!!.findViewById(R.id.iv_chat_background_composer)
        initBackgroundImage()
        setRecipientListener(ChipListener(this))
        initContactsFragment()
        // Attaches a runner with a 500 ms delay that runs ContentRunnable for this fragment to the
        // chip field.
        DelayedRunner(DELAY_LOAD_RECIPIENTS_MS, ContentRunnable(this)).attachTo(chipInput!!.editText)
    }

    /**
     * onResume calls it after the listeners are registered and the notice is updated; onPause
     * undoes it with unbind.
     */
    open fun bindPresenter() {
        composerController!!.bind(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity == null) {
            return
        }
        val arguments = arguments
        // Arguments are read only when present and non-empty. EXTRA_PHONE_NUMBER wins over
        // EXTRA_PHONE_NUMBERS, so when both keys are set only the single number is added.
        if (arguments != null && !arguments.isEmpty) {
            if (arguments.containsKey(EXTRA_PHONE_NUMBER)) {
                selectedUris.add(ChatPeerUtils.extractNumber(arguments).also { lastUri = it })
            } else if (arguments.containsKey(EXTRA_PHONE_NUMBERS)) {
                selectedUris.addAll(ChatPeerUtils.extractNumbers(arguments))
            }
            if (arguments.containsKey(EXTRA_GROUP_CHAT_PARTICIPANTS)) {
                // The stored value is cast to HashSet, so a different collection type throws
                // ClassCastException.
                groupParticipants.addAll(arguments.get(EXTRA_GROUP_CHAT_PARTICIPANTS) as HashSet<URI>)
            }
            if (arguments.containsKey(EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS)) {
                hidePermanentUris = arguments.getBoolean(EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS)
            }
        }
        if (view != null) {
            rolloutBar = view!!.findViewById<View>(R.id.rolloutbar) as RolloutHost?
        }
        // A new announcement controller is made on each call, with this fragment passed as both
        // arguments; on re-creation its saved state is restored.
        val controller = AnnouncementController(this, this)
        techController = controller
        if (savedInstanceState != null) {
            controller.restoreState(savedInstanceState)
        }
    }

    /**
     * Final: subclasses change only the inner layout through getLayoutResId, which goes into the
     * app bar area of the shared composer layout.
     */
    final override fun onCreateView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = inflater.inflate(R.layout.message_composer_fragment, root, false) as ViewGroup
        val topContent = result.findViewById<AppBarLayout>(R.id.abl_composer_top_content)
        // The inner layout is inflated with result as parent for its layout params, not attached,
        // and then added to the AppBarLayout.
        topContent.addView(inflater.inflate(getLayoutResId(), result, false))
        return result
    }

    @LayoutRes
    open fun getLayoutResId(): Int {
        return R.layout.composer_chat_content
    }

    /**
     * Builds the picker config from the current state: the second group holds the group
     * participants plus every valid chip peer, and the third group holds selectedUris.
     */
    open fun buildContactPickerConfig(): ContactOptions.Builder {
        val contacts = ChatPeerUtils.toContactPoints(selectedUris)
        val group = ChatPeerUtils.toContactPoints(groupParticipants)
        group.addAll(ChatPeerUtils.toContactPoints(chipInput!!.getValidPeers()))
        return ContactOptions.Builder().apply {
            this.contacts = selectedItems
            presentation = avatarLoader
            count = filterMode
            showDivider = true
            limit = maxChips
            showHeader = false
            emptyTextRes = R.string.composer_unknown_contact_label
            enableSearch = true
            thirdGroup = contacts
            secondGroup = group
            mode = inputMode
        }
    }

    /**
     * Releases the lifecycle helper before super tears down the view.
     */
    final override fun onDestroyView() {
        lifecycleHelper!!.release()
        super.onDestroyView()
    }

    /**
     * Mirrors onResume. It removes the fragment's and the chip controller's listeners, then
     * unbinds the presenter. It clears the composer peer only with exactly one recipient, the same
     * condition onResume uses to set it.
     */
    override fun onPause() {
        CapabilitiesManager.getInstance().removeCapabilitiesListener(this)
        ContactManager.getInstance().removeContactListener(this)
        super.onPause()
        chipInput!!.also {
            ContactManager.getInstance().removeChangeListener(it)
            CapabilitiesManager.getInstance().removeCapabilitiesListener(it)
            CapabilitiesManager.getInstance().removeFetchListener(it)
        }
        composerController!!.unbind()
        if (selectedUris.size == 1) {
            // The cast to ChatManagerImpl gives access to setComposerPeer; any other ChatManager
            // implementation throws ClassCastException.
            val control = ChatManager.getInstance() as ChatManagerImpl
            control.setComposerPeer(null)
        }
    }

    /**
     * Order matters: the lifecycle helper resumes first, then the chip controller's listeners are
     * added, then the notice is updated, the presenter is bound and the chip spinners are synced.
     */
    override fun onResume() {
        super.onResume()
        lifecycleHelper!!.resume()
        chipInput!!.also {
            ContactManager.getInstance().addChangeListener(it)
            CapabilitiesManager.getInstance().addCapabilitiesListener(it)
            CapabilitiesManager.getInstance().addFetchListener(it)
        }
        updateChipInputVisibility()
        bindPresenter()
        refreshChipLoadingStates()
        // With exactly one recipient, that peer becomes the composer peer and its notifications
        // are dismissed; with zero or several recipients none are dismissed.
        if (selectedUris.size == 1) {
            val control = ChatManager.getInstance() as ChatManagerImpl
            val peer = selectedUris[0]
            control.setComposerPeer(peer)
            // One notification is keyed through NotificationIds.forPeer, and the next two are
            // keyed by the hash code of peer.toString(1).
            NotificationHelper.getInstance().dismissNotification(5, NotificationIds.forPeer(peer))
            NotificationHelper.getInstance().dismissNotification(7, peer.toString(1).hashCode())
            NotificationHelper.getInstance().dismissNotification(14, peer.toString(1).hashCode())
        }
        ContactManager.getInstance().addContactListener(this)
        CapabilitiesManager.getInstance().addCapabilitiesListener(this)
        // With contact sync on, the permission announcement is queued; with it off, any
        // announcement with this fragment's id is removed. onNetworkChanged repeats the same
        // check.
        if (ContactsSyncManager.isSyncEnabled()) {
            techController!!.enqueue(PermissionMapper.toEvent())
        } else {
            techController!!.removeByFlags(TECH_ANNOUNCEMENT_ID)
        }
    }

    /**
     * Saves one bundle per valid chip, in container order; invalid chips and children that are not
     * chips are skipped. The list goes in as a serializable ArrayList of bundles, with the search
     * flag next to it, and presenter and announcement state are saved before super.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (chipInput != null) {
            val composerRecipients = chipInput!!.container!!
            val bundles = ArrayList<Bundle>()
            for (i in 0 until composerRecipients.childCount) {
                val view = composerRecipients.getChildAt(i)
                if (view is ComposerRecipientChip && view.isValid) {
                    val chipBundle = Bundle()
                    chipBundle.putBoolean(SAVE_STATE_CHIP_RCS, view.isRcs)
                    chipBundle.putBoolean(SAVE_STATE_CHIP_VALID, view.isValid)
                    chipBundle.putString(SAVE_STATE_CHIP_NUMBER, view.number)
                    chipBundle.putString(SAVE_STATE_CHIP_INTERNATIONAL_NUMBER, view.internationalNumber)
                    chipBundle.putSerializable(SAVE_STATE_CHIP_URI, view.uri)
                    bundles.add(chipBundle)
                }
            }
            outState.putSerializable(SAVE_STATE_CHIP_LIST, bundles)
            outState.putBoolean(SAVE_IS_SEARCHING, chipInput!!.searching)
        }
        if (composerController != null) {
            composerController!!.saveState(outState)
        }
        if (techController != null) {
            techController!!.saveState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Despite its name, it switches the presenter notice: any invalid chip shows notice 0,
     * otherwise the notice is hidden. It runs after every chip add or remove and in onResume.
     */
    open fun updateChipInputVisibility() {
        if (chipInput!!.hasInvalidChip()) {
            composerController!!.showNotice(0)
        } else {
            composerController!!.hideNotice()
        }
    }

    /**
     * Does nothing without a view or a contacts list; otherwise it forwards the query with the
     * subclass's shouldShowResults decision for it.
     */
    open fun updateContactsSearch(term: String?) {
        if (view == null) {
            return
        }
        val fragment = contactsFragment ?: return
        fragment.setSearchQuery(term, shouldShowResults(term))
    }

    /**
     * Null when the fragment is not active; otherwise a fresh lookup by id on every call.
     */
    fun findToolbar(): CustomToolbar? {
        if (!ActivityStateChecker.isActive(this)) {
            return null
        }
        return view!!.findViewById(R.id.toolbar)
    }

    override fun onStateChanged(event: AnnouncementEvent) {
        // Not Used
    }

    final override fun onNetworkChanged(networkEvent: NetworkEvent) {
        if (ContactsSyncManager.isSyncEnabled()) {
            techController!!.enqueue(PermissionMapper.toEvent())
        } else {
            techController!!.removeByFlags(TECH_ANNOUNCEMENT_ID)
        }
    }

    /**
     * The set is handed to TaskRunnable3 and handled later on the UI thread, not within this call.
     */
    final override fun onParticipantsChanged(participants: HashSet<*>) {
        postToUiThread(TaskRunnable3(0, this, participants))
    }

    final override fun onSuggestionsChanged(contacts: Set<Contact>) {
        // Not Used
    }

    final override fun onContactsChanged(key: String, entries: Set<*>) {
        // Not Used
    }

    final override fun onContactUpdated(contact: Contact) {
        // Not Used
    }

    /**
     * Handles a tap in the contacts list. An unresolvable URI is logged and ignored, and a URI
     * already in selectedUris does nothing, so argument recipients cannot be toggled off here. If
     * a chip matches the key, that chip is removed as a deselect; otherwise the contact is added.
     * For example, tapping a contact whose chip exists removes the chip and returns without
     * adding.
     */
    final override fun toggleContact(index: Int, contactPoint: ContactPoint) {
        val uri = ContactAddressResolver.toUri(contactPoint)
        if (uri == null) {
            AppLog.warn(logTag, "toggleSelected", "Contact point didn't have a corresponding URI, ignoring..")
            return
        }
        if (selectedUris.contains(uri)) {
            return
        }
        // Numbers are matched through their formatted form, and other contact points through their
        // raw value.
        val key = when (contactPoint) {
            is ContactNumber -> ContactAddressResolver.formatNumber(contactPoint.number)
            else -> contactPoint.value
        }
        // key!! throws if the formatted number or value is null.
        if (chipInput!!.removeChipForNumber(key!!)) {
            return
        }
        addRecipient(contactPoint)
    }

    /**
     * Unlike toggleContact, an unresolvable URI is reported as an IllegalStateException instead of
     * just being logged; URIs already in selectedUris are ignored.
     */
    fun addRecipient(contactPoint: ContactPoint) {
        val uri = ContactAddressResolver.toUri(contactPoint)
        if (uri == null) {
            AppLog.report(IllegalStateException("Unable to get an URI for contactPoint ${contactPoint.displayName()}"))
            return
        }
        if (selectedUris.contains(uri)) {
            return
        }
        addContactPoint(contactPoint)
    }

    /**
     * Compares each valid chip's capability-fetch state with its spinner's visibility, and calls
     * setLoading only when they differ.
     */
    open fun refreshChipLoadingStates() {
        for (i in 0 until chipInput!!.container!!.childCount) {
            val view = chipInput!!.container!!.getChildAt(i)
            if (view is ComposerRecipientChip && view.isValid) {
                val isLoading = CapabilitiesManager.getInstance().isFetching(view.getPeer())
                val wasLoading = view.findViewById<View>(R.id.pb_status_loading).visibility == View.VISIBLE
                if (isLoading != wasLoading) {
                    view.setLoading(isLoading)
                }
            }
        }
    }

    @UiThread
    override fun onTechChanged(bubbleSize: BubbleSize, bubbleLayout: BubbleLayout) {
        AppLog.debug(logTag, "onTechChanged", "setTech. tech=$bubbleSize")
    }

    @UiThread
    override fun onAvailableTechsChanged(techs: CopyOnWriteArrayList<*>) {
        AppLog.debug(logTag, "onAvailableTechsChanged", "techs=$techs")
    }

    /**
     * For each valid chip, stores whether its peer is allowed in peerStates. While the presenter
     * is started, it subscribes to capabilities only for allowed peers and refreshes once per
     * chip. The chip is then marked selected in the contacts list.
     */
    override fun onChipsAdded(chips: ArrayList<ComposerRecipientChip>) {
        for (chip in chips) {
            if (chip.isValid) {
                val controller = composerController!!
                val peer = chip.getPeer()
                val isPeerAllowed = isPeerAllowed(chip.getPeer())
                controller.peerStates.put(peer, isPeerAllowed)
                if (controller.isStarted) {
                    if (isPeerAllowed) {
                        CapabilitiesManager.getInstance().subscribe(peer, controller)
                    }
                    controller.refresh()
                }
                setContactSelected(chip.getPeer(), true)
            }
        }
        // Checked once after the loop, for example: adding a second chip next to one existing chip
        // gives 2 and updates the group state, while a first chip alone does not.
        if (chipInput!!.countChips() > 1) {
            composerController!!.updateGroupState()
        }
        updateChipInputVisibility()
    }

    /**
     * Unlike onChipsAdded, it unsubscribes whether or not the peer was allowed, and updates the
     * group state once for every valid removed chip, whatever count remains.
     */
    override fun onChipsRemoved(chips: ArrayList<ComposerRecipientChip>) {
        for (chip in chips) {
            if (chip.isValid) {
                val controller = composerController!!
                val peer = chip.getPeer()
                controller.peerStates.remove(peer)
                if (controller.isStarted) {
                    CapabilitiesManager.getInstance().unsubscribe(peer, controller)
                    controller.refresh()
                }
                composerController!!.updateGroupState()
                setContactSelected(chip.getPeer(), false)
            }
        }
        updateChipInputVisibility()
    }

    override fun onRecipientSelected(uri: URI?, name: String) {
        // Not Used
    }

    /**
     * Returns true whether or not addRecipient actually added anything.
     */
    final override fun onContactClicked(contactPoint: ContactPoint): Boolean {
        addRecipient(contactPoint)
        return true
    }

    override fun onContactPointSelected(contactPoint: ContactPoint) {
        // Not Used
    }

    final override fun onRefreshRequested() {
        postToUiThread(DispatchRunnable11(this, 1))
    }

    /**
     * Toggles only when the list's current selection differs from the wanted state, so repeated
     * calls with the same flag change nothing; does nothing without a contacts list.
     */
    fun setContactSelected(uri: URI, selected: Boolean) {
        val contactsFragment = contactsFragment ?: return
        val contactSelectedPoint = ContactUtils.toContactPoint(uri)
        val controller = contactsFragment.getSelectionController()
        if (controller.isSelected(contactSelectedPoint) != selected) {
            controller.toggle(contactSelectedPoint, -1, false)
        }
    }

    /**
     * The activity check happens before posting, and the bitmap, which may be null, is handed to
     * AvatarRunnable for the UI thread.
     */
    final override fun onAvatarLoaded(loader: Bitmap?) {
        if (!ActivityStateChecker.isActive(this)) {
            return
        }
        postToUiThread(AvatarRunnable(0, this, loader))
    }

    /**
     * Answers from the chip count, not from chipInput's searching flag: zero chips means
     * searching.
     */
    override fun isSearching(): Boolean {
        return chipInput!!.countChips() == 0
    }

    override fun getAnnouncementType(): Int {
        return TECH_ANNOUNCEMENT_ID
    }

    final override fun onUriChanged(uri: URI, changeMode: Boolean) {
        postToUiThread(CallStartRunnable(0, this, uri))
    }

    override fun isChatComposerGuide(guide: String): Boolean {
        return APP_GUIDE_CHAT_COMPOSER == guide
    }

    final override fun getAppGuideId(): String {
        return APP_GUIDE_CHAT_COMPOSER
    }

    final override fun getDialogListener(): DialogResultHandler {
        return this
    }

    /**
     * Only the announcement with TECH_ANNOUNCEMENT_ID opens general settings; other ids are
     * ignored.
     */
    @UiThread
    override fun onSettingsAction(event: AnnouncementEvent) {
        if (event.id == TECH_ANNOUNCEMENT_ID) {
            startActivity(AppComponents.getIntentCreator().createSettingsIntent(activity, GENERAL_SETTINGS))
        }
    }

    /**
     * @return an empty list or a list exclusively with CHAT_COMPOSER_ADD_PARTICIPANTS
     */
    override fun getItems(): List<ChatComposerAction> {
        return if (ConfigManager.INSTANCE.canAddParticipants()) {
            Collections.singletonList(ChatComposerAction.CHAT_COMPOSER_ADD_PARTICIPANTS)
        } else Collections.emptyList()
    }

    override fun findViewForItem(item: ChatComposerAction): View? {
        // Only the item at ordinal 4 is anchored to the recipients container
        if (item.ordinal != 4) {
            return null
        }
        return chipInput!!.container
    }

    override fun getRolloutBar(): RolloutHost? {
        return rolloutBar
    }

    /**
     * Looks the toolbar up through findToolbar each time, so it is null when the fragment is not
     * active.
     */
    open fun getComposerToolbar(): CustomToolbar? {
        return findToolbar()
    }

    @CallSuper
    override fun onValidityChanged() {
    }

    /**
     * Builds the warning from the formatted own name and shows a dialog with one neutral button.
     */
    @UiThread
    fun showOwnNumberWarning(ownNumber: URI) {
        val params = DisplayNameFormatter.Params()
        params.uri = ownNumber
        val ownName = DisplayNameUtils.format(params, "params", params)
        val warning = getString(R.string.composer_own_number_warning, ownName)
        val index = warning.indexOf(ownName)
        val end = ownName.length + index
        val spannableMessage = SpannableString(warning)
        spannableMessage.setSpan(StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val args = DialogBundle(Bundle())
        // KEY_URI lets onDialogAction remove the chip for this peer when the neutral or cancel
        // button is pressed.
        args.put(KEY_URI, ownNumber)
        val extras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val items = ArrayList<DialogListItem>()
        val title = R.string.composer_own_number_warning_title.toString()
        val message = spannableMessage.toString()
        val button = DialogButtonBuilder(BUTTON_NEUTRAL)
        button.text = R.string.dialog_ok.toString()
        button.extras = args
        buttons.add(button.build())
        WmcDialogHelper.show(this, DialogConfig(DIALOG_OWN_NUMBER_INSERTED, true, true, false, title, message,
            false, buttons, items, args, extras, null, null))
    }

    @UiThread
    fun showInvalidRecipientDialog(number: String?) {
        val args = DialogBundle(Bundle())
        // The number goes under KEY_NUMBER_STRING so that closing the dialog removes that chip.
        args.put(KEY_NUMBER_STRING, number)
        val extras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val items = ArrayList<DialogListItem>()
        val title = R.string.composer_own_number_warning_title.toString()
        val message = R.string.dialog_invalid_recipient_single.toString()
        val button = DialogButtonBuilder(BUTTON_NEUTRAL)
        button.text = R.string.dialog_ok.toString()
        button.extras = args
        buttons.add(button.build())
        WmcDialogHelper.show(this, DialogConfig(DIALOG_INVALID_RECIPIENT, true, true, false, title, message,
            false, buttons, items, args, extras, null, null))
    }

    /**
     * If the max-participants dialog is already open, the new chip is removed at once instead of
     * showing a second dialog. Otherwise the dialog names the typed text and the chip that
     * indexOfChip picks from the valid peers.
     */
    @UiThread
    fun showMaxParticipantsWarning(number: String) {
        if (WmcDialogHelper.isShowing(this, DIALOG_MAX_PARTICIPANT_REACHED)) {
            chipInput!!.removeChipForNumber(number)
        } else {
            val index = indexOfChip(chipInput!!.getValidPeers())
            showMaxParticipantsDialog(maxParticipants, this.inputText, getChipText(index), number, false)
        }
    }

    /**
     * With disableChipRemoval, only a dismiss button is added and no number is attached; otherwise
     * the dialog args and the button extras share the same bundle.
     */
    @UiThread
    fun showMaxParticipantsDialog(maxParticipants: Int, newContactName: String, existingParticipantName: String, number: String?, disableChipRemoval: Boolean) {
        val dialogTitle = getString(R.string.share_with_maximum_exceeded_dialog_title, newContactName)
        val dialogMessage = getString(R.string.share_with_maximum_exceeded_dialog_message, maxParticipants, newContactName, existingParticipantName)
        val builder = DialogBuilder(DIALOG_MAX_PARTICIPANT_REACHED)
        builder.setTitle(dialogTitle)
        builder.setMessage(dialogMessage)
        if (disableChipRemoval) {
            val button = DialogButtonBuilder(BUTTON_NEUTRAL)
            button.text = R.string.dialog_dismiss.toString()
            builder.addButton(button)
            builder.show(this)
            return
        }
        val args = DialogBundle(Bundle())
        // Null or empty numbers are not stored, so onDialogAction then reads no number from the
        // args.
        if (!TextUtils.isEmpty(number)) {
            args.put(KEY_NUMBER_STRING, number)
        }
        builder.args = args
        val button = DialogButtonBuilder(BUTTON_NEUTRAL)
        button.text = R.string.dialog_dismiss.toString()
        button.extras = args
        builder.addButton(button)
        builder.show(this)
    }

    @UiThread
    fun showInvalidContactDialog(number: String) {
        val args = DialogBundle(Bundle())
        // Stored so that onDialogAction removes the chip for this number on neutral or cancel.
        args.put(KEY_NUMBER_STRING, number)
        val extras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val items = ArrayList<DialogListItem>()
        val title = R.string.dialog_invalid_contact.toString()
        val message = R.string.dialog_invalid_recipient_chatbot_not_allowed.toString()
        val button = DialogButtonBuilder(BUTTON_NEUTRAL)
        button.text = R.string.dialog_ok.toString()
        button.extras = args
        buttons.add(button.build())
        WmcDialogHelper.show(this, DialogConfig(DIALOG_INVALID_CONTACT, true, true, false, title, message,
            false, buttons, items, args, extras, null, null))
    }

    @UiThread
    fun showEmailNotAllowedDialog(number: String?) {
        val args = DialogBundle(Bundle())
        // The number, which may be null, is stored under KEY_NUMBER_STRING for removal when the
        // dialog closes.
        args.put(KEY_NUMBER_STRING, number)
        val extras = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val items = ArrayList<DialogListItem>()
        val title = R.string.warning.toString()
        val message = R.string.dialog_email_not_allowed.toString()
        val button = DialogButtonBuilder(BUTTON_NEUTRAL)
        button.text = R.string.dialog_ok.toString()
        button.extras = args
        buttons.add(button.build())
        WmcDialogHelper.show(this, DialogConfig(DIALOG_EMAIL_NOT_ALLOWED, true, true, false, title, message,
            false, buttons, items, args, extras, null, null))
    }

    /**
     * For the four recipient dialogs, neutral or cancel removes the chip matching the stored
     * number; for the own-number dialog it removes the chip by peer URI. Other buttons and dialogs
     * fall through to super.
     */
    override fun onDialogAction(dialogId: String, buttonId: String, args: DialogBundle): Boolean {
        when (dialogId) {
            DIALOG_INVALID_RECIPIENT, DIALOG_INVALID_CONTACT, DIALOG_EMAIL_NOT_ALLOWED, DIALOG_MAX_PARTICIPANT_REACHED -> if (BUTTON_NEUTRAL == buttonId || BUTTON_CANCEL == buttonId) {
                val number = args.get(KEY_NUMBER_STRING) as String?
                chipInput!!.removeChipForNumber(number)
                return true
            }
            DIALOG_OWN_NUMBER_INSERTED -> if (BUTTON_NEUTRAL == buttonId || BUTTON_CANCEL == buttonId) {
                val ownNumber = args.get(KEY_URI) as URI?
                chipInput!!.removeChipForPeer(ownNumber)
                return true
            }
        }

        return super.onDialogAction(dialogId, buttonId, args)
    }

    /**
     * Dialog and button ids are compared as strings in onDialogAction, so they must match the ids
     * the dialog helper reports back.
     */
    companion object {
        private const val SAVE_STATE_CHIP_LIST = "save_state_chip_list"
        private const val SAVE_STATE_CHIP_RCS = "save_state_rcs"
        private const val SAVE_STATE_CHIP_VALID = "save_state_valid"
        private const val SAVE_STATE_CHIP_NUMBER = "save_state_number"
        private const val SAVE_STATE_CHIP_INTERNATIONAL_NUMBER = "save_state_international_umber"
        private const val SAVE_STATE_CHIP_URI = "save_state_uri"
        private const val SAVE_IS_SEARCHING = "save_is_searching"

        /**
         * Delay in milliseconds for the runner that initBackground attaches to the chip field.
         */
        private const val DELAY_LOAD_RECIPIENTS_MS = 500L
        /**
         * Used both as this fragment's announcement type and as the flags removed when contact
         * sync is off.
         */
        private const val TECH_ANNOUNCEMENT_ID = 1048576

        private const val APP_GUIDE_CHAT_COMPOSER = "com.ixvano.android.msg.APP_GUIDE_CHAT_COMPOSER"
        private const val GENERAL_SETTINGS = "general_settings"

        private const val DIALOG_INVALID_RECIPIENT = "com.ixvano.android.msg.CHAT_COMPOSER_INVALID_RECIPIENT"
        private const val DIALOG_INVALID_CONTACT = "com.ixvano.android.msg.CHAT_COMPOSER_INVALID_CONTACT"
        private const val DIALOG_EMAIL_NOT_ALLOWED = "com.ixvano.android.msg.CHAT_COMPOSER_EMAIL_NOT_ALLOWED"
        private const val DIALOG_MAX_PARTICIPANT_REACHED = "com.ixvano.android.msg.CHAT_COMPOSER_MAX_PARTICIPANT_REACHED"
        private const val DIALOG_OWN_NUMBER_INSERTED = "com.ixvano.android.msg.CHAT_GROUP_COMPOSER_OWN_NUMBER_INSERTED"

        private const val BUTTON_NEUTRAL = "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
        private const val BUTTON_CANCEL = "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL"

        private const val KEY_URI = "com.ixvano.android.msg.URI"
        private const val KEY_NUMBER_STRING = "com.ixvano.android.msg.NUMBER_STRING"

        private const val EXTRA_PHONE_NUMBER = "com.ixvano.android.msg.intent.extra.PHONE_NUMBER"
        private const val EXTRA_PHONE_NUMBERS = "com.ixvano.android.msg.intent.extra.PHONE_NUMBERS"
        private const val EXTRA_GROUP_CHAT_PARTICIPANTS = "com.ixvano.android.msg.intent.extra.EXTRA_GROUP_CHAT_PARTICIPANTS"
        private const val EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS = "com.ixvano.android.msg.intent.extra.EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS"
    }
}
