/*
 * Holds the process-wide chatbots singleton and the services shared around it: a message
 * dispatcher, a notification handler and the settings it binds. getInstance builds the
 * ChatbotsManagerWrapper lazily under a class lock. resetModule tears that wrapper down and clears
 * the converter caches, so the next getInstance call starts fresh. Outgoing messages go through
 * the dispatcher to a send listener, while incoming and updated chatbot messages arrive through
 * the handlers registered by subscribeNotifications.
 */
package com.ixvano.android.msg.chatbots

import androidx.annotation.NonNull
import com.ixvano.android.msg.locale.LocaleManager
import com.ixvano.android.msg.settings.SettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import unnamed.AppSettings
import unnamed.ChatbotDispatcher
import unnamed.ChatbotEventHandler2
import unnamed.ChatbotMessageSender
import unnamed.ChatbotNotificationHandler
import unnamed.ChatbotSendListener
import unnamed.ChatbotsApi
import unnamed.ChatbotsConverter
import unnamed.ChatbotsManagerWrapper
import unnamed.ChatbotSmsCheckerHelper
import unnamed.FileIdUtils
import unnamed.IncomingChatbotMessageHandler
import unnamed.AppLog
import unnamed.LocaleChangeListener
import unnamed.LocaleManagerImpl
import unnamed.MessageDetails
import unnamed.MessageDetailsParser
import unnamed.PushNotificationHandler
import unnamed.RuntimeAnnotation
import unnamed.SettingsBinder
import unnamed.SettingsFactory
import unnamed.SendCallback
import unnamed.VerifyParams

@RuntimeAnnotation
object ChatbotsManager {

    /**
     * Shared by every sendChatbotMessage call, which hands messages to a ChatbotMessageSender
     * through it.
     */
    @JvmField
    val dispatcher = ChatbotDispatcher(ChatbotMessageSender())

    /**
     * Volatile so that the unlocked null check in getInstance sees a wrapper fully published by
     * another thread. resetModule sets it back to null.
     */
    @Volatile
    @JvmField
    var instance: ChatbotsManagerWrapper? = null

    /** Posts the notifications of chatbot messages. */
    @JvmField
    val notificationHandler = ChatbotNotificationHandler()

    /** Notifies [message]: a new one from the chatbot when [incoming], otherwise one that failed. */
    @JvmStatic
    fun notifyChatbotMessage(sendCallback: SendCallback?, message: ChatbotMessage, incoming: Boolean) {
        notificationHandler.notify(sendCallback, message, incoming)
    }

    /**
     * Runs once, on the first access to this object, so the locale listener is registered before
     * any other member is used.
     */
    init {
        (LocaleManager.getInstance() as LocaleManagerImpl).addListener(LocaleChangeListener())
    }

    @JvmStatic
    fun sendChatbotMessage(sendCallback: SendCallback?, info: ChatbotMessage, flag: Boolean) {
        // The callback and flag go both into the verify parameters and into the listener attached
        // to the dispatch result, so the listener reports on the same message and flag.
        val verifyParams = VerifyParams(info, flag, true, sendCallback, null, null)
        dispatcher.dispatch(verifyParams).addCallback(ChatbotSendListener(sendCallback, info, flag))
    }

    @JvmStatic
    fun findMediaForEntry(message: ChatbotMessage, entry: HistoryEntry): HistoryID? {
        // Only entries of type 1 are inspected, and any other type yields null at once. Media is
        // looked up by the title of the first parsed item. For example, content whose first item
        // is titled "a.jpg" returns contentMedia["a.jpg"], while no items, a null title or an
        // empty title give null.
        return if (entry.historyId.entryType != 1) {
            null
        } else {
            val data: ChatMessage? = ((entry as HistoryEntryData).data as ChatMessage?)
            // The entry payload must be a non-null ChatMessage, as the cast and !! throw
            // otherwise. Unsupported content types give null.
            if (!FileIdUtils.isSupportedContentType(data!!.contenttype)) {
                null
            } else {
                val details = MessageDetailsParser.getInstance().parse(data.content)
                val baseItemList: List<MessageDetails> = details.getItems()
                val detail: MessageDetails? = if (baseItemList.isEmpty()) null else baseItemList[0]
                val title: String? = detail?.getTitle()
                if (title.isNullOrEmpty()) {
                    null
                } else {
                    message.contentMedia.get(title)
                }
            }
        }
    }

    @JvmStatic
    @RuntimeAnnotation
    fun bindSettings() {
        // Each bind call returns the settings object that the next call receives. The reset is
        // applied to the last one, after all eight keys are bound.
        var settings = SettingsManager.getInstance() as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbot_share_my_identity") as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbot_share_my_location") as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbot_share_my_device_info") as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbot_notification_ringtone") as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbot_send_read_notification") as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbots_store") as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbot_share_my_identity_when_searching") as AppSettings
        settings = SettingsBinder.bind(settings, "setting_chatbots_use_languages_on_search") as AppSettings
        settings.resetSetting("setting_reset_chatbots")
    }

    @JvmStatic
    @RuntimeAnnotation
    @NonNull
    fun getInstance(): ChatbotsApi {
        if (instance == null) {
            synchronized(ChatbotsManager::class.java) {
                if (instance == null) {
                    // Module verification runs inside the lock before the wrapper is built, so it
                    // happens once per created instance.
                    SettingsFactory.verifyModule(PushNotificationHandler)
                    instance = ChatbotsManagerWrapper()
                }
            }
        }

        @NonNull
        val result: ChatbotsManagerWrapper = instance!!
        return result
    }

    @JvmStatic
    @RuntimeAnnotation
    fun resetModule() {
        // Does nothing when no instance exists. Teardown stops the API, unregisters its listener,
        // empties the converter caches, the manager caches and the pending ids, resets the
        // optional SMS checker and clears the resetting flag, and only then drops the instance.
        if (instance != null) {
            val manager = instance!!
            manager.api.shutdown()
            manager.listener.unregister()
            ChatbotsConverter.uriCache.clear()
            ChatbotsConverter.usernameCache.clear()
            ChatbotsConverter.fallbackServiceIds.clear()
            manager.contactCache.evictAll()
            manager.messageCache.evictAll()
            manager.pendingIds.clear()
            val smsChecker: ChatbotSmsCheckerHelper? = manager.smsChecker
            smsChecker?.reset()
            manager.setResetting(false)
            instance = null
        }
    }

    @JvmStatic
    @RuntimeAnnotation
    fun subscribeNotifications() {
        AppLog.log("ChatbotsManager", "subscribeNotifications", "")
        // The first handler listens for incoming chatbot messages and the second for updated ones.
        COMLibApp.comLibInstance().apis().conversation().subscribeIncomingChatbotMessageEvent(IncomingChatbotMessageHandler(0))
        COMLibApp.comLibInstance().apis().conversation().subscribeChatbotMessageUpdatedEvent(ChatbotEventHandler2(0))
    }
}
