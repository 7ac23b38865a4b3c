/*
 * Runs the details screen of a one-to-one chat: it builds the list of setting rows for the chat,
 * shows the peer's title, presence subtitle and avatar, and hands the user's SMS/MMS and revoke
 * choices back through a result intent. onActivityCreated reads the chat URI and the composer's
 * input state from the arguments or the saved state, and creates the tech-switch controller in
 * detailsState. onResume then registers the listeners, loads the contact and builds the rows
 * through updateHeaderState; onPause unregisters them. Listener callbacks may arrive off the main
 * thread and are posted back with runOnUi before they touch views or rebuild rows. Dialog results
 * come back through onDialogResult, which routes the SMS/MMS confirmations to the handlers of the
 * matching switch rows. The switch state is shared across these methods in switchToSms,
 * switchToMms and needsSmsFallback.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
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
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.calls.VoiceCallActionManager
import com.ixvano.android.msg.chats.ui.chatdetails.settings.ActionButtonsSettingProvider
import com.ixvano.android.msg.chats.ui.chatdetails.settings.AddParticipantsSettingProvider
import com.ixvano.android.msg.chats.ui.chatdetails.settings.PresenceInfoSettingProvider
import com.ixvano.android.msg.contacts.ContactManager
import com.ixvano.android.msg.notifications.NotificationChannelHelper
import com.ixvano.android.msg.presence.PresenceManager
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The fragment implements the listener interfaces itself, so onResume can pass `this` to each
 * manager and onPause can remove the same instance.
 */
