/*
 * Runs the screen for a broadcast conversation, where one message goes to a list of members. It
 * shows the list's title, subtitle and group avatar in the toolbar, and the history filtered to
 * the base types. Chat, file transfer, presence, participant-state and revoke callbacks, some of
 * them marked as worker-thread, are turned into runnables passed to postEvent so that view work
 * happens later. subscribeEvents registers the fragment with those sources and unsubscribeEvents
 * removes it again. groupChatInfo, set by onGroupChatInfoUpdated, gates most view work until it is
 * known. Dialog results, activity results and SMS policy checks go to broadcastController first
 * and to the base class second.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.View
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.ixvano.android.msg.presence.PresenceManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

/**
 * Implements the chat, presence, dialog and revoke-status listener interfaces, so the fragment
 * itself is the object registered with each source in subscribeEvents.
 */
class BroadcastChatFragment : ChatFragment(), ChatEventListener,
    PresenceListener, DialogListener, RevokeStatusNotifier {
    /**
     * Assigned in onViewCreated3. onSaveInstanceState, onSmsPolicyCheck, the dialog and
     * activity-result handlers and the revoke callback all read it, so reaching them before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var broadcastController: BroadcastRevokeUIHelper
    /**
     * Attached with this fragment in subscribeEvents and detached in unsubscribeEvents, so its
     * lifetime follows the event subscription rather than the view.
     */
    val revokeHandler = BroadcastChatRevokeHandler()
    /**
     * Cleared in onPause and returned as the footer helper. Its listener points at this fragment
     * only between subscribeEvents and unsubscribeEvents.
     */
    val stateTracker = BroadcastParticipantsStatesCache()
    /**
     * Null until onGroupChatInfoUpdated supplies it. bindChatView, scrollToEnd, refreshSendState,
     * presence updates and the menu handler all return early while it is null.
     */
    var groupChatInfo: CallGroup? = null
    /**
     * onActivityCreated sets it from the SIM_SLOT argument, with -1 when that key is absent.
     * bindChatView resets it to -1 after a pending send. A value of -1 with more than one SIM
     * blocks an SMS send.
     */
    var simSlot: Int = 0

    override fun getNoneValue(): Int {
        return 21
    }

    override fun getMenuResId(): Int {
        return R.menu.broadcast_menu
    }

    /**
     * Sends a pending initial message at most once, then fills the toolbar title, subtitle and
     * group avatar. Nothing happens without an activity, a view or group info, or in share mode.
     */
    @UiThread
    fun bindChatView() {
        if (activity == null || view == null || groupChatInfo == null || isShareMode()) {
            return
        }
        // The arguments bundle must exist, because the double-bang throws otherwise. A missing key
        // reads as false, so no send takes place.
        val sendPendingMessage = arguments!!
            .getBoolean("com.ixvano.android.msg.intent.extra.CHAT_SEND_MESSAGE")
        if (!TextUtils.isEmpty(initialMessage) && sendPendingMessage) {
            val message = initialMessage.toString()
            // For example, with simSlot -1, two SIMs and an SMS target, the message is not sent
            // and the input form shows its warning instead. With one SIM, or with a chosen slot,
            // sendMessage runs with that slot and no attachments.
            if (simSlot == -1 && SimSlotManager.getSimCount() > 1 &&
                    FileTransferTechUtils.isSmsTarget((composer as BroadcastSession).target)) {
                inputForm!!.showFileTransferWarning()
            } else {
                sendMessage(message, simSlot, false, ArrayList())
            }
            // Clearing the message and the slot here means the pending message is handled only
            // once, even if bindChatView is called again.
            initialMessage = ""
            simSlot = -1
        }
        // The title comes with the broadcast indicator drawable resolved from the theme attribute.
        // The formatter works from the current group info.
        toolbar!!.setTitleWithDrawable(
                BroadcastTitleFormatter.formatTitle(context, groupChatInfo!!),
                ThemeResolver.resolveAttribute(R.attr.actionBarBroadcastTitleIndicator),
                true
        )
        toolbar!!.subtitle = BroadcastTitleFormatter.formatSubtitle(context, groupChatInfo!!)
        setupToolbar()
        if (!isShareMode()) {
            val callback = BroadcastAvatarCallback(this)
            // The avatar request is square, sized from the toolbar logo. It carries every
            // participant URI and is marked as a group.
            val avatarSize = toolbar!!.logoSize
            val request = AvatarRequestV2.Builder()
            request.callback = callback
            request.size = ColorResolver(avatarSize, avatarSize)
            request.style = AvatarStyleResolver.resolve(R.attr.chat_avatar_style)
            AvatarCache.loadStyle(
                    R.attr.chat_avatar_style
            )
            request.setUris(ChatPeerUtils.getParticipantUris(groupChatInfo!!))
            request.isGroup = true
            avatarLoader.load(request)
        }
        // In this class scrollToEnd pushes the session target, selection and participant list into
        // the input form.
        scrollToEnd()
    }

    /**
     * Cached participant states are dropped before the base pause. onResume reloads history and
     * then re-applies the input form state through scrollToEnd.
     */
    override fun onPause() {
        stateTracker.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        reloadHistory()
        scrollToEnd()
    }

    /**
     * The flag for a pending SMS-app request is always saved. The revoke type and file type are
     * saved only when the dispatcher reports revoke options.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("ASKING_SMS_APP_REVOKE", broadcastController.waitingForDefaultSms)
        if (actionDispatcher.hasRevokeOptions()) {
            val options = actionDispatcher.options
            outState.putInt("revoke.type.option", options.type)
            outState.putInt("revoke.file.type.option", options.fileType)
        }
    }

    /**
     * Re-syncs every participant URI of the list, passed as varargs through the spread operator.
     * It does nothing before group info arrives.
     */
    override fun updateFileTransferView() {
        if (groupChatInfo != null) {
            val participants = ChatPeerUtils
                    .getParticipantUris(groupChatInfo!!)
            ParticipantSync.sync(*participants.toTypedArray())
        }
    }

    @WorkerThread
    override fun onAddChatMessage(event: ChatMessageEvent) {
        val message = event.message
        // Only GroupChatMessage events are handled. Any other message type is dropped without
        // logging.
        if (message !is GroupChatMessage) {
            return
        }
        AppLog.info(TAG, "onAddChatMessage", IntentDescriber
                .describeMessage(message))
        val chatFrom = message.from
        // An incoming message carrying an alias updates the matching member, matched by username,
        // so later rendering shows that alias. Only the first matching member is changed. The
        // member update is posted to the UI thread ahead of the message task, and is skipped while
        // group info is not yet known.
        if (!TextUtils.isEmpty(chatFrom.alias)) postEvent {
            // Group info is read when the runnable runs, not when the event arrived, so a list
            // update in between is taken into account.
            val info = groupChatInfo ?: return@postEvent
            for (groupChatMember in info.members) {
                val uri = groupChatMember.uri
                if (TextUtils.equals(uri.username, chatFrom.username)) {
                    // The member's URI is rebuilt from its old value with the alias set from the
                    // sender.
                    groupChatMember.uri = COMLibApp.uri()
                            .builder(uri)
                            .setAlias(chatFrom.alias)
                            .build()
                    break
                }
            }
        }
        postEvent(MessageUpdateTask(this, event))
    }

    /**
     * Filters the same way as onAddChatMessage but skips the alias step. Both paths end in a
     * MessageUpdateTask.
     */
    @WorkerThread
    override fun onUpdateChatMessage(event: ChatMessageEvent) {
        val message = event.message
        if (message !is GroupChatMessage) {
            return
        }
        AppLog.info(TAG, "onUpdateChatMessage", IntentDescriber
                .describeMessage(message))
        postEvent(MessageUpdateTask(this, event))
    }

    /**
     * Chatbot messages are ignored on this screen.
     */
    override fun onChatbotMessage(msg: ChatbotMessage) {}

    /**
     * Location updates go through the same FileTransferRunnable as file transfer changes. The two
     * are told apart by the kind value passed with them.
     */
    override fun onLocationStateChanged(location: Location) {
        AppLog.info(TAG, "updateLocationState",
                "onEventFileTransferStateChanged. uri=" + location.from + "; location=" + location)
        postEvent(FileTransferRunnable(this, 16384, location))
    }

    /**
     * The base class handles the change first; only then is the screen's own runnable posted.
     */
    override fun onEventFileTransferChanged(fileTransferInfo: FileTransferInfo) {
        super.onEventFileTransferChanged(fileTransferInfo)
        AppLog
                .info(
                        TAG, "onEventFileTransferChanged", "uri=" + fileTransferInfo.from + ("; fileTransferInfo=" + fileTransferInfo)
                )
        postEvent(FileTransferRunnable(this, 2, fileTransferInfo))
    }

    /**
     * Newly added transfers are ignored here; only changes to transfers are acted on.
     */
    override fun onEventFileTransferAdded(fileTransferInfo: FileTransferInfo) {}

    /**
     * Maps an item to its anchor view by enum ordinal: ordinal 2 gives the share button, 3 gives
     * the quick-share button, and any other gives null. Reordering the ChatItem entries changes
     * this mapping.
     */
    override fun findViewForItem(id: ChatItem): View? {
        val view: View?
        when (id.ordinal) {
            2 -> view = inputForm!!.shareButton
            3 -> view = inputForm!!.quickShareButton
            else -> view = null
        }
        return view
    }

    override fun getConversationModel(): ConversationModel {
        return BroadcastConversationModel(contactUri, this)
    }

    /**
     * The unread flag is ignored. For example, offset 40 and limit 20 ask for 20 entries of the
     * base types, starting at position 40.
     */
    override fun createHistoryFilter(offset: Int, limit: Int, unread: Boolean): HistoryFilter {
        val filter = HistoryFilter()
        filter.setTypes(HistoryFilterTypes.getBaseTypes())
        filter.setOffset(offset)
        filter.setCount(limit)
        return filter
    }

    /**
     * The slot is read only when arguments exist and are not empty; otherwise simSlot keeps its
     * initial 0. Group observation is started only on a fresh creation, not after a state restore.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (arguments != null && !arguments!!.isEmpty) {
            simSlot = arguments!!.getInt("com.ixvano.android.msg.intent.extra.SIM_SLOT", -1)
        }
        if (savedInstanceState == null) {
            CallGroupManager.getInstance().observe(contactUri, ConversationCallbackAdapter(this))
        }
    }

    /**
     * The waiting flag is used up once: it is cleared before the policy check, so a later check
     * does nothing. onSmsAllowed runs only if policy now allows SMS.
     */
    override fun onSmsPolicyCheck() {
        super.onSmsPolicyCheck()
        if (broadcastController.waitingForDefaultSms) {
            broadcastController.waitingForDefaultSms = false
            if (SMSPolicyHelper.getInstance().isAllowed(broadcastController.host.context)) {
                broadcastController.onSmsAllowed()
            }
        }
    }

    /**
     * Events of type 4 never reach the base class. For them the only action is the SMS policy
     * error, shown when policy does not allow SMS.
     */
    override fun onEventReceived(new: AnnouncementEvent) {
        if (new.type != 4) {
            super.onEventReceived(new)
        } else if (!SMSPolicyHelper.getInstance().isAllowed(activity)) {
            showSmsPolicyError()
        }
    }

    /**
     * Pushes the session's target and selection, the participant URIs and the group info into the
     * input form. It returns early without a contact, group info or input form, or in share mode.
     */
    override fun scrollToEnd() {
        if (contactUri == null || groupChatInfo == null || isShareMode()) {
            return
        }
        val tracker = inputForm ?: return
        val broadcastSession = composer as BroadcastSession
        tracker.sendToGroup(broadcastSession.target, broadcastSession.selection, ChatPeerUtils.getParticipantUris(groupChatInfo!!), groupChatInfo!!)
    }

    override fun getConversationType(): ChatType {
        return ChatType.BROADCAST
    }

    /**
     * The dispatcher's controller must be a BroadcastConversationController, or the cast throws.
     * The resend is wrapped in a callback that passes the upgrade flag it receives on to
     * resendMessage, and the load is keyed by the transfer id.
     */
    override fun resendFileTransfer(fileTransferInfo: FileTransferInfo, errorReason: Int) {
        val broadcastController =
                actionDispatcher.conversationController as BroadcastConversationController
        val transferId = fileTransferInfo.id
        val sendMessage = { upgradeMessage: Boolean ->
            broadcastController.resendMessage(
                    fileTransferInfo, upgradeMessage
            )
        }
        val chatLoadCallback = ChatHistoryCallbacks(
                sendMessage,
                false
        )
        ReleaseCameraTask.getInstance().loadLocation(chatLoadCallback, transferId)
    }

    /**
     * The cast fails unless the dispatcher options are a DialogManager2;
     * createActionDispatcherBuilder puts one into the builder's options. broadcastController
     * receives the saved bundle written by onSaveInstanceState.
     */
    override fun onViewCreated3(savedInstanceState: Bundle) {
        super.onViewCreated3(savedInstanceState)
        chatDataHolder = ComposerLifecycle(this, view)
        val dialogManager = actionDispatcher.options as DialogManager2
        broadcastController = BroadcastRevokeUIHelper(this, dialogManager, savedInstanceState)
    }

    /**
     * Requests to enable or disable input are ignored here.
     */
    override fun setInputEnabled(enable: Boolean) {}

    /**
     * The new info is stored first, because the posted runnable, resetComposer and
     * updateFileTransferView all read groupChatInfo.
     */
    override fun onGroupChatInfoUpdated(groupChat: CallGroup) {
        AppLog.info(TAG, "onUpdateGroupChatInfo", groupChat.toString())
        groupChatInfo = groupChat
        AppLog.info(TAG, "setGroupChatInformation", "Group chat with subject=" + groupChat.subject +
                        ";type=" + groupChat.type + ";state=" + groupChat.state)
        postEvent(ViewClickListener(this, 1))
        resetComposer()
        updateFileTransferView()
    }

    /** The revoke state of the list [uri] changed ([revokeHandler]): this list's is handled on the UI thread. */
    override fun onRevokeStatusChanged(uri: URI, revokeState: Int) {
        // Only changes for this screen's contact URI are forwarded; the rest are dropped.
        if (URIUtils.compare(uri, contactUri)) {
            postEvent { onRevokedStatusChanged(revokeState) }
        }
    }

    override fun onRevokedStatusChanged(state: Int) {
        AppLog.info(TAG, "onRevokedStatusChanged", "chat revoke state=$state")
        broadcastController.onRevokedStatusChanged(state)
    }

    /**
     * After restore, the selected position of the input form is reset to -1. This is skipped in
     * share mode.
     */
    override fun restoreChatViewState(bundle: Bundle?) {
        super.restoreChatViewState(bundle)
        if (isShareMode()) {
            return
        }
        inputForm!!.selectedPosition = -1
    }

    /**
     * For example, if canAttachMedia refuses an SMS target, toggleMode runs. Nothing happens
     * before group info is known.
     */
    override fun refreshSendState() {
        super.refreshSendState()
        if (groupChatInfo == null) {
            return
        }
        val selectedTarget = (composer as BroadcastSession).target
        if (!canAttachMedia(FileTransferTechUtils.isSmsTarget(selectedTarget))) {
            toggleMode()
        }
    }

    /**
     * Share mode gives an empty list. CHAT_SHARE needs capabilities for the contact and broadcast
     * sharing turned on. CHAT_QUICK_SHARE needs an input form that can share, plus the over-SMS
     * file transfer flag when the target is SMS. For example, an SMS target with that flag off and
     * capabilities present gives only CHAT_SHARE.
     */
    public override fun getItems(): List<ChatItem> {
        if (isShareMode()) {
            return ArrayList(0)
        }
        val result = ArrayList<ChatItem>()
        val isBroadcastEnabled = ChatPeerUtils
                .isShareEnabled(ChatType.BROADCAST)
        val uri = ListUtils.singletonList(contactUri)
        val capabilities = CapabilityUtils
                .getCapabilities(uri, true)
        if (capabilities != null && isBroadcastEnabled) {
            result.add(ChatItem.CHAT_SHARE)
        }
        val form = inputForm ?: return result
        if (form.canShare()) {
            val broadcastSession = composer as BroadcastSession
            if (FileTransferTechUtils.isSmsTarget(broadcastSession.target)) {
                if (FeatureFlags.isFileTransferOverSmsEnabled()) {
                    result.add(ChatItem.CHAT_QUICK_SHARE)
                }
            } else {
                result.add(ChatItem.CHAT_QUICK_SHARE)
            }
        }
        return result
    }

    /**
     * The change map is not inspected; any presence change, once group info is known, posts one
     * refresh runnable.
     */
    override fun onPresenceChanged(changes: Map<URI, Pair<PresenceData, PresenceData>>) {
        if (groupChatInfo == null) {
            return
        }
        postEvent(PresenceRunnable(this, 1))
    }

    /**
     * The changed and updated callbacks do the same thing: each logs and posts an IndexedRunnable
     * for the entry.
     */
    override fun onParticipantsStateChanged(id: HistoryID) {
        AppLog.info(TAG, "onBroadcastEntryParticipantsStatesChanged", IntentDescriber
                .describeId(id))
        postEvent(IndexedRunnable(1, this, id))
    }

    override fun onParticipantsStateUpdated(id: HistoryID) {
        AppLog.info(TAG, "onBroadcastEntryParticipantsStatesChanged", IntentDescriber
                .describeId(id))
        postEvent(IndexedRunnable(1, this, id))
    }

    override fun getFooterHelper(): BroadcastParticipantsStatesCache? {
        return stateTracker
    }

    /**
     * Presence is registered per member, and only when group info and the presence flag are
     * present at subscribe time. Members added later are registered only on the next subscribe.
     * The listener assignment and the revoke attach are undone in unsubscribeEvents.
     */
    override fun subscribeEvents() {
        super.subscribeEvents()
        SubscriptionHelper.start()
        if (groupChatInfo != null && FeatureFlags.isPresenceEnabled()) {
            val iterator = groupChatInfo!!.members.iterator()
            while (iterator.hasNext()) {
                val member = iterator.next()
                (PresenceManager.getInstance() as PresenceManagerImpl)
                        .register(member.uri, this)
            }
        }
        if (groupChatInfo != null) {
            chatDataHolder.refresh()
        }
        EventBroker.getInstance().register(this)
        stateTracker.listener = this
        revokeHandler.attach(this)
    }

    /**
     * Presence is unregistered for the fragment as a whole, not per member. The event broker
     * listener is removed directly from its list.
     */
    override fun unsubscribeEvents() {
        super.unsubscribeEvents()
        if (FeatureFlags.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceManagerImpl).unregister(this)
        }
        EventBroker.getInstance().listeners.remove(this)
        stateTracker.listener = null
        revokeHandler.detach()
    }

    override fun getChatType(): Int {
        return 4
    }

    /**
     * Timeouts are ignored.
     */
    override fun onTimeout(actionType: Long) {}

    override fun hasPendingSend(): Boolean {
        return false
    }

    /**
     * Clearing the selection resets the conversation controller.
     */
    override fun clearSelection() {
        actionDispatcher.conversationController.reset()
    }

    /**
     * The toolbar is refreshed before the permission check, so the refresh happens even when the
     * check fails and no quick-share fragment is shown.
     */
    override fun onItemClicked(itemId: Int, v: View) {
        refreshToolbar()
        if (!QuickShareHelper.verifyQuickShareModePermissions(itemId, activity, this)) {
            return
        }
        showQuickShareFragment(itemId, v)
    }

    override fun createConversationController(): ConversationController {
        return BroadcastConversationController(this, contactUri)
    }

    override fun createActionDispatcherBuilder(bundle: Bundle?): ActionDispatcher.Builder {
        val builder: ActionDispatcher.Builder = BroadcastActionDispatcher.Builder()
        builder.options = DialogManager2(contactUri, bundle, this)
        return builder
    }

    /**
     * Every session here is a BroadcastSession, and other methods cast composer to that type.
     */
    override fun createSession(bundle: Bundle?): ChatSession {
        return BroadcastSession(bundle, contactUri)
    }

    override fun createAdapter(): InputFormConfig<*> {
        val config = InputFormConfig<Any?>()
        config.maxLength = 40
        config.hint = getString(R.string.chat_input_broadcast_disable_hint)
        return config
    }

    override fun getHistoryTypes(): Int {
        return HistoryFilterTypes.getBaseTypes()
    }

    /**
     * Reads the configured value, falling back to 200 when the key is absent.
     */
    override fun getDefaultSlot(): Int {
        return ConfigRegistry.instance
                .getInt("/application/im/maxsize1tom", 200)
    }

    /**
     * Returns a top entry only when the view is available, no detach is pending, group info is
     * present, and messageType is 0 or has flag 1 set according to BitUtils. Missing group info is
     * logged as an error.
     */
    override fun getMessageBalloon(messageType: Int): MessageBaseFragment<*>? {
        return if (ActivityStateChecker.isViewAvailable(this) && !isDetachPending) {
            if (groupChatInfo == null) {
                AppLog.error(TAG, "getTopEntry", "Group chat info not yet available")
                return null
            } else if (messageType == 0 || BitUtils.isFlagSet(messageType, 1L)) {
                val context = this.context!!
                ChatMessageMenuFactory.createTopEntry(context, this, groupChatInfo!!)
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * Stops early once the arguments have been read, when there is no input form, or when the
     * fragment is not added. The location controller gets the first chance. For share and picker
     * actions, feature flags and per-participant sharing support can block the action with a
     * dialog. Otherwise the base handler runs.
     */
    override fun handleExternalActions(intent: Bundle, action: String?) {
        AppLog
                .info(TAG, "handleExternalActions", "Action: $action | " + IntentDescriber.describeBundle(
                        intent
                ))
        if (argumentsRead) {
            return
        }
        if (inputForm == null) {
            return
        }
        if (!isAdded) {
            return
        }
        // When the bundle has no IS_XMS flag, the current session target decides: TYPE_XMS counts as
        // an XMS message.
        var isXMSMessage = intent
                .getBoolean("com.ixvano.android.msg.intent.extra.IS_XMS", (composer as BroadcastSession).target.type == TechPreference.TYPE_XMS)
        val handled = actionDispatcher.locationController
                .handle(action, intent, this, contactUri, isXMSMessage)
        if (handled) {
            AppLog
                    .info(TAG, "handleExternalActions", "Intent handled by location controller.")
            return
        }
        if (action != null) {
            // Unknown actions map to -1, which matches no branch below and goes straight on to the
            // base handler.
            val mediaAction = when (action) {
                "com.ixvano.android.msg.intent.action.START_DIRECT_SHARE" -> 0
                "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER" -> 1
                "com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER" -> 2
                "com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" -> 3
                else -> -1
            }
            when (mediaAction) {
                // File actions are blocked only when both file transfer and over-SMS file transfer
                // are off. With capability checks on, a single participant without sharing support
                // is enough to show the dialog; with checks off the dialog is always shown. Group
                // info must be present here, or the double-bang throws.
                0, 2 -> if (!FeatureFlags.isFileTransferEnabled() && !FeatureFlags.isFileTransferOverSmsEnabled()) {
                    if (FeatureFlags.isCapabilityCheckEnabled()) {
                        val participants = ChatPeerUtils
                                .getParticipantUris(groupChatInfo!!)
                        for (co in participants) {
                            if (!ContactUtils.supportsSharing(co)) {
                                showFileTransferUnavailableDialog(
                                        R.string.chat_dialog_broadcast_share_not_available_message
                                )
                                return
                            }
                        }
                    } else {
                        showFileTransferUnavailableDialog(
                                R.string.chat_dialog_broadcast_share_not_available_message
                        )
                        return
                    }
                }
                // Location actions follow the same pattern when either location flag is off.
                // Participants are checked only when both capability flags are on.
                1, 3 -> if (!FeatureFlags.isLocationShareEnabled() || !FeatureFlags.isLocationPushEnabled()) {
                    if (FeatureFlags.isCapabilityCheckEnabled() && FeatureFlags.isLocationCapabilityCheckEnabled()) {
                        val participants = ChatPeerUtils
                                .getParticipantUris(groupChatInfo!!)
                        for (co in participants) {
                            if (!ContactUtils.supportsSharing(co)) {
                                showFileTransferUnavailableDialog(
                                        R.string.chat_dialog_broadcast_share_not_available_message
                                )
                                return
                            }
                        }
                    } else {
                        showFileTransferUnavailableDialog(
                                R.string.chat_dialog_broadcast_share_not_available_message
                        )
                        return
                    }
                }
            }
        } else {
            AppLog.info(TAG, "isIntentActionAvailable", "Action is null!")
        }
        // The base handler is posted to the current thread's looper, so it runs on a later turn
        // rather than inside this call.
        Handler().post { super.handleExternalActions(intent, action) }
    }

    override fun isSelectionMode(): Boolean {
        return false
    }

    override fun refreshView() {}

    /**
     * Only the details item is handled: it opens the group details screen for result with the
     * request code shown. It needs group info and an available view, and returns false otherwise.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (groupChatInfo == null) {
            AppLog.error(TAG, "onMenuItemClick", "GC info is not available!")
            return false
        }
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.error(TAG, "onMenuItemClick", "View not available anymore!")
            return false
        }
        return if (item.itemId == R.id.action_view_group_chat_details) {
            AppBackupProvider.getIntentCreator()
            val activity: FragmentActivity? = getActivity()
            val intent = IntentCreator.createGroupChatDetailsIntent(
                    activity,
                    groupChatInfo!!,
                    4,
                    chatMode
            )
            startActivityForResult(intent, 86)
            true
        } else {
            false
        }
    }

    /**
     * The participant, URI, status and removal callbacks take no action on this screen.
     */
    override fun onParticipantRemoved(participant: CallGroupMember) {
    }

    override fun onUriUpdated(uri: URI) {
    }

    override fun onStatusChanged(
            callId: String,
            contact: String,
            availability: Boolean
    ) {
    }

    override fun onUriRemoved(uri: URI) {
    }

    override fun onGroupChatRemoved() {
    }

    /**
     * Resets the composer, re-syncs participants and then clears the controller's selection. The
     * contact argument is not used.
     */
    override fun onSomethingRefresh(contact: Contact?) {
        resetComposer()
        updateFileTransferView()
        clearSelection()
    }

    override fun onUriChanged(oldUri: URI) {
    }

    /**
     * For the SMS-to-MMS conversion dialog, positive passes 1 and negative passes 0 to the
     * controller. When the bottom box is checked, the same value is stored under
     * convert_sms_to_mms. The checked value must be present, or the non-null Boolean cast throws.
     * Dismiss is consumed with no action. Anything else goes to broadcastController and then to
     * the base class.
     */
    override fun processOnDialogResult(
            dialogId: String,
            action: String,
            dialogBundle: DialogBundle
    ): Boolean {
        if ("com.ixvano.android.msg.CHAT_BROADCAST_ALLOW_SMS_TO_MMS_CONVERSION" == dialogId) {
            if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                actionDispatcher.conversationController.onConversionDialogResult(
                        1,
                        dialogBundle
                )
                val check =
                        dialogBundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                if (check) {
                    PreferenceStore.edit(false).putInt(
                            "convert_sms_to_mms",
                            1
                    )
                }
                return true
            } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) {
                actionDispatcher.conversationController.onConversionDialogResult(
                        0,
                        dialogBundle
                )
                val check =
                        dialogBundle.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                if (check) {
                    PreferenceStore.edit(false).putInt(
                            "convert_sms_to_mms",
                            0
                    )
                }
                return true
            } else if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS".equals(action)) {
                return true
            }
        }
        return if (broadcastController.onDialogResult(dialogId, action, dialogBundle)) {
            true
        } else super.processOnDialogResult(dialogId, action, dialogBundle)
    }

    /**
     * Showing the dialog is posted as a DialogRunnable rather than done inside this callback.
     */
    override fun onDialogShow(dialogBundle: DialogBundle) {
        postEvent(DialogRunnable(DialogRunnable.ACTION_SHOW, this, dialogBundle))
    }

    /**
     * broadcastController sees each result first; the base class handles only the ones it does not
     * take.
     */
    override fun handleActivityResult(requestCode: Int, data: Intent): Boolean {
        return if (broadcastController.handleActivityResult(requestCode, data)) {
            true
        } else {
            super.handleActivityResult(requestCode, data)
        }
    }

    /**
     * After the base class finishes loading, scrollToEnd re-applies the target and participants to
     * the input form.
     */
    @UiThread
    override fun onLoadFinished(direction: BubbleSize, size: BubbleLayout) {
        super.onLoadFinished(direction, size)
        scrollToEnd()
    }
}
