/*
 * Shows the main chat list as a picker for shared content and returns the chosen conversation to
 * ShareWithActionActivity. onActivityCreated derives capabilityFlags from the content type
 * argument and feature switches before calling super, and those flags then feed the list flags,
 * the filtered list source and the search controller. A picked conversation goes through
 * checkCapabilitiesAndShare, which may detour through unblocking, chatbot info loading or a
 * capability fetch. shareWithConversation then picks a transfer technology and either completes
 * the activity with the conversation URI or shows a snackbar.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.chats.chatlist.ChatListManager
import com.ixvano.android.msg.chats.sms.SMSPolicyHelper
import com.ixvano.android.msg.chats.ui.StandaloneChatListFragment
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.sharewith.ShareWithActionActivity
import com.dortatra.wcl.GroupChatUtils
import java.util.Collections

class ShareWithChatListFragment : StandaloneChatListFragment() {

    @JvmField
    var capabilityFlags: Int = 0

    /**
     * Returns 48 or 2 = 50 unless hasFlag reports 32 or 128 in capabilityFlags, in which case it
     * returns 32 or 2 = 34.
     */
    public override fun getListFlags(): Int {
        // Narrower list when the content requires flag 32 or flag 128
        return (if (!BitUtils.hasFlag(capabilityFlags, 32L) && !BitUtils.hasFlag(capabilityFlags, 128L)) 48 else 32) or 2
    }

    override fun hasSyntheticItem(): Boolean {
        return false //No synthetic item
    }

    /**
     * Only the builder's capabilities field is set here; chat types, excluded types and search
     * text are passed on with whatever values the builder starts with.
     */
    override fun createChatListSource(): ChatListSource {
        val configBuilder = ChatListFilter.Builder()
        configBuilder.capabilities = capabilityFlags

        val adapter = FilteredChatListSource(
            ChatListManager.getMainChatList(),
            ChatListFilter(configBuilder.chatTypes, configBuilder.excludedChatTypes, configBuilder.searchText, configBuilder.capabilities)
        )

        return adapter
    }

    override fun hasListHeader(): Boolean {
        return false //No LIST_HEADER
    }


    override fun isMultiSelectEnabled(): Boolean {
        return false
    }

    override fun setupToolbar(toolbar: CustomToolbar) {
        setToolbarTitle(toolbar, ListUtils.formatTitle(getString(R.string.contact_picker_share_with)), null)

        // Create the toolbar options menu
        toolbar.inflateMenu(R.menu.recent_share_menu)

        // Set the toolbar options menu's listener
        toolbar.setMenuListener(0, FragmentMenuListener(this, 4))
    }

    override fun createSearchController(): SearchController {
        return SearchController(getSearchHost(), getSearchCallback(), capabilityFlags)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        val arguments = arguments
        // A missing arguments bundle and a missing key both give 0, which is reported through
        // DebugAssert.fail. If that call returns, 0 matches none of the listed types and is judged
        // by the chat and capability discovery switches.
        val contentType = arguments?.getInt("com.ixvano.android.msg.intent.extra.EXTRA_CONTENT_TYPE", 0) ?: 0
        if (contentType == 0) {
            DebugAssert.fail("missing content type argument")
        }

        var capabilities = BitUtils.combine(1, 128, 2)

        // Remove non-compliant conversations
        val isUnsupported = if (contentType != 1 && contentType != 3 && contentType != 5) {
            if (contentType == 4) {
                !FeatureFlags.isBroadcastEnabled() && !AppConfig.instance.isFileTransferHttpEnabled()
            } else {
                !FeatureFlags.isChatEnabled() && !AppConfig.instance.isJoynCapabilityDiscoveryEnabled()
            }
        } else {
            !FeatureFlags.isStickersEnabled() && !FeatureFlags.isCmcEnabled() && !AppConfig.instance.isFileTransferHttpEnabled()
        }
        if (isUnsupported) {
            // 0x82 is 128 plus 2, so an unsupported content type loses bits 2 and 128 and keeps
            // every other bit.
            capabilities = capabilities and 0x82.inv()
        }

        if (FeatureFlags.isAnimatedMessagesEnabled()) {
            capabilities = capabilities or 4
        }

        // Bit 32 is added when stickers are enabled, then bit 128 is cleared in every case, so
        // capabilityFlags never ends with 128. With stickers on, 133 becomes 165 and then 37.
        val filtered = (if (FeatureFlags.isStickersEnabled()) capabilities or 0x20 else capabilities) and 0x80.inv()

        // Bit 8 is added for any content type but 3 when audio notifications are both enabled in
        // AppConfig and supported by the control manager; for example, 37 becomes 45.
        capabilityFlags = if (contentType != 3 && AppConfig.instance.isAudioNotificationsEnabled() &&
            (ControlManager.getInstance() as ControlManagerImpl).isAudioNotificationsSupported
        ) {
            filtered or 8
        } else {
            filtered
        }
        // super runs only after capabilityFlags holds its final value, so any list setup it
        // triggers reads the final flags.
        super.onActivityCreated(savedInstanceState)
    }


    override fun checkCapabilitiesAndShare(conversation: ConversationItem) {
        val participant = conversation.peer

        // Ask to unblock a blacklisted peer before sharing
        if ((BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(participant)) {
            // A blocked peer is handed to UriActionRunner with an UnblockShareCallback, and
            // nothing else is checked in this call.
            UriActionRunner.run(UnblockShareCallback(this, conversation), participant)
            return
        }

        if (ChatbotUtils.isChatbot(participant)) {
            val chatbot = ChatbotUtils.getChatbot(participant, false)
            // Both callbacks unregister themselves before rerunning the whole check, so a rerun
            // that registers a new listener does not leave this one behind.
            val chatbotListener = object : ChatbotInfoListener {
                override fun onChatbotInfoUpdated(serviceUri: String, found: Boolean) {
                    (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).removeListener(this)
                    checkCapabilitiesAndShare(conversation)

                }

                override fun onChatbotInfoFailed(serviceUri: String) {
                    (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).removeListener(this)
                    checkCapabilitiesAndShare(conversation)

                }
            }
            val manager = ChatbotsManager.getInstance()
            (manager as ChatbotsManagerWrapper).addListener(chatbot.getServiceId(), chatbotListener)
            val currentManager = ChatbotsManager.getInstance()
            // When getInfoState gives -1, the method returns with the listener still registered,
            // and the check restarts from its callback. Any other state removes the listener at
            // once and goes on.
            if ((currentManager as ChatbotsManagerWrapper).getInfoState(chatbot.getServiceId()) == -1) {
                return
            }
            (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).removeListener(chatbotListener)

            // A nonzero share state ends the attempt with an error dialog offering only a cancel
            // button.
            if ((ChatbotsManager.getInstance() as ChatbotsManagerWrapper).getShareState(chatbot) != 0) {

                val parameters = DialogBundle(Bundle())
                val contextBundle = DialogBundle(Bundle())
                val buttons = ArrayList<DialogButton>()
                val options = ArrayList<WmcDialogOption>()
                val title = R.string.dialog_error.toString()
                val message = R.string.extension_share_error.toString()
                val builder2 = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                builder2.text = R.string.dialog_cancel.toString()
                buttons.add(builder2.build())

                DialogManager.show(
                    this, DialogConfig(
                        "com.ixvano.android.msg.CHAT_FETCHING_CAPABILITIES",
                        true,
                        true,
                        false,
                        title,
                        message,
                        false,
                        buttons,
                        options,
                        parameters,
                        contextBundle,
                        null,
                        null
                    )
                )
                return
            }
        }

        // Check if we know the capabilities of this peer
        if (GroupChatUtils.isGroupChatURI(participant) || CapabilitiesManager.getInstance().getCapabilities(participant) != null) {
            shareWithConversation(conversation)
            return
        }
        val parameters = DialogBundle(Bundle())
        val contextBundle = DialogBundle(Bundle())
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()

        val message = TextDialogBuilder()
        message.text = R.string.fetching_capabilities.toString()
        val title = ""
        val msg = message.build()

        // With unknown capabilities, a fetching dialog is shown first. The fetch result goes to
        // CapabilitiesShareCallback, together with this fragment and the conversation.
        DialogManager.show(
            this, DialogConfig(
                "com.ixvano.android.msg.CHAT_FETCHING_CAPABILITIES",
                true,
                false,
                false,
                title,
                title,
                false,
                buttons,
                options,
                parameters,
                contextBundle,
                null,
                msg
            )
        )
        CapabilitiesManager.getInstance().fetchCapabilities(participant, CapabilitiesShareCallback(this, conversation))
    }

    fun shareWithConversation(tm: ConversationItem) {
        val rootView = view
        // The failure path anchors its snackbar on the view; a null view stops both the share and
        // the error message.
        if (rootView == null) {
            Logger.warn(logTag, "shareWithConversation", "view is null")
            return
        }

        // Check if the selected contact is compatible with the content type
        val type = tm.getType()
        // Candidate technologies come from the peer for type 1 and from the group chat for type 2,
        // and are empty for any other type. A picked technology of 0 leads to the disabled-message
        // path below.
        val tech = FileTransferTechUtils.selectBestTech(
            if (type != 1) {
                if (type != 2) {
                    Collections.emptyList()
                } else {
                    FileTransferTechUtils.getGroupTechs((tm as GroupConversationItem).groupChat)
                }
            } else {
                FileTransferTechUtils.getPeerTechs(tm.peer, null, false)
            },
            null
        )
        Logger.info(logTag, "shareWithConversation", "conversation=$tm | bestTech=$tech")
        if (tech.technology != 0) {
            // The SMS policy dialog takes precedence when the chosen technologies need it.
            // Otherwise, if the fragment is still available, the peer URI goes into the result
            // intent as CHAT_URI and ShareWithActionActivity completes the action.
            if (MessagingUtils.requiresSmsPolicyCheck(activity, FileTransferTechUtils.getTechnologies(tech))) {
                SMSPolicyHelper.getInstance().showPolicyDialog(activity)
            } else if (ActivityStateChecker.isFragmentAvailable(this)) {
                BackupManager.getInstance()
                val resultIntent = Intent()
                val conversationId = tm.peer
                resultIntent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_URI", conversationId)
                (activity as ShareWithActionActivity).performDoneAction(resultIntent)
            } else {
                Logger.error(logTag, "setShareWithResult", "Fragment is no longer available!")
            }
            return
        }

        // Show disable message
        val count = tech.errorCode
        var msg: String? = null
        when (tm.getType()) {
            1 -> if (ChatbotUtils.isChatbot(tm.peer)) {
                msg = getString(R.string.extension_share_error)
            } else {
                msg = getString(R.string.chat_input_sc_disable_hint)
            }
            2 -> {
                val groupChatData = (tm as GroupConversationItem).groupChat
                when (groupChatData.type) {
                    GroupChatItem.GC_TYPE_GROUPMMS, GroupChatItem.GC_TYPE_RCS -> msg = getString(R.string.chat_input_gc_disable_hint)
                    GroupChatItem.GC_TYPE_BROADCAST -> msg = getString(R.string.chat_input_broadcast_disable_hint)
                    else -> {}
                }
            }
        }

        Snackbar.make(rootView, MessagingUtils.buildDisabledMessage(count, msg), Snackbar.LENGTH_LONG).show()
    }
}
