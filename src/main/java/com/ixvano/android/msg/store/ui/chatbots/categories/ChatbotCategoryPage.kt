package com.ixvano.android.msg.store.ui.chatbots.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import unnamed.ChatbotUtils
import unnamed.ConfigManager
import unnamed.IntentCreator

/**
 * A page of the chatbot store that lists chatbot categories (the store categories of the
 * configuration); picking one opens the chatbots of that category ([unnamed.ChatbotUtils.openCategory]),
 * and its search finds a chatbot of the store ([IntentCreator.createChatbotsSearchIntent]).
 * [categoryNames] holds the name shown for each category id listed.
 */
open class ChatbotCategoryPage : Fragment() {

    /** The names of the categories the page lists, by category id. */
    @JvmField
    val categoryNames: MutableMap<String, String> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.chatbot_list_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (id in ConfigManager.instance.getList("/application/serviceproviderext/chatbot/storecategories", 2)) {
            categoryNames[id] = id.replaceFirstChar { it.uppercase() }
        }
        val toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.chatbot_picker_filter)
        toolbar.menu.add(0, R.id.action_search, 0, R.string.store_search).setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        toolbar.setOnMenuItemClickListener {
            startActivity(IntentCreator.createChatbotsSearchIntent(requireContext()))
            true
        }
        val ids = categoryNames.keys.toList()
        val list = view.findViewById<RecyclerView>(R.id.rv_chatbots)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = ids.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = categoryNames[ids[position]]
                holder.itemView.setOnClickListener { ChatbotUtils.openCategory(this@ChatbotCategoryPage, ids[position]) }
            }
        }
        view.findViewById<View>(R.id.tv_chatbots_empty).visibility = if (ids.isEmpty()) View.VISIBLE else View.GONE
    }
}
