/*
 * Runs a group conversation screen on top of the base chat fragment. It keeps the group's info and
 * the participant URIs taken from it, filters and reloads history around that info, tracks who is
 * typing, and starts group calls or the details screen from the toolbar. Chat, presence, session
 * and location callbacks mostly hand their work to tasks run through runOnUiThread.
 * subscribeEvents and unsubscribeEvents add and remove the listeners and the mentions receiver as
 * a pair. Typing users survive recreation through the saved bundle and savedTypingUsers, and
 * refreshView merges that list back into the live one.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.chats.mentions.MentionsUtils
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.utils.ChatEventsNotifier
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.Location
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Registers itself as a listener with the session registry and, when presence is enabled, with the
 * presence manager. subscribeEvents adds these registrations and unsubscribeEvents removes them.
 */
class GroupChatFragment : BaseChatFragment, ConversationStateListener, ChatStateListener, ChatDisplayListener {
    /**
     * Built on the first subscribeEvents and kept afterwards. Each later subscribe registers this
     * same instance again after unsubscribeEvents has unregistered it.
     */
    var mentionsReceiver: BroadcastReceiver? = null

    /** Users which are currently typing */
    val typingUsers = CopyOnWriteArrayList<URI>()

    /** Typing users restored from the saved state or from the chat manager */
    val savedTypingUsers = CopyOnWriteArrayList<URI>()

    /** The message rows laid out in the list. */
    val positionTracker: PositionTracker
        get() = PositionTracker(messageListView)

    /**
     * Null until the group info arrives, and many methods return early while it is null. Replace
     * it through setGroupChatInfo so that participants and the deferred history reload stay in
     * step with it.
     */
    @JvmField var groupChatInfo: CallGroup? = null
    /**
     * Set by filterEntry whenever it filtered history with no group info at all. setGroupChatInfo
     * then reloads the history once and clears the flag.
     */
    var pendingInfoFetch = false

    /**
     * Member URIs derived from groupChatInfo in setGroupChatInfo. They feed the contacts
     * controller, the typing lookup in onResume, group calls and the input form.
     */
    var participants: ArrayList<URI>

    constructor() : super() {
        this.TAG = "GroupChatFragment"
        // Starts empty, so code that reads participants before any info arrives sees no members.
        this.participants = ArrayList()
    }

    override fun onViewCreated4(args: Bundle) {
        super.onViewCreated4(args)
        // Built after the base view setup because it takes the fragment's view. subscribeEvents
        // resumes it only once it exists.
        this.composerLifecycle = ComposerLifecycle(this, this.view)
    }

    override fun getConversationModel(): ConversationModel {
        return GroupChatModel(this, this.contactUri)
    }

    @UiThread
    override fun onConversationUpdated(cm: ConversationSnapshot, cv: ConversationView) {
        super.onConversationUpdated(cm, cv)
        // Every conversation update also pushes the current participants to the input form through
        // scrollToEnd.
        this.scrollToEnd()
    }

    override fun getChatType(): Int {
        return 3
    }

    override fun getScreenType(): Int {
        return 21
    }

    override fun isSelectionMode(): Boolean {
        return !this.isShareMode() && !isInvited()
    }

    override fun onReset() {
        // Nothing to do
    }

    override fun getDefaultSlot(): Int {
        // 200 is the fallback passed to the config lookup for this key.
        return ConfigManager.instance.getInt("/application/im/maxsize1tom", 200)
    }

    override fun getHistoryTypes(): Int {
        return HistoryTypes.groupChatTypes()
    }

    /**
     * The filter carries the group chat types plus the caller's offset and count. reverse does not
     * change anything that is set here.
     */
    override fun createHistoryFilter(offset: Int, count: Int, reverse: Boolean): HistoryFilter {
        val filter = HistoryFilter()
        filter.setTypes(HistoryTypes.groupChatTypes())
        filter.setOffset(offset)
        filter.setCount(count)
        return filter
    }

    override fun filterEntry(entry: HistoryEntry): Boolean {
        // Falls back to the group manager's cached entry when this fragment has not received the
        // info yet.
        var groupChat = groupChatInfo
        if (groupChat == null) {
            groupChat = CallGroupManager.getInstance().find(contactUri)
        }
        // Without group chat info the history has to be reloaded once the info arrives
        pendingInfoFetch = groupChat == null

        // With no group at all, accepts gets false, and pendingInfoFetch makes setGroupChatInfo
        // reload the history so the entries are filtered again once the info exists.
        return HistoryFilterTypes.accepts(entry, groupChat != null && groupChat.roomInfo.isKnown)
    }

    override fun onConferenceUpdated(conference: ContactInfo) {
        // The order here is contacts first, then the participant-based file transfer view, then
        // selection clearing and a full refresh.
        refreshContacts()
        this.updateFileTransferView()
        this.clearSelection()
        this.refreshAll()
    }

