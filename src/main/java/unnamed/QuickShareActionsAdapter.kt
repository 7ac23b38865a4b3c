package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/** The share actions of a chat's input form, coloured with the chat's theme ([chatTheme]). */
class QuickShareActionsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The theme the actions are coloured with (null: the app's). */
    var chatTheme: ChatTheme? = null

    private val actions = ArrayList<Int>()

    /** Shows [items] (share action ids, see [ShareActionsBuilder]). */
    fun setActions(items: List<Int>) {
        actions.clear()
        actions.addAll(items)
        notifyDataSetChanged()
    }

    /** Draws the actions again (their colours changed). */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as TextView
        view.text = context.getString(
            when (actions[position]) {
                ShareActionsBuilder.ACTION_PHOTO -> R.string.share_action_photo
                ShareActionsBuilder.ACTION_VIDEO -> R.string.share_action_video
                ShareActionsBuilder.ACTION_FILE -> R.string.share_action_file
                ShareActionsBuilder.ACTION_LOCATION -> R.string.share_action_location
                else -> R.string.share_action_quick_share
            }
        )
        chatTheme?.let { view.setTextColor(it.accentColor) }
    }
}
