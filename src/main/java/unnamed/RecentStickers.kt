package unnamed

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import java.io.File

/**
 * The grid of stickers of the sticker share screens (recent stickers, a package, a category): a
 * tap on a sticker goes to [listener]'s [StickerPickListener.onStickerSelected], a long press to its
 * [StickerPickListener.showStickerPreviewSheet]. The stickers shown are [e]; the setters only notify
 * the list when asked to, so a caller can dispatch a diff instead.
 */
class RecentStickers(private val listener: StickerPickListener) : RecyclerView.Adapter<RecentStickers.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_sticker)
    }

    /** The stickers shown, in order. */
    @JvmField
    val e: ArrayList<Sticker> = ArrayList()

    /** A copy of the stickers shown. */
    val items: List<Sticker>
        get() = ArrayList(e)

    /** The stickers shown (not a copy). */
    val stickers: List<Sticker>
        get() = e

    /** Shows [list] (nulls left out); [notify] tells the list. */
    fun setItems(list: List<Sticker?>, notify: Boolean) {
        e.clear()
        for (sticker in list) {
            if (sticker != null) {
                e.add(sticker)
            }
        }
        if (notify) {
            notifyDataSetChanged()
        }
    }

    /** Same as [setItems]. */
    fun setPackages(list: List<Sticker?>, notify: Boolean) = setItems(list, notify)

    /** Shows [list] without telling the list (see [refresh]). */
    fun submit(list: List<Sticker>?) = setItems(list ?: emptyList(), false)

    /** Draws every sticker again. */
    fun refresh() = notifyDataSetChanged()

    /** Draws [count] stickers from [start] again. */
    fun updateRange(start: Int, count: Int) = notifyItemRangeChanged(start, count)

    override fun getItemCount(): Int = e.size

    /** A grid shows [SPAN_COUNT] stickers a row. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        (recyclerView.layoutManager as? GridLayoutManager)?.spanCount = SPAN_COUNT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.store_share_sticker_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val sticker = e[position]
        val file = imageOf(sticker)
        if (file != null) {
            holder.image.setImageDrawable(Drawable.createFromPath(file.path))
        } else {
            holder.image.setImageResource(R.drawable.store_share_sticker_placeholder)
        }
        holder.itemView.setOnClickListener { listener.onStickerSelected(sticker) }
        holder.itemView.setOnLongClickListener {
            listener.showStickerPreviewSheet(sticker)
            true
        }
    }

    /** The first image of [sticker] on the device: its file, its store image or its placeholder. */
    private fun imageOf(sticker: Sticker): File? {
        val candidates = listOf(sticker.file, sticker.storePath?.let { File(it) }, sticker.placeholderPath?.let { File(it) })
        return candidates.firstOrNull { it != null && it.isFile }
    }

    companion object {
        const val SPAN_COUNT = 4
    }
}