    override fun updateFileTransferView() {
        // Does nothing until info exists, because participants is only filled by setGroupChatInfo.
        if (groupChatInfo != null) {
            this.contactsController.update(participants.toTypedArray())
        }
    }

    /**
     * Handles the voice and video results of the group call dialog. Both read the contact list,
     * subject and participant maximum from the bundle. Any other tag or event goes to the base
     * class.
     */
    override fun processOnDialogResult(dialogTag: String, event: String, bh: DialogBundle): Boolean {
        if ("com.ixvano.android.msg.CALLS_GROUP_CALL_FROM_CHAT" == dialogTag) {
            if ("com.ixvano.android.msg.GROUP_CALL" == event) {
                val contacts: List<URI> = bh.getList("com.ixvano.android.msg.URI_LIST") as List<URI>
                val subject = bh.get("com.ixvano.android.msg.SUBJECT") as String?
                val maxParticipants = bh.get("com.ixvano.android.msg.MAX_PARTICIPANTS ") as Int
                val runnable = CallbackRunnable2(this, contacts, maxParticipants, subject)
                // The call starts here only when checkVoiceCall returns true. The check itself
                // receives a runnable built from the same contacts, maximum and subject.
                if (CallMatcher.checkVoiceCall(this, runnable)) {
                    this.startGroupCall(contacts, subject, maxParticipants)
                }
                // The result counts as consumed whether or not the call started.
                return true
            }
            if ("com.ixvano.android.msg.GROUP_VIDEO_CALL" == event) {
                val contacts: List<URI> = bh.getList("com.ixvano.android.msg.URI_LIST") as List<URI>
                val subject = bh.get("com.ixvano.android.msg.SUBJECT") as String?
                val maxParticipants = bh.get("com.ixvano.android.msg.MAX_PARTICIPANTS ") as Int
                val runnable = VideoCallbackRunnable(this, contacts, maxParticipants, subject)
                // Same gate as the voice path but with the video check. Either outcome consumes
                // the result.
                if (!CallMatcher.checkVideoCall(this, runnable)) {
                    return true
                }
                this.startGroupCall(contacts, subject, maxParticipants)
                return true
            }
        }
        return super.processOnDialogResult(dialogTag, event, bh)
    }

    /**
     * Opens the contact picker for a group voice call instead of dialing. The given participants
     * arrive preselected, the user's own points are excluded, and the picker returns under request
     * code 44.
     */
    fun startGroupCall(participants: List<URI>, subject: String?, count: Int) {
        val contactsSelected: ArrayList<ContactPoint> = GroupChatHelper.toContactPoints(participants)
        val participantsContacts: ArrayList<ContactPoint> = ArrayList()
        val myInfo: ContactInfo? = ContactUtils.getMyContact()
        // When the own contact is unknown, the exclusion list stays empty. Otherwise both its
        // primary and secondary points are excluded.
        if (myInfo != null) {
            participantsContacts.addAll(myInfo.primaryPoints)
            participantsContacts.addAll(myInfo.secondaryPoints)
        }
        val mode = ContactGroupMode.NONE
        val actionType = PickerAction.PICK_CONTACT_POINT
        val labels: MutableList<Any> = ArrayList()
        val primaryItems: ArrayList<ContactInfo> = ArrayList()
        val secondaryItems: ArrayList<ContactInfo> = ArrayList()
        val thirdItems: MutableList<Any> = ArrayList()
        val fourthItems: MutableList<Any> = ArrayList()
        val filter: ArrayList<ContactPoint> = ArrayList()
        val contactOptions = ContactPickerOptions()
        contactOptions.actionType = actionType
        contactOptions.callType = CallType.GROUP_VOICE_CALL
        contactOptions.serviceTypes = CollectionUtils.newArrayList(ServiceType.RCS)
        // Together with maxSelection this bounds the pick. For example, with count 3 the user must
        // choose two or three contacts.
        contactOptions.minSelection = 2
        contactOptions.titleRes = R.string.conference_call
        contactOptions.subject = subject
        contactOptions.message = null
        contactOptions.messageRes = 0
        contactOptions.maxSelection = count
        contactOptions.showHeader = true
        contactOptions.showFooter = true
        contactOptions.layoutType = 0
        contactOptions.decorated = false
        contactOptions.showDuration = false
        contactOptions.dismissOnTouch = false
        contactOptions.showUnknownSipFilter = true
        contactOptions.enableSearch = false
        contactOptions.countTextRes = 0
        contactOptions.messageClickable = false
        contactOptions.primaryItems = primaryItems
        contactOptions.secondaryItems = secondaryItems
        contactOptions.excludedPoints = participantsContacts
        contactOptions.selectedPoints = contactsSelected
        contactOptions.disabledPoints = filter
        contactOptions.groupMode = mode
        contactOptions.darkTheme = false
        val intent = CallsFactory.getInstance().createContactPickerIntent(this.activity, contactOptions, true)
        // The chosen contacts come back through the fragment's activity result under request code
        // 44.
        this.startActivityForResult(intent, 44)
    }

