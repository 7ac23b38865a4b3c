/*
 * Gathers the static entry points of the chat module: sending one-to-one, group and resent
 * messages, showing flash message notifications, binding chat settings and subscribing to message
 * events. Each send wraps its message in VerifyParams and passes it to one of three shared
 * dispatchers. A listener attached to the result reports back through the optional SendCallback.
 * getInstance creates the ChatManagerImpl singleton lazily under a class lock.
 * subscribeNotifications must run before the history listener can react to new group chats and
 * re-invites, which it handles by calling sendGroupChatInfo and the call group manager.
 */
package com.ixvano.android.msg.chats

import android.content.Intent
import android.text.TextUtils
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.chats.history.HistoryManager
import com.ixvano.android.msg.notifications.NotificationHelper
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ConversationAction
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import unnamed.AppSettings
import unnamed.CallGroup
import unnamed.CallGroupManager
import unnamed.ChatDispatcher
import unnamed.ChatManagerImpl
import unnamed.ChatManagerInterface
import unnamed.ChatManagerModule
import unnamed.ChatNotificationBuilder
import unnamed.ChatSendListener
import unnamed.ChatSender
import unnamed.ContentPatterns
import unnamed.FlashMessageAddedListener
import unnamed.GroupChatDispatcher
import unnamed.GroupChatMessageHandler
import unnamed.GroupChatMessageUpdatedListener
import unnamed.GroupChatSender
import unnamed.GroupChatInviteNotifier
import unnamed.HistoryManagerImpl
import unnamed.IntentCreator
import unnamed.IntentDescriber
import unnamed.ListUtils
import unnamed.AppLog
import unnamed.MessageDispatcher
import unnamed.MessageResendListener
import unnamed.MessageStateListener
import unnamed.MuteGroupChatMessageAddedListener
import unnamed.MuteMessageAddedListener
import unnamed.NotificationCallback
import unnamed.NotificationDispatchPolicy
import unnamed.NotificationUtils
import unnamed.ReinviteHandler
import unnamed.ReportableListener
import unnamed.ResultForwarder
import unnamed.ResultHolder
import unnamed.RuntimeAnnotation
import unnamed.SendCallback
import unnamed.SettingsBinder
import unnamed.SettingsFactory
import unnamed.SilentNotificationHelper
import unnamed.ThemeResolver
import unnamed.UndeliveredNotificationVerifier
import unnamed.VerifyParams

@RuntimeAnnotation
class ChatManager {

