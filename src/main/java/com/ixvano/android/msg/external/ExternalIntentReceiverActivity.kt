package com.ixvano.android.msg.external

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.BaseActivity
import com.dortatra.wcl.URI
import unnamed.ChatbotStartCallback
import unnamed.ChatbotUtils
import unnamed.CitizenVerificationParams
import unnamed.CitizenVerificationUtils
import unnamed.ChatbotsManagerImpl
import unnamed.ContactUtils
import unnamed.DialogBundle
import unnamed.ExternalShareConfirmRunnable
import unnamed.IntentCreator
import unnamed.AppLog

/**
 * The screen that takes the intents other apps send to the app: it runs the task the intent asks
 * for (such as opening a chatbot's chat) and closes when that task is done ([onTaskFinished]).
 *
 * A chatbot's link (from a web page or a QR code) is `sip:<service id>` or
 * `sms:<number>?service_id=<service id>`, with an optional `body` for the text to write; the
 * chatbot is looked up ([ChatbotStartCallback]) and its chat opened, or an error shown. A link to
 * the citizen verification host ([CitizenVerificationUtils.isCitizenVerificationHost]) names its
 * chatbot the same way, with the verification's method, urlParamsType, reportUrl and ticket: the
 * chat opened runs the verification. A plain `sms:<number>?body=<text>` link asks whether to share
 * the text with the number's chat ([ExternalShareConfirmRunnable]), which Continue opens with it.
 */
open class ExternalIntentReceiverActivity : BaseActivity() {

    /** Whether the task of the intent was carried out. */
    @JvmField
    var taskExecuted = false

    /** Whether the caller waits for a result (the intent to open) instead of the screen opening it. */
    @JvmField
    var setResultRequested = false

    override fun isNotExternalIntentReceiver() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResultRequested = callingActivity != null
        val link = intent?.data
        val query = Uri.parse("link://chatbot?" + (link?.encodedSchemeSpecificPart?.substringAfter('?', "") ?: ""))
        val serviceId = if (link?.scheme == "sip") link.schemeSpecificPart.substringBefore('?')
        else query.getQueryParameter("service_id")
        if (link != null && CitizenVerificationUtils.isCitizenVerificationHost(link)) {
            chatExtras.putParcelable("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_CITIZEN_VERIFICATION_PARAMS",
                CitizenVerificationParams(query.getQueryParameter("method")?.toIntOrNull() ?: 0,
                    query.getQueryParameter("urlParamsType")?.toIntOrNull() ?: 0, query.getQueryParameter("reportUrl"),
                    query.getQueryParameter("ticket")))
        }
        val number = if (link?.scheme == "sms") ContactUtils.toUri(link.schemeSpecificPart.substringBefore('?'), false, false) else null
        val body = query.getQueryParameter("body")
        if (serviceId.isNullOrEmpty() && number != null && !body.isNullOrEmpty()) {
            runOnUiThread(ExternalShareConfirmRunnable(this, number, body))
            return
        }
        if (serviceId.isNullOrEmpty()) {
            AppLog.warn(logTag, "onCreate", "No chatbot in link=$link")
            onTaskFinished()
            return
        }
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).repository.refreshChatbot(serviceId, false, true,
            ChatbotStartCallback(this, null, null, query.getQueryParameter("body"), false))
    }

    /**
     * The screen shows nothing but its dialogs: once the chatbot error is read, it closes; the share
     * of a link's text opens the chat with it on Continue, and the screen closes.
     */
    override fun onDialogAction(dialogId: String, action: String, extras: DialogBundle): Boolean {
        if (dialogId == "com.ixvano.android.msg.EXTERNAL_SHARE_CONFIRMATION_TEXT") {
            if (action == "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                startActivityInternal(IntentCreator.createChatIntent(this, extras["com.ixvano.android.msg.URI"] as URI, false,
                    extras.getString("com.ixvano.android.msg.MESSAGE"), -1, false))
            }
            onTaskFinished()
            return true
        }
        if (dialogId == ChatbotUtils.DIALOG_CHATBOT_ERROR) {
            onTaskFinished()
            return true
        }
        return super.onDialogAction(dialogId, action, extras)
    }

    /** The task of the intent ended: the screen closes. */
    fun onTaskFinished() {
        finish()
    }

    /** The title of the chat with [uri]: its contact's name. */
    fun getChatTitle(uri: URI): String = ContactUtils.getContactName(uri)

    /** Extras the chat opened for the link gets (the citizen verification's parameters). */
    private val chatExtras = Bundle()

    /** Opens [intent] from this screen, with the link's [chatExtras]. */
    fun startActivityInternal(intent: Intent) {
        startActivity(intent.putExtras(chatExtras))
    }
}