    override fun unsubscribeEvents() {
        // Reverses subscribeEvents: it stops the tracker, removes the presence, registry and
        // location listeners, and unregisters the receiver only if one was ever built.
        super.unsubscribeEvents()
        this.sessionTracker.stop()
        if (DeviceCapabilities.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(this)
        }
        (SessionRegistry.instance() as SessionRegistryImpl).removeListener(this)
        ChatEventsNotifier.unsubscribe(locationListener)
        if (this.mentionsReceiver != null) {
            LocalBroadcastManager.getInstance(this.requireContext()).unregisterReceiver(this.mentionsReceiver!!)
        }
    }

    override fun subscribeEvents() {
        super.subscribeEvents()
        this.sessionTracker.start()
        this.subscribePresence()
        val lifecycle = this.composerLifecycle
        if (lifecycle != null) {
            val chatInfo = this.groupChatInfo
            // The composer is resumed only for a group that is neither closed nor in the invited
            // state. Without info it is not resumed here.
            if (chatInfo != null && GroupChatInfo.GroupChatState.GC_STATE_CLOSED != chatInfo.state && GroupChatInfo.GroupChatState.GC_STATE_INVITED != chatInfo.state) {
                lifecycle.resume()
            }
        }
        (SessionRegistry.instance() as SessionRegistryImpl).addListener(this)
        ChatEventsNotifier.subscribe(locationListener)
        if (this.mentionsReceiver == null) {
            // Built once and then reused. Each subscribe registers it again for mention clicks.
            this.mentionsReceiver = MentionsUtils.getMentionsBroadcastReceiver(this)
        }
        LocalBroadcastManager.getInstance(this.requireContext()).registerReceiver(this.mentionsReceiver!!, IntentFilter("action.chat.mention.click"))
    }

    override fun initViews(args: Bundle?) {
        super.initViews(args)
        // Share mode skips restoring typing users.
        if (this.isShareMode()) {
            return
        }
        if (args != null) {
            // Reads back the list that onSaveInstanceState wrote under the same key. It is only
            // staged here, and refreshView moves it into typingUsers.
            this.savedTypingUsers.addAll(args.getSerializable("BUNDLE_KEY_ARGUMENTS_TYPING_USERS") as ArrayList<URI>)
            // hasLoaded becomes true only if someone was typing when the state was saved.
            this.hasLoaded = !this.savedTypingUsers.isEmpty()
        }
    }

    override fun onResume() {
        // With info present, the staged list is rebuilt from the chat manager's typing set for
        // this conversation. For example, if participants are A, B and C and only B's id is in the
        // set, only B is staged and hasLoaded turns true.
        super.onResume()
        if (groupChatInfo != null) {
            val savedTypingUsers = this.savedTypingUsers
            // Cleared first, so a list restored from the bundle is replaced rather than merged
            // whenever info exists.
            savedTypingUsers.clear()
            for (uri in participants) {
                val id: ConversationId = ConversationIds.fromUri(uri)
                val instance = ChatManager.getInstance()
                val set: Set<ConversationId>? = (instance as ChatManagerImpl).typingParticipants[this.conversationId]
                if (set != null && set.contains(id)) {
                    savedTypingUsers.add(uri)
                    this.hasLoaded = true
                }
            }
        }
        // History reloads and the live typing list is emptied. refreshView later refills it from
        // the staged list.
        this.reloadHistory()
        this.typingUsers.clear()
        // Outside share mode, the group call action is hidden on every resume.
        if (!this.isShareMode()) {
            val menuItemGroupCall = this.toolbar.findMenuItem(R.id.action_group_call)
            DeviceCapabilities.isGroupCallSupported()
            menuItemGroupCall.isVisible = false
        }
        this.scrollToEnd()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved as a plain ArrayList snapshot of the live typing users, the form initViews reads
        // back.
        val typingUsersList = ArrayList(this.typingUsers)
        outState.putSerializable("BUNDLE_KEY_ARGUMENTS_TYPING_USERS", typingUsersList)
        super.onSaveInstanceState(outState)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        if (!this.isShareMode()) {
            val menuItemVideoGroup = this.toolbar.findMenuItem(R.id.action_group_call)
            DeviceCapabilities.isGroupCallSupported()
            menuItemVideoGroup.isVisible = false
        }
        // Each toolbar setup also pushes participants to the input form through scrollToEnd.
        this.scrollToEnd()
    }

