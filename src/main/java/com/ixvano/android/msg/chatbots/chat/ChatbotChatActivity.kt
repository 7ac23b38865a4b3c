/*
 * Hosts the chatbot chat screen: init sets the base class's logTag, and createFragment supplies a
 * new ChatbotChatFragment.
 */
package com.ixvano.android.msg.chatbots.chat

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.FragmentHostActivity
import unnamed.ChatbotChatFragment

/** The chat with a chatbot ([ChatbotChatFragment]). */
class ChatbotChatActivity : FragmentHostActivity() {

    init {
        logTag = "ChatbotChatActivity"
    }

    override fun createFragment(): Fragment = ChatbotChatFragment()
}
