package com.ixvano.android.msg.store.ui.chatbots

import com.ixvano.android.msg.FragmentHostActivity

/** The chatbot store: every chatbot, or those of the category the intent names (`unnamed.ChatbotPickerFragment`). */
class ChatbotsStoreActivity : FragmentHostActivity() {

    init {
        logTag = "ChatbotsStoreActivity"
    }

    override val fragmentClassName: String? = "unnamed.ChatbotPickerFragment"
}
