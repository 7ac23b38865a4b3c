package unnamed

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * The grid of the results of an image search screen ([fragment]): each cell, [itemHeight] high,
 * shows the preview of one result ([previewUrl]); tapping it picks the result's image ([imageUrl]).
 *
 * @param T the results' type
 * @param D the data source the results come from
 */
abstract class BaseImageAdapter<T, D : WebSearchSource>(@JvmField val fragment: BaseImageSearchFragment) :
    RecyclerView.Adapter<BaseImageAdapter.ImageHolder>() {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /** The height of a cell in pixels; 0 makes the cells square. */
    @JvmField
    var itemHeight: Int = 0

    /** The results shown. */
    @JvmField
    val items: MutableList<T> = ArrayList()

    /** The URL of the preview of [item]. */
    abstract fun previewUrl(item: T): String?

    /** The URL of the image of [item]. */
    abstract fun imageUrl(item: T): String?

    /** Shows [newItems] in place of the results shown. */
    @Suppress("UNCHECKED_CAST")
    fun setItems(newItems: List<*>) {
        items.clear()
        items.addAll(newItems as List<T>)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val image = ImageView(parent.context)
        val columns = ((parent as? RecyclerView)?.layoutManager as? GridLayoutManager)?.spanCount ?: 3
        val height = if (itemHeight > 0) itemHeight else parent.width / columns
        image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return ImageHolder(image)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val item = items[position]
        Glide.with(holder.image).load(previewUrl(item)).into(holder.image)
        holder.image.setOnClickListener {
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) {
                val picked = items[index]
                fragment.onItemSelected(imageUrl(picked), previewUrl(picked))
            }
        }
    }
}
