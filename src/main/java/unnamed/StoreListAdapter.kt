package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of store packages: the title of each (its id when it has none); a row opens the package's
 * details, or the packages of a category for a category's row (an item with no description).
 */
class StoreListAdapter : StoreItemsAdapter<StoreItem>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TextView(parent.context)
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = (item as? ShareStoreItem)?.info?.title ?: item.getId()
        holder.itemView.setOnClickListener { view ->
            val context = view.context
            view.context.startActivity(
                if (item is ShareStoreItem) IntentCreator.createStorePackageDetailsIntent(context, item.getId(), item.info.version)
                else IntentCreator.createStoreCategoryItemsIntent(context, item.getId())
            )
        }
    }
}
