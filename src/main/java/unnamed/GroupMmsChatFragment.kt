/*
 * Chat screen for a group MMS conversation, listening to chat, group, presence, location and SIM
 * events. Group details arrive asynchronously into groupChatInfo through onGroupChatUpdated; until
 * then most UI methods return early. Worker-thread callbacks log and hand UI work to runOnUi via
 * small runnables carrying an integer code and payload. Sending goes through sendGroupMms, which
 * may first ask for a SIM or its number, then reloads group info. subscribeEvents and
 * unsubscribeEvents pair up so every listener added to the chat, presence and location managers is
 * removed again.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.view.MenuItem
import android.view.View
import androidx.annotation.Nullable
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.chats.ui.messages.TopEntry
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.settings.SettingsManager
import com.ixvano.android.msg.utils.UiUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.Location
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import java.util.ArrayList

class GroupMmsChatFragment : BaseChatFragment(), ChatEventListener, ChatStateListener, GroupChatEventListener, SimCardsChecker {
    /**
     * These static entry points let helper classes reach the base-class implementations, since a
     * super call can only be made from inside the subclass; the private wrappers at the end of the
     * class make the actual super call.
     */
    companion object {
        // Lets other classes run the base implementation of sendGroupMms
        @JvmStatic
        fun sendGroupMmsDirect(i: Int, fragment: GroupMmsChatFragment, subject: String, message: String, list: List<*>?, z: Boolean, z2: Boolean) {
            fragment.superSendGroupMms(i, subject, message, list, z, z2)
        }

        // Lets other classes run the base implementation of handleExternalActions
        @JvmStatic
        fun handleExternalActionsDirect(fragment: GroupMmsChatFragment, action: String?, bundle: Bundle?) {
            // The public helper takes action before bundle, while the wrapper takes bundle first.
            fragment.superHandleExternalActions(bundle, action)
        }
    }
    /**
     * Null until onGroupChatUpdated delivers group info; most UI methods check it before use.
     */
    var groupChatInfo: CallGroup? = null

    /**
     * Set in the initializer so base-class logging uses this name from construction on.
     */
    init { logTag = "GroupMmsChatFragment" }

    override fun getMenuResId(): Int = R.menu.group_mms_chat_menu

    override fun updateFileTransferView() {
        // Does nothing while group info is missing; otherwise hands the participant URIs to the
        // file-transfer view as an array.
        groupChatInfo?.let { gc -> val lstParticipants = ChatPeerUtils.getParticipantUris(gc); fileTransferView.setParticipants(lstParticipants.toTypedArray()) }
    }

    /**
     * ORing keeps every flag the base class set and adds 8 on top.
     */
    override fun getSoftInputFlags(): Int = super.getSoftInputFlags() or 8

    @Nullable override fun getMessageBalloon(i: Int): TopEntry? {
        // No top entry is offered while the view is gone or a search is active.
        if (!ChatUtils.isViewAvailable(this) || isSearchActive()) return null
        val gc = groupChatInfo ?: run { Logger2.error(logTag, "getTopEntry", "Group chat info not yet available"); return null }
        // Only index 0 or an index for which hasFlag reports flag 1 yields an entry; every other
        // index gives null.
        if (i == 0 || BitUtils.hasFlag(i, 1L)) { val fragmentContext = context!!; return ChatMessageMenuFactory.createTopEntry(fragmentContext, this, gc) }
        return null
    }

    /**
     * The base subscription runs first, then presence for current members; the header refreshes
     * only if group info already arrived; finally the fragment registers with the chat and
     * location managers, matched by the removals in unsubscribeEvents.
     */
    override fun subscribeEvents() { super.subscribeEvents(); subscriptionHelper.subscribe(); subscribePresence(); groupChatInfo?.let { headerController.refresh() }; val chatManager = ChatManagers.get() as ChatManagerImpl; chatManager.addListener(this); LocationUpdatesManager.getInstance().addListener(this) }
    @Override override fun getNoneValue(): Int = 21

    override fun onTick(i: Long) {}
    override fun clearSelection() { messageList.selection.clear() }

    /**
     * Presence is unsubscribed only when the device supports it, mirroring subscribePresence; the
     * location listener is taken straight out of the manager's listener list.
     */
    override fun unsubscribeEvents() { super.unsubscribeEvents(); subscriptionHelper.unsubscribe(); if (DeviceCapabilities.isPresenceSupported()) (PresenceManager.getInstance() as PresenceManagerImpl).unsubscribe(this); val chatManager = ChatManagers.get() as ChatManagerImpl; chatManager.removeListener(this); LocationUpdatesManager.getInstance().listeners.remove(this) }

    override fun refreshView() {}

    override fun processOnDialogResult(dialogId: String, action: String, bundle: DialogBundle): Boolean {
        // Only the positive button of the invalid-SIM dialog is handled here; any other dialog or
        // button falls through to the base class.
        if ("com.ixvano.android.msg.CHAT_SIM_INVALID_FOR_GROUP_MMS" == dialogId && "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == action) {
            // These keys match those written in showInvalidSimDialog; the slot is cast to Int, so
            // the dialog must carry a slot id.
            val intValue = bundle.get("com.ixvano.android.msg.SIM_SLOT_ID") as Int
            val subject = bundle.get("com.ixvano.android.msg.SUBJECT") as String?
            val message = bundle.get("com.ixvano.android.msg.MESSAGE") as String?
            val attachments = bundle.getArrayList("com.ixvano.android.msg.ATTACHMENTS")
            // The resend is scheduled as a background task with priority 10 rather than run inside
            // the dialog callback.
            val builder = StrandTask.TaskBuilder("${logTag}.processOnDialogResult")
            builder.priority = 10
            builder.runnable = GroupMmsRunnable(intValue, this, subject, message, attachments)
            TaskScheduler.schedule(builder)
            return true
        }
        return super.processOnDialogResult(dialogId, action, bundle)
    }

    override fun setInputEnabled(z: Boolean) {}

    override fun scrollToEnd() {
        // Skipped without a conversation or group info, and during message selection.
        if (conversationUri == null || groupChatInfo == null || isSelectionMode()) return
        val composer = getComposer() ?: return
        val session = chatSession as ChatSessionImpl
        // Rebinds the composer to the current conversation, settings and participant list, so it
        // follows the latest group data after toolbar, state and resume changes.
        composer.setConversation(session.conversation, session.settings, ChatPeerUtils.getParticipantUris(groupChatInfo!!), groupChatInfo)
    }

    /**
     * Requests a circular, square avatar sized to the toolbar logo from the group's photo URIs,
     * with the chat avatar style as placeholder; AvatarLoadListener gets the result. groupChatInfo
     * must be set, as it is dereferenced with !!; updateTitle checks that before calling.
     */
    fun loadGroupAvatar() {
        if (isSelectionMode()) return
        val avatarListener = AvatarLoadListener(this)
        val logoSize = toolbar.logoSize
        val builder = ImageRequest.Builder()
        builder.listener = avatarListener
        builder.size = ImageSize(logoSize, logoSize)
        builder.placeholder = AttributeResolver.resolve(R.attr.chat_avatar_style)
        CommonUtils.resolveStyle(R.attr.chat_avatar_style)
        builder.setUris(ListUtils.copyOf(groupChatInfo!!.photoUris))
        builder.circular = true
        imageLoader.load(builder)
    }

    /**
     * Shows an OK/Cancel dialog whose positive button carries the SIM slot, subject, message and
     * attachments, so processOnDialogResult can schedule the send once the user confirms.
     */
    @UiThread
    fun showInvalidSimDialog(i: Int, subject: String, message: String, list: List<Attachment>?) {
        // Keys written here must stay identical to those read in processOnDialogResult.
        val bundle = DialogBundle(Bundle())
        bundle.put("com.ixvano.android.msg.SIM_SLOT_ID", i)
        bundle.put("com.ixvano.android.msg.SUBJECT", subject)
        bundle.put("com.ixvano.android.msg.MESSAGE", message)
        bundle.putList("com.ixvano.android.msg.ATTACHMENTS", list)
        val extras = DialogBundle(Bundle())
        val results = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<DialogOption>()
        val title = (R.string.dialog_new_sim_group_mms_title).toString()
        val text = (R.string.dialog_new_sim_group_mms_message).toString()
        val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positive.text = (R.string.dialog_ok).toString()
        positive.extras = bundle
        val negative = DialogBuilders.addButton(positive, "value", buttons, "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negative.text = (R.string.dialog_cancel).toString()
        buttons.add(negative.build())
        WmcDialogHelper.show(this, DialogParams("com.ixvano.android.msg.CHAT_SIM_INVALID_FOR_GROUP_MMS", true, true, false, title, text, false, buttons, options, extras, results, null, null))
    }

    /**
     * After a bubble state change the composer is rebound through scrollToEnd.
     */
    override fun onStateChanged(u: BubbleSize, v: BubbleLayout) { super.onStateChanged(u, v); scrollToEnd() }
    @Override override fun onReset() {}

    /**
     * Subscribes each member's URI with this fragment as listener; no-op without group info or
     * presence support.
     */
    fun subscribePresence() {
        val gc = groupChatInfo
        if (gc != null && DeviceCapabilities.isPresenceSupported()) {
            for (member in gc.members) {
                val uri = member.uri
                (PresenceManager.getInstance() as PresenceManagerImpl).subscribe(uri, this)
            }
        }
    }

    /**
     * With the sim_cards setting on, announcement 8 is shown if any SIM slot has an empty number
     * and hidden otherwise. The composer then gets the SIM only when list holds exactly one entry:
     * [1] gives 1, [0, 1] gives -1.
     */
    @UiThread
    override fun checkSimCards(list: ArrayList<*>) {
        if (SettingsStateHelper.getBoolean(SettingsManager.getInstance() as AppSettings, "sim_cards", false)) {
            val hasSimWithoutNumber = SimSlotManager.getSimSlots().any { SimSlotManager.getMsisdn(it as SIMSlotInfo).isEmpty() }
            if (!hasSimWithoutNumber) {
                announcementBar.hide(8)
            } else {
                val appContext = COMLibApp.getContext()
                val text = appContext.getString(R.string.rollout_sim_card_msisdn, appContext.getString(R.string.app_name))
                // Announcement 8 is the one onEventReceived answers by opening SIM card settings.
                announcementBar.show(AnnouncementEvent(8, text, -1L, R.attr.actionBarRolloutChatBgColor, R.attr.actionBarRolloutChatTextColor, 0, true, null))
            }
        }
        val composer = getComposer() ?: return
        composer.simSlotId = if (list.size == 1) list[0] as Int else -1
    }

    /**
     * Logs the location and forwards it to the UI thread with code 16384.
     */
    override fun onLocationUpdated(location: Location) { Logger2.debug(logTag, "updateLocationState", LogFormatter.formatLocation(location)); runOnUi(DispatchRunnable2(this, 16384, location)) }
    @WorkerThread override fun onParticipantUpdated(member: CallGroupMember) {}

    /**
     * Non-group messages are ignored. When the sender carries an alias that differs from the
     * stored member with the same username, that member's URI is rebuilt with the new alias and
     * messages refresh before the event goes to the UI thread.
     */
    @WorkerThread
    override fun onChatMessageAdded(event: PendingChatMessage) {
        if (event.message !is GroupChatMessage) return
        val msg = event.message as GroupChatMessage; Logger2.debug(logTag, "onAddChatMessage", LogFormatter.formatMessage(msg))
        groupChatInfo?.let { gc ->
            val from = msg.getFrom()
            // An empty alias never overwrites a stored one.
            if (!TextUtils.isEmpty(from.alias)) {
                gc.members.find { TextUtils.equals(it.uri.username, from.username) }?.let { m ->
                    if (!TextUtils.equals(m.uri.alias, from.alias)) { m.uri = COMLibApp.uri().builder(m.uri).setAlias(from.alias).build(); refreshMessages() }
                }
            }
        }
        runOnUi(DispatchRunnable(this, event))
    }

    /**
     * Tries the bubble position stored for the conversation first; only if that scroll fails does
     * it fall back to the last read message. Skipped until group info exists.
     */
    override fun onAfterLoad() { super.onAfterLoad(); groupChatInfo?.let { if (scrollToBubble(BubbleInfoHelper.findPosition((chatSession as ChatSessionImpl).conversation))) return; scrollToLastRead() } }

    override fun onDialogData(bundle: DialogBundle) {}
    override fun initBinding(bundle: Bundle) { super.initBinding(bundle); headerController = ChatHeaderController(this, view) }
    override fun onUriUpdated(uri: URI) {}

    /**
     * Only a contact matching this chat's URI triggers a reload with code 5.
     */
    override fun onContactUpdated(uri: URI, z: Boolean) { if (!ConversationIds.matches(uri, chatUri)) return; runOnUi(ReloadConversationRunnable(this, 5)) }

    /**
     * Builds a history page from offset and count, limited to the shared history types.
     */
    override fun createHistoryFilter(offset: Int, count: Int, z: Boolean): HistoryFilter {
        val f = HistoryFilter(); f.setTypes(HistoryFilterTypes.getTypes()); f.setOffset(offset); f.setCount(count); return f
    }

    override fun getHistoryTypes(): Int = HistoryFilterTypes.getTypes()

    /**
     * Outside selection mode the composer is dereferenced with !!, so it must exist there.
     */
    override fun initViews(bundle: Bundle?) { super.initViews(bundle); if (isSelectionMode()) return; getComposer()!!.setListener(this) }

    /**
     * Event 4 prompts for the default SMS app only when this app is not it; event 8 hides its bar
     * and opens SIM card settings; others go to the base class.
     */
    override fun onEventReceived(event: AnnouncementEvent) {
        when (event.id) {
            4 -> { if (!SMSPolicyHelper.getInstance().checkDefaultSmsApp(activity)) showDefaultSmsAppPrompt() }
            8 -> { announcementBar.hide(8); AppBackupProvider.getIntentCreator(); startActivity(IntentCreator.settingsIntent(context, "sim_cards")) }
            else -> super.onEventReceived(event)
        }
    }

    /**
     * Stores the new group info first, because the UI tasks and refreshes below read
     * groupChatInfo; it then posts UI work and sends the group's SIM slot ids to the UI thread
     * with code 8.
     */
    override fun onGroupChatUpdated(groupInfo: CallGroup) {
        Logger2.debug(logTag, "onUpdateGroupChatInfo", "onEventGroupChatUpdated $groupInfo")
        groupChatInfo = groupInfo
        Logger2.debug(logTag, "setGroupChatInformation", "Group with type:${groupChatInfo!!.type}")
        runOnUi(ListenerTask(this, 1))
        refreshGroupState()
        updateFileTransferView()
        val list = ChatPeerUtils.getSimSlotIds(groupInfo)
        runOnUi(DispatchRunnable2(this, 8, list))
    }

    override fun setupToolbar() { super.setupToolbar(); scrollToEnd() }

    /**
     * A group info refresh also clears any message selection.
     */
    override fun onGroupInfoRefresh(contact: Contact) { refreshGroupState(); updateFileTransferView(); clearSelection() }

    override fun onGroupPhotoChanged(uri: URI) { Logger2.debug(logTag, "onUpdateGroupChatPhoto", "gcUri=$uri"); runOnUi(ChatInputRunnable(this, 4)) }

    /**
     * Needs activity, view and group info. Outside selection mode it sets the title with a muted
     * icon when the conversation is muted (0 means no icon), plus subtitle, toolbar and avatar;
     * the top entry is set in every mode.
     */
    @UiThread
    fun updateTitle() {
        if (activity == null || view == null || groupChatInfo == null) return
        if (!isSelectionMode()) { toolbar.setTitleWithDrawable(GroupChatTitle.getTitle(context, groupChatInfo), if ((ChatManagers.get() as ChatManagerImpl).isMuted(conversationUri)) ThemeAttributes.resolveResourceId(R.attr.toolbarThreadMutedIcon) else 0, true); scrollToEnd(); toolbar.subtitle = GroupChatTitle.getSubtitle(context, groupChatInfo); setupToolbar(); loadGroupAvatar() }
        val fragmentContext = context!!; topEntryHolder.setEntry(ChatMessageMenuFactory.createTopEntry(fragmentContext, this, groupChatInfo!!))
    }

    @Override override fun isComposerEnabled(): Boolean = !isSelectionMode()

    override fun onUriRemoved(uri: URI) {}

    /**
     * The keyboard hides first; quick share opens only if the item can be handled.
     */
    override fun onItemClicked(i: Int, view: View) { hideKeyboardHelper(); if (!QuickShareUtils.canHandle(i, activity, this)) return; showQuickShareFragment(i, view) }

    override fun hasPendingSend(): Boolean = true

    @WorkerThread
    override fun onChatMessageUpdated(event: PendingChatMessage) {
        if (event.message !is GroupChatMessage) return
        val msg = event.message as GroupChatMessage; Logger2.debug(logTag, "onUpdateChatMessage", LogFormatter.formatMessage(msg)); runOnUi(DispatchRunnable(this, event))
    }

    override fun onRefreshRequested() { runOnUi(ReloadConversationRunnable(this, 5)) }
    override fun getItems(): List<FindViewItem> = ArrayList(0)
    override fun onChatbotMessage(chatbotMessage: ChatbotMessage?) {}
    override fun onBulkUpdate(first: String, second: String, z: Boolean) {}
    override fun getMessageComposer(): ComposerLifecycle = ComposerProvider(this, conversationUri)
    override fun createConversationController(): Any = GroupMmsController(this, conversationUri)
    override fun getConversationModel(): ConversationModel = ConversationModelImpl(conversationUri, this)
    override fun getChatType3(): ChatType = ChatType.GROUP_MMS
    override fun getChatType(): Int = 6
    override fun createSession(bundle: Bundle): ChatSession = ChatSessionImpl(bundle, conversationUri)

    /**
     * Group info is requested only on a fresh start; when restoring saved state, the bundle is
     * non-null and the request is skipped.
     */
    override fun onActivityCreated(bundle: Bundle?) { super.onActivityCreated(bundle); if (bundle != null) return; FileChooserHolder.getInstance().requestGroupInfo(conversationUri, GroupInfoCallback(this)) }

    override fun onEventFileTransferAdded(info: FileTransferInfo?) {}

    override fun onEventFileTransferChanged(fileTransferInfo: FileTransferInfo) {
        super.onEventFileTransferChanged(fileTransferInfo)
        // The base handling runs first, then the transfer is forwarded to the UI thread with code
        // 2.
        val msg = LogFormatter.formatFileTransfer(fileTransferInfo); Logger2.debug(logTag, "onEventFileTransferChanged", msg); runOnUi(DispatchRunnable2(this, 2, fileTransferInfo))
    }

    /**
     * Needs group info and a live view; only the group-details item is handled, opening details
     * with type 6, the same value getChatType returns, and request code 86.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (groupChatInfo == null) { Logger2.error(logTag, "onMenuItemClick", "GC info is not available!"); return false }
        if (!ChatUtils.isViewAvailable(this)) { Logger2.error(logTag, "onMenuItemClick", "View not available anymore!"); return false }
        if (menuItem.itemId == R.id.action_view_group_chat_details) {
            AppBackupProvider.getIntentCreator()
            startActivityForResult(IntentCreator.groupChatDetailsIntent(activity, groupChatInfo, 6, simSlotIndex), 86)
            return true
        }
        return false
    }

    override fun onResume() { super.onResume(); updateReadState(); scrollToEnd() }

    /**
     * With no SIM chosen (-1) on a multi-SIM device, a SIM picker is shown and this call ends.
     * Unless the check is skipped, a SIM with an empty number triggers a number request whose
     * callback gets every send argument again. Otherwise group info is reloaded, and
     * SendGroupMmsAfterLoad receives the send arguments.
     */
    override fun sendGroupMms(i: Int, subject: String, message: String, list: List<*>?, z: Boolean, z2: Boolean) {
        if (i == -1 && !AppFeatures.isSingleSim()) {
            ChatPeerUtils.showSimPicker(SendGroupMmsRunnable(this, subject, message, list, z, z2))
            return
        }
        if (!AppFeatures.skipMsisdnCheck()) {
            val info = SimSlotManager.getSimSlot(i)
            if (SimSlotManager.getMsisdn(info).isEmpty()) {
                SimSlotManager.requestMsisdn(info, false, RetrySendGroupMmsCallback(i, this, subject, message, list, z, z2))
                return
            }
        }
        val chatManager = FileChooserHolder.getInstance()
        chatManager.requestGroupInfo(conversationUri, SendGroupMmsAfterLoad(i, this, subject, message, list, z, z2))
    }

    override fun findViewForItem(item: FindViewItem): View? {
        // In split mode on a large screen no view is offered; otherwise items 0 and 1 both map to
        // the toolbar overflow, 2 to attach and 3 to send.
        if (UiUtils.isSplitMode() && DisplayUtils.isLargeScreen(context)) return null
        return when (item.ordinal) {
            0 -> toolbar.overflowView
            1 -> toolbar.overflowView
            2 -> getComposer()!!.attachButton
            3 -> getComposer()!!.sendButton
            else -> null
        }
    }

    /**
     * Input state with flags 40 and the group-chat disabled hint.
     */
    override fun createInputState(): InputState<*> {
        val state = InputState<Any?>()
        state.flags = 40
        state.hint = getString(R.string.chat_input_gc_disable_hint)
        return state
    }

    override fun onPresenceUpdated(map: Map<URI, Pair<PresenceData, PresenceData>>) {
        // Presence updates are dropped until group info arrives.
        if (groupChatInfo == null) return
        runOnUi(IndexedTask(5, this, map))
    }

    override fun handleExternalActions(bundle: Bundle?, action: String?) {
        Logger2.debug(logTag, "handleExternalActions", CommonUtils.concat("Action: ", action, " | ").append(LogFormatter.formatBundle(bundle)).toString())
        // Posted to a Handler built without a looper, so it binds to the calling thread's looper
        // and the action runs after the current message finishes.
        Handler().post(ExternalActionRunnable(this, action, 4, bundle))
    }

    /**
     * Private super wrappers let the companion helpers reach the base implementations.
     */
    private fun superSendGroupMms(i: Int, subject: String, message: String, list: List<*>?, z: Boolean, z2: Boolean) {
        super.sendGroupMms(i, subject, message, list, z, z2)
    }

    private fun superHandleExternalActions(bundle: Bundle?, action: String?) {
        super.handleExternalActions(bundle, action)
    }
}
