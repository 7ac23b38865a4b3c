/*
 * Turns the package details items into rows: getItemViewType picks a row kind from each item's
 * class, onCreateViewHolder builds a plain view for that kind, and onBindViewHolder casts the view
 * back and fills it. The loading flag adds one progress row after the items without putting
 * anything into items, so any position at or past items.size is that row. The header's button
 * starts an install through the fragment's presenter, and a sticker image opens the fragment's
 * preview.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.stickers.StickerManager

/**
 * The rows of the store package details screen: the package ([ShareStoreItem]: title, description
 * and its install or buy button), its banner ([StoreItemMapper.Banner]), its contents ([ChatUpdate]: one row per
 * sticker, which opens its preview) and, while loading, a progress row.
 */
class StorePackageAdapter(private val fragment: StorePackageDetailsFragment) :
    RecyclerView.Adapter<StorePackageAdapter.Holder>() {

    /**
     * Holds items of mixed kinds; StoreEventRunnable keeps the package at index 0 and a banner,
     * when there is one, at index 1.
     */
    @JvmField
    val items: MutableList<Any> = ArrayList()

    /**
     * True while getItemCount counts the progress row; it changes only in showLoading, so the
     * notify calls stay in step with the count.
     */
    private var loading = false

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** Shows [newItems]; [notify] redraws the list. */
    fun setItems(newItems: List<Any>, notify: Boolean) {
        items.clear()
        items.addAll(newItems)
        /**
         * With notify false the list keeps drawing the old rows until something else notifies it.
         */
        if (notify) {
            notifyDataSetChanged()
        }
    }

    /** Shows [newItems] and redraws the list. */
    fun setItems(newItems: List<Any>) = setItems(newItems, true)

    /** Same as [showLoading]. */
    fun setLoading(loading: Boolean) = showLoading(loading)

    /** Adds [item], or replaces the shown item with the same id. */
    fun add(item: Any) {
        val id = (item as? StoreItem)?.getId()
        // Only StoreItems are matched by id; any other item, or an item with a null id, is
        // appended, so two banners can both stay.
        val index = if (id == null) -1 else items.indexOfFirst { (it as? StoreItem)?.getId() == id }
        if (index >= 0) {
            items[index] = item
            notifyItemChanged(index)
        } else {
            items.add(item)
            // The new item's index, e.g. 2 after adding to two items; a shown progress row moves
            // below it.
            notifyItemInserted(items.size - 1)
        }
    }

    /** Shows or hides the progress row at the end. */
    fun showLoading(show: Boolean) {
        // Without this, calling showLoading(true) twice would announce two insertions for a single
        // counted row.
        if (loading == show) {
            return
        }
        loading = show
        // The progress row sits at items.size both when it is added and when it is removed, e.g.
        // position 3 with three items.
        if (show) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
    }

    override fun getItemCount(): Int = items.size + if (loading) 1 else 0

    override fun getItemViewType(position: Int): Int {
        // Only the progress row lies past the last item.
        if (position >= items.size) {
            return TYPE_LOADING
        }
        // Any other item is drawn as its toString text.
        return when (items[position]) {
            is StoreItemMapper.Banner -> TYPE_BANNER
            is ChatUpdate -> TYPE_CONTENTS
            is ShareStoreItem -> TYPE_HEADER
            else -> TYPE_TEXT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val view: View = when (viewType) {
            TYPE_LOADING -> ProgressBar(context)
            TYPE_BANNER -> ImageView(context).apply { adjustViewBounds = true }
            TYPE_CONTENTS -> LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            // bindHeader reads these children by index (0 text, 1 labels, 2 button), so this order
            // must match it.
            TYPE_HEADER -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context))
                addView(LinearLayout(context))
                addView(Button(context))
            }
            else -> TextView(context)
        }
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The progress row needs no binding.
        if (position >= items.size) {
            return
        }
        when (val item = items[position]) {
            is StoreItemMapper.Banner -> (holder.itemView as ImageView).setImageDrawable(Drawable.createFromPath(item.imageUrl))
            is ChatUpdate -> bindContents(holder.itemView as LinearLayout, item)
            is ShareStoreItem -> bindHeader(holder.itemView as LinearLayout, item)
            else -> (holder.itemView as TextView).text = item.toString()
        }
    }

    /** The package's title and description, its labels (each opens its catalogue), and its button: install (free), buy (paid) or its state. */
    private fun bindHeader(header: LinearLayout, item: ShareStoreItem) {
        val info = item.info
        (header.getChildAt(0) as TextView).text = listOfNotNull(info.title, info.description).joinToString("\n")
        val labels = header.getChildAt(1) as LinearLayout
        // Rows are reused, so the old labels are removed before the new ones are added.
        labels.removeAllViews()
        for (label in info.labels) {
            val view = TextView(header.context).apply { text = label; setPadding(0, 0, 24, 0) }
            // A label click goes to ClickHandler with action 1, a holder that wraps the label view
            // and the fragment, and the label.
            view.setOnClickListener(ClickHandler(1, StoreLabelsHolder(view, fragment), StoreLabelItem(label)))
            labels.addView(view)
        }
        val button = header.getChildAt(2) as Button
        val state = StickerManager.getInstance().packageStore.findPackage(info.id)?.state
        val context = header.context
        // Disabled when the item's status is 4 or the package on the device has state 3 or 4; a
        // null state (no package on the device) leaves it enabled unless the status is 4.
        button.isEnabled = item.status != 4 && state != 3 && state != 4
        // The first match wins: status 4, then any other disabled case, then free or paid; e.g. a
        // price of 1.5 shows store_buy with 1.5 formatted to two decimals.
        button.text = when {
            item.status == 4 -> context.getString(R.string.store_installed)
            !button.isEnabled -> context.getString(R.string.store_installing)
            info.isFree() -> context.getString(R.string.store_install)
            else -> context.getString(R.string.store_buy, String.format("%.2f", info.price))
        }
        // A null id makes the click do nothing.
        button.setOnClickListener { (fragment.presenter as StoreController).install(info.id ?: return@setOnClickListener) }
    }

    private fun bindContents(container: LinearLayout, update: ChatUpdate) {
        // Rows are reused, so the old sticker images are cleared first.
        container.removeAllViews()
        for (item in update.items) {
            // An item that is not a StickerItem, or has no sticker, still gets an empty image row
            // with no click.
            val sticker = (item as? StickerItem)?.sticker
            val row = ImageView(container.context)
            row.adjustViewBounds = true
            if (sticker != null) {
                row.setImageDrawable(Drawable.createFromPath(StoreUtils.getStickerPath(sticker)))
                row.setOnClickListener { fragment.showStickerPreview(sticker) }
            }
            container.addView(row)
        }
    }

    companion object {
        /**
         * These values only need to differ; getItemViewType and onCreateViewHolder both use them.
         */
        private const val TYPE_TEXT = 0
        private const val TYPE_BANNER = 1
        private const val TYPE_CONTENTS = 2
        private const val TYPE_LOADING = 3
        private const val TYPE_HEADER = 4
    }
}