    @DrawableRes
    fun getMutedIconRes(): Int {
        // Returns the muted icon only for a writable group that the session registry reports as
        // muted. 0 means no drawable beside the title.
        if ((!GroupChatHelper.isReadOnly(this.groupChatInfo)) &&
                ((SessionRegistry.instance() as SessionRegistryImpl).isMuted(contactUri))) {
            return AttributeResolver.resolveAttribute(R.attr.toolbarThreadMutedIcon)
        }
        return 0
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Both guards return false, so the click is reported as not consumed.
        if (this.groupChatInfo == null) {
            AppLog.error(TAG, "onMenuItemClick", "GC info is not available!")
            return false
        }

        if (!ChatUtils.isViewAvailable(this)) {
            AppLog.error(TAG, "onMenuItemClick", "View not available anymore!")
            return false
        }

        val menuItemId = menuItem.itemId
        if (menuItemId == R.id.action_group_call) {
            val configManager: ConfigManager = ConfigManager.instance
            val subjectLimit = configManager.getInt("/wcl/conferencecall/subjectlimit", 32)
            // The maximum depends on the conference tech setting. Tech 0 uses the local maximum
            // (default 3), and any other value uses the remote maximum (default 4).
            val maxGroupParticipantMinusOne = if (configManager.getInt("/wcl/conferencecall/tech", 0) == 0)
                configManager.getInt("/wcl/conferencecall/local/maxsize", 3)
            else
                configManager.getInt("/application/serviceproviderext/remoteconferencecall/maxsize", 4)
            // A long subject is cut to subjectLimit characters. With the default limit
            // of 32, a 40-character subject becomes its first 32 characters.
            val subjectChatToCall = if (this.groupChatInfo!!.subject.length > subjectLimit)
                this.groupChatInfo!!.subject.substring(0, subjectLimit)
            else
                this.groupChatInfo!!.subject
            DeviceCapabilities.isGroupCallSupported()
            // Same gate as the dialog path: the picker opens only when checkVoiceCall returns
            // true, with the current participants preselected.
            val callback = CallbackRunnable2(this, this.participants, maxGroupParticipantMinusOne, subjectChatToCall)
            if (CallMatcher.checkVoiceCall(this, callback)) {
                this.startGroupCall(this.participants, subjectChatToCall, maxGroupParticipantMinusOne)
            }
        }
        else if (menuItemId == R.id.action_view_group_chat_details) {
            val callsFactory: CallsFactory = CallsFactory.getInstance()
            // Opens the details screen with the current info and expects its result under request
            // code 86.
            val intent = callsFactory.createGroupChatDetailsIntent(
                this.activity, this.groupChatInfo, 3, this.conversationUnused
            )
            startActivityForResult(intent, 86)
        } else {
            // Other items are not consumed here.
            return false
        }
        return true
    }

    override fun onTick(tick: Long) {
        // no-op
    }

    override fun onSettingChanged(label: String, key: String, isConnected: Boolean) {
        // Input stays editable only while connected and while the conversation is not restricted.
        // A restricted group stays non-editable even when connected.
        setInputEnabled(isConnected && !ConversationUtils.isRestricted((session as GroupChatSession).conversationId))
    }

    override fun onConnected() {
        super.onConnected()
        // After reconnecting, nothing more happens without info. If handleRestriction reports
        // true, the composer refresh is skipped.
        if (groupChatInfo == null) {
            return
        }
        if (this.handleRestriction(ConversationUtils.isRestricted((session as GroupChatSession).conversationId))) {
            return
        }
        this.refreshComposer()
    }

    override fun getConversationType(): ConversationType {
        return ConversationType.GROUP_CHAT
    }

    override fun setInputEnabled(enabled: Boolean) {
        this.composer.inputBar.setEditable(enabled)
    }

    override fun createAdapter(): ChatMessageAdapter<*> {
        // The adapter gets the hint for disabled group input and this conversation's URI.
        val adapter = ChatMessageAdapter<Any>()
        val noGcChatHint = this.getString(R.string.chat_input_gc_disable_hint)
        adapter.disabledHint = noGcChatHint
        adapter.uri = this.contactUri
        return adapter
    }

    override fun handleExternalActions(args: Bundle, action: String) {
        AppLog.debug(TAG, "handleExternalActions", "Action: $action | ${IntentDescriber.describeBundle(args)}")

        // Ignore external actions.
        if (this.argumentsRead || !this.isAdded) {
            return
        }
        val doHandle = Runnable { doHandleExternalActions(args, action) }
        // A no-argument Handler posts to the calling thread's looper, so the handling runs after
        // the current message finishes.
        Handler().post(doHandle)
    }

    override fun onHandleIntent(bh: DialogBundle) {
        // nop
    }

    private fun doHandleExternalActions(args: Bundle, action: String) {
        val isXms = args.getBoolean("com.ixvano.android.msg.intent.extra.IS_XMS", false)
        // argumentsRead is checked again because it can change between posting and running. The
        // location controller gets the first chance, and only an unhandled action reaches the base
        // handler.
        if (!this.argumentsRead &&
                this.composer.locationController.handle(action, args, this, this.contactUri, isXms)) {
            AppLog.debug(TAG, "doHandleExternalActions.post", "Intent handled by location controller.")
            // Marking the arguments as read makes later external actions return early in
            // handleExternalActions.
            this.argumentsRead = true
        } else {
            super.handleExternalActions(args, action)
        }
    }