    companion object {

        /**
         * Volatile so that the unlocked check in getInstance sees a fully built ChatManagerImpl.
         */
        @Volatile
        @JvmField
        var instance: ChatManagerImpl? = null

        /** Passes the message updates on to the screens that show them. */
        @JvmField
        val messageUpdateHandler = unnamed.MessageUpdateHandler()

        /** Handles the update of [message], then runs [callback] (if any). */
        @JvmStatic
        fun handleMessageUpdated(message: ChatMessage, callback: Runnable?) {
            messageUpdateHandler.handle(message)
            callback?.run()
        }

        @JvmStatic
        fun sendMessage(info: ChatMessage, sendCallback: SendCallback?) {
            // The same callback goes into the verify parameters and into the ChatSendListener that
            // handles the dispatch result.
            val verifyParams = VerifyParams(info, false, null, sendCallback, null, null)
            dispatcher.dispatch(verifyParams).addCallback(ChatSendListener(info, sendCallback))
        }

        @JvmStatic
        fun sendGroupChatInfo(info: CallGroup, sendCallback: SendCallback?) {
            // Group invitations go through groupDispatcher, and its result is forwarded into a
            // fresh ResultHolder. The invite notifier listens on that holder rather than on the
            // dispatch result itself. The history listener also calls this with a null callback
            // when a group chat entry is added.
            val verifyParams = VerifyParams(info, false, null, sendCallback, null, null)
            val future = ResultHolder<Any?>(null)
            groupDispatcher.dispatch(verifyParams).addCallback(ResultForwarder(future))
            val handler = GroupChatInviteNotifier(info, sendCallback)
            future.addCallback(handler)
        }

        @JvmStatic
        fun sendGroupMessage(info: GroupChatMessage, sendCallback: SendCallback?) {
            val verifyParams = VerifyParams(info, false, null, sendCallback, null, null)
            // Group messages are dispatched through the same dispatcher as sendMessage, and a
            // GroupChatMessageHandler reads the result.
            dispatcher.dispatch(verifyParams).addCallback(GroupChatMessageHandler(info, sendCallback))
        }

        @JvmStatic
        fun resendFailedMessage(message: ChatMessage, sendCallback: SendCallback?) {
            // Only outgoing messages that timed out or are in the failed state are resent. For any
            // other message, including incoming ones, the call does nothing and the callback is
            // not invoked.
            if (!message.incoming && (message.timeoutState == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT || message.state == ChatMessage.State.STATE_FAILED)) {
                val verifyParams = VerifyParams(message, false, null, sendCallback, null, null)
                val future = ResultHolder<Any?>(null)
                // The resend goes through flashDispatcher. As in sendGroupChatInfo, the listener
                // is attached to a ResultHolder fed by the dispatch result.
                flashDispatcher.dispatch(verifyParams).addCallback(ResultForwarder(future))
                future.addCallback(MessageResendListener(message, sendCallback))
            }
        }

        @JvmStatic
        fun getDisplayContent(message: ChatMessage): String? {
            // Content that contains a URL or needs formatting is passed through formatContent; any
            // other content is returned as stored.
            val content: String? = if (ContentPatterns.containsUrl(message.content) || MessageDispatcher.needsFormatting(message.content)) NotificationUtils.formatContent(message.content) else message.content
            return content
        }

        @JvmStatic
        fun notifyFlashMessage(message: ChatMessage?, sendCallback: SendCallback?) {
            // The setting check comes first, so when the flash feature is disabled the method
            // returns before the message is read. Past this point, a null message throws at the !!
            // below.
            if (!NotificationUtils.isFlashEnabled()) {
                return
            }

            AppLog.log("ChatManager", "showFlashMessageNotification", IntentDescriber.describeMessage(message))
            val content: String? = message!!.content
            val peer: URI = message.peer
            val id: Int = message.id

            val intent = Intent(
                COMLibApp.getContext(),
                TabNavActivity::class.java
            )
            // With CLEAR_TOP and SINGLE_TOP, an existing TabNavActivity is reused and any
            // activities above it are closed, instead of a new copy being started. The action
            // tells it to open the flash message dialog.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.setAction("com.ixvano.android.msg.intent.action.ACTION_OPEN_FLASH_MESSAGE_DIALOG")
            intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", peer)
            intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE_ID", id)
            // The text extra is added only for non-empty content, while the peer and the message
            // id are always set.
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra("com.ixvano.android.msg.intent.extra.CHAT_MESSAGE", content)
            }
            IntentCreator.putIntentTimestamp(intent)

            // The notification is keyed by the message id, and both its ticker and its body show
            // the raw message content.
            val builder = ChatNotificationBuilder(
                6,
                message.id,
                message
            )
            builder.setSmallIconID(ThemeResolver.resolveResourceId(R.attr.applicationNotificationNewMessageIcon))
            builder.setTicker(content)
            builder.setText(content)
            builder.contentIntent = intent
            builder.vibrate = NotificationUtils.getVibrateMode()

            val callback = NotificationCallback(builder)
            // With a callback, the notification is first made silent as the callback requires, and
            // its dispatch policy may take over delivery. When handle returns true the method
            // stops, and no notification is created here. Without a callback, the notification is
            // always created directly.
            if (sendCallback != null) {
                SilentNotificationHelper.configureSilent(COMLibApp.getContext(), builder, sendCallback)
                // The callback's notificationPolicy must be a NotificationDispatchPolicy.Handler,
                // as the cast throws otherwise.
                val decision: NotificationDispatchPolicy.Handler = sendCallback.notificationPolicy as NotificationDispatchPolicy.Handler
                if (decision.handle(builder, callback)){
                    return
                }
            }

            NotificationHelper.getInstance().createNotification(builder, callback)
        }

