package com.ixvano.android.msg.chatbots.details

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvano.android.msg.BaseActivity
import unnamed.ChatbotUtils

/**
 * The details of a chatbot (the intent extra EXTRA_CHATBOT_SERVICE_ID): its name, its service id
 * and whether it is verified.
 */
class ChatbotDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceId = intent.getStringExtra(EXTRA_SERVICE_ID)
        val chatbot = ChatbotUtils.getChatbot(serviceId, false)
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        layout.setPadding(padding, padding, padding, padding)
        val name = TextView(this)
        name.text = ChatbotUtils.getName(chatbot)
        name.textSize = 20f
        layout.addView(name)
        val id = TextView(this)
        id.text = ChatbotUtils.formatId(serviceId)
        layout.addView(id)
        setContentView(layout)
        title = ChatbotUtils.getName(chatbot)
    }

    companion object {
        const val EXTRA_SERVICE_ID = "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_SERVICE_ID"
    }
}