    companion object {
        /**
         * Handles the external [action] with [args] for [fragment] (the work [handleExternalActions]
         * posts); nothing without a fragment, arguments or action.
         */
        @JvmStatic
        fun doHandleExternalActions(fragment: GroupChatFragment?, args: Bundle?, action: String?) {
            // Any null argument makes this a no-op.
            if (fragment == null || args == null || action == null) {
                return
            }
            fragment.doHandleExternalActions(args, action)
        }
    }

    override fun onChatbotMessage(chatbotMessage: ChatbotMessage) {
        // no-op
    }

    override fun onGroupPhotoUpdated(gcUri: URI) {
        AppLog.debug(TAG, "onUpdateGroupChatPhoto", "gcUri=$gcUri")
        // The photo refresh is handed to a task run on the UI thread.
        this.runOnUiThread(PhotoUpdateTask(this, 6))
    }

    override fun onGroupChatInfoUpdated(newGroupChatInfo: CallGroup) {
        AppLog.debug(TAG, "onUpdateGroupChatInfo", "onEventGroupChatUpdated $newGroupChatInfo")
        // Captured before the info is swapped, so the toolbar is rebuilt only when the invited
        // state actually flips.
        val wasInvited = this.isInvited()
        this.setGroupChatInfo(newGroupChatInfo)
        AppLog.debug(TAG, "setGroupChatInformation", "Group chat with subject=${this.groupChatInfo!!.subject};tech=${this.groupChatInfo!!.tech};state=${this.groupChatInfo!!.state};participants=$participants")

        this.runOnUiThread(ChatUpdateTask(this, 3))
        val currentParticipants = newGroupChatInfo.members
        // Collects the new member URIs and then hides typing for anyone who left. For example,
        // typing [A, D] with members [A, B, C] hides D only.
        val currentParticipantsUris: MutableList<URI> = ArrayList(currentParticipants.size)
        for (member in currentParticipants) {
            currentParticipantsUris.add(member.uri)
        }
        if (this.hasLoaded && !this.typingUsers.isEmpty()) {
            // hideIsTyping removes from the list inside this loop. The CopyOnWriteArrayList
            // iterator walks a snapshot, so the loop still visits every original entry.
            for (uri in this.typingUsers) {
                if (!currentParticipantsUris.contains(uri)) {
                    this.hideIsTyping(uri)
                }
            }
        }
        // Runs after setGroupChatInfo has replaced participants, so both refreshes see the new
        // members.
        refreshContacts()
        this.updateFileTransferView()
        if (wasInvited != isInvited()) {
            AppLog.debug(TAG, "onUpdateGroupChatInfo", "Invited state changed")
            this.runOnUiThread(ToolbarUpdateTask(this, 5))
        }
    }

    override fun onUpdateGroupChatParticipantAlias(tm1: CallGroupMember) {
        AppLog.debug(TAG, "onUpdateGroupChatParticipantAlias", "participant=$tm1")
        this.runOnUiThread(ParticipantUpdateTask(this, 4))
    }

    override fun onEventFileTransferAdded(fileTransferInfo: FileTransferInfo) {
        //NOP
    }

    override fun onEventFileTransferChanged(fileTransferInfo: FileTransferInfo) {
        // The base class handles the change first, then the info is passed to a UI task.
        super.onEventFileTransferChanged(fileTransferInfo)

        AppLog.debug(TAG, "onEventFileTransferChanged", "uri=${fileTransferInfo.getFrom()}; fileTransferInfo=$fileTransferInfo")

        this.runOnUiThread(TransferUpdateTask(this, 2, fileTransferInfo))
    }

    /** Told of the locations shared in the open chats, as the one-to-one chat is. */
    private val locationListener = object : ChatEventsNotifier.Listener {
        // Location updates from the notifier go down the same path as onFileTransferStateChanged.
        override fun updateLocationState(location: Location) = onFileTransferStateChanged(location)
    }

    override fun onFileTransferStateChanged(locationInfo: Location) {
        AppLog.debug(TAG, "updateLocationState", "onEventFileTransferStateChanged. uri=${locationInfo.getFrom()}; location=$locationInfo")

        // Reuses TransferUpdateTask for locations, passing a different value than for file
        // transfers.
        this.runOnUiThread(TransferUpdateTask(this, 16384, locationInfo))
    }

    override fun onRefresh() {
        this.runOnUiThread(ViewRefreshTask(this, 5))
    }