        @JvmStatic
        @RuntimeAnnotation
        fun bindSettings() {
            // As with the chatbot settings, each bind returns the object used by the next one.
            // After all 24 keys are bound, the SMS-service-lost option is reset.
            var settings = SettingsManager.getInstance() as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_notification_displayed_chat") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_mms_auto_retrieve") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_roaming_mms_auto_retrieve") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_allow_sms_concatenation") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_convert_sms_to_mms") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_sms_delivery_report_req") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_mms_delivery_report_req") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_mms_read_report_req") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_mms_read_report_res") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_sms_inputmode") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_show_last_active") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_send_message_with_return_key") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_alert_me_on_mark_as_read") as AppSettings // Alert me when I mark chats as read
            settings = SettingsBinder.bind(settings,
                "setting_allow_sending_mms") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_include_mms_subject") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_filter_unknown_sender") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_notification_mute_group_chat") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_notification_in_chat_play_sound") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_show_web_previews") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_scheduled_messages") as AppSettings // Schedule message
            settings = SettingsBinder.bind(settings,
                "setting_hidden_chats") as AppSettings // Hidden chats
            settings = SettingsBinder.bind(settings,
                "setting_reset_messages") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_reset_notifications") as AppSettings
            settings = SettingsBinder.bind(settings,
                "setting_network_sms_fallback") as AppSettings
            settings.resetSetting("setting_switch_sms_service_lost_option")
        }

        @JvmStatic
        @RuntimeAnnotation
        fun getInstance(): ChatManagerInterface {
            if (instance == null) {
                synchronized(ChatManager::class.java) {
                    if (instance == null) {
                        // Module verification runs inside the lock before ChatManagerImpl is
                        // built, once per created instance.
                        SettingsFactory.verifyModule(ChatManagerModule)
                        instance = ChatManagerImpl()
                    }
                }
            }
            return instance!!
        }

        @JvmStatic
        @RuntimeAnnotation
        fun subscribeNotifications() {
            AppLog.log("ChatManager", "subscribeNotifications", "")
            // These subscriptions cover added, updated and flash messages in one-to-one
            // conversations, plus added and updated group chat messages. The history listener
            // below handles entries that need further action.
            COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageAdded(MuteMessageAddedListener())
            COMLibApp.comLibInstance().apis().conversation().subscribeEventMessageUpdated(MessageStateListener())
            COMLibApp.comLibInstance().apis().conversation().subscribeEventFlashMessageAdded(FlashMessageAddedListener())
            COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatMessageAdded(MuteGroupChatMessageAddedListener())
            COMLibApp.comLibInstance().apis().groupChat().subscribeEventGroupChatMessageUpdated(GroupChatMessageUpdatedListener())
            (HistoryManager.getInstance() as HistoryManagerImpl).addListener(object : ReportableListener {

                override fun getPriority(): Int {
                    return 0
                }

                override fun onEventEntriesChanged(
                    added: List<HistoryEntry>,
                    changed: List<HistoryEntry>,
                    removed: List<HistoryID>
                ) {
                    // Only added entries matter, so batches that hold nothing but changes or
                    // removals are ignored.
                    if (ListUtils.isEmpty(added)) {
                        return
                    }
                    for (entry in added) {
                        // 512: group chat added, 1048576: conversation action
                        when (entry.historyId.entryType) {
                            512 -> {
                                val info: GroupChatInfo = (entry as HistoryEntryData).data as GroupChatInfo
                                val group: CallGroup = CallGroupManager.getInstance().getCallGroup(info)

                                // Groups the dispatcher already has pending are skipped, so a
                                // group whose invitation is in flight is not sent twice. Other
                                // groups are sent with no callback.
                                if (groupDispatcher.isPending(group)) {
                                    continue
                                }

                                AppLog.log("ChatManager", "onHistoryEntryAdded", "handle group chat added event. " + IntentDescriber.describeGroupChat(info))
                                sendGroupChatInfo(group, null)
                            }

                            1048576 -> {
                                // Only action type 4, logged as a user re-invite, leads to a
                                // reinvite for the entry's URI. Other action types are ignored.
                                if (4 == ((entry as HistoryEntryData).data as ConversationAction).actionType) {
                                    AppLog.log(
                                        "ChatManager",
                                        "onHistoryEntryAdded",
                                        "handle user re-invited"
                                    )
                                    CallGroupManager.getInstance()
                                        .reinvite(entry.uri, ReinviteHandler())
                                }
                            }

                            else -> continue
                        }
                    }
                }
            })
        }

        /**
         * The three dispatchers are shared by all sends. dispatcher serves one-to-one and group
         * messages, groupDispatcher serves group chat info and its pending check, and
         * flashDispatcher serves resends.
         */
        @JvmField
        val dispatcher = ChatDispatcher(ChatSender())
        @JvmField
        val groupDispatcher = GroupChatDispatcher(GroupChatSender())
        @JvmField
        val flashDispatcher = UndeliveredNotificationVerifier()
    }

}