class SingleChatDetailsFragment : ChatDetailsBaseFragment(),
        ChatEventListener,
        Toolbar.OnMenuItemClickListener,
        ConfigManager.RegistryListener,
        ContactsChangeListener,
        ContactsSyncListener,
        ChatStateListener,
        ContactDataListener,
        JunkStateListener {

    /**
     * The tag is set at construction, so every AppLog call made from later callbacks carries it.
     */
    init {
        logTag = "SingleChatDetailsFragment"
    }

    /**
     * The conversation id of the chat URI
     */
    override lateinit var conversationId: ConversationId

    /**
     * The URI of the chat
     */
    lateinit var chatUri: URI

    /**
     * The contact entry of the peer
     */
    var contact: Contact? = null

    /**
     * flag indicating that an action to mark the contact as starred is pending to avoid spammed requests
     */
    var starredUpdatePending = false

    /**
     * Indicates whether the user prefers XMS or not
     */
    var userPrefersXms: Boolean = false

    /**
     * True if the user has input more chars than the text counter
     */
    var inputExceedsLimit: Boolean = false

    /**
     * Indicates whether the user has added pending attachments in the message list
     */
    var inputHasAttachments: Boolean = false

    /**
     * Indicates whether the user has a subject in the message list
     */
    var inputHasSubject: Boolean = false
    /**
     * Filled from EXTRA_IS_MMS_PREFERRED and left unchanged afterwards. createResultIntent
     * compares switchToMms against it, and createSwitchToMmsItem uses it to decide whether the MMS
     * switch may be turned on.
     */
    var isMmsPreferred: Boolean = false

    /**
     * Indicates the switch to sms status
     */
    var switchToSms: Boolean = false

    /**
     * Indicates the switch to mms status
     */
    var switchToMms: Boolean = false

    /**
     * Indicates whether the chat requires fallback to SMS
     */
    var needsSmsFallback: Boolean = false

    /**
     * View used to display the chat title
     */
    lateinit var titleView: TextView


    /**
     * Text view used to display the subtitle.
     */
    lateinit var subtitleView: TextView

    /**
     * flag indicating if the chat supports presence information
     */
    var presenceEnabled: Boolean = false

    /**
     * A flag indicating whether the text revoke has been changed in the current fragment's cycle or not.
     */
    @JvmField
    var revokeTextChanged: Boolean = false

    /**
     * Counterpart of revokeTextChanged for the file revoke setting. It is kept across recreation
     * under FILE_REVOKE_CHANGED, and createResultIntent adds it to the result in every case.
     */
    var revokeFileChanged: Boolean = false
    /**
     * Created in onActivityCreated from the saved state and chatUri. It must exist before
     * onResume, onSimStateChanged, updateHeaderState or createResultIntent run, because each of
     * them reads it.
     */
    lateinit var detailsState: SingleChatTechSwitchController

    /**
     * Method used to start a voice call
     *
     * @param peer      the peer to call
     * @param identity  the identity of the number to call from
     * @param callAction the action corresponding to the user selection on the call menu
     */
    fun startVoiceCall(peer: URI, identity: String?, callAction: Int) {
        // Actions 1 and 3 place a regular call and 2 and 4 place an alternate call; 3 and 4 also
        // set the CC flag. Action 0 is only logged, and any other value does nothing.
        when (callAction) {
            0 -> AppLog.error(logTag,
                    "startVoiceCall", "Invalid default call action")
            1 -> startCall(peer, identity, false)
            2 -> startAlternateCall(peer, identity, false)
            3 -> startCall(peer, identity, true)
            4 -> startAlternateCall(peer, identity, true)
        }
    }

    /**
     * Start a voice only call
     *
     * @param peer      the peer to call
     * @param identity  the identity of the number to call from
     * @param ccEnabled value passed as the call's CC flag
     */
    fun startCall(peer: URI, identity: String?, ccEnabled: Boolean) {
        // The call type is fixed here. The peer set is built from the single chat peer, so it is
        // empty only when the URI converts to no entries.
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        val peers = ListUtils.toHashSet(UriConverter.toUriList(peer))
        // A missing line identity is sent as an empty string rather than null.
        val finalIdentity = identity ?: ""

        // An empty peer set throws instead of silently dropping the call. The exception reaches
        // the caller, for example onDialogResult.
        if (ListUtils.isEmpty(peers) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$peers callType=$callType")
        }

        startCallWithParams(CallStartParams().apply {
            this.peers = peers
            // The priority is one of only two differences from startAlternateCall: 2 here, 1
            // there. The other is where the identity goes.
            priority = 2
            type = callType
            withText = null
            withCCEnabled = ccEnabled
            withProtocol = true
            source = "chat-thread"
            withHistory = false
            this.identity = finalIdentity
            calleePpid = null
        })
    }

    /**
     * Start a voice only call over the IP calling service (the alternate technology to [startCall])
     *
     * @param peer      the peer to call
     * @param identity  the identity of the number to call from
     * @param ccEnabled value passed as the call's CC flag
     */
    fun startAlternateCall(peer: URI, identity: String?, ccEnabled: Boolean) {
        // Same peer check as startCall. Here the identity argument is sent as calleePpid further
        // down instead of as the line identity.
        val peers = ListUtils.toHashSet(UriConverter.toUriList(peer))
        if (ListUtils.isEmpty(peers)) {
            throw IllegalArgumentException("invalid params mPeers=$peers")
        }
        startCallWithParams(CallStartParams().apply {
            this.peers = peers
            priority = 1
            type = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
            withText = null
            withCCEnabled = ccEnabled
            withProtocol = true
            source = "chat-thread"
            withHistory = false
            // the line goes as the default line identity, the line identity stays empty
            this.identity = ""
            calleePpid = identity
        })
    }

    /**
     * Starts the call of [params] once the call permissions are granted (asked for first when
     * missing; the call then starts when they are granted).
     */
    fun startCallWithParams(params: CallStartParams) {
        // When the permissions are missing, the check gets a runnable that carries these same
        // params, so a deferred start uses identical settings. The early return keeps the call
        // from also starting now.
        if (!CallPermissionChecker.check(this, CallStartRunnable(0, this, params))) {
            return
        }
        // Reached only when the permissions are already granted.
        startCall(params)
    }

    /** Shows the settings item [settingId] again (after its state changed). */
    fun refreshItem(settingId: String) {
        // indexOf gives a negative value when no row has this key, and then nothing is refreshed.
        val index = settingsAdapter.indexOf(settingId)
        if (index >= 0) {
            settingsAdapter.refreshItem(index)
        }
    }

    /** What the chat settings row runs when tapped: opens the media shared in this chat. */
    val chatSettingsHost: DialogManager.OverlayTileProvider
        get() = SharedContentAction(chatUri, chatSettingsConfig)

    /** The chat type the chat settings row shows the shared media as. */
    val chatSettingsConfig: Int
        get() = chatType

    /**
     * @return True if any option within MMS/SMS selector group has been updated, false otherwise.
     */
    fun updateSmsSwitch(): Boolean {
        // Fallback is needed when attachments go with the MMS switch on, when there is a subject,
        // or when the text is over the limit. For example, attachments=true and switchToMms=false
        // with no subject and no overflow gives false, while adding a subject gives true.
        val wasRequired = needsSmsFallback
        needsSmsFallback = (inputHasAttachments && switchToMms) ||
                inputHasSubject ||
                inputExceedsLimit

        // Reports whether the value flipped. A change from false to true returns true, and an
        // unchanged value returns false.
        return needsSmsFallback != wasRequired
    }

    /**
     * Dispatches on the dialog tag and returns true for each result it consumes. Any tag or result
     * not matched below is passed to the base class at the end.
     */
    override fun onDialogResult(tag: String, result: String, args: DialogBundle): Boolean {
        when (tag) {
            "com.ixvano.android.msg.SOCIAL_INVITE_CONTACT" -> {
                // Both invite branches read the same INVITE_DATA parcelable. The SMS branch hands
                // it over as is.
                if ("com.ixvano.android.msg.SOCIAL_SMS" == result) {
                    val inviteData = args.getParcelable("com.ixvano.android.msg.INVITE_DATA") as InviteData
                    SocialInviteUtils.inviteViaSms(this@SingleChatDetailsFragment, inviteData)
                    return true
                } else if ("com.ixvano.android.msg.SOCIAL_EMAIL" == result) {
                    val inviteData = args.getParcelable("com.ixvano.android.msg.INVITE_DATA") as InviteData
                    val socialContact = inviteData.contact
                    // With no contact, or a contact with at most one address, the invite goes
                    // straight out: to the contact's first address, or else to an entry built from
                    // the invite's peer. With several addresses the user chooses one first.
                    if (socialContact == null || socialContact.emailCount() <= 1) {
                        val email = if (socialContact != null)
                            socialContact.emails[0] as EmailAddressEntry
                        else
                            ContactUtils.getEmailEntry(inviteData.peer)
                        SocialInviteUtils.inviteViaEmail(this@SingleChatDetailsFragment, email.address)
                    } else {
                        SocialInviteUtils.chooseEmail(this@SingleChatDetailsFragment, inviteData)
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.SOCIAL_INVITE_BY_NUMBER" -> {
                // Any result other than a cancel starts the number invite. A cancel falls through
                // to the base class.
                if (!WmcDialogHelper.isCancelAction(result)) {
                    val uri = args.getSerializable("com.ixvano.android.msg.URI") as URI
                    SocialInviteUtils.inviteNumber(this@SingleChatDetailsFragment, uri)
                    return true
                }
            }
            "com.ixvano.android.msg.CHAT_MUTE_PEERS" -> {
                // After a cancel the mute state is unchanged, so the toolbar and the blocked/muted
                // title icon are redrawn from the current state.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == result) {
                    refreshToolbar()

                    titleView.setCompoundDrawablesWithIntrinsicBounds(
                            getTitleIconRes(false),
                            0,
                            0,
                            0)
                    return true
                }
            }
            "com.ixvano.android.msg.SOCIAL_INVITE_BY_EMAIL" -> {
                if (!WmcDialogHelper.isCancelAction(result)) {
                    val email = args.getParcelable("com.ixvano.android.msg.EMAIL") as EmailAddressEntry
                    SocialInviteUtils.inviteViaEmail(this@SingleChatDetailsFragment, email.address)
                    return true
                }
            }
            "com.ixvano.android.msg.CALLS_VOICE_ACTION_SELECTION" -> {
                if (!WmcDialogHelper.isCancelAction(result)) {
                    // The action number chosen in the dialog is the value startVoiceCall maps to a
                    // call kind.
                    val callAction = args.getSerializable("com.ixvano.android.msg.VOICE_CALL") as Int
                    val peer = args.getSerializable("com.ixvano.android.msg.URI") as URI
                    // The line identity is read only when the dialog supplied one. Otherwise it
                    // stays null, which startCall turns into an empty string and
                    // startAlternateCall sends as a null calleePpid.
                    val identity: String? = if (args.contains("com.ixvano.android.msg.CALL_LINE_IDENTITY"))
                        args.getSerializable("com.ixvano.android.msg.CALL_LINE_IDENTITY") as String
                    else null
                    // The choice is saved before the block check, so it is remembered even when
                    // the call is deferred.
                    VoiceCallActionManager.saveLastAction(peer, identity, callAction)

                    // For a blocked peer the call is wrapped in a ChatVoiceCallAction and handed
                    // to UriActionRunner.runWhenUnblocked instead of being started here.
                    if (!(BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(peer)) {
                        startVoiceCall(peer, identity, callAction)
                    } else {
                        val action = ChatVoiceCallAction(this, callAction, peer, identity)
                        UriActionRunner.runWhenUnblocked(action, peer)
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.CHAT_TECH_CHANGE_CONFIRMATION" -> {
                // NEGATIVE confirms the SMS switch handler with true and DESTRUCTIVE with false;
                // the row is then redrawn. The non-null cast means this branch expects the
                // switch_to_sms row to be in the list.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == result) {
                    val item = settingsAdapter.findItem("switch_to_sms") as ListItemOption
                    val handler = item.handler as ListItemOption.OptionHandler
                    handler.onConfirmed(this@SingleChatDetailsFragment,
                            settingsAdapter,
                            item,
                            true)
                    refreshItem("switch_to_sms")
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == result) {
                    val item = settingsAdapter.findItem("switch_to_sms") as ListItemOption
                    val handler = item.handler as ListItemOption.OptionHandler
                    handler.onConfirmed(this@SingleChatDetailsFragment,
                            settingsAdapter,
                            item,
                            false)
                    refreshItem("switch_to_sms")
                    return true
                }
            }
            "com.ixvano.android.msg.CHAT_DISABLE_MMS_CONFIRMATION" -> {
                if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == result) {
                    // Unlike the SMS case, this lookup is nullable. When the MMS row is absent,
                    // the handler is skipped but the result is still reported as handled.
                    val item = settingsAdapter.findItem("switch_to_mms") as ListItemOption?
                    if (item != null) {
                        val handler = item.handler as ListItemOption.OptionHandler
                        handler.onConfirmed(this@SingleChatDetailsFragment,
                                settingsAdapter,
                                item,
                                true)
                        refreshItem("switch_to_mms")
                    }
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE" == result) {
                    val item = settingsAdapter.findItem("switch_to_mms") as ListItemOption?
                    if (item != null) {
                        val handler = item.handler as ListItemOption.OptionHandler
                        handler.onConfirmed(this@SingleChatDetailsFragment,
                                settingsAdapter,
                                item,
                                false)
                        refreshItem("switch_to_mms")
                    }
                    return true
                }
            }
            "com.ixvano.android.msg.SOCIAL_INVITE_BY_SMS_WARNING" -> {
                // Invite data takes precedence over a bare URI. If neither key is present, the
                // positive result falls through to the base class.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == result) {
                    if (args.contains("com.ixvano.android.msg.INVITE_DATA")) {
                        val inviteData = args.getParcelable("com.ixvano.android.msg.INVITE_DATA") as InviteData
                        SocialInviteUtils.sendSmsInvite(this@SingleChatDetailsFragment, inviteData)
                        return true
                    }
                    if (args.contains("com.ixvano.android.msg.URI")) {
                        val uri = args.getSerializable("com.ixvano.android.msg.URI") as URI
                        SocialInviteUtils.inviteNumber(this@SingleChatDetailsFragment, uri)
                        return true
                    }
                }
            }
            "com.ixvano.android.msg.CHAT_UNMUTE_PEERS" -> {
                // The unmute dialog is closed on DISMISS rather than CANCEL, and then redraws the
                // toolbar and title icon the same way.
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == result) {
                    refreshToolbar()

                    titleView.setCompoundDrawablesWithIntrinsicBounds(
                            getTitleIconRes(false),
                            0,
                            0,
                            0)
                    return true
                }
            }
        }
        return super.onDialogResult(tag, result, args)
    }

    /**
     * Configuration changes can affect registration and feature checks, so the whole row list is
     * rebuilt on the UI thread without animation.
     */
    override fun onConfigurationChanged(property: Configuration, canSendEnrichedMessages: Boolean) {
        runOnUi(Runnable {
            // go recalculate if needed
            updateHeaderState(false)
        })
    }

    @UiThread
    override fun onSimStateChanged(simState: SimState, simInfo: SimInfo) {
        // Tech type 1 forces SMS on, and that counts as a change only if it was off. Otherwise SMS
        // is turned off, unless fallback is required and it was already on, in which case it is
        // kept.
        val wasSwitchToSms = switchToSms
        val changed: Boolean

        if (detailsState.currentState.type == 1) {
            switchToSms = true
            changed = !wasSwitchToSms
        } else if (!needsSmsFallback || !wasSwitchToSms) {
            switchToSms = false
            changed = wasSwitchToSms
        } else {
            // a required fallback keeps the current sms state
            changed = false
        }

        // The rows are rebuilt only when switchToSms actually changed. The SMS row is refreshed
        // first because refreshMmsItem places the MMS row right after it.
        if (!changed) return

        refreshSmsItem()
        refreshMmsItem()
    }

    /**
     * Builds the whole row list from scratch in display order and calls addHeaderItem after each
     * group. With animate the adapter goes through updateItems; otherwise its items are replaced
     * and refreshed.
     */
    override fun updateHeaderState(animate: Boolean) {
        val settings = ArrayList<BaseSetting>()

        // presence info header
        if (!(BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(chatUri) && presenceEnabled
                && FeatureFlags.isPresenceEnabled()) {
            // The presence row needs presenceEnabled, which updateTitle sets, so updateTitle has
            // to run first for this check to see the current peer type.
            val item = UriHeaderSetting(chatUri, "presence_info")
            item.providerClass = PresenceInfoSettingProvider::class.java
            item.handler = PresenceInfoAction(chatUri)
            item.enabled = true
            settings.add(item)
        }

        // actions header
        if (ChatPeerUtils.supportsChat(chatUri)) {
            val item = UriHeaderSetting(chatUri, "action_buttons")
            item.providerClass = ActionButtonsSettingProvider::class.java
            item.handler = ActionButtonsAction(chatUri)
            item.enabled = true
            settings.add(item)
        }
        // This call closes the presence/actions group. Each later addHeaderItem call does the same
        // for the group built just before it.
        addHeaderItem(settings)

        val config = ConfigManager.instance
        // notifications header
        if (config.isRegistered()) {
            // The notifications row needs a registered configuration, while the notification
            // channel row is added in every case.
            settings.add(SettingItemFactory.createNotificationsItem(chatUri))
        }
        settings.add(SettingItemFactory.createNotificationChannelItem(chatUri))

        // Service URIs never get a mute row, even when muting is supported.
        if ((MuteManagers.get() as MuteManagerImpl).isMuteSupported() && !UriUtils.isServiceUri(chatUri)) {
            settings.add(SettingItemFactory.createMuteItem(chatUri, true))
        }
        addHeaderItem(settings)

        // report option
        if (config.chatFeatureEnabled && ContactUtils.isReportable(chatUri)) {
            val item = ButtonSetting("report")
            item.handler = ReportContactAction(chatUri)
            item.titleRes = R.string.report_contact
            settings.add(item)
        }

        // block option
        if (UriActionRunner.canBlock(chatUri, true)) {
            val item = ButtonSetting("block_peer")
            item.handler = BlockPeerAction(chatUri)
            settings.add(item)
        }
        addHeaderItem(settings)

        // chat settings header
        settings.add(SettingItemFactory.createChatSettingsItem(chatSettingsHost, chatSettingsConfig, chatUri))

        addSaveMediaOption(chatUri, settings)
        addHeaderItem(settings)

        // add participants option
        if (config.chatFeatureEnabled) {
            // The add-participants row appears whenever the chat feature is on, but it is disabled
            // when participants cannot be added. The same flag goes to its callback.
            val activeParticipants = ChatPeerUtils.canAddParticipants(chatUri)
            val selectAddParticipants = ExistingChatComposerCallback(this, activeParticipants)
            val item = CustomLayoutRequest("add_participant").apply {
                providerClass = AddParticipantsSettingProvider::class.java
                handler = selectAddParticipants
                enabled = activeParticipants
            }
            settings.add(item)
        }
        addHeaderItem(settings)

        // switch to sms header
        createSwitchToSmsItem()?.let { settings.add(it) }
        // switch to mms header
        createSwitchToMmsItem()?.let { settings.add(it) }
        addHeaderItem(settings)

        // The text revoke row needs the feature flag, the user preference (default false), a
        // registered configuration and a valid peer.
        val showOptionRevoke = FeatureFlags.isRevokeEnabled() && PreferenceUtils
                .isSettingEnabled(SettingsManager.getInstance() as SettingsManagerImpl, "setting_revoke_type_option", false)

        val showRevokeSettingExtension = (showOptionRevoke && config.isRegistered() && UriUtils.isValidPeer(chatUri))

        if (showRevokeSettingExtension) {
            // the option is only enabled for one to one chats
            val isOneToOneAndAdditionalFeature = if (!GroupChatUtils.isGroupChatURI(chatUri) && ContactUtils.isSinglePeer(chatUri)) {
                detailsState.isTechAvailable(1)
            } else {
                false
            }

            val revokeCallback = RevokeTextChangeCallback(this)
            val conversation = ConversationIds.fromUri(chatUri)
            // Both revoke rows offer the same four option values in this order.
            val availableList = ArrayList<Int>().apply {
                add(-1)
                add(0)
                add(1)
                add(2)
            }

            val item = ListSetting<Int>("revoke")
            item.options = availableList
            item.handler = RevokeTextAction(conversation, revokeCallback, isOneToOneAndAdditionalFeature)
            item.titleRes = R.string.conversation_details_chat_revocation_setting_title
            item.enabled = isOneToOneAndAdditionalFeature
            settings.add(item)
        }

        val showFileRevokeOption = FeatureFlags.isFileRevokeEnabled() && PreferenceUtils
                .isSettingEnabled(SettingsManager.getInstance() as SettingsManagerImpl, "setting_revoke_file_type_option", false)

        val showFileRevokeSettingExtension = (showFileRevokeOption && UriUtils.isValidPeer(chatUri) && config.chatFeatureEnabled)
        if (showFileRevokeSettingExtension) {
            val revokeCallback = RevokeFileChangeCallback(this)
            val conversation = ConversationIds.fromUri(chatUri)

            // The file revoke row uses only the peer checks. Unlike the text revoke row, it does
            // not ask detailsState whether a tech is available.
            val isOneToOneAndAdditionalFeature = if (GroupChatUtils.isGroupChatURI(chatUri)
                    || !ContactUtils.isSinglePeer(chatUri)) {
                false
            } else {
                true
            }

            val availableList = ArrayList<Int>().apply {
                add(-1)
                add(0)
                add(1)
                add(2)
            }

            val item = ListSetting<Int>("revoke_file")
            item.options = availableList
            item.handler = RevokeFileAction(conversation, revokeCallback, isOneToOneAndAdditionalFeature)
            item.titleRes = R.string.setting_revoke_file_type_option_title
            item.enabled = isOneToOneAndAdditionalFeature
            settings.add(item)
        }

        addHeaderItem(settings)

        // The conversation row is added for every chat. Export is offered only where the chat peer
        // supports chat.
        settings.add(SettingItemFactory.createConversationItem(ConversationItemCallback(this)))
        // export chat option
        if (ChatPeerUtils.supportsChat(chatUri)) {
            val listener = ExportConversationCallback(this)
            val item = ButtonSetting("share_conversation")
            item.handler = ShareConversationAction(listener)
            item.titleRes = R.string.chat_export_conversation
            settings.add(item)
        }

        addHeaderItem(settings)

        // go to contact card option
        if (!UriUtils.isServiceUri(chatUri)) {
            // For non-service chats with no contact loaded, preloadContacts is started so a later
            // onCacheLoaded can rebuild the rows. The contact card button additionally needs a
            // valid peer.
            if (contact == null) {
                ContactUtils.preloadContacts()
            }
            if (UriUtils.isValidPeer(chatUri)) {
                val item = ButtonSetting("go_to_contact_card")
                item.handler = ContactCardAction(chatUri)
                settings.add(item)
            }
        }

        addHeaderItem(settings)

        // The non-junk row is appended for every chat. filterItems then runs over the complete
        // list before it reaches the adapter.
        val item = ButtonSetting("mark_as_non_junk")
        item.handler = MarkAsNonJunkAction(chatUri)
        settings.add(item)

        addHeaderItem(settings)
        ChatDetailsBaseFragment.filterItems(settings)

        if (animate) {
            updateItems(settings)
        } else {
            settingsAdapter.setItems(settings)
            settingsAdapter.refresh()
        }
    }

    @UiThread
    override fun onSettingsListUpdated(list: CopyOnWriteArrayList<*>) {

        // Nothing is done when the SMS row is absent.
        val switchToSmsIndex = settingsAdapter.indexOf("switch_to_sms")
        if (switchToSmsIndex < 0) return

        // The row is replaced only when its enabled flag disagrees with the current tech
        // availability, so list updates that change nothing leave it alone.
        val smsEnabled = detailsState.isTechAvailable(2, 1)

        val switchToSmsItem = settingsAdapter.items[switchToSmsIndex]
        if (switchToSmsItem.enabled != smsEnabled) {
            refreshSmsItem()
        }
    }

    /**
     * Together with isRefreshEnabled returning false, this turns off pull-to-refresh on this
     * screen.
     */
    override val refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    /**
     * Only the title icon is redrawn here. The mute row itself is not rebuilt by this callback.
     */
    override fun onChatMuteStateChanged(peer: URI, muted: Boolean) {
        AppLog.debug(logTag, "onChatMuteStateChanged", "peer: $peer")
        runOnUi(Runnable {
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                    getTitleIconRes(false),
                    0,
                    0,
                    0)
        })
    }

    /**
     * The result goes back to the chat that opened this screen; extras are added only where
     * something differs from the values passed in.
     */
    override fun createResultIntent(): Intent = Intent().apply {
        // USER_PREFER_XMS
        val prefersXms = detailsState.getPreferredTech() == 1

        // The preference is returned when it differs from the one passed in, or when fallback is
        // needed but SMS is off. For example, userPrefersXms=false with a preferred tech now equal
        // to 1 puts true.
        if (prefersXms != userPrefersXms || needsSmsFallback && !switchToSms) {
            putExtra("com.ixvano.android.msg.intent.extra.EXTRA_USER_PREFER_XMS", prefersXms)
        }

        // switch to sms
        if (switchToSms && switchToMms != isMmsPreferred)
            putExtra("com.ixvano.android.msg.intent.extra.EXTRA_IS_MMS_PREFERRED", switchToMms)

        // The revoke flags are always returned, whether or not they changed.
        putExtra("com.ixvano.android.msg.intent.extra.EXTRA_REVOKE_TEXT_CHANGED", revokeTextChanged)
        putExtra("com.ixvano.android.msg.intent.extra.EXTRA_REVOKE_FILE_CHANGED", revokeFileChanged)
    }

    /**
     * The title and subtitle are read back from the header views, so they reflect the last
     * updateTitle and are only valid after inflateHeaderStub has bound the views.
     */
    override fun getSubtitle(): CharSequence {
        return subtitleView.text
    }

    override val title: CharSequence
        get() = titleView.text

    @DrawableRes
    override fun getTitleIconRes(enabledStateColor: Boolean): Int {
        // The icon can be requested before onActivityCreated has set chatUri; 0 means no icon.
        if (!(this::chatUri.isInitialized)) return 0

        // A blocked chat shows the lock icon even when it is also muted. enabledStateColor picks
        // the toolbar variant over the details-header variant.
        return when {
            (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(chatUri) -> {
                ThemeResolver.resolveResource(if (enabledStateColor) R.attr.toolbarThreadLockerIcon
                else R.attr.lockerConversationDetailsIcon)
            }
            (MuteManagers.get() as MuteManagerImpl).isMuted(chatUri) -> {
                ThemeResolver.resolveResource(if (enabledStateColor) R.attr.toolbarThreadMutedIcon
                else R.attr.muteConversationDetailsIcon)
            }
            else -> 0
        }
    }

    override val uri: URI
        get() = chatUri

    override fun isRefreshEnabled(): Boolean  = false

    override fun onOptionsReset() {
        // NO OP
    }

    /**
     * Returning true consumes the back press after the screen has been finished with no
     * background.
     */
    override fun onBackPressed(): Boolean {
        finishWithBackground(null)
        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Taps that arrive after the view is gone are dropped and reported as not handled.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        when (item.itemId) {
            // The favorite item is visible only when updateTitle found a contact, which is what
            // the non-null assertions depend on.
            R.id.action_favorite -> {
                AppLog.debug(logTag,
                        "toggleStarred",
                        "Toggle starred selected. contact=${contact!!}")
                // avoid spammed requests
                if (!starredUpdatePending) {
                    // The flag is set before the request goes out. While it stays set, further
                    // taps are ignored but still reported as handled.
                    starredUpdatePending = true
                    ContactManager.getInstance().setStarred(
                            !contact!!.starred,
                            contact!!.contactId,
                            contact!!.lookupKey,
                            StarredUpdateCallback(this))
                }
                return true
            }
            else -> return false
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // An empty listener combined with isClickable=false keeps the header avatar from reacting
        // to taps.
        avatarPhoto.setOnClickListener {
            // NO OP
            // avoid contact selection photo
        }
        avatarPhoto.isClickable = false
    }

    override fun inflateHeaderStub(headerStub: ViewStub?) {
        // A null stub means there is nothing left to inflate. The views are still looked up from
        // the fragment view, which must exist at this point.
        if (headerStub != null) {
            headerStub.layoutResource = R.layout.chat_details_header
            headerStub.inflate()
        }

        // Bind to the views
        titleView = view!!.findViewById(R.id.tv_title)
        subtitleView = view!!.findViewById(R.id.tv_subtitle)
    }

    override fun setupEmptyToolbar() {
        super.setupEmptyToolbar()
        // The toolbar menu holds the favorite item that onMenuItemClick and updateTitle work with.
        // The navigation action closes the screen the same way back does.
        toolbar.inflateMenu(R.menu.single_chat_details_menu)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setNavigationAction(0) {
            finishWithBackground(null)
        }
    }

    /**
     * Every field is assigned from the arguments or the saved state before the super call at the
     * end. chatUri and conversationId come from the required CHAT_URI argument.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // read initial arguments
        chatUri = arguments!!.getSerializable("com.ixvano.android.msg.intent.extra.CHAT_URI") as URI
        conversationId = ConversationIds.fromUri(chatUri)
        userPrefersXms = arguments!!.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_USER_PREFER_XMS", false)
        inputHasAttachments = arguments!!.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_INPUT_HAS_ATTACHMENTS", false)
        inputHasSubject = arguments!!.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_INPUT_HAS_SUBJECT", false)
        inputExceedsLimit = arguments!!.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_INPUT_EXCEEDS_LIMIT", false)
        isMmsPreferred = arguments!!.getBoolean("com.ixvano.android.msg.intent.extra.EXTRA_IS_MMS_PREFERRED", false)
        // SMS starts on for attachments with MMS preferred, for a subject, or for overflowing
        // text. For example, attachments=true with isMmsPreferred=false and nothing else starts it
        // off. Because switchToMms starts equal to isMmsPreferred, this matches the
        // needsSmsFallback formula at this point.
        switchToSms = (inputHasAttachments && isMmsPreferred) || inputHasSubject || inputExceedsLimit
        switchToMms = isMmsPreferred

        // init logic controller
        detailsState = SingleChatTechSwitchController(savedInstanceState, chatUri)

        // if there is a saved instance to restore
        if (savedInstanceState != null) {
            // restore sms and mms states
            if (savedInstanceState.containsKey("SWITCH_TO_SMS")) {
                // Saved values override the argument-derived ones only when their keys are
                // present. Otherwise the defaults keep the values computed above.
                switchToSms = savedInstanceState.getBoolean("SWITCH_TO_SMS", switchToSms)
            }
            if (savedInstanceState.containsKey("SWITCH_TO_MMS")) {
                switchToMms = savedInstanceState.getBoolean("SWITCH_TO_MMS", isMmsPreferred)
            }

            revokeTextChanged = savedInstanceState.getBoolean("TEXT_REVOKE_CHANGED")
            revokeFileChanged = savedInstanceState.getBoolean("FILE_REVOKE_CHANGED")

            // otherwise use arguments
        } else {
            // Without saved state, the controller is seeded with the composer's preference. With
            // saved state it restores itself from the bundle passed to its constructor.
            if (userPrefersXms) {
                detailsState.preferXms()
            } else {
                detailsState.preferChat()
            }
        }

        // refresh sms switch information
        updateSmsSwitch()

        // super
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Every result other than OK is ignored, including results for request codes handled by
        // the base class.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            // The ringtone picker result is applied directly, unless the notification channel
            // needs confirmation first. In that case a dialog is shown with the chosen URI
            // attached to its positive button.
            37 -> {
                val filePath = data!!.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)

                val context = context
                val uri = chatUri

                if (NotificationChannelHelper.needsConfirmation(context, uri, filePath)) {
                    val okButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                    okButton.text = R.string.notification_channel_info_change_confirmation_dialog_continue_button.toString()
                    // Without a picked URI, the positive button carries no data.
                    if (filePath != null) {
                        val okButtonArgs = DialogBundle(Bundle()).apply {
                            put("com.ixvano.android.msg.NOTIFICATION_CHANNEL_RINGTONE_URI", filePath)
                        }
                        okButton.data = okButtonArgs
                    }

                    val data = DialogBundle(Bundle())
                    val validations = DialogBundle(Bundle())
                    val dialogButtons = ArrayList<DialogButton>()
                    val wmcDialogOptions = ArrayList<WmcDialogOption>()
                    val dialogTitle = R.string.notification_channel_info_change_confirmation_dialog_title.toString()
                    val dialogContent = R.string.notification_channel_info_change_confirmation_dialog_message.toString()
                    val cancelButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                    cancelButton.text = R.string.notification_channel_info_change_confirmation_dialog_cancel_button.toString()
                    // The cancel button is added before the continue button.
                    dialogButtons.add(cancelButton.build())
                    dialogButtons.add(okButton.build())

                    // This dialog's tag is not among the tags matched in onDialogResult, so its
                    // result goes to the base class's handling.
                    val config = DialogConfig("com.ixvano.android.msg.NOTIFICATION_CHANNEL_CHAT_DETAILS_RINGTONE_CHANGE_DIALOG", true, false, false,
                            dialogTitle, dialogContent, false, dialogButtons, wmcDialogOptions, data, validations, null, null)
                    WmcDialogHelper.show(this, config)
                } else RingtoneUtils.applyRingtone(context, uri, filePath)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Every listener registered in onResume is removed here, as is detailsState. The presence
     * listener and the controller are removed even though onResume adds them only conditionally.
     */
    override fun onPause() {
        super.onPause()

        // unregister listeners
        ConfigManager.instance.removeListener(this)
        (PresenceManager.getInstance() as PresenceListenerRegistry).removeListener(this)
        ContactManager.getInstance().unregisterChangeListener(this)
        ContactManager.getInstance().unregisterCacheListener(this)
        (BlackListManager.getInstance() as BlackListManagerImpl).removeListener(this)
        (MuteManagers.get() as MuteManagerImpl).removeListener(this)
        JunkUtils.removeListener(this)

        detailsState.unregister()
    }

    override fun onResume() {
        super.onResume()

        // register listeners
        ConfigManager.instance.addListener(this)
        ContactManager.getInstance().registerChangeListener(this)
        ContactManager.getInstance().registerCacheListener(this)
        (BlackListManager.getInstance() as BlackListManagerImpl).addListener(chatUri, this)
        (MuteManagers.get() as MuteManagerImpl).addListener(this)

        // The controller listens only when an SMS switch is possible, using the same check that
        // decides whether the SMS row is created.
        if (updateSmsSwitchEnabled()) {
            detailsState.register(this)
        }

        // Presence updates are subscribed for the chat URI only while the presence feature is
        // enabled.
        if (FeatureFlags.isPresenceEnabled()) {
            (PresenceManager.getInstance() as PresenceListenerRegistry).addListener(chatUri, this)
        }

        // load contact
        contact = ContactUtils.getContact(chatUri)

        JunkUtils.addListener(this)

        // update title and avatar
        updateTitle()
        // updateTitle above has already set presenceEnabled, which the presence row in
        // updateHeaderState reads, so the rows are rebuilt only after the title.
        updateAvatar()

        //init toolbar
        titleView.setCompoundDrawablesWithIntrinsicBounds(getTitleIconRes(false), 0, 0, 0)

        // update state
        updateHeaderState(false)
    }

    /**
     * The keys match the ones read back in onActivityCreated. The controller writes its own state
     * into the same bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("SWITCH_TO_SMS", switchToSms)
        outState.putBoolean("SWITCH_TO_MMS", switchToMms)
        outState.putBoolean("TEXT_REVOKE_CHANGED", revokeTextChanged)
        outState.putBoolean("FILE_REVOKE_CHANGED", revokeFileChanged)
        detailsState.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    @WorkerThread
    override fun onPeerStatusChanged(peer: URI, capabilities: Boolean) {
        // Peer status arrives on a worker thread, so the row rebuild is posted to the UI thread.
        runOnUi(Runnable {
            this@SingleChatDetailsFragment.updateHeaderState(false)
        })
    }

    override fun onCacheLoaded() {
        AppLog.debug(logTag, "onCacheLoaded", "")
        // After the contact cache loads, the rebuild is posted to the main looper with a 100 ms
        // delay instead of running inside the callback.
        Handler(Looper.getMainLooper())
                .postDelayed({ this@SingleChatDetailsFragment.updateHeaderState(false) }, 100)
    }

    /**
     * Creates the switch to mms preference
     *
     * @return The switch to mms setting item
     */
    fun createSwitchToMmsItem(): ListItemOption? {
        // we need to be in the correct scenario
        if (!switchToSms) return null

        // Besides switchToSms, the MMS row needs window layout state 1, both MMS feature flags, a
        // registered configuration and a peer that supports chat.
        if (WindowLayout.getState() == 1 && FeatureFlags.isMmsEnabled()
                && FeatureFlags.isSwitchToMmsEnabled() && ConfigManager.instance.isRegistered()
                && ChatPeerUtils.supportsChat(chatUri)) {

            val switchOn = switchToMms
            // The switch may be turned on only when there are attachments and MMS is preferred.
            // For example, attachments=true with isMmsPreferred=false passes false to the handler,
            // while the row still shows the current switchToMms value.
            val forceTurnOff = !inputHasAttachments || !isMmsPreferred

            val handler = MmsSwitchHandler(switchOn, !forceTurnOff, ToggleHost(this))

            val item = ListItemOption("switch_to_mms")
            item.handler = handler
            item.titleRes = R.string.chat_switch_to_mms
            item.summaryRes = R.string.conversation_details_switch_to_mms_hint

            return item
        }

        return null
    }

    /**
     * Creates the switch to sms setting item
     *
     * @return The switch to sms setting item
     */
    fun createSwitchToSmsItem(): ListItemOption? {
        // Returns null under the same conditions that keep onResume from registering the
        // controller.
        if (!updateSmsSwitchEnabled()) return null

        // The row's enabled state and its handler both come from the controller's availability
        // check for techs 2 and 1. The handler also gets the current switch and fallback flags.
        val enabled = detailsState.isTechAvailable(2, 1)
        val errorState = SmsSwitchCallback(this)

        val item = ListItemOption("switch_to_sms")
        item.handler = SmsSwitchHandler(switchToSms, needsSmsFallback, errorState, enabled)
        item.titleRes = R.string.chat_switch_to_sms
        item.summaryRes = R.string.conversation_details_switch_to_sms_hint
        item.enabled = enabled

        return item
    }

    /**
     * Shared by row creation and controller registration, so both use the same conditions.
     */
    fun updateSmsSwitchEnabled(): Boolean {
        return WindowLayout.getState() == 1
                && FeatureFlags.isSwitchToSmsEnabled()
                && ConfigManager.instance.isRegistered()
                &&  ChatPeerUtils.supportsChat(chatUri)
    }

    /**
     * Refresh the item that represents the switch to mms option
     */
    fun refreshMmsItem() {
        // find current index
        var index = -1

        // The existing MMS row, if any, is found by key and removed, its controller is released,
        // and the adapter is notified before a new row is built.
        settingsAdapter.run {
            var targetIndex = -1
            for (i in 0 until items.size) {
                val item = items[i]

                if ("switch_to_mms" == item.key) {
                    targetIndex = i
                    break
                }
            }

            index = targetIndex
            if (index >= 0) {
                val setting = items.removeAt(index)
                setting.getController().release()
                notifyRemoved(index)
            }
        }

        // When the MMS row no longer applies, for example because switchToSms is now false, the
        // removal above stands and nothing is inserted.
        val newItem: BaseSetting = createSwitchToMmsItem() ?: return

        index = settingsAdapter.indexOf("switch_to_sms")
        if (index < 0) return

        // The new row goes directly after the SMS row. For example, with SMS at index 5 it is
        // inserted at 6, clamped to the list size.
        index++

        val headerList = settingsAdapter
        val pos = if (index < 0) 0 else Math.min(index, headerList.items.size)
        headerList.items.add(pos, newItem)
        headerList.notifyInserted(pos)
    }

    /**
     * Refresh the item that represents the switch to sms option
     */
    fun refreshSmsItem() {
        // Only an existing SMS row is replaced in place. If no row can be built, or none is in the
        // list, this method neither adds nor removes anything.
        val newItem = createSwitchToSmsItem() ?: return

        val index = settingsAdapter.indexOf("switch_to_sms")
        if (index < 0) return

        settingsAdapter.run {
            // replace
            items[index] = newItem
            notifyChanged(index)
        }
    }

    /**
     * A contact change redraws only the title icon, on the UI thread.
     */
    override fun onContactChanged(contactId: Long) {
        runOnUi(Runnable {
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                    getTitleIconRes(false),
                    0,
                    0,
                    0)
        })
    }

    /**
     * Presence changes only affect the title and subtitle, so the setting rows are not rebuilt
     * here.
     */
    override fun onPresenceMapChanged(presenceInfoMap: Map<URI, Pair<PresenceData, PresenceData>>) {
        runOnUi(Runnable {
            updateTitle()
        })
    }

    /**
     * Updates the avatar
     */
    @UiThread
    fun updateAvatar() {
        // The same dimension is passed for both size arguments.
        val navigationIconSize = ActivityUtils.
            getDimensionSize(context, R.dimen.toolbar_center_image_size, R.dimen.toolbar_center_image_size)

        val params = AvatarParams.Builder()
        params.listener = AvatarEventHandler(this, 1)
        params.size = navigationIconSize
        AvatarStyles.resolve(R.attr.chat_avatar_style)
        // The avatar is loaded for the chat URI, and the same builder is then given to
        // configureAvatarBuilder.
        params.uris.add(chatUri)
        params.launchEnabled = true
        params.account = AvatarAccounts.resolve(chatUri, false)
        AvatarLoader.load(AvatarParams(params))
        configureAvatarBuilder(params)
    }

    /**
     * Updates the title
     */
    @UiThread
    fun updateTitle() {
        // create base description
        val builder = ChatTitle.CustomLayoutBuilder()
        builder.uri = chatUri
        // The title comes from the display-name formatter for the chat URI.
        val title = DisplayNameFormatter.format(builder, "params", builder)
        titleView.text = title

        val titleDrawablePaddingMargin = COMLibApp.getContext().resources.getDimension(R.dimen.chat_details_title_drawable_left_padding)
        titleView.compoundDrawablePadding = titleDrawablePaddingMargin.toInt()

        // The toolbar is redrawn only once the view is ready, here and after the subtitle is set
        // below.
        if (viewReady) {
            refreshToolbar()
        }

        // adjust presence visibility for one to one chats
        presenceEnabled = ContactUtils.isSinglePeer(chatUri)

        // fill the subtitle
        if (!AccountBlockManager.isRestricted(chatUri) && presenceEnabled) {
            subtitleView.text = PresenceTextProvider.getStatusText(chatUri) ?: ""
            if (viewReady) {
                refreshToolbar()
            }
        } else {
            subtitleView.text = ""
            if (viewReady) {
                refreshToolbar()
            }
        }

        // update the favorite menu item for the loaded contact
        if (contact == null) {
            // Without a loaded contact the favorite item is hidden, which keeps onMenuItemClick
            // from being reached with a null contact.
            toolbar.setMenuItemVisibility(R.id.action_favorite, false)
        } else {
            ContactUtils.preloadContacts()
            toolbar.setMenuItemVisibility(R.id.action_favorite, true)
            // The icon shows whether the contact is currently starred.
            val starredDrawable = ThemeResolver.resolveResource(if (contact!!.starred) R.attr.favoriteOn else R.attr.favoriteOff)
            toolbar.setMenuItemIcon(R.id.action_favorite, starredDrawable)
        }
        refreshToolbar()
    }

    /** Shows the settings item [settingId] again (after its state changed). */
    fun onAction(settingId: String) {
        // Behaves the same as refreshItem: the row is redrawn only when its key is found.
        val index = settingsAdapter.indexOf(settingId)
        if (index >= 0) {
            settingsAdapter.refreshItem(index)
        }
    }
}