    override fun onPresenceUpdated(presencesUpdated: Map<URI, Pair<PresenceData, PresenceData>>) {
        // Presence updates are dropped until group info exists.
        if (this.groupChatInfo == null) {
            // nop
        } else {
            this.runOnUiThread(PresenceUpdateTask(4, this, presencesUpdated))
        }
    }

    override fun onParticipantChanged(uri: URI, isTyping: Boolean) {
        // Only events whose URI matches this conversation cause a refresh. isTyping is not read
        // here.
        if (!ConversationIds.matches(this.conversationId, uri)) {
            return
        }
        this.runOnUiThread(ViewRefreshTask(this, 5))
    }

    override fun createSession(args: Bundle?): ConversationSession {
        return GroupChatSession(args, contactUri)
    }

    /**
     * Adds the user once, checks whether the event carries a new alias for a known member, and
     * shows the indicator in every case.
     */
    override fun showIsTyping(participantUri: URI) {
        LogHelper.debugWithUri("participantUri=", participantUri, TAG, "showIsTyping")

        // If not yet added we may add the user to the typing contacts
        if (!typingUsers.contains(participantUri)) {
            typingUsers.add(participantUri)
        }

        // Do not check participants if we do not have an alias or the group chat info yet
        if (TextUtils.isEmpty(participantUri.getAlias()) || groupChatInfo == null) {
            // With no alias there is nothing to compare, and with no info there are no members to
            // compare against.
            showTypingIndicator()
            return
        }

        // Search for the active participant in the current participant list
        for (participant in groupChatInfo!!.members) {
            val participantId = participant.uri
            // Members are matched by username, so the same user with a different alias still
            // matches.
            if (!TextUtils.equals(participantId.getUsername(), participantUri.getUsername())) {
                continue
            }

            // If the alias is different to the one we currently have we are going to early update the UI
            if (!TextUtils.equals(participantId.getAlias(), participantUri.getAlias())) {
                // The stored member URI is rebuilt with the new alias, and the view refreshes
                // before the next group info arrives.
                val params = COMLibApp.uri()
                val newParticipantBuilder = params.builder(participantId)
                newParticipantBuilder.setAlias(participantUri.getAlias())

                val newParticipant = newParticipantBuilder.build()
                participant.uri = newParticipant
                this.refreshAll()
            }
            // Stops at the first member whose username matches.
            break
        }
        showTypingIndicator()
    }

    override fun hideIsTyping(participantUri: URI) {
        LogHelper.debugWithUri("participantUri=", participantUri, TAG, "hideIsTyping")

        typingUsers.remove(participantUri)
        // When nobody is left typing, onFileTransferStateChangedUi2 runs instead of redrawing the
        // indicator.
        if (typingUsers.size == 0) {
            this.onFileTransferStateChangedUi2()
        } else {
            showTypingIndicator()
        }
    }

    private fun getTypingName(user: URI): CharSequence {
        // The name comes from DisplayNameFormatter for this URI alone.
        val params = DisplayNames.Params()
        params.uri = user
        return DisplayNameFormatter.format(params, "params", params)
    }

    fun showTypingIndicator() {
        val label: Array<CharSequence>
        val resId: Int

        // Wording depends on the count. One typer gets a name with the singular string and two get
        // both names with the plural string. Any other count, 0 included, gets the generic several
        // label with the plural string.
        if (this.typingUsers.size == 1) {
            label = arrayOf(this.getTypingName(this.typingUsers[0]))
            resId = R.string.chat_is_typing
        } else if (this.typingUsers.size == 2) {
            label = arrayOf(this.getTypingName(this.typingUsers[0]), this.getTypingName(this.typingUsers[1]))
            resId = R.string.chat_are_typing
        } else {
            label = arrayOf(this.getString(R.string.chat_several_typing))
            resId = R.string.chat_are_typing
        }
        this.handleMessageActions(label, this.getString(resId))
    }

    fun isInvited(): Boolean {
        var gci = this.groupChatInfo
        if (gci == null) {
            gci = CallGroupManager.getInstance().find(this.contactUri)
        }
        // Missing info counts as invited. When neither this fragment nor the manager has the
        // group, the result is true, and isSelectionMode then returns false.
        return gci == null || gci.state == GroupChatInfo.GroupChatState.GC_STATE_INVITED
    }

    @WorkerThread
    override fun onAddChatMessage(messageEvent: ChatMessageEvent) {
        // Messages that are not group messages are ignored. The rest move to the UI thread as a
        // task.
        val message = messageEvent.message as? GroupChatMessage ?: return
        AppLog.debug(TAG, "onAddChatMessage", IntentDescriber.describeMessage(message))
        this.runOnUiThread(ChatMessageTask(this, messageEvent))
    }

    @WorkerThread
    override fun onUpdateChatMessage(messageEvent: ChatMessageEvent) {
        val message = messageEvent.message as? GroupChatMessage ?: return
        AppLog.debug(TAG, "onUpdateChatMessage", IntentDescriber.describeMessage(message))
        this.runOnUiThread(ChatMessageTask(this, messageEvent))
    }

