/*
 * Shows the details screen of a group conversation (RCS group chat, group MMS or broadcast) as one
 * settings list that updateHeaderState rebuilds, plus a header title, subtitle, avatar and a
 * toolbar edit action. onActivityCreated reads the conversation URI and type from the fragment
 * arguments and picks the matching controller. onResume then registers this instance with the
 * controller, presence, contact, configuration, mute and blacklist sources, and onPause removes
 * those same registrations. The listener callbacks mostly post work to the UI thread.
 * onGroupChatUpdated stores the latest CallGroup in groupChat, which most other methods read.
 * Dialog results and the contact picker result end in calls to the group chat API, each with its
 * own callback object.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.ViewStub
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ui.chatdetails.settings.AddParticipantsSettingProvider
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.presence.PresenceManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Implements several listener interfaces so that one instance can be registered with every source
 * in onResume. Its state is usable only after onActivityCreated, because conversationId,
 * controller and groupChatType are lateinit and are assigned there.
 */
class GroupChatDetailsFragment : ChatDetailsBaseFragment(), ConversationView,
    Toolbar.OnMenuItemClickListener, ChatEventListener, ContactsChangeListener,
    PeerListener, ChatStateListener, ConfigManager.ConfigurationListener {
    /**
     * URI of the conversation shown, read from the fragment arguments. The uri property asserts it
     * is non-null, so reading that property before onActivityCreated throws.
     */
    var groupChatUri: URI? = null
    override lateinit var conversationId: ConversationId
    /**
     * Latest known group state. It stays null until the controller or the group creation callback
     * supplies one. Members that use !! on it, such as isReadOnly, updateMuteNotificationEntry and
     * addSaveMediaOption, throw if they are called before that.
     */
    var groupChat: CallGroup? = null
    lateinit var controller: ConversationController
    lateinit var groupChatType: GroupChatInfo.GroupChatType
    /**
     * When true, the participant section lists every participant instead of only the first
     * maxVisibleParticipants. It is saved in onSaveInstanceState and restored in
     * onActivityCreated, so it survives recreation.
     */
    var showAllParticipants: Boolean = false
    /**
     * Chooses the branch taken for a contact picker result. True invites the picked contacts into
     * this chat; false creates a new group chat from them.
     */
    var isGroupChatUri: Boolean = false
    lateinit var titleView: TextView
    lateinit var subtitleView: TextView
    /**
     * Number of participant rows shown before the show-all entry. updateHeaderState treats -1 as
     * no limit.
     */
    val maxVisibleParticipants: Int
    /**
     * Holds the invite listener strongly while the invite callback receives only a WeakReference
     * to it. This keeps the listener reachable until this field is replaced or the fragment itself
     * goes away.
     */
    private var inviteResultListener: InviteResultListener? = null

    init {
        logTag = "GroupChatDetailsFragment"
        // With 4, a group of 5 or more participants starts collapsed behind a show-all row.
        maxVisibleParticipants = 4
    }

    /**
     * Shows the edit action only when all of these hold: configuration is enabled, the group is
     * known, it is an RCS group, and a non-empty profile update content type is configured. In
     * that case the action is also disabled while the group is read-only. Every other case falls
     * through to hiding it.
     */
    fun updateEditMenuItem() {
        val config = ConfigManager.instance
        if (config.enabled) {
            val group = groupChat
            if (group != null) {
                if (group.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS && !TextUtils.isEmpty(
                        config.getString(
                            "/application/serviceproviderext/groupchat/profileupdatecontenttype",
                            ""
                        )
                    )
                ) {
                    toolbar.setMenuItemVisibility(R.id.action_edit, true)
                    toolbar.setMenuItemEnabled(R.id.action_edit, !isReadOnly)
                    return
                }
            }
        }
        toolbar.setMenuItemVisibility(R.id.action_edit, false)
    }

    /** The chat whose shared content the shared content row shows. */
    val contentSource: URI?
        get() = groupChatUri

    /** What the shared content row runs when tapped: opens the media shared in this group. */
    val contentOptions: DialogManager.OverlayTileProvider
        get() = SharedContentAction(groupChatUri, chatType)

    /**
     * Subscribes this fragment to presence for every participant and, when it is known, for the
     * user's own URI. It does nothing without a group or without presence support. onPause
     * unsubscribes this listener, and onGroupChatUpdated unsubscribes before calling this method
     * again.
     */
    fun refreshPresenceSubscriptions() {
        if (groupChat != null && DeviceCapabilities.isPresenceSupported()) {
            val numbers = GroupChatHelper.getParticipantUris(groupChat)
            val ownUri = ActivityUtils.getOwnUri()
            if (ownUri != null) {
                numbers.add(ownUri)
            }
            for (uri in numbers) {
                (PresenceManager.getInstance() as PresenceManagerImpl).subscribe(uri, this)
            }
        }
    }

    /**
     * Keeps the notify-if-mentioned row in step with the mute state by editing the adapter's item
     * list in place and then handing the list back. Muting inserts the row directly below the
     * mute_notification row, but only for RCS groups with muting enabled and only if the row is
     * not already there. For example, with mute_notification at index 3 the new row goes to index
     * 4, enabled unless the group is closed. Unmuting removes the row if it exists. Every early
     * return leaves the adapter untouched.
     */
    fun updateMuteNotificationEntry(isMuted: Boolean) {
        val list: MutableList<BaseSetting> = settingsAdapter!!.items
        if (isMuted) {
            if (groupChat!!.type != GroupChatInfo.GroupChatType.GC_TYPE_RCS) {
                return
            }
            if (!(MuteManagers.get() as ChatMuteManagerImpl).isEnabled()) {
                return
            }
            val mentionSettingIndex: Int = indexOfEntryByTag("mute_notification", list)
            if (mentionSettingIndex == -1) return

            val muteNotificationSettingIndex: Int =
                indexOfEntryByTag("notify_if_mentioned", list)
            if (muteNotificationSettingIndex > -1) return
            // A closed group still gets the row, but shown disabled.
            val isEnabled = groupChat!!.state != GroupChatInfo.GroupChatState.GC_STATE_CLOSED
            list.add(
                mentionSettingIndex + 1,
                ChatSettingEntries.createNotifyIfMentionedEntry(groupChatUri, isEnabled)
            )
        } else {
            val muteNotificationSettingIndex2: Int = indexOfEntryByTag("notify_if_mentioned", list)
            if (muteNotificationSettingIndex2 == -1) return
            list.removeAt(muteNotificationSettingIndex2)
        }
        settingsAdapter!!.setItems(list)
        settingsAdapter!!.refresh()
    }

    /**
     * Handles results of the dialogs this fragment opens, keyed by the dialog id str and the
     * chosen action str2. A handled result returns true. Anything not matched here, including a
     * cancel on the participant admin dialog, goes to the base class.
     */
    override fun onDialogResult(str: String, str2: String, bundle: DialogBundle): Boolean {
        when (str) {
            "com.ixvano.android.msg.CHAT_GROUP_PARTICIPANT_ADMIN_ACTION" -> {
                if (!DialogHelper.isCancelAction(str2)) {
                    // The participant the dialog was opened for travels in the dialog bundle under
                    // the URI key.
                    val participantUri = bundle.get("com.ixvano.android.msg.URI") as URI?
                    val action = when (str2) {
                        "com.ixvano.android.msg.GROUP_REMOVE_PARTICIPANT" -> 0
                        "com.ixvano.android.msg.GROUP_REMOVE_ADMIN_ROLE" -> 1
                        "com.ixvano.android.msg.GROUP_MAKE_ADMIN" -> 2
                        "com.ixvano.android.msg.GROUP_PASS_ADMIN_ROLE" -> 3
                        "com.ixvano.android.msg.GROUP_PARTICIPANT_OPEN_CONTACT" -> 4
                        else -> -1
                    }

                    // Codes 0 to 4 name the five participant actions. An unknown action string
                    // maps to -1, which does nothing but is still reported as handled.
                    when (action) {
                        0 -> {
                            val group = groupChat!!
                            // Removes only the chosen participant, sent as a one-element list.
                            COMLibApp.comLibInstance().apis().groupChat().removeParticipants(
                                GroupChatActionCallback(0),
                                group.uri,
                                Collections.singletonList(participantUri)
                            )
                        }

                        // Admin changes send the whole new admin set, not a delta: the current
                        // admins minus the participant here, plus the participant in the next
                        // case. For admins {A, B} and participant B, this request carries {A}.
                        1 -> {
                            val group = groupChat!!
                            val removed = ListUtils.toHashSet(participantUri)
                            val admins = GroupChatHelper.getAdmins(group)
                            admins.removeAll(removed)
                            COMLibApp.comLibInstance().apis().groupChat()
                                .setAdmins(RemoveAdminCallback(removed), group.uri, admins)
                        }

                        2 -> {
                            val group = groupChat!!
                            val added = ListUtils.toHashSet(participantUri)
                            val admins = GroupChatHelper.getAdmins(group)
                            admins.addAll(added)
                            COMLibApp.comLibInstance().apis().groupChat()
                                .setAdmins(MakeAdminCallback(added), group.uri, admins)
                        }

                        // Passing the admin role is not done at once. It opens a confirmation
                        // dialog whose positive button carries the participant URI in its extras.
                        // The actual change happens when that dialog returns under the
                        // pass-admin-role id handled further down.
                        3 -> {
                            val titleBundle = DialogBundle(Bundle())
                            val messageBundle = DialogBundle(Bundle())
                            val buttons = ArrayList<DialogButton>()
                            val labels = ArrayList<DialogLabel>()
                            val title = R.string.group_chat_pass_admin_role.toString()
                            val message = R.string.group_chat_pass_admin_confirmation.toString()
                            val positiveButton =
                                DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                            positiveButton.label = R.string.dialog_yes.toString()
                            val buttonExtras = DialogBundle(Bundle())
                            buttonExtras.put("com.ixvano.android.msg.URI", participantUri)
                            positiveButton.extras = buttonExtras
                            // adds the positive button to the list and starts the negative one
                            val negativeButton = DialogButtons.addAndCreate(
                                positiveButton, "value", buttons,
                                "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"
                            )
                            negativeButton.label = R.string.dialog_no.toString()
                            buttons.add(negativeButton.build())
                            DialogHelper.showDialog(
                                this,
                                DialogConfig(
                                    "com.ixvano.android.msg.CHAT_GROUP_PASS_ADMIN_ROLE", true,
                                    true, false, title, message, false, buttons, labels,
                                    titleBundle, messageBundle, null, null
                                )
                            )
                        }

                        // Opens the participant's contact card or, if no contact matches, falls
                        // back to a create-contact intent.
                        4 -> openContact(participantUri)
                        else -> {}
                    }
                    return true
                }
            }

            "com.ixvano.android.msg.CHAT_MUTE_PEERS" -> {
                // Cancelling the mute dialog refreshes the title, because the title icon reflects
                // the mute state.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == str2) {
                    updateTitle()
                    return true
                }
            }

            "com.ixvano.android.msg.CHAT_LEAVE_GROUP_CHAT" -> {
                // Only the destructive choice leaves the group. The controller first leaves and
                // then sends its notification.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == str2) {
                    controller.leaveGroupChat(groupChatUri)
                    controller.notifyLeft(false)
                    return true
                }
            }

            "com.ixvano.android.msg.CHAT_GROUP_PASS_ADMIN_ROLE" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == str2) {
                    val participantUri = bundle.get("com.ixvano.android.msg.URI") as URI?
                    val group = groupChat!!
                    // The admin set sent here holds only the chosen participant.
                    val admins = ListUtils.toHashSet(participantUri)
                    COMLibApp.comLibInstance().apis().groupChat()
                        .setAdmins(PassAdminCallback(admins), group.uri, admins)
                    return true
                }
            }

            "com.ixvano.android.msg.CHAT_UNMUTE_PEERS" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == str2) {
                    updateTitle()
                    return true
                }
            }
        }

        return super.onDialogResult(str, str2, bundle)
    }

    override fun onEmptyEvent() {}

    /**
     * Posts a refresh task to the UI thread. The settings list and the edit action both read
     * values from ConfigManager.
     */
    override fun onConfigurationChanged(configuration: Configuration, z: Boolean) {
        runOnUiThread(UiRefreshTask(this, 6))
    }

    /**
     * Stores the new group and drops this listener's presence subscriptions. It then subscribes
     * again so that presence follows the new participant list, and finally posts UI work.
     */
    override fun onGroupChatUpdated(group: CallGroup?) {
        groupChat = group
        (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(this)
        refreshPresenceSubscriptions()
        runOnUiThread(DeferredAction5(this, 8))
    }

    /**
     * Broadcast lists get no save-media option; every other type uses the base behaviour.
     */
    override fun addSaveMediaOption(uri: URI?, settingsList: ArrayList<*>) {
        if (groupChat!!.type != GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST) {
            super.addSaveMediaOption(uri, settingsList)
        }
    }

    @WorkerThread
    override fun onMessageStatusChanged(messageStatus: MessageEntry) {}

    /**
     * Rebuilds the whole settings list from groupChat, and does nothing while the group is
     * unknown. Sections are separated by addHeaderItem calls, and each entry depends on the group
     * type, configuration or read-only state. filterItems then runs over the finished list. The
     * flag z selects updateItems instead of replacing the adapter items and refreshing.
     */
    override fun updateHeaderState(z: Boolean) {
        if (groupChat == null) {
            return
        }
        val list = ArrayList<BaseSetting>()
        addHeaderItem(list)
        val broadcast = GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
        val currentType = groupChat!!.type
        // Extra settings are skipped for broadcast and group MMS.
        if (broadcast != currentType
            && GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS != currentType
            && ConfigManager.instance.isExtraSettingEnabled()
        ) {
            list.add(ChatSettingEntries.createExtraEntry(groupChatUri))
        }
        if (groupChat!!.type != broadcast) {
            list.add(ChatSettingEntries.createGroupEntry(groupChatUri))
        }
        // The mute entry is disabled while the group is read-only.
        if (groupChat!!.type != broadcast && (MuteManagers.get() as ChatMuteManagerImpl).isEnabled()) {
            val isEnabled = !isReadOnly
            list.add(ChatSettingEntries.createMuteEntry(groupChatUri, isEnabled))
        }
        // The notify-if-mentioned row appears here only for a muted RCS group.
        // updateMuteNotificationEntry adds or removes the same row later without a full rebuild.
        val typeAfterMute = groupChat!!.type
        val rcs = GroupChatInfo.GroupChatType.GC_TYPE_RCS
        if (typeAfterMute == rcs && (MuteManagers.get() as ChatMuteManagerImpl).isEnabled()) {
            val muteManager = MuteManagers.get()
            if ((muteManager as ChatMuteManagerImpl).isMuted(groupChatUri)) {
                list.add(ChatSettingEntries.createNotifyIfMentionedEntry(groupChatUri, !isReadOnly))
            }
        }
        addHeaderItem(list)
        if (groupChat!!.type != broadcast) {
            list.add(ChatSettingEntries.createContentEntry(contentSource, contentOptions, groupChatUri))
        }
        addSaveMediaOption(groupChatUri, list)
        addHeaderItem(list)
        // The add-participants row is added for every RCS group with configuration enabled. It is
        // disabled when the group is read-only or the control manager does not allow editing.
        if (groupChat!!.type == rcs && ConfigManager.instance.enabled) {
            val isAddParticipantsSettingEnabled: Boolean =
                !isReadOnly && (ControlManager.getInstance() as ControlManagerImpl).isEditingAllowed()
            val addParticipantAction = AddParticipantAction(this, isAddParticipantsSettingEnabled)
            val addParticipantSetting = CustomLayoutRequest("add_participant")
            addParticipantSetting.providerClass = AddParticipantsSettingProvider::class.java
            addParticipantSetting.actionCallback = addParticipantAction
            addParticipantSetting.enabled = isAddParticipantsSettingEnabled
            list.add(addParticipantSetting)
        }
        // An empty participant list is only logged and the section is left out. This also keeps
        // the last-row marking below from running on a list with no participant rows.
        val participants = GroupChatHelper.getParticipants(groupChat)
        if (participants.isEmpty()) {
            AppLog.error(logTag, "addParticipantsSettings", "Invalid participants list!")
        } else {
            // only the first entries are shown until the user asks for all of them
            val hasMoreParticipants: Boolean =
                maxVisibleParticipants != -1 && participants.size > maxVisibleParticipants && !showAllParticipants
            // Example: with 6 participants, a limit of 4 and showAllParticipants false, rows for
            // the first 4 are added, followed by a show-all row. With 3 participants, all 3 are
            // added and the last one is flagged.
            val visibleParticipants =
                if (hasMoreParticipants) participants.subList(0, maxVisibleParticipants)
                else participants
            for (participant in visibleParticipants) {
                val clickHandler = ParticipantClickHandler(this, participant)
                val item = ChatParticipantItem(SettingType.CUSTOM_PARTICIPANT, "participant")
                item.participant = participant
                item.actionCallback = ParticipantActionCallback(clickHandler)
                list.add(item)
            }
            // When every participant is listed, the final list entry is a participant row, so the
            // else branch can cast it and mark it as last.
            if (hasMoreParticipants) {
                val showAllAction = CallbackAdapter(this)
                val showAllSetting: BaseSetting = DialogManager("show_all_participants")
                showAllSetting.actionCallback = ShowAllParticipantsCallback(showAllAction)
                showAllSetting.titleRes = R.string.show_all
                list.add(showAllSetting)
            } else {
                (ListHelper.getFromEnd(list, 1) as ChatParticipantItem).isLast = true
            }
        }
        addHeaderItem(list)
        // Requires an enabled configuration, an RCS group and a group chat URI, as checked in
        // isMapSharingAllowed.
        if (isMapSharingAllowed) {
            val showOnMapAction = ShowOnMapAction(this)
            val mapSetting: BaseSetting = DialogManager("show_us_on_map")
            mapSetting.actionCallback = ShowOnMapCallback(showOnMapAction)
            mapSetting.titleRes = R.string.group_chat_show_us_on_map
            list.add(mapSetting)
        }
        list.add(ChatSettingEntries.createActionEntry(DetailsActionHandler(this)))

        val exportAction = ExportConversationAction(this)
        val exportSetting: BaseSetting = DialogManager("share_conversation")
        exportSetting.actionCallback = ExportConversationCallback(exportAction)
        exportSetting.titleRes = R.string.chat_export_conversation
        list.add(exportSetting)

        addHeaderItem(list)
        // The non-junk entry is added for every group type.
        val junkSetting: BaseSetting = DialogManager("mark_as_non_junk")
        junkSetting.actionCallback = JunkMarkAction(groupChatUri)
        list.add(junkSetting)
        // Leaving is offered only for RCS groups with configuration enabled, and it is disabled
        // while the group is read-only.
        if (groupChat!!.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS && ConfigManager.instance.enabled) {
            val isEnabled: Boolean = !isReadOnly
            val leaveAction = ToggleHost(this)
            val leaveSetting = DialogManager("leave_gc")
            leaveSetting.actionCallback = RegistrationStatusItem(leaveAction, isEnabled)
            leaveSetting.titleRes = R.string.group_chat_leave_group
            leaveSetting.enabled = isEnabled
            list.add(leaveSetting)
        }
        addHeaderItem(list)
        // Runs the base class filter over the complete list before it is shown.
        ChatDetailsBaseFragment.filterItems(list)
        if (z) {
            updateItems(list)
        } else {
            settingsAdapter!!.setItems(list)
            settingsAdapter!!.refresh()
        }
    }

    override fun onPeerChanged(uri: URI?) {}

    /**
     * No swipe-to-refresh listener is provided; isRefreshEnabled also returns false.
     */
    override val refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * Logs the change, then posts it to the UI thread together with the new mute state.
     */
    override fun onPeerMuteStateChanged(uri: URI, isMuted: Boolean) {
        AppLog.debug(
            logTag,
            "onChatMuteStateChanged",
            "peer: $uri | isMuted = $isMuted"
        )
        runOnUiThread(DeferredAction3(this, isMuted))
    }

    override fun onBundleReceived(bundle: DialogBundle) {}

    /**
     * Both subtitle and title read the header views, so they work only after inflateHeaderStub has
     * bound them.
     */
    override fun getSubtitle(): CharSequence {
        return subtitleView.text
    }

    override val title: CharSequence
        get() = titleView.text

    @DrawableRes
    override fun getTitleIconRes(isInverted: Boolean): Int {
        val group = groupChat ?: return 0
        val broadcast = GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST
        val currentType = group.type
        if (currentType == broadcast && isInverted) {
            return ThemeResolver.resolveResource(R.attr.actionBarBroadcastTitleIndicator)
        }
        if (currentType != broadcast) {
            val muteManager = MuteManagers.get()
            if ((muteManager as ChatMuteManagerImpl).isMuted(groupChatUri)) {
                return ThemeResolver.resolveResource(
                    if (isInverted) R.attr.toolbarThreadMutedIcon else R.attr.muteConversationDetailsIcon
                )
            }
        }
        return 0
    }

    override val uri: URI
        get() = groupChatUri!!

    override fun onContactChanged(uri: URI?) {}

    @WorkerThread
    override fun onMessageReceived(incomingMessage: MessageEntry) {}

    /**
     * The log names this chat because the callback carries no peer. The refresh itself is posted
     * to the UI thread.
     */
    override fun onGroupChatsMuteStateChanged() {
        AppLog.debug(
            logTag,
            "onGroupChatsMuteStateChanged",
            "peer: $groupChatUri"
        )
        runOnUiThread(RegistryAwareFragment(this, 2))
    }

    override fun isRefreshEnabled(): Boolean = false

    override fun onChatbotMessageReceived(chatbotMessage: ChatbotMessage?) {}

    override fun onTimeChanged(time: Long) {
        runOnUiThread(StateVerifier(this, 3))
    }

    /**
     * Attaches the avatar click handler after the base class has set up its views.
     */
    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        avatarPhoto.setOnClickListener(HeaderClickListener(this, 0))
    }

    /**
     * Inflates the chat details header when a stub is passed. With a null stub nothing is
     * inflated, but the title and subtitle views are still looked up in the fragment's view.
     */
    override fun inflateHeaderStub(stub: ViewStub?) {
        if (stub != null) {
            stub.layoutResource = R.layout.chat_details_header
            stub.inflate()
        }
        titleView = view!!.findViewById(R.id.tv_title)
        subtitleView = view!!.findViewById(R.id.tv_subtitle)
    }

    /**
     * Adds the group details menu to the toolbar and routes its clicks to onMenuItemClick.
     */
    override fun setupEmptyToolbar() {
        super.setupEmptyToolbar()
        toolbar.inflateMenu(R.menu.group_chat_details_menu)
        toolbar.setOnMenuItemClickListener(this)
    }

    /**
     * Restores showAllParticipants, then derives every conversation field from the arguments; the
     * serialized URI and type arguments must be present. Broadcast and group MMS each get their
     * own controller, and every other type uses the group chat controller. All of these fields are
     * assigned before super.onActivityCreated runs.
     */
    override fun onActivityCreated(bundle: Bundle?) {
        if (bundle != null) {
            showAllParticipants = bundle.getBoolean("bundle_key_show_all_participants")
        }
        groupChatUri = arguments!!.getSerializable(
            "com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_URI"
        ) as URI?
        conversationId = ConversationIds.fromUri(groupChatUri)
        isGroupChatUri = GroupChatUtils.isGroupChatURI(groupChatUri)
        groupChatType = arguments!!.getSerializable(
            "com.ixvano.android.msg.intent.extra.GROUP_CHAT_INFO_TYPE"
        ) as GroupChatInfo.GroupChatType
        controller = when (groupChatType) {
            GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> BroadcastController(this, groupChatUri)
            GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> GroupMmsController(this, groupChatUri)
            else -> GroupChatController(this, groupChatUri)
        }
        super.onActivityCreated(bundle)
    }

    /**
     * Any result other than OK is dropped, whatever the request code. Request 10 is the contact
     * picker. Its addresses become contact points, which are then either invited into this group
     * or, for a non-group conversation, combined with the current peer to create a new group chat.
     */
    override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        if (i2 != Activity.RESULT_OK) {
            return
        }
        if (i != 10) {
            super.onActivityResult(i, i2, intent)
        } else {
            // The picker returns the picked addresses as platform uris (tel:, mailto:).
            val parcelableArrayListExtra = ChatPeerUtils.toContactPoints(UriConverter.toSet(intent!!.getParcelableArrayListExtra<Uri>(
                "com.ixvano.android.msg.intent.extra.CONTACT_POINTS_PICKER_RESULT"
            )))

            if (isGroupChatUri) {
                val newParticipants = ContactUtils.toUris(parcelableArrayListExtra)
                AppLog.debug(
                    logTag,
                    "onActivityResult",
                    "Adding participants. newParticipants=$newParticipants"
                )
                val uri = groupChatUri
                val resultListener = InviteResultListener(this)
                // The invite is sent only when the URI is known and at least one participant was
                // picked; otherwise the case is only logged.
                if (uri != null && !newParticipants.isEmpty()) {
                    inviteResultListener = resultListener
                    val reference = WeakReference(resultListener)
                    COMLibApp.comLibInstance().apis().groupChat()
                        .inviteParticipants(InviteParticipantsCallback(newParticipants, reference), uri, newParticipants)
                } else {
                    AppLog.debug(
                        "ChatControllerUtils", "inviteGroupChatParticipants",
                        "group chat uri or participant are invalid"
                    )
                }
            } else {
                // the picked contact points are converted to URIs, the current peer is added to them
                val set: MutableSet<URI>
                // If the URI cache is not ready, the picked addresses are dropped and the new
                // group is created with the current peer only.
                if (!UriCache.ready) {
                    AppLog.warn("UriUtils", "toUriSet", "URICache not ready")
                    set = HashSet(0)
                } else {
                    val size = parcelableArrayListExtra!!.size
                    val uris = HashSet<URI>(size)
                    for (index in 0 until size) {
                        val uri = UriCache.toUri(parcelableArrayListExtra[index])
                        if (uri != null) {
                            uris.add(uri)
                        }
                    }
                    set = uris
                }
                // The current conversation's peer is always added, so the new group includes them.
                set.add(ContactUtils.toContactUri(groupChatUri))
                val str2: String? = intent.getStringExtra("com.ixvano.android.msg.intent.extra.SUBJECT")
                AppLog.debug(
                    logTag,
                    "onActivityResult",
                    "Creating group chat. subject=$str2; numbers=$parcelableArrayListExtra"
                )
                // The subject comes from the picker intent and may be null. On creation the new
                // group is stored and UI work is posted; a cancelled creation is only logged.
                GroupChatCreator.createGroupChat(set, str2, null, object : GroupChatCreationListener {
                    override fun onGroupChatCreated(group: CallGroup?) {
                        val fragment = this@GroupChatDetailsFragment
                        fragment.groupChat = group
                        fragment.runOnUiThread(InitCameraTask(this, 4))
                    }

                    override fun onGroupChatCreationCanceled() {
                        AppLog.debug(
                            this@GroupChatDetailsFragment.logTag,
                            "onActivityResult.onGroupChatCreationCanceled",
                            "Group chat creation canceled"
                        )
                    }
                })
            }
        }
    }

    /**
     * Ignores clicks once the view is gone and returns false. The edit action starts an activity
     * with the group URI as an extra; every other item is left unhandled.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        if (menuItem.itemId == R.id.action_edit) {
            AppBackupProvider.getIntentFactory()
            val uri = groupChatUri
            val intent: Intent = IntentFactory.createIntent(4, activity)
            IntentFactory.validateUri(uri)
            intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", uri)
            startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Undoes the registrations made in onResume before the base class pauses.
     */
    override fun onPause() {
        controller.onPause()
        (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(this)
        BlackListState.removeListener(this)
        ContactManager.getInstance().removeListener(this)
        ContactManager.getInstance().removeChangeListener(this)
        ConfigManager.instance.removeConfigurationListener(this)
        (MuteManagers.get() as ChatMuteManagerImpl).removeListener(this)
        super.onPause()
    }

    /**
     * Registers with each source after the base resume, then asks the controller to refresh.
     */
    override fun onResume() {
        super.onResume()
        controller.onResume()
        refreshPresenceSubscriptions()
        ContactManager.getInstance().addListener(this)
        ContactManager.getInstance().addChangeListener(this)
        ConfigManager.instance.addConfigurationListener(this)
        (MuteManagers.get() as ChatMuteManagerImpl).addListener(this)
        BlackListState.addListener(this)
        controller.refresh()
    }

    /**
     * Keeps the expanded participant list across recreation.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putBoolean("bundle_key_show_all_participants", showAllParticipants)
        super.onSaveInstanceState(bundle)
    }

    override fun getHeaderType(): Int = 0

    @WorkerThread
    override fun onSyncEvent(syncEvent: CallGroupMember) {}

    override fun onRefreshRequested() {
        runOnUiThread(ResumeCameraTask(this, 3))
    }

    override fun onPeerSelected(uri: URI?) {
        runOnUiThread(BroadcastHandler(this, 2))
    }

    /**
     * True while the group is closed or the user is only invited; throws if groupChat is still
     * null. The edit, mute, notify, add-participant and leave entries use it to disable
     * themselves.
     */
    val isReadOnly: Boolean
        get() {
            val state: GroupChatInfo.GroupChatState = groupChat!!.state
            return state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED
                    || state == GroupChatInfo.GroupChatState.GC_STATE_INVITED
        }

    /**
     * Requires an enabled configuration, a known RCS group and a group chat URI. It then checks
     * that the conversation kind name derived from groupChatType appears in the allowed kinds
     * string.
     */
    val isMapSharingAllowed: Boolean
        get() = ConfigManager.instance.enabled
                && groupChat != null
                && groupChat!!.type == GroupChatInfo.GroupChatType.GC_TYPE_RCS
                && isGroupChatUri
                && "SINGLE_CHAT|SINGLE_SMS|GROUP_CHAT|GROUP_MMS|BROADCAST".contains(
            when (groupChatType) {
                GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST -> ConversationKind.BROADCAST
                GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS -> ConversationKind.GROUP_MMS
                else -> ConversationKind.GROUP_CHAT
            }.name
        )

    /** Shows the settings item [settingId] again (after its state changed). */
    fun handleAction(settingId: String) {
        val index = settingsAdapter.indexOf(settingId)
        if (index >= 0) {
            settingsAdapter.refreshItem(index)
        }
    }

    /**
     * Refreshes only the participant rows currently on screen, walking from the first to the last
     * visible position. Nothing happens when either position is negative or when the last position
     * lies beyond the adapter's items. The participant tag matches the one set on rows in
     * updateHeaderState.
     */
    fun refreshParticipantsEntries() {
        AppLog.debug(logTag, "notifyParticipantsEntries", "")
        var first = settingsList!!.findFirstVisiblePosition()
        val last = settingsList!!.findLastVisiblePosition()
        if (first >= 0 && last >= 0 && last < settingsAdapter!!.items.size) {
            while (first <= last) {
                if (TextUtils.equals(settingsAdapter!!.items[first].tag, "participant")) {
                    settingsAdapter!!.refreshItem(first)
                }
                first++
            }
        }
    }

    /**
     * Opens the matching contact when one exists. Otherwise it reports the missing contact and
     * starts a create-contact intent, showing a toast if no app can handle that intent.
     */
    fun openContact(participantUri: URI?) {
        val contact = ContactsHelper.findContact(participantUri)
        if (contact != null) {
            ContactsHelper.openContact(requireContext(), contact)
        } else {
            ContactsHelper.notifyContactMissing()
            AppBackupProvider.getIntentFactory()
            val intent: Intent = IntentFactory.createContactIntent(activity, participantUri)
            if (!ActivityUtils.startActivitySafely(this, intent)) {
                AppLog.warn(
                    logTag,
                    "openContact",
                    "No application to handle intent. $intent"
                )
                ActivityUtils.showToast(R.string.action_cant_be_started, 0, activity)
            }
        }
    }

    override fun onPresenceUpdated(presenceMap: Map<URI, Pair<PresenceData, PresenceData>>) {
        runOnUiThread(AsyncHostInbound(this, 6))
    }

    /**
     * Builds an avatar request for the group URI, with a placeholder, a size taken from the
     * toolbar center image dimension and the chat avatar style. It then hands the builder to
     * configureAvatarBuilder. Nothing happens without a group.
     */
    fun updateAvatar() {
        if (groupChat == null) {
            return
        }
        val avatarStyle = AvatarStyle.fromAttribute(R.attr.chat_avatar_style)
        val size = ActivityUtils.getImageSize(
            context, R.dimen.toolbar_center_image_size,
            R.dimen.toolbar_center_image_size
        )
        val builder = AvatarRequest.Builder()
        builder.listener = AvatarLoadListener(this)
        builder.size = size
        builder.style = avatarStyle
        AvatarStyleResolver.resolve(R.attr.chat_avatar_style)
        builder.setUris(ListUtils.toList(groupChat!!.uri))
        builder.showPlaceholder = true
        AvatarRequestChecker.check(AvatarRequest(builder))
        configureAvatarBuilder(builder)
    }

    override fun onDialogClosed(bundle: DialogBundle) {}

    @UiThread
    fun updateTitle() {
        val group = groupChat ?: return
        val title = if (group.type == GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST)
            getString(R.string.conversation_details_broadcast_header_title)
        else GroupChatTextFormatter.formatTitle(context, groupChat)
        titleView.text = title
        titleView.compoundDrawablePadding = COMLibApp.getContext().resources
            .getDimension(R.dimen.chat_details_title_drawable_left_padding).toInt()
        if (toolbarInfoVisible) updateToolbarSubtitle()
        titleView.setCompoundDrawablesWithIntrinsicBounds(getTitleIconRes(false), 0, 0, 0)
        subtitleView.text = GroupChatTextFormatter.formatSubtitle(context, groupChat)
        if (toolbarInfoVisible) updateToolbarSubtitle()
        updateToolbarSubtitle()
    }

    companion object {
        @JvmStatic
        fun indexOfEntryByTag(str: String, list: List<*>): Int {
            var i = 0
            while (i < list.size) {
                if (str == (list[i] as BaseSetting).tag) return i
                i++
            }
            return -1
        }
    }
}
