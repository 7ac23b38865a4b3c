/*
 * Feeds a carousel the cards of a chatbot card message: only CardModel entries are kept, each row
 * inflates a card layout, and the model draws itself into it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/** The cards of a chatbot card message ([items]); [compact] cards leave out their description. */
class CardCarouselAdapter(models: List<Any>, @JvmField var compact: Boolean) :
    RecyclerView.Adapter<CardCarouselAdapter.Holder>() {

    /**
     * Positions and the item count therefore cover cards only.
     */
    @JvmField
    val items: MutableList<CardModel> = models.filterIsInstance<CardModel>().toMutableList()

    class Holder(view: android.view.View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.chatbot_card_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = items[position]
        model.bind(holder.itemView)
        if (compact) {
            // Runs after bind so that compact wins; bind restores the description's visibility
            // when a reused row gets another model.
            holder.itemView.findViewById<android.view.View>(R.id.chatbot_card_description).visibility = android.view.View.GONE
        }
    }
}