    override fun findViewForItem(item: FeatureTip): View? {
        // Multi-pane tablets get no tip anchors. Otherwise ordinals 0 and 1 anchor at the details
        // action, 2 at the location button and 3 at the attach button.
        if (ConfigUtils.isTabletMode() && DisplayUtils.isMultiPane(context)) {
            return null
        }
        return when (item.ordinal) {
            0, 1 ->
                this.toolbar.findViewById<View>(R.id.action_view_group_chat_details)
            2 -> this.getInputForm()!!.locationButton
            3 -> this.getInputForm()!!.attachButton
            else -> null
        }
    }

    override fun getMessageBalloon(flags: Int): MessageBaseFragment<*>? {
        if (ChatUtils.isViewAvailable(this) && !this.isShareMode()) {
            if (this.groupChatInfo == null) {
                AppLog.error(this.TAG, "getTopEntry", "Group chat info not yet available")
                return null
            }
            // Flags of 0 or flags with bit 1 set pass. For example, 3 passes and 2 returns null.
            if (flags != 0 && !BitFlags.isSet(flags, 1L)) {
                return null
            }
            return ChatMessageMenuFactory.createHeader(this.context!!, this, this.groupChatInfo)
        }
        return null
    }

    override fun getBottomEntry(): MessageBaseFragment<*>? {
        if (!ChatUtils.isViewAvailable(this)) {
            return null
        }
        if (this.groupChatInfo == null) {
            AppLog.error(this.TAG, "getBottomEntry", "Group chat info not yet available")
            return null
        }
        // The invitation item appears at the bottom only while an invitation is pending.
        return if (this.groupChatInfo!!.hasPendingInvitation()) {
            ChatMessageGroupChatInvitationItem(this.context!!, this, this)
        } else {
            null
        }
    }

    override fun getMenuResId(): Int {
        return R.menu.group_chat_menu
    }

    override fun hasPendingSend(): Boolean {
        return false
    }

    override fun onItemClicked(viewType: Int, data: View) {
        // The header refreshes before the quick share panel may open.
        this.refreshHeader()
        if (QuickShareUtils.canShow(viewType, activity, this)) {
            this.showQuickShareFragment(viewType, data)
        }
    }

    override fun clearSelection() {
        this.composer.inputBar.clearSelection()
    }

    @UiThread
    fun togglePanel(show: Boolean) {
        // Any selected message is cleared first. Input is restored only when hiding the panel
        // leaves no selection.
        val position = this.messageAdapter.getSelectedPosition()
        if (position != -1) {
            this.messageAdapter.clearSelection(position)
        }
        val restoreInput = !show && !this.messageAdapter.hasSelection()
        this.composer.inputBar.toggle(show, InputPanelCallback(this, restoreInput))
        if (restoreInput) {
            this.restoreInputState()
        }
    }

    fun setGroupChatInfo(chatInfo: CallGroup) {
        groupChatInfo = chatInfo
        // Participants are replaced before the deferred reload, so the reloaded history is
        // filtered against the new info.
        participants = GroupChatHelper.getParticipantUris(chatInfo)

        if (pendingInfoFetch) {
            reloadHistory()
            pendingInfoFetch = false
        }

        // A selection is cleared only once no invitation is pending.
        if (!groupChatInfo!!.hasPendingInvitation()) {
            val position = this.messageAdapter.getSelectedPosition()
            if (position != -1) {
                this.messageAdapter.clearSelection(position)
            }
        }
    }

    override fun refreshView() {
        if (!ChatUtils.isViewAvailable(this)) {
            return
        }

        // Staged typing users move into the live list. The indicator shows only when hasLoaded is
        // set and someone is typing.
        this.typingUsers.addAll(this.savedTypingUsers)
        this.savedTypingUsers.clear()
        if (this.hasLoaded && !this.typingUsers.isEmpty()) {
            this.showTypingIndicator()
        }
    }

    fun subscribePresence() {
        // Requires info and runs from subscribeEvents. Each current member is subscribed only
        // while presence is enabled.
        val groupChat = this.groupChatInfo ?: return
        if (DeviceCapabilities.isPresenceEnabled()) {
            for (participant in groupChat.members) {
                (PresenceManager.getInstance() as PresenceManagerImpl).subscribe(participant.uri, this)
            }
        }
    }

