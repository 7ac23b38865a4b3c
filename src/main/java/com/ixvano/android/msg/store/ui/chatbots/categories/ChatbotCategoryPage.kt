package com.ixvano.android.msg.store.ui.chatbots.categories

import androidx.fragment.app.Fragment

/**
 * A page of the chatbot store that lists chatbot categories; picking one opens the chatbots of
 * that category ([unnamed.ChatbotUtils.openCategory]). [categoryNames] holds the name shown for
 * each category id listed.
 */
open class ChatbotCategoryPage : Fragment() {

    /** The names of the categories the page lists, by category id. */
    @JvmField
    val categoryNames: MutableMap<String, String> = LinkedHashMap()
}
