package com.ixvano.android.msg.store.ui.chatbots.categories

import com.ixvano.android.msg.FragmentHostActivity

/**
 * The chatbots of the store by category (`unnamed.ChatbotPickerFragment`, which groups them
 * when the intent names no category); its close button finishes it.
 */
class ChatbotsCategoriesActivity : FragmentHostActivity() {

    init {
        logTag = "ChatbotsCategoriesActivity"
    }

    override val fragmentClassName: String? = "unnamed.ChatbotPickerFragment"

    companion object {
        /** Index of the first category. */
        const val DEFAULT_INDEX = 0
    }
}