    override fun getItems(): List<FeatureTip> {
        // No tips are returned on multi-pane tablets, in share mode, without info or for read-only
        // groups.
        if (ConfigUtils.isTabletMode() && DisplayUtils.isMultiPane(context) || this.isShareMode()) {
            return ArrayList(0)
        }
        val groupChat = this.groupChatInfo
        if (groupChat == null || GroupChatHelper.isReadOnly(groupChat)) {
            return ArrayList(0)
        }
        val items: ArrayList<FeatureTip> = ArrayList()
        val sharesEnabled = GroupChatHelper.isShareEnabled(ConversationType.GROUP_CHAT)
        val participants = CollectionUtils.newArrayList(this.contactUri)
        val filtered: List<*>? = GroupSharePoints.getSharePoints(participants, this.groupChatInfo)

        // The share list is the primary list when it is non-empty, otherwise the fallback list
        // when that is non-empty. It is null only when both lookups returned null, and an empty
        // list otherwise. Any non-null result with sharing enabled adds the share tip, even an
        // empty one.
        val shareReason: List<*>? =
            if (filtered != null && filtered.size > 0) {
                filtered
            }
            else {
                val disabled: List<*>? = GroupSharePoints.getFallbackSharePoints(participants, this.groupChatInfo)
                if (disabled != null && disabled.size > 0) {
                    disabled
                }
                else if (filtered == null && disabled == null) {
                    null
                }
                else {
                    ArrayList<Any>(0)
                }
            }

        if (shareReason != null && sharesEnabled) {
            items.add(FeatureTip.CHAT_SHARE)
        }

        // Quick share needs an input form that offers it. In a restricted conversation it also
        // needs device support.
        val inputForm = this.getInputForm() ?: return items
        if (!inputForm.isQuickShareAvailable()) {
            return items
        }

        val restricted = ConversationUtils.isRestricted((session as GroupChatSession).conversationId)
        if (restricted) {
            if (DeviceCapabilities.isQuickShareSupported()) {
                items.add(FeatureTip.CHAT_QUICK_SHARE)
            }
        }
        else {
            items.add(FeatureTip.CHAT_QUICK_SHARE)
        }
        return items
    }

    /** The group's avatar in the toolbar (its logo). */
    val iconView: ToolbarLogo
        get() = ToolbarLogo(this.toolbar)

    /** The group's avatar shown now, or null before it is loaded. */
    fun getIconDrawable(): android.graphics.drawable.Drawable? = this.toolbar.logo

    /** Shows [title] in the toolbar, or the group's own title (and subtitle) when it is null. */
    @UiThread
    fun updateTitle(title: String?) {
        // updateHeader sets the group's own title first. A non-null title then overrides it
        // outside share mode.
        updateHeader()
        if (title != null && this.view != null && !this.isShareMode()) {
            this.toolbar.setTitleWithDrawable(title, this.getMutedIconRes(), true)
        }
    }

    @UiThread
    fun updateHeader() {
        if (this.activity == null || this.view == null || this.groupChatInfo == null) {
            // Needs an activity, a view and the info.
            return
        }
        if (!this.isShareMode()) {
            this.toolbar.setTitleWithDrawable(LayoutBinding.getTitle(this.context, groupChatInfo), this.getMutedIconRes(), true)
            this.toolbar.setSubtitle(LayoutBinding.getSubtitle(this.context, groupChatInfo))
            // setupToolbar also hides the group call action and calls scrollToEnd.
            this.setupToolbar()
            if (!this.isShareMode()) {
                // Loads the group avatar as a circle sized to the toolbar logo. The style is
                // preloaded before the load, and ToolbarAvatarCallback receives the image.
                val toolbarIconProvider = ToolbarAvatarCallback(this)
                val avatarSize = this.toolbar.getLogoSize()
                val request = ImageRequest.Builder()
                request.listener = toolbarIconProvider
                request.size = ImageSize(avatarSize, avatarSize)
                request.style = AvatarStyles.fromAttr(R.attr.chat_avatar_style)
                StyleCache.preload(R.attr.chat_avatar_style)
                request.setUris(CollectionUtils.newArrayList(this.groupChatInfo!!.uri))
                request.circular = true
                this.imageLoader.load(request)
            }
        }
        // The list header is rebuilt even in share mode.
        val adapter = this.messageAdapter
        val header = ChatMessageMenuFactory.createHeader(
            this.context!!, this, this.groupChatInfo
        )
        adapter.setTopEntry(header)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only a fresh start requests the group info here. ReloadConversationRunnable is passed
        // along with the request.
        if (savedInstanceState == null) {
            CallGroupManager.getInstance().load(this.contactUri, ReloadConversationRunnable(this))
        }
    }

    override fun getMessageComposer(): BaseConversationController {
        return GroupChatComposer(contactUri, this)
    }

    override fun scrollToEnd() {
        // Pushes the conversation, thread, participants and info to the input form. This is
        // skipped without a URI or info, in share mode, or without an input form.
        if (this.contactUri == null || this.groupChatInfo == null) {
            return
        }
        if (this.isShareMode()) {
            return
        }

        val listController = this.getInputForm() ?: return
        val session = this.session as GroupChatSession
        listController.updateParticipants(session.conversationId, session.threadId, this.participants, this.groupChatInfo)
    }
}
