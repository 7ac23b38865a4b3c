/*
 * Builds a vertical list of tappable text rows from the parcelled menu items in the fragment's
 * arguments, and hands a tapped item back to the parent fragment as an activity result.
 * onCreateView creates the container and reads the interaction flag before the first build.
 * setMenuEnabled and onChatbotChanged rebuild every row from the arguments, so a change of the
 * flag takes effect by recreating the rows rather than by updating them.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A chatbot's persistent menu under its chat: one row per item (the arguments'
 * EXTRA_CHATBOT_PERSISTENT_MENU); a tap sends the item to the chat (the parent, request 82).
 */
class PersistentMenuFragment : BottomContentFragment(), ChatbotBottomContent, ChatbotListener {

    private var menuEnabled = true
    private var container: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        container = layout
        // With no arguments or no flag stored, the rows start enabled.
        menuEnabled = arguments?.getBoolean(EXTRA_INTERACTION, true) ?: true
        showItems()
        return layout
    }

    private fun showItems() {
        // Before onCreateView has run there is no container and nothing is built, but
        // setMenuEnabled has still stored the flag for the first build.
        val layout = container ?: return
        // Clearing first keeps each rebuild from stacking a second set of rows.
        layout.removeAllViews()
        val items: List<PersistentMenuItem> = arguments?.getParcelableArrayList(EXTRA_MENU) ?: emptyList()
        for (item in items) {
            val row = TextView(layout.context)
            // Converts 12 dp to pixels; at a density of 2.0 this gives 24 px on each side.
            val padding = (12 * resources.displayMetrics.density).toInt()
            row.setPadding(padding, padding, padding, padding)
            // The label falls back in order: the title, then the reply's display text, then the
            // text extracted from the item string.
            row.text = item.title ?: item.reply?.displayText ?: ChatbotJsonMessage.extractTextFromItem(item.item)
            row.isEnabled = menuEnabled
            row.setOnClickListener { select(item) }
            layout.addView(row)
        }
    }

    private fun select(item: PersistentMenuItem) {
        // Without a parent fragment, a tap does nothing.
        val target = parentFragment ?: return
        val data = Intent(ACTION_ITEM_SELECTED)
        data.putExtra(EXTRA_ITEM, item)
        // Calls the parent's onActivityResult directly, so the result never passes through the
        // activity.
        target.onActivityResult(82, Activity.RESULT_OK, data)
    }

    override fun setMenuEnabled(enabled: Boolean) {
        menuEnabled = enabled
        showItems()
    }

    override fun onChatbotChanged(chatbot: Chatbot) {
        showItems()
    }

    companion object {
        const val EXTRA_MENU = "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU"
        const val EXTRA_INTERACTION = "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_INTERACTION"
        const val EXTRA_ITEM = "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_ITEM"
        const val ACTION_ITEM_SELECTED = "com.ixvano.android.msg.intent.action.ACTION_CHATBOT_PERSISTENT_MENU_ITEM_SELECTED"
    }
}
