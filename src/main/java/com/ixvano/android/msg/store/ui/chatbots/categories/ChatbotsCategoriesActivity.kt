package com.ixvano.android.msg.store.ui.chatbots.categories

import com.ixvano.android.msg.FragmentHostActivity

/** The categories of the chatbot store ([ChatbotCategoryPage]); a category opens its chatbots. */
class ChatbotsCategoriesActivity : FragmentHostActivity() {

    init {
        logTag = "ChatbotsCategoriesActivity"
    }

    override val fragmentClassName: String? = ChatbotCategoryPage::class.java.name

    companion object {
        /** Index of the first category. */
        const val DEFAULT_INDEX = 0
    }
}
