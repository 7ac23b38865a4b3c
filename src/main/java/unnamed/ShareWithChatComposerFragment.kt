/*
 * Recipient-picking screen for sharing content, where the user builds recipient chips and the done
 * action hands the chosen URIs to the hosting share activity. Added chips are screened (invalid,
 * disallowed email, blacklisted), and chips with bubble size 1 can trigger the SMS policy request.
 * With several recipients needing confirmation, done shows a dialog whose choice returns through
 * onDialogAction to share individually or to create a group MMS or group chat. The
 * hasRequestedSmsPolicy flag links the policy request with onResume, which prompts the first time
 * and prunes chips after that. It is saved in instance state. The arguments must be read in
 * onActivityCreated before any getter dereferences contactListData.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.components.composer.ComposerRecipientChip
import com.ixvano.android.msg.components.fab.CustomFabContainer
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.sharewith.ShareWithActionActivity
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

class ShareWithChatComposerFragment : ChatComposerFragment(), MenuActionListener, Toolbar.OnMenuItemClickListener {

    /**
     * Read from the arguments in onActivityCreated; removeUri and the getters force-unwrap it, so
     * they throw if called before then.
     */
    @JvmField
    var contactListData: ContactOptions? = null
    /**
     * Stays -1 when the argument is missing; only the value 3 skips the share-in confirmation
     * dialog in onMenuItemClick.
     */
    @JvmField
    var contentType: Int = 0
    /**
     * True once the SMS policy prompt has been requested; onResume uses it to choose between
     * prompting and pruning chips.
     */
    @JvmField
    var hasRequestedSmsPolicy: Boolean = false

    init {
        logTag = "ShareWithChatComposerFragment"
    }

    /**
     * Refreshes the toolbar, then checks the added chips in order. The first chip that is invalid,
     * is an email while email is not allowed, or is blacklisted gets its dialog or action, and the
     * remaining chips are not checked. Each chip that passes may request the SMS policy, so one
     * batch can request it more than once.
     */
    override fun onChipsAdded(list: ArrayList<ComposerRecipientChip>) {
        super.onChipsAdded(list)
        // Once the fragment is inactive, no toolbar update or dialog is attempted.
        if (!ActivityStateChecker.isActive(this)) {
            return
        }
        updateToolbarState()
        for (chip in list) {
            when {
                !chip.isValid -> {
                    showInvalidRecipientDialog(chip.internationalNumber)
                    return
                }
                ContactUtils.isEmailAddress(chip.peer) && !RecipientUtils.isEmailAllowed() -> {
                    showEmailNotAllowedDialog(chip.internationalNumber)
                    return
                }
                (BlackListManager.getInstance() as BlackListManagerImpl).isBlacklisted(chip.peer) -> {
                    // Blacklist handling runs through a per-peer runnable; returning here means
                    // only the first blacklisted chip is acted on.
                    val runnable = BlockedChipRunnable(this, chip)
                    UriActionRunner.runAction(runnable, chip.peer)
                    return
                }
                else -> {}
            }
            // The same size-1 bubble test is used by onResume to find chips to prune.
            val bubbleSize = FileTransferTechUtils.getBubbleSize(
                    FileTransferTechUtils.resolvePeer(chip.peer, null, false),
                    null)
            if (RecipientUtils.shouldShowWarning(context, bubbleSize.size == 1)) {
                onSmsPolicyRequested()
            }
        }
    }

    /**
     * Converts the URIs to contact points, wraps them in a contact-picker result intent and lets
     * the host activity finish the share; the cast requires the host to be a
     * ShareWithActionActivity.
     */
    @UiThread
    fun shareUris(list: List<URI>) {
        val intent = IntentFactoryProvider.getIntentFactory()
                .createContactPickerResultIntent(null, ChatPeerUtils.toContactPoints(list))
        (activity as ShareWithActionActivity).performDoneAction(intent)
    }

    /**
     * On large screens with a parent view present, the toolbar comes from the parent fragment,
     * otherwise from the activity. Done is enabled only with a nonzero connection state and at
     * least one chip; for example, state 0 with three chips leaves it disabled.
     */
    fun updateToolbarState() {
        val parentFragment = parentFragment
        val toolbar: CustomToolbar?
        toolbar = if (ConfigUtils.isLargeScreen() && parentFragment != null && parentFragment.view != null) {
            parentFragment.requireView().findViewById<CustomToolbar>(R.id.toolbar)
        } else {
            activity!!.findViewById<CustomToolbar>(R.id.toolbar)
        }
        if (toolbar == null) {
            return
        }
        toolbar.setMenuItemEnabled(R.id.action_done, ConnectionStatus.current.state != 0 && chipInput.countChips() > 0)
    }

    /**
     * Handles the results of this fragment's dialogs and returns true when one is consumed; any
     * unmatched dialog and action pair falls through to the superclass.
     */
    override fun onDialogAction(dialogId: String, action: String, dialogBundle: DialogBundle): Boolean {
        val CHAT_COMPOSER_MAX_PARTICIPANT_REACHED = "com.ixvano.android.msg.CHAT_COMPOSER_MAX_PARTICIPANT_REACHED"
        val WMCDialog_CANCEL = "com.witsoftware.wmc.dialogs.WMCDialog.CANCEL"
        val WMCDialog_NEUTRAL = "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL"
        val SHARE_GROUP_CHAT = "com.ixvano.android.msg.SHARE_GROUP_CHAT"
        val SHARE_SINGLE_CONVERSATIONS = "com.ixvano.android.msg.SHARE_SINGLE_CONVERSATIONS"
        val SHARE_WITH_COMPOSER_INVALID_RECIPIENT = "com.ixvano.android.msg.SHARE_WITH_COMPOSER_INVALID_RECIPIENT"
        val SHARE_WITH_SELECT_SHARE_IN_OPTION = "com.ixvano.android.msg.SHARE_WITH_SELECT_SHARE_IN_OPTION"
        val SHARE_WITH_SELECT_SHARE_IN_XMS_OPTION = "com.ixvano.android.msg.SHARE_WITH_SELECT_SHARE_IN_XMS_OPTION"
        val URI_KEY = "com.ixvano.android.msg.URI"
        val URI_LIST = "com.ixvano.android.msg.URI_LIST"
        var maxGroupSize: Int
        when (dialogId) {
            // Both share-in dialogs carry the recipient list under URI_LIST. Single conversations
            // shares it directly; group chat first stops with a warning if the list contains the
            // user's own URI.
            SHARE_WITH_SELECT_SHARE_IN_XMS_OPTION, SHARE_WITH_SELECT_SHARE_IN_OPTION -> {
                if (SHARE_SINGLE_CONVERSATIONS == action) {
                    shareUris(dialogBundle.getUriList(URI_LIST))
                    return true
                }
                if (SHARE_GROUP_CHAT == action) {
                    val uris = dialogBundle.getUriList(URI_LIST)
                    if (!uris.isEmpty()) {
                        val ownUri = ActivityUtils.getOwnUri()
                        for (uri in uris) {
                            if (URIUtils.compare(uri, ownUri)) {
                                showOwnNumberWarning(uri)
                                return true
                            }
                        }
                    }
                    if (SHARE_WITH_SELECT_SHARE_IN_XMS_OPTION == dialogId) {
                        maxGroupSize = ConfigManager.instance.getInt("/application/serviceproviderext/messaging/groupmms/max_adhoc_group_size", 20)
                        // The count includes the user: with the default limit 20, 19 recipients
                        // pass (19 + 1 ≤ 20), while 20 recipients show the limit dialog with 19 as
                        // the maximum. A limit of 0 or less means no limit.
                        if (maxGroupSize <= 0 || uris.size + 1 <= maxGroupSize) {
                            MmsGroupCreator.create(HashSet(uris), ShareGroupCallback(this))
                        } else {
                            showMaxParticipantsDialog(maxGroupSize - 1,
                                    getString(R.string.group_participants),
                                    getString(R.string.share_group_mms),
                                    null,
                                    true)
                        }
                        return true
                    } else {
                        maxGroupSize = ConfigManager.instance.getMaxGroupChatSize()
                        // Same size rule using the group chat limit. On success, group chat setup
                        // starts with request code 78, and onActivityResult forwards its OK result
                        // to the host activity.
                        if (maxGroupSize <= 0 || uris.size + 1 <= maxGroupSize) {
                            startActivityForResult(IntentFactoryProvider.getIntentFactory()
                                    .createGroupChatSetupIntent(activity, null, HashSet(uris), 1), 78)
                        } else {
                            showMaxParticipantsDialog(maxGroupSize - 1,
                                    getString(R.string.group_participants),
                                    getString(R.string.composer_group_chat),
                                    null,
                                    true)
                        }
                        return true
                    }
                }
            }
            // Neutral on the invalid-recipient dialog, such as the one removeUri shows, removes
            // the chip whose URI was stored in the dialog bundle.
            SHARE_WITH_COMPOSER_INVALID_RECIPIENT -> if (WMCDialog_NEUTRAL == action) {
                val uri = dialogBundle.getUri(URI_KEY) as URI
                chipInput.removeChipForPeer(uri)
                return true
            }
            // Dismissing the max-participants dialog is consumed with no further action.
            CHAT_COMPOSER_MAX_PARTICIPANT_REACHED -> {
                if (WMCDialog_NEUTRAL == action || WMCDialog_CANCEL == action) {
                    return true
                }
            }
        }
        return super.onDialogAction(dialogId, action, dialogBundle)
    }

    /**
     * The request is recorded before delegating, so the next onResume prunes chips instead of
     * prompting again.
     */
    override fun onSmsPolicyRequested() {
        hasRequestedSmsPolicy = true
        super.onSmsPolicyRequested()
    }

    /**
     * Only the done item is handled. Zero or one valid peer is shared directly. With more, the
     * user picks single conversations or a group chat, unless contentType is 3 or no confirmation
     * is needed, and the choice returns through onDialogAction.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (!ActivityStateChecker.isActive(this)) {
            AppLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        val uris: ArrayList<URI>
        if (item.itemId == R.id.action_done) {
            uris = chipInput.getValidPeers()
            if (uris.size > 1) {
                if (contentType != 3 && RecipientUtils.needsConfirmation(uris)) {
                    // Both choices carry the same bundle with the peer list, so onDialogAction
                    // finds URI_LIST whichever one is picked.
                    val bundle = DialogBundle(Bundle())
                    bundle.setUriList("com.ixvano.android.msg.URI_LIST", uris)
                    val firstExtras = DialogBundle(Bundle())
                    val secondExtras = DialogBundle(Bundle())
                    val buttons = ArrayList<DialogButton>()
                    val choices = ArrayList<DialogChoice>()
                    val title = R.string.share_in.toString()
                    val singleChoice = ChoiceBuilder("com.ixvano.android.msg.SHARE_SINGLE_CONVERSATIONS")
                    singleChoice.label = R.string.share_single_conversations.toString()
                    singleChoice.data = bundle
                    choices.add(singleChoice.build())
                    val groupChoice = ChoiceBuilder("com.ixvano.android.msg.SHARE_GROUP_CHAT")
                    groupChoice.label = R.string.share_group_chat.toString()
                    groupChoice.data = bundle
                    choices.add(groupChoice.build())
                    DialogManager.show(this, DialogData(
                            "com.ixvano.android.msg.SHARE_WITH_SELECT_SHARE_IN_OPTION", true, true, false, title,
                            "", false, buttons, choices, firstExtras, secondExtras, null, null))
                } else {
                    shareUris(uris)
                }
                return true
            } else {
                shareUris(uris)
                return true
            }
        }
        return false
    }

    /**
     * Applies only while the SMS policy feature is on and the policy is not allowed. Chips are
     * scanned from last to first for one with bubble size 1. If no request has been made yet, the
     * policy is requested and the method returns. If one has, the flag is cleared and every chip
     * with bubble size 1 is removed.
     */
    override fun onResume() {
        super.onResume()
        if (FeatureFlags.isSmsPolicyEnabled() && !SMSPolicyHelper.getInstance().isPolicyAllowed(context)) {
            val chips = chipInput.getChipViews()
            for (i in chips.size - 1 downTo 0) {
                val bubbleSize = FileTransferTechUtils.getBubbleSize(
                        FileTransferTechUtils.resolvePeer(chips[i].peer, null, false),
                        null)
                if (bubbleSize.size == 1) {
                    if (!hasRequestedSmsPolicy) {
                        onSmsPolicyRequested()
                        return
                    } else {
                        hasRequestedSmsPolicy = false
                        val chips2 = chipInput.getChipViews()
                        for (i2 in chips2.size - 1 downTo 0) {
                            val chip = chips2[i2]
                            val bubbleSize2 = FileTransferTechUtils.getBubbleSize(
                                    FileTransferTechUtils.resolvePeer(chip.peer, null, false),
                                    null)
                            if (bubbleSize2.size == 1) {
                                AppLog.debug(logTag, "removeNonRCSPeers", "removed peer=" + chip.peer)
                                chipInput.removeChipForPeer(chip.peer)
                            }
                        }
                        return
                    }
                }
            }
        }
        // Reached when no size-1 chip exists or the policy does not apply, so a leftover request
        // flag is dropped.
        hasRequestedSmsPolicy = false
    }

    /**
     * Saved under the same key that onActivityCreated reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_KEY_HAS_REQUESTED_SMS_POLICY_REQUIREMENTS", hasRequestedSmsPolicy)
    }

    /**
     * Keeps the done state in step with the chip count after removals.
     */
    override fun onChipsRemoved(chips: ArrayList<ComposerRecipientChip>) {
        super.onChipsRemoved(chips)
        if (!ActivityStateChecker.isActive(this)) {
            return
        }
        updateToolbarState()
    }

    override val maxChips: Int get() {
        return -1
    }

    /**
     * Never removes the chip itself. If the URI is present and the selection types forbid it, the
     * method shows the invalid-recipient dialog, and that dialog's neutral button removes the chip
     * in onDialogAction.
     */
    override fun removeUri(uri: URI) {
        if (!chipInput.containsPeer(uri)) return
        var canAddPeer = false
        // Only the first ALL or RCS entry decides: ALL allows any peer, and RCS allows only
        // chat-capable peers. Other types are skipped, and a list without ALL or RCS leaves the
        // peer disallowed.
        for (type in contactListData!!.contacts) {
            when (type) {
                ServiceType.ALL -> {
                    canAddPeer = true
                    break
                }
                ServiceType.RCS -> if (isRcsCapable(uri)) {
                    canAddPeer = true
                    break
                } else break
                else -> {}
            }
        }
        if (!canAddPeer) {
            val bundle = DialogBundle(Bundle())
            bundle.setUri("com.ixvano.android.msg.URI", uri)
            val firstExtras = DialogBundle(Bundle())
            val secondExtras = DialogBundle(Bundle())
            val buttons = ArrayList<DialogButton>()
            val choices = ArrayList<DialogChoice>()
            val title = R.string.no_capabilities.toString()
            val message = R.string.contacts_picker_only_rcs_contacts.toString()
            val okButton = ButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
            okButton.label = R.string.dialog_ok.toString()
            okButton.data = bundle
            buttons.add(okButton.build())
            DialogManager.show(this, DialogData(
                    "com.ixvano.android.msg.SHARE_WITH_COMPOSER_INVALID_RECIPIENT", true, false, false, title,
                    message, false, buttons, choices, firstExtras, secondExtras, null, null))
        }
    }

    override fun onRetained() {}

    override fun onDetachedFromUi() {}

    override fun setFabContainer(fabContainer: CustomFabContainer?) {}

    override val composerMode: Int get() {
        return 1
    }

    override val avatarLoader: Presentation? get() {
        return contactListData!!.presentation
    }

    override val filterMode: Int get() {
        return contactListData!!.selectionMode
    }

    override fun addContactPoint(contactPoint: ContactPoint) {
        chipInput.addRecipient(contactPoint.value)
    }

    override val maxParticipants: Int get() {
        return -1
    }

    /**
     * setupToolbar ignores a null toolbar, so a missing activity or toolbar only skips the
     * binding; the lifecycle helper is refreshed if present.
     */
    override fun onDataReady() {
        setupToolbar(activity?.findViewById(R.id.toolbar))
        val helper = lifecycleHelper
        helper?.refresh()
    }

    override val inputText: String get() {
        return ""
    }

    override fun getChipText(position: Int): String {
        return ""
    }

    /**
     * Sets the share title and menu, routes menu clicks to onMenuItemClick and the navigation
     * button to a toolbar listener, then applies the initial done state.
     */
    override fun setupToolbar(toolbar: CustomToolbar?) {
        if (toolbar == null || !ActivityStateChecker.isActive(this)) {
            return
        }

        toolbar.setTitle(CollectionUtils.singletonList(getString(R.string.contact_picker_share_with)))
        toolbar.inflateMenu(R.menu.composer_share_menu)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationAction(0, ToolbarClickListener(this, 1))
        updateToolbarState()
    }

    override fun getComposerName(): String {
        return "Composer"
    }

    override val selectedItems: List<ServiceType> get() {
        return contactListData!!.contacts
    }

    override fun onChipsCleared() {}

    override fun onFragmentResume() {
        val helper = lifecycleHelper
        helper?.refresh()
    }

    override fun canUseRcs(): Boolean {
        return true
    }

    override fun canUseMms(): Boolean {
        return true
    }

    override fun canAddGroupMembers(): Boolean {
        return true
    }

    override fun isPeerAllowed(uri: URI?): Boolean {
        return true
    }

    /**
     * After the base refresh, only the first blacklisted valid peer gets the blocked runnable, as
     * in onChipsAdded.
     */
    override fun refreshChipLoadingStates() {
        super.refreshChipLoadingStates()
        for (uri in chipInput.getValidPeers()) {
            if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlacklisted(uri)) {
                val runnable = BlockedUriRunnable(this, uri)
                UriActionRunner.runAction(runnable, uri)
                break
            }
        }
    }

    /**
     * Reads the arguments, restores the SMS request flag (false on a fresh start), then
     * initializes chip input and background before restoring chip state. arguments!! throws if the
     * fragment was created without arguments.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity == null) {
            return
        }
        contactListData = arguments!!.getParcelable("com.ixvano.android.msg.intent.extra.CONTACT_LIST_DATA")
        contentType = arguments!!.getInt("com.ixvano.android.msg.intent.extra.EXTRA_CONTENT_TYPE", -1)
        // A missing content type is only logged; later checks treat -1 like any other value that
        // is not 3.
        if (contentType == -1) {
            AppLogger.warn("missing content type argument")
        }
        AppLog.debug(logTag, "onActivityCreated", "contentType=$contentType")

        hasRequestedSmsPolicy = savedInstanceState?.getBoolean("BUNDLE_KEY_HAS_REQUESTED_SMS_POLICY_REQUIREMENTS") ?: false

        initChipInput(savedInstanceState)
        initBackground(savedInstanceState)
        chipInput.restoreState(savedInstanceState)
    }

    /**
     * Request code 78 is the group chat setup started from onDialogAction, and only an OK result
     * completes the share with its data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 78 && resultCode == Activity.RESULT_OK) {
            (activity as ShareWithActionActivity).performDoneAction(data)
        }
    }

    @DrawableRes
    override fun getLayoutResId(): Int {
        return R.layout.share_with_chat_composer_content
    }

    /**
     * Inside a ComposerHostFragment, views are looked up only while the Composer page is the
     * current page, and null is returned otherwise.
     */
    override fun findViewForItem(item: ComposerItem): View? {
        return if (parentFragment is ComposerHostFragment) {
            val composerHost = parentFragment as ComposerHostFragment
            if (composerHost.currentPage != composerHost.pagerAdapter.getPage("Composer")) {
                return null
            }
            super.findViewForItem(item)
        } else {
            super.findViewForItem(item)
        }
    }

    override fun getRecyclerView(): RecyclerView? {
        return null
    }

    /**
     * Hides the input form, the touch-intercept view and the toolbar inside this fragment's view;
     * view!! requires the view to exist.
     */
    override fun initBackgroundImage() {
        view!!.findViewById<View>(R.id.fl_composer_input_form).visibility = View.GONE
        view!!.findViewById<View>(R.id.intercept_input_touch_view).visibility = View.GONE
        view!!.findViewById<View>(R.id.toolbar).visibility = View.GONE
    }

    /**
     * Notifies the listener at once with null and true instead of keeping it.
     */
    override fun setRecipientListener(listener: RecipientsListener) {
        listener!!.update(null, true)
    }

    override fun indexOfChip(list: ArrayList<URI>): Int {
        return 0
    }

    override fun initContactsFragment() {}
    override fun shouldShowResults(text: String?): Boolean {
        return false
    }

    /**
     * A peer counts as capable when filtering a one-element list for chat capability leaves it
     * non-empty.
     */
    override fun isRcsCapable(uri: URI?): Boolean {
        return CapabilityUtils.filterChatCapable(CollectionUtils.singletonList(uri)).isNotEmpty()
    }

    override fun onRecipientSelected(obj: URI?, type: String) {
        chipInput.addRecipient(type)
    }

    /**
     * A tech change can affect whether done is enabled, so the toolbar is refreshed after the base
     * handling.
     */
    @UiThread
    override fun onTechChanged(from: BubbleSize, to: BubbleLayout) {
        super.onTechChanged(from, to)
        updateToolbarState()
    }
}
