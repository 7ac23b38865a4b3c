/*
 * Builds the chatbot details screen in code from the service id in EXTRA_SERVICE_ID. It lays out a
 * vertical column with the name, the non-empty details lines, a block/unblock button and a share
 * button. The button's label comes from ChatbotUtils.isBlocked and is flipped once the
 * UriActionRunner call reports back.
 */
package com.ixvano.android.msg.chatbots.details

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvano.android.msg.BaseActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import unnamed.ChatbotUtils
import unnamed.ChatbotsConverter
import unnamed.UriActionRunner

/**
 * The details of a chatbot (the intent extra EXTRA_CHATBOT_SERVICE_ID): its name, its service id,
 * what it offers and how to reach its owner (email, phone, website); the chatbot can be blocked
 * (which unsubscribes from it) or unblocked, and its link shared.
 */
class ChatbotDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceId = intent.getStringExtra(EXTRA_SERVICE_ID)
        // The chatbot and its URI are read once here; the click handlers below reuse them.
        val chatbot = ChatbotUtils.getChatbot(serviceId, false)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        // Turns 16 dp into pixels; at a density of 2.0 the padding is 32 px on every side.
        val padding = (16 * resources.displayMetrics.density).toInt()
        layout.setPadding(padding, padding, padding, padding)
        val name = TextView(this)
        name.text = ChatbotUtils.getName(chatbot)
        name.textSize = 20f
        layout.addView(name)
        // The rows appear in this order: formatted id, description, email, phone, website; null or
        // empty values add no row.
        for (text in listOf(ChatbotUtils.formatId(serviceId), chatbot.description, chatbot.email, chatbot.phone, chatbot.website)) {
            if (!text.isNullOrEmpty()) {
                layout.addView(TextView(this).apply { this.text = text })
            }
        }
        // When no URI can be built from the service id, the block button does nothing on click.
        val uri = ChatbotsConverter.serviceIdToUri(chatbot.getServiceId())
        val block = Button(this)
        block.text = getString(if (ChatbotUtils.isBlocked(uri)) R.string.action_unblock else R.string.contact_action_block)
        block.setOnClickListener {
            if (uri == null) {
                return@setOnClickListener
            }
            // The state is read again at click time, so the label can have changed since the
            // screen opened.
            val blocked = ChatbotUtils.isBlocked(uri)
            // Sets the opposite label of the state read at click, on the UI thread whichever
            // thread calls back; success is not checked.
            val done = { runOnUiThread { block.text = getString(if (blocked) R.string.contact_action_block else R.string.action_unblock) } }
            // When the chatbot is blocked, blockUri is called with true; otherwise the chatbot is
            // unsubscribed through unsubscribeChatbot.
            if (blocked) {
                UriActionRunner.blockUri(object : unnamed.BlackListOperationCallback {
                    override fun onBlacklistOperation(uri: com.dortatra.wcl.URI?, success: Boolean) {
                        done()
                    }
                }, uri, true)
            } else {
                UriActionRunner.unsubscribeChatbot(chatbot.getServiceId(), uri, object : unnamed.ChatbotListenerAdapter() {},
                    object : unnamed.CallsRefreshListener {
                        override fun onBlacklistOperation(uri: com.dortatra.wcl.URI?, success: Boolean) {
                            done()
                        }
                    })
            }
        }
        layout.addView(block)
        val share = Button(this)
        share.text = getString(R.string.my_qr_code_menu_share)
        share.setOnClickListener {
            // Shares the text "sip:" followed by the service id through the system chooser, titled
            // with the chatbot's name.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "sip:" + chatbot.getServiceId()), ChatbotUtils.getName(chatbot)))
        }
        layout.addView(share)
        setContentView(layout)
        title = ChatbotUtils.getName(chatbot)
    }

    companion object {
        const val EXTRA_SERVICE_ID = "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_SERVICE_ID"
    }
}
