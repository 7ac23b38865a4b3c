package com.ixvano.android.msg.store.ui.chatbots.search

import com.ixvano.android.msg.FragmentHostActivity

/** Finds a chatbot of the store, in the store's list of chatbots (`unnamed.ChatbotPickerFragment`). */
class ChatbotsSearchActivity : FragmentHostActivity() {

    init {
        logTag = "ChatbotsSearchActivity"
    }

    override val fragmentClassName: String? = "unnamed.ChatbotPickerFragment"
}
