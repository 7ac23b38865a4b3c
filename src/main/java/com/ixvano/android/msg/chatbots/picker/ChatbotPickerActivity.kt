package com.ixvano.android.msg.chatbots.picker

import com.ixvano.android.msg.FragmentHostActivity

/** Picks a chatbot to chat with, from the contact list's chatbot row (`unnamed.ChatbotPickerFragment`). */
class ChatbotPickerActivity : FragmentHostActivity() {

    init {
        logTag = "ChatbotPickerActivity"
    }

    override val fragmentClassName: String? = "unnamed.ChatbotPickerFragment"
}
